package com.zennebex.net.reader;

/**
 * The stream ended inside a package.
 */
public class ReadSocketEOFException extends ReadSocketException {

	public ReadSocketEOFException() {
		super();
	}

	public ReadSocketEOFException(String message) {
		super(message);
	}
}
