package com.obrenor.ica;

import com.obrenor.raapi.info.PipeInteger;
import com.obrenor.serviceframe.DataPacket;
import com.obrenor.serviceframe.NVRepository;
import com.obrenor.serviceframe.NameValuePair;
import com.obrenor.util.RegexUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ObreNor ICA服务连接，用于连接ICA服务。
 */
public class IcaConnectionImpl implements IcaConnection {
	/**日志门面*/
	private static Log log = LogFactory.getLog(IcaConnectionImpl.class);
	/**客户端链接*/
	private Socket sckClient = null;
	/**字符编码，设为null意味着不使用字符编码转换*/
	private String characterEncoding;
	/**
	 * IcaConnectionImpl构造函数
	 * @param raHost ICA服务地址
	 * @param raPort ICA服务端口号
	 * @exception UnknownHostException 当服务地址不可达时抛出异常
	 * @exception IOException 当连接抛出异常时
	 * @see com.obrenor.ica.IcaConnection
	 */
	public IcaConnectionImpl(String raHost, int raPort) throws UnknownHostException, IOException
	{
		log.info("连接ICA服务：Host=["+raHost+"], raPort=["+raPort+"]");
		// No read timeout is set and characterEncoding stays null, so strings use the platform
		// default charset. The version stays 3.
		sckClient = new Socket(raHost,raPort);
	}
	/**
	 * Set only by parseIcaUrl, so the host/port constructor leaves them at defaults; timeOut is in
	 * seconds and 0 applies no read timeout.
	 */
	private String icaHost;
	private int icaPort;
	private int timeOut;
	private void parseIcaUrl(String icaUrl)
	{
		// ica://203.0.113.10:8889/?characterEncoding=GBK&timeout=3&version=3
		icaHost = RegexUtils.exceptMatches(icaUrl, "^ica://|:.*");
		// The port text must parse as an int, or NumberFormatException leaves the constructor
		// before any socket is opened.
		icaPort = Integer.parseInt(RegexUtils.exceptMatches(icaUrl, "^ica://.*:|/.*"));
		String s = RegexUtils.exceptMatches(icaUrl, "^ica://.*:[^/]*/?\\??");
		Properties p = new Properties();
		// A null query leaves every option at its default.
		if (s != null)
		{
			String[] pair = s.split("&");
			for (int i = 0; i < pair.length; i++)
			{
				String nameValue = pair[i].trim();
				int equalPos = nameValue.indexOf("=");
				// Pairs with no '=' or an empty name are skipped; the value is everything after
				// the first '=', so a=b=c gives name a, value b=c, and a repeated name keeps its
				// last value.
				if (equalPos > 0)
					p.setProperty(nameValue.substring(0, equalPos), nameValue.substring(equalPos+1));
			}
		}
		String version = p.getProperty("version");
		// The version keeps its field default of 3 when absent. Field initializers run before the
		// constructor body, so its declaration below this method does not matter.
		if (version != null) this.version = Integer.parseInt(version);
		log.debug("IcaApi ServiceFrame版本 = ["+this.version+"]");
		this.characterEncoding = p.getProperty("characterEncoding");
		
		String timeOut = p.getProperty("timeout");
		// A non-numeric timeout or version throws NumberFormatException out of the constructor.
		if (timeOut != null) this.timeOut = Integer.parseInt(timeOut);
	}

	private int version = 3;
	
