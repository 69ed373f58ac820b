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

public class OmahaGameLogicController extends BaseGameLogicController {

    private static final String TAG = "OmahaGameLogic";
    /**
     * Request codes that route permission results back to either the sit-down flow or the
     * add-chips flow.
     */
    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;
    private static final float HIGH_VOLUME = 1.0f;
    private static final float LOW_VOLUME = 0.75f;
    private static final float MIN_VOLUME = 0.0f;
    private int mTaskId;
    private byte[] fourthCards; // 第四张牌
    private byte[] thirdCards; // 第三张牌
    private boolean mMuckFlag;
    private boolean mStraddleFlag;
    /**
     * -1 means no seat has been chosen for the GPS-gated sit-down.
     */
    private int currentSeatIndex = -1;
    private int soundVolume;
    private OmahaPokerLayer.OnPokerListenter onPokerListenter;
    private PlayerBase.OnPlayerListener onSeatActionListener;
    private LocationManager locManager;
    private Location mLocation = null;
    private byte[] pokerShownStatus = null;
    /**
     * -1 means no take-in amount is waiting for a location fix.
     */
    private int currentAddChips = -1;
    private boolean isPauseVoice;
    private int[] mTrustArray;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private CommClasses.OmahaGameWinData winData;
    private GameStatus gameStatus;

    /**
     * volatile so a change made on one thread is seen by the others.
     */
    private volatile boolean reconnecting = false;
    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    private OwnerDialog ownerDialog;

    private boolean isGpsLimit = false;

