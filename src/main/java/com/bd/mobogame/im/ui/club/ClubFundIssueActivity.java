/*
 * Lets an operator move a typed amount of club fund to or from one member, and reports the
 * server's answer. onCreate reads the club, member and balance extras and stops if no club id came
 * in. initTitle then relabels the screen according to the operation-type string. Pressing confirm
 * picks the assign or recycle URL from the same string. assignFund then checks the amount, posts a
 * JSON body and, on status 0, returns RESULT_OK and closes.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubFundIssueActivity extends IMBaseActivity implements View.OnClickListener {
    private String mClubId;
    private String mAvatar;
    private String mUserName;

    private EditText mRechargeNum;


    /**
     * Club fund balance handed in as fund_rest; it is only displayed here.
     */
    private int mBaseRest = 0;
    private int mUserId = 0;
    /**
     * Member's own balance from the fund_member extra, shown only in the up and down modes.
     */
    private int coin;
    private Button bn_issue_fund;
    private TextView tv_recharge_label,tv_user_balance;
    /**
     * Selects both the labels and the endpoint; the switches below recognise exactly
     * EXTRA_CLUB_FOND_NOMAL, EXTRA_CLUB_FOUN_UP and EXTRA_CLUB_FOND_DOWN, spelled as shown.
     */
    private String fundOperationType="EXTRA_CLUB_FOND_NOMAL";
    private LinearLayout ll_user_balance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent starter = getIntent();
        if (starter != null) {
            mClubId = starter.getStringExtra("club_id");
            mAvatar = starter.getStringExtra("user_avatar");
            mUserId = starter.getIntExtra("user_id", 0);
            mUserName = starter.getStringExtra("user_name");

            mBaseRest = starter.getIntExtra("fund_rest", 0);
            coin = starter.getIntExtra("fund_member", 0);

            // This replaces the default whenever an intent is present, so the extra's value
            // decides the mode.
            fundOperationType = starter.getStringExtra("EXTRA_CLUB_FOUN_OPERATION_TYPE");
        }

        // The check runs before setContentView, so a missing club id closes the screen without
        // inflating the layout.
        if (TextUtils.isEmpty(mClubId)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_club_fund_issue);

        mRechargeNum = (EditText) findViewById(R.id.tv_recharge_num);

        TextView rechargeRest = (TextView) findViewById(R.id.tv_fund_rest);
        rechargeRest.setText(String.valueOf(mBaseRest));

        TextView userName = (TextView) findViewById(R.id.tv_user_name);
        userName.setText(mUserName);

        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        ImageLoaderUtil.loadRoundedImage(mAvatar, R.drawable.ic_avatar_gold, avatar);

        tv_user_balance= (TextView) findViewById(R.id.tv_user_balance);
        ll_user_balance= (LinearLayout) findViewById(R.id.ll_user_balance);
        bn_issue_fund = (Button) findViewById(R.id.bn_issue_fund);
        tv_recharge_label = (TextView) findViewById(R.id.tv_recharge_label);
        bn_issue_fund.setOnClickListener(this);
        initTitle();
    }

    /**
     * Relabels the screen for the up and down modes, setting the title, confirm button text,
     * amount label and input hint, in that parameter order.
     */
    private void initUi(String text, String recharge, String hint_fund_down_money, String confirm) {
        setTitle(text);
        bn_issue_fund.setText(confirm);
        tv_recharge_label.setText(recharge);
        mRechargeNum.setHint(hint_fund_down_money);
    }

    private void initTitle() {

        // A value that matches no case sets no title here and leaves the layout's default texts.
        switch (fundOperationType){
            case "EXTRA_CLUB_FOND_NOMAL":
                // Plain giving hides the member-balance row and keeps the layout's own button
                // text, label and hint.
                ll_user_balance.setVisibility(View.GONE);
                setTitle(getString(R.string.club_give_gold));
                break;
            case "EXTRA_CLUB_FOUN_UP":
                tv_user_balance.setText(String.valueOf(coin));
                initUi(getString(R.string.up_fund), getString(R.string.hint_club_fund_up_number),
                        getString(R.string.hint_club_fund_up_money),
                        getString(R.string.text_club_distribute_confirm));

                break;
            case "EXTRA_CLUB_FOND_DOWN":
                tv_user_balance.setText(String.valueOf(coin));
                initUi(getString(R.string.down_fund), getString(R.string.hint_club_fund_dowm_number),
                        getString(R.string.hint_club_fund_down_money),
                        getString(R.string.text_club_distribute_confirm));


                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_issue_fund) {

                    // Plain giving and distributing post to the same assign endpoint, and only the
                    // down mode recycles; an unrecognised mode sends nothing.
                    switch (fundOperationType){
                        case "EXTRA_CLUB_FOND_NOMAL":
                            assignFund(UrlConstant.assignClubFund());
                            break;
                        case "EXTRA_CLUB_FOUN_UP":
                            assignFund(UrlConstant.assignClubFund());
                            break;
                        case "EXTRA_CLUB_FOND_DOWN":
                            assignFund(UrlConstant.recycleClubFund());
                            break;

                    }

        }
    }

    /**
     * Both endpoints receive the same body: operator, member, club and amount.
     */
    private void assignFund(String url) {
        String operatorId = IMPreference.getUserId(this);
        // Each early return in this method drops the click with neither a message nor a request.
        if (TextUtils.isEmpty(operatorId)) {
            return;
        }

        String rechargeNum = mRechargeNum.getText().toString();
        if (TextUtils.isEmpty(rechargeNum)) {
            return;
        }
        int amount;
        try {
            // Only whole numbers within int range pass, so input such as "12a" or "3000000000"
            // returns here.
            amount = Integer.parseInt(rechargeNum);
        } catch (NumberFormatException e) {
            return;
        }

        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put("operator_id", operatorId);
            body.put("user_id", mUserId);
            body.put("club_id", mClubId);
            body.put("amount", amount);
        } catch (JSONException e) {
            // put is not expected to throw with these values, and if it does, the body is still
            // sent.
            e.printStackTrace();
        }

        // The loading indicator is dismissed in both callbacks.
        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(new HttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, JSONObject resultBody) throws JSONException {
                dismissLoading();

                int tipStr = R.string.tip_club_assign_Failed;
                int status = resultBody.optInt("status");
                // Status 0 closes the screen with RESULT_OK so the opening screen can react; the
                // toast below still shows because it uses the application context.
                if (status == 0) {
                    // assign fund to club member successful.
                    tipStr = R.string.tip_club_assign_successful;
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (status == 1) {
                    // club fund not enough.
                    tipStr = R.string.tip_club_poor_fund;
                }

                // A non-empty server msg takes precedence over the local tip for every status,
                // success included.
                if (!TextUtils.isEmpty(resultBody.optString("msg"))) {
                    ToastUtil.show(getApplicationContext(), resultBody.optString("msg"), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(getApplicationContext(), tipStr, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Exception error) {
                error.printStackTrace();
                dismissLoading();

                // On a network failure the screen stays open with the typed amount, so the user
                // can press confirm again.
                ToastUtil.show(getApplicationContext(), R.string.tip_club_assign_Failed, Toast.LENGTH_SHORT);
            }
        });
        task.setContent(body);
        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }
}