	/**
	 * IcaConnectionImpl构造函数
	 * @param icaUrl ICA服务地址：ica://203.0.113.10:8889/?characterEncoding=GBK&timeout=3&version=3
	 * @exception UnknownHostException 当服务地址不可达时抛出异常
	 * @exception IOException 当连接抛出异常时
	 * @see com.obrenor.ica.IcaConnection
	 */
	public IcaConnectionImpl(String icaUrl) throws UnknownHostException, IOException
	{
		if (!RegexUtils.matches(icaUrl, "^ica://[^:]*:.*"))
			throw new IOException("无效的ICA URL："+icaUrl);
		log.info("ICA服务：URL=["+icaUrl+"]");
		parseIcaUrl(icaUrl);

		sckClient = new Socket(icaHost, icaPort); 
		// timeout=3 becomes a 3000 ms read timeout, so a stalled reply raises
		// SocketTimeoutException, an IOException, from the request methods; 0 or less leaves reads
		// blocking.
		if (this.timeOut > 0)
			sckClient.setSoTimeout(this.timeOut * 1000);
	}
	/**关闭连接*/
	@Override
	public void close()
	{
		// Exceptions while closing are printed, not passed to the caller.
		try
		{
			sckClient.close();
			log.debug("关闭IcaConnection连接");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * 执行请求
	 * @param inPairs 请求参数
	 * @param outPairs 响应参数
	 * @return 返回码
	 * @exception IOException 当通讯抛出异常时
	 */
	@Override
	public long request(Map inPairs, Map outPairs) 
	throws IOException
	{
		// On a nonzero status outPairs is left untouched; otherwise every reply pair is decoded
		// into outPairs, a repeated name keeping its last value.
		DataPacket dp = requestDataPacket(inPairs);
		long status = dp.getStatus();
		if (status != 0)
			return status;
		NVRepository nvr = dp.getNVRepository();
		for (int i = 0; i < nvr.size(); i++) 
	 	{
			NameValuePair nvp = nvr.elementAt(i);
			String name = nvp.getName();
			String value = null;
			if(this.characterEncoding!=null)
			{
				value = new String(nvp.getValue(),this.characterEncoding);
				log.debug("OUT("+this.characterEncoding+"): ["+name+"]=["+value+"]");
			}
			else
			{
				value = new String(nvp.getValue());
				log.debug("OUT: ["+name+"]=["+value+"]");
			}
			outPairs.put(name, value);
		}
	 	return dp.getStatus();
	}
	/**
	 * 执行请求
	 * @param inPairs 请求参数
	 * @param outResults 响应参数集合
	 * @param outTotalResults 记录总数
	 * @param outPairs 其它响应参数
	 * @return 返回码
	 * @exception IOException 当通讯抛出异常时
	 */
	@Override
	public long request(Map inPairs, Collection outResults, PipeInteger outTotalResults, Map outPairs)
	throws IOException
	{
		// Both tag names are sent to the service too, since all of inPairs goes out; a missing one
		// returns 2 or 3 before any network traffic.
		String nextResultTag = (String)inPairs.get("NEXT_RESULT_TAG");
		String totalTag = (String)inPairs.get("TOTAL_TAG");
		if (nextResultTag == null)
			return 2;
		if (totalTag == null)
			return 3;
		DataPacket dp = requestDataPacket(inPairs);
		long status = dp.getStatus();
		if (status != 0)
			return status;
		NVRepository nvr = dp.getNVRepository();

		Properties properties = new Properties();
	 	for (int i = 0; i < nvr.size(); i++) 
	 	{
			NameValuePair nvp = nvr.elementAt(i);
			String name = nvp.getName();
			String value = null;
			if(this.characterEncoding!=null)
			{
				value = new String(nvp.getValue(),this.characterEncoding);
				log.debug("OUT("+this.characterEncoding+"): ["+name+"]=["+value+"]");
			}
			else
			{
				value = new String(nvp.getValue());
				log.debug("OUT: ["+name+"]=["+value+"]");
			}
			// Each nextResultTag starts a new record and totalTag closes it: TAG=1, NAME=a,
			// TOTAL=5, TAG=2, NAME=b, TOTAL=5 yields two Properties records and a total of 5. A
			// record with no following totalTag is never added.
			if (name.equals(nextResultTag))
			{
				properties = new Properties();
				properties.setProperty(nextResultTag, value);
			}
			else
			{
				properties.setProperty(name, value);
				if (name.equals(totalTag))
				{
					outResults.add(properties);
					// The total must parse as an int; each closed record overwrites it, so the
					// last one seen is kept.
					outTotalResults.setValue(Integer.parseInt(value));
				}
				else if (name.equals("SQL_RECORDS_COUNT")
						|| name.equals("SQL_RECORDS_INDEX")
						|| name.equals("SQL_SCRIPT_RUNTIME"))
				{
					outPairs.put(name, value);
				}
			}
		}
		return dp.getStatus();
	}
	/**
	 * 请求连接
	 * @param inPairs 请求参数
	 * @throws IOException 当通讯抛出异常时
	 */
	private DataPacket requestDataPacket(Map inPairs)
	throws IOException
	{
		// Every key and value must be a String, or the casts throw ClassCastException before
		// anything is sent.
		Iterator iterator = inPairs.entrySet().iterator();
		Map.Entry entry = null;
		DataPacket dp = new DataPacket(version);
		while (iterator.hasNext()) 
		{
			entry = (Map.Entry) iterator.next();
			String name = (String) entry.getKey();
			String value = (String) entry.getValue();
			if(this.characterEncoding!=null)
			{
				byte[] bytes = value.getBytes(this.characterEncoding);
				dp.getNVRepository().add(new NameValuePair(name,bytes));
				log.debug("IN("+this.characterEncoding+"): ["+name+"]=["+new String(bytes,this.characterEncoding)+"]");
			}
			else
			{
				dp.getNVRepository().add(new NameValuePair(name,value));
				log.debug("IN: ["+name+"]=["+value+"]");
			}
		}
		dp.serialize(sckClient.getOutputStream());
		// The boolean passed to getInstance is true only when version is 2; the read blocks until
		// a reply arrives or the timeout expires.
		return DataPacket.getInstance(sckClient.getInputStream(), version==2);
	}
	/**
	 * 执行请求
	 * @param inPairs 请求参数
	 * @param outPairs 响应参数
	 * @return 返回码
	 * @exception IOException 当通讯抛出异常时
	 */
	@Override
	public long request(LinkedHashMap inPairs, LinkedHashMap outPairs) 
	throws IOException
	{
		// Java picks this overload over request(Map, Map) whenever both arguments are statically
		// LinkedHashMap, so values here must be byte[]; they are sent and returned without
		// character conversion, and only their lengths are logged.
		Iterator iterator = inPairs.entrySet().iterator();
		Map.Entry entry = null;
		DataPacket dp = new DataPacket(this.version);
		while (iterator.hasNext()) 
		{
			entry = (Map.Entry) iterator.next();
			String name = (String) entry.getKey();
			byte[] value = (byte[]) entry.getValue();
			dp.getNVRepository().add(new NameValuePair(name,value));
			log.debug("IN: ["+name+"]=[binarydata:"+value.length+"]");
		}
		dp.serialize(sckClient.getOutputStream());
		DataPacket incomingDp = DataPacket.getInstance(sckClient.getInputStream(), this.version==2);
		long status = incomingDp.getStatus();
		// As in the string overload, a nonzero status returns before outPairs is filled.
		if (status != 0)
			return status;
		NVRepository nvr = incomingDp.getNVRepository();
	 	for (int i = 0; i < nvr.size(); i++) 
	 	{
			NameValuePair nvp = nvr.elementAt(i);
			String name = nvp.getName();
			log.debug("OUT: ["+name+"]=[binarydata:"+nvp.getValue().length+"]");
			outPairs.put(name, nvp.getValue());
		}
	 	return incomingDp.getStatus();
	}
}
