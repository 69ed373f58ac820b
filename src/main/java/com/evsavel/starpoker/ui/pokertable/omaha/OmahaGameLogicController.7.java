package com.evsavel.starpoker.ui.pokertable.omaha;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySoundPool;
import com.yswl.ypk.R;
import java.util.Arrays;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Controller for Omaha tables. It tracks the third and fourth hole cards alongside the base
 * class's first and second cards. All event handlers run on the main thread.
 */
public class OmahaGameLogicController extends BaseGameLogicController {
    private byte[] thirdCards;
    private byte[] fourthCards;
    private GameStatus gameStatus;
    private byte[] pokerShownStatus = null;
    private boolean mStraddleFlag;
    /**
     * The codes run from -2 to 2 in phase order.
     */
    private enum GameStatus{
        /**
         * 等待开始
         */
        BEFORE_READY(-2),
        /**
         * 准备
         */
        READY(-1),
        /**
         * 倒数阶段
         */
        COUNT_DOWN(0),
        /**
         * 游戏阶段
         */
        PLAYING(1),
        /**
         * 结算阶段
         */
        WIN(2);
        private int code;
        GameStatus(int code){
            this.code=code;
        }
        public int getCode(){
            return code;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo playerLeaveInfo){
        Log.d("onMessage","playerLeaveInfo:"+playerLeaveInfo);
        byte playerLeaveSeatPos = playerLeaveInfo.seatId;
        int id = playerLeaveInfo.playerId;
        if(Data.getUserId()==id){
            if(null!=controlLayer){
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            stopRecordVoiceInternal(true);
        }
        hideVoiceDialog(id);
        if (seatArray[playerLeaveSeatPos].seated()){
            seatArray[playerLeaveSeatPos].standUpOmaha();
            // Any seat standing up discards the cached card-reveal state.
            pokerShownStatus =null;
            seatArray[playerLeaveSeatPos].setAbleToAnteUp( false);
            if(gameStatus == GameStatus.COUNT_DOWN){
                int count=0;
                for (int i = 0;i < seatCount;i++){
                    if(seatArray[i].seated()){
                        count++;
                    }
                }
                // With one seated player left during the countdown, the game cannot start. The
                // countdown stops and the dealer marker is cleared from every seat.
                if(count == 1){
                    if(playerSeatPosition!=-1){
                        enableStandUp(true);
                    }
                    stopCountDownAnimation();
                    bankerIndex = -1;
                    for(int i = 0;i < seatCount;i++){
                        seatArray[i].setBankerOmaha(false);
                    }
                }
            }
            else if(gameStatus == GameStatus.PLAYING){
                int inGameCount = 0;
                for(int i = 0;i < seatCount;i++){
                    if(isUserPlaying(i)){
                        inGameCount++;
                    }
                }
                // The action timer stops when the leaver was the one to act, or when only one
                // player is left in the hand.
                if(playerLeaveSeatPos == nextOperationSeatId){
                    stopCountDownAnimation();
                }
                else if(inGameCount == 1){
                    stopCountDownAnimation();
                }
                // 游戏中只剩一人时，清除当前操作者并隐藏操作栏
                if(inGameCount == 1){
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    controlLayer.showActionLayer(false);
                }
            }
            if(playerSeatPosition==playerLeaveSeatPos){
                playerSeatPosition = -1;
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }
            // An emptied seat is shown as open only to a viewer who has no seat.
            if(playerSeatPosition==-1){
                seatArray[playerLeaveSeatPos].waitForPlayerOmaha();
                startSeatAnim();
            }
            seatArray[playerLeaveSeatPos].setTrustBgLabelOmaha(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomOtherBringIn roomOtherBringIn){
        // The seat's previous info is replaced. Status 1 means the player joined before or during
        // the countdown. Status 8 means they joined mid-hand and cannot ante. Chips start at 0
        // during a bring-in.
        seatPlayerInfos.set(roomOtherBringIn.seatId, new SeatPlayerInfo());
        boolean isSeatIn = (gameStatus == GameStatus.COUNT_DOWN) | (gameStatus == GameStatus.BEFORE_READY);
        if(isSeatIn){
            seatPlayerInfos.get(roomOtherBringIn.seatId).status = 1;
        }
        else if(gameStatus== GameStatus.PLAYING){
            seatPlayerInfos.get(roomOtherBringIn.seatId).status = 8;
            seatArray[roomOtherBringIn.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(roomOtherBringIn.seatId).id = roomOtherBringIn.userId;
        seatPlayerInfos.get(roomOtherBringIn.seatId).nick = roomOtherBringIn.nikeName;
        setSeatChips(roomOtherBringIn.seatId,0);
        seatPlayerInfos.get(roomOtherBringIn.seatId).photoName = roomOtherBringIn.userHead;
        seatPlayerInfos.get(roomOtherBringIn.seatId).antes = 0;
        seatPlayerInfos.get(roomOtherBringIn.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity,roomOtherBringIn.sex);
        playerBringApplyUi(roomOtherBringIn.seatId,roomOtherBringIn.userId,roomOtherBringIn.sex,roomOtherBringIn.nikeName,roomOtherBringIn.userHead,roomOtherBringIn.remainTime,HeadImgLoader.getDefaultHead(activity,roomOtherBringIn.sex));
        if (roomOtherBringIn.userId == Data.getUserId()) {
            seatArray[roomOtherBringIn.seatId].SetAsMySeat();
        }
        // If someone else takes the seat this user was buying chips for, the dialog closes and a
        // toast reports the seat as taken.
        if(roomOtherBringIn.seatId == sitAfterAddChipsSeatIndex && addChipsDialog != null && addChipsDialog.isShowing() ){
            addChipsDialog.dismiss();
            Toast.makeText(activity,R.string.room_seat_has_been_taken,Toast.LENGTH_SHORT).show();
        }
        if (playerSeatPosition == -1) {
            startSeatAnim();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomUserBringIn roomUserBringIn){
        playerBringApplyUi(roomUserBringIn.seatId,Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()),Data.getMydata().get("nick").toString(),Data.getMydata().get("head_pic_name").toString(),roomUserBringIn.remainTime,HeadImgLoader.getDefaultHead(activity,Data.getMydata().get("sex").toString()));
        playerSeatPosition = roomUserBringIn.seatId;
        seatArray[roomUserBringIn.seatId].SetAsMySeat();
        hideAllSitDownButton();
        addChipsDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData sitDownData){
        Log.d("onMessage","sitDownData:"+sitDownData);
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        seatPlayerInfos.set(sitDownData.seatId, new SeatPlayerInfo());
        boolean isSeatIn = (gameStatus == GameStatus.COUNT_DOWN) | (gameStatus == GameStatus.BEFORE_READY);
        if(isSeatIn){
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfos.get(sitDownData.seatId).status = 1;
        }
        else if(gameStatus == GameStatus.PLAYING){
            seatPlayerInfos.get(sitDownData.seatId).status = 8;
            seatArray[sitDownData.seatId].setAbleToAnteUp(false);
        }
        seatPlayerInfos.get(sitDownData.seatId).id = sitDownData.userId;
        seatPlayerInfos.get(sitDownData.seatId).nick = sitDownData.nick;
        setSeatChips(sitDownData.seatId,sitDownData.chips);
        seatPlayerInfos.get(sitDownData.seatId).photoName = sitDownData.headPic;
        seatPlayerInfos.get(sitDownData.seatId).antes = 0;
        seatPlayerInfos.get(sitDownData.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity,sitDownData.sex);

        downloadHeadImage(sitDownData.seatId,sitDownData.userId,sitDownData.headPic);
        seatArray[sitDownData.seatId].sitDownOmaha(sitDownData.userId,sitDownData.sex, sitDownData.nick,seatPlayerInfos.get(sitDownData.seatId).photoBmp,sitDownData.chips, 0,status);
        if (sitDownData.userId == Data.getUserId()) {
            seatArray[sitDownData.seatId].SetAsMySeat();
        }
        if(sitDownData.seatId ==sitAfterAddChipsSeatIndex && addChipsDialog != null && addChipsDialog.isShowing() ){
            addChipsDialog.dismiss();
            Toast.makeText(activity,R.string.room_seat_has_been_taken,Toast.LENGTH_SHORT).show();
            // A viewer without a seat gets the sit-down buttons back after losing the seat they
            // were buying chips for.
            if(playerSeatPosition==-1){
                showAllAvailableSitDownButton();
            }
        }
        for(PlayerBase playerBase :seatArray){
            // Only the first duplicate seat for the same player is stood up, because the loop
            // breaks after it.
            if(playerBase.seated() && playerBase.getSeatID() != sitDownData.seatId && playerBase.getPlayerID() == sitDownData.userId){
                //容错处理同一用户在多个座位出现的问题,应该不会走到该分支
                Log.w("OmahaGameLogic","player:"+sitDownData.userId+" already exists!");
                playerBase.standUpOmaha();
                pokerShownStatus = null;
                break;
            }
        }
        if (playerSeatPosition == -1) {
            startSeatAnim();
        }

        // The room-owner action callback is replaced on every sit-down, and it forwards to
        // seatAction with the current location.
        playerLayer.setHomeownerActionCallBack(new RecordDataDialog.IHomeownersAction() {
            @Override
            public void forceAction(int action, int seatIndex, int roomId) {
               roomReqAsync.seatAction(action, seatIndex, mLongitude, mLatitude, roomId);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StartGameBefore startGameBefore) {
        menuLayer.enableStandUp(false);
        menuLayer.enableLeaveRoom(false);
        allAnteChips = 0;
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setAnt(0);
            if (seatArray[i].seated()) {
                // Seats still bringing in keep their status and get no ante flag.
                if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
                    continue;
                }
                PlayerBase.PLAYER_STATUS playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                if (seatArray[i].getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                    playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT;
                }
                // A canPlayArray value of 1 puts the seat in the hand. Otherwise a seatStatusArray
                // value of 1 or more masks only the user's own seat, and only a status of exactly
                // 1 shows the wait toast.
                if (startGameBefore.canPlayArray[i] == 1) {
                    playerStatus = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                    seatArray[i].setWaitFlagOmaha(false);
                }else if (startGameBefore.seatStatusArray[i] >= 1) {
                    // 设置蒙版
                    if (playerSeatPosition == i){
                        seatArray[i].setWaitFlagOmaha(true);
                        if (startGameBefore.seatStatusArray[i] == 1)
                            Toast.makeText(activity, R.string.wait_message, 1).show();
                    }
                }
                seatArray[i].setStatusOmaha(playerStatus);
                seatArray[i].setAbleToAnteUp(true);
            } else if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
                seatArray[i].setStatusOmaha(playerSeatPosition == -1 ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                seatArray[i].setAbleToAnteUp(false);
            }
        }
        clearData();
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        if (startGameBefore.dealerIndex != -1) {
            seatArray[startGameBefore.dealerIndex].setBankerOmaha(true);
        }
        // Each seated player with a nonzero canPlayArray entry antes groupBet, and the total is
        // collected into the pot after 1000 ms. For example, a groupBet of 10 with 4 such seats
        // collects 40.
        if (groupBet != 0) {
            int finalValue = 0;
            for (int i = 0; i < seatArray.length; i++) {
                if (seatArray[i].seated() && startGameBefore.canPlayArray[i] != 0) {
                    finalValue += groupBet;
                    this.forcePlayerAnte(seatArray[i].getSeatID(),groupBet);
                }
            }
            final int finalFinalValue = finalValue;
            this.oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealCollectChips(new int[]{finalFinalValue});
                }
            },1000);
        }
        if (startGameBefore.isStraddle == 1) {
            int straddleNum = startGameBefore.straddleCost / this.bigBlindAnte;
            int tipValue = startGameBefore.straddleCost;
            if (playerSeatPosition != -1) {
                int userChips = startGameBefore.playerChipsInDesk[playerSeatPosition];
                if (userChips != -1) {
                    // The straddle tip is capped at the user's own chips. For example, with a
                    // straddleCost of 40 and 25 chips, it shows 25. A chip value of -1 leaves the
                    // full cost.
                    if (userChips < startGameBefore.straddleCost) {
                        tipValue = userChips;
                    }
                }
            }
            if (startGameBefore.isCurStraddle == 1) {
                activity.getString(R.string.straddle_tips_text3, tipValue);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OmahaStartInfoData startInfo){
        Log.d("onMessage","startInfo:"+startInfo);
        String msg = "round start, chips:" + Arrays.toString(startInfo.playerChipsInDesk) + " mySeat:" + playerSeatPosition + " firstCards:" + Arrays.toString(startInfo.playerFirstCards) + " secondCards:" + Arrays.toString(startInfo.playerSecondCards
                ) + " thirdCards:" + Arrays.toString(startInfo.playerThirdCards) + " fourthCards:" + Arrays.toString(startInfo.playerFourthCards) + " credit:" + startInfo.remainCreditValue;
        Log.i("OmahaGameLogic", msg);
        controlLayer.hidePlayerPokerTypeHint();
        gameStatus = GameStatus.PLAYING;
        this.smallblindIndex = startInfo.smallBlindIndex;
        this.bigblindIndex = startInfo.bigBlindIndex;
        this.bankerIndex = startInfo.dealerIndex;
        this.firstCards = startInfo.playerFirstCards;
        this.secondCards = startInfo.playerSecondCards;
        this.thirdCards = startInfo.playerThirdCards;
        this.fourthCards = startInfo.playerFourthCards;
        updateMyChips(startInfo.playerChipsOutRoom);
        Data.getMydata().put("chips",myChips);
        nextGameMinTakeInRate = minTakeInRate = startInfo.minTakeInRate;
        // A max take-in rate of 0 is stored as 1024.
        nextGameMaxTakeInRate = maxTakeInRate = startInfo.maxTakeInRate == 0 ? 1024 : startInfo.maxTakeInRate;
        tableLayer.updateChipsPools(null, false);
        enableStandUp = true;
        canSpeak(true);
        menuLayer.enableStandUp(enableStandUp);
        menuLayer.enableLeaveRoom(enableStandUp);
        this.mMinRaise = startInfo.minRaise;
        this.mCanRaise = startInfo.canRaise;
        this.mCanPlayArray = startInfo.canPlayArray;
        this.mSeatStatusArray = startInfo.seatStatusArray;
        this.remainCreditValue = startInfo.remainCreditValue;
        //如果不是社团桌则隐藏欠费
        if(!Data.getCreateRoomData().containsKey("clubId") ||Data.getCreateRoomData().get("clubId")==null|| (Integer) Data.getCreateRoomData().get("clubId")==0){
            remainCreditValue  = Integer.MAX_VALUE;
        }
        this.mCallChips = startInfo.callChips;
        hideStraddleDialog(startInfo.isCurStraddle);
        StringBuilder playArray = new StringBuilder();
        for (int i = 0; i < seatCount; i++) {
            // Seats in the middle of a bring-in are left untouched by the start-of-hand reset.
            if (seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
                this.seatArray[i].onGameStartOmaha();
                // A value of -1 in playerChipsInDesk marks a seat that takes no part in this hand.
                if (startInfo.playerChipsInDesk[i] != -1) {
                    playArray.append(this.seatArray[i].getSeatID()).append(":").append(this.seatArray[i].getPlayerID()).append(";");
                    int anteChips;
                    // The stack shown here adds back what the delayed runnable will force from
                    // this seat. A small blind with isNeedPost 1 gets bigBlindAnte added, matching
                    // the single big-blind post it makes there. The branches must stay in step
                    // with that runnable.
                    if (i == this.smallblindIndex) {
                        this.seatArray[i].setRoleOmaha(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                        if (startInfo.isNeedPost[i] == 1) {
                            anteChips = startInfo.playerChipsInDesk[i]+this.bigBlindAnte;
                        } else {
                            anteChips = startInfo.playerChipsInDesk[i]+this.smallBlindAnte;
                        }
                    } else if (i == this.bigblindIndex) {
                        this.seatArray[i].setRoleOmaha(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                        anteChips = startInfo.playerChipsInDesk[i]+this.bigBlindAnte;
                    }else if (startInfo.isNeedPost[i] == 1) {
                        this.seatArray[i].setRoleOmaha(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                        anteChips = startInfo.playerChipsInDesk[i]+this.bigBlindAnte;
                    } else {
                        PlayerBase.PLAYER_ROLE role = PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL;
                        this.seatArray[i].setRoleOmaha(role);
                        if (startInfo.straddlePop[i] <= 0) {
                            anteChips = startInfo.playerChipsInDesk[i];
                        } else {
                            anteChips = startInfo.playerChipsInDesk[i]+startInfo.straddlePop[i];
                        }
                    }
                    setSeatChips(i,anteChips);
                    if (this.seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT) {
                        this.seatArray[i].setStatusOmaha((!this.seatArray[i].seated() && this.playerSeatPosition == -1) ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
                    }
                    seatArray[i].clearInsuranceStatusOmaha();
                    if (startInfo.straddlePop[i] > 0) {
                        seatArray[i].setStraddleMsgTipOmaha();
                    }
                } else {
                    if (seatArray[i].seated()) {
                        Log.e("OmahaGameLogic", "dealStart: Seat:" + i + " chips -1!!!");
                    }
                    // A seated player who cannot play, and who is not keeping the seat or bringing
                    // in, waits for the next game. The wait mask is cleared only when the seat
                    // status is 0. In every other case the seat is stood up, unless it is a seated
                    // keep-seat.
                    if (this.mCanPlayArray[i] == 0 && this.seatArray[i].seated() && this.seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT && this.seatArray[i].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
                        this.seatArray[i].setStatusOmaha(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
                        if (mSeatStatusArray[i] == 0) {
                            seatArray[i].setWaitFlagOmaha(false);
                        }
                    } else if(!seatArray[i].seated() || seatArray[i].getStatus()!=PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT){
                        this.seatArray[i].standUpOmaha();
                        pokerShownStatus = null;
                    }
                }
            }
        }
        Log.i("OmahaGameLogic", "seatMap:" + playArray.toString());
        int delayTime = 0;
        if (this.groupBet != 0) {
            // With a group bet, blinds and dealing start at 2000 ms instead of 0. This places them
            // after the 1000 ms group-bet collection posted by the StartGameBefore handler.
            delayTime = 2000;
        }
        // The runnable runs later, so it reads the arrays captured from this message rather than
        // from any later one.
        final byte[] isNeedPost = startInfo.isNeedPost;
        final int[] straddlePop = startInfo.straddlePop;
        this.oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The small blind is forced only once. It posts bigBlindAnte when it also owes a
                // post, and smallBlindAnte otherwise. The big blind is always forced, and a
                // straddle is forced on top of any blind.
                boolean isSmallBlindForce = false;
                for (int i = 0; i < seatCount; i++) {
                    if (isNeedPost[i] == 1 && mCanPlayArray[i] == 1) {
                        if (i == smallblindIndex) {
                            forcePlayerAnte(smallblindIndex, bigBlindAnte);
                            isSmallBlindForce = true;
                        } else {
                            forcePlayerAnte(i, bigBlindAnte);
                        }
                        if (playerSeatPosition == i) {
                            Toast.makeText(activity, R.string.post_message, 1)
                                    .show();
                        }
                    }
                    if (straddlePop[i] > 0) {
                        forcePlayerAnte( i, straddlePop[i]);
                    }
                }
                if (!isSmallBlindForce) {
                    forcePlayerAnte(smallblindIndex, smallBlindAnte);
                }
                forcePlayerAnte( bigblindIndex, bigBlindAnte);
                mySoundPool.play(MySoundPool.Sound.Ante);
            }
        }, delayTime);
        for (int i = 0; i < seatCount; i++) {
            // Deal order starts at the seat after the dealer and wraps around the table. For
            // example, with seatCount 9 and bankerIndex 7, the seats go 8, 0, 1, …, 7. If
            // bankerIndex is -1, the order starts at seat 0.
            int seatIndex = (i + this.bankerIndex + 1) % seatCount;
            if (startInfo.playerChipsInDesk[seatIndex]
                    != -1) {
                // Each seat in the hand gets its own what=4 message, 80 ms after the previous one.
                // For example, with 6 seats and no group bet, they fire at 0, 80, …, 400 ms, and
                // delayTime ends at 480.
                this.oneRoundHandler.sendMessageDelayed(this.oneRoundHandler.obtainMessage(4, seatIndex, 0), delayTime);
                delayTime += 80;
            }
        }
        // Message 5 fires 600 ms after the last per-seat slot, so it always follows every what=4
        // message posted above.
        this.oneRoundHandler.sendEmptyMessageDelayed(5, delayTime+600);
        if (this.playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }
        setNextOperationSeatId(startInfo.nextOperatorSeatId);
        if (playerSeatPosition != -1 && mCanPlayArray[playerSeatPosition] == 1) {
            controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleRequest result){
        Log.d("onMessage","result:"+result);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.StraddleSwitchRequest straddleSwitchRequest){
        Log.d("onMessage","reslut:"+straddleSwitchRequest);
        if (straddleSwitchRequest.succeed == 0) {
            tableLayer.updateStraddleState(straddleSwitchRequest.straddle==1);
            // The local flag flips on every successful switch, whatever value the server reports.
            mStraddleFlag ^= true;
            Toast toast = Toast.makeText(activity,straddleSwitchRequest.straddle==1 ? isRoomOwnerFlag ? R.string.room_owner_straddle_switch_on : R.string.room_normal_straddle_switch_on : isRoomOwnerFlag ? R.string.room_owner_straddle_switch_off : R.string.room_normal_straddle_switch_off, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }
}
