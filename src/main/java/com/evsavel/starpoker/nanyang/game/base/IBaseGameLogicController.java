package com.evsavel.starpoker.nanyang.game.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.RoomReqAsync;
import com.zennebex.net.TcpSendThread;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;
import io.rong.imlib.model.Message;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.text.TextUtils;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import com.evsavel.starpoker.util.HeadImgLoader;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.KeyEvent;
import com.bd.mobogame.im.ui.chat.msghandlers.VoiceMessageOpenHandler;
import com.zennebex.utils.JSONUtils;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.OnPokerShowdownCallback;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.MySharedPreferences;
import org.greenrobot.eventbus.EventBus;
import android.view.LayoutInflater;
import android.widget.Button;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import java.util.Arrays;
import java.util.Vector;
import android.animation.Animator;
import android.widget.TextView;
import com.zennebex.net.Registration;
import android.content.DialogInterface;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.evsavel.starpoker.util.PositionUtil;
import java.util.TimerTask;
import android.graphics.BitmapFactory;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;
import android.view.Gravity;
import android.os.SystemClock;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import io.rong.message.TextMessage;

/*
 * Base game logic of the poker table: setup, dialogs, sound, location,
 * group chat, voice messages and lifecycle handling.
 */
public class IBaseGameLogicController implements IGameController {

    private static final float MIN_VOLUME = 0.0f;
    /**
     * Multipliers for game sounds. LOW_VOLUME is applied while a chat voice message plays, and
     * HIGH_VOLUME restores the normal level when that message ends, pauses or fails.
     */
    private static final float LOW_VOLUME = 0.75f;
    private static final float HIGH_VOLUME = 1.0f;
    /**
     * Permission request codes that double as task ids. requestLocation stores one in mTaskId, so
     * locationChanged knows whether the fix is for sitting down or for adding chips.
     */
    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;
    protected static final int OVER_WIN = 11;
    protected static final int LEAVE = 100;// 离开游戏
    protected static final int START_WIN = 10;// 赢钱 游戏结束
    protected static final int WIN_MATCH_CARD_COUNT = 5; // 如果玩家中5张以上的公共牌，桌面显示所用公共牌
    protected static final int HEAD_DOWN_COMPLETE = 10000;// 自动摆头回调
    protected static final int START_DEAL = 4;// 开始发牌
    protected static final int END_DEAL = 5;// 结束发牌
    protected static final int ALLOVER = 15;
    protected static final int VIEW_NEXT_CARD_COST = 3;// 下一张查看需要扣除多少金币
    protected static final int MSG_GONE = 13;// 比牌消息框消失
    protected static final int DEAL_SYS_CARD = 12;// 显示公共牌
    protected static final int DEAL_SYS_CARD_3 = 22;// 显示公共牌
    protected static final int ROOM_REMAIN_TIME_NOTIFICATION = 16;
    protected static final int UPDATE_USER_CARD_TIP = 21;//更新下个手牌组合类型文案
    protected static final int REQUEST_START_SNG_GAME = 101;
    protected static final int REQUEST_GO_TO_STORE = 100;
    /**
     * Same length as the literal 180 that showAddInCountDown passes to the menu as the full add-in
     * wait window.
     */
    protected static final int ADD_IN_REQUEST_EXPIRE_TIME = 180;

    /**
     * Shares the value 100 with REQUEST_GO_TO_STORE and LEAVE. They do not clash, because
     * permission results and activity results arrive through different callbacks.
     */
    protected static final int REQUEST_RECORD_PERMISSION = 100;

    protected static final int INIT_ANIMATION = 1;
    protected static final int ClearData = 14;
    protected static final int SYSTEM_CARD_END = 17;
    protected static final int RECONNECT_GAME_SERVER = 20;
    protected static final int PAUSE_GAME = 19;

    /**
     * Starting value of remainCreditValue. Credit checks in isCreditValueEnough and in the take-in
     * rate loop pass until the server sends a real figure on entry or at hand start.
     */
    protected static final int UNLIMITED_CREDIT_VALUE = Integer.MAX_VALUE;
    //主界面
    protected Activity activity;
    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    private IGameView gameView;
    protected ControlLayer controlLayer;
    protected MenuLayer menuLayer;
    protected InsuranceLayer insuranceLayer;
    protected NotificationLayer notifyLayer;
    /**
     * Latest hand result. It is replaced on room entry and by each win message, and resetSeat,
     * processPokerResult and the take-in prompt read it after the hand ends.
     */
    private CommClasses.GameWinData winData = new CommClasses.GameWinData();

    /**
     * Local phase of the table. resolveGameStatus sets it on entry; clearLayerData moves it to
     * COUNT_DOWN, StartInfoData to PLAYING and GameWinData to WIN.
     */
    private GameStatus gameStatus;

    protected RoomReqAsync roomReqAsync;
    protected String roomName;
    protected int sitType;
    protected int connectionType;
    protected ClubInfoBean clubInfo;
    protected ClubInfoBean tempClubInfo;
    protected long roomEndTime;

    /**
     * Created only when the room has a GPS restriction. The take-in and sit-down paths check
     * isGpsLimit before they reach it.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Last converted coordinates, sent with sit-down, add-chips and forced seat actions.
     * locationChanged writes them as strings; reqSitDownInner reuses them unless they read "0.0".
     */
    private String mLongitude = "0";
    private String mLatitude = "0";
    /**
     * Request code of the location lookup in progress, one of the two REQ_LOCATION_* values.
     */
    private int mTaskId;

    protected List<ClubInfoBean> clubInfoBeanList;
    private boolean isGpsLimit;

    /**
     * Per-seat arrays from the server, replaced on entry and at hand start. A 0 in
     * mSeatStatusArray clears that seat's wait flag. mCanPlayArray marks with 1 the seats that
     * take part in the current hand.
     */
    protected int[] mSeatStatusArray;
    protected int[] mCanPlayArray;
    /**
     * Per-seat trust flags from the last successful trust reply; getHaveTrust counts the entries
     * equal to 1.
     */
    private int[] mTrusts = null;
    /**
     * Trust flags kept for the seat animation listener, which restores each seat's trust label
     * when the sit-down animation ends.
     */
    private int[] mTrustArray;
    protected PlayerBase[] seatArray;
    /**
     * -1 while the user is watching. Each seat-indexed lookup for the user's own seat is guarded
     * on this value.
     */
    protected int playerSeatPosition = -1;   // player seat index in table
    /**
     * Seat awaiting a location fix; locationChanged sends the sit-down for this index.
     */
    private int currentSeatIndex = -1;
    protected int bankerIndex = -1;
    protected int smallblindIndex;
    protected int bigblindIndex;
    /**
     * Turn length in milliseconds. It is replaced by operationSeconds * 1000 on entry and used as
     * the full countdown for each turn.
     */
    protected int operationTime = 15000; // 15 seconds by default
    /**
     * Show-down setting for the user's seat, restored by the seat animation listener. Any seat
     * standing up resets it to 0.
     */
    private int pokerShownStatus = 0;
    /**
     * Seat whose turn it is, or -1 when nobody acts. Only setNextOperationSeatId writes it, and it
     * compares the old value to detect a change.
     */
    protected int nextOperationSeatId = -1;

    /**
     * Hole cards indexed by seat. -1 means unknown; seats are given -2 when they should draw card
     * backs.
     */
    protected byte[] firstCards;
    protected byte[] secondCards;

    /**
     * One entry per seat, rebuilt in seat order on each entry, so a list index equals a seat id.
     * Sit-down events replace single entries in place.
     */
    protected ArrayList<SeatPlayerInfo> seatPlayerInfos;

    protected int dialogTye;
    protected DialogStraddle dialogStraddle;
    protected ShowMyProgressDialog reconnectDialog;
    protected ShowMyProgressDialog sitDownDialog;
    protected ShowMyProgressDialog sDialog;
    protected ShowMyProgressDialog sDialogOut;
    protected AddDialog outDialog;
    protected AddDialog storeDialog;
    protected AddDialog tipDialog;
    /**
     * Set when leaving for the store, so the next successful entry resets seat data before
     * rebuilding it.
     */
    private boolean gotoShop = false;
    /**
     * Runs the timed steps of the current hand: dealing, countdown refresh and win processing.
     * clearLayerData and reconnect empty it, so steps from an old hand never reach a new table.
     */
    protected SafeHandler oneRoundHandler;
    protected SafeHandler.MessageProcessor oneRoundHandlerProcessor;
    protected Timer leaveTimer;

    protected IMChat mChat;

    /**
     * Pot total as tracked here. setChipsTotalInDesk pushes nonzero values to the table view, and
     * startWinChipsMove lowers it as winnings leave.
     */
    protected int allAnteChips;
    protected int playerChipsInRoom;
    protected int winCount;

    protected OwnerDialog ownerDialog;
    
    /**
     * True from an add-time request until its reply, or until the turn passes to another seat.
     * While set, a check action (5) from the control layer is ignored.
     */
    protected boolean requestingAddTime;

    /**
     * Single callback instances; controlActionCallback also serves the insurance layer and keeps
     * the stack and call amounts shown to the user.
     */
    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    protected Dialog dialog_not_chip;

    protected boolean bAdvSettingEnabled = false;
    /**
     * Take-in amounts are rates times takeInBase, which initIntentData sets to the room's small
     * carry. The current-round pair bounds addTakeInChips, and the next-game pair is what the
     * owner dialog shows and edits.
     */
    protected int takeInBase = 200;
    protected int minTakeInRate = 1;
    protected int maxTakeInRate = 4;
    protected int nextGameMinTakeInRate = 1;
    protected int nextGameMaxTakeInRate = 4;
    protected boolean isRoomOwnerFlag = false;
    protected boolean isRoomTakeInControlEnabled = false;
    protected boolean isRoomPaused = false;
    protected int groupBet = 0;
    protected int seatCount = 9;

    /**
     * 1 adds the insurance pool row to the situation view. The value is also passed to the table
     * and to the last-card view.
     */
    protected int insuranceMode = 0;
    /**
     * Stand-up state restored to the menu when a pause ends. An insurance start clears it and a
     * hand start sets it again.
     */
    protected boolean enableStandUp = true;
    protected boolean shouldLeaveGroupChat = false;
    /**
     * True between onResume and onPause; addPendingMessage drops incoming voice messages while it
     * is false.
     */
    protected boolean canPlayVoiceMessage = false;
    protected int mIsOpenShortest;

    /**
     * Credit left for taking in chips. It caps which take-in rates are offered and whether a
     * take-in may start at all.
     */
    protected int remainCreditValue = UNLIMITED_CREDIT_VALUE;

    /**
     * 1 while the user's seat is in trust (auto play). Trust replies set and clear it, and many UI
     * paths skip showing actions while it is 1.
     */
    protected int mTrustOption = 0;
    /**
     * Action value of the last trust request. Standing up while mTrustOption is 1 and this is 1
     * sends a trust-off request.
     */
    protected int mTrustAction = 0;
    /**
     * Set to 1 when the trust confirm dialog was opened for leaving. The trust-on reply then
     * leaves the room at once.
     */
    protected int mTrustReqType = 0;
    /**
     * Set once the user picks wait or post, so a later trust-off reply does not show that option
     * again.
     */
    protected boolean mIsClickPosting = false;

    /**
     * When set in a room without a shortest time, reqSitDownEx first asks the server about a seat
     * kept in another room. The KeepSeatInfo reply with action 2 continues the sit-down.
     */
    protected boolean mIsKeepSeatInAnotherRoom = false;

    /**
     * Set when a take-in is started in order to return to a kept seat. An accepted take-in then
     * calls backToSeatIfPossible; rejection or closing the dialog clears it.
     */
    protected boolean mBackToSeatWhenTakeIn = false;

    /**
     * True when the server's remainTime is -2. The owner dialog receives its negation.
     */
    protected boolean mRoomIsNonStop = false;
    /**
     * Ensures addTakeInChips fetches the club list only once; a second empty list shows a toast
     * instead of another request.
     */
    protected boolean loadTribeFlag = false;//是否已经加载完部落信息

    /**
     * Total room minutes. Delay replies extend it, and it is turned into seconds when the room
     * starts.
     */
    protected long mRoomRemainTime = 0;

    /**
     * False until the first room entry succeeds. While it is false, onResume enters the room;
     * afterwards it only checks the connection. gotoShop clears it so that coming back from the
     * store enters again.
     */
    protected boolean hasEnterFlag = false;

    /**
     * 1 when the server reports the user in trust; a tap on a seat then sends trust option 4
     * before any sit-down.
     */
    protected int mIsTrusted;
    /**
     * Seat to sit in once a pending take-in is accepted; -1 when none.
     */
    protected int sitAfterAddChipsSeatIndex = -1;
    /**
     * Raise permission, minimum raise and call amount from the latest server message, read by the
     * control callback and countdown cover logic.
     */
    protected int mCanRaise;
    protected int mMinRaise;
    protected int mCallChips;

    /**
     * Seat last tapped, normalised into range. It is reused when a trust check or a keep-seat
     * reply allows the sit-down to continue.
     */
    protected int mSitdownSeat;

    /**
     * Comes from the trust reply. While it is true in a room with a shortest time, the first
     * sit-down shows a confirm dialog instead of sitting.
     */
    protected boolean mIsFirstSit;

    /**
     * Chips held outside the room; updateMyChips mirrors it into the shared user data map.
     */
    protected int myChips = 0;

    /**
     * Plain record for one seat. status is set to 1 for a seat in play and to 8 for one that sat
     * down mid-hand; antes accumulates the amounts from reported actions.
     */
    public static class SeatPlayerInfo {
        public int id;
        public String nick;
        public int chips;
        public Bitmap photoBmp;
        public String photoName;
        public int antes;
        public int status;
    }

    /**
     * Table phases. The first four codes match the server's gameStatus values -2 to 1; WIN is only
     * set locally when a result arrives. updateTrustMenuStatus enables the trust menu for codes
     * above 0.
     */
    private enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Set by getClubListByUser when positive. addTakeInChips then requires a club list before it
     * opens the take-in dialog.
     */
    protected int tribeId;

    protected Message currentVoiceMessage;
    protected String currentVoicePath;
    /**
     * Voice message taken from the queue while playback permission was missing. It is played once
     * the permission result for request code 1100 arrives.
     */
    private Message permissionPendingVoice;
    /**
     * Set while the user records, so the queue does not start new playback until recording ends.
     */
    private boolean isPauseVoice;
    /**
     * Bumped by each new recording. A delayed stop compares it with its own copy and does nothing
     * when another recording has started since.
     */
    private int voiceRecordSeq;
    /**
     * Music stream manager and its step count, read to turn hardware volume keys into a pool
     * volume.
     */
    protected AudioManager am;
    /**
     * Volume per stream step, 1 / volumeMax. With a maximum of 15, step 7 gives a pool volume of
     * about 0.47.
     */
    protected float average;
    protected int volumeMax;
    private int soundVolume;
    protected MySoundPool mySoundPool;

    /**
     * Timed-out checks used and allowed. Once the used count reaches the maximum, the user's
     * countdown cover moves to the fold button.
     */
    protected byte allowTimeOutCheckCountUsed;
    protected byte maxAllowTimeOutCheckCount;

    /**
     * Received voice messages waiting to play, oldest first. leaveGroupChat sets it to null so
     * later arrivals are dropped.
     */
    protected List<Message> pendingMessages = new ArrayList<>();

    /**
     * Helper started on each resume and stopped on each pause; created on the first resume.
     */
    protected AutoReconnectResSvr reconnectResSvr;

    /**
     * Created on first use by timeToMinute and reused afterwards.
     */
    protected SimpleDateFormat trustTimeFormat;

    /**
     * Take-in dialog, replaced each time addTakeInChips opens one; the trust confirm dialog is
     * created once and reused.
     */
    protected AddChipsDialog addChipsDialog;
    protected AddDialog trustDialog;

    /**
     * Volatile because reconnect can run on the queued background thread while the main thread
     * reads and clears the flag.
     */
    private volatile boolean reconnecting = false;

    /**
     * Room-level messages: reconnect, room expiry warning, pause, close and head pictures. It is
     * created in initMessageHandler on the looper of the thread that builds the controller.
     */
    protected Handler handler;

    /**
     * Keeps the speaker bubble and the game sound level in step with chat voice playback.
     */
    VoicePlayListener voicePlayListener = new VoicePlayListener() {
        @Override
        public void onVoicePlayPrepared(Message message) {
            // The message becomes current before the bubble is shown, since showVoiceDialog reads
            // currentVoiceMessage.
            currentVoiceMessage = message;
            showVoiceDialog();
            // lower game sounds while a voice message plays
            mySoundPool.setVolumeMultiplier(LOW_VOLUME);
        }

        @Override
        public void onVoicePlayCompletion(Message message) {
            if (currentVoiceMessage == message) {
                // Clearing currentVoiceMessage here is what lets startPlayVoiceMessage take the
                // next queued message; it returns early while a message is current.
                stopPlayVoiceMessage();
                startPlayVoiceMessage();
                mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
            }
        }

        @Override
        public void onVoicePlayPaused(Message message) {
            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
        }

        @Override
        public void onVoicePlayError(Message message) {
            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
        }
    };

    /**
     * Layers must be non-null here, because initCreate runs at once and wires listeners on them.
     * setGameView is separate and may follow.
     */
    public IBaseGameLogicController(Activity activity, TableLayer tableLayer, PlayerLayer playerLayer, ControlLayer controlLayer,
                                       MenuLayer menuLayer, NotificationLayer notifyLayer, InsuranceLayer insuranceLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.insuranceLayer = insuranceLayer;
        this.notifyLayer = notifyLayer;
        initCreate();
    }

    public void setGameView(IGameView gameView) {
        this.gameView = gameView;
    }

    /**
     * Exits before any setup when the user id or user data is missing, finishing the activity. The
     * order matters. Intent data supplies seatCount, the room ids and roomReqAsync, which the
     * layer listeners and the group chat need. EventBus registration comes last, so no server
     * event arrives before the handlers and seats exist.
     */
    private void initCreate() {
        if (Data.getUserId() == 0 || Data.getMydata() == null || Data.getMydata().size() == 0) {
            Log.e(getClass().getSimpleName(), "Data.getUserId() = " + Data.getUserId());
            ToastUtils.showLongToast(R.string.group_create_error3);
            activity.finish();
            return;
        }
        initDialog();
        initSngNotification();
        initIntentData();
        initLayerListener();
        initSound();
        initMessageHandler();
        initGroupChat();
        initGpsManager();
        registerEvenBusMsg();
    }

    /**
     * On the first resume, shows the wait dialog and enters the room. Later resumes redraw the
     * public cards and check the game socket. A stored volume of 0 mutes voice playback and hides
     * the voice button.
     */
    public void onResume() {
        LogUtils.d(getClass().getSimpleName(), "onResume()");
        canPlayVoiceMessage = true;
        if (!hasEnterFlag) {
            sDialog.startDialog();
            roomReqAsync.enterRoom(connectionType, sitType);
        } else {
            tableLayer.showAllPublicCardsNow();
            reconnectIfNeed();
        }
        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
        }
        // Created lazily here. onPause calls stopRunning on it, so a pause is expected only after
        // a resume.
        if (reconnectResSvr == null) {
            reconnectResSvr = new AutoReconnectResSvr(activity);
        }
        reconnectResSvr.startRun();

        if (mChat != null) {
            mChat.active();
        }

