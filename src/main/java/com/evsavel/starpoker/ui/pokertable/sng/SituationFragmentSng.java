/*
 * Runs the SNG match info panel, which switches between a ranking page and a blind-level page held
 * as child fragments in situation_sng_frame. The owner pushes data in through setSituationData,
 * watcher avatar updates and the game clock: ranking data goes to the ranking page, and the blind
 * list and current level go to the blind page. Tapping the ranking tab also sends
 * PokerReq.getSngRankingSituation for the room, at most once every three seconds. Other clicks,
 * including those forwarded by either child page, go to the panel's SngSituationListener.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * SNG比赛情报面板<br>
 * 显示SNG比赛实时情报
 *
 */
public class SituationFragmentSng extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /* 最近一次刷新操作时间戳 */
    private long mRefreshRankingTime;
    /* 刷新间隔 */
    private static int REFRESH_TIME = 3 * 1000;
    /* 按下事件纵坐标记录 */
    private int mDownMotionY;
    /* 情报面板事件响应器 */
    private SngSituationListener mListener;
    /* 排名情报显示模块 */
    SituationRankingFragmentSng mRankingFragment;
    /* 盲注情报显示模块 */
    SituationBlindFragmentSng mBlindFragment;
    /* 当前显示模块 */
    private int currentTab = 0;
    /* 情报显示模块列表 */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /* 当前盲注等级 */
    private int mCurrentBlind;
    /* 比赛房间号 */
    private int mRoomId;
    /* 触摸事件ID */
    private int mActivePointerId = 255;
    /* 上下文对象 */
    private Activity activity;

    /**
     * 设置情报面板事件响应器
     * @param l 事件响应器
     */
    public void setmListener(SngSituationListener l) {
        mListener = l;
    }

    /**
     * 设置比赛房间号
     * @param roomId 房间号
     */
    public void setRoomInfo(int roomId) {
        mRoomId = roomId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only when state is restored. Each child is found by its tag, then hidden and
        // re-wired if it exists.
        if (savedInstanceState != null) {
            // These tags match the ones given in initUI and managerPageVisible, so both pages are
            // found again after a restore.
            mRankingFragment = (SituationRankingFragmentSng) getFragmentManager().findFragmentByTag("situation_sng_0");
            mBlindFragment = (SituationBlindFragmentSng) getFragmentManager().findFragmentByTag("situation_sng_1");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Restored pages are hidden here so that initUI can show only the ranking page.
            // Listeners are set again because a recreated fragment does not keep the listener it
            // was given through its setter.
            if (mRankingFragment != null) {
                ft.hide(mRankingFragment);
                addSituationRankingListener();
            }
            if (mBlindFragment != null) {
                ft.hide(mBlindFragment);
                addSituationBlindListener();
            }
            ft.commit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.situation_sng, container, false);

        // Both the panel root and the frame send clicks to onClick, where they fall to the default
        // branch and reach mListener.
        v.findViewById(R.id.situation_sng_view).setOnClickListener(this);
        v.findViewById(R.id.situation_sng_frame).setOnClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // 添加切换按钮控件回调
        getView().findViewById(R.id.situation_sng_tab_ranking).setOnClickListener(this);
        getView().findViewById(R.id.situation_sng_tab_blind).setOnClickListener(this);
        // 初始化模块对象
        if (mRankingFragment == null) {
            mRankingFragment = new SituationRankingFragmentSng();
            addSituationRankingListener();
        }
        if (mBlindFragment == null) {
            mBlindFragment = new SituationBlindFragmentSng();
            addSituationBlindListener();
        }

        // The list is rebuilt on each view creation so that index 0 is always ranking and index 1
        // is blinds, matching the tab cases in onClick.
        fragments.clear();
        fragments.add(mRankingFragment);
        fragments.add(mBlindFragment);
        // Reset before any switch so that managerPageVisible treats the ranking page as the one to
        // hide.
        currentTab = 0;

        // On first creation only the ranking page is added; the blind page is added on the first
        // switch to tab 1.
        if (!fragments.get(0).isAdded()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.situation_sng_frame, fragments.get(0), "situation_sng_0");
            ft.commit();
        } else {
            // After a restore the ranking page already exists, hidden by onCreate, so it is shown
            // through the normal switch.
            managerPageVisible(0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The last pointer index belongs to the newest pointer; its id is kept and its Y
                // recorded.
                final int index = event.getPointerCount() - 1;
                final int pointerId = event.getPointerId(index);
                mActivePointerId = pointerId;
                final int y = (int) event.getY(event.findPointerIndex(pointerId));

                mDownMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
                final int activePointerIndex = event.findPointerIndex(event.getPointerId(event.getPointerCount() - 1));
                // Vertical movement between down and up decides the gesture, and a drift of -2 to
                // 2 pixels counts as a tap. For example, down at 100 and up at 102 gives 2 and a
                // click, while up at 103 gives no click.
                final int deltaZ = (int) event.getY(activePointerIndex) - mDownMotionY;
                // 没有滑动操作，视为按下事件
                if (deltaZ > -3 && deltaZ < 3) {
                    if (mListener != null) {
                        mListener.onClicked(v);
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its own
        // handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Read once per click and used only by the ranking refresh throttle.
        long currentTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.situation_sng_tab_ranking:
                managerPageVisible(0);
                // The page switch happens on every tap; only the ranking request is throttled.
                refreshTabRankingData(currentTime);
                break;
            case R.id.situation_sng_tab_blind:
                managerPageVisible(1);
                // Re-sends the stored level so that the blind page marks it.
                refreshTabBlindData();
                break;
            default:
                if (mListener != null) {
                    mListener.onClicked(v);
                }
                break;
        }
    }

    /**
     * 添加排名情报模块响应器
     */
    private void addSituationRankingListener() {
        mRankingFragment.setRankingListener(new SituationRankingFragmentSng.SituationRankingListener() {

            @Override
            public void onClicked(View v) {
                if (mListener != null) {
                    mListener.onClicked(v);
                }
            }
        });
    }

    /**
     * 添加盲注情报模块响应器
     */
    private void addSituationBlindListener() {
        mBlindFragment.setBlindListener(new SituationBlindFragmentSng.SituationBlindListener() {

            @Override
            public void onClicked(View v) {
                if (mListener != null) {
                    mListener.onClicked(v);
                }
            }
        });
    }

    /**
     * 情报模块切换
     * @param index 模块切换索引
     */
    private void managerPageVisible(int index) {

        // Only i == index does anything, so an index outside 0 to 1 changes nothing.
        for (int i = 0; i < fragments.size(); i++) {
            if (i != index) {
                continue;
            }

            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // Hiding or showing a fragment does not call onPause or onResume, so they are called
            // directly here.
            Fragment curFragment = fragments.get(currentTab);
            curFragment.onPause(); // 暂停当前Fragment
            ft.hide(curFragment);

            Fragment fragment = fragments.get(i);
            if (fragment.isAdded()) {
                fragment.onResume(); // 启动目标Fragment
                ft.show(fragment);
            } else {
                // A fragment not yet added is added with "situation_sng_" plus its index as tag
                // (the seats' layers use bare indexes) and is not resumed by hand.
                ft.add(R.id.situation_sng_frame, fragment, "situation_sng_" + i);
            }
            // commit only schedules the transaction, but currentTab changes at once so that the
            // next switch hides this page.
            ft.commit();

            currentTab = i;
        }
    }

    /**
     * 刷新排名情报数据
     * @param currentTime 当前时间
     */
    private void refreshTabRankingData(long currentTime) {
        // The first tap always passes because mRefreshRankingTime starts at 0. With the last
        // refresh at 10000 ms, a tap at 12000 is skipped, and a tap at 13000 refreshes and becomes
        // the new baseline.
        if (currentTime - mRefreshRankingTime < REFRESH_TIME) {
            return;
        }
        mRefreshRankingTime = currentTime;

        // The request is handed to ThreadUtil.async and nothing is returned here.
        ThreadUtil.async(new Runnable() {

            @Override
            public void run() {
                PokerReq.getSngRankingSituation(mRoomId);
            }
        });
    }

    /**
     * 刷新盲注情报数据
     */
    private void refreshTabBlindData() {
        if (mBlindFragment != null) {
            mBlindFragment.setBlindData(mCurrentBlind);
        }
    }

    /**
     * 设置情报面板展示数据
     * @param rankingList 排名数据列表
     * @param wathcerlist 观战者数据列表
     * @param blindList 盲注数据列表
     * @param playerCount 玩家总数
     * @param rankingSelf 自己的排名
     * @param currentRound 当前盲注等级
     * @param reward 奖励数额
     */
    public void setSituationData(ArrayList<SituationRankingFragmentSng.RankingModel> rankingList, Vector<WatcherItem> wathcerlist,
                                 ArrayList<SituationBlindFragmentSng.BlindModel> blindList, int playerCount, int rankingSelf,
                                 int currentRound, int reward) {
        // Data reaches the pages only once they exist; before initUI creates them, this call only
        // stores mCurrentBlind.
        if (mRankingFragment != null) {
            mRankingFragment.setRankingData(rankingList, wathcerlist, playerCount, rankingSelf);
            // The bottom line needs the current level to lie inside the list, and the next level
            // is clamped to the last. With 5 levels, round 3 shows levels 3 and 4, round 4 shows
            // level 4 twice, and round 5 skips the bottom line.
            if (blindList!=null&&blindList.size()>currentRound) {
                int currentBlindLev = currentRound;
                int nextBlindLev = currentBlindLev + 1;
                if (blindList.size() <= nextBlindLev) {
                    nextBlindLev = blindList.size() - 1;
                }
                mRankingFragment.setRankingBottomData(blindList.get(currentBlindLev).blind,
                        blindList.get(nextBlindLev).blind, reward);
            }
        }
        if (mBlindFragment != null) {
            // The blind page keeps only the first list it receives.
            mBlindFragment.setBlindList(blindList);
        }
        mCurrentBlind = currentRound;
        // This runs after mCurrentBlind is updated, so the blind tab gets the current level.
        refreshTabBlindData();
    }

    /**
     * 更新观战者头像
     * @param position 观战者索引
     * @param avatar 观战者头像
     */
    public void updateWatcherHeadPicSng(int position, Bitmap avatar) {
        // Avatars go to the ranking page, which holds the watcher list.
        if (mRankingFragment != null) {
            mRankingFragment.updateWatcherHeadPicSng(position, avatar);
        }
    }

    /**
     * 刷新显示比赛时间
     * @param time 当前比赛时间的显示文本
     */
    public void setSngGameTime(String time) {
        if (mRankingFragment != null) {
            mRankingFragment.setCurrentTime(time);
        }
    }

    /**
     * SNG比赛情报面板事件相应器
     */
    public interface SngSituationListener {
        /**
         * 点击事件响应
         * @param v 触发点击事件的控件
         */
        void onClicked(View v);
    }
}
