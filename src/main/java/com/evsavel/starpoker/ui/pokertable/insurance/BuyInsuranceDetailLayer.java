/*
 * Runs the insurance purchase panel: bindView finds the widgets, and setInsuranceInfo copies the
 * offered selection out of the InsuranceInfo and redraws everything. A seek bar holds the chosen
 * amount as an offset above info.minInsuranceCost. Changes from the bar, the two preset buttons or
 * the outs checkboxes recompute the limits, the payout and the notices. Each such change then
 * sends the amount and the selected cards back through info.buyInsurance. bindView must come
 * before setInsuranceInfo, since updateUI returns early while no view is bound.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class BuyInsuranceDetailLayer implements View.OnClickListener{

	private View containerView;
	
	private RecyclerView gridOuts;
	private OutsCardsAdapter outsCardsAdapter;
	
	private TextView tvSelectOutsRate;
	private TextView insurerView;	// 保险金额
	private TextView tvInsuranceNotification;
	private TextView outsCountView;
	private SeekBar insuranceRaiseBar;
	private TextView insurerCostView;
	private ImageView[] publicCardsViews;
	private InsuranceUserInfoLayout[] usersInfo;
	
	private int[] publicCards;
	/**
	 * Mutable list of the selected outs cards, filled from info and edited by the checkboxes;
	 * every change is converted to an int array and pushed back to info.
	 */
	private ArrayList<Integer> outsSelected;
	
	private Activity activity;
	private InsuranceInfo info;
	private static final String TAG = "InsureDtl";
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			showOutsNotification();
			updateCostsAndPay();
			info.buyInsurance(getBuyInsuranceCount(), integerArrayToIntArray(outsSelected));
		}
	};
	
	public BuyInsuranceDetailLayer(Activity activity) {
		this.activity = activity;
	}
	
	private Activity getActivity() {
		return activity;
	}
	
	private View getView() {
		return containerView;
	}
	private String getString(int id, Object... formatArgs) {
		return getActivity().getString(id, formatArgs);
	}

	/**
	 * Progress 0 maps to the minimum cost; e.g. progress 10 with minInsuranceCost 5 gives a buy
	 * amount of 15.
	 */
	private int getBuyInsuranceCount() {
		return insuranceRaiseBar.getProgress() + info.minInsuranceCost;
	}
	
	public void bindView(View view) {
		containerView = view;
		
		outsCardsAdapter = new OutsCardsAdapter(LayoutInflater.from(view.getContext()));
		gridOuts = (RecyclerView) view.findViewById(R.id.grid_outs);
		// Eight card columns per row in the outs grid.
		gridOuts.setLayoutManager(new GridLayoutManager(getActivity(), 8));
		gridOuts.setAdapter(outsCardsAdapter);
		
		tvSelectOutsRate = (TextView) view.findViewById(R.id.tv_insure_rate);
		
		insuranceRaiseBar = (SeekBar) view.findViewById(R.id.insurance_seek_bar);
		insuranceRaiseBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		
		tvInsuranceNotification = (TextView) view.findViewById(R.id.tv_buy_insurance_notification);
		
		insurerView = (TextView) view.findViewById(R.id.tv_insurer);
		insurerCostView = (TextView) view.findViewById(R.id.tv_insure_cost);
		publicCardsViews = Function.getViews(ImageView.class, view, R.id.public_card_0, R.id.public_card_1, R.id.public_card_2, R.id.public_card_3);
		usersInfo = Function.getViews(InsuranceUserInfoLayout.class, view, R.id.user_info_1, R.id.user_info_2);
		
		// Starts with an empty board, so all four board card images are cleared.
		setPublicCards(new int[0]);
		view.findViewById(R.id.btn_secure_base).setOnClickListener(this);
		view.findViewById(R.id.btn_full_pool).setOnClickListener(this);
	}
	
	public void updateCardColor() {
		if (usersInfo != null) {
			for (InsuranceUserInfoLayout u : usersInfo) {
				u.updateCardColor();
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_secure_base:
			// Break-even preset: calcCostCoverage gives the smallest cost whose payout covers
			// totalCostToCover, capped at the maximum buy, and subtracting the minimum turns it
			// into bar progress.
			insuranceRaiseBar.setProgress(info.calcCostCoverage(outsSelected.size()) - info.minInsuranceCost);
			break;
		case R.id.btn_full_pool:
			insuranceRaiseBar.setProgress(insuranceRaiseBar.getMax());
			break;
		}
	}
	
	public void setPublicCards(int[] cards) {
		publicCards = cards;
		updatePublicCards();
	}
	
	public void setInsuranceInfo(InsuranceInfo info) {
		this.info = info;
		int[] cards = info.getOutsSelected();
		// A separate copy, so checkbox edits do not alter info's array until buyInsurance stores a
		// new one.
		this.outsSelected = new ArrayList<Integer>(cards.length);
		for (int c : cards) {
			outsSelected.add(c);
		}
		updateUI();
	}
	
	public boolean isOutsSelected(int card) {
		for (Integer c : outsSelected) {
			if (c ==  card) {
				return true;
			}
		}
		
		return false;
	}
	
	private int[] integerArrayToIntArray(List<Integer> list) {
		int ret[] = new int[list.size()];
		int count;
		
		count = 0;
		for (Integer i: list) {
			ret[count++] = i;
		}
		
		return ret;
	}

	private void updateUI() {
		if (getView() == null || info == null) 
			return;
		
		outsCardsAdapter.notifyDataSetChanged();
		updateCostsAndPay();
		((TextView) getView().findViewById(R.id.pool_chips_count)).setText(String.valueOf(info.poolAmount));
		((TextView) getView().findViewById(R.id.pool_spent)).setText(getString(R.string.insurance_pool_put, info.userChipsInPool));
		
		outsCountView = (TextView) getView().findViewById(R.id.total_outs);
		int selectCost = info.getSelectCost();
		// Progress is zeroed, the range is set from the current selection, and then the bar is
		// placed at info's stored cost, so it shows that amount and not a value left from earlier.
		insuranceRaiseBar.setProgress(0);
		insuranceRaiseBar.setMax(info.calcMaxBuySelect(outsSelected.size()) - info.minInsuranceCost);
		insuranceRaiseBar.setProgress(selectCost - info.minInsuranceCost);
		onOutsSelectChanged();
		updateUsersInfo();
	}
	
	private void updateUsersInfo() {
		// Opponents fill the info slots in order, and slots beyond the opponent count are hidden;
		// this relies on there being no more opponents than slots.
		for (int i = 0; i < info.opponentNames.length; i++) {
			usersInfo[i].setVisibility(View.VISIBLE);
			usersInfo[i].setUserInfo(info.opponentNames[i], info.outsForOpponents[i]);
			usersInfo[i].setUserCards(info.opponentCards[i]);
		}
		
		for (int j = info.opponentNames.length; j < usersInfo.length; j ++) {
			usersInfo[j].setVisibility(View.INVISIBLE);
		}		
	}
	
	private void updateCostsAndPay() {
		if (getView() == null)
			return;
		
		int count = getBuyInsuranceCount();
		insurerCostView.setText(String.valueOf(count));
		// Payout is the buy amount times the pay rate for the number of selected outs, truncated
		// to an int.
		insurerView.setText(String.valueOf(info.calcPaid(count, outsSelected.size())));
	}
	
	private void updatePublicCards() {
		int i;
		for (i = 0; i < publicCards.length; i++) {
			// Data.cards maps a card code to its drawable resource.
			publicCardsViews[i].setImageResource(Data.cards[publicCards[i]]);
		}
		// Board slots past the known cards are blanked, e.g. three cards leave the fourth slot
		// empty.
		for (int j = publicCards.length; j < publicCardsViews.length; j++) {
			publicCardsViews[j].setImageDrawable(null);
		}
	}
	
	/**
	 * The maximum buy depends on how many outs are selected, so the bar's range is recomputed and
	 * the progress is pulled back under the new maximum before the costs are redrawn and the
	 * purchase is resubmitted.
	 */
	private void onOutsSelectChanged() {
		outsCountView.setText(getString(R.string.insurance_outs_partial, outsSelected.size(), info.outsCards.length));
		float payRate = info.getPayRate(outsSelected.size());
		// Shown as a ratio, e.g. a rate of 5 displays as "1-5".
		tvSelectOutsRate.setText("1-" + Function.wellFormatFloat(payRate));
		
		int maxInsuranceCount = info.calcMaxBuySelect(outsSelected.size()) - info.minInsuranceCost;
		insuranceRaiseBar.setMax(maxInsuranceCount);
		if (insuranceRaiseBar.getProgress() > maxInsuranceCount) {
			insuranceRaiseBar.setProgress(maxInsuranceCount);
		}
		updateCostsAndPay();
		showOutsNotification();
		
		info.buyInsurance(getBuyInsuranceCount(), integerArrayToIntArray(outsSelected));
	}
	
	private void showOutsNotification() {
		// If partial outs are not allowed, a fixed notice is shown; if every out is selected,
		// there is no notice; otherwise the forced-buy notice is shown.
		if (!info.allowBuyPartialOuts) {
			tvInsuranceNotification.setText(R.string.insurance_not_allow_select);
		} else if (outsSelected.size() == info.outsCards.length) {
			tvInsuranceNotification.setText(null);
		} else {
			updateForceBuyNotification();
		}		
	}
	
	private void updateForceBuyNotification() {
		int maxSelect = info.outsCards.length - outsSelected.size();
		// Cost of the forced cover on the unselected outs; e.g. 10 outs with 7 selected leaves 3,
		// and this reports that count, their pay rate and the forced amount.
		int forceCount = info.getForceBuyCost(getBuyInsuranceCount(), outsSelected.size());

		if (forceCount == 0) {
			tvInsuranceNotification.setText(null);
		} else {
			tvInsuranceNotification.setText(getString(R.string.insurance_force_buy, 
										maxSelect, Function.wellFormatFloat(info.getPayRate(maxSelect)), forceCount));
		}
	}
	
	private class OutsCardsAdapter extends RecyclerView.Adapter<OutsCardsAdapter.ViewHolder> {
		private LayoutInflater inflater;
		
		public OutsCardsAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.insurance_outs_item, parent, false);

			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			holder.bindData(info.outsCards[position]);
		}

		@Override
		public int getItemCount() {
			// Empty until insurance info is set.
			return (info == null || info.outsCards.length == 0) ? 0 : info.outsCards.length;
		}

		private void selectOuts(CheckBox checkBox, int card, boolean isChecked) {
			if (isChecked) {
				if (!isOutsSelected(card)) {
					Log.d(TAG, "selectOuts add: " + card);
					outsSelected.add(card);
					onOutsSelectChanged();
				}
			} else {
				if (isOutsSelected(card)) {
					// The last selected card cannot be unchecked: the box is re-checked, which
					// fires the listener with true, and because the card is still selected nothing
					// is added.
					if (outsSelected.size() == 1) {
						checkBox.setChecked(true);
					} else {
						Log.d(TAG, "selectOuts remove: " + card);
						outsSelected.remove((Integer) card);
						onOutsSelectChanged();
					}
				}
			}
		}
		
		class ViewHolder extends RecyclerView.ViewHolder {
			private ImageView cardView;
			private CheckBox selectView;
			public ViewHolder(View itemView) {
				super(itemView);
				cardView = (ImageView) itemView.findViewById(R.id.image_card);
				selectView = (CheckBox) itemView.findViewById(R.id.chk_btn);
			}
			
			public void bindData(final int card) {
				cardView.setImageResource(Data.cards[card]);
				
				// The listener is detached before the recycled box is set to this card's state, so
				// the bind does not call selectOuts for the previous card.
				selectView.setOnCheckedChangeListener(null);
				selectView.setChecked(isOutsSelected(card));
				selectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						selectOuts(selectView, card, isChecked);
					}
				});
				// Checkboxes are locked when only the full set of outs may be insured.
				selectView.setEnabled(info.allowBuyPartialOuts);
			}
		}
	}
}
