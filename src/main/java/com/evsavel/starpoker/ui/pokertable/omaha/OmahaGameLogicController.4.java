package com.evsavel.starpoker.ui.pokertable.omaha;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.Vector;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is the Omaha table controller. Server events arrive through EventBus on the main thread and
 * are dispatched to the table, menu, control, player and insurance layers.
 */
public class OmahaGameLogicController extends BaseGameLogicController {

    private GameStatus gameStatus;

    private byte[] thirdCards;
    private byte[] fourthCards;

    private boolean mMuckFlag;
    private boolean mStraddleFlag;

    private OwnerDialog ownerDialog;
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSituationInfo(CommClasses.RoomStatuesInfo info) {
        Vector<SituationItem> itemList = new Vector<>();
        Vector<WatcherItem> observerList = new Vector<>();
        String[] arrNick = null;
        String[] arrHead = null;
        SituationItem sitem = null;
        WatcherItem item = null;
        Bitmap bh = null;
        // The optional insurance and pumping rows are listed before the players.
        if (info.success == 0) {
            if (insuranceMode == 1 && info.hideInsurance != 1) {
                sitem = SituationItem.newInsuranceItem(info.insurancePool);
                itemList.add(sitem);
            }
            if (info.pumpingSum != -1) {
                sitem = SituationItem.newPumpingItem(info.pumpingSum);
                itemList.add(sitem);
            }
            if (info.playerIds.length > 0) {
                // The -1 limit keeps trailing empty nicknames, so arrNick stays index-aligned with
                // playerIds. For example, "a@%b@%" gives ["a","b",""] rather than ["a","b"], and
                // the third player still gets a nickname slot.
                arrNick = info.playerNicks.split("@%", -1);
                for (int i = 0; i < info.playerIds.length; i++) {
                    sitem = new SituationItem(info.playerIds[i], arrNick[i], info.playerTakeIns[i], info.playerGains[i],
                            info.playerStatus[i]);
                    // currentHand may be null or shorter than playerIds; missing entries show 0.
                    if(info.currentHand !=null && i<info.currentHand.length)
                        sitem.setCurrentHand(info.currentHand[i]);
                    else
                        sitem.setCurrentHand(0);
                    itemList.add(sitem);
                }
            }
            if (info.observersIds.length > 0) {
                arrNick = info.observerNicks.split("@%");
                arrHead = info.observersHeads.split("@%");

                for (int i = 0; i < info.observersIds.length; i++) {
                    // A head value of "-1" means no custom image, so the default head for the
                    // given sex is used. On a cache miss the default is shown while a download is
                    // started.
                    if (!arrHead[i].equals("-1")) {
                        bh = HeadImgLoader.getHeadFromDiskCache(arrHead[i]);
                        if (bh == null) {
                            item = new WatcherItem(info.observersIds[i], arrNick[i], HeadImgLoader.getDefaultHead(activity, info.playersSex[i]), info.playersSex[i]);
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + info.observersIds[i]);
                            downloadHeadImage(-1,info.observersIds[i], arrHead[i]);
                        } else {
                            item = new WatcherItem(info.observersIds[i], arrNick[i], bh, info.playersSex[i]);
                        }
                    } else {
                        item = new WatcherItem(info.observersIds[i], arrNick[i], HeadImgLoader.getDefaultHead(activity, info.playersSex[i]), info.playersSex[i]);
                    }
                    observerList.add(item);
                }
            }

        }
        // This runs even when success is non-zero, so a failed reply clears the situation panel
        // with empty lists.
        menuLayer.updateSituationInfo(itemList, observerList);
        menuLayer.setSituationInfoHandsShow(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsuranceAddTimeData addTimeData) {
        Log.d("onMessage", "addTimeData:" + addTimeData);
        dealAddTime(true, addTimeData.success, addTimeData.addTime, addTimeData.playerId, addTimeData.costChips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddTimeData addTimeData) {
        dealAddTime(false, addTimeData.success, addTimeData.addTime, addTimeData.playerId, addTimeData.costChips);
    }

    /**
     * Result 0 is success and 2 means too little balance. Any non-zero result clears
     * requestingAddTime, while success clears it only for the user's own id. The cost labels are
     * refreshed in every case.
     */
    public void dealAddTime(boolean isInsurance, byte result, int addTime, int playerId, int costChips) {
        if (result == (byte) 0) {
            PlayerBase player = null;
            for (int i = 0; i < seatCount; i++) {
                player = playerLayer.getPlayerBySeatId(i);
                // The id > 0 test keeps empty seats from matching, and the loop stops at the first
                // matching seat.
                if (player != null && player.getPlayerID() > 0 && player.getPlayerID() == playerId) {
                    if (isInsurance) {
                        player.addInsuranceTimeOmaha(addTime);
                    } else {
                        player.addTimeOmaha(addTime);
                    }
                    break;
                }
            }
            if (playerId == Data.getUserId()) {
                requestingAddTime = false;
                // The local chip balance drops by the cost but never below zero: 30 chips minus a
                // cost of 50 is stored as 0.
                int coin = Integer.valueOf(Data.getMydata().get("chips").toString()) - costChips;
                Data.getMydata().put("chips", (coin < 0) ? 0 : coin);
                Toast.makeText(activity, activity.getString(R.string.cost_idou, costChips), Toast.LENGTH_SHORT).show();
            }
        } else if (result == (byte) 2) {
            Toast.makeText(activity, R.string.not_enough_idou, Toast.LENGTH_SHORT).show();
        }
        if (result != (byte) 0) {
            requestingAddTime = false;
        }
        controlLayer.updateAddTimeCost();
        insuranceLayer.updateAddTimeCost();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.InsurancePay insurancePay) {
        Log.d("onMessage", "insurancePay:" + insurancePay);
        // The message is applied only when all three arrays have the same length; otherwise it is
        // ignored entirely, including the bust display. A seat whose current player id no longer
        // matches is skipped.
        if (insurancePay.seatIds.length == insurancePay.paid.length && insurancePay.seatIds.length == insurancePay.playerIds.length) {
            for (int i = 0; i < insurancePay.seatIds.length; i++) {
                PlayerBase player = seatArray[insurancePay.seatIds[i]];
                if (player.getPlayerID() == insurancePay.playerIds[i]) {
                    player.setInsurancePaidOmaha(insurancePay.paid[i]);
                    // The paid amount is added onto the seat's chips, so 1000 chips plus a payout
                    // of 250 shows 1250.
                    setSeatChips(player.getSeatID(), player.getChips() + insurancePay.paid[i]);
                }
            }
            tableLayer.showInsuranceBust();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(CommClasses.PauseGameData data) {
        Log.d("OmahaGameLogic", "dealPauseGame");
        // Status 0 resumes, 1 pauses, and any other value reports an error.
        if (data.status == 0) {
            controlLayer.gamePause(false, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);
            playerLayer.pauseGame(false);
            insuranceLayer.pauseGame(false);
            pausePlayers(false);

            // On resume, the controls return only if it is the seated user's turn.
            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
                controlLayer.showActionLayer(true);
            }
            isRoomPaused = false;

            if (mTrustOption == 1 && playerSeatPosition != -1) {
                tableLayer.updateTrustOption(true, tableLayer.getTrustResidueTime(), false);
            }
        } else if (data.status == 1) {
            controlLayer.gamePause(true, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(true);
            playerLayer.pauseGame(true);
            insuranceLayer.pauseGame(true);
            pausePlayers(true);
            isRoomPaused = true;

            // Pausing always switches the trust display off, passing the remaining time through.
            tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), true);
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is volatile because it is cleared on the worker thread in reconnect and read on the
     * main thread.
     */
    private volatile boolean reconnecting = false;

    private void handlerNativeMsg() {
        handler = new NativeHandler();
        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {
            @Override
            public void handleMessage(Message msg) {
                int position;
                switch (msg.what) {
                    case 4:
                        //deal hand pokers to every seat which has player.
                        position = msg.arg1;
                        PlayerBase player = seatArray[position];
                        if (player.seated()) {
                            if (position == playerSeatPosition) // self
                            {
                                // Here position equals playerSeatPosition, so both indexings read
                                // the same seat's cards.
                                seatArray[playerSeatPosition].dealCardsOmaha(firstCards[playerSeatPosition], secondCards[playerSeatPosition], thirdCards[playerSeatPosition], fourthCards[position]);
                            } else // other player
                            {
                                // Other players receive four face-down cards, marked -2.
                                seatArray[position].dealCardsOmaha(-2, -2, -2, -2);
                            }
                            mySoundPool.play(MySoundPool.Sound.Start);
                        }
                        break;
                    case 17:
                        startCountDownAnimation(operationTime);
                        selectedOperationStatus();
                        break;
                    case 21:
                        // hide the card type tip
                        position = msg.arg1;
                        updateCardTypeTipEx(false, position);
                        break;
                    // Unlike 17, this also refreshes the user's cards before the turn is handled.
                    case 5:
                        startCountDownAnimation(operationTime);
                        refreshMainPlayerCards();
                        selectedOperationStatus();
                        break;

                    case 12:
                        tableLayer.addOneCard(msg.arg1, true, msg.arg2 != 0);
                        updateShowNextCardBtn();
                        break;
                    case 22:
                        // For this message, obj must be a byte[] holding the three cards.
                        tableLayer.addThreeCard((byte[]) msg.obj, true, msg.arg2 != 0);
                        updateShowNextCardBtn();
                        break;
                }
            }
        };
        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }

    /**
     * Request the server to allow sit down
     */
    public void reqSitDownEx(int position, boolean registGps) {
        // When mIsOpenShortest > 0, a remaining trust timer is switched off once the game is past
        // BEFORE_READY. The first sit goes through the dialog instead of a direct request.
        if (mIsOpenShortest > 0) {
            if (gameStatus != GameStatus.BEFORE_READY && tableLayer.getTrustResidueTime() > 0) {
                tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
            }
            if (mIsFirstSit) {
                sitdownShortestDialog(position);
                return;
            }
        } else if (mIsKeepSeatInAnotherRoom) {
            // When a seat is kept in another room, that status is queried and no sit request is
            // sent here.
            roomReqAsync.requestOtherRoomKeepSeatStatus();
            return;
        }
        reqSitDown(position, true, registGps);

    }

    private void reqSitDown(int position, boolean registGps, boolean ApplyTarB) {
        // Sitting straight down needs at least bigBlindAnte + groupBet chips in the room, for
        // example 20 + 0 = 20.
        if (playerChipsInRoom >= bigBlindAnte + groupBet) {
            reqSitDownInner(position, registGps);
        } else {
            // A take-in request is still pending, so another sit request is refused.
            if (lastTakeInExpireTime > 0) {
                notifyLayer.showAddChipsNotification(R.string.take_in_pending);
                return;
            }
            if (myChips >= bigBlindAnte + groupBet) {
                if (playerChipsInRoom >= bigBlindAnte + groupBet) {
                    reqSitDownInner(position, registGps);
                } else {
                    if (isCreditValueEnough()) {
                        // The balance must cover roomCarrySmall + roomFee. With 2000 + 100 and
                        // myChips 1500, the dialog reports a shortfall of 600.
                        if (myChips < roomCarrySmall + roomFee) {// not enough idou
                            notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
                            if (playerSeatPosition == -1) {
                                showAllAvailableSitDownButton();
                            }
                            return;
                        }
                        addTakeInChips(ApplyTarB);

                        // The seat is remembered so the user can sit there once the take-in chips
                        // arrive.
                        sitAfterAddChipsSeatIndex = position;
                    } else {
                        if (playerSeatPosition == -1) {
                            showAllAvailableSitDownButton();
                        }
                        return;
                    }
                }
                // Sit buttons are hidden both after a direct sit and after a take-in request has
                // been sent.
                hideAllSitDownButton();
            } else {// not enough idou
                notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private void ipTipsDialog() {
        if (tipDialog == null && activity != null) {
            tipDialog = new AddDialog();
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        } else if (tipDialog.okDialog != null && !tipDialog.okDialog.isShowing()) {
            tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
        }
    }


    /**
     * A new dialog replaces dialog_not_chip on each call. Both buttons close it, and only confirm
     * opens the shop.
     */
    public void notEnoughChipMoreDialog(int lack_coin) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notitle_morebet, null);
        dialog_not_chip = new Dialog(activity, R.style.MYdialog);
        TextView dialog_text = (TextView) view.findViewById(R.id.tv_content);
        Button confim_btn = (Button) view.findViewById(R.id.confirm);
        Button cancle_btn = (Button) view.findViewById(R.id.cancel);
        dialog_text.setText(activity.getResources().getString(R.string.tip_no_enough_coin_prex) + Integer.toString(lack_coin)
                + activity.getResources().getString(R.string.tip_no_enough_coin_fix));
        confim_btn.setText(R.string.yes);
        View.OnClickListener on_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_not_chip.cancel();
                if (v.getId() == R.id.confirm) {
                    gotoShop();
                }
            }
        };
        cancle_btn.setOnClickListener(on_click);
        confim_btn.setOnClickListener(on_click);


        dialog_not_chip.setContentView(view);
        dialog_not_chip.show();
    }


    public void reqOutRoom() {
        // Confirmation is asked only while the user is seated, playing and the game is in PLAYING;
        // otherwise the room is left at once.
        if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition) && gameStatus == GameStatus.PLAYING) {
            outDialog = new AddDialog();
            dialogTye = 1;
            if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition)) {
                outDialog.startLogOutDialogInGame(activity, R.string.playing_out_room, R.string.yes, R.string.cancel);
            } else {
                outDialog.startLogOutDialogInGame(activity, R.string.out_room, R.string.yes, R.string.cancel);
            }

