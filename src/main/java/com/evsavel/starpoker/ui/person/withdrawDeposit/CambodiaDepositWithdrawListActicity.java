/*
 * Shows a list of records from the bonus list endpoint, each with a number, creation time, amount,
 * currency, completion time and colored status, or an empty-data message when there are none. The
 * record kind and the title come from a MenuItemInfo that must be passed under
 * Constants.KEY_INTENT_DATA. On the first window focus change, a DataRunable is queued through
 * ThreadUtil. It enqueues a GET whose callbacks post success or failure to mHandler, and the
 * handler builds the adapter or shows the empty view.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.utils.TimeUtil;
import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 提现列表
 */
public class CambodiaDepositWithdrawListActicity extends BaseActivity{

    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;

    @BindView(R.id.rc_withdra_list)
    RecyclerView rc_withdra_list;

    @BindView(R.id.tv_null_data)
    TextView tv_null_data;

    private BaseRecyclerAdapter<WithdrawListBean.DataBean> adapter;
    /**
     * Read in onCreate and used later by getType, so it is set before any fetch starts.
     */
    private MenuItemInfo info;
    private boolean isLoad = true;

    /**
     * Codes for mHandler: 1 carries a parsed WithdrawListBean in msg.obj, and 2 signals that there
     * is no usable response.
     */
    private final int SUSSECC = 1, FAIED = 2;

    /**
     * 初始化列表
     */
    private void initAdapter(WithdrawListBean withdrawListBean) {
        // An empty list shows the empty-data view. The layout manager, setAdapter and
        // dismissLoading lines below still run in both cases.
        if (withdrawListBean.getData().size() <= 0) {
            showNullData();
        }else{
            adapter = new BaseRecyclerAdapter<WithdrawListBean.DataBean>(mContext,
                    withdrawListBean.getData(),R.layout.item_withdraw_list) {
                @Override
                public void convert(MyRecyclerViewHolder holder, final int position, final WithdrawListBean.DataBean WithdrawBean) {

                    TextView tv_number = holder.getTextView(R.id.tv_number);
                    TextView tv_create_time = holder.getTextView(R.id.tv_create_time);
                    TextView tv_money = holder.getTextView(R.id.tv_money);
                    TextView tv_success_time = holder.getTextView(R.id.tv_success_time);
                    TextView tv_withdraw_status = holder.getTextView(R.id.tv_withdraw_status);
                    TextView tv_currency = holder.getTextView(R.id.tv_currency);

                    tv_number.setText(Integer.valueOf(position+1).toString());
                    // Times arrive as strings holding a long. createTime is always parsed;
                    // successTime is parsed only when it is non-empty, and is otherwise shown
                    // blank.
                    tv_create_time.setText(TimeUtil.dateParse(Long.parseLong(WithdrawBean.getCreateTime())));
                    tv_money.setText(Integer.valueOf(WithdrawBean.getApplyMoney()).toString());
                    String successTime = WithdrawBean.getSuccessTime();

                    tv_currency.setText(WithdrawBean.getEr_name());
                    tv_success_time.setText(TextUtils.isEmpty(successTime)?"":TimeUtil.dateParse(Long.parseLong(successTime)));
                    String status = WithdrawBean.getStatus();
                    String statusValue = "";
                    // Used when status is anything other than "0", "1" or "2": the text stays
                    // empty and the color stays -1, which as an ARGB int is opaque white.
                    int color = -1;
                    switch (status) {
                        case "0":
                            statusValue = getString(R.string.application);//申请中
                            color = Color.YELLOW;
                            break;
                        case "1":
                            statusValue = getString(R.string.through);//通过

                            color = Color.GREEN;
                            break;
                        case "2":
                            statusValue = getString(R.string.refuse);//拒绝
                            color = Color.RED;
                            break;
                    }
                    //0申请中，1通过，2拒绝

                    tv_withdraw_status.setText(statusValue);
                    tv_withdraw_status.setTextColor(color);
                }
            };
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rc_withdra_list.setLayoutManager(linearLayoutManager);
        rc_withdra_list.setAdapter(adapter);
        // The loading indicator is dismissed here because mHandler does not do it on the success
        // path.
        dismissLoading();
    }

    private void showNullData() {
        tv_null_data.setVisibility(View.VISIBLE);
        rc_withdra_list.setVisibility(View.GONE);
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambodia_deposit_withdraw_list);
        ButterKnife.bind(this);
        // Required here: its name becomes the title and its value selects the record type in
        // getType.
        info = (MenuItemInfo) getIntent().getSerializableExtra(Constants.KEY_INTENT_DATA);
        activityBagTitleview.setTitle(info.getName());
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
        // The data is fetched once, on the first focus change rather than in onCreate. The flag is
        // cleared first, so later changes are ignored.
        if (isLoad) {
            isLoad = false;
            getWithdrawListData();
        }
    }

    /**
     * 获取数据
     */
    private void getWithdrawListData() {
        showLoading();
        // The runnable only builds the URL and enqueues the OkHttp call. The callbacks come back
        // on OkHttp's threads.
        ThreadUtil.asyncQueued(new DataRunable());
    }

    /**
     * Maps the menu value to the request's type parameter: 7 gives "1", 8 gives "2" and 9 gives
     * "0". Any other value gives null.
     */
    private String getType() {
        int value = info.getValue();
        switch (value) {
            case 7:
                return "1";
            case 8:
                return "2";
            case 9:
                return "0";
        }
        return null;
    }

    class DataRunable implements Runnable {
        @Override
        public void run() {
            String url = "api/bonus/list";
            String type = getType();
            String userId = "userId=" + Data.getUserId();
            String typeIs = "type=" + type;
            // Example: user id 42 and menu value 8 give "api/bonus/list?userId=42&type=2", which
            // is then appended to the API server base.
            url = url + "?" + userId + "&" + typeIs;
            new OkHttpClient()
                    .newCall(new Request.Builder()
                            .url(Env.getHttpApiServerBase() + url)
                            .build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Only posts a message; the empty view is shown later by mHandler.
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
                            // An empty body is reported as a failure; a non-empty body is parsed
                            // here before posting.
                            if (!TextUtils.isEmpty(result)) {
                                WithdrawListBean withdrawListBean = GsonUtils.toObj(result, WithdrawListBean.class);
                                mHandler.sendMessage(mHandler.obtainMessage(SUSSECC, withdrawListBean));
                            } else {
                                mHandler.sendEmptyMessage(FAIED);
                            }

                        }
                    });
        }
    }

    /**
     * Created during field initialisation with the no-argument constructor, so it runs on the
     * Looper of the thread that constructs the activity. Both of the methods it calls end the
     * loading indicator.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SUSSECC) {//成功
                initAdapter((WithdrawListBean) msg.obj);

            } else if (msg.what == FAIED) {//失败
                showNullData();
            }
        }
    };

}
