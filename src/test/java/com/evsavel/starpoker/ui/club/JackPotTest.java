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
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Accounts;

/** C3: a club opens its jackpot, then adds money to it from the jackpot screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class JackPotTest {

    @Test
    public void opensTheJackpotAndAddsMoney() throws Exception {
        Accounts.User u = Accounts.register("134" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "owner");
        Data.setUserId(u.id);
        Data.getMydata().put("idou", 20000);
        ClubModel club = new ClubModel();
        club.fund = 5000;
        Intent open = new Intent().putExtra("CLUB_EXTRA_DATA", new ClubOrTribeBean(0, "club_" + u.id, club));
        JackPotDetailActivity jackpot = Robolectric.buildActivity(JackPotDetailActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> jackpot.llNoJackpot.getVisibility() == View.VISIBLE));

        // set again here: a profile reply that a previous test's thread still delivers replaces Data's map
        Data.getMydata().put("idou", 20000);
        jackpot.btnOpenJackpot.performClick();
        assertTrue(waitUntil(() -> jackpot.svHasJackpot.getVisibility() == View.VISIBLE));
        assertTrue(jackpot.caichiSwitch.isChecked());

        jackpot.addMoneyLayout.performClick();
        Intent add = nextStarted();
        JackPotAddMoneyActivity addMoney = Robolectric.buildActivity(JackPotAddMoneyActivity.class, add).setup().get();
        addMoney.addMoneyEdit.setText("300");
        addMoney.activityPayBtn.performClick();
        assertTrue(waitUntil(addMoney::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(addMoney).getResultCode());

        shadowOf(jackpot).receiveResult(add, Activity.RESULT_OK, shadowOf(addMoney).getResultIntent());
        // the pool shows 0000300 once the digits' coin animation (2 s) ends
        assertTrue(waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(jackpot.ivNum5.getDrawable()).getCreatedFromResId() == R.drawable.jackpot3
                    && shadowOf(jackpot.ivNum7.getDrawable()).getCreatedFromResId() == R.drawable.jackpot0;
        }));
    }
}
