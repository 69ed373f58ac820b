/*
 * Checked exception for OCSP errors that can carry an integer OCSP response status next to the
 * usual message and cause; the status is set only through its setter and stays 0 until then.
 */
package com.obrenor.cvm;

/**
 * OCSP错误
 */
public class OCSPException extends Exception
{
	private static final long serialVersionUID = 3169511954532059756L;
	private int oCSPResponseStatus;
	public int getOCSPResponseStatus() {
		return oCSPResponseStatus;
	}
	public void setOCSPResponseStatus(int oCSPResponseStatus) {
		this.oCSPResponseStatus = oCSPResponseStatus;
	}
	/**
	 * 构造函数
	 */
	public OCSPException() {
		super();
	}
	/**
	 * 构造函数
	 */
	public OCSPException(String message) {
		super(message);
	}
	/**
	 * 构造函数
	 */
	public OCSPException(Throwable cause) {
		super(cause);
	}
	/**
	 * 构造函数
	 */
	public OCSPException(String message, Throwable cause) {
		super(message, cause);
	}
}
