/*
 * Edits the remark name shown for a contact. The contact arrives as a serialized extra, and its
 * current remark fills the edit box. Either the right title button or confirming the back prompt
 * runs setRemark, which validates the text and sends it through RemarkNamePresenter. The presenter
 * answers through onRemarkName, which returns the new name to the caller as a result and closes
 * the screen.
 */
package com.evsavel.starpoker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.evsavel.starpoker.ui.pokertable.remarking.RemarkNamePresenter;
import com.evsavel.starpoker.ui.pokertable.remarking.RemarkView;
import com.yswl.ypk.R;

/**
 * 修改好友备注
 */
public class IMModifyRemarkActivity extends IMBaseActivity implements View.OnClickListener , RemarkView {
    /**
     * Contact passed in by the caller; its remark and fuid are read from here.
     */
    private ContactsModel userData;
    /**
     * Remark as it was on entry; it is compared with the edited text to decide whether anything
     * changed.
     */
    private String myNick;
    private EditText mEtNick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remark);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The key must match the one the launching screen uses; the value is cast to
        // ContactsModel.
        userData = (ContactsModel) intent.getSerializableExtra("CLUB_EXTRA_DATA");
        myNick = userData.orgNick;
        setRightBtn(R.string.txt_club_member_over);
        initUI();
    }

    private void initUI() {
        mEtNick = (EditText) findViewById(R.id.et_remark);
        TextView mTvNick = (TextView) findViewById(R.id.tv_nick);
        if (!TextUtils.isEmpty(myNick)) {
            mEtNick.setText(myNick);
            // The cursor goes after the last character, so typing appends to the existing remark.
            mEtNick.setSelection(myNick.length());
            mTvNick.setText(getResources().getString(R.string.label_user_nick,myNick));
        }
        initTitleBar();
        mRightBtn.setOnClickListener(this);
    }

    private void initTitleBar() {
        View tv_titlebar_left = findViewById(R.id.tv_titlebar_left);
        TextView title = (TextView) findViewById(R.id.tv_titlebar_title);
        tv_titlebar_left.setOnClickListener(this);
        tv_titlebar_left.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getText(R.string.title_remark_modify));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                break;
            case R.id.right_btn:
                setRemark();
                break;
            case R.id.tv_titlebar_left:
                // The trimmed text is compared, so added surrounding spaces alone don't count as a
                // change; when myNick is null, equals is false and the prompt always appears.
                if (!mEtNick.getText().toString().trim().equals(myNick)) {
                    ToolUtil.showDialog(IMModifyRemarkActivity.this, R.string.dialog_title, R.string.txt_remark_save_tip, R.string.dialog_confirm, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // setRemark does not close the screen itself; the screen closes only
                            // when onRemarkName is called, so if validation fails the user stays
                            // here.
                            setRemark();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Leaves without saving; the outer class's finish is reached through
                            // the super qualifier.
                            IMModifyRemarkActivity.super.finish();
                        }
                    });
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void setRemark() {
        String nickName = mEtNick.getText().toString().trim();
        // An unchanged non-empty remark returns with no request and no message; empty input falls
        // through so the validator can report it.
        if (!TextUtils.isEmpty(nickName) && nickName.equals(myNick)) {
            return;
        }
        // -1 and -2 are the only rejection codes handled here; any other value lets the request go
        // ahead.
        int flag = BaseFucUtil.isContainInvalidChar(nickName);
        if (flag == -1) {
            Toast.makeText(this, R.string.txt_remark_is_null, Toast.LENGTH_SHORT).show();
            return;
        } else if (flag == -2) {
            Toast.makeText(this, R.string.txt_remark_is_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id is not sent; the request is only skipped when no user id is stored.
        String userId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // fuid is converted with Integer.valueOf before the request is made.
        new RemarkNamePresenter(this).remarkName(Integer.valueOf(userData.fuid),nickName);
    }

    @Override
    public void onGetData(Object data) {

    }

    @Override
    public void onRemarkName(String name) {
        ToastUtil.show(getApplicationContext(), R.string.club_modify_successful, Toast.LENGTH_SHORT);
        // Result code 1 with the "nickName" extra lets the caller update its data; finish follows
        // so that the result is delivered.
        setResult(1,new Intent().putExtra("nickName", name));
        finish();
    }
}
