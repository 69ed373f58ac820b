/*
 * Extends a ListView with a pull-down header for refresh and a footer for load-more. Touch events
 * move a header state machine through NONE, PULL, RELEASE and REFRESHING by changing the header's
 * top padding, and firing the refresh listener when released far enough. Scroll callbacks record
 * the first visible row and, once scrolling stops with the footer in view, fire the load listener.
 * Callers must call onRefreshComplete and onLoadComplete when their work ends, and setResultSize
 * to report how many rows the last page returned.
 */
package com.evsavel.starpoker.ui.record;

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

import com.yswl.ypk.R;

//自定义的ListView，能够实现上拉加载和下拉刷新  
public class AutoListView extends ListView implements AbsListView.OnScrollListener
{
	// 上拉
	public static final int LOAD = 0;
	// 下拉
	public static final int REFRESH = 1;
	/**
	 * Header states shared with NONE and PULL below; only NONE, PULL, RELEASE and REFRESHING are
	 * ever stored in mState.
	 */
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/**
	 * Extra pixels past the full header height that a drag must exceed before the header switches
	 * to RELEASE.
	 */
	private static final int SPACE = 20;
	private static final int NONE = 0;
	private static final int PULL = 1;
	// 向下拉的过程中，是否有记录(是否已经按下)
	private boolean mIsRecorded;
	/**
	 * Touch Y recorded on ACTION_DOWN; each move measures its drag distance from here.
	 */
	private int mStartY;
	private int mState;
	/**
	 * Measured header height. Top padding of minus this value hides the header above the list.
	 */
	private int headerContentHeight;
	// 第一个可见项的位置
	private int mFirstVisibleItem;
	private OnRefreshListener mRefreshListener;
	private ProgressBar mLoadProgress;
	private TextView mLoadTipText;
	private ProgressBar mRefProgress;
	private TextView mRefTipText;
	/**
	 * When false, ifNeedLoad returns at once and no load is ever fired.
	 */
	private boolean mLoadEnable = true;
	/**
	 * Set by setResultSize when the last page came back short, and cleared on every scroll-state
	 * change.
	 */
	private boolean mIsLoadFull = false;
	private View mFooterView;
	private int mScrollState;
	/**
	 * Set when a load fires and cleared only by onLoadComplete, so only one load runs at a time.
	 */
	private boolean mIsLoading;
	/**
	 * Static and mutable, so one value is shared by every instance; setResultSize compares page
	 * sizes against it.
	 */
	public  static  int PAGE_SIZE = 10;
	private OnLoadListener mLoadListener;
	private View mHeadView;
	/**
	 * Top padding the header layout was inflated with, restored while refreshing so the whole
	 * header shows.
	 */
	private int headerContentInitialHeight;
	private Context mContext;

	public AutoListView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public AutoListView(Context context)
	{
		super(context);
		initView(context);
	}

	public void setOnRefreshListener(
			OnRefreshListener listener)
	{
		this.mRefreshListener = listener;
	}

	/**
	 * Turns loading back on but does not touch the footer, so a footer removed by
	 * setLoadEnable(false) stays removed.
	 */
	public void setOnLoadListener(
			OnLoadListener listener)
	{
		mLoadEnable = true;
		this.mLoadListener = listener;
	}

	public boolean isLoadEnable()
	{
		return this.mLoadEnable;
	}

	public void setLoadEnable(boolean enable)
	{
		this.mLoadEnable = enable;
		// The footer is removed, then added back once when loading is enabled.
		removeFooterView(mFooterView);
		if (enable)
			addFooterView(mFooterView);
	}

	/**
	 * The header must be measured before the first layout pass so its height is known when it is
	 * hidden and when drags are compared against it.
	 */
	private void initView(Context context)
	{
		this.mContext = context;
		LayoutInflater la = LayoutInflater.from(this.mContext);
		mHeadView = la.inflate(R.layout.listview_load_head_view, null);
		mFooterView = la.inflate(R.layout.listview_load_footer_view, null);
		mRefTipText = (TextView) mHeadView.findViewById(R.id.tv_tip);
		mRefProgress = (ProgressBar) mHeadView.findViewById(R.id.progress_loading);
		mLoadTipText = (TextView) mFooterView.findViewById(R.id.load_tips);
		mLoadProgress = (ProgressBar)  mFooterView.findViewById(R.id.load_progress);
		headerContentInitialHeight =  mHeadView.getPaddingTop();
		measureView(this.mHeadView);
		this.headerContentHeight = this.mHeadView.getMeasuredHeight();
		topPadding(-this.headerContentHeight);
		addHeaderView(this.mHeadView);
		addFooterView(this.mFooterView);
		setOnScrollListener(this);
	}

	/**
	 * Passes the list's own view id to the listener, not a row position.
	 */
	public void onRefresh(int position)
	{
		if (mRefreshListener != null)
			mRefreshListener.onRefresh(position);
	}

	public void onLoad(int position)
	{
		if (mLoadListener != null)
			mLoadListener.onLoad(position);
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState)
	{
		// Kept so whenMove only allows the switch to RELEASE during an active touch scroll.
		this.mScrollState = scrollState;
		mIsLoadFull = false;
		ifNeedLoad(view, scrollState);
	}

