/*
 * Shows text through one shared Toast that is reused for every call, with a static Handler hiding
 * it after a chosen delay. Every public entry ends in toast(), which drops any pending cancel,
 * turns the duration into milliseconds, updates or creates the Toast and schedules a new cancel.
 */
package com.bd.mobogame.im.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.util.Objects;

public class ToastUtil {

    private static Toast toast;
    private static Handler handler = new Handler();
    private static Runnable run = new Runnable() {
        public void run() {
            toast.cancel();
        }
    };

    public static final  int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    private static void toast(Context context, CharSequence sequence, int duration) {
        handler.removeCallbacks(run);
        // Codes 0 and 1 become 1000 and 3000 ms; any other value is kept as milliseconds, so 2500
        // stays 2500 and showShortToast's 1000 is used as is.
        switch(duration) {
            case LENGTH_SHORT: {
                duration = 1000;
                break;
            }

            case LENGTH_LONG: {
                duration = 3000;
                break;
            }
        }
        if (toast != null) {
            toast.setText(sequence);
        } else {
            // Created once from the application context with the long platform length; the posted
            // cancel decides when it disappears.
            toast = Toast.makeText(context.getApplicationContext(), sequence, Toast.LENGTH_LONG);
        }
        handler.postDelayed(run, duration);
        toast.show();
    }

    public static void show(Context ctx, CharSequence cs, int duration)
            throws NullPointerException {
        Objects.requireNonNull(ctx, "The ctx is null!");
        if (duration < 0) {
            duration = LENGTH_SHORT;
        }
        toast(ctx, cs, duration);
    }

    public static void show(Context ctx, int id, int duration)
            throws NullPointerException {
        Objects.requireNonNull(ctx, "The ctx is null!");
        if (duration < 0) {
            duration = LENGTH_SHORT;
        }
        toast(ctx, ctx.getResources().getString(id), duration);
    }

    public static void showShortToast(Context ctx, String cs){
        show(ctx,cs,1000);
    }

    public static void showLongToast(Context ctx, String cs){
        toast(ctx,cs,LENGTH_LONG);
    }
}
