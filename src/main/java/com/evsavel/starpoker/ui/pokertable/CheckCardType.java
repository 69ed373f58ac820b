/*
 * Classifies a poker hand of int card codes into one of the ten T_ codes by splitting each card
 * into rank (card+13)%13 and suit card/13. Ranks are bucketed per suit to find a flush; otherwise
 * per-rank counts give four of a kind, full house and pairs, while a sorted, de-duplicated rank
 * list is searched for a straight. The two checkCardsType overloads differ only in which
 * getFlushType they call, and those differ only in their final low-run test.
 */
package com.evsavel.starpoker.ui.pokertable;

import java.util.Arrays;

public class CheckCardType {

	/**
	 * Codes run from 1 (strongest) to 10 (weakest); flush (5) outranks straight (6), so the values
	 * do not follow declaration order.
	 */
	private static final int T_ROYAL_FLUSH = 1;//皇家金花
	private static final int T_STRAIGHT_FLUSH = 2;//同花顺
	private static final int T_FOUR_OF_A_KIND = 3;//四条
	private static final int T_FULL_HOUSE = 4;//葫芦
	private static final int T_STRAIGHT = 6;//顺子
	private static final int T_FLUSH = 5;//同花
	private static final int T_THREE_OF_A_KIND = 7;//三条
	private static final int T_TWO_PAIRS = 8;//二索
	private static final int T_ONE_PAIR = 9;//对子
	private static final int T_HIGH_CARD = 10;//散牌

	public static int checkCardsType(int[] mCards,int mH){
		int cardsSize = mCards.length;
		int flushCount = 0;
		// One row per suit with seven slots, so no suit may hold more than seven cards; -1 marks
		// an empty slot and sorts ahead of every rank. Card codes must lie in 0..51 so card/13
		// picks a row.
		int[][] cardsOfFlush = new int[][]{
				{-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1},
				{-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1}
		};
		int cardsNum[] = new int[]{0,0,0,0}; // 记录4种花色的牌总数
		int[] cardsSorted = new int[cardsSize];
		int cardsRank;
		int cardsColor;
		int i,j,r;

		for (i = 0; i < cardsSize; ++i) {
			cardsRank = (mCards[i]+13)%13;
			cardsColor = mCards[i]/13;
			cardsOfFlush[cardsColor][cardsNum[cardsColor]++] = cardsRank;
			cardsSorted[i] = cardsRank;
		}

		// check flush
		for (i = 0; i < 4; ++i) {
			int[] cardsOfOneFlush = cardsOfFlush[i];
			// The first suit with five or more cards decides the result, and this happens before
			// any rank counting, so such a hand never reaches the four-of-a-kind test.
			if (cardsNum[i] >= 5) {
				Arrays.sort(cardsOfOneFlush);

				// Remove -1
				j = 0;
				// After sorting, the -1 padding leads the row; e.g. five cards of one suit give j
				// = 2 and a run of five ranks.
				while (cardsOfOneFlush[j] == -1) {
					j++;
				}
				flushCount = getFlushType(cardsOfOneFlush,j,(cardsOfOneFlush.length-j),mH);
				if(flushCount == 2){
					return T_ROYAL_FLUSH;
				}else if(flushCount == 1){
					return T_STRAIGHT_FLUSH;
				}else{
					return T_FLUSH;
				}
			}
		}

		// no flush
		int[] rankArray = new int[13];
		for (i = 0; i < cardsSize; ++i) {
			rankArray[cardsSorted[i]]++;
		}

		int checkFourOfKind = 0;
		int checkThreeOfKind = 0;
		int checkPairs = 0;
		for (r = 0; r < 13; r++) {
			if (rankArray[r] == 4) {
				checkFourOfKind++;
			} else if (rankArray[r] == 3) {
				checkThreeOfKind++;
			} else if (rankArray[r] == 2) {
				checkPairs++;
			}
		}

		if (checkFourOfKind > 0) {
			return T_FOUR_OF_A_KIND;
		}

		// Two triples count as a full house because one triple supplies the pair; a count of 4
		// returned above, so each rank feeds exactly one counter.
		if ((checkThreeOfKind > 0 && checkPairs > 0) || checkThreeOfKind >= 2) {
			return T_FULL_HOUSE;
		}
		Arrays.sort(cardsSorted);
		// Duplicate ranks would break the distance-4 test in getFlushType, so ranks are compacted
		// first; e.g. 3,3,4,5,6,7 becomes 3,4,5,6,7 with uniq = 5.
		int uniq = unique(cardsSorted);
		if(getFlushType(cardsSorted,0,uniq,mH) != 0){
			return T_STRAIGHT;
		}
		if (checkThreeOfKind > 0) {
			return T_THREE_OF_A_KIND;
		}
		if (checkPairs > 1) {
			return T_TWO_PAIRS;
		}
		if (checkPairs == 1) {
			return T_ONE_PAIR;
		}

		return T_HIGH_CARD;
	}

