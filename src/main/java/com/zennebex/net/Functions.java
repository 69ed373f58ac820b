package com.zennebex.net;

/**
 * Byte helpers of the package format.
 */
public class Functions {

	/**
	 * Big-endian unsigned 16-bit value at offset and offset+1.
	 */
	public static int byteArrayToShortInt(byte[] data, int offset) {
		return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
	}
}
