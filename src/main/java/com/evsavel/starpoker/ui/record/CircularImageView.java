/*
 * Draws an ImageView cropped to a circle with an optional ring outline. Each draw renders the
 * normal image into an offscreen bitmap, then masks it with a second bitmap that holds a white
 * filled circle using DST_IN. Only pixels inside the circle are kept, the ring is stroked on top,
 * and the result is copied to the real canvas. Both offscreen bitmaps are held through
 * WeakReferences and are remade when collected or when smaller than the view.
 */
package com.evsavel.starpoker.ui.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nanyang.texaspoker.R;

import java.lang.ref.WeakReference;

/**
 * 圆形图片
 */
public class CircularImageView extends ImageView {

	private Paint mPaintCircle;
	private Paint mPaint;
	/**
	 * The buffer the view draws itself into. It is cleared at every draw.
	 */
	private WeakReference<Bitmap> weakBufferBitmap;
	/**
	 * Holds the circle mask, drawn once when the bitmap is created.
	 */
	private WeakReference<Bitmap> weakBufferBitmap2;
	/**
	 * Uses DST_IN so drawing the mask keeps the existing image only where the mask is opaque.
	 */
	private Paint mOverLapPaint;

	public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCirclePaint(attrs, defStyleAttr, 0);
	}
	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCirclePaint(attrs, 0, 0);
	}
	public CircularImageView(Context context) {
		super(context);
		initCirclePaint(null, 0, 0);
	}
	private Bitmap prepareBufferBitmap() {
		Bitmap buffer = null;
		if (weakBufferBitmap != null)
			buffer = weakBufferBitmap.get();
		// A buffer at least as large as the view is reused, while a collected or smaller one is
		// replaced at the current size.
		if (buffer == null || buffer.getWidth() < getWidth()|| buffer.getHeight() < getHeight()) {
			buffer = Bitmap.createBitmap(getWidth(), getHeight(),Bitmap.Config.ARGB_8888);
			weakBufferBitmap = new WeakReference<Bitmap>(buffer);
		}
		return buffer;
	}
	public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initCirclePaint(attrs, defStyleAttr, defStyleRes);
	}
	@SuppressLint("NewApi")
	private Bitmap prepareBufferBitmap2() {
		Bitmap buffer = null;
		if (weakBufferBitmap2 != null)
			buffer = weakBufferBitmap2.get();
		if (buffer == null
		        || buffer.getWidth() < getWidth()
		        || buffer.getHeight() < getHeight()) {
			buffer = Bitmap.createBitmap(getWidth(), getHeight(),
			        Bitmap.Config.ARGB_8888);
			weakBufferBitmap2 = new WeakReference<Bitmap>(buffer);
			final Canvas canvas = new Canvas(buffer);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清空画布
			// The circle fills the shorter side, so a 100x60 view gets a mask of radius 30
			// centered at (50, 30).
			float r = Math.min(getWidth(), getHeight()) * 0.5f;
			canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, r,
			        mPaintCircle);// 白色圆形画笔
		}
		return buffer;
	}
	@Override
	public void draw(Canvas canvas) {

		final Bitmap buffer = prepareBufferBitmap();
		final Canvas bufferCanvas = new Canvas(buffer);
		bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		final int saveCount = bufferCanvas.save();
		// Drawing through super.draw into the buffer lets the mask and ring be applied to
		// everything the ImageView paints.
		super.draw(bufferCanvas);
		bufferCanvas.restoreToCount(saveCount);
		bufferCanvas.drawBitmap(prepareBufferBitmap2(), 0f, 0f, mOverLapPaint);
		// Inset by half the stroke width so the whole ring stays inside the view. For example,
		// 100px with stroke 4 gives a radius of 48.
		float r = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) * 0.5f;
		bufferCanvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, r, mPaint);
		canvas.drawBitmap(buffer, 0f, 0f, null);
	}
	private void initCirclePaint(AttributeSet attrs, int defStyleAttr,
	        int defStyleRes) {
		// Each paint is built only once, so calls from the constructor chain never replace
		// existing paints.
		if (mPaint == null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
			        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 4.3以下版本使用软件绘制
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			final TypedArray a = getContext().obtainStyledAttributes(attrs,
			        R.styleable.CircularImageView, defStyleAttr, defStyleRes);
			// Index 1 is read as the ring width and index 0 as its color. The color defaults to 0,
			// which is fully transparent, so no ring shows unless the attribute is set.
			final float strokeWidth = a.getDimension(
			        1, 0f);
			final int strokeColor = a.getColor(
			        0, 0);
			a.recycle();

			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStrokeWidth(strokeWidth);
			mPaint.setColor(strokeColor);
			mPaint.setStyle(Paint.Style.STROKE);
		}

		if (mOverLapPaint == null) {
			mOverLapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mOverLapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}

		if (mPaintCircle == null) {
			mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Only the mask's alpha matters for DST_IN, so any opaque color would give the same
			// crop.
			mPaintCircle.setColor(Color.WHITE);
		}
	}
}
