package com.evsavel.starpoker.ui.pokertable;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.StringUtils;
import com.yswl.ypk.R;
import java.util.ArrayList;
import java.util.Arrays;

public class GameLogicController extends BaseGameLogicController {

    private int pokerShownStatus = 0;//当前用户是否摊牌;

    private GameStatus gameStatus;
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    //短牌相关数据
    private int dealer_twoqz;
    private int shortCard;
    private int take_out;
    private float keep_chip_min = 2.0f;
    private float bring_out_min = 0.1f;
    private int show_card;

    /**
     * These codes match the gameStatus values read in InitData. WIN has no matching branch there.
     */
    private enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        private int code;

        private GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private void InitData(final CommClasses.EnterRoomData data){
        // Club rooms use type 0 with the club id. Tribe rooms use type 1 with the tribe id, and
        // only when a club id is also set. Every other room uses type 2 with the room id.
        int clubId = (int) Data.getCreateRoomData().get("clubId");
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

        clearData();

        updateMyChips(data.playerChipsOutRoom);
        // Names and head urls are joined by "@%" and read by seat index below, so each split must
        // give at least seatCount entries.
        String[] nicks = data.playerNicks.split("@%");
        String[] headUrls = data.playerHeads.split("@%");
        Data.aofRoomBigBilnd = bigBlindAnte = data.bigBlindAnte; // 大盲注
        smallBlindAnte = data.smallBlindAnte; // 小盲注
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
        // The server sends seconds; timers here use milliseconds.
        operationTime = data.operationSeconds * 1000; // 单次操作允许最大时间
        // gameStatus is reassigned from data.gameStatus further down, which overrides any READY
        // set here.
        updateRoomTime(Long.valueOf(data.startTime), data.remainTime);
        mRoomRemainTime = data.totalTimeMinutes;
		// A remainTime of -2 marks a room with no time limit.
		mRoomIsNonStop = data.remainTime == -2;

        Log.i("GameLogicController", "the player operation time=" + operationTime);

        playerSeatPosition = data.playerSeatId; // 用户座位号
        Log.e("playerSeatPosition", "进房间playerSeatPosition=" + playerSeatPosition);
        remainCreditValue = data.remainCreditValue; // 剩余可买码额度
        //没有俱乐部时可买码额度设置无限大
        if(!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null
                || (int) Data.getCreateRoomData().get("clubId") == 0){
            remainCreditValue = Integer.MAX_VALUE;
        }

        if(playerSeatPosition != -1){
            // The bound check comes first so playerIds is never indexed past seatCount. A seat id
            // that does not hold this user's id is treated as not seated.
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
        // A current-round maximum of 0 is replaced by 1024.
        maxTakeInRate = data.maxTakeInRateCurRound == 0 ? 1024 : data.maxTakeInRateCurRound;

        //读取超时相关设定
        maxAllowTimeOutCheckCount = data.allowCheckCountIfTimeOut;
        allowTimeOutCheckCountUsed = data.checkCountTimedOut;

        tableLayer.updateChipsPools(data.chipsPool, false);

        insuranceLayer.hideView();
		insuranceLayer.resetPauseGameVisibility();

        menuLayer.enableLeaveRoom(true);
        mIsKeepSeatInAnotherRoom = (data.keepSeatInOtherRoom != 0);

        for(int i = 0; i < seatCount; i ++){
            SeatPlayerInfo curInfo = new SeatPlayerInfo();
            int playerId = data.playerIds[i];
            Bitmap headBmp = HeadImgLoader.getDefaultHead(activity, data.playersSex[i]);

            // Seat id -1 means an empty seat. A head url of "-1" keeps the default head by sex and
            // skips the download.
            if(playerId != -1){
                if (!headUrls[i].equals("-1")) {
                    downloadHeadImage(i, playerId, headUrls[i]);
                }
                seatArray[i].sitDown(data.playerIds[i], data.playersSex[i], nicks[i],
                        headBmp, data.playersChipsInDesk[i], 0,
                        PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            }else {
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

        // The names "-1", "0" and "1" always use the default head. Otherwise a bitmap already in
        // "pic" is kept, and the disk cache is tried only when "pic" is empty.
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

        if(playerSeatPosition != -1){
            SeatPlayerInfo info = seatPlayerInfos.get(playerSeatPosition);
            info.photoBmp = (Bitmap) Data.getMydata().get("pic");
            seatArray[playerSeatPosition].SetAsMySeat();
        }

        int cardNum = data.publicCards.length;
        for(int i = 0; i < cardNum; i ++){
            Log.d("GameLogicController", "already rorate cards" + i + "="
                    + data.publicCards[i]);
            // A -1 card is skipped. A missing or short publicCardsType array counts as type 0.
            if (data.publicCards[i] != -1)
                tableLayer.addOneCard(data.publicCards[i], false,
                        data.publicCardsType != null
                                && data.publicCardsType.length > i
                                && data.publicCardsType[i] == 1);
        }

        if (TextUtils.isEmpty(data.userPayToShowNextCard))
			tableLayer.hideViewNextCardNotification();
        else showUserBuyNextCardNotification(data.userPayToShowNextCard);

        if (data.gameStatus != -2) {
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }

        // data.gameStatus -2, -1, 0 and 1 map to BEFORE_READY, READY, COUNT_DOWN and PLAYING; any
        // other code leaves gameStatus unchanged.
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
            if(playerSeatPosition != -1)	//已坐下则隐藏坐下按钮
                hideAllSitDownButton();
        }else if(data.gameStatus == 1){
            gameStatus = GameStatus.PLAYING;
            firstCards = data.playerFirstCards;
            secondCards = data.playerSecondCards;
            managerFirstCards = data.managerFirstCards;
            managerSecondCards = data.managerSecondCards;
            Log.d("managerFirstCards", data.toString());
            bankerIndex = data.dealerSeatId;
            Log.d("bankerIndex", "enterRoomData---shortCard:" + shortCard + ",bankerIndex:" + bankerIndex + ",dealer_twoqz=" + dealer_twoqz);
            setNextOperationSeatId(data.curOperationSeatId);
            // dealerSeatId is used directly as a seat index, so it must lie within seatArray.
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
                // Only the user's own seat receives pokerStates; other seats get 0.
                if(i == playerSeatPosition){	//自己的座位
                    Log.d("initUserStatus", "playerSeatPosition=" + playerSeatPosition);
                    initUserStatus(i, data.playersStatus[i], firstCards[i], secondCards[i],
                            data.pokerStates);
                    pokerShownStatus = data.pokerStates;
                }else{//别人的座位
                    initUserStatus(i, data.playersStatus[i], firstCards[i], secondCards[i], 0);
                }
                if(seatArray[i].seated() && mSeatStatusArray[i] == 0){
                    seatArray[i].setWaitFlag(false);
                }
            }
            if (controlLayer != null) {
                controlLayer.updateHideUI();
                if(controlLayer.canAutoAction()){
                    controlLayer.onAutoActionCheckEnd();
                }
            }
            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();
            insuranceLayer.updateAddTimeCost();
            selectedOperationStatus();

            // Server remaining time is in seconds. If it exceeds one full turn, the countdown
            // starts fresh from it. Otherwise the ring starts part-way through: with operationTime
            // 15000 and leftTime 6000, 9000 ms are shown as already used.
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

        // Keep-seat timers start for every game status, not only while playing.
        for (int i = 0; i < seatCount; ++i) {
            if (data.playersStatus[i] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                seatArray[i].startKeepSeat(data.keepSeatRemainSeconds[i]);
            }
        }

        if (playerSeatPosition != -1) {
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }

        // Message 19 carries the paused seconds and is first sent after one second.
        if (data.pausedTime > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(19, data.pausedTime, 0), 1000);
            isRoomPaused = true;
        }

        updateCardTypeTip(true);

        if (data.lastRequestAddInRemainTime != 0) {
            showAddInCountDown(data.lastRequestAddInRemainTime);
            Log.d("GameLogicController", "InitData: Last Add-in Remain seconds: " + data.lastRequestAddInRemainTime);
        } else {
            cancelAddInCountDown();
        }

        // The pending add-in query runs off the calling thread; its result is not awaited here.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.queryPendingAddInRequest(null);
            }
        });

