package com.evsavel.starpoker.ui.pokertable.omaha;

import android.graphics.Bitmap;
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
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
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

/**
 * Omaha table controller. Server replies arrive through EventBus on the main thread; the inner
 * classes turn user, chat and seat-animation events into requests and seat UI updates.
 */
public class OmahaGameLogicController extends BaseGameLogicController {
    private int[] mTrustArray;
    private GameStatus gameStatus;
    private byte[] pokerShownStatus = null;

    /**
     * Codes above 0 (PLAYING, WIN) count as in a hand for updateTrustMenuStatus.
     */
    private enum GameStatus{
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);

        private int code;
        GameStatus(int code){
            this.code = code;
        }

        public int getCode(){
            return code;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqWaitOrPost reqWaitOrPost) {
        Log.d("onMessage", "reqWaitOrPost:" + reqWaitOrPost);
        byte status = reqWaitOrPost.status;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqTrustOption reqTrustOption) {
        Log.d("onMessage", "reqTrust:" + reqTrustOption);
        // Status 0 is success. Any other status only shows the failure toast and leaves all trust
        // state untouched.
        if (reqTrustOption.status == 0) {
            // Options 4 and 5 skip the first-sit flag, the residue time and the delayed keep-seat
            // refresh. mTrustOption is reset to 0 here, and cases 1 and 2 may set it back to 1
            // later in the same call.
            if(reqTrustOption.option != 5 && reqTrustOption.option != 4){
                mIsFirstSit = reqTrustOption.firstSit != 0 ? true : false;
                tableLayer.setTrustResidueTime(reqTrustOption.trustTime);
                // 可以再次申请留座
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        Log.i("OmahaGameLogic", "runnable for enable keep seat.");
                        updateKeepSeatMenuStatus();
                    }
                }, 2000 + reqTrustOption.trustTime * 1000);
                mTrustOption = 0;
            }
            switch (reqTrustOption.option) {
                case 0: // 无
                // Options 0 and 3 both clear the trust UI. Only 3 also cancels the residue timer
                // and zeroes the remaining time.
                case 3:
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    if (playerSeatPosition != -1) {
                        // The wait-or-post choice is offered only when this seat is not marked
                        // playable and no posting option was clicked yet.
                        if (mCanPlayArray[playerSeatPosition] != 1 && !mIsClickPosting) {
                            controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                        }
                    }
                    if (reqTrustOption.option == 3) {
                        tableLayer.cancelTrustResidueTimer();
                        tableLayer.setTrustResidueTime(0);
                    }
                    if (playerSeatPosition != -1) {
                        seatArray[playerSeatPosition].setTrustBgLabelOmaha(false);
                    }
                    break;
                case 1: // 托管
                    tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                    controlLayer.showActionLayer(false);
                    controlLayer.updateHideUI();


                    // The countdown is stopped only when it is currently this player's turn.
                    if (playerSeatPosition == nextOperationSeatId) {
                        controlLayer.getCountDownView().stopCountDown();
                    }
                    controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                    // A trust request of type 1 leads straight to leaving. The seat is cleared to
                    // -1 before trustExitRoom, so the rest of this handler runs as if not seated.
                    if (mTrustReqType == 1) {
                        mTrustReqType = 0;
                        playerSeatPosition = -1;
                        trustExitRoom();
                    }
                    mTrustOption = 1;
                    break;
                case 2: // 自动托管
                    if (playerSeatPosition != -1) {
                        // Auto-trust shows the trusted UI only when the server marks this seat
                        // trusted and the game is past BEFORE_READY. Otherwise the trust UI is
                        // cleared.
                        if (reqTrustOption.trustStatus[playerSeatPosition] == 1 && gameStatus != GameStatus.BEFORE_READY) {
                            tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                            controlLayer.showActionLayer(false);
                            controlLayer.updateHideUI();

                            if(playerSeatPosition == nextOperationSeatId) {
                                controlLayer.getCountDownView().stopCountDown();
                            }
                            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                            mTrustOption = 1;
                        } else {
                            tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                        }
                    }
                    break;
                case 4:
                    mIsTrusted = reqTrustOption.isTrusted;
                    // isTrusted 1 means the shortest trust time has not passed yet, so a dialog is
                    // shown. Any other value sits down again at mSitdownSeat.
                    if (mIsTrusted == 1) {
                        // 托管最短时间
                        startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_shortest_time_text), activity.getString(R.string.trust_shortest_error_tip, reqTrustOption.roomId));

                    } else {
                        reqSitDownEx(mSitdownSeat, false);
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                    break;
                default:
                    break;
            }
            // Option 4 carries no seat refresh. For every other option, trustStatus must hold at
            // least seatCount entries. It is kept in mTrustArray so labels can be reapplied after
            // seat animations.
            if (reqTrustOption.option != 4) {
                mTrustArray = reqTrustOption.trustStatus;
                for (int i = 0; i < seatCount; i++) {
                    if (reqTrustOption.trustStatus[i] == 1) {
                        seatArray[i].setTrustBgLabelOmaha(true);
                    } else {
                        seatArray[i].setTrustBgLabelOmaha(false);
                    }
                }
                updateKeepSeatMenuStatus();
            }
        } else {
            Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqDismissMessage reqDismissMessage) {
        Log.d("onMessage", "reqDismiss:" + reqDismissMessage);
        if (reqDismissMessage.status == 0) { // 成功
            dismissTableDialog();
        } else if (reqDismissMessage.status == 1) {// 失败
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (reqDismissMessage.status == 2) {
            String msg = activity.getString(R.string.dismiss_no_limit_text, reqDismissMessage.clubName);
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if(reqDismissMessage.status == 3){//游戏房间过期解散
            // Status 3 is room expiry and shows the expiry notification rather than a dialog.
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }
    private void pausePlayers(boolean isPause) {
        for (PlayerBase player : seatArray) {
            player.pauseGameOmaha(isPause);
        }
    }
    public void updateTrustMenuStatus() {
        boolean isEnable = gameStatus.getCode() > 0 &&
                playerSeatPosition != -1;
        // Trust is enabled only during a hand, while seated, and when not already trusted.
        menuLayer.enableTusteeship(isEnable ? mTrustOption != 1 : false);
    }
    private void closeGameServer() {
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });
    }
    @Override
    protected void playerBringApplyUi(int seatIndex, int playerId, byte status, String nickname, String headurl, int reserveTime, Bitmap bitmap) {
        // A playerId of -1 leaves the seat untouched.
        if (playerId != -1) {
            // "-1" marks no head image to fetch. headurl must not be null.
            if(!headurl.equals("-1")){
                downloadHeadImage(seatIndex, playerId, headurl);
            }
            seatArray[seatIndex].sitDownOmaha(playerId, status, nickname, bitmap, 0, 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN);
            seatArray[seatIndex].startBringKeepSeatOmha(reserveTime);
        }
    }

    private int calcCostChipsToShowCard() {
        return 30;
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
        private int addTimeConstantlyClickCount = 0;
        private long lastUserActionTime = 0L;
        /**
         * Actions closer than 500 ms to the last accepted one are dropped.
         */
        private final long MIN_USER_ACTION_FILTER = 500L;// 500ms不能 >= 2次点击
        private int minChips;
        private int playerChipsInHand;
        public void resetAddTimeCostPotRate() {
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
        public int getPlayerChipsInHand(){
            return playerChipsInHand;
        }
        public void setPlayerChipsInHand(int chipsInHand){
            this.playerChipsInHand = chipsInHand;
        }

        /**
         * Only accepted actions move the timestamp. Taps at 0, 300 and 600 ms send the ones at 0
         * and 600. elapsedRealtime is monotonic, so wall-clock changes do not affect it.
         */
        private boolean needFilterThisAction() {
            long actionTime = SystemClock.elapsedRealtime();
            if (actionTime - lastUserActionTime<MIN_USER_ACTION_FILTER) {
                return true;
            }
            lastUserActionTime = actionTime;
            return false;
        }

        @Override
        public void onUserAction(int action, int chips) {
            // Add-time (5) is ignored while an add-time request is pending. The check comes before
            // the throttle, so an ignored tap does not restart the 500 ms window.
            if(action == 5 && requestingAddTime){
                return;
            }
            if (needFilterThisAction()) {
                Log.e("OmahaGameLogic", "onUserAction: Trigger action too frequently");
                return;
            }
            roomReqAsync.sendUserAction(action, chips);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();

            // Counts consecutive add-time actions; any other action resets the count to 0.
            if(action == 5){
                allowTimeOutCheckCountUsed++;
            }else{
                allowTimeOutCheckCountUsed = 0;
            }

            if (action == 0) {
                controlLayer.onAutoActionCheckEnd();
            }

        }

        @Override
        public boolean showBBRates() {
            int seatId = playerSeatPosition;
            // True only before any community card is dealt when calling would bring this seat's
            // round total exactly to the big blind. For example, a posted 10 plus a minimum of 10
            // against a big blind of 20. playerSeatPosition must not be -1 here.
            return tableLayer.getCardCount() == 0 && seatArray[seatId].getCurRoundAnt() + getMinChips() == bigBlindAnte;
        }

        @Override
        public boolean startRecordVoice() {
            // Incoming voice is paused and table sounds muted while recording. stopRecordVoice
            // restores both.
            pauseVoiceMessage();
            mySoundPool.setVolumeMultiplier(0f);
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean isCancel) {
            restartVoiceMessage();
            mySoundPool.setVolumeMultiplier(1f);
            stopRecordVoiceInternal(isCancel);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void sendEmojiMessage(int emojiIndex) {
            if (null != mChat) {
                mChat.sendMessage(IMChatMessageParser.Emoji.createEmojiMessage(emojiIndex));
            }
        }

        @Override
        public void onRequestNextCard() {
            // The current community card count, sent as a byte, tells the server which card is
            // wanted next.
            roomReqAsync.requestNextCard((byte) (tableLayer.getCardCount()));
        }

        @Override
        public void onSituation() {
            menuLayer.showSituation();
        }

        @Override
        public boolean onAddTime(int chips, int times) {
            roomReqAsync.addTime(chips, times, playerSeatPosition, false);
            addTimeConstantlyClickCount++;
            // Set here and on insurance add-time. It blocks further add-time actions until it is
            // reset.
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d("OmahaGameLogic", "onResumeGame");
            roomReqAsync.pauseGame(false);
        }

        @Override
        public int getBigBlindAntes() {
            return bigBlindAnte;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            return addTimeConstantlyClickCount;
        }

        @Override
        public int getSngRoomFee() {
            return 0;
        }

        @Override
        public void setWaitOptionType(int type) {
            setWaitOrPostType(type);
            mIsClickPosting = true;
        }

        @Override
        public void onMessageClick(View view) {
            menuLayer.showMessageContent(view);
        }

        @Override
        public void onMttRebuyClick(int gray) {

        }

        @Override
        public void onSituationMtt() {

        }

        @Override
        public void onMttRebuyConfirm() {

        }

        @Override
        public void onMttRebuyJewelConvert() {

        }

        @Override
        public void onMttRebuyAutoConfirm() {

        }

        @Override
        public void onMttRebuyStore() {

        }

        @Override
        public void onBuy(final byte[] indexArray, final int[] chipsToWeights, final int[][] outsArray){
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.buyInsurance(roomPath, roomID, playerSeatPosition, 1,
                            indexArray, chipsToWeights, outsArray);
                }
            });
            // The insurance view is hidden at once, without waiting for the server reply.
            insuranceLayer.hideView();
        }

        @Override
        public void onCancel(){
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    // Flag 0 with null arrays declines insurance. onBuy sends flag 1 with the
                    // selections.
                    PokerReq.buyInsurance(roomPath, roomID, playerSeatPosition, 0,
                            null, null, (int[][]) null);
                }
            });
            insuranceLayer.hideView();
        }

        @Override
        public void onAddInsuranceTime(int chips, int times) {
            roomReqAsync.addTime(chips, times, playerSeatPosition, true);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
        }
    }

    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int animation, int from, int to) {
            if (null != mChat) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(animation, from, to));
            }
        }
    }

    private class MessageListener implements IMChat.IMChatListener {

        @Override
        public boolean onReceived(Message message, int nLeft) {
            if (message.getContent() instanceof VoiceMessage) {
                Log.d("OmahaGameLogic", "onNewMessageReceived : msg is voice message");
                // Voice sent by this user is not queued for playback. Ids are compared as strings.
                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) {
                    VoicePriorityMessage voiceMessage = new VoicePriorityMessage(message, message.getMessageId() + "", new VoicePlayListener() {
                        @Override
                        public void onVoicePlayPrepared(Message message) {
                            // If recording is active when playback becomes ready, recording
                            // continues and the pool is marked not playing.
                            if (VoicePoolManager.getInstance().isRecord()) {
                                VoicePoolManager.getInstance().startRecord();
                                VoicePoolManager.getInstance().setIsPlaying(false);
                            } else {
                                currentVoiceMessage = message;
                                showVoiceDialog(message);
                                // Table sounds are lowered to 75% while a voice message plays.
                                mySoundPool.setVolumeMultiplier(0.75f);
                                VoicePoolManager.getInstance().setIsPlaying(true);
                            }
                        }

                        @Override
                        public void onVoicePlayCompletion(Message message) {
                            hideVoiceDialog(message);
                            mySoundPool.setVolumeMultiplier(1f);
                            VoicePlayer.getInstance().stop();
                            currentVoiceMessage = null;
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        }

                        @Override
                        public void onVoicePlayPaused(Message message) {
                            LogUtil.e("IMChat", "--------------onVoicePlayPaused---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                            hideVoiceDialog(message);
                            mySoundPool.setVolumeMultiplier(1f);
                        }

                        @Override
                        public void onVoicePlayError(Message message) {
                            LogUtil.e("IMChat", "--------------onVoicePlayError---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                            hideVoiceDialog(message);
                            mySoundPool.setVolumeMultiplier(1f);
                            VoicePlayer.getInstance().stop();
                            currentVoiceMessage = null;
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        }
                    });

                    VoicePoolManager.getInstance().addVoice(voiceMessage);
                }
            } else if (message.getContent() instanceof TextMessage) {
                Log.d("OmahaGameLogic", "onNewMessageReceived : msg is text message");
                String text = ((TextMessage) message.getContent()).getContent();
                Object parsedMsg = IMChatMessageParser.parseMessage(text);
                if (parsedMsg instanceof IMChatMessageParser.Emoji) {
                    int emojiIndex = ((IMChatMessageParser.Emoji) parsedMsg).id;
                    if (emojiIndex >= 0) {
                        // The sender id must parse as an int. It is passed as both source and
                        // target of the emoji.
                        int seatId = Integer.valueOf(message.getSenderUserId());
                        PlayerBase player = getPlayerData(message.getSenderUserId());
                        if (null != player) {
                            player.setRecvMessageOmaha(message.getMessageId(), seatId, seatId, emojiIndex, 0);
                        }
                    } else {
                        Log.d("OmahaGameLogic", "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (parsedMsg instanceof IMChatMessageParser.Animation) {
                    int[] params = ((IMChatMessageParser.Animation) parsedMsg).animations;
                    // Animation parameters are expected as [animation, from, to]. The receiving
                    // seat is looked up by the target id.
                    if (null != params && params.length == 3) {
                        PlayerBase player = getPlayerData(String.valueOf(params[2]));
                        if (null != player) {
                            player.setRecvMessageOmaha(message.getMessageId(), params[1], params[2], params[0], 1);
                        }
                    } else {
                        Log.d("OmahaGameLogic", "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    Log.d("OmahaGameLogic", "onNewMessageReceived : msg is text text:" + text);
                    String sender = message.getSenderUserId();
                    PlayerBase player = getPlayerData(sender);
                    if (null != player) {
                        player.startTextChatDialog(text);
                    }
                }
            }
            // The chat fragment gets every message, including this user's own voice, whether or
            // not a seat matched.
            if (null != menuLayer.getChatFragment()) {
                PlayerBase player = getPlayerData(message.getSenderUserId());
                Log.d("messageContent",player + "");

                menuLayer.getChatFragment().onNewMessageReceived(message, player);
            }
            // Always reports the message as handled.
            return true;
        }

        @Override
        public void onMessageChanged(Message message, int nLeft) {
            // A changed message replays the emoji, animation or text effect through onReceived
            // before the fragment is told of the change.
            onReceived(message, nLeft);
            if(menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(message, nLeft);
            }
        }


        @Override
        public void onConversationCreated() {
        }
    }

    private class OnOmahaPokerShowdownCallback implements OmahaPokerLayer.OnPokerListenter {

        @Override
        public void onPokerClick(final byte[] status) {
            // Each showdown selection is sent as one request with the per-card status bytes.
            ThreadUtil.asyncQueued(new Runnable() {
                @Override
                public void run() {
                    PokerReq.showDownOmaha(roomID, roomPath, status);
                }
            });
        }
    }


    private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener {

        @Override
        public void onSeatAnimationStart() {

        }

        @Override
        public void onSeatAnimationEnd() {
            // After seats animate, this restores the wait flags for status-1 seats, this player's
            // showdown choices and the trust labels from the last trust array. That array must
            // cover seatCount entries.
            for (int i = 0; i < seatCount; i++) {
                if (seatArray[i].seated() && mSeatStatusArray[i] == 1) {
                    seatArray[i].setWaitFlagOmaha(true);
                }
                if (playerSeatPosition == i) {
                    seatArray[i].setShowDownStatesOmaha(pokerShownStatus);
                }
                if (mTrustArray != null && mTrustArray.length > 0) {
                    if (mTrustArray[i] == 1) {
                        seatArray[i].setTrustBgLabelOmaha(true);
                    } else {
                        seatArray[i].setTrustBgLabelOmaha(false);
                    }
                }
            }
        }
    }
}
