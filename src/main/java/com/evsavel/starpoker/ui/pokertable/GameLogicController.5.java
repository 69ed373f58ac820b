package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.amap.api.location.AMapLocationClient;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.PositionUtil;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.Arrays;

// Game table controller: seat actions, poker display, win handling, and taking in or adding chips.
public class GameLogicController extends BaseGameLogicController {

    /**
     * Status codes run from -2 before ready up to 2 for the win phase.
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

    private int dealer_twoqz;
    private int shortCard;

    private int show_card;

    private LocationManager locManager;
    private int currentAddChips = -1;
    protected boolean mMuckFlag;
    private int currentSeatIndex = -1;
    private volatile boolean reconnecting = false;

    private GameStatus gameStatus;

    private int mTaskId;

    private CommClasses.GameWinData winData;
    public AMapLocationClient mLocationClient = null;
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();
    private Location mLocation = null;


    /**
     * antes grows by chips for every action code, including check, fold and 7. Only 2, 3 and 4
     * move chips from the stack into the pot.
     */
    private void onUserAction(int action, int seatid, int chips, int isDealer) {
        seatPlayerInfos.get(seatid).antes += chips;
        switch (action) {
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
        // The flag keeps the reconnect dialog from being started twice. Clearing handlers and
        // queueing the reconnect still happen on every call.
        if (!reconnecting) {
            reconnecting = true;
            if (null != reconnectDialog && !activity.isFinishing() && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.startDialog();
                } catch (Exception e) {
                }
            }
        }
        // Pending messages from the old connection are dropped so that stale table updates do not
        // run after re-entering the room.
        handler.removeCallbacksAndMessages(null);
        this.oneRoundHandler.removeCallbacksAndMessages(null);
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.enterRoom(1, sitType);
                // The flag is cleared only after the close and re-enter calls have run, so a
                // reconnect asked for meanwhile does not restart the dialog.
                reconnecting = false;
            }
        });
    }

    //显示当前轮到谁
    public void selectedOperationStatus() {
        Log.i("GameLogicController", nextOperationSeatId + "'s turn");
        if ((playerSeatPosition != -1) && (playerSeatPosition == nextOperationSeatId)) {
            int[] poker;
            // A seat marked unable to play in mCanPlayArray gets no action UI, even on its own
            // turn.
            if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 0) {
                return;
            }
            if (nextOperationSeatId > -1) {
                seatArray[nextOperationSeatId].setWaitFlag(false);
            }
            refreshMainPlayerCards();
            playerLayer.DissmissDialog();
            poker = seatArray[playerSeatPosition].getPoker();
            if (poker[0] != -1 && poker[1] != -1) {
                seatArray[playerSeatPosition].updatePoker();
            } else if (!reconnecting) {
                Log.i("GameLogicController", "user's hand poker -1, reconnect!");
                reconnect();
                return;
            }
            // In trust mode the countdown is stopped and no action layer is shown.
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            // An auto action that fires replaces the action layer. The layer is shown only when
            // none applies.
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
        controlActionCallback.setPlayerChipsInHand(chips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        // The turn sound and the chip limits are set even while the room is paused. Only the layer
        // itself stays hidden.
        if (!isRoomPaused)
            controlLayer.showActionLayer(true);
    }

    private void setWaitOrPostType(final int type) {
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
            // Hole cards are redrawn only when both are known and the seat can play.
            if (poker != null && poker.length >= 2 && poker[0] != -1 && poker[1] != -1 && mCanPlayArray[playerSeatPosition] == 1) {
                seatArray[playerSeatPosition].updatePoker();
            }
        }
    }

    private boolean checkAutoAction() {
        // Auto actions apply only to seat status codes 1 through 5 inclusive.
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
        // In short-card games with dealer_twoqz on, the banker's forced ante is doubled. For
        // example, 10 becomes 20.
        if (shortCard == 1 && dealer_twoqz == 1 && seatArray[seatid].isBanker()) {
            Log.d("bankerIndex", "------------------------chipsToPut:" + chips);
            chips *= 2;
        }
        int remaining = player_chips - chips;
        // A stack that cannot cover the ante goes all-in, and the pot grows only by what the
        // player had. For example, a stack of 15 against an ante of 20 adds 15 and leaves 0.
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
        int player_chips = this.seatPlayerInfos.get(seatid).chips;
        setSeatChips(seatid, (player_chips - chips));
        tableLayer.incTablePOT(chips);
    }

    /**
     * The first pass counts the seats that have chips out so the listener knows how many animation
     * callbacks to wait for. Its condition must match the second loop, or the round never ends or
     * ends early.
     */
    private void dealCollectChips(final int[] chips_pools) {
        int seatid;

        int totalCollectSeat = 0;
        for (seatid = 0; seatid < seatCount; ++seatid) {
            if (seatArray[seatid].seated() && seatArray[seatid].getCurRoundAnt() > 0) {
                ++totalCollectSeat;
            }
        }
        // When no seat has chips out, there is nothing to wait for, so the round ends and the
        // pools update at once.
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
            @Override
            public void onAnimationCancel(Animator animator) {
                ++ collectedSeat;
                checkAllEnd();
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

        for (seatid = 0; seatid < seatCount; ++seatid) {
            if (seatArray[seatid].seated() && seatArray[seatid].getCurRoundAnt() > 0) {
                seatArray[seatid].collectAntes(animationListener);
            }
        }
    }

    private void onOneRoundEnd() {
        Log.i("GameLogicController", "onOneRoundEnd");

        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEnd();
        }
    }

    private void updateCardTypeTip(boolean show) {
        boolean available = false;

        if (playerSeatPosition != -1 && gameStatus == GameStatus.PLAYING) {
            int publicCardCount = tableLayer.getCardCount();
            // A hand type needs at least the flop (three public cards). The array holds the public
            // cards followed by the two hole cards. For example, on the flop that is 3 + 2 = 5
            // cards.
            if (publicCardCount > 2
                    && firstCards != null
                    && secondCards != null
                    && firstCards.length > playerSeatPosition
                    && secondCards.length > playerSeatPosition
                    && firstCards[playerSeatPosition] != -1
                    && secondCards[playerSeatPosition] != -1) {
                int[] cards = new int[publicCardCount + 2];
                tableLayer.copyCardsTo(cards);
                cards[publicCardCount] = firstCards[playerSeatPosition];
                cards[publicCardCount + 1] = secondCards[playerSeatPosition];
                // Short-card games are ranked with the separate short-card variant.
                if(shortCard == 1){
                    updateCardTypeTip(true, CheckCardType.checkCardsType(cards, 1));
                }else{
                    updateCardTypeTip(true, CheckCardType.checkCardsType(cards));
                }


                available = true;
            }
        }

        // The tip is hidden only when asked to show one and none can be computed.
        if (!available && show)
            updateCardTypeTip(false, 0);
    }

    /**
     * pokerType is 1-based into Data.win_tips. Only the hide path may pass 0.
     */
    private void updateCardTypeTip(boolean show, int pokerType) {
        if (show) {
            final String value = activity.getResources().getString(Data.win_tips[pokerType - 1]);
            controlLayer.showPlayerPokerTypeHint(value);
            Log.d("GameLogicController", "Cards Type: " + value);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int mSeatId) {
        return seatArray[mSeatId].getStatus().isPlaying();
    }

    // 处理接收到的胜利数据
    public void dealWin() {
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        managerSecondCards = winData.secondCards;
        managerFirstCards = winData.firstCards;

        if (playerSeatPosition != -1) {
            byte win = winData.biggestWinner[playerSeatPosition];
        }

        winCount = winData.winnerSeatIds.length;
        Log.d("GameLogicController", "winCount=" + winCount);
        controlLayer.onAutoActionCheckEnd();
        insuranceLayer.hideView();

        for(int i = 0;i < seatCount; i++){
            // A seat is mucked only when muck is enabled locally and the win data marks that seat.
            if(mMuckFlag && winData.muckStatus != null && winData.muckStatus.length > i && winData.muckStatus[i] == 1){
                seatArray[i].muck();
            }
            seatArray[i].onOneRoundEnd();
            if (i == playerSeatPosition) {
                seatArray[i].enableShowDown(false, winData.winTypes[0]);
                if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                }
            } else {
                // Other seats still playing with both cards known show face-up. Otherwise a seat
                // with any card above 0 goes to showdown display.
                if (isUserPlaying(i)
                        && firstCards[i] != -1
                        && secondCards[i] != -1) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                } else if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showDown(firstCards[i], secondCards[i]);
                }
            }

        }
        // The force-show button appears only to a seated player when show_card is 1.
        if (playerSeatPosition > -1 && show_card == 1) {
            controlLayer.showForceCardBtnView.setVisibility(View.VISIBLE);
            LogUtil.d("enableForeShowDown", "dealWin:setVisibility(View.VISIBLE)");
        }
        LogUtil.d("enableForeShowDown", ",playerSeatPosition:" + playerSeatPosition + ",show_card:" + show_card);

        playerLayer.clearAllInAnimations();

        processPokerResult();
    }


    // 赢得筹码飞行
    public void startWinChipsMove(int seatid, int chips) {
        // The desk total and the pot both shrink by the won amount.
        setChipsTotalInDesk(allAnteChips - chips);
        tableLayer.incTablePOT(-chips);

    }
    private void clearData() {
        // Nothing is reset once the activity is finishing.
        if (activity.isFinishing())
            return;

        if (reconnectDialog != null) {
            reconnectDialog.stopDialog();
        }
        oneRoundHandler.removeCallbacksAndMessages(null);

        // The status is set to COUNT_DOWN before updateCardTypeTip(true) runs, so the tip check
        // fails and the tip is hidden.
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

        // Sit-down buttons are offered only when the player holds no valid seat.
        if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
            showAllAvailableSitDownButton();
        }

        updateCardTypeTip(true);
        controlLayer.hideNextCardButton();
    }

    /**
     * The stack must cover the smallest take-in plus its fee. For example, with base 200 and min
     * rate 1, that is 200 + getFee(200).
     */
    private boolean hasEnoughChipsToTakeIn() {
        return myChips >= takeInBase * minTakeInRate +  Data.getFee(takeInBase * minTakeInRate);
    }

    private void addTakeInChips(boolean needApply) {
        // A take-in is still pending until lastTakeInExpireTime. A kept-seat player gets a toast,
        // and others get a pending notice.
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

        if (chipsReachMaxTakeIn()) {
            Log.e("GameLogicController", "Error take in chips! chipsReachMaxTakeIn()==" + chipsReachMaxTakeIn() + " max==" + maxTakeInRate);
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
            return;
        }

        int[] takeInRates = bAdvSettingEnabled ? Data.TAKE_IN_ADV_RATE : Data.TAKE_IN_RATE;

        // 获取当前可选的买入范围
        int startRate = 0, endRate = 0;
        // Rates are scanned in order from the start. startRate is the first rate not below
        // minTakeInRate.
        while (takeInRates[startRate] < minTakeInRate) {
            startRate++;
        }
        // endRate is exclusive and stops at the first rate that breaks a limit. The rate must be
        // within maxTakeInRate. The room total must stay within (max+1)*base. The cost plus fee
        // must fit in myChips. For example, with base 200, max 5 and 600 in the room, rates 2 and
        // 3 pass (1000 and 1200), and rate 4 fails (1400 > 1200).
        while (endRate < takeInRates.length
                && takeInRates[endRate] <= maxTakeInRate
                && (takeInRates[endRate] * takeInBase + playerChipsInRoom) <= (maxTakeInRate * takeInBase + takeInBase)
                && (takeInRates[endRate] * takeInBase + Data.getFee(takeInRates[endRate] * takeInBase)) <= myChips
                ) {
            endRate++;
        }

        // An empty range means no rate is both allowed and affordable, so no dialog is opened.
        if (endRate <= startRate) {
            Log.e("GameLogicController", "Error take in chips!");
            return;
        }
        int[] rates = Arrays.copyOfRange(takeInRates, startRate, endRate);

        // get club info
        if (tribeId > 0 && (clubInfoBeanList == null || clubInfoBeanList.size() == 0)) {
            // Club data is fetched once, guarded by loadTribeFlag. On success the whole take-in
            // check runs again. A second try with the list still empty shows the no-club-data
            // toast.
            sDialog.startDialog();
            if (!loadTribeFlag) {
                loadTribeFlag = true;
                getClubListByUser(tribeId, new BaseGameLogicController.ClubCallback() {
                    @Override
                    public void success() {
                        addTakeInChips(needApply);
                    }
                    @Override
                    public void fail() {
                        ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.network_canot_work));
                    }
                });
                return;
            } else {
                ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.toast_no_club_data));
                return;
            }
        }

        String blind = Function.getBlind(smallBlindAnte, bigBlindAnte);
        // Any earlier dialog is dismissed and replaced so the new rate range is used.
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
        // needApply sends a pre-sit request instead of showing the dialog. The seat falls back to
        // mSitdownSeat when currentSeatIndex is -1.
        if (!needApply) {
            addChipsDialog.show();
        } else {
            roomReqAsync.sitDownBefore(currentSeatIndex == -1 ? mSitdownSeat : currentSeatIndex, mLongitude,
                    mLatitude);
        }


        // The short-card title is set even when the dialog is not shown.
        if (shortCard == 1) {
            addChipsDialog.setShortTypeTitle();
        }

        this.needApply = needApply;
    }
    /**
     * A maxTakeInRate of 0 means no cap. For example, with base 200, min 1, max 5 and 1100 in the
     * room, 1100 + 200 = 1300 > 1200, so the cap is reached.
     */
    private boolean chipsReachMaxTakeIn() {
        return maxTakeInRate != 0 && (playerChipsInRoom + takeInBase * minTakeInRate > takeInBase * maxTakeInRate + takeInBase);
    }

    /**
     * mTaskId picks the action that runs after the fix: 300 sits down, and 301 adds chips.
     * mLocation is cleared so the next fix is accepted.
     */
    private void requestLocation(int taskId) {
        this.mTaskId = taskId;

        if (sitDownDialog.isShowing()) {
            sitDownDialog.stopDialog();
        }
        sitDownDialog.startDialog();
        // 开始定位
        mLocationClient.startLocation();
        mLocation = null;
    }

    private void locationChanged(Location location) {
        sitDownDialog.stopDialog();

        if (location == null) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                showAllAvailableSitDownButton();
                return;
        }

        // Without a LocationManager the fix is not used, and the GPS toast is shown.
        if (location != null && locManager != null) {
            // The fix is converted from GCJ-02 to WGS-84 before it is sent.
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
            mLatitude = String.valueOf(gps.getWgLat());
            mLongitude = String.valueOf(gps.getWgLon());
            // A converted fix of exactly 0.0 and 0.0 is treated as no location.
            if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
                ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
                showAllAvailableSitDownButton();
                return;
            }
            // Only the first fix after a request is acted on. Later fixes are ignored.
            if (mLocation != null) {
                return;
            }
            mLocation = location;
            Log.d("GameLogicController", "Network Location Changed : ("
                    + location.getLongitude() + "," + location.getLatitude()
                    + ")");
            if (mTaskId == 300) {
                roomReqAsync.sitDown(currentSeatIndex, mLongitude,
                        mLatitude);
            } else if (mTaskId == 301) {

                int cid_flag = 0;
                int pid_flag = 0;
                // The temporary club choice wins over the saved clubInfo. Both ids stay 0 when
                // neither is set.
                if (tempClubInfo != null) {
                    cid_flag = tempClubInfo.getId();
                    pid_flag = tempClubInfo.getCreate();
                } else if (clubInfo != null) {
                    cid_flag = clubInfo.getId();
                    pid_flag = clubInfo.getCreate();
                }

                if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
                    ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
                    showAllAvailableSitDownButton();
                    return;
                }

                roomReqAsync.addChips(playerSeatPosition == -1 ? mSitdownSeat : playerSeatPosition, currentAddChips, false, mLongitude, mLatitude, cid_flag, pid_flag);
            }
            return;
        }

        Toast.makeText(activity.getApplicationContext(),
                R.string.gps_not_open, Toast.LENGTH_SHORT).show();
        showAllAvailableSitDownButton();
    }

    private void notifyIdouNotEnough() {
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity, R.string.idou_not_enough_title, R.string.take_in_not_enough_info, R.string.go_to_shop, R.string.cancel);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.normalDialog.dismiss();
                // The left button goes to the shop. Any other button cancels the pending sit after
                // adding chips.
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
                // Closing the dialog offers the sit-down buttons again when the player is not
                // seated.
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });

        dialog.lBtn.setOnClickListener(clickListener);
        dialog.rBtn.setOnClickListener(clickListener);
        // The dialog is not cancelable, so it closes only through its buttons.
        dialog.normalDialog.setCancelable(false);
    }
}
