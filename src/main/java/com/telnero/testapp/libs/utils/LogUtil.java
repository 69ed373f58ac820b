/*
 * Static wrappers over android.util.Log that turn any object into text before logging it at debug
 * or error level.
 */
package com.telnero.testapp.libs.utils;

import android.util.Log;

/**
 * Logging helpers writing to the Android log.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String tag, Object msg) {
        // String.valueOf makes a null msg log as "null" instead of throwing.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
