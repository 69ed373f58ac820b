/*
 * Reads one framed package from a byte stream and wraps the raw bytes in a ClientRequest. readObj
 * calls readPackage, which first reads a fixed 10-byte head through getPackageDataLength. That
 * step checks the four tag bytes and takes the total size from bytes 7 and 8. readPackage then
 * reads the rest of the package into a buffer that already starts with the head. Every read goes
 * through readByteArray, which loops until it has the requested count or the stream ends, and
 * turns any IOException into ReadSocketIOException.
 */
package com.zennebex.net.reader;

import android.util.Log;

import com.zennebex.net.ClientRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.InvalidParameterException;
import java.util.Arrays;

public class ProtoStreamReader {
	// package structure:
	// [0-3]FLAGS 4bytes  concat("DZPK")
	// [7-8]TOTAL PACKAGE SIZE 2bytes
	// [10+]  package data

	private static final String TAG = "ProtoStreamReader";

	private InputStream inputStream;
	private static final byte[] PACKAGE_HEAD_FLAGS = {'D','Z','P','K'};
	/**
	 * Length of the fixed head, and so also the smallest valid total size, because the size field
	 * counts the head bytes too.
	 */
	private static final int PackageFirstHeadTagLen = 10;

	public ProtoStreamReader(InputStream stream)
	{
		inputStream = stream;		
	}

	public ClientRequest readObj() throws ReadSocketException {
		if(inputStream == null)
			throw new InvalidParameterException("inputStream is null!");

		// The ClientRequest receives the whole package, head included, not only the body.
		ClientRequest obj = new ClientRequest(readPackage(inputStream));
		return obj;
	}

	private byte[] readPackage(InputStream inputStream) throws ReadSocketException {
		byte[] firstHeadBuf = new byte[PackageFirstHeadTagLen];
		int packageSize = getPackageDataLength(inputStream,firstHeadBuf);
		// A size below the head length cannot cover the 10 bytes already read; for example, a size
		// of 6 would make bodyLeftLen equal to -4.
		if(packageSize < PackageFirstHeadTagLen)
		{
			Log.e(TAG, "readBody: invalid package size!");
			throw new ReadSocketPackageDataException("invalid package size:"+packageSize);
		}
		// copyOf keeps the head at indices 0-9 and pads with zeros up to packageSize, so the body
		// is read in after it; a size of 30 means 20 more bytes go into indices 10-29.
		byte[] packageBuf = Arrays.copyOf(firstHeadBuf, packageSize);
		final int bodyLeftLen = packageSize-PackageFirstHeadTagLen;
		// A short count means the stream ended partway through the body; when bodyLeftLen is 0
		// nothing is read and the check passes.
		if(readByteArray(inputStream,packageBuf,PackageFirstHeadTagLen,bodyLeftLen) != bodyLeftLen)
		{
			Log.e(TAG, "readPackage: EOF");
			throw new ReadSocketEOFException("EOF reached when read body");
		}
		return packageBuf;
	}

	private int getPackageDataLength(InputStream inputStream,byte[] headBuf) throws ReadSocketException {
		// Fewer than 10 bytes before the end of the stream means no complete head could be read.
		if(readByteArray(inputStream,headBuf,0,PackageFirstHeadTagLen) != PackageFirstHeadTagLen)
		{
			throw new ReadSocketEOFException();
		}
		if (!checkFirstPackageHeadTag(headBuf)) {
			Log.e(TAG, "check tag head failed!");
			throw new ReadSocketPackageDataException("check tag failed!");
		}
		return getPackageSize(headBuf);
	}

	private boolean checkFirstPackageHeadTag(byte[] head)
    {
        if (head == null || head.length < PACKAGE_HEAD_FLAGS.length)
            return false;
        for (int i = 0; i < PACKAGE_HEAD_FLAGS.length; i++)
        {
            if (PACKAGE_HEAD_FLAGS[i] != head[i])
                return false;
        }
        return true;
    }
	
	private int getPackageSize(byte[] head)
	{
		int high=7,low=8;
		// Big-endian unsigned 16-bit value; the masks stop negative bytes from sign-extending. For
		// example, 0x01 and 0x2C give 300, and the largest possible size is 65535.
		return ((head[high]&0xff)<<8)|(head[low]&0xff);
	}

	private int readByteArray(InputStream inputStream, byte[] buffer, int offset, int length) throws ReadSocketException {
		// Precondition: the buffer must have room for length bytes starting at offset.
		if(buffer == null || buffer.length < offset+length)
			throw new InvalidParameterException("array length not enough!");

		int len = 0;
		while(len < length)
		{
			try {
				// read may return fewer bytes than asked for, so each call continues at offset+len
				// and asks only for the remainder.
				int num = inputStream.read(buffer,offset+len,length-len);
				if(num == -1)
				{
					Log.w(TAG, "readByteArray: EOF reached");
					// On end of stream the partial count is returned, and callers detect this by
					// comparing it with the length they requested.
					break;
				}
				else
				{
                   len += num;
                   continue;
				}
			}
			catch (IOException e)
			{
				if(e instanceof SocketTimeoutException) {
					Log.e(TAG, "readByteArray: SocketTimeoutException");
				} else {
					Log.e(TAG, "readByteArray: IOException");
				}
				// Timeouts and other I/O errors differ only in the log text; both end in the same
				// exception type.
				throw new ReadSocketIOException();
			}
		}
		return len;
	}

}
