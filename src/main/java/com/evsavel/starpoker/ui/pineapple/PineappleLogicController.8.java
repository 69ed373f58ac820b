package com.evsavel.starpoker.ui.pineapple;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles Pineapple table events from the server on the main thread through EventBus. It keeps
 * seat, take-in and room-time state in step with the layers.
 */
public class PineappleLogicController extends BaseGameLogicController {

    private byte allowTimeOutCheckCountUsed;
    private GameStatus gameStatus;
    private long lastTakeInExpireTime;
    private Timer leaveTimer;
    private int mCanRaise;
    private int mMinRaise;
    private int mRoomTotalTime;
    private int playerChipsInRoom;
    private long roomEndTime;
    private ShowMyProgressDialog sDialogOut;
    private PlayerBase[] seatArray;
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    /**
     * For bankerIndex, playerSeatPosition and nextOperationSeatId, -1 means none. Otherwise each
     * is an index into seatArray.
     */
    private int bankerIndex = -1;
    private int playerSeatPosition = -1;
    private int nextOperationSeatId = -1;
    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;
    /**
     * Take-in rates announced for the next game. They are copied into the current rates only while
     * no hand is being played.
     */
    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;
    private boolean isRoomOwnerFlag = false;
    private boolean isRoomTakeInControlEnabled = false;
    private int seatCount = 9;
    /**
     * Stays at Integer.MAX_VALUE until a successful take-in reports the credit left.
     */
    private int remainCreditValue = Integer.MAX_VALUE;
    private boolean mBackToSeatWhenTakeIn = false;
    private boolean mSitDownFlag = false;
    /**
     * Seat to request once a pending take-in is accepted. -1 means none.
     */
    private int sitAfterAddChipsSeatIndex = -1;
    private PineappleTableLayer tableLayer;
    private PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleNotificationLayer notifyLayer;
    boolean shouldLeaveGroupChat;

