/*
 * Static helpers for X.509 work. They turn distinguished-name strings into ordered Bouncy Castle
 * X509Name objects and back into canonical strings, and split DNs into name-to-values maps. They
 * also load certificates, CRLs and PKCS#10 requests from bytes, Base64 text, files or PEM, copy
 * keys between PKCS12 and JKS keystores, and adjust hex serial numbers. The DN path runs from
 * stringToBCDNString through isDNReversed and reverseDN into stringToBcX509Name, then
 * getOrderedX509Name and getX509NameFields; getSubjectDN and getIssuerDN feed certificate names
 * through it, so the same name given in either order ends up as one string. The only shared state
 * is the "BC" provider, which the static initializer registers before any method runs.
 */
package com.obrenor.util;

import com.obrenor.cert.CertNames;
import com.obrenor.cert.Names;
import com.obrenor.cert.PKCS10CertificationRequest;
import com.obrenor.cert.X509Name;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.lang.StringUtils;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509DefaultEntryConverter;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509NameEntryConverter;
import org.bouncycastle.asn1.x509.X509NameTokenizer;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.bouncycastle.x509.extension.X509ExtensionUtil;

public class CertUtils {

    static {
        // Bouncy Castle is added only when no provider named "BC" is registered, so a second
        // registration is avoided. getCertificateFactory and getDN ask for "BC" by name and depend
        // on this block having run.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * 获取默认的DN顺序
     * 
     * @return Vector
     */
    private static Vector getDefaultX509FieldOrder() {
        // The OIDs are built in the order of DnComponents.getDnObjects, and that order decides the
        // output order of the two-argument stringToBcX509Name. A new Vector is built on each call,
        // so callers may change it freely.
        Vector order = new Vector();
        String[] objs = DnComponents.getDnObjects();
        for (int i = 0; i < objs.length; i++) {
            order.add(DnComponents.getOid(objs[i]));
        }
        return order;
    }

    /**
     * 获取部分Name的内容
     * 
     * @param sDN
     *            String
     * @param sPart
     *            String
     * @return String
     */
    public static String getPartFromDN(String sDN, String sPart) {
        String sParts = null;
        // A null DN or a null part name gives null rather than an exception.
        if ((sDN == null) || (sPart == null)) {
            return sParts;
        }
        // The appended "=" makes the match cover the whole attribute name, so asking for "C" does
        // not hit a "CN=..." token. For example, sPart "cn" and token "CN=Alice" give the prefix
        // "cn=", which matches case-insensitively, and the method returns "Alice".
        sPart += "=";
        X509NameTokenizer name = new X509NameTokenizer(sDN);
        String node = null;
        while (name.hasMoreTokens()) {
            node = name.nextToken();
            // The strict length test skips tokens with an empty value such as "CN=". The break
            // means only the first matching token is returned.
            if ((node.length() > sPart.length())
                    && (node.substring(0, sPart.length()).equalsIgnoreCase(sPart))) {
                sParts = node.substring(sPart.length());
                break;
            }
        }
        return sParts;
    }

    /**
     * Compares the normalized subject and issuer strings from getDN, so the same name in a
     * different attribute order or encoding still counts as equal. No signature is checked.
     */
    public static boolean isSelfSigned(X509Certificate cert) {
        String issuer = getIssuerDN(cert);
        String subject = getSubjectDN(cert);
        return getSubjectDN(cert).equals(getIssuerDN(cert));
    }

    /**
     * 使用默认的DN顺序以及DefaultEntryConverter来进行DN转换
     * 
     * @param dn
     *            String
     * @return X509Name
     */
    public static X509Name stringToBcX509Name(String dn) {
        // Uses X509DefaultEntryConverter and, through the next overload, the default DnComponents
        // field order.
        return stringToBcX509Name(dn, new X509DefaultEntryConverter());
    }

    /**
     * 使用默认的DN顺序进行转换
     * 
     * @param dn
     *            String
     * @param converter
     *            X509NameEntryConverter
     * @return X509Name
     */
    private static X509Name stringToBcX509Name(String dn, X509NameEntryConverter converter) {
        return stringToBcX509Name(dn, converter, getDefaultX509FieldOrder());
    }

    /**
     * 将一个DN字符串转换成BouncyCastle的X509Name对象
     * 
     * @param dn
     *            String
     * @param converter
     *            X509NameEntryConverter
     * @return X509Name
     */
    public static X509Name stringToBcX509Name(String dn, X509NameEntryConverter converter,
            Vector order) {
        // A null DN returns null, which stringToBCDNString passes on as its own null result.
        if (dn == null) { return null; }
        Vector oid = new Vector();
        Vector val = new Vector();
        X509NameTokenizer nmTokens = new X509NameTokenizer(dn);
        while (nmTokens.hasMoreTokens()) {
            String token = nmTokens.nextToken();
            // Tokens without '=' are dropped silently.
            int index = token.indexOf("=");
            if (index != -1) {
                // The key is lower-cased and trimmed before the lookup, so "CN", " cn" and "Cn"
                // reach the same OID. stripStart with a null set removes only leading whitespace
                // from the value, so trailing whitespace is kept.
                String key = token.substring(0, index).toLowerCase().trim();
                String value = token.substring(index + 1);
                if (value != null) {
                    value = StringUtils.stripStart(value, null);
                }
                DERObjectIdentifier oi = DnComponents.getOid(key);
                try {
                    // 处理其他X509Name中不认识的OID，用原始OID存储并添加到vector中
                    if (oi == null) {
                        oi = new DERObjectIdentifier(key);
                    }
                    oid.add(oi);
                    val.add(value);
                } catch (IllegalArgumentException ex) {
                }
            }
        }
        // The parsed name is rebuilt so that its entries follow the requested order.
        return getOrderedX509Name(new X509Name(oid, val, converter), order, converter);
    }

    /**
     * 按照顺序转换成X509Name，先按给定顺序添加字段，再追加不在顺序中的其他字段
     * 
     * @param name
     *            X509Name
     * @param order
     *            Vector
     * @param converter
     *            X509NameEntryConverter
     * @return X509Name
     */
    private static X509Name getOrderedX509Name(X509Name name, Vector order,
            X509NameEntryConverter converter) {
        // A null order means no field is preferred, so every entry falls through to the second
        // pass and keeps its input order.
        if (order == null) {
            order = new Vector();
        }
        Vector newOid = new Vector();
        Vector newVal = new Vector();
        // Only the keys of 'added' are read, to mark OIDs whose values have all been copied. The
        // stored value is simply the last one added.
        Hashtable added = new Hashtable();
        Enumeration en = order.elements();
        while (en.hasMoreElements()) {
            DERObjectIdentifier oid = (DERObjectIdentifier) en.nextElement();
            // oid已经被添加
            if (added.containsKey(oid)) {
                // An OID that appears twice in order is skipped the second time, because the first
                // time already took all of its values.
                continue;
            }
            // 获取指定oid的所有字段内容
            Vector fields = getX509NameFields(name, oid);
            // 将所有该oid对应的字段内容添加到新的Name中
            if (fields != null) {
                Enumeration fen = fields.elements();
                while (fen.hasMoreElements()) {
                    Object val = fen.nextElement();
                    added.put(oid, val);
                    newOid.add(oid);
                    newVal.add(val);
                }
            }
        }
        // 转换不在定义里面的字段内容，追加到新的X509中
        Vector allOid = name.getOIDs();
        for (int i = 0; i < allOid.size(); i++) {
            DERObjectIdentifier oid = (DERObjectIdentifier) allOid.get(i);
            if (added.containsKey(oid)) {
                continue;
            }
            Vector fields = getX509NameFields(name, oid);
            if (fields != null) {
                Enumeration fen = fields.elements();
                while (fen.hasMoreElements()) {
                    Object val = fen.nextElement();
                    added.put(oid, val);
                    newOid.add(oid);
                    newVal.add(val);
                    StringBuffer newObj_val = new StringBuffer();
                    newObj_val.append("added --> ").append(oid).append(" val: ").append(val);
                }
            }
        }
        // The result uses the same converter that was used to build the parsed name.
        return new X509Name(newOid, newVal, converter);
    }

    /**
     * 获取相应oid的所有内容
     * 
     * @param name
     *            X509Name
     * @param oid
     *            DERObjectIdentifier
     * @return Vector
     */
    private static Vector getX509NameFields(X509Name name, DERObjectIdentifier oid) {
        // Walks the parallel OID and value vectors and collects every value whose OID equals oid,
        // in the order found. It returns null rather than an empty Vector when nothing matches,
        // and both callers test for that null.
        Vector oids = name.getOIDs();
        Vector vals = name.getValues();
        Vector results = null;
        for (int i = 0; i < oids.size(); i++) {
            if (oid.equals(oids.elementAt(i))) {
                if (results == null) {
                    results = new Vector();
                }
                results.add(vals.get(i));
            }
        }
        return results;
    }

    /**
     * 反转DN
     * 
     * @param dn
     *            String
     * @return String
     */
    public static String reverseDN(String dn) {
        // BasicX509NameTokenizer keeps quotes and backslash escapes in each token, so a comma
        // inside a value does not split it. Each token is inserted at the front of the buffer,
        // which reverses the order: "CN=a,O=b,C=c" becomes "C=c,O=b,CN=a".
        if (dn != null) {
            StringBuffer newDN = new StringBuffer();
            BasicX509NameTokenizer nmTokens = new BasicX509NameTokenizer(dn);
            boolean first = true;
            while (nmTokens.hasMoreTokens()) {
                String token = nmTokens.nextToken();
                if (first == false) {
                    // The comma is inserted before the new token goes in front, so it ends up
                    // between that token and the text built so far.
                    newDN.insert(0, ",");
                } else {
                    first = false;
                }
                newDN.insert(0, token);
            }
            // A DN that yields no characters, such as the empty string, returns null, as null
            // input does.
            if (newDN.length() > 0) { return newDN.toString(); }
        }

        return null;
    }

    /**
     * 判断DN是否被反转
     * 
     * @param dn
     *            String
     * @return boolean
     */
    protected static boolean isDNReversed(String dn) {
        // Only the first and last attribute names are compared, by their positions in
        // DnComponents.getDnObjects. The DN counts as reversed when the last name sits earlier in
        // that list than the first: first at index 5 and last at index 1 means reversed. A DN with
        // one component leaves lVal null and returns false.
        boolean dnReversed = false;
        if (dn != null) {
            String fVal = null;
            String lVal = null;
            X509NameTokenizer nmTokens = new X509NameTokenizer(dn);
            if (nmTokens.hasMoreTokens()) {
                fVal = nmTokens.nextToken();
            }
            while (nmTokens.hasMoreTokens()) {
                lVal = nmTokens.nextToken();
            }
            String[] dnObjects = DnComponents.getDnObjects();
            if ((fVal != null) && (lVal != null)) {
                // 61 is the character code of '=', so fObj is the attribute name before it.
                int fPos = fVal.indexOf(61);
                String fObj = fVal.substring(0, fPos);
                int lPos = lVal.indexOf(61);
                String lObj = lVal.substring(0, lPos);
                int fPos_n = 0;
                int lPos_n = 0;
                for (int i = 0; i < dnObjects.length; i++) {
                    // Only the token's name is lower-cased, so just lower-case entries in
                    // getDnObjects can match. A name that is not found keeps position 0.
                    if (fObj.toLowerCase().equals(dnObjects[i])) {
                        fPos_n = i;
                    }
                    if (lObj.toLowerCase().equals(dnObjects[i])) {
                        lPos_n = i;
                    }
                }
                // Equal positions, including two unknown names that both stay at 0, count as not
                // reversed.
                if (lPos_n < fPos_n) {
                    dnReversed = true;
                }
            }
        }
        return dnReversed;
    }

    /**
     * 确保以标准的BC字符串格式返回DN
     * 
     * @param dn
     *            String
     * @return String
     */
    public static String stringToBCDNString(String dn) {
        // A reversed DN is turned around first so the X509Name is built from forward order, and
        // the ordering pass then yields one canonical string. A null dn passes both steps and
        // returns null.
        String origDN = dn;
        if (isDNReversed(dn)) {
            origDN = reverseDN(dn);
        }
        String ret = null;
        X509Name name = stringToBcX509Name(origDN);
        if (name != null) {
            ret = name.toString();
        }
        if ((ret != null) && (ret.length() > 250)) {
            ret.length();
        }
        return ret;
    }

    /**
     * 获取X509证书实例
     * 
     * @return CertificateFactory
     */
    public static CertificateFactory getCertificateFactory() {
        // Returns null instead of throwing when the "BC" provider is missing or has no X.509
        // factory; getDN uses the result without a check.
        CertificateFactory certFactory = null;
        try {
            certFactory = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException ex) {
            return null;
        } catch (CertificateException e) {
            return null;
        }
        return certFactory;
    }

    /**
     * 返回Subject的BC DN格式
     * 
     * @param cert
     *            X509Certificate
     * @return String
     */
    public static String getSubjectDN(X509Certificate cert) {
        return getDN(cert, 1);
    }

    /**
     * 返回Isuuer的BC DN格式
     * 
     * @param cert
     *            X509Certificate
     * @return String
     */
    public static String getIssuerDN(X509Certificate cert) {
        return getDN(cert, 2);
    }

    /**
     * 获取证书DN
     * 
     * @param cert
     *            X509Certificate
     * @param dnType
     *            int 1:getSubjectDN,2:getIssuerDN
     * @return String
     */
    private static String getDN(X509Certificate cert, int dnType) {
        // The certificate is re-parsed from its encoding through the BC factory, so the DN text
        // comes in BC's principal format whichever provider made cert. It is then normalized by
        // stringToBCDNString. An encoding or parse failure returns null.
        if (cert == null) { return null; }
        CertificateFactory cf = null;
        String dn = null;
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(cert.getEncoded());
            cf = getCertificateFactory();
            X509Certificate certificate = (X509Certificate) cf.generateCertificate(input);
            // Any dnType other than 1 selects the issuer.
            if (dnType == 1) {
                dn = certificate.getSubjectDN().toString();
            } else {
                dn = certificate.getIssuerDN().toString();
            }
        } catch (CertificateException e) {
            return null;
        }
        return stringToBCDNString(dn);
    }

