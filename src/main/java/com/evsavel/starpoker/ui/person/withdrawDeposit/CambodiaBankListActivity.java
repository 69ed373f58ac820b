/*
 * Shows the current user's bank cards in a RecyclerView, or an empty-data message when there are
 * none or the request fails. The first window focus change starts a single GET for the user's card
 * list. OkHttp callbacks parse the JSON and post a success or failure message to mHandler, which
 * builds the adapter or shows the empty view and then hides the loading indicator. Each row's edit
 * icon opens BankAddActivity with that card and closes this screen.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.GsonUtils;
import com.yswl.ypk.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 银行卡管理
 */
public class CambodiaBankListActivity extends BaseActivity {

    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;

    @BindView(R.id.rc_bank_list)
    RecyclerView rc_bank_list;

    @BindView(R.id.tv_null_data)
    TextView tv_null_data;

    /**
     * Assigned only when the list has at least one card.
     */
    private BaseRecyclerAdapter<BankListBean.ListBean> adapter;
    /**
     * Guards onWindowFocusChanged so the list is fetched once per activity instance, not on every
     * focus change.
     */
    private boolean isLoad = true;

    /**
     * Message codes for mHandler: 1 carries a parsed BankListBean in msg.obj, and 2 means there is
     * nothing to show.
     */
    private final int SUSSECC = 1, FAIED = 2;

    /**
     * 初始化列表
     */
    private void initAdapter(BankListBean bankListBean) {
        // A zero-size list takes the empty-data path, and no adapter or layout manager is set.
        if (bankListBean.getList().size() <= 0) {
            showNullData();
            return;
        }
        adapter = new BaseRecyclerAdapter<BankListBean.ListBean>(mContext,
                bankListBean.getList(), R.layout.item_bank_list) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, final BankListBean.ListBean WithdrawBean) {

                TextView tv_number = holder.getTextView(R.id.tv_number);
                TextView tv_bank_type = holder.getTextView(R.id.tv_bank_type);
                TextView tv_account = holder.getTextView(R.id.tv_account);
                TextView tv_real_name = holder.getTextView(R.id.tv_real_name);
                TextView tv_phone = holder.getTextView(R.id.tv_phone);
                // Row numbers are 1-based: position 0 shows "1".
                tv_number.setText(Integer.valueOf(position + 1).toString());

                TextView tv_currency = holder.getTextView(R.id.tv_currency);
                ImageView img_edit_bank = holder.getImageView(R.id.img_edit_bank);
                tv_bank_type.setText(WithdrawBean.getBank_type());
                tv_currency.setText(WithdrawBean.getEr_name());
                tv_account.setText(WithdrawBean.getCard_no());
                tv_real_name.setText(WithdrawBean.getName());
                tv_phone.setText(WithdrawBean.getNumber());
                img_edit_bank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Describes the target screen (a title, two numeric values and the class)
                        // for BankAddActivity; it is sent along with the selected card under two
                        // intent keys.
                        MenuItemInfo info = new MenuItemInfo(getString(R.string.change_bank_info), 0, -1,
                                BankAddActivity.class);
                        Intent intent = new Intent(CambodiaBankListActivity.this, BankAddActivity.class);
                        intent.putExtra(Constants.KEY_INTENT_BANK_CHANGE, WithdrawBean);
                        intent.putExtra(Constants.KEY_INTENT_DATA, info);
                        startActivity(intent);
                        // This list is finished right after starting the editor, so it is removed
                        // from the back stack.
                        finish();

                    }
                });
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rc_bank_list.setLayoutManager(linearLayoutManager);
        rc_bank_list.setAdapter(adapter);

    }

    /**
     * Hides the list, shows the empty-data text and ends the loading indicator. It is used both
     * for an empty list and for a failed request.
     */
    private void showNullData() {
        tv_null_data.setVisibility(View.VISIBLE);
        rc_bank_list.setVisibility(View.GONE);
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambodia_bank_list);
        ButterKnife.bind(this);
        activityBagTitleview.setTitle(getString(R.string.bank_list));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // onCreate only sets up views; the fetch waits for the first focus change. The flag is
        // cleared before the request, so later changes, whether focus is gained or lost, do
        // nothing.
        if (isLoad) {
            isLoad = false;
            getBankListData();
        }
    }

    /**
     * 获取数据
     */
    private void getBankListData() {
        // The URL is the API server base plus "api/userbankcard/listByUserId?userId=<id>"; for
        // example, user id 42 gives "...listByUserId?userId=42".
        showLoading();
        String url = "api/userbankcard/listByUserId";
        String userId = "userId=" + Data.getUserId();
        url = url + "?" + userId;
        new OkHttpClient()
                .newCall(new Request.Builder()
                        .url(Env.getHttpApiServerBase() + url)
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // This runs on an OkHttp thread, so it only posts a message; view changes
                        // happen in mHandler.
                        mHandler.sendEmptyMessage(FAIED);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result;
                        try {
                            result = response.body().string();
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        }
                        // An empty body counts as a failure. Otherwise the JSON is parsed here,
                        // off the handler's thread, and the bean is passed in msg.obj.
                        if (!TextUtils.isEmpty(result)) {
                            BankListBean withdrawListBean = GsonUtils.toObj(result, BankListBean.class);
                            mHandler.sendMessage(mHandler.obtainMessage(SUSSECC, withdrawListBean));
                        } else {
                            mHandler.sendEmptyMessage(FAIED);
                        }
                    }
                });
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it uses the Looper
     * of the thread that constructs the activity, and view updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SUSSECC) {//成功
                initAdapter((BankListBean) msg.obj);
            } else if (msg.what == FAIED) {//失败
                showNullData();
            }
            // Runs for every message, after initAdapter or showNullData, so the loading indicator
            // is also dismissed when initAdapter returns early.
            dismissLoading();
        }
    };

}
