/*
 * Every overload ends in show, which posts the toast to the main thread through ThreadUtil.ui with
 * the application context. Because of that post, callers may be on any thread. showToast and
 * showShortToast behave the same.
 */
package com.evsavel.starpoker.util;

import android.widget.Toast;

import com.evsavel.starpoker.ui.base.MyApplication;

/**
 * 应用级Toast，任何线程都可调用
 */
public class ToastUtils {

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        // The resource string is resolved on the caller's thread before the toast is posted.
        showToast(MyApplication.getInstance().getString(resId));
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        showShortToast(MyApplication.getInstance().getString(resId));
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        showLongToast(MyApplication.getInstance().getString(resId));
    }

    private static void show(final String msg, final int duration) {
        ThreadUtil.ui(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getInstance(), msg, duration).show();
            }
        });
    }
}
