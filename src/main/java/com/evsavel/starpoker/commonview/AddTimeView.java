/*
 * A vertical row that inflates add_time_layout into itself and shows what extra time costs,
 * switching itself off when the player's chips cannot cover that cost.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

public class AddTimeView extends LinearLayout {
    private TextView addTimeCostText;

    public AddTimeView(Context context) {
        super(context);
        init();
    }

    public AddTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Affordability is chips >= cost. For example, chips 50 with cost 100 disables the view and
     * shows no_more, while chips 100 with cost 100 enables it and shows the formatted cost.
     */
    public void setChipsAndCost(int chips, int cost) {
        if (chips < cost) {
            setEnabled(false);
            setClickable(false);
            addTimeCostText.setText(R.string.no_more);
        } else {
            setEnabled(true);
            setClickable(true);
            addTimeCostText.setText(Function.getCarry(cost));
        }
    }

    /**
     * Every construction path runs this exactly once, because the two-argument constructor
     * delegates to the three-argument one. It must run before setChipsAndCost, which needs
     * addTimeCostText.
     */
    private void init() {
        inflate(getContext(), R.layout.add_time_layout, this);
        setOrientation(VERTICAL);
        addTimeCostText = (TextView) findViewById(R.id.add_time_cost);
    }
}
