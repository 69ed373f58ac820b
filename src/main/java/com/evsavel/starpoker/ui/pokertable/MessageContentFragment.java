/*
 * Runs the chat panel of a poker table: it shows a group chat list, lets the user type text with
 * inline emoji images or switch to a voice-record input mode, and sends text through the IMChat
 * set by setmGroupChat. Incoming text and voice messages go through onNewMessageReceived and
 * receiveMesssage, which drop duplicates using the messageIds set, and then through
 * addChatMessage, which turns them into ChatMsgEntity rows in ChatMsgViewAdapter. Tapping a voice
 * row queues it in VoicePoolManager; the playback listener keeps the adapter's play icon and the
 * pool's playing flag in step. It also keeps a list of seat slots for the room's players and
 * downloads their head pictures, counting open downloads and posting to a handler when the count
 * reaches zero. messageIds exists only from onCreateView until onDestroy, so messages that arrive
 * outside that window are dropped.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.ui.chat.emoj.IMEmojiConfiguration;
import com.bd.mobogame.im.ui.chat.emoj.IMEmojiPageAdapter;
import com.bd.mobogame.im.ui.chat.msghandlers.VoiceMessageOpenHandler;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.PokerReq;
import com.zennebex.net.Registration;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.base.BaseFragment;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.play.ChatMsgEntity;
import com.evsavel.starpoker.ui.play.ChatMsgViewAdapter;
import com.evsavel.starpoker.ui.play.RoomListManager;
import com.evsavel.starpoker.ui.widght.CircleView;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that owns the chat views, the emoji pager, the seat-slot list and the voice playback
 * hooks; EventBus registration follows onStart and onStop.
 */
public class MessageContentFragment extends BaseFragment {

    @BindView(R.id.iv_volume)
    ImageView mImageVolume;
    @BindView(R.id.cancel_voice)
    LinearLayout mCancelPannel;
    @BindView(R.id.tv_tips_cacel)
    TextView tvTipsCacel;

    /**
     * Shows the rows held by mAdapter; addChatMessage scrolls it to the last row after each
     * insert.
     */
    @BindView(R.id.group_pending_listview)
    ListView mListView;

    @BindView(R.id.group_anim_voice)
    CircleView mCircleView;

    @BindView(R.id.im_group_pending_emoji)
    ImageView mEmoji;

    @BindView(R.id.im_group_pending_emoji_navigation_0)
    ImageView mEmojiNavigation0;

    @BindView(R.id.im_group_pending_emoji_navigation_1)
    ImageView mEmojiNavigation1;

    /**
     * Pages come from mEmojiPageList through emojiPageAdapter; page changes update the two
     * navigation dots.
     */
    @BindView(R.id.im_group_pending_emoji_view_pager)
    ViewPager mEmojiPager;

    @BindView(R.id.im_group_pending_emoji_container)
    RelativeLayout mEmojiContainer;

    @BindView(R.id.group_pending_bottom)
    RelativeLayout groupPendingBottom;

    @BindView(R.id.im_group_pending_send)
    TextView mSend;

    @BindView(R.id.im_group_pending_record)
    TextView mTxtRecord;

    @BindView(R.id.im_group_pending_record_pending)
    ImageView mRecordPending;

    @BindView(R.id.group_pending_message)
    EditText mEditTextContent;


    @BindView(R.id.voice_normal)
    LinearLayout mVolumePannel;

    /**
     * showEmojiContainer and hideEmojiContainer rewrite this view's height and top margin to slide
     * the chat up over the emoji panel.
     */
    @BindView(R.id.group_pending_main_container)
    View mMainLayout;
    @BindView(R.id.chat_group_view)
    View chatGroupView;

    @BindView(R.id.voice_progress)
    View mVoiceProgress;

    @BindView(R.id.voice_progress_bg)
    View mVoiceProgressBg;
    @BindView(R.id.im_pending_record_tip_text)
    TextView imPendingRecordTipText;


    /**
     * A new dialog is built on each startDialogOk call and replaces the previous reference.
     */
    private Dialog dialog_itoc;
    /**
     * Null until setmGroupChat is called; while it is null, sendMessage sends nothing and
     * retryCallback returns early.
     */
    private IMChat mGroupChat;

    private ChatMsgViewAdapter mAdapter;

