package com.evsavel.starpoker.ui.pokertable;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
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
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.RoomReqAsync;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.LocalSelfSetManager;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.StringUtils;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;

public class GameLogicController extends BaseGameLogicController {
    private static final String TAG = "GameLogicController";
    private static final float HIGH_VOLUME = 1.0f;
    private static final float LOW_VOLUME = 0.75f;
    private static final float MIN_VOLUME = 0.0f;
    protected OwnerDialog ownerDialog;
    protected boolean mMuckFlag;
    protected boolean mStraddleFlag;
    /**
     * Request codes tell the two location flows apart. They must not reuse 100 or 101, which
     * onActivityResult and onRequestPermissionsResult already use.
     */
    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;

    //发送互动动画消息
    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {
        @Override
        public void sendAnimationMessage(int senderSeat, int targetSeat, int animationId) {
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(senderSeat, targetSeat,
                        animationId));
            }
        }
    }

    private int pokerShownStatus = 0;
    //定位权限
    private boolean isGpsLimit = false;
    private int currentAddChips = -1;
    private LocationManager locManager;
    private int mTaskId;
    private int[] mTrustArray;
    private PokerLayer.OnPokerListenter onPokerListenter;
    SeatAnimationListener seatAnimationListener;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private int currentSeatIndex = -1;
    private volatile boolean reconnecting = false;
    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    //判断并准备手动加码
    Runnable runnableAskUserTakeInIfNeed = new Runnable() {
        @Override
        public void run() {
            // A value of -1 means the player is not seated, so there is no seat to check.
            if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
                return;
            }
            SeatPlayerInfo playerInfo = seatPlayerInfos.get(playerSeatPosition);
            // Chips already committed to the next game count as well, so a pending win keeps the
            // prompt from showing.
            int chips = Math.max(playerInfo.chips, winData.chipsInNextGame);
            // Short-card rooms measure the stake by groupBet, and other rooms use bigBlindAnte.
            int bottom_stake = shortCard == 1 ? groupBet : bigBlindAnte;
            if (chips < bottom_stake) {
                // The take-in prompt opens only if the wallet covers the room fee plus one bottom
                // stake. With chips 20, bottom stake 50, myChips 100 and roomFee 40, the check is
                // 120 against 90, so the take-in dialog opens.
                if (myChips + chips < roomFee + bottom_stake) {
                    Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                } else {
                    mBackToSeatWhenTakeIn = true;
                    addTakeInChips(false);
                }
            }
        }
    };
    private int take_out;
    private int show_card;
    private int mChipControl;
    private int dealer_twoqz;
    /**
     * These defaults hold unless a take-out room supplies its own keep_chip and bring_out values.
     */
    private float keep_chip_min = 2;
    private float bring_out_min = 0.1f;

    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            locationChanged(location);
        }
    };

    //带入筹码对话框回调
    private AddChipsDialog.Callback callback = new AddChipsDialog.Callback() {
        @Override
        public void confirm(int chips, ClubInfoBean bean) {
            tempClubInfo = bean;
            if (!isGpsLimit) {
                // When not seated, the seat chosen in onSitDown is used. A missing club sends 0
                // for both the id and the create value.
                roomReqAsync.addChips(playerSeatPosition == -1 ? mSitdownSeat : playerSeatPosition, chips, false,
                        "0", "0", bean == null ? 0 : bean.getId(), bean == null ? 0 : bean.getCreate());
                return;
            }
            // GPS限制时需要先定位
            if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
                ToastUtil.show(activity, R.string.gps_not_open, 0);
            }
            // Kept so the amount survives the permission and location round trip.
            currentAddChips = chips;
            // Runtime permission prompts exist only from Android M, so older versions go straight
            // to the location request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQ_LOCATION_PERMISSION_ADD_CHIPS);
            } else {
                requestLocation(REQ_LOCATION_PERMISSION_ADD_CHIPS);
            }
        }

        @Override
        public void close() {
            // Closing the dialog cancels any pending return to the seat. An unseated player gets
            // the sit-down buttons back. A seated player in a room that needs approval is stood
            // up.
            mBackToSeatWhenTakeIn = false;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            } else if (needApply) {
                roomReqAsync.standUp(playerSeatPosition);
            }
        }
    };
    private Location mLocation = null;
    private int mNextActionId = -2;
    private int[] mTrusts = null;
    private int addTimeConstantlyClickCount = 0;

    private PlayerBase.OnPlayerListener onSeatActionListener;

    //设置每局开局时的状态
    private enum GameStatus {
        BEFORE_READY(-2), //游戏准备开始
        READY(-1), //游戏即将开始
        COUNT_DOWN(0),//人数足够开始倒计时
        PLAYING(1), //游戏中
        WIN(2); //游戏结束

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private CommClasses.GameWinData winData;
    private GameStatus gameStatus;
    private int soundVolume;
    private int shortCard;

    public GameLogicController(final Activity activity, TableLayer tableLayer,
                               PlayerLayer playerLayer, ControlLayer controlLayer, MenuLayer menuLayer,
                               NotificationLayer notifyLayer, InsuranceLayer insuranceLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.insuranceLayer = insuranceLayer;
        this.notifyLayer = notifyLayer;
        onSeatActionListener = new PlayerBase.OnPlayerListener() {

            @Override
            public void onSitDown(int index) {
                // The room owner skips the VPIP check. Both rates are cast straight to Integer, so
                // they must be stored as Integer.
                if (!isRoomOwnerFlag && Data.getCreateRoomData() != null &&
                        Data.getCreateRoomData().get("poolrate") != null
                        && Data.getCreateRoomData().get("userpoolrate") != null) {
                    int pool_rate = (Integer) Data.getCreateRoomData().get("poolrate");
                    int user_pool_rate = (Integer) Data.getCreateRoomData().get("userpoolrate");
                    if (user_pool_rate < pool_rate) {
                        //最低VPIP达不到要求，不允许入座
                        ToastUtils.showShort(R.string.VPIP_LOW);
                        return;
                    }
                }
                mIsClickPosting = false;
                // Wraps the index into 0..seatCount-1. With 9 seats, -1 becomes 8 and 9 becomes 0.
                // Any index below -seatCount still stays negative.
                mSitdownSeat = (index + seatCount) % seatCount;
                if (mIsTrusted == 1) {
                    setReqTrustOption(4);
                } else { // 坐下
                    // Both outcomes of the credit refresh go on to sit down, so a failed refresh
                    // only delays the request.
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
            public void onBackSeat(int index) {
                // The player returns to the seat directly only while holding at least bigBlindAnte
                // + groupBet. Otherwise the return goes through a take-in first.
                if (playerSeatPosition != -1 &&
                        seatArray[playerSeatPosition].getChips() >= bigBlindAnte + groupBet) {
                    reqSitDownInner(index, true);
                } else {
                    // 筹码不足时按加码处理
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
            public void onHeadPickClicked(int index, int resId) {
            }

            @Override
            public void onRevcEmojiSonde(int i) {
                MySoundPool.playSound(mySoundPool, i);
            }

            @Override
            public void onStandUp(int index) {
            }
        };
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
        //自定义监听牌桌消息
        gameActivityListener = new SngManager.GameActivityListener() {

            @Override
            public void notifyTableMessage(int sng_status, String sng_name, int sng_id) {
                // Hands the notice to the handler as message 99, with the status in arg1, the id
                // in arg2 and the name in obj.
                handler.obtainMessage(99, sng_status,
                        sng_id, sng_name).sendToTarget();
            }
        };
        SngManager.setGameActivityListener(gameActivityListener);
        shouldLeaveGroupChat = false;
        canPlayVoiceMessage = false;
    }

    /**
     * 处理通知消息提示
     */
    public void dealNotifyMessage(int sng_status, String sng_name, int sng_id) {
        // When unseated or before the game is ready, a full screen is opened under request 101.
        // onActivityResult leaves the room if it returns RESULT_OK.
        if (playerSeatPosition == -1 || gameStatus == GameStatus.BEFORE_READY) {
            Intent intent = new Intent(activity, SngRemindActivity.class);
            intent.putExtra("sng_id", String.valueOf(sng_id));
            intent.putExtra("sng_type", sng_status);
            intent.putExtra("sng_name", sng_name);
            intent.putExtra("start_type", 1);
            activity.startActivityForResult(intent, 101);
        } else {
            // Any status outside 1..5 shows an empty notification.
            String message = "";
            if (sng_status == 1) {
                message = activity.getString(R.string.sng_notice_message_text3, sng_name);
            } else if (sng_status == 2) {
                message = activity.getString(R.string.sng_notice_message_text5, sng_name);
            } else if (sng_status == 3) {
                message = activity.getString(R.string.sng_notice_message_text4, sng_name);
            } else if (sng_status == 4) {
                message = activity.getString(R.string.sng_notice_message_text2, sng_name);
            } else if (sng_status == 5) {
                message = activity.getString(R.string.sng_notice_message_text1, sng_name);
            }
            notifyLayer.showGenericNotification(message, 3000);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Without a logged-in user and profile data, the table cannot start, so the activity is
        // closed.
        if (Data.getUserId() == 0 || Data.getMydata() == null
                || Data.getMydata().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            Intent in = activity.getIntent();
            // Defaults to 9 seats when the extra is absent.
            seatCount = activity.getIntent().getIntExtra("player_count", 9);
            Data.setTablePeople(seatCount);
            initUI();
            LocalSelfSetManager.getInstance().init(activity);
            addListener();
            // These extras are parsed with Integer.valueOf, so each must be present as a numeric
            // string. Otherwise parsing throws.
            boolean straddle = Integer.valueOf(in.getStringExtra("straddle")) == 1;
            mStraddleFlag = straddle;
            mMuckFlag = Integer.valueOf(in.getStringExtra("muck_switch")) == 1;
            Intent intent = activity.getIntent();
            roomID = Integer.valueOf(intent.getStringExtra("roomID"));
            roomPath = Integer.valueOf(intent.getStringExtra("roomPath"));
            roomReqAsync = new RoomReqAsync(roomID, roomPath);

            roomCarryBig = Integer.valueOf(intent.getStringExtra("carryBig"));
            roomCarrySmall = Integer.valueOf(intent.getStringExtra("carrySmall"));
            // Take-in starts from the room's small carry limit.
            takeInBase = roomCarrySmall;
            roomFee = Integer.valueOf(intent.getStringExtra("charge"));
            enterSmall = Integer.valueOf(intent.getStringExtra("enterSmall"));
            sitType = Integer.valueOf(intent.getStringExtra("sittype"));
            connectionType = Integer.valueOf(intent.getStringExtra("connection"));
            roomName = intent.getStringExtra("roomName");
            roomType = Integer.valueOf(intent.getStringExtra("roomType"));
            bAdvSettingEnabled = TextUtils.equals(
                    activity.getIntent().getStringExtra("advSetting"), "1");
            roomValidMinutes = Integer.valueOf(activity.getIntent()
                    .getStringExtra("gameTime"));
            mIsOpenShortest = activity.getIntent().getIntExtra(
                    "shortest_time", 0);
            // The "control" entry must be present in the create-room data, because it is read
            // without a null check.
            mChipControl = Integer.valueOf(Data.getCreateRoomData().get("control").toString());
            //是否为短牌场
            if (Data.getCreateRoomData().get("shortCard") != null) {
                shortCard = Integer.valueOf(Data.getCreateRoomData().get("shortCard").toString());
            }
            menuLayer.setIsShort(shortCard == 1);
            //庄家是否增加强制前注
            if (shortCard == 1 && Data.getCreateRoomData().get("dealer_twoqz") != null) {
                dealer_twoqz = Integer.valueOf(Data.getCreateRoomData().get("dealer_twoqz").toString());
            }
            // This local variable hides the take_out field, so the field is not set here.
            int take_out = 0;
            if (shortCard == 1 && Data.getCreateRoomData().get("take_out") != null) {
                take_out = Integer.valueOf(Data.getCreateRoomData().get("take_out").toString());
            }
            handleEnterTakeOut(take_out);
            // The keep_chip and bring_out limits apply only when take_out is 1. Otherwise the
            // defaults 2 and 0.1 stay. Both values are cast to String before parsing.
            if (take_out == 1) {
                if (Data.getCreateRoomData().get("keep_chip") != null
                        && !StringUtils.isEmpty(Data.getCreateRoomData().get("keep_chip").toString())) {
                    keep_chip_min = Float.valueOf((String) Data.getCreateRoomData().get("keep_chip"));
                }
                if (Data.getCreateRoomData().get("bring_out") != null
                        && !StringUtils.isEmpty(Data.getCreateRoomData().get("bring_out").toString())) {
                    bring_out_min = Float.valueOf((String) Data.getCreateRoomData().get("bring_out"));
                }
            }
            int showCard = Data.getCreateRoomData().get("show_card") != null ?
                    Integer.valueOf(Data.getCreateRoomData().get("show_card").toString()) : 0;
            handleEnterShowCard(showCard);
            menuLayer.setRoomId(roomID, roomPath);

            sDialog = new ShowMyProgressDialog(activity,
                    R.string.enter_room_wait, 1);
            sDialogOut = new ShowMyProgressDialog(activity,
                    R.string.out_room_wait, 0);
            reconnectDialog = new ShowMyProgressDialog(activity,
                    R.string.reconect_room_wait, 1);
            reconnectDialog.setCanTouchOutside();//可以触摸外部结束对话框
            sitDownDialog = new ShowMyProgressDialog(activity,
                    R.string.location_wait, 1);
            am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Maps the stored step onto 0..1. With volumeMax 15, a soundVolume of 15 gives 1.0 and
            // 0 gives silence.
            average = 1f / volumeMax;
            soundVolume = Data.soundVolume;
            mySoundPool = new MySoundPool(activity, soundVolume * average);
            // Sounds load on a background thread so that onCreate does not wait for them.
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

            //GPS定位
            isGpsLimit = intent.getIntExtra("gps_restrict", 0) != 0;
            if (isGpsLimit) {
                locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                initLocation();
            }
        }
        if (shortCard == 1) {
            tableLayer.setGameLogo(R.drawable.the_game_logo_short);
        }

        //添加摊牌结果回调
        this.onPokerListenter = new OnPokerShowdownCallback(roomReqAsync);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 handles server messages and 101 is the SNG reminder screen.
        if (requestCode == 100) {
            handleServerMsg();
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                //弹出比赛通知时 需要退出房间
                exitRoom();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 100 here is the voice-recording permission. 300 and 301 are the two location
        // flows.
        if (requestCode == 100) {
            // 录音权限
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_SIT_DOWN) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意地理位置权限
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(REQ_LOCATION_PERMISSION_SIT_DOWN);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                // 用户不同意地理位置
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                // A denial closes the location wait dialog so the table does not stay blocked.
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_ADD_CHIPS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意地理位置权限
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(REQ_LOCATION_PERMISSION_ADD_CHIPS);
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                // 用户不同意地理位置
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        // A user id of 0 means the session is gone, so the table closes.
        if (Data.getUserId() == 0) {
            // 未登录时Resume,直接关闭当前Activity界面
            activity.finish();
            return;
        }
        canPlayVoiceMessage = true;
        // The first resume enters the room. Later resumes redraw the board and reconnect if
        // needed.
        if (!hasEnterFlag) {
            sDialog.startDialog();
            Log.d("roomID", "roomID===" + roomID);
            Log.d("roomPath", "roomPath===" + roomPath);
            Log.d("sittype", "sittype===" + sitType);
            Log.d("connectionType", "connectionType===" + connectionType);
            roomReqAsync.enterRoom(connectionType, sitType);
        } else {
            tableLayer.showAllPublicCardsNow();
            reconnectIfNeed();
        }
        // The float constants are cast to int, so HIGH_VOLUME gives 1 and MIN_VOLUME gives 0.
        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume((int) MIN_VOLUME);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
        } else {
            VoicePlayer.getInstance().setVolume((int) HIGH_VOLUME);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
        }
        // Created on the first resume. onPause stops it without a null check, so it relies on
        // onResume having run.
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
        Log.d(TAG, "onPause");
        canPlayVoiceMessage = false;
        if (controlLayer != null) {
            controlLayer.hideVoiceRecordProgress();
        }
        /* 在压暂停时, 把正在录音的语音取消了, 而不是给发出去 */
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();

        reconnectResSvr.stopRunning();
        if (mChat != null) {
            mChat.deactive();
        }
    }

    private void reSetAddTimeClickCount(int mTimeAdd) {
        // mTimeAdd is in milliseconds, and each addition is 15 seconds. 45000 gives 3 and 14999
        // gives 0 through integer division.
        addTimeConstantlyClickCount = mTimeAdd / 1000 / 15;
        if (addTimeConstantlyClickCount > 0) {
            controlLayer.updateAddTimeCost();
        }
        LogUtil.d("addTimeConstantlyClickCount", "enterRoom,addTime:"
                + mTimeAdd + ",addTimeConstantlyClickCount:" + addTimeConstantlyClickCount);
    }

    public void finish() {
        // Pending messages and runnables on both handlers are dropped before the sender thread is
        // destroyed and the server is closed.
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
        // A delay of 0 posts the update behind the current message instead of running it inline.
        oneRoundHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A negative id means nobody is due to act.
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPos();
                }
            }
        }, 0);
    }
}
