package com.evsavel.starpoker.util.login;

import static org.junit.Assert.assertEquals;
import static com.evsavel.starpoker.ShellTestSupport.waitForStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.login.PhoneNumberRegister;
import com.yswl.ypk.R;
import com.evsavel.starpoker.ui.base.Data;
import com.velvolio.sdk.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.http.AppRoutes;

/** A6 register by phone (sign-up screen) and A7 reset password (RegisterController), against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RegisterControllerTest {
    private final RegisterController rc = RegisterController.getInstance();

    @Test
    public void registerByPhoneOnTheSignUpScreen() throws Exception {
        String phone = "137" + System.nanoTime() % 100000000L;
        PhoneNumberRegister screen = Robolectric.buildActivity(PhoneNumberRegister.class,
                new Intent().putExtra("workmode", PhoneNumberRegister.WorkingMode.REGISTER.ordinal())).setup().get();
        ((EditText) screen.findViewById(R.id.editTextPhoneNumber)).setText(phone);
        screen.findViewById(R.id.textViewSendCode).performClick();
        assertTrue(waitUntil(() -> AppRoutes.smsCode(phone) != null));
        ((EditText) screen.findViewById(R.id.editTextCaptcha)).setText(AppRoutes.smsCode(phone));
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText("pw1234");
        screen.findViewById(R.id.buttonEnter).performClick();
        assertNotNull(waitForStarted(".PhoneNumberRegisterComplete"));
        assertEquals(Accounts.byPhone(phone).id, Data.getUserId());
        assertTrue(Accounts.byPhone(phone).passwordMd5.equalsIgnoreCase(MD5Util.getMD5("pw1234")));
        // a registered phone gets no second sign-up code
        assertFalse(rc.sendSMS(phone, "China", "+86", RegisterController.TYPE_SMS_REGISTER));
    }

    @Test
    public void resetPasswordWithTheSmsCode() {
        String phone = "136" + System.nanoTime() % 100000000L;
        Accounts.register(phone, MD5Util.getMD5("old"), "carol");
        assertTrue(rc.sendSMS(phone, "China", "+86", RegisterController.TYPE_SMS_FIND));
        assertFalse(rc.completePhoneFindPwd("China", phone, "wrong", "new"));
        assertTrue(rc.completePhoneFindPwd("China", phone, AppRoutes.smsCode(phone), "new"));
        assertTrue(Accounts.byPhone(phone).passwordMd5.equalsIgnoreCase(MD5Util.getMD5("new")));
    }
}