    /**
     * Each map is one seat slot with keys show, sid, id, nick, pic_name, sex and headbitmap;
     * initData appends nine empty slots and setRoomPeopleModel adds more when the room has more
     * players.
     */
    private ArrayList<HashMap<String, Object>> downPicList;


    private Integer mRoomPath;
    private int mGameType;
    private Integer mRoomID;
    private Integer mGameTime;

    //所有消息id，用来过滤重复
    private HashSet<Object> messageIds;
    private ArrayList<Object> pendingMessages;
    private Integer mChipControl;
    private int mPeopleCount;
    /**
     * Set when setRoomPeopleModel is called while head downloads are running, so the handler can
     * replay that call once they finish.
     */
    private boolean mWaitForSetRoomPeopleData;
    /**
     * True from the first started head download until decHeadDownCount brings the open-download
     * count back to zero.
     */
    private boolean mDownFlag;
    /**
     * Lets startCheckThread register only once; onResume and a send failure on server type 2 reset
     * it to false.
     */
    private boolean mInitCheckThread;
    private ShowMyProgressDialog reconnectDialog;
    /**
     * setRoomPeopleModel reads its fields without a null check, so it must be assigned before that
     * method runs.
     */
    private CommClasses.RoomOnlinePeopleInfo roomOnlinePeopleInfo;
    private boolean shouldLeaveGroupChat;
    private NetworkChangeReceiver.NetworkChangedListener networkChangedListener;


    /**
     * Built in the constructor so it exists before onCreateView attaches it to mEmojiPager.
     */
    private PagerAdapter emojiPageAdapter;
    private ViewPager.OnPageChangeListener emojiOnPageChangeListener;
    //每一页的表情
    private ArrayList<View> mEmojiPageList;

    /**
     * Request code matched in onRequestPermissionsResult to show the denied-permission toast.
     */
    private static final int REQUEST_RECORD_PERMISSION = 101;
    private ShowMyProgressDialog sDialog;
    private SituationFragment.SituationListener mListener;
    private int mLastPeople;
    /**
     * Number of head downloads started and not yet reported; each start adds one and each success
     * or failure callback subtracts one.
     */
    private int headCountNeedDown = 0;
    /**
     * Handed to ChatMsgViewAdapter to resend a failed row.
     */
    private Callback1<ChatMsgEntity> retryCallback;
    private MessageContentFragment sInstance;
    /**
     * Its queued callbacks and messages are dropped in onStop.
     */
    private Handler myHandler;
    private static final int REQUEST_SHARE_ACTIVITY = 100;

