/*
 * Carries the user, request and certificate fields of an enrolment or query as mostly plain
 * strings. Two numeric ids each come with a string form and a lenient string setter. The two
 * validity strings can be read back as Date objects through DateUtils. None of the setters check
 * or trim their input, so a value reaches callers exactly as it was stored. The string getters
 * return null for fields that were never set.
 */
package com.obrenor.raapi.info;

import com.obrenor.util.DateUtils;

import java.util.Date;

/**
 * The user and request fields sent with an enrolment or a query. Dates are kept as strings in the
 * DateUtils long format.
 */
public class UserInfo {

	/**
	 * 0 means unset; the *IdString getters then return null.
	 */
	private int userId;
	/**
	 * Follows the userId rule: 0, or any value that is not positive, counts as unset for
	 * getAccountIdString.
	 */
	private int accountId;
	/**
	 * A separate string with no link to userId anywhere in this class.
	 */
	private String userIdRandom;
	private String userName;
	private String userSurName;
	private String userSerialNumber;
	private String userEmail;
	private String userOrganization;
	private String userOrgUnit;
	private String userCountry;
	private String userState;
	private String userLocality;
	private String userStreet;
	private String userDns;
	private String userIp;
	private String userTitle;
	private String userDescription;
	/**
	 * The ten additional fields are free strings; this class gives them no meaning or order.
	 */
	private String userAdditionalField1;
	private String userAdditionalField2;
	private String userAdditionalField3;
	private String userAdditionalField4;
	private String userAdditionalField5;
	private String userAdditionalField6;
	private String userAdditionalField7;
	private String userAdditionalField8;
	private String userAdditionalField9;
	private String userAdditionalField10;
	/**
	 * The status is kept as text; no set of allowed values is checked here.
	 */
	private String certStatus;
	/**
	 * Both validity bounds are strings that the Date getters below parse with the DateUtils long
	 * format.
	 */
	private String certNotBefore;
	private String certNotAfter;
	/**
	 * Kept as given text; nothing here parses or checks it.
	 */
	private String certReqOverrideValidity;
	/**
	 * The request buffer and challenge are strings, matching the String parameters of pickupCert
	 * in RaCertManager.
	 */
	private String certReqBuffer;
	private String certReqChallenge;
	private String certReqComment;
	private String certKmcReq2;
	private String keyMode;
	/**
	 * Both passcode fields are stored and returned as given, with no conversion.
	 */
	private String passcode;
	private String passcodeEx;

	/**
	 * Returns the raw int, including 0 when the id was never set or never parsed.
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * The test is userId > 0, so negative ids also give null; for example 42 gives "42" while 0
	 * and -5 give null.
	 */
	public String getUserIdString() {
		if (userId > 0)
			return String.valueOf(userId);
		return null;
	}

	/**
	 * A failed parse is ignored, as in CertInfo.setCertStrId.
	 */
	public void setUserStrId(String strid) {
		// parseInt throws on null, on empty or non-numeric text and on values beyond the int
		// range; the catch then leaves the old userId in place. "12" sets 12, "abc" keeps the
		// previous value, and "-3" stores -3, which getUserIdString then reports as null.
		try {
			this.userId = Integer.parseInt(strid);
		} catch (Exception e) {
		}
	}

	public int getAccountId() {
		return accountId;
	}

	public String getAccountIdString() {
		if (accountId > 0)
			return String.valueOf(accountId);
		return null;
	}

