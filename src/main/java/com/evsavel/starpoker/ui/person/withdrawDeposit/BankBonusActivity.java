/*
 * Bank-card withdrawal screen. It loads the user's saved cards, lets the user pick one from a
 * popup, and submits a bonus apply request. Two fields stay in sync: edtName holds the real money
 * amount and edtAmount the chip count, and each watcher recomputes the other using a factor of 100
 * and, for non-CNY cards, the exchange rate. The request refers to the chosen card by the id found
 * from matching its card number.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.util.List;

public class BankBonusActivity extends BaseBankBonusActivity<BankListBean.ListBean> {


    /**
     * Cards from the last successful load, used to map the shown card number back to an id.
     */
    private List<BankListBean.ListBean> bankList;

    @Override
    protected String onGetRequestListUrl() {
        // The card list is scoped to the current user id.
        return Env.getHttpApiServerBase() + "api/userbankcard/listByUserId?userId=" + Data.getUserId();
    }

    @Override
    protected String getBonusUrl(ViewHolder holder) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("api/bonus/apply?");
        stringBuilder.append("userId=" + Data.getUserId() + "&");
        stringBuilder.append("applyMoney=" + holder.edtName.getText().toString().trim() + "&");
        // applyType is fixed at 3 for this screen; type carries the value of the menu entry from
        // the intent.
        stringBuilder.append("applyType=3&");
        stringBuilder.append("applyNo=" + holder.edtNumber.getText().toString().trim() + "&");
        // This is an empty string when no loaded card matches the account text.
        stringBuilder.append("bankCardId=" + getBankCardId(holder) + "&");
        stringBuilder.append("applyChip=" + holder.edtAmount.getText().toString().trim() + "&");
        stringBuilder.append("type=" + info.getValue());
        return stringBuilder.toString();
    }

    @Override
    protected void onGetString(String data) {

    }

    @Override
    protected void initListData(String data) {
        if (!TextUtils.isEmpty(data)) {
            onBankListSuccess(GsonUtils.toObj(data, BankListBean.class));
        } else {
            onBankListError("");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Account and number are filled from the selected card, not typed.
        edtAccount.setFocusable(false);
        edtNumber.setFocusable(false);
        edtName.addTextChangedListener(watcherMoney);
        edtAmount.addTextChangedListener(watcherTexas);
    }

    /**
     * Compares the trimmed account text with each card's card_no and returns the id of the first
     * match as a string. It returns "" when bankList is null or nothing matches.
     */
    private String getBankCardId(ViewHolder holder) {
        String id = "";
        if (bankList != null) {
            for (int i = 0; i < bankList.size(); i++) {
                if (holder.edtAccount.getText().toString().trim().equals(bankList.get(i).getCard_no())) {
                    id += bankList.get(i).getId();
                    break;
                }
            }
        }
        return id;

    }

    protected void onBankListSuccess(BankListBean listBeen) {
        // An empty list keeps the screen open but blocks input. A failed load, handled in
        // onBankListError, also closes the screen.
        if (listBeen == null || listBeen.getList() == null || listBeen.getList().size() == 0) {
            ToastUtils.showLongToast(getString(R.string.add_bank));
            isCanHandle = false;
        } else {
            isCanHandle = true;
            bankList = listBeen.getList();
            recyclerAdapter.addAllAndClear(listBeen.getList());
            // Preselecting the first card makes culItem non-null whenever isCanHandle is true,
            // which both watchers depend on.
            onItemChanged(bankList.get(0), 0);
        }
    }

    protected void onBankListError(String error) {
        isCanHandle = false;
        ToastUtils.showLongToast(getString(R.string.add_bank));
        finish();
    }


    @Override
    protected void onItemChanged(BankListBean.ListBean culItem, int culPosition) {
        this.culPosition = culPosition;
        this.culItem = culItem;
        // Only the three card fields are refilled; the amount fields keep their values when the
        // card changes.
        edtNumber.setText(culItem.getNumber());
        edtAccount.setText(culItem.getCard_no());
        edtType.setText(culItem.getBank_type());
    }

    @Override
    protected void onConvert(MyRecyclerViewHolder holder, int position, BankListBean.ListBean bean) {
        bean.getMoneytype_id();  //币种
        ((TextView) holder.getView(R.id.text1)).setText(bean.getBank_type());
        ((TextView) holder.getView(R.id.text2)).setText(bean.getCard_no());
    }

    private TextWatcher watcherMoney = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // If no card is loaded, typing is undone. The watcher is detached around setText("")
            // because the clear would otherwise call this watcher again, and again, without end.
            if (isCanHandle) {
                // Detaching the chip watcher stops the computed chips from writing back into
                // edtName and looping between the two fields.
                edtAmount.removeTextChangedListener(watcherTexas);
                // The card's bank_type is passed as the currency, so only a "CNY" bank_type skips
                // the rate.
                edtAmount.setText(countTexasMoney(s.toString().trim(), culItem.getBank_type(), culItem.getExchangeRate()));
                edtAmount.addTextChangedListener(watcherTexas);
            } else {
                edtName.removeTextChangedListener(watcherMoney);
                edtName.setText("");
                edtName.addTextChangedListener(watcherMoney);
            }
        }
    };

    private TextWatcher watcherTexas = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This mirrors watcherMoney: chips entered here are converted into the money field, or
            // the entry is cleared when no card is loaded.
            if (isCanHandle) {
                edtName.removeTextChangedListener(watcherMoney);
                edtName.setText(countReadyMoney(s.toString().trim(), culItem.getBank_type(), culItem.getExchangeRate()));
                edtName.addTextChangedListener(watcherMoney);
            } else {
                edtAmount.removeTextChangedListener(watcherTexas);
                edtAmount.setText("");
                edtAmount.addTextChangedListener(watcherTexas);
            }
        }
    };

    /**
     * 由筹码数计算实际金额
     *
     * @param money 筹码数 德州币
     * @param currency 币种
     * @param exchangeRate 汇率
     * @return 实际金额
     */
    public String countReadyMoney(String money, String currency, double exchangeRate) {
        // Divides chips by 100, and also by the rate unless the currency is "CNY", then formats
        // with pattern "0". For example, "2500" in CNY gives 25 before formatting. Non-numeric
        // text makes Double.parseDouble throw, and a null currency throws as well.
        String readyMoney;
        if (TextUtils.isEmpty(money)) {
            readyMoney = "";
        } else {
            if (currency.equals("CNY")) {
                readyMoney = Utils.decimalFormat(Double.parseDouble(money) / 100, "0");
            } else { //按汇率换算
                readyMoney = Utils.decimalFormat(Double.parseDouble(money) / 100 / exchangeRate, "0");
            }
        }
        return readyMoney;
    }

    /**
     * 由实际金额计算德州币
     *
     * @param money 实际金额
     * @param currency 币种
     * @param exchangeRate 汇率
     * @return 筹码数 德州币
     */
    public String countTexasMoney(String money, String currency, double exchangeRate) {
        // Multiplies money by 100, and also by the rate unless the currency is "CNY". For example,
        // 25 in CNY gives 2500, and 25 at rate 6.5 gives 16250 before formatting.
        String texasMoney;
        if (TextUtils.isEmpty(money)) {
            texasMoney = "";
        } else {
            if (currency.equals("CNY")) {
                texasMoney = Utils.decimalFormat(Double.parseDouble(money) * 100, "0");
            } else {//按汇率换算
                texasMoney = Utils.decimalFormat(Double.parseDouble(money) * exchangeRate * 100, "0");
            }
        }
        return texasMoney;
    }
}
