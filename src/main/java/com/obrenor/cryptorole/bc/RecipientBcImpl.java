/*
 * Acts as the receiving side of an exchange using the BouncyCastle provider: a private key and
 * certificate are loaded from a JKS or PKCS#12 store into inherited fields, then used to open CMS
 * enveloped data, check signatures and decrypt files. One of the key-loading methods must run
 * before decryptMessage, decryptFile or decryptFileEx, which throw while either field is null.
 * Files come either as a whole envelope read into memory, or as a Base64 enveloped header ended by
 * a '|' byte and followed by a Triple DES CBC stream. Signature checks go through Signature or the
 * SVM helper.
 */
package com.obrenor.cryptorole.bc;

import com.obrenor.cryptorole.CryptoException;
import com.obrenor.cryptorole.NotSupportException;
import com.obrenor.cryptorole.Recipient;
import com.obrenor.cryptorole.SignatureVerifyException;
import com.obrenor.svm.SVM;
import com.obrenor.svm.SignerAndEncryptedDigest;
import com.obrenor.util.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

/**
 * 根据Recipient抽象类实现的接收者CryptoRole，使用BouncyCastle Provider.
 * <p>
 * 该类提供在面向收件人的各种操作，包括：<br/>
 * <ul>
 * <li>初始化密钥和证书（加载接收者身份对应的密钥和证书）
 * <li>验证和解析签名
 * <li>解密数据
 * </ul>
 * <p>
 */
public class RecipientBcImpl extends Recipient {

	/**
	 * The same name is used to register the provider below and to look it up by name when
	 * decryptMessage opens the envelope.
	 */
	private static String PROVIDER = "BC";
	
