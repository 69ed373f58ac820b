/*
 * Extends TextView to report taps on its right and left compound drawables to listeners, decided
 * when the finger lifts. The right drawable is checked first, and a hit there returns before the
 * left is checked.
 */
package com.bd.mobogame.im.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class XTextView extends TextView {
	final int DRAWABLE_LEFT = 0;
	final int DRAWABLE_TOP = 1;
	final int DRAWABLE_RIGHT = 2;
	final int DRAWABLE_BOTTOM = 3;

	private DrawableLeftListener mLeftListener;

	private DrawableRightListener mRightListener;

	private int LEFT_MAR;

	private int LEFT_WID;

	public XTextView(Context context) {
		super(context);
	}

	public XTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.mLeftListener = listener;
	}

	public void setDrawableLeftListener(DrawableLeftListener listener, int gap, int leftWidth) {
		this.mLeftListener = listener;
		LEFT_MAR = gap;
		LEFT_WID = leftWidth;
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	public interface DrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	public interface DrawableLeftListener {
		public void onDrawableLeftClick(View view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (mRightListener != null) {
				Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
				if (drawableRight != null
						&& event.getX() >= (getWidth() - drawableRight.getBounds().width())) {
					mRightListener.onDrawableRightClick(this);
					return true;
				}
			}
			if (mLeftListener != null) {
				Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
				if (drawableLeft != null) {
					// The left zone is set by gap and leftWidth; for example, gap 10 and width 30
					// accept x from 10 to 40. With the one-argument setter both stay 0, so only x
					// equal to 0 matches.
					if (event.getX() >= LEFT_MAR
							&& event.getX() <= LEFT_MAR + LEFT_WID) {
						mLeftListener.onDrawableLeftClick(this);
					}
				}
			}
			break;
		}

		// Every event is consumed and super.onTouchEvent is never called, so TextView's own touch
		// handling does not run.
		return true;
	}
}
