package com.evsavel.starpoker.ui.pineapple;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.amap.api.location.AMapLocationClient;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.PositionUtil;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.ArrayList;
import java.util.Arrays;

public class PineappleLogicController extends BaseGameLogicController {

    private int mTaskId;

    private PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleFantasyLayer fantasyLayer;
    private PineappleNotificationLayer notifyLayer;

    private int myChips;

    private int roomCarrySmall;
    private int roomID;
    private int roomPath;
    private int smallBlindAnte;
    private boolean isRoomOwnerFlag = false;// 是否是房主
    private int seatCount = 9; // 总座位数
    private int playerSeatPosition = -1;
    private int currentSeatIndex = -1;

    private int currentAddChips = -1;
    private boolean requestingAddTime;
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    private PlayerBase[] seatArray;
    private IMChat mChat;
    private MySoundPool mySoundPool;
    private ShowMyProgressDialog sDialogOut;
    private ShowMyProgressDialog sitDownDialog;
    private boolean isStartNewGame = false;

    private boolean mSitDownFlag = false;

    /**
     * One slot per card, 13 in all. -1 marks an empty slot.
     */
    private int[] firstPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, secondPositionCards = {-1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, thirdPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1};

    private int[] mPokerBackArray = {-1, -1, -1}; //用于补牌的时候判断那些应该显示发牌后动画的背面



    private void refreshHandCards() {
        // The flag is cleared first so the refill and back restore run only once per time it is
        // set.
        if (mSitDownFlag) {
            mSitDownFlag = false;
            for (int i = 0; i < seatCount; i++) { //补牌
                if (i == 0) {
                    seatArray[i].updateCardUIPineapple(firstPositionCards, null, false, false);
                } else if (i == 1) {
                    seatArray[i].updateCardUIPineapple(secondPositionCards, null, false, false);
                } else if (i == 2) {
                    seatArray[i].updateCardUIPineapple(thirdPositionCards, null, false, false);
                }
            }
            for (int i = 0; i < seatCount; i++) {
                if (mPokerBackArray[i] == 1) {
                    // Your own seat shows its real cards, so its back stays hidden.
                    if (i != playerSeatPosition) { //刷新其他人的背面
                        seatArray[i].updatePokerBackVisible(View.VISIBLE);
                    }
                }
            }
        }
    }

