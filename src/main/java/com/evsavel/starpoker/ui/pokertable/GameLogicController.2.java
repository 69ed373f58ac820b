package com.evsavel.starpoker.ui.pokertable;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.ui.pokertable.menu.ICallBack;
import com.evsavel.starpoker.ui.pokertable.menu.LocalSelfSetManager;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.ui.pokertable.menu.RaiseItemBean;
import com.evsavel.starpoker.ui.pokertable.menu.SelfRaiseDialog;
import com.evsavel.starpoker.ui.pokertable.menu.TakeOutDialog;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.List;

public class GameLogicController extends BaseGameLogicController {

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private float keep_chip_min = 2f;
    private float bring_out_min = 0.1f;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu layer gets the key first. Anything it consumes never reaches the table handling
        // below.
        if (menuLayer.onKeyDown(keyCode, event)) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed here, so it never leaves the table directly.
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                    return true;
                }
                // The step starts from the current music-stream volume, not from Data.soundVolume.
                // At volumeMax the +1 is undone, so the value stays at the maximum.
                int volumeUP = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
                if (volumeUP > volumeMax) {
                    volumeUP = volumeUP - 1;
                }
                Data.soundVolume = volumeUP;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                    return true;
                }
                int volumeDown = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
                if (volumeDown > 0) {
                    Data.soundVolume = volumeDown;
                    soundVolume = Data.soundVolume;
                    mySoundPool.setVolume(Data.soundVolume * average);
                } else {
                    Data.soundVolume = 0;
                    soundVolume = Data.soundVolume;
                }
                break;
        }
        // Returning false lets the system handle the volume key as well. The earlier returns of
        // true swallow it while the voice view is hidden.
        return false;
    }

    private void initUI() {
        winData = new CommClasses.GameWinData();
        tableLayer.clearPublicCards();
        // seatArray is rebuilt with seatCount entries and every seat is reset. addListener
        // iterates it, so this must run first.
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatArray.length; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAnt(0);
        }
        playerLayer.setWinView(notifyLayer.getWinView());
        playerLayer.setMainInsuranceCountDownView(insuranceLayer.getCountDownView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
        int potLoaction[] = new int[2];
        // The pot's on-screen x and y are written into the two-element array and handed to the
        // player layer for chip animation targets.
        tableLayer.getPOTLocationOnScreen(potLoaction);
        playerLayer.setPotLocation(potLoaction);
        if (controlLayer.showForceCardBtnView != null) {
            controlLayer.showForceCardBtnView.setVisibility(View.GONE);
        }
    }

    private void addListener() {

        controlLayer.setCallback(controlActionCallback);
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {

            @Override
            public void onTimeOut() {
                // Action 5 is sent only when the countdown ran out on this player's own turn, not
                // while watching another seat.
                if (nextOperationSeatId == playerSeatPosition) {
                    controlActionCallback.onUserAction(5, 0);
                }
            }
        });

        // The warning sound and vibration are given only to the player whose turn it is.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5000L) {

            @Override
            protected void onTimeOut() {
                if (GameLogicController.this.playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });

        playerLayer.setOnPokerListenter(onPokerListenter);
        playerLayer.setPlayAnimationActionCallback(playActionCallback);
        tableLayer.setListener(new TableLayer.TableActionListener() {
            @Override
            public void onPressRoomStart() {
                roomReqAsync.startGame();
                if (mIsOpenShortest > 0) {
                    // Worked example: mIsOpenShortest 30 sets a trust residue time of 1800, while
                    // the leave and stand-up titles show 30 / 60 = 0.5.
                    tableLayer.setTrustResidueTime(mIsOpenShortest * 60);
                    // The trust option is refreshed only for a seated player; -1 means not seated.
                    if (playerSeatPosition != -1) {
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }

            }

            @Override
            public void setTrustOption(int Option) {
                setReqTrustOption(0, 1);
            }

            @Override
            public void setRaiseCountDown() {
            }
        });

        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onShopClick() {
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity, R.string.room_to_store, R.string.yes, R.string.cancel);
                View.OnClickListener clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both buttons share this listener. Only the left one opens the store, and
                        // either one closes the dialog.
                        if (v.getId() == storeDialog.lBtn.getId()) {
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }
                };
                storeDialog.lBtn.setOnClickListener(clickListener);
                storeDialog.rBtn.setOnClickListener(clickListener);
            }

            @Override
            public void onRequestLeave() {
                // playerSeatPosition >= 0 is tested before seatArray is indexed, so
                // short-circuiting keeps index -1 out. Seated players in bring-in or keep-seat
                // status skip the confirm dialog.
                if ((mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && mTrustOption != 1 && playerSeatPosition != -1) &&
                        gameStatus != GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String wellResidueTime = Function.wellFormatFloat(mIsOpenShortest / 60f);
                    startTrustConfirmDialog(1, 1, activity.getString(R.string.trust_time_toast_title, wellResidueTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                } else {
                    if (mTrustOption != 1) {
                        reqOutRoom();
                    } else {
                        trustExitRoom();
                    }
                }
            }

            @Override
            public void onRequestStandUp() {
                if ((mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0) &&
                        gameStatus != GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String wellResidueTime = Function.wellFormatFloat(mIsOpenShortest / 60f);
                    // The first dialog argument is 1 or 2 depending on whether trust option 1 is
                    // already set.
                    if (mTrustOption != 1) {
                        startTrustConfirmDialog(1, 0, activity.getString(R.string.trust_time_toast_title, wellResidueTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                    } else {
                        startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_time_toast_title, wellResidueTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                    }
                } else {
                    standUp();
                }
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips(false);
            }

            @Override
            public void onPreMenuShow() {
                // Rebuy is offered only to a seated player who has not reached the maximum
                // take-in.
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, chipsReachMaxTakeIn() ? false : true);
                updateTrustMenuStatus();
            }

            @Override
            public void onOwnerOption() {
                handleOwnerOption();
            }

            @Override
            public void onDealSound() {
                dealSoundSwitch();
            }

            @Override
            public void onRequestKeepSeat() {
                roomReqAsync.requestKeepSeat();
            }

            @Override
            public void onTustShip() {
                setReqTrustOption(1, 1);
            }

            @Override
            public void onSetting() {
                if (tableLayer != null) {
                    boolean oldValue = MySharedPreferences.getTableSettingFourDeck(activity);
                    boolean newValue = !oldValue;
                    // The setting is toggled and then read back. Card resources are reloaded
                    // before the table redraws with the new deck setting.
                    MySharedPreferences.setTableSettingFourDeck(activity, newValue);
                    Data.updateCardsRes();
                    tableLayer.updateCardToFour(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }

            @Override
            public void onTakeOut() {
                super.onTakeOut();

                //最小携带单位 * 必须留
                //最小携带单位 * 带入额
                int minReserved = (int) (minTakeInRate * takeInBase * keep_chip_min);
                //允许带出 = 当前带入 - （最小携带单位 * 带入额）- 必须留
                int allowTakeOut = playerChipsInRoom - (minTakeInRate * takeInBase + minReserved);
                if (playerSeatPosition < 0) {
                    com.evsavel.starpoker.util.ToastUtils.showLongToast(R.string.no_sit_down);
                    return;
                }
                // Chips at or below the reserve give a negative result, so the dialog gets 0 as
                // its maximum instead.
                if (allowTakeOut < 0) {
                    allowTakeOut = 0;
                }
                // The smallest single take-out is a tenth of one take-in unit, e.g. 0.1 * 1 * 200
                // = 20.
                float singleMin = bring_out_min * minTakeInRate * takeInBase;
                com.telnero.testapp.libs.utils.LogUtil.d("HttpTaskManager", "singleMin:" + singleMin + ",minReserved:" + minReserved + ",minTakeInRate:" + minTakeInRate + ",takeInBase:" + takeInBase + ",keep_chip_min:" + keep_chip_min + ",maxTakeOut:" + allowTakeOut);
                TakeOutDialog takeOutDialog = new TakeOutDialog(activity, singleMin, allowTakeOut, new AddChipsDialog.Callback() {
                    @Override
                    public void confirm(int data, ClubInfoBean clubInfoBean) {
                        roomReqAsync.takeOutChips(playerSeatPosition, data);
                    }

                    @Override
                    public void close() {

                    }
                });
                takeOutDialog.setCancelable(false);
                takeOutDialog.show();
            }

            @Override
            public void onRaiseSetting() {
                super.onRaiseSetting();
                List<RaiseItemBean> selfList = LocalSelfSetManager.getInstance().getLocalSelfSet();
                SelfRaiseDialog selfRaiseDialog = new SelfRaiseDialog(activity, selfList, new ICallBack<List<RaiseItemBean>>() {
                    @Override
                    public void onCallBack(List<RaiseItemBean> data) {
                    }
                });
                selfRaiseDialog.setCancelable(false);
                selfRaiseDialog.show();
            }

            @Override
            public void onDismissRoom() {
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes on either button. The dismiss request is sent only for
                        // the left one, on a background thread so the network call stays off the
                        // UI thread.
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            ThreadUtil.async(new Runnable() {
                                @Override
                                public void run() {
                                    PokerReq.reqDismissMessage(roomID, roomPath, 1);
                                }
                            });
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(clickListener);
                dialog.rBtn.setOnClickListener(clickListener);
            }

            @Override
            public void onMarchManager() {

            }
        });
        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getInsuranceMode() {
                return insuranceMode;
            }

            @Override
            public int getRoomId() {
                return roomID;

            }

            @Override
            public int getRoomPath() {
                return roomPath;

            }
        });

        menuLayer.setPalySoundListener(new MenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });
        // Every seat shares one listener, so handlers must tell seats apart by seat id.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
        insuranceLayer.setOnBuyInsuranceCallback(controlActionCallback);
    }

    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(activity);
        //设置定位监听
        mLocationClient.setLocationListener(aMapLocationListener);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);

        mLocationOption.setMockEnable(false);
        // 设置定位超时时间为20s
        mLocationOption.setHttpTimeOut(20000L);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }


    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Each fix is forwarded unchanged to the shared locationChanged handling.
            locationChanged(location);
        }
    };

    private PlayerBase.OnPlayerListener onSeatActionListener;

    /**
     * 处理进入休息区成员信息
     */
    private void handleEnterBringIn(CommClasses.EnterRoomData data) {
        // Names and head URLs are split on the same "@%" separator and are expected to line up
        // index by index with the id and time arrays. String.split drops trailing empty entries.
        String[] names = data.ddBringInNames.split("@%");
        String[] headUrls = data.ddBringInHeads.split("@%");
        enterRoomBringUpdate(names, headUrls, data.ddBringInIdArray, data.ddBringInTimeArray, data.playersSex);
    }

    /**
     * The codes run from -2 to 2 in lifecycle order; BEFORE_READY is the one the leave and
     * stand-up checks test against.
     */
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

    private CommClasses.GameWinData winData;
    private PokerLayer.OnPokerListenter onPokerListenter;
    private GameStatus gameStatus;

    private int soundVolume;

    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();

    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();
}
