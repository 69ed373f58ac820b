package com.evsavel.starpoker.ui.pokertable.omaha;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

public class OmahaGameLogicController extends BaseGameLogicController {

    /**
     * Codes ascend in the order of a hand's flow, from -2 before readiness to 2 at the result. Of
     * these states, only BEFORE_READY is checked here, where it blocks the trust prompt before a
     * hand has started.
     */
    private enum GameStatus {

        /**
         * 等待准备投注
         */
        BEFORE_READY(-2),

        /**
         * 准备投注,还未到庄家发牌
         */
        READY(-1),

        COUNT_DOWN(0),

        /**
         * 投注中,发牌,下注等
         */
        PLAYING(1),

        /**
         * 游戏结束,当局胜利者多人同盘等
         */
        WIN(2);

        private int code;

        private GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 玩家玩牌逻辑流程状态,主要用于对游戏流程的控制
     */
    private GameStatus gameStatus;

    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();

    /**
     * 控制UI层的所有的触发和动画
     */
    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

    private OmahaPokerLayer.OnPokerListenter onPokerListenter;

    private PlayerBase.OnPlayerListener onSeatActionListener;

    private CommClasses.OmahaGameWinData winData;

    private int soundVolume;

    /**
     * The menu layer gets the key first, so an open menu consumes keys before any table handling.
     * Back is always swallowed here.
     */
    public boolean onKeyDown(int code, KeyEvent event) {
        /**检测菜单打开关闭*/
        if (menuLayer.onKeyDown(code, event)) {
            return true;
        }
        /**捕获系统音效音量的改变*/
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                // While the voice view is hidden, volume keys are reported as consumed and nothing
                // changes. Only while it is shown do they adjust the level and return false.
                if (controlLayer.getVoiceViewVisibel() != View.VISIBLE){
                    return true;
                }
                // The step goes from the current music stream level and is capped at volumeMax.
                // For example, with the stream already at volumeMax, adding 1 gives volumeMax + 1,
                // which is brought back to volumeMax.
                int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
                if (volume > volumeMax) {
                    volume--;
                }

                Data.soundVolume = volume;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (controlLayer.getVoiceViewVisibel() != View.VISIBLE){
                    return true;
                }
                volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
                // A result of 0 or less is stored as 0, so the recorded level never goes negative.
                if (volume > 0) {
                    Data.soundVolume = volume;
                    soundVolume = Data.soundVolume;
                    mySoundPool.setVolume(Data.soundVolume * average);
                } else {
                    Data.soundVolume = 0;
                    soundVolume = Data.soundVolume;
                }
                break;

            default:
                break;
        }
        return false;
    }

    private void initUI() {
        winData = new CommClasses.OmahaGameWinData();
        tableLayer.clearPublicCards();

        // The seat array is rebuilt with seatCount entries, and every seat is reset to no ante, no
        // ante-up and a normal role.
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRoleOmaha(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAntOmaha(0);
        }

        playerLayer.setWinView(notifyLayer.getWinView());

        playerLayer.setOmahaMainInsuranceCountDownView(insuranceLayer.getCountDownView());

        playerLayer.setCountDownView(controlLayer.getCountDownView());

        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());




