package com.evsavel.starpoker.ui.pokertable.hall;

import android.Manifest;
import android.animation.Animator;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;
import java.util.Arrays;

public class HallGameLogicController extends BaseGameLogicController {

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

    private static class SeatPlayerInfo {
        public int id;
        public String nick;
        public int chips;
        public String photoName;
        public Bitmap photoBmp;
        public int antes;
        public int status;
    }

    private int roomID;
    private int roomPath;
    private int winCount;
    /**
     * -1 while the local player has no seat.
     */
    private int playerSeatPosition = -1;

    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;

    private int currentAddChips = -1;

    private int mCallChips;
    private int[] mCanPlayArray;
    private int mTrustOption = 0;
    private boolean bAdvSettingEnabled = false;
    private boolean mBackToSeatWhenTakeIn = false;
    /**
     * Seat index to sit down at after chips are added; -1 if none.
     */
    private int sitAfterAddChipsSeatIndex = -1;

    private MySoundPool mySoundPool;
    private long lastTakeInExpireTime;

    private ShowMyProgressDialog sDialog;
    private int myChips;
    private int playerChipsInRoom;

    private LocationManager locManager;
    private boolean isGpsLimit = false;

    private ArrayList<SeatPlayerInfo> seatPlayerInfos;

    private AddDialog addChipsDialog;
    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private NotificationLayer notifyLayer;
    private MenuLayer menuLayer;
    private PlayerBase[] seatArray;

    private GameStatus gameStatus;
    private int nextOperationSeatId = -1;

    private int seatCount = 9;

    private byte[] firstCards;
    private byte[] secondCards;

    private int allAnteChips;

    private CommClasses.GameWinData winData;

    /**
     * Volatile, as it is checked again before another reconnect starts.
     */
    private volatile boolean reconnecting = false;
    private boolean isRoomPaused = false;

    private OnControlActionCallback controlActionCallback
            = new OnControlActionCallback();
    private MyLocationListener locationAddChipsL = new MyLocationListener(301);

