package com.zennebex.net.reader;

/**
 * A package could not be read from the socket.
 */
public class ReadSocketException extends Exception {

	public ReadSocketException() {
		super();
	}

	public ReadSocketException(String message) {
		super(message);
	}
}
