package com.evsavel.starpoker.ui.pokertable.omaha;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;
import java.util.Arrays;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Omaha table controller. Each server message arrives as an EventBus event on the main thread and
 * updates seats, chips and layers.
 */
public class OmahaGameLogicController extends BaseGameLogicController {

    private enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        GameStatus(int code) {
            this.code = code;
        }

        private int code;

        public int getCode() {
            return code;
        }
    }

    private CommClasses.OmahaGameWinData winData;
    /**
     * Stays null until set, and goes back to null when the local player stands up.
     */
    private byte[] pokerShownStatus = null;
    private boolean mMuckFlag;
    /**
     * Starts as null until a status is assigned. Null differs from every constant, so checks like
     * "!= PLAYING" pass before any status arrives.
     */
    private GameStatus gameStatus;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.MuckSwitchRequest result) {
        Log.d("onMessage", "reslut:" + result);
        if (result.succeed == 0) {
            // The flag flips on each successful reply. The toast text follows result.muck, not the
            // flag.
            mMuckFlag = !mMuckFlag;
            final Toast toast;
            if (result.muck == 1) {
                toast = Toast.makeText(activity, isRoomOwnerFlag ? R.string.room_owner_muck_switch_on : R.string.room_normal_muck_switch_on, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(activity, isRoomOwnerFlag ? R.string.room_owner_muck_switch_off : R.string.room_normal_muck_switch_off, Toast.LENGTH_LONG);
            }
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.PlayerActionData actionData) {
        Log.d("onMessage", "actionData:" + actionData);
        mMinRaise = actionData.minRaise;
        mCanRaise = actionData.canRaise;
        mCallChips = actionData.callChip;
        setNextOperationSeatId(actionData.nextOperatorSeatId);
        // Limits and the next operator are always updated. The action animation only plays when
        // the acting seat is still occupied.
        if (seatArray[actionData.seatId].seated()) {
            onUserAction(actionData.action, actionData.seatId, actionData.antes, nextOperationSeatId);
        }
        // The timer is stopped before restarting, so two countdowns never run for one turn.
        stopCountDownAnimation();
        startCountDownAnimation(operationTime);
        selectedOperationStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.SystemCardsData cardsData) {
        Log.d("onMessage", "curRoundSystemCards:" + cardsData);

        // Chips are collected before the null check, so the pot updates even when seat statuses
        // are unknown.
        dealAnteCollectChips(cardsData);

        if (mSeatStatusArray == null) {
            return;
        }
        int i;
        for (i = 0; i < seatCount; i++) {
            seatArray[i].clearInsuranceStatusOmaha();
            if (mSeatStatusArray[i] == 0) {
                seatArray[i].setWaitFlagOmaha(false);
            }
        }

        if (cardsData.userCostMoney != null) {
            showUserBuyNextCardNotification(cardsData.userCostMoney);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.RoomDelayTimeInfo result) {
        Log.d("onMessage", "info:" + result);
        if (result.success == 0) {
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_time_extend, result.addTimeMinutes), 2000);
            if (result.remainJewels >= 0) {
                // A negative balance leaves the stored value unchanged.
                Data.getMydata().put("idou", result.remainJewels);
            }
            mRoomRemainTime += result.addTimeMinutes;
            // The countdown is rebuilt from roomEndTime plus the added minutes, so 600 s left and
            // 30 added minutes give 600 + 30*60 = 2400 s. roomEndTime itself is not moved here.
            updateRoomRemainTime((int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000 + result.addTimeMinutes * 60));
        }
    }

    private void showUserBuyNextCardNotification(String costString) {
        int stringRes;
        // The message depends on the number of public cards: 4 uses the flop text, 5 the turn
        // text, and any other count the preflop text.
        if (tableLayer.getCardCount() == 4) {
            stringRes = R.string.game_view_next_card_notification_flop;
        } else if (tableLayer.getCardCount() == 5) {
            stringRes = R.string.game_view_next_card_notification_turn;
        } else {
            stringRes = R.string.game_view_next_card_notification_preflop;
        }
        tableLayer.showViewNextCardNotification(activity.getString(stringRes, costString));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.ClearGameTableInfo inf) {
        Log.d("onMessage", "inf:" + inf);
        // The table is cleared on the server's request, whatever the game status.
        clearData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.PayNextPublicCardInfo result) {
        Log.d("onMessage", "info:" + result);
        // Code 0 means paid, 1 is ignored, 2 means the offer expired and 3 means not enough chips.
        // Other codes do nothing.
        if (result.success == 0) {
            updateMyChips(result.chipsOutRoom);
            updateShowNextCardBtn();
        } else if (result.success == 1) {

        } else if (result.success == 2) {
            tableLayer.showViewNextCardNotification(activity.getString(R.string.game_view_next_card_notification_expired));
        } else if (result.success == 3) {
            Toast.makeText(activity, R.string.not_enough_chips, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.OmahaPlayerCardsData data) {
        Log.d("onMessage", "data:" + data);
        for (int i = 0; i < data.playerSeatIds.length; i++) {
            // The four card arrays are indexed in parallel with playerSeatIds. Each must be at
            // least as long as playerSeatIds.
            seatArray[data.playerSeatIds[i]].showPokerOmaha(data.firstCards[i], data.secondCards[i], data.thirdCards[i], data.fourthCards[i]);
            Log.d("OmahaGameLogic", "OmahaPlayerCardsData = showPokerOmaha");
        }
        // All-in animations are cleared once the hole cards are revealed.
        playerLayer.clearAllInAnimations();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.OmahaGameWinData data) {
        Log.d("onMessage", "data:" + data);
        Log.i("OmahaGameLogic", "win message");
        winData = data;
        stopCountDownAnimation();
        // -1 means no seat is to act, so selectedOperationStatus hides the action controls.
        setNextOperationSeatId(-1);
        selectedOperationStatus();
        gameStatus = GameStatus.WIN;

        // The chips for the next game are stored before dealWin runs.
        playerChipsInRoom = winData.chipsInNextGame;

        dealWin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.InsuranceBuyBeginData data) {
        Log.d("onMessage", "data:" + data);
        // A triggerCount of 0 or 1 hands the runnable to showInsuranceMode instead of running it.
        if (data.triggerCount <= 1) {
            notifyLayer.showInsuranceMode(new ShowInsuranceRunnable(data));
        } else {
            // later triggers show the insurance panel directly
            new ShowInsuranceRunnable(data).run();
        }
        enableStandUp = false;
        canSpeak(false);
        menuLayer.enableStandUp(false);
        // Standing up is blocked for everyone during insurance. Leaving is blocked only for the
        // local player who is seated, in the hand and not folded.
        if (playerSeatPosition != -1 &&
                seatArray[playerSeatPosition].getStatus().isPlaying() &&
                seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD) {
            menuLayer.enableLeaveRoom(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.InsuranceBuyData data) {
        Log.d("onMessage", "data:" + data);
        PlayerBase player = playerLayer.getPlayerByPlayerId(data.playerId);
        if (player == null) {
            return;
        }
        // Codes 0 and 2 both record the cost. Code 2 also tells the local user about forced
        // insurance, and code 1 does nothing.
        if (data.status == 0) {
            player.buyInsuranceOmaha(data.insuranceCost);
        } else if (data.status == 1) {

        } else if (data.status == 2) {
            player.buyInsuranceOmaha(data.insuranceCost);
            if (data.playerId == Data.getUserId()) {
                notifyLayer.showForceInsuranceNotification(data.insuranceCost);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.InsuranceTriggerError data) {
        Log.d("onMessage", "data:" + data);
        notifyLayer.showInsuranceTriggerFailNotification();
    }

    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        // 0 marks that no take-in countdown is pending.
        lastTakeInExpireTime = 0;
    }

    private void showAddInCountDown(int leftSecs) {
        // Stored as wall-clock milliseconds. A value of 0 means no take-in request is pending.
        lastTakeInExpireTime = System.currentTimeMillis() + leftSecs * 1000;
        menuLayer.startAddInCountDown(leftSecs, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d("OmahaGameLogic", "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                lastTakeInExpireTime = 0;
                // After the wait runs out, a standing player gets the sit-down buttons back.
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.CollectUsersChipsData collectUsersChipsData) {
        Log.d("onMessage", "collectUsersChipsData:" + collectUsersChipsData);
        dealCollectChips(collectUsersChipsData.pools);
        Log.i("OmahaGameLogic", "new chips pool:" + Arrays.toString(collectUsersChipsData.pools));
    }

    private void backToSeatIfPossible() {
        for (final PlayerBase player : seatArray) {
            // Only the local user's seats kept with KEEP_SEAT are asked for again.
            if (player.getPlayerID() == Data.getUserId() && player.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                reqSitDownInner(player.getSeatID(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.AddChipsData info) {
        Log.d("onMessage", "addChipsData:" + info);
        if (info.success == 0) {
            // Only the local user's own balances change. The seat chips below are set for any
            // player.
            if (Data.getUserId() == info.playerId) {
                updateMyChips(info.chipsOutRoom);
                playerChipsInRoom = info.chips;
            }
            setSeatChips(info.seatId, info.chips);
            //正常充值结果提示
            if (Data.getUserId() == info.playerId) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                            R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                // A sit-down that was waiting on this take-in is sent once, and the index is then
                // cleared.
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex, false, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();
                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }
                remainCreditValue = info.remainCreditValue;
                // The null check has to come before the (int) cast, because unboxing a null value
                // throws. Any missing, null or zero clubId removes the credit cap.
                if (!Data.getCreateRoomData().containsKey("clubId") ||
                        Data.getCreateRoomData().get("clubId") == null ||
                        (int) Data.getCreateRoomData().get("clubId") == 0) {
                    remainCreditValue = Integer.MAX_VALUE;
                }
                Log.i("OmahaGameLogic", "chips:" + remainCreditValue);
            }
        } else if (info.success == 2) {
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(), playerSeatPosition != -1);
            showAddInCountDown(info.waitingRemainSecs);
            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }
        } else if (info.success == 3) {
            mBackToSeatWhenTakeIn = false;
            playerChipsInRoom = info.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true, false);
                sitAfterAddChipsSeatIndex = -1;
            }
            cancelAddInCountDown();
        } else {
            // Every other code clears the back-to-seat request and the pending sit-down. If the
            // player is still standing, the sit-down buttons come back.
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();
            if (info.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (info.success == 8) {
                new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
            } else if (info.success == 3) {
                Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
            } else if (info.success == 5) {
                Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
            } else if (info.success == 6) {
                ipTipsDialog();
            } else if (info.success == 9) {
                Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
            } else if (info.success == 10) {
                Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
            } else if (info.success == 11) {
                new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough, R.string.trust_shortest_btn_text);
            } else if (info.success != 6 && info.success != 5) {
                notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                        R.string.room_sit_down_take_in_reject : R.string.room_take_in_rejected);
            }
            sitAfterAddChipsSeatIndex = -1;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.RoomEndInfo result) {
        Log.d("onMessage", "roomEndInfo:" + result);
        shouldLeaveGroupChat = true;
        if (result.success == 0) {
            Data.setRoomFinishDataMap(result);
            Intent intent = new Intent(activity, GameEndActivity.class);
            intent.putExtra("game_type", 1);
            activity.startActivity(intent);
        }
        // The room is left whatever the result. The end screen opens only when success is 0.
        trustExitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData data) {
        if (data.success == 0) {
            nextGameMinTakeInRate = data.minTakeInRate;
            nextGameMaxTakeInRate = data.maxTakeInRate;
            // During a hand, the new rates are only stored in nextGame* fields. Any other status,
            // or none yet, applies them at once.
            if (gameStatus != GameStatus.PLAYING) {
                minTakeInRate = nextGameMinTakeInRate;
                // A max rate of 0 becomes 1024 for the live limit. The notification below still
                // shows the raw received values.
                maxTakeInRate = nextGameMaxTakeInRate == 0 ? 1024 : nextGameMaxTakeInRate;
            }
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_take_in_rate_changed, nextGameMinTakeInRate, nextGameMaxTakeInRate), 2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.SeatActionData result) {
        Log.d("onMessage", "seatActionData:" + result);
        if (result.success == 0) {
            if (result.action == 1) {
                if (tempClubInfo != null) {
                    // A club picked before sitting down takes effect only once the seat is
                    // confirmed.
                    clubInfo = tempClubInfo;
                }
                mIsFirstSit = false;
                if (controlLayer != null) {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
                playerSeatPosition = result.seatId;
                allowTimeOutCheckCountUsed = 0;
                // 坐到某个座位上
                enableStandUp(true);

                // Sitting down before the hand starts (BEFORE_READY, READY, COUNT_DOWN) marks the
                // seat as playing. Any later status makes it wait for the next game.
                final PlayerBase.PLAYER_STATUS defaultStatus = (gameStatus == GameStatus.BEFORE_READY
                        || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) ?
                        PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                Bitmap defaultBitmap = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                // Both toString() and Byte.parseByte throw if "sex" is missing or not a small
                // integer.
                seatArray[playerSeatPosition].sitDownOmaha(Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()),
                        Data.getMydata().get("nick").toString(), defaultBitmap, result.chipsInDesk, 0, defaultStatus);
                downloadHeadImage(result.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].SetAsMySeat();
                hideAllSitDownButton();
                updateMyChips(result.chipsRemain);
                seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick")
                        .toString();
                seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata()
                        .get("head_pic_name").toString();
                setSeatChips(playerSeatPosition, result.chipsInDesk);
                seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                seatPlayerInfos.get(playerSeatPosition).photoBmp = defaultBitmap;
                // Only READY and BEFORE_READY give info status 1. COUNT_DOWN, PLAYING, WIN and
                // null give 8.
                if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                    seatPlayerInfos.get(playerSeatPosition).status = 1;
                } else {
                    seatPlayerInfos.get(playerSeatPosition).status = 8;
                }
                seatPlayerInfos.get(playerSeatPosition).antes = 0;
                Log.d("OmahaGameLogic", "gameStatus=" + gameStatus);
                enableStandUp(true);
                updateKeepSeatMenuStatus();
                cancelAddInCountDown();
                // This resets the four hole-card show-down flags for the new seat.
                seatArray[playerSeatPosition].setShowDownStatesOmaha(new byte[]{0, 0, 0, 0});
                if (result.isNeedTip == 1) {
                    controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    Toast.makeText(activity, R.string.menu_wait_toast_text, Toast.LENGTH_LONG).show();
                }
            } else if (result.action == 2) {
                if (controlLayer != null) {
                    controlLayer.hideVoiceRecordProgress();
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                    controlLayer.onAutoActionCheckEnd();
                    controlLayer.hideNextCardButton();
                }
                if (insuranceLayer != null) {
                    insuranceLayer.hideView();
                }
                if (addChipsDialog != null && addChipsDialog.isShowing()) {
                    addChipsDialog.dismiss();
                }
                // Trust controls are cleared only once the room is past BEFORE_READY.
                if (gameStatus != GameStatus.BEFORE_READY) {
                    tableLayer.setTrustOptionVisible(false);
                    seatArray[playerSeatPosition].setTrustBgLabelOmaha(false);
                    tableLayer.cancelTrustResidueTimer();
                }
                updateCardTypeTip(false, 0);
                stopRecordVoiceInternal(true);
                hideVoiceDialog(Data.getUserId());
                // 站起
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatusOmaha(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUpOmaha();
                    // The seat is cleared with the old index, and the index is set to -1 only
                    // afterwards.
                    pokerShownStatus = null;
                    // The turn countdown stops if the seat leaving was the one to act.
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                }
                playerSeatPosition = -1;
                updateMyChips(result.chipsRemain);
                showAllAvailableSitDownButton();

                selectedOperationStatus();

                // During COUNT_DOWN or PLAYING, a single remaining player clears the banker marks
                // and stops the countdown.
                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int playersRemain = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            playersRemain++;
                        }
                    }
                    if (playersRemain == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBankerOmaha(false);
                        }
                        stopCountDownAnimation();
                    }
                }

                enableStandUp(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                updateKeepSeatMenuStatus();
                if (result.forceAction == 5) {
                    ToastUtils.showShortToast(R.string.you_have_been_forced_stand_up_by_landlord);
                }

                startSeatAnim();
            } else if (result.action == 3 || result.action == 4) {
                // Timers and dialogs close before the server connection does. Action 4 also opens
                // the exit dialog before going back.
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                if (sDialogOut != null && sDialogOut.isShowing()) {
                    sDialogOut.stopDialog();
                }
                if (addChipsDialog != null && addChipsDialog.isShowing()) {
                    addChipsDialog.dismiss();
                }
                updateMyChips(result.chipsRemain);
                closeGameServer();
                if (result.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                if (result.forceAction == 6) {
                    ToastUtils.showShortToast(R.string.you_have_been_forced_to_leave_by_landlord);
                }
                backToPrevActivity();
            } else if (result.action == 5 || result.action == 6) {
                ToastUtils.showShortToast(R.string.operation_success);
            }
        } else if (result.success == 1) {
            // A failed sit-down restores the buttons only while the player is still standing.
            if (result.action == 1) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (result.success == 2) {
            ipTipsDialog();
        } else if (result.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
        } else if (result.success == 4) {
            new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
        } else if (result.success == 5) {
            new AddDialog().startDialogOk(activity, R.string.cannot_stand_up_because_playing, R.string.game_raise_confirm);
        } else if (result.success == 6) {
            new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);
        } else if (result.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        } else if (result.success == 9) {
            ToastUtils.showShortToast(R.string.the_game_did_not_reach_the_shortest_playing_time);
        } else if (result.success == 10) {
            ToastUtils.showShortToast(R.string.the_game_has_already_started_can_not_be_done);
        }
    }

}
