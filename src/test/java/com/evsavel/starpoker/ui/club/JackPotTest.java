/*
 * Drives the jackpot screens against the stub server without a login. Data's user id is set
 * directly, the club and its fund are created over HTTP, and JackPotDetailActivity is opened with
 * a ClubOrTribeBean extra. The test opens the jackpot and checks the owner's idou. It then starts
 * JackPotAddMoneyActivity from the intent the detail screen launched, pays 300 and hands the
 * result back. Finally it steps the main looper until the digit images show the new pool.
 */
package com.evsavel.starpoker.ui.club;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bd.mobogame.im.ui.club.ClubOrTribeBean;
import com.bd.mobogame.im.ui.club.model.ClubModel;
import com.bd.mobogame.im.utils.HttpUtil;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.http.HttpApiServer;

/** A club opens its jackpot (its owner pays), then adds money to it from the club's fund on the jackpot screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class JackPotTest {

    @Test
    public void opensTheJackpotAndAddsMoney() throws Exception {
        Accounts.User u = Accounts.register("134" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "owner");
        // Setting the id directly stands in for a login, so the screens and HTTP calls act for
        // this account.
        Data.setUserId(u.id);
        // the club has a fund of 1000 (its first pack); opening its jackpot costs its owner 10000 idou
        String clubId = new JSONObject(HttpUtil.post(HttpApiServer.BASE + "api/im/createClub",
                "{\"user_id\":" + u.id + ",\"club_name\":\"jp" + u.id + "\"}")).getJSONObject("data").getString("clubId");
        HttpUtil.post(HttpApiServer.BASE + "api/im/clubFundRecharge", "{\"club_id\":\"" + clubId + "\",\"user_id\":" + u.id
                + ",\"idou\":100,\"fund\":1000}");
        // The stub account and the app's profile map both get 20000, so the app's balance check
        // and the server debit agree; the later check expects 20000 − 10000 = 10000.
        u.idou = 20000;
        Data.getMydata().put("idou", 20000);
        ClubModel club = new ClubModel();
        // The screen reads the fund from the model passed in the extra, so it is set to match the
        // 1000 recharged above.
        club.fund = 1000;
        Intent open = new Intent().putExtra("CLUB_EXTRA_DATA", new ClubOrTribeBean(0, clubId, club));
        JackPotDetailActivity jackpot = Robolectric.buildActivity(JackPotDetailActivity.class, open).setup().get();
        // A club with no jackpot yet shows the no-jackpot layout, which is what offers the open
        // button.
        assertTrue(waitUntil(() -> jackpot.llNoJackpot.getVisibility() == View.VISIBLE));

        // set again here: a profile reply that a previous test's thread still delivers replaces Data's map
        Data.getMydata().put("idou", 20000);
        jackpot.btnOpenJackpot.performClick();
        assertTrue(waitUntil(() -> jackpot.svHasJackpot.getVisibility() == View.VISIBLE));
        assertTrue(jackpot.caichiSwitch.isChecked());
        // The owner paid the opening cost: 20000 − 10000 = 10000.
        assertEquals(10000, u.idou);

        jackpot.addMoneyLayout.performClick();
        Intent add = nextStarted();
        // Built from the intent the detail screen started, so the extras it put there reach the
        // add-money screen.
        JackPotAddMoneyActivity addMoney = Robolectric.buildActivity(JackPotAddMoneyActivity.class, add).setup().get();
        addMoney.addMoneyEdit.setText("300");
        addMoney.activityPayBtn.performClick();
        assertTrue(waitUntil(addMoney::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(addMoney).getResultCode());
        // The 300 added to the pool came out of the fund: 1000 − 300 = 700.
        assertTrue(HttpUtil.post(HttpApiServer.BASE + "api/im/getClubFundDetail", "{\"club_id\":\"" + clubId + "\"}")
                .contains("\"fund\":700"));

        // Hands the add-money result back to the detail screen, as returning from that screen
        // would.
        shadowOf(jackpot).receiveResult(add, Activity.RESULT_OK, shadowOf(addMoney).getResultIntent());
        // the pool shows 0000300 once the digits' coin animation (2 s) ends
        assertTrue(waitUntil(() -> {
            // Each poll advances the looper clock by half a second, so the 2 s animation is done
            // after about four polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // In the seven digits 0000300, the fifth shows 3 and the seventh shows 0.
            return shadowOf(jackpot.ivNum5.getDrawable()).getCreatedFromResId() == R.drawable.jackpot3
                    && shadowOf(jackpot.ivNum7.getDrawable()).getCreatedFromResId() == R.drawable.jackpot0;
        }));
    }
}
