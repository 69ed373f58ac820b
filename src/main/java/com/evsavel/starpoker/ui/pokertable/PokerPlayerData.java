/*
 * Holds the state of one seat at a poker table (player identity, chips and bets, cards, status,
 * insurance and keep-seat deadlines) and pushes each change to the view layers bound to it. Three
 * parallel method families share these fields: unsuffixed methods drive a PokerLayer, the ...Omaha
 * methods an OmahaPokerLayer, and the ...Pineapple methods a PineapplePokerLayer, while countdowns
 * and table animations go through PlayerLayer or PineapplePlayerLayer. The layers must be attached
 * with bindPlayer, bindPlayerOmaha or paBindPlayer and with setPlayerLayer or setPaPlayerLayer
 * before the calls that use them, because many methods dereference them without a null check. Bets
 * move chips into ante and curRoundAnte, and a won amount reaches chips only when the win chip
 * animation ends, unless the next game start has discarded that listener. Insurance and keep-seat
 * deadlines are stored as SystemClock.elapsedRealtime ticks and read back as remaining
 * milliseconds clamped at zero.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.bd.mobogame.im.IMManager;
import com.evsavel.starpoker.nanyang.IShowTextDialog;
import com.evsavel.starpoker.nanyang.ShowChatTextHelper;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pineapple.PineapplePlayerLayer;
import com.evsavel.starpoker.ui.pineapple.PineapplePokerLayer;
import com.evsavel.starpoker.ui.pokertable.gameNewHelper.ICardDealAnimationCallback;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaPokerLayer;
import com.telnero.testapp.libs.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Locale;

/**
 * Acts both as the data source of a bound poker layer and as that layer's listener, since the bind
 * methods register this object through setPlayerListener. Seat callbacks arriving from the layer
 * are then forwarded to the external listener field.
 */
public class PokerPlayerData implements PlayerBase, PlayerBase.OnPlayerListener {

    /**
     * Tag for most log lines here; the voice and text chat error paths of the two-card game log
     * under a separate literal tag instead.
     */
    private final String TAG = "PokerPlayerData";

    /**
     * These codes are the values kept in insuranceStatus. FREE is what the clear and stand-up
     * paths restore, and setInsurancePaid picks FREE for a zero amount and PAID for any other
     * amount.
     */
    public static final int INSURANCE_STATUS_FREE = -1;     // 无保险
    public static final int INSURANCE_STATUS_BUYING = 0;    // 正在购买保险
    public static final int INSURANCE_STATUS_BOUGHT = 1;    // 已购买保险
    public static final int INSURANCE_STATUS_GIVE_UP = 2;   // 放弃购买保险
    public static final int INSURANCE_STATUS_PAID = 9;      // 保险赔付，insurancePaid有值

    private int playerID = -1; // 玩家ID
    private int seatID = -1; // 位置ID
    /**
     * Display slot handed to PlayerLayer animations (raise, chip logo, card deal, chip win).
     * seatID is what goes to game start and end handling, win clearing and my-seat marking.
     */
    private int position = -1;
    private String nickName = ""; // 玩家昵称
    private Bitmap headPic = null; // 玩家头像
    /**
     * Bets move money out of chips into both ante and curRoundAnte. collectAntes and win zero
     * curRoundAnte, while the win listener and the game end paths zero ante.
     */
    private int chips = 0; // 剩余总筹码
    private int ante = 0; // 花在当前桌面总筹码
    private int curRoundAnte = 0;// 每一轮下注的筹码
    private PLAYER_STATUS status = PLAYER_STATUS.PLAYER_STATUS_FREE; // 玩家游戏状态
    private PLAYER_ROLE role = PLAYER_ROLE.PLAYER_ROLE_NORMAL; // 玩家游戏角色
    private PokerLayer pokerLayer = null; // 玩家牌面界面
    private OmahaPokerLayer omahaPokerLayer = null;
    private PlayerLayer playerLayer = null; // 玩家公共界面

    /**
     * External receiver of seat events forwarded from the layer callbacks. onHeadPickClicked calls
     * it without a null check, so it must be set before head clicks can arrive.
     */
    private OnPlayerListener listener = null;
    /**
     * Four slots so the same array serves both games: two-card games use slots 0 and 1, Omaha uses
     * all four, and -1 marks an empty slot. getPoker hands out this array itself.
     */
    private int[] poker = new int[]{-1, -1, -1, -1}; //底牌 omaha 4 张
    private boolean isBank = false; // 玩家是否为庄家
    private boolean isSeated = false; // 玩家是否已经入座
    private boolean isWin = false; // 玩家是否为赢家
    /**
     * Stays at -1 until the first win, and game end then resets it to 0. backAntes is the amount
     * the win listener adds to chips when the chip animation finishes.
     */
    private int winAntes = -1; // 玩家赢的筹码
    private int backAntes = 0; // 结算回来的筹码
    private int winType = -1; // 玩家赢型
    private boolean isMySeat = false;
    /**
     * Show-down selection for the two-card game. It is reset to 0 when the player's own cards are
     * dealt and when show-down is disabled.
     */
    private int showDownStates = 0;
    /**
     * Per-card show-down flags for Omaha. They are replaced by a fresh all-zero array on the
     * player's own deal and when show-down is disabled.
     */
    private byte[] omahaShowDownStates = new byte[]{0, 0, 0, 0};
    private Byte sex = 0;

    /**
     * Pineapple card strings that this class only stores and returns. It never parses them.
     */
    private String mPaStringCard;
    private String mPaInitCard  ;

    /**
     * Absolute deadlines on the SystemClock.elapsedRealtime scale. Left at 0, they make the
     * remaining-time getters return 0, because the difference is negative and gets clamped.
     */
    private long keepSeatEndTick = 0;
    private long keepBringEndTick= 0;

    /**
     * The insurance deadline is insuranceStartBuyTick plus insuranceBuyMiniSeconds. gamePauseTick
     * holds the tick at which a pause began and returns to 0 on resume.
     */
    private int insuranceStatus = INSURANCE_STATUS_FREE;
    private int insuranceCost = 0;
    private long insuranceStartBuyTick = 0;
    private long insuranceBuyMiniSeconds = 0;
    private long gamePauseTick = 0;
    private int insurancePaid;

    private PineapplePlayerLayer paPlayerLayer;
    private PineapplePokerLayer paPokerLayer;

    /**
     * Kept so that the next game start can discard a win animation listener that is still pending,
     * so its chip credit is never applied.
     */
    private WinChipsListener winChipsListener;
    private OmahaWinChipsListener omahaWinChipsListener;

    public PokerPlayerData() {
        super();
    }
    /**
     * Plain flag that is only stored and returned for the interface.
     */
    private boolean isFantasy = false;



    /**
     * Compact one-line snapshot for the chip logs, for example "u:7 s:2 a:100 cr:40 c:900" for
     * user 7 in seat 2.
     */
    private String getChipsLogString() {
        return String.format(Locale.US,
                "u:%d s:%d a:%d cr:%d c:%d",
                playerID, seatID, ante, curRoundAnte, chips);
    }
    @Override
    public boolean isFantasy() {
        return isFantasy;
    }
    @Override
    public void setFantasy(boolean isFantasy) {
        this.isFantasy = isFantasy;
    }

