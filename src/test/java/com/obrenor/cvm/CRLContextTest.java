/*
 * Runs CRLContext against the PKI fixture server. One of two enrolled certificates is revoked
 * first. The context fetches the CRL from the revoked certificate's distribution point and saves
 * it to the configured file, which is then reparsed with ObrenorCRL. A second context reads the
 * same CRL from a directory URL built from the CA subject. The other test builds a CRL with no
 * next-update time and checks that both CRL parsers treat it as inside its validity period.
 */
package com.obrenor.cvm;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.ObrenorCRL;
import com.obrenor.cert.X509CRL;
import com.obrenor.cert.X509Certificate;
import com.obrenor.raapi.RaCertManager;
import com.obrenor.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The CRL fetched over HTTP from the certificate's distribution point, checked and saved. */
public class CRLContextTest {
    /**
     * Each test gets its own directory for the CA file and both CRL files, and it is removed
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void server() {
        // The server must be running before any test below talks to it.
        PkiFixture.start();
    }

    @Test
    public void downloadsCheckedCrlWithRevokedSerial() throws Exception {
        RaCertManager ra = PkiFixture.ra();
        X509Certificate kept = X509Certificate.getInstance(PkiFixture.enroll("Kai Kept", PkiFixture.keys()).getCertSignBuf());
        X509Certificate gone = X509Certificate.getInstance(PkiFixture.enroll("Lin Gone", PkiFixture.keys()).getCertSignBuf());
        // Revocation comes before the fetch because the lookups below expect this serial in the
        // CRL.
        assertTrue(ra.revokeCert(gone.getICASerialNumber(), "secret", "Key compromise").isSuccess());

        File caFile = tmp.newFile("ca.cer");
        // The CA certificate arrives base64 encoded and is decoded first, so the file that
        // setCAFilePath points at holds the raw certificate bytes.
        FileUtils.saveBytesToFile(Base64.decode(ra.downloadCA().getCACertBuf()), caFile.getPath());
        CRLContextConfInfo conf = new CRLContextConfInfo();
        conf.setCAFilePath(caFile.getPath());
        conf.setCRLFilePath(new File(tmp.getRoot(), "ca.crl").getPath());
        conf.setRetryPolicy(new int[] { 1, 1 });
        CRLContext ctx = new CRLContext(conf);

        // The URL call may return null before the CRL is available. The loop polls the no-argument
        // getter every 100 ms, at most 100 times, which is about 10 seconds.
        X509CRL crl = ctx.getX509CRL(gone.getCRLDistributionPointURL());
        for (int i = 0; crl == null && i < 100; i++) {
            Thread.sleep(100);
            crl = ctx.getX509CRL();
        }
        assertNotNull(crl);
        assertTrue(crl.isRevoked(gone));
        assertFalse(crl.isRevoked(kept));
        assertFalse(ctx.isCRLIssuedByLegalCA(crl, kept));

        // the saved file, read by the streaming parser
        for (int i = 0; !new File(conf.getCRLFilePath()).exists() && i < 50; i++) Thread.sleep(100);
        // The file can appear after the CRL is returned, hence the wait above. A second parser
        // reading the saved bytes must agree with X509CRL on both certificates and on the issuer.
        ObrenorCRL saved = new ObrenorCRL(new FileInputStream(conf.getCRLFilePath()));
        assertTrue(saved.isRevoked(gone));
        assertFalse(saved.isRevoked(kept));
        assertEquals(ctx.getCaCert().getSubjectDNString(), saved.getIssuerDNString());

        // the same CRL from the CA's directory entry
        conf.setCRLUrl("ldap://127.0.0.1:9302/" + ctx.getCaCert().getSubjectX500Principal().getName());
        // The same conf object is reused, so the CA file carries over. A new CRL path keeps the
        // directory fetch from reading or overwriting the first file.
        conf.setCRLFilePath(new File(tmp.getRoot(), "ldap.crl").getPath());
        CRLContext ldap = new CRLContext(conf);
        // Each round calls getX509CRL again, and the assertion calls it once more.
        for (int i = 0; ldap.getX509CRL() == null && i < 100; i++) Thread.sleep(100);
        assertTrue(ldap.getX509CRL().isRevoked(gone));
    }

    @Test
    public void crlWithoutNextUpdateIsInItsValidPeriod() throws Exception {
        X509V2CRLGenerator g = new X509V2CRLGenerator();
        g.setIssuerDN(new X500Principal("CN=Test CA"));
        // No next-update time is set. The this-update time is one second in the past, so the CRL
        // does not start in the future.
        g.setThisUpdate(new Date(System.currentTimeMillis() - 1000L));
        g.setSignatureAlgorithm("SHA1withRSA");
        byte[] der = g.generate(PkiFixture.keys().getPrivate(), "BC").getEncoded();
        assertTrue(X509CRL.getInstance(der).isOnValidPeriod());
        assertTrue(new ObrenorCRL(new ByteArrayInputStream(der)).isOnValidPeriod());
    }
}
