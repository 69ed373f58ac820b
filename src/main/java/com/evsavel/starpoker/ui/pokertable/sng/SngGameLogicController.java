/*
 * Drives a sit-and-go poker table screen. Server replies arrive as EventBus events on the main
 * thread and become updates to the table, seat, control, menu and notification layers; user input
 * from those layers becomes room requests sent through roomReqAsync and PokerReq. The lifecycle
 * runs onCreate (reads the intent, builds seats and handlers), then onResume (sends the enter-room
 * request the first time), then onEnterRoom, which rebuilds the UI and passes the room snapshot to
 * InitData; later events such as StartInfoData, PlayerActionData, SystemCardsData and GameWinData
 * move one hand forward. The shared state is seatArray with the parallel seatPlayerInfos list,
 * playerSeatPosition (-1 for a spectator), nextOperationSeatId and gameStatus. Two handlers split
 * the timing: handler carries room-level messages such as quit, reconnect and pause, while
 * oneRoundHandler schedules the steps of one hand and is emptied by clearData and reconnect, so
 * queued steps from an old hand do not run afterwards.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RoomReqAsync;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OnPokerShowdownCallback;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.PokerLayer;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.gameNewHelper.CardAnimationCallback;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.PositionUtil;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as activity, handler, oneRoundHandler, roomReqAsync and gotoShop are assigned and
 * read here but are inherited, not declared in this class.
 */
public class SngGameLogicController extends BaseGameLogicController {
    private static final String TAG = "SngGameLogicController";

    private static final float MIN_VOLUME = 0.0f;
    /**
     * LOW_VOLUME is the sound-pool multiplier applied while another player's voice message plays
     * or resumes, so game sounds sit under the voice; HIGH_VOLUME restores full level when
     * playback completes, pauses, fails or is cleared.
     */
    private static final float LOW_VOLUME = 0.75f;
    private static final float HIGH_VOLUME = 1.0f;

    /**
     * Request code passed to requestPermissions in reqSitDown and matched again in
     * onRequestPermissionsResult to continue the GPS sit-down flow.
     */
    private static final int REQUEST_COARSE_LOCATION_PERMISSION = 200;

    /**
     * Passed to menuLayer.startAddInCountDown as the full length of a take-in wait, next to the
     * remaining seconds that the server reports.
     */
    private static final int ADD_IN_REQUEST_EXPIRE_TIME = 180;

    // UI layer
    private SngTableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private MenuLayer menuLayer;
    private NotificationLayer notifyLayer;

    // group of seat
    private PlayerBase seatArray[];
    private OnPlayActionCallback playActionCallback;
    private PlayerBase.OnPlayerListener onSeatActionListener;

    /**
     * Default of 9 is replaced in onCreate by the intent's player_count before initUI runs; it
     * sizes seatArray and bounds every per-seat loop, so it must not change after initUI.
     */
    private int seatCount = 9;

    //room info:
    private int roomID;//房间号
    private String roomName;//房间名称
    private int roomType;// 房间类型
    // 比赛类型
    private int matchType;

    private int smallBlindAnte;//小盲注额度
    private int bigBlindAnte;//大盲注额度
    private int smallblindIndex;
    private int bigblindIndex;

    /**
     * -1 means no dealer; it is set from the server's dealer seat at enter or round start and
     * reset to -1 when only one player stays seated.
     */
    private int bankerIndex = -1;// 庄家id

    //个人信息
    private int playerChipsInRoom;//身上的有效筹码数
    private int myChips;
    /**
     * Held in milliseconds: InitData sets it to operationSeconds * 1000, and
     * startCountDownAnimation divides by 1000 before passing seconds to the seat countdown.
     */
    private int operationTime = 15 * 1000;// 每一个人的操作时间
    /**
     * -1 means the user is only watching; every check of "is this my seat" compares against this
     * value, and it returns to -1 on stand-up, on leaving, or when a trusted exit is requested.
     */
    private int playerSeatPosition = -1;
    /**
     * Seat whose turn it is, or -1 for none; it is written only through setNextOperationSeatId,
     * which also resets the per-turn add-time state.
     */
    private int nextOperationSeatId = -1;// 等待操作的座位id

    private boolean isRoomOwnerFlag=false;//true:该用户是房主，默认为false
    private boolean isRoomTakeInControlEnabled=false;
    private boolean isRoomPaused=false;//false:该房间处于正常状态，默认为false

    /**
     * mCallChips, mMinRaise and mCanRaise are overwritten by each enter, round-start, board-card
     * and action message; the control callback reads them when the action layer builds its
     * buttons.
     */
    private int mCallChips;//跟注额度
    private int mMinRaise;// 最小加注额度
    private int mCanRaise;

    /**
     * When non-zero, StartGameBefore makes every seated player post this amount, and
     * reqSitDownInner requires playerChipsInRoom to cover bigBlindAnte + groupBet.
     */
    private int groupBet = 0;// 管注额度

    private NetworkChangeReceiver.NetworkChangedListener networkChangedListener;

    private ShowMyProgressDialog sDialog;
    private ShowMyProgressDialog sDialogOut;
    private ShowMyProgressDialog reconnectDialog;
    private ShowMyProgressDialog sitDownDialog;
    private AddDialog outDialog;
    private AddDialog tipDialog;
    private Dialog dialog_not_chip;
    private SngManager.GameActivityListener gameActivityListener;
    // sound
    private MySoundPool mySoundPool;
    AudioManager am;
    int volumeMax;
    float average;

    /**
     * Number of entries in winnerSeatIds of the last win message; processPokerResult and
     * TakeBackChipsRunnable loop up to it.
     */
    private int winCount;

    /**
     * Hole cards indexed by seat id; -1 marks an unknown card. Only the own seat's pair is dealt
     * face up in MSG_START_DEAL.
     */
    private byte[] firstCards;
    private byte[] secondCards;
    private CommClasses.GameWinData winData;

    /**
     * maxAllowTimeOutCheckCount comes from the server; allowTimeOutCheckCountUsed grows by one for
     * each check sent and returns to zero on any other action, and startCountDownAnimation
     * compares the two to pick which button the countdown ring covers.
     */
    private byte maxAllowTimeOutCheckCount;
    private byte allowTimeOutCheckCountUsed;

    SeatAnimationListener seatAnimationListener;

    /**
     * True from an add-time request until its reply, or until the turn passes to another seat;
     * while true, the timeout auto-check (status 5) is suppressed so it does not act during the
     * granted extra time.
     */
    private boolean requestingAddTime;

    private OwnerDialog ownerDialog;

    private int soundVolume;
    private int allAnteChips;

    boolean shouldLeaveGroupChat;
    boolean canPlayVoiceMessage;

    /**
     * Codes -2 to 1 match the gameStatus values the server sends in the enter-room data; WIN is
     * only set locally when a win message arrives. updateTrustMenuStatus treats codes above 0
     * (PLAYING and WIN) as a game in progress.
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
     * Assigned by InitData and by the start, win and clear paths; the other methods compare
     * against it to decide between watcher-style and in-hand behaviour.
     */
    private GameStatus gameStatus;

    // chat voice message
    private IMChat mChat;
    private boolean hasEnterFlag = false;

    /**
     * One entry per seat, index equal to the seat id, kept next to seatArray; chips here is the
     * number used for all chip arithmetic (blinds, bets, auto all-in), while the seat views only
     * display it.
     */
    private static class SeatPlayerInfo {
        public int id;
        public String nick;
        public int chips;
        public int antes;
        public int status;
        public String photoName;
        public Bitmap photoBmp;
    }

    //带入请求的过期时间
    private long lastTakeInExpireTime;
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;

    /**
     * When not -1, an accepted or completed add-chips reply sends a sit-down request for this seat
     * and then resets it to -1; a cancel or rejection also resets it.
     */
    private int sitAfterAddChipsSeatIndex = -1;
    /**
     * Seat chosen in reqSitDown and kept here because the GPS fix arrives later through
     * locationChanged, which sits the user at this seat.
     */
    private int currentSeatIndex = -1;
    // true-坐下前需要GPS定位
    private boolean isGpsLimit = false;
    private LocationManager locManager;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    //托管
    private int mTrustOption = 0;
    private int mTrustArray[];
    private int mTrustAction = 0;
    private int mTrustReqType = 0;
    private int mIsTrusted;
    //SNG房间才用的数据
    private int mSngApplyPeople = 0;
    /**
     * Set when an add-time reply reports delayCount 10 or success 4; while set, onAddTime refuses
     * new requests. StartInfoData clears it at each new hand.
     */
    private boolean mIsDelayFlag = false;
    private int mLoserArray[];
    private int mRankArray[];
    private int mCostChip;
    private ArrayList<SituationBlindFragmentSng.BlindModel> mBlindListData;
    /**
     * Per-seat final rank (0-based) from the enter data, or -1 for a seat still in play;
     * onSeatAnimationEnd redraws the rank labels from it.
     */
    private int mLoserPlayerArray[];
    /**
     * Daemon Timer that adds one to mSngTimeCount every second and shows the elapsed match time;
     * null when not running.
     */
    private Timer sngGameTimer;
    private int mSngTimeCount;
    /**
     * Split from the server's "@%"-joined strings with limit -1 so that empty trailing entries are
     * kept and index i still matches seat i.
     */
    private String mAllNick[];
    private String mAllHeadpic[];
    private int mSitdownSeat;
    private boolean mMuckFlag;
    //gps
    private String mLongitude = "0";
    private String mLatitude = "0";
    /**
     * Fallback for exitRoom: if the server's leave reply does not cancel it within 10 seconds, it
     * posts MSG_QUIT_ROOM to close the screen anyway.
     */
    private Timer leaveTimer;

    /**
     * Volatile so that every thread sees the latest value.
     */
    private volatile boolean reconnecting = false;

    private AutoReconnectResSvr reconnectResSvr;

    //剩余信用额度
    private int remainCreditValue = Integer.MAX_VALUE;
    private static final int UNLIMITED_CREDIT_VALUE = Integer.MAX_VALUE;

    /**
     * Show-down states of the own seat, kept so onSeatAnimationEnd can apply them again after the
     * seat views redraw; reset to 0 whenever a seat is vacated.
     */
    private int pokerShownStatus = 0;
    private boolean enableStandUp = true;

    private PokerLayer.OnPokerListenter onPokerListenter;

    /**
     * Posted by processPokerResult at the end of the win display (3 s, or 6 s with the winner-hand
     * animation) to reset the table for the next hand.
     */
    Runnable runnableClearData = new Runnable() {
        @Override
        public void run() {
            clearData();
        }
    };

