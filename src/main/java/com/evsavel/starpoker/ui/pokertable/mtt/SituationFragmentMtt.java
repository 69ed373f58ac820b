/*
 * Hosts a tournament status panel with two tabs, a ranking page and a blind-schedule page, as
 * child fragments inside situation_mtt_frame. Tapping a tab shows that page and asks the server
 * for its data. initUI creates any missing child, hands the blind list from this fragment's
 * arguments to the blind page, and shows tab 0. managerPageVisible swaps pages in a single
 * transaction and updates currentTab. Taps inside the children and on the panel background all
 * reach the one MttSituationListener. Data given to setSituationRankingData and
 * setSituationBlindData is passed down to the children, and requests are limited to one per tab
 * every REFRESH_TIME milliseconds.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class SituationFragmentMtt extends Fragment implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Index into fragments of the page now shown; managerPageVisible hides this page before
     * showing the next one.
     */
    private int currentTab = 0;

    private Activity activity;

    /**
     * Sent with every PokerReq call along with mRoomPath; both stay 0 unless setRoomInfo is called
     * before a tab is tapped.
     */
    private int mRoomId;

    private int mRoomPath;

    private ArrayList<SituationBlindFragment.BlindModel> mBlindListData;

    /**
     * Smallest gap, in milliseconds, allowed between two requests for the same tab.
     */
    private static int REFRESH_TIME = 3000;

    /**
     * Each tab keeps its own time of last request. Because these start at 0 and currentTimeMillis
     * is far above 3000, the first tap on a tab always sends a request.
     */
    private long mRefreshRankingTime;

    private long mRefreshBlindTime;

    private long mRefreshRewardTime;

    public interface MttSituationListener
    {
        void onClicked(View view);
    }

    private MttSituationListener mListener;

    public void setmListener(MttSituationListener mListener)
    {
        this.mListener = mListener;
    }

    SituationRankingFragment mRankingFragment;

    SituationBlindFragment mBlindFragment;

    /**
     * The index matches both the tab number and the tag suffix: 0 is the ranking page and 1 is the
     * blind page.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public SituationFragmentMtt()
    {

    }

    public void setRoomInfo(int roomId, int roomPath)
    {
        mRoomId = roomId;
        mRoomPath = roomPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mBlindListData = (ArrayList<SituationBlindFragment.BlindModel>) bundle.getSerializable("mBlindListData");
        }

        // After the fragment is re-created, the fragment manager brings the children back by
        // itself. They are found by the tags used when they were added and are not created again.
        // Both are hidden and given listeners again, since listeners live in plain fields. initUI
        // then finds them non-null and already added, and shows page 0.
        if (savedInstanceState != null)
        {
            FragmentManager fragmentManager = getFragmentManager();
            mRankingFragment = (SituationRankingFragment) fragmentManager.findFragmentByTag("situation_mtt_0");
            mBlindFragment = (SituationBlindFragment) fragmentManager.findFragmentByTag("situation_mtt_1");
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (mRankingFragment != null)
            {
                transaction.hide(mRankingFragment);
                addSituationRankingListener();
            }

            if (mBlindFragment != null)
            {
                transaction.hide(mBlindFragment);
                addSituationBlindListener();
            }

            transaction.commit();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Clicks on both the outer view and the frame fall into the default branch of onClick,
        // which passes them to the listener.
        View view = inflater.inflate(R.layout.situation_mtt, container, false);
        View frame = view.findViewById(R.id.situation_mtt_view);
        frame.setOnClickListener(this);
        View frameLayout = view.findViewById(R.id.situation_mtt_frame);
        frameLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initUI();
    }

    private void initUI()
    {
        View rankingLayout = getView().findViewById(R.id.situation_mtt_tab_ranking);
        rankingLayout.setOnClickListener(this);
        View blindLayout = getView().findViewById(R.id.situation_mtt_tab_blind);
        blindLayout.setOnClickListener(this);

        Log.e("situtionMtt", "situationFragmentmtt initUI");
        if (mRankingFragment == null)
        {
            mRankingFragment = new SituationRankingFragment();
            addSituationRankingListener();
        }

        if (mBlindFragment == null)
        {
            mBlindFragment = new SituationBlindFragment();
            // The blind list is passed under the same key the child reads in its own onCreate.
            Bundle bundle = new Bundle();
            bundle.putSerializable("mBlindListData", mBlindListData);
            mBlindFragment.setArguments(bundle);
            addSituationBlindListener();
        }

        // Rebuilt on each initUI so it holds the current child instances, including any found
        // again after re-creation.
        fragments.clear();
        fragments.add(mRankingFragment);
        fragments.add(mBlindFragment);

        // Reset to 0 before the branch. On first show the ranking page is added directly. If it
        // was already added, managerPageVisible(0) hides and then shows page 0, which makes it
        // visible again after onCreate hid it.
        currentTab = 0;
        if (!fragments.get(0).isAdded())
        {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.situation_mtt_frame, fragments.get(0), "situation_mtt_0");
            transaction.commit();
        }
        else
        {
            managerPageVisible(0);
        }
    }

    /**
     * 255 is only a starting value; ACTION_DOWN always replaces it.
     */
    private int mActivePointerId = 255;

    private int mDownMotionY;

    /**
     * A press and release whose heights differ by less than 3 pixels counts as a tap, and the
     * listener is called with the touched view. It returns false, so the event is not consumed and
     * other handlers still get it. For example, a press at y=100 and a release at y=102 gives a
     * distance of 2, which is a tap; a release at y=103 is not.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        final int action = arg1.getAction();
        switch (action & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
        {
            // Follows the last pointer in the event and stores its height at the moment of the
            // press.
            mActivePointerId = arg1.getPointerId(arg1.getPointerCount() - 1);

            final int pointerIndex = arg1.findPointerIndex(mActivePointerId);
            final float y = arg1.getY(pointerIndex);

            mDownMotionY = (int) y;
            break;
        }
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
        {
            // At release the last pointer is found again from the event; the id stored at the
            // press is not used here.
            int activePointerIndex = arg1.findPointerIndex(arg1.getPointerId(arg1.getPointerCount() - 1));
            final float y = arg1.getY(activePointerIndex);
            int distance = (int) y - mDownMotionY;
            // a release within a few pixels of the press counts as a tap
            if (distance > -3 && distance < 3)
            {
                if (mListener != null)
                {
                    mListener.onClicked(arg0);
                }
            }
            break;
        }
        }

        return false;
    }

    @Override
    public void onClick(View v)
    {
        // The time is taken once, so the throttle measures against the moment of the click.
        long currentTimeStart = System.currentTimeMillis();
        switch (v.getId())
        {
        // Each tab shows its page first and then asks for data, so a request held back by the
        // throttle leaves the page showing its older data.
        case R.id.situation_mtt_tab_ranking:
            managerPageVisible(0);
            refreshTabRankingData(currentTimeStart);
            break;
        case R.id.situation_mtt_tab_blind:
            managerPageVisible(1);
            refreshTabBlindData(currentTimeStart);
            break;
        // Any other view wired to this handler, such as the background and the frame, is passed on
        // to the listener.
        default:
        {
            if (mListener != null)
            {
                mListener.onClicked(v);
            }
        }

            break;
        }
    }

    /**
     * Child taps are passed up to this fragment's listener. mListener is read at tap time, so a
     * listener set later still receives them.
     */
    private void addSituationRankingListener()
    {
        mRankingFragment.setRankingListener(new SituationRankingFragment.SituationRankingListener()
        {
            public void onClicked(View view)
            {
                if (mListener != null)
                {
                    mListener.onClicked(view);
                }
            }
        });
    }

    private void addSituationBlindListener()
    {
        mBlindFragment.setBlindListener(new SituationBlindFragment.SituationBlindListener()
        {

            @Override
            public void onClicked(View view)
            {
                if (mListener != null)
                {
                    mListener.onClicked(view);
                }
            }
        });

    }

    /**
     * Only the loop pass whose index equals pageNum does any work, so a pageNum outside 0..1
     * changes nothing. onPause and onResume are called directly because hide and show on their own
     * do not run them. A page not yet added is added under the tag "situation_mtt_" plus its
     * index, the tag onCreate searches for. If pageNum equals currentTab, the same page is hidden
     * and shown in one transaction, so it stays visible.
     */
    private void managerPageVisible(int pageNum)
    {
        for (int i = 0; i < fragments.size(); i++)
        {
            if (i == pageNum)
            {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment curFragment = fragments.get(currentTab);
                curFragment.onPause();
                transaction.hide(curFragment);

                Fragment willShowFragment = fragments.get(i);
                if (willShowFragment.isAdded())
                {
                    willShowFragment.onResume();
                    transaction.show(willShowFragment);
                }
                else
                {
                    // Added with its index in the tag the first time it is shown (the seats use the bare indexes).
                    transaction.add(R.id.situation_mtt_frame, willShowFragment, "situation_mtt_" + i);
                }
                transaction.commit();
                currentTab = i;
            }
        }
    }

    public int getCurrentTab()
    {
        return currentTab;
    }

    private void refreshTabRankingData(final long currentTimeStart)
    {
        // For example, with the last request at 8000 a tap at 10000 gives 2000, which is under
        // 3000, so nothing is sent and the timestamp stays. A tap at 11000 gives 3000, which
        // passes, and the timestamp becomes 11000.
        long curTime = currentTimeStart - mRefreshRankingTime;
        if (curTime < REFRESH_TIME)
        {
            return;
        }

        // The time is recorded before the request runs, so a request that fails still counts
        // toward the throttle.
        mRefreshRankingTime = currentTimeStart;

        // The network call is handed to ThreadUtil.async instead of running inside the click
        // handler.
        ThreadUtil.async(new Runnable()
        {

            @Override
            public void run()
            {
                PokerReq.getMttRankingSituation(mRoomId, mRoomPath);
            }
        });
    }

    private void refreshTabBlindData(final long currentTimeStart)
    {
        long curTime = currentTimeStart - mRefreshBlindTime;
        if (curTime < REFRESH_TIME)
        {
            return;
        }

        mRefreshBlindTime = currentTimeStart;

        ThreadUtil.async(new Runnable()
        {

            @Override
            public void run()
            {
                PokerReq.getMttBlindSituation(mRoomId, mRoomPath);
            }
        });
    }

    /**
     * Uses the same throttle as the other tabs, with its own timestamp, for the reward request.
     */
    private void refreshTabRewardData(final long currentTimeStart)
    {
        long curTime = currentTimeStart - mRefreshRewardTime;
        if (curTime < REFRESH_TIME)
        {
            return;
        }

        mRefreshRewardTime = currentTimeStart;

        ThreadUtil.async(new Runnable()
        {

            @Override
            public void run()
            {
                PokerReq.getMttRewardSituation(mRoomId, mRoomPath);
            }
        });
    }

    /**
     * Passes all the ranking values to the child unchanged; nothing happens if the ranking child
     * has not been created yet.
     */
    public void setSituationRankingData(ArrayList<SituationRankingFragment.RankingModel> rankingListData, int totalRank, int playerCount, int avgCount, int maxCount, String comment1, String comment2,
            String comment3, String comment4, int myPlay, int myPlayCount, int myRank)
    {
        if (mRankingFragment != null)
        {
            mRankingFragment.setRankingData(rankingListData, totalRank, playerCount, avgCount, maxCount, comment1, comment2, comment3, comment4, myPlay, myPlayCount, myRank);
        }
    }

    /**
     * countDown is passed as the level argument of setBlindData, which reads it as a 1-based index
     * clamped to the list size.
     */
    public void setSituationBlindData(int countDown)
    {
        if (mBlindFragment != null)
        {
            mBlindFragment.setBlindData(countDown);
        }
    }
}
