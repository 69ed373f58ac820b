/*
 * Sends a credit-settle request for the club whose id arrives in the "club_id" intent extra, when
 * the send button is tapped. The server status decides the outcome. Success, or an already pending
 * request, finishes with RESULT_OK and opens the done screen. Status 3 offers to jump to a room
 * named in the reply. Statuses 2 and 4 show a failure dialog that closes the screen when
 * confirmed.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.event.IntoGameRoomEvent;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.model.ClubAutoOpRoomInfo;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.utils.ViewUtil;
import com.bd.mobogame.im.widget.dialog.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubRequestSettleCreditActivity extends IMBaseActivity implements View.OnClickListener {

	private static final String TAG = "ClubReqSCActivity";

	private View mBack;
	private TextView mTvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_settle_credit);

		mTvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		mBack = findViewById(R.id.tv_titlebar_left);
		initTitleUi();
		initListener();
	}

	private void initListener() {
		mBack.setOnClickListener(this);
		findViewById(R.id.btn_send_req).setOnClickListener(this);
	}

	private void initTitleUi() {
		mTvTitle.setText(R.string.label_club_settle_credit_req_title);
		mTvTitle.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);
		// Enlarges the back view's touch area through ViewUtil so it is easier to tap.
		ViewUtil.expandViewTouchDelegate(mBack, 100, 100, 50, 50);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_titlebar_left) {
			finish();
		} else if (v.getId() == R.id.btn_send_req) {
			// 请求处理
			requestForSettling();
		}
	}

	/**
	 * The loading dialog is closed after every reply and on failure. A status outside 0 to 4 only
	 * closes it and leaves the screen open.
	 */
	private void requestForSettling() {
		showLoading();
		String clubId = getIntent().getStringExtra("club_id");

		String userId = IMPreference.getUserId(getApplicationContext());
		String url = UrlConstant.getClubSettlingCreditRequest(clubId, userId);
		HttpTask task = new HttpTask();
		task.setUrl(url);
		task.setListener(new HttpResponseListener() {
			@Override
			public void onSuccess(int what, JSONObject data) throws JSONException {
				int status = data.optInt("status");
				if (status == 0) {
					showDoneActivity();
				} else if (status == 1) {
					// Status 1 is logged as an unexpected state but is still handled like success.
					Log.e(TAG, "wrong state! Pending request exists!");
					showDoneActivity();
				} else if (status == 3) {
					final ClubAutoOpRoomInfo info = new ClubAutoOpRoomInfo();
					// The reply's data block supplies the room name shown in the message and the
					// room id used for the jump.
					info.parseFromJson(data.optJSONObject("data"));

					try {
						CustomDialog.Builder builder = new CustomDialog.Builder(ClubRequestSettleCreditActivity.this);
						builder.setTitle(R.string.label_club_has_room_auto_op);
						String formatter = getString(R.string.label_club_room_auto_op_info, info.roomName);
						builder.setMessage(formatter);
						builder.setPositiveButton(R.string.label_club_room_auto_op_goto_room,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// 跳转房间
										IntoGameRoomEvent event = new IntoGameRoomEvent(String.valueOf(info.roomId),
												1, 0);
										// Entry into the room is requested by posting an
										// IntoGameRoomEvent on the default EventBus; this screen
										// stays open.
										EventBus.getDefault().post(event);
									}
								});
						builder.setNegativeButton(R.string.label_club_room_auto_op_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create(R.layout.common_dialog_layout).show();
					} catch (Exception e) {
						// Any exception while building or showing the dialog is only logged, after
						// which the loading dialog is closed as usual.
						e.printStackTrace();
					}

				} else if (status == 2 || status == 4) {
					ToolUtil.showDialog(ClubRequestSettleCreditActivity.this, R.string.label_club_settle_credit_req_title,
							R.string.label_club_settle_credit_server_fail, R.string.dialog_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int what, Exception e) {
				dismissLoading();
			}
		});
		DataFetcher.getInstance(this).getHttpRequest(task);
	}

	private void showDoneActivity() {
		// setResult is called before finish so the calling activity receives RESULT_OK; the done
		// screen is then started from this finishing activity.
		setResult(RESULT_OK);
		finish();
		Intent intent = new Intent(this, ClubRequestSettleCreditDoneActivity.class);
		startActivity(intent);
	}
}