    Runnable runnableAskUserTakeInIfNeed = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * The AMap client's single-shot result is passed to locationChanged, which takes it as a plain
     * Location and continues the sit-down flow.
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            locationChanged(location);
        }
    };

    /**
     * Only stores the layers and builds listener objects; the seats, handlers, dialogs and
     * requests are created later in onCreate, which needs the activity's intent.
     */
    public SngGameLogicController(Activity activity,
                                  SngTableLayer tableLayer,
                                  PlayerLayer playerLayer,
                                  ControlLayer controlLayer,
                                  MenuLayer menuLayer,
                                  NotificationLayer notifyLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.notifyLayer = notifyLayer;

        // Of the seat callbacks, only the emoji callback acts: it plays the sound matching the
        // emoji id through the shared sound pool.
        onSeatActionListener = new PlayerBase.OnPlayerListener() {
            @Override
            public void onBackSeat(int seatID) {
            }

            @Override
            public void onSitDown(int seatID) {
            }

            @Override
            public void onRevcEmojiSonde(int emojiID) {
                MySoundPool.playSound(mySoundPool, emojiID);
            }

            @Override
            public void onStandUp(int seatID) {
            }

            @Override
            public void onHeadPickClicked(int headPickX, int headPickY) {
            }
        };

        // When the network comes back, the inherited reconnectIfNeed is called to rejoin the room.
        networkChangedListener = new NetworkChangeReceiver.NetworkChangedListener() {
            @Override
            public void onNetworkAvailable() {
                Log.d(TAG, "Network resumed, reconnecting!");
                reconnectIfNeed();
            }

            @Override
            public void onNetworkDisabled() {
            }
        };

        gameActivityListener = new SngManager.GameActivityListener() {
            @Override
            public void notifyTableMessage(int type, String name, int gameID) {
                Log.d(TAG, "sng start notify!");
                // Forwards to the handler's thread before any view is touched. arg1 carries type,
                // arg2 gameID and obj the text.
                handler.obtainMessage(NativeHandler.MSG_NOTIFY_MESSAGE, type, gameID, name).sendToTarget();
            }
        };

        SngManager.setGameActivityListener(gameActivityListener);

        playerSeatPosition = -1;

        shouldLeaveGroupChat = false;
        canPlayVoiceMessage = false;
        playActionCallback = new OnPlayActionCallback();
    }

    /**
     * A seated user in a match that has left BEFORE_READY sees a banner on the table; otherwise
     * SngRemindActivity opens for a result, and a RESULT_OK answer reaches onActivityResult, which
     * leaves this room.
     */
    public void dealNotifyMessage(int value, String name, int index) {
        if (playerSeatPosition != -1 && gameStatus != GameStatus.BEFORE_READY) {
            tableLayer.sngTableNotify1(true, value + 2, name);
        } else {
            Intent intent = new Intent(activity, SngRemindActivity.class);
            intent.putExtra("sng_id", String.valueOf(index));
            intent.putExtra("sng_type", value);
            intent.putExtra("sng_name", name);
            intent.putExtra("start_type", 1);
            activity.startActivityForResult(intent, REQUEST_START_SNG_GAME);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        if (Data.getUserId() == 0 || Data.getMydata() == null || Data.getMydata().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        seatCount = activity.getIntent().getIntExtra("player_count", 9);

        Data.setTablePeople(seatCount);
        initUI();
        addListener();

        Intent intent = activity.getIntent();
        // The muck setting comes from the shared create-room data, where 1 means on; dealWin and
        // the owner dialog read mMuckFlag, and MuckSwitchRequest flips it.
        Object muckObj = Data.getCreateRoomData().get("muck_switch");
        mMuckFlag = Integer.valueOf(muckObj.toString()) == 1;
        //SNG房间
        roomID = intent.getIntExtra("room_id", 0);
        roomName = intent.getStringExtra("room_name");
        roomType = intent.getIntExtra("room_type", 0);
        matchType = intent.getIntExtra("match_type", 0);
        // Entry cost, 200 when the intent has none; the control layer reads it through
        // getSngRoomFee.
        mCostChip = intent.getIntExtra("in_chip", 200);
        menuLayer.setRoomId(roomID, Data.room_path_sng);
        roomReqAsync = new RoomReqAsync(roomID, Data.room_path_sng);

        sDialog = new ShowMyProgressDialog(activity, R.string.enter_room_wait, 1);
        sDialogOut = new ShowMyProgressDialog(activity, R.string.out_room_wait, 0);
        reconnectDialog = new ShowMyProgressDialog(activity, R.string.reconect_room_wait, 1);
        sitDownDialog = new ShowMyProgressDialog(activity, R.string.location_wait, 1);

        reconnectDialog.setCanTouchOutside();
        //sound
        am = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // average is the fraction of full volume per step, so the sound pool volume is soundVolume
        // * average; with a maximum of 15 and soundVolume 7 that gives 7/15, about 0.47.
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//设备最大音乐音量
        average = 1.0f / volumeMax;
        soundVolume = Data.soundVolume;
        mySoundPool = new MySoundPool(activity, soundVolume * average);
        // Sound samples load on a worker thread so opening the table is not held up by file reads.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                mySoundPool.load();
            }
        });

        Data.setPreChips(myChips);

        // Creates handler and oneRoundHandler; it has to run before any code that posts to them,
        // such as InitData's pause message or the round-start dealing.
        handlerNativeMsg();

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        createGroupChat();

        //gps
        int gpsLimit = intent.getIntExtra("gps_restrict", 0);
        isGpsLimit = gpsLimit == 0 ? false : true;
        // addListener already ran above with this field still null; it runs again in onEnterRoom,
        // which is when playerLayer receives this show-down listener.
        onPokerListenter = new OnPokerShowdownCallback(roomReqAsync);

        //获取位置管理服务
        if (isGpsLimit) {
            locManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
            initLocation();
        }
    }

    /**
     * Creates a temporary group chat keyed by the room id, with MessageListener receiving incoming
     * messages, and hands it to the menu for sending; the seat animation listener is attached here
     * as well so it can be detached with the chat in leaveGroupChat.
     */
    private void createGroupChat() {
        seatAnimationListener = new SeatAnimationListener();
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(seatAnimationListener);
        }
        String roomId = String.valueOf(roomID);
        IMGroupChat groupChat = (IMGroupChat) IMManager.getInstance().newTempGroupChat(roomId, new MessageListener());
        mChat = groupChat;
        menuLayer.setChat(groupChat);
    }

    /**
     * Configures a single, most recent fix with mock locations refused and a 20000 ms network
     * timeout; of the two setLocationMode calls, the later battery-saving one is the one in
     * effect. The fix is only requested later, in requestLocation.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(activity);
        mLocationClient.setLocationListener(aMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setMockEnable(false);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(20000);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Coming back from the store reprocesses server messages through the inherited
     * handleServerMsg; a confirmed remind screen leaves this room.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GO_TO_STORE) {
            handleServerMsg();
        } else if (requestCode == REQUEST_START_SNG_GAME && resultCode == Activity.RESULT_OK) {
            exitRoom();
        }
    }

    /**
     * A denied microphone grant only shows a tip. A granted location permission is checked again
     * before starting the fix; a denial shows the GPS tip and closes the waiting dialog so the
     * user is not left blocked. Code 1100 is accepted and ignored.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_game_voice_record_permission_denied_tip,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (requestCode == 1100) {
            return;
        } else if (requestCode == REQUEST_COARSE_LOCATION_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int locationPermission = ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                if (locationPermission == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open,
                        Toast.LENGTH_SHORT).show();
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        }
    }

    /**
     * Restarts the waiting dialog, starts a single fix and clears mLocation, which locationChanged
     * uses to accept just the first fix after each request.
     */
    private void requestLocation() {
        if (sitDownDialog.isShowing()) {
            sitDownDialog.stopDialog();
        }
        sitDownDialog.startDialog();
        //启动定位
        mLocationClient.startLocation();
        mLocation = null;
    }

    /**
     * The first resume sends the enter-room request; later resumes only reveal the board and
     * rejoin if the connection dropped. Voice playback volume and the voice button follow
     * soundVolume, so muting also silences chat voice.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        if (Data.getUserId() == 0) {
            activity.finish();
            return;
        } else {
            canPlayVoiceMessage = true;
        }

        if (!hasEnterFlag) {
            sDialog.startDialog();
            roomReqAsync.sngEnterRoom();
        } else {
            tableLayer.showAllPublicCardsNow();

            //断线重连
            reconnectIfNeed();
        }

        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
        }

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
     * Recording is stopped with cancel set, so nothing half-recorded is sent; voice playback, the
     * resource reconnect service and the chat are all paused until onResume.
     */
    public void onPause() {
        Log.d(TAG, "onPause");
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
     * Pending messages are removed before the TCP send thread is destroyed so no queued step runs
     * against a closed connection.
     */
    public void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.destroyInstance();
        closeGameServer();
    }

    /**
     * The 500 ms delay lets the layout settle after the system bars change before the countdown
     * view is repositioned; the bounds check skips it when nobody is to act.
     */
    public void onSystemUiVisibilityChanged() {
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPos();
                }
            }
        }, 500);
    }

    /**
     * Back is always consumed, so leaving only goes through the menu. Volume keys are ignored
     * while the voice view is hidden; otherwise soundVolume is set one step from the current
     * stream volume and the method returns false so the system still changes the stream. With the
     * stream at its maximum of 15, up gives 16, which is pulled back to 15.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (menuLayer.onKeyDown(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume = ++volume;
            if (volume > volumeMax) {
                volume--;
            }
            Data.soundVolume = volume;
            soundVolume = Data.soundVolume;
            mySoundPool.setVolume(soundVolume * average);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume = --volume;
            if (volume > 0) {
                Data.soundVolume = volume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(soundVolume * average);
            } else {
                Data.soundVolume = 0;
                soundVolume = Data.soundVolume;
            }
        }
        return false;
    }

    /**
     * Builds a fresh winData whose playerIds stay null until a win arrives, which makes resetSeat
     * return early; then takes each seat view from playerLayer and resets its bet, role and ante
     * flag. The pot location is read here so chip animations know where to fly.
     */
    private void initUI() {
        winData = new CommClasses.GameWinData();
        tableLayer.clearPublicCards();
        seatArray = new PlayerBase[seatCount];

        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAnt(0);
        }

        playerLayer.setWinView(notifyLayer.getWinView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
        int potLocation[] = new int[2];
        tableLayer.getPOTLocationOnScreen(potLocation);
        playerLayer.setPotLocation(potLocation);

        menuLayer.enableKeepSeat(false);
    }

    /**
     * Wires the callbacks of every layer to this controller; it runs in onCreate and again on each
     * successful enter, so each run replaces the earlier listeners.
     */
    private void addListener() {
        controlLayer.setCallback(controlActionCallback);
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {
            @Override
            public void onTimeOut() {
                // On timeout only the user's own turn sends an automatic check (action 5); for
                // other seats the server decides.
                if (nextOperationSeatId == playerSeatPosition) {
                    // 超时自动看牌
                    controlActionCallback.onUserAction(5, 0);
                }
            }
        });

        // Fires with 5000 ms left on the own turn to warn by sound and vibration.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5000) {
            @Override
            protected void onTimeOut() {
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });

        //动画回调接口
        playerLayer.setOnPokerListenter(onPokerListenter);
        playerLayer.setPlayAnimationActionCallback(playActionCallback);

        tableLayer.setListener(new SngTableLayer.TableActionListener() {
            @Override
            public void setTrustOption(int gameStatus) {
                setReqTrustOption(0, 1);
            }

            @Override
            public void onPressRoomStart() {
                roomReqAsync.startGame();
            }

            @Override
            public void setRaiseCountDown() {
                setRaiseTimeCount();
            }
        });

        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onRequestLeave() {
                // While trusted, leaving skips the confirmation and the leave request and quits
                // through trustExitRoom.
                if (mTrustOption != 1) {
                    reqOutRoom();
                } else {
                    trustExitRoom();
                }
            }

            @Override
            public void onPreMenuShow() {
                menuLayer.showReBuyInMenu(false, false);
                updateTrustMenuStatus();
            }

            @Override
            public void onDismissRoom() {

            }

            @Override
            public void onSetting() {
                // Toggles the four-colour deck preference, reloads card resources and redraws the
                // board with the new setting.
                if (tableLayer != null) {
                    MySharedPreferences.setTableSettingFourDeck(activity, !MySharedPreferences.getTableSettingFourDeck(activity));
                    Data.updateCardsRes();
                    tableLayer.updateCardToFour(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }

            @Override
            public void onShopClick() {

            }

            @Override
            public void onMarchManager() {

            }

            @Override
            public void onRequestReBuyIn() {
            }

            @Override
            public void onRequestStandUp() {
            }

            @Override
            public void onRequestKeepSeat() {

            }

            @Override
            public void onDealSound() {//处理声音
                dealSoundSwitch();
            }

            @Override
            public void onOwnerOption() {
                handleOwnerOption();
            }

            @Override
            public void onTustShip() {
                setReqTrustOption(1, 1);
            }
        });

        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getRoomId() {
                return roomID;
            }

            @Override
            public int getRoomPath() {
                return Data.room_path_sng;
            }

            @Override
            public int getInsuranceMode() {
                return 0;
            }
        });
        menuLayer.setPalySoundListener(new MenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });
        // Seat listeners are set last because seatArray is built in initUI, which runs before this
        // method.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
    }

    // 进入房间
    private void InitData(CommClasses.SngEnterRoomData roomData) {
        clearData();

        updateMyChips(roomData.playerChipsOutRoom);
        Log.i(TAG, "enter room gameStatus=" + roomData.gameStatus + " credit:" + roomData.remainCreditValue);

        // Nicknames and head ids arrive as one "@%"-joined string per field, one entry per seat.
        mAllNick = roomData.playerNicks.split("@%", -1);
        mAllHeadpic = roomData.playerHeads.split("@%", -1);
        bigBlindAnte = roomData.bigBlindAnte;
        smallBlindAnte = roomData.smallBlindAnte;
        isRoomOwnerFlag = roomData.ownerId == Data.getUserId();
        isRoomTakeInControlEnabled = (roomData.takeInControl == 1);
        mCallChips = roomData.callChips;
        groupBet = roomData.groupBet;
        tableLayer.setTableInfo(roomName,
                roomID,
                smallBlindAnte,
                bigBlindAnte,
                groupBet,
                roomType,
                seatCount,
                matchType,
                (roomData.ipRestriction == 1),
                (roomData.gpsRestriction == 1)
        );
        mMinRaise = roomData.minRaise;
        mCanRaise = roomData.canRaise;
        menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);

        controlLayer.setBigBlind(bigBlindAnte);
        seatPlayerInfos = new ArrayList<SeatPlayerInfo>();
        operationTime = roomData.operationSeconds * 1000;

        Log.i(TAG, "the player operation time=" + operationTime);
        playerSeatPosition = roomData.playerSeatId;
        remainCreditValue = roomData.remainCreditValue;

        // The server's seat is trusted only when it is inside the table and holds the current user
        // id; otherwise the user is treated as a watcher.
        if (playerSeatPosition != -1 &&
                (playerSeatPosition >= seatCount || roomData.playerIds[playerSeatPosition] != Data.getUserId())) {
            playerSeatPosition = -1;
            Log.e(TAG, "Error sitting position:" + playerSeatPosition);
        }

        Log.i(TAG, "playerSeatPosition====" + playerSeatPosition);

        menuLayer.setRoomOwner(isRoomOwnerFlag);
        menuLayer.setDismissRoom(false);
        menuLayer.setRoomType(roomType);
        playerChipsInRoom = roomData.playerChipsInRoom;

        maxAllowTimeOutCheckCount = roomData.allowCheckCountIfTimeOut;
        allowTimeOutCheckCountUsed = roomData.checkCountTimedOut;

        // 获取底池信息
        tableLayer.updateChipsPools(roomData.chipsPool, false);

        enableStandUp = true;
        menuLayer.enableStandUp(enableStandUp);
        menuLayer.enableLeaveRoom(enableStandUp);

        mSngApplyPeople = 0;
        // Each seat gets a SeatPlayerInfo even when empty (id -1), so seatPlayerInfos.get(seat) is
        // valid for every seat afterwards; occupied seats are counted into mSngApplyPeople.
        for (int i = 0; i < seatCount; i++) {
            SeatPlayerInfo temp = new SeatPlayerInfo();

            int playerId = roomData.playerIds[i];
            Bitmap bmp = HeadImgLoader.getDefaultHead(activity, roomData.playersSex[i]);
            if (playerId != -1) {
                // A head id of "-1" means no custom picture, so the default bitmap stays and no
                // download starts.
                if (!mAllHeadpic[i].equals("-1")) {
                    downloadHeadImage(i, playerId, mAllHeadpic[i]);
                }
                seatArray[i].sitDown(
                        playerId,
                        roomData.playersSex[i],
                        mAllNick[i],
                        bmp,
                        roomData.playersChipsInDesk[i],
                        0,
                        PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING
                );
                mSngApplyPeople++;
            } else {
                if (seatArray[i].seated()) {
                    Log.e(TAG, "InitData: Seat:" + i + " chips -1!!!");
                }
                seatArray[i].standUp();
                pokerShownStatus = 0;
            }

            temp.id = playerId;
            temp.nick = mAllNick[i];
            temp.chips = roomData.playersChipsInDesk[i];
            temp.photoName = mAllHeadpic[i];
            temp.status = 1;
            temp.antes = 0;
            temp.photoBmp = bmp;
            seatPlayerInfos.add(temp);
        }
        // 隐藏计时
        stopCountDownAnimation();
        //隐藏结果view
        notifyLayer.getWinView().hide();
        //控制器隐藏
        controlLayer.updateHideUI();
        //设置自己的头像
        String head_pic_my = Data.getMydata().get("head_pic_name").toString();
        Bitmap defaultBmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
        if (head_pic_my.equals("-1") || head_pic_my.equals("0") || head_pic_my.equals("1")) {
            Data.getMydata().put("pic", defaultBmp);
        } else {
            if (Data.getMydata().get("pic") == null) {
                Bitmap bmpHead = HeadImgLoader.getHeadFromDiskCache(head_pic_my);
                if (bmpHead == null) {
                    Data.getMydata().put("pic", defaultBmp);
                } else {
                    Data.getMydata().put("pic", bmpHead);
                }
            }
        }
        if (playerSeatPosition != -1) {
            seatPlayerInfos.get(playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");//头像
        } else {
            enableStandUp(false);
        }
        // 自己的位置
        if (playerSeatPosition != -1) {

            seatArray[playerSeatPosition].SetAsMySeat();
            enableStandUp(true);
        }

        // Server codes -2, -1, 0 and 1 map to the four GameStatus values; only -2 shows the
        // waiting banner, and only 1 restores a hand in progress.
        if (roomData.gameStatus == -2) {
            gameStatus = GameStatus.BEFORE_READY;
            tableLayer.sngTableNotify1(true, 1, String.format("%d/%d", mSngApplyPeople, seatCount));
        } else if (roomData.gameStatus == -1) {
            gameStatus = GameStatus.READY;
        } else if (roomData.gameStatus == 0) {
            gameStatus = GameStatus.COUNT_DOWN;

            //隐藏按钮
            if (playerSeatPosition != -1) {
                hideAllSitDownButton();
            }
        } else if (roomData.gameStatus == 1) {
            gameStatus = GameStatus.PLAYING;
            firstCards = roomData.playerFirstCards;
            secondCards = roomData.playerSecondCards;

            bankerIndex = roomData.dealerSeatId;
            setNextOperationSeatId(roomData.curOperationSeatId);

            seatArray[bankerIndex].setBanker(true);

            setChipsTotalInDesk(roomData.potChips);

            // Board slots the server leaves at -1 are not dealt yet and are skipped; the rest are
            // added without animation.
            int length = roomData.publicCards.length;
            for (int i = 0; i < length; i++) {
                Log.d(TAG, "already rorate cards" + i + "=" + roomData.publicCards[i]);
                if (roomData.publicCards[i] != -1) {
                    tableLayer.addOneCard(roomData.publicCards[i], false);
                }
            }
            for (int i = 0; i < seatCount; i++) {
                Log.d(TAG, "ante:" + roomData.playersCurRoundAntes[i]);
                Log.d(TAG, "firstCard:" + firstCards[i]);
                Log.d(TAG, "secondCard:" + secondCards[i]);
                Log.d(TAG, "userStatus:" + roomData.playersStatus[i]);
                seatArray[i].setCurRoundAnt(roomData.playersCurRoundAntes[i]);
                seatArray[i].setAnt(roomData.playersCurRoundAntes[i]);
                seatPlayerInfos.get(i).antes = roomData.playersCurRoundAntes[i];
                if (i == playerSeatPosition) {
                    // Only the own seat gets the stored show-down state; other seats start with 0.
                    initUserStatus(i, roomData.playersStatus[i], firstCards[i], secondCards[i], roomData.pokerStates);
                    pokerShownStatus = roomData.pokerStates;
                } else {
                    initUserStatus(i, roomData.playersStatus[i], firstCards[i], secondCards[i], 0);
                }
            }

            if (null != controlLayer) {
                controlLayer.updateHideUI();
                if (controlLayer.canAutoAction()) {
                    controlLayer.onAutoActionCheckEnd();
                }
            }

            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();
            //设置当前操作者
            selectedOperationStatus();
            // Remaining time is compared with a full turn: if more is left than one turn (extra
            // time was bought), a countdown of the whole remainder starts; otherwise the full-turn
            // ring starts part-way, so with 15000 ms per turn and 6000 ms left it starts at 9 s of
            // 15.
            int totalTime = roomData.operatorRemainTime * 1000;
            if (nextOperationSeatId != -1) {
                if (operationTime < totalTime) {
                    startCountDownAnimation(totalTime);
                } else {
                    startCountDownAnimation(operationTime, operationTime - totalTime);
                }
            }
        }
        if (playerSeatPosition != -1) {
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }

        // A room paused by the system is shown paused one second later through MSG_ROOM_PAUSE,
        // which carries the paused time in arg1.
        if (roomData.pausedTime > 0) {
            //系统暂停了
            handler.sendMessageDelayed(handler.obtainMessage(NativeHandler.MSG_ROOM_PAUSE,
                    roomData.pausedTime, 0), 1000);
            isRoomPaused = true;
        }

        updateCardTypeTip(true);
        cancelAddInCountDown();

        // The owner asks on a worker thread for take-in requests still waiting, so they show after
        // a rejoin.
        if (isRoomOwnerFlag) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.queryPendingAddInRequest(null);
                }
            });
        }

        //SNG房间数据处理
        setReqTrustOption(2);
        mIsTrusted = roomData.isTrusted;
        mLoserPlayerArray = roomData.loserRankArray;

        boolean sngPlaying = false;
        if (this.playerSeatPosition != -1) {
            sngPlaying = true;
        }
        tableLayer.sngRankLayoutVisible(sngPlaying);
        tableLayer.sngTableRanking(roomData.playerRank + 1);

        if (this.playerSeatPosition < 1) {
            for (int i = 0; i < roomData.loserRankArray.length; i++) {
                if (roomData.loserRankArray[i] != -1) {
                    seatArray[i].sngSetEndRanking(roomData.loserRankArray[i] + 1);
                    seatArray[i].setNickName(mAllNick[i]);
                    HeadImgLoader.getHeadFromDiskCache(mAllHeadpic[i]);
                }
            }
        }
        setSngSituationBlindList();
        // Match clock and blind-raise timer resume from the server's elapsed and remaining values
        // only after the match has started; zero values start nothing.
        if (gameStatus != GameStatus.BEFORE_READY) {
            if (roomData.totalTime > 0) {
                startSngRoomRunTime(roomData.totalTime);
            }

            if (roomData.raiseBlindTime > 0) {
                tableLayer.startSngRaiseBlindTime(roomData.raiseBlindTime);
            }
        }
    }


    /**
     * With both hole cards unknown, statuses 1 to 5 and 7 still show two card backs (-2, -2) while
     * other statuses pass the -1 values through; with known cards, the cards are shown and the
     * show-down state is applied.
     */
    private void initUserStatus(int index, int status, int first, int second, int pokerState) {
        seatArray[index].setStatus(PlayerBase.PLAYER_STATUS.fromCode(status));
        if (first == -1 && second == -1) {
            if (status >= 1 && status <= 5) {
                seatArray[index].showPoker(-2, -2);
            } else if (status == 7) {
                seatArray[index].showPoker(-2, -2);
            } else {
                seatArray[index].showPoker(first, second);
            }
        } else {
            seatArray[index].showPoker(first, second);
            seatArray[index].setShowDownStates(pokerState);
        }
    }

    /**
     * Only a real change resets the add-time click count, so repeated messages for the same turn
     * keep it; once the turn moves away from the user, a pending add-time flag is dropped.
     */
    private void setNextOperationSeatId(int nextOperationSeatId) {
        if (this.nextOperationSeatId != nextOperationSeatId) {
            Log.i(TAG, "next id: " + nextOperationSeatId + " myId: " + playerSeatPosition);
            controlActionCallback.resetAddTimeCostPotRate();

            this.nextOperationSeatId = nextOperationSeatId;
            if (nextOperationSeatId != playerSeatPosition) {
                requestingAddTime = false;
            }
        }
    }

    /**
     * 处理一轮中翻牌,转牌,河牌等服务器的对应消息
     *
     * @param data 公共牌数据
     */
    private void dealAnteCollectChips(CommClasses.SystemCardsData data) {

        if (data != null) {
            Log.i(TAG, "system cards: " + Arrays.toString(data.cards));

            mMinRaise = data.minRaise;
            mCanRaise = data.canRaise;

            setNextOperationSeatId(data.nextOperatorSeatID);

            int cardDelay = 0;//延时
            if (data.cards.length == 3) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(
                        NativeHandler.MSG_ADD_THREE_CARDS, 0, 0, data.cards), cardDelay);
                cardDelay += 650;
            } else if (data.cards.length == 1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(
                        NativeHandler.MSG_ADD_ONE_CARD, data.cards[0], 0), cardDelay);
                cardDelay += 300;
            } else if (data.cards.length == 5) {
                byte[] flopCards = Arrays.copyOf(data.cards, 3);
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(
                        NativeHandler.MSG_ADD_THREE_CARDS, 0, 0, flopCards), cardDelay);
                cardDelay += 350;

                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(
                        NativeHandler.MSG_ADD_ONE_CARD, data.cards[3], 0), cardDelay + 1350);

                cardDelay += 350;
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(
                        NativeHandler.MSG_ADD_ONE_CARD, data.cards[4], 0), cardDelay + 1400);
                cardDelay += 350;
            } else if (data.cards.length == 2) {
                for (byte card : data.cards) {
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(
                            NativeHandler.MSG_ADD_ONE_CARD, card, 0), 2 * cardDelay);

                    cardDelay += 300;
                }
            }
            mySoundPool.play(MySoundPool.Sound.Flop);
            oneRoundHandler.sendEmptyMessageDelayed(NativeHandler.MSG_UPDATE_CARD_TYPE_TIP, cardDelay);
            if (nextOperationSeatId != -1) {
                oneRoundHandler.sendEmptyMessageDelayed(
                        NativeHandler.MSG_START_OPERATION_COUNT_DOWN_ANIMATION, cardDelay + 1000);
            }
        }
    }

    /**
     * Schedules the five-minute expiry warning: with 900 s left the message fires after 900000 -
     * 300000 = 600000 ms. A remainder under five minutes, -1 or a negative time schedules nothing,
     * and any earlier warning is removed first.
     */
    private void updateRoomRemainTime(int remainTime) {
        if (handler == null) {
            return;
        }
        if (remainTime == -1) {
            return;
        }
        long time = remainTime * 1000;
        if (time < 0) {
            return;
        }
        handler.removeMessages(NativeHandler.MSG_ROOM_REMAIN_RUN);

        long longTime = time - NativeHandler.ROOM_REMAIN_NOTIFY_TIME_OUT;
        if (longTime >= 0) {
            handler.sendEmptyMessageDelayed(NativeHandler.MSG_ROOM_REMAIN_RUN, longTime);
        }
    }

    /**
     * A non-zero ready time moves a BEFORE_READY room to READY; the menu timer and the expiry
     * warning then both follow remainTime.
     */
    private void updateRoomStartTime(long roomReadyTimeStamp, int remainTime) {
        if (roomReadyTimeStamp != 0 && gameStatus == GameStatus.BEFORE_READY) {
            gameStatus = GameStatus.READY;
        }

        menuLayer.setGameTimer(remainTime);

        updateRoomRemainTime(remainTime);
    }

    private void startTrustConfirmDialog(final int diaType, final int index,
                                         String content, String confirm) {
        if (trustDialog == null) {
            trustDialog = new AddDialog();
        }
        if ((trustDialog.normalDialog != null) && (trustDialog.normalDialog.isShowing())) {
            return;
        }
        trustDialog.startTrustDialog(activity, diaType, content, confirm);
        final View.OnClickListener exitListener = new View.OnClickListener() {
            public void onClick(View v) {
                trustDialog.normalDialog.dismiss();

                int idButton = v.getId();
                if (idButton == R.id.trust_confirm) {
                    mTrustReqType = index;
                    setReqTrustOption(1);
                } else if (v.getId() == R.id.trust_ok) {
                    if (diaType == 0) {
                        reqSitDown(index, true);
                    }
                }
            }
        };
        trustDialog.lBtn.setOnClickListener(exitListener);
        trustDialog.rBtn.setOnClickListener(exitListener);
        trustDialog.normalDialog.setCancelable(true);
    }

    private AddDialog trustDialog;

    /**
     * The request runs on a worker thread; tAction is recorded in mTrustAction first. Option 0
     * comes from the table, 1 from the menu and 2 from InitData's status query.
     */
    private void setReqTrustOption(final int tOption, final int tAction) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                mTrustAction = tAction;
                PokerReq.reqSngTrustOption(roomID, Data.room_path_sng, tOption, tAction);
            }
        });
    }

    private void setReqTrustOption(final int tOption) {
        setReqTrustOption(tOption, 0);
    }

    /**
     * Before the match starts only a toast appears; afterwards a one-button dialog that just
     * closes.
     */
    private void dismissTableDialog() {
        if (gameStatus == GameStatus.BEFORE_READY) {
            Toast.makeText(activity.getApplicationContext(), R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View showTablePasswordView = inflater.inflate(R.layout.dialog_onebtn_in_game, null);
        final Dialog dialog = new Dialog(activity, R.style.MYdialog);
        Button okBtn = (Button) showTablePasswordView.findViewById(R.id.confirm);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.cancel();
            }
        };
        showTablePasswordView.findViewById(R.id.confirm).setOnClickListener(listener);
        dialog.setContentView(showTablePasswordView);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSituationInfo(CommClasses.RoomStatuesInfo situationInfo) {
        Vector<SituationItem> mPlayerListData = new Vector<SituationItem>();
        Vector<WatcherItem> mWatcherListData = new Vector<WatcherItem>();
        if (situationInfo.success == 0) {
            //先加入抽水信息
            int pumpingSum = situationInfo.pumpingSum;
            if (pumpingSum != -1) {
                SituationItem pumpingItem = SituationItem.newPumpingItem(pumpingSum);
                mPlayerListData.add(pumpingItem);
            }
            if (situationInfo.playerIds.length > 0) {
                String nicks[] = situationInfo.playerNicks.split("@%", -1);
                for (int i = 0; i < situationInfo.playerIds.length; i++) {
                    SituationItem temp = new SituationItem(situationInfo.playerIds[i], nicks[i],
                            situationInfo.playerTakeIns[i], situationInfo.playerGains[i], situationInfo.playerStatus[i]);
                    mPlayerListData.add(temp);
                }
            }

            if (situationInfo.observersIds.length > 0) {
                String nicks[] = situationInfo.observerNicks.split("@%", -1);
                String photoStrings[] = situationInfo.observersHeads.split("@%", -1);

                for (int i = 0; i < situationInfo.observersIds.length; i++) {
                    Bitmap bmp;
                    WatcherItem temp;
                    if (!photoStrings[i].equals("-1")) {
                        bmp = HeadImgLoader.getHeadFromDiskCache(photoStrings[i]);
                        if (bmp == null) {
                            temp = new WatcherItem(situationInfo.observersIds[i], nicks[i],
                                    HeadImgLoader.getDefaultHead(activity, situationInfo.playersSex[i]), situationInfo.playersSex[i]);
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + situationInfo.observersIds[i]);
                            downloadHeadImage(-1, situationInfo.observersIds[i], photoStrings[i]);
                        } else {
                            temp = new WatcherItem(situationInfo.observersIds[i], nicks[i], bmp,situationInfo.playersSex[i]);
                        }
                    } else {
                        temp = new WatcherItem(situationInfo.observersIds[i], nicks[i],
                                HeadImgLoader.getDefaultHead(activity, situationInfo.playersSex[i]),situationInfo.playersSex[i]);
                    }
                    mWatcherListData.add(temp);
                }
            }
        }

        menuLayer.updateSituationInfo(mPlayerListData, mWatcherListData);
        menuLayer.setSituationInfoHandsShow(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.SngAddTimeData msg) {
        dealAddTime(false, msg.success, msg.addTime, msg.playerId, msg.costChips, msg.delayCount);
    }

    /**
     * Success 0 adds the granted seconds to the matching seat (insurance time when isInsurance)
     * and, for the user's own request, takes the cost from the stored chips without going below
     * zero: 50 chips and a cost of 80 leave 0. Success 2 and 4 only inform, 4 also blocking more
     * requests. Any reply other than 0 ends the pending request.
     */
    public void dealAddTime(boolean isInsurance, byte success, int addTime, int playerId, int costChips, int delayCount) {
        if (delayCount == 10) {
            mIsDelayFlag = true;
        }
        if (success == 0) {
            //添加比赛模式的加时
            for (int i = 0; i < seatCount; i++) {
                PlayerBase temp = playerLayer.getPlayerBySeatId(i);
                if (temp != null && temp.getPlayerID() > 0) {
                    if (temp.getPlayerID() == playerId) {
                        if (isInsurance) {
                            temp.addInsuranceTime(addTime);
                        } else {
                            temp.addTime(addTime);
                        }
                        break;
                    }
                }
            }
            if (playerId == Data.getUserId()) {
                requestingAddTime = false;
                int chips = Integer.valueOf(Data.getMydata().get("chips").toString());
                chips -= costChips;
                if (chips < 0) {
                    chips = 0;
                }
                Data.getMydata().put("chips", chips);
                if (mIsDelayFlag) {
                    Toast.makeText(activity, R.string.sng_time_toast_text1, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.cost_idou, costChips), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (success == 2) {
            Toast.makeText(activity, R.string.not_enough_idou, Toast.LENGTH_SHORT).show();
        } else if (success == 4) {
            mIsDelayFlag = true;
            Toast.makeText(activity, R.string.sng_time_toast_text2, Toast.LENGTH_SHORT).show();
        }
        if (success != 0) {
            requestingAddTime = false;
        }
        controlLayer.updateAddTimeCost();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(CommClasses.PauseGameData message) {
        Log.d(TAG, "dealPauseGame");

        if (message.status == 0) {
            controlLayer.gamePause(false,
                    isRoomOwnerFlag,
                    message.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);

            playerLayer.pauseGame(false);
            pausePlayers(false);

            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
                controlLayer.showActionLayer(true);
            }
            isRoomPaused = false;
            //升盲开始续接
            if (tableLayer.getSngRaiseTime() > 0) {
                tableLayer.startSngRaiseBlindTime(tableLayer.getSngRaiseTime());
            }
        } else if (message.status == 1) {
            controlLayer.gamePause(true,
                    isRoomOwnerFlag,
                    message.pauseRemainTime);
            menuLayer.pauseGame(true);

            playerLayer.pauseGame(true);
            pausePlayers(true);
            isRoomPaused = true;
            //升盲暂停
            tableLayer.cancelSngRaiseBlindTime();
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Timer is created only when none is running, so a second call only moves the counter;
     * ticks run on the Timer thread and update the menu on the UI thread. Entering with 120 s
     * elapsed shows 120, 121 and so on.
     */
    private void startSngRoomRunTime(int time) {
        mSngTimeCount = time;
        if (sngGameTimer == null) {
            sngGameTimer = new Timer(true);
            sngGameTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    mSngTimeCount++;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (menuLayer != null) {
                                menuLayer.setSngGameTime(mSngTimeCount);
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    public void stopSngRoomRunTime() {
        if (sngGameTimer != null) {
            sngGameTimer.cancel();
            sngGameTimer = null;
        }
    }

    /**
     * handler (NativeHandler) takes room-level messages; oneRoundHandler is a SafeHandler whose
     * processor takes the steps of one hand (deal, board cards, tips, countdowns), so clearing it
     * drops a whole hand's pending steps at once.
     */
    private void handlerNativeMsg() {

        handler = new NativeHandler();
        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Seats are dealt in order; only the own seat shows its real cards, every
                    // other occupied seat gets backs (-2, -2), and a seat emptied in the meantime
                    // is skipped.
                    case NativeHandler.MSG_START_DEAL:
                        int seatID = msg.arg1;
                        if (seatArray[seatID].seated()) {
                            CardAnimationCallback callback =
                                    new CardAnimationCallback(mySoundPool, MySoundPool.Sound.Start);
                            if (seatID == playerSeatPosition) {
                                seatArray[seatID].dealCards(
                                        firstCards[playerSeatPosition],
                                        secondCards[playerSeatPosition],
                                        callback);
                            } else {
                                seatArray[seatID].dealCards(-2, -2, callback);
                            }
                        }
                        break;

                    case NativeHandler.MSG_ADD_ONE_CARD:
                        tableLayer.addOneCard(msg.arg1, true);
                        break;
                    case NativeHandler.MSG_ADD_THREE_CARDS:
                        byte[] cards = (byte[]) msg.obj;
                        tableLayer.addThreeCard(cards, true);
                        break;
                    case NativeHandler.MSG_UPDATE_CARD_TYPE_TIP:
                        updateCardTypeTip(false);
                        break;
                    case NativeHandler.MSG_START_OPERATION_COUNT_DOWN_ANIMATION:
                        startCountDownAnimation(operationTime);
                        selectedOperationStatus();
                        break;

                    // Same as the previous case but also redraws the own hole cards first;
                    // StartInfoData posts this variant after dealing.
                    case NativeHandler.MSG_START_OPERATION_COUNT_DOWN_ANIMATION2:
                        startCountDownAnimation(operationTime);
                        refreshMainPlayerCards();
                        selectedOperationStatus();
                        break;
                }
            }
        };

        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);

    }

    /**
     * Without the GPS rule the request goes out with "0" coordinates. With it, work moves to the
     * UI thread: known coordinates are reused when regetGps is true; otherwise GPS must be on, the
     * coarse-location permission is checked on API 23 and up, and requestLocation starts a fix
     * whose result reaches reqSitDownInner through locationChanged.
     */
    public void reqSitDown(int seatID, boolean regetGps) {
        if (!isGpsLimit) {
            reqSitDownInner(seatID, "0", "0");
        } else if (activity == null) {
            return;
        } else {
            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    currentSeatIndex = seatID;

                    Log.d("currentSeatIndex", regetGps + "---mLongitude, mLatitude----" + mLongitude + "----" + mLatitude);

                    if (regetGps && !mLongitude.equals("0") && !mLatitude.equals("0")) {
                        Log.d("currentSeatIndex", "mLongitude, mLatitude----" + mLongitude + "----" + mLatitude);
                        roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);

                    } else {

                        //首先判断gps是否打开了，如果没打开弹出一个toast，然后return
                        if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                        } else {
                            if (Build.VERSION.SDK_INT >= 23) { //6.0申请权限
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                            REQUEST_COARSE_LOCATION_PERMISSION);
                                } else {
                                    //启动定位
                                    requestLocation();
                                }
                            } else {
                                //启动定位
                                requestLocation();
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Enough chips for the big blind plus the group bet sit the user directly, for example 25 when
     * the big blind is 20 and the group bet is 5. With less, a pending take-in only shows a
     * notice; otherwise the request is still sent and the sit-down buttons are hidden until a
     * reply arrives.
     */
    public void reqSitDownInner(int seatID, String posLongitude, String posLatitude) {
        if (playerChipsInRoom >= (bigBlindAnte + groupBet)) {
            roomReqAsync.sitDown(seatID, posLongitude, posLatitude);
            return;
        }

        if (lastTakeInExpireTime > 0) { // 带入请求等待中
            notifyLayer.showAddChipsNotification(R.string.take_in_pending);
            return;
        }

        roomReqAsync.sitDown(seatID, posLongitude, posLatitude);
        hideAllSitDownButton();
    }

    /**
     * The dialog is created once and shown again later only when it is not already on screen.
     */
    private void ipTipsDialog() {
        if (tipDialog == null && activity != null) {
            tipDialog = new AddDialog();
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        } else if (tipDialog.okDialog != null && !tipDialog.okDialog.isShowing()) {
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        }
    }

    /**
     * Both chip dialogs write to the shared dialog_not_chip field; only their confirm button leads
     * to the shop.
     */
    public void notEnoughChipDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View showTablePasswordView = inflater.inflate(R.layout.dialog_notitle_onebtn, null);
        dialog_not_chip = new Dialog(activity, R.style.MYdialog);
        TextView textView = (TextView) showTablePasswordView.findViewById(R.id.tv_content);
        Button buttonOk = (Button) showTablePasswordView.findViewById(R.id.ok);
        textView.setText(R.string.not_enough_chips);
        buttonOk.setText(R.string.yes);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog_not_chip.cancel();
                if (arg0.getId() == R.id.ok) {
                    gotoShop();
                }
            }
        };
        buttonOk.setOnClickListener(listener);
        dialog_not_chip.setContentView(showTablePasswordView);
        dialog_not_chip.show();
    }

    public void notEnoughChipMoreDialog(int chip) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View showTablePasswordView = inflater.inflate(R.layout.dialog_notitle_morebet, null);
        dialog_not_chip = new Dialog(activity, R.style.MYdialog);
        TextView textView = (TextView) showTablePasswordView.findViewById(R.id.tv_content);
        Button buttonOk = (Button) showTablePasswordView.findViewById(R.id.confirm);
        Button buttonCancel = (Button) showTablePasswordView.findViewById(R.id.cancel);
        // The text is prefix string + required chips + suffix string.
        textView.setText(activity.getResources().getString(R.string.tip_no_enough_coin_prex) + Integer.toString(chip) + activity.getResources().getString(R.string.tip_no_enough_coin_fix));
        buttonOk.setText(R.string.yes);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog_not_chip.cancel();
                if (arg0.getId() == R.id.confirm) {
                    gotoShop();
                }
            }
        };
        buttonCancel.setOnClickListener(listener);
        buttonOk.setOnClickListener(listener);
        dialog_not_chip.setContentView(showTablePasswordView);
        dialog_not_chip.show();
    }

    /**
     * A confirmation appears only when the user is seated, still playing and the hand is running;
     * in every other case the room is left at once.
     */
    public void reqOutRoom() {
        if ((playerSeatPosition == -1) || (!isUserPlaying(playerSeatPosition)) || (gameStatus != GameStatus.PLAYING)) {
            exitRoom();
        } else {
            outDialog = new AddDialog();
            outDialog.startLogOutDialogInGame(activity, R.string.sng_notice_message_text0,
                    R.string.yes, R.string.cancel);
            final View.OnClickListener exitListener = new View.OnClickListener() {
                public void onClick(View v) {
                    outDialog.exitDialog.cancel();
                    if (v.getId() == outDialog.lBtn.getId()) {
                        exitRoom();
                    }
                }
            };
            outDialog.lBtn.setOnClickListener(exitListener);
            outDialog.rBtn.setOnClickListener(exitListener);
        }
    }

    public void reqStandupRoom() {
        final AddDialog dialog = new AddDialog();
        if ((playerSeatPosition == -1) || (!isUserPlaying(playerSeatPosition)) || (gameStatus != GameStatus.PLAYING)) {
            standUp();
        } else {
            dialog.startLogOutDialogInGame(activity, R.string.playing_stand_up, R.string.yes, R.string.cancel);
            final View.OnClickListener exitListener = new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.exitDialog.cancel();
                    if (v.getId() == dialog.lBtn.getId()) {
                        standUp();
                    }
                }
            };
            dialog.lBtn.setOnClickListener(exitListener);
            dialog.rBtn.setOnClickListener(exitListener);
        }
    }

    private void reqEnableTakeInControl(boolean enable) {
        roomReqAsync.enableTakeIn(enable);
    }

    private void reqSetMinMaxTakeInRate(int min, int max) {
        roomReqAsync.changeTakeInRate(min, max);
    }

    private void reqDismissMessage() {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqDismissMessage(roomID, Data.room_path_sng, 0);
            }
        });
    }

    /**
     * The owner dialog's callbacks map to room requests: take-in control on/off, take-in range,
     * pause, dismiss (after a second confirmation) and muck switch.
     */
    private void handleOwnerOption() {
        ownerDialog = new OwnerDialog();
        ownerDialog.startOwnerDialog(activity,
                0,
                0,
                true,
                isRoomTakeInControlEnabled, //displayTakeInControlSwitch
                false,
                true,
                true,
                1,
                mMuckFlag //displayMuckSwitch
        );
        ownerDialog.setStraddleToOff();
        ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {
            @Override
            public void onDelayTime(int intDelayTime) {
            }

            @Override
            public void OnBuyinControlSet(boolean isOn) {
                reqEnableTakeInControl(isOn);
            }


            @Override
            public void OnBuyinMinMaxSet(int minChips, int maxChips) {
                reqSetMinMaxTakeInRate(minChips, maxChips);
            }

            @Override
            public void onStraddleSwitch(int mSwitchOn) {
            }

            @Override
            public void OnGamePause(boolean isOn) {
                roomReqAsync.pauseGame(true);
            }


            @Override
            public void OnDismissMessage() {
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity,
                        R.string.dismiss_dialog_content,
                        R.string.yes,
                        R.string.cancel);
                final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            reqDismissMessage();
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(clickListener);
                dialog.rBtn.setOnClickListener(clickListener);
            }

            @Override
            public void onMuckSwitch(int switchOn) {
                roomReqAsync.muckSwitch(switchOn);
            }

            @Override
            public void OnClose() {
            }
        });
    }

    /**
     * 根据操作状态更新UI
     *
     * @param action   操作
     * @param index    操作者座位号
     * @param chips    筹码数
     * @param nextPlay 下一位操作者座位号
     */
    private void onUserAction(int action, int index, int chips, int nextPlay) {
        seatPlayerInfos.get(index).antes += chips;

        switch (action) {
            case 6: // 弃牌
                seatArray[index].fold();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;
            case 2: // 跟注
                seatArray[index].follow(chips);
                onUserPutChips(index, chips);
                mySoundPool.play(MySoundPool.Sound.Ante);

                break;
            case 5: // 看牌
                seatArray[index].call();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;
            case 4: // allin
                seatArray[index].allIn();

                onUserPutChips(index, chips);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;
            case 3: // 加注
                seatArray[index].raiseAnt(chips);

                onUserPutChips(index, chips);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 7:
                seatArray[index].setAbleToAnteUp(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void reconnect() {
        Log.i(TAG, "reconnect");
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectDialog != null
                    && !activity.isFinishing() && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.startDialog();
                } catch (Exception ex) {
                }
            }
        }

        handler.removeCallbacksAndMessages(null);
        oneRoundHandler.removeCallbacksAndMessages(null);

        // onEnterRoom clears reconnecting on the main thread when the reply arrives, and that
        // reply resets the seat data.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.sngEnterRoom();
            }
        });
    }

    /**
     * On the user's turn, the own hole cards must be known or a reconnect is started to fetch
     * them. While trusted, the countdown stops and no buttons appear. Otherwise a pre-selected
     * auto action is tried first and the action layer shows only if none fires. On other turns the
     * layer hides and auto actions are checked again so the quick-action buttons stay current.
     */
    public void selectedOperationStatus() {
        if (playerSeatPosition != -1 && playerSeatPosition == nextOperationSeatId) {
            playerLayer.DissmissDialog();
            int poker[] = seatArray[playerSeatPosition].getPoker();
            if (poker[0] != -1 && poker[1] != -1) {
                seatArray[playerSeatPosition].updatePoker();
            } else if (!reconnecting) {
                //could not refresh cards
                reconnect();
                return;
            }

            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            if (controlLayer.canAutoAction()) {
                if (!checkAutoAction()) {
                    showActionlayer();
                }
            } else {
                showActionlayer();
            }
        } else {
            //清理控制
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            controlLayer.showActionLayer(false);
            if (playerSeatPosition != -1) {
                checkAutoAction();
            }
        }
    }

    /**
     * 显示控制器
     */
    private void showActionlayer() {
        Log.i(TAG, "show action layer");
        int antes = seatArray[playerSeatPosition].getAnt();
        int myChips = seatPlayerInfos.get(playerSeatPosition).chips;
        mySoundPool.play(MySoundPool.Sound.YourTurn);
        controlActionCallback.setPlayerChipsInHand(myChips);
        controlActionCallback.setMinChips(mCallChips);

        controlLayer.onAutoActionCheckEnd();
        if (!isRoomPaused) {
            controlLayer.showActionLayer(true);
        }
    }

    /**
     * Also mirrors the value into the shared user data under "chips".
     */
    @Override
    public void updateMyChips(int chips) {
        myChips = chips;
        Data.getMydata().put("chips", myChips);
    }

    private void setWaitOrPostType(final int roomStatus) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqWaitOrPost(roomID, Data.room_path_sng, roomStatus);
            }
        });
    }

    /**
     * Redraws the own cards only during a hand and only when both are known.
     */
    private void refreshMainPlayerCards() {
        if (playerSeatPosition != -1 && gameStatus == GameStatus.PLAYING) {
            int poker[] = seatArray[playerSeatPosition].getPoker();
            if (poker != null
                    && poker.length >= 2
                    && poker[0] != -1
                    && poker[1] != -1) {
                seatArray[playerSeatPosition].updatePoker();
            }
        }
    }

    /**
     * Only statuses 1 to 5 can act; the control layer then decides from the acting seat, call
     * amount, chips and current bet whether a stored auto action fires.
     */
    private boolean checkAutoAction() {//用于显示或隐藏快捷控制布局和取消按钮
        if (!(seatArray[playerSeatPosition].getStatus().getCode() >= 1
                && seatArray[playerSeatPosition].getStatus().getCode() <= 5)) {
            //用户当前不可操作

            return false;
        }

        int ant = seatArray[playerSeatPosition].getAnt();
        int chips = seatPlayerInfos.get(playerSeatPosition).chips;
        return controlLayer.checkAutoAction(nextOperationSeatId, mCallChips, chips, ant, playerSeatPosition);
    }

    /**
     * Posts a forced bet from the seat's local chip count: with 100 chips and an ante of 20 the
     * seat bet grows by 20 and 80 remain; with 30 chips and 50 due the seat goes all-in, only 30
     * enter the pot and 0 remain.
     */
    private void forcePlayerAnte(int index, int ante) {
        if (seatPlayerInfos == null) {
            return;
        }
        int chips = seatPlayerInfos.get(index).chips;

        int restChips = chips - ante;

        if (restChips <= 0) { // 自动allin
            seatArray[index].allIn();
            restChips = 0;
            tableLayer.incTablePOT(chips);
        } else {
            seatArray[index].incCurRoundAnt(ante);
            tableLayer.incTablePOT(ante);
        }

        setSeatChips(index, restChips);
    }

    /**
     * Moves a voluntary bet from the seat into the pot display.
     */
    private void onUserPutChips(int index, int putChips) {
        setSeatChips(index, seatPlayerInfos.get(index).chips - putChips);
        tableLayer.incTablePOT(putChips);
    }

    /**
     * Counts the seats with a bet in this round and animates each toward the pot; the listener
     * counts finished animations and, after the last one (the third, when three seats bet), ends
     * the round and shows the new pools. With no bets this happens at once.
     */
    private void dealCollectChips(final int[] chipsPools) {
        int curRoundAnts = 0;

        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                curRoundAnts++;
            }
        }

        if (curRoundAnts == 0) {
            onOneRoundEnd();
            tableLayer.updateChipsPools(chipsPools, true);
            return;
        }

        final int finalTotalCollectSeat = curRoundAnts;

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            private int collectedSeat = 0;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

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
                    tableLayer.updateChipsPools(chipsPools, true);
                }
            }
        };
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                seatArray[i].collectAntes(listener);
            }
        }
    }

    private void onOneRoundEnd() {
        Log.i(TAG, "onOneRoundEnd");
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEnd();
        }
    }

    /**
     * A hint needs a seated user, a running hand, at least three board cards and both own hole
     * cards; the board is copied first, then the two hole cards, so three board cards give a
     * five-card array. When showTip is false and the data is not valid, the current hint is left
     * as is.
     */
    private void updateCardTypeTip(boolean showTip) {
        boolean dataValid = true;
        if (playerSeatPosition == -1 || gameStatus != GameStatus.PLAYING) {
            dataValid = false;
        } else {
            int cardCount = tableLayer.getCardCount();
            if (cardCount <= 2) {
                dataValid = false;
            } else if (firstCards == null || secondCards == null
                    || firstCards.length <= playerSeatPosition
                    || secondCards.length <= playerSeatPosition
                    || firstCards[playerSeatPosition] == -1
                    || secondCards[playerSeatPosition] == -1) {
                dataValid = false;
            } else {
                int cards[] = new int[cardCount + 2];
                tableLayer.copyCardsTo(cards);
                cards[cardCount] = firstCards[playerSeatPosition];
                cards[cardCount + 1] = secondCards[playerSeatPosition];

                int type = CheckCardType.checkCardsType(cards);
                updateCardTypeTip(true, type);
            }
        }

        if (!dataValid && showTip) {
            updateCardTypeTip(false, 0);
        }
    }

    /**
     * Hand types start at 1, so type 1 reads the first entry of Data.win_tips.
     */
    private void updateCardTypeTip(boolean show, int type) {
        if (show) {
            String cardTip = activity.getResources().getString(Data.win_tips[type - 1]);
            controlLayer.showPlayerPokerTypeHint(cardTip);
            Log.d(TAG, "Cards Type: " + cardTip);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int seatID) {
        return seatArray[seatID].getStatus().isPlaying();
    }

    /**
     * Shows the result: muck flags apply only when the room uses muck, the own seat gets its
     * show-down controls and shows any known card, and other seats show their cards when still
     * playing with both known, or show down when either card is above 0. Chip movement then starts
     * in processPokerResult.
     */
    public void dealWin() {
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        winCount = winData.winnerSeatIds.length;
        Log.d(TAG, "winCount=" + winCount);
        controlLayer.onAutoActionCheckEnd();

        for (int i = 0; i < seatCount; i++) {
            if (mMuckFlag && winData.muckStatus != null
                    && winData.muckStatus.length > i
                    && winData.muckStatus[i] == 1) {
                seatArray[i].muck();
            }

            seatArray[i].onOneRoundEnd();
            if (i == playerSeatPosition) {
                seatArray[i].enableShowDown(false, winData.winTypes[0]);

                if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showDown(firstCards[i], secondCards[i]);
                }
                Log.d(TAG, "dealWin = enableShowDown");
            } else {
                if (isUserPlaying(i) && firstCards[i] != -1 && secondCards[i] != -1) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                    Log.d(TAG, "dealWin = showPoker");
                } else if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showDown(firstCards[i], secondCards[i]);
                    Log.d(TAG, "dealWin = showDown");
                }
            }
        }

        playerLayer.clearAllInAnimations();
        processPokerResult();
    }

    /**
     * The pot is reduced by the chips won.
     */
    public void startWinChipsMove(int seatID, int winChips) {
        tableLayer.incTablePOT(-winChips);
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it drops pending hand steps, moves to
     * COUNT_DOWN, empties the board and pot and resets each seat; sit-down buttons come back when
     * the user has no seat.
     */
    private void clearData() {
        if (activity.isFinishing()) {
            return;
        }

        Log.i(TAG, "clearData");
        oneRoundHandler.removeCallbacksAndMessages(null);
        gameStatus = GameStatus.COUNT_DOWN;
        setChipsTotalInDesk(0);

        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        tableLayer.updateChipsPools(null, false);

        menuLayer.enableStandUp(true);

        for (int i = 0; i < seatCount; i++)
        {
            resetSeat(i);
        }
        if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
            showAllAvailableSitDownButton();
        }

        updateCardTypeTip(true);
    }

    /**
     * The go-to-shop button stands a seated user up and sends a watcher to the shop; cancel
     * forgets a pending sit-after-add seat, and dismissal brings back sit-down buttons for a
     * watcher. The dialog cannot be cancelled by touch.
     */
    private void notifyChipsNotEnough() {
        final AddDialog tempDialog = new AddDialog();
        tempDialog.startNormalDialog2(activity,
                R.string.take_in_not_enough_title,
                R.string.take_in_not_enough_info,
                R.string.go_to_shop,
                R.string.cancel);
        final View.OnClickListener exitListener = new View.OnClickListener() {
            public void onClick(View v) {
                tempDialog.normalDialog.dismiss();
                if (v.getId() == tempDialog.lBtn.getId()) {
                    if (playerSeatPosition != -1) {
                        standUp();
                    } else {
                        gotoShop();
                    }
                } else {
                    sitAfterAddChipsSeatIndex = -1;
                }
            }
        };
        tempDialog.normalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
        tempDialog.lBtn.setOnClickListener(exitListener);
        tempDialog.rBtn.setOnClickListener(exitListener);
        tempDialog.normalDialog.setCancelable(false);
    }

    /**
     * Ignores seats out of range and does nothing before InitData has built seatPlayerInfos; for
     * the own seat it also keeps playerChipsInRoom in line.
     */
    private void setSeatChips(int index, int chips) {
        if (index < 0 || index >= seatCount) {
            return;
        }
        if (seatPlayerInfos != null) {
            seatPlayerInfos.get(index).chips = chips;
            if (index == playerSeatPosition) {
                playerChipsInRoom = chips;
            }
            seatArray[index].setChips(chips);
        }
    }

    /**
     * Works only after a win message has filled winData.playerIds. When the same player still
     * holds the seat, chips move to the next-game value: chipsInNextGame for the user,
     * playerLastChips for others. Every seat loses the dealer mark and its win animation.
     */
    private void resetSeat(int index) {
        if (winData.playerIds == null) {
            return;
        }

        if (seatArray != null
                && index < seatArray.length
                && seatPlayerInfos != null
                && index < winData.playerIds.length) {
            if (seatArray[index].seated() && winData.playerIds[index] == (seatPlayerInfos.get(index)).id) {
                if (index == playerSeatPosition) {
                    setSeatChips(index, winData.chipsInNextGame);
                } else {
                    setSeatChips(index, winData.playerLastChips[index]);
                }
            }
            seatArray[index].setBanker(false);

            if (seatArray[index].seated()) {
                seatArray[index].onGameEnd(playerSeatPosition == -1);
            } else {
                seatArray[index].showPoker(-1, -1);
            }

            playerLayer.clearWinAnimation(index);
        } else {
            Log.e(TAG, "Error reset seat id:" + index);
        }
    }

    /**
     * A total of 0 leaves the pot display untouched, which is why clearData sets the pot to 0
     * separately.
     */
    private void setChipsTotalInDesk(int totalInDesk) {
        Log.d(TAG, "setChipsTotalInDesk:" + totalInDesk);
        allAnteChips = totalInDesk;
        if (totalInDesk != 0) {
            tableLayer.setTablePOT(totalInDesk);
        }
    }

    /**
     * Stops the timers, shows the leaving dialog and sends the leave request; the leave reply
     * cancels the 10 s timer, and if none arrives MSG_QUIT_ROOM closes the screen anyway.
     */
    public void exitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        if (tableLayer != null) {
            tableLayer.cancelSngRaiseBlindTime();
        }
        stopSngRoomRunTime();
        roomReqAsync.leaveRoom(playerSeatPosition);
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        leaveTimer = new Timer(true);
        leaveTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(NativeHandler.MSG_QUIT_ROOM);
            }
        }, 10000);
    }

    /**
     * Same cleanup as exitRoom but with no leave request or fallback timer: MSG_QUIT_ROOM is
     * posted at once.
     */
    public void trustExitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }

        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        if (tableLayer != null) {
            tableLayer.cancelSngRaiseBlindTime();
        }
        stopSngRoomRunTime();
        handler.sendEmptyMessage(NativeHandler.MSG_QUIT_ROOM);
    }

    /**
     * 高亮赢家的牌
     */
    public void displayWinnerCards(int index, int seatID, int onScreenSeatID) {
        tableLayer.hilightCards(winData.winCards);
    }

    public void standUp() {
        roomReqAsync.standUp(playerSeatPosition);
        pokerShownStatus = 0;//当前站起
    }

    /**
     * Leaves the chat and frees the sound pool before clearing handlers and timers, then
     * unregisters from EventBus so no server event reaches a destroyed screen, and finally
     * releases the location client.
     */
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        leaveGroupChat();

        if (mySoundPool != null) {
            mySoundPool.release();
        }

        if (sDialogOut != null && sDialogOut.isShowing()) {
            sDialogOut.stopDialog();
        }
        sDialogOut = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        stopSngRoomRunTime();
        if (leaveTimer != null) {
            leaveTimer.cancel();
            leaveTimer = null;
        }
        EventBus.getDefault().unregister(this);
        //停止定位
        if (null != mLocationClient) {
            mLocationClient.onDestroy();//销毁定位客户端。
            mLocationClient = null;
            mLocationOption = null;
        }
        locManager = null;
    }


    public void enableStandUp(boolean flag) {
        menuLayer.setEnableStandUp(flag);
    }

    /**
     * Closes the table with the shared enter/exit animation.
     */
    public void backToPrevActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Toggles between silent and a fixed level of 7 and applies it to the sound pool, chat voice
     * and voice button; with a maximum of 15, level 7 gives about 0.47 of full volume.
     */
    private void dealSoundSwitch() {
        int sitdownflag = Data.sitdownflag;
        int checkVersionflag = Data.checkVersionflag;
        if (soundVolume == 0) {
            soundVolume = 7;
            menuLayer.switchSoundView(true);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
            Data.soundVolume = soundVolume;
        } else {
            soundVolume = 0;
            menuLayer.switchSoundView(false);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
            Data.soundVolume = soundVolume;
        }
        mySoundPool.setVolume(soundVolume * average);
    }

    private void stopCountDownAnimation() {
        for (PlayerBase player : seatArray) {
            player.stopCountDown();
        }
        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation(int totalTime) {
        startCountDownAnimation(totalTime, 0);
    }

    /**
     * The ring covers the fold button when a call is owed or the allowed timeout checks are used
     * up, since a timeout check is then not possible; otherwise it covers the call button. Times
     * pass to the seat in seconds, and a paused room pauses the new countdown at once.
     */
    private void startCountDownAnimation(int totalTime, int startTime) {
        int index = nextOperationSeatId;
        if (index >= 0 && index < seatArray.length) {
            if (index == playerSeatPosition) {
                if (mCallChips > 0 || allowTimeOutCheckCountUsed >= maxAllowTimeOutCheckCount) {
                    playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
                } else {
                    playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
                }
            }
            seatArray[nextOperationSeatId].countDown(totalTime / 1000, startTime / 1000);
            if (isRoomPaused) {
                playerLayer.pauseGame(true);
                seatArray[nextOperationSeatId].pauseGame(true);
            }
        }
    }

    /**
     * Empty seats waiting for a player are switched to the SNG loser status and freed, so they no
     * longer offer a sit-down button.
     */
    private void hideAllSitDownButton() {
        for (PlayerBase player : seatArray) {
            if (player.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                //此处SNG项目改动，当坐下按钮被隐藏后，原始状态为坐下状态的座位坐上人，但不可操作
                player.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_SNG_LOSER);
                player.free();
            }
        }
    }

    /**
     * Every empty seat gets the waiting status and shows its sit-down button again.
     */
    private void showAllAvailableSitDownButton() {
        for (PlayerBase player : seatArray) {
            if (!player.seated()) {
                player.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                player.waitForPlayer();
            }
        }
    }

    /**
     * After the seat layout animation ends, the decorations that the animation redraws are set
     * again: own show-down state, final ranks of eliminated seats and trust labels.
     */
    private class SeatAnimationListener implements
            PlayerLayer.PlayerLayerSeatAnimationListener {

        @Override
        public void onSeatAnimationStart() {

        }

        @Override
        public void onSeatAnimationEnd() {
            for (int i = 0; i < seatCount; ++i) {
                if (playerSeatPosition == i) {
                    seatArray[i].setShowDownStates(pokerShownStatus);
                }
                if (mLoserPlayerArray[i] != -1) {
                    seatArray[i].sngSetEndRanking(mLoserPlayerArray[i] + 1);
                    seatArray[i].setNickName(mAllNick[i]);
                    HeadImgLoader.getHeadFromDiskCache(mAllHeadpic[i]);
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
     * Voice messages from other users go into VoicePoolManager's queue, whose callbacks show and
     * hide the speaking seat and lower or restore game sound; text is parsed into emoji, seat
     * animations or plain chat bubbles. Every message is also passed to the open chat fragment.
     */
    private class MessageListener implements IMChat.IMChatListener {

        @Override
        public boolean onReceived(final Message msg, int left) {
            if (msg.getContent() instanceof VoiceMessage) {
                Log.d(TAG, "onNewMessageReceived : msg is voice message");
                if (!String.valueOf(Data.getUserId()).equals(msg.getSenderUserId())) {
                    VoicePriorityMessage voicePriorityMessage = new VoicePriorityMessage(msg, msg.getMessageId() + "", new VoicePlayListener() {
                        @Override
                        public void onVoicePlayPrepared(Message msg) {
                            // When recording is in progress as playback becomes ready, the message
                            // is not shown and the pool is marked not playing.
                            if (VoicePoolManager.getInstance().isRecord()) {
                                VoicePoolManager.getInstance().startRecord();
                                VoicePoolManager.getInstance().setIsPlaying(false);

                            } else {
                                currentVoiceMessage = msg;
                                showVoiceDialog(msg);
                                mySoundPool.setVolumeMultiplier(LOW_VOLUME);
                                VoicePoolManager.getInstance().setIsPlaying(true);
                            }
                        }

                        @Override
                        public void onVoicePlayCompletion(Message msg) {
                            hideVoiceDialog(msg);
                            LogUtil.e("IMChat", "--------------onVoicePlayCompletion---------------getAddresserName:" + msg.getSenderUserId() + "---------" + msg.getSenderUserId());
                            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
                            VoicePlayer.getInstance().stop();
                            currentVoiceMessage = null;
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        }

                        @Override
                        public void onVoicePlayPaused(Message msg) {
                            LogUtil.e("IMChat",  "--------------onVoicePlayPaused---------------getAddresserName:" + msg.getSenderUserId() + "---------" + msg.getSenderUserId());
                            hideVoiceDialog(msg);
                            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
                        }

                        @Override
                        public void onVoicePlayError(Message msg) {
                            LogUtil.e("IMChat",  "--------------onVoicePlayError---------------getAddresserName:" + msg.getSenderUserId() + "---------" + msg.getSenderUserId());
                            hideVoiceDialog(msg);
                            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
                            VoicePlayer.getInstance().stop();
                            currentVoiceMessage = null;
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        }
                    });
                    VoicePoolManager.getInstance().addVoice(voicePriorityMessage);
                }

            } else if (msg.getContent() instanceof TextMessage) {
                Log.d(TAG, "onNewMessageReceived : msg is text message");
                String mess = ((TextMessage) msg.getContent()).getContent();
                Object data = IMChatMessageParser.parseMessage(mess);
                if (data instanceof IMChatMessageParser.Emoji) {
                    final int emojiIndex = ((IMChatMessageParser.Emoji) data).id;
                    if (emojiIndex >= 0) {
                        // For an emoji the sender is both source and target of the seat animation.
                        int senderId = Integer.valueOf(msg.getSenderUserId());
                        PlayerBase tempData = getPlayerData(msg.getSenderUserId());
                        if (tempData != null) {
                            tempData.setRecvMessage(msg.getMessageId(), senderId, senderId, emojiIndex, 0);
                        }
                    } else {
                        Log.d(TAG, "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (data instanceof IMChatMessageParser.Animation) {
                    // An animation message carries [animation id, from id, to id]; the seat of the
                    // third value shows it.
                    int[] animationIndex = ((IMChatMessageParser.Animation) data).animations;
                    if (animationIndex != null && animationIndex.length == 3) {
                        PlayerBase tempData = getPlayerData(String.valueOf(animationIndex[2]));
                        if (tempData != null) {
                            tempData.setRecvMessage(msg.getMessageId(), animationIndex[1], animationIndex[2], animationIndex[0], 1);
                        }
                    } else {
                        Log.d(TAG, "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    Log.d(TAG, "onNewMessageReceived : msg is text text:" + mess);
                    String userName = msg.getSenderUserId();
                    PlayerBase tempData = getPlayerData(userName);
                    if (tempData != null) {
                        tempData.startTextChatDialog(mess);
                    }
                }
            }

            if (menuLayer.getChatFragment() != null) {
                PlayerBase tempData = getPlayerData(msg.getSenderUserId());
                Log.d("messageContent", tempData + "");
                menuLayer.getChatFragment().onNewMessageReceived(msg, tempData);
            }
            return true;
        }

        /**
         * A changed message is processed like a new one, then passed to the chat fragment as a
         * change.
         */
        @Override
        public void onMessageChanged(Message msg, int propType) {
            onReceived(msg, propType);
            if (menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(msg, propType);
            }
        }

        @Override
        public void onConversationCreated() {

        }
    }
    /**
     * Detaches the seat animation listener, cancels any recording, stops voice playback and closes
     * the chat along with its history and inbox entry.
     */
    private void leaveGroupChat() {
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(null);
        }
        seatAnimationListener = null;
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();

        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }

    /**
     * Looks up the seat view by numeric user id; a null or empty id returns null.
     */
    private PlayerBase getPlayerData(String userId) {
        if (playerLayer != null && userId != null && !userId.isEmpty()) {
            return playerLayer.getPlayerByPlayerId(Integer.valueOf(userId));
        }
        Log.e("MMTexasPoker", "SngGameLogicController.getPlayerData");
        return null;
    }

    String currentVoicePath;

    /**
     * Any recording still running is cancelled first. Without the audio permission a request is
     * made and false is returned; onRequestPermissionsResult only shows a tip on denial.
     */
    private boolean startRecordVoiceInternal() {
        stopRecordVoiceInternal(true);
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            currentVoicePath = mChat.startVoiceRecord();
            return true;
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_PERMISSION);
        }
        return false;
    }

    /**
     * A zero duration that was not cancelled shows the too-short tip; a positive duration that was
     * not cancelled is sent; the path is cleared in every case so the next call starts fresh.
     */
    private void stopRecordVoiceInternal(boolean cancel) {
        if (currentVoicePath != null && !currentVoicePath.isEmpty()) {
            if (cancel) {
                Log.d("MMTexasPoker", "SngGameLogicController.stopRecordVoiceInternal cancel");
            }

            long duration = mChat.stopVoiceRecord();
            if (duration == 0 && !cancel && currentVoicePath != null && !currentVoicePath.isEmpty()) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.im_voice_message_too_short,
                        Toast.LENGTH_SHORT).show();
            }

            if (duration > 0 && !cancel) {
                mChat.sendVoiceMessage(duration, currentVoicePath, new File(currentVoicePath).getName(), null);
            }
            currentVoicePath = null;
        }
    }

    /**
     * Reports 0 while no chat exists.
     */
    private int getMicStatusInternal() {
        if (mChat == null) {
            return 0;
        }
        return mChat.getMicStatus();
    }

    Message currentVoiceMessage;

    /**
     * restartVoiceMessage and pauseVoiceMessage wrap a recording: pausing hands the queue to the
     * recorder, hides the current speaker and restores game sound; restarting gives the queue
     * back, shows the speaker again and lowers game sound.
     */
    private void restartVoiceMessage() {
        VoicePoolManager.getInstance().stopRecord();
        if (currentVoiceMessage != null) {
            showVoiceDialog(currentVoiceMessage);
        }
        mySoundPool.setVolumeMultiplier(LOW_VOLUME);
    }

    private void pauseVoiceMessage() {
        VoicePoolManager.getInstance().startRecord();

        if (currentVoiceMessage != null) {
            hideVoiceDialog(currentVoiceMessage);
        }
        mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
    }

    /**
     * Empties the voice queue and restores full game sound; the null check covers calls after the
     * sound pool was released.
     */
    private void stopPlayVoiceMessage() {
        VoicePoolManager.getInstance().clearPlay();
        if (currentVoiceMessage != null) {
            hideVoiceDialog(currentVoiceMessage);
        }

        currentVoiceMessage = null;
        if (mySoundPool != null) {
            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
        }
    }

    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int animationID, int fromSeatID, int toSeatID) {
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(animationID, fromSeatID, toSeatID));
            }
        }
    }

    /**
     * A sender with a seat shows the speaking animation on that seat; anyone else appears in the
     * visitor dialog as name plus duration, such as "name 5'", using the user id when the name is
     * empty.
     */
    public void showVoiceDialog(Message msg) {
        if (msg == null) {
            return;
        }

        String userId = msg.getSenderUserId();

        PlayerBase temp = getPlayerData(userId);
        if (temp == null) {
            if (controlLayer != null) {
                String senderName = msg.getContent().getUserInfo().getName();
                if (TextUtils.isEmpty(senderName)) {
                    senderName = userId;
                }

                String name = senderName + " " + ((VoiceMessage) msg.getContent()).getDuration() + "'";
                controlLayer.showVisitorVoiceDialog(name);
            }
        } else {
            temp.startPlayVoiceMessage();
        }
    }

    /**
     * The visitor dialog is hidden first, even for a null message, then the sender's seat
     * animation stops.
     */
    public void hideVoiceDialog(Message msg) {
        if (controlLayer != null) {
            controlLayer.hideVisitorVoiceDialog();
        }

        if (msg == null) {
            return;
        }

        PlayerBase temp = getPlayerData(msg.getSenderUserId());
        if (temp != null) {
            temp.stopPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(int userId) {
        if (currentVoiceMessage == null) {
            return;
        }

        Integer.parseInt(IMManager.getInstance().getUserId());
    }
    /**
     * Restarts the blind-raise timer: 180 s by default and 300 s when matchType is 1.
     */
    private void setRaiseTimeCount() {
        int raiseBlindTime = 180;
        if (matchType == 1) {
            raiseBlindTime = 300;
        }
        tableLayer.cancelSngRaiseBlindTime();

        tableLayer.startSngRaiseBlindTime(raiseBlindTime);
    }

    /**
     * Posts a ProcessWinRunnable for each winner entry with flag 0 and one TakeBackChipsRunnable
     * for entries with flag 1. With exactly one real winner, five board cards and a hand type from
     * 1 to 4, the winning five cards (indices 0 to 4 are the board, 5 and 6 the winner's hole
     * cards) are animated at 3000 ms and the reset moves from 3000 to 6000 ms.
     */
    public void processPokerResult() {
        int sum = 0;
        for (int i = 0; i < winCount; i++) {
            if (winData.winnerFlag[i] == 0) {
                oneRoundHandler.postDelayed(new ProcessWinRunnable(i, winData), 0);
                sum++;
            }
        }

        oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);
        int totalDelay = 3000;
        if (sum == 1
                && tableLayer.getCardCount() == 5
                && winData.winTypes[0] <= 4
                && winData.winTypes[0] > 0) {
            final int winCards[] = new int[7];
            tableLayer.copyCardsTo(winCards);
            winCards[5] = winData.firstCards[winData.winnerSeatIds[0]];
            winCards[6] = winData.secondCards[winData.winnerSeatIds[0]];
            final int usedCards[] = new int[5];
            for (int i = 0; i < 5; i++) {
                usedCards[i] = winCards[winData.winCards[i]];
            }
            final byte mWinCards[] = Arrays.copyOf(winData.winCards, winData.winCards.length);
            sum = tableLayer.getCardCount();
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (winData == null ||
                            winData.winnerSeatIds == null ||
                            winData.realWinChips == null ||
                            winData.winTypes == null) {
                        return;
                    }

                    playerLayer.handleWin(winData.winnerSeatIds[0],
                            winData.realWinChips[0],
                            winData.winTypes[0],
                            usedCards,
                            mWinCards,
                            tableLayer.getCardsLocation()
                    );
                }
            }, 3000);
            totalDelay = 6000;
        }

        oneRoundHandler.postDelayed(runnableAskUserTakeInIfNeed, totalDelay - 1000);
        oneRoundHandler.postDelayed(runnableClearData, totalDelay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(CommClasses.SngEnterRoomData roomData) {
        Log.d(TAG, "REQ_Enter_Room");
        sDialog.stopDialog();
        reconnectDialog.stopDialog();
        if (roomData.succeed == 0) {
            if (reconnecting) {
                reconnecting = false;
                playerLayer.resetSeatData();
                if (playerSeatPosition != -1) {
                    Log.d(TAG, "REQ_Enter_Room, no SeatAnimation");
                    playerLayer.setReconnectWithNoSeatAnimation(true);
                }
                Log.d(TAG, "REQ_Enter_Room, reconnecting, resetSeatData");
            }
            if (gotoShop) {
                gotoShop = false;
                Log.d(TAG, "REQ_Enter_Room, gotoShop, resetSeatData");
                playerLayer.resetSeatData();
            }
            initUI();
            addListener();
            InitData(roomData);
            TcpSendThread.getInstance().resendFailedMessage();
            hasEnterFlag = true;
            if (controlLayer != null) {
                if (playerSeatPosition == -1) {
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                } else {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
            }
            menuLayer.updateLastCardInfo();
            playerLayer.stopSeatGuideAnim();
        } else {
            int tipId = R.string.enter_room_fail;
            if (roomData.succeed == 2) {
                tipId = R.string.group_exit_tip;
            } else if (roomData.succeed == 3) {
                tipId = R.string.group_create_error6;
            }
            Toast.makeText(activity, tipId, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics statistics) {
        playerLayer.upadtePersonnalData(statistics);
    }

    /**
     * A connect failure clears reconnecting and retries through MSG_RECONNECT after 5 seconds. A
     * send failure starts a reconnect only for server type 2 and only when none is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo errorInfo) {
        if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable
                || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i(TAG, "Connect to Server Failed!");
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(NativeHandler.MSG_RECONNECT, 0, 0), 5000);
        } else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            Log.i(TAG, "SendPackageFail,msg.arg1:" + errorInfo.serverType + "msg.arg2:" + errorInfo.offlineCheckCount);
            if (errorInfo.serverType == 2 && !reconnecting) {
                reconnect();
            }
        } else if ((errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail
                || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected)
                // a read failure while reconnecting is on the connection the reconnect made, which
                // died before the enter reply, so it starts another; the disconnect notice does not
                && (!reconnecting || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail)) {
            reconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo offlineInfo) {
        if (offlineInfo.status == 1) {
            closeGameServer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo switchInfo) {
        if (switchInfo.success == 0) {
            boolean enabled = switchInfo.status == 1;
            isRoomTakeInControlEnabled = enabled;
            if (isRoomOwnerFlag) {
                menuLayer.setEnableTakeInControl(enabled);
                if (switchInfo.status != 1) {
                    menuLayer.clearAllAddInRequests();
                }
            }
            Toast toast = Toast.makeText(activity,
                    switchInfo.status == 1 ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off,
                    Toast.LENGTH_LONG);
            toast.setGravity(isRoomOwnerFlag ? Gravity.TOP : Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo showPokerInfo) {
        if (showPokerInfo.success == 0) {
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                seatArray[playerSeatPosition].setShowDownStates(showPokerInfo.status);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame startGame) {
        if (startGame.success == 0) {
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            tableLayer.sngTableNotify1(false, 0, "");
            setRaiseTimeCount();
            startSngRoomRunTime(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CountDownInfo countDownInfo) {
        Log.d(TAG, "ready time is ====" + countDownInfo.seconds);
        if (playerSeatPosition != -1) {
            enableStandUp(true);
        }
        if (menuLayer != null) {
            menuLayer.updateLastCardInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo actionInfo) {
        TcpSendThread.getInstance().sendActionSuccess();
        if (actionInfo.success == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e(TAG, "Send Action Failed!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo leaveInfo) {
        byte seatId = leaveInfo.seatId;
        int playerId = leaveInfo.playerId;
        if (Data.getUserId() == playerId) {
            if (controlLayer != null) {
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        hideVoiceDialog(playerId);
        if (seatArray[seatId].seated()) {
            seatArray[seatId].standUp();
            pokerShownStatus = 0;
            seatArray[seatId].setAbleToAnteUp(false);
            if (gameStatus == GameStatus.COUNT_DOWN) {
                int seatedCount = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seatArray[i].seated()) {
                        seatedCount++;
                    }
                }
                if (seatedCount == 1) {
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
                int playingCount = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        playingCount++;
                    }
                }
                if (seatId == nextOperationSeatId) {
                    stopCountDownAnimation();
                } else if (playingCount == 1) {
                    stopCountDownAnimation();
                }
                if (playingCount == 1) {
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }
            if (playerSeatPosition == seatId) {
                playerSeatPosition = -1;
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            if (playerSeatPosition == -1) {
                seatArray[seatId].waitForPlayer();
            }
            seatArray[seatId].setTrustBgLabel(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData sitDownData) {
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        seatPlayerInfos.set(sitDownData.seatId, new SeatPlayerInfo());
        if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.BEFORE_READY) {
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
        seatArray[sitDownData.seatId].sitDown(
                sitDownData.userId,
                sitDownData.sex,
                sitDownData.nick,
                seatPlayerInfos.get(sitDownData.seatId).photoBmp,
                sitDownData.chips,
                0,
                status);
        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }
        for (PlayerBase player : seatArray) {
            if (player.seated() && player.getSeatID() != sitDownData.seatId && player.getPlayerID() == sitDownData.userId) {
                Log.w(TAG, "player:" + sitDownData.userId + " already exists!");
                player.standUp();
                pokerShownStatus = 0;
                break;
            }
        }
        tableLayer.sngTableNotify1(true, 1, String.format("%d/%d", ++mSngApplyPeople, seatCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore startGameBefore) {
        tableLayer.sngTableNotify1(false, 0, "");
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);
        allAnteChips = 0;
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setAnt(0);
            if (seatArray[i].seated()) {
                seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
                seatArray[i].setAbleToAnteUp(true);
            } else {
                seatArray[i].setStatus(playerSeatPosition == -1
                        ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER
                        : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_SNG_LOSER);
                seatArray[i].setAbleToAnteUp(false);
            }
        }
        clearData();
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        if (startGameBefore.dealerIndex != -1) {
            seatArray[startGameBefore.dealerIndex].setBanker(true);
        }
        if (groupBet != 0) {
            int totalChips = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (seatArray[i].seated()) {
                    totalChips += groupBet;
                    forcePlayerAnte(seatArray[i].getSeatID(), groupBet);
                }
            }
            final int finalTotalChips = totalChips;
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealCollectChips(new int[]{finalTotalChips});
                }
            }, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartInfoData startInfo) {
        Log.i(TAG, "round start, chips:" + Arrays.toString(startInfo.playerChipsInDesk)
                + " mySeat:" + playerSeatPosition
                + " firstCards:" + Arrays.toString(startInfo.playerFirstCards)
                + " secondCards:" + Arrays.toString(startInfo.playerSecondCards)
                + " credit:" + startInfo.remainCreditValue);
        gameStatus = GameStatus.PLAYING;
        smallblindIndex = startInfo.smallBlindIndex;
        bigblindIndex = startInfo.bigBlindIndex;
        bankerIndex = startInfo.dealerIndex;
        firstCards = startInfo.playerFirstCards;
        secondCards = startInfo.playerSecondCards;
        updateMyChips(startInfo.playerChipsOutRoom);
        Data.getMydata().put("chips", myChips);
        tableLayer.updateChipsPools(null, false);
        enableStandUp = true;
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(enableStandUp);
        mMinRaise = startInfo.minRaise;
        mCanRaise = startInfo.canRaise;
        remainCreditValue = startInfo.remainCreditValue;
        mCallChips = startInfo.callChips;
        bigBlindAnte = startInfo.bigBlindAnte;
        smallBlindAnte = startInfo.smallBlindAnte;
        tableLayer.setTableBlind(smallBlindAnte, bigBlindAnte);
        mIsDelayFlag = false;
        controlLayer.setBigBlind(bigBlindAnte);
        String seatMap = "";
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onGameStart();
            if (startInfo.playerChipsInDesk[i] != -1) {
                seatMap = seatMap + seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID() + ";";
                int seatChips;
                if (i == smallblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                    int blind = smallBlindAnte;
                    if (startInfo.initBetChip[i] < smallBlindAnte) {
                        blind = startInfo.initBetChip[i];
                    }
                    seatChips = startInfo.playerChipsInDesk[i] + blind;
                } else if (i != bigblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    seatChips = startInfo.playerChipsInDesk[i];
                } else {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                    int blind = bigBlindAnte;
                    if (startInfo.initBetChip[i] < bigBlindAnte) {
                        blind = startInfo.initBetChip[i];
                    }
                    seatChips = startInfo.playerChipsInDesk[i] + blind;
                }
                setSeatChips(i, seatChips);
                seatArray[i].setStatus(!seatArray[i].seated() && playerSeatPosition == -1
                        ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER
                        : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            } else if (seatArray[i].seated()) {
                Log.e(TAG, "dealStart: Seat:" + i + " chips -1!!!");
            }
        }
        Log.i(TAG, "seatMap:" + seatMap);
        int delay;
        // With a group bet, blinds and dealing wait 2000 ms so the group-bet collection, started
        // after 1000 ms, can finish first.
        if (groupBet != 0) {
            delay = 2000;
        } else {
            delay = 0;
        }
        final int[] initBet = startInfo.initBetChip;
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int smallAnte = initBet[smallblindIndex] < smallBlindAnte ? initBet[smallblindIndex] : smallBlindAnte;
                forcePlayerAnte(smallblindIndex, smallAnte);
                int bigAnte = initBet[bigblindIndex] < bigBlindAnte ? initBet[bigblindIndex] : bigBlindAnte;
                forcePlayerAnte(bigblindIndex, bigAnte);
                mySoundPool.play(MySoundPool.Sound.Ante);
            }
        }, delay);
        // 从庄家下一位开始依次发牌
        for (int i = 0; i < seatCount; i++) {
            int seatID = (bankerIndex + i + 1) % seatCount;
            if (startInfo.playerChipsInDesk[seatID] != -1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(NativeHandler.MSG_START_DEAL, seatID, 0), delay);
                delay += 80;
            }
        }
        delay += 800;
        oneRoundHandler.sendEmptyMessageDelayed(NativeHandler.MSG_START_OPERATION_COUNT_DOWN_ANIMATION2, delay);
        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }
        setNextOperationSeatId(startInfo.nextOperatorSeatId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData actionData) {
        mMinRaise = actionData.minRaise;
        mCanRaise = actionData.canRaise;
        mCallChips = actionData.callChip;
        setNextOperationSeatId(actionData.nextOperatorSeatId);
        if (seatArray[actionData.seatId].seated()) {
            onUserAction(actionData.action, actionData.seatId, actionData.antes, nextOperationSeatId);
        }
        stopCountDownAnimation();
        startCountDownAnimation(operationTime);
        selectedOperationStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SystemCardsData cardsData) {
        dealAnteCollectChips(cardsData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerCardsData cardsData) {
        for (int i = 0; i < cardsData.playerSeatIds.length; i++) {
            seatArray[cardsData.playerSeatIds[i]].showPoker(cardsData.firstCards[i], cardsData.secondCards[i]);
            Log.d(TAG, "PlayerCardsData = showPoker");
        }
        playerLayer.clearAllInAnimations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.GameWinData winData) {
        Log.i(TAG, "win message");
        this.winData = winData;
        stopCountDownAnimation();
        setNextOperationSeatId(-1);
        selectedOperationStatus();
        gameStatus = GameStatus.WIN;
        playerChipsInRoom = winData.chipsInNextGame;
        dealWin();
    }

    /**
     * Hides the waiting notice and menu countdown and sets the expiry to 0, which means no take-in
     * is pending.
     */
    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }

    /**
     * The expiry is now + remaining seconds * 1000, so 120 s gives now + 120000 ms; when the
     * countdown runs out the owner-did-not-respond notice shows and sitting becomes possible
     * again.
     */
    private void showAddInCountDown(int remainSeconds) {
        lastTakeInExpireTime = System.currentTimeMillis() + remainSeconds * 1000;
        menuLayer.startAddInCountDown(remainSeconds, ADD_IN_REQUEST_EXPIRE_TIME);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                lastTakeInExpireTime = 0;
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData chipsData) {
        dealCollectChips(chipsData.pools);
        Log.i(TAG, "new chips pool:" + Arrays.toString(chipsData.pools));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddChipsData chipsData) {
        if (chipsData.success == 0) {
            if (Data.getUserId() == chipsData.playerId) {
                updateMyChips(chipsData.chipsOutRoom);
                playerChipsInRoom = chipsData.chips;
            }
            setSeatChips(chipsData.seatId, chipsData.chips);
            if (Data.getUserId() == chipsData.playerId) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1
                            ? R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();
                remainCreditValue = chipsData.remainCreditValue;
                Log.i(TAG, "chips:" + remainCreditValue);
            }
        } else if (chipsData.success == 2) {
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(),
                    playerSeatPosition != -1);
            showAddInCountDown(chipsData.waitingRemainSecs);
        } else if (chipsData.success == 3) {
            playerChipsInRoom = chipsData.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true);
                sitAfterAddChipsSeatIndex = -1;
            }
            cancelAddInCountDown();
        } else {
            cancelAddInCountDown();
            if (chipsData.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (chipsData.success == 8) {
                new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning,
                        R.string.trust_shortest_btn_text);
            } else if (chipsData.success == 11) {
                new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough,
                        R.string.trust_shortest_btn_text);
            } else if (chipsData.success != 6) {
                notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1
                        ? R.string.room_sit_down_take_in_reject : R.string.room_take_in_rejected);
            }
            sitAfterAddChipsSeatIndex = -1;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
        if (chipsData.success == 3) {
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
        } else if (chipsData.success == 5) {
            Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
        } else if (chipsData.success == 6) {
            ipTipsDialog();
        } else if (chipsData.success == 9) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (chipsData.success == 10) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SngRoomEndInfo endInfo) {
        shouldLeaveGroupChat = true;
        if (endInfo.success == 0) {
            Data.setSngRoomFinishDataMap(endInfo);
            Intent intent = new Intent(activity, SngGameEndActivity.class);
            intent.putExtra("room_name", roomName);
            intent.putExtra("player_count", seatCount);
            intent.putExtra("match_type", matchType);
            activity.startActivity(intent);
        }
        trustExitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData rangeData) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SeatActionData actionData) {
        if (actionData.success == 0) {
            if (actionData.action == 2) {
                // 站起
                if (controlLayer != null) {
                    controlLayer.hideVoiceRecordProgress();
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                    controlLayer.onAutoActionCheckEnd();
                }
                updateCardTypeTip(false, 0);
                stopRecordVoiceInternal(true);
                hideVoiceDialog(Data.getUserId());
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_SNG_LOSER);
                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUp();
                    pokerShownStatus = 0;
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                }
                showAllAvailableSitDownButton();
                updateMyChips(actionData.chipsRemain);
                setSelfRanking();
                playerSeatPosition = -1;
                selectedOperationStatus();
                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int seatedCount = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            seatedCount++;
                        }
                    }
                    if (seatedCount == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBanker(false);
                        }
                        stopCountDownAnimation();
                    }
                }
            } else if (actionData.action == 3 || actionData.action == 4) {
                // 离开房间
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                if (sDialogOut != null && sDialogOut.isShowing()) {
                    sDialogOut.stopDialog();
                }
                updateMyChips(actionData.chipsRemain);
                closeGameServer();
                if (actionData.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                backToPrevActivity();
            }
        } else if (actionData.success == 1) {
            if (actionData.action == 1) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (actionData.success == 2) {
            ipTipsDialog();
        } else if (actionData.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (actionData.success == 4) {
            new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
        } else if (actionData.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqWaitOrPost waitOrPost) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SngReqTrustOption trustOption) {
        if (trustOption.status == 0) {
            if (trustOption.option != 5 && trustOption.option != 4) {
                mTrustOption = 0;
            }
            if (trustOption.option == 0 || trustOption.option == 3) {
                tableLayer.updateTrustOption(false);
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setTrustBgLabel(false);
                }
            } else if (trustOption.option == 1) {
                tableLayer.updateTrustOption(true);
                controlLayer.showActionLayer(false);
                controlLayer.updateHideUI();
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                if (mTrustReqType == 1) {
                    mTrustReqType = 0;
                    playerSeatPosition = -1;
                    trustExitRoom();
                }
                mTrustOption = 1;
            } else if (trustOption.option == 2) {
                if (playerSeatPosition != -1) {
                    if (trustOption.trustStatus[playerSeatPosition] == 1 && gameStatus != GameStatus.BEFORE_READY) {
                        tableLayer.updateTrustOption(true);
                        controlLayer.showActionLayer(false);
                        controlLayer.updateHideUI();
                        if (playerSeatPosition == nextOperationSeatId) {
                            controlLayer.getCountDownView().stopCountDown();
                        }
                        mTrustOption = 1;
                    } else {
                        tableLayer.updateTrustOption(false);
                    }
                }
            }
            if (trustOption.option != 4) {
                mTrustArray = trustOption.trustStatus;
                for (int i = 0; i < seatCount; i++) {
                    if (trustOption.trustStatus[i] == 1) {
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }
            }
        } else {
            Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqDismissMessage dismissMessage) {
        if (dismissMessage.status == 0) {
            dismissTableDialog();
        } else if (dismissMessage.status == 1) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (dismissMessage.status == 2) {
            String tip = activity.getString(R.string.dismiss_no_limit_text, dismissMessage.clubName);
            Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if (dismissMessage.status == 3) {
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SngSituationRanking ranking) {
        if (ranking.status == 0 && menuLayer != null) {
            ArrayList<SituationRankingFragmentSng.RankingModel> rankingList = new ArrayList<>();
            String nicks[] = ranking.allNickName.split("@%");
            for (int i = 0; i < ranking.allUserId.length; i++) {
                SituationRankingFragmentSng.RankingModel model = new SituationRankingFragmentSng.RankingModel();
                model.id = i + 1;
                model.rankid = ranking.allRank[i] + 1;
                model.userid = ranking.allUserId[i];
                model.nick = nicks[i];
                model.chip = ranking.allCoin[i];
                rankingList.add(model);
            }
            Vector<WatcherItem> mWatcherListData = new Vector<WatcherItem>();
            if (ranking.observersIds.length > 0) {
                String observerNicks[] = ranking.observerNicks.split("@%", -1);
                String photoStrings[] = ranking.observersHeads.split("@%", -1);
                for (int i = 0; i < ranking.observersIds.length; i++) {
                    WatcherItem temp;
                    if (!photoStrings[i].equals("-1")) {
                        Bitmap bmp = HeadImgLoader.getHeadFromDiskCache(photoStrings[i]);
                        if (bmp == null) {
                            temp = new WatcherItem(ranking.observersIds[i], observerNicks[i],
                                    HeadImgLoader.getDefaultHead(activity, false), (byte) 0);
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + ranking.observersIds[i]);
                            downloadHeadImage(-1, ranking.observersIds[i], photoStrings[i]);
                        } else {
                            temp = new WatcherItem(ranking.observersIds[i], observerNicks[i], bmp, (byte) 0);
                        }
                    } else {
                        temp = new WatcherItem(ranking.observersIds[i], observerNicks[i],
                                HeadImgLoader.getDefaultHead(activity, false), (byte) 0);
                    }
                    mWatcherListData.add(temp);
                }
            }
            menuLayer.setSngSituationData(rankingList, mWatcherListData, mBlindListData, ranking.currentRank,
                    ranking.allLoser, ranking.currentBlind, ranking.currentHand);
        }
    }

    /**
     * Built once from the blind string array; each level lasts 3 minutes when matchType is 0 and 5
     * otherwise.
     */
    private void setSngSituationBlindList() {
        if (mBlindListData != null && !mBlindListData.isEmpty()) {
            return;
        }
        String blinds[] = activity.getResources().getStringArray(R.array.sng_blind);
        mBlindListData = new ArrayList<>();
        for (int i = 0; i < blinds.length; i++) {
            SituationBlindFragmentSng.BlindModel model = new SituationBlindFragmentSng.BlindModel();
            model.id = i + 1;
            model.blind = blinds[i];
            if (matchType == 0) {
                model.time = 3;
            } else {
                model.time = 5;
            }
            mBlindListData.add(model);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MuckSwitchRequest muckRequest) {
        Log.d(TAG, "onMessage:muck msg come in ");
        if (muckRequest.succeed == 0) {
            mMuckFlag = !mMuckFlag;
            int tipId;
            if (muckRequest.muck == 1) {
                tipId = isRoomOwnerFlag ? R.string.room_owner_muck_switch_on : R.string.room_normal_muck_switch_on;
            } else {
                tipId = isRoomOwnerFlag ? R.string.room_owner_muck_switch_off : R.string.room_normal_muck_switch_off;
            }
            Toast toast = Toast.makeText(activity, tipId, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SngRaiseBlind raiseBlind) {
        if (raiseBlind.status == 0) {
            String blind = mBlindListData.get(raiseBlind.blindLevel).blind;
            tableLayer.sngTableNotify1(true, 2, blind);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SngSelfRanking selfRanking) {
        if (selfRanking.status == 0) {
            mRankArray = selfRanking.rankArray;
            mLoserArray = selfRanking.loserArray;
            setSelfRanking();
        }
    }

    /**
     * The own rank is shown 1-based; each seat whose loser flag is 1 shows its final rank with the
     * stored nick and picture.
     */
    private void setSelfRanking() {
        if (playerSeatPosition != -1 && playerSeatPosition < mRankArray.length) {
            tableLayer.sngTableRanking(mRankArray[playerSeatPosition] + 1);
        }
        for (int i = 0; i < mLoserArray.length; i++) {
            if (mLoserArray[i] == 1) {
                seatArray[i].sngSetEndRanking(mRankArray[i] + 1);
                seatArray[i].setNickName(seatPlayerInfos.get(i).nick);
                seatArray[i].setHeadPic(seatPlayerInfos.get(i).photoBmp);
            }
        }
    }

    private void pausePlayers(boolean pause) {
        for (PlayerBase player : seatArray) {
            player.pauseGame(pause);
        }
    }

    /**
     * Handles winner entries with flag 1: chips going back to their seat. It skips seats that
     * changed hands and plays the chip sound only once per run.
     */
    public class TakeBackChipsRunnable implements Runnable {
        private CommClasses.GameWinData winData;

        public TakeBackChipsRunnable(CommClasses.GameWinData winData) {
            this.winData = winData;
        }

        @Override
        public void run() {
            boolean playWinSound = true;

            Log.d(TAG, "Start process antes take back.");

            for (int i = 0; i < winCount; i++) {
                if (winData == null) {
                    break;
                }

                if (winData.winnerFlag[i] == 1) {
                    byte seatID = winData.winnerSeatIds[i];
                    int playerID = seatPlayerInfos.get(seatID).id;
                    if (seatArray[seatID].seated()
                            && winData.winnerPlayerIds[i] == playerID) {
                        startWinChipsMove(seatID, winData.winChips[i]);
                        seatArray[seatID].win(false, winData.winChips[i], winData.realWinChips[i],
                                0, -2, -2, 0, 0);
                        if (playWinSound) {
                            mySoundPool.play(MySoundPool.Sound.ChipMove);
                            playWinSound = false;
                        }
                        Log.d(TAG, String.format("User:%d take back %d antes",
                                winData.winnerPlayerIds[i], winData.winChips[i]));
                    }
                }
            }
        }
    }
    /**
     * Shows one winner. c1 and c2 mark whether the seat's first or second hole card (indices 5 and
     * 6) is among the winning five; when every winning index is -1, both are set to 2. The winner
     * entry at index 0 plays the chip sound, and the user's own win adds cheering 1.5 s later.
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
            byte seatID = winData.winnerSeatIds[index];

            if (winData.winnerPlayerIds[index] != seatArray[seatID].getPlayerID()) {
                return;
            }

            displayWinnerCards(index, winData.winnerSeatIds[index], seatID);
            byte mWinCards[] = winData.winCards;
            int count = 0;
            int c1 = 0;
            int c2 = 0;
            for (byte win : mWinCards) {
                if (win == 5) {
                    c1 = 1;
                } else if (win == 6) {
                    c2 = 1;
                } else if (win == -1) {
                    count++;
                }
            }
            if (count == winData.winCards.length) {
                c1 = c2 = 2;
            }
            seatArray[seatID].win(true, winData.winChips[index], winData.realWinChips[index],
                    winData.winTypes[index], firstCards[seatID], secondCards[seatID], c1, c2);
            Log.d(TAG, String.format("Seat:%d win %d(%d) antes with type:%d",
                    seatID, winData.winChips[index],
                    winData.realWinChips[index], winData.winTypes[index]));
            if (index == 0) {
                mySoundPool.play(MySoundPool.Sound.ChipMove);
            }
            if (seatID == playerSeatPosition && winData.winnerFlag[index] == 0) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mySoundPool.play(MySoundPool.Sound.Cheers);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Null after each requestLocation; the first fix sets it so later fixes from the same request
     * are ignored.
     */
    private Location mLocation = null;

    /**
     * 处理定位结果，转换坐标后请求坐下
     *
     * @param location 定位结果
     */
    private void locationChanged(Location location) {
        sitDownDialog.stopDialog();
        if (location == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
        } else {
            if (location != null && locManager != null) {
                PositionUtil.Gps gps84gcj02 = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
                mLatitude = String.valueOf(gps84gcj02.getWgLat());
                mLongitude = String.valueOf(gps84gcj02.getWgLon());
                if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
                    ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
                    showAllAvailableSitDownButton();
                    return;
                }
                if (mLocation != null) {
                    return;
                } else {
                    mLocation = location;
                }
                reqSitDownInner(currentSeatIndex, mLongitude, mLatitude);
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                showAllAvailableSitDownButton();
            }
        }
    }

    /**
     * Created without a Looper argument in onCreate, so it runs on the main thread. The first
     * group of codes is read by oneRoundHandler's processor; the rest are handled below.
     */
    private class NativeHandler extends Handler {
        // oneRoundHandler 消息
        private static final int MSG_START_DEAL = 4;
        private static final int MSG_START_OPERATION_COUNT_DOWN_ANIMATION2 = 5;
        private static final int MSG_ADD_ONE_CARD = 12;
        private static final int MSG_START_OPERATION_COUNT_DOWN_ANIMATION = 17;
        private static final int MSG_UPDATE_CARD_TYPE_TIP = 21;
        private static final int MSG_ADD_THREE_CARDS = 22;

        private static final int MSG_ROOM_REMAIN_RUN = 16;//房间剩余时间提示
        private static final int MSG_ROOM_PAUSE = 19;
        private static final int MSG_RECONNECT = 20;
        private static final int MSG_NOTIFY_MESSAGE = 99;
        private static final int MSG_QUIT_ROOM = 100;
        private static final int MSG_HEAD_PIC_UPDATE = 10000;

        /**
         * 5 * 60 * 1000 = 300000 ms, the lead time of the room-expiry warning.
         */
        private static final int ROOM_REMAIN_NOTIFY_TIME_OUT = 5 * 60 * 1000;//离房间到时还有五分钟的时间,需要在UI上进行提示

        public NativeHandler() {

        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ROOM_REMAIN_RUN:
                    notifyLayer.showRoomExpireNotification(false, 3);
                    break;
                case MSG_ROOM_PAUSE:
                    //系统暂停房间
                    controlLayer.gamePause(true,
                            isRoomOwnerFlag,
                            msg.arg1);
                    menuLayer.pauseGame(true);
                    playerLayer.pauseGame(true);
                    pausePlayers(true);
                    break;
                case MSG_RECONNECT:
                    reconnectIfNeed();
                    break;
                // Stops the leaving dialog, stores the chips, closes the connection and returns to
                // the previous screen.
                case MSG_QUIT_ROOM:
                    if (sDialogOut != null && sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }
                    Data.getMydata().put("chips", myChips);
                    closeGameServer();
                    backToPrevActivity();
                    break;

                case MSG_NOTIFY_MESSAGE:
                    dealNotifyMessage(msg.arg1, (String) msg.obj, msg.arg2);
                    break;

                case MSG_HEAD_PIC_UPDATE:
                    // arg1 -1 targets the watcher list, matching the -1 seat used for observer
                    // downloads; for a seat the picture is applied only if the same player id
                    // still sits there, so a late download cannot land on a newcomer.
                    if (msg.arg1 == -1) {
                        menuLayer.updateWatcherHeadPicSng(msg.arg2, (Bitmap) msg.obj);
                    } else {
                        if (seatArray[msg.arg1].seated() && seatPlayerInfos.get(msg.arg1).id == msg.arg2) {
                            seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
                            seatArray[msg.arg1].setHeadPic((Bitmap) msg.obj);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Trust can be switched on only by a seated user during a hand or win and only while it is not
     * already on.
     */
    public void updateTrustMenuStatus() {
        if (gameStatus.getCode() > 0 && playerSeatPosition != -1) {
            menuLayer.enableTusteeship(mTrustOption == 1 ? false : true);
        } else {
            menuLayer.enableTusteeship(false);
        }
    }

    /**
     * Runs on the queued worker so it stays ordered after other queued network work.
     */
    private void closeGameServer() {
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });
    }

    /**
     * Initialised with the declaration, so it already exists when onCreate calls addListener.
     */
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();
    /**
     * Gives the action buttons their limits from the controller's fields and sends what the user
     * picks; it also holds the per-turn add-time click count and a 500 ms filter against repeated
     * taps.
     */
    private class OnControlActionCallback extends BaseUserActionCallback {
        private int playerChipsInHand;

        private int addTimeConstantlyClickCount = 0;
        private int minChips;
        private long lastUserActionTime = 0;
        private final long MIN_USER_ACTION_FILTER = 500;

        public void resetAddTimeCostPotRate() {
            addTimeConstantlyClickCount = 0;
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

        public void setPlayerChipsInHand(int chipsInHand) {
            playerChipsInHand = chipsInHand;
        }

        /**
         * Compares against the last accepted action: actions at 1000 ms and 1300 ms drop the
         * second; the time updates only on accepted actions, so quick repeated taps stay blocked.
         */
        private boolean needFilterThisAction() {
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - lastUserActionTime < MIN_USER_ACTION_FILTER) {
                return true;
            } else {
                lastUserActionTime = currentTime;
            }

            return false;
        }

        /**
         * A timeout check is dropped while extra time is pending. Each sent check raises the
         * timeout-check count and any other action resets it; status 0 cancels the quick actions.
         */
        @Override
        public void onUserAction(int status, int chips) {
            if (status == 5 && requestingAddTime) {
                return;
            }

            if (needFilterThisAction()) {
                Log.e("SngGameLogicController", "onUserAction: Trigger action too frequently");
                return;
            }

            roomReqAsync.sendUserAction(status, chips);

            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();
            if (status == 5) {
                allowTimeOutCheckCountUsed++;
            } else {
                allowTimeOutCheckCountUsed = 0;
            }

            if (status == 0) {
                //取消快捷
                controlLayer.onAutoActionCheckEnd();
            }
        }

        @Override
        public int getPOTAntes() {
            return tableLayer.getTablePOT();
        }

        @Override
        public int getMinChips() {
            return minChips;
        }

        /**
         * True before the flop when calling would bring the seat's bet to exactly the big blind,
         * for example a bet of 0 plus 20 to call with a big blind of 20.
         */
        @Override
        public boolean showBBRates() {
            return (tableLayer.getCardCount() == 0
                    && seatArray[playerSeatPosition].getCurRoundAnt() + getMinChips() == bigBlindAnte);
        }

        @Override
        public int getSngRoomFee() {
            return mCostChip;
        }

        @Override
        public void onSituation() {
            menuLayer.showSituationSng();
        }

        /**
         * Refused with a tip once the extension limit was reported; otherwise sends the request
         * and marks it pending so the timeout check waits for the reply.
         */
        @Override
        public boolean onAddTime(int laytime, int addType) {
            if (mIsDelayFlag) {
                Toast.makeText(activity, R.string.sng_time_toast_text2, Toast.LENGTH_SHORT).show();
                return false;
            }
            roomReqAsync.sngAddTime(laytime, addType, playerSeatPosition);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onRequestNextCard() {

        }

        @Override
        public void onResumeGame() {
            Log.d(TAG, "onResumeGame");
            roomReqAsync.pauseGame(false);
        }

        @Override
        public boolean startRecordVoice() {
            pauseVoiceMessage();
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean cancel) {
            restartVoiceMessage();
            stopRecordVoiceInternal(cancel);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public int getBigBlindAntes() {
            return bigBlindAnte;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            return addTimeConstantlyClickCount;
        }

        @Override
        public void setWaitOptionType(int type) {
            setWaitOrPostType(type);
        }

        @Override
        public void onMessageClick(View mView) {
            menuLayer.showMessageContent(mView);
        }

        @Override
        public void onSituationMtt() {
        }

        @Override
        public void sendEmojiMessage(int emojiID) {
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Emoji.createEmojiMessage(emojiID));
            }
        }

        @Override
        public void onMttRebuyAutoConfirm() {

        }

        @Override
        public void onMttRebuyStore() {

        }
        @Override
        public void onMttRebuyJewelConvert() {

        }
        @Override
        public void onMttRebuyConfirm() {

        }
        @Override
        public void onMttRebuyClick(int addChips) {

        }
    }
}
