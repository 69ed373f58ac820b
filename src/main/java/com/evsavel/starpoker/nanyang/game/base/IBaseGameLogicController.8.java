package com.evsavel.starpoker.nanyang.game.base;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Table logic shared by game controllers. It receives server messages over EventBus on the main
 * thread and updates the seat, table, control and menu layers.
 */
public class IBaseGameLogicController implements IGameController {

    protected int seatCount = 9;// 位置数

    /**
     * -1 while this user is not seated.
     */
    protected int playerSeatPosition = -1;// 本玩家显示的座位

    protected Handler handler;

    protected SafeHandler oneRoundHandler;

    protected int bankerIndex = -1;// 庄的座位ID

    private int pokerShownStatus = 0;// 牌显示状态

    protected  int nextOperationSeatId = -1;// 下次操作的玩家部位ID

    protected ArrayList<SeatPlayerInfo> seatPlayerInfos;// 座位信息

    protected boolean isRoomOwnerFlag = false;// 是否是房主

    protected boolean isRoomTakeInControlEnabled = false;// 房间带入管理是否开

    protected int bigBlindAnte;// 大盲注

    protected int allAnteChips; // 当前轮场中所有筹码总和

    protected int groupBet = 0;// 不打闷筹码数

    protected PlayerBase[] seatArray;// 座位数组

    protected boolean enableStandUp = true;// 是否立起

    protected int mSitdownSeat;// 加码后坐下位置

    protected AddChipsDialog addChipsDialog;

    public static class SeatPlayerInfo {
        public int id;// 人物ID
        public String nick;// 昵称

        public int status;// 人物状态

        public int chips;// 人物身上的筹码数
        public int antes;// 人物已下筹码数
        public String photoName;// 头像名称

        public Bitmap photoBmp;//头像
    }

    private GameStatus gameStatus;// 游戏状态

    private volatile boolean reconnecting = false;

    protected long mRoomRemainTime = 0L;// 房间剩余时间

    protected int mIsOpenShortest;

    protected TableLayer tableLayer;

    protected ControlLayer controlLayer;

    protected Activity activity;

    protected MenuLayer menuLayer;

    protected int sitAfterAddChipsSeatIndex = -1;

