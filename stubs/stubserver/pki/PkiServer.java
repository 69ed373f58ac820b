/*
 * Stand-in for the RA / ICA / signing server and the CRL publisher that the com.obrenor PKI library
 * talks to (the real servers can't be had). It speaks the library's DataPacket format (versions 1-3)
 * on 127.0.0.1:9300 and serves its CRL over HTTP on http://127.0.0.1:9301/crl and over LDAP on
 * ldap://127.0.0.1:9302/<CA subject> (certificateRevocationList;binary). A small CA is made
 * at start with BouncyCastle: certificates are really issued from the request's PKCS#10, the CRL is
 * really signed, signatures of the signing service really made; all state is kept in memory.
 */
package stubserver.pki;

import com.obrenor.serviceframe.DataPacket;
import com.obrenor.serviceframe.NameValuePair;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERApplicationSpecific;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTags;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class PkiServer {
    public static final int PORT = 9300;
    public static final int CRL_PORT = 9301;
    public static final int LDAP_PORT = 9302;
    public static final String CRL_URL = "http://127.0.0.1:" + CRL_PORT + "/crl";
    static final String ACCOUNT_HASH_OID = "1.2.156.112535.1.2.1";

    private static PkiServer instance;

    /** Starts the servers once; later calls do nothing. Ports another process's stand-in holds are left to it. */
    public static synchronized void start() {
        if (instance != null) return;
        try {
            PkiServer s = new PkiServer();
            try {
                s.listen();
            } catch (java.net.BindException e) {
                System.err.println("PKI stand-in: port " + PORT + " in use, keeping the running one");
            }
            instance = s;
        } catch (Exception e) {
            throw new IllegalStateException("PKI stand-in failed to start", e);
        }
    }

    /** A return code of the services (see ICADictionary.xml). */
    static class Fail extends Exception {
        final int code;
        Fail(int code) { super(Integer.toHexString(code)); this.code = code; }
    }

    /** One user's certificate request and, once issued, its certificate. */
    static class Rec {
        int certId, userId;
        Properties f = new Properties();
        PKCS10CertificationRequest csr;
        X509Certificate cert;
        PrivateKey key; // held by the server in DOWNLOAD mode, used by the signing service
        boolean admin; // issued through the admin paths (the admin query's passcode, an admin's enrolment), or renewed from such a one
    }

    private final SecureRandom rnd = new SecureRandom();
    private final KeyPair caKeys;
    private final X509Certificate caCert;
    private final Rec raAdmin;
    private final Map<Integer, Rec> recs = new LinkedHashMap<>();
    private final Map<BigInteger, Rec> bySerial = new LinkedHashMap<>();
    private final Map<String, Integer> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> passcodes = new LinkedHashMap<>();
    private int passcodeIds;
    private byte[] crl;

    private PkiServer() throws Exception {
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        caKeys = newKeyPair();
        X509Name caName = new X509Name("C=CN,O=Stand-in PKI,OU=CA,CN=Stand-in CA");
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.ONE);
        g.setIssuerDN(caName);
        g.setSubjectDN(caName);
        g.setNotBefore(new Date(System.currentTimeMillis() - 60000L));
        g.setNotAfter(new Date(System.currentTimeMillis() + 3650L * 86400000L));
        g.setPublicKey(caKeys.getPublic());
        g.setSignatureAlgorithm("SHA1withRSA");
        caCert = g.generate(caKeys.getPrivate(), "BC");
        // the RA officer that answers the admin lookup of every account
        raAdmin = newRec(props("USER_NAME", "RA Officer", "USER_EMAIL", "ra@127.0.0.1",
                "USER_ORGANIZATION", "Stand-in PKI", "USER_ORGUNIT", "RA", "ACCOUNT_HASH",
                md5Hex("Stand-in PKIRA".getBytes())));
        raAdmin.key = serverKey(raAdmin);
        raAdmin.admin = true;
        issue(raAdmin);
        makeCrl();
    }

    private void listen() throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        ServerSocket ss = new ServerSocket(PORT, 50, lo);
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    Thread c = new Thread(() -> serve(s), "pki-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "pki-server");
        t.setDaemon(true);
        t.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, CRL_PORT), 0);
        http.createContext("/crl", ex -> {
            byte[] body;
            synchronized (this) { body = crl; }
            ex.getResponseHeaders().set("Content-Type", "application/pkix-crl");
            ex.sendResponseHeaders(200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        });
        http.start();
        ServerSocket ldap = new ServerSocket(LDAP_PORT, 50, lo);
        Thread l = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ldap.accept();
                    Thread c = new Thread(() -> serveLdap(s), "pki-ldap-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "pki-ldap");
        l.setDaemon(true);
        l.start();
    }

    /** LDAP v3, just enough for a CRL download: bind, a base search of the CA's entry, unbind. */
    private void serveLdap(Socket s) {
        try (Socket sock = s) {
            ASN1InputStream in = new ASN1InputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            DERObject o;
            while ((o = in.readObject()) != null) {
                ASN1Sequence msg = (ASN1Sequence) o;
                DEREncodable id = msg.getObjectAt(0);
                DERApplicationSpecific op = (DERApplicationSpecific) msg.getObjectAt(1);
                // Every bind gets success here, whatever name and credentials it carries. An LDAP
                // v3 server checks a simple bind's password and answers invalidCredentials (49)
                // when it is wrong.
                if (op.getApplicationTag() == 0) {
                    out.write(ldapMessage(id, 1, ldapResult(0)));
                } else if (op.getApplicationTag() == 3) {
                    // In this stub the search's scope, filter and size and time limits are never
                    // read. A base equal to the CA's subject always returns the CA entry, even
                    // where the filter would not match it. An LDAP server applies the filter and
                    // the scope before returning entries.
                    ASN1Sequence search = (ASN1Sequence) op.getObject(DERTags.SEQUENCE);
                    String base = new String(((ASN1OctetString) search.getObjectAt(0)).getOctets(), "UTF-8");
                    boolean ca;
                    try {
                        ca = new javax.security.auth.x500.X500Principal(base).equals(caCert.getSubjectX500Principal());
                    } catch (IllegalArgumentException e) {
                        ca = false;
                    }
                    if (ca) {
                        ASN1EncodableVector attrs = new ASN1EncodableVector();
                        // An empty attribute list yields the CA entry with no attributes here.
                        // LDAP v3 takes an empty list to mean all user attributes.
                        for (Enumeration<?> e = ((ASN1Sequence) search.getObjectAt(7)).getObjects(); e.hasMoreElements();) {
                            DEROctetString name = (DEROctetString) e.nextElement();
                            if (new String(name.getOctets()).toLowerCase().startsWith("certificaterevocationlist")) {
                                synchronized (this) {
                                    attrs.add(new DERSequence(new ASN1Encodable[] { name, new DERSet(new DEROctetString(crl)) }));
                                }
                            }
                        }
                        ASN1EncodableVector entry = new ASN1EncodableVector();
                        entry.add(search.getObjectAt(0));
                        entry.add(new DERSequence(attrs));
                        out.write(ldapMessage(id, 4, entry));
                    }
                    out.write(ldapMessage(id, 5, ldapResult(ca ? 0 : 32)));
                } else if (op.getApplicationTag() == 2) {
                    return;
                }
                // Requests other than bind, search and unbind get no response at all in this stub.
                // An LDAP server answers every request except abandon and unbind.
                out.flush();
            }
        } catch (IOException e) {
            // connection dropped
        }
    }

    private static ASN1EncodableVector ldapResult(int code) {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DEREnumerated(code));
        v.add(new DEROctetString(new byte[0]));
        v.add(new DEROctetString(new byte[0]));
        return v;
    }

    private static byte[] ldapMessage(DEREncodable id, int tag, ASN1EncodableVector body) throws IOException {
        return new DERSequence(new ASN1Encodable[] { (ASN1Encodable) id, new DERApplicationSpecific(tag, body) }).getEncoded();
    }

    /** Answers packets on one connection until the client closes it. */
    private void serve(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            while (true) {
                DataPacket req;
                try {
                    req = read(in);
                } catch (EOFException e) {
                    return;
                }
                DataPacket resp;
                synchronized (this) { resp = handle(req); }
                resp.setVersion(req.getVersion());
                resp.serialize(out);
                out.flush();
            }
        } catch (IOException e) {
            // connection dropped
        }
    }

    /** Reads one packet; versions 1 and 2 differ only inside, so version 2 is tried when 1 doesn't fit. */
    static DataPacket read(DataInputStream in) throws IOException {
        int head = in.readInt();
        byte[] body = new byte[head & 0x7fffffff];
        in.readFully(body);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        new DataOutputStream(all).writeInt(head);
        all.write(body);
        byte[] bytes = all.toByteArray();
        if (head < 0) return DataPacket.getInstance(new ByteArrayInputStream(bytes), false);
        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
            DataPacket p = DataPacket.getInstance(bin, false);
            if (bin.available() == 0) return p;
        } catch (IOException e) {
            // not version 1
        }
        return DataPacket.getInstance(new ByteArrayInputStream(bytes), true);
    }

    DataPacket handle(DataPacket req) {
        Properties in = new Properties();
        Map<String, byte[]> raw = new LinkedHashMap<>();
        for (int i = 0; i < req.getNVRepository().size(); i++) {
            NameValuePair nvp = req.getNVRepository().elementAt(i);
            raw.put(nvp.getName(), nvp.getValue());
            in.setProperty(nvp.getName(), new String(nvp.getValue()));
        }
        List<Object[]> out = new ArrayList<>();
        DataPacket resp = new DataPacket(req.getVersion());
        try {
            if ("DATASIGN".equals(in.getProperty("DOOPERATE"))) {
                sign(in, raw, out);
            } else {
                String op = in.getProperty("OPERATION");
                if (op == null) {
                    publish(in);
                } else {
                    operate(op, in, out);
                }
            }
        } catch (Fail f) {
            resp.setStatus((short) f.code);
            return resp;
        } catch (Exception e) {
            resp.setStatus((short) 0xA004);
            return resp;
        }
        for (Object[] nv : out) {
            byte[] v = nv[1] instanceof byte[] ? (byte[]) nv[1] : String.valueOf(nv[1]).getBytes();
            resp.getNVRepository().add(new NameValuePair((String) nv[0], v));
        }
        return resp;
    }

    private void operate(String op, Properties in, List<Object[]> out) throws Exception {
        switch (op) {
            case "EEEnroll": {
                need(in, "ACCOUNT_HASH", "USER_NAME", "USER_EMAIL", "CERT_REQ_CHALLENGE");
                Rec r = request(in);
                String pc = in.getProperty("PASSCODE");
                if (pc == null) {
                    throw new Fail(0xA115); // queued for an admin's approval
                }
                String[] p = passcodes.get(in.getProperty("USER_NAME") + "\n" + in.getProperty("USER_EMAIL"));
                if (p == null || !p[0].equals(pc) || !"UNUSED".equals(p[1])) {
                    recs.remove(r.certId);
                    throw new Fail(0xA006);
                }
                p[1] = "USED";
                r.admin = true;
                issue(r);
                pickupFields(r, out);
                return;
            }
            case "AdminEnrollUser":
                admin(in);
                need(in, "ACCOUNT_HASH", "USER_NAME", "USER_EMAIL", "CERT_REQ_CHALLENGE");
                Rec u = request(in);
                u.admin = true;
                issueAndAnswer(u, out);
                return;
            case "IssueCert": {
                need(in, "ACCOUNT_HASH", "USER_NAME", "USER_EMAIL", "CERT_REQ_BUF");
                Rec r = request(in);
                issue(r);
                pickupFields(r, out);
                caFields(r, out);
                return;
            }
            case "EEPickup": {
                need(in, "ACCOUNT_HASH", "CERT_PIN");
                Rec r = null;
                for (Rec x : recs.values()) {
                    if (in.getProperty("CERT_PIN").equals(x.f.getProperty("CERT_PIN"))) r = x;
                }
                if (r == null) throw new Fail(0xA003);
                if (!"APPROVED".equals(r.f.getProperty("CERT_STATUS"))) throw new Fail(0xA005);
                if (in.getProperty("CERT_REQ_BUF") != null) {
                    if (!in.getProperty("CERT_REQ_CHALLENGE").equals(r.f.getProperty("CERT_REQ_CHALLENGE"))) {
                        throw new Fail(0xA006);
                    }
                    r.csr = csr(in.getProperty("CERT_REQ_BUF"));
                }
                issueAndAnswer(r, out);
                return;
            }
            case "EERenewal":
            case "RenewalCert": {
                need(in, "ACCOUNT_HASH", "ORIG_CERT_SERIALNUMBER", "CERT_REQ_BUF");
                Rec old = rec(in.getProperty("ORIG_CERT_SERIALNUMBER"));
                if (!"VALID".equals(old.f.getProperty("CERT_STATUS"))) throw new Fail(0xA005);
                if (!in.getProperty("ACCOUNT_HASH").equals(old.f.getProperty("ACCOUNT_HASH"))) throw new Fail(0xA006);
                if (op.equals("EERenewal")) {
                    need(in, "PKCSINFORMATION");
                    provenByOldKey(in.getProperty("CERT_REQ_BUF"), in.getProperty("PKCSINFORMATION"), old);
                }
                PKCS10CertificationRequest req = csr(in.getProperty("CERT_REQ_BUF"));
                Properties f = (Properties) old.f.clone();
                f.setProperty("CERT_REQ_BUF", in.getProperty("CERT_REQ_BUF"));
                if (in.getProperty("CERT_REQ_OVERRIDE_VALIDITY") != null) {
                    f.setProperty("CERT_REQ_OVERRIDE_VALIDITY", in.getProperty("CERT_REQ_OVERRIDE_VALIDITY"));
                }
                days(f); // a validity that can't be read is refused before a record is kept
                Rec r = newRec(f);
                r.userId = old.userId;
                r.admin = old.admin;
                r.csr = req;
                r.f.setProperty("CERT_RENEWAL_PREV_ID", String.valueOf(old.certId));
                issue(r);
                old.f.setProperty("CERT_RENEWAL_NEXT_ID", String.valueOf(r.certId));
                old.f.setProperty("CERT_RENEWAL_DATE", now());
                pickupFields(r, out);
                if (op.equals("RenewalCert")) caFields(r, out);
                return;
            }
            case "EERevoke":
            case "AdminRevoke":
            case "RevokeCert": {
                need(in, "CERT_SERIALNUMBER");
                Rec r = rec(in.getProperty("CERT_SERIALNUMBER"));
                if (op.equals("EERevoke")
                        && !r.f.getProperty("CERT_REQ_CHALLENGE", "").equals(in.getProperty("CERT_REQ_CHALLENGE"))) {
                    throw new Fail(0xA006);
                }
                if (op.equals("AdminRevoke")) admin(in);
                if (op.equals("RevokeCert") && !r.f.getProperty("ACCOUNT_HASH").equals(in.getProperty("ACCOUNT_HASH"))) {
                    throw new Fail(0xA006);
                }
                String st = r.f.getProperty("CERT_STATUS");
                if (!"VALID".equals(st) && !"SUSPENDED".equals(st)) throw new Fail(0xA005);
                r.f.setProperty("CERT_STATUS", "REVOKED");
                r.f.setProperty("CERT_REVOKE_DATE", now());
                r.f.setProperty("CERT_REVOKE_REASON", in.getProperty("CERT_REVOKE_REASON", "Unspecified"));
                makeCrl();
                put(out, "CERT_REVOKE_DATE", r.f.getProperty("CERT_REVOKE_DATE"));
                put(out, "CERT_SERIALNUMBER", r.f.getProperty("CERT_SERIALNUMBER"));
                put(out, "CERT_REVOKE_REASON", r.f.getProperty("CERT_REVOKE_REASON"));
                return;
            }
            case "AdminSuspend":
            case "AdminResume": {
                admin(in);
                need(in, "CERT_SERIALNUMBER");
                Rec r = rec(in.getProperty("CERT_SERIALNUMBER"));
                boolean suspend = op.equals("AdminSuspend");
                if (!r.f.getProperty("CERT_STATUS").equals(suspend ? "VALID" : "SUSPENDED")) throw new Fail(0xA005);
                r.f.setProperty("CERT_STATUS", suspend ? "SUSPENDED" : "VALID");
                r.f.setProperty("CERT_SUSPEND_DATE", now());
                makeCrl();
                put(out, "CERT_SUSPEND_DATE", r.f.getProperty("CERT_SUSPEND_DATE"));
                put(out, "CERT_SERIALNUMBER", r.f.getProperty("CERT_SERIALNUMBER"));
                return;
            }
            case "AdminApprove":
            case "AdminReject": {
                admin(in);
                need(in, "CERT_ID");
                Rec r = recs.get(Integer.valueOf(in.getProperty("CERT_ID")));
                if (r == null) throw new Fail(0xA003);
                if (!"PENDING".equals(r.f.getProperty("CERT_STATUS"))) throw new Fail(0xA005);
                boolean approve = op.equals("AdminApprove");
                r.f.setProperty("CERT_STATUS", approve ? "APPROVED" : "REJECTED");
                r.f.setProperty(approve ? "CERT_APPROVE_DATE" : "CERT_REJECT_DATE", now());
                if (in.getProperty("CERT_REQ_OVERRIDE_VALIDITY") != null) {
                    r.f.setProperty("CERT_REQ_OVERRIDE_VALIDITY", in.getProperty("CERT_REQ_OVERRIDE_VALIDITY"));
                }
                return;
            }
            case "OnSiteAdminLogin": {
                Rec a = admin(in);
                put(out, "ADMIN_ID", a.certId);
                put(out, "ADMIN_CERT_SERIALNUMBER", a.f.getProperty("CERT_SERIALNUMBER"));
                put(out, "ADMIN_STATUS", "VALID");
                put(out, "ADMIN_NAME", a.f.getProperty("USER_NAME"));
                put(out, "ADMIN_EMAIL", a.f.getProperty("USER_EMAIL"));
                put(out, "ADMIN_CERT", new String(Base64.encode(a.cert.getEncoded())));
                put(out, "ACCOUNT_ID", a.f.getProperty("ACCOUNT_ID"));
                put(out, "ACCOUNT_HASH", a.f.getProperty("ACCOUNT_HASH"));
                put(out, "ACCOUNT_ORGANIZATION", a.f.getProperty("USER_ORGANIZATION", ""));
                put(out, "ACCOUNT_ORGUNIT", a.f.getProperty("USER_ORGUNIT", ""));
                put(out, "ACCOUNT_STATUS", "VALID");
                put(out, "FEATURE_PASSCODE", "YES");
                return;
            }
            case "Query":
                query(in, out);
                return;
            case "EEDownloadCA":
                put(out, "CA_CERT_BUF", new String(Base64.encode(caCert.getEncoded())));
                put(out, "CA_CERT_BUF_P7", new String(Base64.encode(p7(caCert))));
                put(out, "CA_NAME", "Stand-in CA");
                put(out, "CA_ORGANIZATION", "Stand-in PKI");
                put(out, "CA_ORGUNIT", "CA");
                put(out, "CA_SERIALNUMBER", hex(caCert.getSerialNumber()));
                put(out, "CA_NOT_BEFORE", date(caCert.getNotBefore()));
                put(out, "CA_NOT_AFTER", date(caCert.getNotAfter()));
                put(out, "CA_ISSUER_DN", caCert.getIssuerX500Principal().getName());
                put(out, "CA_ISSUER_HASH_MD5", md5Hex(caCert.getIssuerX500Principal().getEncoded()));
                put(out, "CA_SUBJECT_HASH_MD5", md5Hex(caCert.getSubjectX500Principal().getEncoded()));
                put(out, "CA_SUBJECT_HASH_SHA1", hash("SHA1", caCert.getSubjectX500Principal().getEncoded()));
                return;
            case "EEDownloadCRL": {
                java.security.cert.X509CRL c = (java.security.cert.X509CRL) CertificateFactory
                        .getInstance("X.509").generateCRL(new ByteArrayInputStream(crl));
                put(out, "CRL_BUF", new String(Base64.encode(crl)));
                put(out, "CA_NAME", "Stand-in CA");
                put(out, "CA_SERIALNUMBER", hex(caCert.getSerialNumber()));
                put(out, "CRL_LASTUPDATE", date(c.getThisUpdate()));
                put(out, "CRL_NEXTUPDATE", date(c.getNextUpdate()));
                put(out, "CRL_VERSION", c.getVersion());
                put(out, "REVOKE_ID_END", c.getRevokedCertificates() == null ? 0 : c.getRevokedCertificates().size());
                return;
            }
            default:
                throw new Fail(0xA001);
        }
    }

    /** The templates the library names, then lookups by the fields given. */
    private void query(Properties in, List<Object[]> out) throws Fail {
        String template = in.getProperty("SQL_TEMPLATE_FILENAME", "");
        if (template.equals("ra_SelectAdminByOOU")) {
            put(out, "SQL_RECORDS_COUNT", 1);
            put(out, "ADMIN_CERT_SERIALNUMBER", raAdmin.f.getProperty("CERT_SERIALNUMBER"));
            return;
        }
        if (template.equals("caCheckCertAccount")) {
            Rec r = bySerial.get(serial(in.getProperty("CERT_SERIALNUMBER")));
            boolean mine = r != null && r.f.getProperty("ACCOUNT_HASH").equals(in.getProperty("ACCOUNT_HASH"));
            put(out, "SQL_RECORDS_COUNT", mine ? 1 : 0);
            if (mine) put(out, "USER_ID", r.userId);
            return;
        }
        List<Rec> found = new ArrayList<>();
        for (Rec r : recs.values()) {
            if (r != raAdmin && matches(r, in)) found.add(r);
        }
        if ("YES".equals(in.getProperty("SQL_CONTINUE"))) {
            String next = in.getProperty("NEXT_RESULT_TAG"), total = in.getProperty("TOTAL_TAG");
            int from = Integer.parseInt(in.getProperty("SQL_RECORDS_INDEX", "0"));
            int count = Integer.parseInt(in.getProperty("SQL_WANTTOGET_RECORDS", "20"));
            List<Rec> page = found.subList(Math.min(from, found.size()), Math.min(from + count, found.size()));
            put(out, "SQL_RECORDS_COUNT", page.size());
            put(out, "SQL_RECORDS_INDEX", from);
            put(out, "SQL_SCRIPT_RUNTIME", 0);
            for (Rec r : page) {
                Properties f = fields(r);
                put(out, next, f.getProperty(next, ""));
                for (String n : f.stringPropertyNames()) {
                    if (!n.equals(next) && !n.equals(total)) put(out, n, f.getProperty(n));
                }
                put(out, total, found.size());
            }
            return;
        }
        if (in.getProperty("CERT_ID") != null || in.getProperty("CERT_SERIALNUMBER") != null) {
            put(out, "SQL_RECORDS_COUNT", found.size() > 0 ? 1 : 0);
            if (found.size() > 0) {
                Properties f = fields(found.get(0));
                for (String n : f.stringPropertyNames()) put(out, n, f.getProperty(n));
            }
            return;
        }
        need(in, "USER_NAME", "USER_EMAIL");
        String key = in.getProperty("USER_NAME") + "\n" + in.getProperty("USER_EMAIL");
        String[] p = passcodes.get(key);
        if (p == null || "USED".equals(p[1])) {
            p = new String[] { String.valueOf(10000000 + rnd.nextInt(90000000)), "UNUSED",
                    String.valueOf(++passcodeIds) };
            passcodes.put(key, p);
        }
        put(out, "SQL_RECORDS_COUNT", 1);
        put(out, "PASSCODE", p[0]);
        put(out, "PASSCODE_STATUS", p[1]);
        put(out, "PASSCODE_ID", p[2]);
    }

    private static final String[] FILTERS = { "ACCOUNT_HASH", "ACCOUNT_ID", "USER_ID", "CERT_ID",
            "CERT_SERIALNUMBER", "USER_NAME", "USER_EMAIL", "USER_ORGANIZATION", "USER_ORGUNIT",
            "CERT_STATUS" };

    private boolean matches(Rec r, Properties in) {
        Properties f = fields(r);
        for (String n : FILTERS) {
            String want = in.getProperty(n);
            if (want == null || (n.endsWith("_ID") && want.equals("0"))) continue;
            if (n.equals("CERT_SERIALNUMBER")) {
                if (r.cert == null || !r.cert.getSerialNumber().equals(serial(want))) return false;
            } else if (!want.equals(f.getProperty(n))) {
                return false;
            }
        }
        return true;
    }

    /** A record as the query templates return it, with the admin's NAME/EMAIL/STATUS aliases. */
    private Properties fields(Rec r) {
        Properties f = (Properties) r.f.clone();
        f.setProperty("CERT_ID", String.valueOf(r.certId));
        f.setProperty("USER_ID", String.valueOf(r.userId));
        f.setProperty("NAME", f.getProperty("USER_NAME", ""));
        f.setProperty("EMAIL", f.getProperty("USER_EMAIL", ""));
        f.setProperty("STATUS", f.getProperty("CERT_STATUS"));
        return f;
    }

    private void sign(Properties in, Map<String, byte[]> raw, List<Object[]> out) throws Exception {
        need(in, "SIGNCERTSERIAL", "SIGNSOURCEDATA");
        Rec r = bySerial.get(serial(in.getProperty("SIGNCERTSERIAL")));
        if (r == null || r.key == null) throw new Fail(0xA003);
        if (!"VALID".equals(r.f.getProperty("CERT_STATUS"))) throw new Fail(0xA005);
        String pkHash = in.getProperty("SIGNCERTPUBKEYMD5HASH");
        if (pkHash != null && !pkHash.equals(md5Hex(r.cert.getPublicKey().getEncoded()))) throw new Fail(0xA006);
        Signature s = Signature.getInstance(in.getProperty("SIGNALG", "SHA1") + "withRSA");
        s.initSign(r.key);
        s.update(raw.get("SIGNSOURCEDATA"));
        put(out, "SIGNRETDATA", s.sign());
    }

    /** A certificate record sent without an OPERATION: the publish request of the CA client. */
    private void publish(Properties in) throws Exception {
        need(in, "CERT_SIGN_BUF", "USER_NAME");
        X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(in.getProperty("CERT_SIGN_BUF"))));
        try {
            c.verify(caKeys.getPublic());
        } catch (Exception e) {
            throw new Fail(0xA004);
        }
        Rec r = bySerial.get(c.getSerialNumber());
        if (r == null) throw new Fail(0xA003);
        r.f.setProperty("CERT_PUBLISHED", "YES");
    }

    private Rec admin(Properties in) throws Fail {
        need(in, "ICA_ADMIN_CERT_SERIALNUMBER");
        Rec a = bySerial.get(serial(in.getProperty("ICA_ADMIN_CERT_SERIALNUMBER")));
        if (a == null || !a.admin || !"VALID".equals(a.f.getProperty("CERT_STATUS"))) throw new Fail(0xA006);
        return a;
    }

    /** A new request record from the fields sent; a KEYMODE=DOWNLOAD request gets its key made here. */
    private Rec request(Properties in) throws Exception {
        days(in); // a validity that can't be read is refused before a record is kept
        subject(in).getDERObject(); // and so is a subject that can't be built
        Rec r = newRec(in);
        if ("DOWNLOAD".equals(in.getProperty("KEYMODE"))) {
            r.key = serverKey(r);
        } else {
            try {
                need(in, "CERT_REQ_BUF");
                r.csr = csr(in.getProperty("CERT_REQ_BUF"));
            } catch (Fail f) {
                recs.remove(r.certId); // a refused request is not kept
                throw f;
            }
        }
        return r;
    }

    private Rec newRec(Properties in) {
        Rec r = new Rec();
        for (String n : in.stringPropertyNames()) {
            if (n.startsWith("USER_") || n.startsWith("CERT_REQ_") || n.equals("ACCOUNT_HASH")
                    || n.equals("KEYMODE") || n.equals("CERT_KMC_REQ2")) {
                r.f.setProperty(n, in.getProperty(n));
            }
        }
        r.f.remove("USER_ID");
        String hash = r.f.getProperty("ACCOUNT_HASH", "");
        if (!accounts.containsKey(hash)) accounts.put(hash, accounts.size() + 1);
        r.f.setProperty("ACCOUNT_ID", String.valueOf(accounts.get(hash)));
        r.certId = recs.size() + 1;
        r.userId = r.certId;
        r.f.setProperty("CERT_PIN", String.valueOf(100000 + rnd.nextInt(900000)));
        r.f.setProperty("CERT_STATUS", "PENDING");
        r.f.setProperty("CERT_REQ_DATE", now());
        recs.put(r.certId, r);
        return r;
    }

    private PrivateKey serverKey(Rec r) throws Exception {
        KeyPair kp = newKeyPair();
        r.csr = new PKCS10CertificationRequest("SHA1withRSA", subject(r.f),
                kp.getPublic(), null, kp.getPrivate());
        return kp.getPrivate();
    }

    private void issueAndAnswer(Rec r, List<Object[]> out) throws Exception {
        issue(r);
        pickupFields(r, out);
    }

    /** The subject from the USER_* fields, each value taken as text: the converter drops a leading "\" and reads no "#" after it as hex. */
    private static X509Name subject(Properties f) {
        Vector<DERObjectIdentifier> oids = new Vector<>();
        Vector<String> values = new Vector<>();
        String[][] parts = { { "USER_COUNTRY", "C" }, { "USER_STATE", "ST" }, { "USER_LOCALITY", "L" },
                { "USER_ORGANIZATION", "O" }, { "USER_ORGUNIT", "OU" }, { "USER_NAME", "CN" }, { "USER_EMAIL", "E" } };
        for (String[] p : parts) {
            if (f.getProperty(p[0]) != null) {
                oids.add((DERObjectIdentifier) X509Name.DefaultLookUp.get(p[1].toLowerCase()));
                values.add("\\" + f.getProperty(p[0]));
            }
        }
        return new X509Name(oids, values);
    }

    /** Signs the record's request: subject from the USER_* fields, key from the PKCS#10. */
    private void issue(Rec r) throws Exception {
        int days = days(r.f);
        Date notBefore = new Date(System.currentTimeMillis() - 60000L);
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(new BigInteger(63, rnd).add(BigInteger.valueOf(2)));
        g.setIssuerDN(caCert.getSubjectX500Principal());
        g.setSubjectDN(subject(r.f));
        g.setNotBefore(notBefore);
        g.setNotAfter(new Date(notBefore.getTime() + days * 86400000L));
        g.setPublicKey(r.csr.getPublicKey());
        g.setSignatureAlgorithm("SHA1withRSA");
        g.addExtension(X509Extensions.CRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                new DistributionPoint(new DistributionPointName(DistributionPointName.FULL_NAME,
                        new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, CRL_URL))), null, null) }));
        g.addExtension(new DERObjectIdentifier(ACCOUNT_HASH_OID), false, r.f.getProperty("ACCOUNT_HASH", "").getBytes());
        r.cert = g.generate(caKeys.getPrivate(), "BC");
        bySerial.put(r.cert.getSerialNumber(), r);
        r.f.setProperty("CERT_STATUS", "VALID");
        r.f.setProperty("CERT_SERIALNUMBER", hex(r.cert.getSerialNumber()));
        r.f.setProperty("CERT_SIGN_DATE", now());
        r.f.setProperty("CERT_NOTBEFORE", date(r.cert.getNotBefore()));
        r.f.setProperty("CERT_NOTAFTER", date(r.cert.getNotAfter()));
        r.f.setProperty("CERT_SIGN_BUF", new String(Base64.encode(r.cert.getEncoded())));
        r.f.setProperty("CERT_SIGN_BUF_P7", new String(Base64.encode(p7(r.cert))));
        r.f.setProperty("CERT_SUBJECT_DN", r.cert.getSubjectX500Principal().getName());
        r.f.setProperty("CERT_ISSUER_DN", r.cert.getIssuerX500Principal().getName());
    }

    /** The validity asked for, in days (365 when none is sent); one the stand-in can't read is refused. */
    private static int days(Properties f) throws Fail {
        try {
            return Integer.parseInt(f.getProperty("CERT_REQ_OVERRIDE_VALIDITY", "365"));
        } catch (NumberFormatException e) {
            throw new Fail(0xA004);
        }
    }

    private void pickupFields(Rec r, List<Object[]> out) {
        String[] names = { "CERT_SIGN_BUF", "CERT_SIGN_BUF_P7", "CERT_SERIALNUMBER", "CERT_NOTBEFORE",
                "CERT_NOTAFTER", "CERT_REQ_DATE", "CERT_SIGN_DATE", "CERT_APPROVE_DATE", "CERT_ISSUER_DN",
                "CERT_SUBJECT_DN", "CERT_KMC_REQ2" };
        for (String n : names) {
            if (r.f.getProperty(n) != null) put(out, n, r.f.getProperty(n));
        }
        put(out, "CERT_ISSUER_HASH_MD5", md5Hex(r.cert.getIssuerX500Principal().getEncoded()));
        put(out, "CERT_SUBJECT_HASH_MD5", md5Hex(r.cert.getSubjectX500Principal().getEncoded()));
    }

    private void caFields(Rec r, List<Object[]> out) throws Exception {
        put(out, "CERT_TYPE", r.f.getProperty("CERT_KMC_REQ2") != null ? "DOUBLE" : "SINGLE");
        put(out, "CERT_REQ_OVERRIDE_VALIDITY", r.f.getProperty("CERT_REQ_OVERRIDE_VALIDITY", "365"));
        put(out, "CERT_ISSUER_HASH_SHA1", hash("SHA1", r.cert.getIssuerX500Principal().getEncoded()));
        put(out, "CERT_SUBJECT_HASH_SHA1", hash("SHA1", r.cert.getSubjectX500Principal().getEncoded()));
    }

    /** The renewal's PKCSINFORMATION must be a PKCS#7 signature of the new request by the old certificate. */
    private void provenByOldKey(String csrText, String p7Text, Rec old) throws Exception {
        byte[] p7 = p7Text.startsWith("M") ? Base64.decode(p7Text) : new BigInteger(p7Text, 16).toByteArray();
        CMSSignedData sd = new CMSSignedData(new CMSProcessableByteArray(csrText.getBytes("ISO-8859-1")), p7);
        for (Object o : sd.getSignerInfos().getSigners()) {
            SignerInformation si = (SignerInformation) o;
            if (old.cert.getSerialNumber().equals(si.getSID().getSerialNumber()) && si.verify(old.cert, "BC")) {
                return;
            }
        }
        throw new Fail(0xA006);
    }

    private void makeCrl() throws Exception {
        X509V2CRLGenerator g = new X509V2CRLGenerator();
        Date now = new Date(System.currentTimeMillis() - 1000L);
        g.setIssuerDN(caCert.getSubjectX500Principal());
        g.setThisUpdate(now);
        g.setNextUpdate(new Date(now.getTime() + 86400000L));
        g.setSignatureAlgorithm("SHA1withRSA");
        for (Rec r : recs.values()) {
            String st = r.f.getProperty("CERT_STATUS");
            if ("REVOKED".equals(st)) {
                g.addCRLEntry(r.cert.getSerialNumber(), now, CRLReason.unspecified);
            } else if ("SUSPENDED".equals(st)) {
                g.addCRLEntry(r.cert.getSerialNumber(), now, CRLReason.certificateHold);
            }
        }
        crl = g.generate(caKeys.getPrivate(), "BC").getEncoded();
    }

    /** A certs-only PKCS#7 of the certificate and the CA. */
    private byte[] p7(X509Certificate c) throws Exception {
        ASN1EncodableVector certs = new ASN1EncodableVector();
        certs.add(X509CertificateStructure.getInstance(org.bouncycastle.asn1.ASN1Object.fromByteArray(c.getEncoded())));
        if (c != caCert) {
            certs.add(X509CertificateStructure.getInstance(org.bouncycastle.asn1.ASN1Object.fromByteArray(caCert.getEncoded())));
        }
        SignedData sd = new SignedData(new DERSet(), new ContentInfo(CMSObjectIdentifiers.data, null),
                new DERSet(certs), null, new DERSet());
        return new ContentInfo(CMSObjectIdentifiers.signedData, sd).getEncoded();
    }

    private PKCS10CertificationRequest csr(String text) throws Fail {
        try {
            PKCS10CertificationRequest req = new PKCS10CertificationRequest(
                    Base64.decode(text.replaceAll("-----[A-Z ]+-----|\\s", "")));
            if (!req.verify("BC")) throw new Fail(0xA004);
            return req;
        } catch (Fail f) {
            throw f;
        } catch (Exception e) {
            throw new Fail(0xA004);
        }
    }

    private Rec rec(String serial) throws Fail {
        Rec r = bySerial.get(serial(serial));
        if (r == null) throw new Fail(0xA003);
        return r;
    }

    private static void need(Properties in, String... names) throws Fail {
        for (String n : names) {
            if (in.getProperty(n) == null || in.getProperty(n).isEmpty()) throw new Fail(0xA002);
        }
    }

    private KeyPair newKeyPair() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024, rnd);
        return kpg.generateKeyPair();
    }

    private static Properties props(String... kv) {
        Properties p = new Properties();
        for (int i = 0; i < kv.length; i += 2) p.setProperty(kv[i], kv[i + 1]);
        return p;
    }

    private static void put(List<Object[]> out, String name, Object value) {
        out.add(new Object[] { name, value });
    }

    private static BigInteger serial(String hex) {
        try {
            return new BigInteger(hex, 16);
        } catch (Exception e) {
            return BigInteger.ZERO;
        }
    }

    /** Serial numbers as the ICA writes them: upper-case hex of even length. */
    static String hex(BigInteger sn) {
        String h = sn.toString(16).toUpperCase();
        return h.length() % 2 == 1 ? "0" + h : h;
    }

    private static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static String now() {
        return date(new Date());
    }

    private static String md5Hex(byte[] data) {
        return hash("MD5", data);
    }

    private static String hash(String alg, byte[] data) {
        try {
            return String.format("%0" + (MessageDigest.getInstance(alg).getDigestLength() * 2) + "X",
                    new BigInteger(1, MessageDigest.getInstance(alg).digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
