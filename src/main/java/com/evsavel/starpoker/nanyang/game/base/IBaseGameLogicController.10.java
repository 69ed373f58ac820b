package com.evsavel.starpoker.nanyang.game.base;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;
import java.util.Timer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reacts to server results for take-ins, seat changes, trust and room end; every handler runs on
 * the main thread through EventBus.
 */
public class IBaseGameLogicController implements IGameController {
	protected Activity activity;
    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    protected ControlLayer controlLayer;
    protected MenuLayer menuLayer;
    protected InsuranceLayer insuranceLayer;
    protected NotificationLayer notifyLayer;

	/**
	 * Codes run from -2 before the first ready to 2 for a finished hand, so their order can be
	 * compared.
	 */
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
	private GameStatus gameStatus;

	protected boolean mIsFirstSit;

    private int pokerShownStatus = 0;

    protected boolean shouldLeaveGroupChat = false;

    protected int roomID;

    protected int roomPath;

    protected ArrayList<SeatPlayerInfo> seatPlayerInfos;

    protected ClubInfoBean clubInfo;

    protected ClubInfoBean tempClubInfo;

    /**
     * -1 means no banker.
     */
    protected int bankerIndex = -1;

    /**
     * -1 means the local player holds no seat.
     */
    protected int playerSeatPosition = -1;

    /**
     * -1 means no seat is due to act.
     */
    protected int nextOperationSeatId = -1;

    /**
     * Rates in effect for the current hand; the two below hold the range for the next game.
     */
    protected int minTakeInRate = 1;

    protected int maxTakeInRate = 4;

    protected int nextGameMinTakeInRate = 1;

    protected int nextGameMaxTakeInRate = 4;

    protected int playerChipsInRoom;

    protected boolean isRoomOwnerFlag = false;

    protected boolean isRoomTakeInControlEnabled = false;

    protected PlayerBase[] seatArray;
    protected Timer leaveTimer;

    protected ShowMyProgressDialog sDialogOut;

    /**
     * Seat loops run to seatCount, so seatArray, mCanPlayArray and trust arrays need at least that
     * many entries.
     */
    protected int seatCount = 9;

    protected int mSitdownSeat;

    protected boolean enableStandUp = true;

    protected Handler handler;

    protected IMChat mChat;

    protected int[] mCanPlayArray;

    /**
     * Available remaining take-in credit
     */
    protected int remainCreditValue = Integer.MAX_VALUE;

    protected byte allowTimeOutCheckCountUsed;

    protected int mTrustOption = 0;
    protected int mTrustAction = 0;
    protected int mTrustReqType = 0;

    protected boolean mIsClickPosting = false;

    protected boolean mBackToSeatWhenTakeIn = false;

    /**
     * The seat to sit down after successfully taking in the chips.
     */
    protected int sitAfterAddChipsSeatIndex = -1;

	protected int mIsTrusted;

    private int[] mTrustArray;

