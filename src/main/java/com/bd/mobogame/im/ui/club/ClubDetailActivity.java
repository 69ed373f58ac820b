/*
 * Shows one club's details and lets the user act on it according to the role type the server
 * reports for them. Each onResume fires two requests in parallel: the club detail, whose first
 * valid response picks and inflates one of three layouts through initUi and then fills the text
 * fields, and the member list, which rebuilds the avatar grid through setMembersGridView. Row and
 * grid taps open other screens, mostly for a result, and onActivityResult applies what they
 * return. Quitting, dissolving, the create switch and the avatar upload post to the server
 * directly, and ClubManager is told about leaves, dissolves, new avatars and nickname changes
 * through a listener registered in onCreate and removed in onDestroy.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UploadHead;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.ClubBaseActivity;
import com.bd.mobogame.im.ui.club.adapter.ClubDetailMembersAdapter;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.club.model.ClubDetailModel;
import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.ui.contacts.IMAddContactsToGroupActivity;
import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import com.bd.mobogame.im.ui.contacts.IMRemoveContactsFromGroupActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.Callback3;
import com.bd.mobogame.im.utils.ClubData;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role values drive almost every branch: 1 and 4 get their own editable layouts, the add and
 * remove grid cells and the tribe and jackpot rows, while any other value, including the default
 * 2, gets the plain member layout.
 */
public class ClubDetailActivity extends ClubBaseActivity implements View.OnClickListener{

    private static final String TAG = "ClubDetailActivity";
    /**
     * Request codes for startActivityForResult that onActivityResult matches on; several are also
     * switch case labels there, so they must stay distinct from each other and from the literal 12
     * handled in that switch.
     */
    public static final int REQUEST_CODE_ADD_MEMBERS_TO_CLUB = 101;
    public static final int REQUEST_CODE_REMOVE_MEMBERS_FROM_CLUB = 102;
    public static final int REQUEST_CODE_EDIT_CLUB_NAME = 103;
    public static final int REQUEST_CODE_EDIT_CLUB_DESC = 104;
    public static final int REQUEST_CODE_CLUB_MEMBERS = 105;
    public static final int REQUEST_CODE_CLUB_APPLY_FUND = 106;
    public static final int REQUEST_CODE_CLUB_RAISE_LIMIT = 107;
    public static final int REQUEST_CODE_CLUB_SETTLE_CREDIT = 108;

    /**
     * Returned by the tribe group screen, whose result carries the new tribe count under
     * RESPONSE_DATA.
     */
    public static final int REQUEST_CODE_TRIBE_GROUP = 109;

    /**
     * Same text as the extra key goToTribeGroupView writes literally, which is true only for role
     * 1.
     */
    public static final String TYPE_IS_CREATER = "TYPE_IS_CREATER";
    /**
     * Extras key under which the tribe group result holds an int count; 0 is used when it is
     * missing.
     */
    public static final String RESPONSE_DATA = "FLAT_UPDATE_TRIBE";

    private TextView mTvClubLocation;
    private TextView mTribeCountTextView;
    private TextView mTvClubName;
    private TextView mTvClubDes;

    private String mClubId;
    private String mClubShowId;
    /**
     * Role type from the server; it stays 2 until the first detail response, so a member list that
     * arrives earlier is laid out with plain member limits and no button cells.
     */
    private int mModelType = 2;
    private ToggleButton mCreateSwitch;

    private ClubDetailMembersAdapter mAdapter;
    /**
     * Guards initUi so the role layout is inflated and added to the container only once, even
     * though every onResume reloads the detail.
     */
    private boolean mUiInited = false;
    /**
     * Decides which settle-credit screen a tap opens; replaced by each detail response and set to
     * true when a settle request returns RESULT_OK.
     */
    private boolean mHasPendingSettleCreditReq = false;
    private LinearLayout ll_club_record_detail;
    /**
     * Both are passed to the add member screen; mTotalNum is also the right side of the member
     * count text.
     */
    private int mIdou = 0;
    private int mTotalNum = 0;
    /**
     * Last parsed detail; initUi and both jackpot rows read model.clubModel, so they depend on a
     * detail response having been stored first.
     */
    private ClubDetailModel model;
    private View emptyView;
    /**
     * Seeded from the club_flag extra and replaced by the server's official_club value; only
     * setClubFlag reads it.
     */
    private boolean isOfficail = false;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Without an intent there is no club id to load, so the screen closes before any layout is
        // set.
        if (intent == null) {
            finish();
            return ;
        }
        // No loading starts here; onResume runs after onCreate and calls loadClubDetail with this
        // id.
        mClubId = intent.getStringExtra("club_id");
        isOfficail = intent.getBooleanExtra("club_flag", false);
        setContentView(R.layout.activity_club_detail);
        emptyView = findViewById(R.id.rl_empty_layout);
        loadingView = findViewById(R.id.rl_loading_layout);
        mAdapter = new ClubDetailMembersAdapter(this);
        setTitle(R.string.title_club_detail);

