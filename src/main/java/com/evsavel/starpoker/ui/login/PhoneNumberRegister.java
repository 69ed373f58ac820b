/*
 * Drives one screen that either registers a new phone account or resets a forgotten password, with
 * the mode chosen once in onCreate from the "workmode" extra. Clicks validate the phone and
 * password fields, then run network calls through ThreadUtil.async on a background thread. Results
 * come back through the handler or runOnUiThread to show errors. Success either opens the profile
 * completion screen or returns country, phone and password to the caller with result 1. The
 * send-code button is throttled by the last SMS time kept in MySharedPreferences, and a handler
 * loop redraws the countdown every 500 ms until it reaches zero.
 */
package com.evsavel.starpoker.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.mobogame.im.utils.ToastUtil;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.CountryInfo;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.login.RegisterController;
import com.velvolio.sdk.MD5Util;
import com.velvolio.sdk.WapPass;
import com.yswl.ypk.R;

public class PhoneNumberRegister extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the profile completion screen; it shares the value 100 with REFRESH_TIME,
     * but one is an activity request code and the other a message type, so they are never compared
     * with each other.
     */
    private static final int REQUEST_COMPLETE_PROFILE = 100;
    private static final int REFRESH_TIME = 100;
    private static final int UPDATE_ERROR = 101;
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Seconds the send-code button stays disabled after a successful SMS send.
     */
    private static final int TIME_LIMIT_SECONDS = 60;
    private String phoneNumber;
    private CountryInfo currentCountry;
    private ShowMyProgressDialog connectingDlg;
    private String country;
    private EditText etPassword;
    private WorkingMode workingMode;
    public enum WorkingMode {
        REGISTER,
        FIND_PASSWORD
    }

    private String authCode="";
    private boolean bPhoneRegistered = false;

    private boolean seePasswordFlag = false ;

    /**
     * Set in onDestroy so the countdown stops scheduling further redraws.
     */
    private boolean destroyed = false;

    /**
     * Built while the activity is constructed, so its messages run on that thread; background
     * tasks post REFRESH_TIME to redraw the countdown and UPDATE_ERROR with the message text under
     * the key "error".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if( msg.what == REFRESH_TIME )
            {
                updateSendAgainText();
            }
            else if (msg.what == UPDATE_ERROR)
            {
                // 显示错误
                Bundle bundle = msg.getData();
                String error =bundle.getString("error");
                UpdateErrorInfor(error);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_number_register);

        // A missing extra falls back to FIND_PASSWORD, and any value other than REGISTER's ordinal
        // also selects find-password mode.
        int mode = getIntent().getIntExtra("workmode", WorkingMode.FIND_PASSWORD.ordinal());
        boolean isInGame = getIntent().getBooleanExtra("isGameIn", false);
        if (mode == WorkingMode.REGISTER.ordinal()) {
            workingMode = WorkingMode.REGISTER;
        } else
            workingMode = WorkingMode.FIND_PASSWORD;

        TitlebarView mTitlebar = (TitlebarView) findViewById(R.id.titlebar_view);

        // Find-password mode hides the registration block and relabels the password hint and
        // submit button; when opened from in game it also prefills the saved phone number and uses
        // the modify-password title.
        if (workingMode == WorkingMode.FIND_PASSWORD) {
            if (isInGame) {
                mTitlebar.setTitle(R.string.modify_password);
                EditText phone = (EditText) findViewById(R.id.editTextPhoneNumber);
                phone.setText(MySharedPreferences.getPhoneNumber(mContext));
            } else
                mTitlebar.setTitle(R.string.forgot_password_title);

            (findViewById(R.id.register_continer)).setVisibility(View.GONE);
            EditText password= (EditText) findViewById(R.id.editTextPassword);
            password.setHint(R.string.reset_password_new_password);
            TextView btn = (TextView) findViewById(R.id.buttonEnter);
            btn.setText(R.string.enter);
        } else {
            mTitlebar.setTitle(R.string.register_phone_title);
            EditText password= (EditText) findViewById(R.id.editTextPassword);
            password.setHint(R.string.password);
            TextView btn = (TextView) findViewById(R.id.buttonEnter);
            btn.setText(R.string.register_new_account);
        }

        findViewById(R.id.textViewSendCode).setOnClickListener(this);
        findViewById(R.id.buttonEnter).setOnClickListener(this);
        findViewById(R.id.editTextCountry).setOnClickListener(this);
        findViewById(R.id.btn_userprotocol).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        etPassword = (EditText) findViewById(R.id.editTextPassword);

        // The default country must be set before onCountryChanged, which reads currentCountry to
        // fill the prefix and name fields.
        initCountriesInfo();
        onCountryChanged();

        findViewById(R.id.imageViewShowPassword).setOnClickListener(this);

        rootRegister = (LinearLayout) findViewById(R.id.root_register);
        rootRegister.setOnClickListener(this);

        // Shows the countdown at once if an SMS was sent less than 60 seconds ago, even from an
        // earlier visit, since the send time is read from shared preferences.
        updateSendAgainText();
    }

    private LinearLayout rootRegister;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the code and the full name are saved; the full name is the key used to find the
        // CountryInfo again on restore.
        outState.putString("country", country);
        outState.putString("countryName", currentCountry.getFullName());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        country = savedInstanceState.getString("country", null);
        String countryName = savedInstanceState.getString("countryName", null);
        // If the name is absent or not in the country map, the default country chosen in onCreate
        // stays in place.
        CountryInfo restored = countryName == null ? null : CountryInfo.getCountries(this).get(countryName);
        if (restored != null) {
            currentCountry = restored;
            onCountryChanged();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops pending countdown and error messages so none run against the closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Phone number and country code are captured on every click, before the switch, so the
        // background tasks started below read the values current at this click.
        phoneNumber = ((EditText)findViewById(R.id.editTextPhoneNumber)).getText().toString();
        country = currentCountry.getCode();
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
            break;

            case R.id.btn_userprotocol: {

                WebViewActivity.startActivity(
                        this ,
                        Env.getHttpApiServerBase() + "api/start_pokers-agreement/agreement.html",
                        "用户协议",
                        0,
                        0);
                break;
            }

            case R.id.buttonEnter: {
                UpdateErrorInfor(null);
                // Submitting needs both a phone number and a password of valid length.
                boolean valid = checkInfoValid(true);

                if (valid) {
                    verifyCaptcha();
                }

                break;
            }
            case R.id.editTextCountry: {
                UpdateErrorInfor(null);
                showCountryList();
                break;
            }
            case R.id.textViewSendCode: {
                UpdateErrorInfor(null);
                // Sending a code checks only the phone number; the SMS type is "0" for
                // registration and "1" for password recovery.
                boolean valid = checkInfoValid(false);
                if (valid)
                {
                    if( workingMode == WorkingMode.REGISTER )
                    {
                        sendSMS("0");
                    }
                    else
                    {
                        sendSMS("1");
                    }
                }
            } break;

            case R.id.imageViewShowPassword:
            {
                if( etPassword == null )
                {
                    etPassword = (EditText)findViewById(R.id.editTextPassword);
                }

                // The cursor index is saved before changing the transformation method and
                // reapplied afterwards so the cursor stays where it was.
                if( seePasswordFlag ) {
                    seePasswordFlag = false ;

                    int index = etPassword.getSelectionStart() ;//获取光标所在位置
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(index);
                } else {
                    seePasswordFlag = true ;

                    int index = etPassword.getSelectionStart() ;//获取光标所在位置
                    etPassword.setTransformationMethod(null);
                    etPassword.setSelection(index);
                }
            } break;

            case  R.id.root_register:
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

                // Tapping the empty background hides the soft keyboard, using the phone field's
                // window token.
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.editTextPhoneNumber)).getWindowToken(), 0);
                }
                break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 from the completion screen means registration finished; country, phone and
        // password are passed up with the same result code and this screen closes.
        if (REQUEST_COMPLETE_PROFILE == requestCode) {
            if (1 == resultCode) {
                Intent intent = new Intent();
                intent.putExtra("country", country);
                intent.putExtra("phone", getCurrentPhoneNumber());
                intent.putExtra("password", getCurrentPassword());
                setResult(1, intent);
                finish();
            }
        }
    }
    /**
     * Returns false after showing the first failing rule, and an empty phone number is checked
     * before a short password. For example, a phone with password "12345" fails when checkpassword
     * is true, since 5 is below 6, but passes when it is false.
     */
    protected boolean checkInfoValid(boolean checkpassword) {
        if (getCurrentPhoneNumber().length() < 1) {
            UpdateErrorInfor(getResources().getString(R.string.register_phone_number_empty));
            return false;
        }
        else if (checkpassword && getCurrentPassword().length() < MIN_PASSWORD_LENGTH) {
            UpdateErrorInfor(getResources().getString(R.string.register_password_length_too_short));
            return false;
        }
        return true;
    }

    private void initCountriesInfo() {
        currentCountry = CountryInfo.getDefaultCountryInfo(this);
    }

    private void onCountryChanged() {
        ((TextView) findViewById(R.id.textViewCountryCode)).setText(currentCountry.getPhonePrefix());
        ((EditText) findViewById(R.id.editTextCountry)).setText(currentCountry.getFullName());
    }

    private void showCountryList() {
        String[] country_name = getResources().getStringArray(R.array.country_name);

        final SelectCountryDialog selectCountryDialog = new SelectCountryDialog(this);
        selectCountryDialog.setList(country_name, currentCountry.getFullName());
        selectCountryDialog.setOnItemChangedListener(new SelectCountryDialog.OnItemClicked() {
            @Override
            public void onItemClicked(String country_name) {
                selectCountryDialog.dismiss();
                currentCountry = CountryInfo.getCountries(PhoneNumberRegister.this).get(country_name);
                onCountryChanged();
            }
        });
        selectCountryDialog.show();
    }

    protected String getCurrentPhoneNumber() {
        return ((EditText) findViewById(R.id.editTextPhoneNumber)).getText().toString();
    }

    private String getCurrentPassword() {
        return etPassword.getText().toString();
    }

    /**
     * Turns the displayed prefix into bare digits for the SMS request; for example "+44" becomes
     * "44".
     */
    private String getCurrCoutryAreaCode() {
        TextView tv = ((TextView) findViewById(R.id.textViewCountryCode));
        String countryAreaCode = tv.getText().toString().replace("+", "");
        countryAreaCode = countryAreaCode.trim();
        return countryAreaCode;
    }

    private void showConnectingDlg() {
        // Any visible dialog is stopped first so only one progress dialog is shown at a time.
        if (connectingDlg != null && connectingDlg.isShowing()) {
            connectingDlg.stopDialog();
        }

        connectingDlg = new ShowMyProgressDialog(this, R.string.register_contacting_server, 0);
        connectingDlg.startDialog();
    }
    /**
     * Runs the reset on its own background task and switches to the UI thread for the outcome:
     * success returns through onVerifySuccess with an empty code and shows a toast, while failure
     * shows the controller's last error text.
     */
    private void requestResetPassword( String authCode)
    {
        final String vcode = authCode;
        final String password = getCurrentPassword();

        ThreadUtil.async(new Runnable() {

            @Override
            public void run() {
                final boolean bRegistered = RegisterController.getInstance().completePhoneFindPwd(country, phoneNumber, vcode, password);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(bRegistered)
                        {
                            onVerifySuccess("");
                            ToastUtil.showLongToast(mContext,
                                    getResources().getString(R.string.alter_success));
                        }
                        else
                        {
                            int errorCode = RegisterController.getInstance().getLastError();
                            String perror = RegisterController.getInstance().getErrorString(errorCode);
                            UpdateErrorInfor(perror);
                        }
                    }
                });

            }
        });
    }

    protected void stopConnectingDlg() {
        if (connectingDlg != null && connectingDlg.isShowing()) {
            connectingDlg.stopDialog();
        }
    }

    /**
     * In register mode, a phone that is already valid or any nonzero code shows the WapPass error
     * text and stops. In find-password mode a nonzero code shows its WapPass text, while zero
     * shows a fixed string resource.
     */
    protected void onPhoneValid(boolean valid, int errorCode) {
        stopConnectingDlg();
        if (workingMode == WorkingMode.REGISTER) {
            if (valid || errorCode != 0) {
                String strDescription = WapPass.getInstance().getErrorString(errorCode);
                UpdateErrorInfor(strDescription);
                return;
            }
        }
        if (workingMode == WorkingMode.FIND_PASSWORD) {
            if (errorCode != 0) {
                String strDescription = WapPass.getInstance().getErrorString(errorCode);
                UpdateErrorInfor(strDescription);
            } else if (errorCode == 0) {
                String strDescription = getResources().getString(R.string.bd_global_wap_pass_error_code_57);
                UpdateErrorInfor(strDescription);
            }
        }
    }

    /**
     * Register mode opens the completion screen with the captured country, phone, password and
     * auth code and waits for its result; find-password mode returns the credentials to the caller
     * with result 1 and closes.
     */
    public void onVerifySuccess(String authCode) {
        if (workingMode == WorkingMode.REGISTER) {
            Intent intent = new Intent(this, PhoneNumberRegisterComplete.class);
            intent.putExtra("country", country);
            intent.putExtra("phoneNumber", getCurrentPhoneNumber());
            intent.putExtra("password", getCurrentPassword());
            intent.putExtra("authCode", authCode);
            startActivityForResult(intent, REQUEST_COMPLETE_PROFILE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("country", country);
            intent.putExtra("phone", getCurrentPhoneNumber());
            intent.putExtra("password", getCurrentPassword());
            setResult(1, intent);
            finish();
        }
    }

    /**
     * On failure the controller's error text is posted as UPDATE_ERROR; on success the send time
     * is stored, which starts the cooldown. REFRESH_TIME is posted in both cases so the button
     * text is redrawn.
     */
    private void sendSMS(final String typeSms) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {

                boolean result = RegisterController.getInstance().sendSMS(phoneNumber, country, getCurrCoutryAreaCode(), typeSms);

                if( !result)
                {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    int errorCode = RegisterController.getInstance().getLastError();
                    String perror = RegisterController.getInstance().getErrorString(errorCode);
                    bundle.putString("error",perror);
                    msg.setData(bundle);
                    msg.what = UPDATE_ERROR;
                    handler.sendMessage(msg);
                }
                else
                {
                    updateLastSendSMSTime();
                }

                handler.sendEmptyMessage(REFRESH_TIME);
            }
        });
    }

    /**
     * Whole seconds left in the cooldown, with integer division dropping the fraction of elapsed
     * time. For example, a send 45.8 seconds ago gives 45 elapsed and 15 remaining; once 60 or
     * more seconds have passed it returns 0.
     */
    private int getRemainDisableSeconds()
    {
        long lastSendTime = getLastSendSMSTime();
        long curTime = System.currentTimeMillis();
        int secondsFromLastSend = (int)((curTime-lastSendTime)/1000);


        if( secondsFromLastSend < TIME_LIMIT_SECONDS )
        {
            return TIME_LIMIT_SECONDS - secondsFromLastSend;
        }

        return 0;
    }
    private long getLastSendSMSTime() {
        long lastSendTime = MySharedPreferences.getLastSendSMSTime(this);
        return lastSendTime;
    }

    private void updateLastSendSMSTime() {
// save the current time as the last sms send time
        MySharedPreferences.setLastSendSMSTime(this,System.currentTimeMillis());
    }

    /**
     * Zero remaining enables the button with the send label. Otherwise the button is disabled,
     * shows the remaining seconds and schedules another redraw in 500 ms, so the loop ends once
     * the cooldown expires or the screen is destroyed.
     */
    private void updateSendAgainText() {
        TextView tvSendCode = (TextView) findViewById(R.id.textViewSendCode);
        String text = "";
        int remainTime = getRemainDisableSeconds();
        if (remainTime <= 0) {
            text = getResources().getString(R.string.send_verification_code);
            tvSendCode.setEnabled(true);
        } else {
            text = getResources().getString(R.string.send_again_seconds, remainTime);
            tvSendCode.setEnabled(false);

            // loop update
            if (!destroyed) {
                handler.sendEmptyMessageDelayed(REFRESH_TIME, 500);
            }
        }
        tvSendCode.setText(text);
    }

    /**
     * Register mode registers the phone with the MD5 of the password and returns the controller's
     * result; find-password mode asks WapPass to start phone password recovery.
     */
    protected String verifyPhoneCode(String authCode) {

        if( workingMode == WorkingMode.REGISTER )
        {
            return RegisterController.getInstance().registerPhone(
                    phoneNumber,
                    MD5Util.getMD5(getCurrentPassword()),
                    authCode,
                    country
            );
        }

        return WapPass.getInstance().phoneFindPassword(country,phoneNumber,authCode);

    }

    private void verifyCaptcha() {
        // The typed code is read and trimmed on the UI thread before the background task starts.
        final String vcode = ((EditText) findViewById(R.id.editTextCaptcha)).getText().toString().trim();
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                if( workingMode == WorkingMode.REGISTER )
                {
                    // Registration sends the MD5 hash of the password rather than the plain text,
                    // and the returned auth code decides success in setAuthCode.
                    String authCode = RegisterController.getInstance().registerPhone(
                            phoneNumber,

                            MD5Util.getMD5(getCurrentPassword()),
                            vcode,
                            country
                    );
                    setAuthCode(authCode);
                }
                else
                {
                    // Password recovery starts a further background task inside
                    // requestResetPassword.
                    requestResetPassword(vcode);
                }
            }
        });
    }

    /**
     * A null or empty auth code counts as failure; the error is sent through the handler so the
     * error label is updated on the handler's thread rather than on this background task.
     */
    private void setAuthCode(String authCode) {
        this.authCode = authCode;
        if (authCode == null || authCode.isEmpty()) {
            Message msg = new Message();
            Bundle bundle = new Bundle();

            int errorCode = RegisterController.getInstance().getLastError();
            String perror = RegisterController.getInstance().getErrorString(errorCode);

            bundle.putString("error", perror);
            msg.setData(bundle);
            msg.what = UPDATE_ERROR;
            handler.sendMessage(msg);
            return;
        }

        onVerifySuccess(authCode);
    }

    /**
     * 更新错误信息
     */
    private void UpdateErrorInfor( String info) {
        // A null or empty message hides the label with INVISIBLE, which keeps its layout space;
        // any other text is shown prefixed with "*".
        TextView header = (TextView) findViewById(R.id.register_error_infor);
        if (info == null || info.isEmpty()){
            header.setVisibility(View.INVISIBLE);
        }
        else{
            String view = "*"+info;
            header.setVisibility(View.VISIBLE);
            header.setText(view);
        }
    }

    public void checkUserPhoneRegistered() {
    }
}
