/*
 * Lets a club raise its member limit by spending idou. A stepper picks the new limit in steps of
 * 10, from the current count plus 10 up to 1000, at a cost of 200 idou per step. onCreate reads
 * the club id, the idou balance and the member count from the intent before initUi sets up the
 * stepper. onClick either warns that there is too little idou or calls onClubAddMember, which
 * posts the increase and finishes with RESULT_OK on success.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.chat.IMContainerFragment;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.widget.custom.AddAndSubView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubAddMemberActivity extends IMBaseActivity implements
		View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = "ClubAddMemberActivity";

	private static final int MAX_MEMBER_LIMIT = 1000;	// 允许加入的最大成员数

	private static final int ADD_STEP = 10;			// 单次增加的成员数

	private static final int ADD_STEP_NEED = 200;		// 单次增加需要的idou

	private AddAndSubView mAddandSub;

	private TextView mTvIdouRest;

	private TextView mTvNeedIdou;

	/**
	 * Cost of the selected increase. onClubAddMember recovers the number of added members from
	 * this value alone.
	 */
	private int mIdouNeed = 0;

	private int mIdou;

	private String mClubId;

	/**
	 * Current member count; the stepper's lower bound is this count plus one step.
	 */
	private int mTotalCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (null == intent) {
			finish();
			return;
		}
		mClubId = intent.getStringExtra("club_id");
		mIdou = intent.getIntExtra("idou_rest", 0);
		mTotalCount = intent.getIntExtra("total_count",0);
		setContentView(R.layout.activity_club_add_member);
		initUi();
	}

	protected void initUi() {
		setTitle(R.string.title_club_member_max);
		mTvIdouRest = (TextView) findViewById(R.id.tv_club_idou_rest);
		mTvNeedIdou = (TextView) findViewById(R.id.tv_need_idou);
		mAddandSub = (AddAndSubView) findViewById(R.id.view_add);
		mAddandSub.setStep(ADD_STEP);
		mAddandSub.setMin(mTotalCount + ADD_STEP);
		mAddandSub.setMax(MAX_MEMBER_LIMIT);
		// When even one step would pass the limit, the button is disabled. For example, with
		// mTotalCount 995, 995 + 10 = 1005 > 1000, so the stepper shows 995 and the cost is 0.
		if( mTotalCount + ADD_STEP <= MAX_MEMBER_LIMIT ){
			mAddandSub.setNum( mTotalCount + ADD_STEP );
			mAddandSub.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

				@Override
				public void onNumChange(View view, int pre, int num) {
					// 每增加10人需要200 idou
					mIdouNeed = ((num - mTotalCount) * ADD_STEP_NEED)
							/ ADD_STEP;
					mTvNeedIdou.setText(BaseFucUtil
							.changeChipToThousand(mIdouNeed));
				}
			});
			// Initial cost of the preset one-step increase to mTotalCount + ADD_STEP, which equals
			// ADD_STEP_NEED.
			mIdouNeed = 200;
			findViewById(R.id.bn_add_member).setOnClickListener(this);
		}else{
			mAddandSub.setNum( mTotalCount );
			mIdouNeed =0;
			findViewById(R.id.bn_add_member).setEnabled(false);
		}

		mTvIdouRest.setText(BaseFucUtil.changeChipToThousand(mIdou));
		mTvNeedIdou.setText(String.valueOf(mIdouNeed));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_add_member:
			// With too little idou, the confirm button hands this activity to onIdouPoorCallback
			// of the IMContainerFragment found by tag in the container's base activity; if the
			// activity or the fragment is missing, nothing happens.
			if (mIdou < mIdouNeed) {
				DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Activity activity = IMContainerFragment
								.getBaseActivity();
						if (activity == null) {
							return;
						}
						Fragment frag = activity.getFragmentManager()
								.findFragmentByTag("IMContainerFragment");
						if (frag != null
								&& frag instanceof IMContainerFragment) {
							((IMContainerFragment) frag)
									.onIdouPoorCallback(ClubAddMemberActivity.this);
						}
					}
				};
				DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
				ToolUtil.showDialog(this, R.string.dialog_title,
						R.string.dialog_chip_poor_tips,
						R.string.dialog_confirm, R.string.dialog_cancel,
						confirmListener, cancelListener);
			} else {
				onClubAddMember();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; the returned balance replaces mIdou, so the next click
		// compares the cost against it.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			int idou = data.getIntExtra("idou", 0);
			mIdou = idou;
			mTvIdouRest.setText(BaseFucUtil.changeChipToThousand(idou));
		}
	}

	private void onClubAddMember() {
		String uid = IMPreference.getUserId(getApplicationContext());
		String url = UrlConstant.raiseClubNumLimit();
		JSONObject body = new JSONObject();
		try {
			body.put("club_id", mClubId);
			body.put("user_id", uid);
			// Converts the cost back into members, for example 600 / 200 * 10 = 30, and sends it
			// together with the idou amount.
			body.put("num", (mIdouNeed / ADD_STEP_NEED) * ADD_STEP);
			body.put("idou", mIdouNeed);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		showLoading();
		HttpTask task = new HttpTask();
		task.setUrl(url);
		task.setListener(new HttpResponseListener() {

			@Override
			public void onSuccess(int id, JSONObject respObj)
					throws JSONException {
				dismissLoading();
				// Only status 0 counts as success and finishes with RESULT_OK; on any other status
				// the screen stays open so the user can try again.
				if (respObj.optInt("status") == 0) {
					ToastUtil.show(getApplicationContext(),
							R.string.tips_club_raise_num_successful,
							Toast.LENGTH_SHORT);
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.show(getApplicationContext(),
							R.string.tips_club_raise_num_failed,
							Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(int id, Exception error) {
				dismissLoading();
				ToastUtil.show(getApplicationContext(),
						R.string.tips_club_raise_num_failed, Toast.LENGTH_LONG);
			}
		});
		task.setContent(body);
		DataFetcher.getInstance(ClubAddMemberActivity.this).postHttpRequest(
				task);
	}
}