        // Paired with the unregister in onDestroy so the manager stops calling a callback that
        // touches this activity's adapter once it is destroyed.
        ClubManager.getInstance(this).registerChangedListener(mClubChangedCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClubManager.getInstance(this).unRegisterChangedListener(mClubChangedCallback);
    }

    /**
     * Runs from initClubDetail after mModelType and model are set: inflates the layout for the
     * role, inserts it, then wires the click listeners that role's layout is expected to hold; a
     * findViewById returning null for any of them would throw.
     */
    @Override
    protected void initUi() {
        LayoutInflater inflater = LayoutInflater.from(this);

        ViewGroup container = (ViewGroup) this.findViewById(R.id.fragment_container);
        View fragmentView;
        // Roles 1 and 4 each have their own layout; any other role gets the member layout.
        if( mModelType == 1) {
            fragmentView = inflater.inflate(R.layout.fragment_club_detail_ower, null)
                    .findViewById(R.id.sv_club_content);
        } else if(mModelType == 4) {
            fragmentView = inflater.inflate(R.layout.fragment_club_detail_manager, null)
                    .findViewById(R.id.sv_club_content);
        } else {
            fragmentView = inflater.inflate(R.layout.fragment_club_detail, null)
                    .findViewById(R.id.sv_club_content);
        }

        // Inserted at index 1, so the container must already hold at least one child or addView
        // throws.
        container.addView(fragmentView, 1);
        super.initUi();
        // Both jackpot rows start hidden and are shown below only for roles 1 and 4; the tribe row
        // also needs a non-zero tribeId.
        if(findViewById(R.id.rl_club_jock_pot) != null) {
            findViewById(R.id.rl_club_jock_pot).setVisibility(View.GONE);
        }
        if(findViewById(R.id.rl_tribe_jock_pot) != null) {
            findViewById(R.id.rl_tribe_jock_pot).setVisibility(View.GONE);
        }
        ll_club_record_detail = (LinearLayout) fragmentView.findViewById(R.id.ll_club_record_detail);
        ll_club_record_detail.setVisibility(View.VISIBLE);
        ll_club_record_detail.setOnClickListener(this);

        if (findViewById(R.id.rl_club_jock_pot) != null) {
            if (mModelType == 4 || mModelType == 1) {
                findViewById(R.id.rl_club_jock_pot).setVisibility(View.VISIBLE);
            }
        }
        // model.clubModel.tribeId is read here, which is why initUi must only run after
        // initClubDetail has stored model.
        if (findViewById(R.id.rl_club_jock_pot) != null) {
            if (mModelType == 4 || mModelType == 1) {
                if (model.clubModel.tribeId != 0) {
                    findViewById(R.id.rl_tribe_jock_pot).setVisibility(View.VISIBLE);
                }
            }
        }
        mTvClubLocation = (TextView) this.findViewById(R.id.tv_club_area);
        mTvClubName = (TextView) this.findViewById(R.id.tv_club_name);
        mTvClubDes = (TextView) this.findViewById(R.id.tv_describle);

        // Only role 1 wires dissolve and the create switch; role 4 gets quit and the same edit
        // rows; other roles get quit, the hidden fund and settle request rows and the tribe row.
        if (mModelType == 1) {
            findViewById(R.id.bn_dissolve_club).setOnClickListener(this);
            findViewById(R.id.layout_club_name).setOnClickListener(this);
            findViewById(R.id.layout_club_describle).setOnClickListener(this);
            findViewById(R.id.rl_club_fund).setOnClickListener(this);
            findViewById(R.id.rl_club_credit).setOnClickListener(this);
            findViewById(R.id.rl_club_add_member).setOnClickListener(this);
            findViewById(R.id.rl_club_tribe).setOnClickListener(this);
            findViewById(R.id.rl_club_jock_pot).setOnClickListener(this);
            findViewById(R.id.rl_tribe_jock_pot).setOnClickListener(this);
            mCreateSwitch = (ToggleButton) findViewById(R.id.tb_create_switch);
            mCreateSwitch.setOnClickListener(this);
        } else if (mModelType == 4) {
            findViewById(R.id.bn_quit_club).setOnClickListener(this);
            findViewById(R.id.layout_club_name).setOnClickListener(this);
            findViewById(R.id.layout_club_describle).setOnClickListener(this);
            findViewById(R.id.rl_club_fund).setOnClickListener(this);
            findViewById(R.id.rl_club_credit).setOnClickListener(this);
            findViewById(R.id.rl_club_add_member).setOnClickListener(this);
            findViewById(R.id.rl_club_tribe).setOnClickListener(this);
            findViewById(R.id.rl_club_jock_pot).setOnClickListener(this);
            findViewById(R.id.rl_tribe_jock_pot).setOnClickListener(this);
        } else {
            findViewById(R.id.bn_quit_club).setOnClickListener(this);
            findViewById(R.id.rl_club_fund_req).setOnClickListener(this);
            findViewById(R.id.rl_club_fund_req).setVisibility(View.GONE);
            findViewById(R.id.rl_club_settle_credit_req).setOnClickListener(this);
            findViewById(R.id.rl_club_settle_credit_req).setVisibility(View.GONE);
            findViewById(R.id.rl_club_tribe).setOnClickListener(this);
        }

        findViewById(R.id.rl_club_members).setOnClickListener(this);
        mTribeCountTextView = (TextView) this.findViewById(R.id.tv_club_tribe_name);


        // Shows the id with every club_ removed, e.g. club_123 becomes 123.
        if (!TextUtils.isEmpty(mClubShowId)) {
            String id = mClubShowId.replace("club_", "");
            ((TextView) this.findViewById(R.id.tv_club_id)).setText(id);
        }
        // setClubFlag runs only from here, so a later change of isOfficail is not reflected while
        // this instance lives.
        setClubFlag();
    }

