package com.evsavel.starpoker.ui.login;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.start;
import static com.evsavel.starpoker.ShellTestSupport.waitForStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.mobogame.im.IMManager;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.person.AccountManagerActivity;
import com.evsavel.starpoker.util.AppUtils;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.net.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.http.AppRoutes;

/** A1-A5, A8: start, phone login and its login status codes (0, 4, 5, 6), quick login, visitor, WeChat sign-in, switching saved accounts. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = ShellTestApp.class)
public class LoginTest {
    private static Accounts.User newUser(String password) {
        return Accounts.register("139" + System.nanoTime() % 100000000L, MD5Util.getMD5(password), "alice");
    }

    private static AccountLoginActivity typeAndLogin(String phone, String password) {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void freshInstallShowsGuideThenLogin() throws Exception {
        assertEquals("127.0.0.1", Config.Login_LoginServer[0]);
        assertEquals(9001, Config.Login_LoginServer[1]);
        assertEquals("http://127.0.0.1:9080/", Env.getHttpApiServerBase());

        org.robolectric.android.controller.ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = (GuideActivity) start(guide);
        while (!guideActivity.isFinishing()) {
            guideActivity.findViewById(R.id.guide_next).performClick();
        }
        splash.pause().resume();
        assertEquals(AccountLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void phoneLoginReachesMainAndSavesQuickToken() throws Exception {
        final Accounts.User u = newUser("secret1");
        typeAndLogin(u.phone, "secret1");
        assertTrue(waitUntil(() -> Data.getUserId() == u.id));
        Intent main = waitForStarted(".MainActivity");
        assertNotNull(main);
        assertEquals(u.token, MySharedPreferences.getQuickLoginToken(RuntimeEnvironment.getApplication()));
        // the IM side gets the user id at login
        assertEquals(String.valueOf(u.id), IMManager.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordIsReportedAndStaysOnLogin() throws Exception {
        Accounts.User u = newUser("secret1");
        typeAndLogin(u.phone, "wrong");
        assertTrue(waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView tv = d == null ? null : (TextView) d.findViewById(R.id.tv_content);
            return tv != null && d.isShowing()
                    && tv.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.login_failed));
        }));
        assertEquals(0, Data.getUserId());
    }

    @Test
    public void quickLoginWithSavedTokenOpensMain() throws Exception {
        Accounts.User u = newUser("secret1");
        Accounts.startSession(u);
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), u.token);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitUntil(() -> Data.getUserId() == u.id));
        Intent next = waitForStarted(".MainActivity");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void invalidTokenReturnsToLoginWithTokenCleared() throws Exception {
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), "no-such-token");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitUntil(() -> MySharedPreferences.getQuickLoginToken(RuntimeEnvironment.getApplication()).isEmpty()));
        assertEquals(0, Data.getUserId());
    }

    @Test
    public void visitorLoginMakesAnAccount() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.visitor).performClick();
        assertTrue(waitUntil(() -> Data.getUserId() != 0));
        assertEquals(0, Accounts.get(Data.getUserId()).loginType);
    }

    @Test
    public void versionCheckStatusLeadsToForcedUpgrade() throws Exception {
        Accounts.User u = newUser("secret1");
        GameServer.forceVersionStatus = 2;
        AppRoutes.upgradeVersionCode = Data.getVersionCode() + 1;
        try {
            typeAndLogin(u.phone, "secret1");
            assertTrue(waitUntil(() -> Data.getCheckVersionData() != null));
        } finally {
            GameServer.forceVersionStatus = 0;
        }
        assertEquals(2, Data.getCheckVersionData().status);
        assertEquals(0, Data.getUserId());
    }

    @Test
    public void weChatSignInGoesThroughWeChatThenLogsInWithItsCode() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.wechatlogin).performClick();
        assertEquals(login.getString(R.string.wechat_not_support), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        login.findViewById(R.id.wechatlogin).performClick();
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals(Data.WeChat_AppID, toWeChat.getStringExtra("appId"));
        // WeChat answers with an auth code, handed on as message 30002 with login type 11
        login.login(11, "wx-code-1");
        assertTrue(waitUntil(() -> Data.getUserId() != 0));
        assertEquals(11, Accounts.get(Data.getUserId()).loginType);
    }

    @Test
    public void switchToASavedAccount() throws Exception {
        Accounts.User other = newUser("pw2");
        List<AccountUserBean> saved = new ArrayList<>();
        saved.add(new AccountUserBean(other.id, 12, other.phone, MD5Util.getMD5("pw2"), "other", 0, "-1"));
        AppUtils.saveUsers(RuntimeEnvironment.getApplication(), saved);
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        manager.phoneTcpLogin(AppUtils.getUsers(manager).get(0));
        assertTrue(waitUntil(() -> Data.getUserId() == other.id));
    }
}
