/*
 * A RelativeLayout that inflates view_pine_base_note_card and shows one card image in its single
 * ImageView. A 13-row table holds an on and an off drawable for each rank from 2 to A. The stored
 * value picks the row and isOn picks the column. setData records both and redraws, while setShowOn
 * and cleanData change only the on/off state and keep the stored row.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yswl.ypk.R;

public class PineBaseNoteCard extends RelativeLayout {

    private View mView;

    private Context mContext;

    /**
     * Row index into the card table, not the rank itself: the default 1 selects the scoreboard_3
     * drawables.
     */
    private int value = 1;
    private boolean isOn = false;



    //初始化数据点
    private int[][] notevalue = {
            {R.drawable.scoreboard_2_on ,R.drawable.scoreboard_2_off},
            {R.drawable.scoreboard_3_on ,R.drawable.scoreboard_3_off},
            {R.drawable.scoreboard_4_on ,R.drawable.scoreboard_4_off},
            {R.drawable.scoreboard_5_on ,R.drawable.scoreboard_5_off},
            {R.drawable.scoreboard_6_on ,R.drawable.scoreboard_6_off},
            {R.drawable.scoreboard_7_on ,R.drawable.scoreboard_7_off},
            {R.drawable.scoreboard_8_on ,R.drawable.scoreboard_8_off},
            {R.drawable.scoreboard_9_on ,R.drawable.scoreboard_9_off},
            {R.drawable.scoreboard_10_on ,R.drawable.scoreboard_10_off},
            {R.drawable.scoreboard_j_on ,R.drawable.scoreboard_j_off},
            {R.drawable.scoreboard_q_on ,R.drawable.scoreboard_q_off},
            {R.drawable.scoreboard_k_on ,R.drawable.scoreboard_k_off},
            {R.drawable.scoreboard_a_on ,R.drawable.scoreboard_a_off},
    };

    @BindView(R.id.view_pine_base_note_card_img)
    ImageView noteCardImg;


    /**
     * Unlike the attribute constructors, this one never calls setData, so the image stays as the
     * layout defines it until setData is called.
     */
    public PineBaseNoteCard(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public PineBaseNoteCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PineBaseNoteCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21.
     */
    public PineBaseNoteCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
        // Shows the default row 1 in its off state.
        setData(value,isOn);
    }


    private void initView() {
        // Passing this as the root attaches the inflated layout as a child, and inflate then
        // returns this.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_pine_base_note_card, this);

        // noteCardImg stays null until this bind, so setData must not run before initView.
        ButterKnife.bind(this, mView);
    }

    public void setData( int value, boolean isOn){
        this.isOn = isOn;
        this.value = value;
        // A value outside 0 to 12 throws ArrayIndexOutOfBoundsException. For example, setData(12,
        // true) reads column 0 of row 12, which is scoreboard_a_on.
        noteCardImg.setImageDrawable(mContext.getResources().getDrawable(notevalue[value][isOn?0:1]));
    }
    
    public void setShowOn(boolean isOn){
        setData(value,isOn);
    }

    public boolean isOn(){
        return isOn;
    }

    /**
     * Resets the card to its on image and keeps the current row.
     */
    public void cleanData() {
        setData(value,true);
    }
}
