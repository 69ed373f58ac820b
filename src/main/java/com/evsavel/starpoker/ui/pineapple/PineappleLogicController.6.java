package com.evsavel.starpoker.ui.pineapple;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.net.PokerReq;
import com.zennebex.net.TcpSendThread;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PineappleLogicController extends BaseGameLogicController {
    private PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleFantasyLayer fantasyLayer;
    private PineappleTableLayer tableLayer;

    private PlayerBase[] seatArray;
    private AddChipsDialog addChipsDialog;

    private enum GameStatus {
        /**
         * The codes run from -2 to 2. Positions -1 below mean no seat.
         */
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);

        private  int code;

        /**
         * 枚举的构造函数
         * */
        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
    // 当前游戏状态
    private GameStatus gameStatus;
    private int bankerIndex=-1;
    private int playerSeatPosition=-1;
    private int nextOperationSeatId=-1;
    private boolean isRoomOwnerFlag =false;
    private boolean isRoomTakeInControlEnabled =false;

    private int seatCount=9;
    private boolean enableStandUp=true;
    private boolean hasEnterFlag=false;
    /**
     * This is the seat the add-chips dialog was opened for; -1 means none.
     */
    private int sitAfterAddChipsSeatIndex =-1;
    private int mRoomTotalTime; // 房间的总时间
    private String mLongitude="0"; // 发送给服务器的经度
    private String mLatitude="0"; // 发送给服务器的纬度
    /**
     * It is volatile because several network handlers read and write it.
     */
    private volatile boolean reconnecting = false;
    private ShowMyProgressDialog sDialog;
    private int mSitdownSeat;
    private ShowMyProgressDialog reconnectDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEnterRoom(CommClasses.PineappleEnterRoomData enterRoomInfo) {
        Log.d("PaLogicController", "PineappleEnterRoomData=" + enterRoomInfo.toString());
        // The flag is cleared at the end of the method whether or not the body ran. It only blocks
        // a second enter-room message while one is still being handled.
        if (enterRoomInfo != null && !isEnteringDataRoom) {
            isEnteringDataRoom = true;
            sDialog.stopDialog();
            reconnectDialog.stopDialog();
            if (enterRoomInfo.succeed == 0) {
                // 游戏边的断线重连需要重置所有旧数据
                if (reconnecting) {
                    // The flag is cleared before the layers reset, so a later network error can
                    // start a new reconnect.
                    reconnecting = false;
                    playerLayer.resetData();
                    // A seat position other than -1 means this user was seated before the link
                    // dropped. The seat is restored without the sit-down animation.
                    if (playerSeatPosition != -1) { // 我曾经坐下的
                        Log.d("PaLogicController", "REQ_Enter_Room, no SeatAnimation");
                        ((PineapplePlayerLayer) playerLayer).setReconnectWithNoSeatAnimation(true);
                    }
                    Log.d("PaLogicController", "REQ_Enter_Room, reconnecting, resetSeatData");
                }
                // 从商店返回之后重置座位数据
                if (gotoShop) {
                    gotoShop = false;
                    Log.d("PaLogicController", "REQ_Enter_Room, gotoShop, resetSeatData");
                    playerLayer.resetData();
                }
                // 幻想
                fantasyLayer.hide();
                initUI();
                addListener();
                InitData(enterRoomInfo);
                // 发送失败需要重新发送
                TcpSendThread.getInstance().resendFailedMessage();
                hasEnterFlag = true;
                // 未坐下时隐藏表情按钮
                if (controlLayer != null) {
                    if (playerSeatPosition == -1) {
                        controlLayer.setEmojiButtonVisibility(View.GONE);
                    } else {
                        controlLayer.setEmojiButtonVisibility(View.VISIBLE);
                    }
                }

                if (playerSeatPosition == -1) {
                    playerLayer.startSeatGuideAnim();
                }
                playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
                    @Override
                    public void forceAction(int forceUserId, int operation, int account) {
                        roomReqAsync.seatAction(forceUserId, operation, mLongitude, mLatitude, account);
                    }
                });
            } else {
                // succeed 2 and 3 pick specific messages. Any other non-zero value shows the
                // generic failure. Every failure closes the room screen.
                int errText = R.string.enter_room_fail;
                if (enterRoomInfo.succeed == 2) {
                    errText = R.string.group_exit_tip;
                } else if (enterRoomInfo.succeed == 3) {
                    errText = R.string.group_create_error6;
                }
                Toast.makeText(activity, errText, Toast.LENGTH_SHORT).show();
                activity.finish();
                // The transition applies to the finish() call just above, so it must come after
                // it.
                activity.overridePendingTransition(R.anim.in, R.anim.out);
            }
        }

        isEnteringDataRoom = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics recordInfo) {
        L.d("PaLogicController","onMessage--RecordPersonStatistics");
        ((PineapplePlayerLayer) playerLayer).upadtePersonnalData(recordInfo);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo networkErrorInfo) {
        L.d("PaLogicController","onMessage--NetworkErrorInfo");
        // Reconnecting is cleared so that a later send or read failure can call reconnect() again.
        // The retry here is left to handler message 20 after 5000 ms.
        if (networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable
                || networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i("PaLogicController", "Connect to Server Failed!");
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(20, 0, 0), 5000);
        } else if (networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            Log.i("PaLogicController", "SendPackageFail,msg.arg1:" + networkErrorInfo.serverType + "msg.arg2:" + networkErrorInfo.offlineCheckCount);
            // On a send failure, only serverType 2 triggers a reconnect. Other types are only
            // logged.
            if (2 == networkErrorInfo.serverType) {
                if (!reconnecting) {
                    reconnect();
                }
            }
        } else if (networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail
                || networkErrorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            // The volatile reconnecting flag keeps repeated read failures from starting
            // overlapping reconnects.
            if (!reconnecting) {
                reconnect();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo offineInfo) {
        L.d("PaLogicController","onMessage--OfflineInfo");
        if (offineInfo.status == 1) {// 游戏边服务器下线
            // 关闭游戏边的SOCKET
            ThreadUtil.asyncQueued(new Runnable() {

                @Override
                public void run() {
                    PokerReq.closeGameServer();
                }
            });
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PineapplePauseContinueGame gameStatus) {
        L.d("PaLogicController","onMessage--PineapplePauseContinueGame");
        // Only status 1 pauses. Any other value hides the tip and resumes the room timer.
        if (gameStatus.status == 1) {// 暂停游戏
            tableLayer.setAlwaysInDialog(activity.getString(R.string.tips_pine_wait_other_add_chips), View.VISIBLE);
            menuLayer.setTimerContinue(false);
        } else {
            tableLayer.setAlwaysInDialog("", View.GONE);
            menuLayer.setTimerContinue(true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo switchInfo) {
        L.d("PaLogicController","onMessage--RoomTakeInControlSwitchInfo");
        if (switchInfo.success == 0) {
            // Only status 1 turns control on. Any other value turns it off, and for the owner it
            // also drops the pending requests.
            isRoomTakeInControlEnabled = switchInfo.status == 1 ? true : false;
            // 如果房主把控制携带开关关掉，清除所有携带请求
            if (isRoomOwnerFlag && switchInfo.status != 1) {
                menuLayer.clearAllAddInRequests();
            }
            // 显示控携带开关toast
            int toStringId = R.string.room_take_in_switch_on;
            if (switchInfo.status != 1) {
                toStringId = R.string.room_take_in_switch_off;
            }
            Toast toast = Toast.makeText(activity, toStringId, Toast.LENGTH_LONG);
            // The owner's toast goes at the top, everyone else's in the center.
            if (isRoomOwnerFlag) {
                toast.setGravity(Gravity.TOP, 0, 0);
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo showPokerInfo) {
        L.d("PaLogicController","onMessage--ShowPokerInfo");
        Log.d("PaLogicController", "showPokerInfo=" + showPokerInfo.toString());
        if (showPokerInfo.success == 0) {
            // -1 means not seated. The range check keeps seatArray from being indexed out of
            // range.
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                seatArray[playerSeatPosition].setShowDownStates(showPokerInfo.status);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame roomStartGame) {
        L.d("PaLogicController","onMessage--RoomStartGame");
        Log.d("PaLogicController", "roomStartGame=" + roomStartGame.toString());
        if (roomStartGame.success == 0) {
            // Only BEFORE_READY moves to READY. Other states are kept as they are.
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            // 隐藏开始按钮
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
            // 先把房间时长恢复到开局时间再开始计时
            updateRoomRemainTime(mRoomTotalTime);
            // 重新开始计时
            menuLayer.setTimerContinue(true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CountDownInfo countDownInfo) {
        L.d("PaLogicController","onMessage--CountDownInfo");
        Log.d("PaLogicController", "countDownInfo.seconds=" + (int) countDownInfo.seconds);
        if (playerSeatPosition != -1) {
            setStandUpViewVisiable(true);
        }

        // 清除上一局的数据
        for (int i = 0; i < seatCount; i++) {
            // seatArray must hold at least seatCount seats.
            if (seatArray[i].seated()) {
                seatArray[i].clearLastDataPineapple(false);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo sendActionResult) {
        L.d("PaLogicController","onMessage--SendActionInfo");
        Log.d("PaLogicController", "sendActionInfo=" + sendActionResult.toString());
        // 行动成功重置行动发送超时次数,
        TcpSendThread.getInstance().sendActionSuccess();
        if (sendActionResult.success == 0) {
            // 隐藏加时按钮组
            controlLayer.showAddTimeLayer(false);
        } else {
            Log.e("PaLogicController", "Send Action Failed!");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.KeepSeatInfo keepSeatInfo) {
        L.d("PaLogicController","onMessage--KeepSeatInfo");
        Log.d("PaLogicController", "KeepSeatInfo=");
        if (keepSeatInfo.action == 1) {
            if (keepSeatInfo.status == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (keepSeatInfo.action == 2) {
            if (TextUtils.isEmpty(keepSeatInfo.roomName)) {
                // An empty roomName means the seat can be taken again, so the last requested seat
                // is asked for again with the second argument true.
                reqSitDown(mSitdownSeat, true);
            } else {
                AddDialog dialog = new AddDialog();
                dialog.startDialogOk(activity, activity.getString(R.string.keep_seat_fail_to_sit, keepSeatInfo.roomName),
                        R.string.trust_shortest_btn_text);
            }
        } else if (keepSeatInfo.action == 3) {
            // seatId is used directly as an index into seatArray.
            seatArray[keepSeatInfo.seatId].startKeepSeatPineapple(keepSeatInfo.remainSeconds);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo playerLeaveInfo) {
        L.d("PaLogicController","onMessage--PlayerLeaveInfo");
        Log.d("PaLogicController", "playerLeaveInfo=" + playerLeaveInfo.toString());
        int standUpSeatId = playerLeaveInfo.seatId;
        int standUpPlayerId = playerLeaveInfo.playerId;
        // 自己离开时隐藏录音进度和表情，停止录音
        if (Data.getUserId() == standUpPlayerId && standUpPlayerId != 0) {
            if (controlLayer != null) {
                controlLayer.hideVoiceRecordProgress();
                // 隐藏表情
                controlLayer.setEmojiButtonVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        // Any voice dialog tied to the leaving player is closed, whether or not the seat was
        // occupied.
        hideVoiceDialog(standUpPlayerId);
        // A leave for an empty seat changes no seat. Only the wait tip is refreshed.
        if (seatArray[standUpSeatId].seated()) {
            seatArray[standUpSeatId].standUpPineapple();
            seatArray[standUpSeatId].setAbleToAnteUp(false);
            // The count is taken after this seat has stood up, so it covers only the players left.
            // For example, with 2 seated and 1 leaving the count is 1, and every seat's last-hand
            // data is cleared.
            int playerCount = 0;
            for (int i = 0; i < seatCount; i++) {
                if (seatArray[i].seated()) {
                    playerCount++;
                }
            }
            if (playerCount == 1) {
                for (int i = 0; i < seatCount; i++) {
                    seatArray[i].clearLastDataPineapple(false);
                }
            }

            // 倒计时时只剩一人, 停止倒计时
            if (gameStatus == GameStatus.COUNT_DOWN) {
                if (playerCount == 1) {
                    if (playerSeatPosition != -1) {
                        setStandUpViewVisiable(true);
                    }
                    stopCountDownAnimation();
                    bankerIndex = -1;
                    for (int i = 0; i < seatCount; i++)
                        seatArray[i].setBankerPineapple(false);
                }
            } else if (gameStatus == GameStatus.PLAYING) {
                // 得到激活游戏的人数
                int playNum = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        playNum++;
                    }
                }
                // 现在轮到站起的人行动 停止倒计时
                if (standUpSeatId == nextOperationSeatId) {
                    // 停止倒计时
                    stopCountDownAnimation();
                } else if (playNum == 1) { // 激活用户只剩1个
                    // 停止倒计时
                    stopCountDownAnimation();
                }

                // With one active player left, no seat is marked to act and the add-time buttons
                // are hidden.
                if (playNum == 1) {
                    // 重置为未激活时的状态
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    // 隐藏加时按钮组
                    controlLayer.showAddTimeLayer(false);
                }
            }

            // playerSeatPosition is reset here before the check below. So when this user stands
            // up, the seat becomes a waiting seat and the guide animation starts.
            if (playerSeatPosition == standUpSeatId) {
                // 自己站起
                playerSeatPosition = -1;
                setStandUpViewVisiable(false);
                showAllAvailableSitDownButton();
                menuLayer.setNoteCardViewShow(false);
            }

            // 我不在位置上，显示座位引导动画
            if (playerSeatPosition == -1) {
                seatArray[standUpSeatId].waitForPlayerPineapple();
                ((PineapplePlayerLayer) playerLayer).startSeatGuideAnim();
            }
        }
        // This runs for every leave message, so the wait tip matches the seats left.
        initWaitTipsShow();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData playerInfo) {
        L.d("PaLogicController","onMessage--SitDownData");
        L.e("CommClasses.SitDownData-----" + playerInfo.toString());
        Log.d("PaLogicController", "SitDownData=" + playerInfo.toString());
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        // 维护所有人的扑克信息
        seatPlayerInfos.set(playerInfo.seatId, new SeatPlayerInfo());
        if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.BEFORE_READY) {
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfos.get(playerInfo.seatId).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfos.get(playerInfo.seatId).status = 8;
            seatArray[playerInfo.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(playerInfo.seatId).id = playerInfo.userId;
        seatPlayerInfos.get(playerInfo.seatId).nick = playerInfo.nick;
        setSeatChips(playerInfo.seatId, playerInfo.chips);
        seatPlayerInfos.get(playerInfo.seatId).photoName = playerInfo.headPic;

        // A default head chosen by sex is stored before the download is requested. The seat is
        // drawn with it at sit-down.
        seatPlayerInfos.get(playerInfo.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity, playerInfo.sex);
        downloadHeadImage(playerInfo.seatId, playerInfo.userId, playerInfo.headPic);
        seatArray[playerInfo.seatId].sitDownPineapple(playerInfo.userId, playerInfo.sex, playerInfo.nick,
                seatPlayerInfos.get(playerInfo.seatId).photoBmp, playerInfo.chips, 0, status);
        if (playerInfo.userId == Data.getUserId() && playerInfo.userId != 0) {

            // 通知座位我是坐在这座位上的
            seatArray[playerInfo.seatId].SetAsMySeatPineapple();

        }

        /*
         * 处理玩家同时点击一个可坐的座位情况
		 */
        if (playerInfo.seatId == sitAfterAddChipsSeatIndex) {
            if (addChipsDialog != null && addChipsDialog != null && addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
                Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
                if (playerSeatPosition == -1) {
                    // 显示所有可坐按钮
                    showAllAvailableSitDownButton();
                }
            }
        }
        // 同时删掉同一个player的登录
        for (PlayerBase seat : seatArray) {
            if (seat.seated() && seat.getSeatID() != playerInfo.seatId && seat.getPlayerID() == playerInfo.userId) {
                Log.w("PaLogicController", "player:" + playerInfo.userId + " already exists!");
                seat.standUpPineapple();
                break;
            }
        }
        initWaitTipsShow();
        menuLayer.enableStandUp(true);
        //add seat animation
        if (playerSeatPosition == -1) {
            ((PineapplePlayerLayer) playerLayer).startSeatGuideAnim();
        }
        ((PineapplePlayerLayer) playerLayer).setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int forceUserId, int operation, int account) {
                roomReqAsync.seatAction(forceUserId, operation, mLongitude, mLatitude, account);
            }
        });
    }
    boolean isEnteringDataRoom = false;
    private static class SeatPlayerInfo {
        public Bitmap photoBmp;

        public String photoName;
        public int id;
        public String nick;
        public int chips;
         /**
          * Status is 0 when the sit-down came in READY or WIN.
          */
         public int status;// 1: 本局参与, 8: 本局未参与
    }
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    private void initWaitTipsShow() {
        // The tip is hidden only when every entry in seatArray is seated. This covers the whole
        // array, not just seatCount.
        boolean isAllSeat = true;
        for (PlayerBase playerBase : seatArray) {
            if (!playerBase.seated()) {
                isAllSeat = false;
                break;
            }
        }
        if (isAllSeat) {
            tableLayer.setAlwaysInDialog("", View.GONE);
        } else {
            tableLayer.setAlwaysInDialog(activity.getResources().getString(R.string.tips_pine_wait_other_join),
                    View.VISIBLE);
        }
    }
}
