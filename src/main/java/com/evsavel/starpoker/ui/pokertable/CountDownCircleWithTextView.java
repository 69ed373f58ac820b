/*
 * Draws a green ring whose arc shrinks with the seconds left and shows the count as centred text,
 * both driven by a Runnable posted once a second on the view's own queue. startCountDown resets
 * the state and schedules the first tick; each tick decrements, redraws, and either posts itself
 * again or tells the listener. cancelCountDown stops the chain.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A ring that empties as the seconds run out, with the seconds left written inside.
 */
public class CountDownCircleWithTextView extends TextView {

    public interface CountDownDoneListener {
        void onCountDownDone();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private CountDownDoneListener listener;
    private int totalSeconds;
    private int remainSeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // At zero or below the chain stops and the listener fires once, so a start with 0
            // seconds left still fires it one second later.
            remainSeconds--;
            update();
            if (remainSeconds > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onCountDownDone();
            }
        }
    };

    public CountDownCircleWithTextView(Context context) {
        this(context, null);
    }

    public CountDownCircleWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void setCountDownDoneListener(CountDownDoneListener listener) {
        this.listener = listener;
    }

    public void startCountDown(int totalSeconds, int remainSeconds) {
        // Dropping any pending tick first keeps a restart from running two chains, which would
        // count down twice a second.
        removeCallbacks(tick);
        this.totalSeconds = Math.max(totalSeconds, 1);
        this.remainSeconds = remainSeconds;
        update();
        postDelayed(tick, 1000);
    }

    public void cancelCountDown() {
        removeCallbacks(tick);
    }

    private void update() {
        setText(String.valueOf(Math.max(remainSeconds, 0)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The sweep runs clockwise from the top in proportion to what is left: 10 of 15 seconds
        // gives 240 degrees, and a negative count draws nothing.
        canvas.drawArc(oval, -90, 360f * Math.max(remainSeconds, 0) / Math.max(totalSeconds, 1), false, paint);
        super.onDraw(canvas);
    }
}