        getClubListByUser(data.tribeId);

        // The wait/post control is shown only to a seated user who cannot play this hand, once the
        // game is counting down or playing, and only when isNeedTip is 1.
        if (playerSeatPosition != -1 && data.canPlayArray[playerSeatPosition] == 0
                && data.gameStatus >= 0) {

            controlLayer.setWaitOrPostVisibility(data.isNeedTip == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }

        //判断是否开启托管功能
        mIsTrusted = data.isTrusted;
        // Both branches request trust option 2; only the else branch also refreshes the keep-seat
        // menu.
        if (mIsOpenShortest > 0) {
            setReqTrustOption(2);
        } else {
            setReqTrustOption(2);
            updateKeepSeatMenuStatus();
        }
        handleEnterBringIn(data);
        handleEnterShowCard(data.showCard);
        handleEnterTakeOut(data);
    }

    /**
     * The int overload runs first because it stores take_out, which the condition below reads.
     * Missing bring_out or keep_chip fall back to 0.1 and 2.0. Float.valueOf throws on text that
     * is not a number.
     */
    private void handleEnterTakeOut(CommClasses.EnterRoomData data) {
        handleEnterTakeOut(data.takeOut);
        if (shortCard == 1 && take_out == 1) {
            bring_out_min = StringUtils.isEmpty(data.bring_out) ? 0.1f : Float.valueOf(data.bring_out);
            keep_chip_min = StringUtils.isEmpty(data.keep_chip) ? 2.0f : Float.valueOf(data.keep_chip);
        } else {
            menuLayer.setIsTakeOut(false);
        }
    }

