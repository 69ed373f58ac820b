/*
 * Computes the MD5 digest of a byte array and renders it as hex text, two digits per byte, in
 * either case.
 */
package com.evsavel.starpoker.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Private so the class is used only through its static methods.
     */
    private MD5Util() {
    }

    /**
     * 生成MD5的签名
     * @param message 要签名的数据
     * @param upperCase 为true时生成大写字母，否则生成小写字母
     * @return 返回16进制表示的签名值（大小写情况取决于参数2的值）
     */
    public static String toMd5(byte[] message, boolean upperCase) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(message);
            // With an empty separator the 16-byte digest gives 32 hex characters.
            return toHexString(messageDigest.digest(), "", upperCase);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms; the checked exception is wrapped so
            // callers need not declare it.
            throw new RuntimeException(e);
        }
    }

    /**
     * 字节流转成16进制字符串， 字节流数据长度不变。
     * @param message 要转换的数据
     * @param split 每个字节后追加的分隔符
     * @param upperCase 为true时生成大写字母，否则生成小写字母
     * @return  返回16进制表示的字符串（大小写情况取决于参数3的值）
     */
    public static String toHexString(byte[] message, String split, boolean upperCase) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < message.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" rather
            // than "ffffffff".
            String shaHex = Integer.toHexString(message[i]&0xFF);
            if (upperCase) {
                shaHex = shaHex.toUpperCase();
            }
            // Single digits get a leading zero: 0x0a gives "a", written as "0a".
            if (shaHex.length() == 1) {
                stringBuilder.append("0");
            }
            // The separator follows every byte including the last; bytes 0x0a, 0xff with ":" give
            // "0a:ff:".
            stringBuilder.append(shaHex).append(split);
        }
        return stringBuilder.toString();
    }
}
