/*
 * Lets a manager change one member's credit value and choose which of three credit modes applies
 * to it. onCreate reads the extras, fills the edit field and binds the views, then initCredit
 * fetches the member's current credit settings over OkHttp and, on the UI thread, writes them into
 * three labels and three checkboxes. The checkbox clicks and that fetch callback both write
 * submitType, which the OK button later sends. The OK button checks the typed number and posts
 * either a tribe or a member credit request through DataFetcher. A server status of 0 finishes the
 * screen with RESULT_OK.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.Bean.CreditBean;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.api.IMApi;
import com.bd.mobogame.im.api.MainData;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evsavel.starpoker.util.ThreadUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMemberCreditModifyActivity extends IMBaseActivity implements View.OnClickListener {

	private EditText mEdRecredit;
	/**
	 * Prefilled into the edit field; stays 0 when the caller passes no init_credit extra.
	 */
	private int mInitCredit = 0;
	private String mClubId;
	private String mUserId = "";
	/**
	 * Picks the payload and endpoint in onSetCreditValue: 1 sends the tribe request, any other
	 * value sends the member request.
	 */
	private int type = 0;
	private int mTribeID;

	private TextView tv_default;
	private TextView tv_everyday;
	private TextView tv_today;
	private CheckBox cb_default;
	private CheckBox cb_today;
	private CheckBox cb_everyday;
	/**
	 * Credit mode sent as credit_type in the member request: 0 default, 1 today, 2 everyday. It
	 * starts at 0, so the default mode is submitted if the fetch has not yet returned or has
	 * failed.
	 */
	private int submitType;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Extras are read before the views are built because mInitCredit is written into the edit
		// field below.
		if (intent != null) {
			type = intent.getIntExtra("model_type", 0);//0 member ;1 tribe
			mClubId = intent.getStringExtra("club_id");
			mUserId = intent.getStringExtra("user_id");
			mInitCredit = intent.getIntExtra("init_credit", 0);
			mTribeID = intent.getIntExtra("EXTRA_TRIBE_ID", 0);
		}

		setContentView(R.layout.activity_modify_credit);
		setTitle(R.string.label_member_credit_change);

		//initViews
		tv_default = findViewById(R.id.tv_default);
		tv_today = findViewById(R.id.tv_today);
		tv_everyday = findViewById(R.id.tv_everyday);
		cb_default = findViewById(R.id.cb_default);
		cb_today = findViewById(R.id.cb_today);
		cb_everyday = findViewById(R.id.cb_everyday);
		cb_default.setOnClickListener(this);
		cb_today.setOnClickListener(this);
		cb_everyday.setOnClickListener(this);

		mEdRecredit = (EditText) findViewById(R.id.tv_recredit_value);
		mEdRecredit.setText(String.valueOf(mInitCredit));
		findViewById(R.id.bn_ok).setOnClickListener(this);

		// Runs after every view is bound, because the response callback writes to these labels and
		// checkboxes.
		initCredit();
	}



	/**
	 * Asks the server for this member's current credit mode and limits, then shows them. Nothing
	 * on screen changes if the request fails, the JSON does not parse or the bean is null.
	 */
	private void initCredit() {
		String clubId = mClubId;
		// The club id may carry a prefix that this endpoint does not take, e.g. "club_42" is sent
		// as "42".
		if (mClubId.startsWith("club_")) clubId = mClubId.substring(5);
		String url = IMApi.BASE_URL + "/club/ClubUserCredit?userId=" + mUserId +
				"&clubId=" + clubId + "&managerId=" + MainData.mUserId;
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(url).build();
		Call call = client.newCall(request);
		// The callback runs on an OkHttp background thread, so all view updates are posted to the
		// UI thread through ThreadUtil.ui.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				Gson gson = new Gson();
				final CreditBean creditBean;
				try {
					creditBean = gson.fromJson(json, CreditBean.class);
				} catch (JsonParseException e) {
					return;
				}
				if (creditBean == null) {
					return;
				}
				/*0:默认
				1:当天
				2:每天*/
				ThreadUtil.ui(new Runnable() {
					@Override
					public void run() {
						// Only a status of 0 updates the screen. credit_type picks the branch, and
						// any value other than 0 or 1 falls into the everyday branch. For example,
						// credit_type 1, credit_status 1, current 300 and initial 500 give a today
						// label ending in "(300/500)".
						if (creditBean.getStatus() == 0) {
							if (creditBean.getCredit_type() == 0) {
								if (creditBean.getCredit_status() == 0) {
									tv_default.setText(mContext.getString(R.string.default_no_limit));
								} else {
									tv_default.setText(mContext.getString(R.string.default_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
								}
								tv_today.setText(mContext.getString(R.string.today_limit));
								tv_everyday.setText(mContext.getString(R.string.everyday_limit));
								// Sets the checkboxes the same way as the click handler, so
								// exactly one is checked and submitType matches it.
								cb_default.setChecked(true);
								cb_today.setChecked(false);
								cb_everyday.setChecked(false);
								submitType = 0;
							} else if (creditBean.getCredit_type() == 1) {
								if (creditBean.getCredit_status() == 0) {
									tv_today.setText(mContext.getString(R.string.today_no_limit));
								} else {
									tv_today.setText(mContext.getString(R.string.today_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
								}
								tv_default.setText(mContext.getString(R.string.default_limit));
								tv_everyday.setText(mContext.getString(R.string.everyday_limit));
								cb_default.setChecked(false);
								cb_today.setChecked(true);
								cb_everyday.setChecked(false);
								submitType = 1;
							} else {
								if (creditBean.getCredit_status() == 0) {
									tv_everyday.setText(mContext.getString(R.string.everyday_no_limit));
								} else {
									tv_everyday.setText(mContext.getString(R.string.everyday_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
								}
								tv_default.setText(mContext.getString(R.string.default_limit));
								tv_today.setText(mContext.getString(R.string.today_limit));
								cb_default.setChecked(false);
								cb_today.setChecked(false);
								cb_everyday.setChecked(true);
								submitType = 2;
							}
						}
					}
				});

			}
		});
	}

	@Override
	public void onClick(View v) {
		// A click on a checkbox sets all three boxes explicitly. A CheckBox would otherwise toggle
		// itself, so clicking the already-checked box would leave none checked.
		int id = v.getId();
		if (id == R.id.bn_ok) {
			onSetCreditValue();
		} else if (id == R.id.cb_default) {
			cb_default.setChecked(true);
			cb_today.setChecked(false);
			cb_everyday.setChecked(false);
			submitType = 0;
		} else if (id == R.id.cb_today) {
			cb_default.setChecked(false);
			cb_today.setChecked(true);
			cb_everyday.setChecked(false);
			submitType = 1;
		} else if (id == R.id.cb_everyday) {
			cb_default.setChecked(false);
			cb_today.setChecked(false);
			cb_everyday.setChecked(true);
			submitType = 2;
		}
	}

	/**
	 * Returns with no message if there is no stored user id, the field is blank, or the text is
	 * not an int. For example, " 250 " trims to 250, while "12a" or a value past the int range
	 * fails parseInt.
	 */
	private void onSetCreditValue() {
		String userId = IMPreference.getUserId(this);
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		String url;

		String creditValue = mEdRecredit.getText().toString().trim();
		if (TextUtils.isEmpty(creditValue)) {
			return;
		}
		int value;
		try {
			value = Integer.parseInt(creditValue);
		} catch (NumberFormatException e) {
			return;
		}
		JSONObject json = new JSONObject();
		// The tribe request carries tribe_id and no credit_type. The member request sends
		// submitType as a string.
		if (type == 1) {   //set tribe credit
			url = UrlConstant.setTribeMemberCredit();
			try {
				json.put("tribe_id", mTribeID);
				json.put("club_id", mClubId);
				json.put("value", value);
				json.put("operator_id", mUserId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			url = UrlConstant.setMemberCredit();
			try {
				json.put("user_id", mUserId);
				json.put("club_id", mClubId);
				json.put("value", value);
				json.put("operator_id", userId);
				json.put("credit_type", submitType + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The loading indicator is dismissed in both listener callbacks, whichever way the request
		// ends.
		showLoading();
		HttpTask task = new HttpTask();
		task.setUrl(url);
		task.setContent(json);
		task.setListener(new HttpResponseListener() {
			@Override
			public void onSuccess(int requestCode, JSONObject jsonObj) throws JSONException {
				dismissLoading();
				int status = jsonObj.optInt("status");

				// optInt returns 0 when "status" is missing, so a reply without that field also
				// counts as success. RESULT_OK lets ClubMemberCreditSetActivity close itself as
				// well.
				if (status == 0) {
					ToastUtil.show(getApplicationContext(), R.string.club_modify_successful, Toast.LENGTH_SHORT);
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.show(getApplicationContext(), R.string.club_modify_failed, Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(int requestCode, Exception e) {
				dismissLoading();
				ToastUtil.show(getApplicationContext(), R.string.club_modify_failed, Toast.LENGTH_SHORT);
			}
		});
		DataFetcher.getInstance(this).postHttpRequest(task);
	}
}