	private static int getFlushType(int[] cards,int offset,int count,int mH){
		if(count < 5 || (count+offset) > cards.length){
			return 0;
		}
		int maxIndex = offset+count-1;
		for(int i = maxIndex;i - 4 >= offset;i--){
			if((cards[i]-cards[i-4]) == 4){
				if(cards[i] == 12){
					return 2;
				}else{
					return 1;
				}
			}
		}
		return (cards[maxIndex] == 12 && cards[offset] == 4 && cards[offset+3] == 7) ? 1 : 0;
	}

	public static int checkCardsType(int[] mCards){
		int cardsSize = mCards.length;
		int flushCount = 0;
		int[][] cardsOfFlush = new int[][]{
				{-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1},
				{-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1}
		};
		int cardsNum[] = new int[]{0,0,0,0}; // 记录4种花色的牌总数
		int[] cardsSorted = new int[cardsSize];
		int cardsRank;
		int cardsColor;
		int i,j,r;

		for (i = 0; i < cardsSize; ++i) {
			cardsRank = (mCards[i]+13)%13;
			cardsColor = mCards[i]/13;
			cardsOfFlush[cardsColor][cardsNum[cardsColor]++] = cardsRank;
			cardsSorted[i] = cardsRank;
		}

		// check flush
		for (i = 0; i < 4; ++i) {
			int[] cardsOfOneFlush = cardsOfFlush[i];
			if (cardsNum[i] >= 5) {
				Arrays.sort(cardsOfOneFlush);

				// Remove -1
				j = 0;
				while (cardsOfOneFlush[j] == -1) {
					j++;
				}
				flushCount = getFlushType(cardsOfOneFlush,j,(cardsOfOneFlush.length-j));
				if(flushCount == 2){
					return T_ROYAL_FLUSH;
				}else if(flushCount == 1){
					return T_STRAIGHT_FLUSH;
				}else{
					return T_FLUSH;
				}
			}
		}

		// no flush
		int[] rankArray = new int[13];
		for (i = 0; i < cardsSize; ++i) {
			rankArray[cardsSorted[i]]++;
		}

		int checkFourOfKind = 0;
		int checkThreeOfKind = 0;
		int checkPairs = 0;
		for (r = 0; r < 13; r++) {
			if (rankArray[r] == 4) {
				checkFourOfKind++;
			} else if (rankArray[r] == 3) {
				checkThreeOfKind++;
			} else if (rankArray[r] == 2) {
				checkPairs++;
			}
		}

		if (checkFourOfKind > 0) {
			return T_FOUR_OF_A_KIND;
		}

		if ((checkThreeOfKind > 0 && checkPairs > 0) || checkThreeOfKind >= 2) {
			return T_FULL_HOUSE;
		}
		Arrays.sort(cardsSorted);
		int uniq = unique(cardsSorted);
		if(getFlushType(cardsSorted,0,uniq) != 0){
			return T_STRAIGHT;
		}
		if (checkThreeOfKind > 0) {
			return T_THREE_OF_A_KIND;
		}
		if (checkPairs > 1) {
			return T_TWO_PAIRS;
		}
		if (checkPairs == 1) {
			return T_ONE_PAIR;
		}

		return T_HIGH_CARD;
	}

	private static int getFlushType(int[] cards,int offset,int count){
		// Fewer than five ranks cannot hold a run, and the bound check keeps the window inside the
		// array.
		if(count < 5 || (count+offset) > cards.length){
			return 0;
		}
		int maxIndex = offset+count-1;
		// Slides a five-rank window down from the top; in sorted distinct ranks a gap of exactly 4
		// between the window ends means five consecutive ranks, so the first hit is the highest
		// run. A top rank of 12 yields 2, otherwise 1.
		for(int i = maxIndex;i - 4 >= offset;i--){
			if((cards[i]-cards[i-4]) == 4){
				if(cards[i] == 12){
					return 2;
				}else{
					return 1;
				}
			}
		}
		// No window matched: accept 12 together with 0..3, e.g. ranks 0,1,2,3,9,12 give top 12,
		// first 0, fourth 3 and return 1.
		return (cards[maxIndex] == 12 && cards[offset] == 0 && cards[offset+3] == 3) ? 1 : 0;
	}

	/**
	 * Compacts a sorted array in place so its distinct values fill the front and returns their
	 * count; e.g. 2,2,5,7,7 becomes 2,5,7,… and returns 3. Slots past the count keep stale values.
	 */
	private static int unique(int[] arr) {
		if (arr.length == 0) {
			return 0;
		}
		int i = 0;
		for (int j = 0; i < arr.length && j < arr.length; j++) {
			if (arr[i] != arr[j]) {
				i++;
				arr[i] = arr[j];
			}
		}
		return i + 1;
	}
}
