/*
 * Frames a status code and a list of name-value pairs for a stream protocol with versions 1, 2 and
 * 3. getInstance reads a 4-byte big-endian length prefix, then a version byte that must be 3 when
 * the prefix's top bit is set, then the status, the pair count and the pairs through
 * NameValuePair.getInstance. serialize writes the same layout back. The protocol version is held
 * by the NVRepository and is pushed into every pair before sizing or writing, since the pair
 * layout depends on it.
 */
package com.obrenor.serviceframe;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据包格式
 * int PackLen
 * short STATUS
 * short NvPairs
 * NvPair1 
 * NVPair2 
 * .....
 * NVPairn
 * @see NameValuePair
 */
public class DataPacket {

	private int m_status;

	/**
	 * Holds both the pairs and the protocol version, so replacing it through setNVRepository also
	 * changes what getVersion returns.
	 */
	private NVRepository m_anvp;
	
	public int getVersion()
	{
		
		return m_anvp.getVersion();
	}

	public void setVersion(int iVersion)
	{
		m_anvp.setVersion(iVersion);
	}

	/**
	 * Big-endian: 0x0102 fills out with 00 00 01 02, and out needs at least four bytes.
	 */
	static void int2bytes (int in, byte[] out)
	{
		out[3] = (byte)(in & 0xff);
		out[2] = (byte)((in & 0x0000ff00) >> 8);
		out[1] = (byte)((in & 0x00ff0000) >> 16);
		out[0] = (byte)((in & 0xff000000) >> 24);
	
	}

	/**
	 * Reverses int2bytes, masking each byte so that a byte such as 0xFF adds 255 instead of
	 * sign-extending.
	 */
	static int bytes2int(byte[] in)
	{
			int out = 0;

	        out = (in[0] & 0xff ) << 8 | (in[1] & 0xff);

	        out = out << 8 | (in[2] & 0xff);

	        out = out << 8 | (in[3] & 0xff);

	        return out;

	}
	
	/**
	 * @param version
	 */
	public DataPacket(int version) {
		m_status = 0;
		m_anvp = new NVRepository(version);
	}

	/**
	 * @param status
	 */
	public void setStatus(int status) {
		m_status = status;
	}

	public int getStatus() {
		return m_status;
	}

	public NVRepository getNVRepository() {
		return m_anvp;
	}

	public void setNVRepository(NVRepository anvp) {
		m_anvp = anvp;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The status prints as uppercase hex, so 255 shows as FF, followed by one pair per line.
		sb.append("Status: " + Integer.toHexString(m_status).toUpperCase() + "\n");
		int iCount = m_anvp.size();
		if (iCount > 0) {
			for (int i = 0; i < iCount; i++) {
				sb.append(m_anvp.elementAt(i).toString() + "\n");
			}
		}
		return sb.toString();
	}

