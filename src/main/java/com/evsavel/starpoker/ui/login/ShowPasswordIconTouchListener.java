/*
 * Reveals a password field's text while its icon is pressed, and masks it again on release or
 * cancel.
 */
package com.evsavel.starpoker.ui.login;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ShowPasswordIconTouchListener implements View.OnTouchListener {
    private EditText etPassword;
    public ShowPasswordIconTouchListener(EditText etPassword){
        this.etPassword = etPassword;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (etPassword == null){
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            int pos = etPassword.getSelectionStart();//获取光标位置
            // Changing the transformation resets the cursor, so the position is saved first and
            // restored afterwards.
            etPassword.setTransformationMethod(null);
            etPassword.setSelection(pos);//设置光标位置
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL){
            int pos = etPassword.getSelectionStart();//获取光标位置
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPassword.setSelection(pos);//设置光标位置
        }
        // The event is never consumed, so the view's own handling still runs.
        return false;
    }
}
