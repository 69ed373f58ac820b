/*
 * Abstract base for a poker-table controller that holds the room, seat, blind, card and dialog
 * state its subclasses share, and supplies their common behaviour. A club list is fetched over
 * HTTP into clubInfoBeanList and clubInfo, and the result is reported through ClubCallback.
 * EventBus messages reach onMessage on the main thread only between handleServerMsg (called from
 * onStart) and onStop. A resumed network calls reconnectIfNeed, which checks the game-server
 * socket on a background queue and calls the subclass's reconnect(). Seats from a room snapshot
 * are filled into seatArray, and downloaded head images come back to handler as HEAD_DOWN_COMPLETE
 * messages.
 */
package com.evsavel.starpoker.ui.pokertable.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bd.mobogame.im.chat.IMChat;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.PokerReq;
import com.zennebex.net.Registration;
import com.zennebex.net.RoomReqAsync;
import com.zennebex.utils.JSONUtils;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.club.JackpotNum;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must set activity, handler and seatArray before the methods below run. seatArray is
 * indexed by seat from 0 to seatCount - 1.
 */
public abstract class BaseGameLogicController {
    protected static final int LEAVE = 100;
    protected static final int ADD_IN_REQUEST_EXPIRE_TIME = 180;
    protected static final int INIT_ANIMATION = 1;
    protected static final int START_DEAL = 4;
    protected static final int DEAL_SYS_CARD = 12;
    protected static final int DEAL_SYS_CARD_3 = 22;
    protected static final int START_WIN = 10;
    protected static final int OVER_WIN = 11;
    protected static final int UPDATE_USER_CARD_TIP = 21;
    protected static final int MSG_GONE = 13;//用于消息冒泡隐藏
    protected static final int ClearData = 14;//结束
    protected static final int ALLOVER = 15;//结束
    protected static final int ROOM_REMAIN_TIME_NOTIFICATION = 16;
    protected static final int REFRESH_NOTIFY = 99;
    protected static final int REQUEST_GO_TO_STORE = 100;
    protected static final int REQUEST_START_SNG_GAME = 101;
    protected static final int REQUEST_RECORD_PERMISSION = 100;
    protected static final int END_DEAL = 5;
    protected static final int SYSTEM_CARD_END = 17;
    protected static final int HEAD_DOWN_COMPLETE = 10000;
    protected static final int PAUSE_GAME = 19;
    protected static final int RECONNECT_GAME_SERVER = 20;
    /**
     * Default for remainCreditValue. isCreditValueEnough here does not read it.
     */
    protected static final int UNLIMITED_CREDIT_VALUE = Integer.MAX_VALUE;
    protected static final int VIEW_NEXT_CARD_COST = 3;
    protected static final int WIN_MATCH_CARD_COUNT = 5;
    protected byte[] managerFirstCards;   // 经纪人第一张牌
    protected byte[] managerSecondCards;    //  经纪人第二张牌
    protected byte[] publicManagerCards;
    /**
     * Coordinates are kept as strings and default to "0.0".
     */
    protected String mLongitude = "0.0";
    protected String mLatitude = "0.0";
    protected RoomReqAsync roomReqAsync;
    protected Activity activity;
    protected Handler handler;
    /**
     * Starts at -1, which is outside the seat range 0..seatCount-1.
     */
    protected int bankerIndex = -1;
    protected boolean bAdvSettingEnabled = false;
    protected int takeInBase = 200;
    protected int minTakeInRate = 1;
    protected int maxTakeInRate = 4;
    protected int nextGameMinTakeInRate = 1;
    protected int nextGameMaxTakeInRate = 4;
    protected int roomType;
    protected boolean isRoomOwnerFlag = false;
    protected boolean isRoomTakeInControlEnabled = false;
    protected boolean isRoomPaused = false;
    protected int roomValidMinutes = 0;
    protected int roomCarrySmall;
    protected int roomCarryBig;
    protected int roomFee;
    protected long roomEndTime;
    protected int groupBet = 0;
    /**
     * Loop bound for the per-seat loops in this class. Every per-seat array passed in or stored
     * must have at least this many entries, 9 by default.
     */
    protected int seatCount = 9;
    protected int insuranceMode = 0;
    protected boolean enableStandUp = true;
    protected int smallblindIndex;
    protected int bigblindIndex;
    public int remainCreditValue = UNLIMITED_CREDIT_VALUE;
    protected boolean hasEnterFlag = false;
    protected boolean mRoomIsNonStop = false;
    protected long mRoomRemainTime = 0;
    public boolean gotoShop = false;

