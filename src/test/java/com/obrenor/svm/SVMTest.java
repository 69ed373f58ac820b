/*
 * Signs a string with a self-generated RSA certificate through SenderBcImpl. SVM.verifySignature
 * must return that certificate for the base64 signature and for the hex of the DER bytes.
 * fetchEncryptedDigest must equal doSign's raw signature. Changed data must raise
 * SignatureVerifyException that still names the signer. A DSA key certified under the RSA key then
 * makes an attached signature, and verifyAndParsePkcs7 must parse it with no separate data.
 */
package com.obrenor.svm;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.KeyPairType;
import com.obrenor.cert.SignatureType;
import com.obrenor.cert.util.KeyPairUtils;
import com.obrenor.cert.util.X509CertUtils;
import com.obrenor.cryptorole.SignatureVerifyException;
import com.obrenor.cryptorole.bc.SenderBcImpl;
import com.obrenor.util.DERUtils;

import java.security.KeyPair;
import java.security.cert.X509Certificate;

import org.junit.Test;

/** Static verification of a detached PKCS#7 signature, in base64 or hex, and of one with the original included. */
public class SVMTest {

    @Test
    public void verifiesBase64AndHexSignaturesAndRejectsTamperedOnes() throws Exception {
        SenderBcImpl sender = new SenderBcImpl();
        KeyPair kp = PkiFixture.keys();
        // The certificate is self-signed, with both its public key and its signing key from the
        // same pair.
        X509Certificate cert = X509CertUtils.generateCert("Jin Signer", null, "Test Org", null, null, "CN", null, 1,
                kp.getPublic(), kp.getPrivate(), SignatureType.SHA1withRSA);
        sender.initCertWithKey(kp.getPrivate(), cert);
        String data = "order 7: 3 items";
        String base64 = sender.signMessage(data);
        byte[] p7 = sender.signMessage(data.getBytes());

        assertEquals(cert, SVM.verifySignature(data, base64));
        assertEquals(cert, SVM.verifySignature(data, DERUtils.BytesToHexString(p7)));
        // RSA PKCS#1 v1.5 signing is deterministic, so the signature value inside the PKCS#7
        // equals a fresh doSign over the same bytes.
        assertArrayEquals(sender.doSign(data.getBytes()), SVM.fetchEncryptedDigest(data, base64));
        try {
            SVM.verifySignature("order 7: 30 items", base64);
            fail("tampered data verified");
        } catch (SignatureVerifyException e) {
            // The exception carries the signer even though verification failed.
            assertEquals(cert, e.getSigner());
        }

        // a DSA signer's attached signature names its algorithm id-dsa-with-sha1
        KeyPair dsa = KeyPairUtils.generateKeyPair(KeyPairType.DSA, 1024);
        // The certificate holds the DSA public key but is signed with the RSA private key from kp.
        X509Certificate dsaCert = X509CertUtils.generateCert("Kai Signer", null, "Test Org", null, null, "CN", null, 2,
                dsa.getPublic(), kp.getPrivate(), SignatureType.SHA1withRSA);
        sender.initCertWithKey(dsa.getPrivate(), dsaCert);
        // The data argument is null because the signature carries the original.
        assertEquals(dsaCert, SVM.verifyAndParsePkcs7(null, sender.signMessageIncludeOriginal(data.getBytes())).getSigner());
    }
}
