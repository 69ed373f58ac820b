package com.evsavel.starpoker.ui.pokertable;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bd.mobogame.im.storage.IMPreference;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.play.ChatMsgEntity;
import com.evsavel.starpoker.ui.mtt.MttShareWinFinalDialog;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.hall.HallGameActivity;
import com.evsavel.starpoker.ui.pokertable.menu.LocalSelfSetManager;
import com.evsavel.starpoker.ui.pokertable.menu.SelfRaiseDialog;
import com.evsavel.starpoker.ui.pokertable.menu.TakeOutDialog;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.mtt.MttListGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameEndActivity;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Accounts;
import stubserver.im.ImServer;
import stubserver.game.Room;
import stubserver.game.Rooms;

/** The Hold'em (with insurance), AOF (joined from its pasted share text), Omaha, tournament, sit-and-go and hall tables from their starters against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class GameActivityTest {
    private Accounts.User me;
    private MainActivity main;
    private Room room;
    /** Settings the next room is made with. */
    private final java.util.Map<String, Object> settings = new java.util.HashMap<>();

    /** The table's game connection is closed as leaving a table does, so the next test starts without it. */
    @After
    public void leaveTheGameServer() {
        PokerReq.closeGameServer();
    }

    /** Logs in with a saved token. */
    private void login() throws Exception {
        me = Accounts.register("139" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "owner");
        Accounts.startSession(me);
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), me.token);
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitUntil(() -> Data.getUserId() == me.id && !Data.getMydata().isEmpty()));
    }

    /** Opens the owner's room (a new one unless the test made it) the way MainActivity joins one. */
    private Activity enter(Class<? extends Activity> table, String kind) throws Exception {
        if (me == null) login();
        if (room == null) room = Rooms.create(Data.room_path_common, "t1", me.id, 1, 0, 9, 60);
        room.settings.put("kind", kind);
        room.settings.putAll(settings);
        if ("aof".equals(kind)) { // the app's own share text, pasted, joins the room by its number
            ((android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                    android.content.ClipData.newPlainText("", main.getString(R.string.share_roomcode_detail2, String.valueOf(room.id))));
            main.dealClipBoard();
        } else if ("1".equals(kind)) {
            PokerReq.requestAddOmahaRoom(main, new HttpRequestStatusListener(main), Data.room_path_omaha, room.id, 0);
        } else {
            PokerReq.requestAddRoom(main, new HttpRequestStatusListener(main), Data.room_path_common, room.id, 0);
        }
        assertTrue(waitUntil(() -> Data.getCreateRoomData() != null
                && String.valueOf(room.id).equals(String.valueOf(Data.getCreateRoomData().get("room_id")))));
        StartGameUtil.startGame(main, table);
        Activity game = ShellTestSupport.start(started(table));
        assertTrue(waitUntil(() -> game.getFragmentManager().findFragmentByTag("0") != null
                && game.getFragmentManager().findFragmentByTag("0").getView() != null));
        return game;
    }

    /** Takes the bottom seat: it asks for a take-in first, and the dialog's confirm buys in. */
    private Activity enterAndSit(Class<? extends Activity> table, String kind) throws Exception {
        Activity game = enter(table, kind);
        View seat = game.getFragmentManager().findFragmentByTag("0").getView();
        boolean omaha = "1".equals(kind);
        seat.findViewById(omaha ? R.id.omaha_player_sit_down : R.id.player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
        press(ShadowDialog.getLatestDialog(), R.string.confirm);
        TextView chips = (TextView) seat.findViewById(omaha ? R.id.omaha_player_chips : R.id.player_chips);
        assertTrue(waitUntil(() -> String.valueOf(room.bigBlind * 100).equals(chips.getText().toString())));
        return game;
    }

    /** Clicks the dialog's first shown view that reads text, as a player would. */
    private static void press(android.app.Dialog dialog, int text) {
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(shown, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        shown.get(0).performClick();
    }

    /** The next activity the app starts of that class (others started meanwhile are passed over). */
    private static Intent started(Class<? extends Activity> cls) throws Exception {
        Intent[] found = new Intent[1];
        assertTrue(waitUntil(() -> {
            Intent next = ShellTestSupport.nextStarted();
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        }));
        return found[0];
    }

    /** A second player joins (acting with botAction on his turns), the owner starts the room and calls or checks until done. */
    private TableBot play(Activity game, int botAction, java.util.concurrent.Callable<Boolean> done) throws Exception {
        Accounts.User other = Accounts.register("138" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        TableBot bot = new TableBot(other.id, room.id, room.path, 4, room.bigBlind * 100, false);
        bot.action = botAction;
        game.findViewById(R.id.imageViewStart).performClick();
        actUntil(game, done);
        return bot;
    }

    /** The owner calls or checks on his turns until done. */
    private static void actUntil(Activity game, java.util.concurrent.Callable<Boolean> done) throws Exception {
        View actions = game.findViewById(R.id.layout_all_in);
        for (int i = 0; i < 6 && !done.call(); i++) {
            waitUntil(() -> actions.getVisibility() == View.VISIBLE || done.call());
            if (actions.getVisibility() == View.VISIBLE) {
                // the table takes one action in 500 ms (of its clock): a click it drops is made again
                waitUntil(() -> {
                    View call = game.findViewById(R.id.call_container);
                    (call.getVisibility() == View.VISIBLE ? call : game.findViewById(R.id.btnCheck)).performClick();
                    return actions.getVisibility() != View.VISIBLE;
                });
            }
        }
    }

    private void playToTheFlop(Activity game) throws Exception {
        ImageView flop = (ImageView) game.findViewById(R.id.card0);
        play(game, Room.ACT_CALL, () -> flop.getDrawable() != null).close();
        assertNotNull(flop.getDrawable());
    }

    @Test
    public void holdemHandIsPlayedToTheFlop() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        playToTheFlop(game);
        TextView pot = (TextView) game.findViewById(R.id.textViewPot);
        assertTrue(pot.getText().toString().contains(String.valueOf(room.bigBlind * 2)));
    }

    /** In his own turn the owner sees that the other player holds cards: his seat shows their back. */
    @Test
    public void theOtherPlayersFaceDownCardsShowInOnesOwnTurn() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        TableBot bot = new TableBot(Accounts.register("127" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
            ImageView back = game.getFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.player_poker_3);
            assertTrue(back.isShown() && back.getWidth() > 0 && back.getDrawable() != null);
        } finally {
            bot.close();
        }
    }

    /** Sitting down before the first hand, he is shown the table's chat and emoji keys. */
    @Test
    public void sittingBeforeTheFirstHandShowsTheChatAndEmojiKeys() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        assertTrue(waitUntil(() -> game.findViewById(R.id.im_game_chat_msg).isShown() && game.findViewById(R.id.im_game_emoji).isShown()));
    }

    /** With straddle and muck on, the seat after the big blind straddles; at the showdown the winner's hand is named and a loser mucks. */
    @Test
    public void straddleMuckAndTheWinnersHandAsTheRoomSays() throws Exception {
        settings.put("straddle", 1);
        settings.put("muck_switch", 1);
        Activity game = enterAndSit(GameActivity.class, "0");
        room.setSeed(89); // seat 4 wins with a straight; seat 5 has two pair, the owner a pair
        TableBot[] bots = new TableBot[2];
        for (int i = 0; i < 2; i++) {
            bots[i] = new TableBot(Accounts.register("130" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                    room.id, room.path, 4 + i, room.bigBlind * 100, false);
        }
        try {
            assertTrue(waitUntil(() -> room.playerCount() == 3));
            game.findViewById(R.id.imageViewStart).performClick();
            // the owner is dealer, 4 and 5 the blinds: he straddles two big blinds
            TextView chips = (TextView) game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_chips);
            assertTrue(waitUntil(() -> String.valueOf(room.bigBlind * 98).equals(chips.getText().toString())));
            actUntil(game, () -> !room.history().isEmpty());
            View winner = game.getFragmentManager().findFragmentByTag("4").getView(), loser = game.getFragmentManager().findFragmentByTag("5").getView();
            assertTrue(waitUntil(() -> game.getString(R.string.straight).equals(((TextView) winner.findViewById(R.id.win_msg)).getText().toString())));
            assertEquals(game.getString(R.string.game_muck), ((TextView) loser.findViewById(R.id.player_talking)).getText().toString());
            // at his turn in the next hand, the winner's seat no longer reads the last hand's words
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> room.history().size() == 1 && actions.getVisibility() == View.VISIBLE));
            assertFalse(winner.findViewById(R.id.win_msg).isShown());
        } finally {
            for (TableBot bot : bots) bot.close();
        }
    }

    @Test
    public void lateSeatPostsItsBlindAndTheTablePlaysATrustedSeat() throws Exception {
        Activity game = enter(GameActivity.class, "0");
        TableBot[] bots = new TableBot[3];
        int[] ids = new int[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id;
            bots[i] = new TableBot(ids[i], room.id, room.path, new int[] {1, 2, 5}[i], room.bigBlind * 100, false);
        }
        try {
            View start = game.findViewById(R.id.imageViewStart);
            assertTrue(waitUntil(() -> start.getVisibility() == View.VISIBLE && room.takeIn(ids[0]) > 0 && room.takeIn(ids[1]) > 0
                    && room.takeIn(ids[2]) > 0));
            start.performClick();
            // the owner pauses the room as the first hand is played, so that the next hand is the second however long
            // his sitting down takes
            game.findViewById(R.id.textViewOwnerOption).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_pause_switch) != null));
            ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_pause_switch).performClick();
            View resume = game.findViewById(R.id.resume_game);
            assertTrue(waitUntil(() -> resume.getVisibility() == View.VISIBLE && room.history().size() == 1));
            // sitting down at seat 3 in the middle of play, he posts a big blind to be dealt in at once; the big
            // blind itself (at 5, then 1 and 2) would come to him in the fourth hand
            game.getFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.player_sit_down).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            View waitOrPost = game.findViewById(R.id.layout_wait_tip);
            assertTrue(waitUntil(() -> waitOrPost.getVisibility() == View.VISIBLE));
            game.findViewById(R.id.control_post).performClick();
            resume.performClick();
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> ShadowToast.showedToast(game.getString(R.string.post_message)) && actions.getVisibility() == View.VISIBLE));
            // trusted from the menu, his seat is checked for him until the hand ends; cancelled, his turns are his again
            int hands = room.history().size();
            game.findViewById(R.id.menu).performClick();
            game.findViewById(R.id.textViewTusteeship).performClick();
            View cancel = game.findViewById(R.id.table_trust_cancel);
            assertTrue(waitUntil(() -> cancel.getVisibility() == View.VISIBLE && room.history().size() == hands + 1));
            cancel.performClick();
            assertTrue(waitUntil(() -> cancel.getVisibility() != View.VISIBLE && actions.getVisibility() == View.VISIBLE));
        } finally {
            for (TableBot bot : bots) bot.close();
        }
    }

    /** He sits down in a running room as its next hand starts; the seat's delayed show of the last hand's open cards comes after the hand's start, which has none, and he plays the hand. */
    @Test
    public void sittingDownAsTheNextHandStartsPlaysIt() throws Exception {
        Activity game = enter(GameActivity.class, "0");
        int[] ids = new int[2];
        TableBot[] bots = new TableBot[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = Accounts.register("136" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id;
            bots[i] = new TableBot(ids[i], room.id, room.path, i + 1, room.bigBlind * 100, false);
        }
        try {
            View start = game.findViewById(R.id.imageViewStart);
            assertTrue(waitUntil(() -> start.getVisibility() == View.VISIBLE && room.takeIn(ids[0]) > 0 && room.takeIn(ids[1]) > 0));
            start.performClick();
            // one stands up in a hand or after it; the room, every hand it began (1050) over, waits for a second player, who starts the next hand
            assertTrue(waitUntil(() -> bots[1].heard.stream().anyMatch(p -> p.code == 1050)));
            bots[1].standUp();
            assertTrue(waitUntil(() -> room.playerCount() == 1 && room.history().size() == bots[0].heard.stream().filter(p -> p.code == 1050).count()));
            game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_sit_down).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
        } finally {
            for (TableBot bot : bots) bot.close();
        }
    }

    /** Standing up keeps his chips in the room: sitting again, the seat has them and he is dealt in. */
    @Test
    public void sittingAgainAfterStandingUpKeepsTheChipsAndIsDealtIn() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        TableBot bot = new TableBot(Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        try {
            game.findViewById(R.id.menu).performClick();
            game.findViewById(R.id.textViewMenuStandUp).performClick();
            View seat = game.getFragmentManager().findFragmentByTag("0").getView();
            assertTrue(waitUntil(() -> room.playerCount() == 1 && seat.findViewById(R.id.player_sit_down).getVisibility() == View.VISIBLE));
            seat.findViewById(R.id.player_sit_down).performClick();
            TextView chips = (TextView) seat.findViewById(R.id.player_chips);
            assertTrue(waitUntil(() -> room.playerCount() == 2 && String.valueOf(room.bigBlind * 100).equals(chips.getText().toString())));
            game.findViewById(R.id.imageViewStart).performClick();
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
        } finally {
            bot.close();
        }
    }

    @Test
    public void afterAFoldTheOwnerPaysToSeeTheNextCardsAndTheWinnersHand() throws Exception {
        settings.put("show_card", 1);
        Activity game = enterAndSit(GameActivity.class, "0");
        TableBot bot = new TableBot(Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
            game.findViewById(R.id.btnFold).performClick();
            // the hand ended before the flop: for 30 of his chips the table is shown the flop it would have had
            View nextCard = game.findViewById(R.id.control_show_next_card);
            assertTrue(waitUntil(() -> nextCard.getVisibility() == View.VISIBLE));
            int chips = me.chips;
            nextCard.performClick();
            ImageView flop = (ImageView) game.findViewById(R.id.card0);
            assertTrue(waitUntil(() -> flop.getDrawable() != null && me.chips == chips - Room.NEXT_CARD_CHIPS));
            // and for idou, the cards the other player won with
            int idou = me.idou;
            game.findViewById(R.id.control_show_force_card).performClick();
            assertTrue(waitUntil(() -> game.getString(R.string.cost_force_shown_down, Room.FORCE_SHOW_IDOU).equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(idou - Room.FORCE_SHOW_IDOU, me.idou);
        } finally {
            bot.close();
        }
    }

    @Test
    public void ownerBuysTimeShowsACardRaisesKeepsHisSeatAndLeaves() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        TableBot bot = new TableBot(Accounts.register("131" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        bot.action = Room.ACT_FOLD;
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            // first to act, he buys more time for the 50 of his chips the time-bank button shows
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
            int account = me.chips;
            game.findViewById(R.id.add_time_unit).performClick();
            assertTrue(waitUntil(() -> game.getString(R.string.cost_idou, 50).equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(account - 50, me.chips);
            // he chooses to show his first card, which his seat marks
            View seat = game.getFragmentManager().findFragmentByTag("0").getView();
            seat.findViewById(R.id.player_poker_1).performClick();
            assertTrue(waitUntil(() -> seat.findViewById(R.id.player_poker_4).getVisibility() == View.VISIBLE));
            // he raises from the big-blind row; the other player folds, he wins the big blind, and the other player is shown
            // that card alone (RoomEndShow, 1038)
            game.findViewById(R.id.btn_bb_rate_1).performClick();
            TextView chips = (TextView) seat.findViewById(R.id.player_chips);
            TextView won = (TextView) seat.findViewById(R.id.win_antes);
            assertTrue(waitUntil(() -> String.valueOf(room.bigBlind * 101).equals(chips.getText().toString())
                    && ("+" + room.bigBlind).equals(won.getText().toString())));
            assertTrue(waitUntil(() -> bot.heard.stream().anyMatch(p -> p.code == 1038 && TableBot.field(p, "sitIndex") == 0
                    && TableBot.field(p, "firstCard") >= 0 && TableBot.field(p, "secondCard") == -1)));
            // he keeps his seat from the menu; its back-to-seat button resumes his play
            game.findViewById(R.id.menu).performClick();
            game.findViewById(R.id.textViewMenuKeepSeat).performClick();
            View back = seat.findViewById(R.id.player_back_seat_layout);
            assertTrue(waitUntil(() -> back.getVisibility() == View.VISIBLE));
            back.findViewById(R.id.player_back_seat).performClick();
            assertTrue(waitUntil(() -> back.getVisibility() != View.VISIBLE && actions.getVisibility() == View.VISIBLE));
            // leaving in a hand asks first; his hand is folded, his seat's chips go back to his account and the table closes
            int before = me.chips;
            game.findViewById(R.id.menu).performClick();
            game.findViewById(R.id.textViewMenuLeave).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            assertTrue(waitUntil(game::isFinishing));
            assertTrue(me.chips > before);
            assertEquals(String.valueOf(me.chips), Data.getMydata().get("chips").toString());
        } finally {
            bot.close();
        }
    }

    @Test
    public void aKeptSeatWhoseTimeRunsOutIsGivenUp() throws Exception {
        settings.put("keep_seat_seconds", 1);
        Activity game = enterAndSit(GameActivity.class, "0");
        int account = me.chips;
        game.findViewById(R.id.menu).performClick();
        game.findViewById(R.id.textViewMenuKeepSeat).performClick();
        // not back in time: he is stood up, the seat is free again and its chips stay his in the room, not in his account
        View seat = game.getFragmentManager().findFragmentByTag("0").getView();
        assertTrue(waitUntil(() -> seat.findViewById(R.id.player_sit_down).getVisibility() == View.VISIBLE
                && seat.findViewById(R.id.player_back_seat_layout).getVisibility() != View.VISIBLE));
        assertEquals(account, me.chips);
    }

    @Test
    public void allInOffersTheLeaderInsuranceAndItsCoverPays() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        room.settings.put("insurance", 1);
        room.setSeed(1); // the owner leads on the flop; the turn is one of the other player's 12 outs
        View insurance = game.getFragmentManager().findFragmentById(R.id.fragment_insurance_layer).getView();
        View buy = insurance.findViewById(R.id.btn_free_buy);
        TableBot bot = play(game, Room.ACT_ALL_IN, () -> insurance.getVisibility() == View.VISIBLE && buy.isEnabled());
        try {
            // more time: the first 15 s cost 50 of the account's chips; the countdown goes past the offer's 20 s
            TextView countDown = (TextView) insurance.findViewById(R.id.count_down);
            int chips = Integer.parseInt(Data.getMydata().get("chips").toString());
            insurance.findViewById(R.id.add_time_unit).performClick();
            assertTrue(waitUntil(() -> Integer.parseInt(Data.getMydata().get("chips").toString()) == chips - 50
                    && Integer.parseInt(countDown.getText().toString().replaceAll("\\D", "")) > 20));
            assertTrue(buy.isEnabled());
            buy.performClick();
            assertTrue(waitUntil(() -> !room.history().isEmpty()));
            // the cover bought for 1 chip paid 2 (12 outs pay 1 to 2) when the turn hit
            assertEquals(1, room.history().get(0).insuranceGain[0]);
            // the room's insurance pool, which paid that 1, is on the summary
            assertEquals("-1", ((TextView) dismiss(game).findViewById(R.id.insurance_pool)).getText().toString());
        } finally {
            bot.close();
        }
    }

    @Test
    public void aofOwnerPushesFromTheCallButton() throws Exception {
        Activity game = enterAndSit(AofGameActivity.class, "aof");
        room.setSeed(4);
        playToTheShowdown(game, R.id.player_chips);
        // all-in or fold: both pushed to the fixed raise before the flop, and the board ran out
        assertEquals(Data.aofRaiseNum * room.bigBlind, room.history().get(0).chipsGain[0]);
    }

    /** Plays a hand to its end, the other player calling; the owner wins it (fixed deal) and his seat shows his chips with the pot. */
    private void playToTheShowdown(Activity game, int chipsId) throws Exception {
        TableBot bot = play(game, Room.ACT_CALL, () -> !room.history().isEmpty());
        try {
            assertTrue(waitUntil(() -> !room.history().isEmpty()));
            int gain = room.history().get(0).chipsGain[0];
            assertTrue(gain > 0);
            TextView chips = (TextView) game.getFragmentManager().findFragmentByTag("0").getView().findViewById(chipsId);
            assertTrue(waitUntil(() -> String.valueOf(room.bigBlind * 100 + gain).equals(chips.getText().toString())));
        } finally {
            bot.close();
        }
    }

    @Test
    public void omahaHandIsPlayedToTheShowdown() throws Exception {
        Activity game = enterAndSit(OmahaGameActivity.class, "1");
        room.setSeed(1);
        playToTheShowdown(game, R.id.omaha_player_chips);
        // the win lights the board cards of the winner's best hand: exactly three in Omaha
        int lit = 0;
        for (int card : new int[] {R.id.card0, R.id.card1, R.id.card2, R.id.card3, R.id.card4}) {
            if (game.findViewById(card).getAlpha() == 1f) lit++;
        }
        assertEquals(3, lit);
    }

    /** After a fold the owner pays to see the Omaha flop: the hand hint ranks two of his four cards with three of the board. */
    @Test
    public void theOmahaFlopBoughtAfterAFoldHintsTheOmahaHand() throws Exception {
        Activity game = enterAndSit(OmahaGameActivity.class, "1");
        room.setSeed(7); // he holds A-A-K-10, the flop is K-A-8: three aces with two of his aces
        TableBot bot = new TableBot(Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            assertTrue(waitUntil(() -> game.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE));
            game.findViewById(R.id.btnFold).performClick();
            View nextCard = game.findViewById(R.id.control_show_next_card);
            assertTrue(waitUntil(() -> nextCard.getVisibility() == View.VISIBLE));
            nextCard.performClick();
            TextView hint = (TextView) game.findViewById(R.id.textViewPokerType);
            assertTrue(waitUntil(() -> hint.isShown() && game.getString(R.string.win_type_7).equals(hint.getText().toString())));
        } finally {
            bot.close();
        }
    }

    /** Omaha is pot limit: a raise above the pot after the call is refused; the keypad's most, the pot's, is taken. */
    @Test
    public void omahaRefusesARaiseAboveThePot() throws Exception {
        Activity game = enterAndSit(OmahaGameActivity.class, "1");
        TableBot bot = new TableBot(Accounts.register("128" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
            assertEquals(View.VISIBLE, game.findViewById(R.id.raise_continer).getVisibility()); // the raise is offered
            // the owner, small blind, calls 1 into a pot of 3 and may raise 4 more: 6 is refused, the keypad stops at 5
            PokerReq.reqSendPlayerAction(Room.ACT_RAISE, room.path, room.id, 6);
            game.findViewById(R.id.btn_rate_acc_raise).performClick();
            game.findViewById(R.id.key_9).performClick();
            game.findViewById(R.id.key_9).performClick();
            assertEquals("5", ((TextView) game.findViewById(R.id.key_input)).getText().toString());
            game.findViewById(R.id.key_raise_ok).performClick();
            java.util.function.Predicate<stubserver.game.Wire.Packet> his = p -> p.code == 1034 && TableBot.field(p, "seatId") == 0;
            assertTrue(waitUntil(() -> bot.heard.stream().anyMatch(his)));
            assertEquals(5, TableBot.field(bot.heard.stream().filter(his).findFirst().get(), "antes"));
        } finally {
            bot.close();
        }
    }

    /** The Omaha raise slider dragged to its end and its thumb tapped raises the pot's most. */
    @Test
    public void omahaRaiseSliderDraggedToItsEndRaisesThePot() throws Exception {
        Activity game = enterAndSit(OmahaGameActivity.class, "1");
        TableBot bot = new TableBot(Accounts.register("128" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            assertTrue(waitUntil(() -> game.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE));
            game.findViewById(R.id.btn_raise).performClick();
            ChipsRaiseHorizBar bar = (ChipsRaiseHorizBar) game.findViewById(R.id.chips_seek_bar);
            int[] xy = new int[2];
            bar.getLocationOnScreen(xy);
            float y = xy[1] + bar.getHeight() / 2f, x = bar.calcTickPosXInScreen(bar.getProgress());
            // a drag moves the slider by single moves, then a tap on its thumb confirms
            for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, xy[0] + bar.getWidth()},
                    {MotionEvent.ACTION_UP, xy[0] + bar.getWidth()}, {MotionEvent.ACTION_DOWN, bar.calcTickPosXInScreen(bar.getMax())},
                    {MotionEvent.ACTION_UP, bar.calcTickPosXInScreen(bar.getMax())}}) {
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], e[1], y, 0));
            }
            java.util.function.Predicate<stubserver.game.Wire.Packet> his = p -> p.code == 1034 && TableBot.field(p, "seatId") == 0;
            assertTrue(waitUntil(() -> bot.heard.stream().anyMatch(his)));
            assertEquals(5, TableBot.field(bot.heard.stream().filter(his).findFirst().get(), "antes"));
        } finally {
            bot.close();
        }
    }

    /** Entering in the middle of a hand, the pot counts the blinds out and no pool is shown before one is collected. */
    @Test
    public void aWatcherEnteringInAHandSeesItsPot() throws Exception {
        Activity game = enter(OmahaGameActivity.class, "1");
        TableBot[] bots = new TableBot[2];
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = Accounts.register("125" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id;
            bots[i] = new TableBot(ids[i], room.id, room.path, 4 + i, room.bigBlind * 100, false);
            bots[i].action = Room.ACT_ALL_IN; // more than the pot: refused, so the hand waits on its first turn
        }
        try {
            View start = game.findViewById(R.id.imageViewStart);
            assertTrue(waitUntil(() -> start.getVisibility() == View.VISIBLE && room.takeIn(ids[0]) > 0 && room.takeIn(ids[1]) > 0));
            start.performClick();
            assertTrue(waitUntil(() -> bots[0].heard.stream().anyMatch(p -> p.code == 1026))); // the hand has started
            game.findViewById(R.id.menu).performClick();
            game.findViewById(R.id.textViewMenuLeave).performClick();
            assertTrue(waitUntil(game::isFinishing));
            Activity again = enter(OmahaGameActivity.class, "1");
            TextView pot = (TextView) again.findViewById(R.id.textViewPot);
            assertTrue(waitUntil(() -> again.getString(R.string.table_pot, "3").equals(pot.getText().toString())));
            assertTrue(again.findViewById(R.id.chipsPool0).getVisibility() != View.VISIBLE);
        } finally {
            for (TableBot bot : bots) bot.close();
        }
    }

    /**
     * The owner calls an all-in bigger than his stack: its part he could not call goes back to the bot, in no pot and
     * paying no jackpot; the next hand starts on a cleared table.
     */
    @Test
    public void uncalledChipsGoBackAndTheNextHandStartsClear() throws Exception {
        settings.put("isjackpot", 1);
        Activity game = enterAndSit(GameActivity.class, "0");
        http("api/jackpot/openjackpot?type=2&Id=" + room.id + "&userId=" + me.id); // the room's own pool
        room.setSeed(4); // the owner wins
        TableBot bot = new TableBot(Accounts.register("127" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 150, false);
        bot.action = Room.ACT_ALL_IN;
        List<String> pots = shown((TextView) game.findViewById(R.id.textViewPot));
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            actUntil(game, () -> !room.history().isEmpty());
            // 200 each were in the pot, which paid 1% of itself; the bot lost 200 and has his other 100 back
            assertEquals(4, room.history().get(0).jackpotFund);
            assertEquals(-200, room.history().get(0).chipsGain[1]);
            TextView botChips = (TextView) game.getFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.player_chips);
            assertTrue(waitUntil(() -> "100".equals(botChips.getText().toString())));
            // the table's pot went from the 500 put in to the 400 played for, never below
            assertTrue(waitUntil(() -> pots.contains(game.getString(R.string.table_pot, "400"))));
            assertTrue(pots.stream().noneMatch(t -> t.contains("-")));
            // at the owner's first turn in the next hand the last hand's board and his win are gone
            View actions = game.findViewById(R.id.layout_all_in), won = game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.win_antes);
            assertEquals(View.VISIBLE, won.getVisibility());
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
            assertTrue(game.findViewById(R.id.card0).getVisibility() != View.VISIBLE && won.getVisibility() != View.VISIBLE);
        } finally {
            bot.close();
        }
    }

    /** An ante is part of what a player put in: the winner's label and the hand's record show the gain net of it. */
    @Test
    public void antesCountInTheWinnersGain() throws Exception {
        login();
        room = Rooms.create(Data.room_path_common, "t1", me.id, 1, 1, 9, 60); // an ante of 1
        Activity game = enterAndSit(GameActivity.class, "0");
        room.setSeed(3); // the other player wins
        TableBot bot = new TableBot(Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        List<String> won = shown((TextView) game.getFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.win_antes));
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            actUntil(game, () -> !room.history().isEmpty());
            // each put in 1 and the big blind: the pot of 6 gains the winner 3
            assertTrue(waitUntil(() -> won.contains("+3")));
            assertEquals(-3, room.history().get(0).chipsGain[0]);
        } finally {
            bot.close();
        }
    }

    /** A short-deck room (the dealer's ante doubled) posts antes only, the dealer's second ante his bet, and deals 6 to A, where a flush beats a full house. */
    @Test
    public void shortDeckPostsAntesOnlyAndAFlushBeatsAFullHouse() throws Exception {
        login();
        room = Rooms.create(Data.room_path_common, "t1", me.id, 1, 1, 9, 60); // the short tab's lowest ante, 1
        settings.put("shortCard", 1);
        settings.put("dealer_twoqz", 1);
        Activity game = enterAndSit(GameActivity.class, "0");
        room.setSeed(222); // the other player's flush against the owner's kings full of tens
        TableBot bot = new TableBot(Accounts.register("125" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        View mine = game.getFragmentManager().findFragmentByTag("0").getView(), his = game.getFragmentManager().findFragmentByTag("4").getView();
        List<String> won = shown((TextView) his.findViewById(R.id.win_msg));
        try {
            assertTrue(waitUntil(() -> room.playerCount() == 2));
            game.findViewById(R.id.imageViewStart).performClick();
            ImageView flop = (ImageView) game.findViewById(R.id.card0);
            actUntil(game, () -> flop.getDrawable() != null);
            // the owner deals: two antes, the second a bet that the other player called, and no blinds
            TextView pot = (TextView) game.findViewById(R.id.textViewPot), pool = (TextView) game.findViewById(R.id.chipsPool0);
            assertTrue(waitUntil(() -> "198".equals(((TextView) mine.findViewById(R.id.player_chips)).getText().toString())
                    && "198".equals(((TextView) his.findViewById(R.id.player_chips)).getText().toString())
                    && game.getString(R.string.table_pot, "4").equals(pot.getText().toString()) && "4".equals(pool.getText().toString())));
            actUntil(game, () -> !room.history().isEmpty());
            assertTrue(waitUntil(() -> won.contains(game.getString(R.string.flush))));
        } finally {
            bot.close();
        }
    }

    /** Every text the view is given from now on. */
    private static List<String> shown(TextView view) {
        List<String> texts = new CopyOnWriteArrayList<>();
        view.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(android.text.Editable s) {
                texts.add(s.toString());
            }
        });
        return texts;
    }

    @Test
    public void hallHandIsPlayedToTheShowdown() throws Exception {
        Activity game = enter(HallGameActivity.class, "0");
        TextView name = (TextView) game.findViewById(R.id.textViewRoomName);
        assertTrue(waitUntil(() -> name.getText().toString().contains(room.name)));
        // the hall table takes the chips into the room first, then sits at the chosen seat
        View seat = game.getFragmentManager().findFragmentByTag("0").getView();
        seat.findViewById(R.id.player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        TextView chips = (TextView) seat.findViewById(R.id.player_chips);
        assertTrue(waitUntil(() -> String.valueOf(room.bigBlind * 100).equals(chips.getText().toString())));
        room.setSeed(4);
        playToTheShowdown(game, R.id.player_chips);
    }

    @Test
    public void sitAndGoTableOpensWhenTheLastPlayerSignsUp() throws Exception {
        login();
        room = Rooms.create(Data.room_path_sng, "sng", me.id, 10, 0, 2, 0);
        room.settings.put("kind", "sng");
        room.settings.put("in_chip", 1500);
        room.settings.put("charge", 500); // the sign-up fee: two make the winner's prize
        room.settings.put("level_seconds", 1); // each next hand starts the next level
        room.setSeed(6); // the owner wins the first hand and the second
        Accounts.User other = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        room.applicants.add(other.id);
        TableBot bot = new TableBot(other.id, room.id, room.path, 0, 0, false);
        assertTrue(waitUntil(() -> bot.entered));
        // signing up fills the sit-and-go, which starts; the app's join request then opens its table
        PokerReq.requestSngApply(0, room.id, "", "");
        assertTrue(waitUntil(room::isStarted));
        PokerReq.requestAddSngRoom(main, new HttpRequestStatusListener(main), room.path, room.id);
        Intent table = started(SngGameActivity.class);
        Activity game = ShellTestSupport.start(table);
        assertTrue(waitUntil(() -> game.getFragmentManager().findFragmentByTag("0") != null
                && game.getFragmentManager().findFragmentByTag("0").getView() != null
                && ((TextView) game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_nike_name))
                        .getText().toString().equals("owner")));
        // a hand at the first level's blinds is played to the flop
        TextView blinds = (TextView) game.findViewById(R.id.sng_textViewBlinds);
        assertTrue(waitUntil(() -> blinds.getText().toString().startsWith("10/20")));
        ImageView flop = (ImageView) game.findViewById(R.id.sng_card0);
        actUntil(game, () -> flop.getDrawable() != null);
        assertNotNull(flop.getDrawable());
        // it is checked down; the next hand is at the second level, which the table announces
        actUntil(game, () -> !room.history().isEmpty());
        bot.action = Room.ACT_ALL_IN;
        assertTrue(waitUntil(() -> blinds.getText().toString().startsWith("15/30")));
        assertTrue(((TextView) game.findViewById(R.id.sng_table_notify1)).getText().toString().contains("15/30"));
        // the owner acts first: more time on his turn costs 50 of his chips, as his button shows
        View actions = game.findViewById(R.id.layout_all_in);
        assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
        int chips = Integer.parseInt(Data.getMydata().get("chips").toString());
        game.findViewById(R.id.add_time_unit).performClick();
        assertTrue(waitUntil(() -> Integer.parseInt(Data.getMydata().get("chips").toString()) == chips - 50));
        // the situation panel's standings: the owner, who won the first hand, leads at the second level's blinds
        ListView[] standings = new ListView[1];
        for (int i = 0; i < 3 && (standings[0] == null || standings[0].getAdapter().getCount() < 2); i++) {
            game.findViewById(R.id.situation_btn).performClick();
            waitUntil(() -> (standings[0] = (ListView) game.findViewById(R.id.sng_ranking_list)) != null && standings[0].getAdapter().getCount() == 2);
        }
        View first = standings[0].getAdapter().getView(0, null, standings[0]);
        assertEquals("owner", ((TextView) first.findViewById(R.id.ranking_name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.ranking_chip)).getText().toString().matches("\\d+")); // his chips: he is not out
        assertEquals("15/30", ((TextView) game.findViewById(R.id.sng_ranking_current_blind)).getText().toString());
        // the owner calls the other player's all-in and knocks him out: the match ends with its summary, and he is paid the pool
        int account = me.chips;
        actUntil(game, () -> !room.isStarted());
        bot.close();
        assertEquals(account + 1000, me.chips);
        Activity summary = ShellTestSupport.start(started(SngGameEndActivity.class));
        assertEquals("owner", ((TextView) summary.findViewById(R.id.sng_game_end_ranking_name_1)).getText().toString());
        ListView places = (ListView) summary.findViewById(R.id.sng_game_end_list);
        View second = places.getAdapter().getView(1, null, places);
        assertEquals("bot", ((TextView) second.findViewById(R.id.text_nick)).getText().toString());
        assertEquals(summary.getString(R.string.sng_game_end_hand_text, 2), ((TextView) summary.findViewById(R.id.sng_end_hand)).getText().toString());
    }

    /** A tournament table's hands, rising blinds, rebuy and add-on at their levels, and its end when one player holds all the chips. */
    @Test
    public void tournamentHandIsPlayedAndItsBlindsRise() throws Exception {
        login();
        // the owner's tournament, made through the HTTP stand-in as its create screen would; it starts in 3 s
        String made = http("api/mtt/create?user_id=" + me.id + "&name=cup&allowRebuy=1&rebuyTimes=1&maxLevel=1&allowAppend=1"
                + "&updateCycle=1&blindType=1&registerFee=100&startTime=" + (System.currentTimeMillis() / 1000 + 3));
        int roomId = new org.json.JSONObject(made).getInt("id");
        room = Rooms.get(roomId);
        room.setSeed(10); // fixed deals: the owner has the better hand in the third, the first one played all-in
        // its levels last a second here, so the hand after the first (3 s after it ends) is at the next level
        room.settings.put("level_seconds", 1);
        Accounts.User other = Accounts.register("136" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        for (int id : new int[] {other.id, me.id}) http("api/mtt/apply-join?game_id=" + roomId + "&user_id=" + id);
        TableBot bot = new TableBot(other.id, roomId, room.path, 0, 0, false);
        assertTrue(waitUntil(() -> bot.entered && room.isStarted()));
        PokerReq.requestAddMttMatchIpAndPort(main, new HttpRequestStatusListener(main), Data.room_path_mtt, roomId);
        assertTrue(waitUntil(() -> Data.getCreateRoomData() != null
                && String.valueOf(roomId).equals(String.valueOf(Data.getCreateRoomData().get("room_id")))));
        StartGameUtil.startMttGame(main, MttGameActivity.class);
        Activity game = ShellTestSupport.start(started(MttGameActivity.class));
        TextView blinds = (TextView) game.findViewById(R.id.textViewBlinds);
        assertTrue(waitUntil(() -> blinds.getText().toString().contains("10/20")));
        // entering asks for the standing (506): its game time, from the start (not the sign-up before it), starts the table's clock
        TextView clock = (TextView) game.findViewById(R.id.textViewTimer);
        assertTrue(waitUntil(() -> clock.getText().toString().matches(game.getString(R.string.situation_list_tab1_text9, "00:00:\\d\\d"))));
        assertTrue(Integer.parseInt(clock.getText().toString().replaceAll(".*:", "")) <= (System.currentTimeMillis() - room.startedAt) / 1000 + 1);
        ImageView flop = (ImageView) game.findViewById(R.id.card0);
        actUntil(game, () -> flop.getDrawable() != null);
        // a rebuy through its button and dialog: the starting chips go on the seat for their worth in the player's chips
        int chips = me.chips;
        View rebuy = game.findViewById(R.id.situation_mtt_re_buy);
        assertEquals(View.VISIBLE, rebuy.getVisibility());
        rebuy.performClick();
        game.findViewById(R.id.re_buy_yes).performClick();
        assertTrue(waitUntil(() -> room.takeIn(me.id) == 1500));
        assertEquals(chips - 1500, me.chips);
        assertTrue(waitUntil(() -> rebuy.getVisibility() != View.VISIBLE));
        // the next hand is at level 2 of the client's B table, with its ante, and its notice says it is the add-on level (after rebuy level 1)
        actUntil(game, () -> "20/40(5)".equals(blinds.getText().toString()));
        assertEquals("20/40(5)", blinds.getText().toString());
        TextView notice = (TextView) game.findViewById(R.id.textViewRoomExpire);
        assertTrue(notice.getText().toString().endsWith(game.getString(R.string.mtt_system_notify_2_3)));
        // after the first hand the table's ranking button shows his place among the players still in (510)
        assertEquals("1/2", ((TextView) game.findViewById(R.id.situation_mtt_ranking)).getText().toString());
        // there the add-on, through its own button and the same dialog, puts the starting chips on the seat for their worth
        View addOn = game.findViewById(R.id.situation_mtt_append_buy);
        assertEquals(View.VISIBLE, addOn.getVisibility());
        addOn.performClick();
        game.findViewById(R.id.re_buy_yes).performClick();
        assertTrue(waitUntil(() -> game.getString(R.string.mtt_append_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3000, room.takeIn(me.id));
        assertEquals(chips - 3000, me.chips);
        assertTrue(addOn.getVisibility() != View.VISIBLE);
        // on his turn the owner buys time for the chips its button shows, then has the table play his seat
        View actions = game.findViewById(R.id.layout_all_in);
        assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
        int left = me.chips;
        game.findViewById(R.id.add_time_unit).performClick();
        assertTrue(waitUntil(() -> game.getString(R.string.cost_idou, 50).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(left - 50, me.chips);
        int hands = room.history().size();
        game.findViewById(R.id.menu).performClick();
        game.findViewById(R.id.textViewTusteeship).performClick();
        assertTrue(waitUntil(() -> room.history().size() > hands));
        assertEquals(View.VISIBLE, game.findViewById(R.id.table_trust_cancel).getVisibility());
        // back at his seat, he calls the other's all-ins until one holds all the chips: each is told his place
        // (the owner's end screen) and the tournament ends, closing the table
        game.findViewById(R.id.table_trust_cancel).performClick();
        // from here rebuys are taken at every level: the busted bot is offered one (1018) and, its second over
        // with none made, is out in second place
        room.settings.put("rebuy_level", 99);
        room.settings.put("rebuy_seconds", 1);
        bot.action = Room.ACT_ALL_IN;
        actUntil(game, () -> Rooms.get(roomId) == null);
        assertTrue(bot.heard.stream().anyMatch(p -> p.code == 1018 && TableBot.field(p, "remainTimes") == 1));
        assertTrue(bot.heard.stream().anyMatch(p -> p.code == 1016 && TableBot.field(p, "rank") == 2));
        Intent end = started(MttShareWinFinalDialog.class);
        assertEquals(1, end.getIntExtra("PARAM_MTT_RANK", 0));
        Activity won = ShellTestSupport.start(end);
        assertEquals("cup", ((TextView) won.findViewById(R.id.mtt_share_win_final_reward)).getText().toString());
        // the two sign-up fees are his prize
        assertEquals(won.getString(R.string.mtt_share_win_reward_text2, "200"),
                ((TextView) won.findViewById(R.id.mtt_share_win_final_reward_text)).getText().toString());
        assertEquals(left - 50 + 200, me.chips);
        assertTrue(waitUntil(game::isFinishing));
        bot.close();
    }

    /** A tournament table turned round (recreated) keeps one ranking tab in its situation panel. */
    @Test
    public void aRecreatedTournamentTableKeepsOneSituationTab() throws Exception {
        login();
        int roomId = new org.json.JSONObject(http("api/mtt/create?user_id=" + me.id + "&name=cup&registerFee=100&startTime="
                + (System.currentTimeMillis() / 1000 + 3))).getInt("id");
        Accounts.User other = Accounts.register("136" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        for (int id : new int[] {other.id, me.id}) http("api/mtt/apply-join?game_id=" + roomId + "&user_id=" + id);
        TableBot bot = new TableBot(other.id, roomId, Rooms.get(roomId).path, 0, 0, false);
        assertTrue(waitUntil(() -> bot.entered && Rooms.get(roomId).isStarted()));
        PokerReq.requestAddMttMatchIpAndPort(main, new HttpRequestStatusListener(main), Data.room_path_mtt, roomId);
        assertTrue(waitUntil(() -> Data.getCreateRoomData() != null
                && String.valueOf(roomId).equals(String.valueOf(Data.getCreateRoomData().get("room_id")))));
        StartGameUtil.startMttGame(main, MttGameActivity.class);
        org.robolectric.android.controller.ActivityController<MttGameActivity> table =
                Robolectric.buildActivity(MttGameActivity.class, started(MttGameActivity.class)).setup();
        java.util.concurrent.Callable<Integer> tabs = () -> {
            View frame = table.get().findViewById(R.id.situation_mtt_frame);
            return frame == null ? 0 : ((ViewGroup) frame).getChildCount();
        };
        assertTrue(waitUntil(() -> {
            table.get().findViewById(R.id.situation_mtt_btn).performClick(); // taps within a second of the last are dropped
            return tabs.call() == 1;
        }));
        table.recreate();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, (int) tabs.call());
        bot.close();
    }

    /** A sit-and-go table turned round (recreated) keeps one ranking tab in its situation panel. */
    @Test
    public void aRecreatedSitAndGoTableKeepsOneSituationTab() throws Exception {
        login();
        room = Rooms.create(Data.room_path_sng, "sng", me.id, 10, 0, 2, 0);
        room.settings.put("kind", "sng");
        room.settings.put("in_chip", 1500);
        Accounts.User other = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        room.applicants.add(other.id);
        TableBot bot = new TableBot(other.id, room.id, room.path, 0, 0, false);
        assertTrue(waitUntil(() -> bot.entered));
        PokerReq.requestSngApply(0, room.id, "", "");
        assertTrue(waitUntil(room::isStarted));
        PokerReq.requestAddSngRoom(main, new HttpRequestStatusListener(main), room.path, room.id);
        org.robolectric.android.controller.ActivityController<SngGameActivity> table =
                Robolectric.buildActivity(SngGameActivity.class, started(SngGameActivity.class)).setup();
        java.util.concurrent.Callable<Integer> tabs = () -> {
            View frame = table.get().findViewById(R.id.situation_sng_frame);
            return frame == null ? 0 : ((ViewGroup) frame).getChildCount();
        };
        assertTrue(waitUntil(() -> {
            table.get().findViewById(R.id.situation_btn).performClick(); // taps within a second of the last are dropped
            return tabs.call() == 1;
        }));
        table.recreate();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, (int) tabs.call());
        bot.close();
    }

    /** The Play tab's match list shows a tournament, signs the player up from its row's button and, once it has started, enters it. */
    @Test
    public void tournamentListSignsUpFromThePlayTab() throws Exception {
        login();
        String name = "listed" + System.nanoTime();
        String made = http("api/mtt/create?user_id=" + me.id + "&name=" + name + "&registerFee=100&serviceFee=10&startTime="
                + (System.currentTimeMillis() / 1000 + 5)); // in seconds, as the create screen sends it
        int roomId = new org.json.JSONObject(made).getInt("id");
        main.findViewById(R.id.rb_play_child).performClick();
        assertTrue(waitUntil(() -> main.findViewById(R.id.play_center_all_match_tv) != null));
        TextView signUp = listedButton(name);
        assertEquals(main.getString(R.string.mtt_btn_sign_up), signUp.getText().toString());
        int chips = me.chips;
        signUp.performClick();
        assertTrue(waitUntil(() -> main.getString(R.string.sng_discover_apply_text3).equals(signUp.getText().toString())));
        assertEquals(chips - 110, me.chips);
        // it starts at its time, and the list opened again enters it: the row's button opens its table
        assertTrue(waitUntil(Rooms.get(roomId)::isStarted));
        TextView enter = listedButton(name);
        assertEquals(main.getString(R.string.sng_pending_enter_game), enter.getText().toString());
        enter.performClick();
        started(MttGameActivity.class);
        assertEquals(String.valueOf(roomId), String.valueOf(Data.getCreateRoomData().get("room_id")));
    }

    /** Opens the match list from the Play tab and finds the named tournament's row button. */
    private TextView listedButton(String name) throws Exception {
        main.findViewById(R.id.play_center_all_match_tv).performClick();
        Activity list = ShellTestSupport.start(started(MttListGameActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_mtt_list);
        View[] row = new View[1];
        assertTrue(waitUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View v = rows.getChildAt(i);
                if (name.equals(((TextView) v.findViewById(R.id.play_center_title1_tv)).getText().toString())) row[0] = v;
            }
            return row[0] != null;
        }));
        return (TextView) row[0].findViewById(R.id.play_center_sign_up1_btn);
    }

    private static String http(String path) throws Exception {
        return new java.util.Scanner(new java.net.URL(Env.getHttpApiServerBase() + path).openStream()).useDelimiter("\\A").next();
    }

    /** The seated owner's row is in the normal colour, and more watchers than players are listed. */
    @Test
    public void situationPanelListsTheBuyIns() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        TableBot[] watchers = new TableBot[2];
        for (int i = 0; i < 2; i++) watchers[i] = new TableBot(Accounts.register("129" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "w").id, room.id, room.path, 0, 0, false);
        assertTrue(waitUntil(() -> watchers[0].entered && watchers[1].entered));
        // a reply that comes before the new panel's list exists is shown on the next opening, as a player would reopen it
        boolean shown = false;
        for (int i = 0; i < 3 && !shown; i++) {
            game.findViewById(R.id.situation_btn).performClick();
            shown = waitUntil(() -> {
                ListView players = (ListView) game.findViewById(R.id.player_list);
                return players != null && players.getAdapter() != null && players.getAdapter().getCount() > 0;
            });
        }
        assertTrue(shown);
        ListView players = (ListView) game.findViewById(R.id.player_list);
        TextView nick = (TextView) players.getAdapter().getView(players.getAdapter().getCount() - 1, null, players).findViewById(R.id.player_nike_name);
        assertEquals(me.nick, nick.getText().toString());
        assertEquals(game.getResources().getColor(R.color.table_situation_color_normal), nick.getCurrentTextColor());
        assertEquals(2, ((android.widget.GridView) game.findViewById(R.id.watcher_grid_view)).getAdapter().getCount());
        for (TableBot w : watchers) w.close();
    }

    /** Chat and a voice message through the table's chat room; the rules panel; the self-raise settings are saved. */
    @Test
    public void chatVoiceRulesAndSelfRaisePanels() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        // another seated player's IM connection, to see what reaches the table's chat room
        Accounts.User other = Accounts.register("134" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        TableBot bot = new TableBot(other.id, room.id, room.path, 4, room.bigBlind * 100, false);
        List<ImServer.Record> heard = new CopyOnWriteArrayList<>();
        ImServer.get().connect(ImServer.get().issueToken(String.valueOf(other.id)), new ImServer.Session() {
            public void deliver(ImServer.Record r) {
                heard.add(r);
            }

            public void push(String content, String data) {
            }
        });
        game.findViewById(R.id.im_game_chat_msg).performClick();
        View chat = game.getFragmentManager().findFragmentById(R.id.fragment_chat_message).getView();
        ((EditText) chat.findViewById(R.id.group_pending_message)).setText("hello table");
        chat.findViewById(R.id.im_group_pending_send).performClick();
        assertTrue(waitUntil(() -> heard.stream().anyMatch(r -> ("tempg_" + room.id).equals(r.target) && "hello table".equals(r.text))));
        ListView lines = (ListView) chat.findViewById(R.id.group_pending_listview);
        assertTrue(waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1));
        // his voice message reaches the table and is listed with its length (sent again until the table has seated him)
        int[] polls = {0};
        assertTrue(waitUntil(() -> {
            if (polls[0]++ % 20 == 0) ImServer.get().send(String.valueOf(other.id), ImServer.CHATROOM, "tempg_" + room.id, null, new byte[8], 2, "bot", "");
            return lines.getAdapter().getCount() > 1;
        }));
        assertEquals("2'", ((ChatMsgEntity) lines.getAdapter().getItem(1)).getMessage());
        bot.close();

        // the rules (hand rankings) panel opens from the menu
        game.findViewById(R.id.textCardType).performClick();
        assertTrue(waitUntil(() -> game.getFragmentManager().findFragmentById(R.id.fragment_cardtype) instanceof GameRuleFragment
                && game.getFragmentManager().findFragmentById(R.id.fragment_cardtype).isVisible()));

        // the self-raise settings: the first preset set to half the pot is kept for the raise buttons
        game.findViewById(R.id.default_raise).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelfRaiseDialog && ShadowDialog.getLatestDialog().isShowing()));
        ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.raise_rv);
        assertTrue(waitUntil(() -> options.getChildCount() > 2));
        options.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.self_setting_set).performClick();
        assertEquals("1/2", LocalSelfSetManager.getInstance().getLocalSelfSet().get(0).text);
    }

    /** Every text row of the table chat shows its text, also the row the list made while it was measured without a width. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void everyChatTextRowShowsItsText() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        Accounts.User other = Accounts.register("134" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "Vikram");
        TableBot bot = new TableBot(other.id, room.id, room.path, 4, room.bigBlind * 100, false);
        game.findViewById(R.id.im_game_chat_msg).performClick();
        View chat = game.getFragmentManager().findFragmentById(R.id.fragment_chat_message).getView();
        ListView lines = (ListView) chat.findViewById(R.id.group_pending_listview);
        ((EditText) chat.findViewById(R.id.group_pending_message)).setText("hello table");
        chat.findViewById(R.id.im_group_pending_send).performClick();
        int[] polls = {0};
        assertTrue(waitUntil(() -> {
            if (polls[0]++ % 20 == 0) ImServer.get().send(String.valueOf(other.id), ImServer.CHATROOM, "tempg_" + room.id, "gg all", null, 0, "Vikram", "");
            return lines.getAdapter().getCount() > 1;
        }));
        ImServer.get().send(String.valueOf(other.id), ImServer.CHATROOM, "tempg_" + room.id, null, new byte[8], 2, "Vikram", "");
        assertTrue(waitUntil(() -> lines.getAdapter().getCount() > 2));
        ((EditText) chat.findViewById(R.id.group_pending_message)).setText("second line");
        chat.findViewById(R.id.im_group_pending_send).performClick();
        assertTrue(waitUntil(() -> lines.getAdapter().getCount() > 3));
        Thread.sleep(1100); // the panel, closed by a send, opens again a second after it last opened
        game.findViewById(R.id.im_game_chat_msg).performClick();
        assertTrue(waitUntil(() -> lines.getChildCount() == 4));
        for (int i = 0; i < 4; i++) {
            TextView text = lines.getChildAt(i).findViewById(R.id.tv_chatcontent);
            if (text.getText().length() > 0) assertTrue(text.getText() + " has no room", text.getWidth() > 0);
        }
        bot.close();
    }

    /** With take-in control on, another player's buy-in waits; the owner allows it from the table's request list and its chips are seated. */
    @Test
    public void ownerAllowsABuyInFromTheTableRequests() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        room.takeInControl = true;
        Accounts.User other = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        TableBot bot = new TableBot(other.id, room.id, room.path, 4, 300, false);
        View badge = game.findViewById(R.id.table_new_msg);
        assertTrue(waitUntil(() -> badge.getVisibility() == View.VISIBLE));
        badge.performClick();
        // opening the list asks for the pending requests again; the owner then selects them all and allows
        assertTrue(waitUntil(() -> game.findViewById(R.id.list_requests) != null
                && ((RecyclerView) game.findViewById(R.id.list_requests)).getAdapter().getItemCount() == 1
                && !((CheckBox) game.findViewById(R.id.checkBoxSelectAll)).isChecked()));
        game.findViewById(R.id.checkBoxSelectAll).performClick();
        game.findViewById(R.id.allow).performClick();
        TextView chips = (TextView) game.getFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.player_chips);
        assertTrue(waitUntil(() -> "300".equals(chips.getText().toString())));
        assertTrue(waitUntil(() -> badge.getVisibility() != View.VISIBLE));
        bot.close();
    }

    /** A buy-in the owner denies at his table is told to the player as refused; he is not seated with it. */
    @Test
    public void aBuyInTheOwnerDeniesIsRefused() throws Exception {
        login();
        Accounts.User boss = Accounts.register("131" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "boss");
        room = Rooms.create(Data.room_path_common, "t1", boss.id, 1, 0, 9, 60);
        room.takeInControl = true;
        TableBot owner = new TableBot(boss.id, room.id, room.path, 4, 0, false);
        Activity game = enter(GameActivity.class, "0");
        game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // the owner's table is sent the request (1002) and denies it by its id (204, 60: 1)
        assertTrue(waitUntil(() -> owner.heard.stream().anyMatch(p -> p.code == 1002)));
        String id = new org.json.JSONObject(owner.heard.stream().filter(p -> p.code == 1002).findFirst().get().s(1)).getString("uid");
        try (java.net.Socket s = new java.net.Socket(stubserver.game.GameServer.HOST, stubserver.game.GameServer.ROOM_PORT)) {
            s.getOutputStream().write(com.zennebex.net.I366PickUtil.packAll(new Object[][]{{60, 1, 0}, {130, id, 2}}, 204, boss.id));
            TextView notice = (TextView) game.findViewById(R.id.textViewWaitForOwnerNotification);
            assertTrue(waitUntil(() -> game.getString(R.string.room_sit_down_take_in_reject).equals(notice.getText().toString())));
        }
        assertEquals(0, room.takeIn(me.id));
        owner.close();
    }

    /** In a short-card room with take-out on, a rebuy from the menu, then the most the menu allows is taken back to the account. */
    @Test
    public void rebuyThenTakeOutFromTheMenu() throws Exception {
        settings.put("shortCard", 1);
        settings.put("take_out", 1);
        settings.put("keep_chip", "0.5");
        Activity game = enterAndSit(GameActivity.class, "0");
        TextView chips = (TextView) game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_chips);
        game.findViewById(R.id.menu).performClick();
        game.findViewById(R.id.textViewMenuReBuyIn).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(waitUntil(() -> "400".equals(chips.getText().toString())));
        // a minimum take-in (200) and half of one must stay: 100 may come out
        int account = me.chips;
        game.findViewById(R.id.menu).performClick();
        game.findViewById(R.id.take_out).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TakeOutDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(waitUntil(() -> game.getString(R.string.apply_take_out_success, 100).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(account + 100, me.chips);
        assertTrue(waitUntil(() -> "300".equals(chips.getText().toString()))); // the seat shows what is left on it
    }

    /**
     * The owner opens a seated player's data from his head, sets his remark, looks at his figures once
     * (a hand played to the showdown) and forces him to stand up; the seat empties.
     */
    @Test
    public void ownerForcesASeatedPlayerToStandUpFromHisData() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        Accounts.User other = Accounts.register("132" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        TableBot bot = new TableBot(other.id, room.id, room.path, 4, room.bigBlind * 100, false);
        View seat = game.getFragmentManager().findFragmentByTag("4").getView();
        View head = seat.findViewById(R.id.player_head_pic);
        assertTrue(waitUntil(() -> head.getVisibility() == View.VISIBLE));
        game.findViewById(R.id.imageViewStart).performClick();
        actUntil(game, () -> !room.history().isEmpty());
        head.performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RecordDataDialog && ShadowDialog.getLatestDialog().isShowing()));
        RecordDataDialog data = (RecordDataDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, data.findViewById(R.id.ll_action_homeowners).getVisibility());
        // his remark, once saved, is offered again when the owner edits it
        assertTrue(waitUntil(() -> other.nick.equals(Data.getOtherPeopleData().get("nick"))));
        data.findViewById(R.id.edit_remark_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_edit_remark_name)).setText("fish");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(() -> "fish".equals(((TextView) data.findViewById(R.id.remark_name)).getText().toString())));
        data.findViewById(R.id.edit_remark_name).performClick();
        assertEquals("fish", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_edit_remark_name)).getText().toString());
        // a look at his data this once costs 20 of the owner's chips
        int chips = me.chips;
        data.findViewById(R.id.tv_once_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(() -> game.getString(R.string.pay_buy_success).equals(ShadowToast.getTextOfLatestToast()) && me.chips == chips - 20));
        assertTrue(waitUntil(() -> "100%".equals(((TextView) data.findViewById(R.id.tv_showdown)).getText().toString())));
        data.findViewById(R.id.btn_forced_stand_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(() -> head.getVisibility() != View.VISIBLE));
        assertTrue(waitUntil(() -> game.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast())));
        bot.close();
    }

    /** A raise that then calls a re-raise counts as a raise, and the re-raise as a 3-bet in the one-time look. */
    @Test
    public void aRaiseThatCallsAReRaiseCountsAsARaiseAndTheReRaiseAsA3Bet() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        TableBot bot = new TableBot(Accounts.register("132" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        bot.action = Room.ACT_ALL_IN;
        View head = game.getFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.player_head_pic);
        assertTrue(waitUntil(() -> head.getVisibility() == View.VISIBLE));
        // first to act, he raises; the other player goes all in over it and he calls
        game.findViewById(R.id.imageViewStart).performClick();
        assertTrue(waitUntil(() -> game.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE));
        game.findViewById(R.id.btn_bb_rate_1).performClick();
        actUntil(game, () -> !room.history().isEmpty());
        game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_head_pic).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RecordDataDialog && ShadowDialog.getLatestDialog().isShowing()));
        TextView raised = ShadowDialog.getLatestDialog().findViewById(R.id.tv_turn_card_front_add);
        assertTrue(waitUntil(() -> "100%".equals(raised.getText().toString())));
        ShadowDialog.getLatestDialog().dismiss();
        head.performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RecordDataDialog && ShadowDialog.getLatestDialog().isShowing()));
        RecordDataDialog data = (RecordDataDialog) ShadowDialog.getLatestDialog();
        data.findViewById(R.id.tv_once_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(() -> "100%".equals(((TextView) data.findViewById(R.id.tv_3_bet)).getText().toString())));
        bot.close();
    }

    @Test
    public void clubOwnerSetsASeatedMembersCreditFromHisData() throws Exception {
        login();
        Accounts.User other = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "member");
        String club = new org.json.JSONObject(com.bd.mobogame.im.utils.HttpUtil.post(Env.getHttpApiServerBase() + "api/im/createClub",
                "{\"user_id\":" + me.id + ",\"club_name\":\"club" + me.id + "\"}")).getJSONObject("data").getString("clubId");
        com.bd.mobogame.im.utils.HttpUtil.post(Env.getHttpApiServerBase() + "api/im/addMembersToClub",
                "{\"gid\":\"" + club + "\",\"uid\":" + me.id + ",\"members\":[\"" + other.id + "\"]}");
        settings.put("source", "club"); // as CreateGroupSetActivity makes a room for a club
        settings.put("source_id", club.replace("club_", ""));
        Activity game = enterAndSit(GameActivity.class, "0");
        TableBot bot = new TableBot(other.id, room.id, room.path, 4, room.bigBlind * 100, false);
        View head = game.getFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.player_head_pic);
        assertTrue(waitUntil(() -> head.getVisibility() == View.VISIBLE));
        head.performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RecordDataDialog && ShadowDialog.getLatestDialog().isShowing()));
        RecordDataDialog data = (RecordDataDialog) ShadowDialog.getLatestDialog();
        TextView credit = data.findViewById(R.id.tv_credit);
        assertTrue(waitUntil(() -> game.getString(R.string.txt_credit_unlimit).equals(credit.getText().toString())));
        // the set button opens the credit dialog once his data has come
        assertTrue(waitUntil(() -> { data.findViewById(R.id.tv_credit_set).performClick(); return !data.isShowing(); }));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_recredit_value)).setText("500");
        ShadowDialog.getLatestDialog().findViewById(R.id.bn_ok).performClick();
        assertTrue(waitUntil(() -> game.getString(R.string.club_modify_successful).equals(ShadowToast.getTextOfLatestToast())));
        org.json.JSONObject held = new org.json.JSONObject(http("api/club/ClubUserCredit?userId=" + other.id + "&clubId=" + club + "&managerId=" + me.id));
        assertEquals(500, held.getInt("current_credit"));
        head.performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != data && ShadowDialog.getLatestDialog() instanceof RecordDataDialog));
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_credit);
        assertTrue(waitUntil(() -> "500/500".equals(shown.getText().toString())));
        bot.close();
    }

    /** At a tribe's table the buy-in lists the player's clubs in the tribe; he buys in for the one he picks, out of its credit there. */
    @Test
    public void tribeTableBuysInForTheClubPicked() throws Exception {
        login();
        Accounts.User chief = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "chief");
        String own = club(chief, "own" + me.id), theirs = club(me, "theirs" + me.id);
        post("api/im/addMembersToClub", "{\"gid\":\"club_" + own + "\",\"uid\":" + chief.id + ",\"members\":[\"" + me.id + "\"]}");
        post("api/tribe/new", "{\"creator\":" + chief.id + ",\"club_id\":" + own + ",\"tribe_name\":\"t" + me.id + "\"}");
        int tribe = new org.json.JSONObject(http("api/club/tribe_list?club_id=" + own)).getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("id");
        post("api/tribe/apply-join", "{\"tribe_id\":" + tribe + ",\"club_id\":" + theirs + ",\"user_id\":" + me.id + "}");
        int msg = new org.json.JSONObject(http("api/tribe/request-list?user_id=" + chief.id)).getJSONArray("data").getJSONObject(0).getInt("msgId");
        post("api/tribe/approve-join", "{\"msg_id\":" + msg + ",\"user_id\":" + chief.id + "}");
        post("api/im/setTribeMemberCredit", "{\"tribe_id\":" + tribe + ",\"club_id\":" + theirs + ",\"value\":1000}");
        // the chief's club makes the room for the tribe, as the create screen asks for it
        room = Rooms.get(new org.json.JSONObject(http("api/room/create?user_id=" + chief.id + "&name=tribe&sb_chip=1&source=club&source_id="
                + own + "&tribe_id=" + tribe)).getInt("room_id"));
        Activity game = enter(GameActivity.class, "0");
        View seat = game.getFragmentManager().findFragmentByTag("0").getView();
        seat.findViewById(R.id.player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
        ViewGroup clubs = ShadowDialog.getLatestDialog().findViewById(R.id.club_list);
        assertEquals(2, clubs.getChildCount());
        assertEquals("theirs" + me.id, ((TextView) clubs.getChildAt(1)).getText().toString());
        clubs.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        TextView chips = (TextView) seat.findViewById(R.id.player_chips);
        assertTrue(waitUntil(() -> "200".equals(chips.getText().toString())));
        // the club he picked paid: 200 of its 1000 in the tribe is used
        org.json.JSONArray credits = new org.json.JSONObject(http("api/tribe/club_list?tribe_id=" + tribe)).getJSONObject("data").getJSONArray("list");
        assertEquals(800, credits.getJSONObject(1).getInt("available_credit"));
    }

    /** At a table whose tribe is gone its club list comes back without data; the take-in's wait ends with a toast. */
    @Test
    public void tribeTableWithoutClubListEndsTheWait() throws Exception {
        settings.put("tribe_id", Integer.MAX_VALUE);
        Activity game = enter(GameActivity.class, "0");
        game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowToast.showedToast(game.getString(R.string.network_canot_work))));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Creates a club of the user's; its number. */
    private static String club(Accounts.User owner, String name) throws Exception {
        return new org.json.JSONObject(post("api/im/createClub", "{\"user_id\":" + owner.id + ",\"club_name\":\"" + name + "\"}"))
                .getJSONObject("data").getString("clubId").replace("club_", "");
    }

    /** Posts JSON as the app does: the tribe calls Base64 as the app's DataFetcher wraps them. */
    private static String post(String path, String json) throws Exception {
        return com.bd.mobogame.im.utils.HttpUtil.post(Env.getHttpApiServerBase() + path, path.startsWith("api/tribe/")
                ? com.bd.mobogame.im.net.DataFetcher.getInstance(RuntimeEnvironment.getApplication()).dataEncrypt(json) : json);
    }

    /** In a room made as the create screen makes it, the owner turns buy-in control and muck on, and buys half an hour for its idou. */
    @Test
    public void ownerSetsBuyInControlAndBuysRoomTime() throws Exception {
        settings.put("muck_switch", 0);
        login();
        room = Rooms.get(new org.json.JSONObject(http("api/room/create?user_id=" + me.id + "&name=t9&sb_chip=1")).getInt("room_id"));
        Activity game = enterAndSit(GameActivity.class, "0");
        int idou = me.idou, minutes = room.gameMinutes;
        game.findViewById(R.id.textViewOwnerOption).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.owner_control) != null));
        android.app.Dialog owner = ShadowDialog.getLatestDialog();
        assertTrue(owner.findViewById(R.id.owner_control).isEnabled());
        owner.findViewById(R.id.owner_control).performClick();
        owner.findViewById(R.id.owner_muck_control).performClick();
        ((android.widget.SeekBar) owner.findViewById(R.id.game_delay_seekbar)).setProgress(1);
        owner.findViewById(R.id.owner_option_set).performClick();
        // 30 minutes at small blind 1 cost 10 idou
        assertTrue(waitUntil(() -> room.takeInControl && Integer.valueOf(1).equals(room.settings.get("muck_switch")) && me.idou == idou - 10 && room.gameMinutes == minutes + 30
                && String.valueOf(idou - 10).equals(Data.getMydata().get("idou").toString())));
        // short of idou, more time is refused (as a watcher at the table hears)
        TableBot watcher = new TableBot(Accounts.register("129" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 0, 0, false);
        assertTrue(waitUntil(() -> watcher.entered));
        me.idou = 5;
        game.findViewById(R.id.textViewOwnerOption).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != owner && ShadowDialog.getLatestDialog().findViewById(R.id.game_delay_seekbar) != null));
        ((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.game_delay_seekbar)).setProgress(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_set).performClick();
        assertTrue(waitUntil(() -> watcher.heard.stream().anyMatch(p -> p.code == 413 && TableBot.field(p, "success") == 1)));
        assertEquals(5, me.idou);
        assertEquals(minutes + 30, room.gameMinutes);
        // a pause shows the table how long it lasts: half an hour of the room's 90 minutes left, whole in its mm:ss
        game.findViewById(R.id.textViewOwnerOption).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_pause_switch) != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_pause_switch).performClick();
        TextView left = (TextView) game.findViewById(R.id.pause_time);
        assertTrue(waitUntil(() -> left.getText().toString().matches("30:00|29:[0-9]{2}")));
        assertTrue(waitUntil(() -> watcher.heard.stream().anyMatch(p -> p.code == 187 && TableBot.field(p, "pauseRemainTime") == 30 * 60)));
        watcher.close();
    }

    /** A pause resumed in a hand leaves the next hand its whole wait (3 s) after this one's end. */
    @Test
    public void aPauseResumedInAHandDoesNotHurryTheNext() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        TableBot bot = new TableBot(Accounts.register("134" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id,
                room.id, room.path, 4, room.bigBlind * 100, false);
        try {
            game.findViewById(R.id.imageViewStart).performClick();
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
            game.findViewById(R.id.textViewOwnerOption).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_pause_switch) != null));
            ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_pause_switch).performClick();
            View resume = game.findViewById(R.id.resume_game);
            assertTrue(waitUntil(() -> resume.getVisibility() == View.VISIBLE));
            resume.performClick();
            long resumed = System.currentTimeMillis();
            waitUntil(() -> System.currentTimeMillis() - resumed > 2000);
            game.findViewById(R.id.btnFold).performClick();
            assertTrue(waitUntil(() -> room.history().size() == 1));
            long ended = System.currentTimeMillis();
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE)); // his turn in the next hand
            assertTrue(System.currentTimeMillis() - ended > 2500);
        } finally {
            bot.close();
        }
    }

    /** The owner dismisses the room on the flop: the hand is called off and the chips each put in it go back. */
    @Test
    public void aHandCalledOffByTheDismissGivesItsChipsBack() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        int account = me.chips;
        ImageView flop = (ImageView) game.findViewById(R.id.card0);
        TableBot bot = play(game, Room.ACT_CALL, () -> flop.getDrawable() != null);
        try {
            assertNotNull(flop.getDrawable()); // 2 each are in the pot, and the owner is to act
            Activity summary = dismiss(game);
            assertEquals("0", ((TextView) summary.findViewById(R.id.game_end_profit_loss)).getText().toString());
            assertEquals(account + room.bigBlind * 100, me.chips);
        } finally {
            bot.close();
        }
    }

    /** A player who stood up from the hand the dismiss calls off gets back what he had put in it too. */
    @Test
    public void theDismissGivesBackTheStakeOfOneWhoLeftTheHand() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        Accounts.User gone = Accounts.register("136" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "gone");
        int account = gone.chips;
        int other = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id;
        TableBot bot = new TableBot(other, room.id, room.path, 4, room.bigBlind * 100, false);
        TableBot leaver = new TableBot(gone.id, room.id, room.path, 5, room.bigBlind * 100, false);
        try {
            assertTrue(waitUntil(() -> room.takeIn(other) > 0 && room.takeIn(gone.id) > 0));
            game.findViewById(R.id.imageViewStart).performClick();
            // the owner (dealer) is first to act; the big blind at 5 stands up with his 2 in
            View actions = game.findViewById(R.id.layout_all_in);
            assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
            leaver.standUp();
            assertTrue(waitUntil(() -> room.playerCount() == 2));
            dismiss(game);
            assertEquals(account - Data.getFee(room.bigBlind * 100), gone.chips); // all but his buy-in's fee
        } finally {
            bot.close();
            leaver.close();
        }
    }

    /** A table that enters again during its player's turn (its connection dropped) keeps the turn's time left, and he plays it. */
    @Test
    public void reconnectDuringOwnTurnLeavesHimTheTurn() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        int other = Accounts.register("138" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id;
        TableBot bot = new TableBot(other, room.id, room.path, 4, room.bigBlind * 100, false);
        assertTrue(waitUntil(() -> room.takeIn(other) > 0));
        game.findViewById(R.id.imageViewStart).performClick();
        // the owner, small blind of two, is first to act: the connection drops and the table enters again
        View actions = game.findViewById(R.id.layout_all_in);
        assertTrue(waitUntil(() -> actions.getVisibility() == View.VISIBLE));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.evsavel.starpoker.data.CommonClasses.NetworkErrorInfo(
                com.evsavel.starpoker.data.CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected, 0, 0));
        android.app.Dialog reconnecting = ShadowDialog.getLatestDialog();
        assertTrue(waitUntil(() -> !reconnecting.isShowing()));
        View screen = game.getWindow().getDecorView(); // drawn as the screen draws it: the turn's ring counts down what is left
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        ImageView flop = (ImageView) game.findViewById(R.id.card0);
        actUntil(game, () -> flop.getDrawable() != null || !room.history().isEmpty());
        assertNotNull(flop.getDrawable()); // his call, not a fold for a turn run out, brought the flop
        bot.close();
    }

    /** The connection the table makes to enter again drops too, before the room answers: the table enters once more and plays on. */
    @Test
    public void aReconnectWhoseConnectionDropsBeforeTheReplyEntersAgain() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        int other = Accounts.register("138" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot").id;
        TableBot bot = new TableBot(other, room.id, room.path, 4, room.bigBlind * 100, false);
        assertTrue(waitUntil(() -> room.takeIn(other) > 0));
        game.findViewById(R.id.imageViewStart).performClick();
        assertTrue(waitUntil(() -> game.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE));
        java.lang.reflect.Field field = Class.forName("stubserver.game.GameServer").getDeclaredField("roomConns");
        field.setAccessible(true);
        java.util.Map<?, ?> conns = (java.util.Map<?, ?>) field.get(null);
        Object first = conns.get(me.id);
        Thread dropper = new Thread(() -> {
            synchronized (room) { // the room answers no enter meanwhile
                Object next;
                while ((next = conns.get(me.id)) == first || next == null) Thread.yield();
                drop(next);
            }
        });
        dropper.start();
        drop(first);
        assertTrue(waitUntil(() -> !dropper.isAlive()));
        ImageView flop = (ImageView) game.findViewById(R.id.card0);
        actUntil(game, () -> flop.getDrawable() != null || !room.history().isEmpty());
        assertNotNull(flop.getDrawable());
        bot.close();
    }

    /** The game server stand-in ends a connection of its. */
    private static void drop(Object conn) {
        try {
            java.lang.reflect.Field socket = conn.getClass().getDeclaredField("socket");
            socket.setAccessible(true);
            ((java.net.Socket) socket.get(conn)).close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A room made with a buy-in asks its least rate of it, and buying that in takes it and the fee its dialog shows. */
    @Test
    public void buyInIsTheFormsAndItsFeeIsTaken() throws Exception {
        login();
        room = Rooms.get(new org.json.JSONObject(http("api/room/create?user_id=" + me.id + "&name=t1&sb_chip=5&in_chip=2000&min_rate=3&max_rate=4")).getInt("room_id"));
        Activity game = enter(GameActivity.class, "0");
        int chips = me.chips;
        View seat = game.getFragmentManager().findFragmentByTag("0").getView();
        seat.findViewById(R.id.player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog buyIn = ShadowDialog.getLatestDialog();
        assertEquals("6,000", ((TextView) buyIn.findViewById(R.id.textViewChips)).getText().toString());
        assertEquals("600", ((TextView) buyIn.findViewById(R.id.textViewRecord)).getText().toString());
        press(buyIn, R.string.confirm);
        assertTrue(waitUntil(() -> "6,000".equals(((TextView) seat.findViewById(R.id.player_chips)).getText().toString())));
        assertEquals(chips - 6600, me.chips);
    }

    /** The owner dismisses the room from his dialog; its summary opens. */
    private static Activity dismiss(Activity game) throws Exception {
        game.findViewById(R.id.textViewOwnerOption).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_dismiss) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_dismiss).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        return ShellTestSupport.start(started(GameEndActivity.class));
    }

    @Test
    public void ownerDismissesTheRoomAndSeesTheSummary() throws Exception {
        Activity game = enterAndSit(GameActivity.class, "0");
        // the other player folds his big blind to the owner's call, who then stands up 2 chips up
        TableBot bot = play(game, Room.ACT_FOLD, () -> !room.history().isEmpty());
        game.findViewById(R.id.menu).performClick();
        game.findViewById(R.id.textViewMenuStandUp).performClick();
        assertTrue(waitUntil(() -> room.playerCount() == 1));
        // the situation panel counts the chips he stood up with
        String[] mine = new String[1];
        for (int i = 0; i < 3 && mine[0] == null; i++) {
            game.findViewById(R.id.situation_btn).performClick();
            waitUntil(() -> {
                ListView players = (ListView) game.findViewById(R.id.player_list);
                for (int k = 0; players != null && players.getAdapter() != null && k < players.getAdapter().getCount(); k++) {
                    View row = players.getAdapter().getView(k, null, players);
                    TextView nick = (TextView) row.findViewById(R.id.player_nike_name);
                    if (nick != null && me.nick.equals(nick.getText().toString())) mine[0] = ((TextView) row.findViewById(R.id.player_win_lose)).getText().toString()
                            + " in " + ((TextView) row.findViewById(R.id.player_hands)).getText();
                }
                return mine[0] != null;
            });
        }
        assertEquals("+2 in 1", mine[0]); // and the one hand he played
        game.findViewById(R.id.textViewOwnerOption).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_dismiss) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.owner_option_dismiss).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent end = started(GameEndActivity.class);
        assertEquals(0, end.getIntExtra("game_type", -1));
        // the summary lists the room's players with their buy-ins and results (his counting the chips he stood up
        // with), the big winner, the big loser and the biggest pot
        Activity summary = ShellTestSupport.start(end);
        ListView rows = (ListView) summary.findViewById(R.id.game_end_list_record);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(me.nick, ((TextView) row.findViewById(R.id.text_nick)).getText().toString());
        assertEquals(String.valueOf(room.bigBlind * 100), ((TextView) row.findViewById(R.id.text_buy_in)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.text_p_l)).getText().toString());
        assertEquals("+2", ((TextView) summary.findViewById(R.id.game_end_profit_loss)).getText().toString());
        assertEquals(me.nick, ((TextView) summary.findViewById(R.id.game_end_richer_user)).getText().toString());
        assertEquals("bot", ((TextView) summary.findViewById(R.id.game_end_fish_user)).getText().toString());
        assertEquals("4", ((TextView) summary.findViewById(R.id.game_end_total_pot_count)).getText().toString());
        bot.close();
    }

    /** A table the system opens again without a login (its process was ended meanwhile) closes, and goes without a crash. */
    @Test
    public void aTableOpenedWithoutALoginClosesWithoutACrash() {
        for (Class<? extends Activity> table : java.util.Arrays.asList(HallGameActivity.class, OmahaGameActivity.class, SngGameActivity.class)) {
            // a screen finished in its onCreate is destroyed at once, as the system does
            org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(table).create();
            assertTrue(screen.get().isFinishing());
            screen.destroy();
        }
    }

    /** A sit-and-go summary the system opens again, its match data gone with the process, shows and closes without a crash. */
    @Test
    public void aSitAndGoSummaryWithoutItsDataOpensWithoutACrash() {
        Data.setSngRoomFinishDataMap(null);
        Activity summary = Robolectric.buildActivity(SngGameEndActivity.class, new Intent().putExtra("room_name", "sng1")).setup().get();
        assertEquals("sng1", ((TextView) summary.findViewById(R.id.sng_game_name)).getText().toString());
        summary.findViewById(R.id.sng_game_end_close).performClick();
        assertTrue(summary.isFinishing());
    }
}
