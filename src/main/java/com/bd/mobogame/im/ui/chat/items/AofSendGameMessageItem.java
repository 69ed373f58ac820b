/*
 * Renders a chat bubble announcing a created game room. onCreateView inflates the layout and
 * stores the views, onBind sets the avatar, parses room settings from a JSON payload that follows
 * a text marker in the message and fills the bubble, and a tap posts an IntoGameRoomEvent on
 * EventBus with the parsed room ID and club number. onBind writes to the views stored by
 * onCreateView, so creation must come first. The receiving subclass changes only the layout,
 * through getLayoutResId.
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

public class AofSendGameMessageItem extends BaseMessageItem {

    /**
     * Set in onBind and sent by gotoGame; it keeps its previous value when a bind finds no marker
     * or no roomId.
     */
    protected int mRoomID = 0;
    protected View mTxtInsurance;
    protected TextView mTxtAnte;
    protected TextView mGroupName;
    protected TextView mTxtBlind;
    protected TextView mGroupTime;
    protected View mLyaoutContainer;
    /**
     * Marker searched for in the message text; everything after it is parsed as a JSON object.
     */
    private String tag = "[tip:aof_game_created:";
    /**
     * Club number parsed from a "club_"-prefixed addressee ID and sent with the room event;
     * otherwise it keeps its previous value, 0 at first.
     */
    int club;

    @Override
    public void onBind(ChatItemData data) {
         updateMessageStatus(data);
        // For the addressee "club_42", the text after the first underscore, "42", becomes club; a
        // non-numeric suffix throws, which is caught and leaves club unchanged.
        if (data != null && data.addresseeID != null && data.addresseeID.startsWith("club_")) {
            String cls = data.addresseeID.substring(data.addresseeID.indexOf("_") + 1, data.addresseeID.length());
            Log.d("Aser", "club-------" + cls);
            try {
                this.club = Integer.valueOf(cls);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A bundled drawable wins; otherwise the avatar URL comes from the sender's contact for
        // received messages or from the current user for sent ones, with ic_avatar_gold as the
        // placeholder.
        if (data.iconRes > 0) {
            mImageAvater.setImageResource(data.iconRes);
        } else {
            if (data.isRecvMsg()) {
                ContactsModel sender = null;
                Exception throwable = null;

                // Any exception from the contact lookup is logged and leaves sender null, so the
                // avatar URL is left as it was.
                try {
                    sender = queryContact(data);
                } catch (Exception e) {
                    throwable = e;
                } finally {
                    if (throwable != null && throwable instanceof Exception) {
                        throwable.printStackTrace();
                    }
                }

                if (sender != null) {
                    data.iconUrl= sender.avatar;
                }
            } else if (data.isSendMsg()) {
                data.iconUrl = IMManager.getInstance().getAvatar();
            }

            ImageLoaderUtil.loadRoundedImage(data.iconUrl, R.drawable.ic_avatar_gold, mImageAvater);
        }
        String msg = data.getOriginMessage();

        if (!TextUtils.isEmpty(msg)) {
            // Messages without the marker skip every room field below.
            int pos = msg.indexOf(tag);
            if (pos == -1) {
                return;
            }
            String subMsg = msg.substring(pos + tag.length());
            try {
                // optInt and optString return 0 or an empty string for missing keys, so absent
                // settings show as zero and do not fail the parse.
                JSONObject obj = new JSONObject(subMsg);
                mRoomID = obj.optInt("roomId");
                String roomName = obj.optString("roomName");
                int smallBlind = obj.optInt("small_blind");
                int time = obj.optInt("time");
                int ante = obj.optInt("ante");
                int insuranceMode = obj.optInt("insuranceMode");
                mGroupName.setText(roomName);
                // The big blind is shown as twice the small blind: small_blind 25 shows "25/50".
                mTxtBlind.setText(smallBlind+"/"+smallBlind*2);
                // A positive time selects the minutes string formatted with time; 0 or a missing
                // value selects the unlimited string.
                mGroupTime.setText(getView().getResources().getString(time > 0 ? R.string.txt_running_min : R.string.txt_running_unlimited, time));
                // The ante and insurance labels appear only when their values are nonzero, and are
                // hidden otherwise.
                if(ante>0){
                    mTxtAnte.setVisibility(View.VISIBLE);
                    mTxtAnte.setText(getView().getResources().getString(R.string.txt_chips, ante));
                } else {
                    mTxtAnte.setVisibility(View.GONE);
                }
                if(insuranceMode!=0){
                    mTxtInsurance.setVisibility(View.VISIBLE);
                } else {
                    mTxtInsurance.setVisibility(View.GONE);
                }
                  // The background follows the message type: the send selector for
                  // TYPE_AOF_GAME_MSG_SEND and the receive selector for any other type.
                  if (ante>0 || insuranceMode!=0) {
                    if (data.type == ChatItemData.TYPE_AOF_GAME_MSG_SEND) {
                        mLyaoutContainer.setBackgroundResource(R.drawable.im_msg_send_selector);
                    } else {
                        mLyaoutContainer.setBackgroundResource(R.drawable.im_msg_recv_selector);
                    }
                } else {
                    if (data.type == ChatItemData.TYPE_AOF_GAME_MSG_SEND) {
                        mLyaoutContainer.setBackgroundResource(R.drawable.im_msg_send_selector);
                    } else {
                        mLyaoutContainer.setBackgroundResource(R.drawable.im_msg_recv_selector);
                    }
                }


            } catch (JSONException e) {
                // A malformed payload is only logged; fields set before the failure, such as
                // mRoomID, keep their new values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // getLayoutResId lets the receiving subclass swap the layout while reusing every view
        // lookup below.
        View root = inflater.inflate(getLayoutResId(), parent, false);
        setupBaseViews(root);
        mLyaoutContainer = root.findViewById(R.id.content_container);
        // Insurance and ante views are looked up inside the content container, not the root.
        mTxtInsurance = mLyaoutContainer.findViewById(R.id.txt_insurance);
        mTxtAnte = (TextView) mLyaoutContainer.findViewById(R.id.txt_ante);
        mGroupName = (TextView) root.findViewById(R.id.txt_group_name);
        mTxtBlind = (TextView) root.findViewById(R.id.txt_blind);
        mGroupTime = (TextView) root.findViewById(R.id.txt_group_time);
        TextView txtLabel =(TextView) root.findViewById(R.id.txt_group_omaha_label);
        // The label is always set to the im_aof_label string, whatever the layout holds.
        txtLabel.setText(parent.getContext().getString(R.string.im_aof_label));
        return root;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The whole item view is the tap target that opens the room.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGame();
            }
        });
    }

    public void gotoGame() {
        LogUtil.d("IMChatGameMessageItem", "clicked game room:" + mRoomID);
        // Posts the room ID as a string, together with the fixed value 10 and the club number, to
        // whichever EventBus subscribers handle IntoGameRoomEvent.
        EventBus.getDefault().post(new IntoGameRoomEvent(String.valueOf(mRoomID), 10, club));
    }

    public int getLayoutResId() {
        return R.layout.chat_game_msg_send;
    }
}