    @Override
    public int getPlayerID() {
        return playerID;
    }

    @Override
    public void setPlayerID(int playerID) {
        this.playerID = playerID;
    }

    @Override
    public int getSeatID() {
        return seatID;
    }

    @Override
    public void setSeatID(int seatID) {
        this.seatID = seatID;
    }

    /**
     * Negative chips are clamped to 0 and written back, so the field itself is corrected on read.
     * follow and raiseAnt subtract from chips without any bound.
     */
    @Override
    public int getChips() {

        if (chips < 0){
            chips = 0;
        }
        return chips;
    }

    /**
     * Only this setter checks for a null pokerLayer. setStatus, setRole and setCurRoundAnt assume
     * the layer is already bound.
     */
    @Override
    public void setChips(int chips) {
        this.chips = chips;
        if(pokerLayer != null){
            pokerLayer.updateChips();
        }
    }

    @Override
    public PLAYER_STATUS getStatus() {
        return status;
    }

    /**
     * Needs a bound pokerLayer, since it calls the layer without checking.
     */
    @Override
    public void setStatus(PLAYER_STATUS status) {
        this.status = status;
        pokerLayer.updateStatus();
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
        if (pokerLayer != null)
            pokerLayer.updateNickName();
    }

    @Override
    public Bitmap getHeadPic() {
        return headPic;
    }

    @Override
    public void setHeadPic(Bitmap headPic) {
        this.headPic = headPic;
        if (pokerLayer != null)
            pokerLayer.updateHeadPic();
    }

    @Override
    public Byte getSex() {
        return sex;
    }

    @Override
    public void setSex(Byte sex) {
        this.sex = sex;
    }

    /**
     * Forwards to the two-card layer and the Pineapple layer, whichever are bound, and possibly
     * both. The Omaha layer is served by setRecvMessageOmaha.
     */
    @Override
    public void setRecvMessage(long msgId, int fromId, int toId, int resIndex, int type) {
        if(pokerLayer != null) {
            pokerLayer.setRecvMessage(msgId, fromId, toId, resIndex, type);
        }
        if(paPokerLayer != null) {
            paPokerLayer.setRecvMessage(msgId, fromId, toId, resIndex, type);
        }
    }

    @Override
    public int getAnt() {
        return ante;
    }

    /**
     * Replaces the hand total without any UI refresh or log entry.
     */
    @Override
    public void setAnt(int ant) {
        ante = ant;
    }

    /**
     * Sets the current round bet and refreshes its display. Callers need a bound pokerLayer.
     */
    @Override
    public void setCurRoundAnt(int curRoundAnt) {
        this.curRoundAnte = curRoundAnt;
        pokerLayer.updateCurRoundAntesUI();
    }

    @Override
    public int getCurRoundAnt() {
        return curRoundAnte;
    }

    /**
     * Grows both bet totals and leaves chips unchanged. For example, a round bet of 20, a total of
     * 50 and an increase of 30 give a round bet of 50 (refreshed through setCurRoundAnt) and a
     * total of 80.
     */
    @Override
    public void incCurRoundAnt(int incAnt) {
        setCurRoundAnt(curRoundAnte + incAnt);
        ante += incAnt;
        Log.i(TAG, "incCR: " + incAnt + getChipsLogString());
    }

    @Override
    public void setBanker(boolean flag) {
        isBank = flag;
        if (pokerLayer != null) {
            pokerLayer.updateBankUI();
        }
    }

    @Override
    public boolean isBanker() {
        return isBank;
    }

    @Override
    public PLAYER_ROLE getRole() {
        return this.role;
    }

    @Override
    public void setRole(PLAYER_ROLE role) {
        this.role = role;
        pokerLayer.updateRole();
    }

    @Override
    public void sitDown(int playerId, Byte cSex, String cNickName, Bitmap cHeadPic, int cChips, int cAnte, PLAYER_STATUS cStatus) {
        playerID = playerId;
        nickName = cNickName;
        /***********************************************转换玩家备注名称   start***********************************************/
        String remark = findMark(playerId);
        // A friend remark that is not blank after trimming replaces the server nickname. The
        // untrimmed remark is the one stored.
        if (!StringUtils.isEmpty(remark.trim())) {
            nickName = remark;
        }
        /***********************************************转换玩家备注名称   end***********************************************/
        headPic = cHeadPic;
        chips = cChips;
        ante = cAnte;
        status = cStatus;
        isSeated = true;
        sex = cSex;
        isBank = false;
        isWin = false;
        isMySeat = false;
        setPoker(-1, -1);
        pokerLayer.bindPlayerData(this, true, false);
        if (paPokerLayer != null)
            paPokerLayer.clearLastData(true);
        Log.i(TAG, "sitDown: " + getChipsLogString());
    }

    /**
     * Looks up the remark by the player id converted to its decimal string.
     */
    private String findMark(int playerId) {
        String friendMark = IMManager.getInstance().getRemarkById(playerId + "");
        return friendMark;
    }

    @Override
    public void standUp() {
        if(seated()) {
            Log.i(TAG, "standUp: " + seatID);
        }
        playerLayer.stopCountDown(playerID);
        playerID = -1;
        nickName = "";
        headPic = null;
        chips = 0;
        ante = 0;
        curRoundAnte = 0;
        status = PLAYER_STATUS.PLAYER_STATUS_FREE;
        isSeated = false;
        insuranceStatus = INSURANCE_STATUS_FREE;
        insuranceCost = 0;
        // Reads isMySeat and isWin before the lines below reset them. The win animation is cleared
        // only when the player's own seat had won.
        if (isMySeat && isWin) {
            playerLayer.clearWinAnimation(seatID);
        }
        stopPlayVoiceMessage();
        setPoker(-1, -1);
        isMySeat = false;
        isWin = false;
        isBank = false;
        pokerLayer.standUp();
    }

    @Override
    public boolean seated() {
        return isSeated;
    }

    @Override
    public void addChips(int addChips) {
        // Adds to chips directly, and a negative value therefore lowers chips.
        chips += addChips;
        pokerLayer.updateChips();
        Log.i(TAG, "addChips " + addChips + ":" + getChipsLogString());
    }

    @Override
    public void follow(int followAnt) {
        ante += followAnt;
        chips -= followAnt;
        curRoundAnte += followAnt;
        status = PLAYER_STATUS.PLAYER_STATUS_FOLLOW;
        pokerLayer.follow();
        Log.i(TAG, "follow " + followAnt + ": " + getChipsLogString());
    }

    @Override
    public void raiseAnt(int raiseAnt) {
        ante += raiseAnt;
        curRoundAnte += raiseAnt;
        chips -= raiseAnt;
        status = PLAYER_STATUS.PLAYER_STATUS_ADD_ANTE;
        playerLayer.raiseAnimation(position);
        pokerLayer.raise();
        Log.i(TAG, "raise " + raiseAnt + ": " + getChipsLogString());
    }

    @Override
    public void allIn() {
        ante += chips;
        curRoundAnte += chips;
        chips = 0;
        status = PLAYER_STATUS.PLAYER_STATUS_ALL_IN;
        pokerLayer.allin();
        Log.i(TAG, "allIn: " + seatID + ": " + getChipsLogString());
    }

