/*
 * Holds one row of the situation ranking. A row is either a player with buy-in, win/loss and
 * status, or a summary row for insurance or pumping that is marked by a negative status. The two
 * comparators decide how SituationFragment.setData orders the rows.
 */
package com.evsavel.starpoker.ui.pokertable;

import java.util.Comparator;

/**
 * 排行条数据
 *
 */
public class SituationItem {
    /**
     * Negative types mark the summary rows. Status order sorts ascending −2, −1, 0, 1, 2, which
     * puts summaries first.
     */
    public static final int TYPE_INSURANCE = -2;//保险
    public static final int TYPE_PUMPING = -1;//抽水
    public static final int TYPE_PLAYING = 0;//玩者
    public static final int TYPE_LEAVED = 1;//已经站起的user。状态
    public static final int TYPE_UNLIMITED_LEAVED = 2;  //不限时局输光已经离桌的


    private int playerId;
    private String nickName;
    private int buyIn;
    private int winLose;
    private int status;
    /**
     * Not set by the constructor; it stays 0 until setCurrentHand is called.
     */
    private int currentHand;

    public SituationItem(int playerId, String nickName, int buyIn, int winLose, int status) {
        this.playerId = playerId;
        this.nickName = nickName;
        this.buyIn = buyIn;
        this.winLose = winLose;
        this.status = status;
    }

    public static SituationItem newInsuranceItem(int insurance) {
        // Summary rows use id 0 and a null name, and carry their amount in winLose.
        return new SituationItem(0, null, 0, insurance, TYPE_INSURANCE);
    }

    public static SituationItem newPumpingItem(int pumping) {
        return new SituationItem(0, null, 0, pumping, TYPE_PUMPING);
    }

    public String getNickName() {
        return nickName;
    }

    public int getBuyIn() {
        return buyIn;
    }

    public int getWinLose() {
        return winLose;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentHand() {
        return currentHand;
    }

    public void setCurrentHand(int currentHand) {
        this.currentHand = currentHand;
    }

    /**
     * Sorts by status ascending; within one status, higher winLose comes first. Rows with status 2
     * compare equal to each other, and Collections.sort is stable, so they keep their incoming
     * order. For example, playing +10, leaved +50 and playing +30 become playing +30, playing +10,
     * leaved +50.
     */
    public static class ComparatorByStatus implements Comparator<SituationItem> {
        public int compare(SituationItem o1, SituationItem o2) {
            if (o1.status != o2.status) {
                return o1.status - o2.status;
            }
            if (o1.status == TYPE_UNLIMITED_LEAVED) {//不限牌局时排行榜不排序
                return 0;
            }
            return o2.winLose - o1.winLose;
        }
    }

    /**
     * Only a pair involving a summary row is ordered by status. All non-negative statuses are
     * mixed and ranked by winLose descending. For example, leaved +80 comes before playing +50.
     */
    public static class ComparatorByScore implements Comparator<SituationItem> {
        public int compare(SituationItem o1, SituationItem o2) {
            if (o1.status != o2.status && (o1.status < 0 || o2.status < 0)) {
                return o1.status - o2.status;
            } else {
                return o2.winLose - o1.winLose;
            }
        }
    }
}
