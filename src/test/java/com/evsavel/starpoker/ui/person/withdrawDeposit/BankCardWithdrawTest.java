/*
 * Covers the deposit centre's card and money screens against the stub server. Each test registers
 * a user, makes it the session user and follows the centre's menu entries. The helpers open the
 * intent a click started, fill the shared submit form and wait for the screen to finish, which is
 * how a success shows. The stub keeps bonus balances in the static ScreenRoutes.bonus map keyed by
 * user id; tests seed it before a withdrawal and read it afterwards. The withdraw page instead
 * checks amounts against the bonus the session profile last fetched.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitForStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.pay.MoBaoPayActivity;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.http.ScreenRoutes;

/**
 * Add a bank card from the deposit center, see it in the bank list, deposit and see the deposit
 * listed; withdraw bonus to the card (a withdrawal above the bonus is refused), and from the
 * withdraw page with the bonus the profile gives; an online deposit's amount on the pay page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class BankCardWithdrawTest {

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // Builds the activity through setup and then reports window focus, which setup alone does
        // not send.
        return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
    }

    /** Opens what the deposit center's menu entry at that position starts. */
    private static <T extends Activity> T fromMenu(DepositCenterActivity center, int position, Class<T> cls) throws Exception {
        // As these tests use the menu rows: 0 deposit, 1 deposit list, 2 add card, 3 card list, 4
        // online deposit.
        RecyclerView menu = center.findViewById(R.id.rv_center_base_content);
        // A row off screen has no view holder, so the list is scrolled there and polled until the
        // holder binds.
        menu.scrollToPosition(position);
        waitUntil(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        return open(nextStarted(), cls);
    }

    private static void fill(BaseInfoSubmitActivity<?> a, String type, String account, String name, String number, String amount) {
        // Fills the five fields in a fixed order and submits; on the add-card form the last field
        // holds the card's purpose text, not a sum.
        a.edtType.setText(type);
        a.edtAccount.setText(account);
        a.edtName.setText(name);
        a.edtNumber.setText(number);
        a.edtAmount.setText(amount);
        a.btnSubmit.performClick();
    }

    /** Adds a card from a new deposit center, which it returns; null when the card is refused. */
    private static DepositCenterActivity addCard(String name) throws Exception {
        DepositCenterActivity center = Robolectric.buildActivity(DepositCenterActivity.class).setup().get();
        BankAddActivity add = fromMenu(center, 2, BankAddActivity.class);
        // Filling waits for the currencies to load, which the default CNY in the field shows.
        assertTrue(waitUntil(() -> "CNY".equals(add.edtCurrency.getText().toString())));
        fill(add, "CNY", "6222020200001234", name, "0123456789", "salary");
        // A refused submit leaves the screen open and writes error text, so either outcome ends
        // the wait; whether the screen finished decides the return.
        waitUntil(() -> add.isFinishing() || add.tvErrorInfor.getText().length() > 0);
        return add.isFinishing() ? center : null;
    }

    @Test
    public void addsACardListsItAndDepositsToIt() throws Exception {
        Accounts.User u = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob");
        Data.setUserId(u.id);
        // With an empty holder name the form shows an error and stays open, so no centre comes
        // back.
        assertNull(addCard("")); // a card needs its holder's name
        DepositCenterActivity center = addCard("Bob");

        CambodiaBankListActivity banks = fromMenu(center, 3, CambodiaBankListActivity.class);
        RecyclerView cards = banks.findViewById(R.id.rc_bank_list);
        assertTrue(waitUntil(() -> cards.getChildCount() == 1));
        assertEquals("6222020200001234", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_account)).getText().toString());

        BankBonusActivity deposit = fromMenu(center, 0, BankBonusActivity.class);
        // The deposit form fills in the saved card's account by itself.
        assertTrue(waitUntil(() -> "6222020200001234".equals(deposit.edtAccount.getText().toString())));
        deposit.edtAmount.setText("5000");
        deposit.btnSubmit.performClick();
        assertTrue(waitUntil(deposit::isFinishing));
        CambodiaDepositWithdrawListActicity deposits = fromMenu(center, 1, CambodiaDepositWithdrawListActicity.class);
        RecyclerView rows = deposits.findViewById(R.id.rc_withdra_list);
        assertTrue(waitUntil(() -> rows.getChildCount() == 1));
        // 5000 typed in the amount field is listed as 50, the same hundred-to-one ratio the
        // withdraw form shows below.
        assertEquals("50", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aDollarCardKeepsItsCurrencyInTheDepositListAndWhenEdited() throws Exception {
        Data.setUserId(Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob").id);
        DepositCenterActivity center = Robolectric.buildActivity(DepositCenterActivity.class).setup().get();
        // Picker row 1 is the currency that lists as USD below.
        addCard(center, 1, "6222020200005678", "travel");
        BankBonusActivity deposit = fromMenu(center, 0, BankBonusActivity.class);
        assertTrue(waitUntil(() -> deposit.edtAccount.getText().length() > 0));
        // On this form edtName takes the money sum, here 20, while the card supplies the account
        // and currency.
        deposit.edtName.setText("20");
        deposit.btnSubmit.performClick();
        assertTrue(waitUntil(deposit::isFinishing));
        RecyclerView rows = fromMenu(center, 1, CambodiaDepositWithdrawListActicity.class).findViewById(R.id.rc_withdra_list);
        assertTrue(waitUntil(() -> rows.getChildCount() == 1));
        assertEquals("USD", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_currency)).getText().toString());

        RecyclerView cards = fromMenu(center, 3, CambodiaBankListActivity.class).findViewById(R.id.rc_bank_list);
        assertTrue(waitUntil(() -> cards.getChildCount() == 1));
        cards.getChildAt(0).findViewById(R.id.img_edit_bank).performClick();
        BankAddActivity edit = open(nextStarted(), BankAddActivity.class);
        assertTrue(waitUntil(() -> edit.recyclerAdapter.getItemCount() > 0)); // the currencies loaded
        assertEquals("USD", edit.edtCurrency.getText().toString());
        // made over to riel, the card's deposit stays in dollars
        edit.edtCurrency.performClick();
        // The currency picker is a popup; its list is measured and laid out by hand so its rows
        // exist as children before one is clicked.
        RecyclerView currencies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list_content);
        currencies.measure(0, 0);
        currencies.layout(0, 0, 320, 600);
        // Row 2 is riel, per the comment above; the card's earlier deposit must keep USD after the
        // change.
        currencies.getChildAt(2).performClick();
        // The purpose is typed again because the edit form is submitted whole.
        edit.edtAmount.setText("travel");
        edit.btnSubmit.performClick();
        assertTrue(waitUntil(edit::isFinishing));
        RecyclerView again = fromMenu(center, 1, CambodiaDepositWithdrawListActicity.class).findViewById(R.id.rc_withdra_list);
        assertTrue(waitUntil(() -> again.getChildCount() == 1));
        assertEquals("USD", ((TextView) again.getChildAt(0).findViewById(R.id.tv_currency)).getText().toString());
    }

    @Test
    public void withdrawsBonusToTheCardAndFromTheWithdrawPage() throws Exception {
        Accounts.User u = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob");
        Data.setUserId(u.id);
        DepositCenterActivity center = addCard("Bob");

        // Seeds the stub's bonus for this user with 100 before the page loads it.
        ScreenRoutes.bonus.put(u.id, 100);
        Intent intent = new Intent().putExtra(Constants.KEY_INTENT_DATA,
                new MenuItemInfo(center.getString(R.string.bank_withdraw), 0, 0, BankBonusActivity.class));
        BankBonusActivity withdraw = open(intent.setClass(center, BankBonusActivity.class), BankBonusActivity.class);
        assertTrue(waitUntil(() -> "6222020200001234".equals(withdraw.edtAccount.getText().toString())));

        withdraw.edtAmount.setText("20000");
        // 20000 chips convert to 200, a hundredth, which is above the bonus of 100.
        assertEquals("200", withdraw.edtName.getText().toString());
        withdraw.btnSubmit.performClick();
        waitUntil(() -> true);
        // A refusal leaves nothing to wait for, so the test sleeps for the reply and idles again
        // before checking that the screen stayed open and the stub bonus is untouched.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertFalse(withdraw.isFinishing());
        assertEquals(100, (int) ScreenRoutes.bonus.get(u.id));

        withdraw.edtAmount.setText("5000");
        withdraw.btnSubmit.performClick();
        assertTrue(waitUntil(withdraw::isFinishing));
        // 5000 chips convert to 50, taken from the bonus of 100, which leaves 50.
        assertEquals(50, (int) ScreenRoutes.bonus.get(u.id));

        // the withdraw page checks the amount against the bonus the profile gives
        PokerReq.requestPersonData(RuntimeEnvironment.getApplication(), null);
        // The session map now holds the stub's bonus of 50, which the withdraw page checks
        // against.
        assertTrue(waitUntil(() -> "50".equals(String.valueOf(Data.getMydata().get("bonus")))));
        WithdrawActivity page = open(new Intent(center, WithdrawActivity.class), WithdrawActivity.class);
        page.edtAccount.setText("13912345678");
        page.edtAmount.setText("30");
        page.btnSubmit.performClick();
        assertTrue(waitUntil(page::isFinishing));
        // 30 is within the fetched 50, so the stub's bonus drops from 50 to 20.
        assertEquals(20, (int) ScreenRoutes.bonus.get(u.id));
    }

    @Test
    public void aWithdrawalTheServerRefusesIsNotReportedAsSubmitted() throws Exception {
        Accounts.User u = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob");
        Data.setUserId(u.id);
        ScreenRoutes.bonus.put(u.id, 40);
        PokerReq.requestPersonData(RuntimeEnvironment.getApplication(), null);
        // The session map shows 40 while the stub, reseeded below, holds only 10.
        assertTrue(waitUntil(() -> "40".equals(String.valueOf(Data.getMydata().get("bonus")))));
        ScreenRoutes.bonus.put(u.id, 10); // spent since the profile came
        WithdrawActivity page = open(new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class), WithdrawActivity.class);
        page.edtAccount.setText("13912345678");
        // 30 passes the page's own check against 40 but exceeds the stub's 10; the stub refuses,
        // so a commit-error toast shows and the page stays open.
        page.edtAmount.setText("30");
        page.btnSubmit.performClick();
        assertTrue(waitUntil(() -> page.getString(R.string.commit_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
    }

    /** The commission centre's wallet withdrawal pairs the chips with the yuan they make, whichever is typed. */
    @Test
    public void theWalletWithdrawalPairsChipsAndYuan() throws Exception {
        Data.setUserId(Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob").id);
        RecyclerView menu = Robolectric.buildActivity(CommissionWithdrawalCenterActivity.class).setup().get().findViewById(R.id.rv_center_base_content);
        // Row 1 of the commission centre's menu is on screen at once, so it is clicked without
        // scrolling.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        WithdrawActivity page = open(nextStarted(), WithdrawActivity.class);
        assertTrue(waitUntil(() -> {
            // Typed again on each poll, so the check passes once the page converts it: 30 yuan
            // pairs with 3000 chips.
            page.edt_ready_amount.setText("30");
            return "3000".equals(page.edtAmount.getText().toString());
        }));
        // The other direction: 5000 chips pair with 50 yuan.
        page.edtAmount.setText("5000");
        assertEquals("50", page.edt_ready_amount.getText().toString());
    }

    @Test
    public void aWithdrawalToARielCardTakesItsChipsAsToAYuanCard() throws Exception {
        Accounts.User u = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob");
        Data.setUserId(u.id);
        DepositCenterActivity center = Robolectric.buildActivity(DepositCenterActivity.class).setup().get();
        // Picker row 2, the riel row.
        addCard(center, 2, "6222020200009012", "home");

        ScreenRoutes.bonus.put(u.id, 525);
        Intent intent = new Intent().putExtra(Constants.KEY_INTENT_DATA,
                new MenuItemInfo(center.getString(R.string.bank_withdraw), 0, 0, BankBonusActivity.class));
        BankBonusActivity withdraw = open(intent.setClass(center, BankBonusActivity.class), BankBonusActivity.class);
        assertTrue(waitUntil(() -> "6222020200009012".equals(withdraw.edtAccount.getText().toString())));
        withdraw.edtAmount.setText("14099"); // a yuan card gets 141 for them
        // On the riel card edtName shows 82935 for these chips, yet the stub bonus falls from 525
        // to 384, a drop of 141, the yuan sum the inline comment gives.
        assertEquals("82935", withdraw.edtName.getText().toString());
        withdraw.btnSubmit.performClick();
        assertTrue(waitUntil(withdraw::isFinishing));
        assertEquals(384, (int) ScreenRoutes.bonus.get(u.id));
    }

    @Test
    public void onlineDepositShowsItsAmountOnThePayPage() throws Exception {
        Data.setUserId(Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob").id);
        // Menu row 4 starts the online deposit screen, which also defaults to CNY once its
        // currencies load.
        OnlineActivity online = fromMenu(Robolectric.buildActivity(DepositCenterActivity.class).setup().get(), 4, OnlineActivity.class);
        assertTrue(waitUntil(() -> "CNY".equals(online.edtCurrency.getText().toString())));
        // The pay-type picker is a popup like the currency one, laid out by hand the same way; its
        // first row is taken.
        online.edtType.performClick();
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list_content);
        types.measure(0, 0);
        types.layout(0, 0, 320, 600);
        types.getChildAt(0).performClick();
        online.edtName.setText("45");
        online.btnSubmit.performClick();
        // waitForStarted matches the started intent by a class-name fragment; the typed 45 shows
        // as "45.0" on the pay page.
        MoBaoPayActivity page = open(waitForStarted(".MoBaoPayActivity"), MoBaoPayActivity.class);
        assertEquals("45.0", ((TextView) page.findViewById(R.id.tv_product_price)).getText().toString());
    }

    /** Adds a bank card from the deposit centre's menu, its currency picked by its row in the list. */
    private void addCard(DepositCenterActivity center, int currency, String number, String purpose) throws Exception {
        // Unlike the one-argument version, this one fails the test unless the card is saved; the
        // type is "ABA" and the holder "Bob".
        BankAddActivity add = fromMenu(center, 2, BankAddActivity.class);
        assertTrue(waitUntil(() -> "CNY".equals(add.edtCurrency.getText().toString())));
        add.edtCurrency.performClick();
        RecyclerView currencies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list_content);
        currencies.measure(0, 0);
        currencies.layout(0, 0, 320, 600);
        currencies.getChildAt(currency).performClick();
        fill(add, "ABA", number, "Bob", "0123456789", purpose);
        assertTrue(waitUntil(add::isFinishing));
    }
}
