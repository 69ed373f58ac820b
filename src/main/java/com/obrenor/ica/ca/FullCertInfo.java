/*
 * Certificate record extended with the owning account's hash, organization, org unit and email.
 */
package com.obrenor.ica.ca;

import com.obrenor.raapi.info.CertInfo;

/**
 * 发布证书的完整信息：证书记录及其所属账户
 */
public class FullCertInfo extends CertInfo {
	/**
	 * The account fields are plain strings with no checks, and nothing here ties them to the
	 * inherited certificate fields.
	 */
	private String accountHash;
	private String accountOrganization;
	private String accountOrgUnit;
	private String accountEmail;

	public String getAccountHash() {
		return accountHash;
	}

	public void setAccountHash(String accountHash) {
		this.accountHash = accountHash;
	}

	public String getAccountOrganization() {
		return accountOrganization;
	}

	public void setAccountOrganization(String accountOrganization) {
		this.accountOrganization = accountOrganization;
	}

	public String getAccountOrgUnit() {
		return accountOrgUnit;
	}

	public void setAccountOrgUnit(String accountOrgUnit) {
		this.accountOrgUnit = accountOrgUnit;
	}

	public String getAccountEmail() {
		return accountEmail;
	}

	public void setAccountEmail(String accountEmail) {
		this.accountEmail = accountEmail;
	}
}
