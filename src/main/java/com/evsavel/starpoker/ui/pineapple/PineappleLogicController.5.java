package com.evsavel.starpoker.ui.pineapple;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMGroupChat;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.MySoundPool;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PineappleLogicController extends BaseGameLogicController {
    private enum GameStatus {
        BEFORE_READY(-2), // 未准备
        READY(-1), // 已准备
        COUNT_DOWN(0), // 倒计时
        PLAYING(1), // 游戏中
        WIN(2), // 胜利
        ;

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private int operationTime = 20 * 1000; // 操作时间（毫秒）
    private GameStatus gameStatus;

    private PineapplePlayerLayer playerLayer;
    // 控制面板
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleFantasyLayer fantasyLayer;
    private PineappleNotificationLayer notifyLayer;

    private AddChipsDialog addChipsDialog;

    /**
     * 座位上玩家的信息
     */
    private static class SeatPlayerInfo {
        public int id;
        public String nick;
        public String photoName;
        public int chips;
        public Bitmap photoBmp;
        public int status;
    }
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;

    private int myChips;
    private int playerChipsInRoom;
    private int allAnteChips;
    private int soundVolume;
    float average;
    private int smallBlindAnte;
    private int roomID;

    /**
     * -1 means the player is not seated; other code checks for this value.
     */
    private int playerSeatPosition = -1;

    // 下一个进行操作的玩家的座位id
    private int nextOperationSeatId = -1;

    private boolean bAdvSettingEnabled = false;
    private int takeInBase = 200; // 买入基数
    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;

    private long lastTakeInExpireTime; // 上次中途买入的失效时间，失效后才继续

    private boolean isRoomPaused = false;

    private MySoundPool mySoundPool;

    private int seatCount = 9;
    private PlayerBase[] seatArray;

    /**
     * 13 slots for each row; -1 marks an empty slot.
     */
    private int[] firstPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] secondPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] thirdPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private LocationManager locManager;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private int sitAfterAddChipsSeatIndex = -1;

    public void startWinChipsMove(int winSeat, int winChips) {
        // The desk total drops by the amount won. The seat index is not used here.
        setChipsTotalInDesk(allAnteChips - winChips);
    }

    private void clearData() {
        // Does nothing once the activity is finishing, because the layers may already be torn
        // down.
        if (activity.isFinishing()) {
            return;
        }

        Log.i("PaLogicController", "clearData");
        // Pending round messages are dropped first so none of them act on the board after it is
        // reset.
        oneRoundHandler.removeCallbacksAndMessages(null);

        gameStatus = GameStatus.COUNT_DOWN;
        setChipsTotalInDesk(0);

        menuLayer.enableStandUp(true);
        menuLayer.enableLeaveRoom(true);

        for (int i = 0; i < seatCount; i++) {
            resetSeat(i);
        }

        // The player has no valid seat, so the free seats offer sit-down again.
        if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
            showAllAvailableSitDownButton();
        }

        menuLayer.cleanNoteCard(); //回合结束，清空特殊牌
        playerLayer.setOptionBtnVisible(View.GONE); //隐藏操作按钮
        playerLayer.cleanHandView();

        // Every card slot goes back to -1, which marks it as empty.
        Arrays.fill(firstPositionCards, -1);
        Arrays.fill(secondPositionCards, -1);
        Arrays.fill(thirdPositionCards, -1);
    }

    private boolean chipsReachMaxTakeIn() {
        if (maxTakeInRate == 0 || maxTakeInRate == Integer.MAX_VALUE) {
            return false;
        } else {
            // True when even the minimum buy-in would push the total in the room above
            // (maxTakeInRate + 1) * takeInBase. For example, base 200, min 1, max 4 gives a limit
            // of 1000, and 850 in the room plus 200 is 1050, so this returns true. A max of 0 or
            // Integer.MAX_VALUE means no limit and is checked first, so MAX_VALUE is never
            // multiplied.
            if (playerChipsInRoom + takeInBase * minTakeInRate > takeInBase * maxTakeInRate + takeInBase) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有足够的筹码支付最低买入及其手续费
     */
    private boolean hasEnoughChipsToTakeIn() {
        // The cost is the minimum buy-in plus the fee charged on that amount.
        return myChips >= takeInBase * minTakeInRate + Data.getFee(takeInBase * minTakeInRate);
    }

    private boolean hasEnoughChipsNextGame() {
        // 剩余筹码不低于最低买入筹码的80%
        return playerChipsInRoom >= takeInBase * minTakeInRate * 0.8f;
    }
    /**
     * 玩家设置中途买入
     */
    private void addTakeInChips() {
        // While an earlier buy-in is still pending, a repeat request only shows a notice. A player
        // in keep-seat status gets a toast instead.
        if (System.currentTimeMillis() < lastTakeInExpireTime) { // 上次中途买入尚未失效
            if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_SHORT).show();
            } else {
                // 拦截多次 Add chips 消息
                notifyLayer.showAddChipsNotification(R.string.take_in_pending);
            }
            return;
        }

        isCreditValueEnough();

        if (!hasEnoughChipsToTakeIn()) {
            notifyChipsNotEnough();
        } else if (chipsReachMaxTakeIn()) {
            Log.e("PaLogicController", "Error take in chips!");
            // Not seated, so the sit-down buttons are shown again instead of a dialog.
            if (playerSeatPosition == -1) showAllAvailableSitDownButton();
        } else {
            showAddTakeInChipsDialog();
        }
    }

    private void showAddTakeInChipsDialog() {
        final int base = takeInBase;
        int[] takeInRate = bAdvSettingEnabled ? Data.PINE_TAKE_IN_ADV_RATE : Data.PINE_TAKE_IN_RATE;
        int start = 0;
        // Skips rates below the minimum. The table must hold at least one entry not below
        // minTakeInRate.
        while (takeInRate[start] < minTakeInRate) {
            start++;
        }
        int i = 0;
        // Stops at the first rate that breaks any limit, and later entries are never offered, so
        // the table is read as ascending. With base 200, max 4 and 300 in the room, rate 3 passes
        // (300 + 600 = 900) and rate 4 stops the loop (300 + 800 = 1100 > 1000).
        while (i < takeInRate.length) {
            if (takeInRate[i] > maxTakeInRate) {
                break;
            } else if (playerChipsInRoom + takeInRate[i] * base > (1 + maxTakeInRate) * base) { // 总带入不能超过基数的 (maxTakeInRate + 1) 倍
                break;
            } else if (takeInRate[i] * base + Data.getFee(takeInRate[i] * base) > myChips) { // 每次带入后剩余筹码不能小于0
                break;
            }
            i++;
        }

        // The range [start, i) is empty, so no rate fits and no dialog is shown.
        if (i <= start) {
            Log.e("PaLogicController", "Error take in chips!");
            return;
        }

        // The end index is exclusive, so only rates that passed every check are offered.
        int[] chipsLists = Arrays.copyOfRange(takeInRate, start, i);

        // Any earlier dialog is closed before a new one replaces it, so only one buy-in dialog is
        // open at a time.
        if (addChipsDialog != null) {
            if (addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
            }
            addChipsDialog = null;
        }
        addChipsDialog = new AddChipsDialog(activity, myChips, base, chipsLists, null, callback);
        addChipsDialog.show();
    }

    private void notifyChipsNotEnough() {
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity, R.string.take_in_not_enough_title, R.string.take_in_not_enough_info, R.string.go_to_shop, R.string.cancel);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.normalDialog.dismiss();
                if (paramView.getId() == dialog.lBtn.getId()) {
                    gotoShop(); //立即充值
                } else {
                    // 复位
                    sitAfterAddChipsSeatIndex = -1;
                }
            }
        };

        dialog.normalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });

        dialog.lBtn.setOnClickListener(clickListener);
        dialog.rBtn.setOnClickListener(clickListener);
        dialog.normalDialog.setCancelable(false);
    }
    /**
     * An out-of-range seat is ignored. For the player's own seat this also updates
     * playerChipsInRoom, which the buy-in limits read.
     */
    private void setSeatChips(int seatIndex, int chips) {
        if (seatIndex < 0 || seatIndex >= seatCount) {
            return;
        }
        if (seatPlayerInfos != null) {
            seatPlayerInfos.get(seatIndex).chips = chips;
            if (seatIndex == playerSeatPosition) {
                playerChipsInRoom = chips;
            }
            seatArray[seatIndex].setChipsPineapple(chips);
        }
    }
    private void resetSeat(int seatPos) {
        seatArray[seatPos].setBankerPineapple(false);
        // Occupied seats run their end-of-game step, and empty seats only clear last-round data.
        if (seatArray[seatPos].seated()) {
            seatArray[seatPos].onGameEndPineapple(playerSeatPosition == -1);
        } else {
            seatArray[seatPos].clearLastDataPineapple(true);
        }
    }

    private void setChipsTotalInDesk(int value) {
        Log.d("PaLogicController", "setChipsTotalInDesk:" + value);
        allAnteChips = value;
    }

    private Timer leaveTimer;
    private ShowMyProgressDialog sDialogOut;

    public void exitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        roomReqAsync.leaveRoom(playerSeatPosition);
        // Message 100 is posted after 10 s whether or not the server answers the leave request.
        leaveTimer = new Timer();
        leaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 10000);
    }

    public void trustExitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        // Unlike exitRoom, this sends no leave request and posts message 100 at once.
        handler.sendEmptyMessage(100);
    }

    public void standUp() {
        playerLayer.setWaitNextViewVisiable(false);
        roomReqAsync.standUp(playerSeatPosition);
    }

    protected void onDestroy() {
        Log.d("PaLogicController", "onDestroy");
        leaveGroupChat();

        if (mySoundPool != null) {
            mySoundPool.release();
        }

        if (sDialogOut != null && sDialogOut.isShowing()) {
            sDialogOut.stopDialog();
        }
        sDialogOut = null;
        // Both handlers are emptied so that no queued message runs after the controller is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }

        // Unregistered here, so events are no longer delivered once the controller is destroyed.
        EventBus.getDefault().unregister(this);

        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端。
            mLocationClient = null;
            mLocationOption = null;
        }
        locManager = null;
    }

    public void setStandUpViewVisiable(boolean bvisiable) {
        menuLayer.setStandUpViewVisiable(bvisiable);
    }

    public void backToPrevActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void dealSoundSwitch() {
        int resumesoundvolume = Data.sitdownflag;
        int lastSoundVolume = Data.checkVersionflag;
        // Toggles between 0 (muted) and 7. The sound pool volume becomes 7 * average or 0, and
        // voice playback follows the same switch.
        if (soundVolume == 0) {
            soundVolume = 7;
            menuLayer.switchSoundView(true);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);

            Data.soundVolume = soundVolume; //开启声音

        } else {
            soundVolume = 0;
            menuLayer.switchSoundView(false);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);

            Data.soundVolume = soundVolume; //关闭声音
        }
        mySoundPool.setVolume(soundVolume * average);
    }

    private void stopCountDownAnimation() {
        for (PlayerBase aSeatArray : seatArray) {
            aSeatArray.stopCountDownPineapple();
        }
        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation() {
        startCountDownAnimation(operationTime, 0);
    }

    /**
     * Times are in milliseconds and are passed on as whole seconds, so 20000 becomes 20. An
     * out-of-range seat id starts no countdown.
     */
    private void startCountDownAnimation(int countDownTime, int elapsed) {
        if (nextOperationSeatId >= 0 && nextOperationSeatId < seatArray.length) {
            seatArray[nextOperationSeatId].countDownPineapple(countDownTime / 1000, elapsed / 1000);
            // When the room is paused, the new countdown starts paused as well.
            if (isRoomPaused) {
                playerLayer.pauseGame(true);
                fantasyLayer.pauseGame(true);
                seatArray[nextOperationSeatId].pauseGamePineapple(true);
            }
        }
    }

    private void hideAllSitDownButton() {
        for (PlayerBase seat : seatArray) {
            // Only seats that show a sit-down button are freed. Occupied seats are left alone.
            if (seat.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                seat.setStatusPineapple(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                seat.freePineapple();
            }
        }
    }

    private void showAllAvailableSitDownButton() {
        for (PlayerBase aSeatArray : seatArray) {
            if (!aSeatArray.seated()) {
                aSeatArray.setStatusPineapple(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                aSeatArray.waitForPlayerPineapple();
            }
        }
    }

    private class SeatAnimationListener implements PineapplePlayerLayer.PlayerLayerSeatAnimationListener {
        @Override
        public void onSeatAnimationStart() {
            hidePokerBackView();
        }

        @Override
        public void onSeatAnimationEnd() {

        }
    }

    SeatAnimationListener seatAnimationListener;

    private IMChat mChat; // 聊天频道
    private void createGroupChat() {
        seatAnimationListener = new SeatAnimationListener();
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(seatAnimationListener);
        }

        // 以房间号创建临时群聊
        mChat = IMManager.getInstance().newTempGroupChat(String.valueOf(roomID), new MessageListener());
        menuLayer.setChat((IMGroupChat) mChat);
    }
    private void leaveGroupChat() {
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(null);
        }
        seatAnimationListener = null;
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        // 从 tempgroupChat 中退出
        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }

    private PlayerBase getPlayerData(String playerId) {
        if (playerLayer == null || playerId == null || playerId.isEmpty()) {
            return null;
        }

        // Integer.valueOf throws NumberFormatException for a non-numeric id.
        return playerLayer.getPlayerByPlayerId(Integer.valueOf(playerId));
    }

    String currentVoicePath;
    private boolean startRecordVoiceInternal() {
        // Any recording in progress is discarded first.
        stopRecordVoiceInternal(true);
        // 检查如果没有权限，则请求权限
        if (!VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            // Request code 100. The caller gets false and must retry after permission is granted.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 100);
            return false;
        } else {
            currentVoicePath = mChat.startVoiceRecord();
            return true;
        }
    }

    private void stopRecordVoiceInternal(boolean cancel) {
        if (currentVoicePath == null || currentVoicePath.isEmpty()) {
            return;
        }
        // A cancelled recording is stopped but never sent and never triggers the too-short notice.
        if (cancel)
            Log.d("PaLogicController", "stopRecordVoiceInternal cancel");
        // 录音结果，大于0时发送语音消息
        long returnCode = mChat.stopVoiceRecord();
        // 如果时间0，需要提示时间太短
        if (returnCode == 0 && !cancel) {
            if (currentVoicePath != null && !currentVoicePath.isEmpty()) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
            }
        }
        if (returnCode > 0 && !cancel) {
            mChat.sendVoiceMessage(returnCode, currentVoicePath, new File(currentVoicePath).getName(), null);
        }

        // Cleared so that a second call returns early at the top.
        currentVoicePath = null;
    }

    private int getMicStatusInternal() {
        if (mChat == null) {
            return 0;
        }
        return mChat.getMicStatus();
    }

    private void restartVoiceMessage() {
        VoicePoolManager.getInstance().stopRecord();
        if (currentVoiceMessage != null) {
            showVoiceDialog(currentVoiceMessage);
        }
        // Game sounds play at 75% while a voice message is on screen, and pauseVoiceMessage
        // restores full volume.
        mySoundPool.setVolumeMultiplier(0.75F);
    }
    private void pauseVoiceMessage() {
        VoicePoolManager.getInstance().startRecord();
        if (currentVoiceMessage != null) {
            hideVoiceDialog(currentVoiceMessage);
        }
        mySoundPool.setVolumeMultiplier(1.0F);
    }
    Message currentVoiceMessage;
    /**
     * Also runs from leaveGroupChat during onDestroy, hence the null check on the sound pool.
     */
    private void stopPlayVoiceMessage() {
        VoicePoolManager.getInstance().clearPlay();
        if (currentVoiceMessage != null) {
            hideVoiceDialog(currentVoiceMessage);
        }
        currentVoiceMessage = null;
        if (mySoundPool != null) {
            mySoundPool.setVolumeMultiplier(1.0F);
        }
    }
    public void showVoiceDialog(Message voiceMessage) {
        if (voiceMessage == null) {
            return;
        }
        String userId = voiceMessage.getSenderUserId();
        PlayerBase playerBase = getPlayerData(userId);
        // A sender with no seat is shown in the control layer as "name duration'", for example
        // "name 5'". The user id is used when the name is empty.
        if (null == playerBase) {
            if (controlLayer != null) {
                // 临时用户在指定位置播放，不在玩家自己位置播放
                String userName = voiceMessage.getContent().getUserInfo().getName();
                if (TextUtils.isEmpty(userName)) userName = userId;
                userName = userName + " " + ((VoiceMessage) (voiceMessage.getContent())).getDuration() + "\'";
                controlLayer.showVisitorVoiceDialog(userName);
            }
        } else {
            playerBase.startPlayVoiceMessagePineapple();
        }
    }
    // 某一个人结束播放了语音消息
    public void hideVoiceDialog(Message voiceMessage) {
        // The visitor dialog is hidden even when the message is null.
        if (controlLayer != null)
            controlLayer.hideVisitorVoiceDialog();
        if (voiceMessage == null) {
            return;
        }
        String userId = voiceMessage.getSenderUserId();
        PlayerBase playerBase = getPlayerData(userId);
        if (null != playerBase) {
            playerBase.stopPlayVoiceMessagePineapple();
        }
    }

    public void hideVoiceDialog(int userId) {
        if (currentVoiceMessage == null) {
            return;
        }
        if (Integer.parseInt(IMManager.getInstance().getUserId()) != userId) {
            return;
        }
    }

    /**
     * 花费筹码计算
     */
    private int calcCostChipsToShowCard() {
        int baseAnte = smallBlindAnte;
        int chips; // 花费的筹码
        // Cost by small blind: 1→40, 2→60, 5→80, 10→100, 25→120, 50→140, and any other value costs
        // 160.
        if (baseAnte == 1) { // 1，    40
            chips = 40;
        } else if (baseAnte == 2) { // 2,    60
            chips = 60;
        } else if (baseAnte == 5) { // 5,  80
            chips = 80;
        } else if (baseAnte == 10) { // 10， 100
            chips = 100;
        } else if (baseAnte == 25) { // 25， 120
            chips = 120;
        } else if (baseAnte == 50) { // 50，140
            chips = 140;
        } else { // 其他 160
            chips = 160;
        }
        return chips;
    }
}
