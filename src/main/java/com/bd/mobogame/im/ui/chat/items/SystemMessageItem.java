/*
 * Shows a system notice with an optional time header. onCreateView reads mData, so the item must
 * already be set when the view is created. It inflates the system layout only when that item's
 * addresser is the system, and otherwise returns null. onBind formats tip messages, falls back to
 * the emoji-decoded text, and applies the same time-header rule as the send row.
 */
package com.bd.mobogame.im.ui.chat.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.chat.ChatItemData;
import com.bd.mobogame.im.utils.TimeUtil;

public class SystemMessageItem extends TypedAdapterItem<ChatItemData>
{
    protected TextView txtMessage;
    protected TextView txtTime;


    public int getLayoutRes()
    {
        return R.layout.chat_text_system_msg;
    }


    @Override
    public View onCreateView( Context context , LayoutInflater inflater , ViewGroup parent )
    {
        View root = null;
        if( IMChatMessageParser.isSystemAddresser(mData.addresserID))
        {
            root = inflater.inflate(getLayoutRes(), parent, false);
            txtMessage = (TextView)root.findViewById(R.id.txt_msg);
            txtTime = (TextView)root.findViewById(R.id.txt_time);
        }
        return root;
    }

    @Override
    public void onBind( ChatItemData data )
    {
        CharSequence s = IMChatMessageParser.Tip.formatToDisplayString(mContext,data.getOriginMessage());
        if ( s == null )
        {
            s = data.getEmojiDecodeMessage();
        }
        // Text is written only for system addressers, which matches the inflation check in
        // onCreateView.
        if( IMChatMessageParser.isSystemAddresser(data.addresserID))
        {
            txtMessage.setText(s);
        }

        //只在发言间隔大于2分钟的第一关发言上显示消息发送的时间
        boolean shortTime = true;
        // The header shows on the first row, or when more than SHOW_TIME_INTERVAL separates this
        // message from the row above.
        if( mPosition != 0 )
        {
            final ChatItemData item = this.mAdapter.getItem(mPosition - 1);
            long preTime = item.sendTime;
            if( data.sendTime - preTime <= ChatItemData.SHOW_TIME_INTERVAL )
            {
                shortTime = false;
            }
        }

        if( shortTime )
        {
            txtTime.setVisibility(View.VISIBLE);
            if( TimeUtil.isToday(data.sendTime) )
            {
                txtTime.setText(TimeUtil.format(data.sendTime,"HH:mm"));
            }
            else
            {
                txtTime.setText(TimeUtil.format(data.sendTime,"MM-dd HH:mm"));
            }
        }
        else
        {
            txtTime.setVisibility(View.GONE);
        }
    }
}
