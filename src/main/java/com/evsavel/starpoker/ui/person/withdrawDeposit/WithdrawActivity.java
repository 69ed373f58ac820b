/*
 * Collects a withdrawal account and amount, checks them against the stored bonus balance, and
 * sends a bonus apply request with OkHttp, closing the screen on success. When the launching
 * intent carries a MenuItemInfo, a second amount field is shown and initUi fetches exchange rates.
 * The two watchers then keep that field and edtAmount converted into each other, but only once
 * bean holds the fetched rates. available() must run before goWithdraw builds its URL, because it
 * fills applyNo, applyMoney and applyChip from the fields. Network callbacks run off the main
 * thread and hand results back through ThreadUtil.ui.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennebex.utils.Constants;
import com.zennebex.utils.JSONUtils;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.evsavel.starpoker.util.Utils;
import com.telnero.testapp.libs.utils.StringUtils;
import com.yswl.ypk.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.edt_amount)
    EditText edtAmount;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.rb_ali_pay)
    RadioButton rbAliPay;
    @BindView(R.id.rb_we_chat_pay)
    RadioButton rbWeChatPay;
    @BindView(R.id.rg_pay_group)
    RadioGroup rgPayGroup;
    @BindView(R.id.tv_bonus)
    TextView tv_bonus;
    @BindView(R.id.ll_ready_amount)
    LinearLayout ll_ready_amount;
    @BindView(R.id.edt_ready_amount)
    EditText edt_ready_amount;
    @BindView(R.id.tv_texas_money)
    TextView tv_texas_money;
    /**
     * Filled by available() just before each request. applyChip is only set when info is present.
     */
    private String applyMoney;
    private String applyNo;
    /**
     * Request code for the chosen payout method: "1" for the Alipay radio button and "2" for the
     * WeChat one, switched by the radio group listener.
     */
    private String applyType = "1";
    /**
     * Exchange-rate list, null until the rate request succeeds. Both watchers do nothing while it
     * is null or empty.
     */
    private CurrencyBean bean;
    private boolean isNeedLoad = true;
    private String applyChip;
    /**
     * Menu entry passed in by the launching screen. When it is non-null, the two-field conversion
     * mode and the extra request parameters are switched on.
     */
    MenuItemInfo info;
    // Each watcher detaches the other while writing its result, so the two fields don't update each other endlessly
    TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            edtAmount.removeTextChangedListener(texasWatcher);
            // Both exits re-attach texasWatcher. Without that, later edits to edtAmount would stop
            // updating the ready amount.
            if (bean == null || bean.getList().size() <= 0) {
                edtAmount.addTextChangedListener(texasWatcher);
                return;
            }
            String ready = editable.toString().trim();
            // The type is always "CNY", so countTexasMoney only multiplies by 100 and the rate is
            // not used. For example, typing "3" writes 300 into edtAmount.
            edtAmount.setText(countTexasMoney(ready, "CNY", getCnyExchangeRate()));
            edtAmount.addTextChangedListener(texasWatcher);
        }
    };
    TextWatcher texasWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            edt_ready_amount.removeTextChangedListener(moneyWatcher);
            if (bean == null || bean.getList().size() <= 0) {
                edt_ready_amount.addTextChangedListener(moneyWatcher);
                return;
            }
            String ready = editable.toString().trim();
            // With "CNY", the texas amount is divided by 100. For example, typing "250" in
            // edtAmount writes 2.5, formatted with pattern "0", into the ready field.
            edt_ready_amount.setText(countReadyMoney(ready, "CNY", getCnyExchangeRate()));
            edt_ready_amount.addTextChangedListener(moneyWatcher);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_withdraw);
        ButterKnife.bind(this);
        // Null when the intent has no extra. initUi then leaves the single-amount layout in place.
        info = (MenuItemInfo) getIntent().getSerializableExtra(Constants.KEY_INTENT_DATA);
        initUi();
        activityBagTitleview.setText(mContext.getString(R.string.withdraw));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rgPayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb_ali_pay:
                        applyType = "1";
                        break;
                    case R.id.rb_we_chat_pay:
                        applyType = "2";
                        break;
                    default:
                        break;
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goWithdraw();
            }
        });
        // The balance label shows "0" when Data has no bonus entry. The value is cast to String
        // here, while available() uses toString().
        String bonus = (String) Data.getMydata().get("bonus");
        if (bonus == null)
            bonus = "0";
        tv_bonus.setText(getString(R.string.convert_balance) + bonus);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only the first focus gain clears isNeedLoad, so this block runs at most once per
        // activity.
        if (hasFocus && isNeedLoad) {
            isNeedLoad = false;
        }
    }

    private void initUi() {
        if (info != null) {
            ll_ready_amount.setVisibility(View.VISIBLE);
            //初始化提现现金数据
            tv_texas_money.setText(getString(R.string.texas_amount));
            // Watchers are attached before the rates arrive. Their null checks on bean make early
            // typing leave the other field unchanged.
            edt_ready_amount.addTextChangedListener(moneyWatcher);
            edtAmount.addTextChangedListener(texasWatcher);
            // 读取币种汇率，两个金额框据此互算
            new OkHttpClient().newCall(new Request.Builder().url(Env.getHttpApiServerBase() + "api/exchangerate/listAll").build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Parsing runs on the OkHttp thread. Only the assignment of bean is posted to
                    // the UI thread, where the watchers read it.
                    final CurrencyBean currencies = GsonUtils.toObj(response.body().string(), CurrencyBean.class);
                    ThreadUtil.ui(new Runnable() {
                        @Override
                        public void run() {
                            // A response without a list is ignored. This keeps the watchers'
                            // bean.getList().size() call from seeing a null list.
                            if (currencies != null && currencies.getList() != null)
                                bean = currencies;
                        }
                    });
                }
            });
            return;
        }
    }

    private void goWithdraw() {
        // If validation fails, available() has already shown a toast, and no request or loading
        // indicator is started.
        if (!available())
            return;
        showLoading();
        OkHttpClient okHttpClient = new OkHttpClient();
        String url = Env.getHttpApiServerBase() + "api/bonus/apply?userId=" + Data.getUserId() + "&applyMoney=" + applyMoney
                + "&applyType=" + applyType + "&applyNo=" + applyNo;
        if (info != null) {
            // In conversion mode the request also carries the texas amount as applyChip, plus
            // fixed bankCardId=0 and type=0. The field values are concatenated into the query as
            // entered.
            url = Env.getHttpApiServerBase() + "api/bonus/apply?userId=" + Data.getUserId() + "&applyMoney=" + applyMoney
                    + "&applyType=" + applyType + "&applyChip=" + applyChip + "&applyNo=" + applyNo + "&bankCardId=0" + "&type=0";
        }
        Request request = new Request.Builder().url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(R.string.connect_server_error);
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A failed body read takes the same path as a connection failure, so the error
                    // toast shows and loading is dismissed.
                    onFailure(call, e);
                    return;
                }
                // Success needs both an HTTP 2xx and a JSON status of 0. A missing status defaults
                // to -1 and counts as failure.
                final boolean ok = response.isSuccessful() && JSONUtils.getInt(body, "status", -1) == 0;
                try {
                    ThreadUtil.ui(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (!ok) {
                                ToastUtils.showShortToast(R.string.commit_error);
                                return;
                            }
                            ToastUtils.showShortToast(R.string.sumbit_sucessed);
                            finish();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // Dismisses loading here if posting the result to the UI thread throws.
                    dismissLoading();
                }
            }
        });
    }

    /**
     * @return isAvailable
     */
    private boolean available() {
        applyNo = edtAccount.getText().toString().trim();
        // The account must pass either the bank card or the phone number check from StringUtils.
        // Otherwise it is rejected, empty input included.
        if (applyNo.isEmpty()
                || !(StringUtils.isBankCardNumber(applyNo) || StringUtils.isPhoneNumber(applyNo))) {
            ToastUtils.showShortToast(R.string.error_account);
            return false;
        }

        if (info != null) {
            // In conversion mode edtAmount holds the texas amount, and edt_ready_amount holds the
            // money checked against the balance.
            applyChip = edtAmount.getText().toString().trim();
            if (TextUtils.isEmpty(applyChip) || !StringUtils.isAmountMoreThanZero(applyChip)) {
                ToastUtils.showShortToast(R.string.error_texas_amount);
                return false;
            }
            applyMoney = edt_ready_amount.getText().toString().trim();
            if (!TextUtils.isEmpty(applyMoney) && StringUtils.isAmountMoreThanZero(applyMoney)) {

            } else {
                ToastUtils.showShortToast(R.string.error_amount);
                return false;
            }
        } else {
            applyMoney = edtAmount.getText().toString().trim();
            if (applyMoney.isEmpty() || !StringUtils.isAmountMoreThanZero(applyMoney)) {
                ToastUtils.showShortToast(R.string.error_amount);
                return false;
            }
        }

        Object bonus = Data.getMydata().get("bonus");
        String money = bonus == null ? null : bonus.toString();
        // The balance is compared as floats with applyMoney, not applyChip. For example, a bonus
        // of "50" with applyMoney "60" is rejected, and a missing bonus is always rejected.
        if (money == null || money.isEmpty() || Float.valueOf(money) < Float.valueOf(applyMoney)) {
            ToastUtils.showShortToast(R.string.amount_exceed_blance);
            return false;
        }

        return true;
    }

    //获取人民币兑换币种的汇率
    private double getCnyExchangeRate() {
        // Requires bean to be non-null, which both watchers check before calling this. Returns 0
        // when no entry is named "CNY".
        for (int i = 0; i < bean.getList().size(); i++) {
            if (bean.getList().get(i).getName().equals("CNY")) {
                return bean.getList().get(i).getExchangeRate();
            }
        }
        return 0;
    }

    //根据汇率计算准备金额
    public String countReadyMoney(String texasMoney, String type, double mExchangeRate) {
        if (TextUtils.isEmpty(texasMoney))
            return "";
        // For "CNY" the rate is ignored and the value is divided by 100. For another type, 1400 at
        // rate 7 gives 1400 / 100 / 7 = 2.
        if (type.equals("CNY")) {
            return Utils.decimalFormat(Double.parseDouble(texasMoney) / 100.0, "0");
        } else {
            return Utils.decimalFormat((Double.parseDouble(texasMoney) / 100.0) / mExchangeRate, "0");
        }
    }

    //根据汇率计算德州金额
    public String countTexasMoney(String readyMoney, String type, double mExchangeRate) {
        if (TextUtils.isEmpty(readyMoney))
            return "";
        // This is the inverse of countReadyMoney. For example, for a non-CNY type, 2 at rate 7
        // gives 2 * 7 * 100 = 1400.
        if (type.equals("CNY")) {
            return Utils.decimalFormat((Double.parseDouble(readyMoney) * 100.0) * 1, "0");
        } else {
            return Utils.decimalFormat((Double.parseDouble(readyMoney) * mExchangeRate) * 100.0, "0");
        }
    }
}
