/*
 * Two view helpers: a float dp-to-pixel conversion and an immersive full-screen switch for an
 * activity.
 */
package com.evsavel.starpoker.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * 界面工具
 */
public class UiUtil {

    public static float dp2px(Resources res, float dp) {
        // Returns the unrounded float, unlike Function.dip2px, which rounds to an int.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * 全屏并隐藏导航栏
     */
    public static void openFullScreenModel(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With IMMERSIVE_STICKY, a swipe shows the bars briefly and then they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
