/*
 * On each scroll frame, passes every child page's position relative to the current scroll to a
 * listener, so the listener can transform pages as they move. The listener is optional; with none
 * set, or with no children, scrolling does nothing extra.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 横向循环轮播：适配器给出很大的页数，翻页时回调 OnInfiniteCyclePageTransformListener
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {
    private OnInfiniteCyclePageTransformListener mTransformListener;

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mTransformListener != null && getChildCount() > 0) {
                    int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // The position is in page widths from the left of the visible area, where
                        // 0 is fully in view and -1 is one page to the left; for example, client
                        // width 1000, child left 2000 and scrollX 1500 give 0.5.
                        float transformPos = (float) (child.getLeft() - getScrollX()) / clientWidth;
                        mTransformListener.onPreTransform(child, transformPos);
                        mTransformListener.onPostTransform(child, transformPos);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setOnInfiniteCyclePageTransformListener(OnInfiniteCyclePageTransformListener listener) {
        mTransformListener = listener;
    }
}
