package com.evsavel.starpoker.ui.pineapple;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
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
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.SituationItem;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Vector;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PineappleLogicController extends BaseGameLogicController {
	/**
	 * Also the value of playerSeatPosition when the user is not seated.
	 */
	private final static int POS_MAIN_SCREEN = -1;

	private GameStatus gameStatus;

	private PineapplePlayerLayer playerLayer;
	private PineappleControlLayer controlLayer;
	private PineappleNotificationLayer notifyLayer;
	private PineappleMenuLayer menuLayer;
	private PineappleFantasyLayer fantasyLayer;
	private int roomID, playerChipsInRoom, roomPath;

	/**
	 * In milliseconds, so 20000 is 20 seconds.
	 */
	private int operationTime = 20000;// 默认20秒
	private int playerSeatPosition = -1;

	private int nextOperationSeatId = -1;
	private int smallBlindAnte;
	private int roomCarrySmall;
	private int roomFee;

	private PlayerBase[] seatArray;
	private int myChips;
	private long lastTakeInExpireTime;
	private boolean requestingAddTime;

	private int dialogTye;
	private Dialog dialog_not_chip;
	private OwnerDialog ownerDialog;
	private AddDialog outDialog;
	/** 带入带出设置 **/
	private boolean bAdvSettingEnabled = false;
	private int nextGameMinTakeInRate = 1, nextGameMaxTakeInRate = 4;

	private boolean isRoomOwnerFlag = false;

	// 手机的位置
	private LocationManager locManager;

	private boolean isRoomTakeInControlEnabled = false;

	private boolean isRoomPaused = false;

	/**
	 * 座位数
	 */
	private int seatCount = 9;

	private ArrayList<PineappleLogicController.SeatPlayerInfo> seatPlayerInfos;

	/**
	 * 是否允许站起
	 */
	private boolean enableStandUp = true;
	/**
	 * 是否开启GPS限制
	 */
	private boolean isGpsLimit = false;

	/**
	 * 托管 0 则关闭 1 则开启
	 */
	private int mTrustOption = 0;

	/**
	 * 是否保留了其他房间的座位
	 */
	private boolean mIsKeepSeatInAnotherRoom = false;

	/**
	 * 是否常驻房
	 */
	private boolean mRoomIsNonStop = false;
	/**
	 * 带入钱买入后自动入座
	 */
	private int sitAfterAddChipsSeatIndex = -1;

	private int currentSeatIndex = -1;

	/**
	 * 经度
	 */
	private String mLongitude = "0";
	/**
	 * 纬度
	 */
	private String mLatitude = "0";

	private ShowMyProgressDialog reconnectDialog;

	private volatile boolean reconnecting = false;

	private boolean isFirstCrad = true;

	private AddDialog tipDialog;

	private enum GameStatus {
		BEFORE_READY(-2), // 未开始
		READY(-1), // 准备开始
		COUNT_DOWN(0), // 准备发牌
		PLAYING(1), // 操作
		WIN(2);// 游戏结束（本手牌）

		private int code;

		GameStatus(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

    /**
     * 退出房间
     */
    private void dismissTableDialog() {
        // 在未准备状态则退出房间
        if(gameStatus == GameStatus.BEFORE_READY){
            Toast.makeText(activity.getApplicationContext() , R.string.group_exit_tip ,Toast.LENGTH_SHORT).show();
            return;
        }

        LayoutInflater dialog_inflater = LayoutInflater.from(activity);
        View dialogView = dialog_inflater.inflate(R.layout.dialog_onebtn_in_game, null);
        final Dialog dialog = new Dialog(activity, R.style.MYdialog);
        Button confirm = (Button) dialogView.findViewById(R.id.confirm);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        };
        dialogView.findViewById(R.id.confirm).setOnClickListener(clickListener);

        dialog.setContentView(dialogView);
        dialog.show();
    }

	/**
	 * 处理场况
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealSituationInfo(CommClasses.RoomStatuesInfo info) {
		Vector<SituationItem> situationItems = new Vector<SituationItem>();

		Vector<WatcherItem> watcherItems = new Vector<WatcherItem>();

		// On a failed response both lists stay empty, and they are still passed to the menu layer
		// below.
		if (info.success == 0) {

			// A pumping sum of -1 means no pumping entry is added to the list.
			if (info.pumpingSum != -1) {
				SituationItem pumpingItem = SituationItem.newPumpingItem(info.pumpingSum);
				situationItems.add(pumpingItem);
			}

			if (info.playerIds.length > 0) {
				// The -1 limit keeps trailing empty nicknames, so names[i] stays aligned with
				// playerIds[i] even when the last names are blank.
				String names[] = info.playerNicks.split("@%", -1);
				for (int i = 0; i < info.playerIds.length; i++) {
					SituationItem playerItem = new SituationItem(info.playerIds[i], names[i], info.playerTakeIns[i],
							info.playerGains[i], info.playerStatus[i]);
					situationItems.add(playerItem);
				}
			}

			if (info.observersIds.length > 0) {
				String worthNicks[] = info.observerNicks.split("@%");
				String headUrls[] = info.observersHeads.split("@%");
                for (int i = 0; i < info.observersIds.length; i++) {
                    WatcherItem wuItem;
					// A head URL of "-1" means no custom head, so the default head for the
					// player's sex is used.
					if (!headUrls[i].equals("-1")) {
						Bitmap watcherHead = HeadImgLoader.getHeadFromDiskCache(headUrls[i]);
                        if (watcherHead != null) {
                            wuItem = new WatcherItem(info.observersIds[i],
                                    worthNicks[i],
                                    watcherHead,
                                    info.playersSex[i]);

                        }else {
                            // On a disk cache miss the default head is shown for now, and a
                            // download is started for the main screen position.
                            wuItem = new WatcherItem(info.observersIds[i],
                                    worthNicks[i],
                                    HeadImgLoader.getDefaultHead(activity, info.playersSex[i]),
                                    info.playersSex[i]);
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + info.observersIds[i]);
                            downloadHeadImage(POS_MAIN_SCREEN, info.observersIds[i], headUrls[i]);
                        }
                    }else {
                            wuItem = new WatcherItem(info.observersIds[i],
                                    worthNicks[i],
                                    HeadImgLoader.getDefaultHead(activity, info.playersSex[i]),
                                info.playersSex[i]);
                    }
                    watcherItems.add(wuItem);
                }
            }
        }
        menuLayer.updateSituationInfo(situationItems, watcherItems);
    }

	/**
	 * 处理加时返回数据
	 **/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.AddTimeData data) {
		dealAddTime(data.success, data.addTime, data.playerId, data.costChips);
	}

    /**
     * success is 0 for accepted, 2 for not enough idou, and any other value for failure. Every
     * failure allows a new request, but a success does so only for this user.
     */
    public void dealAddTime(byte success, int addTime, int playerId, int costChips) {
        if (success == 0) {
            // The operation time is reset to 20 seconds unless it is still the first deal.
            if (!isFirstCrad) {
                operationTime = 20000;
            }
            for (int i = 0; i < seatCount; i++) {
                PlayerBase player = playerLayer.getPlayerBySeatId(i);
                // The id > 0 check keeps empty seats from matching playerId 0.
                if ((player != null) && (player.getPlayerID() > 0) && (player.getPlayerID() == playerId)) {
                    player.addTimePineapple(addTime);
                    break;
                }
            }

            // 加时成功
            if (playerId == Data.getUserId() && playerId != 0) {
                // 恢复可加时态
                requestingAddTime = false;

                // 减掉花掉的艾豆数量
                int idouValue = Integer.valueOf(Data.getMydata().get("idou").toString()) - costChips;
                // Clamped at zero. For example, 5 idou with a cost of 10 stores 0.
                if (idouValue < 0)
                    idouValue = 0;
                Data.getMydata().put("idou", idouValue);

                // 提示花费
                Toast.makeText(activity, activity.getString(R.string.cost_idou, costChips), Toast.LENGTH_SHORT).show();
            }
        } else if (success == 2) {
            Toast.makeText(activity, R.string.not_enough_idou, Toast.LENGTH_SHORT).show();
        }

        // 失败则允许继续请求
        if (success != 0)
            requestingAddTime = false;

        // 更新按钮Num
        controlLayer.updateAddTimeCost();
    }

    /**
     * 处理暂停或者继续
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPauseGame(CommClasses.PauseGameData data) {
        String dismissInfo = data.status + "";
        L.e("dealPauseGame", dismissInfo);
        // Status 0 resumes, 1 pauses, and any other value only shows an error toast.
        if (data.status == 0) {
            controlLayer.gamePause(false, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(false);
            menuLayer.enableStandUp(enableStandUp);
            playerLayer.pauseGame(false);
            fantasyLayer.pauseGame(false);
            pausePlayers(false);
            // 更新状态为：继续
            isRoomPaused = false;

            // 该谁走的时候，让加时面板显示出来
            if (nextOperationSeatId == playerSeatPosition && playerSeatPosition != -1)
                controlLayer.showAddTimeLayer(true);

            // Spectators never get the option button.
            if (playerSeatPosition == -1)
                playerLayer.setOptionBtnVisible(View.GONE);
        } else if (data.status == 1) {
            controlLayer.gamePause(true, isRoomOwnerFlag, data.pauseRemainTime);
            menuLayer.pauseGame(true);
            playerLayer.pauseGame(true);
            fantasyLayer.pauseGame(true);
            pausePlayers(true);
            // 更新状态为：暂停
            isRoomPaused = true;
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void handlerNativeMsg() {
        // Both handlers are created here so that reconnect can clear them.
        handler = new NativeHandler();
        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {
            @Override
            public void handleMessage(android.os.Message message) {
            }
        };
        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }

	public void reqSitDownEx(final int index) {
		// A seat kept in another room is checked with the server instead of sitting down here.
		if (mIsKeepSeatInAnotherRoom) {
			roomReqAsync.requestOtherRoomKeepSeatStatus();
			return;
		}

		reqSitDown(index, true);
	}

	private void reqSitDown(int index, boolean needRegetGps) {

		// Chips already in the room cover the small blind ante, so the player sits without a
		// take-in.
		if (playerChipsInRoom >= smallBlindAnte) {
			reqSitDownInner(index, needRegetGps);
		} else {
			// A positive expire time means a take-in is still pending, so no new take-in is sent.
			if (lastTakeInExpireTime > 0) {
				notifyLayer.showAddChipsNotification(R.string.take_in_pending);
			} else {
				if (myChips >= smallBlindAnte) {
					// 自动补码
					if (playerChipsInRoom < smallBlindAnte) {
						if (!isCreditValueEnough()) {
							if (playerSeatPosition == POS_MAIN_SCREEN)
								showAllAvailableSitDownButton();
						} else {
							// The shortfall is carry plus fee minus current chips. For example,
							// carry 200, fee 20 and 150 chips give a shortfall of 70.
							if (myChips < roomCarrySmall + roomFee) {
								notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);

								if (playerSeatPosition == POS_MAIN_SCREEN)
									showAllAvailableSitDownButton();

								return;
							}

							addTakeInChips();

							// Remembers the seat so the player can sit down after the take-in
							// request. The request itself is sent just above.
							sitAfterAddChipsSeatIndex = index;
						}
					} else {
						reqSitDownInner(index, needRegetGps);
					}

					hideAllSitDownButton();
				} else {
					notEnoughChipMoreDialog(roomCarrySmall + roomFee - myChips);

					if (playerSeatPosition == POS_MAIN_SCREEN)
						showAllAvailableSitDownButton();
				}
			}

		}
	}

	public void reqSitDownInner(final int index, final boolean needRegetGps) {
		if (!isGpsLimit) {
			// Without a GPS limit, the sit-down is sent with "0" coordinates.
			roomReqAsync.sitDown(index, "0", "0");
		} else if (activity == null) {
			return;
		} else {
			ThreadUtil.ui(new Runnable() {

				@Override
				public void run() {
					/** 记住当前的座位号 **/
					currentSeatIndex = index;
					// Cached coordinates are reused only when no refresh is asked for and neither
					// value is still "0".
					if (!needRegetGps && !mLongitude.equals("0") && !mLatitude.equals("0")) {
						roomReqAsync.sitDown(currentSeatIndex, mLongitude, mLatitude);
					} else {
						// With the GPS provider off, the player gets a toast and no sit-down
						// request is sent.
						if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							ToastUtil.show(activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
							return;
						}
						// On API 23 and above, coarse location needs a runtime grant. Request code
						// 300 is the same one passed to requestLocation.
						if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity,
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(activity,
									new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 300);
						} else {
							requestLocation(300);
						}
					}
				}
			});
		}

	}

	/**
	 * ip提示弹框确认
	 */
	private void ipTipsDialog() {
		// The dialog is created once, and later calls only show it again when it is not already
		// showing.
		if (tipDialog == null && activity != null) {
			tipDialog = new AddDialog();
			tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
		} else if (tipDialog.okDialog != null && !tipDialog.okDialog.isShowing()) {
			tipDialog.startDialogOk(activity, R.string.ip_tip_text2, R.string.yes);
		}

	}

	/**
	 * 筹码不足对话框
	 */
	public void notEnoughChipMoreDialog(final int value) {

		LayoutInflater dialog_inflater = LayoutInflater.from(activity);
		View dialogView = dialog_inflater.inflate(R.layout.dialog_notitle_morebet, null);
		dialog_not_chip = new Dialog(activity, R.style.MYdialog);
		TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content), // 冒泡提示
				btn_shop = (Button) dialogView.findViewById(R.id.confirm),// 前往
		btn_cancel = (Button) dialogView.findViewById(R.id.cancel);// 取消

		String tvCon = activity.getResources().getString(R.string.tip_no_enough_coin_prex) + Integer.toString(value)
				+ activity.getResources().getString(R.string.tip_no_enough_coin_fix);
		tv_content.setText(tvCon);
		btn_shop.setText(R.string.yes);

		final View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog_not_chip.cancel();
				// Both buttons close the dialog, and only confirm opens the shop.
				if (view.getId() == R.id.confirm) {
					gotoShop();
				}
			}
		};
		btn_cancel.setOnClickListener(clickListener);
		btn_shop.setOnClickListener(clickListener);

		dialog_not_chip.setContentView(dialogView);
		dialog_not_chip.show();
	}

	public void reqOutRoom() {

		if (playerSeatPosition != -1) {
			// A confirmation is asked for only when the seated player is in a hand during PLAYING.
			// Otherwise the player leaves at once.
			if (isUserPlaying(playerSeatPosition) && gameStatus == GameStatus.PLAYING) {
				outDialog = new AddDialog();
				dialogTye = 1;
				if (playerSeatPosition != -1 && isUserPlaying(playerSeatPosition))
					outDialog.startLogOutDialogInGame(activity, R.string.playing_out_room, R.string.yes,
							R.string.cancel);
				else
					outDialog.startLogOutDialogInGame(activity, R.string.out_room, R.string.yes, R.string.cancel);
				final View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						outDialog.exitDialog.cancel();
						// Both buttons close the dialog, and only the left one exits.
						if (view.getId() == outDialog.lBtn.getId()) {
							exitRoom();
						}
					}
				};
				outDialog.lBtn.setOnClickListener(clickListener);
				outDialog.rBtn.setOnClickListener(clickListener);
			} else {
				exitRoom();
			}
		} else {
			exitRoom();
		}
	}

	private void reqEnableTakeInControl(boolean bEnable) {
		roomReqAsync.enableTakeIn(bEnable);
	}

	private void reqSetMinMaxTakeInRate(int min, int max) {
		roomReqAsync.changeTakeInRate(min, max);
	}

	private void reqDismissMessage() {

		// Sent off the UI thread, since it is a network request.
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
				false,
				true,
				true,
				2,
				!mRoomIsNonStop, // true:为可以显示暂停菜单，false不可显示暂停菜单
				(Integer) Data.getMydata().get("idou"), smallBlindAnte, false,
				true,
				false,
				false);

		ownerDialog.setStraddleToOff();

		ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {

			@Override
			public void onMuckSwitch(int opt) {

			}

			@Override
			public void OnBuyinMinMaxSet(int min, int max) {

				reqSetMinMaxTakeInRate(min, max);
			}

			@Override
			public void OnBuyinControlSet(boolean bEnable) {

				reqEnableTakeInControl(bEnable);

			}

			@Override
			public void OnClose() {

			}

			@Override
			public void OnGamePause(boolean bPause) {

				// 发送消息给SocketServer
				roomReqAsync.pauseGame(true);
			}

			@Override
			public void OnDismissMessage() {

				final AddDialog dialog = new AddDialog();
				dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
				final View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.exitDialog.cancel();
						if (view.getId() == dialog.lBtn.getId()) {
							reqDismissMessage();
						}
					}

				};
				dialog.lBtn.setOnClickListener(clickListener);
				dialog.rBtn.setOnClickListener(clickListener);

			}

			@Override
			public void onStraddleSwitch(int opt) {

			}

			@Override
			public void onDelayTime(int addTime) {
				roomReqAsync.requestDelayRoomTime(addTime);
			}

		});
	}

	@Override
	public void reconnect() {
		// While a reconnect is in progress, further calls do not show the dialog again, but they
		// still queue another close and re-enter.
		if (!reconnecting) {
			reconnecting = true;

			if ((reconnectDialog != null) && !activity.isFinishing() && !reconnectDialog.isShowing())
				try {
					reconnectDialog.startDialog();
				} catch (Exception e) {
				}
		}

		// Pending messages from the old connection are dropped before re-entering the room.
		handler.removeCallbacksAndMessages(null);
		oneRoundHandler.removeCallbacksAndMessages(null);

		// Queued so the close and the re-enter run in order on a background thread. The flag is
		// reset there, which is why it is volatile.
		ThreadUtil.asyncQueued(new Runnable() {
			@Override
			public void run() {
				PokerReq.closeGameServer();
				roomReqAsync.pineappleEnterRoom();
				reconnecting = false;
			}
		});
	}

	/** 已选定的操作状态 **/
	public void selectedOperationStatus() {
		Log.i("PaLogicController", nextOperationSeatId + "'s turn");
		if (playerSeatPosition != -1 && playerSeatPosition == nextOperationSeatId) {
			// 选定了，则把出现选定操作提示框的操作去掉，控制按钮出现
			playerLayer.dissmissDialog();
			// When the player is in trust mode and it is their turn, the countdown is stopped
			// instead of showing add-time.
			if (mTrustOption == 1) { // 开始托管的玩家
				if (playerSeatPosition == nextOperationSeatId)
					controlLayer.getCountDownView().stopCountDown(); // 关闭倒计时直接托管
			} else {
				controlLayer.showAddTimeLayer(true);
			}
		} else {
			if (mTrustOption == 1) { // 开始托管的玩家
				if (playerSeatPosition == nextOperationSeatId)
					controlLayer.getCountDownView().stopCountDown(); // 关闭倒计时直接托管
			} else {
				controlLayer.showAddTimeLayer(false);
			}
		}
	}

	/** 更新自己的筹码 **/
	@Override
	public void updateMyChips(int myChips) {
		this.myChips = myChips;
		// Keeps the shared user data in step with the local chip count.
		Data.getMydata().put("chips", this.myChips);
	}

	private void refreshMainPlayerCards() {
		if ((playerSeatPosition != POS_MAIN_SCREEN) && (gameStatus != GameStatus.PLAYING)) {

		}
	}

	private void onUserPutChips(int seatIndex, int delta) {
		// seatPlayerInfos is indexed by seat index.
		setSeatChips(seatIndex, seatPlayerInfos.get(seatIndex).chips + delta);
	}

	private void dealCollectChips(int[] seatIds) {
		int totalCollectSeat = 0;

		// 结算下注
		for (int i = 0; i < seatCount; i++) {
			if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0)
				totalCollectSeat++;
		}

		// With no seat holding antes, no animation would ever call back, so the round ends right
		// away.
		if (totalCollectSeat == 0) {
			onOneRoundEnd();
			return;
		}

		final int finalTotalCollectSeat = totalCollectSeat;

		// One listener is shared by every collecting seat. Both end and cancel count toward the
		// total, so a cancelled animation still lets the round finish.
		Animator.AnimatorListener collectListener = new Animator.AnimatorListener() {

			private int collectedSeat = 0;

			@Override
			public void onAnimationEnd(Animator animation) {
				collectedSeat++;
				checkAllEnd();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				collectedSeat++;
				checkAllEnd();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}

			private void checkAllEnd() {
				if (collectedSeat >= finalTotalCollectSeat) {
					onOneRoundEnd();
				}
			}
		};

		// This must use the same condition as the counting loop above, or checkAllEnd never
		// reaches the total.
		for (int i = 0; i < seatCount; i++) {
			if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
				seatArray[i].collectAntes(collectListener);
			}
		}
	}

	private void onOneRoundEnd() {
		Log.i("PaLogicController", "onOneRoundEnd");
		for (int i = 0; i < seatCount; i++) {
			seatArray[i].onOneRoundEnd();
		}
	}

	private boolean isUserPlaying(int seatIndex) {
		// seatIndex must be between 0 and seatCount - 1. Callers check for -1 first.
		return seatArray[seatIndex].getStatus().isPlaying();
	}
}
