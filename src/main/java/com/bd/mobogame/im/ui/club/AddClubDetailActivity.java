/*
 * Shows a club's details to a user and lets them ask to join it. onCreate reads the club id and
 * member limit from the launching intent, then initUi binds the views and initData fetches the
 * club detail. Its success callback parses the response, and initClubDetail fills in the header,
 * badge, texts and member grid. The join button opens ReqJoinDialog, whose OK callback sends the
 * typed message in an apply request and finishes the activity when the server answers status 0.
 * Tapping the creator row or a member cell opens IMContactsDetailActivity for that user id.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.adapter.ClubDetailMembersAdapter;
import com.bd.mobogame.im.ui.club.model.ClubDetailModel;
import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.widget.custom.ShowAllGridView;
import com.evsavel.starpoker.util.ThreadUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微群成员申请加群
 */
public class AddClubDetailActivity extends IMBaseActivity implements View.OnClickListener {

    private static final String TAG = "AddClubDetailActivity";
    private String mClubId;
    /**
     * Area id of the loaded club, copied from the club model in initClubDetail; it is empty until
     * the detail arrives.
     */
    private String mAreaId = "";
    /**
     * Member limit taken from the total_count extra, default 0. onClick compares the loaded member
     * count with it before opening the join dialog.
     */
    private int mLimitNum = 0;
    private View mBnAddClub;
    private TextView mTvClubLocation;
    private TextView mTvClubDes;
    /**
     * The join dialog currently shown, or null. It is set when the join button opens it and
     * cleared by both dialog callbacks after dismissing it.
     */
    private ReqJoinDialog mReqSendDialog;
    /**
     * Parsed detail response, null until initData succeeds, so the click handlers check it and its
     * clubModel before using them.
     */
    private ClubDetailModel mClubDetailModel;
    private ScrollView mScrollView;
    private View loadingView;
    private View emptyView;
    private ImageView mAvatar;
    /**
     * Number of members in the loaded list, set by setMembersGridView; 0 until the list arrives.
     */
    private int mSize;
    /**
     * True when the club model's official_club is 1; read by setClubFlag.
     */
    private boolean isOfficail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_add);
        // Both values come from the caller's intent, and mClubId is used to build both the detail
        // URL and the join URL.
        this.mClubId = getIntent().getStringExtra("club_id");
        this.mLimitNum = getIntent().getIntExtra("total_count", 0);
        initUi();
        // initUi must run first, because the HTTP callbacks write into the views it looks up.
        initData();
    }

    protected void initUi() {
        setTitle(R.string.title_club_detail);
        loadingView = findViewById(R.id.rl_loading_layout);
        emptyView = findViewById(R.id.rl_empty_layout);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mBnAddClub = findViewById(R.id.bn_add_club);
        mBnAddClub.setOnClickListener(this);

        mTvClubLocation = (TextView) findViewById(R.id.tv_club_area);
        mTvClubDes = (TextView) findViewById(R.id.tv_describle);
        findViewById(R.id.rl_club_creator).setOnClickListener(this);
        // The text avatar is hidden, so only the image avatar mAvatar is used on this screen.
        findViewById(R.id.tv_avatar).setVisibility(View.GONE);
    }

    private void initData() {
        // The request URL is built from the stored user id and this club's id. DataFetcher runs
        // the request and calls back the listener below.
        String url = UrlConstant.getClubDetail(IMPreference.getUserId(getApplicationContext()), mClubId);
        HttpTask httpTask = new HttpTask();
        httpTask.setUrl(url);
        httpTask.setListener(new HttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                // Status 0 means success: the data object is parsed and rendered before the
                // loading view is hidden. Any other status shows the empty view.
                if (response.optInt("status") == 0) {
                    mClubDetailModel = ClubDetailModel.parseClubDetailModel(getApplicationContext(), response.optJSONObject("data"));
                    initClubDetail(mClubDetailModel);
                    loadingView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Exception error) {
                // A failed request hides the loading indicator and shows the empty layout.
                dismissLoading();
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        DataFetcher.getInstance(this).getHttpRequest(httpTask);
    }

    private void setClubFlag() {
        // Official clubs show the official badge. The normal badge view is hidden in both
        // branches.
        if (isOfficail) {
            findViewById(R.id.club_avater_normal).setVisibility(View.GONE);
            findViewById(R.id.club_avater_official).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.club_avater_normal).setVisibility(View.GONE);
            findViewById(R.id.club_avater_official).setVisibility(View.GONE);
        }
    }

    private void initClubDetail(ClubDetailModel clubDetailModel) {

        // Without a parsed model nothing is filled in and the member grid is not built, so mSize
        // stays 0.
        if (clubDetailModel == null || clubDetailModel.clubModel == null) {
            Log.d(TAG, "initClubDetail : invaildate params");
            return;
        }

        mAreaId = clubDetailModel.clubModel.areaId;
        String showId = clubDetailModel.clubModel.showId;
        isOfficail = clubDetailModel.clubModel.official_club == 1;

        setClubFlag();
        if (!TextUtils.isEmpty(showId)) {
            TextView tvClubId = (TextView) findViewById(R.id.tv_club_id);
            // Only the part after the club_ prefix is displayed; for example, showId club_10234
            // appears as 10234.
            tvClubId.setText(showId.replace("club_", ""));
        }
        TextView tvClubName = (TextView) findViewById(R.id.tv_club_name);
        tvClubName.setText(String.valueOf(clubDetailModel.clubModel.clubName));

        TextView tvClubCreator = (TextView) findViewById(R.id.tv_club_creator);
        tvClubCreator.setText(String.valueOf(clubDetailModel.clubModel.creator));

        TextView tvMember = (TextView) findViewById(R.id.tv_club_member);
        // Shown as online over total; for example, 12 online out of 50 gives 12/50.
        tvMember.setText(String.valueOf(clubDetailModel.clubModel.onlineCount + "/" + clubDetailModel.clubModel.totalCount));

        if (!TextUtils.isEmpty(clubDetailModel.clubModel.remark)) {
            mTvClubDes.setText(String.valueOf(clubDetailModel.clubModel.remark));
        }
        // 设置位置
        mTvClubLocation.setText(clubDetailModel.clubModel.location);
        // Image loading is skipped for an empty or -1 header, which leaves the layout's default
        // image. Any other header is treated as a path and appended to the image base URL.
        if (!TextUtils.isEmpty(clubDetailModel.clubModel.header) && !clubDetailModel.clubModel.header.equals("-1")) {
            ImageLoaderUtil.loadRoundedImage(UrlConstant.IMGAE_BASE_URL + clubDetailModel.clubModel.header,
                    R.drawable.ic_avatar_gold, mAvatar);
        }

        // The join button is made visible only for club type 3. For any other type it keeps the
        // visibility set in the layout.
        if (clubDetailModel.clubModel.type == 3) {
            mBnAddClub.setVisibility(View.VISIBLE);
        }
        // The member grid is built last, and it also records mSize for the join-limit check.
        setMembersGridView(clubDetailModel.clubMemberList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_add_club) {

            // The join request is refused on the device once the loaded member count reaches the
            // limit passed in total_count. For example, 50 members with a limit of 50 shows the
            // limit toast and opens no dialog.
            if (mSize >= mLimitNum) {
                ToastUtil.show(this.getApplicationContext(),
                        R.string.toast_club_count_limit, Toast.LENGTH_LONG);
                return;
            }

            // Fallback dialog title, used when the detail has not loaded.
            String clubName = getString(R.string.title_join_club);
            if (this.mClubDetailModel != null && mClubDetailModel.clubModel != null) {
                clubName = this.mClubDetailModel.clubModel.clubName;
            }

            mReqSendDialog = new ReqJoinDialog(AddClubDetailActivity.this, R.style.style_dialog_dim, clubName, new IDialogBnCallback() {
                @Override
                public void onOk() {
                    // The text must be read before the dialog is dismissed and the field is
                    // nulled. The dialog stores the trimmed text just before it calls onOk.
                    String result = mReqSendDialog.getResult();
                    mReqSendDialog.dismiss();
                    mReqSendDialog = null;
                    String userId = IMPreference.getUserId(getApplicationContext());

                    String url = "";
                    try {
                        // If applyJoinClub throws UnsupportedEncodingException, the stack trace is
                        // printed and no request is sent, and the user sees no message.
                        url = UrlConstant.applyJoinClub(userId, mClubId, result);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }
                    showLoading();
                    HttpTask httpTask = new HttpTask();
                    httpTask.setUrl(url);
                    httpTask.setListener(new HttpResponseListener() {

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                            dismissLoading();
                            // Status 0 is a success and closes this screen. Status 3 shows the
                            // txt_club_add_max_rang message, and any other status shows the
                            // generic failure toast and keeps the screen open.
                            int status = response.optInt("status");
                            if (status == 0) {
                                ToastUtil.show(getApplicationContext(), R.string.send_success, Toast.LENGTH_LONG);
                                finish();
                            } else if (status == 3){
                                ToastUtil.show(getApplicationContext(), R.string.txt_club_add_max_rang, Toast.LENGTH_LONG);
                            } else {
                                ToastUtil.show(getApplicationContext(), R.string.send_failure, Toast.LENGTH_LONG);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Exception error) {
                            dismissLoading();
                            ToastUtil.show(getApplicationContext(), R.string.send_failure, Toast.LENGTH_LONG);
                        }
                    });
                    DataFetcher.getInstance(AddClubDetailActivity.this).getHttpRequest(httpTask);
                }

                @Override
                public void onCancel() {
                    // Cancel only dismisses and drops the dialog; nothing is sent.
                    mReqSendDialog.dismiss();
                    mReqSendDialog = null;
                }
            });
            mReqSendDialog.show();
        } else if (v.getId() == R.id.rl_club_creator) {
            // This does nothing until the detail has loaded. The creator id is turned into a
            // string so it can be looked up among the cached contacts.
            if (mClubDetailModel != null && mClubDetailModel.clubModel != null) {
                String creatorId = String.valueOf(mClubDetailModel.clubModel.creator_id);
                ContactsModel contactModel = ContactsManager.getInstance(getApplicationContext()).getContactById(creatorId);
                Intent intent = new Intent(AddClubDetailActivity.this, IMContactsDetailActivity.class);
                if (contactModel != null) {
                    // The cached contact is attached only when it is found, but the uid extra is
                    // set in both cases.
                    intent.putExtra("ext_contacts_model", contactModel);
                }
                intent.putExtra("ext_contacts_uid", creatorId);
                this.startActivity(intent);
            }
        }
    }

    private void setMembersGridView(List<ClubMember> clubMemberList) {
        // A null list leaves the grid empty and mSize unchanged.
        if (clubMemberList == null) {
            return;
        }

        mSize = clubMemberList.size();
        ClubDetailMembersAdapter adapter = new ClubDetailMembersAdapter(this);
        ShowAllGridView gridView = (ShowAllGridView) findViewById(R.id.grid_members);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter.setList(clubMemberList);
        gridView.setAdapter(adapter);
        // After the adapter is set, a scroll back to the top of the ScrollView is scheduled
        // through ThreadUtil.ui with a delay argument of 20.
        ThreadUtil.ui(new Runnable() {

            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 20L);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // When the network is unavailable, a member tap only shows a toast.
                if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.show(getApplicationContext(), R.string.network_canot_work,
                            Toast.LENGTH_LONG);
                    return;
                }

                ClubMember clubMember = (ClubMember) adapterView.getAdapter().getItem(position);
                // Only cells with viewType 0 open a contact; cells of any other view type ignore
                // the tap.
                if (clubMember.viewType == 0) {
                    String memberId = String.valueOf(clubMember.id);
                    ContactsModel contactModel = ContactsManager.getInstance(getApplicationContext()).getContactById(memberId);
                    Intent intent = new Intent(AddClubDetailActivity.this, IMContactsDetailActivity.class);
                    if (contactModel != null) {
                        intent.putExtra("ext_contacts_model", contactModel);
                    }
                    intent.putExtra("ext_contacts_uid", memberId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Callback from ReqJoinDialog to the activity. onOk follows the positive button after the text
     * is stored, and onCancel follows the negative button.
     */
    interface IDialogBnCallback {
        public void onOk();

        public void onCancel();
    }

    /**
     * Dialog that shows the club name and an edit box for the join message. It never dismisses
     * itself; the callback has to do that.
     */
    static class ReqJoinDialog extends Dialog implements android.view.View.OnClickListener {
        private String clubName;
        private IDialogBnCallback callback;
        private TextView tvClubName;
        private EditText editText;
        /**
         * Trimmed edit-box text, set only when the positive button is pressed and null before
         * that.
         */
        public String result;

        private void setResult(String result) {
            this.result = result;
        }

        public String getResult() {
            return this.result;
        }

        public ReqJoinDialog(Context context, int theme, String clubName, IDialogBnCallback callback) {
            super(context, theme);
            this.clubName = clubName;
            this.callback = callback;
        }

        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // The no-title feature is requested before setContentView, as Android requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_send_club_join_req);
            tvClubName = (TextView) findViewById(R.id.tv_club_name);
            tvClubName.setText(this.clubName);
            editText = (EditText) findViewById(R.id.et_club_brief);
            findViewById(R.id.btn_negative).setOnClickListener(this);
            findViewById(R.id.btn_positive).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_negative) {
                callback.onCancel();
            } else if (view.getId() == R.id.btn_positive) {
                // The text is stored before onOk so that the callback can read it through
                // getResult.
                this.setResult(editText.getText().toString().trim());
                callback.onOk();
            }
        }
    }
}
