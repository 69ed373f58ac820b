/*
 * Tests the record screens that list a room's hands and a player's collected hands. Players are
 * seated and a hand is played on the stub game server over raw room sockets.
 * `RecordSpectrumActivity` is opened twice: by room id, where the first hand opens its web
 * play-back, and as the collected list, which must then show the hand under the name typed in the
 * share flow. `Data.setUserId` has to run before either screen is built, so both ask for the same
 * player's data.
 */
package com.evsavel.starpoker.ui.record;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.play.ShareSpectrumActivity;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.net.I366PickUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.game.Room;
import stubserver.game.Rooms;

/** The hands played in a room are listed; one is played back, named and collected, then shown among the collected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RecordSpectrumTest {

    /**
     * Packs the rows under one message code for the given user with `I366PickUtil.packAll`.
     * Flushes right away so the server sees each message before the next one is written.
     */
    private static void send(Socket s, int userId, int code, Object[][] rows) throws Exception {
        OutputStream out = s.getOutputStream();
        out.write(I366PickUtil.packAll(rows, code, userId));
        out.flush();
    }

    /** Takes a seat and buys in 200 over a room connection, as the table client does (44 enter, 45 sit, 57 buy-in). */
    private static Socket sit(int userId, Room room, int seat) throws Exception {
        // Each seated player needs its own connection to the room port; the returned socket stays
        // open until the test closes it at the end.
        Socket s = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        send(s, userId, 44, new Object[][]{{131, room.path, 1}, {132, room.id, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}});
        send(s, userId, 45, new Object[][]{{60, 1, 0}, {61, seat, 0}, {130, room.path, 1}, {131, room.id, 1}, {132, seat, 1}});
        send(s, userId, 57, new Object[][]{{60, seat, 0}, {130, 200, 1}, {131, room.path, 1}, {132, room.id, 1}});
        return s;
    }

    /**
     * Waits until the adapter holds at least `rows` items and fails the test if it never does;
     * returns the same list view the caller then inspects.
     */
    private static ListView shownList(Activity a, int rows) throws Exception {
        ListView list = a.findViewById(R.id.list_spectrum);
        assertTrue(waitUntil(() -> list.getAdapter().getCount() >= rows));
        return list;
    }

    @Test
    public void playedHandIsPlayedBackNamedAndCollected() throws Exception {
        // The "131" prefix plus the low eight digits of `nanoTime` gives each run its own phone
        // numbers; the three users are registered one after another.
        Accounts.User me = Accounts.register("131" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        Accounts.User other = Accounts.register("131" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "rival");
        Accounts.User owner = Accounts.register("131" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "host");
        // The owner creates the room but takes no seat, so only the two players below take part in
        // the hand.
        Room room = Rooms.create(Data.room_path_common, "spec" + me.id, owner.id, 1, 0, 9, 60);
        // Seats 0 and 1, each bought in for 200 by `sit`.
        Socket a = sit(me.id, room, 0), b = sit(other.id, room, 1);
        Socket host = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        send(host, owner.id, 44, new Object[][]{{131, room.path, 1}, {132, room.id, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}});
        send(host, owner.id, 67, new Object[][]{{131, room.path, 1}, {132, room.id, 1}});
        // both call (or check) whenever it is their turn; the server drops a call out of turn
        assertTrue(waitUntil(() -> {
            send(a, me.id, 47, new Object[][]{{60, 2, 0}, {131, 0, 1}, {132, 0, 1}, {133, 0, 1}});
            send(b, other.id, 47, new Object[][]{{60, 2, 0}, {131, 0, 1}, {132, 0, 1}, {133, 0, 1}});
            // The loop stops once the room's history has at least one finished hand.
            return room.history().size() >= 1;
        }));
        // Without this the record screens would ask for another user's hands and collection.
        Data.setUserId(me.id);

        // the room's hands, as RecordDataActivity opens them
        Intent byRoom = new Intent().putExtra("room_id", String.valueOf(room.id)).putExtra("type", 0);
        RecordSpectrumActivity hands = Robolectric.buildActivity(RecordSpectrumActivity.class, byRoom).setup().get();
        ListView list = shownList(hands, 1);
        // Tapping the first row starts `WebViewActivity` with the play-back page's url. That
        // intent is checked, and the page is then fetched straight from the stub server.
        list.performItemClick(null, 0, 0);
        Intent play = nextStarted();
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        String page = new String(readAll(new URL(play.getStringExtra("url")).openStream()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("rival") && page.contains("Board"));

        // the play page's share panel: "edit name", typed and confirmed with collect ticked
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, play).setup().get();
        web.findViewById(R.id.spectrum_share).performClick();
        Intent share = nextStarted();
        assertEquals(ShareSpectrumActivity.class.getName(), share.getComponent().getClassName());
        // Acts as if the share screen returned OK with `click_type` 1, which leads to the
        // name-editing dialog picked up on the next line.
        shadowOf(web).receiveResult(share, Activity.RESULT_OK,
                new Intent().putExtra("click_type", 1));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.spectrum_edit)).setText("bluff");
        edit.findViewById(R.id.spectrum_confirm).performClick();
        // Collecting the hand raises `spectrum_count` in the player's data to 1; this is polled
        // because the reply arrives asynchronously.
        assertTrue(waitUntil(() -> "1".equals(String.valueOf(Data.getMydata().get("spectrum_count")))));

        // the collected hands, as the profile tab opens them
        Intent collected = new Intent().putExtra("room_id", "0").putExtra("type", 1);
        // Room id "0" with type 1 asks for the player's collection rather than one room's hands.
        RecordSpectrumActivity mine = Robolectric.buildActivity(RecordSpectrumActivity.class, collected).setup().get();
        ListView kept = shownList(mine, 1);
        assertEquals(1, kept.getAdapter().getCount());
        // The row is rebuilt from the adapter on each poll, so the typed name "bluff" is seen once
        // the list has it.
        assertTrue(waitUntil(() -> {
            android.view.View row = kept.getAdapter().getView(0, null, kept);
            return "bluff".equals(((TextView) row.findViewById(R.id.hand_index)).getText().toString());
        }));
        // The three room connections are closed only after every check has passed.
        a.close();
        b.close();
        host.close();
    }

    /**
     * The try-with-resources closes the stream even when reading fails.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }
}