    protected SngManager.GameActivityListener gameActivityListener;
    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    protected ControlLayer controlLayer;
    protected MenuLayer menuLayer;
    protected PlayerBase seatArray[];
    /**
     * Stays -1 until playerBringApplyUi finds the current user's id in a seat.
     */
    protected int playerSeatPosition = -1;
    protected int mSitdownSeat;
    protected int nextOperationSeatId = -1;
    protected byte[] firstCards;
    protected byte[] secondCards;
    protected int enterSmall;
    protected boolean canPlayVoiceMessage;
    protected ClubInfoBean tempClubInfo;
    protected ClubInfoBean clubInfo;
    protected Message currentVoiceMessage;
    protected String currentVoicePath;
    protected NotificationLayer notifyLayer;
    protected AudioManager am;
    protected SafeHandler oneRoundHandler;
    protected SafeHandler.MessageProcessor oneRoundHandlerProcessor;
    protected InsuranceLayer insuranceLayer;
    protected MySoundPool mySoundPool;
    protected int volumeMax;
    //menu seattings
    protected int operationTime = 15 * 1000;
    protected int playerChipsInRoom;
    protected int[] mSeatStatusArray;
    protected int mCallChips;
    protected int mMinRaise;
    protected int mCanRaise;
    protected int[] mCanPlayArray;
    protected int mIsOpenShortest;
    protected int mIsTrusted;
    protected byte allowTimeOutCheckCountUsed;
    protected byte maxAllowTimeOutCheckCount;
    protected JackpotNum jackpotNum;
    protected ArrayList<SeatPlayerInfo> seatPlayerInfos;
    protected IMChat mChat;
    protected List<ClubInfoBean> clubInfoBeanList;
    protected AddChipsDialog addChipsDialog;
    protected Timer leaveTimer;
    protected long lastTakeInExpireTime;
    protected int connectionType;
    protected DialogStraddle dialogStraddle;
    protected int dialogTye;
    protected boolean shouldLeaveGroupChat;
    protected int myChips;
    protected int smallBlindAnte;
    protected int bigBlindAnte;
    protected int allAnteChips;
    protected int mTrustOption = 0;
    protected int mTrustAction;
    protected int mTrustReqType;
    protected boolean mIsClickPosting;
    protected boolean mIsKeepSeatInAnotherRoom;
    protected boolean mBackToSeatWhenTakeIn;
    protected AddDialog tipDialog;
    protected AddDialog storeDialog;
    protected AddDialog outDialog;
    protected float average;
    protected AddDialog trustDialog;
    protected ShowMyProgressDialog reconnectDialog;
    protected Dialog dialog_not_chip;
    protected ShowMyProgressDialog sitDownDialog;
    protected ShowMyProgressDialog sDialogOut;
    protected ShowMyProgressDialog sDialog;
    protected boolean requestingAddTime;
    protected int tribeId;
    protected boolean loadTribeFlag;
    /**
     * Only a regained network acts. It runs the connection check off the main thread through
     * reconnectIfNeed.
     */
    protected NetworkChangeReceiver.NetworkChangedListener networkChangedListener = new NetworkChangeReceiver.NetworkChangedListener() {
        @Override
        public void onNetworkAvailable() {
            Log.d(getClass().getSimpleName(), "Network resumed, reconnecting!");
            reconnectIfNeed();
        }

        @Override
        public void onNetworkDisabled() {

        }
    };
    protected SimpleDateFormat trustTimeFormat;
    protected int sitType;
    protected int roomPath;
    protected String roomName;
    protected int roomID;
    protected boolean mIsFirstSit;
    public boolean needApply;
    protected int sitAfterAddChipsSeatIndex = -1; // 补充后能即时坐下座位 >=0有效
    protected AutoReconnectResSvr reconnectResSvr;

