package com.evsavel.starpoker.ui.pineapple;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PineappleLogicController extends BaseGameLogicController {
    String[] foldCard;
    /**座位数据*/
    private ArrayList<SeatPlayerInfo> seatPlayerInfos;
    /**座位上的用户列表*/
    private PlayerBase[] seatArray;

    private int smallBlindAnte;

    /**当前游戏状态*/
    private GameStatus gameStatus;

    /**用户座位号*/
    private int playerSeatPosition = -1;

    private int mMode;

    private boolean isRoomOwnerFlag = false;
    private boolean isRoomTakeInControlEnabled = false;

    private AddDialog trustDialog;
    private int mTrustReqType = 0;

    private boolean mRoomIsNonStop = false;

    private boolean isRoomPaused = false;
    /**操作时间*/
    private int operationTime = 20 * 1000;
    private int mRoomTotalTime;

    private int mMinRaise;
    private int mCanRaise;
    private String roomName;

    private int roomID;

    private int roomType;
    private int roomPath;

    /** 房间结束时间 */
    private long roomEndTime;
    /** 房间有效期 */
    private int roomValidMinutes = 0;

    private int seatCount = 9;

    /** 玩家剩余可补码值 */
    private int remainCreditValue = Integer.MAX_VALUE;

    private boolean requestingAddTime;

    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;

    // 下一轮补码倍率
    private int nextGameMinTakeInRate = 1;
    private int nextGameMaxTakeInRate = 4;

    // 庄的座位
    private int bankerIndex = -1;

    // 当前操作玩家的座位ID
    private int nextOperationSeatId = -1;
    // 玩家的携带的码量
    private int playerChipsInRoom;
    // 允许的超时次数 / 已经使用的超时次数
    private byte maxAllowTimeOutCheckCount, allowTimeOutCheckCountUsed;

    private int[] userOperationRemainSecs;

    private PineappleTableLayer tableLayer;
    private PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    private PineappleMenuLayer menuLayer;
    private PineappleFantasyLayer fantasyLayer;

    /**
     * Thirteen slots per seat, with -1 marking an empty slot. setUserHandCards replaces the whole
     * array, which may then have another length.
     */
    private int[] firstPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] secondPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] thirdPositionCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private OnControlActionCallback controlActionCallback = new OnControlActionCallback();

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

    private static class SeatPlayerInfo {
        public int id;
        public int chips;
        public String nick;
        public String photoName;
        public int status;
        public Bitmap photoBmp;
    }

    private void InitData(CommClasses.PineappleEnterRoomData data) {
        clearData();
        updateMyChips(data.playerChipsOutRoom);
        Log.i("PaLogicController", "enter room gameStatus=" + data.gameStatus  + " credit:" + data.remainCreditValue);

        // Nicks and heads are "@%"-separated and indexed by seat below, so each must have at least
        // seatCount entries, with "-1" marking a seat without a head image.
        String[] playerNicks = data.playerNicks.split("@%");
        String[] playerHeads = data.playerHeads.split("@%");

        smallBlindAnte = data.smallBlindAnte;

        int myId = Data.getUserId();

        {
            // A user id of 0 means the in-memory id is unavailable. The stored login id is used
            // instead, and a send failure is posted so the network error handling runs.
            int userId = Data.getUserId();
            if (userId != 0) {
                myId = userId;
            } else {
                myId = MySharedPreferences.getLoginUserId(activity);
                EventBus.getDefault().post(
                        new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
            }
        }

        isRoomOwnerFlag = data.ownerId == myId;
        Data.getCreateRoomData().put("room_master_id", data.ownerId);
        isRoomTakeInControlEnabled = data.takeInControl == 1;

        tableLayer.setTableInfo(roomName, roomID, smallBlindAnte, mMode, roomType, data.ipRestriction == 1, data.gpsRestriction == 1);

        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;

        seatPlayerInfos = new ArrayList<SeatPlayerInfo>();
        operationTime = data.operationSeconds * 1000;

        Log.d("PaLogicController", "InitData: " + mRoomTotalTime + "--play:" + data.playTime + "--gs:" + data.gameStatus + "--time:" + data.remainTime);
        updateRoomTime(data.playTime, data.remainTime);
        mRoomIsNonStop = false;

        Log.i("PaLogicController", "the player operation time=" + operationTime);
        playerSeatPosition = data.playerSeatId;
        /** 房间剩余补码值 */
        remainCreditValue = data.remainCreditValue;
        if (playerSeatPosition != -1) {
            // A seat index outside 0..seatCount-1, or one whose id in playerIds is not this user,
            // is treated as not seated. Everything below relies on playerSeatPosition being either
            // -1 or a valid index into seatArray and seatPlayerInfos.
            if (playerSeatPosition >= seatCount || data.playerIds[playerSeatPosition] != Data.getUserId()) {
                playerSeatPosition = -1;
                Log.e("PaLogicController", "Error sitting position:" + playerSeatPosition);
            }
        }

        Log.i("PaLogicController", "playerSeatPosition====" + playerSeatPosition);

        menuLayer.setRoomOwner(isRoomOwnerFlag);
        menuLayer.setRoomType(roomType);
        // This reads mRoomTotalTime as it was before this call, because InitData does not assign
        // it.
        roomValidMinutes = mRoomTotalTime;
        menuLayer.setRoomValidTime(roomValidMinutes);

        /** 玩家自己带入的红包额度 */
        playerChipsInRoom = data.playerChipsInRoom;

        nextGameMinTakeInRate = data.minTakeInRateNextRound;
        nextGameMaxTakeInRate = data.maxTakeInRateNextRound;
        minTakeInRate = data.minTakeInRateCurRound;
        maxTakeInRate = data.maxTakeInRateCurRound;
        maxAllowTimeOutCheckCount = data.allowCheckCountIfTimeOut;
        allowTimeOutCheckCountUsed = data.checkCountTimedOut;
        menuLayer.enableLeaveRoom(true);

        userOperationRemainSecs = data.userOperationRemainSecs;

        L.e("enterRoomData---" + data.toString());

        for (int i = 0; i < seatCount; i++) {
            SeatPlayerInfo sInfo = new SeatPlayerInfo();
            int userId = data.playerIds[i];
            int sex = data.playersSex[i];
            Bitmap defaultBmp = HeadImgLoader.getDefaultHead(activity, sex);
            if (userId != -1) {
                if (!playerHeads[i].equals("-1")) {
                    downloadHeadImage(i, userId, playerHeads[i]);
                }
                seatArray[i].sitDownPineapple(userId, data.playersSex[i], playerNicks[i], defaultBmp, data.playersChipsInDesk[i], 0, PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            } else {
                if (seatArray[i].seated()) {
                    Log.e("PaLogicController", "InitData: Seat:" + i + " chips -1!!!");
                }
                seatArray[i].standUpPineapple();
            }

            sInfo.id = userId;
            sInfo.nick = playerNicks[i];
            sInfo.chips = data.playersChipsInDesk[i];
            sInfo.photoName = playerHeads[i];
            sInfo.status = 1;
            sInfo.photoBmp = defaultBmp;
            seatPlayerInfos.add(sInfo);
        }
        stopCountDownAnimation();

        {
            Bitmap userHead = null;
            String headPicName = Data.getMydata().get("head_pic_name")
                    .toString();
            Bitmap defaultBmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
            // Head names "-1", "0" and "1" mean no custom picture, so the default head is used. A
            // cached "pic" is otherwise kept, and the disk cache is read only when none exists
            // yet.
            if (headPicName.equals("-1") || headPicName.equals("0") || headPicName.equals("1")) {
                userHead = defaultBmp;
                Data.getMydata().put("pic", userHead);
            } else {
                if (Data.getMydata().get("pic") == null) {
                    userHead = HeadImgLoader.getHeadFromDiskCache(headPicName);
                    if (userHead == null) {
                        Data.getMydata().put("pic", defaultBmp);
                    } else {
                        Data.getMydata().put("pic", userHead);
                    }
                }
            }
        }

        setStandUpViewVisiable(playerSeatPosition != -1);
        if (playerSeatPosition != -1) {
            // The own seat's picture is replaced with the cached "pic" of this user.
            seatPlayerInfos.get(playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");
            seatArray[playerSeatPosition].SetAsMySeatPineapple();
        }

        // 是否显示房主开始
        if (data.gameStatus != -2) {
            tableLayer.showOwnerStartGame(false);
            tableLayer.setAlwaysInDialog("", View.GONE);
            tableLayer.showGuestStartGame(false);
        }

        // 若房间暂停
        if (data.pausedTime > 0) {

            // Message 19 carries the paused time in arg1 and first fires after one second.
            handler.sendMessageDelayed(handler.obtainMessage(
                    19, data.pausedTime, 0), 1000);

            isRoomPaused = true;
        }

        // These server codes match GameStatus codes -2..1. Only -2 shows the start buttons: the
        // owner's button for the owner, the guest prompt for everyone else.
        if (data.gameStatus == -2) {
            gameStatus = GameStatus.BEFORE_READY;// 等待游戏开始
            // 如果是房主，才需要显示开始按钮
            if (isRoomOwnerFlag) {
                tableLayer.showOwnerStartGame(true);
            } else {
                tableLayer.showGuestStartGame(true);
            }
        } else if (data.gameStatus == -1) {// 游戏可以开始
            gameStatus = GameStatus.READY;

        } else if (data.gameStatus == 0) {// 游戏倒计时
            gameStatus = GameStatus.COUNT_DOWN;
            if (playerSeatPosition != -1) {
                // 是否显示坐下
                hideAllSitDownButton();

                tableLayer.setAlwaysInDialog(activity.getString(R.string.tips_pine_wait_other_join), View.VISIBLE);
            }
        } else if (data.gameStatus == 1) {// 游戏进程中
            tableLayer.setAlwaysInDialog("", View.GONE);

            gameStatus = GameStatus.PLAYING;
            bankerIndex = data.dealerSeatId;
            setNextOperationSeatId(data.curOperationSeatId);
            // When the status is 1, dealerSeatId is used as an index without checks, so it must be
            // a valid seat.
            seatArray[bankerIndex].setBankerPineapple(true);
            clearFantasyArr();
            for (int i = 0; i < seatCount; i++) {
                if (data.fantasyArray != null && data.fantasyArray.length > i) {
                    seatArray[i].setFantasy(data.fantasyArray[i] > 0);
                }
                initUserStatus(i, data.playersStatus[i]);

                // The fantasy countdown and card picker are restored only for this user's own
                // seat, and only while it is in fantasy, holds last-hand cards and still has
                // remaining operation seconds.
                if (i == playerSeatPosition
                        && !TextUtils.isEmpty(data.lastHandCards)
                        && data.fantasyArray[i] > 0
                        && data.userOperationRemainSecs != null
                        && data.userOperationRemainSecs[i] > 0) {
                    fantasyLayer.startCountDown(data.fantasyTotalSeconds, data.userOperationRemainSecs[i]);

                    String[] cardStr = data.lastHandCards.split("@%");
                    int[] cardsId = new int[cardStr.length];
                    for (int j = 0; j < cardStr.length; j++) {
                        cardsId[j] = Integer.valueOf(cardStr[j]);
                    }
                    fantasyLayer.setCards(cardsId);
                    fantasyLayer.show();
                    menuLayer.updateNoteCard(cardStr);
                }
            }

            // The cost must be reset before updateAddTimeCost so the control layer shows the reset
            // value.
            controlActionCallback.resetAddTimeCostPotRate();
            controlLayer.updateAddTimeCost();
            selectedOperationStatus();

            // An exception here, such as curOperationSeatId beyond the remaining-seconds array, is
            // swallowed, and no countdown is started.
            try {
                if (data.userOperationRemainSecs != null
                        && data.curOperationSeatId != -1
                        && data.userOperationRemainSecs[data.curOperationSeatId] > 0) {
                    // The countdown resumes from the current player's remaining time rather than
                    // the full operation time; 7 seconds left gives 7000 ms.
                    operationTime = data.userOperationRemainSecs[data.curOperationSeatId] * 1000;
                    startCountDownAnimation();
                }
            } catch (Exception ignore) {
            }
            if (data.threeHandCards != null) {
                Log.d("PaLogicController", "threeHandCards =" + data.threeHandCards);
                // Seats are separated by "@," and the cards within a seat by "@%". The k-th entry
                // belongs to seat k.
                String[] thacdStr = data.threeHandCards.split("@,");
                for (int k = 0; k < thacdStr.length; k++) {
                    String[] three = thacdStr[k].split("@%");
                    // An entry with at most one element means the seat has no cards to lay out.
                    // Only seated fantasy players get card backs, shown after an 800 ms delay; all
                    // other seats hide them.
                    if (three.length <= 1) {
                        if (!(seatArray[k].isFantasy() && seatArray[k].seated())) {
                            seatArray[k].updatePokerBackVisible(View.INVISIBLE);
                        } else {
                            final int finalK = k;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    seatArray[finalK].updatePokerBackVisible(View.VISIBLE);
                                }
                            }, 800);
                        }
                        // 设置默认牌
                        menuLayer.updateNoteCard(three);
                        continue;
                    }
                    int[] arr = new int[three.length];
                    // 是否有已亮出的牌
                    int type = 0;
                    for (int j = 0; j < three.length; j++) {
                        arr[j] = Integer.valueOf(three[j]);
                        if (arr[j] != -1) {
                            type = 1;
                        }
                    }

                    // 设置用户手牌数据
                    setUserHandCards(k, arr);

                    // A spectator sees card backs for seats with no face-up cards and status 0, 1
                    // or 2. In every other case the cards are drawn and the backs hidden.
                    if (playerSeatPosition == -1) {
                        if (type == 0
                                && (data.playersStatus[k] == 0
                                || data.playersStatus[k] == 1 || data.playersStatus[k] == 2)) {
                            seatArray[k].updatePokerBackVisible(View.VISIBLE);
                        } else {
                            seatArray[k].updateCardUIPineapple(arr, null, false, false);
                            seatArray[k].updatePokerBackVisible(View.INVISIBLE);
                        }
                    } else {
                        if (playerSeatPosition == 0) {
                            if (k == 0) {
                                seatArray[k].updateCardUIPineapple(arr, null, false, true);
                            } else {
                                seatArray[k].updateCardUIPineapple(arr, null, false, false);
                            }
                        } else {
                            seatArray[k].updateCardUIPineapple(arr, null, false, false);
                            seatArray[k].setPokerPineapple(thacdStr[k]);
                        }

                        // Other seated players whose cards are all hidden get backs after 800 ms.
                        // This user's own seat, empty seats and seats with face-up cards never
                        // show backs.
                        if (seatArray[k].seated() && !seatArray[k].isMySeat()
                                && type == 0) {
                            final int finalK = k;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    seatArray[finalK].updatePokerBackVisible(View.VISIBLE);
                                }
                            }, 800);
                        } else {
                            seatArray[k].updatePokerBackVisible(View.INVISIBLE);
                        }
                    }
                    // 设置默认牌
                    menuLayer.updateNoteCard(three);
                }
            }

            if (playerSeatPosition != -1) {
                menuLayer.setNoteCardViewShow(true);

                if (seatArray[playerSeatPosition].isFantasy()) {
                    playerLayer.setIsMyFantasy(true);
                }

                if (data.lastHandCards != null) {
                    playerLayer.setOptionLayoutVisible(View.VISIBLE);
                    String[] pai = data.lastHandCards.split("@%");
                    // A 3-card last hand is placed on the table for arranging. A 5-card hand is
                    // redealt to the own seat. Any other count leaves the option button visible
                    // but disabled.
                    if (pai.length == 3) {
                        playerLayer.setCardsToTable(pai);
                        playerLayer.setOptionBtnEnable(true);
                    } else if (pai.length == 5) {
                        if (playerSeatPosition == 0) {
                            seatArray[playerSeatPosition].dealCardsPineapple(pai, true);
                        } else {
                            seatArray[playerSeatPosition].setInitCardPineapple(data.lastHandCards);
                        }
                        playerLayer.setOptionBtnVisible(View.VISIBLE);
                        playerLayer.setOptionBtnEnable(true);
                    } else {
                        playerLayer.setOptionBtnVisible(View.VISIBLE);
                        playerLayer.setOptionBtnEnable(false);
                    }
                    menuLayer.updateNoteCard(pai);
                } else {
                    playerLayer.setOptionLayoutVisible(View.VISIBLE);
                    playerLayer.setOptionBtnVisible(View.VISIBLE);
                    playerLayer.setOptionBtnEnable(false);
                }

                if (data.foldArray != null) {
                    Log.d("PaLogicController", "foldArray =" + data.foldArray);
                    playerLayer.clearFoldCard();
                    if (!TextUtils.isEmpty(data.foldArray) && !data.foldArray.equals("-1")) {
                        // The appended "@%-1" makes the fold list always end with a -1 entry, e.g.
                        // "12@%30" becomes ["12", "30", "-1"]; an empty value or "-1" gives just
                        // ["-1"].
                        foldCard = (data.foldArray + "@%-1").split("@%");
                    } else {
                        foldCard = new String[]{"-1"};
                    }
                    playerLayer.setOptionLayoutVisible(View.VISIBLE);
                    for (int i = 0; i < foldCard.length; i++) {
                        playerLayer.setFoldCard(Integer.valueOf(foldCard[i]));
                    }
                    menuLayer.updateNoteCard(foldCard);
                }

                if (data.nextStartSeconds > 0) {
                    playerLayer.setStartBtnVisible(View.GONE, data.nextStartSeconds);
                }
            } else {
                menuLayer.setNoteCardViewShow(false);
            }

        }

        // 保留座位进入初始化
        for (int i = 0; i < seatCount; i++) {
            if (data.playersStatus[i] == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT.getCode()) {
                seatArray[i].startKeepSeatPineapple(data.keepSeatRemainSeconds[i]);
            }
        }

        if (playerSeatPosition != -1) {
            hideAllSitDownButton();
        } else {
            showAllAvailableSitDownButton();
        }

        cancelAddInCountDown();

        if (isRoomOwnerFlag) {
            // Pending add-in requests matter only to the owner and are queried in the background.
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    PokerReq.queryPendingAddInRequest(null);
                }
            });
        }
    }

    // 清除所有座位的范特西状态
    private void clearFantasyArr() {
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setFantasy(false);
        }
    }

    // 初始化用户状态
    private void initUserStatus(int i, int status) {
        // Status 0 is shown as status 1 before it is mapped to a player status.
        if (status == 0) {
            status = 1;
        }
        seatArray[i]
                .setStatusPineapple(PlayerBase.PLAYER_STATUS.fromCode(status));
    }

    // 设置用户手牌数据
    private void setUserHandCards(int userIndex, int[] arr) {
        // Only seats 0, 1 and 2 have cached hand arrays; the cards of any other seat are dropped
        // here.
        if (userIndex == 0) {
            firstPositionCards = arr;
        } else if (userIndex == 1) {
            secondPositionCards = arr;
        } else if (userIndex == 2) {
            thirdPositionCards = arr;
        }
    }

    private void setNextOperationSeatId(int id) {
        // Changes apply only when the acting seat changes. The add-time cost resets for each new
        // turn, and a pending add-time request is cleared once the turn passes to another seat.
        if (nextOperationSeatId != id) {
            Log.i("PaLogicController", "next id: " + id + " myId: " + playerSeatPosition);
            controlActionCallback.resetAddTimeCostPotRate();
            nextOperationSeatId = id;
            if (id != playerSeatPosition) {
                requestingAddTime = false;
            }
        }
    }

    private void updateRoomRemainTime(int remainTime) {
        if (remainTime > 0) {
            // A positive remaining time is stored as an absolute elapsedRealtime deadline, while 0
            // or negative values, such as -1 for a permanent room, are stored as they are.
            roomEndTime = SystemClock.elapsedRealtime() + remainTime * 1000;
        } else {
            roomEndTime = remainTime;
        }
        menuLayer.setGameTimer(remainTime);
        if (handler == null) {
            return;
        }

        // These early returns happen before any earlier message 16 is removed, so a hint already
        // scheduled stays pending.
        if (remainTime == -1) {// 永久房间
            return;
        }

        long targetTime = remainTime * 1000;
        if (targetTime < 0) {
            return;
        }

        // 移除之前设置的消息
        handler.removeMessages(16);
        // 设置距离过期还有五分钟的提示
        long timeToNormalHint = targetTime - 5 * 60 * 1000;

        // The hint fires five minutes before expiry; 600 s remaining posts message 16 after 300000
        // ms, and under 300 s no hint is scheduled.
        if (timeToNormalHint >= 0) {
            handler.sendEmptyMessageDelayed(
                    16, timeToNormalHint);
        }
    }

    private void updateRoomTime(long playTime, int remainTime) {
        // A non-zero play time means the room has already started, so BEFORE_READY becomes READY
        // and both start prompts are hidden.
        if (playTime != 0) {
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }
            tableLayer.showOwnerStartGame(false);
            tableLayer.showGuestStartGame(false);
        }
        updateRoomRemainTime(remainTime);
    }

    private void startTrustConfirmDialog(int type, final int index, String title, String content) {
        // The same dialog is reused, and a call made while it is still showing is ignored, with
        // its title and content unchanged.
        if (trustDialog == null) {
            trustDialog = new AddDialog();
        }
        if (trustDialog.normalDialog != null) {
            if (trustDialog.normalDialog.isShowing()) {
                return;
            }
        }
        trustDialog.startTrustDialog(activity, type, title, content);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trustDialog.normalDialog.dismiss();
                // trust_confirm records index as the trust request type and sends trust option (1,
                // 1). trust_ok with type 0 retries the sit-down at seat index.
                if (v.getId() == R.id.trust_confirm) {
                    mTrustReqType = index;
                    setReqTrustOption(1, 1);

                } else if (v.getId() == R.id.trust_ok) {
                    if (type == 0) {
                        reqSitDown(index, true);
                    }
                }
            }
        };
        trustDialog.lBtn.setOnClickListener(listener);
        trustDialog.rBtn.setOnClickListener(listener);
        trustDialog.normalDialog.setCancelable(true);
    }

    private void setReqTrustOption(final int type, final int isTrust) {
        // The request runs off the calling thread; the result is not awaited here.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqTrustOption(roomID, roomPath, type, isTrust);
            }
        });
    }
}