	public int serialize(OutputStream os) throws IOException {
		int i;
		byte[] buf = new byte[4];

		// 长度字段不含自身的4字节，只含STATUS、NvPairs及各name-value对
		int length = m_anvp.getSize() + 4;
		if (length > Integer.MAX_VALUE)
			throw new IllegalStateException();

		byte[] databuf = new byte[length];

		// m_anvp.getSize() above has already thrown, before anything is written, for an
		// unsupported version or a version-1 value over 65535 bytes. Versions 1 and 2 share the
		// old prefix. Version 3 counts one more byte for the version number, sets the top prefix
		// bit as its marker and writes 3 after the prefix. Example: one pair with name "ab" and a
		// 3-byte value sizes 2+2+4+3=11, so length is 15 and the prefix is 00 00 00 0F; in version
		// 3 length becomes 16 and the prefix 80 00 00 10.
		i = getVersion();
		if( i == 1 || i==2 ){
			int2bytes(length, buf);
			os.write(buf);
		}else if(getVersion() == 3){
			length++;
			int2bytes(length, buf);
			buf[0] |= (byte)0x80;
			os.write(buf);
			os.write(3);
		}else{
			throw new IOException("不支持的协议版本，Version=[" + i + "]。");
		}

		// Status and pair count are each written as their low 16 bits, big-endian.
		NameValuePair.short2bytes(m_status, buf);
		os.write(buf, 0, 2);
		NameValuePair.short2bytes(m_anvp.size(), buf);
		os.write(buf, 0, 2);

		for (i = 0; i < m_anvp.size(); i++) {
			NameValuePair nvp = m_anvp.elementAt(i);
			// Each pair takes the packet version before writing, so its value-length field width
			// (2 bytes in version 1, 4 otherwise) matches the prefix.
			nvp.setVersion(getVersion());
			nvp.serialize(os);
		}
		
		// The returned count excludes the 4-byte prefix; getLength adds it.
		return length;
	}

	
	/* 数据包分为新旧两种
	 * 旧格式协议：
	 *  int PackLen
	 *  short STATUS
	 *  short NvPairs
	 *  NvPair1 
	 *  NVPair2 
	 *  .....
	 *  NVPairn
	 *  
	 * 新格式协议：
	 *  int PackLen(最高位为新格式协议标记，只允许置位1)
	 *  byte VersionNumber(当前只有3)
	 *  short STATUS
	 *  short NvPairs
	 *  NvPair1 
	 *  NVPair2 
	 *  .....
	 *  NVPairn 
	 *  */
	public  static DataPacket getInstance(InputStream is, boolean version2) throws IOException, EOFException {
		byte[] buf = new byte[8192];
		// The version is set below from the prefix before any pair is read, because
		// NameValuePair.getInstance picks the value-length width from it.
		DataPacket dt = new DataPacket(0);
		
		NameValuePair.read(is, buf, 0, 4);
		int dataLen = 0;
		// A clear top bit means the old format, where the caller's flag picks version 2 (4-byte
		// value lengths) or version 1 (2-byte).
		if ((buf[0] & (byte)0x80) == 0){
			if(version2){
				dt.setVersion(2);
			}
			else{
				dt.setVersion(1);
			}
			dataLen = DataPacket.bytes2int( buf );
		}
		else {
			byte[] sigbuf = new byte[1];
			NameValuePair.read(is, sigbuf, 0, 1);
			// The byte is read as unsigned, so 0x83 gives 131 and is rejected.
			int i = byte2int(sigbuf[0]);
			if( i==3 ){
				dt.setVersion(3);
			}
			else{
				throw new IOException("不支持的协议版本，Version=[" + i + "]。");
			}
			// The marker bit is cleared before decoding, so 80 00 00 10 gives a length of 16.
			buf[0] &= (byte)0x7f;
			dataLen = DataPacket.bytes2int(buf);
		}
		
		if(dataLen>Integer.MAX_VALUE)
			throw new IOException("接受数据包长度超过2G限制，Length=[" + dataLen + "]。");
		
		byte[] databuf = buf;
		if(buf.length>dataLen)
		{
			databuf = new byte[dataLen];
		}

		NameValuePair.read(is, databuf, 0, 2);
		dt.m_status = NameValuePair.bytes2short(databuf);
		
		NameValuePair.read(is, databuf, 0, 2);
		short iVote = NameValuePair.bytes2short(databuf);
		// read nvp
		for( int j=0; j<iVote; j++ ){
			NameValuePair nvp = NameValuePair.getInstance(is, dt.getVersion());
			dt.getNVRepository().add(nvp);
		}
		return dt;
	}
	
	/**
	 * Returns the full on-wire size with the prefix included: the example pair in version 2 gives
	 * 11+4+4=19, which is serialize's result plus 4.
	 */
	public int getLength() throws IOException{
		int length = m_anvp.getSize() + 4;
		if (length <= Integer.MAX_VALUE){
			int i = getVersion();
			if( i == 1 || i == 2 ){
			}
			else if(getVersion() == 3){
				length++;
			}
			else{
				throw new IOException("不支持的协议版本，Version=[" + i + "]。");
			}
			length += 4;
			return length;
		}
		throw new IllegalStateException();
	}

	/**
	 * Matches names ignoring case and returns the first match's value decoded with the platform
	 * charset, or null when no pair matches or the value is empty.
	 */
	public static String getValue(String name, DataPacket dp)
	{
		NVRepository anvp = dp.getNVRepository().find(name);
		if (anvp.size() == 0)
			return null;
		String value = new String(anvp.elementAt(0).getValue());
		if (value.length() <= 0){
			return null;
		}
		return value;
	}
	
	/**
	 * Reads a byte as unsigned: -1 gives 255 and 3 gives 3.
	 */
	static int byte2int(byte b){
		if(b>=0)
			return b;
		return 256+b;
	}

}
