/*
 * Stateless helpers for number, date and duration text, the server language code, the player's own
 * avatar, input character checks and parsing blind text. setAvatar reads the player's map in Data
 * and falls back to HeadImgLoader when no bitmap is cached.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evsavel.starpoker.ui.base.Data;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化与界面小工具
 */
public class Utils {
    private static final String INVALID_CHARS = "\\'\"<>&%";

    public static String decimalFormat(double value, String pattern) {
        // Locale.US fixes '.' as the decimal mark and ',' for grouping, whatever the device
        // language.
        return new DecimalFormat(pattern, new java.text.DecimalFormatSymbols(Locale.US)).format(value);
    }

    public static String dateFormat(long millis, String pattern) {
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 接口语言参数：中文为 "cn"，其它为 "en"
     */
    public static String getLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? "cn" : "en";
    }

    /**
     * 显示自己的头像：已加载的位图，否则按头像名下载
     */
    public static void setAvatar(Context context, ImageView imageView) {
        // A cached Bitmap under "pic" takes priority; otherwise "head_pic_name" is passed on, with
        // "-1" when it is absent.
        Object pic = Data.getMydata().get("pic");
        if (pic instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) pic);
        } else {
            Object head = Data.getMydata().get("head_pic_name");
            HeadImgLoader.setHeadImage(context, Data.getUserId(), head == null ? "-1" : head.toString(), imageView);
        }
    }

    /**
     * 空串返回 -1，含控制字符、表情或 \ ' " < > & % 返回 -2，否则 0
     */
    public static int isContainInvalidChar(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // isSurrogate catches characters outside the basic plane, which covers most emoji;
            // control characters include tab and newline, so "a\nb" returns -2.
            if (Character.isISOControl(c) || Character.isSurrogate(c) || INVALID_CHARS.indexOf(c) >= 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * 秒转 HH:mm:ss
     */
    public static String secToTime(int seconds) {
        // Hours are not wrapped: 3725 gives "01:02:05" and 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 秒转 HH:mm
     */
    public static String secToHourMinTime(int seconds) {
        // Seconds are dropped, not rounded: 3725 gives "01:02".
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * 盲注文字转数字：去掉千分位，k 为千，w 为万，如 "1.5k" 为 1500
     */
    public static int splitBlindChar(String blind) {
        // Commas are removed and the text is lower-cased, so "1,000" gives 1000 and "2W" is read
        // as "2w".
        String s = blind.trim().replace(",", "").toLowerCase(Locale.US);
        int unit = 1;
        if (s.endsWith("k")) {
            unit = 1000;
        } else if (s.endsWith("w")) {
            unit = 10000;
        }
        if (unit != 1) {
            s = s.substring(0, s.length() - 1);
        }
        // Rounding happens after scaling: "1.5k" gives 1500 and "0.25w" gives 2500; text that is
        // not a number throws NumberFormatException.
        return (int) Math.round(Double.parseDouble(s) * unit);
    }

    public static int getScreenHeight(Context context) {
        // Height in pixels for the current orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