    /**
     * Each code is the numeric value of the state.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleStartNextHand msg) {
        L.d("PaLogicController","onMessage--PineappleStartNextHand");
        Log.d("PaLogicController", "PineappleStartNextHand="+msg.success);
        // Last-hand data on the user's seat is cleared only on success and when seated. The note
        // card is cleared in every case.
        if (msg.success == 0) {
            if (playerSeatPosition != -1) {
                seatArray[playerSeatPosition].clearLastDataPineapple(true);
            }
        }
        menuLayer.cleanNoteCard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData msg) {
        L.d("PaLogicController","onMessage--PlayerActionData");
        Log.d("onMessage","PlayerActionData nextOperatorSeatId="+(int) msg.nextOperatorSeatId);
        // 下一个操作人刷新
        mMinRaise = msg.minRaise;
        mCanRaise = msg.canRaise;
        // Stopping and then starting restarts the countdown for the new operator.
        setNextOperationSeatId((int) msg.nextOperatorSeatId);
        stopCountDownAnimation();
        startCountDownAnimation();
        selectedOperationStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomDelayTimeInfo msg) {
        L.d("PaLogicController","onMessage--RoomDelayTimeInfo");
        Log.d("PaLogicController", "RoomDelayTimeInfo");
        if (msg.success == 0) {
            notifyLayer.showGenericNotification(
                    activity.getString(R.string.game_notification_time_extend, (int) msg.addTimeMinutes),
                    2000);

            // A negative remainJewels leaves the stored balance unchanged. Only zero or more is
            // written.
            if (msg.remainJewels >= 0) {
                Data.getMydata().put("idou", msg.remainJewels);
            }
            mRoomTotalTime += msg.addTimeMinutes;
            // Remaining seconds are the time left until roomEndTime plus the added minutes. For
            // example, roomEndTime 600000 ms ahead and addTimeMinutes 5 give 600 + 300 = 900
            // seconds.
            updateRoomRemainTime((int) ((roomEndTime - SystemClock.elapsedRealtime()) / 1000L + msg.addTimeMinutes * 60));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo msg) {
        L.d("PaLogicController","onMessage--ClearGameTableInfo");
        Log.d("PaLogicController", "ClearGameTableInfo");
        clearData();
    }

    private void cancelAddInCountDown() {
        notifyLayer.hideWaitingForOwnerAgreeNotification();
        menuLayer.cancelAddInCountDown();
        lastTakeInExpireTime = 0;
    }

    private void showAddInCountDown(int seconds) {
        // Wall-clock deadline in milliseconds. For example, 30 seconds gives now + 30000. Zero
        // means no take-in request is pending, and both cancelAddInCountDown and the timeout below
        // reset it to 0.
        lastTakeInExpireTime = System.currentTimeMillis() + seconds * 1000;
        menuLayer.startAddInCountDown(seconds, 180);
        menuLayer.setOnCountDownDoneRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d("PaLogicController", "Take in count down done!");
                notifyLayer.showOwnerNotResponseNotification();
                lastTakeInExpireTime = 0;
                // Sit-down buttons come back only when the user has no seat.
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData msg) {
        L.d("PaLogicController","onMessage--CollectUsersChipsData");
        Log.d("PaLogicController", "CollectUsersChipsData");
        dealCollectChips(msg.pools);
        Log.i("PaLogicController", "new chips pool:" + Arrays.toString(msg.pools));
    }

    private void backToSeatIfPossible() {
        for (PlayerBase seat : seatArray) {
            // The id must match and be non-zero, so a zero user id never matches an empty seat.
            // Only a seat kept for the user is reclaimed.
            if (seat.getPlayerID() == Data.getUserId() && seat.getPlayerID() != 0
                    && seat.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                reqSitDownInner(seat.getSeatID(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddChipsData msg) {
        L.d("PaLogicController","onMessage--AddChipsData");
        Log.d("PaLogicController", "AddChipsData");
        if (msg.success == 0) {
            // Own chip totals are only updated for a non-zero user id. The seat's chip count below
            // is updated for any player.
            if (Data.getUserId() == msg.playerId && Data.getUserId() != 0) {
                updateMyChips(msg.chipsOutRoom);
                playerChipsInRoom = msg.chips;
            }
            setSeatChips(msg.seatId, msg.chips);

            if (Data.getUserId() == (msg.playerId)) {
                if (!isRoomOwnerFlag && isRoomTakeInControlEnabled) {
                    notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                            R.string.room_sit_down_take_in_accepted :
                            R.string.room_take_in_accepted);
                }
                // The sit-down is sent once and the index is reset, so a later AddChipsData does
                // not sit the user again.
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex, false);
                    sitAfterAddChipsSeatIndex = -1;
                }
                cancelAddInCountDown();
                // The back-to-seat request is used once per accepted take-in.
                if (mBackToSeatWhenTakeIn) {
                    backToSeatIfPossible();
                    mBackToSeatWhenTakeIn = false;
                }

                remainCreditValue = msg.remainCreditValue;
                Log.i("PaLogicController", "chips:" + remainCreditValue);
            }
        } else if (msg.success == 2) {
            // waiting for owner agreement
            notifyLayer.showWaitingForOwnerAgreeNotification(menuLayer.getAddInCountDownViewCenter(),
                    playerSeatPosition != -1);
            // success 2 means the take-in waits for owner approval, shown as a countdown of
            // waitingRemainSecs seconds.
            showAddInCountDown(msg.waitingRemainSecs);

            // The back-to-seat flag is kept while waiting, so the seat is reclaimed when approval
            // arrives as success 0.
            if (mBackToSeatWhenTakeIn) {
                Toast.makeText(
                        activity,
                        R.string.back_seat_when_take_in_success,
                        Toast.LENGTH_LONG).show();
            }
        } else if (msg.success == 3) {
            // success 3 ends any pending back-to-seat and countdown. It still sends a pending
            // sit-down, passing true.
            mBackToSeatWhenTakeIn = false;
            playerChipsInRoom = msg.chips;
            if (sitAfterAddChipsSeatIndex != -1) {
                reqSitDown(sitAfterAddChipsSeatIndex, true);
                sitAfterAddChipsSeatIndex = -1;
            }
            cancelAddInCountDown();
        } else {
            // error
            mBackToSeatWhenTakeIn = false;
            cancelAddInCountDown();
            if (msg.success == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (msg.success == 8) {
                new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.trust_shortest_btn_text);
            } else if (msg.success == 3) {
                Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
            } else if (msg.success == 5) {
                Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
            } else if (msg.success == 6) {
                ipTipsDialog();
            } else if (msg.success == 9) {
                Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
            } else if (msg.success == 10) {
                Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
            } else if (msg.success == 11) {
                new AddDialog().startDialogOk(activity, R.string.take_in_for_tribe_seat_credit_not_enough, R.string.trust_shortest_btn_text);
            } else if (msg.success != 6 && msg.success != 5) {
                notifyLayer.showAddChipsNotification(sitAfterAddChipsSeatIndex != -1 ?
                        R.string.room_sit_down_take_in_reject :
                        R.string.room_take_in_rejected);
            }
            // Any failed take-in discards the pending sit-down request.
            sitAfterAddChipsSeatIndex = -1;
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleFantasyResult msg) {
        L.d("PaLogicController","onMessage--PineappleFantasyResult");
        Log.d("PaLogicController","PineappleFantasyResult");
        if (msg.cards == null) {
            return;
        }
        // Format: piles are split on "@,", and the cards inside a pile on "@%". Pile i belongs to
        // seat i, so the number of piles must not exceed the length of seatArray. A pile with a
        // single token or none is skipped. For example, "12@%33@,@,5@%7" gives seat 0 [12, 33],
        // leaves seat 1 alone and gives seat 2 [5, 7]. A token that is not numeric makes
        // Integer.valueOf throw NumberFormatException.
        String[] piles = msg.cards.split("@,");
        for (int i = 0; i < piles.length; i++) {
            String[] pile = piles[i].split("@%");
            if (pile.length > 1) {
                int[] cards = new int[pile.length];
                for (int j = 0; j < pile.length; j++) {
                    cards[j] = Integer.valueOf(pile[j]);
                }
                seatArray[i].updateCardUIPineapple(cards, null, true, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineappleRoomEndInfo msg) {
        L.d("PaLogicController","onMessage--PineappleRoomEndInfo");
        Log.d("PaLogicController","PineappleRoomEndInfo");
        // Set whether or not the end data arrived. The room is left in both cases.
        shouldLeaveGroupChat = true;
        if (msg.success == 0) {
            Data.setPineappleRoomFinishDataMap(msg);
            Intent intent = new Intent(activity, PineappleGameEndActivity.class);
            intent.putExtra("game_type", 0);
            activity.startActivity(intent);
        }
        trustExitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRangeChange(CommClasses.TakeInRangeData msg) {
        L.d("PaLogicController","onMessage--TakeInRangeData");
        Log.d("PaLogicController", "TakeInRangeData");
        if (msg.success == 0) {
            nextGameMinTakeInRate = msg.minTakeInRate;
            nextGameMaxTakeInRate = msg.maxTakeInRate;
            // A hand in progress keeps its current take-in range. The new range takes effect when
            // the next game starts.
            if (gameStatus != GameStatus.PLAYING) {
                minTakeInRate = nextGameMinTakeInRate;
                maxTakeInRate = nextGameMaxTakeInRate;
            }
            notifyLayer.showGenericNotification(
                    activity.getString(R.string.game_notification_take_in_rate_changed,
                            (int) nextGameMinTakeInRate, (int) nextGameMaxTakeInRate),
                    2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SeatActionData msg) {
        Log.d("PaLogicController","SeatActionData="+msg.action);
        L.d("PaLogicController","onMessage--SeatActionData");
        if (msg.success == 0) {
            if (msg.action == 1) {
                if (controlLayer != null) {
                    controlLayer.setEmojiButtonVisibility(View.VISIBLE);
                }
                // The seatId is used as an index into both seatArray and seatPlayerInfos, so it
                // must be below seatCount.
                playerSeatPosition = (int) msg.seatId;
                allowTimeOutCheckCountUsed = 0;
                setStandUpViewVisiable(true);
                PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                // A user who sits down before a hand starts plays it. A user who sits during
                // PLAYING or WIN waits for the next game.
                if (gameStatus == GameStatus.BEFORE_READY
                        || gameStatus == GameStatus.COUNT_DOWN
                        || gameStatus == GameStatus.READY) {
                    status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                }
                Bitmap headBmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                seatArray[playerSeatPosition].sitDownPineapple(
                        Data.getUserId(),
                        Byte.parseByte(Data.getMydata().get("sex").toString()),
                        Data.getMydata().get("nick").toString(),
                        headBmp,
                        msg.chipsInDesk, 0,
                        status);
                downloadHeadImage(msg.seatId,
                        Data.getUserId(),
                        Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].clearLastDataPineapple(true);
                seatArray[playerSeatPosition].SetAsMySeatPineapple();
                hideAllSitDownButton();
                updateMyChips(msg.chipsRemain);
                seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                setSeatChips(playerSeatPosition, msg.chipsInDesk);
                seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                seatPlayerInfos.get(playerSeatPosition).photoBmp = headBmp;
                setStandUpViewVisiable(true);
                mSitDownFlag = true;
                initWaitTipsShow();
            } else if (msg.action == 2) {
                if (controlLayer != null) {
                    controlLayer.hideVoiceRecordProgress();
                    controlLayer.setEmojiButtonVisibility(View.GONE);
                }
                stopRecordVoiceInternal(true);
                hideVoiceDialog(Data.getUserId());
                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatusPineapple(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUpPineapple();
                    // The seat countdown is stopped only if it was the user's turn.
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                }
                playerLayer.setStartBtnVisible(View.GONE, View.VISIBLE);
                playerSeatPosition = -1;
                updateMyChips(msg.chipsRemain);
                showAllAvailableSitDownButton();
                selectedOperationStatus();
                // If the user stands up during a hand and only one player remains seated, banker
                // marks and last-hand data are cleared and the countdown stops.
                if (gameStatus == GameStatus.COUNT_DOWN
                        || gameStatus == GameStatus.PLAYING
                        || gameStatus == GameStatus.WIN) {
                    int playerCount = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seatArray[i].seated()) {
                            playerCount++;
                        }
                    }
                    if (playerCount == 1) {
                        bankerIndex = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seatArray[i].setBankerPineapple(false);
                            seatArray[i].clearLastDataPineapple(false);
                        }
                        stopCountDownAnimation();
                    }
                }
                setStandUpViewVisiable(false);

                menuLayer.setNoteCardViewShow(false);
                tableLayer.setAlwaysInDialog("", View.GONE);

                menuLayer.setTimerContinue(true);
                // forceAction 5 means the owner forced the stand-up, and only then is the extra
                // toast shown.
                if (msg.forceAction == 5) {
                    ToastUtils.showShortToast(R.string.you_have_been_forced_stand_up_by_landlord);
                }

                playerLayer.startSeatGuideAnim();

            } else if (msg.action == 3 || msg.action == 4) {
                // For actions 3 and 4 (leaving), the leave timer and progress dialog are closed
                // before the connection is shut. The shutdown runs on the queued background thread
                // rather than the main thread.
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                if (sDialogOut != null && sDialogOut.isShowing()) {
                    sDialogOut.stopDialog();
                }
                updateMyChips(msg.chipsRemain);
                ThreadUtil.asyncQueued(new Runnable() {
                    @Override
                    public void run() {
                        PokerReq.closeGameServer();
                    }
                });

                // Action 4 also shows the exit dialog before returning.
                if (msg.action == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                if (msg.forceAction == 5) {
                    ToastUtils.showShortToast(R.string.you_have_been_forced_to_leave_by_landlord);
                }
                backToPrevActivity();

            } else if (msg.action == 5 || msg.action == 6) {
                ToastUtils.showShortToast(R.string.operation_success);
            }
        } else if (msg.success == 1) {
            if (msg.action == 1) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (msg.success == 2) {
            ipTipsDialog();
        } else if (msg.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (msg.success == 4) {
            new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
        } else if (msg.success == 5) {
            new AddDialog().startDialogOk(activity, R.string.pa_standup_dec_text2, R.string.game_raise_confirm);
        } else if (msg.success == 6) {
            new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);
        } else if (msg.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        } else if (msg.success == 8) {
            // success 8 shows the low-chip hint and opens take-in. On stand-up (action 2), it also
            // calls setTimerContinue(false), reversing the true set on a successful stand-up.
            Toast.makeText(activity, R.string.pa_error_tip_text1, Toast.LENGTH_SHORT).show();
            playerLayer.setStartBtnVisible(View.GONE, View.VISIBLE);
            tableLayer.setAlwaysInDialog(activity.getString(R.string.tips_pine_less_80_chip_continue_game), View.VISIBLE);
            if (msg.action == 1) {
                addTakeInChips();
            } else if (msg.action == 2) {
                addTakeInChips();
                menuLayer.setTimerContinue(false);
            }
        } else if (msg.success == 9) {
            ToastUtils.showShortToast(R.string.the_game_did_not_reach_the_shortest_playing_time);
        } else if (msg.success == 10) {
            ToastUtils.showShortToast(R.string.the_game_has_already_started_can_not_be_done);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqWaitOrPost msg) {
        L.d("PaLogicController","onMessage--ReqWaitOrPost");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqTrustOption msg) {
        L.d("PaLogicController","onMessage--ReqTrustOption");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ReqDismissMessage msg) {
        L.d("PaLogicController","onMessage--ReqDismissMessage");
        // Status 0 closes the dismiss dialog, 1 reports failure, 2 shows the club limit and leaves
        // the room, and 3 shows the expiry notification.
        Byte status = msg.status;
        if (status == 0) {
            dismissTableDialog();
        } else if (status == 1) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            String fmt = activity.getString(R.string.dismiss_no_limit_text, msg.clubName);
            Toast.makeText(activity, fmt, Toast.LENGTH_LONG).show();
            trustExitRoom();
        } else if (status == 3) {
            notifyLayer.showRoomExpireNotification(true, 15);
        }
    }

    private void pausePlayers(boolean paused) {
        // Every seat in seatArray, seated or not, is paused or resumed.
        for (PlayerBase seat : seatArray) {
            seat.pauseGamePineapple(paused);
        }
    }
}
