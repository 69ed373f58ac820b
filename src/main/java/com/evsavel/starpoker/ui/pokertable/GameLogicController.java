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
import android.view.KeyEvent;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.ui.pokertable.menu.ICallBack;
import com.evsavel.starpoker.ui.pokertable.menu.RaiseItemBean;
import com.evsavel.starpoker.ui.pokertable.menu.SelfRaiseDialog;
import com.evsavel.starpoker.ui.pokertable.menu.TakeOutDialog;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import java.util.List;
import android.graphics.Bitmap;
import android.os.SystemClock;
import com.evsavel.starpoker.util.HeadImgLoader;
import java.util.ArrayList;
import java.util.Arrays;
import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.gameNewHelper.CardAnimationCallback;
import java.util.Vector;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.animation.Animator;
import android.content.DialogInterface;
import com.evsavel.starpoker.util.PositionUtil;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.ui.person.StoreActivity;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import android.view.Gravity;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.club.JackpotNum;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import io.rong.message.TextMessage;
import android.os.Handler;

/**
 * Fields used here without a declaration, such as seatArray, seatCount, roomReqAsync, handler,
 * oneRoundHandler, myChips and the layer references, are inherited from BaseGameLogicController
 * and shared with it.
 */
public class GameLogicController extends BaseGameLogicController {
    private static final String TAG = "GameLogicController";
    /**
     * Both are only used cast to int for VoicePlayer.setVolume in onResume, so HIGH_VOLUME becomes
     * 1 and MIN_VOLUME becomes 0.
     */
    private static final float HIGH_VOLUME = 1.0f;
    private static final float LOW_VOLUME = 0.75f;
    private static final float MIN_VOLUME = 0.0f;
    /**
     * A new OwnerDialog is built each time the owner opens the option menu, and only the latest
     * one is kept here.
     */
    protected OwnerDialog ownerDialog;
    /**
     * Starts from the "muck_switch" extra, changes on MuckSwitchRequest replies, and decides in
     * dealWin whether a seat's muckStatus of 1 is shown as a muck.
     */
    protected boolean mMuckFlag;
    /**
     * Starts from the "straddle" extra, follows successful StraddleSwitchRequest replies, and is
     * handed to the owner dialog.
     */
    protected boolean mStraddleFlag;
    /**
     * These codes serve both as permission request codes and as the mTaskId given to
     * requestLocation, so locationChanged can tell whether the fix should finish a sit-down or an
     * add-chips request.
     */
    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;

