package com.evsavel.starpoker.nanyang.game.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.amap.api.location.AMapLocationClient;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.RoomReqAsync;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.PositionUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IBaseGameLogicController implements IGameController {

	protected RoomReqAsync roomReqAsync;
	private CommClasses.GameWinData winData = new CommClasses.GameWinData(); // 赢玩家数据
	protected Activity activity;
	protected PlayerLayer playerLayer;
	protected MenuLayer menuLayer;
	protected InsuranceLayer insuranceLayer;
	protected int winCount;
	protected ControlLayer controlLayer;
    protected TableLayer tableLayer;
	private int pokerShownStatus = 0;

	private String mLongitude = "0";
	private String mLatitude = "0";
	private boolean gotoShop = false;

	protected int playerChipsInRoom;
	protected int playerSeatPosition = -1;
    protected int myChips;
	protected boolean bAdvSettingEnabled = false;
	protected int takeInBase = 200; // chips
	protected int minTakeInRate = 1;
	protected int maxTakeInRate = 4;
	protected int seatCount = 9;
	protected NotificationLayer notifyLayer;
	protected boolean enableStandUp = true;

	/**
	 * MAX_VALUE means no credit limit until it is set.
	 */
	protected int remainCreditValue = Integer.MAX_VALUE;
    protected int allAnteChips;
	protected int bigBlindAnte;
	protected int smallBlindAnte;

	protected int mIsOpenShortest;
	private int mTaskId;
    protected byte[] firstCards;
    protected byte[] secondCards;
	protected PlayerBase[] seatArray;

	protected List<ClubInfoBean> clubInfoBeanList;
	protected ClubInfoBean tempClubInfo;
	protected int tribeId;
	protected ClubInfoBean clubInfo;

	protected AddChipsDialog addChipsDialog;
	protected long lastTakeInExpireTime;

	protected int mTrustOption = 0;

	protected SafeHandler oneRoundHandler;
	private int currentAddChips;
	protected Timer leaveTimer;

	// loading ...
	protected ShowMyProgressDialog sDialog;
	protected ShowMyProgressDialog sDialogOut;
	protected ShowMyProgressDialog sitDownDialog;
	protected boolean loadTribeFlag = false;
	protected boolean hasEnterFlag = false;
	private boolean mMuckFlag;

	// message handler
	protected Handler handler;
	/**
	 * -1 means no sit-down is waiting on added chips.
	 */
	protected int sitAfterAddChipsSeatIndex = -1; // init means not request add
													// chips.

	private Location mLocation = null;
	private AMapLocationClient mLocationClient;

	private enum GameStatus {
		BEFORE_READY(-2),
		READY(-1),
		COUNT_DOWN(0),
		PLAYING(1),
		WIN(2);

		private int code;
		/**
		 * 构造方法
		 */
		GameStatus(int code) {
			this.code = code;
		}
		/**
		 * 普通方法
		 */
		public int getCode() {
			return this.code;
		}
	}
	public interface ClubCallback{
		void success();
		void fail();
	}
	private GameStatus gameStatus;

	private int currentSeatIndex = -1;

	protected ArrayList<SeatPlayerInfo> seatPlayerInfos;

	public static class SeatPlayerInfo {
		public String nick;
		public int chips;
		public int status;
		public int id;
		public Bitmap photoBmp;
		public String photoName;
		public int antes;
	}

    /**
     * Shows the hand-type hint only when seated, while PLAYING, from the flop on (more than two
     * community cards), with both own hole cards known (not -1). bShow matters only for hiding:
     * the hint is hidden only when the caller asked to show it and it can't be shown.
     */
    private void updateCardTypeTip(boolean bShow) {
        boolean bExecShow = true;
        if (playerSeatPosition == -1 || gameStatus != GameStatus.PLAYING) {
            bExecShow = false;
        } else {
            int nCommunityCardCount = tableLayer.getCardCount();
            if (nCommunityCardCount <= 2 || firstCards == null || secondCards == null
                    || firstCards.length <= playerSeatPosition || secondCards.length <= playerSeatPosition
                    || firstCards[playerSeatPosition] == -1 || secondCards[playerSeatPosition] == -1) {
                bExecShow = false;
            } else {
                // Community cards first, then the two hole cards, e.g. a flop of 3 gives an array
                // of 5.
                int[] cardArray = new int[nCommunityCardCount + 2];
                tableLayer.copyCardsTo(cardArray);
                cardArray[nCommunityCardCount] = firstCards[playerSeatPosition];
                cardArray[nCommunityCardCount + 1] = secondCards[playerSeatPosition];
                int nCardType = CheckCardType.checkCardsType(cardArray);

                updateCardTypeTip(bExecShow, nCardType);
                return;
            }
        }
        if (!bExecShow && bShow) updateCardTypeTip(false, 0);
    }

    private void updateCardTypeTip(boolean bShow, int cardType) {
        if (bShow) {
            // win_tips is indexed from cardType 1, so cardType must be at least 1.
            String cardsType = activity.getResources().getString(Data.win_tips[cardType - 1]);
            controlLayer.showPlayerPokerTypeHint(cardsType);
            Log.d(getClass().getSimpleName(), "Cards Type: " + cardsType);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int seatId) {
        PlayerBase.PLAYER_STATUS state = seatArray[seatId].getStatus();
        return state.isPlaying();
    }

    public void dealWin() {
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        winCount = winData.winnerSeatIds.length;
        Log.d(getClass().getSimpleName(), "winCount=" + winCount);
        controlLayer.onAutoActionCheckEnd();
        insuranceLayer.hideView();

        for (int i = 0; i < seatCount; i++) {
            // A seat is mucked only when muck is on and the server marked it with 1. This happens
            // before the round-end reset.
            if (mMuckFlag
                    && winData.muckStatus != null
                    && winData.muckStatus.length > i && winData.muckStatus[i] == 1)
                seatArray[i].muck();
            seatArray[i].onOneRoundEnd();
            if (i == playerSeatPosition) {
                seatArray[i].enableShowDown(false, winData.winTypes[0]);
                // The own cards are shown if either is positive.
                if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                }

                Log.d(getClass().getSimpleName(), "dealWin = enableShowDown");
            } else {
                // Other players still in the hand show both cards only when both are known.
                // Otherwise any positive card is shown as a show-down.
                if (isUserPlaying(i) && firstCards[i] != -1 && secondCards[i] != -1) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                    Log.d(getClass().getSimpleName(), "dealWin = showPoker");
                } else if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showDown(firstCards[i], secondCards[i]);
                    Log.d(getClass().getSimpleName(), "dealWin = showDown");
                }

            }
        }
        playerLayer.clearAllInAnimations();
        processPokerResult();


    }

    /**
     * E.g. allAnteChips 1000 and a winner taking 600: the desk shows 400 and the table pot drops
     * by 600.
     */
    public void startWinChipsMove(int winnerSeatId, int winnerNewChips) {
        int winnerInChips = winnerNewChips;
        int potInChips = allAnteChips - winnerInChips;
		setChipsTotalInDesk(potInChips);
		tableLayer.incTablePOT(0 - winnerInChips);
    }

	private boolean chipsReachMaxTakeIn() {
		// A rate of 0 means there is no upper limit.
		if (maxTakeInRate == 0)
			return false;
		// E.g. base 200, min 1, max 4: the cap is 200 + 800 = 1000, so 900 already in the room
		// plus 200 goes over it.
		return playerChipsInRoom + minTakeInRate * takeInBase > takeInBase
				+ takeInBase * maxTakeInRate;
	}

	private boolean hasEnoughChipsToTakeIn() {
		// E.g. base 200, min 1: needs 200 plus the fee on 200.
		return myChips >= takeInBase * minTakeInRate + Data.getFee(takeInBase * minTakeInRate);
	}

	private void gotoShop() {
		hasEnterFlag = false;
		gotoShop = true;
		Intent intent = new Intent(activity, StoreActivity.class);
		// Request code 100; gotoShop marks that the room was left for the store.
		activity.startActivityForResult(intent, 100);
	}

	protected boolean isCreditValueEnough() {
		if (remainCreditValue < takeInBase * minTakeInRate) {
			// A seated player gets a toast. Someone not yet seated gets a dialog.
			if (playerSeatPosition != -1)
				Toast.makeText(activity, R.string.take_in_credit_not_enough, Toast.LENGTH_LONG).show();
			else
				new AddDialog().startDialogOk(activity ,
						R.string.take_in_for_seat_credit_not_enough, R.string.yes);

			return false;
		}
		return true;
	}

	private void addTakeInChips() {
		// While an earlier take-in is still pending, no new one is offered.
		if (System.currentTimeMillis() < lastTakeInExpireTime) {
			if (playerSeatPosition != -1
					&& seatArray[playerSeatPosition].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
				Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_SHORT).show();
			} else {
				notifyLayer.showAddChipsNotification(R.string.take_in_pending);
			}
			return;
		}
		if (!isCreditValueEnough()) {
			return;
		}
		if (!hasEnoughChipsToTakeIn()) {
			notifyChipsNotEnough();
			return;
		}

		int takeInLimitPerChips = 0;
		if (chipsReachMaxTakeIn()) {
			Log.e(getClass().getSimpleName(), "Error take in chips!");
			if (playerSeatPosition == -1)
				showAllAvailableSitDownButton();
			return;
		} else {
			takeInLimitPerChips = takeInBase;
			int takeInArray[] = (bAdvSettingEnabled ? Data.TAKE_IN_ADV_RATE
					: Data.TAKE_IN_RATE);
			int takeInStart = 0;
			int takeInEnd = 0;
			boolean isLimitByCreditValue = false;
			// Skips rates below the minimum. The loop relies on the table holding a rate at or
			// above minTakeInRate.
			while (takeInArray[takeInStart] < minTakeInRate) {
				takeInStart++;
			}
			// Stops at the first rate that exceeds maxTakeInRate, the room cap, the player's chips
			// plus fee, or the credit left. E.g. base 200, max 4, 400 in room: the cap is 200 * 5
			// = 1000, so rate 2 (400 + 400) passes and rate 4 (400 + 800) stops.
			while (takeInEnd < takeInArray.length
					&& takeInArray[takeInEnd] <= maxTakeInRate
					&& (playerChipsInRoom + takeInBase * takeInArray[takeInEnd]) <= (takeInBase * (maxTakeInRate + 1))
					&& ((takeInArray[takeInEnd] * takeInBase + Data
					.getFee(takeInArray[takeInEnd] * takeInBase)) <= myChips)) {
				if (takeInArray[takeInEnd] * takeInLimitPerChips > remainCreditValue) {
					isLimitByCreditValue = true;
					break;
				}
				takeInEnd++;
			}
			if (takeInEnd <= takeInStart) {
				Log.e(getClass().getSimpleName(), "Error take in chips!");
				return;
			}
			int selectRate[] = Arrays.copyOfRange(takeInArray, takeInStart, takeInEnd);

			String valueLimitHint = null;
			if (isLimitByCreditValue) {
				// The hint shows the largest chips still allowed, e.g. base 200 at rate 2 gives
				// 400.
				int maxTakeInChips = takeInLimitPerChips * selectRate[selectRate.length - 1];
				valueLimitHint = activity.getString(R.string.take_in_credit_value_limit, maxTakeInChips);
			}
			// For a tribe room the club list is loaded once, then this method runs again on
			// success. loadTribeFlag stops a second load when the list comes back empty.
			if(tribeId > 0) {
				if(clubInfoBeanList == null || clubInfoBeanList.size() == 0) {
					sDialog.startDialog();
					if(loadTribeFlag){
						ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.toast_no_club_data));
						return;
					}
					loadTribeFlag = true;
					getClubListByUser(tribeId, new ClubCallback() {
						@Override
						public void success() {
							addTakeInChips();
						}

						@Override
						public void fail() {
							ToastUtil.showShortToast(activity, activity.getResources().getString(R.string.network_canot_work));
						}
					});
					return;
				}
			}
			String blind = Function.getBlind(smallBlindAnte, bigBlindAnte);

			// Any older dialog is dropped first so that only one take-in dialog is open.
			// tempClubInfo is cleared so an earlier pick is not reused.
			if(addChipsDialog!=null){
				if(addChipsDialog.isShowing()){
					addChipsDialog.dismiss();
				}
				addChipsDialog = null;
			}
			tempClubInfo = null;
			addChipsDialog = new AddChipsDialog(activity, clubInfoBeanList, blind, myChips, takeInLimitPerChips, selectRate, valueLimitHint, clubInfo, callback);
			addChipsDialog.show();
		}
	}

	private void requestLocation(int taskId) {
		mTaskId = taskId;
		if (sitDownDialog.isShowing())
			sitDownDialog.stopDialog();
		sitDownDialog.startDialog();
		mLocationClient.startLocation();
		// Cleared after the request so that only the first fix per request is acted on (see
		// locationChanged).
		mLocation = null;
	}

	private void locationChanged(Location location) {
		sitDownDialog.stopDialog();
		if (location == null) {
			Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
			showAllAvailableSitDownButton();
			return;
		}
		int tribeId = 0;
		int flag = 0;
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (location != null && manager != null) {
			// Converts the GCJ-02 coordinates to WGS-84 before they are sent.
			PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
			mLatitude = String.valueOf(gps.getWgLat());
			mLongitude = String.valueOf(gps.getWgLon());

			// A converted position of exactly 0,0 is treated as having no fix.
			if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
				ToastUtil.showLongToast(activity,activity.getResources().getString(R.string.gps_not_open));
				showAllAvailableSitDownButton();
				return;
			}
			if (mLocation != null) {
				return;
			}
			mLocation = location;
			Log.d(getClass().getSimpleName(),
					"Network Location Changed : ("
							+ location.getLongitude() + "," + location.getLatitude() + ")");
			// Task 300 sits down at currentSeatIndex; task 301 adds chips.
			if (mTaskId == 300) {
				roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
			} else if (mTaskId == 301) {
				// The club picked in the dialog takes precedence over the room's club. With
				// neither, tribeId and flag stay 0.
				if (tempClubInfo != null) {
					tribeId = tempClubInfo.getId();
					flag = tempClubInfo.getCreate();
				} else if (clubInfo != null) {
					tribeId = clubInfo.getId();
					flag = clubInfo.getCreate();
				}
				if (mLongitude.equals("0.0") && mLatitude.equals("0.0")) {
					ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.gps_not_open));
					showAllAvailableSitDownButton();
					return;
				}
				roomReqAsync.addChips(playerSeatPosition, currentAddChips, false, mLongitude, mLatitude, tribeId, flag);
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
			showAllAvailableSitDownButton();
		}
	}

	private void notifyChipsNotEnough() {
		final AddDialog dialog = new AddDialog();
		dialog.startNormalDialog2(activity, R.string.take_in_not_enough_title,
				R.string.take_in_not_enough_info, R.string.go_to_shop,
				R.string.cancel);
		View.OnClickListener o = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.normalDialog.dismiss();
				if (v.getId() == dialog.lBtn.getId()) {
					gotoShop();
				} else {
					// Any button other than the shop one cancels a pending sit-down that was
					// waiting on chips.
					sitAfterAddChipsSeatIndex = -1;
				}
			}
		};
		dialog.normalDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (playerSeatPosition == -1) {
							showAllAvailableSitDownButton();
						}
					}
				});

		dialog.lBtn.setOnClickListener(o);
		dialog.rBtn.setOnClickListener(o);
		// Not cancelable, so only the two buttons close it, and each of them runs the dismiss
		// listener.
		dialog.normalDialog.setCancelable(false);

	}

	private void setSeatChips(int idx, int chips) {
		if (idx < 0 || idx >= seatCount)
			return;

		// The own seat's chips are mirrored into playerChipsInRoom, which the take-in cap is
		// checked against.
		if (seatPlayerInfos != null) {
			seatPlayerInfos.get(idx).chips = chips;
			if (idx == playerSeatPosition)
				playerChipsInRoom = chips;
			seatArray[idx].setChips(chips);
		}

	}

	private void resetSeat(int idx) {
		if(winData.playerIds == null) return;
		if (idx >= seatArray.length || seatPlayerInfos == null
				|| idx >= winData.playerIds.length) {
			Log.e(getClass().getSimpleName(), "Error reset seat id:" + idx);
			return;
		}

		// Chips are updated only if the same player is still in the seat. The own seat takes the
		// next-game amount, while other seats take their last chips.
		if (seatArray[idx].seated()
				&& winData.playerIds[idx] == seatPlayerInfos.get(idx).id) {
			if (idx == playerSeatPosition)
				setSeatChips(idx, winData.chipsInNextGame);
			else
				setSeatChips(idx, winData.playerLastChips[idx]);
		}

		seatArray[idx].setBanker(false);
		if (seatArray[idx].seated()) {
			seatArray[idx].onGameEnd(playerSeatPosition == -1 ? true : false);
		} else {
			seatArray[idx].showPoker(-1, -1);
		}
		playerLayer.clearWinAnimation(idx);

	}

	public void exitRoom() {
		if (menuLayer != null) {
			menuLayer.cancelGameTimer();
			menuLayer.cancelWaitingAddInTimer();
		}
		if(tableLayer != null) {
			tableLayer.cancelTrustResidueTimer();
		}

		if(sDialogOut != null)
			sDialogOut.startDialog();

		roomReqAsync.leaveRoom(playerSeatPosition);
		// Message 100 is sent 10 seconds after the leave request, whatever the reply.
		leaveTimer = new Timer();
		leaveTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(100);
			}
		},10*1000);
	}

	public void trustExitRoom() {
		if (menuLayer != null) {
			menuLayer.cancelGameTimer();
			menuLayer.cancelWaitingAddInTimer();
		}
		if(tableLayer != null) {
			tableLayer.cancelTrustResidueTimer();
		}

		if(sDialogOut != null)
			sDialogOut.startDialog();

		// No leave request is sent here; message 100 is posted at once.
		handler.sendEmptyMessage(100);
	}

	public void displayWinnerCards(int winCount, int card1, int card2) {
		int n = 0;
		for(int i : winData.winCards) {
			if(i >= 0) n++;
		}
		// Highlights only when at least one winning card index is 0 or more.
		if(n > 0) {
			tableLayer.hilightCards(winData.winCards);
		}
	}

	public void standUp() {
		roomReqAsync.standUp(playerSeatPosition);
		pokerShownStatus = 0;
	}

	private void destroyMessageHandler() {
		if (handler != null) {
			// A null token removes every pending message and callback, delayed ones included.
			handler.removeCallbacksAndMessages(null);
		}

		if (oneRoundHandler != null) {
			oneRoundHandler.removeCallbacksAndMessages(null);
		}
	}

	private void stopMyDialog(ShowMyProgressDialog dialog){
		if(dialog == null)
			return;
		if(dialog.isShowing()) {
			dialog.stopDialog();
		}
	}

	public void enableStandUp(boolean isEnable) {
		menuLayer.setEnableStandUp(isEnable);
	}

	public void updateKeepSeatMenuStatus() {
		// Keep-seat is offered only to a seated, non-kept player in a normal room. With the
		// shortest option on, the room must also have started and its trust countdown must be at
		// 0.
		menuLayer.enableKeepSeat(playerSeatPosition != -1 && mTrustOption == 0 //普通房
				&& seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT //未托管
				//计时已结束
				&& (mIsOpenShortest <= 0 || tableLayer.getTrustResidueTime() == 0)
				//牌局已开始
				&& (mIsOpenShortest <= 0 || tableLayer.isRoomStarted())
				);
	}

	/**
	 * go back to before activity
	 */
	public void backToPrevActivity(){
		activity.finish();
		// Called after finish so that the exit uses these animations.
		activity.overridePendingTransition(R.anim.in, R.anim.out);
	}
}
