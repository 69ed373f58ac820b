/*
 * Wraps Bouncy Castle's X509CertificateObject to load certificates from files, servlet requests,
 * JCA certificates, bytes or streams. It also adds string and parsed views of the subject and
 * issuer names, serial-number formats, a validity check and signature checking against another
 * certificate. Loading runs through engineGenerateCertificate, which peeks at the first two bytes
 * to pick PEM, indefinite-length BER or DER parsing. Name, serial, CRL-URL, ID and extension
 * lookups delegate to CertUtils.
 */
package com.obrenor.cert;

import com.obrenor.util.CertUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.util.encoders.Base64;

public class X509Certificate extends X509CertificateObject {

	private static final long serialVersionUID = -6185937594117975468L;

	/**
	 * Extension OID that getAccountHash looks up.
	 */
	public static String AccountHashOID = "1.2.156.112535.1.2.1";

	/**
	 * Standard servlet request attribute under which the container stores the client's certificate
	 * array.
	 */
	protected static String certAttrName = "javax.servlet.request.X509Certificate";

	public X509Certificate(X509CertificateStructure c)
			throws CertificateParsingException {
		super(c);
	}

	public static X509Certificate getInstanceFromFile(String certFile)
			throws FileNotFoundException, CertificateException {
		FileInputStream in = new FileInputStream(certFile);
		try {
			// The stream is closed in finally; a close failure is swallowed below.
			return engineGenerateCertificate(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to do once the certificate has been read
			}
		}
	}

	public static X509Certificate getInstanceFromHttpsClient(HttpServletRequest req) throws CertificateException {		
		// Returns null when the request carries no client certificate, for example over plain
		// HTTP.
		if (req.getAttribute(certAttrName) == null) {
			return null;
		}
		
		java.security.cert.X509Certificate[] javaCerts = (java.security.cert.X509Certificate[]) req
				.getAttribute(certAttrName);
		// Only the first certificate of the array is converted.
		return getInstance(javaCerts[0].getEncoded());
	}

	public static X509Certificate getInstance(java.security.cert.X509Certificate cert)
			throws CertificateEncodingException, CertificateException {
		// Re-parses the DER encoding so the result is this subclass.
		return getInstance(cert.getEncoded());
	}

	public static X509Certificate getInstance(String cert)
			throws CertificateException {
		return engineGenerateCertificate(new ASN1InputStream(cert.getBytes()));
	}

	public static X509Certificate getInstance(byte[] cert)
			throws CertificateException {
		return engineGenerateCertificate(new ASN1InputStream(cert));
	}

	public static X509Certificate getInstance(InputStream inStream)
			throws CertificateException {
		return engineGenerateCertificate(inStream);
	}

	public String getAlias() {
		String alias;

		CertNames names = this.getCertSubjectNames();
		// Uses the CN value when there is one; otherwise the loop takes the first value of
		// whichever key the key set yields first, and returns null if there are no keys.
		alias = names.getItem("CN");

		if (alias == null) {
			for (Iterator it = names.keySet().iterator(); it.hasNext();) {
				alias = (String) names.getItems((String) it.next()).get(0);
				break;
			}
		}

		return alias;
	}
	
	public String getICASubjectDNString() {
		String subjectDN = this.getSubjectDNString();
		// Only the first "E=" is rewritten, so a DN with two E= attributes keeps the second
		// unchanged.
		return subjectDN.replaceFirst("E=", "emailAddress=");
	}

	public String getICAIssuerDNString() {
		String subjectDN = this.getIssuerDNString();
		return subjectDN.replaceFirst("E=", "emailAddress=");
	}
	
	public String getSubjectDNString() {
		return CertUtils.getX509NameString(this.getSubjectX500Principal());
	}

	public String getIssuerDNString() {
		return CertUtils.getX509NameString(this.getIssuerX500Principal());
	}

	public Names getSubjectNames() {
		return CertUtils
				.parseDistinguishName(this.getSubjectDNString(), null);
	}

	public CertNames getCertSubjectNames() {
		return CertUtils
				.parseCertDistinguishName(this.getSubjectDNString(), null);
	}

	public Names getIssuerNames() {
		return CertUtils
				.parseDistinguishName(this.getIssuerDNString(), null);
	}

	public CertNames getCertIssuerNames() {
		return CertUtils
				.parseCertDistinguishName(this.getIssuerDNString(), null);
	}

	public String getHexSerialNumber() {
		// The serial number is rendered in base 16 first, for example 255 becomes "ff", before
		// CertUtils formats it.
		return CertUtils.getIEValidSerialNumber(this.getSerialNumber().toString(16));
	}
	
