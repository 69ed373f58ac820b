/*
 * Shows one club's members, loaded from the server by the club id in the intent, with a search box
 * that filters rows by user name. When opened with model_type 1, a right button switches rows into
 * a setting mode in which a member's type and tribe flag can be changed. onCreate reads the
 * extras, registers mClubChangedCallback with ClubManager (removed again in onDestroy), builds the
 * adapter whose ViewHolders call back into itemClickCb and callback, and then calls loadData.
 * mShowSetting is shared with every ViewHolder and takes effect on the next notifyDataSetChanged,
 * which re-binds the rows.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback3;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.telnero.testapp.libs.utils.StringUtils;
import com.telnero.testapp.libs.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部成员
 */
public class ClubMembersActivity extends IMBaseActivity implements View.OnClickListener {
    private TypedAdapter<ClubMember> mAdapter;
    /**
     * Full list from the last successful load and the source for the name filter; it stays null
     * until loadData succeeds, so typing does nothing before then.
     */
    private List<ClubMember> mMemberList;
    private String mClubId;
    /**
     * Only 1 shows the right button that toggles setting mode.
     */
    private int mModelType = 0;
    private ComparatorClubMembersList mComparator = new ComparatorClubMembersList();
    /**
     * Set when the search box is clicked, and cleared by a touch-down on the list and by onStop.
     */
    private boolean mSoftInputVisible = false;
    private EditText mEtSeatchInput;
    /**
     * Read by each ViewHolder during onBind to decide whether the setting and tribe controls
     * appear.
     */
    private boolean mShowSetting;
    /**
     * Id of the first member in the loaded list, sent as creator_id; while it is empty, callback
     * refuses to send any change.
     */
    private String mCreatorId;
    private TextWatcher mTxtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With no loaded members the adapter keeps whatever it already shows.
            if (null == mMemberList || mMemberList.isEmpty())
                return;
            if (null == s || s.toString().isEmpty()) {
                mAdapter.setData(mMemberList);
                return;
            }
            List<ClubMember> list = new ArrayList<>();
            for (ClubMember item : mMemberList) {
                // Case-sensitive substring match on userName, not on the remark a row may display;
                // for example, typing "ab" keeps "cab" but drops "Abe".
                if (item.userName.contains(s)) {
                    list.add(item);
                }
            }
            mAdapter.setData(list);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * One instance per row. The weak reference lets onBind read the activity's mShowSetting
     * without keeping a destroyed activity in memory.
     */
    public static class ViewHolder extends TypedAdapterItem<ClubMember> {
        private View rlContainer;
        private ImageView imgAvatar;
        private TextView txtMemberFlag;
        private TextView txtName;
        private TextView txtMemberSet;
        private TextView txtTribeSet;
        private CheckBox txtTribeSetCb;
        private Callback1 itemClickCb;
        private Callback3 setClickCb;
        private WeakReference<ClubMembersActivity> refActivity;

        ViewHolder(ClubMembersActivity activity) {
            refActivity = new WeakReference<>(activity);
        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup group) {
            final View rootView = inflater.inflate(R.layout.club_member_item, group, false);
            rlContainer = rootView.findViewById(R.id.rl_club_container);
            imgAvatar = (ImageView) rootView.findViewById(R.id.img_avatar);
            txtMemberFlag = (TextView) rootView.findViewById(R.id.txt_member_flag);
            txtName = (TextView) rootView.findViewById(R.id.txt_name);
            txtMemberSet = (TextView) rootView.findViewById(R.id.txt_club_setting);
            txtTribeSet = (TextView) rootView.findViewById(R.id.txt_club_tribe);
            txtTribeSetCb = (CheckBox) rootView.findViewById(R.id.txt_club_tribe_cb);
            return rootView;
        }

        public void setCallback(Callback3 setClickCb) {
            this.setClickCb = setClickCb;
        }

        public void setItemClickCb(Callback1 itemClickCb) {
            this.itemClickCb = itemClickCb;
        }

