/*
 * Checked exception declared by Sender's slot-and-PIN initCertWithKey overload for signing-server
 * failures; the constructors only forward message and cause to Exception.
 */
package com.obrenor.cryptorole;

/**
 * 签名服务器相关异常。
 */
public class SigningServerException extends Exception {

    private static final long serialVersionUID = -4883315469412688241L;

    /**
	 * 构造函数
	 */
	public SigningServerException() {
		super();
	}
	/**
	 * 构造函数
	 */
	public SigningServerException(String message) {
		super(message);
	}
	/**
	 * 构造函数
	 */
	public SigningServerException(Throwable extra) {
		super(extra);
	}
	/**
	 * 构造函数
	 */
	public SigningServerException(String message, Throwable extra) {
		super(message, extra);
	}
}
