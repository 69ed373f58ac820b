/*
 * Helpers for the HTTP layer: MD5 hex names for cache files, whole-file reads and writes in
 * app-private storage and assets, the app's version code and the connection type. Both reads go
 * through readAll, which closes the stream and decodes UTF-8, and I/O or lookup failures come back
 * as null, 0 or a log line instead of being thrown.
 */
package com.zennebex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Cache-file, asset, version and network helpers of the HTTP layer.
 */
public class Utils {

    /** MD5 of the key in hex, a safe file name for a URL. */
    public static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps each byte in 0..255, so each gives two hex digits (-1 gives "ff")
                // and the 16-byte digest gives a 32-character name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Used when MD5 is unavailable: the decimal String hash, which may start with a minus
            // sign.
            return String.valueOf(key.hashCode());
        }
    }

    public static boolean isFileExist(Context context, String fileName) {
        // Looks in the app's private files directory, the same place openFileInput and
        // openFileOutput use.
        return new File(context.getFilesDir(), fileName).exists();
    }

    public static String readStringFromFile(Context context, String fileName) {
        try {
            // A missing file raises FileNotFoundException, an IOException, so that case also
            // returns null.
            return readAll(context.openFileInput(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStringFromAsset(Context context, String fileName) {
        try {
            return readAll(context.getAssets().open(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeStringToFile(Context context, String fileName, String content) {
        if (content == null) {
            return;
        }
        // MODE_PRIVATE replaces the whole file; a failed write is only logged and the method
        // returns normally.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.e("Utils", "write " + fileName + " failed: " + e);
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** "wifi", "mobile", another type's name in lower case, or "none". */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Locale.ROOT keeps the lowering the same on every device locale, so "WIFI" always becomes
        // "wifi".
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase(Locale.ROOT);
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Bytes are decoded only after all are read, so a UTF-8 character split across two
            // 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
