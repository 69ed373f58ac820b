package com.evsavel.starpoker.ui.pineapple;

import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import com.bd.mobogame.im.chat.IMChat;
import com.zennebex.net.PokerReq;
import com.zennebex.net.TcpSendThread;
import com.zennebex.utils.L;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import java.util.Arrays;

public class PineappleLogicController extends BaseGameLogicController {

    private PineappleTableLayer tableLayer;
    private PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleFantasyLayer fantasyLayer;

    private PlayerBase[] seatArray;
    private int playerSeatPosition = -1; //自己的座位id
    private int nextOperationSeatId = -1; //下一个操作玩家的座位id
    private int soundVolume; //音量
    private int seatCount = 9;
    float average;
    int volumeMax;
    AudioManager am; //调节系统音量

    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();
    private PlayerBase.OnPlayerListener onSeatActionListener;
    private PineapplePokerLayer.OnPokerListenter onPokerListenter;

    private MySoundPool mySoundPool;
    boolean canPlayVoiceMessage;
    private IMChat mChat;

    private int roomPath;
    private int roomID;

    private AutoReconnectResSvr reconnectResSvr;

    boolean isMyFantasy = false;

    public void onPause() {
        Log.d("PaLogicController", "onPause");
        canPlayVoiceMessage = false;
        if (controlLayer != null) {
            controlLayer.hideVoiceRecordProgress();
        }
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        // reconnectResSvr must be set before onPause runs, since it is used without a null check.
        reconnectResSvr.stopRunning();
        if (mChat != null) {
            mChat.deactive();
        }
    }

