/*
 * Wraps JCA services for hashing, secret-key and key-pair generation, Diffie-Hellman key
 * agreement, HMACs, encryption with keys, certificates or passwords, and JCEKS storage of secret
 * keys. A static initializer registers Bouncy Castle when its class is present. The static
 * provider name it leaves behind is read by genKey, genKeyPair, the agreement, MAC and PBE helpers
 * and initCipher. createSymmetricKey, encrypt and decrypt use the default lookup instead. The
 * encryptWith and decryptWith methods go through doFinal into initCipher, which takes the
 * algorithm from a Key or from a certificate's public key. Many methods log and return null rather
 * than throw, so callers must check results.
 */
package com.obrenor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CipherUtils {
	static Logger log = Logger.getLogger(CipherUtils.class);
	/**
	 * Provider name shared by the whole class: it starts as Bouncy Castle's registered name and
	 * becomes "SunJCE" when that class is absent. setProvider can replace it, and null switches
	 * the helpers that check for it to the default provider lookup.
	 */
	private static String provider = "BC";
	static {
		boolean found = true;
		try {
			// Probing by name lets the class load without the Bouncy Castle jar; the getProvider
			// check below keeps an already registered BC provider from being added a second time.
			Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider");
		} catch (ClassNotFoundException e) {
			log.warn("org.bouncycastle.jce.provider.BouncyCastleProvider is not found.");
			// From here on every lookup that names a provider targets SunJCE, so an algorithm it
			// does not offer fails with NoSuchAlgorithmException.
			provider = "SunJCE";
			found = false;
		}
		if (Security.getProvider("BC") == null && found == true)
			Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * 计算字符串（GBK编码）的MD5摘要
	 * 
	 * */
	public static String md5(String in) {
		// The text is encoded as GBK before hashing, so the digest matches only data hashed from
		// the same GBK bytes; if the JVM lacks GBK, the exception is caught and null is returned.
		try {
			return md5(in.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {

		}
		return null;
	}

	/**
	 * 计算byte数组的MD5摘要
	 * 
	 * */
	public static String md5(byte[] in) {
		MessageDigest alg;
		try {
			// A new MessageDigest is made on every call, so no instance is shared; the 16-byte
			// digest becomes 32 lowercase hex characters through DERUtils.BytesToHexString.
			alg = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("System doesn't support MD5 algorithm.");
		}
		alg.update(in);
		return DERUtils.BytesToHexString(alg.digest());
	}

	public static String sha1(String in) {
		// Unlike md5(String), this uses the platform default charset, so non-ASCII text can hash
		// differently from one machine to another.
		return sha1(in.getBytes());
	}

	public static String sha1(byte[] in) {
		MessageDigest alg;
		try {
			alg = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("System doesn't support SHA1 algorithm.");
		}
		alg.update(in);
		return DERUtils.BytesToHexString(alg.digest());
	}

	/**
	 * 根据指定的key算法生成一次使用的密钥
	 * 
	 * @param algorithm_key
	 *            指定的算法，为null时使用DES
	 * @throws NoSuchAlgorithmException
	 */
	public static Key createSymmetricKey(String algorithm_key)
			throws NoSuchAlgorithmException {
		// Only a random source is given to init, so the key gets the generator's default size for
		// the algorithm; the lookup ignores the provider field.
		if (algorithm_key == null)
			algorithm_key = "DES";
		SecureRandom random = new SecureRandom();
		KeyGenerator generator = KeyGenerator.getInstance(algorithm_key);
		generator.init(random);
		Key key = generator.generateKey();
		return key;

	}

	/**
	 * 根据key的byte数组，恢复SecretKey
	 * 
	 * @param algorithm_key
	 *            指定的算法，为null时使用DES
	 */
	public static Key retrieveKey(byte[] keybyte, String algorithm_key) {
		if (algorithm_key == null)
			algorithm_key = "DES";
		// The bytes are wrapped as they are, with no length check; passing the getEncoded() bytes
		// of a key with the same algorithm name rebuilds a key that encrypt and decrypt can use.
		Key key = new SecretKeySpec(keybyte, algorithm_key);
		return key;

	}

	/**
	 * 序列化保存该key
	 * 
	 * @param file_obj
	 * @param algorithm_key
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 */
	public static void serializeKeyObjectToFile(String file_obj,
			String algorithm_key) throws NoSuchAlgorithmException, IOException {
		// A fresh key is made here and never returned, so the file is its only copy.
		// recoverKeyObjectFromFile reads it back, which needs the same key class on the classpath.
		Key key = createSymmetricKey(algorithm_key);
		@SuppressWarnings("resource")
		FileOutputStream fos = new FileOutputStream(file_obj);
		try {
			// Closing the object stream also closes fos; the finally block covers a throw from the
			// constructor or from writeObject.
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(key);
			oos.close();
		} finally {
			fos.close();
		}

	}

	/**
	 * 从序列化的对象文件正确恢复该key对象
	 * 
	 * @param file_obj
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */

	public static Key recoverKeyObjectFromFile(String file_obj)
			throws FileNotFoundException, IOException, ClassNotFoundException {
		@SuppressWarnings("resource")
		FileInputStream fis = new FileInputStream(file_obj);
		Key key;
		try {
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Only the first object in the file is read. A non-Key object throws
			// ClassCastException, and an unknown class throws ClassNotFoundException.
			key = (Key) ois.readObject();
			ois.close();
		} finally {
			fis.close();
		}

		return key;

	}

	/**
	 * 根据key加密原始数据，以字节数组的形式返回加密后的数据
	 * 
	 * @param cleartext
	 *            待加密原始数据byte b[]
	 * @param key
	 *            加密密钥
	 * @return 加密后的数据byte b[]
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalStateException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] encrypt(byte cleartext[], Key key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalStateException,
			IllegalBlockSizeException, BadPaddingException {
		// The cipher is found from the key's algorithm name alone through the default lookup, so
		// mode and padding are that provider's defaults and the provider field is ignored.
		Cipher obj_cipher = Cipher.getInstance(key.getAlgorithm());
		obj_cipher.init(Cipher.ENCRYPT_MODE, key);

		return obj_cipher.doFinal(cleartext);// 完成加密操作
	}

	/**
	 * 根据key解密原始数据，以字节数组的形式返回解密后的数据
	 * 
	 * @param ciphertext
	 *            密文byte b[]
	 * @param key
	 *            解密密钥
	 * @return 明文byte b[]
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws IllegalStateException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] decrypt(byte[] ciphertext, Key key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalStateException,
			IllegalBlockSizeException, BadPaddingException {
		Cipher obj_cipher = Cipher.getInstance(key.getAlgorithm());
		// Uses the same name-only lookup as encrypt, so it reverses data that encrypt produced
		// with an equal key.
		obj_cipher.init(Cipher.DECRYPT_MODE, key);

		return obj_cipher.doFinal(ciphertext);// 完成解密操作
	}

	public static String getProvider() {
		return provider;
	}

	public static void setProvider(String provider) {
		// Changes the name for every later lookup in the class: an unregistered name makes them
		// throw NoSuchProviderException, and null gives the default lookup.
		CipherUtils.provider = provider;
	}

	public static String[] getProviderNames() {
		// Names come back in the order Security.getProviders reports them, which is provider
		// preference order.
		Provider[] pvds = Security.getProviders();
		String[] name = new String[pvds.length];
		for (int i = 0; i < pvds.length; ++i) {
			name[i] = pvds[i].getName();
		}
		return name;
	}

	/* ****************RANDOM****************** */
	private static int useDefaultKeysize = -1;

	/**
	 * Normalizes the loosely typed random argument: null, Boolean false or any other type give
	 * null, Boolean true gives a new SecureRandom, and a SecureRandom is returned as is. Callers
	 * take null to mean the generator's own randomness.
	 */
	private static SecureRandom useSecureRandom(Object pvSecureRandom) {
		if (pvSecureRandom == null)
			return null;
		SecureRandom secureRandom = null;
		if (pvSecureRandom instanceof Boolean) {
			Boolean isUsing = (Boolean) pvSecureRandom;
			if (isUsing.booleanValue())
				secureRandom = new SecureRandom();
		}
		if (pvSecureRandom instanceof SecureRandom)
			secureRandom = (SecureRandom) pvSecureRandom;
		return secureRandom;
	}

	// getkey
	/* ****************Symmetry****************** */
	public static String AES = "AES";
	public static String Blowfish = "Blowfish";
	public static String DES = "DES";
	public static String TripleDES = "DESede";
	/**
	 * MD5 and SHA1 hold HMAC algorithm names, not digest names: keys made with them serve mac, and
	 * initCipher refuses them for encryption.
	 */
	public static String MD5 = "HmacMD5";
	public static String SHA1 = "HmacSHA1";

	/**
	 * 根据算法，密钥长度，provide和随机对象来生成一个KEY对象
	 * 
	 * @param algorithm
	 * @param keysize
	 * @param provider
	 * @param randomSource
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	public static SecretKey genKey(String algorithm, int keysize,
			String provider, Object randomSource)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = null;
		// Provider order: an explicit argument wins, then the shared field, then the default
		// lookup.
		if (provider == null) {
			String prv = getProvider();
			if (prv != null)
				kgen = KeyGenerator.getInstance(algorithm, prv);
			else
				kgen = KeyGenerator.getInstance(algorithm);
		} else
			kgen = KeyGenerator.getInstance(algorithm, provider);
		SecureRandom sr = useSecureRandom(randomSource);
		// Only a positive size is applied. With keysize -1 and Boolean true, only init(sr) runs
		// and the default size stays; keysize 128 with null randomness calls init(128) alone; with
		// neither, the generator keeps all its defaults.
		if (keysize > 0 && sr != null)
			kgen.init(keysize, sr);
		else {
			if (keysize > 0)
				kgen.init(keysize);
			if (sr != null)
				kgen.init(sr);
		}
		return kgen.generateKey();
	}

	/**
	 * 根据用户指定的算法，密钥长度和随机源，返回一个密钥
	 * 
	 * @param algorithm
	 * @param keysize
	 * @param pvSecureRandom
	 * @throws NoSuchAlgorithmException
	 */
	public static SecretKey genKey(String algorithm, int keysize,
			SecureRandom pvSecureRandom) throws NoSuchAlgorithmException {
		try {
			// A null random becomes Boolean false, which useSecureRandom maps to null. A
			// NoSuchProviderException from the shared name is logged and returned as null.
			if (pvSecureRandom != null)
				return genKey(algorithm, keysize, null, pvSecureRandom);
			else
				return genKey(algorithm, keysize, null, new Boolean(false));
		} catch (NoSuchProviderException e) {
			// Unknown error!
			log.debug(e.getLocalizedMessage());
			log.error("Unknown error!");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据用户指定的算法和随机源，返回一个密钥
	 * 
	 * @param algorithm
	 * @param pvSecureRandom
	 * @throws NoSuchAlgorithmException
	 */
	public static SecretKey genKey(String algorithm, SecureRandom pvSecureRandom)
			throws NoSuchAlgorithmException {
		// useDefaultKeysize is -1, so no size is applied and the provider's default for the
		// algorithm is used.
		return CipherUtils.genKey(algorithm, useDefaultKeysize, pvSecureRandom);
	}

	/**
	 * 根据用户指定的算法得到一个密钥
	 * 
	 * @param algorithm
	 * @throws NoSuchAlgorithmException
	 */
	public static SecretKey genKey(String algorithm)
			throws NoSuchAlgorithmException {
		// Binds to the SecureRandom overload with null, so both size and randomness are provider
		// defaults.
		return CipherUtils.genKey(algorithm, null);
	}

	/**
	 * 得到默认算法（DES）的密钥
	 */
	public static SecretKey genKey() {
		try {
			// A DES key with provider defaults, or null after logging if generation fails.
			return genKey(DES);
		} catch (NoSuchAlgorithmException e) {
			log.debug(e.getLocalizedMessage());
			log.error("Generate default algorthm(DES) SecretKey Faild!");
			e.printStackTrace();
		}
		return null;
	}

	// Asymmetry
	public static String DSA = "DSA";
	public static String RSA = "RSA";
	public static String DiffieHellman = "DH";

	/**
	 * 根据用户指定的算法，密钥长度，提供者和随机数生成一个密钥对
	 * 
	 * @param algorithm
	 * @param keysize
	 * @param provider
	 * @param pvSecureRandom
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	public static KeyPair genKeyPair(String algorithm, int keysize,
			String provider, Object pvSecureRandom)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		// A negative size returns null before any lookup; unlike genKey, zero and positive sizes
		// are always passed to initialize.
		if (keysize < 0)
			return null;
		KeyPairGenerator kpgen = null;
		if (provider == null) {
			String prv = getProvider();
			if (prv != null)
				kpgen = KeyPairGenerator.getInstance(algorithm, prv);
			else
				kpgen = KeyPairGenerator.getInstance(algorithm);
		} else
			kpgen = KeyPairGenerator.getInstance(algorithm, provider);
		SecureRandom sr = useSecureRandom(pvSecureRandom);// 初始化随机产生器
		if (sr != null)
			kpgen.initialize(keysize, sr);
		else
			kpgen.initialize(keysize);
		return kpgen.genKeyPair();
	}

	public static KeyPair genKeyPair(String algorithm, int keysize,
			SecureRandom pvSecureRandom) throws NoSuchAlgorithmException {
		try {
			// Same mapping of null to Boolean false as the genKey counterpart; a bad shared
			// provider name is logged and gives null.
			if (pvSecureRandom != null)
				return genKeyPair(algorithm, keysize, null, pvSecureRandom);
			else
				return genKeyPair(algorithm, keysize, null, new Boolean(false));
		} catch (NoSuchProviderException e) {
			// Unknown error!
			log.debug(e.getLocalizedMessage());
			log.error("Unknown error!");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据用户指定的算法与长度生成一个密钥对
	 * 
	 * @param algorithm
	 * @param keysize
	 * @throws NoSuchAlgorithmException
	 */
	public static KeyPair genKeyPair(String algorithm, int keysize)
			throws NoSuchAlgorithmException {
		// The three-argument call binds to the SecureRandom overload with null, so the pair uses
		// default randomness.
		return genKeyPair(algorithm, keysize, null);
	}

	/**
	 * 根据用户指定的算法生成一个密钥对，RSA长度为2048，其他算法长度为1024
	 * 
	 * @param algorithm
	 * @throws NoSuchAlgorithmException
	 */
	public static KeyPair genKeyPair(String algorithm)
			throws NoSuchAlgorithmException {
		// The size is picked by exact name: "RSA" gets 2048 and anything else, such as "DSA" or
		// "DH", gets 1024; "rsa" in lower case also gets 1024.
		return genKeyPair(algorithm, RSA.equals(algorithm) ? 2048 : 1024);
	}

	/**
	 * 根据默认的算法（RSA）长度为2048生成密钥对
	 */
	public static KeyPair genKeyPair() {
		try {
			return genKeyPair(RSA);
		} catch (NoSuchAlgorithmException e) {
			log.debug(e.getLocalizedMessage());
			log.error("Generate default algorthm(RSA) KeyPair Faild!");
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * Makes a 1024-bit Diffie-Hellman pair. Its encoded public key is what the other side decodes
	 * with getCommunicationPublicKey, and its private key goes to genCommunicationKey.
	 */
	public static KeyPair genCommunicationKeyPair() {
		try {
			return genKeyPair(DiffieHellman);
		} catch (NoSuchAlgorithmException e) {
			log.debug(e.getLocalizedMessage());
			log.error("Generate Communication KeyPair Faild!");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Rebuilds a DH public key from its X.509 SubjectPublicKeyInfo bytes, such as another party's
	 * getEncoded() output. Malformed bytes throw InvalidKeySpecException; a missing DH algorithm
	 * is printed and gives null.
	 */
	public static PublicKey getCommunicationPublicKey(byte[] encoded)
			throws NoSuchProviderException, InvalidKeySpecException {
		// 使用编码后的公钥生成公钥对象
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(encoded);
		try {
			KeyFactory keyFactory = null;
			String prv = getProvider();
			if (prv != null)
				keyFactory = KeyFactory.getInstance(DiffieHellman, prv);
			else
				keyFactory = KeyFactory.getInstance(DiffieHellman);
			return keyFactory.generatePublic(x509EncodedKeySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Two-party Diffie-Hellman: init with the local private key, run one doPhase with the other
	 * party's public key marked as the last phase, then derive a key for algorithm_key. Each side
	 * passing its own private key and the other's public key gets the same secret. The agreement
	 * algorithm is taken from publicKey.
	 */
	public static SecretKey genCommunicationKey(String algorithm_key,
			PublicKey publicKey, PrivateKey privateKey)
			throws InvalidKeyException, IllegalStateException,
			NoSuchAlgorithmException, NoSuchProviderException {
		KeyAgreement keyAgreement = null;
		if (provider != null)
			keyAgreement = KeyAgreement.getInstance(
					publicKey.getAlgorithm(), provider);
		else
			keyAgreement = KeyAgreement.getInstance(publicKey.getAlgorithm());
		keyAgreement.init(privateKey);
		keyAgreement.doPhase(publicKey, true);
		return keyAgreement.generateSecret(algorithm_key); // 生成本地密钥
	}

	public static SecretKey genCommunicationKey(PublicKey publicKey,
			PrivateKey privateKey) throws InvalidKeyException,
			IllegalStateException, NoSuchAlgorithmException,
			NoSuchProviderException {
		KeyAgreement keyAgreement = null;
		if (provider != null)
			keyAgreement = KeyAgreement.getInstance(
					publicKey.getAlgorithm(), provider);
		else
			keyAgreement = KeyAgreement.getInstance(publicKey.getAlgorithm());
		keyAgreement.init(privateKey);
		keyAgreement.doPhase(publicKey, true);
		// Same agreement as above, but the secret is derived under the name held in the DES field.
		return keyAgreement.generateSecret(DES); // 生成本地密钥
	}

	/* ****************MAC****************** */
	/**
	 * 生成数据的消息认证码
	 * 
	 * @throws NoSuchProviderException
	 */
	public static byte[] mac(SecretKey secretkey, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException {
		Mac mac = null;
		// The MAC algorithm is the key's own algorithm, so the key must come from an HMAC
		// generator such as genKey(MD5). The whole array goes through one doFinal call, and the
		// same key and data always give the same tag for the receiver to recompute and compare.
		if (provider != null)
			mac = Mac.getInstance(secretkey.getAlgorithm(), provider);
		else
			mac = Mac.getInstance(secretkey.getAlgorithm());
		mac.init(secretkey);
		return mac.doFinal(data);
	}

	/* ****************ENC/DEC****************** */
	public static byte[] encryptWithKey(Key secretkey, byte[] data)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, NoSuchProviderException {
		// Goes through doFinal and initCipher, so the shared provider is used and an HMAC key
		// gives null instead of an exception.
		return doFinal("Encrypt", secretkey, data);
	}

	public static byte[] decryptWithKey(Key secretkey, byte[] data)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, NoSuchProviderException {
		return doFinal("Decrypt", secretkey, data);
	}

	/**
	 * The algorithm is that of the certificate's public key; a certificate without one gives null.
	 */
	public static byte[] encryptWithCert(Certificate certificate, byte[] data)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, NoSuchProviderException {
		return doFinal("Encrypt", certificate, data);
	}

	public static byte[] decryptWithCert(Certificate certificate, byte[] data)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, NoSuchProviderException {
		// Same path as encryptWithCert in decrypt mode; initCipher matches the mode word without
		// regard to case.
		return doFinal("Decrypt", certificate, data);
	}

	/** 口令加密的salt与迭代次数，加密与解密使用同一组，才能由同一口令得到同一密钥 */
	private static final PBEParameterSpec PBE_PARAMS = new PBEParameterSpec(
			new byte[] { 0x4f, 0x62, 0x72, 0x65, 0x6e, 0x6f, 0x72, 0x21 }, 1000);

	private static SecretKey pbeKey(byte[] password)
			throws NoSuchAlgorithmException, NoSuchProviderException,
			InvalidKeySpecException {
		// Decoding the bytes as ISO-8859-1 maps each byte value 0 to 255 to the char with the same
		// value, so every byte reaches the char array; for example, 0xE9 becomes U+00E9.
		SecretKeyFactory factory = provider != null ? SecretKeyFactory
				.getInstance("PBEWithMD5AndDES", provider) : SecretKeyFactory
				.getInstance("PBEWithMD5AndDES");
		return factory.generateSecret(new PBEKeySpec(new String(password,
				StandardCharsets.ISO_8859_1).toCharArray(), PBE_PARAMS.getSalt(),
				PBE_PARAMS.getIterationCount()));
	}

	public static byte[] encryptWithPassword(byte[] password, byte[] data)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			NoSuchProviderException, InvalidKeySpecException {
		// PBE_PARAMS goes both into the key spec in pbeKey and into cipher init here.
		return doFinal("Encrypt", pbeKey(password), PBE_PARAMS, data);
	}

	public static byte[] decryptWithPassword(byte[] password, byte[] data)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			NoSuchProviderException, InvalidKeySpecException {
		// Differs from encryptWithPassword only in mode; data decrypts only with the same password
		// bytes.
		return doFinal("Decrypt", pbeKey(password), PBE_PARAMS, data);
	}

	/**
	 * Maps the lowercased mode word to its Cipher constant. Any word other than encrypt or decrypt
	 * finds no entry, and unboxing the missing value in initCipher throws NullPointerException.
	 */
	private static HashMap opmodes = new HashMap();
	static {
		opmodes.put("encrypt", new Integer(Cipher.ENCRYPT_MODE));
		opmodes.put("decrypt", new Integer(Cipher.DECRYPT_MODE));
	}

	public static byte[] doFinal(String opmode, Object obj, Object param,
			byte[] srcData) throws IllegalBlockSizeException,
			BadPaddingException, InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			NoSuchProviderException {
		Cipher cipher = initCipher(opmode, obj, param);
		// initCipher returns null for HMAC keys and for certificates without a public key; that
		// case is logged and returned as null.
		if (cipher != null)
			return cipher.doFinal(srcData);
		log.error("Initialize Cipher Faild!");
		return null;
	}

	public static byte[] doFinal(String opmode, Object obj, byte[] srcData)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, NoSuchProviderException {
		try {
			// The cast picks the four-argument overload with no parameter spec; an
			// InvalidAlgorithmParameterException is printed and turned into null.
			return doFinal(opmode, obj, (Object) null, srcData);
		} catch (InvalidAlgorithmParameterException e) {
			// Unknown error!
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Streams is through the cipher into os and returns a copy of the input bytes read, not the
	 * processed output.
	 */
	public static byte[] doFinal(String opmode, Object obj, InputStream is,
			int maxLength, OutputStream os) throws InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException,
			NoSuchAlgorithmException, NoSuchPaddingException, IOException,
			NoSuchProviderException {
		byte[] temp = null;

		Cipher cipher = initCipher(opmode, obj);
		if (cipher != null) {
			CipherOutputStream cos = new CipherOutputStream(os, cipher);
			// A maxLength below 1 means no limit. The buffer starts at 1024 bytes, or at maxLength
			// if that is smaller: maxLength 100 gives 100.
			if (maxLength < 1)
				maxLength = Integer.MAX_VALUE;
			byte[] buff = new byte[Math.min(maxLength, 1024)];
			int b;

			int i = 0;
			// Bytes are read one at a time, kept in buff and written to cos, which runs each
			// through cipher.update and writes any finished output to os. temp is set only when
			// read returns -1 inside the loop, so after maxLength reads without reaching the end
			// it stays null.
			for (i = 0; i < maxLength; ++i) {
				b = is.read();
				if (b == -1) {
					temp = new byte[i];
					for (int j = 0; j < temp.length; ++j)
						temp[j] = buff[j];
					break;
				}
				if (i == buff.length)
					buff = Arrays.copyOf(buff, (int) Math.min(2L * buff.length, maxLength));
				buff[i] = (byte) b;
				cos.write(b);

			}
			// The final block goes straight to os; cos is never closed, which leaves os open for
			// the caller.
			os.write(cipher.doFinal());

			// Null means reading stopped at maxLength before the end of the stream; the bytes read
			// so far have still been processed and written to os.
			if (temp == null) {
				NumberFormat formator = NumberFormat.getInstance();
				log.error("Out of " + formator.format(Integer.MAX_VALUE)
						+ " bytes.");
			}

		} else
			log.error("Initialize Cipher Faild!");
		return temp;
	}

	private static Cipher initCipher(String opmode, Object obj, Object param)
			throws IllegalBlockSizeException, BadPaddingException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			NoSuchProviderException {
		// The mode word is lowercased first, so "Encrypt" and "ENCRYPT" both match.
		int mode = ((Integer) opmodes.get(opmode.toLowerCase())).intValue();
		Key key = null;
		AlgorithmParameterSpec aps = null;
		Certificate certificate = null;
		String algorithm = null;

		if (obj instanceof Key) {
			key = (Key) obj;
			algorithm = key.getAlgorithm();
			// Algorithm names ending in "HmacMD5" or equal to "HmacSHA1" are refused with null.
			if (algorithm.endsWith(CipherUtils.MD5)
					|| algorithm.equals(CipherUtils.SHA1)) {
				log.error("HmacMD5 and HmacSHA1 Key used for MAC only!");
				return null;
			}
		}
		// The algorithm comes from the certificate's public key, and init(mode, certificate) uses
		// that key. For algorithm to be set, obj must be a Key or a Certificate.
		if (obj instanceof Certificate) {
			certificate = (Certificate) obj;
			PublicKey pk = certificate.getPublicKey();
			if (pk == null) {
				log.error("Can't find PublicKey form Certificate.");
				return null;
			} else
				algorithm = pk.getAlgorithm();
		}
		// Any other param, including null, is ignored, and init runs without parameters.
		if (param instanceof AlgorithmParameterSpec) {
			aps = (AlgorithmParameterSpec) param;
		}

		Cipher cipher = null;
		// The transformation is the bare algorithm name, so mode and padding are the provider's
		// defaults, and changing the provider field can change the cipher chosen for the same key.
		if (provider != null)
			cipher = Cipher.getInstance(algorithm, provider);
		else
			cipher = Cipher.getInstance(algorithm);
		if (key != null) {
			if (aps != null)
				cipher.init(mode, key, aps);
			else
				cipher.init(mode, key);

		}
		if (certificate != null)
			cipher.init(mode, certificate);
		return cipher;
	}

	private static Cipher initCipher(String opmode, Object obj)
			throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, NoSuchProviderException {
		try {
			// Runs with a null spec; an InvalidAlgorithmParameterException is logged and returned
			// as null.
			return initCipher(opmode, obj, (Object) null);
		} catch (InvalidAlgorithmParameterException e) {
			log.debug(e.getLocalizedMessage());
			log.error("Unknown error!");
			e.printStackTrace();
			return null;
		}
	}

	/* ****************KeyStore****************** */
	/**
	 * 将密钥保存到指定keystore文件中
	 * 
	 * @param nameOfKsFile
	 *            保存密钥的keystore文件名称
	 * @param password
	 *            文件的访问口令，即密码
	 * @param nameOfKey
	 *            将要被存进去的密钥的名称
	 * @param inputSecretKey
	 *            将要被存进去的密钥
	 */
	public static KeyStore saveSecretKey2File(String nameOfKsFile,
			char[] password, String nameOfKey, SecretKey inputSecretKey) {

		// Loads the JCEKS store if the file exists and otherwise starts an empty one, then adds or
		// replaces the entry and rewrites the whole file, keeping the other loaded entries. One
		// password guards both the store and the entry, and it must match the existing file's
		// password or loading fails. Any exception gives null; success returns the in-memory
		// store.
		KeyStore ks = null;
		File file = new File(nameOfKsFile);
		try {
			ks = KeyStore.getInstance("JCEKS");
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				try {
					ks.load(fis, password);
				} finally {
					fis.close();
				}
			} else {
				ks.load(null, password);
			}
			ks.setEntry(
					nameOfKey,
					new KeyStore.SecretKeyEntry(inputSecretKey),
					new KeyStore.PasswordProtection(password));

			FileOutputStream fos = new FileOutputStream(file);
			try {
				ks.store(fos, password);
			} finally {
				fos.close();
			}

		} catch (Exception e) {
			log.debug(e.getLocalizedMessage());
			log.error("Some error in saving secretkey!");
			e.printStackTrace();
			return null;
		}

		return ks;

	}

	/**
	 * 从保存密钥的keystore文件中读取一个密钥
	 * 
	 * @param nameOfKsFile
	 *            保存密钥的keystore文件名称
	 * @param password
	 *            文件的访问口令，即密码
	 * @param nameOfKey
	 *            将要被抽取出来的密钥的名称
	 */
	public static SecretKey getSecretKeyFromFile(String nameOfKsFile,
			char[] password, String nameOfKey) {
		// Gives null when the file is missing, when the alias is absent (getKey returns null), or
		// when loading, the password or the SecretKey cast fails. One password opens both the
		// store and the entry, as saveSecretKey2File writes them.
		SecretKey skey = null;

		File file = new File(nameOfKsFile);
		if (!file.exists()) {
			log.error("File not exists!");
			return skey;
		}

		try {
			KeyStore ksFrFile = KeyStore.getInstance("JCEKS");
			FileInputStream fis = new FileInputStream(file);
			try {
				ksFrFile.load(fis, password);
			} finally {
				fis.close();
			}

			// Get the saved secretkey entry
			skey = (SecretKey) ksFrFile.getKey(nameOfKey, password);

		} catch (Exception ex) {
			log.debug(ex.getLocalizedMessage());
			log.error("Some error in loading secretkey!");
			ex.printStackTrace();
			return null;
		}
		return skey;

	}

}