    /**
     * Take-out is offered only in short-card mode, whatever the server sends.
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
        // Both cards -1 means the faces are unknown. Statuses 1 to 5 and 7 show backs (-2, -2);
        // any other status passes -1, -1 on. A showdown state is applied only when real cards are
        // known.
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
     * Work is done only when the acting seat changes, so repeated ids keep the add-time cost rate.
     * requestingAddTime is cleared once the turn passes to anyone else.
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

    /**
     * Null data is ignored. A non-null userCostMoney marks cards revealed on request; they are
     * placed at once, with no dealing animation and no delay.
     */
    private void dealAnteCollectChips(CommClasses.SystemCardsData data) {
        if(data != null){
            Log.i("GameLogicController", "system cards: " + Arrays.toString(data.cards));
            mMinRaise = data.minRaise;
            mCanRaise = data.canRaise;
            setNextOperationSeatId(data.nextOperatorSeatID);

            long deltAdd = 0;
            if (data.userCostMoney != null) {
                for (byte card : data.cards)
                    tableLayer.addOneCard(card, false, true);
                updateShowNextCardBtn();
            } else {
                // Board cards are animated by count. Three deal a flop (650 ms). One deals a
                // single card (300 ms). Five deal a flop now, then single cards at 1700 and 2100
                // ms. Any other count schedules nothing, and deltAdd stays 0.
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
                    // Each card waits deltAdd * 2 ms, so two cards go out at 0 and 600 ms, and
                    // deltAdd ends at 600.
                    for (int i : data.cards) {
                        oneRoundHandler.sendMessageDelayed(
                                oneRoundHandler.obtainMessage(12, i, 0), deltAdd * 2);
                        deltAdd += 300;
                    }
                }
            }
            mySoundPool.play(MySoundPool.Sound.Flop);
            // Message 21 fires when deltAdd has elapsed. Message 17 fires one second later, and
            // only when a seat is due to act.
            oneRoundHandler.sendEmptyMessageDelayed(21, deltAdd);
            if (nextOperationSeatId != -1)
                oneRoundHandler.sendEmptyMessageDelayed(17, deltAdd + 1000);
            insuranceLayer.hideView();
        }
    }

    /**
     * A positive remaining time becomes an absolute end on the elapsedRealtime clock in ms. Zero
     * and negative values such as -1 or -2 are kept as they are.
     */
    private void updateRoomRemainTime(int remainTime) {
        if (remainTime > 0) {
            roomEndTime = SystemClock.elapsedRealtime() + remainTime * 1000;
        } else {
            roomEndTime = remainTime;
        }
        menuLayer.setGameTimer(remainTime);
        tableLayer.setGameTimer(remainTime);
        if (handler == null) return;
        // -1 returns before the removal, so a warning that is already pending survives.
        if (remainTime == -1) return;
        long leftTime = remainTime * 1000;
        if (leftTime < 0) return;
        // Removing the old message first keeps at most one warning pending. With 1800 s left,
        // 1,800,000 - 300,000 = 1,500,000 ms until message 16. With under five minutes left, none
        // is scheduled.
        handler.removeMessages(16);
        leftTime = leftTime - 5 * 60 * 1000;
        if (leftTime >= 0)
            handler.sendEmptyMessageDelayed(16, leftTime);//提前5分钟提示房间时间已尽
    }

    private void updateRoomTime(long startTime, int remainTime) {
        if (startTime != 0) {
            if (gameStatus == GameStatus.BEFORE_READY) //开启游戏
                gameStatus = GameStatus.READY;
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }
        updateRoomRemainTime(remainTime);
    }

    /**
     * One dialog is reused. While it is showing, further requests are dropped.
     */
    private void startTrustConfirmDialog(final int type, final int index, String text, String btnOk) {
        if (trustDialog == null)
            trustDialog = new AddDialog();
        if (trustDialog.normalDialog != null && trustDialog.normalDialog.isShowing())
            return;

        trustDialog.startTrustDialog(activity, type, text, btnOk);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trustDialog.normalDialog.dismiss();
                // Confirm stores the request type and sends option 1. OK sits the user down, but
                // only for type 0.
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

    /**
     * mTrustAction is set on the worker thread just before the request is sent.
     */
    private void setReqTrustOption(final int option, final int action) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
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
        String str1 = null;
        // A remaining time of 0 falls through to the generic title and text.
        if (menuLayer.getPokerResidueTimeInt() < mIsOpenShortest * 60
                && menuLayer.getPokerResidueTimeInt() != 0) {
            text = activity.getString(R.string.trust_time_dialog_title1, float_min);
            str1 = activity.getString(R.string.trust_time_dialog_text1,
                    menuLayer.getPokerResidueTimeString());
        } else {
            text = activity.getString(R.string.trust_time_dialog_title);
            str1 = activity.getString(R.string.trust_time_dialog_text,
                    float_min);
        }
        startTrustConfirmDialog(0, index, text, str1);
    }

}
