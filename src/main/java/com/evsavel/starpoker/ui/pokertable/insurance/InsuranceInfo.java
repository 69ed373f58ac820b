/*
 * Holds one pool's insurance offer and works out limits, payouts and forced-buy costs from two
 * pay-rate tables indexed by the number of outs; the short-card table is used when shorCard is 1.
 * buyInsurance checks a chosen amount and selection, stores them and notifies Observable
 * observers.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import java.security.InvalidParameterException;
import java.util.Observable;

public class InsuranceInfo extends Observable {
	private static final float[] INSURE_PAY_RATES = {0, 30, 16, 10, 8, 6, 5, 4, 3.5f, 3, 2.5f, 2.2f, 2, 1.8f, 1.6f, 1.4f, 1f};
	private static final float[] INSURE_PAY_RATES_SHORT_CARD = {0, 20, 9, 6.5f, 4.5f,
			3.5f, 3f, 2.5f, 2.0f, 1.8f, 1.5f, 1.3f, 1.1f, 1.0f, 0.9f, 0.8f, 0.7f};

	int shorCard;	// 短牌
	public byte poolIndex;		// pool id
	public int maxInsuranceCost;
	public int minInsuranceCost;
	public int totalCostToCover;
	private int selectCost;		// current buy cost
	public int poolAmount;
	public int userChipsInPool;	// 只用作显示
	public int[] outsCards;
	private int[] outsSelected;
	public String[] opponentNames;
	public int[] outsForOpponents;
	public int[][] opponentCards;
	public boolean allowBuyPartialOuts;
	public float getPayRateBuyAll() {
		return getPayRate(outsCards.length);
	}

	public float getPayRate(int outsCount) {
		float[] rates = shorCard == 1 ? INSURE_PAY_RATES_SHORT_CARD : INSURE_PAY_RATES;
		// Valid counts are 0 to 16, one per table entry; anything else throws.
		if (outsCount >= rates.length || outsCount < 0) {
			throw new InvalidParameterException("outs count not right! outs = " + outsCount);
		}

		return rates[outsCount];
	}
	
	public int getForceBuyCost(int count, int outsCount) {
		int maxSelectCount = outsCards.length - outsCount;
		if (maxSelectCount == 0) {
			return 0;
		}
		
		// Rounded up; e.g. count 30 with a rate of 4 gives ceil(7.5) = 8.
		return (int) Math.ceil(count / getPayRate(maxSelectCount));
	}

	public int calcMaxBuySelect(int outsCount) {
		int totalOuts = outsCards.length;
		if (outsCount == 0) {
			throw new InvalidParameterException("select OUTS count is 0!");
		}
		
		int ret;
		if (outsCount == totalOuts) {
			ret = maxInsuranceCost;
		} else {
			float maxPayRate = getPayRate(totalOuts - outsCount);
			// With the other outs paying rate r, the cap is maxInsuranceCost·r/(r+1); e.g. 100
			// with r = 4 gives floor(400/5) = 80.
			ret = (int) Math.floor(maxInsuranceCost * maxPayRate / (maxPayRate + 1));
		}
		
		// Also capped so that the payout on the selected outs cannot exceed the pool, and never
		// below 1.
		ret = Math.max(1, Math.min(ret, (int) Math.floor(poolAmount / getPayRate(outsCount))));
		
		return ret;
	}

	public int calcCostCoverage(int outsCount) {
		if (outsCount > outsCards.length || outsCount == 0) {
			throw new InvalidParameterException("outs count max than all or equal to 0, count:" + outsCount);
		}
		float payRate = getPayRate(outsCount);
		// Rounded up so the payout is at least totalCostToCover.
		int ret = (int) Math.ceil(totalCostToCover / payRate);
		return Math.min(calcMaxBuySelect(outsCount), ret);
	}

	public int calcPaid(int cost, int outsCount) {
		return (int) (cost * getPayRate(outsCount));
	}

	public int calcPaid() {
		return calcPaid(selectCost, outsSelected.length);
	}

	public void initInsuranceCost() {
		selectCost = minInsuranceCost;
	}

	public void buyInsurance(int count, int[] outsSelected) {
		// Empty selections and amounts outside [minInsuranceCost, calcMaxBuySelect] are dropped
		// silently, with no notification.
		if (outsSelected == null || outsSelected.length <= 0) {
			return;
		}
		if (count < minInsuranceCost || count > calcMaxBuySelect(outsSelected.length)) {
			return;
		}
		
		// setChanged must come first; otherwise notifyObservers does not call the observers.
		setChanged();
		selectCost = count;
		this.outsSelected = outsSelected;
		notifyObservers();
	}

	public int getSelectCost() {
		return selectCost;
	}

	public int getTotalCost() {
		// The player's amount plus the forced cover on the unselected outs.
		return selectCost + getForceBuyCost(selectCost, outsSelected.length);
	}
	
	public void selectAllOuts() {
		outsSelected = outsCards;
	}
	
	public int[] getOutsSelected() {
		return this.outsSelected;
	}
}