    /**
     * Both branches hide the normal badge; only an official club shows the official one.
     */
    private void setClubFlag() {
       if (isOfficail) {
           findViewById(R.id.club_avater_normal).setVisibility(View.GONE);
           findViewById(R.id.club_avater_official).setVisibility(View.VISIBLE);
       } else {
           findViewById(R.id.club_avater_normal).setVisibility(View.GONE);
           findViewById(R.id.club_avater_official).setVisibility(View.GONE);
       }
    }

    /**
     * Copies the parsed detail into fields, builds the UI on the first valid response, then
     * refreshes the text views and the member grid; a null model or clubModel only logs and leaves
     * the screen as it was.
     */
    private void initClubDetail(ClubDetailModel model) {
        if (model == null || model.clubModel == null) {
            Log.d(TAG, "initClubDetail : invaildate params");
            return;
        }
        this.model = model;
        mClubShowId = model.clubModel.showId;
        mModelType = model.clubModel.type;
        mIdou = model.clubModel.idou;
        mTotalNum = model.clubModel.totalCount;
        mHasPendingSettleCreditReq = model.clubModel.hasPendingSettlingReq;
        isOfficail = model.clubModel.official_club == 1;

        // Published into the static ClubData.CLUB_MEMBER_TYPE, so code outside this activity sees
        // the latest role.
        ClubData.CLUB_MEMBER_TYPE = model.clubModel.type;
        // Only roles 1 and 4 may change the avatar; nothing here sets mCanSetAvatar back to true.
        if( mModelType != 1 && mModelType != 4 ) {
            mCanSetAvatar = false;
        }

        // The fields above must be set first, since initUi picks its layout from mModelType and
        // reads model.
        if (!mUiInited) {
            mUiInited = true;
            initUi();
            // An empty header or -1 keeps whatever avatar the layout already shows; otherwise the
            // image loads from IMGAE_BASE_URL plus the header, with ic_avatar_gold as placeholder.
            if (!TextUtils.isEmpty(model.clubModel.header) && !model.clubModel.header.equals("-1")) {
                ImageLoaderUtil.loadRoundedImage(UrlConstant.IMGAE_BASE_URL + model.clubModel.header,
                        R.drawable.ic_avatar_gold , mAvatar);
            }
        }
        // tv_club_fund may be absent from the inflated role layout, hence the null check.
        TextView view = (TextView) this.findViewById(R.id.tv_club_fund);
        if (view != null) {
            view.setText(String.valueOf(model.clubModel.fund));
        }
        // String.valueOf turns a null name into the text null instead of throwing; the count below
        // reads e.g. 18/50 for 18 listed members of a 50 limit, and setMembersGridView later
        // rewrites it from its own list.
        mTvClubName.setText(String.valueOf(model.clubModel.clubName));
        ((TextView) this.findViewById(R.id.tv_club_member)).
                setText(String.valueOf(model.clubMemberList.size()+"/"+model.clubModel.totalCount));
        // An empty remark keeps the previous or layout-provided description.
        if (!TextUtils.isEmpty(model.clubModel.remark))
            mTvClubDes.setText(String.valueOf(model.clubModel.remark));
        mTvClubLocation.setText(model.clubModel.location);
        // Only role 1 has the switch; any non-zero createSwitch shows it checked.
        if (mCreateSwitch != null ) {
            mCreateSwitch.setChecked(model.clubModel.createSwitch != 0);
        }
        mTribeCountTextView.setText(model.clubModel.tribeCount+getResources().getString(R.string.num));
        // The detail's member list fills the grid now; loadData's response also rebuilds it, and
        // whichever arrives last decides what is shown.
        setMembersGridView(model.clubMemberList);
    }

