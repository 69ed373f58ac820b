/*
 * Renders a chat bubble for a game invitation and opens the game on tap. onCreateView inflates the
 * layout from getLayoutResId and caches its views. onBind parses a club id from a "club_"
 * addressee, fills the views from the JSON after the "[tip:game_created:" marker, and stores the
 * room id. The row click listener from onViewCreated then posts an IntoGameRoomEvent with those
 * two values. The receive subclass only swaps the layout.
 */
package com.bd.mobogame.im.ui.chat.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
 * 发送牌局消息
 */
public class SendGameMessageItem extends BaseMessageItem {

	/**
	 * Protected so subclasses can read the room of the last parsed message. It stays 0 until a
	 * bind parses one.
	 */
	protected int mRoomID = 0;
	/**
	 * Club id from the addressee, so "club_15" gives 15. It is not reset between binds, so it
	 * survives a later non-club or unparsable addressee.
	 */
	int club = 0;

	@Override
	public void onBind(ChatItemData data) {
		updateMessageStatus(data);
		Log.d("Aser","addresseeID-------"+data.addresseeID);
		if (data != null && data.addresseeID != null
				&& data.addresseeID.startsWith("club_")) {
			String strClub = data.addresseeID.substring(
					data.addresseeID.indexOf("_") + 1, data.addresseeID.length());
			Log.d("Aser","club-------"+strClub);
			try {
				// A non-numeric suffix throws NumberFormatException, which is printed and leaves
				// club unchanged.
				club = Integer.valueOf(strClub);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The avatar source goes in this order: a positive local resource, then the contact's
		// avatar for received messages or the user's own for sent ones, then the gold placeholder.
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
			int pos = message.indexOf("[tip:game_created:");
			// If the marker is absent, the method returns before the game views are touched, so
			// they keep the previous bind's content.
			if (pos == -1) {
				return;
			}
			message = message.substring(pos + "[tip:game_created:".length());
			JSONObject dataObject;
			try {
				// A malformed payload is only printed. Missing keys read as 0 or an empty string,
				// and a missing roomId makes a tap target room 0.
				dataObject = new JSONObject(message);
				mRoomID = dataObject.optInt("roomId");
				String title = dataObject.optString("roomName");
				int smallBlind = dataObject.optInt("small_blind");
				int runningTime = dataObject.optInt("time");
				int ante = dataObject.optInt("ante");
				int insuranceMode = dataObject.optInt("insuranceMode");
				mGroupName.setText(title);
				// A small blind of 100 shows "100/200".
				mTxtBlind.setText(smallBlind + "/" + smallBlind * 2);

				// A time of 0 or less selects the unlimited text; the value is still passed as the
				// format argument.
				mGroupTime.setText(getView().getResources().getString(
						runningTime > 0 ? R.string.txt_running_min
								: R.string.txt_running_unlimited, runningTime));

				// Ante appears as a chip amount only when positive. Any non-zero insuranceMode
				// shows the insurance tag.
				if (ante > 0) {
					mTxtAnte.setVisibility(View.VISIBLE);
					mTxtAnte.setText(getView().getResources().getString(R.string.txt_chips,ante));

				} else {
					mTxtAnte.setVisibility(View.GONE);
				}
				if (insuranceMode != 0) {
					mTxtInsurance.setVisibility(View.VISIBLE);
				} else {
					mTxtInsurance.setVisibility(View.GONE);
				}

				// The background depends only on data.type: TYPE_GAME_MSG_SEND gets the send
				// selector, and every other type gets the receive one.
				if (ante>0 || insuranceMode != 0) {
					if (data.type == ChatItemData.TYPE_GAME_MSG_SEND) {
						mLyaoutContainer
								.setBackgroundResource(R.drawable.im_msg_send_selector);
					} else {
						mLyaoutContainer
								.setBackgroundResource(R.drawable.im_msg_recv_selector);
					}
				} else {
					if (data.type == ChatItemData.TYPE_GAME_MSG_SEND) {
						mLyaoutContainer
								.setBackgroundResource(R.drawable.im_msg_send_selector);
					} else {
						mLyaoutContainer
								.setBackgroundResource(R.drawable.im_msg_recv_selector);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater,
			ViewGroup parent) {
		// These lookups must succeed in both the send and the receive layout, and txt_insurance
		// and txt_ante are searched only inside content_container.
		View view = inflater.inflate(getLayoutResId(), parent, false);
		setupBaseViews(view);
		mLyaoutContainer = view.findViewById(R.id.content_container);
		mTxtInsurance = mLyaoutContainer.findViewById(R.id.txt_insurance);
		mTxtAnte = (TextView) mLyaoutContainer.findViewById(R.id.txt_ante);
		mGroupName = (TextView) view.findViewById(R.id.txt_group_name);
		mTxtBlind = (TextView) view.findViewById(R.id.txt_blind);
		mGroupTime = (TextView) view.findViewById(R.id.txt_group_time);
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
		// Passes the room id as a string, the constant 1 and the current club.
		EventBus.getDefault().post(
				new IntoGameRoomEvent(String.valueOf(mRoomID),
						1, club));
	}

	protected View mLyaoutContainer;
	protected TextView mGroupName;
	protected TextView mTxtBlind;
	protected TextView mGroupTime;
	protected TextView mTxtAnte;
	protected View mTxtInsurance;

	/**
	 * RecvGameMesasgeItem overrides this to use the receive layout.
	 */
	public int getLayoutResId() {
		return R.layout.chat_game_msg_send;
	}
}