    /**
     * The pager adapter and the page and retry listeners are built here rather than in
     * onCreateView, so the same instances are reused when the view is recreated.
     */
    public MessageContentFragment() {
        emojiPageAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count comes from the emoji configuration, and onCreateView inflates
                // exactly that many pages, so every position indexes a real entry in
                // mEmojiPageList.
                return IMEmojiConfiguration.ForGroupPendingActivity.getPageCount();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added for this position.
                container.removeView(mEmojiPageList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the page view itself as the key object, which is why isViewFromObject
                // can use a plain identity comparison.
                container.addView(mEmojiPageList.get(position));
                return mEmojiPageList.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        emojiOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only two navigation dots exist, so page 0 lights the first, page 1 the second,
                // and any later page leaves both unselected.
                if (position == 0) {
                    mEmojiNavigation0.setImageResource(R.drawable.im_emoji_navigation_selected);
                    mEmojiNavigation1.setImageResource(R.drawable.im_emoji_navigation);
                } else if (position == 1) {
                    mEmojiNavigation0.setImageResource(R.drawable.im_emoji_navigation);
                    mEmojiNavigation1.setImageResource(R.drawable.im_emoji_navigation_selected);
                } else {
                    mEmojiNavigation0.setImageResource(R.drawable.im_emoji_navigation);
                    mEmojiNavigation1.setImageResource(R.drawable.im_emoji_navigation);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };

        // Resends a failed row: the old message is deleted from the chat store and removed from
        // the list first, so the failed copy does not stay beside the resent one.
        retryCallback = new Callback1<ChatMsgEntity>() {
            @Override
            public void callback(ChatMsgEntity chatMsgEntity) {
                if (mGroupChat == null) {
                    return;
                }

                mGroupChat.deleteMessage(chatMsgEntity.messageId);
                mAdapter.removeMessage(chatMsgEntity);

                int type = chatMsgEntity.getType();
                switch (type) {
                    // Type 1 rows are text and are resent from their stored message string.
                    case 1: {
                        String message = chatMsgEntity.getMessage();
                        LogUtil.d("GameIMPending", "send failed, resend:" + message);
                        mGroupChat.sendMessage(message);
                    }
                    break;

                    // Type 2 rows are voice messages; the URI and the duration are read in
                    // separate try blocks, so a failure reading the URI cancels the resend, while
                    // a failure reading the duration still resends with duration 0.
                    case 2: {
                        Uri voiceUri = null;
                        try {
                            VoiceMessage voiceMessage = (VoiceMessage) chatMsgEntity.voice.getContent();
                            voiceUri = voiceMessage.getUri();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (voiceUri == null) return;
                        int duration = 0;
                        try {
                            VoiceMessage voiceMessage = (VoiceMessage) chatMsgEntity.voice.getContent();
                            duration = voiceMessage.getDuration();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Resends the recorded file under the current user's nickname.
                        mGroupChat.sendVoiceMessage(duration, voiceUri, IMManager.getInstance().getUserNick(), null);
                    }
                    break;
                }
            }
        };
    }

    /**
     * Priority given to the next queued voice; each click takes the current value and then
     * increments it, so the first click gets 0 and the next gets 1.
     */
    int messagePriority = 0;

    /**
     * Plays a tapped voice row through VoicePoolManager; it only acts on type 2 rows when
     * VoiceMessageOpenHandler.checkPermission passes on the fragment's activity.
     */
    private Callback1<ChatMsgEntity> voiceMessageClickCb = new Callback1<ChatMsgEntity>() {

        @Override
        public void callback(ChatMsgEntity chatMsgEntity) {
            if (chatMsgEntity.getType() == 2
                    && VoiceMessageOpenHandler.checkPermission((Activity) MessageContentFragment.this.mContext)) {
                long msgId = chatMsgEntity.messageId;
                // A message id of 0 is skipped, so rows without an id never start playback.
                if (msgId != 0) {
                    // A tap on the voice that is already playing does nothing, so the same clip is
                    // not queued twice.
                    if (!(VoicePlayer.getInstance().isPlaying()
                            && VoicePlayer.getInstance().getVoiceId() == msgId)) {
                        VoicePriorityMessage msg = new VoicePriorityMessage(chatMsgEntity.voice, String.valueOf(chatMsgEntity.messageId),
                                new VoicePlayListener() {
                                    @Override
                                    public void onVoicePlayPrepared(Message message) {
                                        if (message == null) {
                                            return;
                                        }

                                        // If the pool is in record mode when playback is ready,
                                        // recording is started instead of marking playback and
                                        // changing the row icon.
                                        if (VoicePoolManager.getInstance().isRecord()) {
                                            VoicePoolManager.getInstance().startRecord();
                                        } else {
                                            VoicePoolManager.getInstance().setIsPlaying(true);
                                            // 播放语音改变icon
                                            mAdapter.setPlayingStatus(message.getMessageId());
                                        }

                                    }

                                    @Override
                                    public void onVoicePlayPaused(Message message) {
                                    }

                                    // Completion and error do the same cleanup: reset every row's
                                    // play icon, stop the player and clear the pool's playing
                                    // flag.
                                    @Override
                                    public void onVoicePlayCompletion(Message message) {
                                        mAdapter.resetVoicePlayStatus();
                                        VoicePlayer.getInstance().stop();
                                        VoicePoolManager.getInstance().setIsPlaying(false);
                                    }

                                    @Override
                                    public void onVoicePlayError(Message message) {
                                        mAdapter.resetVoicePlayStatus();
                                        VoicePlayer.getInstance().stop();
                                        VoicePoolManager.getInstance().setIsPlaying(false);
                                    }
                                });
                        msg.setPriority(messagePriority++);
                        // Record and pause flags are cleared and checkPlaying is called before the
                        // new voice is added to the pool.
                        VoicePoolManager.getInstance().setRecord(false);
                        VoicePoolManager.getInstance().setPauseVoice(false);
                        VoicePoolManager.getInstance().checkPlaying();
                        VoicePoolManager.getInstance().addVoice(msg);
                    }
                }
            }
        }
    };

    /**
     * Connects the emoji grid to the input box: the delete key calls removeText and a picked emoji
     * inserts its reference text with its drawable id.
     */
    private IMEmojiPageAdapter.EmojiListener mEmojListener = new IMEmojiPageAdapter.EmojiListener() {

        @Override
        public void onEmojiRemoveClicked() {
            removeText();
        }

        @Override
        public void onEmojiChoosed(int page, int row, int id, String ref) {
            addEmojiText(ref, id);
        }
    };

    /**
     * Receives the 10000 message that decHeadDownCount posts once every open head download has
     * reported.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // all pending head pictures have been handled
                case 10000:
                    // Closes the loading dialog and, if a setRoomPeopleModel call was deferred
                    // while downloads ran, replays it now that mDownFlag is false.
                    sDialog.stopDialog();
                    setPeopleHeadIcon();
                    if (mWaitForSetRoomPeopleData) {
                        setRoomPeopleModel();
                    }
                    break;
            }
        }
    };


    /**
     * Must be called before sending or resending can reach the chat.
     */
    public void setmGroupChat(IMChat chat) {
        mGroupChat = chat;
    }

    /**
     * Turns one IM message into a chat row, using the sender's nickname and head picture from
     * player.
     */
    public void receiveMesssage(Message msg, PlayerBase player) {
        if (player == null) {
            return;
        }

        // A null messageIds means the view is not created or has been destroyed; a known id means
        // the message is already shown.
        if (messageIds == null||messageIds.contains(msg.getMessageId())) {
            return;
        }

        String content = null;
        int type = 1;
        Message voice = null;
        MessageContent originMessage = msg.getContent();
        if (originMessage instanceof VoiceMessage) {
            // Voice rows show their duration followed by an apostrophe, so a 5-second clip is
            // shown as 5'.
            type = 2;
            VoiceMessage voiceMessage = (VoiceMessage) originMessage;
            content = voiceMessage.getDuration() + "'";
            voice = msg;
        } else if (originMessage instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) originMessage;
            content = textMessage.getContent();
            Object parsed = IMChatMessageParser.parseMessage(content);
            // Text that parses as an animation is dropped before its id is recorded, so it never
            // becomes a row.
            if (parsed instanceof IMChatMessageParser.Animation) {
                return;
            }

        }
        // For content that is neither text nor voice, content stays null and addChatMessage
        // rejects it, but the id is still recorded.
        messageIds.add(msg.getMessageId());
        String myUserId = String.valueOf(Data.getUserId());
        String sendId = msg.getSenderUserId();
        // A message sent by the current user is marked not received, which also makes
        // addChatMessage clear the input box.
        boolean receive = !TextUtils.equals(myUserId, sendId);
        addChatMessage(msg.getMessageId(), player.getNickName(), player.getHeadPic(),
                content, new Date(msg.getSentTime()), type,
                receive, msg.getSentStatus(), voice);


    }

    /**
     * Returns false without adding anything if the name, icon, text or date is missing or empty,
     * or if the adapter does not exist yet; otherwise it adds the row and returns true.
     */
    public boolean addChatMessage(int messageId, String name, Bitmap icon, String message, Date date, int type,
                                  boolean received, Message.SentStatus status, Message voice) {
        if (name == null || name.isEmpty() || icon == null || message == null || message.isEmpty() ||
                date == null || mAdapter == null) {
            return false;
        }

        ChatMsgEntity entity = new ChatMsgEntity();
        entity.messageId = messageId;
        entity.setIcon(icon);
        entity.setName(name);
        // Time is shown in 24-hour form in the device time zone, for example 14:05:09, while
        // timeStamp keeps the full milliseconds.
        entity.setDate(new SimpleDateFormat("HH:mm:ss").format(date));
        entity.timeStamp = date.getTime();
        entity.setMessage(message);
        entity.setType(type);
        entity.setReceived(received);
        entity.status = status;
        entity.voice = voice;
        mAdapter.addMessage(messageId, entity, true);
        // Scrolls to the newest row after each insert.
        mListView.setSelection(mListView.getCount() - 1);

        if (!received) {
            mEditTextContent.setText("");
        }
        return true;
    }

    /**
     * Linear scan of the adapter rows; only rows that carry a voice message can match the id.
     */
    private boolean containsVoice(long msgId) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).voice != null) {
                if (mAdapter.getItem(i).messageId == msgId) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Order matters here: views are bound first, emoji pages are inflated before the pager adapter
     * is set so instantiateItem finds them, and initData creates mAdapter before setSelection
     * reads its count.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_content, container, false);
        ButterKnife.bind(this, view);

