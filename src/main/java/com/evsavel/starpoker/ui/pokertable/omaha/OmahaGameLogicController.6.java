package com.evsavel.starpoker.ui.pokertable.omaha;
import android.Manifest;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.net.PokerReq;
import com.zennebex.net.TcpSendThread;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowNextCardBtnView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommClasses.CountDownInfo;
import com.evsavel.starpoker.data.CommClasses.KeepSeatInfo;
import com.evsavel.starpoker.data.CommClasses.OfflineInfo;
import com.evsavel.starpoker.data.CommClasses.OmahaEnterRoomData;
import com.evsavel.starpoker.data.CommClasses.OmahaShowPokerInfo;
import com.evsavel.starpoker.data.CommClasses.RoomStartGame;
import com.evsavel.starpoker.data.CommClasses.RoomTakeInControlSwitchInfo;
import com.evsavel.starpoker.data.CommClasses.SendActionInfo;
import com.evsavel.starpoker.data.CommonClasses.NetworkErrorInfo;
import com.evsavel.starpoker.data.CommonClasses.NetworkErrorInfo.ErrorType;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.evsavel.starpoker.ui.pokertable.DialogStraddle;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerBase.PLAYER_STATUS;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog.IHomeownersAction;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OmahaGameLogicController extends BaseGameLogicController {

	private CommClasses.OmahaGameWinData winData = null;
	
	/** 是否正在重连牌局 */
	private volatile boolean reconnecting = false;

	SeatAnimationListener seatAnimationListener;

	private class OnStraddleCallback implements DialogStraddle.IStraddleBtnCallback {
		@Override
		public void straddleConfirm(int option) {
			ThreadUtil.async(new Runnable() {
				@Override
				public void run() {
					PokerReq.reqStraddleOption(roomID, roomPath, option);
				}
			});
		}
	}

	private enum GameStatus {
		BEFORE_READY(-2),
		READY(-1),
		COUNT_DOWN(0),
		PLAYING(1),
		WIN(2);
		
		private int code = 0;
		GameStatus(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		}
	};
	private GameStatus gameStatus;
	
	private void stopCountDownAnimation() {
		for (PlayerBase p : seatArray) {
			p.stopCountDown();
		}
		controlLayer.getCountDownView().stopCountDown();
	}
	
	/**
	 * A timeout time of 0 is passed on.
	 */
	private void startCountDownAnimation(int countDownLeftTime) {
		startCountDownAnimation(countDownLeftTime, 0);
	}
	
	/**
	 * Both times are in milliseconds and are passed on as whole seconds, e.g. 15500 becomes 15.
	 * Nothing happens while no seat is to act.
	 */
	private void startCountDownAnimation(int countDownTime, int timeoutTime) {
		if (nextOperationSeatId < 0 || nextOperationSeatId >= seatArray.length)
			return;
		if (nextOperationSeatId == playerSeatPosition) {
			// The countdown covers the fold button when a call is owed or the timeout-check
			// allowance is used up. Otherwise it covers the check button.
			if (mCallChips > 0 || allowTimeOutCheckCountUsed >= maxAllowTimeOutCheckCount) {
				// 需要跟注，显示倒计时到弃牌按钮上
				playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
			} else {
				// 可以放弃下注，显示倒计时到让牌按钮上
				playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
			}
		}
		seatArray[nextOperationSeatId].countDownOmaha(countDownTime / 1000, timeoutTime / 1000);
		// In a paused room the timer is frozen right after it starts, so it does not visibly tick.
		if (isRoomPaused) {
			playerLayer.pauseGame(true);
			seatArray[nextOperationSeatId].pauseGameOmaha(true);
		}
	}
	
	/**
	 * Only seats showing the sit-down prompt are reset. Occupied seats are left as they are.
	 */
	private void hideAllSitDownButton() {
		for (PlayerBase p : seatArray) {
			if (p.getStatus() == PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
				p.setStatusOmaha(PLAYER_STATUS.PLAYER_STATUS_FREE);
				p.freeOmaha();
			}
		}
	}
	
	private void showAllAvailableSitDownButton() {
		for (PlayerBase p : seatArray) {
			if (!p.seated()) {
				p.setStatusOmaha(PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
				p.waitForPlayerOmaha();
			}
		}
	}
	
	/** 创建组聊天 */
	private void createGroupChat(){
		seatAnimationListener = new SeatAnimationListener();
		if (playerLayer != null) {
			playerLayer.setSeatAnimationListener(seatAnimationListener);
		}
		// The room id is the chat group id, so everyone in the room shares one chat.
		String groupID = String.valueOf(roomID);
		mChat = IMManager.getInstance().newTempGroupChat(groupID, new MessageListener());
		menuLayer.setChat(mChat);
	}
	
	/** 离开组聊天 */
	private void leaveGroupChat(){
		if(playerLayer != null){
			playerLayer.setSeatAnimationListener(null);
		}
		if(seatAnimationListener != null){
			seatAnimationListener = null;
		}
		stopRecordVoiceInternal(true);
		stopPlayVoiceMessage();
		if (mChat != null) {
			mChat.close();
			mChat.deleteHistory();
			mChat.deleteInboxEntry();
		}
	}
	
	/**
	 * Returns null when the layer or the id is missing. A non-numeric id makes Integer.valueOf
	 * throw.
	 */
	private PlayerBase getPlayerData(String targetID){
		if(playerLayer == null || targetID == null || targetID.isEmpty())
		{
			Log.e("OmahaGameLogic", "getPlayerData");
			return null;
		}
		return playerLayer.getPlayerByPlayerId(Integer.valueOf(targetID));
	}

    /**
     * 开始说话
     */
	private boolean startRecordVoiceInternal() {
        // Any recording in progress is cancelled first, so only one recording runs at a time.
        stopRecordVoiceInternal(true);
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            currentVoicePath = mChat.startVoiceRecord();
            return true;
		} else {
		    // Without the microphone permission it is requested with code 100, and no recording
		    // starts.
		    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            return false;
		}
	}

    /** 停止说话 */
	private void stopRecordVoiceInternal(boolean isCancel) {
        // The method does nothing once the path is cleared, so a second call is a no-op.
        if (currentVoicePath != null && !currentVoicePath.isEmpty()) {
        	if (isCancel) {
        		Log.d("OmahaGameLogic", "stopRecordVoiceInternal cancel");
        	}
	        long duration = mChat.stopVoiceRecord();
	        // A normal stop with zero duration shows the too-short toast and sends nothing.
	        if (duration == 0L && !isCancel && currentVoicePath != null && !currentVoicePath.isEmpty()) {
				Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short,Toast.LENGTH_SHORT).show();
	        }
	        if (duration > 0 && !isCancel) {
	            mChat.sendVoiceMessage(duration, currentVoicePath, new File(currentVoicePath).getName(), null);
	        }
            currentVoicePath = null;
        }
    }
	
	private int getMicStatusInternal() {
		return mChat == null ? 0 : mChat.getMicStatus();
	}
	
	
	/**
	 * Game sounds are lowered to 75% while a voice message plays. Pausing and stopping restore
	 * full volume.
	 */
	private void restartVoiceMessage(){
		VoicePoolManager.getInstance().stopRecord();
		if(currentVoiceMessage != null)
		{
			showVoiceDialog(currentVoiceMessage);
		}
		mySoundPool.setVolumeMultiplier(0.75f);
	}
	
	private void pauseVoiceMessage(){
		VoicePoolManager.getInstance().startRecord();
		if(currentVoiceMessage != null)
		{
			hideVoiceDialog(currentVoiceMessage);
		}
		mySoundPool.setVolumeMultiplier(1.0f);
	}
	
	private void stopPlayVoiceMessage(){
		VoicePoolManager.getInstance().clearPlay();
		if(currentVoiceMessage != null)
		{
			hideVoiceDialog(currentVoiceMessage);
		}
		// Forgetting the message leaves restartVoiceMessage nothing to show again.
		currentVoiceMessage = null;
		mySoundPool.setVolumeMultiplier(1.0f);
	}
	
	public void showVoiceDialog(io.rong.imlib.model.Message msg){
		if (msg == null) {
			return;
		}
		// A sender not found among the seated players is shown as a visitor. The label is the
		// name, or the user id when the name is empty, plus the duration, e.g. "name 5'".
		String userId = msg.getSenderUserId();
		PlayerBase player = getPlayerData(userId);
		if (player == null) {
			if(controlLayer != null){
				String userName = msg.getContent().getUserInfo().getName();
				if (TextUtils.isEmpty(userName)) {
					userName = userId;
				}
				userName += " " + ((VoiceMessage) msg.getContent()).getDuration() + '\'';
				controlLayer.showVisitorVoiceDialog(userName);
			}
		} else {
			  player.startPlayVoiceMessageOmaha();
		}
		
	}
	
	public void hideVoiceDialog(io.rong.imlib.model.Message msg){
		// The visitor dialog is always hidden, because the sender may not be seated.
		if(controlLayer != null){
			controlLayer.hideVisitorVoiceDialog();
		}
		if (msg == null) {
			return;
		}
		PlayerBase player = getPlayerData(msg.getSenderUserId());
		if(player != null)
		{
			player.stopPlayVoiceMessageOmaha();
		}
	}
	
	public void hideVoiceDialog(int playerId){
		if(currentVoiceMessage == null){
			return;
		}
		if(Integer.parseInt(IMManager.getInstance().getUserId()) != playerId){
		}
	}
	
	public void processPokerResult() {
		int winCount = 0;
		// Entries with a nonzero winnerFlag are skipped. The local winCount counts only the win
		// animations posted here.
		for (int i = 0; i < this.winCount; i++) {
			if (winData.winnerFlag[i] != 0)
				continue;
			// Zero-delay posts run in queue order: all win animations first, then the chip
			// take-back.
			oneRoundHandler.postDelayed(new ProcessWinRunnable(i, winData), 0);
			winCount++;
		}
		oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);
		
		// The take-in prompt is posted one second before this delay ends, e.g. 3000 gives 2000 ms
		// and 6000 gives 5000 ms.
		int delay = 3000;
		// 一家赢的情况，跑赢了所有人
		if (winCount == 1 && tableLayer.getCardCount() == 5 && winData.winTypes[0] <= 0 && winData.winTypes[0] > 0) {
			int[] usedCards = new int[7];
			tableLayer.copyCardsTo(usedCards);
			usedCards[5] = winData.firstCards[winData.winnerSeatIds[0]];
			usedCards[6] = winData.secondCards[winData.winnerSeatIds[0]];
			final int[] tmp = new int[5];
			for (int i = 0; i < 5; i++) {
				tmp[i] = usedCards[winData.winCards[i]];
			}
			final byte[] cardIndexes = Arrays.copyOf(winData.winCards, winData.winCards.length);
			tableLayer.getCardCount();
			
			oneRoundHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The delayed task checks winData and its arrays again, because it runs three
					// seconds later.
					if(winData == null || winData.winnerSeatIds == null || winData.realWinChips == null || winData.winTypes == null)return;
					playerLayer.handleWinOmaha(winData.winnerSeatIds[0], winData.realWinChips[0], winData.winTypes[0], tmp, cardIndexes, tableLayer.getCardsLocation());
				}
			}, 3000);
			delay = 6000;
		}
		// The take-in prompt goes only to a seated player who is neither keeping the seat nor
		// bringing in.
		if (playerSeatPosition != -1) {
			if (seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT &&
				seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN)
				oneRoundHandler.postDelayed(runnableAskUserTakeInIfNeed, delay - 1000);
		}
		if(playerSeatPosition != -1){
			// The next-card button is offered only while fewer than five board cards are out.
			if(tableLayer.getCardCount() < 5) {
				if (seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT &&
						seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_BRING_IN) {
				showNextCardBtn();
				}
			}
		}
	}

	private void showNextCardBtn(){
		updateShowNextCardBtn();
		controlLayer.showNextCardButton();
	}

	private void updateShowNextCardBtn(){
		int showCardCount = tableLayer.getCardCount();
		if(showCardCount >= 5)
			controlLayer.hideNextCardButton();
		// needChip becomes -1 when the player cannot afford to show the next card, e.g. 40 chips
		// against a cost of 50.
		int needChip = calcCostChipsToShowCard();
		if(myChips < needChip){
			needChip = -1;
		}
		ShowNextCardBtnView.Round round = ShowNextCardBtnView.Round.PreFlop;
		if(showCardCount == 3)
		{
			round = ShowNextCardBtnView.Round.Flop;
		}
		else if(showCardCount == 4)
		{
			round = ShowNextCardBtnView.Round.River;
		}
		// The hand type is checked only once the flop is out and both of the player's hole cards
		// are known. -1 marks an unknown card.
		if(showCardCount > 2 && firstCards!= null && secondCards != null && playerSeatPosition != -1 && firstCards.length > playerSeatPosition 
				&& secondCards.length > playerSeatPosition && firstCards[playerSeatPosition] != -1 && secondCards[playerSeatPosition] != -1){
			int[] allCards = new int[showCardCount + 2];
			tableLayer.copyCardsTo(allCards);
			allCards[showCardCount] = firstCards[playerSeatPosition];
			allCards[showCardCount + 1] = secondCards[playerSeatPosition];
			int winType = CheckCardType.checkCardsType(allCards);
			updateCardTypeTip(true, winType);
			controlLayer.showPlayerPokerTypeHint();
		}
		controlLayer.updateNextCardButton(round, needChip);
	}

	/**
	 * The dialog is reused while it exists. It cannot be cancelled by back or by an outside touch,
	 * so an option must be picked.
	 */
	private void showStraddleDialog(int showType, String bankroll, int delayTime) {
		if (dialogStraddle == null) {
			dialogStraddle = new DialogStraddle(activity, R.style.no_brackground_dialog, new OnStraddleCallback());
		}
		dialogStraddle.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialogStraddle.setCanceledOnTouchOutside(false);
		dialogStraddle.setCancelable(false);
		dialogStraddle.setStraddleShowType(showType, bankroll, delayTime);
	}
	
	private void hideStraddleDialog(int showType) {
		if (dialogStraddle != null) {
			dialogStraddle.dismiss();
			// The reference is cleared so the next show creates a new dialog.
			dialogStraddle = null;
		}
	}
	
	/**
	 * The seconds are formatted as a time of day in GMT+0, so the epoch offset reads as elapsed
	 * time, e.g. 3725 gives "01:02:05". HH wraps after 24 hours. The formatter is created once and
	 * cached.
	 */
	private String timeToMinute(int time){
		if(trustTimeFormat == null){
			trustTimeFormat = new SimpleDateFormat("HH:mm:ss");
			trustTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}
		return trustTimeFormat.format(time * 1000);
	}
	
	/*==Server message handler==*/
	private void handleEnterBringIn(final OmahaEnterRoomData data){
		// Names and heads come joined by "@%". Splitting them gives arrays parallel to the id and
		// time arrays.
		enterRoomBringUpdate(data.ddBringInNames.split("@%"), data.ddBringInHeads.split("@%"), data.ddBringInIdArray, data.ddBringInTimeArray,data.playersSex);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEnterRoom(OmahaEnterRoomData data){
		Log.d("OmahaGameLogic", "REQ_Enter_Room");
		sDialog.stopDialog();
		reconnectDialog.stopDialog();
		
		if(data.succeed == 0){
			// On a reconnect the seat data is reset. A player who is already seated skips the seat
			// animation.
			if (reconnecting) {
				reconnecting = false;
				playerLayer.resetOmahaData();
				if (playerSeatPosition != -1) {
					Log.d("OmahaGameLogic", "REQ_Enter_Room, no SeatAnimation");
					playerLayer.setReconnectWithNoSeatAnimation(true);
				}
				Log.d("OmahaGameLogic", "REQ_Enter_Room, reconnecting, resetSeatData");
			}
			if (gotoShop) {
				gotoShop = false;
				Log.d("OmahaGameLogic", "REQ_Enter_Room, gotoShop, resetSeatData");
				playerLayer.resetOmahaData();
			}
			// UI, listeners and room data are rebuilt before failed messages are resent, so those
			// requests arrive after the table state is restored.
			initUI();
			addListener();
			InitData(data);
			TcpSendThread.getInstance().resendFailedMessage();
			hasEnterFlag = true;
			
			if(controlLayer != null){
				if(playerSeatPosition == -1){
					controlLayer.setEmojiAndMessageVisibility(View.GONE);
				}else{
					controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
				}
			}
			menuLayer.updateLastCardInfo();
			if (playerSeatPosition == -1) 
				startSeatAnim();
			playerLayer.setHomeownerActionCallBack(
					new IHomeownersAction() {
						
						@Override
						public void forceAction(int seatId, int bankroll, int reward) {
							roomReqAsync.seatAction(seatId, bankroll, mLongitude, mLatitude,reward);
						}
					}
					);
		}else{
			// A succeed value of 2 or 3 gets its own message. Any other nonzero value gets the
			// generic failure, and the activity closes in every case.
			int msgId;
			if (data.succeed == 2) {
				msgId = R.string.group_exit_tip;
			} else if (data.succeed == 3) {
				msgId = R.string.group_create_error6;
			} else {
				msgId = R.string.enter_room_fail;
			}
			Toast.makeText(activity,msgId, Toast.LENGTH_SHORT).show();
			
			activity.finish();
			activity.overridePendingTransition(R.anim.in, R.anim.out);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics statistics){
		Log.d("onMessage", "data:" + statistics);
		playerLayer.upadtePersonnalDataOmaha(statistics);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetworkErrorInfo info){
		Log.d("onMessage", "info:" + info);
		if(info.errorType == ErrorType.NetworkNotAvailable ||
				info.errorType == ErrorType.ConnectServerFail){
			Log.i("OmahaGameLogic", "Connect to Server Failed!");
				// After a connect failure the reconnect flag is cleared and message 20 is posted
				// after 5 seconds.
				reconnecting = false;
				handler.sendMessageDelayed(handler.obtainMessage(20, 0, 0), 5000);
		} else if(info.errorType == ErrorType.SendPackageFail){
			Log.i("OmahaGameLogic", "SendPackageFail,msg.arg1:"+info.serverType+"msg.arg2:"+info.offlineCheckCount);
			// Send failures trigger a reconnect only for serverType 2. The reconnecting flag stops
			// duplicate reconnects.
			if (info.serverType == 2 && !reconnecting) {
				reconnect();
			}	
		}else if(info.errorType == ErrorType.ReadPackageFail||
				 info.errorType == ErrorType.ReadSocketDisconnected){
			if(!reconnecting)
				reconnect();
		}
		
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(OfflineInfo offlineInfo){
		Log.d("onMessage", "offlineInfo:" + offlineInfo);
		if(offlineInfo.status == 1)
			closeGameServer();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(RoomTakeInControlSwitchInfo takeInControlSwitchInfo){
		Log.d("onMessage", "takeInControlSwitchInfo:" + takeInControlSwitchInfo);
		if(takeInControlSwitchInfo.success == 0){
			// The toast reaches everyone: at the top for the owner, centred for others. Turning
			// control off clears the owner's pending add-in requests.
			isRoomTakeInControlEnabled = takeInControlSwitchInfo.status == 1;
			if(isRoomOwnerFlag){
				menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);

				if (takeInControlSwitchInfo.status != 1) {
					menuLayer.clearAllAddInRequests();
				}
			}
			Toast toast = Toast.makeText(activity, takeInControlSwitchInfo.status == 1 ? 
					R.string.room_take_in_switch_on
					: R.string.room_take_in_switch_off,Toast.LENGTH_LONG);
			toast.setGravity(isRoomOwnerFlag?Gravity.TOP : Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(OmahaShowPokerInfo showPokerInfo){
		Log.d("onMessage", "showPokerInfo:" + showPokerInfo);
		// The seat index is range-checked before use.
		if(showPokerInfo.success == 0 && playerSeatPosition >= 0 && playerSeatPosition < seatCount){
			seatArray[playerSeatPosition].setShowDownStatesOmaha(showPokerInfo.status);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(RoomStartGame roomStartGame){
		Log.d("onMessage", "roomStartGame:" + roomStartGame);
		if(roomStartGame.success == 0){
			if (gameStatus == GameStatus.BEFORE_READY) {
				gameStatus = GameStatus.READY;
			}
			tableLayer.showOwnerStartGame(false);
			tableLayer.showGuestStartGame(false);
			// The remaining room time is in minutes and is converted to seconds.
			updateRoomRemainTime((int)mRoomRemainTime*60);
			if(mIsOpenShortest > 0){
				tableLayer.setTrustResidueTime(mIsOpenShortest*60);
				if(playerSeatPosition != -1){
					 tableLayer.updateTrustOption(false, tableLayer.getTrustResidueTime(), false);
				}
			}
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CountDownInfo countDownInfo){
		Log.d("onMessage", "countDownInfo:" +countDownInfo);
		Log.d("OmahaGameLogic","ready time is ===="+ (int)countDownInfo.seconds);
		if(playerSeatPosition != -1)
		{
			enableStandUp(true);
		}
		if(menuLayer != null){ 
			menuLayer.updateLastCardInfo();
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(SendActionInfo sendActionInfo){
		Log.d("onMessage", "sendActionInfo:" + sendActionInfo);
		// The send thread is told that the reply arrived whatever its result was.
		TcpSendThread.getInstance().sendActionSuccess();
		if(sendActionInfo.success == 0){
			controlLayer.showActionLayer(false);
		}else{
			Log.e("OmahaGameLogic", "Send Action Failed!");
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(KeepSeatInfo keepSeatInfo){
		Log.d("onMessage", "info:" +keepSeatInfo);
		// Action 1 reacts only to status 3. Action 2 retries the sit-down when no other room holds
		// the seat, otherwise it names that room. Action 3 starts the seat's keep-seat timer.
		if (keepSeatInfo.action == 1) {
			if (keepSeatInfo.status == 1 || keepSeatInfo.status == 2 || keepSeatInfo.status == 4) {
			} else if (keepSeatInfo.status == 3) {
				Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
			}
		} else if (keepSeatInfo.action == 2){
			if (TextUtils.isEmpty(keepSeatInfo.roomName)) {
				reqSitDown(mSitdownSeat, true, false);
			} else {
				AddDialog tipDialog = new AddDialog();
				tipDialog.startDialogOk(activity, activity.getString(R.string.keep_seat_fail_to_sit, keepSeatInfo.roomName), 
						R.string.trust_shortest_btn_text);
			}
			
		}else if(keepSeatInfo.action == 3){
			seatArray[keepSeatInfo.seatId].startKeepSeatOmaha(keepSeatInfo.remainSeconds);
			// For the local user the keep-seat menu is disabled and the wait/post control is
			// hidden.
			if(keepSeatInfo.userId == Data.getUserId()) {
				menuLayer.enableKeepSeat(false);
				controlLayer.setWaitOrPostVisibility(View.INVISIBLE);
			}
		}
	}
}
