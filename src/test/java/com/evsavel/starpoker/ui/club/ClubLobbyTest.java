/*
 * Checks the club lobby and the Play tab against rooms created in the stub Rooms registry. Each
 * test first calls newUser, which sets the user field, and then quickLogin, which depends on that
 * field. The test clicks through the tabs and polls list adapters through the lists helpers until
 * the expected room names appear or disappear. The room names embed the user id, so rooms left
 * behind by other tests never match.
 */
package com.evsavel.starpoker.ui.club;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.data.RoomInfoBean;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.game.Room;
import stubserver.game.Rooms;

/** The club tab's lobby lists the open rooms of the chosen game type; the Play tab lists the user's rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ClubLobbyTest {

    /**
     * Shortcut for the lobby's gambling list.
     */
    private static boolean lists(MainActivity main, String name) {
        return lists(main, R.id.listview_gambling_list, name);
    }

    /**
     * Returns false instead of throwing when the list is not inflated yet or has no adapter, so it
     * can be polled before the tab is shown. Rows that are not RoomInfoBean are skipped.
     */
    private static boolean lists(MainActivity main, int listId, String name) {
        ListView list = main.findViewById(listId);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RoomInfoBean && name.equals(((RoomInfoBean) item).getRoom_name())) return true;
        }
        return false;
    }

    /**
     * Set by newUser and read by quickLogin and by the room names; each test must call newUser
     * first.
     */
    private Accounts.User user;

    private Accounts.User newUser() {
        // The assignment both stores the new account in the field and returns it.
        return user = Accounts.register("136" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob");
    }

    /**
     * Writes the token and start flags before building the splash, which reads them, and returns
     * once Data holds this user's id.
     */
    private MainActivity quickLogin() throws Exception {
        Accounts.startSession(user);
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), user.token);
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = (MainActivity) ShellTestSupport.start(ShellTestSupport.waitForStarted(".MainActivity"));
        assertTrue(waitUntil(() -> Data.getUserId() == user.id));
        return main;
    }

    @Test
    public void lobbyListsPublicRoomsByGameType() throws Exception {
        newUser();
        MainActivity main = quickLogin();

        // The "kind" setting decides which lobby tab lists a room: "0" rooms appear under the
        // default tab and "1" rooms under the omaha tab.
        Room holdem = Rooms.create(0, "holdem" + user.id, 1, 5, 0, 9, 60);
        holdem.settings.put("kind", "0");
        Room omaha = Rooms.create(1, "omaha" + user.id, 1, 5, 0, 9, 60);
        omaha.settings.put("kind", "1");

        ((RadioGroup) main.findViewById(R.id.tab_menu)).getChildAt(1).performClick();
        // The condition is already true; the call only lets queued main-thread work run so the tab
        // switch settles before the next click.
        waitUntil(() -> true);
        main.findViewById(R.id.rb_club_gambling).performClick();
        assertTrue(waitUntil(() -> lists(main, holdem.name)));
        // The omaha room must not leak into the default tab's list.
        assertTrue(!lists(main, omaha.name));

        main.findViewById(R.id.group_set_tab_omaha).performClick();
        // Both conditions are polled together because the list is replaced only when the omaha
        // reply arrives.
        assertTrue(waitUntil(() -> lists(main, omaha.name) && !lists(main, holdem.name)));
        // a cash room's row: players seated of its seats, and its buy-in (100 big blinds)
        ListView rooms = main.findViewById(R.id.listview_gambling_list);
        int at = 0;
        while (!omaha.name.equals(((RoomInfoBean) rooms.getAdapter().getItem(at)).getRoom_name())) at++;
        // Nobody has sat down yet, so the row shows 0 seated out of the 9 seats the room was
        // created with.
        assertEquals("0/9", ((TextView) rooms.getAdapter().getView(at, null, rooms).findViewById(R.id.room_players)).getText().toString());
        assertEquals("1000", ((TextView) rooms.getAdapter().getView(at, null, rooms).findViewById(R.id.room_antes)).getText().toString());

        // This room is created after the lobby is shown, so it is only seen because clicking the
        // sng tab fetches a fresh list.
        Room sng = Rooms.create(4, "sng" + user.id, 1, 10, 0, 6, 0);
        sng.settings.put("kind", "sng");
        // This charge is what the row shows as the fee.
        sng.settings.put("charge", 1000);
        main.findViewById(R.id.group_set_tab_sng).performClick();
        assertTrue(waitUntil(() -> lists(main, sng.name) && !lists(main, omaha.name)));

        // its row shows its fee; its lobby shows the fee and a tenth, which signing up takes
        ListView list = main.findViewById(R.id.listview_gambling_list);
        int row = 0;
        while (!sng.name.equals(((RoomInfoBean) list.getAdapter().getItem(row)).getRoom_name())) row++;
        assertEquals("1000", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.room_bland)).getText().toString());
        list.performItemClick(null, row, row);
        Activity lobby = ShellTestSupport.start(ShellTestSupport.waitForStarted(".CreateGroupPendingSngActivity"));
        // The fee plus a tenth of it: 1000 + 1000/10 = "1000+100".
        assertEquals("1000+100", ((TextView) lobby.findViewById(R.id.sng_pending_apply_cost)).getText().toString());
        // The chip count is taken before signing up, so the debit of 1000 + 100 = 1100 can be
        // checked afterwards.
        int chips = user.chips;
        lobby.findViewById(R.id.sng_pending_start_apply).performClick();
        assertTrue(waitUntil(() -> sng.applicants.contains(user.id)));
        assertEquals(chips - 1100, user.chips);
    }

    @Test
    public void leavingWhileTheLobbyLoadsDoesNotCrash() throws Exception {
        newUser();
        quickLogin();
        // A separate controller is built so this MainActivity's lifecycle can be driven down to
        // destroy.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) c.get().findViewById(R.id.tab_menu)).getChildAt(1).performClick();
        c.get().findViewById(R.id.rb_club_gambling).performClick();
        // Polled because the omaha tab view only exists once the gambling page has been inflated.
        assertTrue(waitUntil(() -> c.get().findViewById(R.id.group_set_tab_omaha) != null));
        // the omaha list is asked for, and the screen is closed before the reply arrives
        c.get().findViewById(R.id.group_set_tab_omaha).performClick();
        // The screen is torn down while the omaha request is still outstanding; the test passes if
        // handling the late reply throws nothing.
        c.pause().stop().destroy();
        // the reply is handled while the main looper runs on
        long end = System.currentTimeMillis() + 2000;
        // Waits two seconds of wall time while the looper keeps running; the result is ignored
        // because the condition only marks time.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void playTabListsTheRoomsIMadeOrSatIn() throws Exception {
        newUser();
        MainActivity main = quickLogin();
        // The third argument is the room's maker. Using user.id makes this room one the user made,
        // while "other" is neither made nor joined by the user.
        Room mine = Rooms.create(0, "mine" + user.id, user.id, 1, 0, 9, 60);
        mine.settings.put("kind", "0");
        Room sng = Rooms.create(4, "theirs" + user.id, 1, 10, 0, 6, 0);
        sng.settings.put("kind", "sng");
        // Adding the user as an applicant is what makes the sng room count as one the user sat in.
        sng.applicants.add(user.id);
        Room other = Rooms.create(0, "other" + user.id, 1, 1, 0, 9, 60);
        other.settings.put("kind", "0");

        ((RadioGroup) main.findViewById(R.id.tab_menu)).getChildAt(2).performClick();
        assertTrue(waitUntil(() -> lists(main, R.id.play_center_my_game_lv, mine.name) && lists(main, R.id.play_center_my_game_lv, sng.name)));
        assertTrue(!lists(main, R.id.play_center_my_game_lv, other.name));
    }
}
