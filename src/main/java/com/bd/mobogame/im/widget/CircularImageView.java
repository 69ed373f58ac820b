/*
 * Shows an ImageView's content cropped to a circle, with an optional ring border. draw renders the
 * normal ImageView output into an offscreen bitmap clipped to a circle centred in the view. It
 * then strokes the border on top and copies the bitmap onto the real canvas. The offscreen bitmap
 * is held by a weak reference and is reused across frames while it is at least the size of the
 * view. Border width and colour come from the CircularImageView styled attributes and are read
 * once, when the view is built.
 */
package com.bd.mobogame.im.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bd.mobogame.im.R;

import java.lang.ref.WeakReference;

/**
 * View là một ImageView có viền
 */
public class CircularImageView extends ImageView {
	/**
	 * Path dùng để cắt hình tròn
	 */
	private Path clipCirclePath = new Path();
	/**
	 * Tham chiếu yếu đến bitmap đệm
	 */
	private WeakReference<Bitmap> weakBufferBitmap;
	/**
	 * Paint cho đường viền
	 */
	private Paint mPaint;

	public CircularImageView(Context context) {
		super(context);
		initCirclePaint(null, 0, 0);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCirclePaint(attrs, 0, 0);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCirclePaint(attrs, defStyleAttr, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initCirclePaint(attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Dựng bitmap dùng để vẽ dựa vào bitmap đã cache
	 */
	private Bitmap prepareBufferBitmap() {
		// The cached bitmap may have been collected, in which case get returns null and a new one
		// is made. A bitmap larger than the view is kept, and a smaller one is replaced by one of
		// exactly the view's size.
		Bitmap bufferBitmap = null;
		if (null != weakBufferBitmap) {
			bufferBitmap = weakBufferBitmap.get();
		}
		if (null == bufferBitmap || bufferBitmap.getWidth() < getWidth() || bufferBitmap.getHeight() < getHeight()) {
			bufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			weakBufferBitmap = new WeakReference<Bitmap>(bufferBitmap);
		}
		return bufferBitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		// Get bitmap
		Bitmap bufferBitmap = prepareBufferBitmap();
		// create canvas
		Canvas bufferCanvas = new Canvas(bufferBitmap);
		// Giữ trạng thái checkpoint hiện tại
		bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// The buffer is cleared first because a reused bitmap still holds the previous frame. The
		// save count recorded here lets the circle clip be undone afterwards.
		int checkPoint = bufferCanvas.getSaveCount();
		bufferCanvas.save();
		// Đến đường viền trong (vòng tròn)
		float borderRadius = Math.min(getWidth(), getHeight()) * 0.5f;
		// The clip radius is half the shorter side: a 100x80 view gives a circle of radius 40
		// centred at (50, 40).
		clipCirclePath.reset();
		clipCirclePath.addCircle(getWidth() * 0.5f, getHeight() * 0.5f, borderRadius, Path.Direction.CW);
		bufferCanvas.clipPath(clipCirclePath);
		// Gọi phương thức cha để vẽ lên canvas đệm
		super.draw(bufferCanvas);
		// Restoring removes the circle clip before the border is drawn, so the border stroke is
		// not clipped.
		bufferCanvas.restoreToCount(checkPoint);
		// Draw đường viền
		borderRadius -= mPaint.getStrokeWidth() * 0.5f;
		// The radius was reduced by half the stroke width so the stroke lies inside the circle:
		// with radius 40 and a 4px border, the stroke is centred at 38 and spans 36 to 40.
		bufferCanvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, borderRadius, mPaint);
		// Draw to given canvas
		canvas.drawBitmap(bufferBitmap, 0, 0, null);
	}

	@SuppressLint("NewApi")
	private void initCirclePaint(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// The null check means the setup runs only once per view.
		if (null == mPaint) {
			// Between API 11 and 17, clipPath is not supported on hardware-accelerated canvases,
			// so the view is switched to a software layer for those versions.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyleAttr,
					defStyleRes);

			// When the attributes are absent, the border width is 0 and its colour is fully
			// transparent.
			float borderWidth = a.getDimension(R.styleable.CircularImageView_borderWidth, 0);
			int borderColor = a.getColor(R.styleable.CircularImageView_borderColor, 0x00000000);
			a.recycle();

			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStrokeWidth(borderWidth);
			mPaint.setColor(borderColor);
			mPaint.setStyle(Paint.Style.STROKE);
		}
	}

}
