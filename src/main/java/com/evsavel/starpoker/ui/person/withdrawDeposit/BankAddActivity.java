/*
 * Adds or updates a user bank card. The screen loads every exchange-rate currency from the server,
 * lets the user pick one from a popup list, and builds an add or update request from the form
 * fields. The base class drives the flow: on the first window focus it requests the list URL,
 * passes the reply to initListData, and at submit time asks getBonusUrl for the request path. When
 * the intent carries a card under KEY_INTENT_BANK_CHANGE, the fields are prefilled and the request
 * becomes an update carrying that card's id.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zennebex.utils.Constants;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class BankAddActivity extends BaseBankBonusActivity<CurrencyBean.ListBean> {
    @BindView(R.id.edt_type_currency)
    EditText edtCurrency;
    /**
     * Currencies from the last successful load, used to find the index of the edited card's
     * currency.
     */
    private List<CurrencyBean.ListBean> list;
    /**
     * Card being edited, read from the intent in initData; null means a new card, which selects
     * the add path and skips prefilling.
     */
    private BankListBean.ListBean bankBean;

    @Override
    protected String onGetRequestListUrl() {
        return Env.getHttpApiServerBase() + "api/exchangerate/listAll";
    }

    @Override
    protected String getBonusUrl(ViewHolder holder) {
        // With bankBean set, the path targets update and adds the card id as the first parameter;
        // otherwise it targets add.
        StringBuilder stringBuffer = new StringBuilder();
        if (bankBean != null) {
            stringBuffer.append("api/userbankcard/update?");
            stringBuffer.append("id=" + bankBean.getId() + "&");
        } else {
            stringBuffer.append("api/userbankcard/add?");
        }
        stringBuffer.append("userId=" + Data.getUserId() + "&");
        // culItem is set only by onItemChanged, so a currency list must have loaded before this
        // runs.
        stringBuffer.append("moneytype_id=" + culItem.getId() + "&");
        // Here edtAmount holds the remark (initData gives it the remark hint) and edtName holds
        // the real name. Every free-text value is URL-encoded so that spaces or '&' cannot split
        // the query, e.g. "A & B" becomes "A+%26+B".
        stringBuffer.append("remark=" + encode(holder.edtAmount.getText().toString().trim()) + "&");
        stringBuffer.append("bank_type=" + encode(edtType.getText().toString().trim()) + "&");
        stringBuffer.append("number=" + encode(holder.edtNumber.getText().toString().trim()) + "&");
        stringBuffer.append("card_no=" + encode(holder.edtAccount.getText().toString().trim()) + "&");
        stringBuffer.append("name=" + encode(holder.edtName.getText().toString().trim()));
        return stringBuffer.toString();
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback of returning the raw
     * value is not reached in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    protected void onGetString(String data) {

    }

    @Override
    protected void initListData(String data) {
        // An empty reply takes the same path as a failed load.
        if (!TextUtils.isEmpty(data)) {
            onListSuccess(GsonUtils.toObj(data, CurrencyBean.class));
        } else {
            onListError("");
        }
    }

    /**
     * An empty or missing list leaves isCanHandle false and shows the add_bank message. Otherwise
     * the first currency, or the edited card's own, is preselected, so culItem is set before any
     * submit.
     */
    private void onListSuccess(CurrencyBean listBeen) {
        if (listBeen == null || listBeen.getList() == null || listBeen.getList().size() == 0) {
            ToastUtils.showLongToast(getString(R.string.add_bank));
            isCanHandle = false;
        } else {
            isCanHandle = true;
            list = listBeen.getList();
            recyclerAdapter.addAllAndClear(listBeen.getList());
            culPosition = 0;
            // The bankBean check in the condition makes the loop run zero times for a new card,
            // leaving position 0. For an edit, the last matching index wins, e.g. ids [3,5,7] with
            // card currency 5 gives culPosition 1.
            for (int i = 0; bankBean != null && i < list.size(); i++) {
                if (list.get(i).getId() == bankBean.getMoneytype_id()) culPosition = i;
            }
            // This sets culItem and writes the currency name into the field, replacing the
            // prefilled er_name.
            onItemChanged(list.get(culPosition), culPosition);
        }
    }

    /**
     * Clearing isCanHandle records that no currency is available to choose.
     */
    protected void onListError(String error) {
        isCanHandle = false;
        ToastUtils.showLongToast(getString(R.string.on_get_currency_failed));
    }

    @Override
    public void initData() {
        // super.initData may make edtType non-focusable and attach a popup click handler; the
        // setFocusable(true) call below restores typing for the bank type on this screen.
        super.initData();
        ll_bank_type.setVisibility(View.VISIBLE);
        pic_name.setBackgroundResource(R.drawable.list_yellow_normal_club_game_player_icon);
        edtName.setHint(getString(R.string.real_name));
        edtName.setInputType(InputType.TYPE_CLASS_TEXT);
        // This is read before initUi so the prefill can use it, and before the first focus gain so
        // the currency preselection can find the card's currency.
        bankBean = (BankListBean.ListBean) getIntent().getSerializableExtra(Constants.KEY_INTENT_BANK_CHANGE);
        initUi();
        llName.setVisibility(View.VISIBLE);
        edtAmount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        edtAmount.setHint(R.string.game_info_edit_remark_title);
        picMoney.setBackgroundResource(R.drawable.game_info_edit_remark);
        // The field is made non-focusable so that a tap opens the popup instead of the keyboard.
        // The click handler closes any open popup before showing it again.
        edtCurrency.setFocusable(false);
        edtType.setFocusable(true);
        edtCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of zero means the load failed or returned no currencies.
                if (recyclerAdapter.getItemCount() > 0) {
                    listPop.closePopupWindow();
                    listPop.showPopupDownWindow();
                } else {
                    ToastUtils.showLongToast(getString(R.string.on_get_currency_failed));
                }
            }
        });
    }

    private void initUi() {
        if (bankBean != null) {
            edtType.setText(bankBean.getBank_type());
            edtAccount.setText(bankBean.getCard_no());
            edtName.setText(bankBean.getName());
            edtNumber.setText(bankBean.getNumber());
            edtCurrency.setText(bankBean.getEr_name());
        }
    }

    @Override
    protected boolean checkNameEmpty(String moneyAmount) {
        if (moneyAmount.isEmpty()) {
            tvErrorInfor.setText(getString(R.string.name) + MyApplication.getInstance().getString(R.string.can_not_be_empty));
            return true;
        }
        return false;
    }

    @Override
    protected void onItemChanged(CurrencyBean.ListBean culItem, int culPosition) {
        // Item clicks in the base class set these fields before calling here; the load path relies
        // on this method alone to set them.
        this.culPosition = culPosition;
        this.culItem = culItem;
        edtCurrency.setText(culItem.getName());
    }

    /**
     * Row text is name and name_cn joined by a hyphen, with the exchange rate in the second
     * column.
     */
    @Override
    protected void onConvert(MyRecyclerViewHolder holder, int position, CurrencyBean.ListBean bean) {
        ((TextView) holder.getView(R.id.text1)).setText(bean.getName() + "-" + bean.getName_cn());
        ((TextView) holder.getView(R.id.text2)).setText(bean.getExchangeRate() + "");
    }

    @Override
    protected boolean checkAmountEmpty(String moneyAmount) {
        if (moneyAmount.isEmpty()) {
            tvErrorInfor.setText(getString(R.string.remark) + MyApplication.getInstance().getString(R.string.can_not_be_empty));
            return true;
        }
        return false;
    }
}
