/*
 * Walks the phone sign-up and password-reset flows through their screens against the HTTP test
 * server. Each flow starts on the login screen, follows started intents with waitForStarted and
 * start, sends an SMS code that AppRoutes records for the phone, and first enters a wrong code to
 * check the error text. It then enters the real code and checks the account in Accounts. Results
 * are passed back screen by screen with receiveResult, completing with a started MainActivity and
 * a logged-in user.
 */
package com.evsavel.starpoker.util.login;

import static org.junit.Assert.assertEquals;
import static com.evsavel.starpoker.ShellTestSupport.start;
import static com.evsavel.starpoker.ShellTestSupport.waitForStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.evsavel.starpoker.ui.login.PhoneNumberRegister;
import com.evsavel.starpoker.ui.login.PhoneNumberRegisterComplete;
import com.yswl.ypk.R;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.http.AppRoutes;
import stubserver.http.HttpApiServer;

/** Register by phone (agreement, sign-up screen, profile, auto-login) and reset password, a wrong code said as such, against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RegisterControllerTest {
    /**
     * Singleton controller, used here for its direct sendSMS call on an already registered phone.
     */
    private final RegisterController rc = RegisterController.getInstance();

    @Test
    public void registerByPhoneCompleteTheProfileThenLogIn() throws Exception {
        // A "137" prefix and the last eight nanoTime digits give each run a phone number not yet
        // registered.
        String phone = "137" + System.nanoTime() % 100000000L;
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.textViewRegisterNew).performClick();
        Intent toRegister = waitForStarted(".PhoneNumberRegister");
        PhoneNumberRegister screen = (PhoneNumberRegister) start(toRegister);
        // the agreement page is an HTML page
        screen.findViewById(R.id.btn_userprotocol).performClick();
        // The agreement link is fetched as a real HTTP request, and the test requires status 200
        // and an HTML content type.
        HttpURLConnection agreement = (HttpURLConnection) new URL(waitForStarted(".WebViewActivity").getStringExtra("url")).openConnection();
        assertEquals(200, agreement.getResponseCode());
        assertTrue(agreement.getContentType().startsWith("text/html"));

        ((EditText) screen.findViewById(R.id.editTextPhoneNumber)).setText(phone);
        screen.findViewById(R.id.textViewSendCode).performClick();
        // the send is over when its countdown runs (the controller's last error is shared with the next request)
        assertTrue(waitUntil(() -> AppRoutes.smsCode(phone) != null && !screen.findViewById(R.id.textViewSendCode).isEnabled()));
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText("pw1234");
        // A wrong code is tried before the real one, so the error path runs first and the real
        // code then has to succeed after it.
        assertWrongCodeIsSaid(screen);
        ((EditText) screen.findViewById(R.id.editTextCaptcha)).setText(AppRoutes.smsCode(phone));
        screen.findViewById(R.id.buttonEnter).performClick();
        Intent toComplete = waitForStarted(".PhoneNumberRegisterComplete");
        Accounts.User u = Accounts.byPhone(phone);
        // Entering the right code both creates the account and logs it in, so the current user id
        // already equals the new account's id.
        assertEquals(u.id, Data.getUserId());
        // The stored password is an MD5 hex string, and hex case can differ, so the comparison
        // ignores case.
        assertTrue(u.passwordMd5.equalsIgnoreCase(MD5Util.getMD5("pw1234")));
        // a registered phone gets no second sign-up code
        assertFalse(rc.sendSMS(phone, "China", "+86", RegisterController.TYPE_SMS_REGISTER));

        // the profile: a cropped avatar (named 31, uploaded 74), nick, sex and sign (190)
        PhoneNumberRegisterComplete complete = (PhoneNumberRegisterComplete) start(toComplete);
        // Hands the screen a 64 by 64 bitmap as if it came from the cropper. The upload then
        // records a head picture name beginning with the user id and an underscore.
        complete.processHeadBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        assertTrue(waitUntil(() -> String.valueOf(Data.getMydata().get("head_pic_name")).startsWith(u.id + "_")));
        ((EditText) complete.findViewById(R.id.editTextNickName)).setText("dave");
        ((TextView) complete.findViewById(R.id.editSign)).setText("hello");
        ((ToggleButton) complete.findViewById(R.id.gender_switch)).setChecked(false);
        complete.findViewById(R.id.buttonDone).performClick();
        assertTrue(waitUntil(complete::isFinishing));
        assertEquals("dave", u.nick);
        assertEquals(1, u.sex);
        assertEquals("hello", u.sign);
        assertEquals(Data.getMydata().get("head_pic_name"), u.head);
        // the stored picture, not a JSON status
        assertTrue(waitUntil(() -> new URL(HttpApiServer.BASE + "api/upload/" + u.head).openStream().read() != '{'));

        // auto-login: the sign-up screen hands phone and password back to the login screen
        shadowOf(screen).receiveResult(toComplete, shadowOf(complete).getResultCode(), shadowOf(complete).getResultIntent());
        assertTrue(screen.isFinishing());
        shadowOf(login).receiveResult(toRegister, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertNotNull(waitForStarted(".MainActivity"));
        // The login that follows stores the account's token as the quick-login token.
        assertEquals(u.token, MySharedPreferences.getQuickLoginToken(login));
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenLogIn() throws Exception {
        String phone = "136" + System.nanoTime() % 100000000L;
        // The account already exists with password "old", so this flow changes the password rather
        // than creating an account.
        Accounts.User u = Accounts.register(phone, MD5Util.getMD5("old"), "carol");
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Forgot-password opens the same PhoneNumberRegister screen as sign-up.
        login.findViewById(R.id.textViewForgetPassword).performClick();
        Intent toReset = waitForStarted(".PhoneNumberRegister");
        PhoneNumberRegister screen = (PhoneNumberRegister) start(toReset);
        ((EditText) screen.findViewById(R.id.editTextPhoneNumber)).setText(phone);
        screen.findViewById(R.id.textViewSendCode).performClick();
        assertTrue(waitUntil(() -> AppRoutes.smsCode(phone) != null && !screen.findViewById(R.id.textViewSendCode).isEnabled()));
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText("new123");
        assertWrongCodeIsSaid(screen);
        ((EditText) screen.findViewById(R.id.editTextCaptcha)).setText(AppRoutes.smsCode(phone));
        screen.findViewById(R.id.buttonEnter).performClick();
        // In the reset flow the screen finishes once the right code is accepted, and no profile
        // screen follows.
        assertTrue(waitUntil(screen::isFinishing));
        assertTrue(u.passwordMd5.equalsIgnoreCase(MD5Util.getMD5("new123")));
        shadowOf(login).receiveResult(toReset, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertNotNull(waitForStarted(".MainActivity"));
        // The login screen logs in with the reset screen's result, so the current user becomes
        // this account.
        assertEquals(u.id, Data.getUserId());
    }

    /**
     * Types "wrong" as the code, submits, and waits for the error view to show the code-error
     * string prefixed with "*". The field is left holding "wrong" for the caller to overwrite.
     */
    private static void assertWrongCodeIsSaid(PhoneNumberRegister screen) throws Exception {
        ((EditText) screen.findViewById(R.id.editTextCaptcha)).setText("wrong");
        screen.findViewById(R.id.buttonEnter).performClick();
        TextView error = (TextView) screen.findViewById(R.id.register_error_infor);
        String said = "*" + screen.getString(R.string.bd_global_wap_pass_error_code_19);
        assertTrue(waitUntil(() -> said.equals(error.getText().toString())));
    }
}
