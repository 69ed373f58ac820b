/*
 * Drives the club tab end to end against the stub server. It registers a user, creates a club over
 * the HTTP API and adds 19 more members, then logs in through the splash screen with a saved
 * quick-login token. It then checks the club row's member count, the QR code launch and the quick
 * play launch. Login state reaches the app through MySharedPreferences, which the splash reads on
 * setup, and the test polls Data until the profile has loaded.
 */
package com.evsavel.starpoker.ui.club;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bd.mobogame.im.ui.club.model.ClubModel;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.message.IMQuickPlayActivity;
import com.evsavel.starpoker.ui.person.QRCodeActivity;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.http.HttpApiServer;

/** The club tab lists the clubs the user is in; a club opens its quick play page; a club of 20 may show its QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ClubClubTest {

    @Test
    public void myClubsAreListedAndOpenQuickPlay() throws Exception {
        // The phone number is "137" plus the low eight digits of System.nanoTime(), so every run
        // registers a fresh account.
        Accounts.User user = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "carl");
        Accounts.startSession(user);
        // These three preference writes must happen before the splash is built, because the splash
        // reads them on setup to skip the guide and log in with the token.
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), user.token);
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        String name = "club" + user.id;
        // The club is created directly through the HTTP API and its id is read from data.clubId in
        // the JSON reply. The name carries the user id, so this club's row can be told apart from
        // clubs made by other tests.
        String clubId = new org.json.JSONObject(com.bd.mobogame.im.utils.HttpUtil.post(HttpApiServer.BASE + "api/im/createClub",
                "{\"user_id\":" + user.id + ",\"club_name\":\"" + name + "\"}")).getJSONObject("data").getString("clubId");
        // with 19 more members (20 in all) the club's QR code may be shown
        StringBuilder members = new StringBuilder();
        // Builds an array text such as "[11,12,...". The first id opens it with "[", each later id
        // adds a comma, and the closing "]" is appended in the request body below.
        for (int i = 0; i < 19; i++) {
            members.append(i == 0 ? "[" : ",").append(Accounts.register("137" + System.nanoTime() % 100000000L, "", "m").id);
        }
        com.bd.mobogame.im.utils.HttpUtil.post(HttpApiServer.BASE + "api/im/addMembersToClub",
                "{\"gid\":\"" + clubId + "\",\"members\":\"" + members + "]\"}");
        // Building the splash starts the quick login; MainActivity is only launched once its
        // intent shows up among the started activities.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = (MainActivity) ShellTestSupport.start(ShellTestSupport.waitForStarted(".MainActivity"));
        // Waiting for the "member" entry as well as the id makes sure the profile reply has been
        // stored, not just the login id.
        assertTrue(waitUntil(() -> Data.getUserId() == user.id && Data.getMydata().get("member") != null));

        ((RadioGroup) main.findViewById(R.id.tab_menu)).getChildAt(1).performClick();
        main.findViewById(R.id.rb_club_club).performClick();
        ListView list = main.findViewById(R.id.listview_club_list);
        ClubModel[] club = new ClubModel[1];
        // The list fills asynchronously, so the adapter is polled until a row with this club's
        // name appears. The one-element array lets the lambda hand the matching model out.
        assertTrue(waitUntil(() -> {
            ListAdapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (name.equals(((ClubModel) a.getItem(i)).clubName)) club[0] = (ClubModel) a.getItem(i);
            }
            return club[0] != null;
        }));
        // its row counts its 20 members over its limit
        int at = 0;
        while (list.getAdapter().getItem(at) != club[0]) at++;
        // The row text comes from the adapter's getView. For example, 20 members with a totalCount
        // of 50 reads "20/50".
        assertEquals("20/" + club[0].totalCount, ((android.widget.TextView) list.getAdapter().getView(at, null, list)
                .findViewById(R.id.tv_club_count)).getText().toString());
        main.findViewById(R.id.tv_qr_code).performClick();
        // nextStarted returns the next intent started from the app, which here must be the QR code
        // screen.
        assertEquals(QRCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(null, 0, 0);
        Intent quickPlay = nextStarted();
        assertEquals(IMQuickPlayActivity.class.getName(), quickPlay.getComponent().getClassName());
        // The quick play intent carries the club's id as ext_group_Id, and the creator is reported
        // as its admin.
        assertEquals(club[0].id, quickPlay.getStringExtra("ext_group_Id"));
        assertTrue(quickPlay.getBooleanExtra("ext_is_admin", false));
    }
}
