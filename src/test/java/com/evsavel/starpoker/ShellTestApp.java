package com.evsavel.starpoker;

import androidx.core.content.FileProvider;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.message.MessageManager;
import com.evsavel.starpoker.manager.MttManager;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.ControlChipsMsgManager;
import com.evsavel.starpoker.util.MessageTransfer;
import com.evsavel.starpoker.util.ScreenManager;
import com.evsavel.starpoker.util.login.LoginManager;
import com.zennebex.net.Registration;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: Robolectric makes a new Application for every test, but library statics live on in the
 * sandbox. MyApplication installs the default EventBus, which may happen once per process, so the
 * previous test's login and bus are dropped as it ends, and its activity stack and connections first. Used with @Config(application = ShellTestApp.class).
 */
public class ShellTestApp extends MyApplication {
    @Override
    public void onCreate() {
        // threads left from the previous test may ask for the default bus meanwhile: they wait
        synchronized (EventBus.class) {
            ScreenManager.popAllActivity();
            // their read loops were dropped with the looper queues: close them all, whatever Data names now
            Registration.clearLongRegs();
            Data.setUserId(0);
            Data.setCheckVersionData(null);
            stubserver.Main.startAll();
            // singletons that keep the previous test's application context
            clear(ContactsManager.class, "mContactsManager");
            clear(MessageManager.class, "sInstance");
            clear(ClubManager.class, "mClubManager");
            clear(GroupManager.class, "mGroupManager");
            clear(ControlChipsMsgManager.class, "manager");
            clear(MessageTransfer.class, "sMessageTransfer");
            clear(MttManager.class, "mttManager");
            clear(SngManager.class, "sngManager");
            clear(EventBus.class, "defaultInstance");
            try {
                Field inited = IMManager.class.getDeclaredField("mInited");
                inited.setAccessible(true);
                inited.set(IMManager.getInstance(), false);
                // the file provider's roots, which name the previous test's folders
                Field roots = FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((Map<?, ?>) roots.get(null)).clear();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        // the test is over: its login stops, and what its threads post late reaches a bus none of its activities are on
        synchronized (EventBus.class) {
            LoginManager.getInstance().forceStopLogin();
            clear(EventBus.class, "defaultInstance");
        }
        super.onTerminate();
    }

    private static void clear(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
