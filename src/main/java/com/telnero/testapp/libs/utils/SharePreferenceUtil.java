package com.telnero.testapp.libs.utils;

import android.content.Context;

/**
 * Small string settings in the library's preference file.
 */
public class SharePreferenceUtil {

    private static final String FILE_NAME = "share_data";

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
