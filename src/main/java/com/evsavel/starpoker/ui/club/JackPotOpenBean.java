package com.evsavel.starpoker.ui.club;

import java.io.Serializable;

/**
 * Reply of the jackpot switch and setting requests. Gson fills it by field name.
 */
public class JackPotOpenBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }
}
