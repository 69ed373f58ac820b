/*
 * Routes clicks and keyboard actions from the account login screen to the AccountLoginActivity
 * that owns it, mostly by forwarding each view id to one activity method. The only state kept here
 * is for the show/hide password toggle, which caches the password field and a visibility flag
 * across clicks. The Go key on the password field starts the same phone login as the login button.
 */
package com.evsavel.starpoker.ui.login;

import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yswl.ypk.R;

public class AccountLoginListener implements View.OnClickListener, TextView.OnEditorActionListener  {
    private AccountLoginActivity activity;
    /**
     * Reset to zero each time the visitor button is clicked, before the visitor login starts.
     */
    public int visitorLoginClickCount = 0 ;
    /**
     * True while the password is shown as plain text; each toggle click flips it.
     */
    private boolean seeFlag = false ;
    private EditText etPassword ;

    public AccountLoginListener(AccountLoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook: {
                activity.facebookLogin();
                break;
            }
            case R.id.root_login: {
                activity.hideKeyBoard();
                break;
            }
            case R.id.wechatlogin: {
                activity.weChatLogin();
                break;
            }
            case R.id.visitor: {
                visitorLoginClickCount = 0 ;
                activity.visitorLogin();
                break;
            }
            case R.id.textViewRegisterNew: {
                activity.startRegisterActivity();
                break;
            }
            case R.id.textViewForgetPassword: {
                activity.startForgotPasswordActivity();
                break;
            }
            case R.id.login: {
                activity.phoneTcpLogin();
                break;
            }
            case R.id.country_select_layout: {
                activity.showCountryList();
                break;
            }
            case R.id.imageViewShowPassword:
            {
                // The field is looked up on the first toggle click and reused on later clicks.
                if (etPassword == null) {
                    etPassword = (EditText) activity.findViewById(R.id.editPassword);
                }

                // Swapping the transformation method changes how the text is drawn, so the cursor
                // index is saved first and reapplied after the swap to keep the cursor where it
                // was.
                if (seeFlag) {
                    seeFlag = false;

                    int index = etPassword.getSelectionStart(); //获取光标所在位置
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(index);
                } else {
                    seeFlag = true;

                    int index = etPassword.getSelectionStart(); //获取光标所在位置
                    etPassword.setTransformationMethod(null);
                    etPassword.setSelection(index);
                }
            }
            break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.editPassword) {
            // Only the Go action on the password field starts login; false is returned in every
            // case, so the event is reported as not consumed.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                activity.phoneTcpLogin();
                return false;
            }
        }
        return false;
    }
}
