/*
 * Exercises RaAdminManager with admin certificates obtained from PkiFixture.enroll. The main test
 * logs in, enrols a user directly, and lists pending requests. It approves one, rejects another
 * and picks up the approved one. It checks that the picked-up certificate gets A006 at login and
 * that approving the rejected request gives A005. It then suspends, resumes and revokes the
 * directly enrolled certificate and finds it among revoked ones. The login result supplies the
 * account and admin ids that both query calls need. The other tests show that a renewed admin
 * certificate logs in, and that a revoked one gets A006 at login and A002 on approval.
 */
package com.obrenor.ica.ra;

import static org.junit.Assert.*;

import com.obrenor.PkiFixture;
import com.obrenor.cert.X509Certificate;
import com.obrenor.cryptorole.bc.SenderBcImpl;
import com.obrenor.raapi.info.CertInfo;
import com.obrenor.raapi.info.RenewInfo;
import com.obrenor.raapi.info.UserInfo;
import com.obrenor.raapi.result.PickupResult;
import com.obrenor.raapi.result.QueryResult;

import java.security.KeyPair;

import org.junit.BeforeClass;
import org.junit.Test;

/** The ICA RA-admin client, signed in with a certificate the stand-in issued. */
public class RaAdminManagerTest {

    @BeforeClass
    public static void server() {
        PkiFixture.start();
    }

    @Test
    public void adminLoginEnrolApproveRejectAndControl() throws Exception {
        X509Certificate adminCert = X509Certificate.getInstance(PkiFixture.enroll("Admin One", PkiFixture.keys()).getCertSignBuf());
        RaAdminManager admin = new RaAdminManager();
        admin.addRaService(PkiFixture.URL);
        RaAdminLoginResult login = admin.raAdminLogin(adminCert);
        assertEquals(login.getMessage(), 0L, login.getReturnCode());
        assertEquals("Admin One", login.getAdminName());
        // These ids come only from the login result and are passed to raQueryCerts and raQueryCert
        // below.
        int accountId = login.getAccountId();
        int adminId = login.getAdminId();

        KeyPair kp = PkiFixture.keys();
        AdminEnrollResult enrolled = admin.raAdminEnrollUser(adminCert, PkiFixture.user("Bob Wu", PkiFixture.csr(kp, "Bob Wu")));
        assertEquals(enrolled.getMessage(), 0L, enrolled.getReturnCode());
        String bobSerial = enrolled.getCertSerialNumber();
        // The key pair was made locally and only its CSR sent, so the issued certificate must hold
        // the same public key.
        assertEquals(kp.getPublic(), X509Certificate.getInstance(enrolled.getCertSignBuf()).getPublicKey());

        // two requests wait for approval: one approved and picked up, one rejected
        assertEquals("A115", PkiFixture.ra().enrollCert(PkiFixture.user("Carol Ma", PkiFixture.csr(PkiFixture.keys(), "Carol Ma"))).getHexCode());
        // A request from PkiFixture.user carries no passcode here, so, as in RaCertManagerTest, it
        // returns A115 and waits in the queue.
        assertEquals("A115", PkiFixture.ra().enrollCert(PkiFixture.user("Dan Xu", PkiFixture.csr(PkiFixture.keys(), "Dan Xu"))).getHexCode());
        // This request body is not a valid CSR and gets A004, and the loop below checks that it
        // never shows up among pending requests.
        assertEquals("A004", PkiFixture.ra().enrollCert(PkiFixture.user("Eve Bad", "bm90IGEgcmVxdWVzdA==")).getHexCode());
        UserInfo pending = new UserInfo();
        pending.setCertStatus("PENDING");
        QueryResult waiting = admin.raQueryCerts(accountId, adminId, pending, 1, 100, "UserCertQueryAll", "USER_ID", "USER_TOTAL");
        CertInfo carol = null, dan = null;
        // If either name is missing, its variable stays null and the approve or reject call below
        // throws, failing the test.
        for (Object o : waiting.getResults()) {
            CertInfo c = (CertInfo) o;
            if (c.getUserName().equals("Carol Ma")) carol = c;
            if (c.getUserName().equals("Dan Xu")) dan = c;
            assertNotEquals("a refused request waits for approval", "Eve Bad", c.getUserName());
        }
        assertEquals(waiting.getResultsCount(), waiting.getTotal());
        assertTrue(admin.raAdminApprove(adminCert, carol.getCertId(), 0).isSuccess());
        assertTrue(admin.raAdminReject(adminCert, dan.getCertId()).isSuccess());
        // The approved request is collected by the PIN taken from its queued record.
        PickupResult picked = PkiFixture.ra().pickupCert(carol.getCertPin());
        assertEquals(picked.getMessage(), 0L, picked.getReturnCode());
        assertEquals("A006", admin.raAdminLogin(X509Certificate.getInstance(picked.getCertSignBuf())).getHexCode());
        // The rejected request stays queryable, with status REJECTED.
        assertEquals("REJECTED", ((CertInfo) admin.raQueryCert(accountId, adminId, dan.getUserId(), dan.getCertId(), "ra_UserCertDetail").getResult()).getCertStatus());
        assertEquals("A005", admin.raAdminApprove(adminCert, dan.getCertId(), 0).getHexCode());

        assertTrue(admin.raAdminSuspend(adminCert, bobSerial).isSuccess());
        assertTrue(admin.raAdminResume(adminCert, bobSerial).isSuccess());
        // Suspend and resume both have to succeed on the same serial before the revocation.
        assertTrue(admin.raAdminRevoke(adminCert, bobSerial, "Key compromise").isSuccess());
        UserInfo bob = new UserInfo();
        bob.setUserName("Bob Wu");
        bob.setCertStatus("REVOKED");
        // The filter combines the user name with the REVOKED status, and PkiFixture.serials
        // collects the serial strings of the results.
        assertTrue(PkiFixture.serials(admin.raQueryCerts(accountId, adminId, bob, 1, 10,
                "UserCertQueryAll", "USER_ID", "USER_TOTAL")).contains(bobSerial));
    }

