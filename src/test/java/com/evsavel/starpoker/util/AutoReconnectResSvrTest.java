/*
 * Checks that AutoReconnectResSvr brings the resource-server connection back after it drops. A
 * user logs in with a quick-login token that is also saved in preferences, and the watch is
 * started. The current Registration for the resource server is then closed, and the main looper is
 * advanced 11 seconds so the watch's delayed work runs. The test passes when a different,
 * connected Registration takes its place.
 */
package com.evsavel.starpoker.util;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.login.LoginManager;
import com.evsavel.starpoker.util.login.LoginParams;
import com.velvolio.sdk.MD5Util;
import com.zennebex.net.Registration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.Accounts;

/** After the resource server connection drops, the 10 s watch logs in again with the saved token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class AutoReconnectResSvrTest {

    /**
     * True only when the resource server has a registration, it is a different object from the one
     * passed in, and its socket is connected. Passing null drops the "different" condition, so any
     * live connection counts.
     */
    private static boolean connected(Registration not) {
        Registration r = Registration.getYetReg(Data.getResourceServer());
        return r != null && r != not && r.socketIsConnect();
    }

    @Test
    public void droppedResourceConnectionIsRestored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.User u = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "dan");
        Accounts.startSession(u);
        // The token is saved before the watch starts, because the reconnect logs in again with the
        // saved token.
        MySharedPreferences.setQuickLoginToken(app, u.token);
        LoginManager.getInstance().startLogin(new LoginParams(app, 10, u.token, null, null));
        assertTrue(waitUntil(() -> connected(null)));

        // The watch is started while the connection is still up, and the drop comes afterwards.
        new AutoReconnectResSvr(app).startRun();
        final Registration dropped = Registration.getYetReg(Data.getResourceServer());
        dropped.close();
        // Advancing the main looper by 11 s runs every delayed main-thread task due within that
        // time, which takes in one 10 s period of the watch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Comparing against the closed object makes sure a fresh connection was made, not that the
        // old one was merely still listed.
        assertTrue(waitUntil(() -> connected(dropped)));
    }
}
