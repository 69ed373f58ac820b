/*
 * Lets the user edit a remark name for another user and send it to the server. onCreate reads the
 * target user id, the current name and an optional org name from the intent. initUI then fills the
 * edit box and label and sends clicks on the back view and the right button to onClick. Both the
 * right button and the confirm choice in the leave dialog go through setRemark. setRemark checks
 * the trimmed text and posts a JSON request; when the response status is 0 it returns the new name
 * to the caller with result code 1 and closes.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMModifyNickActivity extends IMBaseActivity implements View.OnClickListener {
    private static String TAG = IMModifyNickActivity.class.getSimpleName();
    private EditText mEtNick;
    private LinearLayout rootNick;
    /**
     * The name passed in as user_name. It fills the edit box at start, is the baseline for the
     * unsaved-changes check on back, and lets an unchanged submit be skipped.
     */
    private String myNick;
    private String mUserId;
    private String mClubId;
    private String orgName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remark);
        Intent intent = getIntent();
        // Without an intent there is no target user, so the screen closes before any view is
        // touched.
        if (intent == null) {
            finish();
            return;
        }
        mUserId = intent.getStringExtra("user_id");
        myNick = intent.getStringExtra("user_name");
        mClubId = intent.getStringExtra("club_id");
        orgName = intent.getStringExtra("org_name");
        // The right button is set up before initUI, which makes this activity its click listener
        // through mRightBtn.
        setRightBtn(R.string.txt_club_member_over);
        initUI();
    }

    private void initUI() {
        mEtNick = (EditText) findViewById(R.id.et_remark);
        TextView tvNick = (TextView) findViewById(R.id.tv_nick);
        if (!TextUtils.isEmpty(myNick)) {
            mEtNick.setText(myNick);
            mEtNick.setSelection(myNick.length());
            tvNick.setText(getResources().getString(R.string.label_user_nick, myNick));
        }

        // When org_name is present it replaces the label set from user_name just above, so the
        // label shows orgName while the edit box still starts with myNick.
        if (!TextUtils.isEmpty(orgName)) {
            tvNick.setText(getResources().getString(R.string.label_user_nick, orgName));
        }

        initTitleBar();
        mRightBtn.setOnClickListener(this);
    }

    private void initTitleBar() {
        View leftView = findViewById(R.id.tv_titlebar_left);
        leftView.setOnClickListener(this);
        leftView.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getText(R.string.title_remark_modify));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title) {
        } else if (v.getId() == R.id.right_btn) {
            setRemark();
        } else if (v.getId() == R.id.tv_titlebar_left) {
            // Compares the trimmed input with the starting name. A null myNick never equals the
            // text, so with no starting name the save dialog appears even when the box is empty.
            if (!mEtNick.getText().toString().trim().equals(myNick)) {
                ToolUtil.showDialog(this, R.string.dialog_title, R.string.txt_remark_save_tip,
                        R.string.dialog_confirm, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming runs the same checks and request as the right button;
                                // if a check stops it, the screen stays open.
                                setRemark();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining closes the screen without sending anything.
                                IMModifyNickActivity.super.finish();
                            }
                        });
            } else {
                finish();
            }
        }
    }

    private void setRemark() {
        String newNick = mEtNick.getText().toString().trim();
        // An unchanged non-empty name stops here with no request and no message; an empty name
        // falls through to the validator.
        if (!TextUtils.isEmpty(newNick) && newNick.equals(myNick)) return;

        // A validator result of -1 shows the txt_remark_is_null toast and -2 shows
        // txt_remark_is_invalid; any other value lets the request go ahead.
        int codeResult = BaseFucUtil.isContainInvalidChar(newNick);
        if (codeResult == -1) {
            Toast.makeText(this, R.string.txt_remark_is_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (codeResult == -2) {
            Toast.makeText(this, R.string.txt_remark_is_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored id of the signed-in user is sent as operator_id; when none is stored the
        // method returns without any message.
        final String userId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        String url = UrlConstant.setContactRemark();
        JSONObject jso = new JSONObject();
        try {
            jso.put("club_id", "");
            // String.valueOf turns a missing user_id extra into the text "null" rather than
            // leaving the field out.
            jso.put("user_id", String.valueOf(this.mUserId));
            jso.put("operator_id", userId);
            jso.put("remarks", newNick);
        } catch (JSONException e1) {
            // A put failure is only logged, so the request is still sent with whatever fields were
            // added.
            e1.printStackTrace();
        }

        // The loading indicator is dismissed in both onSuccess and onFailure.
        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(jso);
        task.setListener(new HttpResponseListener() {

            @Override
            public void onSuccess(int code, JSONObject json) throws JSONException {
                dismissLoading();
                int strId = R.string.club_modify_failed;
                int status = json.optInt("status");
                // Only a status of 0 counts as success, and a missing status also reads as 0
                // through optInt.
                if (status == 0) {
                    strId = R.string.club_modify_successful;

                    ToastUtil.show(getApplicationContext(), strId, Toast.LENGTH_SHORT);

                    // Result code 1 with the RemarkName extra carries the trimmed new name back to
                    // the launching screen.
                    setResult(1, new Intent().putExtra("RemarkName", newNick));
                    finish();
                } else {
                    ToastUtil.show(getApplicationContext(), strId, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Exception ex) {
                dismissLoading();
                // A transport failure shows the im_create_group_failed string, not the
                // club_modify_failed one used for a non-zero status.
                ToastUtil.show(getApplicationContext(), R.string.im_create_group_failed, Toast.LENGTH_SHORT);
            }
        });
        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }

}
