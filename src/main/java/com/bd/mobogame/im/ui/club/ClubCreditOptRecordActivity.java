/*
 * Lists a club's credit operation records page by page, with pull-to-refresh and load-more. Each
 * request carries an anchor record time and a direction: refresh sends the first row's time with
 * direction 1, and load-more sends the last row's time with direction 0. One shared response
 * listener merges each page at the front or back of the adapter data, according to the direction
 * echoed in the response. It then ends the matching list animation and shows or hides the empty
 * view.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.model.ClubCreditHistoryModel;
import com.bd.mobogame.im.ui.club.model.ClubCreditModel;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.widget.custom.AutoListView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubCreditOptRecordActivity extends IMBaseActivity {
    private AutoListView mHistoryList;
    private String mClubId;
    private TypedAdapter<ClubCreditHistoryModel> mAdapter;
    private View mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            // mType sets how the request is identified. With 0, the user is the stored one and the
            // club comes from club_id. With any other value, club_id supplies the user id and
            // EXTRA_TRIBE_ID supplies the club id.
            mType = intent.getIntExtra("model_type", 0);
            if (mType == 0) {
                userId = IMPreference.getUserId(getApplicationContext());
                mClubId = intent.getStringExtra("club_id");
            } else {
                userId = intent.getStringExtra("club_id");
                // The int extra becomes a string; a missing extra gives "0", which still passes
                // the emptiness check below.
                mClubId = intent.getIntExtra("EXTRA_TRIBE_ID",0)+"";
            }

        }

        // A "club_" prefix is removed, e.g. "club_42" becomes "42", before the emptiness check and
        // every request.
        if (mClubId != null && mClubId.startsWith("club_")) {
            mClubId = mClubId.substring("club_".length());
        }

        if(TextUtils.isEmpty(mClubId)){
            finish();
            return;
        }
        setContentView(R.layout.activity_club_credit_opt_record);

        initUI();
        // The first page uses anchor time "0" with direction 1, the same request a refresh makes
        // on an empty list.
        loadMoreData("0", 1);
    }

    /**
     * Set in onCreate before the first request and passed into every loadMoreData URL.
     */
    int mType = 0;
    String userId = "";

    private void initUI() {
        mHistoryList = findViewById(R.id.list_view);
        mAdapter = new TypedAdapter<>(this, 1, null,
                new TypedAdapter.RenderCallback<ClubCreditHistoryModel>() {
                    @Override
                    public TypedAdapterItem createItem(ClubCreditHistoryModel obj) {
                        return new ViewHolder(ClubCreditOptRecordActivity.this);
                    }
                });

        mHistoryList.setOnRefreshListener(mRefreshListener);
        mHistoryList.setOnLoadListener(mLoadListener);
        mHistoryList.setAdapter(mAdapter);
        mHistoryList.setResultSizeTxtVisible(false);
        mEmptyView = findViewById(R.id.tv_empty_view);

        setTitle(R.string.label_credit_operator_record);
    }

    /**
     * Pull-to-refresh anchors on the first row's time and uses direction 1, so the response merges
     * at the front of the list.
     */
    private AutoListView.OnRefreshListener mRefreshListener = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int position) {
            if (mAdapter.getCount()>0){
                ClubCreditHistoryModel lastObj = (ClubCreditHistoryModel) mAdapter.getItem(0);
                loadMoreData(String.valueOf(lastObj.time),1);
            }else{
                loadMoreData("0",1);
            }
        }
    };

    private AutoListView.OnLoadListener mLoadListener = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int position) {
            // With no rows there is no anchor time, so load-more ends at once and reports zero
            // results.
            if (mAdapter.getCount() > 0) {
                ClubCreditHistoryModel lastObj = (ClubCreditHistoryModel) mAdapter.getItem(mAdapter.getCount() - 1);
                loadMoreData(String.valueOf(lastObj.time), 0);
            } else {
                mHistoryList.onLoadComplete();
                mHistoryList.setResultSize(0);
            }
        }
    };

    /**
     * Builds the URL from user, club, anchor time, direction and type. Every call shares one
     * listener, so responses are told apart by the direction in the response, not by which call
     * sent them.
     */
    private void loadMoreData(String lastTime, int direction){
        String url = UrlConstant.getCreditOptRecord(userId,mClubId,lastTime,direction,mType);
        HttpTask mHttpTask = new HttpTask();
        mHttpTask.setUrl(url);
        mHttpTask.setListener(mResponseListter);
        DataFetcher.getInstance(this).getHttpRequest(mHttpTask);
    }

    private HttpResponseListener mResponseListter = new HttpResponseListener() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) throws JSONException {
            int status = response.optInt("status");
            ClubCreditModel obj = ClubCreditModel.parseClubCreditModel(getApplicationContext(),
                    response.optJSONObject("data"));
            // Missing data or a missing record list ends both the refresh and the load state,
            // because the listener does not know which one started the request.
            if (obj==null||obj.operatorList==null){
                mHistoryList.onLoadComplete();
                mHistoryList.onRefreshComplete();
                mHistoryList.setResultSize(0);
                if (mAdapter.getCount()==0){
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                return;
            }

            // Only status 0 merges rows; other statuses still update the empty view and close the
            // animation below.
            if (status == 0) {
                List<ClubCreditHistoryModel> list = mAdapter.getData();
                // With no rows yet, the page becomes the data as it is, whatever the direction.
                if (list == null||list.isEmpty()){
                    list = obj.operatorList;
                }else{
                    // Direction 0 appends to the end; any other direction inserts at the front.
                    // For example, rows [B, C] and a direction-1 page [A] become [A, B, C].
                    if (obj.direction==0){
                        list.addAll(obj.operatorList);
                    }else{
                        list.addAll(0,obj.operatorList);
                    }
                }
                mAdapter.setData(list);
            }

            if (mAdapter.getCount()==0){
                mEmptyView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.GONE);
            }
            if (obj.direction==0){
                mHistoryList.onLoadComplete();
            }else{
                mHistoryList.onRefreshComplete();
            }
            int size = obj.operatorList!=null?obj.operatorList.size():0;
            // Passes this page's row count, not the total number of rows, to the list view.
            mHistoryList.setResultSize(size);
        }

        @Override
        public void onFailure(int statusCode, Exception error) {
            mHistoryList.onLoadComplete();
            mHistoryList.onRefreshComplete();
            mHistoryList.setResultSize(0);
            if (mAdapter.getCount()==0){
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Row for one credit record: who it concerns, the new and previous values, the operator, and
     * the time of the operation.
     */
    public static class ViewHolder extends TypedAdapterItem<ClubCreditHistoryModel> {
        private ImageView                           imgAvatar;
        private TextView                            txtName;
        private TextView                            txtCurrent;
        private TextView                            txtHistory;
        private TextView                            txtOperator;
        private TextView                            txtOptTime;
        private WeakReference<ClubCreditOptRecordActivity> refActivity;

        ViewHolder(ClubCreditOptRecordActivity activity) {
            refActivity = new WeakReference<>(activity);
        }

        @Override
        public void onBind(ClubCreditHistoryModel obj) {
            final ClubCreditOptRecordActivity activity = refActivity.get();
            if (refActivity == null || activity == null) {
                return;
            }
            // Club-wide operations hide the avatar and show a fixed label instead of a member
            // name.
            if (obj.isClubOpt){
                imgAvatar.setVisibility(View.GONE);
                txtName.setText(activity.getString(R.string.label_credit_default_modify));
            }else{
                imgAvatar.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadRoundedImage(obj.avatar, R.drawable.ic_avatar_gold, imgAvatar);
                txtName.setText(obj.name);
            }
            txtCurrent.setText(obj.displayVal1);
            txtHistory.setText(obj.displayVal2);
            // The previous value is drawn struck through. setFlags replaces every paint flag with
            // just these two.
            txtHistory.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            txtOperator.setText(activity.getString(R.string.label_credit_operator_name, obj.operator));
            // The record time is in seconds and is multiplied by 1000 to get milliseconds before
            // formatting, e.g. 60 becomes 60000.
            String timeStr = BaseFucUtil.dateFormat(Long.valueOf(obj.time) * 1000L,"MM-dd HH:mm");
            txtOptTime.setText(timeStr);
        }

        @Override
        public View onCreateView(Context baseContext, LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.club_credit_opt_list_item, parent, false);
            imgAvatar = view.findViewById(R.id.img_avatar);
            txtName = view.findViewById(R.id.txt_name);
            txtCurrent = view.findViewById(R.id.txt_default_credit);
            txtHistory = view.findViewById(R.id.txt_histoyr_credit);
            txtOperator = view.findViewById(R.id.txt_operator);
            txtOptTime = view.findViewById(R.id.txt_opt_time);
            return view;
        }
    }
}
