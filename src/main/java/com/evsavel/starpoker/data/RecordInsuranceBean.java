/*
 * Holds one player's earnings line: a head string, user name, club name and an integer insurance
 * amount. All four are fixed by the constructor and exposed through getters.
 */
package com.evsavel.starpoker.data;

/**
 * 一名玩家的保险或奖池收益
 */
public class RecordInsuranceBean {
    private String head;
    private String username;
    private String clubname;
    /**
     * Held as an int, so fractional amounts cannot be represented; negative values are stored as
     * given.
     */
    private int insurance;

    public RecordInsuranceBean(String head, String username, String clubname, int insurance) {
        this.head = head;
        this.username = username;
        this.clubname = clubname;
        this.insurance = insurance;
    }

    public String getHead() {
        return head;
    }

    public String getUsername() {
        return username;
    }

    public String getClubname() {
        return clubname;
    }

    public int getInsurance() {
        return insurance;
    }
}
