/*
 * Verifies a PKCS#7 signed-data signature over caller-supplied bytes and returns the signer's
 * certificate or the signer's encrypted digest. The public entry points turn the signature text
 * into DER bytes, using Base64 when it starts with "M" and hex otherwise, and then call
 * verifyAndParsePkcs7. That method parses the ContentInfo and collects the embedded certificates.
 * It finds the certificate of the single SignerInfo by issuer and serial number, builds a JCA
 * algorithm name with getDigestAlgorithm, and runs java.security.Signature. The methods are all
 * static and share no mutable state.
 */
package com.obrenor.svm;

import com.obrenor.cryptorole.CryptoException;
import com.obrenor.cryptorole.SignatureVerifyException;
import com.obrenor.util.DERUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.util.encoders.Base64;

/**
 * Signature verification module.<br>
 * Provide util methods to extract signer's certificate from signature, verify the signature, etc.
 *
 */
public class SVM implements PKCSObjectIdentifiers
{
    private static final String ID_PKCS7_SIGNED_DATA = "1.2.840.113549.1.7.2";
    private static final String ID_PKCS7_DATA        = "1.2.840.113549.1.7.1";

    /**
     * Dotted identifier strings that getDigestAlgorithm compares against the SignerInfo
     * digest-algorithm id; a match becomes a JCA digest name.
     */
    private static final String ID_MD2  = "1.2.840.113549.2.2";
    private static final String ID_MD5  = "1.2.840.113549.2.5";
    private static final String ID_SHA1 = "1.3.14.3.2.26";

    /**
     * Compared against the digest-encryption algorithm id: ID_RSA and the inherited
     * sha1WithRSAEncryption become "RSA", and the two DSA ids become "DSA".
     */
    private static final String ID_RSA = "1.2.840.113549.1.1.1";
    private static final String ID_DSA = "1.2.840.10040.4.1";
    private static final String ID_DSA_WITH_SHA1 = "1.2.840.10040.4.3";

    /**
     * Extract the leaf cert of the signer's cert chain from signature.
     *
     * @param data
     *            the original data to be signed.
     * @param signature
     *            signature, in PKCS#7 format.
     * @return return the leaf certificate of the cert chain from the signature in pkcs7 format.
     * @throws SignatureVerifyException if signature verifying failed or this signature is invalid.<br>
     *         You can get the signer's certificate from {@link SignatureVerifyException#getSigner()}.
     */
    public static X509Certificate verifySignature(byte[] data, String signature)
        throws SignatureVerifyException, CryptoException
    {
        // signatures not starting with "M" are hex encoded, the rest base64
        byte[] pkcs7 = !signature.startsWith("M")
            ? DERUtils.HexStringToBytes(signature)
            : Base64.decode(signature);

        // A failed check throws, so reaching the next line means the signature verified.
        SignerAndEncryptedDigest result = verifyAndParsePkcs7(data,
           pkcs7);

        // The signer is the embedded certificate whose issuer and serial number match the
        // SignerInfo.
        return result.getSigner();
    }


    /**
     * Extract the leaf cert of the signer's cert chain from signature.
     *
     * @param data
     *            the original data to be signed.
     * @param signature
     *            signature, in PKCS#7 format.
     * @return return the leaf certificate of the cert chain from the signature in pkcs7 format. Return null if the
     *         data can't be encoded.
     * @throws SignatureVerifyException if signature verifying failed or this signature is invalid.<br>
     *         You can get the signer's certificate from {@link SignatureVerifyException#getSigner()}.
     * @throws CryptoException if a cryptographic error occurred.
     */
    public static X509Certificate verifySignature(String data, String signature)
        throws SignatureVerifyException, CryptoException
    {
        try
        {
            // ISO-8859-1 maps each char from U+0000 to U+00FF to a single byte, so "é" becomes
            // 0xE9; getBytes replaces characters outside that range with '?'.
            return verifySignature(data.getBytes("iso8859-1"), signature);
        }
        catch (UnsupportedEncodingException ex)
        {
            ex.printStackTrace();
        }
        // Null is reached only when getBytes throws.
        return null;
    }

