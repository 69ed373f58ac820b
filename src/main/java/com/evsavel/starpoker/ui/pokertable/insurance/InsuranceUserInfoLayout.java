/*
 * Compound view showing one player's name, a status line, and either a two-card or a four-card row
 * of card images. Every constructor funnels into postConstruct, which inflates the layout into
 * this view and hides both card rows until setUserCards picks one. Each card id indexes Data.cards
 * to get the drawable for its slot.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

public class InsuranceUserInfoLayout extends LinearLayout {
    private TextView stateView, nameView;
    private View layoutFor2Cards, layoutFor4Cards;
    private ImageView cardsViewFor2Cards[], cardsViewFor4Cards[];
    private Context mContext;

    public InsuranceUserInfoLayout(Context context) {
        super(context);
        postConstruct(context);
    }

    public InsuranceUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct(context);
    }

    public InsuranceUserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        postConstruct(context);
    }

    public InsuranceUserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        postConstruct(context);
    }

    public void postConstruct(Context context) {
        // Inflating with this view as root attaches the children, so the findViewById calls below
        // can find them.
        inflate(context, R.layout.fragment_insurance_user_info, this);

        mContext = context;
        nameView = (TextView) findViewById(R.id.user_name);
        stateView = (TextView) findViewById(R.id.user_info);
        layoutFor2Cards = findViewById(R.id.layout_2_cards);
        layoutFor4Cards = findViewById(R.id.layout_4_cards);

        layoutFor2Cards.setVisibility(GONE);
        layoutFor4Cards.setVisibility(GONE);

        cardsViewFor2Cards = Function.getViews(ImageView.class, this, new int[]{R.id.card_2_0, R.id.card_2_1});
        cardsViewFor4Cards = Function.getViews(ImageView.class, this, new int[]{R.id.card_4_0, R.id.card_4_1, R.id.card_4_2, R.id.card_4_3});

        updateCardColor();
    }

    public void setAsMainUser() {
        nameView.setText(R.string.insurance_self);
        stateView.setText(R.string.insurance_buying);
    }

    /**
     * outsCount fills the insurance_outs_count format string on the status line.
     */
    public void setUserInfo(String userName, int outsCount) {
        nameView.setText(userName);
        stateView.setText(getResources().getString(R.string.insurance_outs_count, outsCount));
    }

    /**
     * Counts cards up to the first negative id: exactly 2 selects the two-card row, and any other
     * count selects the four-card row. For [12, 40, -1, -1] the count is 2, so slots 0 and 1 get
     * images. Negative ids are skipped, and each id's position in the array picks its slot, so the
     * array must not be longer than the chosen row.
     */
    public void setUserCards(int[] cardsIds) {
        // 计算牌数
        int cardsCount = 0;
        for (int i = 0; i < cardsIds.length && cardsIds[i] >= 0; i++) cardsCount++;

        ImageView cardsView[];
        if (cardsCount == 2) {
            layoutFor2Cards.setVisibility(VISIBLE);
            layoutFor4Cards.setVisibility(GONE);
            cardsView = cardsViewFor2Cards;
        } else {
            layoutFor2Cards.setVisibility(GONE);
            layoutFor4Cards.setVisibility(VISIBLE);
            cardsView = cardsViewFor4Cards;
        }

        for (int i = 0; i < cardsIds.length; i++) {
            if (cardsIds[i] < 0) continue;
            cardsView[i].setImageResource(Data.cards[cardsIds[i]]);
        }
    }

    public void updateCardColor() {
    }
}