    //发送互动动画消息
    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {
        @Override
        public void sendAnimationMessage(int resIndex, int fromId, int toId) {
            // The animation goes out as a chat message; before createGroupChat has made mChat, the
            // request is dropped. Receivers find the target seat in MessageListener from the
            // parsed animation.
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(resIndex, fromId,
                        toId));
            }
        }
    }

    /**
     * The local player's show-down state taken from the enter-room reply. It is set again on the
     * seat when the seat animation ends and reset to 0 whenever any seat stands up.
     */
    private int pokerShownStatus = 0;
    //定位权限
    private boolean isGpsLimit = false;
    /**
     * Amount chosen in the take-in dialog while a GPS fix is pending; locationChanged sends it
     * with the add-chips request. -1 means nothing is pending.
     */
    private int currentAddChips = -1;
    /**
     * Only created when the room has a GPS restriction; the provider checks that use it are
     * reached only on that path.
     */
    private LocationManager locManager;
    private int mTaskId;
    /**
     * Last per-seat trust flags from a ReqTrustOption reply, reapplied as trust labels when the
     * seat animation ends.
     */
    private int[] mTrustArray;
    private PokerLayer.OnPokerListenter onPokerListenter;
    SeatAnimationListener seatAnimationListener;
    /**
     * Built by initLocation only for GPS-restricted rooms; requestLocation calls startLocation on
     * it without a null check, so it must exist before any location request.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Seat used by the location-based sit-down. While it is -1, addTakeInChips falls back to
     * mSitdownSeat for sitDownBefore.
     */
    private int currentSeatIndex = -1;
    /**
     * Set by reconnect and cleared when onEnterRoom succeeds or the connection fails. While it is
     * set, selectedOperationStatus and the network error handler do not start another reconnect.
     */
    private volatile boolean reconnecting = false;
    /**
     * Both callbacks are created once with the controller; each addListener run hands the same
     * instances to the layers again.
     */
    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    //判断并准备手动加码
    Runnable runnableAskUserTakeInIfNeed = new Runnable() {
        @Override
        public void run() {
            // Posted by processPokerResult one second before the result display ends. A seat index
            // outside the table means the player is not seated, so nothing is asked.
            if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
                return;
            }
            SeatPlayerInfo playerInfo = seatPlayerInfos.get(playerSeatPosition);
            // Takes the larger of the seat's chips and the server's chips for the next hand.
            // Example: the seat shows 0, chipsInNextGame is 40 and the big blind is 20, so chips
            // is 40, the stake is covered and nothing happens.
            int chips = Math.max(playerInfo.chips, winData.chipsInNextGame);
            // Short-card rooms use the group bet as the least stake needed to play; other rooms
            // use the big blind.
            int bottom_stake = shortCard == 1 ? groupBet : bigBlindAnte;
            if (chips < bottom_stake) {
                // Take-in is offered only if the chips outside plus the chips on the seat cover
                // the room fee and one stake. Example: stake 20, fee 20, seat 10, outside 5 gives
                // 15 < 40, so only the toast is shown.
                if (myChips + chips < roomFee + bottom_stake) {
                    Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                } else {
                    // Set before the dialog opens, so that an accepted AddChipsData reply calls
                    // backToSeatIfPossible.
                    mBackToSeatWhenTakeIn = true;
                    addTakeInChips(false);
                }
            }
        }
    };
    /**
     * 1 when the room allows taking chips out. It is written by handleEnterTakeOut, and the menu
     * entry is enabled only in short-card rooms.
     */
    private int take_out;
    /**
     * 1 lets dealWin show the force show-cards button to a seated player.
     */
    private int show_card;
    private int mChipControl;
    /**
     * In a short-card room, 1 makes the dealer post the group bet twice: forcePlayerAnte doubles
     * the amount and StartGameBefore counts it twice in the pot.
     */
    private int dealer_twoqz;
    /**
     * Default multipliers used when the room has no keep_chip or bring_out value. onTakeOut scales
     * both by the minimum take-in (minTakeInRate * takeInBase).
     */
    private float keep_chip_min = 2;
    private float bring_out_min = 0.1f;

    /**
     * AMap delivers its fix here; locationChanged does the rest, using mTaskId to pick the pending
     * request.
     */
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
            // Remembered so that a GPS-delayed request in locationChanged, and a later successful
            // sit in SeatActionData, use the club chosen in this dialog.
            tempClubInfo = bean;
            // Without a GPS restriction the request is sent at once with "0" coordinates. The seat
            // is the current one, or the seat being sat down in if the player is not seated yet.
            if (!isGpsLimit) {
                roomReqAsync.addChips(playerSeatPosition == -1 ? mSitdownSeat : playerSeatPosition, chips, false,
                        "0", "0", bean == null ? 0 : bean.getId(), bean == null ? 0 : bean.getCreate());
                return;
            }
            // GPS限制时需要先定位
            if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // With the GPS provider off the flow stops here; a player who is not seated gets
                // the sit-down buttons back.
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
                ToastUtil.show(activity, R.string.gps_not_open, 0);
                return;
            }
            // Kept for locationChanged, which sends the add-chips request once a fix arrives.
            currentAddChips = chips;
            // From Android 6.0 coarse location is asked for at runtime; onRequestPermissionsResult
            // carries on with requestLocation under the same code.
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
            // Closing the dialog drops any plan to return to the seat. A player who is not seated
            // gets the sit buttons back; if the dialog was opened through sitDownBefore
            // (needApply), the seat taken for it is given up.
            mBackToSeatWhenTakeIn = false;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            } else if (needApply) {
                roomReqAsync.standUp(playerSeatPosition);
            }
        }
    };
    /**
     * First fix accepted for the current request. requestLocation clears it, and locationChanged
     * ignores further fixes until then.
     */
    private Location mLocation = null;
    private int mNextActionId = -2;
    /**
     * Trust flags from the latest successful ReqTrustOption reply; only logged in
     * PlayerActionData.
     */
    private int[] mTrusts = null;
    /**
     * Add-time purchases made during the current turn. setNextOperationSeatId and the insurance
     * start reset it, and onEnterRoom restores it from the server's add-time total.
     */
    private int addTimeConstantlyClickCount = 0;

    private PlayerBase.OnPlayerListener onSeatActionListener;

    //设置每局开局时的状态
    private enum GameStatus {
        /**
         * The codes match the gameStatus values that InitData reads from the enter-room reply (-2
         * to 1). WIN is set only by the GameWinData handler, and updateTrustMenuStatus treats
         * codes above 0 as a running or finished hand.
         */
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

    /**
     * Latest win message. It starts as an empty object, so resetSeat can test its playerIds for
     * null before the first hand has ended.
     */
    private CommClasses.GameWinData winData;
    private GameStatus gameStatus;
    /**
     * Effect-sound level in stream steps; 0 means muted. It mirrors Data.soundVolume and is
     * multiplied by average to get the sound pool volume.
     */
    private int soundVolume;
    /**
     * 1 selects the short-card variant: group bet instead of blinds, a different card-type check
     * and the short logo. It is read from the create-room data in onCreate.
     */
    private int shortCard;

    /**
     * Only stores the layers and builds the listeners. The table itself is set up later by
     * onCreate and by onEnterRoom.
     */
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
                // Room owners skip this check. Other players may sit only if their own pool rate
                // is at least the room's required poolrate.
                if (!isRoomOwnerFlag && Data.getCreateRoomData() != null &&
                        Data.getCreateRoomData().get("poolrate") != null
                        && Data.getCreateRoomData().get("userpoolrate") != null) {
                    // The two map values must be stored as Integer, or the casts throw.
                    int pool_rate = (Integer) Data.getCreateRoomData().get("poolrate");
                    int user_pool_rate = (Integer) Data.getCreateRoomData().get("userpoolrate");
                    if (user_pool_rate < pool_rate) {
                        //最低VPIP达不到要求，不允许入座
                        ToastUtils.showShort(R.string.VPIP_LOW);
                        return;
                    }
                }
                // Clears the post flag, so a trust status reply may show the wait-or-post control
                // again.
                mIsClickPosting = false;
                // Wraps the index into the seat range. Example: with 9 seats, an index of -1
                // becomes 8 and an index of 9 becomes 0.
                mSitdownSeat = (index + seatCount) % seatCount;
                // A player already trusted elsewhere first sends trust option 4; the option 4
                // reply either shows the trust dialog or continues with reqSitDownEx.
                if (mIsTrusted == 1) {
                    setReqTrustOption(4);
                } else { // 坐下
                    // The credit refresh only brings remainCreditValue up to date; the sit-down
                    // goes ahead whether it succeeds or fails.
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
                // With chips for at least a big blind plus the group bet, the player takes the
                // seat straight away. Otherwise the return goes through a take-in, and
                // backToSeatIfPossible finishes it when the take-in is accepted.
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
                // Plays the sound that goes with a received emoji, by its index in the sound pool.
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
                // Network recovery only asks the base controller to reconnect if needed; losing
                // the network is not handled here.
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
                // Routed through handler message 99, with status in arg1, id in arg2 and name in
                // obj, so that dealNotifyMessage runs on the handler's thread.
                handler.obtainMessage(99, sng_status,
                        sng_id, sng_name).sendToTarget();
            }
        };
        // Registers this controller as the single SngManager listener for table notices.
        SngManager.setGameActivityListener(gameActivityListener);
        // Voice messages stay off until onResume turns them on.
        shouldLeaveGroupChat = false;
        canPlayVoiceMessage = false;
    }

    /**
     * 处理通知消息提示
     */
    public void dealNotifyMessage(int sng_status, String sng_name, int sng_id) {
        // A player who is not seated, or any player before the room has started, gets the full
        // reminder screen. Its OK result (request 101) makes onActivityResult leave the room.
        // Everyone else sees a short notice instead.
        if (playerSeatPosition == -1 || gameStatus == GameStatus.BEFORE_READY) {
            Intent intent = new Intent(activity, SngRemindActivity.class);
            intent.putExtra("sng_id", String.valueOf(sng_id));
            intent.putExtra("sng_type", sng_status);
            intent.putExtra("sng_name", sng_name);
            intent.putExtra("start_type", 1);
            activity.startActivityForResult(intent, 101);
        } else {
            String message = "";
            // Statuses 1 to 5 each pick a notice text. Any other status leaves the text empty, and
            // it is still shown for 3000 ms.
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
        // Without a logged-in user or profile data the table cannot be built, so the screen closes
        // before anything reads the extras.
        if (Data.getUserId() == 0 || Data.getMydata() == null
                || Data.getMydata().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            Intent in = activity.getIntent();
            // Defaults to 9 seats; seatCount decides the size of every per-seat array used later.
            seatCount = activity.getIntent().getIntExtra("player_count", 9);
            Data.setTablePeople(seatCount);
            initUI();
            LocalSelfSetManager.getInstance().init(activity);
            addListener();
            // Each string extra parsed with Integer.valueOf here must be present and numeric, or
            // the parse throws before the table is ready.
            boolean straddle = Integer.valueOf(in.getStringExtra("straddle")) == 1;
            mStraddleFlag = straddle;
            mMuckFlag = Integer.valueOf(in.getStringExtra("muck_switch")) == 1;
            Intent intent = activity.getIntent();
            // roomID and roomPath identify the room in every request, so RoomReqAsync is built
            // only after both are parsed.
            roomID = Integer.valueOf(intent.getStringExtra("roomID"));
            roomPath = Integer.valueOf(intent.getStringExtra("roomPath"));
            roomReqAsync = new RoomReqAsync(roomID, roomPath);

            roomCarryBig = Integer.valueOf(intent.getStringExtra("carryBig"));
            roomCarrySmall = Integer.valueOf(intent.getStringExtra("carrySmall"));
            // Take-in amounts are multiples of this base, which is the room's smallest carry.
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
            // An int extra, 0 when absent. It counts minutes: callers multiply it by 60 for the
            // trust timer in seconds, and by 1/60 for the hour text.
            mIsOpenShortest = activity.getIntent().getIntExtra(
                    "shortest_time", 0);
            // The "control" entry must exist in the create-room data, because toString() is called
            // on it directly.
            mChipControl = Integer.valueOf(Data.getCreateRoomData().get("control").toString());
            //是否为短牌场
            if (Data.getCreateRoomData().get("shortCard") != null) {
                // Without a "shortCard" entry the field keeps its default of 0, so the room plays
                // as a normal game.
                shortCard = Integer.valueOf(Data.getCreateRoomData().get("shortCard").toString());
            }
            menuLayer.setIsShort(shortCard == 1);
            //庄家是否增加强制前注
            if (shortCard == 1 && Data.getCreateRoomData().get("dealer_twoqz") != null) {
                dealer_twoqz = Integer.valueOf(Data.getCreateRoomData().get("dealer_twoqz").toString());
            }
            // This local shadows the field; handleEnterTakeOut copies it into the field. Non-short
            // rooms always pass 0.
            int take_out = 0;
            if (shortCard == 1 && Data.getCreateRoomData().get("take_out") != null) {
                take_out = Integer.valueOf(Data.getCreateRoomData().get("take_out").toString());
            }
            handleEnterTakeOut(take_out);
            if (take_out == 1) {
                if (Data.getCreateRoomData().get("keep_chip") != null
                        && !StringUtils.isEmpty(Data.getCreateRoomData().get("keep_chip").toString())) {
                    // keep_chip and bring_out must be stored as String values, because of the
                    // cast, even though the empty checks go through toString().
                    keep_chip_min = Float.valueOf((String) Data.getCreateRoomData().get("keep_chip"));
                }
                if (Data.getCreateRoomData().get("bring_out") != null
                        && !StringUtils.isEmpty(Data.getCreateRoomData().get("bring_out").toString())) {
                    bring_out_min = Float.valueOf((String) Data.getCreateRoomData().get("bring_out"));
                }
            }
            // Without a show_card entry the force show-cards button stays off.
            int showCard = Data.getCreateRoomData().get("show_card") != null ?
                    Integer.valueOf(Data.getCreateRoomData().get("show_card").toString()) : 0;
            handleEnterShowCard(showCard);
            menuLayer.setRoomId(roomID, roomPath);

            // One progress dialog each for entering, leaving, reconnecting and waiting for a
            // location fix; the reconnect dialog alone can be dismissed by touching outside it.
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
            // average turns a step count into a 0 to 1 volume. Example: with a maximum of 15 steps
            // and soundVolume 7, the pool volume is 7/15, about 0.47.
            volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            average = 1f / volumeMax;
            soundVolume = Data.soundVolume;
            mySoundPool = new MySoundPool(activity, soundVolume * average);
            // The sound files load off the main thread; sounds played before loading finishes
            // depend on MySoundPool.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    mySoundPool.load();
                }
            });

            Data.setPreChips(myChips);
            // Creates both handlers. Everything after this line may post to handler or
            // oneRoundHandler.
            handlerNativeMsg();
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // The chat is tagged with the room id, so everyone in the room shares one temporary
            // group.
            createGroupChat();

            //GPS定位
            isGpsLimit = intent.getIntExtra("gps_restrict", 0) != 0;
            // Only GPS-restricted rooms create the location manager and the AMap client; other
            // rooms send "0" coordinates.
            if (isGpsLimit) {
                locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                initLocation();
            }
        }
        // Runs even when the screen is closing early, since it sits outside the check above.
        if (shortCard == 1) {
            tableLayer.setGameLogo(R.drawable.the_game_logo_short);
        }

        //添加摊牌结果回调
        this.onPokerListenter = new OnPokerShowdownCallback(roomReqAsync);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 resumes server message handling in the base controller; request 101 is the
        // reminder screen opened by dealNotifyMessage.
        if (requestCode == 100) {
            handleServerMsg();
        } else if (requestCode == 101) {
            // Agreeing to the reminder means leaving this table.
            if (resultCode == Activity.RESULT_OK) {
                //弹出比赛通知时 需要退出房间
                exitRoom();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 is the record-audio request from startRecordVoiceInternal; a refusal only shows
        // a tip.
        if (requestCode == 100) {
            // 录音权限
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_SIT_DOWN) {
            // The two location codes work the same way: a grant is checked again and continues
            // with requestLocation, and a refusal closes the waiting dialog with a toast.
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
        // Resuming without a logged-in user closes the screen before any request is sent.
        if (Data.getUserId() == 0) {
            // 未登录时Resume,直接关闭当前Activity界面
            activity.finish();
            return;
        }
        canPlayVoiceMessage = true;
        // hasEnterFlag is set by a successful onEnterRoom, so only the first resume sends the
        // enter request; later resumes redraw the public cards and reconnect if the connection
        // dropped.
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
        // Voice playback follows the effect-sound switch: muted means silent voice and a hidden
        // voice control.
        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume((int) MIN_VOLUME);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
        } else {
            VoicePlayer.getInstance().setVolume((int) HIGH_VOLUME);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
        }
        // The reconnect helper is created lazily and started on every resume; onPause stops it.
        if (reconnectResSvr == null) {
            reconnectResSvr = new AutoReconnectResSvr(activity);
        }
        reconnectResSvr.startRun();
        if (mChat != null) {
            mChat.active();
        }
        // Starts playback of queued incoming voice messages.
        VoicePoolManager.getInstance().startPlay();
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        // Voice messages stop playing while the screen is paused, and onResume turns them back on.
        canPlayVoiceMessage = false;
        if (controlLayer != null) {
            controlLayer.hideVoiceRecordProgress();
        }
        /* 在压暂停时, 把正在录音的语音取消了, 而不是给发出去 */
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();

        // Relies on onResume having created reconnectResSvr.
        reconnectResSvr.stopRunning();
        if (mChat != null) {
            mChat.deactive();
        }
    }

    private void reSetAddTimeClickCount(int mTimeAdd) {
        // The server reports the add-time granted so far in milliseconds, and every 15 seconds
        // counts as one click. Example: 45000 gives 45000 / 1000 / 15 = 3 clicks, and the add-time
        // cost display is refreshed.
        addTimeConstantlyClickCount = mTimeAdd / 1000 / 15;
        if (addTimeConstantlyClickCount > 0) {
            controlLayer.updateAddTimeCost();
        }
        LogUtil.d("addTimeConstantlyClickCount", "enterRoom,addTime:"
                + mTimeAdd + ",addTimeConstantlyClickCount:" + addTimeConstantlyClickCount);
    }

    public void finish() {
        // Drops every queued table message before the send thread is destroyed, so no queued step
        // tries to send afterwards.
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
        // Posted rather than run directly, so the countdown view is placed after the current
        // message has finished.
        oneRoundHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPos();
                }
            }
        }, 0);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Open menu panels get the key first.
        if (menuLayer.onKeyDown(keyCode, event)) {
            return true;
        }
        switch (keyCode) {
            // Back is consumed here; leaving goes through the menu.
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys are consumed while sound is muted, so the stream volume cannot
                // change without the sound switch.
                if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                    return true;
                }
                // The new level is read from the stream before the system applies the key, and
                // false is returned so the system still changes the stream. Example: stream at 15
                // of 15 gives 16, which is held at 15.
                int volumeUP = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
                if (volumeUP > volumeMax) {
                    volumeUP = volumeUP - 1;
                }
                Data.soundVolume = volumeUP;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                    return true;
                }
                int volumeDown = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
                // Going down to 0 stores the muted level but leaves the pool volume as it was.
                if (volumeDown > 0) {
                    Data.soundVolume = volumeDown;
                    soundVolume = Data.soundVolume;
                    mySoundPool.setVolume(Data.soundVolume * average);
                } else {
                    Data.soundVolume = 0;
                    soundVolume = Data.soundVolume;
                }
                break;
        }
        return false;
    }

    private void initUI() {
        // Also runs from onEnterRoom after every (re)entry, so seat views, win data and the pot
        // position are rebuilt from scratch each time.
        winData = new CommClasses.GameWinData();
        tableLayer.clearPublicCards();
        // Seat ids equal array indexes; forcePlayerAnte and the StartGameBefore handler rely on
        // getSeatID() == i.
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatArray.length; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAnt(0);
        }
        playerLayer.setWinView(notifyLayer.getWinView());
        playerLayer.setMainInsuranceCountDownView(insuranceLayer.getCountDownView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
        // Chip animations need the pot's position on screen, so it is read once the table layer
        // exists.
        int potLoaction[] = new int[2];
        tableLayer.getPOTLocationOnScreen(potLoaction);
        playerLayer.setPotLocation(potLoaction);
        if (controlLayer.showForceCardBtnView != null) {
            controlLayer.showForceCardBtnView.setVisibility(View.GONE);
        }
    }

    private void addListener() {

        controlLayer.setCallback(controlActionCallback);
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {

            @Override
            public void onTimeOut() {
                // When the local player's clock runs out, action 5 is sent for them. While an
                // add-time request is pending, OnControlActionCallback ignores it.
                if (nextOperationSeatId == playerSeatPosition) {
                    controlActionCallback.onUserAction(5, 0);
                }
            }
        });

        // Fires with 5000 ms left on the clock: sound and vibration, but only on the local
        // player's own turn.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5000L) {

            @Override
            protected void onTimeOut() {
                if (GameLogicController.this.playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });

        // Listener objects are handed to the layers again on every call.
        playerLayer.setOnPokerListenter(onPokerListenter);
        playerLayer.setPlayAnimationActionCallback(playActionCallback);
        tableLayer.setListener(new TableLayer.TableActionListener() {
            @Override
            public void onPressRoomStart() {
                roomReqAsync.startGame();
                if (mIsOpenShortest > 0) {
                    tableLayer.setTrustResidueTime(mIsOpenShortest * 60);
                    if (playerSeatPosition != -1) {
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }

            }

            @Override
            public void setTrustOption(int Option) {
                setReqTrustOption(0, 1);
            }

            @Override
            public void setRaiseCountDown() {
            }
        });

        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onShopClick() {
                // Leaving for the store closes the table; openStore saves the room parameters for
                // the way back.
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity, R.string.room_to_store, R.string.yes, R.string.cancel);
                View.OnClickListener clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == storeDialog.lBtn.getId()) {
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }
                };
                storeDialog.lBtn.setOnClickListener(clickListener);
                storeDialog.rBtn.setOnClickListener(clickListener);
            }

            @Override
            public void onRequestLeave() {
                // In shortest-play rooms, leaving before the trust time has run out, while really
                // playing, asks whether to hand the seat to trust first. Otherwise the player
                // leaves normally, or without a leave request when already trusted.
                if ((mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && mTrustOption != 1 && playerSeatPosition != -1) &&
                        gameStatus != GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String wellResidueTime = Function.wellFormatFloat(mIsOpenShortest / 60f);
                    startTrustConfirmDialog(1, 1, activity.getString(R.string.trust_time_toast_title, wellResidueTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                } else {
                    // A trusted player leaves through trustExitRoom, which skips the leave request
                    // and the 10 s fallback.
                    if (mTrustOption != 1) {
                        reqOutRoom();
                    } else {
                        trustExitRoom();
                    }
                }
            }

            @Override
            public void onRequestStandUp() {
                // The same shortest-play check as for leaving. The dialog type depends on whether
                // trust is already on, and index 0 marks a stand-up rather than a leave for the
                // option 1 reply.
                if ((mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0) &&
                        gameStatus != GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String wellResidueTime = Function.wellFormatFloat(mIsOpenShortest / 60f);
                    if (mTrustOption != 1) {
                        startTrustConfirmDialog(1, 0, activity.getString(R.string.trust_time_toast_title, wellResidueTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                    } else {
                        startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_time_toast_title, wellResidueTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                    }
                } else {
                    standUp();
                }
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips(false);
            }

            @Override
            public void onPreMenuShow() {
                // Buying in again is offered only to a seated player whose chips have not reached
                // the take-in maximum.
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, chipsReachMaxTakeIn() ? false : true);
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
            public void onTustShip() {
                setReqTrustOption(1, 1);
            }

            @Override
            public void onSetting() {
                if (tableLayer != null) {
                    // Flips the four-colour deck setting and redraws the cards with the saved
                    // value.
                    boolean oldValue = MySharedPreferences.getTableSettingFourDeck(activity);
                    boolean newValue = !oldValue;
                    MySharedPreferences.setTableSettingFourDeck(activity, newValue);
                    Data.updateCardsRes();
                    tableLayer.updateCardToFour(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }

            @Override
            public void onTakeOut() {
                super.onTakeOut();

                //最小携带单位 * 必须留
                //最小携带单位 * 带入额
                int minReserved = (int) (minTakeInRate * takeInBase * keep_chip_min);
                //允许带出 = 当前带入 - （最小携带单位 * 带入额）- 必须留
                int allowTakeOut = playerChipsInRoom - (minTakeInRate * takeInBase + minReserved);
                if (playerSeatPosition < 0) {
                    com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.no_sit_down);
                    return;
                }
                // The take-out limit is the room chips minus the minimum take-in and the reserve,
                // and a negative limit becomes 0. Example: minTakeInRate 1, takeInBase 200,
                // keep_chip_min 2 gives a reserve of 400; 1000 chips in the room allow 1000 - (200
                // + 400) = 400.
                if (allowTakeOut < 0) {
                    allowTakeOut = 0;
                }
                // Smallest single take-out. Example: 0.1 * 1 * 200 = 20 chips.
                float singleMin = bring_out_min * minTakeInRate * takeInBase;
                com.telnero.testapp.libs.utils.LogUtil.d("HttpTaskManager", "singleMin:" + singleMin + ",minReserved:" + minReserved + ",minTakeInRate:" + minTakeInRate + ",takeInBase:" + takeInBase + ",keep_chip_min:" + keep_chip_min + ",maxTakeOut:" + allowTakeOut);
                TakeOutDialog takeOutDialog = new TakeOutDialog(activity, singleMin, allowTakeOut, new AddChipsDialog.Callback() {
                    @Override
                    public void confirm(int data, ClubInfoBean clubInfoBean) {
                        // Confirming only sends the request; the TakeOutReq and TakeOutResponse
                        // handlers show the outcome.
                        roomReqAsync.takeOutChips(playerSeatPosition, data);
                    }

                    @Override
                    public void close() {

                    }
                });
                // Both dialogs can only be closed through their own buttons.
                takeOutDialog.setCancelable(false);
                takeOutDialog.show();
            }

            @Override
            public void onRaiseSetting() {
                super.onRaiseSetting();
                // Shows the saved custom raise presets; the edited list returned by the dialog is
                // not used here.
                List<RaiseItemBean> selfList = LocalSelfSetManager.getInstance().getLocalSelfSet();
                SelfRaiseDialog selfRaiseDialog = new SelfRaiseDialog(activity, selfList, new ICallBack<List<RaiseItemBean>>() {
                    @Override
                    public void onCallBack(List<RaiseItemBean> data) {
                    }
                });
                selfRaiseDialog.setCancelable(false);
                selfRaiseDialog.show();
            }

            @Override
            public void onDismissRoom() {
                // Dismissing the room needs a confirmation, and the request is sent off the main
                // thread with flag 1. The owner dialog path sends flag 0.
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            ThreadUtil.async(new Runnable() {
                                @Override
                                public void run() {
                                    PokerReq.reqDismissMessage(roomID, roomPath, 1);
                                }
                            });
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(clickListener);
                dialog.rBtn.setOnClickListener(clickListener);
            }

            @Override
            public void onMarchManager() {

            }
        });
        // Gives the last-hand panel the room keys and insurance mode it needs for its own queries.
        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getInsuranceMode() {
                return insuranceMode;
            }

            @Override
            public int getRoomId() {
                return roomID;

            }

            @Override
            public int getRoomPath() {
                return roomPath;

            }
        });

        // Chip sound played when the menu asks for it.
        menuLayer.setPalySoundListener(new MenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });
        // Every seat view shares one listener.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
        // The same callback object also receives insurance buy and cancel actions.
        insuranceLayer.setOnBuyInsuranceCallback(controlActionCallback);
    }

    /**
     * Builds a one-shot, high-accuracy AMap client. Each requestLocation call starts it again, and
     * aMapLocationListener hands the result to locationChanged.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(activity);
        //设置定位监听
        mLocationClient.setLocationListener(aMapLocationListener);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);

        mLocationOption.setMockEnable(false);
        // 设置定位超时时间为20s
        mLocationOption.setHttpTimeOut(20000L);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 处理进入休息区成员信息
     */
    private void handleEnterBringIn(CommClasses.EnterRoomData data) {
        // Names and head URLs are split on the same "@%" separator and are expected to line up
        // index by index with the id and time arrays. The -1 limit keeps trailing empty entries.
        String[] names = data.ddBringInNames.split("@%", -1);
        String[] headUrls = data.ddBringInHeads.split("@%", -1);
        // Fills the bring-in area with players who are taking in chips before they sit.
        enterRoomBringUpdate(names, headUrls, data.ddBringInIdArray, data.ddBringInTimeArray, data.playersSex);
    }

    private void InitData(final CommClasses.EnterRoomData data){
        // The table tag shows a club (type 0), a tribe when both ids are set (type 1), or the room
        // itself (type 2). A tribe id with no club id also gives type 2, and then "room_id" must
        // be present.
        int clubId = Data.getCreateRoomData().get("clubId") == null ? 0 : (int) Data.getCreateRoomData().get("clubId");
        if(data.tribeId == 0 && clubId != 0){
            tableLayer.setType(0);
            tableLayer.setId(clubId);
        }else if(data.tribeId != 0 && clubId != 0){
            tableLayer.setType(1);
            tableLayer.setId(data.tribeId);
        }else{
            tableLayer.setType(2);
            int id = (int) Data.getCreateRoomData().get("room_id");
            tableLayer.setId(id);
        }

        // clearData runs first, so the old hand's seats are reset against the previous winData
        // before the new seat list is built.
        clearData();

        // Chips outside the room, as the server reports them, become myChips for every later
        // affordability check.
        updateMyChips(data.playerChipsOutRoom);
        // Both lists must have at least seatCount entries, because each seat reads its own index;
        // the -1 limit keeps trailing empty names.
        String[] nicks = data.playerNicks.split("@%", -1);
        String[] headUrls = data.playerHeads.split("@%", -1);
        // The big blind is also published through Data.aofRoomBigBilnd for other screens.
        Data.aofRoomBigBilnd = bigBlindAnte = data.bigBlindAnte; // 大盲注
        smallBlindAnte = data.smallBlindAnte; // 小盲注
        // Owner status decides the start button, the owner menu and the dismiss option.
        isRoomOwnerFlag = data.ownerId == Data.getUserId();  //是否是房主
        Data.getCreateRoomData().put("room_master_id", data.ownerId);
        isRoomTakeInControlEnabled = data.takeInControl == 1;

        mCallChips = data.callChips;
        groupBet = data.groupBet;
        Data.aofRoomGroupBet = groupBet;
        insuranceMode = data.insuranceMode;
        tableLayer.setTableInfo(roomName, roomID, smallBlindAnte, bigBlindAnte, groupBet, insuranceMode, roomType, data.ipRestriction == 1, data.gpsRestriction == 1);
        if(shortCard == 1) {
            tableLayer.setShortBlindView(groupBet);
            tableLayer.setShortCardType(dealer_twoqz);
        }
        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCanPlayArray = data.canPlayArray;
        mSeatStatusArray = data.seatStatusArray;

        menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
        controlLayer.setBigBlind(bigBlindAnte);

        seatPlayerInfos = new ArrayList <SeatPlayerInfo> ();
        // The server gives seconds and the countdown works in milliseconds. Example: 15 becomes
        // 15000.
        operationTime = data.operationSeconds * 1000; // 单次操作允许最大时间
        // A start time other than 0 means the room has started; the remaining time also schedules
        // the expiry warning.
        updateRoomTime(Long.valueOf(data.startTime), data.remainTime);
        mRoomRemainTime = data.totalTimeMinutes;
		// A remaining time of -2 marks a room without a time limit; the owner dialog then hides
		// the time-extension choice.
		mRoomIsNonStop = data.remainTime == -2;

        Log.i("GameLogicController", "the player operation time=" + operationTime);

        playerSeatPosition = data.playerSeatId; // 用户座位号
        Log.e("playerSeatPosition", "进房间playerSeatPosition=" + playerSeatPosition);
        // Rooms without a club get unlimited credit, so the credit check never blocks their
        // take-in.
        remainCreditValue = data.remainCreditValue; // 剩余可买码额度
        //没有俱乐部时可买码额度设置无限大
        if(!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null
                || (int) Data.getCreateRoomData().get("clubId") == 0){
            remainCreditValue = Integer.MAX_VALUE;
        }

        if(playerSeatPosition != -1){
            // A seat number that is out of range, or held by another id, is treated as not seated.
            // The range test runs first, so the array is never indexed out of bounds.
            if(playerSeatPosition >= seatCount || data.playerIds[playerSeatPosition] != Data.getUserId()){
                playerSeatPosition = -1;
                Log.e("playerSeatPosition", "进房间2playerSeatPosition=" + playerSeatPosition);
                Log.e("GameLogicController", "Error sitting position:" + playerSeatPosition);
            }
        }

        menuLayer.setRoomOwner(isRoomOwnerFlag);
        menuLayer.setDismissRoom(!isRoomOwnerFlag && data.isClubManager == 1);
        menuLayer.setRoomType(roomType);
        roomValidMinutes = data.totalTimeMinutes;
        menuLayer.setRoomValidTime(roomValidMinutes);
        playerChipsInRoom = data.playerChipsInRoom; // 玩家持有码量
        nextGameMinTakeInRate = data.minTakeInRateNextRound;
        nextGameMaxTakeInRate = data.maxTakeInRateNextRound;
        minTakeInRate = data.minTakeInRateCurRound;
        // A maximum rate of 0 is stored as 1024, which works as "no upper limit" in the take-in
        // range loop.
        maxTakeInRate = data.maxTakeInRateCurRound == 0 ? 1024 : data.maxTakeInRateCurRound;

        //读取超时相关设定
        maxAllowTimeOutCheckCount = data.allowCheckCountIfTimeOut;
        // Timeout-check usage decides, in startCountDownAnimation, whether the check or the fold
        // button carries the countdown.
        allowTimeOutCheckCountUsed = data.checkCountTimedOut;

        tableLayer.updateChipsPools(data.chipsPool, false);

        insuranceLayer.hideView();
		insuranceLayer.resetPauseGameVisibility();

        menuLayer.enableLeaveRoom(true);
        // True when this player keeps a seat in another room; reqSitDownEx then asks the server
        // about that seat before sitting here.
        mIsKeepSeatInAnotherRoom = (data.keepSeatInOtherRoom != 0);

        // Builds one SeatPlayerInfo per seat, in seat order, so seatPlayerInfos.get(i) always
        // matches seatArray[i].
        for(int i = 0; i < seatCount; i ++){
            SeatPlayerInfo curInfo = new SeatPlayerInfo();
            int playerId = data.playerIds[i];
            Bitmap headBmp = HeadImgLoader.getDefaultHead(activity, data.playersSex[i]);

            if(playerId != -1){
                // A head name of "-1" means no picture; any other name starts a download, and the
                // default head is shown meanwhile.
                if (!headUrls[i].equals("-1")) {
                    downloadHeadImage(i, playerId, headUrls[i]);
                }
                seatArray[i].sitDown(data.playerIds[i], data.playersSex[i], nicks[i],
                        headBmp, data.playersChipsInDesk[i], 0,
                        PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            }else {
                // A player id of -1 marks an empty seat; a view that still shows a player is
                // logged and stood up.
                if(seatArray[i].seated()) Log.e("GameLogicController", "InitData: Seat:" + i + " chips -1!!!");
                seatArray[i].standUp();
                pokerShownStatus = 0;
            }
            curInfo.id = playerId;
            curInfo.nick = nicks[i];
            curInfo.chips = data.playersChipsInDesk[i];
            curInfo.photoName = headUrls[i];
            curInfo.status = 1;
            curInfo.antes = 0;
            curInfo.photoBmp = headBmp;
            seatPlayerInfos.add(curInfo);
        }

        stopCountDownAnimation();
        notifyLayer.getWinView().hide();
        controlLayer.updateHideUI();

        //玩家自己的座位框图与头像
        String headImgName = Data.getMydata().get("head_pic_name").toString();
        Bitmap bmap = HeadImgLoader.getDefaultHead(activity,
                Data.getMydata().get("sex").toString());

        // Names "-1", "0" and "1" all use the default head; a real name uses the disk cache if the
        // picture is there.
        if(headImgName.equals("-1") || headImgName.equals("0") || headImgName.equals("1")) {
            Data.getMydata().put("pic", bmap);
        }else{
            if(Data.getMydata().get("pic") == null){
                Bitmap bitmap = HeadImgLoader.getHeadFromDiskCache(headImgName);
                if(bitmap == null){
                    Data.getMydata().put("pic", bmap);
                }else {
                    Data.getMydata().put("pic", bitmap);
                }
            }
        }

        enableStandUp(playerSeatPosition != -1);

        // The local seat gets the profile picture and the own-seat style.
        if(playerSeatPosition != -1){
            SeatPlayerInfo info = seatPlayerInfos.get(playerSeatPosition);
            info.photoBmp = (Bitmap) Data.getMydata().get("pic");
            seatArray[playerSeatPosition].SetAsMySeat();
        }

        int cardNum = data.publicCards.length;
        for(int i = 0; i < cardNum; i ++){
            Log.d("GameLogicController", "already rorate cards" + i + "="
                    + data.publicCards[i]);
            // Entries of -1 are undealt cards. A type value of 1 passes true as the third argument
            // of addOneCard, and a missing type array passes false.
            if (data.publicCards[i] != -1)
                tableLayer.addOneCard(data.publicCards[i], false,
                        data.publicCardsType != null
                                && data.publicCardsType.length > i
                                && data.publicCardsType[i] == 1);
        }

        // An empty buyer name hides the bought-card notice; otherwise it is shown for the current
        // card count.
        if (TextUtils.isEmpty(data.userPayToShowNextCard))
			tableLayer.hideViewNextCardNotification();
        else showUserBuyNextCardNotification(data.userPayToShowNextCard);

        // Any state other than -2 means the room has started, so both start buttons go away.
        if (data.gameStatus != -2) {
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }

        if(data.gameStatus == -2){
            gameStatus = GameStatus.BEFORE_READY;
            if(isRoomOwnerFlag)
                tableLayer.showOwnerStartGame(true);
            else
                tableLayer.showGuestStartGame(true);
        }else if(data.gameStatus == -1){
            gameStatus = GameStatus.READY;
        }else if(data.gameStatus == 0){
            gameStatus = GameStatus.COUNT_DOWN;
            // During the countdown a seated player no longer needs the sit buttons.
            if(playerSeatPosition != -1)	//已坐下则隐藏坐下按钮
                hideAllSitDownButton();
        }else if(data.gameStatus == 1){
            // Joining a running hand restores the hole cards, dealer, current operator, pot and
            // per-seat bets from the reply.
            gameStatus = GameStatus.PLAYING;
            firstCards = data.playerFirstCards;
            secondCards = data.playerSecondCards;
            managerFirstCards = data.managerFirstCards;
            managerSecondCards = data.managerSecondCards;
            Log.d("managerFirstCards", data.toString());
            bankerIndex = data.dealerSeatId;
            Log.d("bankerIndex", "enterRoomData---shortCard:" + shortCard + ",bankerIndex:" + bankerIndex + ",dealer_twoqz=" + dealer_twoqz);
            // Set before the seat loop, so the add-time reset and requestingAddTime follow the
            // current operator.
            setNextOperationSeatId(data.curOperationSeatId);
            seatArray[bankerIndex].setBanker(true);
            int totalInDesk = data.potChips;
            setChipsTotalInDesk(totalInDesk);
            for (int i = 0; i < seatCount; i++) {
                Log.d("GameLogicController", "ante:" + data.playersCurRoundAntes[i]);
                Log.d("GameLogicController", "firstCard:" + firstCards[i]);
                Log.d("GameLogicController", "secondCard:" + secondCards[i]);
                Log.d("GameLogicController", "userStatus:" + data.playersStatus[i]);
                seatArray[i].setCurRoundAnt(data.playersCurRoundAntes[i]);
                seatArray[i].setAnt(data.playersCurRoundAntes[i]);
                seatPlayerInfos.get(i).antes = data.playersCurRoundAntes[i];
                // Only the local seat gets its saved show-down state; other seats start at 0.
                if(i == playerSeatPosition){	//自己的座位
                    Log.d("initUserStatus", "playerSeatPosition=" + playerSeatPosition);
                    initUserStatus(i, data.playersStatus[i], firstCards[i], secondCards[i],
                            data.pokerStates);
                    pokerShownStatus = data.pokerStates;
                }else{//别人的座位
                    initUserStatus(i, data.playersStatus[i], firstCards[i], secondCards[i], 0);
                }
                // A seat status of 0 means no wait marker is needed.
                if(seatArray[i].seated() && mSeatStatusArray[i] == 0){
                    seatArray[i].setWaitFlag(false);
                }
            }
            if (controlLayer != null) {
                controlLayer.updateHideUI();
                // Auto actions chosen before a reconnect are cleared.
                if(controlLayer.canAutoAction()){
                    controlLayer.onAutoActionCheckEnd();
                }
            }
            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();
            insuranceLayer.updateAddTimeCost();
            selectedOperationStatus();

            // The countdown resumes from the server's remaining seconds. Example: with a 15000 ms
            // limit and 6 s left, it starts at 15 with 9 s already used. If more than the limit
            // remains, the remaining time becomes the whole countdown.
            int leftTime = data.operatorRemainTime * 1000;
            if (nextOperationSeatId != -1) {
                if(operationTime < leftTime) {
                    startCountDownAnimation(leftTime);
                } else {
                    int timeoutTotal = operationTime;
                    int timeoutCount = timeoutTotal - leftTime;
                    startCountDownAnimation(timeoutTotal, timeoutCount);
                }
            }

            refreshSitDownManagerViews();
        }

        // Seats on keep-seat hold get their own countdown from the reply.
        for (int i = 0; i < seatCount; ++i) {
            if (data.playersStatus[i] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                seatArray[i].startKeepSeat(data.keepSeatRemainSeconds[i]);
            }
        }

        // Sit buttons show only while the player is not seated.
        if (playerSeatPosition != -1) {
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }

        // A paused room is marked at once; the pause view follows through handler message 19 one
        // second later, with the remaining pause in arg1.
        if (data.pausedTime > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(19, data.pausedTime, 0), 1000);
            isRoomPaused = true;
        }

        // show=true hides the hand hint when no hand type can be worked out yet.
        updateCardTypeTip(true);

        // A pending take-in request resumes its countdown; otherwise any old one is cleared, which
        // also clears lastTakeInExpireTime.
        if (data.lastRequestAddInRemainTime != 0) {
            showAddInCountDown(data.lastRequestAddInRemainTime);
            Log.d("GameLogicController", "InitData: Last Add-in Remain seconds: " + data.lastRequestAddInRemainTime);
        } else {
            cancelAddInCountDown();
        }

        // Asks the server for pending take-in requests off the main thread.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.queryPendingAddInRequest(null);
            }
        });

        getClubListByUser(data.tribeId);

        // A seated player who cannot play this hand sees the wait-or-post control only when the
        // server asks for the tip.
        if (playerSeatPosition != -1 && data.canPlayArray[playerSeatPosition] == 0
                && data.gameStatus >= 0) {

            controlLayer.setWaitOrPostVisibility(data.isNeedTip == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }

        //判断是否开启托管功能
        mIsTrusted = data.isTrusted;
        // Option 2 asks the server for the trust status; the option 2 branch of the ReqTrustOption
        // reply then marks trusted seats.
        if (mIsOpenShortest > 0) {
            setReqTrustOption(2);
        } else {
            setReqTrustOption(2);
            updateKeepSeatMenuStatus();
        }
        // These run last, because the take-out handling reads shortCard and the menu state set
        // above.
        handleEnterBringIn(data);
        handleEnterShowCard(data.showCard);
        handleEnterTakeOut(data);
    }

    private void handleEnterTakeOut(CommClasses.EnterRoomData data) {
        handleEnterTakeOut(data.takeOut);
        // Reads the take_out field that the call just above has set.
        if (shortCard == 1 && take_out == 1) {
            // Empty values fall back to the defaults. Example: an empty bring_out gives 0.1 and an
            // empty keep_chip gives 2.0.
            bring_out_min = StringUtils.isEmpty(data.bring_out) ? 0.1f : Float.valueOf(data.bring_out);
            keep_chip_min = StringUtils.isEmpty(data.keep_chip) ? 2.0f : Float.valueOf(data.keep_chip);
        } else {
            menuLayer.setIsTakeOut(false);
        }
    }

    /**
     * Non-short rooms never show take-out, whatever the server sends.
     */
    private void handleEnterTakeOut(int take_out) {
        this.take_out = take_out;
        if(shortCard == 1){
            menuLayer.setIsTakeOut(take_out == 1);
        }else {
            menuLayer.setIsTakeOut(false);
        }
    }

    private void handleEnterShowCard(int show_card) {
        this.show_card = show_card;
    }

    private void initUserStatus(int index, int userStatus, int first, int second, int pokerStatus){
        Log.d("initUserStatus", "seatIndex=" + index + ",userStatus=" + userStatus
                + ",firstCard=" + first + ",secondCard=" + second + ",pokerStatus=" + pokerStatus);
        seatArray[index].setStatus(PlayerBase.PLAYER_STATUS.fromCode(userStatus));
        // With both cards -1, a seat still in the hand (status 1 to 5, or 7) is drawn face down
        // (-2, -2); other seats pass -1 through. Known cards are shown with their show-down state.
        if((first == -1) && (second == -1)){
            if(userStatus >= 1 && userStatus <= 5)
                seatArray[index].showPoker(-2, -2);
            else if(userStatus == 7){
                seatArray[index].showPoker(-2, -2);
            }else
                seatArray[index].showPoker(first, second);
        }
        else{
            seatArray[index].showPoker(first, second);
            seatArray[index].setShowDownStates(pokerStatus);
        }
    }

    /**
     * A change of turn resets the add-time click count. Once the turn leaves the local player, a
     * pending add-time request no longer blocks the time button.
     */
    private void setNextOperationSeatId(int id) {
        if (nextOperationSeatId != id) {
            Log.i("GameLogicController", "next id: " + id + " myId: " + playerSeatPosition);
            controlActionCallback.resetAddTimeCostPotRate();
            nextOperationSeatId = id;
            if (nextOperationSeatId != playerSeatPosition) {
                requestingAddTime = false;
            }
        }
    }

    private void dealAnteCollectChips(CommClasses.SystemCardsData data) {
        if(data != null){
            Log.i("GameLogicController", "system cards: " + Arrays.toString(data.cards));
            mMinRaise = data.minRaise;
            mCanRaise = data.canRaise;
            setNextOperationSeatId(data.nextOperatorSeatID);

            long deltAdd = 0;
            // Cards bought by a player (userCostMoney set) are placed at once without animation;
            // otherwise the card count picks the deal animation.
            if (data.userCostMoney != null) {
                for (byte card : data.cards)
                    tableLayer.addOneCard(card, false, true);
                updateShowNextCardBtn();
            } else {
                // A flop is one three-card message (22), and the hint and clock wait 650 ms for
                // it.
                if (data.cards.length == 3) {
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(22, 0, 0, data.cards), 0);
                    deltAdd += 650;
                } else if (data.cards.length == 1) {
                    oneRoundHandler.sendMessageDelayed(
                            oneRoundHandler.obtainMessage(12, data.cards[0], 0), 0);
                    deltAdd += 300;
                } else if (data.cards.length == 5) {
                    byte[] flop = Arrays.copyOf(data.cards, 3);
                    oneRoundHandler.sendMessageDelayed(
                            oneRoundHandler.obtainMessage(22, 0, 0, flop), 0);
                    deltAdd += 1050;
                    oneRoundHandler.sendMessageDelayed(
                            oneRoundHandler.obtainMessage(12, data.cards[3], 0), 1700);
                    oneRoundHandler.sendMessageDelayed(
                            oneRoundHandler.obtainMessage(12, data.cards[4], 0), 2100);
                } else if (data.cards.length == 2) {
                    for (int i : data.cards) {
                        oneRoundHandler.sendMessageDelayed(
                                oneRoundHandler.obtainMessage(12, i, 0), deltAdd * 2);
                        deltAdd += 300;
                    }
                }
            }
            mySoundPool.play(MySoundPool.Sound.Flop);
            // Message 21 refreshes the hand hint once the cards are down.
            oneRoundHandler.sendEmptyMessageDelayed(21, deltAdd);
            // The clock (message 17) starts one second after the last card, but only if someone
            // still has to act.
            if (nextOperationSeatId != -1)
                oneRoundHandler.sendEmptyMessageDelayed(17, deltAdd + 1000);
            insuranceLayer.hideView();
        }
    }

    private void updateRoomRemainTime(int remainTime) {
        // A positive value becomes an absolute end time in elapsedRealtime milliseconds; 0 or
        // negative values (-1, -2) are stored as they are.
        if (remainTime > 0) {
            roomEndTime = SystemClock.elapsedRealtime() + remainTime * 1000;
        } else {
            roomEndTime = remainTime;
        }
        menuLayer.setGameTimer(remainTime);
        tableLayer.setGameTimer(remainTime);
        if (handler == null) return;
        // -1 means no limit, so no expiry warning is scheduled.
        if (remainTime == -1) return;
        long leftTime = remainTime * 1000;
        if (leftTime < 0) return;
        handler.removeMessages(16);
        // The warning fires five minutes before the end. Example: 1200 s left gives 1,200,000 -
        // 300,000, so message 16 arrives after 900,000 ms; with less than five minutes left no
        // warning is scheduled.
        leftTime = leftTime - 5 * 60 * 1000;
        if (leftTime >= 0)
            handler.sendEmptyMessageDelayed(16, leftTime);//提前5分钟提示房间时间已尽
    }

    private void updateRoomTime(long startTime, int remainTime) {
        // A start time other than 0 means the room has started: BEFORE_READY moves on to READY and
        // the start buttons go away.
        if (startTime != 0) {
            if (gameStatus == GameStatus.BEFORE_READY) //开启游戏
                gameStatus = GameStatus.READY;
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }
        updateRoomRemainTime(remainTime);
    }

    private void startTrustConfirmDialog(final int type, final int index, String text, String content) {
        if (trustDialog == null)
            trustDialog = new AddDialog();
        // While the dialog is showing, a second request is ignored, so only one trust prompt
        // exists at a time.
        if (trustDialog.normalDialog != null && trustDialog.normalDialog.isShowing())
            return;

        trustDialog.startTrustDialog(activity, type, text, content);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trustDialog.normalDialog.dismiss();
                // Confirming turns trust on (option 1). mTrustReqType keeps index, so an index of
                // 1 makes the option 1 reply leave the room.
                if (v.getId() == R.id.trust_confirm) {
                    mTrustReqType = index;
                    setReqTrustOption(1);
                } else if (v.getId() == R.id.trust_ok && type == 0) {
                    reqSitDown(index, true, false);
                }
            }
        };
        trustDialog.lBtn.setOnClickListener(clickListener);
        trustDialog.rBtn.setOnClickListener(clickListener);
        trustDialog.normalDialog.setCancelable(true);
    }

    private void setReqTrustOption(final int option, final int action) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                // mTrustAction is written on the worker thread; SeatActionData reads it to decide
                // whether standing up must also switch trust off.
                mTrustAction = action;
                PokerReq.reqTrustOption(roomID, roomPath, option, action);
            }
        });
    }

    private void setReqTrustOption(int option) {
        setReqTrustOption(option, 0);
    }

    public void sitdownShortestDialog(int index) {
        String float_min = Function
                .wellFormatFloat(mIsOpenShortest / 60f);
        String text = null;
        String content = null;
        // The shorter text is used when less of the game is left than the shortest-play time.
        // Example: 30 minutes means 1800 s, so 1200 s left picks title1, and 0 picks the normal
        // text.
        if (menuLayer.getPokerResidueTimeInt() < mIsOpenShortest * 60
                && menuLayer.getPokerResidueTimeInt() != 0) {
            text = activity.getString(R.string.trust_time_dialog_title1, float_min);
            content = activity.getString(R.string.trust_time_dialog_text1,
                    menuLayer.getPokerResidueTimeString());
        } else {
            text = activity.getString(R.string.trust_time_dialog_title);
            content = activity.getString(R.string.trust_time_dialog_text,
                    float_min);
        }
        startTrustConfirmDialog(0, index, text, content);
    }

	
	/** 退出牌桌时的提示框 */
	private void dismissTableDialog() {
		// Before the room has started only a toast is shown.
		if(gameStatus == GameStatus.BEFORE_READY){
			Toast.makeText(activity.getApplicationContext(),
					R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_onebtn_in_game, null);
		final Dialog dialog = new Dialog(activity, R.style.MYdialog);

		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		};
		Button btn = (Button) view.findViewById(R.id.confirm);
		btn.setOnClickListener(l);
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	/**
	 * 牌局实况信息
	 * 
	 * @param data
	 * 
	 */
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void dealSituationInfo(CommClasses.RoomStatuesInfo data) {
		// Vectors are filled even when the request failed, so the menu is always updated, then
		// with empty lists.
		Vector<SituationItem> situationList = new Vector<SituationItem>();
		Vector<WatcherItem> watcherList = new Vector<WatcherItem>();
		// success 0 means the lists are valid. The insurance row needs insurance mode on and the
		// pool not hidden; a pumping sum of -1 leaves out the pumping row.
		if (data.success == 0) {
			// 保险池
			if (insuranceMode == 1 && data.hideInsurance != 1) {
				situationList.add(SituationItem.newInsuranceItem(data.insurancePool));
			}
			// 抽水池
			if(data.pumpingSum != -1) {
				situationList.add(SituationItem.newPumpingItem(data.pumpingSum));
			}
			// 牌手们的数据
			if (data.playerIds.length > 0) {
				// Nicks come "@%"-joined in player order, and each player needs one entry in every
				// parallel array.
				String[] nicks = data.playerNicks.split("@%", -1);
				for (int i = 0; i < data.playerIds.length; i++) {
					SituationItem newItem = new SituationItem(data.playerIds[i],
							nicks[i], data.playerTakeIns[i], data.playerGains[i],
							data.playerStatus[i]);
					// A missing or short currentHand array gives 0 hands for that player.
					if(data.currentHand != null && i < data.currentHand.length) {
						newItem.setCurrentHand(data.currentHand[i]);
					} else {
						newItem.setCurrentHand(0);
					}
					situationList.add(newItem);
				}
			}
			// 观战者们的数据
			if (data.observersIds.length > 0 && data.observerNicks != null) {
				// Observer nicks and heads are "@%"-joined in observer order.
				String[] observerNickStrList = data.observerNicks.split("@%", -1);
				String[] observersHeadStrList = data.observersHeads.split("@%", -1);

				for (int i = 0; i < data.observersIds.length; i++) {
					WatcherItem watcherItem;
					// "-1" means no picture; a cache miss shows the default head and starts a
					// download.
					if (!observersHeadStrList[i].equals("-1")) {
						Bitmap bitmap = HeadImgLoader.getHeadFromDiskCache(observersHeadStrList[i]);
						if (bitmap == null) {
							watcherItem = new WatcherItem(data.observersIds[i],
									observerNickStrList[i], HeadImgLoader.getDefaultHead(
											activity, data.playersSex[i]),data.playersSex[i]);
							
							/** 下载头像 */
							Log.d("SituationWatcher", "downloadHeadPic,id:"+data.observersIds[i]);
							// Passes -1 as the seat index, the value the handler's 10000 case
							// treats as a watcher picture.
							downloadHeadImage(-1, data.observersIds[i], observersHeadStrList[i]);
						} else {
							watcherItem = new WatcherItem(data.observersIds[i],
									observerNickStrList[i], bitmap,data.playersSex[i]);
						}
					} else {
						watcherItem = new WatcherItem(data.observersIds[i],
								observerNickStrList[i], HeadImgLoader.getDefaultHead(
										activity, data.playersSex[i]),data.playersSex[i]);
					}
					watcherList.add(watcherItem);
				}
			}
		}
		// Hand counts in the situation view are switched on after every update.
		menuLayer.updateSituationInfo(situationList, watcherList);
		menuLayer.setSituationInfoHandsShow(true);
	}
	
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.TakeOutReq data) {
		// Replies to a take-out request: status 0 means applying, 1 failed, 2 below the minimum.
		// Other statuses show nothing.
		switch (data.status) {
		case 0:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.applying);
			break;
		case 1:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.txt_fund_apply_Failed);
			break;
		case 2:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.take_in_no_less_than_min2);
			break;
		}
	}
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.TakeOutResponse data) {
		// The final take-out result; status 0 shows the amount taken out.
		switch (data.status) {
		case 0:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(activity.getString(R.string.apply_take_out_success, data.takeChips));
			break;
		case 1:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.txt_fund_apply_Failed);
			break;
		case 2:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.take_in_no_less_than_min2);
			break;
		}
	}
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.InsuranceAddTimeData data) {
		dealAddTime(true, data.success, data.addTime, data.playerId, data.costChips);
	}
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.AddTimeData data) {
		dealAddTime(false, data.success, data.addTime, data.playerId, data.costChips);
	}
	
	
	/**
	* 处理加时结果（普通加时和保险加时）
	*/
	public void dealAddTime(boolean isInsurance, byte  success, int addTime, int resultPlayId, int costIdou) {
		// On success, the player with the matching id gets the time added, on the insurance clock
		// or the action clock.
		if (success == 0) {
			for (int i = 0; i < seatCount; i++) {
				PlayerBase player = playerLayer
						.getPlayerBySeatId(i);
				// Player ids of 0 or less are skipped; the loop stops at the first match.
				if (player != null) {
					if (player.getPlayerID() > 0) {
						if (player.getPlayerID() == resultPlayId) {
							if (isInsurance) {
								player.addInsuranceTime(addTime);
							} else {
								player.addTime(addTime);
							}
							break;
						}
					}
				}
			}
			// The local player's chips are cut by the cost but never go below 0. Example: 50 chips
			// and a cost of 80 give 0.
			if (resultPlayId == Data.getUserId() && resultPlayId != 0) {
				requestingAddTime = false;
				int oldChips = Integer.valueOf(Data.getMydata()
						.get("chips").toString());
				int newChips = oldChips - costIdou;
				newChips = newChips < 0 ? 0 : newChips;
				Data.getMydata().put("chips", newChips);
				Toast.makeText(activity,
						activity.getString(R.string.cost_idou, costIdou),
						Toast.LENGTH_SHORT).show();
			}
		} else if(success == 2) {
			Toast.makeText(activity, R.string.not_enough_idou,
					Toast.LENGTH_SHORT).show();
		}
		// Every failure also unblocks the time button; a success for the local player unblocks it
		// above.
		if (success != 0) {
			requestingAddTime = false;
		}
		controlLayer.updateAddTimeCost();
		insuranceLayer.updateAddTimeCost();
		
	}
	
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.InsurancePay data) {
		// The three arrays must have the same length, or the whole message is ignored.
		if (data.seatIds.length == data.paid.length
				&& data.seatIds.length == data.playerIds.length) {
			for (int i = 0; i < data.seatIds.length; i++) {
				PlayerBase player = seatArray[data.seatIds[i]];
				// Paid money is added only if the seat still holds the player it was meant for.
				if (player.getPlayerID() == data.playerIds[i]) {
					player.setInsurancePaid(data.paid[i]);
					setSeatChips(player.getSeatID(), player.getChips()
							+ data.paid[i]);
				}
			}
			tableLayer.showInsuranceBust();
		}
	}

	/** 服务器控制暂停游戏处理 */
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void dealPauseGame(CommClasses.PauseGameData data) {
		Log.d("GameLogicController", "dealPauseGame");
		// Status 0 ends a pause and status 1 starts one; any other status is a failed request.
		if (data.status == 0) {
			// 服务器解除暂停状态
			controlLayer.gamePause(false, isRoomOwnerFlag, data.pauseRemainTime);
			menuLayer.pauseGame(false);
			menuLayer.enableStandUp(enableStandUp);
			playerLayer.pauseGame(false);
			insuranceLayer.pauseGame(false);
			pausePlayers(false);
			if(nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
				// 当前游戏暂停的时候，轮到自己操作了，显示操作按钮
				controlLayer.showActionLayer(true);
			}
			isRoomPaused = false;
			// After the pause, an active trust shows its remaining time again.
			if (mTrustOption == 1 && playerSeatPosition != -1) {
				tableLayer.updateTrustOption(true,
						tableLayer.getTrustResidueTime(), false);
			}
		} else if (data.status == 1) {
			// A pause also freezes every seat's clock and hides the trust option.
			controlLayer.gamePause(true, isRoomOwnerFlag, data.pauseRemainTime);
			menuLayer.pauseGame(true);
			playerLayer.pauseGame(true);
			insuranceLayer.pauseGame(true);
			pausePlayers(true);
			isRoomPaused = true;
			tableLayer.updateTrustOption(false,
					tableLayer.getTrustResidueTime(), true);
		} else {
			Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void handlerNativeMsg() {
		// NativeHandler serves the room-level messages; oneRoundHandler serves the table animation
		// that reconnect and clearData clear in one step.
		this.handler = new NativeHandler();
		this.oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {

			@Override
			public void handleMessage(Message msg) {
				// Messages posted by dealAnteCollectChips and the start-of-hand handler: 4 deal
				// one seat, 12 one public card, 22 three public cards, 21 hand hint, 5 start a
				// turn after dealing, 17 start a turn after public cards.
				switch (msg.what) {
				case 4: // 发牌
					int seatId = msg.arg1; // 发牌座位
					// arg1 is the seat; empty seats are skipped, because the seat may have emptied
					// since the deal was queued.
					if (seatArray[seatId].seated()) {
						CardAnimationCallback callback = new CardAnimationCallback(
								mySoundPool, MySoundPool.Sound.Start);
						if (seatId == playerSeatPosition) { // 轮到玩家发牌
							seatArray[seatId].dealCards(firstCards[seatId],
									secondCards[seatId], callback);
						} else if (managerFirstCards != null
								&& managerFirstCards.length > 0
								&& managerSecondCards != null
								&& managerSecondCards.length > 0
								) { // 托管发牌，如果是明牌发是正常发牌
							seatArray[seatId].dealCards(
									managerFirstCards[seatId],
									managerSecondCards[seatId], callback);
						} else { // 暗牌发放，使用暗牌替代
							seatArray[seatId].dealCards(-2, -2, callback);
						}
					}
					break;
				case 12: // 发一张公共牌
					// arg2 other than 0 passes true as the third argument of addOneCard; the deal
					// code always posts 0.
					tableLayer.addOneCard(msg.arg1, true,
							msg.arg2 != 0);
					updateShowNextCardBtn();
					break;
				case 22: // 发三张公共牌
					tableLayer.addThreeCard((byte[]) msg.obj, true,
							msg.arg2 != 0);
					// Trust cards are released only when publicManagerCards holds at least five
					// entries and the first is not -1.
					if (publicManagerCards != null
							&& publicManagerCards.length > 4
							&& publicManagerCards[0] != -1) {
						// 托管再出牌之后再加
						tableLayer.addReleaseManagerCard();
					}
					updateShowNextCardBtn();
					break;
				case 21: // 刷新手牌牌型提示
					updateCardTypeTip(false);
					break;
				// After dealing, the round starts: clock, own cards and the turn display.
				case 5:
					startCountDownAnimation(operationTime);
					refreshMainPlayerCards();
					selectedOperationStatus();
					break;
				// Same as 5 but without refreshing the own cards, since it follows public cards.
				case 17:
					startCountDownAnimation(operationTime);
					selectedOperationStatus();
					break;
				default:
					break;
				}
			}
		};
		// SafeHandler forwards its messages to the processor above.
		this.oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
	}
	
	
	/**
	 * 请求坐下
	 */
	public void reqSitDownEx(final int position, boolean isDialog) {
		// In shortest-play rooms, sitting while the room is running hides the trust timer display.
		if (mIsOpenShortest > 0 ) {
			if (gameStatus != GameStatus.BEFORE_READY) {
				if(tableLayer.getTrustResidueTime() > 0) {
					tableLayer.updateTrustOption(false,
							tableLayer.getTrustResidueTime(), false);
				}
			}
			// The first sit in a shortest-play room shows the trust prompt; reqSitDown then comes
			// from the prompt.
			if (mIsFirstSit) {
				// 第一次坐下
				sitdownShortestDialog(position);
				return;
			}
		} else if (mIsKeepSeatInAnotherRoom){
			// Keeping a seat in another room first asks the server for that seat's state; the
			// KeepSeatInfo action 2 reply continues the sit-down.
			roomReqAsync.requestOtherRoomKeepSeatStatus();
			return;
		}
		reqSitDown(position, true, isDialog);
	}
	
	
	/**
	 * 请求坐下
	 * 
	 * @param position 请求坐下的座位
	 * @param needRegetGps 是否重新获取定位
	 * @param isDialog
	 */
	private void reqSitDown(final int position, final boolean needRegetGps,
			boolean isDialog) {
		// Enough chips in the room for one big blind plus the group bet means the player sits at
		// once. Example: big blind 20, group bet 0 and 30 chips in the room go straight to
		// reqSitDownInner.
		if (playerChipsInRoom >= (bigBlindAnte + groupBet)) { // 有足够的筹码直接请求进入
			reqSitDownInner(position, needRegetGps);
		} else {
			// A take-in still waiting for the owner blocks a new one.
			if (lastTakeInExpireTime > 0) {
				notifyLayer.showAddChipsNotification(R.string.take_in_pending);
			} else {
				if (myChips >= (bigBlindAnte + groupBet)) { // 携带够，但未带入的情况
					if(playerChipsInRoom < (bigBlindAnte + groupBet)) {
						// Too little credit only brings the sit buttons back; isCreditValueEnough
						// shows no message here.
						if (!isCreditValueEnough()) { // 信用值不够
							if (playerSeatPosition == -1) {
								showAllAvailableSitDownButton();
							}
						}else {
							// The take-in needs the smallest carry plus the fee outside the room.
							// Example: carry 200, fee 20 and 150 chips ask for 70 more.
							if(myChips < roomCarrySmall + roomFee) {
								notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
								if (playerSeatPosition == -1) {
									showAllAvailableSitDownButton();
								}
								return;
							}
							addTakeInChips(isDialog);
							// The seat is remembered, so that an accepted take-in (AddChipsData)
							// finishes the sit-down there.
							sitAfterAddChipsSeatIndex = position;
						}
					} else {
						reqSitDownInner(position, needRegetGps);
					}
					// Sit buttons are hidden while the take-in or sit request is in flight.
					hideAllSitDownButton();
				} else { // 携带不够，弹出不够框
					// The shortfall is the smallest carry plus the fee minus the chips the player
					// has.
					notEnoughChipMoreDialog(roomCarrySmall + roomFee
							- myChips);
					if (playerSeatPosition == -1) {
						showAllAvailableSitDownButton();
					}
				}
			}
		}
	}
	
	/**
	 * 请求坐下
	 */
	public void reqSitDownInner(final int index, final boolean needRegetGps) {
		// Without a GPS restriction the seat is requested with "0" coordinates.
		if (!isGpsLimit) {
			roomReqAsync.sitDown(index, "0", "0");
		} else {
			if(activity == null) return;
			ThreadUtil.ui(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread because it may show toasts, dialogs and permission
					// prompts. Coordinates already known are reused when needRegetGps is true;
					// otherwise a fresh fix is taken.
					currentSeatIndex = index;
					// 在此处设置所需要的 经纬度信息
					if (needRegetGps && !mLongitude.equals("0.0")
							&& !mLatitude.equals("0.0")) {
						roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
						return;
					}

					// A disabled network provider only shows a toast; the request goes on anyway.
					if (!locManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
					}

					// 机型为Android 6.0 需要权限申请
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						int checkAdressPermission = ContextCompat
								.checkSelfPermission(activity,
										android.Manifest.permission.ACCESS_COARSE_LOCATION);
						if (checkAdressPermission != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat
									.requestPermissions(
											activity,
											new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION },
											REQ_LOCATION_PERMISSION_SIT_DOWN);
						} else {
							requestLocation(REQ_LOCATION_PERMISSION_SIT_DOWN);
						}
					} else {
						requestLocation(REQ_LOCATION_PERMISSION_SIT_DOWN);
					}

				}
			});
		}
	}
	
	@SuppressWarnings("unused")
	private void ipTipsDialog() {
		// The dialog is built on first use and shown again only if it is not already showing.
		if(tipDialog == null && activity != null) {
			tipDialog = new AddDialog();
			tipDialog.startDialogOk(activity,R.string.ip_tip_text2, R.string.yes);
		} else {
			if(tipDialog.okDialog != null && !tipDialog.okDialog.isShowing()) {
				tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
			}
		}
	}
	
	/** 不够筹码提示框，去商城 */
	public void notEnoughChipMoreDialog(int shortfall){
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_notitle_morebet,
				null);// 携带筹码不足
		dialog_not_chip = new Dialog(activity, R.style.MYdialog);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		Button confirm = (Button) view.findViewById(R.id.confirm);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		// The text is the prefix, the shortfall in chips, then the suffix. Confirm opens the shop
		// and cancel just closes.
		tv_content.setText(activity.getResources().getString(
				R.string.tip_no_enough_coin_prex)
				+ Integer.toString(shortfall)
				+ activity.getResources()
						.getString(R.string.tip_no_enough_coin_fix));
		confirm.setText(R.string.yes);

		View.OnClickListener l_dialog = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_not_chip.cancel();
				if (v.getId() == R.id.confirm) {
					gotoShop();
				}
			}
		};
		cancel.setOnClickListener(l_dialog);
		confirm.setOnClickListener(l_dialog);

		dialog_not_chip.setContentView(view);
		dialog_not_chip.show();

	}
	
	
	public void reqOutRoom() {
		// Only a seated player in a running hand is asked to confirm; everyone else leaves at
		// once.
		if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition)
				&& gameStatus == GameStatus.PLAYING) {
			outDialog = new AddDialog();
			dialogTye = 1;
			if (playerSeatPosition != -1
					&& isUserPlaying(playerSeatPosition)) {
				outDialog.startLogOutDialogInGame(activity,
						R.string.playing_out_room, R.string.yes, R.string.cancel);
			} else {
				outDialog.startLogOutDialogInGame(activity,
						R.string.out_room, R.string.yes, R.string.cancel);
			}
			View.OnClickListener l = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					outDialog.exitDialog.cancel();
					int id = v.getId();
					if (id == outDialog.lBtn.getId()) {
						exitRoom();
					}
				}
			};
			
			outDialog.lBtn
			.setOnClickListener(l);
			outDialog.rBtn
			.setOnClickListener(l);
		} else {
			// exitRoom sends the leave request and closes the table after 10 s if no reply has
			// arrived.
			exitRoom();
		}
	}
	
	/**
	 * @param isChecked 是否开启带入控制
	 */
	protected void reqEnableTakeInControl(boolean isChecked) {
		// The reply (RoomTakeInControlSwitchInfo) updates the flag and the menu.
		roomReqAsync.enableTakeIn(isChecked);
	}

	/** 设置房间的最小带入和最大带入倍数 */
	protected void reqSetMinMaxTakeInRate(final int min, final int max) {
		roomReqAsync.changeTakeInRate(min, max);
	}
	
	
	protected void reqDismissMessage() {
		ThreadUtil.async(new Runnable() {
			
			@Override
			public void run() {
				PokerReq.reqDismissMessage(roomID, roomPath, 0);
			}
		});
	}
	
	protected void handleOwnerOption() {
		ownerDialog = new OwnerDialog();
		// Diamonds are read as a string from the profile map; a missing value counts as 0.
		String idou = "0";
		if(Data.getMydata()!=null){
			if(Data.getMydata().get("idou") != null){
				idou = String.valueOf(Data.getMydata().get("idou"));
			}else{
				idou = "0";
			}
		}
		// Short-card rooms show the group bet where other rooms show the small blind.
		ownerDialog.startOwnerDialog(activity, nextGameMinTakeInRate,
				nextGameMaxTakeInRate, bAdvSettingEnabled,
				isRoomTakeInControlEnabled, false, true, true, 0,
				!mRoomIsNonStop, Integer.valueOf(idou), shortCard == 1 ? groupBet
						: smallBlindAnte, mStraddleFlag, mMuckFlag);
		ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {

			@Override
			public void OnBuyinMinMaxSet(int min, int max) {
				reqSetMinMaxTakeInRate(min, max);
			}

			@Override
			public void OnBuyinControlSet(boolean isChecked) {
				reqEnableTakeInControl(isChecked);
			}

			@Override
			public void OnClose() {
			}

			@Override
			public void OnGamePause(boolean isPause) {
				roomReqAsync.pauseGame(true);
			}

			@Override
			public void OnDismissMessage() {
				// Dismissing needs a second confirmation before reqDismissMessage sends it.
				final AddDialog dialog = new AddDialog();
				dialog.startLogOutDialogInGame(activity,
						R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
				View.OnClickListener l = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.exitDialog.cancel();
						int id = v.getId();
						if (id == dialog.lBtn.getId()) {
							reqDismissMessage();
						}
					}
				};
				dialog.lBtn
						.setOnClickListener(l);
				dialog.rBtn
						.setOnClickListener(l);
				
			}

			@Override
			public void onDelayTime(int delaySecond) {
				// The server's RoomDelayTimeInfo reply adds the time to the room clock.
				roomReqAsync.requestDelayRoomTime(delaySecond);
			}

			@Override
			public void onStraddleSwitch(int on) {
				roomReqAsync.straddleSwitch(on);
			}

			@Override
			public void onMuckSwitch(int on) {
				Log.d("GameLogicController", "onMuckSwitch: " + on);
				roomReqAsync.muckSwitch(on);
			}
		});
		if (ownerDialog != null) {
			ownerDialog.setShortTypeView();
		}
	}


    private void onUserAction(int action, int seatid, int chips, int isDealer) {
        // Every action adds its chips to the seat's total bet for the hand, including actions that
        // carry 0.
        seatPlayerInfos.get(seatid).antes += chips;
        switch (action) {
            // The action code picks the seat animation and sound: 2 follow, 3 raise and 4 all-in
            // also move chips to the pot; 5 and 6 only animate; 7 stops the seat from betting this
            // hand.
            case 2:
                seatArray[seatid].follow(chips);
                onUserPutChips(seatid, chips);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 3:
                seatArray[seatid].raiseAnt(chips);
                onUserPutChips(seatid, chips);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 4:
                seatArray[seatid].allIn();
                onUserPutChips(seatid, chips);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;
            case 5:
                seatArray[seatid].call();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;
            case 6:
                seatArray[seatid].fold();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;
            case 7:
                seatArray[seatid].setAbleToAnteUp(false);
                break;
        }
    }

    @Override
    public synchronized void reconnect() {
        // Only the first call shows the reconnect dialog; the dialog is skipped while the Activity
        // is finishing, and a failure to show it is swallowed.
        if (!reconnecting) {
            reconnecting = true;
            if (null != reconnectDialog && !activity.isFinishing() && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.startDialog();
                } catch (Exception e) {
                }
            }
        }
        // Queued animations and timers from the old connection are dropped, because InitData
        // redraws the table from the enter-room reply.
        handler.removeCallbacksAndMessages(null);
        this.oneRoundHandler.removeCallbacksAndMessages(null);
        // Closing the old connection and entering again (connection type 1) run off the main
        // thread, one after the other, in that order.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.enterRoom(1, sitType);
                // The flag stays set until onEnterRoom handles the reply or the connect attempt
                // fails, so a reconnect asked for meanwhile does not restart the dialog.
            }
        });
    }

    //显示当前轮到谁
    public void selectedOperationStatus() {
        Log.i("GameLogicController", nextOperationSeatId + "'s turn");
        // On the local player's turn the action controls are prepared; when it is someone else's
        // turn they are hidden.
        if ((playerSeatPosition != -1) && (playerSeatPosition == nextOperationSeatId)) {
            int[] poker;
            // A seated player who cannot play this hand has nothing to act on.
            if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 0) {
                return;
            }
            if (nextOperationSeatId > -1) {
                seatArray[nextOperationSeatId].setWaitFlag(false);
            }
            refreshMainPlayerCards();
            playerLayer.DissmissDialog();
            poker = seatArray[playerSeatPosition].getPoker();
            // Without both own cards the local view is out of step, so a reconnect fetches the
            // table again, unless one is already running.
            if (poker[0] != -1 && poker[1] != -1) {
                seatArray[playerSeatPosition].updatePoker();
            } else if (!reconnecting) {
                Log.i("GameLogicController", "user's hand poker -1, reconnect!");
                reconnect();
                return;
            }
            // Under trust the server acts for the player, so the own clock stops and no controls
            // are shown.
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            // A pre-selected auto action may act on its own; the controls appear only if
            // checkAutoAction did not act.
            if (controlLayer.canAutoAction()) {
                if (!checkAutoAction())
                    showActionlayer();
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
            // On other players' turns a seated player's pre-selected auto action is checked again
            // against the new bet.
            controlLayer.showActionLayer(false);
            if (playerSeatPosition != -1)
                checkAutoAction();
            if (nextOperationSeatId > -1) {
                seatArray[nextOperationSeatId].setWaitFlag(false);
            }
        }
    }

    private void showActionlayer() {
        Log.i("GameLogicController", "show action layer");
        int ant = seatArray[playerSeatPosition].getAnt();
        int chips = this.seatPlayerInfos.get(playerSeatPosition).chips;
        mySoundPool.play(MySoundPool.Sound.YourTurn);
        // The control layer reads the chips and the call amount from the callback, so both are set
        // before it is shown.
        controlActionCallback.setPlayerChipsInHand(chips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        // During a pause the controls stay hidden; dealPauseGame shows them when play resumes.
        if (!isRoomPaused)
            controlLayer.showActionLayer(true);
    }

    private void setWaitOrPostType(final int type) {
        // Sent off the main thread; the ReqWaitOrPost reply is not used.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqWaitOrPost(roomID, roomPath, type);
            }
        });
    }

    private void refreshMainPlayerCards() {
        if (playerSeatPosition != -1 && gameStatus == GameStatus.PLAYING) {
            int[] poker = seatArray[playerSeatPosition].getPoker();
            // The own cards are redrawn only in a running hand, with both cards known and the seat
            // able to play.
            if (poker != null && poker.length >= 2 && poker[0] != -1 && poker[1] != -1 && mCanPlayArray[playerSeatPosition] == 1) {
                seatArray[playerSeatPosition].updatePoker();
            }
        }
    }

    private boolean checkAutoAction() {
        // Auto actions apply only to status codes 1 to 5; other states never auto-act.
        if (seatArray[playerSeatPosition].getStatus().getCode() >= 1 && seatArray[playerSeatPosition].getStatus().getCode() <= 5) {
            int ant = seatArray[playerSeatPosition].getAnt();
            int chips = this.seatPlayerInfos.get(playerSeatPosition).chips;
            return controlLayer.checkAutoAction(nextOperationSeatId, mCallChips, chips, ant, playerSeatPosition);
        }
        return false;
    }

    private void forcePlayerAnte(int seatid, int chips) {
        if (seatPlayerInfos == null) {
            return;
        }

        int player_chips = this.seatPlayerInfos.get(seatid).chips;
        Log.d("bankerIndex", "shortCard:" + shortCard + ",bankerIndex:" + bankerIndex + ",seatId=" + seatid + ",dealer_twoqz=" + dealer_twoqz);
        // In short-card rooms with dealer_twoqz, the dealer's amount is doubled. Example: group
        // bet 50 gives the dealer 100.
        if (shortCard == 1 && dealer_twoqz == 1 && seatArray[seatid].isBanker()) {
            Log.d("bankerIndex", "------------------------chipsToPut:" + chips);
            chips *= 2;
        }
        // A player who cannot cover the amount goes all-in, and the pot gets only the chips they
        // had. Example: 150 chips against 200 puts 150 in the pot and leaves the seat at 0.
        int remaining = player_chips - chips;
        if (remaining <= 0) {
            seatArray[seatid].allIn();
            remaining = 0;
            tableLayer.incTablePOT(player_chips);
        } else {
            seatArray[seatid].incCurRoundAnt(chips);
            tableLayer.incTablePOT(chips);
        }

        setSeatChips(seatid, remaining);
    }
    private void onUserPutChips(int seatid, int chips) {
        // Unlike forcePlayerAnte, there is no all-in clamp; the server's amount is taken off as it
        // is.
        int player_chips = this.seatPlayerInfos.get(seatid).chips;
        setSeatChips(seatid, (player_chips - chips));
        tableLayer.incTablePOT(chips);
    }

    private void dealCollectChips(final int[] chips_pools) {
        int seatid;

        int totalCollectSeat = 0;
        // Counts the seats whose current-round bet must fly to the pot; the listener below waits
        // for that many animation ends.
        for (seatid = 0; seatid < seatCount; ++seatid) {
            if (seatArray[seatid].seated() && seatArray[seatid].getCurRoundAnt() > 0) {
                ++totalCollectSeat;
            }
        }
        // With no bets on the table, the round ends and the pools update at once, without
        // animation.
        if (totalCollectSeat == 0) {
            onOneRoundEnd();
            tableLayer.updateChipsPools(chips_pools, true);

            return;
        }

        final int finalTotalCollectSeat = totalCollectSeat;
        Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
            private int collectedSeat = 0;

            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                ++ collectedSeat;
                checkAllEnd();
            }
            // a cancelled animation also gets onAnimationEnd, which counts it
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {}

            // once every seat's chips have arrived, end the round and update the pools
            private void checkAllEnd() {
                if (collectedSeat >= finalTotalCollectSeat) {
                    GameLogicController.this.onOneRoundEnd();
                    GameLogicController.this.tableLayer.updateChipsPools(chips_pools, true);
                }
            }
        };

        // Each seat with a bet starts its own collect animation, and all of them share the
        // counting listener.
        for (seatid = 0; seatid < seatCount; ++seatid) {
            if (seatArray[seatid].seated() && seatArray[seatid].getCurRoundAnt() > 0) {
                seatArray[seatid].collectAntes(animationListener);
            }
        }
    }

    private void onOneRoundEnd() {
        Log.i("GameLogicController", "onOneRoundEnd");

        // Resets every seat's per-round state once the bets are collected.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEnd();
        }
    }

    private void updateCardTypeTip(boolean show) {
        boolean available = false;

        if (playerSeatPosition != -1 && gameStatus == GameStatus.PLAYING) {
            int publicCardCount = tableLayer.getCardCount();
            // A hand type needs at least the flop plus both own cards; the array holds the public
            // cards followed by the two hole cards.
            if (publicCardCount > 2
                    && firstCards != null
                    && secondCards != null
                    && firstCards.length > playerSeatPosition
                    && secondCards.length > playerSeatPosition
                    && firstCards[playerSeatPosition] != -1
                    && secondCards[playerSeatPosition] != -1) {
                // Example: after the turn (4 public cards) the array has 6 cards, and the hole
                // cards go into slots 4 and 5.
                int[] cards = new int[publicCardCount + 2];
                tableLayer.copyCardsTo(cards);
                cards[publicCardCount] = firstCards[playerSeatPosition];
                cards[publicCardCount + 1] = secondCards[playerSeatPosition];
                if(shortCard == 1){
                    updateCardTypeTip(true, CheckCardType.checkCardsType(cards, 1));
                }else{
                    updateCardTypeTip(true, CheckCardType.checkCardsType(cards));
                }


                available = true;
            }
        }

        // show=true hides the hint when no type could be worked out; show=false leaves it as it
        // is.
        if (!available && show)
            updateCardTypeTip(false, 0);
    }

    private void updateCardTypeTip(boolean show, int pokerType) {
        if (show) {
            // pokerType must be at least 1 whenever show is true, because it indexes Data.win_tips
            // from 0.
            final String value = activity.getResources().getString(Data.win_tips[pokerType - 1]);
            controlLayer.showPlayerPokerTypeHint(value);
            Log.d("GameLogicController", "Cards Type: " + value);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int mSeatId) {
        // Seat status decides whether a seat still counts as in the hand.
        return seatArray[mSeatId].getStatus().isPlaying();
    }

    // 处理接收到的胜利数据
    public void dealWin() {
        // The win message carries every seat's cards, so the normal and the trust card arrays are
        // both replaced by them.
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        managerSecondCards = winData.secondCards;
        managerFirstCards = winData.firstCards;

        if (playerSeatPosition != -1) {
            byte win = winData.biggestWinner[playerSeatPosition];
        }

        // winCount bounds the loops in processPokerResult and TakeBackChipsRunnable.
        winCount = winData.winnerSeatIds.length;
        Log.d("GameLogicController", "winCount=" + winCount);
        controlLayer.onAutoActionCheckEnd();
        insuranceLayer.hideView();

        for(int i = 0;i < seatCount; i++){
            // A muck is shown only when the room's muck switch is on and the seat's muckStatus is
            // 1.
            if(mMuckFlag && winData.muckStatus != null && winData.muckStatus.length > i && winData.muckStatus[i] == 1){
                seatArray[i].muck();
            }
            seatArray[i].onOneRoundEnd();
            // The own seat loses its show-down choice and shows its cards if either one is above
            // 0.
            if (i == playerSeatPosition) {
                seatArray[i].enableShowDown(false, winData.winTypes[0]);
                if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                }
            } else {
                // Seats still in the hand with both cards known show them; otherwise any known
                // card is turned over with showDown.
                if (isUserPlaying(i)
                        && firstCards[i] != -1
                        && secondCards[i] != -1) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                } else if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showDown(firstCards[i], secondCards[i]);
                }
            }

        }
        // Rooms with show_card 1 let a seated player pay to see the other players' cards.
        if (playerSeatPosition > -1 && show_card == 1) {
            controlLayer.showForceCardBtnView.setVisibility(View.VISIBLE);
            LogUtil.d("enableForeShowDown", "dealWin:setVisibility(View.VISIBLE)");
        }
        LogUtil.d("enableForeShowDown", ",playerSeatPosition:" + playerSeatPosition + ",show_card:" + show_card);

        playerLayer.clearAllInAnimations();

        // The chip and win animations are queued after the cards are shown.
        processPokerResult();
    }


    // 赢得筹码飞行
    public void startWinChipsMove(int seatid, int chips) {
        // The pot shrinks by the won amount.
        tableLayer.incTablePOT(-chips);

    }
    private void clearData() {
        // Nothing is reset once the Activity is finishing.
        if (activity.isFinishing())
            return;

        if (reconnectDialog != null) {
            reconnectDialog.stopDialog();
        }
        // Pending deal and win messages from the old hand would draw over the new state, so they
        // are dropped.
        oneRoundHandler.removeCallbacksAndMessages(null);

        // Clearing always leaves the table in COUNT_DOWN; InitData sets the real state afterwards.
        gameStatus = GameStatus.COUNT_DOWN;
        this.setChipsTotalInDesk(0);
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        tableLayer.updateChipsPools(null, false);

        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(true);
        tableLayer.hideViewNextCardNotification();
        for (int i = 0; i < seatCount; ++i) {
            resetSeat(i);
        }

        // Sit buttons return when the player has no valid seat.
        if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
            showAllAvailableSitDownButton();
        }

        updateCardTypeTip(true);
        controlLayer.hideNextCardButton();
    }

    private boolean hasEnoughChipsToTakeIn() {
        // The minimum take-in plus its fee must be covered by chips outside the room. Example:
        // base 200 and rate 1 need 200 + Data.getFee(200).
        return myChips >= takeInBase * minTakeInRate +  Data.getFee(takeInBase * minTakeInRate);
    }

    private void addTakeInChips(boolean needApply) {
        // While an earlier request is waiting for approval, no new one is made. A player on
        // keep-seat hold is told they will return once it is accepted.
        if (System.currentTimeMillis() < lastTakeInExpireTime) {

            if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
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

        // Chips already at the upper limit leave nothing to buy; a player who is not seated gets
        // the sit buttons back.
        if (chipsReachMaxTakeIn()) {
            Log.e("GameLogicController", "Error take in chips! chipsReachMaxTakeIn()==" + chipsReachMaxTakeIn() + " max==" + maxTakeInRate);
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
            return;
        }

        // The advanced setting switches to the wider table of rates.
        int[] takeInRates = bAdvSettingEnabled ? Data.TAKE_IN_ADV_RATE : Data.TAKE_IN_RATE;

        // 获取当前可选的买入范围
        int startRate = 0, endRate = 0;
        // startRate is the first rate at or above the minimum. endRate stops at the first rate
        // that breaks the room maximum or the player's chips. Example: rates {1,2,4,8}, min 2, max
        // 4, base 100, 150 chips in the room, 1000 outside, no fee: startRate 1, endRate 2,
        // offered {2}.
        while (takeInRates[startRate] < minTakeInRate) {
            startRate++;
        }
        while (endRate < takeInRates.length
                && takeInRates[endRate] <= maxTakeInRate
                && (takeInRates[endRate] * takeInBase + playerChipsInRoom) <= (maxTakeInRate * takeInBase + takeInBase)
                && (takeInRates[endRate] * takeInBase + Data.getFee(takeInRates[endRate] * takeInBase)) <= myChips
                ) {
            endRate++;
        }

        // An empty range closes the flow quietly.
        if (endRate <= startRate) {
            Log.e("GameLogicController", "Error take in chips!");
            return;
        }
        int[] rates = Arrays.copyOfRange(takeInRates, startRate, endRate);

        // get club info
        if (tribeId > 0 && (clubInfoBeanList == null || clubInfoBeanList.size() == 0)) {
            // A tribe room needs the club list. The first call loads it and calls addTakeInChips
            // again; a later call with the list still empty just shows a toast.
            sDialog.startDialog();
            if (!loadTribeFlag) {
                loadTribeFlag = true;
                getClubListByUser(tribeId, new BaseGameLogicController.ClubCallback() {
                    @Override
                    public void success() {
                        sDialog.stopDialog();
                        addTakeInChips(needApply);
                    }
                    @Override
                    public void fail() {
                        sDialog.stopDialog();
                        ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.network_canot_work));
                    }
                });
                return;
            } else {
                sDialog.stopDialog();
                ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.toast_no_club_data));
                return;
            }
        }

        String blind = Function.getBlind(smallBlindAnte, bigBlindAnte);
        // An older dialog is closed and replaced, so the callback always sees the latest range.
        if (addChipsDialog != null) {
            if (addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
            }
            addChipsDialog = null;
        }
        tempClubInfo = null;//把暂时的临时数据清空
        addChipsDialog = new AddChipsDialog(activity, clubInfoBeanList,
                shortCard == 1?Function.getShortBlind(groupBet):blind, myChips,
                takeInBase, rates, null, clubInfo, callback);
        // needApply sends sitDownBefore instead of showing the dialog; the RoomUserBringIn reply
        // shows it once the seat is held.
        if (!needApply) {
            addChipsDialog.show();
        } else {
            roomReqAsync.sitDownBefore(currentSeatIndex == -1 ? mSitdownSeat : currentSeatIndex, mLongitude,
                    mLatitude);
        }


        if (shortCard == 1) {
            addChipsDialog.setShortTypeTitle();
        }

        // Kept for the dialog's close callback, which gives up the held seat.
        this.needApply = needApply;
    }
    private boolean chipsReachMaxTakeIn() {
        // True when even the minimum take-in would pass the maximum plus one base. Example: base
        // 100, min 1, max 4 and 450 chips in the room give 550 > 500.
        return maxTakeInRate != 0 && (playerChipsInRoom + takeInBase * minTakeInRate > takeInBase * maxTakeInRate + takeInBase);
    }

    private void requestLocation(int taskId) {
        // The task id tells locationChanged which request to finish when the fix arrives.
        this.mTaskId = taskId;

        // The waiting dialog is restarted, so only one is showing.
        if (sitDownDialog.isShowing()) {
            sitDownDialog.stopDialog();
        }
        sitDownDialog.startDialog();
        // 开始定位
        mLocationClient.startLocation();
        // Cleared after starting, so the first fix of this request is the one accepted.
        mLocation = null;
    }

    private void locationChanged(Location location) {
        // Any outcome ends the wait, so the dialog closes first.
        sitDownDialog.stopDialog();

        if (location == null) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                showAllAvailableSitDownButton();
                return;
        }

        if (location != null && locManager != null) {
            // AMap reports a converted coordinate, which is turned back into WGS-84 before it is
            // sent to the server.
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
            mLatitude = String.valueOf(gps.getWgLat());
            mLongitude = String.valueOf(gps.getWgLon());
            // A "0.0","0.0" result counts as no fix.
            if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
                ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
                showAllAvailableSitDownButton();
                return;
            }
            // Only the first fix after requestLocation is used; later callbacks are ignored.
            if (mLocation != null) {
                return;
            }
            mLocation = location;
            Log.d("GameLogicController", "Network Location Changed : ("
                    + location.getLongitude() + "," + location.getLatitude()
                    + ")");
            // Sitting down uses currentSeatIndex from reqSitDownInner.
            if (mTaskId == REQ_LOCATION_PERMISSION_SIT_DOWN) {
                roomReqAsync.sitDown(currentSeatIndex, mLongitude,
                        mLatitude);
            } else if (mTaskId == REQ_LOCATION_PERMISSION_ADD_CHIPS) {

                int clubId = 0;
                int clubUserId = 0;
                // The club just chosen in the dialog wins; otherwise the club from the last
                // successful sit is used.
                if (tempClubInfo != null) {
                    clubId = tempClubInfo.getId();
                    clubUserId = tempClubInfo.getCreate();
                } else if (clubInfo != null) {
                    clubId = clubInfo.getId();
                    clubUserId = clubInfo.getCreate();
                }

                if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
                    ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
                    showAllAvailableSitDownButton();
                    return;
                }

                roomReqAsync.addChips(playerSeatPosition == -1 ? mSitdownSeat : playerSeatPosition, currentAddChips, false, mLongitude, mLatitude, clubId, clubUserId);
            }
            return;
        }

        Toast.makeText(activity.getApplicationContext(),
                R.string.gps_not_open, Toast.LENGTH_SHORT).show();
        showAllAvailableSitDownButton();
    }

    private void notifyIdouNotEnough() {
        // A dialog for missing diamonds after a forced show-down: shop or cancel. Cancel also
        // drops any sit-down waiting for a take-in.
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity, R.string.idou_not_enough_title, R.string.take_in_not_enough_info, R.string.go_to_shop, R.string.cancel);
        View.OnClickListener clickListener = new View.OnClickListener() {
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
        // However the dialog closes, a player who is not seated gets the sit buttons back.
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
        // Only the two buttons close it.
        dialog.normalDialog.setCancelable(false);
    }

    private void notifyChipsNotEnough() {
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity, R.string.take_in_not_enough_title, R.string.take_in_not_enough_info,
                R.string.go_to_shop, R.string.cancel);
        View.OnClickListener cl = new View.OnClickListener() {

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
            public void onDismiss(DialogInterface dialog) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
        dialog.lBtn.setOnClickListener(cl);
        dialog.rBtn.setOnClickListener(cl);
        dialog.normalDialog.setCancelable(false);
    }

    private void setSeatChips(int seatId, int chips) {
        // Out-of-range seats are ignored. The seat record, the seat view and, for the own seat,
        // playerChipsInRoom are kept equal.
        if (seatId >= 0 && seatId < seatCount) {
            if (seatPlayerInfos == null) {
                return;
            }
            seatPlayerInfos.get(seatId).chips = chips;
            // playerChipsInRoom always follows the chips on the local seat.
            if (seatId == playerSeatPosition) {
                playerChipsInRoom = chips;
            }
            seatArray[seatId].setChips(chips);
        }
    }

    private void resetSeat(int seatId) {
        // No reset happens before the first win message, since winData still holds no ids.
        if (winData.playerIds == null) return;
        if (seatId >= seatArray.length || seatPlayerInfos == null || seatId >= winData.playerIds.length) {
            Log.e("GameLogicController", "Error reset seat id:" + seatId);
            return;
        }

        // Chips from the last result are applied only if the same player still sits there; the own
        // seat uses chipsInNextGame and other seats playerLastChips.
        if (seatArray[seatId].seated() && winData.playerIds[seatId] == seatPlayerInfos.get(seatId).id) {
            if (seatId == playerSeatPosition) {
                setSeatChips(seatId, winData.chipsInNextGame);
            } else {
                setSeatChips(seatId, winData.playerLastChips[seatId]);
            }
        }
        seatArray[seatId].setBanker(false);
        // The force show-cards button from the last result is hidden again.
        controlLayer.showForceCardBtnView.setVisibility(View.GONE);
        LogUtil.d("enableForeShowDown", "resetSeat:setVisibility(View.GONE)");
        // Occupied seats are reset for a new hand, and empty ones clear their cards.
        if (seatArray[seatId].seated()) {
            seatArray[seatId].onGameEnd(playerSeatPosition == -1);
        } else {
            seatArray[seatId].showPoker(-1, -1);
        }
        playerLayer.clearWinAnimation(seatId);
    }

    private void setChipsTotalInDesk(int chips) {
        // A total of 0 leaves the pot display alone; clearData sets the pot to 0 itself.
        allAnteChips = chips;
        if (allAnteChips != 0) {
            tableLayer.setTablePOT(allAnteChips);
        }
    }

    public void exitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        // The leave request goes out first. A 10 s daemon timer then posts handler message 100,
        // which closes the table if the SeatActionData leave reply never cancels it.
        roomReqAsync.leaveRoom(playerSeatPosition);
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        // TimerTask runs on the timer's own thread, so it only posts to handler instead of
        // touching the views.
        leaveTimer = new Timer(true);
        leaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 10 * 1000);
    }

    public void trustExitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        // The trust path leaves at once without a leave request.
        handler.sendEmptyMessage(100);
    }

    public void displayWinnerCards(int winType, int id1, int id2) {

        int count = 0;
        // Entries of -1 are empty; the highlight is drawn only if at least one card index is set.
        for (byte index : winData.winCards) {
            if (index >= 0) {
                count++;
            }
        }
        if (count > 0) {
            tableLayer.hilightCards(winData.winCards);
        }
    }

    public void standUp() {
        // The SeatActionData reply does the actual stand-up on screen.
        roomReqAsync.standUp(playerSeatPosition);
        pokerShownStatus = 0;
    }

    protected void onDestroy() {
        Log.d("GameLogicController", "onDestroy");
        // The chat and the voice are closed before the sound pool is released, since stopping the
        // voice resets the pool volume.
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
        // The location client is destroyed and cleared, so later location code finds no client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
        locManager = null;
        if (addChipsDialog != null) {
            addChipsDialog.dismiss();
        }
    }

    public void enableStandUp(boolean enable) {
        menuLayer.setEnableStandUp(enable);
    }

    public void updateKeepSeatMenuStatus() {

        // Keep seat is allowed for a seated, untrusted player who is not already holding a seat;
        // in shortest-play rooms the room must also have started and the trust time must be used
        // up.
        menuLayer.enableKeepSeat(playerSeatPosition != -1 && mTrustOption == 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && (mIsOpenShortest <= 0 || tableLayer.getTrustResidueTime() == 0) && (mIsOpenShortest <= 0 || tableLayer.isRoomStarted()));
    }

    public void backToPrevActivity() {
        activity.finish();
        // Finishing uses the same slide animation as entering.
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    public void openStore() {
        backToPrevActivity();
        Data.whoStart = 0;
        Data.whoStart = 1;
        // Room parameters are saved in Data.gameMap with connection "0" before the store opens,
        // since the table itself is closed.
        Data.gameMap = new HashMap<>();
        Data.gameMap.put("roomID", "" + roomID);
        Data.gameMap.put("path", "" + roomPath);
        Data.gameMap.put("carryBig", "" + roomCarryBig);
        Data.gameMap.put("carrySmall", "" + roomCarrySmall);
        Data.gameMap.put("charge", "" + roomFee);
        Data.gameMap.put("enterSmall", "" + enterSmall);
        Data.gameMap.put("sittype", "" + sitType);
        Data.gameMap.put("connection", "0");
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void dealSoundSwitch() {
        int sitdownflag = Data.sitdownflag;
        int checkVersionflag = Data.checkVersionflag;
        // The switch flips between muted and a fixed level of 7 steps. Example: with a maximum of
        // 15 steps the pool volume becomes 7/15.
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
        // Stops every seat clock and the local control clock.
        for (PlayerBase pb : seatArray) {
            pb.stopCountDown();
        }
        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation(int countDownTime) {
        startCountDownAnimation(countDownTime, 0);
    }

    private void startCountDownAnimation(int countDownTime, int countUsed) {
        // Nothing starts without a valid operator seat.
        if (nextOperationSeatId < 0 || nextOperationSeatId >= seatArray.length) {
            return;
        }
        if (nextOperationSeatId == playerSeatPosition) {
            // The check button carries the own countdown when nothing is owed and timeout checks
            // remain; otherwise the fold button carries it.
            if (mCallChips <= 0 && allowTimeOutCheckCountUsed < maxAllowTimeOutCheckCount) {
                playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
            } else {
                playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
            }
        }
        // Both times are given in milliseconds and passed as whole seconds. Example: 15000 and
        // 9000 give countDown(15, 9).
        seatArray[nextOperationSeatId].countDown(countDownTime / 1000, countUsed / 1000);
        // A clock started during a pause is frozen at once.
        if (isRoomPaused) {
            playerLayer.pauseGame(true);
            seatArray[nextOperationSeatId].pauseGame(true);
        }
    }

    private void hideAllSitDownButton() {

        for (PlayerBase pb : seatArray) {
            // Only seats showing a sit button are changed; occupied seats keep their state.
            if (pb.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                pb.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                pb.free();
            }
        }
    }

    private void showAllAvailableSitDownButton() {

        for (PlayerBase pb : seatArray) {
            // Every empty seat shows a sit button.
            if (!pb.seated()) {
                pb.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                pb.waitForPlayer();
            }
        }
    }

    private void createGroupChat() {
        seatAnimationListener = new SeatAnimationListener();
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(seatAnimationListener);
        }

        // One temporary group per room id, with MessageListener handling its messages.
        String chatTag = String.valueOf(roomID);

        mChat = IMManager.getInstance().newTempGroupChat(chatTag, new MessageListener());
        menuLayer.setChat(mChat);
    }

    private void leaveGroupChat() {
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(null);
        }
        seatAnimationListener = null;
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();

        if (mChat != null) {
            // Closing also deletes the history and the inbox entry, so the temporary chat leaves
            // nothing behind.
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }

    private PlayerBase getPlayerData(String userId) {
        if (playerLayer == null || userId == null || userId.isEmpty()) {
            return null;
        }
        // User ids must be numeric, or Integer.valueOf throws.
        return playerLayer.getPlayerByPlayerId(Integer.valueOf(userId));
    }

    private boolean startRecordVoiceInternal() {
        stopRecordVoiceInternal(true);
        // Any earlier recording is cancelled first. Without permission the request uses code 100,
        // which onRequestPermissionsResult handles.
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            currentVoicePath = mChat.startVoiceRecord();
            return true;
        } else {
            // 申请权限
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 100);
            // Returns false so the caller knows no recording started.
            return false;
        }
    }

    private void stopRecordVoiceInternal(boolean isCanceled) {
        // With no recording running, stopping does nothing.
        if (currentVoicePath == null || currentVoicePath.isEmpty()) {
            return;
        }
        if (isCanceled) {
            Log.d("MMTexasPoker", "GameLogicController.stopRecordVoiceInternal cancel");
        }
        long duration = mChat.stopVoiceRecord();
        // A zero-length recording that was not cancelled only shows a too-short tip.
        if (duration == 0 && !isCanceled && currentVoicePath != null && !currentVoicePath.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
        }

        if (duration > 0 && !isCanceled) {
            mChat.sendVoiceMessage(duration, currentVoicePath, new File(currentVoicePath).getName(), null);
        }
        // Cleared in every case, so the next stop is a no-op.
        currentVoicePath = null;
    }

    private int getMicStatusInternal() {
        if (mChat == null) {
            return 0;
        } else {
            return mChat.getMicStatus();
        }
    }

    private void restartVoiceMessage(boolean isComeToForeground) {
        // The voice queue leaves recording mode, and an interrupted message is shown again at
        // reduced pool volume.
        VoicePoolManager.getInstance().stopRecord();
        if (currentVoiceMessage != null) {
            LogUtil.d("IMChat", "--------------restartVoiceMessage---------------getAddresserName:" + currentVoiceMessage.getSenderUserId() + "---------getAddresseeID" + currentVoiceMessage.getTargetId());
            showVoiceDialog(currentVoiceMessage);
        }
        // 0.75 is the lowered level used while voice plays.
        mySoundPool.setVolumeMultiplier(0.75f);
    }

    private void pauseVoiceMessage() {
        // Recording pauses the voice queue and restores full effect volume.
        VoicePoolManager.getInstance().startRecord();
        if (currentVoiceMessage != null) {
            LogUtil.e("IMChat", "--------------pauseVoiceMessage---------------getAddresserName:" + currentVoiceMessage.getSenderUserId() + "---------" + currentVoiceMessage.getSenderUserId());
            hideVoiceDialog(currentVoiceMessage);
        }
        mySoundPool.setVolumeMultiplier(1f);
    }

    private void stopPlayVoiceMessage() {
        // Clears the queue and the current message; the null check lets it run during shutdown.
        VoicePoolManager.getInstance().clearPlay();
        if (currentVoiceMessage != null) {
            LogUtil.e("IMChat", "--------------stopPlayVoiceMessage---------------getAddresserName:" + currentVoiceMessage.getSenderUserId() + "---------" + currentVoiceMessage.getSenderUserId());
            hideVoiceDialog(currentVoiceMessage);
        }
        currentVoiceMessage = null;
        if (mySoundPool != null) mySoundPool.setVolumeMultiplier(1f);
    }

    public void showVoiceDialog(io.rong.imlib.model.Message message) {
        if (message == null) {
            return;
        }
        LogUtil.d("IMChat", "--------------showVoiceDialog---------------getAddresserName:" + message.getSenderUserId() + "---------getAddresseeID" + message.getTargetId());

        String addresserName = message.getSenderUserId(); // uid
        PlayerBase playerData = getPlayerData(addresserName);
        // A sender who is not seated is shown in the visitor dialog with the name and the length
        // in seconds, for example the name followed by " 5'".
        if (playerData == null) {
            if (controlLayer != null) {
                String name = message.getContent().getUserInfo().getName();
                if (TextUtils.isEmpty(name)) {
                    name = addresserName;
                }
                String mainText = name + " " + ((VoiceMessage) message.getContent()).getDuration() + "'";

                controlLayer.showVisitorVoiceDialog(mainText);
            }
            LogUtil.d("IMChat", "--------------showVoiceDialog-----------playerData == null---------------");
        } else {
            LogUtil.d("IMChat", "--------------showVoiceDialog-----------playerData ==" + playerData.getPlayerID() + " ---------------");
            // A seated sender's seat shows the speaking marker.
            playerData.startPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(io.rong.imlib.model.Message message) {
        if (controlLayer != null) {
            // The visitor dialog is always hidden, and the sender's seat marker is cleared if they
            // are seated.
            controlLayer.hideVisitorVoiceDialog();
        }
        if (message == null) {
            return;
        }
        String addresserName = message.getSenderUserId();
        PlayerBase playerData = getPlayerData(addresserName);
        LogUtil.d("IMChat", "--------------hideVoiceDialog---------------playerData" + playerData);
        if (playerData != null) {
            LogUtil.e("IMChat", "--------------hideVoiceDialog---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
            playerData.stopPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(int addresserId) {
        if (currentVoiceMessage == null) {
            return;
        }
        if (Integer.parseInt(IMManager.getInstance().getUserId()) != addresserId) {
        }
    }


    public void processPokerResult() {

        int winPlayer = 0;

        // A ProcessWinRunnable is posted for each result entry with winnerFlag 0. Everything goes
        // onto oneRoundHandler, so clearData and reconnect can cancel it.
        for (int i = 0; i < winCount; i++) {
            if (winData.winnerFlag[i] == 0) {
                oneRoundHandler.postDelayed(new ProcessWinRunnable(i, winData, playerSeatPosition), 0);
                winPlayer++;
            }
        }

        // Entries with winnerFlag 1 move their chips in TakeBackChipsRunnable, after the wins in
        // queue order.
        oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);

        int delay = 3000;
        // A single winner with five public cards and a winTypes[0] from 1 to 4 gets the hand
        // display after 3 s, and the whole result takes 6 s instead of 3 s.
        if (winPlayer == 1 && tableLayer.getCardCount() == 5 && winData.winTypes[0] <= 4 && winData.winTypes[0] > 0) {

            // five table cards followed by the winner's two hand cards
            int[] myCards = new int[7];
            tableLayer.copyCardsTo(myCards);
            myCards[5] = winData.firstCards[winData.winnerSeatIds[0]];
            myCards[6] = winData.secondCards[winData.winnerSeatIds[0]];
            final int[] usedCards = new int[5];
            // winCards hold positions in myCards. Example: {0,1,2,5,6} picks the three first
            // public cards and both hole cards.
            for (int i = 0; i < usedCards.length; i++) {
                usedCards[i] = myCards[winData.winCards[i]];
            }
            // Copied now, so the display uses this hand's cards even if winData changes first.
            final byte[] winCards = Arrays.copyOf(winData.winCards, winData.winCards.length);
            final int cardCount = tableLayer.getCardCount();
            oneRoundHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // winData is read when the task runs; the null checks cover a later message
                    // having replaced it.
                    if (winData != null && winData.winnerSeatIds != null && winData.realWinChips != null && winData.winTypes != null) {
                        playerLayer.handleWin(winData.winnerSeatIds[0], winData.realWinChips[0], winData.winTypes[0], usedCards, winCards, tableLayer.getCardsLocation(), winData.jackpotArray, winData.jackpotMoneyArray);
                    }
                }
            }, 3000);
            // Delays the take-in check as well, so it runs after the display.
            delay = 6000;
        }
        // The take-in check runs one second before the result ends (2 s or 5 s), only for a seated
        // player who is not on keep-seat hold or taking in.
        if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
            oneRoundHandler.postDelayed(runnableAskUserTakeInIfNeed, delay - 1000);
        }

        // The buy-next-card button appears only when the board is not complete.
        if (playerSeatPosition != -1 && tableLayer.getCardCount() < 5 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
            showNextCardBtn();
        }
    }

    private void showNextCardBtn() {
        // The button's round and price are set before it is shown.
        updateShowNextCardBtn();

        controlLayer.showNextCardButton();
    }

    private void updateShowNextCardBtn() {
        int cardCount = tableLayer.getCardCount();
        // A full board hides the button, but the price and hint below are still updated.
        if (cardCount >= 5) {
            controlLayer.hideNextCardButton();
        }

        // Without enough chips outside the room, -1 is passed as the price.
        int costChips = calcCostChipsToShowCard();
        if (myChips < costChips) {
            costChips = -1;
        }

        // The round follows the public card count: 3 gives Flop, 4 gives River, and any other
        // count gives PreFlop.
        ShowNextCardBtnView.Round round = ShowNextCardBtnView.Round.PreFlop;
        if (cardCount == 3) {
            round = ShowNextCardBtnView.Round.Flop;
        } else if (cardCount == 4) {
            round = ShowNextCardBtnView.Round.River;
        }

        // Same hand-type rule as updateCardTypeTip: at least the flop and both own cards.
        if (cardCount > 2 && firstCards != null && secondCards != null && playerSeatPosition != -1 && firstCards.length > playerSeatPosition && secondCards.length > playerSeatPosition && firstCards[playerSeatPosition] != -1 && secondCards[playerSeatPosition] != -1) {
            int[] cards = new int[cardCount + 2];
            tableLayer.copyCardsTo(cards);
            cards[cardCount] = firstCards[playerSeatPosition];
            cards[cardCount + 1] = secondCards[playerSeatPosition];
            if (shortCard == 1) {
                updateCardTypeTip(true, CheckCardType.checkCardsType(cards, 1));
            } else {
                updateCardTypeTip(true, CheckCardType.checkCardsType(cards));
            }
            controlLayer.showPlayerPokerTypeHint();
        }

        controlLayer.updateNextCardButton(round, costChips);
    }

    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {

        @Override
        public void straddleConfirm(final int option) {

            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                     // Sent off the main thread with the option chosen in the straddle dialog.
                     PokerReq.reqStraddleOption(roomID, roomPath, option);
                }
            });
        }
    }

    private void showStraddleDialog(int showType, String name, int chips) {
        // The dialog is built once and reused until hideStraddleDialog drops it.
        if (dialogStraddle == null) {
            dialogStraddle = new DialogStraddle(activity, R.style.no_brackground_dialog,
                    new OnStraddleCallback());
        }
        dialogStraddle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        dialogStraddle.setCanceledOnTouchOutside(false);
        dialogStraddle.setCancelable(false);

        // Shows the straddle choice for the given type, name and chips; it can only be closed
        // through its buttons.
        dialogStraddle.setStraddleShowType(showType, name, chips);
    }

    private void hideStraddleDialog(int action) {
        // Dropping the dialog makes the next showStraddleDialog build a new one.
        if (dialogStraddle != null) {
            dialogStraddle.dismiss();
            dialogStraddle = null;
        }
    }

    private String timeToMinute(int seconds) {
        // Seconds are formatted as a time of day in UTC, so the local zone adds no offset.
        // Example: 3725 gives "01:02:05".
        if (trustTimeFormat == null) {
            trustTimeFormat = new SimpleDateFormat("HH:mm:ss");
            trustTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        return trustTimeFormat.format(seconds * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(final CommClasses.EnterRoomData data){
        Log.d("GameLogicController", "REQ_Enter_Room");
        if (activity != null) {
            // This subscriber already runs on the main thread, so runOnUiThread runs the block at
            // once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sDialog.stopDialog();
                    reconnectDialog.stopDialog();
                }
            });
        }
        if (data.succeed == 0) {
            // A successful reply ends a reconnect. Seat data is reset, and a seated player skips
            // the seat animation.
            if (reconnecting) {
                reconnecting = false;
                playerLayer.resetSeatData();
                if (playerSeatPosition != -1) {
                    Log.d("GameLogicController", "REQ_Enter_Room, no SeatAnimation");
                    playerLayer.setReconnectWithNoSeatAnimation(true);
                }

                Log.d("GameLogicController", "REQ_Enter_Room, reconnecting, resetSeatData");
            }
            // Coming back from the shop also resets the seat data.
            if (gotoShop) {
                gotoShop = false;
                Log.d("GameLogicController", "REQ_Enter_Room, gotoShop, resetSeatData");
                playerLayer.resetSeatData();
            }
            // The UI and listeners are rebuilt before InitData fills them from the reply.
            initUI();
            addListener();
            InitData(data);
            // Messages that failed during the outage are sent again once the room is entered.
            TcpSendThread.getInstance().resendFailedMessage();
            hasEnterFlag = true;

            if (controlLayer != null) {
                if (playerSeatPosition == -1) {
                    controlLayer.setEmojiAndMessageVisibility(View.INVISIBLE);
                } else {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
            }
            menuLayer.updateLastCardInfo();
            // Players who are not seated see the seat animation.
            if(playerSeatPosition==-1) {
                startSeatAnim();
            }

            // The owner's forced seat actions are sent with the last known coordinates.
            playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
                /**
                 * 房主强制玩家的操作
                 *
                 * @param seat_id 座位号
                 * @param action  动作
                 * @param options 附加参数
                 */
                @Override
                public void forceAction(int seat_id, int action, int options) {
                    roomReqAsync.seatAction(seat_id, action, mLongitude, mLatitude, options);
                }
            });
            //玩家的奖池金额
            setJackpotMoney(data.jackpotMoney);
            //玩家的续时次数
            reSetAddTimeClickCount(data.addTime);
        } else {
            int tip = R.string.enter_room_fail;
            // Any failure closes the table: 2 and 3 have their own texts, and other codes use the
            // general one.
            if (data.succeed == 2) {
                tip = R.string.group_exit_tip;
            } else if (data.succeed == 3) {
                tip = R.string.group_create_error6;
            }
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    /**
     * 个人资料框内信息，金额以及胜率相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics customEvent){
       playerLayer.upadtePersonnalData(customEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo msg) {
        // A failed connection ends the reconnect state; handler message 20 tries again after 5 s.
        if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable
                || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i("GameLogicController", "Connect to Server Failed!");
            reconnecting = false;
            // The retry goes through reconnectIfNeed in the base controller.
            handler.sendMessageDelayed(handler.obtainMessage(20, 0, 0), 5000);
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            Log.i("GameLogicController", "SendPackageFail,msg.arg1:" + msg.serverType + "msg.arg2:" + msg.offlineCheckCount);
            // Send failures matter only for server type 2; a reconnect already running just hides
            // its dialog.
            if (msg.serverType != 2) return;
            if (!reconnecting) {
                reconnect();
            } else if (reconnectDialog != null) {
                reconnectDialog.stopDialog();
            }
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail
                || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            // A read failure while reconnecting is on the connection the reconnect made, which then
            // died before the enter reply: it starts another reconnect. The disconnect notice
            // that follows a read failure does not.
            if (!reconnecting || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail) {
                reconnect();
            } else if (reconnectDialog != null) {
                reconnectDialog.stopDialog();
            }
        } else {
            if (reconnectDialog != null) {
                reconnectDialog.stopDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo res) {
        // Status 1 closes the game connection; the screen itself stays open.
        if (res.status == 1) {
            closeGameServer();
        }
    }

    //房间代入功能状态变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo msg) {
        if (msg.success == 0) {
            // Every player learns the new take-in control state; only the owner's menu changes,
            // and turning it off clears the pending requests.
            isRoomTakeInControlEnabled = msg.status == 1;
            if (isRoomOwnerFlag) {
                menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
                if (msg.status != 1) {
                    menuLayer.clearAllAddInRequests();
                }
            }
            Toast t = Toast.makeText(activity, msg.status == 1 ?
                    R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, Toast.LENGTH_LONG);
            // The owner's toast sits at the top, so it does not cover the request list.
            t.setGravity(isRoomOwnerFlag ? Gravity.TOP : Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo info) {
        // Updates the own seat's show-down state after a successful show request.
        if (info.success == 0 && playerSeatPosition >= 0
                && playerSeatPosition < seatCount) {
            seatArray[playerSeatPosition].setShowDownStates(info.status);
        }
    }

    // 游戏结束 亮牌
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomEndShow info) {
        Log.d("ShowPoker", "RoomEndShow:" + info.toString());
        // Status 0 turns over one seat's cards after the hand; an out-of-range seat is ignored.
        if (info.showStatus == 0) {
            if (info.sitIndex >= 0 && info.sitIndex < seatCount) {
                seatArray[info.sitIndex].showDown(info.firstCard, info.secondCard);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ForceShow info) {
        Log.d("ShowPoker", "RoomEndShow:" + info.toString());
        if (info.showStatus == 0) {

            // Each shown seat turns over its cards, and the cost toast is shown once per valid
            // seat.
            for (int i = 0; i < info.seatIds.length; i++) {
                int seatId = info.seatIds[i];
                if (seatId >= 0 && seatId < seatCount) {
                    seatArray[seatId].showDown(info.firstCards[i], info.secondCards[i]);
                    com.evsavel.starpoker.util.ToastUtils.showLongToast(activity
                            .getString(R.string.cost_force_shown_down, info.costDiamond));
                }
            }
        } else if (info.showStatus == 1) {
            ToastUtils.showShort(R.string.force_showdwon_failed);
        } else if (info.showStatus == 2) {
            // Status 2 means too few diamonds and offers the shop.
            notifyIdouNotEnough();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame msg) {
        if (msg.success == 0) {
            // A started room leaves BEFORE_READY, and the room clock starts from the full time in
            // seconds.
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
            // Example: 90 minutes of room time become 5400 s, and the expiry warning comes after
            // 5100 s.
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
        Log.d("GameLogicController", "ready time is ====" + info.seconds);
        // A new countdown lets a seated player stand up again, since InitData or the previous hand
        // may have disabled it.
        if (playerSeatPosition != -1) {
            enableStandUp(true);
        }
        if (menuLayer != null) {
            menuLayer.updateLastCardInfo();
        }

        //奖池的变更
        int money = info.jackpotMoney;
    }

    /**
     * 奖池金额的变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.JackpotMoneyChange info) {
        com.telnero.testapp.libs.utils.LogUtil.d("416", info.toString());
        if (info.succeed == 0) {
            changeJackpotMoney(info.jackpotMoney);
        }
    }
    /**
     * 修改奖池金额，启动数字动画和转啊转
     */
    private void changeJackpotMoney(int money) {
        // A changed amount animates from the shown value; setJackpotMoney below shows it without
        // animation.
        tableLayer.setJackpotMoney(money);
        if (jackpotNum == null) {
            jackpotNum = new JackpotNum(money, tableLayer.viewJackpot);
        }
        jackpotNum.changeToAmount(money);
    }

    /**
     * 重新设置界面上显示的奖池的值,不让其转动效果
     */
    protected void setJackpotMoney(int money) {
        tableLayer.setJackpotMoney(money);
        if (jackpotNum == null) {
            jackpotNum = new JackpotNum(money, tableLayer.viewJackpot);
        }
        jackpotNum.showPoolNum();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo info) {
        // Any reply releases the send thread's wait for this action; success also hides the
        // controls.
        TcpSendThread.getInstance().sendActionSuccess();
        if (info.success == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e("GameLogicController", "Send Action Failed!");
        }
    }

    //中奖信息内容播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomJackpotHitInformInfo info) {
        if(info.status == 0){
          tableLayer.autoScrollLayout.setVisibility(View.VISIBLE);
            String type = "";
           // Card type 1, 2 or 3 picks the prize text; any other value leaves it empty.
           switch (info.cardType){
               case 3:
                   type = activity.getString(R.string.win_type_3);
                   break;
               case 2:
                   type = activity.getString(R.string.win_type_2);
                   break;
               case 1:
                   type = activity.getString(R.string.win_type_1);
                   break;
           }
           String result = activity.getString(R.string.congratulation)+
                   info.nikeName+
                   activity.getString(R.string.at)+
                   info.roomName+
                   activity.getString(R.string.room)+
                   activity.getString(R.string.hit)+
                   type+","+
                   activity.getString(R.string.be_rewarded)+
                   info.reward+
                   activity.getString(R.string.match_tip11);
          tableLayer.autoScrollLayout.setContent(result);
          tableLayer.autoScrollLayout.setTime(6000);
          tableLayer.autoScrollLayout.startAnimation();
            // The scrolling notice and the pool change happen together.
            changeJackpotMoney(info.jackpotMoneyReward);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.KeepSeatInfo info) {
        // Action 1 status 3 means the keep-seat hold starts next hand; statuses 1 and 2 show
        // nothing.
        if (info.action == 1) {
            if (info.status == 1) {

            } else if (info.status == 2) {

            } else if (info.status == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (info.action == 2) {
            // For action 2, an empty room name lets the sit-down in mSitdownSeat go ahead;
            // otherwise a dialog names the room where the seat is held.
            if (TextUtils.isEmpty(info.roomName)) {
                reqSitDown(mSitdownSeat, true, false);
            } else {
                AddDialog addDialog = new AddDialog();
                    addDialog.startDialogOk(activity,
                            activity.getString(R.string.keep_seat_fail_to_sit, info.roomName),
                            R.string.trust_shortest_btn_text);
            }
        } else if (info.action == 3) {
            // Action 3 starts a seat's hold countdown; for the local player it also blocks the
            // keep-seat menu and the wait control.
            seatArray[info.seatId].startKeepSeat(info.remainSeconds);
            if (info.userId == Data.getUserId()) {
                menuLayer.enableKeepSeat(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo msg) {
        int seatIndex = msg.seatId;
        int userId = msg.playerId;
        // When the local player leaves, the voice and chat controls go and any recording is
        // cancelled.
        if (Data.getUserId() == userId) {
            if (controlLayer != null) {
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        hideVoiceDialog(userId);
        if (this.seatArray[seatIndex].seated()) {
            this.seatArray[seatIndex].standUp();
            pokerShownStatus = 0;
            seatArray[seatIndex].setAbleToAnteUp(false);
            // In the countdown, a lone remaining player ends the countdown and there is no dealer.
            if (gameStatus == GameStatus.COUNT_DOWN) {
                int playerCountNow = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seatArray[i].seated()) {
                        playerCountNow++;
                    }
                }
                if (playerCountNow == 1) {
                    if (playerSeatPosition != -1) {
                        enableStandUp(true);
                    }
                    stopCountDownAnimation();
                    bankerIndex = -1;
                    Log.d("bankerIndex", "PlayerLeaveInfo:bankerIndex:" + bankerIndex);
                    for (int i = 0; i < seatCount; i++) {
                        seatArray[i].setBanker(false);
                    }
                }
            } else if (gameStatus == GameStatus.PLAYING) {
                // During a hand the clock stops if the leaving seat was acting, or if only one
                // player is left.
                int playingCount = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        playingCount++;
                    }
                }
                if (seatIndex == nextOperationSeatId) {
                    stopCountDownAnimation();
                } else {
                    if (playingCount == 1) {
                        stopCountDownAnimation();
                    }
                }
                // With one player left nobody acts any more, so the turn is cleared and the
                // controls hidden.
                if (playingCount == 1) {
                    // 最后一次操作时，隐藏控制层
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }

            // The local player leaving loses the seat, so the stand-up option goes and the sit
            // buttons come back.
            if (playerSeatPosition == seatIndex) {
                playerSeatPosition = -1;
                Log.e("playerSeatPosition", "PlayerLeaveInfo+++playerSeatPosition=" + playerSeatPosition);
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            // A player who is not seated sees a sit button on the freed seat and the seat
            // animation.
            if (playerSeatPosition == -1) {
                seatArray[seatIndex].waitForPlayer();
                startSeatAnim();
            }

            seatArray[seatIndex].setTrustBgLabel(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomOtherBringIn msg) {
        // The old record is replaced; the status is 1 before a hand and 8 during one, when the
        // seat also stops betting.
        seatPlayerInfos.set(msg.seatId, new SeatPlayerInfo());
        if (gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY
                ) {
            seatPlayerInfos.get(msg.seatId).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfos.get(msg.seatId).status = 8;
            seatArray[msg.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(msg.seatId).id = msg.userId;
        seatPlayerInfos.get(msg.seatId).nick = msg.nikeName;
        setSeatChips(msg.seatId, 0);
        seatPlayerInfos.get(msg.seatId).photoName = msg.userHead;
        seatPlayerInfos.get(msg.seatId).antes = 0;
        seatPlayerInfos.get(msg.seatId).photoBmp = HeadImgLoader.getDefaultHead(this.activity, msg.sex);

        //别人代入
        playerBringApplyUi(msg.seatId, msg.userId, msg.sex, msg.nikeName, msg.userHead, msg.remainTime, HeadImgLoader.getDefaultHead(this.activity, msg.sex));
        // A bring-in by the local user from this or another device makes that seat the local seat.
        if (msg.userId == Data.getUserId()) {
            seatArray[msg.seatId].SetAsMySeat();
            playerSeatPosition = msg.seatId;
            Log.e("playerSeatPosition", "别人代入 id为自己+++playerSeatPosition=" + playerSeatPosition);
        }

        // If the seat the player was taking in for is taken, the take-in dialog closes with a
        // notice.
        if (msg.seatId == sitAfterAddChipsSeatIndex && addChipsDialog != null && addChipsDialog.isShowing()) {
            addChipsDialog.dismiss();
            Toast.makeText(activity,
                    R.string.room_seat_has_been_taken,
                    Toast.LENGTH_SHORT).show();
        }

        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomUserBringIn msg) {
        // Own bring-in: the seat is held with the profile data and the take-in dialog opens; this
        // is the reply to sitDownBefore.
        playerBringApplyUi(
                msg.seatId, Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()),
                Data.getMydata().get("nick").toString(), Data.getMydata().get("head_pic_name").toString(), msg.remainTime,
                HeadImgLoader.getDefaultHead(this.activity, Data.getMydata().get("sex").toString()));
        playerSeatPosition = msg.seatId;
        Log.e("playerSeatPosition", "自己代入------playerSeatPosition=" + playerSeatPosition);
        seatArray[msg.seatId].SetAsMySeat();
        hideAllSitDownButton();
        // The dialog was built by addTakeInChips with needApply, which held it back until now.
        if (addChipsDialog != null) {
            addChipsDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData data) {

        Log.d("SitMessage", "SitDownData" + "----" + "seatId:" + data.seatId + "userId:" +
                data.userId);


        // A new player waits for the next hand, unless no hand is running (COUNT_DOWN or
        // BEFORE_READY).
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        if (seatPlayerInfos != null) {
            seatPlayerInfos.set(data.seatId, new SeatPlayerInfo());

            // The record status is 1 before a hand and 8 during one.
            if (gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY) {
                status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                seatPlayerInfos.get(data.seatId).status = 1;

            } else if (gameStatus == GameStatus.PLAYING) {
                seatPlayerInfos.get(data.seatId).status = 8;
                seatArray[data.seatId].setAbleToAnteUp(false);
            }
            seatPlayerInfos.get(data.seatId).id = data.userId;
            seatPlayerInfos.get(data.seatId).nick = data.nick;
            setSeatChips(data.seatId, data.chips);
            seatPlayerInfos.get(data.seatId).photoName = data.headPic;
            seatPlayerInfos.get(data.seatId).antes = 0;
            seatPlayerInfos.get(data.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity, data.sex);
        }

        // "-1" means no picture.
        if (!data.headPic.equals("-1")) {
            downloadHeadImage(data.seatId, data.userId, data.headPic);
        }


        seatArray[data.seatId].sitDown(data.userId, data.sex, data.nick, seatPlayerInfos.get(data.seatId
        ).photoBmp, data.chips, 0, status);
        if (data.userId == Data.getUserId()) {
            seatArray[data.seatId].SetAsMySeat();
        }

        // 另一个人手快，已经坐到这个位置，那就关闭加筹码的弹框并提示位置已被占用
        if (data.seatId == sitAfterAddChipsSeatIndex && addChipsDialog != null && addChipsDialog != null
                && addChipsDialog.isShowing()) {
            // Someone else took the seat this player was taking in for, so the dialog closes and
            // the sit buttons return.
            addChipsDialog.dismiss();
            Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();

            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }


        // A player who changed seats still shows in the old one; that view is stood up.
        for (PlayerBase pb : seatArray) {
            if (pb.seated() && pb.getSeatID() != data.seatId && pb.getPlayerID() == data.userId) {
                pb.standUp();
                pokerShownStatus = 0;
                break;
            }
        }

        //如果自己没有坐下，播放座位动画
        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
        // The forced-action callback is installed again after every sit-down.
        playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int seatId, int action, int straddle) {
                roomReqAsync.seatAction(seatId, action, mLongitude, mLatitude, straddle);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore startInfo) {
        LogUtil.d("GameLogicController", "startInfo\uff1a" + startInfo.toString());
        // Captured before clearData may touch seat state below.
        int myseat = playerSeatPosition;
        // Standing up and leaving are locked while the hand starts; the StartInfoData handler
        // unlocks them.
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);
        //设置pot为0
        allAnteChips = 0;


        // Empty seats show a sit button only to a player who is not seated. Taking-in seats keep
        // their state; other seats are set by canPlayArray.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setAnt(0);
            if (!seatArray[i].seated()) {
                PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE;

                if (playerSeatPosition == -1) {
                    status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER;
                }
                seatArray[i].setStatus(status);
                seatArray[i].setAbleToAnteUp(false);


            } else {
                //玩家身上没筹码了，进入带入状态，不清除状态显示。其他状态都要更换
                if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) { //带入

                } else {
                    PlayerBase.PLAYER_STATUS status;
                    if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) { //保留位置
                        status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
                    } else {
                        status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                    }

                    // Seats that can play this hand become playing, or all-in at 0 chips, and lose
                    // the wait marker.
                    if (startInfo.canPlayArray[i] == 1) {

                        status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                        if (seatArray[i].getChips() == 0) { //allin
                            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN;
                        }
                        seatArray[i].setWaitFlag(false);
                    } else if (startInfo.seatStatusArray[i] >= 1 && myseat == i) { //如果本局不能玩，并且是玩家自己，那就设置等待标记
                        seatArray[i].setWaitFlag(true);
                        if (startInfo.seatStatusArray[i] == 1) { //弹框
                            Toast.makeText(activity, R.string.wait_message, Toast.LENGTH_LONG).show();
                        }

                    }
                    seatArray[i].setStatus(status);
                    seatArray[i].setAbleToAnteUp(true);
                }

            }
        }


        //清除上局数据
        clearData();

        // The pot is set to 0 again after clearData.
        tableLayer.setTablePOT(0);

        if (startInfo.dealerIndex != -1) {
            seatArray[startInfo.dealerIndex].setBanker(true);
        }
        // Antes are taken only if the room has a group bet. count adds every able seat's ante,
        // twice for a short-card dealer with dealer_twoqz.
        if (groupBet != 0) {
            int count = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (seatArray[i].seated() && startInfo.canPlayArray[i] != 0) {
                    //如果dealer_twoqz 和shortCard 都为1 并且当前玩家为banker 那么他是强制下注两手
                    count += shortCard == 1 && dealer_twoqz == 1 && seatArray[i].isBanker() ? groupBet * 2 : groupBet;
                    forcePlayerAnte(seatArray[i].getSeatID(), groupBet);
                }
            }
            final int totalChips = count;
            // After a second the antes fly in as one pool of the total; dealCollectChips ends the
            // round when they arrive.
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] chipsPools = new int[1];
                    chipsPools[0] = totalChips;
                    dealCollectChips(chipsPools);
                    // The short-card dealer's second ante is added to the round bet only after
                    // collection.
                    if (shortCard == 1 && dealer_twoqz == 1) {
                        for (int i = 0; i < seatArray.length; i++) {
                            if (seatArray[i].isBanker()) { //强制下注两手的玩家在前端多加一手的筹码
                                seatArray[i].incCurRoundAnt(groupBet);
                                break;
                            }
                        }
                    }

                }
            }, 1000);//延迟1秒后收集前端的筹码
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartInfoData data) {
        LogUtil.d("onMessage", "StartInfoData");
        Log.i("GameLogicController", "round start, chips:" + Arrays.toString(data.playerChipsInDesk)
                + " mySeat:" + playerSeatPosition
                + " firstCards:" + Arrays.toString(data.playerFirstCards)
                + " secondCards:" + Arrays.toString(data.playerSecondCards)
                + " credit:" + data.remainCreditValue);
        // The old hand hint goes until the new cards allow one.
        controlLayer.hidePlayerPokerTypeHint();
        gameStatus = GameStatus.PLAYING;
        smallblindIndex = data.smallBlindIndex;
        bigblindIndex = data.bigBlindIndex;
        bankerIndex = data.dealerIndex;
        Log.d("bankerIndex", "StartInfoData---shortCard:" + shortCard + ",bankerIndex:" + bankerIndex + ",dealer_twoqz="
                + dealer_twoqz);
        // The hole cards for this hand, indexed by seat, feed dealing, hints and
        // selectedOperationStatus.
        firstCards = data.playerFirstCards;
        secondCards = data.playerSecondCards;
        managerFirstCards = data.managerFirstCards;
        managerSecondCards = data.managerSecondCards;

        publicManagerCards = data.publicManagerCards;
        tableLayer.setPublicManagerCards(publicManagerCards);
        // Trust public cards are added at once without animation.
        for (byte card : publicManagerCards) {
            tableLayer.addOneCard(card, false, true);
        }

        Log.d("managerFirstCards", "managerFirstCards=" + Arrays.toString(managerFirstCards));

        Log.e("IM_CLUB_SEND_CHIPS", " StartInfoData chips: " + data);
        updateMyChips(data.playerChipsOutRoom);
        // A new hand applies the server's take-in range to both the current and the next hand; a
        // maximum of 0 becomes 1024.
        nextGameMinTakeInRate = minTakeInRate = data.minTakeInRate;
        maxTakeInRate = (data.maxTakeInRate == 0) ? 1024 : data.maxTakeInRate;
        nextGameMaxTakeInRate = maxTakeInRate;

        tableLayer.updateChipsPools(null, false);
        enableStandUp = true;
        // Standing up, leaving and chat open again with the new hand.
        canSpeak(true);
        menuLayer.enableStandUp(enableStandUp);
        menuLayer.enableLeaveRoom(enableStandUp);
        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCanPlayArray = data.canPlayArray;
        mSeatStatusArray = data.seatStatusArray;
        //如果不是俱乐部房间，那就给一个很大的值
        remainCreditValue = data.remainCreditValue;
        // Rooms without a club get unlimited credit again.
        if (!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null || (int) Data.getCreateRoomData().get("clubId") == 0) {
            remainCreditValue = Integer.MAX_VALUE;
        }
        mCallChips = data.callChips;


        int isCurStraddle;
        isCurStraddle = data.isCurStraddle;
        // Any open straddle dialog closes when the hand starts.
        hideStraddleDialog(data.isCurStraddle);

        String seatMap = "";
        for (int i = 0; i < seatCount; i++) {
            // Seats taking in chips are skipped entirely.
            if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) { //带入
                continue;
            }

            seatArray[i].onGameStart();
            // A chips value of -1 marks a seat not in this hand.
            if (data.playerChipsInDesk[i] != -1) {
                seatMap += seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID() + ";";

                int seatChips = 0;
                // Blinds and straddles are added back, because the delayed forcePlayerAnte takes
                // them off again. Example: 980 on the desk as small blind with a blind of 10 gives
                // 990, then 980 after the post.
                if (i == smallblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                    seatChips = data.playerChipsInDesk[i] + ((data.isNeedPost[i] == 1) ? bigBlindAnte :
                            smallBlindAnte);
                } else if (i == bigblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                    seatChips = data.playerChipsInDesk[i] + bigBlindAnte;
                } else if (data.isNeedPost[i] == 1) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    seatChips = data.playerChipsInDesk[i] + bigBlindAnte;
                } else {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    if (data.straddlePop[i] > 0) {
                        seatChips = data.playerChipsInDesk[i] + data.straddlePop[i];
                    } else {
                        seatChips = data.playerChipsInDesk[i];
                    }
                }
                // Short-card rooms use the desk chips as they are; antes are already collected.
                if (shortCard == 1) {
                    seatChips = data.playerChipsInDesk[i];
                }
                setSeatChips(i, seatChips);
                // Keep-seat seats keep their state; others become playing or all-in.
                if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].setStatus(!seatArray[i].seated() && (playerSeatPosition == -1)
                            ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER
                            : (seatArray[i].getChips() == 0) ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN :
                            PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);

                }

                seatArray[i].clearInsuranceStatus();
                if (data.straddlePop[i] > 0) {
                    seatArray[i].setStraddleMsgTip();
                }

            } else {
                if (seatArray[i].seated())
                    Log.e("GameLogicController", "dealStart: Seat:" + i + " chips -1!!!");
                // Seats that cannot play this hand wait for the next one; empty seats and seats
                // not on hold or taking in are stood up.
                if ((mCanPlayArray[i] == 0) && (seatArray[i].seated()) && (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT)
                        && (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN)) { //不能玩的状态，那就是下把，新玩家也是等待
                    //加入的新人状态变为下一局准备
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                    //状态0时设置wait不显示
                    if (mSeatStatusArray[i] == 0) {
                        seatArray[i].setWaitFlag(false);
                    }
                } else if (((!seatArray[i].seated()) || (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT))
                        && (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN)) {//其余的站起
                    seatArray[i].standUp();
                    pokerShownStatus = 0;
                }

            }
        }
        Log.i("GameLogicController", "seatMap:" + seatMap);
        // Rooms with a group bet wait 2000 ms before blinds and dealing; otherwise both start at
        // once.
        int delay = 0;
        if (groupBet != 0) {
            delay = 2000;
        }
        final byte[] isNeedPost = data.isNeedPost;
        final int[] straddlePop = data.straddlePop;
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean smallblindMoveIn = false;
                for (int i = 0; i < seatCount; i++) {
                    // Seats posting to play this hand pay a big blind, or the group bet in
                    // short-card rooms. A small blind that posts is not charged again below.
                    if (isNeedPost[i] == 1 && mCanPlayArray[i] == 1) {
                        if (shortCard == 1) {
                            forcePlayerAnte(i, groupBet);
                        } else {
                            if (i == smallblindIndex) {
                                forcePlayerAnte(smallblindIndex, bigBlindAnte);
                                smallblindMoveIn = true;
                            } else {
                                forcePlayerAnte(i, bigBlindAnte);
                            }
                            if (playerSeatPosition == i) {
                                Toast.makeText(activity, R.string.post_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // A straddle is charged on top of any blind.
                    if (straddlePop[i] > 0) {
                        forcePlayerAnte(i, straddlePop[i]);
                    }
                }
                // Normal rooms charge both blinds at the end, unless the small blind already
                // posted.
                if (shortCard != 1) {
                    if (!smallblindMoveIn) {
                        forcePlayerAnte(smallblindIndex, smallBlindAnte);
                    }
                    forcePlayerAnte(bigblindIndex, bigBlindAnte);
                    mySoundPool.play(MySoundPool.Sound.Ante);
                }

            }
        }, delay);//发牌后前端延迟展示盲注

        //前端初始化，发牌给所有能玩的玩家(即筹码有数的)
        for (int i = 0; i < seatCount; i++) {
            // Dealing starts left of the dealer and goes round once, 80 ms apart. Example: 6
            // seats, dealer 2, order 3,4,5,0,1,2; with no delay, the last card goes at 400 ms and
            // message 5 at 1080 ms.
            int seat = (bankerIndex + (i + 1)) % seatCount;
            if (data.playerChipsInDesk[seat] != -1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(4, seat, 0), delay);
                delay += 80;//每80ms发一张牌
            }
        }
        // The turn starts 600 ms after the last card.
        delay += 600;
        oneRoundHandler.sendEmptyMessageDelayed(5, delay);//发完牌0.6秒后开始轮次

        //如果自己没有坐下，显示所有可坐下的按钮
        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }
        // Set after the deal is queued; message 5 then shows whose turn it is.
        setNextOperationSeatId(data.nextOperatorSeatId);

        //隐藏等待或补盲的控件
        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 1) {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
        if (reconnectDialog != null) {
            reconnectDialog.stopDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleSwitchRequest data) {
        LogUtil.d("onMessage", "StraddleSwitchRequest");
        if (data.succeed == 0) {
            tableLayer.updateStraddleState(data.straddle == 1);
            // The flag, the table state and the toast all follow data.straddle.
            mStraddleFlag = data.straddle == 1;
            Toast toast = Toast.makeText(activity, data.straddle == 1 ? (isRoomOwnerFlag ? R.string
                            .room_owner_straddle_switch_on : R.string.room_normal_straddle_switch_on)
                            : (isRoomOwnerFlag ? R.string.room_owner_straddle_switch_off : R.string
                            .room_normal_straddle_switch_off),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MuckSwitchRequest data) {
        LogUtil.d("onMessage", "MuckSwitchRequest");
        if (data.succeed == 0) {
            mMuckFlag = !mMuckFlag;
            Toast toast = Toast.makeText(activity, data.muck == 1 ? (isRoomOwnerFlag ? R.string
                            .room_owner_muck_switch_on : R.string.room_normal_muck_switch_on)
                            : (isRoomOwnerFlag ? R.string.room_owner_muck_switch_off : R.string
                            .room_normal_muck_switch_off),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData data) {
        // Any action from the server means the connection works, so the wait dialogs close.
        if (null != reconnectDialog && reconnectDialog.isShowing()) {
            reconnectDialog.stopDialog();
        }
        if (null != sDialog && sDialog.isShowing()) {
            sDialog.stopDialog();
        }
        // Raise limits and the call amount for the next operator come with every action.
        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCallChips = data.callChip;//跟注的数额
        mNextActionId = data.nextOperatorSeatId;
        Log.d("GameLogicController", "onMessage:nextOperatorSeatId " + mNextActionId + "-- player:" + data.playerId + "--seat:" +
                playerSeatPosition + "--trust:" + Arrays.toString(mTrusts));
        // Actions on seats that show no player are ignored.
        if (seatArray[data.seatId].seated()) {
            onUserAction(data.action, data.seatId, data.antes, nextOperationSeatId);
        }


        setNextOperationSeatId(data.nextOperatorSeatId);
        // The clock restarts for the new operator with the full time.
        stopCountDownAnimation();
        startCountDownAnimation(operationTime);
        selectedOperationStatus();
    }

    private boolean getHaveTrust() {
        int trustedMinusSeated = 0;
        if (mTrusts != null) {
            for (int trust : mTrusts) {
                if (trust == 1) {
                    trustedMinusSeated++;
                }

            }
        }
        for (PlayerBase pb : seatArray) {
            if (pb.seated()) {
                trustedMinusSeated--;
            }
        }
        return trustedMinusSeated + 1 == 0;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SystemCardsData systemCardsData) {

        // Cards and turn updates run first; the seat markers below need mSeatStatusArray.
        dealAnteCollectChips(systemCardsData);

        // Before the first hand data there are no seat statuses, so the markers stay as they are.
        if (mSeatStatusArray == null) {
            return;
        }
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].clearInsuranceStatus();
            if (mSeatStatusArray[i] == 0) {
                seatArray[i].setWaitFlag(false);
            }
        }

        //toast显示剩余牌的钱
        if (systemCardsData.userCostMoney != null) {
            // A buyer name means the card was bought and is named in a notice.
            showUserBuyNextCardNotification(systemCardsData.userCostMoney);
        }

    }

    //==================Event Bus Begin===========================

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomDelayTimeInfo info) {
        if (info.success == 0) {
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_time_extend, info.addTimeMinutes), 2000);

            if (info.remainJewels >= 0) {
                Data.getMydata().put("idou", info.remainJewels);
            }
            mRoomRemainTime += info.addTimeMinutes;
            // The new remaining time is what was left plus the added minutes. Example: 600 s left
            // and 30 minutes added give 2400 s.
            int currentRemainTime = (int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000 + info.addTimeMinutes * 60);
            updateRoomRemainTime(currentRemainTime);
        }
    }

    //显示购买下一张公共牌
    private void showUserBuyNextCardNotification(String nick) {
        int resId = R.string.game_view_next_card_notification_preflop;
        // The bought card is already on the table, so 4 cards mean the turn was bought after the
        // flop and 5 the river.
        if (tableLayer.getCardCount() == 4) {
            resId = R.string.game_view_next_card_notification_flop;
        } else if (tableLayer.getCardCount() == 5) {
            resId = R.string.game_view_next_card_notification_turn;
        }
        tableLayer.showViewNextCardNotification(activity.getString(resId, nick));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo info) {
        // The server asked for an empty table.
        clearData();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PayNextPublicCardInfo info) {
        // On success the price is taken from the chips outside and the button updates; 2 means
        // expired and 3 too few chips.
        if (info.success == 0) {
            Log.e("IM_CLUB_SEND_CHIPS"," PayNextPublicCardInfo chips: "+info);
            updateMyChips(info.chipsOutRoom);
            updateShowNextCardBtn();
        } else if (info.success == 2) {
            tableLayer.showViewNextCardNotification(activity.getString(R.string.game_view_next_card_notification_expired));
        } else if (info.success == 3) {
            Toast.makeText(activity, R.string.not_enough_chips, Toast.LENGTH_SHORT).show();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerCardsData data) {
        // Shows the cards revealed at all-in for the listed seats.
        for (int i = 0; i < data.playerSeatIds.length; ++i) {
            seatArray[data.playerSeatIds[i]].showPoker(data.firstCards[i], data.secondCards[i]);
            Log.d("GameLogicController", data.playerSeatIds[i] + "PlayerCardsData = firstCards" + data.firstCards[i] + "  secondCards" + data.secondCards[i]);
        }

        playerLayer.clearAllInAnimations();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.GameWinData winData) {
        Log.i("GameLogicController", "win message");
        // This Activity type refreshes the hand hint before the result.
        if (activity instanceof AofGameActivity) {
            updateCardTypeTip(true);
        }

        // Stored before anything else, because dealWin, resetSeat and the runnables read the
        // field.
        this.winData = winData;

        stopCountDownAnimation();

        // No operator is left, so the controls hide.
        setNextOperationSeatId(-1);
        selectedOperationStatus();

        gameStatus = GameStatus.WIN;
        // The local player's chips for the next hand count as room chips right away.
        playerChipsInRoom = winData.chipsInNextGame;
        controlLayer.resetAutoActionUi();

        dealWin();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceBuyBeginData data) {
        // The first trigger shows an intro before the buy view; later triggers show it at once.
        if (data.triggerCount <= 1) {
            notifyLayer.showInsuranceMode(new ShowInsuranceRunnable(data));
        } else {
            Runnable runnable = new ShowInsuranceRunnable(data);
            runnable.run();
        }

        // No standing up or chat while insurance runs; a player still in the hand also cannot
        // leave.
        enableStandUp = false;
        canSpeak(false);

        menuLayer.enableStandUp(false);
        if (playerSeatPosition != -1) {
            if (seatArray[playerSeatPosition].getStatus().isPlaying() && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD) {
                menuLayer.enableLeaveRoom(false);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceBuyData data) {
        // Updates are dropped for players no longer at the table.
        final PlayerBase player = playerLayer.getPlayerByPlayerId(data.playerId);
        if (player == null) {
            return;
        }

        // Statuses 0 and 2 both show the cost; a forced purchase (2) also notifies the buyer.
        if (data.status == 0) {
            player.buyInsurance(data.insuranceCost);
        } else if (data.status == 2) {
            player.buyInsurance(data.insuranceCost);

            if (data.playerId == Data.getUserId()) {
                notifyLayer.showForceInsuranceNotification(data.insuranceCost);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceTriggerError error) {
        notifyLayer.showInsuranceTriggerFailNotification();
    }

    private void cancelAddInCountDown() {
        // Clears the request state everywhere: notice, menu timer and expiry time.
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }

    private void showAddInCountDown(int seconds) {
        // Requests are blocked until this time. Example: 90 s gives now + 90000 ms.
        lastTakeInExpireTime = System.currentTimeMillis() + seconds * 1000;

        // When the countdown ends, nothing is pending any more and the player may sit again.
        menuLayer.startAddInCountDown(seconds, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d("GameLogicController", "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                lastTakeInExpireTime = 0;
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData data) {
        // Bets of a finished betting round fly into the new pools.
        dealCollectChips(data.pools);
        Log.i("GameLogicController", "new chips pool:" + Arrays.toString(data.pools));
    }

    private void backToSeatIfPossible() {
        // Seats with id 0 are empty. The local player's hold seat is taken back once chips are
        // added.
        for (PlayerBase player : seatArray) {
            if (player.getPlayerID() == 0) {
                continue;
            }

            if (player.getPlayerID() == Data.getUserId() && player.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                reqSitDownInner(player.getSeatID(), true);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.AddChipsData data) {
        // success 0 is an accepted take-in. For the local player both chip totals update, then any
        // waiting sit-down or return to the seat goes ahead.
        if (data.success == 0) {
            if (Data.getUserId() == data.playerId) {
                Log.e("IM_CLUB_SEND_CHIPS"," AddChipsData chips: "+data);
                updateMyChips(data.chipsOutRoom);
                playerChipsInRoom = data.chips;
            }
            setSeatChips(data.seatId, data.chips);
            if (Data.getUserId() == data.playerId || data.success == 1) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ? R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                // Sits down in the seat remembered by reqSitDown; without needRegetGps, known
                // coordinates are not reused.
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex, false, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();

                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }

                // Credit follows the server, and becomes unlimited without a club.
                remainCreditValue = data.remainCreditValue;
                if (!Data.getCreateRoomData().containsKey("clubId")
                        || Data.getCreateRoomData().get("clubId") == null
                        || (Integer) Data.getCreateRoomData().get("clubId") == 0) {
                    remainCreditValue = Integer.MAX_VALUE;
                }
                Log.i("GameLogicController", "chips:" + remainCreditValue);
            }
        } else if (data.success == 2) {
            // success 2 means waiting for the owner, with a countdown of the remaining seconds.
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(), playerSeatPosition != -1);
            showAddInCountDown(data.waitingRemainSecs);
            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }
        } else if (data.success == 3) {
            // success 3 updates the room chips and finishes a waiting sit-down with fresh
            // coordinates.
            mBackToSeatWhenTakeIn = false;
            playerChipsInRoom = data.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true, false);
                sitAfterAddChipsSeatIndex = -1;
            }
            cancelAddInCountDown();
        } else {
            // Any other code is a rejection. Specific codes get their own message, and the rest a
            // general one; codes 5 and 6 never get the general one.
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();

            boolean showCommonTips = true;
            if (data.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
                showCommonTips = false;
            } else if (data.success == 8) {
                AddDialog addDialog = new AddDialog();
                addDialog.startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
                showCommonTips = false;
            } else if (data.success == 3) {
                Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
                showCommonTips = false;
            } else if (data.success == 5) {
                Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
                showCommonTips = false;
            } else if (data.success == 6) {
                ipTipsDialog();
                showCommonTips = false;
            } else if (data.success == 9) {
                Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
                showCommonTips = false;
            } else if (data.success == 10) {
                Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
                showCommonTips = false;
            } else if (data.success == 11) {
                new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough,
                        R.string.trust_shortest_btn_text);
                showCommonTips = false;
            }

            if (showCommonTips && data.success != 6 && data.success != 5) {
                notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ? R.string.room_sit_down_take_in_reject : R.string.room_take_in_rejected);
            }

            // A rejection always drops the waiting sit-down.
            sitAfterAddChipsSeatIndex = -1;

            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.RoomEndInfo info) {
        // A finished room shows the result screen on success and always leaves.
        shouldLeaveGroupChat = true;

        if (info.success == 0) {
            // The result data is handed through Data.
            Data.setRoomFinishDataMap(info);
            Intent intent = new Intent(activity, GameEndActivity.class);
            intent.putExtra("game_type", activity instanceof AofGameActivity ? 2 : 0);
            activity.startActivity(intent);
        }
        trustExitRoom();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData data) {
        if (data.success == 0) {
            nextGameMinTakeInRate = data.minTakeInRate;
            nextGameMaxTakeInRate = data.maxTakeInRate;
            // During a hand only the next-hand range changes; otherwise both do. Example: a max of
            // 0 becomes 1024 for the current hand.
            if (gameStatus != GameStatus.PLAYING) {
                minTakeInRate = nextGameMinTakeInRate;
                maxTakeInRate = nextGameMaxTakeInRate == 0 ? 1024 : nextGameMaxTakeInRate;
            }
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_take_in_rate_changed,
                    nextGameMinTakeInRate, nextGameMaxTakeInRate), 2000);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.SeatActionData seatActionData) {
        if (seatActionData.success == 0) {
            Log.d("SitMessage", "SeatActionData----action:" + seatActionData.action + "-----seatID:" + seatActionData.seatId + ":");
            // action 1 is the own sit-down success. The club choice, first-sit flag, seat, chips
            // and records are set here.
            if (seatActionData.action == 1) {
                if (tempClubInfo != null) {
                    clubInfo = tempClubInfo;
                }
                // After the first sit, the shortest-play prompt is skipped.
                mIsFirstSit = false;

                if (controlLayer != null) {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }

                playerSeatPosition = seatActionData.seatId;
                Log.e("playerSeatPosition", "自己入座+++playerSeatPosition=" + playerSeatPosition);
                // A new seat starts with no timeout checks used.
                allowTimeOutCheckCountUsed = 0;
                enableStandUp(true);

                // The player is seated as playing only if no hand is running.
                PlayerBase.PLAYER_STATUS playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                    playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                }

                Bitmap headImg = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                seatArray[playerSeatPosition].sitDown(Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()), Data.getMydata().get("nick").toString(), headImg, seatActionData.chipsInDesk, 0, playerStatus);
                // The default head shows until the download arrives.
                downloadHeadImage(seatActionData.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].SetAsMySeat();
                hideAllSitDownButton();

                Log.e("IM_CLUB_SEND_CHIPS"," seatActionData chips: "+seatActionData);
                // The take-in amount has left the outside chips.
                updateMyChips(seatActionData.chipsRemain);
                if (seatPlayerInfos != null) {
                    seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                    seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                    setSeatChips(playerSeatPosition, seatActionData.chipsInDesk);
                    seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                    seatPlayerInfos.get(playerSeatPosition).photoBmp = headImg;

                    // The record status is 1 before a hand and 8 otherwise.
                    if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                        seatPlayerInfos.get(playerSeatPosition).status = 1;
                    } else {
                        seatPlayerInfos.get(playerSeatPosition).status = 8;
                    }
                    seatPlayerInfos.get(playerSeatPosition).antes = 0;
                }
                Log.d("GameLogicController", "gameStatus=" + gameStatus);
                updateKeepSeatMenuStatus();
                cancelAddInCountDown();
                seatArray[playerSeatPosition].setShowDownStates(0);
                if (seatActionData.isNeedTip == 1) {
                    controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    Toast.makeText(activity, R.string.menu_wait_toast_text, Toast.LENGTH_LONG).show();
                }

                refreshSitDownManagerViews();
            } else if (seatActionData.action == 2 || seatActionData.forceAction == 5) {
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

                // Once the room has started, standing up also ends the trust display.
                if (gameStatus != GameStatus.BEFORE_READY) {
                    tableLayer.setTrustOptionVisible(false);
                    if (playerSeatPosition != -1) {
                        seatArray[playerSeatPosition].setTrustBgLabel(false);
                    }
                    tableLayer.cancelTrustResidueTimer();
                }

                updateCardTypeTip(false, 0);

                stopRecordVoiceInternal(true);
                hideVoiceDialog(Data.getUserId());

                // The seat is freed; the own clock stops if it was running.
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUp();
                    pokerShownStatus = 0;
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                    playerSeatPosition = -1;
                    Log.e("playerSeatPosition", "自己在座位上站起+++playerSeatPosition=" + playerSeatPosition);
                } else {
                    Log.e("playerSeatPosition", "自己不在座位+++playerSeatPosition=" + playerSeatPosition);
                }

                // Chips taken back from the seat are shown outside.
                updateMyChips(seatActionData.chipsRemain);
                showAllAvailableSitDownButton();
                selectedOperationStatus();

                // A lone remaining player means no dealer and no countdown.
                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int alive = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            ++alive;
                        }
                    }

                    // Only one player left at the table: clear the banker and stop the countdown
                    if (alive == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBanker(false);
                        }
                        stopCountDownAnimation();
                    }
                }

                enableStandUp(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

                // Standing up with trust started by a sit-down (action 1) switches trust off
                // through option 0.
                if (mTrustOption == 1 && mTrustAction == 1) {
                    setReqTrustOption(0, 1);
                }
                startSeatAnim();

                if (seatActionData.forceAction == 5) {
                    com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.you_have_been_forced_stand_up_by_landlord);
                }
            } else if (seatActionData.action == 3 || seatActionData.action == 4 || seatActionData.forceAction == 6) {

                // Leaving the room (action 3 or 4, or forceAction 6) cancels the 10 s fallback and
                // closes the table at once.
                Log.d("sit", "----->离开位置：" + playerSeatPosition);

                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }

                if (sDialogOut != null && sDialogOut.isShowing()) {
                    sDialogOut.stopDialog();
                }
                if (addChipsDialog != null && addChipsDialog.isShowing()) {
                    addChipsDialog.dismiss();
                }

                Log.e("IM_CLUB_SEND_CHIPS"," seatActionData chips: "+seatActionData);
                updateMyChips(seatActionData.chipsRemain);
                // The game connection closes before the screen finishes.
                closeGameServer();

                if (seatActionData.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                if (seatActionData.forceAction == 6) {
                    com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.you_have_been_forced_to_leave_by_landlord);
                }
                backToPrevActivity();
            } else if (seatActionData.action == 5 || seatActionData.action == 6) {
                com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.operation_success);
            }
        } else if (seatActionData.success == 1) {
            // Only a failed sit-down has its own message; other failures below show their code's
            // text.
            if (seatActionData.action == 1) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (seatActionData.success == 2) {
            ipTipsDialog();
        } else if (seatActionData.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (seatActionData.success == 4) {
            AddDialog addDialog = new AddDialog();
            addDialog.startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);

            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        } else if (seatActionData.success == 5) {
            AddDialog addDialog = new AddDialog();
            addDialog.startDialogOk(activity, R.string.cannot_stand_up_because_playing, R.string.game_raise_confirm);
        } else if (seatActionData.success == 6) {
            AddDialog addDialog = new AddDialog();
            addDialog.startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);

            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        } else if (seatActionData.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        } else if (seatActionData.success == 8) {
            com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.the_only_player_cant_do_this_action);
        } else if (seatActionData.success == 9) {
            com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.the_game_did_not_reach_the_shortest_playing_time);
        } else if (seatActionData.success == 10) {
            com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.the_game_has_already_started_can_not_be_done);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqWaitOrPost waitOrPost) {
        byte status = waitOrPost.status;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqTrustOption optionEvent) {
        // Status 0 means success; option 4 and 5 replies keep the first-sit flag, the trust time
        // and the keep-seat timer unchanged.
        if (optionEvent.status == 0) {//托管回调成功
            int[] trusts = optionEvent.trustStatus;
            mTrusts = trusts;
            if (optionEvent.option != 5 && optionEvent.option != 4) {
                mIsFirstSit = optionEvent.firstSit != 0;  //第一次坐下

                tableLayer.setTrustResidueTime(optionEvent.trustTime);//托管时长
                // Keep seat is checked again 2 s after the trust time ends. Example: 600 s gives
                // 602000 ms.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("GameLogicController", "runnable for enable keep seat.");
                        updateKeepSeatMenuStatus();
                    }
                }, 2000 + (optionEvent.trustTime * 1000));
                mTrustOption = 0;
            }
            // Options 0 and 3 end trust; option 3 also resets the trust timer to 0.
            if (optionEvent.option == 0 || optionEvent.option == 3) {
                tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);

                // A seated player who cannot play sees the wait-or-post control again, unless they
                // already chose to post.
                if ((playerSeatPosition != -1) && (mCanPlayArray[playerSeatPosition] != 1)) {
                    if (!mIsClickPosting) {
                        controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    }
                }
                if(optionEvent.option == 3){
                    tableLayer.cancelTrustResidueTimer();
                    tableLayer.setTrustResidueTime(0);
                }
                if (playerSeatPosition != -1)
                    seatArray[playerSeatPosition].setTrustBgLabel(false);
            } else if (optionEvent.option == 1) {
                // Option 1 starts trust: controls and the own clock stop. mTrustReqType 1, set by
                // the leave prompt, then leaves the room.
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                controlLayer.showActionLayer(false);
                controlLayer.updateHideUI();
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

                if (mTrustReqType == 1) {
                    mTrustReqType = 0;
                    playerSeatPosition = -1;
                    Log.e("playerSeatPosition","开启托管+++playerSeatPosition="+playerSeatPosition);
                    trustExitRoom();
                }
                mTrustOption = 1;
            } else if (optionEvent.option == 2) {//检查状态
                if (playerSeatPosition != -1) {
                    // Option 2 reports status; trust counts only once the room has started.
                    if ((trusts[playerSeatPosition] == 1) && (gameStatus != GameStatus.BEFORE_READY)) {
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
            }else if(optionEvent.option == 4){
                // Option 4 answers the check started by onSitDown: a trusted player gets the trust
                // prompt, and others continue the sit-down.
                mIsTrusted = optionEvent.isTrusted;
                if (mIsTrusted == 1){
                    startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_shortest_time_text),activity.getString(R.string.trust_shortest_error_tip,optionEvent.roomId));
                }else{
                    reqSitDownEx(mSitdownSeat,false);
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                }
            }
            // Seat trust labels update for every option except 4.
            if (optionEvent.option != 4) {//坐下短时托管不走下面的刷新玩家逻辑
                mTrustArray = trusts;
                for (int i = 0; i < seatCount; i ++) {
                    if (trusts[i] == 1) { //如果是托管就显示托管标签
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }

            }
            if (optionEvent.option!=4){
                updateKeepSeatMenuStatus();
            }

        } else {
            Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqDismissMessage event) {
        // 0 shows the dismiss tip, 1 failure, 2 room rules not met and leave, 3 expiry warning
        // with 15.
        if (event.status == 0) {
            dismissTableDialog();
        } else if (event.status == 1) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (event.status == 2) {//未满足解散要求
            String showText = activity.getString(R.string.dismiss_no_limit_text, event.clubName);
            Toast.makeText(activity, showText, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if (event.status == 3) {
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }

    private void pausePlayers(boolean pause) {
        // Pauses or resumes every seat's clock.
        for (PlayerBase seat : seatArray) {
            seat.pauseGame(pause);
        }
    }


    public void updateTrustMenuStatus() {
        // Trust is offered only to a seated player during or after a hand, and only when trust is
        // off.
        int gameStatusCode = gameStatus.getCode();
        if (gameStatusCode > 0 && playerSeatPosition != -1) {
            menuLayer.enableTusteeship(mTrustOption != 1);
        } else {
            menuLayer.enableTusteeship(false);
        }
    }


    private void closeGameServer() {
        // Closing runs off the main thread, in order with reconnect's close and enter.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });

    }

    /**
     * 计算显示手牌消耗的筹码
     */
    private int calcCostChipsToShowCard() {
        // The price to see the next card is fixed at 30 chips.
        return 30;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleRequest straddle) {

    }

    private class OnControlActionCallback extends BaseUserActionCallback implements InsuranceLayer.OnBuyInsuranceCallback{
        private long lastUserActionTime = 0;
        /**
         * Actions closer together than 500 ms are ignored.
         */
        private final long MIN_USER_ACTION_FILTER = 500;
        private int minChips;
        private int playerChipsInHand;

        private OnControlActionCallback(){
        }

        /**
         * Resets the add-time click count, which decides the next add-time price.
         */
        public void resetAddTimeCostPotRate(){
            addTimeConstantlyClickCount = 0;
        }

        @Override
        public int getPOTAntes() {
            // The pot for bet sizing comes from the table.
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
        public int getPlayerChipsInHand() {
            return playerChipsInHand;
        }

        public void setPlayerChipsInHand(int value){
            this.playerChipsInHand = value;
        }


        private boolean needFilterThisAction() {
            // Filtered actions do not move the timestamp. Example: actions at 1000 and 1300 ms
            // drop the second, and one at 1600 ms passes.
            long currentUserActionTime = SystemClock.elapsedRealtime();
            if (currentUserActionTime - lastUserActionTime < MIN_USER_ACTION_FILTER) {
                return true;
            }
            lastUserActionTime = currentUserActionTime;
            return false;
        }

        @Override
        public void onUserAction(int action, int maxCost){
            // While an add-time request waits, action 5 (also used on timeout) is ignored.
            if(action == 5 && requestingAddTime){//时间瓶在加时请求过程中时不允许再点击时间瓶
                return;
            }
            if (needFilterThisAction()) {
                Log.e("GameLogicController","onUserAction: Trigger action too frequently");
                return;
            }
            // The controls hide and the clock stops at once; the reply only confirms.
            roomReqAsync.sendUserAction(action, maxCost);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();

            // Action 5 uses up a timeout check; any other action resets the count.
            if(action == 5){
                allowTimeOutCheckCountUsed ++;
            }else{
                allowTimeOutCheckCountUsed = 0;
            }

            if(action == 0){
                controlLayer.onAutoActionCheckEnd();
            }
        }

        @Override
        public boolean showBBRates() {
            // Big-blind sizes apply preflop, when the own bet plus the call equals the big blind.
            // Example: small blind 10, call 10, big blind 20.
            return tableLayer.getCardCount() == 0 && seatArray[playerSeatPosition].getCurRoundAnt() + getMinChips() == bigBlindAnte;
        }

        @Override
        public boolean startRecordVoice() {
            // Voice playback pauses before recording starts.
            pauseVoiceMessage();
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean cancel) {
            // Playback resumes before the recording is sent or dropped.
            restartVoiceMessage(cancel);
            stopRecordVoiceInternal(cancel);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void sendEmojiMessage(int emojiIndex) {
            if(mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Emoji.createEmojiMessage(emojiIndex));
            }
        }

        @Override
        public void onRequestNextCard() {
            // The current card count tells the server which card is wanted.
            roomReqAsync.requestNextCard((byte) tableLayer.getCardCount());
        }

        @Override
        public void forceShowCards() {
            roomReqAsync.playerForceShowCard();
        }

        @Override
        public void onSituation() {
            menuLayer.showSituation();
        }

        @Override
        public void onMessageClick(View v) {
            menuLayer.showMessageContent(v);
        }

        @Override
        public boolean onAddTime(int minutes, int gold) {
            // Blocks action 5 until dealAddTime clears the flag.
            roomReqAsync.addTime(minutes, gold, playerSeatPosition, false);
            addTimeConstantlyClickCount ++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d("GameLogicController", "onResumeGame");
            roomReqAsync.pauseGame(false);
        }

        @Override
        public int getBigBlindAntes() {
            return bigBlindAnte;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            LogUtil.d("addTimeConstantlyClickCount", "getAddTimeConstantlyClickCount:"
                    + addTimeConstantlyClickCount
                    + ",ID:" + Data.getUserId()
                    + "_" + roomID);
            return addTimeConstantlyClickCount;
        }

        @Override
        public void setWaitOptionType(int type) {
            // Remembers the post choice, so a trust reply does not show the control again.
            setWaitOrPostType(type);
            mIsClickPosting = true;
        }

        @Override
        public void onBuy(final byte[] potIndexLegal, final int[] moneyLegal, final int[][] actionOuts) {
            // Sent off the main thread, with flag 1 and the chosen pools; onCancel sends 0 with
            // nulls.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID,
                            playerSeatPosition, 1, potIndexLegal, moneyLegal,
                            actionOuts);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onCancel() {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID,
                            playerSeatPosition, 0, null, null,
                            null);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onAddInsuranceTime(int minutes, int gold) {
            Log.d("GameLogicController", "onAddInsuranceTime:购买保险钻石 " + gold);
            // Insurance add-time blocks action 5 like normal add-time.
            roomReqAsync.addTime(minutes, gold, playerSeatPosition, true);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
        }

        @Override
        public int getSngRoomFee() {
            // Cash tables have no tournament fee; the tournament hooks below do nothing.
            return 0;
        }

        @Override
        public void onMttRebuyAutoConfirm() {

        }

        @Override
        public void onMttRebuyClick(int addInfoType) {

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

    private class MessageListener implements IMChat.IMChatListener {
        @Override
        public boolean onReceived(final io.rong.imlib.model.Message message, final int nLeft) {
            // Own voice messages are skipped; others are queued to play one at a time.
            if (message.getContent() instanceof VoiceMessage) {
                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) {
                    VoicePriorityMessage voiceMessage = new VoicePriorityMessage(message, message.getMessageId() + "",
                            new VoicePlayListener() {
                                @Override
                                public void onVoicePlayPrepared(io.rong.imlib.model.Message message) {
                                    // If recording is active the message is not shown, and the
                                    // queue goes back to recording.
                                    if(VoicePoolManager.getInstance().isRecord()) {
                                        VoicePoolManager.getInstance().startRecord();
                                        VoicePoolManager.getInstance().setIsPlaying(false);
                                    } else {
                                        // The effect volume is lowered to 0.75 while the voice
                                        // plays.
                                        currentVoiceMessage = message;
                                        showVoiceDialog(message);
                                        mySoundPool.setVolumeMultiplier(0.75F);//声音压缩到之前的百分之75
                                        VoicePoolManager.getInstance().setIsPlaying(true);
                                    }
                                }

                                @Override
                                public void onVoicePlayCompletion(io.rong.imlib.model.Message message) {
                                    // Finishing restores the volume and frees the queue.
                                    hideVoiceDialog(message);
                                    com.bd.mobogame.im.utils.LogUtil.e("IMChat", "--------------onVoicePlayCompletion---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                                    mySoundPool.setVolumeMultiplier(1.0F);//还原到之前的音量
                                    VoicePlayer.getInstance().stop();
                                    currentVoiceMessage = null;
                                    VoicePoolManager.getInstance().setIsPlaying(false);
                                }

                                @Override
                                public void onVoicePlayPaused(io.rong.imlib.model.Message message) {
                                    com.bd.mobogame.im.utils.LogUtil.e("IMChat", "--------------onVoicePlayPaused---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                                    hideVoiceDialog(message);
                                    // A pause hides the marker but keeps the message for later.
                                    mySoundPool.setVolumeMultiplier(1.0F);//还原到之前的音量
                                }

                                @Override
                                public void onVoicePlayError(io.rong.imlib.model.Message message) {
                                    com.bd.mobogame.im.utils.LogUtil.e("IMChat", "--------------onVoicePlayError---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                                    hideVoiceDialog(message);
                                    mySoundPool.setVolumeMultiplier(1.0F);//还原到之前的音量
                                    // An error ends the message like a finish.
                                    VoicePlayer.getInstance().stop();
                                    currentVoiceMessage = null;
                                    VoicePoolManager.getInstance().setIsPlaying(false);
                                }

                            });
                    VoicePoolManager.getInstance().addVoice(voiceMessage);
                }

            } else if(message.getContent() instanceof TextMessage) {
                Log.d("GameLogicController", "onNewMessageReceived : msg is text message");
                String messageContent = ((TextMessage)message.getContent()).getContent();
                // Text carries an emoji, an animation or plain chat.
                Object chatMessage = IMChatMessageParser.parseMessage(messageContent);
                if(chatMessage instanceof IMChatMessageParser.Emoji) {
                    Log.d("GameLogicController", "onNewMessageReceived : msg is text Emoji");
                    int emojiIndex = ((IMChatMessageParser.Emoji)chatMessage).id;
                    // A negative emoji index is invalid; a sender who is not seated sees nothing.
                    if( emojiIndex >= 0) {
                        int senderID = Integer.valueOf(message.getSenderUserId());
                        PlayerBase recvPlayer;
                        recvPlayer = getPlayerData(message.getSenderUserId());
                        if(recvPlayer != null) {
                            recvPlayer.setRecvMessage(message.getMessageId(), senderID, senderID, emojiIndex, 0);
                        }
                    } else {
                        Log.d("GameLogicController", "onNewMessageReceived : emojiIndex get error");
                    }

                } else if(chatMessage instanceof IMChatMessageParser.Animation) {
                    Log.d("GameLogicController", "onNewMessageReceived : msg is text Animation");
                    int[] animationIndex = ((IMChatMessageParser.Animation)chatMessage).animations;

                    // An animation needs three values, and the seat of the third one receives it.
                    if(animationIndex != null && animationIndex.length == 3) {
                        PlayerBase recvPlayer;
                        recvPlayer = getPlayerData(String.valueOf(animationIndex[2]));
                        if(recvPlayer != null) {
                            recvPlayer.setRecvMessage(message.getMessageId(), animationIndex[1], animationIndex[2], animationIndex[0], 1);
                        }
                    } else {
                        Log.d("GameLogicController", "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    //文字消息显示方式
                    Log.d("GameLogicController", "onNewMessageReceived : msg is text text:" + messageContent);
                    PlayerBase textPlayer;
                    // Plain text appears as a bubble on the sender's seat, if the sender is
                    // seated.
                    textPlayer = getPlayerData(message.getSenderUserId());
                    if (textPlayer != null) {
                        textPlayer.startTextChatDialog(messageContent);
                    }

                }
            }
            // The chat panel gets every message, with the sender's seat or null.
            if(menuLayer.getChatFragment() != null) {
                PlayerBase player = getPlayerData(message.getSenderUserId());
                Log.d("messageContent",""+player);
                menuLayer.getChatFragment().onNewMessageReceived(message, player);
            }

            // Always reports the message as handled.
            return true;
        }

        @Override
        public void onMessageChanged(io.rong.imlib.model.Message message, int left) {
            // A changed message is handled as if newly received, and the chat panel is told again.
            onReceived(message, left);

            if(menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(message, left);
            }
        }

        @Override
        public void onConversationCreated() {
        }


    }

    /**
     * When seat animation end,we can use this listener to do some work.
     */
    private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener{

        @Override
        public void onSeatAnimationStart() {

        }

        @Override
        public void onSeatAnimationEnd() {
            // After the animation, wait markers (status 1), the own show-down state and trust
            // labels are set again.
            for (int i = 0; i < seatCount; i++) {
                if ((seatArray[i].seated())) {
                    if(mSeatStatusArray[i] == 1) {
                        seatArray[i].setWaitFlag(true);
                    }
                }
                if (playerSeatPosition == i) {
                    seatArray[i].setShowDownStates(pokerShownStatus);
                }
                if (mTrustArray != null && mTrustArray.length > 0) {
                    if (mTrustArray[i] == 1) { //如果是托管就显示托管标签
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }
            }
        }
    }

	private class NativeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that created it in onCreate.
			super.handleMessage(msg);
			switch (msg.what) {
				// 20 retries the connection 5 s after a connect failure.
				case 20:
					reconnectIfNeed();
					break;
				// 100 closes the table, from exitRoom's timer or trustExitRoom.
				case 100:
					if (sDialogOut != null && sDialogOut.isShowing()) {
						sDialogOut.stopDialog();
					}
					// The latest outside chips are saved for the next screen.
					Data.getMydata().put("chips", myChips);
					closeGameServer();
					backToPrevActivity();
					break;
				// 19 shows a pause restored from the enter-room reply, with the remaining time in
				// arg1.
				case 19:
					controlLayer.gamePause(true, isRoomOwnerFlag,
							msg.arg1);
					menuLayer.pauseGame(true);
					playerLayer.pauseGame(true);
					pausePlayers(true);
					break;
				// 99 is an SNG notice from the constructor's listener.
				case 99:
					dealNotifyMessage(msg.arg1, (String) msg.obj, msg.arg2);
					break;
				case 10000:
					// arg1 == -1 means a watcher's head picture, otherwise arg1 is a seat index
					if (msg.arg1 == -1) {
						menuLayer.updateWatcherHeadPic(msg.arg2, (Bitmap) msg.obj);
					} else {
						// A picture is applied only if the same player still holds the seat.
						if (seatArray[msg.arg1].seated()
								&& seatPlayerInfos != null
								&& seatPlayerInfos
										.get(msg.arg1).id == msg.arg2) {
							seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
							seatArray[msg.arg1].setHeadPic((Bitmap) msg.obj);
						}
					}
					break;
				// 16 warns of room expiry, scheduled by updateRoomRemainTime.
				case 16:
					notifyLayer.showRoomExpireNotification(false, 3);
					break;
				default:
					break;
			}
		}
	};

	private class ShowInsuranceRunnable implements Runnable {

		CommClasses.InsuranceBuyBeginData data;

		public ShowInsuranceRunnable(CommClasses.InsuranceBuyBeginData data) {
			this.data = data;
		}

		@Override
		public void run() {

			// The arrays must line up, or nothing is shown.
			if(data.playerIds.length != data.remainSeconds.length
					|| data.playerIds.length != data.playerStatus.length) {
				Log.e("GameLogicController", "onMessage: Insurance package length not equal!");
				return;
			}

			// re-update layouts of players area.
			for(PlayerBase player: seatArray) {
				// Every seat lays itself out for insurance.
				player.insuranceTrigger();
			}
			// notify other players
			int myIndex = -1;
			for(int i=0; i<data.playerIds.length; ++i) {
				if(data.playerIds[i] == Data.getUserId()) {
					myIndex = i;
				} else {
					PlayerBase base = playerLayer.getPlayerByPlayerId(data.playerIds[i]);
					if(base != null) {
						// Others' status: 0 counting down, 1 bought at cost, 2 bought nothing.
						if(data.playerStatus[i] == 0) {
							base.countDownInsurance(data.remainSeconds[i]);
						} else if(data.playerStatus[i] == 1){
							base.buyInsurance(data.insuranceCost[i]);
						} else if (data.playerStatus[i] == 2) {
							base.buyInsurance(0);
						}
					}
				}
			}
			Log.d("GameLogicController", "insurance player: " + Arrays.toString(data.playerIds) + " include me:" + myIndex);
			if(myIndex != -1) {
				Log.d("GameLogicController", "insurance chipsPoolIndexes: " + Arrays.toString(data.chipsPoolIndexes));
			}
			// Insurance starts a fresh add-time count.
			controlActionCallback.resetAddTimeCostPotRate();
			// begin to buy insurance.
			if(myIndex != -1 && playerSeatPosition != -1) {
				// The buy view appears only when it is the player's turn to buy, with pools and
				// names present.
				if(data.playerStatus[myIndex] == 0 && data.chipsPoolIndexes != null && !TextUtils.isEmpty(data.userNames)) {
					Log.d("GameLogicController", "insurance start buy!");
					// Pool amounts are looked up by index. Example: indexes {0,2} with pools
					// {300,120,80} give {300,80}.
					int[] cosPoolChips = new int[data.chipsPoolIndexes.length];

					// check is chipsPoolIndex index correct
					int[] chipsPools = tableLayer.getChipsPools();
					for (int i = 0; i < data.chipsPoolIndexes.length; i++) {
						// A bad index stops the view.
						if(data.chipsPoolIndexes[i] >= chipsPools.length) {
							Log.e("GameLogicController", "onMessage: invalid pool size! pools:" + Arrays.toString(chipsPools)
									+ " poolIndexes:" + Arrays.toString(data.chipsPoolIndexes));
							return;
						}
						cosPoolChips[i] = chipsPools[data.chipsPoolIndexes[i]];
					}

					Log.d("GameLogicController", "insurance OUTS cards:" + Arrays.toString(data.outsCards));
					int[][] outsCards = Function.splitIntArray(data.outsCards, -1);
					// There must be one outs group per pool.
					if(outsCards.length != data.chipsPoolIndexes.length) {
						Log.e("GameLogicController", "insurance outs cards and chipsPoolsIndexes length mismatch");
						return;
					}
					insuranceLayer.showBuyInsurance(
							data.chipsPoolIndexes,
							cosPoolChips,
							outsCards,
							data.minInsuranceCosts,
							data.maxInsuranceCosts,
							data.costToCover,
							tableLayer.getPublicCardsCopy(),
							data.partialBuyEnable,
							data.myChipsInPool,
							data.userNames,
							data.outsPerUser,
							data.playerCards,
							data.remainSeconds[myIndex]);

					// display mine cards.
					int[] mains = seatArray[playerSeatPosition].getPoker();
					// Own hole cards are shown in the view.
					insuranceLayer.showMainPoker(mains);
				}
			}
		}
	}

	public class TakeBackChipsRunnable implements Runnable {

		private CommClasses.GameWinData winData;

		public TakeBackChipsRunnable(CommClasses.GameWinData winData) {
			this.winData = winData;
		}

		@Override
		public void run() {
			// Only the first take-back plays the chip sound.
			boolean isFirst = true;
			Log.d("GameLogicController", "Start process antes take back.");
			for(int i=0; i<winCount; ++i) {
				if(winData == null) {
					break;
				}
				// winnerFlag 1 entries take chips back; wins run in ProcessWinRunnable.
				if(winData.winnerFlag[i] == 1) {
					byte winnerIndx = winData.winnerSeatIds[i];
					int playerId = seatPlayerInfos.get(winnerIndx).id;
					// Skipped if a different player now holds the seat.
					if(seatArray[winnerIndx].seated() && winData.winnerPlayerIds[i] == playerId) {
						// The pot shrinks before the seat animation.
						startWinChipsMove(winnerIndx, winData.winChips[i]);
						seatArray[winnerIndx].win(
								false,
								winData.winChips[i],
								winData.realWinChips[i],
								0,
								-2, -2, 0, 0);
						if(isFirst) {
							mySoundPool.play(MySoundPool.Sound.ChipMove);
							isFirst = false;
						}
						Log.d("GameLogicController", String.format("User:%d take back %d antes", winData.winnerPlayerIds[i], winData.winChips[i]));
					}
				}
			}
		}
	}

	private class ProcessWinRunnable implements Runnable {
		private int index;
		private CommClasses.GameWinData winData;
		/**
		 * The seat captured at post time, so a later stand-up does not change who is cheered.
		 */
		private int playerSeatPosition;

		public ProcessWinRunnable(int index, CommClasses.GameWinData winData,
								  int seatPosition) {
			this.index = index;
			this.winData = winData;
			this.playerSeatPosition = seatPosition;
			LogUtil.d("setColorFilter", "index:"+index+",GameWinData:"+winData.toString()+",playerSeatPosition:"+playerSeatPosition);
		}

		@Override
		public void run() {
			byte seatIndex = winData.winnerSeatIds[index];
			// Skipped if the seat changed hands.
			if( winData.winnerPlayerIds[index] != seatArray[seatIndex].getPlayerID() ){
				return;
			}
			displayWinnerCards(index, winData.winnerSeatIds[index], seatIndex);
			int lose = 0;
			int fold = 0;
			int blankCount = 0;
			// Values 5 and 6 set the lose and fold flags. Example: {0,1,2,5,6} sets both.
			for (byte card : winData.winCards) {
				if (card == 5) {
					lose = 1;
				} else if (card == 6) {
					fold = 1;
				} else if (card == -1) {
					blankCount++;
				}
			}
			// all win cards blank
			if (blankCount == winData.winCards.length) {
				lose = 2;
				fold = 2;
			}
			// The winning seat animates with the chips, type and own cards.
			seatArray[seatIndex].win(
					true,
					winData.winChips[index],
					winData.realWinChips[index],
					winData.winTypes[index], firstCards[seatIndex], secondCards[seatIndex],
					lose, fold);
			Log.d("GameLogicController", String.format("Seat:%d win %d(%d) antes with type:%d", seatIndex,
					winData.winChips[index], winData.realWinChips[index], winData.winTypes[index]));

			// Only the first win plays the chip sound.
			if (index == 0) {
				mySoundPool.play(MySoundPool.Sound.ChipMove);
			}

			// The local winner hears cheers 1.5 s later.
			if(seatIndex == playerSeatPosition && winData.winnerFlag[index] == 0 ) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mySoundPool.play(MySoundPool.Sound.Cheers);
					}
				},1500);
			}
		}
	}}
