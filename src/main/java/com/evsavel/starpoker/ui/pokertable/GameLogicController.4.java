package com.evsavel.starpoker.ui.pokertable;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.gameNewHelper.CardAnimationCallback;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameLogicController extends BaseGameLogicController {
	
	/** gps限制 */
	private boolean isGpsLimit = false;
	/** 定位管理 */
	private LocationManager locManager;
	/** 当前点击的座位id */
	private int currentSeatIndex = -1;
	
	
	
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

	private GameStatus gameStatus;

	private int shortCard;

	
	/** 退出牌桌时的提示框 */
	private void dismissTableDialog() {
		if(gameStatus == GameStatus.BEFORE_READY){
			Toast.makeText(activity.getApplicationContext(),
					R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_onebtn_in_game, null);
		final Dialog dialog = new Dialog(activity, R.style.MYdialog);

		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		};
		Button btn = (Button) view.findViewById(R.id.confirm);
		btn.setOnClickListener(l);
		dialog.setContentView(view);
		dialog.show();
	}

	protected boolean mStraddleFlag;
	protected boolean mMuckFlag;
	protected OwnerDialog ownerDialog;
	
	
	/**
	 * 牌局实况信息
	 * 
	 * @param data
	 * 
	 */
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void dealSituationInfo(CommClasses.RoomStatuesInfo data) {
		Vector<SituationItem> situationList = new Vector<SituationItem>();
		Vector<WatcherItem> watcherList = new Vector<WatcherItem>();
		// On a failed query both lists stay empty but are still pushed to the menu below, so the
		// panel is cleared rather than left stale.
		if (data.success == 0) {
			// 保险池
			if (insuranceMode == 1 && data.hideInsurance != 1) {
				situationList.add(SituationItem.newInsuranceItem(data.insurancePool));
			}
			// 抽水池
			if(data.pumpingSum != -1) {
				situationList.add(SituationItem.newPumpingItem(data.pumpingSum));
			}
			// 牌手们的数据
			if (data.playerIds.length > 0) {
				// The -1 limit keeps trailing empty nicknames, so nicks[i] stays aligned with
				// playerIds[i]. For example, "a@%@%" splits into three entries ("a", "", ""), not
				// one.
				String[] nicks = data.playerNicks.split("@%", -1);
				for (int i = 0; i < data.playerIds.length; i++) {
					SituationItem newItem = new SituationItem(data.playerIds[i],
							nicks[i], data.playerTakeIns[i], data.playerGains[i],
							data.playerStatus[i]);
					// currentHand may be null or shorter than playerIds; any player past its end
					// shows a hand count of 0.
					if(data.currentHand != null && i < data.currentHand.length) {
						newItem.setCurrentHand(data.currentHand[i]);
					} else {
						newItem.setCurrentHand(0);
					}
					situationList.add(newItem);
				}
			}
			// 观战者们的数据
			if (data.observersIds.length > 0 && data.observerNicks != null) {
				String[] observerNickStrList = data.observerNicks.split("@%");
				String[] observersHeadStrList = data.observersHeads.split("@%");

				for (int i = 0; i < data.observersIds.length; i++) {
					WatcherItem watcherItem;
					// A head string of "-1" means the observer has no custom head, so the default
					// head for their sex is used.
					if (!observersHeadStrList[i].equals("-1")) {
						Bitmap bitmap = HeadImgLoader.getHeadFromDiskCache(observersHeadStrList[i]);
						// On a disk-cache miss the default head is shown now and a download is
						// started; -1 is passed where no seat applies.
						if (bitmap == null) {
							watcherItem = new WatcherItem(data.observersIds[i],
									observerNickStrList[i], HeadImgLoader.getDefaultHead(
											activity, data.playersSex[i]),data.playersSex[i]);
							
							/** 下载头像 */
							Log.d("SituationWatcher", "downloadHeadPic,id:"+data.observersIds[i]);
							downloadHeadImage(-1, data.observersIds[i], observersHeadStrList[i]);
						} else {
							watcherItem = new WatcherItem(data.observersIds[i],
									observerNickStrList[i], bitmap,data.playersSex[i]);
						}
					} else {
						watcherItem = new WatcherItem(data.observersIds[i],
								observerNickStrList[i], HeadImgLoader.getDefaultHead(
										activity, data.playersSex[i]),data.playersSex[i]);
					}
					watcherList.add(watcherItem);
				}
			}
		}
		menuLayer.updateSituationInfo(situationList, watcherList);
		menuLayer.setSituationInfoHandsShow(true);
	}
	
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.TakeOutReq data) {
		switch (data.status) {
		case 0:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.applying);
			break;
		case 1:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.txt_fund_apply_Failed);
			break;
		case 2:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.take_in_no_less_than_min2);
			break;
		}
	}
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.TakeOutResponse data) {
		switch (data.status) {
		case 0:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(activity.getString(R.string.apply_take_out_success, data.takeChips));
			break;
		case 1:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.txt_fund_apply_Failed);
			break;
		case 2:
			com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.take_in_no_less_than_min2);
			break;
		}
	}
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.InsuranceAddTimeData data) {
		dealAddTime(true, data.success, data.addTime, data.playerId, data.costChips);
	}
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.AddTimeData data) {
		dealAddTime(false, data.success, data.addTime, data.playerId, data.costChips);
	}
	
	
	/**
	* 处理加时结果（普通加时和保险加时）
	*/
	public void dealAddTime(boolean isInsurance, byte  success, int addTime, int resultPlayId, int costIdou) {
		if (success == 0) {
			for (int i = 0; i < seatCount; i++) {
				PlayerBase player = playerLayer
						.getPlayerBySeatId(i);
				if (player != null) {
					// Seats with a player id of 0 or less are empty and are skipped; the loop
					// stops at the first matching player.
					if (player.getPlayerID() > 0) {
						if (player.getPlayerID() == resultPlayId) {
							if (isInsurance) {
								player.addInsuranceTime(addTime);
							} else {
								player.addTime(addTime);
							}
							break;
						}
					}
				}
			}
			// Only the local user's own result charges chips. An id of 0 never counts as the local
			// user.
			if (resultPlayId == Data.getUserId() && resultPlayId != 0) {
				requestingAddTime = false;
				int oldChips = Integer.valueOf(Data.getMydata()
						.get("chips").toString());
				int newChips = oldChips - costIdou;
				// The balance is clamped at zero, so a 50 cost on 30 chips stores 0 rather than
				// -20.
				newChips = newChips < 0 ? 0 : newChips;
				Data.getMydata().put("chips", newChips);
				Toast.makeText(activity,
						activity.getString(R.string.cost_idou, costIdou),
						Toast.LENGTH_SHORT).show();
			}
		} else if(success == 2) {
			Toast.makeText(activity, R.string.not_enough_idou,
					Toast.LENGTH_SHORT).show();
		}
		// Any failure releases the pending request. On success only the local user's own result
		// releases it, above.
		if (success != 0) {
			requestingAddTime = false;
		}
		// Cost labels are refreshed after every outcome, successful or not.
		controlLayer.updateAddTimeCost();
		insuranceLayer.updateAddTimeCost();
		
	}
	
	
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.InsurancePay data) {
		// The three arrays must have equal length, otherwise the whole payout message is ignored.
		if (data.seatIds.length == data.paid.length
				&& data.seatIds.length == data.playerIds.length) {
			for (int i = 0; i < data.seatIds.length; i++) {
				PlayerBase player = seatArray[data.seatIds[i]];
				// Payout is applied only if the seat is still held by the same player id; the paid
				// amount is added to that seat's chips.
				if (player.getPlayerID() == data.playerIds[i]) {
					player.setInsurancePaid(data.paid[i]);
					setSeatChips(player.getSeatID(), player.getChips()
							+ data.paid[i]);
				}
			}
			tableLayer.showInsuranceBust();
		}
	}

	/** 服务器控制暂停游戏处理 */
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void dealPauseGame(CommClasses.PauseGameData data) {
		Log.d("GameLogicController", "dealPauseGame");
		// Status 0 resumes, 1 pauses, and any other value is reported as an error.
		if (data.status == 0) {
			// 服务器解除暂停状态
			controlLayer.gamePause(false, isRoomOwnerFlag, data.pauseRemainTime);
			menuLayer.pauseGame(false);
			menuLayer.enableStandUp(enableStandUp);
			playerLayer.pauseGame(false);
			insuranceLayer.pauseGame(false);
			pausePlayers(false);
			// If play reached the local player's seat while paused, the action buttons are shown
			// again on resume.
			if(nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1) {
				// 当前游戏暂停的时候，轮到自己操作了，显示操作按钮
				controlLayer.showActionLayer(true);
			}
			isRoomPaused = false;
			// The trust option timer resumes only when it was enabled and the user is seated.
			// Pausing, below, always freezes it.
			if (mTrustOption == 1 && playerSeatPosition != -1) {
				tableLayer.updateTrustOption(true,
						tableLayer.getTrustResidueTime(), false);
			}
		} else if (data.status == 1) {
			controlLayer.gamePause(true, isRoomOwnerFlag, data.pauseRemainTime);
			menuLayer.pauseGame(true);
			playerLayer.pauseGame(true);
			insuranceLayer.pauseGame(true);
			pausePlayers(true);
			isRoomPaused = true;
			tableLayer.updateTrustOption(false,
					tableLayer.getTrustResidueTime(), true);
		} else {
			Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void handlerNativeMsg() {
		this.handler = new NativeHandler();
		this.oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4: // 发牌
					int seatId = msg.arg1; // 发牌座位
					if (seatArray[seatId].seated()) {
						CardAnimationCallback callback = new CardAnimationCallback(
								mySoundPool, MySoundPool.Sound.Start);
						// The local seat gets its own cards. Other seats get the managed cards
						// when both arrays are non-empty, otherwise face-down placeholders of -2.
						if (seatId == playerSeatPosition) { // 轮到玩家发牌
							seatArray[seatId].dealCards(firstCards[seatId],
									secondCards[seatId], callback);
						} else if (managerFirstCards != null
								&& managerFirstCards.length > 0
								&& managerSecondCards != null
								&& managerSecondCards.length > 0
								) { // 托管发牌，如果是明牌发是正常发牌
							seatArray[seatId].dealCards(
									managerFirstCards[seatId],
									managerSecondCards[seatId], callback);
						} else { // 暗牌发放，使用暗牌替代
							seatArray[seatId].dealCards(-2, -2, callback);
						}
					}
					break;
				case 12: // 发一张公共牌
					tableLayer.addOneCard(msg.arg1, true,
							msg.arg2 != 0);
					updateShowNextCardBtn();
					break;
				case 22: // 发三张公共牌
					tableLayer.addThreeCard((byte[]) msg.obj, true,
							msg.arg2 != 0);
					// The release-managed card is added only after the three-card deal, when more
					// than four managed public cards exist and the first is not -1.
					if (publicManagerCards != null
							&& publicManagerCards.length > 4
							&& publicManagerCards[0] != -1) {
						// 托管再出牌之后再加
						tableLayer.addReleaseManagerCard();
					}
					updateShowNextCardBtn();
					break;
				case 21: // 刷新手牌牌型提示
					updateCardTypeTip(false);
					break;
				case 5:
					startCountDownAnimation(operationTime);
					refreshMainPlayerCards();
					selectedOperationStatus();
					break;
				case 17:
					startCountDownAnimation(operationTime);
					selectedOperationStatus();
					break;
				default:
					break;
				}
			}
		};
		this.oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
	}
	
	
	/**
	 * 请求坐下
	 */
	public void reqSitDownEx(final int position, boolean isDialog) {
		// In mode mIsOpenShortest, a running game with trust time left has its trust option
		// stopped first. The first sit goes through the dedicated dialog instead of sitting
		// directly.
		if (mIsOpenShortest > 0 ) {
			if (gameStatus != GameStatus.BEFORE_READY) {
				if(tableLayer.getTrustResidueTime() > 0) {
					tableLayer.updateTrustOption(false,
							tableLayer.getTrustResidueTime(), false);
				}
			}
			if (mIsFirstSit) {
				// 第一次坐下
				sitdownShortestDialog(position);
				return;
			}
		} else if (mIsKeepSeatInAnotherRoom){
			roomReqAsync.requestOtherRoomKeepSeatStatus();
			return;
		}
		reqSitDown(position, true, isDialog);
	}
	
	
	/**
	 * 请求坐下
	 * 
	 * @param position 请求坐下的座位
	 * @param needRegetGps 是否重新获取定位
	 * @param isDialog
	 */
	private void reqSitDown(final int position, final boolean needRegetGps,
			boolean isDialog) {
		// A seat needs at least bigBlindAnte + groupBet in room chips. For example, 2 + 1 needs 3.
		if (playerChipsInRoom >= (bigBlindAnte + groupBet)) { // 有足够的筹码直接请求进入
			reqSitDownInner(position, needRegetGps);
		} else {
			// While a take-in is still pending, only a notice is shown.
			if (lastTakeInExpireTime > 0) {
				notifyLayer.showAddChipsNotification(R.string.take_in_pending);
			} else {
				if (myChips >= (bigBlindAnte + groupBet)) { // 携带够，但未带入的情况
					if(playerChipsInRoom < (bigBlindAnte + groupBet)) {
						if (!isCreditValueEnough()) { // 信用值不够
							if (playerSeatPosition == -1) {
								showAllAvailableSitDownButton();
							}
						}else {
							// Carried chips must also cover roomCarrySmall + roomFee. With 200 +
							// 20 and 150 carried, the dialog reports 70 short.
							if(myChips < roomCarrySmall + roomFee) {
								notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);
								if (playerSeatPosition == -1) {
									showAllAvailableSitDownButton();
								}
								return;
							}
							addTakeInChips(isDialog);
							// The seat is remembered so the sit can follow once the added chips
							// arrive.
							sitAfterAddChipsSeatIndex = position;
						}
					} else {
						reqSitDownInner(position, needRegetGps);
					}
					hideAllSitDownButton();
				} else { // 携带不够，弹出不够框
					notEnoughChipMoreDialog(roomCarrySmall + roomFee
							- myChips);
					if (playerSeatPosition == -1) {
						showAllAvailableSitDownButton();
					}
				}
			}
		}
	}
	
	/**
	 * 请求坐下
	 */
	public void reqSitDownInner(final int index, final boolean needRegetGps) {
		// Without the GPS limit, coordinates are sent as "0" and "0".
		if (!isGpsLimit) {
			roomReqAsync.sitDown(index, "0", "0");
		} else {
			if(activity == null) return;
			ThreadUtil.ui(new Runnable() {
				@Override
				public void run() {
					currentSeatIndex = index;
					// 在此处设置所需要的 经纬度信息
					if (needRegetGps && !mLongitude.equals("0.0")
							&& !mLatitude.equals("0.0")) {
						roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
						return;
					}

					// A disabled network provider only shows a warning; the location request still
					// proceeds.
					if (!locManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
					}

					// 机型为Android 6.0 需要权限申请
					if (Build.VERSION.SDK_INT >= 23) {

						int checkAdressPermission = ContextCompat
								.checkSelfPermission(activity,
										android.Manifest.permission.ACCESS_COARSE_LOCATION);
						if (checkAdressPermission != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat
									.requestPermissions(
											activity,
											new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION },
											300);
						} else {
							requestLocation(300);
						}
					} else {
						requestLocation(300);
					}

				}
			});
		}
	}
	
	@SuppressWarnings("unused")
	private void ipTipsDialog() {
		if(tipDialog == null && activity != null) {
			tipDialog = new AddDialog();
			tipDialog.startDialogOk(activity,R.string.ip_tip_text2, R.string.yes);
		} else {
			if(tipDialog.okDialog != null && !tipDialog.okDialog.isShowing()) {
				tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
			}
		}
	}
	
	/** 不够筹码提示框，去商城 */
	public void notEnoughChipMoreDialog(int i){
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_notitle_morebet,
				null);// 携带筹码不足
		dialog_not_chip = new Dialog(activity, R.style.MYdialog);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		Button confirm = (Button) view.findViewById(R.id.confirm);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		tv_content.setText(activity.getResources().getString(
				R.string.tip_no_enough_coin_prex)
				+ Integer.toString(i)
				+ activity.getResources()
						.getString(R.string.tip_no_enough_coin_fix));
		confirm.setText(R.string.yes);

		View.OnClickListener l_dialog = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_not_chip.cancel();
				if (v.getId() == R.id.confirm) {
					gotoShop();
				}
			}
		};
		cancel.setOnClickListener(l_dialog);
		confirm.setOnClickListener(l_dialog);

		dialog_not_chip.setContentView(view);
		dialog_not_chip.show();

	}
	
	
	public void reqOutRoom() {
		// Leaving asks for confirmation only while the user is seated and playing in a running
		// game; otherwise the room is left at once.
		if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition)
				&& gameStatus == GameStatus.PLAYING) {
			outDialog = new AddDialog();
			dialogTye = 1;
			if (playerSeatPosition != -1
					&& isUserPlaying(playerSeatPosition)) {
				outDialog.startLogOutDialogInGame(activity,
						R.string.playing_out_room, R.string.yes, R.string.cancel);
			} else {
				outDialog.startLogOutDialogInGame(activity,
						R.string.out_room, R.string.yes, R.string.cancel);
			}
			View.OnClickListener l = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					outDialog.exitDialog.cancel();
					int id = v.getId();
					// Only the left button exits the room; the right button just closes the
					// dialog.
					if (id == outDialog.lBtn.getId()) {
						exitRoom();
					}
				}
			};
			
			outDialog.lBtn
			.setOnClickListener(l);
			outDialog.rBtn
			.setOnClickListener(l);
		} else {
			exitRoom();
		}
	}
	
	/**
	 * @param isChecked 是否开启带入控制
	 */
	protected void reqEnableTakeInControl(boolean isChecked) {
		roomReqAsync.enableTakeIn(isChecked);
	}

	/** 设置房间的最小带入和最大带入倍数 */
	protected void reqSetMinMaxTakeInRate(final int min, final int max) {
		roomReqAsync.changeTakeInRate(min, max);
	}
	
	
	protected void reqDismissMessage() {
		// The dismiss request runs off the UI thread.
		ThreadUtil.async(new Runnable() {
			
			@Override
			public void run() {
				PokerReq.reqDismissMessage(roomID, roomPath, 0);
			}
		});
	}
	
	protected void handleOwnerOption() {
		ownerDialog = new OwnerDialog();
		// idou falls back to "0" when user data or its "idou" entry is missing.
		String idou = "0";
		if(Data.getMydata()!=null){
			if(Data.getMydata().get("idou") != null){
				idou = String.valueOf(Data.getMydata().get("idou"));
			}else{
				idou = "0";
			}
		}
		ownerDialog.startOwnerDialog(activity, nextGameMinTakeInRate,
				nextGameMaxTakeInRate, bAdvSettingEnabled,
				isRoomTakeInControlEnabled, false, true, true, 0,
				!mRoomIsNonStop, Integer.valueOf(idou), shortCard == 1 ? groupBet
						: smallBlindAnte, mStraddleFlag, mMuckFlag);
		ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {

			@Override
			public void OnBuyinMinMaxSet(int min, int max) {
				reqSetMinMaxTakeInRate(min, max);
			}

			@Override
			public void OnBuyinControlSet(boolean isChecked) {
				reqEnableTakeInControl(isChecked);
			}

			@Override
			public void OnClose() {
			}

			@Override
			public void OnGamePause(boolean isPause) {
				roomReqAsync.pauseGame(true);
			}

			@Override
			public void OnDismissMessage() {
				final AddDialog dialog = new AddDialog();
				dialog.startLogOutDialogInGame(activity,
						R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
				View.OnClickListener l = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.exitDialog.cancel();
						int id = v.getId();
						if (id == dialog.lBtn.getId()) {
							reqDismissMessage();
						}
					}
				};
				dialog.lBtn
						.setOnClickListener(l);
				dialog.rBtn
						.setOnClickListener(l);
				
			}

			@Override
			public void onDelayTime(int delaySecond) {
				roomReqAsync.requestDelayRoomTime(delaySecond);
			}

			@Override
			public void onStraddleSwitch(int on) {
				roomReqAsync.straddleSwitch(on);
			}

			@Override
			public void onMuckSwitch(int on) {
				Log.d("GameLogicController", "onMuckSwitch: " + on);
				roomReqAsync.muckSwitch(on);
			}
		});
		if (ownerDialog != null) {
			ownerDialog.setShortTypeView();
		}
	}
}
