package com.evsavel.starpoker.nanyang.game.base;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RoomReqAsync;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IBaseGameLogicController implements IGameController {
    // main message handler
    protected Handler handler;
    // handler cleared at the start of each round
    protected SafeHandler oneRoundHandler;

    // room requests
    protected RoomReqAsync roomReqAsync;

    // progress dialogs
    protected ShowMyProgressDialog sDialog;
    protected ShowMyProgressDialog reconnectDialog;

    // room status
    protected int roomType = 0;
    protected int roomID;
    protected int bigBlindAnte;
    protected int smallBlindAnte;
    protected int groupBet = 0;
    protected int mCanRaise;
    protected int mIsOpenShortest;
    protected int mIsTrusted;
    protected int mMinRaise;
    protected int mCallChips;
    protected int[] mCanPlayArray;
    protected int[] mSeatStatusArray;
    /**
     * Bounds every per-seat array and loop in this class.
     */
    protected int seatCount = 9;
    protected int insuranceMode = 0;
    protected String roomName;
    protected PlayerBase[] seatArray;
    protected int allAnteChips;
    protected int bankerIndex = -1;
    protected int operationTime = 15000;
    // -1 means the player did not seat
    protected int playerSeatPosition = -1;
    protected int nextOperationSeatId = -1;
    protected int playerChipsInRoom;
    protected int minTakeInRate = 1;
    protected int maxTakeInRate = 4;
    protected int nextGameMinTakeInRate = 1;
    protected int nextGameMaxTakeInRate = 4;
    protected boolean isRoomOwnerFlag = false;
    protected boolean isRoomTakeInControlEnabled = false;
    protected boolean isRoomPaused = false;
    protected boolean enableStandUp = true;
    /**
     * Stays at Integer.MAX_VALUE until room data sets the remaining credit.
     */
    protected int remainCreditValue = Integer.MAX_VALUE;
    protected boolean mIsKeepSeatInAnotherRoom = false;
    protected boolean mRoomIsNonStop = false;
    protected long mRoomRemainTime = 0L;
    protected boolean hasEnterFlag = false;

    // seat information
    protected ArrayList<SeatPlayerInfo> seatPlayerInfos;

    // game status
    private enum GameStatus {
        BEFORE_READY(-2), READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        /**
         * Codes match the server's gameStatus values: -2 before ready, -1 ready, 0 countdown, 1
         * playing, 2 win.
         */
        private GameStatus(int code) {
            this.code = code;
        }
        private int code;
        public int getCode() { return code; }
    }

    private GameStatus gameStatus;

    // cards received from server
    protected byte[] firstCards;
    protected byte[] secondCards;

    // check timeout times
    protected byte allowTimeOutCheckCountUsed;
    protected byte maxAllowTimeOutCheckCount;

    public static class SeatPlayerInfo {
        public int id;
        public String nick;
        public int chips;
        public String photoName;
        public Bitmap photoBmp;
        public int status;
        public int antes;
    }

    // win information
    private CommClasses.GameWinData winData = new CommClasses.GameWinData();

    // poker status
    private int pokerShownStatus = 0x00;

    // lat and lon
    private String mLongitude = "0";
    private String mLatitude = "0";

    // set while reconnecting
    private volatile boolean reconnecting = false;

    protected Activity activity;
    protected ControlLayer controlLayer;
    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    protected MenuLayer menuLayer;
    protected InsuranceLayer insuranceLayer;
    protected NotificationLayer notifyLayer;
    private boolean gotoShop = false; // go to shops in game

    // game data control action
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    // reorganize cards for display when entering room
    private void additionalPublicCards(CommClasses.EnterRoomData enterRoomData) {
        int len = enterRoomData.publicCards.length;
        for(int i=0;i<len;i++) {
            Log.d(this.getClass().getSimpleName(),"already rorate cards"+i+"="+enterRoomData.publicCards[i]);
            // A value of -1 marks an empty public card slot. publicCardsType may be null or
            // shorter than publicCards; a slot outside it counts as not type 1.
            if(enterRoomData.publicCards[i] != -1) {
                tableLayer.addOneCard(enterRoomData.publicCards[i],
                        false, enterRoomData.publicCardsType!= null && (enterRoomData.publicCardsType.length > i) && enterRoomData.publicCardsType[i] == 1 );
            }
        }

        // buying next cards
        if (TextUtils.isEmpty(enterRoomData.userPayToShowNextCard)) {
            tableLayer.hideViewNextCardNotification();
        } else {
            showUserBuyNextCardNotification(enterRoomData.userPayToShowNextCard);
        }
    }

    /**
     * EventBus delivers this on the main thread, so the layer and dialog calls below run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(CommClasses.EnterRoomData enterRoomData) {
        Log.d(this.getClass().getSimpleName(), "onEnterRoom:" + enterRoomData.toString());
        // Stop dialogs
        sDialog.stopDialog();
        reconnectDialog.stopDialog();
        // Enter successfully
        if (enterRoomData.succeed == 0) {
            // At this point playerSeatPosition still holds the seat from before the disconnect;
            // initRoomData overwrites it later in this method.
            if (reconnecting) {
                // Stop the flag
                reconnecting = false;

                // Reset the seats array
                playerLayer.resetSeatData();

                // If previously sitting, show sit down animation
                if (playerSeatPosition != -1) {
                    playerLayer.setReconnectWithNoSeatAnimation(true);
                }
            }

            // Coming back from the shop also resets seat data before the room is rebuilt.
            if (gotoShop) {
                gotoShop = false;
                playerLayer.resetSeatData();
            }

            // Initialize UI
            initLayerUI();

            // Initialize room data
            initRoomData(enterRoomData);

            // Clear some UI
            clearLayerData();

            // Check if there's any failed message when disconnecting
            TcpSendThread.getInstance().resendFailedMessage();

            // Show or hide emoji and message buttons
            checkEmojiAndMessageButton();
            if (playerSeatPosition == -1) {
                startSeatAnim();
            }
        }
        // Failed to enter
        else {
            // Code 2 and code 3 each have their own message; any other non-zero code shows the
            // generic failure. In every failure case the activity is closed.
            int strId = R.string.enter_room_fail;
            if (enterRoomData.succeed == 2) {
                strId = R.string.group_exit_tip;
            } else if (enterRoomData.succeed == 3) {
                strId = R.string.group_create_error6;
            }
            Toast.makeText(activity, strId, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    // Show emoji and message buttons only when seated
    private void checkEmojiAndMessageButton() {
        if (controlLayer != null) {
            if (playerSeatPosition == -1){
                controlLayer.setEmojiAndMessageVisibility(View.INVISIBLE);
            } else {
                controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
            }
        }
    }

    // Wire up views between layers and reset the layers' UI
    private void initLayerUI(){
        playerLayer.setWinView(notifyLayer.getWinView());
        playerLayer.setMainInsuranceCountDownView(insuranceLayer.getCountDownView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
        playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int playerId,int op,int chips) {
                // Owner actions are sent with the current location strings, which stay "0" until
                // set.
                roomReqAsync.seatAction(playerId, op, mLongitude, mLatitude, chips);
            }
        });
        // Receives the pot's x and y on screen.
        int[] potLocaltion = new int[2];
        tableLayer.getPOTLocationOnScreen(potLocaltion);
        playerLayer.setPotLocation(potLocaltion);
        notifyLayer.getWinView().hide();
        controlLayer.updateHideUI();
        insuranceLayer.hideView();
        insuranceLayer.resetPauseGameVisibility();
        menuLayer.updateLastCardInfo();
    }

    // Update room data upon entering
    private void initRoomData(CommClasses.EnterRoomData enterRoomData){
        // Clear win data
        winData = new CommClasses.GameWinData();

        // Get room information
        updateMyChips(enterRoomData.playerChipsOutRoom);
        Log.i(this.getClass().getSimpleName(), "enter room gameStatus=" + enterRoomData.gameStatus + " credit:" + enterRoomData.remainCreditValue);
        bigBlindAnte = enterRoomData.bigBlindAnte;
        Data.aofRoomBigBilnd = enterRoomData.bigBlindAnte;
        smallBlindAnte = enterRoomData.smallBlindAnte;
        isRoomOwnerFlag = enterRoomData.ownerId == Data.getUserId();
        isRoomTakeInControlEnabled = enterRoomData.takeInControl == 1;
        menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
        mCallChips = enterRoomData.callChips;
        groupBet = enterRoomData.groupBet;
        Data.aofRoomGroupBet = enterRoomData.groupBet;
        insuranceMode = enterRoomData.insuranceMode;
        tableLayer.setTableInfo(roomName, roomID, smallBlindAnte, bigBlindAnte, groupBet, insuranceMode, roomType, enterRoomData.ipRestriction == 1, enterRoomData.gpsRestriction == 1);
        mMinRaise = enterRoomData.minRaise; // Minimum raise
        mCanRaise = enterRoomData.canRaise; // Maximum raise
        mCanPlayArray = enterRoomData.canPlayArray;
        mSeatStatusArray = enterRoomData.seatStatusArray;

        controlLayer.setBigBlind(bigBlindAnte);
        // operationSeconds is in seconds; 15 gives 15000 ms, the default.
        operationTime = enterRoomData.operationSeconds * 1000;
        updateRoomTime(Long.valueOf(enterRoomData.startTime), enterRoomData.remainTime);
        mRoomRemainTime = enterRoomData.totalTimeMinutes;
        // A remainTime of -2 marks a room with no time limit.
        mRoomIsNonStop = enterRoomData.remainTime == -2;
        playerSeatPosition = enterRoomData.playerSeatId;
        remainCreditValue = enterRoomData.remainCreditValue;

        // A server seat id is kept only if it is below seatCount and that seat's player id is this
        // user; anything else falls back to -1, so later code can index seat arrays with it.
        if (playerSeatPosition != -1 && (playerSeatPosition >= seatCount || enterRoomData.playerIds[playerSeatPosition] != Data.getUserId())) {
            playerSeatPosition = -1;
            Log.e(this.getClass().getSimpleName(), "Error sitting position:" + playerSeatPosition);
        }
        Log.i(this.getClass().getSimpleName(), "playerSeatPosition====" + playerSeatPosition);

        playerChipsInRoom = enterRoomData.playerChipsInRoom;
        nextGameMinTakeInRate = enterRoomData.minTakeInRateNextRound;
        nextGameMaxTakeInRate = enterRoomData.maxTakeInRateNextRound;

        minTakeInRate = enterRoomData.minTakeInRateCurRound;
        maxTakeInRate = enterRoomData.maxTakeInRateCurRound;
        maxAllowTimeOutCheckCount = enterRoomData.allowCheckCountIfTimeOut;
        allowTimeOutCheckCountUsed = enterRoomData.checkCountTimedOut;

        tableLayer.updateChipsPools(enterRoomData.chipsPool, false);
        menuLayer.setRoomValidTime(enterRoomData.totalTimeMinutes);
        menuLayer.setRoomOwner(isRoomOwnerFlag);

        mIsKeepSeatInAnotherRoom = enterRoomData.keepSeatInOtherRoom != 0;
        // A new list is built on every enter; resolveSeatInfo adds exactly seatCount entries, so
        // list index equals seat id.
        seatPlayerInfos = new ArrayList<SeatPlayerInfo>();
        initSeatArray();
        resolveSeatInfo(enterRoomData);
        stopCountDownAnimation();
        saveMyHeadMap();
        // Standing up is enabled only when the user holds a seat.
        enableStandUp(playerSeatPosition != -1);
        additionalPublicCards(enterRoomData);
        resolveGameStatus(enterRoomData);
        seatOperateStatus(enterRoomData);


        // Receive pause countdown event
        if (enterRoomData.pausedTime > 0) {
            // Message 19 carries pausedTime in arg1 and first fires one second later; the room is
            // marked paused at once.
            handler.sendMessageDelayed(
                    handler.obtainMessage(19, enterRoomData.pausedTime, 0), 1000);
            isRoomPaused = true;
        }
        updateCardTypeTip(true);
        waitAgreeForAddIn(enterRoomData);
        // The pending add-in query runs off the main thread with a null callback.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.queryPendingAddInRequest(null);
            }
        });
        // Get club info
        getClubListByUser(enterRoomData.tribeId);
        overVillageOrBlind(enterRoomData);
        mIsTrusted = enterRoomData.isTrusted;
        setReqTrustOption(2);
        // The keep-seat menu is refreshed only when mIsOpenShortest is zero or negative.
        if(mIsOpenShortest<=0) {
            updateKeepSeatMenuStatus();// Update keep seat menu
        }
        hasEnterFlag = true;
    }

    private void overVillageOrBlind(CommClasses.EnterRoomData enterRoomData) {
        // The wait-or-post tip can show only when the user is seated, cannot play this hand
        // (canPlayArray 0) and the game is counting down or playing (status 0 or above). Even
        // then, isNeedTip must be 1.
        if (playerSeatPosition != -1 && enterRoomData.canPlayArray[playerSeatPosition] == 0 && enterRoomData.gameStatus >= 0) {
            controlLayer.setWaitOrPostVisibility(enterRoomData.isNeedTip == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
    }
    // Restore a pending add-in request countdown
    private void waitAgreeForAddIn(CommClasses.EnterRoomData enterRoomData) {
        // A non-zero remaining time means an add-in request is still waiting, so its countdown is
        // restored.
        if (enterRoomData.lastRequestAddInRemainTime != 0) {
            // A player requests to add-in
            showAddInCountDown(enterRoomData.lastRequestAddInRemainTime);
            Log.d(this.getClass().getSimpleName(), "initRoomData: Last Add-in Remain seconds: " + enterRoomData.lastRequestAddInRemainTime);
        } else {
            // No player requests to add-in
            cancelAddInCountDown();
        }
    }

    private void seatOperateStatus(CommClasses.EnterRoomData enterRoomData) {
        // If keeping seat
        for (int i = 0; i < seatCount; i++) {
            // Seats in the keep-seat state restart their own countdown from the server's per-seat
            // remaining seconds.
            if (enterRoomData.playersStatus[i] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                seatArray[i].startKeepSeat(enterRoomData.keepSeatRemainSeconds[i]);
            }
        }
        // Hide or show empty sit buttons
        if (playerSeatPosition != -1){
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }
    }

    private void resolveSeatInfo(CommClasses.EnterRoomData enterRoomData) {
        // Both strings are split on "@%" and indexed up to seatCount, so each must carry one field
        // per seat. String.split drops trailing empty fields, which shortens the array.
        String[] playerNickArray = enterRoomData.playerNicks.split("@%");
        String[] headArray = enterRoomData.playerHeads.split("@%");

        for (int i = 0; i < seatCount; i++) {
            SeatPlayerInfo seatPlayerInfo = new SeatPlayerInfo();
            int id = enterRoomData.playerIds[i];
            Bitmap head = HeadImgLoader.getDefaultHead(activity, enterRoomData.playersSex[i]);
            // When a player is sitting
            if (id != -1) {
                // set head pic if exists
                if(!headArray[i].equals("-1")){
                    downloadHeadImage(i,id,headArray[i]);
                }
                seatArray[i].sitDown(id, enterRoomData.playersSex[i], playerNickArray[i], head, enterRoomData.playersChipsInDesk[i], 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            } else {
                if (seatArray[i].seated()) {
                    Log.e(this.getClass().getSimpleName(), "initRoomData: Seat:" + i + " chips -1!!!");
                }
                seatArray[i].standUp();
                // Any empty seat resets pokerShownStatus to 0.
                pokerShownStatus = 0;
            }
            seatPlayerInfo.id = id;
            seatPlayerInfo.nick = playerNickArray[i];
            seatPlayerInfo.chips = enterRoomData.playersChipsInDesk[i];
            seatPlayerInfo.photoName = headArray[i];
            seatPlayerInfo.status = 1;
            seatPlayerInfo.antes = 0;
            seatPlayerInfo.photoBmp = head;
            seatPlayerInfos.add(seatPlayerInfo);
        }

        if (playerSeatPosition != -1) {
            //setHeadView
            seatPlayerInfos.get(playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");
            seatArray[playerSeatPosition].SetAsMySeat();

        }
    }

    // Restore the game status when entering room
    private void resolveGameStatus(CommClasses.EnterRoomData enterRoomData) {
        // The start-game prompts show only for status -2; the owner and guests get different
        // prompts.
        if (enterRoomData.gameStatus != -2) {
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }
        if (enterRoomData.gameStatus == -2) {
            gameStatus = GameStatus.BEFORE_READY;
            if (isRoomOwnerFlag) {
                tableLayer.showOwnerStartGame(true);
            } else {
                tableLayer.showGuestStartGame(true);
            }
        } else if (enterRoomData.gameStatus == -1) {
            gameStatus = GameStatus.READY;
        } else if (enterRoomData.gameStatus == 0) {
            gameStatus = GameStatus.COUNT_DOWN;
            if (playerSeatPosition != -1) {
                hideAllSitDownButton();
            }
        } else if (enterRoomData.gameStatus == 1) {
            gameStatus = GameStatus.PLAYING;
            firstCards = enterRoomData.playerFirstCards;
            secondCards = enterRoomData.playerSecondCards;
            bankerIndex = enterRoomData.dealerSeatId;
            setNextOperationSeatId(enterRoomData.curOperationSeatId);
            // Status 1 means a hand is running, so dealerSeatId must be a valid seat index here,
            // not -1.
            seatArray[bankerIndex].setBanker(true);
            setChipsTotalInDesk(enterRoomData.potChips);
            for (int i = 0; i < seatCount; i++) {
                seatArray[i].setCurRoundAnt(enterRoomData.playersCurRoundAntes[i]);
                seatArray[i].setAnt(enterRoomData.playersCurRoundAntes[i]);
                seatPlayerInfos.get(i).antes = enterRoomData.playersCurRoundAntes[i];
                if (i == playerSeatPosition) {
                    // Only the user's own seat receives pokerStates and stores it as
                    // pokerShownStatus; every other seat is initialised with 0.
                    initUserStatus(i, enterRoomData.playersStatus[i], firstCards[i], secondCards[i], enterRoomData.pokerStates);
                    pokerShownStatus = enterRoomData.pokerStates;
                } else {
                    initUserStatus(i, enterRoomData.playersStatus[i], firstCards[i], secondCards[i], 0);
                }
                // A seated player whose seat status is 0 loses the wait flag.
                if (seatArray[i].seated() && mSeatStatusArray[i] == 0) {
                    seatArray[i].setWaitFlag(false);
                }
            }
            if (controlLayer != null) {
                controlLayer.updateHideUI();
                if (controlLayer.canAutoAction()) {
                    controlLayer.onAutoActionCheckEnd();
                }
            }
            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();
            insuranceLayer.updateAddTimeCost();
            selectedOperationStatus();
            // The remaining time arrives in seconds. If it exceeds a full turn, the countdown runs
            // from the remaining time. Otherwise the second argument is the time already used:
            // with a 15000 ms turn and 6 s left, that is 15000 - 6000 = 9000 ms.
            int remainTime = enterRoomData.operatorRemainTime * 1000;
            if (nextOperationSeatId != -1) {
                if (operationTime < remainTime) {
                    startCountDownAnimation(remainTime);
                } else {
                    startCountDownAnimation(operationTime, operationTime - remainTime);
                }
            }
        }
    }

    private void saveMyHeadMap() {
        //Private user information
        String hName = Data.getMydata().get("head_pic_name").toString();
        Bitmap head_map = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());

        // Head names "-1", "0" and "1" always use the default head. Any other name fills "pic"
        // only when it is still empty: from the disk cache if present, otherwise the default.
        if (!hName.equals("-1") && !hName.equals("0") && !hName.equals("1")) {
            if (Data.getMydata().get("pic") == null) {
                // Cache, disk cache
                Bitmap cachedHead = HeadImgLoader.getHeadFromDiskCache(hName);
                if (cachedHead == null) {
                    Data.getMydata().put("pic", head_map); // default classic head image
                } else {
                    Data.getMydata().put("pic", cachedHead);
                }
            }
        } else {
            Data.getMydata().put("pic", head_map);//default classic head image
        }
    }

    // Initialize all player seat
    private void initSeatArray() {
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAnt(0);
        }
    }

    // Reset table and seats
    private void clearLayerData() {
        // Nothing is cleared once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        Log.i(this.getClass().getSimpleName(), "clearLayerData");
        // Drops every pending per-round message so nothing from an earlier round fires on the new
        // table.
        oneRoundHandler.removeCallbacksAndMessages(null);
        gameStatus = GameStatus.COUNT_DOWN;
        setChipsTotalInDesk(0);
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        tableLayer.updateChipsPools(null, false);
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(true);
        tableLayer.hideViewNextCardNotification();
        for (int i = 0; i < seatCount; i ++) {
            resetSeat(i);
        }
        // Show all the empty sit positions
        if (playerSeatPosition < 0 || playerSeatPosition >=seatCount) {
            showAllAvailableSitDownButton();
        }
        // Remove cards tips
        updateCardTypeTip(true);
        controlLayer.hideNextCardButton();
    }



    private void setChipsTotalInDesk(int chips) {
        Log.d(this.getClass().getSimpleName(), "setChipsTotalInDesk:" + chips);
        allAnteChips = chips;
        // A total of 0 leaves the table pot display untouched; clearLayerData sets it to 0
        // directly.
        if (allAnteChips != 0) {
            tableLayer.setTablePOT(allAnteChips);
        }
    }

    // Show an SNG notice in the room, or open the SNG reminder when not playing
    public void dealNotifyMessage(int type,String groupName,int groupID) {
        // When the user is not seated or the game has not started, the SNG reminder opens with
        // request code 101. Otherwise a three-second in-room notice is shown, whose text is empty
        // for types outside 1 to 5.
        if (playerSeatPosition == -1 || gameStatus==GameStatus.BEFORE_READY) {
            Intent intent = new Intent(activity, SngRemindActivity.class);
            intent.putExtra("sng_id",String.valueOf(groupID));
            intent.putExtra("sng_type",type);
            intent.putExtra("sng_name",groupName);
            intent.putExtra("start_type", 1);
            activity.startActivityForResult(intent, 101);
        } else {
            String show = "";
            if(type==1){
                show = activity.getString(R.string.sng_notice_message_text3, groupName);
            }else if(type==2){
                show = activity.getString(R.string.sng_notice_message_text5,groupName);
            }else if(type==3){
                show = activity.getString(R.string.sng_notice_message_text4,groupName);
            }else if(type==4){
                show = activity.getString(R.string.sng_notice_message_text2,groupName);
            }else if(type==5){
                show = activity.getString(R.string.sng_notice_message_text1,groupName);
            }

            notifyLayer.showGenericNotification(show, 3000);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String requestCodeName = "qita";
        if (100 == requestCode) {
            requestCodeName = "REQUEST_GO_TO_STORE";
        } else if (101 == requestCode) {
            requestCodeName = "REQUEST_START_SNG_GAME";
        }
        Log.d(this.getClass().getSimpleName(), "onActivityResult:" + requestCode + "--:" + requestCodeName );

        // Only request 101 with RESULT_OK leaves the room; the names for 100 and 101 are used just
        // for the log.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            exitRoom();
        }
    }
}
