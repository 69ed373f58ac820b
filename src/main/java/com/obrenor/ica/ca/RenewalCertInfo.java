package com.obrenor.ica.ca;

import com.obrenor.util.CipherUtils;

/**
 * 更新证书需要用到的自定义资讯
 * 
 */
public class RenewalCertInfo {
	/**
	 * CaCertManager.renewalCert requires every field to be non-null and returns A002 naming the
	 * first one that is missing.
	 */
	private String accountHash;
	private String certReqBuf;
	private String certReqBufType;
	private String origCertSerialNumber;
	private String origCert;
	/**
	 * return account hash
	 */
	public String getAccountHash() {
		return accountHash;
	}
	public void setAccountHash(String accountHash){
		this.accountHash = accountHash;
	}
	/**
	 * 计算并设置AccountHash
	 * @param organization
	 * @param orgUnit
	 */
	public void setAccountHash(String organization  , String orgUnit){
		// A null part is concatenated as the text "null" before hashing. The formula must match
		// the ACCOUNT_HASH built in CaCertManager.addUserInfoToProperties.
		accountHash = CipherUtils.md5(organization + orgUnit).toUpperCase();
	}
	/**
	 * @return the certReqBuf
	 */
	public String getCertReqBuf() {
		return certReqBuf;
	}
	/**
	 * @param certReqBuf the certReqBuf to set
	 */
	public void setCertReqBuf(String certReqBuf) {
		this.certReqBuf = certReqBuf;
	}
	/**
	 * @return the certReqBufType
	 */
	public String getCertReqBufType() {
		return certReqBufType;
	}
	/**
	 * @param certReqBufType the certReqBufType to set
	 */
	public void setCertReqBufType(String certReqBufType) {
		this.certReqBufType = certReqBufType;
	}
	/**
	 * @return the origCertSerialNumber
	 */
	public String getOrigCertSerialNumber() {
		return origCertSerialNumber;
	}
	/**
	 * @param origCertSerialNumber the origCertSerialNumber to set
	 */
	public void setOrigCertSerialNumber(String origCertSerialNumber) {
		this.origCertSerialNumber = origCertSerialNumber;
	}
	/**
	 * @return the origCert
	 */
	public String getOrigCert() {
		return origCert;
	}
	/**
	 * @param origCert the origCert to set
	 */
	public void setOrigCert(String origCert) {
		this.origCert = origCert;
	}
	
}
