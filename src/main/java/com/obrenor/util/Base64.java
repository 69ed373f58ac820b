package com.obrenor.util;

import java.io.ByteArrayOutputStream;

/**
 * Static Base64 helpers backed by Bouncy Castle.
 */
public class Base64
{
    /**
     * Default encoder.<br>
     * The result has line feeds between every 64 characters.
     * @param raw
     *            raw data to be encoded.
     * @return converted base64 string.
     */
    public static String encode(byte[] raw)
    {
        return encode(raw, true);
    }

    /**
     * Base64 encoder.
     * @param raw
     *            raw data to be encoded.
     * @param insertLF
     *            If true, insert LF ('\n') between every 64 characters.
     * @return converted base64 string.
     */
    public static String encode(byte[] raw, boolean insertLF)
    {
        byte[] encoded = org.bouncycastle.util.encoders.Base64.encode(raw);
        if (!insertLF)
            return new String(encoded);

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        for (int i = 0; i < encoded.length;) {
            int len = i + 64;
            if (len < encoded.length)
            {
                bout.write(encoded, i, 64);
                bout.write('\n');
            }
            else
            {
                bout.write(encoded, i, encoded.length - i);
            }
            i = len;
        }
        return new String(bout.toByteArray());
    }

    /**
     * Base64 decoder.
     * 
     * @param base64ed
     *            base64 encoded data.
     * @return the decoded raw data.
     */
    public static byte[] decode(byte[] base64ed)
    {
        return org.bouncycastle.util.encoders.Base64.decode(base64ed);
    }

    /**
     * Base64 decoder.
     * 
     * @param base64ed
     *            base64 encoded data.
     * @return the decoded raw data.
     */
    public static byte[] decode(String base64ed)
    {
        return org.bouncycastle.util.encoders.Base64.decode(base64ed);
    }
}
