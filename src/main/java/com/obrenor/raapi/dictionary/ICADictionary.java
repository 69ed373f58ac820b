/*
 * Maps status codes to message text using a table loaded from an XML resource into a static
 * Properties shared by all instances. The first getMessage call stores each param element's name
 * attribute as a key and its value attribute as the text. The hex conversions work on the low 16
 * bits of negative codes.
 */
package com.obrenor.raapi.dictionary;

import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ICADictionary
{
	private static Properties errorDictionary = new Properties();
	private static boolean init = false;
	
	private synchronized void initDictionary()
	{
		InputStream dictionaryFile = this.getClass().getResourceAsStream(
				"/com/obrenor/raapi/dictionary/ICADictionary.xml");
		
		Document dictionary = null;
		
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance(); 

		try
		{  
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			dictionary = dombuilder.parse(dictionaryFile);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		NodeList paramNode = dictionary.getElementsByTagName("param");

		for(int i=0; i<paramNode.getLength(); ++i)
		{
			Element tagParam = (Element)paramNode.item(i);
			String attrName = tagParam.getAttribute("name");
			String attrValue = tagParam.getAttribute("value");
			errorDictionary.setProperty(attrName, attrValue);
		}
		
		init = true;
	}

	public String getHexCode(long code)
	{
		// A negative code keeps only its low 16 bits, so -24574 becomes 0xA002 and is returned as
		// "A002".
		if(code < 0)
			code = code & 0x0FFFF;

		String hexCode = Long.toHexString(code).toUpperCase();
		
		return hexCode;
	}

	public long getLongCode(String code)
	{
		long longCode = Long.valueOf(code, 16);
		
		// Reverses getHexCode: "A002" parses to 40962, its negation masked to 16 bits is 24574,
		// and negating that gives -24574.
		longCode = -(-longCode & 0x0FFFF);
		
		return longCode;
	}

	public String getMessage(long errCode)
	{
		if(init == false)
			initDictionary();
		
		String key;
		
		if(errCode < 0)
			errCode = errCode & 0x0FFFF;
		
		key = Long.toHexString(errCode).toUpperCase();
		
		return getMessage(key);
	}

	public String getMessage(String code)
	{
		if(init == false)
			initDictionary();
		
		// Keys are upper-cased before lookup, so only upper-case names in the XML can match. An
		// unknown code gets a fixed fallback message.
		String key = code.toUpperCase();
		
		String value = errorDictionary.getProperty(key);
		if(value == null)
			value = "未指定错误";
		return value;
	}
	
}
