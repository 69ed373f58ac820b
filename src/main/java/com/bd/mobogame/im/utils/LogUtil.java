package com.bd.mobogame.im.utils;

import android.util.Log;

import com.bd.mobogame.im.Constant;

/**
 * Log of the IM module: debug and info only when {@link Constant#DEBUG} is on, errors always.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (Constant.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Constant.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