    /**
     * Routes the clicks registered in initUi and setMembersGridView; rows that open screens pass
     * mClubId as club_id, and those started for a result are handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.layout_club_name) {
            Intent intent = new Intent(this, ClubEditNameActivity.class);
            intent.putExtra("club_id", mClubId);
            intent.putExtra("club_name", mTvClubName.getText().toString());
            this.startActivityForResult(intent, REQUEST_CODE_EDIT_CLUB_NAME);
        } else if (id == R.id.layout_club_describle) {
            Intent intent = new Intent(this, ClubEditBriefActivity.class);
            intent.putExtra("club_id", mClubId);
            intent.putExtra("club_desc", mTvClubDes.getText().toString());
            this.startActivityForResult(intent, REQUEST_CODE_EDIT_CLUB_DESC);
        }else if (id == R.id.bn_dissolve_club) {
            dissolveClub();
        } else if (id == R.id.bn_quit_club) {
            quitClub();
        }else if (id == R.id.tb_create_switch) {
            switchClicked();
        } else if (id == R.id.rl_club_members || id == R.id.ll_more_members) {
            Intent intent = new Intent(this, ClubMembersActivity.class);
            intent.putExtra("isVip",getIntent().getStringExtra("isVip"));
            intent.putExtra("club_id", mClubId);
            intent.putExtra("model_type", mModelType);
            this.startActivityForResult(intent, REQUEST_CODE_CLUB_MEMBERS);
        } else if(id == R.id.rl_club_fund) {
            Intent intent = new Intent(this, ClubFundDetailActivity.class);
            intent.putExtra("club_id", mClubId);
            startActivityForResult(intent, 0);
        } else if(id == R.id.rl_club_fund) {
            Intent intent = new Intent(this, ClubFundDetailActivity.class);
            intent.putExtra("club_id", mClubId);
            startActivityForResult(intent, 0);
        }else if(id == R.id.rl_club_fund_req) {
            Intent intent = new Intent(this, ClubMemberRechargeActivity.class);
            intent.putExtra("club_id", mClubId);
            intent.putExtra("model_type", mModelType);
            startActivityForResult(intent, REQUEST_CODE_CLUB_APPLY_FUND);
        } else if(id == R.id.rl_club_credit) {
            Intent intent = new Intent(this, ClubCreditActivity.class);
            intent.putExtra("club_id", mClubId);
            // Started without a result, so coming back only triggers the onResume reload.
            startActivity(intent);
        }else if (id == R.id.rl_club_add_member) {
            Intent intent = new Intent(this, ClubAddMemberActivity.class);
            intent.putExtra("club_id", mClubId);
            intent.putExtra("idou_rest",mIdou);
            intent.putExtra("total_count",mTotalNum);
            startActivityForResult(intent, REQUEST_CODE_CLUB_RAISE_LIMIT);
        }else if(id == R.id.rl_club_settle_credit_req) {
            // Once a settle request is pending, the row opens the done screen instead of a second
            // request form.
            if (!mHasPendingSettleCreditReq) {
                Intent intent = new Intent(this, ClubRequestSettleCreditActivity.class);
                intent.putExtra("club_id", mClubId);
                startActivityForResult(intent, REQUEST_CODE_CLUB_SETTLE_CREDIT);
            }
            else {
                Intent intent = new Intent(this, ClubRequestSettleCreditDoneActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.rl_club_tribe) {
            // goTo tribe list activity
            if (mModelType == 1 || mModelType == 4) {
                goToTribeGroupView();
            }
        } else if (id == R.id.ll_club_record_detail) {
            try {
                // The record screen is looked up by class name at run time; if that class is
                // missing the exception is only printed and nothing opens.
                Intent clubRecord = new Intent(this, Class.forName("com.evsavel.starpoker.ui.person.RecordActivity"));
                clubRecord.putExtra("club", "club");
                // Strips the five-character club_ prefix, e.g. club_42 becomes 42; tribeId is
                // always sent as 0 from here.
                if (mClubId.startsWith("club_")) {
                    clubRecord.putExtra("clubId", mClubId.substring(5));
                } else {
                    clubRecord.putExtra("clubId", mClubId);
                }
                clubRecord.putExtra("tribeId", "0");
                startActivity(clubRecord);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_tribe_jock_pot) {
                try {
                    Intent clubRecord = new Intent(this, Class.forName("com.evsavel.starpoker.ui.club.JackPotDetailActivity"));
                    // ClubOrTribeBean gets 1 from the tribe jackpot row and 0 from the club row
                    // below; both pass model.clubModel, so they need a loaded detail.
                    clubRecord.putExtra("CLUB_EXTRA_DATA", new ClubOrTribeBean(1, mClubId, model.clubModel));
                    startActivity(clubRecord);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.rl_club_jock_pot) {
                try {
                    Intent clubRecord = new Intent(this, Class.forName("com.evsavel.starpoker.ui.club.JackPotDetailActivity"));
                    clubRecord.putExtra("CLUB_EXTRA_DATA", new ClubOrTribeBean(0, mClubId, model.clubModel));
                    startActivity(clubRecord);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
    }


    /**
     * Opens the tribe group screen by class name inside this app's package, with a leading club_
     * removed from the id and a flag that is true only for role 1; its result updates the tribe
     * count in onActivityResult.
     */
    private void goToTribeGroupView() {
        Intent intent = new Intent();
        intent.setClassName(this.getPackageName(), "com.evsavel.starpoker.ui.tribe.ClubTribeGroupActivity");
        if (mClubId.startsWith("club_")) {
            intent.putExtra("club_id", mClubId.replaceFirst("club_", ""));
        } else {
            intent.putExtra("club_id", mClubId);
        }
        intent.putExtra("TYPE_IS_CREATER", (mModelType == 1 ? true : false));
        startActivityForResult(intent, REQUEST_CODE_TRIBE_GROUP);
    }

