package com.evsavel.starpoker.nanyang.game.base;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RoomReqAsync;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IBaseGameLogicController implements IGameController {

    protected static final int MSG_REFRESH_MIN_CARTPYE_BOX = 17;
    protected static final int MSG_SHOW_ALL_ANTE = 21;
    protected static final int MSG_TIMER_PAUSE = 16;
    protected static final int MSG_REQUEST_RECONNECT = 20;

    protected static final int MSG_DEAL_FIRST_CARDS = 4;
    protected static final int MSG_REFRESH_MAIN_CARDS = 5;// 刷新手牌
    protected static final int MSG_DEAL_ONE_CARD = 12;
    protected static final int MSG_DEAL_THREE_CARDS = 22;

    protected static final int MSG_CLOSE_GAME = 100;
    protected static final int MSG_DOWNLOAD_HEAD_PIC = 10000;
    protected static final int MSG_GAME_PAUSE = 19;

    protected static final int OPERATION_TIME = 15000;

    /**
     * The codes run from -2 to 2 in the order the table moves through a game.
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

    private GameStatus gameStatus;

    private void dealAnteCollectChips(CommClasses.SystemCardsData data) {
        if (data == null) {
            return;
        }
        Log.i(IBaseGameLogicController.this.getClass().getSimpleName(), "system cards: " + Arrays.toString(data.cards));

        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        setNextOperationSeatId(data.nextOperatorSeatID);

        // pos is the delay in ms before the card-type tip, and 1000 ms later the action box
        // refresh; each dealing branch advances it by its own animation length.
        long pos = 0;
        if (data.userCostMoney == null) {
            switch (data.cards.length) {
                case 3:// 前期一次发三张
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_THREE_CARDS, 0, 0, data.cards), 0);
                    pos += 650;
                    break;
                case 1:// 中期一次发一张
                    // pos is still 0 here, so the single card is dealt at once and the tip follows
                    // at 300 ms.
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_ONE_CARD,
                            data.cards[0], 0), pos);
                    pos += 300;
                    break;
                case 2:// 后期发两张
                    for (byte card : data.cards) {
                        oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_ONE_CARD, card, 0),
                                2 * pos);
                        pos += 300;
                    }
                    break;
                case 5:// 一次发五张
                    // Five cards are dealt as three at 0 ms, then the fourth at 1700 ms and the
                    // fifth at 2100 ms; pos is set to 1050, so the tip shows at 1050 ms and the
                    // box refresh at 2050 ms.
                    byte[] temp = Arrays.copyOf(data.cards, 3);
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_THREE_CARDS, 0, 0, temp), 0);
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_ONE_CARD, data.cards[3], 0),
                            1700);
                    pos += 1050;
                    oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(MSG_DEAL_ONE_CARD, data.cards[4], 0),
                            2100);
                    break;
                default:
                    break;
            }
        } else {
            // With userCostMoney present the cards are placed at once, with no queued deal
            // messages, and pos stays 0.
            for (byte card : data.cards) {
                tableLayer.addOneCard(card, false, true);
            }
            updateShowNextCardBtn();
        }

        mySoundPool.play(MySoundPool.Sound.Flop);
        oneRoundHandler.sendEmptyMessageDelayed(MSG_SHOW_ALL_ANTE, pos);
        if (nextOperationSeatId != -1) {
            // The action box is refreshed only when the server named a next operator; -1 means
            // nobody acts.
            oneRoundHandler.sendEmptyMessageDelayed(MSG_REFRESH_MIN_CARTPYE_BOX, pos + 1000);
        }

        insuranceLayer.hideView();
    }

    private void updateRoomRemainTime(int remainSeconds) {
        if (remainSeconds > 0) {
            // A positive value is kept as an absolute elapsedRealtime deadline; zero or -1 are
            // stored raw, so readers must check the sign before treating it as a time.
            roomEndTime = android.os.SystemClock.elapsedRealtime() + remainSeconds * 1000;
        } else {
            roomEndTime = remainSeconds;
        }
        menuLayer.setGameTimer(remainSeconds);
        tableLayer.setGameTimer(remainSeconds);

        if (handler == null) {
            return;
        }

        if (remainSeconds == -1) {
            return; // 没有房间到期时间，无限时间房
        }

        long timeout = remainSeconds * 1000;
        if (timeout < 0) {
            return;
        }
        // Clears any earlier notice so that only the latest remaining time is counted.
        handler.removeMessages(MSG_TIMER_PAUSE);
        // The expiry notice fires 5 minutes before the end, e.g. 1800 s left gives 1,800,000 −
        // 300,000 = 1,500,000 ms; with less than 5 minutes left nothing is scheduled.
        long remainTime = timeout - 5 * 60 * 1000; // 5 min
        if (remainTime >= 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMER_PAUSE, remainTime);
        }
    }

    /**
     * @param startedTime 为0时表示未开始, 不为0时表示已开始 房间信息
     * @param remainSeconds 房间到期时间
     */
    private void updateRoomTime(long startedTime, int remainSeconds) {
        // A nonzero start time moves BEFORE_READY to READY and hides both start buttons; other
        // states are kept.
        if (startedTime != 0) {
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }

        updateRoomRemainTime(remainSeconds);
    }

    private void startTrustConfirmDialog(int type, final int index, String title, String text) {
        if (trustDialog == null) {
            trustDialog = new AddDialog();
        }
        // An open dialog is left as is, so repeated taps never stack dialogs or rebind its
        // buttons.
        if (trustDialog.normalDialog != null && trustDialog.normalDialog.isShowing()) {
            return;
        }
        trustDialog.startTrustDialog(activity, type, title, text);
        final int t = type;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trustDialog.normalDialog.dismiss();
                // index has two roles: on trust_confirm it becomes the trust request type, and on
                // trust_ok with type 0 it is the seat to sit in.
                if (view.getId() == R.id.trust_confirm) {
                    mTrustReqType = index;
                    setReqTrustOption(1);// 申请托管
                } else {
                    if (view.getId() == R.id.trust_ok && t == 0) {
                        reqSitDown(index, true);
                    }
                }
            }
        };
        trustDialog.lBtn.setOnClickListener(listener);
        trustDialog.rBtn.setOnClickListener(listener);

        trustDialog.normalDialog.setCancelable(true);
    }

    private void setReqTrustOption(final int option, final int action) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                // mTrustAction is set inside the runnable, so it changes only when ThreadUtil runs
                // it, together with the request.
                mTrustAction = action;
                PokerReq.reqTrustOption(roomID, roomPath, option, action);
            }
        });
    }

    private void setReqTrustOption(final int option) {
        setReqTrustOption(option, 0);
    }

    protected boolean mIsFirstSit;

    public void sitdownShortestDialog(int index) {
        // mIsOpenShortest is shown divided by 60 and compared after multiplying by 60, e.g. 90
        // gives "1.5" and a threshold of 5400.
        String f = Function.wellFormatFloat(mIsOpenShortest / 60f); // shorest time wait
        // A residue of 0 always takes the second dialog.
        if (menuLayer.getPokerResidueTimeInt() < mIsOpenShortest * 60 && menuLayer.getPokerResidueTimeInt() != 0) {
            startTrustConfirmDialog(0, index,
                    activity.getString(R.string.trust_time_dialog_title1, f),
                    activity.getString(R.string.trust_time_dialog_text1, menuLayer.getPokerResidueTimeString()));
        } else {
            startTrustConfirmDialog(0, index,
                    activity.getString(R.string.trust_time_dialog_title), activity.getString(R.string.trust_time_dialog_text, f));
        }
    }

    private void dismissTableDialog() {
        // Before the game is ready only a toast is shown; the dialog's confirm button just closes
        // it.
        if (gameStatus == GameStatus.BEFORE_READY) {
            Toast.makeText(activity.getApplicationContext(), R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_onebtn_in_game, null);
        final Dialog dialog = new Dialog(activity, R.style.MYdialog);
        @SuppressWarnings("unused")
        Button confirmBtn = (Button) view.findViewById(R.id.confirm);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
                switch (view.getId()) {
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
    public void dealSituationInfo(CommClasses.RoomStatuesInfo roomStatusInfo) {
        Vector<SituationItem> situationPlayers = new Vector<SituationItem>();
        Vector<WatcherItem> watchers = new Vector<WatcherItem>();
        // do/while(false) lets a failed response break out and still push empty lists to the menu.
        do {
            if (roomStatusInfo.success != 0) {
                break;
            }

            if (insuranceMode == 1) {
                if (roomStatusInfo.hideInsurance != 1) {
                    situationPlayers.add(SituationItem.newInsuranceItem(roomStatusInfo.insurancePool));
                }
            }
            if (roomStatusInfo.pumpingSum != -1) {
                situationPlayers.add(SituationItem.newPumpingItem(roomStatusInfo.pumpingSum));
            }

            if (roomStatusInfo.playerIds.length > 0) {
                // The -1 limit keeps trailing empty names, so playerNames stays index-aligned with
                // playerIds; every player array must be at least as long as playerIds.
                String[] playerNames = roomStatusInfo.playerNicks.split("@%", -1);
                SituationItem s = null;
                for (int i = 0; i < roomStatusInfo.playerIds.length; i++) {
                    s = new SituationItem(roomStatusInfo.playerIds[i], playerNames[i], roomStatusInfo.playerTakeIns[i],
                            roomStatusInfo.playerGains[i], roomStatusInfo.playerStatus[i]);
                    // currentHand may be missing or shorter than the player list; those players
                    // show 0.
                    if (roomStatusInfo.currentHand != null && i < roomStatusInfo.currentHand.length) {
                        s.setCurrentHand(roomStatusInfo.currentHand[i]);
                    } else {
                        s.setCurrentHand(0);
                    }
                    situationPlayers.add(s);
                }
            }

            if (roomStatusInfo.observersIds.length > 0) {
                // Names, head URLs and playersSex are read by the same index as observersIds, so
                // their counts must match.
                String[] names = roomStatusInfo.observerNicks.split("@%");
                String[] photoURLs = roomStatusInfo.observersHeads.split("@%");

                WatcherItem w = null;
                for (int i = 0; i < roomStatusInfo.observersIds.length; i++) {
                    // "-1" marks an observer with no head picture, who gets the default head for
                    // their sex.
                    if (!photoURLs[i].equals("-1")) {
                        Bitmap bmp = HeadImgLoader.getHeadFromDiskCache(photoURLs[i]);
                        if (bmp == null) {
                            // On a cache miss the default head is shown now, and the download
                            // later replaces it through MSG_DOWNLOAD_HEAD_PIC with arg1 -1.
                            w = new WatcherItem(roomStatusInfo.observersIds[i], names[i],
                                    HeadImgLoader.getDefaultHead(activity, roomStatusInfo.playersSex[i]),
                                    roomStatusInfo.playersSex[i]);
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + roomStatusInfo.observersIds[i]);
                            downloadHeadImage(-1, roomStatusInfo.observersIds[i], photoURLs[i]);
                        } else {
                            w = new WatcherItem(roomStatusInfo.observersIds[i], names[i], bmp, roomStatusInfo.playersSex[i]);
                        }
                    } else {
                        w = new WatcherItem(roomStatusInfo.observersIds[i], names[i], HeadImgLoader.getDefaultHead(activity,
                                roomStatusInfo.playersSex[i]), roomStatusInfo.playersSex[i]);
                    }
                    watchers.add(w);
                }
            }
        } while (false);

        menuLayer.updateSituationInfo(situationPlayers, watchers);
        menuLayer.setSituationInfoHandsShow(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceAddTimeData m) {
        dealAddTime(true, m.success, m.addTime, m.playerId, m.costChips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddTimeData m) {
        dealAddTime(false, m.success, m.addTime, m.playerId, m.costChips);
    }

    public void dealAddTime(boolean isInsurance, byte success, int addTime, int playerId, int costIdou) {
        // success 0 is granted, 2 is not enough currency; any nonzero result clears
        // requestingAddTime so another request can be made.
        if (success == 0) {
            for (int i = 0; i < seatCount; i++) {
                PlayerBase player = playerLayer.getPlayerBySeatId(i);
                if (player != null && player.getPlayerID() > 0) {
                    if (player.getPlayerID() == playerId) {
                        if (isInsurance) {
                            player.addInsuranceTime(addTime);
                        } else {
                            player.addTime(addTime);
                        }
                        break;
                    }
                }
            }
            // Only the own player's grant clears the pending flag and charges the local balance.
            if (playerId == Data.getUserId()) {
                requestingAddTime = false;
                int chips = Integer.valueOf(Data.getMydata().get("chips").toString()) - costIdou;
                // The stored balance is clamped at 0 so a cost larger than the cached chips cannot
                // make it negative.
                chips = chips < 0 ? 0 : chips;
                Data.getMydata().put("chips", chips);
                Toast.makeText(activity, activity.getString(R.string.cost_idou, costIdou), Toast.LENGTH_SHORT).show();
            }
        } else if (success == 2) {
            Toast.makeText(activity, R.string.not_enough_idou, Toast.LENGTH_SHORT).show();
        }
        if (success != 0) {
            requestingAddTime = false;
        }

        controlLayer.updateAddTimeCost();
        insuranceLayer.updateAddTimeCost();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsurancePay pay) {
        // The three arrays are read in parallel; a length mismatch drops the whole message.
        if (pay.seatIds.length != pay.paid.length || pay.seatIds.length != pay.playerIds.length) {
            return;
        }
        for (int i = 0; i < pay.seatIds.length; i++) {
            PlayerBase p = seatArray[pay.seatIds[i]];
            // The payout applies only if the seat still holds the named player, and it is added to
            // that seat's chips.
            if (p.getPlayerID() == pay.playerIds[i]) {
                p.setInsurancePaid(pay.paid[i]);
                setSeatChips(p.getSeatID(), p.getChips() + pay.paid[i]);
            }
        }
        tableLayer.showInsuranceBust();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(CommClasses.PauseGameData d) {
        Log.d(IBaseGameLogicController.this.getClass().getSimpleName(), "dealPauseGame");
        if (d.status == 0) {// 取消暂停
            controlLayer.gamePause(false, isRoomOwnerFlag, d.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);
            playerLayer.pauseGame(false);
            insuranceLayer.pauseGame(false);
            pausePlayers(false);

            // On resume, the action layer returns only when it is this seated player's turn.
            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
                controlLayer.showActionLayer(true);
            }
            isRoomPaused = false;
            // 暂停结束后才显示托管按钮，并加入按钮可用动画
            if (mTrustOption == 1 && playerSeatPosition != -1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
            }
        } else if (d.status == 1) {// 正常暂停
            controlLayer.gamePause(true, isRoomOwnerFlag, d.pauseRemainTime);
            menuLayer.pauseGame(true);
            playerLayer.pauseGame(true);
            insuranceLayer.pauseGame(true);
            pausePlayers(true);
            isRoomPaused = true;

            // 如果暂停则置灰托管按钮
            tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), true);
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void registerEvenBusMsg() {
        // A finishing activity is not registered, so no events reach a table being torn down.
        if (activity.isFinishing()) {
            return;
        }
        // EventBus throws on a second register of the same subscriber, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEvenBusMsg() {
        EventBus.getDefault().unregister(this);
    }

    private void initMessageHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_REQUEST_RECONNECT:
                        reconnectIfNeed();
                        break;

                    case MSG_TIMER_PAUSE:
                        notifyLayer.showRoomExpireNotification(false, 3);
                        break;

                    case MSG_GAME_PAUSE:
                        controlLayer.gamePause(true, isRoomOwnerFlag, msg.arg1);
                        menuLayer.pauseGame(true);
                        playerLayer.pauseGame(true);
                        pausePlayers(true);
                        break;

                    case MSG_CLOSE_GAME:
                        stopMyDialog(sDialogOut);
                        // myChips is written back to the shared data before the server is closed
                        // and the screen is left.
                        Data.getMydata().put("chips", myChips);

                        closeGameServer();
                        backToPrevActivity();
                        break;
                    case MSG_DOWNLOAD_HEAD_PIC: {
                        // arg1 -1 marks an observer picture keyed by player id in arg2; otherwise
                        // arg1 is a seat index.
                        if (msg.arg1 == -1) {
                            menuLayer.updateWatcherHeadPic(msg.arg2, (Bitmap) msg.obj);
                        } else {
                            // The picture is applied only if the seat is still held by the same
                            // player id, since the seat may have changed during the download.
                            if (seatArray[msg.arg1].seated() && seatPlayerInfos.get(msg.arg1).id == msg.arg2) {
                                seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
                                seatArray[msg.arg1].setHeadPic((Bitmap) msg.obj);
                            }
                        }
                    }
                        break;
                }
            }
        };

        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_DEAL_FIRST_CARDS: {
                        int seat = msg.arg1;
                        if (seatArray[seat].seated()) {
                            if (seat == playerSeatPosition) {
                                // Only the own seat gets its real cards; other seats get -2 for
                                // both cards.
                                seatArray[seat].dealCards(firstCards[playerSeatPosition], secondCards[playerSeatPosition], null);
                            } else {
                                seatArray[seat].dealCards(-2, -2, null);
                            }
                            mySoundPool.play(MySoundPool.Sound.Start);
                        }
                    }
                        break;

                    case MSG_REFRESH_MAIN_CARDS:
                        startCountDownAnimation(operationTime);
                        refreshMainPlayerCards();
                        selectedOperationStatus();
                        break;

                    case MSG_DEAL_ONE_CARD: {
                        tableLayer.addOneCard(msg.arg1, true, msg.arg2 != 0);
                        updateShowNextCardBtn();
                    }
                        break;

                    case MSG_REFRESH_MIN_CARTPYE_BOX: {
                        startCountDownAnimation(operationTime);
                        selectedOperationStatus();
                    }
                        break;

                    case MSG_DEAL_THREE_CARDS: {
                        tableLayer.addThreeCard((byte[]) msg.obj, true, msg.arg2 != 0);
                        updateShowNextCardBtn();
                    }
                        break;

                    case MSG_SHOW_ALL_ANTE: {
                        updateCardTypeTip(false);
                    }
                        break;
                }
            }
        };

        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }

    public void reqSitDownEx(int index) {
        if (mIsOpenShortest > 0) {
            // With a shortest stay set, the trust button is disabled before sitting once the game
            // is past BEFORE_READY and trust time remains.
            if (gameStatus != GameStatus.BEFORE_READY && tableLayer.getTrustResidueTime() > 0) {
                tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);// 关闭可托管按钮
            }
            // On a first sit the dialog decides whether to sit, so no request is sent here.
            if (mIsFirstSit) {
                sitdownShortestDialog(index);
                return;
            }
        } else if (mIsKeepSeatInAnotherRoom) {
            roomReqAsync.requestOtherRoomKeepSeatStatus();
            return;
        }
        reqSitDown(index, true);
    }


    protected Activity activity;
    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    protected ControlLayer controlLayer;
    protected MenuLayer menuLayer;
    protected InsuranceLayer insuranceLayer;
    protected NotificationLayer notifyLayer;

    protected PlayerBase[] seatArray;
    protected ArrayList<SeatPlayerInfo> seatPlayerInfos;
    protected MySoundPool mySoundPool;
    protected RoomReqAsync roomReqAsync;

    protected Handler handler;
    protected SafeHandler oneRoundHandler;
    protected SafeHandler.MessageProcessor oneRoundHandlerProcessor;
    protected ShowMyProgressDialog sDialogOut;

    protected int operationTime = OPERATION_TIME;// 操作时间定时器初值
    protected byte[] firstCards;
    protected byte[] secondCards;
    protected int playerSeatPosition = -1;// 自己的座位
    protected int roomID;
    protected int roomPath;
    protected int nextOperationSeatId = -1;
    protected boolean isRoomOwnerFlag = false;
    protected boolean isRoomPaused = false;
    protected int seatCount = 9;
    protected long roomEndTime;
    protected boolean requestingAddTime;
    protected int mMinRaise;
    protected int mCanRaise;
    protected int insuranceMode = 0;
    protected boolean enableStandUp = true;
    protected int myChips;
    protected AddDialog trustDialog;

    protected int mIsOpenShortest;// 托管功能,最短停留时间，0则为不开启
    protected int mTrustOption = 0;
    protected int mTrustAction = 0;
    protected int mTrustReqType = 0;
    protected boolean mIsKeepSeatInAnotherRoom;


}
