/*
 * Decodes Base64 into a String with the platform default charset, and returns an empty string on
 * any exception.
 */
package com.bd.mobogame.im.utils;

import android.util.Base64;

/**
 * @desc string处理
 */
public class StringUtil {
    public static String base64Decode(String base64) {
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
