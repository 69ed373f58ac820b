/*
 * Static helpers with no shared state: chip and blind text with US digit grouping, dp-to-pixel
 * conversion and view lookup, merging and splitting int arrays, network, IMSI and storage checks,
 * bitmap cropping, rounding and saving, camera permission checks, English ordinal suffixes and
 * inserting one local message row. The formatting methods build a new DecimalFormat on every call.
 * insertMsgData opens and closes its own database connection each time, so callers need no setup
 * order.
 */
package com.evsavel.starpoker.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 公共函数：筹码显示、图片处理、网络与存储判断
 */
public class Function {

    /**
     * 筹码显示，带千位分隔
     */
    public static String getCarry(long chips) {
        // Locale.US symbols keep ',' as the grouping mark on any device language: 1234567 gives
        // "1,234,567" and -1500 gives "-1,500".
        return new DecimalFormat("#,##0", new java.text.DecimalFormatSymbols(Locale.US)).format(chips);
    }

    public static String getBlind(int smallBlind, int bigBlind) {
        // Both values use the same grouping, so 1000 and 2000 give "1,000/2,000".
        return getCarry(smallBlind) + "/" + getCarry(bigBlind);
    }

    /**
     * 短牌只有前注
     */
    public static String getShortBlind(int groupBet) {
        return getCarry(groupBet);
    }

    /**
     * 最多一位小数，整数不带小数点：1.5f 为 "1.5"，2f 为 "2"
     */
    public static String wellFormatFloat(float value) {
        // DecimalFormat rounds half-even by default, so 2.25f gives "2.2".
        return new DecimalFormat("0.#", new java.text.DecimalFormatSymbols(Locale.US)).format(value);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 3dp at
        // density 1.5 is 4.5 and gives 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T[] getViews(Class<T> cls, View parent, int... ids) {
        // Array.newInstance gives an array whose runtime type really is cls[]. Storing a found
        // view that is not a cls instance throws ArrayStoreException, and an id with no matching
        // view leaves null in that slot.
        T[] views = (T[]) Array.newInstance(cls, ids.length);
        for (int i = 0; i < ids.length; i++) {
            views[i] = (T) parent.findViewById(ids[i]);
        }
        return views;
    }

    public static <T> void reverseArray(T[] array) {
        // The indices meet in the middle: an odd length leaves the centre element in place, and
        // lengths 0 and 1 change nothing.
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            T t = array[i];
            array[i] = array[j];
            array[j] = t;
        }
    }

    /**
     * 把多组数组接成一组，组与组之间放 separator
     */
    public static int[] mergeIntArray(int[][] arrays, int separator) {
        int len = 0;
        for (int[] a : arrays) {
            // Counts one separator per array, and the extra one is dropped below: {{1,2},{3}}
            // gives 5, so the result has 4 slots and becomes [1,2,sep,3].
            len += a.length + 1;
        }
        // max stops an empty input from asking for length -1.
        int[] result = new int[Math.max(len - 1, 0)];
        int pos = 0;
        for (int i = 0; i < arrays.length; i++) {
            // A separator goes before every group except the first, so empty inner arrays still
            // produce separators: {{},{}} gives [sep].
            if (i > 0) result[pos++] = separator;
            System.arraycopy(arrays[i], 0, result, pos, arrays[i].length);
            pos += arrays[i].length;
        }
        return result;
    }

    /**
     * 按 separator 把数组拆成多组（mergeIntArray 的逆操作）
     */
    public static int[][] splitIntArray(byte[] data, int separator) {
        java.util.List<int[]> groups = new java.util.ArrayList<int[]>();
        int start = 0;
        // Running up to data.length inclusive flushes the last group: [1,2,0,3] with separator 0
        // yields {1,2} and {3}. Adjacent or trailing separators give empty groups, and empty data
        // gives one empty group.
        for (int i = 0; i <= data.length; i++) {
            // Bytes are widened with their sign, so only a separator in -128..127 can match, and
            // group values lie in that range.
            if (i == data.length || data[i] == separator) {
                int[] group = new int[i - start];
                for (int j = start; j < i; j++) {
                    group[j - start] = data[j];
                }
                groups.add(group);
                start = i + 1;
            }
        }
        return groups.toArray(new int[groups.size()][]);
    }

    public static boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 外部存储不可用或可用空间少于 sizeMb 兆
     */
    public static boolean judgeSDCardSize(int sizeMb) {
        // true means "not enough": unmounted storage counts as too small, which is the opposite
        // sense of Judge.getSdcardAvail.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The long cast prevents int overflow, since 2048 MB is 2^31 bytes.
        return stat.getAvailableBytes() < (long) sizeMb * 1024 * 1024;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // ARGB_8888 is needed so the cut-off corners can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the white rounded rectangle is opaque, so the area
        // outside the rounded corners stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 取中间的正方形
     */
    public static Bitmap getCenterBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: a 300x200 bitmap gives a 200 square starting at x 50, y
        // 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 头像存到应用目录，返回文件路径
     */
    public static String saveHeadPic(Context context, Bitmap bitmap, String picName) {
        // A file with the same name in the app's private files directory is overwritten.
        File file = new File(context.getFilesDir(), picName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // null signals a write failure, and the file may be left partly written.
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void readContentUriToFile(Context context, Uri uri, File file) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until the end of the stream.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            // Errors are only printed, so callers cannot tell a failed or partial copy from a
            // complete one.
            e.printStackTrace();
        }
    }

    public static boolean ableToStartImageCaptureIntent(Activity activity) {
        // Needs both the CAMERA grant and an activity that handles ACTION_IMAGE_CAPTURE; if either
        // is missing, this gives false.
        return activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(activity.getPackageManager()) != null;
    }

    public static void requestStartImageCapturePermissions(Activity activity, int requestCode) {
        // The outcome comes back through the activity's onRequestPermissionsResult with the same
        // requestCode.
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * 序数后缀：英文 1st 2nd 3rd 4th 11th，中文无后缀
     */
    public static String getNumberOrdinalSuffix(Locale locale, int n) {
        // Only the English language gets suffixes; every other language gets an empty string.
        if (!"en".equals(locale.getLanguage())) {
            return "";
        }
        // The 11–13 check comes first, so 11 and 113 get "th", while 21, 102 and 123 get "st",
        // "nd" and "rd".
        if (n % 100 >= 11 && n % 100 <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * 存一条本地消息
     */
    public static void insertMsgData(Context context, String content) {
        MySQLiteHelper helper = new MySQLiteHelper(context, MySQLiteHelper.DB_NAME, null, MySQLiteHelper.VERSION_CODE);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // One timestamp, as milliseconds in text, is used for both the receive time and the post
        // time.
        String now = String.valueOf(System.currentTimeMillis());
        values.put(MySQLiteHelper.UserID, Data.getUserId());
        values.put(helper.msgType, 0);
        values.put(helper.msgContent, content);
        values.put(helper.msgRecvTime, now);
        values.put(helper.msgPostTime, now);
        db.insert(MySQLiteHelper.TB_MSG, null, values);
        db.close();
    }
}
