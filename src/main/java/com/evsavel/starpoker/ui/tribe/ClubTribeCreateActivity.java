/*
 * Lets a user name and create a tribe for the club passed in the club_id extra. onCreate binds
 * views with ButterKnife, wires the title bar's back and finish actions, and installs a
 * TextWatcher that caps the name at a weighted length of 20. Tapping finish runs sendTextRequest.
 * It rejects masked words, then calls TribeRequest.createTribe and reads the decrypted status from
 * the response: 0 closes with RESULT_OK, and any other code shows a toast.
 */
package com.evsavel.starpoker.ui.tribe;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.ToastUtils;
import com.evsavel.starpoker.util.mask.MaskTextUtils;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;

/**
 * 创建部落
 */

public class ClubTribeCreateActivity extends BaseActivity {

    @BindView(R.id.activity_create_tribe_titleview)
    TitlebarView activityCreateTribeTitleview;
    @BindView(R.id.activity_create_tribe_edit)
    EditText activityCreateTribeEdit;
    /**
     * Weak reference to this activity, set in onCreate and cleared in onDestroy.
     */
    private WeakReference<ClubTribeCreateActivity> mWeakReference;
    private String mClubId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tribe);
        mWeakReference = new WeakReference<>(ClubTribeCreateActivity.this);
        // getExtras() must be non-null here. The id defaults to an empty string when the key is
        // absent.
        mClubId = getIntent().getExtras().getString("club_id","");

        // Binding must follow setContentView so the annotated views exist; the bound fields are
        // null before this call.
        ButterKnife.bind(this);
        activityCreateTribeTitleview.setTitle(R.string.create_tribe);
        activityCreateTribeTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        //完成按钮
        activityCreateTribeTitleview.setRightText(mContext.getResources().getString(R.string.finish));
        activityCreateTribeTitleview.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextRequest();
            }
        });
        initMyView();
    }

    private void initMyView() {
        textWatcher = new TextWatcher() {
            private int editStart;
            private int editEnd;
            // The limit is in weighted units: 20 characters that count 1 each, or 10 that count 2.
            private int maxLen = 20;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The selection is captured before trimming so that deletion removes the
                // characters just left of the cursor.
                editStart = activityCreateTribeEdit.getSelectionStart();
                editEnd = activityCreateTribeEdit.getSelectionEnd();
                // 先去掉监听器，否则会出现栈溢出
                activityCreateTribeEdit.removeTextChangedListener(textWatcher);

                if (!TextUtils.isEmpty(activityCreateTribeEdit.getText())) {
                    activityCreateTribeEdit.getText().toString().trim();
                    // Each pass deletes the character before the cursor and moves the cursor back
                    // one. Example: typing a 21st single-unit character at the end gives cursor 21
                    // and length 21; one pass deletes index 20, the cursor becomes 20, the length
                    // is 20, and the loop stops.
                    while (calculateLength(s.toString()) > maxLen) {
                        s.delete(editStart - 1, editEnd);
                        editStart--;
                        editEnd--;
                    }
                }

                // Writing s back and restoring the cursor at editStart keeps the caret where the
                // trimming left it.
                activityCreateTribeEdit.setText(s);
                activityCreateTribeEdit.setSelection(editStart);
                // 恢复监听器
                activityCreateTribeEdit.addTextChangedListener(textWatcher);
            }
            private int calculateLength(String text) {
                char[] tempCharArray = text.toCharArray();
                int length = 0;
                for (int i = 0; i < tempCharArray.length; i++) {
                    int charLength = 0;
                    // Any char code of 128 or above counts 2, since the two explicit ranges lie
                    // inside that; anything below 128 counts 1. For example, "ab" measures 2, and
                    // two characters at or above 128 measure 4.
                    if (tempCharArray[i] >= 0x2e80 && tempCharArray[i] <= 0xfe4f || tempCharArray[i] >= 0xa13f && tempCharArray[i] <= 0xaa40 || tempCharArray[i] >= 128) {
                        charLength += 2;
                    } else {
                        charLength += 1;
                    }
                    length += charLength;
                }
                return length;
            }
        };
        activityCreateTribeEdit.addTextChangedListener(textWatcher);
    }


    /**
     * Held in a field so the watcher can remove and re-add itself by reference around its own
     * edits.
     */
    TextWatcher textWatcher;



    private void sendTextRequest() {
        String text = activityCreateTribeEdit.getText().toString().trim();
        // The text is trimmed before this check, so leading and trailing spaces are never checked
        // or sent.
        if (MaskTextUtils.isHaveMaskText(mContext,text)) {//包含敏感词
            ToastUtil.showShortToast(mContext, mContext.getString(R.string.mask_tips));
            return;
        }
        // Both the stored user id and mClubId must parse as integers. Integer.valueOf throws
        // NumberFormatException otherwise, including on the empty default.
        TribeRequest.createTribe(mContext, Integer.valueOf(IMPreference.getUserId(getApplicationContext())), Integer.valueOf(mClubId), text, new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String info) {
                L.e("success---" + DataFetcher.getInstance(mContext).dataDecrypt(info));
                // The body is decrypted with DataFetcher before parsing, and status defaults to -1
                // when the key is missing.
                if (code == 200 && !TextUtils.isEmpty(info)) {
                    String inf = DataFetcher.getInstance(mContext).dataDecrypt(info);
                    int status = JSONUtils.getInt(inf, "status", -1);
                    if (status == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }else if (status == 3) {
                        ToastUtils.showToast(mContext.getString(R.string.status_tribe_name_exits_error));
                    } else if (status == 4) {
                        ToastUtils.showToast(mContext.getString(R.string.status_tribe_had_create_error));
                    } else if (status == 6) {
                        ToastUtils.showToast(mContext.getString(R.string.status_tribe_join_more_tribe));
                    } else {
                        // Unknown statuses append their code. For example, status 5 shows the
                        // connect error text followed by "(5)", and a missing status shows "(-1)".
                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                    }
                } else {
                    // A non-200 code or an empty body falls back to the generic connect error.
                    ToastUtils.showToast(mContext.getString(R.string.connect_error));
                }
            }
            @Override
            public void fail(int code, Exception e, String info) {
                L.e("error:" + code + ":" + info);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWeakReference = null;
    }
}