    @Test
    public void aRenewedAdminCertificateLogsIn() throws Exception {
        KeyPair kp = PkiFixture.keys();
        X509Certificate old = X509Certificate.getInstance(PkiFixture.enroll("Admin Three", kp).getCertSignBuf());
        String csr = PkiFixture.csr(PkiFixture.keys(), "Admin Three");
        SenderBcImpl sender = new SenderBcImpl();
        // The sender is set up with the old certificate's private key, so the signature over the
        // new CSR ties the renewal to the old certificate.
        sender.initCertWithKey(kp.getPrivate(), old);
        // The cast assumes renewal issues at once; any other result type throws ClassCastException
        // and fails the test.
        PickupResult renewed = (PickupResult) PkiFixture.ra().renewCert(new RenewInfo(csr, sender.signMessage(csr)));
        RaAdminManager admin = new RaAdminManager();
        admin.addRaService(PkiFixture.URL);
        RaAdminLoginResult login = admin.raAdminLogin(X509Certificate.getInstance(renewed.getCertSignBuf()));
        assertEquals(login.getMessage(), 0L, login.getReturnCode());
    }

    @Test
    public void revokedAdminCertificateIsRefused() throws Exception {
        PickupResult p = PkiFixture.enroll("Admin Two", PkiFixture.keys());
        X509Certificate cert = X509Certificate.getInstance(p.getCertSignBuf());
        assertEquals(0L, PkiFixture.ra().revokeCert(p.getCertSerialNumber(), "secret", "Superseded").getReturnCode());
        RaAdminManager admin = new RaAdminManager();
        admin.addRaService(PkiFixture.URL);
        assertEquals("A006", admin.raAdminLogin(cert).getHexCode());
        // Approval with this revoked certificate expects A002, not the A006 that login returns.
        assertEquals("A002", admin.raAdminApprove(cert, 0, 0).getHexCode());
    }
}
