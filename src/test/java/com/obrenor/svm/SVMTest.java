package com.obrenor.svm;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.SignatureType;
import com.obrenor.cert.util.X509CertUtils;
import com.obrenor.cryptorole.SignatureVerifyException;
import com.obrenor.cryptorole.bc.SenderBcImpl;
import com.obrenor.util.DERUtils;

import java.security.KeyPair;
import java.security.cert.X509Certificate;

import org.junit.Test;

/** K7: static verification of a detached PKCS#7 signature, in base64 or hex. */
public class SVMTest {

    @Test
    public void verifiesBase64AndHexSignaturesAndRejectsTamperedOnes() throws Exception {
        SenderBcImpl sender = new SenderBcImpl();
        KeyPair kp = PkiFixture.keys();
        X509Certificate cert = X509CertUtils.generateCert("Jin Signer", null, "Test Org", null, null, "CN", null, 1,
                kp.getPublic(), kp.getPrivate(), SignatureType.SHA1withRSA);
        sender.initCertWithKey(kp.getPrivate(), cert);
        String data = "order 7: 3 items";
        String base64 = sender.signMessage(data);
        byte[] p7 = sender.signMessage(data.getBytes());

        assertEquals(cert, SVM.verifySignature(data, base64));
        assertEquals(cert, SVM.verifySignature(data, DERUtils.BytesToHexString(p7)));
        assertArrayEquals(sender.doSign(data.getBytes()), SVM.fetchEncryptedDigest(data, base64));
        try {
            SVM.verifySignature("order 7: 30 items", base64);
            fail("tampered data verified");
        } catch (SignatureVerifyException e) {
            assertEquals(cert, e.getSigner());
        }
    }
}
