/*
 * A vertical raise slider drawn on a canvas: a background track, a cancel strip at the bottom, a
 * box showing the maximum at the top, and a thumb whose height maps linearly to a value between
 * rangeMin and rangeMax. One OnTouchListener is shared by this view, an attached trigger view and
 * a container. Pressing the trigger shows the container and starts a drag. A tap on the thumb or
 * cancel strip reports through OnSeekBarChangeListener.onOperationDone and hides the container
 * again. setMin stores one below the given minimum, so the lowest position means "no raise".
 * Reaching the maximum plays a short scale-and-fade effect on an inner view added to the
 * container. attachView must run before any touch or focus loss, because the listener and onClick
 * use the attached views.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nanyang.texaspoker.R;

import java.security.InvalidParameterException;

public class ChipsRaiseBar extends View {

    /**
     * How long the thumb must be held before dragging starts without movement; moving past the
     * touch slop starts it sooner.
     */
    private static final int LONG_TOUCH_TIME_MILLIS = 500;

    /**
     * Which part of the bar a press landed on. OTHER also means "no button" between gestures, and
     * MAX is used only to size the top box for drawing.
     */
    private enum ButtonType {
        CANCEL, OK, MAX, OTHER;
    }

    /**
     * Built once in the constructor and set on three views, so the v argument tells which one was
     * touched.
     */
    private View.OnTouchListener viewOnTouchListener;
    private OnSeekBarChangeListener listener;
    private OnChipsRaiseBarListener raiseListener;

    private int textColor = 0xff000000, connectingColor = 0xff000000,
            connectingLineWidth = 0, textSize = 14, thumbTextColor;
    /**
     * thumbStartTop is the y where the track begins, below the room reserved for the popup
     * drawable.
     */
    private int rangeMax = 100, rangeMin = 0, rangeCurrent = 0,
            thumbStartTop = 0;
    private float thumbTextSize, cancelTextSize, fullTextSize;
    private Drawable thumbDrawable = null, normalBgDrawable = null,
            cancelDrawable = null, sliderDrawable = null,
            raiseThumbPopDrawable = null;
    private TextPaint textPaint = null;
    /**
     * Scratch rectangle written by calcBtnRect, drawPopupChips and onDraw; its contents are only
     * valid until the next of those calls.
     */
    private Rect tmpRect = new Rect();
    /**
     * True while the thumb follows the finger; it also switches the thumb label and makes onDraw
     * show the popup.
     */
    private boolean bDragging = false;
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private String textCancel;
    private String textConfirm;
    private int cancelTextColor;
    private int fullTextColor;
    /**
     * Filled by getLocationOnScreen so raw screen y values from touch events can be turned into
     * view coordinates.
     */
    private int[] location = new int[]{0, 0};
    private ButtonType pressBtnType = ButtonType.OTHER;
    private float pressDownPosRawY = 0, popupTextSize;
    private int touchSlop;
    /**
     * Posted when the thumb is pressed; if it fires before release, holding alone starts a drag.
     * Move past slop, release and cancel all remove it.
     */
    private Runnable setDraggingTrue = new Runnable() {

        @Override
        public void run() {
            bDragging = true;
            invalidate();
        }
    };
    private View attachedView;
    private View seekBarContainer;
    private AllInEffectView allInEffectView;
    private String textAllIn;
    private int popupTextColor;

    public ChipsRaiseBar(Context context) {
        this(context, null, 0);
    }

    public ChipsRaiseBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewOnTouchListener = createOnTouchListener();

        // Each value read here falls back to the field default above when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ChipsRaiseBar,
                defStyle, 0);

        textColor = a.getColor(6,
                textColor);
        textSize = (int) a.getDimension(
                7, textSize);
        connectingColor = a.getColor(
                0, connectingColor);
        connectingLineWidth = (int) a.getDimension(
                2,
                connectingLineWidth);
        normalBgDrawable = a.getDrawable(3);
        // The thumb, cancel, track and popup images come from fixed resources rather than from
        // attributes.
        thumbDrawable = context.getResources().getDrawable(com.yswl.ypk.R.drawable.raise_thumb_btn);
        cancelDrawable = context.getResources().getDrawable(com.yswl.ypk.R.drawable.raise_chips_cancel);
        sliderDrawable = context.getResources().getDrawable(com.yswl.ypk.R.drawable.raise_chips_bk);
        raiseThumbPopDrawable = context.getResources().getDrawable(com.yswl.ypk.R.drawable.raise_chips_pop);
        textCancel = context.getResources().getString(
                com.yswl.ypk.R.string.cancel);
        textConfirm = context.getResources().getString(
                com.yswl.ypk.R.string.game_raise_confirm);

        cancelTextColor = 0xffffffff;
        thumbTextColor = 0xffffffff;
        fullTextColor = 0xff000000;
        popupTextColor = 0xffffffff;
        // Text sizes are in sp; with scaledDensity 2 the full text is 28 px and the thumb and
        // cancel text 24 px.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        fullTextSize = 14 * scale;
        cancelTextSize = 12 * scale;
        thumbTextSize = 12 * scale;
        popupTextSize = fullTextSize;
        // The track starts below a popup-height gap, so the popup fits above the thumb at its
        // highest position.
        thumbStartTop = raiseThumbPopDrawable.getIntrinsicHeight() + getPaddingTop();

        if (isInEditMode()) {
            // In the layout editor the thumb is shown mid-range, e.g. (100 + 0) / 2 = 50.
            rangeCurrent = (rangeMax + rangeMin) / 2;
        }

        a.recycle();
        postConstruct();
        setOnTouchListener(viewOnTouchListener);
    }

    public ChipsRaiseBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Maps a raw screen y to a value. startY is the distance above the thumb centre at its lowest
     * position, and h is the thumb's travel. With h 400 and range -1..99, startY 200 gives 200 *
     * 100 / 400 - 1 = 49. Below the bottom gives rangeMin and above the travel gives rangeMax.
     */
    private void computerPos(float event_y) {
        getLocationOnScreen(location);
        float val;
        float startY = (location[1] + getHeight() - getPaddingBottom() - thumbDrawable.getIntrinsicHeight() / 2)
                - event_y;
        int h = getHeight() - getPaddingBottom()
                - thumbStartTop - thumbDrawable.getIntrinsicHeight();
        if (startY < 0) {
            setProgress(rangeMin);
        } else if (startY > h) {
            setProgress(rangeMax);
        } else {
            // With only one real value (e.g. setMin(5) and max 5), any point inside the travel
            // selects it.
            if (rangeMax == rangeMin + 1) {
                setProgress(rangeMax);
                return;
            }
            val = (startY) * (rangeMax - rangeMin)
                    / h + rangeMin;
            // The cast truncates, so rangeMax is reached only at the top of the travel.
            setProgress((int) val);
        }
    }

    /**
     * Compares only the y coordinate, checking the thumb before the cancel strip, so where they
     * overlap the thumb wins; x is ignored.
     */
    private ButtonType hitTest(float event_y) {
        getLocationOnScreen(location);
        float y = event_y - location[1];
        ButtonType[] btns = new ButtonType[]{ButtonType.OK, ButtonType.CANCEL};
        for (ButtonType val : btns) {
            calcBtnRect(val);
            if (y >= tmpRect.top && y <= tmpRect.bottom) {
                return val;
            }
        }
        return ButtonType.OTHER;
    }

    /**
     * Stores the bounds of the given part in tmpRect.
     */
    private void calcBtnRect(ButtonType btn) {
        if (btn == ButtonType.CANCEL) {
            // The cancel image is stretched to the inner width and keeps its aspect ratio: width
            // 200 and a 100x40 image give scale 2 and an 80 px strip at the bottom.
            float cancelScale = 1.0f
                    * (getWidth() - getPaddingLeft() - getPaddingRight())
                    / cancelDrawable.getIntrinsicWidth();
            tmpRect.top = getHeight()
                    - getPaddingBottom()
                    - (int) (cancelDrawable.getIntrinsicHeight() * cancelScale);
            tmpRect.bottom = getHeight() - getPaddingBottom();
            tmpRect.left = getPaddingLeft();
            tmpRect.right = getWidth() - getPaddingRight();
        } else if (btn == ButtonType.OK) {
            int thumH = thumbDrawable.getIntrinsicHeight();
            // The thumb top runs from thumbStartTop at rangeMax down to the bottom minus the thumb
            // height at rangeMin; the long product keeps large ranges from overflowing. Travel
            // 400, range -1..99 and current 49 give 400 * 50 / 100 = 200 below thumbStartTop.
            tmpRect.top = thumbStartTop
                    + (int) ((long) (getHeight() - thumbStartTop - getPaddingBottom() - thumH)
                    * (rangeMax - rangeCurrent)
                    / (rangeMax - rangeMin));
            tmpRect.bottom = tmpRect.top + thumH;
            tmpRect.left = getPaddingLeft();
            tmpRect.right = getWidth() - getPaddingRight();
        } else if (btn == ButtonType.MAX) {
            int maxH = normalBgDrawable.getIntrinsicHeight();
            tmpRect.left = getPaddingLeft();
            tmpRect.top = thumbStartTop;
            tmpRect.right = getWidth() - getPaddingRight();
            tmpRect.bottom = tmpRect.top + maxH;
        } else {
            throw new InvalidParameterException("Invalid type!");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an exact size, the slider image plus padding sets the size, capped by the
            // parent's limit under AT_MOST.
            widthSize = sliderDrawable.getIntrinsicWidth()
                    + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize,
                        MeasureSpec.getSize(widthMeasureSpec));
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // thumbStartTop already includes the top padding, so only the bottom padding is added.
            heightSize = sliderDrawable.getIntrinsicHeight()
                    + thumbStartTop + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(heightSize,
                        MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    private View.OnTouchListener createOnTouchListener() {
        // Set here because the constructor calls this before any touch is handled.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On this view, a press on the thumb schedules the delayed drag start.
                    if (v == ChipsRaiseBar.this) {
                        pressBtnType = hitTest(event.getRawY());
                        if (pressBtnType == ButtonType.OK) {
                            postDelayed(setDraggingTrue,
                                    LONG_TOUCH_TIME_MILLIS);
                        }
                    } else {
                        // A press on the trigger starts dragging at once from the "no raise"
                        // position and hides the trigger.
                        if (v == attachedView) {
                            bDragging = true;
                            setProgress(rangeMin);
                            attachedView.setVisibility(View.INVISIBLE);
                        } else {
                            // Any other view is the container; a press there closes the bar, and
                            // returning false leaves the event unconsumed.
                            attachedView.setVisibility(View.VISIBLE);
                            seekBarContainer.setVisibility(View.INVISIBLE);
                            if (raiseListener != null) {
                                raiseListener.onRaiseBarVisible(View.INVISIBLE);
                            }
                            return false;
                        }
                    }
                    if (seekBarContainer.getVisibility() != View.VISIBLE) {
                        seekBarContainer.setVisibility(View.VISIBLE);
                        if (raiseListener != null) {
                            raiseListener.onRaiseBarVisible(View.VISIBLE);
                        }
                    }
                    if (listener != null) {
                        listener.onStartTrackingTouch(ChipsRaiseBar.this);
                        // Reports the current progress, which is -1 right after a trigger press.
                        listener.onProgressChanged(ChipsRaiseBar.this, getProgress(), true);
                    }
                    pressDownPosRawY = event.getRawY();
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (pressBtnType == ButtonType.OK &&
                            Math.abs(event.getRawY() - pressDownPosRawY) >= touchSlop) {
                        bDragging = true;
                        removeCallbacks(setDraggingTrue);
                    }
                    // Every move event updates the position while dragging.
                    if (sliderDrawable != null) {
                        if (bDragging) {
                            computerPos(event.getRawY());
                            if (listener != null) {
                                listener.onProgressChanged(ChipsRaiseBar.this, getProgress(), true);
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (listener != null) {
                        listener.onStopTrackingTouch(ChipsRaiseBar.this);
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture activates nothing.
                    } else if (pressBtnType == ButtonType.OK || pressBtnType == ButtonType.CANCEL) {
                        if (bDragging) {
                            if (rangeCurrent == rangeMin) {
                                onClick(ButtonType.CANCEL);
                            }
                        } else {
                            onClick(pressBtnType);
                        }
                    } else if (bDragging && rangeCurrent == rangeMin) {
                        onClick(ButtonType.CANCEL);
                    }
                    // Resets the state for each gesture; removing the callback stops a pending
                    // delayed start from firing after release.
                    bDragging = false;
                    pressBtnType = ButtonType.OTHER;
                    invalidate();
                    removeCallbacks(setDraggingTrue);
                }
                // Consumes everything except the container press handled above.
                return true;
            }
        };
    }

    /**
     * The canceled flag is true only for CANCEL. Either way the trigger is shown again and the
     * container hidden.
     */
    private void onClick(ButtonType btn) {
        if (listener != null) {
            listener.onOperationDone(btn == ButtonType.CANCEL);
        }
        attachedView.setVisibility(View.VISIBLE);
        seekBarContainer.setVisibility(View.INVISIBLE);
        if (raiseListener != null) {
            raiseListener.onRaiseBarVisible(View.INVISIBLE);
        }
    }

    private void postConstruct() {
        // One paint serves all text; every draw sets its own size and colour first, because the
        // paint keeps the last settings.
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        textAllIn = getResources().getString(com.yswl.ypk.R.string.game_allin).toUpperCase();
        // Created here but added to a parent only when its first animation starts.
        allInEffectView = new AllInEffectView(getContext());

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnSeekBarChangeListener(
            OnSeekBarChangeListener l) {
        listener = l;
    }

    public interface OnSeekBarChangeListener {

        void onProgressChanged(ChipsRaiseBar seekBar, int progress,
                               boolean fromUser);

        void onStartTrackingTouch(ChipsRaiseBar seekBar);

        void onStopTrackingTouch(ChipsRaiseBar seekBar);

        void onOperationDone(boolean canceled);
    }

    /**
     * rangeMax is also the value drawn in the top box and labelled with the all-in text.
     */
    public void setMax(int max, int step) {
        rangeMax = max;
    }

    public int getMax() {
        return rangeMax;
    }

    public int getMin() {
        return rangeMin;
    }

    // The position one below the minimum stands for "no raise" (progress -1).
    public void setMin(int min) {
        // e.g. setMin(10) stores 9; at 9 getProgress returns -1 and the label reads "0".
        rangeMin = min - 1;
    }

    public int getProgress() {
        return rangeCurrent == rangeMin ? -1 : rangeCurrent;
    }

    public void setProgress(int val) {
        // Equal values are ignored, so the all-in effect starts once per arrival at the maximum
        // rather than on every move event.
        if (rangeCurrent != val) {
            rangeCurrent = val;
            if (rangeCurrent == rangeMax) {
                allInEffectView.startAnimation();
            }
            invalidate();
        }
    }

    /**
     * The null checks let this run before attachView has supplied any views.
     */
    public void stopListenView() {
        if (attachedView != null) {
            attachedView.setOnTouchListener(null);
        }
        if( seekBarContainer !=null ){
            seekBarContainer.setOnTouchListener(null);
        }
    }

    public void startListenView() {
        if (attachedView != null) {
            attachedView.setOnTouchListener(viewOnTouchListener);
        }
        if( seekBarContainer !=null ){
            seekBarContainer.setOnTouchListener(viewOnTouchListener);
        }
    }

    public void attachView(View view, View container) {
        // Detaches the listener from any earlier views so they stop driving this bar.
        stopListenView();
        seekBarContainer = container;
        attachedView = view;
        startListenView();
        seekBarContainer.setFocusable(true);
        seekBarContainer.setFocusableInTouchMode(true);
    }

    private void drawTextCentered(Canvas canvas, CharSequence text,
                                  TextPaint textPaint, Rect rect) {
        textPaint.getFontMetricsInt(fontMetrics);
        // Baseline chosen so the glyph box is centred: rect 0..100 with font top -20 and bottom 5
        // gives (100 - 5 + 20) / 2 = 57, using integer division.
        float y = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        if (text instanceof String) {
            canvas.drawText((String) text, rect.exactCenterX(), y, textPaint);
        } else {
            // Spanned text goes through a layout so line breaks and size spans apply; the
            // translate uses the rect centre because the paint aligns text to CENTER.
            DynamicLayout layout = new DynamicLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            canvas.save();
            canvas.translate(rect.centerX(), rect.centerY() - layout.getHeight() / 2);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private String getRangeCurrentText() {
        if (rangeCurrent == rangeMin) {
            return "0";
        } else if (rangeCurrent == rangeMax) {
            return textAllIn;
        }
        return String.valueOf(rangeCurrent);
    }

    private void drawPopupChips(Canvas canvas) {
        drawPopupChips(canvas, false);
    }

    /**
     * bAllIn draws the all-in version at the top padding for the effect buffer. Otherwise the
     * popup follows the thumb.
     */
    private void drawPopupChips(Canvas canvas, boolean bAllIn) {
        if (raiseThumbPopDrawable == null) {
            return;
        }
        if (rangeCurrent == rangeMax || bAllIn) {
            raiseThumbPopDrawable.setState(new int[]{android.R.attr.state_checked});
        } else {
            raiseThumbPopDrawable.setState(null);
        }
        // calculate bound rect
        tmpRect.left = getPaddingLeft();
        if (bAllIn) {
            tmpRect.top = getPaddingTop();
        } else {
            // Uses the same fraction as the thumb but starts from 0 instead of thumbStartTop.
            // Since thumbStartTop is popup height plus top padding, the popup ends just above the
            // thumb.
            tmpRect.top = (int) ((long) (getHeight() - thumbStartTop - getPaddingBottom() -
                    thumbDrawable.getIntrinsicHeight()
            ) * (rangeMax - rangeCurrent)
                    / (rangeMax - rangeMin));
        }

        tmpRect.right = getWidth() - getPaddingRight();

        tmpRect.bottom = tmpRect.top + raiseThumbPopDrawable.getIntrinsicHeight();
        raiseThumbPopDrawable.setBounds(tmpRect);
        raiseThumbPopDrawable.draw(canvas);
        textPaint.setColor(popupTextColor);
        textPaint.setTextSize(popupTextSize);
        drawTextCentered(canvas, bAllIn ? textAllIn : getRangeCurrentText(), textPaint, tmpRect);
    }

    private CharSequence getConfirmProgressText() {
        String text = getRangeCurrentText();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        builder.append("\n");
        builder.append(textConfirm);
        // The amount is shown 1.2 times larger than the confirm label on the line below it.
        builder.setSpan(new RelativeSizeSpan(1.2f), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Parts are painted back to front: track, cancel strip, maximum box, thumb, then the popup
        // so it overlaps the rest.
        super.onDraw(canvas);
        // draw background
        if (sliderDrawable != null) {
            tmpRect.left = getPaddingLeft();
            tmpRect.right = getWidth() - getPaddingRight();
            tmpRect.top = thumbStartTop;
            tmpRect.bottom = getHeight() - getPaddingBottom();
            sliderDrawable.setBounds(tmpRect);
            sliderDrawable.draw(canvas);
        }
        // draw cancel
        if (cancelDrawable != null) {
            calcBtnRect(ButtonType.CANCEL);

            cancelDrawable.setBounds(tmpRect);
            cancelDrawable.draw(canvas);

            textPaint.setTextSize(cancelTextSize);
            textPaint.setColor(cancelTextColor);
            drawTextCentered(canvas, textCancel, textPaint, tmpRect);
        }
        // draw full
        if (normalBgDrawable != null) {
            calcBtnRect(ButtonType.MAX);

            normalBgDrawable.setBounds(tmpRect);
            normalBgDrawable.draw(canvas);

            String text = String.valueOf(rangeMax);
            textPaint.setColor(fullTextColor);
            textPaint.setTextSize(fullTextSize);
            drawTextCentered(canvas, text, textPaint, tmpRect);
        }
        // draw thumb
        if (rangeCurrent == rangeMax) {
            thumbDrawable.setState(new int[]{android.R.attr.state_checked});
        } else {
            thumbDrawable.setState(null);
        }
        if (thumbDrawable != null) {
            calcBtnRect(ButtonType.OK);

            thumbDrawable.setBounds(tmpRect);
            thumbDrawable.draw(canvas);

            textPaint.setTextSize(thumbTextSize);
            textPaint.setColor(thumbTextColor);
            // While dragging the thumb shows only the confirm label, since the popup shows the
            // amount; otherwise it shows the amount above the label.
            drawTextCentered(canvas, bDragging ? textConfirm : getConfirmProgressText(),
                    textPaint, tmpRect);
        }
        // draw popup
        if (isInEditMode() || bDragging) {
            drawPopupChips(canvas);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus closes the bar and reports it as cancelled.
        if (!hasWindowFocus) {
            onClick(ButtonType.CANCEL);
        }
    }

    public void setOnChipsRaiseBarListener(OnChipsRaiseBarListener listener) {
        this.raiseListener = listener;
    }

    public interface OnChipsRaiseBarListener {
        void onRaiseBarVisible(int visibility);
    }

    /**
     * Draws the all-in popup into an offscreen bitmap twice the popup image's size, scaled about
     * its centre and faded. It is placed in the container so its centre sits near the bar's
     * top-left corner.
     */
    private class AllInEffectView extends View implements Animator.AnimatorListener {
        boolean bVisible = false;
        float fAlpha = 0;
        float fScale = 0;
        private Bitmap bmpBuffer = null;
        private Canvas tmpCanvas = null;
        private Matrix tmpMatrix = null;
        private Paint tmpPaint = null;

        public AllInEffectView(Context context) {
            super(context);
        }

        public void setVisible(boolean visible) {
            if (visible != bVisible) {
                bVisible = visible;
                if (bVisible) {
                    updatePos();
                }
                setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
                invalidate();
            }
        }

        private void updatePos() {
            if (getParent() == null) {
                ((ViewGroup) seekBarContainer).addView(this);
            }

            int w = raiseThumbPopDrawable.getIntrinsicWidth();
            int h = raiseThumbPopDrawable.getIntrinsicHeight();
            // Assumes the container gives its children margin layout params.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.width = w * 2;
            lp.height = h * 2;
            lp.setMargins(ChipsRaiseBar.this.getLeft() - w / 2, ChipsRaiseBar.this.getTop() - h / 2, 0, 0);
            setLayoutParams(lp);
        }

        @Override
        public void setAlpha(float alpha) {
            // Animation target for "alpha". Only the bitmap paint's alpha is changed, not the
            // view's own alpha.
            fAlpha = alpha;
            invalidate();
        }

        /**
         * Animation target for "scale", read by onDraw.
         */
        public void setScale(float scale) {
            fScale = scale;
            invalidate();
        }

        private void initBuffers(int w, int h) {
            // Allocated once, sized from the popup image at the first draw.
            if (bmpBuffer == null) {
                bmpBuffer = Bitmap.createBitmap(w * 2, h * 2, Bitmap.Config.ARGB_8888);
                tmpCanvas = new Canvas(bmpBuffer);
                tmpPaint = new Paint();
                tmpMatrix = new Matrix();
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            int w = raiseThumbPopDrawable.getIntrinsicWidth();
            int h = raiseThumbPopDrawable.getIntrinsicHeight();

            initBuffers(w, h);
            // Moves the buffer point (w/2, h/2) to its centre (w, h) so scaling grows outward.
            // With w 100, h 60 and scale 2, (0, 0) becomes (-50, -30) * 2 + (100, 60) = (0, 0).
            tmpMatrix.reset();
            tmpMatrix.postTranslate(-w / 2, -h / 2);
            tmpMatrix.postScale(fScale, fScale);
            tmpMatrix.postTranslate(w, h);
            tmpCanvas.setMatrix(tmpMatrix);

            // Clears the previous frame before redrawing the popup in its all-in state.
            tmpCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawPopupChips(tmpCanvas, true);

            tmpPaint.setAlpha((int) (fAlpha * 255));
            canvas.drawBitmap(bmpBuffer, 0, 0, tmpPaint);
        }

        public void startAnimation() {
            // Over 300 ms the popup doubles in size while its alpha falls from 0.8 through 0.7 to
            // 0.
            PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat("scale", 1.0f, 2.0f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.8f, 0.7f, 0.0f);
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(allInEffectView, scaleHolder, alphaHolder);
            anim.setDuration(300);
            anim.addListener(allInEffectView);
            anim.start();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Shown for the animation's run; updatePos adds the view to the container on first
            // use.
            setVisible(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setVisible(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setVisible(false);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
