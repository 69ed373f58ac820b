package com.evsavel.starpoker.ui.pokertable.omaha;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import java.util.Arrays;

public class OmahaGameLogicController extends BaseGameLogicController {
    private byte[] fourthCards;
    private byte[] thirdCards;
    private CommClasses.OmahaGameWinData winData;
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    private class NativeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10000:
                    // An arg1 of -1 marks a watcher's picture; arg2 is then the watcher's view
                    // position, not a player id.
                    if (msg.arg1 == -1) {
                        int viewPos = msg.arg2;
                        menuLayer.updateWatcherHeadPic(viewPos, (Bitmap) msg.obj);
                        return;
                    }

                    // The download may finish after the seat was vacated or taken by someone else,
                    // so the bitmap is dropped unless the seat is still occupied by the player
                    // whose id was sent in arg2.
                    if (!seatArray[msg.arg1].seated() ||
                            seatPlayerInfos.get(msg.arg1).id != msg.arg2) {
                        return;
                    }

                    seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
                    seatArray[msg.arg1].setHeadPicOmaha((Bitmap) msg.obj);
                    break;
                case 99:
                    dealNotifyMessage(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
                case 100:
                    if (sDialogOut != null && sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }

                    // The chip count is saved before the server is closed and the activity is
                    // left.
                    Data.getMydata().put("chips", myChips);
                    closeGameServer();
                    backToPrevActivity();
                    break;
                case 19:
                    // A pause freezes the control, menu and player layers together with every
                    // player.
                    controlLayer.gamePause(true, isRoomOwnerFlag, msg.arg1);
                    menuLayer.pauseGame(true);
                    playerLayer.pauseGame(true);
                    pausePlayers(true);
                    break;
                case 20:
                    reconnectIfNeed();
                    break;
                case 16:
                    notifyLayer.showRoomExpireNotification(false, 3);
                    break;
                default:
                    break;
            }
        }
    }

    private class ShowInsuranceRunnable implements Runnable {
        CommClasses.InsuranceBuyBeginData data;

        public ShowInsuranceRunnable(CommClasses.InsuranceBuyBeginData data) {
            this.data = data;
        }

        @Override
        public void run() {
            // playerIds, remainSeconds and playerStatus are read by the same index, so a length
            // mismatch aborts before any seat is touched.
            if (data.playerIds.length != data.remainSeconds.length ||
                    data.playerIds.length != data.playerStatus.length) {
                Log.e("OmahaGameLogic", "onMessage: Insurance package length not equal!");
                return;
            }

            // Every seat's insurance display is reset before the new statuses are applied.
            for (PlayerBase playerBase : seatArray) {
                playerBase.insuranceTriggerOmaha();
            }

            int mySeatPos = -1;
            // mySeatPos holds this user's index in the parallel data arrays, not a table seat; it
            // indexes playerStatus and remainSeconds below.
            for (int i = 0; i < data.playerIds.length; i++) {
                if (data.playerIds[i] == Data.getUserId()) {
                    mySeatPos = i;
                } else {
                    PlayerBase playerBase = playerLayer.getPlayerByPlayerId(data.playerIds[i]);
                    if (playerBase == null) {
                        continue;
                    }

                    // Status 0 starts a countdown, 1 shows the cost paid, and 2 shows a purchase
                    // of 0.
                    if (data.playerStatus[i] == 0) {
                        playerBase.countDownInsuranceOmaha(data.remainSeconds[i]);
                    } else if (data.playerStatus[i] == 1) {
                        playerBase.buyInsuranceOmaha(data.insuranceCost[i]);
                    } else if (data.playerStatus[i] == 2) {
                        playerBase.buyInsuranceOmaha(0);
                    }
                }
            }

            Log.d("OmahaGameLogic", "insurance player: " + Arrays.toString(data.playerIds) +
                    " include me:" + mySeatPos);
            if (mySeatPos != -1) {
                Log.d("OmahaGameLogic", "insurance chipsPoolIndexes: " + Arrays.toString(data.chipsPoolIndexes));
            }

            controlActionCallback.resetAddTimeCostPotRate();
            // The buy dialog opens only when this user is in the list, holds a seat, is still at
            // status 0, and pool indexes were sent.
            if (mySeatPos != -1 && playerSeatPosition != -1 && data.playerStatus[mySeatPos] == 0 &&
                    data.chipsPoolIndexes != null) {
                Log.d("OmahaGameLogic", "insurance start buy!");
                int[] insurancePools = new int[data.chipsPoolIndexes.length];
                final int[] pools = tableLayer.getChipsPools();
                for (int i = 0; i < data.chipsPoolIndexes.length; i++) {
                    // A single out-of-range pool index abandons the whole dialog rather than
                    // showing partial pools.
                    if (data.chipsPoolIndexes[i] >= pools.length) {
                        Log.e("OmahaGameLogic", "onMessage: invalid pool size! pools:" + Arrays.toString(pools) +
                                " poolIndexes:" + Arrays.toString(data.chipsPoolIndexes));
                        return;
                    }

                    insurancePools[i] = pools[data.chipsPoolIndexes[i]];
                }

                Log.d("OmahaGameLogic", "insurance OUTS cards:" + Arrays.toString(data.outsCards));
                // The outs arrive as one flat array and are split on -1 into groups; there must be
                // exactly one group per insured pool.
                int[][] outsSplitData = Function.splitIntArray(data.outsCards, -1);
                if (outsSplitData.length != data.chipsPoolIndexes.length) {
                    Log.e("OmahaGameLogic", "insurance outs cards and chipsPoolsIndexes length mismatch");
                    return;
                }

                insuranceLayer.showBuyInsurance(data.chipsPoolIndexes, insurancePools, outsSplitData,
                        data.minInsuranceCosts, data.maxInsuranceCosts, data.costToCover,
                        tableLayer.getPublicCardsCopy(), data.partialBuyEnable, data.myChipsInPool,
                        data.userNames, data.outsPerUser, data.playerCards,
                        data.remainSeconds[mySeatPos]);
                final int[] cards = seatArray[playerSeatPosition].getPoker();
                insuranceLayer.showMainPoker(cards);
            }
        }
    }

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

    public class TakeBackChipsRunnable implements Runnable {
        private CommClasses.OmahaGameWinData winData;
        public TakeBackChipsRunnable(CommClasses.OmahaGameWinData winData) {
            this.winData = winData;
        }

        @Override
        public void run() {
            boolean needPlaySound = true;
            Log.d("OmahaGameLogic", "Start process antes take back.");
            for (int i = 0; i < winCount; i++) {
                if (winData == null) {
                    break;
                }
                // Only entries with winnerFlag 1 are handled here; they get chips moved back but
                // no cards shown, which is why winOmaha receives -2 cards and zero tags.
                if (winData.winnerFlag[i] == 1) {
                    final byte seatId = winData.winnerSeatIds[i];
                    int playerId = seatPlayerInfos.get(seatId).id;
                    if (seatArray[seatId].seated()) {
                        // Chips are not returned to a seat now held by a different player.
                        if (winData.winnerPlayerIds[i] != playerId) {
                            continue;
                        }

                        startWinChipsMove(seatId, winData.winChips[i]);
                        seatArray[seatId].winOmaha(false, winData.winChips[i], winData.realWinChips[i],
                                    0, -2, -2, -2, -2, 0, 0, 0, 0);
                        // The chip sound plays once per take-back, however many seats receive
                        // chips.
                        if (needPlaySound) {
                            mySoundPool.play(MySoundPool.Sound.ChipMove);
                            needPlaySound = false;
                        }
                        Log.d("OmahaGameLogic", String.format("User:%d take back %d antes", winData.winnerPlayerIds[i],
                                winData.winChips[i]));

                    }
                }
            }
        }
    }

    private class ProcessWinRunnable implements Runnable {
        private int index;
        private CommClasses.OmahaGameWinData winData;


        public ProcessWinRunnable(int index, CommClasses.OmahaGameWinData winData) {
            this.index = index;
            this.winData = winData;
        }

        @Override
        public void run() {
            final byte seatId = winData.winnerSeatIds[index];

            // The seat may now hold a different player than the winner, in which case nothing is
            // shown.
            if (winData.winnerPlayerIds[index] != seatArray[seatId].getPlayerID()) {
                return;
            }

            displayWinnerCards(index, winData.winnerSeatIds[index], seatId);

            int unknownCount = 0;
            int maxTag1 = 0;
            int maxTag2 = 0;
            int maxTag3 = 0;
            int maxTag4 = 0;
            // Each of the values 5 to 8 in winCards sets its own tag to 1; if every entry is -1,
            // all four tags become 2 instead.
            for (byte winCard : winData.winCards) {
                if (winCard == 5) {
                    maxTag1 = 1;
                } else if (winCard == 6) {
                    maxTag2 = 1;
                } else if (winCard == 7) {
                    maxTag3 = 1;
                } else if (winCard == 8) {
                    maxTag4 = 1;
                } else if (winCard == -1) {
                    unknownCount++;
                }
            }

            // every win card is unknown (-1)
            if (unknownCount == winData.winCards.length) {
                maxTag1 = 2;
                maxTag2 = 2;
                maxTag3 = 2;
                maxTag4 = 2;
            }

            seatArray[seatId].winOmaha(true, winData.winChips[index], winData.realWinChips[index],
                    winData.winTypes[index], firstCards[seatId], secondCards[seatId], thirdCards[seatId],
                    fourthCards[seatId], maxTag1, maxTag2, maxTag3, maxTag4);

            Log.d("OmahaGameLogic", String.format("Seat:%d win %d(%d) antes with type:%d", seatId,
                    winData.winChips[index], winData.realWinChips[index], winData.winTypes[index]));

            // Only the first winner plays the chip sound, so several winners do not stack it.
            if (index == 0) {
                mySoundPool.play(MySoundPool.Sound.ChipMove);
            }

            // Cheers play only for this user's own seat with winnerFlag 0, 1500 ms later so they
            // follow the chip sound.
            if (seatId == playerSeatPosition && winData.winnerFlag[index] == 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mySoundPool.play(MySoundPool.Sound.Cheers);
                    }
                }, 1500);
            }
        }
    }

	private class HeadDownListener extends HeadImgLoader.HeadPicDownloadListener {
	    private int seatId;
	    private int playerId;
	    
	    public HeadDownListener(int seatId, int playerId) {
	        this.seatId = seatId;
	        this.playerId = playerId;
	    }

        @Override
        public void onHeadPicDownloaded(Bitmap bmp) {
	        // Posting to the handler moves the bitmap onto the handler's thread, where case 10000
	        // checks it against the current seat occupant.
	        handler.obtainMessage(10000, seatId, playerId,
	                bmp).sendToTarget();
	    }
	}
}
