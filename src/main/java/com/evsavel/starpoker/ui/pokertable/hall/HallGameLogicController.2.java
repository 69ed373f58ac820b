package com.evsavel.starpoker.ui.pokertable.hall;

import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import com.bd.mobogame.im.chat.IMChat;
import com.zennebex.net.PokerReq;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.PokerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

public class HallGameLogicController extends BaseGameLogicController {

    private PlayerBase[] seatArray;
    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private MenuLayer menuLayer;
    private NotificationLayer notifyLayer;
    private IMChat mChat;
    private PokerLayer.OnPokerListenter onPokerListenter;
    private PlayerBase.OnPlayerListener onSeatActionListener;

    private int playerSeatPosition = -1;
    //start from 0
    private int nextOperationSeatId = -1;
    /**
     * seatArray and the seat listeners are sized by this value, and seat ids run from 0 to
     * seatCount - 1.
     */
    private int seatCount = 9;
    //自动留座选择
    private int mTrustOption = 0;
    private GameStatus gameStatus;
    private int roomID;
    private int roomPath;
    private int mIsOpenShortest ;
    private CommClasses.GameWinData winData;
    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();
    private AutoReconnectResSvr reconnectResSvr;
    private AddDialog storeDialog;

    // 游戏声音
    private int soundVolume;
    private MySoundPool mySoundPool;

    float average;
    // 声音最大值
    int volumeMax;
    AudioManager am; // 声音管理器

    boolean canPlayVoiceMessage;

