package com.obrenor.cryptorole;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * 数据接收者。 其抽象了解密数据的角色，同时支持对数据的验签操作。<br>
 * 对于解密数据，提供的是私钥解密机制，需要调用initCertWithKey方法来初始化自己的解密私钥。<br>
 * 接口中提供了多种初始化操作和验签操作，具体请见各自说明。 <br>
 */
public abstract class Recipient {
	
	protected X509Certificate certOfDecryptor = null;	/**用于解密的证书*/
	protected PrivateKey keyOfDecryptor = null;			/**解密私钥*/
	protected String signAlgorithm = "MD5WithRSA";		/**签名的算法*/
	
	/**
	 * 此属性用于提示用户没有重写基类中定义的相关方法。
	 */
	protected String notSupportMessage = "您调用了不支持的方法，" + this.getClass().getName()+"中尚未重载。";
	
	/**
	 * 未指定接收者（解密证书），请先调用initCertWithKey方法。
	 */
	protected String notInitializeKeyMessage = "未指定接收者（解密证书），请先调用initCertWithKey方法。";
	
	
	/**
	 * 验证数位签名。 在提供了原文、签名包、签名证书以及算法的情况下，可以使用此方法进行验签。
	 * @param message	原文
	 * @param cms		签名包
	 * @param signer	签名证书
	 * @param digestOID	算法OID，可使用org.bouncycastle.cms.CMSSignedGenerator中的DIGEST_*常量
	 * 
	 * @return 验证成功则返回true，否则返回false。
	 * 
	 * @throws NotSupportException	尚未实现此功能，请重写。 
	 * @throws CryptoException		对签名结果进行验签时可能发生的各类错误。
	 */
	public boolean doVerify(byte[] message, byte[] cms, X509Certificate signer, String digestOID) throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 验证签名。将签名包和原文分别传入进行验签，返回参与签名的证书。
	 * @param signature	签名包
	 * @param message	原文信息
	 * 
	 * @return 参与签名的证书 
	 * 
	 * @throws NotSupportException 	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		验签过程中的密码原语错误
	 * @throws SignatureVerifyException 验证签名过程中发生异常。
	 */
	public X509Certificate verifySignature(byte[] signature, byte[] message) throws NotSupportException, CryptoException, SignatureVerifyException{
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 验证签名。<br>
	 * 此方法的实现由继承本基类的具体子类进行实现。子类需要在此方法中实现对签名信息的解析和验证。
	 * @param signature 经过编码的签名包
	 * 
	 * @return 参与签名的证书
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		验签过程中的密码原语错误。
	 * @throws SignatureVerifyException 验证签名过程中发生异常。
	 */
	public X509Certificate verifySignature(byte[] signature) throws NotSupportException, CryptoException, SignatureVerifyException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 初始化解密使用的证书和私钥，需要调用具体子类的专用方法。在通过初始化完成后即具备解密能力。
	 * @param keyStoreType			存储KeyAlias的密码库类型
	 * @param keyStorePassword		存储KeyAlias的密码库中的密码
	 * @param keyAlias				存储keyAlias的密码库中存放密钥的别名
	 * @param keyPassword			要获取密钥的密码
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		密码学异常，如各类加解密异常等
	 */
	public void initCertWithKey(String keyStoreType, char[] keyStorePassword, String keyAlias, char[] keyPassword)
							throws NotSupportException, CryptoException{
		throw new NotSupportException(this.notSupportMessage);
	}

	/**
	 * 初始化解密使用的证书和私钥，需要调用具体子类的专用方法。
	 * 
	 * @param keyStoreType	存储KeyAlias的密码库类型
	 * @param keyStorePassword	存储KeyAlias的密码库中的密码
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		密码学异常，如各类加解密异常等
	 */
	public void initCertWithKey(String keyStoreType, char[] keyStorePassword)
											throws NotSupportException, CryptoException{
		throw new NotSupportException(this.notSupportMessage);
	}
	
	
	/**
	 * 初始化解密使用的证书和私钥，需要调用具体子类的专用方法。在通过初始化完成后即具备解密能力。
	 * 
	 * @param keyStoreType	KeyStore的类型，如JKS、PKCS12。
	 * @param provider			Java加解密扩展库。
	 * @param keyStorePassword	从密钥库获取密钥时候所需要的口令密码
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		密码学异常，如各类加解密异常等
	 */
	public void initCertWithKey(String keyStoreType, String provider,
			char[] keyStorePassword) throws NotSupportException, CryptoException{
		throw new NotSupportException(this.notSupportMessage);
	}

	/**
	 * 初始化解密使用的证书和私钥，需要调用具体子类的专用方法。在通过初始化完成后即具备解密能力。
	 * 
	 * @param keyStoreType	KeyStore的类型，如JKS、PKCS12。
	 * @param provider			Java加解密扩展库。
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		密码学异常，如各类加解密异常等
	 */
	public void initCertWithKey(String keyStoreType, String provider) throws NotSupportException, CryptoException{
		throw new NotSupportException(this.notSupportMessage);
	}

	
	/**
	 * 用私钥解密数字信封，并返回信封内的原文信息。
	 * 
	 * @param cms	公钥加密保护的信息（实际为数字信封）
	 * 
	 * @return 解密的结果
	 * 
	 * @throws NotSupportException	尚未实现此功能，请重写。
	 * @throws CryptoException 		解密过程中可能发生的各类错误。 
	 */
	public byte[] decryptMessage(byte[] cms) throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 用私钥解密，并返回信封内的原文信息。
	 * 
	 * @param cms	公钥加密保护的信息（实际为数字信封）
	 * 
	 * @return 解密的结果
	 * 
	 * @throws NotSupportException	尚未实现此功能，请重写。
	 * @throws CryptoException 		解密过程中可能发生的各类错误。 
	 */
	public byte[] decryptMessageEx(byte[] cms) throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 返回解密所用的证书对象。
	 * 
	 * @return 解密所用的证书
	 */
	public X509Certificate getCertOfRecipent(){
		return this.certOfDecryptor;
	}
}
