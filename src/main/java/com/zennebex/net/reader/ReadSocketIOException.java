package com.zennebex.net.reader;

/**
 * Reading failed with an I/O error or a timeout.
 */
public class ReadSocketIOException extends ReadSocketException {

	public ReadSocketIOException() {
		super();
	}
}
