/*
 * Holds one remark row: the other player's id, nickname, sex code and head image, plus the remark
 * text, all read through getters.
 */
package com.bd.mobogame.im.ui.contacts.model;

/**
 * One remark the current user gave another player.
 */
public class RemarkListBean {

    private int userId;
    private String nickName;
    private String remarks;
    private int sex;
    private String head;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSex() {
        return sex;
    }

    public String getHead() {
        return head;
    }
}
