package com.evsavel.starpoker.ui.pokertable;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.yswl.ypk.R;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Table-side controller on top of BaseGameLogicController. It resets seats after a hand, tracks
 * chips, leaves the room, toggles sound, runs room voice chat, plays out the hand result and
 * drives the show-next-card button.
 */
public class GameLogicController extends BaseGameLogicController {

    private int shortCard;

    private int soundVolume;

    private CommClasses.GameWinData winData;

    public AMapLocationClient mLocationClient = null;
    // 定位功能
    public AMapLocationClientOption mLocationOption = null;

    private LocationManager locManager;

    private int pokerShownStatus = 0;

    private void notifyChipsNotEnough() {
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog2(activity, R.string.take_in_not_enough_title, R.string.take_in_not_enough_info,
                R.string.go_to_shop, R.string.cancel);
        View.OnClickListener cl = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.normalDialog.dismiss();
                if (v.getId() == dialog.lBtn.getId()) {
                    gotoShop();
                } else {
                    // Cancelling drops the seat that was waiting to be taken after adding chips.
                    sitAfterAddChipsSeatIndex = -1;
                }
            }
        };
        // Each button dismisses the dialog first, so this runs after either choice and brings the
        // sit-down buttons back only if you are still unseated.
        dialog.normalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
        dialog.lBtn.setOnClickListener(cl);
        dialog.rBtn.setOnClickListener(cl);
        // The dialog cannot be closed with the back key; one of the two buttons must be pressed.
        dialog.normalDialog.setCancelable(false);
    }

    /**
     * Out-of-range seat ids are ignored. The seat info, the view, and playerChipsInRoom for your
     * own seat are kept equal.
     */
    private void setSeatChips(int seatId, int chips) {
        if (seatId >= 0 && seatId < seatCount) {
            if (seatPlayerInfos == null) {
                return;
            }
            seatPlayerInfos.get(seatId).chips = chips;
            if (seatId == playerSeatPosition) {
                playerChipsInRoom = chips;
            }
            seatArray[seatId].setChips(chips);
        }
    }

    private void resetSeat(int seatId) {
        if (winData.playerIds == null) return;
        // The seat id must fit the seat views and the result's player list, or the reset is
        // skipped and logged.
        if (seatId >= seatArray.length || seatPlayerInfos == null || seatId >= winData.playerIds.length) {
            Log.e("GameLogicController", "Error reset seat id:" + seatId);
            return;
        }

        // Chips are overwritten only while the seat still holds the same player id as the result.
        // Your own seat takes chipsInNextGame, and other seats take their playerLastChips.
        if (seatArray[seatId].seated() && winData.playerIds[seatId] == seatPlayerInfos.get(seatId).id) {
            if (seatId == playerSeatPosition) {
                setSeatChips(seatId, winData.chipsInNextGame);
            } else {
                setSeatChips(seatId, winData.playerLastChips[seatId]);
            }
        }
        seatArray[seatId].setBanker(false);
        controlLayer.showForceCardBtnView.setVisibility(View.GONE);
        LogUtil.d("enableForeShowDown", "resetSeat:setVisibility(View.GONE)");
        if (seatArray[seatId].seated()) {
            // onGameEnd receives true when the local user is watching rather than seated.
            seatArray[seatId].onGameEnd(playerSeatPosition == -1);
        } else {
            seatArray[seatId].showPoker(-1, -1);
        }
        playerLayer.clearWinAnimation(seatId);
    }

    private void setChipsTotalInDesk(int chips) {
        allAnteChips = chips;
        // A zero total leaves the displayed pot as it was.
        if (allAnteChips != 0) {
            tableLayer.setTablePOT(allAnteChips);
        }
    }

    public void exitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        roomReqAsync.leaveRoom(playerSeatPosition);
        // If the room is not left through another path, handler message 100 is sent after 10 s.
        // trustExitRoom sends it at once without asking the server.
        leaveTimer = new Timer();
        leaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 10 * 1000);
    }

    public void trustExitRoom() {
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        handler.sendEmptyMessage(100);
    }

    public void displayWinnerCards(int winType, int id1, int id2) {

        int count = 0;
        // Negative indices mark unused slots. Highlighting happens only if at least one real card
        // index is present.
        for (byte index : winData.winCards) {
            if (index >= 0) {
                count++;
            }
        }
        if (count > 0) {
            tableLayer.hilightCards(winData.winCards);
        }
    }

    public void standUp() {
        roomReqAsync.standUp(playerSeatPosition);
        pokerShownStatus = 0;
    }

    protected void onDestroy() {
        Log.d("GameLogicController", "onDestroy");
        // The chat is left before the sound pool is released, because stopping playback resets the
        // pool's volume multiplier.
        leaveGroupChat();
        if (mySoundPool != null) {
            mySoundPool.release();
        }
        if (sDialogOut != null && sDialogOut.isShowing()) {
            sDialogOut.stopDialog();
        }
        sDialogOut = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
        locManager = null;
        if (addChipsDialog != null) {
            addChipsDialog.dismiss();
        }
    }

    public void enableStandUp(boolean enable) {
        menuLayer.setEnableStandUp(enable);
    }

    public void updateKeepSeatMenuStatus() {

        // Keep-seat is enabled only when you are seated, mTrustOption is 0 and you are not already
        // in keep-seat. When mIsOpenShortest > 0, the trust residue time must also be 0 and the
        // room must have started.
        menuLayer.enableKeepSeat(playerSeatPosition != -1 && mTrustOption == 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && (mIsOpenShortest <= 0 || tableLayer.getTrustResidueTime() == 0) && (mIsOpenShortest <= 0 || tableLayer.isRoomStarted()));
    }

    public void backToPrevActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    public void openStore() {
        backToPrevActivity();
        Data.whoStart = 0;
        Data.whoStart = 1;
        // Room parameters are passed to the store as strings, for example roomID 12 becomes "12".
        Data.gameMap = new HashMap<>();
        Data.gameMap.put("roomID", "" + roomID);
        Data.gameMap.put("path", "" + roomPath);
        Data.gameMap.put("carryBig", "" + roomCarryBig);
        Data.gameMap.put("carrySmall", "" + roomCarrySmall);
        Data.gameMap.put("charge", "" + roomFee);
        Data.gameMap.put("enterSmall", "" + enterSmall);
        Data.gameMap.put("sittype", "" + sitType);
        Data.gameMap.put("connection", "0");
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void dealSoundSwitch() {
        int sitdownflag = Data.sitdownflag;
        int checkVersionflag = Data.checkVersionflag;
        // The sound toggles between 0 and 7. The sound pool gets soundVolume * average (7 *
        // average when on), while voice playback is set to 1 or 0.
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
        for (PlayerBase pb : seatArray) {
            pb.stopCountDown();
        }
        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation(int countDownTime) {
        startCountDownAnimation(countDownTime, 0);
    }

    /**
     * Both times are in milliseconds and are cut to whole seconds, so 15500 becomes 15. On your
     * own seat, the call button is covered when there is nothing to call and timeout checks
     * remain; otherwise the fold button is covered.
     */
    private void startCountDownAnimation(int countDownTime, int countUsed) {
        if (nextOperationSeatId < 0 || nextOperationSeatId >= seatArray.length) {
            return;
        }
        if (nextOperationSeatId == playerSeatPosition) {
            if (mCallChips <= 0 && allowTimeOutCheckCountUsed < maxAllowTimeOutCheckCount) {
                playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
            } else {
                playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
            }
        }
        seatArray[nextOperationSeatId].countDown(countDownTime / 1000, countUsed / 1000);
        // In a paused room the new countdown is frozen as soon as it starts.
        if (isRoomPaused) {
            playerLayer.pauseGame(true);
            seatArray[nextOperationSeatId].pauseGame(true);
        }
    }

    /**
     * Only seats showing a sit-down button are freed; occupied seats are untouched.
     */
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

    SeatAnimationListener seatAnimationListener;

    private void createGroupChat() {
        seatAnimationListener = new SeatAnimationListener();
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(seatAnimationListener);
        }

        // The room id serves as the temporary group chat tag.
        String TAG = String.valueOf(roomID);

        mChat = IMManager.getInstance().newTempGroupChat(TAG, new MessageListener());
        menuLayer.setChat(mChat);
    }

    private void leaveGroupChat() {
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(null);
        }
        seatAnimationListener = null;
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();

        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }

    private PlayerBase getPlayerData(String userId) {
        if (playerLayer == null || userId == null || userId.isEmpty()) {
            return null;
        }
        // A non-numeric id makes Integer.valueOf throw NumberFormatException.
        return playerLayer.getPlayerByPlayerId(Integer.valueOf(userId));
    }

    /**
     * Any recording in progress is cancelled first. Without the record permission it requests it
     * with code 100 and returns false, so recording does not start on this call.
     */
    private boolean startRecordVoiceInternal() {
        stopRecordVoiceInternal(true);
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            currentVoicePath = mChat.startVoiceRecord();
            return true;
        } else {
            // 申请权限
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 100);
            return false;
        }
    }

    /**
     * This does nothing when no recording is active. A zero duration that was not cancelled shows
     * the too-short toast, and only a positive, uncancelled recording is sent. The path is cleared
     * in every case past the guard.
     */
    private void stopRecordVoiceInternal(boolean isCanceled) {
        if (currentVoicePath == null || currentVoicePath.isEmpty()) {
            return;
        }
        if (isCanceled) {
            Log.d("MMTexasPoker", "GameLogicController.stopRecordVoiceInternal cancel");
        }
        long duration = mChat.stopVoiceRecord();
        if (duration == 0 && !isCanceled && currentVoicePath != null && !currentVoicePath.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
        }

        if (duration > 0 && !isCanceled) {
            mChat.sendVoiceMessage(duration, currentVoicePath, new File(currentVoicePath).getName(), null);
        }
        currentVoicePath = null;
    }

    private int getMicStatusInternal() {
        if (mChat == null) {
            return 0;
        } else {
            return mChat.getMicStatus();
        }
    }

    private void restartVoiceMessage(boolean isComeToForeground) {
        VoicePoolManager.getInstance().stopRecord();
        if (currentVoiceMessage != null) {
            LogUtil.d("IMChat", "--------------restartVoiceMessage---------------getAddresserName:" + currentVoiceMessage.getSenderUserId() + "---------getAddresseeID" + currentVoiceMessage.getTargetId());
            showVoiceDialog(currentVoiceMessage);
        }
        // Game sounds play at 0.75 while a voice message is shown and go back to 1 when it is
        // paused or stopped.
        mySoundPool.setVolumeMultiplier(0.75f);
    }

    private void pauseVoiceMessage() {
        VoicePoolManager.getInstance().startRecord();
        if (currentVoiceMessage != null) {
            LogUtil.e("IMChat", "--------------pauseVoiceMessage---------------getAddresserName:" + currentVoiceMessage.getSenderUserId() + "---------" + currentVoiceMessage.getSenderUserId());
            hideVoiceDialog(currentVoiceMessage);
        }
        mySoundPool.setVolumeMultiplier(1f);
    }

    private void stopPlayVoiceMessage() {
        VoicePoolManager.getInstance().clearPlay();
        if (currentVoiceMessage != null) {
            LogUtil.e("IMChat", "--------------stopPlayVoiceMessage---------------getAddresserName:" + currentVoiceMessage.getSenderUserId() + "---------" + currentVoiceMessage.getSenderUserId());
            hideVoiceDialog(currentVoiceMessage);
        }
        currentVoiceMessage = null;
        if (mySoundPool != null) mySoundPool.setVolumeMultiplier(1f);
    }

    public void showVoiceDialog(io.rong.imlib.model.Message message) {
        if (message == null) {
            return;
        }
        LogUtil.d("IMChat", "--------------showVoiceDialog---------------getAddresserName:" + message.getSenderUserId() + "---------getAddresseeID" + message.getTargetId());

        String addresserName = message.getSenderUserId(); // uid
        PlayerBase playerData = getPlayerData(addresserName);
        if (playerData == null) {
            if (controlLayer != null) {
                // A sender who is not seated gets the visitor dialog, with the name falling back
                // to the sender id. The text reads like "name 5'". The content is cast to
                // VoiceMessage.
                String name = message.getContent().getUserInfo().getName();
                if (TextUtils.isEmpty(name)) {
                    name = addresserName;
                }
                String mainText = name + " " + ((VoiceMessage) message.getContent()).getDuration() + "'";

                controlLayer.showVisitorVoiceDialog(mainText);
            }
            LogUtil.d("IMChat", "--------------showVoiceDialog-----------playerData == null---------------");
        } else {
            LogUtil.d("IMChat", "--------------showVoiceDialog-----------playerData ==" + playerData.getPlayerID() + " ---------------");
            playerData.startPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(io.rong.imlib.model.Message message) {
        if (controlLayer != null) {
            controlLayer.hideVisitorVoiceDialog();
        }
        if (message == null) {
            return;
        }
        String addresserName = message.getSenderUserId();
        PlayerBase playerData = getPlayerData(addresserName);
        LogUtil.d("IMChat", "--------------hideVoiceDialog---------------playerData" + playerData);
        if (playerData != null) {
            LogUtil.e("IMChat", "--------------hideVoiceDialog---------------getAddresserName:" + message.getSenderUserId() + "---------" + message.getSenderUserId());
            playerData.stopPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(int addresserId) {
        if (currentVoiceMessage == null) {
            return;
        }
        if (Integer.parseInt(IMManager.getInstance().getUserId()) != addresserId) {
        }
    }


    public void processPokerResult() {

        int winPlayer = 0;

        for (int i = 0; i < winCount; i++) {
            if (winData.winnerFlag[i] == 0) {
                // Only entries whose winnerFlag is 0 count as winners. With delay 0, these
                // runnables and the chip take-back run in the order they were posted.
                oneRoundHandler.postDelayed(new ProcessWinRunnable(i, winData, playerSeatPosition), 0);
                winPlayer++;
            }
        }

        oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);

        int delay = 3000;
        // The winning-hand animation runs only when there is exactly one winner, all five table
        // cards are out and winTypes[0] is 1 to 4. In that case every later step is pushed back
        // from 3000 to 6000 ms.
        if (winPlayer == 1 && tableLayer.getCardCount() == 5 && winData.winTypes[0] <= 4 && winData.winTypes[0] > 0) {

            // five table cards followed by the winner's two hand cards
            int[] myCards = new int[7];
            tableLayer.copyCardsTo(myCards);
            myCards[5] = winData.firstCards[winData.winnerSeatIds[0]];
            myCards[6] = winData.secondCards[winData.winnerSeatIds[0]];
            final int[] usedCards = new int[5];
            for (int i = 0; i < usedCards.length; i++) {
                usedCards[i] = myCards[winData.winCards[i]];
            }
            // Snapshots are taken now, so the delayed animation uses this hand's cards even if the
            // table changes in the next 3 seconds.
            final byte[] winCards = Arrays.copyOf(winData.winCards, winData.winCards.length);
            final int cardCount = tableLayer.getCardCount();
            oneRoundHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // winData is read again when this runs 3 s later, so each array it uses is
                    // checked for null first.
                    if (winData != null && winData.winnerSeatIds != null && winData.realWinChips != null && winData.winTypes != null) {
                        playerLayer.handleWin(winData.winnerSeatIds[0], winData.realWinChips[0], winData.winTypes[0], usedCards, winCards, tableLayer.getCardsLocation(), winData.jackpotArray, winData.jackpotMoneyArray);
                    }
                }
            }, 3000);
            delay = 6000;
        }
        if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
            // The take-in prompt fires one second before the result delay ends: 2000 ms normally,
            // 5000 ms after the win animation.
            oneRoundHandler.postDelayed(runnableAskUserTakeInIfNeed, delay - 1000);
        }

        // The next-card button is offered only while fewer than five table cards are out.
        if (playerSeatPosition != -1 && tableLayer.getCardCount() < 5 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
            showNextCardBtn();
        }
    }

    private void showNextCardBtn() {
        updateShowNextCardBtn();

        controlLayer.showNextCardButton();
    }

    private void updateShowNextCardBtn() {
        int cardCount = tableLayer.getCardCount();
        if (cardCount >= 5) {
            controlLayer.hideNextCardButton();
        }

        int costChips = calcCostChipsToShowCard();
        // -1 tells the button that you cannot afford to show the next card.
        if (myChips < costChips) {
            costChips = -1;
        }

        // 0-2 table cards map to PreFlop, 3 to Flop and 4 to River.
        ShowNextCardBtnView.Round round = ShowNextCardBtnView.Round.PreFlop;
        if (cardCount == 3) {
            round = ShowNextCardBtnView.Round.Flop;
        } else if (cardCount == 4) {
            round = ShowNextCardBtnView.Round.River;
        }

        // The hand type hint is computed only after the flop and when both of your hand cards are
        // known (-1 means unknown). With 3 table cards the array holds 5 cards.
        if (cardCount > 2 && firstCards != null && secondCards != null && playerSeatPosition != -1 && firstCards.length > playerSeatPosition && secondCards.length > playerSeatPosition && firstCards[playerSeatPosition] != -1 && secondCards[playerSeatPosition] != -1) {
            int[] cards = new int[cardCount + 2];
            tableLayer.copyCardsTo(cards);
            cards[cardCount] = firstCards[playerSeatPosition];
            cards[cardCount + 1] = secondCards[playerSeatPosition];
            // When shortCard is 1, the check uses the variant that takes 1 as its second argument.
            if (shortCard == 1) {
                updateCardTypeTip(true, CheckCardType.checkCardsType(cards, 1));
            } else {
                updateCardTypeTip(true, CheckCardType.checkCardsType(cards));
            }
            controlLayer.showPlayerPokerTypeHint();
        }

        controlLayer.updateNextCardButton(round, costChips);
    }

}
