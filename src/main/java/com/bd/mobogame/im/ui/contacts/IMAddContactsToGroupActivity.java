/*
 * Lets the user pick contacts to add to an existing group or club and submits them. onCreate reads
 * the group id, group type and member limit from the launching intent and loads the group's cached
 * members. compareStatus then builds the display list from the contacts it is given: it drops the
 * current user and marks anyone already in the group, and onItemClick keeps those marked rows from
 * being selected. The right button checks the network, the selection and the member limit before
 * sending the add request. On success it returns the group id and type to the caller, then closes.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.evsavel.starpoker.util.ThreadUtil;

import java.util.List;

public class IMAddContactsToGroupActivity extends IMCreateGroupActivity {

    /**
     * Members already in the group, read from the cache by groupId; may be null, in which case no
     * contact is marked as a member and the limit check is skipped.
     */
    protected List<ContactsModel> models;
    protected String groupId;
    protected int groupType;
    private boolean hasLocalData = false;
    /**
     * Limit used when the launching intent has no "total_count" extra.
     */
    private static final int DEFAULT_MAX_LIMIT = 1000;
    private int limitNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("ext_group_Id");
        groupType = getIntent().getIntExtra("ext_group_type", 0);
        // Maximum total members after adding; the new selection is checked against it in the right
        // button handler.
        limitNum = getIntent().getIntExtra("total_count", DEFAULT_MAX_LIMIT);
        models = GroupManager.getInstance(this).findMembersInCache(groupId);
    }

    @Override
    public void initUi() {
        super.initUi();
        showLoading();
        setTitle(R.string.im_add_contacts_title);
        setRightBtn(getString(R.string.im_add_group_member));
        if (mRightBtn != null) {
            mRightBtn.setOnClickListener(new RightBtnClickListener());
        }
    }

    class RightBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
                ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
                return;
            }
            if (mSize == 0) {
                ToastUtil.show(getApplicationContext(), R.string.toast_selected_contacts_tips, Toast.LENGTH_LONG);
                return;
            }
            // Current members plus new picks must not exceed the limit, e.g. 990 members + 15
            // picks = 1005 > 1000 blocks the request, while 990 + 10 = 1000 is allowed.
            if (models != null && models.size() + mSize > limitNum) {
                // The limit message depends on the type: group type shows the group text, any
                // other type shows the club text.
                int message = (groupType == GroupValue.GROUP_TYPE) ? R.string.toast_group_count_limit : R.string.toast_club_count_limit;
                ToastUtil.show(getApplicationContext(), message, Toast.LENGTH_LONG);
                return;
            }
            showLoading();
            // modelList holds the selected contacts; a non-null string in the callback means
            // success, null means failure.
            GroupManager.getInstance(getApplicationContext()).addMembersToGroup(groupType, groupId, modelList, new Callback1<String>() {
                @Override
                public void callback(String str) {
                    dismissLoading();
                    if (str != null) {
                        Intent intent = new Intent();
                        intent.putExtra("ext_group_Id", groupId);
                        intent.putExtra("ext_group_type", groupType);
                        setResult(RESULT_OK, intent);
                    } else {
                        ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
                    }
                    // The screen closes on failure too; setResult is not called then, so the
                    // caller gets RESULT_CANCELED and no group extras.
                    IMAddContactsToGroupActivity.this.finish();
                }
            });
        }
    }

    @Override
    public synchronized void compareStatus(final List<ContactsModel> mList, final Callback1<List<ContactsModel>> cb) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                // skip the current user and flag contacts that are already group members
                if (mList != null && !hasInitData) {
                    // The flag is set before the loop, so the list is built only on the first call
                    // with a non-null list; later calls hand back the same accumulated list
                    // unchanged.
                    hasInitData = true;
                    String userId = IMPreference.getUserId(getApplicationContext());
                    // Example: current user id "7", incoming fuids 7, 8 and 9, and 9 is an
                    // existing member; the result holds 8 (selectable) and 9 (flagged as a
                    // member).
                    for (ContactsModel contactsModel : mList) {
                        if (userId.equals(contactsModel.fuid)) {
                            continue;
                        }
                        // Clears any selection left on the shared model objects so every contact
                        // starts unselected.
                        contactsModel.isSelected = false;
                        if (models != null) {
                            // Linear scan over all members for each contact; the loop does not
                            // stop at the first match.
                            for (ContactsModel model : models) {
                                if (contactsModel.fuid.equals(model.fuid)) {
                                    contactsModel.isGroupMember = true;
                                }
                            }
                        }
                        contactsModelList.add(contactsModel);
                    }
                }
                // Runs on the background thread started by ThreadUtil.async; cb receives the list
                // even when mList was null or the list was already built.
                cb.callback(contactsModelList);
                dismissLoading();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactsModel model = (ContactsModel) parent.getAdapter().getItem(position);
        // Existing members cannot be toggled, so they never enter the selection or count toward
        // the limit.
        if (model.isGroupMember) {
            return;
        }
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public int getViewType() {
        return ContactsValue.Type.ADD_CONTACTS_TO_GROUP_TYPE;
    }
}
