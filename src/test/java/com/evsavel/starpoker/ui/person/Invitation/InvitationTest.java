/*
 * Registers an inviter and an invitee. Acting as the invitee, the test binds the inviter by phone
 * on MyInvitationActivity and waits for the inviter's nick to show. It reopens the page twice to
 * check that the binding is still shown. It then switches Data's user id to the inviter and waits
 * for InvitePeopleActivity to list exactly one row named "guest". Data's user id decides whose
 * view each screen builds, so it is changed before the second screen is built.
 */
package com.evsavel.starpoker.ui.person.Invitation;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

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

/** A player binds his inviter by phone and sees him whenever he opens the page again, and the inviter sees him among the players he invited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class InvitationTest {

    @Test
    public void bindsTheInviterAndListsTheInvitee() throws Exception {
        // For a non-negative nanoTime the suffix runs from 10000000 to 99999998, so it always has
        // eight digits and the phone has eleven.
        Accounts.User inviter = Accounts.register("138" + (10000000 + System.nanoTime() % 89999999L), MD5Util.getMD5("pw"), "host");
        Accounts.User invitee = Accounts.register("139" + (10000000 + System.nanoTime() % 89999999L), MD5Util.getMD5("pw"), "guest");
        Data.setUserId(invitee.id);
        // Instead of fetching the profile, the test puts referrals and the invitee's phone into
        // Data directly.
        Data.getMydata().put("referrals", "0");
        Data.getMydata().put("phone", invitee.phone);

        MyInvitationActivity bind = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
        // The inviter's phone is typed into etClubName; a successful bind is seen when userName
        // shows the inviter's nick "host".
        bind.etClubName.setText(inviter.phone);
        bind.bnRecharge.performClick();
        assertTrue(waitUntil(() -> "host".equals(bind.userName.getText().toString())));
        // opened again (twice: the first keeps the id the inviter's profile gives), it shows him
        for (int i = 0; i < 2; i++) {
            MyInvitationActivity again = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
            assertTrue(waitUntil(() -> "host".equals(again.userName.getText().toString())));
        }

        Data.setUserId(inviter.id);
        // With Data's id now the inviter's, this screen loads the players he invited.
        InvitePeopleActivity invited = Robolectric.buildActivity(InvitePeopleActivity.class).setup().get();
        assertTrue(waitUntil(() -> {
            // Each poll advances the main looper by 20 ms, so work posted with a delay on the main
            // thread can run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // getChildCount counts rows that have been laid out, and exactly one is expected for
            // the single invitee.
            return invited.rvCenterBaseContent.getChildCount() == 1;
        }));
        assertEquals("guest", ((TextView) invited.rvCenterBaseContent.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }
}
