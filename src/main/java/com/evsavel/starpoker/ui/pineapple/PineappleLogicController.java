/*
 * Runs one table of a card game in which players lay out their cards over several deals and may
 * enter a "fantasy" state. The controller owns the table, player, control, menu, fantasy and
 * notification layers passed to its constructor, and keeps them in step with the game server.
 * Lifecycle calls arrive through onCreate, onResume, onPause, finish and onDestroy, and onResume
 * sends the enter-room request. Every server reply arrives on the main thread as a CommClasses
 * event through EventBus. The enter reply rebuilds the table in InitData, and later handlers
 * update shared fields such as playerSeatPosition, nextOperationSeatId, gameStatus, operationTime
 * and the take-in rates, which the callbacks wired in addListener read back. Outgoing PokerReq
 * calls are wrapped in ThreadUtil.async or asyncQueued; in a GPS-limited room, sitting down and
 * taking in chips first wait for a location fix.
 */
package com.evsavel.starpoker.ui.pineapple;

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
import android.util.Log;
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
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.RoomReqAsync;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import io.rong.imlib.model.Message;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import android.view.KeyEvent;
import android.view.View;
import com.zennebex.net.PokerReq;
import com.zennebex.net.TcpSendThread;
import com.zennebex.utils.L;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.util.DialogUtils;
import java.util.Arrays;
import android.os.SystemClock;
import android.text.TextUtils;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.util.HeadImgLoader;
import org.greenrobot.eventbus.EventBus;
import android.animation.Animator;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import java.util.Vector;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.DialogInterface;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.voice.VoiceRecorder;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.util.TimerTask;
import android.view.Gravity;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.bd.mobogame.im.utils.LogUtil;
import com.evsavel.starpoker.util.GsonUtils;
import com.telnero.testapp.libs.utils.StringUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.util.ToastUtils;
import android.os.Handler;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.util.PositionUtil;
import io.rong.message.TextMessage;

/**
 * Fields such as activity, handler, oneRoundHandler, oneRoundHandlerProcessor, roomReqAsync and
 * gotoShop, and methods such as reconnectIfNeed, downloadHeadImage, isCreditValueEnough and
 * gotoShop(), are not declared here and come from BaseGameLogicController.
 */
public class PineappleLogicController extends BaseGameLogicController {

    private static final String TAG = "PaLogicController";
    /**
     * Temporary group chat for the room, created in createGroupChat during onCreate and closed in
     * leaveGroupChat; the senders below check it for null before use.
     */
    private IMChat mChat;

    /**
     * Message codes for the handler. NativeHandler matches the plain numbers 16, 19, 20, 100 and
     * 10000, which equal ROOM_REMAIN_TIME_NOTIFICATION, PAUSE_GAME, RECONNECT_GAME_SERVER, LEAVE
     * and HEAD_DOWN_COMPLETE, so a new case must use the same values.
     */
    private static final int LEAVE = 100;
    private static final int ClearData = 14;

    private static final int HEAD_DOWN_COMPLETE = 10000;

    private static final int INIT_ANIMATION = 1;

    private static final int START_DEAL = 4;

    private static final int MSG_GONE = 13;

    private static final int DEAL_SYS_CARD = 12;
    private static final int DEAL_SYS_CARD_3 = 22;

    private static final int END_DEAL = 5;
    private static final int OVER_WIN = 11;
    private static final int START_WIN = 10;
    private static final int ALLOVER = 15;
    private static final int SYSTEM_CARD_END = 17;

    private static final int ROOM_REMAIN_TIME_NOTIFICATION = 16;

    private static final int PAUSE_GAME = 19;

    private static final int UPDATE_USER_CARD_TIP = 21;

    /**
     * Default turn length in milliseconds; the handlers below also assign the literals 20000 and
     * 30000, which equal OPERATION_TIME_20 and OPERATION_TIME_30.
     */
    private static final int OPERATION_TIME_20 = 20 * 1000;

    private static final int WIN_MATCH_CARD_COUNT = 5;
    private static final int VIEW_NEXT_CARD_COST = 3;

    private static final int OPERATION_TIME_30 = 30 * 1000;

    /**
     * Starting value of remainCreditValue until InitData copies the server's figure.
     */
    private static final int UNLIMITED_CREDIT_VALUE = Integer.MAX_VALUE;

    private static final int RECONNECT_GAME_SERVER = 20;

    /**
     * Equals the 180 passed as the total length to menuLayer.startAddInCountDown in
     * showAddInCountDown.
     */
    private static final int ADD_IN_REQUEST_EXPIRE_TIME = 180;

    /**
     * The multipliers 0, 1 and 0.75 passed to mySoundPool.setVolumeMultiplier inline have these
     * values: 0 while recording or while the player's own fantasy view is open, 0.75 while a voice
     * message plays, 1 otherwise.
     */
    private static final float MIN_VOLUME = 0.0f;
    private static final float HIGH_VOLUME = 1.0f;
    private static final float LOW_VOLUME = 0.75f;

    /**
     * onActivityResult and onRequestPermissionsResult branch on these request codes;
     * startRecordVoiceInternal asks for the microphone with the literal 100, which equals
     * REQUEST_RECORD_PERMISSION.
     */
    private static final int REQUEST_GO_TO_STORE = 100;
    private static final int REQUEST_RECORD_PERMISSION = 100;
    private static final int REQUEST_START_SNG_GAME = 101;

    /**
     * Location task codes: 300 means the fix is for sitting down and 301 for adding chips. They
     * are used both as permission request codes and as the value locationChanged reads from
     * mTaskId to choose which request to send.
     */
    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;

    /**
     * Local phase of the table. InitData maps the server's -2, -1, 0 and 1 to the first four
     * values with explicit comparisons rather than through getCode, and WIN is set only when a
     * hand result arrives.
     */
    private enum GameStatus {
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Room charge from the intent 'charge' extra; reqSitDown adds it to the minimum carry when
     * checking whether the player can afford to sit.
     */
    private int roomFee;
    private String roomName;
    private int sitType;
    private int roomType;
    private int connectionType;

    private Dialog dialog_not_chip;
    private ShowMyProgressDialog sDialog;
    private ShowMyProgressDialog sDialogOut;

    private ShowMyProgressDialog reconnectDialog;
    private ShowMyProgressDialog sitDownDialog;
    private AutoReconnectResSvr reconnectResSvr;

    private MySoundPool mySoundPool;
    private SimpleDateFormat trustTimeFormat;

    /**
     * Dealer seat, -1 when none; set from the enter and hand-start messages, and reset to -1 when
     * only one seated player remains.
     */
    private int bankerIndex = -1;
    /**
     * Length in milliseconds of the turn countdown started by startCountDownAnimation(); the
     * message handlers rewrite it before starting each countdown.
     */
    private int operationTime = OPERATION_TIME_20;
    private boolean isPauseVoice;
    private PineappleTableLayer tableLayer;
    private PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleFantasyLayer fantasyLayer;
    private PineappleNotificationLayer notifyLayer;
    /**
     * Music-stream audio manager. volumeMax and average turn a volume step into a 0..1 sound-pool
     * volume: with a 15-step stream, step 7 gives 7 × (1/15), about 0.47.
     */
    AudioManager am;
    int volumeMax;
    float average;
    /**
     * Current volume step, with 0 meaning muted; kept equal to Data.soundVolume by onKeyDown and
     * dealSoundSwitch.
     */
    private int soundVolume;

    /**
     * Chips the player holds outside the room; updateMyChips keeps this value and the profile's
     * 'chips' entry equal.
     */
    private int myChips;

    /**
     * Local player's seat index, or -1 (POS_MAIN_SCREEN) when only watching; most handlers branch
     * on it.
     */
    private int playerSeatPosition = -1;

    /**
     * Seat whose turn it is, -1 when none. Change it through setNextOperationSeatId so the
     * add-time state resets with it.
     */
    private int nextOperationSeatId = -1;

    private boolean bAdvSettingEnabled = false;

    /**
     * Chip unit for take-ins. onCreate sets it to the intent's small_blind × 100, and every
     * take-in amount is a rate multiplied by this base.
     */
    private int takeInBase = 200;

    /**
     * Take-in rate range for the current hand. Changes announced while a hand is running wait in
     * nextGameMinTakeInRate and nextGameMaxTakeInRate, and the next hand-start message sets both
     * pairs.
     */
    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;

    private boolean isRoomOwnerFlag = false;

    private boolean isRoomTakeInControlEnabled = false;

    private boolean isRoomPaused = false;

    private int roomValidMinutes = 0;

	/**
	 * Per-seat record of id, nick, chips, status and head image, rebuilt with seatCount entries in
	 * InitData. Seat-indexed writers such as setSeatChips and the head-picture handler rely on it
	 * having that length.
	 */
	private ArrayList<SeatPlayerInfo> seatPlayerInfos;

	/**
	 * Number of seats, 9 until onCreate reads the 'player_count' extra; seatArray and the seat
	 * loops all use it.
	 */
	private int seatCount = 9;

    /**
     * Seat views fetched from the player layer in initUI, indexed by seat id.
     */
    private PlayerBase[] seatArray;

    private boolean enableStandUp = true;

    private PineappleLogicController.GameStatus gameStatus;

    private AddDialog trustDialog;
    private OwnerDialog ownerDialog;
    private AddDialog storeDialog;
    private AddDialog outDialog;
    private AddDialog tipDialog;

    /**
     * Remaining credit from the enter data, updated after each accepted take-in.
     */
    private int remainCreditValue = UNLIMITED_CREDIT_VALUE;

    /**
     * True when the intent's gps_restrict extra is non-zero; sitting down and adding chips then
     * need a location fix before the request is sent.
     */
    private boolean isGpsLimit = false;
    private LocationManager locManager;
    /**
     * First fix accepted for the current request. requestLocation clears it, and locationChanged
     * ignores any later fix once it is set, so one location request sends at most one server
     * request.
     */
    private Location mLocation = null;
    /**
     * Which request a pending location fix serves: 300 for sitting down, 301 for adding chips.
     */
    private int mTaskId;

    /**
     * Amount chosen in the add-chips dialog, kept until the location fix arrives and then sent
     * with it.
     */
    private int currentAddChips = -1;

    /**
     * When 1, tapping a seat sends trust option 4 instead of a sit-down request.
     */
    private int mIsTrusted;
    /**
     * When 1, selectedOperationStatus stops the countdown on the local player's turn instead of
     * showing the add-time panel.
     */
    private int mTrustOption = 0;
    private int mTrustReqType = 0;

    private boolean mIsClickPosting = false;
    boolean shouldLeaveGroupChat;

    boolean canPlayVoiceMessage;
    Message currentVoiceMessage;
    String currentVoicePath;

    /**
     * Fold pile ids from the enter data, used to redraw the pile after entering or reconnecting.
     */
    String[] foldCard;

    /**
     * When true, reqSitDownEx asks the server about the seat held in another room instead of
     * sitting down.
     */
    private boolean mIsKeepSeatInAnotherRoom = false;
    /**
     * Set when a take-in is started in order to return to a held seat. The AddChipsData handler
     * calls backToSeatIfPossible once chips are accepted; every reply other than "waiting for the
     * owner" clears the flag.
     */
    private boolean mBackToSeatWhenTakeIn = false;

    /**
     * Only ever assigned false here, so handleOwnerOption passes true for the pause option.
     */
    private boolean mRoomIsNonStop = false;

    private boolean mSitDownFlag = false;

	private int allAnteChips;
	/**
	 * Record made by hidePokerBackView of which seats showed a card back (1) or not (0) just
	 * before a seat animation hid them.
	 */
	private int[] mPokerBackArray = {-1, -1, -1};

	private int[] userOperationRemainSecs;

    /**
     * Ante from the enter data. A seat needs at least this many chips at the table to sit straight
     * away.
     */
    private int smallBlindAnte;

	/**
	 * Time on the elapsed-realtime clock, in milliseconds, at which the room ends. When the
	 * remaining time is not positive it holds that raw value instead, for example -1 for a room
	 * with no end.
	 */
	private long roomEndTime;
	/**
	 * Wall-clock time in milliseconds until which a take-in request waits for the owner, or 0 when
	 * none is pending. addTakeInChips and reqSitDown refuse a new take-in while it is set.
	 */
	private long lastTakeInExpireTime;

	/**
	 * Fallback for exitRoom: if the server has not answered the leave within 10 s, it posts the
	 * leave step itself. The SeatActionData handler cancels it when the answer arrives.
	 */
	private Timer leaveTimer;
	private int winCount;
	/**
	 * Same value as takeInBase at start (small blind × 100). reqSitDown uses it as the minimum
	 * carry, and getAddTimeCostChip divides it back by 100.
	 */
	private int roomCarrySmall;

    private AddChipsDialog addChipsDialog;
    private int dialogTye;
	private int mMinRaise;
	/**
	 * True from an add-time tap until the server answers or the turn passes to another seat.
	 */
	private boolean requestingAddTime;

    /**
     * Room length in seconds: the intent's gameTime minutes × 60, increased by each accepted time
     * extension.
     */
    private int mRoomTotalTime;
    private int mMode;

    /**
     * Set while scoring a hand when the local seat gets result code 2. The fantasy layer mutes
     * game sounds only when this is true.
     */
    boolean isMyFantasy = false;
	/**
	 * Seat to sit in once a take-in started from a sit-down tap is accepted; -1 when none.
	 */
	private int sitAfterAddChipsSeatIndex = -1;

    /**
     * Location client, created only when the room has a GPS limit; requestLocation calls it
     * without a check.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
	private int mSitdownSeat;
	private int mCanRaise;

	/**
	 * Set by startMttGame so that the leave step opens the tournament screen after leaving the
	 * room.
	 */
	private boolean isStartNewGame = false;

	/**
	 * False until the first successful enter reply. Until then onResume sends an enter request;
	 * afterwards it only reconnects when needed.
	 */
	private boolean hasEnterFlag = false;

    /**
     * Seat chosen before a location request, used when the fix arrives.
     */
    private int currentSeatIndex = -1;
    /**
     * Last converted location as strings. "0" means no fix yet, which makes reqSitDownInner ask
     * for a fresh one.
     */
    private String mLongitude = "0";
    private String mLatitude = "0";

    /**
     * Guards against starting a second reconnect while one is in flight. reconnect sets it, and
     * onEnterRoom or a connect failure clears it.
     */
    private volatile boolean reconnecting = false;

	private PineappleLogicController.OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
	private PineappleLogicController.OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    SeatAnimationListener seatAnimationListener;

    private NetworkChangeReceiver.NetworkChangedListener networkChangedListener;
    private PineapplePokerLayer.OnPokerListenter onPokerListenter;

    Runnable runnableAskUserTakeInIfNeed = new Runnable() {

		@Override
		public void run() {
            if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
                return;
            }
            final SeatPlayerInfo seat = seatPlayerInfos.get(playerSeatPosition);
            int playerChipsInRoom = Math.max(seat.chips, 0);

            if (playerChipsInRoom < smallBlindAnte) {
                boolean bForceTakeIn = myChips + playerChipsInRoom < roomFee + smallBlindAnte;

                if (bForceTakeIn) {
                    Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                } else {
                    mBackToSeatWhenTakeIn = true;
                    addTakeInChips();
                }
            }
        }
    };

    /**
     * Hides every card back while a seat animation runs, recording in mPokerBackArray which ones
     * were visible.
     */
    private class SeatAnimationListener implements PineapplePlayerLayer.PlayerLayerSeatAnimationListener{

        @Override
        public void onSeatAnimationStart() {
            hidePokerBackView();
        }

        @Override
        public void onSeatAnimationEnd() {

        }
    }

    /**
     * Seat taps from each PlayerBase, attached to every seat in addListener.
     */
    private PlayerBase.OnPlayerListener onSeatActionListener = new PlayerBase.OnPlayerListener() {

        @Override
        public void onSitDown(int seat) {
            mIsClickPosting = false;
			// Wraps the tapped index into 0..seatCount-1; for example -1 with 9 seats becomes 8,
			// and 9 becomes 0.
			mSitdownSeat = (seat + seatCount) % seatCount;
            // With trust mode on, the tap is sent as trust option 4 rather than as a sit-down.
            if (mIsTrusted == 1) {
                setReqTrustOption(4, 1);
            } else {
				reqSitDownEx(mSitdownSeat);
            }
        }

        @Override
        public void onHeadPickClicked(int seat, int type) {

        }

        @Override
        public void onRevcEmojiSonde(int emjiid) {
            MySoundPool.playSound(mySoundPool, emjiid);
        }

        @Override
        public void onBackSeat(int seat) {
            //已坐下时，携带的钱能否满足小盲注，能即换座位,否则显示带钱对话框
            if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getChips() >= smallBlindAnte) {
                reqSitDownInner(seat, true);
            } else {
                mBackToSeatWhenTakeIn = true;
                addTakeInChips();
            }
        }

