/*
 * Draws a circular percentage indicator: a full background ring, a colored arc that sweeps
 * clockwise from the top by the current fraction of 360 degrees, and the percentage as centered
 * text. The stroke width and text size come from styled attributes, with defaults scaled by screen
 * density, and the colors come from app color resources. setRate stores the fraction and
 * invalidates, so onDraw recomputes the radius from the current size on each pass.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nanyang.texaspoker.R;

/**
 * 圆形百分比进度条
 * 
 */
public class CircleProgressbar extends View {

	/**
	 * In dp, multiplied by the density in scale.
	 */
	private static final float DEFAULT_BG_STROKE_WIDTH = 5f;
	private static final float DEFAULT_NUMBER_TEXT_SIZE = 32.0f;

	/**
	 * 进度起始位置
	 */
	private float startAngle = 270;
	/**
	 * 进度扫过的角度
	 */
	private float sweepAngle = 360;
	/**
	 * 进度比例
	 */
	private float shortRate = 0.8f;
	/**
	 * 背景进度条颜色，用来标识最大值
	 */
	private int backgroundColor;
	/**
	 * 短进度条颜色
	 */
	private int shortProgressColor;
	/**
	 * 背景进度条宽度
	 */
	private float strokeWidthBg;
	/**
	 * 最大值与当前值对应颜色画笔
	 */
	private Paint bgPaint, shortPaint;
	/**
	 * percent文本大小
	 */
	private float numberTextSize;

	private RectF rectShort;

	private Paint textPaint;

	private int radioBg = 0;
	/**
	 * 屏幕密度
	 */
	private float scale = 0;

	public CircleProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// Read before initByAttributes because its default dimensions are multiplied by it.
		scale = getResources().getDisplayMetrics().density;
		final TypedArray attributes = context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.ArcProgress,
						defStyle, 0);
		initByAttributes(attributes);
		attributes.recycle();
		initParam();
	}

	protected void initByAttributes(TypedArray attributes) {
		// Read by index into the styleable, taking the first entry as the stroke width and the
		// fifth as the text size.
		strokeWidthBg = attributes
				.getDimension(0,
						DEFAULT_BG_STROKE_WIDTH * scale);
		numberTextSize = attributes
				.getDimension(4, DEFAULT_NUMBER_TEXT_SIZE
						* scale);
	}

	void initParam() {
		backgroundColor = getResources().getColor(com.yswl.ypk.R.color.data_record_backgroud_progress);
		shortProgressColor = getResources().getColor(com.yswl.ypk.R.color.data_record_score_color3);

		// Circle Arc BackGround
		bgPaint = new Paint();
		bgPaint.setColor(backgroundColor);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setAntiAlias(true);
		// Both rings use the same stroke width, so the arc lies exactly over the background
		// circle.
		bgPaint.setStrokeWidth(strokeWidthBg);

		// Circle Arc Progress
		shortPaint = new Paint();
		shortPaint.setColor(shortProgressColor);
		shortPaint.setStyle(Paint.Style.STROKE);
		shortPaint.setAntiAlias(true);
		shortPaint.setStrokeWidth(strokeWidthBg);

		rectShort = new RectF();

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		innerDraw(canvas);
	}

	private void innerDraw(Canvas canvas) {

		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;
		// Example for a 200x200 view with stroke 10: min(100, 100) - 10 + 0.5 = 90.5, truncated to
		// 90. The +0.5 rounds to the nearest pixel.
		radioBg = (int) (Math.min(centerX, centerY) - strokeWidthBg + 0.5);
		rectShort.set(centerX - radioBg, centerY - radioBg, centerX + radioBg,
				centerY + radioBg);
		// draw background circle and arc
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radioBg, bgPaint);
		// Rates outside (0, 1] skip the arc, but the text is still drawn with the value they
		// truncate to.
		if (shortRate > 0 && shortRate <= 1.0F) {
			canvas.drawArc(rectShort, startAngle, sweepAngle * shortRate,
					false, shortPaint);
		}

		drawNormalText(canvas, centerX, centerY);
	}

	private void drawNormalText(Canvas canvas, float centerX, float centerY) {
		// Nothing is drawn while the radius is 0.
		if (radioBg == 0)
			return;
		int xText = getWidth();
		int yText = getHeight();

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(getResources().getColor(com.yswl.ypk.R.color.data_record_score_color3));
		String text = (int)(shortRate * 100) +"%";
		/* Measure the text width */
		textPaint.setTextSize(numberTextSize);
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		// Centers the text by moving left by half its measured width and dropping the baseline by
		// half its height.
		canvas.drawText(text, xText / 2 - bounds.width() / 2, yText / 2
				+ bounds.height() / 2, textPaint);
	}

	/**
	 * Takes a percentage. For example, 75 gives 0.75, a 270-degree arc and the text "75%".
	 */
	public void setRate(float rateF) {
		shortRate = rateF / 100;
		invalidate();
	}


}
