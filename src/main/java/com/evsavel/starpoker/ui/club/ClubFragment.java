/*
 * Hosts two child tabs in one container: the gambling list at index 0 and the club list at index
 * 1. A fresh creation adds only the club fragment and makes it current. Switching tabs hides the
 * current fragment and then shows the chosen one, or adds it if needed, while the triangle
 * indicators follow the selection. After a restore, the children are looked up by the same tags
 * used when they were added. freshRoomList forwards a refresh to the gambling fragment.
 */
package com.evsavel.starpoker.ui.club;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.ui.base.BaseFragment;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class ClubFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ClubFragment";
    private View rootLayout;
    /**
     * The index in this list is the tab id: 0 is gambling and 1 is club. Both managerPageVisible
     * and currentTab depend on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the fragment currently shown. It starts at 0 and is set to 1 by init, while the
     * restore path leaves it at 0.
     */
    private int currentTab = 0;
    private ClubGamblingFragment mClubGamblingFragment;
    private ClubClubFragment mClubClubFragment;
    private View fl_triangle_gambling;
    private View fl_triangle_club;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // On a fresh start, or when there is no child manager, the children are created anew.
        // Otherwise the children restored by the system are reused.
        if (savedInstanceState == null || childFragmentManager == null) {
            init();
        } else {
            // These tags must match the ones used in the add calls, or a restored child would be
            // duplicated instead of found.
            mClubGamblingFragment = (ClubGamblingFragment) childFragmentManager.findFragmentByTag("ClubGamblingFragment");
            // The gambling fragment is only added on its first visit, so after a restore it may
            // not exist yet and is created here.
            if (mClubGamblingFragment == null) {
                mClubGamblingFragment = new ClubGamblingFragment();
            }
            fragments.add(mClubGamblingFragment);
            mClubClubFragment = (ClubClubFragment) childFragmentManager.findFragmentByTag("ClubClubFragment");
            if (mClubClubFragment == null) mClubClubFragment = new ClubClubFragment();
            fragments.add(mClubClubFragment);
        }
    }

    private void init() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mClubGamblingFragment = new ClubGamblingFragment();
        mClubClubFragment = new ClubClubFragment();
        fragments.add(mClubGamblingFragment);
        fragments.add(mClubClubFragment);
        // Only the club fragment is added now; managerPageVisible adds the gambling fragment the
        // first time that tab is chosen.
        transaction.add(R.id.fragment_club_list_container, mClubClubFragment, "ClubClubFragment");
        transaction.commit();
        currentTab = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootLayout != null) {
            return rootLayout;
        } else rootLayout = inflater.inflate(R.layout.fragment_club, container, false);
        initView(container.getContext());
        // After a restore, selects the club tab again so the triangles and the visible child
        // match.
        if (savedInstanceState != null) {
            managerPageVisible(1);
        }
        return rootLayout;
    }

    private void managerPageVisible(int checkedId) {
        // The triangle views are null until initView has run.
        if (fl_triangle_gambling != null && fl_triangle_club != null) {
            checkTriangle(checkedId);
        }
        // Only 0 and 1 match an index. Any other id changes no fragment, but checkTriangle still
        // marks the club tab.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == checkedId) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                Fragment currentFragment = fragments.get(currentTab);
                // Hiding and showing don't change a fragment's lifecycle state, so onPause and
                // onResume are called by hand. This way ClubClubFragment reloads its list whenever
                // its tab is shown again.
                currentFragment.onPause();
                transaction.hide(currentFragment);
                Fragment nextFragment = fragments.get(i);
                // A fragment already added is just shown. Otherwise it is added under the tag that
                // the restore lookup expects.
                if (nextFragment.isAdded()) {
                    nextFragment.onResume();
                    transaction.show(nextFragment);
                } else {
                    if (nextFragment instanceof ClubGamblingFragment) {
                        transaction.add(R.id.fragment_club_list_container, nextFragment, "ClubGamblingFragment");
                    } else if (nextFragment instanceof ClubClubFragment) {
                        transaction.add(R.id.fragment_club_list_container, nextFragment, "ClubClubFragment");
                    }
                }
                transaction.commit();
                currentTab = i;
            }
        }
    }

    private void checkTriangle(int checkedId) {
        // Only 0 selects the gambling triangle; any other value shows the club triangle.
        if (checkedId == 0) {
            if (fl_triangle_club != null) {
                fl_triangle_club.setVisibility(View.INVISIBLE);
            }
            if (fl_triangle_gambling != null) {
                fl_triangle_gambling.setVisibility(View.VISIBLE);
            }
        } else {
            if (fl_triangle_club != null) {
                fl_triangle_club.setVisibility(View.VISIBLE);
            }
            if (fl_triangle_gambling != null) {
                fl_triangle_gambling.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView(Context mContext) {
        rootLayout.findViewById(R.id.rb_club_gambling).setOnClickListener(this);
        rootLayout.findViewById(R.id.rb_club_club).setOnClickListener(this);
        fl_triangle_gambling = rootLayout.findViewById(R.id.fl_triangle_gambling);
        fl_triangle_club = rootLayout.findViewById(R.id.fl_triangle_club);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_club_gambling:
                // Tapping the tab that is already current does nothing, so the current fragment
                // isn't paused and resumed again.
                if (currentTab != 0) {
                    managerPageVisible(0);
                }
                break;
            case R.id.rb_club_club:
                if (currentTab != 1) {
                    managerPageVisible(1);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void freshRoomList() {
        mClubGamblingFragment.requestRoomList();
    }
}