        /**设置飞筹码的起点位置*/
        int[] potLocation = new int[2];
        tableLayer.getPOTLocationOnScreen(potLocation);
        playerLayer.setPotLocation(potLocation);

    }

    private void addListener() {
        controlLayer.setCallback(controlActionCallback);

        /**
         * 倒计时控件倒计时结束时触发
         */
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationCircleCountDown.OnTimeOutListener() {
            /**
             * 倒计时结束回调
             */
            public void onTimeOut() {
                /**
                 * 如果是自己的操作,则自动跳转到弃牌;
                 */
                if (nextOperationSeatId == playerSeatPosition) {
                    // This runs only on the local player's own turn. The existing comment
                    // describes it as an automatic fold.
                    controlActionCallback.onUserAction(5, 0);
                }
            }
        });

        /**
         * 倒计时控件在倒计时过程中，到剩余若干时间时触发
         */
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5000L) {
            /**
             * 倒计时到指定剩余时间回调
             */
            protected void onTimeOut() {
                if (playerSeatPosition == nextOperationSeatId) {
                    mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                    /**手机震动*/
                    VibratorUtil.vibrate(activity);

                }
            }
        });

        playerLayer.setOmahaOnPokerListenter(onPokerListenter);
        playerLayer.setPlayAnimationActionCallback(playActionCallback);

        tableLayer.setListener(new TableLayer.TableActionListener() {
            /**
             * 房主事件
             */
            public void onPressRoomStart() {
                roomReqAsync.startGame();

                if(mIsOpenShortest > 0){
                    // The remaining trust time is mIsOpenShortest times 60. For example, 30 gives
                    // 1800.
                    tableLayer.setTrustResidueTime(mIsOpenShortest * 60);

                    // A playerSeatPosition of -1 means not seated, so the default trust option is
                    // applied only to a seated player.
                    if(playerSeatPosition != -1){
                        //设置重连情况下默认选项
                        tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
                    }
                }
            }

            @Override
            public void setRaiseCountDown() {
            }

            @Override
            public void setTrustOption(int option) {
                setReqTrustOption(0, 1);
            }
        });

        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onShopClick() {
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity, R.string.room_to_store, R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both buttons close the dialog, and only the left one opens the store.
                        if (view.getId() == storeDialog.lBtn.getId()) {
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }
                };
                storeDialog.lBtn.setOnClickListener(listener);
                storeDialog.rBtn.setOnClickListener(listener);

            }

            @Override
            public void onRequestLeave() {
                //是否开启托管
                if(mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && mTrustOption != 1 && playerSeatPosition != -1 && gameStatus != GameStatus.BEFORE_READY &&
                        playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){
                    // mIsOpenShortest is divided by 60 for the title. For example, 90 gives 1.5.
                    String trustDurationString = Function.wellFormatFloat(mIsOpenShortest / 60f);
                    String title = activity.getString(R.string.trust_time_toast_title, trustDurationString);
                    startTrustConfirmDialog(1, 1, title, activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));
                }else {

                    // A player who is already trusting leaves directly, while anyone else sends a
                    // leave request.
                    if (mTrustOption != 1) {
                        /**申请离开房间*/
                        reqOutRoom();
                    } else{
                        //直接退出房间
                        trustExitRoom();
                    }
                }

            }

            @Override
            public void onRequestStandUp() {

                //是否开启托管
                if(mIsOpenShortest > 0 && tableLayer.getTrustResidueTime() > 0 && gameStatus != GameStatus.BEFORE_READY && playerSeatPosition >= 0 && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){

                    String trustDurationString = Function.wellFormatFloat(mIsOpenShortest / 60f);
                    if (mTrustOption != 1) {
                        String title = activity.getString(R.string.trust_time_toast_title, trustDurationString);
                        startTrustConfirmDialog(1, 0, title, activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));

                    } else{
                        String title = activity.getString(R.string.trust_time_toast_title, trustDurationString);
                        startTrustConfirmDialog(2, 0, title, activity.getString(R.string.trust_time_toast_text, timeToMinute(tableLayer.getTrustResidueTime())));

                    }

                }else{
                    standUp();
                }
            }

            @Override
            public void onRequestReBuyIn() {
                addTakeInChips(false);
            }

            @Override
            public void onPreMenuShow() {
                // Rebuy is offered only to a seated player, and only while chips are below the
                // maximum take-in.
                menuLayer.showReBuyInMenu(playerSeatPosition != -1, !chipsReachMaxTakeIn());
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
            public void onMarchManager() {

            }

            @Override
            public void onTustShip() {
                setReqTrustOption(1, 1);
            }

            @Override
            public void onSetting() {

                if(tableLayer != null){
                    // The four-deck setting is flipped first, and card resources are refreshed
                    // before the table redraws from the new value.
                    MySharedPreferences.setTableSettingFourDeck(activity, !MySharedPreferences.getTableSettingFourDeck(activity));
                    Data.updateCardsRes();
                    tableLayer.updateCardToFour(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }

            @Override
            public void onDismissRoom() {

                /**解散房间--向服务器发送解散请求*/
                final AddDialog dialog = new AddDialog();
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either button closes the dialog, but only the left button sends the
                        // dismiss request, and it does so off the UI thread.
                        dialog.exitDialog.cancel();
                        if (view.getId() == dialog.lBtn.getId()) {
                            ThreadUtil.async(new Runnable() {
                                @Override
                                public void run() {
                                    PokerReq.reqDismissMessage(roomID, roomPath, 1);
                                }
                            });
                        }
                    }
                };
                dialog.lBtn.setOnClickListener(listener);
                dialog.rBtn.setOnClickListener(listener);
            }
        });

        /**设置LastFragment上下文的获得接口*/
        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getRoomPath() {
                return roomPath;
            }

            @Override
            public int getRoomId() {
                return roomID;
            }

            @Override
            public int getInsuranceMode() {
                return insuranceMode;
            }
        });

        /**设置game上下文中的palySound接口*/
        menuLayer.setPalySoundListener(new MenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });

        // This loop depends on seatArray already holding seatCount seats, which initUI builds.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
        // The same control callback also receives insurance purchases.
        insuranceLayer.setOnBuyInsuranceCallback(controlActionCallback);

    }


}
