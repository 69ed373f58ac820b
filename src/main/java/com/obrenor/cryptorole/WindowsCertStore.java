/*
 * Opens the current user's Windows-MY key store and, through reflection, renames every entry to
 * the issuer DN, a dollar sign and the hex serial number. It then serves filtered certificate
 * lists and private-key lookups from that store. Filters set by setFilter and setSubjectAttrFilter
 * stay in instance fields, so they apply to every later getMyCertficates call on the same object.
 * getPrivateKey rebuilds the renamed alias from a certificate, so it relies on the constructor's
 * renaming.
 */
package com.obrenor.cryptorole;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Windows证书库管理。
 * 对Windows-MY的读取封装，将获取的证书包装为com.obrenor.cert.X509Certificate。
 */
public class WindowsCertStore {
	/**
		查找指定的颁发者(签发者)。
	*/
	public static final	int FindByIssuerDN          = 0;
	/**
		查找指定序列号的证书。
	*/
	public static final	int FindBySerialNumber      = 1;
	/**
		查找指定的被颁发者(拥有者)。
	*/
	public static final	int FindBySubjectDN         = 2;
	/**
		查找指定时间有效的证书。
	*/
	public static final	int FindByTimeValid         = 3;		
	/**
		查找指定时间尚未生效的证书。
	*/
	public static final	int FindByTimeNotYetValid   = 4;		
	/**
		查找指定时间已过期的证书。
	*/
	public static final	int FindByTimeExpired       = 5;


	/**
	 * A null criterion is skipped during filtering, and calling setFilter with a null value clears
	 * that criterion again.
	 */
	private String issuerDN = null;
	private String serialNumber = null;
	private String subjectDN = null;
	private java.util.Date time4Valid = null;				//指定要查找的某个时间的有效证书
	private java.util.Date time4NotYetValid = null;			//指定要查找的某个时间尚未生效的证书
	private java.util.Date time4Expired = null;				//指定要查找的某个时间已经过期的证书
	/**
	 * Keys are attribute names, and values are the exact strings the certificate's subject must
	 * carry.
	 */
	private java.util.Hashtable subjectAttrs = null;		//使用者属性查找条件

	private KeyStore windowsKeyStore = null;

