/*
 * Client for a CA service: each public operation checks the required fields of its input and
 * returns an "A002" result on the first missing one. It then fills a Properties request with fixed
 * upper-case keys, sends it over a connection from the inherited getConnection, and maps the
 * numeric return code and reply properties into a result object. Every operation opens a fresh
 * connection and closes it in a finally block, and it copies reply fields only when the return
 * code is 0. issueDoubleCert fills in one default field and then runs the same path as issueCert.
 */
package com.obrenor.ica.ca;

import com.obrenor.ica.IcaClientBase;
import com.obrenor.ica.IcaConnection;
import com.obrenor.ica.IcaUnavailable;
import com.obrenor.raapi.info.UserInfo;
import com.obrenor.util.CertUtils;
import com.obrenor.util.CipherUtils;

import java.io.IOException;
import java.util.Properties;

/**
 * CA 服务客户端
 * 
 */
public class CaCertManager extends IcaClientBase {

	/**
	 * 添加ICA服务器
	 * @param icaService 服务器地址
	 */
	public void addCaService(String icaService) {
		// Only delegates to the inherited addIcaService; the address is later used by
		// getConnection, so this must be called before any operation can connect.
		addIcaService(icaService);
	}
	
	/**
	 * Skips both null and empty values, so an absent optional field never reaches the request;
	 * this guard also matters because Properties.setProperty throws NullPointerException on a null
	 * value.
	 */
	private void ifNotNullThenAdd(Properties properties, String key, String value){
		if (value != null && !"".equals(value))
			properties.setProperty(key , value);
	}
	
