/*
 * Drives the store and the recharge page against the stub account server. Each test registers a
 * user, copies its balances into the app's session map, opens the screen through Robolectric and
 * clicks as a user would. Results are read from the session map the screens update and from the
 * stub's own user record, so a conversion must show in both.
 */
package com.evsavel.starpoker.ui.person;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.data.MoBaoProduct2PayOder;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.pay.MoBaoPayActivity;
import com.evsavel.starpoker.ui.person.pay.StoreRechargeActivity;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.utils.Constants;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Accounts;

/**
 * Idou converted to the chips the pack names in the store (and refused when short); a diamond
 * pack's price is shown in dollars, its order is made and left unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class StoreTest {

    private static Accounts.User login(int idou) {
        // The number is built from the clock and the password is hashed with MD5Util; the new
        // user's id, chips and given idou go into the session map as strings, where the store
        // reads the balances.
        Accounts.User u = Accounts.register("131" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "buyer");
        u.idou = idou;
        Data.setUserId(u.id);
        Data.setUserType(12);
        Data.getMydata().put("chips", String.valueOf(u.chips));
        Data.getMydata().put("idou", String.valueOf(idou));
        return u;
    }

    private static void buyPack(StoreActivity store, int position) {
        ListView list = store.findViewById(R.id.store_list);
        // Calls the list's click listener directly, with no row view and the position reused as
        // the id; the confirmation dialog it opens is then accepted.
        store.onItemClick(list, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void convertsIdouToChipsAndRefusesAPackAboveTheBalance() throws Exception {
        Accounts.User u = login(300);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();

        // Position 2 is a pack above the 300 balance, so nothing changes to wait on; the test lets
        // pending work run and checks that the idou stays 300.
        buyPack(store, 2);
        waitUntil(() -> true);
        assertEquals("300", Data.getMydata().get("idou").toString());

        // Position 1 takes all 300 idou and, by the assertions below, adds 3000 chips to the stub
        // user's start balance; the session map must then mirror the stub's new chip count.
        buyPack(store, 1);
        assertTrue(waitUntil(() -> "0".equals(Data.getMydata().get("idou").toString())));
        assertEquals(String.valueOf(u.chips), Data.getMydata().get("chips").toString());
        assertEquals(Accounts.START_CHIPS + 3000, u.chips);
        assertEquals(0, u.idou);
    }

    @Test
    public void diamondOrderOpensThePayPageAndStaysUnpaid() throws Exception {
        Accounts.User u = login(0);
        StoreRechargeActivity recharge = Robolectric.buildActivity(StoreRechargeActivity.class).setup().get();
        RecyclerView products = recharge.findViewById(R.id.rv_store_list);
        // The main looper is advanced 20 ms on every poll so the posted product-list reply can
        // reach the adapter.
        assertTrue(waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return products.getChildCount() > 0;
        }));
        // The list shows the price with a leading space and a dollar sign, while the pay page
        // below shows the bare "6.0".
        assertEquals(" $6.0", ((TextView) products.getChildAt(0).findViewById(R.id.tv_product_price)).getText().toString());
        products.getChildAt(0).performClick();
        Dialog payTypes = ShadowDialog.getLatestDialog();
        RecyclerView types = payTypes.findViewById(R.id.rv_pay_content);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return types.getChildCount() > 0;
        });
        types.getChildAt(0).performClick();

        // A one-element array, because a lambda may only capture effectively final locals and the
        // poll has to hand back the started intent.
        Intent[] pay = new Intent[1];
        assertTrue(waitUntil(() -> (pay[0] = nextStarted()) != null));
        assertEquals(MoBaoPayActivity.class.getName(), pay[0].getComponent().getClassName());
        // The order travels to the pay page as a serializable extra, and the page must show that
        // same order number.
        MoBaoProduct2PayOder order = (MoBaoProduct2PayOder) pay[0].getSerializableExtra(Constants.KEY_INTENT_DATA);
        MoBaoPayActivity page = Robolectric.buildActivity(MoBaoPayActivity.class, pay[0]).setup().get();
        assertEquals(order.getPayOrder().getOrderNo(), ((TextView) page.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("6.0", ((TextView) page.findViewById(R.id.tv_product_price)).getText().toString());

        // Pressing pay settles nothing on the stub, so the user's idou stays 0 and the order stays
        // unpaid.
        page.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> true);
        assertEquals(0, u.idou);
    }
}
