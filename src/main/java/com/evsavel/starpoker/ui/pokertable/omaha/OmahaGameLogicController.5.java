package com.evsavel.starpoker.ui.pokertable.omaha;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.amap.api.location.AMapLocationClient;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.RoomReqAsync;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.PositionUtil;
import com.yswl.ypk.R;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class OmahaGameLogicController extends BaseGameLogicController {

    private CommClasses.OmahaGameWinData winData;
    private int currentSeatIndex = -1;
    private byte[] thirdCards;
    private byte[] fourthCards;
    private byte[] pokerShownStatus = null;
    private int currentAddChips = -1;
    private GameStatus gameStatus;
    private LocationManager locManager;
    private boolean mMuckFlag;
    private int mTaskId;
    private int soundVolume;
    public AMapLocationClient mLocationClient = null;
    private Location mLocation = null;

    private enum GameStatus {
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);
        private int code;
        private GameStatus(int index) {
            this.code = index;
        }
        public int getCode() {
            return code;
        }
    }

    private void refreshMainPlayerCards() {
        // The own hand is redrawn only while seated and playing.
        if(playerSeatPosition == -1 || gameStatus != GameStatus.PLAYING) {
            return;
        }
        int [] cards = seatArray[playerSeatPosition].getPoker();
        // The first two cards must be known (not -1), and the seat must be marked playable in
        // mCanPlayArray.
        if((cards != null) && (cards.length >= 2)
                && (cards[0] != -1) && (cards[1] != -1)) {
            if(mCanPlayArray[playerSeatPosition] == 1) {
                seatArray[playerSeatPosition].updatePokerOmaha();
            }
        }
    }

    private boolean checkAutoAction() {
        // Auto action is only checked for status codes 1 through 5. Any other status returns
        // false.
        if (seatArray[playerSeatPosition].getStatus().getCode() >= 1
                && seatArray[playerSeatPosition].getStatus().getCode() <= 5) {
            int myAnt = seatArray[playerSeatPosition].getAnt();
            int myCurChips = seatPlayerInfos.get(playerSeatPosition).chips;
            return controlLayer.checkAutoAction(
                    nextOperationSeatId, mCallChips, myCurChips, myAnt,
                    playerSeatPosition);
        } else {
            return false;
        }
    }

    /**
     * When the ante is at least the seat's stack, the seat goes all-in and the pot grows only by
     * what is left. With 30 chips and an ante of 50, the pot gains 30 and the seat is left with 0.
     */
    private void forcePlayerAnte(int seatIndex, int chipsCount) {
        if (seatPlayerInfos == null)
            return;
        int seatLeftChips = seatPlayerInfos.get(seatIndex).chips;
        int antedChipsLeft = seatLeftChips - chipsCount;
        if (antedChipsLeft <= 0) {
            seatArray[seatIndex].allInOmaha();
            tableLayer.incTablePOT(seatLeftChips);
            antedChipsLeft = 0;
        } else {
            seatArray[seatIndex].incCurRoundAntOmaha(chipsCount);
            tableLayer.incTablePOT(chipsCount);
        }
        setSeatChips(seatIndex, antedChipsLeft);
    }

    /**
     * Unlike forcePlayerAnte, the stack is not clamped here. Callers must not pass more chips than
     * the seat holds.
     */
    private void onUserPutChips(int seatIndex, int chipsCount) {
        int seatLeftChips = seatPlayerInfos.get(seatIndex).chips;
        setSeatChips(seatIndex, seatLeftChips - chipsCount);

        tableLayer.incTablePOT(chipsCount);
    }

    private void dealCollectChips(final int[] chipsPools) {

        // The seats with chips in front are counted before any animation starts, so the shared
        // listener knows how many callbacks to wait for.
        int totalCollectSeat = 0;
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                ++totalCollectSeat;
            }
        }
        // With nothing to collect, the round ends at once, because no animation callback would
        // ever arrive.
        if (totalCollectSeat == 0) {
            onOneRoundEnd();
            tableLayer.updateChipsPools(chipsPools, true);
            return;
        }

        final int finalTotalCollectSeat = totalCollectSeat;
        Animator.AnimatorListener chipsToPoolAnimatorListener = new Animator.AnimatorListener() {

            private int collectedSeat = 0;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ++collectedSeat;
                checkAllEnd();
            }

            // A cancelled animation still counts as collected. Otherwise the round would never end
            // once any animation is cancelled.
            @Override
            public void onAnimationCancel(Animator animation) {
                ++collectedSeat;
                checkAllEnd();
            }

            // The round-end work and the pool update run once, after the last seat's callback.
            private void checkAllEnd() {
                if (collectedSeat >= finalTotalCollectSeat) {
                    onOneRoundEnd();
                    tableLayer.updateChipsPools(chipsPools, true);
                }
            }
        };
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated()
                    && seatArray[i].getCurRoundAnt() > 0) {
                seatArray[i].collectAntesOmaha(
                        chipsToPoolAnimatorListener);
            }
        }
    }

    private void onOneRoundEnd() {
        Log.i("OmahaGameLogic", "onOneRoundEnd");
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEndOmaha();
        }
    }

    private void updateCardTypeTipEx(boolean enableDefault, int highestCardType) {

        boolean tipShown = false;

        // The hint needs a seated player, a hand in progress and more than two public cards.
        if (playerSeatPosition != -1 && gameStatus == GameStatus.PLAYING
                && tableLayer.getCardCount() > 2) {
            int[] cards = new int [4 + tableLayer.getCardCount()];
            tableLayer.copyCardsTo(cards);

            updateCardTypeTip(true, highestCardType);
            tipShown = true;
        }

        if (!tipShown && enableDefault) {
            updateCardTypeTip(false, 0);
        }
    }

    private void updateCardTypeTip(boolean cardTypeEnabled, int cardType) {

        // Card types are 1-based. Type n reads win_tips[n - 1], and 0 or below hides the hint.
        if (cardTypeEnabled && cardType > 0) {
            String cardTypeInfo = activity.getResources().getString(
                    Data.win_tips[cardType - 1]);
            controlLayer.showPlayerPokerTypeHint(cardTypeInfo);
            Log.d("OmahaGameLogic", "Cards Type: " + cardTypeInfo);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int seatIndex) {
        return seatArray[seatIndex].getStatus().isPlaying();
    }

    public void dealWin() {
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        thirdCards = winData.thirdCards;
        fourthCards = winData.fourthCards;

        winCount = winData.winnerSeatIds.length;
        Log.d("OmahaGameLogic", "winCount=" + winCount);

        controlLayer.onAutoActionCheckEnd();

        insuranceLayer.hideView();

        for (int i = 0; i < seatCount; i++) {
            // Mucked hands are hidden only when mMuckFlag is set. A missing or short muckStatus
            // array hides nothing.
            if (mMuckFlag) {
                if (winData.muckStatus != null
                        && winData.muckStatus.length > i
                        && winData.muckStatus[i] == 1) {
                    seatArray[i].muckOmaha();
                }
            }
            seatArray[i].onOneRoundEndOmaha();
            if (i == playerSeatPosition) {
                // The own seat always gets the show-down control. Its cards are drawn only if at
                // least one of the four is above 0.
                seatArray[i].enableShowDownOmaha(false, winData.winTypes[0]);
                if ((firstCards[i] > 0 || secondCards[i] > 0 ||
                        thirdCards[i] > 0 || fourthCards[i] > 0)) {
                    seatArray[i].showPokerOmaha(firstCards[i], secondCards[i], thirdCards[i], fourthCards[i]);
                }
                Log.d("OmahaGameLogic", "dealWin = enableShowDown");
            } else {
                // An opponent still in the hand is shown only when all four cards are known.
                // Otherwise any card above 0 is revealed through showDownOmaha.
                if (isUserPlaying(i)
                        && firstCards[i] != -1 && secondCards[i] != -1 && thirdCards[i] != -1 && fourthCards[i] != -1) {
                    seatArray[i].showPokerOmaha(firstCards[i], secondCards[i], thirdCards[i], fourthCards[i]);
                    Log.d("OmahaGameLogic", "dealWin = showPokerOmaha");
                } else if (firstCards[i] > 0 || secondCards[i] > 0 ||
                        thirdCards[i] > 0 || fourthCards[i] > 0) {
                    seatArray[i].showDownOmaha(firstCards[i], secondCards[i], thirdCards[i], fourthCards[i]);
                    Log.d("OmahaGameLogic", "dealWin = showDownOmaha");
                }
            }
        }

        playerLayer.clearAllInAnimations();

        processPokerResult();
    }

    public void startWinChipsMove(int seatIndex, int chipsWin) {
        // Money paid to a winner leaves both the desk total and the displayed pot.
        setChipsTotalInDesk(allAnteChips - chipsWin);
        tableLayer.incTablePOT(-chipsWin);
    }

    private void clearData() {

        // Nothing is reset while the activity is finishing.
        if (activity.isFinishing())
            return;

        Log.i("OmahaGameLogic", "clearData");

        // Pending round messages are dropped so they cannot act on the table after it is cleared.
        oneRoundHandler.removeCallbacksAndMessages(null);

        gameStatus = GameStatus.COUNT_DOWN;

        setChipsTotalInDesk(0);
        // 清除公共牌
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        tableLayer.updateChipsPools(null, false);
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(true);

        tableLayer.hideViewNextCardNotification();

        for (int i = 0; i < seatCount; i++) {
            resetSeat(i);
        }

        // Sit-down buttons appear only after every seat is reset, and only if this player holds no
        // valid seat.
        if (playerSeatPosition < 0 || playerSeatPosition >=seatCount) {
            showAllAvailableSitDownButton();
        }

        updateCardTypeTipEx(true, 0);

        controlLayer.hideNextCardButton();
    }

    /**
     * Take-in is capped at (maxTakeInRate + 1) * takeInBase, counting one minimum take-in on top
     * of the chips already in the room. With base 100, min rate 2, max rate 10 and 950 chips in
     * the room: 950 + 200 = 1150 > 1100, so the cap is reached.
     */
    private boolean chipsReachMaxTakeIn() {
        // A rate of 0 or Integer.MAX_VALUE means no upper limit.
        if (maxTakeInRate == 0 || maxTakeInRate == Integer.MAX_VALUE) {
            return false;
        } else {
            int curChips = playerChipsInRoom + takeInBase * minTakeInRate;
            int maxChips = (maxTakeInRate + 1) * takeInBase;
            return curChips > maxChips;
        }
    }

    private boolean hasEnoughChipsToTakeIn() {
        return myChips >= (takeInBase * minTakeInRate + Data.getFee(takeInBase * minTakeInRate));
    }

    private void addTakeInChips(final boolean needApply) {

        // A take-in request is still pending, so a second one is not started.
        if (System.currentTimeMillis() < lastTakeInExpireTime) {
            if (playerSeatPosition != -1
                    && seatArray[playerSeatPosition].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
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
            Log.e("OmahaGameLogic", "Error take in chips!");
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
            return;
        }

        int[] mTagValuesRate = bAdvSettingEnabled ? Data.TAKE_IN_ADV_RATE
                : Data.TAKE_IN_RATE;

        // The selectable rates start at minTakeInRate; the upper end is also
        // limited by the room's max take-in and by the player's chips after the fee.
        int rateBegin = 0;
        // This loop assumes the rate table holds at least one entry not below minTakeInRate.
        while (mTagValuesRate[rateBegin] < minTakeInRate) {
            rateBegin++;
        }
        int rateEnd = 0;
        // rateEnd is exclusive. A rate is kept only if it is within maxTakeInRate, fits under the
        // room cap and can be paid with myChips including the fee.
        while (rateEnd < mTagValuesRate.length) {
            if (mTagValuesRate[rateEnd] > maxTakeInRate) {
                break;
            }
            if ((mTagValuesRate[rateEnd] * takeInBase + playerChipsInRoom) > ((maxTakeInRate + 1) * takeInBase)) {
                break;
            }
            if (mTagValuesRate[rateEnd] * takeInBase
                    + Data.getFee(mTagValuesRate[rateEnd] * takeInBase) > myChips) {
                break;
            }
            rateEnd++;
        }

        // If no rate passes every limit, no dialog is shown.
        if (rateEnd <= rateBegin) {
            Log.e("OmahaGameLogic", "Error take in chips!");
            return;
        }

        int[] rateOptions = Arrays.copyOfRange(mTagValuesRate,
                rateBegin, rateEnd);

        if (tribeId > 0) {
            // In a tribe room, the club list is loaded first and this method runs again on
            // success. loadTribeFlag limits the load to one attempt; a second empty result only
            // shows a toast.
            if (clubInfoBeanList == null || clubInfoBeanList.size() == 0) {
                sDialog.startDialog();
                if (loadTribeFlag) {
                    ToastUtil.showShortToast(activity,
                            activity.getResources().getString(R.string.toast_no_club_data));
                    return;
                }
                loadTribeFlag = true;
                getClubListByUser(tribeId, new ClubCallback() {
                    @Override
                    public void success() {
                        addTakeInChips(needApply);
                    }

                    @Override
                    public void fail() {
                        ToastUtil.showShortToast(activity,
                                activity.getResources().getString(R.string.network_canot_work));
                    }
                });
                return;
            }
        }

        String blind = Function.getBlind(smallBlindAnte, bigBlindAnte);
        // Any earlier dialog is dismissed and replaced, so only one take-in dialog exists.
        if (addChipsDialog != null) {
            if (addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
            }
            addChipsDialog = null;
        }
        tempClubInfo = null;
        addChipsDialog = new AddChipsDialog(activity,
                clubInfoBeanList, blind, myChips, takeInBase, rateOptions,
                null, clubInfo, callback);
        // With needApply set, the dialog is not shown here; a sitDownBefore request is sent
        // instead.
        if (needApply) {
            roomReqAsync.sitDownBefore(currentSeatIndex == -1 ? mSitdownSeat : currentSeatIndex, mLongitude, mLatitude);
        } else {
            addChipsDialog.show();
        }

        this.needApply = needApply;
    }

    /**
     *
     * @param nTaskID 300坐下，301加筹码
     *
     */
    private void requestLocation(int nTaskID) {
        // 300 means sit down and 301 means add chips, matching the checks in locationChanged.
        mTaskId = nTaskID;
        // The progress dialog is stopped before it is started, so it is never shown twice.
        if(sitDownDialog.isShowing()) {
            sitDownDialog.stopDialog();
        }
        sitDownDialog.startDialog();
        mLocationClient.startLocation();
        // Clearing mLocation lets the next fix from this request through locationChanged.
        mLocation = null;
    }

    private void locationChanged(Location location) {
        sitDownDialog.stopDialog();
        if (location == null) {
            Toast.makeText(activity.getApplicationContext(),  R.string.gps_not_open,Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
            return;
        }
        if(location != null && locManager != null) {
            // The fix is converted from GCJ-02 to WGS-84 before it is sent to the server.
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
            mLatitude = String.valueOf(gps.getWgLat());
            mLongitude = String.valueOf(gps.getWgLon());

            // A position of exactly 0.0, 0.0 is treated the same as having no location.
            if (mLongitude.equals("0.0") && mLatitude.equals("0.0") ){
                ToastUtil.showLongToast(activity,activity.getResources().getString(R.string.gps_not_open));
                showAllAvailableSitDownButton();
                return;
            }
            // Only the first fix after requestLocation triggers a request. Later fixes are
            // ignored.
            if (this.mLocation != null) {
                return;
            }
            this.mLocation = location;
            Log.d("OmahaGameLogic", "Network Location Changed : (" + location.getLongitude() + ","
                    + location.getLatitude() + ")");

            if(mTaskId == 300) {  // 坐下
                int seatId = currentSeatIndex;

                roomReqAsync.sitDown(seatId,mLongitude, mLatitude);

            } else if(mTaskId == 301) { // 加筹码
                //有俱乐部Id传入俱乐部Id
                int clubId = 0;
                int create = 0;

                // A club chosen in the dialog (tempClubInfo) takes precedence over the room's
                // club. Without either, 0 is sent.
                if (tempClubInfo != null) {
                    clubId = tempClubInfo.getId();
                    create = tempClubInfo.getCreate();
                } else if (clubInfo != null) {
                    clubId = clubInfo.getId();
                    create = clubInfo.getCreate();
                }

                if(mLongitude.equals("0.0") && mLatitude.equals("0.0") ){
                    ToastUtil.showLongToast(activity,activity.getResources().getString(R.string.gps_not_open));
                    showAllAvailableSitDownButton();
                    return;
                }

                roomReqAsync.addChips(playerSeatPosition == -1 ? mSitdownSeat
                                : playerSeatPosition,  currentAddChips, false, mLongitude,
                        mLatitude, clubId, create);
            }

        } else {
            Toast.makeText(activity.getApplicationContext(),  R.string.gps_not_open,Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
        }

    }

    private void notifyChipsNotEnough() {
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity, R.string.take_in_not_enough_title, R.string.take_in_not_enough_info,
                R.string.go_to_shop, R.string.cancel);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.normalDialog.dismiss();
                // The left button leads to the shop. Any other button clears the pending seat for
                // sitting after adding chips.
                if (v.getId() == dialog.lBtn.getId()) {
                    gotoShop();
                } else {
                    sitAfterAddChipsSeatIndex = -1;
                }
            }
        };
        // Whichever button closes the dialog, a player without a seat gets the sit-down buttons
        // back.
        dialog.normalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
        dialog.lBtn.setOnClickListener(listener);
        dialog.rBtn.setOnClickListener(listener);
        // The dialog cannot be cancelled, so it only closes through one of its two buttons.
        dialog.normalDialog.setCancelable(false);
    }

    private void setSeatChips(int seatIndex, int chips) {
        // Out-of-range seats and a missing player list are ignored.
        if (seatIndex < 0 || seatIndex >=seatCount || seatPlayerInfos == null) {
            return;
        }

        seatPlayerInfos.get(seatIndex).chips = chips;
        // The own seat's stack is also mirrored into playerChipsInRoom, which the take-in limits
        // read.
        if (seatIndex == playerSeatPosition) {
            playerChipsInRoom = chips;
        }
        seatArray[seatIndex].setChipsOmaha(chips);
    }

    private void resetSeat(int seatIndex) {

        if (winData.playerIds == null) {
            return;
        }

        if(seatIndex >= seatArray.length || seatPlayerInfos == null || seatIndex >= winData.playerIds.length) {
            Log.e("OmahaGameLogic", "Error reset seat id:" + seatIndex);
            return;
        }

        // Chips are only updated if the same player id still holds the seat, so a player who took
        // over the seat keeps their own stack.
        if (seatArray[seatIndex].seated() && winData.playerIds[seatIndex] == seatPlayerInfos.get(seatIndex).id) {
            // The own seat takes chipsInNextGame; other seats take their last chips from the
            // result.
            if(seatIndex == playerSeatPosition) {
                setSeatChips(seatIndex, winData.chipsInNextGame);
            } else {
                setSeatChips(seatIndex, winData.playerLastChips[seatIndex]);
            }
        }

        seatArray[seatIndex].setBankerOmaha(false);
        if (seatArray[seatIndex].seated()) {
            seatArray[seatIndex].onGameEndOmaha(playerSeatPosition == -1);
        } else {
            seatArray[seatIndex].showPokerOmaha(-1, -1, -1, -1);
        }

        playerLayer.clearWinAnimation(seatIndex);
    }

    private void setChipsTotalInDesk(int chips) {

        Log.d("OmahaGameLogic", "setChipsTotalInDesk:" + chips);

        allAnteChips = chips;
        // Zero only resets the total. The pot display is left for the caller to clear, as
        // clearData does.
        if (chips == 0)
            return;

        tableLayer.setTablePOT(allAnteChips);
    }

    public void exitRoom() {
        if(menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if(tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
        }

        if(sDialogOut != null) {
            sDialogOut.startDialog();
        }

        // Message 100 is posted after 10 seconds whether or not the leave request has been
        // answered.
        roomReqAsync.leaveRoom(playerSeatPosition);
        leaveTimer = new Timer();
        leaveTimer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 10000);
    }

    public void trustExitRoom() {
        if(menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if(tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
        }

        if(sDialogOut != null) {
            sDialogOut.startDialog();
        }
        // Unlike exitRoom, no leave request is sent and message 100 is posted at once.
        handler.sendEmptyMessage(100);
    }

    public void displayWinnerCards(int type, int num, int cardsWinNum) {

        // 亮出胜利的牌
        int mSameCardsNum = 0;
        // Only non-negative entries count as winning cards. Nothing is highlighted when there are
        // none.
        for (byte card : winData.winCards) {
            if (card >= 0)
                ++mSameCardsNum;
        }

        if (mSameCardsNum > 0) {
            tableLayer.hilightCards(winData.winCards);
        }
    }

    public void standUp() {
        roomReqAsync.standUp(playerSeatPosition);
        pokerShownStatus = null;
    }

    protected void onDestroy() {
        Log.d("OmahaGameLogic", "onDestroy");
        leaveGroupChat();

        // Sound, dialog, pending messages and the EventBus registration are all released here so
        // none outlive the screen.
        if (mySoundPool != null){
            mySoundPool.release();
        }

        if (sDialogOut != null && sDialogOut.isShowing())
            sDialogOut.stopDialog();
        sDialogOut = null;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);

        locManager = null;

    }

    public void enableStandUp(boolean enable) {
        menuLayer.setEnableStandUp(enable);
    }

    public void updateKeepSeatMenuStatus() {
        // Keep-seat is offered only to a seated player with mTrustOption 0 who is not already
        // keeping the seat. When mIsOpenShortest is above 0, the trust residue time must also be 0
        // and the room must have started.
        boolean allowKeepSeat = playerSeatPosition != -1
                && mTrustOption == 0
                && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT
                && (mIsOpenShortest <= 0 || tableLayer.getTrustResidueTime() == 0)
                && (mIsOpenShortest <= 0 || tableLayer.isRoomStarted());
        menuLayer.enableKeepSeat(allowKeepSeat);
    }

    public void backToPrevActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    public void openStore() {
        // This screen is finished before the store opens. The room parameters go into Data.gameMap
        // for use after the store.
        backToPrevActivity();

        Data.whoStart = 0;
        Data.whoStart = 1;
        Data.gameMap = new HashMap<>();
        Data.gameMap.put("roomID", "" + roomID);
        Data.gameMap.put("path", "" + roomPath);
        Data.gameMap.put("carryBig", "" + roomCarryBig);
        Data.gameMap.put("carrySmall", "" + roomCarrySmall);
        Data.gameMap.put("charge", "" + roomFee);
        Data.gameMap.put("enterSmall", "" + enterSmall);
        Data.gameMap.put("sittype", "" + sitType);
        Data.gameMap.put("connection", "0");
        Intent intentShop = new Intent(activity, StoreActivity.class);
        intentShop.putExtra("index", 1);
        activity.startActivity(intentShop);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void dealSoundSwitch() {
        int sitdownFlag = Data.sitdownflag;
        int checkVersionFlag = Data.checkVersionflag;

        // Sound toggles between 0 and 7. The pool volume is that value times average.
        if(soundVolume == 0) {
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

}
