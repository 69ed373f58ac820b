package com.evsavel.starpoker.nanyang.game.base;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.bd.mobogame.im.ui.chat.msghandlers.VoiceMessageOpenHandler;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RoomReqAsync;
import com.zennebex.utils.JSONUtils;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.OnPokerShowdownCallback;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.MySoundPool;
import com.yswl.ypk.R;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏桌面状态控制类
 */
public class IBaseGameLogicController implements IGameController {
    protected ShowMyProgressDialog sitDownDialog;

    protected TableLayer tableLayer;
    protected PlayerLayer playerLayer;
    protected ControlLayer controlLayer;
    protected MenuLayer menuLayer;
    protected InsuranceLayer insuranceLayer;

    protected Activity activity;
    protected RoomReqAsync roomReqAsync;
    protected int roomID;
    protected int roomPath;
    protected PlayerBase[] seatArray;
    /**
     * -1 means the local player is not seated. Otherwise it indexes seatArray.
     */
    protected int playerSeatPosition = -1;
    protected int seatCount = 9;

    protected MySoundPool mySoundPool;
    protected AudioManager am;
    protected SafeHandler oneRoundHandler;
    protected AddDialog storeDialog;

    /**
     * -1 means no seat is due to act.
     */
    protected int nextOperationSeatId = -1;
    protected boolean requestingAddTime;

    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    protected float average;
    protected int volumeMax;
    private int soundVolume;

    protected int mSitdownSeat;//选中的座位
    protected int mIsOpenShortest;
    protected int mIsTrusted;
    protected int mTrustOption = 0;
    protected boolean mIsClickPosting = false;
    protected boolean mBackToSeatWhenTakeIn = false;
    protected int groupBet = 0;
    protected int insuranceMode = 0;

    /**
     * 祖级坐标
     */
    protected int tribeId;
    /**
     * 祖级信息
     */
    protected List<ClubInfoBean> clubInfoBeanList;
    /**
     * 祖级信息
     */
    protected ClubInfoBean clubInfo;//选定
    /**
     * 大盲注
     */
    protected int bigBlindAnte;

    private GameStatus gameStatus;

    public interface ClubCallback {
        void fail();

        void success();
    }