    /**
     * 获取部分DN的所有内容
     * 
     * @param createDN
     *            String
     * @param sPart
     *            String
     * @return ArrayList
     */
    public static ArrayList getPartsFromDN(String createDN, String sPart) {
        // Works like getPartFromDN but collects every match, and null inputs give an empty list
        // rather than null. For example, "OU=a,OU=b" with "ou" returns [a, b].
        ArrayList parts = new ArrayList();
        if ((createDN == null) || (sPart == null)) {
            return parts;
        }

        sPart = sPart + "=";
        X509NameTokenizer name = new X509NameTokenizer(createDN);
        String node = null;
        while (name.hasMoreTokens()) {
            node = name.nextToken();
            if ((node.length() > sPart.length())
                    && (node.substring(0, sPart.length()).equalsIgnoreCase(sPart))) {
                parts.add(node.substring(sPart.length()));
            }
        }
        return parts;
    }

    /**
     * 从DER编码的CRL字节数组取得X509CRL实例
     * 
     * @param encoded
     *            byte[]
     * @param providerName
     *            String
     * @throws CertificateException
     * @throws NoSuchProviderException
     * @throws CRLException
     * @return X509CRL
     */
    public static X509CRL getX509CRLFromBytes(byte[] encoded, String providerName)
            throws CertificateException, NoSuchProviderException, CRLException {
        X509CRL crl = null;
        CertificateFactory certFactory = null;
        // A null provider name uses the first installed provider with an X.509 factory. A named
        // provider that is not registered throws NoSuchProviderException.
        if (providerName == null) {
            certFactory = CertificateFactory.getInstance("X.509");
        } else {
            certFactory = CertificateFactory.getInstance("X.509", providerName);
        }
        ByteArrayInputStream input = new ByteArrayInputStream(encoded);
        // Parse errors propagate as CRLException, and the caller gets no partial result.
        crl = (X509CRL) certFactory.generateCRL(input);
        return crl;
    }

