/*
 * Adds load-more to the pull-to-refresh layout: after layout it attaches a scroll listener to a
 * ListView child, and that listener calls onLoadMore when scrolling stops and canLoadMore holds.
 * isLoading is set true before each call and is cleared only by setLoading(false), so the caller
 * must clear it when loading ends, or load-more never fires again. setLoadMoreAble and
 * setItemCount further gate the call.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新并在列表滑到底部时加载更多
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    private ListView mListView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private int mItemCount;
    private boolean isLoading;
    private boolean loadMoreAble = true;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 列表至少有这么多行时才加载更多
     */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreAble(boolean able) {
        loadMoreAble = able;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The scan runs only while mListView is null, so a ListView added or replaced later is not
        // picked up. Because the loop does not stop at the first match, the last ListView child
        // becomes mListView. Any scroll listener set on that ListView earlier is replaced.
        if (mListView == null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollState == SCROLL_STATE_IDLE && canLoadMore()) {
                                // Setting the flag before the callback stops a second idle event
                                // during the load from firing again.
                                isLoading = true;
                                mOnLoadMoreListener.onLoadMore();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                    });
                }
            }
        }
    }

    private boolean canLoadMore() {
        // All six must hold: a listener, load-more enabled, not already loading, an adapter, at
        // least mItemCount rows, and the last adapter position visible. With 20 rows and
        // mItemCount 10, stopping with last visible position 19 triggers; with 8 rows nothing
        // fires.
        return mOnLoadMoreListener != null && loadMoreAble && !isLoading && mListView.getAdapter() != null
                && mListView.getCount() >= mItemCount
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
    }
}
