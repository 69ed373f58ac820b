package com.obrenor.svm;

import java.security.cert.X509Certificate;

/**
 * What a verified PKCS#7 signature yields: the signer's certificate, the signature value and the
 * data it covers.
 */
public class SignerAndEncryptedDigest
{
    private X509Certificate signer;
    private byte[] encryptedDigest;
    private byte[] oriData;

    public X509Certificate getSigner()
    {
        return signer;
    }

    public void setSigner(X509Certificate signer)
    {
        this.signer = signer;
    }

    public byte[] getEncryptedDigest()
    {
        return encryptedDigest;
    }

    public void setEncryptedDigest(byte[] encryptedDigest)
    {
        this.encryptedDigest = encryptedDigest;
    }

    public byte[] getOriData()
    {
        return oriData;
    }

    public void setOriData(byte[] oriData)
    {
        this.oriData = oriData;
    }
}
