/*
 * Drives an Omaha poker table screen: it reads the room settings from the launching Intent, enters
 * the room through RoomReqAsync, and turns server replies into updates of the table, player,
 * control, menu, notification and insurance layers. Those replies arrive as EventBus events
 * handled on the main thread. Per-seat state is kept in two parallel structures indexed by seat
 * number: the seatArray views and the seatPlayerInfos records. playerSeatPosition holds the user's
 * own seat, or -1 while the user only watches. A hand passes through StartGameBefore,
 * OmahaStartInfoData, PlayerActionData, SystemCardsData, CollectUsersChipsData and
 * OmahaGameWinData, and its timed animation steps run on oneRoundHandler, which clearData and
 * reconnect empty. In GPS-restricted rooms, sitting down and taking in chips first wait for
 * location permission and a one-shot AMap fix; chat, voice and emoji go through an IM group named
 * after the room id.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RoomReqAsync;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;
import android.view.KeyEvent;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import com.evsavel.starpoker.util.HeadImgLoader;
import java.util.ArrayList;
import java.util.Arrays;
import android.os.Message;
import android.widget.TextView;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import java.util.Vector;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.animation.Animator;
import android.content.DialogInterface;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.util.PositionUtil;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import android.view.Gravity;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.data.CommClasses.CountDownInfo;
import com.evsavel.starpoker.data.CommClasses.KeepSeatInfo;
import com.evsavel.starpoker.data.CommClasses.OfflineInfo;
import com.evsavel.starpoker.data.CommClasses.OmahaEnterRoomData;
import com.evsavel.starpoker.data.CommClasses.OmahaShowPokerInfo;
import com.evsavel.starpoker.data.CommClasses.RoomStartGame;
import com.evsavel.starpoker.data.CommClasses.RoomTakeInControlSwitchInfo;
import com.evsavel.starpoker.data.CommClasses.SendActionInfo;
import com.evsavel.starpoker.data.CommonClasses.NetworkErrorInfo;
import com.evsavel.starpoker.data.CommonClasses.NetworkErrorInfo.ErrorType;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.PlayerBase.PLAYER_STATUS;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog.IHomeownersAction;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import io.rong.message.TextMessage;
import android.os.Handler;

public class OmahaGameLogicController extends BaseGameLogicController {

    private static final String TAG = "OmahaGameLogic";
    /**
     * These two codes serve twice: as Android permission request codes and as the value stored in
     * mTaskId. When a location fix arrives, locationChanged reads mTaskId to decide whether to
     * send a sit-down request (300) or an add-chips request (301).
     */
    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;
    /**
     * HIGH_VOLUME divided by the stream's maximum volume gives the per-step factor `average`. For
     * example, with a maximum of 15 steps, a stored level of 9 plays sound effects at 9 × (1/15) =
     * 0.6.
     */
    private static final float HIGH_VOLUME = 1.0f;
    private static final float LOW_VOLUME = 0.75f;
    private static final float MIN_VOLUME = 0.0f;
    /**
     * Holds which request the next location fix must complete. requestLocation sets it, and
     * locationChanged dispatches on it.
     */
    private int mTaskId;
    private byte[] fourthCards; // 第四张牌
    private byte[] thirdCards; // 第三张牌
    private boolean mMuckFlag;
    private boolean mStraddleFlag;
    /**
     * The seat chosen for a GPS sit-down. reqSitDownInner sets it before locating, and
     * locationChanged sends it once the fix is known; addTakeInChips also uses it for
     * sitDownBefore when it is not -1.
     */
    private int currentSeatIndex = -1;
    private int soundVolume;
    private OmahaPokerLayer.OnPokerListenter onPokerListenter;
    private PlayerBase.OnPlayerListener onSeatActionListener;
    private LocationManager locManager;
    private Location mLocation = null;
    /**
     * The user's show-down toggles as reported on room entry. SeatAnimationListener re-applies
     * them after the seat animation, and every stand-up path resets them to null.
     */
    private byte[] pokerShownStatus = null;
    /**
     * The take-in amount chosen in the add-chips dialog, kept until the location fix completes so
     * locationChanged can send it with the coordinates.
     */
    private int currentAddChips = -1;
    private boolean isPauseVoice;
    private int[] mTrustArray;
    /**
     * Created only when the room has GPS restriction enabled, by initLocation from onCreate. The
     * confirm and sit-down paths check isGpsLimit before touching it or locManager.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private GameStatus gameStatus;

    /**
     * Set when a reconnect starts and cleared when the enter-room reply succeeds or when a connect
     * failure schedules a retry. While it is set, selectedOperationStatus and the network error
     * handler avoid starting further reconnects.
     */
    private volatile boolean reconnecting = false;
    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    private OwnerDialog ownerDialog;

    /**
     * Read once from the "gps_restrict" extra in onCreate. When false, sit-down and add-chips
     * requests go straight out with "0" as both coordinates.
     */
    private boolean isGpsLimit = false;

    /**
     * The GameStatus codes -2 to 1 are the values InitData reads from the enter-room reply's
     * gameStatus. WIN is set only locally when a win message arrives. updateTrustMenuStatus treats
     * any code above 0 (PLAYING or WIN) as a running hand.
     */
    private enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),//每个人的count down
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
     * Only stores the layers and builds listeners here. Seats, handlers and room parameters are
     * created later in onCreate, so none of the listeners can run usefully before onCreate has
     * finished.
     */
    public OmahaGameLogicController(Activity activity, TableLayer tableLayer,
                                    PlayerLayer playerLayer, ControlLayer controlLayer, MenuLayer menuLayer,
                                    NotificationLayer notifyLayer,InsuranceLayer insuranceLayer) {
        super();
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        //全下保险
        this.insuranceLayer = insuranceLayer;
        this.notifyLayer = notifyLayer;
        // 创建玩家所在座位的点击事件监听器
        onSeatActionListener = new PlayerBase.OnPlayerListener() {

            // Non-owners are blocked when their "userpoolrate" is below the room's "poolrate".
            // After that check, the tapped seat is normalised into 0..seatCount-1; for example,
            // seatId -1 with 9 seats gives 8.
            @Override
            public void onSitDown(int seatId) {
                if(!isRoomOwnerFlag) {
                    int poolrate = (int) Data.getCreateRoomData()
                            .get("poolrate");
                    int userPoolrate = (int) Data.getCreateRoomData().get("userpoolrate");
                    if(userPoolrate < poolrate) {
                        ToastUtils.showShort(R.string.VPIP_LOW);
                        return;
                    }
                }
                mIsClickPosting = false;
                mSitdownSeat = (seatId + seatCount) % seatCount;
                // A trust state of 1 first asks the server with trust option 4. The ReqTrustOption
                // reply for option 4 either shows the shortest-time dialog or calls reqSitDownEx
                // itself. Otherwise credit is refreshed, and both success and failure continue to
                // reqSitDownEx, so a failed refresh does not block sitting.
                if (mIsTrusted == 1) {
                    setReqTrustOption(4);
                } else {
                    refreshCredit(new ClubCallback() {
                        @Override
                        public void success() {
                            reqSitDownEx(mSitdownSeat, true);
                        }

                        @Override
                        public void fail() {
                            reqSitDownEx(mSitdownSeat, true);
                        }
                    });
                }
            }

            @Override
            public void onStandUp(int seatId) {
            }

            // Returns a kept seat to play. When the user's own seat still holds at least one big
            // blind plus the group bet, it sits straight back. Otherwise it opens a take-in with
            // mBackToSeatWhenTakeIn set, so that a successful AddChipsData reply calls
            // backToSeatIfPossible.
            @Override
            public void onBackSeat(int position) {
                if(playerSeatPosition != -1&&seatArray[playerSeatPosition].getChips() >= (bigBlindAnte + groupBet)) {
                    reqSitDownInner(position, true);
                }else {
                    mBackToSeatWhenTakeIn = true;
                    refreshCredit(new ClubCallback() {
                        @Override
                        public void success() {
                            addTakeInChips(false);
                        }

                        @Override
                        public void fail() {
                            addTakeInChips(false);
                        }
                    });
                }
            }

            @Override
            public void onRevcEmojiSonde(int voice) {
                MySoundPool.playSound(mySoundPool, voice);
            }

            @Override
            public void onHeadPickClicked(int position, int chipsValue) {
            }
        };

        gameActivityListener = new SngManager.GameActivityListener() {
            @Override
            public void notifyTableMessage(int type, String name, int sngID) {
                Log.d(TAG, "sng start notify!");
                handler.obtainMessage(REFRESH_NOTIFY, type, sngID, name).sendToTarget();
            }
        };
        SngManager.setGameActivityListener(gameActivityListener);




        onPokerListenter = new OnOmahaPokerShowdownCallback();
        playerSeatPosition = -1;
        shouldLeaveGroupChat = false;
        canPlayVoiceMessage = false;
    }

    SeatAnimationListener seatAnimationListener;

    /**
     * 点击等待按钮，开始等待时自动请求坐下
     */
    Runnable runnableAskUserTakeInIfNeed = new Runnable() {
        @Override
        public void run() {
            // Runs from processPokerResult shortly after a hand ends. roomChips takes the larger
            // of the seat's displayed chips and the chips the win message carries into the next
            // game. Take-in opens only if that is below the big blind and the user's outside chips
            // can cover the fee plus one big blind. Example: big blind 20, fee 10, roomChips 5 and
            // myChips 30 gives 35 ≥ 30, so the take-in dialog opens.
            if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
                return;
            }

            final int roomChips =
                    Math.max(seatPlayerInfos.get(playerSeatPosition).chips, winData.chipsInNextGame);

            Log.d(TAG, "add chips----myChips=" + myChips
                    + "----roomChips=" + roomChips
                    + "----roomFee====" + roomFee
                    + "----bigBlindAnte===" + bigBlindAnte);
            if (roomChips < bigBlindAnte) {
                if (myChips + roomChips >= (roomFee + bigBlindAnte)) {
                    //带入
                    mBackToSeatWhenTakeIn = true;
                    addTakeInChips(false);
                } else {
                    //返回大厅
                    Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * AMapLocation is a subclass of android.location.Location, so the fix is passed straight to
     * locationChanged.
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            locationChanged(location);
        }
    };

    private AddChipsDialog.Callback callback = new AddChipsDialog.Callback() {
        @Override
        public void confirm(int chips, ClubInfoBean bean) {
            tempClubInfo = bean;
            if (!isGpsLimit) {
                roomReqAsync.addChips(playerSeatPosition == -1 ? mSitdownSeat : playerSeatPosition,
                        chips, false, "0", "0",
                        bean == null ? 0 : bean.getId(), bean == null ? 0 : bean.getCreate());
                return;
            }
            if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
                ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
            }
            currentAddChips = chips;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat
                    .checkSelfPermission(activity, Manifest.permission
                            .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission
                                .ACCESS_COARSE_LOCATION}, REQ_LOCATION_PERMISSION_ADD_CHIPS);
            } else {
                requestLocation(REQ_LOCATION_PERMISSION_ADD_CHIPS);
            }
        }

        @Override
        public void close() {
            // Cancelling the dialog drops any pending return to the seat. When needApply was set,
            // a seat was reserved earlier with sitDownBefore, so the reservation is released by
            // standing up.
            mBackToSeatWhenTakeIn = false;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
            if (needApply) {
                roomReqAsync.standUp(playerSeatPosition);
            }
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        if (Data.getUserId() == 0 || Data.getMydata() == null
                || Data.getMydata().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG)
                    .show();
            activity.finish();
            return;
        }

        seatCount = activity.getIntent().getIntExtra("player_count", 9);
        Data.setTablePeople(seatCount);
        initUI();
        addListener();
        Intent intent = activity.getIntent();
        roomID = Integer.valueOf(intent.getStringExtra("roomID"));
        roomPath = Integer.valueOf(intent.getStringExtra("roomPath"));
        mStraddleFlag = Integer.valueOf(intent.getStringExtra("straddle")) == 1;
        mMuckFlag = Integer.valueOf(intent.getStringExtra("muck_switch")) == 1;
        roomReqAsync = new RoomReqAsync(roomID, roomPath);
        roomCarryBig = Integer.valueOf(intent.getStringExtra("carryBig"));
        takeInBase = roomCarrySmall = Integer.valueOf(intent.getStringExtra("carrySmall"));
        roomFee = Integer.valueOf(intent.getStringExtra("charge"));
        enterSmall = Integer.valueOf(intent.getStringExtra("enterSmall"));
        sitType = Integer.valueOf(intent.getStringExtra("sittype"));
        connectionType = Integer.valueOf(intent.getStringExtra("connection"));
        roomName = intent.getStringExtra("roomName");
        roomType = Integer.valueOf(intent.getStringExtra("roomType"));
        bAdvSettingEnabled =
                "1".equals(activity.getIntent().getStringExtra("advSetting"));
        String gameTime = activity.getIntent().getStringExtra("gameTime");
        roomValidMinutes = Integer.valueOf(gameTime);
        mIsOpenShortest = activity.getIntent().getIntExtra("shortest_time", 0);

        menuLayer.setRoomId(roomID, roomPath);
        sDialog = new ShowMyProgressDialog(activity, R.string.enter_room_wait, 1);
        sDialogOut = new ShowMyProgressDialog(activity, R.string.out_room_wait, 0);
        reconnectDialog = new ShowMyProgressDialog(activity, R.string.reconect_room_wait, 1);
        sitDownDialog = new ShowMyProgressDialog(activity, R.string.sit_down_wait, 1);
        reconnectDialog.setCanTouchOutside();

        // `average` turns a volume step count into a SoundPool gain between 0 and 1. Sound files
        // load on a background thread so that onCreate does not wait for them.
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        average = HIGH_VOLUME / volumeMax;
        soundVolume = Data.soundVolume;
        mySoundPool = new MySoundPool(activity, soundVolume * average);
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

        isGpsLimit = intent.getIntExtra("gps_restrict", 0) == 0 ? false : true;
        if (isGpsLimit) {
            locManager = (LocationManager) activity.getSystemService(Context
                    .LOCATION_SERVICE);
            initLocation();
        }

    }

    /**
     * The client is set for a single fix with mock locations refused and a 20 s HTTP timeout. Each
     * requestLocation call therefore yields one callback into locationChanged.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(activity);
        mLocationClient.setLocationListener(aMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setHttpTimeOut(20000L);
        mLocationClient.setLocationOption(mLocationOption);
    }

    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int index, int resource, int count) {
            // mChat is created by createGroupChat in onCreate; if it is null, the animation is
            // simply not broadcast.
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(index, resource, count));
            }
        }
    }


    private class OnOmahaPokerShowdownCallback implements
            OmahaPokerLayer.OnPokerListenter {

        @Override
        public void onPokerClick(final byte[] pokerArray) {
            // 摊牌按钮
            ThreadUtil.asyncQueued(new Runnable() {
                @Override
                public void run() {
                    // The show-down request goes through ThreadUtil.asyncQueued, the same path
                    // used by reconnect and closeGameServer, so it runs off the UI thread.
                    PokerReq.showDownOmaha(roomID,roomPath, pokerArray);
                }
            });
        }
    }

    /**
     * Rooms without GPS restriction sit down at once with "0" coordinates. Otherwise the work
     * moves to the UI thread. A new fix is requested when needRegetGps is false or either cached
     * coordinate is the string "0.0". Only a true flag with both coordinates known reuses
     * mLongitude and mLatitude.
     */
    public void reqSitDownInner(final int position, final boolean needRegetGps) {
        if (!isGpsLimit) {
            roomReqAsync.sitDown(position, "0", "0");
            return;
        }

        if (activity == null) {
            return;
        }

        ThreadUtil.ui(new Runnable() {
            @Override
            public void run() {
                currentSeatIndex = position;
                if (!needRegetGps || (mLongitude.equals("0.0") || mLatitude.equals("0.0"))) {
                    if (!locManager.isProviderEnabled(android.location.LocationManager
                            .GPS_PROVIDER)) {
                        ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                    }

                    // Android M and later need the coarse location permission at run time. Its
                    // result comes back through onRequestPermissionsResult with
                    // REQ_LOCATION_PERMISSION_SIT_DOWN, which then calls requestLocation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat
                            .checkSelfPermission(activity, Manifest.permission
                                    .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission
                                        .ACCESS_COARSE_LOCATION}, REQ_LOCATION_PERMISSION_SIT_DOWN);
                    } else {
                        requestLocation(REQ_LOCATION_PERMISSION_SIT_DOWN);
                    }

                } else {
                    roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
                }

            }


        });
    }

    /**
     * Dispatches the three request codes this class issues. A denied recording permission only
     * shows a tip, so the user must press record again. For the two location codes, a grant
     * re-checks the permission and starts the fix for the same task, while a denial shows the GPS
     * tip and stops the waiting dialog.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_SIT_DOWN) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission
                        .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(REQ_LOCATION_PERMISSION_SIT_DOWN);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT)
                        .show();
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_ADD_CHIPS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission
                        .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(REQ_LOCATION_PERMISSION_ADD_CHIPS);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT)
                        .show();
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        }

    }

    /**
     * Returning from the store re-runs the base class's server message handling. A confirmed SNG
     * reminder (RESULT_OK) leaves this room.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GO_TO_STORE) {
            handleServerMsg();
        } else if (requestCode == REQUEST_START_SNG_GAME) {
            if (resultCode == Activity.RESULT_OK) {
                exitRoom();
            }
        }
    }

    /**
     * Called through NativeHandler's REFRESH_NOTIFY, which SngManager's listener posts. A seated
     * user in a room past BEFORE_READY gets a 3-second in-table notice; type values outside 1 to 5
     * produce an empty text. Anyone else is sent to SngRemindActivity, whose RESULT_OK makes
     * onActivityResult call exitRoom.
     */
    public void dealNotifyMessage(int type, String name, int sngID) {
        //如果在游戏中，则弹出提示
        if (playerSeatPosition != -1 && gameStatus != GameStatus.BEFORE_READY) {
            String content = "";
            if (type == 1) {
                content = activity.getString(R.string.sng_notice_message_text3, name);
            } else if (type == 2) {
                content = activity.getString(R.string.sng_notice_message_text5, name);
            } else if (type == 3) {
                content = activity.getString(R.string.sng_notice_message_text4, name);
            } else if (type == 4) {
                content = activity.getString(R.string.sng_notice_message_text2, name);
            } else if (type == 5) {
                content = activity.getString(R.string.sng_notice_message_text1, name);
            }
            notifyLayer.showGenericNotification(content, 3000);

        } else {
            Intent intent = new Intent(activity, SngRemindActivity.class);
            intent.putExtra("sng_id", String.valueOf(sngID));
            intent.putExtra("sng_type", type);
            intent.putExtra("sng_name", name);
            intent.putExtra("start_type", 1);
            activity.startActivityForResult(intent, REQUEST_START_SNG_GAME);
        }
    }

    /**
     * The first resume sends the enter-room request and shows the waiting dialog. Later resumes
     * only redraw the board and call reconnectIfNeed, because hasEnterFlag is set once onEnterRoom
     * succeeds. reconnectResSvr is created on the first resume; onPause stops it, so onPause
     * relies on onResume having run.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        if (Data.getUserId() == 0) {
            activity.finish();
            return;
        }

        canPlayVoiceMessage = true;

        if (!hasEnterFlag) {
            sDialog.startDialog();
            Log.d("roomID", "roomID===" + roomID);
            Log.d("roomPath", "roomPath===" + roomPath);
            Log.d("sittype", "sittype===" + sitType);
            Log.d("connectionType", "connectionType===" + connectionType);
            roomReqAsync.omahaEnterRoom();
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

        if (reconnectResSvr == null) {
            reconnectResSvr = new AutoReconnectResSvr(activity);
        }
        reconnectResSvr.startRun();

        if (mChat != null) {
            mChat.active();
        }

        //附加声音
        VoicePoolManager.getInstance().startPlay();
    }

    /**
     * Any recording in progress is cancelled, not sent, and queued voice playback is cleared while
     * the screen is hidden.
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
     * Both handlers are emptied first so that no delayed deal, timer or leave message runs after
     * the TCP sender is destroyed and the server connection closes.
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

    public void onSystemUiVisibilityChanged() {
        // The current actor's countdown is moved 500 ms after the UI visibility change, and only
        // when nextOperationSeatId is a valid seat.
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPosOmaha();
                }
            }
        }, 500);
    }

    /**
     * The menu gets the first chance at the key. Returning true from the back key means back never
     * closes the table from here. For the volume keys the method returns false, so the system
     * still changes the stream volume; this code only mirrors the new level into Data.soundVolume
     * and the sound pool. While the voice view is hidden, both volume keys are consumed and
     * nothing changes.
     */
    public boolean onKeyDown(int code, KeyEvent event) {
        /**检测菜单打开关闭*/
        if (menuLayer.onKeyDown(code, event)) {
            return true;
        }
        /**捕获系统音效音量的改变*/
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (controlLayer.getVoiceViewVisibel() != View.VISIBLE){
                    return true;
                }
                // The level is predicted as the current stream volume plus one, held at volumeMax.
                // For example, at 15 of 15 the result stays 15.
                int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
                if (volume > volumeMax) {
                    volume--;
                }

                Data.soundVolume = volume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (controlLayer.getVoiceViewVisibel() != View.VISIBLE){
                    return true;
                }
                volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
                if (volume > 0) {
                    Data.soundVolume = volume;
                    soundVolume = Data.soundVolume;
                    mySoundPool.setVolume(Data.soundVolume * average);
                } else {
                    Data.soundVolume = 0;
                    soundVolume = Data.soundVolume;
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Also called on every successful enter-room reply, including after a reconnect, so the seat
     * views and the pot position are rebuilt each time. Every seat starts with no antes and the
     * normal role.
     */
    private void initUI() {
        winData = new CommClasses.OmahaGameWinData();
        tableLayer.clearPublicCards();

        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRoleOmaha(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAntOmaha(0);
        }

        playerLayer.setWinView(notifyLayer.getWinView());

        playerLayer.setOmahaMainInsuranceCountDownView(insuranceLayer.getCountDownView());

        playerLayer.setCountDownView(controlLayer.getCountDownView());

        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());




        /**设置飞筹码的起点位置*/
        int[] potLocation = new int[2];
        tableLayer.getPOTLocationOnScreen(potLocation);
        playerLayer.setPotLocation(potLocation);

    }

    /**
     * Runs again on every successful enter, so the listeners are simply replaced. The same
     * OnControlActionCallback instance serves both the control layer and the insurance layer.
     */
    private void addListener() {
        controlLayer.setCallback(controlActionCallback);

        /**
         * 倒计时控件倒计时结束时触发
         */
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {
            /**
             * 倒计时结束回调
             */
            public void onTimeOut() {
                /**
                 * 如果是自己的操作,则自动跳转到弃牌;
                 */
                if (nextOperationSeatId == playerSeatPosition) {
                    // On timeout the user's own turn is answered with action code 5. The display
                    // switch in onUserAction(int,int,int,int) treats that code as check, and
                    // OnControlActionCallback counts it in allowTimeOutCheckCountUsed.
                    controlActionCallback.onUserAction(5, 0);
                }
            }
        });

        /**
         * 倒计时控件在倒计时过程中，到剩余若干时间时触发
         */
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5000L) {
            /**
             * 倒计时到指定剩余时间回调
             */
            protected void onTimeOut() {
                // The TimeRemainTrigger fires with 5000 ms left; only on the user's own turn does
                // it play the warning sound and vibrate.
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    /**手机震动*/
                    VibratorUtil.vibrate(activity);

                }
            }
        });

        playerLayer.setOmahaOnPokerListenter(onPokerListenter);
        playerLayer.setPlayAnimationActionCallback(playActionCallback);

        tableLayer.setListener(new TableLayer.TableActionListener() {
            /**
             * 房主事件
             */
            public void onPressRoomStart() {
                // When a shortest playing time is configured, the trust residue timer is seeded
                // with mIsOpenShortest × 60, the same seconds value that timeToMinute formats.
                roomReqAsync.startGame();

                if(mIsOpenShortest > 0){
                    tableLayer.setTrustResidueTime(mIsOpenShortest * 60);

                    if(playerSeatPosition != -1){
                        //设置重连情况下默认选项
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }
            }

            @Override
            public void setRaiseCountDown() {
            }

            @Override
            public void setTrustOption(int option) {
                // The option argument is not forwarded; this always sends trust option 0 with
                // action 1.
                setReqTrustOption(0, 1);
            }
        });

        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onShopClick() {
                // Choosing the left button closes the table and opens the store through openStore;
                // either button closes the dialog.
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity, R.string.room_to_store, R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == storeDialog.lBtn.getId()) {
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }
                };
                storeDialog.lBtn.setOnClickListener(listener);
                storeDialog.rBtn.setOnClickListener(listener);

            }

            @Override
            public void onRequestLeave() {
                //是否开启托管
                if(mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && mTrustOption != 1 && playerSeatPosition != -1 && gameStatus != GameStatus.BEFORE_READY &&
                        playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){
                    // Shown when leaving would break a running shortest-time commitment. The
                    // dialog is type 1 with index 1. Confirming it sets mTrustReqType to 1 and
                    // requests trust option 1, and the ReqTrustOption reply for option 1 then
                    // clears the seat and calls trustExitRoom.
                    String trustDurationString = Function.wellFormatFloat(mIsOpenShortest / 60f);
                    String title = activity.getString(R.string.trust_time_toast_title, trustDurationString);
                    startTrustConfirmDialog(1, 1, title, activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                }else {

                    // Without that commitment, a user who is not trusted goes through reqOutRoom
                    // and its confirmation. A user already trusted leaves at once without a leave
                    // request.
                    if (mTrustOption != 1) {
                        /**申请离开房间*/
                        reqOutRoom();
                    } else{
                        //直接退出房间
                        trustExitRoom();
                    }
                }

            }

            @Override
            public void onRequestStandUp() {

                //是否开启托管
                if(mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && gameStatus != GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){

                    // The same commitment check as leaving, but with index 0, so confirming only
                    // turns trust on and does not exit. The dialog is type 1 when not yet trusted
                    // and type 2 when trust is already on.
                    String trustDurationString = Function.wellFormatFloat(mIsOpenShortest / 60f);
                    if (mTrustOption != 1) {
                        String title = activity.getString(R.string.trust_time_toast_title, trustDurationString);
                        startTrustConfirmDialog(1, 0, title, activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));

                    } else{
                        String title = activity.getString(R.string.trust_time_toast_title, trustDurationString);
                        startTrustConfirmDialog(2, 0, title, activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));

                    }

                }else{
                    standUp();
                }
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips(false);
            }

            @Override
            public void onPreMenuShow() {
                // Re-buy appears only for a seated user and is disabled once chipsReachMaxTakeIn
                // reports the room limit.
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, !chipsReachMaxTakeIn());
                updateTrustMenuStatus();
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
            public void onTustShip() {
                setReqTrustOption(1, 1);
            }

            @Override
            public void onSetting() {

                if(tableLayer != null){
                    // The four-deck preference is flipped first, then the card resources are
                    // refreshed, before the table redraws its cards from the new setting.
                    MySharedPreferences.setTableSettingFourDeck(activity, !MySharedPreferences.getTableSettingFourDeck(activity));
                    Data.updateCardsRes();
                    tableLayer.updateCardToFour(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }

            @Override
            public void onDismissRoom() {

                /**解散房间--向服务器发送解散请求*/
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.exitDialog.cancel();
                        if (view.getId() == dialog.lBtn.getId()) {
                            ThreadUtil.async(new Runnable() {
                                @Override
                                public void run() {
                                    // Confirming sends the dismiss request with value 1; the owner
                                    // dialog path in reqDismissMessage sends 0. The reply arrives
                                    // as ReqDismissMessage.
                                    PokerReq.reqDismissMessage(roomID, roomPath, 1);
                                }
                            });
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(listener);
                dialog.rBtn.setOnClickListener(listener);
            }
        });

        /**设置LastFragment上下文的获得接口*/
        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getRoomPath() {
                return roomPath;
            }

            @Override
            public int getRoomId() {
                return roomID;
            }

            @Override
            public int getInsuranceMode() {
                return insuranceMode;
            }
        });

        /**设置game上下文中的palySound接口*/
        menuLayer.setPalySoundListener(new MenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });

        // Each seat view shares the same listener and passes its own seat id back through it.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
        insuranceLayer.setOnBuyInsuranceCallback(controlActionCallback);

    }

    /**
     * Rebuilds the whole table from the enter-room reply, both on first entry and after a
     * reconnect. clearData runs first, so stale per-hand messages and board cards are gone before
     * the server's snapshot is applied.
     */
    private void InitData(CommClasses.OmahaEnterRoomData data) {
        clearData();
        updateMyChips(data.playerChipsOutRoom);
        Log.i("OmahaGameLogic", "enter room gameStatus=" + data.gameStatus + " credit:" + data.remainCreditValue);
        // Nicks and head picture names arrive joined by "@%"
        String[] playerNicks = data.playerNicks.split("@%", -1);
        // The limit of -1 keeps empty trailing fields, so each array still has one entry per seat.
        // For example, "a@%@%" splits into "a", "" and "".
        String[] playerHeads = data.playerHeads.split("@%", -1);
        this.bigBlindAnte = data.bigBlindAnte;
        this.smallBlindAnte = data.smallBlindAnte;
        this.isRoomOwnerFlag = data.ownerId == Data.getUserId();
        Data.getCreateRoomData().put("room_master_id", data.ownerId);
        this.isRoomTakeInControlEnabled = data.takeInControl == 1;
        this.mCallChips = data.callChips;
        this.groupBet = data.groupBet;
        this.insuranceMode = data.insuranceMode;
        this.tableLayer.setTableInfo(this.roomName, this.roomID, this.smallBlindAnte, this.bigBlindAnte, this.groupBet, this.insuranceMode, this.roomType, data.ipRestriction == 1, data.gpsRestriction == 1);
        this.mMinRaise = data.minRaise;
        this.mCanRaise = data.canRaise;
        this.mCanPlayArray = data.canPlayArray;
        this.mSeatStatusArray = data.seatStatusArray;
        this.menuLayer.setEnableTakeInControl(this.isRoomTakeInControlEnabled);
        this.controlLayer.setBigBlind(this.bigBlindAnte);
        this.seatPlayerInfos = new ArrayList<>();
        this.operationTime = data.operationSeconds * 1000;
        this.mRoomRemainTime = data.totalTimeMinutes;
        updateRoomTime(Long.valueOf(data.startTime), data.remainTime);
        this.mRoomIsNonStop = data.remainTime == -2;
        Log.i("OmahaGameLogic", "the player operation time=" + this.operationTime);
        this.playerSeatPosition = data.playerSeatId;
        this.remainCreditValue = data.remainCreditValue;
        // Rooms without a "clubId", or with a null or 0 value, get an unlimited credit value, so
        // credit checks never block play there.
        if (!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null || ((Integer) Data.getCreateRoomData().get("clubId")).intValue() == 0) {
            this.remainCreditValue = Integer.MAX_VALUE;
        }
        // A seat index out of range, or one that holds a different player id, is treated as not
        // seated.
        if (this.playerSeatPosition != -1 && (this.playerSeatPosition >= this.seatCount || data.playerIds[this.playerSeatPosition] != Data.getUserId())) {
            this.playerSeatPosition = -1;
            Log.e("OmahaGameLogic", "Error sitting position:" + this.playerSeatPosition);
        }
        Log.i("OmahaGameLogic", "playerSeatPosition====" + this.playerSeatPosition);
        this.menuLayer.setRoomOwner(this.isRoomOwnerFlag);
        this.menuLayer.setDismissRoom(!this.isRoomOwnerFlag && data.isClubManager == 1);
        this.menuLayer.setRoomType(this.roomType);
        this.roomValidMinutes = data.totalTimeMinutes;
        this.menuLayer.setRoomValidTime(this.roomValidMinutes);
        this.playerChipsInRoom = data.playerChipsInRoom;
        this.nextGameMinTakeInRate = data.minTakeInRateNextRound;
        this.nextGameMaxTakeInRate = data.maxTakeInRateNextRound;
        this.minTakeInRate = data.minTakeInRateCurRound;
        // A current-round maximum of 0 is replaced by 1024 before any take-in limit is computed.
        this.maxTakeInRate = data.maxTakeInRateCurRound == 0 ? 1024 : data.maxTakeInRateCurRound;
        this.maxAllowTimeOutCheckCount = data.allowCheckCountIfTimeOut;
        this.allowTimeOutCheckCountUsed = data.checkCountTimedOut;
        this.tableLayer.updateChipsPools(data.chipsPool, false);
        this.insuranceLayer.hideView();
        this.insuranceLayer.resetPauseGameVisibility();
        this.menuLayer.enableLeaveRoom(true);
        this.mIsKeepSeatInAnotherRoom = data.keepSeatInOtherRoom != 0;
        // seatPlayerInfos is filled in seat order, so get(i) matches seatArray[i]. A player id of
        // -1 marks an empty seat, and its view is stood up. Head images are fetched only when the
        // name is not "-1"; the default head is shown until the download completes.
        for (int i = 0; i < this.seatCount; i++) {
            BaseGameLogicController.SeatPlayerInfo seatPlayerInfo = new BaseGameLogicController.SeatPlayerInfo();
            int playerId = data.playerIds[i];
            Bitmap headBmp = HeadImgLoader.getDefaultHead(this.activity, data.playersSex[i]);
            if (playerId != -1) {
                if (!playerHeads[i].equals("-1")) {
                    downloadHeadImage(i, playerId, playerHeads[i]);
                }
                this.seatArray[i].sitDownOmaha(playerId, data.playersSex[i], playerNicks[i], headBmp, data.playersChipsInDesk[i], 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            } else {
                if (this.seatArray[i].seated()) {
                    Log.e("OmahaGameLogic", "InitData: Seat:" + i + " chips -1!!!");
                }
                this.seatArray[i].standUpOmaha();
                this.pokerShownStatus = null;
            }
            seatPlayerInfo.id = playerId;
            seatPlayerInfo.nick = playerNicks[i];
            seatPlayerInfo.chips = data.playersChipsInDesk[i];
            seatPlayerInfo.photoName = playerHeads[i];
            seatPlayerInfo.status = 1;
            seatPlayerInfo.antes = 0;
            seatPlayerInfo.photoBmp = headBmp;
            this.seatPlayerInfos.add(seatPlayerInfo);
        }
        stopCountDownAnimation();
        this.notifyLayer.getWinView().hide();
        this.controlLayer.updateHideUI();
        String headIcon = Data.getMydata().get("head_pic_name").toString();
        Bitmap defaultBmp = HeadImgLoader.getDefaultHead(this.activity, Data.getMydata().get("sex").toString());
        // These three head names keep the default bitmap. For any other name, a cached bitmap is
        // used when one exists, and it is loaded only if "pic" is not already set.
        if (headIcon.equals("-1") || headIcon.equals("0") || headIcon.equals("1")) {
            Data.getMydata().put("pic", defaultBmp);
        } else if (Data.getMydata().get("pic") == null) {
            Bitmap photoBmp = HeadImgLoader.getHeadFromDiskCache(headIcon);
            if (photoBmp == null) {
                Data.getMydata().put("pic", defaultBmp);
            } else {
                Data.getMydata().put("pic", photoBmp);
            }
        }
        enableStandUp(this.playerSeatPosition != -1);
        if (this.playerSeatPosition != -1) {
            this.seatPlayerInfos.get(this.playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");
            this.seatArray[this.playerSeatPosition].SetAsMySeat();
        }
        int cardLen = data.publicCards.length;
        for (int i = 0; i < cardLen; i++) {
            Log.d("OmahaGameLogic", "already rorate cards" + i + "=" + data.publicCards[i]);
            if (data.publicCards[i] != -1) {
                // A public card type of 1 is passed as the third argument to addOneCard, the same
                // flag that cards bought by a user use in dealAnteCollectChips.
                this.tableLayer.addOneCard(data.publicCards[i], false, data.publicCardsType != null && data.publicCardsType.length > i && data.publicCardsType[i] == 1);
            }
        }
        if (TextUtils.isEmpty(data.userPayToShowNextCard)) {
            this.tableLayer.hideViewNextCardNotification();
        } else {
            showUserBuyNextCardNotification(data.userPayToShowNextCard);
        }
        if (data.gameStatus != -2) {
            this.tableLayer.showOwnerStartGame(false);
            this.tableLayer.showGuestStartGame(false);
        }
        // The server's gameStatus codes -2, -1, 0 and 1 map onto the enum entries that carry the
        // same codes. Before the room starts, the owner sees the start button and guests see the
        // waiting notice.
        if (data.gameStatus == -2) {
            this.gameStatus = GameStatus.BEFORE_READY;
            if (this.isRoomOwnerFlag) {
                this.tableLayer.showOwnerStartGame(true);
            } else {
                this.tableLayer.showGuestStartGame(true);
            }
        } else if (data.gameStatus == -1) {
            this.gameStatus = GameStatus.READY;
        } else if (data.gameStatus == 0) {
            this.gameStatus = GameStatus.COUNT_DOWN;
            if (this.playerSeatPosition != -1) {
                hideAllSitDownButton();
            }
        } else if (data.gameStatus == 1) {
            this.gameStatus = GameStatus.PLAYING;
            this.firstCards = data.playerFirstCards;
            this.secondCards = data.playerSecondCards;
            this.thirdCards = data.playerThirdCards;
            this.fourthCards = data.playerFourthCards;
            this.bankerIndex = data.dealerSeatId;
            setNextOperationSeatId(data.curOperationSeatId);
            this.seatArray[this.bankerIndex].setBankerOmaha(true);
            setChipsTotalInDesk(data.potChips);
            for (int i = 0; i < this.seatCount; i++) {
                Log.d("OmahaGameLogic", "ante:" + data.playersCurRoundAntes[i]);
                Log.d("OmahaGameLogic", "firstCard:" + this.firstCards[i] + "secondCard:" + this.secondCards[i]);
                Log.d("OmahaGameLogic", "thirdCard:" + this.thirdCards[i] + "fourthCard:" + this.fourthCards[i]);
                Log.d("OmahaGameLogic", "userStatus:" + data.playersStatus[i]);
                this.seatArray[i].setCurRoundAntOmaha(data.playersCurRoundAntes[i]);
                this.seatArray[i].setAnt(data.playersCurRoundAntes[i]);
                this.seatPlayerInfos.get(i).antes = data.playersCurRoundAntes[i];
                // Only the user's own seat gets the show-down states; other seats get null, so
                // initUserStatus leaves their toggles untouched apart from the null passed in.
                if (i == this.playerSeatPosition) {
                    initUserStatus(i, data.playersStatus[i], this.firstCards[i], this.secondCards[i], this.thirdCards[i], this.fourthCards[i], data.pokerStates);
                    this.pokerShownStatus = data.pokerStates;
                } else {
                    initUserStatus(i, data.playersStatus[i], this.firstCards[i], this.secondCards[i], this.thirdCards[i], this.fourthCards[i], null);
                }
                if (this.seatArray[i].seated() && this.mSeatStatusArray[i] == 0) {
                    this.seatArray[i].setWaitFlagOmaha(false);
                }
            }
            if (this.controlLayer != null) {
                this.controlLayer.updateHideUI();
                if (this.controlLayer.canAutoAction()) {
                    this.controlLayer.onAutoActionCheckEnd();
                }
            }
            this.controlActionCallback.resetAddTimeCostPotRate();
            this.controlLayer.updateAddTimeCost();
            this.insuranceLayer.updateAddTimeCost();
            selectedOperationStatus();
            // The server reports the actor's remaining seconds. If the turn allows more time than
            // remains, the countdown shows the full remaining time. Otherwise the full turn time
            // is shown with the elapsed part already run. Example: a 15000 ms turn with 9000 ms
            // left gives startCountDownAnimation(15000, 6000), which becomes countDownOmaha(15,
            // 6).
            int curSeatRemainTime = data.operatorRemainTime * 1000;
            if (this.nextOperationSeatId != -1) {
                if (this.operationTime < curSeatRemainTime) {
                    startCountDownAnimation(curSeatRemainTime);
                } else {
                    startCountDownAnimation(this.operationTime, this.operationTime - curSeatRemainTime);
                }
            }
        }
        for (int i = 0; i < this.seatCount; i++) {
            if (data.playersStatus[i] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                this.seatArray[i].startKeepSeatOmaha(data.keepSeatRemainSeconds[i]);
            }
        }
        if (this.playerSeatPosition != -1) {
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }
        // A paused room is shown as paused one second later through NativeHandler's PAUSE_GAME,
        // with the pause time in arg1.
        if (data.pausedTime > 0) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(PAUSE_GAME, data.pausedTime, 0), 1000L);
            this.isRoomPaused = true;
        }
        updateCardTypeTipEx(true, data.pokerType);
        if (data.lastRequestAddInRemainTime != 0) {
            showAddInCountDown(data.lastRequestAddInRemainTime);
            Log.d("OmahaGameLogic", "InitData: Last Add-in Remain seconds: " + data.lastRequestAddInRemainTime);
        } else {
            cancelAddInCountDown();
        }
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.queryPendingAddInRequest(null);
            }
        });
        getClubListByUser(data.tribeId);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE. The wait/post control appears only for a
        // seated user who cannot play this hand in a started game, and only when the server asks
        // for the tip.
        if (this.playerSeatPosition == -1 || data.canPlayArray[this.playerSeatPosition] != 0 || data.gameStatus < 0) {
            this.controlLayer.setWaitOrPostVisibility(4);
        } else {
            this.controlLayer.setWaitOrPostVisibility(data.isNeedTip == 1 ? 0 : 4);
        }
        this.mIsTrusted = data.isTrusted;
        // Both branches request trust option 2 so that the reply sets each seat's trust label;
        // only rooms without a shortest time refresh the keep-seat menu here.
        if (this.mIsOpenShortest > 0) {
            setReqTrustOption(2);
        } else {
            setReqTrustOption(2);
            updateKeepSeatMenuStatus();
        }
        handleEnterBringIn(data);
    }

    /**
     * When the first two cards are both -1, statuses 1 to 5 and 7 show four card backs (-2). Any
     * other status passes the -1 values through, which shows no cards. Known cards are shown, and
     * then the show-down toggles are applied.
     */
    private void initUserStatus(int index, int status, int card1, int card2, int card3, int card4, byte[] pokerStatus) {
        this.seatArray[index].setStatusOmaha(PlayerBase.PLAYER_STATUS.fromCode(status));
        if (card1 == -1 && card2 == -1) {
            if (status >= 1 && status <= 5) {
                this.seatArray[index].showPokerOmaha(-2, -2, -2, -2);
                return;
            } else if (status == 7) {
                this.seatArray[index].showPokerOmaha(-2, -2, -2, -2);
                return;
            } else {
                this.seatArray[index].showPokerOmaha(card1, card2, card3, card4);
                return;
            }
        }
        this.seatArray[index].showPokerOmaha(card1, card2, card3, card4);
        this.seatArray[index].setShowDownStatesOmaha(pokerStatus);
    }

    /**
     * Acts only when the acting seat really changes. Each new turn restarts the add-time click
     * count. A pending add-time request is forgotten once the turn leaves the user, so a later
     * timeout check in onUserAction is not blocked.
     */
    private void setNextOperationSeatId(int nextId) {
        if (this.nextOperationSeatId != nextId) {
            Log.i("OmahaGameLogic", "next id: " + nextId + " myId: " + this.playerSeatPosition);
            this.controlActionCallback.resetAddTimeCostPotRate();
            this.nextOperationSeatId = nextId;
            if (this.nextOperationSeatId != this.playerSeatPosition) {
                this.requestingAddTime = false;
            }
        }
    }

    /**
     * Schedules the board-card animations on oneRoundHandler, and waitTime becomes the moment the
     * last animation starts. Three cards animate as a flop at 0 ms (waitTime 650). One card shows
     * at 0 ms (waitTime 300). Five cards show the flop at 0 ms, the fourth at 1700 ms and the
     * fifth at 2100 ms, with waitTime 1050.
     */
    private void dealAnteCollectChips(CommClasses.SystemCardsData data) {
        if (data != null) {
            Log.i("OmahaGameLogic", "system cards: " + Arrays.toString(data.cards));
            this.mMinRaise = data.minRaise;
            this.mCanRaise = data.canRaise;
            setNextOperationSeatId(data.nextOperatorSeatID);
            long waitTime = 0;
            if (data.userCostMoney == null) {
                int cardLen = data.cards.length;
                if (cardLen == 3) {
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(DEAL_SYS_CARD_3, 0, 0, data.cards), 0L);
                    waitTime = 650;
                } else if (cardLen == 1) {
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(DEAL_SYS_CARD, data.cards[0], 0), 0L);
                    waitTime = 300;
                } else if (cardLen == 5) {
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(DEAL_SYS_CARD_3, 0, 0, Arrays.copyOf(data.cards, 3)), 0L);
                    waitTime = 1050;
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(DEAL_SYS_CARD, data.cards[3], 0), 1700L);
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(DEAL_SYS_CARD, data.cards[4], 0), 2100L);
                } else if (cardLen == 2) {
                    // Two cards are spaced by doubling the running wait. The first goes at 0 ms
                    // and waitTime becomes 300; the second goes at 600 ms and waitTime becomes
                    // 600.
                    for (byte card : data.cards) {
                        this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(DEAL_SYS_CARD, card, 0), 2 * waitTime);
                        waitTime += 300;
                    }
                }
            } else {
                // Cards bought by a user are shown at once, without the dealing animation
                for (byte card : data.cards) {
                    this.tableLayer.addOneCard(card, false, true);
                }
                updateShowNextCardBtn();
            }
            this.mySoundPool.play(MySoundPool.Sound.Flop);
            // The hand-type tip updates after waitTime. SYSTEM_CARD_END fires one second later to
            // restart the countdown and re-check whose turn it is, but only when someone still has
            // to act.
            this.oneRoundHandler.sendMessageDelayed(this.handler.obtainMessage(UPDATE_USER_CARD_TIP, data.pokerType, 0), waitTime);
            if (this.nextOperationSeatId != -1) {
                this.oneRoundHandler.sendEmptyMessageDelayed(SYSTEM_CARD_END, waitTime + 1000);
            }
            this.insuranceLayer.hideView();
        }
    }

    /**
     * Zero or negative values are stored as they are in roomEndTime; positive seconds become an
     * elapsedRealtime deadline. -1 and negative values schedule nothing. Otherwise the five-minute
     * warning is re-armed. Example: 600 s left posts ROOM_REMAIN_TIME_NOTIFICATION after 300000
     * ms; 200 s left schedules no warning.
     */
    private void updateRoomRemainTime(int time) {
        if (time <= 0) {
            this.roomEndTime = time;
        } else {
            this.roomEndTime = SystemClock.elapsedRealtime() + (time * 1000);
        }
        this.menuLayer.setGameTimer(time);
        this.tableLayer.setGameTimer(time);
        if (this.handler == null) {
            return;
        }
        if (time == -1) {
            return;
        }
        long timeInMilis = time * 1000;
        if (timeInMilis < 0) {
            return;
        }
        this.handler.removeMessages(ROOM_REMAIN_TIME_NOTIFICATION);
        long timeBeforeFiveMinInMilis = timeInMilis - 300000;
        if (timeBeforeFiveMinInMilis >= 0) {
            this.handler.sendEmptyMessageDelayed(ROOM_REMAIN_TIME_NOTIFICATION, timeBeforeFiveMinInMilis);
        }
    }

    /**
     * A non-zero start time means the room has started, so BEFORE_READY advances to READY and both
     * start prompts are hidden.
     */
    private void updateRoomTime(long startTime, int remainingTime) {
        if (startTime != 0) {
            if (this.gameStatus == GameStatus.BEFORE_READY) {
                this.gameStatus = GameStatus.READY;
            }
            this.tableLayer.showOwnerStartGame(false);
            this.tableLayer.showGuestStartGame(false);
        }
        updateRoomRemainTime(remainingTime);
    }

    /**
     * One AddDialog is reused, and nothing happens while it is still showing. index has two
     * meanings. For type 0, which sitdownShortestDialog uses, it is the seat to sit in when "ok"
     * is pressed. For the other types it becomes mTrustReqType when trust is confirmed.
     */
    private void startTrustConfirmDialog(final int type, final int index, String title, String message) {
        if (this.trustDialog == null) {
            this.trustDialog = new AddDialog();
        }
        if (this.trustDialog.normalDialog == null || !this.trustDialog.normalDialog.isShowing()) {
            this.trustDialog.startTrustDialog(this.activity, type, title, message);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OmahaGameLogicController.this.trustDialog.normalDialog.dismiss();
                    if (v.getId() == R.id.trust_confirm) {
                        OmahaGameLogicController.this.mTrustReqType = index;
                        OmahaGameLogicController.this.setReqTrustOption(1);
                    } else if (v.getId() == R.id.trust_ok && type == 0) {
                        OmahaGameLogicController.this.reqSitDown(index, true, false);
                    }
                }
            };
            this.trustDialog.lBtn.setOnClickListener(listener);
            this.trustDialog.rBtn.setOnClickListener(listener);
            this.trustDialog.normalDialog.setCancelable(true);
        }
    }

    /**
     * mTrustAction is set on the worker thread just before the request is sent. The reply arrives
     * as ReqTrustOption.
     */
    private void setReqTrustOption(final int option, final int action) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                OmahaGameLogicController.this.mTrustAction = action;
                PokerReq.reqTrustOption(OmahaGameLogicController.this.roomID, OmahaGameLogicController.this.roomPath, option, action);
            }
        });
    }

    private void setReqTrustOption(int option) {
        setReqTrustOption(option, 0);
    }

    /**
     * When the room's remaining time is non-zero and shorter than the shortest playing time, the
     * remaining-time variant of the dialog is shown; otherwise the plain shortest-time text is
     * shown.
     */
    public void sitdownShortestDialog(int i) {
        String minutes = Function.wellFormatFloat(this.mIsOpenShortest / 60.0f);
        if (this.menuLayer.getPokerResidueTimeInt() < this.mIsOpenShortest * 60 && this.menuLayer.getPokerResidueTimeInt() != 0) {
            startTrustConfirmDialog(0, i, this.activity.getString(R.string.trust_time_dialog_title1, minutes), this.activity.getString(R.string.trust_time_dialog_text1, this.menuLayer.getPokerResidueTimeString()));
        } else {
            startTrustConfirmDialog(0, i, this.activity.getString(R.string.trust_time_dialog_title), this.activity.getString(R.string.trust_time_dialog_text, minutes));
        }
    }

    private void dismissTableDialog() {
        // A room that has not started only shows the exit tip; otherwise a one-button dialog is
        // shown.
        if (this.gameStatus == GameStatus.BEFORE_READY) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        View setView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_onebtn_in_game, null);
        Dialog dialog = new Dialog(this.activity, R.style.MYdialog);
        Button btn = (Button) setView.findViewById(R.id.confirm);
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                dialog.cancel();
                button.getId();
            }
        };
        setView.findViewById(R.id.confirm).setOnClickListener(onclick);
        dialog.setContentView(setView);
        dialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSituationInfo(CommClasses.RoomStatuesInfo info) {
        Vector<SituationItem> itemList = new Vector<>();
        Vector<WatcherItem> observerList = new Vector<>();
        String[] arrNick = null;
        String[] arrHead = null;
        SituationItem sitem = null;
        WatcherItem item = null;
        Bitmap bh = null;
        if (info.success == 0) {
            if (insuranceMode == 1 && info.hideInsurance != 1) {
                sitem = SituationItem.newInsuranceItem(info.insurancePool);
                itemList.add(sitem);
            }
            if (info.pumpingSum != -1) {
                sitem = SituationItem.newPumpingItem(info.pumpingSum);
                itemList.add(sitem);
            }
            if (info.playerIds.length > 0) {
                arrNick = info.playerNicks.split("@%", -1);
                for (int i = 0; i < info.playerIds.length; i++) {
                    sitem = new SituationItem(info.playerIds[i], arrNick[i], info.playerTakeIns[i], info.playerGains[i],
                            info.playerStatus[i]);
                    if(info.currentHand !=null && i<info.currentHand.length)
                        sitem.setCurrentHand(info.currentHand[i]);
                    else
                        sitem.setCurrentHand(0);
                    itemList.add(sitem);
                }
            }
            if (info.observersIds.length > 0) {
                arrNick = info.observerNicks.split("@%", -1);
                arrHead = info.observersHeads.split("@%", -1);

                for (int i = 0; i < info.observersIds.length; i++) {
                    if (!arrHead[i].equals("-1")) {
                        bh = HeadImgLoader.getHeadFromDiskCache(arrHead[i]);
                        if (bh == null) {
                            item = new WatcherItem(info.observersIds[i], arrNick[i], HeadImgLoader.getDefaultHead(activity, info.playersSex[i]), info.playersSex[i]);
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + info.observersIds[i]);
                            downloadHeadImage(-1,info.observersIds[i], arrHead[i]);
                        } else {
                            item = new WatcherItem(info.observersIds[i], arrNick[i], bh, info.playersSex[i]);
                        }
                    } else {
                        item = new WatcherItem(info.observersIds[i], arrNick[i], HeadImgLoader.getDefaultHead(activity, info.playersSex[i]), info.playersSex[i]);
                    }
                    observerList.add(item);
                }
            }

        }
        menuLayer.updateSituationInfo(itemList, observerList);
        menuLayer.setSituationInfoHandsShow(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceAddTimeData addTimeData) {
        Log.d("onMessage", "addTimeData:" + addTimeData);
        dealAddTime(true, addTimeData.success, addTimeData.addTime, addTimeData.playerId, addTimeData.costChips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddTimeData addTimeData) {
        dealAddTime(false, addTimeData.success, addTimeData.addTime, addTimeData.playerId, addTimeData.costChips);
    }

    /**
     * The matching player's timer is extended, using the insurance timer when isInsurance is set.
     * For the user's own time, the cost is deducted from the cached chips and floored at 0; for
     * example, 50 chips and a cost of 80 leave 0. Any non-zero result clears requestingAddTime so
     * the next check action is not blocked.
     */
    public void dealAddTime(boolean isInsurance, byte result, int addTime, int playerId, int costChips) {
        if (result == 0) {
            PlayerBase player = null;
            for (int i = 0; i < seatCount; i++) {
                player = playerLayer.getPlayerBySeatId(i);
                if (player != null && player.getPlayerID() > 0 && player.getPlayerID() == playerId) {
                    if (isInsurance) {
                        player.addInsuranceTimeOmaha(addTime);
                    } else {
                        player.addTimeOmaha(addTime);
                    }
                    break;
                }
            }
            if (playerId == Data.getUserId()) {
                requestingAddTime = false;
                int coin = Integer.valueOf(Data.getMydata().get("chips").toString()) - costChips;
                Data.getMydata().put("chips", (coin < 0) ? 0 : coin);
                Toast.makeText(activity, activity.getString(R.string.cost_idou, costChips), Toast.LENGTH_SHORT).show();
            }
        } else if (result == 2) {
            Toast.makeText(activity, R.string.not_enough_idou, Toast.LENGTH_SHORT).show();
        }
        if (result != 0) {
            requestingAddTime = false;
        }
        controlLayer.updateAddTimeCost();
        insuranceLayer.updateAddTimeCost();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsurancePay insurancePay) {
        Log.d("onMessage", "insurancePay:" + insurancePay);
        // The three arrays must have equal lengths or the message is ignored. A payout is added
        // only when the seat still holds the player it was meant for.
        if (insurancePay.seatIds.length == insurancePay.paid.length && insurancePay.seatIds.length == insurancePay.playerIds.length) {
            for (int i = 0; i < insurancePay.seatIds.length; i++) {
                PlayerBase player = seatArray[insurancePay.seatIds[i]];
                if (player.getPlayerID() == insurancePay.playerIds[i]) {
                    player.setInsurancePaidOmaha(insurancePay.paid[i]);
                    setSeatChips(player.getSeatID(), player.getChips() + insurancePay.paid[i]);
                }
            }
            tableLayer.showInsuranceBust();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(CommClasses.PauseGameData data) {
        Log.d("OmahaGameLogic", "dealPauseGame");
        if (data.status == 0) {
            controlLayer.gamePause(false, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);
            playerLayer.pauseGame(false);
            insuranceLayer.pauseGame(false);
            pausePlayers(false);

            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
                controlLayer.showActionLayer(true);
            }
            isRoomPaused = false;

            if (mTrustOption == 1 && playerSeatPosition != -1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
            }
        } else if (data.status == 1) {
            controlLayer.gamePause(true, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(true);
            playerLayer.pauseGame(true);
            insuranceLayer.pauseGame(true);
            pausePlayers(true);
            isRoomPaused = true;

            tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), true);
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * handler carries lifetime messages such as head downloads, leave and reconnect.
     * oneRoundHandler carries per-hand animation steps, so clearData and reconnect can drop one
     * hand's pending deals without losing the others.
     */
    private void handlerNativeMsg() {
        handler = new NativeHandler();
        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {
            @Override
            public void handleMessage(Message msg) {
                int position;
                switch (msg.what) {
                    case START_DEAL:
                        //deal hand pokers to every seat which has player.
                        position = msg.arg1;
                        // Seats are dealt one at a time from onMessage(OmahaStartInfoData). Only
                        // the user's own seat gets real card values; every other seated player
                        // gets backs (-2).
                        PlayerBase player = seatArray[position];
                        if (player.seated()) {
                            if (position == playerSeatPosition) // self
                            {
                                seatArray[playerSeatPosition].dealCardsOmaha(firstCards[playerSeatPosition], secondCards[playerSeatPosition], thirdCards[playerSeatPosition], fourthCards[position]);
                            } else // other player
                            {
                                seatArray[position].dealCardsOmaha(-2, -2, -2, -2);
                            }
                            mySoundPool.play(MySoundPool.Sound.Start);
                        }
                        break;
                    case SYSTEM_CARD_END:
                        startCountDownAnimation(operationTime);
                        selectedOperationStatus();
                        break;
                    case UPDATE_USER_CARD_TIP:
                        // hide the card type tip
                        position = msg.arg1;
                        updateCardTypeTipEx(false, position);
                        break;
                    case END_DEAL:
                        // END_DEAL runs after the last hole cards are dealt and starts the first
                        // turn's countdown.
                        startCountDownAnimation(operationTime);
                        refreshMainPlayerCards();
                        selectedOperationStatus();
                        break;

                    case DEAL_SYS_CARD:
                        tableLayer.addOneCard(msg.arg1, true, msg.arg2 != 0);
                        updateShowNextCardBtn();
                        break;
                    case DEAL_SYS_CARD_3:
                        tableLayer.addThreeCard((byte[]) msg.obj, true, msg.arg2 != 0);
                        updateShowNextCardBtn();
                        break;
                }
            }
        };
        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }

    /**
     * Request the server to allow sit down
     */
    public void reqSitDownEx(int position, boolean registGps) {
        // With a shortest-time rule, the trust bar is reset, and a first sit-down goes through the
        // confirmation dialog, which calls reqSitDown itself on "ok". A seat kept in another room
        // is checked with the server first; the KeepSeatInfo reply with action 2 either sits or
        // names the blocking room.
        if (mIsOpenShortest > 0) {
            if (gameStatus != GameStatus.BEFORE_READY && tableLayer.getTrustResidueTime() > 0) {
                tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
            }
            if (mIsFirstSit) {
                sitdownShortestDialog(position);
                return;
            }
        } else if (mIsKeepSeatInAnotherRoom) {
            roomReqAsync.requestOtherRoomKeepSeatStatus();
            return;
        }
        reqSitDown(position, true, registGps);

    }

    /**
     * Enough chips already in the room means sitting down directly. Otherwise the user must take
     * in first: a pending take-in only shows a notice, and outside chips below one big blind plus
     * group bet open the shop prompt with the shortfall. When credit allows, the take-in dialog
     * opens, or with ApplyTarB the seat is reserved first. The seat is remembered in
     * sitAfterAddChipsSeatIndex so a successful AddChipsData reply sits there.
     */
    private void reqSitDown(int position, boolean registGps, boolean ApplyTarB) {
        if (playerChipsInRoom >= bigBlindAnte + groupBet) {
            reqSitDownInner(position, registGps);
        } else {
            if (lastTakeInExpireTime > 0) {
                notifyLayer.showAddChipsNotification(R.string.take_in_pending);
                return;
            }
            if (myChips >= bigBlindAnte + groupBet) {
                if (playerChipsInRoom >= bigBlindAnte + groupBet) {
                    reqSitDownInner(position, registGps);
                } else {
                    if (isCreditValueEnough()) {
                        // The shortfall shown is the minimum carry plus fee minus the user's
                        // chips. For example, a 200 carry, a 20 fee and 150 chips show 70.
                        if (myChips < roomCarrySmall + roomFee) {// not enough idou
                            notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
                            if (playerSeatPosition == -1) {
                                showAllAvailableSitDownButton();
                            }
                            return;
                        }
                        addTakeInChips(ApplyTarB);

                        sitAfterAddChipsSeatIndex = position;
                    } else {
                        if (playerSeatPosition == -1) {
                            showAllAvailableSitDownButton();
                        }
                        return;
                    }
                }
                hideAllSitDownButton();
            } else {// not enough idou
                notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private void ipTipsDialog() {
        if (tipDialog == null && activity != null) {
            tipDialog = new AddDialog();
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        } else if (tipDialog.okDialog != null && !tipDialog.okDialog.isShowing()) {
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        }
    }


    /**
     * The lacking amount is placed between two string resources; confirming leads to the shop.
     */
    public void notEnoughChipMoreDialog(int lack_coin) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notitle_morebet, null);
        dialog_not_chip = new Dialog(activity, R.style.MYdialog);
        TextView dialog_text = (TextView) view.findViewById(R.id.tv_content);
        Button confim_btn = (Button) view.findViewById(R.id.confirm);
        Button cancle_btn = (Button) view.findViewById(R.id.cancel);
        dialog_text.setText(activity.getResources().getString(R.string.tip_no_enough_coin_prex) + Integer.toString(lack_coin)
                + activity.getResources().getString(R.string.tip_no_enough_coin_fix));
        confim_btn.setText(R.string.yes);
        View.OnClickListener on_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_not_chip.cancel();
                if (v.getId() == R.id.confirm) {
                    gotoShop();
                }
            }
        };
        cancle_btn.setOnClickListener(on_click);
        confim_btn.setOnClickListener(on_click);


        dialog_not_chip.setContentView(view);
        dialog_not_chip.show();
    }


    /**
     * The confirmation is shown only while the user is playing a running hand; in every other case
     * the room is left at once.
     */
    public void reqOutRoom() {
        if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition) && gameStatus == GameStatus.PLAYING) {
            outDialog = new AddDialog();
            dialogTye = 1;
            if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition)) {
                outDialog.startLogOutDialogInGame(activity, R.string.playing_out_room, R.string.yes, R.string.cancel);
            } else {
                outDialog.startLogOutDialogInGame(activity, R.string.out_room, R.string.yes, R.string.cancel);
            }

            View.OnClickListener on_click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.exitDialog.cancel();
                    if (v.getId() == outDialog.lBtn.getId()) {
                        exitRoom();
                    }
                }
            };
            outDialog.lBtn.setOnClickListener(on_click);
            outDialog.rBtn.setOnClickListener(on_click);
        } else {
            exitRoom();
        }
    }

    private void reqEnableTakeInControl(boolean enable) {
        roomReqAsync.enableTakeIn(enable);
    }

    private void reqSetMinMaxTakeInRate(int minTakeIn, int maxTakeIn) {
        roomReqAsync.changeTakeInRate(minTakeIn, maxTakeIn);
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
     * The dialog shows next-game take-in limits, the room's take-in control state, the non-stop
     * flag and the user's "idou" balance. Each callback maps to one room request, and the replies
     * arrive as separate events.
     */
    private void handleOwnerOption() {
        ownerDialog = new OwnerDialog();
        ownerDialog.startOwnerDialog(activity, nextGameMinTakeInRate, nextGameMaxTakeInRate, bAdvSettingEnabled,
                isRoomTakeInControlEnabled,
                false, true, true, 0, !mRoomIsNonStop, ((Integer) Data.getMydata().get("idou")).intValue(), smallBlindAnte,mStraddleFlag,mMuckFlag);

        ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {
            @Override
            public void OnBuyinMinMaxSet(int minTakeInRate, int maxTakeInRate) {
                reqSetMinMaxTakeInRate(minTakeInRate, maxTakeInRate);
            }

            @Override
            public void OnBuyinControlSet(boolean enable) {
                reqEnableTakeInControl(enable);
            }

            @Override
            public void OnGamePause(boolean pause) {
                roomReqAsync.pauseGame(true);
            }

            @Override
            public void OnDismissMessage() {
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);

                View.OnClickListener on_click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            reqDismissMessage();
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(on_click);
                dialog.rBtn.setOnClickListener(on_click);
            }

            @Override
            public void onDelayTime(int timeType) {

                roomReqAsync.requestDelayRoomTime(timeType);
            }

            @Override
            public void onStraddleSwitch(int state) {
                roomReqAsync.straddleSwitch(state);
            }

            @Override
            public void onMuckSwitch(int state) {
                roomReqAsync.muckSwitch(state);
            }

            @Override
            public void OnClose() {

            }
        });
    }

    /**
     * Mirrors another player's or the user's action reported by the server, after the chips were
     * already committed server-side. The acted chips are added to the seat's antes before the
     * switch, for every action. Codes 2, 3 and 4 also move chips from the stack into the pot. Code
     * 7 only disables ante-up.
     */
    private void onUserAction(int action, int position, int action_chip, int index) {

        seatPlayerInfos.get(position).antes += action_chip;

        switch (action) {
            case 5: // check
                seatArray[position].callOmaha();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;
            case 2: // call
                seatArray[position].followOmaha(action_chip);
                onUserPutChips(position, action_chip);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 6: // fold
                seatArray[position].foldOmaha();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;
            case 3: // raise
                seatArray[position].raiseAntOmaha(action_chip);
                onUserPutChips(position, action_chip);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 4: // all in
                seatArray[position].allInOmaha();
                onUserPutChips(position, action_chip);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;
            default:
                break;
        }

        if (action == 7) {
            seatArray[position].setAbleToAnteUp(false);
        }
    }

    @Override
    public void reconnect() {
        Log.i("OmahaGameLogic", "reconnect");

        // The dialog is shown at most once per reconnect attempt, and errors from showing it on a
        // closing activity are swallowed.
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectDialog != null && !activity.isFinishing() && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.startDialog();
                } catch (Exception e) {
                }
            }
        }

        // Pending messages from the lost session are dropped so that no deal animation or timer
        // from it runs over the fresh snapshot.
        handler.removeCallbacksAndMessages(null);
        oneRoundHandler.removeCallbacksAndMessages(null);

        // The queued runnable closes the old server connection before entering the room again. The
        // reconnecting flag is cleared when the enter reply is handled.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.omahaEnterRoom();
            }
        });
    }

    /**
     * Called when a new operation starts; shows the action layer
     * or runs the auto action when it is the user's turn.
     */
    public void selectedOperationStatus() {
        Log.i("OmahaGameLogic", nextOperationSeatId + "'s turn");
        // On the user's own turn: nothing happens if the server says the user cannot play this
        // hand. Unknown hole cards trigger a reconnect to fetch them. A trusted seat only stops
        // its countdown. Otherwise a pre-selected auto action is tried before the action layer is
        // shown.
        if (playerSeatPosition != -1 && playerSeatPosition == nextOperationSeatId) {
            if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 0) {
                return;
            }
            refreshMainPlayerCards();
            playerLayer.DissmissDialogOmaha();
            int[] poker = seatArray[playerSeatPosition].getPoker();
            if (poker[0] == -1 || poker[1] == -1) {
                if (!reconnecting) {
                    Log.i("OmahaGameLogic", "user's hand poker -1, reconnect!");
                    reconnect();
                    return;
                }
            } else {
                seatArray[playerSeatPosition].updatePokerOmaha();
            }

            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            if (controlLayer.canAutoAction()) {
                if(!checkAutoAction()){
                    showActionlayer();
                }
            } else {
                showActionlayer();
            }
        } else {
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            // When it is someone else's turn, the action layer is hidden, and a seated user's
            // pre-selected auto action is checked against the new state.
            controlLayer.showActionLayer(false);
            if (playerSeatPosition != -1) {
                checkAutoAction();
            }
        }
    }

    private void showActionlayer() {
        Log.i("OmahaGameLogic", "show action layer");
        seatArray[playerSeatPosition].getAnt();

        int chips = seatPlayerInfos.get(playerSeatPosition).chips;
        mySoundPool.play(MySoundPool.Sound.YourTurn);

        // The stack and call amount are handed to the callback, which ControlLayer reads back
        // through getPlayerChipsInHand and getMinChips. A paused room keeps the layer hidden until
        // dealPauseGame resumes it.
        controlActionCallback.setPlayerChipsInHand(chips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        if (!isRoomPaused) {
            controlLayer.showActionLayer(true);
        }
    }

    private void setWaitOrPostType(final int type) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqWaitOrPost(roomID, roomPath, type);
            }
        });
    }

    private void refreshMainPlayerCards() {
        // Redraws the user's hole cards only during a hand, when the first two are known and the
        // server marks the seat as playing (1).
        if(playerSeatPosition == -1 || gameStatus != GameStatus.PLAYING) {
            return;
        }
        int [] cards = seatArray[playerSeatPosition].getPoker();
        if((cards != null) && (cards.length >= 2)
                && (cards[0] != -1) && (cards[1] != -1)) {
            if(mCanPlayArray[playerSeatPosition] == 1) {
                seatArray[playerSeatPosition].updatePokerOmaha();
            }
        }
    }

    private boolean checkAutoAction() {
        // Auto actions are considered only for status codes 1 to 5 inclusive; any other status
        // returns false so the caller shows the action layer.
        if (seatArray[playerSeatPosition].getStatus().getCode() >= 1
                && seatArray[playerSeatPosition].getStatus().getCode() <= 5) {
            int myAnt = seatArray[playerSeatPosition].getAnt();
            int myCurChips = seatPlayerInfos.get(playerSeatPosition).chips;
            return controlLayer.checkAutoAction(
                    nextOperationSeatId, mCallChips, myCurChips, myAnt,
                    playerSeatPosition);
        } else {
            return false;
        }
    }

    /**
     * A forced bet larger than the stack puts the seat all-in for what it holds. Example: a stack
     * of 15 against a 20 bet adds 15 to the pot and leaves 0; a stack of 100 adds 20 to the
     * round's ante and leaves 80.
     */
    private void forcePlayerAnte(int seatIndex, int chipsCount) {
        if (seatPlayerInfos == null)
            return;
        int seatLeftChips = seatPlayerInfos.get(seatIndex).chips;
        int antedChipsLeft = seatLeftChips - chipsCount;
        if (antedChipsLeft <= 0) {
            seatArray[seatIndex].allInOmaha();
            tableLayer.incTablePOT(seatLeftChips);
            antedChipsLeft = 0;
        } else {
            seatArray[seatIndex].incCurRoundAntOmaha(chipsCount);
            tableLayer.incTablePOT(chipsCount);
        }
        setSeatChips(seatIndex, antedChipsLeft);
    }

    /**
     * Unlike forcePlayerAnte, the chips are not floored at zero here.
     */
    private void onUserPutChips(int seatIndex, int chipsCount) {
        int seatLeftChips = seatPlayerInfos.get(seatIndex).chips;
        setSeatChips(seatIndex, seatLeftChips - chipsCount);

        tableLayer.incTablePOT(chipsCount);
    }

    /**
     * Counts the seats holding antes this round, then starts one collect animation per seat with a
     * shared listener. When every animation has ended, the round end runs and the new pools are
     * shown. With no antes, that happens at once.
     */
    private void dealCollectChips(final int[] chipsPools) {

        int totalCollectSeat = 0;
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                ++totalCollectSeat;
            }
        }
        if (totalCollectSeat == 0) {
            onOneRoundEnd();
            tableLayer.updateChipsPools(chipsPools, true);
            return;
        }

        final int finalTotalCollectSeat = totalCollectSeat;
        Animator.AnimatorListener chipsToPoolAnimatorListener = new Animator.AnimatorListener() {

            private int collectedSeat = 0;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ++collectedSeat;
                checkAllEnd();
            }

            // A cancelled animation also fires onAnimationEnd, which counts it as collected, so
            // nothing is counted here.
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
            if (seatArray[i].seated()
                    && seatArray[i].getCurRoundAnt() > 0) {
                seatArray[i].collectAntesOmaha(
                        chipsToPoolAnimatorListener);
            }
        }
    }

    private void onOneRoundEnd() {
        Log.i("OmahaGameLogic", "onOneRoundEnd");
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEndOmaha();
        }
    }

    /**
     * The tip shows the server-supplied best hand type once the user is seated in a hand with at
     * least three board cards. Otherwise enableDefault decides whether the tip is cleared.
     */
    private void updateCardTypeTipEx(boolean enableDefault, int highestCardType) {

        boolean tipShown = false;

        if (playerSeatPosition != -1 && gameStatus == GameStatus.PLAYING
                && tableLayer.getCardCount() > 2) {
            int[] cards = new int [4 + tableLayer.getCardCount()];
            tableLayer.copyCardsTo(cards);

            updateCardTypeTip(true, highestCardType);
            tipShown = true;
        }

        if (!tipShown && enableDefault) {
            updateCardTypeTip(false, 0);
        }
    }

    /**
     * Card types start at 1, so type 1 reads Data.win_tips[0]. Zero or a disabled tip hides the
     * hint.
     */
    private void updateCardTypeTip(boolean cardTypeEnabled, int cardType) {

        if (cardTypeEnabled && cardType > 0) {
            String cardTypeInfo = activity.getResources().getString(
                    Data.win_tips[cardType - 1]);
            controlLayer.showPlayerPokerTypeHint(cardTypeInfo);
            Log.d("OmahaGameLogic", "Cards Type: " + cardTypeInfo);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int seatIndex) {
        return seatArray[seatIndex].getStatus().isPlaying();
    }

    /**
     * The win message's hole cards replace the per-hand ones, so every seat is drawn from the
     * final data. When the muck setting is on, seats flagged 1 in muckStatus are mucked. The
     * user's own seat disables the show-down toggles and shows any known cards. Others show their
     * full hand if still in play, or reveal it through showDownOmaha when any card value is
     * positive.
     */
    public void dealWin() {
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        thirdCards = winData.thirdCards;
        fourthCards = winData.fourthCards;

        winCount = winData.winnerSeatIds.length;
        Log.d("OmahaGameLogic", "winCount=" + winCount);

        controlLayer.onAutoActionCheckEnd();

        insuranceLayer.hideView();

        for (int i = 0; i < seatCount; i++) {
            if (mMuckFlag) {
                if (winData.muckStatus != null
                        && winData.muckStatus.length > i
                        && winData.muckStatus[i] == 1) {
                    seatArray[i].muckOmaha();
                }
            }
            seatArray[i].onOneRoundEndOmaha();
            if (i == playerSeatPosition) {
                seatArray[i].enableShowDownOmaha(false, winData.winTypes[0]);
                if ((firstCards[i] > 0 || secondCards[i] > 0 ||
                        thirdCards[i] > 0 || fourthCards[i] > 0)) {
                    seatArray[i].showPokerOmaha(firstCards[i], secondCards[i], thirdCards[i], fourthCards[i]);
                }
                Log.d("OmahaGameLogic", "dealWin = enableShowDown");
            } else {
                if (isUserPlaying(i)
                        && firstCards[i] != -1 && secondCards[i] != -1 && thirdCards[i] != -1 && fourthCards[i] != -1) {
                    seatArray[i].showPokerOmaha(firstCards[i], secondCards[i], thirdCards[i], fourthCards[i]);
                    Log.d("OmahaGameLogic", "dealWin = showPokerOmaha");
                } else if (firstCards[i] > 0 || secondCards[i] > 0 ||
                        thirdCards[i] > 0 || fourthCards[i] > 0) {
                    seatArray[i].showDownOmaha(firstCards[i], secondCards[i], thirdCards[i], fourthCards[i]);
                    Log.d("OmahaGameLogic", "dealWin = showDownOmaha");
                }
            }
        }

        playerLayer.clearAllInAnimations();

        processPokerResult();
    }

    public void startWinChipsMove(int seatIndex, int chipsWin) {
        // Money paid to a winner leaves the displayed pot.
        tableLayer.incTablePOT(-chipsWin);
    }

    /**
     * Does nothing once the activity is finishing. Pending per-hand messages are dropped and the
     * status goes to COUNT_DOWN before the seats are reset from the last win data.
     */
    private void clearData() {

        if (activity.isFinishing())
            return;

        Log.i("OmahaGameLogic", "clearData");

        oneRoundHandler.removeCallbacksAndMessages(null);

        gameStatus = GameStatus.COUNT_DOWN;

        // setChipsTotalInDesk(0) only records the zero, so the table pot is cleared explicitly in
        // the next lines.
        setChipsTotalInDesk(0);
        // 清除公共牌
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        tableLayer.updateChipsPools(null, false);
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(true);

        tableLayer.hideViewNextCardNotification();

        for (int i = 0; i < seatCount; i++) {
            resetSeat(i);
        }

        if (playerSeatPosition < 0 || playerSeatPosition >=seatCount) {
            showAllAvailableSitDownButton();
        }

        updateCardTypeTipEx(true, 0);

        controlLayer.hideNextCardButton();
    }

    private boolean chipsReachMaxTakeIn() {
        // A rate of 0 or Integer.MAX_VALUE means no upper limit.
        if (maxTakeInRate == 0 || maxTakeInRate == Integer.MAX_VALUE) {
            return false;
        } else {
            // The user would exceed the limit by taking in the minimum rate on top of what they
            // already hold. Example: base 200, min rate 1, max rate 5, 1000 in room gives 1200
            // against (5+1)×200 = 1200, which is allowed; with 1100 in room, 1300 exceeds it.
            int curChips = playerChipsInRoom + takeInBase * minTakeInRate;
            int maxChips = (maxTakeInRate + 1) * takeInBase;
            return curChips > maxChips;
        }
    }

    private boolean hasEnoughChipsToTakeIn() {
        // The minimum take-in is the base times the minimum rate, plus the fee Data.getFee charges
        // on that amount.
        return myChips >= (takeInBase * minTakeInRate + Data.getFee(takeInBase * minTakeInRate));
    }

    /**
     * A take-in still awaiting the owner blocks a new one. Next come chip and room-limit checks.
     * Then the selectable rate range is built, the club list is loaded when the room belongs to a
     * tribe, and a fresh dialog is created. With needApply the seat is reserved through
     * sitDownBefore, and the dialog opens when the RoomUserBringIn reply arrives; otherwise it is
     * shown at once.
     */
    private void addTakeInChips(final boolean needApply) {

        if (System.currentTimeMillis() < lastTakeInExpireTime) {
            if (playerSeatPosition != -1
                    && seatArray[playerSeatPosition].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_SHORT).show();
            } else {
                notifyLayer.showAddChipsNotification(R.string.take_in_pending);
            }
            return;
        }

        isCreditValueEnough();

        if (!hasEnoughChipsToTakeIn()) {
            notifyChipsNotEnough();
            return;
        }

        if (chipsReachMaxTakeIn()) {
            Log.e("OmahaGameLogic", "Error take in chips!");
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
            return;
        }

        int[] mTagValuesRate = bAdvSettingEnabled ? Data.TAKE_IN_ADV_RATE
                : Data.TAKE_IN_RATE;

        // The selectable rates start at minTakeInRate; the upper end is also
        // limited by the room's max take-in and by the player's chips after the fee.
        int rateBegin = 0;
        // The scan starts at the first table entry that reaches minTakeInRate, so the table must
        // hold such an entry.
        while (mTagValuesRate[rateBegin] < minTakeInRate) {
            rateBegin++;
        }
        int rateEnd = 0;
        // Each entry must stay within the maximum rate, keep the user's room chips within
        // (max+1)×base, and be affordable with its fee. For example, with entries 1, 2 and 4, min
        // 1, max 3, base 100, 0 chips in room and ample outside chips, rateEnd stops at the 4,
        // giving options 1 and 2.
        while (rateEnd < mTagValuesRate.length) {
            if (mTagValuesRate[rateEnd] > maxTakeInRate) {
                break;
            }
            if ((mTagValuesRate[rateEnd] * takeInBase + playerChipsInRoom) > ((maxTakeInRate + 1) * takeInBase)) {
                break;
            }
            if (mTagValuesRate[rateEnd] * takeInBase
                    + Data.getFee(mTagValuesRate[rateEnd] * takeInBase) > myChips) {
                break;
            }
            rateEnd++;
        }

        if (rateEnd <= rateBegin) {
            Log.e("OmahaGameLogic", "Error take in chips!");
            return;
        }

        int[] rateOptions = Arrays.copyOfRange(mTagValuesRate,
                rateBegin, rateEnd);

        // For tribe rooms the club list is loaded once with a waiting dialog, and the method
        // re-enters itself on success. loadTribeFlag makes a second empty result show a toast
        // instead of loading again.
        if (tribeId > 0) {
            if (clubInfoBeanList == null || clubInfoBeanList.size() == 0) {
                if (loadTribeFlag) {
                    ToastUtil.showShortToast(activity,
                            activity.getResources().getString(R.string.toast_no_club_data));
                    return;
                }
                loadTribeFlag = true;
                sDialog.startDialog();
                getClubListByUser(tribeId, new ClubCallback() {
                    @Override
                    public void success() {
                        sDialog.stopDialog();
                        addTakeInChips(needApply);
                    }

                    @Override
                    public void fail() {
                        sDialog.stopDialog();
                        ToastUtil.showShortToast(activity,
                                activity.getResources().getString(R.string.network_canot_work));
                    }
                });
                return;
            }
        }

        String blind = Function.getBlind(smallBlindAnte, bigBlindAnte);
        if (addChipsDialog != null) {
            if (addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
            }
            addChipsDialog = null;
        }
        tempClubInfo = null;
        addChipsDialog = new AddChipsDialog(activity,
                clubInfoBeanList, blind, myChips, takeInBase, rateOptions,
                null, clubInfo, callback);
        if (needApply) {
            roomReqAsync.sitDownBefore(currentSeatIndex == -1 ? mSitdownSeat : currentSeatIndex, mLongitude, mLatitude);
        } else {
            addChipsDialog.show();
        }

        // Stored for the dialog's close callback, which releases a reserved seat only when one was
        // requested here.
        this.needApply = needApply;
    }

    /**
     *
     * @param nTaskID 300坐下，301加筹码
     *
     */
    private void requestLocation(int nTaskID) {
        // mLocation is cleared so that locationChanged accepts the next fix; later fixes after the
        // first are ignored until the next request.
        mTaskId = nTaskID;
        if(sitDownDialog.isShowing()) {
            sitDownDialog.stopDialog();
        }
        sitDownDialog.startDialog();
        mLocationClient.startLocation();
        mLocation = null;
    }

    /**
     * The fix is converted with PositionUtil.gcj_To_Gps84 and stored as strings. Both values equal
     * to "0.0" count as having no location, and the empty-seat buttons return. Only the first
     * usable fix per request is used, and mTaskId then chooses between sending the seat request
     * and sending the take-in with coordinates.
     */
    private void locationChanged(Location location) {
        sitDownDialog.stopDialog();
        if (location == null) {
            Toast.makeText(activity.getApplicationContext(),  R.string.gps_not_open,Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
            return;
        }
        if(location != null && locManager != null) {
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
            mLatitude = String.valueOf(gps.getWgLat());
            mLongitude = String.valueOf(gps.getWgLon());

            if (mLongitude.equals("0.0") && mLatitude.equals("0.0") ){
                ToastUtil.showLongToast(activity,activity.getResources().getString(R.string.gps_not_open));
                showAllAvailableSitDownButton();
                return;
            }
            if (this.mLocation != null) {
                return;
            }
            this.mLocation = location;
            Log.d("OmahaGameLogic", "Network Location Changed : (" + location.getLongitude() + ","
                    + location.getLatitude() + ")");

            if(mTaskId == REQ_LOCATION_PERMISSION_SIT_DOWN) {  // 坐下
                int seatId = currentSeatIndex;

                roomReqAsync.sitDown(seatId,mLongitude, mLatitude);

            } else if(mTaskId == REQ_LOCATION_PERMISSION_ADD_CHIPS) { // 加筹码
                //有俱乐部Id传入俱乐部Id
                int clubId = 0;
                int create = 0;

                // The club picked in the dialog wins over the room's stored club; with neither, 0
                // is sent for both values.
                if (tempClubInfo != null) {
                    clubId = tempClubInfo.getId();
                    create = tempClubInfo.getCreate();
                } else if (clubInfo != null) {
                    clubId = clubInfo.getId();
                    create = clubInfo.getCreate();
                }

                if(mLongitude.equals("0.0") && mLatitude.equals("0.0") ){
                    ToastUtil.showLongToast(activity,activity.getResources().getString(R.string.gps_not_open));
                    showAllAvailableSitDownButton();
                    return;
                }

                roomReqAsync.addChips(playerSeatPosition == -1 ? mSitdownSeat
                                : playerSeatPosition,  currentAddChips, false, mLongitude,
                        mLatitude, clubId, create);
            }

        } else {
            Toast.makeText(activity.getApplicationContext(),  R.string.gps_not_open,Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
        }

    }

    /**
     * Going to the shop keeps the pending seat. Cancelling forgets it, so no later take-in reply
     * sits there. The dialog cannot be dismissed by back, and any dismissal restores the sit-down
     * buttons for a user who is not seated.
     */
    private void notifyChipsNotEnough() {
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity, R.string.take_in_not_enough_title, R.string.take_in_not_enough_info,
                R.string.go_to_shop, R.string.cancel);

        View.OnClickListener listener = new View.OnClickListener() {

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
        dialog.normalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
        dialog.lBtn.setOnClickListener(listener);
        dialog.rBtn.setOnClickListener(listener);
        dialog.normalDialog.setCancelable(false);
    }

    /**
     * Ignores invalid seats. For the user's own seat, playerChipsInRoom is kept equal to the
     * displayed stack, which the sit-down and take-in checks read.
     */
    private void setSeatChips(int seatIndex, int chips) {
        if (seatIndex < 0 || seatIndex >=seatCount || seatPlayerInfos == null) {
            return;
        }

        seatPlayerInfos.get(seatIndex).chips = chips;
        if (seatIndex == playerSeatPosition) {
            playerChipsInRoom = chips;
        }
        seatArray[seatIndex].setChipsOmaha(chips);
    }

    /**
     * Stacks come from the last win data only when the same player is still in the seat. The
     * user's own seat uses chipsInNextGame and others use playerLastChips. Without win data
     * nothing is reset.
     */
    private void resetSeat(int seatIndex) {

        if (winData.playerIds == null) {
            return;
        }

        if(seatIndex >= seatArray.length || seatPlayerInfos == null || seatIndex >= winData.playerIds.length) {
            Log.e("OmahaGameLogic", "Error reset seat id:" + seatIndex);
            return;
        }

        if (seatArray[seatIndex].seated() && winData.playerIds[seatIndex] == seatPlayerInfos.get(seatIndex).id) {
            if(seatIndex == playerSeatPosition) {
                setSeatChips(seatIndex, winData.chipsInNextGame);
            } else {
                setSeatChips(seatIndex, winData.playerLastChips[seatIndex]);
            }
        }

        seatArray[seatIndex].setBankerOmaha(false);
        if (seatArray[seatIndex].seated()) {
            seatArray[seatIndex].onGameEndOmaha(playerSeatPosition == -1);
        } else {
            seatArray[seatIndex].showPokerOmaha(-1, -1, -1, -1);
        }

        playerLayer.clearWinAnimation(seatIndex);
    }

    /**
     * Zero is only recorded, not drawn; callers that need an empty pot set the table pot
     * themselves.
     */
    private void setChipsTotalInDesk(int chips) {

        Log.d("OmahaGameLogic", "setChipsTotalInDesk:" + chips);

        allAnteChips = chips;
        if (chips == 0)
            return;

        tableLayer.setTablePOT(allAnteChips);
    }

    /**
     * Timers stop and the waiting dialog shows before the leave request is sent. A daemon timer
     * posts LEAVE after 10 s, so the screen closes even without a reply; a SeatActionData leave
     * reply cancels it.
     */
    public void exitRoom() {
        if(menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if(tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
        }

        if(sDialogOut != null) {
            sDialogOut.startDialog();
        }

        roomReqAsync.leaveRoom(playerSeatPosition);
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        leaveTimer = new Timer(true);
        leaveTimer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(LEAVE);
            }
        }, 10000);
    }

    /**
     * Sends no leave request and closes the table immediately through NativeHandler's LEAVE
     * message.
     */
    public void trustExitRoom() {
        if(menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if(tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
        }

        if(sDialogOut != null) {
            sDialogOut.startDialog();
        }
        handler.sendEmptyMessage(LEAVE);
    }

    /**
     * Negative entries in winCards are unknown cards, so the table highlights cards only when at
     * least one entry is known.
     */
    public void displayWinnerCards(int type, int num, int cardsWinNum) {

        // 亮出胜利的牌
        int mSameCardsNum = 0;
        for (byte card : winData.winCards) {
            if (card >= 0)
                ++mSameCardsNum;
        }

        if (mSameCardsNum > 0) {
            tableLayer.hilightCards(winData.winCards);
        }
    }

    public void standUp() {
        roomReqAsync.standUp(playerSeatPosition);
        pokerShownStatus = null;
    }

    protected void onDestroy() {
        Log.d("OmahaGameLogic", "onDestroy");
        leaveGroupChat();

        if (mySoundPool != null){
            mySoundPool.release();
        }

        if (sDialogOut != null && sDialogOut.isShowing())
            sDialogOut.stopDialog();
        sDialogOut = null;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        if (leaveTimer != null) {
            leaveTimer.cancel();
            leaveTimer = null;
        }

        EventBus.getDefault().unregister(this);

        locManager = null;

    }

    public void enableStandUp(boolean enable) {
        menuLayer.setEnableStandUp(enable);
    }

    /**
     * Keep-seat is offered to a seated, untrusted user who is not already keeping a seat. In
     * shortest-time rooms, the trust residue time must also be used up and the room must have
     * started.
     */
    public void updateKeepSeatMenuStatus() {
        boolean allowKeepSeat = playerSeatPosition != -1
                && mTrustOption == 0
                && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT
                && (mIsOpenShortest <= 0 || tableLayer.getTrustResidueTime() == 0)
                && (mIsOpenShortest <= 0 || tableLayer.isRoomStarted());
        menuLayer.enableKeepSeat(allowKeepSeat);
    }

    public void backToPrevActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * The table is closed before the store opens, and the room parameters are written to
     * Data.gameMap with connection "0".
     */
    public void openStore() {
        backToPrevActivity();

        Data.whoStart = 0;
        Data.whoStart = 1;
        Data.gameMap = new HashMap<>();
        Data.gameMap.put("roomID", "" + roomID);
        Data.gameMap.put("path", "" + roomPath);
        Data.gameMap.put("carryBig", "" + roomCarryBig);
        Data.gameMap.put("carrySmall", "" + roomCarrySmall);
        Data.gameMap.put("charge", "" + roomFee);
        Data.gameMap.put("enterSmall", "" + enterSmall);
        Data.gameMap.put("sittype", "" + sitType);
        Data.gameMap.put("connection", "0");
        Intent intentShop = new Intent(activity, StoreActivity.class);
        intentShop.putExtra("index", 1);
        activity.startActivity(intentShop);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Toggles between silence and level 7, switching the voice view and voice player to match. For
     * example, with a 15-step stream maximum, level 7 plays effects at 7/15 ≈ 0.47.
     */
    private void dealSoundSwitch() {
        int sitdownFlag = Data.sitdownflag;
        int checkVersionFlag = Data.checkVersionflag;

        if(soundVolume == 0) {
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

	private CommClasses.OmahaGameWinData winData = null;

	/**
	 * Sends the chosen straddle option off the UI thread; the reply arrives as a StraddleRequest
	 * event.
	 */
	private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {
		@Override
		public void straddleConfirm(int option) {
			ThreadUtil.async(new Runnable() {
				@Override
				public void run() {
					PokerReq.reqStraddleOption(roomID, roomPath, option);
				}
			});
		}
	};
	
	private void stopCountDownAnimation() {
		for (PlayerBase p : seatArray) {
			p.stopCountDown();
		}
		controlLayer.getCountDownView().stopCountDown();
	}
	
	private void startCountDownAnimation(int countDownLeftTime) {
		startCountDownAnimation(countDownLeftTime, 0);
	}
	
	/**
	 * Times are given in milliseconds and passed to the seat in seconds. On the user's turn, the
	 * countdown is drawn over the fold button when a call is owed or the timed-out checks are used
	 * up, and over the call button otherwise. In a paused room the countdown starts already
	 * paused.
	 */
	private void startCountDownAnimation(int countDownTime, int timeoutTime) {
		if (nextOperationSeatId < 0 || nextOperationSeatId >= seatArray.length)
			return;
		if (nextOperationSeatId == playerSeatPosition) {
			if (mCallChips > 0 || allowTimeOutCheckCountUsed >= maxAllowTimeOutCheckCount) {
				// 需要跟注，显示倒计时到弃牌按钮上
				playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
			} else {
				// 可以放弃下注，显示倒计时到让牌按钮上
				playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
			}
		}
		seatArray[nextOperationSeatId].countDownOmaha(countDownTime / 1000, timeoutTime / 1000);
		if (isRoomPaused) {
			playerLayer.pauseGame(true);
			seatArray[nextOperationSeatId].pauseGameOmaha(true);
		}
	}
	
	/**
	 * Only seats showing the sit-down prompt are reset; seated players are untouched.
	 */
	private void hideAllSitDownButton() {
		for (PlayerBase p : seatArray) {
			if (p.getStatus() == PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
				p.setStatusOmaha(PLAYER_STATUS.PLAYER_STATUS_FREE);
				p.freeOmaha();
			}
		}
	}
	
	/**
	 * Empty seats show the sit-down prompt. Callers use it when the user is not seated, or after a
	 * failed sit or take-in.
	 */
	private void showAllAvailableSitDownButton() {
		for (PlayerBase p : seatArray) {
			if (!p.seated()) {
				p.setStatusOmaha(PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
				p.waitForPlayerOmaha();
			}
		}
	}
	
	/** 创建组聊天 */
	private void createGroupChat(){
		// The IM group id is the room id, so every client at this table joins the same chat.
		seatAnimationListener = new SeatAnimationListener();
		if (playerLayer != null) {
			playerLayer.setSeatAnimationListener(seatAnimationListener);
		}
		String groupID = String.valueOf(roomID);
		mChat = IMManager.getInstance().newTempGroupChat(groupID, new MessageListener());
		menuLayer.setChat(mChat);
	}
	
	/** 离开组聊天 */
	private void leaveGroupChat(){
		// Recording is cancelled and playback stopped before the chat is closed and its history
		// and inbox entry deleted.
		if(playerLayer != null){
			playerLayer.setSeatAnimationListener(null);
		}
		if(seatAnimationListener != null){
			seatAnimationListener = null;
		}
		stopRecordVoiceInternal(true);
		stopPlayVoiceMessage();
		if (mChat != null) {
			mChat.close();
			mChat.deleteHistory();
			mChat.deleteInboxEntry();
		}
	}
	
	private PlayerBase getPlayerData(String targetID){
		// The IM sender id is the player id, looked up among seated players; observers return
		// null.
		if(playerLayer == null || targetID == null || targetID.isEmpty())
		{
			Log.e("OmahaGameLogic", "getPlayerData");
			return null;
		}
		return playerLayer.getPlayerByPlayerId(Integer.valueOf(targetID));
	}

    /**
     * 开始说话
     */
	private boolean startRecordVoiceInternal() {
        // A recording already running is cancelled first. Without the audio permission, the
        // permission is requested and false is returned, so the user must press again after
        // granting.
        stopRecordVoiceInternal(true);
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            currentVoicePath = mChat.startVoiceRecord();
            return true;
		} else {
		    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
            return false;
		}
	}

    /** 停止说话 */
	private void stopRecordVoiceInternal(boolean isCancel) {
        // A cancelled recording is never sent. A non-cancelled recording of zero length shows the
        // "too short" tip. The stored path is always cleared so that the next stop does nothing.
        if (currentVoicePath != null && !currentVoicePath.isEmpty()) {
        	if (isCancel) {
        		Log.d("OmahaGameLogic", "stopRecordVoiceInternal cancel");
        	}
	        long duration = mChat.stopVoiceRecord();
	        if (duration == 0L && !isCancel && currentVoicePath != null && !currentVoicePath.isEmpty()) {
				Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short,Toast.LENGTH_SHORT).show();
	        }
	        if (duration > 0 && !isCancel) {
	            mChat.sendVoiceMessage(duration, currentVoicePath, new File(currentVoicePath).getName(), null);
	        }
            currentVoicePath = null;
        }
    }
	
	private int getMicStatusInternal() {
		return mChat == null ? 0 : mChat.getMicStatus();
	}
	
	
	/**
	 * Resumes playback of the message paused for recording and turns effects down to 0.75 while a
	 * voice plays.
	 */
	private void restartVoiceMessage(){
		VoicePoolManager.getInstance().stopRecord();
		if(currentVoiceMessage != null)
		{
			showVoiceDialog(currentVoiceMessage);
		}
		mySoundPool.setVolumeMultiplier(0.75f);
	}
	
	/**
	 * Holds voice playback while recording and hides its dialog. startRecordVoice then mutes
	 * effects after this sets 1.0.
	 */
	private void pauseVoiceMessage(){
		VoicePoolManager.getInstance().startRecord();
		if(currentVoiceMessage != null)
		{
			hideVoiceDialog(currentVoiceMessage);
		}
		mySoundPool.setVolumeMultiplier(1.0f);
	}
	
	private void stopPlayVoiceMessage(){
		VoicePoolManager.getInstance().clearPlay();
		if(currentVoiceMessage != null)
		{
			hideVoiceDialog(currentVoiceMessage);
		}
		currentVoiceMessage = null;
		if (mySoundPool != null) {
			mySoundPool.setVolumeMultiplier(1.0f);
		}
	}
	
	/**
	 * A sender without a seat gets the visitor dialog, labelled with the name (or the id if the
	 * name is empty), the duration and a trailing apostrophe, such as "name 5'". Seated senders
	 * animate their own seat instead.
	 */
	public void showVoiceDialog(io.rong.imlib.model.Message msg){
		if (msg == null) {
			return;
		}
		String userId = msg.getSenderUserId();
		PlayerBase player = getPlayerData(userId);
		if (player == null) {
			if(controlLayer != null){
				String userName = msg.getContent().getUserInfo().getName();
				if (TextUtils.isEmpty(userName)) {
					userName = userId;
				}
				userName += " " + ((VoiceMessage) msg.getContent()).getDuration() + '\'';
				controlLayer.showVisitorVoiceDialog(userName);
			}
		} else {
			  player.startPlayVoiceMessageOmaha();
		}
		
	}
	
	public void hideVoiceDialog(io.rong.imlib.model.Message msg){
		if(controlLayer != null){
			controlLayer.hideVisitorVoiceDialog();
		}
		if (msg == null) {
			return;
		}
		PlayerBase player = getPlayerData(msg.getSenderUserId());
		if(player != null)
		{
			player.stopPlayVoiceMessageOmaha();
		}
	}
	
	public void hideVoiceDialog(int playerId){
		if(currentVoiceMessage == null){
			return;
		}
		if(Integer.parseInt(IMManager.getInstance().getUserId()) != playerId){
		}
	}
	
	/**
	 * Each winner with winnerFlag 0 gets a ProcessWinRunnable, and TakeBackChipsRunnable handles
	 * entries flagged 1; both are posted at once. With the default 3000 ms delay, the take-in
	 * prompt runs at 2000 ms. While board cards are missing, a seated user who is not keeping a
	 * seat or bringing in is offered the next-card button.
	 */
	public void processPokerResult() {
		int winCount = 0;
		for (int i = 0; i < this.winCount; i++) {
			if (winData.winnerFlag[i] != 0)
				continue;
			oneRoundHandler.postDelayed(new ProcessWinRunnable(i, winData), 0);
			winCount++;
		}
		oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);
		
		int delay = 3000;
		// 一家赢的情况，跑赢了所有人
		if (winCount == 1 && tableLayer.getCardCount() == 5 && winData.winTypes[0] <= 0 && winData.winTypes[0] > 0) {
			int[] usedCards = new int[7];
			tableLayer.copyCardsTo(usedCards);
			usedCards[5] = winData.firstCards[winData.winnerSeatIds[0]];
			usedCards[6] = winData.secondCards[winData.winnerSeatIds[0]];
			final int[] tmp = new int[5];
			for (int i = 0; i < 5; i++) {
				tmp[i] = usedCards[winData.winCards[i]];
			}
			final byte[] cardIndexes = Arrays.copyOf(winData.winCards, winData.winCards.length);
			tableLayer.getCardCount();
			
			oneRoundHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(winData == null || winData.winnerSeatIds == null || winData.realWinChips == null || winData.winTypes == null)return;
					playerLayer.handleWinOmaha(winData.winnerSeatIds[0], winData.realWinChips[0], winData.winTypes[0], tmp, cardIndexes, tableLayer.getCardsLocation());
				}
			}, 3000);
			delay = 6000;
		}
		if (playerSeatPosition != -1) {
			if (seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT &&
				seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN)
				oneRoundHandler.postDelayed(runnableAskUserTakeInIfNeed, delay - 1000);
		}
		if(playerSeatPosition != -1){
			if(tableLayer.getCardCount() < 5) {
				if (seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT &&
						seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
				showNextCardBtn();
				}
			}
		}
	}

	private void showNextCardBtn(){
		updateShowNextCardBtn();
		controlLayer.showNextCardButton();
	}

	/**
	 * -1 as the cost tells the button the user cannot pay. Three board cards map to Flop, four to
	 * River, and anything else to PreFlop.
	 */
	private void updateShowNextCardBtn(){
		int showCardCount = tableLayer.getCardCount();
		if(showCardCount >= 5)
			controlLayer.hideNextCardButton();
		int needChip = calcCostChipsToShowCard();
		if(myChips < needChip){
			needChip = -1;
		}
		ShowNextCardBtnView.Round round = ShowNextCardBtnView.Round.PreFlop;
		if(showCardCount == 3)
		{
			round = ShowNextCardBtnView.Round.Flop;
		}
		else if(showCardCount == 4)
		{
			round = ShowNextCardBtnView.Round.River;
		}
		// The hand type is checked only once the flop is out and the player's hole cards are known
		// (-1 marks an unknown card). As Omaha ranks it, it is the best of exactly two of the four
		// hole cards with three board cards.
		if(showCardCount > 2 && firstCards!= null && secondCards != null && playerSeatPosition != -1 && firstCards.length > playerSeatPosition 
				&& secondCards.length > playerSeatPosition && firstCards[playerSeatPosition] != -1 && secondCards[playerSeatPosition] != -1){
			// Every pair of the four hole cards is tried with every three board cards, keeping the
			// lowest type code. On the flop that is 6 × 1 checks; on the river 6 × 10 = 60.
			int[] allCards = new int[showCardCount + 2];
			tableLayer.copyCardsTo(allCards);
			int[] hole = {firstCards[playerSeatPosition], secondCards[playerSeatPosition], thirdCards[playerSeatPosition], fourthCards[playerSeatPosition]};
			int winType = 10; // high card, the weakest type
			for (int a = 0; a < 4; a++)
				for (int b = a + 1; b < 4; b++)
					for (int x = 0; x < showCardCount; x++)
						for (int y = x + 1; y < showCardCount; y++)
							for (int z = y + 1; z < showCardCount; z++)
								winType = Math.min(winType, CheckCardType.checkCardsType(new int[]{hole[a], hole[b], allCards[x], allCards[y], allCards[z]}));
			updateCardTypeTip(true, winType);
			controlLayer.showPlayerPokerTypeHint();
		}
		controlLayer.updateNextCardButton(round, needChip);
	}

	private void showStraddleDialog(int showType, String bankroll, int delayTime) {
		if (dialogStraddle == null) {
			dialogStraddle = new DialogStraddle(activity, R.style.no_brackground_dialog, new OnStraddleCallback());
		}
		dialogStraddle.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialogStraddle.setCanceledOnTouchOutside(false);
		dialogStraddle.setCancelable(false);
		dialogStraddle.setStraddleShowType(showType, bankroll, delayTime);
	}
	
	/**
	 * The dialog is discarded, not just hidden, so the next showStraddleDialog builds a fresh one.
	 */
	private void hideStraddleDialog(int showType) {
		if (dialogStraddle != null) {
			dialogStraddle.dismiss();
			dialogStraddle = null;
		}
	}
	
	/**
	 * The formatter works in GMT+00:00, so a seconds count prints as a clock without any zone
	 * offset. For example, 3725 s prints "01:02:05".
	 */
	private String timeToMinute(int time){
		if(trustTimeFormat == null){
			trustTimeFormat = new SimpleDateFormat("HH:mm:ss");
			trustTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}
		return trustTimeFormat.format(time * 1000);
	}
	
	/*==Server message handler==*/
	private void handleEnterBringIn(final OmahaEnterRoomData data){
		// Bring-in names and heads use the same "@%" joining as the seat lists, split with -1 to
		// keep one entry per seat.
		enterRoomBringUpdate(data.ddBringInNames.split("@%", -1), data.ddBringInHeads.split("@%", -1), data.ddBringInIdArray, data.ddBringInTimeArray,data.playersSex);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEnterRoom(OmahaEnterRoomData data){
		Log.d("OmahaGameLogic", "REQ_Enter_Room");
		sDialog.stopDialog();
		reconnectDialog.stopDialog();
		
		if(data.succeed == 0){
			if (reconnecting) {
				reconnecting = false;
				playerLayer.resetOmahaData();
				if (playerSeatPosition != -1) {
					Log.d("OmahaGameLogic", "REQ_Enter_Room, no SeatAnimation");
					playerLayer.setReconnectWithNoSeatAnimation(true);
				}
				Log.d("OmahaGameLogic", "REQ_Enter_Room, reconnecting, resetSeatData");
			}
			if (gotoShop) {
				gotoShop = false;
				Log.d("OmahaGameLogic", "REQ_Enter_Room, gotoShop, resetSeatData");
				playerLayer.resetOmahaData();
			}
			initUI();
			addListener();
			InitData(data);
			TcpSendThread.getInstance().resendFailedMessage();
			hasEnterFlag = true;
			
			if(controlLayer != null){
				if(playerSeatPosition == -1){
					controlLayer.setEmojiAndMessageVisibility(View.GONE);
				}else{
					controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
				}
			}
			menuLayer.updateLastCardInfo();
			if (playerSeatPosition == -1) 
				startSeatAnim();
			playerLayer.setHomeownerActionCallBack(
					new IHomeownersAction() {
						
						@Override
						public void forceAction(int seatId, int bankroll, int reward) {
							roomReqAsync.seatAction(seatId, bankroll, mLongitude, mLatitude,reward);
						}
					}
					);
		}else{
			int msgId;
			if (data.succeed == 2) {
				msgId = R.string.group_exit_tip;
			} else if (data.succeed == 3) {
				msgId = R.string.group_create_error6;
			} else {
				msgId = R.string.enter_room_fail;
			}
			Toast.makeText(activity,msgId, Toast.LENGTH_SHORT).show();
			
			activity.finish();
			activity.overridePendingTransition(R.anim.in, R.anim.out);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics statistics){
		Log.d("onMessage", "data:" + statistics);
		playerLayer.upadtePersonnalDataOmaha(statistics);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetworkErrorInfo info){
		Log.d("onMessage", "info:" + info);
		if(info.errorType == ErrorType.NetworkNotAvailable ||
				info.errorType == ErrorType.ConnectServerFail){
			Log.i("OmahaGameLogic", "Connect to Server Failed!");
				reconnecting = false;
				handler.sendMessageDelayed(handler.obtainMessage(RECONNECT_GAME_SERVER, 0, 0), 5000);
		} else if(info.errorType == ErrorType.SendPackageFail){
			Log.i("OmahaGameLogic", "SendPackageFail,msg.arg1:"+info.serverType+"msg.arg2:"+info.offlineCheckCount);
			if (info.serverType == 2 && !reconnecting) {
				reconnect();
			}	
		}else if(info.errorType == ErrorType.ReadPackageFail||
				 info.errorType == ErrorType.ReadSocketDisconnected){
			// A read failure while reconnecting is on the connection the reconnect made, which
			// died before the enter reply, so it starts another; the disconnect notice after it
			// does not.
			if(!reconnecting || info.errorType == ErrorType.ReadPackageFail)
				reconnect();
		}
		
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(OfflineInfo offlineInfo){
		Log.d("onMessage", "offlineInfo:" + offlineInfo);
		// Status 1 closes the game server connection without leaving the screen.
		if(offlineInfo.status == 1)
			closeGameServer();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(RoomTakeInControlSwitchInfo takeInControlSwitchInfo){
		Log.d("onMessage", "takeInControlSwitchInfo:" + takeInControlSwitchInfo);
		// Only the owner's menu follows the new state; switching control off clears the owner's
		// pending take-in requests. Everyone sees a toast, placed at the top for the owner.
		if(takeInControlSwitchInfo.success == 0){
			isRoomTakeInControlEnabled = takeInControlSwitchInfo.status == 1;
			if(isRoomOwnerFlag){
				menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);

				if (takeInControlSwitchInfo.status != 1) {
					menuLayer.clearAllAddInRequests();
				}
			}
			Toast toast = Toast.makeText(activity, takeInControlSwitchInfo.status == 1 ? 
					R.string.room_take_in_switch_on
					: R.string.room_take_in_switch_off,Toast.LENGTH_LONG);
			toast.setGravity(isRoomOwnerFlag?Gravity.TOP : Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(OmahaShowPokerInfo showPokerInfo){
		Log.d("onMessage", "showPokerInfo:" + showPokerInfo);
		// The user's show-down toggles are updated only when the reply succeeds and the user holds
		// a valid seat.
		if(showPokerInfo.success == 0 && playerSeatPosition >= 0 && playerSeatPosition < seatCount){
			seatArray[playerSeatPosition].setShowDownStatesOmaha(showPokerInfo.status);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(RoomStartGame roomStartGame){
		Log.d("onMessage", "roomStartGame:" + roomStartGame);
		// Starting the room also starts its clock from mRoomRemainTime minutes and, in
		// shortest-time rooms, the trust residue timer in seconds.
		if(roomStartGame.success == 0){
			if (gameStatus == GameStatus.BEFORE_READY) {
				gameStatus = GameStatus.READY;
			}
			tableLayer.showOwnerStartGame(false);
			tableLayer.showGuestStartGame(false);
			updateRoomRemainTime((int)mRoomRemainTime*60);
			if(mIsOpenShortest > 0){
				tableLayer.setTrustResidueTime(mIsOpenShortest*60);
				if(playerSeatPosition != -1){
					 tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
				}
			}
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CountDownInfo countDownInfo){
		Log.d("onMessage", "countDownInfo:" +countDownInfo);
		Log.d("OmahaGameLogic","ready time is ===="+ countDownInfo.seconds);
		if(playerSeatPosition != -1)
		{
			enableStandUp(true);
		}
		if(menuLayer != null){ 
			menuLayer.updateLastCardInfo();
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(SendActionInfo sendActionInfo){
		Log.d("onMessage", "sendActionInfo:" + sendActionInfo);
		// The send thread is told the action was answered, whether or not the server accepted it;
		// only a success hides the action layer.
		TcpSendThread.getInstance().sendActionSuccess();
		if(sendActionInfo.success == 0){
			controlLayer.showActionLayer(false);
		}else{
			Log.e("OmahaGameLogic", "Send Action Failed!");
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(KeepSeatInfo keepSeatInfo){
		Log.d("onMessage", "info:" +keepSeatInfo);
		// Action 1 is the reply to a keep-seat request, and only status 3 shows a notice. Action 2
		// answers the check made in reqSitDownEx: an empty room name means sitting here is
		// allowed. Action 3 starts a seat's keep-seat countdown.
		if (keepSeatInfo.action == 1) {
			if (keepSeatInfo.status == 1 || keepSeatInfo.status == 2 || keepSeatInfo.status == 4) {
			} else if (keepSeatInfo.status == 3) {
				Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
			}
		} else if (keepSeatInfo.action == 2){
			if (TextUtils.isEmpty(keepSeatInfo.roomName)) {
				reqSitDown(mSitdownSeat, true, false);
			} else {
				AddDialog tipDialog = new AddDialog();
				tipDialog.startDialogOk(activity, activity.getString(R.string.keep_seat_fail_to_sit, keepSeatInfo.roomName), 
						R.string.trust_shortest_btn_text);
			}
			
		}else if(keepSeatInfo.action == 3){
			seatArray[keepSeatInfo.seatId].startKeepSeatOmaha(keepSeatInfo.remainSeconds);
			if(keepSeatInfo.userId == Data.getUserId()) {
				menuLayer.enableKeepSeat(false);
				controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
			}
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo playerLeaveInfo){
        Log.d("onMessage","playerLeaveInfo:"+playerLeaveInfo);
        // The leaving seat is cleared. When the user is the one leaving, recording stops and chat
        // controls are hidden.
        byte playerLeaveSeatPos = playerLeaveInfo.seatId;
        int id = playerLeaveInfo.playerId;
        if(Data.getUserId()==id){
            if(null!=controlLayer){
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        hideVoiceDialog(id);
        if (seatArray[playerLeaveSeatPos].seated()){
            seatArray[playerLeaveSeatPos].standUpOmaha();
            pokerShownStatus =null;
            seatArray[playerLeaveSeatPos].setAbleToAnteUp( false);
            // During the count-down, a single remaining player removes the dealer marker and stops
            // the countdown. During play, the countdown stops when the leaver was acting or only
            // one player is left in the hand.
            if(gameStatus == GameStatus.COUNT_DOWN){
                int count=0;
                for (int i = 0;i < seatCount;i++){
                    if(seatArray[i].seated()){
                        count++;
                    }
                }
                if(count == 1){
                    if(playerSeatPosition!=-1){
                        enableStandUp(true);
                    }
                    stopCountDownAnimation();
                    bankerIndex = -1;
                    for(int i = 0;i < seatCount;i++){
                        seatArray[i].setBankerOmaha(false);
                    }
                }
            }
            else if(gameStatus == GameStatus.PLAYING){
                int inGameCount = 0;
                for(int i = 0;i < seatCount;i++){
                    if(isUserPlaying(i)){
                        inGameCount++;
                    }
                }
                if(playerLeaveSeatPos == nextOperationSeatId){
                    stopCountDownAnimation();
                }
                else if(inGameCount == 1){
                    stopCountDownAnimation();
                }
                // 游戏中只剩一人时，清除当前操作者并隐藏操作栏
                if(inGameCount == 1){
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }
            // The user losing their seat turns them into a watcher, so the sit-down prompts and
            // seat animation return.
            if(playerSeatPosition==playerLeaveSeatPos){
                playerSeatPosition = -1;
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            if(playerSeatPosition==-1){
                seatArray[playerLeaveSeatPos].waitForPlayerOmaha();
                startSeatAnim();
            }
            seatArray[playerLeaveSeatPos].setTrustBgLabelOmaha(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomOtherBringIn roomOtherBringIn){
        seatPlayerInfos.set(roomOtherBringIn.seatId, new SeatPlayerInfo());
        boolean isSeatIn = (gameStatus == GameStatus.COUNT_DOWN) | (gameStatus == GameStatus.BEFORE_READY);
        if(isSeatIn){
            seatPlayerInfos.get(roomOtherBringIn.seatId).status = 1;
        }
        else if(gameStatus== GameStatus.PLAYING){
            seatPlayerInfos.get(roomOtherBringIn.seatId).status = 8;
            seatArray[roomOtherBringIn.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(roomOtherBringIn.seatId).id = roomOtherBringIn.userId;
        seatPlayerInfos.get(roomOtherBringIn.seatId).nick = roomOtherBringIn.nikeName;
        setSeatChips(roomOtherBringIn.seatId,0);
        seatPlayerInfos.get(roomOtherBringIn.seatId).photoName = roomOtherBringIn.userHead;
        seatPlayerInfos.get(roomOtherBringIn.seatId).antes = 0;
        seatPlayerInfos.get(roomOtherBringIn.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity,roomOtherBringIn.sex);
        playerBringApplyUi(roomOtherBringIn.seatId,roomOtherBringIn.userId,roomOtherBringIn.sex,roomOtherBringIn.nikeName,roomOtherBringIn.userHead,roomOtherBringIn.remainTime,HeadImgLoader.getDefaultHead(activity,roomOtherBringIn.sex));
        if (roomOtherBringIn.userId == Data.getUserId()) {
            seatArray[roomOtherBringIn.seatId].SetAsMySeat();
        }
        if(roomOtherBringIn.seatId == sitAfterAddChipsSeatIndex && addChipsDialog != null && addChipsDialog.isShowing() ){
            addChipsDialog.dismiss();
            Toast.makeText(activity,R.string.room_seat_has_been_taken,Toast.LENGTH_SHORT).show();
        }
        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomUserBringIn roomUserBringIn){
        playerBringApplyUi(roomUserBringIn.seatId,Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()),Data.getMydata().get("nick").toString(),Data.getMydata().get("head_pic_name").toString(),roomUserBringIn.remainTime,HeadImgLoader.getDefaultHead(activity,Data.getMydata().get("sex").toString()));
        playerSeatPosition = roomUserBringIn.seatId;
        seatArray[roomUserBringIn.seatId].SetAsMySeat();
        hideAllSitDownButton();
        addChipsDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData sitDownData){
        Log.d("onMessage","sitDownData:"+sitDownData);
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        seatPlayerInfos.set(sitDownData.seatId, new SeatPlayerInfo());
        boolean isSeatIn = (gameStatus == GameStatus.COUNT_DOWN) | (gameStatus == GameStatus.BEFORE_READY);
        if(isSeatIn){
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfos.get(sitDownData.seatId).status = 1;
        }
        else if(gameStatus == GameStatus.PLAYING){
            seatPlayerInfos.get(sitDownData.seatId).status = 8;
            seatArray[sitDownData.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(sitDownData.seatId).id = sitDownData.userId;
        seatPlayerInfos.get(sitDownData.seatId).nick = sitDownData.nick;
        setSeatChips(sitDownData.seatId,sitDownData.chips);
        seatPlayerInfos.get(sitDownData.seatId).photoName = sitDownData.headPic;
        seatPlayerInfos.get(sitDownData.seatId).antes = 0;
        seatPlayerInfos.get(sitDownData.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity,sitDownData.sex);

        downloadHeadImage(sitDownData.seatId,sitDownData.userId,sitDownData.headPic);
        seatArray[sitDownData.seatId].sitDownOmaha(sitDownData.userId,sitDownData.sex, sitDownData.nick,seatPlayerInfos.get(sitDownData.seatId).photoBmp,sitDownData.chips, 0,status);
        if (sitDownData.userId == Data.getUserId()) {
            seatArray[sitDownData.seatId].SetAsMySeat();
        }
        if(sitDownData.seatId ==sitAfterAddChipsSeatIndex && addChipsDialog != null && addChipsDialog.isShowing() ){
            addChipsDialog.dismiss();
            Toast.makeText(activity,R.string.room_seat_has_been_taken,Toast.LENGTH_SHORT).show();
            if(playerSeatPosition==-1){
                showAllAvailableSitDownButton();
            }
        }
        for(PlayerBase playerBase :seatArray){
            if(playerBase.seated() && playerBase.getSeatID() != sitDownData.seatId && playerBase.getPlayerID() == sitDownData.userId){
                //容错处理同一用户在多个座位出现的问题,应该不会走到该分支
                Log.w("OmahaGameLogic","player:"+sitDownData.userId+" already exists!");
                playerBase.standUpOmaha();
                pokerShownStatus = null;
                break;
            }
        }
        if (playerSeatPosition == -1) {
            startSeatAnim();
        }

        playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int action, int seatIndex, int roomId) {
               roomReqAsync.seatAction(action, seatIndex, mLongitude, mLatitude, roomId);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore startGameBefore) {
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);
        allAnteChips = 0;
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setAnt(0);
            if (seatArray[i].seated()) {
                if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
                    continue;
                }
                PlayerBase.PLAYER_STATUS playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
                }
                if (startGameBefore.canPlayArray[i] == 1) {
                    playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                    seatArray[i].setWaitFlagOmaha(false);
                }else if (startGameBefore.seatStatusArray[i] >= 1) {
                    // 设置蒙版
                    if (playerSeatPosition == i){
                        seatArray[i].setWaitFlagOmaha(true);
                        if (startGameBefore.seatStatusArray[i] == 1)
                            Toast.makeText(activity, R.string.wait_message, Toast.LENGTH_LONG).show();
                    }
                }
                seatArray[i].setStatusOmaha(playerStatus);
                seatArray[i].setAbleToAnteUp(true);
            } else if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
                seatArray[i].setStatusOmaha(playerSeatPosition == -1 ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                seatArray[i].setAbleToAnteUp(false);
            }
        }
        clearData();
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        if (startGameBefore.dealerIndex != -1) {
            seatArray[startGameBefore.dealerIndex].setBankerOmaha(true);
        }
        // Each seat allowed to play posts the group bet, and one second later the total is
        // collected into a single pool. For example, a group bet of 5 with 4 players gives the
        // pool {20}.
        if (groupBet != 0) {
            int finalValue = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (seatArray[i].seated() && startGameBefore.canPlayArray[i] != 0) {
                    finalValue += groupBet;
                    this.forcePlayerAnte(seatArray[i].getSeatID(),groupBet);
                }
            }
            final int finalFinalValue = finalValue;
            this.oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealCollectChips(new int[]{finalFinalValue});
                }
            },1000);
        }
        if (startGameBefore.isStraddle == 1) {
            int straddleNum = startGameBefore.straddleCost / this.bigBlindAnte;
            int tipValue = startGameBefore.straddleCost;
            if (playerSeatPosition != -1) {
                int userChips = startGameBefore.playerChipsInDesk[playerSeatPosition];
                if (userChips != -1) {
                    if (userChips < startGameBefore.straddleCost) {
                        tipValue = userChips;
                    }
                }
            }
            if (startGameBefore.isCurStraddle == 1) {
                activity.getString(R.string.straddle_tips_text3, tipValue);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OmahaStartInfoData startInfo){
        Log.d("onMessage","startInfo:"+startInfo);
        String msg = "round start, chips:" + Arrays.toString(startInfo.playerChipsInDesk) + " mySeat:" + playerSeatPosition + " firstCards:" + Arrays.toString(startInfo.playerFirstCards) + " secondCards:" + Arrays.toString(startInfo.playerSecondCards
                ) + " thirdCards:" + Arrays.toString(startInfo.playerThirdCards) + " fourthCards:" + Arrays.toString(startInfo.playerFourthCards) + " credit:" + startInfo.remainCreditValue;
        Log.i("OmahaGameLogic", msg);
        controlLayer.hidePlayerPokerTypeHint();
        gameStatus = GameStatus.PLAYING;
        this.smallblindIndex = startInfo.smallBlindIndex;
        this.bigblindIndex = startInfo.bigBlindIndex;
        this.bankerIndex = startInfo.dealerIndex;
        this.firstCards = startInfo.playerFirstCards;
        this.secondCards = startInfo.playerSecondCards;
        this.thirdCards = startInfo.playerThirdCards;
        this.fourthCards = startInfo.playerFourthCards;
        updateMyChips(startInfo.playerChipsOutRoom);
        Data.getMydata().put("chips",myChips);
        nextGameMinTakeInRate = minTakeInRate = startInfo.minTakeInRate;
        nextGameMaxTakeInRate = maxTakeInRate = startInfo.maxTakeInRate == 0 ? 1024 : startInfo.maxTakeInRate;
        tableLayer.updateChipsPools(null, false);
        enableStandUp = true;
        canSpeak(true);
        menuLayer.enableStandUp(enableStandUp);
        menuLayer.enableLeaveRoom(enableStandUp);
        this.mMinRaise = startInfo.minRaise;
        this.mCanRaise = startInfo.canRaise;
        this.mCanPlayArray = startInfo.canPlayArray;
        this.mSeatStatusArray = startInfo.seatStatusArray;
        this.remainCreditValue = startInfo.remainCreditValue;
        //如果不是社团桌则隐藏欠费
        if(!Data.getCreateRoomData().containsKey("clubId") ||Data.getCreateRoomData().get("clubId")==null|| (Integer) Data.getCreateRoomData().get("clubId")==0){
            remainCreditValue  = Integer.MAX_VALUE;
        }
        this.mCallChips = startInfo.callChips;
        hideStraddleDialog(startInfo.isCurStraddle);
        StringBuilder playArray = new StringBuilder();
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
                this.seatArray[i].onGameStartOmaha();
                if (startInfo.playerChipsInDesk[i] != -1) {
                    playArray.append(this.seatArray[i].getSeatID()).append(":").append(this.seatArray[i].getPlayerID()).append(";");
                    int anteChips;
                    if (i == this.smallblindIndex) {
                        this.seatArray[i].setRoleOmaha(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                        // A small blind who must also post pays a big blind instead; the
                        // forced-bet runnable then skips the normal small blind.
                        if (startInfo.isNeedPost[i] == 1) {
                            anteChips = startInfo.playerChipsInDesk[i]+this.bigBlindAnte;
                        } else {
                            anteChips = startInfo.playerChipsInDesk[i]+this.smallBlindAnte;
                        }
                    } else if (i == this.bigblindIndex) {
                        this.seatArray[i].setRoleOmaha(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                        anteChips = startInfo.playerChipsInDesk[i]+this.bigBlindAnte;
                    }else if (startInfo.isNeedPost[i] == 1) {
                        this.seatArray[i].setRoleOmaha(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                        anteChips = startInfo.playerChipsInDesk[i]+this.bigBlindAnte;
                    } else {
                        PlayerBase.PLAYER_ROLE role = PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL;
                        this.seatArray[i].setRoleOmaha(role);
                        if (startInfo.straddlePop[i] <= 0) {
                            anteChips = startInfo.playerChipsInDesk[i];
                        } else {
                            anteChips = startInfo.playerChipsInDesk[i]+startInfo.straddlePop[i];
                        }
                    }
                    setSeatChips(i,anteChips);
                    if (this.seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                        this.seatArray[i].setStatusOmaha((!this.seatArray[i].seated() && this.playerSeatPosition == -1) ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
                    }
                    seatArray[i].clearInsuranceStatusOmaha();
                    if (startInfo.straddlePop[i] > 0) {
                        seatArray[i].setStraddleMsgTipOmaha();
                    }
                } else {
                    if (seatArray[i].seated()) {
                        Log.e("OmahaGameLogic", "dealStart: Seat:" + i + " chips -1!!!");
                    }
                    if (this.mCanPlayArray[i] == 0 && this.seatArray[i].seated() && this.seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && this.seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
                        this.seatArray[i].setStatusOmaha(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                        if (mSeatStatusArray[i] == 0) {
                            seatArray[i].setWaitFlagOmaha(false);
                        }
                    } else if(!seatArray[i].seated() || seatArray[i].getStatus()!=PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){
                        this.seatArray[i].standUpOmaha();
                        pokerShownStatus = null;
                    }
                }
            }
        }
        Log.i("OmahaGameLogic", "seatMap:" + playArray.toString());
        // With a group bet, blinds and dealing wait 2000 ms, past the group-bet collection posted
        // at 1000 ms.
        int delayTime = 0;
        if (this.groupBet != 0) {
            delayTime = 2000;
        }
        final byte[] isNeedPost = startInfo.isNeedPost;
        final int[] straddlePop = startInfo.straddlePop;
        this.oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSmallBlindForce = false;
                for (int i = 0; i < seatCount; i++) {
                    if (isNeedPost[i] == 1 && mCanPlayArray[i] == 1) {
                        if (i == smallblindIndex) {
                            forcePlayerAnte(smallblindIndex, bigBlindAnte);
                            isSmallBlindForce = true;
                        } else {
                            forcePlayerAnte(i, bigBlindAnte);
                        }
                        if (playerSeatPosition == i) {
                            Toast.makeText(activity, R.string.post_message, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    if (straddlePop[i] > 0) {
                        forcePlayerAnte( i, straddlePop[i]);
                    }
                }
                if (!isSmallBlindForce) {
                    forcePlayerAnte(smallblindIndex, smallBlindAnte);
                }
                forcePlayerAnte( bigblindIndex, bigBlindAnte);
                mySoundPool.play(MySoundPool.Sound.Ante);
            }
        }, delayTime);
        // Dealing starts left of the dealer and steps 80 ms per seated player. For example, dealer
        // 8 of 9 seats deals seat 0 first. END_DEAL follows 600 ms after the last seat.
        for (int i = 0; i < seatCount; i++) {
            int seatIndex = (i + this.bankerIndex + 1) % seatCount;
            if (startInfo.playerChipsInDesk[seatIndex]
                    != -1) {
                this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(START_DEAL, seatIndex, 0), delayTime);
                delayTime += 80;
            }
        }
        this.oneRoundHandler.sendEmptyMessageDelayed(END_DEAL, delayTime+600);
        if (this.playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }
        setNextOperationSeatId(startInfo.nextOperatorSeatId);
        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 1) {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleRequest result){
        Log.d("onMessage","result:"+result);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleSwitchRequest straddleSwitchRequest){
        Log.d("onMessage","reslut:"+straddleSwitchRequest);
        if (straddleSwitchRequest.succeed == 0) {
            tableLayer.updateStraddleState(straddleSwitchRequest.straddle==1);
            // The local flag follows the value the server reports on every successful switch.
            mStraddleFlag = straddleSwitchRequest.straddle == 1;
            Toast toast = Toast.makeText(activity,straddleSwitchRequest.straddle==1 ? isRoomOwnerFlag ? R.string.room_owner_straddle_switch_on : R.string.room_normal_straddle_switch_on : isRoomOwnerFlag ? R.string.room_owner_straddle_switch_off : R.string.room_normal_straddle_switch_off, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.MuckSwitchRequest result) {
        Log.d("onMessage", "reslut:" + result);
        if (result.succeed == 0) {
            // The local flag is flipped on each successful reply, while the toast text follows the
            // reported value.
            mMuckFlag = !mMuckFlag;
            final Toast toast;
            if (result.muck == 1) {
                toast = Toast.makeText(activity, isRoomOwnerFlag ? R.string.room_owner_muck_switch_on : R.string.room_normal_muck_switch_on, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(activity, isRoomOwnerFlag ? R.string.room_owner_muck_switch_off : R.string.room_normal_muck_switch_off, Toast.LENGTH_LONG);
            }
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.PlayerActionData actionData) {
        Log.d("onMessage", "actionData:" + actionData);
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
    public void onMessage(final CommClasses.SystemCardsData cardsData) {
        Log.d("onMessage", "curRoundSystemCards:" + cardsData);

        dealAnteCollectChips(cardsData);

        // Insurance labels are cleared and wait masks dropped for seats whose status is 0. A
        // purchased card also shows who paid.
        if (mSeatStatusArray == null) {
            return;
        }
        int i;
        for (i = 0; i < seatCount; i++) {
            seatArray[i].clearInsuranceStatusOmaha();
            if (mSeatStatusArray[i] == 0) {
                seatArray[i].setWaitFlagOmaha(false);
            }
        }

        if (cardsData.userCostMoney != null) {
            showUserBuyNextCardNotification(cardsData.userCostMoney);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.RoomDelayTimeInfo result) {
        Log.d("onMessage", "info:" + result);
        // The room clock is rebuilt from the time still left plus the added minutes. For example,
        // 120 s left plus 30 minutes gives 1920 s and re-arms the five-minute warning.
        if (result.success == 0) {
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_time_extend, result.addTimeMinutes), 2000);
            if (result.remainJewels >= 0) {
                Data.getMydata().put("idou", result.remainJewels);
            }
            mRoomRemainTime += result.addTimeMinutes;
            updateRoomRemainTime((int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000 + result.addTimeMinutes * 60));
        }
    }

    /**
     * The count is taken after the bought card was added, so four board cards select the flop text
     * and five the turn text.
     */
    private void showUserBuyNextCardNotification(String costString) {
        int stringRes;
        if (tableLayer.getCardCount() == 4) {
            stringRes = R.string.game_view_next_card_notification_flop;
        } else if (tableLayer.getCardCount() == 5) {
            stringRes = R.string.game_view_next_card_notification_turn;
        } else {
            stringRes = R.string.game_view_next_card_notification_preflop;
        }
        tableLayer.showViewNextCardNotification(activity.getString(stringRes, costString));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.ClearGameTableInfo inf) {
        Log.d("onMessage", "inf:" + inf);
        clearData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.PayNextPublicCardInfo result) {
        // Success refreshes the user's chips and the button price; code 2 means the offer expired,
        // and code 3 means too few chips.
        Log.d("onMessage", "info:" + result);
        if (result.success == 0) {
            updateMyChips(result.chipsOutRoom);
            updateShowNextCardBtn();
        } else if (result.success == 1) {

        } else if (result.success == 2) {
            tableLayer.showViewNextCardNotification(activity.getString(R.string.game_view_next_card_notification_expired));
        } else if (result.success == 3) {
            Toast.makeText(activity, R.string.not_enough_chips, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.OmahaPlayerCardsData data) {
        Log.d("onMessage", "data:" + data);
        for (int i = 0; i < data.playerSeatIds.length; i++) {
            seatArray[data.playerSeatIds[i]].showPokerOmaha(data.firstCards[i], data.secondCards[i], data.thirdCards[i], data.fourthCards[i]);
            Log.d("OmahaGameLogic", "OmahaPlayerCardsData = showPokerOmaha");
        }
        playerLayer.clearAllInAnimations();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.OmahaGameWinData data) {
        Log.d("onMessage", "data:" + data);
        Log.i("OmahaGameLogic", "win message");
        winData = data;
        stopCountDownAnimation();
        setNextOperationSeatId(-1);
        selectedOperationStatus();
        gameStatus = GameStatus.WIN;

        playerChipsInRoom = winData.chipsInNextGame;

        dealWin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.InsuranceBuyBeginData data) {
        Log.d("onMessage", "data:" + data);
        if (data.triggerCount <= 1) {
            notifyLayer.showInsuranceMode(new ShowInsuranceRunnable(data));
        } else {
            // later triggers show the insurance panel directly
            new ShowInsuranceRunnable(data).run();
        }
        enableStandUp = false;
        canSpeak(false);
        menuLayer.enableStandUp(false);
        if (playerSeatPosition != -1 &&
                seatArray[playerSeatPosition].getStatus().isPlaying() &&
                seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD) {
            menuLayer.enableLeaveRoom(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.InsuranceBuyData data) {
        Log.d("onMessage", "data:" + data);
        PlayerBase player = playerLayer.getPlayerByPlayerId(data.playerId);
        if (player == null) {
            return;
        }
        // Statuses 0 and 2 show the insurance bought on the seat; status 2 also tells the user
        // when the purchase was forced on them.
        if (data.status == 0) {
            player.buyInsuranceOmaha(data.insuranceCost);
        } else if (data.status == 1) {

        } else if (data.status == 2) {
            player.buyInsuranceOmaha(data.insuranceCost);
            if (data.playerId == Data.getUserId()) {
                notifyLayer.showForceInsuranceNotification(data.insuranceCost);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.InsuranceTriggerError data) {
        Log.d("onMessage", "data:" + data);
        notifyLayer.showInsuranceTriggerFailNotification();
    }

    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }

    private void showAddInCountDown(int leftSecs) {
        // The expiry is kept in milliseconds for the pending checks in reqSitDown and
        // addTakeInChips. When the menu countdown ends, the pending state clears and the
        // owner-no-response notice shows.
        lastTakeInExpireTime = System.currentTimeMillis() + leftSecs * 1000;
        menuLayer.startAddInCountDown(leftSecs, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d("OmahaGameLogic", "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                lastTakeInExpireTime = 0;
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.CollectUsersChipsData collectUsersChipsData) {
        Log.d("onMessage", "collectUsersChipsData:" + collectUsersChipsData);
        dealCollectChips(collectUsersChipsData.pools);
        Log.i("OmahaGameLogic", "new chips pool:" + Arrays.toString(collectUsersChipsData.pools));
    }

    /**
     * Called after a successful take-in when mBackToSeatWhenTakeIn was set, to return the user's
     * kept seat to play.
     */
    private void backToSeatIfPossible() {
        for (final PlayerBase player : seatArray) {
            if (player.getPlayerID() == Data.getUserId() && player.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                reqSitDownInner(player.getSeatID(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.AddChipsData info) {
        Log.d("onMessage", "addChipsData:" + info);
        if (info.success == 0) {
            if (Data.getUserId() == info.playerId) {
                updateMyChips(info.chipsOutRoom);
                playerChipsInRoom = info.chips;
            }
            setSeatChips(info.seatId, info.chips);
            //正常充值结果提示
            if (Data.getUserId() == info.playerId) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                            R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex, false, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();
                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }
                remainCreditValue = info.remainCreditValue;
                if (!Data.getCreateRoomData().containsKey("clubId") ||
                        Data.getCreateRoomData().get("clubId") == null ||
                        (int) Data.getCreateRoomData().get("clubId") == 0) {
                    remainCreditValue = Integer.MAX_VALUE;
                }
                Log.i("OmahaGameLogic", "chips:" + remainCreditValue);
            }
        } else if (info.success == 2) {
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(), playerSeatPosition != -1);
            showAddInCountDown(info.waitingRemainSecs);
            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }
        } else if (info.success == 3) {
            mBackToSeatWhenTakeIn = false;
            playerChipsInRoom = info.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true, false);
                sitAfterAddChipsSeatIndex = -1;
            }
            cancelAddInCountDown();
        } else {
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();
            if (info.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (info.success == 8) {
                new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
            } else if (info.success == 3) {
                Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
            } else if (info.success == 5) {
                Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
            } else if (info.success == 6) {
                ipTipsDialog();
            } else if (info.success == 9) {
                Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
            } else if (info.success == 10) {
                Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
            } else if (info.success == 11) {
                new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough, R.string.trust_shortest_btn_text);
            } else if (info.success != 6 && info.success != 5) {
                notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                        R.string.room_sit_down_take_in_reject : R.string.room_take_in_rejected);
            }
            sitAfterAddChipsSeatIndex = -1;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.RoomEndInfo result) {
        Log.d("onMessage", "roomEndInfo:" + result);
        shouldLeaveGroupChat = true;
        if (result.success == 0) {
            Data.setRoomFinishDataMap(result);
            Intent intent = new Intent(activity, GameEndActivity.class);
            intent.putExtra("game_type", 1);
            activity.startActivity(intent);
        }
        trustExitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData data) {
        if (data.success == 0) {
            nextGameMinTakeInRate = data.minTakeInRate;
            nextGameMaxTakeInRate = data.maxTakeInRate;
            if (gameStatus != GameStatus.PLAYING) {
                minTakeInRate = nextGameMinTakeInRate;
                maxTakeInRate = nextGameMaxTakeInRate == 0 ? 1024 : nextGameMaxTakeInRate;
            }
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_take_in_rate_changed, nextGameMinTakeInRate, nextGameMaxTakeInRate), 2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.SeatActionData result) {
        Log.d("onMessage", "seatActionData:" + result);
        // Action 1 seats the user, with status 1 before the room is ready and status 8 otherwise.
        // Action 2 stands the user up and clears the dealer when one player is left. Actions 3 and
        // 4 leave the room and cancel the leave timer. Actions 5 and 6 confirm an owner's forced
        // action.
        if (result.success == 0) {
            if (result.action == 1) {
                if (tempClubInfo != null) {
                    clubInfo = tempClubInfo;
                }
                mIsFirstSit = false;
                if (controlLayer != null) {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
                playerSeatPosition = result.seatId;
                allowTimeOutCheckCountUsed = 0;
                // 坐到某个座位上
                enableStandUp(true);

                final PlayerBase.PLAYER_STATUS defaultStatus = (gameStatus == GameStatus.BEFORE_READY
                        || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) ?
                        PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                Bitmap defaultBitmap = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                seatArray[playerSeatPosition].sitDownOmaha(Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()),
                        Data.getMydata().get("nick").toString(), defaultBitmap, result.chipsInDesk, 0, defaultStatus);
                downloadHeadImage(result.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].SetAsMySeat();
                hideAllSitDownButton();
                updateMyChips(result.chipsRemain);
                seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick")
                        .toString();
                seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata()
                        .get("head_pic_name").toString();
                setSeatChips(playerSeatPosition, result.chipsInDesk);
                seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                seatPlayerInfos.get(playerSeatPosition).photoBmp = defaultBitmap;
                if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                    seatPlayerInfos.get(playerSeatPosition).status = 1;
                } else {
                    seatPlayerInfos.get(playerSeatPosition).status = 8;
                }
                seatPlayerInfos.get(playerSeatPosition).antes = 0;
                Log.d("OmahaGameLogic", "gameStatus=" + gameStatus);
                enableStandUp(true);
                updateKeepSeatMenuStatus();
                cancelAddInCountDown();
                seatArray[playerSeatPosition].setShowDownStatesOmaha(new byte[]{0, 0, 0, 0});
                if (result.isNeedTip == 1) {
                    controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    Toast.makeText(activity, R.string.menu_wait_toast_text, Toast.LENGTH_LONG).show();
                }
            } else if (result.action == 2) {
                if (controlLayer != null) {
                    controlLayer.hideVoiceRecordProgress();
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                    controlLayer.onAutoActionCheckEnd();
                    controlLayer.hideNextCardButton();
                }
                if (insuranceLayer != null) {
                    insuranceLayer.hideView();
                }
                if (addChipsDialog != null && addChipsDialog.isShowing()) {
                    addChipsDialog.dismiss();
                }
                if (gameStatus != GameStatus.BEFORE_READY) {
                    tableLayer.setTrustOptionVisible(false);
                    if (playerSeatPosition != -1) seatArray[playerSeatPosition].setTrustBgLabelOmaha(false);
                    tableLayer.cancelTrustResidueTimer();
                }
                updateCardTypeTip(false, 0);
                stopRecordVoiceInternal(true);
                hideVoiceDialog(Data.getUserId());
                // 站起
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatusOmaha(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUpOmaha();
                    pokerShownStatus = null;
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                }
                playerSeatPosition = -1;
                updateMyChips(result.chipsRemain);
                showAllAvailableSitDownButton();

                selectedOperationStatus();

                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int playersRemain = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            playersRemain++;
                        }
                    }
                    if (playersRemain == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBankerOmaha(false);
                        }
                        stopCountDownAnimation();
                    }
                }

                enableStandUp(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                updateKeepSeatMenuStatus();
                if (result.forceAction == 5) {
                    com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.you_have_been_forced_stand_up_by_landlord);
                }

                startSeatAnim();
            } else if (result.action == 3 || result.action == 4) {
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                if (sDialogOut != null && sDialogOut.isShowing()) {
                    sDialogOut.stopDialog();
                }
                if (addChipsDialog != null && addChipsDialog.isShowing()) {
                    addChipsDialog.dismiss();
                }
                updateMyChips(result.chipsRemain);
                closeGameServer();
                if (result.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                if (result.forceAction == 6) {
                    com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.you_have_been_forced_to_leave_by_landlord);
                }
                backToPrevActivity();
            } else if (result.action == 5 || result.action == 6) {
                com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.operation_success);
            }
        } else if (result.success == 1) {
            if (result.action == 1) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (result.success == 2) {
            ipTipsDialog();
        } else if (result.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
        } else if (result.success == 4) {
            new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
        } else if (result.success == 5) {
            new AddDialog().startDialogOk(activity, R.string.cannot_stand_up_because_playing, R.string.game_raise_confirm);
        } else if (result.success == 6) {
            new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);
        } else if (result.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        } else if (result.success == 9) {
            com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.the_game_did_not_reach_the_shortest_playing_time);
        } else if (result.success == 10) {
            com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.the_game_has_already_started_can_not_be_done);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqWaitOrPost reqWaitOrPost) {
        Log.d("onMessage", "reqWaitOrPost:" + reqWaitOrPost);
        byte status = reqWaitOrPost.status;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqTrustOption reqTrustOption) {
        Log.d("onMessage", "reqTrust:" + reqTrustOption);
        // For options other than 4 and 5 the trust time and first-sit flag are refreshed.
        // Keep-seat is re-checked 2 s after the trust time runs out; for example, 60 s gives 62000
        // ms. mTrustOption returns to 0 unless the switch sets it again.
        if (reqTrustOption.status == 0) {
            if(reqTrustOption.option != 5 && reqTrustOption.option != 4){
                mIsFirstSit = reqTrustOption.firstSit != 0 ? true : false;
                tableLayer.setTrustResidueTime(reqTrustOption.trustTime);
                // 可以再次申请留座
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        Log.i("OmahaGameLogic", "runnable for enable keep seat.");
                        updateKeepSeatMenuStatus();
                    }
                }, 2000 + reqTrustOption.trustTime * 1000);
                mTrustOption = 0;
            }
            switch (reqTrustOption.option) {
                case 0: // 无
                case 3:
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    if (playerSeatPosition != -1) {
                        if (mCanPlayArray[playerSeatPosition] != 1 && !mIsClickPosting) {
                            controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                        }
                    }
                    if (reqTrustOption.option == 3) {
                        tableLayer.cancelTrustResidueTimer();
                        tableLayer.setTrustResidueTime(0);
                    }
                    if (playerSeatPosition != -1) {
                        seatArray[playerSeatPosition].setTrustBgLabelOmaha(false);
                    }
                    break;
                case 1: // 托管
                    tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                    controlLayer.showActionLayer(false);
                    controlLayer.updateHideUI();


                    if (playerSeatPosition == nextOperationSeatId) {
                        controlLayer.getCountDownView().stopCountDown();
                    }
                    controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                    // A trust request made from the leave dialog (mTrustReqType 1) leaves the room
                    // as soon as trust is on.
                    if (mTrustReqType == 1) {
                        mTrustReqType = 0;
                        playerSeatPosition = -1;
                        trustExitRoom();
                    }
                    mTrustOption = 1;
                    break;
                case 2: // 自动托管
                    if (playerSeatPosition != -1) {
                        if (reqTrustOption.trustStatus[playerSeatPosition] == 1 && gameStatus != GameStatus.BEFORE_READY) {
                            tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                            controlLayer.showActionLayer(false);
                            controlLayer.updateHideUI();

                            if(playerSeatPosition == nextOperationSeatId) {
                                controlLayer.getCountDownView().stopCountDown();
                            }
                            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                            mTrustOption = 1;
                        } else {
                            tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                        }
                    }
                    break;
                case 4:
                    mIsTrusted = reqTrustOption.isTrusted;
                    if (mIsTrusted == 1) {
                        // 托管最短时间
                        startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_shortest_time_text), activity.getString(R.string.trust_shortest_error_tip, reqTrustOption.roomId));

                    } else {
                        reqSitDownEx(mSitdownSeat, false);
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                    break;
                default:
                    break;
            }
            // Option 4 replies carry no seat labels, so labels and keep-seat status are updated
            // only for the other options.
            if (reqTrustOption.option != 4) {
                mTrustArray = reqTrustOption.trustStatus;
                for (int i = 0; i < seatCount; i++) {
                    if (reqTrustOption.trustStatus[i] == 1) {
                        seatArray[i].setTrustBgLabelOmaha(true);
                    } else {
                        seatArray[i].setTrustBgLabelOmaha(false);
                    }
                }
                updateKeepSeatMenuStatus();
            }
        } else {
            Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqDismissMessage reqDismissMessage) {
        Log.d("onMessage", "reqDismiss:" + reqDismissMessage);
        // Status 0 shows the dismiss dialog, and status 2 names the club and closes the table.
        // Status 3 means the room expired and shows a 15-second notice.
        if (reqDismissMessage.status == 0) { // 成功
            dismissTableDialog();
        } else if (reqDismissMessage.status == 1) {// 失败
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (reqDismissMessage.status == 2) {
            String msg = activity.getString(R.string.dismiss_no_limit_text, reqDismissMessage.clubName);
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if(reqDismissMessage.status == 3){//游戏房间过期解散
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }
    private void pausePlayers(boolean isPause) {
        for (PlayerBase player : seatArray) {
            player.pauseGameOmaha(isPause);
        }
    }
    public void updateTrustMenuStatus() {
        boolean isEnable = gameStatus.getCode() > 0 &&
                playerSeatPosition != -1;
        menuLayer.enableTusteeship(isEnable ? mTrustOption != 1 : false);
    }
    private void closeGameServer() {
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });
    }
    @Override
    protected void playerBringApplyUi(int seatIndex, int playerId, byte status, String nickname, String headurl, int reserveTime, Bitmap bitmap) {
        if (playerId != -1) {
            if(!headurl.equals("-1")){
                downloadHeadImage(seatIndex, playerId, headurl);
            }
            // The bring-in end time is set first: sitting down draws the bring-in countdown from it.
            seatArray[seatIndex].startBringKeepSeatOmha(reserveTime);
            seatArray[seatIndex].sitDownOmaha(playerId, status, nickname, bitmap, 0, 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN);
        }
    }

    private int calcCostChipsToShowCard() {
        return 30;
    }

    /**
     * Serves both the action bar and the insurance panel. Its minimum call and stack values are
     * pushed in by showActionlayer before each turn.
     */
    private class OnControlActionCallback extends BaseUserActionCallback implements InsuranceLayer.OnBuyInsuranceCallback{
        private int addTimeConstantlyClickCount = 0;
        private long lastUserActionTime = 0L;
        private final long MIN_USER_ACTION_FILTER = 500L;// 500ms不能 >= 2次点击
        private int minChips;
        private int playerChipsInHand;
        public void resetAddTimeCostPotRate() {
            addTimeConstantlyClickCount = 0;
        }

        @Override
        public int getPOTAntes() {
            return tableLayer.getTablePOT();
        }

        @Override
        public int getMinChips() {
           return minChips;
        }
        public void setMinChips(int value){
            this.minChips = value;

        }
        @Override
        public int getMinRaise() {
            return mMinRaise;
        }

        @Override
        public int getCanRaise() {
            return mCanRaise;
        }

        @Override
        public int getPlayerChipsInHand(){
            return playerChipsInHand;
        }
        public void setPlayerChipsInHand(int chipsInHand){
            this.playerChipsInHand = chipsInHand;
        }

        /**
         * lastUserActionTime moves only for accepted actions. For example, taps at 1000 ms and
         * 1300 ms drop the second; a tap at 1600 ms passes again.
         */
        private boolean needFilterThisAction() {
            long actionTime = SystemClock.elapsedRealtime();
            if (actionTime - lastUserActionTime<MIN_USER_ACTION_FILTER) {
                return true;
            }
            lastUserActionTime = actionTime;
            return false;
        }

        /**
         * A check (code 5) is ignored while an add-time request is pending. Timed-out checks are
         * counted up by code 5 and reset by any other action; startCountDownAnimation compares
         * that count with the allowed maximum.
         */
        @Override
        public void onUserAction(int action, int chips) {
            if(action == 5 && requestingAddTime){
                return;
            }
            if (needFilterThisAction()) {
                Log.e("OmahaGameLogic", "onUserAction: Trigger action too frequently");
                return;
            }
            roomReqAsync.sendUserAction(action, chips);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();

            if(action == 5){
                allowTimeOutCheckCountUsed++;
            }else{
                allowTimeOutCheckCountUsed = 0;
            }

            if (action == 0) {
                controlLayer.onAutoActionCheckEnd();
            }

        }

        @Override
        public boolean showBBRates() {
            int seatId = playerSeatPosition;
            return tableLayer.getCardCount() == 0 && seatArray[seatId].getCurRoundAnt() + getMinChips() == bigBlindAnte;
        }

        /**
         * Voice playback is held and effects are muted while recording; stopping restores playback
         * at 1.0.
         */
        @Override
        public boolean startRecordVoice() {
            pauseVoiceMessage();
            mySoundPool.setVolumeMultiplier(0f);
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean isCancel) {
            restartVoiceMessage();
            mySoundPool.setVolumeMultiplier(1f);
            stopRecordVoiceInternal(isCancel);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void sendEmojiMessage(int emojiIndex) {
            if (null != mChat) {
                mChat.sendMessage(IMChatMessageParser.Emoji.createEmojiMessage(emojiIndex));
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
         * The count and the pending flag let the control layer raise the next price and block
         * checks until dealAddTime clears them.
         */
        @Override
        public boolean onAddTime(int chips, int times) {
            roomReqAsync.addTime(chips, times, playerSeatPosition, false);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d("OmahaGameLogic", "onResumeGame");
            roomReqAsync.pauseGame(false);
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
        public int getSngRoomFee() {
            return 0;
        }

        @Override
        public void setWaitOptionType(int type) {
            setWaitOrPostType(type);
            mIsClickPosting = true;
        }

        @Override
        public void onMessageClick(View view) {
            menuLayer.showMessageContent(view);
        }

        @Override
        public void onMttRebuyClick(int gray) {

        }

        @Override
        public void onSituationMtt() {

        }

        @Override
        public void onMttRebuyConfirm() {

        }

        @Override
        public void onMttRebuyJewelConvert() {

        }

        @Override
        public void onMttRebuyAutoConfirm() {

        }

        @Override
        public void onMttRebuyStore() {

        }

        @Override
        public void onBuy(final byte[] indexArray, final int[] chipsToWeights, final int[][] outsArray){
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID, playerSeatPosition, 1,
                            indexArray, chipsToWeights, outsArray);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onCancel(){
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID, playerSeatPosition, 0,
                            null, null, (int[][]) null);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onAddInsuranceTime(int chips, int times) {
            roomReqAsync.addTime(chips, times, playerSeatPosition, true);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
        }
    }

    private class MessageListener implements IMChat.IMChatListener {

        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int nLeft) {
            if (message.getContent() instanceof VoiceMessage) {
                Log.d("OmahaGameLogic", "onNewMessageReceived : msg is voice message");
                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) {
                    VoicePriorityMessage voiceMessage = new VoicePriorityMessage(message, message.getMessageId() + "", new VoicePlayListener() {
                        @Override
                        public void onVoicePlayPrepared(io.rong.imlib.model.Message message) {
                            if (VoicePoolManager.getInstance().isRecord()) {
                                VoicePoolManager.getInstance().startRecord();
                                VoicePoolManager.getInstance().setIsPlaying(false);
                            } else {
                                currentVoiceMessage = message;
                                showVoiceDialog(message);
                                mySoundPool.setVolumeMultiplier(0.75f);
                                VoicePoolManager.getInstance().setIsPlaying(true);
                            }
                        }

                        @Override
                        public void onVoicePlayCompletion(io.rong.imlib.model.Message message) {
                            hideVoiceDialog(message);
                            mySoundPool.setVolumeMultiplier(1f);
                            VoicePlayer.getInstance().stop();
                            currentVoiceMessage = null;
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        }

                        @Override
                        public void onVoicePlayPaused(io.rong.imlib.model.Message message) {
                            LogUtil.e("IMChat", "--------------onVoicePlayPaused---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                            hideVoiceDialog(message);
                            mySoundPool.setVolumeMultiplier(1f);
                        }

                        @Override
                        public void onVoicePlayError(io.rong.imlib.model.Message message) {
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
                Log.d("OmahaGameLogic", "onNewMessageReceived : msg is text message");
                String text = ((TextMessage) message.getContent()).getContent();
                Object parsedMsg = IMChatMessageParser.parseMessage(text);
                if (parsedMsg instanceof IMChatMessageParser.Emoji) {
                    int emojiIndex = ((IMChatMessageParser.Emoji) parsedMsg).id;
                    if (emojiIndex >= 0) {
                        // The sender id is passed in both seat arguments of setRecvMessageOmaha.
                        int seatId = Integer.valueOf(message.getSenderUserId());
                        PlayerBase player = getPlayerData(message.getSenderUserId());
                        if (null != player) {
                            player.setRecvMessageOmaha(message.getMessageId(), seatId, seatId, emojiIndex, 0);
                        }
                    } else {
                        Log.d("OmahaGameLogic", "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (parsedMsg instanceof IMChatMessageParser.Animation) {
                    int[] params = ((IMChatMessageParser.Animation) parsedMsg).animations;
                    // Animation payloads need exactly three values; the third is looked up as the
                    // target player's id.
                    if (null != params && params.length == 3) {
                        PlayerBase player = getPlayerData(String.valueOf(params[2]));
                        if (null != player) {
                            player.setRecvMessageOmaha(message.getMessageId(), params[1], params[2], params[0], 1);
                        }
                    } else {
                        Log.d("OmahaGameLogic", "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    Log.d("OmahaGameLogic", "onNewMessageReceived : msg is text text:" + text);
                    String sender = message.getSenderUserId();
                    PlayerBase player = getPlayerData(sender);
                    if (null != player) {
                        player.startTextChatDialog(text);
                    }
                }
            }
            if (null != menuLayer.getChatFragment()) {
                PlayerBase player = getPlayerData(message.getSenderUserId());
                Log.d("messageContent",player + "");

                menuLayer.getChatFragment().onNewMessageReceived(message, player);
            }
            return true;
        }

        @Override
        public void onMessageChanged(io.rong.imlib.model.Message message, int nLeft) {
            onReceived(message, nLeft);
            if(menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(message, nLeft);
            }
        }


        @Override
        public void onConversationCreated() {
        }
    }


    private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener {

        @Override
        public void onSeatAnimationStart() {

        }

        /**
         * Wait masks, the user's show-down toggles and trust labels are applied again after the
         * seat animation ends.
         */
        @Override
        public void onSeatAnimationEnd() {
            for (int i = 0; i < seatCount; i++) {
                if (seatArray[i].seated() && mSeatStatusArray[i] == 1) {
                    seatArray[i].setWaitFlagOmaha(true);
                }
                if (playerSeatPosition == i) {
                    seatArray[i].setShowDownStatesOmaha(pokerShownStatus);
                }
                if (mTrustArray != null && mTrustArray.length > 0) {
                    if (mTrustArray[i] == 1) {
                        seatArray[i].setTrustBgLabelOmaha(true);
                    } else {
                        seatArray[i].setTrustBgLabelOmaha(false);
                    }
                }
            }
        }
    }

    private class NativeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HEAD_DOWN_COMPLETE:
                    if (msg.arg1 == -1) {
                        int viewPos = msg.arg2;
                        menuLayer.updateWatcherHeadPic(viewPos, (Bitmap) msg.obj);
                        return;
                    }

                    // A download is applied only if the same player is still in the seat; seat -1
                    // routes it to the observer list.
                    if (!seatArray[msg.arg1].seated() ||
                            seatPlayerInfos.get(msg.arg1).id != msg.arg2) {
                        return;
                    }

                    seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
                    seatArray[msg.arg1].setHeadPicOmaha((Bitmap) msg.obj);
                    break;
                case REFRESH_NOTIFY:
                    dealNotifyMessage(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
                case LEAVE:
                    if (sDialogOut != null && sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }

                    Data.getMydata().put("chips", myChips);
                    closeGameServer();
                    backToPrevActivity();
                    break;
                case PAUSE_GAME:
                    controlLayer.gamePause(true, isRoomOwnerFlag, msg.arg1);
                    menuLayer.pauseGame(true);
                    playerLayer.pauseGame(true);
                    pausePlayers(true);
                    break;
                case RECONNECT_GAME_SERVER:
                    reconnectIfNeed();
                    break;
                case ROOM_REMAIN_TIME_NOTIFICATION:
                    notifyLayer.showRoomExpireNotification(false, 3);
                    break;
                default:
                    break;
            }
        }
    }

    private class ShowInsuranceRunnable implements Runnable {
        CommClasses.InsuranceBuyBeginData data;

        public ShowInsuranceRunnable(CommClasses.InsuranceBuyBeginData data) {
            this.data = data;
        }

        @Override
        public void run() {
            // The three per-player arrays must match in length. Every seat enters insurance mode,
            // and other players show a countdown, a purchase or a skipped purchase according to
            // status 0, 1 or 2.
            if (data.playerIds.length != data.remainSeconds.length ||
                    data.playerIds.length != data.playerStatus.length) {
                Log.e("OmahaGameLogic", "onMessage: Insurance package length not equal!");
                return;
            }

            for (PlayerBase playerBase : seatArray) {
                playerBase.insuranceTriggerOmaha();
            }

            int mySeatPos = -1;
            for (int i = 0; i < data.playerIds.length; i++) {
                if (data.playerIds[i] == Data.getUserId()) {
                    mySeatPos = i;
                } else {
                    PlayerBase playerBase = playerLayer.getPlayerByPlayerId(data.playerIds[i]);
                    if (playerBase == null) {
                        continue;
                    }

                    if (data.playerStatus[i] == 0) {
                        playerBase.countDownInsuranceOmaha(data.remainSeconds[i]);
                    } else if (data.playerStatus[i] == 1) {
                        playerBase.buyInsuranceOmaha(data.insuranceCost[i]);
                    } else if (data.playerStatus[i] == 2) {
                        playerBase.buyInsuranceOmaha(0);
                    }
                }
            }

            Log.d("OmahaGameLogic", "insurance player: " + Arrays.toString(data.playerIds) +
                    " include me:" + mySeatPos);
            if (mySeatPos != -1) {
                Log.d("OmahaGameLogic", "insurance chipsPoolIndexes: " + Arrays.toString(data.chipsPoolIndexes));
            }

            controlActionCallback.resetAddTimeCostPotRate();
            // The buy panel opens only for the user with status 0. Each pool index must fall
            // within the table's pools, and the outs, split by Function.splitIntArray with -1,
            // must give one group per pool; otherwise nothing is shown.
            if (mySeatPos != -1 && playerSeatPosition != -1 && data.playerStatus[mySeatPos] == 0 &&
                    data.chipsPoolIndexes != null) {
                Log.d("OmahaGameLogic", "insurance start buy!");
                int[] insurancePools = new int[data.chipsPoolIndexes.length];
                final int[] pools = tableLayer.getChipsPools();
                for (int i = 0; i < data.chipsPoolIndexes.length; i++) {
                    if (data.chipsPoolIndexes[i] >= pools.length) {
                        Log.e("OmahaGameLogic", "onMessage: invalid pool size! pools:" + Arrays.toString(pools) +
                                " poolIndexes:" + Arrays.toString(data.chipsPoolIndexes));
                        return;
                    }

                    insurancePools[i] = pools[data.chipsPoolIndexes[i]];
                }

                Log.d("OmahaGameLogic", "insurance OUTS cards:" + Arrays.toString(data.outsCards));
                int[][] outsSplitData = Function.splitIntArray(data.outsCards, -1);
                if (outsSplitData.length != data.chipsPoolIndexes.length) {
                    Log.e("OmahaGameLogic", "insurance outs cards and chipsPoolsIndexes length mismatch");
                    return;
                }

                insuranceLayer.showBuyInsurance(data.chipsPoolIndexes, insurancePools, outsSplitData,
                        data.minInsuranceCosts, data.maxInsuranceCosts, data.costToCover,
                        tableLayer.getPublicCardsCopy(), data.partialBuyEnable, data.myChipsInPool,
                        data.userNames, data.outsPerUser, data.playerCards,
                        data.remainSeconds[mySeatPos]);
                final int[] cards = seatArray[playerSeatPosition].getPoker();
                insuranceLayer.showMainPoker(cards);
            }
        }
    }

    /**
     * Runs once per hand for winners flagged 1. The chips leave the pot and the seat's stack grows
     * without hand details; the move sound plays once.
     */
    public class TakeBackChipsRunnable implements Runnable {
        private CommClasses.OmahaGameWinData winData;
        public TakeBackChipsRunnable(CommClasses.OmahaGameWinData winData) {
            this.winData = winData;
        }

        @Override
        public void run() {
            boolean needPlaySound = true;
            Log.d("OmahaGameLogic", "Start process antes take back.");
            for (int i = 0; i < winCount; i++) {
                if (winData == null) {
                    break;
                }
                if (winData.winnerFlag[i] == 1) {
                    final byte seatId = winData.winnerSeatIds[i];
                    int playerId = seatPlayerInfos.get(seatId).id;
                    if (seatArray[seatId].seated()) {
                        if (winData.winnerPlayerIds[i] != playerId) {
                            continue;
                        }

                        startWinChipsMove(seatId, winData.winChips[i]);
                        seatArray[seatId].winOmaha(false, winData.winChips[i], winData.realWinChips[i],
                                    0, -2, -2, -2, -2, 0, 0, 0, 0);
                        if (needPlaySound) {
                            mySoundPool.play(MySoundPool.Sound.ChipMove);
                            needPlaySound = false;
                        }
                        Log.d("OmahaGameLogic", String.format("User:%d take back %d antes", winData.winnerPlayerIds[i],
                                winData.winChips[i]));

                    }
                }
            }
        }
    }

    private class ProcessWinRunnable implements Runnable {
        private int index;
        private CommClasses.OmahaGameWinData winData;


        public ProcessWinRunnable(int index, CommClasses.OmahaGameWinData winData) {
            this.index = index;
            this.winData = winData;
        }

        @Override
        public void run() {
            // Skipped when the seat changed hands. winCards entries 5, 6, 7 and 8 each set one of
            // four flags passed to winOmaha, and when every entry is -1 all four become 2.
            final byte seatId = winData.winnerSeatIds[index];

            if (winData.winnerPlayerIds[index] != seatArray[seatId].getPlayerID()) {
                return;
            }

            displayWinnerCards(index, winData.winnerSeatIds[index], seatId);

            int unknownCount = 0;
            int maxTag1 = 0;
            int maxTag2 = 0;
            int maxTag3 = 0;
            int maxTag4 = 0;
            for (byte winCard : winData.winCards) {
                if (winCard == 5) {
                    maxTag1 = 1;
                } else if (winCard == 6) {
                    maxTag2 = 1;
                } else if (winCard == 7) {
                    maxTag3 = 1;
                } else if (winCard == 8) {
                    maxTag4 = 1;
                } else if (winCard == -1) {
                    unknownCount++;
                }
            }

            // every win card is unknown (-1)
            if (unknownCount == winData.winCards.length) {
                maxTag1 = 2;
                maxTag2 = 2;
                maxTag3 = 2;
                maxTag4 = 2;
            }

            seatArray[seatId].winOmaha(true, winData.winChips[index], winData.realWinChips[index],
                    winData.winTypes[index], firstCards[seatId], secondCards[seatId], thirdCards[seatId],
                    fourthCards[seatId], maxTag1, maxTag2, maxTag3, maxTag4);

            Log.d("OmahaGameLogic", String.format("Seat:%d win %d(%d) antes with type:%d", seatId,
                    winData.winChips[index], winData.realWinChips[index], winData.winTypes[index]));

            if (index == 0) {
                mySoundPool.play(MySoundPool.Sound.ChipMove);
            }

            // The user's own win adds a cheer 1.5 s after the chip sound.
            if (seatId == playerSeatPosition && winData.winnerFlag[index] == 0) {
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
	 * Download callbacks are posted to NativeHandler with seat and player id, so the head is
	 * applied on the main thread after the seat check.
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
	        handler.obtainMessage(HEAD_DOWN_COMPLETE, seatId, playerId,
	                bmp).sendToTarget();
	    }
	}}