    /**
     * 转换X509Certificate支持的Provider
     * 
     * @param cert
     *            X509Certificate
     * @param providerName
     *            String Provider名称，如"BC"
     * @throws CertificateException
     * @throws NoSuchProviderException
     * @return X509Certificate
     */
    public static X509Certificate changeProvider(X509Certificate cert, String providerName)
            throws CertificateException, NoSuchProviderException {
        // Switches providers by round-tripping the DER encoding through the target provider's
        // factory; the input certificate is left untouched.
        X509Certificate targetCert = null;
        CertificateFactory certFactory = null;
        // A null provider name falls back to the default X.509 factory, as in getX509CRLFromBytes.
        if (providerName == null) {
            certFactory = CertificateFactory.getInstance("X.509");
        } else {
            certFactory = CertificateFactory.getInstance("X.509", providerName);
        }
        ByteArrayInputStream in = new ByteArrayInputStream(cert.getEncoded());
        targetCert = (X509Certificate) certFactory.generateCertificate(in);
        return targetCert;
    }

    /**
     * 从X509Certificate对象中取得所有的subject names，返回Names
     * 
     * @param origCert
     *            X509Certificate
     * @param providerName
     *            String
     * @return Names
     */
    public static Names getSubjectNames(X509Certificate origCert, String providerName) {
        // getName on the JDK principal separates components differently depending on the provider
        // that built the certificate. providerName tells parseDistinguishName which separator to
        // split on: "," for "BC", ", " otherwise.
        return parseDistinguishName(origCert.getSubjectDN().getName(), providerName);
    }

