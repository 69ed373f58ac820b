/*
 * Fragment showing one pool's insurance summary, which reports taps to an OnPoolSelectedListener
 * with that pool's InsuranceInfo. The display has two states: insured when the selected cost is
 * above the pool's minimum cost, and uninsured otherwise. Each state has its own title background
 * and two labelled lines. While uninsured, a small arrow bounces; the animator is built in
 * onCreateView and cancelled when the view hides or is destroyed. updateUI runs from both
 * onViewCreated and setInfo, so the info and the view may arrive in either order.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

public class PoolInfoFragment extends Fragment implements View.OnClickListener {
    private View selectedBg, selectedText, unSelectedBg, unSelectedText, unSelectedArrow;

    private OnPoolSelectedListener onSelectedListener;
    private Animator arrowAnimator;
    private InsuranceInfo info;

    public void setOnSelectedListener(OnPoolSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insurance_pool_item,
                container, false);

        selectedBg = rootView.findViewById(R.id.selected_bg);
        selectedText = rootView.findViewById(R.id.tv_selected);
        unSelectedBg = rootView.findViewById(R.id.not_select_bg);
        unSelectedText = rootView.findViewById(R.id.tv_not_select);
        unSelectedArrow = rootView.findViewById(R.id.not_selected_arrow);
        rootView.setOnClickListener(this);

        // The arrow moves down 3 dp and back, taking 500 ms each way and repeating until
        // cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(unSelectedArrow, "translationY", 0, Function.dip2px(MyApplication.getInstance(), 3));
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(500l);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        arrowAnimator = animator;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateUI();
    }

    public void setInfo(InsuranceInfo info) {
        this.info = info;
        updateUI();
    }

    /**
     * Does nothing until both the view and the info exist.
     */
    public void updateUI() {
        View view = getView();
        if (view == null || info == null)
            return;

        // When insured, shows the payout from calcPaid and the selected cost. When uninsured,
        // shows the pay rate for the number of selected outs and the total outs count. The pool
        // size is shown in both states.
        boolean isInsured = info.minInsuranceCost < info.getSelectCost();
        updateTitleBg(isInsured);

        ((TextView) view.findViewById(R.id.tv_line1_desc)).setText(isInsured ? R.string.insurance_insurer_short : R.string.insurance_insure_rate);
        ((TextView) view.findViewById(R.id.tv_line1_content)).setText(isInsured ?
                String.valueOf(info.calcPaid()) : Function.wellFormatFloat(info.getPayRate(info.getOutsSelected().length)));

        ((TextView) view.findViewById(R.id.tv_line2_desc)).setText(isInsured ? R.string.insurance_insure_pay : R.string.insurance_outs);
        ((TextView) view.findViewById(R.id.tv_line2_content)).setText(String.valueOf(isInsured ? info.getSelectCost() : info.outsCards.length));

        ((TextView) view.findViewById(R.id.tv_pool_size)).setText(String.valueOf(info.poolAmount));
    }

    /**
     * Switches both title variants together; the arrow animation runs only while uninsured and
     * restarts on each call in that state.
     */
    private void updateTitleBg(boolean isInsured) {
        selectedBg.setVisibility(isInsured ? View.VISIBLE : View.INVISIBLE);
        selectedText.setVisibility(isInsured ? View.VISIBLE : View.INVISIBLE);
        unSelectedBg.setVisibility(!isInsured ? View.VISIBLE : View.INVISIBLE);
        unSelectedText.setVisibility(!isInsured ? View.VISIBLE : View.INVISIBLE);
        unSelectedArrow.setVisibility(isInsured ? View.INVISIBLE : View.VISIBLE);
        if (isInsured) {
            if (null != arrowAnimator) {
                arrowAnimator.cancel();
                unSelectedArrow.clearAnimation();
            }
        } else {
            arrowAnimator.setTarget(unSelectedArrow);
            arrowAnimator.start();
        }
    }

    /**
     * Stops the arrow animation; it is called when the view is destroyed and by PoolSelectFragment
     * when the panel hides.
     */
    public void onHideView() {
        if (null != arrowAnimator) {
            arrowAnimator.cancel();
            unSelectedArrow.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        onHideView();
        super.onDestroyView();
    }

    /**
     * A tap anywhere on the root view reports this fragment's info, which is still null if setInfo
     * has not been called.
     */
    @Override
    public void onClick(View v) {
        if (null != onSelectedListener)
            onSelectedListener.onSelected(info);
    }
}