        // Both dialogs cast mContext to Activity, so the fragment must be hosted by an Activity.
        reconnectDialog = new ShowMyProgressDialog((Activity) mContext, R.string.reconect_room_wait, 0);
        reconnectDialog.setCanTouchOutside();
        sDialog = new ShowMyProgressDialog((Activity) mContext, R.string.loadingdialog, 0);
        mEmojiPageList = new ArrayList<>();

        for (int i = 0; i < IMEmojiConfiguration.ForGroupPendingActivity.getPageCount(); i++) {
            View page = LayoutInflater.from(mContext).inflate(R.layout.im_emoji_page, null);
            mEmojiPageList.add(page);

            GridView gridView = (GridView) page.findViewById(R.id.im_emoji_page_grid_view);
            gridView.setAdapter(new IMEmojiPageAdapter(mContext, i, mEmojListener));
        }
        mEmojiPager.setAdapter(emojiPageAdapter);
        mEmojiPager.addOnPageChangeListener(emojiOnPageChangeListener);
        initData();
        mListView.setSelection(mAdapter.getCount() - 1);
        // The duplicate filter starts empty each time the view is created.
        messageIds = new HashSet<>();
        pendingMessages = new ArrayList<>();
        shouldLeaveGroupChat = false;
        RoomListManager.setCommonRoomlistRefreshAndReset();
        myHandler = new Handler();
        // The keyboard's Done action sends the message the same way the send button does.
        mEditTextContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if ((actionId == EditorInfo.IME_ACTION_DONE) && (imm != null)) {
                    sendChatMessage(v);
                    return true;
                }
                return false;
            }
        });
        return view;
    }


    /**
     * Inserts an emoji as its reference text covered by an ImageSpan, so the box shows the image
     * while getText().toString() still holds the reference text, and that text is what gets sent.
     */
    public void addEmojiText(String value, int id) {
        if (value == null || value.isEmpty()) {
            return;
        }

        Editable editable = mEditTextContent.getText();
        int start = mEditTextContent.getSelectionStart();
        int end = mEditTextContent.getSelectionEnd();
        // A selected range is deleted first, so the emoji replaces the selection.
        if (start < end) {
            editable.delete(start, end);
        }

        // The drawable is scaled to the emoji dimension resource, so every emoji takes the same
        // square size.
        Drawable drawable = getResources().getDrawable(id);
        int emojiSideSize = (int) getResources().getDimension(R.dimen.im_chat_input_emoji_size);
        drawable.setBounds(0, 0, emojiSideSize, emojiSideSize);
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(imageSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 这里要判断光标位置，不能直接用0来取
        editable.insert(mEditTextContent.getSelectionEnd(), spannableString);
    }

    /**
     * Deletes the selection if there is one; with a caret it deletes a whole emoji token ending at
     * the caret, or else one character. A reversed selection is left untouched.
     */
    public void removeText() {
        Editable editable = mEditTextContent.getText();

        int startPos = mEditTextContent.getSelectionStart();
        int endPos = mEditTextContent.getSelectionEnd();
        if (startPos > endPos) {
            return;
        } else if (startPos < endPos) {
            editable.delete(startPos, endPos);
        } else {
            // Example: for text "hi[ab]" with the caret at the end, "]" is at 5 and "[" at 2, so
            // "[ab]" is deleted as one unit if the configuration reports it as emoji text.
            String text = editable.toString().substring(0, endPos);
            int emojiTextEnd = text.lastIndexOf("]");
            int emojiTextStart = text.lastIndexOf("[");
            if (emojiTextEnd == text.length() - 1 && emojiTextStart != -1 && emojiTextStart < emojiTextEnd) {
                String emojiText = text.substring(emojiTextStart, emojiTextEnd + 1);
                if (IMEmojiConfiguration.ForGroupPendingActivity.isEmojiText(emojiText)) {
                    editable.delete(emojiTextStart, emojiTextEnd + 1);
                    return;
                }
            }

            // A caret at position 0 gives empty text, so nothing is deleted.
            if (text.length() > 0) {
                editable.delete(text.length() - 1, text.length());
            }
        }
    }


    /**
     * Builds the chat adapter with the room id as a string and both row callbacks, then appends
     * nine empty seat slots; existing entries in downPicList are kept.
     */
    public void initData() {

        mAdapter = new ChatMsgViewAdapter(mContext, String.valueOf(mRoomID), retryCallback, voiceMessageClickCb);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        if (downPicList == null) {
            downPicList = new ArrayList<>();
        }


        for (int i = 0; i < 9; i++) {
            addDownPicList(i);
        }

    }


    /**
     * Reads room_create_time from the create-room data; an empty value returns an empty string,
     * otherwise it is parsed as epoch milliseconds and formatted as HH:mm:ss, and a non-numeric
     * value throws NumberFormatException.
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String timestamp = null;
        if (Data.getCreateRoomData().get("room_create_time").toString().isEmpty()) {
            return "";
        } else {
            timestamp = Data.getCreateRoomData().get("room_create_time").toString();
        }

        long millis = Long.valueOf(timestamp);
        Date date = new Date(millis);
        String timeStr = sdf.format(date);
        return timeStr;
    }


    /**
     * New slots start hidden with pic_name "-1", which downloadHeadPic skips, so empty slots never
     * start a download.
     */
    private void addDownPicList(int i) {
        HashMap<String, Object> aMap = new HashMap<>();
        aMap.put("show", 0);
        aMap.put("sid", i);
        aMap.put("id", 0);
        aMap.put("nick", "");
        aMap.put("pic_name", "-1");
        aMap.put("sex", 0);

        aMap.put("headbitmap", null);
        downPicList.add(aMap);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the set makes receiveMesssage drop any message that arrives after destruction.
        if (messageIds != null) {
            messageIds.clear();
            messageIds = null;
        }
        LogUtil.d("IMChatPendingActivity", "onDestroy shouldLeave:" + shouldLeaveGroupChat);

    }

    @Override
    public void onResume() {
        // Clears the people and download state each time the fragment resumes and sets voice
        // volume to 1.
        super.onResume();
        mLastPeople = 0;
        mInitCheckThread = false;
        mPeopleCount = 0;
        mDownFlag = false;
        mWaitForSetRoomPeopleData = false;
        sInstance = this;
        VoicePlayer.getInstance().setVolume(1);

    }

    /**
     * EventBus delivers this on the main thread; code 1003 only closes the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(android.os.Message msg) {
        Log.d("CreateGroup1", msg.what + "------msg:" + msg.obj);
        switch (msg.what) {
            case 1003:

                sDialog.stopDialog();
                break;

        }
    }

    /**
     * Every handled network error closes the loading dialog; a send failure on server type 2 also
     * shows the reconnect dialog when attached, clears mInitCheckThread so startCheckThread can
     * register again, and closes the game server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo error) {
        if (error.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail) {
            sDialog.stopDialog();
        } else if (error.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            sDialog.stopDialog();
            if (error.serverType == 2) {
                if (isHasAttachedToWindow()) {
                    reconnectDialog.startDialog();
                }
                mInitCheckThread = false;
                stopGameServer();
            }
        } else if (error.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
            sDialog.stopDialog();
        } else if (error.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            sDialog.stopDialog();
        }
    }

    private void stopGameServer() {
        PokerReq.closeGameServer();
    }


    /**
     * info is a string resource id; the dialog cannot be cancelled, and its OK button only calls
     * stopGameServer.
     */
    public void startDialogOk(int info) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mConfirmView = inflater.inflate(R.layout.dialog_notitle_onebtn, null);
        TextView mHasAccount = (TextView) mConfirmView.findViewById(R.id.tv_content);
        Button btnOK = (Button) mConfirmView.findViewById(R.id.ok);
        mHasAccount.setText(info);
        btnOK.setText(R.string.yes);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopGameServer();
            }
        });

        dialog_itoc = new Dialog(mContext, R.style.MYdialog);
        dialog_itoc.setContentView(mConfirmView);
        dialog_itoc.setCancelable(false);
        dialog_itoc.show();
    }

    /**
     * Fills the seat slots from roomOnlinePeopleInfo and starts head downloads; it defers itself
     * while downloads are running, so slot maps are not rewritten under open listeners.
     */
    private void setRoomPeopleModel() {
        if (mDownFlag) {
            mWaitForSetRoomPeopleData = true;
            return;
        }

        mWaitForSetRoomPeopleData = false;
        if (roomOnlinePeopleInfo.playerNicks == null || roomOnlinePeopleInfo.playerHeads == null) {
            return;
        }

        // Nicknames and head names are joined with "@%", so "a@%b" yields two players; playerIds,
        // playerSex and the head list are read with the same index and must have at least as many
        // entries as names.
        String[] name = roomOnlinePeopleInfo.playerNicks.split("@%");
        String[] pic = roomOnlinePeopleInfo.playerHeads.split("@%");
        String.format("%d", name.length);

        mPeopleCount = 0;

        // Grows the list to fit the players; with 11 names and 9 slots, two slots with sid 9 and
        // 10 are added.
        if (name.length > downPicList.size()) {
            int playerCountNeedAdd = name.length - downPicList.size();
            for (int i = 1; i <= playerCountNeedAdd; i++) {
                addDownPicList(downPicList.size());
            }
        }

        for (int i = 0; i < downPicList.size(); i++) {
            if (i < name.length) {
                downPicList.get(i).put("show", 1);
                downPicList.get(i).put("id", roomOnlinePeopleInfo.playerIds[i]);
                downPicList.get(i).put("nick", name[i]);
                downPicList.get(i).put("pic_name", pic[i]);
                downPicList.get(i).put("sex", roomOnlinePeopleInfo.playerSex[i]);
                // headbitmap is reset for every shown slot, so each one with a real picture name
                // is downloaded again.
                downPicList.get(i).put("headbitmap", null);
                mPeopleCount += 1;
            } else {
                downPicList.get(i).put("show", 0);
                downPicList.get(i).put("id", 0);
                downPicList.get(i).put("nick", "");
                downPicList.get(i).put("pic_name", "-1");
                downPicList.get(i).put("sex", 0);
                downPicList.get(i).put("headbitmap", null);
            }
        }

        if (downPicList != null && downPicList.size() > 0) {
            downloadAllHeadPic();
        } else {
            sDialog.stopDialog();
        }
    }


    private void setPeopleHeadIcon() {

    }


    /**
     * Starts a download for each slot that needs one; decHeadDownCount reports when all have
     * finished.
     */
    private void downloadAllHeadPic() {
        boolean headIconChanged = false;
        for (HashMap<String, Object> item : downPicList) {
            boolean downloading = downloadHeadPic(item);
            if (downloading || headIconChanged) {
                headIconChanged = true;
            }
        }
    }

    private boolean downloadHeadPic(HashMap<String, Object> item) {

        String headPic = item.get("pic_name").toString();
        // These picture names mark slots with no downloadable head, so no download starts.
        if (headPic.equals("-1") || headPic.equals("1")
                || headPic.equals("0")) {
            return false;
        }

        // A slot that already has a bitmap is not downloaded again.
        if (item.get("headbitmap") != null) {
            return false;
        }


        // The count and flag must be raised before the download starts so its callback finds them
        // set.
        headCountNeedDown += 1;
        mDownFlag = true;
        HeadImgLoader.downloadImage(item.get("pic_name").toString(), new HeadDownListener(item));
        return true;
    }

    /**
     * Bound to one slot map, so the downloaded bitmap lands in the slot that asked for it.
     */
    private class HeadDownListener extends HeadImgLoader.HeadPicDownloadListener {
        Map<String, Object> item;

        public HeadDownListener(Map<String, Object> item) {
            this.item = item;
        }

        @Override
        public void onHeadPicDownloaded(Bitmap bmap) {
            item.put("headbitmap", bmap);
            decHeadDownCount();
        }

        @Override
        public void onHeadPicDownloadFailed() {
            // Failures also decrement the count, so one bad picture does not keep mDownFlag set
            // for good.
            decHeadDownCount();
        }

        private void decHeadDownCount() {
            headCountNeedDown -= 1;
            // When the last open download reports, the flag is cleared and message 10000 is posted
            // to handler.
            if (headCountNeedDown == 0) {
                mDownFlag = false;
                handler.sendEmptyMessage(10000);
            }
        }
    }

    /**
     * Receives clicks forwarded from the chat area and from sending a message.
     */
    public void setmListener(SituationFragment.SituationListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Click handler for the emoji, mic, send and chat-area views bound by ButterKnife.
     */
    @OnClick({R.id.im_group_pending_emoji, R.id.im_group_pending_record_pending, R.id.im_group_pending_record
            , R.id.im_group_pending_send, R.id.chat_group_view})
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.im_group_pending_emoji:


                // Opening the emoji panel hides the soft keyboard first; closing it brings the
                // keyboard back.
                if (mEmojiContainer.getVisibility() == View.GONE) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showEmojiContainer();
                } else {
                    hideEmojiContainer(true);
                }

                break;
            case R.id.im_group_pending_record_pending:
                //麦克风
                if (mTxtRecord.getVisibility() == View.GONE) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        mTxtRecord.setVisibility(View.VISIBLE);
                        mEditTextContent.setVisibility(View.GONE);
                        mSend.setVisibility(View.GONE);
                        mEmoji.setVisibility(View.GONE);
                        mRecordPending.setImageResource(R.drawable.im_sel_input_btn_keyboard);
                        hideEmojiContainer(false);
                } else {
                    mRecordPending.setImageResource(R.drawable.im_selector_btn_record);
                    mTxtRecord.setVisibility(View.GONE);
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mEditTextContent.requestFocus();
                    mSend.setVisibility(View.VISIBLE);
                    mEmoji.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.im_group_pending_send:
                sendChatMessage(view);
                break;
            case R.id.chat_group_view:
                if (mListener != null) {
                    mListener.onClicked(view);
                }
                break;

            default:


                break;
        }
    }

    /**
     * Empty input does nothing; otherwise the text is sent, the listener is told, and the keyboard
     * is hidden.
     */
    private void sendChatMessage(View view) {
        String message = mEditTextContent.getText().toString();
        if (message.length() > 0) {

            sendMessage(message);
            if (mListener != null) {
                mListener.onClicked(view);
            }
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
    }


    /**
     * The box is cleared before sending, so with no mGroupChat the text is discarded and nothing
     * is sent.
     */
    private void sendMessage(String content) {
        mEditTextContent.setText("");
        if (mGroupChat != null) {
            mGroupChat.sendMessage(content);
        }
    }

    /**
     * Restores the main layout to full height with no top margin; openKeyboard controls whether
     * the soft keyboard is shown again.
     */
    private void hideEmojiContainer(boolean openKeyboard) {
        mEmoji.setImageResource(R.drawable.im_game_emoji_selector);
        mEmojiContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        mMainLayout.setLayoutParams(layoutParams);

        if (openKeyboard) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Pins the main layout at its current height and shifts it up by the panel height, so a
     * 200-pixel panel gives a top margin of -200 and the chat slides up instead of shrinking.
     */
    private void showEmojiContainer() {
        mEmoji.setImageResource(R.drawable.im_btn_input_keyboard_normal);
        mEmojiContainer.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMainLayout.getLayoutParams();
        layoutParams.height = mMainLayout.getHeight();
        layoutParams.topMargin = -mEmojiContainer.getLayoutParams().height;
        mMainLayout.setLayoutParams(layoutParams);
    }

    /**
     * Only text and voice messages go on to receiveMesssage; other content types are ignored here.
     */
    public void onNewMessageReceived(Message originMessage, PlayerBase fromPlayerBase) {
        if ((originMessage.getContent() instanceof TextMessage) ||
                (originMessage.getContent() instanceof VoiceMessage)) {
            receiveMesssage(originMessage, fromPlayerBase);
        }
    }

    /**
     * A result code of -1 leaves the row as it is; any other code copies the message's current
     * send status into its row.
     */
    public void onMessageChanged(Message message, int nResultCode) {
        if (nResultCode != -1) {
            mAdapter.notifyMsgStatusChanged(message.getMessageId(), message.getSentStatus());
        }
    }

    /**
     * Calls Registration.getYetReg on the game server at most once until mInitCheckThread is
     * reset.
     */
    private void startCheckThread() {
        if (!mInitCheckThread) {
            mInitCheckThread = true;
            Registration.getYetReg(Data.getGameServer());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop, so the EventBus handlers only run
        // while the fragment is started.
        registerEventBusListener();
    }

    @Override
    public void onStop() {

        // Stops EventBus delivery and any network observer before stopping, then stops a playing
        // voice and resets row icons so no row stays marked as playing.
        unregisterEventBusListener();
        if (networkChangedListener != null) {
            NetworkChangeReceiver.getInstance().unregisterObserver(networkChangedListener);
        }
        super.onStop();

        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();
            mAdapter.resetVoicePlayStatus();
        }

        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        sInstance = null;
    }

    /**
     * Only the record-permission request is handled; a denial shows a short toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_RECORD_PERMISSION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShortToast(mContext, getString(R.string.im_game_voice_record_permission_denied_tip));
                }

                break;

            default:
                break;
        }

    }

}
