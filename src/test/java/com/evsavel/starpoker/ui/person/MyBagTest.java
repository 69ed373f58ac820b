/*
 * Checks prize redemption on MyBagActivity against the stub server. A prize is seeded with
 * ScreenRoutes.addPrize and the bag list is awaited. A first apply, with the address typed only
 * into the dialog, ends with the status-three refusal toast. The title bar's edit-address action
 * then saves an address. A second apply shows the saved name prefilled, and once confirmed the
 * row's status becomes 1 and its button reads store_goods_geting. Both helpers act on whatever
 * dialog ShadowDialog reports as latest, so the order of taps decides which dialog they fill or
 * confirm.
 */
package com.evsavel.starpoker.ui.person;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.data.MyBagBean;
import com.evsavel.starpoker.ui.base.Data;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.http.ScreenRoutes;

/** A prize in the bag is applied for once a delivery address is saved; without one the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MyBagTest {

    /**
     * Fills the four fields of the latest dialog, which must be the address dialog by then, and
     * taps its confirm button; only the phone comes from the caller.
     */
    private static void confirmAddress(String phone) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_edit_address_name)).setText("Ann");
        ((EditText) d.findViewById(R.id.dialog_edit_address_phone)).setText(phone);
        ((EditText) d.findViewById(R.id.dialog_edit_address_weixin)).setText("ann_wx");
        ((EditText) d.findViewById(R.id.dialog_edit_address_address)).setText("1 Main St");
        d.findViewById(R.id.dialog_edit_address_sure_btn).performClick();
    }

    /** Taps the row's button and confirms the two-button dialog; then waits for the address dialog. */
    private static void apply(ListView list) throws Exception {
        // getView with a null convertView inflates a fresh row for item 0, and tapping its button
        // opens the two-button confirmation.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_my_bag_btn).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.confirm).performClick();
        // Waits for a dialog newer than the confirmation, so the caller's next step acts on the
        // address dialog and not the one just confirmed.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != sure && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void prizeIsAppliedForWithASavedAddress() throws Exception {
        Accounts.User u = Accounts.register("139" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "ann");
        Data.setUserId(u.id);
        // One prize for this user, so the list is expected to hold exactly one row.
        ScreenRoutes.addPrize(u.id, 2, "Watch");
        MyBagActivity bag = Robolectric.buildActivity(MyBagActivity.class).setup().get();
        ListView list = bag.findViewById(R.id.activity_bag_listview);
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 1));

        // no address yet: the redemption's dialog shows blank fields and the server refuses (3)
        apply(list);
        // The fields are filled only in this dialog and no address has been saved, so the refusal
        // toast is expected.
        confirmAddress("13800000000");
        assertTrue(waitUntil(() -> bag.getString(R.string.mtt_bag_use_status_three).equals(ShadowToast.getTextOfLatestToast())));

        // the title bar's "edit address" saves one; then the prize is applied for
        bag.findViewById(R.id.right_txt).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()));
        confirmAddress("13800000000");
        // The add_success toast shows the address was stored before the prize is applied for.
        assertTrue(waitUntil(() -> bag.getString(R.string.add_success).equals(ShadowToast.getTextOfLatestToast())));
        apply(list);
        // The saved name now comes prefilled, so confirming without typing sends the saved
        // address.
        assertEquals("Ann", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_address_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_address_sure_btn).performClick();
        // The adapter's bean for row 0 must reach status 1, and the row rebuilt from it must show
        // store_goods_geting on its button.
        assertTrue(waitUntil(() -> ((MyBagBean) list.getAdapter().getItem(0)).getPropStatus() == 1));
        assertEquals(bag.getString(R.string.store_goods_geting),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_my_bag_btn)).getText().toString());
    }
}
