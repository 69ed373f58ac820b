/*
 * Exercises controlled buy-ins and the store of pending buy-in messages. In the first two tests
 * the owner logs in and a room is created with takeInControl on. The test then writes three
 * packets as the player over a raw socket to the stub game server, and the owner's request screen
 * or table badge must show the waiting buy-in. The last two tests call
 * MessageTransfer.getInstance() and then post ControlChipsMsg events straight onto the EventBus.
 * They check that ControlChipsMsgManager keeps every pushed message and that the request screen's
 * row count never drops while reloads race the saves.
 */
package com.evsavel.starpoker.ui.club;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.util.ControlChipsMsgManager;
import com.evsavel.starpoker.util.MessageTransfer;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.I366PickUtil;
import com.zennebex.net.PokerReq;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.Socket;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.game.Room;
import stubserver.game.Rooms;

/** A buy-in waiting for approval reaches the owner's message list; allowing it there seats the chips at the table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ControlChipsRequestTest {

    @Test
    public void ownerAllowsAWaitingBuyIn() throws Exception {
        // Two accounts are needed: the owner logs in through the app, and the player only speaks
        // over the raw socket.
        Accounts.User owner = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "boss");
        Accounts.User player = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "joe");
        Accounts.startSession(owner);
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), owner.token);
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShellTestSupport.start(ShellTestSupport.waitForStarted(".MainActivity"));
        assertTrue(waitUntil(() -> Data.getUserId() == owner.id));

        // With takeInControl set, the room holds a buy-in for the owner's approval instead of
        // seating the chips at once.
        Room room = Rooms.create(Data.room_path_common, "ctl" + owner.id, owner.id, 1, 0, 9, 60);
        room.takeInControl = true;
        // A raw socket to the stub room port makes the player's requests arrive from outside the
        // app, as another device's would.
        Socket s = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        OutputStream out = s.getOutputStream();
        // Three packets built by packAll are sent in this order with the player's id. The third
        // carries 300, the amount that is seated once the buy-in is allowed.
        out.write(I366PickUtil.packAll(new Object[][]{{131, room.path, 1}, {132, room.id, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}}, 44, player.id));
        out.write(I366PickUtil.packAll(new Object[][]{{60, 1, 0}, {61, 2, 0}, {130, room.path, 1}, {131, room.id, 1}, {132, 2, 1}}, 45, player.id));
        out.write(I366PickUtil.packAll(new Object[][]{{60, 2, 0}, {130, 300, 1}, {131, room.path, 1}, {132, room.id, 1}}, 57, player.id));
        // Flushing makes sure all three packets have left before the screen starts polling.
        out.flush();

        // opened as the message tab opens it, by name
        ControlChipsRequestActivity msgs = Robolectric.buildActivity(ControlChipsRequestActivity.class).setup().get();
        ListView list = msgs.findViewById(R.id.requests_list);
        // The request reaches the list asynchronously, so the test polls until exactly one row is
        // shown.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 1));
        // Before approval nothing is seated for the player.
        assertEquals(0, room.takeIn(player.id));
        View row = list.getAdapter().getView(0, null, list);
        // a waiting request offers allow and deny, not the expired note
        assertEquals(View.GONE, ((View) row.findViewById(R.id.result).getParent()).getVisibility());
        row.findViewById(R.id.allow).performClick();
        // After allow, the player holds 300 at the table and the request leaves the list.
        assertTrue(waitUntil(() -> room.takeIn(player.id) == 300 && list.getAdapter().getCount() == 0));
        // With its last request handled, the screen closes itself.
        assertTrue(msgs.isFinishing());
        s.close();
    }

    /** The owner sits at one of his tables while a buy-in waits at his other room: his table's badge shows it, as its list (201) does. */
    @Test
    public void aBuyInAtTheOwnersOtherRoomReachesHisTable() throws Exception {
        Accounts.User owner = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "boss");
        Accounts.User player = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "joe");
        Accounts.startSession(owner);
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), owner.token);
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = ShellTestSupport.start(ShellTestSupport.waitForStarted(".MainActivity"));
        assertTrue(waitUntil(() -> Data.getUserId() == owner.id));

        Room table = Rooms.create(Data.room_path_common, "a" + owner.id, owner.id, 1, 0, 9, 60);
        Room other = Rooms.create(Data.room_path_common, "b" + owner.id, owner.id, 1, 0, 9, 60);
        other.takeInControl = true;
        // Joins the owner to the first room. The check compares ids as strings, so the number type
        // stored under room_id in the reply map does not matter.
        PokerReq.requestAddRoom(main, new HttpRequestStatusListener(main), Data.room_path_common, table.id, 0);
        assertTrue(waitUntil(() -> Data.getCreateRoomData() != null && String.valueOf(table.id).equals(String.valueOf(Data.getCreateRoomData().get("room_id")))));
        // Launches the table screen from the room data just stored by the join reply.
        StartGameUtil.startGame(main, GameActivity.class);
        Activity game = ShellTestSupport.start(ShellTestSupport.waitForStarted(".GameActivity"));
        // Waits until the stub room sees the owner present, so the badge check below happens while
        // he is seated.
        assertTrue(waitUntil(() -> table.present().contains(owner.id)));

        Socket s = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        OutputStream out = s.getOutputStream();
        // The same three packets as above, but aimed at the other room's path and id.
        out.write(I366PickUtil.packAll(new Object[][]{{131, other.path, 1}, {132, other.id, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}}, 44, player.id));
        out.write(I366PickUtil.packAll(new Object[][]{{60, 1, 0}, {61, 2, 0}, {130, other.path, 1}, {131, other.id, 1}, {132, 2, 1}}, 45, player.id));
        out.write(I366PickUtil.packAll(new Object[][]{{60, 2, 0}, {130, 300, 1}, {131, other.path, 1}, {132, other.id, 1}}, 57, player.id));
        out.flush();
        View badge = game.findViewById(R.id.table_new_msg);
        assertTrue(waitUntil(() -> badge.getVisibility() == View.VISIBLE));
        s.close();
        // Closes the app's game-server connection that the table opened.
        PokerReq.closeGameServer();
    }

    @Test
    public void buyInsPushedTogetherAreAllKept() throws Exception {
        // Creates the transfer singleton before anything is posted, so it exists when the messages
        // arrive.
        MessageTransfer.getInstance();
        for (int i = 0; i < 8; i++) {
            CommClasses.ControlChipsMsg msg = new CommClasses.ControlChipsMsg();
            // Each message gets a distinct msgId (0 to 7) and chips of 650 + i (650 to 657), so no
            // two are alike.
            msg.message = "{\"list\":[{\"msgId\":\"" + i + "\",\"chips\":" + (650 + i) + "}]}";
            EventBus.getDefault().post(msg);
        }
        // All eight must be kept even though they were posted back to back.
        assertTrue(waitUntil(() -> ControlChipsMsgManager.getInstance(RuntimeEnvironment.getApplication()).getModels().size() == 8));
    }

    @Test
    public void theScreenKeepsItsRowsWhileBuyInsArrive() throws Exception {
        MessageTransfer.getInstance();
        // The screen is built first so it is live while the pushes arrive.
        ControlChipsRequestActivity msgs = Robolectric.buildActivity(ControlChipsRequestActivity.class).setup().get();
        ListView list = msgs.findViewById(R.id.requests_list);
        // Holds the highest row count seen so far; each check requires the current count to be at
        // least that.
        int shown = 0;
        for (int i = 0; i < 20; i++) {
            CommClasses.ControlChipsMsg msg = new CommClasses.ControlChipsMsg();
            msg.message = "{\"list\":[{\"msgId\":\"" + i + "\",\"chips\":" + (650 + i) + "}]}";
            EventBus.getDefault().post(msg);
            // the screen reloads the store (3024) while the push is being saved, and keeps every row
            for (int k = 0; k < 20; k++) {
                // Twenty reload events follow each push, and the count is checked after every one.
                EventBus.getDefault().post(Message.obtain(null, 3024));
                assertTrue(list.getAdapter().getCount() >= shown);
                shown = list.getAdapter().getCount();
            }
        }
    }
}
