/*
 * Checked exception whose four constructors pass message and cause straight to Exception.
 */
package com.obrenor.util;

public class CryptoException extends Exception{

	public CryptoException() {
		super();
	}
	public CryptoException(String s) {
		super(s);
	}
	public CryptoException(String s, Throwable cause){
		super(s,cause);
	}
	public CryptoException(Throwable cause){
		super(cause);
	}
	
}
