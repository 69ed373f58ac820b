/*
 * Sends a data signing request over a connection from the base class and wraps the outcome in a
 * SignDataResult. Arguments are checked and defaulted, then packed into an ordered name-to-bytes
 * map and sent with request. The returned status and signature bytes are copied into the result,
 * and the connection is closed in every case.
 */
package com.obrenor.ica.sign;

import com.obrenor.ica.IcaClientBase;
import com.obrenor.ica.IcaConnection;
import com.obrenor.ica.IcaUnavailable;

import java.io.IOException;
import java.util.LinkedHashMap;

public class SignClient extends IcaClientBase
{
	public SignDataResult signData(String signAlg,
			String signCertSerial, String certPubKeyHash, byte[] signData) throws IcaUnavailable
	{
		SignDataResult icaResult = new SignDataResult();

		// A null algorithm falls back to SHA1 instead of failing.
		if(signAlg == null)
			signAlg = "SHA1";

		// A missing serial or missing data returns code A002 at once, before any connection is
		// opened.
		if(signCertSerial == null)
		{
			icaResult.setReturnCode("A002");
			icaResult.setExtMessage("缺少必要参数:SIGNCERTSERIAL");
			return icaResult;
		}
		if(signData == null)
		{
			icaResult.setReturnCode("A002");
			icaResult.setExtMessage("缺少必要参数:SIGNSOURCEDATA");
			return icaResult;
		}
		
		LinkedHashMap<String,byte[]> in = new LinkedHashMap<String,byte[]>();
		LinkedHashMap<String,byte[]> out = new LinkedHashMap<String,byte[]>();
		
		in.put("DOOPERATE", "DATASIGN".getBytes());
		in.put("SIGNALG", signAlg.getBytes());
		in.put("SIGNCERTSERIAL", signCertSerial.toUpperCase().getBytes());
		if(certPubKeyHash != null)
			in.put("SIGNCERTPUBKEYMD5HASH",
					certPubKeyHash.toUpperCase().getBytes());
		in.put("SIGNSOURCEDATA", signData);

		IcaConnection conn = null;
		try
		{
			conn = this.getConnection();
			long code = conn.request(in, out);

			icaResult.setReturnCode(code);
			if(code == 0)
			{
				icaResult.setSuccess(true);
				icaResult.setSignRetData(out.get("SIGNRETDATA"));
			}
		}
		catch(IOException e)
		{
			// An I/O failure is reported as return code 1 rather than propagated.
			icaResult.setReturnCode(1L);
		}
		finally
		{
			if(conn != null)
				conn.close();
		}
		
		log.debug(icaResult.getMessage());
		
		return icaResult;
	}
	
}
