/*
 * Drives the club-tribe screens as Robolectric activities against the test server: create a tribe,
 * list it, open its detail, join from another club, accept the request, set credit limits and read
 * the credit records. Each activity is built by hand, and an activity it starts is picked up
 * through nextStarted() and built from that intent. Who is acting is chosen by writing a user id
 * into IMPreference before building a screen, so the order of those writes decides whose request
 * each screen sends. Constant.unReadTribeRequestCount and the latest toast are static and shared
 * across tests, so a test resets or re-reads them before relying on them.
 */
package com.evsavel.starpoker.ui.tribe;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.ImTestSupport;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.club.ClubCreditOptRecordActivity;
import com.bd.mobogame.im.ui.club.ClubCreditSetActivity;
import com.bd.mobogame.im.ui.club.ClubMemberCreditModifyActivity;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.data.TribeInfoBean;
import com.evsavel.starpoker.util.Env;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

/** A club creates a tribe, which then shows in the club's tribe list with its clubs; a second one is refused; another club asks to join, which raises the chief's count of requests, and joins; the chief sets the clubs' credit, which the tribe's records list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ClubTribeCreateTest {

    /**
     * Builds the create screen for a club, types the name and taps the title bar's right-hand text
     * to submit. It returns at once, without waiting for the server. Callers wait on isFinishing()
     * for a success or check that the screen stays open for a refusal.
     */
    private static ClubTribeCreateActivity create(String clubId, String name) {
        ClubTribeCreateActivity a = Robolectric.buildActivity(ClubTribeCreateActivity.class,
                new Intent().putExtra("club_id", clubId)).setup().get();
        a.activityCreateTribeEdit.setText(name);
        a.activityCreateTribeTitleview.findViewById(R.id.right_txt).performClick();
        return a;
    }

    @Test
    public void createdTribeIsListedAndAClubCreatesOnlyOne() throws Exception {
        // The phone number is "133" plus the last eight digits of nanoTime, e.g. nanoTime
        // 123456789012 gives "13356789012", so repeated runs register different accounts on the
        // same server.
        Accounts.User u = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "chief");
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(u.id));
        // The club id is nanoTime modulo 100000, e.g. 56789. A fresh club makes the first create
        // succeed, and the repeat below then meets that club's one-tribe rule.
        String clubId = String.valueOf(System.nanoTime() % 100000);

        ClubTribeCreateActivity first = create(clubId, "Tribe" + clubId);
        assertTrue(waitUntil(first::isFinishing));

        ClubTribeCreateActivity second = create(clubId, "Other" + clubId);
        // The always-true waits and the 300 ms pause give the refused request time to come back,
        // so the assertFalse below sees the state after the server answered rather than before.
        waitUntil(() -> true);
        Thread.sleep(300);
        waitUntil(() -> true);
        assertFalse(second.isFinishing());

        ClubTribeGroupActivity list = Robolectric.buildActivity(ClubTribeGroupActivity.class,
                new Intent().putExtra("club_id", clubId).putExtra("TYPE_IS_CREATER", true)).setup().get();
        // The loaded list holds two items, and the created tribe sits at position 1, which is why
        // position 1 is read and clicked.
        assertTrue(waitUntil(() -> list.mTribeAdapter.getCount() == 2));
        assertEquals("Tribe" + clubId, ((ClubTribeGroupActivity.Item) list.mTribeAdapter.getItem(1)).getClubTribeGroupBean().getName());

        list.groupListview.performItemClick(null, 1, 1);
        ClubTribeDetailActivity detail = Robolectric.buildActivity(ClubTribeDetailActivity.class, nextStarted()).setup().get();
        // A newly created tribe's detail lists only the creator's own club.
        assertTrue(waitUntil(() -> detail.mTribeAdapter.getCount() == 1));

        // its help on credit is a page of this machine's server
        detail.findViewById(R.id.img_help).performClick();
        String help = nextStarted().getStringExtra("url");
        assertEquals(Env.getHttpApiServerBase() + "api/credit/credit_help.html?lan=en", help);
        // The \A delimiter makes Scanner return the whole response body as one token, so the
        // page's start can be checked.
        assertTrue(new Scanner(new URL(help).openStream()).useDelimiter("\\A").next().startsWith("<!DOCTYPE html"));

        // a tribe needs a name: the app's own message says so
        create(String.valueOf(System.nanoTime() % 100000), " ");
        assertTrue(waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.status_tribe_name_exits_error)
                .equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aClubAsksToJoinAndTheChiefLetsItIn() throws Exception {
        Accounts.User chief = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "chief");
        Accounts.User other = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "other");
        // The joining club is the next number after the chief's club, e.g. 56789 and 56790, so the
        // two ids differ.
        String clubId = String.valueOf(System.nanoTime() % 100000), otherClub = String.valueOf(Integer.parseInt(clubId) + 1);
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(chief.id));
        // The chief is logged in to the IM so that the join notice reaches this process and bumps
        // the static counter.
        ImTestSupport.login(chief);
        // The counter is static and may carry a value from an earlier test, so it is zeroed before
        // the join.
        Constant.unReadTribeRequestCount = 0;
        assertTrue(waitUntil(create(clubId, "Tribe" + clubId)::isFinishing));
        // The tribe's public number is read from the tribe list API at data.list[0].showId,
        // because the join screen asks for that number.
        String tribeId = new JSONObject(new Scanner(new URL(Env.getHttpApiServerBase() + "api/club/tribe_list?club_id=" + clubId)
                .openStream()).useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("showId");

        // the other club's owner types the tribe's number and confirms
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(other.id));
        ClubTribeJoinActivity join = Robolectric.buildActivity(ClubTribeJoinActivity.class,
                new Intent().putExtra("club_id", otherClub)).setup().get();
        join.activityJoinTribeEdit.setText(tribeId);
        join.activityJoinTribeTitleview.findViewById(R.id.right_txt).performClick();
        // Joining asks for confirmation in a dialog first, and only the confirm button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(join::isFinishing));
        // the chief is told over the IM: his count of tribe requests goes up, once
        assertTrue(waitUntil(() -> Constant.unReadTribeRequestCount > 0));
        // The pause lets any second notice for the same request arrive before the count is checked
        // to be exactly 1.
        Thread.sleep(500);
        assertEquals(1, Constant.unReadTribeRequestCount);

        // the chief finds the request among his tribe messages and accepts it
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(chief.id));
        TribeRequestActivity requests = Robolectric.buildActivity(TribeRequestActivity.class).setup().get();
        assertTrue(waitUntil(() -> requests.mTribeListAdapter.getCount() == 1));
        View row = requests.mTribeListAdapter.getView(0, null, requests.mListview);
        row.findViewById(R.id.item_tribe_message_accept_btn).performClick();
        // Accepting keeps the row in the list and changes its type to 1, so the count stays 1
        // while the type changes.
        assertTrue(waitUntil(() -> requests.mTribeListAdapter.getCount() == 1
                && ((TribeInfoBean) requests.mTribeListAdapter.getItem(0)).getType() == 1));
        // the answered request's row no longer offers its buttons
        View answered = requests.mTribeListAdapter.getView(0, null, requests.mListview);
        assertEquals(View.GONE, ((View) answered.findViewById(R.id.item_tribe_message_accept_btn).getParent()).getVisibility());

        ClubTribeGroupActivity list = Robolectric.buildActivity(ClubTribeGroupActivity.class,
                new Intent().putExtra("club_id", clubId).putExtra("TYPE_IS_CREATER", true)).setup().get();
        assertTrue(waitUntil(() -> list.mTribeAdapter.getCount() == 2));
        list.groupListview.performItemClick(null, 1, 1);
        ClubTribeDetailActivity detail = Robolectric.buildActivity(ClubTribeDetailActivity.class, nextStarted()).setup().get();
        // After the accept, the detail lists two clubs: the chief's own club and the one that
        // joined.
        assertTrue(waitUntil(() -> detail.mTribeAdapter.getCount() == 2));

        // the chief limits the other club's credit in the tribe, then his own club's
        detail.mListview.performItemClick(null, 2, 2);
        Intent creditSet = nextStarted();
        // opened for a club that is not the tribe's chief (is_owner false), the page offers no change
        View change = Robolectric.buildActivity(TribeCreditSetActivity.class, new Intent(creditSet).putExtra("is_owner", false)).setup().get().findViewById(R.id.bn_change);
        assertEquals(View.GONE, ((View) change.getParent()).getVisibility());
        // The original intent, as the detail sent it, gives the owner's view, where the change
        // button is tapped.
        Robolectric.buildActivity(TribeCreditSetActivity.class, creditSet).setup().get().findViewById(R.id.bn_change).performClick();
        ClubMemberCreditModifyActivity modify = Robolectric.buildActivity(ClubMemberCreditModifyActivity.class, nextStarted()).setup().get();
        ((EditText) modify.findViewById(R.id.tv_recredit_value)).setText("300");
        modify.findViewById(R.id.bn_ok).performClick();
        assertTrue(waitUntil(modify::isFinishing));
        // The chief's own club credit is edited from the detail header, on a different screen than
        // other clubs use.
        detail.findViewById(R.id.tv_club_credit).performClick();
        Intent own = nextStarted();
        ClubCreditSetActivity set = Robolectric.buildActivity(ClubCreditSetActivity.class, own).setup().get();
        // The limit option must be chosen before the value field is used.
        set.findViewById(R.id.tv_limit_credit).performClick();
        ((EditText) set.findViewById(R.id.ed_recredit_value)).setText("700");
        set.findViewById(R.id.bn_ok).performClick();
        assertTrue(waitUntil(set::isFinishing));
        // The separately built credit screen's result is not handed back to the detail on its own,
        // so it is delivered by hand and the detail refreshes.
        shadowOf(detail).receiveResult(own, Activity.RESULT_OK, null);
        // The header shows the chief's limit of 700, and the joined club's row shows 300/300 after
        // its limit is set to 300.
        assertTrue(waitUntil(() -> "700".contentEquals(((TextView) detail.findViewById(R.id.tv_club_credit)).getText())
                && "300/300".contentEquals(((TextView) detail.mTribeAdapter.getView(1, null, detail.mListview).findViewById(R.id.item_credit_tv)).getText())));

        // the tribe's credit records list both changes, newest first, with the operating club
        detail.mTitleview.findViewById(R.id.right_txt).performClick();
        ListView records = Robolectric.buildActivity(ClubCreditOptRecordActivity.class, nextStarted()).setup().get().findViewById(R.id.list_view);
        // The records list carries header views, so its rows are read through the wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter();
        assertTrue(waitUntil(() -> rows.getCount() == 2));
        // Both records end with the unlimited marker and the chief's club as operator. Since row()
        // ends every cell with '|', this suffix completes each expected string.
        String unlimited = RuntimeEnvironment.getApplication().getString(R.string.txt_credit_unlimit) + "|"
                + RuntimeEnvironment.getApplication().getString(R.string.label_credit_operator_name, clubId) + "|";
        // Newest first: row 0 is the chief's own default-credit change to 700, and row 1 is the
        // earlier 300 set for the joined club.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.label_credit_default_modify) + "|700|" + unlimited, row(rows.getView(0, null, records)));
        assertEquals(otherClub + "|300|" + unlimited, row(rows.getView(1, null, records)));
    }

    @Test
    public void aTribeDismissedElsewhereOpensWithItsError() throws Exception {
        Accounts.User chief = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "chief");
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(chief.id));
        String clubId = String.valueOf(System.nanoTime() % 100000);
        assertTrue(waitUntil(create(clubId, "Gone" + clubId)::isFinishing));
        ClubTribeGroupActivity list = Robolectric.buildActivity(ClubTribeGroupActivity.class,
                new Intent().putExtra("club_id", clubId).putExtra("TYPE_IS_CREATER", true)).setup().get();
        assertTrue(waitUntil(() -> list.mTribeAdapter.getCount() == 2));

        // the chief dismisses the tribe on his other phone, which this list has not heard of
        list.groupListview.performItemClick(null, 1, 1);
        // A second detail screen stands in for the chief's other phone, while the list built above
        // keeps its old copy of the tribe.
        ClubTribeDetailActivity other = Robolectric.buildActivity(ClubTribeDetailActivity.class, nextStarted()).setup().get();
        assertTrue(waitUntil(() -> other.mTribeAdapter.getCount() == 1));
        other.findViewById(R.id.view_tribe_detail_header_dismiss_btn).performClick();
        // Dismissing asks for confirmation, and only confirm sends the request. The detail that
        // did it closes on success.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(waitUntil(other::isFinishing));

        // opened here again, the server no longer knows it: the page says so and stays up
        list.groupListview.performItemClick(null, 1, 1);
        ClubTribeDetailActivity detail = Robolectric.buildActivity(ClubTribeDetailActivity.class, nextStarted()).setup().get();
        // The list still offers the dismissed tribe. Opening it must end with the connect_error
        // text followed by "(1)".
        assertTrue(waitUntil(() -> (RuntimeEnvironment.getApplication().getString(R.string.connect_error) + "(1)")
                .equals(ShadowToast.getTextOfLatestToast())));
        // The pause and the always-true wait let any late close happen before the screen is
        // checked to be still open.
        Thread.sleep(500);
        waitUntil(() -> true);
        assertFalse(detail.isFinishing());
    }

    /**
     * Joins the record row's name, default credit, history credit and operator texts, each
     * followed by '|', e.g. "otherClub|300|X|Y|", matching the strings built in the test above.
     */
    private static String row(View v) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.txt_name, R.id.txt_default_credit, R.id.txt_histoyr_credit, R.id.txt_operator}) {
            text.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }
}
