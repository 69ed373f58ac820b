package com.evsavel.starpoker.ui.pokertable;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameLogicController extends BaseGameLogicController {
        private GameStatus gameStatus;

    private int pokerShownStatus = 0;
    private int[] mTrusts = null;

    /**
     * Counts add-time requests, normal and insurance alike; only resetAddTimeCostPotRate sets it
     * back to 0.
     */
    private int addTimeConstantlyClickCount = 0;
    private int[] mTrustArray;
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqTrustOption optionEvent) {
        if (optionEvent.status == 0) {//托管回调成功
            int[] trusts = optionEvent.trustStatus;
            mTrusts = trusts;
            // Options 4 and 5 leave the first-sit flag, the trust time and mTrustOption untouched
            // and schedule no keep-seat refresh.
            if (optionEvent.option != 5 && optionEvent.option != 4) {
                mIsFirstSit = optionEvent.firstSit != 0;  //第一次坐下

                tableLayer.setTrustResidueTime(optionEvent.trustTime);//托管时长
                // The delay is trustTime seconds plus 2 s in milliseconds. For example, a
                // trustTime of 30 gives 32000 ms before the keep-seat menu is refreshed.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("GameLogicController", "runnable for enable keep seat.");
                        updateKeepSeatMenuStatus();
                    }
                }, 2000 + (optionEvent.trustTime * 1000));
                mTrustOption = 0;
            }
            if (optionEvent.option == 0 || optionEvent.option == 3) {
                tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);

                // The wait/post choice is shown only to a seated player whose mCanPlayArray entry
                // is not 1 and who has not already picked one (setWaitOptionType sets
                // mIsClickPosting).
                if ((playerSeatPosition != -1) && (mCanPlayArray[playerSeatPosition] != 1)) {
                    if (!mIsClickPosting) {
                        controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    }
                }
                // Option 3 does what option 0 does and also stops the residue timer and zeroes the
                // remaining time.
                if(optionEvent.option == 3){
                    tableLayer.cancelTrustResidueTimer();
                    tableLayer.setTrustResidueTime(0);
                }
                if (playerSeatPosition != -1)
                    seatArray[playerSeatPosition].setTrustBgLabel(false);
            } else if (optionEvent.option == 1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                controlLayer.showActionLayer(false);
                controlLayer.updateHideUI();
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

                // The seat position is cleared before trustExitRoom runs, so that code sees the
                // player as no longer seated.
                if (mTrustReqType == 1) {
                    mTrustReqType = 0;
                    playerSeatPosition = -1;
                    Log.e("playerSeatPosition","开启托管+++playerSeatPosition="+playerSeatPosition);
                    trustExitRoom();
                }
                mTrustOption = 1;
            } else if (optionEvent.option == 2) {//检查状态
                if (playerSeatPosition != -1) {
                    // A trusted seat is treated as trusted only once the game is past
                    // BEFORE_READY; otherwise the trust option is shown as off.
                    if ((trusts[playerSeatPosition] == 1) && (gameStatus != GameStatus.BEFORE_READY)) {
                        tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);

                        controlLayer.showActionLayer(false);
                        controlLayer.updateHideUI();
                        if (playerSeatPosition == nextOperationSeatId) {
                            controlLayer.getCountDownView().stopCountDown();
                        }
                        controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                        mTrustOption = 1;
                    } else {
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }
            }else if(optionEvent.option == 4){
                // With isTrusted equal to 1 the sit-down is replaced by a confirm dialog; any
                // other value sits down at mSitdownSeat straight away.
                mIsTrusted = optionEvent.isTrusted;
                if (mIsTrusted == 1){
                    startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_shortest_time_text),activity.getString(R.string.trust_shortest_error_tip,optionEvent.roomId));
                }else{
                    reqSitDownEx(mSitdownSeat,false);
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                }
            }
            // trusts is read for indexes 0 to seatCount - 1, so it must hold at least seatCount
            // entries. Option 4 leaves the seat labels and mTrustArray as they were.
            if (optionEvent.option != 4) {//坐下短时托管不走下面的刷新玩家逻辑
                // Kept so that onSeatAnimationEnd can re-apply the trust labels after seats are
                // redrawn.
                mTrustArray = trusts;
                for (int i = 0; i < seatCount; i ++) {
                    if (trusts[i] == 1) { //如果是托管就显示托管标签
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }

            }
            if (optionEvent.option!=4){
                updateKeepSeatMenuStatus();
            }

        } else {
            Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqDismissMessage event) {
        // Status 0 closes the dialog, 1 and 2 show a failure toast, and 2 also leaves the room.
        // Status 3 shows the room-expire notification.
        if (event.status == 0) {
            dismissTableDialog();
        } else if (event.status == 1) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (event.status == 2) {//未满足解散要求
            String showText = activity.getString(R.string.dismiss_no_limit_text, event.clubName);
            Toast.makeText(activity, showText, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if (event.status == 3) {
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }

    private void pausePlayers(boolean pause) {
        for (PlayerBase seat : seatArray) {
            seat.pauseGame(pause);
        }
    }


    /**
     * Trust can be enabled only while the game code is above 0 (PLAYING or WIN), the user is
     * seated, and trust is not already on (mTrustOption 1).
     */
    public void updateTrustMenuStatus() {
        int gameStatusCode = gameStatus.getCode();
        if (gameStatusCode > 0 && playerSeatPosition != -1) {
            menuLayer.enableTusteeship(mTrustOption != 1);
        } else {
            menuLayer.enableTusteeship(false);
        }
    }


    private void closeGameServer() {
        // Queued rather than run in parallel, so this close is ordered after earlier queued
        // requests.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });

    }

    /**
     * 计算显示手牌消耗的筹码
     */
    private int calcCostChipsToShowCard() {
        // Always 30, whatever the table state.
        return 30;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleRequest straddle) {

    }

    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {
        @Override
        public void straddleConfirm(final int option) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.reqStraddleOption(roomID, roomPath, option);
                }
            });
        }
    }

    private class OnControlActionCallback extends BaseUserActionCallback implements InsuranceLayer.OnBuyInsuranceCallback{
        private long lastUserActionTime = 0;
        private final long MIN_USER_ACTION_FILTER = 500;
        private int minChips;
        private int playerChipsInHand;

        private OnControlActionCallback(){
        }

        public void resetAddTimeCostPotRate(){
            addTimeConstantlyClickCount = 0;
        }

        @Override
        public int getPOTAntes() {
            return tableLayer.getTablePOT();
        }

        @Override
        public int getMinChips() {
            return minChips;
        }

        public void setMinChips(int value){
            this.minChips = value;
        }

        @Override
        public int getMinRaise() {
            return mMinRaise;
        }

        @Override
        public int getCanRaise() {
            return mCanRaise;
        }

        @Override
        public int getPlayerChipsInHand() {
            return playerChipsInHand;
        }

        public void setPlayerChipsInHand(int value){
            this.playerChipsInHand = value;
        }


        /**
         * Returns true when fewer than 500 ms have passed since the last accepted action. The
         * timestamp moves only on accepted actions, so with one accepted at 1000 ms, a click at
         * 1300 is dropped and one at 1600 passes. elapsedRealtime is monotonic, so wall-clock
         * changes do not affect it.
         */
        private boolean needFilterThisAction() {
            long currentUserActionTime = SystemClock.elapsedRealtime();
            if (currentUserActionTime - lastUserActionTime < MIN_USER_ACTION_FILTER) {
                return true;
            }
            lastUserActionTime = currentUserActionTime;
            return false;
        }

        @Override
        public void onUserAction(int action, int maxCost){
            // Checked before the debounce, so a time-bank click rejected here does not refresh the
            // debounce timestamp. requestingAddTime is set by onAddTime and onAddInsuranceTime.
            if(action == 5 && requestingAddTime){//时间瓶在加时请求过程中时不允许再点击时间瓶
                return;
            }
            if (needFilterThisAction()) {
                Log.e("GameLogicController","onUserAction: Trigger action too frequently");
                return;
            }
            roomReqAsync.sendUserAction(action, maxCost);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();

            // allowTimeOutCheckCountUsed counts consecutive action 5 requests; any other action
            // resets it to 0.
            if(action == 5){
                allowTimeOutCheckCountUsed ++;
            }else{
                allowTimeOutCheckCountUsed = 0;
            }

            if(action == 0){
                controlLayer.onAutoActionCheckEnd();
            }
        }

        @Override
        public boolean showBBRates() {
            // True only before any board card is dealt and when this seat's bet this round plus
            // the minimum call equals the big blind. It indexes seatArray with playerSeatPosition,
            // so it needs a seated player (not -1).
            return tableLayer.getCardCount() == 0 && seatArray[playerSeatPosition].getCurRoundAnt() + getMinChips() == bigBlindAnte;
        }

        @Override
        public boolean startRecordVoice() {
            // Incoming voice is paused while recording; stopRecordVoice restarts it before
            // stopping the recorder.
            pauseVoiceMessage();
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean cancel) {
            restartVoiceMessage(cancel);
            stopRecordVoiceInternal(cancel);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void sendEmojiMessage(int emojiIndex) {
            if(mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Emoji.createEmojiMessage(emojiIndex));
            }
        }

        @Override
        public void onRequestNextCard() {
            roomReqAsync.requestNextCard((byte) tableLayer.getCardCount());
        }

        @Override
        public void forceShowCards() {
            roomReqAsync.playerForceShowCard();
        }

        @Override
        public void onSituation() {
            menuLayer.showSituation();
        }

        @Override
        public void onMessageClick(View v) {
            menuLayer.showMessageContent(v);
        }

        /**
         * Always returns true. requestingAddTime blocks further time-bank actions in onUserAction
         * until it is cleared.
         */
        @Override
        public boolean onAddTime(int minutes, int gold) {
            roomReqAsync.addTime(minutes, gold, playerSeatPosition, false);
            addTimeConstantlyClickCount ++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d("GameLogicController", "onResumeGame");
            roomReqAsync.pauseGame(false);
        }

        @Override
        public int getBigBlindAntes() {
            return bigBlindAnte;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            LogUtil.d("addTimeConstantlyClickCount", "getAddTimeConstantlyClickCount:"
                    + addTimeConstantlyClickCount
                    + ",ID:" + Data.getUserId()
                    + "_" + roomID);
            return addTimeConstantlyClickCount;
        }

        @Override
        public void setWaitOptionType(int type) {
            setWaitOrPostType(type);
            mIsClickPosting = true;
        }

        @Override
        public void onBuy(final byte[] potIndexLegal, final int[] moneyLegal, final int[][] actionOuts) {
            // The request runs off the main thread, and the insurance view is hidden without
            // waiting for its result.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID,
                            playerSeatPosition, 1, potIndexLegal, moneyLegal,
                            actionOuts);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onCancel() {
            // Declining sends option 0 with no pots, amounts or outs.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID,
                            playerSeatPosition, 0, null, null,
                            null);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onAddInsuranceTime(int minutes, int gold) {
            Log.d("GameLogicController", "onAddInsuranceTime:购买保险钻石 " + gold);
            roomReqAsync.addTime(minutes, gold, playerSeatPosition, true);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
        }

        @Override
        public int getSngRoomFee() {
            return 0;
        }

        @Override
        public void onMttRebuyAutoConfirm() {

        }

        @Override
        public void onMttRebuyClick(int addInfoType) {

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

    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {
        @Override
        public void sendAnimationMessage(int animationIndex, int receiverID, int senderID) {
            if(mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(animationIndex, receiverID, senderID));
            }
        }
    }

    private class MessageListener implements IMChat.IMChatListener {
        @Override
        public boolean onReceived(final Message message, final int nLeft) {
            if (message.getContent() instanceof VoiceMessage) {
                // Voice messages sent by the current user are never queued for playback.
                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) {
                    VoicePriorityMessage voiceMessage = new VoicePriorityMessage(message, message.getMessageId() + "",
                            new VoicePlayListener() {
                                @Override
                                public void onVoicePlayPrepared(Message message) {
                                    // While recording, playback is not shown. Recording is
                                    // restarted and the pool is marked as not playing.
                                    if(VoicePoolManager.getInstance().isRecord()) {
                                        VoicePoolManager.getInstance().startRecord();
                                        VoicePoolManager.getInstance().setIsPlaying(false);
                                    } else {
                                        currentVoiceMessage = message;
                                        showVoiceDialog(message);
                                        // Table sounds are lowered to 75% while a voice message
                                        // plays; completion, pause and error restore 1.0.
                                        mySoundPool.setVolumeMultiplier(0.75F);//声音压缩到之前的百分之75
                                        VoicePoolManager.getInstance().setIsPlaying(true);
                                    }
                                }

                                @Override
                                public void onVoicePlayCompletion(Message message) {
                                    hideVoiceDialog(message);
                                    com.bd.mobogame.im.utils.LogUtil.e("IMChat", "--------------onVoicePlayCompletion---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                                    mySoundPool.setVolumeMultiplier(1.0F);//还原到之前的音量
                                    VoicePlayer.getInstance().stop();
                                    currentVoiceMessage = null;
                                    VoicePoolManager.getInstance().setIsPlaying(false);
                                }

                                @Override
                                public void onVoicePlayPaused(Message message) {
                                    // Pause restores volume but keeps currentVoiceMessage and the
                                    // playing flag, unlike completion and error.
                                    com.bd.mobogame.im.utils.LogUtil.e("IMChat", "--------------onVoicePlayPaused---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                                    hideVoiceDialog(message);
                                    mySoundPool.setVolumeMultiplier(1.0F);//还原到之前的音量
                                }

                                @Override
                                public void onVoicePlayError(Message message) {
                                    com.bd.mobogame.im.utils.LogUtil.e("IMChat", "--------------onVoicePlayError---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                                    hideVoiceDialog(message);
                                    mySoundPool.setVolumeMultiplier(1.0F);//还原到之前的音量
                                    VoicePlayer.getInstance().stop();
                                    currentVoiceMessage = null;
                                    VoicePoolManager.getInstance().setIsPlaying(false);
                                }

                            });
                    VoicePoolManager.getInstance().addVoice(voiceMessage);
                }

            } else if(message.getContent() instanceof TextMessage) {
                Log.d("GameLogicController", "onNewMessageReceived : msg is text message");
                String messageContent = ((TextMessage)message.getContent()).getContent();
                Object chatMessage = IMChatMessageParser.parseMessage(messageContent);
                if(chatMessage instanceof IMChatMessageParser.Emoji) {
                    Log.d("GameLogicController", "onNewMessageReceived : msg is text Emoji");
                    int emojiIndex = ((IMChatMessageParser.Emoji)chatMessage).id;
                    if( emojiIndex >= 0) {
                        // The sender id must be numeric; Integer.valueOf throws
                        // NumberFormatException otherwise.
                        int senderID = Integer.valueOf(message.getSenderUserId());
                        PlayerBase recvPlayer;
                        recvPlayer = getPlayerData(message.getSenderUserId());
                        if(recvPlayer != null) {
                            recvPlayer.setRecvMessage(message.getMessageId(), senderID, senderID, emojiIndex, 0);
                        }
                    } else {
                        Log.d("GameLogicController", "onNewMessageReceived : emojiIndex get error");
                    }

                } else if(chatMessage instanceof IMChatMessageParser.Animation) {
                    Log.d("GameLogicController", "onNewMessageReceived : msg is text Animation");
                    int[] animationIndex = ((IMChatMessageParser.Animation)chatMessage).animations;

                    // Only arrays of exactly three entries are shown; the receiving player is
                    // looked up by the third entry.
                    if(animationIndex != null && animationIndex.length == 3) {
                        PlayerBase recvPlayer;
                        recvPlayer = getPlayerData(String.valueOf(animationIndex[2]));
                        if(recvPlayer != null) {
                            recvPlayer.setRecvMessage(message.getMessageId(), animationIndex[1], animationIndex[2], animationIndex[0], 1);
                        }
                    } else {
                        Log.d("GameLogicController", "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    //文字消息显示方式
                    Log.d("GameLogicController", "onNewMessageReceived : msg is text text:" + messageContent);
                    PlayerBase textPlayer;
                    textPlayer = getPlayerData(message.getSenderUserId());
                    if (textPlayer != null) {
                        textPlayer.startTextChatDialog(messageContent);
                    }

                }
            }
            // Every message reaches the chat fragment, including the user's own voice messages and
            // unparsed text. The player passed may be null when the sender has no seat.
            if(menuLayer.getChatFragment() != null) {
                PlayerBase player = getPlayerData(message.getSenderUserId());
                Log.d("messageContent",""+player);
                menuLayer.getChatFragment().onNewMessageReceived(message, player);
            }

            // Always reports the message as handled.
            return true;
        }

        @Override
        public void onMessageChanged(Message message, int left) {
            // Re-runs onReceived, so a changed voice message is queued again. The chat fragment
            // gets onNewMessageReceived and then onMessageChanged for the same message.
            onReceived(message, left);

            if(menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(message, left);
            }
        }

        @Override
        public void onConversationCreated() {
        }


    }

    /**
     * When seat animation end,we can use this listener to do some work.
     */
    private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener{

        @Override
        public void onSeatAnimationStart() {

        }

        /**
         * Seats are redrawn by the animation, so the wait flag, the own showdown state and the
         * trust labels are re-applied here.
         */
        @Override
        public void onSeatAnimationEnd() {
            for (int i = 0; i < seatCount; i++) {
                if ((seatArray[i].seated())) {
                    if(mSeatStatusArray[i] == 1) {
                        seatArray[i].setWaitFlag(true);
                    }
                }
                if (playerSeatPosition == i) {
                    seatArray[i].setShowDownStates(pokerShownStatus);
                }
                // mTrustArray stays null until a trust event other than option 4 arrives. When
                // set, it must hold at least seatCount entries.
                if (mTrustArray != null && mTrustArray.length > 0) {
                    if (mTrustArray[i] == 1) { //如果是托管就显示托管标签
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }
            }
        }
    }
 }
