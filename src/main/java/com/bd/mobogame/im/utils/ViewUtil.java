/*
 * Enlarges a view's tappable area by giving its parent a TouchDelegate over the view's hit rect,
 * grown by the given pixels.
 */
package com.bd.mobogame.im.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtil {

    /**
     * Widens the touch area of a view by the given pixels on each side, through its parent.
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom,
                                               final int left, final int right) {
        // Without a parent view there is nothing to set a delegate on, so the call does nothing.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted so the hit rect is read after layout, when the bounds are real. A parent holds a
        // single delegate, so a later call for another child replaces this one.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // For example, a hit rect from 100 to 140 vertically, grown by 10 on top and
                // bottom, becomes 90 to 150.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
