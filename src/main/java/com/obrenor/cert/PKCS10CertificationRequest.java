/*
 * Extends the Bouncy Castle PKCS#10 certification request and adds no state of its own. Each
 * constructor hands its arguments to the parent, either to decode an existing request or to build
 * and sign a new one. getCSRInfo converts the parent's request-info into this package's
 * CertificationRequestInfo, whose subject can be read as text or as name fields.
 */
package com.obrenor.cert;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSequence;

public class PKCS10CertificationRequest extends org.bouncycastle.jce.PKCS10CertificationRequest {
    
    public PKCS10CertificationRequest(byte[] bytes) {
            super(bytes);
    }

    public PKCS10CertificationRequest(ASN1Sequence asn1sequence) {
            super(asn1sequence);
    }

    /**
     * The signing constructors pass their arguments to the parent unchanged; the checked
     * exceptions come from signing with the private key, such as an unknown algorithm, a missing
     * provider or an unusable key.
     */
    public PKCS10CertificationRequest(String s, org.bouncycastle.asn1.x509.X509Name x509name,
                    PublicKey publickey, ASN1Set asn1set, PrivateKey privatekey)
                    throws NoSuchAlgorithmException, NoSuchProviderException,
                    InvalidKeyException, SignatureException {
            super(s, x509name, publickey, asn1set, privatekey);
    }

    public PKCS10CertificationRequest(String s, X500Principal x500principal,
                    PublicKey publickey, ASN1Set asn1set, PrivateKey privatekey)
                    throws NoSuchAlgorithmException, NoSuchProviderException,
                    InvalidKeyException, SignatureException {
            super(s, x500principal, publickey, asn1set, privatekey);
    }
    
    /**
     * Like the constructor above, but it names the security provider to use for the signature.
     */
    public PKCS10CertificationRequest(String s, X500Principal x500principal,
                    PublicKey publickey, ASN1Set asn1set, PrivateKey privatekey,
                    String provider) throws NoSuchAlgorithmException,
                    NoSuchProviderException, InvalidKeyException, SignatureException {
            super(s, x500principal, publickey, asn1set, privatekey, provider);
    }
    
    public PKCS10CertificationRequest(String s, org.bouncycastle.asn1.x509.X509Name x509name,
                    PublicKey publickey, ASN1Set asn1set, PrivateKey privatekey,
                    String provider) throws NoSuchAlgorithmException,
                    NoSuchProviderException, InvalidKeyException, SignatureException {
            super(s, x509name, publickey, asn1set, privatekey, provider);
    }
    
    /**
     * Goes through the encoded bytes because the parent returns the library's own type, which is
     * not an instance of this package's subclass. Decoding those bytes builds a new object with
     * the same content.
     */
    public CertificationRequestInfo getCSRInfo() throws IOException{   
        org.bouncycastle.asn1.pkcs.CertificationRequestInfo info = getCertificationRequestInfo(); 
        ASN1InputStream aIn = new ASN1InputStream(info.getEncoded());
        // The cast assumes the decoded top-level object is a DERSequence; any other type throws
        // ClassCastException, and unreadable bytes throw IOException.
        DERSequence ds = (DERSequence) aIn.readObject();           
        return new CertificationRequestInfo(ds); 
        
    }
}
