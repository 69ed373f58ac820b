package com.evsavel.starpoker.ui.club;

import java.io.Serializable;

/**
 * Reply of jackpot/fundrecharge. Handed back to the jackpot screen as a result, so it stays
 * Serializable.
 */
public class JackPotAddBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }
}
