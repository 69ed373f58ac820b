package com.evsavel.starpoker.ui.pokertable;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.net.PokerReq;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.club.JackpotNum;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameLogicController extends BaseGameLogicController {

    private int pokerShownStatus = 0;
    //游戏大局状态
    private enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);
        private int code;
        private GameStatus(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }
    private GameStatus gameStatus;
    /**
     * Volatile, because the flag is read and written from more than one thread.
     */
    private volatile boolean reconnecting = false;

    private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {

        @Override
        public void straddleConfirm(final int option) {

            // The straddle request is sent from a ThreadUtil.async task, not the dialog's callback
            // thread.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                     PokerReq.reqStraddleOption(roomID, roomPath, option);
                }
            });
        }
    }

    private void showStraddleDialog(int showType, String name, int chips) {
        if (dialogStraddle == null) {
            dialogStraddle = new DialogStraddle(activity, R.style.no_brackground_dialog,
                    new OnStraddleCallback());
        }
        dialogStraddle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        // The dialog can't be dismissed by the user, so it closes only through hideStraddleDialog.
        dialogStraddle.setCanceledOnTouchOutside(false);
        dialogStraddle.setCancelable(false);

        dialogStraddle.setStraddleShowType(showType, name, chips);
    }

    private void hideStraddleDialog(int action) {
        if (dialogStraddle != null) {
            dialogStraddle.dismiss();
            // Nulling the dialog forces a new one, with a fresh callback, on the next show.
            dialogStraddle = null;
        }
    }

    private String timeToMinute(int seconds) {
        if (trustTimeFormat == null) {
            trustTimeFormat = new SimpleDateFormat("HH:mm:ss");
            // The zone is GMT so the seconds count reads as a plain duration, with no local offset
            // added to the hours.
            trustTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        // Hours wrap at 24 because HH is the hour of day. For example, 3725 seconds formats as
        // 01:02:05, and 90000 seconds formats as 01:00:00.
        return trustTimeFormat.format(seconds * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(final CommClasses.EnterRoomData data){
        Log.d("GameLogicController", "REQ_Enter_Room");
        if (activity != null) {
            // This handler already runs on the main thread, where runOnUiThread executes the
            // runnable at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sDialog.stopDialog();
                    reconnectDialog.stopDialog();
                }
            });
        }
        // 0 is success. 2 and 3 pick specific messages, any other value shows the generic failure,
        // and the room screen closes.
        if (data.succeed == 0) {
            // After a reconnect, seats are rebuilt from the new room data. A player who is seated
            // skips the seat animation.
            if (reconnecting) {
                reconnecting = false;
                playerLayer.resetSeatData();
                if (playerSeatPosition != -1) {
                    Log.d("GameLogicController", "REQ_Enter_Room, no SeatAnimation");
                    playerLayer.setReconnectWithNoSeatAnimation(true);
                }

                Log.d("GameLogicController", "REQ_Enter_Room, reconnecting, resetSeatData");
            }
            if (gotoShop) {
                gotoShop = false;
                Log.d("GameLogicController", "REQ_Enter_Room, gotoShop, resetSeatData");
                playerLayer.resetSeatData();
            }
            initUI();
            addListener();
            InitData(data);
            // Messages that failed while disconnected are resent only after the room state has
            // been rebuilt from data.
            TcpSendThread.getInstance().resendFailedMessage();
            hasEnterFlag = true;

            if (controlLayer != null) {
                // -1 means the user is watching and not seated. Emoji and chat are shown only to
                // seated players.
                if (playerSeatPosition == -1) {
                    controlLayer.setEmojiAndMessageVisibility(View.INVISIBLE);
                } else {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
            }
            menuLayer.updateLastCardInfo();
            if(playerSeatPosition==-1) {
                startSeatAnim();
            }

            playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
                /**
                 * 房主强制玩家的操作
                 *
                 * @param seat_id 座位号
                 * @param action  动作
                 * @param options 附加参数
                 */
                @Override
                public void forceAction(int seat_id, int action, int options) {
                    roomReqAsync.seatAction(seat_id, action, mLongitude, mLatitude, options);
                }
            });
            //玩家的奖池金额
            setJackpotMoney(data.jackpotMoney);
            //玩家的续时次数
            reSetAddTimeClickCount(data.addTime);
        } else {
            int tip = R.string.enter_room_fail;
            if (data.succeed == 2) {
                tip = R.string.group_exit_tip;
            } else if (data.succeed == 3) {
                tip = R.string.group_create_error6;
            }
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    /**
     * 个人资料框内信息，金额以及胜率相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics customEvent){
       playerLayer.upadtePersonnalData(customEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo msg) {
        if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable
                || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i("GameLogicController", "Connect to Server Failed!");
            // The connect attempt itself failed, so the flag is cleared and message 20 is posted
            // to the handler 5000 ms later.
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(20, 0, 0), 5000);
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            Log.i("GameLogicController", "SendPackageFail,msg.arg1:" + msg.serverType + "msg.arg2:" + msg.offlineCheckCount);
            // Send failures are acted on only for serverType 2. Others are logged and ignored.
            if (msg.serverType != 2) return;
            // A reconnect starts only once. While one is in progress, further errors just close
            // the dialog.
            if (!reconnecting) {
                reconnect();
            } else if (reconnectDialog != null) {
                reconnectDialog.stopDialog();
            }
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail
                || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            if (!reconnecting) {
                reconnect();
            } else if (reconnectDialog != null) {
                reconnectDialog.stopDialog();
            }
        } else {
            if (reconnectDialog != null) {
                reconnectDialog.stopDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo res) {
        if (res.status == 1) {
            closeGameServer();
        }
    }

    //房间代入功能状态变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo msg) {
        if (msg.success == 0) {
            isRoomTakeInControlEnabled = msg.status == 1;
            if (isRoomOwnerFlag) {
                menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
                // Turning the switch off drops every pending add-in request from the owner's menu.
                if (msg.status != 1) {
                    menuLayer.clearAllAddInRequests();
                }
            }
            Toast t = Toast.makeText(activity, msg.status == 1 ?
                    R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, Toast.LENGTH_LONG);
            // The toast sits at the top for the owner and in the center for everyone else.
            t.setGravity(isRoomOwnerFlag ? Gravity.TOP : Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo bk) {
        // Ignored unless the local player holds a valid seat.
        if (bk.success == 0 && playerSeatPosition >= 0
                && playerSeatPosition < seatCount) {
            seatArray[playerSeatPosition].setShowDownStates(bk.status);
        }
    }

    // 游戏结束 亮牌
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomEndShow info) {
        Log.d("ShowPoker", "RoomEndShow:" + info.toString());
        if (info.showStatus == 0) {
            if (info.sitIndex >= 0 && info.sitIndex < seatCount) {
                seatArray[info.sitIndex].showDown(info.firstCard, info.secondCard);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ForceShow info) {
        Log.d("ShowPoker", "RoomEndShow:" + info.toString());
        if (info.showStatus == 0) {

            // seatIds, firstCards and secondCards are parallel arrays indexed by i. The cost toast
            // appears once for each valid seat.
            for (int i = 0; i < info.seatIds.length; i++) {
                int seatId = info.seatIds[i];
                if (seatId >= 0 && seatId < seatCount) {
                    seatArray[seatId].showDown(info.firstCards[i], info.secondCards[i]);
                    com.evsavel.starpoker.util.ToastUtils.showLongToast(activity
                            .getString(R.string.cost_force_shown_down, info.costDiamond));
                }
            }
        } else if (info.showStatus == 1) {
            ToastUtils.showShort(R.string.force_showdwon_failed);
        } else if (info.showStatus == 2) {
            // Status 2 means the user lacks the currency for a forced show.
            notifyIdouNotEnough();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame msg) {
        if (msg.success == 0) {
            // Only BEFORE_READY moves forward to READY. Any later status is left alone.
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
            // Both values are in minutes and are passed as seconds. For example, 30 becomes 1800
            // and 5 becomes 300.
            updateRoomRemainTime((int) mRoomRemainTime * 60);
            if (mIsOpenShortest > 0) {
                tableLayer.setTrustResidueTime(mIsOpenShortest * 60);
                if (playerSeatPosition != -1) {
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CountDownInfo info) {
        Log.d("GameLogicController", "ready time is ====" + (int) info.seconds);
        if (playerSeatPosition != -1) {
            enableStandUp(true);
        }
        if (menuLayer != null) {
            menuLayer.updateLastCardInfo();
        }

        //奖池的变更
        int money = info.jackpotMoney;
    }

    /**
     * 奖池金额的变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.JackpotMoneyChange info) {
        com.telnero.testapp.libs.utils.LogUtil.d("416", info.toString());
        if (info.succeed == 0) {
            changeJackpotMoney(info.jackpotMoney);
        }
    }
    /**
     * 修改奖池金额，启动数字动画和转啊转
     */
    private void changeJackpotMoney(int money) {
        tableLayer.setJackpotMoney(money);
        // JackpotNum is created lazily from the first amount. This method animates toward the new
        // value.
        if (jackpotNum == null) {
            jackpotNum = new JackpotNum(money, tableLayer.viewJackpot);
        }
        jackpotNum.changeToAmount(money);
    }

    /**
     * 重新设置界面上显示的奖池的值,不让其转动效果
     */
    protected void setJackpotMoney(int money) {
        tableLayer.setJackpotMoney(money);
        if (jackpotNum == null) {
            jackpotNum = new JackpotNum(money, tableLayer.viewJackpot);
        }
        // Unlike changeJackpotMoney, this shows the amount without the rolling animation.
        jackpotNum.showPoolNum();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo m) {
        // The send thread is told of the reply whatever its result. Only a success hides the
        // action buttons.
        TcpSendThread.getInstance().sendActionSuccess();
        if (m.success == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e("GameLogicController", "Send Action Failed!");
        }
    }

    //中奖信息内容播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomJackpotHitInformInfo info) {
        if(info.status == 0){
          tableLayer.autoScrollLayout.setVisibility(View.VISIBLE);
            String type = "";
           // Only card types 1 to 3 have a label. Any other value leaves type empty in the
           // message.
           switch (info.cardType){
               case 3:
                   type = activity.getString(R.string.win_type_3);
                   break;
               case 2:
                   type = activity.getString(R.string.win_type_2);
                   break;
               case 1:
                   type = activity.getString(R.string.win_type_1);
                   break;
           }
           String result = activity.getString(R.string.congratulation)+
                   info.nikeName+
                   activity.getString(R.string.at)+
                   info.roomName+
                   activity.getString(R.string.room)+
                   activity.getString(R.string.hit)+
                   type+","+
                   activity.getString(R.string.be_rewarded)+
                   info.reward+
                   activity.getString(R.string.match_tip11);
          tableLayer.autoScrollLayout.setContent(result);
          tableLayer.autoScrollLayout.setTime(6000);
          tableLayer.autoScrollLayout.startAnimation();
            // The displayed pool animates to the amount after the reward.
            changeJackpotMoney(info.jackpotMoneyReward);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.KeepSeatInfo info) {
        if (info.action == 1) {
            if (info.status == 1) {

            } else if (info.status == 2) {

            } else if (info.status == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (info.action == 2) {
            // An empty room name means the seat can still be taken here, so sit-down is retried at
            // mSitdownSeat. Otherwise a dialog names the other room.
            if (TextUtils.isEmpty(info.roomName)) {
                reqSitDown(mSitdownSeat, true, false);
            } else {
                AddDialog addDialog = new AddDialog();
                    addDialog.startDialogOk(activity,
                            activity.getString(R.string.keep_seat_fail_to_sit, info.roomName),
                            R.string.trust_shortest_btn_text);
            }
        } else if (info.action == 3) {
            seatArray[info.seatId].startKeepSeat(info.remainSeconds);
            // Keep-seat for the local user disables the menu option and hides the wait/post
            // control.
            if (info.userId == Data.getUserId()) {
                menuLayer.enableKeepSeat(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo msg) {
        int seatIndex = msg.seatId;
        int userId = msg.playerId;
        // The local user leaving ends any voice recording and hides chat input.
        if (Data.getUserId() == userId) {
            if (controlLayer != null) {
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        hideVoiceDialog(userId);
        // Only a seat that was actually taken is processed. The later seat counts already exclude
        // this seat, because standUp has run.
        if (this.seatArray[seatIndex].seated()) {
            this.seatArray[seatIndex].standUp();
            pokerShownStatus = 0;
            seatArray[seatIndex].setAbleToAnteUp(false);
            if (gameStatus == GameStatus.COUNT_DOWN) {
                int playerCountNow = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seatArray[i].seated()) {
                        playerCountNow++;
                    }
                }
                // One player left during the countdown means no hand can start, so the timer stops
                // and no seat keeps the banker mark.
                if (playerCountNow == 1) {
                    if (playerSeatPosition != -1) {
                        enableStandUp(true);
                    }
                    stopCountDownAnimation();
                    bankerIndex = -1;
                    Log.d("bankerIndex", "PlayerLeaveInfo:bankerIndex:" + bankerIndex);
                    for (int i = 0; i < seatCount; i++) {
                        seatArray[i].setBanker(false);
                    }
                }
            } else if (gameStatus == GameStatus.PLAYING) {
                int playingCount = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        playingCount++;
                    }
                }
                // The turn timer stops when the leaving seat was the one to act, or when only one
                // player remains in the hand.
                if (seatIndex == nextOperationSeatId) {
                    stopCountDownAnimation();
                } else {
                    if (playingCount == 1) {
                        stopCountDownAnimation();
                    }
                }
                // With a single player left, nobody is next to act, so the action layer is hidden.
                if (playingCount == 1) {
                    // 最后一次操作时，隐藏控制层
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }

            // The local player left, so the view falls back to spectator mode.
            if (playerSeatPosition == seatIndex) {
                playerSeatPosition = -1;
                Log.e("playerSeatPosition", "PlayerLeaveInfo+++playerSeatPosition=" + playerSeatPosition);
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            // This runs after playerSeatPosition may have just been reset, so the local player's
            // own vacated seat also returns to waiting.
            if (playerSeatPosition == -1) {
                seatArray[seatIndex].waitForPlayer();
                startSeatAnim();
            }

            seatArray[seatIndex].setTrustBgLabel(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomOtherBringIn msg) {
        seatPlayerInfos.set(msg.seatId, new SeatPlayerInfo());
        // The fresh record replaces whatever the seat held. Status is 1 before a hand or during
        // the countdown, and 8 during play, where the seat can't ante this hand. READY, WIN or an
        // unset status keep the default.
        if (gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY
                ) {
            seatPlayerInfos.get(msg.seatId).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfos.get(msg.seatId).status = 8;
            seatArray[msg.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(msg.seatId).id = msg.userId;
        seatPlayerInfos.get(msg.seatId).nick = msg.nikeName;
        setSeatChips(msg.seatId, 0);
        seatPlayerInfos.get(msg.seatId).photoName = msg.userHead;
        seatPlayerInfos.get(msg.seatId).antes = 0;
        seatPlayerInfos.get(msg.seatId).photoBmp = HeadImgLoader.getDefaultHead(this.activity, msg.sex);

        //别人代入
        playerBringApplyUi(msg.seatId, msg.userId, msg.sex, msg.nikeName, msg.userHead, msg.remainTime, HeadImgLoader.getDefaultHead(this.activity, msg.sex));
        // A bring-in event can name the local user, and then this seat becomes the player's own.
        if (msg.userId == Data.getUserId()) {
            seatArray[msg.seatId].SetAsMySeat();
            playerSeatPosition = msg.seatId;
            Log.e("playerSeatPosition", "别人代入 id为自己+++playerSeatPosition=" + playerSeatPosition);
        }

        // The seat the player meant to take after adding chips is gone, so that dialog closes with
        // a notice.
        if (msg.seatId == sitAfterAddChipsSeatIndex && addChipsDialog != null && addChipsDialog.isShowing()) {
            addChipsDialog.dismiss();
            Toast.makeText(activity,
                    R.string.room_seat_has_been_taken,
                    Toast.LENGTH_SHORT).show();
        }

        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomUserBringIn msg) {
        // The local profile comes from Data.getMydata. Byte.parseByte throws NumberFormatException
        // if "sex" isn't an integer in byte range.
        playerBringApplyUi(
                msg.seatId, Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()),
                Data.getMydata().get("nick").toString(), Data.getMydata().get("head_pic_name").toString(), msg.remainTime,
                HeadImgLoader.getDefaultHead(this.activity, Data.getMydata().get("sex").toString()));
        playerSeatPosition = msg.seatId;
        Log.e("playerSeatPosition", "自己代入------playerSeatPosition=" + playerSeatPosition);
        seatArray[msg.seatId].SetAsMySeat();
        hideAllSitDownButton();
        // The existing add-chips dialog is reshown for the seat just taken.
        if (addChipsDialog != null) {
            addChipsDialog.show();
        }
    }

}
