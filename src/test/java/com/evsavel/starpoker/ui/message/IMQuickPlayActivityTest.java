/*
 * Drives the club quick-play flow end to end against the stub server. A registered user opens the
 * quick-play screen for a freshly numbered club and taps create. The test fills in the room name
 * on the create screen, then reopens quick play and checks that the listed room matches what the
 * stub server stored. The test registers itself on the default EventBus just before tapping the
 * row, so onEnter records the IntoGameRoomEvent that the tap posts, and the last assertion reads
 * that recorded event.
 */
package com.evsavel.starpoker.ui.message;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bd.mobogame.im.event.IntoGameRoomEvent;
import com.bd.mobogame.im.storage.IMPreference;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.game.Room;
import stubserver.game.Rooms;

/** Quick play from a club chat creates a club room, lists it, and a tap asks to enter it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class IMQuickPlayActivityTest {
    /**
     * Set only by onEnter and null until an event arrives, so the final assertion throws if the
     * row tap posts nothing.
     */
    private IntoGameRoomEvent entered;

    @Subscribe
    public void onEnter(IntoGameRoomEvent e) {
        entered = e;
    }

    /**
     * Each call builds the activity through its setup lifecycle with the club id prefixed "club_",
     * group type 1 and the admin flag, giving a fresh screen.
     */
    private static IMQuickPlayActivity open(String club) {
        return Robolectric.buildActivity(IMQuickPlayActivity.class, new Intent().putExtra("ext_group_Id", "club_" + club)
                .putExtra("ext_group_type", 1).putExtra("ext_is_admin", true)).setup().get();
    }

    @Test
    public void createsAClubRoomListsItAndEntersIt() throws Exception {
        // The time-derived suffix is below 100000000, so repeated runs register different phones
        // on the stub server.
        Accounts.User u = Accounts.register("125" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "admin");
        Data.setUserId(u.id);
        // The user id is put in both Data and IMPreference before any screen opens.
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(u.id));
        String club = String.valueOf(System.nanoTime() % 100000);

        // Tapping create starts CreateGroupSetActivity; nextStarted hands back that intent so the
        // test can build the activity itself.
        open(club).findViewById(R.id.create_game_continer).performClick();
        CreateGroupSetActivity create = Robolectric.buildActivity(CreateGroupSetActivity.class, nextStarted()).setup().get();
        // The room is submitted only after the profile's chips have arrived in Data.
        assertTrue(waitUntil(() -> Data.getMydata().get("chips") != null));
        String name = "club" + club;
        ((EditText) create.findViewById(R.id.group_set_edit)).setText(name);
        create.findViewById(R.id.group_set_start).performClick();
        // The create screen finishing is taken as the sign that the room was accepted.
        assertTrue(waitUntil(create::isFinishing));

        IMQuickPlayActivity quick = open(club);
        ListView rooms = quick.findViewById(R.id.record_list);
        // A new quick-play screen is built so the list is loaded after the creation; exactly one
        // room is expected because the club number is fresh.
        assertTrue(waitUntil(() -> rooms.getAdapter().getCount() == 1));
        // The row's id string is parsed and used to look the room up in the stub server's store.
        Room room = Rooms.get(Integer.parseInt(((com.evsavel.starpoker.data.RoomInfoBean) rooms.getAdapter().getItem(0)).getId()));
        assertEquals(name, room.name);
        // The subscriber is registered only now, so nothing earlier can set entered.
        EventBus.getDefault().register(this);
        // The item listener runs with a null view at position 0, and the assertion right after
        // expects the event to have been delivered during this call.
        rooms.performItemClick(null, 0, 0);
        assertEquals(String.valueOf(room.id), entered.roomId);
    }
}
