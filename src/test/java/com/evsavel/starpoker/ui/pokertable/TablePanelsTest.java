package com.evsavel.starpoker.ui.pokertable;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bd.mobogame.im.storage.IMPreference;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.record.RecordDataActivity;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;

import org.json.JSONObject;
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

import stubserver.Accounts;
import stubserver.game.Room;
import stubserver.game.Rooms;
import stubserver.http.ScreenRoutes;

/**
 * The last-hand panel (191) after a finished hand with each player's actions, saved as a favourite (217), and the jackpot
 * (its pool on the table and its panel) of a club's room created with the jackpot on: the hand pays its fund into the pool,
 * which the room's record lists for its creator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class TablePanelsTest {

    @After
    public void leaveTheGameServer() {
        PokerReq.closeGameServer();
    }

    /** The digit a place of the table's jackpot shows (JackpotNum draws each on the second image of its slot). */
    private static int digit(ViewGroup digits, int place) {
        Drawable d = ((ImageView) ((ViewGroup) digits.getChildAt(place)).getChildAt(1)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static String http(String path) throws Exception {
        return new java.util.Scanner(new java.net.URL(Env.getHttpApiServerBase() + path).openStream()).useDelimiter("\\A").next();
    }

    @Test
    public void lastHandAndJackpotPanelsShowTheirReplies() throws Exception {
        Accounts.User me = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "owner");
        Accounts.startSession(me);
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), me.token);
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitUntil(() -> Data.getUserId() == me.id && !Data.getMydata().isEmpty()));
        // the room is created for his club with the jackpot on, as the create screen asks; the club's pool (opening it costs
        // him 10000 idou) has 500 in it
        String clubId = http("api/im/createClub?user_id=" + me.id + "&club_name=jp" + me.id).replaceAll(".*club_(\\d+).*", "$1");
        http("api/im/clubFundRecharge?club_id=" + clubId + "&user_id=" + me.id + "&idou=100&fund=1000");
        me.idou = 10000;
        http("api/jackpot/openjackpot?type=0&Id=" + clubId + "&userId=" + me.id);
        http("api/jackpot/fundrecharge?type=0&id=" + clubId + "&value=500&potType=0&userId=" + me.id);
        String made = http("api/room/create?user_id=" + me.id + "&name=jp&sb_chip=25&isjackpot=1&source=club&source_id=" + clubId);
        Room room = Rooms.get(new JSONObject(made).getInt("room_id"));
        PokerReq.requestAddRoom(main, new HttpRequestStatusListener(main), Data.room_path_common, room.id, 0);
        assertTrue(waitUntil(() -> Data.getCreateRoomData() != null
                && String.valueOf(room.id).equals(String.valueOf(Data.getCreateRoomData().get("room_id")))));
        StartGameUtil.startGame(main, GameActivity.class);
        Intent table = ShellTestSupport.waitForStarted(".GameActivity");
        Activity game = ShellTestSupport.start(table);
        assertTrue(waitUntil(() -> game.getFragmentManager().findFragmentByTag("0") != null
                && game.getFragmentManager().findFragmentByTag("0").getView() != null));
        View seat = game.getFragmentManager().findFragmentByTag("0").getView();
        seat.findViewById(R.id.player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        TextView chips = (TextView) seat.findViewById(R.id.player_chips);
        assertTrue(waitUntil(() -> String.valueOf(room.bigBlind * 100).equals(chips.getText().toString().replace(",", ""))));
        // the table shows the pool it entered with: 0000500 once its digits' coin animation (2 s) ends
        ViewGroup digits = (ViewGroup) game.findViewById(R.id.view_jackpot);
        assertTrue(waitUntil(() -> digit(digits, 4) == R.drawable.jackpot5 && digit(digits, 6) == R.drawable.jackpot0));

        // a hand the other player folds; the owner checks or calls when it is his turn
        Accounts.User other = Accounts.register("132" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        TableBot bot = new TableBot(other.id, room.id, room.path, 4, room.bigBlind * 100, false);
        bot.action = Room.ACT_FOLD;
        game.findViewById(R.id.imageViewStart).performClick();
        View actions = game.findViewById(R.id.layout_all_in);
        assertTrue(waitUntil(() -> {
            if (actions.getVisibility() == View.VISIBLE) {
                View call = game.findViewById(R.id.call_container);
                (call.getVisibility() == View.VISIBLE ? call : game.findViewById(R.id.btnCheck)).performClick();
            }
            return !room.history().isEmpty();
        }));
        bot.close();
        // the pot of 100 paid 1% of itself into the pool: 0000501
        assertTrue(waitUntil(() -> digit(digits, 6) == R.drawable.jackpot1));

        // the last-hand panel asks for the hand and lists its two players from the reply, and its jackpot fund
        game.findViewById(R.id.lastCard).performClick();
        assertTrue(waitUntil(() -> {
            ListView hand = (ListView) game.findViewById(R.id.last_card_list);
            return hand != null && hand.getAdapter() != null && hand.getAdapter().getCount() == 2;
        }));
        // with each one's action before the flop: the owner called the big blind, the other player folded
        ListView hand = (ListView) game.findViewById(R.id.last_card_list);
        View owner = hand.getAdapter().getView(0, null, hand), folded = hand.getAdapter().getView(1, null, hand);
        assertEquals(game.getString(R.string.last_card_follow, room.bigBlind), ((TextView) owner.findViewById(R.id.first_round_op)).getText().toString());
        assertEquals(game.getString(R.string.last_card_fold), ((TextView) folded.findViewById(R.id.first_round_op)).getText().toString());
        assertEquals("+1", ((TextView) game.findViewById(R.id.jackpot_pool)).getText().toString());
        // saving it as a favourite (217) puts it among the collected hands the records screens list
        game.findViewById(R.id.last_card_favorite).performClick();
        assertTrue(waitUntil(() -> game.getString(R.string.spectrum_collect_success_tip).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(http("api/report/collect-list?user_id=" + me.id).contains("\"" + room.id + "-1\""));
        // asked again by its number, the hand comes back marked as a favourite
        CheckBox favourite = (CheckBox) game.findViewById(R.id.last_card_favorite);
        favourite.setChecked(false);
        game.findViewById(R.id.last_card_first_page).performClick();
        assertTrue(waitUntil(favourite::isChecked));

        // the jackpot entry shows for this room, its panel's pool tab the pool; a win paid from its pool is listed on the
        // award tab, and the panel opened again shows the pool left
        View entry = game.findViewById(R.id.view_jackpot);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof JackPotDialog && ShadowDialog.getLatestDialog().isShowing()));
        JackPotDialog panel = (JackPotDialog) ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.rb_jackpot).performClick();
        ViewGroup pool = (ViewGroup) panel.findViewById(R.id.ll_money);
        assertTrue(waitUntil(() -> digit(pool, 4) == R.drawable.jackpot5 && digit(pool, 6) == R.drawable.jackpot1));
        panel.findViewById(R.id.record_data_dialog_close).performClick();
        ScreenRoutes.jackpotAward("0:" + clubId, "winner", room.smallBlind, 1, 200);
        assertTrue(waitUntil(() -> digit(digits, 4) == R.drawable.jackpot3)); // the pool's change (1013) reaches the table
        entry.performClick();
        assertTrue(waitUntil(() -> panel.isShowing() && digit(pool, 4) == R.drawable.jackpot3));
        panel.findViewById(R.id.rb_award).performClick();
        TextView money = (TextView) panel.findViewById(R.id.tv_money);
        assertTrue(waitUntil(() -> "200".equals(money.getText().toString())));
        assertEquals("winner", ((TextView) panel.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, ((RecyclerView) panel.findViewById(R.id.rc_award)).getAdapter().getItemCount());

        // the room's record: its creator's jackpot entry shows the fund and opens the jackpot screen, by club and player
        Intent detail = new Intent().putExtra("room_id", String.valueOf(room.id));
        ListView players = Robolectric.buildActivity(RecordDataActivity.class, detail).setup().get().findViewById(R.id.record_list);
        View header = players.getAdapter().getView(0, null, players);
        assertTrue(waitUntil(() -> "1".equals(((TextView) header.findViewById(R.id.jackpot_pool_income)).getText().toString())));
        header.findViewById(R.id.jackpot_total).performClick();
        ListView funds = ShellTestSupport.start(ShellTestSupport.nextStarted()).findViewById(R.id.lv_activity_record_insurance);
        assertEquals("+1", ((TextView) funds.getAdapter().getView(1, null, funds).findViewById(R.id.tv_record_insurance_money)).getText().toString());
    }

    /** The raise bar attached to a new container no longer closes on a touch of the one it left. */
    @Test
    public void aRaiseBarAttachedAnewIgnoresItsOldContainer() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ChipsRaiseBar bar = new ChipsRaiseBar(a);
        FrameLayout old = new FrameLayout(a), now = new FrameLayout(a);
        bar.attachView(new View(a), old);
        bar.attachView(new View(a), now);
        old.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, now.getVisibility());
    }

    /** The insurance countdown paused with 30 s left goes on from 30 s when resumed. */
    @Test
    public void aPausedInsuranceCountdownGoesOnWhenResumed() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        OperationTextCountDown count = new OperationTextCountDown(a);
        a.setContentView(count);
        count.setCountDownCallBack(new OperationTextCountDown.CountDownCallBack() {
            public String getRemainString(long ms) { return ms / 1000 + "s"; }
            public void onCountDownDone() {}
        });
        count.countDown(30000);
        count.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        count.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29s", count.getText().toString());
    }

    /** The raise slider made in code, without a layout, measures itself and takes a tap on its thumb as done. */
    @Test
    public void aRaiseSliderMadeInCodeMeasuresAndTakesATap() {
        ChipsRaiseHorizBar bar = new ChipsRaiseHorizBar(Robolectric.buildActivity(Activity.class).setup().get());
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bar.measure(any, any);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        boolean[] done = {false};
        bar.setOnSeekBarChangeListener(new ChipsRaiseHorizBar.OnSeekBarChangeListener() {
            public void onProgressChanged(ChipsRaiseHorizBar seekBar, int progress, boolean fromUser) {}
            public void onStartTrackingTouch(ChipsRaiseHorizBar seekBar) {}
            public void onStopTrackingTouch(ChipsRaiseHorizBar seekBar) {}
            public void onOperationDone() { done[0] = true; }
            public void onCancel() {}
        });
        float x = bar.calcTickPosXInScreen(bar.getProgress()), y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(done[0]);
    }
}
