package com.evsavel.starpoker.util.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.velvolio.sdk.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.http.AppRoutes;

/** A6 register by phone and A7 reset password, through RegisterController against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RegisterControllerTest {
    private final RegisterController rc = RegisterController.getInstance();

    @Test
    public void registerByPhoneWithTheSmsCode() {
        String phone = "137" + System.nanoTime() % 100000000L;
        assertTrue(rc.sendSMS(phone, "China", "+86", RegisterController.TYPE_SMS_REGISTER));
        String code = AppRoutes.smsCode(phone);
        assertEquals(code, rc.registerPhone(phone, MD5Util.getMD5("pw1"), code, "China"));
        assertEquals(Accounts.byPhone(phone).id, Data.getUserId());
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
