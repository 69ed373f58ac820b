/*
 * Expands or collapses a view by animating its layout height between 0 and a fixed height given by
 * the caller. The isExpand flag keeps the two calls alternating: setExpand does nothing while
 * expanded and setCollapse does nothing while collapsed. Each direction's DropDownAnim is built
 * once on first use and reused afterwards. After an expand it can have a BaseAdapter refresh its
 * data through ThreadUtil.ui, passed a value ten more than the animation's duration.
 */
package com.bd.mobogame.im.widget.custom;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;

import com.evsavel.starpoker.util.ThreadUtil;

public class AnimationExpandable {

    private View mExpandView;
    private int mViewHeight = 0;
    private Animation animationUp;
    private Animation animationDown;
    /**
     * Animation length in milliseconds, as handed to setDuration for both directions.
     */
    private static final long DURATION = 60;
    private boolean isExpand = false;
    public AnimationExpandable(View targetView, int viewHeight){
        mExpandView = targetView;
        mViewHeight = viewHeight;
    }

    public void setExpand(final BaseAdapter adapter){
        if(!isExpand){
            if(animationDown == null){
                animationDown = new DropDownAnim(mExpandView, mViewHeight, true);
                animationDown.setDuration(DURATION);
            }
            mExpandView.startAnimation(animationDown);
            isExpand = true;
            if(adapter != null) {
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, DURATION + 10);
            }

        }
    }

    public void setCollapse(){
        if(isExpand){
            if(animationUp == null){
                animationUp = new DropDownAnim(mExpandView, mViewHeight, false);
                animationUp.setDuration(DURATION);
            }
            mExpandView.startAnimation(animationUp);
            isExpand = false;
        }
    }

    class DropDownAnim extends Animation{

        private int targetHeight;
        private View view;
        private boolean down;

        public DropDownAnim(View view, int targetHeight, boolean down){
            this.view = view;
            this.targetHeight = targetHeight;
            this.down = down;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if(down){
                // Height is a linear share of targetHeight: with targetHeight 200 and
                // interpolatedTime 0.25, expanding sets 50 and collapsing sets 150.
                newHeight = (int)(targetHeight * interpolatedTime);
            }else{
                newHeight = (int)(targetHeight * (1 - interpolatedTime));
            }
            // Writing the layout params and requesting layout on each frame makes the surrounding
            // views move with the changing height.
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
            // A GONE view becomes visible on the first frame so the growing height can be seen;
            // collapsing leaves it visible at height 0.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
