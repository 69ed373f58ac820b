/*
 * Exercises CreateGroupSetActivity under Robolectric against the in-process Accounts, Rooms,
 * GameServer and HttpApiServer classes, and checks what each form creates on the server side. Most
 * tests register a fresh user with open, fill one game-type tab and press start through createOn.
 * They then read the result back from Rooms, from the user's Accounts record and from the next
 * Intent returned by nextStarted. Data, Accounts and Rooms hold static state across tests, so each
 * room gets a name made unique with System.nanoTime.
 */
package com.evsavel.starpoker.ui.play;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.utils.HttpUtil;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.util.Env;
import com.velvolio.sdk.MD5Util;
import com.zennebex.net.I366PickUtil;
import com.yswl.ypk.R;

import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.game.Room;
import stubserver.game.Rooms;
import stubserver.http.HttpApiServer;

/** Create a room from CreateGroupSetActivity, per game type, against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class CreateGroupSetActivityTest {

    /**
     * Registers a user named "137" followed by nanoTime modulo 100000000, so at most eight more
     * digits, with the MD5 of "pw". It sets his chips and the current user id before the activity
     * is built, then fails the test unless Data's mydata comes to hold a chips entry.
     */
    private static CreateGroupSetActivity open(int chips) throws Exception {
        Accounts.User u = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "owner");
        u.chips = chips;
        Data.setUserId(u.id);
        CreateGroupSetActivity a = Robolectric.buildActivity(CreateGroupSetActivity.class).setup().get();
        assertTrue(waitUntil(() -> Data.getMydata() != null && Data.getMydata().get("chips") != null));
        return a;
    }

    /**
     * Any tab id not matched below falls through to commonFragment. The result is null if no room
     * with this name appears, because made[0] is only filled inside the wait.
     */
    private static Room createOn(CreateGroupSetActivity a, int tab, String name) throws Exception {
        a.findViewById(tab).performClick();
        waitUntil(() -> true);
        android.app.Fragment page = tab == R.id.group_set_tab_omaha ? a.omahaFragment
                : tab == R.id.group_set_tab_aof ? a.afCommonFragment
                : tab == R.id.group_set_tab_short ? a.shortFragment
                : tab == R.id.group_set_tab_pineapple ? a.pineappleFragment : a.commonFragment;
        ((EditText) page.getView().findViewById(R.id.group_set_edit)).setText(name);
        // Pages without group_set_bet_seekbar return null here and keep their default ante.
        android.widget.SeekBar ante = page.getView().findViewById(R.id.group_set_bet_seekbar);
        if (ante != null) ante.setProgress(1);
        a.findViewById(R.id.group_set_start).performClick();
        // A one-element array lets the lambda store the match, since it can only capture
        // effectively final locals. The wait also needs the activity to be finishing, so the room
        // and the closing of the form are checked together.
        Room[] made = new Room[1];
        waitUntil(() -> {
            for (Room r : Rooms.all()) {
                if (r.name.equals(name)) made[0] = r;
            }
            return made[0] != null && a.isFinishing();
        });
        return made[0];
    }

    @Test
    public void createsARoomPerGameTypeAndOpensThePendingRoom() throws Exception {
        // kinds is read by index alongside tabs. Common and short both expect kind "0" and differ
        // only in shortCard, checked below.
        String[] kinds = {"0", "0", "1", "2", "aof"};
        int[] tabs = {R.id.group_set_tab_common, R.id.group_set_tab_short, R.id.group_set_tab_omaha,
                R.id.group_set_tab_pineapple, R.id.group_set_tab_aof};
        for (int i = 0; i < tabs.length; i++) {
            // Every pass needs a new activity and user with 10000 chips, because a successful
            // createOn finishes the activity.
            CreateGroupSetActivity a = open(10000);
            Room room = createOn(a, tabs[i], "table" + i + System.nanoTime());
            assertNotNull(room);
            assertEquals(kinds[i], room.settings.get("kind"));
            assertEquals(1, room.smallBlind); // the lowest blinds, 1/2
            // getOrDefault makes a room without a shortCard setting count as 0, so only the short
            // tab must carry 1.
            assertEquals(tabs[i] == R.id.group_set_tab_short ? 1 : 0, room.settings.getOrDefault("shortCard", 0));
            if (tabs[i] == R.id.group_set_tab_pineapple) assertEquals(1, Data.getCreateRoomData().get("mode")); // the normal mode, as the table titles it
            Intent next = nextStarted();
            assertEquals(CreateGroupPendingActivity.class.getName(), next.getComponent().getClassName());
            // The ante extra is only checked when the room has a positive ante; the ante bar is
            // set only where the page has one.
            if (room.ante > 0) assertEquals(room.ante, next.getIntExtra("group_bet", 0)); // the pending room's ante line
        }
    }

    @Test
    public void createsAnSngAndOpensItsLobby() throws Exception {
        CreateGroupSetActivity a = open(10000);
        // The SNG tab uses its own fragment and edit id, and start leads to
        // CreateGroupPendingSngActivity rather than the ordinary pending screen.
        a.findViewById(R.id.group_set_tab_sng).performClick();
        waitUntil(() -> true);
        String name = "sng" + System.nanoTime();
        ((EditText) a.sngFragment.getView().findViewById(R.id.sng_group_set_edit)).setText(name);
        a.findViewById(R.id.group_set_start).performClick();
        assertTrue(waitUntil(a::isFinishing));
        Intent lobby = nextStarted();
        assertEquals(CreateGroupPendingSngActivity.class.getName(), lobby.getComponent().getClassName());
        // The lobby is built from the captured Intent; its room_id extra finds the Rooms entry and
        // the lobby shows the typed name.
        CreateGroupPendingSngActivity sng = Robolectric.buildActivity(CreateGroupPendingSngActivity.class, lobby).setup().get();
        assertEquals("sng", Rooms.get(lobby.getIntExtra("room_id", 0)).settings.get("kind"));
        assertEquals(name, ((android.widget.TextView) sng.findViewById(R.id.sng_pending_game_name)).getText().toString());
    }

    @Test
    public void aClubRoomOpenToATribeChargesItsFee() throws Exception {
        // The club is created with a plain JSON body, while the tribe request goes through
        // dataEncrypt. The returned clubId is used without its first five characters, both in the
        // tribe request and as the activity's group id.
        Accounts.User u = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "admin");
        Data.setUserId(u.id);
        String club = new JSONObject(HttpUtil.post(HttpApiServer.BASE + "api/im/createClub", "{\"user_id\":" + u.id
                + ",\"club_name\":\"c" + u.id + "\"}")).getJSONObject("data").getString("clubId").substring(5);
        HttpUtil.post(HttpApiServer.BASE + "api/tribe/new", DataFetcher.getInstance(RuntimeEnvironment.getApplication())
                .dataEncrypt("{\"creator\":" + u.id + ",\"club_id\":" + club + ",\"tribe_name\":\"t" + u.id + "\"}"));
        CreateGroupSetActivity a = Robolectric.buildActivity(CreateGroupSetActivity.class, new Intent()
                .putExtra(CreateGroupSetActivity.EXTRA_GROUP_ID, club).putExtra(CreateGroupSetActivity.EXTRA_GROUP_TYPE, 1)
                .putExtra(CreateGroupSetActivity.EXTRA_IS_ADMIN, true)).setup().get();
        View tribe = a.commonFragment.getView().findViewById(R.id.rb_tribe_one);
        // Clicking too early would act before the tribe option is visible and before idou is
        // loaded for the fee check.
        assertTrue(waitUntil(() -> tribe.isShown() && Data.getMydata().get("idou") != null));
        tribe.performClick();
        assertEquals("100", ((TextView) a.commonFragment.getView().findViewById(R.id.group_set_jewel_cost_count)).getText().toString());
        // Balances and the form's fee are read before creation, because u is compared after
        // createOn. For example, a shown fee of 20 on 500 chips must leave 480 chips and 100 less
        // idou.
        int idou = u.idou, chips = u.chips;
        int fee = Integer.parseInt(((TextView) a.commonFragment.getView().findViewById(R.id.group_set_gold_cost_count)).getText().toString());
        Room room = createOn(a, R.id.group_set_tab_common, "tribe" + System.nanoTime());
        // the tribe's fee comes out of his idou, the room fee the form shows out of his chips
        assertEquals(idou - 100, u.idou);
        assertEquals(chips - fee, u.chips);
        assertEquals(fee, Data.getCreateRoomData().get("charge"));
        // The room records the club id as its source_id string.
        assertEquals(club, room.settings.get("source_id"));
    }

    @Test
    public void theFeeShownAfterMovingTheBuyInRangeIsTheFeeTaken() throws Exception {
        CreateGroupSetActivity a = open(10000);
        android.view.ViewGroup range = a.commonFragment.getView().findViewById(R.id.group_set_area6);
        // The last child of group_set_area6 is taken as the range bar. A press at x 0 and a
        // release at half its width must raise iSmallBring above 1 before the fee is read.
        View bar = range.getChildAt(range.getChildCount() - 1);
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 1, 0));
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
        assertTrue(a.commonFragment.iSmallBring > 1);
        int fee = Integer.parseInt(((TextView) a.commonFragment.getView().findViewById(R.id.group_set_gold_cost_count)).getText().toString());
        Accounts.User u = Accounts.get(Data.getUserId());
        createOn(a, R.id.group_set_tab_common, "range" + System.nanoTime());
        // The fee shown after the move must equal the chips taken from the 10000 given by open.
        assertEquals(10000 - fee, u.chips);
    }

    @Test
    public void ownerStartsTheGameFromThePendingRoom() throws Exception {
        CreateGroupSetActivity a = open(10000);
        Room room = createOn(a, R.id.group_set_tab_common, "pending" + System.nanoTime());
        CreateGroupPendingActivity pending = Robolectric.buildActivity(CreateGroupPendingActivity.class, nextStarted()).setup().get();
        assertTrue(waitUntil(() -> pending.findViewById(R.id.create_group_start_game).isShown()));
        // another player opens the room's pending screen (66): the owner's count follows
        Socket other = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        other.getOutputStream().write(I366PickUtil.packAll(new Object[][] {{60, 0, 0}, {130, room.id, 1}}, 66,
                Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "guest").id));
        TextView people = (TextView) pending.findViewById(R.id.group_pending_people);
        assertTrue(waitUntil(() -> "2".equals(people.getText().toString())));
        other.close();
        // sharing the room to WeChat friends draws the room's card first
        pending.findViewById(R.id.group_share_tip_text).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, nextStarted()).setup().get();
        share.findViewById(R.id.wechat_friends).performClick();
        assertTrue(share.isFinishing());
        pending.findViewById(R.id.create_group_start_game).performClick();
        Intent[] game = new Intent[1];
        // The assignment inside the condition keeps the first non-null Intent for the checks
        // below.
        assertTrue(waitUntil(() -> (game[0] = nextStarted()) != null));
        assertEquals(GameActivity.class.getName(), game[0].getComponent().getClassName());
        assertTrue(room.isStarted());
    }

    @Test
    public void insuranceHelpIsAPageOfThisMachine() throws Exception {
        CreateGroupSetActivity a = open(10000);
        a.commonFragment.getView().findViewById(R.id.group_set_insurance_help).performClick();
        // The help opens a dialog whose WebView is inspected through its shadow for the last
        // loaded URL.
        String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.web_content)).getLastLoadedUrl();
        assertEquals(Env.getHttpApiServerBase() + "insurance.html", url);
        // The URL is really fetched; the \A delimiter makes Scanner return the whole body as one
        // token.
        assertTrue(new Scanner(new URL(url).openStream()).useDelimiter("\\A").next().startsWith("<!DOCTYPE html"));
    }

    @Test
    public void emptyNameOrTooFewChipsCreatesNothing() throws Exception {
        // Zero chips, and the room count is taken before any click. The first press has an empty
        // name, the second a name but no chips; neither may finish the form or add a room.
        CreateGroupSetActivity a = open(0);
        int before = Rooms.all().size();
        a.findViewById(R.id.group_set_start).performClick();
        waitUntil(() -> true);
        ((EditText) a.commonFragment.getView().findViewById(R.id.group_set_edit)).setText("no chips");
        a.findViewById(R.id.group_set_start).performClick();
        waitUntil(() -> true);
        assertFalse(a.isFinishing());
        assertEquals(before, Rooms.all().size());
    }
}