            View.OnClickListener on_click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog.exitDialog.cancel();
                    if (v.getId() == outDialog.lBtn.getId()) {
                        exitRoom();
                    }
                }
            };
            outDialog.lBtn.setOnClickListener(on_click);
            outDialog.rBtn.setOnClickListener(on_click);
        } else {
            exitRoom();
        }
    }

    private void reqEnableTakeInControl(boolean enable) {
        roomReqAsync.enableTakeIn(enable);
    }

    private void reqSetMinMaxTakeInRate(int minTakeIn, int maxTakeIn) {
        roomReqAsync.changeTakeInRate(minTakeIn, maxTakeIn);
    }

    /**
     * The network request runs off the main thread.
     */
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
        ownerDialog.startOwnerDialog(activity, nextGameMinTakeInRate, nextGameMaxTakeInRate, bAdvSettingEnabled,
                isRoomTakeInControlEnabled,
                false, true, true, 0, !mRoomIsNonStop, ((Integer) Data.getMydata().get("idou")).intValue(), smallBlindAnte,mStraddleFlag,mMuckFlag);

        ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {
            @Override
            public void OnBuyinMinMaxSet(int minTakeInRate, int maxTakeInRate) {
                reqSetMinMaxTakeInRate(minTakeInRate, maxTakeInRate);
            }

            @Override
            public void OnBuyinControlSet(boolean enable) {
                reqEnableTakeInControl(enable);
            }

            @Override
            public void OnGamePause(boolean pause) {
                roomReqAsync.pauseGame(true);
            }

            @Override
            public void OnDismissMessage() {
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);

                View.OnClickListener on_click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            reqDismissMessage();
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(on_click);
                dialog.rBtn.setOnClickListener(on_click);
            }

            @Override
            public void onDelayTime(int timeType) {

                roomReqAsync.requestDelayRoomTime(timeType);
            }

            @Override
            public void onStraddleSwitch(int state) {
                roomReqAsync.straddleSwitch(state);
            }

            @Override
            public void onMuckSwitch(int state) {
                roomReqAsync.muckSwitch(state);
            }

            @Override
            public void OnClose() {

            }
        });
    }


    /**
     * The codes run from -2 before the ready phase to 2 for a win.
     */
    private enum GameStatus {
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);
        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private void onUserAction(int action, int position, int action_chip, int index) {

        // The chips are added to the seat's antes before the switch, so even actions outside the
        // switch are counted.
        seatPlayerInfos.get(position).antes += action_chip;

        switch (action) {
            case 5: // check
                seatArray[position].callOmaha();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;
            case 2: // call
                seatArray[position].followOmaha(action_chip);
                onUserPutChips(position, action_chip);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 6: // fold
                seatArray[position].foldOmaha();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;
            case 3: // raise
                seatArray[position].raiseAntOmaha(action_chip);
                onUserPutChips(position, action_chip);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;
            case 4: // all in
                seatArray[position].allInOmaha();
                onUserPutChips(position, action_chip);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;
            default:
                break;
        }

        // Action 7 has no case in the switch; it only stops the seat from anteing further.
        if (action == 7) {
            seatArray[position].setAbleToAnteUp(false);
        }
    }

    @Override
    public void reconnect() {
        Log.i("OmahaGameLogic", "reconnect");

        // The dialog is started only by the first call while a reconnect is in flight; a failure
        // to show it is ignored so the reconnect still proceeds.
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectDialog != null && !activity.isFinishing() && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.startDialog();
                } catch (Exception e) {
                }
            }
        }

        // Pending deal, countdown and card messages from the old connection are dropped, so they
        // cannot run against the state rebuilt by re-entering the room.
        handler.removeCallbacksAndMessages(null);
        oneRoundHandler.removeCallbacksAndMessages(null);

        // The queued runnable closes the old server connection before entering the room again. The
        // reconnecting flag is cleared only after both steps finish.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
                roomReqAsync.omahaEnterRoom();
                reconnecting = false;
            }
        });
    }

    /**
     * Called when a new operation starts; shows the action layer
     * or runs the auto action when it is the user's turn.
     */
    public void selectedOperationStatus() {
        Log.i("OmahaGameLogic", nextOperationSeatId + "'s turn");
        if (playerSeatPosition != -1 && playerSeatPosition == nextOperationSeatId) {
            // A seat flagged 0 in mCanPlayArray gets no action layer and no auto action on its
            // turn.
            if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 0) {
                return;
            }
            refreshMainPlayerCards();
            playerLayer.DissmissDialogOmaha();
            int[] poker = seatArray[playerSeatPosition].getPoker();
            // A -1 in the first two hand slots means the user's cards are unknown, so the table
            // state is refetched. While already reconnecting, the code falls through without
            // updating the hand.
            if (poker[0] == -1 || poker[1] == -1) {
                if (!reconnecting) {
                    Log.i("OmahaGameLogic", "user's hand poker -1, reconnect!");
                    reconnect();
                    return;
                }
            } else {
                seatArray[playerSeatPosition].updatePokerOmaha();
            }

            // With trust option 1, only the countdown is stopped and the user is shown no
            // controls.
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            // An auto action preselected by the user is tried first; the action layer appears only
            // if none was applied.
            if (controlLayer.canAutoAction()) {
                if(!checkAutoAction()){
                    showActionlayer();
                }
            } else {
                showActionlayer();
            }
        } else {
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }

            // When it is not the user's turn, the controls are hidden. A seated user still has
            // checkAutoAction run, so a preselection can be evaluated.
            controlLayer.showActionLayer(false);
            if (playerSeatPosition != -1) {
                checkAutoAction();
            }
        }
    }

    private void showActionlayer() {
        Log.i("OmahaGameLogic", "show action layer");
        seatArray[playerSeatPosition].getAnt();

        int chips = seatPlayerInfos.get(playerSeatPosition).chips;
        mySoundPool.play(MySoundPool.Sound.YourTurn);

        controlActionCallback.setPlayerChipsInHand(chips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        // While paused, the callback is prepared but the layer stays hidden; resuming shows it
        // again in dealPauseGame.
        if (!isRoomPaused) {
            controlLayer.showActionLayer(true);
        }
    }

    private void setWaitOrPostType(final int type) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqWaitOrPost(roomID, roomPath, type);
            }
        });
    }
}