    @Override
    public void updateMyChips(int chips) {
        myChips = chips;
        // Mirrors the value into the shared user data under "chips".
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
                // roomID and roomPath are read when the task runs, not when it is queued.
                PokerReq.reqWaitOrPost(roomID, roomPath, type);
            }
        });
    }

    public void selectedOperationStatus() {
        Log.i("HallGameLogicController", nextOperationSeatId + "'s turn");
        if (this.playerSeatPosition == -1
                || (this.playerSeatPosition != this.nextOperationSeatId)) {
            if (mTrustOption == 1) {
                if (this.playerSeatPosition == this.nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            // Not the local player's turn. A seated player still gets the pre-selected auto action
            // checked.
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
        // -1 means the hole cards are unknown. Reconnect to fetch state. The reconnecting flag
        // keeps this to a single attempt, and while it is set the turn goes on.
        if (playerPoker[0] == -1 || playerPoker[1] == -1) {
            if (!reconnecting) {
                Log.i("HallGameLogicController", "user's hand poker -1, reconnect!");
                reconnect();
                return;
            }
        } else {
            seatArray[this.playerSeatPosition].updatePoker();
        }

        // With mTrustOption 1 the player's turn only stops the countdown and never shows the
        // action layer.
        if (mTrustOption == 1) {
            if (this.playerSeatPosition == this.nextOperationSeatId) {
                controlLayer.getCountDownView().stopCountDown();
            }
            return;
        }

        // A matching auto action replaces the action layer.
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
        int ant = seatArray[this.playerSeatPosition].getAnt();
        int chips = seatPlayerInfos.get(this.playerSeatPosition).chips;

        mySoundPool.play(MySoundPool.Sound.YourTurn);
        controlActionCallback.setPlayerChipsInHand(chips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        // While the room is paused the chip limits are still set but the layer stays hidden.
        if (!isRoomPaused) {
            controlLayer.showActionLayer(true);
        }
    }

    private void refreshMainPlayerCards() {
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
        // Only status codes 1 to 5 allow an auto action.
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
        if (seatPlayerInfos == null) {
            return;
        }

        // An ante larger than the stack puts in only what is left and marks the seat all-in.
        // Example: 30 chips, ante 50: the pot grows by 30 and the seat keeps 0.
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
        setSeatChips(i, seatPlayerInfos.get(i).chips - put);
        tableLayer.incTablePOT(put);
    }

    private void dealCollectChips(final int[] collectPool) {
        // Count the seats that will animate first, so the shared listener knows when every collect
        // has finished. The count loop and the collect loop must keep the same condition.
        int openSeatCount = 0;
        for (int i = 0; i < seatCount; i++) {
            if (!seatArray[i].seated()) {
                continue;
            }

            if (seatArray[i].getCurRoundAnt() > 0) {
                openSeatCount++;
            }
        }

        // No antes on the table: end the round and update the pools at once, since no animation
        // callback would ever come.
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

            // A cancelled animation counts as done, so the round end still fires.
            @Override
            public void onAnimationCancel(Animator animation) {
                collectedSeat++;
                checkAllEnd();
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
        Log.i("HallGameLogicController", "onOneRoundEnd");
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEnd();
        }
    }

    private void updateCardTypeTip(boolean confirm) {
        boolean canUpdateTip = (playerSeatPosition != -1
                && gameStatus == GameStatus.PLAYING);
        int publicCardCount = 0;
        if (canUpdateTip) {
            publicCardCount = tableLayer.getCardCount();
            // The tip needs at least the flop and both known hole cards for the local seat.
            canUpdateTip = publicCardCount > 2
                    && firstCards != null
                    && secondCards != null
                    && firstCards.length > playerSeatPosition
                    && secondCards.length > playerSeatPosition
                    && firstCards[playerSeatPosition] != -1
                    && secondCards[playerSeatPosition] != -1;
        }

        if (canUpdateTip) {
            // Public cards first, then the two hole cards. Example: a 3-card flop gives a 5-card
            // array.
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
            // typeIndex is 1-based against win_tips, so it must be at least 1 when show is true.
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
        // The desk total and the pot both drop by the amount won.
        setChipsTotalInDesk(allAnteChips - win);
        tableLayer.incTablePOT(-win);
    }

    private void clearData() {
        // Nothing is reset once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        Log.i("HallGameLogicController", "clearData");
        // Drops delayed steps queued by the previous round so they can't run after the reset.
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

        // Sit-down buttons appear only when the local player holds no valid seat.
        if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
            showAllAvailableSitDownButton();
        }

        updateCardTypeTip(true);
        controlLayer.hideNextCardButton();
    }

    private boolean chipsReachMaxTakeIn() {
        // A max rate of 0 or Integer.MAX_VALUE means no cap.
        if (maxTakeInRate == 0 || maxTakeInRate == Integer.MAX_VALUE) {
            return false;
        }
        // The cap is (maxTakeInRate + 1) * takeInBase, and the smallest take-in would cross it.
        // Example: base 100, rates 1..4, 450 in room: 450 + 100 > 500, so this returns true.
        return playerChipsInRoom + takeInBase * minTakeInRate
                > takeInBase * (maxTakeInRate + 1);
    }

    private boolean hasEnoughChipsToTakeIn() {
        // The smallest allowed take-in and its fee must both be covered by the player's chips.
        return myChips >= takeInBase * minTakeInRate
                + Data.getFee(takeInBase * minTakeInRate);
    }

    private void addTakeInChips() {
        // An earlier take-in is still pending until lastTakeInExpireTime, so no second dialog
        // opens.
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
        int[] rateArray = bAdvSettingEnabled
                ? Data.TAKE_IN_ADV_RATE
                : Data.TAKE_IN_RATE;

        // Skips rates below minTakeInRate, so minIdx is the first selectable rate.
        while (rateArray[minIdx] < minTakeInRate) {
            minIdx++;
        }

        // Grow the exclusive end while each rate stays within maxTakeInRate, keeps the room stack
        // at or below (maxTakeInRate + 1) * takeInBase, and is affordable with its fee. The first
        // failing rate stops the scan. Example: rates {1,2,4,8}, base 100, max rate 4, 200 in
        // room: rate 1 gives 300, rate 2 gives 400, rate 4 gives 600 > 500, so maxIdx = 2.
        while (maxIdx < rateArray.length
                && rateArray[maxIdx] <= maxTakeInRate
                && rateArray[maxIdx] * takeInBase + playerChipsInRoom
                    <= (maxTakeInRate + 1) * takeInBase
                && rateArray[maxIdx] * takeInBase
                    + Data.getFee(rateArray[maxIdx] * takeInBase) <= myChips) {
            maxIdx++;
        }

        if (maxIdx <= minIdx) {
            Log.e("HallGameLogicController", "Error take in chips!");
            return;
        }

        // Rates from minIdx up to maxIdx, end excluded, are the ones offered in the dialog.
        int[] rate = Arrays.copyOfRange(rateArray, minIdx, maxIdx);
        this.addChipsDialog = new AddDialog();
        addChipsDialog.startAddChipsDialog(activity, myChips, takeInBase, rate, null);

        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChipsDialog.normalDialog.cancel();
                int addchips = 0;
                if (v.getId() == addChipsDialog.lBtn.getId()) {
                    if (!isGpsLimit) {
                        addchips = addChipsDialog.getAddchips();
                        roomReqAsync.addChips(playerSeatPosition, addchips, false, "0", "0");
                    } else {
                        // GPS-limited rooms need the network location provider. Without it the
                        // take-in stops, and the sit-down buttons come back for a player who isn't
                        // seated.
                        if (!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            if (playerSeatPosition == -1) {
                                showAllAvailableSitDownButton();
                            }
                            ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                            return;
                        }

                        // Kept so the take-in can finish after the location request or the
                        // permission request (code 301) completes.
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
                    // Cancelling drops the pending return-to-seat.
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
                    // Declining the shop also drops the seat waiting for chips.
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
        // Only the two buttons close the dialog. The dismiss listener then brings back the
        // sit-down buttons for a player who isn't seated.
        dialog.normalDialog.setCancelable(false);
    }

    private void setSeatChips(int i, int chips) {
        // Out-of-range seats and a missing seat list are ignored.
        if (i < 0 || i >= seatCount || seatPlayerInfos == null) {
            return;
        }

        seatPlayerInfos.get(i).chips = chips;
        // Keeps playerChipsInRoom in step with the local seat; the take-in limits read it.
        if (i == playerSeatPosition) {
            playerChipsInRoom = chips;
        }
        seatArray[i].setChips(chips);
    }
}
