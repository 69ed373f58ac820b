package com.obrenor.ica.sign;

import com.obrenor.raapi.result.OperationResult;

/**
 * Result of a signing request: the signature the server returned, null on failure.
 */
public class SignDataResult extends OperationResult
{
	private byte[] signRetData;

	public byte[] getSignRetData()
	{
		return signRetData;
	}

	public void setSignRetData(byte[] signRetData)
	{
		this.signRetData = signRetData;
	}
}
