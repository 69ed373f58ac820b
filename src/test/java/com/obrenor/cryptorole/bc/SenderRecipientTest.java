/*
 * Tests BouncyCastle-based signing, enveloping, decryption and verification between two enrolled
 * users. Certificates and keys for sender Alice and recipient Bob are enrolled once through
 * PkiFixture and shared by both tests. The sender is set up with Alice's key and Bob as recipient.
 * The recipient loads Bob's key from a PKCS#12 file written to a temporary folder. One test covers
 * detached and attached signatures, raw signatures, message and file encryption and the
 * SignedAndEnveloped structure. The other checks that altered data and a message for another
 * recipient are refused.
 */
package com.obrenor.cryptorole.bc;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.X509Certificate;
import com.obrenor.cryptorole.SignatureVerifyException;
import com.obrenor.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Signing and enveloping locally, then decrypting and verifying, with stand-in certificates. */
public class SenderRecipientTest {
    /**
     * Enrolled once in certificates() and read by every test. Enrollment goes through the local
     * server, so repeating it per test is avoided.
     */
    private static KeyPair aliceKeys, bobKeys;
    private static X509Certificate alice, bob;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void certificates() throws Exception {
        PkiFixture.start();
        aliceKeys = PkiFixture.keys();
        alice = X509Certificate.getInstance(PkiFixture.enroll("Hu Sender", aliceKeys).getCertSignBuf());
        bobKeys = PkiFixture.keys();
        bob = X509Certificate.getInstance(PkiFixture.enroll("Ivy Receiver", bobKeys).getCertSignBuf());
    }

    private SenderBcImpl sender() {
        SenderBcImpl s = new SenderBcImpl();
        // Alice signs with her own key, and Bob's certificate is the encryption recipient.
        s.initCertWithKey(aliceKeys.getPrivate(), alice);
        s.addRecipientCert(bob);
        return s;
    }

    private RecipientBcImpl recipient() throws Exception {
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty keystore, which is filled and written out.
        p12.load(null, null);
        p12.setKeyEntry("bob", bobKeys.getPrivate(), "pw".toCharArray(), new Certificate[] { bob });
        File f = tmp.newFile("bob.p12");
        FileOutputStream out = new FileOutputStream(f);
        p12.store(out, "pw".toCharArray());
        out.close();
        RecipientBcImpl r = new RecipientBcImpl();
        // The recipient takes a PKCS#12 path and password, so Bob's key is stored to a temporary
        // file first.
        r.initCertWithKey(f.getPath(), "pw");
        return r;
    }

    @Test
    public void signAndEnvelopeThenDecryptAndVerify() throws Exception {
        byte[] data = "pay 100 to Ivy".getBytes();
        SenderBcImpl s = sender();
        RecipientBcImpl r = recipient();

        byte[] p7 = s.signMessage(data);
        // Verification of the detached signature against the data returns the signer's
        // certificate, here Alice's.
        assertEquals(alice, r.verifySignature(p7, data));
        assertEquals(alice, r.verifySignature(s.signMessage("pay 100 to Ivy"), "pay 100 to Ivy"));
        assertEquals(alice, r.verifyAndParsePkcs7(p7, data).getSigner());
        // Raw signature over the data, checked with Alice's certificate under the MD5WithRSA name.
        assertTrue(r.doVerify(data, s.doSign(data), alice, "MD5WithRSA"));

        byte[] withOriginal = s.signMessageIncludeOriginal(data);
        assertEquals(alice, r.verifySignature(withOriginal, data));
        // With the original inside the PKCS#7, verification succeeds without the data being passed
        // in.
        assertEquals(alice, r.verifyAndParsePkcs7(withOriginal, null).getSigner());
        CMSSignedData attached = new CMSSignedData(withOriginal);
        assertArrayEquals(data, (byte[]) attached.getSignedContent().getContent());
        // The attached content and signer are also checked directly with BouncyCastle, apart from
        // the library's own verify.
        assertTrue(((SignerInformation) attached.getSignerInfos().getSigners().iterator().next()).verify(alice, "BC"));

        assertArrayEquals(data, r.decryptMessage(s.encryptMessage(data)));

        // Plain text is encrypted to a file and decrypted to a third file, and the result must
        // match the original bytes.
        File plain = tmp.newFile("plain.txt"), sealed = tmp.newFile("sealed.p7"), opened = tmp.newFile("opened.txt");
        FileUtils.saveBytesToFile(data, plain.getPath());
        s.encryptFile(plain.getPath(), sealed.getPath());
        r.decryptFile(sealed.getPath(), opened.getPath());
        assertArrayEquals(data, FileUtils.readBytesFromFile(opened.getPath()));

        // PKCS#7 SignedAndEnvelopedData: version 1, then recipient infos, digest algorithms, content, certs, signer infos
        ASN1Sequence sae = (ASN1Sequence) ASN1Object.fromByteArray(s.signAndEnvelopMessage(data));
        // The first element, the version, is 1, and the six-element count matches the structure
        // listed in the comment above.
        assertEquals(1, ((DERInteger) sae.getObjectAt(0)).getValue().intValue());
        assertEquals(6, sae.size());
    }

    @Test
    public void tamperedDataOrWrongRecipientIsRejected() throws Exception {
        byte[] data = "pay 100 to Ivy".getBytes();
        SenderBcImpl s = sender();
        RecipientBcImpl r = recipient();
        try {
            // Verifying against different data throws, and the exception still names Alice as the
            // signer.
            r.verifySignature(s.signMessage(data), "pay 900 to Ivy".getBytes());
            fail("tampered data verified");
        } catch (SignatureVerifyException e) {
            assertEquals(alice, e.getSigner());
        }
        try {
            r.verifySignature(s.signMessageIncludeOriginal(data), "pay 900 to Ivy".getBytes());
            fail("tampered data verified against a signature with the original included");
        } catch (SignatureVerifyException e) {
            assertEquals(alice, e.getSigner());
        }
        // This sender is never given a signing key, and it encrypts only for Alice, so Bob's key
        // cannot open the envelope and a CryptoException is expected.
        SenderBcImpl toAlice = new SenderBcImpl();
        toAlice.addRecipientCert(alice);
        try {
            r.decryptMessage(toAlice.encryptMessage(data));
            fail("decrypted a message for someone else");
        } catch (com.obrenor.cryptorole.CryptoException e) {
            // expected
        }
    }
}
