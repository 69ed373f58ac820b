/*
 * A row of three strings for one jackpot record: name, type and money. They are fixed in the
 * constructor and there are no setters.
 */
package com.evsavel.starpoker.data;

/**
 * 牌局结束时的奖池记录一行：玩家、牌型、金额
 */
public class JackpotRecordBean1 {
    private String name;
    private String type;
    private String money;

    /**
     * Values are stored exactly as given, nulls included. Money is text, so no numeric formatting
     * happens here.
     */
    public JackpotRecordBean1(String name, String type, String money) {
        this.name = name;
        this.type = type;
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
