/*
 * Builds the settings screen for one conversation, either a group or a one-to-one chat, as chosen
 * by an intent extra. onCreate binds the views and then runs handleIntent, loadAlertStatus,
 * checkIsOwner and loadUsers in that order, because each later step reads fields that the earlier
 * ones set: mIsGroup, mAddresseeId, mOwnerId and mIsGroupOwner. The shared mUsers list feeds
 * AddresseesAdapter, whose grid shows member avatars followed by add and remove tiles. Those tiles
 * and the other controls open child activities, and onActivityResult either reloads members,
 * refreshes the group name, or finishes with a result code for the caller.
 */
package com.bd.mobogame.im.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.contacts.IMAddContactsToGroupActivity;
import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import com.bd.mobogame.im.ui.contacts.IMCreateGroupActivity;
import com.bd.mobogame.im.ui.contacts.IMGroupAllMemberActivity;
import com.bd.mobogame.im.ui.contacts.IMRemoveContactsFromGroupActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMChatSettingActivity extends IMBaseActivity implements OnClickListener {

    /**
     * Intent extra keys written by startActivity and read back by handleIntent.
     */
    public static final String EXTRA_IS_GROUP       = "is_group";
    public static final String EXTRA_ADDRESSEE_ID   = "addressee_id";

    /**
     * Request codes passed to child activities; onActivityResult switches on them to decide
     * whether to reload members or report a new group upward.
     */
    public static final int REQUEST_CODE_CREATE_GROUP   = 201;
    public static final int REQUEST_CODE_ADD_MEMBERS_TO_GROUP   = 202;
    public static final int REQUEST_CODE_REMOVE_MEMBERS_FROM_GROUP   = 203;
    /**
     * Result codes returned to the activity that opened this screen, so it can react to history
     * deletion, group creation or leaving a group.
     */
    public static final int RESULT_DELETE_HISTORY   = 100;
    public static final int RESULT_CREATE_GROUP_OK   = 101;
    public static final int RESULT_EXIT_OR_DISMISS_GROUP_OK   = 103;

    /**
     * Starts this screen for a result, so the caller receives one of the RESULT_* codes above
     * under its own requestCode.
     */
    public static void startActivity(Activity activity, String addresseeId, boolean isGroup, int requestCode) {
        Intent intent = new Intent(activity, IMChatSettingActivity.class);
        intent.putExtra(EXTRA_IS_GROUP, isGroup);
        intent.putExtra(EXTRA_ADDRESSEE_ID, addresseeId);
        activity.startActivityForResult(intent, requestCode);
    }

    private static final String TAG = "IMChatSettingActivity";

    private boolean mIsGroup;
    private String  mAddresseeId;
    /**
     * Filled only for group chats by checkIsOwner; its emptiness decides mIsGroupOwner.
     */
    private String  mOwnerId;    // 仅对群聊有用
    /**
     * Drives the dismiss-or-exit button label, whether a remove tile exists, and how many avatars
     * fit in the grid.
     */
    private boolean mIsGroupOwner;
    /**
     * Mirrors the stored notification preference; toggleAlertSwitch flips it and writes it back.
     */
    private boolean mIsAlertOn;

    private TextView    mTxtAllMember;
    private GridView    mGridView;
    private AddresseesAdapter mAdapter;
    private TextView    mTxtDeleteHistory;
    private ImageView   mAlertSwitch;  // 是否提醒开关
    /**
     * Shared with AddresseesAdapter: user tile positions in the grid index straight into this
     * list, with action tiles placed after its last entry.
     */
    private List<UserItem>  mUsers = new ArrayList<UserItem>();
    private TextView    mTxtGroupName;
    private TextView    mTxtGroupNameRight;
    private View        mGroupNameContainer;
    private View        mGroupDivider;
    private Button      mBtnDismissGroup;

    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);

        mTxtAllMember = (TextView) findViewById(R.id.txt_all_member);
        mGridView = (GridView) findViewById(R.id.grid_members);
        mTxtDeleteHistory = (TextView) findViewById(R.id.txt_delete_history);
        mAlertSwitch = (ImageView) findViewById(R.id.alert_switch);
        mTxtGroupName = (TextView) findViewById(R.id.txt_group_name);
        mGroupDivider = findViewById(R.id.goroup_divider);
        mBtnDismissGroup = (Button) findViewById(R.id.btn_dismiss_group);
        mTxtGroupNameRight = (TextView) findViewById(R.id.txt_group_name_right);
        mGroupNameContainer = findViewById(R.id.group_name_container);

        mTxtDeleteHistory.setOnClickListener(this);
        mAlertSwitch.setOnClickListener(this);
        mTxtGroupName.setOnClickListener(this);
        mTxtAllMember.setOnClickListener(this);
        mBtnDismissGroup.setOnClickListener(this);

        mAdapter = new AddresseesAdapter();
        mGridView.setAdapter(mAdapter);

        // handleIntent must run first so mIsGroup and mAddresseeId are set before the owner check
        // and member loading read them.
        handleIntent(getIntent());
        loadAlertStatus();
        checkIsOwner();
        loadUsers();
    }

    /**
     * For a group, mIsGroupOwner becomes true whenever GroupManager returns a non-empty owner id
     * for this group id; for a one-to-one chat the button is hidden and both owner fields keep
     * their defaults.
     */
    public void checkIsOwner() {
        if (mIsGroup) {
            mOwnerId = GroupManager.getInstance(this).getOwnerByGid(mAddresseeId);
            mIsGroupOwner = !TextUtils.isEmpty(mOwnerId);
            LogUtil.d(TAG, "check owner:" + mOwnerId + " gid:" + mAddresseeId);
            mBtnDismissGroup.setVisibility(View.VISIBLE);
            mBtnDismissGroup.setText(mIsGroupOwner ? R.string.im_dismiss_group : R.string.im_exit_group);
        }
        else {
            mBtnDismissGroup.setVisibility(View.GONE);
        }
    }

    /**
     *  如果是群聊，加载群头像。
     *  如果是一对一聊天，加载对方信息
     */
    public void loadUsers() {
        LogUtil.d(TAG, "loadUsers : " + mAddresseeId + " isGroup:" + mIsGroup);
        if (mIsGroup) {
            // A null member list for this group id ends the screen instead of showing an empty
            // grid.
            List<ContactsModel> srcMembers = GroupManager.getInstance(this).findMembersInCache(mAddresseeId);
            if (srcMembers == null) {
                finish();
                return;
            }
            // Sorting a copy leaves the list returned by GroupManager in its original order.
            List<ContactsModel> modelList = new ArrayList<ContactsModel>(srcMembers);
            Collections.sort(modelList, new IMGroupMemberComparator(mOwnerId));
            mUsers.clear();
            // Caps avatars so the grid holds at most eight tiles: an owner gets 6 avatars plus add
            // and remove, any other member gets 7 avatars plus add.
            int maxCount = mIsGroupOwner ? 6 : 7;
            for (ContactsModel model : modelList) {
                if (mUsers.size() >= maxCount) {
                    break;
                }
                UserItem user = new UserItem();
                user.uid = model.fuid;
                user.name = model.getDisplayName();
                user.avatar = model.avatar;
                mUsers.add(user);
            }
            
            // The label counts every member in the sorted list, not just the capped number of
            // avatars shown.
            mTxtAllMember.setText(getString(R.string.im_all_member) + " ( " + modelList.size() + " ) ");
            updateGroupName();
            
            /** begin 调整 gridview 高度*/
            int line = 1;
            if (mIsGroupOwner) {
                if (mUsers.size() > 2) {
                    ++line;
                }
            }
            else {
                if (mUsers.size() > 3) {
                    ++line;
                }
            }
            // Height is rows times (row height plus vertical spacing) plus one fixed padding, so
            // two rows cost exactly twice the per-row part.
            int height = line * getResources().getDimensionPixelOffset(R.dimen.im_setting_grid_line_height)
                    + line * getResources().getDimensionPixelOffset(R.dimen.im_setting_grid_ver_space)
                    + getResources().getDimensionPixelOffset(R.dimen.im_setting_grid_line_padding);
            mGridView.getLayoutParams().height = height;
            mGridView.requestLayout();
            /** end 调整 gridview 高度*/
            
        } else {
            // A one-to-one chat shows a single tile for the other party, followed by the add tile.
            UserItem user = new UserItem();
            user.uid = mAddresseeId;
            fillUserInfo(user, true);
            mUsers.add(user);
        }

        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Leaves the current text unchanged when the group is not found; called on load and after a
     * rename result.
     */
    private void updateGroupName() {
        GroupModel groupModel = GroupManager.getInstance(this).getGroupById(mAddresseeId);
        if (groupModel != null) {
            mTxtGroupNameRight.setText(groupModel.name);
        }
    }

    /**
     * Fills name, avatar and model from the contacts store when preferContacts is set. Any
     * exception from the lookup is caught and printed, leaving the fields as they were, and an
     * empty name then falls back to the uid.
     */
    public void fillUserInfo(UserItem user, boolean preferContacts) {
        if (user == null || TextUtils.isEmpty(user.uid)) {
            return;
        }
        try {
            if (preferContacts) {
                ContactsModel model = ContactsManager.getInstance(this).getContactById(user.uid);
                user.name = model.getDisplayName();
                user.avatar = model.avatar;
                user.model = model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(user.name)) {
            user.name = user.uid;
        }
    }

    /**
     * A null intent ends the screen; otherwise it reads the chat type, adjusts group-only views,
     * and stores the addressee id.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            LogUtil.i(TAG, "handleIntent, null intent");
            finish();
            return;
        }
        mIsGroup = intent.getBooleanExtra(EXTRA_IS_GROUP, false);
        setViewVisible(mIsGroup);
        mAddresseeId = intent.getStringExtra(EXTRA_ADDRESSEE_ID);
    }

    /**
     * Hides the group-only views for a one-to-one chat and lets the grid wrap its content, since
     * loadUsers only sizes the grid explicitly for groups.
     */
    private void setViewVisible(boolean isGroup) {
        mTxtAllMember.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mGroupNameContainer.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mGroupDivider.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        if (!isGroup) {
            mGridView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mGridView.requestLayout();
            setTitle(getString(R.string.im_single_setting_title));
        }
        else {
            setTitle(getString(R.string.im_group_setting_title));
        }
    }

    /**
     * The preference lookup takes only the context and no conversation id, so this switch reflects
     * one stored flag rather than a per-chat setting.
     */
    private void loadAlertStatus() {
        mIsAlertOn = IMPreference.isNotificationEnable(this);
        updateAlertStatusView();
    }

    private void updateAlertStatusView() {
        mAlertSwitch.setImageResource(mIsAlertOn ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }

    /**
     *  删除聊天记录
     *  消息提醒开关
     */
    @Override
    public void onClick(View v) {
        // Routes clicks from the five views registered in onCreate; grid tiles use their own
        // listeners instead.
        int id = v.getId();
        if (id == R.id.txt_delete_history) {
            handleDeleteHistory();
        } else if (id == R.id.alert_switch) {
            toggleAlertSwitch();
        } else if (id == R.id.txt_group_name) {
            gotoChangeName();
        } else if (id == R.id.txt_all_member) {
            gotoAllMember();
        } else if (id == R.id.btn_dismiss_group) {
            handleDismissOrExitGroup();
        }
    }

    /**
     * Shared success path for dismiss and exit: it removes the local conversation and history
     * first, then reports RESULT_EXIT_OR_DISMISS_GROUP_OK and closes.
     */
    private void doExitOrDismissGroup() {
        LogUtil.d(TAG, "doExitOrDismissGroup");
        deleteChatAndHistory();
        setResult(RESULT_EXIT_OR_DISMISS_GROUP_OK);
        finish();
    }

    /**
     * Shows loading before the asynchronous call, and each callback hides it before acting; a code
     * of 0 is treated as success and anything else shows a failure toast.
     */
    private void handleDismissOrExitGroup() {
        showLoading();
        if (mIsGroupOwner) {
            // The owner path passes both the owner id and the group id to dismiss the whole group;
            // members take the exitGroup path below.
            GroupManager.getInstance(this).dismissGroupByOwner(mOwnerId, mAddresseeId, new Callback1<Integer>() {
                @Override
                public void callback(Integer code) {
                    LogUtil.d(TAG, "dismissGroupByOwner code:" + code);
                    dismissLoading();
                    if (code == 0) {
                        doExitOrDismissGroup();
                    }
                    else {
                        Toast.makeText(IMChatSettingActivity.this, R.string.im_dismiss_group_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else {
            GroupManager.getInstance(this).exitGroup(mAddresseeId, new Callback1<Integer>() {
                @Override
                public void callback(Integer code) {
                    dismissLoading();
                    if (code == 0) {
                        doExitOrDismissGroup();
                    }
                    else {
                        Toast.makeText(IMChatSettingActivity.this, R.string.im_exit_group_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Reuses the add-members request code, so an OK result with data from the member list also
     * triggers a member reload.
     */
    private void gotoAllMember() {
        Intent i = new Intent(this, IMGroupAllMemberActivity.class);
        i.putExtra("ext_group_Id", mAddresseeId);
        startActivityForResult(i, REQUEST_CODE_ADD_MEMBERS_TO_GROUP);
    }

    /**
     * Request code 0 has no case in onActivityResult; only the name-changed result code matters,
     * and it is handled whatever the request code.
     */
    private void gotoChangeName() {
        Intent i = new Intent(this, IMChatEditFieldActivity.class);
        i.putExtra("gid", mAddresseeId);
        startActivityForResult(i, 0);
    }

    /**
     * The conversation type follows mIsGroup, and the elapsed time of the delete is logged.
     */
    private void deleteChatAndHistory() {
        long t1 = System.currentTimeMillis();
        IMManager.getInstance().deleteInboxEntryAndHistory(
                mIsGroup ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
                mAddresseeId);
        long t2 = System.currentTimeMillis();
        LogUtil.d(TAG, "deleteHistory take:" + (t2 - t1) + " ms");
    }

    /**
     * Asks for confirmation first; confirming deletes the conversation and history, returns
     * RESULT_DELETE_HISTORY and closes, while cancelling only closes the dialog.
     */
    private void handleDeleteHistory() {
        ToolUtil.showDialog(this, R.string.dialog_title, R.string.im_delete_history_comfirm,
                R.string.dialog_confirm, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteChatAndHistory();
                        setResult(RESULT_DELETE_HISTORY);
                        finish();
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Updates the icon at once and then persists the new value, so the view and the preference
     * stay in step.
     */
    private void toggleAlertSwitch() {
        mIsAlertOn = !mIsAlertOn;
        updateAlertStatusView();
        IMPreference.setNotificationEnable(this, mIsAlertOn);
    }

    /**
     * Used only by user tiles; add and remove tiles store their Integer view type as the tag
     * instead.
     */
    static class ViewHolder {
        ImageView               imgAvatar;
        TextView                txtName;
    }

    /**
     * Lays out user avatars first, then the add tile, then the remove tile for group owners.
     */
    class AddresseesAdapter extends BaseAdapter {
        static final int VIEW_TYPE_USER = 0;
        static final int VIEW_TYPE_ADD = 1;
        static final int VIEW_TYPE_REMOVE = 2;

        @Override
        public int getCount() {
            // An empty user list yields no tiles at all, including no add tile.
            if (mUsers.size() == 0) {
                return 0;
            }
            if (mIsGroup) {
                // An owner with 6 users gives 6 + 2 = 8 tiles; a non-owner group member or a
                // one-to-one chat adds just one tile.
                return mIsGroupOwner ? mUsers.size() + 2 : mUsers.size() + 1;
            }
            else {
                return mUsers.size() + 1;
            }
        }

        @Override
        public UserItem getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Classifies from the end of the grid: for an owner with 3 users the count is 5, so
            // position 4 is remove, 3 is add and 0–2 are users; for a non-owner with 3 users the
            // count is 4, so position 3 is add and position 2 stays a user.
            int count = getCount();
            if (position == count - 1) {
                return (mIsGroup && mIsGroupOwner) ? VIEW_TYPE_REMOVE : VIEW_TYPE_ADD;
            }
            else if (position == count - 2) {
                return (mIsGroup && mIsGroupOwner) ? VIEW_TYPE_ADD : VIEW_TYPE_USER;
            }
            return VIEW_TYPE_USER;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            ViewHolder holder = null;
            View currentView = null;
            // New views are inflated per type; with three declared view types, a recycled
            // convertView always comes from a tile of the same type, so its tag matches what this
            // branch expects.
            if (convertView == null) {
                if (viewType == VIEW_TYPE_USER) {
                    currentView = LayoutInflater.from(IMChatSettingActivity.this).inflate(
                            R.layout.chat_setting_avatar, parent, false);
                    holder = new ViewHolder();
                    holder.imgAvatar = (ImageView) currentView.findViewById(R.id.img_avatar);
                    holder.txtName = (TextView) currentView.findViewById(R.id.txt_name);
                    currentView.setTag(holder);

                    // Looks up the position at click time with getPositionForView, because a
                    // recycled view may show a different user than the one it was created for.
                    currentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a network connection it shows a toast and opens nothing.
                            if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
                                ToastUtil.show(getApplicationContext(), R.string.network_canot_work,
                                        Toast.LENGTH_LONG);
                                return;
                            }
                            try {
                                UserItem user = mUsers.get(mGridView.getPositionForView(v));
                                ContactsModel model = ContactsManager.getInstance(getApplicationContext())
                                        .getContactById(user.uid);
                                // Falls back to the model stored by fillUserInfo when the contacts
                                // store has no entry for this uid.
                                if (model == null) {
                                    model = user.model;
                                }
                                Intent intent = new Intent(IMChatSettingActivity.this, IMContactsDetailActivity.class);
                                intent.putExtra("ext_contacts_model", model);
                                intent.putExtra("ext_contacts_uid", user.uid);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (viewType == VIEW_TYPE_ADD || viewType == VIEW_TYPE_REMOVE) {
                    currentView = LayoutInflater.from(IMChatSettingActivity.this).inflate(
                            R.layout.chat_setting_avatar, parent, false);
                    ImageView avatar = (ImageView) currentView.findViewById(R.id.img_avatar);
                    // Clears the avatar background so only the add or remove icon shows.
                    avatar.setBackgroundDrawable(null);
                    avatar.setImageResource(
                            viewType == VIEW_TYPE_ADD ? R.drawable.im_sel_ic_add : R.drawable.im_sel_ic_remove);

                    // The view type stored as the tag lets one listener tell add clicks from
                    // remove clicks.
                    currentView.setTag(viewType);
                    currentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int type = (Integer) v.getTag();
                            if (type == VIEW_TYPE_ADD) {
                                onAddClicked();
                            } else {
                                onRemoveClicked();
                            }
                        }
                    });
                }
            } else {
                // Reuses the recycled view; only user tiles carry a ViewHolder to rebind, while
                // action tiles need no rebinding.
                currentView = convertView;
                if (viewType == VIEW_TYPE_USER) {
                    holder = (ViewHolder) currentView.getTag();
                }
            }

            // User tiles are rebound every time, because recycled views may still hold another
            // user's name and avatar.
            if (viewType == VIEW_TYPE_USER) {
                UserItem user = mUsers.get(position);
                holder.txtName.setText(user.name);
                ImageLoaderUtil.loadRoundedImage(user.avatar, R.drawable.ic_avatar_gold, holder.imgAvatar);
            }
            return currentView;
        }
    }

    /**
     * Requires a network connection. In a group it adds members to the existing group; in a
     * one-to-one chat it starts creating a new group. Both cases pass mAddresseeId under the group
     * id extra.
     */
    private void onAddClicked() {
        if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
            return;
        }
        // 当前用户的群聊或者一对一聊天都可以
        // 一对一聊天，添加新的群联系人，创建群
        Class<?> clazz = mIsGroup ? IMAddContactsToGroupActivity.class : IMCreateGroupActivity.class;
        int requestCode = mIsGroup ? REQUEST_CODE_ADD_MEMBERS_TO_GROUP : REQUEST_CODE_CREATE_GROUP;
        Intent i = new Intent(this, clazz);
        i.putExtra("ext_group_Id", mAddresseeId);
        startActivityForResult(i, requestCode);
    }

    /**
     * Reached only from the remove tile, which the adapter creates only for group owners.
     */
    private void onRemoveClicked() {
        if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
            return;
        }
        // 群聊，是群主才能删除成员
        Intent i = new Intent(this, IMRemoveContactsFromGroupActivity.class);
        i.putExtra("ext_group_Id", mAddresseeId);
        startActivityForResult(i, REQUEST_CODE_REMOVE_MEMBERS_FROM_GROUP);
    }

    /**
     * The name-changed result is checked before anything else and matches any request code; all
     * other results need RESULT_OK and non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == IMChatEditFieldActivity.RESULT_NAME_CHANGED) {
            updateGroupName();
        }
        else if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // 创建群成功
                case REQUEST_CODE_CREATE_GROUP:
                    // An empty group id counts as failure and shows a toast; otherwise the new id
                    // is passed upward with RESULT_CREATE_GROUP_OK and the screen closes.
                    String groupIdResult = data.getStringExtra("ext_group_Id");
                    if (TextUtils.isEmpty(groupIdResult)) {
                        ToastUtil.show(getApplicationContext(), R.string.im_create_group_failed, Toast.LENGTH_SHORT);
                    }
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("ext_group_Id", groupIdResult);
                        setResult(RESULT_CREATE_GROUP_OK, intent);
                        finish();
                    }
                    break;
    
                // After membership changes loadUsers clears mUsers, then re-sorts and re-caps the
                // fresh member list and recomputes the grid height.
                case REQUEST_CODE_ADD_MEMBERS_TO_GROUP:
                case REQUEST_CODE_REMOVE_MEMBERS_FROM_GROUP:
                    loadUsers();
                    break;
            }
        }
    }
}
