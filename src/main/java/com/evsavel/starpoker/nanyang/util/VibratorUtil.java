/*
 * Vibrates the device once for a fixed time when the system reports a vibrator, and otherwise does
 * nothing.
 */
package com.evsavel.starpoker.nanyang.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 轮到自己操作时震动提示
 */
public class VibratorUtil {
    /**
     * Milliseconds passed to Vibrator.vibrate(long).
     */
    private static final long DURATION = 300;

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null, and hasVibrator is false without hardware, so both are
        // checked first.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(DURATION);
        }
    }
}
