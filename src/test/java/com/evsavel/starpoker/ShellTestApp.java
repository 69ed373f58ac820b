package com.evsavel.starpoker;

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
        // threads left from the previous test may ask for the default bus meanwhile: they wait
        synchronized (EventBus.class) {
            ScreenManager.popAllActivity();
            LoginManager.getInstance().forceStopLogin();
            PokerReq.closeResourceServer();
            PokerReq.closeGameServer();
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
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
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
