/*
 * Computes SHA-1 digests of strings and returns them as lowercase hexadecimal text.
 */
package com.bd.mobogame.im.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {
	private static String convertToHex(byte[] data){
		StringBuilder buf = new StringBuilder();
		int halfbyte;
		for (byte b : data) {
			// The mask after the unsigned shift gives the high nibble even for negative bytes, so
			// 0xAF yields "a" then "f".
			halfbyte = (b>>>4) & 0x0F;
			int two_halfs = 0;
			do {
				if((0<=halfbyte) && (halfbyte<=9))
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('A' + (halfbyte - 10) + ('a'-'A')));
				halfbyte = b & 0x0F;
			}while(two_halfs++ < 1);
		}
		return  buf.toString();
	}

	/**
	 * 	SHA加密
	 */
	public static String sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException{
		MessageDigest md;
		md = MessageDigest.getInstance("SHA-1");
		byte[] shaData;
		shaData = text.getBytes("iso-8859-1");
		// ISO-8859-1 gives one byte per char, so text.length() covers the whole byte array.
		md.update(shaData, 0, text.length());
		byte[] shaHash = md.digest();
		return convertToHex(shaHash);
	}
}
