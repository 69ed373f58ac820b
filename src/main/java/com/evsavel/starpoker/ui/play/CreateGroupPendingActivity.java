/*
 * Runs the waiting room for a private poker room after it is created or joined and before the game
 * starts. onCreate reads the room settings from Data.getCreateRoomData() and sets up the header
 * labels, the owner or member buttons, the grid of member avatars and a temporary group chat whose
 * session id is the room id. Server replies arrive on the main thread through the EventBus
 * onMessage overloads. A RoomOnlinePeopleInfo reply refills the avatar slots and starts avatar
 * downloads, a RoomStatusInfo reply opens the matching game screen or closes this one, and network
 * errors either reconnect or show a dialog that ends the screen. Chat messages from the IM
 * listener are skipped when their id was already shown, and are queued while the activity is
 * paused (sInstance null) to be replayed in onResume. Voice messages are recorded while the record
 * button is held; a 200 ms ticker draws the mic level and a 60 s countdown bar.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.ui.chat.emoj.IMEmojiConfiguration;
import com.bd.mobogame.im.ui.chat.emoj.IMEmojiPageAdapter;
import com.bd.mobogame.im.ui.chat.msghandlers.VoiceMessageOpenHandler;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.PokerReq;
import com.zennebex.net.Registration;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.widght.CircleView;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, touch, editor-action and text-change listener, so onClick,
 * onTouch, onEditorAction and onTextChanged pick the control by view id for every view wired up in
 * onCreate.
 */
public class CreateGroupPendingActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, TextWatcher
{
    /**
     * Intent extra keys. The game type picks the game screen (1 Omaha, 2 Pineapple, otherwise AOF
     * or the standard table). Start-immediately sends the start request at once and opens no chat.
     * A group bet above zero shows the bet label.
     */
    public static final String EXTRA_GAME_TYPE = "game_type";
    public static final String EXTRA_START_GAME_IMMEDIATE = "start_game_immediate";
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_GROUP_BET = "group_bet";

    /**
     * Set in onResume and cleared in onPause. receiveMesssage reads it: while it is null, incoming
     * chat messages are queued in pendingMessages instead of shown.
     */
    private static CreateGroupPendingActivity sInstance;
    private static final String TAG = "CreateGroupPending";

    private GridView mGridView;
    private ListView mListView;
    private ShowMyProgressDialog sDialog;
    private ShowMyProgressDialog reconnectDialog;
    private AddDialog tipDialog;
    private Dialog dialog_itoc;
    private Handler handler;
    /**
     * One map per seat slot, with keys show, sid, id, nick, pic_name, sex and headbitmap. It
     * starts with nine empty slots and grows when more players are online. The same maps are
     * handed to CreateGroupAdapter and HeadDownListener, and getIcon and getNickname search them,
     * so a change to one map is seen by all of them.
     */
    private ArrayList<HashMap<String, Object>> downPicList;
    private AutoReconnectResSvr reconnectResSvr;
    /**
     * True while avatar downloads are pending. setRoomPeopleModel will not rewrite the slots
     * during that time; it sets mWaitForSetRoomPeopleData so the handler replays it once the
     * downloads finish.
     */
    private Boolean mDownFlag = false;
    private int mGameTime;
    private int mChipControl;
    private boolean mWaitForSetRoomPeopleData = false;
    /**
     * Makes startCheckThread register with the game server only once. It is reset in onResume and
     * after a send failure on server type 2, so the next successful member reply registers again.
     */
    private boolean mInitCheckThread;
    private Bitmap headTemp;
    /**
     * Last member-list reply. It is kept so that a setRoomPeopleModel call deferred during
     * downloads can later run on the same data.
     */
    private CommClasses.RoomOnlinePeopleInfo roomOnlinePeopleInfo;
    private CreateGroupAdapter mGridAdapter;
    //聊天相关
    private ChatMsgViewAdapter mAdapter;
    /**
     * mRoomID and mRoomPath name the room in every PokerReq call. mRoomID, as a string, is also
     * the chat session id and the adapter key.
     */
    private int mRoomID;
    private int mRoomPath;
    private int mLastPeople;
    /**
     * Number of filled slots from the last setRoomPeopleModel. setGridViewModel uses it as the
     * grid's column count.
     */
    private int mPeopleCount;
    private int mGameType;
    private EditText mEditTextContent;
    private TextView mSend;
    private ImageView mRecordPending;
    private ImageView mEmoji;
    private View mEmojiContainer;
    private TextView mTxtRecord;
    private FrameLayout mRecordTip;
    private CircleView mCircleView;
    private RelativeLayout mMainLayout;
    private ViewPager mEmojiPager;
    private List<View> mEmojiPageList;
    private ImageView mEmojiNavigation0;
    private ImageView mEmojiNavigation1;
    private View mCancelPannel;
    private View mVolumePannel;
    private ImageView mImageVolume;
    private View mVoiceProgress;
    private View mVoiceProgressBg;
    private TextView mTextPeople;
    private boolean startGameImmediate;
    private IMGroupChat mGroupChat;
    /**
     * Ids of chat messages already in the list. Because onMessageChanged also passes messages
     * through receiveMesssage, this set stops the same message being added twice. It is set to
     * null in onDestroy, so messages that arrive later are dropped.
     */
    private Set<Integer> messageIds;
    private List<Message> pendingMessages;
    /**
     * Set to true once a game screen is launched, so onDestroy leaves the group chat and its
     * history in place instead of closing and deleting them.
     */
    private boolean shouldLeaveGroupChat;
    private NetworkChangeReceiver.NetworkChangedListener networkChangedListener;

    /**
     * Bridge from the chat to this screen. Both new and changed messages go through
     * receiveMesssage.
     */
    private IMChat.IMChatListener mChatListener = new IMChat.IMChatListener()
    {

        @Override
        public boolean onReceived(Message message, int scenario)
        {
            receiveMesssage(message);
            return true;
        }

        @Override
        public void onMessageChanged(Message message, int scenario)
        {
            // For a message already shown, receiveMesssage returns at once on its id, so only the
            // status update on the next line changes the list.
            receiveMesssage(message);
            mAdapter.notifyMsgStatusChanged(message.getMessageId(), message.getSentStatus());
        }

        @Override
        public void onConversationCreated()
        {
        }

    };

