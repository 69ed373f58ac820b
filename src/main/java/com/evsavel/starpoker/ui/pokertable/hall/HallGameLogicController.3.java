package com.evsavel.starpoker.ui.pokertable.hall;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;
import java.util.Arrays;

public class HallGameLogicController extends BaseGameLogicController {

    private GameStatus gameStatus;
    private int roomID;
    private int roomPath;
    private int roomType;
    private String roomName;

    private int bankerIndex = -1;
    private int smallBlindAnte;
    private int bigBlindAnte;
    private int operationTime = 15 * 1000;

    private int playerSeatPosition = -1;
    private int nextOperationSeatId = -1;
    private int mCallChips;

    private byte[] firstCards;
    private byte[] secondCards;
    private int[] mCanPlayArray;
    private int[] mSeatStatusArray;

    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;

    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;
    private boolean isRoomOwnerFlag = false;

    private boolean isRoomTakeInControlEnabled = false;
    private boolean isRoomPaused = false;

    private int roomValidMinutes = 0;
    private int groupBet = 0;

    private long roomEndTime;

    private MySoundPool mySoundPool;

    private byte maxAllowTimeOutCheckCount; // max time-out check count allowed
    private byte allowTimeOutCheckCountUsed; // time-out check count used

    private int seatCount = 9;
    private boolean enableStandUp = true;
    private boolean requestingAddTime;
    private int pokerShownStatus = 0;
    private int mMinRaise;
    private int mCanRaise;
    private int mIsOpenShortest;
    private int mIsTrusted;
    private int mTrustReqType = 0;

    private int playerChipsInRoom;
    private boolean mIsKeepSeatInAnotherRoom = false;
    private boolean mRoomIsNonStop = false;

    private TableLayer tableLayer;
    private PlayerBase[] seatArray;
    private MenuLayer menuLayer;
    private ControlLayer controlLayer;
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    private NotificationLayer notifyLayer;

    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    private AddDialog trustDialog;

    private enum GameStatus{
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        private int code;
        GameStatus(int gc) {
            code = gc;
        }

        public int getCode() {
            return code;
        }
    }

    private static class SeatPlayerInfo{
        public int id;
        public String nick;
        public int chips;
        public String photoName;
        public int status;
        public int antes;
        public Bitmap photoBmp;
    }

    private void InitData(CommClasses.EnterRoomData in) {
        clearData(); //clear all data

        updateMyChips(in.playerChipsOutRoom);

        Log.i("HallGameLogicController", "enter room gameStatus=" + in.gameStatus + " credit:" + in.remainCreditValue);
        String[] playerNickStr = in.playerNicks.split("@%");
        String[] playerHeadsImageName_str = in.playerHeads.split("@%");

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
        updateRoomTime(Long.valueOf(in.startTime), in.remainTime);
        mRoomIsNonStop = (in.remainTime == -2);
        Log.i("HallGameLogicController", "the player operation time=" + this.operationTime);

        this.playerSeatPosition = in.playerSeatId;
        this.remainCreditValue = in.remainCreditValue;
        if (this.playerSeatPosition != -1 && (
                this.playerSeatPosition >= seatCount ||
                        in.playerIds[this.playerSeatPosition] != Data.getUserId())) {
            // the seat is out of range or taken by another user
            this.playerSeatPosition = -1;
            Log.e("HallGameLogicController", "Error sitting position:" + this.playerSeatPosition);
        }
        Log.i("HallGameLogicController", "playerSeatPosition====" + this.playerSeatPosition);

        menuLayer.setRoomOwner(isRoomOwnerFlag);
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
                if (seatArray[i].seated() && mSeatStatusArray[i] == 0) {
                    seatArray[i].setWaitFlag(false);
                }
            }
            if(controlLayer != null){
                controlLayer.updateHideUI();
                if(controlLayer.canAutoAction()){
                    controlLayer.onAutoActionCheckEnd();
                }
            }
            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();

            selectedOperationStatus();

            int remainTime = in.operatorRemainTime * 1000;
            if(nextOperationSeatId != -1){
                if (operationTime < remainTime) {
                    startCountDownAnimation(remainTime);
                }else{
                    startCountDownAnimation(operationTime,operationTime-remainTime);
                }
            }
        }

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

        if(in.pausedTime>0){
            handler.sendMessageDelayed(
                    handler.obtainMessage(19,in.pausedTime,0),1*1000);
            isRoomPaused = true;
        }

        // update the card type tip
        updateCardTypeTip(true);

        if(in.lastRequestAddInRemainTime != 0) {
            showAddInCountDown(in.lastRequestAddInRemainTime);
            Log.d("HallGameLogicController", "InitData: Last Add-in Remain seconds: " + in.lastRequestAddInRemainTime);
        } else {
            cancelAddInCountDown();
        }
        if(isRoomOwnerFlag) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.queryPendingAddInRequest(null);
                }
            });
        }

        if(playerSeatPosition!=-1
                &&in.canPlayArray[playerSeatPosition] == 0
                &&in.gameStatus>=0)
            controlLayer.setWaitOrPostVisibility(in.isNeedTip==1?View.VISIBLE:View.INVISIBLE);
        else
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

        mIsTrusted = in.isTrusted;
        if(mIsOpenShortest > 0){
            setReqTrustOption(2);
        }else{
            updateKeepSeatMenuStatus();
        }

    }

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
        if (null != in) {
            Log.i("HallGameLogicController", "system cards: " + Arrays.toString(in.cards));

            mMinRaise = in.minRaise;
            mCanRaise = in.canRaise;
            setNextOperationSeatId(in.nextOperatorSeatID);

            int delay = 0;
            if (in.userCostMoney == null) {
                if (in.cards.length == 3) { // three cards
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(22, 0, 0, in.cards), delay);
                    delay = 650;
                } else if (in.cards.length == 1) { // one card
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(12, in.cards[0], 0), delay);
                    delay = 300;
                } else if (in.cards.length == 5) { // all five cards at once
                    byte[] array = Arrays.copyOf(in.cards, 3);

                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(22, 0, 0, array), 0);

                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(12, in.cards[3], 0), 850);
                    delay = 1050;
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(12, in.cards[4], 0), 1050);

                } else if (in.cards.length == 2) { // two cards
                    for (byte card : in.cards) {
                        oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(12, card, 0), delay);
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

            oneRoundHandler.sendEmptyMessageDelayed(21, delay);
            if(nextOperationSeatId != -1){
                oneRoundHandler.sendEmptyMessageDelayed(17, delay + 1000);
            }
        }
    }

    private void updateRoomRemainTime(int remainSeconds) {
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

        handler.removeMessages(16);

        // five minutes before the room time runs out
        remainMillis -= 5*60*1000;
        if(remainMillis >= 0) {
            handler.sendEmptyMessageDelayed(16, remainMillis);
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
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqTrustOption(roomID, roomPath, option, 0);
            }
        });
    }

    public void sitdownShortestDialog(int index) {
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
}
