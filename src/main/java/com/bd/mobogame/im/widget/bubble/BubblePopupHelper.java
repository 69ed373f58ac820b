/*
 * Builds a wrap-content PopupWindow around a given BubbleLayout that closes on outside touches,
 * uses the platform dialog animation and has a transparent background drawable.
 */
package com.bd.mobogame.im.widget.bubble;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bd.mobogame.im.R;

public class BubblePopupHelper {
    public static PopupWindow create(Context context, BubbleLayout bubbleLayout) {
        PopupWindow p = new PopupWindow(context);
        p.setContentView(bubbleLayout);
        p.setOutsideTouchable(true);
        p.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setAnimationStyle(android.R.style.Animation_Dialog);
        // From Lollipop on, Context.getDrawable loads the drawable directly; older API levels go
        // through Resources.getDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            p.setBackgroundDrawable(context.getDrawable(R.drawable.popup_window_transparent));
        } else {
            p.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_window_transparent));
        }
        return p;
    }
}
