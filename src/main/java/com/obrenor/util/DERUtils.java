/*
 * Converts between hex text, byte arrays and BigInteger, parses ASN.1 time strings into Date, and
 * finds a lower bound in a sorted int array. Hex from BigIntegerToHexString reads back as the same
 * number through HexStringToBigInteger. Every method is static and no state is kept.
 */
package com.obrenor.util;

import java.math.BigInteger;
import java.util.Date;

import org.bouncycastle.asn1.DERTags;

public class DERUtils implements DERTags {

	public static Date StringToDate(String str, int tagNo) {
		Date date = new Date();
		// Setting day 1 first stops a current day such as the 31st from rolling over when a
		// shorter month is set.
		date.setDate(1);

		int index = 0;
		if (tagNo == 24 && str.length() > 13) {
			index = 2;
		}

		int year = Integer.parseInt(str.substring(index, index + 2));
		// setYear counts from 1900, so yy 49 is stored as 149 and yy 50 stays 50.
		date.setYear(year + ((year < 50) ? 100 : 0));

		date.setMonth(Integer.parseInt(str.substring(index + 2, index + 4)) - 1);
		date.setDate(Integer.parseInt(str.substring(index + 4, index + 6)));
		date.setHours(Integer.parseInt(str.substring(index + 6, index + 8)));
		date.setMinutes(Integer.parseInt(str.substring(index + 8, index + 10)));
		// Fields are set in local time; subtracting getTimezoneOffset, which is negative east of
		// UTC, gives the instant at which these fields hold in UTC.
		date.setSeconds(Integer.parseInt(str.substring(index + 10, index + 12)));

		// make adjustment for local time
		return new Date(date.getTime() - (date.getTimezoneOffset() * 60 * 1000));
	}

	public static byte[] HexStringToBytes(String value) {
		// For a leading 8 to F, "00" is prepended so BigInteger reads the bytes as positive: "FF"
		// gives {0x00, 0xFF}, which is 255. Empty input throws at charAt.
		value = (value.length() % 2 == 1) ? "0" + value.toUpperCase() : value
				.toUpperCase();
		// 处理负数
		char ch = value.charAt(0);
		if (ch == '8' || ch == '9' || ch == 'A' || ch == 'B' || ch == 'C'
				|| ch == 'D' || ch == 'E' || ch == 'F')
			value = "00" + value;
		byte[] source = value.getBytes();
		byte[] dest = new byte[source.length / 2];
		for (int i = 0; i < source.length; i += 2) {
			// Subtracting 0x30 maps '0' to '9', and subtracting 0x37 maps 'A' to 'F' onto 10 to
			// 15; any other character counts as 0.
			int value1 = source[i] >= '0' && source[i] <= '9' ? source[i]
					- 0x30 : (source[i] >= 'A' && source[i] <= 'F' ? source[i]
					- 0x37 : 0);
			int value2 = source[i + 1] >= '0' && source[i + 1] <= '9' ? source[i + 1]
					- 0x30
					: (source[i + 1] >= 'A' && source[i + 1] <= 'F' ? source[i + 1]
							- 0x37 : 0);
			dest[i / 2] = (byte) ((value1 << 4) + (value2));
		}
		return dest;
	}

	public static byte[] HexToBytes(String value) {
		value = (value.length() % 2 == 1) ? "0" + value.toUpperCase() : value
				.toUpperCase();
		byte[] source = value.getBytes();
		byte[] dest = new byte[source.length / 2];
		for (int i = 0; i < source.length; i += 2) {
			int value1 = source[i] >= '0' && source[i] <= '9' ? source[i]
					- 0x30 : (source[i] >= 'A' && source[i] <= 'F' ? source[i]
					- 0x37 : 0);
			int value2 = source[i + 1] >= '0' && source[i + 1] <= '9' ? source[i + 1]
					- 0x30
					: (source[i + 1] >= 'A' && source[i + 1] <= 'F' ? source[i + 1]
							- 0x37 : 0);
			dest[i / 2] = (byte) ((value1 << 4) + (value2));
		}
		return dest;
	}

	public static BigInteger HexStringToBigInteger(String hexString) {
		byte[] value = HexStringToBytes(hexString);

		return new BigInteger(value);
	}

	public static String BytesToHexString(byte[] in) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < in.length; i++) {
			// The byte is sign-extended before the shift, so the mask is needed: 0xA5 gives "a5".
			// Output is lowercase.
			char c = (char) ((in[i] >>> 4) & 0x0f);
			if (c >= 10) {
				c += 'a' - 10;
			} else {
				c += '0';
			}
			sb.append(c);
			c = (char) (in[i] & 0x0f);
			if (c >= 10) {
				c += 'a' - 10;
			} else {
				c += '0';
			}

			sb.append(c);
		}
		return sb.toString();
	}

	public static String BigIntegerToHexString(BigInteger in) {
		byte[] btemp = in.toByteArray();

		return BytesToHexString(btemp);
	}

	/**
	 * Returns the first element not less than v, or v itself if none is. For {1,3,5} and v 4, 3
	 * moves first to index 2, and 5 is returned.
	 */
	public static int lower_bound(int[] nums, int v) {
		int first = 0;
		int lenth = nums.length;
		while (lenth > 0) {
			int half = lenth >> 1;
			int middle = first + half;
			if (nums[middle] < v) {
				first = middle + 1;
				lenth = lenth - half - 1;
			} else
				lenth = half;
		}
		return first < nums.length ? nums[first] : v;
	}
}