	/**
	 * Same lenient parse as setUserStrId: bad text keeps the previous accountId.
	 */
	public void setAccountStrId(String strid) {
		try {
			this.accountId = Integer.parseInt(strid);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the string is unset, and also when DateUtils cannot parse it, so a null
	 * result does not tell a missing value from a malformed one.
	 */
	public Date getCertNotBeforeDate() {
		if (certNotBefore != null)
			return DateUtils.parseDateLongFormat(certNotBefore);
		return null;
	}

	/**
	 * Same rule as getCertNotBeforeDate, applied to the upper bound.
	 */
	public Date getCertNotAfterDate() {
		if (certNotAfter != null)
			return DateUtils.parseDateLongFormat(certNotAfter);
		return null;
	}

	public String getUserIdRandom() {
		return userIdRandom;
	}

	public void setUserIdRandom(String userIdRandom) {
		this.userIdRandom = userIdRandom;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSurName() {
		return userSurName;
	}

	public void setUserSurName(String userSurName) {
		this.userSurName = userSurName;
	}

	public String getUserSerialNumber() {
		return userSerialNumber;
	}

	public void setUserSerialNumber(String userSerialNumber) {
		this.userSerialNumber = userSerialNumber;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserOrganization() {
		return userOrganization;
	}

	public void setUserOrganization(String userOrganization) {
		this.userOrganization = userOrganization;
	}

	public String getUserOrgUnit() {
		return userOrgUnit;
	}

	public void setUserOrgUnit(String userOrgUnit) {
		this.userOrgUnit = userOrgUnit;
	}

	public String getUserCountry() {
		return userCountry;
	}

	public void setUserCountry(String userCountry) {
		this.userCountry = userCountry;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getUserLocality() {
		return userLocality;
	}

	public void setUserLocality(String userLocality) {
		this.userLocality = userLocality;
	}

	public String getUserStreet() {
		return userStreet;
	}

	public void setUserStreet(String userStreet) {
		this.userStreet = userStreet;
	}

	public String getUserDns() {
		return userDns;
	}

	public void setUserDns(String userDns) {
		this.userDns = userDns;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getUserTitle() {
		return userTitle;
	}

	public void setUserTitle(String userTitle) {
		this.userTitle = userTitle;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public String getUserAdditionalField1() {
		return userAdditionalField1;
	}

	public void setUserAdditionalField1(String userAdditionalField1) {
		this.userAdditionalField1 = userAdditionalField1;
	}

	public String getUserAdditionalField2() {
		return userAdditionalField2;
	}

	public void setUserAdditionalField2(String userAdditionalField2) {
		this.userAdditionalField2 = userAdditionalField2;
	}

	public String getUserAdditionalField3() {
		return userAdditionalField3;
	}

	public void setUserAdditionalField3(String userAdditionalField3) {
		this.userAdditionalField3 = userAdditionalField3;
	}

	public String getUserAdditionalField4() {
		return userAdditionalField4;
	}

	public void setUserAdditionalField4(String userAdditionalField4) {
		this.userAdditionalField4 = userAdditionalField4;
	}

	public String getUserAdditionalField5() {
		return userAdditionalField5;
	}

	public void setUserAdditionalField5(String userAdditionalField5) {
		this.userAdditionalField5 = userAdditionalField5;
	}

	public String getUserAdditionalField6() {
		return userAdditionalField6;
	}

	public void setUserAdditionalField6(String userAdditionalField6) {
		this.userAdditionalField6 = userAdditionalField6;
	}

	public String getUserAdditionalField7() {
		return userAdditionalField7;
	}

	public void setUserAdditionalField7(String userAdditionalField7) {
		this.userAdditionalField7 = userAdditionalField7;
	}

	public String getUserAdditionalField8() {
		return userAdditionalField8;
	}

	public void setUserAdditionalField8(String userAdditionalField8) {
		this.userAdditionalField8 = userAdditionalField8;
	}

	public String getUserAdditionalField9() {
		return userAdditionalField9;
	}

	public void setUserAdditionalField9(String userAdditionalField9) {
		this.userAdditionalField9 = userAdditionalField9;
	}

	public String getUserAdditionalField10() {
		return userAdditionalField10;
	}

	public void setUserAdditionalField10(String userAdditionalField10) {
		this.userAdditionalField10 = userAdditionalField10;
	}

	public String getCertStatus() {
		return certStatus;
	}

	public void setCertStatus(String certStatus) {
		this.certStatus = certStatus;
	}

	public String getCertNotBefore() {
		return certNotBefore;
	}

	public void setCertNotBefore(String certNotBefore) {
		this.certNotBefore = certNotBefore;
	}

	public String getCertNotAfter() {
		return certNotAfter;
	}

	public void setCertNotAfter(String certNotAfter) {
		this.certNotAfter = certNotAfter;
	}

	public String getCertReqOverrideValidity() {
		return certReqOverrideValidity;
	}

	public void setCertReqOverrideValidity(String certReqOverrideValidity) {
		this.certReqOverrideValidity = certReqOverrideValidity;
	}

	public String getCertReqBuffer() {
		return certReqBuffer;
	}

	public void setCertReqBuffer(String certReqBuffer) {
		this.certReqBuffer = certReqBuffer;
	}

	public String getCertReqChallenge() {
		return certReqChallenge;
	}

	public void setCertReqChallenge(String certReqChallenge) {
		this.certReqChallenge = certReqChallenge;
	}

	public String getCertReqComment() {
		return certReqComment;
	}

	public void setCertReqComment(String certReqComment) {
		this.certReqComment = certReqComment;
	}

	public String getCertKmcReq2() {
		return certKmcReq2;
	}

	public void setCertKmcReq2(String certKmcReq2) {
		this.certKmcReq2 = certKmcReq2;
	}

	public String getKeyMode() {
		return keyMode;
	}

	public void setKeyMode(String keyMode) {
		this.keyMode = keyMode;
	}

	public String getPasscode() {
		return passcode;
	}

	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}

	public String getPasscodeEx() {
		return passcodeEx;
	}

	public void setPasscodeEx(String passcodeEx) {
		this.passcodeEx = passcodeEx;
	}
}
