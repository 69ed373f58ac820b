package com.obrenor.util;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x509.X509Name;

/**
 * DN attribute names in the default order (from the root down to the holder), and their OIDs.
 */
public class DnComponents {

    private static final String[] dnObjects = { "dc", "c", "st", "l", "street", "o", "ou", "t",
            "cn", "serialnumber", "uid", "e" };

    public static String[] getDnObjects() {
        return dnObjects;
    }

    /**
     * Looks a lower-case attribute name up in BouncyCastle's table; null when it is unknown.
     */
    public static DERObjectIdentifier getOid(String dnObject) {
        return (DERObjectIdentifier) X509Name.DefaultLookUp.get(dnObject.toLowerCase());
    }
}