    public static Names getSubjectNames(X509Certificate origCert) {
        // The overload without a provider assumes the ", " separator.
        return parseDistinguishName(origCert.getSubjectDN().getName(), null);
    }

    /**
     * 从X509Certificate对象中取得所有issuer的names
     * 
     * @param origCert
     *            X509Certificate
     * @param providerName
     *            String
     * @return Names
     */
    public static Names getIssuerNames(X509Certificate origCert, String providerName) {
        return parseDistinguishName(origCert.getIssuerDN().getName(), providerName);
    }

    public static Names getIssuerNames(X509Certificate origCert) {
        return parseDistinguishName(origCert.getIssuerDN().getName(), null);
    }

    /**
     * 判断一个X509Certificate是否可用（在有效期内部）
     * 
     * @param cert
     *            X509Certificate
     * @return boolean
     */
    public static boolean isValid(X509Certificate cert) {
        // Checks only the validity dates; revocation and the issuer chain are not looked at.
        return isOnValidPeriod(cert);
    }

    /**
     * 判断证书的起始结束日期是否有效
     * 
     * @param x509Certificate
     *            X509Certificate
     * @return boolean
     */
    public static boolean isOnValidPeriod(X509Certificate x509Certificate) {
        // Both bounds are inclusive: a time exactly equal to notBefore or notAfter is valid. The
        // check uses the current system clock.
        Date now = new Date();
        Date notBefore = x509Certificate.getNotBefore();
        Date notAfter = x509Certificate.getNotAfter();
        return !now.before(notBefore) && !now.after(notAfter) ? true : false;
    }

    /**
     * 对DN进行拆解，返回Names
     * 
     * @param distinguishName
     *            String
     * @param providerName
     *            String
     * @return Names
     */
    public static Names parseDistinguishName(String distinguishName, String providerName) {
        // The separator must match how the DN text was produced: "," for "BC", ", " for anything
        // else, including null.
        String sp = ", ";
        if ((providerName != null) && (providerName.equals("BC"))) {
            sp = ",";
        }
        Names contents = new Names();
        // split takes a regular expression, but neither separator contains a special character, so
        // it splits on the literal text.
        String[] str = distinguishName.split(sp);
        String temp = "";
        // Segments are read from last to first. A segment without '=' is part of a value that
        // contained the separator, so it is carried in temp and joined onto the segment before it.
        // For example, "CN=Smith, John, O=X" splits into CN=Smith / John / O=X: O=X is stored,
        // "John" becomes temp ", John", and CN gets "Smith, John".
        for (int i = str.length - 1; i >= 0; i--) {
            String seg = null;
            if (!temp.equals("")) {
                seg = str[i] + temp;
            } else {
                seg = str[i];
            }
            // The key is the text before the first '=', so any later '=' stays in the value.
            int pos = seg.indexOf("=");
            if (-1 == pos) {
                temp = sp + seg;
            } else {
                String key = seg.substring(0, pos);
                String value = seg.substring(pos + 1, seg.length());
                // Surrounding double quotes are removed only when the value both starts and ends
                // with '"'.
                if ((value.indexOf("\"") == 0)
                        && (value.length() - 1 == value.lastIndexOf("\""))) {
                    value = value.substring(1, value.length());
                    value = value.substring(0, value.length() - 1);
                }
                // Repeated keys collect their values in one Vector. Because the loop runs
                // backwards, the values come out in reverse DN order: "OU=a, OU=b" stores OU as
                // [b, a]. Keys are case-sensitive as written.
                if (contents.containsKey(key)) {
                    Vector values = (Vector) contents.get(key);
                    values.add(value);
                } else {
                    Vector values = new Vector();
                    values.add(value);
                    contents.put(key, values);
                }
                // Clearing temp stops a carried fragment from being attached to a second segment.
                temp = "";
            }
        }
        return contents;
    }

