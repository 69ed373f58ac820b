/*
 * Lets the user move part of their own balance (idou) into a club's fund. Five radio buttons split
 * over two radio groups pick a tier index, and the AddAndSubView count multiplies that tier's
 * entries in three resource arrays to give the fund total, the bonus and the cost. updateFundData
 * recomputes all three whenever either input changes. Pressing recharge posts the total and cost
 * only if the balance covers the cost; otherwise it offers a store screen, whose result replaces
 * the balance. A successful post sets RESULT_OK and closes the screen.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.bd.mobogame.im.widget.custom.AddAndSubView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubFundRechargeActivity extends IMBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ClubFundRechargeActivity";

	public static final int REQ_CODE_JUMP_RECHARGE_ACTIVITY = 1;
	/**
	 * Passed to the HttpTask and checked by the response listener, so only this screen's recharge
	 * request is handled.
	 */
	private static final int TASK_ID_FUND_RECHARGE = 1;

	private TextView mTvFundRest;// 俱乐部剩余幸运值
	private TextView mTvSpendChips;// 幸运值消耗

	private TextView mRechargeContainer;// 充值额度的显示
	private TextView mTvRechargeGive;// 赠送
	private AddAndSubView mAddandSub;
	/**
	 * The three arrays run parallel and are indexed by mSelectIndex; updateFundData checks only
	 * the total array's length, so the give and spend arrays must be at least as long.
	 */
	private int[] mArrayRechargeGive;
	private int[] mArrayRechargeTotal;
	private int[] mArrayRechargeSpend;

	private RadioGroup mRadioGroup1;
	private RadioGroup mRadioGroup2;

	/**
	 * mTotal and mSpendIdou are recomputed by updateFundData and read by testRecharge and
	 * onClubRecharge, so they always reflect the current tier and count.
	 */
	private int mTotal = 0; // 充值总额
	private int mSpendIdou = 0; // 需要的幸运值
	private int mIdouRest = 0; // 拥有的幸运值
	private int mSelectIndex = 0;

	private String mClubId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without a launching intent there is no club id or balance, so the screen closes before
		// any layout is set.
		if (intent == null) {
			finish();
			return;
		}
		mClubId = intent.getStringExtra("club_id");
		// A missing extra gives a balance of 0, so any cost above zero leads to the store dialog.
		mIdouRest = intent.getIntExtra("idou_rest", 0);

		setContentView(R.layout.activity_club_recharge);
		initUi();
	}

	@SuppressWarnings("deprecation")
	protected void initUi() {
		setTitle(R.string.text_club_recharge_title);

		((RadioButton) findViewById(R.id.rb_fund_item1)).setChecked(true);
		mSelectIndex = 0;

		RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ignore the callbacks caused by clearing the other group
				if (!mChangedGroup) {
					// Maps the five button ids to indexes 0 to 4; any other id, such as the -1
					// reported when a group is cleared, leaves the previous index.
					if (checkedId == R.id.rb_fund_item1) {
						mSelectIndex = 0;
					} else if (checkedId == R.id.rb_fund_item2) {
						mSelectIndex = 1;
					} else if (checkedId == R.id.rb_fund_item3) {
						mSelectIndex = 2;
					} else if (checkedId == R.id.rb_fund_item4) {
						mSelectIndex = 3;
					} else if (checkedId == R.id.rb_fund_item5) {
						mSelectIndex = 4;
					}

					// Clearing the other group fires this same listener again; the flag makes that
					// nested call skip, so only one button across both groups stays checked.
					mChangedGroup = true;
					if (group.getId() == R.id.rg_1) {
						mRadioGroup2.clearCheck();
					} else {
						mRadioGroup1.clearCheck();
					}
					mChangedGroup = false;
					updateFundData();
				}
			}

		};

		mRadioGroup1 = (RadioGroup) findViewById(R.id.rg_1);
		mRadioGroup1.setOnCheckedChangeListener(listener);

		mRadioGroup2 = (RadioGroup) findViewById(R.id.rg_2);
		mRadioGroup2.setOnCheckedChangeListener(listener);

		mTvFundRest = (TextView) findViewById(R.id.tv_club_fund_rest);
		mTvFundRest.setText(getString(R.string.label_club_rest_chips,
				BaseFucUtil.changeChipToThousand(mIdouRest)));

		mTvSpendChips = (TextView) findViewById(R.id.tv_spend_chips);
		mRechargeContainer = (TextView) findViewById(R.id.tv_recharge_contain);

		mTvRechargeGive = (TextView) findViewById(R.id.tv_recharge_give);

		mArrayRechargeGive = getResources().getIntArray(
				R.array.club_fund_give_away);
		mArrayRechargeTotal = getResources()
				.getIntArray(R.array.club_fund_recharge);

		mArrayRechargeSpend = getResources().getIntArray(
				R.array.club_fund_recharge_need_idou);

		mAddandSub = (AddAndSubView) findViewById(R.id.view_recharge);

		// Starting the count at 1 makes the first totals equal the first tier's values.
		mAddandSub.setNum(1);
		mAddandSub.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
			@Override
			public void onNumChange(View view, int num, int updateNum) {
				updateFundData();
			}
		});

		findViewById(R.id.bn_recharge).setOnClickListener(this);

		// Fills the total, bonus and cost text once, before the user touches anything.
		updateFundData();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bn_recharge) {
            testRecharge();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The store screen returns the new balance in "idou"; if the result carries no data, the
		// old balance stays.
		if (requestCode == REQ_CODE_JUMP_RECHARGE_ACTIVITY) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					mIdouRest = data
							.getIntExtra("idou",
									0);
					mTvFundRest.setText(getString(R.string.label_club_rest_chips,
							BaseFucUtil.changeChipToThousand(mIdouRest)));
				}
			}
		}

	}

	private void testRecharge() {
		// Example: a tier cost of 100 with a count of 3 gives 300; with a balance of 250 the
		// dialog appears and no request is sent.
		if (mSpendIdou <= mIdouRest) {
			onClubRecharge();
		} else {
			ToolUtil.showDialog(this, R.string.dialog_title,
					R.string.dialog_chip_poor_tips, R.string.dialog_confirm,
					R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							try {
								// The store activity is looked up by class name at run time; if
								// that class is not present, the exception is printed and nothing
								// opens.
								Intent intent = new Intent(getApplicationContext(),
										Class
												.forName("com.evsavel.starpoker.ui.person.pay.StoreRechargeActivity"));

								startActivityForResult(intent,
										REQ_CODE_JUMP_RECHARGE_ACTIVITY);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
	}

	boolean mChangedGroup = false;

	private void updateFundData() {
		if (mSelectIndex >= 0 && mSelectIndex < mArrayRechargeTotal.length) {
			// Example: a tier total of 1000 with a count of 2 gives an mTotal of 2000.
			mTotal = mArrayRechargeTotal[mSelectIndex] * mAddandSub.getNum();
			mSpendIdou = mArrayRechargeSpend[mSelectIndex] * mAddandSub.getNum();
			int giveIdou = mArrayRechargeGive[mSelectIndex] * mAddandSub.getNum();

			mRechargeContainer.setText(BaseFucUtil.changeChipToThousand(mTotal));
			mTvRechargeGive
					.setText(BaseFucUtil.changeChipToThousand(giveIdou));
			// The cost is shown as a plain negative number, unlike the total and bonus, which go
			// through changeChipToThousand.
			mTvSpendChips.setText("-" + mSpendIdou);
		}

	}

    private HttpResponseListener mResponseListter = new HttpResponseListener() {

        @Override
        public void onSuccess(int taskId, JSONObject jsonObject)
                throws JSONException {
            if (taskId == TASK_ID_FUND_RECHARGE) {
                dismissLoading();
                // optInt returns 0 when "status" is absent, so a reply without a status counts as
                // success.
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    ToastUtil.show(getApplicationContext(), R.string.club_fund_recharge_success, Toast.LENGTH_SHORT);
                    // RESULT_OK lets the launching screen know that the fund changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.club_fund_recharge_failure, Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void onFailure(int taskId, Exception error) {
            if (taskId == TASK_ID_FUND_RECHARGE) {
                // The loading view shown in onClubRecharge is dismissed on both the success and
                // the failure path.
                dismissLoading();
                ToastUtil.show(getApplicationContext(), R.string.send_failure, Toast.LENGTH_LONG);
            }
        }
    };

    private void onClubRecharge() {
        String userId = IMPreference.getUserId(getApplicationContext());
        String url = UrlConstant.clubFundRecharge();
        JSONObject content = new JSONObject();
        try {
            content.put("club_id", mClubId);
            content.put("user_id", userId);
            content.put("fund", mTotal);
            content.put("idou", mSpendIdou);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        showLoading();
        HttpTask httpTask = new HttpTask();
        httpTask.setUrl(url);
        httpTask.setTaskId(TASK_ID_FUND_RECHARGE);
        httpTask.setListener(mResponseListter);
        httpTask.setContent(content);
        DataFetcher.getInstance(this).postHttpRequest(httpTask);
    }

}
