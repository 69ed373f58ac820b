/*
 * Lists a club's members with their coin balances so that one can be picked for a fund operation
 * on ClubFundIssueActivity. onCreate reads the club id, the club's remaining fund and an operation
 * type from the launching intent, then calls loadData, which posts the member-list request. A
 * successful response fills both mMemberList and the adapter. The search box's TextWatcher filters
 * that cached list locally, so filtering does nothing until a load has succeeded. Picking a member
 * forwards this screen's extras plus the member's details, and an OK result from that screen is
 * passed back up while this one closes.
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
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配金币
 */
public class FundAssignSwitchActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * ClubFundIssueActivity.
     */
    private static final int REQUEST_FUND_ISSUE = 0x01;
    private EditText mEtSeatchInput;
    private TypedAdapter<ClubMember> mAdapter;
    /**
     * Full unfiltered list from the last successful load; the search filter always starts from
     * this list, never from what the adapter currently shows.
     */
    private List<ClubMember> mMemberList;
    private String mClubId;
    /**
     * Remaining club fund from the "fund_rest" extra, 0 when that extra is absent; it is shown in
     * the header and forwarded unchanged to the issue screen.
     */
    private int mBaseRest = 0;
    /**
     * Set on the first tap of the search box, and cleared when the list is touched or the activity
     * stops.
     */
    private boolean mSoftInputVisible = false;
    private String fundOperationType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mClubId = intent.getStringExtra("club_id");
            mBaseRest = intent.getIntExtra("fund_rest", 0);
            fundOperationType = intent.getStringExtra("EXTRA_CLUB_FOUN_OPERATION_TYPE");
        }
        // Without a club id nothing can be loaded, so the screen closes before any layout is
        // inflated; the early return keeps the rest of onCreate from looking up views that were
        // never set.
        if (TextUtils.isEmpty(mClubId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_fund_assgin_switch);
        ((TextView) findViewById(R.id.tv_club_fund)).setText(String.valueOf(mBaseRest));
        mEtSeatchInput = (EditText) findViewById(R.id.et_keyword);
        mEtSeatchInput.addTextChangedListener(mTxtWatcher);
        mEtSeatchInput.setOnClickListener(this);
        ListView lvMembers = (ListView) findViewById(R.id.list_member);
        mAdapter = new TypedAdapter<>(this, 0x01, null, new TypedAdapter.RenderCallback<ClubMember>() {
            @Override
            public TypedAdapterItem createItem(ClubMember object) {
                return new ViewHolder(FundAssignSwitchActivity.this);
            }
        });
        lvMembers.setAdapter(mAdapter);
        lvMembers.setOnItemClickListener(mListener);
        lvMembers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard as soon as a finger goes down on the list; returning false
                // leaves the event unconsumed, so scrolling and item clicks still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSeatchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mSoftInputVisible = false;
                }
                return false;
            }
        });
        setTitle(getString(R.string.club_gold_member));
        loadData(mClubId);
    }

    private void loadData(String clubId) {
        String uId = IMPreference.getUserId(FundAssignSwitchActivity.this);
        // With no stored user id no request is sent, the loading indicator is never shown, and the
        // list stays empty.
        if (TextUtils.isEmpty(uId)) {
            return;
        }
        String url = UrlConstant.getClubMemberList();
        JSONObject obj = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were put.
        try {
            obj.put("uid", uId);
            obj.put("gid", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(obj);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                // Only status 0 replaces the list; any other status keeps the previous data, but
                // the loading indicator is dismissed in every case.
                if (response.optInt("status") == 0) {
                    JSONArray memberListArray = response.optJSONArray("data");
                    List<ClubMember> memberList = ClubMember.parseClubList(memberListArray);
                    mMemberList = memberList;
                    mAdapter.setData(memberList, true);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Exception error) {
                error.printStackTrace();
                dismissLoading();
            }
        });
        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }

    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null item ignores the tap; otherwise the member's avatar, name, id and coin
            // balance are sent along with the club id, fund rest and operation type this screen
            // received.
            ClubMember bean = (ClubMember) mAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            Intent intent = new Intent(FundAssignSwitchActivity.this, ClubFundIssueActivity.class);
            intent.putExtra("club_id", mClubId);
            intent.putExtra("user_avatar", bean.avatar);
            intent.putExtra("user_name", bean.userName);
            intent.putExtra("user_id", bean.id);
            intent.putExtra("fund_member", bean.coin);
            intent.putExtra("fund_rest", mBaseRest);
            intent.putExtra("EXTRA_CLUB_FOUN_OPERATION_TYPE", fundOperationType);
            startActivityForResult(intent, REQUEST_FUND_ISSUE);
        }
    };

    /**
     * Closes this screen with RESULT_OK once the fund issue screen reports success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FUND_ISSUE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private TextWatcher mTxtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Before the first successful load there is nothing to filter, so text changes are
            // ignored.
            if (mMemberList == null || mMemberList.isEmpty()) {
                return;
            }
            // Clearing the box restores the full cached list.
            if (s == null || s.toString().isEmpty()) {
                mAdapter.setData(mMemberList);
                return;
            }
            List<ClubMember> tmpList = new ArrayList<>();
            for (ClubMember bm : mMemberList) {
                // Case-sensitive substring match on the user name: typing "an" keeps "Dan" but
                // drops "Anna".
                if (bm.userName.contains(s)) {
                    tmpList.add(bm);
                }
            }
            mAdapter.setData(tmpList);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static class ViewHolder extends TypedAdapterItem<ClubMember> {
        private ImageView imgAvatar;
        private TextView txtName, txtBalance;

        /**
         * Held weakly so that list rows do not keep a finished activity alive; onBind skips
         * binding once the activity has been collected.
         */
        private WeakReference<FundAssignSwitchActivity> refActivity;

        ViewHolder(FundAssignSwitchActivity activity) {
            this.refActivity = new WeakReference<FundAssignSwitchActivity>(activity);
        }

        @Override
        public void onBind(ClubMember data) {
            FundAssignSwitchActivity activity = refActivity.get();
            if (refActivity == null || activity == null) {
                return;
            }
            ImageLoaderUtil.loadRoundedImage(data.avatar, R.drawable.ic_avatar_gold, imgAvatar);
            txtName.setText(data.userName);
            // Shows the member's coin count as a plain decimal number.
            txtBalance.setText(Integer.valueOf(data.coin).toString());

        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.group_all_member_item, parent, false);
            imgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtBalance = (TextView) view.findViewById(R.id.tv_balance);
            // Makes the balance row of the shared member-item layout visible, so that each row
            // shows the member's coin balance.
            view.findViewById(R.id.ll_balance).setVisibility(View.VISIBLE);
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search box is registered for clicks here; the first tap sets the flag, and
        // later taps return early while it stays set.
        if (v.getId() == R.id.et_keyword) {
            if (mSoftInputVisible) {
                return;
            }
            mSoftInputVisible = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the flag so that the next tap after returning counts as a first tap again.
        mSoftInputVisible = false;
    }
}
