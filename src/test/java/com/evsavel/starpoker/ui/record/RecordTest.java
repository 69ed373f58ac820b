package com.evsavel.starpoker.ui.record;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.RecordActivity;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.net.I366PickUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.Socket;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.game.Room;
import stubserver.game.Rooms;

/**
 * R1: the rooms a player bought into are listed in the records, and a room's detail shows every
 * player; R2: the statistics tab counts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RecordTest {

    /** Takes a seat and buys in over a room connection, as the table client does (44 enter, 45 sit, 57 buy-in). */
    private static Socket sit(int userId, Room room, int seat, int buyIn) throws Exception {
        Socket socket = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        OutputStream out = socket.getOutputStream();
        out.write(I366PickUtil.packAll(new Object[][]{{131, room.path, 1}, {132, room.id, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}}, 44, userId));
        out.write(I366PickUtil.packAll(new Object[][]{{60, 1, 0}, {61, seat, 0}, {130, room.path, 1}, {131, room.id, 1}, {132, seat, 1}}, 45, userId));
        out.write(I366PickUtil.packAll(new Object[][]{{60, seat, 0}, {130, buyIn, 1}, {131, room.path, 1}, {132, room.id, 1}}, 57, userId));
        out.flush();
        return socket;
    }

    @Test
    public void listsThePlayedRoomAndShowsItsPlayers() throws Exception {
        Accounts.User me = Accounts.register("130" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        Accounts.User other = Accounts.register("130" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "rival");
        Room room = Rooms.create(Data.room_path_common, "rec" + me.id, me.id, 1, 0, 9, 60);
        Socket a = sit(me.id, room, 0, 200);
        Socket b = sit(other.id, room, 1, 200);
        assertTrue(waitUntil(() -> room.takeIn(me.id) == 200 && room.takeIn(other.id) == 200));
        Data.setUserId(me.id);

        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertTrue(waitUntil(() -> "1".equals(((TextView) records.findViewById(R.id.txt_total_cnt)).getText().toString())));
        records.findViewById(R.id.rb_record_statistics).performClick();
        ListView[] list = new ListView[1];
        assertTrue(waitUntil(() -> (list[0] = records.findViewById(R.id.record_common_list)) != null
                && list[0].getAdapter() != null
                && list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() > 0));
        list[0].performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals(RecordDataActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(room.id), detail.getStringExtra("room_id"));

        RecordDataActivity data = Robolectric.buildActivity(RecordDataActivity.class, detail).setup().get();
        assertTrue(waitUntil(() -> "400".equals(((TextView) data.findViewById(R.id.all_buy_in)).getText().toString())));
        ListView players = data.findViewById(R.id.record_list);
        assertEquals(2, players.getAdapter().getCount() - players.getHeaderViewsCount());
        a.close();
        b.close();
    }
}
