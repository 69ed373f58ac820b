/*
 * Tracks which card numbers 0–51 have been reported, shown as four rows of thirteen cells with a
 * remaining count per row, inside a panel that can be opened or closed. initView inflates the
 * layout, binds the views through ButterKnife, wires the two toggle listeners and fills the 4x13
 * mPineBaseNoteCardList grid, so it must run before any other method. Callers pass card numbers to
 * updateNoteCard, which switches the matching cells off through updateScore and then recounts each
 * row through calLeftNum. cleanData resets the cells, counters and panel for a new round.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yswl.ypk.R;

public class PineNoteCardView extends RelativeLayout {

    private View mView;
    private Context mContext;

    @BindView(R.id.view_pine_note_card_back)
    RelativeLayout mNoteCardBack;
    @BindView(R.id.view_pine_note_card_spade_num)
    TextView mNoteCardSpadeNum;
    @BindView(R.id.view_pine_note_card_red_num)
    TextView mNoteCardRedNum;
    @BindView(R.id.view_pine_note_card_plum_num)
    TextView mNoteCardPlumNum;
    @BindView(R.id.view_pine_note_card_block_num)
    TextView mNoteCardBlockNum;
    @BindView(R.id.view_pine_note_card_line0)
    LinearLayout mNoteCardLine0;
    @BindView(R.id.view_pine_note_card_line1)
    LinearLayout mNoteCardLine1;
    @BindView(R.id.view_pine_note_card_line2)
    LinearLayout mNoteCardLine2;
    @BindView(R.id.view_pine_note_card_line3)
    LinearLayout mNoteCardLine3;
    @BindView(R.id.view_pine_note_card_right_layout)
    LinearLayout mNoteCardRightLayout;
    @BindView(R.id.view_pine_note_card_spade)
    RelativeLayout mPineNoteCardSpade;
    @BindView(R.id.view_pine_note_card_heart)
    RelativeLayout mPineNoteCardHeart;
    @BindView(R.id.view_pine_note_card_plum)
    RelativeLayout mPineNoteCardPlum;
    @BindView(R.id.view_pine_note_card_block)
    RelativeLayout mPineNoteCardBlock;
    @BindView(R.id.view_pine_note_card_left_layout)
    LinearLayout mLeftLayout;

    /**
     * Indexed [row][column]: row 0..3 is the line a cell sits in (mNoteCardLine0..3), and column i
     * holds the cell created with value 12 - i, so each row runs from 12 down to 0.
     */
    private PineBaseNoteCard[][] mPineBaseNoteCardList = new PineBaseNoteCard[4][13];

    public PineNoteCardView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PineNoteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PineNoteCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public PineNoteCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout directly to this view, and
        // ButterKnife.bind then fills the @BindView fields from it; every later method uses those
        // fields, so nothing may touch them before this point.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_pine_note_card, this);
        ButterKnife.bind(this, mView);

        // Tapping the button toggles the right panel and swaps the button image: the open image
        // while the panel is hidden, the close image while it is shown. The left-layout listener,
        // cleanData and setRightLayoutShow keep the same pairing.
        mNoteCardBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoteCardRightLayout.getVisibility() == View.VISIBLE) {
                    mNoteCardRightLayout.setVisibility(View.GONE);
                    mNoteCardBack.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_button_open));
                } else {
                    mNoteCardRightLayout.setVisibility(View.VISIBLE);
                    mNoteCardBack.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_button_close));
                }
            }
        });

        // Same toggle as the button above, so tapping the left layout also opens or closes the
        // panel.
        mLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoteCardRightLayout.getVisibility() == View.VISIBLE) {
                    mNoteCardRightLayout.setVisibility(View.GONE);
                    mNoteCardBack.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_button_open));
                } else {
                    mNoteCardRightLayout.setVisibility(View.VISIBLE);
                    mNoteCardBack.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_button_close));
                }
            }
        });

        // The outer loop walks columns and the inner loop walks rows, so each pass appends one
        // cell to every row; after 13 passes each row holds its cells in column order, with values
        // 12 down to 0.
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < 4; j++) {
                PineBaseNoteCard noteCard = new PineBaseNoteCard(mContext);
                noteCard.setData(12 - i, true);
                LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so this spacing is not scaled by screen density.
                mLayoutParams.setMargins(3, 2, 3, 2);
                noteCard.setLayoutParams(mLayoutParams);

                switch (j) {
                    case 0:
                        mNoteCardLine0.addView(noteCard);
                        break;
                    case 1:
                        mNoteCardLine1.addView(noteCard);
                        break;
                    case 2:
                        mNoteCardLine2.addView(noteCard);
                        break;
                    case 3:
                        mNoteCardLine3.addView(noteCard);
                        break;
                }

                // Storing the cell at [j][i] ties the grid index to its on-screen position, which
                // updateScore relies on when it maps a card number to a cell.
                mPineBaseNoteCardList[j][i] = noteCard;
            }
        }

        // Returning true marks every touch that reaches this view as handled, so touches on the
        // panel's empty areas stop here instead of reaching views behind it; child views with
        // click listeners still get their own taps first.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Marks each card number in num, skipping -1 entries, then refreshes all four row counts once
     * at the end; an empty array still triggers a recount.
     */
    public void updateNoteCard(int[] num) {
        for (int mPokerNum : num) {
            if (mPokerNum != -1) {
                updateScore(mPokerNum);
            }
        }

        calLeftNum();
    }

    /**
     * handPokerNum works as a mask over pokerNum: only positions whose flag is exactly 1 are
     * marked, so pokerNum must be at least as long as handPokerNum. drawPokerNum is marked in
     * every call, and updateScore ignores a value outside 0..51 such as -1. Example: pokerNum {5,
     * 20}, handPokerNum {0, 1} and drawPokerNum 45 mark 20 and 45.
     */
    public void updateNoteCard(int[] pokerNum, int[] handPokerNum, int drawPokerNum){
        for (int i = 0; i < handPokerNum.length; i++){
            if (handPokerNum[i] == 1) {
                updateScore(pokerNum[i]);
            }
        }

        updateScore(drawPokerNum);
        calLeftNum();
    }

    /**
     * Counts, per row, the cells whose isOn() is true and writes that count to the row's label:
     * row 0 spade, row 1 red, row 2 plum, row 3 block.
     */
    private void calLeftNum() {
        for (int i = 0; i < mPineBaseNoteCardList.length; i++) {

            int num = 0;

            for (int j = 0; j < mPineBaseNoteCardList[i].length; j++) {
                if (mPineBaseNoteCardList[i][j].isOn()) {
                    num++;
                }
            }

            // Cases fall through; the following suits overwrite their own counters in later iterations.
            switch (i) {
                case 0:
                    mNoteCardSpadeNum.setText(num + "");
                case 1:
                    mNoteCardRedNum.setText(num + "");
                case 2:
                    mNoteCardPlumNum.setText(num + "");
                case 3:
                    mNoteCardBlockNum.setText(num + "");
            }
        }
    }

    /**
     * Maps a card number to a cell. Its block of 13 picks the row in reverse order (0..12 row 3,
     * 13..25 row 2, 26..38 row 1, 39..51 row 0), and its rank r = pokerNum % 13 picks column 12 -
     * r, the cell created with value r. Example: 40 gives row 0, rank 1, column 11. Numbers below
     * 0 or above 51 change nothing.
     */
    private void updateScore(int pokerNum) {

        if (pokerNum > -1 && pokerNum < 13) {
            mPineBaseNoteCardList[3][12 - (pokerNum % 13)].setShowOn(false);
        } else if (pokerNum >= 13 && pokerNum < 26) {
            mPineBaseNoteCardList[2][12 - (pokerNum % 13)].setShowOn(false);
        } else if (pokerNum >= 26 && pokerNum < 39) {
            mPineBaseNoteCardList[1][12 - (pokerNum % 13)].setShowOn(false);
        } else if (pokerNum >= 39 && pokerNum < 52) {
            mPineBaseNoteCardList[0][12 - (pokerNum % 13)].setShowOn(false);
        }
    }

    /**
     * Hides the panel with the matching open image, resets every cell through its own cleanData
     * and blanks the four counters; the counters stay empty until the next updateNoteCard recounts
     * them.
     */
    public void cleanData() {
        mNoteCardRightLayout.setVisibility(View.GONE);
        mNoteCardBack.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_button_open));

        for (PineBaseNoteCard[] pineBaseNoteCards : mPineBaseNoteCardList) {
            for (PineBaseNoteCard pineBaseNoteCard : pineBaseNoteCards) {
                pineBaseNoteCard.cleanData();
            }
        }

        mNoteCardSpadeNum.setText("");
        mNoteCardRedNum.setText("");
        mNoteCardPlumNum.setText("");
        mNoteCardBlockNum.setText("");
    }

    /**
     * Sets the panel state directly and keeps the button image paired with it the same way the tap
     * listeners do.
     */
    public void setRightLayoutShow(boolean isShow){
        mNoteCardRightLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mNoteCardBack.setBackgroundDrawable(isShow ? mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_button_close) : mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_button_open));
    }

    public boolean getRightLayoutShow(){
        return mNoteCardRightLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the plum and block headers change: true gives them green and blue icons, false gives
     * them black ones, and the spade and heart headers are left as they are. The null checks skip
     * a header field that has been cleared, for example by unbind.
     */
    public void setPokerFourType(boolean isFourType){
        if (isFourType) {
            if (mPineNoteCardPlum != null) {
                mPineNoteCardPlum.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_plum_green_icon));
            }

            if (mPineNoteCardBlock != null) {
                mPineNoteCardBlock.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_block_blue_icon));
            }
        } else {
            if (mPineNoteCardPlum != null) {
                mPineNoteCardPlum.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_plum_black_icon));
            }

            if (mPineNoteCardBlock != null) {
                mPineNoteCardBlock.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.the_game_scoreboard_block_black_icon));
            }
        }
    }
}
