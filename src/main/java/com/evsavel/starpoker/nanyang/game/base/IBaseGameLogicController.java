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

/*
 * Base game logic of the poker table: setup, dialogs, sound, location,
 * group chat, voice messages and lifecycle handling.
 */
public class IBaseGameLogicController implements IGameController {

    private static final float MIN_VOLUME = 0.0f;
    private static final float LOW_VOLUME = 0.75f;
    private static final float HIGH_VOLUME = 1.0f;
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
    protected static final int ADD_IN_REQUEST_EXPIRE_TIME = 180;

    protected static final int REQUEST_RECORD_PERMISSION = 100;

    protected static final int INIT_ANIMATION = 1;
    protected static final int ClearData = 14;
    protected static final int SYSTEM_CARD_END = 17;
    protected static final int RECONNECT_GAME_SERVER = 20;
    protected static final int PAUSE_GAME = 19;

    /**
     * Sentinel meaning no credit limit. remainCreditValue starts at this value.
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
    private CommClasses.GameWinData winData = new CommClasses.GameWinData();

    private GameStatus gameStatus;

    protected RoomReqAsync roomReqAsync;
    protected int roomCarrySmall; // 用户带入筹码的最小值
    protected int roomCarryBig;
    protected int roomFee;
    protected int roomID;
    protected int roomPath;
    protected int roomType;
    protected String roomName;
    protected int enterSmall;
    protected int sitType;
    protected int connectionType;
    protected ClubInfoBean clubInfo;
    protected ClubInfoBean tempClubInfo;
    protected long roomEndTime;

    private AMapLocationClient mLocationClient;
    /**
     * Coordinates stay "0" until a location fix replaces them.
     */
    private String mLongitude = "0";
    private String mLatitude = "0";
    private int mTaskId;

    protected List<ClubInfoBean> clubInfoBeanList;
    private boolean isGpsLimit;

    protected int[] mSeatStatusArray;
    protected int[] mCanPlayArray;
    private int[] mTrusts = null;
    private int[] mTrustArray;
    protected PlayerBase[] seatArray;
    /**
     * -1 means the player is not seated. The take-in code and chip dialog callbacks check for
     * this.
     */
    protected int playerSeatPosition = -1;   // player seat index in table
    private int currentSeatIndex = -1;
    protected int bankerIndex = -1;
    protected int smallblindIndex;
    protected int bigblindIndex;
    /**
     * Time allowed for one action, in milliseconds.
     */
    protected int operationTime = 15000; // 15 seconds by default
    private int pokerShownStatus = 0;
    protected int nextOperationSeatId = -1;

    protected byte[] firstCards;
    protected byte[] secondCards;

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

    protected int smallBlindAnte;
    protected int bigBlindAnte;
    private boolean gotoShop = false;
    protected SafeHandler oneRoundHandler;
    protected SafeHandler.MessageProcessor oneRoundHandlerProcessor;
    protected Timer leaveTimer;

    protected long lastTakeInExpireTime;

    protected IMChat mChat;

    protected int allAnteChips;
    protected int playerChipsInRoom;
    protected int winCount;

    protected OwnerDialog ownerDialog;
    
    protected boolean requestingAddTime;

    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    protected Dialog dialog_not_chip;

    protected boolean bAdvSettingEnabled = false;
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

    protected int insuranceMode = 0;
    protected boolean enableStandUp = true;
    protected boolean shouldLeaveGroupChat = false;
    protected boolean canPlayVoiceMessage = false;
    protected int mIsOpenShortest;

    protected int remainCreditValue = UNLIMITED_CREDIT_VALUE;

    protected int mTrustOption = 0;
    protected int mTrustAction = 0;
    protected int mTrustReqType = 0;
    protected boolean mIsClickPosting = false;

    protected boolean mIsKeepSeatInAnotherRoom = false;

    protected boolean mBackToSeatWhenTakeIn = false;

    protected boolean mRoomIsNonStop = false;
    protected boolean loadTribeFlag = false;//是否已经加载完部落信息

    protected long mRoomRemainTime = 0;

    protected boolean hasEnterFlag = false;

    protected int mIsTrusted;
    protected int sitAfterAddChipsSeatIndex = -1;
    protected int mCanRaise;
    protected int mMinRaise;
    protected int mCallChips;

    protected int mSitdownSeat;

    protected boolean mIsFirstSit;

    protected int myChips = 0;

    public static class SeatPlayerInfo {
        public int id;
        public String nick;
        public int chips;
        public Bitmap photoBmp;
        public String photoName;
        public int antes;
        public int status;
    }

    private enum GameStatus {
        /**
         * Codes run from -2 to 2 in the order of one hand: before ready, ready, countdown,
         * playing, win.
         */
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

    protected int tribeId;

