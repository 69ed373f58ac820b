package com.obrenor.raapi.implement;

import com.obrenor.raapi.RaConnection;
import com.obrenor.raapi.info.PipeInteger;
import com.obrenor.serviceframe.DataPacket;
import com.obrenor.serviceframe.NVRepository;
import com.obrenor.serviceframe.NameValuePair;
import com.obrenor.util.RegexUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RaConnectionImpl implements RaConnection
{
	private static Log log = LogFactory.getLog(RaConnectionImpl.class);

	private Socket sckClient = null;
	
	private String icaHost;
	private int icaPort;
	private int timeOut;
	private int version = 3;
	private String characterEncoding = null;
	
	public RaConnectionImpl() throws UnknownHostException, IOException
	{
		String raHost = "127.0.0.1"; 
		int raPort = 5501;
		
		log.info("使用默认服务配置：raHost=["+ raHost +"], raPort=["+ raPort +"]");

		sckClient = new Socket(raHost, raPort);
	}
	
	public RaConnectionImpl(String icaURL) throws UnknownHostException, IOException
	{
		if (RegexUtils.matches(icaURL, "^ica://[^:]*:.*"))
		{
			log.info("ICA服务：URL=[" + icaURL + "]");
			parseIcaUrl(icaURL);
			
			sckClient = new Socket(icaHost, icaPort);
			
			if (timeOut > 0)
				sckClient.setSoTimeout(timeOut * 1000);
		}
		else
		{
			throw new IOException("无效的ICA URL：" + icaURL);
		}
	}
	
	public RaConnectionImpl(String icaHost, int icaPort,
			int timeout) throws UnknownHostException, IOException
	{
		sckClient = new Socket(icaHost, icaPort);
		// The timeout is given in seconds and converted to milliseconds. A value of 0 makes reads
		// wait without limit.
		sckClient.setSoTimeout(timeout * 1000);
	}

	private void parseIcaUrl(String icaURL)
	{
		icaHost = RegexUtils.exceptMatches(icaURL, "^ica://|:.*");

		icaPort = Integer.parseInt(RegexUtils.exceptMatches(icaURL,
				"^ica://.*:|/.*"));

		String propertys = RegexUtils.exceptMatches(icaURL,
				"^ica://.*:[^/]*/?\\??");
		
		Properties props = new Properties();
		
		if (propertys != null)
		{
			// The option string is split on & into name=value pairs, keeping the text after the
			// first =. A pair with no =, or with = at the start, is dropped. So
			// version=2&characterEncoding=GBK yields version 2 and that encoding.
			String params[] = propertys.split("&");
			for (int i = 0; i < params.length; i++)
			{
				int p = 0;

				String parmStr = params[i].trim();

				if ((p = parmStr.indexOf("=")) > 0)
				{
					props.setProperty(parmStr.substring(0, p), parmStr
							.substring(p + 1));
				}
			}
		}

		String versionStr = props.getProperty("version");
		
		// A non-numeric version option makes the constructor throw NumberFormatException.
		if(versionStr != null)
			version = Integer.parseInt(versionStr);

		log.debug("RaApi ServiceFrame版本 = [" + version + "]");

		characterEncoding = props.getProperty("characterEncoding");
	}
	
	@Override
	public void close()
	{
		try
		{
            sckClient.close();
            log.debug("关闭RaConnection连接");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public long request(Properties in, Properties out) throws IOException
	{
		DataPacket packet ;

		packet = requestDataPacket(in);
		packet.setVersion(version);
		
		long returnCode = packet.getStatus();
		// Reply fields are copied into out for both status 0 and -24295. For any other status, out
		// is left as it was and only the status is returned. Each value is decoded with
		// characterEncoding if it is set, otherwise with the platform default charset.
		if(returnCode == 0 || returnCode == -24295)
		{
			NVRepository nvr = packet.getNVRepository();
			
			for(int i=0; i<nvr.size(); ++i)
			{
				NameValuePair nvp = nvr.elementAt(i);
				String name = nvp.getName();
				String value;
				
				if(characterEncoding != null)
				{
					value = new String(nvp.getValue(), characterEncoding);
					log.debug("OUT(" + characterEncoding +
							"): [" + name + "]=[" + value+ "]");
				}
				else
				{
					value = new String(nvp.getValue());
					log.debug("OUT: [" + name + "]=[" + value+ "]");
				}
                out.setProperty(nvp.getName(), value);
			}
		}

		return packet.getStatus();
	}

	@Override
	public long request(Properties in, Collection recordset,
			PipeInteger total, Properties out)
		throws IOException
	{
		String flagNextResult = in.getProperty("NEXT_RESULT_TAG");
		String flagTotal = in.getProperty("TOTAL_TAG");
		// Both tag names must be present in the input, otherwise 2 or 3 is returned without
		// sending anything. The tags are also sent along with the other input entries.
		if(flagNextResult == null)
			return 2L;
		if(flagTotal == null)
			return 3L;
			
		DataPacket packet ;

		packet = requestDataPacket(in);
		packet.setVersion(version);
		
		long returnCode = packet.getStatus();
		if(returnCode == 0)
		{
			NVRepository nvr = packet.getNVRepository();
			
			Properties data = new Properties();
			
			for(int i=0; i<nvr.size(); ++i)
			{
				NameValuePair nvp = nvr.elementAt(i);
				String name = nvp.getName();
				String value;
				
				if(characterEncoding != null)
				{
					value = new String(nvp.getValue(), characterEncoding);
					log.debug("OUT(" + characterEncoding +
							"): " + name + "=" + value);
				}
				else
				{
					value = new String(nvp.getValue());
					log.debug("OUT: " + name + "=" + value);
				}
				
				// Reply fields are grouped into records by their order. The field named by the
				// next-result tag starts a new record, and later fields are added to it. The field
				// named by the total tag closes the record, adds it to recordset and sets total
				// from its decimal value.
				if(name.equals(flagNextResult))
				{
					//名称为 NEXT_RESULT_TAG 所指定的字段，标识新记录的开始
					data = new Properties();
					data.setProperty(flagNextResult, value);
				}
				else
				{
					data.setProperty(name, value);
					
					if(name.equals(flagTotal))
					{
						//TOTAL_TAG 所指定的字段为记录的最后一个字段
						recordset.add(data);
						total.setValue(Integer.parseInt(value));
					}
					else if (name.equals("SQL_RECORDS_COUNT")
							|| name.equals("SQL_RECORDS_INDEX")
							|| name.equals("SQL_SCRIPT_RUNTIME"))
					{
						out.setProperty(name, value);
					}
				}
			}
		}

		return packet.getStatus();
	}

	private DataPacket requestDataPacket(Properties in) throws IOException
	{
		Enumeration<?> e = in.propertyNames();
		DataPacket _out = new DataPacket(version);
			
		for(int i=0; i<in.size(); ++i)
		{
			String name = (String)e.nextElement();
			String value = in.getProperty(name);
			byte nvData[];
			
			if(characterEncoding != null)
			{
				nvData = value.getBytes(characterEncoding);
				_out.getNVRepository().add(new NameValuePair(name, nvData));
				log.debug("IN(" + characterEncoding +
						"): [" + name + "]=[" + (new String(nvData,
						characterEncoding)) + "]");
			}
			else
			{
				_out.getNVRepository().add(new NameValuePair(name, value));
				log.debug("IN: [" + name + "]=[" + value + "]");
			}

		}
		// The whole request is written before the reply is read. The read blocks until a packet
		// arrives or the socket timeout, if one is set, ends it.
		_out.serialize(sckClient.getOutputStream());
		
		// Only version 2 selects the alternate reply format.
		boolean version_2_0 = version == 2;
		DataPacket packet =  DataPacket.getInstance(sckClient.getInputStream(), version_2_0);
		for(int i=0; i<packet.getNVRepository().size(); ++i)
		{
			log.debug("RETURN: [" + packet.getNVRepository()
					.elementAt(i).getName()
					+ "]=["
					+ new String(packet.getNVRepository()
							.elementAt(i).getValue())
					+ "]");
		}
		
		return packet;
	}
}