        @Override
        public void onStandUp(int seatIndex) {

        }
    };

    /**
     * Plain per-seat record. status is 1 for a player taking part and 8 for one who sat down while
     * a hand was running (see the SitDownData handler).
     */
    private static class SeatPlayerInfo {
        public int id;
        public String nick;
        public int chips;
        public int status;
        public Bitmap photoBmp;
        public String photoName;
    }

    /**
     * Sends an animation chosen on a seat to the room chat so other clients replay it; nothing is
     * sent while the chat does not exist.
     */
    private class OnPlayActionCallback implements PineappleControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int targetSeatIndex, int animType, int type) {
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(targetSeatIndex, animType, type));
            }
        }
    }

	/**
	 * True from the start of a hand until the first card message arrives; dealAddTime resets
	 * operationTime to 20 s only once this is false.
	 */
	private boolean isFirstCrad = true;
	private long lastReconnectTime = 0;
	/**
	 * Result of the add-chips dialog: confirm sends or prepares the take-in, and close gives up
	 * any return to a seat.
	 */
	private AddChipsDialog.Callback callback = new AddChipsDialog.Callback() {
		@Override
		public void confirm(int retNum, ClubInfoBean bean) {
			// Without a GPS limit the take-in is sent at once with "0" coordinates. With one, the
			// GPS provider must be on, and the amount waits in currentAddChips for a location fix
			// under task 301.
			if (!isGpsLimit) {
                roomReqAsync.addChips(playerSeatPosition, retNum, false, "0", "0");
            } else {

				boolean isOPen = locManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
				if (!isOPen) {
					if (playerSeatPosition == -1) {
						showAllAvailableSitDownButton();
					}
					ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
					return;
				}

				currentAddChips = retNum;
				// Runtime permission checks apply from Android 6.0 (API 23). A grant comes back
				// through onRequestPermissionsResult with code 301, which then asks for the fix.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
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
			// Closing the dialog drops any return to a held seat and gives a watcher the sit
			// buttons back.
			mBackToSeatWhenTakeIn = false;
			if (playerSeatPosition == -1) {
				showAllAvailableSitDownButton();
			}
		}
	};

	boolean isEnteringDataRoom = false;

    /**
     * Only stores the layers and applies the saved table appearance. Room data, sound, chat and
     * location are set up in onCreate, which needs the activity's intent.
     */
    public PineappleLogicController(Activity activity, PineappleTableLayer tableLayer, PineapplePlayerLayer playerLayer, PineappleControlLayer controlLayer, PineappleMenuLayer menuLayer,
            PineappleFantasyLayer fantasyLayer, PineappleNotificationLayer notificationLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.fantasyLayer = fantasyLayer;
        this.notifyLayer = notificationLayer;
        // When connectivity returns, the base class's reconnectIfNeed decides whether to
        // reconnect.
        networkChangedListener = new NetworkChangeReceiver.NetworkChangedListener() {
            @Override
            public void onNetworkAvailable() {
                reconnectIfNeed();
            }

            @Override
            public void onNetworkDisabled() {

            }
        };
        onPokerListenter = new OnPokerShowdownCallback();
        playerSeatPosition = -1;
        this.onSeat(-1);
		shouldLeaveGroupChat = false;
        canPlayVoiceMessage = false;
        playerLayer.setPokerBlankView(MySharedPreferences.getTableSettingBgColor(activity));
        tableLayer.setTitleColorType(MySharedPreferences.getTableSettingBgColor(activity));
        menuLayer.setPokerFourType(MySharedPreferences.getTableSettingFourDeck(activity));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Without a logged-in user or profile data nothing below can work, so the activity closes
        // before the intent is read.
        if (Data.getUserId() == 0 || Data.getMydata() == null || Data.getMydata().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        // seatCount must be known before initUI builds seatArray.
        seatCount = activity.getIntent().getIntExtra("player_count", 9);
		Data.setTablePeople(seatCount);

        initUI();
        addListener();
        Intent servIntent = activity.getIntent();
		// The intent carries these values as strings. Integer.valueOf throws if one is missing or
		// not a number, so the caller must supply all of them.
		roomID = Integer.valueOf(servIntent.getStringExtra("roomID"));
		roomPath = Integer.valueOf(servIntent.getStringExtra("roomPath"));
		roomReqAsync = new RoomReqAsync(roomID, Data.room_path_pineapple);
        // A small_blind of 2, for example, gives a take-in unit of 200 chips.
        takeInBase = roomCarrySmall = Integer.valueOf(servIntent.getStringExtra("small_blind")) * 100;
		roomFee = Integer.valueOf(servIntent.getStringExtra("charge"));

		sitType = Integer.valueOf(servIntent.getStringExtra("sittype"));
		connectionType = Integer.valueOf(servIntent.getStringExtra("connection"));

        roomName = servIntent.getStringExtra("roomName");

		roomType = Integer.valueOf(servIntent.getStringExtra("roomType"));
		bAdvSettingEnabled = "1".equals(servIntent.getStringExtra("advSetting"));

        String gameTime = servIntent.getStringExtra("gameTime");
        // gameTime is in minutes; 30 gives 1800 seconds.
        mRoomTotalTime = Integer.valueOf(gameTime) * 60;
        mMode = servIntent.getIntExtra("mode", 1);

        this.menuLayer.setRoomId(roomID, roomPath);
        sDialog = new ShowMyProgressDialog(this.activity, R.string.enter_room_wait, 1);
		sDialogOut = new ShowMyProgressDialog(this.activity, R.string.out_room_wait, 0);

        reconnectDialog = new ShowMyProgressDialog(activity, R.string.reconect_room_wait, 1);
        reconnectDialog.setCanTouchOutside();

        sitDownDialog = new ShowMyProgressDialog(this.activity, R.string.sit_down_wait, 1);

        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Volume per stream step. With a 15-step stream each step adds 1/15 to the sound-pool
        // volume.
        average = 1.0f / volumeMax;
        soundVolume = Data.soundVolume;
		mySoundPool = new MySoundPool(activity, soundVolume * average);

        // load sounds off the calling thread
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                mySoundPool.load();
            }
        });

        Data.setPreChips(myChips);
        // The handlers are created here, so handler and oneRoundHandler are null before onCreate
        // runs, and later methods use them without checks.
        handlerNativeMsg();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		createGroupChat();
        // The location manager and client are created only for GPS-limited rooms; locManager stays
        // null otherwise.
        isGpsLimit = servIntent.getIntExtra("gps_restrict", 0) != 0;

        if (isGpsLimit) {
            locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            initLocation();
        }
    }



    /**
     * Asks for a single high-accuracy fix with mock locations refused and a 20 s network timeout.
     * The result arrives in aMapLocationListener.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(activity);
        mLocationClient.setLocationListener(aMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.
                AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * The AMapLocation is passed on as a plain Location, so locationChanged reads only latitude
     * and longitude from it.
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            locationChanged(aMapLocation);
        }
    };

    /**
     * Code 100 runs the base class's handleServerMsg; code 101 leaves the room only when the
     * started screen returned RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_RECORD_PERMISSION) {
            handleServerMsg();
        } else if (requestCode == REQUEST_START_SNG_GAME) {
			if (resultCode == Activity.RESULT_OK) {
                exitRoom();
            }
        }
    }

    /**
     * For both location codes, a grant leads to a location request for the same task. A refusal
     * shows the GPS toast and closes the sit-down waiting dialog.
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
                    Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                // 授权未通过
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_ADD_CHIPS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(REQ_LOCATION_PERMISSION_ADD_CHIPS);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                // 授权未通过
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        }
    }

    /**
     * Starts the resource-server reconnect helper, then either enters the room for the first time
     * or reconnects on later resumes. sDialog stays up until onEnterRoom closes it.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        if (Data.getUserId() == 0) {
            activity.finish();
            return;
        }

        if (reconnectResSvr == null) {
			reconnectResSvr = new AutoReconnectResSvr(activity);
        }
		reconnectResSvr.startRun();
        canPlayVoiceMessage = true;
        if (!hasEnterFlag) {
            sDialog.startDialog();
            Log.d("roomID", "roomID===" + roomID);
            Log.d("roomPath", "roomPath===" + roomPath);
            Log.d("sittype", "sittype===" + sitType);
            Log.d("connectionType", "connectionType===" + connectionType);
            roomReqAsync.pineappleEnterRoom();
        } else {
            reconnectIfNeed();
        }

        // Voice messages are only switched fully on or off here; game sounds keep the level given
        // by soundVolume.
        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume(0);
        } else {
            VoicePlayer.getInstance().setVolume(1);
        }

        if (mChat != null) {
            mChat.active();
        }

        VoicePoolManager.getInstance().startPlay();

    }

    /**
     * Cancels any recording in progress without sending it, stops voice playback and pauses the
     * chat.
     */
    public void onPause() {
        Log.d("PaLogicController", "onPause");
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
     * Drops queued handler work so no delayed UI step runs on a closing screen, then closes the
     * game connection on the background queue.
     */
    public void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.destroyInstance();
        // closing the game server connection must not run on the UI thread
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });
    }

    public void onSystemUiVisibilityChanged() {
        // re-place the countdown of the acting seat once the layout has settled
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No seat is acting when the id is -1, so the bounds check keeps seatArray from
                // being indexed out of range.
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPosPineapple();
                }
            }
        }, 500L);
    }

    /**
     * Back is always consumed, so the screen can only be left through the leave flow. Volume keys
     * change the stored step only while the voice view is visible; otherwise they are consumed and
     * nothing changes. Returning false lets the system still adjust the stream volume.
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
            // The stream volume is read before the system applies the key, so +1 predicts the new
            // step; at the top it stays at the maximum, for example 15 + 1 = 16 is stored as 15.
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            Data.soundVolume = volume > volumeMax ? volume - 1 : volume;
            soundVolume = Data.soundVolume;
            mySoundPool.setVolume(Data.soundVolume * average);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            // At step 1 or below the next step is 0, and only Data.soundVolume and soundVolume
            // record the mute.
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            if (volume > 0) {
                Data.soundVolume = volume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
            } else {
                Data.soundVolume = 0;
                soundVolume = Data.soundVolume;
            }
        }
        return false;
    }

    /**
     * Fetches each seat view from the player layer, gives it its index and clears its ante.
     * onEnterRoom calls this again on every successful enter, so the array always matches the
     * layer.
     */
    private void initUI() {
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
        }
        playerLayer.setCountDownView(controlLayer.getCountDownView());
    }

    /**
     * Wires every layer callback to this controller. onEnterRoom calls it again on each successful
     * enter, replacing the listeners set before.
     */
    private void addListener() {
        controlLayer.setCallback(controlActionCallback);
        // When the local player's turn runs out, the layer first places the remaining cards. If it
        // reports a random placement, the confirm is sent with flag 1 and a single -1 index;
        // otherwise the layer's confirm action runs, posted back to the main thread because the
        // check ran on a worker.
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {
            @Override
            public void onTimeOut() {
                if (nextOperationSeatId == playerSeatPosition) {
                    playerLayer.setOptionBtnEnable(false);
                    playerLayer.dealTimeoutCard();
                    ThreadUtil.async(new Runnable() {
                        @Override
                        public void run() {
                            if (playerLayer.isRandomSetCard()) {
                                L.e("---------random-------1");
                                int[] index = {-1};
                                int[] isFront = {0};
                                PokerReq.reqConfirmFinishPineapple(roomID, roomPath, 1, index, isFront);
                            } else {
                                L.e("---------random-------2");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playerLayer.onClickConfirmCard();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        // Five seconds before the turn ends, a warning sound plays and the device vibrates, but
        // only on the local player's own turn.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5 * 1000L) {
            @Override
            protected void onTimeOut() {
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });
        playerLayer.setOnPokerListenter(onPokerListenter);
        playerLayer.setPlayActionCallback(playActionCallback);
        tableLayer.setListener(new PineappleTableLayer.TableActionListener() {
            @Override
            public void onPressRoomStart() {
                roomReqAsync.startGame();
            }

            @Override
            public void setTrustOption(int operation) {
                PineappleLogicController.this.setReqTrustOption(operation, 1);
            }
        });
        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onRequestLeave() {
                reqOutRoom();
            }

            @Override
            public void onRequestStandUp() {
                standUp();
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips();
            }

            @Override
            public void onPreMenuShow() {
                // Re-buy is offered only to a seated player who is still below the take-in cap.
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, !chipsReachMaxTakeIn());
            }

            @Override
            public void onOwnerOption() {
                handleOwnerOption();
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
            public void onMarchManager() {

            }

            @Override
            public void onChangeBackground(DialogUtils.BG_STYLE style) {
                playerLayer.setPokerBlankView(style);
                tableLayer.setTitleColorType(style);

            }

            @Override
            public void onSetting() {
                // Flips the saved deck setting, then reloads card resources in Data so new cards
                // are drawn with it.
                if (tableLayer != null) {
                    boolean isTableSettingFourDeck = MySharedPreferences.getTableSettingFourDeck(activity);
                    MySharedPreferences.setTableSettingFourDeck(activity, !isTableSettingFourDeck);
                    Data.updateCardsRes();
                    menuLayer.setPokerFourType(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }

        });
        menuLayer.setPalySoundListener(new PineappleMenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });

        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
        // In the fantasy layout, a timeout confirms with flag 1 and index -1 as the normal timeout
        // does, while layoutCards sends every card with a front flag of 1.
        fantasyLayer.setOnOperationCallback(new PineappleFantasyLayer.OnOperationCallback() {
            @Override
            public void onTimeOut() {
                fantasyLayer.hide();
                playerLayer.onClickConfirmCard();
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        int[] cardIndex = {-1};
                        int[] isFront = {0};
                        PokerReq.reqConfirmFinishPineapple(roomID, roomPath, 1, cardIndex, isFront);
                    }
                });
            }
            @Override
            public void layoutCards(final int[] cards, int[] foldIndexes) {
                // The chosen layout is drawn on the player's own seat at once, before the server
                // confirms it.
                final PlayerBase me = seatArray[playerSeatPosition];
                me.updateCardUIPineapple(cards, null, false, false);
                playerLayer.onClickConfirmCard();
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        int[] fronts = new int[cards.length];
                        Arrays.fill(fronts, 1);
                        PokerReq.reqConfirmFinishPineapple(roomID, roomPath, 0, cards, fronts);
                    }
                });
                fantasyLayer.hide();
                playerLayer.setOptionBtnEnable(false);
                playerLayer.setOptionLayoutVisible(View.VISIBLE);
                for (int i = 0; i < foldIndexes.length; i++) {
                    playerLayer.setFoldCard(foldIndexes[i]);
                }
            }

            @Override
            public void onShow() {
                // Game sounds are silenced only while the local player's own fantasy layout is
                // open.
                if (isMyFantasy) {
                    stopPlayVoiceMessage();
                    mySoundPool.setVolumeMultiplier(0.0f);
                }
            }

            @Override
            public void onHide() {
                if (isMyFantasy) {
                    mySoundPool.setVolumeMultiplier(1.0f);
                }
            }
        });
    }
    // 允许的超时次数 / 已经使用的超时次数
    private byte maxAllowTimeOutCheckCount, allowTimeOutCheckCountUsed;

    /**
     * Rebuilds the whole table from an enter reply. It clears the previous hand, reads room
     * settings and take-in rates, seats or frees every seat, and then restores the phase. For a
     * hand in progress it also restores the dealer, the acting seat and its remaining time, each
     * seat's placed cards and card backs, the local player's current cards or fantasy view, and
     * the fold pile. Name, head and card lists arrive as strings joined by "@%", with per-seat
     * groups joined by "@,".
     */
    private void InitData(CommClasses.PineappleEnterRoomData data) {
        clearData();
        updateMyChips(data.playerChipsOutRoom);
        Log.i("PaLogicController", "enter room gameStatus=" + data.gameStatus  + " credit:" + data.remainCreditValue);

        // The -1 limit keeps trailing empty fields, so both arrays keep one entry per seat even
        // when the last names are empty.
        String[] playerNicks = data.playerNicks.split("@%", -1);
        String[] playerHeads = data.playerHeads.split("@%", -1);

        smallBlindAnte = data.smallBlindAnte;

        int myId = Data.getUserId();

        {
            // Falls back to the stored login id when the session id is 0, and posts a
            // SendPackageFail error with server type 0 on the event bus.
            int userId = Data.getUserId();
            if (userId != 0) {
                myId = userId;
            } else {
                myId = MySharedPreferences.getLoginUserId(activity);
                EventBus.getDefault().post(
                        new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
            }
        }

        isRoomOwnerFlag = data.ownerId == myId;
        Data.getCreateRoomData().put("room_master_id", data.ownerId);
        isRoomTakeInControlEnabled = data.takeInControl == 1;

        tableLayer.setTableInfo(roomName, roomID, smallBlindAnte, mMode, roomType, data.ipRestriction == 1, data.gpsRestriction == 1);

        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;

        seatPlayerInfos = new ArrayList<SeatPlayerInfo>();
        // operationSeconds of 20 gives 20000 ms.
        operationTime = data.operationSeconds * 1000;

        Log.d("PaLogicController", "InitData: " + mRoomTotalTime + "--play:" + data.playTime + "--gs:" + data.gameStatus + "--time:" + data.remainTime);
        updateRoomTime(data.playTime, data.remainTime);
        mRoomIsNonStop = false;

        Log.i("PaLogicController", "the player operation time=" + operationTime);
        playerSeatPosition = data.playerSeatId;
        /** 房间剩余补码值 */
        remainCreditValue = data.remainCreditValue;
        // The seat from the server is kept only when it is in range and holds the local user's id;
        // otherwise the player is treated as a watcher.
        if (playerSeatPosition != -1) {
            if (playerSeatPosition >= seatCount || data.playerIds[playerSeatPosition] != Data.getUserId()) {
                playerSeatPosition = -1;
                Log.e("PaLogicController", "Error sitting position:" + playerSeatPosition);
            }
        }

        Log.i("PaLogicController", "playerSeatPosition====" + playerSeatPosition);

        menuLayer.setRoomOwner(isRoomOwnerFlag);
        menuLayer.setRoomType(roomType);
        roomValidMinutes = mRoomTotalTime;
        menuLayer.setRoomValidTime(roomValidMinutes);

        /** 玩家自己带入的红包额度 */
        playerChipsInRoom = data.playerChipsInRoom;

        nextGameMinTakeInRate = data.minTakeInRateNextRound;
        nextGameMaxTakeInRate = data.maxTakeInRateNextRound;
        minTakeInRate = data.minTakeInRateCurRound;
        maxTakeInRate = data.maxTakeInRateCurRound;
        maxAllowTimeOutCheckCount = data.allowCheckCountIfTimeOut;
        allowTimeOutCheckCountUsed = data.checkCountTimedOut;
        menuLayer.enableLeaveRoom(true);

        userOperationRemainSecs = data.userOperationRemainSecs;

        L.e("enterRoomData---" + data.toString());

        // An id of -1 marks an empty seat. Occupied seats start with a default head for their sex,
        // and a real picture is downloaded when a name other than "-1" is given.
        for (int i = 0; i < seatCount; i++) {
            SeatPlayerInfo sInfo = new SeatPlayerInfo();
            int userId = data.playerIds[i];
            int sex = data.playersSex[i];
            Bitmap defaultBmp = HeadImgLoader.getDefaultHead(activity, sex);
            if (userId != -1) {
                if (!playerHeads[i].equals("-1")) {
                    downloadHeadImage(i, userId, playerHeads[i]);
                }
                seatArray[i].sitDownPineapple(userId, data.playersSex[i], playerNicks[i], defaultBmp, data.playersChipsInDesk[i], 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            } else {
                if (seatArray[i].seated()) {
                    Log.e("PaLogicController", "InitData: Seat:" + i + " chips -1!!!");
                }
                seatArray[i].standUpPineapple();
            }

            sInfo.id = userId;
            sInfo.nick = playerNicks[i];
            sInfo.chips = data.playersChipsInDesk[i];
            sInfo.photoName = playerHeads[i];
            sInfo.status = 1;
            sInfo.photoBmp = defaultBmp;
            seatPlayerInfos.add(sInfo);
        }
        stopCountDownAnimation();

        {
            // Makes sure the profile has a 'pic' entry. The names "-1", "0" and "1" use the
            // default head; any other name uses the disk-cached picture, or the default when it is
            // not cached. An existing entry is left unchanged.
            Bitmap userHead = null;
            String headPicName = Data.getMydata().get("head_pic_name")
                    .toString();
            Bitmap defaultBmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
            if (headPicName.equals("-1") || headPicName.equals("0") || headPicName.equals("1")) {
                userHead = defaultBmp;
                Data.getMydata().put("pic", userHead);
            } else {
                if (Data.getMydata().get("pic") == null) {
                    userHead = HeadImgLoader.getHeadFromDiskCache(headPicName);
                    if (userHead == null) {
                        Data.getMydata().put("pic", defaultBmp);
                    } else {
                        Data.getMydata().put("pic", userHead);
                    }
                }
            }
        }

        setStandUpViewVisiable(playerSeatPosition != -1);
        if (playerSeatPosition != -1) {
            // The local seat's record takes the picture prepared just above.
            seatPlayerInfos.get(playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");
            seatArray[playerSeatPosition].SetAsMySeatPineapple();
        }

        // 是否显示房主开始
        if (data.gameStatus != -2) {
            tableLayer.showOwnerStartGame(false);
            tableLayer.setAlwaysInDialog("", View.GONE);
            tableLayer.showGuestStartGame(false);
        }

        // 若房间暂停
        if (data.pausedTime > 0) {

            // A paused room has its pause applied one second later through message 19, with the
            // remaining pause time in arg1.
            handler.sendMessageDelayed(handler.obtainMessage(
                    19, data.pausedTime, 0), 1000);

            isRoomPaused = true;
        }

        // Codes -2, -1, 0 and 1 map to BEFORE_READY, READY, COUNT_DOWN and PLAYING. Any other code
        // leaves gameStatus as clearData set it.
        if (data.gameStatus == -2) {
            gameStatus = GameStatus.BEFORE_READY;// 等待游戏开始
            // 如果是房主，才需要显示开始按钮
            if (isRoomOwnerFlag) {
                tableLayer.showOwnerStartGame(true);
            } else {
                tableLayer.showGuestStartGame(true);
            }
        } else if (data.gameStatus == -1) {// 游戏可以开始
            gameStatus = GameStatus.READY;

        } else if (data.gameStatus == 0) {// 游戏倒计时
            gameStatus = GameStatus.COUNT_DOWN;
            if (playerSeatPosition != -1) {
                // 是否显示坐下
                hideAllSitDownButton();

                tableLayer.setAlwaysInDialog(activity.getString(R.string.tips_pine_wait_other_join), View.VISIBLE);
            }
        } else if (data.gameStatus == 1) {// 游戏进程中
            tableLayer.setAlwaysInDialog("", View.GONE);

            gameStatus = GameStatus.PLAYING;
            bankerIndex = data.dealerSeatId;
            setNextOperationSeatId(data.curOperationSeatId);
            seatArray[bankerIndex].setBankerPineapple(true);
            clearFantasyArr();
            for (int i = 0; i < seatCount; i++) {
                // fantasyArray may be missing or shorter than the seat count, so it is checked for
                // each seat before use.
                if (data.fantasyArray != null && data.fantasyArray.length > i) {
                    seatArray[i].setFantasy(data.fantasyArray[i] > 0);
                }
                initUserStatus(i, data.playersStatus[i]);

                // The fantasy view is restored only for the local seat when it is in fantasy, has
                // cards and still has time left; the countdown resumes from that remaining time
                // rather than the full length.
                if (i == playerSeatPosition
                        && !TextUtils.isEmpty(data.lastHandCards)
                        && data.fantasyArray != null && data.fantasyArray.length > i
                        && data.fantasyArray[i] > 0
                        && data.userOperationRemainSecs != null
                        && data.userOperationRemainSecs[i] > 0) {
                    fantasyLayer.startCountDown(data.fantasyTotalSeconds, data.userOperationRemainSecs[i]);

                    String[] cardStr = data.lastHandCards.split("@%");
                    int[] cardsId = new int[cardStr.length];
                    for (int j = 0; j < cardStr.length; j++) {
                        cardsId[j] = Integer.valueOf(cardStr[j]);
                    }
                    fantasyLayer.setCards(cardsId);
                    fantasyLayer.show();
                    menuLayer.updateNoteCard(cardStr);
                }
            }

            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();
            selectedOperationStatus();

            // The acting seat's remaining seconds replace the full turn length; for example 12 s
            // left restarts the ring at 12000 ms. Any exception from the lookup is ignored.
            try {
                if (data.userOperationRemainSecs != null
                        && data.curOperationSeatId != -1
                        && data.userOperationRemainSecs[data.curOperationSeatId] > 0) {
                    operationTime = data.userOperationRemainSecs[data.curOperationSeatId] * 1000;
                    startCountDownAnimation();
                }
            } catch (Exception ignore) {
            }
            // One group per seat, joined by "@,", with each seat's cards joined by "@%". A group
            // of one field means nothing is placed: the back is hidden, or shown after 800 ms for
            // a seated fantasy player.
            if (data.threeHandCards != null) {
                Log.d("PaLogicController", "threeHandCards =" + data.threeHandCards);
                String[] thacdStr = data.threeHandCards.split("@,");
                for (int k = 0; k < thacdStr.length; k++) {
                    String[] three = thacdStr[k].split("@%");
                    if (three.length <= 1) {
                        if (!(seatArray[k].isFantasy() && seatArray[k].seated())) {
                            seatArray[k].updatePokerBackVisible(View.INVISIBLE);
                        } else {
                            final int finalK = k;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    seatArray[finalK].updatePokerBackVisible(View.VISIBLE);
                                }
                            }, 800);
                        }
                        // 设置默认牌
                        menuLayer.updateNoteCard(three);
                        continue;
                    }
                    // type becomes 1 as soon as any card in the group is a real id rather than -1.
                    int[] arr = new int[three.length];
                    // 是否有已亮出的牌
                    int type = 0;
                    for (int j = 0; j < three.length; j++) {
                        arr[j] = Integer.valueOf(three[j]);
                        if (arr[j] != -1) {
                            type = 1;
                        }
                    }

                    // 设置用户手牌数据
                    setUserHandCards(k, arr);

                    // A watcher sees a card back for a seat that has shown nothing and has status
                    // 0, 1 or 2, and the placed cards otherwise.
                    if (playerSeatPosition == -1) {
                        if (type == 0
                                && (data.playersStatus[k] == 0
                                || data.playersStatus[k] == 1 || data.playersStatus[k] == 2)) {
                            seatArray[k].updatePokerBackVisible(View.VISIBLE);
                        } else {
                            seatArray[k].updateCardUIPineapple(arr, null, false, false);
                            seatArray[k].updatePokerBackVisible(View.INVISIBLE);
                        }
                    } else {
                        // When the local player sits at seat 0, seat 0 draws its cards with the
                        // last flag true. At other seats the raw group string is also passed to
                        // setPokerPineapple.
                        if (playerSeatPosition == 0) {
                            if (k == 0) {
                                seatArray[k].updateCardUIPineapple(arr, null, false, true);
                            } else {
                                seatArray[k].updateCardUIPineapple(arr, null, false, false);
                            }
                        } else {
                            seatArray[k].updateCardUIPineapple(arr, null, false, false);
                            seatArray[k].setPokerPineapple(thacdStr[k]);
                        }

                        // Other seated players who have shown nothing get a card back after 800
                        // ms; every other seat has its back hidden.
                        if (seatArray[k].seated() && !seatArray[k].isMySeat()
                                && type == 0) {
                            final int finalK = k;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    seatArray[finalK].updatePokerBackVisible(View.VISIBLE);
                                }
                            }, 800);
                        } else {
                            seatArray[k].updatePokerBackVisible(View.INVISIBLE);
                        }
                    }
                    // 设置默认牌
                    menuLayer.updateNoteCard(three);
                }
            }

            if (playerSeatPosition != -1) {
                menuLayer.setNoteCardViewShow(true);

                if (seatArray[playerSeatPosition].isFantasy()) {
                    playerLayer.setIsMyFantasy(true);
                }

                // The count of lastHandCards tells where the local player stands: 3 cards are the
                // current draw, laid on the table; 5 are the opening deal, dealt at screen
                // position 0 or handed to setInitCardPineapple elsewhere; any other count leaves
                // the confirm button disabled.
                if (data.lastHandCards != null) {
                    playerLayer.setOptionLayoutVisible(View.VISIBLE);
                    String[] pai = data.lastHandCards.split("@%");
                    if (pai.length == 3) {
                        playerLayer.setCardsToTable(pai);
                        playerLayer.setOptionBtnEnable(true);
                    } else if (pai.length == 5) {
                        if (playerSeatPosition == 0) {
                            seatArray[playerSeatPosition].dealCardsPineapple(pai, true);
                        } else {
                            seatArray[playerSeatPosition].setInitCardPineapple(data.lastHandCards);
                        }
                        playerLayer.setOptionBtnVisible(View.VISIBLE);
                        playerLayer.setOptionBtnEnable(true);
                    } else {
                        playerLayer.setOptionBtnVisible(View.VISIBLE);
                        playerLayer.setOptionBtnEnable(false);
                    }
                    menuLayer.updateNoteCard(pai);
                } else {
                    playerLayer.setOptionLayoutVisible(View.VISIBLE);
                    playerLayer.setOptionBtnVisible(View.VISIBLE);
                    playerLayer.setOptionBtnEnable(false);
                }

                if (data.foldArray != null) {
                    Log.d("PaLogicController", "foldArray =" + data.foldArray);
                    playerLayer.clearFoldCard();
                    // A fold string such as "12@%40" becomes ["12", "40", "-1"], so the pile
                    // always ends with a -1 entry; an empty or "-1" string gives just ["-1"].
                    if (!TextUtils.isEmpty(data.foldArray) && !data.foldArray.equals("-1")) {
                        foldCard = (data.foldArray + "@%-1").split("@%");
                    } else {
                        foldCard = new String[]{"-1"};
                    }
                    playerLayer.setOptionLayoutVisible(View.VISIBLE);
                    for (int i = 0; i < foldCard.length; i++) {
                        playerLayer.setFoldCard(Integer.valueOf(foldCard[i]));
                    }
                    menuLayer.updateNoteCard(foldCard);
                }

                // A positive nextStartSeconds means a next-hand start is pending, so the start
                // button is hidden with that time.
                if (data.nextStartSeconds > 0) {
                    playerLayer.setStartBtnVisible(View.GONE, data.nextStartSeconds);
                }
            } else {
                menuLayer.setNoteCardViewShow(false);
            }

        }

        // 保留座位进入初始化
        for (int i = 0; i < seatCount; i++) {
            // Seats held for absent players restart their hold countdown from the server's
            // remaining seconds.
            if (data.playersStatus[i] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                seatArray[i].startKeepSeatPineapple(data.keepSeatRemainSeconds[i]);
            }
        }

        if (playerSeatPosition != -1) {
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }

        // Any earlier take-in wait is cleared on entry; an owner then asks the server for pending
        // take-in requests.
        cancelAddInCountDown();

        if (isRoomOwnerFlag) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.queryPendingAddInRequest(null);
                }
            });
        }
    }

    // 清除所有座位的范特西状态
    private void clearFantasyArr() {
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setFantasy(false);
        }
    }

    // 初始化用户状态
    private void initUserStatus(int i, int status) {
        // Status 0 is shown as status 1 before it is converted to a PLAYER_STATUS.
        if (status == 0) {
            status = 1;
        }
        seatArray[i]
                .setStatusPineapple(PlayerBase.PLAYER_STATUS.fromCode(status));
    }

    // 设置用户手牌数据
    private void setUserHandCards(int userIndex, int[] arr) {
        // Only the first three seats have card stores; data for any other seat is not kept.
        if (userIndex == 0) {
            firstPositionCards = arr;
        } else if (userIndex == 1) {
            secondPositionCards = arr;
        } else if (userIndex == 2) {
            thirdPositionCards = arr;
        }
    }

    /**
     * Only a real change resets the add-time tap count. Moving the turn to another seat also
     * clears requestingAddTime, so the player can ask again on their next turn.
     */
    private void setNextOperationSeatId(int id) {
        if (nextOperationSeatId != id) {
            Log.i("PaLogicController", "next id: " + id + " myId: " + playerSeatPosition);
            controlActionCallback.resetAddTimeCostPotRate();
            nextOperationSeatId = id;
            if (id != playerSeatPosition) {
                requestingAddTime = false;
            }
        }
    }

    /**
     * Turns remaining seconds into an end time on the elapsed-time clock, which does not jump when
     * the wall clock changes, then schedules message 16 five minutes before the end. With 1200 s
     * left the hint is due in 1200000 - 300000 = 900000 ms; with 4 minutes left no hint is
     * scheduled.
     */
    private void updateRoomRemainTime(int remainTime) {
        if (remainTime > 0) {
            roomEndTime = SystemClock.elapsedRealtime() + remainTime * 1000;
        } else {
            roomEndTime = remainTime;
        }
        menuLayer.setGameTimer(remainTime);
        // Before onCreate builds the handler, only the menu timer is updated.
        if (handler == null) {
            return;
        }

        if (remainTime == -1) {// 永久房间
            return;
        }

        long targetTime = remainTime * 1000;
        if (targetTime < 0) {
            return;
        }

        // 移除之前设置的消息
        handler.removeMessages(16);
        // 设置距离过期还有五分钟的提示
        long timeToNormalHint = targetTime - 5 * 60 * 1000;

        if (timeToNormalHint >= 0) {
            handler.sendEmptyMessageDelayed(
                    16, timeToNormalHint);
        }
    }

    /**
     * A non-zero play time means the room has started, so the start buttons are hidden and a
     * waiting room moves to READY.
     */
    private void updateRoomTime(long playTime, int remainTime) {
        if (playTime != 0) {
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }
        updateRoomRemainTime(remainTime);
    }

    private void startTrustConfirmDialog(int type, final int index, String title, String content) {
        if (trustDialog == null) {
            trustDialog = new AddDialog();
        }
        if (trustDialog.normalDialog != null) {
            if (trustDialog.normalDialog.isShowing()) {
                return;
            }
        }
        trustDialog.startTrustDialog(activity, type, title, content);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trustDialog.normalDialog.dismiss();
                if (v.getId() == R.id.trust_confirm) {
                    mTrustReqType = index;
                    setReqTrustOption(1, 1);

                } else if (v.getId() == R.id.trust_ok) {
                    if (type == 0) {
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
     * Sends the trust option request on a worker thread.
     */
    private void setReqTrustOption(final int type, final int isTrust) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqTrustOption(roomID, roomPath, type, isTrust);
            }
        });
    }
	/**
	 * The seat value meaning "not seated"; also passed as the position of watcher head downloads,
	 * which NativeHandler routes to the menu.
	 */
	private final static int POS_MAIN_SCREEN = -1;
	/**
	 * playerChipsInRoom is the local player's chips at the table; setSeatChips keeps it equal to
	 * their seat's count.
	 */
	private int roomID, playerChipsInRoom, roomPath;
	private int nextGameMinTakeInRate = 1, nextGameMaxTakeInRate = 4;

    /**
     * 退出房间
     */
    private void dismissTableDialog() {
        // 在未准备状态则退出房间
        if(gameStatus == GameStatus.BEFORE_READY){
            // Before the room has started, only a toast is shown.
            Toast.makeText(activity.getApplicationContext() , R.string.group_exit_tip ,Toast.LENGTH_SHORT).show();
            return;
        }

        // Otherwise a one-button notice is shown that closes when tapped.
        LayoutInflater dialog_inflater = LayoutInflater.from(activity);
        View dialogView = dialog_inflater.inflate(R.layout.dialog_onebtn_in_game, null);
        final Dialog dialog = new Dialog(activity, R.style.MYdialog);
        Button confirm = (Button) dialogView.findViewById(R.id.confirm);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        };
        dialogView.findViewById(R.id.confirm).setOnClickListener(clickListener);

        dialog.setContentView(dialogView);
        dialog.show();
    }

	/**
	 * 处理场况
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealSituationInfo(CommClasses.RoomStatuesInfo info) {
		// Builds the standings and watcher lists for the menu: a pumping row when the total is not
		// -1, one row per player from parallel arrays, and one watcher per observer. A watcher
		// uses the cached head, or the default head while the real one downloads. On failure the
		// menu receives two empty lists.
		Vector<SituationItem> situationItems = new Vector<SituationItem>();

		Vector<WatcherItem> watcherItems = new Vector<WatcherItem>();

		if (info.success == 0) {

			if (info.pumpingSum != -1) {
				SituationItem pumpingItem = SituationItem.newPumpingItem(info.pumpingSum);
				situationItems.add(pumpingItem);
			}

			if (info.playerIds.length > 0) {
				// The -1 limit keeps empty trailing names so names line up with playerIds.
				String names[] = info.playerNicks.split("@%", -1);
				for (int i = 0; i < info.playerIds.length; i++) {
					SituationItem playerItem = new SituationItem(info.playerIds[i], names[i], info.playerTakeIns[i],
							info.playerGains[i], info.playerStatus[i]);
					situationItems.add(playerItem);
				}
			}

			if (info.observersIds.length > 0) {
				String worthNicks[] = info.observerNicks.split("@%", -1);
				String headUrls[] = info.observersHeads.split("@%", -1);
                for (int i = 0; i < info.observersIds.length; i++) {
                    WatcherItem wuItem;
					if (!headUrls[i].equals("-1")) {
						Bitmap watcherHead = HeadImgLoader.getHeadFromDiskCache(headUrls[i]);
                        if (watcherHead != null) {
                            wuItem = new WatcherItem(info.observersIds[i],
                                    worthNicks[i],
                                    watcherHead,
                                    info.playersSex[i]);

                        }else {
                            wuItem = new WatcherItem(info.observersIds[i],
                                    worthNicks[i],
                                    HeadImgLoader.getDefaultHead(activity, info.playersSex[i]),
                                    info.playersSex[i]);
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + info.observersIds[i]);
                            // POS_MAIN_SCREEN makes the downloaded picture go to the watcher list
                            // rather than to a seat.
                            downloadHeadImage(POS_MAIN_SCREEN, info.observersIds[i], headUrls[i]);
                        }
                    }else {
                            wuItem = new WatcherItem(info.observersIds[i],
                                    worthNicks[i],
                                    HeadImgLoader.getDefaultHead(activity, info.playersSex[i]),
                                info.playersSex[i]);
                    }
                    watcherItems.add(wuItem);
                }
            }
        }
        menuLayer.updateSituationInfo(situationItems, watcherItems);
    }

	/**
	 * 处理加时返回数据
	 **/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.AddTimeData data) {
		dealAddTime(data.success, data.addTime, data.playerId, data.costChips);
	}

    /**
     * Success 0 adds the time to the matching seat's countdown. For the local player it also
     * clears requestingAddTime and takes the cost from the 'idou' balance, never going below 0:
     * 150 - 200 stores 0. Code 2 shows the not-enough toast, and every non-zero code lets the
     * player ask again.
     */
    public void dealAddTime(byte success, int addTime, int playerId, int costChips) {
        if (success == 0) {
            // After the first card message of a hand, a granted extension also resets
            // operationTime to 20 s.
            if (!isFirstCrad) {
                operationTime = 20000;
            }
            for (int i = 0; i < seatCount; i++) {
                PlayerBase player = playerLayer.getPlayerBySeatId(i);
                if ((player != null) && (player.getPlayerID() > 0) && (player.getPlayerID() == playerId)) {
                    player.addTimePineapple(addTime);
                    break;
                }
            }

            // 加时成功
            if (playerId == Data.getUserId() && playerId != 0) {
                // 恢复可加时态
                requestingAddTime = false;

                // 减掉花掉的艾豆数量
                int idouValue = Integer.valueOf(Data.getMydata().get("idou").toString()) - costChips;
                if (idouValue < 0)
                    idouValue = 0;
                Data.getMydata().put("idou", idouValue);

                // 提示花费
                Toast.makeText(activity, activity.getString(R.string.cost_idou, costChips), Toast.LENGTH_SHORT).show();
            }
        } else if (success == 2) {
            Toast.makeText(activity, R.string.not_enough_idou, Toast.LENGTH_SHORT).show();
        }

        // 失败则允许继续请求
        if (success != 0)
            requestingAddTime = false;

        // 更新按钮Num
        controlLayer.updateAddTimeCost();
    }

    /**
     * 处理暂停或者继续
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(CommClasses.PauseGameData data) {
        String dismissInfo = data.status + "";
        L.e("dealPauseGame", dismissInfo);
        // Status 0 resumes every layer and seat, status 1 pauses them, and any other value shows
        // an error toast.
        if (data.status == 0) {
            controlLayer.gamePause(false, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);
            playerLayer.pauseGame(false);
            fantasyLayer.pauseGame(false);
            pausePlayers(false);
            // 更新状态为：继续
            isRoomPaused = false;

            // 该谁走的时候，让加时面板显示出来
            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1)
                controlLayer.showAddTimeLayer(true);

            if (playerSeatPosition == -1)
                playerLayer.setOptionBtnVisible(View.GONE);
        } else if (data.status == 1) {
            controlLayer.gamePause(true, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(true);
            playerLayer.pauseGame(true);
            fantasyLayer.pauseGame(true);
            pausePlayers(true);
            // 更新状态为：暂停
            isRoomPaused = true;
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * handler runs the numbered steps in NativeHandler. oneRoundHandler's processor ignores
     * messages, so it only carries posted runnables and can be cleared in one call.
     */
    private void handlerNativeMsg() {
        handler = new NativeHandler();
        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {
            @Override
            public void handleMessage(android.os.Message message) {
            }
        };
        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }

	/**
	 * A seat held in another room is checked with the server first; the KeepSeatInfo reply with
	 * action 2 then calls reqSitDown.
	 */
	public void reqSitDownEx(final int index) {
		if (mIsKeepSeatInAnotherRoom) {
			roomReqAsync.requestOtherRoomKeepSeatStatus();
			return;
		}

		reqSitDown(index, true);
	}

	/**
	 * Sits straight away when the player already has at least the ante at the table. Otherwise a
	 * pending take-in only shows a notice. With enough chips outside and enough credit, a take-in
	 * dialog opens and the seat is remembered so the sit-down follows acceptance; without enough,
	 * the shortfall dialog opens. Example: ante 2, nothing at the table, 150 outside, carry 200
	 * and fee 20 give a shortfall of 70.
	 */
	private void reqSitDown(int index, boolean needRegetGps) {

		if (playerChipsInRoom >= smallBlindAnte) {
			reqSitDownInner(index, needRegetGps);
		} else {
			if (lastTakeInExpireTime > 0) {
				notifyLayer.showAddChipsNotification(R.string.take_in_pending);
			} else {
				if (myChips >= smallBlindAnte) {
					// 自动补码
					if (playerChipsInRoom < smallBlindAnte) {
						if (!isCreditValueEnough()) {
							if (playerSeatPosition == POS_MAIN_SCREEN)
								showAllAvailableSitDownButton();
						} else {
							if (myChips < roomCarrySmall + roomFee) {
								notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);

								if (playerSeatPosition == POS_MAIN_SCREEN)
									showAllAvailableSitDownButton();

								return;
							}

							addTakeInChips();

							sitAfterAddChipsSeatIndex = index;
						}
					} else {
						reqSitDownInner(index, needRegetGps);
					}

					hideAllSitDownButton();
				} else {
					notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);

					if (playerSeatPosition == POS_MAIN_SCREEN)
						showAllAvailableSitDownButton();
				}
			}

		}
	}

	/**
	 * Without a GPS limit the sit-down is sent with "0" coordinates. With one, it runs on the UI
	 * thread: it reuses the last fix when needRegetGps is false and a fix exists; otherwise it
	 * checks the GPS provider and the permission and asks for a new fix as task 300.
	 */
	public void reqSitDownInner(final int index, final boolean needRegetGps) {
		if (!isGpsLimit) {
			roomReqAsync.sitDown(index, "0", "0");
		} else if (activity == null) {
			return;
		} else {
			ThreadUtil.ui(new Runnable() {

				@Override
				public void run() {
					/** 记住当前的座位号 **/
					currentSeatIndex = index;
					// needRegetGps is false only on the sit-down that follows an accepted take-in,
					// so the fix taken for the take-in is reused.
					if (!needRegetGps && !mLongitude.equals("0") && !mLatitude.equals("0")) {
						roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
					} else {
						if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
							return;
						}
						if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity,
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(activity,
									new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 300);
						} else {
							requestLocation(300);
						}
					}
				}
			});
		}

	}

	/**
	 * ip提示弹框确认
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
	 * 筹码不足对话框
	 */
	public void notEnoughChipMoreDialog(final int value) {

		// Builds a new dialog on each call, showing the shortfall between two string parts;
		// confirm goes to the shop and cancel only closes.
		LayoutInflater dialog_inflater = LayoutInflater.from(activity);
		View dialogView = dialog_inflater.inflate(R.layout.dialog_notitle_morebet, null);
		dialog_not_chip = new Dialog(activity, R.style.MYdialog);
		TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content), // 冒泡提示
				btn_shop = (Button) dialogView.findViewById(R.id.confirm),// 前往
		btn_cancel = (Button) dialogView.findViewById(R.id.cancel);// 取消

		String tvCon = activity.getResources().getString(R.string.tip_no_enough_coin_prex) + Integer.toString(value)
				+ activity.getResources().getString(R.string.tip_no_enough_coin_fix);
		tv_content.setText(tvCon);
		btn_shop.setText(R.string.yes);

		final View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog_not_chip.cancel();
				if (view.getId() == R.id.confirm) {
					gotoShop();
				}
			}
		};
		btn_cancel.setOnClickListener(clickListener);
		btn_shop.setOnClickListener(clickListener);

		dialog_not_chip.setContentView(dialogView);
		dialog_not_chip.show();
	}

	/**
	 * Asks for confirmation only while the seated player is in a running hand; the left button
	 * leaves and the right one just closes. Watchers and players not in a hand leave at once.
	 */
	public void reqOutRoom() {

		if (playerSeatPosition != -1) {
			if (isUserPlaying(playerSeatPosition) && gameStatus == GameStatus.PLAYING) {
				outDialog = new AddDialog();
				dialogTye = 1;
				if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition))
					outDialog.startLogOutDialogInGame(activity, R.string.playing_out_room, R.string.yes,
							R.string.cancel);
				else
					outDialog.startLogOutDialogInGame(activity, R.string.out_room, R.string.yes, R.string.cancel);
				final View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						outDialog.exitDialog.cancel();
						if (view.getId() == outDialog.lBtn.getId()) {
							exitRoom();
						}
					}
				};
				outDialog.lBtn.setOnClickListener(clickListener);
				outDialog.rBtn.setOnClickListener(clickListener);
			} else {
				exitRoom();
			}
		} else {
			exitRoom();
		}
	}

	private void reqEnableTakeInControl(boolean bEnable) {
		roomReqAsync.enableTakeIn(bEnable);
	}

	private void reqSetMinMaxTakeInRate(int min, int max) {
		roomReqAsync.changeTakeInRate(min, max);
	}

	private void reqDismissMessage() {

		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				PokerReq.reqDismissMessage(roomID, roomPath, 0);
			}
		});

	}

	/**
	 * Opens the owner settings with the next-hand take-in rates; each callback sends its change
	 * through roomReqAsync. Pausing always requests a pause, and dismissing the room asks for
	 * confirmation first.
	 */
	private void handleOwnerOption() {

		ownerDialog = new OwnerDialog();

		ownerDialog.startOwnerDialog(activity, nextGameMinTakeInRate, nextGameMaxTakeInRate, bAdvSettingEnabled,
				isRoomTakeInControlEnabled,
				false,
				true,
				true,
				2,
				!mRoomIsNonStop, // true:为可以显示暂停菜单，false不可显示暂停菜单
				(Integer) Data.getMydata().get("idou"), smallBlindAnte, false,
				true,
				false,
				false);

		ownerDialog.setStraddleToOff();

		ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {

			@Override
			public void onMuckSwitch(int opt) {

			}

			@Override
			public void OnBuyinMinMaxSet(int min, int max) {

				reqSetMinMaxTakeInRate(min, max);
			}

			@Override
			public void OnBuyinControlSet(boolean bEnable) {

				reqEnableTakeInControl(bEnable);

			}

			@Override
			public void OnClose() {

			}

			@Override
			public void OnGamePause(boolean bPause) {

				// 发送消息给SocketServer
				roomReqAsync.pauseGame(true);
			}

			@Override
			public void OnDismissMessage() {

				final AddDialog dialog = new AddDialog();
				dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
				final View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.exitDialog.cancel();
						if (view.getId() == dialog.lBtn.getId()) {
							reqDismissMessage();
						}
					}

				};
				dialog.lBtn.setOnClickListener(clickListener);
				dialog.rBtn.setOnClickListener(clickListener);

			}

			@Override
			public void onStraddleSwitch(int opt) {

			}

			@Override
			public void onDelayTime(int addTime) {
				roomReqAsync.requestDelayRoomTime(addTime);
			}

		});
	}

	/**
	 * Shows the reconnect dialog only on the first call of a series, but every call drops queued
	 * UI steps and queues another close-and-enter.
	 */
	@Override
	public void reconnect() {
		if (!reconnecting) {
			reconnecting = true;

			if ((reconnectDialog != null) && !activity.isFinishing() && !reconnectDialog.isShowing())
				try {
					reconnectDialog.startDialog();
				} catch (Exception e) {
				}
		}

		handler.removeCallbacksAndMessages(null);
		oneRoundHandler.removeCallbacksAndMessages(null);

		// Queued so the close and the re-enter run in order on a background thread. The flag stays
		// set until the enter reply is handled or the connect attempt fails.
		ThreadUtil.asyncQueued(new Runnable() {
			@Override
			public void run() {
				PokerReq.closeGameServer();
				roomReqAsync.pineappleEnterRoom();
			}
		});
	}

	/** 已选定的操作状态 **/
	public void selectedOperationStatus() {
		// On the local player's turn, any open dialog on the player layer is dismissed. With trust
		// mode on, the countdown is stopped on their turn; otherwise the add-time panel is shown
		// on their turn and hidden on anyone else's.
		Log.i("PaLogicController", nextOperationSeatId + "'s turn");
		if (playerSeatPosition != -1 && playerSeatPosition == nextOperationSeatId) {
			// 选定了，则把出现选定操作提示框的操作去掉，控制按钮出现
			playerLayer.dissmissDialog();
			if (mTrustOption == 1) { // 开始托管的玩家
				if (playerSeatPosition == nextOperationSeatId)
					controlLayer.getCountDownView().stopCountDown(); // 关闭倒计时直接托管
			} else {
				controlLayer.showAddTimeLayer(true);
			}
		} else {
			if (mTrustOption == 1) { // 开始托管的玩家
				if (playerSeatPosition == nextOperationSeatId)
					controlLayer.getCountDownView().stopCountDown(); // 关闭倒计时直接托管
			} else {
				controlLayer.showAddTimeLayer(false);
			}
		}
	}

	/** 更新自己的筹码 **/
	@Override
	public void updateMyChips(int myChips) {
		// The value is also stored in the shared profile map so other screens see it.
		this.myChips = myChips;
		Data.getMydata().put("chips", this.myChips);
	}

	private void refreshMainPlayerCards() {
		if ((playerSeatPosition != POS_MAIN_SCREEN) && (gameStatus != GameStatus.PLAYING)) {

		}
	}

	/**
	 * Adds a signed result to a seat's chips; for example 500 and -120 gives 380.
	 */
	private void onUserPutChips(int seatIndex, int delta) {
		setSeatChips(seatIndex, seatPlayerInfos.get(seatIndex).chips + delta);
	}

	/**
	 * Counts seated players with a bet this round and starts one collect animation per seat. Each
	 * end or cancel raises the counter, and the last one calls onOneRoundEnd. With no bets the
	 * round ends at once, since no animation would report back.
	 */
	private void dealCollectChips(int[] seatIds) {
		int totalCollectSeat = 0;

		// 结算下注
		for (int i = 0; i < seatCount; i++) {
			if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0)
				totalCollectSeat++;
		}

		if (totalCollectSeat == 0) {
			onOneRoundEnd();
			return;
		}

		final int finalTotalCollectSeat = totalCollectSeat;

		Animator.AnimatorListener collectListener = new Animator.AnimatorListener() {

			private int collectedSeat = 0;

			@Override
			public void onAnimationEnd(Animator animation) {
				collectedSeat++;
				checkAllEnd();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				collectedSeat++;
				checkAllEnd();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}

			private void checkAllEnd() {
				if (collectedSeat >= finalTotalCollectSeat) {
					onOneRoundEnd();
				}
			}
		};

		for (int i = 0; i < seatCount; i++) {
			if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
				seatArray[i].collectAntes(collectListener);
			}
		}
	}

	private void onOneRoundEnd() {
		Log.i("PaLogicController", "onOneRoundEnd");
		for (int i = 0; i < seatCount; i++) {
			seatArray[i].onOneRoundEnd();
		}
	}

	private boolean isUserPlaying(int seatIndex) {
		return seatArray[seatIndex].getStatus().isPlaying();
	}

    /**
     * Lowers the desk total by the chips won.
     */
    public void startWinChipsMove(int winSeat, int winChips) {
        setChipsTotalInDesk(allAnteChips - winChips);
    }

    /**
     * Resets the table between hands: every seat returns to an idle view, a watcher gets the sit
     * buttons back, the note cards, fold pile and hand view are cleared, and the three card stores
     * are refilled with -1. Nothing is done while the activity is finishing.
     */
    private void clearData() {
        if (activity.isFinishing()) {
            return;
        }

        Log.i("PaLogicController", "clearData");
        oneRoundHandler.removeCallbacksAndMessages(null);

        gameStatus = GameStatus.COUNT_DOWN;
        setChipsTotalInDesk(0);

        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(true);

        for (int i = 0; i < seatCount; i++) {
            resetSeat(i);
        }

        if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
            showAllAvailableSitDownButton();
        }

        menuLayer.cleanNoteCard(); //回合结束，清空特殊牌
        playerLayer.setOptionBtnVisible(View.GONE); //隐藏操作按钮
        playerLayer.cleanHandView();

        Arrays.fill(firstPositionCards, -1);
        Arrays.fill(secondPositionCards, -1);
        Arrays.fill(thirdPositionCards, -1);
    }

    /**
     * A rate of 0 or Integer.MAX_VALUE means there is no cap. Otherwise the cap is reached when
     * the smallest take-in would pass (maxTakeInRate + 1) × base. With base 200 and rates 1..4,
     * 900 chips at the table gives 900 + 200 = 1100 > 1000, so true; 700 gives 900 and is still
     * allowed.
     */
    private boolean chipsReachMaxTakeIn() {
        if (maxTakeInRate == 0 || maxTakeInRate == Integer.MAX_VALUE) {
            return false;
        } else {
            if (playerChipsInRoom + takeInBase * minTakeInRate > takeInBase * maxTakeInRate + takeInBase) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有足够的筹码支付最低买入及其手续费
     */
    private boolean hasEnoughChipsToTakeIn() {
        // With base 200 and rate 1, the player needs 200 plus the fee Data.getFee returns for 200.
        return myChips >= takeInBase * minTakeInRate + Data.getFee(takeInBase * minTakeInRate);
    }

    /**
     * With base 200 and minimum rate 1, the player needs at least 160 chips at the table.
     */
    private boolean hasEnoughChipsNextGame() {
        // 剩余筹码不低于最低买入筹码的80%
        return playerChipsInRoom >= takeInBase * minTakeInRate * 0.8f;
    }
    /**
     * 玩家设置中途买入
     */
    private void addTakeInChips() {
        if (System.currentTimeMillis() < lastTakeInExpireTime) { // 上次中途买入尚未失效
            if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_SHORT).show();
            } else {
                // 拦截多次 Add chips 消息
                notifyLayer.showAddChipsNotification(R.string.take_in_pending);
            }
            return;
        }

        isCreditValueEnough();

        // The checks run in order: can the player pay the smallest take-in, are they already at
        // the cap; only then is the dialog shown.
        if (!hasEnoughChipsToTakeIn()) {
            notifyChipsNotEnough();
        } else if (chipsReachMaxTakeIn()) {
            Log.e("PaLogicController", "Error take in chips!");
            if (playerSeatPosition == -1) showAllAvailableSitDownButton();
        } else {
            showAddTakeInChipsDialog();
        }
    }

    /**
     * Offers the rates from the minimum up to the first one that breaks a limit. Suppose the rate
     * table starts 1, 2, 3, 4, base is 200, the rates run 1..4, 300 chips are at the table and
     * 5000 outside (fees aside): 1, 2 and 3 pass, and 4 stops the scan because 300 + 800 > 1000,
     * so the dialog lists 1, 2 and 3.
     */
    private void showAddTakeInChipsDialog() {
        final int base = takeInBase;
        int[] takeInRate = bAdvSettingEnabled ? Data.PINE_TAKE_IN_ADV_RATE : Data.PINE_TAKE_IN_RATE;
        int start = 0;
        while (takeInRate[start] < minTakeInRate) {
            start++;
        }
        int i = 0;
        while (i < takeInRate.length) {
            if (takeInRate[i] > maxTakeInRate) {
                break;
            } else if (playerChipsInRoom + takeInRate[i] * base > (1 + maxTakeInRate) * base) { // 总带入不能超过基数的 (maxTakeInRate + 1) 倍
                break;
            } else if (takeInRate[i] * base + Data.getFee(takeInRate[i] * base) > myChips) { // 每次带入后剩余筹码不能小于0
                break;
            }
            i++;
        }

        // Nothing is offered when no rate passes from start onward.
        if (i <= start) {
            Log.e("PaLogicController", "Error take in chips!");
            return;
        }

        int[] chipsLists = Arrays.copyOfRange(takeInRate, start, i);

        // Any earlier dialog is closed and replaced, so only one is open at a time.
        if (addChipsDialog != null) {
            if (addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
            }
            addChipsDialog = null;
        }
        addChipsDialog = new AddChipsDialog(activity, myChips, base, chipsLists, null, callback);
        addChipsDialog.show();
    }

    /**
     * Non-cancellable notice. The left button opens the shop and the right one forgets any pending
     * sit-down seat; either way, dismissing it gives a watcher the sit buttons back.
     */
    private void notifyChipsNotEnough() {
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity, R.string.take_in_not_enough_title, R.string.take_in_not_enough_info, R.string.go_to_shop, R.string.cancel);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.normalDialog.dismiss();
                if (view.getId() == dialog.lBtn.getId()) {
                    gotoShop(); //立即充值
                } else {
                    // 复位
                    sitAfterAddChipsSeatIndex = -1;
                }
            }
        };

        dialog.normalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });

        dialog.lBtn.setOnClickListener(clickListener);
        dialog.rBtn.setOnClickListener(clickListener);
        dialog.normalDialog.setCancelable(false);
    }
    /**
     * The single place that writes seat chip counts, keeping seatPlayerInfos, the seat view and,
     * for the local seat, playerChipsInRoom equal.
     */
    private void setSeatChips(int seatIndex, int chips) {
        if (seatIndex < 0 || seatIndex >= seatCount) {
            return;
        }
        if (seatPlayerInfos != null) {
            seatPlayerInfos.get(seatIndex).chips = chips;
            if (seatIndex == playerSeatPosition) {
                playerChipsInRoom = chips;
            }
            seatArray[seatIndex].setChipsPineapple(chips);
        }
    }
    /**
     * Occupied seats end their hand view; empty seats have their last data cleared.
     */
    private void resetSeat(int seatPos) {
        seatArray[seatPos].setBankerPineapple(false);
        if (seatArray[seatPos].seated()) {
            seatArray[seatPos].onGameEndPineapple(playerSeatPosition == -1);
        } else {
            seatArray[seatPos].clearLastDataPineapple(true);
        }
    }

    private void setChipsTotalInDesk(int value) {
        Log.d("PaLogicController", "setChipsTotalInDesk:" + value);
        allAnteChips = value;
    }

    /**
     * Sends the leave request and arms a 10-second fallback that runs the leave step (message 100)
     * even if no reply comes. On a real reply, the SeatActionData handler cancels the timer and
     * closes the screen itself.
     */
    public void exitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        roomReqAsync.leaveRoom(playerSeatPosition);
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        // A daemon timer, so it does not keep the process alive.
        leaveTimer = new Timer(true);
        leaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 10000);
    }

    /**
     * Leaves without waiting for the server: the leave step runs at once.
     */
    public void trustExitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        handler.sendEmptyMessage(100);
    }

    public void standUp() {
        playerLayer.setWaitNextViewVisiable(false);
        roomReqAsync.standUp(playerSeatPosition);
    }

    /**
     * Releases the chat, sound pool, queued UI steps, leave timer, EventBus subscription and
     * location client.
     */
    protected void onDestroy() {
        Log.d("PaLogicController", "onDestroy");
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
        if (leaveTimer != null) {
            leaveTimer.cancel();
            leaveTimer = null;
        }

        EventBus.getDefault().unregister(this);

        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端。
            mLocationClient = null;
            mLocationOption = null;
        }
        locManager = null;
    }

    public void setStandUpViewVisiable(boolean bvisiable) {
        menuLayer.setStandUpViewVisiable(bvisiable);
    }

    public void backToPrevActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Toggles mute. Turning sound on always restores step 7 and turning it off stores 0; the sound
     * pool, voice player and voice view follow.
     */
    private void dealSoundSwitch() {
        int resumesoundvolume = Data.sitdownflag;
        int lastSoundVolume = Data.checkVersionflag;
        if (soundVolume == 0) {
            soundVolume = 7;
            menuLayer.switchSoundView(true);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);

            Data.soundVolume = soundVolume; //开启声音

        } else {
            soundVolume = 0;
            menuLayer.switchSoundView(false);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);

            Data.soundVolume = soundVolume; //关闭声音
        }
        mySoundPool.setVolume(soundVolume * average);
    }

    private void stopCountDownAnimation() {
        for (PlayerBase aSeatArray : seatArray) {
            aSeatArray.stopCountDownPineapple();
        }
        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation() {
        startCountDownAnimation(operationTime, 0);
    }

    /**
     * Times are in milliseconds but seats count whole seconds, so 30000 becomes 30. In a paused
     * room the new countdown is paused at once.
     */
    private void startCountDownAnimation(int countDownTime, int elapsed) {
        if (nextOperationSeatId >= 0 && nextOperationSeatId < seatArray.length) {
            seatArray[nextOperationSeatId].countDownPineapple(countDownTime / 1000, elapsed / 1000);
            if (isRoomPaused) {
                playerLayer.pauseGame(true);
                fantasyLayer.pauseGame(true);
                seatArray[nextOperationSeatId].pauseGamePineapple(true);
            }
        }
    }

    /**
     * Only empty seats that show a sit button are changed; occupied seats keep their state.
     */
    private void hideAllSitDownButton() {
        for (PlayerBase seat : seatArray) {
            if (seat.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                seat.setStatusPineapple(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                seat.freePineapple();
            }
        }
    }

    /**
     * Puts a sit button on each empty seat.
     */
    private void showAllAvailableSitDownButton() {
        for (PlayerBase aSeatArray : seatArray) {
            if (!aSeatArray.seated()) {
                aSeatArray.setStatusPineapple(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                aSeatArray.waitForPlayerPineapple();
            }
        }
    } // 聊天频道
    /**
     * The chat is a temporary group named after the room id, so everyone in the room shares it;
     * the menu gets the same instance as an IMGroupChat.
     */
    private void createGroupChat() {
        seatAnimationListener = new SeatAnimationListener();
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(seatAnimationListener);
        }

        // 以房间号创建临时群聊
        mChat = IMManager.getInstance().newTempGroupChat(String.valueOf(roomID), new MessageListener());
        menuLayer.setChat((IMGroupChat) mChat);
    }
    /**
     * Cancels recording and playback, then closes the chat and deletes its local history and inbox
     * entry.
     */
    private void leaveGroupChat() {
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(null);
        }
        seatAnimationListener = null;
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        // 从 tempgroupChat 中退出
        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }

    /**
     * Maps a chat sender id to the seat showing that player. Returns null for empty ids and for
     * senders without a seat; a non-numeric id makes Integer.valueOf throw NumberFormatException.
     */
    private PlayerBase getPlayerData(String playerId) {
        if (playerLayer == null || playerId == null || playerId.isEmpty()) {
            return null;
        }

        return playerLayer.getPlayerByPlayerId(Integer.valueOf(playerId));
    }
    /**
     * Any recording still running is cancelled first. Without microphone permission it asks with
     * code 100 and returns false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean startRecordVoiceInternal() {
        stopRecordVoiceInternal(true);
        // 检查如果没有权限，则请求权限
        if (!VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 100);
            return false;
        } else {
            currentVoicePath = mChat.startVoiceRecord();
            return true;
        }
    }

    /**
     * Does nothing unless a recording path is set. The chat returns the recorded length: 0 only
     * warns that it was too short, and a positive length is sent as a voice message unless cancel
     * is true. The path is cleared in every case, so a second call does nothing.
     */
    private void stopRecordVoiceInternal(boolean cancel) {
        if (currentVoicePath == null || currentVoicePath.isEmpty()) {
            return;
        }
        if (cancel)
            Log.d("PaLogicController", "stopRecordVoiceInternal cancel");
        // 录音结果，大于0时发送语音消息
        long returnCode = mChat.stopVoiceRecord();
        // 如果时间0，需要提示时间太短
        if (returnCode == 0 && !cancel) {
            if (currentVoicePath != null && !currentVoicePath.isEmpty()) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
            }
        }
        if (returnCode > 0 && !cancel) {
            mChat.sendVoiceMessage(returnCode, currentVoicePath, new File(currentVoicePath).getName(), null);
        }

        currentVoicePath = null;
    }

    private int getMicStatusInternal() {
        if (mChat == null) {
            return 0;
        }
        return mChat.getMicStatus();
    }

    /**
     * After recording ends, shows the voice message that was playing again and lowers game sounds
     * to 0.75.
     */
    private void restartVoiceMessage() {
        VoicePoolManager.getInstance().stopRecord();
        if (currentVoiceMessage != null) {
            showVoiceDialog(currentVoiceMessage);
        }
        mySoundPool.setVolumeMultiplier(0.75F);
    }
    /**
     * Before recording, hides the playing message's indicator and marks the pool as recording.
     */
    private void pauseVoiceMessage() {
        VoicePoolManager.getInstance().startRecord();
        if (currentVoiceMessage != null) {
            hideVoiceDialog(currentVoiceMessage);
        }
        mySoundPool.setVolumeMultiplier(1.0F);
    }
    /**
     * Clears the play queue and the current message, then restores full game volume.
     */
    private void stopPlayVoiceMessage() {
        VoicePoolManager.getInstance().clearPlay();
        if (currentVoiceMessage != null) {
            hideVoiceDialog(currentVoiceMessage);
        }
        currentVoiceMessage = null;
        if (mySoundPool != null) {
            mySoundPool.setVolumeMultiplier(1.0F);
        }
    }
    /**
     * A seated sender shows the speaking state on their seat. Anyone else appears in the visitor
     * dialog as their name, or their id when the name is empty, followed by the duration: a
     * 5-second message gives "name 5'".
     */
    public void showVoiceDialog(Message voiceMessage) {
        if (voiceMessage == null) {
            return;
        }
        String userId = voiceMessage.getSenderUserId();
        PlayerBase playerBase = getPlayerData(userId);
        if (null == playerBase) {
            if (controlLayer != null) {
                // 临时用户在指定位置播放，不在玩家自己位置播放
                String userName = voiceMessage.getContent().getUserInfo().getName();
                if (TextUtils.isEmpty(userName)) userName = userId;
                userName = userName + " " + ((VoiceMessage) (voiceMessage.getContent())).getDuration() + "\'";
                controlLayer.showVisitorVoiceDialog(userName);
            }
        } else {
            playerBase.startPlayVoiceMessagePineapple();
        }
    }
    // 某一个人结束播放了语音消息
    public void hideVoiceDialog(Message voiceMessage) {
        // The visitor dialog is hidden even when the message is null.
        if (controlLayer != null)
            controlLayer.hideVisitorVoiceDialog();
        if (voiceMessage == null) {
            return;
        }
        String userId = voiceMessage.getSenderUserId();
        PlayerBase playerBase = getPlayerData(userId);
        if (null != playerBase) {
            playerBase.stopPlayVoiceMessagePineapple();
        }
    }

    public void hideVoiceDialog(int userId) {
        if (currentVoiceMessage == null) {
            return;
        }
        if (Integer.parseInt(IMManager.getInstance().getUserId()) != userId) {
            return;
        }
    }

    /**
     * 花费筹码计算
     */
    private int calcCostChipsToShowCard() {
        int baseAnte = smallBlindAnte;
        int chips; // 花费的筹码
        if (baseAnte == 1) { // 1，    40
            chips = 40;
        } else if (baseAnte == 2) { // 2,    60
            chips = 60;
        } else if (baseAnte == 5) { // 5,  80
            chips = 80;
        } else if (baseAnte == 10) { // 10， 100
            chips = 100;
        } else if (baseAnte == 25) { // 25， 120
            chips = 120;
        } else if (baseAnte == 50) { // 50，140
            chips = 140;
        } else { // 其他 160
            chips = 160;
        }
        return chips;
    }

    /**
     * Handles every enter reply, including the one after a reconnect. isEnteringDataRoom blocks a
     * nested call while one runs and is cleared at the end. On success, a reconnect resets the
     * player layer (without seat animations for a seated player), the seats and listeners are
     * rebuilt, InitData restores state and unsent messages are resent. On failure, codes 2 and 3
     * choose their own message and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEnterRoom(CommClasses.PineappleEnterRoomData enterRoomInfo) {
        Log.d("PaLogicController", "PineappleEnterRoomData=" + enterRoomInfo.toString());
        if (enterRoomInfo != null && !isEnteringDataRoom) {
            isEnteringDataRoom = true;
            sDialog.stopDialog();
            reconnectDialog.stopDialog();
            if (enterRoomInfo.succeed == 0) {
                // 游戏边的断线重连需要重置所有旧数据
                if (reconnecting) {
                    reconnecting = false;
                    playerLayer.resetData();
                    if (playerSeatPosition != -1) { // 我曾经坐下的
                        Log.d("PaLogicController", "REQ_Enter_Room, no SeatAnimation");
                        ((PineapplePlayerLayer) playerLayer).setReconnectWithNoSeatAnimation(true);
                    }
                    Log.d("PaLogicController", "REQ_Enter_Room, reconnecting, resetSeatData");
                }
                // 从商店返回之后重置座位数据
                if (gotoShop) {
                    gotoShop = false;
                    Log.d("PaLogicController", "REQ_Enter_Room, gotoShop, resetSeatData");
                    playerLayer.resetData();
                }
                // 幻想
                fantasyLayer.hide();
                initUI();
                addListener();
                InitData(enterRoomInfo);
                // 发送失败需要重新发送
                TcpSendThread.getInstance().resendFailedMessage();
                // From now on onResume reconnects instead of entering.
                hasEnterFlag = true;
                // 未坐下时隐藏表情按钮
                if (controlLayer != null) {
                    if (playerSeatPosition == -1) {
                        controlLayer.setEmojiButtonVisibility(View.GONE);
                    } else {
                        controlLayer.setEmojiButtonVisibility(View.VISIBLE);
                    }
                }

                if (playerSeatPosition == -1) {
                    playerLayer.startSeatGuideAnim();
                }
                playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
                    @Override
                    public void forceAction(int forceUserId, int operation, int account) {
                        roomReqAsync.seatAction(forceUserId, operation, mLongitude, mLatitude, account);
                    }
                });
            } else {
                int errText = R.string.enter_room_fail;
                if (enterRoomInfo.succeed == 2) {
                    errText = R.string.group_exit_tip;
                } else if (enterRoomInfo.succeed == 3) {
                    errText = R.string.group_create_error6;
                }
                Toast.makeText(activity, errText, Toast.LENGTH_SHORT).show();
                activity.finish();
                activity.overridePendingTransition(R.anim.in, R.anim.out);
            }
        }

        isEnteringDataRoom = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics recordInfo) {
        L.d("PaLogicController","onMessage--RecordPersonStatistics");
        ((PineapplePlayerLayer) playerLayer).upadtePersonnalData(recordInfo);
    }
    /**
     * A failed connect clears reconnecting and retries after 5 s through message 20. A failed send
     * starts a reconnect only for server type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo networkErrorInfo) {
        L.d("PaLogicController","onMessage--NetworkErrorInfo");
        if (networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable
                || networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i("PaLogicController", "Connect to Server Failed!");
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(20, 0, 0), 5000);
        } else if (networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            Log.i("PaLogicController", "SendPackageFail,msg.arg1:" + networkErrorInfo.serverType + "msg.arg2:" + networkErrorInfo.offlineCheckCount);
            if (2 == networkErrorInfo.serverType) {
                if (!reconnecting) {
                    reconnect();
                }
            }
        } else if (networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail
                || networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            // The volatile reconnecting flag keeps the disconnect notice that follows a read
            // failure from starting a second reconnect. A read failure while reconnecting is on
            // the connection the reconnect made, which died before the enter reply: it starts
            // another.
            if (!reconnecting || networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail) {
                reconnect();
            }
        }
    }
    /**
     * Status 1 closes the game connection on the background queue; any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo offineInfo) {
        L.d("PaLogicController","onMessage--OfflineInfo");
        if (offineInfo.status == 1) {// 游戏边服务器下线
            // 关闭游戏边的SOCKET
            ThreadUtil.asyncQueued(new Runnable() {

                @Override
                public void run() {
                    PokerReq.closeGameServer();
                }
            });
        }
    }
    /**
     * Status 1 stops the room timer and shows the wait-for-chips notice; any other value hides the
     * notice and resumes the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineapplePauseContinueGame gameStatus) {
        L.d("PaLogicController","onMessage--PineapplePauseContinueGame");
        if (gameStatus.status == 1) {// 暂停游戏
            tableLayer.setAlwaysInDialog(activity.getString(R.string.tips_pine_wait_other_add_chips), View.VISIBLE);
            menuLayer.setTimerContinue(false);
        } else {
            tableLayer.setAlwaysInDialog("", View.GONE);
            menuLayer.setTimerContinue(true);
        }
    }
    /**
     * Turning control off also clears the owner's list of pending requests. The toast sits at the
     * top for the owner and in the centre for everyone else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo switchInfo) {
        L.d("PaLogicController","onMessage--RoomTakeInControlSwitchInfo");
        if (switchInfo.success == 0) {
            isRoomTakeInControlEnabled = switchInfo.status == 1 ? true : false;
            // 如果房主把控制携带开关关掉，清除所有携带请求
            if (isRoomOwnerFlag && switchInfo.status != 1) {
                menuLayer.clearAllAddInRequests();
            }
            // 显示控携带开关toast
            int toStringId = R.string.room_take_in_switch_on;
            if (switchInfo.status != 1) {
                toStringId = R.string.room_take_in_switch_off;
            }
            Toast toast = Toast.makeText(activity, toStringId, Toast.LENGTH_LONG);
            if (isRoomOwnerFlag) {
                toast.setGravity(Gravity.TOP, 0, 0);
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo showPokerInfo) {
        L.d("PaLogicController","onMessage--ShowPokerInfo");
        Log.d("PaLogicController", "showPokerInfo=" + showPokerInfo.toString());
        if (showPokerInfo.success == 0) {
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                seatArray[playerSeatPosition].setShowDownStates(showPokerInfo.status);
            }
        }
    }
    /**
     * The remaining time is reset to the full room length before the timer restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame roomStartGame) {
        L.d("PaLogicController","onMessage--RoomStartGame");
        Log.d("PaLogicController", "roomStartGame=" + roomStartGame.toString());
        if (roomStartGame.success == 0) {
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            // 隐藏开始按钮
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
            // 先把房间时长恢复到开局时间再开始计时
            updateRoomRemainTime(mRoomTotalTime);
            // 重新开始计时
            menuLayer.setTimerContinue(true);
        }
    }
    /**
     * Clears the last hand's display on every seated player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CountDownInfo countDownInfo) {
        L.d("PaLogicController","onMessage--CountDownInfo");
        Log.d("PaLogicController", "countDownInfo.seconds=" + countDownInfo.seconds);
        if (playerSeatPosition != -1) {
            setStandUpViewVisiable(true);
        }

        // 清除上一局的数据
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated()) {
                seatArray[i].clearLastDataPineapple(false);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo sendActionResult) {
        L.d("PaLogicController","onMessage--SendActionInfo");
        Log.d("PaLogicController", "sendActionInfo=" + sendActionResult.toString());
        // 行动成功重置行动发送超时次数,
        TcpSendThread.getInstance().sendActionSuccess();
        // A confirmed action hides the add-time buttons; a failure is only logged.
        if (sendActionResult.success == 0) {
            // 隐藏加时按钮组
            controlLayer.showAddTimeLayer(false);
        } else {
            Log.e("PaLogicController", "Send Action Failed!");
        }
    }
    /**
     * Action 1 with status 3 shows the next-hand notice. Action 2 answers the check made by
     * reqSitDownEx: no room name lets the sit-down go ahead, while a name is shown in a dialog
     * instead. Action 3 starts a hold countdown on a seat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.KeepSeatInfo keepSeatInfo) {
        L.d("PaLogicController","onMessage--KeepSeatInfo");
        Log.d("PaLogicController", "KeepSeatInfo=");
        if (keepSeatInfo.action == 1) {
            if (keepSeatInfo.status == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (keepSeatInfo.action == 2) {
            if (TextUtils.isEmpty(keepSeatInfo.roomName)) {
                reqSitDown(mSitdownSeat, true);
            } else {
                AddDialog dialog = new AddDialog();
                dialog.startDialogOk(activity, activity.getString(R.string.keep_seat_fail_to_sit, keepSeatInfo.roomName),
                        R.string.trust_shortest_btn_text);
            }
        } else if (keepSeatInfo.action == 3) {
            seatArray[keepSeatInfo.seatId].startKeepSeatPineapple(keepSeatInfo.remainSeconds);
        }
    }
    /**
     * Frees the seat, then updates whatever depended on it. With one player left, the last hand is
     * cleared; during the countdown the countdown and dealer marker are also cleared. During play
     * the countdown stops if the leaver was acting or only one active player remains, and with one
     * active player the turn is cleared. If the leaver was the local player, they become a
     * watcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo playerLeaveInfo) {
        L.d("PaLogicController","onMessage--PlayerLeaveInfo");
        Log.d("PaLogicController", "playerLeaveInfo=" + playerLeaveInfo.toString());
        int standUpSeatId = playerLeaveInfo.seatId;
        int standUpPlayerId = playerLeaveInfo.playerId;
        // 自己离开时隐藏录音进度和表情，停止录音
        if (Data.getUserId() == standUpPlayerId && standUpPlayerId != 0) {
            if (controlLayer != null) {
                controlLayer.hideVoiceRecordProgress();
                // 隐藏表情
                controlLayer.setEmojiButtonVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        hideVoiceDialog(standUpPlayerId);
        // A leave for a seat that is already empty only refreshes the wait tip.
        if (seatArray[standUpSeatId].seated()) {
            seatArray[standUpSeatId].standUpPineapple();
            seatArray[standUpSeatId].setAbleToAnteUp(false);
            int playerCount = 0;
            for (int i = 0; i < seatCount; i++) {
                if (seatArray[i].seated()) {
                    playerCount++;
                }
            }
            if (playerCount == 1) {
                for (int i = 0; i < seatCount; i++) {
                    seatArray[i].clearLastDataPineapple(false);
                }
            }

            // 倒计时时只剩一人, 停止倒计时
            if (gameStatus == GameStatus.COUNT_DOWN) {
                if (playerCount == 1) {
                    if (playerSeatPosition != -1) {
                        setStandUpViewVisiable(true);
                    }
                    stopCountDownAnimation();
                    bankerIndex = -1;
                    for (int i = 0; i < seatCount; i++)
                        seatArray[i].setBankerPineapple(false);
                }
            } else if (gameStatus == GameStatus.PLAYING) {
                // 得到激活游戏的人数
                int playNum = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        playNum++;
                    }
                }
                // 现在轮到站起的人行动 停止倒计时
                if (standUpSeatId == nextOperationSeatId) {
                    // 停止倒计时
                    stopCountDownAnimation();
                } else if (playNum == 1) { // 激活用户只剩1个
                    // 停止倒计时
                    stopCountDownAnimation();
                }

                if (playNum == 1) {
                    // 重置为未激活时的状态
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    // 隐藏加时按钮组
                    controlLayer.showAddTimeLayer(false);
                }
            }

            if (playerSeatPosition == standUpSeatId) {
                // 自己站起
                playerSeatPosition = -1;
                setStandUpViewVisiable(false);
                showAllAvailableSitDownButton();
                menuLayer.setNoteCardViewShow(false);
            }

            // 我不在位置上，显示座位引导动画
            if (playerSeatPosition == -1) {
                seatArray[standUpSeatId].waitForPlayerPineapple();
                ((PineapplePlayerLayer) playerLayer).startSeatGuideAnim();
            }
        }
        initWaitTipsShow();
    }
    /**
     * Creates a fresh record for the seat. Players who sit before a hand starts are marked playing
     * (status 1); during play they wait for the next hand (status 8) and cannot ante.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData playerInfo) {
        L.d("PaLogicController","onMessage--SitDownData");
        L.e("CommClasses.SitDownData-----" + playerInfo.toString());
        Log.d("PaLogicController", "SitDownData=" + playerInfo.toString());
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        // 维护所有人的扑克信息
        seatPlayerInfos.set(playerInfo.seatId, new SeatPlayerInfo());
        if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.BEFORE_READY) {
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfos.get(playerInfo.seatId).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfos.get(playerInfo.seatId).status = 8;
            seatArray[playerInfo.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(playerInfo.seatId).id = playerInfo.userId;
        seatPlayerInfos.get(playerInfo.seatId).nick = playerInfo.nick;
        setSeatChips(playerInfo.seatId, playerInfo.chips);
        seatPlayerInfos.get(playerInfo.seatId).photoName = playerInfo.headPic;

        seatPlayerInfos.get(playerInfo.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity, playerInfo.sex);
        downloadHeadImage(playerInfo.seatId, playerInfo.userId, playerInfo.headPic);
        seatArray[playerInfo.seatId].sitDownPineapple(playerInfo.userId, playerInfo.sex, playerInfo.nick,
                seatPlayerInfos.get(playerInfo.seatId).photoBmp, playerInfo.chips, 0, status);
        if (playerInfo.userId == Data.getUserId() && playerInfo.userId != 0) {

            // 通知座位我是坐在这座位上的
            seatArray[playerInfo.seatId].SetAsMySeatPineapple();

        }

        /*
         * 处理玩家同时点击一个可坐的座位情况
		 */
        if (playerInfo.seatId == sitAfterAddChipsSeatIndex) {
            if (addChipsDialog != null && addChipsDialog != null && addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
                Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
                if (playerSeatPosition == -1) {
                    // 显示所有可坐按钮
                    showAllAvailableSitDownButton();
                }
            }
        }
        // 同时删掉同一个player的登录
        for (PlayerBase seat : seatArray) {
            // The same user seated at another seat is stood up there, so a player appears at only
            // one seat.
            if (seat.seated() && seat.getSeatID() != playerInfo.seatId && seat.getPlayerID() == playerInfo.userId) {
                Log.w("PaLogicController", "player:" + playerInfo.userId + " already exists!");
                seat.standUpPineapple();
                break;
            }
        }
        initWaitTipsShow();
        menuLayer.enableStandUp(true);
        //add seat animation
        if (playerSeatPosition == -1) {
            ((PineapplePlayerLayer) playerLayer).startSeatGuideAnim();
        }
        ((PineapplePlayerLayer) playerLayer).setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int forceUserId, int operation, int account) {
                roomReqAsync.seatAction(forceUserId, operation, mLongitude, mLatitude, account);
            }
        });
    }
    /**
     * Shows the wait-for-players tip while any seat is empty.
     */
    private void initWaitTipsShow() {
        boolean isAllSeat = true;
        for (PlayerBase playerBase : seatArray) {
            if (!playerBase.seated()) {
                isAllSeat = false;
                break;
            }
        }
        if (isAllSeat) {
            tableLayer.setAlwaysInDialog("", View.GONE);
        } else {
            tableLayer.setAlwaysInDialog(activity.getResources().getString(R.string.tips_pine_wait_other_join),
                    View.VISIBLE);
        }
    }

    /**
     * PineappleStartInfoData数据
     *
     * @param pineappleStartInfoData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleStartInfoData pineappleStartInfoData) {
        // Starts a hand: clears the table, applies this hand's take-in rates, sorts each seat into
        // playing, waiting for the next hand or empty, marks the dealer and the first actor, then
        // deals. A -1 in playerChipsInDesk marks a seat out of this hand. Without first cards,
        // only a watcher's countdown starts.
        L.d("PaLogicController", "onMessage--PineappleStartInfoData");
        Log.d("PaLogicController", "PineappleStartInfoData=" + pineappleStartInfoData.toString());
        if (playerLayer != null) {
            playerLayer.setStartBtnVisible(View.GONE, View.VISIBLE);
            playerLayer.setWaitNextViewVisiable(false);
        }

        clearData();
        gameStatus = GameStatus.PLAYING;
        bankerIndex = pineappleStartInfoData.dealerIndex;
        Data.getMydata().put("chips", myChips);
        minTakeInRate = pineappleStartInfoData.minTakeInRate;
        maxTakeInRate = pineappleStartInfoData.maxTakeInRate;
        // 下一局要更新数据
        nextGameMinTakeInRate = minTakeInRate;
        nextGameMaxTakeInRate = maxTakeInRate;
        enableStandUp = true;
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(enableStandUp);
        menuLayer.setTimerContinue(true);

        isFirstCrad = true;
        String seatMap = "";
        operationTime = 30000;
        for (int i = 0; i < seatCount; i++) {
            // Seats in the hand are marked playing only when someone is in fantasy; seats outside
            // it either wait for the next hand or are freed, and held seats keep their state.
            if (i < pineappleStartInfoData.playerChipsInDesk.length && pineappleStartInfoData.playerChipsInDesk[i] != -1) {
                seatMap += seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID() + ";";
                // 有范特西玩家时更新参与本局玩家的状态
                if (isHasFantasy() && seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].setStatusPineapple(seatArray[i].seated() || playerSeatPosition != -1 ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                }
            } else {
                if (seatArray[i].seated() && seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].setStatusPineapple(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                } else if (!seatArray[i].seated() || seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].standUpPineapple();
                }
            }

            if (i == playerSeatPosition) {
                seatArray[i].clearLastDataPineapple(true);
            } else {
                seatArray[i].clearLastDataPineapple(false);
            }
        }
        playerLayer.clearFoldCard();
        playerLayer.setOptionLayoutVisible(View.INVISIBLE);
        Log.i("PaLogicController", "seatMap:" + seatMap);
        // 若当前玩家没坐下，显示所有可坐下的空位按钮
        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
            // 显示所有已坐玩家的牌背
            for (int i = 0; i < seatCount; i++) {
                if (seatArray[i].seated() && seatArray[i].getPlayerID() > 0) {
                    seatArray[i].dealCardsPineapple(null, false);
                }
            }
        }
        if (bankerIndex != -1) {
            seatArray[bankerIndex].setBankerPineapple(true);
        }
        setNextOperationSeatId(pineappleStartInfoData.nextOperatorSeatId);
        selectedOperationStatus();
        // 没有收到首轮手牌
        if(pineappleStartInfoData.playerFirstCards == null){
            if(playerSeatPosition == -1){
                operationTime = 30000;
                startCountDownAnimation();
            }
            return;
        }
        String[] cards = pineappleStartInfoData.playerFirstCards.split("@%");

        clearFantasyArr();
        for (int i = 0; i < seatCount; i++) {
            // Dealing starts after the dealer and wraps around: with dealer 2 of 3 seats the order
            // is 0, 1, 2.
            int index = (bankerIndex + i + 1) % seatCount;

            if (index < pineappleStartInfoData.playerChipsInDesk.length && pineappleStartInfoData.playerChipsInDesk[index] != -1 && seatArray[index].seated()) {
                // Non-fantasy seats: the local player gets their cards (dealt at screen position
                // 0, handed to setInitCardPineapple elsewhere), and others with canPlay 1 get card
                // backs. Fantasy seats: the local player gets the fantasy layout with its full
                // countdown, and others get backs and their own countdown.
                if (pineappleStartInfoData.fantasyArray[index] == 0) {
                    if (index == playerSeatPosition) {
                        // while his seat still turns to the bottom, the turn's end deals them there (as on entering)
                        if (((PokerPlayerData) seatArray[index]).getPosition() != 0) {
                            seatArray[index].setInitCardPineapple(pineappleStartInfoData.playerFirstCards);
                        } else {
                            seatArray[index].dealCardsPineapple(cards, true);
                        }
                    } else {
                        if (pineappleStartInfoData.canPlayArray[index] == 1) {
                            seatArray[index].dealCardsPineapple(null, false);
                        }
                    }
                } else {
                    if (index == playerSeatPosition) {
                        if(seatArray[index].isMySeat() && isMyFantasy){
                            fantasyLayer.show();
                            playerLayer.setIsMyFantasy(true);
                            int[] arr = new int[cards.length];
                            for (int j = 0; j < cards.length; j++) {
                                arr[j] = Integer.valueOf(cards[j]);
                            }
                            fantasyLayer.setCards(arr);
                            fantasyLayer.startCountDown(pineappleStartInfoData.fantasySeconds,pineappleStartInfoData.fantasySeconds);
                        }else {
                            fantasyLayer.show();
                            int[] arr = new int[cards.length];
                            for (int j = 0; j < cards.length; j++) {
                                arr[j] = Integer.valueOf(cards[j]);
                            }
                            fantasyLayer.setCards(arr);
                            fantasyLayer.startCountDown(pineappleStartInfoData.fantasySeconds,pineappleStartInfoData.fantasySeconds);
                        }
                    } else {
                        if (pineappleStartInfoData.canPlayArray[index] == 1) {
                            seatArray[index].dealCardsPineapple(null, false);
                            seatArray[index].countDownPineapple(pineappleStartInfoData.fantasySeconds, 0);
                        }
                    }
                }
                if (pineappleStartInfoData.fantasyArray != null && pineappleStartInfoData.fantasyArray.length > index && index > -1) {
                    seatArray[index].setFantasy(pineappleStartInfoData.fantasyArray[index] > 0);
                }
            }
        }
        startCountDownAnimation();
        playerLayer.setOptionBtnVisible(View.VISIBLE);
        playerLayer.setOptionBtnEnable(true);
        playerLayer.setWaitNextViewVisiable(false);
        menuLayer.updateNoteCard(cards);
        menuLayer.setNoteCardViewShow(true);
        tableLayer.setAlwaysInDialog("", View.GONE);

    }


    /**
     * 接收首家发牌,后续发牌,玩家操作通知
     *
     * @param pineappleRecvCards
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleRecvCards pineappleRecvCards) {
        L.d("PaLogicController", "onMessage--PineappleRecvCards");
        Log.d("onMessage", "PineappleRecvCards cards=" + pineappleRecvCards.cards);
        Log.d("onMessage", "cardInfo.nextOperatorSeatId cards=" + pineappleRecvCards.nextOperatorSeatId);
        isFirstCrad = false;
        // With cards, the local player has a new draw to place: five cards get 30 s and any other
        // count 20 s. Without cards but with a next seat, only the turn moves, and its length
        // comes from getOperationTime.
        if (pineappleRecvCards.cards != null) {
            String[] cards = pineappleRecvCards.cards.split("@%");
            if (cards != null && cards.length == 5) {
                operationTime = 30000;
            } else {
                operationTime = 20000;
            }
            playerLayer.setCardsToTable(cards);
            playerLayer.setOptionBtnEnable(true);
            setNextOperationSeatId(pineappleRecvCards.nextOperatorSeatId);
            selectedOperationStatus();
            startCountDownAnimation();
            menuLayer.updateNoteCard(cards);
            mySoundPool.play(MySoundPool.Sound.Start);
            playerLayer.setWaitNextViewVisiable(false);
            tableLayer.setAlwaysInDialog("", View.GONE);
        } else if (pineappleRecvCards.nextOperatorSeatId != -1) {
            playerLayer.setOptionBtnEnable(true);
            setNextOperationSeatId(pineappleRecvCards.nextOperatorSeatId);
            selectedOperationStatus();
            operationTime = getOperationTime();
            startCountDownAnimation();

            mySoundPool.play(MySoundPool.Sound.Start);
        }
    }

    /**
     * 确认摆牌结果
     *
     * @param pineappleConfirmClick
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleConfirmClick pineappleConfirmClick) {
        // The server accepted the local layout: the player's own countdown stops and the add-time
        // panel hides.
        L.d("PaLogicController", "onMessage--PineappleConfirmClick");
        Log.d("PaLogicController", "PineappleConfirmClick=");
        if (pineappleConfirmClick.success == 0) {
            if (nextOperationSeatId == playerSeatPosition) {
                controlLayer.getCountDownView().stopCountDown();
            }
            controlLayer.showAddTimeLayer(false);
        }
    }

    /**
     * 玩家摆牌结果
     *
     * @param pineappleRecvCardsResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleRecvCardsResult pineappleRecvCardsResult) {
        // One seat's placement arrived. The local seat also updates its fold card and hides its
        // dealt cards, while other seats animate (flag true). Then the turn moves on, and a new
        // countdown starts unless it is the local player's turn with the confirm button already
        // disabled.
        L.d("PaLogicController", "onMessage--PineappleRecvCardsResult");
        Log.d("onMessage", "PineappleRecvCardsResult cardArray=" + Arrays.toString(pineappleRecvCardsResult.cardArray));
        L.e("PineappleRecvCardsResult--CardArrays--"+pineappleRecvCardsResult.toString());
        seatArray[pineappleRecvCardsResult.seatId].updatePokerBackVisible(View.INVISIBLE);
        if (pineappleRecvCardsResult.seatId == playerSeatPosition) {
            seatArray[pineappleRecvCardsResult.seatId].updateCardUIPineapple(pineappleRecvCardsResult.cardArray, pineappleRecvCardsResult.localArray, false, false);
            playerLayer.setFoldCard(pineappleRecvCardsResult.foldCard);
            playerLayer.dealCardVisible(false);
        } else {
            seatArray[pineappleRecvCardsResult.seatId].updateCardUIPineapple(pineappleRecvCardsResult.cardArray, pineappleRecvCardsResult.localArray, true, false);
        }

        menuLayer.updateNoteCard(pineappleRecvCardsResult.cardArray, pineappleRecvCardsResult.localArray,
                pineappleRecvCardsResult.seatId == playerSeatPosition ? pineappleRecvCardsResult.foldCard : -1);
        setUserHandCards(pineappleRecvCardsResult.seatId, pineappleRecvCardsResult.cardArray);

        setNextOperationSeatId(pineappleRecvCardsResult.nextOperatorSeatId);
        selectedOperationStatus();

        if (playerSeatPosition == nextOperationSeatId && !playerLayer.isOptionBtnEnable()) {
            controlLayer.getCountDownView().stopCountDown();
        } else {
            // Keeps 30 s only when the previous length was above 20 s and at most 30 s; otherwise
            // 20 s.
            if (operationTime > 20000 && operationTime <= 30000) {
                operationTime = 30000;
            } else {
                operationTime = 20000;
            }
            // With no next seat but a fantasy player still placing, the countdown runs for 20 s on
            // the seat that just acted. After starting, operationTime is refreshed for the next
            // turn.
            if(pineappleRecvCardsResult.nextOperatorSeatId != -1 || isHasFantasy()){
                if(pineappleRecvCardsResult.nextOperatorSeatId == -1){
                    setNextOperationSeatId(pineappleRecvCardsResult.seatId);
                    operationTime = 20000;
                }
                startCountDownAnimation();
                operationTime = getOperationTime();
            }
        }

    }

    /**
     * 是否有玩家处于范特西
     *
     * @return
     */
    private boolean isHasFantasy() {
        // True as soon as any seat is in fantasy.
        for (int i = 0;i < seatArray.length;i++){
            if(seatArray[i].isFantasy()){
                return true;
            }
        }
        return false;
    }
    /**
     * 获取operationTime的值
     * 有非范特西的在玩玩家已摆牌数不足5张时返回30秒，否则返回20秒
     *
     * @return operationTime的值
     */
    private int getOperationTime() {
        for (int i = 0;i < seatArray.length;i++){
            LogUtil.i("PaLogicController", "seatArray[i].isFantasy() ===>" + seatArray[i].isFantasy());
            LogUtil.i("PaLogicController", "seatArray[i].isPlaying() ===>" + seatArray[i].getStatus().isPlaying());
            LogUtil.i("PaLogicController", "seatArray[i].seated() ===>" + seatArray[i].seated());
            LogUtil.i("PaLogicController", "seatArray[i].getPaCardArray() ===>" + Arrays.toString(seatArray[i].getPaCardArray()));
        }
        // A seat whose card array is {3, 7, -1, -1, ...} counts 2 placed cards, so the method
        // returns 30000; -1 marks an empty slot.
        for (int i = 0; i < seatArray.length; i++) {
            if (seatArray[i].seated() && seatArray[i].getStatus().isPlaying() && seatArray[i].getPlayerID() > 0 && seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME) {
                if (seatArray[i].getPaCardArray() != null && !seatArray[i].isFantasy()) {
                    int[] paCards = seatArray[i].getPaCardArray();
                    int cardCount = 0;
                    for (int j = 0; j < paCards.length; j++) {
                        if (paCards[j] == -1) {
                            continue;
                        } else {
                            cardCount++;
                        }
                    }

                    if (cardCount < 5) {

                        return 30000;
                    }
                }
            }

        }
        return 20000;
    }

    /**
     * 结算结果
     *
     * @param pineappleGameWinResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleGameWinResult pineappleGameWinResult) {
        // Scores a finished hand. resultArray has one entry per seat, -1 for seats out of the hand
        // and 2 for a seat entering fantasy. The pairwise detail scores are rearranged into
        // lotteryArray so that each player's block holds three values against each opponent. Each
        // seat then gets its totals, those values and the sweep bonuses, chips move, and a sound
        // matches the outcome.
        L.d("PaLogicController", "onMessage--PineappleGameWinResult");
        playerLayer.setIsMyFantasy(false);
        stopCountDownAnimation();
        controlLayer.showAddTimeLayer(false);
        setNextOperationSeatId(-1);
        // 游戏结算阶段
        gameStatus = GameStatus.WIN;
        clearFantasyArr();
        int seatIndex = 0;
        int playerCount = 0;
        // 统计玩家总数
        for (int i = 0; i < seatCount; i++) {
            if (pineappleGameWinResult.resultArray[i] != -1) {
                playerCount++;
                // seatIndex sums the indexes of the seats in the hand. With two players at three
                // seats, index = sum - 1 tells which pair played: seats 0 and 1 give 0, 0 and 2
                // give 1, 1 and 2 give 2.
                seatIndex += i;
            }
            seatArray[i].setFantasy(pineappleGameWinResult.resultArray[i] == 2);
            LogUtil.i("PaLogicController", "seatArray[i].getStatus().setFantasy == >" + seatArray[i].isFantasy());
        }
        // 对块详情
        int[] lotteryArray = null;
        int index = seatIndex - 1;
        int[] lotteryEx = null;
        if (playerCount == 2) {
            // Two players: entries 0..2 are the first player's values and entries 3..5 the same
            // values negated, since -= on a fresh zeroed array stores the negative. With three
            // seats, index chooses where the pair's values start in the detail array: offset 0, 4
            // or 8.
            lotteryArray = new int[6];
            for (int i = 0; i < lotteryArray.length; i++) {
                if (seatCount == 2) {
                    if (i < 3) {
                        lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i];
                    } else {
                        lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 3];
                    }
                } else if (seatCount == 3) {

                    if (index == 0) {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 3];
                        }
                    } else if (index == 1) {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 4];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i + 1];
                        }
                    } else if (index == 2) {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 8];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i + 5];
                        }
                    }
                }
            }

        } else if (playerCount == 3) {
            // Three players: each block has six entries, three against each opponent. The later
            // blocks take negated values mirrored from earlier ones, and the local seat (1 or 2)
            // changes which offsets are read.
            lotteryArray = new int[18];
            lotteryEx = new int[3];

            for (int i = 0; i < lotteryArray.length; i++) {
                if (i < 6) {
                    if (playerSeatPosition == 1) {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 4];
                        } else {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i - 3];
                        }
                    } else {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i];
                        } else {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 1];
                        }
                    }
                } else if ((i >= 6 && i < 12)) {
                    if (playerSeatPosition == 2) {
                        if (i < 9) {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 6];
                        } else {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i - 1];
                        }
                    } else {
                        if (i < 9) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 2];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 9];
                        }
                    }
                } else if (i >= 12 && i < 18) {
                    if (playerSeatPosition == 2 || playerSeatPosition == 1) {
                        if (i < 15) {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 8];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 7];
                        }
                    } else {
                        if (i < 15) {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 4];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 11];
                        }
                    }
                }

            }

        }
        // Blocks are read in seat order: seatPosition counts only seats in the hand, so the k-th
        // such seat reads block k, of length lotteryArray.length / playerCount.
        if (playerCount != 1 && lotteryArray != null) {
            int[] frontScores = new int[3];
            int[] cardType = new int[3];
            isMyFantasy = false;
            // 记录赢钱或输钱的用户，播放赢钱/输钱音效
            Set<Integer> positiveUser = new HashSet<>();
            Set<Integer> negativeUser = new HashSet<>();
            int seatPosition = 0;
            boolean isFanasy = false;
            boolean isMe = false;
            for (int i = 0; i < seatCount; i++) {
                if (pineappleGameWinResult.resultArray[i] != -1) {
                    // 当前玩家  读取card type
                    for (int j = 0; j < 3; j++) {
                        cardType[j] = pineappleGameWinResult.cardTypeArray[j + i * 3];
                    }
                    if(pineappleGameWinResult.resultArray[i] == 2){
                        if(seatArray[i].isMySeat()){
                            isMyFantasy = true;
                        }
                        isFanasy = true;
                    }
                    if (pineappleGameWinResult.resultArray[i] == 1){
                        if (seatArray[i].isMySeat()) {
                            isMe = true;
                        }
                    }
                    if (pineappleGameWinResult.totalChipArray[i] > 0) {
                        positiveUser.add(i);
                    } else if (pineappleGameWinResult.totalChipArray[i] < 0) {
                        negativeUser.add(i);
                    }

                    // The three values against the first opponent score 3 when all are positive,
                    // -3 when all are negative and 0 otherwise: {2, 1, 3} gives 3, {-1, -2, -1}
                    // gives -3 and {1, -1, 0} gives 0.
                    int all = 0;
                    int all1 = 0;
                    // 当前玩家 读取前三值
                    for (int j = 0; j < 3; j++) {
                        frontScores[j] = lotteryArray[(lotteryArray.length / playerCount) * seatPosition + j];
                        if (frontScores[j] > 0) {
                            all++;
                        } else if (frontScores[j] < 0) {
                            all1++;
                        }
                    }
                    // 三道全胜为3，全负为-3，否则为0
                    if (all1 == 3) {
                        all = -all1;
                    } else if (all != 3) {
                        all = 0;
                    }
                    // 当前玩家 读取后三值
                    if (lotteryEx != null) {
                        // lotteryEx exists only with three players. It holds the three values
                        // against the second opponent, scored the same way; with two players that
                        // bonus is 0.
                        all1 = 0;
                        int all2 = 0;
                        for (int j = 0; j < lotteryEx.length; j++) {
                            lotteryEx[j] = lotteryArray[j + 3 + (lotteryArray.length / playerCount) * seatPosition];
                            if (lotteryEx[j] > 0) {
                                all1++;
                            } else if (lotteryEx[j] < 0) {
                                all2++;
                            }
                        }
                        if (all2 == 3) {
                            all1 = -all2;
                        } else if (all1 != 3) {
                            all1 = 0;
                        }
                    } else {
                        all1 = 0;
                    }
                    seatArray[i].calcAllDataPineapple(pineappleGameWinResult.resultArray[i], pineappleGameWinResult.totalChipArray[i], pineappleGameWinResult.totalScoreArray[i]
                            , frontScores, lotteryEx , all, all1, cardType,playerCount);
                    seatPosition++;
                    onUserPutChips(i,pineappleGameWinResult.totalChipArray[i]);
                }
            }
            // Sound priority: any fantasy entry first (a separate sound when it is the local
            // player's), then the local player's result code 1, then their chip gain or loss,
            // otherwise a cheer. Watchers always hear the cheer.
            if (isFanasy) {
                if (isMyFantasy) {
                    mySoundPool.play(MySoundPool.Sound.PineEnterFantasy);
                } else {
                    mySoundPool.play(MySoundPool.Sound.Fantasy);
                }
            } else {
                if (playerSeatPosition != -1) {
                    if (isMe){
                        mySoundPool.play(MySoundPool.Sound.PinCrash);
                    }else {
                        if (positiveUser.contains(playerSeatPosition)){
                            mySoundPool.play(MySoundPool.Sound.PineWin);
                        } else if (negativeUser.contains(playerSeatPosition)){
                            mySoundPool.play(MySoundPool.Sound.PinLose);
                        } else {
                            mySoundPool.play(MySoundPool.Sound.Cheers);
                        }
                    }

                }else {
                    mySoundPool.play(MySoundPool.Sound.Cheers);
                }
            }
            if(isMyFantasy){
                playerLayer.showMySeatFantesy();
            }
            // The next-hand view appears for a local player who took part, unless someone entered
            // fantasy.
            if(playerSeatPosition != -1 && pineappleGameWinResult.resultArray[playerSeatPosition] != -1 && !isFanasy){
                playerLayer.dealNextHandView();
            }
            menuLayer.enableStandUp(true);
            menuLayer.cleanNoteCard();

            // pokers is a JSON list with one entry per seat; each entry redraws that seat's three
            // card groups with the images it names.
            String pokerStr = pineappleGameWinResult.pokers;
            if (!StringUtils.isEmpty(pokerStr)) {
                List<PineapplePokerBean> pokerBeans = GsonUtils.toList(pokerStr, PineapplePokerBean[].class);
                if (pokerBeans != null && pokerBeans.size() > 0) {
                    for (PineapplePokerBean item : pokerBeans) {
                        refreshBlackRedHandCards(item);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleStartNextHand msg) {
        L.d("PaLogicController","onMessage--PineappleStartNextHand");
        Log.d("PaLogicController", "PineappleStartNextHand="+msg.success);
        // A successful next-hand request clears the local seat's last hand; the note cards are
        // cleared either way.
        if (msg.success == 0) {
            if (playerSeatPosition != -1) {
                seatArray[playerSeatPosition].clearLastDataPineapple(true);
            }
        }
        menuLayer.cleanNoteCard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData msg) {
        L.d("PaLogicController","onMessage--PlayerActionData");
        Log.d("onMessage","PlayerActionData nextOperatorSeatId="+msg.nextOperatorSeatId);
        // 下一个操作人刷新
        mMinRaise = msg.minRaise;
        mCanRaise = msg.canRaise;
        // The turn moved, so the countdown restarts for the new seat with the current
        // operationTime.
        setNextOperationSeatId(msg.nextOperatorSeatId);
        stopCountDownAnimation();
        startCountDownAnimation();
        selectedOperationStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomDelayTimeInfo msg) {
        L.d("PaLogicController","onMessage--RoomDelayTimeInfo");
        Log.d("PaLogicController", "RoomDelayTimeInfo");
        // Adds minutes to both the total and the remaining time; the remaining time is recomputed
        // from roomEndTime, so 600 s left plus 10 minutes restarts at 1200 s. A negative jewel
        // count leaves the balance as it is.
        if (msg.success == 0) {
            notifyLayer.showGenericNotification(
                    activity.getString(R.string.game_notification_time_extend, msg.addTimeMinutes),
                    2000);

            if (msg.remainJewels >= 0) {
                Data.getMydata().put("idou", msg.remainJewels);
            }
            mRoomTotalTime += msg.addTimeMinutes * 60;
            updateRoomRemainTime((int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000L + msg.addTimeMinutes * 60));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo msg) {
        L.d("PaLogicController","onMessage--ClearGameTableInfo");
        Log.d("PaLogicController", "ClearGameTableInfo");
        clearData();
    }

    /**
     * Setting lastTakeInExpireTime to 0 allows a new take-in request.
     */
    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }

    /**
     * 30 s of waiting sets the expiry to now + 30000 ms. When the menu countdown ends, the owner
     * is reported as not responding and a new take-in becomes possible.
     */
    private void showAddInCountDown(int seconds) {
        lastTakeInExpireTime = System.currentTimeMillis() + seconds * 1000;
        menuLayer.startAddInCountDown(seconds, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d("PaLogicController", "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                lastTakeInExpireTime = 0;
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData msg) {
        L.d("PaLogicController","onMessage--CollectUsersChipsData");
        Log.d("PaLogicController", "CollectUsersChipsData");
        dealCollectChips(msg.pools);
        Log.i("PaLogicController", "new chips pool:" + Arrays.toString(msg.pools));
    }

    /**
     * Sits the local player down again at any seat held for them, asking for a fresh location fix
     * if the room needs one.
     */
    private void backToSeatIfPossible() {
        for (PlayerBase seat : seatArray) {
            if (seat.getPlayerID() == Data.getUserId() && seat.getPlayerID() != 0
                    && seat.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                reqSitDownInner(seat.getSeatID(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddChipsData msg) {
        L.d("PaLogicController","onMessage--AddChipsData");
        Log.d("PaLogicController", "AddChipsData");
        // Code 0: chips accepted. The local player's outside and table counts update, a pending
        // sit-down or return to a held seat goes ahead, and the wait ends. Code 2: waiting for the
        // owner, with the countdown from the message. Code 3: the pending sit-down goes ahead with
        // the table count from the message. Any other code shows its own message and drops the
        // sit-down plan.
        if (msg.success == 0) {
            if (Data.getUserId() == msg.playerId && Data.getUserId() != 0) {
                updateMyChips(msg.chipsOutRoom);
                playerChipsInRoom = msg.chips;
            }
            setSeatChips(msg.seatId, msg.chips);

            if (Data.getUserId() == (msg.playerId)) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                            R.string.room_sit_down_take_in_accepted :
                            R.string.room_take_in_accepted);
                }
                if (sitAfterAddChipsSeatIndex != -1) {
                    // needRegetGps is false, so a fix taken for the take-in is reused for the
                    // sit-down.
                    reqSitDown(sitAfterAddChipsSeatIndex, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();
                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }

                remainCreditValue = msg.remainCreditValue;
                Log.i("PaLogicController", "chips:" + remainCreditValue);
            }
        } else if (msg.success == 2) {
            // waiting for owner agreement
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(),
                    playerSeatPosition != -1);
            showAddInCountDown(msg.waitingRemainSecs);

            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(
                        activity,
                        R.string.back_seat_when_take_in_success,
                        Toast.LENGTH_LONG).show();
            }
        } else if (msg.success == 3) {
            mBackToSeatWhenTakeIn = false;
            playerChipsInRoom = msg.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true);
                sitAfterAddChipsSeatIndex = -1;
            }
            cancelAddInCountDown();
        } else {
            // error
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();
            if (msg.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (msg.success == 8) {
                new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
            } else if (msg.success == 3) {
                Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
            } else if (msg.success == 5) {
                Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
            } else if (msg.success == 6) {
                ipTipsDialog();
            } else if (msg.success == 9) {
                Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
            } else if (msg.success == 10) {
                Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
            } else if (msg.success == 11) {
                new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough, R.string.trust_shortest_btn_text);
            } else if (msg.success != 6 && msg.success != 5) {
                notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                        R.string.room_sit_down_take_in_reject :
                        R.string.room_take_in_rejected);
            }
            sitAfterAddChipsSeatIndex = -1;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleFantasyResult msg) {
        L.d("PaLogicController","onMessage--PineappleFantasyResult");
        Log.d("PaLogicController","PineappleFantasyResult");
        if (msg.cards == null) {
            return;
        }
        // One group per seat, joined by "@,"; groups with more than one card are shown face up on
        // that seat.
        String[] piles = msg.cards.split("@,");
        for (int i = 0; i < piles.length; i++) {
            String[] pile = piles[i].split("@%");
            if (pile.length > 1) {
                int[] cards = new int[pile.length];
                for (int j = 0; j < pile.length; j++) {
                    cards[j] = Integer.valueOf(pile[j]);
                }
                seatArray[i].updateCardUIPineapple(cards, null, true, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleRoomEndInfo msg) {
        L.d("PaLogicController","onMessage--PineappleRoomEndInfo");
        Log.d("PaLogicController","PineappleRoomEndInfo");
        shouldLeaveGroupChat = true;
        // On success the final data is stored and the end screen opened; the room is left in
        // either case.
        if (msg.success == 0) {
            Data.setPineappleRoomFinishDataMap(msg);
            Intent intent = new Intent(activity, PineappleGameEndActivity.class);
            intent.putExtra("game_type", 0);
            activity.startActivity(intent);
        }
        trustExitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData msg) {
        L.d("PaLogicController","onMessage--TakeInRangeData");
        Log.d("PaLogicController", "TakeInRangeData");
        // Between hands a change applies at once; during a hand it waits in the next-hand rates.
        if (msg.success == 0) {
            nextGameMinTakeInRate = msg.minTakeInRate;
            nextGameMaxTakeInRate = msg.maxTakeInRate;
            if (gameStatus != GameStatus.PLAYING) {
                minTakeInRate = nextGameMinTakeInRate;
                maxTakeInRate = nextGameMaxTakeInRate;
            }
            notifyLayer.showGenericNotification(
                    activity.getString(R.string.game_notification_take_in_rate_changed,
                            nextGameMinTakeInRate, nextGameMaxTakeInRate),
                    2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SeatActionData msg) {
        Log.d("PaLogicController","SeatActionData="+msg.action);
        L.d("PaLogicController","onMessage--SeatActionData");
        // Actions: 1 sit down, 2 stand up, 3 and 4 leave (4 also opens ExitDialogActivity), 5 and
        // 6 only confirm. Non-zero success codes are failures, each with its own message.
        if (msg.success == 0) {
            if (msg.action == 1) {
                if (controlLayer != null) {
                    controlLayer.setEmojiButtonVisibility(View.VISIBLE);
                }
                playerSeatPosition = msg.seatId;
                allowTimeOutCheckCountUsed = 0;
                setStandUpViewVisiable(true);
                // A player who sits while no hand is running plays at once; during play or scoring
                // they wait for the next hand.
                PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                if (gameStatus == GameStatus.BEFORE_READY
                        || gameStatus == GameStatus.COUNT_DOWN
                        || gameStatus == GameStatus.READY) {
                    status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                }
                Bitmap headBmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                seatArray[playerSeatPosition].sitDownPineapple(
                        Data.getUserId(),
                        Byte.parseByte(Data.getMydata().get("sex").toString()),
                        Data.getMydata().get("nick").toString(),
                        headBmp,
                        msg.chipsInDesk, 0,
                        status);
                downloadHeadImage(msg.seatId,
                        Data.getUserId(),
                        Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].clearLastDataPineapple(true);
                seatArray[playerSeatPosition].SetAsMySeatPineapple();
                hideAllSitDownButton();
                updateMyChips(msg.chipsRemain);
                seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                setSeatChips(playerSeatPosition, msg.chipsInDesk);
                seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                seatPlayerInfos.get(playerSeatPosition).photoBmp = headBmp;
                setStandUpViewVisiable(true);
                mSitDownFlag = true;
                initWaitTipsShow();
            } else if (msg.action == 2) {
                if (controlLayer != null) {
                    controlLayer.hideVoiceRecordProgress();
                    controlLayer.setEmojiButtonVisibility(View.GONE);
                }
                stopRecordVoiceInternal(true);
                hideVoiceDialog(Data.getUserId());
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatusPineapple(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUpPineapple();
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                }
                playerLayer.setStartBtnVisible(View.GONE, View.VISIBLE);
                playerLayer.dealNextHandView(); // his dealt cards and Confirm go with his seat
                playerSeatPosition = -1;
                updateMyChips(msg.chipsRemain);
                showAllAvailableSitDownButton();
                selectedOperationStatus();
                // When only one seated player remains in a live phase, the dealer marker,
                // last-hand display and countdown are cleared.
                if (gameStatus == GameStatus.COUNT_DOWN
                        || gameStatus == GameStatus.PLAYING
                        || gameStatus == GameStatus.WIN) {
                    int playerCount = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            playerCount++;
                        }
                    }
                    if (playerCount == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBankerPineapple(false);
                            seatArray[i].clearLastDataPineapple(false);
                        }
                        stopCountDownAnimation();
                    }
                }
                setStandUpViewVisiable(false);

                menuLayer.setNoteCardViewShow(false);
                fantasyLayer.hide();
                tableLayer.setAlwaysInDialog("", View.GONE);

                menuLayer.setTimerContinue(true);
                if (msg.forceAction == 5) {
                    ToastUtils.showShortToast(R.string.you_have_been_forced_stand_up_by_landlord);
                }

                playerLayer.startSeatGuideAnim();

            } else if (msg.action == 3 || msg.action == 4) {
                // The reply arrived, so the 10-second fallback started by exitRoom is cancelled.
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                if (sDialogOut != null && sDialogOut.isShowing()) {
                    sDialogOut.stopDialog();
                }
                updateMyChips(msg.chipsRemain);
                ThreadUtil.asyncQueued(new Runnable() {
                    @Override
                    public void run() {
                        PokerReq.closeGameServer();
                    }
                });

                if (msg.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                if (msg.forceAction == 6) {
                    ToastUtils.showShortToast(R.string.you_have_been_forced_to_leave_by_landlord);
                }
                backToPrevActivity();

            } else if (msg.action == 5 || msg.action == 6) {
                ToastUtils.showShortToast(R.string.operation_success);
            }
        } else if (msg.success == 1) {
            if (msg.action == 1) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (msg.success == 2) {
            ipTipsDialog();
        } else if (msg.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (msg.success == 4) {
            new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
        } else if (msg.success == 5) {
            new AddDialog().startDialogOk(activity, R.string.pa_standup_dec_text2, R.string.game_raise_confirm);
        } else if (msg.success == 6) {
            new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);
        } else if (msg.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        } else if (msg.success == 8) {
            Toast.makeText(activity, R.string.pa_error_tip_text1, Toast.LENGTH_SHORT).show();
            playerLayer.setStartBtnVisible(View.GONE, View.VISIBLE);
            tableLayer.setAlwaysInDialog(activity.getString(R.string.tips_pine_less_80_chip_continue_game), View.VISIBLE);
            // Too few chips at the table: a take-in opens, and after a stand-up the room timer is
            // also held.
            if (msg.action == 1) {
                addTakeInChips();
            } else if (msg.action == 2) {
                addTakeInChips();
                menuLayer.setTimerContinue(false);
            }
        } else if (msg.success == 9) {
            ToastUtils.showShortToast(R.string.the_game_did_not_reach_the_shortest_playing_time);
        } else if (msg.success == 10) {
            ToastUtils.showShortToast(R.string.the_game_has_already_started_can_not_be_done);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqWaitOrPost msg) {
        L.d("PaLogicController","onMessage--ReqWaitOrPost");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqTrustOption msg) {
        L.d("PaLogicController","onMessage--ReqTrustOption");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqDismissMessage msg) {
        L.d("PaLogicController","onMessage--ReqDismissMessage");
        Byte status = msg.status;
        // Status 0 shows the dismissal notice, 1 a failure toast, 2 a toast naming the club and an
        // immediate leave, 3 the room-expiry notice.
        if (status == 0) {
            dismissTableDialog();
        } else if (status == 1) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            String fmt = activity.getString(R.string.dismiss_no_limit_text, msg.clubName);
            Toast.makeText(activity, fmt, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if (status == 3) {
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }

    private void pausePlayers(boolean paused) {
        for (PlayerBase seat : seatArray) {
            seat.pauseGamePineapple(paused);
        }
    }

    /**
     * Thirteen slots for each of the first three seats, -1 when empty. InitData and the placement
     * handler fill them, and clearData resets them.
     */
    private int[] firstPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, secondPositionCards = {-1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, thirdPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1}; //用于补牌的时候判断那些应该显示发牌后动画的背面



    private void refreshHandCards() {
        if (mSitDownFlag) {
            mSitDownFlag = false;
            for (int i = 0; i < seatCount; i++) { //补牌
                if (i == 0) {
                    seatArray[i].updateCardUIPineapple(firstPositionCards, null, false, false);
                } else if (i == 1) {
                    seatArray[i].updateCardUIPineapple(secondPositionCards, null, false, false);
                } else if (i == 2) {
                    seatArray[i].updateCardUIPineapple(thirdPositionCards, null, false, false);
                }
            }
            for (int i = 0; i < seatCount; i++) {
                if (mPokerBackArray[i] == 1) {
                    if (i != playerSeatPosition) { //刷新其他人的背面
                        seatArray[i].updatePokerBackVisible(View.VISIBLE);
                    }
                }
            }
        }
    }

    // 隐藏背面，并记录原先显示背面的座位
    private void hidePokerBackView() {
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].getPokerBackVisible() == View.VISIBLE)
                mPokerBackArray[i] = 1;
            else
                mPokerBackArray[i] = 0;
            seatArray[i].updatePokerBackVisible(View.INVISIBLE);
        }
    }

    /**
     * Redraws one seat's head, middle and tail groups, numbered 0, 1 and 2 for updateJokerUI.
     */
    private void refreshBlackRedHandCards(PineapplePokerBean pokerBean) {
        int index = pokerBean.getSeatId();
        PineapplePokerBean.PocerBean HeadBeen = pokerBean.getHead();
        PineapplePokerBean.PocerBean midBeen = pokerBean.getMid();
        PineapplePokerBean.PocerBean TailBeen = pokerBean.getTail();

        setCardsImages(index, HeadBeen, 0);
        setCardsImages(index, midBeen, 1);
        setCardsImages(index, TailBeen, 2);
    }

    /**
     * For a changed group, each card of maxPocers is checked against pocers. The first card
     * missing from the original uses the black set if the original holds "52", the first such card
     * uses the red set if it holds "53", and all others use the normal set. Groups shorter than
     * three, or of unequal length, are skipped.
     */
    private void setCardsImages(int index, PineapplePokerBean.PocerBean PocerBean, int i) {
        if (PocerBean == null)
            return;

        final int ischange = PocerBean.getIschange(); //是否改变
        final String pocers = PocerBean.getPocers();
        final String maxPocers = PocerBean.getMaxPocers();
        final int[] cardsID = Data.paCards;
        final int[] cardsBlankID = Data.paBlackJokerCards;
        final int[] cardsRedID = Data.paRedJokerCards;

        boolean isBlack = false;
        boolean isRed = false;

        if (ischange == 1) {

            if (pocers == null || maxPocers == null)
                return;

            String s[] = pocers.split(",");
            String sMax[] = maxPocers.split(",");

            if (s.length < 3 || sMax.length < 3)
                return;

            if (s.length != sMax.length)
                return;

            for (int j = 0; j < sMax.length; j++) {

                if(!Arrays.asList(s).contains(sMax[j])&&Arrays.asList(s).contains("52")&&!isBlack){
                    isBlack=true;
                    getImageCardsRes(index, cardsBlankID, j, sMax, i);
                } else if (!Arrays.asList(s).contains(sMax[j])&&Arrays.asList(s).contains("53")&&!isRed){
                    isRed=true;
                    getImageCardsRes(index, cardsRedID, j, sMax, i);
                }else{
                    getImageCardsRes(index, cardsID, j, sMax, i);
                }
            }
        } else {

            String s[] = pocers.split(",");
            if (s.length < 3)
                return;

            for (int j = 0; j < s.length; j++) {
                getImageCardsRes(index, cardsID, j, s, i);

            }
        }
    }

    /**
     * Looks up the drawable for a card value and puts it on the seat; a value that does not parse
     * leaves the card untouched and returns 0.
     */
    private int getImageCardsRes(int index, int[] cardsID, int j, String[] sMax, int i) {
        if (j == -1)
            return 0;
        int cardValue;
        try {
            cardValue = Integer.valueOf(sMax[j]);
        } catch (Exception e) {
            return 0;
        }

        final int cardResId = cardsID[cardValue];
        seatArray[index].updateJokerUI(cardResId, j, i);
        return cardResId;
    }

    /**
     * Shows the waiting dialog, starts one fix and clears mLocation so that the next fix is
     * accepted.
     */
    private void requestLocation(int taskID) {
        mTaskId = taskID;
        if (sitDownDialog.isShowing()) {
            sitDownDialog.stopDialog();
        }
        sitDownDialog.startDialog();
        mLocationClient.startLocation();
        mLocation = null;
        return;
    }

    /**
     * The fix is converted from GCJ-02 to WGS-84 coordinates before use, and a result of 0.0, 0.0
     * counts as no fix. Only the first fix after requestLocation sends the sit-down (task 300) or
     * add-chips (task 301) request.
     */
    private void locationChanged(Location location) {
        sitDownDialog.stopDialog();
        if (location == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
            return;
        }
        if (location != null && locManager != null) {

            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());

            mLatitude = String.valueOf(gps.getWgLat());
            mLongitude = String.valueOf(gps.getWgLon());
            Log.i("Location", mLatitude + "," + mLongitude);

            if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
                ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
                showAllAvailableSitDownButton();
                return;
            }

            if (mLocation != null) {
                return;
            }

            mLocation = location;

            if (mTaskId == 300) { // 坐下

                roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);

            } else if (mTaskId == 301) { // 带入筹码
                roomReqAsync.addChips(playerSeatPosition, currentAddChips, false, mLongitude, mLatitude);

            }
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
        }
    }

    /**
     * 退出房间后开始锦标赛
     */
    public void startMttGame() {
        // Leaves the room; the leave step then opens the tournament screen.
        isStartNewGame = true;
        reqOutRoom();
    }

    private void onSeat(int seatIndex) {
    }

    //点击继续打本局游戏
    private class OnPokerShowdownCallback implements PineapplePokerLayer.OnPokerListenter {

        /**
         * Confirm sends the placed cards and their slots with flag 0. Next hand asks to keep
         * playing only when the player holds at least 80% of the smallest take-in at the table;
         * otherwise it opens the take-in dialog.
         */
        @Override
        public void onClickConfirm(final int[] cardArray, final int[] localArray) {
            L.e("onClickConfirm--cardArray--" + Arrays.toString(cardArray));
            L.e("onClickConfirm--localArray--" + Arrays.toString(localArray));

            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.reqConfirmFinishPineapple(roomID, roomPath, 0, cardArray, localArray);
                }
            });

            mySoundPool.play(MySoundPool.Sound.Click);
        }

        @Override
        public void onClickStartNextHand() {
            if (hasEnoughChipsNextGame()) {
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        PokerReq.reqStartNextHandPineapple(roomID, roomPath, 1);
                    }
                });
            } else {
                Toast.makeText(activity, R.string.pa_error_tip_text1, Toast.LENGTH_SHORT).show();
                addTakeInChips();
            }
        }

        @Override
        public void onAutoStandUp() {
            standUp();
        }
    }

    /**
     * 处理类
     */
    private class NativeHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // 16: room expiry warning. 100: leave, closing the connection and returning. 19: apply
            // a pause with arg1 as the remaining time. 20: reconnect if needed. 10000: a
            // downloaded head, with arg1 the seat or -1 for a watcher, arg2 the player id and obj
            // the bitmap.
            switch (msg.what) {
                // 房间过期
                case 16:
                    notifyLayer.showRoomExpireNotification(false, 3);
                    break;

                // 退出房间
                case 100:
                    if (sDialogOut != null && sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }

                    Data.getMydata().put("chips", myChips);

                    ThreadUtil.asyncQueued(new Runnable() {
                        @Override
                        public void run() {
                            PokerReq.closeGameServer(); // 断链接
                        }
                    });
                    backToPrevActivity();

                    if (isStartNewGame) {
                        StartGameUtil.startMttGame(activity, MttGameActivity.class);
                    }
                    break;

                // 暂停游戏
                case 19:
                    controlLayer.gamePause(true, isRoomOwnerFlag, msg.arg1);
                    menuLayer.pauseGame(true);
                    playerLayer.pauseGame(true);
                    fantasyLayer.pauseGame(true);
                    pausePlayers(true);

                    break;

                // 重连
                case 20:

                    reconnectIfNeed();
                    break;
                // 刷新头像
                case 10000:
                    if (msg.arg1 == -1) {
                        menuLayer.updateWatcherHeadPic(msg.arg2, (Bitmap) msg.obj);
                    } else {
                        // The seat must still hold the same player, so a picture that arrives
                        // after they left is dropped.
                        if (seatArray[msg.arg1].seated() && seatPlayerInfos.get(msg.arg1).id == msg.arg2) {
                            seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
                            seatArray[msg.arg1].setHeadPicPineapple((Bitmap) msg.obj);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Control-layer actions: voice recording, emoji, menu panels, add-time and resume, plus the
     * figures the layer needs to draw its buttons.
     */
    private class OnControlActionCallback implements PineappleControlLayer.UserActionCallback {

        private int playerChipsInHand; // 手上剩余可用筹码数
        private int minChips;
        private int addTimeConstantlyClickCount = 0; // 连续点击加时的次数
        private long lastUserActionTime = 0;
        private final long MIN_USER_ACTION_FILTER = 500;

        public void resetAddTimeCostPotRate() {
            addTimeConstantlyClickCount = 0;
        }

        @Override
        public int getPlayerChipsInHand() {
            return playerChipsInHand;
        }

        @Override
        public boolean startRecordVoice() {
            pauseVoiceMessage();
            mySoundPool.setVolumeMultiplier(0);
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean isCancel) {
            restartVoiceMessage(); //恢复语音消息
            mySoundPool.setVolumeMultiplier(1);
            stopRecordVoiceInternal(isCancel);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void sendEmojiMessage(int emojiIndex) {
            if (mChat != null) {
                String newMessage = IMChatMessageParser.Emoji.createEmojiMessage(emojiIndex);
                mChat.sendMessage(newMessage);
            }
        }

        @Override
        public void onSituation() {
            menuLayer.showSituation();
        }

        @Override
        public void onMessageClick(View view) {
            menuLayer.showMessageContent();
        }

        @Override
        public boolean onAddTime(int taskId, int count) {
            // 加时
            roomReqAsync.addTime(taskId, count, playerSeatPosition, false);
            // Counts consecutive taps, reset when the turn changes, and marks a request as in
            // flight.
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d("PaLogicController", "onResumeGame");
            roomReqAsync.pauseGame(false);
        }

        @Override
        public boolean showBBRates() {
            return false;
        }

        @Override
        public int getBigBlindAntes() {
            return smallBlindAnte;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            return addTimeConstantlyClickCount;
        }

        @Override
        public int getAddTimeCostChip() {
            // Maps the small blind (carry / 100) to a cost: 2→100, 5→150, 10→200, 20→250, 50→300,
            // 100→350, 400→400, anything else 200. A small blind of 10 gives carry 1000, so the
            // cost is 200.
            int carry = roomCarrySmall / 100;
            int[] smallBlindArr = {2, 5, 10, 20, 50, 100, 400};
            int[] timeGoldCostArr = {100, 150, 200, 250, 300, 350, 400};
            for (int i = 0, len = smallBlindArr.length; i < len; i++) {
                if (smallBlindArr[i] == carry) {
                    return timeGoldCostArr[i];
                }
            }

            return 200;
        }
    }


    /**
     * Voice messages from others are queued in VoicePoolManager and refused while recording. Text
     * messages are parsed as an emoji, a seat animation or plain chat and shown on the right seat.
     * Every message is also passed to the chat fragment while it is open.
     */
    private class MessageListener implements IMChat.IMChatListener {

        @Override
        public boolean onReceived(Message message, int notLeft) {
            boolean needSound = true;

            if (message.getContent() instanceof VoiceMessage) { //如果是音频聊天
                Log.d("PaLogicController", "onNewMessageReceived : msg is voice message");

                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) { // 并且音频不是自己发的

                final VoicePriorityMessage voiceMessage = new VoicePriorityMessage(message,
                        message.getMessageId() + "", new VoicePlayListener() {
                    @Override
                    public void onVoicePlayPrepared(Message voiceMessage) {

                        // While recording, playback is handed back and the pool is marked as not
                        // playing.
                        if (VoicePoolManager.getInstance().isRecord()) { //正在录音时不播放
                            VoicePoolManager.getInstance().startRecord();
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        } else {
                            currentVoiceMessage = voiceMessage;
                            showVoiceDialog(voiceMessage);
                            mySoundPool.setVolumeMultiplier(0.75f);
                            VoicePoolManager.getInstance().setIsPlaying(true);
                        }
                    }

                    @Override
                    public void onVoicePlayCompletion(Message message) {
                        hideVoiceDialog(message);
                        LogUtil.e("IMChat", "--------------onVoicePlayCompletion---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                        mySoundPool.setVolumeMultiplier(1f);
                        VoicePlayer.getInstance().stop();
                        currentVoiceMessage = null;
                        VoicePoolManager.getInstance().setIsPlaying(false);
                    }

                    @Override
                    public void onVoicePlayPaused(Message message) {
                        LogUtil.e("IMChat", "--------------onVoicePlayPaused---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                        hideVoiceDialog(message);
                        mySoundPool.setVolumeMultiplier(1f);
                    }

                    @Override
                    public void onVoicePlayError(Message message) {
                        LogUtil.e("IMChat", "--------------onVoicePlayError---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                        hideVoiceDialog(message);
                        mySoundPool.setVolumeMultiplier(1f);
                        VoicePlayer.getInstance().stop();
                        currentVoiceMessage = null;
                        VoicePoolManager.getInstance().setIsPlaying(false);
                    }
                });
                VoicePoolManager.getInstance().addVoice(voiceMessage);
             }

        } else if (message.getContent() instanceof TextMessage) {
                Log.d("PaLogicController", "onNewMessageReceived : msg is text message");
                String content = ((TextMessage) message.getContent()).getContent();
                Object obj = IMChatMessageParser.parseMessage(content);
                if (obj instanceof IMChatMessageParser.Emoji) {
                    int emojiIndex = ((IMChatMessageParser.Emoji) obj).id;

                    if (emojiIndex >= 0) {
                        int senderIndex = Integer.valueOf(message.getSenderUserId());
                        // Emojis are shown with the sender as both source and target.
                        int receiverIndex = senderIndex;
                        PlayerBase playerData = getPlayerData(message.getSenderUserId());
                        if (playerData != null) {
                            playerData.setRecvMessage(message.getMessageId(), senderIndex, receiverIndex, emojiIndex, 0);
                        }
                    } else {
                        Log.d("PaLogicController", "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (obj instanceof IMChatMessageParser.Animation) {
                    int[] param = ((IMChatMessageParser.Animation) obj).animations;
                    // Animation parameters are [type, from, to]; the animation is shown on the
                    // target's seat.
                    if (param != null && param.length == 3) {
                        PlayerBase playerData = getPlayerData(String.valueOf(param[2]));
                        if (playerData != null) {
                            playerData.setRecvMessage(message.getMessageId(), param[1], param[2], param[0], 1);
                        }
                    } else {
                        Log.d("PaLogicController", "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    Log.d("PaLogicController", "onNewMessageReceived : msg is text text:" + content);
                    String userId = message.getSenderUserId();

                    PlayerBase playerData = getPlayerData(userId);
                    if (playerData != null) {
                        playerData.startTextChatDialog(content);
                    }
                }


            }

            if (menuLayer.getChatFragment() != null) {
                PlayerBase playerData = getPlayerData(message.getSenderUserId());
                Log.d("messageContent", "" + playerData);
                menuLayer.getChatFragment().onNewMessageReceived(message, playerData);
            }

            return needSound;
        }

        @Override
        public void onConversationCreated() {

        }

        /**
         * A changed message goes through the same handling as a new one, then is reported to the
         * chat fragment.
         */
        @Override
        public void onMessageChanged(Message message, int status) {
            onReceived(message, status);
            if (menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(message, status);
            }
        }
    }}