    /**
     * 从DN中取得别名，优先使用CN，否则使用第一个字段的第一个值
     * 
     * @param distinguishName
     *            String
     * @return String
     */
    public static String getAlias(String distinguishName) {
        // The DN is parsed with the ", " separator.
        CertNames parsedDN = parseCertDistinguishName(distinguishName, null);
        String alias = parsedDN.getItem("CN");
        if (alias == null) {
            // When there is no CN item, the first key from the keySet iterator is used, so which
            // attribute wins depends on CertNames' key order, not on the DN order. An empty DN
            // leaves the alias null.
            Iterator iter = parsedDN.keySet().iterator();
            if (iter.hasNext()) {
                alias = (String) parsedDN.getItems((String) iter.next()).get(0);
            }
        }
        return alias;
    }

    /**
     * Follows the same splitting, quote-stripping and reverse-order value rules as
     * parseDistinguishName, but fills a CertNames, which getAlias reads through getItem and
     * getItems.
     */
    public static CertNames parseCertDistinguishName(String distinguishName, String providerName) {

        String sp = ", ";
        if ((providerName != null) && (providerName.equals("BC"))) {
            sp = ",";
        }
        CertNames contents = new CertNames();
        String[] str = distinguishName.split(sp);
        String temp = "";
        for (int i = str.length - 1; i >= 0; i--) {
            String seg = null;
            if (!temp.equals("")) {
                seg = str[i] + temp;
            } else {
                seg = str[i];
            }
            int pos = seg.indexOf("=");

            if (-1 == pos) {
                temp = sp + seg;
            } else {
                String key = seg.substring(0, pos);
                String value = seg.substring(pos + 1, seg.length());
                if ((value.indexOf("\"") == 0)
                        && (value.length() - 1 == value.lastIndexOf("\""))) {
                    value = value.substring(1, value.length());
                    value = value.substring(0, value.length() - 1);
                }

                if (contents.containsKey(key)) {
                    Vector values = (Vector) contents.get(key);
                    values.add(value);
                } else {
                    Vector values = new Vector();
                    values.add(value);
                    contents.put(key, values);
                }
                temp = "";
            }
        }
        return contents;
    }

    /**
     * 将OpenSSL的16进制序列号转换成在IE中等效的序列号
     * 
     * @param snStr
     *            String
     * @return String
     */
    public static String getIEValidSerialNumber(String snStr) {
        // The hex string is made a whole number of bytes, and "00" is put in front when the
        // leading digit is 8 to f. That keeps the top bit of the first byte clear, so a
        // two's-complement reading sees a positive number. For example, "abc" becomes "0abc" and
        // stays so, while "9f" becomes "009f". Null returns null, an empty string is returned as
        // is, and the output is lower case.
        String inStr = null;
        if (snStr == null) { return null; }
        if (snStr.length() == 0) { return snStr; }
        inStr = snStr.toLowerCase();
        // 如果长度是奇数，在前面补0，然后检查最前面的数字是否小于8，如果不小于8，则在前面补00
        if (inStr.length() % 2 == 1) {
            inStr = "0" + inStr;
        }
        String firstCh = inStr.substring(0, 1);
        try {
            // A first character that is not hex makes parseInt throw, and the padded string is
            // returned without the "00" check.
            int firstDigi = Integer.parseInt(firstCh, 16);
            if (firstDigi >= 8) {
                inStr = "00" + inStr;
            }
        } catch (Exception e) {
            return inStr;
        }
        return inStr;
    }

    /**
     * 将IE等环境生成的16进制序列号变得在OpenSSL中也是有效序列号
     * 
     * @param inStr
     *            String
     * @return String
     */
    public static String getICAValidSerialNumber(String inStr) {
        // The reverse of getIEValidSerialNumber: pad to an even length, drop one leading "00", and
        // upper-case. For example, "009f" gives "9F" and "abc" gives "0ABC". The "00" is dropped
        // even when the next digit is below 8, so "0012" gives "12".
        if (inStr == null) { return null; }
        String temp = inStr;
        if (temp.length() % 2 == 1) {
            temp = "0" + temp;
        }
        if (temp.startsWith("00")) {
            temp = temp.substring(2).toUpperCase();
        } else {
            temp = temp.toUpperCase();
        }
        return temp;
    }

    /**
     * 使用DER编码的字节数据生成X509Certificate实例
     * 
     * @param der
     *            byte[]
     * @return X509Certificate
     */
    public static X509Certificate getX509CertificateFromBytes(byte[] der)
            throws CertificateException {
        // Null returns null. This uses the default X.509 provider, not "BC", and parse errors
        // propagate.
        if (der == null) { return null; }
        X509Certificate cert = null;
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        ByteArrayInputStream input = new ByteArrayInputStream(der);
        cert = (X509Certificate) cf.generateCertificate(input);
        return cert;
    }

