/*
 * Checked exception for cryptographic failures, thrown for example by Sender.getSignerCert when no
 * signing key or certificate is set; the constructors only forward message and cause.
 */
package com.obrenor.cryptorole;

/**
 * 此异常为密码学相关异常父类。在CryptoRole中，对于密码算法相关的错误都有此异常的子类向外抛出。
 */
public class CryptoException extends Exception {

    private static final long serialVersionUID = 753205202233074011L;

    /**
	 * 构造函数
	 */
	public CryptoException() {
		super();
	}
	/**
	 * 构造函数
	 */
	public CryptoException(String message) {
		super(message);
	}
	/**
	 * 构造函数
	 */
	public CryptoException(Throwable extra) {
		super(extra);
	}
	/**
	 * 构造函数
	 */
	public CryptoException(String message, Throwable extra) {
		super(message, extra);
	}
}
