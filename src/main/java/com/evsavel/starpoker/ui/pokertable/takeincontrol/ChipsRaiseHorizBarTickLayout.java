/*
 * Places a row of tick labels along a horizontal bar. setTicks makes the number of child views
 * equal to the number of ticks and writes each label's text. onLayout then centres each child on
 * the x position that a TickPosCalculator returns for its chip value. If no calculator or no tick
 * exists for a child, that child is set to GONE and is not placed.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yswl.ypk.R;

public class ChipsRaiseHorizBarTickLayout extends FrameLayout {

    /**
     * Chip values matched by index to the child views; null means there are no ticks.
     */
    private TickPosCalculator tickPosCalculator;
    private int[] ticks;

    public void setTickPosCalculator(TickPosCalculator tickPosCalculator) {
        this.tickPosCalculator = tickPosCalculator;
    }

    /**
     * The returned x is treated as a screen coordinate, because reLayoutChildren subtracts this
     * view's on-screen left edge from it.
     */
    public interface TickPosCalculator{
        int calcTickPos(int tickValue);
    }

    public ChipsRaiseHorizBarTickLayout(Context context) {
        super(context);
    }

    public ChipsRaiseHorizBarTickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipsRaiseHorizBarTickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes children from the end, or inflates one tick layout per missing child and attaches it
     * to this view, until the child count equals ticks.length. A null ticks array removes every
     * child. showValues is read at the same indices and needs at least ticks.length entries. Only
     * TextView children get text.
     */
    public void setTicks(@Nullable int[] ticks, int[] showValues){
        this.ticks = ticks;
        int childCount = this.getChildCount();
        int targetChildCount = this.ticks==null?0:this.ticks.length;
        if(targetChildCount<childCount){
            for(int i = childCount; i > targetChildCount; i--){
                this.removeViewAt(i-1);
            }
        }else if(targetChildCount>childCount){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for(int i=childCount;i<targetChildCount;i++){
                inflater.inflate(R.layout.layout_chips_raise_ticks,this);
            }
        }

        for(int i=0;i<targetChildCount;i++){
            View childView = getChildAt(i);
            if(childView instanceof TextView)
                ((TextView) childView).setText(String.valueOf(showValues[i]));
        }
    }

    /**
     * super.onLayout is not called, so child placement is done entirely by reLayoutChildren.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        reLayoutChildren(left, top, right,bottom);
    }

    /**
     * The bounds passed in are not read. Positions come from the view's screen location, padding,
     * width and each child's measured size.
     */
    private void reLayoutChildren(int left, int top, int right, int bottom) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int maxRightPos = getWidth()-getPaddingRight();
        for(int i=0;i<childCount;i++){
            View child = this.getChildAt(i);
            // A child with no matching tick, or any child when no calculator is set, is hidden
            // before the visibility check below.
            if(this.ticks==null
                    ||i>=this.ticks.length
                    ||this.tickPosCalculator==null)
                child.setVisibility(GONE);
                if(child.getVisibility() != GONE){
                    int measuredWidth = child.getMeasuredWidth();
                    int measuredHeight = child.getMeasuredHeight();
                    int chipsValue = this.ticks[i];
                    int centerPix = tickPosCalculator.calcTickPos(chipsValue);
                    // Converts the screen centre into a local left edge and clamps only the right
                    // side. For example, with centre 500, child width 40, screen left 100 and left
                    // padding 10, the raw left edge is 500-20-100+10 = 390. If the view is 400
                    // wide with right padding 10, maxRightPos is 390, so the left edge becomes
                    // min(390, 350) = 350.
                    int viewLeft = Math.min(centerPix-measuredWidth/2-location[0]+paddingLeft,maxRightPos-measuredWidth);
                    int viewRight = viewLeft+measuredWidth;
                    // Every tick is top-aligned at the top padding and uses its own measured
                    // height.
                    int viewTop = paddingTop;
                    int viewBottom = paddingTop+measuredHeight;
                    child.layout(viewLeft,viewTop,viewRight,viewBottom);
                }
        }
    }
}