    /**
     * Needs activity to be set already, because it is passed straight to the IP request.
     */
    protected void onCreate() {
        TribeRequest.getMyRealIp(activity);
    }

    protected int winCount;

    /**
     * Overload with no callback. The parsed result only lands in clubInfoBeanList and clubInfo.
     */
    protected void getClubListByUser(int tribeId) {
        getClubListByUser(tribeId, null);
    }

    /**
     * For tribeId <= 0 nothing happens: no request is sent, tribeId is not stored and neither
     * callback method fires.
     */
    protected void getClubListByUser(int tribeId, final ClubCallback clubCallback) {
        if (tribeId > 0) {
            this.tribeId = tribeId;
            TribeRequest.getClubListByUser(activity, Data.getUserId(), tribeId, roomID,
                    new BaseRequest.HttpResponse() {

                        @Override
                        public void success(int code, String s) {
                            // success() fires only for HTTP 200 with a non-empty body and
                            // non-empty "data", even for a failed status; every other reply, an
                            // empty "list" included, ends in fail().
                            Log.i("responseString", s);
                            if (code == 200) {
                                if (!TextUtils.isEmpty(s)) {
                                    String data = JSONUtils.getString(s, "data", "");
                                    if (TextUtils.isEmpty(data)) {
                                        fail(code, null, s);
                                        return;
                                    }
                                    // A missing status reads as -1. Any non-zero status skips list
                                    // parsing but still reaches clubCallback.success(), with
                                    // clubInfoBeanList unchanged.
                                    int status = JSONUtils.getInt(data, "status", -1);
                                    if (status == 0) {
                                        String list = JSONUtils.getString(data, "list", "");
                                        if (TextUtils.isEmpty(list)) {
                                            fail(code, null, s);
                                            return;
                                        }
                                        clubInfoBeanList = GsonUtils.toList(list, ClubInfoBean[].class);
                                        // clubInfo is set only when exactly one club comes back.
                                        // With 0 or 2 or more clubs it keeps its earlier value.
                                        if (clubInfoBeanList != null && clubInfoBeanList.size() == 1) {
                                            clubInfo = clubInfoBeanList.get(0);
                                        }
                                    }
                                    if (clubCallback != null) {
                                        clubCallback.success();
                                    }
                                    return;
                                }
                            }
                            // Reached for a code other than 200 or an empty body.
                            fail(code, null, s);
                        }

                        @Override
                        public void fail(int code, Exception e, String s) {
                            if (clubCallback != null) {
                                clubCallback.fail();
                            }
                        }
                    });
        }
    }

    protected void canSpeak(boolean isCan) {
        if (controlLayer != null) {
            controlLayer.setSpeakEnable(isCan);
        }
    }

    /**
     * 刷新信用值
     */
    public void refreshCredit(final ClubCallback clubCallback) {
        // Reports success at once without any request, so clubCallback must not be null.
        clubCallback.success();
    }

    protected boolean isCreditValueEnough() {
        // Always true here, so the credit check never blocks.
        return true;
    }

    /**
     * auto reconnect game server
     */
    protected abstract void reconnect();