    /**
     * The codes run from -2 to 2 in the order a hand progresses.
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

    public void onPause() {
        Log.d("HallGameLogicController", "onPause");

        // Cleared before stopping playback so that no new voice message starts while the pause is
        // in progress.
        canPlayVoiceMessage = false;
        if (null != controlLayer){
            controlLayer. hideVoiceRecordProgress();
        }
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        reconnectResSvr.stopRunning();
        if (null != mChat) {
            mChat.deactive();
        }
    }
    public void finish() {
        // Pending callbacks on both handlers are removed first, so none of them runs against a
        // torn-down table.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.destroyInstance();
        // Closing the game server is handed to a background thread so that finish() does not wait
        // on the network.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });
    }

    public void onSystemUiVisibilityChanged() {
        //reposition seat countdowns
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nextOperationSeatId is -1 while no seat is acting, so it must be range-checked
                // before indexing seatArray.
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPos();
                }
            }
        }, 500);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu layer sees every key first. Back is then always consumed, so it never closes
        // the screen from here.
        if (menuLayer.onKeyDown(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            // Volume keys are consumed unchanged unless the voice view is visible. When it is
            // visible, the method returns false after updating, so the system still handles the
            // key as well.
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            // Raising past volumeMax is undone, so the stored volume tops out at volumeMax. For
            // example, a stream already at volumeMax gives volumeMax + 1, which falls back to
            // volumeMax.
            Data.soundVolume = volume > volumeMax ? volume - 1 : volume;
            soundVolume = Data.soundVolume;
            mySoundPool.setVolume(Data.soundVolume * average);
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            // The stored volume never goes below 0. At 0 only the stored values change, and the
            // sound pool keeps its previous volume.
            if(volume > 0){
                Data.soundVolume = volume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
            } else{
                Data.soundVolume = 0;
                soundVolume = Data.soundVolume;
            }
        }

        return false;
    }

    private void initUI() {
        winData = new CommClasses.GameWinData();
        tableLayer.clearPublicCards();
        //set up seats
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAnt(0);
        }
        playerLayer.setWinView(notifyLayer.getWinView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
        // Receives the pot's on-screen x and y coordinates, which the player layer uses as its pot
        // location.
        int[] pot = new int[2];
        tableLayer.getPOTLocationOnScreen(pot);
        playerLayer.setPotLocation(pot);
    }

    private void addListener() {
        //set action listener for control bar
        controlLayer.setCallback(controlActionCallback);
        //set timeout listener
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {
            @Override
            public void onTimeOut() {
                //will not get do action when we are not the operating player
                if (HallGameLogicController.this.nextOperationSeatId == playerSeatPosition) {
                    controlActionCallback.onUserAction(5, 0);
                }
            }
        });

        // Fires with 5 * 1000 = 5000 ms left. The sound and vibration are given only on the local
        // player's own turn.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5 * 1000) {

            @Override
            protected void onTimeOut() {
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });
        //poker listener
        playerLayer.setOnPokerListenter(onPokerListenter);
        //play animation callback
        playerLayer.setPlayAnimationActionCallback(playActionCallback);
        //table listener
        tableLayer.setListener(new TableLayer.TableActionListener() {
            @Override
            public void onPressRoomStart() {
                roomReqAsync.startGame();
                // mIsOpenShortest is scaled by 60 to give the trust countdown. For example, 30
                // gives 1800. The trust option is refreshed only when the player is seated.
                if(mIsOpenShortest > 0){
                    tableLayer.setTrustResidueTime(mIsOpenShortest*60);
                    if(playerSeatPosition != -1){
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }

            }

            @Override
            public void setRaiseCountDown() {

            }
            @Override
            public void setTrustOption(int option) {
                setReqTrustOption(option);
            }
        });

        //menu listener
        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onMarchManager() {

            }

            @Override
            public void onDealSound() {
                dealSoundSwitch();
            }

            @Override
            public void onSetting() {
            }

            @Override
            public void onRequestLeave() {
                // The confirm dialog appears only when trust is on, time remains, mTrustOption is
                // not 1, the player is seated past BEFORE_READY and the seat is not in keep-seat
                // state. The check playerSeatPosition >= 0 also guards the seatArray index.
                // Otherwise the player leaves at once, through trustExitRoom() when mTrustOption
                // is 1.
                if(mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && mTrustOption != 1 && playerSeatPosition != -1 && gameStatus !=GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){
                    // The same value divided by 60 is formatted for the title. For example, 90
                    // shows 1.5.
                    String trustTime = Function.wellFormatFloat((float) mIsOpenShortest/60);
                    startTrustConfirmDialog(1, 1, activity.getString(R.string.trust_time_toast_title, trustTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                } else {
                    if(mTrustOption != 1)
                        reqOutRoom();
                    else
                        trustExitRoom();
                }
            }

            @Override
            public void onRequestStandUp() {
                // Uses the same conditions as leaving, except that mTrustOption only selects the
                // dialog's first argument, 1 or 2.
                if( mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && gameStatus !=GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    String trustTime = Function.wellFormatFloat((float) mIsOpenShortest/60);
                    if( mTrustOption != 1)
                        startTrustConfirmDialog(1, 0, activity.getString(R.string.trust_time_toast_title, trustTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                    else
                        startTrustConfirmDialog(2, 0, activity.getString(R.string.trust_time_toast_title, trustTime), activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                } else {
                    standUp();
                }

            }

            @Override
            public void onTustShip() {
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips();
            }

            @Override
            public void onPreMenuShow() {
                // 弹窗显示之前，根据当前可补充携带额度更新【增加携带】显示
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, chipsReachMaxTakeIn() ? false : true);
            }

            @Override
            public void onOwnerOption() {
                handleOwnerOption();
            }

            @Override
            public void onDismissRoom() {
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
                // Both buttons share this listener and close the dialog. Only the left button
                // sends the dismiss request, off the UI thread.
                View.OnClickListener clickListener =new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        dialog.exitDialog.cancel();
                        if(view.getId() == dialog.lBtn.getId()){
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
            public void onShopClick() {
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity, R.string.room_to_store, R.string.yes, R.string.cancel);
                // The left button opens the store, and either button closes the dialog.
                View.OnClickListener clickListener =new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        if(view.getId() == storeDialog.lBtn.getId()){
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }
                };
                storeDialog.lBtn.setOnClickListener(clickListener);
                storeDialog.rBtn.setOnClickListener(clickListener);
            }

            @Override
            public void onRequestKeepSeat() {
                roomReqAsync.requestKeepSeat();
            }
        });

        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getInsuranceMode() {
                // Always reports insurance mode 0.
                return 0;
            }

            @Override
            public int getRoomPath() {
                return roomPath;
            }

            @Override
            public int getRoomId() {
                return roomID;
            }
        });
        //set seat listeners
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
    }
}