    /**
     * Codes run from -2 before ready up to 2 for the win phase.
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

            @Override
            public void onSitDown(int seatId) {
                // Only non-owners are checked: a user pool rate below the room's pool rate blocks
                // the sit-down with a toast.
                if(!isRoomOwnerFlag) {
                    int readRate = (int) Data.getCreateRoomData()
                            .get("poolrate");
                    int mAaRate = (int) Data.getCreateRoomData().get("userpoolrate");
                    if(mAaRate < readRate) {
                        ToastUtils.showShort(R.string.VPIP_LOW);
                        return;
                    }
                }
                mIsClickPosting = false;
                // Wraps the clicked index into 0..seatCount-1, so an index one step outside the
                // range lands on the opposite end. For example, with seatCount 9, seatId -1
                // becomes 8 and seatId 9 becomes 0.
                mSitdownSeat = (seatId + seatCount) % seatCount;
                // A trusted player sends trust option 4 instead of going through the credit
                // refresh and sit-down request.
                if (mIsTrusted == 1) {
                    setReqTrustOption(4);
                } else {
                    // Sit-down goes ahead whether the credit refresh succeeds or fails; a failed
                    // refresh never blocks the seat request.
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

            @Override
            public void onBackSeat(int position) {
                // A player can return directly only when the seat holds at least the big blind
                // ante plus groupBet. Otherwise the take-in dialog opens, and the flag set below
                // asks for a return to the seat once chips are added.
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
            public void notifyTableMessage(int tyep, String name, int sngID) {
                Log.d(TAG, "sng start notify!");
                // Forwards the notice to the handler as message 99, with the type in arg1, the SNG
                // id in arg2 and the name as obj.
                handler.obtainMessage(99, tyep, sngID, name).sendToTarget();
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
            // Nothing happens unless the player holds a valid seat.
            if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
                return;
            }

            // Uses the larger of the seat's current chips and the chips recorded for the next game
            // in the last win data.
            final int roomChips =
                    Math.max(seatPlayerInfos.get(playerSeatPosition).chips, winData.chipsInNextGame);

            Log.d(TAG, "add chips----myChips=" + myChips
                    + "----roomChips=" + roomChips
                    + "----roomFee====" + roomFee
                    + "----bigBlindAnte===" + bigBlindAnte);
            if (roomChips < bigBlindAnte) {
                // The take-in is offered only if wallet chips plus table chips cover the room fee
                // and one big blind ante. For example, with roomFee 10, bigBlindAnte 20, roomChips
                // 5 and myChips 30, the total is 35, which is at least 30, so the take-in dialog
                // opens.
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
            // Without a GPS restriction, chips are added at once with "0" coordinates. With the
            // restriction, the amount is kept in currentAddChips and the request waits for a
            // location fix.
            if (!isGpsLimit) {
                roomReqAsync.addChips(playerSeatPosition == -1 ? mSitdownSeat : playerSeatPosition,
                        chips, false, "0", "0",
                        bean == null ? 0 : bean.getId(), bean == null ? 0 : bean.getCreate());
                return;
            }
            // A disabled GPS provider only produces a toast here; the permission or location
            // request below still runs.
            if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
                ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
            }
            currentAddChips = chips;
            // Runtime permission checks exist only from Android M upward; older versions go
            // straight to requesting a location.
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
            // Closing the dialog cancels any pending return to the seat. Unseated players get the
            // sit-down buttons back, and needApply makes the seat stand up.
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

        // Leaves the table when there is no logged-in user or no user data.
        if (Data.getUserId() == 0 || Data.getMydata() == null
                || Data.getMydata().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG)
                    .show();
            activity.finish();
            return;
        }

        // With no player_count extra, the table has 9 seats.
        seatCount = activity.getIntent().getIntExtra("player_count", 9);
        Data.setTablePeople(seatCount);
        initUI();
        addListener();
        Intent intent = activity.getIntent();
        // Integer.valueOf throws NumberFormatException when an extra is missing or not numeric, so
        // every one of these extras must be present.
        roomID = Integer.valueOf(intent.getStringExtra("roomID"));
        roomPath = Integer.valueOf(intent.getStringExtra("roomPath"));
        mStraddleFlag = Integer.valueOf(intent.getStringExtra("straddle")) == 1;
        mMuckFlag = Integer.valueOf(intent.getStringExtra("muck_switch")) == 1;
        roomReqAsync = new RoomReqAsync(roomID, roomPath);
        roomCarryBig = Integer.valueOf(intent.getStringExtra("carryBig"));
        // The minimum carry sets both the room minimum and the base take-in amount.
        takeInBase = roomCarrySmall = Integer.valueOf(intent.getStringExtra("carrySmall"));
        roomFee = Integer.valueOf(intent.getStringExtra("charge"));
        enterSmall = Integer.valueOf(intent.getStringExtra("enterSmall"));
        sitType = Integer.valueOf(intent.getStringExtra("sittype"));
        connectionType = Integer.valueOf(intent.getStringExtra("connection"));
        roomName = intent.getStringExtra("roomName");
        roomType = Integer.valueOf(intent.getStringExtra("roomType"));
        // Only the exact string "1" enables advanced settings; a missing extra leaves them off.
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

        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // One volume step expressed on the 0..1 scale used by the sound pool. For example, with
        // volumeMax 15 and soundVolume 5, the pool volume is about 0.33.
        average = HIGH_VOLUME / volumeMax;
        soundVolume = Data.soundVolume;
        mySoundPool = new MySoundPool(activity, soundVolume * average);
        // Sound loading runs off the UI thread.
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

        // Any nonzero gps_restrict enables the limit. locManager and the location client exist
        // only in that case, so every use of locManager must stay behind an isGpsLimit check.
        isGpsLimit = intent.getIntExtra("gps_restrict", 0) == 0 ? false : true;
        if (isGpsLimit) {
            locManager = (LocationManager) activity.getSystemService(Context
                    .LOCATION_SERVICE);
            initLocation();
        }

    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(activity);
        mLocationClient.setLocationListener(aMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix with mock locations refused and a 20 000 ms network timeout.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setHttpTimeOut(20000L);
        mLocationClient.setLocationOption(mLocationOption);
    }

    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int index, int resource, int count) {
            if (mChat != null) {
                // Ignored when no group chat has been created.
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
                    PokerReq.showDownOmaha(roomID,roomPath, pokerArray);
                }
            });
        }
    }

    public void reqSitDownInner(final int position, final boolean needRegetGps) {
        // Without a GPS restriction the sit-down is sent immediately with "0" coordinates and
        // needs no activity.
        if (!isGpsLimit) {
            roomReqAsync.sitDown(position, "0", "0");
            return;
        }

        if (activity == null) {
            return;
        }

        // Runs on the UI thread because it shows toasts and may start a permission request.
        ThreadUtil.ui(new Runnable() {
            @Override
            public void run() {
                // The cached-coordinate branch below sits the player down at this stored index.
                currentSeatIndex = position;
                // A new location is requested when needRegetGps is false or either cached
                // coordinate is still "0.0". The cached coordinates are sent only when
                // needRegetGps is true and both are known.
                if (!needRegetGps || (mLongitude.equals("0.0") || mLatitude.equals("0.0"))) {
                    if (!locManager.isProviderEnabled(android.location.LocationManager
                            .GPS_PROVIDER)) {
                        ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                    }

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

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // An empty grantResults array, as on a cancelled request, shows no toast.
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_SIT_DOWN) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission is checked again after the grant before a location is requested.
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
                // A denial also ends the sit-down wait dialog; the add-chips branch below does the
                // same.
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            handleServerMsg();
        } else if (requestCode == 101) {
            // Request 101 is the SNG reminder opened in dealNotifyMessage; only RESULT_OK leaves
            // the room.
            if (resultCode == Activity.RESULT_OK) {
                exitRoom();
            }
        }
    }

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
            activity.startActivityForResult(intent, 101);
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        if (Data.getUserId() == 0) {
            activity.finish();
            return;
        }

        canPlayVoiceMessage = true;

        // The first resume enters the room. Later resumes redraw the public cards and reconnect if
        // needed.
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

        // A sound volume of 0 mutes voice messages and hides the voice control.
        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
        }

        // Created on the first resume and reused after that; onPause stops it again.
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

    public void finish() {
        // Pending handler work is dropped before the send thread is destroyed and the game server
        // is closed.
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
        // The seat index is bounds-checked when the delayed task runs, since it may have changed
        // during the 500 ms wait.
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPosOmaha();
                }
            }
        }, 500);
    }


}