	/**
	 * 发布证书
	 * @param fullCertInfo
	 * @return
	 * @throws IcaUnavailable
	 */
	public LdapPublisherResult publishUserCert(FullCertInfo fullCertInfo) throws IcaUnavailable {
		// The checks run in a fixed order and the first failure wins: with both USER_NAME and
		// CERT_SIGN_BUF null, the message names only USER_ORGANIZATION or USER_ORGUNIT if those
		// are null, else USER_NAME. No connection is opened and nothing is logged on these early
		// returns.
		LdapPublisherResult result = new LdapPublisherResult();
		// 检测必要且无法检测长度的参数
		if (fullCertInfo.getUserOrganization() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_ORGANIZATION");
			return result;
		}
		if (fullCertInfo.getUserOrgUnit() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_ORGUNIT");
			return result;
		}
		if (fullCertInfo.getUserName() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_NAME");
			return result;
		}
		if (fullCertInfo.getCertSignBuf() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_SIGN_BUF");
			return result;
		}
		Properties requestParams = new Properties();
		Properties replyParams = new Properties();

		// The request holds only what addFullCertInfoToProperties writes, so any key it leaves out
		// never reaches the server.
		addFullCertInfoToProperties(fullCertInfo, requestParams);

		IcaConnection connection = null;
		try {
			// If getConnection or request throws IcaUnavailable it is not caught here and reaches
			// the caller, but the finally block still closes any connection that was opened.
			connection = getConnection();
			// The server fills replyParams in place; the returned code is stored whether or not it
			// is 0, and only 0 marks success.
			long returnCode = connection.request(requestParams, replyParams);
			result.setReturnCode(returnCode);

			if (returnCode == 0) {
				result.setSuccess(true);
			}
		} catch (IOException e) {
			// An I/O failure is reported as return code 1 rather than thrown, and setSuccess(true)
			// is never reached, so callers see it as an ordinary failed result.
			result.setReturnCode(1L);
		} finally {
			// The connection is null here when getConnection itself threw, so the check avoids a
			// NullPointerException in the cleanup path.
			if (connection != null)
				connection.close();
		}

		// Logged after the connection is closed, once for every call that got past validation,
		// including the IOException case.
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * 更新用户证书
	 * @param renewalCertInfo
	 * @return
	 * @throws IcaUnavailable
	 */
	public IssueCertResult renewalCert(RenewalCertInfo renewalCertInfo) throws IcaUnavailable {
		IssueCertResult result = new IssueCertResult();
		// 检测必要且无法检测长度的参数
		if (renewalCertInfo.getAccountHash() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if (renewalCertInfo.getCertReqBuf() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_BUF");
			return result;
		}
		if (renewalCertInfo.getCertReqBufType() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_BUF_TYPE");
			return result;
		}
		if(renewalCertInfo.getOrigCertSerialNumber() == null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ORIG_CERT_SERIALNUMBER");
			return result;
		}
		if(renewalCertInfo.getOrigCert() == null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ORIG_CERT");
			return result;
		}

		Properties requestParams = new Properties();
		Properties replyParams = new Properties();

		requestParams.setProperty("OPERATION", "RenewalCert");
		requestParams.setProperty("ACCOUNT_HASH", renewalCertInfo.getAccountHash());
		requestParams.setProperty("CERT_REQ_BUF", renewalCertInfo.getCertReqBuf());
		requestParams.setProperty("CERT_REQ_BUF_TYPE", renewalCertInfo.getCertReqBufType());
		// Unlike the other fields, the original serial number is passed through
		// CertUtils.getICAValidSerialNumber before sending, so the value on the wire can differ
		// from what the caller set.
		requestParams.setProperty("ORIG_CERT_SERIALNUMBER", CertUtils.getICAValidSerialNumber(renewalCertInfo.getOrigCertSerialNumber()));
		requestParams.setProperty("ORIG_CERT", renewalCertInfo.getOrigCert());

		IcaConnection connection = null;
		try {
			connection = getConnection();
			long returnCode = connection.request(requestParams, replyParams);
			result.setReturnCode(returnCode);

			if (returnCode == 0) {
				result.setSuccess(true);
				// On success the full certificate fields are copied from the reply by the same
				// helper issueCert uses; on failure the result keeps only its return code.
				setIssueCertResultCharacter(replyParams, result);
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		} finally {
			if (connection != null)
				connection.close();
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * 吊销证书
	 * @param revokeCertInfo
	 * @return
	 * @throws IcaUnavailable
	 */
	public RevokeCertResult revokeCert(RevokeCertInfo revokeCertInfo) throws IcaUnavailable {
		RevokeCertResult result = new RevokeCertResult();
		// 检测必要且无法检测长度的参数
		if (revokeCertInfo.getAccountHash() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if(revokeCertInfo.getCertSerialNumber() == null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_SERIALNUMBER");
			return result;
		}
		if(revokeCertInfo.getCertRevokeReason() == null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REVOKE_REASON");
			return result;
		}

		Properties requestParams = new Properties();
		Properties replyParams = new Properties();

		// The three revoke fields are sent as given by the caller, apart from the serial number,
		// which goes through CertUtils.getICAValidSerialNumber as in renewalCert.
		requestParams.setProperty("OPERATION", "RevokeCert");
		requestParams.setProperty("ACCOUNT_HASH", revokeCertInfo.getAccountHash());
		requestParams.put("CERT_SERIALNUMBER", CertUtils.getICAValidSerialNumber(revokeCertInfo.getCertSerialNumber()));
		requestParams.put("CERT_REVOKE_REASON", revokeCertInfo.getCertRevokeReason());

		IcaConnection connection = null;
		try {
			connection = getConnection();
			long returnCode = connection.request(requestParams, replyParams);
			result.setReturnCode(returnCode);

			if (returnCode == 0) {
				result.setSuccess(true);
				// The revoke date, serial number and reason are read back from the reply, not from
				// the request, and Properties.getProperty gives null for any key the server left
				// out.
				result.setCertRevokeDate(replyParams.getProperty("CERT_REVOKE_DATE"));
				result.setCertSerialNumber(replyParams.getProperty("CERT_SERIALNUMBER"));
				result.setCertRevokeReason(replyParams.getProperty("CERT_REVOKE_REASON"));
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		} finally {
			if (connection != null)
				connection.close();
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * 签发证书
	 * @param issueCertInfo
	 * @return
	 * @throws IcaUnavailable
	 */
	public IssueCertResult issueCert(IssueCertInfo issueCertInfo) throws IcaUnavailable {
		IssueCertResult result = new IssueCertResult();
		// 检测必要且无法检测长度的参数
		if (issueCertInfo.getUserOrganization() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_ORGANIZATION");
			return result;
		}
		if (issueCertInfo.getUserOrgUnit() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_ORGUNIT");
			return result;
		}
		if (issueCertInfo.getUserName() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_NAME");
			return result;
		}
		if (issueCertInfo.getUserEmail() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_EMAIL");
			return result;
		}

		// These are null checks only: an empty CERT_REQ_BUF passes here but is then dropped by
		// ifNotNullThenAdd, so the request goes out without that key.
		if (issueCertInfo.getCertReqBuffer() == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_BUF");
			return result;
		}

		Properties requestParams = new Properties();
		Properties replyParams = new Properties();

		// OPERATION is set first; addUserInfoToProperties never writes that key, so it cannot be
		// overwritten.
		requestParams.setProperty("OPERATION", "IssueCert");

		addUserInfoToProperties(issueCertInfo , requestParams);

		IcaConnection connection = null;
		try {
			connection = getConnection();
			long returnCode = connection.request(requestParams, replyParams);
			result.setReturnCode(returnCode);

			if (returnCode == 0) {
				result.setSuccess(true);
				setIssueCertResultCharacter(replyParams, result);
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		} finally {
			if (connection != null)
				connection.close();
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * 签发双证书, 未指定CERT_KMC_REQ2时使用默认值
	 * @param issueCertInfo 用户信息
	 * @return
	 * @throws IcaUnavailable
	 */
	public IssueCertResult issueDoubleCert(IssueCertInfo issueCertInfo) throws IcaUnavailable {
		IssueCertResult result = new IssueCertResult();
		// issueCert reads its argument's getters at once, so this guard is what turns a null
		// argument into an A002 result.
		if (issueCertInfo == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:issueCertInfo");
			return result;
		}
		// The default is written into the caller's own object, so it stays set after the call.
		// Only null is replaced: an empty string is kept, then dropped by ifNotNullThenAdd, and
		// the request carries no CERT_KMC_REQ2.
		if(issueCertInfo.getCertKmcReq2() == null)
			issueCertInfo.setCertKmcReq2("kmcReqVersion=20101209");
		return issueCert(issueCertInfo);
	}

	private void addFullCertInfoToProperties(FullCertInfo fullCertInfo, Properties requestParams) {
		// User fields are written first so that the certificate fields below can overwrite shared
		// keys such as ACCOUNT_HASH, ACCOUNT_ID, CERT_SERIALNUMBER, CERT_REQ_BUF and the validity
		// dates. ifNotNullThenAdd only overwrites with a non-empty value, so the user-derived
		// value stays when the certificate field is null or empty.
		addUserInfoToProperties(fullCertInfo , requestParams);
		
		ifNotNullThenAdd(requestParams , "CERT_REQ_BUF_TYPE", fullCertInfo.getCertReqBufType());
		ifNotNullThenAdd(requestParams , "CERT_REQ_DATE", fullCertInfo.getCertReqDate());
		ifNotNullThenAdd(requestParams , "CERT_APPROVE_DATE", fullCertInfo.getCertApproveDate());
		ifNotNullThenAdd(requestParams , "CERT_REQ_BUF", fullCertInfo.getCertReqBuffer());
		ifNotNullThenAdd(requestParams , "CERT_REQ_OVERRIDE_VALIDITY", fullCertInfo.getCertReqOverrideValidity());
		ifNotNullThenAdd(requestParams , "CERT_SIGN_DATE", fullCertInfo.getCertSignDate());
		ifNotNullThenAdd(requestParams , "CERT_SIGN_BUF", fullCertInfo.getCertSignBuf());
		ifNotNullThenAdd(requestParams , "CERT_SIGN_BUF_P7",fullCertInfo.getCertSignBufP7());
		ifNotNullThenAdd(requestParams , "CERT_SERIALNUMBER",fullCertInfo.getCertSerialNumber());
		ifNotNullThenAdd(requestParams , "CERT_NOTBEFORE", fullCertInfo.getCertNotBefore());
		ifNotNullThenAdd(requestParams , "CERT_NOTAFTER" , fullCertInfo.getCertNotAfter());
		ifNotNullThenAdd(requestParams , "CERT_ISSUER_HASH_MD5" ,fullCertInfo.getCertIssuerHashMd5());
		ifNotNullThenAdd(requestParams , "CERT_SUBJECT_HASH_MD5", fullCertInfo.getCertSubjectHashMd5());
		ifNotNullThenAdd(requestParams , "CERT_ISSUER_DN", fullCertInfo.getCertIssuerDN());
		ifNotNullThenAdd(requestParams , "CERT_SUBJECT_DN", fullCertInfo.getCertSubjectDN());
		// String.valueOf does not return null here, so the null guard never skips the ID keys; a
		// null object would be sent as the text "null".
		ifNotNullThenAdd(requestParams , "ACCOUNT_ID" , String.valueOf(fullCertInfo.getAccountId()));
		ifNotNullThenAdd(requestParams , "ACCOUNT_HASH", fullCertInfo.getAccountHash());
		ifNotNullThenAdd(requestParams , "ACCOUNT_ORGANIZATION", fullCertInfo.getAccountOrganization());
		ifNotNullThenAdd(requestParams , "ACCOUNT_ORGUNIT", fullCertInfo.getAccountOrgUnit());
		ifNotNullThenAdd(requestParams , "ACCOUNT_EMAIL", fullCertInfo.getAccountEmail());
	}

	private void addUserInfoToProperties(UserInfo userInfo ,Properties requestParams){
		// The hash input is the organization and unit joined with no separator, and the
		// CipherUtils.md5 result is upper-cased. For example, "AB" plus "C" and "A" plus "BC" both
		// hash "ABC". The key is written only when both parts are non-null.
		if(userInfo.getUserOrganization() != null && userInfo.getUserOrgUnit() != null){
			ifNotNullThenAdd(requestParams, "ACCOUNT_HASH", CipherUtils.md5(userInfo.getUserOrganization()+userInfo.getUserOrgUnit()).toUpperCase());
		}
		
		ifNotNullThenAdd(requestParams, "USER_ID" , String.valueOf(userInfo.getUserId()));
		ifNotNullThenAdd(requestParams , "ACCOUNT_ID" ,String.valueOf(userInfo.getAccountId()));
		ifNotNullThenAdd(requestParams , "USER_ID_RANDOM", userInfo.getUserIdRandom());
		ifNotNullThenAdd(requestParams , "USER_NAME", userInfo.getUserName());
		ifNotNullThenAdd(requestParams , "USER_SURNAME", userInfo.getUserSurName());
		// The serial number is passed through CertUtils.getICAValidSerialNumber, and the result is
		// sent only if it is non-null and non-empty.
		ifNotNullThenAdd(requestParams , "CERT_SERIALNUMBER", CertUtils.getICAValidSerialNumber(userInfo.getUserSerialNumber()));
		ifNotNullThenAdd(requestParams , "USER_EMAIL",userInfo.getUserEmail());
		ifNotNullThenAdd(requestParams , "USER_ORGANIZATION", userInfo.getUserOrganization());
		ifNotNullThenAdd(requestParams , "USER_ORGUNIT" , userInfo.getUserOrgUnit());
		ifNotNullThenAdd(requestParams , "USER_COUNTRY", userInfo.getUserCountry());
		ifNotNullThenAdd(requestParams , "USER_STATE", userInfo.getUserState());
		ifNotNullThenAdd(requestParams , "USER_LOCALITY", userInfo.getUserLocality());
		ifNotNullThenAdd(requestParams , "USER_STREET", userInfo.getUserStreet());
		ifNotNullThenAdd(requestParams , "USER_DNS", userInfo.getUserDns());
		ifNotNullThenAdd(requestParams , "USER_IP", userInfo.getUserIp());
		ifNotNullThenAdd(requestParams , "USER_TITLE", userInfo.getUserTitle());
		ifNotNullThenAdd(requestParams , "USER_DESCRIPTION", userInfo.getUserDescription());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD1", userInfo.getUserAdditionalField1());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD2", userInfo.getUserAdditionalField2());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD3", userInfo.getUserAdditionalField3());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD4", userInfo.getUserAdditionalField4());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD5", userInfo.getUserAdditionalField5());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD6", userInfo.getUserAdditionalField6());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD7", userInfo.getUserAdditionalField7());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD8", userInfo.getUserAdditionalField8());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD9", userInfo.getUserAdditionalField9());
		ifNotNullThenAdd(requestParams , "USER_ADDTIONAL_FIELD10",userInfo.getUserAdditionalField10());
		ifNotNullThenAdd(requestParams , "CERT_STATUS", userInfo.getCertStatus());
		ifNotNullThenAdd(requestParams , "CERT_NOTBEFORE", userInfo.getCertNotBefore());
		ifNotNullThenAdd(requestParams , "CERT_NOTAFTER", userInfo.getCertNotAfter());
		ifNotNullThenAdd(requestParams , "CERT_KMC_REQ2",userInfo.getCertKmcReq2());
		ifNotNullThenAdd(requestParams , "CERT_REQ_OVERRIDE_VALIDITY", userInfo.getCertReqOverrideValidity());
		ifNotNullThenAdd(requestParams , "CERT_REQ_BUF", userInfo.getCertReqBuffer());
		ifNotNullThenAdd(requestParams , "CERT_REQ_CHALLENGE", userInfo.getCertReqChallenge());
		ifNotNullThenAdd(requestParams , "CERT_REQ_COMMENT",userInfo.getCertReqComment());
	}

	private void setIssueCertResultCharacter(Properties replyParams, IssueCertResult issueCertResult) {
		// Each field is copied even when the reply lacks it, in which case getProperty yields null
		// and the result field becomes null.
		issueCertResult.setCertApproveDate(replyParams.getProperty("CERT_APPROVE_DATE"));
		issueCertResult.setCertIssuerDN(replyParams.getProperty("CERT_ISSUER_DN"));
		issueCertResult.setCertIssuerHashMD5(replyParams.getProperty("CERT_ISSUER_HASH_MD5"));
		issueCertResult.setCertSubjectDN(replyParams.getProperty("CERT_SUBJECT_DN"));
		issueCertResult.setCertSubjectHashMD5(replyParams.getProperty("CERT_SUBJECT_HASH_MD5"));
		issueCertResult.setCertNotBefore(replyParams.getProperty("CERT_NOTBEFORE"));
		issueCertResult.setCertNotAfter(replyParams.getProperty("CERT_NOTAFTER"));
		issueCertResult.setCertReqDate(replyParams.getProperty("CERT_REQ_DATE"));
		issueCertResult.setCertSerialNumber(replyParams.getProperty("CERT_SERIALNUMBER"));
		issueCertResult.setCertSignBuf(replyParams.getProperty("CERT_SIGN_BUF"));
		issueCertResult.setCertSignBufP7(replyParams.getProperty("CERT_SIGN_BUF_P7"));
		issueCertResult.setCertSignDate(replyParams.getProperty("CERT_SIGN_DATE"));
		issueCertResult.setCertType(replyParams.getProperty("CERT_TYPE"));
		issueCertResult.setCertReqOverrideValidity(replyParams.getProperty("CERT_REQ_OVERRIDE_VALIDITY"));
		issueCertResult.setCertIssuerHashSha1(replyParams.getProperty("CERT_ISSUER_HASH_SHA1"));
		issueCertResult.setCertSubjectHashSha1(replyParams.getProperty("CERT_SUBJECT_HASH_SHA1"));
		issueCertResult.setCertKmcReq2(replyParams.getProperty("CERT_KMC_REQ2"));
		issueCertResult.setCertKmcRep1(replyParams.getProperty("CERT_KMC_REP1"));
		issueCertResult.setCertKmcRep2(replyParams.getProperty("CERT_KMC_REP2"));
		issueCertResult.setCertKmcRep3(replyParams.getProperty("CERT_KMC_REP3"));
	}
}
