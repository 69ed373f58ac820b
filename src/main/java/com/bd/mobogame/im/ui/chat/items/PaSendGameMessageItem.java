/*
 * Renders a chat bubble for a pineapple game invitation and opens the game on tap. onCreateView
 * inflates the layout from getLayoutResId and caches the views. onBind reads the JSON after the
 * "[tip:pineapple_game_created:" marker into those views and stores the room id. The click
 * listener added in onViewCreated then posts an IntoGameRoomEvent for that room. Unlike the other
 * game items, this one shows a single blind value, always hides ante and insurance, and sends club
 * 0.
 */
package com.bd.mobogame.im.ui.chat.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.event.IntoGameRoomEvent;
import com.bd.mobogame.im.ui.chat.ChatItemData;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送菠萝组局消息
 */
public class PaSendGameMessageItem extends BaseMessageItem {

	/**
	 * Set only when a bind finds the marker. Otherwise a tap sends the last value, which starts at
	 * 0.
	 */
	private int mRoomID = 0;

	@Override
	public void onBind(ChatItemData data) {
		updateMessageStatus(data);

		// A local icon resource comes first. Otherwise the item uses the contact's avatar for
		// received messages or the user's own avatar for sent ones, with the gold placeholder as
		// fallback.
		if (data.iconRes > 0) {
			mImageAvater.setImageResource(data.iconRes);
		} else {
			if (data.isRecvMsg()) {
				ContactsModel model = null;
				try {
					model = queryContact(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (model != null) {
					data.iconUrl = model.avatar;
				}
			} else if (data.isSendMsg()) {
				data.iconUrl = IMManager.getInstance().getAvatar();
			}
			ImageLoaderUtil.loadRoundedImage(data.iconUrl,
					R.drawable.ic_avatar_gold, mImageAvater);
		}

		String message = data.getOriginMessage();
		if (!TextUtils.isEmpty(message)) {
			int pos = message.indexOf("[tip:pineapple_game_created:");
			// No marker means no game data, so the method returns without touching the views,
			// which may still show a previous message.
			if (pos == -1) {
				return;
			}
			message = message.substring(pos + "[tip:pineapple_game_created:"
					.length());
			JSONObject dataObject;
			try {
				// A JSONException is printed and ignored. Missing keys read as 0 or an empty
				// string.
				dataObject = new JSONObject(message);
				mRoomID = dataObject.optInt("roomId");
				String title = dataObject.optString("roomName");
				int smallBlind = dataObject.optInt("small_blind");
				int runningTime = dataObject.optInt("time");
				int ante = dataObject.optInt("ante");
				int insuranceMode = dataObject.optInt("insuranceMode");
				mGroupName.setText(title);
				// Only the small blind is shown, so 10 displays "10".
				mTxtBlind.setText(smallBlind + "");
				// A time of 0 or less selects the unlimited text.
				mGroupTime.setText(getView().getResources().getString(
						runningTime > 0 ? R.string.txt_running_min
								: R.string.txt_running_unlimited, runningTime));

				// Ante and insurance are read but never shown for this game.
				mTxtAnte.setVisibility(View.GONE);
				mTxtInsurance.setVisibility(View.GONE);

				// The send type gets the send selector. Any other type, including items of the
				// receive subclass, gets the receive one.
				if (data.type == ChatItemData.TYPE_PINE_GAME_MSG_SEND) {
					mLyaoutContainer
							.setBackgroundResource(R.drawable.im_msg_send_selector);
				} else {
					mLyaoutContainer
							.setBackgroundResource(R.drawable.im_msg_recv_selector);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater,
			ViewGroup parent) {
		View view = inflater.inflate(getLayoutResId(), parent, false);
		setupBaseViews(view);
		mLyaoutContainer = view.findViewById(R.id.content_container);
		mTxtInsurance = mLyaoutContainer.findViewById(R.id.txt_insurance);
		mTxtAnte = (TextView) mLyaoutContainer.findViewById(R.id.txt_ante);
		mGroupName = (TextView) view.findViewById(R.id.txt_group_name);
		mTxtBlind = (TextView) view.findViewById(R.id.txt_blind);
		mGroupTime = (TextView) view.findViewById(R.id.txt_group_time);
		TextView txt_group_omaha_label = (TextView) view
				.findViewById(R.id.txt_group_omaha_label);
		// Replaces the shared label so the bubble reads as a pineapple game.
		txt_group_omaha_label.setText(R.string.pa_setting_tab_name);
		return view;
	}

	@Override
	public void onViewCreated(View rootView) {
		super.onViewCreated(rootView);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoGame();
			}
		});
	}

	public void gotoGame() {

		LogUtil.d("IMChatGameMessageItem", "clicked game room:" + mRoomID);
		// Passes the room id as a string, the constant 8 and club 0.
		EventBus.getDefault().post(
				new IntoGameRoomEvent(String.valueOf(mRoomID),
						8, 0));
	}

	protected View mLyaoutContainer;
	protected TextView mGroupName;
	protected TextView mTxtBlind;
	protected TextView mGroupTime;
	protected TextView mTxtAnte;
	protected View mTxtInsurance;

	/**
	 * PaRecvGameMessageItem overrides this to use the receive layout.
	 */
	public int getLayoutResId() {
		return R.layout.chat_game_msg_send;
	}
}
