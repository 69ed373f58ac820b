package com.evsavel.starpoker.nanyang.game.base;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.PokerReq;
import com.zennebex.net.Registration;
import com.zennebex.net.RoomReqAsync;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;

public class IBaseGameLogicController implements IGameController {
    private int currentSeatIndex = -1;
    protected int[] mCanPlayArray;
    protected PlayerBase[] seatArray;
    private String mLongitude = "0";
    private String mLatitude = "0";
    protected int bigBlindAnte, smallBlindAnte;
    protected ArrayList<SeatPlayerInfo> seatPlayerInfos;
    protected int roomID;
    protected int roomPath;
    protected int roomFee;
    private volatile boolean reconnecting = false;
    protected int myChips;
    protected Activity activity;
    private GameStatus gameStatus;
    protected MySoundPool mySoundPool;
    protected int roomCarrySmall;
    protected AddDialog tipDialog;
    protected int mCallChips;
    protected long lastTakeInExpireTime;
    protected ShowMyProgressDialog reconnectDialog;
    protected OwnerDialog ownerDialog;
    protected RoomReqAsync roomReqAsync;
    protected int sitType;
    protected AddDialog outDialog;
    private boolean isGpsLimit;
    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    protected ControlLayer controlLayer;
    protected NotificationLayer notifyLayer;
    protected int dialogTye;
    protected Dialog dialog_not_chip;///补码界面
    private boolean mStraddleFlag; // straddle开关状态
    private boolean mMuckFlag; // muck开关状态
    private boolean gotoShop = false;

