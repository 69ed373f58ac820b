/*
 * Draws a countdown as a shrinking filled sector and ring inside a square area, with a dot at the
 * moving edge, and raises a timeout callback when the time runs out. startCountDown records a
 * start timestamp and a total duration. onDraw works out the elapsed time from these, or from the
 * frozen pause point, draws the remaining part, and queues another invalidate through ClearHandler
 * every 50 ms, so the view keeps redrawing itself. Once the time is up, onDraw notifies the
 * listener once and keeps blinking the dot at the top until stopCountDown. TimeRemainTrigger is
 * given the remaining time on each draw.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class OperationCircleCountDown extends View {

    private static final String Tag = "OPCircleCountDown";
    private Paint fillPaint = null;
    private Paint strokePaint = null;
    private Paint textPaint = null;
    private long totalMiniSeconds = 1;
    /**
     * Zero means no countdown: onDraw then takes the whole clock value as the elapsed time, which
     * exceeds any duration, so only the expired branch runs.
     */
    private long startTime = 0;
    private RectF circleBoundsRectOuter = new RectF();
    private RectF circleBoundsRectInner = new RectF();
    private int borderWidth = 0;
    /**
     * Set by startCountDown and cleared by onTimeOut, so the listener fires once per countdown;
     * pauseCountDown also records a pause only while this is set.
     */
    private boolean bTimeOutNotify = false;
    private boolean bNeedDrawFlashDots = false;
    /**
     * Nonzero while paused; onDraw uses it as the current time, which freezes the arc and the
     * seconds text.
     */
    private long pauseTimePoint = 0;
    private boolean showCountDownSeconds = true;
    private String secondsTextFormat;
    private static final int REDRAW_SLEEP_TIME = 50;
    private ClearHandler clearHandler;
    private LevelListDrawable flashLevelDrawable;
    private Point flashDotSize;
    private TimeRemainTrigger timeRemainTrigger;

    public OperationCircleCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = (int) getResources().getDimension(R.dimen.player_count_down_circle_mask_width);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.count_down_text_color));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.font_12));
        textPaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.BLACK);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xff0000ff);
        fillPaint.setStrokeWidth(0f);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0x00000000);
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setAntiAlias(true);
        clearHandler = new ClearHandler(this);

        flashLevelDrawable = (LevelListDrawable) context.getResources().getDrawable(R.drawable.count_down_dot);
        flashDotSize = new Point();
        if (flashLevelDrawable != null) {
            flashLevelDrawable.setLevel(0);
            flashDotSize.x = flashLevelDrawable.getIntrinsicWidth();
            flashDotSize.y = flashLevelDrawable.getIntrinsicHeight();
        }
        secondsTextFormat = context.getString(R.string.game_count_down_seconds);
    }

    public void setTimeRemainTrigger(TimeRemainTrigger timeRemainTrigger) {
        this.timeRemainTrigger = timeRemainTrigger;
    }

    public void setShowCountDownSeconds(boolean showCountDownSeconds) {
        this.showCountDownSeconds = showCountDownSeconds;
    }

    public void setOnTimeOutListener(OnTimeOutListener onTimeOutListener) {
        this.onTimeOutListener = onTimeOutListener;
    }

    public void pauseCountDown(boolean pause) {
        if (pause) {
            if (bTimeOutNotify) {
                pauseTimePoint = System.currentTimeMillis();
            }
        } else if (pauseTimePoint != 0) {
            // Shifts the start forward by the paused span so the elapsed time is unchanged; e.g.
            // start 1000, paused at 4000 (3000 elapsed), resumed at 10000 gives start 7000, still
            // 3000 elapsed.
            startTime = (System.currentTimeMillis() - (pauseTimePoint - startTime));
            pauseTimePoint = 0;
        }
        invalidate();
    }

    private void restore() {
        this.startTime = 0;
        invalidate();
    }

    public void setXY(int x, int y, int width, int height, boolean isRestore) {
        if (isRestore) {
            restore();
        }
        // The smaller side is used for both dimensions so the drawn circle stays round.
        int size = Math.min(width, height);
        resizeSurface(x, y, size, size);
    }

    private void resizeSurface(int x, int y, int width, int height) {
        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Adds the border and the dot size so the stroke and the dot, both centred on the circle's
        // edge, fit inside the view; the margins below move it back by half of each so the circle
        // itself stays at x, y.
        lp.width = width + borderWidth + flashDotSize.x;
        lp.height = height + borderWidth + flashDotSize.y;

        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) lp;
            marginParams.setMargins(x - borderWidth / 2 - flashDotSize.x / 2,
                    y - borderWidth / 2 - flashDotSize.y / 2, 0, 0);
        }
        setLayoutParams(lp);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public void startCountDown(int second) {
        startCountDown(second, 0);
    }

    private void updateBounds() {
        // The inner rect, used for the filled sector, is inset by half a dot; the outer rect is
        // also inset by half the border so the full stroke width stays inside the view.
        circleBoundsRectInner.left = flashDotSize.x / 2;
        circleBoundsRectInner.top = flashDotSize.y / 2;
        circleBoundsRectInner.right = getWidth() - flashDotSize.x / 2;
        circleBoundsRectInner.bottom = getHeight() - flashDotSize.y / 2;

        circleBoundsRectOuter.left = borderWidth / 2 + flashDotSize.x / 2;
        circleBoundsRectOuter.top = borderWidth / 2 + flashDotSize.y / 2;
        circleBoundsRectOuter.right = getWidth() - borderWidth / 2 - flashDotSize.x / 2;
        circleBoundsRectOuter.bottom = getHeight() - borderWidth / 2 - flashDotSize.y / 2;
    }

    public void startCountDown(int second, int passedTime) {
        // passedTime lets a countdown start part-way; e.g. second 20, passedTime 5 puts the start
        // 5000 ms in the past, leaving 15 s to show.
        this.totalMiniSeconds = second * 1000;
        this.startTime = System.currentTimeMillis() - passedTime * 1000;
        bTimeOutNotify = true;
        bNeedDrawFlashDots = true;

        pauseTimePoint = 0;
        invalidate();
        if (timeRemainTrigger != null) {
            timeRemainTrigger.reset();
        }
    }

    /**
     * Adds time and, if the countdown is still running, rebases it so startTime is now and the
     * total is what remains; e.g. total 10000 with 4000 elapsed, add 5 gives 15000, then 11000
     * from now. A redraw is requested only when the old duration had already run out, since a
     * running countdown redraws itself through the handler.
     */
    public void addCountDownTime(int addTime) {
        long oldTotalMiniSeconds = totalMiniSeconds;
        totalMiniSeconds += addTime * 1000;
        long currentTime = System.currentTimeMillis();
        long passedTime = currentTime - startTime;
        if (passedTime < totalMiniSeconds) {
            totalMiniSeconds -= passedTime;
            startTime = currentTime;
        }
        if (passedTime > oldTotalMiniSeconds) {
            invalidate();
        }
    }

    public void stopCountDown() {
        startTime = 0;
        pauseTimePoint = 0;
        bTimeOutNotify = false;
        bNeedDrawFlashDots = false;
        if (timeRemainTrigger != null) {
            timeRemainTrigger.reset();
        }
        invalidate();
    }

    private void onTimeOut() {
        if (bTimeOutNotify) {
            bTimeOutNotify = false;
            if (onTimeOutListener != null) {
                onTimeOutListener.onTimeOut();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drops any queued redraw so each draw leaves at most one pending message.
        clearHandler.removeMessages(1);
        long currentTime = pauseTimePoint == 0 ? System.currentTimeMillis() : pauseTimePoint;
        long passedTime = currentTime - startTime;
        updateBounds();
        if (timeRemainTrigger != null) {
            timeRemainTrigger.updateTime(totalMiniSeconds - passedTime);
        }
        if (passedTime < totalMiniSeconds) {
            // The elapsed share of a full turn, in whole degrees from long division; e.g. 3000 of
            // 12000 ms gives 90. Canvas angle 0 is at three o'clock, so startAngle - 90 starts at
            // the top, and sweeping the remaining 360 - startAngle clockwise leaves a gap that
            // grows clockwise from twelve o'clock.
            float startAngle = passedTime * 360l / totalMiniSeconds;
            canvas.drawArc(circleBoundsRectInner, startAngle - 90, 360 - startAngle, true,
                    fillPaint);
            canvas.drawArc(circleBoundsRectOuter, startAngle - 90, 360 - startAngle, false,
                    strokePaint);

            flashLevelDrawable.setLevel(0);
            // (startAngle + 270) % 360 is the same direction as startAngle - 90 kept within 0 to
            // 360, which places the dot at the arc's leading edge.
            drawFlashDot(canvas, circleBoundsRectOuter, (startAngle + 270) % 360);
            clearHandler.sendEmptyMessageDelayed(1, REDRAW_SLEEP_TIME);
            // 绘制秒数倒数
            if (showCountDownSeconds) {
                int viewHeight = getHeight();
                // Adding 800 ms rounds up once more than 200 ms of a second remain; e.g. 4300 ms
                // shows 5, 4100 ms shows 4. Subtracting ascent and descent centres the text
                // vertically.
                canvas.drawText(String.format(Locale.US, secondsTextFormat,
                        (totalMiniSeconds - passedTime + 800) / 1000), getWidth() / 2,
                        (viewHeight - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
            }
        } else {
            onTimeOut();
            if (bNeedDrawFlashDots) {
                // Cycles the drawable through levels 0, 1 and 2, changing every 150 ms, to make
                // the dot blink.
                flashLevelDrawable.setLevel((int) (System.currentTimeMillis() / 150 % 3));
                drawFlashDot(canvas, circleBoundsRectOuter, 270);
                clearHandler.sendEmptyMessageDelayed(1, REDRAW_SLEEP_TIME);
            }
        }
    }

    /**
     * Finds the point on the ellipse with half-axes a and b at the given angle, using x = sqrt(1 /
     * (1/a² + tan²/b²)) and y = x·tan, with x negated for the left half. At 90 and 270 degrees the
     * tangent has no value, so these angles are set directly: bottom (y = b) and top (y = -b),
     * since screen y points down. The dot is then centred on that point.
     */
    private void drawFlashDot(Canvas canvas, RectF rect, float startAngle) {
        float a = rect.width() / 2;
        float b = rect.height() / 2;
        float x = 0;
        float y = b;
        if (Math.abs(startAngle - 270) < 0.1f) {
            x = 0;
            y = -b;
        } else if (!(Math.abs(startAngle - 90) < 0.1f)) {
            float tan = (float) Math.tan(startAngle / 180f * 3.14);
            x = (float) Math.sqrt(1 / (1 / (a * a) + tan * tan / (b * b)));
            if (startAngle > 90 && startAngle < 270) {
                x = -x;
            }
            y = x * tan;
        }

        int left = (int) (x - flashDotSize.x / 2 + rect.centerX());
        int top = (int) (y - flashDotSize.y / 2 + rect.centerY());
        flashLevelDrawable.setBounds(left, top, left + flashDotSize.x, top + flashDotSize.y);
        flashLevelDrawable.draw(canvas);
    }

    /**
     * Holds the view weakly so queued messages don't keep it alive; each message just invalidates
     * the view if it still exists.
     */
    private static class ClearHandler extends Handler {

        private WeakReference<OperationCircleCountDown> weakView;

        ClearHandler(OperationCircleCountDown circleView) {
            weakView = new WeakReference<OperationCircleCountDown>(circleView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OperationCircleCountDown circleView = weakView.get();
            if (circleView != null)
                circleView.invalidate();
        }

    }

    private OnTimeOutListener onTimeOutListener;

    public interface OnTimeOutListener {
        void onTimeOut();
    }

    /**
     * Calls onTimeOut when the remaining time drops to its threshold or below. reset is called
     * when a countdown starts or stops.
     */
    public static abstract class TimeRemainTrigger {

        private long timeToCountDown = -1;
        private long lastTime = -1;

        public TimeRemainTrigger(long timeToCountDown) {
            this.timeToCountDown = timeToCountDown;
        }

        private void reset() {
            lastTime = -1;
        }

        private void updateTime(long remainTime) {
            // Fires only if the previous update was above the threshold. lastTime is -1 after
            // reset, so the first update never fires, and a countdown that starts already below
            // the threshold never fires.
            if (remainTime <= timeToCountDown && timeToCountDown < lastTime) {
                onTimeOut();
            }
            lastTime = remainTime;
        }

        protected abstract void onTimeOut();
    }
}
