package com.evsavel.starpoker;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.ScreenManager;
import com.evsavel.starpoker.util.login.LoginManager;
import com.zennebex.net.PokerReq;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Test helper: Robolectric makes a new Application for every test, but library statics live on in the
 * sandbox. MyApplication installs the default EventBus, which may happen once per process, so the
 * previous test's bus, activity stack, login and connections are dropped first. Used with @Config(application = ShellTestApp.class).
 */
public class ShellTestApp extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field f = EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ScreenManager.popAllActivity();
        LoginManager.getInstance().forceStopLogin();
        PokerReq.closeResourceServer();
        Data.setUserId(0);
        Data.setCheckVersionData(null);
        stubserver.Main.startAll();
        super.onCreate();
    }
}