        VoicePoolManager.getInstance().startPlay();
    }

    /**
     * Stops chat audio in both directions and pauses the helper and the chat while the screen is
     * hidden. Voice messages are not queued again until onResume sets canPlayVoiceMessage.
     */
    public void onPause() {
        Log.d(this.getClass().getSimpleName(), "onPause");
        canPlayVoiceMessage = false;
        if (controlLayer != null) {
            controlLayer.hideVoiceRecordProgress();
        }
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        reconnectResSvr.stopRunning();

        if (mChat != null) {
            mChat.deactive();
        }
    }

    /**
     * Unregisters from EventBus first, so no server event reaches the table while it is torn down.
     * Then pending handler work is dropped and the leave timer cancelled. Sounds, dialogs, the
     * game connection (closed on the queued thread) and the send thread are released last.
     */
    protected void onDestroy() {
        Log.d(this.getClass().getSimpleName(), "onDestroy");
        unRegisterEvenBusMsg();
        destroyGps();
        leaveGroupChat();
        destroyMessageHandler();
        if (leaveTimer != null) {
            leaveTimer.cancel();
            leaveTimer = null;
        }
        releaseSound();
        destroyDialog();
        closeGameServer();
        TcpSendThread.destroyInstance();

    }

    private void destroyGps() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    private void releaseSound() {
        if (mySoundPool != null) {
            mySoundPool.release();
        }
    }

    protected void destroyDialog() {
        stopMyDialog(sDialogOut);
        sDialogOut = null;
        stopMyDialog(sDialog);
        sDialog = null;
        stopMyDialog(reconnectDialog);
        reconnectDialog = null;
        stopMyDialog(sitDownDialog);
        sitDownDialog = null;
    }

    /**
     * Progress dialogs for entering, leaving, reconnecting and waiting for a location fix; the
     * reconnect one can also be closed by touching outside it.
     */
    private void initDialog() {
        sDialog = new ShowMyProgressDialog(activity, R.string.enter_room_wait, 1);
        sDialogOut = new ShowMyProgressDialog(activity, R.string.out_room_wait, 0);
        reconnectDialog = new ShowMyProgressDialog(activity, R.string.reconect_room_wait, 1);
        reconnectDialog.setCanTouchOutside();
        sitDownDialog = new ShowMyProgressDialog(activity, R.string.location_wait, 1);
    }

    /**
     * Reads gps_restrict from the intent. When it is nonzero, sets up a one-shot, high-accuracy
     * lookup with mock locations off and a 20-second HTTP timeout, reporting to
     * aMapLocationListener.
     */
    private void initGpsManager() {
        isGpsLimit = activity.getIntent().getIntExtra("gps_restrict", 0) != 0;
        if (isGpsLimit) {
            mLocationClient = new AMapLocationClient(activity);
            mLocationClient.setLocationListener(aMapLocationListener);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);        // 设置定位模式为高精度模式
            option.setOnceLocation(true);
            option.setMockEnable(false);
            option.setHttpTimeOut(20000);
            mLocationClient.setLocationOption(option);
        }
    }


    /**
     * Pool volume is the stored step times average, so it follows the music stream scale. Sounds
     * load on a background thread, and the activity's hardware volume keys are bound to the music
     * stream.
     */
    private void initSound() {
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        average = 1f / volumeMax;
        soundVolume = Data.soundVolume;
        mySoundPool = new MySoundPool(activity, soundVolume * average);
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                mySoundPool.load();
            }
        });

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Numeric extras arrive as strings and go through Integer.valueOf, so a missing or non-numeric
     * value throws here. The room id and path also build roomReqAsync, which the listeners and
     * chat set up next.
     */
    private void initIntentData() {
        Intent intent = activity.getIntent();

        seatCount = intent.getIntExtra("player_count", 9);
        mStraddleFlag = Integer.valueOf(intent.getStringExtra("straddle")) == 1;
        mMuckFlag = Integer.valueOf(intent.getStringExtra("muck_switch")) == 1;
        roomID = Integer.valueOf(intent.getStringExtra("roomID"));
        roomPath = Integer.valueOf(intent.getStringExtra("roomPath"));
        roomReqAsync = new RoomReqAsync(roomID, roomPath);
        roomCarryBig = Integer.valueOf(intent.getStringExtra("carryBig"));
        roomCarrySmall = Integer.valueOf(intent.getStringExtra("carrySmall"));
        // Take-in amounts are multiples of the room's small carry.
        takeInBase = roomCarrySmall;
        roomFee = Integer.valueOf(intent.getStringExtra("charge"));
        enterSmall = Integer.valueOf(intent.getStringExtra("enterSmall"));
        sitType = Integer.valueOf(intent.getStringExtra("sittype"));
        connectionType = Integer.valueOf(intent.getStringExtra("connection"));
        roomName = intent.getStringExtra("roomName");
        roomType = Integer.valueOf(intent.getStringExtra("roomType"));

        String advSettingEnabled = activity.getIntent().getStringExtra("advSetting");
        bAdvSettingEnabled = "1".equals(advSettingEnabled);

        mIsOpenShortest = activity.getIntent().getIntExtra("shortest_time", 0);

        // This value comes from the shared create-room map, not from the intent.
        Object ctrlObj = Data.getCreateRoomData().get("control");
        mChipControl = Integer.valueOf(ctrlObj.toString());

        if (Data.getMydata().get("chips") != null) {
            Data.setPreChips((Integer) Data.getMydata().get("chips"));
        }
        Data.setTablePeople(seatCount);

        menuLayer.setRoomId(roomID, roomPath);
        menuLayer.setRoomType(roomType);
    }

    /**
     * The SNG manager may call from another thread, so the notice is posted to handler before it
     * touches views.
     */
    private void initSngNotification() {
        SngManager.setGameActivityListener(new SngManager.GameActivityListener() {

            @Override
            public void notifyTableMessage(final int type, final String tablename,
                                           final int rating) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        dealNotifyMessage(type, tablename, rating);
                    }
                });
            }
        });
    }

    /**
     * send animation message
     */
    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {
        /**
         * Sends the chosen seat-to-seat animation as a chat message. MessageListener on each
         * receiving client parses it and plays it on the target seat.
         */
        @Override
        public void sendAnimationMessage(int type, int from, int to) {
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(type, from, to));
            }
        }
    }

    /**
     * Posted by processPokerResult one second before the hand's display ends. It uses the larger
     * of the seat's chips and the server's chips for the next game. If that is below the big blind
     * and outside chips can cover the gap plus fee, it opens the take-in dialog and marks a return
     * to the seat. Example: big blind 20, fee 5, seat 10, outside 15; 10 < 20 and 15 + 10 = 25 >=
     * 25, so the dialog opens.
     */
    Runnable runnableAskUserTakeInIfNeed = new Runnable() {

        @Override
        public void run() {
            // Guards against a user who stood up before the runnable ran.
            if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
                return;
            }
            SeatPlayerInfo playerInfo = seatPlayerInfos.get(playerSeatPosition);
            int takeInChips = Math.max(playerInfo.chips, winData.chipsInNextGame);
            if (takeInChips < bigBlindAnte) {
                if (myChips + takeInChips >= bigBlindAnte + roomFee) {
                    mBackToSeatWhenTakeIn = true;
                    addTakeInChips();
                } else {
                    Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Each fix from the location client goes through locationChanged.
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            locationChanged(aMapLocation);
        }
    };


    /**
     * Result of the take-in dialog. Confirm either sends the request with zero coordinates or, in
     * GPS-restricted rooms, gets a location first. Close cancels the return to seat and re-shows
     * sit buttons for a spectator.
     */
    private AddChipsDialog.Callback callback = new AddChipsDialog.Callback() {
        @Override
        public void confirm(int num, ClubInfoBean clubInfoBean) {
            tempClubInfo = clubInfoBean;
            if (!isGpsLimit) {
                // When no club was picked, 0 is sent for both the club id and its create flag.
                roomReqAsync.addChips(playerSeatPosition, num, false,
                        "0", "0", clubInfoBean == null ? 0 : clubInfoBean.getId(), clubInfoBean == null ? 0 : clubInfoBean.getCreate());
            } else {
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // The GPS provider must be enabled; otherwise the take-in stops here and a
                // spectator gets the sit buttons back.
                if (!gps) {
                    if (playerSeatPosition == -1) {
                        showAllAvailableSitDownButton();
                    }
                    ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                    return;
                }
                // Stored for locationChanged, which sends the take-in once the fix arrives.
                currentAddChips = num;
                // Runtime permission exists from API 23. The grant or denial comes back through
                // onRequestPermissionsResult with the add-chips code.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQ_LOCATION_PERMISSION_ADD_CHIPS);
                    } else {
                        requestLocation(REQ_LOCATION_PERMISSION_ADD_CHIPS);
                    }
                } else {
                    requestLocation(REQ_LOCATION_PERMISSION_ADD_CHIPS);
                }
            }
        }

        @Override
        public void close() {
            mBackToSeatWhenTakeIn = false;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    };

    /**
     * First fix of the current lookup. requestLocation clears it, and locationChanged ignores
     * further callbacks while it is set.
     */
    private Location mLocation = null;
    private int currentAddChips;
    private Integer mChipControl;

    /**
     * Next operator from the last action message; it is only logged.
     */
    private int mNextActionId = -2;

    private boolean mStraddleFlag;

    private boolean mMuckFlag;

    // room status
    protected int roomType = 0;

    // reorganize cards for display when entering room
    private void additionalPublicCards(CommClasses.EnterRoomData enterRoomData) {
        // -1 marks an empty slot. The third argument is true only when publicCardsType exists, is
        // long enough and holds 1 at the same index.
        int len = enterRoomData.publicCards.length;
        for(int i=0;i<len;i++) {
            Log.d(this.getClass().getSimpleName(),"already rorate cards"+i+"="+enterRoomData.publicCards[i]);
            if(enterRoomData.publicCards[i] != -1) {
                tableLayer.addOneCard(enterRoomData.publicCards[i],
                        false, enterRoomData.publicCardsType!= null && (enterRoomData.publicCardsType.length > i) && enterRoomData.publicCardsType[i] == 1 );
            }
        }

        // buying next cards
        if (TextUtils.isEmpty(enterRoomData.userPayToShowNextCard)) {
            // A non-empty userPayToShowNextCard names the players who paid to see the next card;
            // an empty one hides the notice.
            tableLayer.hideViewNextCardNotification();
        } else {
            showUserBuyNextCardNotification(enterRoomData.userPayToShowNextCard);
        }
    }

    /**
     * Server reply to entering or re-entering. succeed 0 rebuilds the table. Any other value shows
     * a reason (2 and 3 have their own text) and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(CommClasses.EnterRoomData enterRoomData) {
        Log.d(this.getClass().getSimpleName(), "onEnterRoom:" + enterRoomData.toString());
        // Stop dialogs
        sDialog.stopDialog();
        reconnectDialog.stopDialog();
        // Enter successfully
        if (enterRoomData.succeed == 0) {
            // On a reconnect the seats are reset first. playerSeatPosition still holds the old
            // seat here, which tells the player layer to play the seated animation.
            if (reconnecting) {
                // Stop the flag
                reconnecting = false;

                // Reset the seats array
                playerLayer.resetSeatData();

                // If previously sitting, show sit down animation
                if (playerSeatPosition != -1) {
                    playerLayer.setReconnectWithNoSeatAnimation(true);
                }
            }

            // After returning from the store, stale seat views are reset too.
            if (gotoShop) {
                gotoShop = false;
                playerLayer.resetSeatData();
            }

            // Initialize UI
            initLayerUI();

            // Initialize room data
            initRoomData(enterRoomData);

            // Clear some UI
            clearLayerData();

            // Check if there's any failed message when disconnecting
            TcpSendThread.getInstance().resendFailedMessage();

            // Show or hide emoji and message buttons
            checkEmojiAndMessageButton();
            // Spectators get the seat guide animation.
            if (playerSeatPosition == -1) {
                startSeatAnim();
            }
        }
        // Failed to enter
        else {
            // Default failure text; succeed 2 and 3 replace it.
            int strId = R.string.enter_room_fail;
            if (enterRoomData.succeed == 2) {
                strId = R.string.group_exit_tip;
            } else if (enterRoomData.succeed == 3) {
                strId = R.string.group_create_error6;
            }
            Toast.makeText(activity, strId, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    // Show emoji and message buttons only when seated
    private void checkEmojiAndMessageButton() {
        if (controlLayer != null) {
            if (playerSeatPosition == -1){
                controlLayer.setEmojiAndMessageVisibility(View.INVISIBLE);
            } else {
                controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
            }
        }
    }

    // Wire up views between layers and reset the layers' UI
    private void initLayerUI(){
        // The win, countdown and call-button views live in other layers. The player layer gets
        // references to them so its animations draw there.
        playerLayer.setWinView(notifyLayer.getWinView());
        playerLayer.setMainInsuranceCountDownView(insuranceLayer.getCountDownView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
        playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int playerId,int op,int chips) {
                // Owner actions from the record dialog go out as seat actions with the last known
                // coordinates.
                roomReqAsync.seatAction(playerId, op, mLongitude, mLatitude, chips);
            }
        });
        // The pot position is measured on screen so chip animations fly to it.
        int[] potLocaltion = new int[2];
        tableLayer.getPOTLocationOnScreen(potLocaltion);
        playerLayer.setPotLocation(potLocaltion);
        notifyLayer.getWinView().hide();
        controlLayer.updateHideUI();
        insuranceLayer.hideView();
        insuranceLayer.resetPauseGameVisibility();
        menuLayer.updateLastCardInfo();
    }

    // Update room data upon entering
    private void initRoomData(CommClasses.EnterRoomData enterRoomData){
        // Clear win data
        winData = new CommClasses.GameWinData();

        // Get room information
        updateMyChips(enterRoomData.playerChipsOutRoom);
        Log.i(this.getClass().getSimpleName(), "enter room gameStatus=" + enterRoomData.gameStatus + " credit:" + enterRoomData.remainCreditValue);
        // The big blind and the group bet are also copied into Data for other screens.
        bigBlindAnte = enterRoomData.bigBlindAnte;
        Data.aofRoomBigBilnd = enterRoomData.bigBlindAnte;
        smallBlindAnte = enterRoomData.smallBlindAnte;
        // The owner check compares the room owner id with the logged-in user.
        isRoomOwnerFlag = enterRoomData.ownerId == Data.getUserId();
        isRoomTakeInControlEnabled = enterRoomData.takeInControl == 1;
        menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
        mCallChips = enterRoomData.callChips;
        groupBet = enterRoomData.groupBet;
        Data.aofRoomGroupBet = enterRoomData.groupBet;
        insuranceMode = enterRoomData.insuranceMode;
        tableLayer.setTableInfo(roomName, roomID, smallBlindAnte, bigBlindAnte, groupBet, insuranceMode, roomType, enterRoomData.ipRestriction == 1, enterRoomData.gpsRestriction == 1);
        mMinRaise = enterRoomData.minRaise; // Minimum raise
        mCanRaise = enterRoomData.canRaise; // 1 when the seat may raise
        mCanPlayArray = enterRoomData.canPlayArray;
        mSeatStatusArray = enterRoomData.seatStatusArray;

        controlLayer.setBigBlind(bigBlindAnte);
        // Seconds from the server to milliseconds.
        operationTime = enterRoomData.operationSeconds * 1000;
        // A nonzero startTime means the room has begun; see updateRoomTime.
        updateRoomTime(Long.valueOf(enterRoomData.startTime), enterRoomData.remainTime);
        mRoomRemainTime = enterRoomData.totalTimeMinutes;
        // -2 marks a room with no stop time. -1 is the separate no-expiry value that
        // updateRoomRemainTime skips.
        mRoomIsNonStop = enterRoomData.remainTime == -2;
        playerSeatPosition = enterRoomData.playerSeatId;
        remainCreditValue = enterRoomData.remainCreditValue;

        // The seat id is trusted only when it is in range and the server's player id at that seat
        // is this user. Otherwise the user is treated as watching.
        if (playerSeatPosition != -1 && (playerSeatPosition >= seatCount || enterRoomData.playerIds[playerSeatPosition] != Data.getUserId())) {
            playerSeatPosition = -1;
            Log.e(this.getClass().getSimpleName(), "Error sitting position:" + playerSeatPosition);
        }
        Log.i(this.getClass().getSimpleName(), "playerSeatPosition====" + playerSeatPosition);

        // Chips at the table, compared with big blind plus group bet when sitting down.
        playerChipsInRoom = enterRoomData.playerChipsInRoom;
        // Next-game rates are what the owner dialog shows; current-round rates bound take-ins now.
        nextGameMinTakeInRate = enterRoomData.minTakeInRateNextRound;
        nextGameMaxTakeInRate = enterRoomData.maxTakeInRateNextRound;

        minTakeInRate = enterRoomData.minTakeInRateCurRound;
        maxTakeInRate = enterRoomData.maxTakeInRateCurRound;
        // Restores how many timed-out checks are allowed and how many were already used.
        maxAllowTimeOutCheckCount = enterRoomData.allowCheckCountIfTimeOut;
        allowTimeOutCheckCountUsed = enterRoomData.checkCountTimedOut;

        tableLayer.updateChipsPools(enterRoomData.chipsPool, false);
        menuLayer.setRoomValidTime(enterRoomData.totalTimeMinutes);
        menuLayer.setRoomOwner(isRoomOwnerFlag);

        // Nonzero means the user keeps a seat in another room, so sitting down asks the server
        // first.
        mIsKeepSeatInAnotherRoom = enterRoomData.keepSeatInOtherRoom != 0;
        // The seat lists are rebuilt before resolveSeatInfo fills them. resolveGameStatus and
        // seatOperateStatus then read both.
        seatPlayerInfos = new ArrayList<SeatPlayerInfo>();
        initSeatArray();
        resolveSeatInfo(enterRoomData);
        stopCountDownAnimation();
        saveMyHeadMap();
        enableStandUp(playerSeatPosition != -1);
        additionalPublicCards(enterRoomData);
        resolveGameStatus(enterRoomData);
        seatOperateStatus(enterRoomData);


        // Receive pause countdown event
        if (enterRoomData.pausedTime > 0) {
            // The remaining pause goes in arg1. The pause UI is applied one second later through
            // MSG_GAME_PAUSE.
            handler.sendMessageDelayed(
                    handler.obtainMessage(MSG_GAME_PAUSE, enterRoomData.pausedTime, 0), 1000);
            isRoomPaused = true;
        }
        // true forces the hand-type hint off when it cannot be shown.
        updateCardTypeTip(true);
        waitAgreeForAddIn(enterRoomData);
        // Pending add-in requests are queried off the main thread; the reply arrives as an event.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.queryPendingAddInRequest(null);
            }
        });
        // Get club info
        getClubListByUser(enterRoomData.tribeId);
        overVillageOrBlind(enterRoomData);
        mIsTrusted = enterRoomData.isTrusted;
        // Asks for the trust state (option 2). The reply updates the trust labels and the trust
        // button.
        setReqTrustOption(2);
        // In rooms with a shortest time, the trust reply refreshes the keep-seat menu instead.
        if(mIsOpenShortest<=0) {
            updateKeepSeatMenuStatus();// Update keep seat menu
        }
        // Set last, so later resumes take the reconnect path.
        hasEnterFlag = true;
    }

    /**
     * Shows the wait-or-post option only when four things hold: the user is seated, cannot play
     * this hand, a hand has started (gameStatus 0 or above), and the server asks for it with
     * isNeedTip 1.
     */
    private void overVillageOrBlind(CommClasses.EnterRoomData enterRoomData) {
        if (playerSeatPosition != -1 && enterRoomData.canPlayArray[playerSeatPosition] == 0 && enterRoomData.gameStatus >= 0) {
            controlLayer.setWaitOrPostVisibility(enterRoomData.isNeedTip == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
    }
    // Restore a pending add-in request countdown
    private void waitAgreeForAddIn(CommClasses.EnterRoomData enterRoomData) {
        // A nonzero remaining time means a take-in request from this user still waits for the
        // owner.
        if (enterRoomData.lastRequestAddInRemainTime != 0) {
            // A player requests to add-in
            showAddInCountDown(enterRoomData.lastRequestAddInRemainTime);
            Log.d(this.getClass().getSimpleName(), "initRoomData: Last Add-in Remain seconds: " + enterRoomData.lastRequestAddInRemainTime);
        } else {
            // No player requests to add-in
            cancelAddInCountDown();
        }
    }

    /**
     * Keep-seat seats restart their timers with the server's remaining seconds. Sit buttons are
     * hidden for a seated user and shown on empty seats for a spectator.
     */
    private void seatOperateStatus(CommClasses.EnterRoomData enterRoomData) {
        // If keeping seat
        for (int i = 0; i < seatCount; i++) {
            if (enterRoomData.playersStatus[i] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                seatArray[i].startKeepSeat(enterRoomData.keepSeatRemainSeconds[i]);
            }
        }
        // Hide or show empty sit buttons
        if (playerSeatPosition != -1){
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }
    }

    /**
     * Nicks and head names arrive as one string each, joined by "@%", one entry per seat. Each
     * seat starts with the default head for its sex. A head name other than "-1" also starts a
     * download that replaces it later.
     */
    private void resolveSeatInfo(CommClasses.EnterRoomData enterRoomData) {
        String[] playerNickArray = enterRoomData.playerNicks.split("@%");
        String[] headArray = enterRoomData.playerHeads.split("@%");

        for (int i = 0; i < seatCount; i++) {
            SeatPlayerInfo seatPlayerInfo = new SeatPlayerInfo();
            int id = enterRoomData.playerIds[i];
            Bitmap head = HeadImgLoader.getDefaultHead(activity, enterRoomData.playersSex[i]);
            // When a player is sitting
            if (id != -1) {
                // set head pic if exists
                if(!headArray[i].equals("-1")){
                    downloadHeadImage(i,id,headArray[i]);
                }
                seatArray[i].sitDown(id, enterRoomData.playersSex[i], playerNickArray[i], head, enterRoomData.playersChipsInDesk[i], 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            } else {
                // An empty id on a seat that still shows a player is logged; the seat is cleared
                // either way.
                if (seatArray[i].seated()) {
                    Log.e(this.getClass().getSimpleName(), "initRoomData: Seat:" + i + " chips -1!!!");
                }
                seatArray[i].standUp();
                pokerShownStatus = 0;
            }
            seatPlayerInfo.id = id;
            seatPlayerInfo.nick = playerNickArray[i];
            seatPlayerInfo.chips = enterRoomData.playersChipsInDesk[i];
            seatPlayerInfo.photoName = headArray[i];
            // Status 1 marks the seat as in play.
            seatPlayerInfo.status = 1;
            seatPlayerInfo.antes = 0;
            seatPlayerInfo.photoBmp = head;
            seatPlayerInfos.add(seatPlayerInfo);
        }

        // The user's own seat shows the cached head bitmap from user data.
        if (playerSeatPosition != -1) {
            //setHeadView
            seatPlayerInfos.get(playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");
            seatArray[playerSeatPosition].SetAsMySeat();

        }
    }

    // Restore the game status when entering room
    private void resolveGameStatus(CommClasses.EnterRoomData enterRoomData) {
        // Start buttons are hidden unless the room is waiting to start; then the owner and guests
        // each see their own button.
        if (enterRoomData.gameStatus != -2) {
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }
        if (enterRoomData.gameStatus == -2) {
            gameStatus = GameStatus.BEFORE_READY;
            if (isRoomOwnerFlag) {
                tableLayer.showOwnerStartGame(true);
            } else {
                tableLayer.showGuestStartGame(true);
            }
        } else if (enterRoomData.gameStatus == -1) {
            gameStatus = GameStatus.READY;
        } else if (enterRoomData.gameStatus == 0) {
            gameStatus = GameStatus.COUNT_DOWN;
            if (playerSeatPosition != -1) {
                hideAllSitDownButton();
            }
        } else if (enterRoomData.gameStatus == 1) {
            // A mid-hand entry restores the dealer, the acting seat, the pot, each seat's round
            // bet and the cards. Only the user's seat gets the server's show-down state.
            gameStatus = GameStatus.PLAYING;
            firstCards = enterRoomData.playerFirstCards;
            secondCards = enterRoomData.playerSecondCards;
            bankerIndex = enterRoomData.dealerSeatId;
            setNextOperationSeatId(enterRoomData.curOperationSeatId);
            seatArray[bankerIndex].setBanker(true);
            setChipsTotalInDesk(enterRoomData.potChips);
            for (int i = 0; i < seatCount; i++) {
                seatArray[i].setCurRoundAnt(enterRoomData.playersCurRoundAntes[i]);
                seatArray[i].setAnt(enterRoomData.playersCurRoundAntes[i]);
                seatPlayerInfos.get(i).antes = enterRoomData.playersCurRoundAntes[i];
                if (i == playerSeatPosition) {
                    initUserStatus(i, enterRoomData.playersStatus[i], firstCards[i], secondCards[i], enterRoomData.pokerStates);
                    pokerShownStatus = enterRoomData.pokerStates;
                } else {
                    initUserStatus(i, enterRoomData.playersStatus[i], firstCards[i], secondCards[i], 0);
                }
                // Seats with status 0 lose the wait flag.
                if (seatArray[i].seated() && mSeatStatusArray[i] == 0) {
                    seatArray[i].setWaitFlag(false);
                }
            }
            if (controlLayer != null) {
                controlLayer.updateHideUI();
                if (controlLayer.canAutoAction()) {
                    controlLayer.onAutoActionCheckEnd();
                }
            }
            // The add-time click count starts over for the restored turn.
            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();
            insuranceLayer.updateAddTimeCost();
            selectedOperationStatus();
            // Remaining turn time, converted from seconds to milliseconds. If it exceeds the
            // normal turn, as after an add-time, the whole remainder becomes the countdown.
            // Otherwise the full turn runs with the elapsed part passed in. Example: turn 15000
            // and remain 6000 give startCountDownAnimation(15000, 9000), which the seat receives
            // as (15, 9).
            int remainTime = enterRoomData.operatorRemainTime * 1000;
            if (nextOperationSeatId != -1) {
                if (operationTime < remainTime) {
                    startCountDownAnimation(remainTime);
                } else {
                    startCountDownAnimation(operationTime, operationTime - remainTime);
                }
            }
        }
    }

    /**
     * Head name "-1", "0" or "1" means no custom head, so the default for the user's sex is used.
     * Otherwise an existing "pic" is kept; failing that, the disk cache is used; failing both, the
     * default.
     */
    private void saveMyHeadMap() {
        //Private user information
        String hName = Data.getMydata().get("head_pic_name").toString();
        Bitmap head_map = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());

        if (!hName.equals("-1") && !hName.equals("0") && !hName.equals("1")) {
            if (Data.getMydata().get("pic") == null) {
                // Cache, disk cache
                Bitmap cachedHead = HeadImgLoader.getHeadFromDiskCache(hName);
                if (cachedHead == null) {
                    Data.getMydata().put("pic", head_map); // default classic head image
                } else {
                    Data.getMydata().put("pic", cachedHead);
                }
            }
        } else {
            Data.getMydata().put("pic", head_map);//default classic head image
        }
    }

    // Initialize all player seat
    private void initSeatArray() {
        // Runs at listener setup and again on each entry. The seat views come from the player
        // layer and are reset to no bet, no role and no anteing.
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAnt(0);
        }
    }

    // Reset table and seats
    private void clearLayerData() {
        // Skipped while the activity is closing.
        if (activity.isFinishing()) {
            return;
        }
        Log.i(this.getClass().getSimpleName(), "clearLayerData");
        // All timed steps of the old hand are dropped first, so a delayed deal cannot land on the
        // cleared table.
        oneRoundHandler.removeCallbacksAndMessages(null);
        gameStatus = GameStatus.COUNT_DOWN;
        setChipsTotalInDesk(0);
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        tableLayer.updateChipsPools(null, false);
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(true);
        tableLayer.hideViewNextCardNotification();
        // resetSeat settles each seat's chips from the last result before its views are cleared.
        for (int i = 0; i < seatCount; i ++) {
            resetSeat(i);
        }
        // Show all the empty sit positions
        if (playerSeatPosition < 0 || playerSeatPosition >=seatCount) {
            showAllAvailableSitDownButton();
        }
        // Remove cards tips
        updateCardTypeTip(true);
        controlLayer.hideNextCardButton();
    }



    /**
     * Zero is stored but not pushed to the table view; callers that clear the pot set the view
     * themselves.
     */
    private void setChipsTotalInDesk(int chips) {
        Log.d(this.getClass().getSimpleName(), "setChipsTotalInDesk:" + chips);
        allAnteChips = chips;
        if (allAnteChips != 0) {
            tableLayer.setTablePOT(allAnteChips);
        }
    }

    // Show an SNG notice in the room, or open the SNG reminder when not playing
    public void dealNotifyMessage(int type,String groupName,int groupID) {
        // While watching, or before the room starts, the SNG reminder opens for a result.
        // RESULT_OK there leaves this room through onActivityResult.
        if (playerSeatPosition == -1 || gameStatus==GameStatus.BEFORE_READY) {
            Intent intent = new Intent(activity, SngRemindActivity.class);
            intent.putExtra("sng_id",String.valueOf(groupID));
            intent.putExtra("sng_type",type);
            intent.putExtra("sng_name",groupName);
            intent.putExtra("start_type", 1);
            activity.startActivityForResult(intent, REQUEST_START_SNG_GAME);
        } else {
            String show = "";
            // Types 1 to 5 pick the notice text; any other type shows an empty notice for three
            // seconds.
            if(type==1){
                show = activity.getString(R.string.sng_notice_message_text3, groupName);
            }else if(type==2){
                show = activity.getString(R.string.sng_notice_message_text5,groupName);
            }else if(type==3){
                show = activity.getString(R.string.sng_notice_message_text4,groupName);
            }else if(type==4){
                show = activity.getString(R.string.sng_notice_message_text2,groupName);
            }else if(type==5){
                show = activity.getString(R.string.sng_notice_message_text1,groupName);
            }

            notifyLayer.showGenericNotification(show, 3000);
        }
    }

    /**
     * Only a confirmed SNG start leaves the room; other results are just logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String requestCodeName = "qita";
        if (REQUEST_GO_TO_STORE == requestCode) {
            requestCodeName = "REQUEST_GO_TO_STORE";
        } else if (REQUEST_START_SNG_GAME == requestCode) {
            requestCodeName = "REQUEST_START_SNG_GAME";
        }
        Log.d(this.getClass().getSimpleName(), "onActivityResult:" + requestCode + "--:" + requestCodeName );

        if (requestCode == REQUEST_START_SNG_GAME && resultCode == Activity.RESULT_OK) {
            exitRoom();
        }
    }

    /**
     * Result of a club list load started from addTakeInChips.
     */
    public interface ClubCallback {
        void fail();

        void success();
    }

    /**
     * A record denial shows a toast. Location results for sitting and adding chips re-check the
     * grant before starting the lookup, and a denial stops the location dialog. Code 1100 belongs
     * to the voice-message open handler, whose callback plays the message held back for
     * permission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_SIT_DOWN) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(REQ_LOCATION_PERMISSION_SIT_DOWN);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_ADD_CHIPS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(REQ_LOCATION_PERMISSION_ADD_CHIPS);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        } else if (requestCode == 1100) {
            VoiceMessageOpenHandler.onRequestPermissionsResult(requestCode, permissions, grantResults, new com.bd.mobogame.im.utils.Callback() {
                @Override
                public void callback() {
                    playPermissionPendingVoice();
                }
            });
        }
    }

    /**
     * Posted instead of run inline, so it runs after the current message. By then the system bars
     * have changed and the acting seat's countdown can be placed again.
     */
    public void onSystemUiVisibilityChanged() {
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPos();
                }
            }
        }, 0);
    }

    /**
     * The menu gets the first chance at the key. Back is consumed, so it does not close the table
     * here. Volume keys are swallowed while sound is off. Otherwise the new step is stored, and
     * returning false lets the system change the stream too.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (menuLayer.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            // The next step is clamped to the maximum: at 15 of 15, the value 16 is stored as 15.
            int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            Data.soundVolume = streamVolume > volumeMax ? streamVolume - 1 : streamVolume;
            soundVolume = Data.soundVolume;
            mySoundPool.setVolume((float) Data.soundVolume * average);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            // When the step would reach 0, the stored level becomes 0 and setVolume is not called.
            int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            if (streamVolume > 0) {
                Data.soundVolume = streamVolume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume((float) Data.soundVolume * average);
            } else {
                Data.soundVolume = 0;
                soundVolume = Data.soundVolume;
            }
        }
        return false;
    }


    /**
     * Connects the layers' callbacks to this controller. It must run after initIntentData, since
     * it reads seatCount and passes roomReqAsync to the show-down callback.
     */
    private void initLayerListener() {
        controlLayer.setCallback(controlActionCallback);
        controlLayer.getCountDownView().setOnTimeOutListener(
                new OperationCircleCountDown.OnTimeOutListener() {
                    @Override
                    public void onTimeOut() {
                        // When the user's turn times out, action 5 (labelled check in the action
                        // switch) is sent with no chips.
                        if (nextOperationSeatId == playerSeatPosition) {
                            controlActionCallback.onUserAction(5, 0);
                        }
                    }
                });

        // Fires with 5000 ms left and plays the warning sound and vibration, only on the user's
        // turn.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5000) {
            @Override
            protected void onTimeOut() {
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });

        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(new SeatAnimationListener());
            playerLayer.setOnPokerListenter(new OnPokerShowdownCallback(roomReqAsync));
            playerLayer.setPlayAnimationActionCallback(playActionCallback);
        }

        tableLayer.setListener(new TableLayer.TableActionListener() {
            @Override
            public void setTrustOption(int option) {
                // The option argument is not used; a trust-off request (0, 1) is sent.
                setReqTrustOption(0, 1);
            }

            @Override
            public void onPressRoomStart() {
                roomReqAsync.startGame();
                // Rooms with a shortest time start the trust countdown at minutes * 60 seconds,
                // and a seated user's trust button is updated with its enable flag false.
                if (mIsOpenShortest > 0) {
                    tableLayer.setTrustResidueTime(mIsOpenShortest * 60);
                    if (playerSeatPosition != -1) {
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }
            }

            @Override
            public void setRaiseCountDown() {
            }
        });

        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onRequestLeave() {
                // In a shortest-time room with trust time left, a seated user who is neither in
                // trust nor keeping a seat must confirm trust before leaving (dialog type 1, index
                // 1). Otherwise a trusted user leaves at once and others go through reqOutRoom.
                // The title shows the shortest time in hours: 90 minutes appear as 1.5.
                if (mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0
                        && mTrustOption != 1
                        && playerSeatPosition != -1
                        && gameStatus != GameStatus.BEFORE_READY
                        && playerSeatPosition >= 0
                        && seatArray[playerSeatPosition].getStatus() !=
                                PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String fromatQuarter = Function.wellFormatFloat(
                            (float) mIsOpenShortest / 60);
                    startTrustConfirmDialog(1, 1,
                            activity.getString(R.string.trust_time_toast_title, fromatQuarter),
                            activity.getString(R.string.trust_time_toast_text,
                                    timeToMinute(tableLayer.getTrustResidueTime())));
                } else {
                    if (mTrustOption != 1) {
                        reqOutRoom();
                    } else {
                        trustExitRoom();
                    }
                }
            }

            @Override
            public void onRequestStandUp() {
                // The same gate applies to standing up. A user not in trust gets dialog type 1, a
                // trusted one type 2, both with index 0.
                if (mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0
                        && gameStatus != GameStatus.BEFORE_READY
                        && playerSeatPosition >= 0
                        && seatArray[playerSeatPosition].getStatus() !=
                                PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String fromatQuarter = Function.wellFormatFloat(
                            (float) mIsOpenShortest / 60);
                    if (mTrustOption != 1) {
                        startTrustConfirmDialog(1, 0,
                                activity.getString(R.string.trust_time_toast_title, fromatQuarter),
                                activity.getString(R.string.trust_time_toast_text,
                                        timeToMinute(tableLayer.getTrustResidueTime())));
                    } else {
                        startTrustConfirmDialog(2, 0,
                                activity.getString(R.string.trust_time_toast_title, fromatQuarter),
                                activity.getString(R.string.trust_time_toast_text,
                                        timeToMinute(tableLayer.getTrustResidueTime())));
                    }
                } else {
                    standUp();
                }
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips();
            }

            @Override
            public void onPreMenuShow() {
                // Re-buy is offered only to a seated user who has not reached the take-in cap.
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, !chipsReachMaxTakeIn());
                updateTrustMenuStatus();
            }

            @Override
            public void onOwnerOption() {
                handleOwnerOption();
            }

            @Override
            public void onDismissRoom() {
                // Confirming sends the dismiss request with flag 1 directly from the click;
                // reqDismissMessage sends flag 0 on a background thread.
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content,
                        R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            PokerReq.reqDismissMessage(roomID, roomPath, 1);
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(listener);
                dialog.rBtn.setOnClickListener(listener);
            }

            @Override
            public void onShopClick() {
                // Going to the store finishes the table; see openStore.
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity, R.string.room_to_store,
                        R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == storeDialog.lBtn.getId()) {
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }
                };
                storeDialog.lBtn.setOnClickListener(listener);
                storeDialog.rBtn.setOnClickListener(listener);
            }

            @Override
            public void onDealSound() {
                dealSoundSwitch();
            }

            @Override
            public void onRequestKeepSeat() {
                roomReqAsync.requestKeepSeat();
            }

            @Override
            public void onTustShip() {
                setReqTrustOption(1, 1);
            }

            @Override
            public void onMarchManager() {

            }

            @Override
            public void onSetting() {
                // Toggles the four-deck card setting, reloads card resources and redraws the
                // table's cards.
                if (tableLayer != null) {
                    MySharedPreferences.setTableSettingFourDeck(activity, !MySharedPreferences.getTableSettingFourDeck(activity));
                    Data.updateCardsRes();
                    tableLayer.updateCardToFour(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }
        });

        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getRoomId() {
                return roomID;
            }

            @Override
            public int getRoomPath() {
                return roomPath;
            }

            @Override
            public int getInsuranceMode() {
                return insuranceMode;
            }
        });

        menuLayer.setPalySoundListener(new MenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });

        // Seats are fetched here so listeners can be attached; each room entry fetches them again.
        initSeatArray();
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(new PlayerBase.OnPlayerListener() {
                @Override
                public void onSitDown(int i) {
                    mIsClickPosting = false;
                    // Normalised into 0..seatCount-1; with 9 seats, -1 becomes 8.
                    mSitdownSeat = (i + seatCount) % seatCount;
                    // A user already in trust (mIsTrusted 1) is checked first with trust option 4.
                    // The reply decides whether the sit-down goes ahead.
                    if (mIsTrusted != 1) {
                        reqSitDownEx(mSitdownSeat);
                    } else {
                        setReqTrustOption(4);
                    }
                }

                @Override
                public void onStandUp(int seatId) {
                }

                @Override
                public void onBackSeat(int seatId) {
                    // With at least big blind plus group bet at the table, the user returns
                    // directly with a fresh location. Otherwise a take-in runs first, and an
                    // accepted take-in returns to the kept seat.
                    if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getChips()
                            >= bigBlindAnte + groupBet) {
                        reqSitDownInner(seatId, true);
                    } else {
                        mBackToSeatWhenTakeIn = true;
                        addTakeInChips();
                    }
                }

                @Override
                public void onRevcEmojiSonde(int emojiId) {
                    MySoundPool.playSound(mySoundPool, emojiId);
                }

                @Override
                public void onHeadPickClicked(int seatId, int playerId) {

                }
            });
        }
        // The same callback object handles insurance purchases.
        insuranceLayer.setOnBuyInsuranceCallback(controlActionCallback);
    }


    /**
     * Loads clubs without a completion callback.
     */
    protected void getClubListByUser(int tribeId) {
        getClubListByUser(tribeId, null);
    }

    /**
     * Does nothing when tribeId is 0 or less, and then no callback fires. fail() is called instead
     * of success() when the status is not 200, the body is empty, or data or list is empty.
     * success() is still called when the inner status is not 0.
     */
    protected void getClubListByUser(int tribeId, final ClubCallback clubCallback) {
        // tribeId is set even when the request later fails, so addTakeInChips knows clubs are
        // required.
        if (tribeId > 0) {
            this.tribeId = tribeId;
            int userid = Data.getUserId();
            // Without a user id, the stored login id is used and a send-failure error is posted on
            // EventBus.
            if (Data.getUserId() == 0) {
                userid = MySharedPreferences.getLoginUserId(activity);
                EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
            }
            TribeRequest.getClubListByUser(activity,
                    userid, tribeId, roomID, new BaseRequest.HttpResponse() {
                        @Override
                        public void success(int status, String response) {
                            Log.i("responseString", response);
                            if (status == 200 && !TextUtils.isEmpty(response)) {
                                String datas = JSONUtils.getString(response, "data", "");
                                if (TextUtils.isEmpty(datas)) {
                                    fail(status, null, response);
                                    return;
                                }
                                int datasStatus = JSONUtils.getInt(datas, "status", -1);
                                // Only inner status 0 replaces the list. When exactly one club
                                // comes back, it becomes the default choice.
                                if (datasStatus == 0) {
                                    String listData = JSONUtils.getString(datas, "list", "");
                                    if (TextUtils.isEmpty(listData)) {
                                        fail(status, null, response);
                                        return;
                                    }
                                    clubInfoBeanList = GsonUtils.toList(listData, ClubInfoBean[].class);
                                    if (clubInfoBeanList != null && clubInfoBeanList.size() == 1) {
                                        clubInfo = clubInfoBeanList.get(0);
                                    }
                                }
                                if (clubCallback != null) {
                                    clubCallback.success();
                                }
                            } else {
                                fail(status, null, response);
                            }
                        }

                        @Override
                        public void fail(int status, Exception e, String response) {
                            if (clubCallback != null) {
                                clubCallback.fail();
                            }
                        }
                    });
        }
    }

    /**
     * seatId -1 marks an observer's head, which is routed to the menu's watcher list.
     */
    private void downloadHeadImage(int seatId, int playerId, String url) {
        HeadImgLoader.downloadImage(url, new HeadDownListener(seatId, playerId));
    }

    /**
     * Download results are posted to handler, which applies them only if the seat still holds the
     * same player.
     */
    private class HeadDownListener extends HeadImgLoader.HeadPicDownloadListener {

        private int seatId;
        private int playerId;

        public HeadDownListener(int seatId, int playerId) {
            this.seatId = seatId;
            this.playerId = playerId;
        }

        @Override
        public void onHeadPicDownloaded(Bitmap bmp) {
            handler.obtainMessage(MSG_DOWNLOAD_HEAD_PIC, seatId, playerId, bmp).sendToTarget();
        }

    }

    /**
     * When both cards are -1 they are unknown: statuses 1 to 5 and 7 show card backs (-2), and
     * others pass the -1 values through. Known cards are shown, and the show-down state is
     * applied.
     */
    private void initUserStatus(int i, int userStatus, int handCard0Id,
                                int handCard1Id, int showDownStates) {
        seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.fromCode(userStatus));
        // -1 marks an unknown hand card, -2 shows the card back
        if (handCard0Id == -1 && handCard1Id == -1) {
            if (userStatus >= 1 && userStatus <= 5) {
                seatArray[i].showPoker(-2, -2);
            } else if (userStatus == 7) {
                seatArray[i].showPoker(-2, -2);
            } else {
                seatArray[i].showPoker(handCard0Id, handCard1Id);
            }
        } else {
            seatArray[i].showPoker(handCard0Id, handCard1Id);
            seatArray[i].setShowDownStates(showDownStates);

        }
    }

    /**
     * Acts only on a new seat: the add-time click count resets, and if the turn is no longer the
     * user's, a pending add-time flag is dropped.
     */
    private void setNextOperationSeatId(int nextSeatId) {
        if (nextOperationSeatId != nextSeatId) {
            Log.i(getClass().getSimpleName(), "next id: " + nextSeatId + " myId: " + playerSeatPosition);
            controlActionCallback.resetAddTimeCostPotRate();
            nextOperationSeatId = nextSeatId;

            if (nextOperationSeatId != playerSeatPosition) {
                requestingAddTime = false;
            }
        }
    }

    /**
     * Message codes. Values only need to differ within the handler that receives them: handler
     * takes 16, 19, 20, 100 and 10000, and oneRoundHandler takes 4, 5, 12, 17, 21 and 22.
     */
    protected static final int MSG_REFRESH_MIN_CARTPYE_BOX = 17;
    protected static final int MSG_SHOW_ALL_ANTE = 21;
    protected static final int MSG_TIMER_PAUSE = 16;
    protected static final int MSG_REQUEST_RECONNECT = 20;

    protected static final int MSG_DEAL_FIRST_CARDS = 4;
    protected static final int MSG_REFRESH_MAIN_CARDS = 5;// 刷新手牌
    protected static final int MSG_DEAL_ONE_CARD = 12;
    protected static final int MSG_DEAL_THREE_CARDS = 22;

    protected static final int MSG_CLOSE_GAME = 100;
    protected static final int MSG_DOWNLOAD_HEAD_PIC = 10000;
    protected static final int MSG_GAME_PAUSE = 19;

    protected static final int OPERATION_TIME = 15000;

    /**
     * Handles new public cards. The next operator and raise limits update first. Unpaid cards are
     * dealt by delayed messages, and pos tracks when dealing ends, so the hand hint and the
     * countdown refresh come after it. Cards paid for (userCostMoney set) appear at once.
     */
    private void dealAnteCollectChips(CommClasses.SystemCardsData data) {
        if (data == null) {
            return;
        }
        Log.i(IBaseGameLogicController.this.getClass().getSimpleName(), "system cards: " + Arrays.toString(data.cards));

        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        setNextOperationSeatId(data.nextOperatorSeatID);

        long pos = 0;
        if (data.userCostMoney == null) {
            // Delays by card count: 3 cards at 0 (pos 650); 1 card at 0 (pos 300); 2 cards at 0
            // and 600 ms, since the delay is 2 * pos (pos 600). 5 cards: three at 0, the fourth at
            // 1700 and the fifth at 2100 (pos 1050). For a flop, the hint updates at 650 and the
            // countdown at 1650.
            switch (data.cards.length) {
                case 3:// 前期一次发三张
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_THREE_CARDS, 0, 0, data.cards), 0);
                    pos += 650;
                    break;
                case 1:// 中期一次发一张
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_ONE_CARD,
                            data.cards[0], 0), pos);
                    pos += 300;
                    break;
                case 2:// 后期发两张
                    for (byte card : data.cards) {
                        oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_ONE_CARD, card, 0),
                                2 * pos);
                        pos += 300;
                    }
                    break;
                case 5:// 一次发五张
                    byte[] temp = Arrays.copyOf(data.cards, 3);
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_THREE_CARDS, 0, 0, temp), 0);
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_ONE_CARD, data.cards[3], 0),
                            1700);
                    pos += 1050;
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_ONE_CARD, data.cards[4], 0),
                            2100);
                    break;
                default:
                    break;
            }
        } else {
            for (byte card : data.cards) {
                tableLayer.addOneCard(card, false, true);
            }
            updateShowNextCardBtn();
        }

        mySoundPool.play(MySoundPool.Sound.Flop);
        // The hint update waits for dealing. The countdown refresh comes one second later and only
        // when a seat still acts.
        oneRoundHandler.sendEmptyMessageDelayed(MSG_SHOW_ALL_ANTE, pos);
        if (nextOperationSeatId != -1) {
            oneRoundHandler.sendEmptyMessageDelayed(MSG_REFRESH_MIN_CARTPYE_BOX, pos + 1000);
        }

        insuranceLayer.hideView();
    }

    /**
     * Positive seconds become an end time on the elapsed-realtime clock; other values are stored
     * as they are. Both views get the raw seconds. -1 means no expiry. Otherwise any earlier
     * warning is removed and a new one set five minutes before the end: 1800 s left fires it after
     * 1500 s. With under five minutes left, none is set.
     */
    private void updateRoomRemainTime(int remainSeconds) {
        if (remainSeconds > 0) {
            roomEndTime = android.os.SystemClock.elapsedRealtime() + remainSeconds * 1000;
        } else {
            roomEndTime = remainSeconds;
        }
        menuLayer.setGameTimer(remainSeconds);
        tableLayer.setGameTimer(remainSeconds);

        if (handler == null) {
            return;
        }

        if (remainSeconds == -1) {
            return; // 没有房间到期时间，无限时间房
        }

        long timeout = remainSeconds * 1000;
        if (timeout < 0) {
            return;
        }
        handler.removeMessages(MSG_TIMER_PAUSE);
        long remainTime = timeout - 5 * 60 * 1000; // 5 min
        if (remainTime >= 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMER_PAUSE, remainTime);
        }
    }

    /**
     * @param startedTime 为0时表示未开始, 不为0时表示已开始 房间信息
     * @param remainSeconds 房间到期时间
     */
    private void updateRoomTime(long startedTime, int remainSeconds) {
        // A started room leaves BEFORE_READY and hides both start buttons.
        if (startedTime != 0) {
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }

        updateRoomRemainTime(remainSeconds);
    }

    /**
     * Reuses one AddDialog and does nothing while it is showing. Confirm stores index in
     * mTrustReqType and requests trust on (option 1); with type 1 and index 1, the room is left
     * once trust is on. The OK button of a type 0 dialog sits down at seat index instead.
     */
    private void startTrustConfirmDialog(int type, final int index, String title, String text) {
        if (trustDialog == null) {
            trustDialog = new AddDialog();
        }
        if (trustDialog.normalDialog != null && trustDialog.normalDialog.isShowing()) {
            return;
        }
        trustDialog.startTrustDialog(activity, type, title, text);
        final int t = type;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trustDialog.normalDialog.dismiss();
                if (view.getId() == R.id.trust_confirm) {
                    mTrustReqType = index;
                    setReqTrustOption(1);// 申请托管
                } else {
                    if (view.getId() == R.id.trust_ok && t == 0) {
                        reqSitDown(index, true);
                    }
                }
            }
        };
        trustDialog.lBtn.setOnClickListener(listener);
        trustDialog.rBtn.setOnClickListener(listener);

        trustDialog.normalDialog.setCancelable(true);
    }

    /**
     * Sent on a background thread, where mTrustAction is also written. Replies come back as
     * ReqTrustOption events.
     */
    private void setReqTrustOption(final int option, final int action) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                mTrustAction = action;
                PokerReq.reqTrustOption(roomID, roomPath, option, action);
            }
        });
    }

    private void setReqTrustOption(final int option) {
        setReqTrustOption(option, 0);
    }

    /**
     * Hours for the title: 30 minutes appear as "0.5". When the poker time left is nonzero and
     * shorter than the shortest time in seconds, the text shows the time left; otherwise it shows
     * the generic text.
     */
    public void sitdownShortestDialog(int index) {
        String f = Function.wellFormatFloat(mIsOpenShortest / 60f); // shorest time wait
        if (menuLayer.getPokerResidueTimeInt() < mIsOpenShortest * 60 && menuLayer.getPokerResidueTimeInt() != 0) {
            startTrustConfirmDialog(0, index,
                    activity.getString(R.string.trust_time_dialog_title1, f),
                    activity.getString(R.string.trust_time_dialog_text1, menuLayer.getPokerResidueTimeString()));
        } else {
            startTrustConfirmDialog(0, index,
                    activity.getString(R.string.trust_time_dialog_title), activity.getString(R.string.trust_time_dialog_text, f));
        }
    }

    /**
     * Before the room starts only a toast shows. Otherwise a one-button notice appears whose
     * button just closes it.
     */
    private void dismissTableDialog() {
        if (gameStatus == GameStatus.BEFORE_READY) {
            Toast.makeText(activity.getApplicationContext(), R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_onebtn_in_game, null);
        final Dialog dialog = new Dialog(activity, R.style.MYdialog);
        @SuppressWarnings("unused")
        Button confirmBtn = (Button) view.findViewById(R.id.confirm);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
                switch (view.getId()) {
                    case R.id.confirm:
                        break;
                }
            }
        };
        view.findViewById(R.id.confirm).setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The do/while(false) is a breakable block: a failed status leaves both lists empty, and the
     * menu is updated either way. Rows come in this order: insurance pool (mode 1, not hidden),
     * pumping sum unless -1, players, then observers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSituationInfo(CommClasses.RoomStatuesInfo roomStatusInfo) {
        Vector<SituationItem> situationPlayers = new Vector<SituationItem>();
        Vector<WatcherItem> watchers = new Vector<WatcherItem>();
        do {
            if (roomStatusInfo.success != 0) {
                break;
            }

            if (insuranceMode == 1) {
                if (roomStatusInfo.hideInsurance != 1) {
                    situationPlayers.add(SituationItem.newInsuranceItem(roomStatusInfo.insurancePool));
                }
            }
            if (roomStatusInfo.pumpingSum != -1) {
                situationPlayers.add(SituationItem.newPumpingItem(roomStatusInfo.pumpingSum));
            }

            if (roomStatusInfo.playerIds.length > 0) {
                // The -1 limit keeps trailing empty names, so each player id has a name slot.
                String[] playerNames = roomStatusInfo.playerNicks.split("@%", -1);
                SituationItem s = null;
                for (int i = 0; i < roomStatusInfo.playerIds.length; i++) {
                    s = new SituationItem(roomStatusInfo.playerIds[i], playerNames[i], roomStatusInfo.playerTakeIns[i],
                            roomStatusInfo.playerGains[i], roomStatusInfo.playerStatus[i]);
                    // currentHand may be missing or shorter than the id list; those rows get 0.
                    if (roomStatusInfo.currentHand != null && i < roomStatusInfo.currentHand.length) {
                        s.setCurrentHand(roomStatusInfo.currentHand[i]);
                    } else {
                        s.setCurrentHand(0);
                    }
                    situationPlayers.add(s);
                }
            }

            if (roomStatusInfo.observersIds.length > 0) {
                String[] names = roomStatusInfo.observerNicks.split("@%");
                String[] photoURLs = roomStatusInfo.observersHeads.split("@%");

                WatcherItem w = null;
                for (int i = 0; i < roomStatusInfo.observersIds.length; i++) {
                    // Observer heads use the disk cache when present. Otherwise the default head
                    // shows, and a download keyed by observer id (seat -1) updates the watcher
                    // list later.
                    if (!photoURLs[i].equals("-1")) {
                        Bitmap bmp = HeadImgLoader.getHeadFromDiskCache(photoURLs[i]);
                        if (bmp == null) {
                            w = new WatcherItem(roomStatusInfo.observersIds[i], names[i],
                                    HeadImgLoader.getDefaultHead(activity, roomStatusInfo.playersSex[i]),
                                    roomStatusInfo.playersSex[i]);
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + roomStatusInfo.observersIds[i]);
                            downloadHeadImage(-1, roomStatusInfo.observersIds[i], photoURLs[i]);
                        } else {
                            w = new WatcherItem(roomStatusInfo.observersIds[i], names[i], bmp, roomStatusInfo.playersSex[i]);
                        }
                    } else {
                        w = new WatcherItem(roomStatusInfo.observersIds[i], names[i], HeadImgLoader.getDefaultHead(activity,
                                roomStatusInfo.playersSex[i]), roomStatusInfo.playersSex[i]);
                    }
                    watchers.add(w);
                }
            }
        } while (false);

        menuLayer.updateSituationInfo(situationPlayers, watchers);
        menuLayer.setSituationInfoHandsShow(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceAddTimeData m) {
        dealAddTime(true, m.success, m.addTime, m.playerId, m.costChips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddTimeData m) {
        dealAddTime(false, m.success, m.addTime, m.playerId, m.costChips);
    }

    /**
     * Success 0 adds time to the matching player, on the insurance or the normal timer. For the
     * user, the cost comes off the stored chips, never below 0 (50 - 80 gives 0). Success 2 means
     * too few chips. Any nonzero result ends the pending request.
     */
    public void dealAddTime(boolean isInsurance, byte success, int addTime, int playerId, int costIdou) {
        if (success == 0) {
            for (int i = 0; i < seatCount; i++) {
                PlayerBase player = playerLayer.getPlayerBySeatId(i);
                if (player != null && player.getPlayerID() > 0) {
                    if (player.getPlayerID() == playerId) {
                        if (isInsurance) {
                            player.addInsuranceTime(addTime);
                        } else {
                            player.addTime(addTime);
                        }
                        break;
                    }
                }
            }
            if (playerId == Data.getUserId()) {
                requestingAddTime = false;
                int chips = Integer.valueOf(Data.getMydata().get("chips").toString()) - costIdou;
                chips = chips < 0 ? 0 : chips;
                Data.getMydata().put("chips", chips);
                Toast.makeText(activity, activity.getString(R.string.cost_idou, costIdou), Toast.LENGTH_SHORT).show();
            }
        } else if (success == 2) {
            Toast.makeText(activity, R.string.not_enough_idou, Toast.LENGTH_SHORT).show();
        }
        if (success != 0) {
            requestingAddTime = false;
        }

        controlLayer.updateAddTimeCost();
        insuranceLayer.updateAddTimeCost();
    }

    /**
     * All three arrays must match in length. Payouts go only to seats still held by the listed
     * player, and each paid amount is added to that seat's chips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsurancePay pay) {
        if (pay.seatIds.length != pay.paid.length || pay.seatIds.length != pay.playerIds.length) {
            return;
        }
        for (int i = 0; i < pay.seatIds.length; i++) {
            PlayerBase p = seatArray[pay.seatIds[i]];
            if (p.getPlayerID() == pay.playerIds[i]) {
                p.setInsurancePaid(pay.paid[i]);
                setSeatChips(p.getSeatID(), p.getChips() + pay.paid[i]);
            }
        }
        tableLayer.showInsuranceBust();
    }

    /**
     * Status 0 ends a pause, 1 starts one, and anything else is an error. On resume the action
     * layer returns if it is the user's turn, and only then does a trusted seated user's trust
     * button come back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(CommClasses.PauseGameData d) {
        Log.d(IBaseGameLogicController.this.getClass().getSimpleName(), "dealPauseGame");
        if (d.status == 0) {// 取消暂停
            controlLayer.gamePause(false, isRoomOwnerFlag, d.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);
            playerLayer.pauseGame(false);
            insuranceLayer.pauseGame(false);
            pausePlayers(false);

            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
                controlLayer.showActionLayer(true);
            }
            isRoomPaused = false;
            // 暂停结束后才显示托管按钮，并加入按钮可用动画
            if (mTrustOption == 1 && playerSeatPosition != -1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
            }
        } else if (d.status == 1) {// 正常暂停
            controlLayer.gamePause(true, isRoomOwnerFlag, d.pauseRemainTime);
            menuLayer.pauseGame(true);
            playerLayer.pauseGame(true);
            insuranceLayer.pauseGame(true);
            pausePlayers(true);
            isRoomPaused = true;

            // 如果暂停则置灰托管按钮
            tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), true);
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skipped while finishing. The isRegistered check avoids a second registration, which EventBus
     * rejects.
     */
    private void registerEvenBusMsg() {
        if (activity.isFinishing()) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEvenBusMsg() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * handler serves room-level work. oneRoundHandler, wrapped in SafeHandler, runs the hand's
     * timed steps.
     */
    private void initMessageHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_REQUEST_RECONNECT:
                        reconnectIfNeed();
                        break;

                    case MSG_TIMER_PAUSE:
                        notifyLayer.showRoomExpireNotification(false, 3);
                        break;

                    case MSG_GAME_PAUSE:
                        controlLayer.gamePause(true, isRoomOwnerFlag, msg.arg1);
                        menuLayer.pauseGame(true);
                        playerLayer.pauseGame(true);
                        pausePlayers(true);
                        break;

                    // Close: hide the leave dialog, write outside chips to user data, close the
                    // connection and finish.
                    case MSG_CLOSE_GAME:
                        stopMyDialog(sDialogOut);
                        Data.getMydata().put("chips", myChips);

                        closeGameServer();
                        backToPrevActivity();
                        break;
                    // arg1 is the seat (-1 for an observer) and arg2 the player id. A seat bitmap
                    // is applied only if that player still sits there.
                    case MSG_DOWNLOAD_HEAD_PIC: {
                        if (msg.arg1 == -1) {
                            menuLayer.updateWatcherHeadPic(msg.arg2, (Bitmap) msg.obj);
                        } else {
                            if (seatArray[msg.arg1].seated() && seatPlayerInfos.get(msg.arg1).id == msg.arg2) {
                                seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
                                seatArray[msg.arg1].setHeadPic((Bitmap) msg.obj);
                            }
                        }
                    }
                        break;
                }
            }
        };

        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // arg1 is the seat. The user's seat gets its real cards and others get backs
                    // (-2); empty seats are skipped.
                    case MSG_DEAL_FIRST_CARDS: {
                        int seat = msg.arg1;
                        if (seatArray[seat].seated()) {
                            if (seat == playerSeatPosition) {
                                seatArray[seat].dealCards(firstCards[playerSeatPosition], secondCards[playerSeatPosition], null);
                            } else {
                                seatArray[seat].dealCards(-2, -2, null);
                            }
                            mySoundPool.play(MySoundPool.Sound.Start);
                        }
                    }
                        break;

                    // After dealing: start the turn countdown, refresh the user's cards and decide
                    // whether to show the actions.
                    case MSG_REFRESH_MAIN_CARDS:
                        startCountDownAnimation(operationTime);
                        refreshMainPlayerCards();
                        selectedOperationStatus();
                        break;

                    case MSG_DEAL_ONE_CARD: {
                        tableLayer.addOneCard(msg.arg1, true, msg.arg2 != 0);
                        updateShowNextCardBtn();
                    }
                        break;

                    case MSG_REFRESH_MIN_CARTPYE_BOX: {
                        startCountDownAnimation(operationTime);
                        selectedOperationStatus();
                    }
                        break;

                    case MSG_DEAL_THREE_CARDS: {
                        tableLayer.addThreeCard((byte[]) msg.obj, true, msg.arg2 != 0);
                        updateShowNextCardBtn();
                    }
                        break;

                    case MSG_SHOW_ALL_ANTE: {
                        updateCardTypeTip(false);
                    }
                        break;
                }
            }
        };

        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }

    /**
     * Shortest-time rooms disable the trust button once started and, on the first sit, ask for
     * confirmation; the dialog's OK sits down. A seat kept in another room is checked with the
     * server first. Otherwise the user sits with a fresh location.
     */
    public void reqSitDownEx(int index) {
        if (mIsOpenShortest > 0) {
            if (gameStatus != GameStatus.BEFORE_READY && tableLayer.getTrustResidueTime() > 0) {
                tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);// 关闭可托管按钮
            }
            if (mIsFirstSit) {
                sitdownShortestDialog(index);
                return;
            }
        } else if (mIsKeepSeatInAnotherRoom) {
            roomReqAsync.requestOtherRoomKeepSeatStatus();
            return;
        }
        reqSitDown(index, true);
    }
    protected int bigBlindAnte, smallBlindAnte;

    /**
     * The threshold is big blind plus group bet, e.g. 20 + 10 = 30. With 30 or more at the table,
     * the user sits. A pending take-in only shows a notice. With 30 or more outside, credit is
     * checked first. Then the small carry plus fee must be covered: 200 + 10 = 210, so 150 outside
     * shows a lack of 60. Only then does the take-in open, with the seat kept for afterwards. With
     * less than 30 outside, the lack dialog shows.
     */
    private void reqSitDown(int seatIndex, boolean getNewLoc) {
        if (playerChipsInRoom >= bigBlindAnte + groupBet) {//自带筹码比房间最小带入大，可以进入玩牌
            reqSitDownInner(seatIndex, getNewLoc);
        } else if (lastTakeInExpireTime > 0) {//等待买入确认
            notifyLayer.showAddChipsNotification(R.string.take_in_pending);
        } else if (myChips >= bigBlindAnte + groupBet) {//玩家可以补码
            if (playerChipsInRoom < bigBlindAnte + groupBet) {// 买入并坐下
                // 检测余额是否足够
                if (!isCreditValueEnough()) {
                    if (playerSeatPosition == -1)
                        showAllAvailableSitDownButton();//显示并启动未坐下座位的按钮
                    return;
                }

                // 检测余额是否足够
                if (myChips < roomCarrySmall + roomFee) {//补码
                    notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);// 余额不足补码框
                    if (playerSeatPosition == -1)
                        showAllAvailableSitDownButton();
                    return;
                }

                addTakeInChips();// 先补码
                sitAfterAddChipsSeatIndex = seatIndex;
            } else {// 自带筹码超过带入盲，直接坐下
                reqSitDownInner(seatIndex, getNewLoc);
            }
            hideAllSitDownButton();
        } else {//补码后再坐下
            notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);// 余额不足补码框
            if (playerSeatPosition == -1)
                showAllAvailableSitDownButton();
        }
    }

    /**
     * Shows the missing chip count; confirm opens the store.
     */
    public void notEnoughChipMoreDialog(int iLackChips) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View layout = inflater.inflate(R.layout.dialog_notitle_morebet, null);
        dialog_not_chip = new Dialog(activity, R.style.MYdialog);
        TextView message = (TextView) layout.findViewById(R.id.tv_content);
        Button sure = (Button) layout.findViewById(R.id.confirm);
        Button calcel = (Button) layout.findViewById(R.id.cancel);
        message.setText(activity.getResources()
                .getString(R.string.tip_no_enough_coin_prex) + Integer.toString(iLackChips)
                + activity.getResources().getString(R.string.tip_no_enough_coin_fix));
        sure.setText(R.string.yes);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog_not_chip.cancel();
                if (arg0.getId() == R.id.confirm) {
                    gotoShop();

                }
            }
        };
        calcel.setOnClickListener(listener);
        sure.setOnClickListener(listener);
        dialog_not_chip.setContentView(layout);
        dialog_not_chip.show();
    }


    /**
     * Without a GPS limit, sits at once with zero coordinates. Otherwise, on the UI thread, it
     * reuses the last coordinates when no new fix is wanted and neither reads "0.0". Failing that,
     * it needs the network provider and coarse permission, then starts a lookup whose result sends
     * the sit-down.
     */
    public void reqSitDownInner(final int seatIndex, final boolean getNewLoc) {
        if (!isGpsLimit) {
            roomReqAsync.sitDown(seatIndex, "0", "0");
        } else {
            if (activity == null) {
                return;
            }
            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    currentSeatIndex = seatIndex;
                    if (!getNewLoc && !mLongitude.equals("0.0") && !mLatitude.equals("0.0")) {
                        roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
                        return;
                    }
                    // 通过系统网络定位
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (networkProvider) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                        },
                                        REQ_LOCATION_PERMISSION_SIT_DOWN);
                                return;
                            }
                        }
                        requestLocation(REQ_LOCATION_PERMISSION_SIT_DOWN);
                        return;
                    } else {
                        ToastUtil.show(activity, R.string.gps_not_open, 0);
                        return;
                    }
                }
            });
        }
    }

    /**
     * Created once; later calls show it again only if it is not already showing.
     */
    private void ipTipsDialog() {
        if (tipDialog == null) {
            if (activity != null) {
                tipDialog = new AddDialog();
                tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
            }
        } else if (tipDialog.okDialog != null && !tipDialog.okDialog.isShowing()) {
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        }
    }

    /**
     * 发起注销离开房间请求
     */
    public void reqOutRoom() {
        //游戏场正在游戏，弹窗提示
        if (!(playerSeatPosition == -1) && isUserPlaying(playerSeatPosition) && gameStatus == GameStatus.PLAYING) {
            // Confirmation is asked only while the user is in a running hand; confirm leaves.
            // Otherwise the user leaves at once.
            outDialog = new AddDialog();
            dialogTye = 1;//退出房间
            if (!(playerSeatPosition == -1) && isUserPlaying(playerSeatPosition)) {
                outDialog.startLogOutDialogInGame(activity, R.string.playing_out_room, R.string.yes,
                        R.string.cancel);
            } else {
                outDialog.startLogOutDialogInGame(activity, R.string.out_room, R.string.yes,
                        R.string.cancel);
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    outDialog.exitDialog.cancel();
                    if (arg0.getId() == outDialog.lBtn.getId()) { // 确定
                        exitRoom();
                    }
                }
            };
            outDialog.lBtn.setOnClickListener(listener);
            outDialog.rBtn.setOnClickListener(listener);
        } else {
            exitRoom();
        }
    }

    /**
     * 设置房间买入控制
     */
    protected void reqEnableTakeInControl(boolean isEnable) {
        roomReqAsync.enableTakeIn(isEnable);
    }

    /**
     * 设置房间最大最小买入倍数
     */
    protected void reqSetMinMaxTakeInRate(int minRate, int maxRate) {
        roomReqAsync.changeTakeInRate(minRate, maxRate);
    }

    /**
     * 隐藏公共留言
     */
    protected void reqDismissMessage() {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqDismissMessage(roomID, roomPath, 0);
            }
        });
    }

    /**
     * Idou comes from user data, or "0" if absent. The pause callback sends a pause request
     * whatever flag it gets; resuming goes through the control callback's onResumeGame.
     */
    protected void handleOwnerOption() {
        ownerDialog = new OwnerDialog();

        String str_idou = "0";
        if (Data.getMydata() != null && Data.getMydata().get("idou") != null) {
            str_idou = String.valueOf(Data.getMydata().get("idou"));
        }
        ownerDialog.startOwnerDialog(activity,
                nextGameMinTakeInRate,
                nextGameMaxTakeInRate,
                bAdvSettingEnabled,
                isRoomTakeInControlEnabled,
                false,
                true,
                true,
                0,
                !mRoomIsNonStop,
                Integer.valueOf(str_idou),
                smallBlindAnte,
                mStraddleFlag,
                mMuckFlag

        );

        ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {
            @Override
            public void OnBuyinMinMaxSet(int minRate, int maxRate) {
                reqSetMinMaxTakeInRate(minRate, maxRate);  // 修改房间最大最小买入倍数
            }

            @Override
            public void OnBuyinControlSet(boolean isOpen) {
                reqEnableTakeInControl(isOpen);// 开启或关闭房间的买入控制
            }

            @Override
            public void OnGamePause(boolean isOpen) {
                roomReqAsync.pauseGame(true);
            }

            @Override
            public void OnDismissMessage() {
                // 公共留言显示/隐藏
                final AddDialog exitDialog = new AddDialog();
                exitDialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        exitDialog.exitDialog.cancel();
                        if (arg0.getId() == exitDialog.lBtn.getId()) { // 确定
                            reqDismissMessage();
                        }

                    }
                };
                exitDialog.lBtn.setOnClickListener(listener);
                exitDialog.rBtn.setOnClickListener(listener);
            }

            @Override
            public void onDelayTime(int bep) {
                roomReqAsync.requestDelayRoomTime(bep);
            }

            /**
             * straddle开关改变
             * @param i 1：开，0：关
             */
            @Override
            public void onStraddleSwitch(int i) {
                roomReqAsync.straddleSwitch(i);
            }

            @Override
            public void onMuckSwitch(int i) {
                Log.d(getClass().getSimpleName(), "onMuckSwitch: " + i);
                roomReqAsync.muckSwitch(i);
            }

            @Override
            public void OnClose() {
            }

        });
    }

    /**
     * Applies a reported action to a seat. inc is added to the seat's antes. Calls (2), raises (3)
     * and all-ins (4) move inc from the seat's chips to the pot. Fold is 6, check 5, and wait (7)
     * stops the seat from anteing.
     */
    private void onUserAction(int op, int seatId, int inc, int cur) {
        SeatPlayerInfo seatPlayerInfo = seatPlayerInfos.get(seatId);
        seatPlayerInfo.antes += inc;
        switch (op) {
            case 6: // 弃牌
                seatArray[seatId].fold();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;

            case 5: // 看牌
                seatArray[seatId].call();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;

            case 2: // 跟注
                seatArray[seatId].follow(inc);
                onUserPutChips(seatId, inc);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;

            case 3: // 加注
                seatArray[seatId].raiseAnt(inc);
                onUserPutChips(seatId, inc);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;

            case 4: // 全押
                seatArray[seatId].allIn();
                onUserPutChips(seatId, inc);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;

            case 7: // 等待
                seatArray[seatId].setAbleToAnteUp(false);
                break;
        }
    }

    /**
     * Runs on the queued background thread, locked on Registration.class. It reconnects when no
     * registration exists or its socket is closed.
     */
    private void reconnectIfNeed() {
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                synchronized (Registration.class) {
                    // 游戏服务器未连接时重连
                    Registration reg = Registration.getYetReg(Data.getGameServer());
                    if (reg == null || !reg.socketIsConnect()) {
                        Log.i(getClass().getSimpleName(), "game server not connected!");
                        reconnect();
                    }

                }
            }
        });
    }

    /**
     * The dialog shows only on the first attempt. The flag stays set until the entry reply or a
     * connect failure clears it. Both handlers are emptied, so old steps cannot run after
     * re-entry.
     */
    private void reconnect() {
        Log.i(getClass().getSimpleName(), "reconnect");
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectDialog != null && !activity.isFinishing()
                    && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.startDialog();
                } catch (Exception e) {
                }
            }
        }

        destroyMessageHandler();
        // Closing the old game connection and re-entering the room happen in one queued task, in
        // that order. The flag clears when the enter reply arrives.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.enterRoom(1, sitType);
            }
        });
    }

    /**
     * Not the user's turn: hide the actions and, if seated, check a preset auto action. The user's
     * turn is handled in steps. First it skips a user sitting out and reconnects to resync if the
     * user's cards are unknown. Then, in trust, it stops the countdown and shows nothing;
     * otherwise it runs a matching auto action or shows the action layer.
     */
    public void selectedOperationStatus() {
        Log.i(getClass().getSimpleName(), nextOperationSeatId + "'s turn");
        if (playerSeatPosition == -1 || playerSeatPosition != nextOperationSeatId) {
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId)
                    controlLayer.getCountDownView().stopCountDown();
                return;
            }
            controlLayer.showActionLayer(false); // 非本家操作时隐藏"操作框"
            if (playerSeatPosition != -1) {
                checkAutoAction(); // 但需要检测"预操作"
            }
            return;
        }

        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 0)
            return;
        refreshMainPlayerCards(); // main user is operating

        playerLayer.DissmissDialog();
        int[] poker = seatArray[playerSeatPosition].getPoker();
        if (poker[0] == -1 || poker[1] == -1) {
            if (!reconnecting) {
                Log.i(getClass().getSimpleName(), "user's hand poker -1, reconnect!");
                reconnect();
                return;
            }
        } else
            seatArray[playerSeatPosition].updatePoker();

        if (mTrustOption == 1) {
            if (playerSeatPosition == nextOperationSeatId)
                controlLayer.getCountDownView().stopCountDown();
            return;
        }
        if (controlLayer.canAutoAction()) {
            if (!checkAutoAction()) showActionPlayer();
        } else showActionPlayer();
    }

    /**
     * Feeds the stack and call amount to the callback that the control layer reads. The layer
     * stays hidden while paused, and dealPauseGame shows it on resume.
     */
    private void showActionPlayer() {
        Log.i(getClass().getSimpleName(), "show action layer");
        seatArray[playerSeatPosition].getAnt();
        int chips = seatPlayerInfos.get(playerSeatPosition).chips;
        mySoundPool.play(MySoundPool.Sound.YourTurn);
        controlActionCallback.setPlayerChipsInHand(chips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        if (!isRoomPaused) {
            controlLayer.showActionLayer(true); // main user is operating
        }
    }

    /**
     * Mirrored into user data so other screens see the same value.
     */
    public void updateMyChips(int newChips) {
        myChips = newChips;
        Data.getMydata().put("chips", myChips);
    }

    // 设置等待或下局可选性
    private void setWaitOrPostType(final int type) {
        // Sent on a background thread; the ReqWaitOrPost reply has no effect here.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqWaitOrPost(roomID, roomPath, type);
            }
        });
    }


    /**
     * Acts only for a seated user in a running hand who takes part and has both cards known.
     */
    private void refreshMainPlayerCards(){
        if (playerSeatPosition == -1 || gameStatus != GameStatus.PLAYING) {
            return;
        }
        int[] poker = seatArray[playerSeatPosition].getPoker();
        if (poker == null || poker.length < 2) {
            return;
        }
        if (poker[0] != -1 && poker[1] != -1 && mCanPlayArray[playerSeatPosition] == 1)
            seatArray[playerSeatPosition].updatePoker();
    }

    /**
     * Status codes 1 to 5 count as being in the hand; otherwise no auto action applies.
     */
    private boolean checkAutoAction() {
        if (seatArray[playerSeatPosition].getStatus().getCode() < 1
                || seatArray[playerSeatPosition].getStatus().getCode() > 5)// 不在玩位置
            return false;
        int antLast = seatArray[playerSeatPosition].getAnt();
        int chips = seatPlayerInfos.get(playerSeatPosition).chips;

        return controlLayer.checkAutoAction(nextOperationSeatId, mCallChips, chips, antLast, playerSeatPosition);
    }

    /**
     * Forced bet for blinds, posts, straddles and group bets. A stack no larger than the amount
     * goes all-in and adds the whole stack to the pot: stack 15 against a big blind of 20 gives
     * pot +15 and 0 chips. Otherwise the amount moves to the seat's round bet and the pot.
     */
    private void forcePlayerAnte(int seatId, int cur) {
        if (seatPlayerInfos == null) return;
        int chips = seatPlayerInfos.get(seatId).chips - cur;
        if (chips <= 0) {
            seatArray[seatId].allIn();
            chips = 0;
            tableLayer.incTablePOT(seatPlayerInfos.get(seatId).chips);
        } else {
            seatArray[seatId].incCurRoundAnt(cur);
            tableLayer.incTablePOT(cur);
        }
        setSeatChips(seatId, chips);
    }

    /**
     * Moves betChips from the seat's stack to the pot.
     */
    private void onUserPutChips(int seatIndex, int betChips) {
        setSeatChips(seatIndex, seatPlayerInfos.get(seatIndex).chips - betChips);
        tableLayer.incTablePOT(betChips);
    }
    //收集所有筹码
    private void dealCollectChips(final int[] chipsPools) {
        int totalCollectSeat = 0;
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                totalCollectSeat++;
            }
        }

        if (totalCollectSeat == 0) {
            onOneRoundEnd();
            tableLayer.updateChipsPools(chipsPools, true); // 需更新奖池
            return;
        }
        final int finalTotalCollectSeat = totalCollectSeat;
        Animator.AnimatorListener listen = new Animator.AnimatorListener() {
            private int collectedSeat = 0;

            @Override
            public void onAnimationEnd(Animator animation) {
                collectedSeat++;
                checkAllEnd();
            }

            // A cancelled animation also gets onAnimationEnd, which counts it.
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            private void checkAllEnd() {
                if (collectedSeat >= finalTotalCollectSeat) {
                    onOneRoundEnd();
                    tableLayer.updateChipsPools(chipsPools, true); // 需更新奖池
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        };

        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                seatArray[i].collectAntes(listen);// 收自己筹码
            }
        }
    }

    /**
     * Lets each seat clear its per-round display.
     */
    private void onOneRoundEnd() {
        Log.i(getClass().getSimpleName(), "onOneRoundEnd");
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEnd();
        }
    }

    /**
     * Shows the hand type only for a seated user in a running hand with at least 3 public cards
     * and both hole cards known. The array is the public cards plus the two hole cards, 5 entries
     * after the flop. When the hint cannot show, bShow true hides an old hint and false leaves it
     * as is.
     */
    private void updateCardTypeTip(boolean bShow) {
        boolean bExecShow = true;
        if (playerSeatPosition == -1 || gameStatus != GameStatus.PLAYING) {
            bExecShow = false;
        } else {
            int nCommunityCardCount = tableLayer.getCardCount();
            if (nCommunityCardCount <= 2 || firstCards == null || secondCards == null
                    || firstCards.length <= playerSeatPosition || secondCards.length <= playerSeatPosition
                    || firstCards[playerSeatPosition] == -1 || secondCards[playerSeatPosition] == -1) {
                bExecShow = false;
            } else {
                int[] cardArray = new int[nCommunityCardCount + 2];
                tableLayer.copyCardsTo(cardArray);
                cardArray[nCommunityCardCount] = firstCards[playerSeatPosition];
                cardArray[nCommunityCardCount + 1] = secondCards[playerSeatPosition];
                int nCardType = CheckCardType.checkCardsType(cardArray);

                updateCardTypeTip(bExecShow, nCardType);
                return;
            }
        }
        if (!bExecShow && bShow) updateCardTypeTip(false, 0);
    }

    /**
     * cardType is 1-based into Data.win_tips.
     */
    private void updateCardTypeTip(boolean bShow, int cardType) {
        if (bShow) {
            String cardsType = activity.getResources().getString(Data.win_tips[cardType - 1]);
            controlLayer.showPlayerPokerTypeHint(cardsType);
            Log.d(getClass().getSimpleName(), "Cards Type: " + cardsType);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int seatId) {
        PlayerBase.PLAYER_STATUS state = seatArray[seatId].getStatus();
        return state.isPlaying();
    }

    /**
     * Takes the final cards from the result. Mucked seats muck when the room allows it. The user's
     * seat gets the show-down toggle for the first win type. Other seats show their cards if still
     * in the hand with both known, or else show down when any card is above 0.
     */
    public void dealWin() {
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        winCount = winData.winnerSeatIds.length;
        Log.d(getClass().getSimpleName(), "winCount=" + winCount);
        controlLayer.onAutoActionCheckEnd();
        insuranceLayer.hideView();

        for (int i = 0; i < seatCount; i++) {
            if (mMuckFlag
                    && winData.muckStatus != null
                    && winData.muckStatus.length > i && winData.muckStatus[i] == 1)
                seatArray[i].muck();
            seatArray[i].onOneRoundEnd();
            if (i == playerSeatPosition) {
                seatArray[i].enableShowDown(false, winData.winTypes[0]);
                if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                }

                Log.d(getClass().getSimpleName(), "dealWin = enableShowDown");
            } else {
                if (isUserPlaying(i) && firstCards[i] != -1 && secondCards[i] != -1) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                    Log.d(getClass().getSimpleName(), "dealWin = showPoker");
                } else if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showDown(firstCards[i], secondCards[i]);
                    Log.d(getClass().getSimpleName(), "dealWin = showDown");
                }

            }
        }
        playerLayer.clearAllInAnimations();
        processPokerResult();


    }

    /**
     * Takes the winner's chips out of the tracked pot and out of the pot view.
     */
    public void startWinChipsMove(int winnerSeatId, int winnerNewChips) {
        int winnerInChips = winnerNewChips;
        int potInChips = allAnteChips - winnerInChips;
		setChipsTotalInDesk(potInChips);
		tableLayer.incTablePOT(0 - winnerInChips);
    }

	/**
	 * There is no cap when the max rate is 0. Otherwise the user is capped when table chips plus
	 * one minimum take-in exceed base * (max + 1). With base 200 and rates 1 to 4: 900 + 200 =
	 * 1100 > 1000 is capped, while 800 + 200 = 1000 is not.
	 */
	private boolean chipsReachMaxTakeIn() {
		if (maxTakeInRate == 0)
			return false;
		return playerChipsInRoom + minTakeInRate * takeInBase > takeInBase
				+ takeInBase * maxTakeInRate;
	}

	/**
	 * Outside chips must cover the minimum take-in plus its fee.
	 */
	private boolean hasEnoughChipsToTakeIn() {
		return myChips >= takeInBase * minTakeInRate + Data.getFee(takeInBase * minTakeInRate);
	}

	/**
	 * Clears hasEnterFlag so onResume re-enters after the store; the request code 100 equals
	 * REQUEST_GO_TO_STORE.
	 */
	private void gotoShop() {
		hasEnterFlag = false;
		gotoShop = true;
		Intent intent = new Intent(activity, StoreActivity.class);
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * Fails when credit cannot cover one minimum take-in; a seated user gets a toast, a spectator
	 * a dialog.
	 */
	protected boolean isCreditValueEnough() {
		if (remainCreditValue < takeInBase * minTakeInRate) {
			if (playerSeatPosition != -1)
				Toast.makeText(activity, R.string.take_in_credit_not_enough, Toast.LENGTH_LONG).show();
			else
				new AddDialog().startDialogOk(activity ,
						R.string.take_in_for_seat_credit_not_enough, R.string.yes);

			return false;
		}
		return true;
	}

	/**
	 * Opens the take-in dialog after four checks: no pending request, enough credit, enough chips,
	 * and below the cap. Rates come from Data's advanced or normal table.
	 */
	private void addTakeInChips() {
		if (System.currentTimeMillis() < lastTakeInExpireTime) {
			if (playerSeatPosition != -1
					&& seatArray[playerSeatPosition].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
				Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_SHORT).show();
			} else {
				notifyLayer.showAddChipsNotification(R.string.take_in_pending);
			}
			return;
		}
		if (!isCreditValueEnough()) {
			return;
		}
		if (!hasEnoughChipsToTakeIn()) {
			notifyChipsNotEnough();
			return;
		}

		int takeInLimitPerChips = 0;
		if (chipsReachMaxTakeIn()) {
			Log.e(getClass().getSimpleName(), "Error take in chips!");
			if (playerSeatPosition == -1)
				showAllAvailableSitDownButton();
			return;
		} else {
			takeInLimitPerChips = takeInBase;
			int takeInArray[] = (bAdvSettingEnabled ? Data.TAKE_IN_ADV_RATE
					: Data.TAKE_IN_RATE);
			int takeInStart = 0;
			int takeInEnd = 0;
			boolean isLimitByCreditValue = false;
			// Moves to the first rate at or above the minimum.
			while (takeInArray[takeInStart] < minTakeInRate) {
				takeInStart++;
			}
			// Advances while three things hold: the rate is within the maximum, the table total
			// stays within base * (max + 1), and cost plus fee fits the outside chips. It stops
			// early, with a flag, when a rate exceeds credit. Example: rates 1 to 4, base 200,
			// table 400, outside 1000, fee taken as 0. Rates 1, 2 and 3 pass, while 4 would make
			// the table 1200, so 1, 2 and 3 are offered.
			while (takeInEnd < takeInArray.length
					&& takeInArray[takeInEnd] <= maxTakeInRate
					&& (playerChipsInRoom + takeInBase * takeInArray[takeInEnd]) <= (takeInBase * (maxTakeInRate + 1))
					&& ((takeInArray[takeInEnd] * takeInBase + Data
					.getFee(takeInArray[takeInEnd] * takeInBase)) <= myChips)) {
				if (takeInArray[takeInEnd] * takeInLimitPerChips > remainCreditValue) {
					isLimitByCreditValue = true;
					break;
				}
				takeInEnd++;
			}
			if (takeInEnd <= takeInStart) {
				Log.e(getClass().getSimpleName(), "Error take in chips!");
				return;
			}
			int selectRate[] = Arrays.copyOfRange(takeInArray, takeInStart, takeInEnd);

			String valueLimitHint = null;
			// The hint names the largest amount offered, base times the last rate.
			if (isLimitByCreditValue) {
				int maxTakeInChips = takeInLimitPerChips * selectRate[selectRate.length - 1];
				valueLimitHint = activity.getString(R.string.take_in_credit_value_limit, maxTakeInChips);
			}
			// Rooms in a tribe need the club list. It is loaded once behind a wait dialog, then
			// the take-in is retried; if the list is still empty, a toast shows.
			if(tribeId > 0) {
				if(clubInfoBeanList == null || clubInfoBeanList.size() == 0) {
					if(loadTribeFlag){
						ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.toast_no_club_data));
						return;
					}
					loadTribeFlag = true;
					sDialog.startDialog();
					getClubListByUser(tribeId, new ClubCallback() {
						@Override
						public void success() {
							stopMyDialog(sDialog);
							addTakeInChips();
						}

						@Override
						public void fail() {
							stopMyDialog(sDialog);
							ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.network_canot_work));
						}
					});
					return;
				}
			}
			String blind = Function.getBlind(smallBlindAnte, bigBlindAnte);

			// An older dialog is closed and replaced. tempClubInfo is cleared until the dialog
			// confirms a club.
			if(addChipsDialog!=null){
				if(addChipsDialog.isShowing()){
					addChipsDialog.dismiss();
				}
				addChipsDialog = null;
			}
			tempClubInfo = null;
			addChipsDialog = new AddChipsDialog(activity, clubInfoBeanList, blind, myChips, takeInLimitPerChips, selectRate, valueLimitHint, clubInfo, callback);
			addChipsDialog.show();
		}
	}

	/**
	 * Stores the task, restarts the wait dialog and starts the lookup. mLocation is cleared so the
	 * next fix is accepted.
	 */
	private void requestLocation(int taskId) {
		mTaskId = taskId;
		if (sitDownDialog.isShowing())
			sitDownDialog.stopDialog();
		sitDownDialog.startDialog();
		mLocationClient.startLocation();
		mLocation = null;
	}

	/**
	 * A null fix shows a toast and the sit buttons. Coordinates are converted with PositionUtil
	 * and stored as strings; both reading "0.0" counts as no fix. Repeat callbacks are ignored
	 * once mLocation is set. The stored task then sits down or adds chips, with the club chosen in
	 * the dialog or else the default club.
	 */
	private void locationChanged(Location location) {
		sitDownDialog.stopDialog();
		if (location == null) {
			Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
			showAllAvailableSitDownButton();
			return;
		}
		int tribeId = 0;
		int flag = 0;
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (location != null && manager != null) {
			PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
			mLatitude = String.valueOf(gps.getWgLat());
			mLongitude = String.valueOf(gps.getWgLon());

			if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
				ToastUtil.showLongToast(activity,activity.getResources().getString(R.string.gps_not_open));
				showAllAvailableSitDownButton();
				return;
			}
			if (mLocation != null) {
				return;
			}
			mLocation = location;
			Log.d(getClass().getSimpleName(),
					"Network Location Changed : ("
							+ location.getLongitude() + "," + location.getLatitude() + ")");
			if (mTaskId == REQ_LOCATION_PERMISSION_SIT_DOWN) {
				roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
			} else if (mTaskId == REQ_LOCATION_PERMISSION_ADD_CHIPS) {
				if (tempClubInfo != null) {
					tribeId = tempClubInfo.getId();
					flag = tempClubInfo.getCreate();
				} else if (clubInfo != null) {
					tribeId = clubInfo.getId();
					flag = clubInfo.getCreate();
				}
				if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
					ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
					showAllAvailableSitDownButton();
					return;
				}
				roomReqAsync.addChips(playerSeatPosition, currentAddChips, false, mLongitude, mLatitude, tribeId, flag);
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
			showAllAvailableSitDownButton();
		}
	}

	/**
	 * Offers the store or cancel; cancel drops the pending sit seat. Any dismiss re-shows the sit
	 * buttons for a spectator, and back cannot close the dialog.
	 */
	private void notifyChipsNotEnough() {
		final AddDialog dialog = new AddDialog();
		dialog.startNormalDialog2(activity, R.string.take_in_not_enough_title,
				R.string.take_in_not_enough_info, R.string.go_to_shop,
				R.string.cancel);
		View.OnClickListener o = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.normalDialog.dismiss();
				if (v.getId() == dialog.lBtn.getId()) {
					gotoShop();
				} else {
					sitAfterAddChipsSeatIndex = -1;
				}
			}
		};
		dialog.normalDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (playerSeatPosition == -1) {
							showAllAvailableSitDownButton();
						}
					}
				});

		dialog.lBtn.setOnClickListener(o);
		dialog.rBtn.setOnClickListener(o);
		dialog.normalDialog.setCancelable(false);

	}

	/**
	 * Out-of-range seats are ignored. The user's seat also updates playerChipsInRoom so buy-in
	 * checks see it.
	 */
	private void setSeatChips(int idx, int chips) {
		if (idx < 0 || idx >= seatCount)
			return;

		if (seatPlayerInfos != null) {
			seatPlayerInfos.get(idx).chips = chips;
			if (idx == playerSeatPosition)
				playerChipsInRoom = chips;
			seatArray[idx].setChips(chips);
		}

	}

	/**
	 * Does nothing before a result exists. A seat still held by the result's player gets its new
	 * chips: chipsInNextGame for the user, playerLastChips for others. onGameEnd is told whether
	 * the user is watching.
	 */
	private void resetSeat(int idx) {
		if(winData.playerIds == null) return;
		if (idx >= seatArray.length || seatPlayerInfos == null
				|| idx >= winData.playerIds.length) {
			Log.e(getClass().getSimpleName(), "Error reset seat id:" + idx);
			return;
		}

		if (seatArray[idx].seated()
				&& winData.playerIds[idx] == seatPlayerInfos.get(idx).id) {
			if (idx == playerSeatPosition)
				setSeatChips(idx, winData.chipsInNextGame);
			else
				setSeatChips(idx, winData.playerLastChips[idx]);
		}

		seatArray[idx].setBanker(false);
		if (seatArray[idx].seated()) {
			seatArray[idx].onGameEnd(playerSeatPosition == -1 ? true : false);
		} else {
			seatArray[idx].showPoker(-1, -1);
		}
		playerLayer.clearWinAnimation(idx);

	}

	/**
	 * Stops the timers, shows the leave dialog and asks to leave. If no reply arrives within 10 s,
	 * the daemon timer posts MSG_CLOSE_GAME; a leave reply (action 3 or 4) cancels it.
	 */
	public void exitRoom() {
		if (menuLayer != null) {
			menuLayer.cancelGameTimer();
			menuLayer.cancelWaitingAddInTimer();
		}
		if(tableLayer != null) {
			tableLayer.cancelTrustResidueTimer();
		}

		if(sDialogOut != null)
			sDialogOut.startDialog();

		roomReqAsync.leaveRoom(playerSeatPosition);
		if (leaveTimer != null) {
			leaveTimer.cancel();
		}
		leaveTimer = new Timer(true);
		leaveTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_CLOSE_GAME);
			}
		},10*1000);
	}

	/**
	 * Leaves without a leave request and closes at once.
	 */
	public void trustExitRoom() {
		if (menuLayer != null) {
			menuLayer.cancelGameTimer();
			menuLayer.cancelWaitingAddInTimer();
		}
		if(tableLayer != null) {
			tableLayer.cancelTrustResidueTimer();
		}

		if(sDialogOut != null)
			sDialogOut.startDialog();

		handler.sendEmptyMessage(MSG_CLOSE_GAME);
	}

	/**
	 * Highlights the winning public cards when any index is 0 or more.
	 */
	public void displayWinnerCards(int winCount, int card1, int card2) {
		int n = 0;
		for(int i : winData.winCards) {
			if(i >= 0) n++;
		}
		if(n > 0) {
			tableLayer.hilightCards(winData.winCards);
		}
	}

	/**
	 * The result arrives as SeatActionData with action 2.
	 */
	public void standUp() {
		roomReqAsync.standUp(playerSeatPosition);
		pokerShownStatus = 0;
	}

	private void destroyMessageHandler() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (oneRoundHandler != null) {
			oneRoundHandler.removeCallbacksAndMessages(null);
		}
	}

	private void stopMyDialog(ShowMyProgressDialog dialog){
		if(dialog == null)
			return;
		if(dialog.isShowing()) {
			dialog.stopDialog();
		}
	}

	public void enableStandUp(boolean isEnable) {
		menuLayer.setEnableStandUp(isEnable);
	}

	/**
	 * Keep seat is enabled only for a seated user who is not in trust and not already keeping a
	 * seat. In shortest-time rooms it also needs the trust time to have run out and the room to
	 * have started.
	 */
	public void updateKeepSeatMenuStatus() {
		menuLayer.enableKeepSeat(playerSeatPosition != -1 && mTrustOption == 0 //普通房
				&& seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT //未托管
				//计时已结束
				&& (mIsOpenShortest <= 0 || tableLayer.getTrustResidueTime() == 0)
				//牌局已开始
				&& (mIsOpenShortest <= 0 || tableLayer.isRoomStarted())
				);
	}

	/**
	 * go back to before activity
	 */
	public void backToPrevActivity(){
		activity.finish();
		activity.overridePendingTransition(R.anim.in, R.anim.out);
	} //下次操作的人。

    /**
     * Room parameters from the intent; openStore copies them into Data.gameMap.
     */
    protected int roomID, roomPath, roomCarryBig, roomCarrySmall, roomFee, enterSmall;

    /**
     * Straddle choice from the dialog, sent on a background thread.
     */
    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback{

        /**
         * 发送买前注
         * @param option 是否买前注
         */
        @Override
        public void straddleConfirm(final int option) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.reqStraddleOption(roomID,  roomPath, option);
                }
            });
        }
    }

    /**
     * 打开商店页面
     */
    public void openStore(){
        // Finishes the table first, then stores the room parameters as strings (connection "0") in
        // Data.gameMap and opens the store.
        backToPrevActivity();
        Data.whoStart = 0;
        Data.whoStart = 1;
        Data.gameMap = new HashMap<>();
        Data.gameMap.put("roomID", ""+roomID);
        Data.gameMap.put("path", ""+roomPath);
        Data.gameMap.put("carryBig", ""+roomCarryBig);
        Data.gameMap.put("carrySmall", ""+roomCarrySmall);
        Data.gameMap.put("charge", ""+roomFee);
        Data.gameMap.put("enterSmall", ""+enterSmall);
        Data.gameMap.put("sittype", ""+sitType);
        Data.gameMap.put("connection", "0");
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * 点击声音按钮
     */
    private void dealSoundSwitch() {
        int sitdownflag = Data.sitdownflag;
        int checkVersionflag = Data.checkVersionflag;
        // Toggles between silent and step 7; with a 15-step maximum, 7 * average is about 0.47.
        if (soundVolume == 0) {
            //开启声音
            soundVolume = 7;
            menuLayer.switchSoundView(true);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
            Data.soundVolume = soundVolume;
        } else {
            //关闭声音
            soundVolume = 0;
            menuLayer.switchSoundView(false);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
            Data.soundVolume = soundVolume;
        }
        mySoundPool.setVolume(soundVolume * average);
    }

    /**
     * 停止所有位置的用户的倒计时动画
     */
    private void stopCountDownAnimation() {
        // Stops each seat's countdown and the user's control countdown.
        for (PlayerBase playerBase : seatArray) {
            playerBase.stopCountDown();
        }

        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation(int time) {
        startCountDownAnimation(time, 0);
    }

    /**
     * 在某个位置的用户做动作的时候开始某个位置的用户的倒计时动画
     */
    private void startCountDownAnimation(int time, int rectWidth) {
        // Acts only for a valid acting seat. On the user's turn, the countdown cover follows the
        // fold button when there is a bet to call or no free timed-out checks remain, and the call
        // button otherwise. Times are passed in seconds, and a paused room pauses the new
        // countdown.
        if(nextOperationSeatId >= 0 && nextOperationSeatId < seatArray.length) {
            if(nextOperationSeatId == playerSeatPosition) {
                if(mCallChips > 0 || allowTimeOutCheckCountUsed >= maxAllowTimeOutCheckCount) {
                    playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
                } else {
                    playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
                }
            }

            seatArray[nextOperationSeatId].countDown(time / 1000, rectWidth/1000);

            if(isRoomPaused)
            {
                playerLayer.pauseGame(true);
                seatArray[nextOperationSeatId].pauseGame(true);
            }
        }

    }

    /**
     * Only seats showing a sit button become free; seated players stay.
     */
    private void hideAllSitDownButton() {
        for (PlayerBase pb : seatArray) {
            if (pb.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                pb.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                pb.free();
            }
        }
    }

    /**
     * Each empty seat shows a sit button.
     */
    private void showAllAvailableSitDownButton() {
        for (PlayerBase pb : seatArray) {
            if (!pb.seated()) {
                pb.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                pb.waitForPlayer();
            }
        }
    }
    /**
     * One temporary group chat per room id; the menu gets it for the chat panel.
     */
    private void initGroupChat() {
        String id = String.valueOf(roomID);
        mChat = IMManager.getInstance().newTempGroupChat(id, new MessageListener());
        menuLayer.setChat((IMGroupChat) mChat);
    }

    /**
     * Detaches the seat animation listener, cancels recording and stops playback. It nulls the
     * queue so late messages are dropped, then closes the chat and deletes its local history and
     * inbox entry.
     */
    private void leaveGroupChat() {
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(null);
        }
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        if (pendingMessages != null) {
            pendingMessages.clear();
            pendingMessages = null;
        }
        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }
    /**
     * Player ids arrive as strings and are parsed as integers; a null or empty id returns null.
     */
    private PlayerBase getPlayerData(String id) {
        if (playerLayer == null || id == null || id.isEmpty()) {
            Log.e("MMTexasPoker", "getPlayerData");
            return null;
        }
        return playerLayer.getPlayerByPlayerId(Integer.valueOf(id));
    }

    /**
     * Cancels any earlier recording, then starts a new one and bumps the sequence. Without record
     * permission, it asks for it and returns false.
     */
    private boolean startRecordVoiceInternal() {
        stopRecordVoiceInternal(true);
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            voiceRecordSeq++;
            currentVoicePath = mChat.startVoiceRecord();
        } else {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Stops 500 ms later, unless a new recording has started meanwhile. A sent recording of zero
     * length shows a too-short toast, and a longer one is sent as a file. Cancelling discards it.
     */
    private void stopRecordVoiceInternal(final boolean cancel) {
        if (currentVoicePath == null || currentVoicePath.isEmpty()) {
            return;
        }
        if (cancel) {
            Log.d("MMTexasPoker","stopRecordVoiceInternal cancel");
        }
        final int recordSeq = voiceRecordSeq;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordSeq != voiceRecordSeq) {
                    return;
                }
                long duration = mChat.stopVoiceRecord();
                if (duration == 0 && !cancel &&
                        currentVoicePath != null && !currentVoicePath.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.im_voice_message_too_short,
                            Toast.LENGTH_SHORT).show();
                }
                if (duration > 0 && !cancel) {
                    File file = new File(currentVoicePath);
                    mChat.sendVoiceMessage(duration, currentVoicePath, file.getName(), null);
                }
                currentVoicePath = null;
            }
        }, 500);
    }

    /**
     * Returns 0 before the chat exists.
     */
    private int getMicStatusInternal() {
        if (mChat == null) {
            return 0;
        }
        return mChat.getMicStatus();
    }

    /**
     * Dropped while paused or after leaving the chat.
     */
    private void addPendingMessage(Message message) {
        if (message != null && pendingMessages != null && canPlayVoiceMessage) {
            pendingMessages.add(message);
        }
    }

    /**
     * Plays one message at a time: nothing while paused, while another plays, or when the queue is
     * empty. Takes the first voice message, leaving the rest queued, and holds it back if playback
     * permission is missing.
     */
    private void startPlayVoiceMessage() {
        if (isPauseVoice) {
            return;
        }
        if (currentVoiceMessage != null || pendingMessages == null || pendingMessages.isEmpty()){
            Log.d(getClass().getSimpleName(),"startPlayVoiceMessage : invalidata data");
            return;
        }
        Message voiceMessage = null;
        for (Message message : pendingMessages) {
            if (message.getContent() instanceof VoiceMessage) {
                pendingMessages.remove(message);
                voiceMessage = message;
                break;
            }
        }
        if (voiceMessage == null){
            Log.d(getClass().getSimpleName(),"startPlayVoiceMessage : voiceMessage is null");
            return;
        }
        if (!VoiceMessageOpenHandler.checkPermission(activity)) {
            permissionPendingVoice = voiceMessage;
            return;
        }

        VoicePlayer.getInstance().start(activity, String.valueOf(voiceMessage.getMessageId()), voiceMessage, voicePlayListener);
    }

    private void playPermissionPendingVoice() {
        if (permissionPendingVoice != null) {
            VoicePlayer.getInstance().start(activity, String.valueOf(permissionPendingVoice.getMessageId()),
                    permissionPendingVoice, voicePlayListener);

            permissionPendingVoice = null;
        }
    }

    /**
     * Resumes a paused player when possible; otherwise starts the next queued message.
     */
    private void restartVoiceMessage() {
        isPauseVoice = false;
        if (VoicePlayer.getInstance().restart()) {
            showVoiceDialog();
        } else {
            startPlayVoiceMessage();
        }
    }

    private void pauseVoiceMessage() {
        isPauseVoice = true;
        VoicePlayer.getInstance().pause();
        hideVoiceDialog();
    }

    /**
     * Clears pool playback, hides the speaker bubble and restores game sound.
     */
    private void stopPlayVoiceMessage() {
        VoicePoolManager.getInstance().clearPlay();
        if(currentVoiceMessage != null)
            hideVoiceDialog(currentVoiceMessage);
        currentVoiceMessage = null;

        if (mySoundPool != null) {
            mySoundPool.setVolumeMultiplier(1);
        }
    }

    /**
     * A seated sender gets the seat's voice animation. Others get a visitor bubble with their name
     * (or id) and duration, such as "name 5'".
     */
    public void showVoiceDialog() {
        if (currentVoiceMessage == null) {
            return;
        }
        String senderId = currentVoiceMessage.getSenderUserId();
        PlayerBase playerBase = getPlayerData(senderId);
        if(playerBase == null) {
            if(controlLayer != null) {
                String senderName = currentVoiceMessage.getContent().getUserInfo().getName();
                if(TextUtils.isEmpty(senderName))
                    senderName = senderId;
                senderName = senderName + " " + ((VoiceMessage)currentVoiceMessage.getContent()).getDuration() + "'";
                controlLayer.showVisitorVoiceDialog(senderName);
            }
        } else {
            playerBase.startPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog() {
        if(controlLayer != null) {
            controlLayer.hideVisitorVoiceDialog();
        }

        if (currentVoiceMessage == null) {
            return;
        }
        String userId = currentVoiceMessage.getSenderUserId();
        PlayerBase playerBase = getPlayerData(userId);
        if (playerBase != null) {
            playerBase.stopPlayVoiceMessage();
        }
    }

    /**
     * Same as hideVoiceDialog, but for a given message.
     */
    public void hideVoiceDialog(Message message) {
        LogUtil.d("IMChat", "--------------hideVoiceDialog---------------");
        if(controlLayer != null) {
            controlLayer.hideVisitorVoiceDialog();
        }
        if (message == null) {
            return;
        }
        String userId = message.getSenderUserId();
        PlayerBase playerBase = getPlayerData(userId);
        if (playerBase != null) {
            LogUtil.d("IMChat", "--------------hideVoiceDialog-------playerData ==" + playerBase.getPlayerID() + " --------");
            playerBase.stopPlayVoiceMessage();
        }
    }

    /**
     * Winners with winnerFlag 0 are animated at once; TakeBackChipsRunnable returns chips for flag
     * 1 entries. With one winner, five public cards and win type 1 to 4, the five used cards are
     * found among the seven and highlighted at 3 s, and the end moves from 3 s to 6 s. A seated
     * user not keeping a seat is asked about a take-in one second before the end, at 2 s or 5 s.
     * With fewer than five public cards, that user also gets the next-card button.
     */
    public void processPokerResult() {
        //游戏结束,处理胜利玩家
        int winnerCount = 0;
        for (int i = 0; i < winCount; i++) {
            if (winData.winnerFlag[i] == 0) {
                oneRoundHandler.postDelayed(new ProcessWinRunnable(i, winData), 0 );
                winnerCount++;
            }
        }
        oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);//收回筹码

        int roundEndDelay = 3 * 1000;
        if (winnerCount == 1 && tableLayer.getCardCount() == 5 && winData.winTypes[0] <= 4
                && winData.winTypes[0] > 0) {
            //5张公牌加赢家的2张底牌
            int[] pokers = new int[7];
            tableLayer.copyCardsTo(pokers);
            pokers[5] = winData.firstCards[winData.winnerSeatIds[0]];
            pokers[6] = winData.secondCards[winData.winnerSeatIds[0]];

            final int[] usedCards = new int[5];
            for (int i = 0; i < usedCards.length;i++) {
                // winCards holds indices into the 7-card array: 0 to 4 for the public cards, 5 and
                // 6 for the winner's hole cards.
                usedCards[i] = pokers[winData.winCards[i]];
            }

            final byte[] winCardsIndex = Arrays.copyOf(winData.winCards, winData.winCards.length);
            tableLayer.getCardCount();

            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (winData != null && winData.winnerSeatIds != null &&
                            winData.realWinChips != null && winData.winTypes != null) {
                        playerLayer.handleWin(winData.winnerSeatIds[0], winData.realWinChips[0],
                                winData.winTypes[0], usedCards, winCardsIndex,
                                tableLayer.getCardsLocation());

                    }
                }
            }, 3 * 1000);
            roundEndDelay = 6 * 1000;
        }
        //比本局结束展示时间早1秒询问是否带入
        if(playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            roundEndDelay -= 1000;
            oneRoundHandler.postDelayed(runnableAskUserTakeInIfNeed, roundEndDelay);
        }

        if (playerSeatPosition != -1 && tableLayer.getCardCount() < 5 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){
            showNextCardBtn();
        }
    }

    private void showNextCardBtn(){
        updateShowNextCardBtn();
        controlLayer.showNextCardButton();
    }

    /**
     * Hides the button at five cards but still updates it. The cost becomes -1 when outside chips
     * are short. Round by card count: 3 is Flop, 4 is River, otherwise PreFlop. Past preflop it
     * also refreshes the hand hint.
     */
    private void updateShowNextCardBtn(){
        int times = tableLayer.getCardCount();
        if(times >= 5){
            controlLayer.hideNextCardButton();
        }
        int cost = calcCostChipsToShowCard();
        if(myChips < cost) {
            cost = -1;
        }
        ShowNextCardBtnView.Round round = ShowNextCardBtnView.Round.PreFlop;
        if(times == 3) {
            round = ShowNextCardBtnView.Round.Flop;
        } else if(times == 4) {
            round = ShowNextCardBtnView.Round.River;
        }
        Log.d(this.getClass().getSimpleName(), "updateShowNextCardBtn:有多少张牌 " + times);

        if(times > 2 && firstCards!=null && secondCards != null
                && playerSeatPosition != -1 && firstCards.length > playerSeatPosition
                && secondCards.length > playerSeatPosition
                && firstCards[playerSeatPosition] != -1 && secondCards[playerSeatPosition] != -1){
            //公牌个数+自己的2张手牌
            int[] cards = new int[times + 2] ;
            tableLayer.copyCardsTo(cards);
            cards[times] = firstCards[playerSeatPosition];
            cards[times+1] = secondCards[playerSeatPosition];
            int cardsType = CheckCardType.checkCardsType(cards);
            updateCardTypeTip(true, cardsType);
            controlLayer.showPlayerPokerTypeHint();
        }
        controlLayer.updateNextCardButton(round,cost);
    }

    /**
     * Reuses one dialog, which cannot be cancelled by touch or back.
     */
    private void showStraddleDialog(int time, String multi, int showTime) {
        if (dialogStraddle == null)
            dialogStraddle = new DialogStraddle(activity, R.style.no_brackground_dialog, new OnStraddleCallback());

        dialogStraddle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialogStraddle.setCanceledOnTouchOutside(false);
        dialogStraddle.setCancelable(false);
        dialogStraddle.show();
        dialogStraddle.setStraddleShowType(time, multi, showTime);
    }

    private void hideStraddleDialog(int type) {
        if (dialogStraddle != null) {
            dialogStraddle.dismiss();
            dialogStraddle = null;
        }
    }

    /**
     * Seconds to HH:mm:ss, formatted in GMT so no offset is added: 3725 gives 01:02:05.
     */
    private String timeToMinute(int time) {
        if(trustTimeFormat == null) {
            trustTimeFormat = new SimpleDateFormat("HH:mm:ss");
            trustTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }

        return trustTimeFormat.format(time * 1000);
    }

    public void startSeatAnim(){
        playerLayer.startSeatGuideAnim();
    }

    /**
     * what 32 ends the wait dialog. flag 0 refreshes the user's head (cached or default) and
     * chips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(android.os.Message message) {
        switch (message.what) {
            case 32:
                sDialog.stopDialog();
                int flag = message.arg1;
                if (flag == 0) { // 可以设置自己的头像了
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avatar);
                    String picName = Data.getMydata().get("head_pic_name").toString();
                    if (picName.equals("-1")) { // 没有头像时用默认头像
                        Data.getMydata().put("pic", bitmap);
                    } else {
                        Bitmap headPic = HeadImgLoader
                                .getHeadFromDiskCache(picName);
                        if (headPic == null) {
                            Data.getMydata().put("pic", bitmap);
                        } else {
                            Data.getMydata().put("pic", headPic);
                        }
                    }

                    updateMyChips(Integer.valueOf(Data.getMydata().get("chips").toString()));
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics personStatistics) {
        playerLayer.upadtePersonnalData(personStatistics);
    }

    /**
     * A connect failure clears the flag and checks again in 5 s. A send failure on serverType 2,
     * or a read failure, reconnects unless a reconnect is already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo errorInfo) {
        if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i(getClass().getSimpleName(), "Connect to Server Failed!");
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_REQUEST_RECONNECT, 0, 0), 5000L);
        } else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {

            Log.i(getClass().getSimpleName(), "SendPackageFail,msg.arg1:" + errorInfo.serverType + "msg.arg2:" + errorInfo.offlineCheckCount);
            if (errorInfo.serverType == 2) {
                // 断开重连
                if (!reconnecting) reconnect();
            }
        } else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            // 接收数据时，会话中断
            if (!reconnecting) reconnect();
        }
    }

    /**
     * Status 1 closes the game connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo offlineInfo) {
        if (offlineInfo.status == 1) {
            closeGameServer();
        }
    }


    /**
     * The owner's menu follows the switch, and turning it off clears pending requests. The toast
     * shows at the top for the owner and centred for others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo info) {
        if (info.success == 0) {
            boolean isOpen = info.status == 1;
            isRoomTakeInControlEnabled = isOpen;
            if (isRoomOwnerFlag) {
                menuLayer.setEnableTakeInControl(isOpen);
                if (info.status != 1) {
                    menuLayer.clearAllAddInRequests();
                }
            }
            Toast toast = Toast.makeText(activity, info.status == 1 ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, Toast.LENGTH_LONG);
            toast.setGravity(isRoomOwnerFlag ? Gravity.TOP : Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo info) {
        if (info.success == 0) {
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                seatArray[playerSeatPosition].setShowDownStates(info.status);
            }
        }
    }

    /**
     * Moves the room out of BEFORE_READY and starts its timer at total minutes * 60; shortest-time
     * rooms also start the trust countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame roomStartGame) {
        if (roomStartGame.success == 0) {
            if (gameStatus == GameStatus.BEFORE_READY) gameStatus = GameStatus.READY;
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
            updateRoomRemainTime((int) mRoomRemainTime * 60);
            if (mIsOpenShortest > 0) {
                tableLayer.setTrustResidueTime(mIsOpenShortest * 60);
                if (playerSeatPosition != -1) {
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CountDownInfo info) {

        Log.d(getClass().getSimpleName(), "ready time is ====" + info.seconds);

        if (playerSeatPosition != -1) {
            enableStandUp(true);
        }
        if (menuLayer != null) menuLayer.updateLastCardInfo();
    }

    /**
     * The send thread is told the action was answered, whatever the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo sendActionInfo) {
        TcpSendThread.getInstance().sendActionSuccess();
        if (sendActionInfo.success == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e(getClass().getSimpleName(), "Send Action Failed!");
        }
    }

    /**
     * Action 1 with status 3: the seat is kept from the next hand. Action 2 answers the other-room
     * check: no room name means sit down, otherwise a dialog names the room. Action 3 starts a
     * seat's keep timer; for the user, the menu item and wait option hide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.KeepSeatInfo keepSeatInfo) {
        if (keepSeatInfo.action == 1) {
            if (keepSeatInfo.status == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (keepSeatInfo.action == 2) {
            if (TextUtils.isEmpty(keepSeatInfo.roomName)) {
                reqSitDown(mSitdownSeat, true);
            } else {
                AddDialog addDialog = new AddDialog();
                addDialog.startDialogOk(activity, activity.getString(R.string.keep_seat_fail_to_sit, keepSeatInfo.roomName), R.string.trust_shortest_btn_text);
            }
        } else if (keepSeatInfo.action == 3) {
            seatArray[keepSeatInfo.seatId].startKeepSeat(keepSeatInfo.remainSeconds);
            int userId = Data.getUserId();
            if (Data.getUserId() == 0) {
                userId = MySharedPreferences.getLoginUserId(activity);
                EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0,0));
            }
            if (keepSeatInfo.userId == userId) {
                menuLayer.enableKeepSeat(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * A leaving user stops recording. Before a hand, if one player is left, the countdown and
     * dealer clear. During a hand, the countdown stops if the leaver was acting or only one player
     * remains, and with one left no seat acts. Spectators see the freed seat open again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo playerLeaveInfo) {
        final byte seatId = playerLeaveInfo.seatId;
        int playerId = playerLeaveInfo.playerId;
        if (Data.getUserId() == playerId) {
            if (controlLayer != null) {
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }

        if (seatArray[seatId].seated()) {
            seatArray[seatId].standUp();
            pokerShownStatus = 0;
            seatArray[seatId].setAbleToAnteUp(false);

            if (gameStatus == GameStatus.COUNT_DOWN) {// 游戏之前
                int readyCount = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seatArray[i].seated()) {
                        readyCount++;
                    }
                }
                if (readyCount == 1) { // 桌上的玩家人数不足2人时
                    if (playerSeatPosition != -1) {
                        enableStandUp(true);
                    }
                    stopCountDownAnimation();
                    bankerIndex = -1;
                    for (int i = 0; i < seatCount; i++) {
                        seatArray[i].setBanker(false);
                    }
                }
            } else if (gameStatus == GameStatus.PLAYING) {

                int paintCount = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        paintCount++;
                    }
                }

                // 一轮游戏中人离开时去掉倒计时
                if (seatId == nextOperationSeatId) {
                    stopCountDownAnimation();
                }
                // 只剩一名玩家时，停止倒计时
                else if (paintCount == 1) {
                    stopCountDownAnimation();
                }
                if (paintCount == 1) {
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }
            if (playerSeatPosition == seatId) {// 自己的离开
                playerSeatPosition = -1;
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            if (playerSeatPosition == -1) {// 看人
                seatArray[seatId].waitForPlayer();
                startSeatAnim();
            }
            seatArray[seatId].setTrustBgLabel(false);
        }

        showVoiceDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData sitDownData) {
        // True before a hand (countdown or before ready); the non-short-circuit | gives the same
        // result on booleans.
        boolean playing = gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY;
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        // 对应位置玩家信息初始化
        seatPlayerInfos.set(sitDownData.seatId, new SeatPlayerInfo());

        if (playing) {
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfos.get(sitDownData.seatId).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfos.get(sitDownData.seatId).status = 8;
            seatArray[sitDownData.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(sitDownData.seatId).id = sitDownData.userId;
        seatPlayerInfos.get(sitDownData.seatId).nick = sitDownData.nick;
        setSeatChips(sitDownData.seatId, sitDownData.chips);

        seatPlayerInfos.get(sitDownData.seatId).photoName = sitDownData.headPic;
        seatPlayerInfos.get(sitDownData.seatId).antes = 0;
        seatPlayerInfos.get(sitDownData.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity, sitDownData.sex);
        if (!sitDownData.headPic.equals("-1")) {
            downloadHeadImage(sitDownData.seatId, sitDownData.userId, sitDownData.headPic);
        }
        seatArray[sitDownData.seatId].sitDown(sitDownData.userId, sitDownData.sex, sitDownData.nick, seatPlayerInfos.get(sitDownData.seatId).photoBmp, sitDownData.chips, 0, status);
        if (sitDownData.userId != 0 && sitDownData.userId == Data.getUserId()) {// 自己坐下时，将自己位置
            seatArray[sitDownData.seatId].SetAsMySeat();
        }

        showVoiceDialog();

        // 加码后入座
        if (sitDownData.seatId == sitAfterAddChipsSeatIndex) {
            // The seat the user meant to take after a take-in was taken, so the take-in dialog
            // closes with a notice.
            if (addChipsDialog != null && addChipsDialog != null && addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
                Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        }

        // 移除重复的座位信息
        for (PlayerBase item : seatArray) {
            // Removes the same user from any other seat.
            if (item.seated()) {
                if (item.getSeatID() != sitDownData.seatId) {
                    if (item.getPlayerID() == sitDownData.userId) {
                        Log.w(getClass().getSimpleName(), "player:" + sitDownData.userId + " already exists!");
                        item.standUp();
                        pokerShownStatus = 0;
                        break;
                    }
                }
            }
        }

        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
    }

    /**
     * Runs before each hand and sets seat states. Keep-seat seats stay, playable seats play, and
     * the user's waiting seat shows a wait flag (status 1 also toasts). Empty seats show sit
     * buttons only to spectators. The table is cleared after that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore startGameBefore) {
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);
        allAnteChips = 0;

        for (int i = 0; i < seatCount; i++) {

            seatArray[i].setAnt(0);
            if (seatArray[i].seated()) {

                PlayerBase.PLAYER_STATUS tempStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                tempStatus = seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT : tempStatus;

                if (startGameBefore.canPlayArray[i] == 1) {
                    tempStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                    seatArray[i].setWaitFlag(false);
                } else {
                    if (startGameBefore.seatStatusArray[i] >= 1 && playerSeatPosition == i) {
                        seatArray[i].setWaitFlag(true);
                        if (startGameBefore.seatStatusArray[i] == 1) {
                            Toast.makeText(activity, R.string.wait_message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                seatArray[i].setStatus(tempStatus);
                seatArray[i].setAbleToAnteUp(true);
            } else {
                seatArray[i].setStatus(playerSeatPosition == -1 ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                seatArray[i].setAbleToAnteUp(false);
            }
        }
        clearLayerData();

        if (startGameBefore.dealerIndex != -1) {// 设置庄
            seatArray[startGameBefore.dealerIndex].setBanker(true);
        }
        // Takes the group bet from each playable seat, then collects it after 1 s into one pool:
        // 10 each from 4 seats gives [40].
        if (groupBet != 0) {// 不闷下注
            int curTableGroupBet = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (seatArray[i].seated()) {
                    if (startGameBefore.canPlayArray[i] != 0) { // 能玩
                        curTableGroupBet += groupBet;
                        forcePlayerAnte(seatArray[i].getSeatID(), groupBet);
                    }
                }
            }
            final int finalTotalChips = curTableGroupBet;
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealCollectChips(new int[]{finalTotalChips});
                }
            }, 1000);
        }

        // isDouble is 1 when the cost is twice the big blind (40 with 20). The shown cost is
        // capped at the user's table chips.
        if (startGameBefore.isStraddle == 1) {//如果是逃盲,直接弹出对话框
            int isDouble = (startGameBefore.straddleCost / bigBlindAnte == 2) ? 1 : 0;

            int dialogCost = startGameBefore.straddleCost;
            if (playerSeatPosition != -1) {
                int playerChips = startGameBefore.playerChipsInDesk[playerSeatPosition];
                if (playerChips != -1 && playerChips < startGameBefore.straddleCost) {
                    dialogCost = playerChips;
                }
            }

            if (startGameBefore.isCurStraddle == 1) {
                //自己选择了逃盲
                showStraddleDialog(1, activity.getString(R.string.straddle_tips_text3, dialogCost), isDouble);
            } else {
                //自己没选择逃盲
                showStraddleDialog(0, "", isDouble);
            }
        }
    }

    /**
     * Hand start: stores blinds, cards, rates, credit and play arrays, then sets each seat's chips
     * before the forced bets are animated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartInfoData data) {
        LogUtil.d("onMessage", "StartInfoData");
        Log.i(getClass().getSimpleName(), "round start"
                + ", chips:" + Arrays.toString(data.playerChipsInDesk)
                + " mySeat:" + playerSeatPosition
                + " firstCards:" + Arrays.toString(data.playerFirstCards)
                + " secondCards:" + Arrays.toString(data.playerSecondCards)
                + " credit:" + data.remainCreditValue
        );
        controlLayer.hidePlayerPokerTypeHint();

        gameStatus = GameStatus.PLAYING;

        smallblindIndex = data.smallBlindIndex;
        bigblindIndex = data.bigBlindIndex;
        bankerIndex = data.dealerIndex;

        firstCards = data.playerFirstCards;
        secondCards = data.playerSecondCards;

        updateMyChips(data.playerChipsOutRoom);
        Data.getMydata().put("chips", myChips);

        nextGameMinTakeInRate = minTakeInRate = data.minTakeInRate;
        nextGameMaxTakeInRate = maxTakeInRate = data.maxTakeInRate;
        tableLayer.updateChipsPools(null, false);

        enableStandUp = true;
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(enableStandUp);

        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCanPlayArray = data.canPlayArray;

        mSeatStatusArray = data.seatStatusArray;

        remainCreditValue = data.remainCreditValue;
        mCallChips = data.callChips;

        int rate = data.isCurStraddle;
        hideStraddleDialog(data.isCurStraddle);

        String s = "";

        // Each seat's chips are raised by its forced bet (big blind, small blind, post or
        // straddle), so forcePlayerAnte, run after the delay, takes it off again. A big blind of
        // 20 with 180 reported is set to 200 and then drops back to 180. A small blind who must
        // post adds the big blind instead.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onGameStart();
            //无效座位清空
            if (data.playerChipsInDesk[i] != -1) {
                s += (seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID()) + ";";
                int chips = 0;//开始时的筹码，包括了盲注以及straddle
                if (i == smallblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                    if (data.isNeedPost[i] == 1) {
                        chips = data.playerChipsInDesk[i] + bigBlindAnte;
                    } else {
                        chips = data.playerChipsInDesk[i] + smallBlindAnte;
                    }
                } else if (i == bigblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                    chips = data.playerChipsInDesk[i] + bigBlindAnte;
                } else if (data.isNeedPost[i] == 1) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    chips = data.playerChipsInDesk[i] + bigBlindAnte;
                } else {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    if (data.straddlePop[i] > 0)
                        chips = data.playerChipsInDesk[i] + data.straddlePop[i];
                    else
                        chips = data.playerChipsInDesk[i];
                }

                setSeatChips(i, chips);

                if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].setStatus(seatArray[i].seated() ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING : (playerSeatPosition == -1) ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
                }

                seatArray[i].clearInsuranceStatus();

                if (data.straddlePop[i] > 0) {
                    seatArray[i].setStraddleMsgTip();
                }

            } else {
                // Seats not in this hand: a seated one that cannot play waits for the next hand;
                // others stand up unless keeping their seat.
                if (seatArray[i].seated()) {
                    Log.e(getClass().getSimpleName(), "dealStart: Seat:" + i + " chips -1!!!");
                }

                //本轮无法继续游戏
                if (mCanPlayArray[i] == 0 && seatArray[i].seated() && (seatArray[i]
                        .getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT)) {
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                    if (mSeatStatusArray[i] == 0) {
                        seatArray[i].setWaitFlag(false);
                    }
                } else {
                    if (seatArray[i].seated() && (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS
                            .PLAYER_STATUS_KEEP_SEAT)) {
                    } else {
                        seatArray[i].standUp();
                        pokerShownStatus = 0;
                    }
                }

            }
        }

        Log.i(getClass().getSimpleName(), "seatMap:" + s);

        // Blinds wait 2 s when a group bet is being collected at 1 s.
        int delay = 0;
        if (groupBet != 0) {
            delay = 2000;
        }

        final byte[] isNeedPost = data.isNeedPost;
        final int[] straddlePops = data.straddlePop;

        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posts come first (a posting small blind counts as the small blind), then
                // straddles, then the small blind if not yet posted, then the big blind.
                boolean hasSmallBlindPost = false;
                for (int i = 0; i < seatCount; i++) {
                    if (isNeedPost[i] == 1) {
                        if (mCanPlayArray[i] == 1) {
                            if (i == smallblindIndex) {
                                forcePlayerAnte(smallblindIndex, bigBlindAnte);
                                hasSmallBlindPost = true;
                            } else {
                                forcePlayerAnte(i, bigBlindAnte);
                            }
                            if (playerSeatPosition == i) {
                                Toast.makeText(activity, R.string
                                        .post_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    if (straddlePops[i] > 0) {
                        forcePlayerAnte(i, straddlePops[i]);
                    }
                }

                if (!hasSmallBlindPost) {
                    forcePlayerAnte(smallblindIndex, smallBlindAnte);
                }
                forcePlayerAnte(bigblindIndex, bigBlindAnte);

                mySoundPool.play(MySoundPool.Sound.Ante);
            }
        }, delay);

        // Cards go out starting left of the dealer: dealer 8 with 9 seats gives 0, 1, … 8, all
        // with the same delay. The action step follows 800 ms later.
        for (int i = 0; i < seatCount; i++) {
            int pos = (bankerIndex + i + 1) % seatCount;
            if (data.playerChipsInDesk[pos] != -1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_FIRST_CARDS,
                        pos, 0), delay);
            }
        }

        delay += 800;
        oneRoundHandler.sendEmptyMessageDelayed(MSG_REFRESH_MAIN_CARDS, delay);

        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }

        setNextOperationSeatId(data.nextOperatorSeatId);
        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 1) {
            //隐藏状态
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleSwitchRequest info) {
        LogUtil.d("onMessage", "StraddleSwitchRequest");
        if (info.succeed == 0) {
            tableLayer.updateStraddleState((info.straddle == 1));
            // The flag, the table and the toast all follow info.straddle.
            mStraddleFlag = info.straddle == 1;
            Toast toast = Toast.makeText(
                    activity,
                    (info.straddle == 1) ? (isRoomOwnerFlag ? R.string
                            .room_owner_straddle_switch_on : R.string
                            .room_normal_straddle_switch_on)
                            : (isRoomOwnerFlag ? R.string
                            .room_owner_straddle_switch_off : R.string.room_normal_straddle_switch_off),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    /**
     * Each success flips the local flag; the toast follows info.muck.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MuckSwitchRequest info) {
        LogUtil.d("onMessage", "MuckSwitchRequest");
        if (info.succeed == 0) {
            mMuckFlag = !mMuckFlag;
            Toast toast = Toast.makeText(
                    activity,
                    info.muck == 1 ? (isRoomOwnerFlag ? R.string
                            .room_owner_muck_switch_on : R.string.room_normal_muck_switch_on)
                            : (isRoomOwnerFlag ? R.string
                            .room_owner_muck_switch_off : R.string
                            .room_normal_muck_switch_off),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    /**
     * The reported action is drawn only if its seat is still occupied. Then the turn moves and the
     * countdown restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData info) {
        mMinRaise = info.minRaise;
        mCanRaise = info.canRaise;
        mCallChips = info.callChip;
        mNextActionId = info.nextOperatorSeatId;

        Log.d(getClass().getSimpleName(), "onMessage:nextOperatorSeatId " + //
                mNextActionId + "-- player:" + info.playerId + "--seat:" + //
                playerSeatPosition + "--trust:" + Arrays.toString(mTrusts));
        //如果该玩家已经离开游戏，就不显示动作了
        if (seatArray[info.seatId].seated()) {
            onUserAction(info.action, info.seatId, info.antes, nextOperationSeatId);
        }
        setNextOperationSeatId(info.nextOperatorSeatId);

        // 停止上次动画，开始下次动画
        stopCountDownAnimation();
        startCountDownAnimation(operationTime);

        selectedOperationStatus();

    }

    /**
     * True when trusted seats equal seated seats minus one: 3 trusted of 4 gives 3 - 4 + 1 = 0.
     */
    private boolean getHaveTrust() {
        int count = 0;
        if (mTrusts != null) {
            for (int trust : mTrusts) {
                if (trust == 1) {
                    count = count + 1;
                }
            }
        }
        for (PlayerBase aSeatArray : seatArray) {
            if (aSeatArray.seated()) {
                count = count - 1;
            }
        }

        return count + 1 == 0;
    }

    /**
     * Deals the cards, clears insurance marks and the wait flags for status 0, and names the
     * buyers of a paid card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SystemCardsData info) {

        dealAnteCollectChips(info);

        if (mSeatStatusArray == null) {
            return;
        }
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].clearInsuranceStatus();
            if (mSeatStatusArray[i] == 0) {
                seatArray[i].setWaitFlag(false);
            }
        }

        if (info.userCostMoney != null) {
            showUserBuyNextCardNotification(info.userCostMoney);
        }
    }

    /**
     * Remaining seconds are recomputed from the end time plus the added minutes: 600 s left plus
     * 30 minutes gives 2400 s.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomDelayTimeInfo info) {

        if (info.success == 0) {
            notifyLayer.showGenericNotification(
                    activity.getString(R.string.game_notification_time_extend,
                            info.addTimeMinutes), 2000);

            if (info.remainJewels >= 0) {
                Data.getMydata().put("idou", info.remainJewels);
            }

            mRoomRemainTime += info.addTimeMinutes;
            // 处理显示
            updateRoomRemainTime((int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000
                    + info.addTimeMinutes * 60));
        }
    }

    /**
     * 4 public cards pick the flop text, 5 the turn text, and any other count preflop.
     */
    private void showUserBuyNextCardNotification(String strUserNames) {
        int resId;
        if (tableLayer.getCardCount() == 4) {
            resId = R.string.game_view_next_card_notification_flop;
        } else if (tableLayer.getCardCount() == 5) {
            resId = R.string.game_view_next_card_notification_turn;
        } else {
            resId = R.string.game_view_next_card_notification_preflop;
        }
        tableLayer.showViewNextCardNotification(activity.getString(resId, strUserNames));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo info) {
        clearLayerData();
    }

    /**
     * 0 updates chips and the button; 1 does nothing; 2 shows the expired notice; 3 reports too
     * few chips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PayNextPublicCardInfo info) {
        if (info.success == 0) {
            updateMyChips(info.chipsOutRoom);
            updateShowNextCardBtn();
        } else if (info.success == 1) {
        } else if (info.success == 2) {
            tableLayer.showViewNextCardNotification(activity.getString(R.string.game_view_next_card_notification_expired));
        } else if (info.success == 3) {
            Toast.makeText(activity, R.string.not_enough_chips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reveals the listed seats' cards pairwise by index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerCardsData info) {
        for (int k = 0; k < info.playerSeatIds.length; k++) {
            seatArray[info.playerSeatIds[k]].showPoker(
                    info.firstCards[k],
                    info.secondCards[k]);

            Log.d(getClass().getSimpleName(), info.playerSeatIds[k]
                    + "PlayerCardsData = firstCards" + info.firstCards[k]
                    + "  secondCards" + info.secondCards[k]);
        }

        playerLayer.clearAllInAnimations();
    }

    /**
     * AOF games refresh the hint first. The result is stored, no seat acts, the phase becomes WIN,
     * and the user's next-hand chips count as table chips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.GameWinData data) {

        Log.i(getClass().getSimpleName(), "win message");
        if (activity instanceof AofGameActivity) {
            updateCardTypeTip(true);
        }

        winData = data;

        stopCountDownAnimation();
        setNextOperationSeatId(-1);
        selectedOperationStatus();

        gameStatus = GameStatus.WIN;

        playerChipsInRoom = winData.chipsInNextGame;

        controlLayer.resetAutoActionUi();

        dealWin();
    }

    // 保险数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceBuyBeginData data) {

        if (data.triggerCount <= 1) {
            notifyLayer.showInsuranceMode(new ShowInsuranceRunnable(data));
        } else {
            new ShowInsuranceRunnable(data).run();
        }

        enableStandUp = false;
        menuLayer.enableStandUp(false);

        if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus().isPlaying() &&
                seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD) {
            menuLayer.enableLeaveRoom(false);
        }
    }

    /**
     * Status 0 and 2 record the cost; status 2 also tells the user the insurance was forced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceBuyData data) {
        PlayerBase player = playerLayer.getPlayerByPlayerId(data.playerId);
        if (player == null) {
            return;
        }

        if (data.status == 0) {
            player.buyInsurance(data.insuranceCost);
        } else if (data.status == 2) {
            player.buyInsurance(data.insuranceCost);
            if (data.playerId == Data.getUserId()) {
                notifyLayer.showForceInsuranceNotification(data.insuranceCost);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceTriggerError data) {
        notifyLayer.showInsuranceTriggerFailNotification();
    }

    // 带入倒计时的到期时间，0表示没有倒计时
    protected long lastTakeInExpireTime = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData data) {
        dealCollectChips(data.pools);
        Log.i(getClass().getSimpleName(), "new chips pool:" + Arrays.toString(data.pools));
    }

    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }

    /**
     * The expiry is now plus the given seconds, e.g. 60 s left of the 180-second window. When the
     * menu countdown ends, the owner-not-responding notice shows and spectators see sit buttons.
     */
    private void showAddInCountDown(int second_remain) {
        lastTakeInExpireTime = System.currentTimeMillis() + second_remain * 1000;
        menuLayer.startAddInCountDown(second_remain, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d(getClass().getSimpleName(), "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                lastTakeInExpireTime = 0;
                // 倒计时结束且玩家不在座位上时，显示所有可以坐下的空座位
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    /**
     * Requests the user's kept seat back with a new location.
     */
    private void backToSeatIfPossible() {
        for (PlayerBase player : seatArray) {
            if (player.getPlayerID() == Data.getUserId() &&
                    player.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                // 尝试恢复座位
                reqSitDownInner(player.getSeatID(), true);
            }
        }
    }

    /**
     * 0 means accepted: chips update and, for the user, a pending sit, the return to a kept seat
     * and the credit follow. 2 waits for the owner. 3 stores table chips and sits with a new
     * location. Other codes show their reason (7 credit, 8 settling, 5 owner away, 6 IP, 9
     * dismissed, 10 GPS, 11 tribe credit, others rejected) and reset the pending seat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddChipsData addChipsData) {
        if (addChipsData.success == 0) {
            if (Data.getUserId() == addChipsData.playerId) {
                updateMyChips(addChipsData.chipsOutRoom);
                playerChipsInRoom = addChipsData.chips;
            }
            setSeatChips(addChipsData.seatId, addChipsData.chips);
            if (Data.getUserId() == addChipsData.playerId || addChipsData.success == 1) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ? R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                if (sitAfterAddChipsSeatIndex != -1) {
                    // Sits with the coordinates already used for the take-in.
                    reqSitDown(sitAfterAddChipsSeatIndex, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();
                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }
                remainCreditValue = addChipsData.remainCreditValue;
                Log.i(getClass().getSimpleName(), "chips:" + remainCreditValue);
            }
        } else if (addChipsData.success == 2) {// waiting for the owner to approve the take-in
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(), playerSeatPosition != -1 ? true : false);
            showAddInCountDown(addChipsData.waitingRemainSecs);
            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }
        } else if (addChipsData.success == 3) {

            mBackToSeatWhenTakeIn = false;

            playerChipsInRoom = addChipsData.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true);
                sitAfterAddChipsSeatIndex = -1;
            }

            cancelAddInCountDown();

        } else {
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();
            if (addChipsData.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (addChipsData.success == 8) {
                new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
            } else if (addChipsData.success != 3) {
                if (addChipsData.success == 5) {
                    Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
                } else if (addChipsData.success == 6) {
                    ipTipsDialog();
                } else if (addChipsData.success == 9) {
                    Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
                } else if (addChipsData.success != 0) {
                    if (addChipsData.success == 10) { //gps limit
                        Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
                    } else if (addChipsData.success == 11) {
                        new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough, R.string.trust_shortest_btn_text);
                    } else if (addChipsData.success != 6 && addChipsData.success != 5) {
                        notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ? R.string.room_sit_down_take_in_reject : R.string.room_take_in_rejected);
                    }
                } else {
                    Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
                }
            }
            sitAfterAddChipsSeatIndex = -1;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    /**
     * Success 0 opens the end screen (game_type 2 for AOF). The table leaves either way, without a
     * leave request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomEndInfo finishData) {
        shouldLeaveGroupChat = true;
        if (finishData.success == 0) {//解散房间
            Data.setRoomFinishDataMap(finishData);
            Intent oReIntent = new Intent(activity, GameEndActivity.class);
            oReIntent.putExtra("game_type", activity instanceof AofGameActivity ? 2 : 0);
            activity.startActivity(oReIntent);
        }
        trustExitRoom();
    }

    /**
     * Next-game rates apply now unless a hand is running; StartInfoData copies the server's rates
     * at the next hand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData takeInRangeData) {
        if (takeInRangeData.success == 0) {
            nextGameMinTakeInRate = takeInRangeData.minTakeInRate;
            nextGameMaxTakeInRate = takeInRangeData.maxTakeInRate;
            if (gameStatus != GameStatus.PLAYING) {
                minTakeInRate = nextGameMinTakeInRate;
                maxTakeInRate = nextGameMaxTakeInRate;
            }
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_take_in_rate_changed, nextGameMinTakeInRate, nextGameMaxTakeInRate), 2000);
        }
    }

    /**
     * @param sReData sit down or stand up
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SeatActionData sReData) {
        if (sReData.success == 0) {
            Log.d("sitdown", sReData.action + "");
            if (sReData.action == 1) {//坐下
                // Commits the club chosen in the take-in dialog.
                if (tempClubInfo != null) {
                    clubInfo = tempClubInfo;
                }
                mIsFirstSit = false;
                hideVoiceDialog();
                if (controlLayer != null) {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
                playerSeatPosition = sReData.seatId;
                allowTimeOutCheckCountUsed = 0;
                enableStandUp(true);


                PlayerBase.PLAYER_STATUS playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                // Sitting before a hand starts plays at once; otherwise the seat waits for the
                // next hand.
                if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                    playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                }
                Bitmap playerBitmap = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                seatArray[playerSeatPosition].sitDown(Data.getUserId(),
                        Byte.parseByte(Data.getMydata().get("sex").toString()), Data.getMydata().get("nick").toString(), playerBitmap,
                        sReData.chipsInDesk, 0, playerStatus);

                downloadHeadImage(sReData.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].SetAsMySeat();
                hideAllSitDownButton();
                updateMyChips(sReData.chipsRemain);

                // player sits down, show table ui

                /**
                 这里要刷新坐下者的坐下状态
                 */
                seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                setSeatChips(playerSeatPosition, sReData.chipsInDesk);
                seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                seatPlayerInfos.get(playerSeatPosition).photoBmp = playerBitmap;
                if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                    seatPlayerInfos.get(playerSeatPosition).status = 1;
                } else {
                    seatPlayerInfos.get(playerSeatPosition).status = 8;
                }

                seatPlayerInfos.get(playerSeatPosition).antes = 0;

                Log.d(getClass().getSimpleName(), "gameStatus=" + gameStatus);
                enableStandUp(true);

                updateKeepSeatMenuStatus();
                //坐下之后立即取消等待续命倒计时.
                cancelAddInCountDown();
                seatArray[playerSeatPosition].setShowDownStates(0);
                if (sReData.isNeedTip == 1) {
                    controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    Toast.makeText(activity, R.string.menu_wait_toast_text, Toast.LENGTH_LONG).show();
                }

            } else if (sReData.action == 2) {//站起
                if (controlLayer != null) {
                    controlLayer.hideVoiceRecordProgress();
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                    controlLayer.onAutoActionCheckEnd();
                    controlLayer.hideNextCardButton();
                }
                if (insuranceLayer != null) {
                    insuranceLayer.hideView();
                }
                // Trust UI is cleared only after the room has started.
                if (gameStatus != GameStatus.BEFORE_READY) {
                    tableLayer.setTrustOptionVisible(false);
                    seatArray[playerSeatPosition].setTrustBgLabel(false);
                    tableLayer.cancelTrustResidueTimer();
                }
                updateCardTypeTip(false, 0);
                stopRecordVoiceInternal(true);
                // player stands up, show waiting for new game ui

                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);

                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUp();
                    pokerShownStatus = 0;
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                }
                playerSeatPosition = -1;
                updateMyChips(sReData.chipsRemain);
                showAllAvailableSitDownButton();
                selectedOperationStatus();
                // If one player remains before or during a hand, the dealer and countdown clear.
                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int playerNum = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            playerNum++;
                        }
                    }
                    if (playerNum == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBanker(false);
                        }
                        stopCountDownAnimation();
                    }
                }
                enableStandUp(false);
                showVoiceDialog();

                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

                // A trusted user who stands up turns trust off.
                if ((mTrustOption == 1) && (mTrustAction == 1)) {
                    setReqTrustOption(0, 1);
                }

            } else if (sReData.action == 3 || sReData.action == 4) {
                // 退出房间
                if (leaveTimer != null) {
                    // The reply arrived, so the 10-second close fallback is cancelled.
                    leaveTimer.cancel();
                }

                stopMyDialog(sDialogOut);

                updateMyChips(sReData.chipsRemain);

                closeGameServer();
                if (sReData.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                backToPrevActivity();
            }
        } else if (sReData.success == 1) {
            if (sReData.action == 1) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (sReData.action == 2) {
            }
        } else if (sReData.success == 2) {
            ipTipsDialog();
        } else if (sReData.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (sReData.success == 4) {
            new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        } else if (sReData.success == 5) {
            new AddDialog().startDialogOk(activity, R.string.cannot_stand_up_because_playing, R.string.game_raise_confirm);
        } else if (sReData.success == 6) {
            new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        } else if (sReData.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.ReqWaitOrPost reqWaitOrPost) {
    }

    /**
     * Status 0 applies the result. Except for options 4 and 5, the first-sit flag and trust time
     * update, mTrustOption resets, and a keep-seat menu refresh is scheduled 2 s after the trust
     * time ends (300 s gives 302000 ms). Options 0 and 3 turn trust off (3 also ends its timer), 1
     * turns it on, 2 reports state, and 4 checks trust elsewhere before sitting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.ReqTrustOption reqTrustResult) {

        if (reqTrustResult.status == 0) {
            mTrusts = reqTrustResult.trustStatus;
            if (reqTrustResult.option != 5 && reqTrustResult.option != 4) {
                mIsFirstSit = reqTrustResult.firstSit == 0 ? false : true;
                tableLayer.setTrustResidueTime(reqTrustResult.trustTime);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(getClass().getSimpleName(), "runnable for enable keep seat.");
                        updateKeepSeatMenuStatus();
                    }
                }, reqTrustResult.trustTime * 1000 + 2000);

                mTrustOption = 0;
            }
            if (reqTrustResult.option == 0 || reqTrustResult.option == 3) {
                tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] != 1 && !mIsClickPosting) {
                    controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                }
                if (reqTrustResult.option == 3) {
                    tableLayer.cancelTrustResidueTimer();
                    tableLayer.setTrustResidueTime(0);
                }
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setTrustBgLabel(false);
                }
            } else if (reqTrustResult.option == 1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                controlLayer.showActionLayer(false);
                controlLayer.updateHideUI();
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

                // Trust was turned on in order to leave, so the room is left now.
                if (mTrustReqType == 1) {
                    mTrustReqType = 0;
                    playerSeatPosition = -1;
                    trustExitRoom();
                }
                mTrustOption = 1;
            } else if (reqTrustResult.option == 2) {
                if (playerSeatPosition != -1) {
                    if ((reqTrustResult.trustStatus[playerSeatPosition]) == 1 && gameStatus != GameStatus.BEFORE_READY) {
                        tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                        controlLayer.showActionLayer(false);
                        controlLayer.updateHideUI();
                        if (playerSeatPosition == nextOperationSeatId) {
                            controlLayer.getCountDownView().stopCountDown();
                        }
                        controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                        mTrustOption = 1;
                    } else {
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }
            } else if (reqTrustResult.option == 4) {
                mIsTrusted = reqTrustResult.isTrusted;
                if (mIsTrusted == 1) {
                    startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_shortest_time_text), activity.getString(R.string.trust_shortest_error_tip, reqTrustResult.roomId));
                } else {
                    reqSitDownEx(mSitdownSeat);
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                }
            }
            // Per-seat trust labels; skipped for option 4.
            if (reqTrustResult.option != 4) {
                mTrustArray = reqTrustResult.trustStatus;
                for (int i = 0; i < seatCount; i++) {
                    if ((reqTrustResult.trustStatus[i]) == 1) {
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }
                updateKeepSeatMenuStatus();
            }
        } else {
            Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 0 shows the notice, 1 a failure, 2 a message with the club name before leaving, and 3 the
     * room expiry notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.ReqDismissMessage dismissMessage) {
        if (dismissMessage.status == 0) {
            dismissTableDialog();
        } else if (dismissMessage.status == 1) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (dismissMessage.status == 2) {
            String dismissTextString = activity.getString(R.string.dismiss_no_limit_text, dismissMessage.clubName);
            Toast.makeText(activity, dismissTextString, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if (dismissMessage.status == 3) {
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }

    private void pausePlayers(boolean start) {
        PlayerBase[] players = seatArray;

        for (PlayerBase playerBase : players) {
            playerBase.pauseGame(start);
        }

    }

    /**
     * Enabled in PLAYING or WIN for a seated user not in trust.
     */
    public void updateTrustMenuStatus() {
        int gameState = gameStatus.getCode();
        if (gameState > 0 && playerSeatPosition != -1) {
            menuLayer.enableTusteeship((mTrustOption != 1));
        } else {
            menuLayer.enableTusteeship(false);
        }
    }

    /**
     * Queued so it runs after earlier queued work, including a reconnect's close and re-enter.
     */
    private void closeGameServer() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        };

        ThreadUtil.asyncQueued(r);

    }

    /**
     * Fixed cost, compared with outside chips by updateShowNextCardBtn.
     */
    private int calcCostChipsToShowCard() {
        return 30;
    }

    private void initLocation() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.StraddleRequest straddleRequest) {

    }

    /**
     * 坐下动画播放时候的回调，加载完全时候的回调
     */
    private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener {

        /**
         * The speaker bubble hides during the animation and returns after it. Then wait flags, the
         * user's show-down state and trust labels are restored.
         */
        @Override
        public void onSeatAnimationStart() {
            hideVoiceDialog();
        }

        @Override
        public void onSeatAnimationEnd() {
            showVoiceDialog();
            for (int i = 0; i < seatCount; ++i) {
                if (seatArray[i].seated()) {
                    if (mSeatStatusArray[i] == 1) {
                        seatArray[i].setWaitFlag(true);
                    }
                }
                if (playerSeatPosition == i) {
                    seatArray[i].setShowDownStates(pokerShownStatus);

                }
                if (mTrustArray != null && mTrustArray.length > 0) {
                    if (mTrustArray[i] == 1) {
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }

            }
        }
    }

    /**
     * Skipped if another player now sits at the winner's seat. In winCards, 5 sets userFullBonus,
     * 6 sets poolFullWin, and -1 counts a missing card; when all are missing, both become 2. The
     * first winner plays the chip sound, and the user cheers 1.5 s later.
     */
    private class ProcessWinRunnable implements Runnable {
        private int index;
        private CommClasses.GameWinData winData;

        public ProcessWinRunnable(int index, CommClasses.GameWinData winData) {
            this.index = index;
            this.winData = winData;
        }

        @Override
        public void run() {
            byte seatId = winData.winnerSeatIds[index];
            if (winData.winnerPlayerIds[index] != seatArray[seatId].getPlayerID()) {
                return;
            }
            displayWinnerCards(index, winData.winnerSeatIds[index], seatId);
            byte[] winCardIds = winData.winCards;
            int userFullBonus = 0;
            int poolFullWin = 0;
            int nonCardCount = 0;
            for (byte winCardId : winCardIds) {
                if (winCardId == 5) {
                    userFullBonus = 1;
                } else if (winCardId == 6) {
                    poolFullWin = 1;
                } else if (winCardId == -1) {
                    nonCardCount += 1;
                }
            }
            //所有的牌值都为-1时，两个标记都置为2
            if (nonCardCount == winData.winCards.length) {
                userFullBonus = 2;
                poolFullWin = 2;
            }

            seatArray[seatId].win(true, winData.winChips[index], winData.realWinChips[index], winData.winTypes[index],
                    firstCards[seatId], secondCards[seatId], userFullBonus, poolFullWin);
            Log.d(getClass().getSimpleName(), String.format("Seat:%d win %d(%d) antes with type:%d", seatId, winData.winChips[index], winData.realWinChips[index], winData.winTypes[index]));

            if (index == 0) {
                mySoundPool.play(MySoundPool.Sound.ChipMove);
            }
            if (seatId == playerSeatPosition) {
                if (winData.winnerFlag[index] == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mySoundPool.play(MySoundPool.Sound.Cheers);
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * 聊天消息的回调
     */
    private class MessageListener implements IMChat.IMChatListener {

        @Override
        public void onMessageChanged(Message message, int state) {
            if (menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(message, state);
            }
        }

        /**
         * Voice from others is queued and played, and the user's own voice is skipped. Text is
         * parsed as an emoji (shown on the sender's seat), an animation (on the seat named by the
         * third value), or plain text (a bubble on the sender's seat). Each message also goes to
         * the chat panel.
         */
        @Override
        public boolean onReceived(Message message, int remaining) {
            if (message.getContent() instanceof VoiceMessage) {
                Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is voice message");
                //自己发出的语音不播放
                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) {
                    addPendingMessage(message);
                    startPlayVoiceMessage();
                }
            } else if (message.getContent() instanceof TextMessage) {
                Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is text message");
                String content = ((TextMessage) message.getContent()).getContent();
                Object parsed = IMChatMessageParser.parseMessage(content);
                if (parsed instanceof IMChatMessageParser.Emoji) {
                    Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is text Emoji");
                    int id = ((IMChatMessageParser.Emoji) parsed).id;
                    if (id >= 0) {
                        int senderId = Integer.valueOf(message.getSenderUserId());
                        PlayerBase base = getPlayerData(message.getSenderUserId());
                        if (base != null) {
                            base.setRecvMessage(message.getMessageId(), senderId, senderId, id, 0);
                        }
                    } else {
                        Log.d(getClass().getSimpleName(), "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (parsed instanceof IMChatMessageParser.Animation) {
                    Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is text Animation");
                    int[] animations = ((IMChatMessageParser.Animation) parsed).animations;
                    if (animations != null && animations.length == 3) {
                        PlayerBase base = getPlayerData(String.valueOf(animations[2]));
                        if (base != null) {
                            base.setRecvMessage(message.getMessageId(), animations[1], animations[2], animations[0], 1);
                        }
                    } else {
                        Log.d(getClass().getSimpleName(), "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is text text:" + content);
                    String senderUserId = message.getSenderUserId();
                    PlayerBase base = getPlayerData(senderUserId);
                    if (base != null) {
                        base.startTextChatDialog(content);
                    }
                }
            }
            if (menuLayer.getChatFragment() != null) {
                PlayerBase base = getPlayerData(message.getSenderUserId());
                Log.d("messageContent", "" + base);
                menuLayer.getChatFragment().onNewMessageReceived(message, base);
            }
            return true;
        }

        @Override
        public void onConversationCreated() {

        }
    }

    /**
     * Returns chips to winnerFlag 1 entries whose seat still holds that player, with one chip
     * sound.
     */
    public class TakeBackChipsRunnable implements Runnable {
        private CommClasses.GameWinData winData;

        public TakeBackChipsRunnable(CommClasses.GameWinData winData) {
            this.winData = winData;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), "Start process antes take back.");
            boolean needPlaySound = true;
            for (int i = 0; i < winCount; ++i) {
                if (winData == null) break;
                if (winData.winnerFlag[i] == 1) {
                    byte seatId = winData.winnerSeatIds[i];
                    int userId = seatPlayerInfos.get(seatId).id;
                    if (seatArray[seatId].seated() && winData.winnerPlayerIds[i] == userId) {
                        startWinChipsMove(seatId, winData.winChips[i]);
                        seatArray[seatId].win(false, winData.winChips[i], winData.realWinChips[i], 0, -2, -2, 0, 0);

                        if (needPlaySound) {
                            mySoundPool.play(MySoundPool.Sound.ChipMove);
                            needPlaySound = false;
                        }
                        Log.d(getClass().getSimpleName(), String.format("User:%d take back %d antes", winData.winnerPlayerIds[i], winData.winChips[i]));
                    }
                }
            }
        }
    }

    /**
     * 控制层与保险层的用户操作回调
     */
    private class OnControlActionCallback extends BaseUserActionCallback implements InsuranceLayer.OnBuyInsuranceCallback {
        /**
         * Values the control layer reads while showing actions; showActionPlayer sets them.
         */
        private int minChips;
        private int playerChipsInHand;
        /**
         * Add-time taps in the current turn; reset whenever the turn changes.
         */
        private int addTimeConstantlyClickCount = 0;

        public void resetAddTimeCostPotRate() {
            addTimeConstantlyClickCount = 0;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            return addTimeConstantlyClickCount;
        }

        @Override
        public int getPOTAntes() {
            return tableLayer.getTablePOT();
        }

        @Override
        public int getMinChips() {
            return minChips;
        }

        @Override
        public int getMinRaise() {
            return mMinRaise;
        }

        @Override
        public int getCanRaise() {
            return mCanRaise;
        }

        public void setMinChips(int minChips) {
            this.minChips = minChips;
        }

        @Override
        public int getPlayerChipsInHand() {
            return playerChipsInHand;
        }

        public void setPlayerChipsInHand(int playerChipsInHand) {
            this.playerChipsInHand = playerChipsInHand;
        }

        @Override
        public int getSngRoomFee() {
            //返回锦标赛房间的报名费
            return 0;
        }


        /**
         * 以下是控制按钮产生的操作事件
         */
        // 表情点击
        @Override
        public void sendEmojiMessage(int emojiId) {
            if (IBaseGameLogicController.this.mChat != null) {
                IBaseGameLogicController.this.mChat.sendMessage(IMChatMessageParser.Emoji.createEmojiMessage(emojiId));
            }
        }

        @Override
        public void onRequestNextCard() {
            roomReqAsync.requestNextCard((byte) (tableLayer.getCardCount()));
        }

        @Override
        public void onSituation() {
            menuLayer.showSituation();
        }

        /**
         * 用户操作的回调
         *
         * @param action 代表动作
         * @param chips  代表下注的筹码
         */
        @Override
        public void onUserAction(int action, int chips) {
            //加时请求进行中时，不响应该操作
            if (action == 5 && requestingAddTime) {
                return;
            }

            if (needFilterThisAction()) {
                Log.e(getClass().getSimpleName(), "onUserAction: Trigger action too frequently");
                return;
            }

            // Sends the action, hides the actions and stops the countdown. A check (5) uses one
            // timed-out check, and any other action resets the count. Action 0 ends a preset auto
            // action.
            roomReqAsync.sendUserAction(action, chips);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();

            if (action == 5) {
                ++allowTimeOutCheckCountUsed;
            } else {
                allowTimeOutCheckCountUsed = 0;
            }

            if (action == 0) {
                controlLayer.onAutoActionCheckEnd();
            }
        }

        private long lastUserActionTime = 0;
        private final long MIN_USER_ACTION_FILTER = 500; //两次用户操作时间的最小间隔,防止频繁点击

        /**
         * Drops an action within 500 ms of the last accepted one. Taps at 1000 and 1300 ms drop
         * the second; 1600 passes, because it is compared with 1000.
         */
        private boolean needFilterThisAction() {
            long now = SystemClock.elapsedRealtime();

            if (now - lastUserActionTime < MIN_USER_ACTION_FILTER) {
                return true;
            } else {
                lastUserActionTime = now;
                return false;
            }
        }

        @Override
        public boolean showBBRates() {
            // Preflop only: true when the user's bet plus the call equals the big blind, e.g. a
            // small blind of 10 plus a call of 10 against a big blind of 20.
            return tableLayer.getCardCount() == 0 && (seatArray[+playerSeatPosition].getCurRoundAnt() + getMinChips() == bigBlindAnte); //自己为盲注
        }

        @Override
        public boolean startRecordVoice() {
            //开始录音前先暂停可能正在播放的语音
            pauseVoiceMessage();
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean isSendVoice) {
            //停止录音后在还原语音的播放
            restartVoiceMessage();
            stopRecordVoiceInternal(isSendVoice);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void onMessageClick(View view) {
            menuLayer.showMessageContent(view);
        }

        @Override
        public void setWaitOptionType(int type) {
            setWaitOrPostType(type);
            mIsClickPosting = true;
        }

        @Override
        public boolean onAddTime(int price, int antes) {//加时回调
            // The flag blocks the timeout check until the reply arrives.
            roomReqAsync.addTime(price, antes, playerSeatPosition, false);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d(getClass().getSimpleName(), "onResumeGame");
            roomReqAsync.pauseGame(false);
        }

        @Override
        public int getBigBlindAntes() {
            return bigBlindAnte;

        }

        @Override
        public void onBuy(final byte[] poolIndexes, final int[] pools, final int[][] outsToBuy) {
            // Buy and cancel are both sent off the main thread, with flag 1 or 0.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID, playerSeatPosition, 1, poolIndexes, pools, outsToBuy);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onCancel() {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID, playerSeatPosition, 0, null, null, (int[][]) null);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onAddInsuranceTime(int price, final int insuranceAnts) {//加时买保险钻石
            Log.d(getClass().getSimpleName(), "onAddInsuranceTime:购买保险钻石 " + insuranceAnts);
            roomReqAsync.addTime(price, insuranceAnts, playerSeatPosition, true);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
        }


        @Override
        public void onMttRebuyAutoConfirm() {

        }

        @Override
        public void onMttRebuyClick(int value) {

        }

        @Override
        public void onMttRebuyConfirm() {

        }

        @Override
        public void onMttRebuyJewelConvert() {

        }

        @Override
        public void onMttRebuyStore() {

        }

        @Override
        public void onSituationMtt() {

        }

    }


    /**
     * 展示买保险对话框
     */
    private class ShowInsuranceRunnable implements Runnable {
        CommClasses.InsuranceBuyBeginData data;

        public ShowInsuranceRunnable(CommClasses.InsuranceBuyBeginData data) {
            this.data = data;
        }

        @Override
        public void run() {
            // Arrays must match in length. Every seat is marked triggered, and other players show
            // their state: 0 deciding, 1 bought, 2 bought nothing.
            if (data.playerIds.length != data.remainSeconds.length || data.playerIds.length != data.playerStatus.length) {
                Log.e(getClass().getSimpleName(), "onMessage: Insurance package length not equal!");
                return;
            }
            for (PlayerBase seat : seatArray) {
                seat.insuranceTrigger();
            }
            int meIndex = -1;
            for (int i = 0; i < data.playerIds.length; ++i) {
                if (data.playerIds[i] != 0 && data.playerIds[i] == Data.getUserId()) {
                    meIndex = i;
                } else {
                    PlayerBase player = playerLayer.getPlayerByPlayerId(data.playerIds[i]);
                    if (player != null) {
                        if (data.playerStatus[i] == 0) {//如果当前玩家处于决策中
                            player.countDownInsurance(data.remainSeconds[i]);
                        } else if (data.playerStatus[i] == 1) {//当前玩家已经购买了保险
                            player.buyInsurance(data.insuranceCost[i]);
                        } else if (data.playerStatus[i] == 2) {
                            player.buyInsurance(0);
                        }
                    }
                }
            }
            Log.d(getClass().getSimpleName(), "insurance player: " + Arrays.toString(data.playerIds) + " include me:" + meIndex);
            if (meIndex != -1) {
                Log.d(getClass().getSimpleName(), "insurance chipsPoolIndexes: " + Arrays.toString(data.chipsPoolIndexes));
            }
            controlActionCallback.resetAddTimeCostPotRate();

            // The user's dialog opens only while deciding, seated, with pool indexes and user
            // names. Pool amounts are picked by index: indexes [0, 2] of pools [300, 120, 80] give
            // [300, 80]. The outs must form one group per pool index, or nothing is shown.
            if (meIndex != -1 && playerSeatPosition != -1 && data.playerStatus[meIndex] == 0
                    && data.chipsPoolIndexes != null && !TextUtils.isEmpty(data.userNames)) { //如果是我，同时我的状态也是决策中，开启购买保险
                Log.d(getClass().getSimpleName(), "insurance start buy!");
                int[] my_outs = new int[data.chipsPoolIndexes.length];
                int[] pools = tableLayer.getChipsPools();
                for (int i = 0; i < data.chipsPoolIndexes.length; ++i) {
                    if (data.chipsPoolIndexes[i] >= pools.length) {
                        Log.e(getClass().getSimpleName(), "onMessage: invalid pool size! pools:"
                                + Arrays.toString(pools) + " poolIndexes:" + Arrays.toString(data.chipsPoolIndexes));
                        return;
                    }
                    my_outs[i] = pools[data.chipsPoolIndexes[i]];
                }
                Log.d(getClass().getSimpleName(), "insurance OUTS cards:" + Arrays.toString(data.outsCards));
                int[][] outs = Function.splitIntArray(data.outsCards, -1);
                if (outs.length != data.chipsPoolIndexes.length) {
                    Log.e(getClass().getSimpleName(), "insurance outs cards and chipsPoolsIndexes length mismatch");
                    return;
                }
                insuranceLayer.showBuyInsurance(data.chipsPoolIndexes, my_outs, outs, data.minInsuranceCosts, data.maxInsuranceCosts
                        , data.costToCover, tableLayer.getPublicCardsCopy(), data.partialBuyEnable, data.myChipsInPool
                        , data.userNames, data.outsPerUser, data.playerCards, data.remainSeconds[meIndex]);
                int[] poker = seatArray[playerSeatPosition].getPoker();
                insuranceLayer.showMainPoker(poker);
            }
        }
    }}
