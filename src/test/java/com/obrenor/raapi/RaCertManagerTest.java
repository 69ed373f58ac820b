/*
 * Covers the end-entity lifecycle through RaCertManager. The main test enrols with a local key and
 * queries the certificate by serial and by name. It renews with a new key signed under the old one
 * and a 60-day validity, then suspends, resumes and revokes. It finally checks the downloaded CRL
 * and CA certificate. Other tests show that a request with no passcode is queued with A115, and
 * that a failed enrolment uses up no passcode. Others show that DN values holding '#' or a comma
 * are issued intact, and that errors return dictionary codes with their base messages.
 */
package com.obrenor.raapi;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.X509Certificate;
import com.obrenor.ica.ra.RaAdminManager;
import com.obrenor.cryptorole.bc.SenderBcImpl;
import com.obrenor.raapi.info.CertInfo;
import com.obrenor.raapi.info.RenewInfo;
import com.obrenor.raapi.info.UserInfo;
import com.obrenor.raapi.result.DownloadCAResult;
import com.obrenor.raapi.result.DownloadCRLResult;
import com.obrenor.raapi.result.OperationResult;
import com.obrenor.raapi.result.PickupResult;
import com.obrenor.raapi.result.QueryResult;

import java.security.KeyPair;

import javax.naming.ldap.Rdn;

import org.junit.BeforeClass;
import org.junit.Test;

/** The end-entity certificate lifecycle through RaFactory / RaCertManager. */
public class RaCertManagerTest {

    @BeforeClass
    public static void server() {
        PkiFixture.start();
    }

    @Test
    public void enrollRenewSuspendRevokeAndDownload() throws Exception {
        KeyPair kp = PkiFixture.keys();
        PickupResult enrolled = PkiFixture.enroll("Alice Lee", kp);
        assertEquals(0L, enrolled.getReturnCode());
        X509Certificate cert = X509Certificate.getInstance(enrolled.getCertSignBuf());
        // The CSR came from this key pair, so the certificate must carry its public key and the CN
        // given to enroll.
        assertEquals(kp.getPublic(), cert.getPublicKey());
        assertEquals("Alice Lee", cert.getSubjectNames().getItem("CN"));
        // getICASerialNumber gives the same form the pickup result reports, while the query below
        // is given the hex form.
        assertEquals(cert.getICASerialNumber(), enrolled.getCertSerialNumber());
        assertNotNull(enrolled.getCertNotAfter());

        RaCertManager ra = PkiFixture.ra();
        QueryResult q = ra.queryCertBySerialNumber(cert.getHexSerialNumber(), null);
        assertEquals("VALID", ((CertInfo) q.getResult()).getCertStatus());
        UserInfo filter = new UserInfo();
        filter.setUserName("Alice Lee");
        QueryResult all = ra.queryCerts(filter, 1, 10, null, null, null);
        // The count equals the total only while one page of 10 holds every match.
        assertEquals(all.getResultsCount(), all.getTotal());
        assertTrue(PkiFixture.serials(all).contains(cert.getICASerialNumber()));

        // renewal: a new request signed with the old key
        KeyPair kp2 = PkiFixture.keys();
        // The new certificate gets a fresh key pair, but the request is signed below with the old
        // private key and certificate.
        String csr2 = PkiFixture.csr(kp2, "Alice Lee");
        SenderBcImpl sender = new SenderBcImpl();
        sender.initCertWithKey(kp.getPrivate(), cert);
        RenewInfo renewal = new RenewInfo(csr2, sender.signMessage(csr2));
        renewal.setCertReqOverrideValidity("60");
        OperationResult renewed = ra.renewCert(renewal);
        // The renewal may come back as a plain OperationResult, whose message is then shown.
        assertTrue(renewed.getMessage(), renewed instanceof PickupResult);
        X509Certificate cert2 = X509Certificate.getInstance(((PickupResult) renewed).getCertSignBuf());
        assertEquals(kp2.getPublic(), cert2.getPublicKey());
        assertEquals(60 * 86400000L, cert2.getNotAfter().getTime() - cert2.getNotBefore().getTime());

        assertTrue(ra.suspendCert(cert2.getICASerialNumber()).isSuccess());
        assertEquals("SUSPENDED", ((CertInfo) ra.queryCertBySerialNumber(cert2.getICASerialNumber(), null).getResult()).getCertStatus());
        assertTrue(ra.unsuspendCert(cert2.getICASerialNumber()).isSuccess());
        // The revocation reason is null, and the call must still return 0.
        assertEquals(0L, ra.revokeCert(cert2.getICASerialNumber(), "secret", null).getReturnCode());

        // The CRL arrives base64 encoded and must list cert2, which was revoked just before.
        DownloadCRLResult crl = ra.downloadCRL();
        assertTrue(com.obrenor.cert.X509CRL.getInstance(org.bouncycastle.util.encoders.Base64.decode(crl.getCRLBuf()))
                .isRevoked(cert2));
        DownloadCAResult ca = ra.downloadCA();
        // The first certificate, though superseded by renewal, still verifies under the CA key.
        assertTrue(cert.verify(X509Certificate.getInstance(ca.getCACertBuf())));
    }

