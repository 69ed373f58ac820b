/*
 * Fragment that lays out up to two pool summaries from a list of InsuranceInfo, putting one
 * PoolInfoFragment in each of the pool1 and pool2 containers. Child fragments are created the
 * first time they are shown and then updated in place. The second container is hidden when there
 * is only one pool. The selection listener goes to existing children when it is set and to new
 * ones when they are created.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class PoolSelectFragment extends Fragment {

    private static final String TAG = "PoolSelectFragment";

    private OnPoolSelectedListener onPoolSelectedListener;

    List<InsuranceInfo> infos;

    /**
     * Children in pool order, where position 0 is in container pool1 and position 1 is in pool2.
     */
    List<PoolInfoFragment> poolFragments = new ArrayList<PoolInfoFragment>(2);

    public void setOnPoolSelectedListener(OnPoolSelectedListener listener) {
        this.onPoolSelectedListener = listener;
        for (PoolInfoFragment fragment : poolFragments)
            fragment.setOnSelectedListener(listener);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insurance_pool, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateViews();
    }

    public void setPoolInfos(List<InsuranceInfo> infos) {
        this.infos = infos;
        updateViews();
    }

    /**
     * Needs both the list and the view, and runs from onViewCreated and setPoolInfos so either may
     * come first.
     */
    public void updateViews() {
        View view = getView();
        if (null == infos || null == view)
            return;

        View pool2View = view.findViewById(R.id.pool2);
        pool2View.setVisibility(infos.size() == 1 ? View.GONE : View.VISIBLE);

        for (int i = 0; i < infos.size(); i++) {
            showPoolFragment(i);
        }
    }

    public void onHideView() {
        for (PoolInfoFragment fragment : poolFragments)
            fragment.onHideView();
    }

    private void showPoolFragment(int index) {
        if (!isAdded()) {
            Log.e(TAG, "showPoolFragment: fragment not added to activity!");
            return;
        }

        // Only two containers exist, so any index above 1 is logged and ignored.
        if (index > 1) {
            Log.e(TAG, "showPoolFragment: index exceed: " + index);
            return;
        }

        int id = index == 0 ? R.id.pool1 : R.id.pool2;

        // updateViews shows indexes in ascending order, so the child for index 1 is created only
        // after the one for index 0.
        if (poolFragments.size() <= index) {
            PoolInfoFragment fragment = new PoolInfoFragment();
            fragment.setInfo(infos.get(index));
            fragment.setOnSelectedListener(onPoolSelectedListener);

            // Uses the activity's fragment manager with commitAllowingStateLoss, which does not
            // throw if state is already saved. The commit does not run at once, so the setInfo
            // call above only stores the info until the child's onViewCreated calls updateUI.
            getFragmentManager().beginTransaction().replace(id, fragment).commitAllowingStateLoss();

            poolFragments.add(fragment);

        } else {
            poolFragments.get(index).setInfo(infos.get(index));
            poolFragments.get(index).updateUI();
        }
    }
}
