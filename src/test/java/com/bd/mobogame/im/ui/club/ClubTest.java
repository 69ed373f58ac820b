/*
 * Drives the club screens under Robolectric against a stub server. Each test seeds clubs, members
 * and requests through HTTP calls, opens activities with intent extras and clicks their views. It
 * then checks either the screen or the server's JSON. Screens that load asynchronously are polled
 * with waitUntil rather than asserted at once. Picker screens do not hand results back on their
 * own, so the tests pass each result intent to its caller with receiveResult. The get, row and
 * memberOf helpers read server data, list rows and one member's credit entry.
 */
package com.bd.mobogame.im.ui.club;

import static com.bd.mobogame.im.ImTestSupport.login;
import static com.bd.mobogame.im.ImTestSupport.newUser;
import static com.bd.mobogame.im.ImTestSupport.post;
import static com.bd.mobogame.im.ImTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.ImTestSupport;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.api.IMApi;
import com.bd.mobogame.im.ui.club.adapter.ClubRequestListAdapter;
import com.bd.mobogame.im.ui.club.helper.ClubAreaDBHelper;
import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.ui.club.model.ClubModel;
import com.bd.mobogame.im.ui.club.model.ClubRequestModel;
import com.bd.mobogame.im.utils.HttpUtil;
import com.bd.mobogame.im.widget.custom.AutoListView;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.TableBot;
import com.zennebex.net.PokerReq;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Accounts;
import stubserver.game.Room;
import stubserver.game.Rooms;

