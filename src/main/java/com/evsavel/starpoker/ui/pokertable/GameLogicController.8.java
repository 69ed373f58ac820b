package com.evsavel.starpoker.ui.pokertable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.bd.mobogame.im.utils.LogUtil;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.yswl.ypk.R;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Logic processing.
 */
public class GameLogicController extends BaseGameLogicController {


    private int dealer_twoqz;
    private GameStatus gameStatus;
    private int shortCard;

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



    /**
     * 当前手牌亮牌状态 0:手牌未亮
     */
    private int pokerShownStatus = 0;

    /**
     * -2 until the first PlayerActionData arrives.
     */
    private int mNextActionId = -2;
    protected boolean mStraddleFlag;
    protected boolean mMuckFlag;
    private int[] mTrusts = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData data) {

        Log.d("SitMessage", "SitDownData" + "----" + "seatId:" + (int) data.seatId + "userId:" +
                data.userId);


        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        if (seatPlayerInfos != null) {
            seatPlayerInfos.set(data.seatId, new SeatPlayerInfo());

            // Before any StartInfoData, gameStatus is null, so neither branch runs and the
            // newcomer stays WAIT_FOR_NEXT_GAME. Mid-hand newcomers get seat status 8 and cannot
            // ante.
            if (gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY) {
                status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                seatPlayerInfos.get(data.seatId).status = 1;

            } else if (gameStatus == GameStatus.PLAYING) {
                seatPlayerInfos.get(data.seatId).status = 8;
                seatArray[data.seatId].setAbleToAnteUp(false);
            }
            seatPlayerInfos.get(data.seatId).id = data.userId;
            seatPlayerInfos.get(data.seatId).nick = data.nick;
            setSeatChips(data.seatId, data.chips);
            seatPlayerInfos.get(data.seatId).photoName = data.headPic;
            seatPlayerInfos.get(data.seatId).antes = 0;
            seatPlayerInfos.get(data.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity, data.sex);
        }

        // "-1" means no custom head picture, so the default head set above is kept.
        if (!data.headPic.equals("-1")) {
            downloadHeadImage(data.seatId, data.userId, data.headPic);
        }


        seatArray[data.seatId].sitDown(data.userId, data.sex, data.nick, seatPlayerInfos.get(data.seatId
        ).photoBmp, data.chips, 0, status);
        if (data.userId == Data.getUserId()) {
            seatArray[data.seatId].SetAsMySeat();
        }

        // 另一个人手快，已经坐到这个位置，那就关闭加筹码的弹框并提示位置已被占用
        if (data.seatId == sitAfterAddChipsSeatIndex && addChipsDialog != null && addChipsDialog != null
                && addChipsDialog.isShowing()) {
            addChipsDialog.dismiss();
            Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();

            // Sit-down buttons come back only while the viewer has no seat.
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }


        // The same user may still show at an old seat after changing seats. Only that other seat
        // is stood up, and at most one.
        for (PlayerBase pb : seatArray) {
            if (pb.seated() && pb.getSeatID() != data.seatId && pb.getPlayerID() == data.userId) {
                pb.standUp();
                pokerShownStatus = 0;
                break;
            }
        }

        //如果自己没有坐下，播放座位动画
        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
        // The owner's force-action callback is set again on every sit-down and sends the viewer's
        // location.
        playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int seatId, int action, int straddle) {
                roomReqAsync.seatAction(seatId, action, mLongitude, mLatitude, straddle);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore startInfo) {
        LogUtil.d("GameLogicController", "startInfo\uff1a" + startInfo.toString());
        // The viewer's seat is taken once at the start, before any seat is updated.
        int myseat = playerSeatPosition;
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);
        //设置pot为0
        allAnteChips = 0;


        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setAnt(0);
            if (!seatArray[i].seated()) {
                PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE;

                if (playerSeatPosition == -1) {
                    status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER;
                }
                seatArray[i].setStatus(status);
                seatArray[i].setAbleToAnteUp(false);


            } else {
                //玩家身上没筹码了，进入带入状态，不清除状态显示。其他状态都要更换
                if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) { //带入

                } else {
                    PlayerBase.PLAYER_STATUS status;
                    if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) { //保留位置
                        status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
                    } else {
                        status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                    }

                    // canPlayArray 1 wins over keep-seat and waiting. A zero stack shows as
                    // all-in.
                    if (startInfo.canPlayArray[i] == 1) {

                        status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                        if (seatArray[i].getChips() == 0) { //allin
                            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN;
                        }
                        seatArray[i].setWaitFlag(false);
                    } else if (startInfo.seatStatusArray[i] >= 1 && myseat == i) { //如果本局不能玩，并且是玩家自己，那就设置等待标记
                        seatArray[i].setWaitFlag(true);
                        if (startInfo.seatStatusArray[i] == 1) { //弹框
                            Toast.makeText(activity, R.string.wait_message, Toast.LENGTH_LONG).show();
                        }

                    }
                    seatArray[i].setStatus(status);
                    seatArray[i].setAbleToAnteUp(true);
                }

            }
        }


        //清除上局数据
        clearData();

        tableLayer.setTablePOT(0);

        // -1 means no dealer is marked.
        if (startInfo.dealerIndex != -1) {
            seatArray[startInfo.dealerIndex].setBanker(true);
        }
        if (groupBet != 0) {
            int count = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (seatArray[i].seated() && startInfo.canPlayArray[i] != 0) {
                    //如果dealer_twoqz 和shortCard 都为1 并且当前玩家为banker 那么他是强制下注两手
                    count += shortCard == 1 && dealer_twoqz == 1 && seatArray[i].isBanker() ? groupBet * 2 : groupBet;
                    forcePlayerAnte(seatArray[i].getSeatID(), groupBet);
                }
            }
            final int totalChips = count;
            // Antes are collected into a single pool 1000 ms later. StartInfoData delays its
            // blinds and dealing by 2000 ms when groupBet is set, so this collection finishes
            // first.
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] chipsPools = new int[1];
                    chipsPools[0] = totalChips;
                    dealCollectChips(chipsPools);
                    if (shortCard == 1 && dealer_twoqz == 1) {
                        for (int i = 0; i < seatArray.length; i++) {
                            if (seatArray[i].isBanker()) { //强制下注两手的玩家在前端多加一手的筹码
                                seatArray[i].incCurRoundAnt(groupBet);
                                break;
                            }
                        }
                    }

                }
            }, 1000);//延迟1秒后收集前端的筹码
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartInfoData data) {
        LogUtil.d("onMessage", "StartInfoData");
        Log.i("GameLogicController", "round start, chips:" + Arrays.toString(data.playerChipsInDesk)
                + " mySeat:" + playerSeatPosition
                + " firstCards:" + Arrays.toString(data.playerFirstCards)
                + " secondCards:" + Arrays.toString(data.playerSecondCards)
                + " credit:" + data.remainCreditValue);
        controlLayer.hidePlayerPokerTypeHint();
        gameStatus = GameStatus.PLAYING;
        smallblindIndex = data.smallBlindIndex;
        bigblindIndex = data.bigBlindIndex;
        bankerIndex = data.dealerIndex;
        Log.d("bankerIndex", "StartInfoData---shortCard:" + shortCard + ",bankerIndex:" + bankerIndex + ",dealer_twoqz="
                + dealer_twoqz);
        firstCards = data.playerFirstCards;
        secondCards = data.playerSecondCards;
        managerFirstCards = data.managerFirstCards;
        managerSecondCards = data.managerSecondCards;

        publicManagerCards = data.publicManagerCards;
        tableLayer.setPublicManagerCards(publicManagerCards);
        for (byte card : publicManagerCards) {
            tableLayer.addOneCard(card, false, true);
        }

        Log.d("managerFirstCards", "managerFirstCards=" + Arrays.toString(managerFirstCards));

        Log.e("IM_CLUB_SEND_CHIPS", " StartInfoData chips: " + data);
        updateMyChips(data.playerChipsOutRoom);
        nextGameMinTakeInRate = minTakeInRate = data.minTakeInRate;
        // A maxTakeInRate of 0 is treated as 1024.
        maxTakeInRate = (data.maxTakeInRate == 0) ? 1024 : data.maxTakeInRate;
        nextGameMaxTakeInRate = maxTakeInRate;

        tableLayer.updateChipsPools(null, false);
        enableStandUp = true;
        canSpeak(true);
        menuLayer.enableStandUp(enableStandUp);
        menuLayer.enableLeaveRoom(enableStandUp);
        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCanPlayArray = data.canPlayArray;
        mSeatStatusArray = data.seatStatusArray;
        //如果不是俱乐部房间，那就给一个很大的值
        remainCreditValue = data.remainCreditValue;
        // A missing, null or 0 clubId lifts the credit limit to Integer.MAX_VALUE. The value is
        // cast to int, so it must be an Integer.
        if (!Data.getCreateRoomData().containsKey("clubId") || Data.getCreateRoomData().get("clubId") == null || (int) Data.getCreateRoomData().get("clubId") == 0) {
            remainCreditValue = Integer.MAX_VALUE;
        }
        mCallChips = data.callChips;


        int isCurStraddle;
        isCurStraddle = data.isCurStraddle;
        hideStraddleDialog(data.isCurStraddle);

        String seatMap = "";
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) { //带入
                continue;
            }

            seatArray[i].onGameStart();
            // -1 desk chips means the seat takes no part in this hand.
            if (data.playerChipsInDesk[i] != -1) {
                seatMap += seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID() + ";";

                int seatChips = 0;
                // The shown stack is the desk chips plus what this seat posts in the delayed
                // runnable below. For example, 980 desk chips plus a 20 big blind shows 1000 until
                // the post is animated. A small blind that must post pays bigBlindAnte, matching
                // the runnable.
                if (i == smallblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                    seatChips = data.playerChipsInDesk[i] + ((data.isNeedPost[i] == 1) ? bigBlindAnte :
                            smallBlindAnte);
                } else if (i == bigblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                    seatChips = data.playerChipsInDesk[i] + bigBlindAnte;
                } else if (data.isNeedPost[i] == 1) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    seatChips = data.playerChipsInDesk[i] + bigBlindAnte;
                } else {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    if (data.straddlePop[i] > 0) {
                        seatChips = data.playerChipsInDesk[i] + data.straddlePop[i];
                    } else {
                        seatChips = data.playerChipsInDesk[i];
                    }
                }
                // In shortCard mode no blind is added back, so the stack is exactly the desk
                // chips.
                if (shortCard == 1) {
                    seatChips = data.playerChipsInDesk[i];
                }
                setSeatChips(i, seatChips);
                if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    // KEEP_SEAT is left alone. Otherwise an empty seat seen by an unseated viewer
                    // waits for a player, zero chips means all-in, and anything else is playing.
                    seatArray[i].setStatus(!seatArray[i].seated() && (playerSeatPosition == -1)
                            ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER
                            : (seatArray[i].getChips() == 0) ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_ALL_IN :
                            PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);

                }

                seatArray[i].clearInsuranceStatus();
                if (data.straddlePop[i] > 0) {
                    seatArray[i].setStraddleMsgTip();
                }

            } else {
                if (seatArray[i].seated())
                    Log.e("GameLogicController", "dealStart: Seat:" + i + " chips -1!!!");
                // Seated players who cannot play wait for the next hand. A wait flag is shown only
                // when their seat status is not 0.
                if ((mCanPlayArray[i] == 0) && (seatArray[i].seated()) && (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT)
                        && (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN)) { //不能玩的状态，那就是下把，新玩家也是等待
                    //加入的新人状态变为下一局准备
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                    //状态0时设置wait不显示
                    if (mSeatStatusArray[i] == 0) {
                        seatArray[i].setWaitFlag(false);
                    }
                } else if (((!seatArray[i].seated()) || (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT))
                        && (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN)) {//其余的站起
                    seatArray[i].standUp();
                    pokerShownStatus = 0;
                }

            }
        }
        Log.i("GameLogicController", "seatMap:" + seatMap);
        int delay = 0;
        // Blinds and dealing wait 2000 ms when antes are used, leaving time for the ante
        // collection.
        if (groupBet != 0) {
            delay = 2000;
        }
        final byte[] isNeedPost = data.isNeedPost;
        final int[] straddlePop = data.straddlePop;
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean smallblindMoveIn = false;
                for (int i = 0; i < seatCount; i++) {
                    if (isNeedPost[i] == 1 && mCanPlayArray[i] == 1) {
                        if (shortCard == 1) {
                            forcePlayerAnte(i, groupBet);
                        } else {
                            if (i == smallblindIndex) {
                                forcePlayerAnte(smallblindIndex, bigBlindAnte);
                                // Remembers that the small blind already posted a big blind, so
                                // the small blind is not posted a second time after the loop.
                                smallblindMoveIn = true;
                            } else {
                                forcePlayerAnte(i, bigBlindAnte);
                            }
                            if (playerSeatPosition == i) {
                                Toast.makeText(activity, R.string.post_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    if (straddlePop[i] > 0) {
                        forcePlayerAnte(i, straddlePop[i]);
                    }
                }
                // shortCard hands have no blinds, so only antes, isNeedPost bets and straddles are
                // posted.
                if (shortCard != 1) {
                    if (!smallblindMoveIn) {
                        forcePlayerAnte(smallblindIndex, smallBlindAnte);
                    }
                    forcePlayerAnte(bigblindIndex, bigBlindAnte);
                    mySoundPool.play(MySoundPool.Sound.Ante);
                }

            }
        }, delay);//发牌后前端延迟展示盲注

        //前端初始化，发牌给所有能玩的玩家(即筹码有数的)
        for (int i = 0; i < seatCount; i++) {
            // Cards go out clockwise from the seat after the banker, one seat every 80 ms,
            // skipping seats whose desk chips are -1. For example, with seatCount 9 and
            // bankerIndex 8 the order is 0, 1, …, 8. With a 2000 ms start and 6 dealt seats, the
            // last card goes at 2400 ms and message 5 at 3080 ms.
            int seat = (bankerIndex + (i + 1)) % seatCount;
            if (data.playerChipsInDesk[seat] != -1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(4, seat, 0), delay);
                delay += 80;//每80ms发一张牌
            }
        }
        delay += 600;
        oneRoundHandler.sendEmptyMessageDelayed(5, delay);//发完牌0.6秒后开始轮次

        //如果自己没有坐下，显示所有可坐下的按钮
        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }
        setNextOperationSeatId(data.nextOperatorSeatId);

        //隐藏等待或补盲的控件
        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 1) {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
        if (reconnectDialog != null) {
            reconnectDialog.stopDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleSwitchRequest data) {
        LogUtil.d("onMessage", "StraddleSwitchRequest");
        // Only succeed == 0 changes state or shows a toast.
        if (data.succeed == 0) {
            tableLayer.updateStraddleState(data.straddle == 1);
            // The flag is flipped rather than taken from data.straddle. The table state and the
            // toast use data.straddle itself.
            mStraddleFlag = !mStraddleFlag;
            Toast toast = Toast.makeText(activity, data.straddle == 1 ? (isRoomOwnerFlag ? R.string
                            .room_owner_straddle_switch_on : R.string.room_normal_straddle_switch_on)
                            : (isRoomOwnerFlag ? R.string.room_owner_straddle_switch_off : R.string
                            .room_normal_straddle_switch_off),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MuckSwitchRequest data) {
        LogUtil.d("onMessage", "MuckSwitchRequest");
        if (data.succeed == 0) {
            // Flipped on each success. The toast text follows data.muck.
            mMuckFlag = !mMuckFlag;
            Toast toast = Toast.makeText(activity, data.muck == 1 ? (isRoomOwnerFlag ? R.string
                            .room_owner_muck_switch_on : R.string.room_normal_muck_switch_on)
                            : (isRoomOwnerFlag ? R.string.room_owner_muck_switch_off : R.string
                            .room_normal_muck_switch_off),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData data) {
        if (null != reconnectDialog && reconnectDialog.isShowing()) {
            reconnectDialog.stopDialog();
        }
        if (null != sDialog && sDialog.isShowing()) {
            sDialog.stopDialog();
        }
        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        mCallChips = data.callChip;//跟注的数额
        mNextActionId = data.nextOperatorSeatId;
        Log.d("GameLogicController", "onMessage:nextOperatorSeatId " + mNextActionId + "-- player:" + data.playerId + "--seat:" +
                playerSeatPosition + "--trust:" + Arrays.toString(mTrusts));
        if (seatArray[data.seatId].seated()) {
            // The old nextOperationSeatId is passed on purpose. setNextOperationSeatId below
            // overwrites it, so these two calls must not be swapped. Actions from empty seats are
            // dropped, but the turn still moves on.
            onUserAction(data.action, data.seatId, data.antes, nextOperationSeatId);
        }


        setNextOperationSeatId(data.nextOperatorSeatId);
        stopCountDownAnimation();
        // Each action restarts the countdown for the next operator with the full operationTime.
        startCountDownAnimation(operationTime);
        selectedOperationStatus();
    }

    /**
     * True when the number of trust flags equal to 1 is exactly one less than the number of seated
     * players. For example, 5 seated with 4 flags gives 4 - 5 + 1 = 0. With mTrusts null it is
     * true only when exactly one player is seated.
     */
    private boolean getHaveTrust() {
        int temp = 0;
        if (mTrusts != null) {
            for (int trust : mTrusts) {
                if (trust == 1) {
                    temp++;
                }

            }
        }
        for (PlayerBase pb : seatArray) {
            if (pb.seated()) {
                temp--;
            }
        }
        return temp + 1 == 0;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SystemCardsData systemCardsData) {

        dealAnteCollectChips(systemCardsData);

        // Before the first StartInfoData this array is null. Antes are still collected, but wait
        // flags are left alone.
        if (mSeatStatusArray == null) {
            return;
        }
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].clearInsuranceStatus();
            if (mSeatStatusArray[i] == 0) {
                seatArray[i].setWaitFlag(false);
            }
        }

        //toast显示剩余牌的钱
        if (systemCardsData.userCostMoney != null) {
            showUserBuyNextCardNotification(systemCardsData.userCostMoney);
        }

    }
}
