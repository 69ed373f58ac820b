package com.evsavel.starpoker.nanyang.game.base;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RoomReqAsync;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 游戏逻辑控制中心
 */
public class IBaseGameLogicController implements IGameController {
    protected Handler handler;
    protected int roomPath;
    protected int roomID;
    protected RoomReqAsync roomReqAsync;
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();
    protected IMChat mChat;
    protected MySoundPool mySoundPool;
    /**
     * -1 means the local player has no seat.
     */
    protected int playerSeatPosition = -1;
    protected int seatCount = 9;
    protected int bigBlindAnte;
    protected int winCount;
    protected PlayerBase[] seatArray;
    /**
     * Indexed by seat id, like seatArray.
     */
    protected byte[] firstCards;
    protected byte[] secondCards;
    protected int mCanRaise;
    protected int mMinRaise;
    protected ArrayList<SeatPlayerInfo> seatPlayerInfos;
    protected boolean mIsClickPosting = false;
    protected int[] mSeatStatusArray;
    protected boolean requestingAddTime;
    protected byte allowTimeOutCheckCountUsed;
    private int[] mTrustArray;

    /*** layers start ***/
    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    protected ControlLayer controlLayer;
    protected MenuLayer menuLayer;
    protected InsuranceLayer insuranceLayer;
    /*** layers end ***/

    private enum GameStatus {
        /**
         * Codes run from -2 to 2, and getCode returns the int form.
         */
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        private GameStatus(int code) {
            this.code = code;
        }

        private int code;

        public int getCode() {
            return code;
        }
    }

    private CommClasses.GameWinData winData = new CommClasses.GameWinData();
    private int pokerShownStatus = 0;