    /**
     * 使用base64编码的字符串生成X509Certificate实例
     * 
     * @param base64str
     *            String
     * @return X509Certificate
     * @throws CertificateException
     */
    public static X509Certificate getX509CertificateFromBase64(String base64str)
            throws CertificateException {
        // The text is decoded with Base64.decode and parsed by the default X.509 factory; null
        // returns null.
        if (base64str == null) { return null; }
        byte[] encoded = Base64.decode(base64str);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    /**
     * 从一个DER的文件中生成X509Certificate
     * 
     * @param file
     *            String
     * @throws IOException
     * @throws CertificateException
     * @return X509Certificate
     */
    public static X509Certificate getX509CertificateFromFile(String file)
            throws CertificateException, IOException {
        if (file == null) { return null; }
        X509Certificate cert = null;
        // The stream is closed in finally, so it is released even when parsing fails.
        FileInputStream is = new FileInputStream(file);
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf.generateCertificate(is);
        } finally {
            is.close();
        }
        return cert;
    }

    /**
     * 获取CrlDistributionPoint地址
     * 
     * @param cert
     *            X509Certificate
     * @throws IOException
     * @return String
     */
    public static String getCRLDistributionPointURL(X509Certificate cert) throws IOException {
        String retval = null;
        // getExtensionValue returns the extension wrapped in an OCTET STRING, and
        // X509ExtensionUtil.fromExtensionValue unwraps it before CRLDistPoint parses it. A
        // certificate without the extension returns null.
        byte[] crldpExt = cert.getExtensionValue(X509Extensions.CRLDistributionPoints.getId());
        if (crldpExt == null) { return null; }
        CRLDistPoint distPoint = CRLDistPoint.getInstance(X509ExtensionUtil
                .fromExtensionValue(crldpExt));
        DistributionPoint[] distributionPoints = distPoint.getDistributionPoints();
        // Only the first GeneralName of each distribution point is looked at. Tag 6, the URI form,
        // is the only case that sets retval, so when several points carry URIs the last one wins.
        // Other tags print a message and leave retval as it was.
        for (int i = 0; i < distributionPoints.length; i++) {
            GeneralNames generalNames = (GeneralNames) distributionPoints[i].getDistributionPoint()
                    .getName();
            GeneralName[] gns = generalNames.getNames();
            DEREncodable gSeq = gns[0].getName();
            int tag = gns[0].getTagNo();

            switch (tag) {
                default:
                    System.out.println("不可识别的CRLDistributionPoint，TagNo=" + gns[0].getTagNo());
                    break;
                case 2:
                    System.out.println("本函数不支持dNSName");
                    break;
                case 3:
                    X509Principal principal = new X509Principal(((DERSequence) gSeq).getEncoded());
                    System.out.println("本函数不支持LDAP，x400Address=" + principal.getName());
                    break;
                case 6:
                    retval = DERIA5String.getInstance(gSeq).getString();
            }
        }

        return retval;
    }

    /**
     * 获取BC X509Principal的字符串
     * 
     * @param principal
     *            X500Principal
     * @return String
     */
    public static String getX509NameString(X500Principal principal) {
        // Passes the principal's encoded bytes, so the string comes from BC's X509Name formatting
        // rather than the JDK's.
        return getX509NameString(principal.getEncoded());
    }

