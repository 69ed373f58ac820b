package com.obrenor.ica;

import java.util.Random;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ObreNor ICA服务客户端模块。
 */
public abstract class IcaClientBase
{
	/**日志门面*/
	protected Log log = LogFactory.getLog(IcaClientBase.class);
	/**ICA服务集合*/
	private Vector icaConnectionUrls = new Vector();
	/**
	 * 设置服务连接信息
	 * @param icaUrl ICA服务连接信息
	 */
	public void addIcaService(String icaUrl)
	{
		icaConnectionUrls.add(icaUrl);
	}
	/**
	 * IcaClientBase构造函数
	 */
	public IcaClientBase()
	{
	}
	/**
	 * 获取ICA服务连接
	 * @return ICA连接对象
	 * @throws IcaUnavailable 当没有ICA可用时
	 * @see com.obrenor.ica.IcaConnection
	 */
	protected IcaConnection getConnection() throws IcaUnavailable
	{
		// A copy is trimmed, so a failed URL is skipped only for this call and is tried again on
		// the next one.
		Vector availableUrls = (Vector) icaConnectionUrls.clone();
		IcaConnection conn = null;
		int validUrls = icaConnectionUrls.size();
		String randUrl = null;
		int randIndex = 0;
		Random generator = new Random();
		while (availableUrls.size() > 0)
		{
			randIndex = generator.nextInt();
			// The remainder lies strictly between -validUrls and validUrls, so abs gives a valid
			// index; for example nextInt -7 with 3 URLs gives -7 % 3 = -1, index 1.
			randIndex = Math.abs(randIndex % validUrls);
			randUrl = (String) availableUrls.elementAt(randIndex);
			try
			{
				conn = new IcaConnectionImpl(randUrl);
				log.debug("连接["+randUrl+"]成功");
				return conn;
			}
			catch (Exception e) 
			{
				// Any exception from the constructor counts as a failure, including a bad URL, a
				// bad number in its query or a refused socket.
				log.warn("无效ICA连接：IcaUrl=["+randUrl+"]，Exception=["+e.getMessage()+"]");
				// Removing the failed URL and shrinking the range means each URL is tried at most
				// once per call.
				availableUrls.remove(randIndex);
				validUrls = availableUrls.size();
			}
		}
		// Reached at once when no URL was registered, or after every URL has failed.
		throw new IcaUnavailable("没有有效的ICA服务");
	}
}
