/*
 * Static toast helpers that resolve string resources and show short or long toasts through the
 * application instance held by BaseApplication.
 */
package com.telnero.testapp.libs.utils;

import android.widget.Toast;

import com.telnero.testapp.libs.base.BaseApplication;

/**
 * Toasts shown with the application context.
 */
public class ToastUtils {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        // getString is called before show's null check, so this overload needs BaseApplication's
        // onCreate to have run.
        show(BaseApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        show(BaseApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // A null message or a missing application instance shows nothing and raises no error.
        if (msg != null && BaseApplication.getInstance() != null) {
            Toast.makeText(BaseApplication.getInstance(), msg, duration).show();
        }
    }
}
