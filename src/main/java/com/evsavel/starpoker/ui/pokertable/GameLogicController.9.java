package com.evsavel.starpoker.ui.pokertable;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;
import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

public class GameLogicController extends BaseGameLogicController {

    /**
     * Codes run from -2 to 2 in the order the states occur within a game.
     */
    private enum GameStatus {
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Reset to 0 when the local player stands up.
     */
    private int pokerShownStatus = 0;

    private GameStatus gameStatus;
    private CommClasses.GameWinData winData;

    //==================Event Bus Begin===========================

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomDelayTimeInfo info) {
        if (info.success == 0) {
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_time_extend, info.addTimeMinutes), 2000);

            // A negative jewel count leaves the stored "idou" value unchanged; only zero or more
            // overwrites it.
            if (info.remainJewels >= 0) {
                Data.getMydata().put("idou", info.remainJewels);
            }
            // This is advanced by the same number of minutes that were added, so it stays in step
            // with the displayed countdown.
            mRoomRemainTime += info.addTimeMinutes;
            // Remaining seconds are recomputed from the end time rather than from mRoomRemainTime.
            // Example: 600000 ms left with 30 minutes added gives 600 + 1800 = 2400 seconds. The
            // division truncates to whole seconds before the int cast.
            int currentRemainTime = (int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000 + info.addTimeMinutes * 60);
            updateRoomRemainTime(currentRemainTime);
        }
    }

    //显示购买下一张公共牌
    private void showUserBuyNextCardNotification(String nick) {
        int resId = R.string.game_view_next_card_notification_preflop;
        // Four community cards selects the flop text and five selects the turn text. Any other
        // count keeps the preflop text.
        if (tableLayer.getCardCount() == 4) {
            resId = R.string.game_view_next_card_notification_flop;
        } else if (tableLayer.getCardCount() == 5) {
            resId = R.string.game_view_next_card_notification_turn;
        }
        tableLayer.showViewNextCardNotification(activity.getString(resId, nick));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo info) {
        clearData();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PayNextPublicCardInfo info) {
        if (info.success == 0) {
            Log.e("IM_CLUB_SEND_CHIPS"," PayNextPublicCardInfo chips: "+info);
            updateMyChips(info.chipsOutRoom);
            updateShowNextCardBtn();
        } else if (info.success == 2) {
            tableLayer.showViewNextCardNotification(activity.getString(R.string.game_view_next_card_notification_expired));
        } else if (info.success == 3) {
            Toast.makeText(activity, R.string.not_enough_chips, Toast.LENGTH_SHORT).show();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerCardsData data) {
        for (int i = 0; i < data.playerSeatIds.length; ++i) {
            // The three arrays are parallel by index i. Each seat id must be a valid index into
            // seatArray.
            seatArray[data.playerSeatIds[i]].showPoker(data.firstCards[i], data.secondCards[i]);
            Log.d("GameLogicController", data.playerSeatIds[i] + "PlayerCardsData = firstCards" + data.firstCards[i] + "  secondCards" + data.secondCards[i]);
        }

        playerLayer.clearAllInAnimations();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.GameWinData winData) {
        Log.i("GameLogicController", "win message");
        if (activity instanceof AofGameActivity) {
            updateCardTypeTip(true);
        }

        // The result is kept in the field before dealWin runs. The turn countdown is stopped and
        // no seat is left to act before the status becomes WIN.
        this.winData = winData;

        stopCountDownAnimation();

        setNextOperationSeatId(-1);
        selectedOperationStatus();

        gameStatus = GameStatus.WIN;
        // Chips for the next game replace the in-room chips as soon as the hand ends.
        playerChipsInRoom = winData.chipsInNextGame;
        controlLayer.resetAutoActionUi();

        dealWin();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceBuyBeginData data) {
        // The first trigger passes the insurance display to the notification layer. Later triggers
        // run it immediately.
        if (data.triggerCount <= 1) {
            notifyLayer.showInsuranceMode(new ShowInsuranceRunnable(data));
        } else {
            Runnable runnable = new ShowInsuranceRunnable(data);
            runnable.run();
        }

        enableStandUp = false;
        canSpeak(false);

        menuLayer.enableStandUp(false);
        // Standing up is disabled for everyone. Leaving is blocked only for a seated player still
        // in the hand who has not folded.
        if (playerSeatPosition != -1) {
            if (seatArray[playerSeatPosition].getStatus().isPlaying() && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FOLD) {
                menuLayer.enableLeaveRoom(false);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceBuyData data) {
        final PlayerBase player = playerLayer.getPlayerByPlayerId(data.playerId);
        if (player == null) {
            return;
        }

        // Status 0 and status 2 both record the purchase. Status 2 also tells the local user that
        // insurance was bought for them.
        if (data.status == 0) {
            player.buyInsurance(data.insuranceCost);
        } else if (data.status == 2) {
            player.buyInsurance(data.insuranceCost);

            if (data.playerId == Data.getUserId()) {
                notifyLayer.showForceInsuranceNotification(data.insuranceCost);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceTriggerError error) {
        notifyLayer.showInsuranceTriggerFailNotification();
    }

    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }

    private void showAddInCountDown(int seconds) {
        // Expiry uses wall-clock milliseconds. Zero means no take-in is pending.
        lastTakeInExpireTime = System.currentTimeMillis() + seconds * 1000;

        menuLayer.startAddInCountDown(seconds, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d("GameLogicController", "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                // On expiry, clear the pending take-in just as cancelAddInCountDown does. Show
                // sit-down buttons only to a user who is not seated.
                lastTakeInExpireTime = 0;
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData data) {
        dealCollectChips(data.pools);
        Log.i("GameLogicController", "new chips pool:" + Arrays.toString(data.pools));
    }

    private void backToSeatIfPossible() {
        for (PlayerBase player : seatArray) {
            // Player ID 0 marks an empty seat.
            if (player.getPlayerID() == 0) {
                continue;
            }

            // Only the local user's own kept seat is requested back.
            if (player.getPlayerID() == Data.getUserId() && player.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                reqSitDownInner(player.getSeatID(), true);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.AddChipsData data) {
        // Take-in result codes: 0 accepted, 2 waiting for the owner's approval, 3 handled on its
        // own, and anything else is a rejection.
        if (data.success == 0) {
            // Chips outside the room belong only to the local player, but seat chips are updated
            // for whichever seat took in.
            if (Data.getUserId() == data.playerId) {
                Log.e("IM_CLUB_SEND_CHIPS"," AddChipsData chips: "+data);
                updateMyChips(data.chipsOutRoom);
                playerChipsInRoom = data.chips;
            }
            setSeatChips(data.seatId, data.chips);
            if (Data.getUserId() == data.playerId || data.success == 1) {
                // The acceptance notice appears only when the take-in needed owner approval and
                // this user is not the owner.
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ? R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                // A sit-down was waiting on this take-in. Reset it to -1 so a later result does
                // not repeat the request.
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex, false, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();

                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }

                remainCreditValue = data.remainCreditValue;
                // A missing, null or zero clubId means the room is outside a club, so the credit
                // limit becomes Integer.MAX_VALUE. A clubId stored as anything but an Integer
                // throws ClassCastException here.
                if (!Data.getCreateRoomData().containsKey("clubId")
                        || Data.getCreateRoomData().get("clubId") == null
                        || (Integer) Data.getCreateRoomData().get("clubId") == 0) {
                    remainCreditValue = Integer.MAX_VALUE;
                }
                Log.i("GameLogicController", "chips:" + remainCreditValue);
            }
        } else if (data.success == 2) {
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(), playerSeatPosition != -1);
            // Countdown length comes from the server's remaining wait. Its expiry is kept in
            // lastTakeInExpireTime.
            showAddInCountDown(data.waitingRemainSecs);
            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }
        } else if (data.success == 3) {
            mBackToSeatWhenTakeIn = false;
            playerChipsInRoom = data.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true, false);
                sitAfterAddChipsSeatIndex = -1;
            }
            cancelAddInCountDown();
        } else {
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();

            boolean showCommonTips = true;
            if (data.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
                showCommonTips = false;
            } else if (data.success == 8) {
                AddDialog addDialog = new AddDialog();
                addDialog.startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
                showCommonTips = false;
            } else if (data.success == 3) {
                Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
                showCommonTips = false;
            } else if (data.success == 5) {
                Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
                showCommonTips = false;
            } else if (data.success == 6) {
                ipTipsDialog();
                showCommonTips = false;
            } else if (data.success == 9) {
                Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
                showCommonTips = false;
            } else if (data.success == 10) {
                Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
                showCommonTips = false;
            } else if (data.success == 11) {
                new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough,
                        R.string.trust_shortest_btn_text);
                showCommonTips = false;
            }

            // The generic rejection is shown only when no code-specific message was shown.
            if (showCommonTips && data.success != 6 && data.success != 5) {
                notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ? R.string.room_sit_down_take_in_reject : R.string.room_take_in_rejected);
            }

            // This must be cleared only after the reject notice, because that notice reads it to
            // choose between the sit-down and plain take-in text.
            sitAfterAddChipsSeatIndex = -1;

            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.RoomEndInfo info) {
        // This flag is set whether or not end data arrived. trustExitRoom runs in both cases,
        // after any GameEndActivity launch.
        shouldLeaveGroupChat = true;

        if (info.success == 0) {
            Data.setRoomFinishDataMap(info);
            Intent intent = new Intent(activity, GameEndActivity.class);
            // game_type is 2 for AOF rooms and 0 otherwise.
            intent.putExtra("game_type", activity instanceof AofGameActivity ? 2 : 0);
            activity.startActivity(intent);
        }
        trustExitRoom();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData data) {
        if (data.success == 0) {
            nextGameMinTakeInRate = data.minTakeInRate;
            nextGameMaxTakeInRate = data.maxTakeInRate;
            // New take-in rates are stored for the next game, but apply at once only when no hand
            // is being played.
            if (gameStatus != GameStatus.PLAYING) {
                minTakeInRate = nextGameMinTakeInRate;
                // A max rate of 0 is stored as 1024. The notification still shows the raw values
                // received.
                maxTakeInRate = nextGameMaxTakeInRate == 0 ? 1024 : nextGameMaxTakeInRate;
            }
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_take_in_rate_changed,
                    nextGameMinTakeInRate, nextGameMaxTakeInRate), 2000);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.SeatActionData seatActionData) {
        if (seatActionData.success == 0) {
            Log.d("SitMessage", "SeatActionData----action:" + seatActionData.action + "-----seatID:" + seatActionData.seatId + ":");
            if (seatActionData.action == 1) {
                // A pending club selection takes effect only once the sit-down is confirmed.
                if (tempClubInfo != null) {
                    clubInfo = tempClubInfo;
                }
                mIsFirstSit = false;

                if (controlLayer != null) {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }

                playerSeatPosition = seatActionData.seatId;
                Log.e("playerSeatPosition", "自己入座+++playerSeatPosition=" + playerSeatPosition);
                allowTimeOutCheckCountUsed = 0;
                enableStandUp(true);

                PlayerBase.PLAYER_STATUS playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                // Sitting before the hand starts (BEFORE_READY, READY or COUNT_DOWN) joins it as
                // playing. During PLAYING or WIN the player waits for the next game.
                if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                    playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                }

                Bitmap headImg = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                // "sex" must be a numeric string that fits in a byte, otherwise Byte.parseByte
                // throws NumberFormatException.
                seatArray[playerSeatPosition].sitDown(Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()), Data.getMydata().get("nick").toString(), headImg, seatActionData.chipsInDesk, 0, playerStatus);
                downloadHeadImage(seatActionData.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].SetAsMySeat();
                hideAllSitDownButton();

                Log.e("IM_CLUB_SEND_CHIPS"," seatActionData chips: "+seatActionData);
                updateMyChips(seatActionData.chipsRemain);
                if (seatPlayerInfos != null) {
                    seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                    seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                    setSeatChips(playerSeatPosition, seatActionData.chipsInDesk);
                    seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                    seatPlayerInfos.get(playerSeatPosition).photoBmp = headImg;

                    // The seat info status is 1 only before the countdown; in every other state it
                    // is 8.
                    if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                        seatPlayerInfos.get(playerSeatPosition).status = 1;
                    } else {
                        seatPlayerInfos.get(playerSeatPosition).status = 8;
                    }
                    seatPlayerInfos.get(playerSeatPosition).antes = 0;
                }
                Log.d("GameLogicController", "gameStatus=" + gameStatus);
                updateKeepSeatMenuStatus();
                cancelAddInCountDown();
                seatArray[playerSeatPosition].setShowDownStates(0);
                if (seatActionData.isNeedTip == 1) {
                    controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    Toast.makeText(activity, R.string.menu_wait_toast_text, Toast.LENGTH_LONG).show();
                }

                refreshSitDownManagerViews();
            } else if (seatActionData.action == 2 || seatActionData.forceAction == 5) {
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

                // Trust UI is left alone before the first ready state.
                if (gameStatus != GameStatus.BEFORE_READY) {
                    tableLayer.setTrustOptionVisible(false);
                    if (playerSeatPosition != -1) {
                        seatArray[playerSeatPosition].setTrustBgLabel(false);
                    }
                    tableLayer.cancelTrustResidueTimer();
                }

                updateCardTypeTip(false, 0);

                stopRecordVoiceInternal(true);
                hideVoiceDialog(Data.getUserId());

                // Only index seatArray while still seated. The position becomes -1 at the end of
                // this block.
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUp();
                    pokerShownStatus = 0;
                    // Compare with nextOperationSeatId before the position is cleared, so the turn
                    // timer stops only if it was this player's turn.
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                    playerSeatPosition = -1;
                    Log.e("playerSeatPosition", "自己在座位上站起+++playerSeatPosition=" + playerSeatPosition);
                } else {
                    Log.e("playerSeatPosition", "自己不在座位+++playerSeatPosition=" + playerSeatPosition);
                }

                updateMyChips(seatActionData.chipsRemain);
                showAllAvailableSitDownButton();
                selectedOperationStatus();

                // Once a countdown or hand is under way, a single remaining seated player has no
                // opponent.
                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int alive = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            ++alive;
                        }
                    }

                    // Only one player left at the table: clear the banker and stop the countdown
                    if (alive == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBanker(false);
                        }
                        stopCountDownAnimation();
                    }
                }

                enableStandUp(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

                // An active trust request is sent again with option 0 when the player stands.
                if (mTrustOption == 1 && mTrustAction == 1) {
                    setReqTrustOption(0, 1);
                }
                startSeatAnim();

                if (seatActionData.forceAction == 5) {
                    ToastUtils.showShortToast(R.string.you_have_been_forced_stand_up_by_landlord);
                }
            } else if (seatActionData.action == 3 || seatActionData.action == 4 || seatActionData.forceAction == 6) {

                Log.d("sit", "----->离开位置：" + playerSeatPosition);

                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }

                if (sDialogOut != null && sDialogOut.isShowing()) {
                    sDialogOut.stopDialog();
                }
                if (addChipsDialog != null && addChipsDialog.isShowing()) {
                    addChipsDialog.dismiss();
                }

                Log.e("IM_CLUB_SEND_CHIPS"," seatActionData chips: "+seatActionData);
                updateMyChips(seatActionData.chipsRemain);
                closeGameServer();

                // Action 4 additionally opens ExitDialogActivity before going back.
                if (seatActionData.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                if (seatActionData.forceAction == 6) {
                    ToastUtils.showShortToast(R.string.you_have_been_forced_to_leave_by_landlord);
                }
                backToPrevActivity();
            } else if (seatActionData.action == 5 || seatActionData.action == 6) {
                ToastUtils.showShortToast(R.string.operation_success);
            }
        } else if (seatActionData.success == 1) {
            if (seatActionData.action == 1) {
                // A failed sit-down restores the sit-down buttons only if the user holds no seat.
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (seatActionData.success == 2) {
            ipTipsDialog();
        } else if (seatActionData.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (seatActionData.success == 4) {
            AddDialog addDialog = new AddDialog();
            addDialog.startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);

            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        } else if (seatActionData.success == 5) {
            AddDialog addDialog = new AddDialog();
            addDialog.startDialogOk(activity, R.string.cannot_stand_up_because_playing, R.string.game_raise_confirm);
        } else if (seatActionData.success == 6) {
            AddDialog addDialog = new AddDialog();
            addDialog.startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);

            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        } else if (seatActionData.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        } else if (seatActionData.success == 8) {
            ToastUtils.showShortToast(R.string.the_only_player_cant_do_this_action);
        } else if (seatActionData.success == 9) {
            ToastUtils.showShortToast(R.string.the_game_did_not_reach_the_shortest_playing_time);
        } else if (seatActionData.success == 10) {
            ToastUtils.showShortToast(R.string.the_game_has_already_started_can_not_be_done);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqWaitOrPost waitOrPost) {
        byte status = waitOrPost.status;
    }

}
