/*
 * Test helper for the PKI tests: it starts the local PKI server with the BouncyCastle provider
 * installed, makes RSA keys and PKCS#10 requests, and enrolls certificates. To enroll, it fills a
 * UserInfo, obtains a passcode through the RA admin query, and sends the request through an
 * RaCertManager bound to the same server URL and account hash. start() must run before enroll() or
 * ra() is used.
 */
package com.obrenor;

import com.obrenor.cert.KeyPairType;
import com.obrenor.cert.SignatureType;
import com.obrenor.cert.util.KeyPairUtils;
import com.obrenor.cert.util.X509CertUtils;
import com.obrenor.ica.ra.RaAdminManager;
import com.obrenor.raapi.RaCertManager;
import com.obrenor.raapi.RaFactory;
import com.obrenor.raapi.info.UserInfo;
import com.obrenor.raapi.result.PickupResult;

import com.obrenor.raapi.info.CertInfo;
import com.obrenor.raapi.result.QueryResult;

import java.security.KeyPair;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

import stubserver.pki.PkiServer;

/** Test helper: the stand-in PKI server, keys, requests and an enrolled certificate. */
public class PkiFixture {
    /**
     * Address of the local RA service. Both the admin manager and the cert manager are pointed at
     * it.
     */
    public static final String URL = "ica://127.0.0.1:9300";
    public static final String ORG = "Test Org";
    public static final String OU = "Test Unit";

    /**
     * The provider is added only when "BC" is not yet registered, so repeated calls from several
     * test classes do not add it again.
     */
    public static void start() {
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        PkiServer.start();
    }

    public static KeyPair keys() throws Exception {
        // 1024-bit RSA key pair, the size the tests use throughout.
        return KeyPairUtils.generateKeyPair(KeyPairType.RSA, 1024);
    }

    /** A base64 PKCS#10 request for the key, made through the library's own helpers. */
    public static String csr(KeyPair kp, String cn) throws Exception {
        // Builds a throwaway self-signed certificate for the key, turns it into a PKCS#10 request
        // signed with the private key, and base64-encodes the DER bytes.
        return new String(Base64.encode(X509CertUtils.generatePKCS10CSR(X509CertUtils.generateCert(cn, OU, ORG,
                null, null, "CN", null, 1, kp.getPublic(), kp.getPrivate(), SignatureType.SHA1withRSA),
                kp.getPrivate()).getEncoded()));
    }

    public static UserInfo user(String name, String csr) {
        UserInfo u = new UserInfo();
        u.setUserName(name);
        u.setUserEmail(name.replace(' ', '.') + "@example.com");
        u.setUserOrganization(ORG);
        u.setUserOrgUnit(OU);
        u.setUserCountry("CN");
        u.setCertReqChallenge("secret");
        u.setCertReqBuffer(csr);
        return u;
    }

    public static RaCertManager ra() {
        RaCertManager m = RaFactory.getRaCertManager(null);
        // The account hash is set from ORG and OU. CertUtilsTest expects issued certificates to
        // carry the uppercase MD5 of ORG followed by OU.
        m.setAccountHash(ORG, OU);
        m.addRaService(URL);
        return m;
    }

    /** Enrols a certificate for the key at once, with the passcode the RA admin query hands out. */
    public static PickupResult enroll(String name, KeyPair kp) throws Exception {
        // With no key pair, no request is built and key mode DOWNLOAD is set instead.
        UserInfo u = user(name, kp == null ? null : csr(kp, name));
        if (kp == null) u.setKeyMode("DOWNLOAD");
        RaAdminManager admin = new RaAdminManager();
        admin.addRaService(URL);
        // The passcode comes back from the admin query under the "PASSCODE" key and must be on the
        // UserInfo before enrollCert is called.
        u.setPasscode((String) admin.raQueryPassCode(u.getUserName(), u.getUserEmail(), "ra_QueryPassCode").get("PASSCODE"));
        // enrollCert returns its result as the general type, and with a passcode the result is
        // read as a PickupResult.
        return (PickupResult) ra().enrollCert(u);
    }

    public static List<String> serials(QueryResult q) {
        List<String> serials = new ArrayList<String>();
        // Every entry in the query result is treated as a CertInfo, and its serial number is
        // collected in result order.
        for (Object c : q.getResults()) serials.add(((CertInfo) c).getCertSerialNumber());
        return serials;
    }
}
