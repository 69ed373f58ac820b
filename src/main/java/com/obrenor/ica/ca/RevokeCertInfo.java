/*
 * Fields for a revocation request: the account hash, the serial number and the reason, all passed
 * through as plain strings.
 */
package com.obrenor.ica.ca;

/**
 * 吊销证书的请求信息
 */
public class RevokeCertInfo {
	private String accountHash;
	private String certSerialNumber;
	/**
	 * The reason stays as text; no mapping to a reason code happens here.
	 */
	private String certRevokeReason;

	public String getAccountHash() {
		return accountHash;
	}

	public void setAccountHash(String accountHash) {
		this.accountHash = accountHash;
	}

	public String getCertSerialNumber() {
		return certSerialNumber;
	}

	public void setCertSerialNumber(String certSerialNumber) {
		this.certSerialNumber = certSerialNumber;
	}

	public String getCertRevokeReason() {
		return certRevokeReason;
	}

	public void setCertRevokeReason(String certRevokeReason) {
		this.certRevokeReason = certRevokeReason;
	}
}
