/*
 * Draws a background ring and two concentric progress arcs, short and long, that start at the top
 * and run clockwise, with percentage labels joined to the ring by leader lines: the short label at
 * the top right and the long label at the bottom left. Stroke widths and text sizes come from the
 * ArcProgress styled attributes, with density-scaled defaults. setRate stores both rates as
 * fractions, precomputes the sines and cosines used to place the leader lines, and requests a
 * redraw. Each onDraw recomputes the radii from the current size before drawing the text, because
 * the text placement reads those radii.
 */
package com.evsavel.starpoker.ui.record;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nanyang.texaspoker.R;

public class RecordDataArcProgressbar extends View {
	/**
	 * Defaults are in dp and are multiplied by the display density before use.
	 */
	private final static float DEFAULT_BG_STROKE_WIDTH = 5f;
	private final static float DEFAULT_SHORT_STROKE_WIDTH = 15f;
	private final static float DEFAULT_LONG_STROKE_WIDTH = 10f;
	private final static float DEFAULT_NUMBER_TEXT_SIZE = 32f;
	private final static float DEFAULT_COMMON_TEXT_SIZE = 16f;
	private final static float DEFAULT_TEXT_PADDING_X = 30f;
	private final static float DEFAULT_TEXT_UNDERLINE_WIDTH = 60f;
	private final static float DEFAULT_TEXT_OFFSET_Y = 8f;
	private final static float DEFAULT_UNDERLINE_PADDING_Y = 5f;
	private final static int TEXT_UNDER_LINE_STOKE = 1;

	private float strokeWidthBg;
	private float strokeWidthShort;
	private float strokeWidthLong;
	private float numberTextSize;
	private float commonTextSize;
	private float textPaddingX;
	private float textUnderLineWidth;
	private float underLinePaddingY;
	private float textOffsetY;

	private Paint textPaint;

	private float short_rate;
	private String shortratename;
	private float long_rate;
	private String longratename;
	private Paint bgPaint;
	private Paint shortPaint;
	private Paint longPaint;

	private int background_color;
	private int long_progress_color;
	private int short_progress_color;
	/**
	 * The radii stay zero until the first Draw, and DrawNormalText returns early while any of them
	 * is zero.
	 */
	private int radioBg = 0, radioShort = 0, radioLong = 0;

	/**
	 * In Canvas.drawArc an angle of 270 degrees points straight up, and with a 360 degree sweep a
	 * rate of 1.0 draws a full circle.
	 */
	private float startAngle = 270;
	private float sweepAngle = 360;
	private float scale = 0.0f;

	private RectF rectShort;
	private RectF rectLong;

