/*
 * Lays out children after normal FrameLayout placement so their horizontal centres are evenly
 * spaced across the width, with all children top-aligned at the top padding. Extra left and right
 * insets come from styled attributes and are added inside the view padding. Example: width 400, no
 * padding or insets and three children put the centres at 0, 200 and 400.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nanyang.texaspoker.R;

public class UniformHorizLayout extends FrameLayout {

    private int leftPadding;
    private int rightPadding;

    /**
     * This constructor skips postConstruct, so both insets stay 0.
     */
    public UniformHorizLayout(Context context) {
        super(context);
    }

    public UniformHorizLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct(context, attrs);
    }

    public UniformHorizLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        postConstruct(context, attrs);
    }

    public void postConstruct(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UniformHorizLayout);
        // Read by position in the styleable array, defaulting to 0px.
        leftPadding = typedArray.getDimensionPixelSize(0, 0);
        rightPadding = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places children first; reLayoutChildren then overrides each child's horizontal
        // position and top.
        super.onLayout(changed, left, top, right, bottom);
        reLayoutChildren();
    }

    private void reLayoutChildren() {
        int count = getChildCount();
        // Zero or one child keeps FrameLayout placement; the spacing below divides by count − 1.
        if (count <= 1)
            return;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        int w = getWidth() - paddingRight;

        int startX = paddingLeft + leftPadding;
        // tmpw is the gap between neighbouring centres.
        int tmpw = (w - paddingLeft - leftPadding - rightPadding) / (count - 1);

        for(int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children still count toward the spacing but take no slot, so later visible
            // children move up one slot and the last slot stays empty.
            if (child.getVisibility() == GONE)
                continue;

            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // Centres the child on startX, clamping only the right edge to w. With zero insets, a
            // child 60 wide whose centre is at 0 gets x = −30.
            int x = startX - childW / 2;
            x = Math.min(x, w - childW);

            child.layout(x, paddingTop, childW + x,
                    paddingTop + childH);

            startX+= tmpw;
        }
    }
}
