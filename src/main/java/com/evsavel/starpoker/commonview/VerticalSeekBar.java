/*
 * A vertical slider whose thumb button follows the finger and shows a whole number between a
 * minimum and a maximum. At the maximum it shows "ALL IN". Each touch is passed to actionEvent
 * before normal dispatch. actionEvent clamps the vertical position, stores it in y, and turns a
 * drag into a value for setProgress. updateProgress places the thumb using that stored y and
 * notifies the listener. A short tap on the thumb reports onOperationDone instead.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yswl.ypk.R;

public class VerticalSeekBar extends LinearLayout {
	private Button btn_start;
	private Button btn_end;
	/**
	 * Last touch position, measured from the top padding edge. updateProgress positions the thumb
	 * from this value, not from mProgress.
	 */
	private int y;

	public VerticalSeekBar(Context context) {
		super(context);
		initView();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Field initializers run before this body, so mMax is already 960 and mMin is 20 here. The
		// end label therefore reads 960 and progress starts at 20.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.vertical_seekbar_view, this);
		btn_start = (Button) view.findViewById(R.id.btn_starting);
		btn_end = (Button) view.findViewById(R.id.btn_end);
		btn_end.setText(mMax + "");
		mProgress = mMin;

	}

	private View.OnTouchListener onTouchListener;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int event_action = event.getAction();
		int touch_x = (int) event.getX();
		int touch_y = (int) event.getY();
		actionEvent(event_action, touch_x, touch_y);
		return super.dispatchTouchEvent(event);
	}

	int mDownX = 0;
	int mDownY = 0;
	int mTempX = 0;
	int mTempY = 0;// 拖动, 点击监听

	boolean mIsWaitUpEvent = false;// 按下后等待松开

	private static final int MAX_DISTANCE_FOR_CLICK = 10;// 最大可移动距离, 最过这个距离判定为拖动操作
	private static final int MAX_INTERVAL_FOR_CLICK = 250; // 按下后等待松开的时间间隔

	public void actionEvent(int event_action, int x, int y) {
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int availableHeight = (getHeight() - paddingTop - paddingBottom);
		// Clamp y into the track, then shift it so 0 is the top. For example, paddingTop 10,
		// height 420 and paddingBottom 10 give availableHeight 400, and a touch at 5 becomes 0.
		if (y < paddingTop) {
			y = paddingTop;
		}
		if (y > (paddingTop + availableHeight))
			y = paddingTop + availableHeight;
		y = y - paddingTop; // 如果是空的paddingTop = 0

		this.y=y ;
		if (event_action == MotionEvent.ACTION_DOWN) {//初始地址
			mDownX = x;
			mDownY = y;
			mIsWaitUpEvent = true;
			// Unless a move or an up event cancels it first, the timer clears mIsWaitUpEvent after
			// 250 ms.
			postDelayed(mTimerForUpEvent, MAX_INTERVAL_FOR_CLICK);

		} else if (event_action == MotionEvent.ACTION_MOVE) {
			mTempX = x;
			mTempY = y;
			// Only moves more than 10 px from the down point on either axis change the value. The
			// down point is never updated, so moving back inside that box is ignored again.
			if (Math.abs(mTempX - mDownX) > MAX_DISTANCE_FOR_CLICK || Math.abs(mTempY - mDownY) > MAX_DISTANCE_FOR_CLICK) {
				mIsWaitUpEvent = false;
				removeCallbacks(mTimerForUpEvent);
			} else {
				return;
			}

			// Example: mMax 960, mMin 20, height 400, y 100 gives 940*300/400+20 = 725. At y 0 the
			// result is mMax.
			int progress = (mMax - mMin) * (availableHeight - y) / availableHeight + mMin;
			if (progress != mProgress) {
				setProgress(progress);
			}
		} else if (event_action == MotionEvent.ACTION_UP) {
		
			mTempX = x;
			mTempY = y;
			// An up event within 10 px of the down point counts as a tap. In both cases the timer
			// is cancelled, but only a tap goes on to the thumb hit test.
			if (Math.abs(mTempX - mDownX) <= MAX_DISTANCE_FOR_CLICK && Math.abs(mTempY - mDownY) <= MAX_DISTANCE_FOR_CLICK) {
				mIsWaitUpEvent = false;
				removeCallbacks(mTimerForUpEvent);
			} else {
				mIsWaitUpEvent = false;
				removeCallbacks(mTimerForUpEvent);
				return;
			}

			
			if (isOnBtn(x, y)) {
				if (null != mOnSeekBarChangeListener) {
					mOnSeekBarChangeListener.onOperationDone();
				}
			}
		}
	}

	Runnable mTimerForUpEvent = new Runnable() {
		@Override
		public void run() {
			if (!mIsWaitUpEvent) {
				return;
			}
			mIsWaitUpEvent = false;
		}
	};

	/**
	 * The test is exclusive at the thumb's top and bottom edges and inclusive at its sides. It
	 * uses the clamped, padding-shifted y from actionEvent.
	 */
	private boolean isOnBtn(int x, int y) {

		int start_y = btn_start.getTop();
		int start_x = btn_start.getLeft();
		int height = btn_start.getHeight();
		int width = btn_start.getWidth();

		if (start_y < y && y < (start_y + height)) {
			if (start_x <= x && x <= start_x + width) {
				return true;
			}
		}

		return false;
	}

	private int mProgress = 0;

	/**
	 * With the default bounds, 5 becomes 20 and 1000 becomes 960. The view is redrawn and the
	 * listener notified even when the value is unchanged.
	 */
	public void setProgress(int progress) {
		if (progress < mMin)
			progress = mMin;
		mProgress = progress > mMax ? mMax : progress;
		updateProgress();
	}

	private void updateProgress() {

		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int availableHeight = (getHeight() - paddingTop - paddingBottom);
		// Before layout the height is 0 or less. The thumb is then left where it is, but the
		// listener is still notified.
		if (availableHeight > 0) {
			// The cast needs the thumb's parent to give it FrameLayout.LayoutParams. For the
			// margin: availableHeight 400, thumb height 40 and y 100 give 360*300/400 = 270.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btn_start.getLayoutParams();
			params.bottomMargin = (availableHeight - params.height) * (availableHeight - y) / availableHeight;
			if (mProgress == mMin) {

				params.bottomMargin = 0;

			}
			btn_start.setLayoutParams(params);

			// At the maximum the thumb is pinned to the top, which is a margin of 360 in the
			// example above.
			if (mProgress == mMax) {
				btn_start.setText("ALL IN");
				FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) btn_start.getLayoutParams();
				params1.bottomMargin =  availableHeight-params1.height;
				btn_start.setLayoutParams(params1);
				btn_start.setBackgroundResource(R.drawable.the_game_call_scroll_bar_allin_bg);
			} else {
				btn_start.setText(mProgress + "");
				btn_start.setBackgroundResource(R.drawable.the_game_call_scroll_bar_starting_point_bg);
			}
		}

		if (null != mOnSeekBarChangeListener) {

			mOnSeekBarChangeListener.onProgressChanged(mProgress);
		}
	}

	public int getProgress() {
		return mProgress;
	}

	private int mMax = 960;
	private int mMin = 20;

	public int getMin() {
		return mMin;
	}

	public void setMin(int min) {
		mMin = min;
		btn_start.setText(mMin + "");
		setProgress(mMin);
	}

	public void setProgress() {
		btn_start.setText(mMin + "");
		setProgress(mMin);
	}

	public int getMax() {
		return mMax;
	}

	/**
	 * This changes only the end label and the bound used by later setProgress calls. mProgress
	 * keeps its value.
	 */
	public void setMax(int max) {
		mMax = max;
		btn_end.setText(mMax + "");
	}

	private OnSeekBarChangeListener mOnSeekBarChangeListener;

	/**
	 * onProgressChanged fires on every updateProgress call. onOperationDone fires on a tap that
	 * lands on the thumb.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(int progress);

		void onOperationDone();
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
		mOnSeekBarChangeListener = onSeekBarChangeListener;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		onTouchListener = l;
	}

}
