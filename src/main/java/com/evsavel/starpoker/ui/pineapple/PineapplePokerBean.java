/*
 * Serializable data holder for one seat's pineapple hand. It holds a seat id, a user id and three
 * PocerBean rows named head, mid and tail. It has only getters and setters and no logic.
 */
package com.evsavel.starpoker.ui.pineapple;

import java.io.Serializable;

public class PineapplePokerBean implements Serializable{
    private int seatId;
    private PocerBean head;
    private PocerBean mid;
    private PocerBean tail;
    private int userId;

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public PocerBean getHead() {
        return head;
    }

    public void setHead(PocerBean head) {
        this.head = head;
    }

    public PocerBean getTail() {
        return tail;
    }

    public void setTail(PocerBean tail) {
        this.tail = tail;
    }

    public PocerBean getMid() {
        return mid;
    }

    public void setMid(PocerBean mid) {
        this.mid = mid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * One row of the hand: an ischange int and two card strings, pocers and maxPocers, stored as
     * given; nothing in this code parses them.
     */
    public static class PocerBean implements Serializable {
        private int ischange;
        private String pocers;
        private String maxPocers;
        public int getIschange() {
            return ischange;
        }

        public void setIschange(int ischange) {
            this.ischange = ischange;
        }

        public String getMaxPocers() {
            return maxPocers;
        }

        public void setMaxPocers(String maxPocers) {
            this.maxPocers = maxPocers;
        }

        public String getPocers() {
            return pocers;
        }

        public void setPocers(String pocers) {
            this.pocers = pocers;
        }
    }
}