/** A club created in a city or a country of the area database, searched and joined; roles; member credit, settling, fund and their records; buy-in and sit-and-go sign-up lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ClubTest {

    /**
     * Context for building intents and reading strings; its shadow also records activities and
     * popup windows started from any screen.
     */
    private Application app;
    /**
     * The account logged in for every test, so each screen acts as this user.
     */
    private Accounts.User owner;
    /**
     * A second account that never logs in; it acts only through direct HTTP calls, the stub
     * accounts or a table bot.
     */
    private Accounts.User player;

    @Before
    public void setUp() throws Exception {
        app = ImTestSupport.start();
        owner = newUser("olga");
        player = newUser("max");
        // Only owner is logged in, so join requests, club ownership and buy-ins for player are
        // made on the server side.
        login(owner);
    }

    /**
     * Sends a GET to the stub server's /im/ path and parses the reply as JSON. For example,
     * get("getClubList?user_id=7") requests IMApi.BASE_URL + "/im/getClubList?user_id=7". Callers
     * build the whole query string themselves.
     */
    private static JSONObject get(String query) throws Exception {
        return new JSONObject(HttpUtil.get(IMApi.BASE_URL + "/im/" + query));
    }

    /**
     * Opens the create screen as a first creation and types the name, leaving the area unset;
     * callers either pick an area or expect the empty-area toast.
     */
    private CreateClubActivity createClubScreen(String name) {
        Intent intent = new Intent(app, CreateClubActivity.class).putExtra("is_first_create", true);
        CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_nick)).setText(name);
        return create;
    }

    @Test
    public void aClubIsCreatedInACitySearchedAndJoined() throws Exception {
        // The area database may not be loaded yet, so the test waits until province 99951 has
        // cities before opening the picker.
        waitUntil(() -> ClubAreaDBHelper.getInstance().queryCityByProvinceId(99951) != null);
        Intent cityIntent = new Intent(app, ChooseClubCityActivity.class).putExtra("ID", 99951).putExtra("LEVEL", 2);
        ChooseClubCityActivity cities = Robolectric.buildActivity(ChooseClubCityActivity.class, cityIntent).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.list_area);
        // Level 2 lists the cities of that province; the test expects two, and picking the first
        // returns 9995101 in the result's ID extra.
        assertEquals(2, cityList.getAdapter().getCount());
        cityList.performItemClick(null, 0, 0);
        Intent picked = shadowOf(cities).getResultIntent();
        assertEquals(9995101, picked.getIntExtra("ID", 0));

        CreateClubActivity create = createClubScreen("Poker Pals");
        create.findViewById(R.id.rl_club_area).performClick();
        // The area click started a picker through the app; that intent is paired with the city
        // result here, so the chosen city reaches the create screen without running the picker.
        shadowOf(create).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, picked);
        create.findViewById(R.id.bn_complete_create).performClick();
        waitUntil(create::isFinishing);

        Intent search = new Intent(app, SearchClubResultActivity.class).putExtra("VALUE", "Pals")
                .putExtra("SEARCH_BY_KEY", true);
        SearchClubResultActivity result = Robolectric.buildActivity(SearchClubResultActivity.class, search).setup().get();
        ListView found = (ListView) result.findViewById(R.id.listview_club);
        // The result list gets its adapter only after the reply arrives, so both the adapter and a
        // count of exactly one are awaited.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        ClubModel club = (ClubModel) found.getAdapter().getItem(0);
        assertEquals("Poker Pals", club.clubName);
        assertEquals("9995101", club.areaId);

        get("applyJoinClub?user_id=" + player.id + "&club_id=" + club.id + "&remark=hi");
        // The request reaches the device as a push that raises the unread counter; opening the
        // list before that could show no rows.
        waitUntil(() -> Constant.unReadClubRequestCount > 0);
        ClubRequestActivity requests = Robolectric.buildActivity(ClubRequestActivity.class).setup().get();
        ListView requestList = (ListView) requests.findViewById(R.id.listview_club_request);
        // The list has a header view, so rows are read from the wrapped adapter, where index 0 is
        // the first request and not the header.
        ListAdapter rows = ((HeaderViewListAdapter) requestList.getAdapter()).getWrappedAdapter();
        waitUntil(() -> rows.getCount() >= 1);
        // getView builds a fresh row bound to item 0, so clicking its accept button acts on that
        // request even though the row is not on screen.
        rows.getView(0, null, requestList).findViewById(R.id.btn_accept).performClick();
        waitUntil(() -> ((ClubRequestModel) rows.getItem(0)).type == ClubRequestModel.ACCEPTED);
        ClubDetailActivity detail = Robolectric.buildActivity(ClubDetailActivity.class,
                new Intent(app, ClubDetailActivity.class).putExtra("club_id", club.id)).setup().get();
        waitUntil(() -> detail.findViewById(R.id.tv_club_name) != null
                && "Poker Pals".contentEquals(((TextView) detail.findViewById(R.id.tv_club_name)).getText()));
        // The member count is expected to read 2/50 once the owner and the accepted player are
        // both in the club.
        waitUntil(() -> "2/50".contentEquals(((TextView) detail.findViewById(R.id.tv_club_member)).getText()));
    }

    @Test
    public void pullingOrScrollingTheRequestListAddsNoCopies() throws Exception {
        // The nanoTime suffix keeps the club name unique across runs on the same stub server.
        String clubId = post("createClub", "{\"user_id\":" + owner.id + ",\"club_name\":\"Busy Club" + System.nanoTime() + "\",\"area_id\":99912}")
                .getJSONObject("data").getString("clubId");
        get("applyJoinClub?user_id=" + player.id + "&club_id=" + clubId + "&remark=hi");
        get("applyJoinClub?user_id=" + newUser("ned").id + "&club_id=" + clubId + "&remark=me too");
        // The extra second after both pushes lets them arrive before the screen's first load, so
        // refresh and load-more later fetch rows the list already holds.
        long pushed = System.currentTimeMillis();
        waitUntil(() -> Constant.unReadClubRequestCount >= 2 && System.currentTimeMillis() - pushed > 1000); // pushes in before the list opens
        ClubRequestActivity requests = Robolectric.buildActivity(ClubRequestActivity.class).setup().get();
        AutoListView list = (AutoListView) requests.findViewById(R.id.listview_club_request);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> rows.getCount() >= 2);
        // The count after the first load is the baseline; a pull-to-refresh and a load-more of 10
        // must each add no rows.
        int shown = rows.getCount();
        list.onRefresh(10);
        // Waiting for the latest dialog to close lets each reply be handled before the next call
        // and before the count is read.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        list.onLoad(10);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(shown, rows.getCount());
    }

    @Test
    public void aClubWithoutANameOrAreaIsNotCreated() throws Exception {
        // A name of spaces only is treated as empty, so the first click stops at the name check.
        CreateClubActivity create = createClubScreen("  ");
        create.findViewById(R.id.bn_complete_create).performClick();
        assertEquals(app.getString(R.string.tips_club_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_nick)).setText("Nowhere");
        // With a name but no area, the second click stops at the area check.
        create.findViewById(R.id.bn_complete_create).performClick();
        assertEquals(app.getString(R.string.tips_club_area_empty), ShadowToast.getTextOfLatestToast());
        // Neither click reached the server, so the owner still has no clubs.
        assertEquals(0, get("getClubList?user_id=" + owner.id).getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void aClubIsCreatedInACountryOutsideChina() throws Exception {
        CreateClubActivity create = createClubScreen("Paris Club" + System.nanoTime());
        // Robolectric does not run the result chain, so the test walks it by hand. The area screen
        // starts a country list for Europe. The first country's result is handed to the area
        // screen, then the area screen's result to the create screen, innermost first.
        create.findViewById(R.id.rl_club_area).performClick();
        Intent areaIntent = shadowOf(app).getNextStartedActivity();
        ChooseClubAreaActivity area = Robolectric.buildActivity(ChooseClubAreaActivity.class, areaIntent).setup().get();
        area.findViewById(R.id.tv_area_europe).performClick();
        Intent countryIntent = shadowOf(app).getNextStartedActivity();
        ChooseClubCityActivity countries = Robolectric.buildActivity(ChooseClubCityActivity.class, countryIntent).setup().get();
        ((ListView) countries.findViewById(R.id.list_area)).performItemClick(null, 0, 0);
        shadowOf(area).receiveResult(countryIntent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        shadowOf(create).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        // The chosen country shows as France on the create screen.
        assertEquals("France", ((TextView) create.findViewById(R.id.tv_club_area)).getText().toString());
        create.findViewById(R.id.bn_complete_create).performClick();
        waitUntil(create::isFinishing);
        // The owner has only this club here, so the first list entry is the new club; its areaID
        // is expected to be 201.
        assertEquals("201", get("getClubList?user_id=" + owner.id).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("areaID"));
    }

    @Test
    public void aClubFoundBySearchIsAskedToJoin() throws Exception {
        // The club belongs to player, so the logged-in owner is the one who asks to join.
        post("createClub", "{\"user_id\":" + player.id + ",\"club_name\":\"Open Doors\",\"area_id\":99912}");
        SearchClubResultActivity result = Robolectric.buildActivity(SearchClubResultActivity.class, new Intent()
                .putExtra("VALUE", "Open Doors").putExtra("SEARCH_BY_KEY", true)).setup().get();
        ListView found = (ListView) result.findViewById(R.id.listview_club);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        AddClubDetailActivity add = Robolectric.buildActivity(AddClubDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil(() -> "Open Doors".contentEquals(((TextView) add.findViewById(R.id.tv_club_name)).getText()));
        add.findViewById(R.id.bn_add_club).performClick();
        // Joining asks for confirmation in a dialog, and its positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil(add::isFinishing);
        // The request is read from the history of player, the club's owner, with time 0, direction
        // 1 and type 1; exactly one entry is expected.
        assertEquals(1, get("getClubRequestHistory?user_id=" + player.id + "&time=0&direction=1&type=1")
                .getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void theSearchScreenListsHotCities() throws Exception {
        // A club in city 9995101 gives the hot-city list something to show; the test only checks
        // that the list fills.
        post("createClub", "{\"user_id\":" + player.id + ",\"club_name\":\"Canton Club\",\"area_id\":9995101}");
        SearchClubActivity search = Robolectric.buildActivity(SearchClubActivity.class).setup().get();
        ListView cities = (ListView) search.findViewById(R.id.lv_hot_city);
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
    }

    @Test
    public void anAmountTooLargeForAnIntCrashesNoScreen() throws Exception {
        String clubId = post("createClub", "{\"user_id\":" + owner.id + ",\"club_name\":\"Big Club\",\"area_id\":99912}")
                .getJSONObject("data").getString("clubId");
        ClubFundIssueActivity fund = Robolectric.buildActivity(ClubFundIssueActivity.class, new Intent()
                .putExtra("club_id", clubId).putExtra("user_id", player.id)
                .putExtra("EXTRA_CLUB_FOUN_OPERATION_TYPE", "EXTRA_CLUB_FOND_NOMAL")).setup().get();
        ((EditText) fund.findViewById(R.id.tv_recharge_num)).setText("99999999999");
        fund.findViewById(R.id.bn_issue_fund).performClick();
        ClubMemberCreditModifyActivity credit = Robolectric.buildActivity(ClubMemberCreditModifyActivity.class, new Intent()
                .putExtra("club_id", clubId).putExtra("user_id", String.valueOf(player.id))).setup().get();
        ((EditText) credit.findViewById(R.id.tv_recredit_value)).setText("99999999999");
        credit.findViewById(R.id.bn_ok).performClick();
        assertFalse(fund.isFinishing() || credit.isFinishing());
    }

    @Test
    public void aMemberIsMadeAManager() throws Exception {
        String clubId = post("createClub", "{\"user_id\":" + owner.id + ",\"club_name\":\"Staff Club\",\"area_id\":99912}")
                .getJSONObject("data").getString("clubId");
        // addMembersToClub takes the club as gid and the acting user as uid, so the player joins
        // without a request.
        post("addMembersToClub", "{\"gid\":\"" + clubId + "\",\"uid\":" + owner.id + ",\"members\":[\"" + player.id + "\"]}");
        ClubMembersActivity members = Robolectric.buildActivity(ClubMembersActivity.class, new Intent()
                .putExtra("club_id", clubId).putExtra("model_type", 1)).setup().get();
        ListView list = (ListView) members.findViewById(R.id.list_member);
        // Owner and player make two rows in no fixed order, so the player's row is found by id.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // The title bar's right button is pressed before the row's setting control is used.
        members.findViewById(R.id.right_btn).performClick();
        int row = ((ClubMember) list.getAdapter().getItem(0)).id == player.id ? 0 : 1;
        list.getAdapter().getView(row, null, list).findViewById(R.id.txt_club_setting).performClick();
        // After the change, the test expects the second row to carry type 4, and the next line
        // checks that this row is the player.
        waitUntil(() -> ((ClubMember) list.getAdapter().getItem(1)).type == 4);
        assertEquals(player.id, ((ClubMember) list.getAdapter().getItem(1)).id);
        // No dialog is left open once the change shows in the list.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMemberGetsCreditAndFund() throws Exception {
        String clubId = post("createClub", "{\"user_id\":" + owner.id + ",\"club_name\":\"Fund Club\",\"area_id\":99912}")
                .getJSONObject("data").getString("clubId");
        post("addMembersToClub", "{\"gid\":\"" + clubId + "\",\"uid\":" + owner.id + ",\"members\":[\"" + player.id + "\"]}");
        owner.idou = 480; // the second pack: 5000 and its gift of 250
        // The recharge is posted directly. With the gift, the fund holds 5000 + 250 = 5250, which
        // the fund intent and the recharge record below use.
        post("clubFundRecharge", "{\"club_id\":\"" + clubId + "\",\"user_id\":" + owner.id + ",\"fund\":5000,\"idou\":480}");

        Intent creditIntent = new Intent(app, ClubMemberCreditModifyActivity.class).putExtra("club_id", clubId)
                .putExtra("user_id", String.valueOf(player.id));
        ClubMemberCreditModifyActivity credit = Robolectric.buildActivity(ClubMemberCreditModifyActivity.class,
                creditIntent).setup().get();
        ((EditText) credit.findViewById(R.id.tv_recredit_value)).setText("300");
        credit.findViewById(R.id.bn_ok).performClick();
        // memberOf returns an empty object until the player appears, so optInt yields 0 and the
        // wait continues until the credit reads 300.
        waitUntil(() -> memberOf(clubId).optInt("currentCredit") == 300);

        String settle = "getClubSettlingCreditRequest?club_id=" + clubId + "&user_id=" + player.id;
        // The first settling request is expected to get status 0; asking again at once is expected
        // to get status 1.
        assertEquals(0, get(settle).getInt("status"));
        assertEquals(1, get(settle).getInt("status"));
        // The first entry of the owner's request history is taken as the settling request, and its
        // msgID opens the permit screen.
        int msgId = get("getClubRequestHistory?user_id=" + owner.id + "&time=0&direction=1&type=1")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("msgID");
        ClubPermitCreditSettleActivity permit = Robolectric.buildActivity(ClubPermitCreditSettleActivity.class,
                ClubPermitCreditSettleActivity.createIntent(app, player.id, msgId, clubId)).setup().get();
        // The permit screen shows the credit before settling, 300, once its data has loaded.
        waitUntil(() -> "300".contentEquals(((TextView) permit.findViewById(R.id.tv_credit_current_prev)).getText()));
        permit.findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil(permit::isFinishing);
        // After the owner confirms, the member's clearStatus is expected to read 0.
        assertEquals(0, memberOf(clubId).optInt("clearStatus"));

        // fund_rest is 5250, the fund after the recharge and its gift.
        Intent fundIntent = new Intent(app, ClubFundIssueActivity.class).putExtra("club_id", clubId)
                .putExtra("user_id", player.id).putExtra("fund_rest", 5250)
                .putExtra("EXTRA_CLUB_FOUN_OPERATION_TYPE", "EXTRA_CLUB_FOND_NOMAL");
        ClubFundIssueActivity fund = Robolectric.buildActivity(ClubFundIssueActivity.class, fundIntent).setup().get();
        ((EditText) fund.findViewById(R.id.tv_recharge_num)).setText("400");
        int chips = player.chips;
        fund.findViewById(R.id.bn_issue_fund).performClick();
        waitUntil(fund::isFinishing);
        // Issuing 400 takes it from the fund, 5250 - 400 = 4850, and adds 400 to the player's
        // chips.
        assertEquals(4850, get("getClubFundDetail?user_id=" + owner.id + "&club_id=" + clubId)
                .getJSONObject("data").getInt("fund"));
        assertEquals(chips + 400, Accounts.get(player.id).chips);
        // putExtra changes fundIntent in place and returns it, so the same intent now carries the
        // DOWN type and the screen recycles 80 instead of issuing it.
        ClubFundIssueActivity recycle = Robolectric.buildActivity(ClubFundIssueActivity.class,
                fundIntent.putExtra("EXTRA_CLUB_FOUN_OPERATION_TYPE", "EXTRA_CLUB_FOND_DOWN")).setup().get();
        ((EditText) recycle.findViewById(R.id.tv_recharge_num)).setText("80");
        recycle.findViewById(R.id.bn_issue_fund).performClick();
        waitUntil(recycle::isFinishing);
        // The club-wide credit limit is set to 500 through the limit option.
        ClubCreditSetActivity limit = Robolectric.buildActivity(ClubCreditSetActivity.class,
                new Intent().putExtra("club_id", clubId)).setup().get();
        limit.findViewById(R.id.tv_limit_credit).performClick();
        ((EditText) limit.findViewById(R.id.ed_recredit_value)).setText("500");
        limit.findViewById(R.id.bn_ok).performClick();
        waitUntil(limit::isFinishing);

        // each change is listed as what it was: the club's limit, the member's credit, a recycle, a recharge
        ListView credits = Robolectric.buildActivity(ClubCreditOptRecordActivity.class,
                new Intent().putExtra("club_id", clubId)).setup().get().findViewById(R.id.list_view);
        ListView funds = Robolectric.buildActivity(ClubFundDetailActivity.class,
                new Intent().putExtra("club_id", clubId)).setup().get().findViewById(R.id.list_view);
        // In the credit records, the test expects the limit change of 500 at row 0. At row 1 it
        // expects the player's credit of 300, shown against the unlimited label.
        assertEquals(app.getString(R.string.label_credit_default_modify) + "|500|", row(credits, 0, R.id.txt_name, R.id.txt_default_credit));
        assertEquals("max|300|" + app.getString(R.string.txt_credit_unlimit) + "|",
                row(credits, 1, R.id.txt_name, R.id.txt_default_credit, R.id.txt_histoyr_credit));
        // In the fund records, the test expects the recycle of 80 from max at row 0 and the 5250
        // recharge at row 2; row 1 is not checked.
        assertEquals(app.getString(R.string.label_recharge_operator_recycle, "max") + "|+80|", row(funds, 0, R.id.txt_name, R.id.txt_fund_amount));
        assertEquals(app.getString(R.string.label_recharge_record) + "|+5250|", row(funds, 2, R.id.txt_name, R.id.txt_fund_amount));
    }

    @Test
    public void theFundMenuRecyclesAMembersChips() throws Exception {
        String clubId = post("createClub", "{\"user_id\":" + owner.id + ",\"club_name\":\"Recycle Club\",\"area_id\":99912}")
                .getJSONObject("data").getString("clubId");
        post("addMembersToClub", "{\"gid\":\"" + clubId + "\",\"uid\":" + owner.id + ",\"members\":[\"" + player.id + "\"]}");
        ClubFundDetailActivity detail = Robolectric.buildActivity(ClubFundDetailActivity.class,
                new Intent().putExtra("club_id", clubId)).setup().get();
        // The right button opens a popup window whose menu has the recycle option as its second
        // item.
        detail.findViewById(R.id.right_btn).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popu_base_lv);
        assertEquals(app.getString(R.string.down_fund), menu.getAdapter().getItem(1));
        // Choosing that item starts a member picker, where the player's row is found by id because
        // the order is not fixed.
        menu.performItemClick(null, 1, 1);
        FundAssignSwitchActivity members = Robolectric.buildActivity(FundAssignSwitchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = (ListView) members.findViewById(R.id.list_member);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        int row = ((ClubMember) list.getAdapter().getItem(0)).id == player.id ? 0 : 1;
        list.performItemClick(null, row, row);
        ClubFundIssueActivity recycle = Robolectric.buildActivity(ClubFundIssueActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) recycle.findViewById(R.id.tv_recharge_num)).setText("80");
        // No recharge is made here, so the test expects the fund to hold only what is recycled: 80
        // moves from the player's chips to the fund.
        int chips = player.chips;
        recycle.findViewById(R.id.bn_issue_fund).performClick();
        waitUntil(recycle::isFinishing);
        assertEquals(chips - 80, Accounts.get(player.id).chips);
        assertEquals(80, get("getClubFundDetail?user_id=" + owner.id + "&club_id=" + clubId).getJSONObject("data").getInt("fund"));
    }

    /**
     * Reads row i of a record list as the texts of the given views, each followed by '|'. For
     * example, the name and amount ids give "max|+80|". It waits until the wrapped adapter has
     * more than i rows and indexes that adapter, so the list's header does not shift the rows.
     */
    private static String row(ListView records, int i, int... ids) throws Exception {
        ListAdapter rows = ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter();
        waitUntil(() -> rows.getCount() > i);
        View v = rows.getView(i, null, records);
        StringBuilder text = new StringBuilder();
        for (int id : ids) text.append(((TextView) v.findViewById(id)).getText()).append('|');
        return text.toString();
    }

    /**
     * Looks up the player's entry in the owner's credit details for the club by comparing uid as a
     * string. If the player is not listed, it returns an empty object, so optInt reads on it give
     * 0.
     */
    private JSONObject memberOf(String clubId) throws Exception {
        JSONArray list = get("clubCreditDetail?user_id=" + owner.id + "&club_id=" + clubId)
                .getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("uid").equals(String.valueOf(player.id))) {
                return list.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    @Test
    public void waitingBuyInsAndSngSignUpsAreListed() throws Exception {
        ImTestSupport.toMain(owner);
        Room room = Rooms.create(Data.room_path_common, "Friday", owner.id, 1, 0, 9, 30);
        // With takeInControl set, the test expects the bot's buy-in to wait in the control list
        // until the owner accepts it.
        room.takeInControl = true;
        TableBot bot = new TableBot(player.id, room.id, room.path, 0, 200, false);
        // The control list is opened only after the bot has received a packet with code 57.
        waitUntil(() -> bot.heard.stream().anyMatch(p -> p.code == 57));
        CtrlManagerActivity ctrl = Robolectric.buildActivity(CtrlManagerActivity.class).setup().get();
        ListView list = (ListView) ctrl.findViewById(R.id.listview_club_request);
        // Two rows are expected before the accept button is pressed.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ctrl.findViewById(R.id.btn_accept).performClick();
        waitUntil(ctrl::isFinishing);
        // After acceptance, the room is expected to record a take-in of 200 for the player, the
        // same 200 passed to the bot.
        assertEquals(200, room.takeIn(player.id));
        bot.close();

        // The sit-and-go room belongs to player, and its kind setting marks it as sng.
        Room sng = Rooms.create(4, "Sunday", player.id, 10, 0, 6, 0);
        sng.settings.put("kind", "sng");
        // The apply request is sent as the logged-in owner, and the wait ends when the room lists
        // the owner as an applicant.
        PokerReq.requestSngApply(0, sng.id, "", "");
        waitUntil(() -> sng.applicants.contains(owner.id));
        SngSingupMessageActivity signUps = Robolectric.buildActivity(SngSingupMessageActivity.class).setup().get();
        ListView rows = (ListView) signUps.findViewById(R.id.listview_club_request);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        // The single sign-up row shows the room's name, Sunday, as its title.
        assertEquals("Sunday", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void aRequestWithATextTimeShowsItUnchanged() throws Exception {
        // A time that is not a number, such as "today", is expected to appear in the row exactly
        // as given.
        ClubRequestModel request = ClubRequestModel.parseClubRequestModel(new JSONObject("{\"type\":1,\"time\":\"today\"}"));
        ClubRequestListAdapter adapter = new ClubRequestListAdapter(app);
        adapter.setList(Collections.singletonList(request));
        // The adapter is used directly without a list, so getView gets a null parent.
        View row = adapter.getView(0, null, null);
        assertEquals("today", ((TextView) row.findViewById(R.id.tv_club_time)).getText().toString());
    }
}
