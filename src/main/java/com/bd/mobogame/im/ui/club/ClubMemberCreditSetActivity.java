/*
 * Shows one club member's credit summary built from intent extras (name, avatar, current and
 * initial credit, the change between them and contribution) and offers reset and change actions.
 * Reset asks for confirmation and then posts a reset request. Change opens
 * ClubMemberCreditModifyActivity for a result. Either action, when it succeeds, ends this screen
 * with RESULT_OK so the caller can react.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMemberCreditSetActivity extends IMBaseActivity implements View.OnClickListener {
	/**
	 * Matches the modify screen's result in onActivityResult.
	 */
	private final static int REQUEST_CODE_MODIFY_CREDIT = 1;
	private int mInitCredit = 0;
	private int mCurrentCredit = 0;
	private int mCreditType = 0;//0:default; 1:today; 2:everyday
	private String mClubId;
	private String mAvatar;
	private String mUserName;
	private int coin, contribution;
	/**
	 * Held as an int here but passed to the modify screen as a string, because that screen reads
	 * it with getStringExtra.
	 */
	private int mUserId = 0;
	/**
	 * 0 shows placeholders in place of the credit figures, the title and the contribution; any
	 * other value shows them.
	 */
	private int mStatus = 0;
	private TextView txtCreditTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			mClubId = intent.getStringExtra("club_id");
			coin = intent.getIntExtra("fund_member", 0);
			mAvatar = intent.getStringExtra("user_avatar");
			mUserId = intent.getIntExtra("user_id", 0);
			mStatus = intent.getIntExtra("credit_status", 0);
			mUserName = intent.getStringExtra("user_name");
			mInitCredit = intent.getIntExtra("init_credit", 0);
			mCurrentCredit = intent.getIntExtra("current_credit", 0);
			mCreditType = intent.getIntExtra("model_type", 0);
			contribution = intent.getIntExtra("club_Contribution", 0);
		}

		setContentView(R.layout.activity_club_member_credit_set);
		TextView tvCredit = (TextView) findViewById(R.id.member_credit);
		TextView tvContribution = (TextView) findViewById(R.id.tv_contribution);
		// The title view may be absent, so setModeTypeTitle checks it for null before use.
		try {
			txtCreditTitle = findViewById(R.id.member_credit_title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView tvCreditChange = (TextView) findViewById(R.id.credit_change);
		if (mStatus == 0) {
			tvCredit.setText("-- / --");
			tvCreditChange.setText("--");
		} else {
			setModeTypeTitle();
			tvCredit.setText(getString(R.string.label_member_credit_value, mCurrentCredit, mInitCredit));
			// The change is current minus initial, e.g. current 300 and initial 500 show "-200".
			tvCreditChange.setText(String.valueOf(mCurrentCredit - mInitCredit));
			tvContribution.setText(getString(R.string.contribution) + ":  " + contribution);
		}

		TextView memberName = (TextView) findViewById(R.id.tv_user_name);
		memberName.setText(mUserName);

		ImageView avatarView = (ImageView) findViewById(R.id.avatar);
		ImageLoaderUtil.loadRoundedImage(mAvatar, R.drawable.ic_avatar_gold, avatarView);

		findViewById(R.id.bn_reset).setOnClickListener(this);
		findViewById(R.id.bn_change).setOnClickListener(this);
		setTitle(R.string.label_member_credit_set_title);
	}

	/**
	 * Picks the title pair for mCreditType. Values outside 0–2 leave the layout's own text in
	 * place.
	 */
	private void setModeTypeTitle() {
		if (txtCreditTitle == null) return;
		switch (mCreditType) {
			case 0: {
				txtCreditTitle.setText(getString(R.string.current_default_start_limit) + " / " + getString(R.string.default_start_limit));
				break;
			}
			case 1: {
				txtCreditTitle.setText(getString(R.string.current_today_start_limit) + " / " + getString(R.string.today_start_limit));
				break;
			}
			case 2: {
				txtCreditTitle.setText(getString(R.string.current_everyday_start_limit) + " / " + getString(R.string.everyday_start_limit));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bn_reset) {
			// Only the confirm button goes on to onResetCreditValue; cancel just closes the
			// dialog.
			ToolUtil.showDialog(this, R.string.dialog_title, R.string.dialog_tip_reset_credit,
					R.string.dialog_confirm, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onResetCreditValue();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else if (id == R.id.bn_change) {
			onSetCreditValue();
		}
	}

	/**
	 * Reset member's credit
	 */
	private void onResetCreditValue() {
		// Returns silently when no operator id is stored. Otherwise it posts the member, club and
		// operator ids with the loading indicator shown.
		String userId = IMPreference.getUserId(this);
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		String url = UrlConstant.resetMemberCredit();
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", mUserId);
			json.put("club_id", mClubId);
			json.put("operator_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoading();
		HttpTask task = new HttpTask();
		task.setUrl(url);
		task.setContent(json);
		task.setListener(new HttpResponseListener() {
			@Override
			public void onSuccess(int requestCode, JSONObject jsonObj) throws JSONException {
				dismissLoading();
				int status = jsonObj.optInt("status");
				// A status of 0, or a missing status read as 0 by optInt, reports success and
				// closes the screen with RESULT_OK.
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

	/**
	 * model_type is not passed, so the modify screen reads its default of 0 and sends the member
	 * request rather than the tribe one.
	 */
	private void onSetCreditValue() {
		Intent intent = new Intent(this, ClubMemberCreditModifyActivity.class);
		intent.putExtra("club_id", mClubId);
		intent.putExtra("user_id", "" + mUserId);
		intent.putExtra("init_credit", mInitCredit);
		startActivityForResult(intent, REQUEST_CODE_MODIFY_CREDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful modify closes this screen too. A cancelled modify leaves it open with
		// the old figures.
		if (requestCode == REQUEST_CODE_MODIFY_CREDIT && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
