/*
 * Forwards debug and error lines to Android's log under the caller's tag, printing a null message
 * as "null".
 */
package com.zennebex.utils;

import android.util.Log;

/**
 * Logging with the caller's tag.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
