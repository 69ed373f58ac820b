/*
 * Encodes and decodes one named byte value for the DataPacket stream format. A pair is a 2-byte
 * big-endian name length and the name bytes, then a value length of 2 bytes in version 1 or 4
 * bytes in versions 2 and 3, then the value. The version field must be set before getSize or
 * serialize, which throw for any other version; DataPacket and NVRepository set it. Static helpers
 * do big-endian conversions and exact-length reads, and getInstance uses them to rebuild a pair
 * from a stream.
 */
package com.obrenor.serviceframe;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * 每个<name, value>对的格式为:
 * 对于旧协议
 * shortlen姓名长度 
 * char Name[]属性名称
 * shortlen属性值长度
 * char Value[]属性值 
 * 对于新协议
 * shortlen姓名长度 
 * char Name[]属性名称
 *  int len属性值长度
 * char Value[]属性值
 * </p>
 * .
 */
public class NameValuePair {

	private String m_strName;

	private byte[] m_value;
	
	private int version = 0; //版本，指明了采用的socket协议版本

	public int getVersion() {
		return version;
	}

	/**
	 * @param version
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	
	/**
	 * Writes the low 16 bits big-endian and drops higher bits, so 0x10005 writes 00 05.
	 */
	static void short2bytes (int in, byte[] out)
	{
		out[1] = (byte)(in & 0xff);
		out[0] = (byte)((in & 0xff00) >> 8);
	
	}
	
	static void int2bytes (int in, byte[] out)
	{
		out[3] = (byte)(in & 0xff);
		out[2] = (byte)((in & 0x0000ff00) >> 8);
		out[1] = (byte)((in & 0x00ff0000) >> 16);
		out[0] = (byte)((in & 0xff000000) >> 24);
	
	}

	
	/**
	 * The result is signed, so FF FF gives -1; callers mask it with 0xffff to get 65535.
	 */
	static short bytes2short(byte[] in)
	{
			short out = 0;

	        out = (short)( (in[0] & (short)0xff ) << 8 | (in[1] & (short)0xff));

	        return out;

	}
	
	static int bytes2int(byte[] in)
	{
			int out = 0;

	        out = (in[0] & 0xff ) << 8 | (in[1] & 0xff);

	        out = out << 8 | (in[2] & 0xff);

	        out = out << 8 | (in[3] & 0xff);

	        return out;

	}

	public NameValuePair(String sname, byte[] value) {
		m_strName = sname;
		m_value = value;
	}

	/**
	 * The string is encoded with the platform default charset, as the name is when written.
	 */
	public NameValuePair(String name, String value) {
		this(name, value.getBytes());
	}

	/**
	 * The new pair shares the other pair's value array and starts at version 0.
	 */
	public NameValuePair(NameValuePair other) {
		this(other.m_strName, other.m_value);
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String sName) {
		if (sName == null)
			throw new IllegalArgumentException();
		m_strName = sName;
	}

	public byte[] getValue() {
		return m_value;
	}

	public void setValue(byte[] value) {
		if (value == null)
			throw new IllegalArgumentException();
		m_value = value;
	}

	public void setValue(String value) {
		if (value == null)
			throw new IllegalArgumentException();
		setValue(value.getBytes());
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Values above 5 MiB (5242880 bytes) print a fixed label instead of their text.
		if (m_value.length > 5 * (1024 * 1024))
			return m_strName + "\t" + "大字段";
		return m_strName + "\t" + new String(m_value);
	}

	/**
	 * 取得对象长度
	 * @return int
	 */
	int getSize() throws IOException{
		int size =0;
		
		// Only version 1 limits value length, since its length field is 16 bits. The name is
		// counted in encoded bytes, not chars. Example: name "ab" with a 3-byte value gives
		// 2+2+2+3=9 in version 1 and 11 otherwise.
		if(this.version==1){
			if (m_value.length > 0xffff) {
				throw new IOException("属性值长度超出协议范围，Length=[" + m_value.length + "]。");
			}
			size = m_strName.getBytes().length + 2 + 2 + m_value.length;
		}
		else if(this.version==2 || this.version==3){	
			size = m_strName.getBytes().length + 2 + 4 + m_value.length;
		}
		else
		{
			throw new IOException("不支持的协议版本，Version=[" + this.version + "]。");
		}
		
		if(size<=Integer.MAX_VALUE)
		{
			return size;
		}
		else
		{
			throw new IllegalStateException();
		}

	}

	int serialize(OutputStream os) throws IOException {
		int len = 0;
		byte[] buf = new byte[2];
		byte[] vbuf = new byte[4];
		// The returned count equals getSize for the same version. The version-1 value limit is
		// checked only in getSize, which DataPacket.serialize calls before writing.
		byte[] namebuf = m_strName.getBytes();
		short2bytes(namebuf.length, buf);
		os.write(buf);
		os.write(namebuf);
		if (this.version == 1) {
			short2bytes(m_value.length, buf);
			os.write(buf);
			os.write(m_value);
			len = namebuf.length + 2 + 2 + m_value.length;
		} else if (this.version == 2 || this.version ==3 ) {
			int2bytes(m_value.length, vbuf);
			os.write(vbuf);
			os.write(m_value);
			len = namebuf.length + 2 + 4 + m_value.length;
		} else {
			throw new IOException("不支持的协议版本，Version=[" + this.version + "]。");
		}
		
		return len;
	}

	/**
	 * InputStream.read may return fewer bytes than asked, so this loops until exactly realLength
	 * bytes land at buf from off onward. If the stream ends first, it raises EOFException.
	 */
	static void read(InputStream is, byte[] buf, int off, int realLength) throws IOException, EOFException {
		if (realLength <= 0) {
			return;
		}
		do {
			int bytes_read = is.read(buf, off, realLength);
			if (bytes_read == -1) { // EOF
				throw new EOFException();
			}
			off += bytes_read;
			realLength -= bytes_read;
		} while (realLength > 0);
	}

	/**
	 * read a namevaluepair 根据协议版本读取name-value对
	 */
	static NameValuePair getInstance(InputStream is, final int version) throws IOException, EOFException {
		byte[] len = new byte[2];
		read(is, len, 0, 2);
		// Masking gives name lengths from 0 to 65535.
		int iNameLength = bytes2short(len) & 0xffff;
		byte[] namebuf = readBytes(is, iNameLength);

		int iValueLength;
		if (version == 1) {
			read(is, len, 0, 2);
			iValueLength = bytes2short(len) & 0xffff;
		} else if (version == 2 || version ==3 ) {
			byte[] vlen = new byte[4];
			read(is, vlen, 0, 4);
			// A 4-byte length with the top bit set decodes as negative, and readBytes rejects it.
			iValueLength = bytes2int(vlen);
		} else {
			throw new IOException("不支持的协议版本，Version=[" + version + "]。");
		}

		byte[] vbuf = readBytes(is, iValueLength);
		// The name is decoded with the platform default charset, and the pair keeps the version it
		// was read with.
		NameValuePair nvp = new NameValuePair(new String(namebuf), vbuf);
		nvp.setVersion(version);
		return nvp;
	}

	/**
	 * 按给定长度读取数据，大块数据随读取逐步分配
	 */
	private static byte[] readBytes(InputStream is, int length) throws IOException, EOFException {
		if (length < 0) {
			throw new IOException("数据长度无效，Length=[" + length + "]。");
		}
		byte[] chunk = new byte[Math.min(length, 8192)];
		if (length == chunk.length) {
			read(is, chunk, 0, length);
			return chunk;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			read(is, chunk, 0, n);
			bos.write(chunk, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

}
