/*
 * Lists MTT tournaments. initData asks PokerReq.requestMttPokerList for the list, and the result
 * is applied through updateDateSource, which unpacks parallel arrays from a HashMap into
 * MttRoomItem rows and shows either the list or the empty view. A tap on a row's room_status
 * either joins the match through MainActivity or opens CreateGroupPendingMttActivity, depending on
 * the status. The fragment registers with EventBus in onViewCreated and unregisters in onDestroy.
 * When it is shown again, the list is refetched only if at least PERIOD_TIME has passed since the
 * last request or result.
 */
package com.evsavel.starpoker.ui.discover;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 发现页的MTT比赛列表界面
public class DiscoverMttFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "DiscoverMttFragment";
    private ListView mMyPokerList;
    private MttRoomAdapter mMyPokerAdapter;
    /**
     * Its pending work is cleared on hide, on destroy, on an error result and on an empty result.
     */
    private Handler myHandler = new Handler();
    private List<MttRoomAdapter.MttRoomItem> mDataSource = new ArrayList<>();
    /**
     * Minimum gap, in milliseconds, between automatic refreshes when the fragment is shown again.
     */
    private static final int PERIOD_TIME = 5000;
    /**
     * One day in seconds (86400), compared against leftTime.
     */
    private static final int ONE_DAY = 24 * 60 * 60;
    /**
     * Wall-clock milliseconds of the last request or successful result, used by the refresh
     * throttle.
     */
    private long preSwitchTime = 0;
    private View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_mtt_fragment, container, false);
        InitUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The guard matters because EventBus throws if the same subscriber registers twice, and
        // onViewCreated can run again for a new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void InitUI(View view) {
        mEmptyView = view.findViewById(R.id.discover_mtt_empty_record);
        mMyPokerAdapter = new MttRoomAdapter(getActivity());
        mMyPokerAdapter.setCallback(mStatusClickListener);
        mMyPokerList = (ListView) view.findViewById(R.id.mypoker_list);
        mMyPokerList.setAdapter(mMyPokerAdapter);
        mMyPokerList.setOnItemClickListener(this);

        initData();
    }

    private void initData() {
        if (getActivity() != null) {
            // The throttle is stamped when the request is sent, and again when a successful result
            // arrives.
            preSwitchTime = System.currentTimeMillis();
            PokerReq.requestMttPokerList(getActivity(), Utils.getLanguage(), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void updateDateSource(int result, Object data) {
        // Any nonzero result shows the empty view but leaves mDataSource and the adapter's rows
        // untouched.
        if (result != 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mMyPokerList.setVisibility(View.GONE);
            myHandler.removeCallbacksAndMessages(null);
            return;
        }
        preSwitchTime = System.currentTimeMillis();
        // The data must be a HashMap; any other type throws ClassCastException at this cast.
        HashMap<String, Object> mHashMap = (data != null) ? (HashMap) data : null;
        mDataSource.clear();
        if (mHashMap != null && !mHashMap.isEmpty()) {
            // The arrays are parallel by index, and the length of creators drives the loop. Every
            // key must be present, and each array needs at least creators.length entries.
            String[] creators = (String[]) mHashMap.get("creator");
            int[] updateCycles = (int[]) mHashMap.get("updateCycle");
            String[] mttNames = (String[]) mHashMap.get("mttName");
            int[] canAdds = (int[]) mHashMap.get("canAdd");
            int[] leftTimes = (int[]) mHashMap.get("leftTime");
            int[] initialCoins = (int[]) mHashMap.get("initialCoin");
            long[] startTimes = (long[]) mHashMap.get("startTime");
            int[] canRebuys = (int[]) mHashMap.get("canRebuy");
            int[] isCreators = (int[]) mHashMap.get("isCreator");
            int[] mttStatuses = (int[]) mHashMap.get("mttStatus");
            int[] mttIds = (int[]) mHashMap.get("mttId");
            int[] participants = (int[]) mHashMap.get("participants");
            int[] isOfficials = (int[]) mHashMap.get("isOfficial");
            for (int i = 0; i < creators.length; i++) {
                // mttStatuses[i] is passed twice: once as the raw code and once as its display
                // label from getCurrentStatus.
                mDataSource.add(new MttRoomAdapter.MttRoomItem(creators[i], mttNames[i], mttIds[i], 1, initialCoins[i], updateCycles[i], isCreators[i], canRebuys[i], canAdds[i]
                        , participants[i], mttStatuses[i], getCurrentStatus(mttStatuses[i]), getCurentTime(startTimes[i], leftTimes[i])));
            }
        }

        if (mDataSource.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mMyPokerList.setVisibility(View.GONE);
            myHandler.removeCallbacksAndMessages(null);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mMyPokerList.setVisibility(View.VISIBLE);
            // The adapter receives the same mDataSource instance each time, and that list is
            // cleared in place when the next result arrives.
            mMyPokerAdapter.setData(mDataSource);
        }
    }

    private OnStatusClickListener mStatusClickListener = new OnStatusClickListener() {

        @Override
        public void OnStatusClick(int ownerid, int status, int mttId) {
            // Only the room_status view is handled. Status 2 joins the match and status 6 opens
            // the pending-MTT screen; any other status does nothing.
            switch (ownerid) {

                case R.id.room_status:
                    if (status == 2) {
                        Activity act = getActivity();
                        if (act != null && (act instanceof MainActivity)) {
                            ((MainActivity) act).addMttMatch(String.valueOf(mttId));
                        }
                    } else if (status == 6) {
                        Intent intent = new Intent(getActivity(), CreateGroupPendingMttActivity.class);
                        startActivity(intent);
                    }
            }
        }
    };

    interface OnStatusClickListener {
        /**
         * The arguments are the clicked view's id, the row's MTT status and the MTT id.
         */
        public void OnStatusClick(int ownerid, int params, int mtt_id);

    }

    /**
     * 界面隐藏时取消刷新，显示时按需重新请求列表
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes shouldRefresh false, so showing the fragment refetches only when the throttle
        // allows it.
        updateTask(hidden, false);
    }

    /**
     * 刷新比赛列表
     *
     * @param hidden 界面是否隐藏
     * @param shouldRefresh 是否立即重新请求
     */
    public void updateTask(boolean hidden, boolean shouldRefresh) {
        Log.d(TAG, "updateTask called, hidden = " + hidden);
        if (hidden) {
            myHandler.removeCallbacksAndMessages(null);
        } else {
            long curTime = System.currentTimeMillis();
            // A forced refresh ignores the throttle.
            if (shouldRefresh) {
                initData();
                return;
            }
            // With preSwitchTime at 10,000, showing at 13,000 gives a 3,000 ms gap and no request;
            // showing at 15,000 sends one.
            if (curTime - preSwitchTime >= PERIOD_TIME) {
                initData();
            }
        }
    }

    /**
     * curentTime is in seconds and is scaled to milliseconds. A leftTime above 86400 shows the
     * date as "MM-dd HH:mm". Anything up to and including 86400, such as 3600, shows the today
     * label followed by a new line and the time.
     */
    private String getCurentTime(long curentTime, long leftTime) {
        if (leftTime > ONE_DAY) {// 显示具体时间
            return Utils.dateFormat(curentTime * 1000, "MM-dd HH:mm");
        } else {
            return new StringBuilder().append(getResources().getString(R.string.discover_item_today)).append(Utils.dateFormat(curentTime * 1000, "\n HH:mm")).toString();
        }
    }

    private String getCurrentStatus(int status) {
        // Codes 1 to 6 map to their label strings; any other code yields a single space.
        return status == 1 ? getResources().getString(R.string.discover_status_playing)
                : status == 2 ? getResources().getString(R.string.discover_status_join) :
                status == 3 ? getResources().getString(R.string.discover_status_watting) :
                        status == 4 ? getResources().getString(R.string.discover_status_unchecked) :
                                status == 5 ? getResources().getString(R.string.discover_status_sign_over) :
                                        status == 6 ? getResources().getString(R.string.discover_status_signup) : " ";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttSignCheckResult result) {
    }

}
