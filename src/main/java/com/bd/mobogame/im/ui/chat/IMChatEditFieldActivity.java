/*
 * Lets the user rename a group: the name field is filled from GroupManager's cached group, and the
 * save button sends the trimmed name with the group's current notice setting. A loading view
 * covers the wait. Status 0 ends the screen with RESULT_NAME_CHANGED; any other status shows a
 * send-failure toast and keeps the screen open.
 */
package com.bd.mobogame.im.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToastUtil;

/**
 * Renames a group (extra "gid"); on success the result code is 1000, which makes the chat settings
 * show the new name.
 */
public class IMChatEditFieldActivity extends IMBaseActivity implements View.OnClickListener {

    public static final int RESULT_NAME_CHANGED = 1000;

    private EditText mEtName;
    private String mGid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_edit_field);
        setTitle(R.string.im_change_group_name);
        setRightBtn(R.string.im_save);
        mRightBtn.setOnClickListener(this);
        mGid = getIntent().getStringExtra("gid");
        mEtName = (EditText) findViewById(R.id.et_field_value);
        // When the group is not in GroupManager's cache the field starts empty.
        GroupModel group = GroupManager.getInstance(this).getGroupById(mGid);
        if (group != null) {
            mEtName.setText(group.name);
        }
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed, so a name of only spaces counts as empty and is rejected.
        final String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getApplicationContext(), getString(R.string.name) + getString(R.string.can_not_be_empty), Toast.LENGTH_SHORT);
            return;
        }
        // The group is looked up again so that the update resends its current notice value; an
        // unknown group sends 0.
        GroupModel group = GroupManager.getInstance(this).getGroupById(mGid);
        showLoading();
        GroupManager.getInstance(this).updateGroupSettings(mGid, name, group == null ? 0 : group.notice,
                new Callback1<Integer>() {
                    @Override
                    public void callback(Integer status) {
                        // The loading view is dismissed before the status is checked, so it closes
                        // on success and on failure alike.
                        dismissLoading();
                        if (status == 0) {
                            setResult(RESULT_NAME_CHANGED);
                            finish();
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.send_failure, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
