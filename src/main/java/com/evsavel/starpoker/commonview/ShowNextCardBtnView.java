package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yswl.ypk.R;

/**
 * 牌桌上“看下一张公共牌”按钮，显示当前轮次和所需筹码；筹码为 -1 时表示买不起
 */
public class ShowNextCardBtnView extends TextView {

    public enum Round {
        PreFlop, Flop, River
    }

    /** What the key offers in each round: at PreFlop the flop, at Flop the turn, at River the river. */
    private static final int[] NEXT_CARD = {R.string.next_card_flop, R.string.next_card_turn, R.string.next_card_river};

    public ShowNextCardBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateWithParams(Round round, int cost) {
        setEnabled(cost >= 0);
        String label = getContext().getString(NEXT_CARD[round.ordinal()]);
        setText(cost >= 0 ? label + " " + cost : label);
    }
}