    /**
     * All five arrays are read at indices 0..seatCount-1. Each seat first gets a default head
     * picked by its photo name, and any real image replaces it later through downloadHeadImage.
     */
    protected void enterRoomBringUpdate(String nickNames[], String photoNames[],
                                        int allPlayerId[], int ante[], byte[] playerStatus) {
        for (int i = 0; i < seatCount; i++) {
            int seatId = i;
            int playerId = allPlayerId[i];
            byte status = playerStatus[i];
            String nick_name = nickNames[i];
            String photoName = photoNames[i];
            Bitmap bitmap = HeadImgLoader.getDefaultHead(activity, photoName);
            playerBringApplyUi(seatId, playerId, status, nick_name, photoName, ante[i], bitmap);
        }
    }

    protected void playerBringApplyUi(int seatId, int playerId, byte status,
                                      String nickName, String photoName, int bring, Bitmap pic) {
        // A playerId of -1 marks an empty seat and is skipped entirely.
        if (playerId != -1) {
            // A photo name of "-1" means no custom head, so no download is started and the default
            // bitmap stays.
            if (!photoName.equals("-1")) {
                downloadHeadImage(seatId, playerId, photoName);
            }
            // The bring-in end time is set first: sitting down draws the bring-in countdown from it.
            seatArray[seatId].startBringKeepSeat(bring);
            seatArray[seatId].sitDown(playerId, status, nickName, pic, 0, 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN);
            // For the user's own seat, with a non-zero id, the seat index is recorded and the own
            // head is fetched by the name stored in Data.getMydata(). That can be a second
            // download for the same seat.
            if (playerId == Data.getUserId()
                    && playerId != 0) {
                playerSeatPosition = seatId;
                Log.e("playerSeatPosition", "进房间自己站座位=" + playerSeatPosition);
                downloadHeadImage(playerSeatPosition, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
            }
        }
    }

    /**
     * The bitmap comes back through HeadDownListener, which posts it to handler and not straight
     * to the seat view.
     */
    protected void downloadHeadImage(int seatId, int playerId, String headPicName) {
        HeadImgLoader.downloadImage(headPicName, new HeadDownListener(seatId, playerId));
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, and only while this controller is
     * registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(android.os.Message message) {
        // only messages 32 and 3054 (chips sent) are handled here
        switch (message.what) {
            case 32:
                break;
            case 3054:
                Log.e("IM_CLUB_SEND_CHIPS", "received send chips");
                // Asks for the user's personal data again, with a status listener bound to
                // activity.
                HttpRequestStatusListener httpRequestStatusListener = new HttpRequestStatusListener(activity);
                PokerReq.requestPersonData(activity, httpRequestStatusListener);
                break;
            // Any other what value returns here, before the dialogs are touched.
            default:
                return;
        }
        // Both 32 and 3054 close the waiting and reconnect progress dialogs.
        if (sDialog != null) {
            sDialog.stopDialog();
        }
        if (reconnectDialog != null) {
            reconnectDialog.stopDialog();
        }
        // arg1 of 0 reloads the cached avatar and chip count from Data.getMydata(). The avatar
        // comes from the disk cache when present, and otherwise from the bundled default.
        if (message.arg1 == 0) {
            Bitmap defaultHead = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avatar);
            String head_pic_name = Data.getMydata().get("head_pic_name").toString();
            if (head_pic_name.equals("-1")) {
                // 从默认资源文件
                Data.getMydata().put("pic", defaultHead);
            } else {
                // 从硬盘缓存
                Bitmap temp = HeadImgLoader.getHeadFromDiskCache(head_pic_name);
                if (temp == null) {
                    // 从默认资源文件
                    Data.getMydata().put("pic", defaultHead);
                } else {
                    Data.getMydata().put("pic", temp);
                }
            }
            // "chips" must hold a numeric string, or Integer.valueOf throws NumberFormatException.
            // For example "1500" gives myChips = 1500, which is written back as an Integer.
            updateMyChips(Integer.valueOf(Data.getMydata().get("chips").toString()));
        }
    }

    /**
     * Synchronized on this controller, so the field write and the map update from one caller do
     * not interleave with another caller's.
     */
    public synchronized void updateMyChips(int chips) {
        Log.e("IM_CLUB_SEND_CHIPS", "Previous  chips:" + myChips);
        this.myChips = chips;
        Log.e("IM_CLUB_SEND_CHIPS", "Current  chips:" + myChips);
        Data.getMydata().put("chips", myChips);
    }

    public void handleServerMsg() {
        // Registration is skipped while the activity is finishing. The isRegistered check matters
        // because EventBus throws when the same subscriber registers twice, and onStart may run
        // more than once.
        if (!activity.isFinishing()) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    public void reconnectIfNeed() {
        // Work goes onto ThreadUtil's queue. Locking Registration.class stops the connection check
        // and reconnect from overlapping with other code that holds that lock.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                synchronized (Registration.class) {
                    Registration yetReg = Registration.getYetReg(Data.getGameServer());
                    // No registration for the game server, or a closed socket, triggers
                    // reconnect(). That call runs on the background thread, so reconnect must not
                    // touch views directly.
                    if (yetReg == null || !yetReg.socketIsConnect()) {
                        Log.i(getClass().getSimpleName(), "game server not connected!");
                        reconnect();
                    }
                }
            }
        });
    }

    public void onStart() {
        // register for event bus posts
        handleServerMsg();
    }

    /**
     * Undoes onStart. After this, EventBus messages are no longer delivered, and the SngManager
     * game listener is cleared.
     */
    public void onStop() {
        hasEnterFlag = false;
        EventBus.getDefault().unregister(this);
        SngManager.setGameActivityListener(null);
    }

    public void gotoShop() {
        // The flag is set before the store opens. The store's result comes back to the activity
        // with request code REQUEST_GO_TO_STORE.
        gotoShop = true;
        Intent intent = new Intent(activity, StoreActivity.class);
        activity.startActivityForResult(
                intent, REQUEST_GO_TO_STORE);
    }

    public void startSeatAnim() {
        //do nothing
    }

    public void showManagerCards(int i) {
        // Returns without change when either array is missing. Otherwise both arrays must have
        // more than i entries, with seat i's two cards at index i.
        if (managerFirstCards == null || managerSecondCards == null) return;
        seatArray[i].showPoker(-2, -2);
        seatArray[i].showPoker(managerFirstCards[i], managerSecondCards[i]);
        Log.d("CardsOffset", "i:" + i + "---->" + managerFirstCards[i] + "," + managerSecondCards[i]);
    }

    /**
     * A caller gets exactly one of success or fail per club-list request, and neither when tribeId
     * <= 0.
     */
    public interface ClubCallback {
        void success();

        void fail();
    }

    /**
     * Keeps the seat and player ids, so the handler message carries seatId in arg1, playerId in
     * arg2 and the bitmap in obj.
     */
    private class HeadDownListener extends HeadImgLoader.HeadPicDownloadListener {
        private int seatId;
        private int playerId;

        public HeadDownListener(int seatId, int playerId) {
            this.seatId = seatId;
            this.playerId = playerId;
        }

        @Override
        public void onHeadPicDownloaded(Bitmap headPic) {
            // A null bitmap, or a controller without a handler, drops the result silently.
            if (headPic != null && handler != null) {
                handler.obtainMessage(HEAD_DOWN_COMPLETE, seatId,
                        playerId, headPic).sendToTarget();
            }
        }
    }

    protected void refreshSitDownManagerViews() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // with one, such as the main thread. The null and length checks run when the 500 ms delay
        // ends, so card arrays set during the delay are used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (managerFirstCards == null || managerSecondCards == null || managerFirstCards.length < 2 || managerSecondCards.length < 2)
                    return;
                for (int i = 0; i < seatCount; i++) {
                    showManagerCards(i);
                }
            }
        }, 500);

    }

    /**
     * Plain per-seat holder with public fields and no behaviour. seatPlayerInfos holds these.
     */
    public static class SeatPlayerInfo {
        public int id;
        public String nick;
        public String photoName;
        public Bitmap photoBmp;
        public int status;
        public int chips;
        public int antes;
    }
}