	static {
		// The provider is added only when none named "BC" is registered yet, so it is never added
		// twice if other code has already installed it.
		if (Security.getProvider(PROVIDER) == null) {
			Provider bc = new BouncyCastleProvider();
			Security.addProvider(bc);
		}
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void initCertWithKey(String path, char[] store_pwd,
			String key_alias, char[] key_pwd) throws NotSupportException,
			CryptoException {
			try {
				FileInputStream in;
				in = new FileInputStream(path);
				KeyStore jks;
				try {
					// The stream is closed in finally whether or not load succeeds, and keys are
					// read only afterwards from the loaded store.
					jks = KeyStore.getInstance("JKS");
					jks.load(in, store_pwd);
				} finally {
					in.close();
				}
				// getKey returns null for an unknown alias, leaving the fields null so
				// decryptMessage later reports the key as uninitialized; a wrong key password
				// throws UnrecoverableKeyException instead.
				keyOfDecryptor = (PrivateKey) jks.getKey(key_alias, key_pwd);
				certOfDecryptor = (X509Certificate) jks.getCertificate(key_alias);
			}catch (FileNotFoundException e){
				throw  new CryptoException(e);
			}catch (KeyStoreException e){
				throw  new CryptoException(e);
			}catch (NoSuchAlgorithmException e){
				throw  new CryptoException(e);
			}catch (CertificateException e){
				throw  new CryptoException(e);
			}catch (IOException e){
				throw  new CryptoException(e);
			}catch (UnrecoverableKeyException e){
				throw  new CryptoException(e);
			}
		}

	/**
	 * @inheritDoc
	 */
	@Override
	public void initCertWithKey(String path, String pwd) throws NotSupportException, CryptoException {
		// A null password throws NullPointerException here, before the file is opened.
		initCertWithKey(path, pwd.toCharArray());
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void initCertWithKey(String path, char[] pwd)
			throws NotSupportException, CryptoException {
			try {
				FileInputStream in = new FileInputStream(path);
				KeyStore ks;
				try {
					// The store password is also used as the password of every key entry.
					ks = KeyStore.getInstance("PKCS12");
					ks.load(in, pwd);
				} finally {
					in.close();
				}

				// Each key entry overwrites both fields, so with several key entries the last one
				// enumerated wins, and with none the previous values stay.
				Enumeration<String> enums = ks.aliases();
				while (enums.hasMoreElements()) {
					String alias = enums.nextElement();// 别名
					if (ks.isKeyEntry(alias)) { // 如果是私钥相关条目
						keyOfDecryptor = (PrivateKey) ks.getKey(alias, pwd); // 得到私钥
						certOfDecryptor = (X509Certificate) ks.getCertificate(alias);
					}
				}
			}catch (FileNotFoundException e){
				throw  new CryptoException(e);
			}catch (KeyStoreException e){
				throw  new CryptoException(e);
			}catch (NoSuchAlgorithmException e){
				throw  new CryptoException(e);
			}catch (CertificateException e){
				throw  new CryptoException(e);
			}catch (IOException e){
				throw  new CryptoException(e);
			}catch (UnrecoverableKeyException e){
				throw  new CryptoException(e);
			}
		}

	/**
	 * 使用公钥验证对应的PKCS#1格式的签名.
	 * @param data 被签名数据
	 * @param signature PKCS#1格式的签名或消息摘要
	 * @param cert 签名私钥对应的证书
	 * @return true - 验证成功
	 * @throws CryptoException 验证过程出现异常（如不支持、算法错误、签名错误、密钥错误）
	 */
	@Override
	public boolean doVerify(byte[] data, byte[] signature, X509Certificate cert, String algorithm)
			throws CryptoException {
			// A null algorithm falls back to the inherited signAlgorithm.
			if (algorithm == null) {
				algorithm = signAlgorithm;
			}
			try {
				Signature sign = Signature.getInstance(algorithm);
				sign.initVerify(cert);
				sign.update(data);
				// A signature that does not match returns false; only malformed input or a bad key
				// throws.
				return sign.verify(signature);
			}catch (NoSuchAlgorithmException e){
				throw  new CryptoException(e);
			}catch (InvalidKeyException e){
				throw  new CryptoException(e);
			}catch (SignatureException e){
				throw  new CryptoException(e);
			}
		}

	/**
	 * 验证PKCS#7格式数字签名.
	 *
	 * @param pkcs7
	 *            - PKCS#7格式的签名信息
	 * @param data
	 *            - 签名对应的数据
	 * @return 签名证书.
	 * @throws com.obrenor.cryptorole.SignatureVerifyException
	 *             签名错误
	 * @throws CryptoException
	 *             验证过程出现异常
	 */
	@Override
	public X509Certificate verifySignature(byte[] pkcs7, byte[] data)
			throws CryptoException, SignatureVerifyException {
		// SVM takes the data first and the PKCS#7 bytes second; only the signer certificate of its
		// result is returned.
		return SVM.verifyAndParsePkcs7(data, pkcs7).getSigner();
	}


	/**
	 * 验证PKCS#7格式数字签名.
	 * @param pkcs7 PKCS#7格式的签名数据
	 * @param data 签名对应的数据
	 * @return 签名证书.
	 * @throws com.obrenor.cryptorole.SignatureVerifyException
	 *             签名错误
	 * @throws CryptoException 验证过程出现异常
	 */
	public X509Certificate verifySignature(String pkcs7, String data )
			throws CryptoException, SignatureVerifyException {
		// Arguments are handed to SVM in reverse order, data first.
		return SVM.verifySignature(data,pkcs7);
	}

	@Override
	public byte[] decryptMessage(byte[] message) throws CryptoException {
		// Fails fast when no key-loading method has set both the key and the certificate.
		if (null == keyOfDecryptor || null == certOfDecryptor) {
			throw new CryptoException(notInitializeKeyMessage);
		}
		try {
			CMSEnvelopedData envelopedData = new CMSEnvelopedData(message);

			// The recipient entry is found by issuer name and serial number of the loaded
			// certificate; an envelope made for two certificates is opened only through the entry
			// for this one.
			RecipientId recId = new RecipientId();
			recId.setSerialNumber(certOfDecryptor.getSerialNumber());
			recId.setIssuer(certOfDecryptor.getIssuerX500Principal().getEncoded());
			RecipientInformation recipient = envelopedData.getRecipientInfos().get(recId);

			if (recipient==null){
				throw  new CryptoException("指定的接收者（解密证书）与发送者（加密证书）不匹配。");
			}
			// The provider is passed by name, which works because the static block registered it
			// at class load.
			return recipient.getContent(keyOfDecryptor, PROVIDER);
		}catch(CMSException e){
			throw  new CryptoException(e);
		}catch(IOException e){
			throw  new CryptoException(e);
		}catch (NoSuchProviderException e){
			throw  new CryptoException(e);
		}
	}

	/**
	 * 使用解密密钥解密PKCS#7格式数字信封加密数据.
	 * <p>1.将解密结果写入新文件</p>
	 * <p>2.如果原文较大，易占用较多内存</p>
	 * @param srcFilePath 数字信封文件路径
	 * @param destFilePath 解密结果文件路径
	 * @throws CryptoException 如出现解密过程异常，
	 * @throws IOException 如文件读取错误
	 */
	public void decryptFile(String srcFilePath, String destFilePath) throws CryptoException, IOException {
		// 加载指定的文件
		byte[] fileMsgBytes = FileUtils.readBytesFromFile(srcFilePath);
		// The whole envelope and its plain text are held in memory together.
		byte[] decrypted = decryptMessage(fileMsgBytes);
		FileUtils.saveBytesToFile(decrypted, destFilePath);
	}
	
	
	/**
	 * 使用解密密钥解密PKCS#7格式数字信封加密数据.
	 * <p>1.将解密结果写入新文件</p>
	 * <p>2.避免部分内存与原文数据占用</p>
	 * @param srcFilePath 数字信封文件路径
	 * @param destFilePath 解密结果文件路径
	 * @throws CryptoException 如出现解密过程异常
	 */
	public void decryptFileEx(String srcFilePath, String destFilePath) throws CryptoException {
		FileInputStream srcFile = null;
		FileOutputStream destFile = null;

			try {
				srcFile = new FileInputStream(srcFilePath);
				destFile = new FileOutputStream(destFilePath);
				// The header is read one byte at a time so the stream stands exactly after the '|'
				// when the ciphertext loop starts.
				byte[] encryptedHeaderbyte = new byte[1];
				byte[] contextTemp = new byte[10240];
				int i = 0;

				//加载用数字信封加密的对称密钥和IV，以"|"为标志结束
				while(srcFile.read(encryptedHeaderbyte,0,1)!=-1){
					if (new String(encryptedHeaderbyte).compareToIgnoreCase("|")==0)
					{
						// Only the first i bytes are decoded, so this terminator has no effect;
						// the header before '|' must fit in the 10240-byte buffer. If the file
						// ends without '|', every byte becomes header and the cipher stream is
						// empty.
						contextTemp[i] = 0;
						break;
					}else{
						contextTemp[i] = encryptedHeaderbyte[0];
						i++;
					}
				}

				//对对称密钥进行解密
				byte[] encryptedHeaderContext = Base64.decode(new String(contextTemp, 0, i));
				byte[] base64Context = decryptMessage(encryptedHeaderContext);
				// The opened content is itself Base64 text of a string of the form keyB64|ivB64.
				String keyAndIv = new String(Base64.decode(new String(base64Context)));

				//分离出对称密钥和IV
				int index = keyAndIv.indexOf("|");
				// The split is at the first '|', so "QUJD|REVG" gives key text "QUJD" and IV text
				// "REVG"; the string must contain a '|'.
				byte[] keyContextByte = Base64.decode(keyAndIv.substring(0, index));
				byte[] ivContextByte = Base64.decode(keyAndIv.substring(index + 1));

				//生成SecretKey
				DESedeKeySpec dks = new DESedeKeySpec(keyContextByte);
				// DESedeKeySpec uses the first 24 bytes of the decoded key and rejects fewer.
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");

				SecretKey key = keyFactory.generateSecret(dks);
				// Only the first 8 IV bytes are used, matching the 8-byte DESede block; a shorter
				// IV throws.
				IvParameterSpec iv = new IvParameterSpec(ivContextByte,0,8);

				// 指定加密算法
				Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

				// A null SecureRandom is passed, which the cipher accepts in decrypt mode.
				cipher.init(Cipher.DECRYPT_MODE, key, iv, null);

				int bytesRead;
				byte[] contextTemp1 = new byte[10240];

				// Data is decrypted in 10240-byte chunks; the cipher holds back the last block so
				// doFinal can strip the PKCS5 padding, and wrong padding or a length that is not a
				// multiple of 8 fails there.
				while((bytesRead = srcFile.read(contextTemp1) )!= -1)
				{
					destFile.write(cipher.update(contextTemp1,0, bytesRead));
				}
				//对最后一块数据进行填充处理
				destFile.write(cipher.doFinal());
			} catch (FileNotFoundException e) {
				throw new CryptoException(e);
			} catch (IOException e) {
				throw new CryptoException(e);
			} catch (NoSuchAlgorithmException e) {
				throw new CryptoException(e);
			} catch (NoSuchPaddingException e) {
				throw new CryptoException(e);
			} catch (InvalidKeyException e) {
				throw new CryptoException(e);
			} catch (InvalidKeySpecException e) {
				throw new CryptoException(e);
			} catch (InvalidAlgorithmParameterException e) {
				throw new CryptoException(e);
			} catch (IllegalStateException e) {
				throw new CryptoException(e);
			} catch (IllegalBlockSizeException e) {
				throw new CryptoException(e);
			} catch (BadPaddingException e) {
				throw new CryptoException(e);
			} finally {
				// A failing close is rethrown as CryptoException and replaces any exception thrown
				// by the try block.
				if (srcFile != null) {
					try {
						srcFile.close();
					} catch (IOException e) {
						throw new CryptoException(e);
					}
				}
				if (destFile != null) {
					try {
						destFile.close();
					} catch (IOException e) {
						throw new CryptoException(e);
					}
				}
			}
	}

	/**
	 * 采用字符串方式传入Base64编码的对称密钥和IV以及另外一个文件的路径
	 * 读取文件，跳过文件头，用传入的密钥和IV构成SecretKey和AlgorithmParameterSpec
	 * 对该文件进行解密，并将结果写入指定的新的文件中
	 * @param  encryptedSymmetricKey 用于解密原文件的对称密钥和IV，以字符串方式传入
	 * @param  srcFilePath 源文件的绝对路径
	 * @param  destFilePath 目标文件的绝对路径
	 * @throws CryptoException 解密产生的错误
	 */
	public void decryptFileWithHeader(String encryptedSymmetricKey, String srcFilePath, String destFilePath) throws CryptoException
	{
		FileInputStream srcFile = null;
		FileOutputStream destFile = null;
		try
		{
			srcFile = new FileInputStream(srcFilePath);
			destFile = new FileOutputStream(destFilePath);
			byte[] encryptedHeaderbyte = new byte[1];
			// Records whether a '|' separator was found before end of file.
			boolean IsExistKey = false;

			//跳过文件头中加密的对称密钥和IV，以"|"为标志结束
			while(srcFile.read(encryptedHeaderbyte,0,1)!=-1){
				if (new String(encryptedHeaderbyte).compareToIgnoreCase("|")==0)
				{
					IsExistKey = true;
					break;
				}
			}
			// Unlike decryptFileEx, a file without the separator is rejected here.
			if (IsExistKey ==false){throw new CryptoException("Read Encrypted File Header failed.");}

			//对传入的对称密钥进行Base64解码
			String keyAndIv = new String(Base64.decode(encryptedSymmetricKey));

			//分离出对称密钥和IV
			int index = keyAndIv.indexOf("|");
			byte[] keyContextByte = Base64.decode(keyAndIv.substring(0, index));
			byte[] ivContextByte = Base64.decode(keyAndIv.substring(index + 1));

			//生成SecretKey
			DESedeKeySpec dks = new DESedeKeySpec(keyContextByte);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");

			SecretKey key = keyFactory.generateSecret(dks);
			// As in decryptFileEx, the IV needs at least 8 bytes and the key at least 24.
			IvParameterSpec iv = new IvParameterSpec(ivContextByte,0,8);

			// 指定加密算法
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

			cipher.init(Cipher.DECRYPT_MODE, key, iv, null);

			int bytesRead;
			byte[] contextTemp1 = new byte[10240];

			while((bytesRead = srcFile.read(contextTemp1) )!= -1)
			{
				destFile.write(cipher.update(contextTemp1,0, bytesRead));
			}
			//对最后一块数据进行填充处理
			destFile.write(cipher.doFinal());
		}
		catch (FileNotFoundException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (NoSuchPaddingException e) {
			throw new CryptoException(e);
		} catch (InvalidKeyException e) {
			throw new CryptoException(e);
		} catch (InvalidKeySpecException e) {
			throw new CryptoException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new CryptoException(e);
		} catch (IllegalStateException e) {
			throw new CryptoException(e);
		} catch (IllegalBlockSizeException e) {
			throw new CryptoException(e);
		} catch (BadPaddingException e) {
			throw new CryptoException(e);
		}
		finally{
			// Closing follows the same pattern as decryptFileEx, so a close failure becomes the
			// thrown CryptoException.
			if (srcFile != null) {
				try {
					srcFile.close();
				} catch (IOException e) {
					throw new CryptoException(e);
				}
			}
			if (destFile != null) {
				try {
					destFile.close();
				} catch (IOException e) {
					throw new CryptoException(e);
				}
			}
		}
	}

	public SignerAndEncryptedDigest verifyAndParsePkcs7(byte[] signedBytes, byte[] srcData) throws SignatureVerifyException, CryptoException {
		// Arguments are swapped for SVM, and the full signer and digest result is returned rather
		// than just the certificate.
		return SVM.verifyAndParsePkcs7(srcData, signedBytes);
	}

	/**
	 * Decrypts a file that is entirely DESede CBC ciphertext with no header, using a Base64
	 * keyB64|ivB64 string; it is static because it needs no loaded key or certificate.
	 */
	public static void decryptFileWithSymmetricKey(String secretKey, String srcFile, String destFile) throws CryptoException {
		FileInputStream srcFileInput = null;
		FileOutputStream destFileOutput = null;
		try
		{
			srcFileInput = new FileInputStream(srcFile);
			destFileOutput = new FileOutputStream(destFile);
			//对传入的对称密钥进行Base64解码
			String keyAndIv = new String(Base64.decode(secretKey));

			//分离出对称密钥和IV
			int index = keyAndIv.indexOf("|");
			byte[] keyContextByte = Base64.decode(keyAndIv.substring(0, index));
			byte[] ivContextByte = Base64.decode(keyAndIv.substring(index + 1));

			//生成SecretKey
			DESedeKeySpec dks = new DESedeKeySpec(keyContextByte);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey key = keyFactory.generateSecret(dks);
			IvParameterSpec iv = new IvParameterSpec(ivContextByte,0,8);

			// 指定加密算法
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv, null);

			int bytesRead;
			byte[] contextTemp = new byte[10240];
			// Chunks go through update and the padded last block through doFinal, exactly as in
			// the header-based methods.
			while((bytesRead = srcFileInput.read(contextTemp) )!= -1)
			{
				destFileOutput.write(cipher.update(contextTemp,0, bytesRead));
			}
			//对最后一块数据进行填充处理
			destFileOutput.write(cipher.doFinal());
		}catch (FileNotFoundException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		} catch (NoSuchPaddingException e) {
			throw new CryptoException(e);
		} catch (InvalidKeyException e) {
			throw new CryptoException(e);
		} catch (InvalidKeySpecException e) {
			throw new CryptoException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new CryptoException(e);
		} catch (IllegalStateException e) {
			throw new CryptoException(e);
		} catch (IllegalBlockSizeException e) {
			throw new CryptoException(e);
		} catch (BadPaddingException e) {
			throw new CryptoException(e);
		}
		finally{
			// Both streams are closed here, with a close failure rethrown as CryptoException.
			if (srcFileInput != null) {
				try {
					srcFileInput.close();
				} catch (IOException e) {
					throw new CryptoException(e);
				}
			}
			if (destFileOutput != null) {
				try {
					destFileOutput.close();
				} catch (IOException e) {
					throw new CryptoException(e);
				}
			}
		}
	}
}
