/*
 * A BouncyCastle X509Name whose toString writes the fields in their stored order as NAME=value
 * joined by ", ".
 */
package com.obrenor.cert;

import java.util.Vector;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x509.X509NameEntryConverter;

/**
 * BouncyCastle's X509Name whose string form joins the fields with ", ", the separator
 * CertUtils.parseDistinguishName splits on by default.
 */
public class X509Name extends org.bouncycastle.asn1.x509.X509Name {

    public X509Name(Vector oids, Vector values, X509NameEntryConverter converter) {
        super(oids, values, converter);
    }

    public X509Name(ASN1Sequence seq) {
        super(seq);
    }

    public static X509Name getInstance(Object obj) {
        // This always builds a new X509Name of this class from the sequence form, so the custom
        // toString applies to whatever is passed in.
        return new X509Name(ASN1Sequence.getInstance(obj));
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        Vector oids = getOIDs();
        Vector values = getValues();
        for (int i = 0; i < oids.size(); i++) {
            DERObjectIdentifier oid = (DERObjectIdentifier) oids.elementAt(i);
            // DefaultSymbols maps known OIDs to short names; an unknown OID falls back to its
            // dotted id, giving text such as CN=a, 1.2.3=b.
            String symbol = (String) DefaultSymbols.get(oid);
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(symbol != null ? symbol : oid.getId()).append('=').append(values.elementAt(i));
        }
        return buf.toString();
    }
}
