package com.evsavel.starpoker.ui.pineapple;

import android.util.Log;
import android.view.View;
import com.bd.mobogame.im.utils.LogUtil;
import com.zennebex.utils.L;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.MySoundPool;
import com.telnero.testapp.libs.utils.StringUtils;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PineappleLogicController extends BaseGameLogicController {

    private boolean enableStandUp = true;
    private PlayerBase[] seatArray;
    private PineappleTableLayer tableLayer;
    private PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleFantasyLayer fantasyLayer;
    private int bankerIndex = -1;
    private int operationTime = 20000;
    private MySoundPool mySoundPool;
    private int playerSeatPosition = -1;
    private int nextOperationSeatId = -1;
    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;
    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;
    private int seatCount = 9; // 默认9个位置
    private int myChips; // 我的筹码数
    boolean isMyFantasy = false;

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
            return code;
        }
    }

    private GameStatus gameStatus;

    /**
     * PineappleStartInfoData数据
     *
     * @param pineappleStartInfoData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleStartInfoData pineappleStartInfoData) {
        L.d("PaLogicController", "onMessage--PineappleStartInfoData");
        Log.d("PaLogicController", "PineappleStartInfoData=" + pineappleStartInfoData.toString());
        if (playerLayer != null) {
            playerLayer.setStartBtnVisible(View.GONE, View.VISIBLE);
            playerLayer.setWaitNextViewVisiable(false);
        }

        clearData();
        gameStatus = GameStatus.PLAYING;
        bankerIndex = pineappleStartInfoData.dealerIndex;
        Data.getMydata().put("chips", myChips);
        minTakeInRate = pineappleStartInfoData.minTakeInRate;
        maxTakeInRate = pineappleStartInfoData.maxTakeInRate;
        // 下一局要更新数据
        nextGameMinTakeInRate = minTakeInRate;
        nextGameMaxTakeInRate = maxTakeInRate;
        enableStandUp = true;
        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(enableStandUp);
        menuLayer.setTimerContinue(true);

        // True until the first later deal arrives in the PineappleRecvCards handler.
        isFirstCrad = true;
        String seatMap = "";
        // The first round allows 30 s; later rounds pick 30 s or 20 s by card count.
        operationTime = 30000;
        for (int i = 0; i < seatCount; i++) {
            // A -1 chip entry means the seat is not in this hand. The length check lets the
            // message carry fewer entries than seatCount.
            if (i < pineappleStartInfoData.playerChipsInDesk.length && pineappleStartInfoData.playerChipsInDesk[i] != -1) {
                seatMap += seatArray[i].getSeatID() + ":" + seatArray[i].getPlayerID() + ";";
                // 有范特西玩家时更新参与本局玩家的状态
                if (isHasFantasy() && seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    // Status is reset only while some seat is in fantasy. A participant becomes
                    // PLAYING if seated or if the local user holds a seat, otherwise
                    // WAIT_FOR_PLAYER. Seats on keep-seat are left alone.
                    seatArray[i].setStatusPineapple(seatArray[i].seated() || playerSeatPosition != -1 ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                }
            } else {
                // A seated player outside this hand waits for the next game.
                if (seatArray[i].seated() && seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].setStatusPineapple(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                } else if (!seatArray[i].seated() || seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    seatArray[i].standUpPineapple();
                }
            }

            // Only the local user's seat passes true when its last-hand data is cleared.
            if (i == playerSeatPosition) {
                seatArray[i].clearLastDataPineapple(true);
            } else {
                seatArray[i].clearLastDataPineapple(false);
            }
        }
        playerLayer.clearFoldCard();
        playerLayer.setOptionLayoutVisible(View.INVISIBLE);
        Log.i("PaLogicController", "seatMap:" + seatMap);
        // 若当前玩家没坐下，显示所有可坐下的空位按钮
        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
            // 显示所有已坐玩家的牌背
            for (int i = 0; i < seatCount; i++) {
                if (seatArray[i].seated() && seatArray[i].getPlayerID() > 0) {
                    seatArray[i].dealCardsPineapple(null, false);
                }
            }
        }
        // -1 means no banker for this hand, so no banker marker is set.
        if (bankerIndex != -1) {
            seatArray[bankerIndex].setBankerPineapple(true);
        }
        setNextOperationSeatId(pineappleStartInfoData.nextOperatorSeatId);
        selectedOperationStatus();
        // 没有收到首轮手牌
        if(pineappleStartInfoData.playerFirstCards == null){
            if(playerSeatPosition == -1){
                operationTime = 30000;
                startCountDownAnimation();
            }
            return;
        }
        // The first-round cards arrive as one string joined by "@%"; the same split is used for
        // later deals.
        String[] cards = pineappleStartInfoData.playerFirstCards.split("@%");

        clearFantasyArr();
        for (int i = 0; i < seatCount; i++) {
            // Seats are visited in deal order, starting just after the banker. With bankerIndex 2
            // and 9 seats the order is 3..8, then 0, 1, 2. With no banker (-1) the order starts at
            // seat 0.
            int index = (bankerIndex + i + 1) % seatCount;

            if (pineappleStartInfoData.playerChipsInDesk[index] != -1 && seatArray[index].seated()) {
                // A fantasy value of 0 is a normal deal. The local seat gets its real cards face
                // up; others get backs only when canPlayArray marks them as playing.
                if (pineappleStartInfoData.fantasyArray[index] == 0) {
                    if (index == playerSeatPosition) {
                        seatArray[index].dealCardsPineapple(cards, true);
                    } else {
                        if (pineappleStartInfoData.canPlayArray[index] == 1) {
                            seatArray[index].dealCardsPineapple(null, false);
                        }
                    }
                } else {
                    // A fantasy seat that is the local seat opens the fantasy layer with the
                    // parsed cards. Only when isMyFantasy, carried from the last settlement, is
                    // set is the player layer also told.
                    if (index == playerSeatPosition) {
                        if(seatArray[index].isMySeat() && isMyFantasy){
                            fantasyLayer.show();
                            playerLayer.setIsMyFantasy(true);
                            int[] arr = new int[cards.length];
                            for (int j = 0; j < cards.length; j++) {
                                // Each piece must parse as an int, or Integer.valueOf throws
                                // NumberFormatException.
                                arr[j] = Integer.valueOf(cards[j]);
                            }
                            fantasyLayer.setCards(arr);
                            fantasyLayer.startCountDown(pineappleStartInfoData.fantasySeconds,pineappleStartInfoData.fantasySeconds);
                        }else {
                            fantasyLayer.show();
                            int[] arr = new int[cards.length];
                            for (int j = 0; j < cards.length; j++) {
                                arr[j] = Integer.valueOf(cards[j]);
                            }
                            fantasyLayer.setCards(arr);
                            fantasyLayer.startCountDown(pineappleStartInfoData.fantasySeconds,pineappleStartInfoData.fantasySeconds);
                        }
                    } else {
                        if (pineappleStartInfoData.canPlayArray[index] == 1) {
                            seatArray[index].dealCardsPineapple(null, false);
                            // Other fantasy players show backs and a countdown of fantasySeconds.
                            seatArray[index].countDownPineapple(pineappleStartInfoData.fantasySeconds, 0);
                        }
                    }
                }
                if (pineappleStartInfoData.fantasyArray != null && pineappleStartInfoData.fantasyArray.length > index && index > -1) {
                    seatArray[index].setFantasy(pineappleStartInfoData.fantasyArray[index] > 0);
                }
            }
        }
        startCountDownAnimation();
        playerLayer.setOptionBtnVisible(View.VISIBLE);
        playerLayer.setOptionBtnEnable(true);
        playerLayer.setWaitNextViewVisiable(false);
        menuLayer.updateNoteCard(cards);
        menuLayer.setNoteCardViewShow(true);
        tableLayer.setAlwaysInDialog("", View.GONE);

    }


    /**
     * 接收首家发牌,后续发牌,玩家操作通知
     *
     * @param pineappleRecvCards
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleRecvCards pineappleRecvCards) {
        L.d("PaLogicController", "onMessage--PineappleRecvCards");
        Log.d("onMessage", "PineappleRecvCards cards=" + pineappleRecvCards.cards);
        Log.d("onMessage", "cardInfo.nextOperatorSeatId cards=" + pineappleRecvCards.nextOperatorSeatId);
        isFirstCrad = false;
        if (pineappleRecvCards.cards != null) {
            String[] cards = pineappleRecvCards.cards.split("@%");
            // A five-card deal gets 30 s; any other count gets 20 s.
            if (cards != null && cards.length == 5) {
                operationTime = 30000;
            } else {
                operationTime = 20000;
            }
            playerLayer.setCardsToTable(cards);
            playerLayer.setOptionBtnEnable(true);
            setNextOperationSeatId(pineappleRecvCards.nextOperatorSeatId);
            selectedOperationStatus();
            startCountDownAnimation();
            menuLayer.updateNoteCard(cards);
            mySoundPool.play(MySoundPool.Sound.Start);
            playerLayer.setWaitNextViewVisiable(false);
            tableLayer.setAlwaysInDialog("", View.GONE);
        } else if (pineappleRecvCards.nextOperatorSeatId != -1) {
            playerLayer.setOptionBtnEnable(true);
            setNextOperationSeatId(pineappleRecvCards.nextOperatorSeatId);
            selectedOperationStatus();
            operationTime = getOperationTime();
            startCountDownAnimation();

            mySoundPool.play(MySoundPool.Sound.Start);
        }
    }

    /**
     * 确认摆牌结果
     *
     * @param pineappleConfirmClick
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleConfirmClick pineappleConfirmClick) {
        L.d("PaLogicController", "onMessage--PineappleConfirmClick");
        Log.d("PaLogicController", "PineappleConfirmClick=");
        // A success value of 0 stops the local countdown only if it is the local player's turn,
        // and always hides the add-time layer.
        if (pineappleConfirmClick.success == 0) {
            if (nextOperationSeatId == playerSeatPosition) {
                controlLayer.getCountDownView().stopCountDown();
            }
            controlLayer.showAddTimeLayer(false);
        }
    }

    /**
     * 玩家摆牌结果
     *
     * @param pineappleRecvCardsResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleRecvCardsResult pineappleRecvCardsResult) {
        L.d("PaLogicController", "onMessage--PineappleRecvCardsResult");
        Log.d("onMessage", "PineappleRecvCardsResult cardArray=" + Arrays.toString(pineappleRecvCardsResult.cardArray));
        L.e("PineappleRecvCardsResult--CardArrays--"+pineappleRecvCardsResult.toString());
        seatArray[pineappleRecvCardsResult.seatId].updatePokerBackVisible(View.INVISIBLE);
        if (pineappleRecvCardsResult.seatId == playerSeatPosition) {
            seatArray[pineappleRecvCardsResult.seatId].updateCardUIPineapple(pineappleRecvCardsResult.cardArray, pineappleRecvCardsResult.localArray, false, false);
            playerLayer.setFoldCard(pineappleRecvCardsResult.foldCard);
            playerLayer.dealCardVisible(false);
        } else {
            seatArray[pineappleRecvCardsResult.seatId].updateCardUIPineapple(pineappleRecvCardsResult.cardArray, pineappleRecvCardsResult.localArray, true, false);
        }

        // The fold card is passed only for the local seat; other seats pass -1.
        menuLayer.updateNoteCard(pineappleRecvCardsResult.cardArray, pineappleRecvCardsResult.localArray,
                pineappleRecvCardsResult.seatId == playerSeatPosition ? pineappleRecvCardsResult.foldCard : -1);
        setUserHandCards(pineappleRecvCardsResult.seatId, pineappleRecvCardsResult.cardArray);

        setNextOperationSeatId(pineappleRecvCardsResult.nextOperatorSeatId);
        selectedOperationStatus();

        // If it is the local turn but the option button is disabled, the countdown stops rather
        // than restarts.
        if (playerSeatPosition == nextOperationSeatId && !playerLayer.isOptionBtnEnable()) {
            controlLayer.getCountDownView().stopCountDown();
        } else {
            // Snaps operationTime to one of two values: anything in (20000, 30000] becomes 30000,
            // everything else 20000.
            if (operationTime > 20000 && operationTime <= 30000) {
                operationTime = 30000;
            } else {
                operationTime = 20000;
            }
            // With no next operator but a fantasy seat present, the countdown runs on the seat
            // that just placed, with 20 s. operationTime is then recomputed for the next turn.
            if(pineappleRecvCardsResult.nextOperatorSeatId != -1 || isHasFantasy()){
                if(pineappleRecvCardsResult.nextOperatorSeatId == -1){
                    setNextOperationSeatId(pineappleRecvCardsResult.seatId);
                    operationTime = 20000;
                }
                startCountDownAnimation();
                operationTime = getOperationTime();
            }
        }

    }

    /**
     * 是否有玩家处于范特西
     *
     * @return
     */
    private boolean isHasFantasy() {
        for (int i = 0;i < seatArray.length;i++){
            if(seatArray[i].isFantasy()){
                return true;
            }
        }
        return false;
    }


    private boolean isFirstCrad = true;
    /**
     * 获取operationTime的值
     * 有非范特西的在玩玩家已摆牌数不足5张时返回30秒，否则返回20秒
     *
     * @return operationTime的值
     */
    private int getOperationTime() {
        for (int i = 0;i < seatArray.length;i++){
            LogUtil.i("PaLogicController", "seatArray[i].isFantasy() ===>" + seatArray[i].isFantasy());
            LogUtil.i("PaLogicController", "seatArray[i].isPlaying() ===>" + seatArray[i].getStatus().isPlaying());
            LogUtil.i("PaLogicController", "seatArray[i].seated() ===>" + seatArray[i].seated());
            LogUtil.i("PaLogicController", "seatArray[i].getPaCardArray() ===>" + Arrays.toString(seatArray[i].getPaCardArray()));
        }
        for (int i = 0; i < seatArray.length; i++) {
            if (seatArray[i].seated() && seatArray[i].getStatus().isPlaying() && seatArray[i].getPlayerID() > 0 && seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME) {
                if (seatArray[i].getPaCardArray() != null && !seatArray[i].isFantasy()) {
                    int[] paCards = seatArray[i].getPaCardArray();
                    int cardCount = 0;
                    for (int j = 0; j < paCards.length; j++) {
                        if (paCards[j] == -1) {
                            continue;
                        } else {
                            cardCount++;
                        }
                    }

                    if (cardCount < 5) {

                        return 30000;
                    }
                }
            }

        }
        return 20000;
    }

    /**
     * 结算结果
     *
     * @param pineappleGameWinResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleGameWinResult pineappleGameWinResult) {
        L.d("PaLogicController", "onMessage--PineappleGameWinResult");
        playerLayer.setIsMyFantasy(false);
        stopCountDownAnimation();
        controlLayer.showAddTimeLayer(false);
        setNextOperationSeatId(-1);
        // 游戏结算阶段
        gameStatus = GameStatus.WIN;
        clearFantasyArr();
        int seatIndex = 0;
        int playerCount = 0;
        // 统计玩家总数
        for (int i = 0; i < seatCount; i++) {
            // seatIndex sums the indices of the seats in the hand. It is used only to tell which
            // pair played when two of three seats are in.
            if (pineappleGameWinResult.resultArray[i] != -1) {
                playerCount++;
                seatIndex += i;
            }
            // A result of 2 marks the seat as fantasy for the next hand.
            seatArray[i].setFantasy(pineappleGameWinResult.resultArray[i] == 2);
            LogUtil.i("PaLogicController", "seatArray[i].getStatus().setFantasy == >" + seatArray[i].isFantasy());
        }
        // 对块详情
        int[] lotteryArray = null;
        // For two players at three seats, seats 0+1 give index 0, 0+2 give 1, and 1+2 give 2.
        int index = seatIndex - 1;
        int[] lotteryEx = null;
        // With two players, entries 0..2 hold the first player's three row scores. Entries 3..5
        // hold the same scores negated, since "-=" on a fresh zero array negates. Detail [2,-1,0]
        // gives [2,-1,0,-2,1,0].
        if (playerCount == 2) {
            lotteryArray = new int[6];
            for (int i = 0; i < lotteryArray.length; i++) {
                // For other seat counts the two-player array stays all zeros.
                if (seatCount == 2) {
                    if (i < 3) {
                        lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i];
                    } else {
                        lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 3];
                    }
                } else if (seatCount == 3) {

                    if (index == 0) {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 3];
                        }
                    } else if (index == 1) {
                        if (i < 3) {
                            // Pair index 1 reads detail 4..6 and pair index 2 reads 8..10, for
                            // both halves.
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 4];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i + 1];
                        }
                    } else if (index == 2) {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 8];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i + 5];
                        }
                    }
                }
            }

        } else if (playerCount == 3) {
            // Three players get six entries each: three row scores, then three extra values copied
            // into lotteryEx.
            lotteryArray = new int[18];
            lotteryEx = new int[3];

            for (int i = 0; i < lotteryArray.length; i++) {
                if (i < 6) {
                    // Which detail entries fill each block depends on the local seat position;
                    // "-=" entries are negated copies.
                    if (playerSeatPosition == 1) {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 4];
                        } else {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i - 3];
                        }
                    } else {
                        if (i < 3) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i];
                        } else {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 1];
                        }
                    }
                } else if ((i >= 6 && i < 12)) {
                    if (playerSeatPosition == 2) {
                        if (i < 9) {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 6];
                        } else {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i - 1];
                        }
                    } else {
                        if (i < 9) {
                            lotteryArray[i] = pineappleGameWinResult.detailScoreArray[i + 2];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 9];
                        }
                    }
                } else if (i >= 12 && i < 18) {
                    if (playerSeatPosition == 2 || playerSeatPosition == 1) {
                        if (i < 15) {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 8];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 7];
                        }
                    } else {
                        if (i < 15) {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 4];
                        } else {
                            lotteryArray[i] -= pineappleGameWinResult.detailScoreArray[i - 11];
                        }
                    }
                }

            }

        }
        // A lone player, or a player count with no layout above, gets no per-seat settlement or
        // sound.
        if (playerCount != 1 && lotteryArray != null) {
            int[] frontScores = new int[3];
            int[] cardType = new int[3];
            // Reset here and set again below; the next start message reads it to decide whether
            // the local seat opens fantasy.
            isMyFantasy = false;
            // 记录赢钱或输钱的用户，播放赢钱/输钱音效
            Set<Integer> positiveUser = new HashSet<>();
            Set<Integer> negativeUser = new HashSet<>();
            int seatPosition = 0;
            boolean isFanasy = false;
            boolean isMe = false;
            for (int i = 0; i < seatCount; i++) {
                if (pineappleGameWinResult.resultArray[i] != -1) {
                    // 当前玩家  读取card type
                    for (int c = 0; c < 3; c++) {
                        // Card types are stored three per seat by seat number, so seat 2 reads
                        // entries 6..8.
                        cardType[c] = pineappleGameWinResult.cardTypeArray[c + i * 3];
                    }
                    if(pineappleGameWinResult.resultArray[i] == 2){
                        if(seatArray[i].isMySeat()){
                            isMyFantasy = true;
                        }
                        isFanasy = true;
                    }
                    // A result of 1 on the local seat selects the PinCrash sound below.
                    if (pineappleGameWinResult.resultArray[i] == 1){
                        if (seatArray[i].isMySeat()) {
                            isMe = true;
                        }
                    }
                    // A zero total lands in neither set, which leads to the Cheers sound for the
                    // local player.
                    if (pineappleGameWinResult.totalChipArray[i] > 0) {
                        positiveUser.add(i);
                    } else if (pineappleGameWinResult.totalChipArray[i] < 0) {
                        negativeUser.add(i);
                    }

                    int all = 0;
                    int all1 = 0;
                    // 当前玩家 读取前三值
                    for (int l = 0; l < 3; l++) {
                        // seatPosition counts only seats in the hand, so blocks follow that order
                        // and not the seat number. The block size is 3 for two players and 6 for
                        // three.
                        frontScores[l] = lotteryArray[(lotteryArray.length / playerCount) * seatPosition + l];
                        if (frontScores[l] > 0) {
                            all++;
                        } else if (frontScores[l] < 0) {
                            all1++;
                        }
                    }
                    // 三道全胜为3，全负为-3，否则为0
                    if (all1 == 3) {
                        all = -all1;
                    } else if (all != 3) {
                        all = 0;
                    }
                    // 当前玩家 读取后三值
                    if (lotteryEx != null) {
                        all1 = 0;
                        int all2 = 0;
                        for (int l = 0; l < lotteryEx.length; l++) {
                            lotteryEx[l] = lotteryArray[l + 3 + (lotteryArray.length / playerCount) * seatPosition];
                            if (lotteryEx[l] > 0) {
                                all1++;
                            } else if (lotteryEx[l] < 0) {
                                all2++;
                            }
                        }
                        if (all2 == 3) {
                            all1 = -all2;
                        } else if (all1 != 3) {
                            all1 = 0;
                        }
                    } else {
                        all1 = 0;
                    }
                    seatArray[i].calcAllDataPineapple(pineappleGameWinResult.resultArray[i], pineappleGameWinResult.totalChipArray[i], pineappleGameWinResult.totalScoreArray[i]
                            , frontScores, lotteryEx , all, all1, cardType,playerCount);
                    seatPosition++;
                    onUserPutChips(i,pineappleGameWinResult.totalChipArray[i]);
                }
            }
            // The fantasy sound takes priority over any win, loss or crash sound.
            if (isFanasy) {
                if (isMyFantasy) {
                    mySoundPool.play(MySoundPool.Sound.PineEnterFantasy);
                } else {
                    mySoundPool.play(MySoundPool.Sound.Fantasy);
                }
            } else {
                if (playerSeatPosition != -1) {
                    if (isMe){
                        mySoundPool.play(MySoundPool.Sound.PinCrash);
                    }else {
                        if (positiveUser.contains(playerSeatPosition)){
                            mySoundPool.play(MySoundPool.Sound.PineWin);
                        } else if (negativeUser.contains(playerSeatPosition)){
                            mySoundPool.play(MySoundPool.Sound.PinLose);
                        } else {
                            mySoundPool.play(MySoundPool.Sound.Cheers);
                        }
                    }

                }else {
                    mySoundPool.play(MySoundPool.Sound.Cheers);
                }
            }
            if(isMyFantasy){
                playerLayer.showMySeatFantesy();
            }
            // The next-hand view appears only if the local seat played this hand and nobody
            // entered fantasy.
            if(playerSeatPosition != -1 && pineappleGameWinResult.resultArray[playerSeatPosition] != -1 && !isFanasy){
                playerLayer.dealNextHandView();
            }
            menuLayer.enableStandUp(true);
            menuLayer.cleanNoteCard();

            String pokerStr = pineappleGameWinResult.pokers;
            // pokers is a JSON array of PineapplePokerBean; an empty string or empty list skips
            // the refresh.
            if (!StringUtils.isEmpty(pokerStr)) {
                List<PineapplePokerBean> _tmp = GsonUtils.toList(pokerStr, PineapplePokerBean[].class);
                if (_tmp != null && _tmp.size() > 0) {
                    for (PineapplePokerBean item : _tmp) {
                        refreshBlackRedHandCards(item);
                    }
                }
            }
        }
    }

}