	/**
	 * With PAGE_SIZE 10, a size of 0 or 3 marks the data as full, shows the end text and hides the
	 * spinner. A size of 10 shows the loading text and spinner. A size of 12 or below 0 leaves the
	 * footer unchanged.
	 */
	public void setResultSize(int result_size)
	{
		if (result_size == 0)
		{
			mIsLoadFull = true;
			mLoadTipText.setText(mContext.getString(R.string.record_load_full));
			mLoadProgress.setVisibility(View.GONE);
		} 
		else if (result_size > 0 && result_size < PAGE_SIZE)
		{
			mIsLoadFull = true;
			mLoadTipText.setText(mContext.getString(R.string.record_load_full));
			mLoadProgress.setVisibility(View.GONE);
		} 
		else if (result_size == PAGE_SIZE)
		{
			mIsLoadFull = false;
			mLoadTipText.setText(mContext.getString(R.string.listview_loading));
			mLoadProgress.setVisibility(View.VISIBLE);
		}
	}

	private void ifNeedLoad(AbsListView view,
			int scrollState)
	{
		if (!mLoadEnable)
			return;
		try
		{
			// Loads only when scrolling has stopped, no load is pending, the last visible position
			// is the footer, and the data is not marked full.
			if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE) && (!mIsLoading)
			        && (view.getLastVisiblePosition() == view
			                .getPositionForView(this.mFooterView)) && (!mIsLoadFull))
			{
				onLoad(getId());
				// Set after the call, so a listener that calls onLoadComplete synchronously still
				// leaves mIsLoading true.
				mIsLoading = true;
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
        this.mFirstVisibleItem = firstVisibleItem;
	}

	private void topPadding(int top)
	{
		this.mHeadView.setPadding(this.mHeadView.getPaddingLeft(), top,
		        this.mHeadView.getPaddingRight(),
		        this.mHeadView.getPaddingBottom());
		this.mHeadView.invalidate();
	}

	private void measureView(View view)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
		int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int height = lp.height;
		int heightSpec;
		if (height > 0)
			heightSpec = View.MeasureSpec.makeMeasureSpec(height,
			        View.MeasureSpec.EXACTLY);
		else
			heightSpec = View.MeasureSpec.makeMeasureSpec(0,
			        View.MeasureSpec.UNSPECIFIED);
		view.measure(width, heightSpec);
	}

	/**
	 * Worked example with header 80 and SPACE 20: a 50px drag moves from NONE to PULL, and padding
	 * becomes -30 so 50px of header shows. At 110px, while touch-scrolling, it switches to
	 * RELEASE. Dragging back to 60 returns to PULL, and 0 or above the start returns to NONE. At
	 * exactly 100 in RELEASE it stays RELEASE.
	 */
	private void whenMove(MotionEvent event)
	{
		if (!mIsRecorded)
			return;
		
		int mCurrentScrollY = (int)event.getY();
		int offset = mCurrentScrollY - mStartY;
		// Used as the header top padding, so the visible part of the header equals the drag
		// distance.
		int space = offset - headerContentHeight;
		switch (mState)
		{
		case NONE:
			// Any downward movement starts the pull, and the header text is reset here.
			if (offset > 0)
			{
				mState = PULL;
				refreshHeaderViewByState();
			}
			break;
		case PULL:
			topPadding(space);
			if ((mScrollState == SCROLL_STATE_TOUCH_SCROLL)
			        && (offset > headerContentHeight + SPACE))
			{
				mState = RELEASE;
				refreshHeaderViewByState();
			}
			break;
		case RELEASE:
			topPadding(space);
			if (offset > 0 && offset < headerContentHeight + SPACE)
			{
				mState = PULL;
				refreshHeaderViewByState();
			} else if (offset <= 0)
			{
				mState = NONE;
				refreshHeaderViewByState();
			}
			break;
		}
	}

	/**
	 * NONE hides the header again. PULL and RELEASE only change the tip text, since whenMove
	 * already sets the padding. REFRESHING shows the spinner and the full header.
	 */
	private void refreshHeaderViewByState()
	{
		switch (this.mState)
		{
		case NONE:
			topPadding(-this.headerContentHeight);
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
			topPadding(headerContentInitialHeight);
			mRefProgress.setVisibility(View.VISIBLE);
			mRefTipText.setVisibility(View.GONE);
			break;
		}
	}

	public void onLoadComplete()
	{
		this.mIsLoading = false;
	}

	/**
	 * Hides the header and returns to NONE so the next pull can start. Until this is called, the
	 * header stays in REFRESHING and touches do not change it.
	 */
	public void onRefreshComplete()
	{
		mState = NONE;
		refreshHeaderViewByState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			// A drag is tracked only when the first row is at the top, so pulling mid-list just
			// scrolls.
			if (this.mFirstVisibleItem == 0)
			{
				this.mIsRecorded = true;
				this.mStartY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove(event);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing before the threshold snaps the header back, while releasing past it starts
			// the refresh.
			if (this.mState == PULL)
			{
				this.mState = NONE;
				refreshHeaderViewByState();
			} else if (this.mState == RELEASE)
			{
				this.mState = REFRESHING;
				refreshHeaderViewByState();
				onRefresh(getId());
			}
			this.mIsRecorded = false;
			break;
		}
		
		// The event is always passed on, so normal list scrolling continues alongside the header
		// drag.
		return super.onTouchEvent(event);
	}

	public interface OnRefreshListener
	{
		void onRefresh(int position);
	}

	public interface OnLoadListener
	{
		void onLoad(int position);
	}
}
