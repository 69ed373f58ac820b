package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;

public class SeekBar extends AbsSeekBar {

	public interface OnSeekBarChangeListener {

		/**
		 * Notification that the progress level has changed. Clients can use the
		 * fromUser parameter to distinguish user-initiated changes from those
		 * that occurred programmatically.
		 * 
		 * @param seekBar
		 *            The SeekBar whose progress has changed
		 * @param progress
		 *            The current progress level. This will be in the range 0..max where max
		 *            was set by setMax(int). (The default value for max is 100.)
		 * @param fromUser
		 *            True if the progress change was initiated by the user.
		 */
		void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser);

		/**
		 * Notification that the user has started a touch gesture. Clients may
		 * want to use this to disable advancing the seekbar.
		 * 
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStartTrackingTouch(SeekBar seekBar);

		/**
		 * Notification that the user has finished a touch gesture. Clients may
		 * want to use this to re-enable advancing the seekbar.
		 * 
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStopTrackingTouch(SeekBar seekBar);
	}

	/**
	 * Left without an initializer: a field initializer would run after the superclass constructor
	 * and overwrite a thumb set during it.
	 */
	private Drawable mThumb;
	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	private boolean isRefreshed = false;
	private boolean mFromUser;
	private int width;
	private int height;

	public SeekBar(Context context) {
		this(context, null);
	}

	public SeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public SeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets a listener to receive notifications of changes to the SeekBar's
	 * progress level. Also provides notifications of when the user starts and
	 * stops a touch drag of the SeekBar.
	 * 
	 * @param l
	 *            The seek bar notification listener
	 * 
	 * @see SeekBar.OnSeekBarChangeListener
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mOnSeekBarChangeListener = l;
	}

	void onStartTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	void onStopTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	public void onProgressRefresh(float scale, boolean fromUser) {
		isRefreshed = true;
		Drawable thumb = mThumb;
		if (thumb != null) {
			// The track runs along the height because of the 90° rotation, so the height is the
			// length. MIN_VALUE keeps the thumb's current top and bottom.
			setThumbPos(getHeight(), thumb, scale, Integer.MIN_VALUE);
			invalidate();
		}
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onProgressChanged(this, getProgress(),
					fromUser);
		}
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// If onProgressRefresh already ran during super.setProgress, it is not run twice. The flag
		// is cleared for the next call. Example: 30 of max 100 gives scale 0.3.
		if (!isRefreshed) {
			onProgressRefresh((float) progress / (float) getMax(), mFromUser);
		}
		isRefreshed = false;
		// Padding is zeroed on every progress change, so the padding terms in the thumb and touch
		// math are 0 afterwards.
		setPadding(0, 0, 0, 0);
	}

	private void setThumbPos(int w, Drawable thumb, float scale, int gap) {
		int horizontalPadding = getPaddingLeft() + getPaddingRight();

		int rangeLength = w - horizontalPadding;
		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();

		// Example: length 300, no padding, thumb 40 wide, scale 0.5 gives offset 130. Adding a
		// thumb offset of 20 gives bounds 150..190.
		int offsetWidth = (int) (scale * (rangeLength - thumbWidth));
		int padding = offsetWidth + getThumbOffset();
		int top, bottom;
		if (gap == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.getBounds();
			top = oldBounds.top;
			bottom = oldBounds.bottom;
		} else {
			top = gap;
			bottom = gap + thumbHeight;
		}

		// Canvas will draw the drawable into bounds, so set bounds to be the
		// Drawable's size
		thumb.setBounds(padding, top, padding + thumbWidth, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 要先顺时针旋转90度,以便后面的画布移动的时候能够按照预期的方向实现功能
		canvas.rotate(90);
		// 对画布进行变换
		// x轴移动0
		// y轴移动 -width
		// 新的画布的左上角 对准 原画布的 左下角 因为width
		// xxxxxxxxxxxxxxxxx x
		// xxxxxxxxxxxxxxxxx x
		// xxxxxxxxxxxxxxxxx x 新画面 是左下角 X
		// ---------------- x
		// 当然,下面画布的各种操作 全部是按照真实的方向现实的
		canvas.translate(0, -width);
		super.onDraw(canvas);
	}

	void drawThumb(Canvas canvas) {
		if (mThumb != null) {
			canvas.save();
			// Translate the padding. For the x, we need to allow the thumb to
			// draw in its extended proportions.
			canvas.translate(getPaddingLeft() - getThumbOffset(),
					getPaddingTop());
			mThumb.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * The spec sizes are taken as-is whatever the mode. width is kept for the canvas shift in
	 * onDraw.
	 */
	@Override
	protected synchronized void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		height = MeasureSpec.getSize(heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void setThumb(Drawable thumb) {
		mThumb = thumb;
		super.setThumb(thumb);
		if (mThumb != null) {
			// Half the thumb width, so the thumb centers on the progress point.
			setThumbOffset(thumb.getIntrinsicWidth() / 2);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped for the superclass so it lays the track along the view's
		// height.
		super.onSizeChanged(h, w, oldw, oldh);
		onProgressRefresh(
				((float) getProgress()) / ((float) getMax()), false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false so the touch goes to the parent.
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onStartTrackingTouch();
			trackTouchEvent(event);
			break;

		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			// Stops a scrolling parent from taking over the drag once the finger moves.
			attemptClaimDrag();
			break;

		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			onStopTrackingTouch();
			setPressed(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			setPressed(false);
			break;
		}
		return true;
	}

	/**
	 * Along the vertical axis, y and height stand in for x and width, and left/right padding for
	 * the track ends. Example: height 300, thumb offset 20, no padding gives 260 usable. y=150
	 * gives (150-20)/260 = 0.5, or 50 of max 100. The cast truncates.
	 */
	private void trackTouchEvent(MotionEvent event) {
		final int height = getHeight();
		final int availableWidth = height - getPaddingLeft()
				- getPaddingRight() - getThumbOffset() * 2;
		final int y = (int) event.getY();
		float scale;
		if (y > (height - getPaddingRight() - getThumbOffset())) {
			scale = 1.0f;
		} else if (y < (getPaddingLeft() + getThumbOffset())) {
			scale = 0.0f;
		} else {
			scale = (float) (y - getPaddingLeft() - getThumbOffset())
					/ (float) availableWidth;
		}

		final int max = getMax();
		float progress = Math.min(1.0f, Math.max(scale, 0.0f)) * max;
		mFromUser = true;
		setProgress((int) progress);
		mFromUser = false;
	}

	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// D-pad keys are turned a quarter turn to match the rotated bar: up becomes right, down
		// becomes left, and so on. Only ACTION_DOWN is re-sent, as a new event that goes to this
		// view's onKeyDown. Other actions return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyEvent rightEvent = null;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				rightEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				rightEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_LEFT);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				rightEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				rightEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_UP);
				break;

			default:
				rightEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						event.getKeyCode());
			}

			return rightEvent.dispatch(this);
		} else {
			return false;
		}
	}
}
