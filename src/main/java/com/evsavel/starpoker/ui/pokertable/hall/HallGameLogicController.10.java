package com.evsavel.starpoker.ui.pokertable.hall;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.ArrayList;

public class HallGameLogicController extends BaseGameLogicController {
	
	private static class SeatPlayerInfo {
		public int antes;
		public int chips;
		public int id;
		public String nick;
		public Bitmap photoBmp;
		public String photoName;
		public int status;
	}
	

	private ArrayList<SeatPlayerInfo> seatPlayerInfos;
	private int playerSeatPosition = -1;
	private boolean isRoomOwnerFlag = false;
	private int pokerShownStatus = 0;
	private byte allowTimeOutCheckCountUsed;
	private PlayerBase seatArray[];

	private int seatCount = 9;

	private int winCount;
	private byte[] firstCards;
	private byte[] secondCards;
	private CommClasses.GameWinData winData;
	private int bigBlindAnte;
	private TableLayer tableLayer;
	private PlayerLayer playerLayer;
	private ControlLayer controlLayer;
	private MenuLayer menuLayer;
	private NotificationLayer notifyLayer;
	private MySoundPool mySoundPool;
	private boolean mIsClickPosting = false;

	private IMChat mChat;
	private int mCanRaise;
	private int mMinRaise;
	private ShowMyProgressDialog sDialogOut;
	private int[] mSeatStatusArray;
	private boolean requestingAddTime;
	private int myChips;

	private class OnControlActionCallback extends BaseUserActionCallback {
		private int addTimeConstantlyClickCount = 0;
		private int playerChipsInHand;
		private int minChips;
		private long lastUserActionTime = 0;
		private final long MIN_USER_ACTION_FILTER = 500;

		@Override
		public void onMessageClick(View view) {
			menuLayer.showMessageContent(view);
		}
		
		public void resetAddTimeCostPotRate(){
			addTimeConstantlyClickCount = 0;
		}

		@Override
		public int getPOTAntes() {
			return tableLayer.getTablePOT();
		}
		
		@Override
		public int getMinChips() {
			return minChips;
		}

		public void setMinChips(int minChips) {
			this.minChips = minChips;
		}

		@Override
		public int getMinRaise() {
			return mMinRaise;
		}

		@Override
		public int getCanRaise() {
			return mCanRaise;
		}

		@Override
		public int getPlayerChipsInHand() {
			return playerChipsInHand;
		}

		public void setPlayerChipsInHand(int playerChipsInHand) {
			this.playerChipsInHand = playerChipsInHand;
		}

		/**
		 * Debounce for user actions. The timestamp moves only when an action is accepted, so taps
		 * inside the 500 ms window do not extend it. elapsedRealtime is used because it keeps
		 * running steadily when the wall clock is changed.
		 */
		private boolean needFilterThisAction() {
			long cur = SystemClock.elapsedRealtime();
			if (cur - lastUserActionTime < MIN_USER_ACTION_FILTER) {
				// 500 ms
				return true;
			}
			lastUserActionTime = cur;
			return false;
		}

		@Override
		public void onUserAction(int state, int antes) {
			// Another state 5 action is dropped while an add-time request is pending
			// (requestingAddTime is set in onAddTime). It is dropped before the debounce, so it
			// does not restart the 500 ms window.
			if (state == 5 && requestingAddTime) {
				return;
			}
			if (needFilterThisAction()) {
				Log.e("HallGameLogicController", "onUserAction: Trigger action too frequently");
				return;
			}
			// The action is sent first; then the action bar is hidden and the countdown stopped,
			// so the player cannot act twice on one turn.
			roomReqAsync.sendUserAction(state, antes);
			controlLayer.showActionLayer(false);
			playerLayer.stopCountDown();
			// Counts consecutive state 5 actions. Any other action resets the count to zero.
			if (state == 5) {
				allowTimeOutCheckCountUsed++;
			} else {
				allowTimeOutCheckCountUsed = 0;
			}
			
			// reset the auto check/fold flag
			if (state == 0) {
				controlLayer.onAutoActionCheckEnd();
			}
		}

		@Override
		public boolean showBBRates() {
			// True only before any community card is dealt, and only when the minimum call plus
			// this round's bet equals the big blind. Example: big blind 20, 10 already posted,
			// minChips 10, so 10 + 10 = 20 and the result is true. This needs playerSeatPosition
			// to be a real seat; -1 would index outside seatArray.
			return (tableLayer.getCardCount() == 0)
					&& (getMinChips() + seatArray[playerSeatPosition]
							.getCurRoundAnt()) == bigBlindAnte;
		}

		@Override
		public boolean startRecordVoice() {
			pauseVoiceMessage();
			return startRecordVoiceInternal();
		}

