/*
 * Loads a signer key and certificate from a key store, then signs, envelopes, or signs and
 * envelopes data as CMS/PKCS#7 structures, and encrypts files, all through the BouncyCastle
 * provider. An initCertWithKey overload must run first to fill the signer key and certificate that
 * doSign, the signMessage variants and signAndEnvelopMessage check. encryptMessage instead needs
 * at least one recipient certificate already added. encryptFileEx reuses encryptMessage to wrap a
 * freshly generated DESede key and IV into a text header before streaming the file ciphertext.
 * encryptFileWithSymmtricKey encrypts with a caller-supplied key string of the same key|iv shape.
 * Most checked failures are rethrown wrapped in CryptoException.
 */
package com.obrenor.cryptorole.bc;

import com.obrenor.asn1.cms.SignedAndEnvelopedData;
import com.obrenor.cryptorole.CryptoException;
import com.obrenor.cryptorole.NotSupportException;
import com.obrenor.cryptorole.Sender;
import com.obrenor.util.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignedGenerator;
import org.bouncycastle.jce.PKCS7SignedData;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class SenderBcImpl extends Sender {
	/**
	 * Provider name passed to the CertStore and CMS generator calls below; it must match the name
	 * of the provider the static block registers.
	 */
	private static String PROVIDER = "BC";

	static {
		// Registers BouncyCastle only when no provider named BC is installed, so the
		// named-provider lookups below can succeed instead of failing with
		// NoSuchProviderException.
		if (Security.getProvider(PROVIDER) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	/**
	 * Loads a JKS key store from the path with the store password, then reads the private key for
	 * the given alias with its own password and the certificate for the same alias. An unknown
	 * alias makes getKey and getCertificate return null, and the signing methods later reject that
	 * with notInitializeKeyMessage.
	 */
	@Override
	public void initCertWithKey(String pfxPath, char[] pfxPwd, String alias,
			char[] certPwd) throws NotSupportException, CryptoException {
		FileInputStream fin = null;
		KeyStore keyStore = null;
		try {
			fin = new FileInputStream(pfxPath);
			keyStore = KeyStore.getInstance("JKS");
			keyStore.load(fin, pfxPwd);
			// Closed here on success and again in finally; the finally close covers the paths
			// where load or getInstance throws before this line, and a second close of a
			// FileInputStream does nothing.
			fin.close();
			keyOfSigner = (PrivateKey) keyStore.getKey(alias, certPwd);
			certOfSigner = (X509Certificate) keyStore
					.getCertificate(alias);
		} catch (FileNotFoundException e) {
			throw new CryptoException(e);
		} catch (KeyStoreException e) {
			throw new CryptoException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (CertificateException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		} catch (UnrecoverableKeyException e) {
			throw new CryptoException(e);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Walks every alias and takes the key and certificate of each key entry, so with several key
	 * entries the last one enumerated wins. The key is recovered with the store password itself.
	 * If the store has no key entry, the signer fields keep whatever values they held before.
	 */
	@Override
	public void initCertWithKey(String pfxPath, char[] pfxPwd)
			throws NotSupportException, CryptoException {
		FileInputStream fin = null;
		KeyStore keyStore = null;
		try {
			fin = new FileInputStream(pfxPath);
			keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(fin, pfxPwd);
			fin.close();
			Enumeration<?> enum_ = keyStore.aliases();
			while (enum_.hasMoreElements()) {
				String keyAlias = (String)enum_.nextElement();
				if (keyStore.isKeyEntry(keyAlias)) {
					keyOfSigner = (PrivateKey) keyStore
							.getKey(keyAlias, pfxPwd);
					certOfSigner = (X509Certificate) keyStore
							.getCertificate(keyAlias);
				}
			}
		} catch (FileNotFoundException e) {
			throw new CryptoException(e);
		} catch (KeyStoreException e) {
			throw new CryptoException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (CertificateException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		} catch (UnrecoverableKeyException e) {
			throw new CryptoException(e);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void initCertWithKey(String pfxPath, String pfxPwd)
			throws NotSupportException, CryptoException {
		// Converts the string password and delegates to the PKCS12 overload; a null password
		// string throws NullPointerException before any file is opened.
		initCertWithKey(pfxPath, pfxPwd.toCharArray());
	}

	/**
	 * Produces a bare signature over the whole input with the configured signature algorithm, with
	 * no CMS wrapper and no certificate; no provider is named, so the JCA preference order picks
	 * one.
	 */
	@Override
	public byte[] doSign(byte[] in) throws NotSupportException,
			CryptoException {
		byte[] result = null;
		if (keyOfSigner == null || certOfSigner == null) {
			throw new CryptoException(notInitializeKeyMessage);
		}
		try {
			Signature st = Signature.getInstance(signAlgorithm);
			st.initSign(keyOfSigner);
			st.update(in);
			result = st.sign();
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (InvalidKeyException e) {
			throw new CryptoException(e);
		} catch (SignatureException e) {
			throw new CryptoException(e);
		}
		if (result == null) {
			throw new CryptoException("\u7b7e\u540d\u503c\u751f\u6210\u5931\u8d25");
		}
		return result;
	}

	/**
	 * Signs the platform-default bytes of the string through the byte-array signMessage and
	 * returns that DER output as Base64 text.
	 */
	public String signMessage(String message) throws CryptoException {
		return new String(Base64.encode(signMessage(message.getBytes())));
	}

	/**
	 * Builds a CMS SignedData with one signer using the digest OID, no attribute generators, and
	 * the signer certificate embedded. Passing true to generate encapsulates the original bytes in
	 * the output, so a verifier needs no separate copy of the message.
	 */
	@Override
	public byte[] signMessageIncludeOriginal(byte[] originalMsg)
			throws NotSupportException, CryptoException {
		CMSSignedDataGenerator signedDataGen = new CMSSignedDataGenerator();
		if (keyOfSigner == null || certOfSigner == null) {
			throw new CryptoException(notInitializeKeyMessage);
		}

		List<X509Certificate> certList = new ArrayList<X509Certificate>();
		certList.add(certOfSigner);

		CertStore certs;
		try {
			certs = CertStore.getInstance("Collection",
					new CollectionCertStoreParameters(certList), PROVIDER);
		} catch (InvalidAlgorithmParameterException e) {
			throw new CryptoException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (NoSuchProviderException e) {
			throw new CryptoException(e);
		}

		// The cast fixes which addSigner overload the two null attribute arguments bind to.
		signedDataGen.addSigner(keyOfSigner, certOfSigner, digestOID, (CMSAttributeTableGenerator) null, null);

		try {
			signedDataGen.addCertificatesAndCRLs(certs);
		} catch (CertStoreException e) {
			throw new CryptoException(e);
		} catch (CMSException e) {
			throw new CryptoException(e);
		}
		CMSProcessableByteArray procSignedData = new CMSProcessableByteArray(
				originalMsg);

		byte[] encodedBytes;
		try {
			CMSSignedData signedData = signedDataGen.generate(procSignedData,
					true, PROVIDER);
			encodedBytes = signedData.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (NoSuchProviderException e) {
			throw new CryptoException(e);
		} catch (CMSException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		}
		return encodedBytes;
	}

	/**
	 * Builds PKCS#7 signed data with the PKCS7SignedData class. The digest name is the part of the
	 * signature algorithm before "With", so "SHA1WithRSA" gives "SHA1". A name lacking that exact
	 * casing makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException,
	 * which is not wrapped.
	 */
	@Override
	public byte[] signMessage(byte[] originalMsg) throws CryptoException {
		byte[] signedMessage = null;
		if (keyOfSigner == null || certOfSigner == null) {
			throw new CryptoException(notInitializeKeyMessage);
		}
		X509Certificate[] signerCerts = new X509Certificate[1];
		signerCerts[0] = certOfSigner;
		try {
			PKCS7SignedData signedData = new PKCS7SignedData(keyOfSigner,
					signerCerts, signAlgorithm.substring(0,signAlgorithm.indexOf("With")));
			signedData.update(originalMsg, 0, originalMsg.length);
			signedMessage = signedData.getEncoded();
		} catch (InvalidKeyException e) {
			throw new CryptoException(e);
		} catch (SecurityException e) {
			throw new CryptoException(e);
		} catch (NoSuchProviderException e) {
			throw new CryptoException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (SignatureException e) {
			throw new CryptoException(e);
		}
		return signedMessage;
	}

	/**
	 * Envelopes the data for each certificate in the recipient list as a key-transport recipient,
	 * using the configured content encryption algorithm; an empty list is rejected before any work
	 * is done.
	 */
	@Override
	public byte[] encryptMessage(byte[] data) throws CryptoException {
		CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
		if (recipientCerts.size() == 0) {
			throw new CryptoException(notAddEncryptCertMessage);
		}
		for (int i = 0; i < recipientCerts.size(); i++) {
			gen.addKeyTransRecipient((X509Certificate) recipientCerts.elementAt(i));
		}
		CMSProcessableByteArray msg = new CMSProcessableByteArray(data);
		byte[] encodedBytes;
		try {
			CMSEnvelopedData ed = gen.generate(msg, encryptAlgorithm,
					PROVIDER);
			encodedBytes = ed.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (NoSuchProviderException e) {
			throw new CryptoException(e);
		} catch (CMSException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		}
		return encodedBytes;
	}
	
	public static final String AES128_CBC 		= "2.16.840.1.101.3.4.1.2";
	public static final String AES192_CBC 		= "2.16.840.1.101.3.4.1.22";
	public static final String AES256_CBC 		= "2.16.840.1.101.3.4.1.42";
	public static final String CAST5_CBC 		= "1.2.840.113533.7.66.10";
	public static final String DES_EDE3_CBC 	= "1.2.840.113549.3.7";
	public static final String IDEA_CBC 		= "1.3.6.1.4.1.188.7.1.1.2";
	public static final String RC2_CBC 			= "1.2.840.113549.3.2";

    /**
     * Writes outputFile as a text header followed by raw ciphertext. A fresh DESede key and a
     * random 8-byte IV encrypt the whole input in CBC mode with PKCS5 padding, while the key and
     * IV travel in the header enveloped for the recipients, so encryptMessage's rule of at least
     * one recipient applies here too.
     */
    public void encryptFileEx(String inputFile, String outputFile) throws CryptoException{

        FileInputStream fin = null;
        FileOutputStream fout = null;
        try{
            fin = new FileInputStream(inputFile);
            fout = new FileOutputStream(outputFile);
            SecretKey key = KeyGenerator.getInstance("DESede").generateKey();
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            DESedeKeySpec keyspec = (DESedeKeySpec) keyFactory
                    .getKeySpec(key, DESedeKeySpec.class);
            // getKey yields the 24-byte DESede key, so bytes 24 to 31 of the padded copy below
            // stay zero; 32 bytes encode to 44 Base64 characters.
            byte[] keyBytes = keyspec.getKey();
            // key padded with zeros to 32 bytes
            byte[] paddedKeyBytes = new byte[32];
            for(int ii = 0;ii < 32 ;ii ++){
                if(ii < keyBytes.length){
                    paddedKeyBytes[ii]=keyBytes[ii];
                }else{
                    paddedKeyBytes[ii]=0;
                }
            }
            String keyBase64 = new String(Base64.encode(paddedKeyBytes));
            keyBase64 = keyBase64.trim();
            byte[] ivRandom = new byte[8];
            new SecureRandom().nextBytes(ivRandom);
            IvParameterSpec iv = new IvParameterSpec(ivRandom);
            byte[] ivBytes= iv.getIV();
            // The 8 IV bytes go into a 16-byte array whose last 8 bytes are zero; 16 bytes encode
            // to 24 Base64 characters.
            byte[] paddedIvBytes = new byte[16];
            for(int jj = 0;jj < 16 ; jj++){
                if(jj < ivBytes.length){
                    paddedIvBytes[jj]=ivBytes[jj];
                }else{
                    paddedIvBytes[jj]=0;
                }
            }
            String ivBase64 = new String(Base64.encode(paddedIvBytes));
            ivBase64 = ivBase64.trim();
            keyBase64=keyBase64.trim();
            // Forms the plain key|iv text, for example 44 key characters, a bar, then 24 IV
            // characters; encryptFileWithSymmtricKey expects the Base64 of exactly this text as
            // its key argument.
            keyBase64=keyBase64  + "|" +ivBase64.trim();

            byte[] keyBytes2 = keyBase64.getBytes();
            // header: "key|iv" enveloped for the recipients, base64-encoded and terminated by "|"
            byte []keyBytes3= encryptMessage(new String(Base64.encode(keyBytes2)).replaceAll("\r\n", "").getBytes());
            // The enveloped bytes are Base64-encoded again, with any CRLF removed and a bar
            // appended. Base64 never uses '|', so a reader can split the header from the
            // ciphertext at the first bar.
            String keyString4 = new String(Base64.encode(keyBytes3)).replaceAll("\r\n", "") + "|";
            fout.write(keyString4.getBytes());

            Cipher em = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // Uses the same IV object whose bytes went into the header, so the header matches the
            // state this cipher starts from.
            em.init(Cipher.ENCRYPT_MODE, key,iv,null);
            byte[] buf = new byte[10240];
            byte[] encryptBuf = null;
            // Streams the input in 10240-byte chunks; update can return fewer bytes than it was
            // given because CBC holds back a partial block, and doFinal emits the padded last
            // block.
            while (true) {
                int len = fin.read(buf);
                if (len == -1)
                    break;
                encryptBuf = em.update(buf, 0, len);
                fout.write(encryptBuf);
            }
            encryptBuf = em.doFinal();
            fout.write(encryptBuf);
        } catch (NoSuchAlgorithmException e){
            throw new CryptoException(e);
        } catch (InvalidKeySpecException e){
            throw new CryptoException(e);
        } catch (NoSuchPaddingException e){
            throw new CryptoException(e);
        } catch (InvalidKeyException e){
            throw new CryptoException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new CryptoException(e);
        } catch (IOException e) {
            throw new CryptoException(e);
        } catch (IllegalBlockSizeException e) {
            throw new CryptoException(e);
        } catch (BadPaddingException e) {
            throw new CryptoException(e);
        } finally{
            if (fin != null)
                try {
                    fin.close();
                } catch (IOException e) {
                    throw new CryptoException(e);
                }
            if (fout != null)
                try {
                    fout.close();
                } catch (IOException e) {
                    throw new CryptoException(e);
                }
        }
    }

	/**
	 * Holds the whole file as one byte array and writes the CMS enveloped result, unlike
	 * encryptFileEx which streams; IOException from the file helpers passes through unwrapped.
	 */
	public void encryptFile(String inputFile, String outputFile) throws CryptoException, IOException {
		byte [] data = encryptMessage(FileUtils.readBytesFromFile(inputFile));
		FileUtils.saveBytesToFile(data, outputFile);
	}

	/**
	 * Static, so it uses no signer or recipient state. The argument is the Base64 of a key|iv
	 * text, split at its first bar, with each half Base64-decoded. DESedeKeySpec takes the first
	 * 24 key bytes and the IV takes the first 8 bytes, so the zero tails written by encryptFileEx
	 * are ignored. Any failure, including a missing bar that makes substring(0, -1) throw, is
	 * wrapped in CryptoException.
	 */
	public static void encryptFileWithSymmtricKey(String symmtricKey, String inputFile, String outputFile) throws CryptoException {

		InputStream in = null;
		OutputStream out = null;
		
		try {
			in = new FileInputStream(inputFile);
			out = new FileOutputStream(outputFile);
		
			byte[] keyBytes = Base64.decode(new String(symmtricKey));

			String keyStringTmp = new String(keyBytes);

			int pos = keyStringTmp.indexOf("|");

			String keyValue = keyStringTmp.substring(0, pos);
			String ivValue = keyStringTmp.substring(pos + 1);
			
			byte[] keyBytes2 = keyValue.getBytes();
			byte[] ivBytes = ivValue.getBytes();

			byte[] keyBytes3 = Base64.decode(new String(keyBytes2));
			byte[] iv2 = Base64.decode(new String(ivBytes));
			
		    DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes3);
		    SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
		    IvParameterSpec iv = new IvParameterSpec(iv2, 0, 8);
			
			Cipher decryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			// The cipher is initialised in ENCRYPT_MODE, so the output is ciphertext in the same
			// CBC/PKCS5 form encryptFileEx writes after its header, but with no header at all.
			decryptCipher.init(Cipher.ENCRYPT_MODE, key, iv,null);
			byte[] buf = new byte[10240];
			while (true) {
				int len = in.read(buf);
				if (len == -1)
					break;
				out.write(decryptCipher.update(buf, 0, len));
			}
			out.write(decryptCipher.doFinal());
		} catch(Exception e){
			throw new CryptoException(e);
		} finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					throw new CryptoException(e);
				}
			}
			if(out != null) {
				try {
					out.close();
				} catch (IOException e) {
					throw new CryptoException(e);
				}
			}
		}
	
	}
	
	/**
	 * Requires both a signer and at least one recipient. Builds a SignedData and an EnvelopedData
	 * separately from the same plaintext. It then combines the signer infos and digest algorithms
	 * from the first with the recipient infos and encrypted content from the second, adds the
	 * signer certificate, and returns the DER encoding of the resulting SignedAndEnvelopedData.
	 * The signature therefore covers the plaintext, while the content is encrypted under the
	 * envelope's own content key.
	 */
	public byte[] signAndEnvelopMessage(byte[] originalMsg)
			throws CryptoException {
		CMSSignedDataGenerator signedDataGen = new CMSSignedDataGenerator();
		CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
		byte[] encodedBytes = null;

		if (keyOfSigner == null || certOfSigner == null) {
			throw new CryptoException(notInitializeKeyMessage);
		}

		if (recipientCerts.size() == 0) {
			throw new CryptoException(notAddEncryptCertMessage);
		}

		signedDataGen.addSigner(keyOfSigner, certOfSigner,
				digestOID);
		try {
			signedDataGen.addCertificatesAndCRLs(CertStore.getInstance(
					"Collection", new CollectionCertStoreParameters(Arrays
							.asList(new X509Certificate[] { certOfSigner })),
					PROVIDER));
		} catch (InvalidAlgorithmParameterException e) {
			throw new CryptoException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (NoSuchProviderException e) {
			throw new CryptoException(e);
		} catch (CertStoreException e) {
			throw new CryptoException(e);
		} catch (CMSException e) {
			throw new CryptoException(e);
		}
		CMSProcessableByteArray msg = new CMSProcessableByteArray(originalMsg);
		CMSSignedData sd = null;
		try {
			// Only the signer infos and digest algorithms of this result are used later; whatever
			// content it carries is not copied into the output.
			sd = signedDataGen.generate(msg, PROVIDER);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (NoSuchProviderException e) {
			throw new CryptoException(e);
		} catch (CMSException e) {
			throw new CryptoException(e);
		}

		for (int i = 0; i < recipientCerts.size(); i++) {
			gen.addKeyTransRecipient((X509Certificate) recipientCerts
					.elementAt(i));
		}
		CMSEnvelopedData ed = null;
		try {
			// Reuses the same msg object, so the encrypted content is the plaintext itself, not
			// the signed structure.
			ed = gen.generate(msg, encryptAlgorithm, PROVIDER);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (NoSuchProviderException e) {
			throw new CryptoException(e);
		} catch (CMSException e) {
			throw new CryptoException(e);
		}

		// Unwraps each CMS object's ContentInfo to reach the inner ASN.1 structures whose fields
		// are recombined below.
		SignedData asn1SignedData = SignedData.getInstance(sd.getContentInfo()
				.getContent());
		ASN1Set signerInfos = asn1SignedData.getSignerInfos();
		EnvelopedData asnEnvelopedData = EnvelopedData
		.getInstance(ed.getContentInfo().getContent());
		ASN1Set recipienInfos = asnEnvelopedData.getRecipientInfos();
		EncryptedContentInfo encryptedContentInfo = asnEnvelopedData
		.getEncryptedContentInfo();
		ASN1Set digestAlgorithms = asn1SignedData.getDigestAlgorithms();

		ASN1EncodableVector v = new ASN1EncodableVector();

		try {
			// Re-parses the DER bytes of the signer certificate into the ASN.1 certificate
			// structure the set needs; it is the only certificate placed in the set.
			v.add(X509CertificateStructure
					.getInstance(ASN1Object.fromByteArray(certOfSigner
							.getEncoded())));

		} catch (CertificateEncodingException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		}
		ASN1Set dSet = new DERSet(v);
		SignedAndEnvelopedData sae = new SignedAndEnvelopedData(recipienInfos,
				digestAlgorithms, encryptedContentInfo, dSet, null, signerInfos);

		try {
			encodedBytes = sae.getEncoded();
		} catch (IOException e) {
			throw new CryptoException(e);
		}

		return encodedBytes;
	}
}