	/**
	 * WindowsCertStore构造函数
	 * 加载Windows-MY证书库，并将其中条目的别名改为“颁发者DN$十六进制序列号”。
	 */
	public WindowsCertStore() throws KeyStoreException, NoSuchAlgorithmException, CertificateException,IOException, SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
		windowsKeyStore = KeyStore.getInstance("Windows-MY");
		windowsKeyStore.load(null, null);
		// Must run before any lookup: getPrivateKey builds aliases in the renamed form, and
		// getMyCertficates walks the renamed aliases.
		fixAliases(windowsKeyStore);
	}

	/**
	 * 获取Provider实例。
	 * @return	Provider实例
	 */
	public java.security.Provider getProvider(){
		if (this.windowsKeyStore != null)
			return this.windowsKeyStore.getProvider();
		else
			return null;
	}

	/**
	 * 设置证书搜索条件。
	 * @param condition 类别，其包括:
	 * 		FindByIssuerDN        	查找颁发者的证书。
	 *		FindBySerialNumber      查找指定序列号的证书。
	 *		FindBySubjectDN         查找被颁发者的证书。
	 *		FindByTimeValid         查找指定时间有效的证书。
	 *		FindByTimeNotYetValid   查找指定时间尚未生效的证书。
	 *		FindByTimeExpired       查找指定时间已过期的证书。
	 *	@param value 搜索条件值
	 */
	public void setFilter(int condition, Object value) {
		// The value must be a String for the DN and serial conditions and a Date for the three
		// time conditions, or the cast throws ClassCastException; an unknown condition code is
		// ignored.
		switch(condition){
		case FindByIssuerDN:
			this.issuerDN = (String)value;
			break;
		case FindBySerialNumber:
			this.serialNumber = (String)value;
			break;
		case FindBySubjectDN:
			this.subjectDN = (String)value;
			break;
		case FindByTimeValid:
			this.time4Valid = (java.util.Date)value;
			break;
		case FindByTimeNotYetValid:
			this.time4NotYetValid = (java.util.Date)value;
			break;
		case FindByTimeExpired:
			this.time4Expired = (java.util.Date)value;
			break;
		}
	}

	/**
	 * 设置使用者属性过滤的条件
	 * @param attrName 属性名称，如：CN、O、OU等
	 * @param attrValue 属性值
	 */
	public void setSubjectAttrFilter(String attrName, String attrValue){
		if (this.subjectAttrs == null)
			this.subjectAttrs = new Hashtable();
		// Calling again with the same name replaces the earlier value, and every stored attribute
		// must match.
		this.subjectAttrs.put(attrName, attrValue);
	}

	/**
	 * 获取符合条件的证书清单
	 * @return 符合条件的证书清单
	 * @throws CertificateException 此证书相关异常 
	 * @throws KeyStoreException 不能解析KeyStore时将抛出异常 
	 * @throws NoSuchAlgorithmException 系统不可用该算法时，将抛出此异常。
	 * @throws SecurityException java.security权限错误 
     * @throws UnrecoverableKeyException 从密钥库中读取私钥、证书错误。
	 */
	public List getMyCertficates() throws KeyStoreException, NoSuchAlgorithmException, CertificateException,IOException, SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, UnrecoverableKeyException {
		List allCerts = new Vector();
		for (java.util.Enumeration aliases = this.windowsKeyStore.aliases(); aliases.hasMoreElements();) {
			String keyAlias = (String)aliases.nextElement();
			com.obrenor.cert.X509Certificate obrenorCert = com.obrenor.cert.X509Certificate.getInstance(
									(java.security.cert.X509Certificate)this.windowsKeyStore.getCertificate(keyAlias));
			//验证是否符合条件的证书，如果符合条件则加入证书清单。
			boolean foundCert = true;
			if ((this.issuerDN != null) && (! obrenorCert.getIssuerDNString().equals(this.issuerDN)))
				foundCert = false;
			if ((this.subjectDN != null) && (! obrenorCert.getSubjectDNString().equals(this.subjectDN)))
				foundCert = false;
			if ((this.serialNumber!= null) && (! obrenorCert.getHexSerialNumber().equals(this.serialNumber)))
				foundCert = false;
			// Both bounds are strict: a certificate whose notBefore or notAfter equals time4Valid
			// is rejected.
			if ((this.time4Valid != null) && ((! obrenorCert.getNotBefore().before(this.time4Valid)) || (! this.time4Valid.before(obrenorCert.getNotAfter()))))
				foundCert = false;
			// The certificate is kept only when time4NotYetValid lies strictly before notBefore.
			if ((this.time4NotYetValid != null) && (! this.time4NotYetValid.before(obrenorCert.getNotBefore())))
				foundCert = false;
			// The certificate is kept only when notAfter lies strictly before time4Expired.
			if ((this.time4Expired != null) && (! obrenorCert.getNotAfter().before(this.time4Expired)))
				foundCert = false;
			if (this.subjectAttrs != null){
				// Every stored attribute must be present in the subject and equal its value
				// exactly; containsKey is tested first, so getItem is only called for names the
				// subject has.
				for (java.util.Enumeration attrs = this.subjectAttrs.keys(); attrs.hasMoreElements();){
					String oneAttr = (String)attrs.nextElement();
					String oneAttrValue = (String)this.subjectAttrs.get(oneAttr);
					//只要对其中的某个属性没找到或者不相等则排除此证书
					if ((! obrenorCert.getCertSubjectNames().containsKey(oneAttr)) ||
						(! obrenorCert.getCertSubjectNames().getItem(oneAttr).equals(oneAttrValue))){
						foundCert = false;
					}
				}
			}
			if (foundCert)
				allCerts.add(obrenorCert);
		}
		return allCerts;
	}

	/**
	 * 通过证书获取相应的私钥对象
	 * @param cert 私钥对应的证书
	 * @return 对应的私钥对象，没有时返回null
	 * @throws CertificateException 不能装载证书时将抛出此异常
	 * @throws CertificateEncodingException 对于编码错误返回此异常 
	 * @throws KeyStoreException 不能解析KeyStore时将抛出异常 
	 * @throws NoSuchAlgorithmException 系统不可用该算法时，将抛出此异常。
	 * @throws UnrecoverableKeyException 选择的证书无法获得私钥。 
	 */
	public java.security.PrivateKey getPrivateKey(java.security.cert.X509Certificate cert) 
		            throws CertificateEncodingException, CertificateException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
		com.obrenor.cert.X509Certificate obrenorCert = com.obrenor.cert.X509Certificate.getInstance(cert);
		// Rebuilds the alias that fixAliases wrote: the issuer DN string, a dollar sign, then the
		// hex serial number.
		String keyAlias = obrenorCert.getIssuerDNString();
		keyAlias = keyAlias.concat("$").concat(obrenorCert.getHexSerialNumber());
		// Returns null when no entry has that alias or the entry holds only a certificate; the key
		// is read without a password.
		if (this.windowsKeyStore.isKeyEntry(keyAlias))
			return (java.security.PrivateKey)this.windowsKeyStore.getKey(keyAlias, null);
		else
			return null;
	}

	/**
	 * 通过反射将Windows-MY证书库中各条目的别名改为“颁发者DN$十六进制序列号”。
	 */
	private static void fixAliases(KeyStore keyStore) throws SecurityException, 
															NoSuchFieldException, 
															IllegalArgumentException, 
															IllegalAccessException, 
															CertificateEncodingException, 
															CertificateException {
		Field field;
		// Reaches the provider implementation through KeyStore's private keyStoreSpi field, so
		// setAccessible must be permitted at runtime.
		field = keyStore.getClass().getDeclaredField("keyStoreSpi");
		field.setAccessible(true);
		KeyStoreSpi keyStoreVeritable = (KeyStoreSpi) field.get(keyStore);

		// Only the MSCAPI MY store class is renamed; for any other implementation the aliases stay
		// as they were, and getPrivateKey's rebuilt alias can miss.
		if ("sun.security.mscapi.KeyStore$MY".equals(keyStoreVeritable.getClass().getName())) {
			// The entries collection is declared on the class enclosing the SPI, not on the SPI
			// class itself.
			field = keyStoreVeritable.getClass().getEnclosingClass().getDeclaredField("entries");
			field.setAccessible(true);
			Collection entries = (Collection) field.get(keyStoreVeritable);
	
			for (Object entry : entries) {
				Field certChainField = entry.getClass().getDeclaredField("certChain");
				certChainField.setAccessible(true);
				// Index 0 of the chain is the entry's own certificate, whose issuer and serial
				// form the new alias.
				com.obrenor.cert.X509Certificate x509Cert = com.obrenor.cert.X509Certificate.getInstance(((java.security.cert.X509Certificate[]) certChainField.get(entry))[0]);
		
				field = entry.getClass().getDeclaredField("alias");
				field.setAccessible(true);
				String keyAlias = x509Cert.getIssuerDNString();
				keyAlias = keyAlias.concat("$").concat(x509Cert.getHexSerialNumber());
				// Overwrites the entry's private alias field in place, so later lookups use the
				// new name.
				field.set(entry, keyAlias);
			}
		}
	}
}