		private void pauseVoiceMessage() {
			// Tells the voice pool that recording has started. A voice that becomes ready
			// meanwhile is not shown (see onVoicePlayPrepared).
			VoicePoolManager.getInstance().startRecord();
			if (currentVoiceMessage != null) {
				LogUtil.e("IMChat",
						"--------------pauseVoiceMessage---------------getAddresserName:"
								+ currentVoiceMessage.getSenderUserId()
								+ "---------"
								+ currentVoiceMessage.getSenderUserId());
				hideVoiceDialog(currentVoiceMessage);
			}
			// Restores full game volume; it was lowered to 0.75 while a voice message played.
			mySoundPool.setVolumeMultiplier(1f);

		}

		@Override
		public void stopRecordVoice(boolean isAlert) {
			stopRecordVoiceInternal(isAlert);
		}

		@Override
		public int getMicStatus() {
			return getMicStatusInternal();
		}

		@Override
		public void sendEmojiMessage(int idx) {
			if (mChat != null) {
				mChat.sendMessage(IMChatMessageParser.Emoji
						.createEmojiMessage(idx));
			}
		}

		@Override
		public void onRequestNextCard() {
			roomReqAsync.requestNextCard((byte)tableLayer.getCardCount());
		}
		
		@Override
		public void onSituation() {
			menuLayer.showSituation();
		}

		@Override
		public boolean onAddTime(int cardNum, int costChips) {
			roomReqAsync.addTime(cardNum, costChips,
					playerSeatPosition, false);
			// The click count grows with each add-time request until resetAddTimeCostPotRate
			// zeroes it.
			addTimeConstantlyClickCount++;
			requestingAddTime = true;
			return true;
		}

		@Override
		public void onResumeGame() {
			Log.d("HallGameLogicController", "onResumeGame");	
			roomReqAsync.pauseGame(false);
		}

		@Override
		public int getBigBlindAntes() {
			return bigBlindAnte;
		}

		@Override
		public int getAddTimeConstantlyClickCount() {
			return addTimeConstantlyClickCount;
		}
		@Override
		public void setWaitOptionType(int confirmStatus) {
			setWaitOrPostType(confirmStatus);
			// Marks that the wait or post choice came from the user.
			mIsClickPosting = true;
		}

		// Non used call backs;
		@Override
		public int getSngRoomFee() {
			return 0;
		}

		@Override
		public void onSituationMtt() {
		}
		
		@Override
		public void onMttRebuyAutoConfirm() {
		}

		@Override
		public void onMttRebuyConfirm() {
		}

		@Override
		public void onMttRebuyStore() {
		}

		@Override
		public void onMttRebuyJewelConvert() {
		}
		
		@Override
		public void onMttRebuyClick(int rechargeMoney) {
		}
		

	}

	private class NativeHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 20: {
				reconnectIfNeed();

				break;
			}

			case 19: {

				controlLayer.gamePause(true, isRoomOwnerFlag, msg.arg1);
				menuLayer.pauseGame(true);
				playerLayer.pauseGame(true);
				pausePlayers(true);
				break;
			}
			case 16: {
				// Room expire notice, with 3 passed to the notification layer.
				notifyLayer.showRoomExpireNotification(false, 3);
				break;
			}
			case 100: {
				if (sDialogOut != null && sDialogOut.isShowing()) {
					sDialogOut.stopDialog();
				}

				// Chips are stored before leaving. The server connection is closed on a background
				// queue so the UI thread does not wait on the network.
				Data.getMydata().put("chips", myChips);
				ThreadUtil.asyncQueued(new Runnable() {
					@Override
					public void run() {
						PokerReq.closeGameServer();
					}

				});
				backToPrevActivity();

				break;
			}

			case 99: {
				dealNotifyMessage(msg.arg1, (String) msg.obj, msg.arg2);
				break;
			}

