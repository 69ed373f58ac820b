/*
 * Builds PKCS#7 signed data with a private key that the given WindowsCertStore returns for a
 * certificate. Call initCertWithKey first: it sets the signer certificate and key fields from
 * SenderBcImpl, and signMessage refuses to run until both are set.
 */
package com.obrenor.cryptorole.bc;

import com.obrenor.cryptorole.CryptoException;
import com.obrenor.cryptorole.WindowsCertStore;

import java.security.cert.X509Certificate;

import org.bouncycastle.jce.PKCS7SignedData;

public class SenderSunMSCAPIImpl extends SenderBcImpl{
	private WindowsCertStore windowsCertStore;
	public SenderSunMSCAPIImpl(WindowsCertStore wcs){
		windowsCertStore = wcs;
	}
	
	public void initCertWithKey(X509Certificate cert) throws CryptoException {
		certOfSigner = cert;
		try {
			keyOfSigner = windowsCertStore.getPrivateKey(cert);
		} catch (Exception e) {
			throw new CryptoException(e);
		}
		if (keyOfSigner == null){
			throw new CryptoException("指定的证书[" + cert.getSubjectDN().toString() + "]没有私钥。");
		}		
	}
	
	@Override
	public byte[] signMessage(byte[] content) throws CryptoException  { 
		if (keyOfSigner == null || certOfSigner == null){
			throw new CryptoException(notInitializeKeyMessage);
		}
		
		X509Certificate[] certArray = new X509Certificate[1];
		certArray[0] = certOfSigner;
		
		PKCS7SignedData signer = null;
		try{
			// The digest name is the part of signAlgorithm before "With", so "SHA1WithRSA" gives
			// "SHA1". Without "With", indexOf returns -1 and substring throws, which is rethrown
			// as CryptoException.
			signer = new PKCS7SignedData(this.keyOfSigner, certArray, signAlgorithm.substring(0, signAlgorithm.indexOf("With")), windowsCertStore.getProvider().getName());
			signer.update(content, 0, content.length);
			
			return signer.getEncoded();
		}catch (Exception e){
			throw new CryptoException(e);
		}
	}
}
