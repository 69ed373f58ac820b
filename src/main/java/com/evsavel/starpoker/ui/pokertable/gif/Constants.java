package com.evsavel.starpoker.ui.pokertable.gif;

import com.yswl.ypk.R;

/**
 * Interactive gifts sent from one seat to another. The index into these tables is what travels in
 * the chat message; entry i of each table is the same gift (picker icon, played gif, flying image).
 */
public class Constants {

    public static final int[] GIF_RES_IDS = {
            R.drawable.gif_rose,
            R.drawable.gif_beer,
            R.drawable.gif_kiss,
            R.drawable.gif_good,
            R.drawable.gif_chicken,
            R.drawable.gif_milk,
            R.drawable.gif_despise,
            R.drawable.gif_shit,
            R.drawable.gif_thanks,
            R.drawable.gif_cannon,
            R.drawable.gif_fish_touch,
            R.drawable.gif_flower_fish_spring,
            R.drawable.gif_godgambler,
    };

    public static final int[] IMAGE_RES_IDS = GIF_RES_IDS;

    public static final int[] EMOJI_RES_ID = GIF_RES_IDS;
}
