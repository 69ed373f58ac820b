package com.telnero.testapp.libs.utils;

import android.content.res.Resources;

/**
 * Screen size of the device.
 */
public class ScreenUtils {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
