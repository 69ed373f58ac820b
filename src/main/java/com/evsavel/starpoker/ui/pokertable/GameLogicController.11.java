package com.evsavel.starpoker.ui.pokertable;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.bd.mobogame.im.utils.LogUtil;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySoundPool;
import java.util.Arrays;

public class GameLogicController extends BaseGameLogicController {

	private CommClasses.GameWinData winData;
	private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

	private class NativeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 20:
					reconnectIfNeed();
					break;
				case 100:
					if (sDialogOut != null && sDialogOut.isShowing()) {
						sDialogOut.stopDialog();
					}
					// Chips are saved before the server is closed and the activity left.
					Data.getMydata().put("chips", myChips);
					closeGameServer();
					backToPrevActivity();
					break;
				case 19:
					controlLayer.gamePause(true, isRoomOwnerFlag,
							msg.arg1);
					menuLayer.pauseGame(true);
					playerLayer.pauseGame(true);
					pausePlayers(true);
					break;
				case 99:
					dealNotifyMessage(msg.arg1, (String) msg.obj, msg.arg2);
					break;
				case 10000:
					// arg1 == -1 means a watcher's head picture, otherwise arg1 is a seat index
					if (msg.arg1 == -1) {
						menuLayer.updateWatcherHeadPic(msg.arg2, (Bitmap) msg.obj);
					} else {
						// The bitmap is applied only if the seat is still held by the player it
						// was fetched for. A late bitmap for a vacated seat is dropped.
						if (seatArray[msg.arg1].seated()
								&& seatPlayerInfos != null
								&& ((SeatPlayerInfo) seatPlayerInfos
										.get(msg.arg1)).id == msg.arg2) {
							((SeatPlayerInfo) seatPlayerInfos.get(msg.arg1)).photoBmp = (Bitmap) msg.obj;
							seatArray[msg.arg1].setHeadPic((Bitmap) msg.obj);
						}
					}
					break;
				case 16:
					notifyLayer.showRoomExpireNotification(false, 3);
					break;
				default:
					break;
			}
		}
	};

	private class ShowInsuranceRunnable implements Runnable {

		CommClasses.InsuranceBuyBeginData data;

		public ShowInsuranceRunnable(CommClasses.InsuranceBuyBeginData data) {
			this.data = data;
		}

		@Override
		public void run() {

			// The insurance arrays are read in parallel by index, so a length mismatch drops the
			// whole message before any layout changes.
			if(data.playerIds.length != data.remainSeconds.length
					|| data.playerIds.length != data.playerStatus.length) {
				Log.e("GameLogicController", "onMessage: Insurance package length not equal!");
				return;
			}

			// re-update layouts of players area.
			for(PlayerBase player: seatArray) {
				player.insuranceTrigger();
			}
			// notify other players
			int myIndex = -1;
			for(int i=0; i<data.playerIds.length; ++i) {
				if(data.playerIds[i] == Data.getUserId()) {
					myIndex = i;
				} else {
					PlayerBase base = playerLayer.getPlayerByPlayerId(data.playerIds[i]);
					if(base != null) {
						// Status 0 shows a countdown, 1 shows the bought cost, and 2 is shown as a
						// buy of 0. Other values leave that player untouched.
						if(data.playerStatus[i] == 0) {
							base.countDownInsurance(data.remainSeconds[i]);
						} else if(data.playerStatus[i] == 1){
							base.buyInsurance(data.insuranceCost[i]);
						} else if (data.playerStatus[i] == 2) {
							base.buyInsurance(0);
						}
					}
				}
			}
			Log.d("GameLogicController", "insurance player: " + Arrays.toString(data.playerIds) + " include me:" + myIndex);
			if(myIndex != -1) {
				Log.d("GameLogicController", "insurance chipsPoolIndexes: " + Arrays.toString(data.chipsPoolIndexes));
			}
			controlActionCallback.resetAddTimeCostPotRate();
			// begin to buy insurance.
			if(myIndex != -1 && playerSeatPosition != -1) {
				// The buy panel opens only while my own status is 0 (still counting down), and
				// only when pool indexes and user names are present.
				if(data.playerStatus[myIndex] == 0 && data.chipsPoolIndexes != null && !TextUtils.isEmpty(data.userNames)) {
					Log.d("GameLogicController", "insurance start buy!");
					int[] cosPoolChips = new int[data.chipsPoolIndexes.length];

					// check is chipsPoolIndex index correct
					int[] chipsPools = tableLayer.getChipsPools();
					for (int i = 0; i < data.chipsPoolIndexes.length; i++) {
						// An out-of-range pool index aborts the buy panel entirely instead of
						// showing partial pools.
						if(data.chipsPoolIndexes[i] >= chipsPools.length) {
							Log.e("GameLogicController", "onMessage: invalid pool size! pools:" + Arrays.toString(chipsPools)
									+ " poolIndexes:" + Arrays.toString(data.chipsPoolIndexes));
							return;
						}
						cosPoolChips[i] = chipsPools[data.chipsPoolIndexes[i]];
					}

					Log.d("GameLogicController", "insurance OUTS cards:" + Arrays.toString(data.outsCards));
					int[][] outsCards = Function.splitIntArray(data.outsCards, -1);
					// Each pool needs its own outs group, so a different group count aborts before
					// anything is shown.
					if(outsCards.length != data.chipsPoolIndexes.length) {
						Log.e("GameLogicController", "insurance outs cards and chipsPoolsIndexes length mismatch");
						return;
					}
					insuranceLayer.showBuyInsurance(
							data.chipsPoolIndexes,
							cosPoolChips,
							outsCards,
							data.minInsuranceCosts,
							data.maxInsuranceCosts,
							data.costToCover,
							tableLayer.getPublicCardsCopy(),
							data.partialBuyEnable,
							data.myChipsInPool,
							data.userNames,
							data.outsPerUser,
							data.playerCards,
							data.remainSeconds[myIndex]);

					// display mine cards.
					int[] mains = seatArray[playerSeatPosition].getPoker();
					insuranceLayer.showMainPoker(mains);
				}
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

		private CommClasses.GameWinData winData;

		public TakeBackChipsRunnable(CommClasses.GameWinData winData) {
			this.winData = winData;
		}

		@Override
		public void run() {
			boolean isFirst = true;
			Log.d("GameLogicController", "Start process antes take back.");
			for(int i=0; i<winCount; ++i) {
				if(winData == null) {
					break;
				}
				// Only entries flagged 1 take chips back, shown as a non-winning result with -2
				// for both cards.
				if(winData.winnerFlag[i] == 1) {
					byte winnerIndx = winData.winnerSeatIds[i];
					int playerId = ((SeatPlayerInfo)(seatPlayerInfos.get(winnerIndx))).id;
					if(seatArray[winnerIndx].seated() && winData.winnerPlayerIds[i] == playerId) {
						startWinChipsMove(winnerIndx, winData.winChips[i]);
						seatArray[winnerIndx].win(
								false,
								winData.winChips[i],
								winData.realWinChips[i],
								0,
								-2, -2, 0, 0);
						// The chip sound plays once per run, however many seats take chips back.
						if(isFirst) {
							mySoundPool.play(MySoundPool.Sound.ChipMove);
							isFirst = false;
						}
						Log.d("GameLogicController", String.format("User:%d take back %d antes", winData.winnerPlayerIds[i], winData.winChips[i]));
					}
				}
			}
		}
	}

	private class ProcessWinRunnable implements Runnable {
		private int index;
		private CommClasses.GameWinData winData;
		private int playerSeatPosition;

		public ProcessWinRunnable(int index, CommClasses.GameWinData winData,
								  int onGameSeatInfo) {
			this.index = index;
			this.winData = winData;
			this.playerSeatPosition = onGameSeatInfo;
			LogUtil.d("setColorFilter", "index:"+index+",GameWinData:"+winData.toString()+",playerSeatPosition:"+playerSeatPosition);
		}

		@Override
		public void run() {
			byte seatIndex = winData.winnerSeatIds[index];
			// The winner must still hold that seat. Otherwise the result belongs to a player who
			// has since left, and nothing is shown.
			if( winData.winnerPlayerIds[index] != seatArray[seatIndex].getPlayerID() ){
				return;
			}
			displayWinnerCards(index, winData.winnerSeatIds[index], seatIndex);
			int lose = 0;
			int fold = 0;
			int blankCount = 0;
			for (byte card : winData.winCards) {
				// Card value 5 marks a loss, 6 marks a fold and -1 marks a blank.
				if (card == 5) {
					lose = 1;
				} else if (card == 6) {
					fold = 1;
				} else if (card == -1) {
					blankCount++;
				}
			}
			// all win cards blank
			if (blankCount == winData.winCards.length) {
				lose = 2;
				fold = 2;
			}
			seatArray[seatIndex].win(
					true,
					winData.winChips[index],
					winData.realWinChips[index],
					winData.winTypes[index], firstCards[seatIndex], secondCards[seatIndex],
					lose, fold);
			Log.d("GameLogicController", String.format("Seat:%d win %d(%d) antes with type:%d", seatIndex,
					winData.winChips[index], winData.realWinChips[index], winData.winTypes[index]));

			// Only the first winner's runnable plays the chip sound, so several winners do not
			// stack it.
			if (index == 0) {
				mySoundPool.play(MySoundPool.Sound.ChipMove);
			}

			// Cheers play 1.5 s later, only for the local seat and only when its winner flag is 0.
			if(seatIndex == playerSeatPosition && winData.winnerFlag[index] == 0 ) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mySoundPool.play(MySoundPool.Sound.Cheers);
					}
				},1500);
			}
		}
	}

}
