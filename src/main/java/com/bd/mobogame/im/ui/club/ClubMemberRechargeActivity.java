/*
 * Lets a club member request an amount of club funds and shows a paged list of that member's past
 * requests. The screen needs a "club_id" extra and closes at once without one. The list fetch and
 * the apply request both report to one shared listener, which tells them apart by task id. List
 * pages are anchored on the time of the first or last row plus a direction flag, and are merged
 * into the adapter's data. Once the server answers an apply request, a toast shows the outcome and
 * the screen closes with RESULT_OK.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.model.ClubFundHistoryModel;
import com.bd.mobogame.im.ui.club.model.ClubFundModel;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.widget.custom.AutoListView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 成员申请备用金界面
 */
public class ClubMemberRechargeActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * Task ids let mHttpListener tell a list-page response from an apply response.
     */
    private static final int HTTP_REQUEST_FUND_LIST = 1;
    private static final int HTTP_REQUEST_APPLY_FUND = 2;

    private AutoListView mOperatorList;
    private TypedAdapter<ClubFundHistoryModel> mAdapter;
    private String mClubId;
    private EditText mRechargeNum;

    /**
     * Pull-to-refresh asks for rows relative to the first row's time with direction 1. For
     * example, a first row with time 1700 sends loadMoreData("1700", 1). An empty list sends "0",
     * the same as the initial load.
     */
    AutoListView.OnRefreshListener mRefreshListener = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int resultSize) {
            if (mAdapter.getCount() > 0) {
                ClubFundHistoryModel apply = (ClubFundHistoryModel) mAdapter.getItem(0);
                loadMoreData(String.valueOf(apply.time), 1);
            } else {
                loadMoreData("0", 1);
            }
        }
    };

    /**
     * Load-more anchors on the last row's time with direction 0. With no rows there is nothing to
     * page from, so the load state is ended and zero results reported without making a request.
     */
    AutoListView.OnLoadListener mLoadListener = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int resultSize) {
            if (mAdapter.getCount() > 0) {
                ClubFundHistoryModel apply = (ClubFundHistoryModel) mAdapter.getItem(mAdapter.getCount() - 1);
                loadMoreData(String.valueOf(apply.time), 0);
            } else {
                mOperatorList.onLoadComplete();
                mOperatorList.setResultSize(0);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mClubId = intent.getStringExtra("club_id");
        }
        // mClubId goes into every request URL, so without it the screen closes before any layout
        // is set or request is made.
        if (TextUtils.isEmpty(mClubId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_club_member_recharge);

        findViewById(R.id.bn_issue_fund).setOnClickListener(this);
        mRechargeNum = (EditText) findViewById(R.id.tv_recharge_num);

        mOperatorList = (AutoListView) findViewById(R.id.list_record);
        mOperatorList.setOnRefreshListener(mRefreshListener);
        mOperatorList.setOnLoadListener(mLoadListener);
        mOperatorList.setResultSizeTxtVisible(false);
        mAdapter = new TypedAdapter<ClubFundHistoryModel>(this, 1, null, new TypedAdapter.RenderCallback<ClubFundHistoryModel>() {
            @Override
            public TypedAdapterItem createItem(final ClubFundHistoryModel clubFundModel) {
                return new ClubMemberRechargeActivity.ViewHolder(ClubMemberRechargeActivity.this);
            }
        });
        mOperatorList.setAdapter(mAdapter);
        setTitle(R.string.label_club_fund_req);

        loadMoreData("0", 1);
    }

    /**
     * Builds the list URL from user id, club id, time anchor and direction, then queues it under
     * HTTP_REQUEST_FUND_LIST. With no stored user id it returns quietly: no request is made and no
     * refresh or load completion call follows.
     */
    private void loadMoreData(String time, int direction) {
        String userId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String url = UrlConstant.getClubFundList(userId, mClubId, time, direction);
        showLoading();
        mOperatorList.setLoadingVisibility(false);
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setTaskId(HTTP_REQUEST_FUND_LIST);
        task.setListener(mHttpListener);
        DataFetcher.getInstance(getApplicationContext()).getHttpRequest(task);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_issue_fund) {
            applyFund();
        }
    }

    /**
     * Sends the typed amount text exactly as entered. A missing user id or empty text returns
     * without a request or any message.
     */
    private void applyFund() {
        String userId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String amount = mRechargeNum.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            return;
        }
        String url = UrlConstant.applyClubFund(userId, mClubId, amount);
        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setTaskId(HTTP_REQUEST_APPLY_FUND);
        task.setListener(mHttpListener);
        DataFetcher.getInstance(getApplicationContext()).getHttpRequest(task);
    }

    /**
     * dismissLoading runs first for both tasks, because both request paths call showLoading.
     */
    HttpResponseListener mHttpListener = new HttpResponseListener() {
        @Override
        public void onSuccess(int taskId, JSONObject response) throws JSONException {
            dismissLoading();
            int status = response.optInt("status");
            if (taskId == HTTP_REQUEST_FUND_LIST) {
                ClubFundModel model = ClubFundModel.parseClubFundModel(getApplicationContext(), response.optJSONObject("data"));
                // The direction of a null page is unknown, so both the load state and the refresh
                // state are ended.
                if (model == null) {
                    mOperatorList.onLoadComplete();
                    mOperatorList.onRefreshComplete();
                    mOperatorList.setResultSize(0);
                    return;
                }
                // Rows are merged only when status is 0. The completion call and result size below
                // still run for any other status.
                if (status == 0) {
                    List<ClubFundHistoryModel> list = mAdapter.getData();
                    // Direction 0 (load-more) appends and any other value prepends. For example,
                    // with rows [B,C], a refresh returning [A] gives [A,B,C], while a load-more
                    // returning [D] gives [B,C,D]. An empty or null adapter list is replaced by
                    // the page's own list object.
                    if (list != null && !list.isEmpty()) {
                        if (model.direction == 0) {
                            list.addAll(model.operatorList);
                        } else {
                            list.addAll(0, model.operatorList);
                        }
                    } else {
                        list = model.operatorList;
                    }
                    mAdapter.setData(list);
                }
                if (model.direction == 0) {
                    mOperatorList.onLoadComplete();
                } else {
                    mOperatorList.onRefreshComplete();
                }
                // The result size counts only the rows in this page, not the merged total, and
                // falls back to 0 when the page has no list.
                int resultSize = (model.operatorList != null) ? model.operatorList.size() : 0;
                mOperatorList.setResultSize(resultSize);
            } else if (taskId == HTTP_REQUEST_APPLY_FUND) {
                int stat = response.optInt("status");
                if (stat == 0) {
                    ToastUtil.show(getApplicationContext(), R.string.txt_fund_apply_successful, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.txt_fund_apply_Failed, Toast.LENGTH_SHORT);
                }
                // The screen closes after any server reply, whether the status shows success or
                // not.
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onFailure(int taskId, Exception error) {
            dismissLoading();
            // A failed page ends both the refresh and load states, since the failing direction is
            // not tracked. A failed apply only shows a toast and leaves the screen open for
            // another try.
            if (taskId == HTTP_REQUEST_FUND_LIST) {
                error.printStackTrace();
                mOperatorList.onLoadComplete();
                mOperatorList.onRefreshComplete();
                mOperatorList.setResultSize(0);
            } else if (taskId == HTTP_REQUEST_APPLY_FUND) {
                ToastUtil.show(getApplicationContext(), R.string.txt_fund_apply_Failed, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Row view for one fund request. It holds the activity weakly and skips binding once that
     * activity has been collected.
     */
    public static class ViewHolder extends TypedAdapterItem<ClubFundHistoryModel> {
        private TextView txtName;
        private TextView txtOpterator;
        private TextView txtOptTime;
        private WeakReference<ClubMemberRechargeActivity> refActivity;

        ViewHolder(ClubMemberRechargeActivity activity) {
            this.refActivity = new WeakReference<ClubMemberRechargeActivity>(activity);
        }


        @Override
        public void onBind(ClubFundHistoryModel data) {
            ClubMemberRechargeActivity activity = refActivity.get();
            if (refActivity != null && activity != null) {
                txtName.setText(mContext.getString(R.string.txt_club_fund_apply_title, Integer.valueOf(data.amount)));
                // 0: rejected, 1: pending, 2: agreed
                if (data.type == 0) {
                    txtOpterator.setText(mContext.getString(R.string.txt_club_fund_apply_reject));
                } else if (data.type == 1) {
                    txtOpterator.setText(mContext.getString(R.string.txt_club_fund_apply_pending));
                } else if (data.type == 2) {
                    txtOpterator.setText(mContext.getString(R.string.txt_club_fund_apply_agreed));
                }
                // A type outside 0–2 sets no status text, so the view keeps whatever it showed
                // before. Time is in seconds and is scaled to milliseconds for formatting, so
                // 1700000000 becomes 1700000000000.
                String res = BaseFucUtil.dateFormat(Long.valueOf(data.time) * 1000L, "MM-dd HH:mm");
                txtOptTime.setText(res);
            }
        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            // Inflates with attachToRoot false, so parent only supplies layout params and the
            // adapter receives the detached root view.
            View rootView = inflater.inflate(R.layout.fund_operator_record_item, parent, false);
            txtName = (TextView) rootView.findViewById(R.id.txt_name);
            txtOpterator = (TextView) rootView.findViewById(R.id.txt_result);
            txtOptTime = (TextView) rootView.findViewById(R.id.txt_opt_time);
            return rootView;
        }
    }
}
