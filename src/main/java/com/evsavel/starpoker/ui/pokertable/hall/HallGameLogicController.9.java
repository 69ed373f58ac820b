package com.evsavel.starpoker.ui.pokertable.hall;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import java.util.ArrayList;
import java.util.Timer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Table controller for hall games. Server replies arrive as EventBus events handled on the main
 * thread, and each one updates the seat views, the control layer and the seatPlayerInfos mirror
 * together.
 */
public class HallGameLogicController extends BaseGameLogicController {

    private  enum GameStatus{
        BEFORE_READY(-2),READY(-1),COUNT_DOWN(0),PLAYING(1),WIN(2);

        private int code;

        GameStatus(int code){
            this.code = code;
        }
        public int getCode(){
            return code;
        }
    }

    private boolean mIsFirstSit;

    private int roomID;
    private int mIsOpenShortest;
    private Timer leaveTimer;

    /**
     * Coordinates are kept as strings and stay "0" until a location fix replaces them.
     */
    private String mLongitude = "0";
    private String mLatitude = "0";
    Message currentVoiceMessage;

    private int mSitdownSeat;

    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private NotificationLayer notifyLayer;
    private ShowMyProgressDialog sDialog;
    private ShowMyProgressDialog sDialogOut;
    private LocationManager locManager;


    private PlayerBase[] seatArray;
    private int[] mCanPlayArray;
    private GameStatus gameStatus;
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;

    /**
     * -1 means no banker, no own seat, or no seat to act.
     */
    private int bankerIndex = -1;
    private int playerSeatPosition = -1;
    private int nextOperationSeatId = -1;

    /**
     * The current take-in range and the range for the next game. They differ only while a hand is
     * being played.
     */
    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;
    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;

    private int roomPath;

    private int seatCount = 9;
    private boolean enableStandUp = true;
    private int pokerShownStatus = 0;
    private int currentAddChips = -1;
    private int mTrustOption = 0;

