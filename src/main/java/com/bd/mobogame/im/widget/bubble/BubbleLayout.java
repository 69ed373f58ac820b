/*
 * Draws a rounded, semi-transparent dark body and a triangular arrow as one path, then the
 * children draw on top. The body gives up ARROW pixels on the arrow's side so the triangle fits
 * inside the view, and a uniform padding of ARROW keeps children off the edges. The setters only
 * store values and invalidate; the path is rebuilt on every draw.
 */
package com.bd.mobogame.im.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A speech bubble around its children with an arrow on one side; the arrow position is measured
 * from the left (top for side arrows) of the bubble.
 */
public class BubbleLayout extends FrameLayout {

    /**
     * ARROW is the arrow's length, its base width and the padding. RADIUS rounds the body corners.
     */
    private static final float ARROW = 20, RADIUS = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ArrowDirection mDirection = ArrowDirection.BOTTOM;
    private float mArrowPosition = ARROW;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the bubble would not be painted.
        setWillNotDraw(false);
        mPaint.setColor(Color.argb(230, 40, 40, 40));
        int a = (int) ARROW;
        setPadding(a, a, a, a);
    }

    public void setArrowDirection(ArrowDirection direction) {
        mDirection = direction;
        invalidate();
    }

    public void setArrowPosition(float position) {
        mArrowPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Only the arrow's side loses ARROW. For example, BOTTOM in a 200 x 100 view gives a body
        // from 0,0 to 200,80 with the tip at y 100.
        RectF body = new RectF(mDirection == ArrowDirection.LEFT ? ARROW : 0, mDirection == ArrowDirection.TOP ? ARROW : 0,
                mDirection == ArrowDirection.RIGHT ? w - ARROW : w, mDirection == ArrowDirection.BOTTOM ? h - ARROW : h);
        mPath.reset();
        mPath.addRoundRect(body, RADIUS, RADIUS, Path.Direction.CW);
        boolean vertical = mDirection == ArrowDirection.TOP || mDirection == ArrowDirection.BOTTOM;
        // The position is clamped to ARROW through length minus ARROW along the arrow's edge. With
        // width 200, a position of 300 becomes 180 and 5 becomes 20.
        float p = Math.max(ARROW, Math.min(mArrowPosition, (vertical ? w : h) - ARROW));
        // Starts the triangle's base at p - ARROW/2; BOTTOM and RIGHT move again below to their
        // own edge.
        mPath.moveTo(vertical ? p - ARROW / 2 : body.left, vertical ? body.top : p - ARROW / 2);
        switch (mDirection) {
            case TOP:
                mPath.lineTo(p, 0);
                mPath.lineTo(p + ARROW / 2, body.top);
                break;
            case BOTTOM:
                mPath.moveTo(p - ARROW / 2, body.bottom);
                mPath.lineTo(p, h);
                mPath.lineTo(p + ARROW / 2, body.bottom);
                break;
            case LEFT:
                mPath.lineTo(0, p);
                mPath.lineTo(body.left, p + ARROW / 2);
                break;
            default:
                mPath.moveTo(body.right, p - ARROW / 2);
                mPath.lineTo(w, p);
                mPath.lineTo(body.right, p + ARROW / 2);
                break;
        }
        // Closing the triangle lets a single fill paint body and arrow together.
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // Called after the path; children are drawn later in dispatchDraw, on top of the bubble.
        super.onDraw(canvas);
    }
}
