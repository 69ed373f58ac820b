package com.evsavel.starpoker.ui.pineapple;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bd.mobogame.im.storage.IMPreference;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.algorithm.CardInfo;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.TableBot;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Accounts;
import stubserver.game.Room;
import stubserver.game.Rooms;

/** The Pineapple table from its starter against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PineappleGameActivityTest {
    private final List<CommClasses.PineappleStartInfoData> starts = new CopyOnWriteArrayList<>();
    private final List<CommClasses.PineappleGameWinResult> results = new CopyOnWriteArrayList<>();
    private final List<CommClasses.PineappleFantasyResult> fantasies = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(CommClasses.PineappleStartInfoData d) {
        starts.add(d);
    }

    @Subscribe
    public void on(CommClasses.PineappleGameWinResult d) {
        results.add(d);
    }

    @Subscribe
    public void on(CommClasses.PineappleFantasyResult d) {
        fantasies.add(d);
    }

    /** The table's game connection is closed as leaving a table does, so the next test starts without it. */
    @After
    public void leaveTheGameServer() {
        EventBus.getDefault().unregister(this);
        PokerReq.closeGameServer();
    }

    private Room room;
    private MainActivity main;

    /** The owner joins a new Pineapple room over HTTP and opens its table from the starter. */
    private PineappleGameActivity enterAsOwner() throws Exception {
        Accounts.User me = login();
        room = Rooms.create(Data.room_path_pineapple, "pa", me.id, 1, 0, 3, 60);
        return enter();
    }

    /** A new user logs in and opens MainActivity. */
    private Accounts.User login() throws Exception {
        Accounts.User me = Accounts.register("136" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "owner");
        Accounts.startSession(me);
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), me.token);
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitUntil(() -> Data.getUserId() == me.id && !Data.getMydata().isEmpty()));
        return me;
    }

    /** Joins the room over HTTP and opens its table from the starter. */
    private PineappleGameActivity enter() throws Exception {
        PokerReq.requestAddPineappleRoom(main, new HttpRequestStatusListener(main), Data.room_path_pineapple, room.id);
        assertTrue(waitUntil(() -> Data.getCreateRoomData() != null
                && String.valueOf(room.id).equals(String.valueOf(Data.getCreateRoomData().get("room_id")))));
        StartGameUtil.startPineappleGame(main, PineappleGameActivity.class);
        PineappleGameActivity game = (PineappleGameActivity) ShellTestSupport.start(ShellTestSupport.nextStarted());
        assertTrue(waitUntil(() -> game.getFragmentManager().findFragmentByTag("0") != null
                && game.getFragmentManager().findFragmentByTag("0").getView() != null));
        return game;
    }

    private TableBot bot(int seat) throws Exception {
        Accounts.User other = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot" + seat);
        return new TableBot(other.id, room.id, room.path, seat, 100, true);
    }

    /** The owner takes seat 0 with the buy-in the dialog offers. */
    private static void sitDown(PineappleGameActivity game) throws Exception {
        sitDown(game, "0");
    }

    /** The owner takes a seat (the table not yet turned) with the buy-in the dialog offers. */
    private static void sitDown(PineappleGameActivity game, String seat) throws Exception {
        game.getFragmentManager().findFragmentByTag(seat).getView().findViewById(R.id.pa_player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** He sits down at a started table where one player waits, so the hand starts as his seat turns to the bottom: his five are his to confirm. */
    @Test
    public void cardsArePlacedAndConfirmed() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        TableBot bot = bot(0);
        try {
            View waiting = game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.pa_player_sit_down);
            assertTrue(waitUntil(() -> waiting.getVisibility() != View.VISIBLE));
            game.findViewById(R.id.pa_imageViewStart).performClick();
            sitDown(game, "1");
            // the first five cards are dealt into the end row; on the owner's turn he confirms them
            View confirm = game.findViewById(R.id.pa_option_confirm);
            assertTrue(waitUntil(() -> confirm.isShown() && confirm.isEnabled()));
            assertTrue(game.findViewById(R.id.pa_add_time_unit).isEnabled()); // his add-time key counts the chips the sit left him
            confirm.performClick();
            // the server takes the placement, the other player places his, and the owner gets three new cards
            View slot = game.findViewById(R.id.pa_poker_bg_1);
            assertTrue(waitUntil(() -> slot.getTag() instanceof Integer && (Integer) slot.getTag() >= 0));
        } finally {
            bot.close();
        }
    }

    /** Of two players the one on turn stands up: the other has no one to play against, so the hand ends at once, unscored. */
    @Test
    public void aTwoPlayerHandEndsAtOnceWhenThePlayerOnTurnStandsUp() throws Exception {
        EventBus.getDefault().register(this);
        PineappleGameActivity game = enterAsOwner();
        TableBot bot = bot(0);
        try {
            View waiting = game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.pa_player_sit_down);
            assertTrue(waitUntil(() -> waiting.getVisibility() != View.VISIBLE));
            sitDown(game, "1");
            game.findViewById(R.id.pa_imageViewStart).performClick();
            View confirm = game.findViewById(R.id.pa_option_confirm);
            assertTrue(waitUntil(() -> confirm.isShown() && confirm.isEnabled()));
            game.findViewById(R.id.pa_textViewMenuStandUp).performClick();
            assertTrue(waitUntil(() -> !results.isEmpty()));
            assertEquals(-1, results.get(0).resultArray[0]);
        } finally {
            bot.close();
        }
    }

    /** The player on turn stands up in the first round; the owner, next, is told it is his turn, places and the hand settles. */
    @Test
    public void theNextPlayerGetsTheTurnOfOneWhoStandsUpOnIt() throws Exception {
        EventBus.getDefault().register(this);
        PineappleGameActivity game = enterAsOwner();
        sitDown(game);
        TableBot one = bot(1), two = bot(2);
        two.plays = false;
        try {
            for (String seat : new String[]{"0", "1", "2"}) { // all three sit with their buy-ins
                TextView chips = (TextView) game.getFragmentManager().findFragmentByTag(seat).getView().findViewById(R.id.pa_player_chips);
                assertTrue(waitUntil(() -> chips.isShown() && chips.getText().toString().matches("[1-9][0-9]*")));
            }
            game.findViewById(R.id.pa_imageViewStart).performClick();
            // seat 1 places first (its result passes the turn to seat 2), then seat 2 stands up on his turn
            assertTrue(waitUntil(() -> two.heard.stream().anyMatch(p -> p.code == 1031)));
            two.standUp();
            // the owner's turn: his add-time key shows by his five cards
            View mine = game.getFragmentManager().findFragmentByTag("0").getView(), addTime = game.findViewById(R.id.pa_add_time_unit);
            assertTrue(waitUntil(() -> addTime.isShown() && (Integer) mine.findViewById(R.id.pa_end_5).getTag() >= 0));
            View confirm = game.findViewById(R.id.pa_option_confirm), first = game.findViewById(R.id.pa_poker_bg_1);
            confirm.performClick();
            int[][] rows = {{R.id.pa_head_layout, R.id.pa_head_layout}, {R.id.pa_head_layout, R.id.pa_middle_layout},
                    {R.id.pa_middle_layout, R.id.pa_middle_layout}, {R.id.pa_middle_layout, R.id.pa_middle_layout}};
            for (int[] row : rows) {
                assertTrue(waitUntil(() -> (Integer) first.getTag() >= 0));
                drag(first, mine.findViewById(row[0]));
                drag(game.findViewById(R.id.pa_poker_bg_2), mine.findViewById(row[1]));
                confirm.performClick();
            }
            assertTrue(waitUntil(() -> !results.isEmpty()));
            assertEquals(-1, results.get(0).resultArray[2]);
            assertEquals(0, results.get(0).totalChipArray[0] + results.get(0).totalChipArray[1]);
        } finally {
            one.close();
            two.close();
        }
    }

    /** He stands up from the menu on his own turn in a later round: his three dealt cards and Confirm go with his seat while the others play on. */
    @Test
    public void hisDealtCardsAndConfirmGoWhenHeStandsUpOnHisTurn() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        sitDown(game);
        TableBot one = bot(1), two = bot(2);
        try {
            TextView chips = (TextView) game.getFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.pa_player_chips);
            assertTrue(waitUntil(() -> chips.isShown() && chips.getText().toString().matches("[1-9][0-9]*")));
            game.findViewById(R.id.pa_imageViewStart).performClick();
            View confirm = game.findViewById(R.id.pa_option_confirm), first = game.findViewById(R.id.pa_poker_bg_1);
            assertTrue(waitUntil(() -> confirm.isShown() && confirm.isEnabled()));
            confirm.performClick();
            assertTrue(waitUntil(() -> first.isShown() && (Integer) first.getTag() >= 0));
            game.findViewById(R.id.pa_textViewMenuStandUp).performClick();
            View sit = game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.pa_player_sit_down);
            assertTrue(waitUntil(sit::isShown));
            assertTrue(!confirm.isShown() && !first.isShown());
        } finally {
            one.close();
            two.close();
        }
    }

    /**
     * Seed 3189 deals the owner (seat 0) K K 7 7 2 for the end row, then 4 K, K 5, 3 A and 8 A as the first two of his
     * three-card deals: he drags K K 4 to the head, A A 8 5 3 to the middle and so earns fantasy land, where he lays out
     * his 14 cards by touch.
     */
    @Test
    public void kingsOnTheHeadDealTheNextHandAtOnce() throws Exception {
        EventBus.getDefault().register(this);
        PineappleGameActivity game = enterAsOwner();
        room.setSeed(3189);
        sitDown(game);
        TableBot bot = bot(1);
        try {
            game.findViewById(R.id.pa_imageViewStart).performClick();
            View mine = game.getFragmentManager().findFragmentByTag("0").getView();
            View confirm = game.findViewById(R.id.pa_option_confirm);
            View first = game.findViewById(R.id.pa_poker_bg_1), second = game.findViewById(R.id.pa_poker_bg_2);
            int[][] rows = {{R.id.pa_head_layout, R.id.pa_head_layout}, {R.id.pa_head_layout, R.id.pa_middle_layout},
                    {R.id.pa_middle_layout, R.id.pa_middle_layout}, {R.id.pa_middle_layout, R.id.pa_middle_layout}};
            assertTrue(waitUntil(() -> confirm.isShown() && confirm.isEnabled()));
            confirm.performClick();
            for (int[] row : rows) {
                assertTrue(waitUntil(() -> (Integer) first.getTag() >= 0));
                drag(first, mine.findViewById(row[0]));
                drag(second, mine.findViewById(row[1]));
                confirm.performClick();
            }
            assertTrue(waitUntil(() -> !results.isEmpty()));
            assertEquals(2, results.get(0).resultArray[0]);
            // the next hand deals him 14 cards at once, to lay out in the fantasy layer
            assertTrue(waitUntil(() -> game.findViewById(R.id.fantasy_poker_all_1_6).isShown()));
            assertEquals(View.INVISIBLE, game.findViewById(R.id.fantasy_poker_all_2_0).getVisibility());
            // by touch he picks each row's cards from the front of his hand and drags them onto the row, then confirms
            View layer = game.getFragmentManager().findFragmentById(R.id.pa_fragment_fantasy_layer).getView();
            int[][] rowsAndSizes = {{R.id.fantasy_card_group_hilight_0, 3}, {R.id.fantasy_card_group_hilight_1, 5}, {R.id.fantasy_card_group_hilight_2, 5}};
            int left = 14;
            StringBuilder laidOut = new StringBuilder();
            for (int[] row : rowsAndSizes) {
                int inHand = left;
                assertTrue(waitUntil(() -> ((ImageView) handCard(game, inHand - 1)).getDrawable() != null));
                for (int k = 0; k < row[1]; k++) {
                    touch(layer, handCard(game, k), MotionEvent.ACTION_DOWN);
                    touch(layer, handCard(game, k), MotionEvent.ACTION_UP);
                    laidOut.append(laidOut.length() == 0 ? "" : "@%").append(((CardInfo) handCard(game, k).getTag()).getIndex());
                }
                touch(layer, handCard(game, 0), MotionEvent.ACTION_DOWN);
                touch(layer, game.findViewById(row[0]), MotionEvent.ACTION_MOVE);
                touch(layer, game.findViewById(row[0]), MotionEvent.ACTION_UP);
                left -= row[1];
            }
            game.findViewById(R.id.btn_ok).performClick();
            // the table takes his layout: the hand ends with it as his fantasy land rows
            assertTrue(waitUntil(() -> !fantasies.isEmpty()));
            assertEquals(laidOut.toString(), fantasies.get(0).cards.split("@,")[0]);
        } finally {
            bot.close();
        }
    }

    /** With his first new card laid on a row he turns on the four-colour deck: the cards still in hand show its faces. */
    @Test
    public void theFourColourDeckIsTurnedOnWithACardLaidOut() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        sitDown(game);
        TableBot bot = bot(1);
        try {
            game.findViewById(R.id.pa_imageViewStart).performClick();
            View confirm = game.findViewById(R.id.pa_option_confirm), first = game.findViewById(R.id.pa_poker_bg_1);
            ImageView second = game.findViewById(R.id.pa_poker_bg_2);
            assertTrue(waitUntil(() -> confirm.isShown() && confirm.isEnabled()));
            confirm.performClick();
            assertTrue(waitUntil(() -> (Integer) first.getTag() >= 0));
            drag(first, game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.pa_head_layout));
            game.findViewById(R.id.pa_menu).performClick();
            game.findViewById(R.id.pa_textViewSelfSetting).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.self_four_deck_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.self_setting_set).performClick();
            assertEquals(Data.paCards[(Integer) second.getTag()], shadowOf(second.getDrawable()).getCreatedFromResId());
        } finally {
            bot.close();
        }
    }

    /** The add-time key lies clear of his three rows, so a finger on a card there takes the card, not the key. */
    @Test
    public void theAddTimeKeyLiesClearOfTheOwnRows() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        sitDown(game);
        TableBot bot = bot(1);
        try {
            game.findViewById(R.id.pa_imageViewStart).performClick();
            View addTime = game.findViewById(R.id.pa_add_time_unit), confirm = game.findViewById(R.id.pa_option_confirm);
            assertTrue(waitUntil(() -> confirm.isShown() && confirm.isEnabled() && addTime.isShown()));
            View mine = game.getFragmentManager().findFragmentByTag("0").getView();
            for (int row : new int[]{R.id.pa_head_layout, R.id.pa_middle_layout, R.id.pa_end_layout}) {
                assertFalse(Rect.intersects(inWindow(addTime), inWindow(mine.findViewById(row))));
            }
        } finally {
            bot.close();
        }
    }

    private static Rect inWindow(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }

    /** The card counter's four counts are the cards of each suit that no face on the table shows yet. */
    @Test
    public void theCounterCountsTheSuitsTheFacesShow() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        room.setSeed(3189);
        sitDown(game);
        TableBot bot = bot(1);
        try {
            game.findViewById(R.id.pa_imageViewStart).performClick();
            View confirm = game.findViewById(R.id.pa_option_confirm);
            assertTrue(waitUntil(() -> confirm.isShown() && confirm.isEnabled()));
            int[] unseen = {13, 13, 13, 13}; // spades, hearts, clubs, diamonds, as the counter lists them
            for (String seat : new String[]{"0", "1"}) {
                for (int i = 0; i < 13; i++) {
                    String place = i < 3 ? "pa_head_" + (i + 1) : i < 8 ? "pa_middle_" + (i - 2) : "pa_end_" + (i - 7);
                    Drawable face = ((ImageView) game.getFragmentManager().findFragmentByTag(seat).getView()
                            .findViewById(game.getResources().getIdentifier(place, "id", game.getPackageName()))).getDrawable();
                    String name = game.getResources().getResourceEntryName(shadowOf(face).getCreatedFromResId());
                    if (name.matches("pa_poker_[shcd]([2-9]|10|[jqka])")) unseen["shcd".indexOf(name.charAt(9))]--;
                }
            }
            int[] counts = {R.id.view_pine_note_card_spade_num, R.id.view_pine_note_card_red_num,
                    R.id.view_pine_note_card_plum_num, R.id.view_pine_note_card_block_num};
            for (int k = 0; k < 4; k++) assertEquals(String.valueOf(unseen[k]), ((TextView) game.findViewById(counts[k])).getText().toString());
        } finally {
            bot.close();
        }
    }

    /** Whoever enters a paused table is told the time left; the owner sees it with Resume. */
    @Test
    public void aPlayerEnteringAPausedTableIsToldTheTimeLeft() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        game.findViewById(R.id.pa_textViewOwnerOption).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_pause_switch) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_pause_switch).performClick();
        assertTrue(waitUntil(() -> game.findViewById(R.id.pa_game_pause).isShown()));
        game.findViewById(R.id.pa_textViewMenuLeave).performClick();
        assertTrue(waitUntil(game::isFinishing));
        PineappleGameActivity again = enter();
        TextView left = (TextView) again.findViewById(R.id.pa_pause_time);
        assertTrue(waitUntil(() -> left.isShown() && left.getText().toString().matches("30:00|29:[0-9]{2}")));
        assertTrue(again.findViewById(R.id.pa_resume_game).isShown());
    }

    /** The fantasy layer paused with 30 of its 60 s left goes on from 30 s when the game resumes. */
    @Test
    public void aPausedFantasyCountdownGoesOnFromItsTimeLeft() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        PineappleFantasyLayer fantasy = (PineappleFantasyLayer) game.getFragmentManager().findFragmentById(R.id.pa_fragment_fantasy_layer);
        TextView left = (TextView) game.findViewById(R.id.count_down_text);
        fantasy.startCountDown(60, 30);
        fantasy.show();
        assertTrue(waitUntil(() -> "29S".equals(left.getText().toString())));
        fantasy.pauseGame(true);
        fantasy.pauseGame(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(left.getText().toString().matches("2[89]S"));
    }

    /** At this table the owner opens a seated player's data from his head and forces him to stand up. */
    @Test
    public void ownerForcesASeatedPlayerToStandUpFromHisData() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        TableBot bot = bot(1);
        try {
            View seat = game.getFragmentManager().findFragmentByTag("1").getView(), sit = seat.findViewById(R.id.pa_player_sit_down);
            assertTrue(waitUntil(() -> sit.getVisibility() != View.VISIBLE));
            seat.findViewById(R.id.pa_player_head_pic).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RecordDataDialog && ShadowDialog.getLatestDialog().isShowing()));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_forced_stand_up).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            assertTrue(waitUntil(() -> sit.getVisibility() == View.VISIBLE));
            assertTrue(waitUntil(() -> game.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            bot.close();
        }
    }

    /** At this table, with take-in control on, another player's buy-in waits; the owner allows it from the table's request list. */
    @Test
    public void ownerAllowsABuyInFromTheTableRequests() throws Exception {
        PineappleGameActivity game = enterAsOwner();
        room.takeInControl = true;
        TableBot bot = bot(1);
        try {
            View badge = game.findViewById(R.id.pa_table_new_msg);
            assertTrue(waitUntil(() -> badge.getVisibility() == View.VISIBLE));
            badge.performClick();
            assertTrue(waitUntil(() -> game.findViewById(R.id.list_requests) != null
                    && ((RecyclerView) game.findViewById(R.id.list_requests)).getAdapter().getItemCount() == 1));
            game.findViewById(R.id.checkBoxSelectAll).performClick();
            game.findViewById(R.id.allow).performClick();
            TextView chips = (TextView) game.getFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.pa_player_chips);
            assertTrue(waitUntil(() -> "100".equals(chips.getText().toString())));
        } finally {
            bot.close();
        }
    }

    /** With buy-in control on, a player's buy-in asked again after the first ran out (60 s) waits for the owner too. */
    @Test
    public void aBuyInAskedAgainAfterTheFirstRanOutWaitsForTheOwner() throws Exception {
        Accounts.User owner = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "boss");
        Accounts.User me = login();
        int account = me.chips;
        room = Rooms.create(Data.room_path_pineapple, "pa", owner.id, 1, 0, 3, 60);
        room.takeInControl = true;
        PineappleGameActivity game = enter();
        View waiting = game.findViewById(R.id.pa_textViewWaitForOwnerNotification);
        View sit = game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.pa_player_sit_down);
        sitDown(game);
        assertTrue(waitUntil(waiting::isShown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // nobody answers; the wait runs out
        assertTrue(waitUntil(() -> sit.isShown() && !waiting.isShown()));
        sitDown(game);
        assertTrue(waitUntil(waiting::isShown));
        assertEquals(account, me.chips);
    }

    /** The fantasy hand's card at place k (two rows of seven). */
    private static View handCard(PineappleGameActivity game, int k) {
        return game.findViewById(game.getResources().getIdentifier("fantasy_poker_all_" + k / 7 + "_" + k % 7, "id", game.getPackageName()));
    }

    /** A finger on the fantasy layer at the middle of a view. */
    private static void touch(View layer, View at, int action) {
        int[] xy = new int[2];
        at.getLocationOnScreen(xy);
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[0] + at.getWidth() / 2, xy[1] + at.getHeight() / 2, 0));
    }

    /** A finger puts a dealt card on a row: down on the card, up on the row. */
    private static void drag(View card, View row) {
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** The owner watches two players: their hand is settled, the next is dealt by itself (a third sits), then he ends the room. */
    @Test
    public void handIsSettledTheNextDealtAndTheRoomEnds() throws Exception {
        EventBus.getDefault().register(this);
        PineappleGameActivity game = enterAsOwner();
        TableBot one = bot(1), two = bot(2);
        try {
            game.findViewById(R.id.pa_imageViewStart).performClick();
            assertTrue(waitUntil(() -> !results.isEmpty()));
            CommClasses.PineappleGameWinResult won = results.get(0);
            assertEquals(0, won.totalChipArray[1] + won.totalChipArray[2]);
            TableBot late = bot(0);
            // a queens-or-better head row on an unfouled hand gives that seat fantasy land in the next hand
            assertTrue(waitUntil(() -> starts.size() == 2));
            for (int i = 1; i < 3; i++) assertEquals(won.resultArray[i] == 2, starts.get(1).fantasyArray[i] == 1);

            game.findViewById(R.id.pa_textViewOwnerOption).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_dismiss) != null));
            ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_dismiss).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null
                    && ShadowDialog.getLatestDialog().isShowing()));
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            Intent end = ShellTestSupport.waitForStarted("PineappleGameEndActivity");
            assertTrue(end != null);
            // the summary counts each player's hands: the third only those he was dealt
            CommClasses.PineappleRoomEndInfo summary = Data.getPineappleRoomFinishDataMap();
            assertEquals(3, summary.playerIds.length);
            assertEquals(starts.stream().filter(d -> d.canPlayArray[0] == 1).count(), summary.handCounts[2]);
            ShellTestSupport.start(end);
            late.close();
        } finally {
            one.close();
            two.close();
        }
    }
}
