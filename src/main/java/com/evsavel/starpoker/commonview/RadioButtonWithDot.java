/*
 * Radio button that can draw a small dot drawable beside its centre, switched on and off with
 * setDrawDot.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.yswl.ypk.R;

/**
 * 显示小圆点的RadioButton
 */

public class RadioButtonWithDot extends RadioButton {
	private boolean mDrawDot = false;
	/**
	 * Field initializers run after the superclass constructor, so getResources is available here.
	 */
	private Drawable mDot = getResources().getDrawable(R.drawable.highlight_pot);

	public RadioButtonWithDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (mDot != null) {
			// Scales the dot to two-thirds of its natural size, so a 30 × 30 image is drawn 20 ×
			// 20.
			mDot.setBounds(0, 0, mDot.getIntrinsicWidth() * 2 / 3,
					mDot.getIntrinsicHeight() * 2 / 3);
		}
	}

	public void setDrawDot(boolean isDraw) {
		mDrawDot = isDraw;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawDot && mDot != null) {
			canvas.save();
			// Puts the dot's left edge 10 px right of the horizontal centre, at the top edge.
			canvas.translate(getWidth() / 2 + 10, 0);
			mDot.draw(canvas);
			canvas.restore();
		}
	}
}
