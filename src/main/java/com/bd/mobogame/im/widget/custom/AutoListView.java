/*
 * A ListView with pull-to-refresh in a header and load-more in a footer. initView measures the
 * header and hides it with a negative top padding equal to its height. A down press while the
 * first visible item is 0 records the start Y; moves then shift the header and step mState through
 * NONE, PULL and RELEASE, and lifting in RELEASE switches to REFRESHING and calls the refresh
 * listener. Load-more fires when scrolling stops with the footer as the last visible row. Callers
 * report back through onRefreshComplete, onLoadComplete and setResultSize, which reset the header
 * and allow the next load.
 */
package com.bd.mobogame.im.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bd.mobogame.im.R;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public static final int LOAD = 0;
    public static final int REFRESH = 1;
    //下拉空白的高度  
    private static final int SPACE = 20;
    //表示padding默认静止，隐藏头部不显示  
    private static final int NONE = 0;
    //下拉空白高度不足offset
    private static final int PULL = 1;
    //下拉空白高度大于offset
    private static final int RELEASE = 2;
    //下拉空白到一定位置之后，
    // 用户松手之后，处于正在刷新前的状态（不能设置NONE,RELEASE,PULL）
    private static final int REFRESHING = 3;
    private OnRefreshListener mRefreshListener;
    private OnLoadListener mLoadListener;
    private boolean mLoadEnable = true;

    /**
     * Passed to both listeners and compared with result sizes in setResultSize to decide whether
     * another page may exist.
     */
    public int mPageSize = 10;
    private View mHeadView;
    private View mFooterView;
    private TextView mRefTipText;
    private TextView mLoadTipText;
    private ProgressBar mRefProgress;
    private ProgressBar mLoadProgress;

    /**
     * While true, ifNeedLoad starts no load; only setResultSize with a full page clears it.
     */
    private boolean mIsLoadFull = false;
    private boolean mResultTipsVisible = true;

    /**
     * Top padding the header had when inflated, restored while refreshing so the header shows at
     * its normal position.
     */
    private int headerContentInitialHeight;
    /**
     * Measured header height; its negative hides the header, and drag distances are measured
     * against it.
     */
    private int headerContentHeight;

    private boolean mIsRecorded;//是否在当前move事件中已经纪录
    private boolean mIsLoading = false;

    private int mStartY;
    private int mState;
    private int mScrollState;//滚动状态
    private int mFirstVisibleItem;

    private Context mContext;

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setPageSize(int pageSize) {
        // Zero or negative sizes fall back to 10.
        mPageSize = pageSize > 0 ? pageSize : 10;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        // Registering a listener turns loading back on but does not re-add a footer removed by
        // setLoadEnable(false).
        mLoadEnable = true;
        mLoadListener = loadListener;
    }

    public boolean isLoadEnable() {
        return mLoadEnable;
    }

    public void setLoadEnable(boolean loadEnable) {
        mLoadEnable = loadEnable;
        // The footer is shown only while loading is enabled.
        removeFooterView(mFooterView);
        // Removing first means repeated enable calls still leave a single footer.
        if (loadEnable) {
            addFooterView(mFooterView);
        }
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeadView = inflater.inflate(R.layout.listview_load_head_view, null);
        mFooterView = inflater.inflate(R.layout.listview_load_footer_view, null);

        //头部
        mRefTipText = (TextView) mHeadView.findViewById(R.id.tv_tip);
        mRefProgress = (ProgressBar) mHeadView.findViewById(R.id.progress_loading);
        //尾部
        mLoadTipText = (TextView) mFooterView.findViewById(R.id.load_tips);
        mLoadProgress = (ProgressBar) mFooterView.findViewById(R.id.load_progress);

        // 初始头部高度
        headerContentInitialHeight = mHeadView.getPaddingTop();
        // Measuring before the header is attached gives a height from its own content, which
        // topPadding then uses to hide it fully.
        measureView(mHeadView);
        headerContentHeight = mHeadView.getMeasuredHeight();
        topPadding(-headerContentHeight);

        addHeaderView(mHeadView);
        addFooterView(mFooterView);

        setOnScrollListener(this);
    }

    public void onRefresh(int pageSize) {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(pageSize);
        }
    }

    public void onLoad(int pageSize) {
        if (mLoadListener != null) {
            mLoadListener.onLoad(pageSize);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(int pageSize);
    }

    public interface OnLoadListener {
        void onLoad(int pageSize);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        ifNeedLoad(view, scrollState);
    }

    public void setLoadingVisibility(boolean isLoading) {
        if (isLoading) {
            mLoadTipText.setText(mContext.getString(R.string.listview_loading));
            mLoadProgress.setVisibility(View.VISIBLE);
        } else {
            mLoadTipText.setText("");
            mLoadProgress.setVisibility(View.GONE);
        }
    }

    public void setResultSizeTxtVisible(boolean visible) {
        mResultTipsVisible = visible;
    }

    public void setResultSize(int resultSize) {
        // Example with page size 10: 0 or 4 results mark the list full and show the end text;
        // exactly 10 keeps loading possible and shows the loading text; any other value, such as
        // 12 or -1, changes nothing.
        if (resultSize == 0) {
            mIsLoadFull = true;
            mLoadTipText.setText(mContext.getString(R.string.record_load_full));
            // The end text is always set but hidden when tips are off; a later full page makes it
            // visible again.
            if (!mResultTipsVisible) {
                mLoadTipText.setVisibility(View.GONE);
            }
            mLoadProgress.setVisibility(View.GONE);
        } else if (resultSize > 0 && resultSize < mPageSize) {
            mIsLoadFull = true;
            mLoadTipText.setText(mContext.getString(R.string.record_load_full));
            if (!mResultTipsVisible) {
                mLoadTipText.setVisibility(View.GONE);
            }
            mLoadProgress.setVisibility(View.GONE);
        } else if (resultSize == mPageSize) {
            mIsLoadFull = false;
            mLoadTipText.setVisibility(View.VISIBLE);
            mLoadTipText.setText(mContext.getString(R.string.listview_loading));
            mLoadProgress.setVisibility(View.VISIBLE);
        }
    }

    private void ifNeedLoad(AbsListView view, int scrollState) {
        if (!mLoadEnable) {
            return;
        }
        try {
            // Loads only when scrolling has stopped, no load is pending, the footer's position
            // equals the last visible one and the list is not marked full; mIsLoading then blocks
            // further loads until onLoadComplete.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && !mIsLoading
                    && view.getLastVisiblePosition() == view.getPositionForView(mFooterView)
                    && !mIsLoadFull) {
                onLoad(mPageSize);
                mIsLoading = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Kept so a down press starts drag tracking only when the list is at its top.
        this.mFirstVisibleItem = firstVisibleItem;
    }

    private void topPadding(int topPadding) {
        mHeadView.setPadding(mHeadView.getPaddingLeft(), topPadding,
                mHeadView.getPaddingRight(), mHeadView.getPaddingBottom());
        mHeadView.invalidate();
    }

    /**
     * A zero parent spec is UNSPECIFIED, so the width is not bound by a parent; the height is
     * exact for a positive pixel height in the layout params and otherwise unspecified, letting
     * the header report its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    private void whenMove(MotionEvent event) {
        // Ignored unless the down press started at the list top.
        if (!mIsRecorded) {
            return;
        }

        int tempY = (int) event.getY();
        int space = tempY - mStartY;
        // With a 60 px header, a 90 px drag gives padding 30, showing the whole header plus 30 px
        // of space above it.
        int topPadding = space - headerContentHeight;
        switch (mState) {
            case NONE:
                // The first downward move only switches state; the padding starts following on the
                // next move.
                if (space > 0) {
                    mState = PULL;
                    refreshHeaderViewByState();
                }
                break;
            case PULL:
                topPadding(topPadding);
                // With SPACE 20 and a 60 px header, PULL turns into RELEASE once the drag passes
                // 80 px, and only while the user's finger is scrolling the list.
                if (mScrollState == SCROLL_STATE_TOUCH_SCROLL
                        && space > headerContentHeight + SPACE) {
                    mState = RELEASE;
                    refreshHeaderViewByState();
                }
                break;
            case RELEASE:
                topPadding(topPadding);
                // A drag brought back below 80 px returns to PULL, and one back at or above the
                // start point returns to NONE; REFRESHING has no case, so moves during a refresh
                // change nothing.
                if (space > 0 && space < headerContentHeight + SPACE) {
                    mState = PULL;
                    refreshHeaderViewByState();
                } else if (space <= 0) {
                    mState = NONE;
                    refreshHeaderViewByState();
                }
                break;
        }
    }

    /**
     * 根据当前状态，改变界面显示的表现
     */
    private void refreshHeaderViewByState() {

        switch (mState) {
            case NONE:
                // NONE hides the header again with the negative padding, which also undoes any
                // padding left from dragging.
                topPadding(-headerContentHeight);
                mRefTipText.setText(R.string.record_pull_to_refresh);
                mRefProgress.setVisibility(View.GONE);
                break;
            case PULL:
                mRefTipText.setVisibility(View.VISIBLE);
                mRefProgress.setVisibility(View.GONE);
                mRefTipText.setText(R.string.record_pull_to_refresh);
                break;
            case RELEASE:
                mRefTipText.setVisibility(View.VISIBLE);
                mRefProgress.setVisibility(View.GONE);
                mRefTipText.setText(R.string.record_release_to_refresh);
                break;
            case REFRESHING:
                // REFRESHING restores the inflated padding and shows the spinner, and the header
                // stays so until onRefreshComplete.
                topPadding(headerContentInitialHeight);
                mRefProgress.setVisibility(View.VISIBLE);
                mRefTipText.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 加载完毕
     */
    public void onLoadComplete() {
        // Clears the pending flag so the next idle stop at the footer can load again.
        mIsLoading = false;
    }

    /**
     * 刷新完毕
     */
    public void onRefreshComplete() {

        // Returning to NONE hides the header and resets its tip text for the next pull.
        mState = NONE;
        refreshHeaderViewByState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Position 0 is the header itself, so tracking starts only when it is at the top
                // of the visible rows.
                if (mFirstVisibleItem == 0) {
                    mIsRecorded = true;
                    mStartY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                whenMove(ev);
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling in PULL snaps the header away; in RELEASE it enters
                // REFRESHING and calls the listener once; in NONE or REFRESHING nothing changes,
                // so a running refresh is not interrupted.
                if (mState == PULL) {
                    mState = NONE;
                    refreshHeaderViewByState();
                } else if (mState == RELEASE) {
                    mState = REFRESHING;
                    refreshHeaderViewByState();
                    onRefresh(mPageSize);
                }
                // Clearing the flag makes later moves ignored until a new down press at the list
                // top.
                mIsRecorded = false;
                break;

        }

        return super.onTouchEvent(ev);
    }

}
