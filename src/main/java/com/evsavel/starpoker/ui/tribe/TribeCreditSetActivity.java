/*
 * Shows one club's credit inside a tribe and lets the user reset it or open an editor for it.
 * onCreate reads the club bean and ids from the launching Intent, fills the header views and
 * computes the credit text. The reset button asks for confirmation and then POSTs a reset request.
 * The change button opens ClubMemberCreditModifyActivity for a result. Both paths, once they
 * succeed, set RESULT_OK and finish, so the caller can refresh.
 */
package com.evsavel.starpoker.ui.tribe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.ClubMemberCreditModifyActivity;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.evsavel.starpoker.data.ClubTribeDetailBean;
import com.yswl.ypk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeCreditSetActivity extends IMBaseActivity implements View.OnClickListener {

	/**
	 * Matched in onActivityResult so that only results from the credit editor close this screen.
	 */
	private static final int REQUEST_CODE_MODIFY_CREDIT = 1;

	private int mInitCredit = 0; // 初始携带的值
	private int mCurrentCredit = 0; // 当前信誉分
	private int mUserId = 0;
	/**
	 * A credit_status of 0 means credit is not shown: onCreate then displays dashes instead of
	 * numbers.
	 */
	private int mStatus = 0;

	private String currentUserId;// 操作者id
	private int coin;
	private int tribe_id;// 圈子id

	private int mClubId;

	/**
	 * Set from the "CLUB_EXTRA_DATA" extra; onSetCreditValue reads it again for the club id.
	 */
	ClubTribeDetailBean item;

	/**
	 * Taken from the "is_owner" extra; it only controls whether the set-credit row is visible.
	 */
	boolean isTribeManager = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tirbe_credit_set);

		Intent intent = getIntent();
		if (intent != null) {
			item = (ClubTribeDetailBean) intent.getSerializableExtra(
					"CLUB_EXTRA_DATA");
			// These fields are filled before any view is touched, because the credit text below
			// depends on mStatus and both credit values.
			mCurrentCredit = item.getCurrent_credit();
			mInitCredit = item.getInitial_credit();
			mStatus = item.getCredit_status();
			mClubId = item.getId();
			currentUserId = intent.getStringExtra(
					"club_id");
			tribe_id = intent.getIntExtra("EXTRA_TRIBE_ID", 0);
			isTribeManager = intent.getBooleanExtra("is_owner", false);
			String header = UrlConstant.IMGAE_BASE_URL + item.getHeader();
			ImageView imageView = (ImageView) findViewById(R.id.avatar);
			findViewById(R.id.club_avater_official).setVisibility(View.GONE);
			findViewById(R.id.tv_avatar).setVisibility(View.GONE);
			ImageLoaderUtil.loadRoundedImage(header, R.drawable.icon_club,
					imageView);
			TextView tvClubId = (TextView) findViewById(R.id.tv_club_id);
			TextView tvClubName = (TextView) findViewById(R.id.tv_club_name);
			TextView tvCreator = (TextView) findViewById(R.id.tv_club_creator);

			tvClubName.setText(item.getName());
			tvClubId.setText(item.getShowId() + "");
			tvCreator.setText(item.getCreatorName());
			View vSetCredit = findViewById(R.id.ll_set_credit);
			if (isTribeManager) {
				vSetCredit.setVisibility(View.VISIBLE);
			} else {
				vSetCredit.setVisibility(View.GONE);
			}
		}
		TextView tv = (TextView) findViewById(R.id.member_credit);
		TextView changeTv = (TextView) findViewById(R.id.credit_change);
		if (mStatus == 0) {
			tv.setText("-- / --");
			changeTv.setText("--");
		} else {
			tv.setText(getString(R.string.label_member_credit_value,
														 mCurrentCredit,
														 mInitCredit));
			// Shows the net change, e.g. current 80 and initial 100 give "-20"; a gain shows with
			// no plus sign.
			changeTv.setText(String.valueOf(mCurrentCredit - mInitCredit));
		}
		// Clicks from both buttons go to the single onClick below, which tells them apart by view
		// id.
		findViewById(R.id.bn_reset).setOnClickListener(this);
		findViewById(R.id.bn_change).setOnClickListener(this);
		setTitle(R.string.label_member_credit_set_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bn_reset:
				ToolUtil.showDialog(TribeCreditSetActivity.this,
													R.string.dialog_title,
													R.string.dialog_tip_reset_credit,
													R.string.dialog_confirm,
													R.string.dialog_cancel,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															// The reset runs only after the user confirms; the
															// negative button just closes the dialog.
															onResetCreditValue();
														}
													},
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
				break;
			case R.id.bn_change:
				onSetCreditValue();
				break;
		}
	}

	private void onResetCreditValue() {
		// With an empty operator id no request is built or sent, and the user sees nothing.
		if (TextUtils.isEmpty(currentUserId)){
			return;
		}
		String url = UrlConstant.resetTribeMemberCredit();
		JSONObject content = new JSONObject();
		try {
			content.put("tribe_id", tribe_id);
			content.put("club_id", mClubId);
			content.put("operator_id", currentUserId);
		} catch (JSONException e) {
			// If a put fails, the error is only printed and the request is still sent with
			// whatever fields were set.
			e.printStackTrace();
		}
		showLoading();
		HttpTask task = new HttpTask();
		task.setUrl(url);
		task.setContent(content);
		task.setListener(new HttpResponseListener() {
			@Override
			public void onSuccess(int service, JSONObject content) throws
					JSONException {
				dismissLoading();
				// A status of 0 counts as success; optInt also gives 0 when the field is missing.
				if (content.optInt("status") == 0) {
					ToastUtil.show(getApplicationContext(),
												 R.string.club_modify_successful,
												 Toast.LENGTH_SHORT);
					// RESULT_OK tells the caller the credit changed before this screen closes.
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.show(getApplicationContext(),
												 R.string.club_modify_failed,
												 Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(int service, Exception error) {
				// Network or parse failures hide the spinner and show the same failure toast as a
				// nonzero status.
				dismissLoading();
				ToastUtil.show(getApplicationContext(),
											 R.string.club_modify_failed,
											 Toast.LENGTH_SHORT);
			}
		});
		DataFetcher.getInstance(this).postHttpRequest(task);
	}

	private void onSetCreditValue() {
		// Opens the editor with model_type 1, the club id as a string, the operator id, the tribe
		// id and the initial credit.
		Intent intent = new Intent(TribeCreditSetActivity.this,
															 ClubMemberCreditModifyActivity.class);
		intent.putExtra("model_type",
										1);
		intent.putExtra("club_id",
										item.getId()+"");//圈子id
		intent.putExtra("user_id",
										currentUserId);
		intent.putExtra("EXTRA_TRIBE_ID", tribe_id);
		intent.putExtra("init_credit", mInitCredit);// 初始携带信誉分
		startActivityForResult(intent, REQUEST_CODE_MODIFY_CREDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
																	Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled edit, leaves this screen open and unchanged.
		if (requestCode == REQUEST_CODE_MODIFY_CREDIT &&
				resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
