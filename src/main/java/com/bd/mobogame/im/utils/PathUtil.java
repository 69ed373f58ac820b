package com.bd.mobogame.im.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Where the module keeps its files (voice records), set at IM init.
 */
public class PathUtil {

    private static String sFilesDirectory;

    public static void setFilesDirectory(String dir) {
        sFilesDirectory = dir;
    }

    public static String getFilesDirectory() {
        return sFilesDirectory;
    }

    /**
     * A new file path dir/sub/name_time.amr; the folder is made. Null without a files directory.
     */
    public static String createVoiceRandomFilePath(String dir, String sub, String name) {
        if (dir == null) {
            return null;
        }
        File folder = new File(dir, sub);
        folder.mkdirs();
        return new File(folder, name + "_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
    }

    /**
     * The local path of a file:// or media content:// uri.
     */
    public static String getUriFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
