/*
 * Tells whether mounted external storage has at least sizeMb megabytes free; unmounted storage
 * gives false.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间判断
 */
public class Judge {

    /**
     * 外部存储可用空间是否不少于 sizeMb 兆
     */
    public static boolean getSdcardAvail(Context context, int sizeMb) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The long cast keeps sizes like 2048 MB from overflowing int.
        return stat.getAvailableBytes() >= (long) sizeMb * 1024 * 1024;
    }
}
