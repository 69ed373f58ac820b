package com.evsavel.starpoker.ui.person.withdrawDeposit;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Accounts;
import stubserver.http.ScreenRoutes;

/** U9: add a bank card from the deposit center, then withdraw bonus to it; a withdrawal above the bonus is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class BankCardWithdrawTest {

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
    }

    private static BankAddActivity addCardScreen() throws Exception {
        DepositCenterActivity center = Robolectric.buildActivity(DepositCenterActivity.class).setup().get();
        RecyclerView menu = center.findViewById(R.id.rv_center_base_content);
        menu.scrollToPosition(2);
        waitUntil(() -> menu.findViewHolderForAdapterPosition(2) != null);
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        BankAddActivity add = open(nextStarted(), BankAddActivity.class);
        assertTrue(waitUntil(() -> "CNY".equals(add.edtCurrency.getText().toString())));
        return add;
    }

    private static void fill(BaseInfoSubmitActivity<?> a, String type, String account, String name, String number, String amount) {
        a.edtType.setText(type);
        a.edtAccount.setText(account);
        a.edtName.setText(name);
        a.edtNumber.setText(number);
        a.edtAmount.setText(amount);
        a.btnSubmit.performClick();
    }

    @Test
    public void addsACardThenWithdrawsBonusToIt() throws Exception {
        Accounts.User u = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob");
        Data.setUserId(u.id);

        BankAddActivity add = addCardScreen();
        fill(add, "CNY", "6222020200001234", "", "0123456789", "salary");
        waitUntil(() -> true);
        assertFalse(add.isFinishing());
        assertTrue(add.tvErrorInfor.getText().length() > 0);
        fill(add, "CNY", "6222020200001234", "Bob", "0123456789", "salary");
        assertTrue(waitUntil(add::isFinishing));

        ScreenRoutes.bonus.put(u.id, 100);
        Intent intent = new Intent().putExtra(Constants.KEY_INTENT_DATA,
                new MenuItemInfo(add.getString(R.string.bank_withdraw), 0, 0, BankBonusActivity.class));
        BankBonusActivity withdraw = open(intent.setClass(add, BankBonusActivity.class), BankBonusActivity.class);
        assertTrue(waitUntil(() -> "6222020200001234".equals(withdraw.edtAccount.getText().toString())));

        withdraw.edtAmount.setText("20000");
        assertEquals("200", withdraw.edtName.getText().toString());
        withdraw.btnSubmit.performClick();
        waitUntil(() -> true);
        Thread.sleep(300);
        waitUntil(() -> true);
        assertFalse(withdraw.isFinishing());
        assertEquals(100, (int) ScreenRoutes.bonus.get(u.id));

        withdraw.edtAmount.setText("5000");
        withdraw.btnSubmit.performClick();
        assertTrue(waitUntil(withdraw::isFinishing));
        assertEquals(50, (int) ScreenRoutes.bonus.get(u.id));
    }
}
