/*
 * Runs the login screen: phone-and-password login, WeChat, Facebook and visitor entry, country
 * selection, and hand-off to the registration and forgot-password screens. Phone login calls the
 * login manager's startLogin directly, while other logins post an EventBus Message with code 30002
 * that onMessage(Message) turns into LoginParams. Server replies come back as EventBus events on
 * the main thread. A successful resource-server login either opens MainActivity or first syncs
 * pending profile data through replies 31, 74 and 190. loginType, loginToken and mPassword carry
 * one attempt from request to reply, and results are copied into the static Data fields.
 */
package com.evsavel.starpoker.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.net.Registration;
import com.zennebex.utils.Constants;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.AppUtils;
import com.evsavel.starpoker.util.CountryInfo;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.FileManage;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.login.LoginParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.telnero.testapp.libs.utils.StringUtils;
import com.velvolio.sdk.MD5Util;
import com.velvolio.sdk.WapPass;
import com.velvolio.sdk.WapPassSdk;
import com.yswl.ypk.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountLoginActivity extends BaseActivity {
    private static final String Tag = AccountLoginActivity.class.getSimpleName();
    /**
     * Selected country; its name and phone prefix are shown by onCountryChanged and its code goes
     * into LoginParams and the saved last-login country.
     */
    private CountryInfo currentCountry;
    public String mAppid = "YOUR_QQ_APP_ID";
    /**
     * Progress dialog shown while a login is in flight; nearly every reply handler stops it,
     * success or failure.
     */
    private ShowMyProgressDialog sDialog_login;
    private ShowMyProgressDialog sDialog_load;
    private ShowMyProgressDialog sDialog_version;
    private AddDialog tipDialog;
    private LoginButton log_facebook_button;
    private EditText etPassword;
    private CallbackManager fb_callback_mgr;
    private AccountLoginListener listener;
    /**
     * Token of the current attempt: the typed phone number for phone login, or the string carried
     * by a 30002 message.
     */
    private String loginToken;
    /**
     * Type of the current attempt; the login-server reply handler copies credentials into Data
     * only when it is 12, the value phoneTcpLogin sets.
     */
    private int loginType;
    public String mAccessToken;
    public String mOpenId;
    /**
     * Read from the launching Intent in onCreate and forwarded unchanged to MainActivity; at 111
     * phoneTcpLogin also runs saveManger first.
     */
    private int intExtra;
    private HttpRequestStatusListener httpListener;
    /**
     * File name returned by reply 31; used to save the decoded bitmap, sent as the head picture
     * name and stored in Data.getMydata().
     */
    private String serverUserPicName;
    /**
     * Local path returned by Function.saveHeadPic, deleted again by dealUploadHeadResult when the
     * upload fails.
     */
    private String mStrPicName;
    private RelativeLayout rootLogin;
    /**
     * Password as typed; it is MD5-hashed each time it is sent or stored in Data.
     */
    private String mPassword;
    private boolean bOtherLoginIsShowing = false;
    private static final int REQUEST_OTHER_LOGIN = 100;
    /**
     * Request codes for the two PhoneNumberRegister launches; onActivityResult acts only on these
     * two.
     */
    private static final int REQUEST_REGISTER_PHONE = 101;
    private static final int REQUEST_FORGOT_PASSWORD = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // An "offline" extra makes the screen open with the off-line notice dialog on top.
        boolean isOffLine = intent.getBooleanExtra("offline", false);
        if (isOffLine) {
            AddDialog sDialog_offline = new AddDialog();
            sDialog_offline.startDialogOffLine(this, R.string.otherlogin);
        }
        // The passport SDK is set up before the layout so later WapPass calls can run; all three
        // region keys map to the same passport address.
        WapPassSdk.sdkInitialize(getApplicationContext(), Env.getPassportAddress(), "YOUR_PRODUCT_ID", "YOUR_APP_ID");
        WapPassSdk.addServerMap("cn", Env.getPassportAddress());
        WapPassSdk.addServerMap("us", Env.getPassportAddress());
        WapPassSdk.addServerMap("ca", Env.getPassportAddress());
        setContentView(R.layout.welcome_new);
        initUI();
        injectFbTwButton();
        addListener();
        Log.d(Tag, "onCreate");
        registerIntentReceivers();
        float density = getResources().getDisplayMetrics().density;
        Log.d("tag", "scale===" + density);
        // Restores the country of the last saved login; when none is stored the locale default is
        // used, otherwise the code is matched case-insensitively by updateCountryToEdit.
        String countryCode = MySharedPreferences.getLastPhoneCountryLoginSuccess(this);
        if (countryCode.isEmpty()) {
            currentCountry = CountryInfo.getDefaultCountryInfo(this);
            onCountryChanged();
        } else {
            updateCountryToEdit(countryCode);
        }
        // intExtra 为 111 时隐藏游客登录并显示标题栏
        if (getIntent() != null) {
            intExtra = getIntent().getIntExtra(Constants.KEY_INTENT_INT, 0);
            Log.d(Tag, "intExtra------" + intExtra);
            if (intExtra == 111) {
                //去掉游客登录
                View visitor = findViewById(R.id.visitor);
                visitor.setVisibility(View.GONE);
                //去掉标题
                View title = findViewById(R.id.visitor_title);
                if (title != null) {
                    title.setVisibility(View.GONE);
                }
                //加上自己的标题
                TitlebarView titlebar = (TitlebarView) findViewById(R.id.titlebar_view);
                if (titlebar != null) {
                    titlebar.setVisibility(View.VISIBLE);
                    titlebar.setBackViewListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    titlebar.setTitle(R.string.add_account_password);
                }

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(Tag, "onStart");
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(Tag, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(Tag, "onStop");
        // Hides the login progress dialog when the screen is no longer visible so it is not left
        // spinning.
        if (sDialog_login.isShowing()) {
            sDialog_login.stopDialog();
        }
    }

    private void registerIntentReceivers() {
    }

    private void initUI() {
        // All three progress dialogs are created once here; handlers later only start and stop
        // them.
        sDialog_login = new ShowMyProgressDialog(AccountLoginActivity.this, R.string.login_data, 0x03);
        sDialog_load = new ShowMyProgressDialog(AccountLoginActivity.this, R.string.load_data, 0x03);
        sDialog_version = new ShowMyProgressDialog(AccountLoginActivity.this, R.string.check_version, 0x03);
        tipDialog = new AddDialog();
        etPassword = (EditText) findViewById(R.id.editPassword);
        EditText etPhoneNumber = (EditText) findViewById(R.id.editPhoneNumber);
        String phoneNumber = MySharedPreferences.getPhoneNumber(this);
        // A saved number is prefilled only if StringUtils.isPhoneNumber accepts it; with a number
        // in place, focus goes straight to the password field.
        if (StringUtils.isPhoneNumber(phoneNumber)) {
            etPhoneNumber.setText(phoneNumber);
            etPhoneNumber.setSelection(phoneNumber.length());
        } else {
            phoneNumber = "";
        }
        if (!phoneNumber.isEmpty()) {
            etPassword.requestFocus();
        }
    }

    public void showCountryList() {
        final String[] stringArray = this.getResources().getStringArray(R.array.country_name);
        final SelectCountryDialog selectCountryDialog = new SelectCountryDialog(this);
        // The current full name is passed so the dialog can mark it; the chosen full name is
        // mapped back through CountryInfo.getCountries, which is keyed by full name.
        selectCountryDialog.setList(stringArray, currentCountry.getFullName());
        selectCountryDialog.setOnItemChangedListener(new SelectCountryDialog.OnItemClicked() {

            @Override
            public void onItemClicked(String fullName) {
                selectCountryDialog.dismiss();
                final Map<String, CountryInfo> countries = CountryInfo.getCountries(AccountLoginActivity.this);
                currentCountry = countries.get(fullName);
                onCountryChanged();
            }
        });
        selectCountryDialog.show();
    }

    private void addListener() {

        httpListener = new HttpRequestStatusListener(this);
        // One AccountLoginListener handles clicks for every button here, the root layout, and the
        // editor action on the password field.
        listener = new AccountLoginListener(this);

        etPassword.setOnEditorActionListener(listener);
        findViewById(R.id.login).setOnClickListener(listener);
        findViewById(R.id.textViewForgetPassword).setOnClickListener(listener);
        findViewById(R.id.textViewRegisterNew).setOnClickListener(listener);
        findViewById(R.id.wechatlogin).setOnClickListener(listener);
        findViewById(R.id.visitor).setOnClickListener(listener);
        findViewById(R.id.country_select_layout).setOnClickListener(listener);
        // The show-password icon gets a touch listener for the password field and the shared click
        // listener as well.
        findViewById(R.id.imageViewShowPassword).setOnTouchListener(new ShowPasswordIconTouchListener(etPassword));
        rootLogin = (RelativeLayout) findViewById(R.id.root_login);
        rootLogin.setOnClickListener(listener);
        findViewById(R.id.imageViewShowPassword).setOnClickListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 from the register or forgot-password screen is acted on: its country,
        // phone and password extras fill the form and a phone login starts at once.
        if (requestCode == REQUEST_REGISTER_PHONE || requestCode == REQUEST_FORGOT_PASSWORD) {
            if (resultCode == 1) {
                updateCountryToEdit(data.getStringExtra("country"));
                EditText etPhoneNumber = (EditText) findViewById(R.id.editPhoneNumber);
                etPhoneNumber.setText(data.getStringExtra("phone"));
                EditText etPasswordView = (EditText) findViewById(R.id.editPassword);
                etPasswordView.setText(data.getStringExtra("password"));
                registerEventBusListener();// 因为失去焦点的时候把eventbus注册关闭了，所以重新开启通信连接
                phoneTcpLogin();
            }
        }
    }

    private void onCountryChanged() {
        TextView countrySelectText = (TextView) findViewById(R.id.country_select_layout);
        countrySelectText.setText(currentCountry.getFullName());
        TextView countryCode = (TextView) findViewById(R.id.tv_area_number);
        countryCode.setText(currentCountry.getPhonePrefix());
    }

    private void updateCountryToEdit(String code) {
        final Map<String, CountryInfo> countries = CountryInfo.getCountries(this);
        // Linear scan with a case-insensitive code match; with no match currentCountry keeps its
        // old value and the labels are refreshed anyway.
        for (CountryInfo info : countries.values()) {
            if (info.getCode().equalsIgnoreCase(code)) {
                currentCountry = info;
                break;
            }
        }
        onCountryChanged();
    }

    private String getCurrentCountry() {
        return currentCountry.getCode().toLowerCase();
    }

    public void startForgotPasswordActivity() {
        Intent intent = new Intent(this, PhoneNumberRegister.class);
        // The same screen serves both flows; workmode 1 selects forgot-password and workmode 0
        // registration.
        intent.putExtra("workmode", 1);
        // Calls unregisterEventBusListener before leaving, so onActivityResult must call
        // registerEventBusListener again before the login replies are needed.
        unregisterEventBusListener();
        startActivityForResult(intent, REQUEST_FORGOT_PASSWORD);
    }

    public void startRegisterActivity() {
        Intent intent = new Intent(this, PhoneNumberRegister.class);
        intent.putExtra("workmode", 0);
        unregisterEventBusListener();
        startActivityForResult(intent, REQUEST_REGISTER_PHONE);

    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The phone field's window token stands for the whole window, so this hides the keyboard
        // whichever field has focus.
        if (imm.isActive()) {
            EditText et = (EditText) findViewById(R.id.editPhoneNumber);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);// 隐藏软键盘
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AddDialog dialog = new AddDialog();
            dialog.startExitDialog(AccountLoginActivity.this);
        }
        return false;
    }

    // Facebook登录流程
    public void facebookLogin() {
        // Facebook login is offered only in the abroad build; the previous Facebook session is
        // logged out first so a fresh login prompt is shown.
        if (Env.isAbroadVersion()) {
            LoginManager.getInstance().logOut();
            if (Function.checkNetwork()) {
                LoginManager.getInstance().logInWithReadPermissions(this, null);
            } else {
                tipDialog.startDialogOk(AccountLoginActivity.this, R.string.connect_error, R.string.yes);
            }
        }
    }

    public void twitterLogin() {
    }

    public void phoneTcpLogin() {
        // Checks the network before anything else; with no connection only the connect_error
        // dialog appears.
        if (Function.checkNetwork()) {
            Log.d(Tag, "开始登录：intExtra------" + intExtra);
            if (intExtra == 111) {
                // Stores the account now held in Data into the saved-users list before this login
                // can overwrite Data.token and Data.passWord.
                saveManger();
            }
            String phoneNumber = ((EditText) findViewById(R.id.editPhoneNumber)).getText().toString();

            // The typed number is saved even if the checks below then reject the attempt.
            MySharedPreferences.setPhoneNumber(this, phoneNumber);
            mPassword = ((EditText) findViewById(R.id.editPassword)).getText().toString();
            if (phoneNumber.isEmpty()) {
                tipDialog.startDialogOk(AccountLoginActivity.this, R.string.register_phone_number_empty, R.string.confirm);
            } else if (mPassword.isEmpty()) {
                tipDialog.startDialogOk(AccountLoginActivity.this, R.string.register_password_length_too_short, R.string.confirm);
            } else {
                sDialog_login.startDialog();
                loginToken = phoneNumber;
                Data.OpenID = phoneNumber;
                loginType = 12;
                if (!sDialog_login.isShowing()) {
                    sDialog_login.startDialog();
                }
                if (loginType != 10) {
                    MySharedPreferences.setLastLoginType(AccountLoginActivity.this, loginType);
                }
                // Only the MD5 hash of the password is sent; the plain text stays in mPassword so
                // the login-server reply handler can hash it again for Data.
                LoginParams loginParams = new LoginParams(this, loginType, loginToken, MD5Util.getMD5(mPassword), null);
                com.evsavel.starpoker.util.login.LoginManager.getInstance().startLogin(loginParams);
            }
        } else {
            tipDialog.startDialogOk(AccountLoginActivity.this, R.string.connect_error, R.string.yes);
        }
    }

    public void weChatLogin() {
        // Without WeChat installed only a toast appears; otherwise an auth request is sent and the
        // login dialog stays up until a reply stops it.
        if (MyApplication.wxApi.isWXAppInstalled() == false) {
            Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = Data.WeChat_Login_Scope;
            req.state = "starpoker";
            MyApplication.wxApi.sendReq(req);
            sDialog_login.startDialog();
        }
    }

    public void login(int loginType, String loginToken) {
        // Posts code 30002 with the type in arg1 and the token in obj; this activity's own
        // onMessage(Message) receives it and starts the login.
        EventBus.getDefault().post(Message.obtain(null, 30002, loginType, 0, loginToken));
    }

    public void visitorLogin() {
        // Visitor login uses type 0 and the stored visitor id turned into a string.
        login(0, MySharedPreferences.getVisitorId(AccountLoginActivity.this) + "");
    }

    private void startSyncUserInfo() {
        // Asks the server for a picture name; the answer comes back as message 31.
        PokerReq.requestPicName(this, this.httpListener);
    }

    private void uploadHeadPicToServer() {
        // With no pending profile data there is nothing to sync and the main screen opens at once.
        final MySharedPreferences.PendingUserInfo userInfo = MySharedPreferences.getPendingSyncUserInfo(this);
        if (userInfo == null) {
            startMainActivity();
            return;
        }
        // 上传头像图片
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                // A readable picture is saved and uploaded, with the answer coming as message 74;
                // a missing or undecodable file skips the upload and sends the profile with "-1"
                // as the picture name, answered by message 190.
                if (userInfo.headPicPath != null && !userInfo.headPicPath.isEmpty() && new File(userInfo.headPicPath).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(userInfo.headPicPath);
                    if (bitmap != null) {
                        AccountLoginActivity.this.mStrPicName = Function.saveHeadPic(getApplicationContext(), bitmap, serverUserPicName);
                        PokerReq.requestUploadHead(AccountLoginActivity.this, AccountLoginActivity.this.httpListener, AccountLoginActivity.this.mStrPicName);

                    }
                    // 文件损坏
                    else {
                        PokerReq.requestModifyPersonData(AccountLoginActivity.this, AccountLoginActivity.this.httpListener,
                                Integer.parseInt(userInfo.sex), userInfo.nick, "-1",
                                userInfo.signature);

                    }
                } else {
                    PokerReq.requestModifyPersonData(AccountLoginActivity.this, AccountLoginActivity.this.httpListener,
                            Integer.parseInt(userInfo.sex), userInfo.nick, "-1",
                            userInfo.signature);

                }
            }
        });
    }

    // 注册完成时的上传头像 不弹出提示框
    private void dealUploadHeadResult(int result) {
        // Result 0 means the upload worked, so the profile is sent with the server's picture name;
        // any other result deletes the local copy written by uploadHeadPicToServer.
        MySharedPreferences.PendingUserInfo pendingUserInfo = MySharedPreferences.getPendingSyncUserInfo(this);
        if (0 == result && pendingUserInfo != null) {
            PokerReq.requestModifyPersonData(this, this.httpListener, Integer.parseInt(pendingUserInfo.sex), pendingUserInfo.nick,
                    serverUserPicName, pendingUserInfo.signature);
        } else { // 上传失败
            if (!mStrPicName.isEmpty()) {
                FileManage fileManage = new FileManage();
                File file = new File(mStrPicName);
                if (file.exists()) {
                    fileManage.deleteFile(file);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CheckVersionData message) {
        // Any version-check reply is treated as ready to open the main screen.
        startMainActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.LoginLoginServerInfo data) {
        // success 3 shows commit_error, and every nonzero value stops the login dialog; 6 shows
        // login_failed unless an OK dialog is already showing, so dialogs do not stack.
        if (data.success == 3) {
            tipDialog.startDialogOk(AccountLoginActivity.this, R.string.commit_error, R.string.yes);
        }
        if (data.success != (byte) 0) {
            if (sDialog_login.isShowing()) {
                sDialog_login.stopDialog();
            }
            if (data.success == 6) {
                if ((tipDialog.okDialog == null) || !tipDialog.okDialog.isShowing()) {
                    tipDialog.startDialogOk(AccountLoginActivity.this, R.string.login_failed, R.string.yes);
                }
            }
        } else if (loginType == 12) { // the typed phone and password become the current account's once its login succeeds
            Data.loginType = loginType;
            Data.token = loginToken;
            // Hashed the same way as in phoneTcpLogin, so Data.passWord equals what was sent.
            Data.passWord = MD5Util.getMD5(mPassword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.LoginResourceServerInfo data) {
        // The load dialog is stopped for every outcome; the login dialog is stopped at the end for
        // every outcome too.
        sDialog_load.stopDialog();
        // 登录资源服务器成功
        if (data.success == 0) {
            Log.d(Tag, "onMessage: " + data.isFirstLogin);
            // The server reports first login as the byte 1; any other value counts as not first.
            Data.isFirstLogin = (data.isFirstLogin == (byte) 1);
            Registration.getYetReg(Data.getResourceServer());
            // Pending profile data from registration decides whether the picture and profile sync
            // runs before the main screen opens.
            MySharedPreferences.PendingUserInfo info = MySharedPreferences.getPendingSyncUserInfo(this);
            if (info == null) {
                startMainActivity();
            } else {
                startSyncUserInfo();
            }
        } else if (data.success == (byte) 1 || data.success == (byte) 2) {
            tipDialog.startDialogOk(AccountLoginActivity.this, R.string.connect_server_fail, R.string.yes);
        } else if (data.success == (byte) 3) {
            tipDialog.startDialogOk(AccountLoginActivity.this, R.string.commit_error, R.string.yes);
        }

        if (sDialog_login.isShowing()) {
            sDialog_login.stopDialog();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo message) {
        // Errors are ignored while the window is not attached, so no dialog is built for a
        // detached screen.
        if (!hasAttachedToWindow) {
            return;
        }
        // Socket read or send failures show connect_error, and connect failures or no network show
        // connect_server_fail; every other error type is ignored. In both cases all three progress
        // dialogs are stopped.
        if (message.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected || message.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail
                || message.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            sDialog_version.stopDialog();
            sDialog_login.stopDialog();
            sDialog_load.stopDialog();
            if ((tipDialog.okDialog == null) || !tipDialog.okDialog.isShowing()) {
                tipDialog.startDialogOk(AccountLoginActivity.this, R.string.connect_error, R.string.yes);
            }
        } else if (message.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail || message.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
            sDialog_version.stopDialog();
            sDialog_login.stopDialog();
            sDialog_load.stopDialog();
            if ((tipDialog.okDialog == null) || !tipDialog.okDialog.isShowing()) {
                tipDialog.startDialogOk(AccountLoginActivity.this, R.string.connect_server_fail, R.string.yes);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {

        if (message.what == 30002) // 登录
        {
            // The token and the type both come from the message built by login().
            loginToken = message.obj.toString();
            Data.OpenID = message.obj.toString();
            loginType = message.arg1;
            if (!sDialog_login.isShowing()) {
                sDialog_login.startDialog();
            }
            if (loginType != 10) {
                MySharedPreferences.setLastLoginType(AccountLoginActivity.this, loginType);
                // For type 9, Data.token holds the typed phone number set in the 300 branch; it
                // and the country are saved when the request starts, before any server reply.
                if (loginType == 9) {
                    MySharedPreferences.setLastPhoneNumberLoginSuccess(AccountLoginActivity.this, Data.token);
                    MySharedPreferences.setLastPhoneCountryLoginSuccess(AccountLoginActivity.this, currentCountry.getCode());
                }
            }
            String registeredNickName = MySharedPreferences.getRegisteredNickName(AccountLoginActivity.this);
            String account = ((EditText) findViewById(R.id.editPhoneNumber)).getText().toString();
            String nickName = "";
            // The registered nickname is stored as "account:nick"; for account "5551234" and
            // stored "5551234:Ann", substring(8) gives "Ann". Any other account gets an empty
            // nickname.
            if (registeredNickName.startsWith(account + ":")) {//将新注册用户的手机号与昵称匹配
                nickName = registeredNickName.substring(account.length() + 1);
            }
            LoginParams loginParams = new LoginParams(this, loginType, loginToken, account, nickName, currentCountry.getCode());// 国家最后传
            com.evsavel.starpoker.util.login.LoginManager.getInstance().startLogin(loginParams);
        } else if (message.what == 30003) // 授权失败
        {
            // arg1 1, 2 and 11 pick the toast text; other values show no toast, but the dialog is
            // still stopped.
            if (message.arg1 == 1) {
                Toast.makeText(AccountLoginActivity.this, "QQ授权失败", Toast.LENGTH_SHORT).show();
            } else if (message.arg1 == 2) {
                Toast.makeText(AccountLoginActivity.this, "新浪微博授权失败", Toast.LENGTH_SHORT).show();
            } else if (message.arg1 == 11) {
                Toast.makeText(AccountLoginActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
            }

            if (sDialog_login.isShowing()) {
                sDialog_login.stopDialog();
            }
        } else if (message.what == 30006) // 授权取消
        {
            if (sDialog_login.isShowing()) {
                sDialog_login.stopDialog();
            }

        } else if (message.what == 74) {
            dealUploadHeadResult(message.arg1);
        } else if (message.what == 31) {
            if (message.arg1 == 0) {
                // The name is trimmed before it becomes a file name and the picture name sent to
                // the server.
                serverUserPicName = message.obj.toString().trim();
                uploadHeadPicToServer();
            } else {
                Toast.makeText(this, R.string.phone_reg_upload_pic_fail, Toast.LENGTH_LONG).show();
            }

        } else if (message.what == 190) {
            // 如果保存失败 也继续走登录流程
            if (message.arg1 == 0) {
                MySharedPreferences.PendingUserInfo info = MySharedPreferences.getPendingSyncUserInfo(this);
                if (info != null) {
                    // On success the pending nick, sex, picture name and birthday are copied into
                    // the shared Data map.
                    HashMap<String, Object> mydata = Data.getMydata();
                    mydata.put("nick", info.nick);
                    mydata.put("sex", info.sex);
                    mydata.put("head_pic_name", serverUserPicName);
                    mydata.put("birthday", info.birthday);
                }
            } else if (message.arg1 == 5) {
                ToastUtil.showShortToast(mContext, getString(R.string.username_error_tip));
            } else {
                Toast.makeText(this, R.string.phone_reg_upload_pic_fail, Toast.LENGTH_LONG).show();
            }
            // Pending data is cleared for every outcome, so the sync runs once per registration.
            MySharedPreferences.setPendingSyncUserInfo(this, null);
            startMainActivity();
        } else if (message.what == 300) // 拿到BDUSS
        {
            if (message.arg1 == 0) {
                String token = (String) message.obj;
                // Data.token is set to the typed number before login(9, ...) so the 30002 branch
                // saves that number as the last phone login.
                Data.token = ((EditText) findViewById(R.id.editPhoneNumber)).getText().toString();
                Log.d(Tag, "Login bduss:" + token);
                if ((null != token) && !token.isEmpty()) {
                    login(9, token);
                } else {
                    tipDialog.startDialogOk(AccountLoginActivity.this, R.string.connect_server_fail, R.string.yes);
                    if (sDialog_login.isShowing()) {
                        sDialog_login.stopDialog();
                    }
                }

            } else {
                // A nonzero arg1 is a passport error code; WapPass turns it into the message
                // shown.
                tipDialog.startDialogOk(AccountLoginActivity.this, WapPass.getInstance().getErrorString(message.arg1), R.string.yes);
                if (sDialog_login.isShowing()) {
                    sDialog_login.stopDialog();
                }
            }

        }
    }

    private void saveManger() {
        try {
            int userId = Data.getUserId();
            // With no user id in Data, the stored login user id is used and a SendPackageFail
            // error is posted, which the network-error handler here shows as connect_error if the
            // window is attached.
            if (Data.getUserId() == 0) {
                userId = MySharedPreferences.getLoginUserId(AccountLoginActivity.this);

                CommonClasses.NetworkErrorInfo message = new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0);
                EventBus.getDefault().post(message);
            }
            // sex may be held as a String (the 190 branch stores the pending value) or as an
            // Integer, so both forms are turned into an Integer.
            Object sex = Data.getMydata().get("sex");
            AccountUserBean accountUserBean = new AccountUserBean(userId, Data.loginType, Data.token, Data.passWord, (String) Data.getMydata().get("nick"),
                    sex instanceof String ? Integer.valueOf(((String) sex).trim()) : (Integer) sex, (String) Data.getMydata().get("head_pic_name"));
            List<AccountUserBean> users = AppUtils.getUsers(mContext);
            // Only type-12 accounts with both a token and a password are saved. Removing before
            // adding relies on AccountUserBean equality: saving B' equal to B in [A, B] gives [A,
            // B'].
            if (!StringUtils.isEmpty(accountUserBean.getLoginToken()) && !StringUtils.isEmpty(accountUserBean.getmPassword()) && accountUserBean.getLoginType() == 12) {
                if (users.contains(accountUserBean)) {
                    users.remove(accountUserBean);
                }
                users.add(accountUserBean);
                AppUtils.saveUsers(mContext, users);
            }
        } catch (Exception e) {
        }
    }

    // 登录成功以后判断,并跳转到main
    private void startMainActivity() {
        if (sDialog_login.isShowing()) {
            sDialog_login.stopDialog();
        }
        Log.e("teach hounus", "" + Data.teachhonus);
        Intent main = new Intent(AccountLoginActivity.this, MainActivity.class);
        Log.d(Tag, "开始跳转到Mainct：intExtra------" + intExtra);
        main.putExtra(Constants.KEY_INTENT_INT, intExtra);
        // CLEAR_TOP plus finish() keeps this login screen out of the back stack once the main
        // screen opens.
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(main);

        finish();

    }

    private void injectFbTwButton() {
    }
}
