package com.evsavel.starpoker.nanyang.game.base;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.ui.chat.msghandlers.VoiceMessageOpenHandler;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IBaseGameLogicController implements IGameController{

    protected float average;
    private CommClasses.GameWinData winData = new CommClasses.GameWinData();
    protected int sitType;
    protected SimpleDateFormat trustTimeFormat ;
    protected boolean canPlayVoiceMessage = false;
    protected int playerSeatPosition = -1;//玩家在座位数组中的位置
    protected ControlLayer controlLayer;
    protected PlayerLayer playerLayer;
    protected TableLayer tableLayer;
    protected MenuLayer menuLayer;
    protected MySoundPool mySoundPool ;
    private int soundVolume;
    protected PlayerBase[] seatArray;           //玩家信息一一对应
    protected int winCount, myChips;
    protected SafeHandler oneRoundHandler;// 休眠用
    protected int nextOperationSeatId = -1; //下次操作的人。

    protected int roomID, roomPath, roomCarryBig, roomCarrySmall, roomFee, enterSmall;
    protected byte[] firstCards;//各家的底牌1,-1表示没牌
    protected byte[] secondCards;
    protected DialogStraddle dialogStraddle;//主界面买前注

    protected byte allowTimeOutCheckCountUsed;
    protected byte maxAllowTimeOutCheckCount;
    protected int mCallChips;

    protected boolean isRoomPaused = false;
    protected Activity activity;

    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback{

        /**
         * 发送买前注
         * @param option 是否买前注
         */
        @Override
        public void straddleConfirm(final int option) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    // The straddle request is sent off the main thread.
                    PokerReq.reqStraddleOption(roomID,  roomPath, option);
                }
            });
        }
    }

    /**
     * 打开商店页面
     */
    public void openStore(){
        backToPrevActivity();
        Data.whoStart = 0;
        Data.whoStart = 1;
        Data.gameMap = new HashMap<>();
        Data.gameMap.put("roomID", ""+roomID);
        Data.gameMap.put("path", ""+roomPath);
        Data.gameMap.put("carryBig", ""+roomCarryBig);
        Data.gameMap.put("carrySmall", ""+roomCarrySmall);
        Data.gameMap.put("charge", ""+roomFee);
        Data.gameMap.put("enterSmall", ""+enterSmall);
        Data.gameMap.put("sittype", ""+sitType);
        Data.gameMap.put("connection", "0");
        Intent it2 = new Intent(activity, StoreActivity.class);
        it2.putExtra("index", 1);
        activity.startActivity(it2);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * 点击声音按钮
     */
    private void dealSoundSwitch() {
        int sitdownflag = Data.sitdownflag;
        int checkVersionflag = Data.checkVersionflag;
        // Sound toggles between 0 and 7. The pool volume is that level times average, so off is
        // always 0.
        if (soundVolume == 0) {
            //开启声音
            soundVolume = 7;
            menuLayer.switchSoundView(true);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
            Data.soundVolume = soundVolume;
        } else {
            //关闭声音
            soundVolume = 0;
            menuLayer.switchSoundView(false);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
            Data.soundVolume = soundVolume;
        }
        mySoundPool.setVolume(soundVolume * average);
    }

    /**
     * 停止所有位置的用户的倒计时动画
     */
    private void stopCountDownAnimation() {
        // Every seat entry must be non-null, because each one is dereferenced.
        for (PlayerBase playerBase : seatArray) {
            playerBase.stopCountDown();
        }

        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation(int time) {
        startCountDownAnimation(time, 0);
    }

    /**
     * 在某个位置的用户做动作的时候开始某个位置的用户的倒计时动画
     */
    private void startCountDownAnimation(int time, int rectWidth) {
        // -1 or any out-of-range id means nobody is due to act, and no countdown starts.
        if(nextOperationSeatId >= 0 && nextOperationSeatId < seatArray.length) {
            if(nextOperationSeatId == playerSeatPosition) {
                // When there is a bet to call, or every allowed timeout check is used up, the
                // countdown covers the fold button; otherwise it covers the call button.
                if(mCallChips > 0 || allowTimeOutCheckCountUsed >= maxAllowTimeOutCheckCount) {
                    playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
                } else {
                    playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
                }
            }

            // Both values arrive in milliseconds and are cut to whole seconds, e.g. 15500 becomes
            // 15.
            seatArray[nextOperationSeatId].countDown(time / 1000, rectWidth/1000);

            // The pause is applied after the countdown starts so the new countdown begins frozen.
            if(isRoomPaused)
            {
                playerLayer.pauseGame(true);
                seatArray[nextOperationSeatId].pauseGame(true);
            }
        }

    }

    private void hideAllSitDownButton() {
        for (PlayerBase pb : seatArray) {
            if (pb.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                pb.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                pb.free();
            }
        }
    }

    private void showAllAvailableSitDownButton() {
        for (PlayerBase pb : seatArray) {
            if (!pb.seated()) {
                pb.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                pb.waitForPlayer();
            }
        }
    }

    protected IMChat mChat;
    private boolean isPauseVoice;
    protected String currentVoicePath;
    protected List<Message> pendingMessages = new ArrayList<>();
    protected Message currentVoiceMessage;
    private Message permissionPendingVoice;
    private void initGroupChat() {
        String id = String.valueOf(roomID);
        // The chat group is keyed by the room ID.
        mChat = IMManager.getInstance().newTempGroupChat(id, new MessageListener());
        menuLayer.setChat((IMGroupChat) mChat);
    }

    private void leaveGroupChat() {
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(null);
        }
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        // The list is set to null so later addPendingMessage and startPlayVoiceMessage calls do
        // nothing.
        if (pendingMessages != null) {
            pendingMessages.clear();
            pendingMessages = null;
        }
        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }
    private PlayerBase getPlayerData(String id) {
        if (playerLayer == null || id == null || id.isEmpty()) {
            Log.e("MMTexasPoker", "getPlayerData");
            return null;
        }
        // A non-numeric id throws NumberFormatException here.
        return playerLayer.getPlayerByPlayerId(Integer.valueOf(id));
    }

    private boolean startRecordVoiceInternal() {
        // Any recording still running is cancelled first, so its file is never sent.
        stopRecordVoiceInternal(true);
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            currentVoicePath = mChat.startVoiceRecord();
        } else {
            // Without RECORD_AUDIO this asks for it with request code 100 and returns false, and
            // nothing is recorded.
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO}, 100);
            return false;
        }
        return true;
    }

    private void stopRecordVoiceInternal(final boolean cancel) {
        if (currentVoicePath == null || currentVoicePath.isEmpty()) {
            return;
        }
        if (cancel) {
            Log.d("MMTexasPoker","stopRecordVoiceInternal cancel");
        }
        // The recorder is stopped 500 ms later, and currentVoicePath is only cleared inside this
        // runnable. A zero duration on a non-cancelled stop shows the "too short" toast, and only
        // a positive duration is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                long duration = mChat.stopVoiceRecord();
                if (duration == 0 && !cancel &&
                        currentVoicePath != null && !currentVoicePath.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.im_voice_message_too_short,
                            Toast.LENGTH_SHORT).show();
                }
                if (duration > 0 && !cancel) {
                    File file = new File(currentVoicePath);
                    mChat.sendVoiceMessage(duration, currentVoicePath, file.getName(), null);
                }
                currentVoicePath = null;
            }
        }, 500);
    }

    private int getMicStatusInternal() {
        if (mChat == null) {
            // Reports 0 when no chat exists.
            return 0;
        }
        return mChat.getMicStatus();
    }

    private void addPendingMessage(Message message) {
        // Messages are only queued while voice playback is allowed.
        if (message != null && pendingMessages != null && canPlayVoiceMessage) {
            pendingMessages.add(message);
        }
    }

    private void startPlayVoiceMessage() {
        if (isPauseVoice) {
            return;
        }
        // Only one voice message plays at a time: a non-null currentVoiceMessage means playback is
        // busy. A null list means the group chat was left.
        if (currentVoiceMessage != null || pendingMessages == null || pendingMessages.isEmpty()){
            Log.d(getClass().getSimpleName(),"startPlayVoiceMessage : invalidata data");
            return;
        }
        Message voiceMessage = null;
        // Removing inside the for-each is only valid because the loop breaks right after;
        // continuing to iterate after remove would throw ConcurrentModificationException.
        // Non-voice messages stay queued.
        for (Message message : pendingMessages) {
            if (message.getContent() instanceof VoiceMessage) {
                pendingMessages.remove(message);
                voiceMessage = message;
                break;
            }
        }
        if (voiceMessage == null){
            Log.d(getClass().getSimpleName(),"startPlayVoiceMessage : voiceMessage is null");
            return;
        }
        // By this point the message is already out of the queue, so it is parked in
        // permissionPendingVoice for playPermissionPendingVoice to play later.
        if (!VoiceMessageOpenHandler.checkPermission(activity)) {
            permissionPendingVoice = voiceMessage;
            return;
        }

        VoicePlayer.getInstance().start(activity, String.valueOf(voiceMessage.getMessageId()), voiceMessage, voicePlayListener);
    }

    private void playPermissionPendingVoice() {
        if (permissionPendingVoice != null) {
            VoicePlayer.getInstance().start(activity, String.valueOf(permissionPendingVoice.getMessageId()),
                    permissionPendingVoice, voicePlayListener);

            permissionPendingVoice = null;
        }
    }

    private void restartVoiceMessage() {
        isPauseVoice = false;
        // A paused message is resumed if possible; otherwise the next queued one starts.
        if (VoicePlayer.getInstance().restart()) {
            showVoiceDialog();
        } else {
            startPlayVoiceMessage();
        }
    }

    private void pauseVoiceMessage() {
        isPauseVoice = true;
        VoicePlayer.getInstance().pause();
        hideVoiceDialog();
    }

    private void stopPlayVoiceMessage() {
        VoicePoolManager.getInstance().clearPlay();
        if(currentVoiceMessage != null)
            hideVoiceDialog(currentVoiceMessage);
        currentVoiceMessage = null;

        // Puts the sound-pool multiplier back to 1 once no voice message is playing.
        mySoundPool.setVolumeMultiplier(1);
    }

    public void showVoiceDialog() {
        if (currentVoiceMessage == null) {
            return;
        }
        String senderId = currentVoiceMessage.getSenderUserId();
        PlayerBase playerBase = getPlayerData(senderId);
        if(playerBase == null) {
            if(controlLayer != null) {
                String senderName = currentVoiceMessage.getContent().getUserInfo().getName();
                if(TextUtils.isEmpty(senderName))
                    senderName = senderId;
                // For a sender who is not seated, the label is the name (or the id when the name
                // is empty) plus the duration, e.g. "1234 5'".
                senderName = senderName + " " + ((VoiceMessage)currentVoiceMessage.getContent()).getDuration() + "'";
                controlLayer.showVisitorVoiceDialog(senderName);
            }
        } else {
            playerBase.startPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog() {
        if(controlLayer != null) {
            controlLayer.hideVisitorVoiceDialog();
        }

        if (currentVoiceMessage == null) {
            return;
        }
        String userId = currentVoiceMessage.getSenderUserId();
        PlayerBase playerBase = getPlayerData(userId);
        if (playerBase != null) {
            playerBase.stopPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(Message message) {
        LogUtil.d("IMChat", "--------------hideVoiceDialog---------------");
        if(controlLayer != null) {
            controlLayer.hideVisitorVoiceDialog();
        }
        if (message == null) {
            return;
        }
        String userId = message.getSenderUserId();
        PlayerBase playerBase = getPlayerData(userId);
        if (playerBase != null) {
            LogUtil.d("IMChat", "--------------hideVoiceDialog-------playerData ==" + playerBase.getPlayerID() + " --------");
            playerBase.stopPlayVoiceMessage();
        }
    }

    public void processPokerResult() {
        //游戏结束,处理胜利玩家
        int winnerCount = 0;
        // A winnerFlag of 0 marks slot i as a winner. Every task is posted with zero delay, so
        // they run in posting order, and the chip take-back runs after all win tasks.
        for (int i = 0; i < winCount; i++) {
            if (winData.winnerFlag[i] == 0) {
                oneRoundHandler.postDelayed(new ProcessWinRunnable(i, winData), 0 );
                winnerCount++;
            }
        }
        oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);//收回筹码

        // The round end takes 3 s by default and 6 s when the highlight is shown at 3 s.
        int roundEndDelay = 3 * 1000;
        // The winning-hand highlight runs only with exactly one winner, five board cards and a
        // winTypes[0] from 1 to 4.
        if (winnerCount == 1 && tableLayer.getCardCount() == 5 && winData.winTypes[0] <= 4
                && winData.winTypes[0] > 0) {
            //5张公牌加赢家的2张底牌
            int[] pokers = new int[7];
            // Slots 0-4 hold the board and slots 5-6 the winner's hole cards; winCards holds
            // indices into this 7-card array.
            tableLayer.copyCardsTo(pokers);
            pokers[5] = winData.firstCards[winData.winnerSeatIds[0]];
            pokers[6] = winData.secondCards[winData.winnerSeatIds[0]];

            final int[] usedCards = new int[5];
            for (int i = 0; i < usedCards.length;i++) {
                usedCards[i] = pokers[winData.winCards[i]];
            }

            // usedCards and this copy are taken now, before the delayed highlight runs.
            final byte[] winCardsIndex = Arrays.copyOf(winData.winCards, winData.winCards.length);
            tableLayer.getCardCount();

            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fields are checked again because this runs 3 s later.
                    if (winData != null && winData.winnerSeatIds != null &&
                            winData.realWinChips != null && winData.winTypes != null) {
                        playerLayer.handleWin(winData.winnerSeatIds[0], winData.realWinChips[0],
                                winData.winTypes[0], usedCards, winCardsIndex,
                                tableLayer.getCardsLocation());

                    }
                }
            }, 3 * 1000);
            roundEndDelay = 6 * 1000;
        }
        //比本局结束展示时间早1秒询问是否带入
        if(playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            // The take-in question fires 1 s before the round end, at 2000 or 5000 ms.
            roundEndDelay -= 1000;
            oneRoundHandler.postDelayed(runnableAskUserTakeInIfNeed, roundEndDelay);
        }

        // The next-card button is offered only while fewer than five board cards are out and the
        // player is seated without keeping the seat.
        if (playerSeatPosition != -1 && tableLayer.getCardCount() < 5 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){
            showNextCardBtn();
        }
    }

    private void showNextCardBtn(){
        updateShowNextCardBtn();
        controlLayer.showNextCardButton();
    }

    private void updateShowNextCardBtn(){
        int times = tableLayer.getCardCount();
        if(times >= 5){
            controlLayer.hideNextCardButton();
        }
        int cost = calcCostChipsToShowCard();
        // A cost of -1 tells the button the player cannot afford the next card.
        if(myChips < cost) {
            cost = -1;
        }
        ShowNextCardBtnView.Round round = ShowNextCardBtnView.Round.PreFlop;
        // 3 board cards map to Flop, 4 to River, and any other count stays PreFlop.
        if(times == 3) {
            round = ShowNextCardBtnView.Round.Flop;
        } else if(times == 4) {
            round = ShowNextCardBtnView.Round.River;
        }
        Log.d(this.getClass().getSimpleName(), "updateShowNextCardBtn:有多少张牌 " + times);

        // The hand type is shown only with at least three board cards and both of the player's
        // hole cards known (-1 means no card).
        if(times > 2 && firstCards!=null && secondCards != null
                && playerSeatPosition != -1 && firstCards.length > playerSeatPosition
                && secondCards.length > playerSeatPosition
                && firstCards[playerSeatPosition] != -1 && secondCards[playerSeatPosition] != -1){
            //公牌个数+自己的2张手牌
            int[] cards = new int[times + 2] ;
            tableLayer.copyCardsTo(cards);
            cards[times] = firstCards[playerSeatPosition];
            cards[times+1] = secondCards[playerSeatPosition];
            int cardsType = CheckCardType.checkCardsType(cards);
            updateCardTypeTip(true, cardsType);
            controlLayer.showPlayerPokerTypeHint();
        }
        controlLayer.updateNextCardButton(round,cost);
    }

    private void showStraddleDialog(int time, String multi, int showTime) {
        if (dialogStraddle == null)
            dialogStraddle = new DialogStraddle(activity, R.style.no_brackground_dialog, new OnStraddleCallback());

        // An empty listener replaces any earlier dismiss listener on a reused dialog.
        dialogStraddle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialogStraddle.setCanceledOnTouchOutside(false);
        dialogStraddle.setCancelable(false);
        dialogStraddle.show();
        // The show type is set after show().
        dialogStraddle.setStraddleShowType(time, multi, showTime);
    }

    /**
     * The dialog is dropped on hide, so the next showStraddleDialog builds a new one.
     */
    private void hideStraddleDialog(int type) {
        if (dialogStraddle != null) {
            dialogStraddle.dismiss();
            dialogStraddle = null;
        }
    }

    private String timeToMinute(int time) {
        if(trustTimeFormat == null) {
            // In GMT the formatter prints seconds as a duration, e.g. 3725 gives "01:02:05". HH
            // wraps after a day, so 90000 gives "01:00:00".
            trustTimeFormat = new SimpleDateFormat("HH:mm:ss");
            trustTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }

        // time * 1000 is int arithmetic, so time must stay below 2147484 seconds.
        return trustTimeFormat.format(time * 1000);
    }

    public void startSeatAnim(){
        playerLayer.startSeatGuideAnim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(android.os.Message message) {
        switch (message.what) {
            case 32:
                sDialog.stopDialog();
                // Case 32 always closes sDialog, and only arg1 0 refreshes the head picture and
                // chips.
                int flag = message.arg1;
                if (flag == 0) { // 可以设置自己的头像了
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avatar);
                    String picName = Data.getMydata().get("head_pic_name").toString();
                    // "-1" as head_pic_name means no picture; the default avatar is also used when
                    // the disk cache misses.
                    if (picName.equals("-1")) { // 没有头像时用默认头像
                        Data.getMydata().put("pic", bitmap);
                    } else {
                        Bitmap headPic = HeadImgLoader
                                .getHeadFromDiskCache(picName);
                        if (headPic == null) {
                            Data.getMydata().put("pic", bitmap);
                        } else {
                            Data.getMydata().put("pic", headPic);
                        }
                    }

                    // Chips are stored as an object and parsed from its string form, so a
                    // non-numeric value throws here.
                    updateMyChips(Integer.valueOf(Data.getMydata().get("chips").toString()));
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics personStatistics) {
        playerLayer.upadtePersonnalData(personStatistics);
    }

    protected ShowMyProgressDialog sDialog;
}