    public void finish() {
        // Pending callbacks are dropped so delayed runnables do not touch the table after it
        // finishes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.destroyInstance();
        // closing the game server connection must not run on the UI thread
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });
    }

    public void onSystemUiVisibilityChanged() {
        // re-place the countdown of the acting seat once the layout has settled
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nextOperationSeatId is -1 when no seat is acting, so only a real seat index is
                // used.
                if (nextOperationSeatId >= 0 && nextOperationSeatId < seatCount) {
                    seatArray[nextOperationSeatId].updateCountDownViewPosPineapple();
                }
            }
        }, 500L);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu layer gets the key first, so an open menu can consume Back or volume keys
        // before the table handles them.
        if (menuLayer.onKeyDown(keyCode, event)) {
            return true;
        }
        // Back is always consumed here, so it never closes the table screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // While the voice view is hidden, volume keys are consumed and the system stream
            // volume does not change.
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            // The stream still holds the value from before this press. The result is capped at
            // volumeMax: at 15 of 15, 16 becomes 15.
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            Data.soundVolume = volume > volumeMax ? volume - 1 : volume;
            soundVolume = Data.soundVolume;
            // The sound pool level is the step count times average, so it follows the stream
            // steps.
            mySoundPool.setVolume(Data.soundVolume * average);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE) {
                return true;
            }
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            // At one step or below, the stored level drops to 0 and the sound pool volume is left
            // as it was.
            if (volume > 0) {
                Data.soundVolume = volume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
            } else {
                Data.soundVolume = 0;
                soundVolume = Data.soundVolume;
            }
        }
        // Returning false lets the system also apply the volume change to the stream.
        return false;
    }

    private void initUI() {
        // The array index equals the seat id. playerLayer must return a seat for every id from 0
        // to seatCount - 1.
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
        }
        playerLayer.setCountDownView(controlLayer.getCountDownView());
    }

    private void addListener() {
        controlLayer.setCallback(controlActionCallback);
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {
            @Override
            public void onTimeOut() {
                // Only the player's own turn timing out sends a confirm. Other seats' timeouts are
                // left to the server.
                if (nextOperationSeatId == playerSeatPosition) {
                    playerLayer.setOptionBtnEnable(false);
                    playerLayer.dealTimeoutCard();
                    // The network request runs off the UI thread. The non-random branch goes back
                    // to the UI thread through handler.
                    ThreadUtil.async(new Runnable() {
                        @Override
                        public void run() {
                            if (playerLayer.isRandomSetCard()) {
                                L.e("---------random-------1");
                                int[] index = {-1};
                                int[] isFront = {0};
                                // Mode 1 with card index -1 and front flag 0 is the same request
                                // the fantasy timeout sends.
                                PokerReq.reqConfirmFinishPineapple(roomID, roomPath, 1, index, isFront);
                            } else {
                                L.e("---------random-------2");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playerLayer.onClickConfirmCard();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        // Fires when 5 seconds remain. The sound and vibration happen only on the player's own
        // turn.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5 * 1000L) {
            @Override
            protected void onTimeOut() {
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    VibratorUtil.vibrate(activity);
                }
            }
        });
        playerLayer.setOnPokerListenter(onPokerListenter);
        playerLayer.setPlayActionCallback(playActionCallback);
        tableLayer.setListener(new PineappleTableLayer.TableActionListener() {
            @Override
            public void onPressRoomStart() {
                roomReqAsync.startGame();
            }

            @Override
            public void setTrustOption(int operation) {
                PineappleLogicController.this.setReqTrustOption(operation, 1);
            }
        });
        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onRequestLeave() {
                reqOutRoom();
            }

            @Override
            public void onRequestStandUp() {
                standUp();
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips();
            }

            @Override
            public void onPreMenuShow() {
                // Rebuy is offered only when the player is seated and below the maximum take-in.
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, !chipsReachMaxTakeIn());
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
            public void onMarchManager() {

            }

            @Override
            public void onChangeBackground(DialogUtils.BG_STYLE style) {
                playerLayer.setPokerBlankView(style);
                tableLayer.setTitleColorType(style);

            }

            @Override
            public void onSetting() {
                if (tableLayer != null) {
                    boolean isTableSettingFourDeck = MySharedPreferences.getTableSettingFourDeck(activity);
                    // This toggles the four-deck preference. Card resources are reloaded before
                    // the menu reads the new value back.
                    MySharedPreferences.setTableSettingFourDeck(activity, !isTableSettingFourDeck);
                    Data.updateCardsRes();
                    menuLayer.setPokerFourType(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }

        });
        menuLayer.setPalySoundListener(new PineappleMenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });

        // This needs seatArray, so initUI must run before addListener.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
        fantasyLayer.setOnOperationCallback(new PineappleFantasyLayer.OnOperationCallback() {
            @Override
            public void onTimeOut() {
                fantasyLayer.hide();
                // The local confirm runs on the UI thread. The request itself is sent in the
                // background.
                playerLayer.onClickConfirmCard();
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        int[] cardIndex = {-1};
                        int[] isFront = {0};
                        PokerReq.reqConfirmFinishPineapple(roomID, roomPath, 1, cardIndex, isFront);
                    }
                });
            }
            @Override
            public void layoutCards(final int[] cards, int[] foldIndexes) {
                // playerSeatPosition must be a real seat here. At -1 this index throws.
                final PlayerBase me = seatArray[playerSeatPosition];
                me.updateCardUIPineapple(cards, null, false, false);
                playerLayer.onClickConfirmCard();
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        // Every laid-out card is sent with front flag 1 in mode 0, unlike the
                        // timeout request.
                        int[] fronts = new int[cards.length];
                        Arrays.fill(fronts, 1);
                        PokerReq.reqConfirmFinishPineapple(roomID, roomPath, 0, cards, fronts);
                    }
                });
                fantasyLayer.hide();
                playerLayer.setOptionBtnEnable(false);
                playerLayer.setOptionLayoutVisible(View.VISIBLE);
                // Fold indexes are marked only after the layout has been sent.
                for (int i = 0; i < foldIndexes.length; i++) {
                    playerLayer.setFoldCard(foldIndexes[i]);
                }
            }

            @Override
            public void onShow() {
                if (isMyFantasy) {
                    stopPlayVoiceMessage();
                    // During the player's own fantasy, sound is muted through the multiplier. The
                    // user volume stays untouched, so onHide can restore it to 1.0.
                    mySoundPool.setVolumeMultiplier(0.0f);
                }
            }

            @Override
            public void onHide() {
                if (isMyFantasy) {
                    mySoundPool.setVolumeMultiplier(1.0f);
                }
            }
        });
    }

}
