/*
 * Checked exception thrown by the default bodies in Sender and Recipient, carrying their
 * notSupportMessage, when a subclass has not overridden the called operation; the constructors
 * only forward message and cause.
 */
package com.obrenor.cryptorole;

/**
 * 每个CryptoRole子类都重写了CryptoRole基类中规定的一部分函数。 在调用时，多个CryptoRole对象相同的函数的功能可能有所差异。
 * 调用基类中尚未被子类重写的方法时，会抛出NotSupportException异常。
 */
public class NotSupportException extends Exception {

    private static final long serialVersionUID = 4793061278604823166L;

    /**
	 * 构造函数
	 */
	public NotSupportException() {
		super();
	}
	/**
	 * 构造函数
	 */
	public NotSupportException(String message) {
		super(message);
	}
	/**
	 * 构造函数
	 */
	public NotSupportException(Throwable extra) {
		super(extra);
	}
	/**
	 * 构造函数
	 */
	public NotSupportException(String message, Throwable extra) {
		super(message, extra);
	}
}
