/*
 * Robolectric tests of login and room entry. The test object registers on the default EventBus,
 * and each subscriber appends the events it cares about to a shared list. await polls that list
 * while idling the main looper, so events posted to the main thread get delivered. The tests log
 * in a visitor and then again by its user id, create a room over HTTP and enter and sit through
 * PokerReq, and feed a cut package from a local socket. tearDown unregisters the object and closes
 * the resource server after each test.
 */
package com.zennebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.login.LoginManager;
import com.evsavel.starpoker.util.login.LoginParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logins through LoginManager (login server, then resource server) and a room entered through
 * PokerReq (HTTP enter, then the game connection), against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class LoginThroughGameServerTest {

    /**
     * Subscribers may add from other threads while await loops over the list. The copy-on-write
     * list iterates over a snapshot and never throws ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<Object>();

    @Subscribe
    public void onEvent(CommClasses.LoginLoginServerInfo info) {
        events.add(info);
    }

    @Subscribe
    public void onEvent(CommClasses.LoginResourceServerInfo info) {
        events.add(info);
    }

    @Subscribe
    public void onEvent(Message msg) {
        // Only these two codes are kept: 1006 adds a marker string for await(String.class), and
        // 181 adds arg1 boxed as an Integer for await(Integer.class).
        if (msg.what == 1006) events.add("logged in");
        if (msg.what == 181) events.add(msg.arg1);
    }

    @Subscribe
    public void onEvent(CommClasses.EnterRoomData data) {
        events.add(data);
    }

    @Subscribe
    public void onEvent(CommClasses.SitDownData data) {
        events.add(data);
    }

    @Subscribe
    public void onEvent(CommonClasses.NetworkErrorInfo info) {
        // The enum value itself is stored, so await can find it by type; other error types are
        // ignored.
        if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) events.add(info.errorType);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        PokerReq.closeResourceServer();
    }

    /**
     * Returns the oldest matching event, so earlier ones must be cleared before waiting again. It
     * runs at most 200 rounds, each idling 100 ms of looper time and sleeping 50 ms of real time,
     * which is about 10 seconds, then it fails and lists what arrived.
     */
    private <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Object e : events) {
                if (type.isInstance(e)) return type.cast(e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + events);
    }

    @Test
    public void visitorLogsInAgainByItsId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().startLogin(new LoginParams(context, 0, "visitor-7", null, "Tess"));
        CommClasses.LoginLoginServerInfo first = await(CommClasses.LoginLoginServerInfo.class);
        assertEquals(0, first.success);
        assertEquals(0, await(CommClasses.LoginResourceServerInfo.class).success);
        assertEquals("logged in", await(String.class));
        // The resource server connection is looked up by the address the login reply gave, and it
        // must be open.
        Registration resource = Registration.getYetReg(new Object[] {first.resServerIp, first.resServerPort});
        assertTrue(resource != null && resource.socketIsConnect());

        // a visitor gets no quick-login token: it logs in again by its id
        assertEquals("", first.quickToken);
        // Without clearing, await would return the first login's events again.
        events.clear();
        LoginManager.getInstance().startLogin(new LoginParams(context, 0, String.valueOf(first.userId), null, null));
        CommClasses.LoginLoginServerInfo again = await(CommClasses.LoginLoginServerInfo.class);
        assertEquals(first.userId, again.userId);
        await(String.class);

        events.clear();
        LoginManager.getInstance().startLogin(new LoginParams(context, 10, "no-such-token", null, null));
        // An unknown token with login type 10 expects success code 5.
        assertEquals(5, await(CommClasses.LoginLoginServerInfo.class).success);
    }

    @Test
    public void roomIsEnteredOverHttpThenTheGameServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().startLogin(new LoginParams(context, 0, "visitor-8", null, "Rob"));
        int userId = await(CommClasses.LoginLoginServerInfo.class).userId;
        await(String.class);
        Data.setUserId(userId);
        // The room is created through the HTTP API, and its id is read from the JSON reply.
        String created = new String(new URL(Env.getHttpApiServerBase() + "api/room/create?user_id=" + userId
                + "&name=t&sb_chip=5&player_count=6").openStream().readAllBytes(), "UTF-8");
        int roomId = new JSONObject(created).getInt("room_id");

        PokerReq.requestAddRoom(context, null, 0, roomId, 0);
        // The Integer comes from message 181's arg1, and the game server port is read from Data.
        assertEquals(Integer.valueOf(0), await(Integer.class));
        assertEquals(9003, Data.getGameServer()[1]);

        // The request runs on a worker thread that is joined before waiting, and the reply arrives
        // as EnterRoomData.
        Thread t = new Thread(() -> PokerReq.reqEnterRoom(roomId, 0, -1, 0));
        t.start();
        t.join();
        CommClasses.EnterRoomData room = await(CommClasses.EnterRoomData.class);
        assertEquals(0, room.succeed);
        assertEquals(userId, room.ownerId);
        assertEquals(-1, room.playerSeatId);

        // Seat 2 is asked for, and the reply must show that seat and this user.
        Thread sit = new Thread(() -> PokerReq.reqSeatAction(1, 2, roomId, 0, "", "", false, 0));
        sit.start();
        sit.join();
        CommClasses.SitDownData seat = await(CommClasses.SitDownData.class);
        assertEquals(2, seat.seatId);
        assertEquals(userId, seat.userId);
        PokerReq.closeGameServer();
    }

    /** The game server's connection ends inside a package: the cut package is no message, the table hears of a drop. */
    @Test
    public void aPackageCutByTheConnectionEndingIsNotPosted() throws Exception {
        // The package is built whole, but all except its last two bytes are written below, so its
        // end never arrives.
        byte[] sit = I366PickUtil.packAll(new Object[][] {
                {1, 5000, 1}, {2, "", 2}, {3, "Tess", 2}, {4, 3, 1}, {5, 1, 0}, {6, 10001, 1}}, 1044, 0);
        // Port 0 picks a free port, and the socket listens only on loopback with a backlog of 1.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // Data has to point at the local socket before prepareGameServer connects.
            Data.setGameServer(new Object[] {"127.0.0.1", server.getLocalPort()});
            Thread t = new Thread(PokerReq::prepareGameServer);
            t.start();
            try (java.net.Socket conn = server.accept()) {
                conn.getOutputStream().write(sit, 0, sit.length - 2);
                conn.getOutputStream().flush();
                // The join happens while the connection is still open, and closing it afterwards
                // ends the stream mid-package.
                t.join();
            }
        }
        // After the disconnect is reported, no SitDownData may have been posted.
        await(CommonClasses.NetworkErrorInfo.ErrorType.class);
        for (Object e : events) assertTrue("cut package posted: " + e, !(e instanceof CommClasses.SitDownData));
        PokerReq.closeGameServer();
    }
}
