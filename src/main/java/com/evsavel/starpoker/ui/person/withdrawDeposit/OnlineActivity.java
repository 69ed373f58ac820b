/*
 * Online top-up form built on BaseBankBonusActivity, with exchange-rate entries as its list items.
 * It loads all rates and selects the CNY entry as the current currency. The user picks a pay
 * channel from a popup, and two text watchers keep the money and chip fields converted into each
 * other. getBonusUrl builds the order-number request from those fields, and onGetString turns the
 * order response into the extras for MoBaoPayActivity. The chosen channel lives in culPayItem and
 * culPayPosition, and the chosen currency in the base class's culItem. Both must be set before
 * getBonusUrl or onGetString runs, since those methods read them.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennebex.utils.Constants;
import com.evsavel.starpoker.data.MoBaoPayOrderBean;
import com.evsavel.starpoker.data.MoBaoProduct2PayOder;
import com.evsavel.starpoker.data.PayProductBean;
import com.evsavel.starpoker.data.PayTypeBean;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.ui.person.pay.MoBaoPayActivity;
import com.bd.mobogame.im.utils.BasePopupWindow;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class OnlineActivity extends BaseBankBonusActivity<CurrencyBean.ListBean> {

    /**
     * watcherMoney listens on edtName and fills edtAmount; watcherTexas listens on edtAmount and
     * fills edtName.
     */
    private TextWatcher watcherMoney, watcherTexas;
    private List<CurrencyBean.ListBean> list;
    @BindView(R.id.edt_type_currency)
    EditText edtCurrency;
    /**
     * checkAmountEmpty fills in the product name and checkNameEmpty the price; onGetString then
     * sends the bean on with the order response.
     */
    PayProductBean productBean = new PayProductBean();
    @BindView(R.id.ll_account)
    View ll_account;
    @BindView(R.id.ll_number)
    View ll_number;
    @BindView(R.id.pic_name)
    View pic_name;
    private BasePopupWindow pop;
    private BankListBean.ListBean bankBean;
    private BaseRecyclerAdapter<MenuItemInfo> adapter;
    /**
     * The chosen pay channel. culPayPosition starts at 0, so the first channel, bank, is
     * preselected when the popup list is built.
     */
    private MenuItemInfo culPayItem;
    private int culPayPosition;

    public OnlineActivity() {
    }

    @Override
    protected void onGetString(String s) {
        // The parsed order and productBean are combined into one extra. The channel's name, pay
        // type and service type go into a separate PayTypeBean extra.
        MoBaoPayOrderBean obj = GsonUtils.toObj(s, MoBaoPayOrderBean.class);
        PayTypeBean bean = new PayTypeBean(7, culPayItem.getName(), culPayItem.getPayType(), "", culPayItem.getPayType());
        bean.setServiceType(culPayItem.getServiceType());
        MoBaoProduct2PayOder product2PayOder = new MoBaoProduct2PayOder(obj, productBean);
        Intent intent = new Intent(mContext, MoBaoPayActivity.class);
        intent.putExtra(Constants.KEY_INTENT_DATA, product2PayOder);
        intent.putExtra(Constants.KEY_INTENT_DATA2, bean);
        startActivity(intent);
    }

    @Override
    protected String onGetRequestListUrl() {
        // An absolute URL, unlike the relative path that getBonusUrl returns.
        return Env.getHttpApiServerBase() + "api/exchangerate/listAll";
    }

    public void payList() {
        // A new popup is built on every tap of the type field. It is anchored to ll_bank_name,
        // takes that view's width and has a fixed height of 600.
        pop = new BasePopupWindow(mContext, ll_bank_name, ll_bank_name.getWidth(), 600) {
            @Override
            protected void initView(View parent) {
                super.initView(parent);
                RecyclerView rv_content = parent.findViewById(R.id.rv_list_content);
                rv_content.setLayoutManager(new LinearLayoutManager(mContext));
                List<MenuItemInfo> list = new ArrayList<>();
                list.add(new MenuItemInfo(getString(R.string.bank), 0, 0, "b2c", "direct_pay"));
                list.add(new MenuItemInfo(getString(R.string.WeiChat), 0, 0, "", "weixin_h5api"));
                list.add(new MenuItemInfo(getString(R.string.AliPay), 0, 0, "", "alipay_h5api"));
                list.add(new MenuItemInfo(getString(R.string.QQ), 0, 0, "", "qq_h5api"));
                // Each time the list is built, culPayItem is synced with the remembered position,
                // so the channel shown as checked is also the one that gets used.
                culPayItem = list.get(culPayPosition);
                adapter = new BaseRecyclerAdapter<MenuItemInfo>(mContext, list, R.layout.bank_list_choose_item) {
                    @Override
                    public void convert(MyRecyclerViewHolder holder, int position, MenuItemInfo item) {
                        TextView text1 = holder.getView(R.id.text1);
                        TextView text2 = holder.getView(R.id.text2);
                        TextView tv_divider = holder.getView(R.id.tv_divider);
                        ImageView imageView = holder.getView(R.id.checkBox);
                        // Only the row at culPayPosition gets the checked colour and a visible
                        // tick. The other rows get the unchecked colour and an invisible tick that
                        // still takes up space.
                        text1.setTextColor(getResources().getColor(culPayPosition == position ? R.color.register_country_checked_color : R.color.register_country_unchecked_color));
                        tv_divider.setTextColor(getResources().getColor(culPayPosition == position ? R.color.register_country_checked_color : R.color.register_country_unchecked_color));
                        text2.setTextColor(getResources().getColor(culPayPosition == position ? R.color.register_country_checked_color : R.color.register_country_unchecked_color));
                        imageView.setVisibility(culPayPosition == position ? View.VISIBLE : View.INVISIBLE);
                        text1.setText(item.getName());
                        text2.setText("");
                    }
                };
                rv_content.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MenuItemInfo>() {
                    @Override
                    public void onItemClick(View view, MenuItemInfo item, int position) {
                        // Both the item and its index are stored, so the next popup built by
                        // payList highlights and preselects the same channel.
                        culPayItem = item;
                        culPayPosition = position;
                        edtType.setText(culPayItem.getName());
                        pop.closePopupWindow();
                    }
                });

            }

            @Override
            protected int getContentViewLayoutRes() {
                return R.layout.dialog_base_list;
            }
        };
    }

    @Override
    protected String getBonusUrl(ViewHolder holder) {
        // A relative path carrying the user ID, the fixed pay type 7, the currency name, the money
        // from edtName and the chip count from edtAmount. For example, CNY with money 5 and chip
        // 500 gives ...&moneyType=CNY&money=5&chip=500.
        return "api/order/getOrderNo?userId=" + Data.getUserId() + "&payType=7&moneyType=" + culItem.getName()
                + "&money=" + edtName.getText().toString().trim() + "&chip=" + edtAmount.getText().toString().trim();

    }

    @Override
    protected void initListData(String s) {
        // An empty response is treated as a failed load.
        if (!TextUtils.isEmpty(s))
            onListSuccess(GsonUtils.toObj(s, CurrencyBean.class));
        else
            onListError("");
    }

    private void onListSuccess(CurrencyBean bean) {
        // A missing or empty list blocks handling through isCanHandle and shows a toast.
        if (bean == null||bean.getList()==null||bean.getList().size()==0) {
            ToastUtils.showLongToast(getString(R.string.add_bank));
            isCanHandle=false;
            return;
        }
        isCanHandle=true;
        // The first entry named CNY becomes the current currency. If there is none, culItem keeps
        // its previous value.
        for (CurrencyBean.ListBean listBean : bean.getList()) {
            if (listBean.getName().equals("CNY")){
                culItem = listBean;
                edtCurrency.setText(culItem.getName());
                break;
            }
        }


    }

    protected void onListError(String s) {
        isCanHandle=false;
        ToastUtils.showLongToast(getString(R.string.on_get_currency_failed));
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        llName.setVisibility(View.VISIBLE);
        edtAmount.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        picMoney.setBackgroundResource(R.drawable.game_info_edit_remark);
        edtCurrency.setFocusable(false);
        edtType.setHint(R.string.choose_pay_type);
        // The type field cannot take focus, so tapping it opens the channel popup rather than a
        // keyboard.
        edtType.setFocusable(false);
        //选择充值类型
        edtType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payList builds the popup first, so pop is set before it is shown here.
                payList();
                pop.showPopupDownWindow();
            }
        });
        ll_bank_type.setVisibility(View.VISIBLE);

        edtCurrency.setFocusable(false);
        // With its click listener removed, the currency field stays fixed to the entry chosen from
        // the loaded list.
        edtCurrency.setOnClickListener(null);
        ll_account.setVisibility(View.GONE);
        ll_number.setVisibility(View.GONE);

        //设置文字的限制
        edtName.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        watcherMoney = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The other field's watcher is detached before writing, so the two watchers cannot
                // trigger each other without end; it is reattached right after.
                edtAmount.removeTextChangedListener(watcherTexas);
                // With no currency loaded yet, the chip field is cleared instead of converted.
                edtAmount.setText(culItem == null ? "" : countTexasMoney(s.toString().trim(), culItem.getName(), culItem.getExchangeRate()));
                edtAmount.addTextChangedListener(watcherTexas);
            }
        };
        watcherTexas = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtName.removeTextChangedListener(watcherMoney);
                edtName.setText(culItem == null ? "" : countReadyMoney(s.toString().trim(), culItem.getName(), culItem.getExchangeRate()));
                edtName.addTextChangedListener(watcherMoney);
            }
        };

        edtName.addTextChangedListener(watcherMoney);
        edtAmount.addTextChangedListener(watcherTexas);
        picMoney.setBackgroundResource(R.drawable.icon_item_record_money);
    }

    /**
     * Converts chips to money: chips divided by 100, then divided by the rate unless the currency
     * is CNY, truncated toward zero. For example, 650 chips at rate 6.5 give 1, and 199 chips in
     * CNY give 1. A non-numeric string throws NumberFormatException.
     */
    public String countReadyMoney(String money, String currencyName, double exchangeRate) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        if (currencyName.equals("CNY")) {
            return "" + (int) (Double.parseDouble(money) / 100);
        }

        return "" + (int) (Double.parseDouble(money) / 100 / exchangeRate);
    }

    /**
     * The inverse of countReadyMoney: money times the rate (skipped for CNY) times 100, truncated
     * toward zero. For example, 2 at rate 6.5 gives 1300, and 1.5 in CNY gives 150.
     */
    public String countTexasMoney(String money, String currencyName, double exchangeRate) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        if (currencyName.equals("CNY")) {
            return "" + (int) (Double.parseDouble(money) * 100);
        }

        return "" + (int) (Double.parseDouble(money) * exchangeRate * 100);

    }

    @Override
    protected void onItemChanged(CurrencyBean.ListBean item, int position) {
        edtCurrency.setText(item.getName());
    }

    @Override
    protected void onConvert(MyRecyclerViewHolder holder, int position, CurrencyBean.ListBean item) {
        // Each currency row shows name-name_cn on the first line and the raw exchange rate on the
        // second.
        TextView text1 = holder.getView(R.id.text1);
        text1.setText(item.getName() + "-" + item.getName_cn());
        TextView text2 = holder.getView(R.id.text2);
        text2.setText(item.getExchangeRate() + "");

    }

    @Override
    protected boolean checkAmountEmpty(String s) {
        // Returning true marks the chip amount as missing and shows why. A non-empty value also
        // names the product, so 500 becomes "500 games".
        if (s.isEmpty()) {
            tvErrorInfor.setText(getString(R.string.texas_amount) + MyApplication.getInstance().getString(R.string.can_not_be_empty));
            return true;
        }
        productBean.setProductName(s + " games");
        return false;
    }

    @Override
    protected boolean checkNameEmpty(String s) {
        // An empty money field returns true and shows the ready-amount error.
        if (s.isEmpty()) {
            tvErrorInfor.setText(getString(R.string.ready_amount) + MyApplication.getInstance().getString(R.string.can_not_be_empty));
            return true;
        }
        // s must parse as a float, or Float.valueOf throws NumberFormatException. The price is kept
        // in hundredths, as the store's goods and the pay page read it.
        productBean.setPrice(Float.valueOf(s) * 100);
        return false;
    }

}
