package com.evsavel.starpoker.nanyang.game.base;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.bd.mobogame.im.utils.LogUtil;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySoundPool;
import com.yswl.ypk.R;
import java.util.Arrays;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IBaseGameLogicController implements IGameController {

    /**
     * Starts non-null so it can be read before the first win message.
     */
    private CommClasses.GameWinData winData = new CommClasses.GameWinData();

    private enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),//开始倒计时
        PLAYING(1),
        WIN(2)
        ;

        GameStatus(int code) {
            this.code = code;
        }

        private int code;

        public int getCode() {
            return code;
        }
    }

    protected PlayerBase[] seatArray;

    protected MySoundPool mySoundPool;

    protected SafeHandler oneRoundHandler;

    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    protected ControlLayer controlLayer;
    protected MenuLayer menuLayer;
    protected NotificationLayer notifyLayer;

    protected Activity activity;







    private int pokerShownStatus = 0;

    /**
     * 庄家座位号
     */
    protected int bankerIndex = -1;

    protected int smallblindIndex;
    protected int bigblindIndex;



    protected int bigBlindAnte;

    protected int smallBlindAnte;

    protected int operationTime = 15000;

    protected byte[] firstCards;
    protected byte[] secondCards;
    /**
     * 自己所在座位号
     */
    protected int playerSeatPosition = -1;

    private GameStatus gameStatus;

    /**
     * -1 means no seat is to act, which is set when the hand is won.
     */
    protected int nextOperationSeatId = -1;

    private boolean mMuckFlag;
    protected int[] mCanPlayArray;

    protected int minTakeInRate = 1;
    protected int maxTakeInRate = 4;
    protected int nextGameMinTakeInRate = 1;
    protected int nextGameMaxTakeInRate = 4;

    protected int playerChipsInRoom;

    /**
     * 座位上玩家座位状态数组
     * 0表示不在场，1表示在场
     */
    protected int[] mSeatStatusArray;

    protected boolean isRoomOwnerFlag = false;

    protected int groupBet = 0;

    protected int seatCount = 9;

    protected boolean enableStandUp = true;

    // 房间结束时间
    protected long roomEndTime;

    /**
     * Stays at the maximum until a round start reports the credit.
     */
    protected int remainCreditValue = Integer.MAX_VALUE;

    protected int mMinRaise;
    protected int mCallChips;

    protected int myChips;

    protected long mRoomRemainTime = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartInfoData data) {
        LogUtil.d("onMessage", "StartInfoData");
        Log.i(getClass().getSimpleName(), "round start"
                + ", chips:" + Arrays.toString(data.playerChipsInDesk)
                + " mySeat:" + playerSeatPosition
                + " firstCards:" + Arrays.toString(data.playerFirstCards)
                + " secondCards:" + Arrays.toString(data.playerSecondCards)
                + " credit:" + data.remainCreditValue
        );
        controlLayer.hidePlayerPokerTypeHint();

        gameStatus = GameStatus.PLAYING;

        smallblindIndex = data.smallBlindIndex;
        bigblindIndex = data.bigBlindIndex;
        bankerIndex = data.dealerIndex;

        firstCards = data.playerFirstCards;
        secondCards = data.playerSecondCards;

        updateMyChips(data.playerChipsOutRoom);
        Data.getMydata().put("chips", myChips);

        // The server's rates replace both the current and the next game's take-in rates.
        nextGameMinTakeInRate = minTakeInRate = data.minTakeInRate;
        nextGameMaxTakeInRate = maxTakeInRate = data.maxTakeInRate;
        tableLayer.updateChipsPools(null, false);

        // Standing up and leaving are re-enabled at each round start. Insurance turns them off
        // again.
        enableStandUp = true;
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(enableStandUp);

        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCanPlayArray = data.canPlayArray;

        mSeatStatusArray = data.seatStatusArray;

        remainCreditValue = data.remainCreditValue;
        mCallChips = data.callChips;

        int rate = data.isCurStraddle;
        hideStraddleDialog(data.isCurStraddle);

        String s = "";

        // Every per-seat array in data, and seatArray, must hold at least seatCount entries. A
        // chips value of -1 marks a seat with no player this round.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onGameStart();
            //无效座位清空
            if (data.playerChipsInDesk[i] != -1) {
                s += (seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID()) + ";";
                // The seat shows its stack before the forced bets, so the delayed runnable can
                // post them. This is why a small blind that must post adds bigBlindAnte here,
                // matching what the runnable posts for it.
                int chips = 0;//开始时的筹码，包括了盲注以及straddle
                if (i == smallblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                    if (data.isNeedPost[i] == 1) {
                        chips = data.playerChipsInDesk[i] + bigBlindAnte;
                    } else {
                        chips = data.playerChipsInDesk[i] + smallBlindAnte;
                    }
                } else if (i == bigblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                    chips = data.playerChipsInDesk[i] + bigBlindAnte;
                } else if (data.isNeedPost[i] == 1) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    chips = data.playerChipsInDesk[i] + bigBlindAnte;
                } else {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    if (data.straddlePop[i] > 0)
                        chips = data.playerChipsInDesk[i] + data.straddlePop[i];
                    else
                        chips = data.playerChipsInDesk[i];
                }

                setSeatChips(i, chips);

                if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    // A seat in keep-seat status keeps it. Otherwise a seated player is playing.
                    // An empty seat shows wait-for-player only while we are not seated ourselves.
                    seatArray[i].setStatus(seatArray[i].seated() ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING : (playerSeatPosition == -1) ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
                }

                seatArray[i].clearInsuranceStatus();

                if (data.straddlePop[i] > 0) {
                    seatArray[i].setStraddleMsgTip();
                }

            } else {
                if (seatArray[i].seated()) {
                    Log.e(getClass().getSimpleName(), "dealStart: Seat:" + i + " chips -1!!!");
                }

                //本轮无法继续游戏
                if (mCanPlayArray[i] == 0 && seatArray[i].seated() && (seatArray[i]
                        .getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT)) {
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                    if (mSeatStatusArray[i] == 0) {
                        seatArray[i].setWaitFlag(false);
                    }
                } else {
                    if (seatArray[i].seated() && (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS
                            .PLAYER_STATUS_KEEP_SEAT)) {
                    } else {
                        seatArray[i].standUp();
                        pokerShownStatus = 0;
                    }
                }

            }
        }

        Log.i(getClass().getSimpleName(), "seatMap:" + s);

        // In a group bet, posting and dealing wait 2000 ms. Message 5 then follows 800 ms after
        // the deal messages.
        int delay = 0;
        if (groupBet != 0) {
            delay = 2000;
        }

        final byte[] isNeedPost = data.isNeedPost;
        final int[] straddlePops = data.straddlePop;

        // The arrays are captured from this message, but mCanPlayArray, smallblindIndex and
        // bigblindIndex are read from the fields when the runnable runs, up to 2000 ms later.
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps the small blind from being posted twice. A small blind seat that must post
                // and can play posts bigBlindAnte in the loop, so the smaller ante below is
                // skipped.
                boolean hasSmallBlindPost = false;
                for (int i = 0; i < seatCount; i++) {
                    if (isNeedPost[i] == 1) {
                        if (mCanPlayArray[i] == 1) {
                            if (i == smallblindIndex) {
                                forcePlayerAnte(smallblindIndex, bigBlindAnte);
                                hasSmallBlindPost = true;
                            } else {
                                forcePlayerAnte(i, bigBlindAnte);
                            }
                            if (playerSeatPosition == i) {
                                Toast.makeText(activity, R.string
                                        .post_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    if (straddlePops[i] > 0) {
                        forcePlayerAnte(i, straddlePops[i]);
                    }
                }

                if (!hasSmallBlindPost) {
                    forcePlayerAnte(smallblindIndex, smallBlindAnte);
                }
                forcePlayerAnte(bigblindIndex, bigBlindAnte);

                mySoundPool.play(MySoundPool.Sound.Ante);
            }
        }, delay);

        for (int i = 0; i < seatCount; i++) {
            // Dealing starts at the seat after the banker and ends with the banker. With
            // bankerIndex 7 and seatCount 9 the order is 8, 0, 1, … 7. A bankerIndex of -1 deals
            // from seat 0.
            int pos = (bankerIndex + i + 1) % seatCount;
            if (data.playerChipsInDesk[pos] != -1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(4,
                        pos, 0), delay);
            }
        }

        delay += 800;
        oneRoundHandler.sendEmptyMessageDelayed(5, delay);

        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }

        setNextOperationSeatId(data.nextOperatorSeatId);
        // mCanPlayArray is indexed by our seat only once we are seated.
        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 1) {
            //隐藏状态
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleSwitchRequest info) {
        LogUtil.d("onMessage", "StraddleSwitchRequest");
        // 0 means success. Any other value changes nothing.
        if (info.succeed == 0) {
            tableLayer.updateStraddleState((info.straddle == 1));
            // The flag flips on each success, while the table and the toast use info.straddle
            // directly.
            mStraddleFlag = !mStraddleFlag;
            Toast toast = Toast.makeText(
                    activity,
                    (info.straddle == 1) ? (isRoomOwnerFlag ? R.string
                            .room_owner_straddle_switch_on : R.string
                            .room_normal_straddle_switch_on)
                            : (isRoomOwnerFlag ? R.string
                            .room_owner_straddle_switch_off : R.string.room_normal_straddle_switch_off),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    private boolean mStraddleFlag;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MuckSwitchRequest info) {
        LogUtil.d("onMessage", "MuckSwitchRequest");
        if (info.succeed == 0) {
            mMuckFlag = !mMuckFlag;
            Toast toast = Toast.makeText(
                    activity,
                    info.muck == 1 ? (isRoomOwnerFlag ? R.string
                            .room_owner_muck_switch_on : R.string.room_normal_muck_switch_on)
                            : (isRoomOwnerFlag ? R.string
                            .room_owner_muck_switch_off : R.string
                            .room_normal_muck_switch_off),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    protected int mCanRaise;

    private int mNextActionId = -2;

    private int[] mTrusts = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData info) {
        mMinRaise = info.minRaise;
        mCanRaise = info.canRaise;
        mCallChips = info.callChip;
        mNextActionId = info.nextOperatorSeatId;

        Log.d(getClass().getSimpleName(), "onMessage:nextOperatorSeatId " + //
                mNextActionId + "-- player:" + info.playerId + "--seat:" + //
                playerSeatPosition + "--trust:" + Arrays.toString(mTrusts));
        //如果该玩家已经离开游戏，就不显示动作了
        if (seatArray[info.seatId].seated()) {
            // Receives the previous nextOperationSeatId, because the field is updated only on the
            // following line.
            onUserAction(info.action, info.seatId, info.antes, nextOperationSeatId);
        }
        setNextOperationSeatId(info.nextOperatorSeatId);

        // 停止上次动画，开始下次动画
        stopCountDownAnimation();
        // Every action restarts the turn timer at operationTime, 15000 ms.
        startCountDownAnimation(operationTime);

        selectedOperationStatus();

    }

    /**
     * True when the number of trusted seats equals the seated count minus one. With 5 seated and 4
     * trusts equal to 1, this gives 4 - 5 + 1 = 0. A null mTrusts counts as zero, so the result is
     * then true only with exactly one seated player.
     */
    private boolean getHaveTrust() {
        int count = 0;
        if (mTrusts != null) {
            for (int trust : mTrusts) {
                if (trust == 1) {
                    count = count + 1;
                }
            }
        }
        for (PlayerBase aSeatArray : seatArray) {
            if (aSeatArray.seated()) {
                count = count - 1;
            }
        }

        return count + 1 == 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SystemCardsData info) {

        dealAnteCollectChips(info);

        // Before the first round start there is no seat status yet. Chip collection above still
        // runs.
        if (mSeatStatusArray == null) {
            return;
        }
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].clearInsuranceStatus();
            if (mSeatStatusArray[i] == 0) {
                seatArray[i].setWaitFlag(false);
            }
        }

        if (info.userCostMoney != null) {
            showUserBuyNextCardNotification(info.userCostMoney);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomDelayTimeInfo info) {

        if (info.success == 0) {
            notifyLayer.showGenericNotification(
                    activity.getString(R.string.game_notification_time_extend,
                            info.addTimeMinutes), 2000);

            // A negative jewel count leaves the stored value as it is.
            if (info.remainJewels >= 0) {
                Data.getMydata().put("idou", info.remainJewels);
            }

            mRoomRemainTime += info.addTimeMinutes;
            // 处理显示
            updateRoomRemainTime((int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000
                    + info.addTimeMinutes * 60));
        }
    }

    private void showUserBuyNextCardNotification(String strUserNames) {
        int resId;
        // Four table cards select the flop text and five select the turn text. Any other count
        // selects the preflop text.
        if (tableLayer.getCardCount() == 4) {
            resId = R.string.game_view_next_card_notification_flop;
        } else if (tableLayer.getCardCount() == 5) {
            resId = R.string.game_view_next_card_notification_turn;
        } else {
            resId = R.string.game_view_next_card_notification_preflop;
        }
        tableLayer.showViewNextCardNotification(activity.getString(resId, strUserNames));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo info) {
        clearLayerData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PayNextPublicCardInfo info) {
        // 0 means paid, 1 is ignored, 2 means expired and 3 means not enough chips.
        if (info.success == 0) {
            updateMyChips(info.chipsOutRoom);
            updateShowNextCardBtn();
        } else if (info.success == 1) {
        } else if (info.success == 2) {
            tableLayer.showViewNextCardNotification(activity.getString(R.string.game_view_next_card_notification_expired));
        } else if (info.success == 3) {
            Toast.makeText(activity, R.string.not_enough_chips, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerCardsData info) {
        // playerSeatIds, firstCards and secondCards are parallel arrays indexed by k.
        for (int k = 0; k < info.playerSeatIds.length; k++) {
            seatArray[info.playerSeatIds[k]].showPoker(
                    info.firstCards[k],
                    info.secondCards[k]);

            Log.d(getClass().getSimpleName(), info.playerSeatIds[k]
                    + "PlayerCardsData = firstCards" + info.firstCards[k]
                    + "  secondCards" + info.secondCards[k]);
        }

        playerLayer.clearAllInAnimations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.GameWinData data) {

        Log.i(getClass().getSimpleName(), "win message");
        if (activity instanceof AofGameActivity) {
            updateCardTypeTip(true);
        }

        // winData must be stored before dealWin, which runs last. The timer stops and the operator
        // is cleared first, so no seat stays active during the win.
        winData = data;

        stopCountDownAnimation();
        setNextOperationSeatId(-1);
        selectedOperationStatus();

        gameStatus = GameStatus.WIN;

        // The stack carried into the next game comes from the win data.
        playerChipsInRoom = winData.chipsInNextGame;

        controlLayer.resetAutoActionUi();

        dealWin();
    }

    // 保险数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceBuyBeginData data) {

        // The first trigger shows the insurance mode intro, which runs the insurance UI
        // afterwards. Later triggers run it at once.
        if (data.triggerCount <= 1) {
            notifyLayer.showInsuranceMode(new ShowInsuranceRunnable(data));
        } else {
            new ShowInsuranceRunnable(data).run();
        }

        enableStandUp = false;
        menuLayer.enableStandUp(false);

        // Standing up is blocked for everyone. Leaving is blocked only for us while we are seated,
        // playing and not folded.
        if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus().isPlaying() &&
                seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD) {
            menuLayer.enableLeaveRoom(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceBuyData data) {
        PlayerBase player = playerLayer.getPlayerByPlayerId(data.playerId);
        // Purchases by players not at the table are ignored.
        if (player == null) {
            return;
        }

        // Statuses 0 and 2 both record the cost. Status 2 also tells us when the forced purchase
        // is our own, and other statuses change nothing.
        if (data.status == 0) {
            player.buyInsurance(data.insuranceCost);
        } else if (data.status == 2) {
            player.buyInsurance(data.insuranceCost);
            if (data.playerId == Data.getUserId()) {
                notifyLayer.showForceInsuranceNotification(data.insuranceCost);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceTriggerError data) {
        notifyLayer.showInsuranceTriggerFailNotification();
    }

    // 带入倒计时的到期时间，0表示没有倒计时
    protected long lastTakeInExpireTime = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData data) {
        dealCollectChips(data.pools);
        Log.i(getClass().getSimpleName(), "new chips pool:" + Arrays.toString(data.pools));
    }

    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }

    private void showAddInCountDown(int second_remain) {
        // The expiry is wall-clock ms. 120 seconds gives now + 120000. second_remain * 1000 is int
        // arithmetic, so it stays correct only below about 2147483 seconds.
        lastTakeInExpireTime = System.currentTimeMillis() + second_remain * 1000;
        menuLayer.startAddInCountDown(second_remain, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d(getClass().getSimpleName(), "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                // Clearing the expiry marks that no take-in countdown is running.
                lastTakeInExpireTime = 0;
                // 倒计时结束且玩家不在座位上时，显示所有可以坐下的空座位
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    private void backToSeatIfPossible() {
        for (PlayerBase player : seatArray) {
            // Only seats held by us in keep-seat status are retried.
            if (player.getPlayerID() == Data.getUserId() &&
                    player.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                // 尝试恢复座位
                reqSitDownInner(player.getSeatID(), true);
            }
        }
    }

}