    @Test
    public void enrollWithoutPasscodeIsQueuedWithA115() throws Exception {
        KeyPair kp = PkiFixture.keys();
        OperationResult r = PkiFixture.ra().enrollCert(PkiFixture.user("Queued User", PkiFixture.csr(kp, "Queued User")));
        assertFalse(r instanceof PickupResult);
        assertEquals("A115", r.getHexCode());
        // A115 counts as success, yet no certificate comes back because the request is only
        // queued.
        assertTrue(r.isSuccess());
        assertEquals("证书申请已提交，等待审批", r.getBaseMessage());
    }

    @Test
    public void aValidityTheServerCantReadKeepsNoRecordAndLeavesThePasscode() throws Exception {
        UserInfo u = PkiFixture.user("Vic Long", PkiFixture.csr(PkiFixture.keys(), "Vic Long"));
        RaAdminManager admin = new RaAdminManager();
        admin.addRaService(PkiFixture.URL);
        // The passcode is read from the PASSCODE entry of the admin query's result map.
        u.setPasscode((String) admin.raQueryPassCode(u.getUserName(), u.getUserEmail(), "ra_QueryPassCode").get("PASSCODE"));
        // This validity is not a number of days and expects A004. No record is kept, and the same
        // passcode then works with "30".
        u.setCertReqOverrideValidity("two years");
        RaCertManager ra = PkiFixture.ra();
        assertEquals("A004", ra.enrollCert(u).getHexCode());
        UserInfo filter = new UserInfo();
        filter.setUserName("Vic Long");
        assertEquals(0, ra.queryCerts(filter, 1, 10, null, null, null).getResultsCount());
        u.setCertReqOverrideValidity("30");
        assertTrue(ra.enrollCert(u) instanceof PickupResult);
    }

    @Test
    public void aLocalityBeginningWithHashIsIssuedAsText() throws Exception {
        UserInfo u = PkiFixture.user("Pia Hart", PkiFixture.csr(PkiFixture.keys(), "Pia Hart"));
        RaAdminManager admin = new RaAdminManager();
        admin.addRaService(PkiFixture.URL);
        u.setPasscode((String) admin.raQueryPassCode(u.getUserName(), u.getUserEmail(), "ra_QueryPassCode").get("PASSCODE"));
        // A leading '#' in a DN string marks a hex-encoded value, so the text has to be escaped;
        // Rdn.unescapeValue undoes that escaping before comparing.
        u.setUserLocality("#4 Pier Road");
        OperationResult r = PkiFixture.ra().enrollCert(u);
        assertTrue(r.getMessage(), r instanceof PickupResult);
        // the library shows the value as the DN string writes it (escaped)
        assertEquals("#4 Pier Road", Rdn.unescapeValue(X509Certificate.getInstance(((PickupResult) r).getCertSignBuf())
                .getSubjectNames().getItem("L")));
    }

    @Test
    public void aServerMadeKeyIsIssuedForANameWithAComma() throws Exception {
        // With no key pair, the server makes the key, and the comma has to stay inside the CN
        // value rather than split it.
        PickupResult p = PkiFixture.enroll("Nkosi, Thandeka", null);
        assertEquals(p.getMessage(), 0L, p.getReturnCode());
        assertEquals("Nkosi, Thandeka", X509Certificate.getInstance(p.getCertSignBuf()).getSubjectNames().getItem("CN"));
    }

    @Test
    public void errorsComeBackAsDictionaryCodes() throws Exception {
        RaCertManager ra = PkiFixture.ra();
        UserInfo noMail = PkiFixture.user("No Mail", "x");
        noMail.setUserEmail(null);
        // This request has an invalid CSR and no email, and A002 wins, so the missing field is
        // reported first.
        OperationResult missing = ra.enrollCert(noMail);
        assertEquals("A002", missing.getHexCode());
        assertEquals("缺少必要参数", missing.getBaseMessage());
        assertFalse(missing.isSuccess());

        // A serial that is not on record expects A003.
        assertEquals("A003", ra.revokeCert("0123", "secret", null).getHexCode());
        assertEquals("A004", ra.enrollCert(withPasscode(PkiFixture.user("Bad Csr", "bm90IGEgcmVxdWVzdA=="))).getHexCode());
    }

    /**
     * The method sets a passcode and returns the same object, so it can wrap a request inline.
     */
    private static UserInfo withPasscode(UserInfo u) {
        u.setPasscode("1");
        return u;
    }
}
