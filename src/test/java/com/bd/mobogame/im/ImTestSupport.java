package com.bd.mobogame.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bd.mobogame.im.api.IMApi;
import com.bd.mobogame.im.ui.club.helper.ClubAreaDBHelper;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsDBHelper;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupDBHelper;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.utils.HttpUtil;

import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.util.MySharedPreferences;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import stubserver.Accounts;

/**
 * Test helper for tests run with ShellTestApp (the app's start): Robolectric makes a new Application
 * per test while the IM singletons live on, so they are dropped and the IM part of the start
 * (IMManager.init, the area database) is run again for the new Application. Users are made in the
 * stand-in account store and logged in through IMManager.setUserId, as the login does.
 */
public final class ImTestSupport {

    private ImTestSupport() {
    }

    public static Application start() throws Exception {
        stubserver.Main.startAll();
        for (Class<?> c : new Class<?>[]{ContactsManager.class, GroupManager.class, ClubManager.class,
                ContactsDBHelper.class, GroupDBHelper.class, ClubAreaDBHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Constant.unReadClubRequestCount = 0;
        Constant.unReadFirendRequestNum = 0;
        Field inited = IMManager.class.getDeclaredField("mInited");
        inited.setAccessible(true);
        inited.set(IMManager.getInstance(), false);
        RongIMClient.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        ClubAreaDBHelper.getInstance().initDatabase(app);
        IMManager.getInstance().init(app, false);
        return app;
    }

    public static Accounts.User newUser(String nick) {
        return Accounts.register("138" + System.nanoTime() % 100000000L, "", nick);
    }

    /** Logs the user in to the IM as the app does after a login, and waits for the connection. */
    public static void login(final Accounts.User u) throws Exception {
        IMManager.getInstance().setUserId(String.valueOf(u.id));
        waitUntil(() -> String.valueOf(u.id).equals(RongIMClient.getInstance().getCurrentUserId())
                && IMManager.getInstance().getUserStatus() == UserStatus.ONLINE);
    }

    /** Starts the app as the user with a saved token (Splash, MainActivity), which also connects the IM. */
    public static MainActivity toMain(final Accounts.User u) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.startSession(u);
        MySharedPreferences.setFirstEnterMainApp(app);
        MySharedPreferences.setQuickLoginToken(app, u.token);
        MySharedPreferences.setFirstStartApp(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = (MainActivity) ShellTestSupport.start(ShellTestSupport.waitForStarted(".MainActivity"));
        waitUntil(() -> Data.getUserId() == u.id && String.valueOf(u.id).equals(RongIMClient.getInstance().getCurrentUserId()));
        return main;
    }

    /** A call of the IM HTTP stand-in made as another user's client would. */
    public static JSONObject post(String name, String json) throws Exception {
        return new JSONObject(HttpUtil.post(IMApi.BASE_URL + "/im/" + name, json));
    }

    public static void befriend(Accounts.User a, Accounts.User b) throws Exception {
        post("addContacts", "{\"uid\":" + a.id + ",\"fuid\":" + b.id + "}");
        post("requestHandler", "{\"uid\":" + b.id + ",\"fuid\":" + a.id + ",\"op\":1}");
    }

    /**
     * Runs the main looper until cond holds (async work and HTTP replies land there), moving its
     * clock on, which the app's socket read loops wait for.
     */
    public static void waitUntil(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
