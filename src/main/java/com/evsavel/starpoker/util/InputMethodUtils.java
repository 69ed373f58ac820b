/*
 * Shows or hides the soft keyboard for an EditText through InputMethodManager. Opening waits 500
 * ms on a Timer thread before asking for the keyboard, while closing acts at once using the
 * field's window token.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class InputMethodUtils {
    //打开键盘
    public static void openKeybord(final EditText mEditText, final Context mContext) {
        // A new Timer per call; cancelling it inside run lets its thread end after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                // The forced show is followed by a toggle request with the same forced flag.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

        }, 500);
    }

    //关闭键盘
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The window token identifies the field's window, so the field must already be attached
        // for the hide to apply.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