    @Override
    public void fold() {
        status = PLAYER_STATUS.PLAYER_STATUS_FOLD;
        pokerLayer.fold();
        Log.i(TAG, "fold: " + seatID);
    }

    @Override
    public void call() {
        status = PLAYER_STATUS.PLAYER_STATUS_CALL;
        pokerLayer.call();
    }

    @Override
    public void trust() {
        status = PLAYER_STATUS.PLAYER_STATUS_TRUST;
        pokerLayer.trust();
    }

    @Override
    public void muck() {
        status = PLAYER_STATUS.PLAYER_STATUS_MUCK;
        pokerLayer.muck();
    }

    @Override
    public void waitForPlayer() {
        status = PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER;
        pokerLayer.waitforPlayer();
    }

    @Override
    public void free() {
        status = PLAYER_STATUS.PLAYER_STATUS_FREE;
        pokerLayer.free();
    }

    @Override
    public void insuranceTrigger() {
        if (status.getCode() >= PLAYER_STATUS.PLAYER_STATUS_PLAYING.getCode() && status.getCode() <= PLAYER_STATUS.PLAYER_STATUS_FOLD.getCode()) {
            status = PLAYER_STATUS.PLAYER_STATUS_INSURANCE_TRIGGERED;
            pokerLayer.updateMsgText();
        }
    }

    @Override
    public void collectAntes(AnimatorListener listener) {
        if (curRoundAnte > 0) {
            curRoundAnte = 0;
            pokerLayer.updateCurRoundAntesUI();
            playerLayer.chipsLogoAnimation(position, listener);
        }
    }