    /**
     * Checks run from cheapest outcome to most costly: sit with chips already in the room, wait
     * for a pending buy-in, buy in from the wallet, and otherwise prompt for more coins. The
     * threshold is the big blind plus the group blind, e.g. 20 + 0 = 20.
     */
    private void reqSitDown(int seatIndex, boolean getNewLoc) {
        if (playerChipsInRoom >= bigBlindAnte + groupBet) {//自带筹码比房间最小带入大，可以进入玩牌
            reqSitDownInner(seatIndex, getNewLoc);
        } else if (lastTakeInExpireTime > 0) {//等待买入确认
            notifyLayer.showAddChipsNotification(R.string.take_in_pending);
        } else if (myChips >= bigBlindAnte + groupBet) {//玩家可以补码
            if (playerChipsInRoom < bigBlindAnte + groupBet) {// 买入并坐下
                // 检测余额是否足够
                if (!isCreditValueEnough()) {
                    // Sit-down buttons come back only for a player who is not seated, so a seated
                    // player never sees them.
                    if (playerSeatPosition == -1)
                        showAllAvailableSitDownButton();//显示并启动未坐下座位的按钮
                    return;
                }

                // 检测余额是否足够
                if (myChips < roomCarrySmall + roomFee) {//补码
                    // Amount shown as missing is the minimum carry plus room fee minus the wallet,
                    // e.g. 200 + 20 - 150 = 70.
                    notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);// 余额不足补码框
                    if (playerSeatPosition == -1)
                        showAllAvailableSitDownButton();
                    return;
                }

                addTakeInChips();// 先补码
                // Remembers the seat so the player can sit there once the added chips succeed. -1
                // means no sit is pending.
                sitAfterAddChipsSeatIndex = seatIndex;
            } else {// 自带筹码超过带入盲，直接坐下
                reqSitDownInner(seatIndex, getNewLoc);
            }
            hideAllSitDownButton();
        } else {//补码后再坐下
            notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);// 余额不足补码框
            if (playerSeatPosition == -1)
                showAllAvailableSitDownButton();
        }
    }

    public void notEnoughChipMoreDialog(int iLackChips) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View layout = inflater.inflate(R.layout.dialog_notitle_morebet, null);
        dialog_not_chip = new Dialog(activity, R.style.MYdialog);
        TextView message = (TextView) layout.findViewById(R.id.tv_content);
        Button sure = (Button) layout.findViewById(R.id.confirm);
        Button calcel = (Button) layout.findViewById(R.id.cancel);
        message.setText(activity.getResources()
                .getString(R.string.tip_no_enough_coin_prex) + Integer.toString(iLackChips)
                + activity.getResources().getString(R.string.tip_no_enough_coin_fix));
        sure.setText(R.string.yes);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog_not_chip.cancel();
                if (arg0.getId() == R.id.confirm) {
                    gotoShop();

                }
            }
        };
        calcel.setOnClickListener(listener);
        sure.setOnClickListener(listener);
        dialog_not_chip.setContentView(layout);
        dialog_not_chip.show();
    }

    protected int playerSeatPosition = -1;// 坐下自己的座位ID
    protected int nextOperationSeatId = -1;// 当前应该操作的座位ID
    protected boolean bAdvSettingEnabled = false;  // 是否房主
    protected int nextGameMinTakeInRate = 1;    // 下次开局最小买入倍数
    protected int nextGameMaxTakeInRate = 4;    // 下次开局最大买入倍数
    protected boolean isRoomTakeInControlEnabled = false;  // 是否开启房间的买入控制
    protected boolean isRoomPaused = false;

    protected int groupBet = 0;  // 分组盲注
    protected int seatCount = 9;    // 座位总数

    protected int playerChipsInRoom;   // 玩家坐下后在本房间拥有的筹码

    protected int mTrustOption = 0;//用户托管状态 0-关闭；1-开启

    protected boolean mRoomIsNonStop = false; // 房间是否开启快速模式

    protected int sitAfterAddChipsSeatIndex = -1;    // 补码成功后坐下的位置ID

    /**
     * Per-seat state kept alongside the seat views and indexed by the same seat number.
     */
    public static class SeatPlayerInfo {
        public int id;
        public int chips; // 玩家当前本局筹码数目（包括在台面上和在身上的）
        public int antes; // 玩家本局押注筹码
        public String nick;
        public int status;
        public String photoName;
        public Bitmap photoBmp;
    }

    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    // 游戏状态(负数状态跟流程无关，表示自身状态)
    private enum GameStatus {
        BEFORE_READY(-2), // 房间开局前
        READY(-1), // 等待开始
        COUNT_DOWN(0),  // 倒计时开始
        PLAYING(1), // 游戏中
        WIN(2);
        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    /**
     * Without the GPS limit the seat request carries "0" for both coordinates. With the limit, the
     * work runs on the UI thread because it reads system services and may show permission prompts
     * or toasts.
     */
    public void reqSitDownInner(final int seatIndex, final boolean getNewLoc) {
        if (!isGpsLimit) {
            roomReqAsync.sitDown(seatIndex, "0", "0");
        } else {
            if (activity == null) {
                return;
            }
            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    // Stored before any early return, so a location or permission result that
                    // arrives later still knows which seat was chosen.
                    currentSeatIndex = seatIndex;
                    // Cached coordinates are reused unless the caller asks for a fresh fix.
                    if (!getNewLoc && !mLongitude.equals("0.0") && !mLatitude.equals("0.0")) {
                        roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
                        return;
                    }
                    // 通过系统网络定位
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (networkProvider) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 300 matches the value passed to requestLocation, so
                                // the permission result must be matched against the same number.
                                // The sit request is not sent here and has to be resumed from that
                                // result.
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                        },
                                        300);
                                return;
                            }
                        }
                        requestLocation(300);
                        return;
                    } else {
                        // With network location switched off, nothing is sent and only a toast is
                        // shown.
                        ToastUtil.show(activity, R.string.gps_not_open, 0);
                        return;
                    }
                }
            });
        }
    }

    /**
     * Creates the dialog once and re-shows it only when it is not already visible, so repeated
     * calls never stack dialogs.
     */
    private void ipTipsDialog() {
        if (tipDialog == null) {
            if (activity != null) {
                tipDialog = new AddDialog();
                tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
            }
        } else if (tipDialog.okDialog != null && !tipDialog.okDialog.isShowing()) {
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        }
    }

    /**
     * 发起注销离开房间请求
     */
    public void reqOutRoom() {
        //游戏场正在游戏，弹窗提示
        if (!(playerSeatPosition == -1) && isUserPlaying(playerSeatPosition) && gameStatus == GameStatus.PLAYING) {
            outDialog = new AddDialog();
            dialogTye = 1;//退出房间
            if (!(playerSeatPosition == -1) && isUserPlaying(playerSeatPosition)) {
                outDialog.startLogOutDialogInGame(activity, R.string.playing_out_room, R.string.yes,
                        R.string.cancel);
            } else {
                outDialog.startLogOutDialogInGame(activity, R.string.out_room, R.string.yes,
                        R.string.cancel);
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    outDialog.exitDialog.cancel();
                    // Both buttons close the dialog. Only the left button (confirm) leaves the
                    // room.
                    if (arg0.getId() == outDialog.lBtn.getId()) { // 确定
                        exitRoom();
                    }
                }
            };
            outDialog.lBtn.setOnClickListener(listener);
            outDialog.rBtn.setOnClickListener(listener);
        } else {
            exitRoom();
        }
    }

    /**
     * 设置房间买入控制
     */
    protected void reqEnableTakeInControl(boolean isEnable) {
        roomReqAsync.enableTakeIn(isEnable);
    }

    /**
     * 设置房间最大最小买入倍数
     */
    protected void reqSetMinMaxTakeInRate(int minRate, int maxRate) {
        roomReqAsync.changeTakeInRate(minRate, maxRate);
    }

    /**
     * 隐藏公共留言
     */
    protected void reqDismissMessage() {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqDismissMessage(roomID, roomPath, 0);
            }
        });
    }

    protected void handleOwnerOption() {
        ownerDialog = new OwnerDialog();

        // Falls back to "0" when the user data or its "idou" entry is absent. Integer.valueOf
        // throws NumberFormatException if the stored value is not plain integer text.
        String str_idou = "0";
        if (Data.getMydata() != null && Data.getMydata().get("idou") != null) {
            str_idou = String.valueOf(Data.getMydata().get("idou"));
        }
        ownerDialog.startOwnerDialog(activity,
                nextGameMinTakeInRate,
                nextGameMaxTakeInRate,
                bAdvSettingEnabled,
                isRoomTakeInControlEnabled,
                false,
                true,
                true,
                0,
                !mRoomIsNonStop,
                Integer.valueOf(str_idou),
                smallBlindAnte,
                mStraddleFlag,
                mMuckFlag

        );

        ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {
            @Override
            public void OnBuyinMinMaxSet(int minRate, int maxRate) {
                reqSetMinMaxTakeInRate(minRate, maxRate);  // 修改房间最大最小买入倍数
            }

            @Override
            public void OnBuyinControlSet(boolean isOpen) {
                reqEnableTakeInControl(isOpen);// 开启或关闭房间的买入控制
            }

            @Override
            public void OnGamePause(boolean isOpen) {
                roomReqAsync.pauseGame(true);
            }

            @Override
            public void OnDismissMessage() {
                // 公共留言显示/隐藏
                final AddDialog exitDialog = new AddDialog();
                exitDialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        exitDialog.exitDialog.cancel();
                        if (arg0.getId() == exitDialog.lBtn.getId()) { // 确定
                            reqDismissMessage();
                        }

                    }
                };
                exitDialog.lBtn.setOnClickListener(listener);
                exitDialog.rBtn.setOnClickListener(listener);
            }

            @Override
            public void onDelayTime(int bep) {
                roomReqAsync.requestDelayRoomTime(bep);
            }

            /**
             * straddle开关改变
             * @param i 1：开，0：关
             */
            @Override
            public void onStraddleSwitch(int i) {
                roomReqAsync.straddleSwitch(i);
            }

            @Override
            public void onMuckSwitch(int i) {
                Log.d(getClass().getSimpleName(), "onMuckSwitch: " + i);
                roomReqAsync.muckSwitch(i);
            }

            @Override
            public void OnClose() {
            }

        });
    }

    /**
     * Op codes: 2 call, 3 raise, 4 all-in, 5 check, 6 fold, 7 wait. The bet amount is added to
     * this round's antes before the switch, for every op including unknown ones. Only 2, 3 and 4
     * move chips from the seat into the pot.
     */
    private void onUserAction(int op, int seatId, int inc, int cur) {
        SeatPlayerInfo seatPlayerInfo = seatPlayerInfos.get(seatId);
        seatPlayerInfo.antes += inc;
        switch (op) {
            case 6: // 弃牌
                seatArray[seatId].fold();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;

            case 5: // 看牌
                seatArray[seatId].call();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;

            case 2: // 跟注
                seatArray[seatId].follow(inc);
                onUserPutChips(seatId, inc);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;

            case 3: // 加注
                seatArray[seatId].raiseAnt(inc);
                onUserPutChips(seatId, inc);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;

            case 4: // 全押
                seatArray[seatId].allIn();
                onUserPutChips(seatId, inc);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;

            case 7: // 等待
                seatArray[seatId].setAbleToAnteUp(false);
                break;
        }
    }

    /**
     * Runs on the queued background thread so checks happen one at a time. The lock on
     * Registration.class keeps the connection check from interleaving with other code that locks
     * the same class.
     */
    private void reconnectIfNeed() {
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                synchronized (Registration.class) {
                    // 游戏服务器未连接时重连
                    Registration reg = Registration.getYetReg(Data.getGameServer());
                    if (reg == null || !reg.socketIsConnect()) {
                        Log.i(getClass().getSimpleName(), "game server not connected!");
                        reconnect();
                    }

                }
            }
        });
    }

    /**
     * The reconnecting flag only guards showing the dialog. Teardown and re-entry run on every
     * call.
     */
    private void reconnect() {
        Log.i(getClass().getSimpleName(), "reconnect");
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectDialog != null && !activity.isFinishing()
                    && !reconnectDialog.isShowing()) {
                // A failure to show the dialog is swallowed so the reconnect itself still
                // proceeds.
                try {
                    reconnectDialog.startDialog();
                } catch (Exception e) {
                }
            }
        }

        destroyMessageHandler();
        // Closing the old game connection and re-entering the room happen in one queued task, in
        // that order. The flag clears only after both have been issued.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.enterRoom(1, sitType);
                reconnecting = false;
            }
        });
    }

    /**
     * When it is not the local player's turn, the action layer is hidden. A seated player still
     * gets any pre-selected action checked.
     */
    public void selectedOperationStatus() {
        Log.i(getClass().getSimpleName(), nextOperationSeatId + "'s turn");
        if (playerSeatPosition == -1 || playerSeatPosition != nextOperationSeatId) {
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId)
                    controlLayer.getCountDownView().stopCountDown();
                return;
            }
            controlLayer.showActionLayer(false); // 非本家操作时隐藏"操作框"
            if (playerSeatPosition != -1) {
                checkAutoAction(); // 但需要检测"预操作"
            }
            return;
        }

        // A 0 in mCanPlayArray means the local seat is not in this hand, so no action layer is
        // shown.
        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 0)
            return;
        refreshMainPlayerCards(); // main user is operating

        playerLayer.DissmissDialog();
        int[] poker = seatArray[playerSeatPosition].getPoker();
        // -1 marks an unknown hole card. Acting without cards forces a reconnect to resync, unless
        // one is already running, in which case the turn continues with the old cards.
        if (poker[0] == -1 || poker[1] == -1) {
            if (!reconnecting) {
                Log.i(getClass().getSimpleName(), "user's hand poker -1, reconnect!");
                reconnect();
                return;
            }
        } else
            seatArray[playerSeatPosition].updatePoker();

        // In trust mode the server acts for the player, so only the local countdown is stopped.
        if (mTrustOption == 1) {
            if (playerSeatPosition == nextOperationSeatId)
                controlLayer.getCountDownView().stopCountDown();
            return;
        }
        // If a pre-selected action fires, the manual action layer is skipped.
        if (controlLayer.canAutoAction()) {
            if (!checkAutoAction()) showActionPlayer();
        } else showActionPlayer();
    }

    private void showActionPlayer() {
        Log.i(getClass().getSimpleName(), "show action layer");
        seatArray[playerSeatPosition].getAnt();
        int chips = seatPlayerInfos.get(playerSeatPosition).chips;
        mySoundPool.play(MySoundPool.Sound.YourTurn);
        controlActionCallback.setPlayerChipsInHand(chips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        // While the room is paused, the turn sound and the values are set but the action layer
        // stays hidden.
        if (!isRoomPaused) {
            controlLayer.showActionLayer(true); // main user is operating
        }
    }

    public void updateMyChips(int newChips) {
        myChips = newChips;
        // Mirrors the balance into the shared user data so other screens read the same value.
        Data.getMydata().put("chips", myChips);
    }

    // 设置等待或下局可选性
    private void setWaitOrPostType(final int type) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqWaitOrPost(roomID, roomPath, type);
            }
        });
    }


    private void refreshMainPlayerCards(){
        if (playerSeatPosition == -1 || gameStatus != GameStatus.PLAYING) {
            return;
        }
        int[] poker = seatArray[playerSeatPosition].getPoker();
        if (poker == null || poker.length < 2) {
            return;
        }
        if (poker[0] != -1 && poker[1] != -1 && mCanPlayArray[playerSeatPosition] == 1)
            seatArray[playerSeatPosition].updatePoker();
    }

    private boolean checkAutoAction() {
        // Only status codes 1 to 5 count as an active seat. Any other code never triggers a
        // pre-selected action.
        if (seatArray[playerSeatPosition].getStatus().getCode() < 1
                || seatArray[playerSeatPosition].getStatus().getCode() > 5)// 不在玩位置
            return false;
        int antLast = seatArray[playerSeatPosition].getAnt();
        int chips = seatPlayerInfos.get(playerSeatPosition).chips;

        return controlLayer.checkAutoAction(nextOperationSeatId, mCallChips, chips, antLast, playerSeatPosition);
    }

    /**
     * Forced bet for a seat. If the stack cannot cover it, the seat goes all-in and only its whole
     * stack enters the pot. Example: chips 30, cur 50 puts 30 in the pot and the seat to 0. Chips
     * 100, cur 50 puts 50 in the pot and leaves 50.
     */
    private void forcePlayerAnte(int seatId, int cur) {
        if (seatPlayerInfos == null) return;
        int chips = seatPlayerInfos.get(seatId).chips - cur;
        if (chips <= 0) {
            seatArray[seatId].allIn();
            chips = 0;
            tableLayer.incTablePOT(seatPlayerInfos.get(seatId).chips);
        } else {
            seatArray[seatId].incCurRoundAnt(cur);
            tableLayer.incTablePOT(cur);
        }
        setSeatChips(seatId, chips);
    }

    /**
     * The stack is reduced by the full bet with no floor at zero, so callers must pass an amount
     * the seat can cover.
     */
    private void onUserPutChips(int seatIndex, int betChips) {
        setSeatChips(seatIndex, seatPlayerInfos.get(seatIndex).chips - betChips);
        tableLayer.incTablePOT(betChips);
    }
    //收集所有筹码
    private void dealCollectChips(final int[] chipsPools) {
        // The seats are counted first so the listener knows how many animations to wait for. This
        // count must use the same condition as the loop that starts the animations below.
        int totalCollectSeat = 0;
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                totalCollectSeat++;
            }
        }

        // With no bets on the table, the round ends and the pots update at once, since no
        // animation would ever call back.
        if (totalCollectSeat == 0) {
            onOneRoundEnd();
            tableLayer.updateChipsPools(chipsPools, true); // 需更新奖池
            return;
        }
        final int finalTotalCollectSeat = totalCollectSeat;
        Animator.AnimatorListener listen = new Animator.AnimatorListener() {
            private int collectedSeat = 0;

            @Override
            public void onAnimationEnd(Animator animation) {
                collectedSeat++;
                checkAllEnd();
            }

            // A cancelled animation counts as finished so the round still ends.
            @Override
            public void onAnimationCancel(Animator animation) {
                collectedSeat++;
                checkAllEnd();
            }

            private void checkAllEnd() {
                // The round end and pot update fire once, when the last seat's animation has ended
                // or been cancelled.
                if (collectedSeat >= finalTotalCollectSeat) {
                    onOneRoundEnd();
                    tableLayer.updateChipsPools(chipsPools, true); // 需更新奖池
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        };

        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                seatArray[i].collectAntes(listen);// 收自己筹码
            }
        }
    }

    private void onOneRoundEnd() {
        Log.i(getClass().getSimpleName(), "onOneRoundEnd");
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEnd();
        }
    }

}
