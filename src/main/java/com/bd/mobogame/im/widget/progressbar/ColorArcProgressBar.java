/*
 * Draws three stroked arcs on one 270-degree track that starts at 135 degrees: a dark-gray full
 * track, then red for mWinRate and blue for mPoolRate. mWinOnForeground alone decides which
 * colored arc is painted last and so lies on top; the two values are never compared. Each setter
 * stores its value and calls invalidate, so onDraw repaints from the three fields.
 */
package com.bd.mobogame.im.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two arcs over one track: a player's win rate and pool (VPIP) rate, in percent; the smaller one
 * is drawn on top.
 */
public class ColorArcProgressBar extends View {

    private static final float START = 135, SWEEP = 270;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mWinRate;
    private int mPoolRate;
    private boolean mWinOnForeground;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
    }

    public void setWinRateValues(int percent) {
        mWinRate = percent;
        invalidate();
    }

    public void setPoolRateValues(int percent) {
        mPoolRate = percent;
        invalidate();
    }

    public void setWinProgressBarOnForeground(boolean onForeground) {
        mWinOnForeground = onForeground;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 12-pixel inset keeps the 12-pixel stroke, which is centered on the oval's edge,
        // inside the view.
        mRect.set(12, 12, getWidth() - 12, getHeight() - 12);
        drawArc(canvas, Color.DKGRAY, 100);
        if (mWinOnForeground) {
            drawArc(canvas, Color.BLUE, mPoolRate);
            drawArc(canvas, Color.RED, mWinRate);
        } else {
            drawArc(canvas, Color.RED, mWinRate);
            drawArc(canvas, Color.BLUE, mPoolRate);
        }
    }

    private void drawArc(Canvas canvas, int color, int percent) {
        mPaint.setColor(color);
        // Percent is clamped to 0..100 before scaling, so 50 sweeps 270 * 50 / 100 = 135 degrees,
        // 130 draws as 100, and -5 draws as 0.
        canvas.drawArc(mRect, START, SWEEP * Math.max(0, Math.min(100, percent)) / 100f, false, mPaint);
    }
}
