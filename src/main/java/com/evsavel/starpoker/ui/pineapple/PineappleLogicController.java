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

public class PineappleLogicController extends BaseGameLogicController {

    private static final String TAG = "PaLogicController";
    private IMChat mChat;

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
     * Operation times are in milliseconds: 20000 and 30000.
     */
    private static final int OPERATION_TIME_20 = 20 * 1000;

    private static final int WIN_MATCH_CARD_COUNT = 5;
    private static final int VIEW_NEXT_CARD_COST = 3;

    private static final int OPERATION_TIME_30 = 30 * 1000;

    /**
     * The greatest int marks unlimited credit. Adding anything to it overflows to a negative
     * value.
     */
    private static final int UNLIMITED_CREDIT_VALUE = Integer.MAX_VALUE;

    private static final int RECONNECT_GAME_SERVER = 20;

    private static final int ADD_IN_REQUEST_EXPIRE_TIME = 180;

    private static final float MIN_VOLUME = 0.0f;
    private static final float HIGH_VOLUME = 1.0f;
    private static final float LOW_VOLUME = 0.75f;

    /**
     * Request codes are matched only by value in onActivityResult and onRequestPermissionsResult.
     */
    private static final int REQUEST_GO_TO_STORE = 100;
    private static final int REQUEST_RECORD_PERMISSION = 100;
    private static final int REQUEST_START_SNG_GAME = 101;

    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;

    private enum GameStatus {
        /**
         * Codes rise in table order, from -2 before ready to 2 at the win.
         */
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private int roomFee;
    private String roomName;
    private int roomID;
    private int roomPath;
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

    private int bankerIndex = -1;
    private int operationTime = OPERATION_TIME_20;
    private boolean isPauseVoice;
    private PineappleTableLayer tableLayer;
    private PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleFantasyLayer fantasyLayer;
    private PineappleNotificationLayer notifyLayer;
    AudioManager am;
    int volumeMax;
    float average;
    private int soundVolume;

    private int myChips;

    private int playerSeatPosition = -1;

    private int nextOperationSeatId = -1;

    private boolean bAdvSettingEnabled = false;

    private int takeInBase = 200;

    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;

    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;

    private boolean isRoomOwnerFlag = false;

    private boolean isRoomTakeInControlEnabled = false;

    private boolean isRoomPaused = false;

    private int roomValidMinutes = 0;

	private ArrayList<SeatPlayerInfo> seatPlayerInfos;

	private int seatCount = 9;

    private PlayerBase[] seatArray;

    private boolean enableStandUp = true;

    private PineappleLogicController.GameStatus gameStatus;

    private AddDialog trustDialog;
    private OwnerDialog ownerDialog;
    private AddDialog storeDialog;
    private AddDialog outDialog;
    private AddDialog tipDialog;

    private int remainCreditValue = UNLIMITED_CREDIT_VALUE;

    private boolean isGpsLimit = false;
    private LocationManager locManager;
    private Location mLocation = null;
    private int mTaskId;

    private int currentAddChips = -1;

    private int mIsTrusted;
    private int mTrustOption = 0;
    private int mTrustReqType = 0;

    private boolean mIsClickPosting = false;
    boolean shouldLeaveGroupChat;

    boolean canPlayVoiceMessage;
    Message currentVoiceMessage;
    String currentVoicePath;

    String[] foldCard;

    private boolean mIsKeepSeatInAnotherRoom = false;
    private boolean mBackToSeatWhenTakeIn = false;

    private boolean mRoomIsNonStop = false;

    private boolean mSitDownFlag = false;
	private int[] firstPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int[] secondPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int[] thirdPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	private int allAnteChips;
	private int[] mPokerBackArray = {-1, -1, -1};
	private byte allowTimeOutCheckCountUsed;
	private byte maxAllowTimeOutCheckCount;

	private int[] userOperationRemainSecs;

    private int smallBlindAnte;

	private long roomEndTime;
	private long lastTakeInExpireTime;
	private int playerChipsInRoom;

	private Timer leaveTimer;
	private int winCount;
	private int roomCarrySmall;

    private AddChipsDialog addChipsDialog;
    private int dialogTye;
	private int mMinRaise;
	private boolean requestingAddTime;

    private int mRoomTotalTime;
    private int mMode;

