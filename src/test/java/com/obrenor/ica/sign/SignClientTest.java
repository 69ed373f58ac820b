/*
 * Enrols a certificate with no key pair given and asks SignClient to sign data with the matching
 * key. The key is named by the lower-cased serial and the MD5 of the certificate's encoded public
 * key. The returned bytes must verify as SHA1withRSA over the data, and must fail over one changed
 * character. A wrong key hash expects A006, and a missing serial and hash expect A002.
 */
package com.obrenor.ica.sign;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.X509Certificate;
import com.obrenor.cryptorole.bc.RecipientBcImpl;
import com.obrenor.raapi.result.PickupResult;
import com.obrenor.util.CipherUtils;

import org.junit.BeforeClass;
import org.junit.Test;

/** Remote signing with a key the server made (KEYMODE=DOWNLOAD). */
public class SignClientTest {

    @BeforeClass
    public static void server() {
        PkiFixture.start();
    }

    @Test
    public void signDataWithServerHeldKey() throws Exception {
        PickupResult p = PkiFixture.enroll("Gao Signer", null);
        X509Certificate cert = X509Certificate.getInstance(p.getCertSignBuf());
        SignClient client = new SignClient();
        client.addIcaService(PkiFixture.URL);
        byte[] data = "contract 42".getBytes();
        String keyHash = CipherUtils.md5(cert.getPublicKey().getEncoded());
        // The algorithm is null here, while the failure calls below pass SHA1.
        SignDataResult r = client.signData(null, p.getCertSerialNumber().toLowerCase(), keyHash, data);
        assertEquals(r.getMessage(), 0L, r.getReturnCode());

        RecipientBcImpl verifier = new RecipientBcImpl();
        // The signature is checked against the certificate's public key over the exact bytes that
        // were signed.
        assertTrue(verifier.doVerify(data, r.getSignRetData(), cert, "SHA1withRSA"));
        assertFalse(verifier.doVerify("contract 43".getBytes(), r.getSignRetData(), cert, "SHA1withRSA"));

        assertEquals("A006", client.signData("SHA1", p.getCertSerialNumber(), "00", data).getHexCode());
        assertEquals("A002", client.signData("SHA1", null, null, data).getHexCode());
    }
}
