/*
 * Adds a timed fill to the parent ring view: animateProgress stores the parent's progressText
 * value and animates its PROGRESS_PROPERTY linearly up to the target.
 */
package com.evsavel.starpoker.ui.widght;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * 录音进度圆环：在 duration 毫秒内从 0 走到 progress
 */
public class CircleView extends com.bd.mobogame.im.widget.CircleView {

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void animateProgress(float progressText, float progress, long duration) {
		this.progressText = progressText;
		// Each call starts again from 0, not from the current progress.
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, 0, progress);
		anim.setDuration(duration);
		anim.setInterpolator(new LinearInterpolator());
		anim.start();
	}
}