    /**
     * The codes run from -2 to 2 in game order.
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

    /**
     * Codes 300 and 301 are handled alike except for the code passed on to requestLocation. A
     * denial, or an empty result from a cancelled request, shows the GPS tip and closes the
     * sit-down dialog. For code 100 an empty result shows nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 300) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(300);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        } else if (requestCode == 301) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(301);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.gps_not_open, Toast.LENGTH_SHORT).show();
                if (sitDownDialog != null) {
                    sitDownDialog.stopDialog();
                }
            }
        } else if (requestCode == 1100) {
            // Once permission is settled, the voice message that was waiting for it is played.
            VoiceMessageOpenHandler.onRequestPermissionsResult(requestCode, permissions, grantResults, new com.bd.mobogame.im.utils.Callback() {
                @Override
                public void callback() {
                    playPermissionPendingVoice();
                }
            });
        }
    }

    public void onSystemUiVisibilityChanged() {
        // Posting with no delay runs the update after the current UI work has finished, so the
        // countdown is placed using the new layout. An id of -1 means no seat is acting, so it is
        // skipped by the range check.
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPos();
                }
            }
        }, 0);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (menuLayer.onKeyDown(keyCode, event)) {
            return true;
        }
        // Back is always consumed unless the menu layer handled the key first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // While the voice view is hidden the key is consumed, so the system stream volume
            // stays unchanged.
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            // Steps up from the current system volume but never past volumeMax. With volumeMax 15
            // and the stream at 15, 16 is clamped back to 15.
            int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            Data.soundVolume = streamVolume > volumeMax ? streamVolume - 1 : streamVolume;
            soundVolume = Data.soundVolume;
            mySoundPool.setVolume((float) Data.soundVolume * average);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            // The stored volume never drops below 0. At 1 the step gives 0, which takes the else
            // branch.
            int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            if (streamVolume > 0) {
                Data.soundVolume = streamVolume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume((float) Data.soundVolume * average);
            } else {
                Data.soundVolume = 0;
                soundVolume = Data.soundVolume;
            }
        }
        // Returning false lets the system also apply the volume key to the stream.
        return false;
    }


    private void initLayerListener() {
        controlLayer.setCallback(controlActionCallback);
        controlLayer.getCountDownView().setOnTimeOutListener(
                new OperationCircleCountDown.OnTimeOutListener() {
                    @Override
                    public void onTimeOut() {
                        // Only the local player's own timeout sends automatic action 5. Timeouts
                        // on other seats are ignored.
                        if (nextOperationSeatId == playerSeatPosition) {
                            controlActionCallback.onUserAction(5, 0);
                        }
                    }
                });

        // The warning sound and vibration reach only the player whose turn it is.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5000) {
            @Override
            protected void onTimeOut() {
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });

        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(new SeatAnimationListener());
            playerLayer.setOnPokerListenter(new OnPokerShowdownCallback(roomReqAsync));
            playerLayer.setPlayAnimationActionCallback(playActionCallback);
        }

        tableLayer.setListener(new TableLayer.TableActionListener() {
            @Override
            public void setTrustOption(int option) {
                setReqTrustOption(0, 1);
            }

            @Override
            public void onPressRoomStart() {
                roomReqAsync.startGame();
                if (mIsOpenShortest > 0) {
                    // The trust time is set to mIsOpenShortest * 60, e.g. 2 gives 120. The trust
                    // option view is refreshed only for a seated player.
                    tableLayer.setTrustResidueTime(mIsOpenShortest * 60);
                    if (playerSeatPosition != -1) {
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }
            }

            @Override
            public void setRaiseCountDown() {
            }
        });

        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onRequestLeave() {
                // The seat checks come before the seatArray lookup, and short-circuiting keeps a
                // -1 position from indexing the array. The dialog is shown only while trust time
                // remains and trust option 1 is not active.
                if (mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0
                        && mTrustOption != 1
                        && playerSeatPosition != -1
                        && gameStatus != GameStatus.BEFORE_READY
                        && playerSeatPosition >= 0
                        && seatArray[playerSeatPosition].getStatus() !=
                                PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    // The title shows mIsOpenShortest / 60 as a float, e.g. 90 gives 1.5.
                    String fromatQuarter = Function.wellFormatFloat(
                            (float) mIsOpenShortest / 60);
                    startTrustConfirmDialog(1, 1,
                            activity.getString(R.string.trust_time_toast_title, fromatQuarter),
                            activity.getString(R.string.trust_time_toast_text,
                                    timeToMinute(tableLayer.getTrustResidueTime())));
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
                if (mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0
                        && gameStatus != GameStatus.BEFORE_READY
                        && playerSeatPosition >= 0
                        && seatArray[playerSeatPosition].getStatus() !=
                                PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String fromatQuarter = Function.wellFormatFloat(
                            (float) mIsOpenShortest / 60);
                    // Dialog type 1 is used when trust option 1 is off and type 2 when it is on.
                    // The second argument is 0 here and 1 for leaving.
                    if (mTrustOption != 1) {
                        startTrustConfirmDialog(1, 0,
                                activity.getString(R.string.trust_time_toast_title, fromatQuarter),
                                activity.getString(R.string.trust_time_toast_text,
                                        timeToMinute(tableLayer.getTrustResidueTime())));
                    } else {
                        startTrustConfirmDialog(2, 0,
                                activity.getString(R.string.trust_time_toast_title, fromatQuarter),
                                activity.getString(R.string.trust_time_toast_text,
                                        timeToMinute(tableLayer.getTrustResidueTime())));
                    }
                } else {
                    standUp();
                }
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips();
            }

            @Override
            public void onPreMenuShow() {
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, !chipsReachMaxTakeIn());
                updateTrustMenuStatus();
            }

            @Override
            public void onOwnerOption() {
                handleOwnerOption();
            }

            @Override
            public void onDismissRoom() {
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content,
                        R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Either button closes the dialog. Only the left button sends the dismiss
                        // request.
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            PokerReq.reqDismissMessage(roomID, roomPath, 1);
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(listener);
                dialog.rBtn.setOnClickListener(listener);
            }

            @Override
            public void onShopClick() {
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity, R.string.room_to_store,
                        R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener reads the storeDialog field, so it acts on whichever dialog
                        // was built most recently. The store opens before the dialog is cancelled.
                        if (v.getId() == storeDialog.lBtn.getId()) {
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }
                };
                storeDialog.lBtn.setOnClickListener(listener);
                storeDialog.rBtn.setOnClickListener(listener);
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
            public void onMarchManager() {

            }

            @Override
            public void onSetting() {
                if (tableLayer != null) {
                    // Toggles the four-deck preference, then reloads card resources before the
                    // table redraws with the new value.
                    MySharedPreferences.setTableSettingFourDeck(activity, !MySharedPreferences.getTableSettingFourDeck(activity));
                    Data.updateCardsRes();
                    tableLayer.updateCardToFour(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }
        });

        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getRoomId() {
                return roomID;
            }

            @Override
            public int getRoomPath() {
                return roomPath;
            }

            @Override
            public int getInsuranceMode() {
                return insuranceMode;
            }
        });

        menuLayer.setPalySoundListener(new MenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });

        // seatArray must hold at least seatCount entries. Each seat gets its own listener.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(new PlayerBase.OnPlayerListener() {
                @Override
                public void onSitDown(int i) {
                    mIsClickPosting = false;
                    // Folds a negative seat index back into range: with seatCount 9, i = -1 gives
                    // 8 and i = 4 stays 4. This holds only for i down to -seatCount.
                    mSitdownSeat = (i + seatCount) % seatCount;
                    // A trusted player sends trust option 4 instead of a direct sit-down request.
                    if (mIsTrusted != 1) {
                        reqSitDownEx(mSitdownSeat);
                    } else {
                        setReqTrustOption(4);
                    }
                }

                @Override
                public void onStandUp(int seatId) {
                }

                @Override
                public void onBackSeat(int seatId) {
                    // Returning to the seat needs at least bigBlindAnte + groupBet chips, e.g. 100
                    // + 20 = 120. With fewer, the flag records that the player should be seated
                    // once the take-in finishes.
                    if (playerSeatPosition != -1 && seatArray[playerSeatPosition].getChips()
                            >= bigBlindAnte + groupBet) {
                        reqSitDownInner(seatId, true);
                    } else {
                        mBackToSeatWhenTakeIn = true;
                        addTakeInChips();
                    }
                }

                @Override
                public void onRevcEmojiSonde(int emojiId) {
                    MySoundPool.playSound(mySoundPool, emojiId);
                }

                @Override
                public void onHeadPickClicked(int seatId, int playerId) {

                }
            });
        }
        // The control callback also receives insurance purchases.
        insuranceLayer.setOnBuyInsuranceCallback(controlActionCallback);
    }


    protected void getClubListByUser(int tribeId) {
        getClubListByUser(tribeId, null);
    }

    /**
     * Does nothing when tribeId is 0 or less, and then no callback fires. success() is not called
     * when the status is not 200, the body is empty, or data or list is empty. It is still called
     * when the inner status is not 0.
     */
    protected void getClubListByUser(int tribeId, final ClubCallback clubCallback) {
        if (tribeId > 0) {
            this.tribeId = tribeId;
            int userid = Data.getUserId();
            // When no user id is held in memory, the stored login id is used and a send failure is
            // posted on the event bus.
            if (Data.getUserId() == 0) {
                userid = MySharedPreferences.getLoginUserId(activity);
                EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
            }
            TribeRequest.getClubListByUser(activity,
                    userid, tribeId, roomID, new BaseRequest.HttpResponse() {
                        @Override
                        public void success(int status, String response) {
                            Log.i("responseString", response);
                            if (status == 200 && !TextUtils.isEmpty(response)) {
                                String datas = JSONUtils.getString(response, "data", "");
                                if (TextUtils.isEmpty(datas)) {
                                    return;
                                }
                                int datasStatus = JSONUtils.getInt(datas, "status", -1);
                                if (datasStatus == 0) {
                                    String listData = JSONUtils.getString(datas, "list", "");
                                    if (TextUtils.isEmpty(listData)) {
                                        return;
                                    }
                                    clubInfoBeanList = GsonUtils.toList(listData, ClubInfoBean[].class);
                                    // A club is picked automatically only when the user belongs to
                                    // exactly one. Otherwise clubInfo keeps its earlier value.
                                    if (clubInfoBeanList != null && clubInfoBeanList.size() == 1) {
                                        clubInfo = clubInfoBeanList.get(0);
                                    }
                                }
                                if (clubCallback != null) {
                                    clubCallback.success();
                                }
                            }
                        }

                        @Override
                        public void fail(int status, Exception e, String response) {
                            if (clubCallback != null) {
                                clubCallback.fail();
                            }
                        }
                    });
        }
    }

