/*
 * Renders a chat card announcing a newly created SNG game room. onBind sets the send status and
 * avatar, then parses the JSON that follows the "[tip:sng_game_created:" marker in the raw
 * message. From it, onBind fills the room name, game type and chip text, picks the card background
 * and keeps the room id in mRoomID. A click anywhere on the row, wired in onViewCreated, posts an
 * IntoGameRoomEvent with that room id on the default EventBus.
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

public class SngSendGameMessageItem extends BaseMessageItem
{
    protected TextView mTxtType;
    protected TextView mTxtChip;
    protected TextView mGroupName;
    protected View mLyaoutContainer;

    /**
     * Written by onBind and read by gotoGame; it stays 0 until a payload is parsed and keeps its
     * old value when a later bind returns early.
     */
    private int mRoomID = 0;

    @Override
    public void onBind( ChatItemData data )
    {
        updateMessageStatus(data);

        if( data.iconRes > 0 )
        {
            mImageAvater.setImageResource(data.iconRes);
        }
        else
        {
            if(data.isRecvMsg())
            {
                ContactsModel model = null;
                try
                {
                    model = queryContact(data);
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
                if( model != null )
                {
                    data.iconUrl = model.avatar;
                }
            }
            else if(data.isSendMsg())
            {
                data.iconUrl = IMManager.getInstance().getAvatar();
            }

            ImageLoaderUtil.loadRoundedImage(data.iconUrl,R.drawable.ic_avatar_gold,mImageAvater);
        }

        String content = data.getOriginMessage();
        int start = 0;
        int displayType = 1;

        // Empty content, or content without the marker, returns before any card text is set, so
        // the card views keep what the last bind wrote.
        if( TextUtils.isEmpty(content) )
        {
            return;
        }

        start = content.indexOf("[tip:sng_game_created:");
        if (start == -1) {
            return;
        }
        start += "[tip:sng_game_created:".length();

        // Everything from the end of the marker to the end of the message is handed to JSONObject.
        String msg = content.substring(start);
        try {
            JSONObject json = new JSONObject(msg);
            // optInt and optString yield 0 or an empty string for absent keys, so a partial
            // payload still binds.
            mRoomID = json.optInt("room_id");
            String name = json.optString("room_name");
            displayType = json.optInt("type");
            int chip = json.optInt("chip");
            int count = json.optInt("player_count");

            String quickGame = String.format("%d%s%s", count, getView().getResources().getString(R.string.sng_pending_match_type),
                    getView().getResources().getString(R.string.sng_setting_quick_game));
            String gameInfo;
            // Type 1 selects the standard game label; any other value, including 0 from a missing
            // key, uses the quick game label. Each label is the player count followed by the match
            // type and mode strings.
            if (displayType == 1) {
                gameInfo = String.format("%d%s%s", count, getView().getResources().getString(R.string.sng_pending_match_type),
                        getView().getResources().getString(R.string.sng_setting_standard_game));
            } else {
                gameInfo = quickGame;
            }
            mGroupName.setText(name);
            mTxtType.setText(gameInfo);
            // Shows the chip value plus a tenth by integer division: chip 1000 gives "1000+100"
            // and chip 15 gives "15+1".
            mTxtChip.setText(String.format("%d+%d", chip, (chip / 10)));
            // The background follows the item type, so the receive subclass gets the receive
            // bubble through this same check.
            if(data.type == ChatItemData.TYPE_SNG_GAME_MSG_SEND){
                mLyaoutContainer.setBackgroundResource(R.drawable.im_msg_send_selector);
            }else{
                mLyaoutContainer.setBackgroundResource(R.drawable.im_msg_recv_selector);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView( Context context , LayoutInflater inflater , ViewGroup parent )
    {
        // The layout comes from getLayoutResId so that the receive subclass can swap it.
        final View root = inflater.inflate(getLayoutResId(), parent, false);
        setupBaseViews(root);
        mLyaoutContainer = root.findViewById(R.id.content_container);
        mGroupName = (TextView)root.findViewById(R.id.txt_group_name);
        mTxtType = (TextView)root.findViewById(R.id.txt_type);
        mTxtChip = (TextView)root.findViewById(R.id.txt_chip);
        TextView goldLabel = (TextView) root.findViewById(R.id.txt_group_omaha_label);
        // The label is fixed text and is not read from the payload.
        goldLabel.setText("SNG");
        return root;
    }

    @Override
    public void onViewCreated( View view )
    {
        super.onViewCreated(view);
        view.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                gotoGame();
            }
        } );
    }

    public void gotoGame()
    {
        LogUtil.d("IMChatGameMessageItem","clicked game room:" + mRoomID);

        // The room id is sent as a decimal string, which is "0" if no payload has been parsed yet.
        IntoGameRoomEvent event = new IntoGameRoomEvent(String.valueOf(mRoomID), 3, 0);

        EventBus.getDefault().post(event);
    }

    public int getLayoutResId()
    {
        return R.layout.chat_sng_msg_send;
    }
}