    /**
     * The pages are the views inflated in onCreate into mEmojiPageList. The view itself is the key
     * object returned by instantiateItem, which is why isViewFromObject compares identity.
     */
    private PagerAdapter emojiPageAdapter = new PagerAdapter()
    {

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getCount()
        {
            return IMEmojiConfiguration.ForGroupPendingActivity.getPageCount();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(mEmojiPageList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(mEmojiPageList.get(position));
            return mEmojiPageList.get(position);
        }
    };

    /**
     * Only two indicator dots exist. Page 0 or 1 highlights its dot, and any later page shows both
     * dots unselected.
     */
    private ViewPager.OnPageChangeListener emojiOnPageChangeListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageSelected(int position)
        {
            if (position == 0)
            {
                mEmojiNavigation0.setImageResource(R.drawable.im_emoji_navigation_selected);
                mEmojiNavigation1.setImageResource(R.drawable.im_emoji_navigation);
            }
            else if (position == 1)
            {
                mEmojiNavigation0.setImageResource(R.drawable.im_emoji_navigation);
                mEmojiNavigation1.setImageResource(R.drawable.im_emoji_navigation_selected);
            }
            else
            {
                mEmojiNavigation0.setImageResource(R.drawable.im_emoji_navigation);
                mEmojiNavigation1.setImageResource(R.drawable.im_emoji_navigation);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    /**
     * Resends a failed chat entry. The failed copy is removed from the chat store and the adapter,
     * then sent again as a new message. Type 1 is text and type 2 is voice; the type 0 welcome
     * entry from initData matches neither branch.
     */
    private Callback1<ChatMsgEntity> retryCallback = new Callback1<ChatMsgEntity>()
    {
        @Override
        public void callback(ChatMsgEntity entity)
        {
            if (mGroupChat == null)
            {
                return;
            }
            mGroupChat.deleteMessage(entity.messageId);
            mAdapter.removeMessage(entity);
            int type = entity.getType();
            if (type == 1)
            {
                String msg = entity.getMessage();
                LogUtil.d("GameIMPending", "send failed, resend:" + msg);
                mGroupChat.sendMessage(msg);
            }
            else if (type == 2)
            {
                // Any failure while reading the voice content leaves the uri null, and the resend
                // is then abandoned. The failed entry has already been removed by then.
                Uri voiceUri = null;
                try
                {
                    voiceUri = ((VoiceMessage) entity.voice.getContent()).getUri();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (voiceUri == null)
                {
                    return;
                }
                // Falls back to a duration of 0 when it cannot be read, and the message is still
                // resent.
                int duration = 0;
                try
                {
                    duration = ((VoiceMessage) entity.voice.getContent()).getDuration();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                mGroupChat.sendVoiceMessage(duration, voiceUri, IMManager.getInstance().getUserNick(), null);
            }
        }
    };
    /**
     * Toggles playback of a voice entry on click. The nested listener drives the adapter's playing
     * indicator from the player's prepared, completed and error events.
     */
    private Callback1<ChatMsgEntity> voiceMessageClickCb = new Callback1<ChatMsgEntity>()
    {
        private VoicePlayListener listener = new VoicePlayListener()
        {
            @Override
            public void onVoicePlayPrepared(Message message)
            {
                Log.d(TAG, "onVoicePlayPrepared");
                mAdapter.setPlayingStatus(message.getMessageId());
            }

            @Override
            public void onVoicePlayCompletion(Message message)
            {
                Log.d(TAG, "onVoicePlayCompletion");
                mAdapter.resetVoicePlayStatus();
            }

            @Override
            public void onVoicePlayError(Message message)
            {
                mAdapter.resetVoicePlayStatus();
            }

            @Override
            public void onVoicePlayPaused(Message message)
            {
            }
        };

        @Override
        public void callback(ChatMsgEntity item)
        {
            if (item.getType() == 2)
            {
                // When checkPermission returns false, the click does nothing here.
                if (VoiceMessageOpenHandler.checkPermission(CreateGroupPendingActivity.this))
                {
                    // VoicePlayer is a shared singleton that tracks the current clip by the
                    // message id as a string. Clicking the clip that is playing stops it, and any
                    // other click starts the clicked clip.
                    String id = VoicePlayer.getInstance().getId();
                    if (VoicePlayer.getInstance().isPlaying())
                    {
                        if (!TextUtils.isEmpty(id) && id.equals(String.valueOf(item.messageId)))
                        {
                            //user re-click to stop
                            VoicePlayer.getInstance().stop();
                            Log.d(TAG, "user re-click to stop");
                            mAdapter.resetVoicePlayStatus();
                            return;
                        }
                    }
                    // The id passed here is the same string form of the message id that the
                    // comparison above uses.
                    VoicePlayer.getInstance().start(getApplicationContext(), String.valueOf(item.messageId), item.voice, listener);
                }
            }
        }
    };

    /**
     * Routes the emoji grid's delete key to removeText and a chosen emoji to addEmojiText on the
     * text input.
     */
    private IMEmojiPageAdapter.EmojiListener mEmojListener = new IMEmojiPageAdapter.EmojiListener()
    {

        @Override
        public void onEmojiRemoveClicked()
        {
            removeText();
        }

        @Override
        public void onEmojiChoosed(int pageIndex, int emojiIndex, int imageId, String text)
        {
            addEmojiText(text, imageId);
        }
    };
    /**
     * Milliseconds recorded so far, advanced by PERIOD on each tick of task. TOTAL_TIME caps a
     * recording at 60000 ms, which is 300 ticks of 200 ms.
     */
    private int mTimeCount = 0;
    private static final int TOTAL_TIME = 60000;
    private static final int PERIOD = 200;
    /**
     * Raw screen Y of the last move that was taken into account. onTouch measures each drag from
     * here.
     */
    private float currentPosY = 0;
    /**
     * True after the finger last moved up past the threshold, or after a system cancel. It decides
     * whether the stopped recording is thrown away instead of sent.
     */
    private boolean cancelVoice=false;
    /**
     * The stop scheduled 500 ms after the finger lifts. The runnable compares itself with this
     * field, so it runs at most once whether a new press runs it early or the delay fires.
     */
    private Runnable pendingStopVoice;

    /**
     * Ends at once with finish() when the user id is 0. Otherwise it builds every view and the
     * chat, so all of the setup below lives inside the else branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poker_group_pending);

        if (Data.getUserId() == 0)
        {
            finish();
        }
        else
        {
            reconnectResSvr = new AutoReconnectResSvr(this);
            reconnectDialog = new ShowMyProgressDialog(this, R.string.reconect_room_wait, 0);
            reconnectDialog.setCanTouchOutside();
            sDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 0);
            tipDialog = new AddDialog();
            mGameType = getIntent().getIntExtra(EXTRA_GAME_TYPE, 0);
            // Room values are read with toString and Integer.valueOf, so a missing key throws
            // NullPointerException and a non-numeric value throws NumberFormatException, and
            // either one ends onCreate.
            mRoomID = Integer.valueOf(Data.getCreateRoomData().get("room_id").toString());
            mRoomPath = Integer.valueOf(Data.getCreateRoomData().get("room_path").toString());
            mGameTime = Integer.valueOf(Data.getCreateRoomData().get("game_time").toString());
            mChipControl = Integer.valueOf(Data.getCreateRoomData().get("control").toString());

            // A room_master of 1 shows the start and dismiss buttons and hides exit; any other
            // value does the reverse.
            int RoomOwner = Integer.valueOf(Data.getCreateRoomData().get("room_master").toString());

            mMainLayout = (RelativeLayout) findViewById(R.id.group_pending_main_container);

            ((TextView) findViewById(R.id.group_pending_code)).setText(Data.getCreateRoomData().get("room_id").toString());

            int gameTime= Integer.valueOf(Data.getCreateRoomData().get("game_time").toString());
            ((TextView) findViewById(R.id.group_pending_time)).setText(getString(R.string.mtt_running_min, gameTime));

            // spellGameBlind turns the small blind into small/big with big = 2 × small; for
            // example "5" gives "5/10". The raw string is also parsed again for the
            // immediate-start JSON.
            String smallBlind = Data.getCreateRoomData().get("small_blind").toString();
            ((TextView) findViewById(R.id.group_pending_blind)).setText(spellGameBlind(smallBlind));

            mTextPeople = (TextView) findViewById(R.id.group_pending_people);
            //返回主页点击事件
            TextView tvhome = (TextView) findViewById(R.id.group_pending_home);
            tvhome.setOnClickListener(this);
            //解散房间点击事件
            TextView tvdismiss = (TextView) findViewById(R.id.group_pending_dismiss);
            tvdismiss.setOnClickListener(this);
            //退出房间点击事件
            TextView tvExit = (TextView) findViewById(R.id.group_pending_exit);
            tvExit.setOnClickListener(this);

            String roomName = Data.getCreateRoomData().get("room_name").toString();//获取房间名
            TextView mTxtRoomName = (TextView) findViewById(R.id.group_pending_game_name);
            mTxtRoomName.setText(roomName);
			// The click listener is set whatever the visibility, but only the owner sees the
			// button.
			TextView startGm = (Button) findViewById(R.id.create_group_start_game);
			startGm.setOnClickListener(this);
            if (RoomOwner == 1)
            {
                startGm.setVisibility(View.VISIBLE);
                tvdismiss.setVisibility(View.VISIBLE);
                tvExit.setVisibility(View.GONE);
            }
            else
            {
                startGm.setVisibility(View.GONE);
                tvdismiss.setVisibility(View.GONE);
                tvExit.setVisibility(View.VISIBLE);
            }

            // An insurance_mode of 1 shows the insurance label and its divider; any other value
            // hides both.
            int insuranceMode = Integer.parseInt(Data.getCreateRoomData().get("insurance_mode").toString());

            if (insuranceMode == 1)
            {
                findViewById(R.id.group_pending_insurance_split_line).setVisibility(View.VISIBLE);
                findViewById(R.id.group_pending_insurance).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.group_pending_insurance_split_line).setVisibility(View.GONE);
                findViewById(R.id.group_pending_insurance).setVisibility(View.GONE);
            }

        mListView = (ListView) findViewById(R.id.group_pending_listview);
        // Touching the chat list hides the soft keyboard (see onTouch).
        mListView.setOnTouchListener(this);

        mSend = (TextView) findViewById(R.id.im_group_pending_send);
        // Stays disabled until onTextChanged sees non-empty input.
        mSend.setEnabled(false);
        mSend.setOnClickListener(this);

        mEditTextContent = (EditText) findViewById(R.id.group_pending_message);
        mEditTextContent.setOnClickListener(this);
        mEditTextContent.setOnEditorActionListener(this);
        mEditTextContent.addTextChangedListener(this);

        findViewById(R.id.group_share_tip_text).setOnClickListener(this);

        mRecordPending = (ImageView) findViewById(R.id.im_group_pending_record_pending);
        mRecordPending.setOnClickListener(this);
        mTxtRecord = (TextView) findViewById(R.id.im_group_pending_record);
        mTxtRecord.setOnTouchListener(this);

        mRecordTip = (FrameLayout) findViewById(R.id.voice_indicator);
        mCircleView = (CircleView) mRecordTip.findViewById(R.id.group_anim_voice);
        // Runs from 0 to 100 over 60000 ms, the same span as TOTAL_TIME.
        mCircleView.animateProgress(0, 100, 60000);


        mEmoji = (ImageView) findViewById(R.id.im_group_pending_emoji);
        mEmoji.setClickable(true);
        mEmoji.setOnClickListener(this);

        mEmojiContainer = findViewById(R.id.im_group_pending_emoji_container);
        mEmojiPageList = new ArrayList<View>();

        // Inflates one page per emoji page, each with its own IMEmojiPageAdapter for that page
        // index. emojiPageAdapter hands these same views to the pager.
        for (int i = 0; i < IMEmojiConfiguration.ForGroupPendingActivity.getPageCount(); i++)
        {
            View v = getLayoutInflater().inflate(R.layout.im_emoji_page, null);
            mEmojiPageList.add(v);
            GridView emojiPageGridView = (GridView) v.findViewById(R.id.im_emoji_page_grid_view);
            emojiPageGridView.setAdapter(new IMEmojiPageAdapter(this, i, mEmojListener));
        }

        mEmojiPager = (ViewPager) findViewById(R.id.im_group_pending_emoji_view_pager);
        mEmojiPager.setAdapter(emojiPageAdapter);
        mEmojiPager.addOnPageChangeListener(emojiOnPageChangeListener);

        mEmojiNavigation0 = (ImageView) findViewById(R.id.im_group_pending_emoji_navigation_0);
        mEmojiNavigation1 = (ImageView) findViewById(R.id.im_group_pending_emoji_navigation_1);

        mGridView = (GridView) findViewById(R.id.group_pending_user_head);
        // Only builds the network listener. onStop unregisters it from NetworkChangeReceiver.
        initChangeNet();

        initData();//初始化数据
        // initData creates mAdapter, so it must run before this line. The scroll lands on the last
        // row, which at this point is the welcome entry.
        mListView.setSelection(mAdapter.getCount() - 1);

        // Created before the group chat is opened further down, so chat callbacks always find both
        // collections in place.
        messageIds = new HashSet<Integer>();
        pendingMessages = new ArrayList<Message>();
        shouldLeaveGroupChat = false;
        int groupBet = getIntent().getIntExtra(EXTRA_GROUP_BET, 0);
        if (groupBet > 0)
        {
            findViewById(R.id.group_pending_split_line).setVisibility(View.VISIBLE);
            TextView groupBetView = (TextView) findViewById(R.id.group_pending_bet);
            groupBetView.setText(getResources().getString(R.string.group_setting_bet, groupBet));
            groupBetView.setVisibility(View.VISIBLE);
        }
        // In immediate mode the start request goes out straight away and mGroupChat stays null.
        // onTouch then returns early and sending, recording and retry do nothing.
        startGameImmediate = getIntent().getBooleanExtra(EXTRA_START_GAME_IMMEDIATE, false);
        if (startGameImmediate)
        {
            // Sends room status request 3. The reply is handled in onMessage(RoomStatusInfo),
            // where status 3 opens the game screen.
            startRoomGame();
            String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
            JSONObject object = new JSONObject();
            try
            {
                object.put("roomName", roomName);
                object.put("roomId", mRoomID);
                object.put("small_blind", Integer.valueOf(smallBlind));
                object.put("time", gameTime);
                object.put("ante", groupBet);
                object.put("insuranceMode", insuranceMode);
                groupId = object.toString();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            String sessionId = String.valueOf(mRoomID);
            // The session id is the room id, so everyone in the same room shares this chat.
            mGroupChat = IMManager.getInstance().newTempGroupChat(sessionId, mChatListener);
        }
        RoomListManager.setCommonRoomlistRefreshAndReset();

        // Runs the voice ticker. onStop and handleStopRecordVoice clear all of its callbacks.
        myHandler = new Handler();
        // Parts of the recording overlay. onTouch switches between the cancel panel and the volume
        // panel as the finger moves.
        mCancelPannel = mRecordTip.findViewById(R.id.cancel_voice);
        mVolumePannel = mRecordTip.findViewById(R.id.voice_normal);
        mImageVolume = (ImageView) mRecordTip.findViewById(R.id.iv_volume);
        mVoiceProgress = mRecordTip.findViewById(R.id.voice_progress);
        mVoiceProgressBg = mRecordTip.findViewById(R.id.voice_progress_bg);
        }
    }

    /**
     * 初始化聊天数据
     */
    public void initData()
    {
        // The adapter is keyed by the room id string and gets the retry and voice-click callbacks
        // used on failed and voice entries.
        mAdapter = new ChatMsgViewAdapter(this, String.valueOf(mRoomID), retryCallback, voiceMessageClickCb);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }

        });

        // A local welcome entry with type 0 and id -1L, so its id does not overlap the message ids
        // added by receiveMesssage. Its time is the room creation time from getDate.
        ChatMsgEntity entity = new ChatMsgEntity();
        entity.setName("");
        entity.setDate(getDate());
        entity.setMessage(getResources().getString(R.string.group_pending_success_text));
        entity.setType(0);
        mAdapter.addMessage(-1L, entity, true);
        mAdapter.notifyDataSetChanged();

        // Keeps existing slots if the list already exists, and only appends to it.
        if (downPicList == null)
        {
            downPicList = new ArrayList<HashMap<String, Object>>();
        }
        // Starts with nine empty, hidden slots. setRoomPeopleModel appends more when more players
        // are online.
        for (int i = 0;i < 9;i++)
        {
            addDownPicList(i);
        }

        mGridAdapter = new CreateGroupAdapter(this, downPicList);
        mGridView.setAdapter(mGridAdapter);
    }

    /**
     * The listener re-requests the member list when the network comes back. Loss of the network is
     * ignored here; error replies are handled in onMessage(NetworkErrorInfo).
     */
    private void initChangeNet()
    {
        networkChangedListener = new NetworkChangeReceiver.NetworkChangedListener()
        {
            @Override
            public void onNetworkAvailable()
            {
                Log.d(TAG, "Network resumed, reconnecting!");
                getPeopleOnline();
            }

            @Override
            public void onNetworkDisabled()
            {

            }
        };
    }

    /**
     * Appends an empty slot. A show of 0 hides it, and a pic_name of "-1" makes downloadHeadPic
     * skip it. The sid is the index passed in.
     */
    private void addDownPicList(int i)
    {
        HashMap<String, Object> hashMap =  new HashMap<String, Object>();
        hashMap.put("show", 0);
        hashMap.put("sid", i);
        hashMap.put("id", 0);
        hashMap.put("nick", "");
        hashMap.put("pic_name", "-1");
        hashMap.put("sex", 0);
        hashMap.put("headbitmap", null);
        downPicList.add(hashMap);
    }

    /**
     * 调整图片的宽度等属性
     */
    private void setGridViewModel(int num)
    {
        // 计算每个item的宽度
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Each member takes 62 dp of grid width with a 52 dp column, and the rest is spacing. For
        // example, 3 members at density 2.0 give allWidth 372 px and columnWidth 104 px. A count
        // of 0 gives a grid of zero width.
        int allWidth = (int) (62 * num * density);
        int columnWidth = (int) (52 * density);

        // 设置宽
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(columnWidth);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(num);
    }

    private Handler myHandler;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(messageIds != null)
        {
            messageIds.clear();
            messageIds = null;
        }
        LogUtil.d("IMChatPendingActivity", "onDestroy shouldLeave:" + shouldLeaveGroupChat);
        // The chat is closed and its local history and inbox entry deleted only when no game
        // screen was opened. When the game starts, shouldLeaveGroupChat is true and all of it is
        // kept.
        if (mGroupChat != null && !shouldLeaveGroupChat)
        {
            mGroupChat.close();
            mGroupChat.deleteHistory();
            mGroupChat.deleteInboxEntry();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (Data.getUserId() == 0)
        {
            finish();
        }
        else
        {
            // The request runs on a worker thread, and its reply comes through EventBus on the
            // main thread. The resets below therefore finish before that reply can be handled.
            getPeopleOnline();
            mLastPeople = 0;
            mInitCheckThread = false;
            mPeopleCount = 0;
            mDownFlag = false;
            mWaitForSetRoomPeopleData = false;
            // Called in both onStart and onResume.
            registerEventBusListener();

            // Rebuilds the handler that receives message 10000 from downloadAllHeadPic and
            // decHeadDownCount. It must exist before a member reply can start downloads.
            handlerNativeMsg();
            // Set before the replay so receiveMesssage shows the queued messages instead of
            // queuing them again.
            sInstance = this;
            // Copies and clears the queue first, so the loop does not walk a list that is being
            // changed.
            List<Message> queued = new ArrayList<Message>(pendingMessages);
            pendingMessages.clear();
            for (Message queuedMessage : queued)
            {
                receiveMesssage(queuedMessage);
            }
            VoicePlayer.getInstance().setVolume(1);

            if (mGroupChat != null)
            {
                // Paired with deactive() in onPause.
                mGroupChat.active();
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        registerEventBusListener();
        // The reconnect helper runs between onStart and onStop.
        reconnectResSvr.startRun();
    }

    @Override
    protected void onStop()
    {
        // From here on the screen gets no server replies until onStart registers again.
        EventBus.getDefault().unregister(this);
        if (networkChangedListener != null)
        {
            NetworkChangeReceiver.getInstance().unregisterObserver(networkChangedListener);
        }
        reconnectResSvr.stopRunning();
        super.onStop();
        if (VoicePlayer.getInstance().isPlaying())
        {
            VoicePlayer.getInstance().stop();
            mAdapter.resetVoicePlayStatus();
        }
        if (myHandler != null)
        {
            // Removing every callback also stops the voice ticker task.
            myHandler.removeCallbacksAndMessages(null);
        }
        if(dialog_itoc != null)
        {
            // Only the dialog held in dialog_itoc at this moment is dismissed.
            dialog_itoc.dismiss();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // With sInstance null, chat messages that arrive while paused go to pendingMessages.
        sInstance = null;
        if (mGroupChat != null)
        {
            mGroupChat.deactive();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request codes for the share screen and for the record-audio permission prompt.
     */
    private static final int REQUEST_SHARE_ACTIVITY = 100;
    private static final int REQUEST_RECORD_PERMISSION = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_PERMISSION)
        {
            // Only a denial gets a toast. After a grant nothing starts, so the user has to press
            // the record button again.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(getApplicationContext(), R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes an open emoji panel. Otherwise it closes the game server connection
        // and leaves. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mEmojiContainer.getVisibility() == View.VISIBLE)
            {
                hideEmojiContainer(false);
            }
            else
            {
                stopGameServer();
                finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        InputMethodManager m = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (v.getId())
        {
            // Closes the game server connection before leaving, as back and the error dialogs also
            // do.
            case R.id.group_pending_home:
                stopGameServer();
                finish();
                break;

            // Dismiss (owner) and exit (member) open the same confirmation with different text.
            // Both confirm through agreeDismiss.
            case R.id.group_pending_dismiss:
                confirmDismissDialog(0);
                break;

            case R.id.group_pending_exit:
                confirmDismissDialog(1);
                break;

            case R.id.create_group_start_game:
                startRoomGame();
                RoomListManager.setCommonRoomlistRefreshAndReset();
                break;
            // Dispatch goes by these view ids, which confirmDismissDialog sets on the dialog's two
            // buttons. This id only closes the dialog, and the one below sends the request.
            case R.id.poker_dialog_cancel:
                dialog_itoc.cancel();
                break;
            case R.id.poker_dialog_confirm:
                agreeDismiss();
                break;
            // Opens the share screen with the room type from getRoomType and TYPE 1.
            case R.id.group_share_tip_text:
                String roomId = Data.getCreateRoomData().get("room_id").toString();
                Intent intent = new Intent(CreateGroupPendingActivity.this, ShareActivity.class);
                intent.putExtra("ROOM_TYPE", getRoomType());
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, REQUEST_SHARE_ACTIVITY);
                break;
            case R.id.im_group_pending_emoji:
            {//show
                // Hides the keyboard before showing the panel. Hiding the panel asks for the
                // keyboard again.
                if (mEmojiContainer.getVisibility() == View.GONE)
                {
                    m.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showEmojiContainer();
                }
                else
                {
                    hideEmojiContainer(true);
                }
                break;
            }

            case R.id.im_group_pending_record_pending://record pending
            {
                // Whether mTxtRecord is visible is the voice or text mode flag. Voice mode hides
                // the input, send and emoji views and closes the emoji panel; text mode brings
                // them back and focuses the input.
                if (mTxtRecord.getVisibility() == View.GONE)
                {
                    m.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mTxtRecord.setVisibility(View.VISIBLE);
                    mEditTextContent.setVisibility(View.GONE);
                    mSend.setVisibility(View.GONE);
                    mEmoji.setVisibility(View.GONE);
                    mRecordPending.setImageResource(R.drawable.im_sel_input_btn_keyboard);
                    hideEmojiContainer(false);
                }
                else
                {
                    mRecordPending.setImageResource(R.drawable.im_selector_btn_record);
                    mTxtRecord.setVisibility(View.GONE);
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mEditTextContent.requestFocus();
                    mSend.setVisibility(View.VISIBLE);
                    mEmoji.setVisibility(View.VISIBLE);

                }
                break;
            }

            case R.id.group_pending_message://message area
            {
                hideEmojiContainer(false);
                break;
            }
            case R.id.im_group_pending_send://send message
            {
                sendChatMessage(v);
                break;
            }
        }
    }

    /**
     * Maps the game to a share room type: 1 gives 3, 2 gives 4, an AOF room gives 5, anything else
     * gives 0. The checks run in the same order as the game choice in onMessage(RoomStatusInfo).
     */
    private int getRoomType()
    {
        if(mGameType == 1)
            return 3;
        else if(mGameType ==2)
            return 4;
        else if(Data.isAofRoom)
            return 5;
        else
            return 0;
    }

    /**
     * Always returns false, so the views keep their default touch handling. With no group chat
     * (immediate mode) it does nothing at all.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (mGroupChat == null)
        {
            return false;
        }
        if (v.getId() == R.id.im_group_pending_record)
        {
            // On lift or cancel the overlay closes and the ticker stops at once. The real stop of
            // the recorder is scheduled 500 ms later.
            if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
            {
                mTxtRecord.setBackgroundResource(R.drawable.im_bg_record_normal);
                mTxtRecord.setText(R.string.im_poker_group_pending_record);
                // By operator precedence this is (cancelVoice || action == CANCEL) ? true : false.
                // An earlier upward drag or a system cancel therefore marks the recording to be
                // thrown away.
                cancelVoice = cancelVoice || event.getAction()==MotionEvent.ACTION_CANCEL?true:false;
                if(myHandler != null)
                {
                    myHandler.removeCallbacksAndMessages(null);
                }
                mRecordTip.setVisibility(View.GONE);
                final boolean stopCancel = cancelVoice;
                // A system cancel also turns off the too-short toast in handleStopRecordVoice.
                final boolean stopTooShort = event.getAction() == MotionEvent.ACTION_CANCEL;
                pendingStopVoice = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The same runnable may run from a new ACTION_DOWN and again when the
                        // delay fires. The second run sees the field changed and returns.
                        if (pendingStopVoice != this)
                        {
                            return;
                        }
                        pendingStopVoice = null;
                        handleStopRecordVoice(stopCancel, stopTooShort);
                    }
                };
                ThreadUtil.ui(pendingStopVoice, 500);
            }
            else if(event.getAction()==MotionEvent.ACTION_DOWN)
            {
                // A press within the 500 ms window finishes the previous recording before a new
                // one starts.
                if (pendingStopVoice != null)
                {
                    pendingStopVoice.run();
                }
                cancelVoice = false;
                currentPosY = event.getRawY();
                mTxtRecord.setBackgroundResource(R.drawable.im_bg_record_pressed);
                handleStartRecordVoice();
            }
            else if(event.getAction()==MotionEvent.ACTION_MOVE)
            {
                // Movement is measured from the last position taken into account. Moves within 30
                // px return early without updating currentPosY, so a slow drag adds up. For
                // example, moving up 40 px in total from the press gives changeY −40, which
                // switches to cancel mode.
                int changeY = (int) (event.getRawY() - currentPosY);
                int changeYabs = Math.abs(changeY);
                if(changeYabs <= 30)
                {
                    return false;
                }

                // A positive delta (finger moved down) goes back to normal recording; a negative
                // one (moved up) switches to cancel mode.
                if (changeY  > 0)
                {
                    if(changeYabs > 5)
                    {
                        mTxtRecord.setText(R.string.im_voice_record_tip1);
                        mCancelPannel.setVisibility(View.GONE);
                        mVolumePannel.setVisibility(View.VISIBLE);
                    }
                    cancelVoice = false;

                }
                else
                {
                    if(changeYabs > 5)
                    {
                        mTxtRecord.setText(R.string.im_game_voice_record_progress_tip2);
                        mCancelPannel.setVisibility(View.VISIBLE);
                        mVolumePannel.setVisibility(View.GONE);
                    }
                    cancelVoice = true;
                }
                currentPosY = event.getRawY();
            }
        }
        else if (v.getId() == R.id.group_pending_listview)
        {
            // Touching the chat list closes the soft keyboard.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive())
            {
                inputManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
            }
        }
        return false;
    }

    private String currentVoicePath;
    /**
     * Recording ticker that reposts itself every PERIOD on myHandler until TOTAL_TIME is reached
     * or its callbacks are removed.
     */
    Runnable task = new Runnable()
    {
        @Override
        public void run()
        {
            if (mGroupChat == null)
            {
                return;
            }
            // Mic status is divided by 30 and capped at 4 to pick the volume image level. For
            // example, 95 gives 3, and 200 gives 6, which is capped to 4.
            int curLevel = mGroupChat.getMicStatus() / 30;
            if (curLevel > 4)
            {
                curLevel = 4;
            }
            mImageVolume.setImageLevel(curLevel);

            ViewGroup.LayoutParams llParam = mVoiceProgress.getLayoutParams();
            // The bar shrinks in step with the time left, and width is computed before the count
            // is advanced, so the first tick draws the full width. For example, a 300 px
            // background at 30000 ms gives 150 px.
            llParam.width = (int) ((1.0F * mVoiceProgressBg.getWidth() * (TOTAL_TIME - mTimeCount)) / TOTAL_TIME);
            mTimeCount += PERIOD;
            // After 300 ticks the count reaches 60000. The recording is then stopped and sent,
            // with neither cancel nor the too-short check turned off.
            if (mTimeCount >= TOTAL_TIME)
            {
                llParam.width = 0;
                mVoiceProgress.setLayoutParams(llParam);
                mRecordTip.setVisibility(View.GONE);
                handleStopRecordVoice(false, false);
            }
            else
            {
                // A negative width is not applied.
                if (llParam.width >= 0)
                {
                    mVoiceProgress.setLayoutParams(llParam);
                }
                myHandler.postDelayed(task, PERIOD);
            }

        }
    };

    private void handleStartRecordVoice()
    {
        LogUtil.d(TAG, "handleStartRecordVoice");
        // Without the record permission it asks for it instead. This press then records nothing.
        if (VoiceRecorder.isRecordAudioEnabled(this))
        {
            mTxtRecord.setText(R.string.im_voice_record_tip1);
            mRecordTip.setVisibility(View.VISIBLE);
            mCancelPannel.setVisibility(View.GONE);
            mVolumePannel.setVisibility(View.VISIBLE);

            if (mGroupChat != null)
            {
                // The path is kept for sending and for the too-short check in
                // handleStopRecordVoice.
                currentVoicePath = mGroupChat.startVoiceRecord();
                LogUtil.d(TAG, "startRecord path:" + currentVoicePath);
            }

            // Resets the count and the bar to its full width before the first tick is posted.
            mTimeCount = 0;
            ViewGroup.LayoutParams llParam = mVoiceProgress.getLayoutParams();
            llParam.width = (int) getResources().getDimension(R.dimen.im_voice_record_progress_width);
            mVoiceProgress.setLayoutParams(llParam);
            myHandler.post(task);
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
        }
    }

    private void handleStopRecordVoice(boolean cancel, boolean tooShort)
    {
        if (myHandler != null)
        {
            // Stops the ticker before the recorder, so the bar stops updating.
            myHandler.removeCallbacksAndMessages(null);
        }

        LogUtil.d(TAG, "handleStopRecordVoice cancel:" + cancel);
        if (mGroupChat == null)
        {
            return;
        }
        // A positive duration is sent unless cancelled. A duration of 0 or less, when a path was
        // recorded, counts as too short and shows a toast unless tooShort is set. Clearing the
        // path at the end means a second call shows no toast.
        long duration = mGroupChat.stopVoiceRecord();
        if (duration > 0)
        {
            if (!cancel)
            {
                LogUtil.d(TAG, "sendVoice");
                mGroupChat.sendVoiceMessage(duration, currentVoicePath, new File(currentVoicePath).getName(), null);
            }
        }
        else if (currentVoicePath != null && !currentVoicePath.isEmpty())
        {
            LogUtil.d(TAG, "voice too short");
            if (!tooShort)
            {
                Toast.makeText(getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
            }
        }
        currentVoicePath = null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        InputMethodManager m = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        boolean consumed = false;
        // The keyboard's Done action sends the text and consumes the event.
        if (actionId == EditorInfo.IME_ACTION_DONE && m != null)
        {
            sendChatMessage(v);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count)
    {
        // Send is enabled exactly when the input is not empty.
        if (s.length() != 0)
        {
            mSend.setEnabled(true);
        }
        else
        {
            mSend.setEnabled(false);
        }
    }

    private void sendChatMessage(View v)
    {
        String contString = mEditTextContent.getText().toString();
        // Empty input is ignored. Otherwise the keyboard is hidden and the text is sent.
        if (contString.length() > 0)
        {
            InputMethodManager m = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            sendMessage(contString);
        }

    }

    private String getDate()
    {
        // Formats room_create_time as HH:mm:ss, or returns "" when the stored value is empty. The
        // value goes to Date(long), so it is read as milliseconds since the epoch.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String ctime = "";
        if(!Data.getCreateRoomData().get("room_create_time").toString().isEmpty())
        {
            long modelTime = Long.valueOf(Data.getCreateRoomData().get("room_create_time").toString());
            ctime = sDateFormat.format(new Date(modelTime));
        }
        return ctime;
    }

    private String spellGameBlind(String blind)
    {
        // Big blind is double the small blind; for example "10" gives "10/20". A non-numeric input
        // throws NumberFormatException.
        int blindInt = Integer.valueOf(blind);
        int blind2 = blindInt*2;
        return String.format(Locale.US, "%d/%d", blindInt, blind2);
    }

    /**
     * Shows a dialog with one button that cannot be cancelled. Its button closes the game server
     * connection and finishes, so every use ends this screen.
     */
    public void startDialogOk(int content)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_notitle_onebtn, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        Button mOk = (Button) view.findViewById(R.id.ok);
        textView.setText(content);
        mOk.setText(R.string.yes);
        mOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                stopGameServer();
                finish();
            }
        });
        // This replaces the dialog_itoc reference, so onStop dismisses only the most recent
        // dialog.
        dialog_itoc = new Dialog(this, R.style.MYdialog);
        dialog_itoc.setContentView(view);
        dialog_itoc.setCancelable(false);
        dialog_itoc.show();
    }

    private void confirmDismissDialog(int i)
    {

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.poker_group_dialog, null);

        TextView tv = (TextView)view.findViewById(R.id.poker_dec);
        // A value of 0 shows the owner's dismiss text; any other value shows the member's exit
        // text.
        if(i==0)
            tv.setText(R.string.group_pending_dismiss_text);
        else
            tv.setText(R.string.group_pending_dismiss_text1);
        // onClick dispatches by the view ids, not by these variable names: the poker_dialog_cancel
        // view closes the dialog, and poker_dialog_confirm calls agreeDismiss.
        final Button confirm = (Button) view.findViewById(R.id.poker_dialog_cancel);
        final Button cancel = (Button) view.findViewById(R.id.poker_dialog_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        dialog_itoc = new Dialog(this, R.style.MYdialog);

        dialog_itoc.setContentView(view);
        // Not cancellable, so only its two buttons close it.
        dialog_itoc.setCancelable(false);
        dialog_itoc.show();

    }

    private void agreeDismiss()
    {
        // Closes the confirmation and shows the loading dialog, then sends room status request 0
        // on a worker thread. In onMessage(RoomStatusInfo), status 0 closes the game server
        // connection and finishes.
        dialog_itoc.cancel();
        sDialog.startDialog();
        ThreadUtil.async(new Runnable()
        {
            @Override
            public void run()
            {
                PokerReq.getGroupRoomStatus(mRoomPath, mRoomID, 0);
            }
        });
    }

    private void startRoomGame()
    {
        // The loading dialog stays up until the RoomStatusInfo reply is handled.
        sDialog.startDialog();
        ThreadUtil.async(new Runnable()
        {
            @Override
            public void run()
            {
                PokerReq.getGroupRoomStatus(mRoomPath, mRoomID, 3);
            }
        });
    }

    //请求在线人数
    private void getPeopleOnline()
    {
        // The loading dialog stays up until the member reply is handled, or until downloads finish
        // and message 10000 closes it.
        sDialog.startDialog();
        Log.d("CreateGroup", "requestPeople----mRoomPath:" + mRoomPath + "----mRoomID" + mRoomID);

        ThreadUtil.async(new Runnable()
        {
            @Override
            public void run()
            {
                PokerReq.getPeopleData(mRoomPath, mRoomID);
            }
        });
    }

    //获取在线人数和用户数据后填入adapter
    private void setRoomPeopleModel()
    {
        // While avatar downloads are pending, the slots are left alone and the call is marked to
        // be replayed by the handler.
        if(mDownFlag)
        {
            mWaitForSetRoomPeopleData = true;
            return;
        }
        mWaitForSetRoomPeopleData = false;

        // A reply missing either list closes the screen.
        if((roomOnlinePeopleInfo.playerNicks == null) || (roomOnlinePeopleInfo.playerHeads == null))
        {
            finish();
            Log.e("CreateGroupPending", "playerNicks or playerHeads == null!");
            return;
        }
        // The lists are split on "@%", and the nick count is the player count; for example
        // "A@%B@%C" gives 3. Heads, ids and sex are read at the same indexes, so each needs at
        // least as many entries as there are nicks.
        String nick[] = roomOnlinePeopleInfo.playerNicks.split("@%");
        String pic[] = roomOnlinePeopleInfo.playerHeads.split("@%");
        String number = String.format("%d", nick.length);
        mTextPeople.setText(number);
        mPeopleCount = 0;

        // Appends empty slots until every nick has one; for example, 11 nicks with 9 slots appends
        // 2.
        if(nick.length > downPicList.size())
        {
            int newNum = nick.length - downPicList.size();
            for(int k = 1;k <= newNum;k++)
            {
                addDownPicList(downPicList.size() + k);
            }
        }
        // Fills the first nick.length slots and blanks the rest. Setting headbitmap to null on
        // every filled slot makes each of their avatars download again.
        for(int i = 0;i < downPicList.size();i++)
        {
            if(i < nick.length)
            {
                downPicList.get(i).put("show", 1);
                downPicList.get(i).put("id", roomOnlinePeopleInfo.playerIds[i]);
                downPicList.get(i).put("nick", nick[i]);
                downPicList.get(i).put("pic_name", pic[i]);
                downPicList.get(i).put("sex", roomOnlinePeopleInfo.playerSex[i]);
                downPicList.get(i).put("headbitmap",null);
                mPeopleCount++;
            }
            else
            {
                downPicList.get(i).put("show", 0);
                downPicList.get(i).put("id", 0);
                downPicList.get(i).put("nick", "");
                downPicList.get(i).put("pic_name", "-1");
                downPicList.get(i).put("sex", 0);
                downPicList.get(i).put("headbitmap", null);
            }
        }
        Log.d("CreateGroupPending", "CreateGroupPendingActivity.setRoomPeopleModel " + downPicList.toString());
        // The list is never empty once initData has run, so the download path is the one taken.
        if(downPicList != null && downPicList.size() > 0)
            downloadAllHeadPic();
        else
            sDialog.stopDialog();
    }

    private void setPeopleHeadIcon()
    {
        // Resizes the grid to the current member count before the adapter refreshes.
        setGridViewModel(mPeopleCount);
        mGridAdapter.notifyDataSetChanged();// 數據集變化后,通知adapter
    }

    private void startCheckThread()
    {
        // Registers with the game server once until the flag is reset.
        if(!mInitCheckThread)
        {
            mInitCheckThread = true;
            Registration.getYetReg(Data.getGameServer());
        }
    }

    private void stopGameServer()
    {
        PokerReq.closeGameServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessage(android.os.Message msg)
    {
        super.onMessage(msg);
        // Code 1003 is logged as an HTTP connect failure. The member list is requested again,
        // which reopens the loading dialog.
        if(msg.what == 1003)
        {
            sDialog.stopDialog();
            getPeopleOnline();
            Log.e("CreateGroupPending", "HttpConnectFail");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo networkErrorInfo)
    {
        // Read failures only close the loading dialog. A send failure on server type 2 shows the
        // reconnect dialog, clears the registration flag, closes the game server connection and
        // requests the members again. No network and a failed server connection show the dialog
        // that ends the screen.
        if (networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail)
        {
            sDialog.stopDialog();
        }
        else if (networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail)
        {
            sDialog.stopDialog();
            if(networkErrorInfo.serverType == 2)
            {
                reconnectDialog.startDialog();
                mInitCheckThread = false;
                PokerReq.closeGameServer();
                getPeopleOnline();
            }
        }
        else if(networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable)
        {
            sDialog.stopDialog();
            startDialogOk(R.string.connect_error);
        }
        else if(networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail)
        {
            sDialog.stopDialog();
            startDialogOk(R.string.connect_server_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStatusInfo roomStatus)
    {
        sDialog.stopDialog();
        // A success of 0 always finishes this screen. Status 3 opens the game screen for this game
        // type and keeps the chat alive through onDestroy; status 0 also closes the game server
        // connection.
        if(roomStatus.success == 0)
        {
            if(roomStatus.status==3)
            {
                if(mGameType == 1)
                    StartGameUtil.startGame(this, OmahaGameActivity.class);
                else if(mGameType == 2)
                    StartGameUtil.startPineappleGame(this, PineappleGameActivity.class);
                else if(Data.isAofRoom)
                    StartGameUtil.startGame(this, AofGameActivity.class);
                else
                    StartGameUtil.startGame(this, GameActivity.class);
                shouldLeaveGroupChat = true;
            }
            if(roomStatus.status==0)
            {
                stopGameServer();
            }
            finish();
        }
        else
        {
            // A failed request shows the dialog that ends the screen. In immediate mode the
            // activity finishes right after showing it.
            startDialogOk(R.string.req_fail);
            if(startGameImmediate)
            {
                finish();
            }
        }
    }

    /**
     * 在线人数请求结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomOnlinePeopleInfo roomOnlinePeopleInfo)
    {
        Log.d("CreateGroup", "respone----" + roomOnlinePeopleInfo.toString());
        // Kept so a deferred setRoomPeopleModel can use it later. Any reply closes the reconnect
        // dialog.
        this.roomOnlinePeopleInfo = roomOnlinePeopleInfo;
        reconnectDialog.stopDialog();
        // Status 0 registers once and fills the slots. Statuses 1 to 3 show a dialog that ends the
        // screen. Any other status leaves the loading dialog showing.
        if (this.roomOnlinePeopleInfo.status == 0)
        {//请求成功
            startCheckThread();
            setRoomPeopleModel();
        }
        else if(this.roomOnlinePeopleInfo.status == 1)
        {
            sDialog.stopDialog();
            startDialogOk(R.string.group_create_error7);
        }
        else if(this.roomOnlinePeopleInfo.status == 2)
        {
            sDialog.stopDialog();
            startDialogOk(R.string.group_exit_tip);
        }
        else if(this.roomOnlinePeopleInfo.status == 3)
        {
            sDialog.stopDialog();
            startDialogOk(R.string.group_create_error6);
        }
    }

    /**
     * Downloads still pending. Each started download adds one, and each success or failure takes
     * one off. Reaching 0 clears mDownFlag and posts message 10000.
     */
    private int headCountNeedDown = 0;

    // 为所有成员下载头像；若没有需要下载的，直接刷新
    private void downloadAllHeadPic()
    {
        // When no download was started, message 10000 is posted straight away so the loading
        // dialog closes and the grid refreshes.
        boolean headAdded = false;
        for(HashMap<String, Object> item : downPicList)
        {
            if (downloadHeadPic(item))
            {
                headAdded = true;
            }
        }
        if (!headAdded)
        {
            handler.sendEmptyMessage(10000);
        }
    }

    private boolean downloadHeadPic(HashMap<String, Object> item)
    {
        String picName = item.get("pic_name").toString();
        // Slots whose pic_name is "-1", "1" or "0", and slots that already have a bitmap, are
        // skipped. "-1" is the empty-slot value from addDownPicList.
        if(!picName.equals("-1") && !picName.equals("1") && !picName.equals("0") && item.get("headbitmap") == null)
        {
            // Counted before the download starts, so that download's completion callback always
            // finds its own increment in place.
            headCountNeedDown++;
            mDownFlag = true;
            HeadImgLoader.downloadImage(item.get("pic_name").toString(), new HeadDownListener(item));
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Holds one slot map. A downloaded bitmap is written into that same map, where the grid
     * adapter and getIcon read it.
     */
    private class HeadDownListener extends HeadImgLoader.HeadPicDownloadListener
    {
        Map<String, Object> item;

        public HeadDownListener(Map<String, Object> item)
        {
            this.item = item;
        }

        @Override
        public void onHeadPicDownloaded(Bitmap bm)
        {
            item.put("headbitmap", bm);
            decHeadDownCount();
        }

        @Override
        public void onHeadPicDownloadFailed()
        {
            decHeadDownCount();
        }

        private void decHeadDownCount()
        {
            // Only the last pending download posts the refresh. Failures count too, so one failed
            // avatar does not stall the rest.
            if(--headCountNeedDown == 0)
            {
                mDownFlag = false;
                handler.sendEmptyMessage(10000);
            }
        }
    }

    private void handlerNativeMsg()
    {
        // Created on the main thread in onResume, so message 10000 is handled there. It closes the
        // loading dialog, resizes the grid and replays a deferred setRoomPeopleModel.
        handler = new Handler()
        {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                super.handleMessage(msg);
                if (msg.what == 10000)
                {
                    sDialog.stopDialog();
                    setPeopleHeadIcon();
                    if(mWaitForSetRoomPeopleData)
                    {
                        setRoomPeopleModel();
                    }
                }
            }
        };
    }

    /**
     * 发送一条文本消息
     * @param content 消息具体内容
     */
    private void sendMessage(String content)
    {
        // The input is cleared even when there is no chat. The sent message reaches the list only
        // through the chat listener callbacks.
        mEditTextContent.setText("");//将输入框清空
        if(mGroupChat != null)
        {
            mGroupChat.sendMessage(content);
        }
    }

    /**
     * Skips ids already shown, and skips everything after onDestroy, when messageIds is null.
     * While the activity is paused the message is queued. Otherwise it becomes a list entry with
     * the sender's nick and avatar taken from the member slots.
     */
    public void receiveMesssage(Message message)
    {
        if(messageIds == null || messageIds.contains(message.getMessageId()))
        {
            return;
        }
        if(sInstance == null)
        {
            pendingMessages.add(message);
            return;
        }
        // Text defaults to the message extra. Voice shows its duration followed by an apostrophe,
        // for example 12 gives "12'", and uses type 2. Text messages use their content.
        String text = message.getExtra();
        int type = 1;
        Message voice= null;
        if (message.getContent() instanceof VoiceMessage)
        {
            text = ((VoiceMessage) message.getContent()).getDuration() + "'";
            type = 2;
            voice = message;
        }
        else if (message.getContent() instanceof TextMessage)
        {
            text = ((TextMessage) message.getContent()).getContent();
        }
        // The id is recorded before addChatMessage, so a message that addChatMessage rejects is
        // not tried again.
        messageIds.add(message.getMessageId());
        String senderUserId = message.getSenderUserId();
        // Compares the logged-in user id, as a string, with the sender id to decide which side the
        // entry is drawn on.
        boolean toOther = !TextUtils.equals(String.valueOf(Data.getUserId()), senderUserId);
        boolean reSet = addChatMessage(message.getMessageId(), getNickname(senderUserId), getIcon(senderUserId), text, new Date(message.getSentTime()), type, toOther, message.getSentStatus(), voice);
        if(!reSet)
        {
            Log.e(TAG, "CreateGroupPendingActivity.receiveMesssage");
        }
    }

    /**
     * 添加一条聊天消息
     * @param icon 用户头像
     * @param content 文本消息的文本内容
     * @param type 消息类型
     * @param toOther true表示别人发来的消息
     * @param status 消息状态
     * @param voice 语音消息内容
     */
    public boolean addChatMessage(int messageId, String name, Bitmap icon, String content, Date date, int type, boolean toOther, Message.SentStatus status, Message voice)
    {
        // Name, icon, non-empty content, date and adapter are all required. A sender who is not in
        // the current member slots gets a null nick, so that entry is rejected and false is
        // returned.
        if((name != null && !name.isEmpty()) && icon != null && (content != null && !content.isEmpty()) && date != null && mAdapter != null)
        {
            ChatMsgEntity entity = new ChatMsgEntity();
            entity.messageId = messageId;
            entity.setIcon(icon);
            entity.setName(name);
            entity.setDate(new SimpleDateFormat("HH:mm:ss").format(date));
            // Keeps the full timestamp next to the HH:mm:ss text shown in the row.
            entity.timeStamp = date.getTime();
            entity.setMessage(content);// 內容
            entity.setType(type);
            entity.setReceived(toOther);
            entity.status = status;
            entity.voice = voice;
            mAdapter.addMessage(messageId, entity, true);
            mListView.setSelection(mListView.getCount() - 1);
            // Your own message arriving clears the input.
            if(!toOther)
                mEditTextContent.setText("");
            return true;
        }
        else
        {
            Log.e(TAG, "CreateGroupPendingActivity.addChatMessage");
            return false;
        }
    }

    /**
     * Finds the slot whose id, as a string, matches the member. A downloaded bitmap is scaled to
     * the profile size; otherwise the default head is used. Returns null for an empty or null id
     * or when no slot matches.
     */
    private Bitmap getIcon(String memberId)
    {
        if((memberId != null && !memberId.isEmpty()))
        {
            for(int i = 0; i < downPicList.size(); i++)
            {
                if(TextUtils.equals(memberId, downPicList.get(i).get("id").toString()))
                {
                    Bitmap bm = (Bitmap) downPicList.get(i).get("headbitmap");
                    if(bm == null)
                    {
                        return getDefaultIcon(memberId);
                    }
                    Bitmap bp = Bitmap.createScaledBitmap(bm,  (int)getResources().getDimension(R.dimen.im_message_profile_picture_length), (int)getResources().getDimension(R.dimen.im_message_profile_picture_length), true);
                    return bp;
                }
            }
        }
        return null;
    }

    /**
     * memberId is ignored; every caller gets the same default drawable.
     */
    private Bitmap getDefaultIcon(String memberId)
    {
        return BitmapFactory.decodeResource(getResources(), R.drawable.people_head);
    }

    /**
     * Same slot lookup as getNickname, and returns 0 when no slot matches.
     */
    private byte getSex(String memberId)
    {
        if((memberId != null && !memberId.isEmpty()))
        {
            for(int i = 0; i < downPicList.size(); i++)
            {
                if(TextUtils.equals(memberId, downPicList.get(i).get("id").toString()))
                {
                    return (Byte) downPicList.get(i).get("sex");
                }
            }
        }
        return 0;
    }

    /**
     * Returns the slot's nick, or null when the id is empty or no slot matches.
     */
    private String getNickname(String memberId)
    {
        if((memberId != null && !memberId.isEmpty()))
        {
            for(int i = 0; i < downPicList.size(); i++)
            {
                if(TextUtils.equals(memberId, downPicList.get(i).get("id").toString()))
                {
                    return (String) downPicList.get(i).get("nick");
                }
            }
        }
        return null;
    }

    private void showEmojiContainer()
    {
        mEmoji.setImageResource(R.drawable.im_sel_input_btn_keyboard);
        mEmojiContainer.setVisibility(View.VISIBLE);
        // Fixes the main layout at its current height and moves it up by the panel height with a
        // negative top margin, so the panel appears below without shrinking the content. For
        // example, a 250 px panel gives a topMargin of −250.
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mMainLayout.getLayoutParams();
        mainLayoutParams.height = mMainLayout.getHeight();
        mainLayoutParams.topMargin = -mEmojiContainer.getLayoutParams().height;
        mMainLayout.setLayoutParams(mainLayoutParams);
    }

    private void hideEmojiContainer(boolean showSoftInput)
    {
        mEmoji.setImageResource(R.drawable.im_selector_btn_emoj);
        mEmojiContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mMainLayout.getLayoutParams();
        mainLayoutParams.topMargin = 0;
        // A height of −1 is MATCH_PARENT, which undoes the fixed height set by showEmojiContainer.
        mainLayoutParams.height = -1;
        mMainLayout.setLayoutParams(mainLayoutParams);
        if (showSoftInput)
        {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditTextContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void sendEmoticonMessage(int index)
    {
    }

    public void addEmojiText(String text, int imageId)
    {
        if (text == null || text.isEmpty())
        {
            return;
        }
        Editable editable = mEditTextContent.getText();
        int start = mEditTextContent.getSelectionStart();
        int end = mEditTextContent.getSelectionEnd();
        // A selected range is replaced by the emoji.
        if (start < end)
        {
            editable.delete(start, end);
        }
        Drawable drawable = getResources().getDrawable(imageId);
        int imageSize = (int) getResources().getDimension(R.dimen.im_chat_input_emoji_size);
        drawable.setBounds(0, 0, imageSize, imageSize);
        // The ImageSpan covers the whole text, so the raw token stays in the Editable and is sent
        // as text while drawn as an image.
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // After a deletion the selection has collapsed to its start, so the emoji goes where the
        // removed range began.
        editable.insert(mEditTextContent.getSelectionEnd(), spannableString);
    }

    public void removeText()
    {
        Editable editable = mEditTextContent.getText();
        int start = mEditTextContent.getSelectionStart();
        int end = mEditTextContent.getSelectionEnd();
        // A reversed selection is left alone, and a selected range is deleted as a whole.
        if (start > end)
        {
            return;
        }
        if (start < end)
        {
            editable.delete(start, end);
            return;
        }
        // Looks at the text before the cursor. For example, with "hi[x]" before the cursor, and
        // "[x]" an emoji token per the configuration, positions 2 to 5 are deleted, leaving "hi".
        String posContent = editable.toString().substring(0, end);
        int rightBracketIndex = posContent.lastIndexOf("]");
        int leftBracketIndex = posContent.lastIndexOf("[");
        if (rightBracketIndex == posContent.length() - 1 && leftBracketIndex != -1 && leftBracketIndex < rightBracketIndex)
        {
            String emoji = posContent.substring(leftBracketIndex, rightBracketIndex + 1);
            if (IMEmojiConfiguration.ForGroupPendingActivity.isEmojiText(emoji))
            {
                editable.delete(leftBracketIndex, rightBracketIndex + 1);
                return;
            }
        }
        // Otherwise removes one character before the cursor; with the cursor at 0 nothing is
        // removed.
        if (posContent.length() > 0)
        {
            editable.delete(posContent.length() - 1, posContent.length());
        }
    }
}
