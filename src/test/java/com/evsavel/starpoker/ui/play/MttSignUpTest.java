package com.evsavel.starpoker.ui.play;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitForStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.data.MttRoomBean;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.mtt.MttListActivity;
import com.evsavel.starpoker.ui.mtt.MttRechargeActivity;
import com.evsavel.starpoker.ui.mtt.MttRuleActivity;
import com.evsavel.starpoker.ui.mtt.MttTicketActivity;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.game.Rooms;
import stubserver.http.ScreenRoutes;

/** The MTT list page opens a tournament's detail, which signs the player up and opens the rules; tickets and k-beans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MttSignUpTest {

    /**
     * Runs a synchronous GET on a new OkHttpClient and returns the response body as text; the stub
     * servers' JSON and HTML pages are read this way.
     */
    private static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** Taps the link of the web view's page whose address contains the text, as the page's reader would. */
    private static void tapLink(WebView web, String text) throws Exception {
        // The shadow web view renders nothing, so the page it last loaded is fetched again over
        // HTTP to find its links; a tournament created after the screen opened is therefore still
        // on the page.
        String page = shadowOf(web).getLastLoadedUrl();
        // Pattern.quote makes the text match literally, so "roomId=7" matches
        // href="detail?roomId=7&x=1" with its surrounding characters kept in group 1.
        Matcher link = Pattern.compile("href=\"([^\"]*" + Pattern.quote(text) + "[^\"]*)\"").matcher(get(page));
        // Asserting the find first matters because group(1) throws when nothing matched.
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(page), link.group(1)).toString());
    }

    @Test
    public void signsUpForAnMttFromTheListAndShowsItsRules() throws Exception {
        // The account name is "126" plus the last eight digits of nanoTime, so each run registers
        // new accounts; the password is sent as its MD5.
        Accounts.User host = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "host");
        Accounts.User me = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        // A fee of 100 plus a service fee of 10, two rebuys and 2000 starting chips; the detail
        // screen's checks below are derived from these.
        int mttId = new JSONObject(get(Env.getHttpApiServerBase() + "api/mtt/create?creatorID=" + host.id
                + "&name=cup&registerFee=100&serviceFee=10&allowRebuy=1&rebuyTimes=2&initialChip=2000")).getInt("id");
        // The screens read the current user and balance from Data, which is global, so each test
        // sets them for its own player; chips are stored as text.
        Data.setUserId(me.id);
        Data.getMydata().put("chips", String.valueOf(me.chips));

        MttListActivity list = Robolectric.buildActivity(MttListActivity.class).setup().get();
        tapLink(list.findViewById(R.id.activity_mtt_list_webview), "roomId=" + mttId);
        Intent detail = waitForStarted(".CreateGroupPendingMttActivity");
        assertEquals(mttId, detail.getIntExtra(CreateGroupPendingMttActivity.EXTRA_GROUP_ID, 0));

        CreateGroupPendingMttActivity mtt = Robolectric.buildActivity(CreateGroupPendingMttActivity.class, detail).setup().get();
        TextView cost = mtt.findViewById(R.id.tv_cost_val);
        // The detail fills in from its own request, so the cost is polled until it reads fee +
        // service.
        assertTrue(waitUntil(() -> "100 + 10".equals(cost.getText().toString())));
        // a rebuy costs and gives the starting chips, as the table takes it
        assertEquals(mtt.getString(R.string.rebuy_discription, "2", "0", "2000", "2000"), ((TextView) mtt.findViewById(R.id.tv_rebuy_val)).getText().toString());
        // me.chips is the server's account, which the stub changes when it charges the sign-up.
        int chips = me.chips;
        // The click is repeated on each poll until the account has been charged 110 (100 + 10), so
        // a click made before the screen could act on it is made again.
        assertTrue(waitUntil(() -> {
            mtt.findViewById(R.id.btn_signup).performClick();
            return me.chips == chips - 110;
        }));

        mtt.findViewById(R.id.tv_mtt_help).performClick();
        // nextStarted gives the next intent the app started; the help link must open the rules
        // screen.
        assertEquals(MttRuleActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The detail's key keeps the sign-up on the Reward tab and when opened again, and once started it enters the tournament. */
    @Test
    public void detailKeyKeepsTheSignUpAndEntersOnceStarted() throws Exception {
        Accounts.User host = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "host");
        Accounts.User me = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        Data.setUserId(me.id);
        Data.getMydata().put("chips", String.valueOf(me.chips));
        // The list is opened before the tournament exists; tapLink re-fetches its page, so the new
        // row is still found.
        MttListActivity list = Robolectric.buildActivity(MttListActivity.class).setup().get();
        // it starts in 10 s
        int mttId = new JSONObject(get(Env.getHttpApiServerBase() + "api/mtt/create?creatorID=" + host.id
                + "&name=cup&registerFee=100&serviceFee=10&startTime=" + (System.currentTimeMillis() / 1000 + 10))).getInt("id");
        tapLink(list.findViewById(R.id.activity_mtt_list_webview), "roomId=" + mttId);
        Intent detail = waitForStarted(".CreateGroupPendingMttActivity");

        CreateGroupPendingMttActivity mtt = Robolectric.buildActivity(CreateGroupPendingMttActivity.class, detail).setup().get();
        // The sign-up button also shows the player's state: sign up, waiting, or enter.
        TextView key = mtt.findViewById(R.id.btn_signup);
        String waiting = mtt.getString(R.string.sng_discover_apply_text3);
        assertTrue(waitUntil(() -> "100 + 10".equals(((TextView) mtt.findViewById(R.id.tv_cost_val)).getText().toString())));
        key.performClick();
        assertTrue(waitUntil(() -> waiting.equals(key.getText().toString())));
        // the Reward tab's answer and the detail opened again keep it
        mtt.findViewById(R.id.mtt_detail_tab_reward).performClick();
        // The Reward tab has answered once its list has an adapter; the key must still read
        // waiting after that answer.
        assertTrue(waitUntil(() -> ((ListView) mtt.findViewById(R.id.lv_reward_list)).getAdapter() != null));
        assertEquals(waiting, key.getText().toString());
        // A second detail built from the same intent loads afresh and must show the sign-up too.
        CreateGroupPendingMttActivity again = Robolectric.buildActivity(CreateGroupPendingMttActivity.class, detail).setup().get();
        assertTrue(waitUntil(() -> waiting.equals(((TextView) again.findViewById(R.id.btn_signup)).getText().toString())));

        // once started, the detail opened again enters it (the list's link asked to enter before the start: status 2)
        assertTrue(waitUntil(Rooms.get(mttId)::isStarted));
        // Opened after the start, the detail's key turns into the enter button.
        CreateGroupPendingMttActivity started = Robolectric.buildActivity(CreateGroupPendingMttActivity.class, detail).setup().get();
        TextView enter = started.findViewById(R.id.btn_signup);
        assertTrue(waitUntil(() -> mtt.getString(R.string.sng_pending_enter_game).equals(enter.getText().toString())));
        enter.performClick();
        // Entering writes the room data for the table; an mtt_status of 1 there marks the entry
        // from the started tournament.
        assertTrue(waitUntil(() -> "1".equals(String.valueOf(Data.getCreateRoomData().get("mtt_status")))));
    }

    /** A finger taps the middle of a view in its window. */
    private static void tap(View v) throws Exception {
        // getLocationInWindow fills xy with the view's left and top in its window, and the tap
        // lands at its centre.
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Down then up is dispatched to the root view, so hit-testing routes it to whatever is on
        // top there, unlike performClick.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0));
        }
        waitUntil(() -> true);
    }

    /** A started MTT's detail, opened from the play tab, shows the level the table plays (blinds 10/20, ante 0 at its start) and its table size. */
    @Test
    @SuppressWarnings("unchecked")
    public void startedMttDetailShowsTheTablesLevel() throws Exception {
        Accounts.User host = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "host");
        Accounts.User me = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        // A start time of now starts the tournament at once, so the detail opened below shows a
        // running table.
        int mttId = new JSONObject(get(Env.getHttpApiServerBase() + "api/mtt/create?creatorID=" + host.id
                + "&name=cup&startTime=" + System.currentTimeMillis() / 1000)).getInt("id");
        assertTrue(waitUntil(Rooms.get(mttId)::isStarted));
        // A session, the first-run flags and the quick-login token let the splash screen log in
        // and move on to the main screen without input.
        Accounts.startSession(me);
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), me.token);
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = (MainActivity) ShellTestSupport.start(waitForStarted(".MainActivity"));
        assertTrue(waitUntil(() -> Data.getUserId() == me.id));

        // The play tab is the third child of the tab menu's radio group.
        tap(((RadioGroup) main.findViewById(R.id.tab_menu)).getChildAt(2));
        tap(main.findViewById(R.id.play_center_all_match_tv));
        RecyclerView rows = ShellTestSupport.start(waitForStarted(".MttListGameActivity")).findViewById(R.id.rv_mtt_list);
        // A one-element array, because the lambda cannot assign a local variable.
        int[] at = {-1};
        assertTrue(waitUntil(() -> {
            // Every adapter item is scanned, not only the rows on screen, since the row may be off
            // screen.
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                if (((BaseRecyclerAdapter<MttRoomBean>) rows.getAdapter()).getItem(i).getGameId() == mttId) at[0] = i;
            }
            return at[0] >= 0;
        }));
        // The row must be scrolled into view and laid out before it has a view to tap.
        rows.scrollToPosition(at[0]);
        assertTrue(waitUntil(() -> rows.getLayoutManager().findViewByPosition(at[0]) != null));
        tap(rows.getLayoutManager().findViewByPosition(at[0]));
        CreateGroupPendingMttActivity mtt = (CreateGroupPendingMttActivity) ShellTestSupport.start(waitForStarted(".CreateGroupPendingMttActivity"));
        TextView blinds = mtt.findViewById(R.id.tv_blind_val);
        assertTrue(waitUntil(blinds::isShown));
        // Level 1 with blinds 10/20 and ante 0, formatted as the screen formats its level text.
        assertEquals(String.format(mtt.getString(R.string.mtt_blind_level_content), 1, 10, 20, 0), blinds.getText().toString());
        assertEquals("9", ((TextView) mtt.findViewById(R.id.tv_table_player_val)).getText().toString()); // the table size, 9 when none was asked
    }

    /** The MTT's creator dismisses it on its manage screen: once the room answers, the loading dialog closes and the screen leaves. */
    @Test
    public void creatorDismissesTheMttFromItsManageScreen() throws Exception {
        Accounts.User host = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "host");
        int mttId = new JSONObject(get(Env.getHttpApiServerBase() + "api/mtt/create?creatorID=" + host.id + "&name=cup")).getInt("id");
        Data.setUserId(host.id);
        // The manage screen's dismiss goes to the room server, so Data is pointed at the stub game
        // server's host and room port.
        Data.setGameServer(new Object[] {GameServer.HOST, GameServer.ROOM_PORT});
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateGroupPendingMttManageActivity.class)
                .putExtra(CreateGroupPendingMttManageActivity.EXTRA_GROUP_ID, mttId);
        CreateGroupPendingMttManageActivity manage = Robolectric.buildActivity(CreateGroupPendingMttManageActivity.class, open).setup().get();
        manage.findViewById(R.id.mtt_manage_dismiss).performClick();
        // The dismiss asks first; its confirm is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.poker_dialog_confirm).performClick();
        // After the confirm, the latest dialog is the loading dialog that waits for the room's
        // answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The screen finishing and the loading dialog closing together show that the room's answer
        // was handled.
        assertTrue(waitUntil(manage::isFinishing));
        assertFalse(loading.isShowing());
    }

    @Test
    public void ticketsComeFromACodeOrKBeans() throws Exception {
        Accounts.User me = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        Data.setUserId(me.id);
        // The ticket kind's id is the user id, so kinds added by different runs do not collide; a
        // LinkedHashMap keeps the field order.
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("id", me.id);
        ticket.put("propName", "Cup ticket " + me.id);
        ticket.put("propDesc", "Entry to the Sunday cup");
        ticket.put("propIcon", "");
        ticket.put("propValue", 30);
        // The stub's route tables are shared statics, changed here under the ScreenRoutes class
        // lock.
        synchronized (ScreenRoutes.class) {
            ScreenRoutes.ticketKinds.add(ticket);
            ScreenRoutes.vouchers.put("CODE" + me.id, me.id);
            // A balance of 50 k-beans; the ticket's propValue of 30 is its price, leaving 20 after
            // the purchase below.
            ScreenRoutes.kdou.put(me.id, 50);
        }
        try {
            MttTicketActivity tickets = Robolectric.buildActivity(MttTicketActivity.class).setup().get();
            ListView list = tickets.findViewById(R.id.activity_mtt_ticket_listview);
            assertTrue(waitUntil(() -> list.getAdapter().getCount() > 0
                    && "50".equals(((TextView) tickets.findViewById(R.id.view_mtt_ticket_header_idou)).getText().toString())));

            // a handed-out code puts the ticket in the bag
            ((EditText) tickets.findViewById(R.id.activity_mtt_ticket_bottom_edit)).setText("CODE" + me.id);
            // Redeeming the code adds the ticket to the bag, and the confirmation names it.
            tickets.findViewById(R.id.activity_mtt_ticket_btn).performClick();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.dialog_alert_content_content)).getText().toString().equals("Cup ticket " + me.id + " is in your bag")));

            // buying one costs its price in k-beans
            int row = list.getAdapter().getCount() - 1;
            // The last row is taken as the ticket kind added above, and clicking it opens the
            // purchase confirm.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.confirm).performClick();
            assertTrue(waitUntil(() -> "20".equals(((TextView) tickets.findViewById(R.id.view_mtt_ticket_header_idou)).getText().toString())));
            // Splitting on the name prefix gives one more piece than there are occurrences: 3
            // pieces means two tickets, one from the code and one bought.
            assertEquals(3, get(Env.getHttpApiServerBase() + "api/mtt/bag-view?user_id=" + me.id).split("\"propName\":\"Cup ticket").length);

            // k-beans are bought on the recharge page, paid through WeChat (not installed here)
            tickets.findViewById(R.id.view_mtt_ticket_header_right_layout).performClick();
            // The recharge screen is built from the intent that the header's right button started.
            MttRechargeActivity recharge = Robolectric.buildActivity(MttRechargeActivity.class, nextStarted()).setup().get();
            tapLink(recharge.findViewById(R.id.activity_mtt_list_webview), "commodityid=");
            // The recharge link starts a WeChat payment; with WeChat not installed, the screen
            // shows its not-supported toast.
            assertEquals(recharge.getString(R.string.wechat_not_support), ShadowToast.getTextOfLatestToast());
        } finally {
            // Only the ticket kind is removed afterwards; the voucher and balance entries are
            // keyed by this run's new user id.
            synchronized (ScreenRoutes.class) {
                ScreenRoutes.ticketKinds.remove(ticket);
            }
        }
    }
}
