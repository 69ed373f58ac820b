/*
 * Wraps the Bouncy Castle PKCS#10 request-info structure so its subject can be read as a string or
 * as parsed name fields; both constructors pass their arguments straight to the parent.
 */
package com.obrenor.cert;

import com.obrenor.util.CertUtils;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class CertificationRequestInfo extends org.bouncycastle.asn1.pkcs.CertificationRequestInfo{

    public CertificationRequestInfo(org.bouncycastle.asn1.x509.X509Name x509name,
                                    SubjectPublicKeyInfo subjectPublicKeyInfo, ASN1Set asn1set) {
        super(x509name, subjectPublicKeyInfo, asn1set);
    }

    public CertificationRequestInfo(ASN1Sequence asn1sequence) {
        super(asn1sequence);
    }


    /**
     * Re-reads the subject's ASN.1 form through this package's X509Name class and returns that
     * object's toString text.
     */
    public String getSubjectDNString() {
        return X509Name.getInstance(this.getSubject().toASN1Object()).toString();
    }
    public Names getSubjectNames(){
        return CertUtils.parseDistinguishName(getSubjectDNString(),null);
    }
}
