/*
 * Sends debug and error lines to Android's log, under the fixed tag "L" or a given tag.
 */
package com.zennebex.utils;

import android.util.Log;

/**
 * Short logging helper with a fixed default tag.
 */
public class L {

    private static final String TAG = "L";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
