/*
 * Contract for one seat view at the poker table. It covers sitting down and standing up, chips and
 * per-round bets, dealing, showing and folding cards, turn countdowns, insurance, keep-seat timers
 * and chat or voice messages. Most operations have a base form plus variants suffixed Omaha or
 * Pineapple, and the variants' signatures differ. For example, dealCardsOmaha and showDownOmaha
 * take four cards where the base forms take two. Seat events go back to the table through the
 * nested OnPlayerListener, and a player's state is described by the PLAYER_ROLE and PLAYER_STATUS
 * enums.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.graphics.Bitmap;

import com.evsavel.starpoker.ui.pokertable.gameNewHelper.ICardDealAnimationCallback;

public interface PlayerBase {

	/**
	 * Callbacks a seat sends to whoever is registered through setPlayerListener. Most take the
	 * seat position, and onHeadPickClicked also passes the seated player's id.
	 */
	interface OnPlayerListener {
		public void onSitDown(int nPosition);

		public void onStandUp(int nPosition);

		public void onRevcEmojiSonde(int index);

		public void onHeadPickClicked(int position, int playerId);

		void onBackSeat(int position);
	}

	/**
	 * Only blind roles are modeled here; whether a seat is banker is tracked apart from the role
	 * through setBanker and isBanker.
	 */
	public static enum PLAYER_ROLE {
		PLAYER_ROLE_NORMAL, PLAYER_ROLE_SMALL_BLAND, PLAYER_ROLE_BIG_BLIND
	}

	/**
	 * Each status carries a numeric code and an isPlaying flag. Codes run from 0 to 16 without
	 * gaps, and BRING_IN jumps to 20. isPlaying is true for PLAYING, FOLLOW, ADD_ANTE, ALL_IN,
	 * CALL, TRUST, INSURANCE_TRIGGERED, STRADDLE and MUCK, and false for the rest, FOLD included.
	 */
	public static enum PLAYER_STATUS {

		PLAYER_STATUS_BEGIN(0, false),
		PLAYER_STATUS_PLAYING(1, true),
		PLAYER_STATUS_FOLLOW(2, true),
		PLAYER_STATUS_ADD_ANTE(3, true),
		PLAYER_STATUS_ALL_IN(4, true),
		PLAYER_STATUS_CALL(5, true),
		PLAYER_STATUS_FOLD(6, false),
		PLAYER_STATUS_TRUST(7, true),
		PLAYER_STATUS_WAIT_FOR_NEXT_GAME(8, false),
		PLAYER_STATUS_WAIT_FOR_PLAYER(9, false),
		PLAYER_STATUS_FREE(10, false),
		PLAYER_STATUS_SHOWCARD(11, false),
		PLAYER_STATUS_INSURANCE_TRIGGERED(12, true),
		PLAYER_STATUS_STRADDLE(13, true),
		PLAYER_STATUS_MUCK(14, true), // 盖牌
		PLAYER_STATUS_KEEP_SEAT(15, false),
		PLAYER_STATUS_SNG_LOSER(16, false),

		PLAYER_STATUS_BRING_IN(20, false);

		private int code;
		private boolean isPlaying;

		PLAYER_STATUS(int code, boolean isPlaying) {
			this.code = code;
			this.isPlaying = isPlaying;
		}

		public boolean isPlaying() {
			return isPlaying;
		}

		public int getCode() {
			return this.code;
		}

		/**
		 * Linear scan over values(). Codes are unique, so the first match is the only one. Any
		 * code with no constant falls back to FREE instead of null or an exception: fromCode(20)
		 * gives BRING_IN, while fromCode(18) or fromCode(-1) gives FREE.
		 */
		public static PLAYER_STATUS fromCode(int code) {

			for (PLAYER_STATUS s : PLAYER_STATUS.values()) {
				if (s.getCode() == code) {
					return s;
				}
			}
			return PLAYER_STATUS.PLAYER_STATUS_FREE;
		}

	}

	// player status
	// #status
	// 0. PLAYER_STATUS_BEGIN
	// 1. PLAYER_STATUS_PLAYING
	// 2. PLAYER_STATUS_FOLLOW
	// 3. PLAYER_STATUS_ADD_ANTE
	// 4. PLAYER_STATUS_ALL_IN
	// 5. PLAYER_STATUS_CALL
	// 6. PLAYER_STATUS_FOLD
	// 7. PLAYER_STATUS_TRUST
	// 8. PLAYER_STATUS_WAIT_FOR_NEXT_GAME
	// 9. PLAYER_STATUS_WAIT_FOR_PLAYER
	// 10. PLAYER_STATUS_FREE
	// 11. PLAYER_STATUS_SHOWCARD

	int getPokerBackVisible();

	void addChips(int nAddChips);

	/**
	 * The base form takes four card values, and winOmaha takes eight.
	 */
	void win(boolean isWin, int backAntes, int winAntes, int winType, int card1, int card2, int card3, int card4);

	void winOmaha(boolean isWin, int backAntes, int winAntes, int winType, int card1, int card2, int card3, int card4, int card5, int card6, int card7, int card8);

	/**
	 * Two overloads: one takes a single width and the other a starting value plus a total time.
	 * The Omaha and Pineapple variants offer only the second form.
	 */
	void countDown(int nWidth);

	void countDown(int nFrom, int totalTime);

	void countDownOmaha(int nFrom, int totalTime);

	void countDownPineapple(int nFrom, int totalTime);

	void stopCountDown();

	void stopCountDownPineapple();

	void addTime(int nSecond);

	void addTimeOmaha(int nSecond);

	void addTimePineapple(int nSecond);

	void clearCardsPineapple(boolean ani);


	/**
	 * Only this base deal takes an ICardDealAnimationCallback. dealCardsOmaha takes four cards and
	 * no callback, and dealCardsPineapple takes a String array.
	 */
	void dealCards(int card1, int card2, ICardDealAnimationCallback callback);

	void dealCardsOmaha(int card1, int card2, int card3, int card4);

	/**
	 * The current-round bet has a getter, a setter and an incrementer, each with an Omaha variant
	 * except the getter.
	 */
	int getCurRoundAnt();

	void setCurRoundAnt(int nAnt);

	void setCurRoundAntOmaha(int nAnt);

	void incCurRoundAnt(int nAnt);

	void incCurRoundAntOmaha(int nAnt);

	void raiseAnt(int nAnt);

	void raiseAntOmaha(int nAnt);

	void fold();

	void foldOmaha();

	void showDown(int card1, int card2);

	void showDownOmaha(int card1, int card2, int card3, int card4);

	void call();

	void callOmaha();

	void follow(int chips);

	void followOmaha(int chips);

	void allIn();

	void allInOmaha();

	void insuranceTrigger();

	void setTrustBgLabel(boolean isShow);

	void setTrustBgLabelOmaha(boolean isShow);

	void insuranceTriggerOmaha();

	void setStraddleMsgTip();

	void setStraddleMsgTipOmaha();

	void trust();

	void waitForPlayer();

	void waitForPlayerOmaha();

	void waitForPlayerPineapple();

	void setWaitFlag(boolean isShow);

	void setWaitFlagOmaha(boolean isShow);

	void showPoker(int card1, int card2);

	void showPokerOmaha(int card1, int card2, int card3, int card4);

	void onGameEnd(boolean isObserver);

	void onGameEndOmaha(boolean isObserver);

	void onGameEndPineapple(boolean isObserver);

	// Set keep seat time of other players.
	void startBringKeepSeat(int nSecond);

	void startBringKeepSeatOmha(int nSecond);

	// Set keep seat time of self.
	void startKeepSeat(int nSecond);

	void startKeepSeatOmaha(int nSecond);

	// Set keep seat time of self.
	void startKeepSeatPineapple(int nSecond);


	Bitmap getHeadPic();

	void setHeadPic(Bitmap headPic);

	void setHeadPicOmaha(Bitmap headPic);

	void setHeadPicPineapple(Bitmap headPic);

	Byte getSex();

	void setSex(Byte sex);

	String getNickName();

	void setNickName(String nickName);

	/**
	 * Seats a player with a full snapshot (id, sex, nickname, head bitmap, chips, ante and
	 * starting status), so a single call fills the seat.
	 */
	void sitDown(int playerId, Byte sex, String nickName, Bitmap headPic, int chips, int ante, PLAYER_STATUS status);

	void sitDownOmaha(int playerId, Byte sex, String nickName, Bitmap headPic, int chips, int ante, PLAYER_STATUS status);

	void sitDownPineapple(int playerId, Byte sex, String nickName, Bitmap headPic, int chips, int ante, PLAYER_STATUS status);

	void standUp();

	void standUpOmaha();

	void standUpPineapple();

	int getSeatID();

	void setSeatID(int seatID);

	int getPlayerID();

	void setPlayerID(int nPlayerID);

	PLAYER_STATUS getStatus();

	void setStatus(PLAYER_STATUS status);

	void setStatusOmaha(PLAYER_STATUS status);

	void setStatusPineapple(PLAYER_STATUS status);

	/**
	 * Showdown state is a single int in the base form and a byte array in the Omaha form.
	 */
	int getShowDownStates();

	byte[] getShowDownStatesOmaha();

	void setShowDownStates(int states);

	void setShowDownStatesOmaha(byte[] states);

	void enableShowDown(boolean bEnable, int nDelaySec);

	void enableShowDownOmaha(boolean bEnable, int nDelaySec);

	void freePineapple();

	boolean isFantasy();

	void setFantasy(boolean isFantasy);

	void free();

	void freeOmaha();

	boolean seated();

	boolean isMySeat();

	/**
	 * Marks this seat as the local user's seat and returns a boolean result.
	 */
	boolean SetAsMySeat();

	boolean SetAsMySeatPineapple();

	void setChips(int nChips);

	void setChipsOmaha(int nChips);

	void setChipsPineapple(int nChips);

	int getChips();

	PLAYER_ROLE getRole();

	void setRole(PLAYER_ROLE role);

	void setRoleOmaha(PLAYER_ROLE role);

	void setBanker(boolean isBanker);

	void setBankerOmaha(boolean isBanker);

	void setBankerPineapple(boolean isBanker);

	boolean isBanker();

	int getAnt();

	void setAnt(int nAnt);

	/**
	 * Takes a card index and returns an int array; the Omaha variant has the same shape.
	 */
	int[] getPokerLocation(int index);

	int[] getPokerLocationOmaha(int index);

	void updateCountDownViewPos();

	void updateCountDownViewPosOmaha();

	void updateCountDownViewPosPineapple();

	void updatePoker();

	void updatePokerOmaha();

	void updatePokerBackVisible(int visible);

	/**
	 * The insurance methods take chip amounts (buyInsurance, setInsurancePaid), seconds
	 * (countDownInsurance) or a time to add, and clearInsuranceStatus resets them.
	 */
	void buyInsurance(int payChips);

	void buyInsuranceOmaha(int payChips);

	void setInsurancePaid(int payChips);

	void setInsurancePaidOmaha(int payChips);

	void clearInsuranceStatus();

	void clearInsuranceStatusOmaha();

	void countDownInsurance(int second);

	void countDownInsuranceOmaha(int second);

	void setAbleToAnteUp(boolean bAble);

	void addInsuranceTime(int ntime);

	void addInsuranceTimeOmaha(int ntime);

	void muck();

	void muckOmaha();

	void sngSetEndRanking(int ranking);

	void calcAllDataPineapple(int front, int middle, int back, int[] totalFront, int[] totalMiddle, int space, int won, int[] winShape, int scoop);

	/**
	 * The argument is Android's Animator.AnimatorListener, which receives the start, end, cancel
	 * and repeat events of an animation.
	 */
	void collectAntes(Animator.AnimatorListener listen);

	void collectAntesOmaha(Animator.AnimatorListener listen);

	void onOneRoundEnd();

	void onOneRoundEndOmaha();

	void onGameStart();

	void onGameStartOmaha();

	void startPlayVoiceMessage();

	void startPlayVoiceMessageOmaha();

	void startPlayVoiceMessagePineapple();

	void stopPlayVoiceMessage();

	void stopPlayVoiceMessageOmaha();

	void stopPlayVoiceMessagePineapple();

	/**
	 * A received message is identified by a long message id, sender and receiver ids, a resource
	 * index and a type.
	 */
	void setRecvMessage(long msgId, int fromId, int toId, int resIndex, int type);

	void setRecvMessageOmaha(long msgId, int fromId, int toId, int resIndex, int type);

	// textchat dialog
	void startTextChatDialog(String msg);

	void pauseGamePineapple(boolean bPause);
	void pauseGame(boolean bPause);
	void pauseGameOmaha(boolean bPause);


	String getInitCardPineapple();
	void setInitCardPineapple(String initCardPineapple);


	String getPokerPineapple();
	void setPokerPineapple(String pokerPineapple);


	void setPlayerListener(OnPlayerListener listener);

	void clearLastDataPineapple(boolean unbingPineApple);

	/**
	 * Here the insurance flag is an int, while dealCardsPineapple and updateCardUIPineapple take
	 * it as a boolean.
	 */
	void updateJokerUI(int insuranceFlag,int joker1,int joker2);

	void dealCardsPineapple(String[] outPoker,boolean insuranceFlag);
	/**
	 * Takes both the new and the previous card arrays, plus flags for splitting and insurance.
	 */
	void updateCardUIPineapple(int[] newPokers,
			int[] oldPokers,
			boolean canSplit,
			boolean insuranceFlag);


	int[] getPoker();

	int[] getPaCardArray();
}
