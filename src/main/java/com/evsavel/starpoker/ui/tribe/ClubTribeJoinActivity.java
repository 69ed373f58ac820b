/*
 * Lets the user enter a numeric tribe id and ask to join that tribe within the current club. The
 * right title button runs sendTextRequest, which validates the input and asks for confirmation in
 * a two-button dialog. After confirmation it calls applyJoinTribe with the tribe id, the club id
 * and the stored user id. The response body is decrypted through DataFetcher before its status is
 * read. Status 0 returns RESULT_OK and closes the screen so the list reloads, and statuses 3 to 7
 * show specific messages.
 */
package com.evsavel.starpoker.ui.tribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.storage.IMPreference;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;

/**
 * 功能描述:加入部落页面
 */
public class ClubTribeJoinActivity extends BaseActivity {
    @BindView(R.id.activity_join_tribe_titleview)
    TitlebarView activityJoinTribeTitleview;
    @BindView(R.id.activity_join_tribe_edit)
    EditText activityJoinTribeEdit;
    private WeakReference<ClubTribeJoinActivity> mWeakReference;
    private String mClubId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_tribe);
        mWeakReference = new WeakReference<>(this);
        ButterKnife.bind(this);
        // The club id arrives as text under "club_id" and is parsed only when the join request is
        // sent.
        mClubId = getIntent().getExtras().getString("club_id", "");
        activityJoinTribeTitleview.setTitle(R.string.join_tribe);
        activityJoinTribeTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title text acts as the submit button.
        activityJoinTribeTitleview.setRightText(mContext.getResources().getString(R.string.finish));
        activityJoinTribeTitleview.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextRequest();
            }
        });
    }

    private void sendTextRequest() {
        // Surrounding spaces are trimmed so that " 123 " parses as 123.
        String tribeIdStr = activityJoinTribeEdit.getText().toString().trim();
        final int tribeId;
        try {
            // Empty, non-numeric or out-of-int-range input such as "abc" shows the
            // type-correct-number toast and sends nothing.
            tribeId = Integer.valueOf(tribeIdStr);
        } catch (Exception e) {
            ToastUtils.showToast(mContext.getString(R.string.tips_type_correct_num));
            return;
        }
        DialogUtils.showTwoBtnDialog(mContext, mContext.getString(R.string.tips), mContext.getString(R.string.sure_to_join_tribe_tips), mContext.getString(R.string.cancel),
                mContext.getString(R.string.sure),
                false, new View.OnClickListener() {
                    // The cancel handler does nothing itself.
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 加入部落
                        TribeRequest.applyJoinTribe(mContext, tribeId, Integer.valueOf(mClubId), Integer.valueOf(IMPreference.getUserId(getApplicationContext())), new BaseRequest.HttpResponse() {
                            @Override
                            public void success(int code, String data) {
                                // The log decrypts the body separately from the status check
                                // below.
                                L.e("success---" + DataFetcher.getInstance(mContext).dataDecrypt(data));
                                if (code == 200) {
                                    if (!TextUtils.isEmpty(data)) {
                                        // A missing status reads as -1 and falls to the generic
                                        // message with "(-1)".
                                        int status = JSONUtils.getInt(DataFetcher.getInstance(mContext).dataDecrypt(data), "status", -1);
                                        if (status == 0) {
                                            ToastUtils.showToast(mContext.getString(R.string.union_request_join_success));
                                            // RESULT_OK reaches the list screen's
                                            // REQUEST_JOIN_CODE branch, which reloads the tribes.
                                            setResult(RESULT_OK);
                                            finish();
                                        } else if (status == 3) {
                                            ToastUtils.showToast(mContext.getString(R.string.status_tribe_not_find_tribe));
                                        } else if (status == 4) {
                                            ToastUtils.showToast(mContext.getString(R.string.status_tribe_had_full));
                                        } else if (status == 5) {
                                            ToastUtils.showToast(mContext.getString(R.string.status_tribe_had_close));
                                        } else if (status == 6) {
                                            ToastUtils.showToast(mContext.getString(R.string.status_tribe_had_join_more));
                                        } else if (status == 7) {
                                            ToastUtils.showToast(mContext.getString(R.string.status_tribe_had_join));
                                        } else {
                                            ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                                        }
                                    } else {
                                        ToastUtils.showToast(mContext.getString(R.string.connect_error));
                                    }
                                } else {
                                    ToastUtils.showToast(mContext.getString(R.string.connect_error));
                                }
                            }

                            @Override
                            public void fail(int code, Exception e, String msg) {
                                L.e("error:" + code + ":" + msg);
                                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The weak reference is dropped when the activity is destroyed.
        mWeakReference = null;
    }
}
