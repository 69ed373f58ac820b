package com.evsavel.starpoker.ui.pokertable.hall;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.RoomReqAsync;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OnPokerShowdownCallback;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.PokerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;
import io.rong.imlib.model.Message;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import android.view.KeyEvent;
import com.zennebex.net.PokerReq;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.util.Function;
import android.os.SystemClock;
import android.text.TextUtils;
import com.evsavel.starpoker.util.HeadImgLoader;
import java.util.Arrays;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import com.bd.mobogame.im.utils.ToastUtil;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.gameNewHelper.CardAnimationCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.animation.Animator;
import android.content.DialogInterface;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.ui.person.StoreActivity;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.util.HashMap;
import java.util.TimerTask;
import android.view.Gravity;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import java.util.TimeZone;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import android.os.Handler;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import io.rong.message.TextMessage;

/**
 * Members used here but not declared in this class, such as activity, handler, oneRoundHandler,
 * oneRoundHandlerProcessor, roomReqAsync, takeInBase and remainCreditValue, are inherited from
 * BaseGameLogicController. The subscriber methods below receive nothing until handleServerMsg
 * registers this object with EventBus.
 */
public class HallGameLogicController extends BaseGameLogicController{
    private static final String TAG = "HallGameLogicController";
    /**
     * Forwards a seat-to-seat animation chosen in the player layer to the room chat as an encoded
     * text message. MessageListener.onReceived decodes that message on every client and replays it
     * on the target seat. If the group chat was never created, nothing is sent.
     */
    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {
        @Override
        public void sendAnimationMessage(int from, int to, int imgID) {
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(from, to, imgID));
            }
        }

    }
    /**
     * Message codes. START_DEAL, END_DEAL, DEAL_SYS_CARD, DEAL_SYS_CARD_3, SYSTEM_CARD_END and
     * UPDATE_USER_CARD_TIP are handled by oneRoundHandler. RECONNECT_GAME_SERVER, PAUSE_GAME,
     * ROOM_REMAIN_TIME_NOTIFICATION and REFRESH_NOTIFY are handled by NativeHandler.
     */
    private static final int INIT_ANIMATION = 1;
    private static final int START_DEAL = 4;
    private static final int END_DEAL = 5;

    private static final int DEAL_SYS_CARD = 12;
    private static final int MSG_GONE = 13;
    private static final int ROOM_REMAIN_TIME_NOTIFICATION = 16;
    private static final int SYSTEM_CARD_END = 17;
    private static final int PAUSE_GAME = 19;
    private static final int RECONNECT_GAME_SERVER = 20;
    private static final int REFRESH_NOTIFY = 99;
    private static final int UPDATE_USER_CARD_TIP = 21;
    private static final int DEAL_SYS_CARD_3 = 22;

    /**
     * NativeHandler message for a finished head download: arg1 is the seat index, or -1 for a
     * watcher; arg2 is the user id; obj is the Bitmap. LEAVE (100) is also the request code that
     * onActivityResult tests.
     */
    private static final int HEAD_DOWN_COMPLETE = 10000;
    private static final int LEAVE = 100;
    private static final int REQUEST_GO_TO_STORE = 100;
    private static final int ADD_IN_REQUEST_EXPIRE_TIME = 180;
    private static final int UNLIMITED_CREDIT_VALUE = Integer.MAX_VALUE;
    private static final int WIN_MATCH_CARD_COUNT = 5;

    private static final float HIGH_VOLUME = 1.0F;
    private static final float LOW_VOLUME = 0.75F;
    private static final float MIN_VOLUME = 0.0F;

    /**
     * Request codes for the location permission. They double as task ids that tell
     * MyLocationListener whether a fix should finish a sit-down or a take-in. reqSitDownInner and
     * addTakeInChips pass the same values as the literals 300 and 301.
     */
    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;

    /**
     * When SngRemindActivity returns RESULT_OK for this request code, onActivityResult leaves this
     * room.
     */
    private static final int REQUEST_START_SNG_GAME = 101;
    private NetworkChangeReceiver.NetworkChangedListener networkChangedListener;
    private SngManager.GameActivityListener gameActivityListener;
    private PlayerBase.OnPlayerListener onSeatActionListener;

    /**
     * The client's view of the hand phase. InitData maps the server codes -2 to 1 onto these
     * values. WIN is set only when a GameWinData arrives, and clearData puts the status back to
     * COUNT_DOWN.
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
            return this.code;
        }
    }
    /**
     * Per-seat record in seatPlayerInfos, indexed by seat id. It tracks the chips and antes this
     * controller uses for its own calculations next to what PlayerBase displays; setSeatChips
     * keeps the chips field and the seat view in step. InitData stores id -1 for an empty seat.
     */
    private static class SeatPlayerInfo {
        public int id;
        public String nick;
        public String photoName;
        public Bitmap photoBmp;
        public int status;
        public int chips;
        public int antes;
    }

    /*
     * 参数
     */
    private PlayerBase[] seatArray; // 位置对象数组
    /**
     * Layers handed in by the constructor. Every UI change in this class goes through one of them
     * or through seatArray.
     */
    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private MenuLayer menuLayer;
    private NotificationLayer notifyLayer;
    private PokerLayer.OnPokerListenter  onPokerListenter;


    /**
     * Rebuilt by InitData with exactly seatCount entries, so handlers can get and set entries by
     * seat id. It stays null until the first successful room entry, which is why forcePlayerAnte
     * and setSeatChips test it.
     */
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    private GameStatus gameStatus;
    private int winCount;
    private CommClasses.GameWinData winData;
    /**
     * -1 means no dealer seat is known. It is reset to -1 when only one player remains during
     * COUNT_DOWN.
     */
    private int bankerIndex = -1;
    /**
     * Starts at 15 seconds in milliseconds and is replaced in InitData by operationSeconds * 1000.
     * Every full countdown starts from this value.
     */
    private int operationTime = 15 * 1000;

    /**
     * Seat picked in onSitDown, already mapped into 0..seatCount-1. The trust-option reply (option
     * 4) and KeepSeatInfo action 2 use it to continue the same sit-down later.
     */
    private int mSitdownSeat;

    private int bigBlindAnte; // 本局大盲位本金额
    private int smallBlindAnte; //本局小盲位本金额
    private int allAnteChips; // 本局彩池筹码

    private int bigblindIndex; //大盲位置id
    private int smallblindIndex; // 小盲位置id

    /**
     * -1 while the user is only watching. Most branches test this before they use it as an index
     * into seatArray or the per-seat arrays.
     */
    private int playerSeatPosition = -1; // 玩家位置

    /**
     * Hole cards for each seat, indexed by seat id. They come from StartInfoData or EnterRoomData
     * and are replaced with the winner data in dealWin. An entry of -1 means the card is not
     * known.
     */
    private byte[] firstCards; // 本局玩家手牌
    private byte[] secondCards;

    /**
     * Changed only through setNextOperationSeatId. -1 means nobody is to act, which
     * startCountDownAnimation treats as out of range.
     */
    private int nextOperationSeatId = -1; // 下一个即将操作的玩家位置id

    private int roomID;
    private int roomPath;
    private int roomCarryBig;

    /**
     * Minimum carry of the room. reqSitDown and notEnoughChipMoreDialog add it to roomFee to work
     * out how many chips the wallet needs.
     */
    private int roomCarrySmall; //房间小盲位金额（携带最低筹码）
    private int roomFee; // 房间服务费
    private int enterSmall; // 房间能进入的最小盲注
    private int sitType;
    private int connectionType;

    private int playerChipsInRoom;
    private String roomName;
    private int roomType;
    private boolean bAdvSettingEnabled = false;

    /**
     * minTakeInRate and maxTakeInRate apply to the current hand; the nextGame pair is what the
     * owner set for the next hand. onTakeInRangeChange copies the next pair into the current pair
     * only when no hand is PLAYING, and StartInfoData sets both pairs at once.
     */
    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;
    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;

    private boolean isRoomOwnerFlag = false;
    private boolean isRoomTakeInControlEnabled = false;

    /**
     * While true, showActionlayer keeps the action layer hidden and startCountDownAnimation pauses
     * each new countdown straight away.
     */
    private boolean isRoomPaused = false;
    private int roomValidMinutes = 0;

    private int groupBet = 0;

    /**
     * Replaced in onCreate by the player_count Intent extra, which also defaults to 9. It bounds
     * every seat loop and the modulo in onSitDown.
     */
    private int seatCount = 9; // default is 9

    private boolean enableStandUp = true;
    private int pokerShownStatus = 0;
    private boolean isGpsLimit = false;
    /**
     * 1 while the server reports this player as trusted, through option 1, or option 2 with
     * trustStatus 1. selectedOperationStatus then stops the player's countdown instead of showing
     * the action layer.
     */
    private int mTrustOption = 0;
    /**
     * Set from the index given to startTrustConfirmDialog. A value of 1 makes the next option-1
     * reply clear the seat and leave through trustExitRoom.
     */
    private int mTrustReqType = 0;
    /**
     * Set when the player picks a wait-or-post option and cleared by onSitDown. While it is set,
     * option 0 and option 3 replies do not show the wait-or-post view again.
     */
    private boolean mIsClickPosting = false;
    /**
     * Set from EnterRoomData. While it is set, reqSitDownEx first asks the server about the other
     * room, and KeepSeatInfo action 2 finishes the sit-down.
     */
    private boolean mIsKeepSeatInAnotherRoom = false;
    /**
     * Set before a take-in started from a kept seat or from a stack below the big blind. A
     * successful AddChipsData then calls backToSeatIfPossible; a cancel or any rejection clears
     * the flag.
     */
    private boolean mBackToSeatWhenTakeIn = false;
    private boolean mRoomIsNonStop = false;
    /**
     * False until the first successful room entry. While false, onResume enters the room; after
     * that it redraws and reconnects if needed.
     */
    private boolean hasEnterFlag = false;
    /**
     * Seat to sit in once a take-in started by reqSitDown succeeds; -1 when there is none. It is
     * cleared when the take-in fails or the shop dialog is dismissed with its other button.
     */
    private int sitAfterAddChipsSeatIndex = -1;
    private int currentSeatIndex = -1;
    /**
     * Last network fix, stored as strings. "0" means no fix yet, which makes reqSitDownInner ask
     * for one even when getGpsData is false.
     */
    private String mLongitude = "0";
    private String mLatitude = "0";
    /**
     * True from the first reconnect call until the enter-room reply arrives or a connect failure
     * is reported. It keeps a second reconnect dialog from opening and stops
     * selectedOperationStatus and send failures from starting another reconnect.
     */
    private volatile boolean reconnecting = false;

    private AddDialog addChipsDialog;
    /**
     * Number of consecutive timeouts sent as state 5. Any other action and each new sit reset it
     * to 0. startCountDownAnimation compares it with maxAllowTimeOutCheckCount to choose which
     * button the countdown covers.
     */
    private byte allowTimeOutCheckCountUsed;
    AudioManager am;
    /**
     * One volume step as a fraction of the sound-pool range, 1 / volumeMax. With a maximum of 15,
     * a volume of 7 gives the sound pool about 0.47.
     */
    float average;
    /**
     * Voice message now playing. It is set in onVoicePlayPrepared and cleared on completion or
     * error, and its bubble is shown again after seats change or animate.
     */
    Message currentVoiceMessage;
    /**
     * Path of the recording in progress. While it is null or empty, stopRecordVoiceInternal
     * returns at once.
     */
    String currentVoicePath;
    private DialogStraddle dialogStraddle;
    private int dialogTye;
    private Dialog dialog_not_chip;
    /**
     * Wall-clock time in milliseconds when the pending owner approval runs out; 0 means no take-in
     * is pending. reqSitDown and addTakeInChips both refuse to start a new take-in while it is
     * set.
     */
    private long lastTakeInExpireTime;
    /**
     * Daemon timer that posts LEAVE ten seconds after exitRoom, so the screen closes even if the
     * server never confirms the leave.
     */
    private Timer leaveTimer;
    private LocationManager locManager;
    private int mCallChips;
    /**
     * Per-seat flag from the server; 1 means the seat takes part in the current hand.
     * selectedOperationStatus gives up on the player's turn when the player's entry is 0.
     */
    private int[] mCanPlayArray;
    private int mCanRaise;
    private IMChat mChat;
    private boolean mIsFirstSit;
    private int mIsOpenShortest;
    private int mIsTrusted;
    private int mMinRaise;
    /**
     * Per-seat wait status from the server. 0 clears a seat's wait flag, and after seat animations
     * 1 sets it again.
     */
    private int[] mSeatStatusArray;
    private byte maxAllowTimeOutCheckCount;
    private int myChips;
    private MySoundPool mySoundPool;
    private AddDialog outDialog;
    private OwnerDialog ownerDialog;
    private ShowMyProgressDialog reconnectDialog;
    private AutoReconnectResSvr reconnectResSvr;
    private boolean requestingAddTime;
    /**
     * elapsedRealtime deadline in milliseconds when the room closes. When the server gave no
     * positive remaining time, the raw value is stored instead.
     */
    private long roomEndTime;
    private ShowMyProgressDialog sDialog;
    private ShowMyProgressDialog sDialogOut;
    SeatAnimationListener seatAnimationListener;
    private int soundVolume;
    private AddDialog storeDialog;
    private AddDialog tipDialog;
    private AddDialog trustDialog;
    private SimpleDateFormat trustTimeFormat;
    int volumeMax;
    boolean shouldLeaveGroupChat;

    /**
     * Kept as fields so that addListener, which runs again on every room entry, always hands the
     * layers the same callback objects.
     */
    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    // Asks for a take-in when the seated player's chips are below the big blind
    Runnable runnableAskUserTakeInIfNeed = new Runnable() {
        @Override
        public void run() {
            // Posted by processPokerResult one second before the win animations end. roomChips
            // takes the larger of the seat stack and the next-game chips: with 40 on the seat, 120
            // for the next game and a big blind of 100, roomChips is 120, so nothing is asked.
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                int roomChips = Math.max(seatPlayerInfos.get(playerSeatPosition).chips, winData.chipsInNextGame);
                Log.d(TAG, "add chips----myChips=" + myChips + "----roomChips=" + roomChips
                        + "----roomFee====" + roomFee + "----bigBlindAnte===" + bigBlindAnte);
                if (roomChips < bigBlindAnte) {
                    // The wallet plus the stack must cover the room fee plus one big blind. With
                    // fee 10, blind 100, stack 50 and wallet 40, the total is 90, which is below
                    // 110, so only a toast is shown.
                    if (myChips + roomChips < roomFee + bigBlindAnte) {
                        Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                    } else {
                        mBackToSeatWhenTakeIn = true;
                        addTakeInChips();
                    }
                }
            }
        }
    };
    /**
     * Two listeners are kept so that each fix knows which request to finish. onDestroy removes
     * both from locManager and nulls them.
     */
    private MyLocationListener locationSitdownL = new MyLocationListener(REQ_LOCATION_PERMISSION_SIT_DOWN);
    private MyLocationListener locationAddChipsL = new MyLocationListener(REQ_LOCATION_PERMISSION_ADD_CHIPS);

    /**
     * Stores the layers and builds the seat and network listeners, then registers with SngManager
     * so SNG notices reach handler. The layers themselves are not wired until onCreate calls
     * initUI and addListener.
     */
    public HallGameLogicController(Activity activity, TableLayer tableLayer, PlayerLayer playerLayer,
            ControlLayer controlLayer, MenuLayer menuLayer, NotificationLayer notifyLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.notifyLayer = notifyLayer;
        onSeatActionListener = new PlayerBase.OnPlayerListener() {

            @Override
            public void onSitDown(int index) {
                // A non-owner is checked against the pool rates in the shared create-room data; a
                // user rate below the room rate blocks the sit with a toast. Both values are
                // unboxed directly, so the map must hold both keys.
                if (!isRoomOwnerFlag){
                    int poolrate = (Integer)Data.getCreateRoomData().get("poolrate");
                    int userPoolrate = (Integer)Data.getCreateRoomData().get("userpoolrate");

                    if (userPoolrate<poolrate){
                        ToastUtils.showShort(R.string.VPIP_LOW);
                        return;
                    }
                }

                mIsClickPosting = false;
                // Maps any index into the seat range. With 9 seats, -1 becomes 8 and 9 becomes 0.
                mSitdownSeat = (index + seatCount)%seatCount;

                // If the player is already trusted, option 4 is sent first. Its ReqTrustOption
                // reply either warns the user or goes on with reqSitDownEx(mSitdownSeat).
                if (mIsTrusted == 1) {
                    setReqTrustOption(4);
                } else {
                    // Credit is refreshed first, but the sit request is made whether the refresh
                    // succeeds or fails.
                    refreshCredit(new ClubCallback() {
                        @Override
                        public void success() {
                            reqSitDownEx(mSitdownSeat);
                        }

                        @Override
                        public void fail() {
                            reqSitDownEx(mSitdownSeat);
                        }
                    });
                }
            }

            @Override
            public void onBackSeat(int i) {
                if(playerSeatPosition==-1){//未坐下时，更新金额并回到之前的座位
                    //更新金额
                    mBackToSeatWhenTakeIn = true;
                    refreshCredit(new ClubCallback() {
                        @Override
                        public void success() {
                            addTakeInChips();
                        }

                        @Override
                        public void fail() {
                            addTakeInChips();
                        }
                    });
                }else{
                    // The player goes back to the seat directly only when the stack covers the big
                    // blind plus the group bet. With a blind of 100 and a group bet of 20, a stack
                    // of 119 leads to a take-in instead.
                    if (seatArray[playerSeatPosition].getChips() >= bigBlindAnte+groupBet){
                        reqSitDownInner(i, true);
                    } else {
                        mBackToSeatWhenTakeIn = true;
                        refreshCredit(new ClubCallback() {
                            @Override
                            public void success() {
                                addTakeInChips();
                            }

                            @Override
                            public void fail() {
                                addTakeInChips();
                            }
                        });
                    }
                }
            }

            @Override
            public void onRevcEmojiSonde(int i) {
                MySoundPool.playSound(mySoundPool, i);
            }

            @Override
            public void onHeadPickClicked(int position, int playerId) {

            }

            @Override
            public void onStandUp(int index) {
            }
        };
        // When the network comes back, reconnectIfNeed runs. Loss of the network is not handled
        // here; send and read failures arrive as NetworkErrorInfo events.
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
        // SNG notices are posted to handler as REFRESH_NOTIFY with the type in arg1, the game id
        // in arg2 and the name in obj, so dealNotifyMessage runs from NativeHandler.
        gameActivityListener = new SngManager.GameActivityListener() {
            @Override
            public void notifyTableMessage(int type, String name, int gameID) {
                Log.d(TAG, "sng start notify!");
                handler.obtainMessage(REFRESH_NOTIFY, type, gameID, name).sendToTarget();
            }

        };
        SngManager.setGameActivityListener(gameActivityListener);
        playerSeatPosition = -1;
        shouldLeaveGroupChat = false;
        canPlayVoiceMessage = false;
    }
    /**
     * A seated player in a room that has started gets a three-second banner whose text is picked
     * by type 1 to 5; any other type shows an empty text. A watcher, or a player before the room
     * starts, is sent to SngRemindActivity instead, and an OK result from it makes
     * onActivityResult leave this room.
     */
    public void dealNotifyMessage(int type, String name, int gameID){
        String message = "";
        if (playerSeatPosition != -1 && gameStatus != GameStatus.BEFORE_READY ){
            if (type == 1) {
                message = activity.getString(R.string.sng_notice_message_text3, name);
            } else if (type == 2){
                message = activity.getString(R.string.sng_notice_message_text5, name);
            } else if (type == 3){
                message = activity.getString(R.string.sng_notice_message_text4, name);
            } else if (type == 4) {
                message = activity.getString(R.string.sng_notice_message_text2, name);
            } else if (type == 5){
                message = activity.getString(R.string.sng_notice_message_text1, name);
            }
            notifyLayer.showGenericNotification(message, 3000);
        } else {
            Intent intent = new Intent(activity, SngRemindActivity.class);
            intent.putExtra("sng_id", String.valueOf(gameID));
            intent.putExtra("sng_type", type);
            intent.putExtra("sng_name", name);
            intent.putExtra("start_type", 1);
            activity.startActivityForResult(intent, REQUEST_START_SNG_GAME);
        }
    }
    /**
     * Closes the screen at once if there is no user id or user data. The room settings are Intent
     * string extras parsed with Integer.valueOf, so a missing or non-numeric extra throws. Order
     * matters: initUI needs seatCount, and handlerNativeMsg must run before anything posts to
     * handler or oneRoundHandler.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        if (Data.getUserId() == 0 || Data.getMydata()==null || Data.getMydata().size()==0){
            Log.e(TAG , "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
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
        roomReqAsync = new RoomReqAsync(roomID, roomPath);
        roomCarryBig = Integer.valueOf(intent.getStringExtra("carryBig"));
        roomCarrySmall = Integer.valueOf(intent.getStringExtra("carrySmall"));
        // takeInBase is the room's minimum carry. Take-in amounts are offered as multiples of it
        // in addTakeInChips.
        takeInBase = roomCarrySmall;
        roomFee = Integer.valueOf(intent.getStringExtra("charge"));
        enterSmall = Integer.valueOf(intent.getStringExtra("enterSmall"));
        sitType = Integer.valueOf(intent.getStringExtra("sittype"));
        connectionType = Integer.valueOf(intent.getStringExtra("connection"));
        roomName = intent.getStringExtra("roomName");
        roomType = Integer.valueOf(intent.getStringExtra("roomType"));
        bAdvSettingEnabled = "1".equals(activity.getIntent().getStringExtra("advSetting"));

        roomValidMinutes = Integer.valueOf(activity.getIntent().getStringExtra("gameTime"));
        mIsOpenShortest = activity.getIntent().getIntExtra("shortest_time",0);
        menuLayer.setRoomId(roomID, roomPath);

        sDialog = new ShowMyProgressDialog(activity, R.string.enter_room_wait, 1);
        sDialogOut = new ShowMyProgressDialog(activity, R.string.out_room_wait, 0);

        reconnectDialog = new ShowMyProgressDialog(activity, R.string.reconect_room_wait, 1);
        reconnectDialog.setCanTouchOutside();
        
        // The media stream's maximum volume sets the step size used to turn Data.soundVolume into
        // a sound-pool volume.
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        average = 1.0f / volumeMax;

        soundVolume = Data.soundVolume;

        mySoundPool = new MySoundPool(activity, average*soundVolume);

        // Sounds load on a worker thread so that onCreate does not wait for them.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                mySoundPool.load();
            }
        });

        Data.setPreChips(myChips);
        handlerNativeMsg();

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);  // 控制声音的是媒体音量
        createGroupChat();
        
        // GPS
        isGpsLimit = (intent.getIntExtra("gps_restrict", 0) != 0); 
        // locManager is fetched only when the room has a GPS restriction; the sit and take-in
        // paths use it only in that mode.
        if (isGpsLimit) {
            locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        } 
        
        // 系统公共牌展示
        onPokerListenter = new OnPokerShowdownCallback(roomReqAsync);
    }
    

    /**
     * Amount chosen in the take-in dialog. It is held here until locationAddChipsL receives a fix
     * and sends it.
     */
    private int currentAddChips = -1;
  
    
    /**
     * A LEAVE result registers for server events again through handleServerMsg. An OK result from
     * the SNG reminder leaves this room.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == LEAVE) {
            handleServerMsg();
        } else if (requestCode == REQUEST_START_SNG_GAME) {
            if (resultCode == Activity.RESULT_OK) exitRoom();
        }
    }
     
    private static final int REQUEST_RECORD_PERMISSION = 100;
    
    /**
     * A sit-down or take-in permission result goes on to a network location request, which the
     * matching listener finishes. An empty grant array does not stop the flow; only an explicit
     * denial shows the GPS toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==REQUEST_RECORD_PERMISSION){
            if(grantResults.length>0 && grantResults[0]!= PackageManager.PERMISSION_GRANTED){
                Toast.makeText(activity.getApplicationContext(),R.string.im_game_voice_record_permission_denied_tip,Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_SIT_DOWN) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                return;
            }
            // Have permission, do the things!!!
            sDialog.startDialog();
            // Checked again because requestLocationUpdates needs fine or coarse location to be
            // granted.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationSitdownL);
        } else if (requestCode == REQ_LOCATION_PERMISSION_ADD_CHIPS) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                return;
            }
            // Have permission, do the things!!!
            sDialog.startDialog();
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationAddChipsL);
        }
    }
 
    boolean canPlayVoiceMessage;
    /**
     * The first resume enters the room with the connection and sit type from the Intent; later
     * resumes redraw the public cards and reconnect if needed. Voice volume and the voice button
     * follow soundVolume, and the resource-server reconnector and the chat are resumed.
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
        if (reconnectResSvr == null)
            reconnectResSvr = new AutoReconnectResSvr(activity);
        reconnectResSvr.startRun();
        if (mChat != null) {
            mChat.active();
        }
        VoicePoolManager.getInstance().startPlay();

    }

    /**
     * Cancels any recording so a half-made voice message is not sent, stops voice playback, and
     * pauses the reconnector and the chat. onResume undoes each of these.
     */
    public void onPause() {
        Log.d("HallGameLogicController", "onPause");

        canPlayVoiceMessage = false;
        if (null != controlLayer){
            controlLayer. hideVoiceRecordProgress();
        }
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        reconnectResSvr.stopRunning();
        if (null != mChat) {
            mChat.deactive();
        }
    }
    /**
     * Drops pending messages on both handlers so nothing fires once the screen is gone. The game
     * socket is closed through ThreadUtil.asyncQueued, the same path reconnect uses before it
     * enters the room again.
     */
    public void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.destroyInstance();
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });
    }

    /**
     * The 500 ms delay gives the layout time to settle after the system bars change before the
     * active countdown view is moved.
     */
    public void onSystemUiVisibilityChanged() {
        //reposition seat countdowns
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
     * The menu gets the first chance at every key, and Back is always consumed so it cannot leave
     * the table. While sound is off (voice view hidden) the volume keys are consumed. Otherwise
     * they update Data.soundVolume and the sound pool and return false so the system still changes
     * the stream: at 15 of 15, volume up gives 16, which is stored as 15.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (menuLayer.onKeyDown(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            Data.soundVolume = volume > volumeMax ? volume - 1 : volume;
            soundVolume = Data.soundVolume;
            mySoundPool.setVolume(Data.soundVolume * average);
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            // Going down to 0 or below stores 0 and leaves the sound pool at its previous volume.
            if(volume > 0){
                Data.soundVolume = volume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
            } else{
                Data.soundVolume = 0;
                soundVolume = Data.soundVolume;
            }
        }

        return false;
    }

    /**
     * Rebuilds seatArray from playerLayer and resets each seat to a normal role with no antes. It
     * also shares the win view, the countdown view, its cover view and the pot location with the
     * player layer. It runs in onCreate and again on every successful room entry.
     */
    private void initUI() {
        winData = new CommClasses.GameWinData();
        tableLayer.clearPublicCards();
        //set up seats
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
        int[] pot = new int[2];
        tableLayer.getPOTLocationOnScreen(pot);
        playerLayer.setPotLocation(pot);
    }

    /**
     * Wires the control, countdown, table, menu and seat listeners. It is called again on every
     * room entry with the same callback objects.
     */
    private void addListener() {
        //set action listener for control bar
        controlLayer.setCallback(controlActionCallback);
        //set timeout listener
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {
            @Override
            public void onTimeOut() {
                //will not get do action when we are not the operating player
                if (HallGameLogicController.this.nextOperationSeatId == playerSeatPosition) {
                    // A timeout is sent as state 5, as if the player had acted. onUserAction
                    // counts these in allowTimeOutCheckCountUsed.
                    controlActionCallback.onUserAction(5, 0);
                }
            }
        });

        // Fires when five seconds are left; sound and vibration happen only on the player's own
        // turn.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5 * 1000) {

            @Override
            protected void onTimeOut() {
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });
        //poker listener
        playerLayer.setOnPokerListenter(onPokerListenter);
        //play animation callback
        playerLayer.setPlayAnimationActionCallback(playActionCallback);
        //table listener
        tableLayer.setListener(new TableLayer.TableActionListener() {
            @Override
            public void onPressRoomStart() {
                // Besides asking the server to start, this starts the local trust countdown at
                // mIsOpenShortest * 60. The RoomStartGame reply sets it again.
                roomReqAsync.startGame();
                if(mIsOpenShortest > 0){
                    tableLayer.setTrustResidueTime(mIsOpenShortest*60);
                    if(playerSeatPosition != -1){
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }

            }

            @Override
            public void setRaiseCountDown() {

            }
            @Override
            public void setTrustOption(int option) {
                setReqTrustOption(option);
            }
        });

        //menu listener
        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onMarchManager() {

            }

            @Override
            public void onDealSound() {
                dealSoundSwitch();
            }

            @Override
            public void onSetting() {
            }

            @Override
            public void onRequestLeave() {
                // Under a minimum-play rule, a seated player in a started room with trust time
                // left and not in keep-seat gets the trust confirm dialog (flags 1, index 1). Its
                // confirm requests trust, and the option-1 reply then leaves the room. Otherwise a
                // trusted player leaves through trustExitRoom and everyone else through
                // reqOutRoom.
                if(mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && mTrustOption != 1 && playerSeatPosition != -1 && gameStatus !=GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){
                    // mIsOpenShortest is divided by 60 for the title, so 90 becomes 1.5 before
                    // formatting.
                    String trustTime = Function.wellFormatFloat((float) mIsOpenShortest/60);
                    startTrustConfirmDialog(1, 1, activity.getString(R.string.trust_time_toast_title, trustTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                } else {
                    if(mTrustOption != 1)
                        reqOutRoom();
                    else
                        trustExitRoom();
                }
            }

            @Override
            public void onRequestStandUp() {
                // Same conditions as leaving, but index 0 means the option-1 reply does not leave
                // the room. A player who is already trusted gets flags 2.
                if( mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && gameStatus !=GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String trustTime = Function.wellFormatFloat((float) mIsOpenShortest/60);
                    if( mTrustOption != 1)
                        startTrustConfirmDialog(1, 0, activity.getString(R.string.trust_time_toast_title, trustTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                    else
                        startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_time_toast_title, trustTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                } else {
                    standUp();
                }

            }

            @Override
            public void onTustShip() {
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips();
            }

            @Override
            public void onPreMenuShow() {
                // 弹窗显示之前，根据当前可补充携带额度更新【增加携带】显示
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, chipsReachMaxTakeIn() ? false : true);
            }

            @Override
            public void onOwnerOption() {
                handleOwnerOption();
            }

            @Override
            public void onDismissRoom() {
                // The left button sends a dismiss request with flag 1 on a worker thread, and both
                // buttons close the dialog. The owner dialog's dismiss path sends flag 0 through
                // reqDismissMessage.
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
                View.OnClickListener clickListener =new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        dialog.exitDialog.cancel();
                        if(view.getId() == dialog.lBtn.getId()){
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
            public void onShopClick() {
                // The dialog is stored in a field so that the click listener reads it. The left
                // button opens the store, which also closes this screen.
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity, R.string.room_to_store, R.string.yes, R.string.cancel);
                View.OnClickListener clickListener =new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        if(view.getId() == storeDialog.lBtn.getId()){
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }
                };
                storeDialog.lBtn.setOnClickListener(clickListener);
                storeDialog.rBtn.setOnClickListener(clickListener);
            }

            @Override
            public void onRequestKeepSeat() {
                roomReqAsync.requestKeepSeat();
            }
        });

        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            // The last-card fragment is told insurance mode 0 and this room's id and path.
            @Override
            public int getInsuranceMode() {
                return 0;
            }

            @Override
            public int getRoomPath() {
                return roomPath;
            }

            @Override
            public int getRoomId() {
                return roomID;
            }
        });
        //set seat listeners
        for (int i = 0; i < seatCount; i++) {
            // The same seat listener goes to every seat; it tells seats apart by the index each
            // callback receives.
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
    }

    private void InitData(CommClasses.EnterRoomData in) {
        // Rebuilds all table state from the enter-room snapshot. It clears the previous hand,
        // fills seatPlayerInfos and the seat views from the parallel per-seat arrays, restores the
        // public cards and, for a hand in play, the cards, antes, dealer and running countdown.
        // Names and head names arrive as one string each, joined by "@%".
        clearData(); //clear all data

        updateMyChips(in.playerChipsOutRoom);

        Log.i("HallGameLogicController", "enter room gameStatus=" + in.gameStatus + " credit:" + in.remainCreditValue);
        // A split limit of -1 keeps trailing empty entries, so both arrays stay indexed by seat id
        // even when the last names are empty.
        String[] playerNickStr = in.playerNicks.split("@%", -1);
        String[] playerHeadsImageName_str = in.playerHeads.split("@%", -1);

        this.smallBlindAnte = in.smallBlindAnte;
        this.bigBlindAnte = in.bigBlindAnte;
        isRoomOwnerFlag = (in.ownerId == Data.getUserId());
        Data.getCreateRoomData().put("room_master_id", in.ownerId);  // make sure isRoomOwnerFlag set above!!!!!!
        isRoomTakeInControlEnabled = (in.takeInControl == 1);
        mCallChips = in.callChips;
        groupBet = in.groupBet;
        tableLayer.setTableInfo(roomName, roomID, smallBlindAnte, bigBlindAnte, groupBet, 0,roomType
                ,in.ipRestriction == 1,in.gpsRestriction == 1);

        mMinRaise = in.minRaise;
        mCanRaise = in.canRaise;
        mCanPlayArray = in.canPlayArray;
        mSeatStatusArray = in.seatStatusArray;
        menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
        controlLayer.setBigBlind(this.bigBlindAnte);

        seatPlayerInfos = new ArrayList<>();

        this.operationTime = in.operationSeconds * 1000;
        // clearData has just set gameStatus to COUNT_DOWN, so this call only hides the start
        // buttons and schedules the expiry notice. The status itself is set from in.gameStatus
        // further down.
        updateRoomTime(Long.valueOf(in.startTime), in.remainTime);
        // A remainTime of -2 marks a room without an end time; handleOwnerOption passes the
        // inverse of this flag to OwnerDialog.
        mRoomIsNonStop = (in.remainTime == -2);
        Log.i("HallGameLogicController", "the player operation time=" + this.operationTime);

        this.playerSeatPosition = in.playerSeatId;
        this.remainCreditValue = in.remainCreditValue;
        // The server's seat is kept only if it is in range and holds this user's id. This keeps
        // later indexing by playerSeatPosition within seatArray.
        if (this.playerSeatPosition != -1 && (
                this.playerSeatPosition >= seatCount ||
                        in.playerIds[this.playerSeatPosition] != Data.getUserId())) {
            // the seat is out of range or taken by another user
            this.playerSeatPosition = -1;
            Log.e("HallGameLogicController", "Error sitting position:" + this.playerSeatPosition);
        }
        Log.i("HallGameLogicController", "playerSeatPosition====" + this.playerSeatPosition);

        menuLayer.setRoomOwner(isRoomOwnerFlag);
        // visible is false only for a club manager who is not the owner, and setDismissRoom
        // receives !visible, so only that case gets the dismiss entry.
        boolean visible = isRoomOwnerFlag || in.isClubManager != 1;
        menuLayer.setDismissRoom(!visible);
        menuLayer.setRoomType(roomType);
        roomValidMinutes = in.totalTimeMinutes;
        menuLayer.setRoomValidTime(roomValidMinutes);

        playerChipsInRoom = in.playerChipsInRoom;

        nextGameMinTakeInRate = in.minTakeInRateNextRound;
        nextGameMaxTakeInRate = in.maxTakeInRateNextRound;

        minTakeInRate = in.minTakeInRateCurRound;
        maxTakeInRate = in.maxTakeInRateCurRound;

        maxAllowTimeOutCheckCount = in.allowCheckCountIfTimeOut;
        allowTimeOutCheckCountUsed = in.checkCountTimedOut;

        // show chips pools
        tableLayer.updateChipsPools(in.chipsPool, false);

        menuLayer.enableLeaveRoom(true);
        mIsKeepSeatInAnotherRoom = (in.keepSeatInOtherRoom != 0);
        // An empty seat (id -1) is stood up and keeps the default head. A taken seat sits down at
        // once as PLAYING and downloads its head unless the name is "-1". Statuses are refined
        // further down when a hand is in play.
        for (int i = 0; i < seatCount; i++) {
            SeatPlayerInfo playerInfo = new SeatPlayerInfo();
            int id = in.playerIds[i];
            Bitmap headBmp = HeadImgLoader.getDefaultHead(activity, in.playersSex[i]);
            if (id != -1) {
                if (!playerHeadsImageName_str[i].equals("-1")) {
                    downloadHeadImage(i, id, playerHeadsImageName_str[i]);
                }
                seatArray[i].sitDown(id, in.playersSex[i], playerNickStr[i], headBmp, in.playersChipsInDesk[i], 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            } else {
                if (seatArray[i].seated()) {
                    Log.e("HallGameLogicController", "InitData: Seat:" + i + " chips -1!!!");
                }
                seatArray[i].standUp();
                pokerShownStatus = 0;
            }
            playerInfo.id = id;
            playerInfo.nick = playerNickStr[i];
            playerInfo.chips = in.playersChipsInDesk[i];
            playerInfo.photoName = playerHeadsImageName_str[i];
            playerInfo.status = 1;
            playerInfo.antes = 0;
            playerInfo.photoBmp = headBmp;
            seatPlayerInfos.add(playerInfo);
        }

        stopCountDownAnimation();
        notifyLayer.getWinView().hide();
        controlLayer.updateHideUI();

        // Get my photo bitmap
        String cachedFile = Data.getMydata().get("head_pic_name").toString();
        Bitmap defaultBmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
        // The head names "-1", "0" and "1" use the default head for the user's sex. Any other name
        // is loaded from the disk cache when no pic is stored yet, with the default as fallback.
        if (cachedFile.equals("-1") || cachedFile.equals("0") || cachedFile.equals("1")) {
            Data.getMydata().put("pic", defaultBmp);
        }
        else if(Data.getMydata().get("pic") == null){
            Bitmap bitmap;
            if((bitmap = HeadImgLoader.getHeadFromDiskCache(cachedFile)) == null)
                Data.getMydata().put("pic", defaultBmp);
            else
                Data.getMydata().put("pic", bitmap);
        }

        enableStandUp(playerSeatPosition != -1);

        if (playerSeatPosition != -1) {
            seatPlayerInfos.get(playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");
            seatArray[playerSeatPosition].SetAsMySeat();
        }

        int publicCardsNum = in.publicCards.length;
        for (int i = 0; i < publicCardsNum; i++) {
            Log.d("HallGameLogicController", "already rorate cards"
                    + i + "=" + in.publicCards[i]);
            // -1 marks a slot that has not been dealt. The third argument is true only when the
            // matching publicCardsType entry exists and is 1.
            if (in.publicCards[i] != -1) {
                tableLayer.addOneCard(in.publicCards[i],false,
                        in.publicCardsType != null
                        && in.publicCardsType.length > i
                        && in.publicCardsType[i] == 1);
            }
        }

        if(TextUtils.isEmpty(in.userPayToShowNextCard)){
            tableLayer.hideViewNextCardNotification();
        }else{
            showUserBuyNextCardNotification(in.userPayToShowNextCard);
        }

        // Any status other than -2 hides both start buttons; -2 then shows the owner or guest
        // start button.
        if (in.gameStatus != -2) {
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }
        // 还没有开始
        if (in.gameStatus == -2) {
            gameStatus = GameStatus.BEFORE_READY;
            if (isRoomOwnerFlag)
                tableLayer.showOwnerStartGame(true);
            else
                tableLayer.showGuestStartGame(true);
        }
        // 刚开始
        else if (in.gameStatus == -1) {
            gameStatus = GameStatus.READY;
        }
        // 倒计时
        else if (in.gameStatus == 0) {
            gameStatus = GameStatus.COUNT_DOWN;

            if(playerSeatPosition != -1)
                hideAllSitDownButton();
        }
        // 开始打牌
        else if (in.gameStatus == 1) {
            // A hand is in play, so the snapshot also restores the hole cards, dealer, acting seat
            // and pot before each seat's status is set.
            gameStatus = GameStatus.PLAYING;

            firstCards = in.playerFirstCards;
            secondCards = in.playerSecondCards;
            bankerIndex = in.dealerSeatId;

            setNextOperationSeatId(in.curOperationSeatId);

            seatArray[bankerIndex].setBanker(true);

            setChipsTotalInDesk(in.potChips);

            for (int i = 0; i < seatCount; i++) {
                Log.d("HallGameLogicController", "ante:"
                        + in.playersCurRoundAntes[i]);
                Log.d("HallGameLogicController", "firstCard:"
                        + firstCards[i]);
                Log.d("HallGameLogicController", "secondCard:"
                        + secondCards[i]);
                Log.d("HallGameLogicController", "userStatus:"
                        + in.playersStatus[i]);


                seatArray[i].setCurRoundAnt(in.playersCurRoundAntes[i]);
                seatArray[i].setAnt(in.playersCurRoundAntes[i]);
                seatPlayerInfos.get(i).antes = in.playersCurRoundAntes[i];

                // Only the player's own seat gets the saved show-down state; every other seat is
                // given 0.
                if (i == playerSeatPosition) {
                    initUserStatus(i,in.playersStatus[i],
                            firstCards[i],secondCards[i],
                            in.pokerStates);
                    pokerShownStatus = in.pokerStates;
                } else {
                    initUserStatus(i,in.playersStatus[i],
                            firstCards[i],secondCards[i],
                            0);
                }
                // A wait status of 0 clears the seat's wait flag, so seated players already in the
                // hand do not show it.
                if (seatArray[i].seated() && mSeatStatusArray[i] == 0) {
                    seatArray[i].setWaitFlag(false);
                }
            }
            if(controlLayer != null){
                controlLayer.updateHideUI();
                // An auto action armed in the control layer is ended here, before
                // selectedOperationStatus decides what to show for the restored turn.
                if(controlLayer.canAutoAction()){
                    controlLayer.onAutoActionCheckEnd();
                }
            }
            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();

            selectedOperationStatus();

            // If more time is left than a full turn, a countdown of the remaining time starts.
            // Otherwise a full turn starts with the elapsed part as the second argument: with 15 s
            // per turn and 6 s left, that is 15000 and 9000, which countDown receives as 15 and 9.
            int remainTime = in.operatorRemainTime * 1000;
            if(nextOperationSeatId != -1){
                if (operationTime < remainTime) {
                    startCountDownAnimation(remainTime);
                }else{
                    startCountDownAnimation(operationTime,operationTime-remainTime);
                }
            }
        }

        // Keep-seat timers are restored for every seat whose status code is keep-seat, whether or
        // not a hand is in play.
        for (int i = 0; i < seatCount; i++) {
            if (in.playersStatus[i] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                seatArray[i].startKeepSeat(in.keepSeatRemainSeconds[i]);
            }
        }

        if(this.playerSeatPosition != -1){
            hideAllSitDownButton();
        }else{
            showAllAvailableSitDownButton();
        }

        // A paused room is paused again through a PAUSE_GAME message one second later, carrying
        // pausedTime in arg1. isRoomPaused is set now so that countdowns started in the meantime
        // are paused.
        if(in.pausedTime>0){
            handler.sendMessageDelayed(
                    handler.obtainMessage(PAUSE_GAME,in.pausedTime,0),1*1000);
            isRoomPaused = true;
        }

        // update the card type tip
        updateCardTypeTip(true);

        // A non-zero value means a take-in still waits for the owner; its remaining seconds
        // restart the countdown and lastTakeInExpireTime.
        if(in.lastRequestAddInRemainTime != 0) {
            showAddInCountDown(in.lastRequestAddInRemainTime);
            Log.d("HallGameLogicController", "InitData: Last Add-in Remain seconds: " + in.lastRequestAddInRemainTime);
        } else {
            cancelAddInCountDown();
        }
        // The owner also queries pending take-in requests after each entry.
        if(isRoomOwnerFlag) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.queryPendingAddInRequest(null);
                }
            });
        }

        // The wait-or-post view shows only for a seated player who is not in the current hand,
        // with a server status of 0 or above and isNeedTip 1.
        if(playerSeatPosition!=-1
                &&in.canPlayArray[playerSeatPosition] == 0
                &&in.gameStatus>=0)
            controlLayer.setWaitOrPostVisibility(in.isNeedTip==1?View.VISIBLE:View.INVISIBLE);
        else
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

        mIsTrusted = in.isTrusted;
        // With a minimum-play rule, option 2 is sent; its reply applies trustStatus to each seat
        // and updates the keep-seat menu. Without the rule the menu is updated now.
        if(mIsOpenShortest > 0){
            setReqTrustOption(2);
        }else{
            updateKeepSeatMenuStatus();
        }

    }

    /**
     * When both cards are -1, seats with status 1 to 5 or 7 show face-down cards (-2, -2), and
     * other statuses pass -1, -1 through, so no cards are shown. Known cards are shown together
     * with the show-down state.
     */
    private void initUserStatus(int index,int status,int firstCard,int secondCard,int pokerStatus){
        seatArray[index].setStatus(PlayerBase.PLAYER_STATUS.fromCode(status));
        if(firstCard == -1 && secondCard == -1){
            if(status >= 1
            && status <= 5){
                seatArray[index].showPoker(-2,-2);
            }else if(status == 7){
                seatArray[index].showPoker(-2,-2);
            }else{
                seatArray[index].showPoker(firstCard,secondCard);
            }
        }else{
            seatArray[index].showPoker(firstCard,secondCard);
            seatArray[index].setShowDownStates(pokerStatus);
        }
    }

    private void setNextOperationSeatId(int id){
        // Acts only when the seat changes. It resets the add-time click count, and when the turn
        // moves away from the player it clears requestingAddTime so that a later timeout is not
        // ignored in onUserAction.
        if(nextOperationSeatId != id){
            Log.i("HallGameLogicController", "next id: " + id + " myId: " + playerSeatPosition);
            controlActionCallback.resetAddTimeCostPotRate();
            nextOperationSeatId = id;
            if(nextOperationSeatId != playerSeatPosition) {
                //next operation player is not myself
                //clear my add time request state
                requestingAddTime = false;
            }
        }
    }

    // deal community cards
    private void dealAnteCollectChips(CommClasses.SystemCardsData in) {
        // Schedules the community-card animations on oneRoundHandler with delays so they appear in
        // order, then UPDATE_USER_CARD_TIP at the end of them and, if someone is to act,
        // SYSTEM_CARD_END one second later to start that seat's countdown. Cards that come with
        // userCostMoney are placed at once with no animation.
        if (null != in) {
            Log.i("HallGameLogicController", "system cards: " + Arrays.toString(in.cards));

            mMinRaise = in.minRaise;
            mCanRaise = in.canRaise;
            setNextOperationSeatId(in.nextOperatorSeatID);

            int delay = 0;
            if (in.userCostMoney == null) {
                // The delay afterwards is when the last card has landed: 650 ms for a flop, 300
                // for one card, and 600 for two cards dealt 300 ms apart.
                if (in.cards.length == 3) { // three cards
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD_3, 0, 0, in.cards), delay);
                    delay = 650;
                } else if (in.cards.length == 1) { // one card
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD, in.cards[0], 0), delay);
                    delay = 300;
                } else if (in.cards.length == 5) { // all five cards at once
                    // All five at once: the first three at 0 ms, the fourth at 850 and the fifth
                    // at 1050. delay becomes 1050, so the tip follows the last card and
                    // SYSTEM_CARD_END arrives at 2050.
                    byte[] array = Arrays.copyOf(in.cards, 3);

                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD_3, 0, 0, array), 0);

                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD, in.cards[3], 0), 850);
                    delay = 1050;
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD, in.cards[4], 0), 1050);

                } else if (in.cards.length == 2) { // two cards
                    for (byte card : in.cards) {
                        oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD, card, 0), delay);
                        delay += 300;
                    }
                }
            }else{
                for(byte card:in.cards){
                    tableLayer.addOneCard(card, false, true);
                }
                updateShowNextCardBtn();
            }
            mySoundPool.play(MySoundPool.Sound.Flop);

            oneRoundHandler.sendEmptyMessageDelayed(UPDATE_USER_CARD_TIP, delay);
            if(nextOperationSeatId != -1){
                oneRoundHandler.sendEmptyMessageDelayed(SYSTEM_CARD_END, delay + 1000);
            }
        }
    }

    private void updateRoomRemainTime(int remainSeconds) {
        // A positive count becomes an elapsedRealtime deadline; any other value is stored as it
        // is. Negative values schedule nothing. Otherwise the notice is rescheduled for five
        // minutes before the end: with 1200 seconds left it fires after 900000 ms, and with less
        // than 300 seconds left none is set.
        if(remainSeconds > 0) {
            roomEndTime = SystemClock.elapsedRealtime() + remainSeconds * 1000;
        }else{
            roomEndTime = remainSeconds;
        }
        menuLayer.setGameTimer(remainSeconds);
        tableLayer.setGameTimer(remainSeconds);

        if (handler == null) return;
        if (remainSeconds == -1) {
            return;
        }

        long remainMillis = remainSeconds * 1000;
        if (remainMillis < 0) {
            return;
        }

        handler.removeMessages(ROOM_REMAIN_TIME_NOTIFICATION);

        // five minutes before the room time runs out
        remainMillis -= 5*60*1000;
        if(remainMillis >= 0) {
            handler.sendEmptyMessageDelayed(ROOM_REMAIN_TIME_NOTIFICATION, remainMillis);
        }
    }

    private void updateRoomTime(long startTime, int remainTime) {
        // a non-zero start time means the room has already started
        if(startTime != 0){
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }
        updateRoomRemainTime(remainTime);
    }

    private void startTrustConfirmDialog(int flags,final int index,String title,String msg) {
        // One dialog object is reused, and a second call returns while it is showing, so repeated
        // taps open only one. trust_ok with flags 0 continues the sit at index. trust_confirm
        // stores index in mTrustReqType and requests option 1.
        if (trustDialog == null) {
            trustDialog = new AddDialog();
        }
        if (trustDialog.normalDialog != null) {
            // dialog is already showing
            if(trustDialog.normalDialog.isShowing())
                return;
        }

        trustDialog.startTrustDialog(activity, flags, title, msg);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trustDialog.normalDialog.dismiss();
                switch (v.getId()) {
                    case R.id.trust_ok:
                        if (flags == 0) {
                            reqSitDown(index, true);
                        }
                        break;

                    case R.id.trust_confirm:
                        mTrustReqType = index;
                        setReqTrustOption(1);
                        break;
                }

            }
        };
        trustDialog.lBtn.setOnClickListener(listener);
        trustDialog.rBtn.setOnClickListener(listener);
        trustDialog.normalDialog.setCancelable(true);
    }

    private void setReqTrustOption(final int option) {
        // The request is sent on a worker thread, and the answer comes back as a ReqTrustOption
        // event.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqTrustOption(roomID, roomPath, option, 0);
            }
        });
    }

    public void sitdownShortestDialog(int index) {
        // When less room time is left than mIsOpenShortest * 60 (and it is not 0), the text names
        // the time left. A minimum of 60 gives 3600; 2400 left is less, so the first text is used.
        String shortTime = Function.wellFormatFloat((float) mIsOpenShortest / 60);
        if(menuLayer.getPokerResidueTimeInt() < mIsOpenShortest * 60 &&menuLayer.getPokerResidueTimeInt() != 0){
            startTrustConfirmDialog(0, index, activity.getString(R.string.trust_time_dialog_title1,
                    shortTime),
                    activity.getString(R.string.trust_time_dialog_text1,
                            menuLayer.getPokerResidueTimeString()));
        }else{
            startTrustConfirmDialog(0, index, activity.getString(R.string.trust_time_dialog_title),
                    activity.getString(R.string.trust_time_dialog_text, shortTime));
        }
    }

    private void dismissTableDialog() {
        // Before the room has started only a toast is shown; otherwise a one-button dialog opens,
        // and its button simply closes it.
        if (gameStatus == GameStatus.BEFORE_READY) {
            Toast.makeText(activity.getApplicationContext(), R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_onebtn_in_game, null);
        final Dialog dialog = new Dialog(activity, R.style.MYdialog);
        final Button confirmBtn = (Button) view.findViewById(R.id.confirm);

        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                switch (v.getId()) {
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
     * Status 0 resumes: stand-up follows enableStandUp, the action layer comes back if it is the
     * player's turn, and the trust display restarts for a trusted player. Status 1 pauses every
     * layer and seat. Any other status shows an error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(final CommClasses.PauseGameData data) {
        Log.d("HallGameLogicController", "dealPauseGame");
        if (data.status == 0) { /* unpaused */
            controlLayer.gamePause(false, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);
            playerLayer.pauseGame(false);
            pausePlayers(false);
            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
                controlLayer.showActionLayer(true);
            }
            isRoomPaused = false;
            if (mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && mTrustOption == 1 && playerSeatPosition != -1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
            }
        } else if (data.status == 1) { /* paused */
            controlLayer.gamePause(true, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(true);
            playerLayer.pauseGame(true);
            pausePlayers(true);
            isRoomPaused = true;
            tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), true);
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void handlerNativeMsg() {
        // Creates both handlers. oneRoundHandler runs one hand's sequence: START_DEAL per seat,
        // END_DEAL starts the first countdown, DEAL_SYS_CARD and DEAL_SYS_CARD_3 add community
        // cards, SYSTEM_CARD_END starts the next countdown, and UPDATE_USER_CARD_TIP refreshes the
        // hand-type text. clearData, reconnect and finish clear it, so an old sequence cannot run
        // into a new hand.
        handler = new NativeHandler();
        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case START_DEAL: { // deal the hole cards

                        CardAnimationCallback dealCardCompleteCallback =
                                new CardAnimationCallback(mySoundPool, MySoundPool.Sound.Start);
                        int seatid = msg.arg1;
                        // Only occupied seats get cards. The player's own seat is dealt its real
                        // cards; every other seat gets -2, -2, which deals them face down.
                        if (seatArray[seatid].seated()) {
                            if (seatid == playerSeatPosition) {
                                seatArray[seatid].dealCards(
                                        firstCards[playerSeatPosition],
                                        secondCards[playerSeatPosition],
                                        dealCardCompleteCallback);
                            } else {
                                // other players' cards are dealt face down
                                seatArray[seatid].dealCards(
                                        -2,
                                        -2,
                                        dealCardCompleteCallback);
                            }
                        }

                        break;
                    }
                    case DEAL_SYS_CARD: // deal one community card
                        // Every DEAL_SYS_CARD and DEAL_SYS_CARD_3 message sent in this class
                        // carries arg2 0, so the third argument here is false.
                        tableLayer.addOneCard(msg.arg1, true, msg.arg2 == 0 ? false : true);
                        updateShowNextCardBtn();
                        break;
                    case DEAL_SYS_CARD_3: // deal three community cards
                        tableLayer.addThreeCard((byte[]) msg.obj, true, msg.arg2 == 0 ? false : true);
                        updateShowNextCardBtn();
                        break;
                    /* as long as backend tells us to decide, we start the decision
                     * immediately.
					 */
                    case END_DEAL:
                        startCountDownAnimation(operationTime);
                        refreshMainPlayerCards();
                        selectedOperationStatus();
                        break;
                    case SYSTEM_CARD_END: // next turn operation
                        startCountDownAnimation(operationTime);
                        selectedOperationStatus();
                        break;
                    case UPDATE_USER_CARD_TIP: // card type tip
                        updateCardTypeTip(false);
                        break;
                }
            }
        } ;
        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }

    @Override
    public void handleServerMsg() {
        // Registers only when the activity is not finishing and not already registered, so
        // repeated calls are harmless.
        if (!activity.isFinishing() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void reconnect() {
        // this routine may be called more than once during a single reconnection process
        // don't turn on the reconnectDialog if already shown
        Log.i("HallGameLogicController", "reconnect");
        // Only the first call of a reconnect shows the dialog. Both handlers are then cleared so
        // that queued animations and timers from the lost session do not run against the fresh
        // snapshot.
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

        handler.removeCallbacksAndMessages(null);
        oneRoundHandler.removeCallbacksAndMessages(null);

        // Network calls run off the calling thread. The old game server connection is closed
        // before enterRoom, and the flag is cleared when the enter-room reply is handled.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.enterRoom(1, sitType);
            }
        });
    }

    public void reqSitDownEx(int seatArrayIndex) {
        // With a minimum-play rule, the trust display is refreshed once the room has started. A
        // first sit then shows the confirm dialog, whose OK calls reqSitDown; later sits call
        // reqSitDown directly. Without the rule, a seat kept in another room is checked first.
        if (mIsOpenShortest > 0) {
            if (gameStatus != GameStatus.BEFORE_READY) {
                if (tableLayer.getTrustResidueTime() > 0) {
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                }
            }
            if (mIsFirstSit) {
                sitdownShortestDialog(seatArrayIndex);
            }else {
                reqSitDown(seatArrayIndex, true);
            }
        }else {
            if (mIsKeepSeatInAnotherRoom) {
                roomReqAsync.requestOtherRoomKeepSeatStatus();
            } else {
                reqSitDown(seatArrayIndex, true);
            }
        }
    }

    private void reqSitDown(final int seatArrayIndex, boolean getGpsData) {
        // With big blind B and group bet G: a stack of at least B+G already in the room sits at
        // once, and a pending take-in blocks. A wallet of at least B+G opens a take-in if credit
        // allows and the wallet covers carrySmall plus the fee, and remembers the seat. Otherwise
        // the not-enough dialog opens. With B 100, G 0, wallet 500, carrySmall 200 and fee 20, 500
        // is at least 220, so the take-in dialog opens.
        if (playerChipsInRoom >= bigBlindAnte + groupBet) {
            reqSitDownInner(seatArrayIndex, getGpsData);
        } else if (lastTakeInExpireTime > 0) {
            notifyLayer.showAddChipsNotification(R.string.take_in_pending);
        } else if (myChips >= bigBlindAnte + groupBet) {
            if (playerChipsInRoom < bigBlindAnte + groupBet) {
                if (!isCreditValueEnough()) {
                    if (playerSeatPosition == -1) {
                        showAllAvailableSitDownButton();
                    }
                    return;
                } else if (myChips < roomCarrySmall + roomFee) {
                    notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
                    if (playerSeatPosition == -1) {
                        showAllAvailableSitDownButton();
                    }
                    return;
                } else {
                    addTakeInChips();
                    sitAfterAddChipsSeatIndex = seatArrayIndex;
                }
            } else {
                reqSitDownInner(seatArrayIndex, getGpsData);
            }
            // Sit buttons are hidden while the take-in or sit is in progress; every failure path
            // shows them again for a watcher.
            hideAllSitDownButton();
        } else {
            notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    public void reqSitDownInner(final int seatArrayIndex, final boolean getGpsData) {
        // Without a GPS restriction the sit request goes out with "0", "0". With one, this block
        // runs on the UI thread: it requests a fix when getGpsData is true or no location is
        // stored, after checking the network provider and, on API 23 or later, coarse location
        // permission, whose result arrives with code 300. Otherwise it sends the stored location.
        // currentSeatIndex keeps the seat for the listener.
        if (!isGpsLimit) {
            roomReqAsync.sitDown(seatArrayIndex, "0", "0");
        } else {
            if (activity == null) {
                return;
            }

            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    currentSeatIndex = seatArrayIndex;
                    if (getGpsData || (mLongitude.equals("0") || mLatitude.equals("0"))) {
                        if (!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                        } else {
                            if (Build.VERSION.SDK_INT>=23) {
                                int permission = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                                if (permission != PackageManager.PERMISSION_GRANTED) {
                                    activity.requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                                            300);
                                    return;
                                } else {
                                    if (locManager != null) {
                                        sDialog.startDialog();
                                        locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationSitdownL);
                                    }
                                }
                            } else {
                                if (locManager != null) {
                                    sDialog.startDialog();
                                    locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationSitdownL);
                                }
                            }
                        }
                    } else {
                        roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
                    }
                }
            });
        }
    }

    private void ipTipsDialog() {
        // Creates one OK dialog on first use and shows it again only when it is not already
        // showing.
        if (tipDialog == null && activity != null) {
            tipDialog = new AddDialog();
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        } else {
            if (tipDialog.okDialog != null) {
                if (!tipDialog.okDialog.isShowing()) {
                    tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
                }
            }
        }
    }

    public void notEnoughChipMoreDialog(int needChip) {

        // The message is the prefix, the missing chip count and the suffix. With carrySmall 200,
        // fee 20 and a wallet of 150, needChip is 70. Confirm goes to the shop; both buttons close
        // the dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notitle_morebet, null);
        dialog_not_chip = new Dialog(activity, R.style.MYdialog);

        final TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        final Button confirmBtn = (Button) view.findViewById(R.id.confirm);
        final Button cancelBtn = (Button) view.findViewById(R.id.cancel);

        String tip = activity.getResources().getString(
                R.string.tip_no_enough_coin_prex)
                + Integer.toString(needChip)
                + activity.getResources().getString(
                R.string.tip_no_enough_coin_fix);
        contentTv.setText(tip);
        confirmBtn.setText(R.string.yes);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_not_chip.cancel();
                switch (v.getId()) {
                    case R.id.confirm:
                        gotoShop();
                        break;
                }
            }
        };


        cancelBtn.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);

        dialog_not_chip.setContentView(view);
        dialog_not_chip.show();

    }


    public void reqOutRoom() {
        // Leaving while in a PLAYING hand asks for confirmation, and the left button then runs
        // exitRoom. Every other case leaves at once.
        if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition)
                && (this.gameStatus == GameStatus.PLAYING)) {

            outDialog = new AddDialog();
            dialogTye = 1;
            if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition)) {
                outDialog.startLogOutDialogInGame(
                        activity, R.string.playing_out_room, R.string.yes, R.string.cancel);
            } else {
                outDialog.startLogOutDialogInGame(
                        activity, R.string.out_room, R.string.yes, R.string.cancel);
            }
            OnClickListener listener =
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            outDialog.exitDialog.cancel();
                            if (v.getId() == outDialog.lBtn.getId()) {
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


    private void reqEnableTakeInControl(boolean enableTakeInControl) {
        roomReqAsync.enableTakeIn(enableTakeInControl);
    }

    private void reqSetMinMaxTakeInRate(int minTakeInRate, int maxTakeInRate) {
        roomReqAsync.changeTakeInRate(minTakeInRate, maxTakeInRate);
    }

    private void reqDismissMessage() {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqDismissMessage(roomID, roomPath, 0);
            }
        });
    }

    private void handleOwnerOption() {
        // Opens the owner dialog with the next-hand rates, take-in control, the idou value from
        // user data and the small blind. Its callbacks turn into requests through roomReqAsync.
        // OnGamePause always asks to pause; resuming goes through onResumeGame in the control
        // callback.
        ownerDialog = new OwnerDialog();
        ownerDialog.startOwnerDialog(activity, nextGameMinTakeInRate, nextGameMaxTakeInRate,
                bAdvSettingEnabled, isRoomTakeInControlEnabled, false, true, true,
                0, !mRoomIsNonStop, (Integer) Data.getMydata().get("idou"), smallBlindAnte);
        OwnerDialog.OwnerOptionCallback ownerOptionCallback = new OwnerDialog.OwnerOptionCallback() {
            @Override
            public void OnBuyinMinMaxSet(int nextGameMinTakeInRate, int nextGameMaxTakeInRate) {
                reqSetMinMaxTakeInRate(nextGameMinTakeInRate, nextGameMaxTakeInRate);
            }

            @Override
            public void OnBuyinControlSet(boolean enableTakeInControl) {
                reqEnableTakeInControl(enableTakeInControl);
            }

            @Override
            public void OnGamePause(boolean isPause) {
                roomReqAsync.pauseGame(true);
            }

            @Override
            public void OnDismissMessage() {
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content,
                        R.string.yes, R.string.cancel);
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            reqDismissMessage();
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(listener);
                dialog.rBtn.setOnClickListener(listener);
            }

            @Override
            public void onDelayTime(int minutes) {
                roomReqAsync.requestDelayRoomTime(minutes);
            }

            @Override
            public void onMuckSwitch(int status) {

            }

            @Override
            public void onStraddleSwitch(int status) {

            }

            @Override
            public void OnClose() {

            }
        };
        ownerDialog.setOwnerOptionCallback(ownerOptionCallback);
    }

    private void onUserAction(int msgType, int seatid, int ant, int nextSeatId) {
        // ant is added to the seat's tracked antes before the switch, for every action code. Codes
        // 2, 3 and 4 move chips from the stack into the pot through onUserPutChips, 5 and 6 only
        // update the seat and play a sound, and 7 stops the seat from anteing. A raise of 200 from
        // a stack of 1000 leaves 800 and adds 200 to the pot.
        SeatPlayerInfo playerinfo = seatPlayerInfos.get(seatid);
        playerinfo.antes += ant;

        switch (msgType) {
            case 2: // follow
                seatArray[seatid].follow(ant);
                onUserPutChips(seatid, ant);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 3: // raise
                seatArray[seatid].raiseAnt(ant);
                onUserPutChips(seatid, ant);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 4: // all in
                seatArray[seatid].allIn();
                onUserPutChips(seatid, ant);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;
            case 5: // check
                seatArray[seatid].call();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;
            case 6: // fold
                seatArray[seatid].fold();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;
            case 7:
                seatArray[seatid].setAbleToAnteUp(false);
                break;
            default:
                break;
        }


    }

    @Override
    public void updateMyChips(int chips) {
        // Wallet balance outside the room, also copied into user data under "chips" so that other
        // screens read the same number.
        myChips = chips;
        Data.getMydata().put("chips", myChips);
    }

    /**
     * Sends the wait-or-post option to the server.
     * @param type Action type.
     */
    private void setWaitOrPostType(final int type) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqWaitOrPost(roomID, roomPath, type);
            }
        });
    }

    public void selectedOperationStatus() {
        // When it is not the player's turn: under trust the player's countdown is stopped if the
        // turn matches; otherwise the action layer is hidden and a seated player's preset auto
        // action gets its chance. On the player's turn, nothing happens if the player is out of
        // the hand, unknown cards cause a reconnect, trust stops the countdown, and otherwise an
        // auto action is tried before the action layer is shown.
        Log.i("HallGameLogicController", nextOperationSeatId + "'s turn");
        if (this.playerSeatPosition == -1
                || (this.playerSeatPosition != this.nextOperationSeatId)) {
            if (mTrustOption == 1) {
                if (this.playerSeatPosition == this.nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            controlLayer.showActionLayer(false);
            if (this.playerSeatPosition != -1) {
                checkAutoAction();
            }
            return;
        } else if (this.playerSeatPosition != -1 && mCanPlayArray[this.playerSeatPosition] == 0) {
            return;
        }

        refreshMainPlayerCards();

        playerLayer.DissmissDialog();

        int[] playerPoker = seatArray[this.playerSeatPosition].getPoker();
        // Unknown cards on the player's own turn mean the local state is out of step, so a fresh
        // snapshot is fetched. During a reconnect it carries on instead.
        if (playerPoker[0] == -1 || playerPoker[1] == -1) {
            if (!reconnecting) {
                Log.i("HallGameLogicController", "user's hand poker -1, reconnect!");
                reconnect();
                return;
            }
        } else {
            seatArray[this.playerSeatPosition].updatePoker();
        }

        if (mTrustOption == 1) {
            if (this.playerSeatPosition == this.nextOperationSeatId) {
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
    }

    private void showActionlayer() {
        Log.i("HallGameLogicController", "show action layer");
        // Hands the stack and the amount to call to the callback for the bet controls. The layer
        // stays hidden while the room is paused, and dealPauseGame shows it again on resume.
        int ant = seatArray[this.playerSeatPosition].getAnt();
        int chips = seatPlayerInfos.get(this.playerSeatPosition).chips;

        mySoundPool.play(MySoundPool.Sound.YourTurn);
        controlActionCallback.setPlayerChipsInHand(chips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        if (!isRoomPaused) {
            controlLayer.showActionLayer(true);
        }
    }

    private void refreshMainPlayerCards() {
        // Redraws the player's cards only in a PLAYING hand, with both cards known and the seat
        // taking part.
        if ((playerSeatPosition != -1 && gameStatus == GameStatus.PLAYING)) {
            int[] playerPoker = seatArray[playerSeatPosition].getPoker();
            if (playerPoker != null && playerPoker.length >= 2
                    && playerPoker[0] != -1 && playerPoker[1] != -1
                    && mCanPlayArray[playerSeatPosition] == 1) {
                seatArray[playerSeatPosition].updatePoker();
            }
        }
    }

    private boolean checkAutoAction() {
        // Statuses outside 1 to 5 never take an auto action. Otherwise the control layer decides
        // from the amount to call, the stack and the ante, and its result tells
        // selectedOperationStatus whether to skip showing the action layer.
        if (seatArray[playerSeatPosition].getStatus().getCode() < 1
                || seatArray[playerSeatPosition].getStatus().getCode() > 5) {
            return false;
        }

        int ant = seatArray[playerSeatPosition].getAnt();
        int chips = seatPlayerInfos.get(playerSeatPosition).chips;

        return controlLayer.checkAutoAction(
                nextOperationSeatId, mCallChips, chips, ant, playerSeatPosition);
    }

    private void forcePlayerAnte(int i, int ante) {
        // Posts a forced bet. If the stack is no larger than the bet, the whole stack goes in as
        // an all-in: a stack of 30 against a blind of 100 posts 30 and leaves 0. A stack of 300
        // posts 100 and leaves 200. The null test covers calls made before the first room entry.
        if (seatPlayerInfos == null) {
            return;
        }

        int leftChips = seatPlayerInfos.get(i).chips;
        leftChips -= ante;
        if (leftChips <= 0) {
            // all in
            ante = seatPlayerInfos.get(i).chips;
            leftChips = 0;
            seatArray[i].allIn();
            tableLayer.incTablePOT(ante);
        } else {
            seatArray[i].incCurRoundAnt(ante);
            tableLayer.incTablePOT(ante);
        }

        setSeatChips(i, leftChips);
    }

    private void onUserPutChips(int i, int put) {
        // Moves a voluntary bet from the tracked stack into the pot total.
        setSeatChips(i, seatPlayerInfos.get(i).chips - put);
        tableLayer.incTablePOT(put);
    }

    private void dealCollectChips(final int[] collectPool) {
        // Counts seats holding a round ante. With none, the round ends and the pools update at
        // once. Otherwise one listener is shared by every collect animation and counts their ends;
        // when the count reaches the total, the round ends and the new pools appear, so the pools
        // change after the last chips land.
        int openSeatCount = 0;
        for (int i = 0; i < seatCount; i++) {
            if (!seatArray[i].seated()) {
                continue;
            }

            if (seatArray[i].getCurRoundAnt() > 0) {
                openSeatCount++;
            }
        }

        if (openSeatCount == 0) {
            onOneRoundEnd();
            tableLayer.updateChipsPools(collectPool, true);
            return;
        }

        final int finalTotalCollectSeat = openSeatCount;
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            private int collectedSeat = 0;
            @Override
            public void onAnimationStart(Animator animation) {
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
                    tableLayer.updateChipsPools(collectPool, true);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        for (int i = 0; i < seatCount; i++) {
            if (!seatArray[i].seated()) {
                continue;
            }

            if (seatArray[i].getCurRoundAnt() > 0) {
                seatArray[i].collectAntes(listener);
            }
        }
    }

    private void onOneRoundEnd() {
        // Tells every seat, occupied or not, that the betting round is over.
        Log.i("HallGameLogicController", "onOneRoundEnd");
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEnd();
        }
    }

    private void updateCardTypeTip(boolean confirm) {
        // A tip needs the player seated in a PLAYING hand, at least three public cards and both
        // hole cards known. confirm true also hides the tip when none can be shown; false leaves
        // it as it is, so the delayed UPDATE_USER_CARD_TIP never hides it.
        boolean canUpdateTip = (playerSeatPosition != -1
                && gameStatus == GameStatus.PLAYING);
        int publicCardCount = 0;
        if (canUpdateTip) {
            publicCardCount = tableLayer.getCardCount();
            canUpdateTip = publicCardCount > 2
                    && firstCards != null
                    && secondCards != null
                    && firstCards.length > playerSeatPosition
                    && secondCards.length > playerSeatPosition
                    && firstCards[playerSeatPosition] != -1
                    && secondCards[playerSeatPosition] != -1;
        }

        if (canUpdateTip) {
            // The array holds the public cards first and the player's two cards last; after a flop
            // it has five entries.
            int[] currentCards = new int[publicCardCount + 2];
            tableLayer.copyCardsTo(currentCards);
            currentCards[publicCardCount] = firstCards[playerSeatPosition];
            currentCards[publicCardCount + 1] = secondCards[playerSeatPosition];
            int cardType = CheckCardType.checkCardsType(currentCards);
            updateCardTypeTip(true, cardType);
        } else if (confirm) {
            updateCardTypeTip(false, 0);
        }
    }

    private void updateCardTypeTip(boolean show, int typeIndex) {
        if (show) {
            // Data.win_tips is read at typeIndex - 1, so hand type 1 uses the first entry.
            String tip = activity.getResources().getString(Data.win_tips[typeIndex-1]);
            controlLayer.showPlayerPokerTypeHint(tip);
            Log.d("HallGameLogicController", "Cards Type: " + tip);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int i) {
        return seatArray[i].getStatus().isPlaying();
    }

    public void dealWin() {
        // Takes the winner data's cards. For each seat it mucks if flagged, ends the round and
        // reveals: the player's own seat enables show-down with the first win type, other seats
        // still in the hand with both cards known show them, and any other seat with a card above
        // 0 uses showDown. processPokerResult then schedules the animations.
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;

        int winId = playerSeatPosition != -1
                ?winData.biggestWinner[playerSeatPosition]
                :0;

        winCount = winData.winnerSeatIds.length;
        Log.d("HallGameLogicController", "winCount=" + winCount);

        controlLayer.onAutoActionCheckEnd();
        for (int i = 0; i < seatCount; i++) {
            if (winData.muckStatus != null
                    && winData.muckStatus.length > i
                    && winData.muckStatus[i] == 1) {
                seatArray[i].muck();
            }
            seatArray[i].onOneRoundEnd();
            if (i == playerSeatPosition) {
                // For player own seat
                seatArray[i].enableShowDown(false, winData.winTypes[0]);
                Log.d("HallGameLogicController", "dealWin = enableShowDown");
            } else if (isUserPlaying(i)
                    && firstCards[i] != -1
                    && secondCards[i] != -1) {
                // For other playing users
                seatArray[i].showPoker(
                        firstCards[i], secondCards[i]);
                Log.d("HallGameLogicController", "dealWin = showPoker");
            } else if (firstCards[i] > 0
                    || secondCards[i] > 0) {
                // For other seats with known cards
                seatArray[i].showDown(
                        firstCards[i], secondCards[i]);
                Log.d("HallGameLogicController", "dealWin = showDown");
            }
        }
        playerLayer.clearAllInAnimations();
        processPokerResult();
    }

    public void startWinChipsMove(int allId, int win) {
        // The pot drops by the amount won.
        tableLayer.incTablePOT(-win);
    }

    private void clearData() {
        // Skipped while the activity is finishing. Pending oneRoundHandler steps are dropped first
        // so that an old deal cannot draw on the cleared table, and gameStatus drops back to
        // COUNT_DOWN.
        if (activity.isFinishing()) {
            return;
        }
        Log.i("HallGameLogicController", "clearData");
        oneRoundHandler.removeCallbacksAndMessages(null);
        gameStatus = GameStatus.COUNT_DOWN;
        setChipsTotalInDesk(0);
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        tableLayer.updateChipsPools(null, false);

        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(true);
        tableLayer.hideViewNextCardNotification();

        for (int i = 0; i < seatCount; i++) {
            resetSeat(i);
        }

        if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
            showAllAvailableSitDownButton();
        }

        updateCardTypeTip(true);
        controlLayer.hideNextCardButton();
    }

    private boolean chipsReachMaxTakeIn() {
        // A maximum rate of 0 or Integer.MAX_VALUE means no limit. Otherwise the result is true
        // when even the smallest take-in would pass (max + 1) bases: with base 200, rates 1 and 4,
        // the limit is 1000; 850 in the room gives 1050, which is true, and 800 gives exactly
        // 1000, which is false.
        if (maxTakeInRate == 0 || maxTakeInRate == Integer.MAX_VALUE) {
            return false;
        }
        return playerChipsInRoom + takeInBase * minTakeInRate
                > takeInBase * (maxTakeInRate + 1);
    }

    private boolean hasEnoughChipsToTakeIn() {
        // The wallet must cover the smallest take-in plus the fee that Data.getFee charges on it.
        return myChips >= takeInBase * minTakeInRate
                + Data.getFee(takeInBase * minTakeInRate);
    }

    private void addTakeInChips() {
        // While an owner approval is pending, no new take-in starts; a player in keep-seat is told
        // the seat returns once the take-in succeeds. Next come the wallet check, the maximum
        // check and the list of allowed rates.
        if (System.currentTimeMillis() < lastTakeInExpireTime) {
            if (playerSeatPosition != -1
                    && seatArray[playerSeatPosition].getStatus() ==
                       PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success,
                        Toast.LENGTH_SHORT).show();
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
            Log.e("HallGameLogicController", "Error take in chips!");
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
            return;
        }

        int minIdx = 0;
        // Exclusive end of the selectable rates
        int maxIdx = 0;
        // The advanced table is used when the room's advSetting extra was "1".
        int[] rateArray = bAdvSettingEnabled
                ? Data.TAKE_IN_ADV_RATE
                : Data.TAKE_IN_RATE;

        // This loop has no length check, so it relies on the table holding some rate at least
        // minTakeInRate.
        while (rateArray[minIdx] < minTakeInRate) {
            minIdx++;
        }

        // Stops at the first rate that is above the maximum, would lift the chips past (max + 1)
        // bases, or costs more than the wallet with its fee. With base 200, rates 1, 2 and 4, max
        // 4, 300 in the room and a fee of 0: 500 and 700 fit, 1100 does not, so maxIdx is 2.
        while (maxIdx < rateArray.length
                && rateArray[maxIdx] <= maxTakeInRate
                && rateArray[maxIdx] * takeInBase + playerChipsInRoom
                    <= (maxTakeInRate + 1) * takeInBase
                && rateArray[maxIdx] * takeInBase
                    + Data.getFee(rateArray[maxIdx] * takeInBase) <= myChips) {
            maxIdx++;
        }

        // An empty range means nothing can be picked, so no dialog opens.
        if (maxIdx <= minIdx) {
            Log.e("HallGameLogicController", "Error take in chips!");
            return;
        }

        // Takes the rates from minIdx up to but not including maxIdx; with 0 and 2 that is the
        // first two rates.
        int[] rate = Arrays.copyOfRange(rateArray, minIdx, maxIdx);
        this.addChipsDialog = new AddDialog();
        addChipsDialog.startAddChipsDialog(activity, myChips, takeInBase, rate, null);

        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChipsDialog.normalDialog.cancel();
                int addchips = 0;
                // Without GPS the amount is sent at once. With GPS, the provider is checked, then
                // permission (result code 301), then a fix is requested; locationAddChipsL later
                // sends the amount saved in currentAddChips.
                if (v.getId() == addChipsDialog.lBtn.getId()) {
                    if (!isGpsLimit) {
                        addchips = addChipsDialog.getAddchips();
                        roomReqAsync.addChips(playerSeatPosition, addchips, false, "0", "0");
                    } else {
                        if (!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            if (playerSeatPosition == -1) {
                                showAllAvailableSitDownButton();
                            }
                            ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                            return;
                        }

                        currentAddChips = addChipsDialog.getAddchips();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            activity.requestPermissions(new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                                    301);
                        } else if (locManager != null) {
                            sDialog.startDialog();
                            locManager.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER,
                                    0L, 0.0F, locationAddChipsL);
                        }
                    }
                } else if (v.getId() == addChipsDialog.rBtn.getId()) {
                    // Cancelling drops the return-to-seat intent and gives a watcher the sit
                    // buttons back.
                    mBackToSeatWhenTakeIn = false;
                    if (playerSeatPosition == -1) {
                        showAllAvailableSitDownButton();
                    }
                }
            }
        };
        addChipsDialog.lBtn.setOnClickListener(btnListener);
        addChipsDialog.rBtn.setOnClickListener(btnListener);
    }

    private void notifyChipsNotEnough() {
        // The dialog cannot be cancelled, so one of its buttons must close it. The left button
        // goes to the shop and the other drops the pending seat. The dismiss listener restores a
        // watcher's sit buttons whichever button was used.
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity,
                R.string.take_in_not_enough_title,
                R.string.take_in_not_enough_info,
                R.string.go_to_shop,
                R.string.cancel);
        View.OnClickListener btnListener = new View.OnClickListener() {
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
        dialog.lBtn.setOnClickListener(btnListener);
        dialog.rBtn.setOnClickListener(btnListener);
        dialog.normalDialog.setCancelable(false);
    }

    private void setSeatChips(int i, int chips) {
        // Out-of-range seats, and calls before the first room entry, are ignored. The player's own
        // seat also updates playerChipsInRoom, which the sit and take-in checks read.
        if (i < 0 || i >= seatCount || seatPlayerInfos == null) {
            return;
        }

        seatPlayerInfos.get(i).chips = chips;
        if (i == playerSeatPosition) {
            playerChipsInRoom = chips;
        }
        seatArray[i].setChips(chips);
    }

    /**
     * Sends the straddle cost chosen in DialogStraddle on a worker thread.
     */
    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {
        @Override
        public void straddleConfirm(final int straddleCostChips) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.reqStraddleOption(roomID, roomPath, straddleCostChips);
                }
            });
        }
    }

    private void resetSeat(final int seatId) {
      // Does nothing until a GameWinData with playerIds has been stored. Chips are restored only
      // while the seat still holds the same player: the player's own seat gets chipsInNextGame and
      // every other seat its last chips.
      if (winData.playerIds == null)
          return;

        if (seatId < seatArray.length && this.seatPlayerInfos != null && seatId < winData.playerIds.length) {
            PlayerBase seatObj = seatArray[seatId];
            // 恢复玩家的筹码
            if (seatObj.seated() && winData.playerIds[seatId] == this.seatPlayerInfos.get(seatId).id) {
                // 如果是自己, 则需要重新校正筹码为下一局的筹码.
                if (seatId == playerSeatPosition) {
                    setSeatChips(seatId, winData.chipsInNextGame);
                } else {
                    setSeatChips(seatId, winData.playerLastChips[seatId]);
                }
            }

            // 本局结束后，每位人玩家的坐庄信息都需要重置
            seatArray[seatId].setBanker(false);

            // 重置底牌数据和显示
            if (seatArray[seatId].seated()) {
                seatArray[seatId].onGameEnd(playerSeatPosition == -1);
            } else {
                // 不显示玩家的底牌信息
                seatArray[seatId].showPoker(-1, -1);
            }

            // 清除该座位上的赢定动画
            this.playerLayer.clearWinAnimation(seatId);
        } else {
            Log.e("HallGameLogicController", "Error reset seat id:" + seatId);
        }
    }

    private void setChipsTotalInDesk(int chips) {
        // A value of 0 only updates the field and leaves the table pot alone; clearData sets the
        // pot to 0 itself.
        Log.d("HallGameLogicController", "setChipsTotalInDesk:" + chips);
        this.allAnteChips = chips;
        if (0 != chips) {
            tableLayer.setTablePOT(chips);
        }
    }

    /**
     * 请求离开房间, 10秒后强制返回
     */
    public void exitRoom() {

        // Timers are cancelled first so that they cannot fire while the leave request is in
        // flight.
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
       if(tableLayer != null)
           tableLayer.cancelTrustResidueTimer();

        if (sDialogOut != null)
            sDialogOut.startDialog();//离开房间

        // The leave reply in onMessage(SeatActionData) cancels leaveTimer and closes the screen.
        // If it never comes, the timer thread posts LEAVE to handler after ten seconds.
        this.roomReqAsync.leaveRoom(playerSeatPosition);  //延时退出房间
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        leaveTimer = new Timer(true);
        leaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LEAVE);
            }
        }, 10 * 1000);
    }

    /**
     * 使用托管退出房间
     */
    public void trustExitRoom() {//托管退出房间
        // Sends no leave request; LEAVE is posted at once, which closes the socket and the screen.
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }

        if(tableLayer != null)
            tableLayer.cancelTrustResidueTimer();

        if (sDialogOut != null)
            sDialogOut.startDialog();//离开房间
        handler.sendEmptyMessage(LEAVE);
    }

    public void displayWinnerCards(int seatIndex, int winPoker, int winCombination) {//显示赢家的手牌
        // winCards entries of 0 or more are card indexes; if there are none, nothing is
        // highlighted.
        int winSize = 0;
        for (byte b : this.winData.winCards) {
            if (b >= 0) winSize++;
        }
        if (winSize <= 0)
            return;

        //显示赢家的手牌
        tableLayer.hilightCards(winData.winCards);
    }

    public void standUp() {
        // The result arrives as a SeatActionData event with action 2, which clears the seat.
        roomReqAsync.standUp(playerSeatPosition);
        pokerShownStatus = 0;//恢复默认底牌状态
    }

    protected void onDestroy() {
        // Leaves the chat, releases the sounds, clears both handlers and the leave timer,
        // unregisters from EventBus and removes both location listeners, so that no callback
        // reaches this object after destruction.
        Log.d("HallGameLogicController", "onDestroy");
        // 退出聊天
        leaveGroupChat();

        if (mySoundPool != null) {
            mySoundPool.release();
        }

        if (sDialogOut != null && sDialogOut.isShowing()) {
            sDialogOut.stopDialog();
        }
        sDialogOut = null;

        // 清除所有的消息队列
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        if (leaveTimer != null) {
            leaveTimer.cancel();
            leaveTimer = null;
        }

        EventBus.getDefault().unregister(this);

        if (locManager != null) {
            if(locationSitdownL != null)
                locManager.removeUpdates(locationSitdownL);//移除监听器
            if(locationAddChipsL != null)
                locManager.removeUpdates(locationAddChipsL);//移除监听器
        }

        locManager = null;
        locationSitdownL = null;
        locationAddChipsL = null;
    }

    public void enableStandUp(boolean enable) {
        this.menuLayer.setEnableStandUp(enable);
    }

    /**
     * 设置离座功能菜单状态
     */
    public void updateKeepSeatMenuStatus() {
        // Keep-seat is enabled only for a seated, untrusted player who is not already keeping the
        // seat. Under a minimum-play rule the trust time must also have run out and the room must
        // have started.
        boolean enable = playerSeatPosition != -1 && mTrustOption == 0//   托管状态下不能离座
            && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT
            && (mIsOpenShortest <= 0 || tableLayer.getTrustResidueTime() == 0)//   判断托管剩余时间
            && (mIsOpenShortest <= 0 || tableLayer.isRoomStarted());//  判定房间是否开始
        this.menuLayer.enableKeepSeat(enable);
    }

    public void backToPrevActivity() {
        // Closes this screen with the shared slide animation.
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    public void openStore() {
        // Closes this screen, then records the room settings with connection "0" in Data.gameMap
        // and sets whoStart to 1 before starting StoreActivity with index 1.
        backToPrevActivity();

        Data.whoStart = 0;
        Data.whoStart = 1;
        Data.gameMap = new HashMap<>();

        Data.gameMap.put("roomID", roomID + "");
        Data.gameMap.put("path", roomPath + "");
        Data.gameMap.put("carryBig", roomCarryBig + "");
        Data.gameMap.put("carrySmall", roomCarrySmall + "");
        Data.gameMap.put("charge", roomFee + "");
        Data.gameMap.put("enterSmall", enterSmall + "");
        Data.gameMap.put("sittype", sitType + "");
        Data.gameMap.put("connection", "0");

        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void dealSoundSwitch() {

        int mIspersonflag = Data.sitdownflag;
        int faFontflag = Data.checkVersionflag;

        // Toggles between silent and volume 7; the sound pool gets soundVolume * average, so 7 of
        // 15 gives about 0.47. Voice playback volume and the voice button follow the same switch.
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
        // Stops the countdown on every seat and on the control layer, so no stale timer remains
        // when the turn changes.
        for (PlayerBase p : seatArray) {
            p.stopCountDown();
        }
        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation(int startMillisInFuture) {
        startCountDownAnimation(startMillisInFuture, 0);
    }

    private void startCountDownAnimation(int startMillisInFuture, int warningTimeMilli) {

        // Does nothing when nobody is to act. On the player's own turn the cover view picks the
        // button the countdown sits on: call when there is nothing to call and fewer timeouts than
        // allowed have been used, fold otherwise. Milliseconds are divided down to whole seconds,
        // so 15500 becomes 15.
        if (nextOperationSeatId < 0 || nextOperationSeatId >= seatArray.length) {
            return;
        }

        if (nextOperationSeatId == playerSeatPosition) {
            // 显示本玩家的Check/Fold是切换
            if (mCallChips <= 0 && allowTimeOutCheckCountUsed < maxAllowTimeOutCheckCount) {//超时easyCheck的已使用次数比允许值 小
                playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
            } else {
                playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
            }
        }

        seatArray[nextOperationSeatId].countDown(startMillisInFuture / 1000, warningTimeMilli / 1000);

        if (isRoomPaused) {
            playerLayer.pauseGame(true);
            seatArray[nextOperationSeatId].pauseGame(true);
        }
    }

    private void hideAllSitDownButton() {
        // Only empty seats that show a sit button become free; occupied seats are not touched.
        for (PlayerBase p : seatArray) {
            if (p.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                p.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                p.free();
            }
        }
    }

    private void showAllAvailableSitDownButton() {
        // Every unseated seat gets the waiting status and shows its sit button.
        for (PlayerBase p : seatArray) {
            if (!p.seated()) {
                p.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                p.waitForPlayer();
            }
        }
    }

    private void createGroupChat() {
        // The chat is keyed by room id, and MessageListener receives its messages. The same chat
        // object is handed to the menu for its chat page.
        seatAnimationListener = new SeatAnimationListener();
        if (this.playerLayer != null) {
            this.playerLayer.setSeatAnimationListener(seatAnimationListener);
        }

        mChat = IMManager.getInstance().newTempGroupChat(String.valueOf(this.roomID), new MessageListener());
        menuLayer.setChat((IMGroupChat) mChat);
    }

    private void leaveGroupChat() {
        // Detaches the seat animation listener, cancels recording and playback, then closes the
        // chat and deletes its history and inbox entry.
        if (this.playerLayer != null) {
            this.playerLayer.setSeatAnimationListener(null);
        }
        this.seatAnimationListener = null;

        this.stopRecordVoiceInternal(true);
        this.stopPlayVoiceMessage();

        // 退出聊天
        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }

    private PlayerBase getPlayerData(String msgSenderUserId) {

        if (playerLayer == null) return null;

        if (msgSenderUserId != null && !msgSenderUserId.isEmpty()) {
            return playerLayer.getPlayerByPlayerId(Integer.valueOf(msgSenderUserId));
        }
        return null;
    }

    private boolean startRecordVoiceInternal() {

        this.stopRecordVoiceInternal(true);

        // 检查录音权限
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {

            // 开始录音
            currentVoicePath = mChat.startVoiceRecord();

        } else //申请录音权限
        {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
            return false;
        }
        return true;
    }

    private void stopRecordVoiceInternal(boolean cancel) {

        if (currentVoicePath == null || currentVoicePath.isEmpty()) return;

        if (cancel) {
            Log.d("HallGameLogicController", "stopRecordVoiceInternal cancel");
        }

        // 发送录音消息
        long time = mChat.stopVoiceRecord();
        if(time == 0 && !cancel) {
            if(this.currentVoicePath != null && !this.currentVoicePath.isEmpty()) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
            }
        }
        if (time > 0 && !cancel) {
            File dataFile = new File(currentVoicePath);
            String name = dataFile.getName();
            mChat.sendVoiceMessage(time, currentVoicePath, name, null);
        }

        // 清理当前录音文件引用
        currentVoicePath = null;
    }

    private int getMicStatusInternal() {

        if (mChat == null) {
            return 0;
        }

        return mChat.getMicStatus();
    }

    private void stopPlayVoiceMessage() {

        VoicePoolManager.getInstance().clearPlay();

        // 清除上一条语音消息的动画
        if (this.currentVoiceMessage != null)//当前语音信息!=null隐藏对话框
            hideVoiceDialog(this.currentVoiceMessage);

        this.currentVoiceMessage = null;
        // 恢复音量
        if (mySoundPool != null) {
            mySoundPool.setVolumeMultiplier(1.0f);
        }
    }

    public void showVoiceDialog(Message message) {

        if (message == null) return;

        // 播放语音动画
        String senderUserId = message.getSenderUserId();
        PlayerBase playerData = getPlayerData(senderUserId);
        if (playerData == null) {
            //showVisitorVoice
            if (controlLayer != null) {
                String senderUserName = message.getContent().getUserInfo().getName();
                if (TextUtils.isEmpty(senderUserName)) {
                    senderUserName = senderUserId;
                }

                String sender =  senderUserName + " " + ((VoiceMessage) message.getContent()).getDuration() + "'";
                controlLayer.showVisitorVoiceDialog(sender);
            }
        } else {
            playerData.startPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(Message message) {
        // The watcher bubble is hidden first, even when message is null.
        if(controlLayer != null) {
            controlLayer.hideVisitorVoiceDialog();
        }

        if (message == null) return;

        PlayerBase playerData = getPlayerData(message.getSenderUserId());
        if (playerData != null) {
            playerData.stopPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(int userId) {
        if (this.currentVoiceMessage == null) return;
        int senderId = Integer.parseInt(IMManager.getInstance().getUserId());

        if (senderId == userId) {
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    public void processPokerResult() {//结算底池
        //显示赢家动画
        int winnersToShowNum = 0;
        // Winner entries with winnerFlag 0 each get a ProcessWinRunnable. Entries with flag 1 are
        // handled by the TakeBackChipsRunnable posted after them. Every post uses delay 0, so they
        // run in posting order.
        for (int winnerIndex = 0; winnerIndex < winCount; winnerIndex++) {
            if (winData.winnerFlag[winnerIndex] == 0) {////赢家是否已经显示
                oneRoundHandler.postDelayed(new ProcessWinRunnable(winnerIndex, winData), 0);
                winnersToShowNum++;
            }
        }


        //启动收回到奖池的任务
        oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);
        int continueShowWinAniDelay = 3000;//显示赢家牌型后继续等待的时间

        // 只有1个赢家且公共牌已发完，显示赢家牌型动画
        if (winnersToShowNum == 1 && tableLayer.getCardCount() == 5 && winData.winTypes[0] <= 4 && winData.winTypes[0] > 0) {

            //显示赢家的最后5张牌
            int cards[] = new int[7];
            // With one shown winner, all five public cards and a win type from 1 to 4, cards holds
            // the board and then the winner's two cards at indexes 5 and 6. winCards indexes into
            // it: 0, 1, 2, 5 and 6 pick three board cards and both hole cards.
            tableLayer.copyCardsTo(cards);

            //先把自己的底牌补上
            byte firstCard = this.winData.firstCards[this.winData.winnerSeatIds[0]];
            byte secondCard = winData.secondCards[this.winData.winnerSeatIds[0]];
            cards[5] = firstCard;
            cards[6] = secondCard;

            //获取赢家用来计算的5张牌
            int[] maxCards = new int[5];
            for (int i = 0; i < 5; i++) {
                maxCards[i] = cards[this.winData.winCards[i]];
            }

            //复制的是数组对象 此方法在 oneRoundHandler的进程里执行不改变赢家的牌面
            final byte[] winCardsIndexCopy = Arrays.copyOf(this.winData.winCards, this.winData.winCards.length);
            final int[] usedCards = maxCards;
            tableLayer.getCardCount();
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because a new GameWinData can replace winData during the
                    // three-second wait.
                    if (null == HallGameLogicController.this.winData) {
                        return;
                    }

                    if (HallGameLogicController.this.winData.winnerSeatIds == null) {
                      return;
                    }

                    if (HallGameLogicController.this.winData.realWinChips == null) {
                        return;
                    }

                    if (HallGameLogicController.this.winData.winTypes == null) {
                        return;
                    }

                    playerLayer.handleWin(winData.winnerSeatIds[0],
                        winData.realWinChips[0],
                        winData.winTypes[0],
                        usedCards, winCardsIndexCopy, tableLayer.getCardsLocation());
                }
            }, 3000);

            // The longer wait also delays the take-in prompt below, which runs one second before
            // the animations end: at 2000 ms normally and 5000 ms with the hand animation.
            continueShowWinAniDelay = 6000;
        }

        //询问玩家是否需要带入
        if (playerSeatPosition != -1 && this.seatArray[this.playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            // Players in keep-seat are not asked to take in.
            oneRoundHandler.postDelayed(this.runnableAskUserTakeInIfNeed, continueShowWinAniDelay - 1000);
        }

        //公共牌未发完时显示发下一张牌按钮
        if (this.playerSeatPosition != -1 && tableLayer.getCardCount() < 5 && this.seatArray[this.playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            // With fewer than five public cards the player may pay to see the next card.
            showNextCardBtn();
        }

    }

    private void showNextCardBtn() {
    updateShowNextCardBtn();
    controlLayer.showNextCardButton();
    }

    private void updateShowNextCardBtn() {
    // The cost is the fixed 30 from calcCostChipsToShowCard; a wallet below it turns the cost into
    // -1. Three cards select Flop, four select River, and anything else PreFlop. With three cards
    // and a wallet of 20, the button shows Flop with -1.
    int cardCount = tableLayer.getCardCount();
    if (cardCount >= 5) {
      controlLayer.hideNextCardButton();
    }

    int showCardCost = calcCostChipsToShowCard();
    if (myChips < showCardCost) {
      showCardCost = -1;//筹码不足,则为负数
    }

        //根据当前的游戏阶段, 更新发牌按钮上的状态
        ShowNextCardBtnView.Round currentMode;
        if (cardCount == 3) {
            currentMode = ShowNextCardBtnView.Round.Flop;
        } else if (cardCount == 4) {
            currentMode = ShowNextCardBtnView.Round.River;
        } else {
            currentMode = ShowNextCardBtnView.Round.PreFlop;
        }
    controlLayer.updateNextCardButton(currentMode, showCardCost);
    }

   private void showStraddleDialog(int costChips, String strIf, int gameidTag) {
        // Created once and reused. Neither touching outside nor Back closes it.
        if (dialogStraddle == null) {
            dialogStraddle = new DialogStraddle(activity, R.style.no_brackground_dialog, new OnStraddleCallback());
        }

        dialogStraddle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
     dialogStraddle.setCanceledOnTouchOutside(false);//不点击返回
     dialogStraddle.setCancelable(false);//不点击back
     dialogStraddle.show();
        dialogStraddle.setStraddleShowType(costChips, strIf, gameidTag);
    }

    private void hideStraddleDialog(int state){
        // States 0 and 1 show their toast; other values close the dialog silently. StartInfoData
        // passes isCurStraddle here.
        if(dialogStraddle!=null){
            dialogStraddle.dismiss();
            dialogStraddle=null;
        }
        if(state==0){
            Toast.makeText(activity,R.string.straddle_toast_text1,Toast.LENGTH_LONG).show();
        }else if(state==1){
            Toast.makeText(activity,R.string.straddle_toast_text2,Toast.LENGTH_LONG).show();
        }
    }
    private String timeToMinute(int time) {
        // Formats seconds as HH:mm:ss in UTC so the duration is not shifted by the local time
        // zone: 3725 becomes 01:02:05. Values of a day or more wrap around.
        if (trustTimeFormat == null){
            trustTimeFormat = new SimpleDateFormat("HH:mm:ss");
            trustTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        return trustTimeFormat.format(Integer.valueOf(time*1000));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(CommClasses.EnterRoomData msg) {
        Log.d("HallGameLogicController", "REQ_Enter_Room");
        // Success clears the reconnect state, resets the seat views and skips the seat animation
        // for a seated player, then rebuilds the UI and the data. Failure codes 2 and 3 have their
        // own text; any failure closes the screen.
        sDialog.stopDialog();
        reconnectDialog.stopDialog();
        if (msg.succeed == 0) {
            if(reconnecting){
                reconnecting=false;
                playerLayer.resetSeatData();
                if (playerSeatPosition != -1){
                    Log.d("HallGameLogicController", "REQ_Enter_Room, no SeatAnimation");
                    playerLayer.setReconnectWithNoSeatAnimation(true);
                }
                Log.d("HallGameLogicController", "REQ_Enter_Room, reconnecting, resetSeatData");
            }
            if(gotoShop){
                gotoShop=false;
                Log.d("HallGameLogicController", "REQ_Enter_Room, gotoShop, resetSeatData");
                playerLayer.resetSeatData();
            }
            initUI();
            addListener();
            InitData(msg);
            // Sent after InitData, so requests that failed during the outage go out on the new
            // connection.
            TcpSendThread.getInstance().resendFailedMessage();
            hasEnterFlag=true;
            if (controlLayer != null){
                if (playerSeatPosition == -1){
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                }else{
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
                
            }
            menuLayer.updateLastCardInfo();
            if (playerSeatPosition == -1){
                startSeatAnim();
            }
            playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
                @Override
                public void forceAction(int seatid, int action, int bet) {
                    roomReqAsync.seatAction(seatid, action, mLongitude,mLatitude,  bet);
                }
            });
        } else {
            int notify_str_id = R.string.enter_room_fail;
            if (msg.succeed == 2) {
                notify_str_id = R.string.group_exit_tip;
            }else if(msg.succeed == 3){
                notify_str_id = R.string.group_create_error6;
            }
            Toast t = Toast.makeText(activity, notify_str_id, Toast.LENGTH_SHORT);
            t.show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics recordPersonStatistics) {
        // Forwards a player's statistics to the player layer for display.
        playerLayer.upadtePersonnalData(recordPersonStatistics);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo msg) {
        // A connect failure clears reconnecting and tries again through RECONNECT_GAME_SERVER
        // after five seconds. A send failure on server type 2 reconnects unless a reconnect is
        // already running.
        if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i("HallGameLogicController", "Connect to Server Failed!");
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(RECONNECT_GAME_SERVER, 0, 0), 5000);
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            Log.i("HallGameLogicController", "SendPackageFail,msg.arg1:" + msg.serverType + "msg.arg2:" + msg.offlineCheckCount);
            if (msg.serverType == 2 && !reconnecting) {
                reconnect();
            }
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            // A read failure while reconnecting is on the connection the reconnect made, which
            // died before the enter reply, so it starts another; the disconnect notice after it
            // does not.
            if(!reconnecting || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail) {
                reconnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo msg) {
        // Status 1 closes the game socket on the queued worker thread.
        if (msg.status == 1) {
            ThreadUtil.asyncQueued(new Runnable() {
                @Override
                public void run() {
                    PokerReq.closeGameServer();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo msg) {
        // Every client updates the flag. The owner's menu follows it, and switching control off
        // clears the listed requests. The toast sits at the top for the owner and in the centre
        // for others.
        if (msg.success == 0) {
            isRoomTakeInControlEnabled = (msg.status == 1);
            if (isRoomOwnerFlag) {
                menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
                if (msg.status != 1) {
                    menuLayer.clearAllAddInRequests();
                }
            }
            
            Toast toast = Toast.makeText(
                    activity, 
                    msg.status == 1 ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, 
                    Toast.LENGTH_LONG);
            toast.setGravity(isRoomOwnerFlag ? Gravity.TOP : Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo msg) {
        // Applies the show-down state the server confirmed to the player's own seat.
        if(msg.success==0){
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                seatArray[playerSeatPosition].setShowDownStates(msg.status);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame msg) {
        // Same trust-time start as onPressRoomStart, so clients that did not press start also
        // begin counting.
        if(msg.success==0){
            if(gameStatus==GameStatus.BEFORE_READY){
                gameStatus=GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
            if(mIsOpenShortest>0){
                tableLayer.setTrustResidueTime(mIsOpenShortest*60);
                if(playerSeatPosition!=-1){
                    tableLayer.updateTrustOption(false,tableLayer.getTrustResidueTime(),false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CountDownInfo msg) {
        Log.d("HallGameLogicController", "ready time is ====" + msg.seconds);
        // A seated player may stand up during the pre-hand countdown.
        if(playerSeatPosition!=-1){
            enableStandUp(true);
        }
        if(menuLayer!=null){
            menuLayer.updateLastCardInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo msg) {
        // TcpSendThread is told that the action was answered, whatever the result; success hides
        // the action layer.
        TcpSendThread.getInstance().sendActionSuccess();
        if (msg.success == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e("HallGameLogicController", "Send Action Failed!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.KeepSeatInfo msg) {
        // Action 1 shows a toast only for status 3. Action 2 answers the other-room check: no room
        // name lets the sit in mSitdownSeat go ahead, a name opens a dialog naming that room.
        // Action 3 starts a seat's keep-seat countdown and, for this user, disables the keep-seat
        // menu and hides wait-or-post.
        if (msg.action == 1) {
            if (msg.status == 1 || msg.status == 2) {
                // 状态1和2不提示
            } else if (msg.status == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (msg.action == 2) {
            if (TextUtils.isEmpty(msg.roomName)) {
                reqSitDown(mSitdownSeat, true);
            } else {
                AddDialog addDialog = new AddDialog();
                addDialog.startDialogOk(activity, activity.getString(
                                R.string.keep_seat_fail_to_sit, msg.roomName),
                        R.string.trust_shortest_btn_text);
            }
        } else if (msg.action == 3) {
            int recoverTime = msg.remainSeconds;
            int seatId = msg.seatId;
            int playId = msg.userId;
            seatArray[seatId].startKeepSeat(recoverTime);
            if (playId == Data.getUserId()) {
                menuLayer.enableKeepSeat(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo msg) {
        // When this user leaves, recording and the emoji and message buttons go away. If the seat
        // is occupied it is cleared. During COUNT_DOWN with one player left, the countdown stops
        // and the dealer is cleared. During PLAYING the countdown stops if the leaver was to act
        // or one player remains, and a single remaining player means nobody acts.
        int seatId = msg.seatId;
        int userId = msg.playerId;
        if (Data.getUserId() == userId){
            if (controlLayer != null){
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        // 隐藏离开座位对应的播音栏
        hideVoiceDialog(userId);
        if (seatArray[seatId].seated()) {
            seatArray[seatId].standUp();
            pokerShownStatus = 0; 
            seatArray[seatId].setAbleToAnteUp(false);

            if (gameStatus == GameStatus.COUNT_DOWN) {
                int playerInTable = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seatArray[i].seated()) {
                        playerInTable++;
                    }
                }
                if (playerInTable == 1) {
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
                int playerInField = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        playerInField++;
                    }
                }
                if (seatId == nextOperationSeatId) {
                    stopCountDownAnimation();
                } else {
                    if (playerInField == 1) {
                        stopCountDownAnimation();
                    }
                }
                if (playerInField == 1) {
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }
            // If the leaver was this user, the player becomes a watcher before the sit button and
            // seat animation are shown below.
            if (playerSeatPosition == seatId) {
                playerSeatPosition = -1;
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            
            if (playerSeatPosition == -1) {
                seatArray[seatId].waitForPlayer();
                startSeatAnim();
            }
            seatArray[seatId].setTrustBgLabel(false);
        }
        // 显示座位对应的播音栏
        showVoiceDialog(currentVoiceMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData msg) {
        // A fresh SeatPlayerInfo replaces the seat's entry, so the list must already exist from
        // InitData. A player seated before a hand is PLAYING; during a hand the player waits for
        // the next one.
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        seatPlayerInfos.set(msg.seatId, new SeatPlayerInfo());
        SeatPlayerInfo seatPlayerInfo = seatPlayerInfos.get(msg.seatId);
        if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.BEFORE_READY) {
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfo.status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfo.status = 8;
            seatArray[msg.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfo.id = msg.userId;
        seatPlayerInfo.nick = msg.nick;
        setSeatChips(msg.seatId, msg.chips);
        seatPlayerInfo.photoName = msg.headPic;
        seatPlayerInfo.antes = 0;
        seatPlayerInfo.photoBmp = HeadImgLoader.getDefaultHead(activity, msg.sex);
        if (!msg.headPic.equals("-1")) {
            downloadHeadImage(msg.seatId, msg.userId, msg.headPic);
        }
        seatArray[msg.seatId].sitDown(msg.userId, msg.sex, msg.nick, seatPlayerInfo.photoBmp, msg.chips, 0, status);
        if (msg.userId == Data.getUserId()) {
            seatArray[msg.seatId].SetAsMySeat();
        }
        hideVoiceDialog(msg.userId);
        showVoiceDialog(currentVoiceMessage);
        // 加筹码时座位被别人占了
        if (msg.seatId == sitAfterAddChipsSeatIndex) {
            if (addChipsDialog != null && addChipsDialog.normalDialog != null
                    && addChipsDialog.normalDialog.isShowing()) {
                addChipsDialog.normalDialog.cancel();
                Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        }
        // 同一玩家在其他座位上则让其站起
        for (PlayerBase base : seatArray) {
            if (base.seated() && base.getSeatID() != msg.seatId && base.getPlayerID() == msg.userId) {
                Log.w("HallGameLogicController", "player:" + msg.userId + " already exists!");
                base.standUp();
                pokerShownStatus = 0;
                break;
            }
        }
        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
        playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int seatid, int action, int bet) {
                roomReqAsync.seatAction(seatid, action, mLongitude, mLatitude, bet);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore msg) {
        // 新的开始，设置相关按钮
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);

        allAnteChips = 0;
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setAnt(0);

            if (seatArray[i].seated()) {

                PlayerBase.PLAYER_STATUS nextStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;

                if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    nextStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
                }

                // A seat in the hand is PLAYING, and a keep-seat status is kept. If this user's
                // own seat is waiting, its flag is set, with a toast for wait status 1.
                if (msg.canPlayArray[i] == 1) {
                    nextStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                    seatArray[i].setWaitFlag(false);
                } else if (msg.seatStatusArray[i] >= 1) {
                    if (playerSeatPosition == i) {
                        seatArray[i].setWaitFlag(true);
                        if (msg.seatStatusArray[i] == 1) {
                            Toast.makeText(activity, R.string.wait_message, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                seatArray[i].setStatus(nextStatus);
                seatArray[i].setAbleToAnteUp(true);
            } else {
                if (playerSeatPosition == -1) {
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                } else { 
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                }
                seatArray[i].setAbleToAnteUp(false);
            }
        }

        // 重置
        clearData();
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        if (msg.dealerIndex != -1) {
            seatArray[msg.dealerIndex].setBanker(true);
        }
        // Each playing seat posts the group bet, and one second later the antes are collected into
        // one pool holding the total. A group bet of 10 with four players gives a single pool of
        // 40.
        if (groupBet != 0) {
            int bet = groupBet;
            int betAnimTotal = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (!seatArray[i].seated()) continue;

                if (msg.canPlayArray[i] != 0) {
                    betAnimTotal += bet;
                    forcePlayerAnte(seatArray[i].getSeatID(), bet);
                }
            }
            final int fTA = betAnimTotal;

            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealCollectChips(new int[]{fTA});
                }
            }, 1000);
        }


        if (msg.isStraddle == 1) {
            final int sp = msg.straddleCost / bigBlindAnte;
            int straddle = msg.straddleCost; 
            if (playerSeatPosition != -1) { // 旁观者没有数据
                int realBet = msg.playerChipsInDesk[playerSeatPosition];
                if (realBet != -1 && realBet < msg.straddleCost) {
                    straddle = realBet;
                }
            }
            if (msg.isCurStraddle == 1) {

                String tmp = activity.getString(R.string.straddle_tips_text3, straddle);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartInfoData data) {
        Log.i("HallGameLogicController", "round start, chips:" + Arrays.toString(data.playerChipsInDesk) + " mySeat:" + playerSeatPosition +
                " firstCards:" + Arrays.toString(data.playerFirstCards) + " secondCards:" + Arrays.toString(data.playerSecondCards) +
        " credit:" + data.remainCreditValue);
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
        // Without a club id, credit counts as unlimited.
        if (!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null  ||  (Integer)Data.getCreateRoomData().get("clubId") == 0) {
            remainCreditValue = Integer.MAX_VALUE;
        }

        mCallChips = data.callChips;

        hideStraddleDialog(data.isCurStraddle);
        // draw blinds
        String map = "";
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onGameStart();
            if (data.playerChipsInDesk[i] != -1) {
                map += seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID() + ";";
                if (i == smallblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                    // A small blind seat that must post pays a full big blind, so its stack before
                    // posting adds the big blind.
                    if (data.isNeedPost[i] == 1) {
                        setSeatChips(i, data.playerChipsInDesk[i] + bigBlindAnte);
                    } else {
                        setSeatChips(i, data.playerChipsInDesk[i] + smallBlindAnte);
                    }
                } else if (i == bigblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                    setSeatChips(i, data.playerChipsInDesk[i] + bigBlindAnte);
                } else {
                    if (data.isNeedPost[i] == 1) {
                        seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                        setSeatChips(i, data.playerChipsInDesk[i] + bigBlindAnte);
                    } else {
                        seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                        if (data.straddlePop[i] <= 0) {
                            setSeatChips(i, data.playerChipsInDesk[i]);
                        } else {
                            setSeatChips(i, data.playerChipsInDesk[i] + data.straddlePop[i]);
                        }
                    }
                }

                // Keep-seat seats keep their status; every other seat holding chips is set
                // PLAYING.
                if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].setStatus(seatArray[i].seated() || playerSeatPosition != -1 ?
                            PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING :
                            PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                }
                if (data.straddlePop[i] > 0) {
                    seatArray[i].setStraddleMsgTip();
                }
            } else {
                if (seatArray[i].seated()) {
                    Log.e("HallGameLogicController", "dealStart: Seat:" + i + " chips -1!!!");
                }
                // A seated player without chips in this hand waits for the next one unless in
                // keep-seat; anyone else is cleared.
                if (mCanPlayArray[i] == 0 && seatArray[i].seated() && seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                    if (mSeatStatusArray[i] == 0) {
                        seatArray[i].setWaitFlag(false);
                    }
                }else if (!seatArray[i].seated() || seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].standUp();
                    pokerShownStatus = 0;
                }
            }
        }
        Log.i("HallGameLogicController", "seatMap:" + map);

        int baseDelay = 0;
        // When a group bet was collected, the blinds wait two seconds so they follow the
        // one-second group collection.
        if (groupBet != 0) {
            baseDelay = 2000;
        }

        final byte isNeedPost[] = data.isNeedPost;
        final int straddlePop[] = data.straddlePop;
        // Seats that must post pay the big blind, and straddles are posted. The small blind posts
        // its normal amount unless it already paid by posting, and the big blind always posts.
        // mCanPlayArray is read when this runs, not when it was posted.
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean hasPostedSb = false;
                for (int i = 0; i < seatCount; i++) {
                    if (isNeedPost[i] == 1 && mCanPlayArray[i] == 1) {
                        if (i == smallblindIndex) {
                            forcePlayerAnte(smallblindIndex, bigBlindAnte);
                            hasPostedSb = true;
                        } else {
                            forcePlayerAnte(i, bigBlindAnte);
                        }
                        if (playerSeatPosition == i) {
                            Toast.makeText(activity, R.string.post_message, Toast.LENGTH_LONG).show();
                        }
                    }
                    if (straddlePop[i] > 0) {
                        forcePlayerAnte(i, straddlePop[i]);
                    }
                }
                if (!hasPostedSb) {
                    forcePlayerAnte(smallblindIndex, smallBlindAnte);
                }

                forcePlayerAnte(bigblindIndex, bigBlindAnte);
                mySoundPool.play(MySoundPool.Sound.Ante);

            }
        }, baseDelay);

        // Cards are dealt starting left of the dealer: with dealer 3 of 9 seats, the order is 4 to
        // 8, then 0 to 3. Every START_DEAL uses the same delay and they run in posting order.
        for (int i = 0; i < seatCount; i++) {
            int index = (bankerIndex + i + 1) % seatCount;
            // only seats that hold a player
            if (data.playerChipsInDesk[index] != -1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(START_DEAL, index
                        , 0), baseDelay);
            }
        }

        // END_DEAL, 800 ms after dealing begins, starts the first turn's countdown.
        oneRoundHandler.sendEmptyMessageDelayed(END_DEAL, baseDelay + 800);

        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }

        setNextOperationSeatId(data.nextOperatorSeatId);

        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 1) {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData data) {
        // Raise limits and the next seat are updated before the action is applied. The action is
        // applied only if the seat is still occupied. A full countdown then starts for the next
        // seat.
        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCallChips = data.callChip;
        setNextOperationSeatId(data.nextOperatorSeatId);
        if(seatArray[data.seatId].seated()){
            onUserAction(data.action, data.seatId, data.antes, nextOperationSeatId);
        }
        stopCountDownAnimation();
        startCountDownAnimation(operationTime);
        selectedOperationStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SystemCardsData data) {
        // Deals the cards first; then seats with wait status 0 lose their wait flag.
        dealAnteCollectChips(data);

        if (mSeatStatusArray == null) {
            return;
        }

        for (int i = 0; i < seatCount; i++) {
            if (mSeatStatusArray[i] == 0) {
                seatArray[i].setWaitFlag(false);
            }
        }
        if(data.userCostMoney != null)
            showUserBuyNextCardNotification(data.userCostMoney);
    }

    /**
     * 室内剩余时间更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomDelayTimeInfo data){
        // The new remaining time is the time left before roomEndTime plus the extension: 600
        // seconds left and 30 minutes added gives 2400. The user's idou value is updated when
        // remainJewels is not negative.
        if(data.success == 0){
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_time_extend, data.addTimeMinutes), 2000);
            if (data.remainJewels >= 0) {
                Data.getMydata().put("idou", data.remainJewels);
            }
            updateRoomRemainTime((int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000 + data.addTimeMinutes * 60));
        }
    }

    private void showUserBuyNextCardNotification(String userName){
        // Four public cards pick the flop text, five pick the turn text, and any other count the
        // pre-flop text.
        int stringId = R.string.game_view_next_card_notification_preflop;
        if(tableLayer.getCardCount() == 4)
            stringId = R.string.game_view_next_card_notification_flop;
        else if(tableLayer.getCardCount() == 5)
            stringId = R.string.game_view_next_card_notification_turn;

        tableLayer.showViewNextCardNotification(activity.getString(stringId, userName));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo data) {
        // The server asked for an empty table, so the hand state is cleared.
        clearData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PayNextPublicCardInfo data) {
        // 0 refreshes the wallet and the next-card button, 2 shows the expired notice and 3 shows
        // a chips toast.
        if(data.success == 0){
            updateMyChips(data.chipsOutRoom);
            updateShowNextCardBtn();
        }else if(data.success == 1){

        }else if(data.success == 2){
            tableLayer.showViewNextCardNotification(activity.getString(R.string.game_view_next_card_notification_expired));
        }else if(data.success == 3){
            Toast.makeText(activity, R.string.not_enough_chips, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerCardsData data) {
        // Reveals the cards of the listed seats, taken in matching order from the three arrays.
        for(int i = 0; i < data.playerSeatIds.length; i++){
            seatArray[data.playerSeatIds[i]].showPoker(data.firstCards[i], data.secondCards[i]);
            Log.d("HallGameLogicController", "PlayerCardsData = showPoker");
        }
        playerLayer.clearAllInAnimations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.GameWinData data) {
        Log.i("HallGameLogicController", "win message");
        winData = data;
        stopCountDownAnimation();
        setNextOperationSeatId(-1);
        selectedOperationStatus();
        gameStatus = GameStatus.WIN;
        playerChipsInRoom = data.chipsInNextGame;
        dealWin();
    }


    private void cancelAddInCountDown() {
        // Zeroing lastTakeInExpireTime marks that no take-in is pending any more.
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }


    private void showAddInCountDown(int countSecond) {
        // The expiry is stored in wall-clock milliseconds. When the menu countdown ends, the
        // pending state is cleared and a watcher gets the sit buttons back.
        lastTakeInExpireTime = System.currentTimeMillis() + countSecond * 1000;
        menuLayer.startAddInCountDown(countSecond, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d("HallGameLogicController", "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                lastTakeInExpireTime = 0;
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData data) {
        // Animates the antes into the pots the server sent.
        dealCollectChips(data.pools);
        Log.i("HallGameLogicController", "new chips pool:" + Arrays.toString(data.pools));
    }

    private void backToSeatIfPossible() {
        // Finds this user's seat that is in keep-seat and sits there again, fetching a fresh
        // location if required.
        for (PlayerBase seatLayer : seatArray) {
            if (seatLayer.getPlayerID() == Data.getUserId() && seatLayer.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                reqSitDownInner(seatLayer.getSeatID(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddChipsData data) {
        // 0 updates the stack and, for this user, the wallet. A pending seat is taken with
        // getGpsData false, so a stored location is reused. A return to a kept seat is attempted,
        // and credit is refreshed. 2 waits for the owner, 3 keeps the stack and retries the sit,
        // and other codes clear the pending state and explain why.
        if (data.success == 0) {//add chips success
            if (Data.getUserId() == data.playerId) {
                updateMyChips(data.chipsOutRoom);
                playerChipsInRoom = data.chips;
            }
            setSeatChips(data.seatId, data.chips);
            if (Data.getUserId() == data.playerId) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                            R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex, false);
                    sitAfterAddChipsSeatIndex = -1;
                }

                cancelAddInCountDown();

                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }

                remainCreditValue = data.remainCreditValue;
                if (!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null  ||  (Integer)Data.getCreateRoomData().get("clubId") == 0) {
                    remainCreditValue = Integer.MAX_VALUE;
                }
                Log.i("HallGameLogicController", "chips:" + remainCreditValue);
            }
        } else if (data.success == 2) {//wait room owner agree
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(), playerSeatPosition != -1);
            showAddInCountDown(data.waitingRemainSecs);

            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }

        } else if (data.success == 3) {
            mBackToSeatWhenTakeIn = false;
            playerChipsInRoom = data.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true);
                sitAfterAddChipsSeatIndex = -1;
            }

            cancelAddInCountDown();
        } else {
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();
            if (data.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (data.success == 8) {
                new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
            } else if (data.success == 11) {
                new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough, R.string.trust_shortest_btn_text);
            } else if (data.success != 6) {
                notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                        R.string.room_sit_down_take_in_reject :
                        R.string.room_take_in_rejected);
            }
            sitAfterAddChipsSeatIndex = -1;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
        // A second chain shows one extra toast for some codes after the first chain has handled
        // them; code 6 opens the IP dialog here.
        if (data.success == 3) {//failed
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
        } else if (data.success == 5) {//failed room owner not present
            Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
        } else if (data.success == 6) {//reject ip
            ipTipsDialog();
        } else if (data.success == 9) {//reject dismiss
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
        } else if (data.success == 10) {//reject gps
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        }
    }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.RoomEndInfo endRoom) {
            // Success shows the end-of-room screen. Either way the room is left through
            // trustExitRoom, without a leave request.
            shouldLeaveGroupChat = true;
            if (endRoom.success == 0) {
                Data.setRoomFinishDataMap(endRoom);

                Intent intent = new Intent(activity, GameEndActivity.class);
                intent.putExtra("game_type", 0);
                activity.startActivity(intent);

            }

            trustExitRoom();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onTakeInRangeChange(CommClasses.TakeInRangeData data) {
            // The next-hand range is always stored, but the current range changes only outside a
            // PLAYING hand, so a hand in progress keeps its limits.
            if (data.success == 0) {
                nextGameMinTakeInRate = data.minTakeInRate;
                nextGameMaxTakeInRate = data.maxTakeInRate;
                if (gameStatus != GameStatus.PLAYING) {
                    minTakeInRate = nextGameMinTakeInRate;
                    maxTakeInRate = nextGameMaxTakeInRate;
                }
                notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_take_in_rate_changed, nextGameMinTakeInRate, nextGameMaxTakeInRate), 2000);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.SeatActionData data) {

            // Action 1 confirms this user's sit. Action 2, or forceAction 5, clears the user's
            // seat. Actions 3 and 4, or forceAction 6, close the screen. Actions 5 and 6 only
            // confirm. Failure codes each show their own message.
            int seatedCount = 0;
            if (data.success == 0) {
                if (data.action == 1) {
                    mIsFirstSit = false;
                    hideVoiceDialog(currentVoiceMessage);
                    if (controlLayer != null) {
                        controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                    }
                    playerSeatPosition = data.seatId;
                    allowTimeOutCheckCountUsed = 0;
                    enableStandUp(true);

                    PlayerBase.PLAYER_STATUS playStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                    // Sitting during BEFORE_READY, COUNT_DOWN or READY joins this hand; later the
                    // player waits for the next one.
                    if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                        playStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                    } else {
                        playStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                    }

                    Bitmap defaultHeadBmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                    seatArray[playerSeatPosition].sitDown(Data.getUserId(), Byte.parseByte(Data
                                    .getMydata().get("sex").toString()), Data.getMydata().get("nick").toString(),
                            defaultHeadBmp, data.chipsInDesk, 0, playStatus);
                    //下载图片
                    downloadHeadImage(data.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                    seatArray[playerSeatPosition].SetAsMySeat();
                    hideAllSitDownButton();
                    updateMyChips(data.chipsRemain);
                    seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                    seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                    setSeatChips(playerSeatPosition, data.chipsInDesk);
                    seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                    seatPlayerInfos.get(playerSeatPosition).photoBmp = defaultHeadBmp;


                    if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                        seatPlayerInfos.get(playerSeatPosition).status = 1;
                    } else {
                        seatPlayerInfos.get(playerSeatPosition).status = 8;
                    }

                    seatPlayerInfos.get(playerSeatPosition).antes = 0;

                    Log.d("HallGameLogicController", "gameStatus=" + gameStatus);

                    enableStandUp(true);
                    updateKeepSeatMenuStatus();
                    seatArray[playerSeatPosition].setShowDownStates(0);
                    if (data.isNeedTip == 1) {
                        controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                        Toast.makeText(activity, R.string.menu_wait_toast_text, Toast.LENGTH_LONG).show();

                    }

                } else if (data.action == 2 || data.forceAction == 5) {
                    if (controlLayer != null) {
                        controlLayer.hideVoiceRecordProgress();
                        controlLayer.setEmojiAndMessageVisibility(View.GONE);
                        controlLayer.onAutoActionCheckEnd();
                        controlLayer.hideNextCardButton();
                    }
                    // Under a minimum-play rule, the trust label and countdown go away once a
                    // started room's player stands up with trust time left.
                    if (gameStatus != GameStatus.BEFORE_READY && mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0) {
                        tableLayer.setTrustOptionVisible(false);
                        seatArray[playerSeatPosition].setTrustBgLabel(false);
                        tableLayer.cancelTrustResidueTimer();
                    }
                    updateCardTypeTip(false, 0);
                    stopRecordVoiceInternal(true);
                    hideVoiceDialog(Data.getUserId());
                    if (playerSeatPosition != -1) {
                        seatArray[playerSeatPosition].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                        seatArray[playerSeatPosition].setAbleToAnteUp(false);
                        seatArray[playerSeatPosition].standUp();
                        pokerShownStatus = 0;
                        if (nextOperationSeatId == playerSeatPosition) {
                            playerLayer.stopCountDown();
                        }
                    }
                    // Cleared only after the seat has been updated, because the code above indexes
                    // seatArray with it.
                    playerSeatPosition = -1;
                    updateMyChips(data.chipsRemain);
                    showAllAvailableSitDownButton();
                    selectedOperationStatus();
                    if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                        for (int i = 0; i < seatCount; i++) {
                            if (seatArray[i].seated()) {
                                seatedCount++;
                            }
                        }

                        // only one player left at the table
                        if (seatedCount == 1) {
                            bankerIndex = -1;
                            for (int i = 0; i < seatCount; i++) {
                                seatArray[i].setBanker(false);
                            }
                            stopCountDownAnimation();
                        }
                    }
                    enableStandUp(false);

                    showVoiceDialog(currentVoiceMessage);
                    controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                    updateKeepSeatMenuStatus();
                    if (data.forceAction == 5) {
                        com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.you_have_been_forced_stand_up_by_landlord);
                    }
                    // 开始座位动画
                    startSeatAnim();
                } else if (data.action == 3 || data.action == 4 || data.forceAction == 6) {
                    // The leave is confirmed: the fallback timer is cancelled, the socket is
                    // closed and the screen is closed. Action 4 first opens ExitDialogActivity.
                    if (leaveTimer != null) {
                        leaveTimer.cancel();
                    }
                    if (sDialogOut != null && sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }
                    updateMyChips(data.chipsRemain);
                    ThreadUtil.asyncQueued(new Runnable() {
                        @Override
                        public void run() {
                            PokerReq.closeGameServer();
                        }
                    });
                    if (data.action == 4) {
                        activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                    }

                    if (data.forceAction == 6) {
                        com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.you_have_been_forced_to_leave_by_landlord);
                    }
                    backToPrevActivity();
                } else if (data.action == 5 || data.action == 6) {
                    com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.operation_success);
                }
            } else {
                if (data.success == 1) {
                    if (data.action == 1) {
                        if (playerSeatPosition == -1) {
                            showAllAvailableSitDownButton();
                            Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (data.success == 2) {
                    ipTipsDialog();
                } else if (data.success == 3) {
                    Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
                } else if (data.success == 4) {
                    new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
                } else if (data.success == 5) {
                    new AddDialog().startDialogOk(activity, R.string.cannot_stand_up_because_playing, R.string.game_raise_confirm);
                } else if (data.success == 6) {
                    new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);
                } else if (data.success == 7) {
                    Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
                } else if (data.success == 9) {
                    com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.the_game_did_not_reach_the_shortest_playing_time);
                } else if(data.success == 10){
                    com.evsavel.starpoker.util.ToastUtils.showShortToast(R.string.the_game_has_already_started_can_not_be_done);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.ReqWaitOrPost data) {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.ReqTrustOption data) {
            // For options other than 4 and 5, the first-sit flag and trust time are refreshed, the
            // keep-seat menu is checked again two seconds after the trust time ends, and
            // mTrustOption returns to 0. Options 1 and 2 may set it back to 1. Option 4 answers
            // the sit pre-check from onSitDown.
            if (data.status == 0) {
                if (data.option == 5 || data.option == 4) {

                } else {
                    if (data.firstSit == 0) {
                        mIsFirstSit = false;
                    } else {
                        mIsFirstSit = true;
                    }
                    tableLayer.setTrustResidueTime(data.trustTime);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("HallGameLogicController", "runnable for enable keep seat.");
                            updateKeepSeatMenuStatus();
                        }
                    }, data.trustTime * 1000 + 2000);
                    mTrustOption = 0;
                }
                // Options 0 and 3 leave trust and show wait-or-post again for a seated player
                // outside the hand; option 3 also ends the trust time.
                if (data.option == 0 || data.option == 3) {
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] != 1 && !mIsClickPosting) {
                        controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    }
                    if (data.option == 3) {
                        tableLayer.cancelTrustResidueTimer();
                        tableLayer.setTrustResidueTime(0);
                    }
                    if (playerSeatPosition != -1)
                        seatArray[playerSeatPosition].setTrustBgLabel(false);
                } else if (data.option == 1) {
                    tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                    controlLayer.showActionLayer(false);
                    controlLayer.updateHideUI();
                    if (playerSeatPosition == nextOperationSeatId) {
                        controlLayer.getCountDownView().stopCountDown();
                    }
                    controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                    // A confirm that came from leaving (mTrustReqType 1) clears the seat and
                    // leaves the room now that trust is on.
                    if (mTrustReqType == 1) {
                        mTrustReqType = 0;
                        playerSeatPosition = -1;
                        trustExitRoom();
                    }
                    mTrustOption = 1;
                } else if (data.option == 2) {
                    if (playerSeatPosition != -1) {
                        if (data.trustStatus[playerSeatPosition] == 1 && gameStatus != GameStatus.BEFORE_READY) {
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
                } else if (data.option == 4) {
                    mIsTrusted = data.isTrusted;
                    if (mIsTrusted == 1) {
                        startTrustConfirmDialog(2, 0,
                                activity.getString(R.string.trust_shortest_time_text),
                                activity.getString(R.string.trust_shortest_error_tip, data.roomId));
                    } else {
                        reqSitDownEx(mSitdownSeat);
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }
                // For every option except 4, the other seats' trust labels follow trustStatus and
                // the keep-seat menu is refreshed.
                if (data.option != 4) {
                    for (int i = 0; i < seatCount; i++) {
                        if (playerSeatPosition != i) {
                            if (data.trustStatus[i] == 1) {
                                seatArray[i].setTrustBgLabel(true);
                            } else {
                                seatArray[i].setTrustBgLabel(false);
                            }
                        }
                    }
                    updateKeepSeatMenuStatus();
                }
            } else {
                Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.ReqDismissMessage data) {
            // 0 opens the dismiss notice dialog, 1 shows a failure toast, 2 names the club and
            // leaves the room, and 3 shows a 15-unit room-expiry notice.
            if (data.status == 0) {
                dismissTableDialog();
            } else if (data.status == 1) {
                Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
            } else if (data.status == 2) {
                String text = activity.getString(R.string.dismiss_no_limit_text, data.clubName);
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                trustExitRoom();
            } else if (data.status == 3) {
                notifyLayer.showRoomExpireNotification(true, 15);
            }
        }

        private void pausePlayers(boolean pause) {
            // Pauses or resumes every seat view in seatArray.
            for (PlayerBase playerBase : seatArray) {
                playerBase.pauseGame(pause);
            }
        }

        private int calcCostChipsToShowCard() {
            // A fixed cost of 30 chips for showing the next card.
            return 30;
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.StraddleRequest straddleReq) {
        }

    /**
     * The task id picks the step to finish. The first fix stops the progress dialog, stores the
     * location and unregisters this listener, so one fix sends one request. A null location, or a
     * manager already cleared by onDestroy, is ignored.
     */
    private class MyLocationListener implements LocationListener {

        private int mTaskId;

        public MyLocationListener(int taskId) {
            mTaskId = taskId;
        }

        @Override
        public void onLocationChanged(Location location) {
            sDialog.stopDialog();
            if (location == null || locManager == null) {
                return;
            }
            mLatitude = String.valueOf(location.getLatitude());
            mLongitude = String.valueOf(location.getLongitude());
            Log.d("HallGameLogicController", "Network Location Changed : ("
                    + location.getLongitude()
                    + ","
                    + location.getLatitude() + ")");
            locManager.removeUpdates(this);

            if (mTaskId == REQ_LOCATION_PERMISSION_SIT_DOWN) {
                roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
            } else if (mTaskId == REQ_LOCATION_PERMISSION_ADD_CHIPS) {
                roomReqAsync.addChips(playerSeatPosition,
                        currentAddChips, false, mLongitude, mLatitude);
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("HallGameLogicController", "onProviderDisabled");

        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("HallGameLogicController", "onProviderEnabled");

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("HallGameLogicController", "onStatusChanged");
        }
    }

	private class OnControlActionCallback extends BaseUserActionCallback {
		/**
		 * Number of add-time taps during the current turn; setNextOperationSeatId resets it when
		 * the turn changes.
		 */
		private int addTimeConstantlyClickCount = 0;
		private int playerChipsInHand;
		private int minChips;
		private long lastUserActionTime = 0;
		private final long MIN_USER_ACTION_FILTER = 500;

		@Override
		public void onMessageClick(View view) {
			menuLayer.showMessageContent(view);
		}
		
		public void resetAddTimeCostPotRate(){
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

		public void setMinChips(int minChips) {
			this.minChips = minChips;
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

		public void setPlayerChipsInHand(int playerChipsInHand) {
			this.playerChipsInHand = playerChipsInHand;
		}

		private boolean needFilterThisAction() {
			// Taps less than 500 ms after the last accepted one are dropped. With accepted taps at
			// 1000 and then 1600, a tap at 1300 is dropped, because each tap is compared with the
			// last accepted time.
			long cur = SystemClock.elapsedRealtime();
			if (cur - lastUserActionTime < MIN_USER_ACTION_FILTER) {
				// 500 ms
				return true;
			}
			lastUserActionTime = cur;
			return false;
		}

		@Override
		public void onUserAction(int state, int antes) {
			// A timeout (state 5) is ignored while an add-time request is pending. After a send,
			// the layer is hidden and the countdown stops. State 5 adds to the timeout count and
			// any other state resets it; state 0 also ends the auto action.
			if (state == 5 && requestingAddTime) {
				return;
			}
			if (needFilterThisAction()) {
				Log.e("HallGameLogicController", "onUserAction: Trigger action too frequently");
				return;
			}
			roomReqAsync.sendUserAction(state, antes);
			controlLayer.showActionLayer(false);
			playerLayer.stopCountDown();
			if (state == 5) {
				allowTimeOutCheckCountUsed++;
			} else {
				allowTimeOutCheckCountUsed = 0;
			}
			
			// reset the auto check/fold flag
			if (state == 0) {
				controlLayer.onAutoActionCheckEnd();
			}
		}

		@Override
		public boolean showBBRates() {
			// True before the flop when the amount to call plus this round's ante equals the big
			// blind. With a big blind of 100, a posted small blind of 50 and 50 to call, it is
			// true.
			return (tableLayer.getCardCount() == 0)
					&& (getMinChips() + seatArray[playerSeatPosition]
							.getCurRoundAnt()) == bigBlindAnte;
		}

		@Override
		public boolean startRecordVoice() {
			// Voice playback is paused and the recording flag is set before recording starts, so a
			// playing message does not overlap the recording.
			pauseVoiceMessage();
			return startRecordVoiceInternal();
		}

		private void pauseVoiceMessage() {
			VoicePoolManager.getInstance().startRecord();
			if (currentVoiceMessage != null) {
				LogUtil.e("IMChat",
						"--------------pauseVoiceMessage---------------getAddresserName:"
								+ currentVoiceMessage.getSenderUserId()
								+ "---------"
								+ currentVoiceMessage.getSenderUserId());
				hideVoiceDialog(currentVoiceMessage);
			}
			mySoundPool.setVolumeMultiplier(1f);

		}

		@Override
		public void stopRecordVoice(boolean isAlert) {
			stopRecordVoiceInternal(isAlert);
		}

		@Override
		public int getMicStatus() {
			return getMicStatusInternal();
		}

		@Override
		public void sendEmojiMessage(int idx) {
			if (mChat != null) {
				mChat.sendMessage(IMChatMessageParser.Emoji
						.createEmojiMessage(idx));
			}
		}

		@Override
		public void onRequestNextCard() {
			roomReqAsync.requestNextCard((byte)tableLayer.getCardCount());
		}
		
		@Override
		public void onSituation() {
			menuLayer.showSituation();
		}

		@Override
		public boolean onAddTime(int cardNum, int costChips) {
			// requestingAddTime stays set until the turn moves away from the player, so a timeout
			// in the meantime is not sent.
			roomReqAsync.addTime(cardNum, costChips,
					playerSeatPosition, false);
			addTimeConstantlyClickCount++;
			requestingAddTime = true;
			return true;
		}

		@Override
		public void onResumeGame() {
			Log.d("HallGameLogicController", "onResumeGame");	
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
		public void setWaitOptionType(int confirmStatus) {
			// Records the choice so option 0 and option 3 trust replies do not show the
			// wait-or-post view again.
			setWaitOrPostType(confirmStatus);
			mIsClickPosting = true;
		}

		// Non used call backs;
		@Override
		public int getSngRoomFee() {
			return 0;
		}

		@Override
		public void onSituationMtt() {
		}
		
		@Override
		public void onMttRebuyAutoConfirm() {
		}

		@Override
		public void onMttRebuyConfirm() {
		}

		@Override
		public void onMttRebuyStore() {
		}

		@Override
		public void onMttRebuyJewelConvert() {
		}
		
		@Override
		public void onMttRebuyClick(int rechargeMoney) {
		}
		

	}

	/**
	 * Created in onCreate and bound to that thread's looper. The leave timer and SNG notices use
	 * it to get back onto that thread.
	 */
	private class NativeHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case RECONNECT_GAME_SERVER: {
				reconnectIfNeed();

				break;
			}

			case PAUSE_GAME: {

				controlLayer.gamePause(true, isRoomOwnerFlag, msg.arg1);
				menuLayer.pauseGame(true);
				playerLayer.pauseGame(true);
				pausePlayers(true);
				break;
			}
			case ROOM_REMAIN_TIME_NOTIFICATION: {
				notifyLayer.showRoomExpireNotification(false, 3);
				break;
			}
			case LEAVE: {
				// Closes the progress dialog, saves the wallet, closes the socket on the queued
				// worker and closes the screen.
				if (sDialogOut != null && sDialogOut.isShowing()) {
					sDialogOut.stopDialog();
				}

				Data.getMydata().put("chips", myChips);
				ThreadUtil.asyncQueued(new Runnable() {
					@Override
					public void run() {
						PokerReq.closeGameServer();
					}

				});
				backToPrevActivity();

				break;
			}

			case REFRESH_NOTIFY: {
				dealNotifyMessage(msg.arg1, (String) msg.obj, msg.arg2);
				break;
			}

			case HEAD_DOWN_COMPLETE: {
				// A head image is applied only while the seat still holds the same user, so a late
				// download cannot land on a new occupant. arg1 -1 sends it to the watcher list.
				if (msg.arg1 == -1) {
					menuLayer.updateWatcherHeadPic(msg.arg2, (Bitmap) msg.obj);
				} else if (seatArray[msg.arg1].seated()
						&& seatPlayerInfos.get(msg.arg1).id == msg.arg2) {
					seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
					seatArray[msg.arg1].setHeadPic((Bitmap) msg.obj);
				}

				break;
			}

			}

		}
	}

	/**
	 * Shows one winner's result. It returns if the seat's occupant changed. The flags no5Cards and
	 * no6Cards become 1 when winCards uses index 5 or 6, the hole-card slots in
	 * processPokerResult's layout, and both become 2 when every entry is -1.
	 */
	private class ProcessWinRunnable implements Runnable {

		private int index;

		private CommClasses.GameWinData winData;

		public ProcessWinRunnable(int index, CommClasses.GameWinData winData) {
			super();
			this.index = index;
			this.winData = winData;
		}

		@Override
		public void run() {
			byte seatPos = winData.winnerSeatIds[index];
			if (winData.winnerPlayerIds[index] != seatArray[seatPos]
					.getPlayerID()) {
				return;
			}
			displayWinnerCards(index, winData.winnerSeatIds[index], seatPos);
			int meCardCnt = 0;
			int no5Cards = 0;
			int no6Cards = 0;
			for (byte c : winData.winCards) {
				if (c == 5) {
					no5Cards = 1;
				} else if (c == 6) {
					no6Cards = 1;
				} else if (c == -1) {
					meCardCnt++;
				}
			}
			if (meCardCnt == winData.winCards.length) {
				no5Cards = 2;
				no6Cards = 2;
			}
			seatArray[seatPos].win(true, winData.winChips[index],
					winData.realWinChips[index], winData.winTypes[index],
					firstCards[seatPos], secondCards[seatPos], no5Cards,
					no6Cards);

			Log.d("HallGameLogicController", String.format("Seat:%d win %d(%d) antes with type:%d",
					Integer.valueOf(seatPos), winData.winChips[index],
					winData.realWinChips[index], winData.winTypes[index]));
			
			// The chip sound plays once, for the first winner. The cheer follows 1.5 seconds later
			// only when the player's own seat wins.
			if (index == 0) {
				mySoundPool.play(MySoundPool.Sound.ChipMove);
			}
			if (seatPos == playerSeatPosition
					&& winData.winnerFlag[index] == 0) {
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
	 * Returns chips for winner entries with flag 1, skipping seats whose occupant changed. The
	 * loop is bounded by the controller's winCount from dealWin. The chip sound plays once, for
	 * the first entry taken back.
	 */
	public class TakeBackChipsRunnable implements Runnable {
		private CommClasses.GameWinData winData;

		public TakeBackChipsRunnable(CommClasses.GameWinData winData) {
			super();
			this.winData = winData;
		}

		@Override
		public void run() {
			Log.d("HallGameLogicController", "Start process antes take back.");
			boolean soundPlayed = true;
			for (int i = 0; i < winCount && winData != null; i++) {
				if (winData.winnerFlag[i] == 1) {
					byte seatId = winData.winnerSeatIds[i];
					int userId = seatPlayerInfos.get((int) seatId).id;
					if (!seatArray[seatId].seated()
							|| winData.winnerPlayerIds[i] != userId) {
						continue;
					}
					startWinChipsMove(seatId, winData.winChips[i]);
					seatArray[seatId].win(false, winData.winChips[i],
							winData.realWinChips[i], 0, -2, -2, 0, 0);
					if (soundPlayed) {
						mySoundPool.play(MySoundPool.Sound.ChipMove);
						soundPlayed = false;
					}
					Log.d("HallGameLogicController",
							String.format("User:%d take back %d antes",
									winData.winnerPlayerIds[i],
									winData.winChips[i]));
				}
			}
		}
	}
	
	/**
	 * Chat callbacks. A change is handled like a new message and also passed to the chat page.
	 */
	private class MessageListener implements IMChat.IMChatListener{
		@Override
		public void onMessageChanged(Message message, int status) {
			onReceived(message,status);
			if (menuLayer.getChatFragment() != null) {
				menuLayer.getChatFragment().onMessageChanged(message, status);
			}
		}
		@Override
		public void onConversationCreated() {
			
		}

		@Override
		public boolean onReceived(final Message message,int left) {
			String messageContent;
			if (message.getContent() instanceof VoiceMessage) {
				Log.d("HallGameLogicController", "onNewMessageReceived : msg is voice message");
				if(!(String.valueOf(Data.getUserId()).equals(message.getSenderUserId()))){
					VoicePriorityMessage voice = new VoicePriorityMessage(message,
							message.getMessageId()+"", new VoicePlayListener() {
								@Override
								public void onVoicePlayPrepared(
										Message currentVoiceMessage) {
									// Playback gives way to an active recording. Otherwise the
									// message becomes current, its bubble is shown and sound
									// effects drop to 0.75.
									if (VoicePoolManager.getInstance().isRecord()) {
										VoicePoolManager.getInstance()
												.startRecord();
										VoicePoolManager.getInstance().setIsPlaying(
												false);
									} else {
										HallGameLogicController.this.currentVoiceMessage = currentVoiceMessage;
										showVoiceDialog(currentVoiceMessage);
										mySoundPool.setVolumeMultiplier(0.75f);
										VoicePoolManager.getInstance().setIsPlaying(
												true);
									}
								}
								
								@Override
								public void onVoicePlayCompletion(Message message) {
									hideVoiceDialog(message);
									LogUtil.e(
											"IMChat",
											"--------------onVoicePlayCompletion---------------getAddresserName:"
													+ message
															.getSenderUserId()
													+ "---------"
													+ message.getSenderUserId());
									mySoundPool.setVolumeMultiplier(1f);
									VoicePlayer.getInstance().stop();
									currentVoiceMessage = null;
									VoicePoolManager.getInstance().setIsPlaying(
											false);
								}

								@Override
								public void onVoicePlayPaused(Message message) {
									LogUtil.e("IMChat",
											"--------------onVoicePlayPaused---------------getAddresserName:"
													+ message
															.getSenderUserId()
													+ "---------"
													+ message.getSenderUserId());
									hideVoiceDialog(message);
									mySoundPool.setVolumeMultiplier(1f);
								}

								@Override
								public void onVoicePlayError(Message message) {
									LogUtil.e("IMChat",
											"--------------onVoicePlayError---------------getAddresserName:"
													+ message
															.getSenderUserId()
													+ "---------"
													+ message.getSenderUserId());
									hideVoiceDialog(message);
									mySoundPool.setVolumeMultiplier(1f);
									VoicePlayer.getInstance().stop();
									currentVoiceMessage = null;
									VoicePoolManager.getInstance().setIsPlaying(
											false);
								}
							});
					VoicePoolManager.getInstance().addVoice(voice);
				}
			} else {
				if (message.getContent() instanceof TextMessage) {
					Log.d("HallGameLogicController", "onNewMessageReceived : msg is text message");
					messageContent = ((TextMessage)message.getContent()).getContent();

					Object messageObj = IMChatMessageParser.parseMessage(messageContent);
					if(messageObj instanceof IMChatMessageParser.Emoji){

						int emojiIndex = ((IMChatMessageParser.Emoji) messageObj).id;
						if(emojiIndex>=0){
							int fromPlayerId = Integer.valueOf(message.getSenderUserId());
							PlayerBase playerBase = getPlayerData(message.getSenderUserId());
							if(playerBase!=null){
								playerBase.setRecvMessage(message.getMessageId(), fromPlayerId, fromPlayerId, emojiIndex, 0);
							}
						}else{
							Log.d("HallGameLogicController", "onNewMessageReceived : emojiIndex get error");
						}

					}else if(messageObj instanceof IMChatMessageParser.Animation){
						int animationId = 0;
						int[] animations = ((IMChatMessageParser.Animation) messageObj).animations;
						// Only an array of exactly three numbers is replayed, on the target's
						// seat.
						if(animations!=null&&animations.length==3){
							animationId = animations[0];
							int fromPlayerId = animations[1];
							int toPlayerId = animations[2];
							PlayerBase playerBase = getPlayerData(String.valueOf(toPlayerId));
							if(playerBase!=null){
								playerBase.setRecvMessage(message.getMessageId(), fromPlayerId, toPlayerId, animationId, 1);
							}
						}else{
							Log.d("HallGameLogicController", "onNewMessageReceived : animationIndex get error");
						}

					}else {
						Log.d("HallGameLogicController", "onNewMessageReceived : msg is text text:"+messageContent);
						String playerId = message.getSenderUserId();
						PlayerBase playerBase = getPlayerData(playerId);
						if(playerBase!=null){
							playerBase.startTextChatDialog(messageContent);
						}

					}
				}
			}
			if (menuLayer.getChatFragment() != null) {
				PlayerBase playerBase = getPlayerData(message.getSenderUserId());
				Log.d("messageContent", ""+playerBase);
				menuLayer.getChatFragment().onNewMessageReceived(message,playerBase);
			}
			return true;
		}
	}


	
	/**
	 * Hides the voice bubble while seats animate and shows it again afterwards. It then sets wait
	 * flags for seats with wait status 1 and reapplies the player's show-down state.
	 */
	private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener {

		@Override
		public void onSeatAnimationStart() {
			hideVoiceDialog(currentVoiceMessage);
		}

		@Override
		public void onSeatAnimationEnd() {
			showVoiceDialog(currentVoiceMessage);
			for (int i = 0; i < seatCount; i++) {
				if (seatArray[i].seated() && mSeatStatusArray[i] == 1) {
					seatArray[i].setWaitFlag(true);
				}
				if (playerSeatPosition == i) {
					seatArray[i].setShowDownStates(pokerShownStatus);
				}
			}
		}
	}}
