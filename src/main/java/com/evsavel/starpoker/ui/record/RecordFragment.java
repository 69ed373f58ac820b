/*
 * Hosts a two-tab record screen that swaps two child fragments inside the realtabcontent
 * container: a data page at index 0 and a detail page at index 1. When the fragment is first
 * created, onCreate adds only the data page. After a restore it reuses whatever pages the fragment
 * manager already holds. onCreateView then binds the tab controls through initView. Clicks on the
 * radio buttons or labels go to managerPageVisible, which hides the page at currentTab and shows
 * or adds the target, so currentTab must always match the order of the fragments list.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.inter.IisClubRecord;
import com.evsavel.starpoker.ui.person.RecordActivity;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "RecordFragment";
    private RelativeLayout rl_selector;
    private TextView tv_record_statistics;
    private TextView tv_data_statistics;
    private TextView tv_triangle_data_statistics;
    private TextView tv_triangle_record_statistics;
    private LinearLayout ll_selector;
    private TitlebarView activityBagTitleview;

    private View mLayoutView;
    /**
     * Index into fragments of the page now shown. It is not saved, so after a restore it starts
     * again at 0.
     */
    private int currentTab = 0;
    private RecordDataFragment mRecordDataFragment;
    private RecordDetailFragment mRecordDetailFragment;
    /**
     * Pages in tab order: data first, detail second, because currentTab and the 0 or 1 passed from
     * onClick index into it directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private boolean isClubRecord = false;

    public RecordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");

        FragmentManager fm = getFragmentManager();
        // After a restore, the fragment manager has already re-attached whichever children were
        // added. They are looked up by the same tags used when adding them, so no duplicates are
        // created. Returning early skips init(), so isClubRecord is read in initView.
        if (savedInstanceState != null && fm != null) {
            mRecordDataFragment = (RecordDataFragment) fm.findFragmentByTag("RecordDataFragment");
            // A page that was never added before the save, such as a detail tab that was never
            // opened, is not found and is created fresh; managerPageVisible adds it the first time
            // it is shown.
            if (mRecordDataFragment == null) {
                mRecordDataFragment = new RecordDataFragment();
            }
            fragments.add(mRecordDataFragment);

            mRecordDetailFragment = (RecordDetailFragment) fm.findFragmentByTag("RecordDetailFragment");
            if (mRecordDetailFragment == null) {
                mRecordDetailFragment = new RecordDetailFragment();
            }
            fragments.add(mRecordDetailFragment);

            return;
        }

        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // The inflated layout is kept when the view is destroyed, so a later onCreateView returns
        // the same view tree but still rebinds the listeners and reapplies the club and restore
        // state.
        if (null != mLayoutView) {
            initView(savedInstanceState);
            return mLayoutView;
        }
        mLayoutView = inflater.inflate(R.layout.tab_record, container, false);
        initView(savedInstanceState);
        return mLayoutView;
    }

    private void initView(Bundle savedInstanceState) {
        rl_selector = (RelativeLayout) mLayoutView.findViewById(R.id.rl_selector);
        tv_record_statistics = (TextView) mLayoutView.findViewById(R.id.tv_record_statistics);
        tv_record_statistics.setOnClickListener(this);
        tv_data_statistics = (TextView) mLayoutView.findViewById(R.id.tv_data_statistics);
        tv_data_statistics.setOnClickListener(this);

        activityBagTitleview = (TitlebarView) mLayoutView.findViewById(R.id.activity_bag_titleview);
        activityBagTitleview.setText(getString(R.string.personal_server_switch));

        ll_selector = (LinearLayout) mLayoutView.findViewById(R.id.ll_selector);
        ll_selector.setVisibility(View.VISIBLE);
        rl_selector.setVisibility(View.GONE);
        activityBagTitleview.setVisibility(View.VISIBLE);
        activityBagTitleview.setOnClickListener(this);

        tv_triangle_data_statistics = (TextView) mLayoutView.findViewById(R.id.tv_triangle_data_statistics);
        tv_triangle_record_statistics = (TextView) mLayoutView.findViewById(R.id.tv_triangle_record_statistics);

        // Club records show no data/record selector. Read here, as a restored fragment is created
        // before its activity has read the club extra.
        try {
            // If the host does not implement IisClubRecord, the cast throws; a detached fragment
            // has a null activity. Both cases land in the catch and count as not a club record.
            isClubRecord = (((IisClubRecord) getActivity()).isClubRecord());
        } catch (Exception e) {
            isClubRecord = false;
        }
        if (isClubRecord) {
            ll_selector.setVisibility(View.GONE);
        }

        RadioButton mRadioButton = (RadioButton) mLayoutView.findViewById(R.id.rb_data_statistics);
        mRadioButton.setOnClickListener(this);
        RadioButton mRadioButton2 = (RadioButton) mLayoutView.findViewById(R.id.rb_record_statistics);
        mRadioButton2.setOnClickListener(this);

        Activity activity = getActivity();
        if (activity instanceof RecordActivity) {
            View mBackView = mLayoutView.findViewById(R.id.back);
            mBackView.setVisibility(View.VISIBLE);
            mBackView.setOnClickListener(this);
        }

        // setChecked does not fire OnClickListener, so this only marks the data button and
        // switches no page. After any restore the detail page is forced visible and its button
        // checked, whichever tab was showing before.
        mRadioButton.setChecked(true);
        if (savedInstanceState != null) {
            managerPageVisible(1);
            mRadioButton2.setChecked(true);
        }
    }

    private void init() {
        // Only the data page is added here; the detail page is added lazily by managerPageVisible.
        // The tag strings must match the ones onCreate looks up after a restore.
        FragmentTransaction fTransaction = getFragmentManager().beginTransaction();
        mRecordDataFragment = new RecordDataFragment();
        mRecordDetailFragment = new RecordDetailFragment();
        // Clearing first keeps the list at exactly two entries.
        fragments.clear();
        fragments.add(mRecordDataFragment);
        fragments.add(mRecordDetailFragment);
        fTransaction.add(R.id.realtabcontent, mRecordDataFragment, "RecordDataFragment");
        fTransaction.commit();
        currentTab = 0;

        try {
            isClubRecord = (((IisClubRecord) getActivity()).isClubRecord());
        } catch (Exception e) {
            isClubRecord = false;
        }
        if (isClubRecord) {
            // For a club record the detail page is shown at once: the data page is hidden, the
            // detail page is added under its tag, and currentTab becomes 1.
            managerPageVisible(1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_data_statistics:
            case R.id.tv_data_statistics: {
                // The guard skips an empty hide-and-show when the tab is already current; the
                // triangle marker under the chosen label is updated either way.
                if (currentTab != 0) {
                    managerPageVisible(0);
                }
                tv_triangle_data_statistics.setVisibility(View.VISIBLE);
                tv_triangle_record_statistics.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.rb_record_statistics:
            case R.id.tv_record_statistics: {
                if (currentTab != 1) {
                    managerPageVisible(1);
                }
                tv_triangle_data_statistics.setVisibility(View.INVISIBLE);
                tv_triangle_record_statistics.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.activity_bag_titleview:
            case R.id.back:
                // Both the title bar and the back view close the host activity rather than popping
                // this fragment.
                getActivity().finish();
                break;
        }
    }


    /**
     * Only the loop pass whose index equals position does any work, so a position outside 0..1
     * changes nothing. Example: currentTab is 0, position is 1, and the detail page was never
     * added. The data page is paused and hidden, the detail page is added with tag
     * RecordDetailFragment, one transaction is committed, and currentTab becomes 1.
     */
    private void managerPageVisible(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                FragmentTransaction fTransaction = getFragmentManager().beginTransaction();
                Fragment fragment = fragments.get(currentTab);
                // hide and show do not run lifecycle callbacks, so onPause and onResume are called
                // directly on the pages.
                fragment.onPause();
                fTransaction.hide(fragment);
                fragment = fragments.get(i);
                if (fragment.isAdded()) {
                    fragment.onResume();
                    fTransaction.show(fragment);
                } else if (fragment instanceof RecordDataFragment) {
                    fTransaction.add(R.id.realtabcontent, fragment, "RecordDataFragment");
                } else if (fragment instanceof RecordDetailFragment) {
                    fTransaction.add(R.id.realtabcontent, fragment, "RecordDetailFragment");
                }
                fTransaction.commit();
                currentTab = i;
            }
        }
    }
}
