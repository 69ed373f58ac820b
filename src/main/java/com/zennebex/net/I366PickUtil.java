package com.zennebex.net;

import com.evsavel.starpoker.data.BaseCommData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Packs requests into packages and picks replies out of them.
 * <pre>
 * package: [0-3] "DZPK", [4-5] code, [6] 0, [7-8] total size including the header, [9] 0, [10+] body
 * body:    int userId, then rows of {u8 tag, u8 type, value}, all big-endian
 * types:   0 flag or small number (sent as an int), 1 int, 2 string (u16 length + UTF-8), 3 long, 5 int[], 6 byte[], 7 String[], 8 long[]
 *          (arrays: u16 count + items)
 * </pre>
 * A row is {tag, value, type}. A reply is read into the class registered for its code: each
 * field marked {@link com.zennebex.net.annotation.CommColumn} takes the row with its tag.
 */
public class I366PickUtil {

	public static final int HEAD_LEN = 10;
	public static final int TYPE_BYTE = 0;
	public static final int TYPE_INT = 1;
	public static final int TYPE_STRING = 2;
	public static final int TYPE_LONG = 3;
	public static final int TYPE_INT_ARRAY = 5;
	public static final int TYPE_BYTE_ARRAY = 6;
	public static final int TYPE_STRING_ARRAY = 7;
	public static final int TYPE_LONG_ARRAY = 8;

	public static byte[] packAll(Object[][] rows, int code, int userId) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(new byte[] {'D', 'Z', 'P', 'K'});
			out.writeShort(code);
			out.write(new byte[4]);
			out.writeInt(userId);
			for (Object[] row : rows) {
				int type = ((Number) row[2]).intValue();
				out.writeByte(((Number) row[0]).intValue());
				out.writeByte(type);
				writeValue(out, row[1], type);
			}
			byte[] data = bytes.toByteArray();
			if (data.length > 0xffff) {
				throw new IllegalArgumentException("package too large: " + data.length);
			}
			data[7] = (byte) (data.length >> 8);
			data[8] = (byte) data.length;
			return data;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns null when the package is not whole, has a bad header, or lacks a required row.
	 */
	public static BaseCommData pickAll(byte[] data, BaseCommData.BaseCommClassInfoCache cache) {
		Map<Integer, Object> rows = pickRows(data);
		if (rows == null) {
			return null;
		}
		BaseCommData obj = cache.newInstance();
		for (int i = 0; i < cache.fields.length; i++) {
			Field field = cache.fields[i];
			Object value = rows.get(cache.columns[i].value());
			if (value == null) {
				if (cache.columns[i].required()) {
					return null;
				}
				continue;
			}
			try {
				field.set(obj, convert(value, field.getType()));
			} catch (IllegalAccessException | IllegalArgumentException e) {
				return null;
			}
		}
		return obj;
	}

	/**
	 * The body's rows by tag, or null for a package that is not whole or has a bad header.
	 */
	public static Map<Integer, Object> pickRows(byte[] data) {
		if (data == null || data.length < HEAD_LEN + 4 || data[0] != 'D' || data[1] != 'Z'
				|| data[2] != 'P' || data[3] != 'K'
				|| Functions.byteArrayToShortInt(data, 7) != data.length) {
			return null;
		}
		ByteBuffer in = ByteBuffer.wrap(data, HEAD_LEN, data.length - HEAD_LEN);
		Map<Integer, Object> rows = new HashMap<Integer, Object>();
		try {
			rows.put(-1, in.getInt());
			while (in.hasRemaining()) {
				int tag = in.get() & 0xff;
				rows.put(tag, readValue(in, in.get() & 0xff));
			}
		} catch (BufferUnderflowException | IllegalArgumentException e) {
			return null;
		}
		return rows;
	}

	private static void writeValue(DataOutputStream out, Object value, int type) throws IOException {
		switch (type) {
			case TYPE_BYTE:
			case TYPE_INT:
				out.writeInt(toInt(value));
				break;
			case TYPE_STRING:
				byte[] text = String.valueOf(value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
				out.writeShort(text.length);
				out.write(text);
				break;
			case TYPE_LONG:
				out.writeLong(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim()));
				break;
			case TYPE_INT_ARRAY:
			case TYPE_BYTE_ARRAY:
			case TYPE_STRING_ARRAY:
			case TYPE_LONG_ARRAY:
				int count = value == null ? 0 : Array.getLength(value);
				out.writeShort(count);
				for (int i = 0; i < count; i++) {
					Object item = Array.get(value, i);
					if (type == TYPE_BYTE_ARRAY) {
						out.writeByte(toInt(item));
					} else {
						writeValue(out, item, type == TYPE_INT_ARRAY ? TYPE_INT : type == TYPE_STRING_ARRAY ? TYPE_STRING : TYPE_LONG);
					}
				}
				break;
			default:
				throw new IllegalArgumentException("unknown row type " + type);
		}
	}

	private static Object readValue(ByteBuffer in, int type) {
		switch (type) {
			case TYPE_BYTE:
			case TYPE_INT:
				return in.getInt();
			case TYPE_STRING:
				byte[] text = new byte[in.getShort() & 0xffff];
				in.get(text);
				return new String(text, StandardCharsets.UTF_8);
			case TYPE_LONG:
				return in.getLong();
			case TYPE_INT_ARRAY: {
				int[] items = new int[in.getShort() & 0xffff];
				for (int i = 0; i < items.length; i++) items[i] = in.getInt();
				return items;
			}
			case TYPE_BYTE_ARRAY: {
				byte[] items = new byte[in.getShort() & 0xffff];
				in.get(items);
				return items;
			}
			case TYPE_STRING_ARRAY: {
				String[] items = new String[in.getShort() & 0xffff];
				for (int i = 0; i < items.length; i++) items[i] = (String) readValue(in, TYPE_STRING);
				return items;
			}
			case TYPE_LONG_ARRAY: {
				long[] items = new long[in.getShort() & 0xffff];
				for (int i = 0; i < items.length; i++) items[i] = in.getLong();
				return items;
			}
			default:
				throw new IllegalArgumentException("unknown row type " + type);
		}
	}

	private static int toInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		return Integer.parseInt(value.toString().trim());
	}

	/** Fits a row's value to the field's type: numbers to any number, arrays item by item. */
	private static Object convert(Object value, Class<?> type) {
		if (type.isInstance(value)) {
			return value;
		}
		if (type == String.class) {
			return String.valueOf(value);
		}
		if (type.isArray() && value.getClass().isArray()) {
			int n = Array.getLength(value);
			Object result = Array.newInstance(type.getComponentType(), n);
			for (int i = 0; i < n; i++) {
				Array.set(result, i, convert(Array.get(value, i), type.getComponentType()));
			}
			return result;
		}
		Number number = value instanceof Number ? (Number) value : Double.valueOf(value.toString().trim());
		if (type == int.class || type == Integer.class) return number.intValue();
		if (type == byte.class || type == Byte.class) return number.byteValue();
		if (type == short.class || type == Short.class) return number.shortValue();
		if (type == long.class || type == Long.class) return number.longValue();
		if (type == float.class || type == Float.class) return number.floatValue();
		if (type == double.class || type == Double.class) return number.doubleValue();
		if (type == boolean.class || type == Boolean.class) return number.intValue() != 0;
		throw new IllegalArgumentException("cannot set " + type + " from " + value.getClass());
	}
}
