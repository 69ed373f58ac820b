package com.zennebex.net.reader;

/**
 * The package header is not valid.
 */
public class ReadSocketPackageDataException extends ReadSocketException {

	public ReadSocketPackageDataException(String message) {
		super(message);
	}
}
