/*
 * Holds the fields that describe an administrator and its account, as a result object built on
 * OperationResult. Every field starts unset, is filled through its setter and is read back through
 * its getter. Most values are kept as text exactly as given. The administrator and account
 * identifiers are ints that can be set directly or parsed from decimal text, and the string
 * getters return null for an identifier of zero.
 */
package com.obrenor.ica.ra;

import com.obrenor.raapi.result.OperationResult;

public class RaAdminLoginResult extends OperationResult
{
	/**
	 * Stays 0 until a setter runs. getAdminIdString treats 0 as "no identifier", so a real
	 * identifier of 0 cannot be told apart from an unset one.
	 */
	private int adminId;

	private String adminCertSerialNumber;

	private String adminStatus;

	private String adminSecurity;

	private String adminCert;

	private String adminName;

	private String adminEmail;

	private String adminFieldName;

	private String adminFieldValue;

	/**
	 * Uses the same rule as adminId: 0 means not set, and getAccountIdString turns it into null.
	 */
	private int accountId;

	private String accountHash;

	private String parentHash;

	private String accountOrganization;

	private String accountOrgUnit;

	private String accountMinAdmin;

	private String accountCertDeliver;

	private String accountType;

	private String accountServiceEndDate;

	private String accountServiceUrl;

	private String accountStatus;

	private String featurePasscode;

	private String featureKMC;

	private String featureAutoAdmin;

	/**
	 * The paging values are held as text, not numbers, so setting them does no parsing or range
	 * check.
	 */
	private String sqlRecordsIndex;

	private String sqlRecordsCount;

	public int getAdminId()
	{
		return adminId;
	}

	/**
	 * Returns null rather than "0" when the identifier is unset: 0 gives null and 42 gives "42".
	 * Callers can pass the result on as an optional text value.
	 */
	public String getAdminIdString()
	{
		if (adminId == 0)
			return null;
		else
			return String.valueOf(adminId);
	}

	public void setAdminId(int value)
	{
		adminId = value;
	}

	/**
	 * Parses decimal text with Integer.parseInt, so "42" stores 42. Null, blank, non-numeric or
	 * out-of-int-range text throws NumberFormatException and leaves the stored value unchanged.
	 */
	public void setAdminId(String value)
	{
		adminId = Integer.parseInt(value);
	}

	public String getAdminCertSerialNumber()
	{
		return adminCertSerialNumber;
	}

	public void setAdminCertSerialNumber(String value)
	{
		adminCertSerialNumber = value;
	}

	public String getAdminStatus()
	{
		return adminStatus;
	}

	public void setAdminStatus(String value)
	{
		adminStatus = value;
	}

	public String getAdminSecurity()
	{
		return adminSecurity;
	}

	public void setAdminSecurity(String value)
	{
		adminSecurity = value;
	}

	public String getAdminCert()
	{
		return adminCert;
	}

	public void setAdminCert(String value)
	{
		adminCert = value;
	}

	public String getAdminName()
	{
		return adminName;
	}

	public void setAdminName(String value)
	{
		adminName = value;
	}

	public String getAdminEmail()
	{
		return adminEmail;
	}

	public void setAdminEmail(String value)
	{
		adminEmail = value;
	}

	public String getAdminFieldName()
	{
		return adminFieldName;
	}

	public void setAdminFieldName(String value)
	{
		adminFieldName = value;
	}

	public String getAdminFieldValue()
	{
		return adminFieldValue;
	}

	public void setAdminFieldValue(String value)
	{
		adminFieldValue = value;
	}

	public int getAccountId()
	{
		return accountId;
	}

	/**
	 * Mirrors getAdminIdString: 0 yields null, and any other value yields its decimal text, so 7
	 * gives "7".
	 */
	public String getAccountIdString()
	{
		if (accountId == 0)
			return null;
		else
			return String.valueOf(accountId);
	}


	public void setAccountId(int accountId)
	{
		this.accountId = accountId;
	}

	/**
	 * Follows the same parsing rule as setAdminId(String): the text must be a valid decimal int,
	 * otherwise NumberFormatException is thrown and the stored value is unchanged.
	 */
	public void setAccountId(String value)
	{
		accountId = Integer.parseInt(value);
	}

	public String getAccountHash()
	{
		return accountHash;
	}

	public void setAccountHash(String value)
	{
		accountHash = value;
	}

	public String getParentHash()
	{
		return parentHash;
	}

	public void setParentHash(String value)
	{
		parentHash = value;
	}

	public String getAccountOrganization()
	{
		return accountOrganization;
	}

	public void setAccountOrganization(String value)
	{
		accountOrganization = value;
	}

	public String getAccountOrgUnit()
	{
		return accountOrgUnit;
	}

	public void setAccountOrgUnit(String value)
	{
		accountOrgUnit = value;
	}

	public String getAccountMinAdmin()
	{
		return accountMinAdmin;
	}

	public void setAccountMinAdmin(String value)
	{
		accountMinAdmin = value;
	}

	public String getAccountCertDeliver()
	{
		return accountCertDeliver;
	}

	public void setAccountCertDeliver(String value)
	{
		accountCertDeliver = value;
	}

	public String getAccountType()
	{
		return accountType;
	}

	public void setAccountType(String value)
	{
		accountType = value;
	}

	public String getAccountServiceEndDate()
	{
		return accountServiceEndDate;
	}

	public void setAccountServiceEndDate(String value)
	{
		accountServiceEndDate = value;
	}

	public String getAccountServiceUrl()
	{
		return accountServiceUrl;
	}

	public void setAccountServiceUrl(String value)
	{
		accountServiceUrl = value;
	}

	public String getAccountStatus()
	{
		return accountStatus;
	}

	public void setAccountStatus(String value)
	{
		accountStatus = value;
	}

	public String getFeaturePasscode()
	{
		return featurePasscode;
	}

	public void setFeaturePasscode(String value)
	{
		featurePasscode = value;
	}

	public String getFeatureKMC()
	{
		return featureKMC;
	}

	public void setFeatureKMC(String value)
	{
		featureKMC = value;
	}

	public String getFeatureAutoAdmin()
	{
		return featureAutoAdmin;
	}

	public void setFeatureAutoAdmin(String value)
	{
		featureAutoAdmin = value;
	}

	public String getSqlRecordsIndex()
	{
		return sqlRecordsIndex;
	}

	public void setSqlRecordsIndex(String sqlRecordsIndex)
	{
		this.sqlRecordsIndex = sqlRecordsIndex;
	}

	public String getSqlRecordsCount()
	{
		return sqlRecordsCount;
	}

	public void setSqlRecordsCount(String sqlRecordsCount)
	{
		this.sqlRecordsCount = sqlRecordsCount;
	}

	
}
