package com.evsavel.starpoker.ui.pokertable.hall;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class HallGameLogicController extends BaseGameLogicController {
    private int soundVolume;
    private int playerSeatPosition = -1;//自己的seatid
    private int nextOperationSeatId = -1;//操作的玩家seatId

    private int roomID;
    private ShowMyProgressDialog sDialogOut;
    private int enterSmall;
    private int sitType;
    private int myChips;//我的筹码
    private int roomPath;
    private int roomCarryBig;
    private int roomCarrySmall;
    private int roomFee;

    private Timer leaveTimer;
    private int winCount;
    private CommClasses.GameWinData winData;
    private PlayerBase[] seatArray;//座位信息数组，coincident with player object
    private MySoundPool mySoundPool;
    private boolean isRoomPaused = false;//牌局是否暂停
    private boolean enableStandUp = true;//能否起立
    private int allAnteChips;//底池里的筹码
    private int pokerShownStatus = 0;//底牌显示状态 0:都扣着
    private int mTrustOption = 0;

    private byte maxAllowTimeOutCheckCount;//单局允许超时过牌次数
    private byte allowTimeOutCheckCountUsed;//单局已用超时过牌次数
    private int mCallChips;//该跟注的筹码
    private IMChat mChat;
    private int mIsOpenShortest;
    private MyLocationListener locationSitdownL = new MyLocationListener(300);
    private MyLocationListener locationAddChipsL = new MyLocationListener(301);
    private LocationManager locManager;
    private DialogStraddle dialogStraddle;

    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private MenuLayer menuLayer;

    float average;//将音乐音量转换成0~1之间的float

    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    private byte[] firstCards;
    private byte[] secondCards;

    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {
        @Override
        public void straddleConfirm(final int straddleCostChips) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    // The straddle request is sent through ThreadUtil.async, off the dialog's
                    // calling thread.
                    PokerReq.reqStraddleOption(roomID, roomPath, straddleCostChips);
                }
            });
        }
    }

    private void resetSeat(final int seatId) {
      if (winData.playerIds == null)
          return;

        // A seatId must index seatArray, seatPlayerInfos and winData.playerIds; if it falls
        // outside any of them, the seat is only logged.
        if (seatId < seatArray.length && this.seatPlayerInfos != null && seatId < winData.playerIds.length) {
            PlayerBase seatObj = seatArray[seatId];
            // 恢复玩家的筹码
            if (seatObj.seated() && winData.playerIds[seatId] == this.seatPlayerInfos.get(seatId).id) {
                // 如果是自己, 则需要重新校正筹码为下一局的筹码.
                if (seatId == playerSeatPosition) {
                    setSeatChips(seatId, winData.chipsInNextGame);
                } else {
                    setSeatChips(seatId, winData.playerLastChips[seatId]);
                }
            }

            // 本局结束后，每位人玩家的坐庄信息都需要重置
            seatArray[seatId].setBanker(false);

            // 重置底牌数据和显示
            if (seatArray[seatId].seated()) {
                // The argument is true when this client has no seat and is only watching.
                seatArray[seatId].onGameEnd(playerSeatPosition == -1);
            } else {
                // 不显示玩家的底牌信息
                seatArray[seatId].showPoker(-1, -1);
            }

            // 清除该座位上的赢定动画
            this.playerLayer.clearWinAnimation(seatId);
        } else {
            Log.e("HallGameLogicController", "Error reset seat id:" + seatId);
        }
    }

    private void setChipsTotalInDesk(int chips) {
        Log.d("HallGameLogicController", "setChipsTotalInDesk:" + chips);
        this.allAnteChips = chips;
        // A zero total is stored, but the pot display keeps its previous value.
        if (0 != chips) {
            tableLayer.setTablePOT(chips);
        }
    }

    /**
     * 请求离开房间, 10秒后强制返回
     */
    public void exitRoom() {

        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
       if(tableLayer != null)
           tableLayer.cancelTrustResidueTimer();

        if (sDialogOut != null)
            sDialogOut.startDialog();//离开房间

        // Ask the server to leave, then post message 100 after 10 s as a fallback, so the screen
        // exits even if no reply comes.
        this.roomReqAsync.leaveRoom(playerSeatPosition);  //延时退出房间
        leaveTimer = new Timer();
        leaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 10 * 1000);
    }

    /**
     * 使用托管退出房间
     */
    public void trustExitRoom() {//托管退出房间
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }

        if(tableLayer != null)
            tableLayer.cancelTrustResidueTimer();

        if (sDialogOut != null)
            sDialogOut.startDialog();//离开房间
        // Unlike exitRoom, no leave request is sent here; message 100 is posted at once.
        handler.sendEmptyMessage(100);
    }

    public void displayWinnerCards(int seatIndex, int winPoker, int winCombination) {//显示赢家的手牌
        int winSize = 0;
        for (byte b : this.winData.winCards) {
            // Negative entries in winCards are unused slots. If no entry is 0 or more, nothing is
            // highlighted.
            if (b >= 0) winSize++;
        }
        if (winSize <= 0)
            return;

        //显示赢家的手牌
        tableLayer.hilightCards(winData.winCards);
    }

    public void standUp() {
        roomReqAsync.standUp(playerSeatPosition);
        // 0 means both hole cards are face down.
        pokerShownStatus = 0;//恢复默认底牌状态
    }

    protected void onDestroy() {
        // Leave the chat before the sound pool is released, because leaving stops voice playback,
        // which sets a volume multiplier on mySoundPool.
        Log.d("HallGameLogicController", "onDestroy");
        // 退出聊天
        leaveGroupChat();

        if (mySoundPool != null) {
            mySoundPool.release();
        }

        if (sDialogOut != null && sDialogOut.isShowing()) {
            sDialogOut.stopDialog();
        }
        sDialogOut = null;

        // 清除所有的消息队列
        if(handler != null) {
            // Dropping queued messages keeps the delayed leave message 100 and any pending win or
            // take-in runnables from running against a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        if(oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);

        if (locManager != null) {
            if(locationSitdownL != null)
                locManager.removeUpdates(locationSitdownL);//移除监听器
            if(locationAddChipsL != null)
                locManager.removeUpdates(locationAddChipsL);//移除监听器
        }

        locManager = null;
        locationSitdownL = null;
        locationAddChipsL = null;
    }

    public void enableStandUp(boolean enable) {
        this.menuLayer.setEnableStandUp(enable);
    }

    /**
     * 设置离座功能菜单状态
     */
    public void updateKeepSeatMenuStatus() {
        // The playerSeatPosition check comes first, so seatArray is never indexed with -1. When
        // mIsOpenShortest is 0 or less, the trust-time and room-started checks are skipped.
        boolean enable = playerSeatPosition != -1 && mTrustOption == 0//   托管状态下不能离座
            && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT
            && (mIsOpenShortest <= 0 || tableLayer.getTrustResidueTime() == 0)//   判断托管剩余时间
            && (mIsOpenShortest <= 0 || tableLayer.isRoomStarted());//  判定房间是否开始
        this.menuLayer.enableKeepSeat(enable);
    }

    public void backToPrevActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    public void openStore() {
        // The table activity is finished first; the room settings are kept as strings in
        // Data.gameMap for the store to use.
        backToPrevActivity();

        Data.whoStart = 0;
        Data.whoStart = 1;
        Data.gameMap = new HashMap<>();

        Data.gameMap.put("roomID", roomID + "");
        Data.gameMap.put("path", roomPath + "");
        Data.gameMap.put("carryBig", roomCarryBig + "");
        Data.gameMap.put("carrySmall", roomCarrySmall + "");
        Data.gameMap.put("charge", roomFee + "");
        Data.gameMap.put("enterSmall", enterSmall + "");
        Data.gameMap.put("sittype", sitType + "");
        Data.gameMap.put("connection", "0");

        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void dealSoundSwitch() {

        int mIspersonflag = Data.sitdownflag;
        int faFontflag = Data.checkVersionflag;

        // The volume toggles between 0 and 7. The sound pool gets 0 when muted and 7 * average
        // when on.
        if (soundVolume == 0) {
            soundVolume = 7;
            menuLayer.switchSoundView(true);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
            Data.soundVolume = soundVolume;
        } else {
            soundVolume = 0;
            menuLayer.switchSoundView(false);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
            Data.soundVolume = soundVolume;
        }

        mySoundPool.setVolume(soundVolume * average);
    }

    private void stopCountDownAnimation() {
        for (PlayerBase p : seatArray) {
            p.stopCountDown();
        }
        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation(int startMillisInFuture) {
        startCountDownAnimation(startMillisInFuture, 0);
    }

    private void startCountDownAnimation(int startMillisInFuture, int warningTimeMilli) {

        if (nextOperationSeatId < 0 || nextOperationSeatId >= seatArray.length) {
            return;
        }

        if (nextOperationSeatId == playerSeatPosition) {
            // 显示本玩家的Check/Fold是切换
            if (mCallChips <= 0 && allowTimeOutCheckCountUsed < maxAllowTimeOutCheckCount) {//超时easyCheck的已使用次数比允许值 小
                playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
            } else {
                playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
            }
        }

        // Milliseconds are cut down to whole seconds, so 15500 becomes 15.
        seatArray[nextOperationSeatId].countDown(startMillisInFuture / 1000, warningTimeMilli / 1000);

        // If the game is paused, the new countdown is frozen at once.
        if (isRoomPaused) {
            playerLayer.pauseGame(true);
            seatArray[nextOperationSeatId].pauseGame(true);
        }
    }

    private void hideAllSitDownButton() {
        // Only seats showing a sit-down button are freed; occupied seats are left as they are.
        for (PlayerBase p : seatArray) {
            if (p.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                p.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                p.free();
            }
        }
    }

    private void showAllAvailableSitDownButton() {
        for (PlayerBase p : seatArray) {
            // Every empty seat gets a sit-down button.
            if (!p.seated()) {
                p.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                p.waitForPlayer();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////IM/////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    SeatAnimationListener seatAnimationListener;

    private void createGroupChat() {
        seatAnimationListener = new SeatAnimationListener();
        if (this.playerLayer != null) {
            this.playerLayer.setSeatAnimationListener(seatAnimationListener);
        }

        mChat = IMManager.getInstance().newTempGroupChat(String.valueOf(this.roomID), new MessageListener());
        // The cast requires newTempGroupChat to return an IMGroupChat.
        menuLayer.setChat((IMGroupChat) mChat);
    }

    private void leaveGroupChat() {
        if (this.playerLayer != null) {
            this.playerLayer.setSeatAnimationListener(null);
        }
        this.seatAnimationListener = null;

        // Cancel any recording so it is not sent after leaving, then stop playback.
        this.stopRecordVoiceInternal(true);
        this.stopPlayVoiceMessage();

        // 退出聊天
        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }

    private PlayerBase getPlayerData(String msgSenderUserId) {

        if (playerLayer == null) return null;

        if (msgSenderUserId != null && !msgSenderUserId.isEmpty()) {
            // Integer.valueOf throws NumberFormatException if the sender id is not a number.
            return playerLayer.getPlayerByPlayerId(Integer.valueOf(msgSenderUserId));
        }
        return null;
    }

    private boolean startRecordVoiceInternal() {

        // Any recording still running is cancelled, not sent, before a new one starts.
        this.stopRecordVoiceInternal(true);

        // 检查录音权限
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {

            // 开始录音
            currentVoicePath = mChat.startVoiceRecord();

        } else //申请录音权限
        {
            // When permission is missing, only the request is made (code 100) and false is
            // returned; recording starts only on a later call.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            return false;
        }
        return true;
    }

    private void stopRecordVoiceInternal(boolean cancel) {

        // Nothing happens unless a recording is in progress; the path is cleared at the end, so a
        // second call does nothing.
        if (currentVoicePath == null || currentVoicePath.isEmpty()) return;

        if (cancel) {
            Log.d("HallGameLogicController", "stopRecordVoiceInternal cancel");
        }

        // 发送录音消息
        long time = mChat.stopVoiceRecord();
        // A zero-length recording that was not cancelled gets a "too short" toast. A cancelled one
        // is dropped without being sent.
        if(time == 0 && !cancel) {
            if(this.currentVoicePath != null && !this.currentVoicePath.isEmpty()) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
            }
        }
        if (time > 0 && !cancel) {
            File dataFile = new File(currentVoicePath);
            String name = dataFile.getName();
            mChat.sendVoiceMessage(time, currentVoicePath, name, null);
        }

        // 清理当前录音文件引用
        currentVoicePath = null;
    }

    String currentVoicePath;

    private int getMicStatusInternal() {

        if (mChat == null) {
            // With no chat open, the mic status is reported as 0.
            return 0;
        }

        return mChat.getMicStatus();
    }

    Message currentVoiceMessage;

    private void stopPlayVoiceMessage() {

        // Playback is cleared and the volume multiplier is set back to 1.0, so game sounds return
        // to full level.
        VoicePoolManager.getInstance().clearPlay();

        // 清除上一条语音消息的动画
        if (this.currentVoiceMessage != null)//当前语音信息!=null隐藏对话框
            hideVoiceDialog(this.currentVoiceMessage);

        this.currentVoiceMessage = null;
        // 恢复音量
        mySoundPool.setVolumeMultiplier(1.0f);
    }

    public void showVoiceDialog(Message message) {

        if (message == null) return;

        // 播放语音动画
        String senderUserId = message.getSenderUserId();
        PlayerBase playerData = getPlayerData(senderUserId);
        // A sender with no seat is shown in the visitor dialog as "name duration'", for example
        // "<name> 5'". The user id is used when the name is empty.
        if (playerData == null) {
            //showVisitorVoice
            if (controlLayer != null) {
                String senderUserName = message.getContent().getUserInfo().getName();
                if (TextUtils.isEmpty(senderUserName)) {
                    senderUserName = senderUserId;
                }

                // The cast assumes the message content is a VoiceMessage.
                String sender =  senderUserName + " " + ((VoiceMessage) message.getContent()).getDuration() + "'";
                controlLayer.showVisitorVoiceDialog(sender);
            }
        } else {
            playerData.startPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(Message message) {
        if(controlLayer != null) {
            // The visitor dialog is hidden even when message is null.
            controlLayer.hideVisitorVoiceDialog();
        }

        if (message == null) return;

        PlayerBase playerData = getPlayerData(message.getSenderUserId());
        if (playerData != null) {
            playerData.stopPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(int userId) {
        if (this.currentVoiceMessage == null) return;
        int senderId = Integer.parseInt(IMManager.getInstance().getUserId());

        if (senderId == userId) {
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    public void processPokerResult() {//结算底池
        //显示赢家动画
        int winnersToShowNum = 0;
        for (int winnerIndex = 0; winnerIndex < winCount; winnerIndex++) {
            if (winData.winnerFlag[winnerIndex] == 0) {////赢家是否已经显示
                // Every winner runnable is posted with a 0 ms delay ahead of
                // TakeBackChipsRunnable, so the handler queue runs them first, in winner order.
                oneRoundHandler.postDelayed(new ProcessWinRunnable(winnerIndex, winData), 0);
                winnersToShowNum++;
            }
        }


        //启动收回到奖池的任务
        oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);
        int continueShowWinAniDelay = 3000;//显示赢家牌型后继续等待的时间

        // 只有1个赢家且公共牌已发完，显示赢家牌型动画
        if (winnersToShowNum == 1 && tableLayer.getCardCount() == 5 && winData.winTypes[0] <= 4 && winData.winTypes[0] > 0) {

            //显示赢家的最后5张牌
            int cards[] = new int[7];
            tableLayer.copyCardsTo(cards);

            //先把自己的底牌补上
            byte firstCard = this.winData.firstCards[this.winData.winnerSeatIds[0]];
            byte secondCard = winData.secondCards[this.winData.winnerSeatIds[0]];
            cards[5] = firstCard;
            cards[6] = secondCard;

            //获取赢家用来计算的5张牌
            int[] maxCards = new int[5];
            for (int i = 0; i < 5; i++) {
                maxCards[i] = cards[this.winData.winCards[i]];
            }

            //复制的是数组对象 此方法在 oneRoundHandler的进程里执行不改变赢家的牌面
            final byte[] winCardsIndexCopy = Arrays.copyOf(this.winData.winCards, this.winData.winCards.length);
            final int[] usedCards = maxCards;
            tableLayer.getCardCount();
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // winData can be replaced or emptied during the 3000 ms delay, so each field
                    // is checked again before it is used.
                    if (null == HallGameLogicController.this.winData) {
                        return;
                    }

                    if (HallGameLogicController.this.winData.winnerSeatIds == null) {
                      return;
                    }

                    if (HallGameLogicController.this.winData.realWinChips == null) {
                        return;
                    }

                    if (HallGameLogicController.this.winData.winTypes == null) {
                        return;
                    }

                    playerLayer.handleWin(winData.winnerSeatIds[0],
                        winData.realWinChips[0],
                        winData.winTypes[0],
                        usedCards, winCardsIndexCopy, tableLayer.getCardsLocation());
                }
            }, 3000);

            continueShowWinAniDelay = 6000;
        }

        //询问玩家是否需要带入
        if (playerSeatPosition != -1 && this.seatArray[this.playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            // The take-in prompt comes 1000 ms before the win display ends: at 2000 ms normally,
            // or 5000 ms when the hand-type animation runs.
            oneRoundHandler.postDelayed(this.runnableAskUserTakeInIfNeed, continueShowWinAniDelay - 1000);
        }

        //公共牌未发完时显示发下一张牌按钮
        if (this.playerSeatPosition != -1 && tableLayer.getCardCount() < 5 && this.seatArray[this.playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
            showNextCardBtn();
        }

    }

    private void showNextCardBtn() {
    updateShowNextCardBtn();
    controlLayer.showNextCardButton();
    }

    private void updateShowNextCardBtn() {
    int cardCount = tableLayer.getCardCount();
    // At 5 cards the button is hidden, but its state is still updated below.
    if (cardCount >= 5) {
      controlLayer.hideNextCardButton();
    }

    int showCardCost = calcCostChipsToShowCard();
    if (myChips < showCardCost) {
      // -1 tells the button that the player lacks the chips to show the next card.
      showCardCost = -1;//筹码不足,则为负数
    }

        //根据当前的游戏阶段, 更新发牌按钮上的状态
        ShowNextCardBtnView.Round currentMode;
        // With 3 cards the mode is Flop, with 4 it is River, and any other count is PreFlop.
        if (cardCount == 3) {
            currentMode = ShowNextCardBtnView.Round.Flop;
        } else if (cardCount == 4) {
            currentMode = ShowNextCardBtnView.Round.River;
        } else {
            currentMode = ShowNextCardBtnView.Round.PreFlop;
        }
    controlLayer.updateNextCardButton(currentMode, showCardCost);
    }

   private void showStraddleDialog(int costChips, String strIf, int gameidTag) {
        if (dialogStraddle == null) {
            dialogStraddle = new DialogStraddle(activity, R.style.no_brackground_dialog, new OnStraddleCallback());
        }

        dialogStraddle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
     // The dialog cannot be dismissed by touching outside it or by pressing back, so the player
     // must use its buttons.
     dialogStraddle.setCanceledOnTouchOutside(false);//不点击返回
     dialogStraddle.setCancelable(false);//不点击back
     dialogStraddle.show();
        // The cost and text are applied after show(); the dialog object is reused across calls.
        dialogStraddle.setStraddleShowType(costChips, strIf, gameidTag);
    }
}