    /**
     * By the time the click listener runs the ToggleButton has already flipped, so isChecked is
     * the requested new state and is sent as 1 or 0 under the key switch; both failure paths only
     * show a toast, and the toggle keeps the state the user set.
     */
    private void switchClicked() {
        showLoading();
        updateClubInfo("switch", String.valueOf((mCreateSwitch.isChecked() ? 1 : 0)), new HttpResponseListener() {
            @Override
            public void onSuccess(int responseCode, JSONObject content) throws JSONException {
                dismissLoading();
                int status = content.optInt("status");

                if (status != 0) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.club_modify_failed),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.club_modify_successful),
                            Toast.LENGTH_SHORT).show();


                }
            }

            @Override
            public void onFailure(int responseCode, Exception exception) {
                dismissLoading();
                Toast.makeText(getApplicationContext(),
                        getString(R.string.club_modify_failed),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fires the detail GET and the member list POST back to back; their responses arrive
     * independently and each one dismisses the shared loading indicator.
     */
    private void loadClubDetail() {
        String url = UrlConstant.getClubDetail(IMPreference.getUserId(getApplicationContext()), mClubId);
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int responseCode, JSONObject content) {
                int status = content.optInt("status");
                // Status 0 parses the data object and shows it; any other status, like a network
                // failure, reveals the empty view instead.
                if (status == 0) {
                    JSONObject data = content.optJSONObject("data");
                    ClubDetailModel clubDetailModel = ClubDetailModel.parseClubDetailModel(getApplicationContext(), data);
                    initClubDetail(clubDetailModel);
                    // Only this path hides the loading placeholder.
                    loadingView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int responseCode, Exception exception) {
                dismissLoading();
                emptyView.setVisibility(View.VISIBLE);
                exception.printStackTrace();
            }
        });
        DataFetcher.getInstance(this).getHttpRequest(task);
        // loadData does not wait for the detail response, so mModelType and mTotalNum may still
        // hold older or default values when its grid is built.
        loadData(mClubId);
    }

    /**
     * Asks for confirmation, then posts user_id and club_id to the leave endpoint; only status 0
     * notifies ClubManager with change type 1 and closes the screen, while any other status or a
     * network failure keeps it open with a failure toast.
     */
    private void quitClub() {

        ToolUtil.showDialog(this, R.string.dialog_title, R.string.dialog_quit_club, R.string.dialog_confirm, R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        String url = UrlConstant.leaveClub();
                        JSONObject content = new JSONObject();
                        try {
                            content.put("user_id", IMPreference.getUserId(getApplicationContext()));
                            content.put("club_id", mClubId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The loading indicator starts only after the user confirms; cancel just
                        // closes the dialog.
                        showLoading();
                        HttpTask task = new HttpTask();
                        task.setUrl(url);
                        task.setContent(content);
                        task.setListener(new HttpResponseListener() {
                            @Override
                            public void onSuccess(int responseCode, JSONObject content) throws JSONException {
                                dismissLoading();
                                int status = content.optInt("status");

                                if (status != 0) {
                                    ToastUtil.show(getApplicationContext(), R.string.club_leave_failed, Toast.LENGTH_LONG);

                                } else {
                                    ToastUtil.show(getApplicationContext(), R.string.club_leave_successful, Toast.LENGTH_LONG);
                                    ClubManager.getInstance(getApplicationContext()).notifyClubChanged(1,
                                            mClubId, "");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int responseCode, Exception exception) {
                                dismissLoading();
                                ToastUtil.show(getApplicationContext(), R.string.club_leave_failed, Toast.LENGTH_LONG);

                            }
                        });
                        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Same confirm-then-post flow as quitClub, against the dismiss endpoint; status 0 notifies
     * ClubManager with change type 3 and closes the screen.
     */
    private void dissolveClub(){

        ToolUtil.showDialog(this, R.string.dialog_title, R.string.dialog_dissolve_club, R.string.dialog_confirm, R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        String url = UrlConstant.dismissClub();
                        JSONObject content = new JSONObject();
                        try {
                            content.put("user_id", IMPreference.getUserId(getApplicationContext()));
                            content.put("club_id", mClubId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        showLoading();
                        HttpTask task = new HttpTask();
                        task.setUrl(url);
                        task.setContent(content);
                        task.setListener(new HttpResponseListener() {
                            @Override
                            public void onSuccess(int responseCode, JSONObject content) throws JSONException {
                                dismissLoading();
                                int status = content.optInt("status");

                                if (status==0) {
                                    ClubManager.getInstance(getApplicationContext()).notifyClubChanged(
                                            3, mClubId, "");


                                    ToastUtil.show(getApplicationContext(), R.string.club_dismiss_successful,Toast.LENGTH_LONG);
                                    finish();
                                } else {
                                    // Statuses 2 and 7 get their own messages,
                                    // toast_dismiss_club_fail and
                                    // status_remove_club_to_dismiss_union; every other non-zero
                                    // status and network failures share club_dismiss_failed.
                                    if (status == 2) {
                                        ToastUtil.show(getApplicationContext(), R.string.toast_dismiss_club_fail,Toast.LENGTH_LONG);
                                    } else if (status == 7) {
                                        ToastUtil.show(getApplicationContext(), R.string.status_remove_club_to_dismiss_union,Toast.LENGTH_LONG);
                                    } else {
                                        ToastUtil.show(getApplicationContext(), R.string.club_dismiss_failed,Toast.LENGTH_LONG);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int responseCode, Exception exception) {
                                dismissLoading();
                                ToastUtil.show(getApplicationContext(), R.string.club_dismiss_failed,Toast.LENGTH_LONG);

                            }
                        });
                        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds the grid's item list from copies of at most 22 or 24 members plus, for roles 1 and 4,
     * an add cell and a more cell, then sets the grid height to fit rows of four.
     */
    private void setMembersGridView(List<ClubMember> list) {
        // A null or empty list returns before the count text is touched, so the previous grid and
        // count stay as they were.
        if (list == null || list.isEmpty()) {
            return ;
        }
        ((TextView) this.findViewById(R.id.tv_club_member)).
                setText(String.valueOf(list.size()+"/"+ mTotalNum));

        // The count text set just above shows this list's size over mTotalNum, which is still 0 if
        // the member list beats the first detail response.
        GridView membersGridView = (GridView) findViewById(R.id.grid_members);

        membersGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Roles 1 and 4 keep two of 24 cells for the add and more buttons, leaving 22 members;
        // other roles show up to 24 members and no buttons.
        int showMoreBtn, showMembersLimit;
        if (mModelType == 1 || mModelType == 4) {
            showMoreBtn = 1;
            showMembersLimit = 22;
        } else {
            showMoreBtn = 0;
            showMembersLimit = 24;
        }
        List<ClubMember> list_tmp = new ArrayList<ClubMember>();
        for (int i = 0; i < list.size(); i++) {
            if (i >= showMembersLimit) {
                break;
            }
            ClubMember r = list.get(i);
            // Each shown member is copied with id, coin, type, avatar and userName only, so
            // nickname updates through the adapter change these copies and not the caller's
            // objects.
            ClubMember newR = new ClubMember();
            newR.id = r.id;
            newR.coin = r.coin;
            newR.type = r.type;
            newR.avatar = r.avatar;
            newR.userName = r.userName;
            list_tmp.add(newR);
        }

        // memberNum counts member cells only, before the button cells are appended; the height
        // correction below depends on it.
        int memberNum = list_tmp.size();

        int showAddBtn;
        if (mModelType == 1 || mModelType == 4) {
            showAddBtn = 1;
            ClubMember r = new ClubMember();
            // viewType 1 marks the add cell and 2 the more cell; onItemClick opens the invite
            // screen and the remove screen for them.
            r.viewType = 1;
            list_tmp.add(r);
        } else {
            showAddBtn = 0;
        }

        if (showMoreBtn != 0) {
            ClubMember r = new ClubMember();
            r.viewType = 2;
            list_tmp.add(r);
        }

        mAdapter.setList(list_tmp);
        membersGridView.setAdapter(mAdapter);

        // Rows of four cells: role 1 with 30 members gives 22 + 2 = 24 cells and 6 rows; 5 members
        // gives 7 cells and ceil(7 / 4) = 2 rows.
        int lines = (int) Math.ceil(list_tmp.size() / 4f);
        // Each row adds one line height and one vertical space, plus a single fixed padding.
        int height = getResources().getDimensionPixelOffset(R.dimen.im_setting_grid_line_height) * lines
                + getResources().getDimensionPixelOffset(R.dimen.im_setting_grid_ver_space) * lines
                + getResources().getDimensionPixelOffset(R.dimen.im_setting_grid_line_padding);

        // One vertical space is taken off when the button cells start a row of their own:
        // memberNum % 4 is 0 with any button, or 3 with both so the more cell wraps. Role 1 with
        // 20 members gives 0 left over, 22 cells, 6 rows and one space less; with 22 members 2 are
        // left over and nothing changes.
        int leftItemsNum = memberNum%4;
        boolean hidden = (leftItemsNum == 0 ? (showAddBtn != 0 || showMoreBtn != 0)
                : (leftItemsNum == 3 && showAddBtn != 0 && showMoreBtn != 0));
        if (hidden) {
            height -= getResources().getDimensionPixelOffset(R.dimen.im_setting_grid_ver_space);
        }

        // The height is written into the grid's existing layout params, so requestLayout is needed
        // for it to take effect.
        membersGridView.getLayoutParams().height = height;
        membersGridView.requestLayout();

        // Checks the full list size, not the capped copy, so the more link appears once there are
        // 24 or more members.
        if (list.size() >= 24) {
            View ll_more_btn = this.findViewById(R.id.ll_more_members);
            ll_more_btn.setVisibility(View.VISIBLE);
            ll_more_btn.setOnClickListener(this);
        }

        membersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network every cell tap only shows a toast.
                if (ToolUtil.isNetworkAvailable(getApplicationContext())) {
                    ClubMember r = (ClubMember) parent.getAdapter().getItem(position);
                    // viewType 0 is a member cell: it opens the contact detail with the cached
                    // ContactsModel when ContactsManager has one, and always with the club id, the
                    // member uid and the isVip extra.
                    switch (r.viewType) {
                        case 0:
                            Intent iIntent = new Intent(ClubDetailActivity.this, IMContactsDetailActivity.class);
                            ContactsModel model = ContactsManager.getInstance(getApplicationContext()).getContactById(String.valueOf(r.id));
                            if (model != null ) {
                                iIntent.putExtra("ext_contacts_model", model);
                            }
                            iIntent.putExtra("ext_group_Id", mClubId);
                            iIntent.putExtra("ext_contacts_uid", String.valueOf(r.id));
                            iIntent.putExtra("isVip",getIntent().getStringExtra("isVip"));
                            ClubDetailActivity.this.startActivity(iIntent);
                            break;
                        case 1:
                            Intent intent = new Intent(ClubDetailActivity.this, IMAddContactsToGroupActivity.class);
                            intent.putExtra("ext_group_Id", mClubId);
                            intent.putExtra("ext_group_type", GroupValue.CLUB_TYPE);
                            intent.putExtra("total_count",mTotalNum);
                            startActivityForResult(intent, REQUEST_CODE_ADD_MEMBERS_TO_CLUB);
                            break;
                        case 2:
                            Intent intent2 = new Intent(ClubDetailActivity.this, IMRemoveContactsFromGroupActivity.class);
                            intent2.putExtra("ext_group_Id", mClubId);
                            intent2.putExtra("ext_group_type", GroupValue.CLUB_TYPE);
                            // The remove screen gets ext_disable_model true only for role 4.
                            intent2.putExtra("ext_disable_model", mModelType == 4);
                            startActivityForResult(intent2, REQUEST_CODE_REMOVE_MEMBERS_FROM_CLUB);
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.network_canot_work,Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Reloads detail and members every time the screen comes to the front, including after a child
     * screen closes, since onResume follows onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadClubDetail();
    }

    /**
     * Cancelled or failed results are dropped before any request code is looked at.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A finished crop starts the avatar upload chain.
        if (requestCode == UCrop.REQUEST_CROP) {
            uploadAvatar();
        } else if(requestCode == REQUEST_CODE_CLUB_MEMBERS ||
                requestCode == REQUEST_CODE_CLUB_RAISE_LIMIT) {
            // nothing to do for these results
        } else if (requestCode == REQUEST_CODE_CLUB_SETTLE_CREDIT) {
            // Marks a settle request as pending so the next tap shows the done screen; the
            // following onResume reload then replaces it with the server's flag.
            mHasPendingSettleCreditReq = true;
        }
        else {
            // The remaining cases read extras, so a result with no data intent is ignored.
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 12:
                    uploadAvatar();
                    break;
                case REQUEST_CODE_TRIBE_GROUP:
                    // hasAttached comes from the base class; without it the returned tribe count
                    // is not shown.
                    if (hasAttached) {
                        Bundle b = data.getExtras();
                        int n = b.getInt(RESPONSE_DATA, 0);
                        mTribeCountTextView.setText(n+getResources().getString(R.string.num));
                    }

                    break;
                case REQUEST_CODE_REMOVE_MEMBERS_FROM_CLUB:
                    // Shows the loading indicator and reloads now; onResume reloads once more
                    // after this returns.
                    showLoading();
                    loadClubDetail();
                    break;
                case REQUEST_CODE_ADD_MEMBERS_TO_CLUB:
                    ToastUtil.show(this.getApplicationContext(),
                            R.string.toast_invite_to_club, Toast.LENGTH_LONG);
                    break;
                // Name and description are written straight from the edit screens' results, before
                // the onResume reload brings the server's values.
                case REQUEST_CODE_EDIT_CLUB_NAME:
                    String clubName = data.getStringExtra("club_name");
                    mTvClubName.setText(clubName);
                    break;
                case REQUEST_CODE_EDIT_CLUB_DESC:
                    String clubDesc = data.getStringExtra("club_desc");
                    mTvClubDes.setText(clubDesc);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ClubManager change type 9 with a ContactsModel payload renames one user in the grid; every
     * other type or payload is ignored here.
     */
    private Callback3<Integer, String, Object>  mClubChangedCallback = new Callback3<Integer, String, Object>() {
        @Override
        public void callback(Integer type, String clubId, Object data) {
            if (type == 9
                    && data != null && (data instanceof ContactsModel)) {
                ContactsModel cmodel = (ContactsModel) data;
                clubMemberNickChange(cmodel.fuid,cmodel.nick);
            }
        }
    };

    /**
     * Finds the first grid entry whose id equals fid parsed as an int, replaces its userName and
     * redraws. A null or empty fid becomes -1; a non-numeric one makes Integer.valueOf throw
     * NumberFormatException. The adapter is redrawn even when no entry matched.
     */
    private void clubMemberNickChange(String fid, String nick) {
        int id = -1;
        if(fid!=null && !TextUtils.isEmpty(fid)) {
            id = Integer.valueOf(fid);
        }
        List<ClubMember>  list = mAdapter.getList();
        if(list==null) {
            return;
        }
        for(int i=0;i<list.size();i++){
            if(list.get(i).id == id){
                list.get(i).userName = nick;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Three chained requests: get a picture name, upload the cropped bitmap saved under that name
     * as a head upload, then post header set to that name through updateClubInfo. It returns false
     * on every path, whether or not the chain was started.
     */
    private boolean uploadAvatar() {
        // mAvatarChange and bmpTempPic come from the base class; without a pending change nothing
        // is sent and a failure toast is shown.
        if (!mAvatarChange) {
            ToastUtil.show(getApplicationContext(), R.string.tips_upload_avatar_failed, Toast.LENGTH_LONG);
            return false;
        }


        showLoading();
        String url = UrlConstant.getClubAvatarName(IMPreference.getUserId(getApplicationContext()));
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int responseCode, JSONObject content) throws JSONException {
                int status = content.optInt("status");
                if (status != 0) {
                    dismissLoading();
                    ToastUtil.show(getApplicationContext(), R.string.tips_upload_avatar_failed, Toast.LENGTH_LONG);
                    return;
                }

                // Final because the later callbacks use the name both as the header value and in
                // the ClubManager notification.
                final String avatarName = content.optString("pic_name");
                String picFilePath = BaseFucUtil.saveHeadPic(getApplicationContext(), bmpTempPic, avatarName);
                String postUrl = UrlConstant.uploadClubHead();
                UploadHead h = new UploadHead(picFilePath);
                byte[] postContent = h.buildPostContent();
                HttpTask postTask = new HttpTask();
                postTask.setUrl(postUrl);
                postTask.setContent(postContent);
                postTask.setListener(new HttpResponseListener() {
                    @Override
                    public void onSuccess(int responseCode, JSONObject content) throws JSONException {
                        // Loading ends when the upload answers, so the header update that follows
                        // runs without the indicator.
                        dismissLoading();
                        int status = content.optInt("status");
                        if (status != 0) {
                            ToastUtil.show(getApplicationContext(), R.string.tips_upload_avatar_failed, Toast.LENGTH_LONG);
                            return;
                        }

                        // The change flag is cleared as soon as the file is uploaded, before the
                        // header update is known to have succeeded.
                        mAvatarChange = false;
                        updateClubInfo("header", avatarName, new HttpResponseListener() {
                            @Override
                            public void onSuccess(int responseCode, JSONObject content) throws JSONException {
                                int status = content.optInt("status");
                                if (status == 0) {
                                    // Change type 5 carries the new picture name to ClubManager
                                    // listeners.
                                    ClubManager.getInstance(getApplicationContext()).notifyClubChanged(
                                            5,
                                            mClubId, avatarName);
                                    ToastUtil.show(getApplicationContext(), R.string.tips_upload_avatar_success,
                                            Toast.LENGTH_LONG);
                                } else {
                                    ToastUtil.show(getApplicationContext(), R.string.tips_upload_avatar_failed, Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailure(int responseCode, Exception exception) {
                                ToastUtil.show(getApplicationContext(), R.string.tips_upload_avatar_failed, Toast.LENGTH_LONG);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int responseCode, Exception exception) {
                        ToastUtil.show(getApplicationContext(), R.string.tips_upload_avatar_failed, Toast.LENGTH_LONG);
                        dismissLoading();
                    }
                });
                DataFetcher.getInstance(getApplicationContext()).postHeadHttpRequest(postTask);
            }

            @Override
            public void onFailure(int responseCode, Exception exception) {
                // A failure to get a name only logs; no toast is shown.
                Log.d(TAG, "get club avater name failed");
                dismissLoading();
            }
        });
        DataFetcher.getInstance(this).getHttpRequest(task);
        return false;
    }


    /**
     * Posts one key/value change for this club along with user_id and club_id, and hands the raw
     * response to the caller's listener; used here with the keys switch and header.
     */
    private void updateClubInfo(String type, String data, HttpResponseListener listener) {
        String url = UrlConstant.updateClubInfo();
        JSONObject content = new JSONObject();
        try {
            content.put("user_id",IMPreference.getUserId(getApplicationContext()));
            content.put("club_id", mClubId);
            content.put("key", type);
            content.put("value", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(content);
        task.setListener(listener);

        DataFetcher.getInstance(this).postHttpRequest(task);
    }

    /**
     * Posts uid and gid to the member list endpoint and, on status 0, rebuilds the grid from the
     * data array; with no stored user id nothing is sent and hiding the loading indicator is left
     * to the detail response.
     */
    private void loadData(String clubId) {
        final String uid = IMPreference.getUserId(this);
        if(TextUtils.isEmpty(uid)){
            return;
        }

        final String url =  UrlConstant.getClubMemberList();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("gid", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(json);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int responseCode, JSONObject content) throws JSONException {
                int status = content.optInt("status");
                if( status == 0 ) {
                    List<ClubMember>   list = ClubMember.parseClubList(content.optJSONArray("data"));
                    setMembersGridView(list);
                }
                // Called on every response, as in the detail request, so whichever of the two
                // requests finishes first hides the shared indicator.
                dismissLoading();
            }

            @Override
            public void onFailure(int responseCode, Exception exception) {
                exception.printStackTrace();
                dismissLoading();
            }
        });
        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }
}