			case 10000: {
				// arg1 of -1 is an onlooker's picture. Otherwise the bitmap is used only if the
				// seat is still taken by the same player id, so a picture that arrives late is not
				// put on a new occupant.
				if (msg.arg1 == -1) {
					menuLayer.updateWatcherHeadPic(msg.arg2, (Bitmap) msg.obj);
				} else if (seatArray[msg.arg1].seated()
						&& seatPlayerInfos.get(msg.arg1).id == msg.arg2) {
					seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
					seatArray[msg.arg1].setHeadPic((Bitmap) msg.obj);
				}

				break;
			}

			}

		}
	}

	/**
	 * Codes run from -2 to 2 in the order of a hand's life.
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

	private class ProcessWinRunnable implements Runnable {

		private int index;

		private CommClasses.GameWinData winData;

		public ProcessWinRunnable(int index, CommClasses.GameWinData winData) {
			super();
			this.index = index;
			this.winData = winData;
		}

		@Override
		public void run() {
			byte seatPos = winData.winnerSeatIds[index];
			// Skipped when the seat now holds a different player than the one named in the win
			// data.
			if (winData.winnerPlayerIds[index] != seatArray[seatPos]
					.getPlayerID()) {
				return;
			}
			displayWinnerCards(index, winData.winnerSeatIds[index], seatPos);
			int meCardCnt = 0;
			int no5Cards = 0;
			int no6Cards = 0;
			// Each flag becomes 1 if any winning card equals 5 or 6. If every entry is -1, both
			// flags are set to 2 instead.
			for (byte c : winData.winCards) {
				if (c == 5) {
					no5Cards = 1;
				} else if (c == 6) {
					no6Cards = 1;
				} else if (c == -1) {
					meCardCnt++;
				}
			}
			if (meCardCnt == winData.winCards.length) {
				no5Cards = 2;
				no6Cards = 2;
			}
			seatArray[seatPos].win(true, winData.winChips[index],
					winData.realWinChips[index], winData.winTypes[index],
					firstCards[seatPos], secondCards[seatPos], no5Cards,
					no6Cards);

			Log.d("HallGameLogicController", String.format("Seat:%d win %d(%d) antes with type:%d",
					Integer.valueOf(seatPos), winData.winChips[index],
					winData.realWinChips[index], winData.winTypes[index]));
			
			// Only the first winner plays the chip sound, so a split pot plays it once.
			if (index == 0) {
				mySoundPool.play(MySoundPool.Sound.ChipMove);
			}
			// Cheers play 1.5 s later, and only when the local player is this winner and the
			// winnerFlag is 0.
			if (seatPos == playerSeatPosition
					&& winData.winnerFlag[index] == 0) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mySoundPool.play(MySoundPool.Sound.Cheers);

					}
				}, 1500);
			}
		}
	}

	public class TakeBackChipsRunnable implements Runnable {
		private CommClasses.GameWinData winData;

		public TakeBackChipsRunnable(CommClasses.GameWinData winData) {
			super();
			this.winData = winData;
		}

		@Override
		public void run() {
			Log.d("HallGameLogicController", "Start process antes take back.");
			boolean soundPlayed = true;
			// The loop is bounded by the controller's winCount, not by the length of winData's
			// arrays. A null winData skips the loop.
			for (int i = 0; i < winCount && winData != null; i++) {
				// Entries with winnerFlag 1 are chips taken back. They move to the seat with -2
				// for both cards and no hand type.
				if (winData.winnerFlag[i] == 1) {
					byte seatId = winData.winnerSeatIds[i];
					int userId = seatPlayerInfos.get((int) seatId).id;
					if (!seatArray[seatId].seated()
							|| winData.winnerPlayerIds[i] != userId) {
						continue;
					}
					startWinChipsMove(seatId, winData.winChips[i]);
					seatArray[seatId].win(false, winData.winChips[i],
							winData.realWinChips[i], 0, -2, -2, 0, 0);
					// soundPlayed starts true and is cleared after the first play, so the chip
					// sound plays only once per take-back.
					if (soundPlayed) {
						mySoundPool.play(MySoundPool.Sound.ChipMove);
						soundPlayed = false;
					}
					Log.d("HallGameLogicController",
							String.format("User:%d take back %d antes",
									winData.winnerPlayerIds[i],
									winData.winChips[i]));
				}
			}
		}
	}
	
	private class MessageListener implements IMChat.IMChatListener{
		@Override
		public void onMessageChanged(Message message, int status) {
			onReceived(message,status);
			if (menuLayer.getChatFragment() != null) {
				menuLayer.getChatFragment().onMessageChanged(message, status);
			}
		}
		@Override
		public void onConversationCreated() {
			
		}

		@Override
		public boolean onReceived(final Message message,int left) {
			String messageContent;
			if (message.getContent() instanceof VoiceMessage) {
				Log.d("HallGameLogicController", "onNewMessageReceived : msg is voice message");
				// The user's own voice messages are not queued for playback.
				if(!(String.valueOf(Data.getUserId()).equals(message.getSenderUserId()))){
					VoicePriorityMessage voice = new VoicePriorityMessage(message,
							message.getMessageId()+"", new VoicePlayListener() {
								@Override
								public void onVoicePlayPrepared(
										Message currentVoiceMessage) {
									// If recording started while this voice was being prepared,
									// playback is cancelled and the pool is marked not playing.
									if (VoicePoolManager.getInstance().isRecord()) {
										VoicePoolManager.getInstance()
												.startRecord();
										VoicePoolManager.getInstance().setIsPlaying(
												false);
									} else {
										HallGameLogicController.this.currentVoiceMessage = currentVoiceMessage;
										showVoiceDialog(currentVoiceMessage);
										mySoundPool.setVolumeMultiplier(0.75f);
										VoicePoolManager.getInstance().setIsPlaying(
												true);
									}
								}
								
								@Override
								public void onVoicePlayCompletion(Message message) {
									hideVoiceDialog(message);
									LogUtil.e(
											"IMChat",
											"--------------onVoicePlayCompletion---------------getAddresserName:"
													+ message
															.getSenderUserId()
													+ "---------"
													+ message.getSenderUserId());
									mySoundPool.setVolumeMultiplier(1f);
									VoicePlayer.getInstance().stop();
									currentVoiceMessage = null;
									VoicePoolManager.getInstance().setIsPlaying(
											false);
								}

								@Override
								public void onVoicePlayPaused(Message message) {
									LogUtil.e("IMChat",
											"--------------onVoicePlayPaused---------------getAddresserName:"
													+ message
															.getSenderUserId()
													+ "---------"
													+ message.getSenderUserId());
									hideVoiceDialog(message);
									mySoundPool.setVolumeMultiplier(1f);
								}

								@Override
								public void onVoicePlayError(Message message) {
									LogUtil.e("IMChat",
											"--------------onVoicePlayError---------------getAddresserName:"
													+ message
															.getSenderUserId()
													+ "---------"
													+ message.getSenderUserId());
									hideVoiceDialog(message);
									mySoundPool.setVolumeMultiplier(1f);
									VoicePlayer.getInstance().stop();
									currentVoiceMessage = null;
									VoicePoolManager.getInstance().setIsPlaying(
											false);
								}
							});
					VoicePoolManager.getInstance().addVoice(voice);
				}
			} else {
				if (message.getContent() instanceof TextMessage) {
					Log.d("HallGameLogicController", "onNewMessageReceived : msg is text message");
					messageContent = ((TextMessage)message.getContent()).getContent();

					Object messageObj = IMChatMessageParser.parseMessage(messageContent);
					if(messageObj instanceof IMChatMessageParser.Emoji){

						int emojiIndex = ((IMChatMessageParser.Emoji) messageObj).id;
						if(emojiIndex>=0){
							// The sender id must be numeric; Integer.valueOf throws on anything
							// else.
							int fromPlayerId = Integer.valueOf(message.getSenderUserId());
							PlayerBase playerBase = getPlayerData(message.getSenderUserId());
							if(playerBase!=null){
								playerBase.setRecvMessage(message.getMessageId(), fromPlayerId, fromPlayerId, emojiIndex, 0);
							}
						}else{
							Log.d("HallGameLogicController", "onNewMessageReceived : emojiIndex get error");
						}

					}else if(messageObj instanceof IMChatMessageParser.Animation){
						int animationId = 0;
						int[] animations = ((IMChatMessageParser.Animation) messageObj).animations;
						// An animation carries exactly three ints: animation id, sender id, target
						// id. It is shown on the target's seat, not the sender's.
						if(animations!=null&&animations.length==3){
							animationId = animations[0];
							int fromPlayerId = animations[1];
							int toPlayerId = animations[2];
							PlayerBase playerBase = getPlayerData(String.valueOf(toPlayerId));
							if(playerBase!=null){
								playerBase.setRecvMessage(message.getMessageId(), fromPlayerId, toPlayerId, animationId, 1);
							}
						}else{
							Log.d("HallGameLogicController", "onNewMessageReceived : animationIndex get error");
						}

					}else {
						Log.d("HallGameLogicController", "onNewMessageReceived : msg is text text:"+messageContent);
						String playerId = message.getSenderUserId();
						PlayerBase playerBase = getPlayerData(playerId);
						if(playerBase!=null){
							playerBase.startTextChatDialog(messageContent);
						}

					}
				}
			}
			// The chat panel gets every message, of any kind, after the seat display has handled
			// it.
			if (menuLayer.getChatFragment() != null) {
				PlayerBase playerBase = getPlayerData(message.getSenderUserId());
				Log.d("messageContent", ""+playerBase);
				menuLayer.getChatFragment().onNewMessageReceived(message,playerBase);
			}
			// Always reports the message as handled.
			return true;
		}
	}
	Message currentVoiceMessage;


	
	private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener {

		@Override
		public void onSeatAnimationStart() {
			// The voice dialog is hidden during the seat animation and shown again when it ends.
			hideVoiceDialog(currentVoiceMessage);
		}

		@Override
		public void onSeatAnimationEnd() {
			showVoiceDialog(currentVoiceMessage);
			// After seats move, the wait flag is set again on seated players whose status is 1,
			// and the show-down state on the local player's seat. This relies on seatCount not
			// exceeding the lengths of seatArray and mSeatStatusArray.
			for (int i = 0; i < seatCount; i++) {
				if (seatArray[i].seated() && mSeatStatusArray[i] == 1) {
					seatArray[i].setWaitFlag(true);
				}
				if (playerSeatPosition == i) {
					seatArray[i].setShowDownStates(pokerShownStatus);
				}
			}
		}
	}
}
