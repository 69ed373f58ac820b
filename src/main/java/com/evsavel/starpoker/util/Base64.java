package com.evsavel.starpoker.util;

import java.io.UnsupportedEncodingException;

/**
 * This class provides encode/decode for RFC 2045 Base64.
 */
public final class Base64 {

private Base64() {
}

/**
 * Lookup table indexed by a 6-bit value, 0..63.
 */
private final static byte MAP[] = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85,
		86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115,
		116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };

/**
 * Decode buffer
 * 
 * @param _in_Buffer, byte array to decode
 * @return decoded data
 */
public static byte[] decode(byte _in_Buffer[]) {
	return decode(_in_Buffer, _in_Buffer.length);
}

/**
 * Decode buffer
 * 
 * @param _in_Buffer, byte array to decode
 * @param bufferSize the number of bytes to decode
 * @return decoded data, or null on an invalid character
 */
public static byte[] decode(byte[] _in_Buffer, int bufferSize) {
	// Every 4 input characters give at most 3 bytes, so 8 characters give a capacity of 6. Inputs
	// shorter than 4 bytes return an empty array.
	int size = (bufferSize / 4) * 3;
	if (size == 0)
		return new byte[0];

	int chunk = 0, tmp = 0;
	int count = 0;

	byte[] out = new byte[size];
	int index = 0, outIndex = 0, bits6;
	byte temp;

	// strip trailing whitespace and padding, counting the '=' characters
	while (bufferSize > 0) {
		// Walks back from the end, dropping whitespace and '='. tmp ends up as the number of '='
		// characters.
		temp = _in_Buffer[bufferSize - 1];
		if (temp == '=') {
			++tmp;
		} else if (temp != '\n' && temp != '\r' && temp != ' ' && temp != '\t') {
			break;
		}
		bufferSize--;
	}

	for (; index < bufferSize; index++) {
		temp = _in_Buffer[index];

		if (temp == '\n' || temp == '\r' || temp == ' ' || temp == '\t') {
			continue;
		} else if (temp >= 'A' && temp <= 'Z') {
			bits6 = temp - 'A';
		} else if (temp >= 'a' && temp <= 'z') {
			// Lower-case letters map from 26 up, because 'a' - 'G' = 26.
			bits6 = temp - 'G';
		} else if (temp >= '0' && temp <= '9') {
			// Digits map from 52 up, because '0' + 4 = 52.
			bits6 = temp + 4;
		} else if (temp == '+') {
			bits6 = 62;
		} else if (temp == '/') {
			bits6 = 63;
		} else {
			return null;
		}

		chunk = chunk << 6 | bits6;
		// Every fourth valid character completes 24 bits, giving 3 bytes. Whitespace is not
		// counted.
		if (count % 4 == 3) {
			out[outIndex++] = (byte) ((chunk & 0x00FF0000) >> 16);
			out[outIndex++] = (byte) ((chunk & 0x0000FF00) >> 8);
			out[outIndex++] = (byte) ((chunk & 0x000000FF));
		}
		++count;
	}
	if (tmp > 0) {
		// Shifts in one zero 6-bit group per '='. One '=' leaves 18 real bits, giving 2 bytes; two
		// leave 12, giving 1 byte.
		chunk = chunk << (tmp * 6);
		out[outIndex++] = (byte) ((chunk & 0x00FF0000) >> 16);
		if (tmp == 1) {
			out[outIndex++] = (byte) ((chunk & 0x0000FF00) >> 8);
		}
	}

	// Trimmed to the bytes actually written, since size counts whitespace and padding too.
	byte[] correctOut = new byte[outIndex];
	System.arraycopy(out, 0, correctOut, 0, outIndex);
	return correctOut;
}

/**
 * Encode buffer
 * 
 * @param _in_Buffer, byte array to encode 
 * @param encoding, the byte array char set
 * @return encoded data
 * @throws UnsupportedEncodingException
 */
public static String encode(byte[] _in_Buffer, String encoding) throws UnsupportedEncodingException {
	int bufferSize = _in_Buffer.length;
	int rest = (bufferSize * 4) / 3;
	// Room for the 4/3 expansion, one newline per 76 characters and the padding. For example, 10
	// bytes give 13 + 0 + 3 = 16 slots.
	byte out[] = new byte[rest + (rest / 76 + 3)];

	int index = 0, i, growth = 0;
	int over3 = (bufferSize - (bufferSize % 3));
	for (i = 0; i < over3; i += 3) {
		out[index++] = MAP[(_in_Buffer[i] & 0xFF) >> 2];
			out[index++] = MAP[((_in_Buffer[i] & 0x3) << 4) | ((_in_Buffer[i + 1] & 0xFF) >> 4)];
			out[index++] = MAP[((_in_Buffer[i + 1] & 0x0F) << 2) | ((_in_Buffer[i + 2] & 0xFF) >> 6)];
			out[index++] = MAP[_in_Buffer[i + 2] & 0x3F];
			// Adds a line break after each 76 encoded characters. growth counts the inserted
			// newlines so they are left out of the count.
			if (((index - growth) % 76 == 0) && (index != 0)) {
				out[index++] = '\n';
				growth++;
			}
	}
	// One leftover byte gives two characters plus "==". Two leftover bytes give three characters
	// plus "=".
	if (bufferSize % 3 == 1) {
		out[index++] = MAP[(_in_Buffer[over3] & 0xFF) >> 2];
		out[index++] = MAP[(_in_Buffer[over3] & 0x03) << 4];
		out[index++] = '=';
		out[index++] = '=';
	} else if (bufferSize % 3 == 2) {
		out[index++] = MAP[(_in_Buffer[over3] & 0xFF) >> 2];
		out[index++] = MAP[(_in_Buffer[over3] & 0x3) << 4 | (_in_Buffer[over3 + 1] & 0xFF) >> 4];
		out[index++] = MAP[(_in_Buffer[over3 + 1] & 0x0F) << 2];
		out[index++] = '=';
	}

	return new String(out, 0, index, encoding);
}

}
