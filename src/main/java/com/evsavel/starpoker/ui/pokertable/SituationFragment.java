/*
 * Shows the table's situation panel: a ranking list of players and a grid of watchers, both
 * stretched to their full content height inside one scroll view so they scroll together. Callers
 * push rows through setData, which sorts the players and hands both vectors to the adapters, then
 * resizes the list and the grid. Clicks on the panel, and taps that barely move on the scroll
 * view, go to one SituationListener. Tapping a watcher opens a record dialog and requests that
 * player's statistics, and onMessage later feeds the reply into the dialog. Timer text, the
 * unlimited-time flag and the hands column can be set before the view exists; they are kept in
 * fields and applied in onCreateView.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.base.BaseFragment;
import com.yswl.ypk.R;

import java.util.Collections;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SituationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnTouchListener {

    private Activity activity;
    private ScrollView scrollView;
    private ListView mPlayerListView;
    private GridView mWatcherGridView;
    private Vector<SituationItem> mPlayerData;
    private Vector<WatcherItem> mWatcherData;
    private PlayerSituationAdapter playerAdapter;
    private WatcherAdapter watcherAdapter;
    private TextView textTotalBuyIn;
    private TextView textTimer;
    private String mStrTotalTime;
    private TextView handsTitleView;

    private SituationListener mListener;
    /**
     * Starting value only; each ACTION_DOWN overwrites it with the id of the newest pointer.
     */
    private int mActivePointerId = 255;
    /**
     * Y position at ACTION_DOWN, compared with the Y at ACTION_UP to tell a tap from a scroll.
     */
    private int mDownMotionY;
    /**
     * Grid margins saved from the layout, so they can be restored after an empty watcher list has
     * set them to zero.
     */
    private int mOldMarginTop = 0;
    private int mOldMarginButtom = 0;
    /**
     * @Description:是否是不限时局
     */
    private boolean timeUnlimited = false;
    /**
     * Kept so that onCreateView can reapply the hands column when setListItemHandsShow ran before
     * the view existed.
     */
    private boolean isShowHandsTitleView = false;
    /**
     * The latest dialog opened by showRecordDialog; onMessage writes statistics into it.
     */
    private RecordDataDialog recordDataDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored for the player adapter, which is built later in onCreateView.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.situation, container, false);
        view.findViewById(R.id.situation_view).setOnClickListener(this);

        view.findViewById(R.id.player_group_view).setOnClickListener(this);
        view.findViewById(R.id.situation_context).setOnClickListener(this);
        textTotalBuyIn = (TextView) view.findViewById(R.id.tv_total_buy_in);
        handsTitleView = (TextView) view.findViewById(R.id.player_hands_title);
        scrollView = (ScrollView) view.findViewById(R.id.situation_scroll);
        scrollView.setOnTouchListener(this);
        mPlayerListView = (ListView) view.findViewById(R.id.player_list);
        // The adapter reports the total buy-in through this callback, and the callback writes it
        // into the header text.
        playerAdapter = new PlayerSituationAdapter(inflater, activity);
        playerAdapter.setBuyInCallBack(new PlayerSituationAdapter.BuyInCallBack() {
            @Override
            public void updateBuyIn(long buyIn) {
                textTotalBuyIn.setText(String.valueOf(buyIn));
            }
        });
        mPlayerListView.setAdapter(playerAdapter);
        mWatcherGridView = (GridView) view.findViewById(R.id.watcher_grid_view);
        watcherAdapter = new WatcherAdapter(inflater);
        mWatcherGridView.setAdapter(watcherAdapter);
        mWatcherGridView.setOnItemClickListener(this);
        textTimer = (TextView) view.findViewById(R.id.player_timer);
        // Timer text given through setTotalTimeValue before the view existed is applied here; null
        // or empty text leaves the layout's default.
        if (textTimer != null) {
            if (mStrTotalTime != null && !mStrTotalTime.isEmpty()) {
                textTimer.setText(mStrTotalTime);
            }
        }
        // Applies a hands setting made before the view existed; the title view and the adapter did
        // not exist when that setter ran.
        if (isShowHandsTitleView) {
            if (isShowHandsTitleView) {
                handsTitleView.setVisibility(View.VISIBLE);
                playerAdapter.setListItemHandsShow(true);

            } else {
                handsTitleView.setVisibility(View.GONE);
            }
        }
        // Reapplies the flag. When it is set, this replaces the timer text above with the
        // unlimited-time label.
        setTimeUnlimited(timeUnlimited);
        // The Handler belongs to the thread running onCreateView, so the grid refresh one second
        // later runs on that same UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshWatcherAdapter();
            }
        }, 1000);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBusListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBusListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View view) {
        // Each of the three panel views reports here, and the clicked view is passed on unchanged
        // for the listener to tell them apart.
        if (mListener != null) {
            mListener.onClicked(view);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                int pointerIndex = event.findPointerIndex(mActivePointerId);
                mDownMotionY = (int) event.getY(pointerIndex);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:

                // ACTION_UP reads the last pointer in the event, not the pointer saved in
                // mActivePointerId.
                pointerIndex = event.findPointerIndex(event.getPointerId(event.getPointerCount() - 1));

                // 滑动距离很小时当作点击
                int endY = (int) event.getY(pointerIndex) - mDownMotionY;
                if (endY > -3 && endY < 3) {
                    if (mListener != null) {
                        mListener.onClicked(v);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * getString needs an attached activity. Before attach, only the flag is stored, and
     * onCreateView applies it later. Passing false does not change the timer text.
     */
    public void setTimeUnlimited(boolean unlimited) {
        timeUnlimited = unlimited;
        if (unlimited && getActivity() != null) {
            setCountdownText(getString(R.string.game_time_unlimited));
        }
    }

    // 设置信息
    public void setData(Vector<SituationItem> mPlayerItems, Vector<WatcherItem> mWatcherItems, boolean leftfirst) {
        // Collections.sort sorts the caller's vector in place. leftfirst picks score order, which
        // puts only the negative special rows first; otherwise rows go by status order. Before
        // onCreateView the adapters are null and the vectors are only stored.
        mPlayerData = mPlayerItems;
        if (leftfirst) {
            Collections.sort(mPlayerData, new SituationItem.ComparatorByScore());
        } else {
            Collections.sort(mPlayerData, new SituationItem.ComparatorByStatus());
        }
        if (playerAdapter != null) {
            playerAdapter.setData(mPlayerData);
            // A ListView inside a ScrollView gets a fixed height equal to its content, so every
            // row shows and the outer view does the scrolling.
            setListViewHeightBasedOnChildren(mPlayerListView);
        }

        mWatcherData = mWatcherItems;
        if (watcherAdapter != null) {
            watcherAdapter.setData(mWatcherData);
            // Also collapses the grid and its margins to zero when there are no watchers.
            setGridViewHeightBasedOnChildren(mWatcherGridView);
        }
    }

    /**
     * Both branches store the flag, switch the title's visibility and redraw the rows. Before the
     * view exists only the flag changes.
     */
    public void setListItemHandsShow(boolean show) {
        isShowHandsTitleView = show;
        if (show) {
            if (handsTitleView != null) {
                handsTitleView.setVisibility(View.VISIBLE);
            }
            if (playerAdapter != null) {
                playerAdapter.setListItemHandsShow(show);
                playerAdapter.notifyDataSetChanged();
            }
        } else {
            if (handsTitleView != null) {
                handsTitleView.setVisibility(View.GONE);
            }
            if (playerAdapter != null) {
                playerAdapter.setListItemHandsShow(show);
                playerAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Only the first watcher with a matching id is updated, and the method then returns. The
     * bitmap is stored on the item, so a later getView shows it even if the adapter was null here.
     */
    public void updateWatcherHeadPic(int playerID, Bitmap bitmap) {
        Log.d("SituationWatcher", "updateWatcherHeadPic,id:" + playerID);
        if (mWatcherData != null) {
            for (int i = 0; i < mWatcherData.size(); i++) {
                if (mWatcherData.get(i).getPlayerId() == playerID) {
                    mWatcherData.get(i).setHeadPic(bitmap);
                    if (watcherAdapter != null) {
                        watcherAdapter.setData(mWatcherData);
                    }
                    return;
                }
            }
        }
    }

    // 查看个人数据对话框
    public void showRecordDialog(WatcherItem item) {

        // A new dialog is made on each call and replaces the one onMessage updates. When item is
        // null or its id is -1, nothing is requested and the dialog is not shown.
        recordDataDialog = new RecordDataDialog(getActivity(), R.style.no_brackground_dialog, true);
        if (item != null && item.getPlayerId() != -1) {
            // 向服务器请求数据
            PokerReq.requestPersonStatistics(getActivity(), new HttpRequestStatusListener(getActivity()), item.getPlayerId(), 0);
            PokerReq.requestPersonData(getActivity(), item.getPlayerId(), true, new HttpRequestStatusListener(getActivity()));

            if (recordDataDialog == null) {
                recordDataDialog = new RecordDataDialog(getActivity(), R.style.no_brackground_dialog, true);
            }
            recordDataDialog.setEmojiPageState(false);
            recordDataDialog.setmPortraitHeadPic(item.getHeadPic());
            recordDataDialog.setmNickname(item.getNickName());
            recordDataDialog.setPlayerID(item.getPlayerId());
            // -1 is passed as the seat index for a watcher opened from this grid.
            recordDataDialog.setSeatIndex(-1);
            recordDataDialog.setSex(item.getSex());
            recordDataDialog.show();
            recordDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // WatcherAdapter.getItem returns null for out-of-range positions, so the instanceof check
        // also screens those out.
        Adapter adapter = parent.getAdapter();
        if (adapter.getItem(position) instanceof WatcherItem) {
            showRecordDialog((WatcherItem) adapter.getItem(position));
        }
    }

    public void setmListener(SituationListener mListener) {
        this.mListener = mListener;
    }

    public void setTotalTimeValue(String totalTime) {
        mStrTotalTime = totalTime;
    }

    public void setCountdownText(String time) {
        // Empty text leaves the current timer text as it is; before onCreateView there is no view
        // to write to.
        if (textTimer != null && !time.isEmpty()) {
            textTimer.setText(time);
        }
    }

    public interface SituationListener {
        void onClicked(View view);
    }

    /**
     * Measures each row with a zero (unspecified) spec, sums the heights and adds one divider per
     * gap. For example, three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px. An
     * empty adapter gives 0.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {

            return;

        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

            // listAdapter.getCount()返回数据项的数目

            View listItem = listAdapter.getView(i, null, listView);

            // Passing 0, 0 means MeasureSpec.UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            // 统计所有子项的总高度

            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        // listView.getDividerHeight()获取子项间分隔符占用的高度

        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);

    }

    /**
     * All cells are taken to be as tall as the first, plus 15 px, in rows of four. For example, 9
     * watchers with 80 px cells give ceil(9/4) = 3 rows, so 3 × 95 = 285 px.
     */
    private void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        // Margins are saved only when positive, so the zeros written for an empty list never
        // replace the saved values.
        if (marginParams.topMargin > 0) {
            mOldMarginTop = marginParams.topMargin;
            mOldMarginButtom = marginParams.bottomMargin;
        }
        if (listAdapter == null || listAdapter.getCount() == 0) {
            marginParams.topMargin = 0;
            marginParams.bottomMargin = 0;
            gridView.setLayoutParams(marginParams);
            android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = 0;
            gridView.setLayoutParams(params);
            return;
        }

        marginParams.topMargin = mOldMarginTop;
        marginParams.bottomMargin = mOldMarginButtom;
        gridView.setLayoutParams(marginParams);

        View gridItem = listAdapter.getView(0, null, gridView);
        gridItem.measure(0, 0);// 计算子项View 的宽高
        int gridHeight = gridItem.getMeasuredHeight() + 15;

        // 每行4个
        int rowCount = 0;
        // Rounds up so that a partly filled last row still gets its height, for example 5 watchers
        // → 2 rows.
        if (listAdapter.getCount() % 4 > 0) {
            rowCount = listAdapter.getCount() / 4 + 1;
        } else {
            rowCount = listAdapter.getCount() / 4;
        }
        int totalHeight = rowCount * gridHeight;
        android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    public void refreshWatcherAdapter() {
        if (watcherAdapter != null) {
            watcherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread, so it can touch the dialog directly. It updates the latest dialog
     * even if that dialog has been dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics person) {

        Log.d("onMessage", "data:" + person);
        if (recordDataDialog != null) {
            recordDataDialog.updatePersonnalData(person);
        }
    }
}
