package com.evsavel.starpoker.ui.pokertable.hall;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.gameNewHelper.CardAnimationCallback;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallGameLogicController extends BaseGameLogicController {

    private int roomCarrySmall;
    private int roomFee;
    private int roomPath;
    private int roomID;
    private int sitType;
    /**
     * Greater than 0 while a take-in is pending, which blocks a new take-in on sit-down.
     */
    private long lastTakeInExpireTime;
    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private NotificationLayer notifyLayer;
    private MenuLayer menuLayer;
    private MySoundPool mySoundPool;

    private PlayerBase[] seatArray;

    private int  mIsOpenShortest;

    private ShowMyProgressDialog sDialog;
    private ShowMyProgressDialog reconnectDialog;
    private LocationManager locManager;

    /**
     * Codes run from -2 to 2 in game order. BEFORE_READY blocks the table dialog and the trust
     * pause on sit-down.
     */
    private enum GameStatus {
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);

        private int code;

        private GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private int smallBlindAnte;

    private boolean isRoomOwnerFlag = false;
    private boolean isRoomTakeInControlEnabled = false;
    /**
     * Default take-in range passed to the owner dialog, from 1 to 4.
     */
    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;

    /**
     * 房间内被暂停的标志位
     */
    private boolean isRoomPaused = false;


    /**
     * 桌面上跟注总和的数值
     */

    private int groupBet = 0;

    private boolean enableStandUp = true;

    private int mTrustOption = 0;

    /**
     * 我的总码
     */
    private int myChips;
    /**
     * 保护座位标识
     */
    private boolean mIsKeepSeatInAnotherRoom = false;

    private boolean mRoomIsNonStop = false;

    /**
     * 房间内总筹码
     */
    private int playerChipsInRoom;

    private int sitAfterAddChipsSeatIndex = -1;

    /**
     * Countdown length passed to startCountDownAnimation for messages 5 and 17.
     */
    private int operationTime = 15000;
    private GameStatus gameStatus;

    /**
     * 大盲注
     */
    private int bigBlindAnte;

    private Dialog dialog_not_chip;
    private AddDialog tipDialog;
    private int dialogTye;
    private AddDialog outDialog;
    private OwnerDialog ownerDialog;

    /**
     * 首次保底标识
     */
    private boolean mIsFirstSit;

    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    private int nextOperationSeatId = -1;

    /**
     * -1 means the player has no seat. Several checks depend on this value.
     */
    private int playerSeatPosition = -1;

    private boolean bAdvSettingEnabled = false;

    // 每个座位的第一张手牌
    private byte[] firstCards;
    // 每个座位的第二张手牌
    private byte[] secondCards;

    private boolean isGpsLimit = false;
    private String mLongitude = "0";
    private String mLatitude = "0";

    private int currentSeatIndex = -1; // 当前请求入坐位置
    /**
     * Built with 300, the same number used as the location permission request code in
     * reqSitDownInner.
     */
    private MyLocationListener locationSitdownL = new MyLocationListener(300);

    private void dismissTableDialog() {
        if (gameStatus == GameStatus.BEFORE_READY) {
            Toast.makeText(activity.getApplicationContext(), R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_onebtn_in_game, null);
        final Dialog dialog = new Dialog(activity, R.style.MYdialog);
        final Button confirmBtn = (Button) view.findViewById(R.id.confirm);

        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                switch (v.getId()) {
                    case R.id.confirm:
                        break;
                }
            }
        };

        view.findViewById(R.id.confirm).setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(final CommClasses.PauseGameData data) {
        Log.d("HallGameLogicController", "dealPauseGame");
        // Status 0 resumes and 1 pauses. Any other value only shows an error toast and leaves the
        // pause state unchanged.
        if (data.status == 0) { /* unpaused */
            controlLayer.gamePause(false, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);
            playerLayer.pauseGame(false);
            pausePlayers(false);
            // The action bar is shown again only when the paused turn belongs to this seated
            // player.
            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
                controlLayer.showActionLayer(true);
            }
            isRoomPaused = false;
            // The trust countdown resumes only in shortest mode, with time left, option 1, and the
            // player seated.
            if (mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && mTrustOption == 1 && playerSeatPosition != -1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
            }
        } else if (data.status == 1) { /* paused */
            controlLayer.gamePause(true, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(true);
            playerLayer.pauseGame(true);
            pausePlayers(true);
            isRoomPaused = true;
            // Stops the trust countdown and passes the remaining time along.
            tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), true);
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void handlerNativeMsg() {
        handler = new NativeHandler();
        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // arg1 is the seat index and must be inside seatArray. Only the player's own
                    // seat gets real cards from firstCards/secondCards. Other seated players get
                    // -2, which deals them face down.
                    case 4: { // deal the hole cards

                        CardAnimationCallback dealCardCompleteCallback =
                                new CardAnimationCallback(mySoundPool, MySoundPool.Sound.Start);
                        int seatid = msg.arg1;
                        if (seatArray[seatid].seated()) {
                            if (seatid == playerSeatPosition) {
                                seatArray[seatid].dealCards(
                                        firstCards[playerSeatPosition],
                                        secondCards[playerSeatPosition],
                                        dealCardCompleteCallback);
                            } else {
                                // other players' cards are dealt face down
                                seatArray[seatid].dealCards(
                                        -2,
                                        -2,
                                        dealCardCompleteCallback);
                            }
                        }

                        break;
                    }
                    case 12: // deal one community card
                        // A non-zero arg2 is passed as true.
                        tableLayer.addOneCard(msg.arg1, true, msg.arg2 == 0 ? false : true);
                        updateShowNextCardBtn();
                        break;
                    case 22: // deal three community cards
                        tableLayer.addThreeCard((byte[]) msg.obj, true, msg.arg2 == 0 ? false : true);
                        updateShowNextCardBtn();
                        break;
                    /* as long as backend tells us to decide, we start the decision
                     * immediately.
					 */
                    case 5:
                        // Unlike case 17, this also refreshes the main player's cards before the
                        // decision starts.
                        startCountDownAnimation(operationTime);
                        refreshMainPlayerCards();
                        selectedOperationStatus();
                        break;
                    case 17: // next turn operation
                        startCountDownAnimation(operationTime);
                        selectedOperationStatus();
                        break;
                    case 21: // card type tip
                        updateCardTypeTip(false);
                        break;
                }
            }
        } ;
        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }

    @Override
    public void handleServerMsg() {
        // Registers only once, since EventBus rejects a second registration of the same
        // subscriber. Skipped while the activity is finishing.
        if (!activity.isFinishing() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Volatile because the background task clears it while reconnect reads it on the caller's
     * thread.
     */
    private volatile boolean reconnecting = false;

    @Override
    public void reconnect() {
        // this routine may be called more than once during a single reconnection process
        // don't turn on the reconnectDialog if already shown
        Log.i("HallGameLogicController", "reconnect");
        // This may run several times during one reconnection, so the flag keeps the progress
        // dialog from being started again. Clearing the handlers and queuing the reconnect still
        // happen on every call.
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectDialog != null && !activity.isFinishing()
                    && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.startDialog();
                } catch (Exception e) {
                }
            }
        }

        // Drops queued deal, countdown and card messages from the old session, so they are not
        // replayed on the table rebuilt after re-entering.
        handler.removeCallbacksAndMessages(null);
        oneRoundHandler.removeCallbacksAndMessages(null);

        // Network calls run off the calling thread. The old game server connection is closed
        // before enterRoom, and the flag is cleared only after both calls return.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.enterRoom(1, sitType);
                reconnecting = false;
            }
        });
    }

    public void reqSitDownEx(int seatArrayIndex) {
        // In shortest mode, a running trust countdown is stopped before sitting, but only outside
        // BEFORE_READY. A first sit goes through the shortest dialog instead of a direct request.
        if (mIsOpenShortest > 0) {
            if (gameStatus != GameStatus.BEFORE_READY) {
                if (tableLayer.getTrustResidueTime() > 0) {
                    tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                }
            }
            if (mIsFirstSit) {
                sitdownShortestDialog(seatArrayIndex);
            }else {
                reqSitDown(seatArrayIndex, true);
            }
        }else {
            // When the seat is kept in another room, the server is asked about that seat instead
            // of sending a sit-down.
            if (mIsKeepSeatInAnotherRoom) {
                roomReqAsync.requestOtherRoomKeepSeatStatus();
            } else {
                reqSitDown(seatArrayIndex, true);
            }
        }
    }

    private void reqSitDown(final int seatArrayIndex, boolean getGpsData) {
        // The threshold is the big blind plus the current table bet. With bigBlindAnte 20 and
        // groupBet 30, 50 chips in the room let the player sit at once.
        if (playerChipsInRoom >= bigBlindAnte + groupBet) {
            reqSitDownInner(seatArrayIndex, getGpsData);
        } else if (lastTakeInExpireTime > 0) {
            notifyLayer.showAddChipsNotification(R.string.take_in_pending);
        } else if (myChips >= bigBlindAnte + groupBet) {
            if (playerChipsInRoom < bigBlindAnte + groupBet) {
                if (!isCreditValueEnough()) {
                    if (playerSeatPosition == -1) {
                        showAllAvailableSitDownButton();
                    }
                    return;
                } else if (myChips < roomCarrySmall + roomFee) {
                    notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
                    if (playerSeatPosition == -1) {
                        showAllAvailableSitDownButton();
                    }
                    return;
                } else {
                    // The seat index is kept so the player can sit there once the take-in chips
                    // arrive. A value of -1 means no seat is waiting.
                    addTakeInChips();
                    sitAfterAddChipsSeatIndex = seatArrayIndex;
                }
            } else {
                reqSitDownInner(seatArrayIndex, getGpsData);
            }
            // Sit buttons stay hidden while a take-in or sit-down request is in flight. Failure
            // paths show them again only if the player has no seat.
            hideAllSitDownButton();
        } else {
            notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
            if (playerSeatPosition == -1) {
                showAllAvailableSitDownButton();
            }
        }
    }

    public void reqSitDownInner(final int seatArrayIndex, final boolean getGpsData) {
        // Without the GPS limit, "0","0" is sent as the coordinates.
        if (!isGpsLimit) {
            roomReqAsync.sitDown(seatArrayIndex, "0", "0");
        } else {
            if (activity == null) {
                return;
            }

            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    // Records the requested seat. On the GPS path this method sends the sit-down
                    // only when usable cached coordinates exist and getGpsData is false.
                    currentSeatIndex = seatArrayIndex;
                    // "0" is the initial value and means no fix yet. If either coordinate is still
                    // "0", a fresh location fetch is forced.
                    if (getGpsData || (mLongitude.equals("0") || mLatitude.equals("0"))) {
                        if (!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                        } else {
                            // API 23 and later need the runtime permission. After requesting it
                            // this returns without sitting down, and the answer comes back to the
                            // activity under request code 300.
                            if (Build.VERSION.SDK_INT>=23) {
                                int permission = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                                if (permission != PackageManager.PERMISSION_GRANTED) {
                                    activity.requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                                            300);
                                    return;
                                } else {
                                    if (locManager != null) {
                                        sDialog.startDialog();
                                        // Zero minimum time and distance ask for updates as soon
                                        // as the network provider has them. The progress dialog
                                        // covers the wait.
                                        locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationSitdownL);
                                    }
                                }
                            } else {
                                if (locManager != null) {
                                    sDialog.startDialog();
                                    locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationSitdownL);
                                }
                            }
                        }
                    } else {
                        roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
                    }
                }
            });
        }
    }

    private void ipTipsDialog() {
        // The dialog is created once and reused. It is reopened only when it is not already
        // showing.
        if (tipDialog == null && activity != null) {
            tipDialog = new AddDialog();
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        } else {
            if (tipDialog.okDialog != null) {
                if (!tipDialog.okDialog.isShowing()) {
                    tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
                }
            }
        }
    }

    public void notEnoughChipMoreDialog(int needChip) {

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notitle_morebet, null);
        dialog_not_chip = new Dialog(activity, R.style.MYdialog);

        final TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        final Button confirmBtn = (Button) view.findViewById(R.id.confirm);
        final Button cancelBtn = (Button) view.findViewById(R.id.cancel);

        // needChip is placed between the prefix and suffix strings, for example prefix + "70" +
        // suffix.
        String tip = activity.getResources().getString(
                R.string.tip_no_enough_coin_prex)
                + Integer.toString(needChip)
                + activity.getResources().getString(
                R.string.tip_no_enough_coin_fix);
        contentTv.setText(tip);
        confirmBtn.setText(R.string.yes);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close the dialog, and only confirm opens the shop.
                dialog_not_chip.cancel();
                switch (v.getId()) {
                    case R.id.confirm:
                        gotoShop();
                        break;
                }
            }
        };


        cancelBtn.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);

        dialog_not_chip.setContentView(view);
        dialog_not_chip.show();

    }


    public void reqOutRoom() {
        // A confirmation is asked only when the player is seated, still in the hand, and the game
        // is PLAYING. Otherwise the player leaves at once.
        if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition)
                && (this.gameStatus == GameStatus.PLAYING)) {

            outDialog = new AddDialog();
            dialogTye = 1;
            if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition)) {
                outDialog.startLogOutDialogInGame(
                        activity, R.string.playing_out_room, R.string.yes, R.string.cancel);
            } else {
                outDialog.startLogOutDialogInGame(
                        activity, R.string.out_room, R.string.yes, R.string.cancel);
            }
            OnClickListener listener2 =
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            outDialog.exitDialog.cancel();
                            // Only the left button leaves the room. The right one just closes the
                            // dialog.
                            if (v.getId() == outDialog.lBtn.getId()) {
                                exitRoom();
                            }
                        }
                    };
            outDialog.lBtn.setOnClickListener(listener2);
            outDialog.rBtn.setOnClickListener(listener2);
        } else {
            exitRoom();
        }
    }


    private void reqEnableTakeInControl(boolean enableTakeInControl) {
        roomReqAsync.enableTakeIn(enableTakeInControl);
    }

    private void reqSetMinMaxTakeInRate(int minTakeInRate, int maxTakeInRate) {
        roomReqAsync.changeTakeInRate(minTakeInRate, maxTakeInRate);
    }

    private void reqDismissMessage() {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqDismissMessage(roomID, roomPath, 0);
            }
        });
    }

    private void handleOwnerOption() {
        ownerDialog = new OwnerDialog();
        // Current take-in rates, control state and small blind seed the dialog. The non-stop flag
        // is passed inverted.
        ownerDialog.startOwnerDialog(activity, nextGameMinTakeInRate, nextGameMaxTakeInRate,
                bAdvSettingEnabled, isRoomTakeInControlEnabled, false, true, true,
                0, !mRoomIsNonStop, (Integer) Data.getMydata().get("idou"), smallBlindAnte);
        OwnerDialog.OwnerOptionCallback ownerOptionCallback = new OwnerDialog.OwnerOptionCallback() {
            @Override
            public void OnBuyinMinMaxSet(int nextGameMinTakeInRate, int nextGameMaxTakeInRate) {
                reqSetMinMaxTakeInRate(nextGameMinTakeInRate, nextGameMaxTakeInRate);
            }

            @Override
            public void OnBuyinControlSet(boolean enableTakeInControl) {
                reqEnableTakeInControl(enableTakeInControl);
            }

            @Override
            public void OnGamePause(boolean isPause) {
                roomReqAsync.pauseGame(true);
            }

            @Override
            public void OnDismissMessage() {
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content,
                        R.string.yes, R.string.cancel);
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.exitDialog.cancel();
                        // The dismiss request is sent only after a second confirmation with the
                        // left button.
                        if (v.getId() == dialog.lBtn.getId()) {
                            reqDismissMessage();
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(listener);
                dialog.rBtn.setOnClickListener(listener);
            }

            @Override
            public void onDelayTime(int minutes) {
                roomReqAsync.requestDelayRoomTime(minutes);
            }

            @Override
            public void onMuckSwitch(int status) {

            }

            @Override
            public void onStraddleSwitch(int status) {

            }

            @Override
            public void OnClose() {

            }
        };
        ownerDialog.setOwnerOptionCallback(ownerOptionCallback);
    }

    private void onUserAction(int msgType, int seatid, int ant, int nextSeatId) {
        SeatPlayerInfo playerinfo = seatPlayerInfos.get(seatid);
        // ant is added to the seat's running total before the switch, for every msgType.
        playerinfo.antes += ant;

        switch (msgType) {
            // Only follow, raise and all-in move chips to the table. Check and fold change the
            // seat state and play a sound.
            case 2: // follow
                seatArray[seatid].follow(ant);
                onUserPutChips(seatid, ant);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 3: // raise
                seatArray[seatid].raiseAnt(ant);
                onUserPutChips(seatid, ant);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 4: // all in
                seatArray[seatid].allIn();
                onUserPutChips(seatid, ant);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;
            case 5: // check
                seatArray[seatid].call();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;
            case 6: // fold
                seatArray[seatid].fold();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;
            // Stops the seat from betting further in this hand.
            case 7:
                seatArray[seatid].setAbleToAnteUp(false);
                break;
            default:
                break;
        }


    }

}
