/*
 * Draws a vertical slider whose thumb is also a confirm button: rangeMin sits at the bottom,
 * rangeMax at the top, and a whole-pot strip is drawn across the top. The touch listener records
 * at ACTION_DOWN whether the press landed on the thumb. A long press or a move past the touch slop
 * turns it into a drag, which maps the finger's screen Y to progress through computerPos, while a
 * short tap reports onOperationDone. onDraw and hitTest share calcBtnRect and the scratch tmpRect,
 * so the thumb's position is computed in one place. The progressChanged flag decides whether the
 * thumb shows its checked state and confirm text.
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

public class InsuranceRaiseBar  extends View {
    /**
     * Delay after a press on the thumb before it becomes a drag without any movement.
     */
    private static final int LONG_TOUCH_TIME_MILLIS = 500;
    private enum ButtonType{
        OK, MAX, OTHER
    };


    private int textColor = 0xFF000000;
    private int connectingColor = 0xFF000000;
    private int connectingLineWidth = 0;
    private int textSize = 12;


    /**
     * Progress range; the thumb maps rangeMin to the bottom of the track and rangeMax to the top.
     */
    private int rangeMax = 100;
    private int rangeMin = 0;
    private int rangeCurrent = 0;
    /**
     * Top of the track, taken once from the top padding in the constructor.
     */
    private int thumbStartTop = 0;



    private Drawable thumbDrawable = null;
    private Drawable normalBgDrawable = null;
    private Drawable sliderDrawable = null;

    private TextPaint textPaint = null;
    /**
     * Scratch rectangle overwritten by calcBtnRect and onDraw; read it right after it is filled.
     */
    private Rect tmpRect = new Rect();

    /**
     * True while finger movement changes progress; set by movement past touchSlop or by the long
     * press timer.
     */
    private boolean bDragging = false;
    private int touchSlop;

    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    /**
     * Reused buffer for getLocationOnScreen, which turns raw screen Y into view coordinates.
     */
    private int location[] = { 0, 0 };
    /**
     * Button under the finger at ACTION_DOWN, kept until ACTION_UP or ACTION_CANCEL.
     */
    private ButtonType pressBtnType = ButtonType.OTHER;
    private float pressDownPosRawY = 0;

    /**
     * Latches true once progress leaves rangeMin; cleared only by setMin and
     * resetProgressChangeState.
     */
    private boolean progressChanged = false;

    private String textConfirm;
    private String textMax;
    private int thumbTextColor;
    private int fullTextColor;
    private float fullTextSize;
    private float thumbTextSize;


    // 对seekbar动作的回调通知
    public interface OnSeekBarChangeListener {
        void onProgressChanged(InsuranceRaiseBar seekBar, int progress, boolean fromUser);
        void onStartTrackingTouch(InsuranceRaiseBar seekBar);
        void onStopTrackingTouch(InsuranceRaiseBar seekBar);
        void onOperationDone();
    }

    private OnSeekBarChangeListener listener = null;

    /**
     * 根据raw-y坐标转换成当前的seekbar progress，逻辑类似 @see #hitTest
     */
    private void computerPos(float rawY){
        // computerY is the screen Y of the thumb centre at rangeMin, and totalRangeH is how far
        // that centre can travel. Example: height 400, no padding, thumb 40 and view top at screen
        // 100 give computerY 480 and totalRangeH 360; rawY 300 gives yOff 180, so a range of 0 to
        // 100 yields 50.
        getLocationOnScreen(location);
        final int thumbH = thumbDrawable.getIntrinsicHeight();
        final int computerY = getHeight() - getPaddingBottom() - thumbH/2 + location[1];
        final int totalRangeH = getHeight() - getPaddingBottom() - thumbStartTop - thumbDrawable.getIntrinsicHeight();
        final float yOff = computerY - rawY;
        // Positions below the bottom clamp to rangeMin and positions above the top clamp to
        // rangeMax.
        if( yOff < 0 ){
            setProgress(rangeMin);
        } else if( yOff > totalRangeH ){
            setProgress(rangeMax);
        }else{
            setProgress((int)(rangeMin + (rangeMax-rangeMin)*yOff/totalRangeH));
        }

    }

    /**
     * 根据raw-y坐标点击测试，判别出位于哪个按钮上
     */
    private ButtonType hitTest( float rawY){
        getLocationOnScreen(location);
        final float posy = rawY - location[1];
        // Only the thumb is tested, so presses on the whole-pot strip return OTHER.
        for( ButtonType b : new ButtonType[]{ButtonType.OK,} ){
            calcBtnRect(b);
            if( posy >= tmpRect.top && posy <= tmpRect.bottom ){
                return b;
            }
        }
        return ButtonType.OTHER;
    }


    /**
     * 计算各个btn的rect
     */
    private void calcBtnRect(ButtonType b ){
        if( b == ButtonType.OK){
            final int thumbH = thumbDrawable.getIntrinsicHeight();
            // An empty or inverted range pins the thumb to the bottom and avoids dividing by zero.
            if( rangeMax <= rangeMin ){
                tmpRect.top = getHeight() - getPaddingBottom() - thumbH;
            }else{
                // The long cast keeps the multiplication from overflowing int. Example: travel
                // 360, range 0 to 100 and current 25 give 360*75/100 = 270, plus thumbStartTop.
                tmpRect.top = (int) ((long) (getHeight() - thumbStartTop - getPaddingBottom() - thumbH)
                        *(rangeMax - rangeCurrent)/(rangeMax-rangeMin)) + thumbStartTop;
            }
            tmpRect.bottom = tmpRect.top + thumbH;
            tmpRect.left = getPaddingLeft();
            tmpRect.right = getWidth() - getPaddingRight();
        }else if( b == ButtonType.MAX ){
            final int maxBtnH = normalBgDrawable.getIntrinsicHeight();
            tmpRect.left = getPaddingLeft();
            tmpRect.top = thumbStartTop;
            tmpRect.right = getWidth() - getPaddingRight();
            tmpRect.bottom = tmpRect.top + maxBtnH;
        }else{
            // OTHER has no rectangle.
            throw new InvalidParameterException("Invalid type!");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
        int actualHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact width, prefer the track's intrinsic width plus horizontal padding,
        // capped by an AT_MOST limit.
        if( widthMode != MeasureSpec.EXACTLY ){
            final int preferredWidth = getPaddingLeft()+getPaddingRight()+sliderDrawable.getIntrinsicWidth();
            if( widthMode == MeasureSpec.AT_MOST ){
                actualWidth = Math.min(preferredWidth,actualWidth);
            }else{
                actualWidth = preferredWidth;
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if( heightMode != MeasureSpec.EXACTLY ){
            // Preferred height is the track image plus the top and bottom padding.
            final int preferHeight = thumbStartTop+ getPaddingBottom() + sliderDrawable.getIntrinsicHeight();
            if( heightMode == MeasureSpec.AT_MOST ){
                actualHeight = Math.min(preferHeight,actualHeight);
            }else{
                actualHeight = preferHeight;
            }
        }

        setMeasuredDimension(actualWidth,actualHeight);
    }

    /**
     * view的初始化。具体的值可以在layout的xml中指定。xml没有指定的，就用默认值
     */
    public InsuranceRaiseBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Colours, sizes and the strip background are read by index from the ChipsRaiseBar
        // styleable; the thumb, track and texts come straight from resources instead.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChipsRaiseBar, defStyle, 0);

        textColor = a.getColor(6,textColor);
        textSize = (int)a.getDimension(7,textSize);

        connectingColor = a.getColor(0,connectingColor);
        connectingLineWidth = (int)a.getDimension(2,connectingLineWidth);

        normalBgDrawable = a.getDrawable(3);

        thumbDrawable = context.getResources().getDrawable(com.yswl.ypk.R.drawable.insurance_raise_thumb_selector);
        sliderDrawable = context.getResources().getDrawable(com.yswl.ypk.R.drawable.insurance_bar_bg);

        textConfirm = context.getResources().getString(com.yswl.ypk.R.string.game_raise_confirm);
        textMax = getResources().getString(com.yswl.ypk.R.string.insurance_whole_pot);
        thumbTextColor = 0xFFFFFFFF;
        fullTextColor = getResources().getColor(com.yswl.ypk.R.color.insurance_all_pot_text);
        // Sizes scale with scaledDensity, so they follow the user's font scale like sp units.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        fullTextSize = 9 * scale;
        thumbTextSize = 10 * scale;

        thumbStartTop = getPaddingTop();

        // 在android preview（render）的时候，不要去判断各种值，否则容易出错
        final boolean isInEditMode = this.isInEditMode();
        if( isInEditMode ){
            rangeCurrent = (rangeMax + rangeMin)/2;
        }

        a.recycle();

        postConstruct();

        // Touch input goes through viewOnTouchListener instead of onTouchEvent.
        this.setOnTouchListener(viewOnTouchListener);
    }

    public InsuranceRaiseBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsuranceRaiseBar(Context context) {
        this(context, null, 0);
    }

    private Runnable setDraggingTrue = new Runnable() {
        // Fires only if the finger stays on the thumb for LONG_TOUCH_TIME_MILLIS; a move past the
        // slop, ACTION_UP and ACTION_CANCEL remove it first.
        public void run() {
            bDragging = true;
            invalidate();
        }
    };

    /**
     * 处理touch事件
     */
    private View.OnTouchListener viewOnTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            if( event.getAction() == MotionEvent.ACTION_DOWN ){
                // 记录当前按下位置所在的按钮类型
                pressBtnType = hitTest(event.getRawY());
                // Only a press on the thumb can become a drag or a tap.
                if( pressBtnType == ButtonType.OK ){
                    InsuranceRaiseBar.this.postDelayed(setDraggingTrue, LONG_TOUCH_TIME_MILLIS);
                }

                // The listener hears a start and the current progress on every press, even one
                // outside the thumb.
                if (listener != null) {
                    listener.onStartTrackingTouch(InsuranceRaiseBar.this);
                    listener.onProgressChanged(InsuranceRaiseBar.this,getProgress(),true);
                }

                pressDownPosRawY = event.getRawY();
                invalidate();
            }else if( event.getAction() == MotionEvent.ACTION_MOVE ){
                // Crossing touchSlop starts a drag at once, so the pending long press is no longer
                // needed.
                if( !bDragging && pressBtnType == ButtonType.OK ){
                    if( Math.abs(event.getRawY()-pressDownPosRawY) >= touchSlop){
                        bDragging = true;
                        InsuranceRaiseBar.this.removeCallbacks(setDraggingTrue);
                    }
                }

                if( sliderDrawable != null ){
                    // A move is applied once a drag is active.
                    if( bDragging ){
                        computerPos(event.getRawY());
                        if (listener != null) {
                            listener.onProgressChanged(InsuranceRaiseBar.this,getProgress(),true);
                        }
                    }
                }
            }else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ){
                if (listener != null) {
                    listener.onStopTrackingTouch(InsuranceRaiseBar.this);
                }

                // 根据触摸主动作点位于哪个按钮和滑动是否发生，来判断应该执行哪个功能。
                if( event.getAction() == MotionEvent.ACTION_UP && pressBtnType == ButtonType.OK && !bDragging ){
                    // A tap on the thumb ends in the onOperationDone callback.
                    onClick(pressBtnType);
                }

                // State is reset for both up and cancel, and the pending long press is dropped so
                // it cannot set bDragging after release.
                bDragging = false;
                pressBtnType = ButtonType.OTHER;
                invalidate();
                InsuranceRaiseBar.this.removeCallbacks(setDraggingTrue);
            }


            // Consuming every event keeps the later MOVE and UP events coming to this view.
            return true;
        }
    };



    /**
     * 处理点击响应
     */
    private void onClick( ButtonType btn){        
        if( listener != null ){
            listener.onOperationDone();
        }
    }

    /**
     * 在构造检查Java代码构造和xml布局解析构造完成以后，的初始化
     */
    private void postConstruct(){
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        // Centre alignment makes the x passed to drawText the text's horizontal centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        // Minimum movement that ACTION_MOVE treats as the start of a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * 设置 onseekbar change回调
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l){
        listener = l;
    }

    public void setMax(int max){
        rangeMax = max;
        invalidate();
    }

    public int getMax(){
        return rangeMax;
    }
    public int getMin(){
        return rangeMin;
    }

    /**
     * 设置最小值，通知UI刷新
     */
    public void setMin(int min){
        rangeMin = min;
        // A new minimum shows the thumb as unchanged until progress moves away from it.
        progressChanged = false;
        invalidate();
    }

    public int getProgress(){
        return rangeCurrent;
    }

    /**
     * 设置当前选中值，刷新
     */
    public void setProgress(int v){
        // Setting the same value does nothing, so no callback fires. Every change reports fromUser
        // as true and sets progressChanged unless it lands on rangeMin.
        if( rangeCurrent != v ){
            rangeCurrent = v;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(InsuranceRaiseBar.this,rangeCurrent,true);
            }
            if( rangeCurrent != rangeMin ){
                progressChanged = true;
            }
        }
    }

    /**
     * 根据某个progress，计算该逻辑中thumb中心的Y坐标
     */
    public int calcTickPosY(int progress){
        final int diameter = thumbDrawable.getIntrinsicHeight();
        // The minimum and an empty range map to the bottom centre; values at or above rangeMax map
        // to the top centre.
        if( progress <= rangeMin || rangeMin == rangeMax ){
            return getHeight()-getPaddingBottom() - diameter/2;
        }
        if( progress >= rangeMax ){
            return getPaddingTop() + diameter/2;
        }
        // Example: height 400, no padding, diameter 40, range 0 to 100 and progress 50 give travel
        // 360, delta 180 and centre 400 - 180 - 20 = 200.
        final int canDrawHeight = getHeight()-getPaddingTop() - getPaddingBottom() - diameter;
        final int topY = getHeight()-getPaddingBottom();
        final int delta = (int) ((long) (progress-rangeMin)*canDrawHeight/(rangeMax-rangeMin));
        return topY-delta-diameter/2;
    }

    public int calcTickPosYInScreen(int progress){
        int location[] = { 0, 0 };
        getLocationOnScreen(location);
        // Adds the view's screen top to the local centre.
        return location[1]+calcTickPosY(progress);
    }

    public void resetProgressChangeState(){
        progressChanged = false;
        invalidate();
    }

    private void drawTextCentered(Canvas canvas,CharSequence text, TextPaint paint, Rect target) {
        textPaint.getFontMetricsInt(fontMetrics);
        // Baseline that centres the font's top-to-bottom box in target; fontMetrics.top is
        // negative, so subtracting it moves the baseline down.
        final int stry = (target.bottom + target.top
                - fontMetrics.bottom - fontMetrics.top) / 2;

        // Single-line strings are drawn directly; anything else is laid out with DynamicLayout and
        // shifted so its height is centred on target.
        if( text instanceof String && !((String)text).contains("\n")){
            canvas.drawText((String)text, target.exactCenterX(), stry, paint);
        }else{
            DynamicLayout textlayout = new DynamicLayout(text, paint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
            canvas.save();
            canvas.translate(target.centerX(), target.centerY() - textlayout.getHeight()/2);
            textlayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing order is track, then whole-pot strip, then thumb, so the thumb is painted on
        // top.
        if( sliderDrawable != null ){
            tmpRect.left = getPaddingLeft();
            tmpRect.right = getWidth()-getPaddingRight();
            tmpRect.top = thumbStartTop;
            tmpRect.bottom = getHeight()-getPaddingBottom();

            sliderDrawable.setBounds(tmpRect);
            sliderDrawable.draw(canvas);
        }

        if( normalBgDrawable != null ){
            // calcBtnRect fills tmpRect, so the bounds are taken from it before the next
            // calculation overwrites it.
            calcBtnRect(ButtonType.MAX);

            normalBgDrawable.setBounds(tmpRect);
            normalBgDrawable.draw(canvas);
            // The shared paint is set to the strip's colour and size here and to the thumb's
            // values below.
            textPaint.setColor(fullTextColor);
            textPaint.setTextSize(fullTextSize);
            drawTextCentered(canvas, textMax, textPaint, tmpRect);
        }

        // The thumb shows its checked state once progress has moved, even if it has since returned
        // to rangeMin.
        boolean showYes =progressChanged || rangeCurrent != rangeMin ;
        // 根据是否有变化设置按钮的状态
        if( showYes ){
            int[] state = new int[]{android.R.attr.state_checked};
            thumbDrawable.setState(state);
        }else {
            thumbDrawable.setState(null);
        }

        if( thumbDrawable != null ){
            calcBtnRect(ButtonType.OK);

            thumbDrawable.setBounds(tmpRect);
            thumbDrawable.draw(canvas);



            textPaint.setTextSize(thumbTextSize);
            textPaint.setColor(thumbTextColor);
            // The confirm text appears only in the checked state.
            if (showYes) {

                drawTextCentered(canvas, textConfirm, textPaint, tmpRect);

            }
        }
    }
}