    private void downloadHeadImage(int seatId, int playerId, String url) {
        HeadImgLoader.downloadImage(url, new HeadDownListener(seatId, playerId));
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
            // The bitmap goes to handler as message 10000, with the seat id in arg1 and the player
            // id in arg2.
            handler.obtainMessage(10000, seatId, playerId, bmp).sendToTarget();
        }

    }

    private void initUserStatus(int i, int userStatus, int handCard0Id,
                                int handCard1Id, int showDownStates) {
        seatArray[i].setStatus(PlayerBase.PLAYER_STATUS.fromCode(userStatus));
        // -1 marks an unknown hand card, -2 shows the card back
        if (handCard0Id == -1 && handCard1Id == -1) {
            // With both cards unknown, statuses 1 to 5 and 7 show card backs. Other statuses pass
            // the -1 values through.
            if (userStatus >= 1 && userStatus <= 5) {
                seatArray[i].showPoker(-2, -2);
            } else if (userStatus == 7) {
                seatArray[i].showPoker(-2, -2);
            } else {
                seatArray[i].showPoker(handCard0Id, handCard1Id);
            }
        } else {
            seatArray[i].showPoker(handCard0Id, handCard1Id);
            // Showdown states are applied only when at least one hand card is known.
            seatArray[i].setShowDownStates(showDownStates);

        }
    }

    private void setNextOperationSeatId(int nextSeatId) {
        // Runs only when the acting seat changes, so repeated updates for the same seat keep the
        // add-time state.
        if (nextOperationSeatId != nextSeatId) {
            Log.i(getClass().getSimpleName(), "next id: " + nextSeatId + " myId: " + playerSeatPosition);
            controlActionCallback.resetAddTimeCostPotRate();
            nextOperationSeatId = nextSeatId;

            // A pending add-time request is dropped once the turn leaves the local player.
            if (nextOperationSeatId != playerSeatPosition) {
                requestingAddTime = false;
            }
        }
    }

}
