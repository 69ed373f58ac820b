/*
 * Converts strings to and from Base64 text with Android's Base64 codec and DEFAULT flags, so
 * encoded output is wrapped into lines and ends with a newline. Both methods return null for null
 * input or when the codec throws.
 */
package com.bd.mobogame.im.utils;

import android.util.Base64;

/**
 * Base64Util.java
 *
 *
 * base64加解密
 **/

public class Base64Util {
    /**
     * base64加密
     */
    public static String encode(String content) {
        String encode = null;
        if (content != null) {
            try {
                byte[] bytes = content.getBytes();
                encode = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encode;
    }

    /**
     * base64解密
     */
    public static String decode(String content) {
        String newStr = null;
        if (content != null) {
            try {
                byte[] bytes = content.getBytes();
                // Malformed Base64 makes decode throw IllegalArgumentException, which the catch
                // turns into a null result.
                byte[] decode = Base64.decode(bytes, Base64.DEFAULT);
                newStr = new String(decode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newStr;
    }

}
