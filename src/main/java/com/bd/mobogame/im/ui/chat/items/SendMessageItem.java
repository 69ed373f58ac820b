/*
 * Renders one text or voice chat row. onCreateView inflates the layout named by getLayoutRes and
 * caches its views. onBind then fills those views from a ChatItemData: it shows or hides the time
 * header by comparing with the previous adapter item, and it resolves the avatar. onCreateView
 * also stores a bubble width cap in a static field, shared by every instance, which
 * updateItemLengthByVoiceDuration uses to clamp voice bubbles. Subclasses change the layout
 * through getLayoutRes and build voice playback on top of onBind.
 */
package com.bd.mobogame.im.ui.chat.items;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.ui.chat.ChatItemData;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.TimeUtil;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

public class SendMessageItem extends BaseMessageItem
{
    protected TextView txtMessage;
    protected TextView txtTime;
    protected TextView txtNick;
    protected TextView txtVoiceDuration;
    protected View voiceUnreadTip;

    @Override
    public void onBind( ChatItemData data )
    {
        // Voice rows put the duration in txtVoiceDuration and blank the message text; txtMessage's
        // visibility is left as the last bind set it.
        if ( data.isVoiceMsg() )
        {
            txtVoiceDuration.setVisibility(View.VISIBLE);
            txtVoiceDuration.setText(data.getEmojiDecodeMessage());
            txtMessage.setText("");
            // The unread dot shows only while the status is RECEIVED; every other status hides it.
            if ( data.status == Message.SentStatus.RECEIVED )
            {
                voiceUnreadTip.setVisibility(View.VISIBLE);
            }
            else
            {
                voiceUnreadTip.setVisibility(View.GONE);
            }
        }
        else
        {
            txtMessage.setVisibility(View.VISIBLE);
            txtVoiceDuration.setVisibility(View.GONE);
            // A tip message comes back as formatted text; null means the message is not a tip, so
            // the emoji-decoded text is used instead.
            CharSequence s = IMChatMessageParser.Tip.formatToDisplayString(
                    mContext,data.getOriginMessage());
            if ( s == null )
            {
                s = data.getEmojiDecodeMessage();
            }
            txtMessage.setText(s);
            voiceUnreadTip.setVisibility(View.GONE);
        }
        updateMessageStatus(data);

        //只在发言间隔大于2分钟的第一关发言上显示消息发送的时间
        boolean shortTime = true;
        // The first row always gets a header; later rows are compared with the item just above in
        // the adapter, so inserting or reordering items changes which headers appear.
        if ( mPosition != 0 )
        {
            final ChatItemData item = this.mAdapter.getItem(mPosition - 1);
            long preTime = item.sendTime;
            if ( data.sendTime - preTime <= ChatItemData.SHOW_TIME_INTERVAL )
            {
                shortTime = false;
            }
        }
        if ( shortTime )
        {
            txtTime.setVisibility(View.VISIBLE);
            // Today's messages show only hour and minute; older ones also show month and day.
            if ( TimeUtil.isToday(data.sendTime) )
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

        String nick = data.addresserName;
        // A system addresser always shows the localized system name, whatever addresserName holds.
        if ( IMChatMessageParser.isSystemAddresser(data.addresserID))
        {
            nick = mContext.getString(R.string.im_system_addresser_name);
        }
        txtNick.setText(nick);
        // A positive iconRes is a local drawable and skips the URL lookup entirely.
        if ( data.iconRes > 0 )
        {
            mImageAvater.setImageResource(data.iconRes);
        }
        else
        {
            if(data.isRecvMsg())
            {
                ContactsModel model = null;
                // A failed contact query is only logged; iconUrl keeps whatever it already held.
                try
                {
                    model = queryContact(data);
                }
                catch ( Exception e )
                {
                   e.printStackTrace();
                }
                if ( model != null )
                {
                    // The resolved URL is written back into the item, so it carries the avatar
                    // after binding.
                    data.iconUrl = model.avatar;
                }
            }
            else if(data.isSendMsg())
            {
                data.iconUrl = IMManager.getInstance().getAvatar();
            }

            // ic_avatar_gold is passed to the loader as the fallback drawable.
            ImageLoaderUtil.loadRoundedImage(data.iconUrl,
                    R.drawable.ic_avatar_gold,mImageAvater);
        }
    }

    @Override
    public View onCreateView( Context context , LayoutInflater inflater , ViewGroup parent )
    {
        final View root = inflater.inflate(getLayoutRes(), parent, false);
        txtMessage = (TextView)root.findViewById(R.id.txt_msg);
        txtTime = (TextView)root.findViewById(R.id.txt_time);
        txtNick = (TextView)root.findViewById(R.id.txt_nick);

        txtVoiceDuration = (TextView)root.findViewById(R.id.txt_voice_duration);
        voiceUnreadTip = root.findViewById(R.id.voice_unread_tip);

        // The click hands over mData, the item bound at click time rather than at creation, and
        // does nothing if no callback is set.
        txtMessage.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if(null != mOnMessageClickedCallback)
                    mOnMessageClickedCallback.callback(mData);
            }
        });
        setupBaseViews(root);

        // Before the parent is laid out its width is 0, which gives maxWidth 0 and leaves the max
        // width unset; a 1080 px parent gives 720 px.
        int totalWidth = parent.getWidth();
        maxWidth = totalWidth * 6 / 9;
        if (maxWidth > 0) {
            txtMessage.setMaxWidth(maxWidth);
        }
        return root;
    }
    /**
     * Static, so it holds the value from the most recently created row of this class or any
     * subclass.
     */
    static int maxWidth;

    public int getLayoutRes(){
        return R.layout.chat_text_msg_send;
    }

    /**
     * Sizes a voice bubble as 80 dp plus 3 dp (0.6 × 5 dp) for each whole unit of duration/1000,
     * capped at maxWidth.
     */
    public void updateItemLengthByVoiceDuration( ChatItemData data )
    {
        long duration = 0l;
        // A null voice message or content of another type throws here, and the method then returns
        // with the width unchanged.
        try
        {
            VoiceMessage voiceMessage = (VoiceMessage)data.imVoiceMessage.getContent();
            duration = voiceMessage.getDuration();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return;
        }

        // Integer division drops the remainder, so 9999 becomes 9.
        int voiceLen = (int)(duration / 1000);
        int min = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getContext().getResources().getDisplayMetrics()));
        int one = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getContext().getResources().getDisplayMetrics()));

        // At density 2, min is 160 px and one is 10 px; for voiceLen 10 the width is 160 +
        // 10·10·0.6 = 220 px.
        int width = min;
        double minD = width;
        double oneD = one * voiceLen;
        oneD = oneD * 0.6;
        minD = minD + oneD;
        width = (int)minD;

        if (width > SendMessageItem.maxWidth)
        {
            width = SendMessageItem.maxWidth;
        }

        // Changing the existing LayoutParams in place needs requestLayout before the new width is
        // applied.
        ViewGroup.LayoutParams lp = txtMessage.getLayoutParams();
        lp.width = width;
        txtMessage.requestLayout();
    }
}