    @Override
    public void dealCards(int card1, int card2, final ICardDealAnimationCallback back) {
        poker[0] = card1;
        poker[1] = card2;
        if (this.isMySeat) {
            Log.d("ShowPoker", "dealCards");
            showDownStates = 0;
            pokerLayer.updateShowDownStates();
            pokerLayer.enableShowDown(true);
        }
        pokerLayer.updatePoker();
        playerLayer.cardsAnimation(position, new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Both the start and the repeat of the animation notify the deal callback.
                back.starAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                back.starAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Refreshes the cards again once the deal animation has finished.
                pokerLayer.updatePoker();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        },2);
    }

    @Override
    public void showPoker(int card1, int card2) {
        poker[0] = card1;
        poker[1] = card2;
        pokerLayer.updatePoker();
    }

    @Override
    public void showDown(int card1, int card2) {
        poker[0] = card1;
        poker[1] = card2;
        pokerLayer.showDown();
    }

    @Override
    public void setShowDownStates(int checkIndex) {
        this.showDownStates = checkIndex;
        pokerLayer.updateShowDownStates();
    }

    @Override
    public int getShowDownStates() {

        return showDownStates;
    }

    @Override
    public void enableShowDown(boolean enable, int currentPlayerSeat) {
        Log.d("ShowPoker", "enableShowDown,enabled:" + enable + currentPlayerSeat);
        if (enable) {
            pokerLayer.enableShowDown(true);
        } else {
            pokerLayer.showMasterPokerAnimate(currentPlayerSeat);
            pokerLayer.updateShowDownStates();
            showDownStates = 0;
            pokerLayer.enableShowDown(false);
        }
    }

    @Override
    public void win(boolean tag, int backant, int winant, int shape, int card1, int card2, int card3, int card4) {
        this.isWin = tag;
        this.backAntes = backant;
        this.winAntes = winant;
        this.winType = shape;
        this.curRoundAnte = 0;
        pokerLayer.win(tag, card1, card2, card3, card4);
        playerLayer.chipsWinAnimation(position, winChipsListener = new WinChipsListener());
        // The winner animation plays only for a win on the player's own seat.
        if(isWin && isMySeat()) {
            playerLayer.showOwnWinnerAnim();
        }
    }

    @Override
    public void updateCountDownViewPos() {
        Log.d(TAG, "updateCountDownViewPos, playerId:" + playerID);
        playerLayer.updateCountDownViewPos(playerID, pokerLayer,false);
    }

    @Override
    public void countDown(int time) {
        Log.d(TAG, "countDown, playerId:" + playerID + " time:" + time);
        playerLayer.countDown(playerID, time, pokerLayer);
    }

    @Override
    public void countDown(int time, int passed) {
        Log.d(TAG, "countDown, playerId:" + playerID + " time:" + time + " passed:" + passed);
        playerLayer.countDown(playerID, time, passed, pokerLayer);
    }

    @Override
    public void countDownInsurance(int time) {
        Log.d(TAG, "countDownInsurance: playerID:" + playerID + " time " + time);

        insuranceStatus = INSURANCE_STATUS_BUYING;
        insuranceStartBuyTick = SystemClock.elapsedRealtime();
        insuranceBuyMiniSeconds = time * 1000;
        pokerLayer.updateInsuranceText();
    }

    @Override
    public void stopCountDown() {
        if (playerID >= 0) {
            playerLayer.stopCountDown();
        }
    }

    @Override
    public void setPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean SetAsMySeat() {
        isMySeat = true;
        return playerLayer.setAsMySeat(seatID);
    }

    @Override
    public void onGameStart() {
        playerLayer.handleGameStart(seatID);
        if (winChipsListener != null) {
            Log.i(TAG, "onGameStat: discard win listener.");
            winChipsListener.discard();
            winChipsListener = null;
        }
    }

    @Override
    public void onGameEnd(boolean isObserver) {
        playerLayer.handleGameEnd(seatID);

        if (status != PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && status != PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
            // With no seat (seatID -1), an observer becomes waiting and anyone else becomes free.
            // A seated player becomes playing.
            status = (seatID == -1) ? (isObserver ? PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PLAYER_STATUS.PLAYER_STATUS_FREE) : PLAYER_STATUS.PLAYER_STATUS_PLAYING;
        }

        curRoundAnte = 0;
        ante = 0;
        poker[0] = -1;
        poker[1] = -1;
        isBank = false;
        isWin = false;
        winAntes = 0;
        clearInsuranceStatus();
        pokerLayer.play();
    }

    @Override
    public void onOneRoundEnd() {
        if (status.isPlaying()
                && status != PLAYER_STATUS.PLAYER_STATUS_ALL_IN
                && status != PLAYER_STATUS.PLAYER_STATUS_MUCK
                && status != PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT
                && status != PLAYER_STATUS.PLAYER_STATUS_BRING_IN
                && status != PLAYER_STATUS.PLAYER_STATUS_FOLD) {
            status = PLAYER_STATUS.PLAYER_STATUS_PLAYING;
        }
        clearInsuranceStatus();
        pokerLayer.onOneRoundEnd();
    }

    @Override
    public void addTime(int time) {
        Log.d(TAG, "addCountDownTime, playerId:" + playerID + " time:" + time);
        playerLayer.addCountDownTime(playerID, time);
    }

    @Override
    public void addInsuranceTime(int time) {
        Log.d(TAG, "addInsuranceTime, playerId:" + playerID + "time:" + time);
        insuranceBuyMiniSeconds += time * 1000;
        pokerLayer.addInsuranceTime(time);
    }

    @Override
    public void pauseGame(boolean pause) {
        if (pause) {
            gamePauseTick = SystemClock.elapsedRealtime();
        } else {
            long pauseTime = SystemClock.elapsedRealtime() - gamePauseTick;
            insuranceStartBuyTick += pauseTime;
            gamePauseTick = 0;
        }
        pokerLayer.pauseInsuranceTime(pause);
    }

    @Override
    public void onSitDown(int seatId) {
        if (listener != null) {
            listener.onSitDown(seatID);
        }
    }

    @Override
    public void onBackSeat(int seatId) {
        if (listener != null)
            listener.onBackSeat(seatID);
    }

    @Override
    public void onStandUp(int seatId) {

    }
    @Override
    public void onRevcEmojiSonde(int playerId) {
        if(listener != null){
            listener.onRevcEmojiSonde(playerId);
        }
    }
    @Override
    public void setAbleToAnteUp(boolean flag) {
    }

    @Override
    public void startKeepSeat(int millis) {
        this.keepSeatEndTick = SystemClock.elapsedRealtime() + millis * 1000;
        status = PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
        pokerLayer.updateStatus();
    }

    @Override
    public void startBringKeepSeat(int millis){
        this.keepBringEndTick = SystemClock.elapsedRealtime() + millis * 1000;
        status = PLAYER_STATUS.PLAYER_STATUS_BRING_IN;
        pokerLayer.updateStatus();
    }

    @Override
    public void startBringKeepSeatOmha(int millis){
        this.keepBringEndTick = SystemClock.elapsedRealtime() + millis * 1000;
        status = PLAYER_STATUS.PLAYER_STATUS_BRING_IN;
        omahaPokerLayer.updateStatus();
    }

    @Override
    public void onHeadPickClicked(int x, int y) {
        listener.onHeadPickClicked(playerID,seatID);
    }

    /**
     * The deadline minus now, floored at 0. For example, a deadline of 50000 read at 42000 gives
     * 8000 ms, and read at 60000 gives 0.
     */
    public long getKeepSeatEndRemainTime() {
        long remainTime = keepSeatEndTick - SystemClock.elapsedRealtime();
        return remainTime < 0 ? 0 : remainTime;
    }

    public long getKeepBringEndRemainTime() {
        long remainTime = keepBringEndTick - SystemClock.elapsedRealtime();
        return remainTime < 0 ? 0 : remainTime;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPlayerLayer(PlayerLayer playerLayer) {
        this.playerLayer = playerLayer;
    }

    public PlayerLayer getPlayerLayer() {
        return this.playerLayer;
    }

    /**
     * Passing null unbinds the current layer by clearing its data and its listener. Passing a
     * layer makes it current and registers this object as its listener. Binding a new layer does
     * not unbind the old one first.
     */
    public void bindPlayer(PokerLayer pokerLayer, boolean isUpdate, boolean firstBind) {
        if (pokerLayer == null) {
            if (this.pokerLayer != null) {
                this.pokerLayer.bindPlayerData(null, true, false);
                this.pokerLayer.setPlayerListener(null);
                this.pokerLayer = null;
            }
        } else {
            this.pokerLayer = pokerLayer;
            this.pokerLayer.bindPlayerData(this, isUpdate, firstBind);
            this.pokerLayer.setPlayerListener(this);
        }
    }

    @Override
    public int[] getPoker() {
        return poker;
    }

    /**
     * Sets only slots 0 and 1. Slots 2 and 3 keep any Omaha cards.
     */
    public void setPoker(int card1, int card2) {
        this.poker[0] = card1;
        this.poker[1] = card2;
    }

    public boolean isWin() {
        return isWin;
    }

    public void setIsWin(boolean isWin) {
        this.isWin = isWin;
    }

    public int getWinAntes() {
        return winAntes;
    }

    public int getWinType() {
        return winType;
    }

    public int getInsuranceStatus() {
        return insuranceStatus;
    }

    @Override
    public void clearInsuranceStatus() {
        insuranceStatus = INSURANCE_STATUS_FREE;
        insurancePaid = 0;
        pokerLayer.updateMsgText();
    }

    @Override
    public void setInsurancePaid(int paid) {
        insuranceStatus = (paid == 0) ? INSURANCE_STATUS_FREE : INSURANCE_STATUS_PAID;
        insurancePaid = paid;
        pokerLayer.updateMsgText();
    }

    public int getInsurancePaid() {
        return insurancePaid;
    }

    @Override
    public void buyInsurance(int cost) {
        if (cost <= 0) {
            insuranceStatus = INSURANCE_STATUS_GIVE_UP;
        } else {
            insuranceStatus = INSURANCE_STATUS_BOUGHT;
        }
        insuranceCost = cost;
        pokerLayer.updateMsgText();
    }

    public int getInsuranceCost() {
        return insuranceCost;
    }

    @Override
    public boolean isMySeat() {
        return isMySeat;
    }

    @Override
    public void updatePoker() {
        if(pokerLayer != null) {
            pokerLayer.updatePoker();
        }
    }

    /**
     * Window length plus start tick minus now, floored at 0. For example, a start of 10000 with
     * 15000 ms read at 20000 leaves 5000 ms.
     */
    public long getInsuranceBuyMillisRemain() {
        long remain = insuranceBuyMiniSeconds + insuranceStartBuyTick - SystemClock.elapsedRealtime();
        return (remain < 0) ? 0 : remain;
    }

    @Override
    public void startPlayVoiceMessage() {
        if (pokerLayer == null) {
            Log.e("MMTexasPoker", "startPlayVoiceMessage");
            return;
        }
        pokerLayer.showVoiceMessageDialog();
    }
    IShowTextDialog dialog = null;
    @Override
    public void startTextChatDialog(String text) {
        if(getPlayerID() == Data.getUserId()) {
            // Characters per line for the delay count: 18 for the user's own messages and 9 for
            // other players' messages.
            ShowChatTextHelper.singleNum = 18;
        }else{
            ShowChatTextHelper.singleNum = 9;
        }

        // Prefers the two-card layer, then Omaha, then Pineapple. The dialog field keeps its last
        // value, so the null check fails only if no layer was ever found here.
        if(pokerLayer != null){
            dialog = pokerLayer;
        }else if(omahaPokerLayer != null){
            dialog = omahaPokerLayer;
        }else if(paPokerLayer != null){
            dialog = paPokerLayer;
        }
        if (dialog == null) {
            Log.e("MMTexasPoker", "startTextChatDialog");
            return;
        }
        // Rounds the line count up. For example, the user's own 40-character text gives 40/18 = 2
        // with remainder 4, so 3 lines and a hide after 3*3000-500 = 8500 ms. Empty text gives 0
        // lines and a delay of -500 ms.
        int num = text.length()/ShowChatTextHelper.singleNum;
        int left = text.length() % ShowChatTextHelper.singleNum;
        if(left>0){
            num++;
        }
        dialog.showTextMsgDialog(text);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the dialog field when it runs, not when it is posted, so it hides
                // whichever dialog the field holds at that moment.
                dialog.hideTextMsgDialog();
            }
        }, num*3000-500);
    }

    @Override
    public void stopPlayVoiceMessage() {
        if (pokerLayer == null) {
            Log.e("MMTexasPoker", "stopPlayVoiceMessage");
            return;
        }
        pokerLayer.hideVoiceMessageDialog();
    }

    /**
     * Asks the two-card table layer first and the Pineapple layer second. It returns null when
     * neither is set.
     */
    public Rect getPlayerPositionById(int userId) {
        if(playerLayer!=null) {
            return playerLayer.getPlayerPositionById(userId);
        }else if(paPlayerLayer!=null){
        return paPlayerLayer.getPlayerPositionById(userId);
    }
        return null;
    }

    /**
     * Same lookup order as above, returning -1 when no layer is set.
     */
    public int getPositionById(int userId) {

        if(playerLayer!=null) {
            return playerLayer.getPositionById(userId);
        }else if(paPlayerLayer!=null){
            return paPlayerLayer.getPositionById(userId);
        }
        return -1;
    }
    /**
     * Sends to every table layer that is set, so both receive the message when both exist.
     */
    public void sendAnimationMessage(int resIndex, int fromId, int toId) {
        if(playerLayer!=null) {
            playerLayer.sendAnimationMessage(resIndex, fromId, toId);
        }
        if(paPlayerLayer!=null){
            paPlayerLayer.sendAnimationMessage(resIndex, fromId, toId);
        }
    }

    @Override
    public void setWaitFlag(boolean isShow) {
        pokerLayer.setWaitFlagStatus(isShow);
    }

    @Override
    public int[] getPokerLocation(int index) {

        int[] location = new int[2];
        pokerLayer.getCardsLocation(index,location);


        return location;
    }

    @Override
    public void setStraddleMsgTip() {
        pokerLayer.setStraddleMsgTip();
    }

    @Override
    public void setTrustBgLabel(boolean isShow) {
        pokerLayer.setTrustBgLabel(isShow);
    }



    /**
     * Credits the won chips when the win animation ends. discard() turns the credit off, so a
     * listener dropped at the next game start changes nothing.
     */
    private class WinChipsListener implements AnimatorListener {

        boolean discarded = false;

        void discard() {
            discarded = true;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Adds the returned amount and zeroes the hand total, then shows the win tips and logs
            // the result.
            if (!discarded) {
                chips += backAntes;
                ante = 0;
                pokerLayer.showWinTips();
                Log.i(TAG, "win " + backAntes + " " + getChipsLogString());
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }

    @Override
    public void sngSetEndRanking(int ranking) {
        pokerLayer.sngSetEndRanking(ranking);
    }

// *********************************OMAHA*********************************


    @Override
    public void setChipsOmaha(int chips) {
        this.chips = chips;
        if (omahaPokerLayer != null) {
            omahaPokerLayer.updateChips();
        }
    }

    @Override
    public void setStatusOmaha(PLAYER_STATUS status) {

        this.status = status;
        if(omahaPokerLayer !=null){
            omahaPokerLayer.updateStatus();
        }
    }

    @Override
    public void setRecvMessageOmaha(long msgId, int fromId, int toId, int resIndex, int type) {
        if(omahaPokerLayer != null) {
            omahaPokerLayer.setRecvMessage(msgId, fromId, toId, resIndex, type);
        }
    }

    @Override
    public void setHeadPicOmaha(Bitmap headPic) {
        this.headPic = headPic;
        if(omahaPokerLayer != null)
            omahaPokerLayer.updateHeadPic();
    }

    @Override
    public void setCurRoundAntOmaha(int curRoundAnt) {
        this.curRoundAnte = curRoundAnt;
        if(omahaPokerLayer != null) {
            omahaPokerLayer.updateCurRoundAntesUI();
        }
    }

    @Override
    public void incCurRoundAntOmaha(int incAnt) {
        // Same arithmetic as incCurRoundAnt. The round bet is refreshed on the Omaha layer.
        setCurRoundAntOmaha(curRoundAnte + incAnt);
        ante += incAnt;
        Log.i(TAG, "incCR: " + incAnt + getChipsLogString());
    }

    @Override
    public void setBankerOmaha(boolean flag) {
        isBank = flag;
        if (omahaPokerLayer != null) {
            omahaPokerLayer.updateBankUI();
        }
    }

    @Override
    public void setRoleOmaha(PLAYER_ROLE role) {
        this.role = role;
        omahaPokerLayer.updateRole();
    }

    @Override
    public void sitDownOmaha(int playerId, Byte sex, String nickName, Bitmap bitmap, int chips, int anti, PLAYER_STATUS status) {
        playerID = playerId;
        this.nickName = nickName;
        this.headPic = bitmap;
        this.chips = chips;
        this.ante = anti;
        this.status = status;
        isSeated = true;
        this.sex = sex;
        isBank = false;
        isWin = false;
        isMySeat = false;
        setPokerOmaha(-1,-1,-1,-1);
        omahaPokerLayer.bindPlayerData(this, true, false);
        Log.i(TAG, "sitDownOmaha: " + getChipsLogString());
    }

    @Override
    public void standUpOmaha() {
        if(seated()) {
            Log.i(TAG, "standUp: " + seatID);
        }
        playerLayer.stopCountDown(playerID);
        playerID = -1;
        nickName = "";
        headPic = null;
        chips = 0;
        ante = 0;
        curRoundAnte = 0;
        status = PLAYER_STATUS.PLAYER_STATUS_FREE;
        isSeated = false;
        insuranceStatus = INSURANCE_STATUS_FREE;
        insuranceCost = 0;
        if (isMySeat && isWin) {
            playerLayer.clearWinAnimation(seatID);
        }
        stopPlayVoiceMessageOmaha();
        setPokerOmaha(-1,-1,-1,-1);
        isMySeat = false;
        isWin = false;
        isBank = false;
        omahaPokerLayer.standUp();
    }

    @Override
    public void followOmaha(int followAnt) {
        ante += followAnt;
        chips -= followAnt;
        curRoundAnte += followAnt;
        status = PLAYER_STATUS.PLAYER_STATUS_FOLLOW;
        omahaPokerLayer.follow();
        Log.i(TAG, "followOmaha " + followAnt + ": " + getChipsLogString());
    }

    @Override
    public void raiseAntOmaha(int raiseAnt) {
        ante += raiseAnt;
        curRoundAnte += raiseAnt;
        chips -= raiseAnt;
        status = PLAYER_STATUS.PLAYER_STATUS_ADD_ANTE;
        playerLayer.raiseAnimationOmaha(position);
        omahaPokerLayer.raise();
        Log.i(TAG, "raiseAntOmaha " + raiseAnt + ": " + getChipsLogString());
    }

    @Override
    public void allInOmaha() {

        // Moves all remaining chips into both bet totals, as allIn does.
        ante += chips;
        curRoundAnte += chips;
        chips = 0;
        status = PLAYER_STATUS.PLAYER_STATUS_ALL_IN;
        omahaPokerLayer.allin();
        Log.i(TAG, "allIn: " + seatID + ": " + getChipsLogString());
    }

    @Override
    public void foldOmaha() {
        status = PLAYER_STATUS.PLAYER_STATUS_FOLD;
        omahaPokerLayer.fold();
        Log.i(TAG, "fold: " + seatID);
    }

    @Override
    public void callOmaha() {

        status = PLAYER_STATUS.PLAYER_STATUS_CALL;
        omahaPokerLayer.call();
    }

    @Override
    public void muckOmaha() {
        status = PLAYER_STATUS.PLAYER_STATUS_MUCK;
        omahaPokerLayer.muck();
    }

    @Override
    public void waitForPlayerOmaha() {
        status = PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER;
        omahaPokerLayer.waitforPlayer();
    }

    @Override
    public void freeOmaha() {
        status = PLAYER_STATUS.PLAYER_STATUS_FREE;
        omahaPokerLayer.free();
    }

    @Override
    public void insuranceTriggerOmaha() {
        // Same status-code range test as insuranceTrigger, with the refresh on the Omaha layer.
        if (status.getCode() >= PLAYER_STATUS.PLAYER_STATUS_PLAYING.getCode() && status.getCode() <= PLAYER_STATUS.PLAYER_STATUS_FOLD.getCode()) {
            status = PLAYER_STATUS.PLAYER_STATUS_INSURANCE_TRIGGERED;
            omahaPokerLayer.updateMsgText();
        }
    }

    @Override
    public void collectAntesOmaha(AnimatorListener listener) {
        // Same as collectAntes: with no round bet, nothing runs and the listener is not attached.
        if (curRoundAnte > 0) {
            curRoundAnte = 0;
            omahaPokerLayer.updateCurRoundAntesUI();
            playerLayer.chipsLogoAnimationOmaha(position, listener);
        }
    }

    @Override
    public void dealCardsOmaha(int card1, int card2, int card3, int card4) {
        poker[0] = card1;
        poker[1] = card2;
        poker[2] = card3;
        poker[3] = card4;
        if (this.isMySeat) {
            omahaShowDownStates = new byte[]{0, 0, 0, 0};
            omahaPokerLayer.updateShowDownStates();
            omahaPokerLayer.enableShowDown(true);
        }
        omahaPokerLayer.updatePoker();
        playerLayer.cardsAnimation(position, new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        }, 4);
    }

    @Override
    public void showPokerOmaha(int card1, int card2, int card3, int card4) {
        // showPokerOmaha redraws the four cards, while showDownOmaha below runs the show-down
        // display.
        poker[0] = card1;
        poker[1] = card2;
        poker[2] = card3;
        poker[3] = card4;
        omahaPokerLayer.updatePoker();
    }

    @Override
    public void showDownOmaha(int card1, int card2, int card3, int card4) {
        poker[0] = card1;
        poker[1] = card2;
        poker[2] = card3;
        poker[3] = card4;
        omahaPokerLayer.showDown();
    }

    @Override
    public void setShowDownStatesOmaha(byte[] checkIndex) {

        this.omahaShowDownStates = checkIndex;
        omahaPokerLayer.updateShowDownStates();
    }

    @Override
    public byte[] getShowDownStatesOmaha() {
        return omahaShowDownStates;
    }

    @Override
    public void enableShowDownOmaha(boolean enable, int currentPlayerSeat) {
        Log.d("ShowPoker", "enableShowDownOmaha,enabled:" + enable + currentPlayerSeat);
        if (enable) {
            omahaPokerLayer.enableShowDown(true);
        } else {
            omahaPokerLayer.showMasterPokerAnimate(currentPlayerSeat);
            omahaPokerLayer.updateShowDownStates();
            omahaShowDownStates = new byte[]{0, 0, 0, 0};
            omahaPokerLayer.enableShowDown(false);
        }
    }

    @Override
    public void winOmaha(boolean tag, int backant, int winant, int shape, int card1, int card2, int card3, int card4, int card5, int card6, int card7, int card8) {
        this.isWin = tag;
        this.backAntes = backant;
        this.winAntes = winant;
        this.winType = shape;
        this.curRoundAnte = 0;
        omahaPokerLayer.win(tag, card1, card2, card3, card4,card5,card6,card7,card8);
        playerLayer.chipsWinAnimationOmaha(position, omahaWinChipsListener = new OmahaWinChipsListener());
        if(isWin && isMySeat()) {
            playerLayer.showOwnWinnerAnim();
        }
    }

    @Override
    public void updateCountDownViewPosOmaha() {
        Log.d(TAG, "updateCountDownViewPosOmaha, playerId:" + playerID);
        playerLayer.updateOmahaCountDownViewPos(playerID, omahaPokerLayer,false);
    }

    @Override
    public void countDownOmaha(int time, int passed) {
        Log.d(TAG, "countDownOmaha, playerId:" + playerID + " time:" + time + " passed:" + passed);
        playerLayer.countDownOmaha(playerID, time, passed, omahaPokerLayer);
    }

    @Override
    public void countDownInsuranceOmaha(int time) {
        Log.d(TAG, "countDownInsuranceOmaha: playerID:" + playerID + " time " + time);
        insuranceStatus = INSURANCE_STATUS_BUYING;
        insuranceStartBuyTick = SystemClock.elapsedRealtime();
        insuranceBuyMiniSeconds = time * 1000;
        omahaPokerLayer.updateInsuranceText();
    }

    /**
     * Same bind and unbind rules as bindPlayer, applied to the Omaha layer.
     */
    public void bindPlayerOmaha(OmahaPokerLayer omahaPokerLayer, boolean isUpdate, boolean firstBind) {
        if (omahaPokerLayer == null) {
            if (this.omahaPokerLayer != null) {
                this.omahaPokerLayer.bindPlayerData(null, true, false);
                this.omahaPokerLayer.setPlayerListener(null);
                this.omahaPokerLayer = null;
            }
        } else {
            this.omahaPokerLayer = omahaPokerLayer;
            this.omahaPokerLayer.bindPlayerData(this, isUpdate, firstBind);
            this.omahaPokerLayer.setPlayerListener(this);
        }

    }

    @Override
    public void onGameStartOmaha() {
        playerLayer.handleGameStart(seatID);
        if (omahaWinChipsListener != null) {
            Log.i(TAG, "onGameStartOmaha: discard win listener.");
            omahaWinChipsListener.discard();
            omahaWinChipsListener = null;
        }
    }

    @Override
    public void onGameEndOmaha(boolean isObserver) {
        playerLayer.handleGameEnd(seatID);

        if (status != PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && status != PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
            status = (seatID == -1) ? (isObserver ? PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PLAYER_STATUS.PLAYER_STATUS_FREE) : PLAYER_STATUS.PLAYER_STATUS_PLAYING;
        }

        curRoundAnte = 0;
        ante = 0;
        poker[0] =  -1;
        poker[1] =  -1;
        poker[2] =  -1;
        poker[3] =  -1;
        isBank = false;
        isWin = false;
        winAntes = 0;
        clearInsuranceStatusOmaha();
        omahaPokerLayer.play();
    }

    @Override
    public void onOneRoundEndOmaha() {
        if (status.isPlaying()
                && status != PLAYER_STATUS.PLAYER_STATUS_ALL_IN
                && status != PLAYER_STATUS.PLAYER_STATUS_MUCK
                && status != PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT
                && status != PLAYER_STATUS.PLAYER_STATUS_BRING_IN
                && status != PLAYER_STATUS.PLAYER_STATUS_FOLD) {
            status = PLAYER_STATUS.PLAYER_STATUS_PLAYING;
        }
        clearInsuranceStatusOmaha();
        omahaPokerLayer.onOneRoundEnd();
    }

    @Override
    public void addTimeOmaha(int time) {
        Log.d(TAG, "addTimeOmaha, playerId:" + playerID + " time:" + time);
        playerLayer.addCountDownTime(playerID, time);
    }

    @Override
    public void addInsuranceTimeOmaha(int time) {
        Log.d(TAG, "addInsuranceTimeOmaha, playerId:" + playerID + "time:" + time);
        insuranceBuyMiniSeconds += time * 1000;
        omahaPokerLayer.addInsuranceTime(time);
    }

    @Override
    public void pauseGameOmaha(boolean pause) {
        if (pause) {
            gamePauseTick = SystemClock.elapsedRealtime();
        } else {
            long pauseTime = SystemClock.elapsedRealtime() - gamePauseTick;
            insuranceStartBuyTick += pauseTime;
            gamePauseTick = 0;
        }
        omahaPokerLayer.pauseInsuranceTime(pause);
    }

    @Override
    public void startKeepSeatOmaha(int millis) {
        this.keepSeatEndTick = SystemClock.elapsedRealtime() + millis * 1000;
        status = PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
        omahaPokerLayer.updateStatus();
    }

    @Override
    public void clearInsuranceStatusOmaha() {
        insuranceStatus = INSURANCE_STATUS_FREE;
        insurancePaid = 0;
        omahaPokerLayer.updateMsgText();
    }

    @Override
    public void setInsurancePaidOmaha(int paid) {
        insuranceStatus = (paid == 0) ? INSURANCE_STATUS_FREE : INSURANCE_STATUS_PAID;
        insurancePaid = paid;
        omahaPokerLayer.updateMsgText();
    }

    @Override
    public void buyInsuranceOmaha(int cost) {
        if (cost <= 0) {
            insuranceStatus = INSURANCE_STATUS_GIVE_UP;
        } else {
            insuranceStatus = INSURANCE_STATUS_BOUGHT;
        }
        insuranceCost = cost;
        omahaPokerLayer.updateMsgText();
    }
    @Override
    public void updatePokerOmaha() {

        if(omahaPokerLayer != null) {
            omahaPokerLayer.updatePoker();
        }
    }
    @Override
    public void startPlayVoiceMessageOmaha() {
        if (omahaPokerLayer == null) {
            Log.e(TAG, "startPlayVoiceMessageOmaha");
            return;
        }
        omahaPokerLayer.showVoiceMessageDialog();
    }

    @Override
    public void stopPlayVoiceMessageOmaha() {

        if (omahaPokerLayer == null) {
            Log.e(TAG, "stopPlayVoiceMessageOmaha");
            return;
        }
        omahaPokerLayer.hideVoiceMessageDialog();
    }

    @Override
    public void setWaitFlagOmaha(boolean isShow) {
        omahaPokerLayer.setWaitFlagStatus(isShow);
    }

    @Override
    public int[] getPokerLocationOmaha(int index) {
        int[] location = new int[4];
        omahaPokerLayer.getCardsLocation(index,location);
        return location;
    }

    @Override
    public void setStraddleMsgTipOmaha() {
        omahaPokerLayer.setStraddleMsgTip();
    }

    @Override
    public void setTrustBgLabelOmaha(boolean isShow) {
        omahaPokerLayer.setTrustBgLabel(isShow);
    }

    /**
     * Writes all four slots of the shared card array.
     */
    public void setPokerOmaha(int card1, int card2, int card3, int card4) {
        this.poker[0] = card1;
        this.poker[1] = card2;
        this.poker[2] = card3;
        this.poker[3] = card4;
    }

    /**
     * Consults only the two-card table layer, returning null or -1 when it is not set.
     */
    public Rect getPlayerPositionByIdOmaha(int userId) {
        return playerLayer!=null ?playerLayer.getPlayerPositionByIdOmaha(userId) : null;
    }
    public int getPositionByIdOmaha(int userId) {
        return playerLayer!=null ?playerLayer.getPositionByIdOmaha(userId) : -1;
    }
    /**
     * Omaha twin of WinChipsListener. It credits backAntes on animation end unless discarded.
     */
    private class OmahaWinChipsListener implements AnimatorListener {

        boolean discarded = false;

        void discard() {
            discarded = true;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!discarded) {
                chips += backAntes;
                ante = 0;
                omahaPokerLayer.showWinTips();
                Log.i(TAG, "win " + backAntes + " " + getChipsLogString());
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }
//***************pa**************

    public void setPaPlayerLayer(PineapplePlayerLayer paPlayerLayer) {
        this.paPlayerLayer = paPlayerLayer;
    }

    public PineapplePlayerLayer getPaPlayerLayer(){
        return paPlayerLayer;
    }

    /**
     * Same bind and unbind rules as bindPlayer. The Pineapple layer's bindPlayerData takes no
     * firstBind flag.
     */
    public void paBindPlayer(PineapplePokerLayer paPokerLayer, boolean isUpdate) {
        if (paPokerLayer == null) {
            if (this.paPokerLayer != null) {
                this.paPokerLayer.bindPlayerData(null, true);
                this.paPokerLayer.setPlayerListener(null);
                this.paPokerLayer = null;
            }
        } else {
            this.paPokerLayer = paPokerLayer;
            this.paPokerLayer.bindPlayerData(this, isUpdate);
            this.paPokerLayer.setPlayerListener(this);
        }

    }

    /**
     * Needs a bound Pineapple layer.
     */
    public void setPlayerPlayingStatus(boolean isShow) {
        paPokerLayer.setPlayerPlayingStatusVisiable(isShow);
    }
    @Override
    public void setStatusPineapple(PLAYER_STATUS status) {
        this.status = status;
        paPokerLayer.updateStatus();
    }

    @Override
    public void waitForPlayerPineapple() {

        status = PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER;
        paPokerLayer.waitforPlayer();
    }

    @Override
    public void updateCountDownViewPosPineapple() {
        Log.d(TAG, "updateCountDownViewPos, playerId:" + playerID);
        paPlayerLayer.updateCountDownViewPos(playerID, paPokerLayer, false);
    }

    @Override
    public void sitDownPineapple(int playerId, Byte sex, String nickName, Bitmap bitmap, int chips, int anti, PLAYER_STATUS status) {
        playerID = playerId;
        this.nickName = nickName;
        this.headPic = bitmap;
        this.chips = chips;
        this.ante = anti;
        this.status = status;
        isSeated = true;
        this.sex = sex;
        isBank = false;
        isWin = false;
        isMySeat = false;
        paPokerLayer.bindPlayerData(this, true);
        paPokerLayer.clearLastData(true);
        Log.i(TAG, "sitDown: " + getChipsLogString());
    }

    @Override
    public void setHeadPicPineapple(Bitmap headPic) {
        this.headPic = headPic;
        if(paPokerLayer != null)
            paPokerLayer.updateHeadPic();
    }

    @Override
    public void standUpPineapple() {
        if(seated()) {
            Log.i(TAG, "standUp: " + seatID);
        }
        paPlayerLayer.stopCountDown(playerID);
        playerID = -1;
        nickName = "";
        headPic = null;
        chips = 0;
        ante = 0;
        curRoundAnte = 0;
        status = PLAYER_STATUS.PLAYER_STATUS_FREE;
        isSeated = false;
        stopPlayVoiceMessagePineapple();
        setPoker(-1, -1);
        isMySeat = false;
        isWin = false;
        isBank = false;
        paPokerLayer.standUp();
    }

    @Override
    public void startPlayVoiceMessagePineapple() {
        if (paPokerLayer == null) {
            return;
        }
        paPokerLayer.showVoiceMessageDialog();
    }

    @Override
    public void stopPlayVoiceMessagePineapple() {
        if (paPokerLayer == null) {
            return;
        }
        paPokerLayer.hideVoiceMessageDialog();
    }

    @Override
    public boolean SetAsMySeatPineapple() {
        isMySeat = true;
        return paPlayerLayer.setAsMySeat(seatID);
    }

    @Override
    public void setBankerPineapple(boolean flag) {
        isBank = flag;
        if (paPokerLayer != null) {
            paPokerLayer.updateBankUI();
        }
    }

    @Override
    public void startKeepSeatPineapple(int millis) {
        this.keepSeatEndTick = SystemClock.elapsedRealtime() + millis * 1000;
        status = PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
        paPokerLayer.updateStatus();
    }

    @Override
    public void freePineapple() {

        status = PLAYER_STATUS.PLAYER_STATUS_FREE;
        paPokerLayer.free();
    }

    @Override
    public void stopCountDownPineapple() {
        if (playerID >= 0) {
            paPlayerLayer.stopCountDown();
        }
    }

    @Override
    public void dealCardsPineapple(String[] card, boolean btag) {
        paPokerLayer.dealCards(card, btag);
    }

    @Override
    public void updatePokerBackVisible(int visible) {
        paPokerLayer.updatePokerBackVisible(visible);
    }

    @Override
    public int getPokerBackVisible(){
        return paPokerLayer.getPokerBackVisible();
    }


    @Override
    public void updateCardUIPineapple(int[] card, int[] dropcard, boolean isDone, boolean isShow) {
        paPokerLayer.updateCardUI(card, dropcard, isDone, isShow);
    }

    @Override
    public void updateJokerUI(int pos, int card, int len) {
        // Passes the arguments in a different order: len, card, then pos.
        paPokerLayer.showJokerCards(len, card, pos);
    }

    @Override
    public void clearLastDataPineapple(boolean btag) {
        paPokerLayer.clearLastData(btag);
    }

    @Override
    public void  clearCardsPineapple(boolean btag) {
        paPokerLayer.clearCards(btag);
    }

    @Override
    public void calcAllDataPineapple(int front, int middle, int back, int[] totalFront, int[] totalMiddle, int space, int won, int[] winShape, int scoop) {
        paPokerLayer.calcAllData(front, middle, back, totalFront, totalMiddle, space, won, winShape, scoop);
    }

    @Override
    public void countDownPineapple(int time, int totalDownTime) {
        paPlayerLayer.countDown(playerID, time, totalDownTime, paPokerLayer);
    }

    @Override
    public void setPokerPineapple(String card) {
        this.mPaStringCard = card;
    }

    @Override
    public String getPokerPineapple() {
        return mPaStringCard;
    }

    @Override
    public void setInitCardPineapple(String card) {
        this.mPaInitCard = card;
    }

    @Override
    public String getInitCardPineapple(){
        return mPaInitCard;
    }

    @Override
    public void addTimePineapple(int time) {
        Log.d(TAG, "addTimePineapple, playerId:" + playerID + " time:" + time);
        paPlayerLayer.addCountDownTime(playerID, time);
    }

    @Override
    public void pauseGamePineapple(boolean pause) {
        if (pause) {
            gamePauseTick = SystemClock.elapsedRealtime();
        } else {
            long pauseTime = SystemClock.elapsedRealtime() - gamePauseTick;
            insuranceStartBuyTick += pauseTime;
            gamePauseTick = 0;
        }
    }

    @Override
    public void setChipsPineapple(int chips) {
        Log.i(TAG, "setSeatChips: " + getChipsLogString());
        this.chips = chips;
        if(paPokerLayer != null){
            paPokerLayer.updateChips();
        }
    }

    @Override
    public void onGameEndPineapple(boolean isObserver) {

        if (status != PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && status != PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
            status = (seatID == -1) ? (isObserver ? PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PLAYER_STATUS.PLAYER_STATUS_FREE) : PLAYER_STATUS.PLAYER_STATUS_PLAYING;
        }

        curRoundAnte = 0;
        ante = 0;
        isBank = false;
        isWin = false;
        winAntes = 0;
        paPokerLayer.play();
    }

    @Override
    public int[] getPaCardArray() {
        return paPokerLayer.getCardArray();
    }



    @Override
    public String toString() {
        return "PokerPlayerData{" +
                "TAG='" + TAG + '\'' +
                ", playerID=" + playerID +
                ", seatID=" + seatID +
                ", position=" + position +
                ", nickName='" + nickName + '\'' +
                ", headPic=" + headPic +
                ", chips=" + chips +
                ", ante=" + ante +
                ", curRoundAnte=" + curRoundAnte +
                ", status=" + status +
                ", role=" + role +
                ", pokerLayer=" + pokerLayer +
                ", omahaPokerLayer=" + omahaPokerLayer +
                ", playerLayer=" + playerLayer +
                ", listener=" + listener +
                ", poker=" + Arrays.toString(poker) +
                ", isBank=" + isBank +
                ", isSeated=" + isSeated +
                ", isWin=" + isWin +
                ", winAntes=" + winAntes +
                ", backAntes=" + backAntes +
                ", winType=" + winType +
                ", isMySeat=" + isMySeat +
                ", showDownStates=" + showDownStates +
                ", omahaShowDownStates=" + Arrays.toString(omahaShowDownStates) +
                ", sex=" + sex +
                ", mPaStringCard='" + mPaStringCard + '\'' +
                ", mPaInitCard='" + mPaInitCard + '\'' +
                ", keepSeatEndTick=" + keepSeatEndTick +
                ", insuranceStatus=" + insuranceStatus +
                ", insuranceCost=" + insuranceCost +
                ", insuranceStartBuyTick=" + insuranceStartBuyTick +
                ", insuranceBuyMiniSeconds=" + insuranceBuyMiniSeconds +
                ", gamePauseTick=" + gamePauseTick +
                ", insurancePaid=" + insurancePaid +
                ", paPlayerLayer=" + paPlayerLayer +
                ", paPokerLayer=" + paPokerLayer +
                ", winChipsListener=" + winChipsListener +
                ", omahaWinChipsListener=" + omahaWinChipsListener +
                ", isFantasy=" + isFantasy +
                '}';
    }

    /**
     * Marker annotation with no members, kept only in source code, as RetentionPolicy.SOURCE sets.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InsuranceStatus {
    }
}
