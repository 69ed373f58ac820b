/*
 * Unit tests for the certificate utilities: key generation and length, a self-signed certificate's
 * PEM round trip, subject names and DN string, a PKCS#10 request built from it, and the
 * serial-number form conversions. It also tests DERUtils.lower_bound, password encryption, and the
 * extensions on a certificate issued through PkiFixture. Only the last test needs the local PKI
 * server.
 */
package com.obrenor.cert;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.util.KeyPairUtils;
import com.obrenor.cert.util.X509CertUtils;
import com.obrenor.util.CertUtils;

import java.security.KeyPair;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

/** Keys, a self-signed certificate and its request, and the DN and serial conversions. */
public class CertUtilsTest {

    @Test
    public void certificateRequestAndNames() throws Exception {
        // Security.addProvider returns -1 and changes nothing when the provider is already
        // installed, so adding it in each test is harmless.
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        KeyPair kp = KeyPairUtils.generateKeyPair(KeyPairType.RSA, 1024);
        assertEquals(1024, KeyPairUtils.getKeyLength(kp.getPublic()));
        java.security.cert.X509Certificate self = X509CertUtils.generateCert("Smith, John", "Dev", "Test Org", null,
                null, "CN", "john@example.com", 30, kp.getPublic(), kp.getPrivate(), SignatureType.SHA256withRSA);

        // Converting to PEM and reading back must give a certificate equal to the JCA one it came
        // from.
        X509Certificate cert = X509Certificate.getInstance(CertUtils.X509CertificateToPEM(self));
        assertEquals(self, cert);
        // A self-signed certificate verifies against its own public key.
        assertTrue(cert.verify(cert));
        assertTrue(cert.isOnValidPeriod());
        Names names = cert.getSubjectNames();
        assertEquals("Smith, John", names.getItem("CN"));
        assertEquals("Dev", names.getItem("OU"));
        // The DN string starts with emailAddress and then C, the order this library produces.
        assertTrue(cert.getICASubjectDNString(), cert.getICASubjectDNString().startsWith("emailAddress=john@example.com, C=CN"));
        assertTrue(CertUtils.isSelfSigned(cert));

        // The request is built from the self-signed certificate's subject and signed with the same
        // private key, so it verifies and carries O "Test Org".
        PKCS10CertificationRequest csr = new PKCS10CertificationRequest(
                X509CertUtils.generatePKCS10CSR(self, kp.getPrivate()).getEncoded());
        assertTrue(csr.verify());
        assertEquals("Test Org", csr.getCSRInfo().getSubjectNames().getItem("O"));
        // The base64 request is wrapped in PEM header and footer lines, which is the form
        // loadCSRString accepts.
        assertNotNull(CertUtils.loadCSRString("-----BEGIN CERTIFICATE REQUEST-----\n"
                + new String(Base64.encode(csr.getEncoded())) + "\n-----END CERTIFICATE REQUEST-----\n"));
    }

    @Test
    public void serialNumbersBetweenIeAndIcaForms() {
        // To the IE form: lower case, with zeros added in front, e.g. "8F" gives "008f" and "ABC"
        // gives "0abc".
        assertEquals("008f", CertUtils.getIEValidSerialNumber("8F"));
        assertEquals("0abc", CertUtils.getIEValidSerialNumber("ABC"));
        // Back to the ICA form: upper case, with the leading "00" dropped from "008f" and a single
        // "0" added in front of "abc".
        assertEquals("8F", CertUtils.getICAValidSerialNumber("008f"));
        assertEquals("0ABC", CertUtils.getICAValidSerialNumber("abc"));
    }

    @Test
    public void lowerBoundPastTheLastElementGivesTheValue() {
        // Returns the first element not less than the key, e.g. 60 gives 97. A key past the last
        // element, or an empty array, gives the key itself.
        assertEquals(97, com.obrenor.util.DERUtils.lower_bound(new int[] {53, 97, 193}, 60));
        assertEquals(200, com.obrenor.util.DERUtils.lower_bound(new int[] {53, 97, 193}, 200));
        assertEquals(5, com.obrenor.util.DERUtils.lower_bound(new int[0], 5));
    }

    @Test
    public void passwordEncryptionRoundTrips() throws Exception {
        // Encrypting and then decrypting with the same password bytes must return "hello".
        byte[] sealed = com.obrenor.util.CipherUtils.encryptWithPassword("secret".getBytes(), "hello".getBytes());
        assertEquals("hello", new String(com.obrenor.util.CipherUtils.decryptWithPassword("secret".getBytes(), sealed)));
    }

    @Test
    public void issuedCertificateCarriesAccountHashAndCrlUrl() throws Exception {
        PkiFixture.start();
        X509Certificate cert = X509Certificate.getInstance(PkiFixture.enroll("Mo Ext", PkiFixture.keys()).getCertSignBuf());
        // The account hash in the issued certificate is the uppercase MD5 of ORG+OU, matching what
        // PkiFixture.ra() sets.
        assertEquals(com.obrenor.util.CipherUtils.md5(PkiFixture.ORG + PkiFixture.OU).toUpperCase(), cert.getAccountHash());
        assertEquals("http://127.0.0.1:9301/crl", cert.getCRLDistributionPointURL());
    }
}
