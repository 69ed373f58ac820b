package com.obrenor.cvm;

/**
 * Settings of a CRLContext: the CA certificate and CRL files, where to download the CRL, and how.
 */
public class CRLContextConfInfo {

	private String CAFilePath;

	private String CRLFilePath;

	/**
	 * http(s):// or ldap://host:port/dn[@attribute]; null uses the user certificate's URL.
	 */
	private String CRLUrl;

	/**
	 * Seconds to wait before each further download attempt.
	 */
	private int[] retryPolicy = new int[0];

	private boolean notCheckCRL;

	private String accountHash;

	private boolean timingDownload;

	public String getCAFilePath() {
		return CAFilePath;
	}

	public void setCAFilePath(String CAFilePath) {
		this.CAFilePath = CAFilePath;
	}

	public String getCRLFilePath() {
		return CRLFilePath;
	}

	public void setCRLFilePath(String CRLFilePath) {
		this.CRLFilePath = CRLFilePath;
	}

	public String getCRLUrl() {
		return CRLUrl;
	}

	public void setCRLUrl(String CRLUrl) {
		this.CRLUrl = CRLUrl;
	}

	public int[] getRetryPolicy() {
		return retryPolicy;
	}

	public void setRetryPolicy(int[] retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	public boolean isNotCheckCRL() {
		return notCheckCRL;
	}

	public void setNotCheckCRL(boolean notCheckCRL) {
		this.notCheckCRL = notCheckCRL;
	}

	public String getAccountHash() {
		return accountHash;
	}

	public void setAccountHash(String accountHash) {
		this.accountHash = accountHash;
	}

	public boolean isTimingDownload() {
		return timingDownload;
	}

	public void setTimingDownload(boolean timingDownload) {
		this.timingDownload = timingDownload;
	}
}
