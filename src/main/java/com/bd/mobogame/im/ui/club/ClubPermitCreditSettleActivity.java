/*
 * Shows a club member's avatar, name and credit values, then sends the approval of a credit
 * settlement to the server. Two intent builders choose the path: one flags that the details must
 * be fetched by club, user and message id, the other carries the details directly. onCreate binds
 * the views and calls initUI, which either loads the details over HTTP or reads them from the
 * extras; both paths end in updateUserInfo. The done button asks for confirmation, then posts the
 * values shown in the "after" fields; on success the message id is returned as the activity result
 * and the screen closes.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.model.ClubSettleCreditRequest;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubPermitCreditSettleActivity extends IMBaseActivity implements View.OnClickListener {

    private static final String TAG = "ClubPCSA";
    /**
     * Chooses the path in initUI: true means details are fetched from the server and msg_id is
     * sent with the approval.
     */
    private static final String EXTRA_NEED_QUERY_INFO = "query_info";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_CLUB_ID = "club_id";
    private static final String EXTRA_MSG_ID = "msgId";
    private static final String EXTRA_USER_NAME = "user_name";
    private static final String EXTRA_HEAD = "user_head";
    private static final String EXTRA_CREDIT_BEFORE = "credit_before";
    private static final String EXTRA_CREDIT_INIT_BEFORE = "credit_init_before";

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvCreditBefore;
    private TextView tvCreditAfter;
    private TextView tvInitCreditBefore;
    private TextView tvInitCreditAfter;

    /**
     * Builder for the fetch path; the message id is used for the lookup, sent as msg_id and handed
     * back in the result.
     */
    public static Intent createIntent(Context context, int userId, int msgId, String clubId) {
        Intent intent = new Intent(context, ClubPermitCreditSettleActivity.class);
        intent.putExtra(EXTRA_NEED_QUERY_INFO, true);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        return intent;
    }

    /**
     * Builder for the direct path; no message id is stored, so a successful approval returns -1 as
     * the message id.
     */
    public static Intent createIntent(Context context, String clubId, int userId, String name, String avatar, int curCredit, int initCredit) {
        Intent intent = new Intent(context, ClubPermitCreditSettleActivity.class);
        intent.putExtra(EXTRA_NEED_QUERY_INFO, false);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, name);
        intent.putExtra(EXTRA_HEAD, avatar);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        intent.putExtra(EXTRA_CREDIT_BEFORE, curCredit);
        intent.putExtra(EXTRA_CREDIT_INIT_BEFORE, initCredit);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_permit_settle_credit);
        ivAvatar = (ImageView) findViewById(R.id.avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCreditBefore = (TextView) findViewById(R.id.tv_credit_current_prev);
        tvCreditAfter = (TextView) findViewById(R.id.tv_credit_current_next);
        tvInitCreditBefore = (TextView) findViewById(R.id.tv_credit_init_prev);
        tvInitCreditAfter = (TextView) findViewById(R.id.tv_credit_init_next);

        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.tv_titlebar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titlebar_title)).setText(R.string.label_club_settle_credit_permitting);
        initUI();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            permitRequest();
        } else if (v.getId() == R.id.tv_titlebar_left) {
            finish();
        }
    }

    private void initUI() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e(TAG, "initUI: null intent");
            finish();
            return;
        }
        // The flag defaults to false, so an intent without it takes the extras path, where missing
        // credits show as 0.
        if (intent.getBooleanExtra(EXTRA_NEED_QUERY_INFO, false)) {
            loadUserInfo();
        } else {
            updateUserInfo(intent.getStringExtra(EXTRA_HEAD),
                    intent.getStringExtra(EXTRA_USER_NAME),
                    intent.getIntExtra(EXTRA_CREDIT_BEFORE, 0),
                    intent.getIntExtra(EXTRA_CREDIT_INIT_BEFORE, 0));
        }

    }

    private void loadUserInfo() {
        // Without a stored IM user id nothing is requested, and the screen stays open with empty
        // views.
        String imUserId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(imUserId)) {
            return;
        }
        showLoading();
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
        String url = UrlConstant.getClubSettlingCreditRequestInfo(getIntent().getStringExtra(EXTRA_CLUB_ID),
                getIntent().getIntExtra(EXTRA_USER_ID, 0),
                getIntent().getIntExtra(EXTRA_MSG_ID, 0),
                Integer.parseInt(imUserId));
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                dismissLoading();
                // Status 0 fills the views, 1 means the member no longer exists and anything else
                // counts as a server failure; both error cases close the screen, as does a
                // transport failure.
                int status = response.optInt("status");
                if (status == 0) {
                    ClubSettleCreditRequest request = new ClubSettleCreditRequest();
                    request.parseFromJson(response.optJSONObject("data"));
                    updateUserInfo(request.headName, request.nickName, request.curCredit, request.initCredit);
                } else if (status == 1) {
                    showErrorCodeAndFinish(R.string.label_club_member_not_exists);
                } else {
                    onLoadUserInfoFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Exception e) {
                onLoadUserInfoFailed();
            }
        });
        DataFetcher.getInstance(this).getHttpRequest(task);
    }

    /**
     * Both "after" fields get the initial credit, so settling resets the current credit to the
     * initial one: with current 350 and initial 200 the screen shows 350 → 200 and 200 → 200.
     */
    private void updateUserInfo(String head, String name, int curCredit, int initCredit) {
        ImageLoaderUtil.loadRoundedImage(UrlConstant.IMGAE_BASE_URL + head, R.drawable.ic_avatar_gold, ivAvatar);
        tvName.setText(name);
        tvCreditBefore.setText(String.valueOf(curCredit));
        String initCreditText = String.valueOf(initCredit);
        tvInitCreditBefore.setText(initCreditText);
        tvCreditAfter.setText(initCreditText);
        tvInitCreditAfter.setText(initCreditText);
    }

    private void onLoadUserInfoFailed() {
        showErrorCodeAndFinish(R.string.label_club_settle_credit_server_fail);
    }

    /**
     * onError already hides the loading view and shows the toast; finish then closes the screen.
     */
    private void showErrorCodeAndFinish(int resId) {
        onError(resId);
        finish();
    }

    private void onError(int resId) {
        dismissLoading();
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the confirm button goes on to the request; cancel just closes the dialog.
     */
    private void permitRequest() {
        ToolUtil.showDialog(this,
                R.string.label_club_settle_credit_done, R.string.label_club_settle_credit_complete_confirm,
                R.string.dialog_confirm, R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permitRequestInner();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Posts the settlement with the values currently shown in the "after" fields, so what the user
     * saw is what is sent.
     */
    private void permitRequestInner() {
        String imUserId = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(imUserId)) {
            return;
        }
        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(UrlConstant.permitClubSettlingCreditRequest());
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                // Status 4 means the member no longer exists; unlike the load path, errors here
                // leave the screen open so the user can try again.
                int status = response.optInt("status");
                if (status == 0) {
                    Intent intent = new Intent();
                    // The fetch-path message id is returned so the caller can find the request it
                    // belongs to; -1 when launched through the direct builder.
                    intent.putExtra(EXTRA_MSG_ID, getIntent().getIntExtra(EXTRA_MSG_ID, -1));
                    setResult(RESULT_OK, intent);
                    dismissLoading();
                    Toast.makeText(getApplicationContext(), R.string.club_fund_credit_settle_permitted, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (status == 4) {
                    onError(R.string.label_club_member_not_exists);
                } else {
                    onError(R.string.label_club_settle_credit_server_fail);
                }
            }

            @Override
            public void onFailure(int statusCode, Exception e) {
                dismissLoading();
            }
        });
        Intent intent = getIntent();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cur_credit", tvCreditAfter.getText());
            jsonObject.put("init_credit", tvInitCreditAfter.getText());
            jsonObject.put("club_id", intent.getStringExtra(EXTRA_CLUB_ID));
            jsonObject.put("operator_id", imUserId);
            jsonObject.put("user_id", intent.getIntExtra(EXTRA_USER_ID, 0));
            // msg_id is only sent on the fetch path, the only path that carries a message id.
            if (getIntent().getBooleanExtra(EXTRA_NEED_QUERY_INFO, false)) {
                jsonObject.put("msg_id", intent.getIntExtra(EXTRA_MSG_ID, 0));
            }
            task.setContent(jsonObject);
            DataFetcher.getInstance(this).postHttpRequest(task);
        } catch (JSONException ignored) {

        }
    }
}
