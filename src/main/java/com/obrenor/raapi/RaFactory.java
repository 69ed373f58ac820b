/*
 * Provides static entry points that build certificate managers and RA connections. Each
 * getRaCertManager call creates a new RaCertManagerImpl and sets its account hash, optionally with
 * a parent hash or an added service host and port. The getConnection overloads choose an
 * implementation from their arguments, and the host and URL forms open a socket.
 */
package com.obrenor.raapi;

import com.obrenor.raapi.implement.RaCertManagerImpl;
import com.obrenor.raapi.implement.RaConnectionImpl;
import com.obrenor.raapi.implement.RaConnectionJniImpl;

import java.io.IOException;
import java.net.UnknownHostException;

public class RaFactory
{
	/**
	 * 获取 RaCertManager 对象
	 *
	 * @param accountHash 账户、子系统 哈希标识
	 */
	public static RaCertManager getRaCertManager(String accountHash)
	{
		RaCertManagerImpl certManager = new RaCertManagerImpl();
		certManager.setAccountHash(accountHash);
		
		return certManager;
	}
	
	/**
	 * 获取 RaCertManager 对象
	 *
	 * @param accountHash 账户、子系统 哈希标识
	 * @param parentHash  父系统 哈希标识
	 */
	public static RaCertManager getRaCertManager(String accountHash,
	                                             String parentHash)
	{
		RaCertManagerImpl certManager = new RaCertManagerImpl();
		certManager.setAccountHash(accountHash, parentHash);

		return certManager;
	}


	/**
	 * 获取 RaCertManager 对象，并添加指定的证书服务
	 *
	 * @param accountHash 账户、子系统 哈希标识
	 * @param raHost      证书服务器地址
	 * @param raPort      证书服务器端口
	 */
	public static RaCertManager getRaCertManager(String accountHash,
			String raHost, int raPort)
	{
		RaCertManagerImpl certManager = new RaCertManagerImpl();
		certManager.setAccountHash(accountHash);
		certManager.addRaService(raHost, raPort);

		return certManager;
	}
	
	/**
	 * The timeout is in seconds. The constructor connects immediately, so an unreachable host
	 * shows up here as an IOException.
	 */
	public static synchronized RaConnection getConnection(String icaHost,
			int icaPrt, int timeout) throws UnknownHostException, IOException
	{
		return new RaConnectionImpl(icaHost, icaPrt, timeout);
	}
	
	public static synchronized RaConnection getConnection(String icaURL)
		throws UnknownHostException, IOException
	{
		return new RaConnectionImpl(icaURL);
	}
	
	/**
	 * With no arguments, returns a RaConnectionJniImpl, which opens no socket.
	 */
	public static synchronized RaConnection getConnection()
			throws UnknownHostException, IOException
	{
		return new RaConnectionJniImpl();
	}
}
