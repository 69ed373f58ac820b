/*
 * Pickup result extended with four strings from issuance: the certificate type, the validity
 * override and the SHA-1 hashes of the issuer and subject.
 */
package com.obrenor.ica.ca;

import com.obrenor.raapi.result.PickupResult;

/**
 * 签发证书结果：领取结果加上证书类型与SHA1哈希
 */
public class IssueCertResult extends PickupResult {
	private String certType;
	private String certReqOverrideValidity;
	/**
	 * The hash fields are kept as the text they were given; nothing here checks their format or
	 * length.
	 */
	private String certIssuerHashSha1;
	private String certSubjectHashSha1;

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertReqOverrideValidity() {
		return certReqOverrideValidity;
	}

	public void setCertReqOverrideValidity(String certReqOverrideValidity) {
		this.certReqOverrideValidity = certReqOverrideValidity;
	}

	public String getCertIssuerHashSha1() {
		return certIssuerHashSha1;
	}

	public void setCertIssuerHashSha1(String certIssuerHashSha1) {
		this.certIssuerHashSha1 = certIssuerHashSha1;
	}

	public String getCertSubjectHashSha1() {
		return certSubjectHashSha1;
	}

	public void setCertSubjectHashSha1(String certSubjectHashSha1) {
		this.certSubjectHashSha1 = certSubjectHashSha1;
	}
}
