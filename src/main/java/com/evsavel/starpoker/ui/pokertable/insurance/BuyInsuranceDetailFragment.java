/*
 * Shows the insurance purchase details: the public cards, a grid of outs cards with checkboxes,
 * and a raise bar that picks the insured cost, with payout, rate and notice texts derived from an
 * InsuranceInfo. setInsuranceInfo copies the selected outs into a mutable list and refreshes every
 * view through updateUI. Checkbox toggles edit that list and call onOutsSelectChanged, which
 * recomputes the bar maximum, clamps the progress and redraws the coverage tick and texts.
 * Dragging the bar only refreshes the texts, and info.buyInsurance is sent once the bar reports
 * onOperationDone. Calls made before the view exists store their data, but the guarded update
 * methods draw nothing until the next call.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.InsuranceRaiseBar;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BuyInsuranceDetailFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "InsureDtl";
    /**
     * Four image slots for public cards; entries past the fourth in publicCards are never shown.
     */
    private static final int[] PUBLIC_CARDS_ID = {
            R.id.image_public_card0,
            R.id.image_public_card1,
            R.id.image_public_card2,
            R.id.image_public_card3
    };

    private InsuranceInfo info;
    private int[] publicCards;
    /**
     * Card values whose checkboxes are ticked; once it holds at least one value, selectOuts keeps
     * it from becoming empty.
     */
    private ArrayList<Integer> outsSelected;
    private TextView outsCountView;
    private OutsCardsAdapter outsCardsAdapter;
    private RecyclerView gridOuts;
    private TextView tvSelectOutsRate;
    private TextView tvInsuranceNotification;
    private InsuranceRaiseBar insuranceRaiseBar;
    private View costCoverageTick;
    private View costCoverageTip;
    private TextView insurerCostView;
    private TextView insurerView;
    private OnDismissDelegator onDismissDelegator;

    public void setOnDismissDelegator(OnDismissDelegator delegator) {
        onDismissDelegator = delegator;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_detail, container, false);
        outsCardsAdapter = new OutsCardsAdapter(inflater);
        gridOuts = (RecyclerView) view.findViewById(R.id.grid_outs);
        // Outs cards are laid out four to a row.
        gridOuts.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridOuts.setAdapter(outsCardsAdapter);
        view.findViewById(R.id.close).setOnClickListener(this);
        tvSelectOutsRate = (TextView) view.findViewById(R.id.tv_insure_rate);
        insuranceRaiseBar = (InsuranceRaiseBar) view.findViewById(R.id.insurance_seek_bar);
        insuranceRaiseBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        tvInsuranceNotification = (TextView) view.findViewById(R.id.tv_buy_insurance_notification);
        costCoverageTip = view.findViewById(R.id.tv_cost_coverage_tip);
        costCoverageTick = view.findViewById(R.id.cost_coverage_tick);
        insurerView = (TextView) view.findViewById(R.id.tv_insurer);
        insurerCostView = (TextView) view.findViewById(R.id.tv_insure_cost);
        costCoverageTip.setVisibility(View.INVISIBLE);

        // The tick's position depends on where the bar lies on screen, so it is recomputed
        // whenever the bar's bounds change; posting runs the update after the layout pass has
        // finished.
        insuranceRaiseBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                    insuranceRaiseBar.post(new Runnable() {
                        @Override
                        public void run() {
                            updateCostCoverageTickPos();
                        }
                    });
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 清空公共牌，防止初始化时把缓存中的公共牌显示出来。
        this.setPublicCards(new int[0]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                if (onDismissDelegator != null) {
                    onDismissDelegator.OnDismiss();
                }
                break;
        }
    }

    public void setPublicCards(int[] cards) {
        this.publicCards = cards;
        updatePublicCards();
    }

    public void setInsuranceInfo(InsuranceInfo info) {
        this.info = info;
        // The array is copied into a separate list, so ticking or unticking never writes into the
        // info's own array.
        int[] outsSelected = info.getOutsSelected();
        this.outsSelected = new ArrayList<>(outsSelected.length);
        for (int i : outsSelected) {
            this.outsSelected.add(i);
        }
        updateUI();
    }

    /**
     * Linear scan; comparing the boxed Integer with the int unboxes it, so values are compared,
     * not references.
     */
    public boolean isOutsSelected(int outs) {
        for (Integer i : outsSelected) {
            if (i == outs) {
                return true;
            }
        }
        return false;
    }

    public interface OnDismissDelegator {
        public void OnDismiss();
    }

    /**
     * Unboxes the selection into the int[] that buyInsurance takes.
     */
    private int[] integerArrayToIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for (int i = 0; i < ret.length; i++)
            ret[i] = list.get(i);
        return ret;
    }

    /**
     * Order matters: onOutsSelectChanged reads outsCountView, which is only looked up here, so
     * later checkbox toggles rely on this method having run once with a view present.
     */
    private void updateUI() {
        if (getView() == null || info == null) {
            return;
        }
        outsCardsAdapter.notifyDataSetChanged();
        updateCostsAndPay();
        TextView poolChipsView = (TextView) getView().findViewById(R.id.pool_chips_count);
        poolChipsView.setText(String.valueOf(info.poolAmount));
        outsCountView = (TextView) getView().findViewById(R.id.tv_outs_count);
        insuranceRaiseBar.setMin(info.minInsuranceCost);
        insuranceRaiseBar.setMax(info.calcMaxBuySelect(outsSelected.size()));
        insuranceRaiseBar.setProgress(info.getSelectCost());
        insuranceRaiseBar.resetProgressChangeState();
        onOutsSelectChanged();
    }

    private InsuranceRaiseBar.OnSeekBarChangeListener onSeekBarChangeListener = new InsuranceRaiseBar.OnSeekBarChangeListener() {
        @Override
        public void onOperationDone() {
            // 更新保额请求。
            info.buyInsurance(insuranceRaiseBar.getProgress(), integerArrayToIntArray(outsSelected));
        }

        @Override
        public void onStartTrackingTouch(InsuranceRaiseBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(InsuranceRaiseBar seekBar) {

        }

        @Override
        public void onProgressChanged(InsuranceRaiseBar seekBar, int progress, boolean fromUser) {
            // The tick is not moved here because its position depends only on the selection count,
            // not on the bar's progress.
            showOutsNotification();
            updateCostsAndPay();
            updateCostCoverageTip();
        }
    };

    private void updateCostCoverageTickPos() {
        if (getView() == null) {
            return;
        }
        // The bar turns the coverage cost into a screen Y; subtracting the root's screen Y and
        // half the tick height gives a top margin that centres the tick, e.g. tick Y 800, root at
        // 200, height 40 gives margin 580.
        int tickPosYInScreen = insuranceRaiseBar.calcTickPosYInScreen(info.calcCostCoverage(outsSelected.size()));
        int[] location = new int[2];
        getView().getLocationOnScreen(location);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) costCoverageTick.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin,
                tickPosYInScreen - location[1] - costCoverageTick.getHeight() / 2,
                layoutParams.rightMargin, layoutParams.bottomMargin);
        costCoverageTick.setLayoutParams(layoutParams);
    }

    private void updateCostCoverageTip() {
        int costSelected = insuranceRaiseBar.getProgress();
        int costCoverage = info.calcCostCoverage(outsSelected.size());
        // The tip shows only on an exact match, e.g. with coverage 120 a progress of 120 shows it
        // and 121 hides it.
        costCoverageTip.setVisibility(costCoverage == costSelected ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateCostsAndPay() {
        if (getView() == null) {
            return;
        }
        int costSelected = insuranceRaiseBar.getProgress();
        insurerCostView.setText(String.valueOf(costSelected));
        // The payout is computed by the info from the chosen cost and the number of selected outs.
        insurerView.setText(String.valueOf(info.calcPaid(costSelected, outsSelected.size())));
    }

    private void updatePublicCards() {
        if (getView() == null) {
            return;
        }

        for (int i = 0; i < PUBLIC_CARDS_ID.length; i++){
            ImageView imageView = (ImageView) getView().findViewById(PUBLIC_CARDS_ID[i]);
            if (i < publicCards.length){
                // Each card value is used directly as an index into Data.cards.
                imageView.setImageResource(Data.cards[publicCards[i]]);
                imageView.setVisibility(View.VISIBLE);
            }else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onOutsSelectChanged() {
        // Renders, e.g., "3 / 8" for three of eight outs selected; Locale.US keeps the digits
        // ASCII.
        outsCountView.setText(String.format(Locale.US, "%d / %d", outsSelected.size(), info.outsCards.length));
        float rate = info.getPayRate(outsSelected.size());
        tvSelectOutsRate.setText(Function.wellFormatFloat(rate));
        // The maximum depends on how many outs are selected, so a progress above the new maximum
        // is pulled down, e.g. 450 becomes 300 when the maximum drops to 300.
        int maxBuyAmount = info.calcMaxBuySelect(outsSelected.size());
        insuranceRaiseBar.setMax(maxBuyAmount);
        if (insuranceRaiseBar.getProgress() > maxBuyAmount) {
            insuranceRaiseBar.setProgress(maxBuyAmount);
        }
        updateCostCoverageTickPos();
        updateCostCoverageTip();
        updateCostsAndPay();
        showOutsNotification();
    }

    private void showOutsNotification() {
        // When partial outs cannot be chosen, a fixed notice is shown and the checkboxes are
        // disabled in bindData.
        if (!info.allowBuyPartialOuts) {
            tvInsuranceNotification.setText(R.string.insurance_not_allow_select);
            return;
        }

        if (outsSelected.size() == info.outsCards.length) {
            // 当选中的数量等于 Outs 的数量时不显示提示。
            tvInsuranceNotification.setText(null);
        } else {
            // 当选中的数量少于 Outs 的数量时，显示强制购买 XXX 张 Outs 的提示。
            updateForceBuyNotification();
        }
    }

    private void updateForceBuyNotification() {
        // Counts the unselected outs, e.g. 8 outs with 5 selected gives 3; the notice then shows
        // that count, the pay rate for that count and the forced cost from the info.
        int forceBuy = info.outsCards.length - outsSelected.size();
        int cost = info.getForceBuyCost(insuranceRaiseBar.getProgress(), outsSelected.size());
        tvInsuranceNotification.setText(getString(R.string.insurance_force_buy,
                forceBuy,
                Function.wellFormatFloat(info.getPayRate(forceBuy)),
                cost));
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
            // Shows no cells until an info is set.
            if (info == null || info.outsCards.length == 0) {
                return 0;
            }
            return info.outsCards.length;
        }

        /**
         * Ticking adds a card only if it is absent; unticking the last selected card re-ticks its
         * box instead, and the listener call this triggers finds the card already selected and
         * does nothing.
         */
        private void selectOuts(CheckBox checkBox, int outs, boolean check) {
            if (check) {
                if (!isOutsSelected(outs)) {
                    Log.d(TAG, "selectOuts add: " + outs);
                    outsSelected.add(outs);
                    onOutsSelectChanged();
                }
            } else {
                if (isOutsSelected(outs)) {
                    if (outsSelected.size() == 1) {
                        checkBox.setChecked(true);
                    } else {
                        Log.d(TAG, "selectOuts remove: " + outs);
                        // The cast makes this remove(Object), deleting the card value rather than
                        // the element at that index.
                        outsSelected.remove((Integer) outs);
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
                this.cardView.setImageResource(Data.cards[card]);
                // 先清空以防刷新的时候，触发改变事件。
                this.selectView.setOnCheckedChangeListener(null);
                // Re-binding a recycled holder reflects the current selection, since the old
                // listener was detached first.
                this.selectView.setChecked(isOutsSelected(card));
                this.selectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        selectOuts(selectView, card, isChecked);
                    }
                });
                // Checkboxes can be toggled only when partial outs may be bought.
                this.selectView.setEnabled(info.allowBuyPartialOuts);
            }
        }
    }
}