	public RecordDataArcProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecordDataArcProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		scale = getResources().getDisplayMetrics().density;
		// The integer indices passed to getDimension are positions within the ArcProgress
		// styleable array, so reordering that array changes which value each field receives.
		final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyle, 0);
		initByAttributes(ta);
		ta.recycle();

		// Runs after the attributes are read, because the paints copy the stroke widths at this
		// point.
		InitParam();
	}

	protected void initByAttributes(TypedArray attributes) {
		strokeWidthBg = attributes.getDimension(0,
				DEFAULT_BG_STROKE_WIDTH * scale);
		strokeWidthLong = attributes.getDimension(3,
				DEFAULT_LONG_STROKE_WIDTH * scale);
		strokeWidthShort = attributes.getDimension(6,
				DEFAULT_SHORT_STROKE_WIDTH * scale);
		numberTextSize = attributes.getDimension(4,
				DEFAULT_NUMBER_TEXT_SIZE * scale);
		commonTextSize = attributes.getDimension(1,
				DEFAULT_COMMON_TEXT_SIZE * scale);
		textPaddingX = attributes.getDimension(7,
				DEFAULT_TEXT_PADDING_X * scale);
		textUnderLineWidth = attributes.getDimension(8,
				DEFAULT_TEXT_UNDERLINE_WIDTH * scale);
	}

	void InitParam() {
		background_color = getResources().getColor(com.yswl.ypk.R.color.data_record_backgroud_progress);
		long_progress_color = getResources().getColor(com.yswl.ypk.R.color.data_record_long_progress);
		short_progress_color = getResources().getColor(com.yswl.ypk.R.color.data_record_short_progress);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		underLinePaddingY = DEFAULT_UNDERLINE_PADDING_Y * scale;
		textOffsetY = DEFAULT_TEXT_OFFSET_Y * scale;

		bgPaint = new Paint();
		bgPaint.setColor(background_color);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setAntiAlias(true);
		bgPaint.setStrokeWidth(strokeWidthBg);

		shortPaint = new Paint();
		shortPaint.setColor(short_progress_color);
		shortPaint.setStyle(Paint.Style.STROKE);
		shortPaint.setAntiAlias(true);
		shortPaint.setStrokeWidth(strokeWidthShort);

		longPaint = new Paint();
		longPaint.setColor(long_progress_color);
		longPaint.setStyle(Paint.Style.STROKE);
		longPaint.setAntiAlias(true);
		longPaint.setStrokeWidth(strokeWidthLong);

		rectShort = new RectF();
		rectLong = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Draw(canvas);
	}

	private double cosShort, sinShort, cosLong, sinLong;

	private void DrawNormalText(Canvas canvas, float cx, float cy) {
		if (TextUtils.isEmpty(longratename) && TextUtils.isEmpty(shortratename))
			return;
		if (radioBg == 0 || radioShort == 0 || radioLong == 0) return;
		int width = getWidth();
		int height = getHeight();

		float bold_stroke = 1f * scale;
		// The short label is right-aligned at textPaddingX from the right edge, and adding 0.5
		// before the int cast rounds to the nearest pixel.
		int x = (int) (width - textPaddingX + 0.5f);
		int y = (int) (underLinePaddingY);

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(getResources().getColor(com.yswl.ypk.R.color.data_record_text_color2));
		// The leader line is a horizontal underline ending at x, then a segment to the point on
		// the background ring at the precomputed angle, measured clockwise from the top (cx +
		// r·sin, cy − r·cos).
		if ((short_rate > 0) && (short_rate <= 1.0f)) {
			//短牌的线
			canvas.drawLine(x, y, x - textUnderLineWidth, y, textPaint);
			canvas.drawLine(x - textUnderLineWidth, y, (float) (cx + radioBg * sinShort), (float) (cy - radioBg * cosShort), textPaint);
			y = (int) (y + (textOffsetY + bold_stroke));
		}

		//短牌数字
		if (!TextUtils.isEmpty(shortratename)) {
			// The percentage is truncated, not rounded: a rate of 0.456 prints as "45%".
			String num = (int) (short_rate * 100) + "%";
			textPaint.setTextSize(numberTextSize);
			Rect bounds = new Rect();
			textPaint.getTextBounds(num, 0, num.length(), bounds);
			y += bounds.height();
			int size = bounds.width();
			canvas.drawText(num, x - size, y, textPaint);

			//短牌底部文字
			String text = shortratename;
			Rect bounds2 = new Rect();
			textPaint.setTextSize(commonTextSize);
			textPaint.getTextBounds(text, 0, text.length(), bounds2);
			// The name text is stacked under the number by the offset plus its own measured
			// height.
			y += (int) (textOffsetY + bounds2.height());
			canvas.drawText(text, x - bounds2.width(), y, textPaint);
		}

		// The long label mirrors the short one: left-aligned at textPaddingX and stacked upward
		// from the bottom edge.
		x = (int) (textPaddingX + 0.5f);
		y = (int) (height - underLinePaddingY);
		textPaint.setColor(getResources().getColor(com.yswl.ypk.R.color.data_record_text_color1));
		if ((long_rate > 0) && (long_rate <= 1.0f)) {
			textPaint.setStrokeWidth(bold_stroke);
			canvas.drawLine(x, y, x + textUnderLineWidth, y, textPaint);
			// end of the short arc, rotated around the centre by the long angle
			canvas.drawLine(x + textUnderLineWidth, y, (float) ((cx + radioShort * sin(short_rate * PI * sweepAngle / 180) - cx) * cosLong - (cy - radioShort * cos(short_rate * PI * sweepAngle / 180) - cy) * sinLong + cx),
					(float) ((cx + radioShort * sin(short_rate * PI * sweepAngle / 180) - cx) * sinLong + (cy - radioShort * cos(short_rate * PI * sweepAngle / 180) - cy) * cosLong + cy), textPaint);
			// y moves up because the long label's lines are laid out from the bottom of the view
			// upward.
			y = (int) (y - (bold_stroke + textOffsetY));
		}
		if (!TextUtils.isEmpty(longratename)) {
			String text = longratename;
			textPaint.setTextSize(commonTextSize);
			canvas.drawText(text, x, y, textPaint);
			String num = (int) (long_rate * 100) + "%";
			textPaint.setTextSize(numberTextSize);
			Rect bounds = new Rect();
			textPaint.getTextBounds(num, 0, num.length(), bounds);
			// Subtracting the measured height puts the number above the name that was just drawn.
			y -= bounds.height();
			canvas.drawText(num, x, y, textPaint);
		}
	}

	private void Draw(Canvas canvas) {

		int widthCenter = getWidth() / 2;
		int heightCenter = getHeight() / 2;
		// The ring radius is half the smaller side minus the thicker arc stroke, so the arcs stay
		// inside the view. A 200×300 view with strokes 15 and 10 gives 100 − 15 = 85.
		float max = Math.min(widthCenter, heightCenter) - Math.max(strokeWidthLong, strokeWidthShort);
		radioBg = (int) (max + 0.5);
		// Each arc is pushed outward by half its stroke excess over the ring's stroke, which
		// roughly lines up its inner edge with the ring's inner edge. With strokes 15, 10 and 5:
		// radioShort = 85 + 5 = 90, and radioLong = 85 + (int)(2.5 + 0.5) = 88.
		radioShort = radioBg + (int) ((Math.max(strokeWidthShort, strokeWidthLong) - strokeWidthBg) / 2f + 0.5);
		rectShort.set(widthCenter - radioShort, heightCenter - radioShort,
				radioShort + widthCenter, radioShort + heightCenter);
		radioLong = radioBg + (int) ((Math.min(strokeWidthShort, strokeWidthLong) - strokeWidthBg) / 2f + 0.5);
		rectLong.set(widthCenter - radioLong, heightCenter - radioLong,
				radioLong + widthCenter, radioLong + heightCenter);

		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radioBg, bgPaint);

		// A rate outside (0, 1] draws no arc, and the matching leader line in DrawNormalText is
		// skipped the same way.
		if ((long_rate > 0) && (long_rate <= 1.0f))
			canvas.drawArc(rectLong, startAngle, sweepAngle * long_rate, false, longPaint);
		if ((short_rate > 0) && (short_rate <= 1.0f))
			canvas.drawArc(rectShort, startAngle, sweepAngle * short_rate, false, shortPaint);

		DrawNormalText(canvas, widthCenter, heightCenter);
	}

	/**
	 * Rates arrive as percentages and are stored as fractions (45 becomes 0.45). For shortrate 50
	 * the short angle is 0.5 · 0.3 · 360 = 54 degrees. The long angle uses the difference between
	 * the two fractions times 0.7 · 360. A zero rate leaves the previous sine and cosine in place.
	 */
	public void setRate(String shortname, float shortrate, String longname, float longrate){
		this.shortratename = shortname;
		this.short_rate = shortrate / 100f;
		this.longratename = longname;
		this.long_rate = longrate / 100f;
		if (shortrate != 0) {
			cosShort = cos(short_rate * PI * 0.3 * sweepAngle / 180);
			sinShort = sin(short_rate * PI * 0.3 * sweepAngle / 180);
		}
		if (longrate != 0) {
			cosLong = cos((long_rate - short_rate) * PI * 0.7 * sweepAngle / 180);
			sinLong = sin((long_rate - short_rate) * PI * 0.7 * sweepAngle / 180);
		}
		// invalidate only schedules a redraw, so the new values take effect on the next onDraw.
		invalidate();
	}
}