    /**
     * Does the same decoding and full verification as verifySignature, but returns the
     * SignerInfo's raw encrypted-digest octets; an encoding failure becomes a CryptoException
     * instead of null.
     */
    public static byte[] fetchEncryptedDigest(String data,String signature)throws SignatureVerifyException, CryptoException
    {
        byte[] pkcs7 = !signature.startsWith("M")
            ? DERUtils.HexStringToBytes(signature)
            : Base64.decode(signature);

        byte[] dataBytes;
        try
        {
            dataBytes = data.getBytes("iso8859-1");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new CryptoException(ex);
        }
        SignerAndEncryptedDigest result = verifyAndParsePkcs7(dataBytes,pkcs7);
        return result.getEncryptedDigest();
    }

    /**
     * Builds a JCA name as digest + "with" + encryption; for example ID_SHA1 with ID_RSA gives
     * "SHA1withRSA". An id that matches nothing passes through as its dotted string, and
     * Signature.getInstance then resolves it or throws NoSuchAlgorithmException.
     */
    private static String getDigestAlgorithm(String id_digestAlgorithm,
        String id_encryptionAlgorithm)
    {
        if (id_digestAlgorithm.equals(ID_MD5))
            id_digestAlgorithm = "MD5";
        else if (id_digestAlgorithm.equals(ID_MD2))
            id_digestAlgorithm = "MD2";
        else if (id_digestAlgorithm.equals(ID_SHA1))
            id_digestAlgorithm = "SHA1";
        else if (id_digestAlgorithm.equals(NISTObjectIdentifiers.id_sha256.getId()))
            id_digestAlgorithm = "SHA256";

        if (id_encryptionAlgorithm.equals(ID_RSA) || id_encryptionAlgorithm.equals(sha1WithRSAEncryption.getId()))
            id_encryptionAlgorithm = "RSA";
        else if (id_encryptionAlgorithm.equals(ID_DSA) || id_encryptionAlgorithm.equals(ID_DSA_WITH_SHA1))
            id_encryptionAlgorithm = "DSA";

        return id_digestAlgorithm + "with" + id_encryptionAlgorithm;
    }

