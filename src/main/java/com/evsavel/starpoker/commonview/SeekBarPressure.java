/*
 * Implements a two-thumb range bar over [absoluteMin, absoluteMax]. The selection is kept as two
 * fractions with normalizedMin ≤ normalizedMax and is turned into values or screen x only when
 * needed. A touch picks the nearer thumb on ACTION_DOWN and then moves it, snapping each position
 * to a whole number, and every later event of the gesture is reported to the listener. The thumb
 * bitmap, scaled to 24 dp, sets the view's height and the padding at each end.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 双滑块取值条：在 [min, max] 的整数刻度上选出一段
 */
public class SeekBarPressure<T extends Number> extends View {
	private final T absoluteMin, absoluteMax;
	private final Bitmap thumb;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double normalizedMin = 0d, normalizedMax = 1d;
	private boolean pressedMin;
	private OnSeekBarPressureChangeListener<T> listener;

	public interface OnSeekBarPressureChangeListener<T> {
		void onSeekBarPressureValuesChanged(SeekBarPressure<?> bar, T minValue, T maxValue);
	}

	public SeekBarPressure(T absoluteMin, T absoluteMax, Context context, int thumbRes) {
		super(context);
		this.absoluteMin = absoluteMin;
		this.absoluteMax = absoluteMax;
		Bitmap b = BitmapFactory.decodeResource(getResources(), thumbRes);
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		// If the resource does not decode, thumb stays null and thumbSize falls back to the same
		// 24 dp, so the layout is unchanged and drawThumb paints circles instead.
		thumb = b == null ? null : Bitmap.createScaledBitmap(b, size, size, true);
		// The height is twice the thumb size, so half a thumb of space stays free above and below
		// the centered thumbs.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbSize() * 2));
	}

	public void setOnSeekBarPressureChangeListener(OnSeekBarPressureChangeListener<T> listener) {
		this.listener = listener;
	}

	public void setSelectedMinValue(T value) {
		// Only the other thumb limits the value, not the absolute range: a value below absoluteMin
		// gives a negative fraction. The order of calls matters: on 0..100 with 20..40 selected,
		// setSelectedMinValue(60) gives min(0.6, 0.4) = 0.4, that is 40, so set max first when
		// raising both.
		normalizedMin = Math.min(toNormalized(value), normalizedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMax = Math.max(toNormalized(value), normalizedMin);
		invalidate();
	}

	public T getSelectedMinValue() {
		return toValue(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(normalizedMax);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), thumbSize() * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(thumbSize() / 6f);
		paint.setColor(Color.GRAY);
		canvas.drawLine(pad(), y, getWidth() - pad(), y, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawLine(toScreen(normalizedMin), y, toScreen(normalizedMax), y, paint);
		drawThumb(canvas, toScreen(normalizedMin), y);
		drawThumb(canvas, toScreen(normalizedMax), y);
	}

	private void drawThumb(Canvas canvas, float x, float y) {
		if (thumb != null) {
			canvas.drawBitmap(thumb, x - thumb.getWidth() / 2f, y - thumb.getHeight() / 2f, paint);
		} else {
			canvas.drawCircle(x, y, pad(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		// Touch x is mapped onto the track between the two paddings and clamped to 0..1; with a
		// 24-pixel thumb on a 300-pixel view, x = 150 gives (150 - 12) / 276 = 0.5.
		double n = Math.max(0d, Math.min(1d, (event.getX() - pad()) / (getWidth() - 2 * pad())));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The nearer thumb wins. When both sit at the same spot, a press to the left grabs min
			// and a press at or to the right grabs max, so the pair can be pulled apart in either
			// direction.
			pressedMin = Math.abs(n - normalizedMin) < Math.abs(n - normalizedMax)
					|| (normalizedMin == normalizedMax && n < normalizedMin);
		}
		// The round trip through toValue snaps to whole steps: on 0..10, n = 0.46 gives round(4.6)
		// = 5, which becomes 0.5.
		n = toNormalized(toValue(n));
		if (pressedMin) {
			normalizedMin = Math.min(n, normalizedMax);
		} else {
			normalizedMax = Math.max(n, normalizedMin);
		}
		invalidate();
		// ACTION_DOWN already moves the thumb but is not reported; every MOVE, UP and CANCEL is
		// reported, even when the values did not change.
		if (listener != null && event.getAction() != MotionEvent.ACTION_DOWN) {
			listener.onSeekBarPressureValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
		}
		return true;
	}

	private int thumbSize() {
		return thumb != null ? thumb.getHeight() : (int) (24 * getResources().getDisplayMetrics().density);
	}

	private float pad() {
		return thumbSize() / 2f;
	}

	private float toScreen(double normalized) {
		return (float) (pad() + normalized * (getWidth() - 2 * pad()));
	}

	private double toNormalized(T value) {
		double min = absoluteMin.doubleValue(), max = absoluteMax.doubleValue();
		// A zero-width range maps every value to 0, so there is no division by zero.
		return max == min ? 0d : (value.doubleValue() - min) / (max - min);
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		double min = absoluteMin.doubleValue(), max = absoluteMax.doubleValue();
		// The result is rounded to a whole number even for Double bounds, and bounds of any Number
		// type other than Integer or Long come back as a Double.
		long v = Math.round(min + normalized * (max - min));
		if (absoluteMin instanceof Integer) return (T) Integer.valueOf((int) v);
		if (absoluteMin instanceof Long) return (T) Long.valueOf(v);
		return (T) Double.valueOf(v);
	}
}
