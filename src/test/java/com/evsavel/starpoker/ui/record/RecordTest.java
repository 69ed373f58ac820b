/*
 * Tests the record screens against the stub servers. Each test registers fresh users and builds a
 * room, either directly in `Rooms` or through the stub HTTP API. Players take seats over raw room
 * sockets or `TableBot`s, and each test waits until the server holds the buy-ins or a finished
 * hand. It then sets `Data`'s user id and builds the record activities with Robolectric, checking
 * their texts, list counts and the intents their rows start.
 */
package com.evsavel.starpoker.ui.record;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.RecordActivity;
import com.evsavel.starpoker.ui.pokertable.TableBot;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.net.I366PickUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.game.Room;
import stubserver.game.Rooms;
import stubserver.http.HttpApiServer;

/**
 * The rooms a player bought into are listed in the records (a club's room under its club, also in
 * the club's records), and a room's detail shows every player, with the club rows and insurance for
 * the club's manager; a played-out sit-and-go is listed with the player's place. The statistics
 * tab counts them and their raises and steals, and its all-in, profit and room pages count the hands played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RecordTest {

    /** Takes a seat and buys in over a room connection, as the table client does (44 enter, 45 sit, 57 buy-in). */
    private static Socket sit(int userId, Room room, int seat, int buyIn) throws Exception {
        // Unlike the other sit helper, all three messages are written before a single flush, so
        // they reach the server in order on one connection.
        Socket socket = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        OutputStream out = socket.getOutputStream();
        out.write(I366PickUtil.packAll(new Object[][]{{131, room.path, 1}, {132, room.id, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}}, 44, userId));
        out.write(I366PickUtil.packAll(new Object[][]{{60, 1, 0}, {61, seat, 0}, {130, room.path, 1}, {131, room.id, 1}, {132, seat, 1}}, 45, userId));
        out.write(I366PickUtil.packAll(new Object[][]{{60, seat, 0}, {130, buyIn, 1}, {131, room.path, 1}, {132, room.id, 1}}, 57, userId));
        out.flush();
        return socket;
    }

    /**
     * The "130" prefix with the low eight digits of `nanoTime` keeps each registered phone number
     * apart from earlier runs.
     */
    private static Accounts.User user(String nick) {
        return Accounts.register("130" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), nick);
    }

    /**
     * Reads the whole reply body as UTF-8; the stream is closed by the try-with-resources.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(HttpApiServer.BASE + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The list, once it shows rows (past its header and footer); pulled down once more when its first
     * reply came before the page was listening.
     */
    private static AutoListView rows(Activity a, int id) throws Exception {
        // A one-slot array lets the lambda keep the list view it found, so it can be refreshed and
        // returned afterwards.
        AutoListView[] list = new AutoListView[1];
        Callable<Boolean> shown = () -> (list[0] = a.findViewById(id)) != null && list[0].getAdapter().getCount() > 2;
        // The second wait runs whether or not the refresh was needed; its result alone decides the
        // assertion.
        if (!waitUntil(shown) && list[0] != null) list[0].onRefresh(id);
        assertTrue(waitUntil(shown));
        return list[0];
    }

    /**
     * The qualifier gives a phone-sized screen, on which the detail list lays out its header and
     * both player rows as children.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void listsThePlayedRoomAndShowsItsPlayers() throws Exception {
        Accounts.User me = user("me");
        Accounts.User other = user("rival");
        String club = "Aces" + me.id;
        // The club id is taken as the digits after "club_" in the reply.
        String clubId = get("api/im/createClub?user_id=" + me.id + "&club_name=" + club).replaceAll(".*club_(\\d+).*", "$1");
        get("api/im/addMembersToClub?gid=club_" + clubId + "&members=%5B" + other.id + "%5D");
        Room room = Rooms.create(Data.room_path_common, "rec" + me.id, me.id, 1, 0, 9, 60);
        // Marking the room as the club's, with insurance on, is what makes the detail header show
        // a club row and an insurance entry.
        room.settings.put("source", "club");
        room.settings.put("source_id", clubId);
        room.settings.put("insurance", 1);
        Socket a = sit(me.id, room, 0, 200);
        Socket b = sit(other.id, room, 1, 200);
        // The record screens are opened only after the server holds both buy-ins; earlier they
        // could list nothing.
        assertTrue(waitUntil(() -> room.takeIn(me.id) == 200 && room.takeIn(other.id) == 200));
        Data.setUserId(me.id);

        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // The total count shows "1" for the one room this player bought into.
        assertTrue(waitUntil(() -> "1".equals(((TextView) records.findViewById(R.id.txt_total_cnt)).getText().toString())));
        records.findViewById(R.id.rb_record_statistics).performClick();
        ListView list = rows(records, R.id.record_common_list);
        // Position 0 is the list's header, so position 1 is the first room; its label carries the
        // club's name.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(records.getString(R.string.data_club_name, club),
                ((TextView) row.findViewById(R.id.data_record_detail_room_id)).getText().toString());
        list.performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals(RecordDataActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(room.id), detail.getStringExtra("room_id"));

        RecordDataActivity data = Robolectric.buildActivity(RecordDataActivity.class, detail).setup().get();
        // Total buy-in is 200 from each of the two players, so "400".
        assertTrue(waitUntil(() -> "400".equals(((TextView) data.findViewById(R.id.all_buy_in)).getText().toString())));
        ListView players = data.findViewById(R.id.record_list);
        // Header views are subtracted, so this counts only the player rows.
        assertEquals(2, players.getAdapter().getCount() - players.getHeaderViewsCount());
        // on a phone the list, under the room's summary, shows its header and both players;
        // the header's hand-replay entry opens the room's hands
        assertTrue(waitUntil(() -> players.getChildCount() == 3));
        // The laid-out header child is used here, not a fresh `getView`, so the clicks go to the
        // views on screen.
        View header = players.getChildAt(0);
        header.findViewById(R.id.data_record_card_spectrum).performClick();
        Intent hands = nextStarted();
        assertEquals(RecordSpectrumActivity.class.getName(), hands.getComponent().getClassName());
        assertEquals(String.valueOf(room.id), hands.getStringExtra("room_id"));
        // the club's manager: its row opens its players, the insurance row the insurance record
        ((ViewGroup) header.findViewById(R.id.record_tribe_club_continer)).getChildAt(0).performClick();
        assertEquals(RecordClubDataListActivity.class.getName(), nextStarted().getComponent().getClassName());
        header.findViewById(R.id.insurance_detail).performClick();
        assertEquals(RecordInsuranceActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the club's records, as its detail page opens them
        Intent clubRecords = new Intent().putExtra("club", "club").putExtra("clubId", clubId).putExtra("tribeId", "0");
        // Opened as the club's records, with tribe id "0".
        RecordActivity clubs = Robolectric.buildActivity(RecordActivity.class, clubRecords).setup().get();
        clubs.findViewById(R.id.rb_record_statistics).performClick();
        // Two rows are header and footer, so exactly one room is listed for the club.
        assertEquals(1, rows(clubs, R.id.record_common_list).getAdapter().getCount() - 2);
        a.close();
        b.close();
    }

    @Test
    public void listsAPlayedOutSitAndGoWithThePlayersPlace() throws Exception {
        Accounts.User me = user("me");
        Accounts.User other = user("rival");
        String made = get("api/sng/create?user_id=" + me.id + "&name=sng" + me.id + "&player_count=2");
        // The new sit-and-go's room id is pulled from the reply's `room_id` field.
        Room room = Rooms.get(Integer.parseInt(made.replaceAll(".*\"room_id\":(\\d+).*", "$1")));
        // Both players are added as applicants before their bots enter the room.
        room.applicants.add(me.id);
        room.applicants.add(other.id);
        TableBot a = new TableBot(me.id, room.id, room.path, 0, 0, false);
        TableBot b = new TableBot(other.id, room.id, room.path, 1, 0, false);
        a.action = b.action = 4;
        // The game is started only after both bots are in the room.
        assertTrue(waitUntil(() -> a.entered && b.entered));
        room.startSitAndGo(1500);
        // The room is gone from `Rooms` once the game has played out; the wait is tried a second
        // time before the test fails.
        assertTrue(waitUntil(() -> Rooms.get(room.id) == null) || waitUntil(() -> Rooms.get(room.id) == null));
        Data.setUserId(me.id);

        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        records.findViewById(R.id.rb_record_statistics).performClick();
        assertTrue(waitUntil(() -> records.findViewById(R.id.rb_match_record) != null));
        records.findViewById(R.id.rb_match_record).performClick();
        ListView list = rows(records, R.id.record_match_list);
        String rank = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.sng_rank)).getText().toString();
        String first = records.getString(R.string.sng_ranking_table_text2, 1);
        // Which player wins isn't fixed, so place 1 or place 2 is accepted.
        assertTrue(rank, rank.equals(first) || rank.equals(records.getString(R.string.sng_ranking_table_text2, 2)));
        list.performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals(RecordSngDataActivity.class.getName(), detail.getComponent().getClassName());
        // The detail's first top nick must be this player's when he placed first, otherwise the
        // rival's.
        assertEquals(rank.equals(first) ? "me" : "rival", detail.getStringArrayExtra("top_nick")[0]);
        a.close();
        b.close();
    }

    @Test
    public void roomJackpotOpensForItsCreatorOutsideAClub() throws Exception {
        Accounts.User me = user("me");
        Accounts.User other = user("rival");
        Accounts.User host = user("host");
        // The host creates the room but never sits; the two bots play it.
        Room room = Rooms.create(Data.room_path_common, "jp" + me.id, host.id, 1, 0, 9, 60);
        room.settings.put("isjackpot", 1);
        get("api/jackpot/openjackpot?type=2&Id=" + room.id + "&userId=" + host.id);
        TableBot a = new TableBot(me.id, room.id, room.path, 0, 200, false);
        TableBot b = new TableBot(other.id, room.id, room.path, 1, 200, false);
        a.action = b.action = 4;
        assertTrue(waitUntil(() -> room.takeIn(me.id) == 200 && room.takeIn(other.id) == 200));
        Socket owner = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        // The host enters over his own connection, then sends a second message for the room before
        // the test waits for a finished hand.
        owner.getOutputStream().write(I366PickUtil.packAll(new Object[][]{{131, room.path, 1}, {132, room.id, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}}, 44, host.id));
        owner.getOutputStream().write(I366PickUtil.packAll(new Object[][]{{131, room.path, 1}, {132, room.id, 1}}, 67, host.id));
        assertTrue(waitUntil(() -> room.history().size() >= 1));
        // Viewing as the host, who belongs to no club of this room.
        Data.setUserId(host.id);

        // the creator, in no club of the room, opens its jackpot entry: the jackpot screen opens without club rows
        ListView players = Robolectric.buildActivity(RecordDataActivity.class,
                new Intent().putExtra("room_id", String.valueOf(room.id))).setup().get().findViewById(R.id.record_list);
        View header = players.getAdapter().getView(0, null, players);
        assertTrue(waitUntil(() -> header.findViewById(R.id.jackpot_total).getVisibility() == View.VISIBLE));
        header.findViewById(R.id.jackpot_total).performClick();
        ListView funds = ShellTestSupport.start(nextStarted()).findViewById(R.id.lv_activity_record_insurance);
        // With no club behind the room, the jackpot screen's list has no rows at all.
        assertEquals(0, funds.getAdapter().getCount());
        a.close();
        b.close();
        owner.close();
    }

    @Test
    public void statisticsCountTheAllInHand() throws Exception {
        Accounts.User me = user("me");
        Accounts.User other = user("rival");
        Accounts.User host = user("host");
        Room room = Rooms.create(Data.room_path_common, "allin" + me.id, host.id, 1, 0, 9, 60);
        TableBot a = new TableBot(me.id, room.id, room.path, 0, 200, false);
        TableBot b = new TableBot(other.id, room.id, room.path, 1, 200, false);
        a.action = b.action = 4;
        assertTrue(waitUntil(() -> room.takeIn(me.id) == 200 && room.takeIn(other.id) == 200));
        Socket owner = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        owner.getOutputStream().write(I366PickUtil.packAll(new Object[][]{{131, room.path, 1}, {132, room.id, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}}, 44, host.id));
        owner.getOutputStream().write(I366PickUtil.packAll(new Object[][]{{131, room.path, 1}, {132, room.id, 1}}, 67, host.id));
        assertTrue(waitUntil(() -> room.history().size() >= 1));
        // Statistics are read as the seated player, not the host.
        Data.setUserId(me.id);

        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertTrue(waitUntil(() -> "1".equals(((TextView) records.findViewById(R.id.txt_total_hands)).getText().toString())));
        // on the button, first to act, he went all in: a raise before the flop and a steal
        assertEquals(1f, ReflectionHelpers.<Float>getField(records.findViewById(R.id.ll_add_chips).findViewById(R.id.circle_bar), "shortRate"), 0f);
        assertEquals(1f, ReflectionHelpers.<Float>getField(records.findViewById(R.id.ll_get_blind_rate).findViewById(R.id.circle_bar), "shortRate"), 0f);
        records.findViewById(R.id.ll_allin_data).performClick();
        Activity allIn = ShellTestSupport.start(nextStarted());
        // The all-in page counts the one hand.
        assertTrue(waitUntil(() -> "1".equals(((TextView) allIn.findViewById(R.id.txt_allin_total)).getText().toString())));
        records.findViewById(R.id.ll_incoming_data).performClick();
        Activity profit = ShellTestSupport.start(nextStarted());
        TextView hands = profit.findViewById(R.id.ll_hands).findViewById(R.id.txt_data);
        assertTrue(waitUntil(() -> "1".equals(hands.getText().toString())));
        // the room's figures, as the detail's statistics entry opens them
        Intent stats = new Intent().putExtra("room_id", String.valueOf(room.id)).putExtra("room_name", room.name);
        RecordDataInforActivity roomStats = Robolectric.buildActivity(RecordDataInforActivity.class, stats).setup().get();
        // The room's own statistics page also counts the single hand played.
        assertTrue(waitUntil(() -> "1".equals(((TextView) roomStats.findViewById(R.id.data_record_oneserial_hands)).getText().toString())));
        // The bots and the host connection are closed only after every screen has been checked.
        a.close();
        b.close();
        owner.close();
    }
}
