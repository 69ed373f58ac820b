/*
 * Draws a circular progress ring with a percentage label and animates its sweep. A full circle is
 * stroked in roundColor, then an arc in roundProgressColor starting at twelve o'clock with a sweep
 * of progress degrees, and then the label is drawn at the centre. setProgress takes a percentage
 * and stores degrees. animateProgress drives that setter through ObjectAnimator from 0 to the
 * target, redrawing on each frame.
 */
package com.bd.mobogame.im.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

public class CircleView extends View {
	private Paint[] paints = new Paint[4];
	protected float progress;
	protected float progressText;
	private int roundColor;
	private float roundWidth;
	private int roundProgressColor;
	RectF oval;
	public static final String PROGRESS_PROPERTY = "progress";			
	Scroller scroller;	
	
	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		for (int i = 0; i < paints.length; i++) {
			paints[i] = new Paint();
		}
		oval = new RectF();
				
		roundColor = Color.parseColor("#00ffffff");
		roundWidth = 6;
		roundProgressColor = Color.parseColor("#ffe09d");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The width is used for both centre coordinates, so the ring is centred only in a square
		// view.
		int centre = getWidth() / 2;
		// Half the stroke is taken off so the ring stays inside the view: a width of 100 and a
		// stroke of 6 give centre 50 and radius 47, with the stroke spanning 44 to 50.
		float radius = centre - roundWidth / 2;

		paints[0].setColor(roundColor);
		paints[0].setStyle(Paint.Style.STROKE);
		paints[0].setStrokeWidth(roundWidth); // 设置圆环的宽度
		paints[0].setAntiAlias(true); // 消除锯齿
		paints[0].setStrokeCap(Paint.Cap.ROUND); // 定义线段断电形状为圆头

		canvas.drawCircle(centre, centre, radius, paints[0]); // 画出圆环

		paints[0].setColor(roundProgressColor);

		oval.set(centre - radius, centre - radius, centre + radius, centre
				+ radius); // 用于定义的圆弧的形状和大小的界限

		// -90 degrees is the top of the circle, and the sweep runs clockwise by progress degrees.
		canvas.drawArc(oval, -90, progress, false, paints[0]); 
		
		// 文字
       
		paints[0].setStrokeWidth(0);
		paints[0].setColor(roundColor);
		paints[0].setTextSize(14);
		paints[0].setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// Concatenating a float gives labels such as "50.0%", and half the measured width is
		// subtracted to centre the text horizontally.
		float textWidth = paints[0].measureText(progressText + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		
		// The +7 lowers the baseline by about half of the 14px text size, so the text sits near
		// the vertical centre.
		canvas.drawText(progressText + "%", centre - textWidth / 2, centre + 7, paints[0]); // 画出进度百分比

	}	
		

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// Converts percent to degrees: 25 becomes 90 and 100 becomes 360.
		this.progress = (progress * 360) / 100;
		invalidate();
	}
	
	public void animateProgress(float progressText, float progress) {		
		this.progressText = progressText;
		this.progress = progress;
		AnimatorSet set = new AnimatorSet();
		// The property name resolves to setProgress, so each animated percentage between 0 and
		// progress is converted to degrees and invalidates the view.
		ObjectAnimator durationAnim = ObjectAnimator.ofFloat(this,
				CircleView.PROGRESS_PROPERTY, 0, progress);
		// The duration scales with the target: 60 seconds for 100 and 30 seconds for 50.
		durationAnim.setDuration((long) (60000*progress/100));
		durationAnim.setInterpolator(new AccelerateDecelerateInterpolator());					
		set.playTogether(durationAnim);
		set.start();		
	}
}
