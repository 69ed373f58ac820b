/*
 * Checks the club fund recharge screen when the user holds no idou. Pressing recharge brings up a
 * dialog whose confirm button starts the diamond store. Each fund pack radio button can be chosen,
 * and the screen then shows that pack's total.
 */
package com.bd.mobogame.im.ui.club;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.person.pay.StoreRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Too little idou for a club fund package leads, through the dialog, to the diamond store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ClubFundRechargeStoreTest {

    @Test
    public void tooLittleIdouOpensTheStore() {
        // idou_rest of 0 is the balance the screen checks the pack against, so recharging cannot
        // be paid from it.
        ClubFundRechargeActivity fund = Robolectric.buildActivity(ClubFundRechargeActivity.class,
                new Intent().putExtra("club_id", "club_1").putExtra("idou_rest", 0)).setup().get();
        fund.findViewById(R.id.bn_recharge).performClick();
        // The dialog's positive button is the step that leads to the store; the test does not
        // check its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Robolectric records started activities instead of running them, so the next one recorded
        // is expected to be the store.
        Intent store = shadowOf(fund).getNextStartedActivity();
        assertEquals(StoreRechargeActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void eachFundPackCanBeChosen() {
        ClubFundRechargeActivity fund = Robolectric.buildActivity(ClubFundRechargeActivity.class,
                new Intent().putExtra("club_id", "club_1").putExtra("idou_rest", 0)).setup().get();
        // Pack ids count from 1 and the array from 0, so item3, item5 and item1 read their totals
        // at indexes 2, 4 and 0.
        int[] total = fund.getResources().getIntArray(R.array.club_fund_recharge);
        int[] packs = {R.id.rb_fund_item3, R.id.rb_fund_item5, R.id.rb_fund_item1};
        int[] index = {2, 4, 0};
        for (int i = 0; i < packs.length; i++) {
            fund.findViewById(packs[i]).performClick();
            // After each click only the clicked button is checked, so choosing one pack clears the
            // others.
            for (int p : packs) {
                assertEquals(p == packs[i], ((RadioButton) fund.findViewById(p)).isChecked());
            }
            // The amount label shows the chosen pack's total after changeChipToThousand, the same
            // call the test applies to the array value.
            assertEquals(BaseFucUtil.changeChipToThousand(total[index[i]]),
                    ((TextView) fund.findViewById(R.id.tv_recharge_contain)).getText().toString());
        }
    }
}
