package com.evsavel.starpoker.ui.club;

import java.io.Serializable;

/**
 * Reply of jackpot/fundrecharge: the club fund and the pool after the move. Handed back to the
 * jackpot screen as a result, so it stays Serializable.
 */
public class JackPotAddBean implements Serializable {

    private int status;
    private String msg;
    private int fund;
    private int jackpot_money;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getFund() {
        return fund;
    }

    public int getJackpot_money() {
        return jackpot_money;
    }
}
