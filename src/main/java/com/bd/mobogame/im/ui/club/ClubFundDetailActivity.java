/*
 * Shows a club's fund balance and a paged history of fund operations, and opens the screens that
 * change the fund. Every history request goes through loadMoreData and lands in the one shared
 * response listener. That listener updates the balance fields and merges the returned entries into
 * the adapter. A pull-to-refresh asks relative to the first row's time with direction 1, and
 * scrolling to the end asks relative to the last row's time with direction 0. The right button's
 * popup starts FundAssignSwitchActivity for distributing or recycling, the recharge button starts
 * ClubFundRechargeActivity, and a RESULT_OK from either reloads from the first row.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.adapter.ClubFundListAdapter;
import com.bd.mobogame.im.ui.club.model.ClubFundHistoryModel;
import com.bd.mobogame.im.ui.club.model.ClubFundModel;
import com.bd.mobogame.im.utils.BasePopupWindow;
import com.bd.mobogame.im.utils.QuickBaseAdapter;
import com.bd.mobogame.im.utils.ViewHolder;
import com.bd.mobogame.im.widget.custom.AutoListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubFundDetailActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * Both popup items start their screen with this code, so onActivityResult treats up and down
     * results the same way.
     */
    private static final int REQUEST_CODE_SELECT_USER = 1;
    private static final int REQUEST_CODE_FUND_RECHARGE = 2;

    private AutoListView mDetailList;
    private ClubFundListAdapter mAdapter;

    private View loadingView;

    private String mClubId;
    private TextView mTvFundRest ;

    /**
     * Last fund balance reported by the server; it is shown in the header and passed on as
     * fund_rest when the popup starts the assign screen, and stays 0 until the first successful
     * response.
     */
    private int mBaseRest = 0;
    /**
     * Last idou balance from the server, passed to the recharge screen as idou_rest.
     */
    private int mIdouRest = 0;

    private BasePopupWindow popupList;
    private List<String> mDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a missing intent closes the screen; a missing club_id extra leaves mClubId null,
        // and it is still passed to UrlConstant.getClubFundDetail.
        Intent starter = getIntent();
        if (starter == null) {
            finish();
            return;
        }

        mClubId = starter.getStringExtra("club_id");

        setContentView(R.layout.activity_club_fund);
        initUi();
    }

    protected void initUi() {
        loadingView = findViewById(R.id.rl_loading_layout);

        mTvFundRest = (TextView) findViewById(R.id.tv_club_fund_rest);

        mDetailList = (AutoListView) findViewById(R.id.list_view);
        mDetailList.setOnRefreshListener(mRefreshListener);
        mDetailList.setOnLoadListener(mLoadListener);

        mAdapter = new ClubFundListAdapter(getApplicationContext());
        mDetailList.setAdapter(mAdapter);
        mDetailList.setResultSizeTxtVisible(false);
        mDetailList.setLoadingVisibility(false);

        findViewById(R.id.bn_recharge).setOnClickListener(this);

        setTitle(R.string.text_club_fund_title);
        setRightBtn(R.string.text_fund);
        mRightBtn.setOnClickListener(this);

        // The first load sends time "0" with direction 1, the same request a refresh makes when
        // the list is empty.
        loadMoreData("0", 1);
        initPop();
    }

    private void initPop() {
        // The click handler compares the tapped text against R.string.up_fund, so that entry must
        // keep that string; any other text is treated as recycling.
        mDataList =  Arrays.asList(getString(R.string.up_fund), getString(R.string.down_fund));
        popupList = new BasePopupWindow(mContext, mRightBtn, 350, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected int getContentViewLayoutRes() {
                return R.layout.popuwindow_base_list;
            }

            @Override
            protected void initView(View view) {
                super.initView(view);
                ListView lv = (ListView) view.findViewById(R.id.popu_base_lv);
                final QuickBaseAdapter adapter = new QuickBaseAdapter<String>(ClubFundDetailActivity.this.mContext, R.layout.item_base_text, mDataList) {
                    @Override
                    protected void convert(ViewHolder helper, String item, int position) {
                        ((TextView) helper.retrieveView(R.id.tv_content)).setText(item);
                    }
                };
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        popupList.closePopupWindow();
                        Intent assignSwitch = new Intent(ClubFundDetailActivity.this.mContext, FundAssignSwitchActivity.class);
                        assignSwitch.putExtra("club_id", mClubId);
                        // Passes the balance from the latest response, which is 0 if no response
                        // has arrived yet.
                        assignSwitch.putExtra("fund_rest", mBaseRest);
                        if ( ((String)adapter.getItem(position)).equals(getString(R.string.up_fund)) )
                        {
                            // These operation-type strings, odd spellings included, are the exact
                            // values ClubFundIssueActivity switches on, so they must change
                            // together.
                            assignSwitch.putExtra("EXTRA_CLUB_FOUN_OPERATION_TYPE","EXTRA_CLUB_FOUN_UP");
                            startActivityForResult(assignSwitch, REQUEST_CODE_SELECT_USER);
                        }else{
                            assignSwitch.putExtra("EXTRA_CLUB_FOUN_OPERATION_TYPE","EXTRA_CLUB_FOND_DOWN");
                            startActivityForResult(assignSwitch, REQUEST_CODE_SELECT_USER);
                        }
                    }
                });
            }
        };
    }

    AutoListView.OnRefreshListener mRefreshListener = new AutoListView.OnRefreshListener() {

        @Override
        public void onRefresh(int pageIndex) {
            // Refresh asks relative to the time of row 0 with direction 1, and the listener
            // inserts direction-1 results at the front, so row 0 is the edge that refresh extends;
            // pageIndex is not used.
            if (mAdapter.getCount() > 0) {
                ClubFundHistoryModel model = (ClubFundHistoryModel) mAdapter.getItem(0);
                loadMoreData(String.valueOf(model.time), 1);
            } else {
                loadMoreData("0", 1);
            }
        }
    };

    AutoListView.OnLoadListener mLoadListener = new AutoListView.OnLoadListener() {

        @Override
        public void onLoad(int pageIndex) {
            if (mAdapter.getCount() > 0) {
                // Loading more uses the last row's time with direction 0, and the listener appends
                // those results.
                ClubFundHistoryModel model = (ClubFundHistoryModel) mAdapter.getItem(mAdapter.getCount() - 1);
                loadMoreData(String.valueOf(model.time), 0);
            } else {
                // With no rows there is no time to page from, so the load ends at once without a
                // request.
                mDetailList.onLoadComplete();
                mDetailList.setResultSize(0);
            }
        }
    };

    /**
     * direction_time is a history entry's time as text, or "0" when there is none, and direction
     * picks the side: 1 for the front, 0 for the end. Every call shares mResponseListter, so the
     * response's own direction field, not this argument, decides where the results are merged.
     */
    protected void loadMoreData(String direction_time, int direction) {
        String url = UrlConstant.getClubFundDetail(IMPreference.getUserId(getApplicationContext()), mClubId, direction_time, direction);
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(mResponseListter);

        DataFetcher.getInstance(this).getHttpRequest(task);
    }

    private HttpResponseListener mResponseListter = new HttpResponseListener() {

        @Override
        public void onSuccess(int statusCode, JSONObject resultBody) throws JSONException {
            // The initial loading layout is hidden on every response, whatever its status.
            loadingView.setVisibility(View.GONE);

            int size = 0;
            // A non-zero status or an unparsable body skips all updates, but the indicators below
            // still end, with a result size of 0.
            if (resultBody.optInt("status") == 0) {
                ClubFundModel model = ClubFundModel.parseClubFundModel(getApplicationContext(),
                        resultBody.optJSONObject("data"));

                if (model != null) {
                    mBaseRest = model.fundRest;
                    mIdouRest = model.idouRest;

                    mTvFundRest.setText(String.valueOf(mBaseRest));

                    if (model.operatorList != null && !model.operatorList.isEmpty()) {
                        List<ClubFundHistoryModel> list = (List<ClubFundHistoryModel>) mAdapter.getList();
                        if (list != null && !list.isEmpty()) {
                            // direction 0 appends older entries, otherwise newer ones go in front
                            if (model.direction == 0) {
                                list.addAll(model.operatorList);
                            } else {
                                list.addAll(0, model.operatorList);
                            }
                        } else {
                            // With no current rows, the parsed list is handed to the adapter
                            // directly instead of being merged.
                            list = model.operatorList;
                        }
                        // size counts only the entries in this response: 10 rows already shown
                        // plus 5 received gives 15 rows, but a result size of 5.
                        size = model.operatorList.size();
                        mAdapter.setList(list);
                    }
                }
            }

            // Both indicators are ended because this listener serves refresh and load-more
            // requests alike.
            mDetailList.onLoadComplete();
            mDetailList.onRefreshComplete();
            mDetailList.setResultSize(size);

            // The list is hidden only when the adapter holds no rows after merging, so an empty
            // response on top of existing rows keeps them visible.
            if (mAdapter.getCount() == 0) {
                mDetailList.setVisibility(View.GONE);
            } else {
                mDetailList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(int statusCode, Exception error) {
            loadingView.setVisibility(View.GONE);

            // A failed request leaves the existing rows and the last balance untouched; only the
            // indicators and the result size are reset.
            mDetailList.onLoadComplete();
            mDetailList.onRefreshComplete();
            mDetailList.setResultSize(0);

            if (mAdapter.getCount() == 0) {
                mDetailList.setVisibility(View.GONE);
            } else {
                mDetailList.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.bn_recharge) {
            Intent intent = new Intent(this, ClubFundRechargeActivity.class);
            intent.putExtra("club_id", mClubId);
            // The recharge screen gets the idou balance, not the fund balance.
            intent.putExtra("idou_rest", mIdouRest);

            startActivityForResult(intent, REQUEST_CODE_FUND_RECHARGE);
        } else if (id == R.id.right_btn) {
            popupList.showPopupDownWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child screen triggers no reload.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_USER || requestCode == REQUEST_CODE_FUND_RECHARGE) {
            // This is the same request as a pull-to-refresh, so the reply updates the balance
            // label and puts new history in front of row 0.
            if (mAdapter.getCount() > 0) {
                ClubFundHistoryModel model = (ClubFundHistoryModel) mAdapter.getItem(0);
                loadMoreData(String.valueOf(model.time), 1);
            } else {
                loadMoreData("0", 1);
            }
        }
    }
}