    private int[] mTrusts = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddChipsData addChipsData) {
        // Result codes: 0 accepted, 2 waiting for the owner's approval, 3 handled without a
        // notice, any other value is a failure with its own message for 5 to 11.
        if (addChipsData.success == 0) {
            if (Data.getUserId() == addChipsData.playerId) {
                updateMyChips(addChipsData.chipsOutRoom);
                playerChipsInRoom = addChipsData.chips;
            }
            setSeatChips(addChipsData.seatId, addChipsData.chips);
            // Only the local player's accepted take-in runs the steps below; other players'
            // take-ins just update their seat chips.
            if (Data.getUserId() == addChipsData.playerId || addChipsData.success == 1) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ? R.string.room_sit_down_take_in_accepted : R.string.room_take_in_accepted);
                }
                // Reset to -1 right after requesting the seat, so a later take-in result does not
                // send a second sit-down request.
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();
                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }
                // Replaces the Integer.MAX_VALUE start value, which stands for no known limit,
                // with the server's figure on each accepted own take-in.
                remainCreditValue = addChipsData.remainCreditValue;
                Log.i(getClass().getSimpleName(), "chips:" + remainCreditValue);
            }
        } else if (addChipsData.success == 2) {// waiting for the owner to approve the take-in
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(), playerSeatPosition != -1 ? true : false);
            // The countdown starts from the server's remaining seconds and is cancelled by any
            // later result.
            showAddInCountDown(addChipsData.waitingRemainSecs);
            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }
        } else if (addChipsData.success == 3) {

            // Code 3 drops the back-to-seat request but still sits at a pending seat, with true as
            // the second argument.
            mBackToSeatWhenTakeIn = false;

            playerChipsInRoom = addChipsData.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true);
                sitAfterAddChipsSeatIndex = -1;
            }

            cancelAddInCountDown();

        } else {
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();
            if (addChipsData.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (addChipsData.success == 8) {
                new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
            } else if (addChipsData.success != 3) {
                if (addChipsData.success == 5) {
                    Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
                } else if (addChipsData.success == 6) {
                    ipTipsDialog();
                } else if (addChipsData.success == 9) {
                    Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
                } else if (addChipsData.success != 0) {
                    if (addChipsData.success == 10) { //gps limit
                        Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
                    } else if (addChipsData.success == 11) {
                        new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough, R.string.trust_shortest_btn_text);
                    } else if (addChipsData.success != 6 && addChipsData.success != 5) {
                        notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ? R.string.room_sit_down_take_in_reject : R.string.room_take_in_rejected);
                    }
                } else {
                    Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
                }
            }
            // Cleared only after the rejection notice above has read it, so that notice can still
            // tell a sit-down take-in from a plain one; with no seat held, the sit-down buttons
            // come back so the player can choose again.
            sitAfterAddChipsSeatIndex = -1;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomEndInfo finishData) {
        // Set for every room-end message, whatever its success code, before the room is left.
        shouldLeaveGroupChat = true;
        if (finishData.success == 0) {//解散房间
            Data.setRoomFinishDataMap(finishData);
            Intent oReIntent = new Intent(activity, GameEndActivity.class);
            // The game_type extra is 2 for the AOF table and 0 for any other.
            oReIntent.putExtra("game_type", activity instanceof AofGameActivity ? 2 : 0);
            activity.startActivity(oReIntent);
        }
        trustExitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData takeInRangeData) {
        if (takeInRangeData.success == 0) {
            // The next-game range is always stored, but it only takes effect now when no hand is
            // being played; a hand in progress keeps the range it started with.
            nextGameMinTakeInRate = takeInRangeData.minTakeInRate;
            nextGameMaxTakeInRate = takeInRangeData.maxTakeInRate;
            if (gameStatus != GameStatus.PLAYING) {
                minTakeInRate = nextGameMinTakeInRate;
                maxTakeInRate = nextGameMaxTakeInRate;
            }
            notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_take_in_rate_changed, nextGameMinTakeInRate, nextGameMaxTakeInRate), 2000);
        }
    }

    /**
     * @param sReData sit down or stand up
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SeatActionData sReData) {
        if (sReData.success == 0) {
            Log.d("sitdown", sReData.action + "");
            // Action 1 is sit down, 2 is stand up, 3 and 4 leave the room; 4 also opens the exit
            // dialog.
            if (sReData.action == 1) {//坐下
                if (tempClubInfo != null) {
                    clubInfo = tempClubInfo;
                }
                mIsFirstSit = false;
                hideVoiceDialog();
                if (controlLayer != null) {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
                // Must be set before the seatArray and seatPlayerInfos lookups below, which index
                // by it.
                playerSeatPosition = sReData.seatId;
                allowTimeOutCheckCountUsed = 0;
                enableStandUp(true);


                // A player who sits before the hand starts (BEFORE_READY, READY or COUNT_DOWN)
                // plays at once; otherwise they wait for the next game.
                PlayerBase.PLAYER_STATUS playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                    playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                }
                // The sex, nick and head_pic_name entries must be present; a missing one throws
                // NullPointerException at toString, and a non-numeric sex makes Byte.parseByte
                // throw.
                Bitmap playerBitmap = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                seatArray[playerSeatPosition].sitDown(Data.getUserId(),
                        Byte.parseByte(Data.getMydata().get("sex").toString()), Data.getMydata().get("nick").toString(), playerBitmap,
                        sReData.chipsInDesk, 0, playerStatus);

                // The default head is drawn first and replaced once the download finishes.
                downloadHeadImage(sReData.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].SetAsMySeat();
                hideAllSitDownButton();
                updateMyChips(sReData.chipsRemain);

                // player sits down, show table ui

                /**
                 这里要刷新坐下者的坐下状态
                 */
                seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                setSeatChips(playerSeatPosition, sReData.chipsInDesk);
                seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                seatPlayerInfos.get(playerSeatPosition).photoBmp = playerBitmap;
                // The seat info status is 1 only for READY or BEFORE_READY; COUNT_DOWN and later
                // give 8.
                if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                    seatPlayerInfos.get(playerSeatPosition).status = 1;
                } else {
                    seatPlayerInfos.get(playerSeatPosition).status = 8;
                }

                seatPlayerInfos.get(playerSeatPosition).antes = 0;

                Log.d(getClass().getSimpleName(), "gameStatus=" + gameStatus);
                enableStandUp(true);

                updateKeepSeatMenuStatus();
                //坐下之后立即取消等待续命倒计时.
                cancelAddInCountDown();
                seatArray[playerSeatPosition].setShowDownStates(0);
                if (sReData.isNeedTip == 1) {
                    controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    Toast.makeText(activity, R.string.menu_wait_toast_text, Toast.LENGTH_LONG).show();
                }

            } else if (sReData.action == 2) {//站起
                if (controlLayer != null) {
                    controlLayer.hideVoiceRecordProgress();
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                    controlLayer.onAutoActionCheckEnd();
                    controlLayer.hideNextCardButton();
                }
                if (insuranceLayer != null) {
                    insuranceLayer.hideView();
                }
                if (gameStatus != GameStatus.BEFORE_READY) {
                    tableLayer.setTrustOptionVisible(false);
                    seatArray[playerSeatPosition].setTrustBgLabel(false);
                    tableLayer.cancelTrustResidueTimer();
                }
                updateCardTypeTip(false, 0);
                stopRecordVoiceInternal(true);
                // player stands up, show waiting for new game ui

                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);

                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUp();
                    pokerShownStatus = 0;
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                }
                // Reset only after the old seat has been stood up, since the block above indexes
                // by it.
                playerSeatPosition = -1;
                updateMyChips(sReData.chipsRemain);
                showAllAvailableSitDownButton();
                selectedOperationStatus();
                // If only one seated player is left during countdown or play, no banker remains
                // and the countdown animation is stopped.
                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int playerNum = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            playerNum++;
                        }
                    }
                    if (playerNum == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBanker(false);
                        }
                        stopCountDownAnimation();
                    }
                }
                enableStandUp(false);
                showVoiceDialog();

                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

                // Standing up while trust is both set and acted on sends setReqTrustOption(0, 1).
                if ((mTrustOption == 1) && (mTrustAction == 1)) {
                    setReqTrustOption(0, 1);
                }

            } else if (sReData.action == 3 || sReData.action == 4) {
                // 退出房间
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }

                stopMyDialog(sDialogOut);

                updateMyChips(sReData.chipsRemain);

                closeGameServer();
                // The exit dialog is started before this activity goes back, so it opens over the
                // previous screen.
                if (sReData.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                backToPrevActivity();
            }
        } else if (sReData.success == 1) {
            if (sReData.action == 1) {
                // A failed sit-down restores the buttons only when the player holds no seat.
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (sReData.action == 2) {
            }
        } else if (sReData.success == 2) {
            ipTipsDialog();
        } else if (sReData.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (sReData.success == 4) {
            new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        } else if (sReData.success == 5) {
            new AddDialog().startDialogOk(activity, R.string.cannot_stand_up_because_playing, R.string.game_raise_confirm);
        } else if (sReData.success == 6) {
            new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        } else if (sReData.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.ReqWaitOrPost reqWaitOrPost) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.ReqTrustOption reqTrustResult) {

        // A non-zero status means the trust request failed and no state changes.
        if (reqTrustResult.status == 0) {
            mTrusts = reqTrustResult.trustStatus;
            // Options 4 and 5 leave the first-sit flag, the residue timer and mTrustOption
            // untouched.
            if (reqTrustResult.option != 5 && reqTrustResult.option != 4) {
                mIsFirstSit = reqTrustResult.firstSit == 0 ? false : true;
                tableLayer.setTrustResidueTime(reqTrustResult.trustTime);

                // Re-checks the keep-seat menu once the trust time has run out, plus a 2 s margin;
                // e.g. trustTime 60 gives 62000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(getClass().getSimpleName(), "runnable for enable keep seat.");
                        updateKeepSeatMenuStatus();
                    }
                }, reqTrustResult.trustTime * 1000 + 2000);

                mTrustOption = 0;
            }
            if (reqTrustResult.option == 0 || reqTrustResult.option == 3) {
                tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] != 1 && !mIsClickPosting) {
                    controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                }
                // Option 3 also stops the residue timer and sets it to 0, which option 0 leaves
                // running.
                if (reqTrustResult.option == 3) {
                    tableLayer.cancelTrustResidueTimer();
                    tableLayer.setTrustResidueTime(0);
                }
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setTrustBgLabel(false);
                }
            } else if (reqTrustResult.option == 1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                controlLayer.showActionLayer(false);
                controlLayer.updateHideUI();
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);

                // A type-1 trust request means trust was asked for on the way out; once it is on,
                // the seat is dropped and the room is left.
                if (mTrustReqType == 1) {
                    mTrustReqType = 0;
                    playerSeatPosition = -1;
                    trustExitRoom();
                }
                mTrustOption = 1;
            } else if (reqTrustResult.option == 2) {
                if (playerSeatPosition != -1) {
                    if ((reqTrustResult.trustStatus[playerSeatPosition]) == 1 && gameStatus != GameStatus.BEFORE_READY) {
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
            } else if (reqTrustResult.option == 4) {
                // Option 4 comes before sitting down: when isTrusted is 1 a confirm dialog with
                // the room id is shown, otherwise the sit-down saved in mSitdownSeat goes ahead.
                mIsTrusted = reqTrustResult.isTrusted;
                if (mIsTrusted == 1) {
                    startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_shortest_time_text), activity.getString(R.string.trust_shortest_error_tip, reqTrustResult.roomId));
                } else {
                    reqSitDownEx(mSitdownSeat);
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                }
            }
            // Option 4 only answers the pre-sit check, so the table-wide trust labels are
            // refreshed for every other option; trustStatus must hold at least seatCount entries.
            if (reqTrustResult.option != 4) {
                mTrustArray = reqTrustResult.trustStatus;
                for (int i = 0; i < seatCount; i++) {
                    if ((reqTrustResult.trustStatus[i]) == 1) {
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }
                updateKeepSeatMenuStatus();
            }
        } else {
            Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.ReqDismissMessage dismissMessage) {
        // Status 0 dismisses, 1 failed, 2 leaves the room after naming the club, 3 warns that the
        // room expires.
        if (dismissMessage.status == 0) {
            dismissTableDialog();
        } else if (dismissMessage.status == 1) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (dismissMessage.status == 2) {
            String dismissTextString = activity.getString(R.string.dismiss_no_limit_text, dismissMessage.clubName);
            Toast.makeText(activity, dismissTextString, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if (dismissMessage.status == 3) {
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }

    private void pausePlayers(boolean start) {
        PlayerBase[] players = seatArray;

        for (PlayerBase playerBase : players) {
            playerBase.pauseGame(start);
        }

    }

    public void updateTrustMenuStatus() {
        // A code above 0 means PLAYING or WIN; trust can be toggled only then and only while
        // seated.
        int gameState = gameStatus.getCode();
        if (gameState > 0 && playerSeatPosition != -1) {
            menuLayer.enableTusteeship((mTrustOption != 1));
        } else {
            menuLayer.enableTusteeship(false);
        }
    }

    private void closeGameServer() {
        // Closing the game server runs on the ThreadUtil queue, not on the main thread.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        };

        ThreadUtil.asyncQueued(r);

    }

    private int calcCostChipsToShowCard() {
        return 30;
    }

    private void initLocation() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final CommClasses.StraddleRequest straddleRequest) {

    }

    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int targetSeatId, int srcSeatId, int animationIndex) {
            // With no chat connection the animation is not sent.
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(targetSeatId, srcSeatId, animationIndex));
            }
        }

    }


    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {

        @Override
        public void straddleConfirm(final int option) {
            // The straddle choice is sent off the main thread with the current room id and path.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.reqStraddleOption(roomID, roomPath, option);
                }
            });
        }
    }
}
