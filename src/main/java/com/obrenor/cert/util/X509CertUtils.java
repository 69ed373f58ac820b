/*
 * Builds self-signed X.509 version 1 certificates from distinguished-name parts and turns a
 * certificate plus its private key into a signed PKCS#10 request. Both operations sign through the
 * provider named "BC", and security failures are wrapped in CryptoException.
 */
package com.obrenor.cert.util;

import com.obrenor.cert.SignatureType;
import com.obrenor.cryptorole.CryptoException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V1CertificateGenerator;

public class X509CertUtils
{
    public static X509Certificate generateCert(String commonName, String orgUnit, String org, String locality,
                                               String state, String country, String emailAddress, int validDays,
                                               PublicKey publicKey, PrivateKey privateKey, SignatureType algorithm)
            throws CryptoException
    {
        // attributes maps each OID to its value and order fixes the RDN sequence; null arguments
        // are simply left out of the name.
        Hashtable attributes = new Hashtable();
        Vector order = new Vector();

        if (commonName != null)
        {
            attributes.put(X509Name.CN, commonName);
            // Each add at index 0 prepends, so the final order reverses the checks below: E, C,
            // ST, L, O, OU, CN.
            order.add(0, X509Name.CN);
        }
        if (orgUnit != null)
        {
            attributes.put(X509Name.OU, orgUnit);
            order.add(0, X509Name.OU);
        }
        if (org != null)
        {
            attributes.put(X509Name.O, org);
            order.add(0, X509Name.O);
        }
        if (locality != null)
        {
            attributes.put(X509Name.L, locality);
            order.add(0, X509Name.L);
        }
        if (state != null)
        {
            attributes.put(X509Name.ST, state);
            order.add(0, X509Name.ST);
        }
        if (country != null)
        {
            attributes.put(X509Name.C, country);
            order.add(0, X509Name.C);
        }
        if (emailAddress != null)
        {
            attributes.put(X509Name.E, emailAddress);
            order.add(0, X509Name.E);
        }

        X509V1CertificateGenerator generator = new X509V1CertificateGenerator();
        // Issuer and subject are built from the same name, which makes the certificate
        // self-signed.
        generator.setIssuerDN(new X509Principal(order, attributes));
        generator.setNotBefore(new Date(System.currentTimeMillis()));
        // The 24L makes the product long: 30 days gives 2,592,000,000 ms, which would overflow int
        // arithmetic.
        generator.setNotAfter(new Date(System.currentTimeMillis() + validDays * 24L * 60 * 60 * 1000));
        generator.setSubjectDN(new X509Principal(order, attributes));
        generator.setPublicKey(publicKey);
        // The enum constant's name must be a signature algorithm name that the provider accepts.
        generator.setSignatureAlgorithm(algorithm.name());
        generator.setSerialNumber(generateX509SerialNumber());

        X509Certificate cert;
        try
        {
            // Requires a registered provider named "BC"; a missing provider or a key mismatch
            // arrives as GeneralSecurityException.
            cert = generator.generate(privateKey, "BC");
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptoException("Certificate generation failed.", e);
        }
        return cert;
    }

    public static PKCS10CertificationRequest generatePKCS10CSR(X509Certificate cert, PrivateKey privateKey)
            throws CryptoException
    {
        // The subject DN string is re-parsed into an X509Name, and the request reuses the
        // certificate's signature algorithm and public key with no attributes.
        X509Name subject = new X509Name(cert.getSubjectDN().toString());
        PKCS10CertificationRequest request;

        try
        {
            request = new PKCS10CertificationRequest(cert.getSigAlgName(), subject, cert.getPublicKey(), null,
                    privateKey);
            // Checks the new request against its embedded public key, so a private key that does
            // not match the certificate's public key is rejected here.
            if (!request.verify())
            {
                throw new CryptoException("Could not verify generated certification request.");
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptoException("Could not generate a certification request.", e);
        }

        return request;
    }

    private static BigInteger generateX509SerialNumber()
    {
        // The serial is the current time in whole seconds, for example 12,345,678 ms gives 12345.
        return new BigInteger(Long.toString(System.currentTimeMillis() / 1000));
    }
}
