package com.evsavel.starpoker.ui.pokertable.hall;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySoundPool;
import com.yswl.ypk.R;
import java.util.Arrays;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallGameLogicController extends BaseGameLogicController {

    private enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2),;

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    private ControlLayer controlLayer;
    private PlayerLayer playerLayer;
    private TableLayer tableLayer;

    private MenuLayer menuLayer;
    private NotificationLayer notifyLayer;

    private int[] mSeatStatusArray;
    private int[] mCanPlayArray;
    private int mMinRaise;
    private int mCanRaise;

    private PlayerBase[] seatArray;

    private GameStatus gameStatus;
    private int smallblindIndex;
    private int bigblindIndex;
    private int bankerIndex = -1;
    private byte[] firstCards;
    private byte[] secondCards;
    private int smallBlindAnte;
    private int bigBlindAnte;
    private int operationTime = 15000;
    private int playerSeatPosition = -1;
    private int nextOperationSeatId = -1;
    private int mCallChips;
    private CommClasses.GameWinData winData;
    private int myChips;
    private int playerChipsInRoom;

    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;
    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;

    private boolean isRoomOwnerFlag = false;
    private boolean isRoomTakeInControlEnabled = false;

    private int groupBet = 0;

    private long roomEndTime;
    private long lastTakeInExpireTime;

    private MySoundPool mySoundPool;
    private int seatCount = 9;

    private boolean enableStandUp = true;

    private int pokerShownStatus = 0;

    private boolean mBackToSeatWhenTakeIn = false;

    private int sitAfterAddChipsSeatIndex = -1;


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
        // A round start resets both the current and the next-game take-in rates.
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
        // Outside a club (no clubId, a null one, or 0), the credit limit is lifted by setting it
        // to Integer.MAX_VALUE. The null test has to come before the cast so that unboxing a
        // missing value cannot throw.
        if (!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null  ||  (Integer)Data.getCreateRoomData().get("clubId") == 0) {
            remainCreditValue = Integer.MAX_VALUE;
        }

        mCallChips = data.callChips;

        hideStraddleDialog(data.isCurStraddle);
        // draw blinds
        String map = "";
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onGameStart();
            // A chip count of -1 marks a seat that takes no part in this hand.
            if (data.playerChipsInDesk[i] != -1) {
                map += seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID() + ";";
                if (i == smallblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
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

                if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    // A seat kept for its owner keeps that status. Otherwise it becomes PLAYING
                    // when the seat is seated or the local player has a seat, and WAIT_FOR_PLAYER
                    // when neither holds.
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
                // A seated player who may not play this hand waits for the next game instead of
                // being stood up. The wait flag is cleared only when the seat status is 0.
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
        // When groupBet is non-zero, the blind animation and the dealing are both pushed back by 2
        // seconds.
        if (groupBet != 0) {
            baseDelay = 2000;
        }

        // These arrays are captured from this event so the delayed runnable posts the amounts of
        // this hand. mCanPlayArray is still read from the field when the runnable runs.
        final byte isNeedPost[] = data.isNeedPost;
        final int straddlePop[] = data.straddlePop;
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
                // The small blind seat posts the small blind only when it has not already posted a
                // full big blind as a required post.
                if (!hasPostedSb) {
                    forcePlayerAnte(smallblindIndex, smallBlindAnte);
                }

                forcePlayerAnte(bigblindIndex, bigBlindAnte);
                mySoundPool.play(MySoundPool.Sound.Ante);

            }
        }, baseDelay);

        for (int i = 0; i < seatCount; i++) {
            // Dealing starts at the seat after the dealer and wraps around. With 9 seats and
            // dealer 7, the order is 8, 0, 1, …, 7. A dealer of -1 starts at seat 0.
            int index = (bankerIndex + i + 1) % seatCount;
            // only seats that hold a player
            if (data.playerChipsInDesk[index] != -1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(4, index
                        , 0), baseDelay);
            }
        }

        // Message 5 is queued 800 ms after the per-seat messages, so it is handled after all of
        // them.
        oneRoundHandler.sendEmptyMessageDelayed(5, baseDelay + 800);

        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }

        setNextOperationSeatId(data.nextOperatorSeatId);

        // The wait/post control is hidden only when the local player is seated and may play this
        // hand.
        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 1) {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData data) {
        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCallChips = data.callChip;
        setNextOperationSeatId(data.nextOperatorSeatId);
        // Only an action from a seated seat is drawn, but the turn timer restarts in every case.
        if(seatArray[data.seatId].seated()){
            onUserAction(data.action, data.seatId, data.antes, nextOperationSeatId);
        }
        stopCountDownAnimation();
        startCountDownAnimation(operationTime);
        selectedOperationStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SystemCardsData data) {
        dealAnteCollectChips(data);

        // Without a prior round start this array is still null. Returning here skips the wait
        // flags and the buy-next-card notice, while chips are still collected.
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
        if(data.success == 0){
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_time_extend, data.addTimeMinutes), 2000);
            if (data.remainJewels >= 0) {
                Data.getMydata().put("idou", data.remainJewels);
            }
            // The new remaining time is the old remainder plus the added minutes. Example: 600 s
            // left plus 30 minutes gives 600 + 1800 = 2400 s. roomEndTime must use the
            // elapsedRealtime clock.
            updateRoomRemainTime((int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000 + data.addTimeMinutes * 60));
        }
    }

    private void showUserBuyNextCardNotification(String userName){
        int stringId = R.string.game_view_next_card_notification_preflop;
        // Four public cards select the flop text and five the turn text. Any other count selects
        // the preflop text.
        if(tableLayer.getCardCount() == 4)
            stringId = R.string.game_view_next_card_notification_flop;
        else if(tableLayer.getCardCount() == 5)
            stringId = R.string.game_view_next_card_notification_turn;

        tableLayer.showViewNextCardNotification(activity.getString(stringId, userName));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo data) {
        clearData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PayNextPublicCardInfo data) {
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
        // playerSeatIds, firstCards and secondCards are parallel arrays indexed alike.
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
        // The turn is cleared before the state becomes WIN, so no seat stays highlighted while the
        // win is dealt.
        setNextOperationSeatId(-1);
        selectedOperationStatus();
        gameStatus = GameStatus.WIN;
        playerChipsInRoom = data.chipsInNextGame;
        dealWin();
    }


    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        // An expiry time of 0 means no take-in request is pending.
        lastTakeInExpireTime = 0;
    }


    private void showAddInCountDown(int countSecond) {
        // The expiry is wall-clock milliseconds. With 30 seconds, it is now + 30000.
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
        dealCollectChips(data.pools);
        Log.i("HallGameLogicController", "new chips pool:" + Arrays.toString(data.pools));
    }

    /**
     * Every seat held by the local user and kept for them is requested back.
     */
    private void backToSeatIfPossible() {
        for (PlayerBase seatLayer : seatArray) {
            if (seatLayer.getPlayerID() == Data.getUserId() && seatLayer.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                reqSitDownInner(seatLayer.getSeatID(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddChipsData data) {
        if (data.success == 0) {//add chips success
            if (Data.getUserId() == data.playerId) {
                updateMyChips(data.chipsOutRoom);
                playerChipsInRoom = data.chips;
            }
            setSeatChips(data.seatId, data.chips);
            if (Data.getUserId() == data.playerId) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    // The pending sit-down index is read for the message before it is reset below.
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                            R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                if (sitAfterAddChipsSeatIndex != -1) {
                    // The sit-down is requested before the pending index is cleared. Clearing it
                    // first would lose the seat.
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

            // While approval is pending, the back-to-seat flag stays set, so a later success
            // returns the player to the seat.
            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }

        } else if (data.success == 3) {
            mBackToSeatWhenTakeIn = false;
            playerChipsInRoom = data.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                // When the take-in fails with code 3, the player still sits down at the pending
                // seat, with true passed to reqSitDown.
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
        // This chain runs after the one above. Code 3 therefore both sits the player down and
        // shows the failure toast.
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

}
