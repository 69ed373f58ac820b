/*
 * Checked exception declared by Recipient.verifySignature for failed verification; besides message
 * and cause it can carry the signer's certificate.
 */
package com.obrenor.cryptorole;

import java.security.cert.X509Certificate;

/**
 * 验证签名过程中发生异常。可通过setSigner指定验证异常的签名人对象。
 */
public class SignatureVerifyException extends Exception {

    private static final long serialVersionUID = 7809102510091557334L;
	/**
	 * Certificate of the signer whose signature failed; no constructor sets it, so it stays null
	 * until setSigner is called.
	 */
	private X509Certificate signer;
	
	public void setSigner(X509Certificate signer) {
		this.signer = signer;
	}
	public X509Certificate getSigner() {
		return signer;
	}

	/**
	 * 构造函数
	 */
	public SignatureVerifyException() {
		super();
	}
	/**
	 * 构造函数
	 */
	public SignatureVerifyException(String message) {
		super(message);
	}
	/**
	 * 构造函数
	 */
	public SignatureVerifyException(Throwable extra) {
		super(extra);
	}
	/**
	 * 构造函数
	 */
	public SignatureVerifyException(String message, Throwable extra) {
		super(message, extra);
	}
}
