package com.obrenor.cryptorole;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Vector;

import org.bouncycastle.cms.CMSEnvelopedGenerator;
import org.bouncycastle.cms.CMSSignedGenerator;

/**
 * 数据发送者（签发者或加密者）。
 * 其抽象了数据发送者对数据的签名或者加密操作。<br>
 * 在对于加密数据时，本类采用了基于证书的加密方式，即每个接收方都需要持有一个对应的证书。<br>
 * 在加密过程中，需要调用addRecipientCert方法将这些证书填入加密证书组中。<br>
 */
public abstract class Sender {
	
	protected X509Certificate certOfSigner = null;					/**签名证书*/
	protected PrivateKey keyOfSigner = null;						/**签名私钥*/
	protected Vector recipientCerts = new Vector();					/**接收数据者用于加密的证书集合*/
	
	protected String signAlgorithm = "MD5WithRSA";					/**签名的算法*/
	protected String encryptAlgorithm = CMSEnvelopedGenerator.DES_EDE3_CBC;				/**加密的算法*/
	protected String digestOID = CMSSignedGenerator.DIGEST_SHA1;	/**摘要算法*/
	
	/**
	 * 此属性用于提示用户没有重写基类中定义的相关方法。
	 */
	protected String notSupportMessage = "您调用了不支持的方法，" + this.getClass().getName()+"中尚未重载。";
	
	/**
	 * 未指定发送者（签名证书或私钥），请先调用initCertWithKey方法。
	 */
	protected String notInitializeKeyMessage = "未指定发送者（签名证书或私钥），请先调用initCertWithKey方法。";
	
	/**
	 * 未指定接收者（加密证书），请先调用addRecipientCert方法。
	 */
	protected String notAddEncryptCertMessage = "未指定接收者（加密证书），请先调用addRecipientCert方法。";
	
	/**
	 * 此方法直接通过已加载好的私钥和证书进行初始化操作。
	 * 
	 * @param signKey		加载好的签名私钥
	 * @param signCert	加载好的签名证书
	 */
	public void initCertWithKey(PrivateKey signKey, X509Certificate signCert){
		this.keyOfSigner = signKey;
		this.certOfSigner = signCert;
	}
	
	/**
	 * 初始化签名使用的证书和私钥，需要调用具体子类的专用方法。在通过初始化完成后即具备签名能力。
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
	 * 初始化签名使用的证书和私钥，需要调用具体子类的专用方法。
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
	 * 初始化签名使用的证书和私钥，需要调用具体子类的专用方法。在通过初始化完成后即具备签名能力。
	 * 
	 * @param keyStoreType	KeyStore的类型，如JKS、PKCS12。
	 * @param provider		Java加解密扩展库。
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
	 * 初始化签名使用的证书和私钥，需要调用具体子类的专用方法。在通过初始化完成后即具备签名能力。
	 * 
	 * @param keyStoreType	KeyStore的类型，如JKS、PKCS12。
	 * @param provider		Java加解密扩展库。
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		密码学异常，如各类加解密异常等
	 */
	public void initCertWithKey(String keyStoreType, String provider)
							throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 通过签名服务器初始化签名使用的证书和私钥，需要调用具体子类的专用方法。
	 * 
	 * @param keyStoreType	KeyStore类型
	 * @param slot 智能卡或者加密机的相应端口号
	 * @param pin 获取私钥所必须的口令
	 * 
	 * @throws NotSupportException		本方法尚未被实现，请重载此方法。
	 * @throws CryptoException			创建KeyStore时发生错误，请参见getMessage
	 * @throws SigningServerException	签名服务器异常
	 */
	public void initCertWithKey(String keyStoreType, int slot, String pin)
							throws NotSupportException, CryptoException, SigningServerException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 设置发送者所使用的签名算法，默认采用MD5WithRSA。
	 * 
	 * @param signAlgorithm		发送者所使用的签名算法，如"MD5WithRSA"、"SHA1WithRSA"。
	 */
	public void setSignAlgorithm(String signAlgorithm) {
		this.signAlgorithm = signAlgorithm;
	}
	
	/**
	 * 获取签名使用的证书。 子类完成初始化证书后可以直接调用此方法获得签名证书对象（密钥对的公钥证书）。
	 * 
	 * @return	X509Certificate	签名证书
	 * 
	 * @throws NotSupportException	不支持
	 * @throws CryptoException		如果未设置签名私钥或签名证书，则抛出此异常
	 */
	public X509Certificate getSignerCert() throws NotSupportException, CryptoException{
		if ((this.keyOfSigner == null) || (this.certOfSigner == null))
			throw new CryptoException(this.notInitializeKeyMessage);
		else
			return this.certOfSigner;
	}
	
	/**
	 * 对原文用私钥进行数字签名。
	 * 
	 * @param message	原文信息
	 * 
	 * @return 数字签名的结果
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		签名过程中的密码原语错误。
	 */
	public byte[] doSign(byte[] message) throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 对数据用私钥进行数字签名。
	 * 
	 * @param cms	待签名的数据
	 * 
	 * @return 数字签名的结果
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		签名过程中的密码原语错误。
	 */
	public byte[] signMessage(byte[] cms) throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 对数据用私钥进行数字签名，签名包中包含原文信息。
	 * 
	 * @param cms	待签名的数据
	 * 
	 * @return 数字签名的结果
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		签名过程中的密码原语错误。
	 */
	public byte[] signMessageIncludeOriginal(byte[] cms) throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 添加接收者。这是接收者的公开密钥证书，其加入到加密接收者的集合中，作为以后加密的备选证书。
	 * 
	 * @param recipientCert	接收者证书
	 */
	public void addRecipientCert(X509Certificate recipientCert){
		this.recipientCerts.add(recipientCert);
	}
	
	/**
	 * 设置加密算法。默认采用DES EDE3 CBC。
	 * 
	 * @param encryptAlgorithm	加密算法
	 */
	public void setEncryptAlgorithm(String encryptAlgorithm) {
		this.encryptAlgorithm = encryptAlgorithm;
	}
	
	/**
	 * 用公钥加密原文，生成公钥加密保护的信息（实际为数字信封）。接收数据者的证书来自于addRecipientCert方法。
	 * 
	 * @param message	加密原文
	 * 
	 * @return 数字信封信息
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		未加载加密证书。
	 */
	public byte[] encryptMessage(byte[] message) throws NotSupportException, CryptoException {
		if(this.recipientCerts.size() == 0)
			throw new CryptoException("未找到任何加密证书！加密前请先调用addRecipientCert方法。");
		
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 用公钥加密原文，生成公钥加密保护的信息（实际为数字信封）。接收数据者的证书来自于addRecipientCert方法。
	 * 
	 * @param message	加密原文
	 * 
	 * @return 数字信封信息
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		加密过程中的密码原语错误。
	 */
	public byte[] encryptMessageEx(byte[] message) throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
	/**
	 * 获取指定原文信息的时间戳信息。
	 * 
	 * @param message		本方法要取时间戳的原文信息
	 * @param tsaUrl		时间戳服务地址
	 * 
	 * @return 获取指定原文信息的时间戳信息
	 * 
	 * @throws NotSupportException	本方法尚未被实现，请重载此方法。
	 * @throws CryptoException		获取时间戳过程中的密码原语错误。 
	 */
	public byte[] getTimeStamp(byte[] message, String tsaUrl) throws NotSupportException, CryptoException {
		throw new NotSupportException(this.notSupportMessage);
	}
	
}
