package stubserver.game;

import com.evsavel.starpoker.data.BaseCommData;
import com.zennebex.net.I366PickUtil;
import com.zennebex.net.annotation.CommClass;
import com.zennebex.net.annotation.CommColumn;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Game server stand-in's side of the package format: reads whole packages and writes a message
 * object (a CommClasses type) as the package of its code, one row per tagged field.
 */
public class Wire {

    /** One package read from a client: its code, sender and rows by tag. */
    public static class Packet {
        public int code;
        public int userId;
        public Map<Integer, Object> rows;

        public int i(int tag, int def) {
            Object v = rows.get(tag);
            if (v instanceof Number) return ((Number) v).intValue();
            try {
                return v == null ? def : Integer.parseInt(v.toString().trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String s(int tag) {
            Object v = rows.get(tag);
            return v == null ? "" : v.toString();
        }
    }

    /** The next package, or null at the end of the stream; an IOException for a bad one. */
    public static Packet read(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] head = new byte[I366PickUtil.HEAD_LEN];
        int first = din.read();
        if (first < 0) return null;
        head[0] = (byte) first;
        din.readFully(head, 1, head.length - 1);
        int size = ((head[7] & 0xff) << 8) | (head[8] & 0xff);
        if (head[0] != 'D' || head[1] != 'Z' || head[2] != 'P' || head[3] != 'K' || size < head.length + 4) {
            throw new IOException("bad package head");
        }
        byte[] data = java.util.Arrays.copyOf(head, size);
        din.readFully(data, head.length, size - head.length);
        Map<Integer, Object> rows = I366PickUtil.pickRows(data);
        if (rows == null) throw new IOException("bad package body");
        Packet p = new Packet();
        p.code = ((head[4] & 0xff) << 8) | (head[5] & 0xff);
        p.userId = (Integer) rows.get(-1);
        p.rows = rows;
        return p;
    }

    public static byte[] pack(BaseCommData msg, int userId) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Field f : msg.getClass().getFields()) {
            CommColumn column = f.getAnnotation(CommColumn.class);
            if (column == null) continue;
            try {
                Object value = f.get(msg);
                Class<?> t = f.getType();
                int type;
                if (t == String.class) type = I366PickUtil.TYPE_STRING;
                else if (t == long.class) type = I366PickUtil.TYPE_LONG;
                else if (t == byte[].class) type = I366PickUtil.TYPE_BYTE_ARRAY;
                else if (t == int[].class) type = I366PickUtil.TYPE_INT_ARRAY;
                else if (t == String[].class) type = I366PickUtil.TYPE_STRING_ARRAY;
                else if (t == long[].class) type = I366PickUtil.TYPE_LONG_ARRAY;
                else if (t == byte.class || t == boolean.class) type = I366PickUtil.TYPE_BYTE;
                else type = I366PickUtil.TYPE_INT;
                if (value == null && !column.required()) continue; // a row the message may lack
                if (value == null) {
                    value = type == I366PickUtil.TYPE_STRING ? "" : new int[0];
                }
                rows.add(new Object[] {column.value(), value, type});
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return I366PickUtil.packAll(rows.toArray(new Object[0][]), msg.getClass().getAnnotation(CommClass.class).value(), userId);
    }

    /** An empty package, as the heartbeats are echoed. */
    public static byte[] empty(int code, int userId) {
        return I366PickUtil.packAll(new Object[0][], code, userId);
    }
}