    /**
     * Data may be null, and then the encapsulated content is verified instead. Malformed structure
     * raises SecurityException, and JCA errors are wrapped in CryptoException. On success it
     * returns the signer, the encrypted digest and the bytes actually verified.
     */
    public static SignerAndEncryptedDigest verifyAndParsePkcs7(byte[] data, byte[] pkcs7)
      throws SignatureVerifyException, CryptoException
    {
        ContentInfo info = null;
        ASN1InputStream cIn = new ASN1InputStream(pkcs7);
        DERObject obj;
        try
        {
            // Only the first top-level DER object is read; any bytes after it are ignored.
            obj = cIn.readObject();
        }
        catch (IOException e)
        {
            throw new SecurityException("can't decode PKCS7SignedData object");
        }
        if (!(obj instanceof ASN1Sequence))
        {
            throw new SecurityException("Not a valid PKCS#7 object - not a sequence");
        }
        info = ContentInfo.getInstance(obj);
        // Here signedData is the identifier inherited from PKCSObjectIdentifiers, because the
        // local variable of the same name is declared only below.
        if (!info.getContentType().equals(signedData))
        {
            throw new SecurityException("Not a valid PKCS#7 signed-data object - wrong header " +
                info.getContentType().getId());
        }

        // From here on, the local signedData shadows the inherited identifier constant.
        SignedData signedData = SignedData.getInstance(info.getContent());

        // Holds com.obrenor.cert.X509Certificate objects; one certificate that fails to parse
        // aborts the whole verification with CryptoException.
        Collection certList = new ArrayList();
        if (null != signedData.getCertificates())
        {
            ASN1Set certSet = ASN1Set.getInstance(signedData.getCertificates());
            Enumeration e = certSet.getObjects();
            for (; e.hasMoreElements(); )
            {
                try
                {
                    X509CertificateStructure x509CertificateStructure = X509CertificateStructure.getInstance(e.nextElement());
                    com.obrenor.cert.X509Certificate cert = new com.obrenor.cert.X509Certificate(x509CertificateStructure);

                    certList.add(cert);
                }
                catch (CertificateParsingException ex)
                {
                    throw new CryptoException(ex);
                }
            }
        }

        ContentInfo encapInfo = signedData.getContentInfo();

        /*
         * get signed data
         */
        DEREncodable content = encapInfo.getContent();
        // Caller-supplied data takes precedence, and the encapsulated octets are used only when
        // data is null. The cast expects the content to be an OCTET STRING.
        if (null != content && null == data)
            data = ((DEROctetString) content).getOctets();

        ASN1Set signerInfo = signedData.getSignerInfos();
        // A set of size 0 also fails this check.
        if (signerInfo.size() != 1)
        {
            throw new SecurityException(
                "This PKCS#7 object has multiple SignerInfos - only one is supported at this time");
        }

        SignerInfo signInfo = SignerInfo.getInstance(signerInfo.getObjectAt(0));

        IssuerAndSerialNumber issuerAndSerialNumber = signInfo.getIssuerAndSerialNumber();
        // The serial number and issuer name are taken from the SignerInfo and used to pick the
        // signer's certificate from certList.
        BigInteger serialNumber = issuerAndSerialNumber.getCertificateSerialNumber().getValue();
        X509Principal issuer = new X509Principal(issuerAndSerialNumber.getName());
        com.obrenor.cert.X509Certificate signerCert = null;
        // Linear scan in which the first certificate matching both serial number and issuer DN
        // wins.
        for (Iterator it = certList.iterator(); it.hasNext();)
        {
            com.obrenor.cert.X509Certificate el = (com.obrenor.cert.X509Certificate) it.next();
            if (serialNumber.equals(el.getSerialNumber()) &&
                issuer.equals(el.getIssuerDN()))
            {
                signerCert = el;
                break;
            }
        }
        // The serial number is shown in hex, so 255 appears as "ff".
        if (null == signerCert)
            throw new SecurityException("Can't find signing certificate with serial " +
                serialNumber.toString(16));

        String id_digestAlgorithm = signInfo.getDigestAlgorithm().getObjectId().getId();
        byte[] encryptedDigest = signInfo.getEncryptedDigest().getOctets();
        String id_encryptionAlgorithm = signInfo.getDigestEncryptionAlgorithm().getObjectId().getId();
        Signature signature = null;
        try
        {
            signature = Signature.getInstance(getDigestAlgorithm(id_digestAlgorithm,
                id_encryptionAlgorithm));
            // The public key comes from the matched signer certificate, not from any caller input.
            signature.initVerify(signerCert.getPublicKey());
            // Null is reached only when the caller passed null and the SignedData carries no
            // encapsulated content.
            if (data == null)
                throw new CryptoException("Unable to get the original data to be signed.");

            signature.update(data);
            // The signature is checked directly over data, with the encrypted digest used as the
            // signature bytes.
            boolean verifyResult = signature.verify(encryptedDigest);


            // A false result, unlike a JCA error, becomes SignatureVerifyException with the signer
            // attached, so callers can still see who signed.
            if(! verifyResult){
                SignatureVerifyException ex = new SignatureVerifyException("Signature verify failed, plaintext may be falsified. Signer is [" + signerCert.getSubjectDNString() + "]");
                ex.setSigner(signerCert);
                throw ex;
            }

            // The result holder is filled only after verification succeeds.
            SignerAndEncryptedDigest ret = new SignerAndEncryptedDigest();
            ret.setSigner(signerCert);
            ret.setEncryptedDigest(encryptedDigest);
            ret.setOriData(data);
            return ret;
        }
        catch (NoSuchAlgorithmException ex)
        {
            // Each checked JCA exception below is wrapped the same way, so callers handle only
            // CryptoException and SignatureVerifyException.
            throw new CryptoException(ex);
        }
        catch (InvalidKeyException ex)
        {
            throw new CryptoException(ex);
        }
        catch (SignatureException ex)
        {
            throw new CryptoException(ex);
        }
    }
}