    private enum GameStatus {
        BEFORE_READY(-2), // 房间创建初的状态
        READY(-1), // 准备阶段	可坐下
        COUNT_DOWN(0), // 开始倒计时
        PLAYING(1), // 游戏中(此期间坐下，等待下轮)
        WIN(2); // 开奖

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo errorInfo) {
        if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i(getClass().getSimpleName(), "Connect to Server Failed!");
            // The reconnecting flag is cleared and handler message 20 is posted after 5000 ms.
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(20, 0, 0), 5000L);
        } else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {

            Log.i(getClass().getSimpleName(), "SendPackageFail,msg.arg1:" + errorInfo.serverType + "msg.arg2:" + errorInfo.offlineCheckCount);
            // A send failure reconnects only for serverType 2. The reconnecting flag keeps a
            // second reconnect from starting.
            if (errorInfo.serverType == 2) {
                // 断开重连
                if (!reconnecting) reconnect();
            }
        } else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            // 接收数据时，会话中断
            if (!reconnecting) reconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo offlineInfo) {
        if (offlineInfo.status == 1) {
            closeGameServer();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo info) {
        if (info.success == 0) {
            boolean isOpen = info.status == 1;
            isRoomTakeInControlEnabled = isOpen;
            // Only the room owner's menu changes. Switching off drops the pending add-in requests,
            // and the toast shows at the top for the owner and in the center for others.
            if (isRoomOwnerFlag) {
                menuLayer.setEnableTakeInControl(isOpen);
                if (info.status != 1) {
                    menuLayer.clearAllAddInRequests();
                }
            }
            Toast toast = Toast.makeText(activity, info.status == 1 ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, Toast.LENGTH_LONG);
            toast.setGravity(isRoomOwnerFlag ? Gravity.TOP : Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo info) {
        if (info.success == 0) {
            // The own-seat index is range-checked, since -1 means not seated.
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                seatArray[playerSeatPosition].setShowDownStates(info.status);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame roomStartGame) {
        if (roomStartGame.success == 0) {
            // Only BEFORE_READY moves to READY; other states are left unchanged.
            if (gameStatus == GameStatus.BEFORE_READY) gameStatus = GameStatus.READY;
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
            // The remaining time is cast to int and scaled by 60, so 30 becomes 1800. The trust
            // time below is scaled the same way, and only when mIsOpenShortest is above 0.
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

        Log.d(getClass().getSimpleName(), "ready time is ====" + (int) info.seconds);

        if (playerSeatPosition != -1) {
            enableStandUp(true);
        }
        if (menuLayer != null) menuLayer.updateLastCardInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo sendActionInfo) {
        // TcpSendThread is told of every reply, failed or not, before success is checked.
        TcpSendThread.getInstance().sendActionSuccess();
        if (sendActionInfo.success == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e(getClass().getSimpleName(), "Send Action Failed!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.KeepSeatInfo keepSeatInfo) {
        if (keepSeatInfo.action == 1) {
            if (keepSeatInfo.status == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (keepSeatInfo.action == 2) {
            // An empty roomName retries sitting at mSitdownSeat. Otherwise a dialog names the room
            // that blocks the sit-down.
            if (TextUtils.isEmpty(keepSeatInfo.roomName)) {
                reqSitDown(mSitdownSeat, true);
            } else {
                AddDialog addDialog = new AddDialog();
                addDialog.startDialogOk(activity, activity.getString(R.string.keep_seat_fail_to_sit, keepSeatInfo.roomName), R.string.trust_shortest_btn_text);
            }
        } else if (keepSeatInfo.action == 3) {
            seatArray[keepSeatInfo.seatId].startKeepSeat(keepSeatInfo.remainSeconds);
            int userId = Data.getUserId();
            // With no user id in Data (0), the id saved at login is used and a SendPackageFail
            // error is posted.
            if (Data.getUserId() == 0) {
                userId = MySharedPreferences.getLoginUserId(activity);
                EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0,0));
            }
            if (keepSeatInfo.userId == userId) {
                menuLayer.enableKeepSeat(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo playerLeaveInfo) {
        final byte seatId = playerLeaveInfo.seatId;
        int playerId = playerLeaveInfo.playerId;
        // Voice recording and chat controls are shut for the local user before the seat check,
        // even if that seat is already empty.
        if (Data.getUserId() == playerId) {
            if (controlLayer != null) {
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }

        // A leave message for an unseated seat only refreshes the voice dialog.
        if (seatArray[seatId].seated()) {
            seatArray[seatId].standUp();
            pokerShownStatus = 0;
            seatArray[seatId].setAbleToAnteUp(false);

            // During the countdown, if one seated player is left, the countdown stops and every
            // banker mark is cleared.
            if (gameStatus == GameStatus.COUNT_DOWN) {// 游戏之前
                int readyCount = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seatArray[i].seated()) {
                        readyCount++;
                    }
                }
                if (readyCount == 1) { // 桌上的玩家人数不足2人时
                    if (playerSeatPosition != -1) {
                        enableStandUp(true);
                    }
                    stopCountDownAnimation();
                    bankerIndex = -1;
                    for (int i = 0; i < seatCount; i++) {
                        seatArray[i].setBanker(false);
                    }
                }
            } else if (gameStatus == GameStatus.PLAYING) {

                // Counts the seats still in the hand. When only one remains, nobody has to act, so
                // the next operator is reset to -1 and the action layer is hidden.
                int paintCount = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        paintCount++;
                    }
                }

                // 一轮游戏中人离开时去掉倒计时
                if (seatId == nextOperationSeatId) {
                    stopCountDownAnimation();
                }
                // 只剩一名玩家时，停止倒计时
                else if (paintCount == 1) {
                    stopCountDownAnimation();
                }
                if (paintCount == 1) {
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }
            // This user's own seat is cleared first, so the check below turns the freed seat into
            // a wait-for-player seat for the now spectating user.
            if (playerSeatPosition == seatId) {// 自己的离开
                playerSeatPosition = -1;
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            if (playerSeatPosition == -1) {// 看人
                seatArray[seatId].waitForPlayer();
                startSeatAnim();
            }
            seatArray[seatId].setTrustBgLabel(false);
        }

        showVoiceDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData sitDownData) {
        // This flag is true in COUNT_DOWN or BEFORE_READY, so the newcomer joins the coming hand.
        // In PLAYING the seat gets status 8 and cannot ante until the next hand.
        boolean playing = gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY;
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        // 对应位置玩家信息初始化
        seatPlayerInfos.set(sitDownData.seatId, new SeatPlayerInfo());

        if (playing) {
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfos.get(sitDownData.seatId).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfos.get(sitDownData.seatId).status = 8;
            seatArray[sitDownData.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(sitDownData.seatId).id = sitDownData.userId;
        seatPlayerInfos.get(sitDownData.seatId).nick = sitDownData.nick;
        setSeatChips(sitDownData.seatId, sitDownData.chips);

        seatPlayerInfos.get(sitDownData.seatId).photoName = sitDownData.headPic;
        seatPlayerInfos.get(sitDownData.seatId).antes = 0;
        seatPlayerInfos.get(sitDownData.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity, sitDownData.sex);
        // A head picture of "-1" keeps the default head chosen by sex.
        if (!sitDownData.headPic.equals("-1")) {
            downloadHeadImage(sitDownData.seatId, sitDownData.userId, sitDownData.headPic);
        }
        seatArray[sitDownData.seatId].sitDown(sitDownData.userId, sitDownData.sex, sitDownData.nick, seatPlayerInfos.get(sitDownData.seatId).photoBmp, sitDownData.chips, 0, status);
        // userId 0 is excluded so that an unset local user id never marks a seat as this user's.
        if (sitDownData.userId != 0 && sitDownData.userId == Data.getUserId()) {// 自己坐下时，将自己位置
            seatArray[sitDownData.seatId].SetAsMySeat();
        }

        showVoiceDialog();

        // 加码后入座
        if (sitDownData.seatId == sitAfterAddChipsSeatIndex) {
            if (addChipsDialog != null && addChipsDialog != null && addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
                Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        }

        // 移除重复的座位信息
        for (PlayerBase item : seatArray) {
            if (item.seated()) {
                if (item.getSeatID() != sitDownData.seatId) {
                    if (item.getPlayerID() == sitDownData.userId) {
                        Log.w(getClass().getSimpleName(), "player:" + sitDownData.userId + " already exists!");
                        item.standUp();
                        pokerShownStatus = 0;
                        break;
                    }
                }
            }
        }

        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore startGameBefore) {
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);
        allAnteChips = 0;

        for (int i = 0; i < seatCount; i++) {

            seatArray[i].setAnt(0);
            if (seatArray[i].seated()) {

                PlayerBase.PLAYER_STATUS tempStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                // A keep-seat seat keeps that status unless canPlayArray marks it playable. Other
                // seated players default to waiting for the next game.
                tempStatus = seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT : tempStatus;

                if (startGameBefore.canPlayArray[i] == 1) {
                    tempStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                    seatArray[i].setWaitFlag(false);
                } else {
                    // The wait flag is only set for this user's own seat. The toast appears only
                    // when the seat status is exactly 1.
                    if (startGameBefore.seatStatusArray[i] >= 1 && playerSeatPosition == i) {
                        seatArray[i].setWaitFlag(true);
                        if (startGameBefore.seatStatusArray[i] == 1) {
                            Toast.makeText(activity, R.string.wait_message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                seatArray[i].setStatus(tempStatus);
                seatArray[i].setAbleToAnteUp(true);
            } else {
                // Empty seats show wait-for-player only while this user is a spectator
                // (playerSeatPosition -1). Otherwise they are shown as free.
                seatArray[i].setStatus(playerSeatPosition == -1 ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                seatArray[i].setAbleToAnteUp(false);
            }
        }
        clearLayerData();

        // A dealerIndex of -1 means no banker this hand; any other value is used directly as a
        // seat index.
        if (startGameBefore.dealerIndex != -1) {// 设置庄
            seatArray[startGameBefore.dealerIndex].setBanker(true);
        }
        // Only seated players that canPlayArray marks as playable pay groupBet. With three such
        // players and a groupBet of 10, 30 is collected.
        if (groupBet != 0) {// 不闷下注
            int curTableGroupBet = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (seatArray[i].seated()) {
                    if (startGameBefore.canPlayArray[i] != 0) { // 能玩
                        curTableGroupBet += groupBet;
                        forcePlayerAnte(seatArray[i].getSeatID(), groupBet);
                    }
                }
            }
            final int finalTotalChips = curTableGroupBet;
            // The pot collection runs one second after the forced antes are placed.
            // finalTotalChips holds the sum so the anonymous Runnable can capture it.
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealCollectChips(new int[]{finalTotalChips});
                }
            }, 1000);
        }

        if (startGameBefore.isStraddle == 1) {//如果是逃盲,直接弹出对话框
            // isDouble uses integer division, so it is 1 whenever the quotient truncates to 2: a
            // cost of 40 or 50 with a big blind of 20 both give 1. bigBlindAnte must be non-zero
            // before a straddle message arrives, or the division throws ArithmeticException.
            int isDouble = (startGameBefore.straddleCost / bigBlindAnte == 2) ? 1 : 0;

            int dialogCost = startGameBefore.straddleCost;
            if (playerSeatPosition != -1) {
                // The dialog shows the player's own table chips when they hold less than the
                // straddle cost; -1 keeps the full cost. With a cost of 40 and 25 chips, the
                // dialog shows 25.
                int playerChips = startGameBefore.playerChipsInDesk[playerSeatPosition];
                if (playerChips != -1 && playerChips < startGameBefore.straddleCost) {
                    dialogCost = playerChips;
                }
            }

            if (startGameBefore.isCurStraddle == 1) {
                //自己选择了逃盲
                showStraddleDialog(1, activity.getString(R.string.straddle_tips_text3, dialogCost), isDouble);
            } else {
                //自己没选择逃盲
                showStraddleDialog(0, "", isDouble);
            }
        }
    }
}