    // 隐藏背面，并记录原先显示背面的座位
    private void hidePokerBackView() {
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].getPokerBackVisible() == View.VISIBLE)
                mPokerBackArray[i] = 1;
            else
                mPokerBackArray[i] = 0;
            seatArray[i].updatePokerBackVisible(View.INVISIBLE);
        }
    }

    private void refreshBlackRedHandCards(PineapplePokerBean pokerBean) {
        int index = pokerBean.getSeatId();
        PineapplePokerBean.PocerBean HeadBeen = pokerBean.getHead();
        PineapplePokerBean.PocerBean midBeen = pokerBean.getMid();
        PineapplePokerBean.PocerBean TailBeen = pokerBean.getTail();

        setCardsImages(index, HeadBeen, 0);
        setCardsImages(index, midBeen, 1);
        setCardsImages(index, TailBeen, 2);
    }

    /**
     * Draws one row of a seat's cards. i is the row (0 head, 1 mid, 2 tail, as
     * refreshBlackRedHandCards passes them). With ischange 1 the images follow maxPocers,
     * otherwise pocers. Fewer than three entries draws nothing.
     */
    private void setCardsImages(int index, PineapplePokerBean.PocerBean PocerBean, int i) {
        if (PocerBean == null)
            return;

        final int ischange = PocerBean.getIschange(); //是否改变
        final String pocers = PocerBean.getPocers();
        final String maxPocers = PocerBean.getMaxPocers();
        final int[] cardsID = Data.paCards;
        final int[] cardsBlankID = Data.paBlackJokerCards;
        final int[] cardsRedID = Data.paRedJokerCards;

        boolean isBlack = false;
        boolean isRed = false;

        if (ischange == 1) {

            if (pocers == null || maxPocers == null)
                return;

            String s[] = pocers.split(",");
            String sMax[] = maxPocers.split(",");

            if (s.length < 3 || sMax.length < 3)
                return;

            // Both lists must line up slot by slot, because sMax[j] is drawn into slot j. A length
            // mismatch leaves the row unchanged.
            if (s.length != sMax.length)
                return;

            for (int j = 0; j < sMax.length; j++) {

                // A slot of maxPocers whose value is missing from pocers gets a joker image while
                // pocers holds "52" (black table) or "53" (red table). Each table is used at most
                // once per row. For example, pocers "3,52,17" with maxPocers "3,16,17" draws 16
                // from the black-joker table and 3 and 17 from the normal table.
                if(!Arrays.asList(s).contains(sMax[j])&&Arrays.asList(s).contains("52")&&!isBlack){
                    isBlack=true;
                    getImageCardsRes(index, cardsBlankID, j, sMax, i);
                } else if (!Arrays.asList(s).contains(sMax[j])&&Arrays.asList(s).contains("53")&&!isRed){
                    isRed=true;
                    getImageCardsRes(index, cardsRedID, j, sMax, i);
                }else{
                    getImageCardsRes(index, cardsID, j, sMax, i);
                }
            }
        } else {

            String s[] = pocers.split(",");
            if (s.length < 3)
                return;

            for (int j = 0; j < s.length; j++) {
                getImageCardsRes(index, cardsID, j, s, i);

            }
        }
    }

    /**
     * The card value itself is the index into cardsID. A non-numeric entry, or j of -1, draws
     * nothing and returns 0. Otherwise it returns the resource id that was drawn.
     */
    private int getImageCardsRes(int index, int[] cardsID, int j, String[] sMax, int i) {
        if (j == -1)
            return 0;
        int res;
        try {
            res = Integer.valueOf(sMax[j]);
        } catch (Exception e) {
            return 0;
        }

        final int polk = cardsID[res];
        seatArray[index].updateJokerUI(polk, j, i);
        return polk;
    }

    /**
     * Stores the task so locationChanged knows what to send once a position arrives. A dialog that
     * is already showing is stopped before it is started again.
     */
    private void requestLocation(int taskID) {
        mTaskId = taskID;
        if (sitDownDialog.isShowing()) {
            sitDownDialog.stopDialog();
        }
        sitDownDialog.startDialog();
        mLocationClient.startLocation();
        // Clearing mLocation re-arms locationChanged for this request.
        mLocation = null;
        return;
    }

    private void locationChanged(Location location) {
        sitDownDialog.stopDialog();
        if (location == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
            return;
        }
        if (location != null && locManager != null) {

            // The fix is converted from GCJ-02 to WGS-84 before it is sent to the server.
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());

            mLatitude = String.valueOf(gps.getWgLat());
            mLongitude = String.valueOf(gps.getWgLon());
            Log.i("Location", mLatitude + "," + mLongitude);

            // A converted position of exactly 0.0, 0.0 is treated the same as having no fix, and
            // the sit-down buttons are restored.
            if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
                ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
                showAllAvailableSitDownButton();
                return;
            }

            // Only the first fix after requestLocation sends a request. requestLocation clears
            // mLocation, so later callbacks for the same task return here without sitting down or
            // adding chips twice.
            if (mLocation != null) {
                return;
            }

            mLocation = location;

            // mTaskId was stored by requestLocation. 300 sits at currentSeatIndex, and 301 brings
            // in currentAddChips at playerSeatPosition. Any other id only records the location.
            if (mTaskId == 300) { // 坐下

                roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);

            } else if (mTaskId == 301) { // 带入筹码
                roomReqAsync.addChips(playerSeatPosition, currentAddChips, false, mLongitude, mLatitude);

            }
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            showAllAvailableSitDownButton();
        }
    }

    public AMapLocationClient mLocationClient = null;

    // 获取GPS信号
    private LocationManager locManager;
    // 最后获取到的经纬度对象
    private String mLongitude = "0";
    private String mLatitude = "0";
    private Location mLocation = null;

    /**
     * 退出房间后开始锦标赛
     */
    public void startMttGame() {
        // The flag must be set before reqOutRoom, because the exit handler (message 100) checks
        // it.
        isStartNewGame = true;
        reqOutRoom();
    }

    private void onSeat(int seatIndex) {
    }

    //点击继续打本局游戏
    private class OnPokerShowdownCallback implements PineapplePokerLayer.OnPokerListenter {

        @Override
        public void onClickConfirm(final int[] cardArray, final int[] localArray) {
            L.e("onClickConfirm--cardArray--" + Arrays.toString(cardArray));
            L.e("onClickConfirm--localArray--" + Arrays.toString(localArray));

            // The request runs off the UI thread. The arrays are captured as they were passed in.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.reqConfirmFinishPineapple(roomID, roomPath, 0, cardArray, localArray);
                }
            });

            mySoundPool.play(MySoundPool.Sound.Click);
        }

        @Override
        public void onClickStartNextHand() {
            if (hasEnoughChipsNextGame()) {
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        PokerReq.reqStartNextHandPineapple(roomID, roomPath, 1);
                    }
                });
            } else {
                Toast.makeText(activity, R.string.pa_error_tip_text1, Toast.LENGTH_SHORT).show();
                addTakeInChips();
            }
        }

        @Override
        public void onAutoStandUp() {
            standUp();
        }
    }

    private class SeatAnimationListener implements PineapplePlayerLayer.PlayerLayerSeatAnimationListener {

        // 发牌过程开始
        @Override
        public void onSeatAnimationStart() {
            hidePokerBackView();
        }

        @Override
        public void onSeatAnimationEnd() {// 动画完成
        }
    }

    /**
     * 处理类
     */
    private class NativeHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 房间过期
                case 16:
                    notifyLayer.showRoomExpireNotification(false, 3);
                    break;

                // 退出房间
                case 100:
                    if (sDialogOut != null && sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }

                    // Chips are saved to Data before the connection is closed and the screen is
                    // left.
                    Data.getMydata().put("chips", myChips);

                    ThreadUtil.asyncQueued(new Runnable() {
                        @Override
                        public void run() {
                            // Queued rather than plain async, so the close keeps its order with
                            // other queued network work.
                            PokerReq.closeGameServer(); // 断链接
                        }
                    });
                    backToPrevActivity();

                    // Set by startMttGame before leaving, so the tournament opens only after this
                    // room is exited.
                    if (isStartNewGame) {
                        StartGameUtil.startMttGame(activity, MttGameActivity.class);
                    }
                    break;

                // 暂停游戏
                case 19:
                    // Every layer and every player is paused together. msg.arg1 is passed through
                    // to the control layer only.
                    controlLayer.gamePause(true, isRoomOwnerFlag, msg.arg1);
                    menuLayer.pauseGame(true);
                    playerLayer.pauseGame(true);
                    fantasyLayer.pauseGame(true);
                    pausePlayers(true);

                    break;

                // 重连
                case 20:

                    reconnectIfNeed();
                    break;
                // 刷新头像
                case 10000:
                    if (msg.arg1 == -1) {
                        menuLayer.updateWatcherHeadPic(msg.arg2, (Bitmap) msg.obj);
                    } else {
                        // Skipped unless the seat is still occupied by the user the picture was
                        // loaded for. A late download then cannot overwrite a seat someone else
                        // has since taken. arg1 of -1 means a watcher, with arg2 as the user id.
                        if (seatArray[msg.arg1].seated() && seatPlayerInfos.get(msg.arg1).id == msg.arg2) {
                            seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
                            seatArray[msg.arg1].setHeadPicPineapple((Bitmap) msg.obj);
                        }
                    }
                    break;
            }
        }

    }

    // 记录玩家座位信息
    private static class SeatPlayerInfo {
        public String nick;
        public int chips;
        public String photoName;
        public int id;
        public Bitmap photoBmp;
        public int status;
    }

    Message currentVoiceMessage;

    private static enum GameStatus {
        /**
         * These codes are the values returned by getCode.
         */
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private class OnPlayActionCallback implements PineappleControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int index, int senderSeatNum, int receiverSeatNum) {
            // 动画互动
            if (mChat != null) {
                TextMessage message = IMChatMessageParser.Animation.createAnimationMessage(index, senderSeatNum, receiverSeatNum);
                mChat.sendMessage(message);
            }
        }
    }

    private class OnControlActionCallback implements PineappleControlLayer.UserActionCallback {

        private int playerChipsInHand; // 手上剩余可用筹码数
        private int minChips;
        private int addTimeConstantlyClickCount = 0; // 连续点击加时的次数
        private long lastUserActionTime = 0;
        private final long MIN_USER_ACTION_FILTER = 500;

        public void resetAddTimeCostPotRate() {
            addTimeConstantlyClickCount = 0;
        }

        @Override
        public int getPlayerChipsInHand() {
            return playerChipsInHand;
        }

        @Override
        public boolean startRecordVoice() {
            pauseVoiceMessage();
            mySoundPool.setVolumeMultiplier(0);
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean isCancel) {
            restartVoiceMessage(); //恢复语音消息
            mySoundPool.setVolumeMultiplier(1);
            stopRecordVoiceInternal(isCancel);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void sendEmojiMessage(int emojiIndex) {
            if (mChat != null) {
                TextMessage newMessage = IMChatMessageParser.Emoji.createEmojiMessage(emojiIndex);
                mChat.sendMessage(newMessage);
            }
        }

        @Override
        public void onSituation() {
            menuLayer.showSituation();
        }

        @Override
        public void onMessageClick(View view) {
            menuLayer.showMessageContent();
        }

        @Override
        public boolean onAddTime(int taskId, int count) {
            // 加时
            roomReqAsync.addTime(taskId, count, playerSeatPosition, false);
            // This count is reported through getAddTimeConstantlyClickCount and goes back to 0
            // only through resetAddTimeCostPotRate.
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d("PaLogicController", "onResumeGame");
            roomReqAsync.pauseGame(false);
        }

        @Override
        public boolean showBBRates() {
            return false;
        }

        @Override
        public int getBigBlindAntes() {
            return smallBlindAnte;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            return addTimeConstantlyClickCount;
        }

        @Override
        public int getAddTimeCostChip() {
            // The cost is looked up by roomCarrySmall / 100 using integer division. For example,
            // 1000 gives 10, which costs 200; 250 gives 2, which costs 100. A carry that is not in
            // smallBlindArr, such as 4000 (40), falls back to 200.
            int carry = roomCarrySmall / 100;
            int[] smallBlindArr = {2, 5, 10, 20, 50, 100, 400};
            int[] timeGoldCostArr = {100, 150, 200, 250, 300, 350, 400};
            for (int i = 0, len = smallBlindArr.length; i < len; i++) {
                if (smallBlindArr[i] == carry) {
                    return timeGoldCostArr[i];
                }
            }

            return 200;
        }
    }


    private class MessageListener implements IMChat.IMChatListener {

        @Override
        public boolean onReceived(Message message, int notLeft) {
            boolean needSound = true;

            if (message.getContent() instanceof VoiceMessage) { //如果是音频聊天
                Log.d("PaLogicController", "onNewMessageReceived : msg is voice message");

                // Your own voice messages are never queued for playback, though they still reach
                // the chat fragment below.
                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) { // 并且音频不是自己发的

                final VoicePriorityMessage voiceMessage = new VoicePriorityMessage(message,
                        message.getMessageId() + "", new VoicePlayListener() {
                    @Override
                    public void onVoicePlayPrepared(Message voiceMessage) {

                        // A clip that becomes ready during recording is not shown, and the pool is
                        // marked not playing.
                        if (VoicePoolManager.getInstance().isRecord()) { //正在录音时不播放
                            VoicePoolManager.getInstance().startRecord();
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        } else {
                            currentVoiceMessage = voiceMessage;
                            showVoiceDialog(voiceMessage);
                            // Game sounds are lowered while a clip plays. Completion, pause and
                            // error all restore them to 1.
                            mySoundPool.setVolumeMultiplier(0.75f);
                            VoicePoolManager.getInstance().setIsPlaying(true);
                        }
                    }

                    @Override
                    public void onVoicePlayCompletion(Message message) {
                        hideVoiceDialog(message);
                        LogUtil.e("IMChat", "--------------onVoicePlayCompletion---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
                        mySoundPool.setVolumeMultiplier(1f);
                        VoicePlayer.getInstance().stop();
                        currentVoiceMessage = null;
                        VoicePoolManager.getInstance().setIsPlaying(false);
                    }

                    // Pause keeps currentVoiceMessage and the playing flag, unlike completion and
                    // error, which clear both.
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
                Log.d("PaLogicController", "onNewMessageReceived : msg is text message");
                String content = ((TextMessage) message.getContent()).getContent();
                Object obj = IMChatMessageParser.parseMessage(content);
                if (obj instanceof IMChatMessageParser.Emoji) {
                    int emojiIndex = ((IMChatMessageParser.Emoji) obj).id;

                    if (emojiIndex >= 0) {
                        // Emoji messages are shown on the sender's own seat, so receiver equals
                        // sender. The last argument is 0 for an emoji and 1 for an animation.
                        int senderIndex = Integer.valueOf(message.getSenderUserId());
                        int receiverIndex = senderIndex;
                        PlayerBase playerData = getPlayerData(message.getSenderUserId());
                        if (playerData != null) {
                            playerData.setRecvMessage(message.getMessageId(), senderIndex, receiverIndex, emojiIndex, 0);
                        }
                    } else {
                        Log.d("PaLogicController", "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (obj instanceof IMChatMessageParser.Animation) {
                    int[] param = ((IMChatMessageParser.Animation) obj).animations;
                    // The layout is {animation index, sender seat, receiver seat}, matching
                    // createAnimationMessage. The animation is shown on the receiver's player.
                    if (param != null && param.length == 3) {
                        PlayerBase playerData = getPlayerData(String.valueOf(param[2]));
                        if (playerData != null) {
                            playerData.setRecvMessage(message.getMessageId(), param[1], param[2], param[0], 1);
                        }
                    } else {
                        Log.d("PaLogicController", "onNewMessageReceived : animationIndex get error");
                    }
                } else {
                    Log.d("PaLogicController", "onNewMessageReceived : msg is text text:" + content);
                    String userId = message.getSenderUserId();

                    PlayerBase playerData = getPlayerData(userId);
                    if (playerData != null) {
                        playerData.startTextChatDialog(content);
                    }
                }


            }

            // Every message reaches the chat fragment, whatever its kind.
            if (menuLayer.getChatFragment() != null) {
                PlayerBase playerData = getPlayerData(message.getSenderUserId());
                Log.d("messageContent", "" + playerData);
                menuLayer.getChatFragment().onNewMessageReceived(message, playerData);
            }

            return needSound;
        }

        @Override
        public void onConversationCreated() {

        }

        @Override
        public void onMessageChanged(Message message, int status) {
            // A changed message runs through onReceived again, passing status in the notLeft
            // position, and so replays its seat effects.
            onReceived(message, status);
            if (menuLayer.getChatFragment() != null) {
                menuLayer.getChatFragment().onMessageChanged(message, status);
            }
        }
    }
}
