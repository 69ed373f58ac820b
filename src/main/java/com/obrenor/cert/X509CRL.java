/*
 * Parses certificate revocation lists into a Bouncy Castle X509CRLObject subclass, taking a URL, a
 * file, a JCA CRL, bytes or a stream. Every source ends in engineGenerateCRL, which looks at the
 * first byte to choose DER parsing or PEM decoding. The PEM path strips the header lines,
 * Base64-decodes the rest and hands the bytes to the DER parser.
 */
package com.obrenor.cert;

import com.obrenor.util.CertUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CRLException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.jce.provider.X509CRLObject;
import org.bouncycastle.util.encoders.Base64;

public class X509CRL extends X509CRLObject {

	public X509CRL(CertificateList ca) throws CRLException {
		super(ca);
	}

	/**
	 * Sends a fixed User-agent header and parses the response body; the connection is disconnected
	 * in finally whether parsing succeeds or throws.
	 */
	public static X509CRL getInstanceFromURL(String crlUrl) throws IOException,
			CRLException {
		URL url = null;
		HttpURLConnection httpConn = null;

		try {
			url = new URL(crlUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn
					.addRequestProperty("User-agent",
							"Mozilla/4.0+(compatible;+MSIE+6.0;+Windows+NT+5.1;+SV1)");
			return getInstance(httpConn.getInputStream());
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
	}

	public static X509CRL getInstanceFromFile(String crlFile)
			throws FileNotFoundException, CRLException {
		FileInputStream in = new FileInputStream(crlFile);
		try {
			return engineGenerateCRL(in);
		} finally {
			// A failure while closing is ignored: by then the CRL has been built, or the parse
			// error is already propagating.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static X509CRL getInstance(java.security.cert.X509CRL ca)
			throws CRLException {
		// Re-parses the DER encoding so the result is this subclass rather than the provider's own
		// CRL type.
		return getInstance(ca.getEncoded());
	}

	public static X509CRL getInstance(String ca) throws CRLException {
		return engineGenerateCRL(new ASN1InputStream(ca.getBytes()));
	}

	public static X509CRL getInstance(byte[] ca) throws CRLException {
		return engineGenerateCRL(new ASN1InputStream(ca));
	}

	public static X509CRL getInstance(InputStream inStream) throws CRLException {
		return engineGenerateCRL(inStream);
	}

	public String getIssuerDNString() {
		return CertUtils.getX509NameString(this.getIssuerX500Principal());
	}

	/**
	 * The CRL is current when now lies within thisUpdate..nextUpdate, with both ends inclusive; a
	 * missing nextUpdate means there is no upper bound.
	 */
	public boolean isOnValidPeriod() {
		Date notBefore = this.getThisUpdate();
		Date notAfter = this.getNextUpdate();
		Date currentDate = new Date();

		if (currentDate.before(notBefore) || (notAfter != null && currentDate.after(notAfter))) {
			return false;
		}
		return true;
	}

	public static X509CRL engineGenerateCRL(InputStream inStream)
			throws CRLException {
		// reset below needs mark support, so streams that lack it are wrapped.
		if (!inStream.markSupported()) {
			inStream = new BufferedInputStream(inStream);
		}

		try {
			inStream.mark(10);

			int tag = inStream.read();

			// 0x30 is the DER SEQUENCE tag that starts an encoded CertificateList; any other first
			// byte is read as PEM text.
			if (tag != 0x30) {
				inStream.reset();
				return readPEMCRL(inStream);
			}

			inStream.reset();
			return readDERCRL(inStream);
		} catch (Exception e) {
			throw new CRLException(e.toString());
		}
	}

	private static X509CRL readDERCRL(InputStream inStream) throws IOException,
			CRLException {
		ASN1InputStream aIn = new ASN1InputStream(inStream);
		ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
		CertificateList cl = new CertificateList(seq);

		return new X509CRL(cl);
	}

	private static X509CRL readPEMCRL(InputStream inStream) throws IOException,
			CRLException {
		String line;
		StringBuffer pemBuf = new StringBuffer();

		while ((line = readLine(inStream)) != null) {
			if ((line.equals("-----BEGIN CRL-----"))
					|| (line.equals("-----BEGIN X509 CRL-----"))
					|| (line.equals("-----END CRL-----"))
					|| (line.equals("-----END X509 CRL-----")))
				continue;
			pemBuf.append(line);
		}

		// Returns null rather than throwing when only header lines, or nothing, were read.
		return pemBuf.length() == 0 ? null : readDERCRL(new ByteArrayInputStream(
				Base64.decode(pemBuf.toString())));
	}

	private static String readLine(InputStream pIn) throws IOException {
		StringBuffer l = new StringBuffer();
		int ch;

		// Stops at LF (10) and drops CR (13), so LF and CRLF endings both work; a blank line
		// yields "", and null comes only at end of stream.
		while (((ch = pIn.read()) >= 0) && (ch != 10)) {
			if (ch != 13)
				l.append((char) ch);
		}

		if ((l.length() == 0) && (ch < 0))
			return null;

		return l.toString();
	}
}
