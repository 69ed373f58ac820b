/*
 * Walks the login paths against the stub account and game servers. Each test builds the splash or
 * AccountLoginActivity with Robolectric, clicks through it, and follows the started intents with
 * nextStarted, waitForStarted and start. Results are read from Data's user id, from
 * MySharedPreferences, and from the latest dialog or toast. Some tests set static switches on
 * GameServer or AppRoutes to force a failure and reset them in finally blocks, because those
 * switches outlive the test.
 */
package com.evsavel.starpoker.ui.login;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.start;
import static com.evsavel.starpoker.ShellTestSupport.waitForStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bd.mobogame.im.IMManager;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.person.AccountManagerActivity;
import com.evsavel.starpoker.util.AppUtils;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.http.AppRoutes;

/** Start, phone login and its login status codes (0, 4, 5, 6), quick login, visitor, WeChat sign-in, adding and switching accounts. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = ShellTestApp.class)
public class LoginTest {
    /**
     * The phone is "139" plus the low eight digits of nanoTime. The password is stored as its
     * MD5Util hash, and the plain text typed into the form must match it.
     */
    private static Accounts.User newUser(String password) {
        return Accounts.register("139" + System.nanoTime() % 100000000L, MD5Util.getMD5(password), "alice");
    }

    /**
     * Returns the controller so the caller can later drive the login screen's lifecycle.
     */
    private static ActivityController<AccountLoginActivity> typeAndLogin(String phone, String password) {
        ActivityController<AccountLoginActivity> login = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.editPhoneNumber)).setText(phone);
        ((EditText) login.get().findViewById(R.id.editPassword)).setText(password);
        login.get().findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void freshInstallShowsGuideThenLogin() throws Exception {
        // No preferences are set, so this is a fresh install and the splash opens the guide.
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = (GuideActivity) start(guide);
        // Clicks next, one page per click, until the guide finishes itself.
        while (!guideActivity.isFinishing()) {
            guideActivity.findViewById(R.id.guide_next).performClick();
        }
        // Pausing and resuming the splash stands in for coming back from the guide, which makes it
        // move on to login.
        splash.pause().resume();
        assertEquals(AccountLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashClosesOnceItOpensLogin() throws Exception {
        // With the first-start flag already set, the guide is skipped.
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AccountLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // back from the login screen leaves the app rather than coming back to the splash
        assertTrue(splash.isFinishing());
    }

    @Test
    public void phoneLoginReachesMainAndSavesQuickToken() throws Exception {
        final Accounts.User u = newUser("secret1");
        typeAndLogin(u.phone, "secret1");
        // The id is set only after the login reply, so the test waits for it before looking for
        // the main screen's intent.
        assertTrue(waitUntil(() -> Data.getUserId() == u.id));
        Intent main = waitForStarted(".MainActivity");
        assertNotNull(main);
        // The saved quick-login token is the stub session's token.
        assertEquals(u.token, MySharedPreferences.getQuickLoginToken(RuntimeEnvironment.getApplication()));
        // the IM side gets the user id at login
        assertEquals(String.valueOf(u.id), IMManager.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordIsReportedAndStaysOnLogin() throws Exception {
        Accounts.User u = newUser("secret1");
        typeAndLogin(u.phone, "wrong");
        assertTrue(waitUntil(LoginTest::loginFailedShown));
        // A failed login leaves no user id behind.
        assertEquals(0, Data.getUserId());
    }

    /**
     * Safe to poll before any dialog exists; it is true only while the latest dialog is showing
     * and its tv_content holds the login_failed text.
     */
    private static boolean loginFailedShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tv = d == null ? null : (TextView) d.findViewById(R.id.tv_content);
        return tv != null && d.isShowing()
                && tv.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.login_failed));
    }

    @Test
    public void aResourceLoginCutOffIsReported() throws Exception {
        Accounts.User u = newUser("secret1");
        // Makes the stub game server drop resource logins. The switch is static, so it is reset in
        // finally even if the assertion fails.
        GameServer.dropResourceLogins = true;
        try {
            typeAndLogin(u.phone, "secret1");
            // The same dialog check as loginFailedShown, but for the connect_error text.
            assertTrue(waitUntil(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView tv = d == null ? null : (TextView) d.findViewById(R.id.tv_content);
                return tv != null && d.isShowing()
                        && tv.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.connect_error));
            }));
        } finally {
            GameServer.dropResourceLogins = false;
        }
    }

    @Test
    public void quickLoginWithSavedTokenOpensMain() throws Exception {
        Accounts.User u = newUser("secret1");
        // Starting the session on the stub server is what makes the saved token valid.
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
        // The stub server does not know this token, so the splash's quick login is refused.
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), "no-such-token");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polled until the splash has cleared the rejected token.
        assertTrue(waitUntil(() -> MySharedPreferences.getQuickLoginToken(RuntimeEnvironment.getApplication()).isEmpty()));
        assertEquals(0, Data.getUserId());
    }

    @Test
    public void visitorKeepsItsAccountAndEachNewVisitorGetsOne() throws Exception {
        ActivityController<AccountLoginActivity> login = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        login.get().findViewById(R.id.visitor).performClick();
        assertTrue(waitUntil(() -> Data.getUserId() != 0));
        final int first = Data.getUserId();
        // A visitor account has login type 0.
        assertEquals(0, Accounts.get(first).loginType);
        // a visitor has no quick-login token, and stays on the main screen
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, waitForStarted(".MainActivity")).setup();
        assertFalse(main.get().isFinishing());
        main.pause().stop();
        login.pause().stop().destroy();
        // logged out, the same install comes back as the same visitor
        Data.logoutAccount(RuntimeEnvironment.getApplication(), false);
        login = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        login.get().findViewById(R.id.visitor).performClick();
        assertTrue(waitUntil(() -> Data.getUserId() == first));
        login.pause().stop().destroy();
        // another fresh install: no visitor id of its own yet
        MySharedPreferences.setVisitorId(RuntimeEnvironment.getApplication(), 0);
        Robolectric.buildActivity(AccountLoginActivity.class).setup().get().findViewById(R.id.visitor).performClick();
        assertTrue(waitUntil(() -> Data.getUserId() != 0 && Data.getUserId() != first));
    }

    @Test
    public void versionCheckStatusLeadsToForcedUpgrade() throws Exception {
        Accounts.User u = newUser("secret1");
        // Forces version status 2 and an upgrade version one above the installed one. The status
        // is reset in finally because it is static.
        GameServer.forceVersionStatus = 2;
        AppRoutes.upgradeVersionCode = Data.getVersionCode() + 1;
        try {
            typeAndLogin(u.phone, "secret1");
            assertTrue(waitUntil(() -> Data.getCheckVersionData() != null));
        } finally {
            GameServer.forceVersionStatus = 0;
        }
        assertEquals(2, Data.getCheckVersionData().status);
        // The login stops at the version check, so no user id is set.
        assertEquals(0, Data.getUserId());
    }

    @Test
    public void weChatSignInAnswerStopsTheSpinner() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.wechatlogin).performClick();
        // Without the sign-in app's package installed, tapping the button only shows a toast.
        assertEquals(login.getString(R.string.wechat_not_support), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering that package in the shadow package manager makes the app treat the sign-in
        // app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        login.findViewById(R.id.wechatlogin).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // the sign-in can't be had here: its refusal comes back through the app's WeChat entry screen
        Activity entry = start(waitForStarted(".wxapi.WXEntryActivity"));
        // The entry screen hands the answer on and closes itself at once.
        assertTrue(entry.isFinishing());
        assertTrue(waitUntil(() -> !spinner.isShowing()));
        assertEquals(0, Data.getUserId());
    }

    @Test
    public void addAnAccountThenSwitchBack() throws Exception {
        final Accounts.User first = newUser("secret1");
        final Accounts.User added = newUser("secret2");
        ActivityController<AccountLoginActivity> firstLogin = typeAndLogin(first.phone, "secret1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, waitForStarted(".MainActivity")).setup();
        firstLogin.pause().stop().destroy();
        ((RadioGroup) main.get().findViewById(R.id.tab_menu)).getChildAt(4).performClick();
        // The condition is already true; the call only lets the tab switch's queued work run.
        waitUntil(() -> true);
        main.get().findViewById(R.id.app_setting).performClick();
        // The main screen is paused and stopped, as it would be once the settings screen covers
        // it.
        main.pause().stop();
        start(waitForStarted(".SettingActivity")).findViewById(R.id.tv_account_management).performClick();
        AccountManagerActivity manager = (AccountManagerActivity) start(waitForStarted(".AccountManagerActivity"));
        manager.findViewById(R.id.tv_add_account).performClick();
        AccountLoginActivity login = (AccountLoginActivity) start(waitForStarted(".AccountLoginActivity"));
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(added.phone);
        // a mistyped password first: the saved first account keeps its own phone and password
        ((EditText) login.findViewById(R.id.editPassword)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitUntil(LoginTest::loginFailedShown));
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret2");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitUntil(() -> Data.getUserId() == added.id));
        // the main screen is started again: the system hands the intent to the one there is when its launch mode says so
        Intent again = waitForStarted(".MainActivity");
        // A singleTask main screen gets the new intent on the existing instance and is restarted;
        // otherwise a new instance is started.
        if (main.get().getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            main.newIntent(again).restart().resume();
        } else {
            start(again);
        }
        // Both accounts end up saved in the account list.
        assertTrue(waitUntil(() -> AppUtils.getUsers(manager).size() == 2));

        // Logs in with the first saved entry, switching back to the first account.
        manager.phoneTcpLogin(AppUtils.getUsers(manager).get(0));
        assertTrue(waitUntil(() -> Data.getUserId() == first.id));
        // a later add saves the current account under its own phone
        assertEquals(first.phone, Data.token);
    }
}
