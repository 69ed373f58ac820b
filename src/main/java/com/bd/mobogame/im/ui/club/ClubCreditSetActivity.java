/*
 * Lets the user pick between an unlimited and a limited credit setting, with an amount for the
 * limited case, and posts the choice to a club or tribe endpoint. onCreate reads the mode, ids,
 * current status and credit from the launching intent, wires the two option views and the OK
 * button, and preselects the limited option when the incoming status is nonzero. Each option view
 * keeps its checked state as a Boolean in its view tag. setUnlimitUI and setLimitUI repaint an
 * option and write its tag, and onClick always calls both with opposite values, so the two tags
 * never agree. onSetCreditValue reads the unlimited tag to build the request and closes the screen
 * with RESULT_OK when the response status is zero.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubCreditSetActivity extends IMBaseActivity implements View.OnClickListener {

    private int type;//0:俱乐部，1:部落
    private int mTribeId;
    private String mClubId;
    private TextView mTxtDefault;
    private TextView mUnlimit;
    private TextView mLimitRecredit;
    private EditText mInputValue;
    /**
     * Used only to fill the default-credit text; it is not sent back with the request.
     */
    private int mCurrentCredit = 0;
    /**
     * A nonzero value preselects the limited option; the request encodes limited as status 1.
     */
    private int mCreditStatus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("model_type", 0);//0:俱乐部 1:部落
            mTribeId = intent.getIntExtra("EXTRA_TRIBE_ID", 0);
            mClubId = intent.getStringExtra("club_id");
            mCreditStatus = intent.getIntExtra("credit_status", 0);
            mCurrentCredit = intent.getIntExtra("current_credit", 0);
        }
        setContentView(R.layout.activity_club_credit_set);
        setTitle(R.string.label_club_credit_set_title);
        mTxtDefault = (TextView) findViewById(R.id.tv_default_credit);
        // The text is set once from the intent and is not refreshed while the user edits the
        // amount.
        mTxtDefault.setText(getString(R.string.txt_credit_init_value, mCurrentCredit));
        mUnlimit = (TextView) findViewById(R.id.tv_unlimit);
        mUnlimit.setOnClickListener(this);
        // The tag must stay a Boolean, because onClick and onSetCreditValue cast it straight to
        // boolean.
        mUnlimit.setTag(true);
        mLimitRecredit = (TextView) findViewById(R.id.tv_limit_credit);
        mLimitRecredit.setOnClickListener(this);
        mLimitRecredit.setTag(false);
        mInputValue = (EditText) findViewById(R.id.ed_recredit_value);
        // With status 0 no setter runs, so the unlimited option's icon, colors and the input's
        // enabled state are left as the layout defines them. Only the tags mark unlimited as
        // checked.
        if (mCreditStatus != 0) {
            setUnlimitUI(false);
            setLimitUI(true);
        }
        findViewById(R.id.bn_ok).setOnClickListener(this);
        // In tribe mode only the limited option's label changes; the rest of the screen is shared
        // with club mode.
        if (type == 1) {
            mLimitRecredit.setText(R.string.label_tribe_credit_set_all);
        }
    }

    private void setUnlimitUI(boolean isChecked) {
        Drawable drawable;
        if (!isChecked) {
            drawable = getResources().getDrawable(R.drawable.icon_radio_btn_unchecked);
            mUnlimit.setTextColor(getResources().getColor(R.color.hint_tips_text_color));
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_radio_btn_checked);
            mUnlimit.setTextColor(Color.parseColor("#ffffff"));
        }
        if (drawable != null) {
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mUnlimit.setCompoundDrawables(drawable, null, null, null);
        }
        // This tag, not the drawable, is what onSetCreditValue reads to decide whether the amount
        // is sent.
        mUnlimit.setTag(isChecked);
    }

    private void setLimitUI(boolean isChecked) {
        Drawable drawable;
        if (!isChecked) {
            drawable = getResources().getDrawable(R.drawable.icon_radio_btn_unchecked);
            mLimitRecredit.setTextColor(getResources().getColor(R.color.hint_tips_text_color));
            mTxtDefault.setTextColor(getResources().getColor(R.color.hint_tips_text_color));
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_radio_btn_checked);
            mLimitRecredit.setTextColor(Color.parseColor("#ffffff"));
            mTxtDefault.setTextColor(Color.parseColor("#ffffff"));
        }
        // The amount field accepts input only while the limited option is checked.
        mInputValue.setEnabled(isChecked);
        if (drawable != null) {
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLimitRecredit.setCompoundDrawables(drawable, null, null, null);
        }
        mLimitRecredit.setTag(isChecked);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bn_ok) {
            onSetCreditValue();
        } else if (viewId == R.id.tv_unlimit) {
            // Tapping an option toggles it rather than just selecting it. For example, if
            // unlimited is checked (tag true), isClick becomes false, so unlimited is unchecked
            // and limited is checked.
            boolean isClick = !((boolean) v.getTag());
            setUnlimitUI(isClick);
            setLimitUI(!isClick);
        } else if (viewId == R.id.tv_limit_credit) {
            boolean isClick = !((boolean) v.getTag());
            setUnlimitUI(!isClick);
            setLimitUI(isClick);
        }
    }

    private void onSetCreditValue() {
        // Only the unlimited tag is read; onClick keeps the limited tag opposite to it, so the
        // limited tag would add nothing.
        boolean isUnlimit = (boolean) mUnlimit.getTag();
        int creditValue = 0;
        int creditStatus = 0;//0:不限制  1:限制
        if (!isUnlimit) {//限制
            String value = mInputValue.getText().toString().trim();
            // An empty amount returns without a toast or a request, so the screen simply stays
            // open.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // The amount is parsed as a base-10 int. Non-numeric text or a value outside int range
            // aborts silently too.
            try {
                creditValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return;
            }
            // For example, input "250" sends value 250 with status 1. The unlimited option sends
            // value 0 with status 0.
            creditStatus = 1;
        }
        String url = UrlConstant.setClubCredit();
        JSONObject content = new JSONObject();
        // Tribe mode posts tribe_id with club_id to the tribe endpoint. Club mode sends the stored
        // user id instead of a tribe id.
        if (type == 1) {
            url = UrlConstant.setTribeCredit();
            try {
                content.put("tribe_id", mTribeId);
                content.put("club_id", mClubId);
                content.put("value", creditValue);
                content.put("status", creditStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                content.put("user_id", IMPreference.getUserId(getApplicationContext()));
                content.put("club_id", mClubId);
                content.put("value", creditValue);
                content.put("status", creditStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The loading indicator is dismissed in both the success and failure callbacks.
        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(content);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int taskId, JSONObject rspObj) throws JSONException {
                dismissLoading();
                int status = rspObj.optInt("status");
                // optInt returns 0 when the field is absent, so a response without a status counts
                // as success.
                if (status != 0) {
                    ToastUtil.show(getApplicationContext(), R.string.club_modify_failed, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.club_modify_successful, Toast.LENGTH_LONG);
                    // No data intent is attached, so the caller receives only the OK code.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(int taskId, Exception e) {
                dismissLoading();
                ToastUtil.show(getApplicationContext(), R.string.club_modify_failed, Toast.LENGTH_LONG);
            }
        });
        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }
}