    /**
     * 坐下动画播放时候的回调，加载完全时候的回调
     */
    private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener {

        @Override
        public void onSeatAnimationStart() {
            // The voice dialog stays hidden while seats animate and is shown again when they end.
            hideVoiceDialog();
        }

        @Override
        public void onSeatAnimationEnd() {
            showVoiceDialog();
            // This runs after the seat animation so the wait, showdown and trust marks land on the
            // final seat views. mSeatStatusArray, and mTrustArray when non-empty, must hold at
            // least seatCount entries.
            for (int i = 0; i < seatCount; ++i) {
                if (seatArray[i].seated()) {
                    if (mSeatStatusArray[i] == 1) {
                        seatArray[i].setWaitFlag(true);
                    }
                }
                if (playerSeatPosition == i) {
                    seatArray[i].setShowDownStates(pokerShownStatus);

                }
                if (mTrustArray != null && mTrustArray.length > 0) {
                    if (mTrustArray[i] == 1) {
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }

            }
        }
    }

    public static class SeatPlayerInfo {
        public int id;
        public String photoName;
        public int chips;
        public int status;
        public String nick;
        public int antes;
        public Bitmap photoBmp;
    }

    private class ProcessWinRunnable implements Runnable {
        private int index;
        private CommClasses.GameWinData winData;

        public ProcessWinRunnable(int index, CommClasses.GameWinData winData) {
            this.index = index;
            this.winData = winData;
        }

        @Override
        public void run() {
            // The win data carries both a seat id and a player id. If the seat now holds a
            // different player, the result is dropped so no win is animated on the wrong person.
            byte seatId = winData.winnerSeatIds[index];
            if (winData.winnerPlayerIds[index] != seatArray[seatId].getPlayerID()) {
                return;
            }
            displayWinnerCards(index, winData.winnerSeatIds[index], seatId);
            byte[] winCardIds = winData.winCards;
            // These flags come from winCards: a 5 sets userFullBonus to 1, a 6 sets poolFullWin to
            // 1, and each -1 is counted. An empty array also counts as all -1 below, since 0
            // equals length 0, so both flags become 2.
            int userFullBonus = 0;
            int poolFullWin = 0;
            int nonCardCount = 0;
            for (byte winCardId : winCardIds) {
                if (winCardId == 5) {
                    userFullBonus = 1;
                } else if (winCardId == 6) {
                    poolFullWin = 1;
                } else if (winCardId == -1) {
                    nonCardCount += 1;
                }
            }
            //所有的牌值都为-1时，两个标记都置为2
            if (nonCardCount == winData.winCards.length) {
                userFullBonus = 2;
                poolFullWin = 2;
            }

            seatArray[seatId].win(true, winData.winChips[index], winData.realWinChips[index], winData.winTypes[index],
                    firstCards[seatId], secondCards[seatId], userFullBonus, poolFullWin);
            Log.d(getClass().getSimpleName(), String.format("Seat:%d win %d(%d) antes with type:%d", seatId, winData.winChips[index], winData.realWinChips[index], winData.winTypes[index]));

            // Only the first winner triggers the chip sound, so several winners do not stack it.
            if (index == 0) {
                mySoundPool.play(MySoundPool.Sound.ChipMove);
            }
            if (seatId == playerSeatPosition) {
                // Cheers play only for the local seat with winnerFlag 0, and 1500 ms after the win
                // is shown.
                if (winData.winnerFlag[index] == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mySoundPool.play(MySoundPool.Sound.Cheers);
                        }
                    }, 1500);
                }
            }
        }
    }

    private class HeadDownListener extends HeadImgLoader.HeadPicDownloadListener {
        private int seatId;
        private int playerId;

        public HeadDownListener(int seatId, int playerId) {
            this.seatId = seatId;
            this.playerId = playerId;
        }

        @Override
        public void onHeadPicDownloaded(Bitmap bitmap) {
            // The bitmap is handed to handler with what 10000, arg1 the seat id and arg2 the
            // player id, so it is processed on the handler's thread with the player id attached.
            handler.obtainMessage(10000, seatId, playerId, bitmap).sendToTarget();
        }
    }


    public interface ClubCallback {
        void success();

        void fail();
    }

    /**
     * 聊天消息的回调
     */
    private class MessageListener implements IMChat.IMChatListener {

        @Override
        public void onMessageChanged(Message message, int state) {
            if (menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(message, state);
            }
        }

        @Override
        public boolean onReceived(Message message, int remaining) {
            if (message.getContent() instanceof VoiceMessage) {
                Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is voice message");
                //自己发出的语音不播放
                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) {
                    addPendingMessage(message);
                    startPlayVoiceMessage();
                }
            } else if (message.getContent() instanceof TextMessage) {
                Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is text message");
                String content = ((TextMessage) message.getContent()).getContent();
                Object parsed = IMChatMessageParser.parseMessage(content);
                if (parsed instanceof IMChatMessageParser.Emoji) {
                    Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is text Emoji");
                    int id = ((IMChatMessageParser.Emoji) parsed).id;
                    if (id >= 0) {
                        // Sender ids must be numeric strings here, since Integer.valueOf throws
                        // NumberFormatException otherwise.
                        int senderId = Integer.valueOf(message.getSenderUserId());
                        PlayerBase base = getPlayerData(message.getSenderUserId());
                        if (base != null) {
                            base.setRecvMessage(message.getMessageId(), senderId, senderId, id, 0);
                        }
                    } else {
                        Log.d(getClass().getSimpleName(), "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (parsed instanceof IMChatMessageParser.Animation) {
                    Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is text Animation");
                    int[] animations = ((IMChatMessageParser.Animation) parsed).animations;
                    // An animation must carry exactly three ints. Index 2 selects the receiving
                    // seat, and indexes 1, 2, 0 go to setRecvMessage in that order with type 1.
                    // Emoji use type 0 with the sender as both ids.
                    if (animations != null && animations.length == 3) {
                        PlayerBase base = getPlayerData(String.valueOf(animations[2]));
                        if (base != null) {
                            base.setRecvMessage(message.getMessageId(), animations[1], animations[2], animations[0], 1);
                        }
                    } else {
                        Log.d(getClass().getSimpleName(), "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    Log.d(getClass().getSimpleName(), "onNewMessageReceived : msg is text text:" + content);
                    String senderUserId = message.getSenderUserId();
                    PlayerBase base = getPlayerData(senderUserId);
                    if (base != null) {
                        base.startTextChatDialog(content);
                    }
                }
            }
            // The chat panel receives every message, the player's own voice included, and base is
            // null when the sender has no seat.
            if (menuLayer.getChatFragment() != null) {
                PlayerBase base = getPlayerData(message.getSenderUserId());
                Log.d("messageContent", "" + base);
                menuLayer.getChatFragment().onNewMessageReceived(message, base);
            }
            // Always returns true, whatever the content type.
            return true;
        }

        @Override
        public void onConversationCreated() {

        }
    }

    public class TakeBackChipsRunnable implements Runnable {
        private CommClasses.GameWinData winData;

        public TakeBackChipsRunnable(CommClasses.GameWinData winData) {
            this.winData = winData;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), "Start process antes take back.");
            boolean needPlaySound = true;
            // The loop is bounded by winCount, not by the array lengths, so winCount must not
            // exceed the winData arrays.
            for (int i = 0; i < winCount; ++i) {
                if (winData == null) break;
                if (winData.winnerFlag[i] == 1) {
                    byte seatId = winData.winnerSeatIds[i];
                    // seatPlayerInfos is indexed by seat id. Only entries with winnerFlag 1 are
                    // handled, and only while the seat is still taken by that same player.
                    int userId = seatPlayerInfos.get(seatId).id;
                    if (seatArray[seatId].seated() && winData.winnerPlayerIds[i] == userId) {
                        startWinChipsMove(seatId, winData.winChips[i]);
                        // -2 is passed for both card values and 0 for both bonus flags, unlike the
                        // winner path in ProcessWinRunnable.
                        seatArray[seatId].win(false, winData.winChips[i], winData.realWinChips[i], 0, -2, -2, 0, 0);

                        // The chip sound plays once per run, however many players take chips back.
                        if (needPlaySound) {
                            mySoundPool.play(MySoundPool.Sound.ChipMove);
                            needPlaySound = false;
                        }
                        Log.d(getClass().getSimpleName(), String.format("User:%d take back %d antes", winData.winnerPlayerIds[i], winData.winChips[i]));
                    }
                }
            }
        }
    }

    /**
     * 控制层与保险层的用户操作回调
     */
    private class OnControlActionCallback extends BaseUserActionCallback implements InsuranceLayer.OnBuyInsuranceCallback {
        private int minChips;
        private int playerChipsInHand;
        private int addTimeConstantlyClickCount = 0;

        public void resetAddTimeCostPotRate() {
            addTimeConstantlyClickCount = 0;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            return addTimeConstantlyClickCount;
        }

        @Override
        public int getPOTAntes() {
            return tableLayer.getTablePOT();
        }

        @Override
        public int getMinChips() {
            return minChips;
        }

        @Override
        public int getMinRaise() {
            return mMinRaise;
        }

        @Override
        public int getCanRaise() {
            return mCanRaise;
        }

        public void setMinChips(int minChips) {
            this.minChips = minChips;
        }

        @Override
        public int getPlayerChipsInHand() {
            return playerChipsInHand;
        }

        public void setPlayerChipsInHand(int playerChipsInHand) {
            this.playerChipsInHand = playerChipsInHand;
        }

        @Override
        public int getSngRoomFee() {
            //返回锦标赛房间的报名费
            return 0;
        }


        /**
         * 以下是控制按钮产生的操作事件
         */
        // 表情点击
        @Override
        public void sendEmojiMessage(int emojiId) {
            if (IBaseGameLogicController.this.mChat != null) {
                IBaseGameLogicController.this.mChat.sendMessage(IMChatMessageParser.Emoji.createEmojiMessage(emojiId));
            }
        }

        @Override
        public void onRequestNextCard() {
            // The request carries the number of public cards already on the table, cast to byte.
            roomReqAsync.requestNextCard((byte) (tableLayer.getCardCount()));
        }

        @Override
        public void onSituation() {
            menuLayer.showSituation();
        }

        /**
         * 用户操作的回调
         *
         * @param action 代表动作
         * @param chips  代表下注的筹码
         */
        @Override
        public void onUserAction(int action, int chips) {
            //加时请求进行中时，不响应该操作
            if (action == 5 && requestingAddTime) {
                return;
            }

            if (needFilterThisAction()) {
                Log.e(getClass().getSimpleName(), "onUserAction: Trigger action too frequently");
                return;
            }

            roomReqAsync.sendUserAction(action, chips);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();

            // Counts consecutive action 5 requests, and any other action resets it to 0. Being a
            // byte, it wraps to -128 after 127.
            if (action == 5) {
                ++allowTimeOutCheckCountUsed;
            } else {
                allowTimeOutCheckCountUsed = 0;
            }

            if (action == 0) {
                controlLayer.onAutoActionCheckEnd();
            }
        }

        private long lastUserActionTime = 0;
        private final long MIN_USER_ACTION_FILTER = 500; //两次用户操作时间的最小间隔,防止频繁点击

        private boolean needFilterThisAction() {
            // elapsedRealtime is monotonic, so changing the wall clock cannot widen or close the
            // filter window.
            long now = SystemClock.elapsedRealtime();

            // The timestamp moves only when an action is accepted. Taps at 0, 300 and 600 ms give
            // accept, reject, accept, because 600 - 0 is not under 500.
            if (now - lastUserActionTime < MIN_USER_ACTION_FILTER) {
                return true;
            } else {
                lastUserActionTime = now;
                return false;
            }
        }

        @Override
        public boolean showBBRates() {
            // True only before any public card is dealt and when this seat's round bet plus
            // minChips equals the big blind. For example, a small blind of 10 with 10 to call
            // against a big blind of 20 gives 20. playerSeatPosition must be a real seat here,
            // because -1 throws ArrayIndexOutOfBoundsException.
            return tableLayer.getCardCount() == 0 && (seatArray[+playerSeatPosition].getCurRoundAnt() + getMinChips() == bigBlindAnte); //自己为盲注
        }

        @Override
        public boolean startRecordVoice() {
            //开始录音前先暂停可能正在播放的语音
            pauseVoiceMessage();
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean isSendVoice) {
            //停止录音后在还原语音的播放
            restartVoiceMessage();
            stopRecordVoiceInternal(isSendVoice);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void onMessageClick(View view) {
            menuLayer.showMessageContent(view);
        }

        @Override
        public void setWaitOptionType(int type) {
            setWaitOrPostType(type);
            mIsClickPosting = true;
        }

        @Override
        public boolean onAddTime(int price, int antes) {//加时回调
            // Each add-time request, here or for insurance, raises addTimeConstantlyClickCount,
            // which returns to 0 only when an insurance round is shown. While requestingAddTime is
            // set, onUserAction ignores action 5.
            roomReqAsync.addTime(price, antes, playerSeatPosition, false);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d(getClass().getSimpleName(), "onResumeGame");
            roomReqAsync.pauseGame(false);
        }

        @Override
        public int getBigBlindAntes() {
            return bigBlindAnte;

        }

        @Override
        public void onBuy(final byte[] poolIndexes, final int[] pools, final int[][] outsToBuy) {
            // The insurance request runs through ThreadUtil.async, off the calling thread, and the
            // layer is hidden at once without waiting for a reply.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID, playerSeatPosition, 1, poolIndexes, pools, outsToBuy);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onCancel() {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    // Declining sends flag 0 with null pools and outs, while buying sends 1.
                    PokerReq.buyInsurance(roomPath, roomID, playerSeatPosition, 0, null, null, (int[][]) null);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onAddInsuranceTime(int price, final int insuranceAnts) {//加时买保险钻石
            Log.d(getClass().getSimpleName(), "onAddInsuranceTime:购买保险钻石 " + insuranceAnts);
            roomReqAsync.addTime(price, insuranceAnts, playerSeatPosition, true);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
        }


        @Override
        public void onMttRebuyAutoConfirm() {

        }

        @Override
        public void onMttRebuyClick(int value) {

        }

        @Override
        public void onMttRebuyConfirm() {

        }

        @Override
        public void onMttRebuyJewelConvert() {

        }

        @Override
        public void onMttRebuyStore() {

        }

        @Override
        public void onSituationMtt() {

        }

    }


    /**
     * 展示买保险对话框
     */
    private class ShowInsuranceRunnable implements Runnable {
        CommClasses.InsuranceBuyBeginData data;

        public ShowInsuranceRunnable(CommClasses.InsuranceBuyBeginData data) {
            this.data = data;
        }

        @Override
        public void run() {
            // playerIds, remainSeconds and playerStatus are parallel arrays. A length mismatch
            // drops the whole message, which also keeps remainSeconds[meIndex] in range below.
            if (data.playerIds.length != data.remainSeconds.length || data.playerIds.length != data.playerStatus.length) {
                Log.e(getClass().getSimpleName(), "onMessage: Insurance package length not equal!");
                return;
            }
            // Every seat is put into insurance mode before the per-player states are applied.
            for (PlayerBase seat : seatArray) {
                seat.insuranceTrigger();
            }
            int meIndex = -1;
            for (int i = 0; i < data.playerIds.length; ++i) {
                // Id 0 never counts as the local player, even if getUserId returns 0. If the local
                // id appears twice, the last index wins.
                if (data.playerIds[i] != 0 && data.playerIds[i] == Data.getUserId()) {
                    meIndex = i;
                } else {
                    PlayerBase player = playerLayer.getPlayerByPlayerId(data.playerIds[i]);
                    if (player != null) {
                        if (data.playerStatus[i] == 0) {//如果当前玩家处于决策中
                            player.countDownInsurance(data.remainSeconds[i]);
                        } else if (data.playerStatus[i] == 1) {//当前玩家已经购买了保险
                            player.buyInsurance(data.insuranceCost[i]);
                        } else if (data.playerStatus[i] == 2) {
                            player.buyInsurance(0);
                        }
                    }
                }
            }
            Log.d(getClass().getSimpleName(), "insurance player: " + Arrays.toString(data.playerIds) + " include me:" + meIndex);
            if (meIndex != -1) {
                Log.d(getClass().getSimpleName(), "insurance chipsPoolIndexes: " + Arrays.toString(data.chipsPoolIndexes));
            }
            // The add-time count starts from 0 again for each insurance round shown.
            controlActionCallback.resetAddTimeCostPotRate();

            if (meIndex != -1 && playerSeatPosition != -1 && data.playerStatus[meIndex] == 0
                    && data.chipsPoolIndexes != null && !TextUtils.isEmpty(data.userNames)) { //如果是我，同时我的状态也是决策中，开启购买保险
                Log.d(getClass().getSimpleName(), "insurance start buy!");
                int[] my_outs = new int[data.chipsPoolIndexes.length];
                int[] pools = tableLayer.getChipsPools();
                for (int i = 0; i < data.chipsPoolIndexes.length; ++i) {
                    // A single index beyond the table's pools aborts the dialog. my_outs gets the
                    // pool amount for each index, so pools {300, 120} with indexes {1} gives
                    // {120}.
                    if (data.chipsPoolIndexes[i] >= pools.length) {
                        Log.e(getClass().getSimpleName(), "onMessage: invalid pool size! pools:"
                                + Arrays.toString(pools) + " poolIndexes:" + Arrays.toString(data.chipsPoolIndexes));
                        return;
                    }
                    my_outs[i] = pools[data.chipsPoolIndexes[i]];
                }
                Log.d(getClass().getSimpleName(), "insurance OUTS cards:" + Arrays.toString(data.outsCards));
                // outsCards is split on -1 into groups. There must be one group per pool index, or
                // nothing is shown.
                int[][] outs = Function.splitIntArray(data.outsCards, -1);
                if (outs.length != data.chipsPoolIndexes.length) {
                    Log.e(getClass().getSimpleName(), "insurance outs cards and chipsPoolsIndexes length mismatch");
                    return;
                }
                insuranceLayer.showBuyInsurance(data.chipsPoolIndexes, my_outs, outs, data.minInsuranceCosts, data.maxInsuranceCosts
                        , data.costToCover, tableLayer.getPublicCardsCopy(), data.partialBuyEnable, data.myChipsInPool
                        , data.userNames, data.outsPerUser, data.playerCards, data.remainSeconds[meIndex]);
                // playerSeatPosition was checked against -1 above, so this reads the local seat's
                // cards.
                int[] poker = seatArray[playerSeatPosition].getPoker();
                insuranceLayer.showMainPoker(poker);
            }
        }
    }
}
