/*
 * Shows a club's credit setting and the credit of each member, fetched from the server for the
 * club id passed in the intent. loadData stores the club's credit status and value, fills the
 * list, and re-applies any search text. The text watcher filters the cached member list by name.
 * Tapping a member, the club credit value or the right button opens another screen. A RESULT_OK
 * from any of the three request codes triggers a reload, so the list shows the changes made there.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.api.IMApi;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.model.ClubCreditDetailModel;
import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubCreditActivity extends IMBaseActivity implements View.OnClickListener {
    private EditText            mEtSeatchInput;
    /**
     * Keyboard state: set on a tap of the search field, cleared when the list is touched or the
     * activity stops.
     */
    private boolean             mSoftInputVisible = false;
    private TypedAdapter<ClubMember> mAdapter;
    private String              mClubId;
    /**
     * Full, unfiltered member list from the last successful load. The text watcher filters from
     * it, so nothing is filtered while it is null or empty.
     */
    private List<ClubMember>             mMemberList;
    /**
     * Club credit status from the server. 0 is shown as unlimited; any other value shows
     * mCurrentCredit in the header.
     */
    private int                 mCreditStatus = 0;
    private int                 mCurrentCredit = 0;
    /**
     * Request codes for startActivityForResult. Each of them, returning RESULT_OK, makes
     * onActivityResult call loadData.
     */
    private static final int    REQUEST_MEMBER_CREDIT_SET = 1;
    private static final int    REQUEST_CLUB_CREDIT_SET = 2;
    private static final int    REQUEST_CLUB_CREDIT_SETTLE = 3;

    private TextWatcher mTxtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Keeps members whose userName contains the whole typed text as a case-sensitive
        // substring, e.g. "an" keeps "Dan" but not "Anna". Empty text restores the full list.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mMemberList!=null&&!mMemberList.isEmpty()){
                if (s!= null&&!s.toString().isEmpty()){
                    List<ClubMember> users = new ArrayList<>();
                    for(ClubMember u : mMemberList){
                        if(u.userName.contains(s)){
                            users.add(u);
                        }
                    }
                    // The matches go into a new list, so mMemberList itself is never trimmed and a
                    // shorter query can widen the results again.
                    mAdapter.setData(users);
                }else{
                    mAdapter.setData(mMemberList);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mClubId = intent.getStringExtra("club_id");
        }

        // Without a club id there is nothing to request, so the screen closes before any layout is
        // inflated.
        if(TextUtils.isEmpty(mClubId)){
            finish();
            return;
        }
        setContentView(R.layout.activity_club_credit);
        mEtSeatchInput = findViewById(R.id.et_keyword);
        mEtSeatchInput.addTextChangedListener(mTxtWatcher);
        mEtSeatchInput.setOnClickListener(this);

        ListView mListView = findViewById(R.id.list_view);

        // Every row is rendered by a ViewHolder that holds this activity only weakly.
        mAdapter = new TypedAdapter<>(this, 1, null,
                new TypedAdapter.RenderCallback<ClubMember>() {
                    @Override
                    public TypedAdapterItem createItem(ClubMember obj) {
                        return new ViewHolder(ClubCreditActivity.this);
                    }
                });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mListener);
        // Touching the list hides the keyboard. Returning false lets the list still scroll and
        // deliver item clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSeatchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mSoftInputVisible = false;
                }
                return false;
            }
        });

        setTitle(R.string.label_club_credit);
        setRightBtn(R.string.label_credit_operator_record);
        findViewById(R.id.img_help).setOnClickListener(this);
        findViewById(R.id.tv_club_credit).setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        // Runs last because the response handler writes to tv_club_credit, the adapter and the
        // search field, which must exist by then.
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changed nothing, so no reload is done.
        if(resultCode!=RESULT_OK)
            return;
        if (requestCode == REQUEST_MEMBER_CREDIT_SET||requestCode == REQUEST_CLUB_CREDIT_SET||requestCode == REQUEST_CLUB_CREDIT_SETTLE){
            loadData();
        }
    }

    /**
     * Requests the credit detail for the stored user and this club, and returns at once if no user
     * id is stored. Only a status of 0 with a parsable model updates the fields, header and list.
     * Other responses just dismiss the loading indicator.
     */
    private void loadData(){
        String userId = IMPreference.getUserId(ClubCreditActivity.this);
        if (TextUtils.isEmpty(userId)) return;
        String url = UrlConstant.clubCreditDetail(userId,mClubId);

        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                dismissLoading();
                int status = response.optInt("status");
                if (status == 0) {
                    JSONObject optJSON = response.optJSONObject("data");
                    ClubCreditDetailModel obj = ClubCreditDetailModel.parseClubCreditDetailModel(optJSON);
                    // A null model leaves the previous values and rows in place.
                    if (obj==null) {return;}
                    mCreditStatus = obj.status;
                    mCurrentCredit = obj.creditValue;
                    if (mCreditStatus==0){
                        ((TextView)findViewById(R.id.tv_club_credit)).setText(getString(R.string.txt_credit_unlimit));
                    }else{
                        ((TextView)findViewById(R.id.tv_club_credit)).setText(String.valueOf(mCurrentCredit));
                    }

                    // A null member list keeps the adapter's current rows, but mMemberList is
                    // still set to null below, which turns filtering off until a later load.
                    if (obj.clubMemberList!= null){
                        mAdapter.setData(obj.clubMemberList,true);
                    }
                    mMemberList = obj.clubMemberList;
                    // Re-runs the filter so an active search stays applied to the fresh data
                    // instead of showing every member.
                    if (!TextUtils.isEmpty(mEtSeatchInput.getText())){
                        mTxtWatcher.onTextChanged(mEtSeatchInput.getText(), 0, 0, 0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, final Exception error) {
                error.printStackTrace();
                dismissLoading();
            }
        });
        DataFetcher.getInstance(getApplicationContext()).getHttpRequest(task);
    }

    /**
     * Members with a pending settle request go to the settle-permit screen; every other member
     * goes to the member credit editor with that member's fields as extras. Both return through
     * onActivityResult and trigger a reload.
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The position is looked up in the adapter, which holds the filtered list while a
            // search is active, so it matches the row that was tapped.
            final ClubMember tmp = (ClubMember) mAdapter.getItem(position);
            if (tmp == null) {
                return;
            }
            if (tmp.hasPendingSettleCreditRequest){
                startActivityForResult(ClubPermitCreditSettleActivity.createIntent(ClubCreditActivity.this,mClubId,
                        tmp.id,tmp.userName,tmp.avatar,tmp.currentCredit, tmp.initialCredit),REQUEST_CLUB_CREDIT_SETTLE);
            }else{
                Intent intent = new Intent(ClubCreditActivity.this
                        ,ClubMemberCreditSetActivity.class);
                intent.putExtra("club_id", mClubId);
                intent.putExtra("user_avatar", tmp.avatar);
                intent.putExtra("fund_member", tmp.coin);
                intent.putExtra("user_name", tmp.userName);
                intent.putExtra("user_id", tmp.id);
                intent.putExtra("credit_status", tmp.status);
                intent.putExtra("init_credit", tmp.initialCredit);
                intent.putExtra("current_credit", tmp.currentCredit);
                intent.putExtra("model_type", tmp.creditType);
                intent.putExtra("club_Contribution", tmp.contribution);
                startActivityForResult(intent, REQUEST_MEMBER_CREDIT_SET);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id== R.id.tv_club_credit){
            // The club-wide setting screen receives the current status and value to start from.
            Intent intent = new Intent(this, ClubCreditSetActivity.class);
            intent.putExtra("club_id", mClubId);
            intent.putExtra("credit_status", mCreditStatus);
            intent.putExtra("current_credit", mCurrentCredit);
            startActivityForResult(intent, REQUEST_CLUB_CREDIT_SET);
        }else if (id== R.id.right_btn){
            // Started without a result, so returning from the record screen does not reload this
            // one.
            Intent intent = new Intent(this, ClubCreditOptRecordActivity.class);
            intent.putExtra("club_id", mClubId);
            intent.putExtra("credit_status", mCreditStatus);
            intent.putExtra("current_credit", mCurrentCredit);
            startActivity(intent);
        }else if (id== R.id.img_help){
            // The help page opens in a web view activity resolved by class name at run time. If
            // that class cannot be found, the exception is printed and nothing opens.
            try {
                Intent intent = new Intent(this, Class.forName("com.evsavel.starpoker.commonview.WebViewActivity"));
                // The language parameter is "cn" for locale country CN or TW and "en" for every
                // other country.
                intent.putExtra("url", IMApi.BASE_URL + "/credit/credit_help.html?&lan=" + ((getResources().getConfiguration().locale.getCountry().equals("CN")||
                        getResources().getConfiguration().locale.getCountry().equals("TW")) ? "cn" : "en"));
                intent.putExtra("title", getString(R.string.label_club_credit));
                intent.putExtra("cacheMode", 0);
                intent.putExtra("param", 0);
                startActivity(intent);
            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }
        }else if (id== R.id.et_keyword){
            // Only the first tap after the keyboard was hidden sets the flag; later taps return
            // early.
            if(mSoftInputVisible) {
                return;
            }
            mSoftInputVisible = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The keyboard is gone once the activity is stopped, so the flag is reset to match.
        mSoftInputVisible = false;
    }

    /**
     * Row for one member: avatar, name, initial and current credit, contribution, and a marker for
     * a pending settle request.
     */
    public static class ViewHolder extends TypedAdapterItem<ClubMember> {
        private ImageView                       imgAvatar;
        private TextView                        txtName;
        private TextView                        txtDefault;
        private TextView                        txtCurrent;
        private TextView                        txtContribution;
        private View                            vHasPendingRequest;

        /**
         * Because the reference is weak, the row does not keep the activity from being collected;
         * onBind skips all work once the activity is gone.
         */
        private WeakReference<ClubCreditActivity> refActivity;

        ViewHolder(ClubCreditActivity activity) {
            refActivity = new WeakReference<>(activity);
        }

        @Override
        public void onBind(ClubMember obj) {
            final ClubCreditActivity activity = refActivity.get();
            if (refActivity == null || activity == null) {
                return;
            }

            ImageLoaderUtil.loadRoundedImage(obj.avatar, R.drawable.ic_avatar_gold, imgAvatar);
            txtName.setText(obj.userName);
            // Status 0 shows unlimited for both values. Otherwise creditType picks the label pair:
            // 0, 1, or any other value for the third pair. For example, creditType 1 with
            // initialCredit 500 shows the today_start_limit label followed by ":500".
            if (obj.status== 0){
                txtDefault.setText(activity.getString(R.string.txt_credit_unlimit));
                txtCurrent.setText(activity.getString(R.string.txt_credit_unlimit));
            }else{
                if ( obj.creditType== 0 ){
                    txtDefault.setText(mContext.getString(R.string.default_start_limit) + ":" + obj.initialCredit);
                    txtCurrent.setText(mContext.getString(R.string.current_default_start_limit) + ":" + obj.currentCredit);
                }else if (obj.creditType == 1){
                    txtDefault.setText(mContext.getString(R.string.today_start_limit) + ":" + obj.initialCredit);
                    txtCurrent.setText(mContext.getString(R.string.current_today_start_limit) + ":" + obj.currentCredit);
                }else{
                    txtDefault.setText(mContext.getString(R.string.everyday_start_limit) + ":" + obj.initialCredit);
                    txtCurrent.setText(mContext.getString(R.string.current_everyday_start_limit) + ":" + obj.currentCredit);
                }
            }
            txtContribution.setText(mContext.getString(R.string.contribution)+":"+obj.contribution);
            // GONE rather than INVISIBLE, so a row without a pending request takes no space for
            // the marker.
            vHasPendingRequest.setVisibility(obj.hasPendingSettleCreditRequest?View.VISIBLE:View.GONE);
        }

        @Override
        public View onCreateView(Context baseContext, LayoutInflater inflater, ViewGroup parent) {
            // The child views are looked up once here and reused by every later onBind of this
            // holder.
            View view = inflater.inflate(R.layout.club_credit_list_item, parent, false);
            imgAvatar = view.findViewById(R.id.img_avatar);
            txtName = view.findViewById(R.id.txt_name);
            txtDefault = view.findViewById(R.id.txt_default_credit);
            txtCurrent = view.findViewById(R.id.txt_current_credit);
            txtContribution = view.findViewById(R.id.txt_contribution);
            vHasPendingRequest = view.findViewById(R.id.tv_club_status);
            return view;
        }
    }
}