        @Override
        public void onBind(final ClubMember data) {
            // If the activity has already been collected, the row is left as it was.
            final ClubMembersActivity activity = refActivity.get();
            if (null == refActivity || null == activity)
                return;

            // The setting button appears only in setting mode, and the tribe controls only for
            // type 4 in setting mode, so they start hidden.
            txtMemberSet.setVisibility(View.GONE);
            txtTribeSet.setVisibility(View.GONE);
            txtTribeSetCb.setVisibility(View.GONE);
            ImageLoaderUtil.loadRoundedImage(data.avatar, R.drawable.ic_avatar_gold, imgAvatar);
            String nameTxt = data.userName;
            // A remark stored for this member's id replaces the user name in the row.
            String remark = IMManager.getInstance().getRemarkById(data.id + "");
            if (!StringUtils.isEmpty(remark)) {
                nameTxt = remark;
            }
            txtName.setText(nameTxt);
            // Type 1 gets the creator badge and no setting button. Type 2 gets no badge, plus the
            // setting1 button in setting mode. Type 4 gets the manager badge, plus the setting2
            // button and the tribe checkbox in setting mode. Any other type shows neither badge
            // nor button.
            if (data.type == 1) {
                txtMemberFlag.setVisibility(View.VISIBLE);
                txtMemberFlag.setBackgroundResource(R.drawable.club_member_creator);
                txtMemberFlag.setText(mContext.getString(R.string.txt_club_member_creator));
                txtMemberSet.setVisibility(View.GONE);
            } else if (data.type == 2) {
                txtMemberFlag.setVisibility(View.GONE);
                if (activity.mShowSetting) {
                    txtMemberSet.setVisibility(View.VISIBLE);
                    txtMemberSet.setText(mContext.getString(R.string.txt_club_member_setting1));
                }
            } else if (data.type == 4) {
                txtMemberFlag.setVisibility(View.VISIBLE);
                txtMemberFlag.setBackgroundResource(R.drawable.club_member_manager);
                txtMemberFlag.setText(mContext.getString(R.string.txt_club_member_manager));
                if (activity.mShowSetting) {
                    txtMemberSet.setVisibility(View.VISIBLE);
                    txtMemberSet.setText(mContext.getString(R.string.txt_club_member_setting2));
                    txtTribeSet.setVisibility(View.VISIBLE);
                    txtTribeSetCb.setVisibility(View.VISIBLE);
                    // The box is checked when isTribe is 0, and unchecked for any other value.
                    if (data.isTribe == 0) {
                        txtTribeSetCb.setChecked(true);
                    } else {
                        txtTribeSetCb.setChecked(false);
                    }
                }
            } else {
                txtMemberFlag.setVisibility(View.GONE);
                txtMemberSet.setVisibility(View.GONE);
            }
            // Listeners are set on every bind because a recycled view must act on the newly bound
            // member.
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickCb) {
                        itemClickCb.callback(data.id);
                    }
                }
            });
            // The setting and tribe listeners are attached only when the setting button is shown;
            // otherwise they stay hidden with whatever listeners an earlier bind left.
            if (txtMemberSet.getVisibility() == View.GONE)
                return;
            txtMemberSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != setClickCb) {
                        // type 2 becomes 4 and type 4 becomes 2
                        int type = 4;
                        if (data.type == 4) {
                            type = 2;
                        } else if (data.type != 2) {
                            ToastUtils.showShort(R.string.club_modify_failed);
                            return;
                        }
                        // Sends the row position, the unchanged tribe flag and the new type; for
                        // example, a type 2 member is sent as type 4.
                        setClickCb.callback(getPosition(), data.isTribe, type);
                    }
                }
            });
            txtTribeSetCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != setClickCb) {
                        // Flips only the tribe flag, 0 to 1 or anything else to 0, and keeps the
                        // member's type.
                        int isTribe = (data.isTribe == 0) ? 1 : 0;
                        setClickCb.callback(getPosition(), isTribe, data.type);
                    }
                }
            });
        }
    }

    /**
     * Set after any successful update; leaving setting mode then reports RESULT_OK to the caller.
     */
    private boolean mMemberTypeChange;
    /**
     * Handles only nick-change events. It finds the member whose id equals the contact's fuid in
     * the adapter's current data, renames that member and refreshes the list.
     */
    private Callback3<Integer, String, Object> mClubChangedCallback = new Callback3<Integer, String, Object>() {

        @Override
        public void callback(Integer type, String status, Object obj) {
            if (type == ClubManager.CLUB_MEMBER_NICK_CHANGE && obj != null && obj instanceof ContactsModel) {
                ContactsModel contactsModel = (ContactsModel) obj;
                int userId = Integer.valueOf(contactsModel.fuid);
                List<ClubMember> clubMemberList = mAdapter.getData();
                if (clubMemberList == null) {
                    return;
                }
                for (int j = 0; j < clubMemberList.size(); j++) {
                    if (clubMemberList.get(j).id == userId) {
                        clubMemberList.get(j).userName = contactsModel.nick;
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        if (null != it) {
            mClubId = it.getStringExtra("club_id");
            mModelType = it.getIntExtra("model_type", 0);
        }
        // Without a club id nothing can be loaded, so the screen closes before any layout is set.
        if (TextUtils.isEmpty(mClubId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_club_all_member);
        ClubManager.getInstance(this).registerChangedListener(mClubChangedCallback);
        mEtSeatchInput = (EditText) findViewById(R.id.et_keyword);
        mEtSeatchInput.addTextChangedListener(mTxtWatcher);
        mEtSeatchInput.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list_member);
        listView.setAdapter(mAdapter = new TypedAdapter<>(this, 1, null, new TypedAdapter.RenderCallback<ClubMember>() {

            @Override
            public TypedAdapterItem<ClubMember> createItem(ClubMember item) {
                ViewHolder viewHodler = new ViewHolder(ClubMembersActivity.this);
                // Both callbacks are field initialisers, so they already exist by the time rows
                // are created here.
                viewHodler.setCallback(callback);
                viewHodler.setItemClickCb(itemClickCb);
                return viewHodler;
            }
        }));
        // A touch-down on the list hides the keyboard; returning false lets the list still scroll
        // and handle clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSeatchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mSoftInputVisible = false;
                }
                return false;
            }
        });
        setTitle(R.string.label_club_member);
        if (mModelType == 1) {
            setRightBtn(R.string.txt_club_member_option);
            mRightBtn.setOnClickListener(this);
            // The tag holds the toggle state for onClick: 0 means normal mode and 1 means setting
            // mode.
            mRightBtn.setTag(0);
        }
        loadData(mClubId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClubManager.getInstance(this).unRegisterChangedListener(mClubChangedCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binding makes each row re-read its remark and the current setting state.
        mAdapter.notifyDataSetChanged();
    }

    private void loadData(String clubId) {
        String userId = IMPreference.getUserId(this);
        // With no stored user id no request is made and the list stays empty.
        if (TextUtils.isEmpty(userId))
            return;
        String url = UrlConstant.getClubMemberList();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
            jsonObject.put("gid", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();

        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(jsonObject);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                // Only status 0 replaces the list; any other status leaves the current rows as
                // they are, and the loading view is dismissed either way.
                if (response.optInt("status") == 0) {
                    mMemberList = ClubMember.parseClubList(response.optJSONArray("data"));
                    mAdapter.setData(mMemberList, true);
                    if (mMemberList.size() > 0) {
                        mCreatorId = String.valueOf(mMemberList.get(0).id);
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Exception ex) {
                ex.printStackTrace();
                dismissLoading();
            }
        });

        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Tag 0 enters setting mode and labels the button "over". Tag 1 leaves it, first setting
        // RESULT_OK if a change succeeded, and restores the option label.
        if (viewId == R.id.right_btn) {
            int status = (Integer) mRightBtn.getTag();
            if (0 == status) {
                mRightBtn.setText(getString(R.string.txt_club_member_over));
                mRightBtn.setTag(1);
                mShowSetting = true;
                mAdapter.notifyDataSetChanged();
            } else if (1 == status) {
                if (mMemberTypeChange) {
                    setResult(Activity.RESULT_OK);
                }
                mRightBtn.setText(getString(R.string.txt_club_member_option));
                mRightBtn.setTag(0);
                mShowSetting = false;
                mAdapter.notifyDataSetChanged();
            }
        } else if (viewId == R.id.et_keyword) {
            // Clicking the search box only records that the keyboard is showing.
            if (mSoftInputVisible) {
                return;
            }
            mSoftInputVisible = true;
        }
    }

    /**
     * Opens the contact detail screen for the clicked member id. The contact model is attached
     * only when it is known locally, and the isVip extra is passed on from this screen's own
     * intent.
     */
    private Callback1 itemClickCb = new Callback1() {

        @Override
        public void callback(Object v) {
            int id = (Integer) v;
            ContactsModel contactsModel = ContactsManager.getInstance(getApplicationContext()).getContactById(String.valueOf(id));
            Intent intent = new Intent(ClubMembersActivity.this, IMContactsDetailActivity.class);
            if (contactsModel != null) {
                intent.putExtra("ext_contacts_model", contactsModel);
            }
            intent.putExtra("isVip", getIntent().getStringExtra("isVip"));
            intent.putExtra("ext_group_Id", mClubId);
            intent.putExtra("ext_contacts_uid", String.valueOf(id));
            startActivity(intent);
        }
    };

    /**
     * Sends a member type or tribe change for the row at position. The server echoes position,
     * type and isTribe, and the member the request was sent for is updated from the reply.
     */
    private Callback3 callback = new Callback3() {

        @Override
        public void callback(Object position, Object tribeFlag, Object type) {
            int positionInt = (Integer) position;
            int isTribe = (Integer) tribeFlag;
            // The position indexes the adapter's current data, which can be a filtered list while
            // a search is active.
            final ClubMember clubMember = (ClubMember) mAdapter.getItem(positionInt);
            if (clubMember == null || TextUtils.isEmpty(mCreatorId)) {
                Toast.makeText(getApplicationContext(), getString(R.string.club_modify_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            int userType = (Integer) type;
            JSONObject content = new JSONObject();
            try {
                content.put("creator_id", mCreatorId);
                content.put("club_id", mClubId);
                content.put("type", userType);
                content.put("user_id", String.valueOf(clubMember.id));
                content.put("position", positionInt);
                content.put("isTribe", isTribe);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            showLoading();
            String url = UrlConstant.updateClubMemberType();
            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(content);
            Log.d("Aser", url + "------" + content.toString());
            task.setListener(new HttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                    if (response.optInt("status") == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.club_modify_successful), Toast.LENGTH_SHORT).show();
                        mMemberTypeChange = true;
                        dismissLoading();
                        List<ClubMember> clubMemberList = mAdapter.getData();
                        if (clubMemberList == null) {
                            return;
                        }
                        // A reply without an echoed position (default -1) changes nothing locally.
                        int position = response.optInt("position", -1);
                        if (position != -1 && !clubMemberList.isEmpty()) {
                            // The member captured when the request was sent is updated, not the
                            // row at the echoed position.
                            clubMember.type = response.getInt("type");
                            clubMember.isTribe = response.optInt("isTribe");
                            // The comparator orders by descending type and Collections.sort is
                            // stable, so types [1,2,4,2] become [4,2,2,1]; moving the last entry
                            // to the top then gives [1,4,2,2].
                            Collections.sort(clubMemberList, mComparator);
                            // move the last entry to the top after sorting
                            ClubMember temp = clubMemberList.get(clubMemberList.size() - 1);
                            clubMemberList.remove(clubMemberList.size() - 1);
                            clubMemberList.add(0, temp);
                            mAdapter.setData(clubMemberList, true);
                        }
                    } else {
                        dismissLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.club_modify_failed), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(int statusCode, Exception ex) {
                    dismissLoading();
                    Toast.makeText(getApplicationContext(), getString(R.string.club_modify_failed), Toast.LENGTH_SHORT).show();
                }
            });

            DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
        }

    };

    /**
     * Descending order by type: a higher type sorts first, and equal types compare as 0 so a
     * stable sort keeps their relative order.
     */
    class ComparatorClubMembersList implements Comparator<ClubMember> {

        @Override
        public int compare(ClubMember lhs, ClubMember rhs) {
            if (lhs.type < rhs.type) {
                return 1;
            } else if (lhs.type == rhs.type) {
                return 0;
            } else {
                return -1;
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The keyboard does not stay shown once the screen stops, so the flag is reset.
        mSoftInputVisible = false;
    }
}