    private int mTrustReqType = 0;
    private int mIsTrusted;
    private byte allowTimeOutCheckCountUsed;
    private boolean mIsClickPosting = false;
    /*添加聊天功能*/
    private IMChat mChat;
    boolean shouldLeaveGroupChat;
    private int currentSeatIndex = -1;


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.RoomEndInfo endRoom) {
            // The group chat is flagged for leaving and the room is exited whether or not the end
            // data arrived. Only on success is the end screen opened first.
            shouldLeaveGroupChat = true;
            if (endRoom.success == 0) {
                Data.setRoomFinishDataMap(endRoom);

                Intent intent = new Intent(activity, GameEndActivity.class);
                intent.putExtra("game_type", 0);
                activity.startActivity(intent);

            }

            trustExitRoom();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onTakeInRangeChange(CommClasses.TakeInRangeData data) {
            if (data.success == 0) {
                nextGameMinTakeInRate = data.minTakeInRate;
                nextGameMaxTakeInRate = data.maxTakeInRate;
                // During a hand only the next-game range is stored. The live range is left
                // unchanged so the running game keeps its limits.
                if (gameStatus != GameStatus.PLAYING) {
                    minTakeInRate = nextGameMinTakeInRate;
                    maxTakeInRate = nextGameMaxTakeInRate;
                }
                notifyLayer.showGenericNotification(activity.getString(R.string.game_notification_take_in_rate_changed, nextGameMinTakeInRate, nextGameMaxTakeInRate), 2000);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.SeatActionData data) {

            int seatedCount = 0;
            if (data.success == 0) {
                // Action codes: 1 is the local player sitting down, 2 (or forceAction 5) is
                // standing up, 3 or 4 (or forceAction 6) is leaving the room, and 5 or 6 only
                // report success. forceAction is checked only after the action codes before it
                // have failed to match.
                if (data.action == 1) {
                    mIsFirstSit = false;
                    hideVoiceDialog(currentVoiceMessage);
                    if (controlLayer != null) {
                        controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                    }
                    // This must be set before any seatArray or seatPlayerInfos lookup below, since
                    // every one of them is indexed by it.
                    playerSeatPosition = data.seatId;
                    allowTimeOutCheckCountUsed = 0;
                    enableStandUp(true);

                    PlayerBase.PLAYER_STATUS playStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                    // Sitting down before a hand has started (BEFORE_READY, READY or COUNT_DOWN)
                    // shows the player as playing. Otherwise the player waits for the next game.
                    if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                        playStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                    } else {
                        playStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                    }

                    Bitmap defaultHeadBmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                    // The sex value is parsed with Byte.parseByte, so the stored value must be a
                    // numeric string or this throws. The default head is shown until the download
                    // below replaces it.
                    seatArray[playerSeatPosition].sitDown(Data.getUserId(), Byte.parseByte(Data
                                    .getMydata().get("sex").toString()), Data.getMydata().get("nick").toString(),
                            defaultHeadBmp, data.chipsInDesk, 0, playStatus);
                    //下载图片
                    downloadHeadImage(data.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                    seatArray[playerSeatPosition].SetAsMySeat();
                    hideAllSitDownButton();
                    updateMyChips(data.chipsRemain);
                    seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                    seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                    setSeatChips(playerSeatPosition, data.chipsInDesk);
                    seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                    seatPlayerInfos.get(playerSeatPosition).photoBmp = defaultHeadBmp;


                    // This check differs from the one above. COUNT_DOWN is not listed here, so a
                    // seat taken during the countdown gets status 8.
                    if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                        seatPlayerInfos.get(playerSeatPosition).status = 1;
                    } else {
                        seatPlayerInfos.get(playerSeatPosition).status = 8;
                    }

                    seatPlayerInfos.get(playerSeatPosition).antes = 0;

                    Log.d("HallGameLogicController", "gameStatus=" + gameStatus);

                    enableStandUp(true);
                    updateKeepSeatMenuStatus();
                    seatArray[playerSeatPosition].setShowDownStates(0);
                    if (data.isNeedTip == 1) {
                        controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                        Toast.makeText(activity, R.string.menu_wait_toast_text, Toast.LENGTH_LONG).show();

                    }

                } else if (data.action == 2 || data.forceAction == 5) {
                    if (controlLayer != null) {
                        controlLayer.hideVoiceRecordProgress();
                        controlLayer.setEmojiAndMessageVisibility(View.GONE);
                        controlLayer.onAutoActionCheckEnd();
                        controlLayer.hideNextCardButton();
                    }
                    // Trust cleanup on stand-up applies only after the game left BEFORE_READY,
                    // with the shortest-play option on and trust time still remaining.
                    if (gameStatus != GameStatus.BEFORE_READY && mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0) {
                        tableLayer.setTrustOptionVisible(false);
                        seatArray[playerSeatPosition].setTrustBgLabel(false);
                        tableLayer.cancelTrustResidueTimer();
                    }
                    updateCardTypeTip(false, 0);
                    stopRecordVoiceInternal(true);
                    hideVoiceDialog(Data.getUserId());
                    if (playerSeatPosition != -1) {
                        seatArray[playerSeatPosition].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                        seatArray[playerSeatPosition].setAbleToAnteUp(false);
                        seatArray[playerSeatPosition].standUp();
                        pokerShownStatus = 0;
                        if (nextOperationSeatId == playerSeatPosition) {
                            playerLayer.stopCountDown();
                        }
                    }
                    // This is cleared after the old seat is reset, so the calls below see the
                    // player as unseated.
                    playerSeatPosition = -1;
                    updateMyChips(data.chipsRemain);
                    showAllAvailableSitDownButton();
                    selectedOperationStatus();
                    // If a stand-up during the countdown or a hand leaves one seated player, the
                    // banker is cleared on every seat and the countdown animation stops.
                    if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                        for (int i = 0; i < seatCount; i++) {
                            if (seatArray[i].seated()) {
                                seatedCount++;
                            }
                        }

                        // only one player left at the table
                        if (seatedCount == 1) {
                            bankerIndex = -1;
                            for (int i = 0; i < seatCount; i++) {
                                seatArray[i].setBanker(false);
                            }
                            stopCountDownAnimation();
                        }
                    }
                    enableStandUp(false);

                    showVoiceDialog(currentVoiceMessage);
                    controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                    updateKeepSeatMenuStatus();
                    if (data.forceAction == 5) {
                        ToastUtils.showShortToast(R.string.you_have_been_forced_stand_up_by_landlord);
                    }
                    // 开始座位动画
                    startSeatAnim();
                } else if (data.action == 3 || data.action == 4 || data.forceAction == 6) {
                    if (leaveTimer != null) {
                        leaveTimer.cancel();
                    }
                    if (sDialogOut != null && sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }
                    updateMyChips(data.chipsRemain);
                    // The game server connection is closed on ThreadUtil's queued background
                    // worker, not on the main thread this handler runs on.
                    ThreadUtil.asyncQueued(new Runnable() {
                        @Override
                        public void run() {
                            PokerReq.closeGameServer();
                        }
                    });
                    // Action 4 also opens the exit dialog screen before this screen is closed.
                    if (data.action == 4) {
                        activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                    }

                    if (data.forceAction == 6) {
                        ToastUtils.showShortToast(R.string.you_have_been_forced_to_leave_by_landlord);
                    }
                    backToPrevActivity();
                } else if (data.action == 5 || data.action == 6) {
                    ToastUtils.showShortToast(R.string.operation_success);
                }
            } else {
                // Each failure code maps to its own message. Code 2 opens the IP tips dialog, and
                // any code without a branch is ignored.
                if (data.success == 1) {
                    if (data.action == 1) {
                        // A failed sit-down brings the sit-down buttons back only if the player
                        // still holds no seat.
                        if (playerSeatPosition == -1) {
                            showAllAvailableSitDownButton();
                            Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (data.success == 2) {
                    ipTipsDialog();
                } else if (data.success == 3) {
                    Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
                } else if (data.success == 4) {
                    new AddDialog().startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
                } else if (data.success == 5) {
                    new AddDialog().startDialogOk(activity, R.string.cannot_stand_up_because_playing, R.string.game_raise_confirm);
                } else if (data.success == 6) {
                    new AddDialog().startDialogOk(activity, R.string.take_in_credit_settling_warning, R.string.yes);
                } else if (data.success == 7) {
                    Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
                } else if (data.success == 9) {
                    ToastUtils.showShortToast(R.string.the_game_did_not_reach_the_shortest_playing_time);
                } else if(data.success == 10){
                    ToastUtils.showShortToast(R.string.the_game_has_already_started_can_not_be_done);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.ReqWaitOrPost data) {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.ReqTrustOption data) {
            if (data.status == 0) {
                // Options 4 and 5 skip the first-sit flag, the trust timer and the delayed menu
                // refresh. Option 4 is handled further down.
                if (data.option == 5 || data.option == 4) {

                } else {
                    if (data.firstSit == 0) {
                        mIsFirstSit = false;
                    } else {
                        mIsFirstSit = true;
                    }
                    tableLayer.setTrustResidueTime(data.trustTime);
                    // The keep-seat menu is checked again once the trust time has run out, plus a
                    // 2 second margin. For example, a trustTime of 30 gives a delay of 32000 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("HallGameLogicController", "runnable for enable keep seat.");
                            updateKeepSeatMenuStatus();
                        }
                    }, data.trustTime * 1000 + 2000);
                    mTrustOption = 0;
                }
                if (data.option == 0 || data.option == 3) {
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    // The wait-or-post control is shown only when the player is seated,
                    // mCanPlayArray is not 1 for that seat, and no post click is pending.
                    if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] != 1 && !mIsClickPosting) {
                        controlLayer.setWaitOrPostVisibility(View.VISIBLE);
                    }
                    if (data.option == 3) {
                        tableLayer.cancelTrustResidueTimer();
                        tableLayer.setTrustResidueTime(0);
                    }
                    if (playerSeatPosition != -1)
                        seatArray[playerSeatPosition].setTrustBgLabel(false);
                } else if (data.option == 1) {
                    tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
                    controlLayer.showActionLayer(false);
                    controlLayer.updateHideUI();
                    if (playerSeatPosition == nextOperationSeatId) {
                        controlLayer.getCountDownView().stopCountDown();
                    }
                    controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
                    // mTrustReqType 1 means trust was requested as part of leaving. The flag is
                    // reset and the seat cleared before the room is exited.
                    if (mTrustReqType == 1) {
                        mTrustReqType = 0;
                        playerSeatPosition = -1;
                        trustExitRoom();
                    }
                    mTrustOption = 1;
                } else if (data.option == 2) {
                    if (playerSeatPosition != -1) {
                        // With option 2, the server's trustStatus for the player's own seat
                        // decides the trust UI. This is ignored while the game is still
                        // BEFORE_READY.
                        if (data.trustStatus[playerSeatPosition] == 1 && gameStatus != GameStatus.BEFORE_READY) {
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
                } else if (data.option == 4) {
                    mIsTrusted = data.isTrusted;
                    // If the player is already trusted, a confirmation dialog is shown with the
                    // room id from the reply. Otherwise the sit-down saved in mSitdownSeat goes
                    // ahead.
                    if (mIsTrusted == 1) {
                        startTrustConfirmDialog(2, 0,
                                activity.getString(R.string.trust_shortest_time_text),
                                activity.getString(R.string.trust_shortest_error_tip, data.roomId));
                    } else {
                        reqSitDownEx(mSitdownSeat);
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }
                // trustStatus must hold at least seatCount entries. The player's own seat is
                // skipped because the branches above set its label.
                if (data.option != 4) {
                    for (int i = 0; i < seatCount; i++) {
                        if (playerSeatPosition != i) {
                            if (data.trustStatus[i] == 1) {
                                seatArray[i].setTrustBgLabel(true);
                            } else {
                                seatArray[i].setTrustBgLabel(false);
                            }
                        }
                    }
                    updateKeepSeatMenuStatus();
                }
            } else {
                Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.ReqDismissMessage data) {
            // Status 0 closes the table dialog, 1 and 2 show errors (2 also exits the room), and 3
            // shows the room-expiry notification.
            if (data.status == 0) {
                dismissTableDialog();
            } else if (data.status == 1) {
                Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
            } else if (data.status == 2) {
                String text = activity.getString(R.string.dismiss_no_limit_text, data.clubName);
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                trustExitRoom();
            } else if (data.status == 3) {
                notifyLayer.showRoomExpireNotification(true, 15);
            }
        }

        /**
         * Every seatArray entry must be non-null here.
         */
        private void pausePlayers(boolean pause) {
            for (PlayerBase playerBase : seatArray) {
                playerBase.pauseGame(pause);
            }
        }

        /**
         * This always returns 30, whatever the game state.
         */
        private int calcCostChipsToShowCard() {
            return 30;
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(CommClasses.StraddleRequest straddleReq) {
        }

    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {

        @Override
        public void straddleConfirm(final int option) {
            // The straddle choice is sent off the main thread.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.reqStraddleOption(roomID, roomPath, option);
                }
            });
        }
    }

    /**
     * One-shot location listener. Task 300 sends the pending sit-down for currentSeatIndex, and
     * task 301 sends the pending add-chips for playerSeatPosition.
     */
    private class MyLocationListener implements LocationListener {

        private int mTaskId;

        public MyLocationListener(int taskId) {
            mTaskId = taskId;
        }

        @Override
        public void onLocationChanged(Location location) {
            // The progress dialog is closed before the null checks, so it never stays open after
            // an early return.
            sDialog.stopDialog();
            if (location == null || locManager == null) {
                return;
            }
            mLatitude = String.valueOf(location.getLatitude());
            mLongitude = String.valueOf(location.getLongitude());
            Log.d("HallGameLogicController", "Network Location Changed : ("
                    + location.getLongitude()
                    + ","
                    + location.getLatitude() + ")");
            // Updates are removed after the first fix, so the request below is sent once per
            // listener.
            locManager.removeUpdates(this);

            if (mTaskId == 300) {
                roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
            } else if (mTaskId == 301) {
                roomReqAsync.addChips(playerSeatPosition,
                        currentAddChips, false, mLongitude, mLatitude);
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("HallGameLogicController", "onProviderDisabled");

        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("HallGameLogicController", "onProviderEnabled");

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("HallGameLogicController", "onStatusChanged");
        }
    }

    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {

        @Override
        public void sendAnimationMessage(int fromSeat, int toSeat, int id) {
            // Animation messages are dropped when no chat is set.
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(fromSeat, toSeat, id));
            }
        }
    }
}
