package com.evsavel.starpoker.ui.tribe;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bd.mobogame.im.storage.IMPreference;
import com.evsavel.starpoker.ShellTestApp;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Accounts;

/** C5: a club creates a tribe, which then shows in the club's tribe list with its clubs; a second one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ClubTribeCreateTest {

    private static ClubTribeCreateActivity create(String clubId, String name) {
        ClubTribeCreateActivity a = Robolectric.buildActivity(ClubTribeCreateActivity.class,
                new Intent().putExtra("club_id", clubId)).setup().get();
        a.activityCreateTribeEdit.setText(name);
        a.activityCreateTribeTitleview.findViewById(R.id.right_txt).performClick();
        return a;
    }

    @Test
    public void createdTribeIsListedAndAClubCreatesOnlyOne() throws Exception {
        Accounts.User u = Accounts.register("133" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "chief");
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(u.id));
        String clubId = String.valueOf(System.nanoTime() % 100000);

        ClubTribeCreateActivity first = create(clubId, "Tribe" + clubId);
        assertTrue(waitUntil(first::isFinishing));

        ClubTribeCreateActivity second = create(clubId, "Other" + clubId);
        waitUntil(() -> true);
        Thread.sleep(300);
        waitUntil(() -> true);
        assertFalse(second.isFinishing());

        ClubTribeGroupActivity list = Robolectric.buildActivity(ClubTribeGroupActivity.class,
                new Intent().putExtra("club_id", clubId).putExtra("TYPE_IS_CREATER", true)).setup().get();
        assertTrue(waitUntil(() -> list.mTribeAdapter.getCount() == 2));
        assertEquals("Tribe" + clubId, ((ClubTribeGroupActivity.Item) list.mTribeAdapter.getItem(1)).getClubTribeGroupBean().getName());

        list.groupListview.performItemClick(null, 1, 1);
        ClubTribeDetailActivity detail = Robolectric.buildActivity(ClubTribeDetailActivity.class, nextStarted()).setup().get();
        assertTrue(waitUntil(() -> detail.mTribeAdapter.getCount() == 1));
    }
}
