/*
 * Feeds a chat list with rows for info lines, text messages and voice messages, each in a sent or
 * received layout picked from the entity's raw type and its isReceived flag. getView inflates a
 * row and caches its views in a ViewHolder, then bindData fills the row. It hides the send time
 * when the previous non-info message is under two minutes older, swaps text for an animated GIF or
 * inline emoji images, sizes voice bubbles by duration and shows the retry area from the send
 * status. Messages added while SENDING are also kept in a map keyed by timestamp so
 * notifyMsgStatusChanged can update them later. A main-looper handler steps the playing voice
 * row's animation every 200 ms while the shared VoicePlayer plays. Taps on retry buttons and voice
 * bubbles go out through the two callbacks, using the row position stored in the view's tag.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.ui.chat.emoj.IMEmojiConfiguration;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.evsavel.starpoker.ui.message.IMGameEmojiConfiguration;
import com.evsavel.starpoker.ui.pokertable.gif.GifView;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMsgViewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Values returned by getItemViewType; each must stay within 0 to getViewTypeCount() - 1, as
     * ListView requires for view recycling.
     */
    public interface IMsgViewType {

        int IMVT_INFO = 0;
        int IMVT_TEXT = 1;
        int IMVT_TEXT_RECEIVED = 2;
        int IMVT_VOICE = 3;
        int IMVT_VOICE_RECEIVED = 4;

    }
    /**
     * Must match the five IMsgViewType values so every returned view type is in range.
     */
    private static final int ITEMCOUNT = 5;// 消息类型的总数
    private List<ChatMsgEntity> coll;// 消息对象数组
    /**
     * Keyed by the timestamp passed to addMessage, not by list position; an entry stays until
     * notifyMsgStatusChanged reports SENT.
     */
    private HashMap<Long, ChatMsgEntity> sendingMessages = new HashMap<>();// 保存正在发送的消息对象

    private LayoutInflater mInflater;
    private String mRoomId;

    /**
     * The only message code MyHandler acts on; it drives the voice animation loop.
     */
    private static final int MESSAGE_UPDATE_VOICE_STATUS = 30001;

    /**
     * Bound to the main looper and holding the adapter weakly; delayed animation messages target
     * ViewHolders through it.
     */
    private MyHandler myHandler;

    private Context mContext;

    private Callback1<ChatMsgEntity> mRetryClickedCallback;
    private Callback1<ChatMsgEntity> mVoiceMessageClickCb;

    /**
     * Either callback may be null; onClick and onRetryClick check before calling them.
     */
    public ChatMsgViewAdapter(Context context, String roomId, Callback1<ChatMsgEntity> retryClickedCallback, Callback1<ChatMsgEntity> voiceMessageClickCb) {
        coll = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRoomId = roomId;
        mRetryClickedCallback = retryClickedCallback;
        mVoiceMessageClickCb = voiceMessageClickCb;

        myHandler = new MyHandler(this);
    }

    /**
     * With notifyNow false the caller must call notifyDataSetChanged later, which lets several
     * messages be added with one refresh. A second SENDING message with the same timestamp
     * replaces the first in sendingMessages.
     */
    public void addMessage(long timestamp, ChatMsgEntity entity, boolean notifyNow) {
        coll.add(entity);
        if (entity.status != null && entity.status == io.rong.imlib.model.Message.SentStatus.SENDING) {
            sendingMessages.put(timestamp, entity);
        }

        if (notifyNow) this.notifyDataSetChanged();
    }

    /**
     * Removes only the first equal entity from the list; any sendingMessages entry for it is left
     * in place.
     */
    public void removeMessage(ChatMsgEntity entity) {
        if (coll != null) coll.remove(entity);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coll.size();// 返回消息记录总数
    }

    @Override
    public ChatMsgEntity getItem(int position) {
        // Out-of-range positions give null, which onClick and MyHandler rely on when a stored
        // position has gone stale.
        if (position >= 0 && position < coll.size()) {
            return coll.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are inserted or removed above it.
        return position;
    }

    // 重置所有消息的语音播放状态
    public void resetVoicePlayStatus() {
        // Does not refresh the list; a later notifyDataSetChanged is needed before the rows
        // redraw.
        for (ChatMsgEntity msgEntity : coll) {
            msgEntity.isPlaying = false;
        }
    }

    @Override
    public int getViewTypeCount() {
        return ITEMCOUNT;// 返回不同布局的总数
    }

    @Override
    public int getItemViewType(int position) {
        // 消息类型的判断
        ChatMsgEntity entity = coll.get(position);

        // Raw type 0 is an info row, 1 is text and 2 is voice, each split by direction; for
        // example a received voice message (type 2) gives IMVT_VOICE_RECEIVED, 4.
        if (entity.getType() == 0) {
            return IMsgViewType.IMVT_INFO;// 时间类型
        } else if (entity.getType() == 1) {
            if (entity.isReceived())
                return IMsgViewType.IMVT_TEXT_RECEIVED;// 收到的消息
            else
                return IMsgViewType.IMVT_TEXT;// 自己发送的消息
        } else if (entity.getType() == 2) {
            if (entity.isReceived()) {
                return IMsgViewType.IMVT_VOICE_RECEIVED;
            } else {
                return IMsgViewType.IMVT_VOICE;
            }
        }

        // Any other raw type falls through to -1.
        return -1;
    }

    /**
     * Static, so it is shared by every adapter instance; it is recomputed whenever a new row is
     * inflated and caps voice bubble width in updateItemLengthByVoiceDuration.
     */
    static int maxWidth = 0;

    /**
     * Info rows have no retry views, so btnRetry is null and nothing is changed. The button's tag
     * gets the position so onRetryClick can find the entity. SENDING shows the container but hides
     * both the button and the progress bar; any status other than FAILED or SENDING hides the
     * whole container.
     */
    private void updateMsgStatus(ViewHolder viewHolder, Message.SentStatus status, int position) {
        if (viewHolder.btnRetry == null) return;

        viewHolder.btnRetry.setTag(position);

        if (status == Message.SentStatus.FAILED) {
            viewHolder.retryContainer.setVisibility(View.VISIBLE);
            viewHolder.btnRetry.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else if (status == Message.SentStatus.SENDING) {
            viewHolder.retryContainer.setVisibility(View.VISIBLE);
            viewHolder.btnRetry.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else {
            viewHolder.retryContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ChatMsgEntity entity = coll.get(position);
        int itemLayout = 0;
        // This is the entity's raw type (0, 1 or 2), not the view type, so comparing it with
        // IMVT_TEXT (1) matches both sent and received text.
        int type = entity.getType();

        if (convertView == null) {
            // 100 dp is taken off the list width. For example, a 1080 px wide list at density 3
            // loses 300 px, giving maxWidth 780.
            int extraWidth = (int)TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 100, mContext.getResources().getDisplayMetrics());
            // A list measured before it has a width (its first row is made then) counts the screen's width.
            int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
            maxWidth = parentWidth - extraWidth;

            if (type == IMsgViewType.IMVT_INFO) {
                itemLayout = R.layout.chatting_item_msg_head;
            } else if (type == IMsgViewType.IMVT_TEXT) {
                if (entity.isReceived()) {
                    itemLayout = R.layout.chatting_item_msg_text_left;
                } else {
                    itemLayout = R.layout.chatting_item_msg_text_right;
                }

            } else if (type == 2) {
                if (entity.isReceived()) {
                    itemLayout = R.layout.im_voice_message_left;
                } else {
                    itemLayout = R.layout.im_voice_message_right;
                }
            }
            // A raw type other than 0, 1 or 2 leaves itemLayout at 0, so nothing is inflated and
            // null is returned.
            if (itemLayout != 0) convertView = mInflater.inflate(itemLayout, null); // 根据布局图片实例化view
            if (convertView == null) return null;
            viewHolder = new ViewHolder();

            viewHolder.tvSendTime = (TextView) convertView
                    .findViewById(R.id.tv_sendtime);

            viewHolder.tvImageView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            viewHolder.tvUserName = (TextView) convertView
                    .findViewById(R.id.tv_username);

            if (type == IMsgViewType.IMVT_INFO || type == IMsgViewType.IMVT_TEXT) {
                viewHolder.tvContent = (TextView) convertView
                        .findViewById(R.id.tv_chatcontent);
                viewHolder.gifContent = (GifView)convertView.findViewById(R.id.gif_content);
                viewHolder.tvContent.setMaxWidth(maxWidth);
            } else {
                viewHolder.tvVoiceDuration = (TextView) convertView
                        .findViewById(R.id.txt_duration);
                viewHolder.tvVoiceContent = (TextView) convertView
                        .findViewById(R.id.tv_voice_content);

                // The click comes back to this adapter, which reads the row position from the tag
                // set in bindData.
                viewHolder.tvVoiceContent.setOnClickListener(this);
            }

            // Only text and voice rows get retry views; info rows keep btnRetry null, which makes
            // updateMsgStatus return early.
            if (type == IMsgViewType.IMVT_TEXT || type == 2)  {
                viewHolder.retryContainer = convertView.findViewById(R.id.retry_container);
                viewHolder.btnRetry = convertView.findViewById(R.id.btn_retry);
                viewHolder.progressBar = convertView.findViewById(R.id.msg_progress_bar);
                viewHolder.btnRetry.setOnClickListener(this);
            }


            convertView.setTag(viewHolder);
        } else {
            // ListView only hands back a recycled view of the same view type, so the cached
            // holder's fields fit this row's layout.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder, entity);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder, ChatMsgEntity entity) {
        int type = entity.getType();
        boolean bShowTime = true;

        // The first row always shows its time, and so does any row that follows an info row.
        if (position > 0) {
            // 两个消息时间相差两分钟以内则隐藏消息时间
            if (getItemViewType(position - 1) != IMsgViewType.IMVT_INFO) {
                ChatMsgEntity previousEntity = getItem(position - 1);
                long previousTimeStamp = previousEntity.timeStamp;
                long interval = entity.timeStamp - previousTimeStamp;
                // For example, a previous timeStamp of 1 000 000 and a current one of 1 090 000
                // give 90 000 ms, below 120 000, so the time is hidden; a gap of exactly 120 000
                // ms shows it.
                bShowTime = interval < 2 * 60 * 1000 ? false : true;
            }
        }

        if (bShowTime) {
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
            viewHolder.tvSendTime.setText(entity.getDate());
        } else {
            viewHolder.tvSendTime.setVisibility(View.GONE);
        }

        if (entity.getIcon() != null) viewHolder.tvImageView.setImageBitmap(entity.getIcon());
        viewHolder.tvUserName.setText(entity.getName());

        if (type == IMsgViewType.IMVT_INFO) {
            viewHolder.tvContent.setText(entity.getMessage());
        } else if (type == IMsgViewType.IMVT_TEXT) {
            // Returns an Emoji object when the whole message is a game emoji; any other result
            // sends the text down the inline-emoji path.
            Object parseResult = IMChatMessageParser.parseMessage(entity.getMessage());

            // Visibility is reset on every bind because a recycled row may last have shown a GIF.
            viewHolder.gifContent.setVisibility(View.GONE);
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setText(entity.getMessage());


            if (parseResult != null && parseResult instanceof IMChatMessageParser.Emoji) {
                int emojiIndex = ((IMChatMessageParser.Emoji)parseResult).id;

                // A negative index, or an index with no GIF resource, leaves the plain text
                // visible.
                if (emojiIndex >= 0) {
                    int emoJiResId = IMGameEmojiConfiguration.getEmojiGifResIdByIndex(emojiIndex);
                    if (emoJiResId != -1) {
                        viewHolder.gifContent.setVisibility(View.VISIBLE);
                        viewHolder.tvContent.setVisibility(View.GONE);
                        viewHolder.gifContent.setGifImage(emoJiResId);
                        viewHolder.gifContent.setTag(entity.messageId);
                    } else {
                        Log.d("AdapterChat", "onNewMessageReceived : emojiIndex get error");
                    }
                }
            } else {
                String text = entity.getMessage();
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
                // Each match of the emoji-name pattern is drawn as an image span over the same
                // characters, so the underlying text is unchanged.
                Pattern p = Pattern.compile(IMEmojiConfiguration.ForGroupPendingActivity.getEmojiTextRegex());
                Matcher m = p.matcher(text);

                while (m.find()) {
                    String emojiTextName = m.toMatchResult().group();
                    int resourceId = IMEmojiConfiguration.ForGroupPendingActivity.getResourceId(emojiTextName);
                    // Names with no resource stay as plain text.
                    if (resourceId == -1)
                        continue;

                    Drawable d = mContext.getResources().getDrawable(resourceId);

                    if (d != null) {
                        int emojiSize = (int) mContext.getResources().getDimension(R.dimen.im_chat_input_emoji_size);
                        d.setBounds(0, 0, emojiSize, emojiSize);
                        // Every emoji is scaled to the same square size from
                        // im_chat_input_emoji_size, whatever the drawable's own size.
                        strBuilder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                viewHolder.tvContent.setText(strBuilder);
            }
        } else if (type == 2){
            // For voice rows the message text is the label shown as the duration.
            viewHolder.tvVoiceDuration.setText(entity.getMessage());
            // A tag of -1 means no animation frame is drawn yet; MyHandler keeps the current
            // animation level in this tag.
            viewHolder.tvVoiceDuration.setTag(-1);
            // The position lets onClick and MyHandler find this row's entity.
            viewHolder.tvVoiceContent.setTag(position);

            // Falls back to 1000 if the content is not a VoiceMessage or is missing;
            // updateItemLengthByVoiceDuration treats the value as milliseconds.
            long duration = 1000;
            try {
                duration = ((VoiceMessage) entity.voice.getContent()).getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateItemLengthByVoiceDuration(viewHolder.tvVoiceContent, duration);
        }

        // Runs for every row type; updateMsgStatus itself skips rows without retry views.
        updateMsgStatus(viewHolder, entity.status, position);

        // Only voice rows go on to the play-state handling below.
        if (type != 2) {
            return;
        }

        if (!entity.isPlaying) {
            Object tagPlayingLevel = viewHolder.tvVoiceDuration.getTag();
            if (tagPlayingLevel != null && (int)tagPlayingLevel != -1) {
                int drawableId = entity.isReceived() ? R.drawable.im_voice_left : R.drawable.im_voice_right;

                Drawable drawable = mContext.getResources().getDrawable(drawableId);

                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    viewHolder.tvVoiceContent.setCompoundDrawables(drawable, null, null, null);
                }
            }

            // Resetting to -1 makes the next animation start at level 0.
            viewHolder.tvVoiceDuration.setTag(-1);
        } else {
            // Any pending update for this holder is dropped first so a rebind does not start a
            // second 200 ms loop for the same row.
            myHandler.removeMessages(ChatMsgViewAdapter.MESSAGE_UPDATE_VOICE_STATUS, viewHolder);
            android.os.Message msg = myHandler.obtainMessage(ChatMsgViewAdapter.MESSAGE_UPDATE_VOICE_STATUS, viewHolder);
            myHandler.sendMessage(msg);

            Log.d("XXX", "viewHolder.tvVoiceDuration.getTag() = " + viewHolder.tvVoiceDuration.getTag() );
        }
    }

    /**
     * Width is 80 dp plus whole seconds × 5 dp × 0.6, capped at maxWidth. At density 2 a 20 500 ms
     * clip gives 20 s, so 160 + 20 × 10 × 0.6 = 280 px.
     */
    public void updateItemLengthByVoiceDuration(View view, long duration) {
        int durationSecond = (int) (duration / 1000);

        int baseWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources().getDisplayMetrics());
        int secondWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());

        final double tanDegree = 0.6;

        int realWidth = (int) (baseWidth + durationSecond * secondWidth * tanDegree);
        realWidth = realWidth > maxWidth ? maxWidth : realWidth;
        // This changes the view's existing layout params in place; requestLayout is needed for the
        // new width to take effect.
        view.getLayoutParams().width = realWidth;

        view.requestLayout();
    }

    @Override
    public void onClick(View view) {
        // Both clickable views carry the row position in their tags, set during bind.
        int id = view.getId();

        if (id == R.id.btn_retry) {
            int tag = (int) view.getTag();
            onRetryClick(tag);
        } else if (id == R.id.tv_voice_content) {
            int tag = (int) view.getTag();
            // A stale position yields null and the callback is skipped.
            ChatMsgEntity msgEntity = getItem(tag);
            if (mVoiceMessageClickCb != null && msgEntity != null) {
                mVoiceMessageClickCb.callback(msgEntity);
            }
        }
    }

    private void onRetryClick(int position) {
        ChatMsgEntity entity = getItem(position);
        if (mRetryClickedCallback != null) mRetryClickedCallback.callback(entity);
    }

    /**
     * An unknown timestamp changes nothing but still refreshes the list. Entries stay while
     * SENDING or FAILED so a later status can still reach them; only SENT removes them.
     */
    public void notifyMsgStatusChanged(long timestamp, Message.SentStatus status) {
        ChatMsgEntity entity = sendingMessages.get(timestamp);
        if (entity != null) {
            entity.status = status;
        }

        if (status == Message.SentStatus.SENT) {
            sendingMessages.remove(timestamp);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Static with a weak reference so queued delayed messages do not keep the adapter alive.
     */
    static class MyHandler extends Handler {
        private WeakReference<ChatMsgViewAdapter> mRefAdapter;

        MyHandler(ChatMsgViewAdapter adapter) {
            // Runs on the main looper so it can touch the row views directly.
            super(Looper.getMainLooper());
            mRefAdapter = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what != ChatMsgViewAdapter.MESSAGE_UPDATE_VOICE_STATUS) {
                Log.d("XXX", "msg.what != MESSAGE_UPDATE_VOICE_STATUS");
                return;
            }

            ChatMsgViewAdapter adapter = mRefAdapter.get();

            if ((msg.obj instanceof ChatMsgViewAdapter.ViewHolder) && adapter != null) {
                ViewHolder holder = (ViewHolder)(msg.obj);
                // The position comes from the holder's tag, so a recycled holder animates
                // whichever entity it now shows.
                ChatMsgEntity entity = adapter.getItem((int)(holder.tvVoiceContent.getTag()));
                if (entity == null) return;
                int playingLevel = (int)(holder.tvVoiceDuration.getTag());

                boolean bIsRecv = entity.isReceived();
                int drawableId = bIsRecv ? R.drawable.voice_message_drawable_left : R.drawable.voice_message_drawable_right;

                Drawable drawable = adapter.mContext.getResources().getDrawable(drawableId);
                if (drawable != null) {
                    // 播放动画的级别在 0 到 3 之间循环
                    playingLevel = (playingLevel > -1 && playingLevel < 3) ? (playingLevel + 1) : 0;
                    Log.d("XXX", "level = " + playingLevel);
                    drawable.setLevel(playingLevel);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    if (bIsRecv)
                        holder.tvVoiceContent.setCompoundDrawables(null, null, drawable, null);
                    else
                        holder.tvVoiceContent.setCompoundDrawables(drawable, null, null, null);

                    holder.tvVoiceDuration.setTag(playingLevel);
                }

                // Once the entity has stopped playing, the static voice icon is restored and the
                // tag is reset so the row shows no frame.
                if (!entity.isPlaying && playingLevel != -1) {
                    int resId = bIsRecv ? R.drawable.im_voice_left : R.drawable.im_voice_right;

                    drawable = adapter.mContext.getResources().getDrawable(resId);

                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        if (bIsRecv)
                            holder.tvVoiceContent.setCompoundDrawables(null, null, drawable, null);
                        else
                            holder.tvVoiceContent.setCompoundDrawables(drawable, null, null, null);

                        holder.tvVoiceDuration.setTag(-1);
                    }
                }

                // When the player is idle, every queued message for every holder is cleared;
                // otherwise only a row whose entity is still playing reposts itself 200 ms later.
                if (!VoicePlayer.getInstance().isPlaying()) {
                    adapter.myHandler.removeCallbacksAndMessages(null);
                    Log.d("XXX", "remove all cb and messages");
                } else if (entity.isPlaying){
                    android.os.Message statusMsg = adapter.myHandler.obtainMessage(ChatMsgViewAdapter.MESSAGE_UPDATE_VOICE_STATUS, holder);
                    adapter.myHandler.sendMessageDelayed(statusMsg, 200);
                }

            }
        }
    }

    /**
     * Every entity with a matching messageId is marked playing and all others are cleared. The
     * refresh rebinds the rows, and bindData then starts the animation loop for the playing one.
     */
    public void setPlayingStatus(long messageId) {
        for (ChatMsgEntity msgEntity : coll) {
            if (msgEntity.messageId == messageId) {
                msgEntity.isPlaying = true;
            } else {
                msgEntity.isPlaying = false;
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Fields a row's layout does not use stay null; for example, info and text rows have no voice
     * views.
     */
    static class ViewHolder {
        public TextView tvSendTime;
        public TextView tvUserName;
        public ImageView tvImageView;
        public TextView tvContent;// 消息内容
        public GifView gifContent;
        public TextView tvVoiceDuration;
        public TextView tvVoiceContent;
        public View retryContainer;
        public View btnRetry;
        public View progressBar;
    }
}