    protected Message currentVoiceMessage;
    protected String currentVoicePath;
    private Message permissionPendingVoice;
    private boolean isPauseVoice;
    protected AudioManager am;
    protected float average;
    protected int volumeMax;
    private int soundVolume;
    protected MySoundPool mySoundPool;

    protected byte allowTimeOutCheckCountUsed;
    protected byte maxAllowTimeOutCheckCount;

    protected List<Message> pendingMessages = new ArrayList<>();

    protected AutoReconnectResSvr reconnectResSvr;

    protected SimpleDateFormat trustTimeFormat;

    protected AddChipsDialog addChipsDialog;
    protected AddDialog trustDialog;

    private volatile boolean reconnecting = false;

    protected Handler handler;

    VoicePlayListener voicePlayListener = new VoicePlayListener() {
        @Override
        public void onVoicePlayPrepared(Message message) {
            currentVoiceMessage = message;
            showVoiceDialog();
            // lower game sounds while a voice message plays
            mySoundPool.setVolumeMultiplier(LOW_VOLUME);
        }

        @Override
        public void onVoicePlayCompletion(Message message) {
            // Messages are compared by reference, so a completion from a message that is no longer
            // current is ignored. Stopping and then starting moves on to the next queued voice
            // message before full game volume returns.
            if (currentVoiceMessage == message) {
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

    private void initCreate() {
        // Without a user id or user data the activity is finished before anything is set up. The
        // dialogs, roomReqAsync and the sound pool stay null in that case.
        if (Data.getUserId() == 0 || Data.getMydata() == null || Data.getMydata().size() == 0) {
            Log.e(getClass().getSimpleName(), "Data.getUserId() = " + Data.getUserId());
            ToastUtils.showLongToast(R.string.group_create_error3);
            activity.finish();
            return;
        }
        // The order matters: onResume needs sDialog from initDialog, and initIntentData creates
        // roomReqAsync, which onResume uses to enter the room.
        initDialog();
        initSngNotification();
        initLayerListener();
        initIntentData();
        initSound();
        initMessageHandler();
        initGroupChat();
        initGpsManager();
        registerEvenBusMsg();
    }

    public void onResume() {
        LogUtils.d(getClass().getSimpleName(), "onResume()");
        canPlayVoiceMessage = true;
        // The first resume enters the room behind the waiting dialog. Later resumes redraw the
        // public cards and reconnect if needed.
        if (!hasEnterFlag) {
            sDialog.startDialog();
            roomReqAsync.enterRoom(connectionType, sitType);
        } else {
            tableLayer.showAllPublicCardsNow();
            reconnectIfNeed();
        }
        // A sound volume of 0 mutes voice playback and hides the voice button.
        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
        }
        // The reconnect helper is created once and restarted on every resume. onPause stops it,
        // which relies on onResume having run first.
        if (reconnectResSvr == null) {
            reconnectResSvr = new AutoReconnectResSvr(activity);
        }
        reconnectResSvr.startRun();

        if (mChat != null) {
            mChat.active();
        }

        VoicePoolManager.getInstance().startPlay();
    }

    public void onPause() {
        Log.d(this.getClass().getSimpleName(), "onPause");
        // Blocks new voice playback while paused. Any recording in progress is stopped and
        // playback halted.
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

    protected void onDestroy() {
        Log.d(this.getClass().getSimpleName(), "onDestroy");
        unRegisterEvenBusMsg();
        destroyGps();
        leaveGroupChat();
        destroyMessageHandler();
        releaseSound();
        destroyDialog();
        // The game server is closed before the TCP send thread is destroyed.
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
        // Each dialog is stopped and then dropped, so later code must null-check these fields.
        stopMyDialog(sDialogOut);
        sDialogOut = null;
        stopMyDialog(sDialog);
        sDialog = null;
        stopMyDialog(reconnectDialog);
        reconnectDialog = null;
        stopMyDialog(sitDownDialog);
        sitDownDialog = null;
    }

    private void initDialog() {
        sDialog = new ShowMyProgressDialog(activity, R.string.enter_room_wait, 1);
        sDialogOut = new ShowMyProgressDialog(activity, R.string.out_room_wait, 0);
        reconnectDialog = new ShowMyProgressDialog(activity, R.string.reconect_room_wait, 1);
        reconnectDialog.setCanTouchOutside();
        sitDownDialog = new ShowMyProgressDialog(activity, R.string.location_wait, 1);
    }

    private void initGpsManager() {
        isGpsLimit = activity.getIntent().getIntExtra("gps_restrict", 0) != 0;
        // The location client exists only for GPS-restricted rooms. It makes one high-accuracy
        // fix, rejects mock locations and uses a 20-second network timeout.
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


    private void initSound() {
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Converts the stored volume step into a 0..1 multiplier. With volumeMax 15 and
        // soundVolume 10, average is about 0.0667 and the pool starts at about 0.667.
        average = 1f / volumeMax;
        soundVolume = Data.soundVolume;
        mySoundPool = new MySoundPool(activity, soundVolume * average);
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                // Sounds are loaded off the main thread, so a sound played right after creation
                // may not be ready yet.
                mySoundPool.load();
            }
        });

        // The hardware volume keys then adjust the music stream, the same stream volumeMax was
        // read from.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private void initIntentData() {
        Intent intent = activity.getIntent();

        seatCount = intent.getIntExtra("player_count", 9);
        // Integer.valueOf throws NumberFormatException for a missing or non-numeric extra. Every
        // string extra read this way must be present and numeric. A value of 1 enables the flag.
        mStraddleFlag = Integer.valueOf(intent.getStringExtra("straddle")) == 1;
        mMuckFlag = Integer.valueOf(intent.getStringExtra("muck_switch")) == 1;
        roomID = Integer.valueOf(intent.getStringExtra("roomID"));
        roomPath = Integer.valueOf(intent.getStringExtra("roomPath"));
        roomReqAsync = new RoomReqAsync(roomID, roomPath);
        roomCarryBig = Integer.valueOf(intent.getStringExtra("carryBig"));
        roomCarrySmall = Integer.valueOf(intent.getStringExtra("carrySmall"));
        // The minimum carry replaces the default take-in base of 200.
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

        Object ctrlObj = Data.getCreateRoomData().get("control");
        // The create-room data must contain a "control" entry, or toString throws.
        mChipControl = Integer.valueOf(ctrlObj.toString());

        if (Data.getMydata().get("chips") != null) {
            // The cast requires "chips" to be stored as an Integer.
            Data.setPreChips((Integer) Data.getMydata().get("chips"));
        }
        Data.setTablePeople(seatCount);

        menuLayer.setRoomId(roomID, roomPath);
        menuLayer.setRoomType(roomType);
    }

    private void initSngNotification() {
        SngManager.setGameActivityListener(new SngManager.GameActivityListener() {

            @Override
            public void notifyTableMessage(final int type, final String tablename,
                                           final int rating) {
                // Notifications may arrive on any thread, so they are posted to handler. handler
                // must be assigned before the first SNG notification arrives.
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
        @Override
        public void sendAnimationMessage(int type, int from, int to) {
            // Animations go out only when group chat is set up. Otherwise the call does nothing.
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(type, from, to));
            }
        }
    }

    Runnable runnableAskUserTakeInIfNeed = new Runnable() {

        @Override
        public void run() {
            // -1 means the player is not seated. Indexing seatPlayerInfos also assumes the list
            // holds at least seatCount entries.
            if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
                return;
            }
            SeatPlayerInfo playerInfo = seatPlayerInfos.get(playerSeatPosition);
            // The larger of the current seat chips and the chips carried into the next game is
            // used, so a pending win keeps the player from being asked to buy in.
            int takeInChips = Math.max(playerInfo.chips, winData.chipsInNextGame);
            if (takeInChips < bigBlindAnte) {
                // Take-in is offered only if the account balance plus the seat chips covers one
                // big blind plus the room fee. With big blind 20, fee 5, seat chips 10 and myChips
                // 15: 15 + 10 = 25 >= 25, so chips are added.
                if (myChips + takeInChips >= bigBlindAnte + roomFee) {
                    mBackToSeatWhenTakeIn = true;
                    addTakeInChips();
                } else {
                    Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            locationChanged(aMapLocation);
        }
    };


    private AddChipsDialog.Callback callback = new AddChipsDialog.Callback() {
        @Override
        public void confirm(int num, ClubInfoBean clubInfoBean) {
            tempClubInfo = clubInfoBean;
            if (!isGpsLimit) {
                // Without the GPS restriction, the coordinates go out as "0" and a missing club is
                // sent as id 0 with create 0.
                roomReqAsync.addChips(playerSeatPosition, num, false,
                        "0", "0", clubInfoBean == null ? 0 : clubInfoBean.getId(), clubInfoBean == null ? 0 : clubInfoBean.getCreate());
            } else {
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // If the GPS provider is off, nothing is sent. An unseated player gets the
                // sit-down buttons back so they can try again.
                if (!gps) {
                    if (playerSeatPosition == -1) {
                        showAllAvailableSitDownButton();
                    }
                    ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                    return;
                }
                // The amount is kept because the request is finished later, once the location or
                // permission result comes in.
                currentAddChips = num;
                // Runtime permission checks apply from API 23. The request code tells add-chips
                // apart from sit-down when the result arrives.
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
            // Cancelling the dialog drops the pending return-to-seat. An unseated player sees the
            // sit-down buttons again.
            mBackToSeatWhenTakeIn = false;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    };

    private Location mLocation = null;
    private int currentAddChips;
    private Integer mChipControl;

    /**
     * -2 is the initial value, below the -1 used for "none" by the seat index fields.
     */
    private int mNextActionId = -2;

    private boolean mStraddleFlag;

    private boolean mMuckFlag;

}
