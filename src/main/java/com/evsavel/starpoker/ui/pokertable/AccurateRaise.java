/*
 * Drives an on-screen numeric keypad for typing an exact raise amount within limits passed to
 * showAccurateRaise. Digit and delete taps rebuild the entry text in onNumberClick and
 * onDeleteNumber. Both clamp the entry to the maximum and keep the OK and all-in keys in step with
 * it. OK or all-in reports the typed value through the listener, and cancel hides the pad. The
 * entry field, the key states and the three chip limits are shared state, so showAccurateRaise
 * must run before input for the limits and the hint to apply.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yswl.ypk.R;

public class AccurateRaise implements View.OnClickListener {

    /**
     * Callbacks to the owner: the first receives the typed amount (0 if nothing was entered), and
     * the second is called after cancel has already hidden the pad.
     */
    public interface AccurateRaiseListener {
        void addChipFromaccurateRaise(int chips);
        void hideAccurateRaiseView();
    }

    private AccurateRaiseListener listen;

    private TextView inputNumberText;
    private TextView keyRaiseOk;
    private TextView keyRaiseAllIn;
    private Button[] keyArray;
    private View mAccurateRaiseView;

    /**
     * Limits set by showAccurateRaise: mMinChip only feeds the hint text, mMaxChip caps the typed
     * value, and mAllChip decides whether reaching the cap swaps OK for all-in.
     */
    private int mMinChip;
    private int mMaxChip;
    private int mAllChip;

    private String strMinText;


    public AccurateRaise(View view) {
        initUI(view);
    }

    public void setOnAccurateRaiseListener(AccurateRaiseListener listen) {
        this.listen = listen;
    }

    public void initUI(View view){
        // Index i holds the id of the key for digit i, so keyArray[i] maps back to its digit by
        // position.
        final int[] keyArrayID = {
                R.id.key_0,
                R.id.key_1,
                R.id.key_2,
                R.id.key_3,
                R.id.key_4,
                R.id.key_5,
                R.id.key_6,
                R.id.key_7,
                R.id.key_8,
                R.id.key_9
        };
        keyArray = new Button[10];
        for (int i=0; i<10; ++i) {
            keyArray[i] = (Button) view.findViewById(keyArrayID[i]);
            keyArray[i].setOnClickListener(this);
        }
        (view.findViewById(R.id.key_delete)).setOnClickListener(this);
        inputNumberText = view.findViewById(R.id.key_input);
        // Must be loaded before setEmptyHintText below, which formats the hint from it; mMinChip
        // is still 0 then, so the first hint ends in 0.
        strMinText = view.getResources().getString(R.string.accurate_raise_tip);
        setEmptyHintText(true);
        view.findViewById(R.id.key_raise_cancel).setOnClickListener(this);
        // Clicks on this container reach the default branch of onClick and change nothing.
        view.findViewById(R.id.key_board).setOnClickListener(this);

        keyRaiseOk = (TextView) view.findViewById(R.id.key_raise_ok);
        keyRaiseOk.setOnClickListener(this);
        // Start state: OK disabled, all-in hidden and the whole pad invisible until
        // showAccurateRaise.
        keyRaiseOk.setEnabled(false);
        keyRaiseAllIn = (TextView) view.findViewById(R.id.key_raise_all_in);
        keyRaiseAllIn.setOnClickListener(this);
        keyRaiseAllIn.setVisibility(View.GONE);
        mAccurateRaiseView = view.findViewById(R.id.layout_num_keyboard);
        mAccurateRaiseView.setVisibility(View.INVISIBLE);

        mMinChip = 0;
        mMaxChip = 0;
        mAllChip = 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.key_0:
                onNumberClick(0);
                break;
            case R.id.key_1:
                onNumberClick(1);
                break;
            case R.id.key_2:
                onNumberClick(2);
                break;
            case R.id.key_3:
                onNumberClick(3);
                break;
            case R.id.key_4:
                onNumberClick(4);
                break;
            case R.id.key_5:
                onNumberClick(5);
                break;
            case R.id.key_6:
                onNumberClick(6);
                break;
            case R.id.key_7:
                onNumberClick(7);
                break;
            case R.id.key_8:
                onNumberClick(8);
                break;
            case R.id.key_9:
                onNumberClick(9);
                break;
            case R.id.key_delete:
                onDeleteNumber();
                break;
            case R.id.key_raise_ok:
            // Both keys send whatever is in the field; once the value is clamped and all-in
            // replaces OK, all-in sends the capped amount.
            case R.id.key_raise_all_in:
                if(listen != null){
                    listen.addChipFromaccurateRaise(getChipValue());
                }
                break;
            case R.id.key_raise_cancel:
                mAccurateRaiseView.setVisibility(View.INVISIBLE);
                if(listen != null){
                    listen.hideAccurateRaiseView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the field text, not the hint, so an empty entry gives 0. The text only ever holds
     * digits written by this class and is capped at mMaxChip, so it fits in an int.
     */
    private int getChipValue(){
        String numstring = inputNumberText.getText().toString();
        if (!numstring.isEmpty()) {
            return Integer.valueOf(numstring);
        }
        return 0;
    }

    private void onNumberClick(int digit){
        String strFiledNum;
        String currentText = inputNumberText.getText().toString();
        // An empty or zero entry is replaced by the digit instead of appended to, so no leading
        // zeros build up.
        if ((!currentText.isEmpty()) && (Integer.valueOf(currentText) != 0)) {
            strFiledNum = String.format("%s%d", currentText, digit);
        } else {
            strFiledNum = String.valueOf(digit);
        }
        // Parsed as long because appending a digit to a value near the int limit can exceed int
        // range before the cap check.
        long value = Long.parseLong(strFiledNum);
        // Example with max 500 and all 800: "50" then 0 gives 500, which is clamped, shown in the
        // isred color and enables OK. With all at 500 or less, OK is hidden and all-in shown
        // instead. "60" then 9 gives 609, also clamped to "500".
        if (value >= mMaxChip) {
            strFiledNum = String.valueOf(mMaxChip);
            setInputTextColor(true);
            if (mMaxChip >= mAllChip) {
                raiseAndAllinVisible(false);
            } else {
                keyRaiseOk.setEnabled(true);
            }
        } else {
            if (value != 0) {
                keyRaiseOk.setEnabled(true);
            }
        }
        // A zero result (0 typed on an empty entry) shows the hint again rather than the digit 0.
        if (value == 0) {
            setEmptyHintText(true);
        } else {
            inputNumberText.setText(strFiledNum);
            setEmptyHintText(false);
        }
    }

    private void onDeleteNumber(){
        String currentText = inputNumberText.getText().toString();
        String numTemp;
        if (!currentText.isEmpty()) {
            // Drops the last digit; an empty result is treated as 0.
            numTemp = currentText.substring(0, currentText.length() - 1);
            if (numTemp.isEmpty()) {
                numTemp = "0";
            }
        } else {
            numTemp = "0";
        }
        int value = Integer.valueOf(numTemp);
        // Falling below the cap undoes the clamp state: OK returns, all-in hides and the color
        // resets. Example with max 500: "500" becomes "50".
        if (value < mMaxChip) {
            raiseAndAllinVisible(true);
            setInputTextColor(false);
        }
        if (value == 0) {
            keyRaiseOk.setEnabled(false);
            setEmptyHintText(true);
        } else {
            inputNumberText.setText(numTemp);
            setEmptyHintText(false);
        }
    }

    /**
     * Exactly one of OK and all-in is visible; false shows all-in.
     */
    private void raiseAndAllinVisible(boolean visible) {
        keyRaiseOk.setVisibility(visible ? View.VISIBLE: View.GONE);
        keyRaiseAllIn.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
    private void setInputTextColor(boolean isred) {
        if (isred) {
            inputNumberText.setTextColor(Color.parseColor("#DC1515"));
        } else {
            inputNumberText.setTextColor(Color.parseColor("#E6BA64"));
        }
    }
    /**
     * Stores the limits before setEmptyHintText so the hint shows the new minimum; the previous
     * entry is cleared and the keys reset.
     */
    public void showAccurateRaise(int min, int max, int all){
        mAccurateRaiseView.setVisibility(View.VISIBLE);
        mMinChip = min;
        mMaxChip = max;
        mAllChip = all;
        setInputTextColor(false);
        raiseAndAllinVisible(true);
        keyRaiseOk.setEnabled(false);
        setEmptyHintText(true);
    }
    public void hideAccurateRaise(){
        mAccurateRaiseView.setVisibility(View.INVISIBLE);
    }
    /**
     * Returns the View visibility constant (VISIBLE or INVISIBLE), not a boolean, so test it
     * against View.VISIBLE.
     */
    public int isAccurateRaiseShow(){
        return mAccurateRaiseView.getVisibility();
    }

    /**
     * With true, clears the entry, rebuilds the hint as the tip, a space and mMinChip, and uses
     * the smaller 16 sp size. With false it only switches to 27 sp for typed digits.
     */
    private void setEmptyHintText(boolean setSize) {
        if (setSize) {
            inputNumberText.setText("");
            String hint = String.format("%s %d", strMinText, mMinChip);
            inputNumberText.setHint(hint);
        }
        inputNumberText.setTextSize(setSize ? 16 : 27);
    }
}
