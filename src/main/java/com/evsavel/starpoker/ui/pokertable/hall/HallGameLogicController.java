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

public class HallGameLogicController extends BaseGameLogicController{
    private static final String TAG = "HallGameLogicController";
    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {
        @Override
        public void sendAnimationMessage(int from, int to, int imgID) {
            // Animation messages are dropped when no chat session exists.
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(from, to, imgID));
            }
        }

    }
    /**
     * These are handler message codes and must stay distinct from one another.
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

    private static final int HEAD_DOWN_COMPLETE = 10000;
    /**
     * Shares the value 100 with REQUEST_GO_TO_STORE.
     */
    private static final int LEAVE = 100;
    private static final int REQUEST_GO_TO_STORE = 100;
    private static final int ADD_IN_REQUEST_EXPIRE_TIME = 180;
    private static final int UNLIMITED_CREDIT_VALUE = Integer.MAX_VALUE;
    private static final int WIN_MATCH_CARD_COUNT = 5;

    private static final float HIGH_VOLUME = 1.0F;
    private static final float LOW_VOLUME = 0.75F;
    private static final float MIN_VOLUME = 0.0F;

    private static final int REQ_LOCATION_PERMISSION_SIT_DOWN = 300;
    private static final int REQ_LOCATION_PERMISSION_ADD_CHIPS = 301;

    private static final int REQUEST_START_SNG_GAME = 101;
    private NetworkChangeReceiver.NetworkChangedListener networkChangedListener;
    private SngManager.GameActivityListener gameActivityListener;
    private PlayerBase.OnPlayerListener onSeatActionListener;

    /**
     * The codes run from -2 to 2 in the order of game progress.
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
    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private MenuLayer menuLayer;
    private NotificationLayer notifyLayer;
    private PokerLayer.OnPokerListenter  onPokerListenter;


    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    private GameStatus gameStatus;
    private int winCount;
    private CommClasses.GameWinData winData;
    private int bankerIndex = -1;
    /**
     * This is 15 seconds, in milliseconds.
     */
    private int operationTime = 15 * 1000;

    private int mSitdownSeat;

    private int bigBlindAnte; // 本局大盲位本金额
    private int smallBlindAnte; //本局小盲位本金额
    private int allAnteChips; // 本局彩池筹码

    private int bigblindIndex; //大盲位置id
    private int smallblindIndex; // 小盲位置id

    private int playerSeatPosition = -1; // 玩家位置

    private byte[] firstCards; // 本局玩家手牌
    private byte[] secondCards;

    private int nextOperationSeatId = -1; // 下一个即将操作的玩家位置id

    private int roomID;
    private int roomPath;
    private int roomCarryBig;

    private int roomCarrySmall; //房间小盲位金额（携带最低筹码）
    private int roomFee; // 房间服务费
    private int enterSmall; // 房间能进入的最小盲注
    private int sitType;
    private int connectionType;

    private int playerChipsInRoom;
    private String roomName;
    private int roomType;
    private boolean bAdvSettingEnabled = false;

    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;
    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;

    private boolean isRoomOwnerFlag = false;
    private boolean isRoomTakeInControlEnabled = false;

    private boolean isRoomPaused = false;
    private int roomValidMinutes = 0;

    private int groupBet = 0;

    private int seatCount = 9; // default is 9

    private boolean enableStandUp = true;
    private int pokerShownStatus = 0;
    private boolean isGpsLimit = false;
    private int mTrustOption = 0;
    private int mTrustReqType = 0;
    private boolean mIsClickPosting = false;
    private boolean mIsKeepSeatInAnotherRoom = false;
    private boolean mBackToSeatWhenTakeIn = false;
    private boolean mRoomIsNonStop = false;
    private boolean hasEnterFlag = false;
    private int sitAfterAddChipsSeatIndex = -1;
    private int currentSeatIndex = -1;
    private String mLongitude = "0";
    private String mLatitude = "0";
    /**
     * Volatile because it is read and written from different threads.
     */
    private volatile boolean reconnecting = false;

    private AddDialog addChipsDialog;
    private byte allowTimeOutCheckCountUsed;
    AudioManager am;
    float average;
    Message currentVoiceMessage;
    String currentVoicePath;
    private DialogStraddle dialogStraddle;
    private int dialogTye;
    private Dialog dialog_not_chip;
    private long lastTakeInExpireTime;
    private Timer leaveTimer;
    private LocationManager locManager;
    private int mCallChips;
    private int[] mCanPlayArray;
    private int mCanRaise;
    private IMChat mChat;
    private boolean mIsFirstSit;
    private int mIsOpenShortest;
    private int mIsTrusted;
    private int mMinRaise;
    private int[] mSeatStatusArray;
    private byte maxAllowTimeOutCheckCount;
    private int myChips;
    private MySoundPool mySoundPool;
    private AddDialog outDialog;
    private OwnerDialog ownerDialog;
    private ShowMyProgressDialog reconnectDialog;
    private AutoReconnectResSvr reconnectResSvr;
    private boolean requestingAddTime;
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

    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    // Asks for a take-in when the seated player's chips are below the big blind
    Runnable runnableAskUserTakeInIfNeed = new Runnable() {
        @Override
        public void run() {
            // A seat of -1 means the player is not seated, and nothing is asked in that case.
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                // The player's stack is whichever is larger, the seat's chips or the chips carried
                // into the next game. This requires winData to be set and seatPlayerInfos to hold
                // an entry at the player's seat. For example, seat chips of 80 with 120 carried
                // forward gives 120.
                int roomChips = Math.max(seatPlayerInfos.get(playerSeatPosition).chips, winData.chipsInNextGame);
                Log.d(TAG, "add chips----myChips=" + myChips + "----roomChips=" + roomChips
                        + "----roomFee====" + roomFee + "----bigBlindAnte===" + bigBlindAnte);
                // A take-in is offered only when the stack cannot cover the big blind. A stack
                // equal to it counts as enough.
                if (roomChips < bigBlindAnte) {
                    // Topping up must cover both the room fee and the big blind from the wallet
                    // plus the table stack. With myChips 50, roomChips 10, roomFee 20 and
                    // bigBlindAnte 100, the total of 60 is below 120, so only a toast is shown.
                    if (myChips + roomChips < roomFee + bigBlindAnte) {
                        Toast.makeText(activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                    } else {
                        // Set before the take-in so that, once the chips are added, the player is
                        // put back in the seat.
                        mBackToSeatWhenTakeIn = true;
                        addTakeInChips();
                    }
                }
            }
        }
    };
    private MyLocationListener locationSitdownL = new MyLocationListener(REQ_LOCATION_PERMISSION_SIT_DOWN);
    private MyLocationListener locationAddChipsL = new MyLocationListener(REQ_LOCATION_PERMISSION_ADD_CHIPS);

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
                if (!isRoomOwnerFlag){
                    // Both keys are expected to hold Integer values, because unboxing a missing
                    // entry throws. Room owners skip this check entirely.
                    int poolrate = (Integer)Data.getCreateRoomData().get("poolrate");
                    int poolrate1 = (Integer)Data.getCreateRoomData().get("userpoolrate");

                    // A non-owner whose userpoolrate is below the room's poolrate may not sit.
                    if (poolrate1<poolrate){
                        ToastUtils.showShort(R.string.VPIP_LOW);
                        return;
                    }
                }

                mIsClickPosting = false;
                // Wraps the tapped index into 0..seatCount-1 so that an index just outside the
                // table maps back onto it. With 9 seats, -1 becomes 8 and 9 becomes 0. Indices
                // below -seatCount would still come out negative.
                mSitdownSeat = (index + seatCount)%seatCount;

                // A player in trusted state 1 is sent trust option 4 instead of a seat request.
                if (mIsTrusted == 1) {
                    setReqTrustOption(4);
                } else {
                    // Sitting down goes ahead whether the credit refresh succeeds or fails. The
                    // refresh only updates the amount first and never blocks the seat request.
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
                // A seat position of -1 means the player has no seat, so only a take-in is
                // started.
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
                    // Staying seated needs the big blind plus groupBet. With a big blind of 100
                    // and a groupBet of 20, at least 120 chips are required; anything less goes to
                    // a take-in.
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
            public void onHeadPickClicked(int i, int i1) {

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
        gameActivityListener = new SngManager.GameActivityListener() {
            @Override
            public void notifyTableMessage(int type, String name, int gameID) {
                Log.d(TAG, "sng start notify!");
                // This packs type into arg1, gameID into arg2 and name into obj. Whatever handles
                // REFRESH_NOTIFY must unpack them in that order.
                handler.obtainMessage(REFRESH_NOTIFY, type, gameID, name).sendToTarget();
            }

        };
        // The listener is registered on SngManager's static setter, so this controller receives
        // every SNG start notice from then on.
        SngManager.setGameActivityListener(gameActivityListener);
        playerSeatPosition = -1;
        shouldLeaveGroupChat = false;
        canPlayVoiceMessage = false;
    }
    public void dealNotifyMessage(int type, String name, int gameID){
        String message = "";
        // A seated player in a game past BEFORE_READY gets an in-table notice lasting 3000 ms.
        // Anyone else is sent to the reminder screen. Types outside 1 to 5 show an empty notice.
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
            // Returning RESULT_OK from this screen makes onActivityResult leave the room.
            activity.startActivityForResult(intent, REQUEST_START_SNG_GAME);
        }
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        // Without a user id or user data, the table cannot be set up, so the activity closes
        // before anything else runs.
        if (Data.getUserId() == 0 || Data.getMydata()==null || Data.getMydata().size()==0){
            Log.e(TAG , "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        // The seat count is read and published before the UI is built. It falls back to 9 when the
        // extra is absent.
        seatCount = activity.getIntent().getIntExtra("player_count", 9);
        Data.setTablePeople(seatCount);

        initUI();

        addListener();
        Intent intent = activity.getIntent();
        // Integer.valueOf throws if any of these extras is missing or not numeric, so every one of
        // them must be present.
        roomID = Integer.valueOf(intent.getStringExtra("roomID"));
        roomPath = Integer.valueOf(intent.getStringExtra("roomPath"));
        // Built from roomID and roomPath, so those two must be parsed first. The showdown callback
        // at the end of onCreate also depends on this object.
        roomReqAsync = new RoomReqAsync(roomID, roomPath);
        roomCarryBig = Integer.valueOf(intent.getStringExtra("carryBig"));
        roomCarrySmall = Integer.valueOf(intent.getStringExtra("carrySmall"));
        // The take-in base starts at the room's small carry value.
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
        
        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // This is the volume for one step of the music stream. With a maximum of 15, each step is
        // about 0.067, and a soundVolume of 15 gives 1.0.
        average = 1.0f / volumeMax;

        soundVolume = Data.soundVolume;

        mySoundPool = new MySoundPool(activity, average*soundVolume);

        // Sound loading runs off the calling thread, so sounds may not be ready right after
        // onCreate returns.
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
        // The LocationManager exists only when GPS restriction is on. The location permission
        // branches use it without a null check.
        if (isGpsLimit) {
            locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        } 
        
        // 系统公共牌展示
        onPokerListenter = new OnPokerShowdownCallback(roomReqAsync);
    }
    

    private int currentAddChips = -1;
  
    
    /**
     * LEAVE and REQUEST_GO_TO_STORE share the value 100, so either result code takes the LEAVE
     * branch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == LEAVE) {
            handleServerMsg();
        } else if (requestCode == REQUEST_START_SNG_GAME) {
            if (resultCode == Activity.RESULT_OK) exitRoom();
        }
    }
     
    private static final int REQUEST_RECORD_PERMISSION = 100;
    
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==REQUEST_RECORD_PERMISSION){
            // An empty grantResults array is not treated as a denial here.
            if(grantResults.length>0 && grantResults[0]!= PackageManager.PERMISSION_GRANTED){
                Toast.makeText(activity.getApplicationContext(),R.string.im_game_voice_record_permission_denied_tip,Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_LOCATION_PERMISSION_SIT_DOWN) {
            // An empty grantResults array falls through to the grant path, and the permission is
            // checked again below.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                return;
            }
            // Have permission, do the things!!!
            sDialog.startDialog();
            // requestLocationUpdates needs either fine or coarse location granted. Without either,
            // no updates are requested.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // With a 0 ms interval and 0 m distance, every network fix is delivered. The listener
            // carries the sit-down request code.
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
    public void onResume() {
        Log.d(TAG, "onResume");

        if (Data.getUserId() == 0) {
            activity.finish();
            return;
        }
        // Set false in the constructor, this stays false until the first resume.
        canPlayVoiceMessage = true;
        // The first resume enters the room. Later resumes redraw the public cards and reconnect
        // only if needed.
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

        // A stored volume of 0 mutes voice playback and hides the voice control.
        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
        }
        // Created once, then restarted on every resume.
        if (reconnectResSvr == null)
            reconnectResSvr = new AutoReconnectResSvr(activity);
        reconnectResSvr.startRun();
        if (mChat != null) {
            mChat.active();
        }
        VoicePoolManager.getInstance().startPlay();

    }

}
