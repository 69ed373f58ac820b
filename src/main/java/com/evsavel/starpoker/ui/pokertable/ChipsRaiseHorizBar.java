/*
 * Draws a horizontal raise slider: a stretched background, a thumb carrying a confirm label, and
 * an integer progress in rangeMin..rangeMax mapped linearly onto the padded width minus one thumb
 * width. One touch listener serves this view and any view passed to addTouchListen. A quick
 * release on the thumb reports onOperationDone, a quick tap from another view reports onCancel,
 * and dragging moves the thumb and reports onProgressChanged. Dragging starts after the touch
 * slop, after a 500 ms hold, or at once when this view is pressed off the thumb; tmpRect and
 * location are scratch values shared by hit testing, layout math and drawing.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nanyang.texaspoker.R;

import java.security.InvalidParameterException;

public class ChipsRaiseHorizBar extends View {
	private static final int LONG_TOUCH_TIME_MILLIS = 500;
	private static final int[] EMPTY_TICKS = new int[0];

	public interface OnSeekBarChangeListener {
		void onProgressChanged(ChipsRaiseHorizBar seekBar, int progress, boolean fromUser);
		void onStartTrackingTouch(ChipsRaiseHorizBar seekBar);
		void onStopTrackingTouch(ChipsRaiseHorizBar seekBar);
		void onOperationDone();
		void onCancel();
	}

	private enum ButtonType  {
		SLIDER,
		MAX,
		NONE
	}

	private OnSeekBarChangeListener listener;

	private String textConfirm;
	private int touchSlop;
	private int rangeMax = 100;
	private int rangeMin = 0;
	private int rangeCurrent = 0;
	private Drawable sliderDrawable = null;
	private Drawable sliderBgDrawable = null;
	private TextPaint textPaint = null;
	private Rect tmpRect = new Rect();
	private boolean bDragging = false;
	private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
	private int[] location = {0, 0};

	private ButtonType pressBtnType = ButtonType.NONE;
	private float pressDownPosRawX = 0;
	private float dragMoveOffset = 0;

	// 长按500毫秒后进入拖动模式
	private Runnable setDraggingTrue = new Runnable() {

		@Override
		public void run() {
			// Runs only if the hold outlasts LONG_TOUCH_TIME_MILLIS before a slop move, release or
			// cancel removes it; afterwards the release no longer counts as a click.
			bDragging = true;
			invalidate();
		}
	};

	private int[] ticks = EMPTY_TICKS;
	
	public void addTouchListen(View view){
		view.setOnTouchListener(viewOnTouchListener);
	}

	private OnTouchListener viewOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A press on another view keeps the thumb in place: dragMoveOffset stores the
				// finger's distance from the thumb's screen x, and computerPos subtracts it so the
				// thumb follows the finger's travel.
				if(v != ChipsRaiseHorizBar.this){
					pressBtnType = ButtonType.NONE;
					dragMoveOffset = event.getRawX()-getCurPosX();
				}else{
					// 测试按键状态
					pressBtnType = hitTest(event.getRawX());
					dragMoveOffset = 0;
				}
				// 按下滑块区域
				if (pressBtnType == ButtonType.SLIDER) {
					postDelayed(setDraggingTrue, LONG_TOUCH_TIME_MILLIS);
				}else if(v == ChipsRaiseHorizBar.this){
					pressBtnType = ButtonType.SLIDER;
					bDragging = true;
					computerPos(event.getRawX());
				}else {
					postDelayed(setDraggingTrue, LONG_TOUCH_TIME_MILLIS);
				}
				if(listener != null){
					listener.onStartTrackingTouch(ChipsRaiseHorizBar.this);
					listener.onProgressChanged(ChipsRaiseHorizBar.this, getProgress(), true);
				}
				pressDownPosRawX = event.getRawX();

				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (!bDragging && Math.abs(event.getRawX() - pressDownPosRawX) >= touchSlop) {
					bDragging = true;
					removeCallbacks(setDraggingTrue);
				}
				// Every move updates the position while dragging.
				if(sliderBgDrawable != null){
					// 如果在拖动滑块，修改滑块位置
					if (bDragging) {
						// setProgress already notifies with fromUser false, so a changed value
						// reaches the listener twice per move.
						computerPos(event.getRawX());
						if(listener != null){
							listener.onProgressChanged(ChipsRaiseHorizBar.this, getProgress(), true);
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				if(listener != null){
					listener.onStopTrackingTouch(ChipsRaiseHorizBar.this);
				}
				// Only an UP with no drag clicks: a thumb press gives onOperationDone, a press
				// from another view gives onCancel.
				if (!bDragging && event.getAction() == MotionEvent.ACTION_UP) {
					onClick(pressBtnType);
				}
				bDragging = false;
				pressBtnType = ButtonType.NONE;
				invalidate();
				removeCallbacks(setDraggingTrue);
			}
			return true;
		}
	};

	//获取可拖动滑块左边坐标
	private int getAvailableLeftXPosInScreen() {
		// Screen x of the thumb centre at rangeMin, the origin for computerPos and getCurPosX.
		getLocationOnScreen(location);
		return location[0] + getPaddingLeft() + sliderDrawable.getIntrinsicWidth()/2;
	}

	/**
	 * Maps a screen x linearly to progress and clamps both ends; e.g. availableLen 200, range
	 * 0..100 and eventX 50 give setProgress(25). An empty range goes to rangeMax.
	 */
	private void computerPos(float rawEventX){
		float eventX;
		int availableLen = getAvailableLength();
		eventX = rawEventX - getAvailableLeftXPosInScreen()-dragMoveOffset;
		if (eventX < 0) {
			setProgress(rangeMin);
		} else if (eventX > availableLen) {
			setProgress(rangeMax);
		} else if(rangeMax == rangeMin) {
			setProgress(rangeMax);
		} else {
			setProgress((int) (rangeMin + (eventX * (rangeMax - rangeMin)
					/ (float)(availableLen))));
		}
	}

	/**
	 * Inverse of computerPos, giving the thumb centre's screen x; the long cast keeps the product
	 * from overflowing int.
	 */
	private int getCurPosX() {
		if (rangeMax == rangeMin) {
			return 0;
		} else {
			return (int) ((long) (rangeCurrent - rangeMin)
					* getAvailableLength() / (rangeMax - rangeMin))
					+ getAvailableLeftXPosInScreen();
		}
	}

	/**
	 * Tests only the thumb, and only horizontally in view coordinates.
	 */
	private ButtonType hitTest(float rawX) {
		ButtonType[] arr = new ButtonType[] {
				ButtonType.SLIDER
		};
		getLocationOnScreen(location);
		float x = rawX - location[0];
		for (int i = 0; i < arr.length; i++) {
			ButtonType btn = arr[i];
			calcBtnRect(btn);
			if (x >= tmpRect.left && x <= tmpRect.right) {
				return btn;
			}
		}
		return ButtonType.NONE;
	}

	/**
	 * Writes into the shared tmpRect, so callers must read it before the next call. The thumb's
	 * top is half the height left after padding and the thumb, and its left is shifted by its
	 * share of getAvailableLength; MAX gets a zero-width rect at the right padding edge and any
	 * other type throws.
	 */
	private void calcBtnRect(ButtonType btn) {
		if (btn == ButtonType.SLIDER) {
			int width = sliderDrawable.getIntrinsicWidth();
			int height = sliderDrawable.getIntrinsicHeight();
			tmpRect.top = (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
			tmpRect.bottom = tmpRect.top+height;
			tmpRect.left = getPaddingLeft();
			if (rangeCurrent != rangeMin) {
				if (rangeMax == rangeMin) {

					tmpRect.left = getWidth() - getPaddingRight() - width;
				} else {
					tmpRect.left += (long) getAvailableLength() * (rangeCurrent - rangeMin)
							/ (rangeMax - rangeMin);
				}
			}
			tmpRect.right = tmpRect.left+width;
		} else if (btn == ButtonType.MAX) {
			tmpRect.top =getPaddingTop();
			tmpRect.right = getWidth()-getPaddingRight();
			tmpRect.left = tmpRect.right;
			tmpRect.bottom = getHeight()-getPaddingBottom();
		} else {
			throw new InvalidParameterException("Invalid type!");
		}
	}

	public ChipsRaiseHorizBar(Context context) {
		this(context, null, 0);
	}

	public ChipsRaiseHorizBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChipsRaiseBar, defStyle, 0);
		// Style attribute index 4 of ChipsRaiseBar gives the slider drawable, raise_thumb_btn when
		// unset. The background always comes from a fixed resource.
		sliderDrawable = a.hasValue(4) ? a.getDrawable(4) : context.getResources().getDrawable(com.yswl.ypk.R.drawable.raise_thumb_btn);
		sliderBgDrawable = context.getResources().getDrawable(com.yswl.ypk.R.drawable.chips_raise_bar_horiz_bg);
		// Layout previews show the thumb mid-range.
		if(isInEditMode()){
			rangeCurrent = (rangeMax+rangeMin)/2;
		}
		a.recycle();
		postConstruct();
		this.setOnTouchListener(viewOnTouchListener);
	}

	public ChipsRaiseHorizBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setTicks(int[] ticks) {
		this.ticks = (ticks != null) ? ticks: EMPTY_TICKS;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	/**
	 * EXACTLY uses the given size; otherwise the background's intrinsic width plus padding, capped
	 * under AT_MOST.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = sliderBgDrawable.getIntrinsicWidth()+getPaddingLeft()+getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = sliderBgDrawable.getIntrinsicHeight()+getPaddingTop()+getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private void onClick(ButtonType clickBtn) {
		if(listener != null){
			if (clickBtn == ButtonType.SLIDER) {
				listener.onOperationDone();
			} else if (clickBtn == ButtonType.NONE) {
				listener.onCancel();
			}
		}
	}

	/**
	 * Sets a 12-scaled-pixel label paint, the touch slop that starts a drag, and the confirm text
	 * drawn on the thumb.
	 */
	private void postConstruct() {
		textPaint = new TextPaint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xFF000000);
		float density = this.getContext().getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(12 * density);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		textConfirm = getContext().getString(com.yswl.ypk.R.string.game_raise_confirm);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	/**
	 * Clamps the current value to the new bound but, unlike setProgress, sends no callback.
	 */
	public void setMax(int max) {
		rangeMax = max;
		if (rangeCurrent > rangeMax) {
			rangeCurrent = rangeMax;
		}
		invalidate();
	}

	public void setMin(int min) {
		rangeMin = min;
		if (rangeCurrent < rangeMin) {
			rangeCurrent = rangeMin;
		}
		invalidate();
	}

	public int getMax() {
		return rangeMax;
	}
	
	public int getMin() {
		return rangeMin;
	}

	/**
	 * Integer.MIN_VALUE marks a current value below rangeMin, which setMax leaves when the new
	 * maximum is below the minimum.
	 */
	public int getProgress() {
		if(rangeCurrent < rangeMin){
			return Integer.MIN_VALUE;
		}
		return rangeCurrent;
	}
	
	/**
	 * Clamps, redraws and notifies with fromUser false, doing nothing when progress equals the
	 * current value.
	 */
	public void setProgress(int progress) {
		if (rangeCurrent != progress) {
			if (progress < rangeMin) {
				rangeCurrent = rangeMin;
			} else if (progress > rangeMax) {
				rangeCurrent = rangeMax;
			} else {
				rangeCurrent = progress;
			}
			invalidate();
			if(listener != null){
				listener.onProgressChanged(this, getProgress(), false);
			}
		}
	}

	/**
	 * Distance the thumb's left edge can travel: view width minus padding and one thumb width.
	 */
	private int getAvailableLength() {
		int width = sliderDrawable.getIntrinsicWidth();

		return this.getWidth() - getPaddingLeft() - getPaddingRight() - width;
	}

	/**
	 * View x of the thumb centre for a value, pinned at the ends; e.g. left padding 10, thumb 20,
	 * available length 200, range 0..100 and value 50 give 10+10+100 = 120.
	 */
	public int calcTickPosX(int value) {
		int width = sliderDrawable.getIntrinsicWidth();
		if (value <= rangeMin || rangeMin == rangeMax) {
			return getPaddingLeft() + width / 2;
		} else if (value >= rangeMax) {
			return getWidth() - getPaddingRight() - width / 2;
		} else {
			return getPaddingLeft()
					+ width/2
					+ (int) ((long) getAvailableLength() * (value - rangeMin)
					/ (rangeMax - rangeMin));
		}
	}

	public int calcTickPosXInScreen(int value) {
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		return loc[0] + calcTickPosX(value);
	}

	/**
	 * Single-line strings get a baseline centring the font box in the rect; e.g. bounds 0..40 with
	 * metrics top -12 and bottom 3 give 49/2 = 24 in integer division. Other text goes through a
	 * DynamicLayout translated to the rect's centre.
	 */
	private void drawTextCentered(Canvas canvas, CharSequence text, TextPaint paint, Rect bounds) {
		this.textPaint.getFontMetricsInt(fontMetrics);
		float top = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top)/2;
		if (!(text instanceof String) || ((String) text).contains("\n")) {
			DynamicLayout layout = new DynamicLayout(text, paint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			canvas.save();
			canvas.translate(bounds.centerX(), bounds.centerY() - layout.getHeight()/2);
			layout.draw(canvas);
			canvas.restore();
		} else {
			canvas.drawText((String)text, bounds.exactCenterX(), top, paint);
		}
	}

	/**
	 * Background fills the padded area, then the thumb and its white label are drawn at
	 * calcBtnRect's position.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sliderBgDrawable != null) {
			tmpRect.left = getPaddingLeft();
			tmpRect.right = getWidth() - getPaddingRight();
			tmpRect.top = getPaddingTop();
			tmpRect.bottom = getHeight()-getPaddingBottom();
			sliderBgDrawable.setBounds(tmpRect);
			sliderBgDrawable.draw(canvas);

		}
		if (sliderDrawable != null) {
			calcBtnRect(ButtonType.SLIDER);
			sliderDrawable.setBounds(tmpRect);
			sliderDrawable.draw(canvas);
			textPaint.setColor(0xFFFFFFFF);
			drawTextCentered(canvas, textConfirm, textPaint, tmpRect);
		}
	}
}
