package com.evsavel.starpoker.ui.pokertable.hall;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.net.PokerReq;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import io.rong.imlib.model.Message;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallGameLogicController extends BaseGameLogicController {

    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private MenuLayer menuLayer;
    private ShowMyProgressDialog sDialog;
    private ShowMyProgressDialog reconnectDialog;


    private PlayerBase[] seatArray;

    private GameStatus gameStatus;
    private ArrayList<HallGameLogicController.SeatPlayerInfo> seatPlayerInfos;
    private int bankerIndex=-1;
    private int playerSeatPosition=-1;
    private int nextOperationSeatId=-1;
    private boolean isRoomOwnerFlag = false;
    private boolean isRoomTakeInControlEnabled = false;
    private int groupBet=0;
    private int seatCount=9;
    private boolean enableStandUp=true;
    private int pokerShownStatus=0;
    private boolean hasEnterFlag=false;
    private int sitAfterAddChipsSeatIndex=-1;

    private String mLongitude="0";
    private String mLatitude="0";

    private volatile boolean reconnecting=false;

    private AddDialog addChipsDialog;

    private int mIsOpenShortest;

    private int mSitdownSeat;

    private int bigBlindAnte;

    private int allAnteChips;

    private DialogStraddle dialogStraddle;

    Message currentVoiceMessage;

    /**
     * Each status carries the numeric code given in its constructor, from -2 before the first hand
     * to 2 once the winner is known.
     */
    private enum GameStatus{
        BEFORE_READY(-2),//开局前
        READY(-1),//开局广播，庄家之前
        COUNT_DOWN(0),//倒数广播，收取vote之前
        PLAYING(1),//开局广播
        WIN(2);//赢家确定

        private int code=0;
        GameStatus(int button){
            this.code = button;
        }
        public int getCode(){
            return code;
        }
    }


    /**
     * Per-seat player data kept beside the seat views, one entry per seat index.
     */
    private static class SeatPlayerInfo {
        public int id;
        public int antes;
        public String nick;
        public int status;
        public Bitmap photoBmp;
        public int chips;
        public String photoName;
        public SeatPlayerInfo(){

        }
    }

    /**
     * State 0 and 1 each show their own straddle toast after the dialog closes; any other state
     * shows none.
     */
    private void hideStraddleDialog(int state){
        if(dialogStraddle!=null){
            dialogStraddle.dismiss();
            dialogStraddle=null;
        }
        if(state==0){
            Toast.makeText(activity,R.string.straddle_toast_text1,Toast.LENGTH_LONG).show();
        }else if(state==1){
            Toast.makeText(activity,R.string.straddle_toast_text2,Toast.LENGTH_LONG).show();
        }
    }

    private SimpleDateFormat trustTimeFormat;
    private String timeToMinute(int time) {
        if (trustTimeFormat == null){
            trustTimeFormat = new SimpleDateFormat("HH:mm:ss");
            trustTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        // The seconds are formatted as a GMT time of day, so the device time zone cannot shift the
        // result: 3725 gives "01:02:05". HH wraps at a day, so 90000 gives "01:00:00". time*1000
        // is int arithmetic and stays exact only up to 2147483 seconds.
        return trustTimeFormat.format(Integer.valueOf(time*1000));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(CommClasses.EnterRoomData msg) {
        Log.d("HallGameLogicController", "REQ_Enter_Room");
        sDialog.stopDialog();
        reconnectDialog.stopDialog();
        if (msg.succeed == 0) {
            // After a reconnect the seats are rebuilt from the server data; a player who was
            // seated skips the sit-down animation.
            if(reconnecting){
                reconnecting=false;
                playerLayer.resetSeatData();
                if (playerSeatPosition != -1){
                    Log.d("HallGameLogicController", "REQ_Enter_Room, no SeatAnimation");
                    playerLayer.setReconnectWithNoSeatAnimation(true);
                }
                Log.d("HallGameLogicController", "REQ_Enter_Room, reconnecting, resetSeatData");
            }
            if(gotoShop){
                gotoShop=false;
                Log.d("HallGameLogicController", "REQ_Enter_Room, gotoShop, resetSeatData");
                playerLayer.resetSeatData();
            }
            initUI();
            addListener();
            InitData(msg);
            // Messages that failed to send are resent only after the room state has been rebuilt
            // by InitData.
            TcpSendThread.getInstance().resendFailedMessage();
            hasEnterFlag=true;
            if (controlLayer != null){
                if (playerSeatPosition == -1){
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                }else{
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
                
            }
            menuLayer.updateLastCardInfo();
            if (playerSeatPosition == -1){
                startSeatAnim();
            }
            playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
                @Override
                public void forceAction(int seatid, int action, int bet) {
                    roomReqAsync.seatAction(seatid, action, mLongitude,mLatitude,  bet);
                }
            });
        } else {
            // Any non-zero result leaves the room: 2 and 3 have their own messages, every other
            // code shows the generic failure.
            int notify_str_id = R.string.enter_room_fail;
            if (msg.succeed == 2) {
                notify_str_id = R.string.group_exit_tip;
            }else if(msg.succeed == 3){
                notify_str_id = R.string.group_create_error6;
            }
            Toast t = Toast.makeText(activity, notify_str_id, Toast.LENGTH_SHORT);
            t.show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics recordPersonStatistics) {
        playerLayer.upadtePersonnalData(recordPersonStatistics);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo msg) {
        if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            Log.i("HallGameLogicController", "Connect to Server Failed!");
            // A failed connect ends the current attempt so later read and send errors can start a
            // new one; message 20 is posted after 5000 ms.
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(20, 0, 0), 5000);
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            Log.i("HallGameLogicController", "SendPackageFail,msg.arg1:" + msg.serverType + "msg.arg2:" + msg.offlineCheckCount);
            // Only a send failure on server type 2 triggers a reconnect; the reconnecting flag
            // keeps a second attempt from starting while one runs.
            if (msg.serverType == 2 && !reconnecting) {
                reconnect();
            }
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            if(!reconnecting) {
                reconnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo msg) {
        if (msg.status == 1) {
            // Closing the game server runs on a queued background thread, off the main thread this
            // handler runs on.
            ThreadUtil.asyncQueued(new Runnable() {
                @Override
                public void run() {
                    PokerReq.closeGameServer();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo msg) {
        if (msg.success == 0) {
            isRoomTakeInControlEnabled = (msg.status == 1);
            if (isRoomOwnerFlag) {
                menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
                // Turning take-in control off drops every pending add-in request shown to the room
                // owner.
                if (msg.status != 1) {
                    menuLayer.clearAllAddInRequests();
                }
            }
            
            Toast toast = Toast.makeText(
                    activity, 
                    msg.status == 1 ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, 
                    Toast.LENGTH_LONG);
            // The owner's toast sits at the top; other players see it centred.
            toast.setGravity(isRoomOwnerFlag ? Gravity.TOP : Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo msg) {
        if(msg.success==0){
            // A spectator has playerSeatPosition -1, so the range check keeps it from indexing
            // seatArray.
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                seatArray[playerSeatPosition].setShowDownStates(msg.status);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomStartGame msg) {
        if(msg.success==0){
            // Moves only from BEFORE_READY to READY; any later status is left unchanged.
            if(gameStatus==GameStatus.BEFORE_READY){
                gameStatus=GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
            if(mIsOpenShortest>0){
                // mIsOpenShortest is in minutes and the trust timer takes seconds: 5 gives 300.
                tableLayer.setTrustResidueTime(mIsOpenShortest*60);
                if(playerSeatPosition!=-1){
                    tableLayer.updateTrustOption(false,tableLayer.getTrustResidueTime(),false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CountDownInfo msg) {
        Log.d("HallGameLogicController", "ready time is ====" + (int) msg.seconds);
        if(playerSeatPosition!=-1){
            enableStandUp(true);
        }
        if(menuLayer!=null){
            menuLayer.updateLastCardInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo msg) {
        // The send thread is told the action was answered whether or not the server accepted it.
        TcpSendThread.getInstance().sendActionSuccess();
        if (msg.success == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e("HallGameLogicController", "Send Action Failed!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.KeepSeatInfo msg) {
        if (msg.action == 1) {
            if (msg.status == 1 || msg.status == 2) {
                // 状态1和2不提示
            } else if (msg.status == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (msg.action == 2) {
            // An empty room name means the seat can be taken again here, so sitting down is
            // retried at the seat last requested.
            if (TextUtils.isEmpty(msg.roomName)) {
                reqSitDown(mSitdownSeat, true);
            } else {
                AddDialog addDialog = new AddDialog();
                addDialog.startDialogOk(activity, activity.getString(
                                R.string.keep_seat_fail_to_sit, msg.roomName),
                        R.string.trust_shortest_btn_text);
            }
        } else if (msg.action == 3) {
            int recoverTime = msg.remainSeconds;
            int seatId = msg.seatId;
            int playId = msg.userId;
            seatArray[seatId].startKeepSeat(recoverTime);
            if (playId == Data.getUserId()) {
                menuLayer.enableKeepSeat(false);
                controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo msg) {
        int seatId = msg.seatId;
        int userId = msg.playerId;
        if (Data.getUserId() == userId){
            if (controlLayer != null){
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        // 隐藏离开座位对应的播音栏
        hideVoiceDialog(userId);
        if (seatArray[seatId].seated()) {
            seatArray[seatId].standUp();
            pokerShownStatus = 0; 
            seatArray[seatId].setAbleToAnteUp(false);

            // In the countdown phase, a single remaining seated player cannot start a hand, so the
            // countdown and every banker marker are cleared.
            if (gameStatus == GameStatus.COUNT_DOWN) {
                int playerInTable = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seatArray[i].seated()) {
                        playerInTable++;
                    }
                }
                if (playerInTable == 1) {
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
                int playerInField = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isUserPlaying(i)) {
                        playerInField++;
                    }
                }
                // The turn countdown stops when the leaving seat was the one due to act, or when
                // one player is left in the hand.
                if (seatId == nextOperationSeatId) {
                    stopCountDownAnimation();
                } else {
                    if (playerInField == 1) {
                        stopCountDownAnimation();
                    }
                }
                if (playerInField == 1) {
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }
            // playerSeatPosition is cleared before the spectator check below, so the local
            // player's own leave also restarts the seat animation.
            if (playerSeatPosition == seatId) {
                playerSeatPosition = -1;
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            
            if (playerSeatPosition == -1) {
                seatArray[seatId].waitForPlayer();
                startSeatAnim();
            }
            seatArray[seatId].setTrustBgLabel(false);
        }
        // 显示座位对应的播音栏
        showVoiceDialog(currentVoiceMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData msg) {
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        // The seat's info is replaced outright, so nothing from an earlier occupant of this seat
        // carries over.
        seatPlayerInfos.set(msg.seatId, new SeatPlayerInfo());
        SeatPlayerInfo seatPlayerInfo = seatPlayerInfos.get(msg.seatId);
        // Status 1 marks a player who can join the coming hand; 8 marks one who sat down mid-hand
        // and waits for the next.
        if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.BEFORE_READY) {
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfo.status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfo.status = 8;
            seatArray[msg.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfo.id = msg.userId;
        seatPlayerInfo.nick = msg.nick;
        setSeatChips(msg.seatId, msg.chips);
        seatPlayerInfo.photoName = msg.headPic;
        seatPlayerInfo.antes = 0;
        seatPlayerInfo.photoBmp = HeadImgLoader.getDefaultHead(activity, msg.sex);
        // "-1" means no custom head image, so the default head chosen from the player's sex is
        // kept.
        if (!msg.headPic.equals("-1")) {
            downloadHeadImage(msg.seatId, msg.userId, msg.headPic);
        }
        seatArray[msg.seatId].sitDown(msg.userId, msg.sex, msg.nick, seatPlayerInfo.photoBmp, msg.chips, 0, status);
        if (msg.userId == Data.getUserId()) {
            seatArray[msg.seatId].SetAsMySeat();
        }
        hideVoiceDialog(msg.userId);
        showVoiceDialog(currentVoiceMessage);
        // 加筹码时座位被别人占了
        if (msg.seatId == sitAfterAddChipsSeatIndex) {
            if (addChipsDialog != null && addChipsDialog.normalDialog != null
                    && addChipsDialog.normalDialog.isShowing()) {
                addChipsDialog.normalDialog.cancel();
                Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        }
        // 同一玩家在其他座位上则让其站起
        for (PlayerBase base : seatArray) {
            if (base.seated() && base.getSeatID() != msg.seatId && base.getPlayerID() == msg.userId) {
                Log.w("HallGameLogicController", "player:" + msg.userId + " already exists!");
                base.standUp();
                pokerShownStatus = 0;
                break;
            }
        }
        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
        playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int seatid, int action, int bet) {
                roomReqAsync.seatAction(seatid, action, mLongitude, mLatitude, bet);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore msg) {
        // 新的开始，设置相关按钮
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);

        allAnteChips = 0;
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setAnt(0);

            if (seatArray[i].seated()) {

                PlayerBase.PLAYER_STATUS nextStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;

                // A seat kept by its owner stays in keep-seat status unless the server clears it
                // to play this hand.
                if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    nextStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
                }

                if (msg.canPlayArray[i] == 1) {
                    nextStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                    seatArray[i].setWaitFlag(false);
                } else if (msg.seatStatusArray[i] >= 1) {
                    if (playerSeatPosition == i) {
                        seatArray[i].setWaitFlag(true);
                        if (msg.seatStatusArray[i] == 1) {
                            Toast.makeText(activity, R.string.wait_message, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                seatArray[i].setStatus(nextStatus);
                seatArray[i].setAbleToAnteUp(true);
            } else {
                if (playerSeatPosition == -1) {
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                } else { 
                    seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                }
                seatArray[i].setAbleToAnteUp(false);
            }
        }

        // 重置
        clearData();
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        if (msg.dealerIndex != -1) {
            seatArray[msg.dealerIndex].setBanker(true);
        }
        // Every seated player cleared to play (canPlayArray non-zero) puts in groupBet. The summed
        // total is collected one second later so the per-seat ante animations can finish first: 3
        // players at 10 collect 30.
        if (groupBet != 0) {
            int bet = groupBet;
            int betAnimTotal = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (!seatArray[i].seated()) continue;

                if (msg.canPlayArray[i] != 0) {
                    betAnimTotal += bet;
                    forcePlayerAnte(seatArray[i].getSeatID(), bet);
                }
            }
            final int fTA = betAnimTotal;

            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealCollectChips(new int[]{fTA});
                }
            }, 1000);
        }


        if (msg.isStraddle == 1) {
            // Straddle multiple as a whole number of big blinds; integer division drops any
            // remainder, so 50 over a blind of 20 gives 2.
            final int sp = msg.straddleCost / bigBlindAnte;
            int straddle = msg.straddleCost; 
            // The straddle shown is capped at this player's chips in the desk when they hold less:
            // cost 40 with 25 in the desk shows 25. A value of -1 keeps the full cost.
            if (playerSeatPosition != -1) { // 旁观者没有数据
                int realBet = msg.playerChipsInDesk[playerSeatPosition];
                if (realBet != -1 && realBet < msg.straddleCost) {
                    straddle = realBet;
                }
            }
            if (msg.isCurStraddle == 1) {

                String tmp = activity.getString(R.string.straddle_tips_text3, straddle);
            }
        }
    }
}
