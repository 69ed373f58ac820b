package com.evsavel.starpoker.ui.pokertable.omaha;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Table controller for Omaha, where every seat holds four hole cards. Seat-indexed arrays in the
 * server data are read up to seatCount entries.
 */
public class OmahaGameLogicController extends BaseGameLogicController {
    private byte[] fourthCards;
    private GameStatus gameStatus;
    private byte[] thirdCards;
    private byte[] pokerShownStatus = null;
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    /**
     * The codes match the gameStatus values sent on entering a room: -2 before ready, -1 ready, 0
     * countdown, 1 playing.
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
     * Rebuilds the whole table from the enter-room snapshot. State is cleared first, so this can
     * run again on re-entry. Every per-seat array in data must have at least seatCount entries.
     */
    private void InitData(CommClasses.OmahaEnterRoomData data) {
        clearData();
        updateMyChips(data.playerChipsOutRoom);
        Log.i("OmahaGameLogic", "enter room gameStatus=" + ((int) data.gameStatus) + " credit:" + data.remainCreditValue);
        // Nicks and head picture names arrive joined by "@%"
        String[] playerNicks = data.playerNicks.split("@%");
        String[] playerHeads = data.playerHeads.split("@%");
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
        // A remaining time of -2 marks a room with no end time.
        this.mRoomIsNonStop = data.remainTime == -2;
        Log.i("OmahaGameLogic", "the player operation time=" + this.operationTime);
        this.playerSeatPosition = data.playerSeatId;
        this.remainCreditValue = data.remainCreditValue;
        // With no clubId, or a clubId of 0, credit is treated as unlimited.
        if (!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null || ((Integer) Data.getCreateRoomData().get("clubId")).intValue() == 0) {
            this.remainCreditValue = Integer.MAX_VALUE;
        }
        // The server's seat is dropped when it is out of range or another user sits there. This
        // leaves the user as a spectator.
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
        // A current-round max take-in rate of 0 is stored as 1024.
        this.maxTakeInRate = data.maxTakeInRateCurRound == 0 ? 1024 : data.maxTakeInRateCurRound;
        this.maxAllowTimeOutCheckCount = data.allowCheckCountIfTimeOut;
        this.allowTimeOutCheckCountUsed = data.checkCountTimedOut;
        this.tableLayer.updateChipsPools(data.chipsPool, false);
        this.insuranceLayer.hideView();
        this.insuranceLayer.resetPauseGameVisibility();
        this.menuLayer.enableLeaveRoom(true);
        this.mIsKeepSeatInAnotherRoom = data.keepSeatInOtherRoom != 0;
        // A playerId of -1 marks an empty seat. A head name of "-1" keeps the default picture for
        // the player's sex, and no download is made.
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
        Bitmap headBmp2 = HeadImgLoader.getDefaultHead(this.activity, Data.getMydata().get("sex").toString());
        // Head names "-1", "0" and "1" always use the default picture. Other names keep an
        // existing picture, or else use the disk cache, falling back to the default.
        if (headIcon.equals("-1") || headIcon.equals("0") || headIcon.equals("1")) {
            Data.getMydata().put("pic", headBmp2);
        } else if (Data.getMydata().get("pic") == null) {
            Bitmap photoBmp = HeadImgLoader.getHeadFromDiskCache(headIcon);
            if (photoBmp == null) {
                Data.getMydata().put("pic", headBmp2);
            } else {
                Data.getMydata().put("pic", photoBmp);
            }
        }
        enableStandUp(this.playerSeatPosition != -1);
        if (this.playerSeatPosition != -1) {
            // The user's own seat shows their own picture rather than the default chosen in the
            // seat loop.
            this.seatPlayerInfos.get(this.playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");
            this.seatArray[this.playerSeatPosition].SetAsMySeat();
        }
        // A public card of -1 is an undealt slot and is skipped. The last argument is true only if
        // publicCardsType has a 1 at this index. A null or short array counts as false.
        int cardLen = data.publicCards.length;
        for (int i2 = 0; i2 < cardLen; i2++) {
            Log.d("OmahaGameLogic", "already rorate cards" + i2 + "=" + ((int) data.publicCards[i2]));
            if (data.publicCards[i2] != -1) {
                this.tableLayer.addOneCard(data.publicCards[i2], false, data.publicCardsType != null && data.publicCardsType.length > i2 && data.publicCardsType[i2] == 1);
            }
        }
        if (TextUtils.isEmpty(data.userPayToShowNextCard)) {
            this.tableLayer.hideViewNextCardNotification();
        } else {
            showUserBuyNextCardNotification(data.userPayToShowNextCard);
        }
        // The start-game buttons stay visible only before ready. In that state the owner and
        // guests each see their own variant.
        if (data.gameStatus != -2) {
            this.tableLayer.showOwnerStartGame(false);
            this.tableLayer.showGuestStartGame(false);
        }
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
            // dealerSeatId must be a valid seat index while playing.
            this.seatArray[this.bankerIndex].setBankerOmaha(true);
            setChipsTotalInDesk(data.potChips);
            for (int i3 = 0; i3 < this.seatCount; i3++) {
                Log.d("OmahaGameLogic", "ante:" + data.playersCurRoundAntes[i3]);
                Log.d("OmahaGameLogic", "firstCard:" + ((int) this.firstCards[i3]) + "secondCard:" + ((int) this.secondCards[i3]));
                Log.d("OmahaGameLogic", "thirdCard:" + ((int) this.thirdCards[i3]) + "fourthCard:" + ((int) this.fourthCards[i3]));
                Log.d("OmahaGameLogic", "userStatus:" + data.playersStatus[i3]);
                this.seatArray[i3].setCurRoundAntOmaha(data.playersCurRoundAntes[i3]);
                this.seatArray[i3].setAnt(data.playersCurRoundAntes[i3]);
                this.seatPlayerInfos.get(i3).antes = data.playersCurRoundAntes[i3];
                if (i3 == this.playerSeatPosition) {
                    // Show-down states are passed only for the user's own seat. Other seats get
                    // null.
                    initUserStatus(i3, data.playersStatus[i3], this.firstCards[i3], this.secondCards[i3], this.thirdCards[i3], this.fourthCards[i3], data.pokerStates);
                    this.pokerShownStatus = data.pokerStates;
                } else {
                    initUserStatus(i3, data.playersStatus[i3], this.firstCards[i3], this.secondCards[i3], this.thirdCards[i3], this.fourthCards[i3], null);
                }
                // A seat status of 0 clears the waiting flag on an occupied seat.
                if (this.seatArray[i3].seated() && this.mSeatStatusArray[i3] == 0) {
                    this.seatArray[i3].setWaitFlagOmaha(false);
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
            // The remaining time arrives in seconds. If it is longer than a normal turn, the
            // countdown starts fresh from it. Otherwise it resumes part way: a 15000 ms turn with
            // 9000 ms left starts 6000 ms in.
            int curSeatRemainTime = data.operatorRemainTime * 1000;
            if (this.nextOperationSeatId != -1) {
                if (this.operationTime < curSeatRemainTime) {
                    startCountDownAnimation(curSeatRemainTime);
                } else {
                    startCountDownAnimation(this.operationTime, this.operationTime - curSeatRemainTime);
                }
            }
        }
        for (int i4 = 0; i4 < this.seatCount; i4++) {
            if (data.playersStatus[i4] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                this.seatArray[i4].startKeepSeatOmaha(data.keepSeatRemainSeconds[i4]);
            }
        }
        if (this.playerSeatPosition != -1) {
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }
        if (data.pausedTime > 0) {
            // Message 19 carries the paused seconds, and its first tick comes after one second.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(19, data.pausedTime, 0), 1000L);
            this.isRoomPaused = true;
        }
        updateCardTypeTipEx(true, data.pokerType);
        if (data.lastRequestAddInRemainTime != 0) {
            showAddInCountDown(data.lastRequestAddInRemainTime);
            Log.d("OmahaGameLogic", "InitData: Last Add-in Remain seconds: " + data.lastRequestAddInRemainTime);
        } else {
            cancelAddInCountDown();
        }
        // The pending add-in query runs off the UI thread.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.queryPendingAddInRequest(null);
            }
        });
        getClubListByUser(data.tribeId);
        // The wait-or-post control is set invisible (4) for spectators, for seats not marked
        // playable, and before play starts. Otherwise it is visible (0) only when isNeedTip is 1.
        if (this.playerSeatPosition == -1 || data.canPlayArray[this.playerSeatPosition] != 0 || data.gameStatus < 0) {
            this.controlLayer.setWaitOrPostVisibility(4);
        } else {
            this.controlLayer.setWaitOrPostVisibility(data.isNeedTip == 1 ? 0 : 4);
        }
        this.mIsTrusted = data.isTrusted;
        // Both branches request trust option 2. Only the second also refreshes the keep-seat menu.
        if (this.mIsOpenShortest > 0) {
            setReqTrustOption(2);
        } else {
            setReqTrustOption(2);
            updateKeepSeatMenuStatus();
        }
        handleEnterBringIn(data);
    }

    /**
     * Both first cards being -1 means the hand is unknown. Statuses 1 to 5 and 7 then show four
     * card backs (-2), and other statuses pass the -1s through. Show-down states are applied only
     * when cards are known.
     */
    private void initUserStatus(int i, int status, int card1, int card2, int card3, int card4, byte[] pokerStatus) {
        this.seatArray[i].setStatusOmaha(PlayerBase.PLAYER_STATUS.fromCode(status));
        if (card1 == -1 && card2 == -1) {
            if (status >= 1 && status <= 5) {
                this.seatArray[i].showPokerOmaha(-2, -2, -2, -2);
                return;
            } else if (status == 7) {
                this.seatArray[i].showPokerOmaha(-2, -2, -2, -2);
                return;
            } else {
                this.seatArray[i].showPokerOmaha(card1, card2, card3, card4);
                return;
            }
        }
        this.seatArray[i].showPokerOmaha(card1, card2, card3, card4);
        this.seatArray[i].setShowDownStatesOmaha(pokerStatus);
    }

    /**
     * Acts only when the operator changes. It then resets the add-time cost rate and clears a
     * pending add-time request once the turn is no longer the user's.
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
     * Deals public cards by count. Three is a flop (message 22) and one is a single card (message
     * 12). Five sends a flop, then single cards at 1700 and 2100 ms. Two sends single cards at 0
     * and 600 ms.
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
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(22, 0, 0, data.cards), 0L);
                    waitTime = 650;
                } else if (cardLen == 1) {
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(12, data.cards[0], 0), 0L);
                    waitTime = 300;
                } else if (cardLen == 5) {
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(22, 0, 0, Arrays.copyOf(data.cards, 3)), 0L);
                    waitTime = 1050;
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(12, data.cards[3], 0), 1700L);
                    this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(12, data.cards[4], 0), 2100L);
                } else if (cardLen == 2) {
                    for (byte b : data.cards) {
                        // The delay is doubled: waitTime is 0 then 300, so cards land at 0 and 600
                        // ms, and waitTime ends at 600.
                        this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(12, b, 0), 2 * waitTime);
                        waitTime += 300;
                    }
                }
            } else {
                // Cards bought by a user are shown at once, without the dealing animation
                for (byte b2 : data.cards) {
                    this.tableLayer.addOneCard(b2, false, true);
                }
                updateShowNextCardBtn();
            }
            this.mySoundPool.play(MySoundPool.Sound.Flop);
            // The card-type tip waits for the deal animation to finish. The next-operator step
            // (17) follows one second after that.
            this.oneRoundHandler.sendMessageDelayed(this.handler.obtainMessage(21, data.pokerType, 0), waitTime);
            if (this.nextOperationSeatId != -1) {
                this.oneRoundHandler.sendEmptyMessageDelayed(17, waitTime + 1000);
            }
            this.insuranceLayer.hideView();
        }
    }

    /**
     * Time is in seconds. A value of 0 or less is stored as is; a positive value becomes an
     * elapsedRealtime deadline.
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
        // -1, and any other negative value, returns before any reminder is scheduled.
        if (time == -1) {
            return;
        }
        long timeInMilis = time * 1000;
        if (timeInMilis < 0) {
            return;
        }
        // Message 16 fires five minutes before the end. With 600 s left it is sent after 300000
        // ms. Under five minutes, an earlier reminder is removed and none replaces it.
        this.handler.removeMessages(16);
        long timeBeforeFiveMinInMilis = timeInMilis - 300000;
        if (timeBeforeFiveMinInMilis >= 0) {
            this.handler.sendEmptyMessageDelayed(16, timeBeforeFiveMinInMilis);
        }
    }

    /**
     * A nonzero start time means the room has started, so BEFORE_READY moves to READY and the
     * start buttons are hidden.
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
     * Only one trust dialog is shown at a time. Confirm stores index as the trust request type and
     * sends option 1. OK, when type is 0, sits down at seat index.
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
     * Runs off the UI thread. The chosen action is recorded just before the request is sent.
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

    public void sitdownShortestDialog(int i) {
        String minutes = Function.wellFormatFloat(this.mIsOpenShortest / 60.0f);
        // A residue time of 0 is treated as unknown and uses the generic text. Otherwise, when the
        // room ends sooner than the threshold, the dialog quotes the remaining time.
        if (this.menuLayer.getPokerResidueTimeInt() < this.mIsOpenShortest * 60 && this.menuLayer.getPokerResidueTimeInt() != 0) {
            startTrustConfirmDialog(0, i, this.activity.getString(R.string.trust_time_dialog_title1, minutes), this.activity.getString(R.string.trust_time_dialog_text1, this.menuLayer.getPokerResidueTimeString()));
        } else {
            startTrustConfirmDialog(0, i, this.activity.getString(R.string.trust_time_dialog_title), this.activity.getString(R.string.trust_time_dialog_text, minutes));
        }
    }

    private void dismissTableDialog() {
        // Before the game is ready only a toast is shown, and no dialog opens.
        if (this.gameStatus == GameStatus.BEFORE_READY) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.group_exit_tip, 0).show();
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
}