    /**
     * 获取BC X509Principal的字符串
     * 
     * @param enc
     *            byte[]
     * @return String
     */
    public static String getX509NameString(byte[] enc) {
        // The bytes must hold a DER SEQUENCE. An IOException prints a stack trace and returns
        // null.
        ASN1InputStream oct = new ASN1InputStream(enc);
        X509Name x509Name;
        try {
            x509Name = X509Name.getInstance((DERSequence) oct.readObject());
            return x509Name.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从一个证书取得签发者信息
     * 
     * @return IssuerAndSerialNumber
     * @param cert
     *            java.security.cert.X509Certificate
     */
    public static IssuerAndSerialNumber getIssuerAndSerialNumber(
            java.security.cert.X509Certificate cert) {
        // The issuer is taken from the principal's encoded bytes rather than a DN string, so the
        // name keeps its exact encoding. Together with the serial number, it is the pair CMS uses
        // to identify a certificate.
        ASN1InputStream oct = new ASN1InputStream(cert.getIssuerX500Principal().getEncoded());
        try {
            org.bouncycastle.asn1.x509.X509Name issuerDN;
            issuerDN = org.bouncycastle.asn1.x509.X509Name.getInstance((DERSequence) oct
                    .readObject());
            IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber(issuerDN, cert
                    .getSerialNumber());
            return issuerAndSerialNumber;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取证书编码的SHA1摘要（大写）作为证书ID
     * 
     * @param cert
     *            X509Certificate
     * @return String
     */
    public static String getCertID(X509Certificate cert) {
        // The ID is the CipherUtils.sha1 result over the DER encoding, upper-cased. Any exception,
        // including an encoding failure, prints a trace and returns null.
        try {
            return CipherUtils.sha1(cert.getEncoded()).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 将pkcs#12的regs密钥库转换成JKS文件
     * 
     * @param pkcs12File
     *            String
     * @param keystorePasswd
     *            char[]
     * @param outJKSFile
     *            String
     * @param outJKSPass
     *            char[]
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     */
    public static void PKCS12ToJKS(String pkcs12File, char[] keystorePasswd, String outJKSFile,
            char[] outJKSPass) throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException, UnrecoverableKeyException {
        // The same password opens the PKCS12 file and, further down, each private key.
        KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
        FileInputStream fin = new FileInputStream(pkcs12File);
        try {
            pkcs12.load(fin, keystorePasswd);
        } finally {
            fin.close();
        }
        KeyStore jks = KeyStore.getInstance("JKS");
        // Loading from null creates an empty JKS store.
        jks.load(null, outJKSPass);
        Enumeration aliases = pkcs12.aliases();
        while (aliases.hasMoreElements()) {
            String alias = (String) aliases.nextElement();
            // Only key entries are copied. A certificate-only entry in the PKCS12 file is carried
            // over only if it appears in some key entry's chain.
            if (!pkcs12.isKeyEntry(alias)) {
                continue;
            }

            Key key = pkcs12.getKey(alias, keystorePasswd);
            Certificate[] chain = pkcs12.getCertificateChain(alias);
            // The new alias is the leaf subject's CN, or else the first value of the first name
            // key. An alias already set by an earlier entry is overwritten, so two keys whose
            // certificates share a CN leave only the later one.
            com.obrenor.cert.X509Certificate cert = com.obrenor.cert.X509Certificate
                    .getInstance((java.security.cert.X509Certificate) chain[0]);
            Names names = cert.getSubjectNames();
            String sbj_alias = names.getItem("CN") != null ? names.getItem("CN") : (String) names
                    .getItems((String) names.keys().nextElement()).elementAt(0);
            jks.setKeyEntry(sbj_alias, key, outJKSPass, chain);
            // Chain certificates after the leaf are stored as trusted certificate entries, each
            // under its own subject alias. Index 0 is skipped because the leaf is already stored
            // inside the key entry.
            for (int i = 0; i < chain.length; i++) {
                if (i != 0) {
                    cert = com.obrenor.cert.X509Certificate
                            .getInstance((java.security.cert.X509Certificate) chain[i]);
                    names = cert.getSubjectNames();
                    sbj_alias = names.getItem("CN") != null ? names.getItem("CN") : (String) names
                            .getItems((String) names.keys().nextElement()).elementAt(0);

                    jks.setCertificateEntry(sbj_alias, chain[i]);
                }
            }

        }

        // The file is written only after every entry is added, so an exception earlier in the
        // method leaves no output file.
        FileOutputStream fos = new FileOutputStream(outJKSFile);
        try {
            jks.store(fos, outJKSPass);
        } finally {
            fos.close();
        }
    }

    /**
     * 将JKS密钥库中指定别名的密钥条目转换成pkcs#12文件
     * 
     * @param inJKSFile
     *            String
     * @param inJKSPass
     *            char[]
     * @param alias
     *            String
     * @param certPasswd
     *            char[]
     * @param outPKCS12File
     *            String
     * @param outPKCS12Pass
     *            char[]
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     */
    public static void JKSToPKCS12(String inJKSFile, char[] inJKSPass, String alias,
            char[] certPasswd, String outPKCS12File, char[] outPKCS12Pass) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException,
            UnrecoverableKeyException {
        KeyStore jks = KeyStore.getInstance("JKS");
        FileInputStream fin = new FileInputStream(inJKSFile);
        try {
            jks.load(fin, inJKSPass);
        } finally {
            fin.close();
        }
        KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
        // Loading from null creates an empty PKCS12 store.
        pkcs12.load(null, outPKCS12Pass);

        Enumeration aliases = jks.aliases();
        while (aliases.hasMoreElements()) {
            String tmpAlias = (String) aliases.nextElement();
            if (!jks.isKeyEntry(tmpAlias)) {
                continue;
            }

            // Only the key entry whose alias equals the requested one, compared case-sensitively,
            // is copied. If none matches, an empty PKCS12 store is still written.
            if (!tmpAlias.equals(alias)) {
                continue;
            }

            // certPasswd unlocks the key inside the JKS, separately from inJKSPass. The key is
            // then protected with outPKCS12Pass in the new store.
            Key key = jks.getKey(tmpAlias, certPasswd);
            Certificate[] chain = jks.getCertificateChain(tmpAlias);
            pkcs12.setKeyEntry(alias, key, outPKCS12Pass, chain);
        }

        FileOutputStream fos = new FileOutputStream(outPKCS12File);
        try {
            pkcs12.store(fos, outPKCS12Pass);
        } finally {
            fos.close();
        }
    }

    /**
     * 从叶证书的扩展项ID中获取value名值
     * 
     * @param cert
     *            X509Certificate
     * @param oid
     *            String
     * @return byte[]
     */
    public static byte[] getExtensionValue(X509Certificate cert, String oid) {
        // getExtensionValue returns the DER OCTET STRING wrapper. Its tag and length header are
        // dropped; the length is one byte for contents up to 127 bytes and longer beyond that.
        // For example, 04 03 A1 B2 C3 yields A1 B2 C3.
        byte[] extenValue = cert.getExtensionValue(oid);
        byte[] orginByte = null;
        if (extenValue != null) {

            int hdr = 2;
            // In the long form the low seven bits count the extra length bytes that follow. For
            // example, 04 81 C8 gives one extra byte, so hdr is 3.
            if ((extenValue[1] & 0x80) != 0) {
                hdr += extenValue[1] & 0x7f;
            }
            orginByte = new byte[extenValue.length - hdr];

            System.arraycopy(extenValue, hdr, orginByte, 0, extenValue.length - hdr);

            return orginByte;
        }

        return null;
    }

    /**
     * 从文件中读取CSR
     * 
     * @param csrFile
     *            String
     * @throws CryptoException
     * @throws IOException
     * @return PKCS10CertificationRequest
     */
    public static PKCS10CertificationRequest loadCSR(String csrFile)
            throws com.obrenor.cryptorole.CryptoException, IOException {
        PKCS10CertificationRequest result;
        File csr = new File(csrFile);

        // The first PEM object in the file must parse as Bouncy Castle's PKCS10 request. Anything
        // else fails the cast, which is rethrown as CryptoException. Its encoding is then re-read
        // into the local PKCS10CertificationRequest type.
        final PEMReader reader = new PEMReader(new InputStreamReader(new FileInputStream(csr)));
        try {
            PKCS10CertificationRequest inputCsr = new PKCS10CertificationRequest(
                    ((org.bouncycastle.jce.PKCS10CertificationRequest) reader.readObject())
                            .getEncoded());
            // A request for which verify() returns false is rejected, so only requests that pass
            // the check are returned.
            if (!inputCsr.verify()) {
                throw new com.obrenor.cryptorole.CryptoException(
                        "Could not verify certification request.");
            }
            result = inputCsr;
        } catch (ClassCastException e) {
            throw new com.obrenor.cryptorole.CryptoException("Could not load certification request.", e);
        } catch (GeneralSecurityException e) {
            throw new com.obrenor.cryptorole.CryptoException("Could not load certification request.", e);
        } finally {
            // Closing the reader also closes the file stream, and an error on close is ignored so
            // it cannot hide the real result or exception.
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            }
        }

        return result;
    }

    /**
     * 从CSR字符串中取得CSR
     * 
     * @param csrString
     *            String
     * @throws CryptoException
     * @throws IOException
     * @return PKCS10CertificationRequest
     */
    public static PKCS10CertificationRequest loadCSRString(String csrString)
            throws com.obrenor.cryptorole.CryptoException, IOException {
        PKCS10CertificationRequest result;
        // Same steps and error handling as loadCSR, but reads the PEM text from memory.
        char[] csrBuffer = csrString.toCharArray();

        final CharArrayReader carr = new CharArrayReader(csrBuffer);
        final PEMReader reader = new PEMReader(carr);
        try {
            PKCS10CertificationRequest inputCsr = new PKCS10CertificationRequest(
                    ((org.bouncycastle.jce.PKCS10CertificationRequest) reader.readObject())
                            .getEncoded());
            if (!inputCsr.verify()) {
                throw new com.obrenor.cryptorole.CryptoException(
                        "Could not verify certification request.");
            }
            result = inputCsr;
        } catch (ClassCastException e) {
            throw new com.obrenor.cryptorole.CryptoException("Could not load certification request.", e);
        } catch (GeneralSecurityException e) {
            throw new com.obrenor.cryptorole.CryptoException("Could not load certification request.", e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            }
        }

        return result;
    }

    /**
     * 将X509Certificate转换为PEM编码
     * 
     * @param cert
     *            X509Certificate
     * @throws CertificateEncodingException
     * @return String
     */
    public static String X509CertificateToPEM(X509Certificate cert)
            throws CertificateEncodingException {

        // The Base64 text of the DER encoding is placed between the certificate header and footer
        // lines. No newline follows the END line.
        StringBuffer result = new StringBuffer().append("-----BEGIN CERTIFICATE-----\n").append(
                new String(Base64.encode(cert.getEncoded(), true))).append("\n-----END CERTIFICATE-----");

        return result.toString();
    }

    /**
     * Splits a DN on commas that are neither quoted nor escaped, and keeps the quotes and
     * backslashes in each token, so reverseDN can put the exact text back together. index starts
     * at -1 and then marks the comma or end reached by the last token.
     */
    private static class BasicX509NameTokenizer {
        private String dn;

        private int index;

        private StringBuffer buf = new StringBuffer();

        public boolean hasMoreTokens() {
            // Because index starts at -1, even an empty DN yields one empty token before this
            // returns false.
            return index != dn.length();
        }

        public String nextToken() {
            if (index == dn.length()) { return null; }

            // Scanning starts just past the last comma consumed, or at position 0 for the first
            // token.
            int end = index + 1;
            boolean quoted = false;
            boolean escaped = false;
            buf.setLength(0);
            while (end != dn.length()) {
                char c = dn.charAt(end);
                // An unescaped quote toggles quoted mode; an escaped quote is kept as a literal
                // character.
                if (c == '"') {
                    if (escaped == false) {
                        buf.append(c);
                        quoted = !quoted;
                    } else {
                        buf.append(c);
                    }
                    escaped = false;
                } else {
                    // Inside quotes every character is taken, commas and backslashes included, and
                    // the escape flag is cleared, so a backslash there escapes nothing.
                    if (quoted) {
                        buf.append(c);
                        escaped = false;
                    } else if (escaped || c == '\\') {
                        buf.append(c);
                        escaped = !escaped;
                    } else if (c == ',' && escaped == false) {
                        break;
                    } else {
                        buf.append(c);
                        escaped = false;
                    }
                }
                end = end + 1;
            }
            // index is left on the comma or at the end, and the next call starts one past it.
            index = end;
            // Trimming removes the space after a separator, so "CN=a, O=b" yields "O=b" without a
            // leading blank.
            return buf.toString().trim();
        }

        public BasicX509NameTokenizer(String dn) {
            this.dn = dn;
            this.index = -1;
        }
    }

}
