/*
 * Checked exception thrown by IcaClientBase.getConnection when no registered ICA URL yields a
 * connection; it adds nothing beyond the standard message and cause constructors.
 */
package com.obrenor.ica;

/**
 * ObreNor ICA服务可用性异常。
 */
public class IcaUnavailable extends Exception
{
	private static final long serialVersionUID = 56711075690767524L;
	/**
	 * 创建异常
	 */
	public IcaUnavailable()
	{
		super();
	}
	/**
	 * 创建异常
	 */
	public IcaUnavailable(String message)
	{
		super(message);
	}
	/**
	 * 创建异常
	 */
	public IcaUnavailable(Throwable cause)
	{
		super(cause);
	}
	/**
	 * 创建异常
	 */
	public IcaUnavailable(String message, Throwable cause)
	{
		super(message, cause);
	}
}