    boolean isMyFantasy = false;
	private int sitAfterAddChipsSeatIndex = -1;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
	private int mSitdownSeat;
	private int mCanRaise;

	private boolean isStartNewGame = false;

	private boolean hasEnterFlag = false;

    private int currentSeatIndex = -1;
    private String mLongitude = "0";
    private String mLatitude = "0";

    /**
     * volatile, so a change made on one thread is seen by the others without locking.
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
            // playerSeatPosition is -1 while not seated. Anything outside 0..seatCount-1 means
            // there is no own seat, so there is nothing to top up.
            if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
                return;
            }
            final SeatPlayerInfo seat = seatPlayerInfos.get(playerSeatPosition);
            // A negative chip count on the seat is treated as 0, so it can't lower the sum checked
            // below.
            int playerChipsInRoom = Math.max(seat.chips, 0);

            if (playerChipsInRoom < smallBlindAnte) {
                // Take-in is refused when the wallet plus what is left at the table can't pay both
                // the room fee and one small blind ante. For example, myChips 50 and 10 at the
                // table against roomFee 20 and ante 50 gives 60 < 70, so only the toast is shown.
                boolean bForceTakeIn = myChips + playerChipsInRoom < roomFee + smallBlindAnte;

                if (bForceTakeIn) {
                    Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                } else {
                    // Set before the take-in dialog opens. close() in the add-chips callback
                    // resets it if the player cancels.
                    mBackToSeatWhenTakeIn = true;
                    addTakeInChips();
                }
            }
        }
    };

    private class SeatAnimationListener implements PineapplePlayerLayer.PlayerLayerSeatAnimationListener{

        @Override
        public void onSeatAnimationStart() {
            // The card backs are hidden as soon as a seat animation begins.
            hidePokerBackView();
        }

        @Override
        public void onSeatAnimationEnd() {

        }
    }

    private PlayerBase.OnPlayerListener onSeatActionListener = new PlayerBase.OnPlayerListener() {

        @Override
        public void onSitDown(int seat) {
            mIsClickPosting = false;
			// Wraps the tapped seat into the range 0..seatCount-1, so an offset index still lands
			// on a real seat. With 9 seats, seat -1 becomes 8 and seat 9 becomes 0. Values below
			// -seatCount would still come out negative.
			mSitdownSeat = (seat + seatCount) % seatCount;
            // A trusted player's sit-down goes through a trust-option request, not straight to
            // reqSitDownEx.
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

    private static class SeatPlayerInfo {
        public int id;
        public String nick;
        public int chips;
        public int status;
        public Bitmap photoBmp;
        public String photoName;
    }

    private class OnPlayActionCallback implements PineappleControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int targetSeatIndex, int animType, int type) {
            // No chat, no animation message. The request is dropped.
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(targetSeatIndex, animType, type));
            }
        }
    }

	private boolean isFirstCrad = true;
	private long lastReconnectTime = 0;
	private AddChipsDialog.Callback callback = new AddChipsDialog.Callback() {
		@Override
		public void confirm(int retNum, ClubInfoBean bean) {
			// Without a GPS restriction, chips are added at once with "0" for both coordinates.
			if (!isGpsLimit) {
                roomReqAsync.addChips(playerSeatPosition, retNum, false, "0", "0");
            } else {

				// Only reached when isGpsLimit is set, which is the only case where onCreate
				// assigns locManager. With GPS off, the request is dropped and an unseated player
				// gets the sit-down buttons back.
				boolean isOPen = locManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
				if (!isOPen) {
					if (playerSeatPosition == -1) {
						showAllAvailableSitDownButton();
					}
					ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
					return;
				}

				// The amount is kept in a field because the permission prompt and the location fix
				// both finish outside this call, and neither of them carries retNum.
				currentAddChips = retNum;
				// Runtime permission prompts exist only from Android 6.0 (API 23). Older versions
				// grant the permission at install, so the location is requested directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						// The result comes back through onRequestPermissionsResult under this
						// code, where the request for the add-chips location is made.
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
			// Clears the return-to-seat intent when the dialog is dismissed, so a later take-in
			// doesn't send the player back to a seat.
			mBackToSeatWhenTakeIn = false;
			if (playerSeatPosition == -1) {
				showAllAvailableSitDownButton();
			}
		}
	};

	boolean isEnteringDataRoom = false;

    public PineappleLogicController(Activity activity, PineappleTableLayer tableLayer, PineapplePlayerLayer playerLayer, PineappleControlLayer controlLayer, PineappleMenuLayer menuLayer,
            PineappleFantasyLayer fantasyLayer, PineappleNotificationLayer notificationLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.fantasyLayer = fantasyLayer;
        this.notifyLayer = notificationLayer;
        networkChangedListener = new NetworkChangeReceiver.NetworkChangedListener() {
            @Override
            public void onNetworkAvailable() {
                // When the network comes back, the room connection is checked again.
                reconnectIfNeed();
            }

            @Override
            public void onNetworkDisabled() {

            }
        };
        onPokerListenter = new OnPokerShowdownCallback();
        // Starts unseated. Code elsewhere in this class treats -1 as "not sitting".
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
        // Without a user id or user data the room can't be entered. The activity finishes before
        // any dialog, request or sound pool is created. onResume repeats the user id check.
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
        Intent servIntent = activity.getIntent();
		// Integer.valueOf throws NumberFormatException on a missing or non-numeric extra, so
		// roomID, roomPath, small_blind, charge, sittype, connection, roomType and gameTime must
		// all be present.
		roomID = Integer.valueOf(servIntent.getStringExtra("roomID"));
		roomPath = Integer.valueOf(servIntent.getStringExtra("roomPath"));
		roomReqAsync = new RoomReqAsync(roomID, Data.room_path_pineapple);
        // The small blind from the intent is multiplied by 100. A small_blind of "2" gives 200 for
        // both takeInBase and roomCarrySmall.
        takeInBase = roomCarrySmall = Integer.valueOf(servIntent.getStringExtra("small_blind")) * 100;
		roomFee = Integer.valueOf(servIntent.getStringExtra("charge"));

		sitType = Integer.valueOf(servIntent.getStringExtra("sittype"));
		connectionType = Integer.valueOf(servIntent.getStringExtra("connection"));

        roomName = servIntent.getStringExtra("roomName");

		roomType = Integer.valueOf(servIntent.getStringExtra("roomType"));
		bAdvSettingEnabled = "1".equals(servIntent.getStringExtra("advSetting"));

        String gameTime = servIntent.getStringExtra("gameTime");
        // gameTime arrives in minutes and is stored in seconds, so "30" gives 1800.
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

        // One volume step as a fraction of full volume. With volumeMax 15 and soundVolume 6, the
        // pool plays at 6 * (1/15) = 0.4.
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
        handlerNativeMsg();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		createGroupChat();
        // The GPS limit is read from the intent, and the location client is built only when it is
        // set. Without it, locManager and mLocationClient stay null.
        isGpsLimit = servIntent.getIntExtra("gps_restrict", 0) != 0;

        if (isGpsLimit) {
            locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            initLocation();
        }
    }



    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(activity);
        mLocationClient.setLocationListener(aMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.
                AMapLocationMode.Hight_Accuracy);
        // Takes a single fix with mock locations rejected. The network request times out after
        // 20000 ms.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(mLocationOption);
    }

    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            locationChanged(aMapLocation);
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result under this code resumes server message handling. A confirmed
        // REQUEST_START_SNG_GAME result leaves the room.
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            handleServerMsg();
        } else if (requestCode == REQUEST_START_SNG_GAME) {
			if (resultCode == Activity.RESULT_OK) {
                exitRoom();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            // grantResults may be empty if the prompt was interrupted. A denied recording
            // permission only shows a tip.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_SIT_DOWN) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission is checked once more before asking for a location fix.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(REQ_LOCATION_PERMISSION_SIT_DOWN);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                // On denial, the pending sit-down progress dialog is closed so it doesn't stay on
                // screen.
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

    public void onResume() {
        Log.d(TAG, "onResume");
        if (Data.getUserId() == 0) {
            activity.finish();
            return;
        }

        // Created on the first resume and restarted on every later one.
        if (reconnectResSvr == null) {
			reconnectResSvr = new AutoReconnectResSvr(activity);
        }
		reconnectResSvr.startRun();
        canPlayVoiceMessage = true;
        // Until hasEnterFlag is set, every resume sends the enter-room request again. After that,
        // a resume only reconnects if needed.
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

        // The voice player is muted only when soundVolume is 0. Any other level plays voice at
        // full volume.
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

}
