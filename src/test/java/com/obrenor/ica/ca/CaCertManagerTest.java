/*
 * Drives CaCertManager against the fixture service. A double certificate is issued from a CSR,
 * published, renewed with a fresh CSR and revoked twice, and the second revocation must return
 * A005. The issued certificate must carry an account hash, which is the upper-case MD5 of the
 * organisation followed by the unit. The revocation request sends that hash. The second test
 * expects A002 for an issue request carrying only a name, and A006 for revoking a fixture-enrolled
 * certificate under a different account hash.
 */
package com.obrenor.ica.ca;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.X509Certificate;
import com.obrenor.util.CipherUtils;

import java.security.KeyPair;

import org.junit.BeforeClass;
import org.junit.Test;

/** The CA-side client: issue, publish, renew and revoke. */
public class CaCertManagerTest {

    @BeforeClass
    public static void server() {
        PkiFixture.start();
    }

    @Test
    public void issuePublishRenewRevoke() throws Exception {
        CaCertManager ca = new CaCertManager();
        ca.addCaService(PkiFixture.URL);
        KeyPair kp = PkiFixture.keys();
        IssueCertInfo info = new IssueCertInfo();
        info.setUserName("Erin Fu");
        info.setUserEmail("erin@example.com");
        info.setUserOrganization(PkiFixture.ORG);
        info.setUserOrgUnit(PkiFixture.OU);
        info.setCertReqBuffer(PkiFixture.csr(kp, "Erin Fu"));
        IssueCertResult issued = ca.issueDoubleCert(info);
        // Putting the server message first shows it when the return code is not 0.
        assertEquals(issued.getMessage(), 0L, issued.getReturnCode());
        assertEquals("DOUBLE", issued.getCertType());
        assertEquals("kmcReqVersion=20101209", issued.getCertKmcReq2());
        X509Certificate cert = X509Certificate.getInstance(issued.getCertSignBuf());
        // The hash covers the two strings joined with no separator, then upper-cased.
        String account = CipherUtils.md5(PkiFixture.ORG + PkiFixture.OU).toUpperCase();
        assertEquals(account, cert.getAccountHash());

        FullCertInfo full = new FullCertInfo();
        full.setUserName("Erin Fu");
        full.setUserOrganization(PkiFixture.ORG);
        full.setUserOrgUnit(PkiFixture.OU);
        full.setCertSignBuf(issued.getCertSignBuf());
        assertTrue(ca.publishUserCert(full).isSuccess());

        RenewalCertInfo renewal = new RenewalCertInfo();
        renewal.setAccountHash(PkiFixture.ORG, PkiFixture.OU);
        renewal.setCertReqBuf(PkiFixture.csr(PkiFixture.keys(), "Erin Fu"));
        renewal.setCertReqBufType("PKCS10");
        // The original serial is sent in the certificate's hex form, while the revocation below
        // uses the serial string from the renewal result.
        renewal.setOrigCertSerialNumber(cert.getHexSerialNumber());
        renewal.setOrigCert(issued.getCertSignBuf());
        IssueCertResult renewed = ca.renewalCert(renewal);
        assertEquals(renewed.getMessage(), 0L, renewed.getReturnCode());
        // Renewal must yield a new serial rather than reissue the old one.
        assertNotEquals(issued.getCertSerialNumber(), renewed.getCertSerialNumber());

        RevokeCertInfo revoke = new RevokeCertInfo();
        revoke.setAccountHash(account);
        // It is the renewed certificate that is revoked, so the second attempt hits an already
        // revoked one.
        revoke.setCertSerialNumber(renewed.getCertSerialNumber());
        revoke.setCertRevokeReason("Superseded");
        RevokeCertResult revoked = ca.revokeCert(revoke);
        assertEquals(0L, revoked.getReturnCode());
        assertEquals("Superseded", revoked.getCertRevokeReason());
        // a second revocation is refused by the certificate's state
        assertEquals("A005", ca.revokeCert(revoke).getHexCode());
    }

    @Test
    public void missingFieldsAndOtherAccountsAreRefused() throws Exception {
        CaCertManager ca = new CaCertManager();
        ca.addCaService(PkiFixture.URL);
        IssueCertInfo info = new IssueCertInfo();
        info.setUserName("No Org");
        // Only a user name is set, with no organisation, unit, email or CSR, and the expected code
        // is A002.
        assertEquals("A002", ca.issueCert(info).getHexCode());

        RevokeCertInfo revoke = new RevokeCertInfo();
        revoke.setAccountHash("00000000000000000000000000000000");
        // The certificate comes from PkiFixture.enroll, not from this manager's issue call, and
        // its account differs from the hash set above.
        revoke.setCertSerialNumber(PkiFixture.enroll("Fay Lu", PkiFixture.keys()).getCertSerialNumber());
        revoke.setCertRevokeReason("Superseded");
        assertEquals("A006", ca.revokeCert(revoke).getHexCode());
    }
}
