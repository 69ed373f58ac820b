package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 牌桌上“看下一张公共牌”按钮，显示当前轮次和所需筹码；筹码为 -1 时表示买不起
 */
public class ShowNextCardBtnView extends TextView {

    public enum Round {
        PreFlop, Flop, River
    }

    public ShowNextCardBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateWithParams(Round round, int cost) {
        setEnabled(cost >= 0);
        setText(cost >= 0 ? round.name() + " " + cost : round.name());
    }
}