	public String getICASerialNumber() {
		return CertUtils.getICAValidSerialNumber(this.getSerialNumber().toString(16));
	}

	public boolean isOnValidPeriod() {
		Date notBefore = this.getNotBefore();
		Date notAfter = this.getNotAfter();
		Date currentDate = new Date();

		// Both ends are inclusive because before/after are strict comparisons.
		if (currentDate.before(notBefore) || currentDate.after(notAfter))
			return false;
		else
			return true;
	}

	/**
	 * True when this certificate's signature verifies with comparedCert's public key, so
	 * comparedCert is the candidate issuer; any exception, including a bad signature, yields
	 * false.
	 */
	public boolean verify(X509Certificate comparedCert) {
		PublicKey key;

		try {
			key = comparedCert.getPublicKey();
			this.verify(key);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public String getCRLDistributionPointURL() {
		try {
			return CertUtils.getCRLDistributionPointURL(this);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber() {
		return CertUtils.getIssuerAndSerialNumber(this);
	}

	public String getCertID() {
		return CertUtils.getCertID(this);
	}

	public String getAccountHash() {
		byte[] extensionValue = CertUtils.getExtensionValue(this,
				AccountHashOID);
		if (extensionValue != null) {
			// The raw extension bytes are decoded with the platform default charset; null means
			// the extension is absent.
			return new String(extensionValue);
		} else {
			return null;
		}
	}


	private static X509Certificate engineGenerateCertificate(
			InputStream inStream) throws CertificateException {
		try {
			if (!inStream.markSupported()) {
				inStream = new BufferedInputStream(inStream);
			}

			// Marks the stream so the two peeked bytes can be rewound before the real parser reads
			// it.
			inStream.mark(10);

			int tag = inStream.read();

			// An empty stream yields null rather than an exception.
			if (tag < 0)
				return null;

			// 0x30 is the DER SEQUENCE tag that starts every certificate; any other first byte
			// means PEM text.
			if (tag != 0x30) {
				inStream.reset();
				return readPEMCertificate(inStream);
			}

			tag = inStream.read();
			// A second byte of 128 (0x80) is the BER indefinite-length marker, sent to the PKCS#7
			// reader; definite lengths go to the DER reader.
			if (tag == 128) {
				inStream.reset();
				return readPKCS7Certificate(inStream);
			} else {
				inStream.reset();
				return readDERCertificate(inStream);
			}
		} catch (Exception e) {
			// Every failure becomes a CertificateException carrying only the cause's toString.
			throw new CertificateException(e.toString());
		}
	}

	private static String readLine(InputStream pIn) throws IOException {
		StringBuffer l = new StringBuffer();
		int ch;

		// Reads bytes up to LF and drops CR; each byte becomes one char, and null is returned only
		// at end of stream with nothing collected.
		while (((ch = pIn.read()) >= 0) && (ch != '\n')) {
			if (ch != '\r')
				l.append((char) ch);
		}

		if ((l.length() == 0) && (ch < 0))
			return null;

		return l.toString();
	}

	private static X509Certificate readDERCertificate(InputStream in)
			throws IOException, CertificateParsingException {
		ASN1InputStream aIn = new ASN1InputStream(in);
		ASN1Sequence seq = (ASN1Sequence) aIn.readObject();

		return new X509Certificate(X509CertificateStructure.getInstance(seq));
	}

	private static X509Certificate readPKCS7Certificate(InputStream in)
			throws IOException, CertificateParsingException {
		ASN1InputStream aIn = new ASN1InputStream(in);
		ASN1Sequence seq = (ASN1Sequence) aIn.readObject();

		return new X509Certificate(X509CertificateStructure.getInstance(seq));
	}

	private static X509Certificate readPEMCertificate(InputStream in)
			throws IOException, CertificateParsingException {

		String line;
		StringBuffer buf = new StringBuffer();
		// Header and footer lines must match exactly; every other line is concatenated as Base64
		// text.
		while ((line = readLine(in)) != null) {
			if (line.equals("-----BEGIN CERTIFICATE-----")
					|| line.equals("-----BEGIN X509 CERTIFICATE-----")
					|| line.equals("-----END CERTIFICATE-----")
					|| line.equals("-----END X509 CERTIFICATE-----"))
				continue;
			buf.append(line);
		}
		// Null when no body lines were found.
		return (buf.length() == 0) ? null
				: readDERCertificate(new ByteArrayInputStream(Base64.decode(buf
						.toString())));
	}
}
