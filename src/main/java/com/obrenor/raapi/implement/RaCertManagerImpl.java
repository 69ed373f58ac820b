/*
 * Turns certificate lifecycle calls (enroll, pickup, renew, revoke, suspend, resume, query, CA and
 * CRL download) into key/value requests to an RA service and maps the replies into typed result
 * objects. Each public operation first checks its inputs locally; when a required value is
 * missing, it returns a result with code "A002" and an explanatory message without contacting any
 * service. Otherwise it builds a Properties request, opens a connection through getRaConnection,
 * calls request, copies reply keys into the result and closes the connection in a finally block.
 * The instance holds the account hash (with optional org and unit), the timeout and the list of
 * service URLs. Every operation returns "A002" while the hash is null, so setAccountHash and
 * addRaService must be called first. An IOException during a request becomes return code 1.
 */
package com.obrenor.raapi.implement;

import com.obrenor.raapi.RaCertManager;
import com.obrenor.raapi.RaConnection;
import com.obrenor.raapi.RaFactory;
import com.obrenor.raapi.exception.RaServiceUnavailable;
import com.obrenor.raapi.info.CertInfo;
import com.obrenor.raapi.info.PipeInteger;
import com.obrenor.raapi.info.RenewInfo;
import com.obrenor.raapi.info.UserInfo;
import com.obrenor.raapi.result.DownloadCAResult;
import com.obrenor.raapi.result.DownloadCRLResult;
import com.obrenor.raapi.result.EnrollResult;
import com.obrenor.raapi.result.OperationResult;
import com.obrenor.raapi.result.PickupResult;
import com.obrenor.raapi.result.QueryResult;
import com.obrenor.raapi.result.RenewResult;
import com.obrenor.raapi.result.RevokeResult;
import com.obrenor.raapi.result.SqlResult;
import com.obrenor.raapi.result.SuspendResult;
import com.obrenor.raapi.result.UnSuspendResult;
import com.obrenor.util.CertUtils;
import com.obrenor.util.CipherUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CA ra接口客户端封装
 * 
 */
public class RaCertManagerImpl implements RaCertManager {
	/**
	 * Shared by all instances; most operations log the final result message at debug level before
	 * returning.
	 */
	protected static Log log = LogFactory.getLog(RaCertManagerImpl.class);
	/**
	 * Set either directly or as the upper-case MD5 hex of org plus unit. Every public operation
	 * refuses to run with "A002" while it is null.
	 */
	private String accountHash = null;
	/**
	 * Only the two-argument setAccountHash sets these. getValidAdminCertSerialNumber looks the
	 * admin up by org and unit when either is non-null, and by the hash otherwise.
	 */
	private String accountOrg = null;
	private String accountOrgUnit = null;
	//默认超时时间
	protected int timeOut = 30;
	
	/**
	 * Raw Vector of service URL strings. getRaConnection works on a clone, so a failed connection
	 * never removes an entry from this list.
	 */
	private Vector availableIcaServices = new Vector();

	@Override
	public void setTimeOut(int timeOut) {
		// Read when each request is built and sent as the TIMEOUT string, so a change affects only
		// later calls.
		this.timeOut = timeOut;
	}

	@Override
	public void addRaService(String host, int port) {
		availableIcaServices.add("ica://" + host + ":" + port);
	}
	
	@Override
	public void addRaService(String serviceUrl) {
		// Stored exactly as given, with no format check.
		availableIcaServices.add(serviceUrl);
	}

	public String getAccountHash() {
		return accountHash;
	}

	@Override
	public void setAccountHash(String accountHash) {
		// Replaces only the hash. accountOrg and accountOrgUnit keep any values set earlier, and
		// the admin lookup still prefers them.
		this.accountHash = accountHash;
	}

	@Override
	public void setAccountHash(String accountOrg, String accountOrgUnit) {
		this.accountOrg = accountOrg;
		this.accountOrgUnit = accountOrgUnit;
		// Org and unit are concatenated with no separator, hashed with MD5 and upper-cased. The
		// hash sent with requests is derived from this string.
		this.accountHash = CipherUtils.md5(accountOrg + accountOrgUnit)
				.toUpperCase();
	}

	@SuppressWarnings("unchecked")
	public Vector getAvailableRaServices() {
		// Returns the live vector, not a copy, so changes made by the caller alter the service
		// list.
		return availableIcaServices;
	}

	@SuppressWarnings("unchecked")
	public void setAvailableRaServices(Vector availableIcaServices) {
		// Keeps the caller's vector by reference; later addRaService calls add to that same
		// object.
		this.availableIcaServices = availableIcaServices;
	}

	@SuppressWarnings("unchecked")
	@Override
	public RaConnection getRaConnection(int timeOut) throws RaServiceUnavailable {
		// Cloned so that removing failing URLs affects only this call. The stored list stays
		// intact for the next connection attempt.
		Vector services = (Vector)availableIcaServices.clone();
		int serviceCount = services.size();
		Random r = new Random();
		String serviceUrl;
		// 随机选取服务，连接失败则移除后重试
		while (services.size() > 0) {
			// The remainder of nextInt by the count lies strictly between minus count and count,
			// so its absolute value is a valid index. For example, -7 % 3 = -1 gives index 1.
			int i = Math.abs(r.nextInt() % serviceCount);
			serviceUrl = (String) services.elementAt(i);
			RaConnection con;
			try {
				// Both a null connection and a caught exception fall through to the removal below,
				// so each URL is tried at most once per call.
				con = RaFactory.getConnection(serviceUrl);
				if (con != null) {
					log.debug("连接[" + serviceUrl + "]成功");
					return con;
				}

			} catch (UnknownHostException e1) {
				log.warn("未知主机[" + serviceUrl + "]");
			} catch (IOException e1) {
				log.warn(e1.getMessage() + " [" + serviceUrl + "]");
			}
			// Drops the failed URL and recomputes the count so the next random index stays in
			// range. For example, with 3 URLs, removing index 2 leaves indices 0 to 1.
			services.remove(i);
			serviceCount = services.size();
		}
		// Reached when the list was empty from the start or every listed service failed. Callers
		// let this exception propagate instead of turning it into a return code.
		throw new RaServiceUnavailable("没有有效的RA服务");
	}

	/**
	 * Null and empty values leave the key absent, which lets a following ifNotExistThenAdd supply
	 * a default for it.
	 */
	private void ifNotNullThenAdd(Properties p, String k, String v) {
		if (v != null && !"".equals(v)) {
			p.setProperty(k, v);
		}
	}

	/**
	 * Sets a default only when the key is absent. Paired with ifNotNullThenAdd, a non-empty caller
	 * value wins over the default.
	 */
	private void ifNotExistThenAdd(Properties p, String k, String v) {
		if (p.getProperty(k) == null) {
			p.setProperty(k, v);
		}
	}

	/**
	 * Copies every non-empty UserInfo field into its request key and omits empty ones. Enrollment
	 * sends these as the subject data, and queryCerts sends them as query filters.
	 */
	private void addUserInfoToProperties(UserInfo user, Properties pre) {

		// user
		ifNotNullThenAdd(pre, "USER_ID", user.getUserIdString());
		ifNotNullThenAdd(pre, "ACCOUNT_ID", user.getAccountIdString());
		ifNotNullThenAdd(pre, "USER_ID_RANDOM",
				user.getUserIdRandom());
		ifNotNullThenAdd(pre, "USER_NAME", user.getUserName());
		ifNotNullThenAdd(pre, "USER_SURNAME",
				user.getUserSurName());
		// The serial is normalised by CertUtils before sending. Renew, revoke, suspend, resume and
		// query apply the same call to their serials.
		String serialNumber = CertUtils.getICAValidSerialNumber(user
				.getUserSerialNumber());
		ifNotNullThenAdd(pre, "CERT_SERIALNUMBER", serialNumber);
		ifNotNullThenAdd(pre, "USER_EMAIL", user.getUserEmail());
		ifNotNullThenAdd(pre, "USER_ORGANIZATION",
				user.getUserOrganization());
		ifNotNullThenAdd(pre, "USER_ORGUNIT",
				user.getUserOrgUnit());
		ifNotNullThenAdd(pre, "USER_COUNTRY",
				user.getUserCountry());
		ifNotNullThenAdd(pre, "USER_STATE", user.getUserState());
		ifNotNullThenAdd(pre, "USER_LOCALITY",
				user.getUserLocality());
		ifNotNullThenAdd(pre, "USER_STREET",
				user.getUserStreet());
		ifNotNullThenAdd(pre, "USER_DNS", user.getUserDns());
		ifNotNullThenAdd(pre, "USER_IP", user.getUserIp());
		ifNotNullThenAdd(pre, "USER_TITLE",
				user.getUserTitle());
		ifNotNullThenAdd(pre, "USER_DESCRIPTION",
				user.getUserDescription());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD1",
				user.getUserAdditionalField1());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD2",
				user.getUserAdditionalField2());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD3",
				user.getUserAdditionalField3());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD4",
				user.getUserAdditionalField4());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD5",
				user.getUserAdditionalField5());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD6",
				user.getUserAdditionalField6());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD7",
				user.getUserAdditionalField7());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD8",
				user.getUserAdditionalField8());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD9",
				user.getUserAdditionalField9());
		ifNotNullThenAdd(pre, "USER_ADDTIONAL_FIELD10",
				user.getUserAdditionalField10());
		// Certificate-related fields travel in the same request as the user fields, with the same
		// rule that empty values are omitted.
		ifNotNullThenAdd(pre, "CERT_STATUS", user.getCertStatus());
		ifNotNullThenAdd(pre, "CERT_NOTBEFORE",
				user.getCertNotBefore());
		ifNotNullThenAdd(pre, "CERT_NOTAFTER",
				user.getCertNotAfter());
		ifNotNullThenAdd(pre, "CERT_REQ_OVERRIDE_VALIDITY",
				user.getCertReqOverrideValidity());
		ifNotNullThenAdd(pre, "CERT_REQ_BUF",
				user.getCertReqBuffer());
		ifNotNullThenAdd(pre, "CERT_REQ_CHALLENGE",
				user.getCertReqChallenge());
		ifNotNullThenAdd(pre, "CERT_REQ_COMMENT",
				user.getCertReqComment());
		ifNotNullThenAdd(pre, "CERT_KMC_REQ2",
				user.getCertKmcReq2());

	}

	/**
	 * Enrolls with four required values checked in order: hash, user name, email and challenge.
	 * The first missing one decides the "A002" message. KEYMODE is taken from the user without
	 * validation, unlike in enrollCert.
	 */
	@Override
	public OperationResult enrollPfx(UserInfo user) throws RaServiceUnavailable {
		EnrollResult result = new EnrollResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if (user.getUserName() == null || "".equals(user.getUserName())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_NAME（CommonName）");
			return result;
		}
		if (user.getUserEmail() == null || "".equals(user.getUserEmail())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_EMAIL");
			return result;
		}
		if (user.getCertReqChallenge() == null
				|| "".equals(user.getCertReqChallenge())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_CHALLENGE");
			return result;
		}
		Properties send = new Properties();
		Properties re = new Properties();

		this.addUserInfoToProperties(user, send);

		// common
		send.setProperty("OPERATION", "EEEnroll");
		// The timeout goes into the request as text, e.g. the default 30 becomes "30".
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		send.setProperty("CERT_REQ_BUF_TYPE", "PKCS10");
		// Default key mode. The next line overwrites it when the user supplies a non-empty key
		// mode.
		send.setProperty("KEYMODE", "ENROLL");

		ifNotNullThenAdd(send, "KEYMODE", user.getKeyMode());

		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			// The reply keys are written into re. The returned long is the service's result code.
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			// Hex code "A115" marks a plain EnrollResult as successful with no certificate data.
			// Code 0 or hex "A119" instead returns a PickupResult filled from the reply. Any other
			// code returns the EnrollResult with success left unset.
			if ("A115".equals(result.getHexCode())) {
				result.setSuccess(true);
			} else if (rv == 0L || "A119".equals(result.getHexCode())) {
				PickupResult pr = new PickupResult();
				pr.setReturnCode(rv);
				pr.setSuccess(true);
				setPickupResultCharacter(re, pr);
				log.debug(pr.getMessage());
				return pr;
			}
		} catch (IOException e) {
			// A transport failure becomes code 1. RaServiceUnavailable from getRaConnection is not
			// caught here and reaches the caller.
			result.setReturnCode(1L);
		}finally{
			// The finally block runs on the early return at the pickup branch too, so the
			// connection is closed on every path after it was opened.
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Same required values as enrollPfx, plus a KEYMODE check. ENROLL needs a request buffer,
	 * DOWNLOAD discards any buffer, and any other value is rejected with "A002".
	 */
	@Override
	public OperationResult enrollCert(UserInfo user) throws RaServiceUnavailable {
		EnrollResult result = new EnrollResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if (user.getUserName() == null || "".equals(user.getUserName())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_NAME（CommonName）");
			return result;
		}
		if (user.getUserEmail() == null || "".equals(user.getUserEmail())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_EMAIL");
			return result;
		}
		if (user.getCertReqChallenge() == null
				|| "".equals(user.getCertReqChallenge())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_CHALLENGE");
			return result;
		}

		// A null key mode skips these checks. KEYMODE then defaults to ENROLL when the request is
		// built, without checking for a buffer.
		if (user.getKeyMode() != null) {
			if (user.getKeyMode().equals("ENROLL")) {
				if (user.getCertReqBuffer() == null) {
					result.setReturnCode("A002");
					result.setExtMessage("缺少必要参数:CERT_REQ_BUF");
					return result;
				}
			} else if (!user.getKeyMode().equals("DOWNLOAD")) {
				result.setReturnCode("A002");
				result.setExtMessage("参数设置错误：KEYMODE只能取值为ENROLL或DOWNLOAD");
				return result;
			} else {
				// DOWNLOAD模式由服务器端生成密钥，证书申请数据被忽略
				if (user.getCertReqBuffer() != null) {
					log.debug("DOWNLOAD模式私钥在获取时产生，CERT_REQ_BUF被置为null");
					// Mutates the caller's UserInfo so that addUserInfoToProperties below leaves
					// CERT_REQ_BUF out of the request. The caller's object keeps the null
					// afterwards.
					user.setCertReqBuffer(null);
				}
			}
		}

		Properties send = new Properties();
		Properties re = new Properties();

		this.addUserInfoToProperties(user, send);

		// common
		if (user.getPasscode() != null && !"".equals(user.getPasscode())) {
			// PASSCODE and PASSCODEEX are sent only when non-empty.
			send.setProperty("PASSCODE", user.getPasscode());
		}
		if (user.getPasscodeEx() != null && !"".equals(user.getPasscodeEx())) {
			send.setProperty("PASSCODEEX", user.getPasscodeEx());
		}
		send.setProperty("OPERATION", "EEEnroll");
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		send.setProperty("CERT_REQ_BUF_TYPE", "PKCS10");
		// The caller's key mode goes in first, and the default only fills the gap, so a null or
		// empty key mode is sent as ENROLL.
		ifNotNullThenAdd(send, "KEYMODE", user.getKeyMode());
		ifNotExistThenAdd(send, "KEYMODE", "ENROLL");
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			// Same outcome mapping as enrollPfx: "A115" gives a bare successful EnrollResult,
			// while 0 or "A119" gives a filled PickupResult.
			if ("A115".equals(result.getHexCode())) {
				result.setSuccess(true);
			} else if (rv == 0L || "A119".equals(result.getHexCode())) {
				PickupResult pr = new PickupResult();
				pr.setReturnCode(rv);
				pr.setSuccess(true);
				setPickupResultCharacter(re, pr);
				log.debug(pr.getMessage());
				return pr;
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	@Override
	public PickupResult pickupCert(String certPIN) throws RaServiceUnavailable {
		// Passing neither challenge nor buffer selects the ENROLL key mode in the full overload.
		return pickupCert(certPIN, null, null);
	}

	@Override
	public PickupResult pickupCert(String certPIN, String certReqChallenge,
			String certReqBuf) throws RaServiceUnavailable {
		PickupResult result = new PickupResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if (certPIN == null || "".equals(certPIN)) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_PIN");
			return result;
		}
		// Key mode is ENROLL when both challenge and buffer are empty and DOWNLOAD when both are
		// non-empty. Supplying exactly one of them is rejected with "A002".
		String keyMode = "ENROLL";
		if ((certReqChallenge == null || "".equals(certReqChallenge))
				&& (certReqBuf == null || "".equals(certReqBuf))) {
			keyMode = "ENROLL";
		} else if (certReqChallenge != null && !"".equals(certReqChallenge)
				&& certReqBuf != null && !"".equals(certReqBuf)) {
			keyMode = "DOWNLOAD";
		} else {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_CHALLENGE或CERT_REQ_BUF");
			return result;
		}

		Properties send = new Properties();
		Properties re = new Properties();

		send.setProperty("CERT_PIN", certPIN);
		send.setProperty("OPERATION", "EEPickup");
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		send.setProperty("KEYMODE", keyMode);
		ifNotNullThenAdd(send, "CERT_REQ_CHALLENGE", certReqChallenge);
		ifNotNullThenAdd(send, "CERT_REQ_BUF", certReqBuf);
		// The buffer type is sent only when a buffer was actually added, which happens only in
		// DOWNLOAD mode.
		if (send.containsKey("CERT_REQ_BUF")) {
			send.setProperty("CERT_REQ_BUF_TYPE", "PKCS10");
		}

		// common
		send.setProperty("TIMEOUT", String.valueOf(timeOut));

		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			// Only code 0 counts as success here. Reply fields are copied into the same
			// PickupResult that is returned.
			if (rv == 0L) {
				result.setSuccess(true);
				setPickupResultCharacter(re, result);
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Requires the hash, original serial, original certificate, PKCS information and request
	 * buffer, all non-empty. In PASSCODE renew mode, a non-null passcode is required as well.
	 */
	@Override
	public OperationResult renewCert(RenewInfo info) throws RaServiceUnavailable {
		RenewResult result = new RenewResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if (info.getOrigCertSerialNumber() == null
				|| "".equals(info.getOrigCertSerialNumber())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ORIG_CERT_SERIALNUMBER");
			return result;
		}
		if (info.getOrigCert() == null || "".equals(info.getOrigCert())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ORIG_CERT");
			return result;
		}
		if (info.getPkcsInformation() == null
				|| "".equals(info.getPkcsInformation())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:PKCSINFORMATION");
			return result;
		}
		if (info.getCertReqBuf() == null || "".equals(info.getCertReqBuf())) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_BUF");
			return result;
		}
		if ("PASSCODE".equals(info.getRenewMode())) {
			if (info.getPasscode() == null) {
				result.setReturnCode("A002");
				result.setExtMessage("PASSCODE更新模式缺少必要参数:PASSCODE");
				return result;
			}
		}

		Properties send = new Properties();
		Properties re = new Properties();

		ifNotNullThenAdd(send, "RENEWMODE", info.getRenewMode());
		// With no renew mode given, MANUAL is sent.
		ifNotExistThenAdd(send, "RENEWMODE", "MANUAL");
		ifNotNullThenAdd(send, "PASSCODE", info.getPasscode());
		ifNotNullThenAdd(send, "CERT_REQ_CHALLENGE",
				info.getCertReqChallenge());
		ifNotNullThenAdd(send, "CERT_REQ_CHALLENGE_OLD",
				info.getCertReqChallengeOld());

		// The original serial is normalised the same way as in the other operations before it is
		// sent.
		String serialNumber = CertUtils
				.getICAValidSerialNumber(info.getOrigCertSerialNumber());
		send.setProperty("ORIG_CERT_SERIALNUMBER", serialNumber);
		send.setProperty("ORIG_CERT", info.getOrigCert());
		send.setProperty("PKCSINFORMATION", info.getPkcsInformation());
		send.setProperty("CERT_REQ_BUF", info.getCertReqBuf());
		send.setProperty("CERT_REQ_BUF_TYPE", "PKCS10");

		// common
		send.setProperty("OPERATION", "EERenewal");
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		ifNotNullThenAdd(send, "CERT_REQ_COMMENT",
				info.getCertReqComment());
		ifNotNullThenAdd(send, "CERT_REQ_OVERRIDE_VALIDITY",
				info.getCertReqOverrideValidity());
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);

			result.setReturnCode(rv);
			// "A115" marks the RenewResult as successful without certificate data, and 0 returns a
			// filled PickupResult. Unlike enrollment, "A119" is not mapped to a pickup here.
			if ("A115".equals(result.getHexCode())) {
				result.setSuccess(true);
			} else if (rv == 0L) {
				PickupResult pr = new PickupResult();
				pr.setReturnCode(rv);
				pr.setSuccess(true);
				setPickupResultCharacter(re, pr);
				log.debug(pr.getMessage());
				return pr;
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Copies the reply keys into the pickup result. A key missing from the reply sets the matching
	 * field to null.
	 */
	private void setPickupResultCharacter(Properties re, PickupResult pr) {
		pr.setCertApproveDate(re.getProperty("CERT_APPROVE_DATE"));
		pr.setCertIssuerDN(re.getProperty("CERT_ISSUER_DN"));
		pr.setCertIssuerHashMD5(re.getProperty("CERT_ISSUER_HASH_MD5"));
		pr.setCertSubjectDN(re.getProperty("CERT_SUBJECT_DN"));
		pr.setCertSubjectHashMD5(re
				.getProperty("CERT_SUBJECT_HASH_MD5"));
		pr.setCertNotBefore(re.getProperty("CERT_NOTBEFORE"));
		pr.setCertNotAfter(re.getProperty("CERT_NOTAFTER"));
		pr.setCertReqDate(re.getProperty("CERT_REQ_DATE"));
		pr.setCertSerialNumber(re.getProperty("CERT_SERIALNUMBER"));
		pr.setCertSignBuf(re.getProperty("CERT_SIGN_BUF"));
		pr.setCertSignBufP7(re.getProperty("CERT_SIGN_BUF_P7"));
		pr.setCertSignDate(re.getProperty("CERT_SIGN_DATE"));
		pr.setCertKmcReq2(re.getProperty("CERT_KMC_REQ2"));
		pr.setCertKmcRep1(re.getProperty("CERT_KMC_REP1"));
		pr.setCertKmcRep2(re.getProperty("CERT_KMC_REP2"));
		pr.setCertKmcRep3(re.getProperty("CERT_KMC_REP3"));
	}

	/**
	 * Needs the hash and a non-empty serial. A null revoke reason is sent as "Key compromise".
	 */
	@Override
	public RevokeResult revokeCert(String certSerialNumber,
			String certReqChallenge, String certRevokeReason) throws RaServiceUnavailable {
		RevokeResult result = new RevokeResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if (certSerialNumber == null || "".equals(certSerialNumber)) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_SERIALNUMBER");
			return result;
		}
		Properties send = new Properties();
		Properties re = new Properties();

		String serialNumber = CertUtils
				.getICAValidSerialNumber(certSerialNumber);
		// The normalised serial is sent. The reply's own CERT_SERIALNUMBER is what ends up in the
		// result on success.
		send.put("CERT_SERIALNUMBER", serialNumber);
		send.put("OPERATION", "EERevoke");
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		send.put("CERT_REQ_CHALLENGE", certReqChallenge);
		send.put(
				"CERT_REVOKE_REASON",
				certRevokeReason == null? "Key compromise":certRevokeReason);

		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			// Revoke date, serial and reason are copied from the reply only when the code is 0.
			if (rv == 0L) {
				result.setSuccess(true);
				result.setCertRevokeDate(re
						.getProperty("CERT_REVOKE_DATE"));
				result.setCertSerialNumber(re
						.getProperty("CERT_SERIALNUMBER"));
				result.setCertRevokeReason(re
						.getProperty("CERT_REVOKE_REASON"));
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Looks up the serial of a VALID admin with the "ra_SelectAdminByOOU" template over its own
	 * connection. It returns the serial, or null when the reply lacks it or an IOException occurs.
	 * The SqlResult built here stays local, so callers only see the null.
	 */
	private String getValidAdminCertSerialNumber() throws RaServiceUnavailable {
		SqlResult result = new SqlResult();
		Properties send = new Properties();
		Properties re = new Properties();

		send.put("OPERATION", "Query");
		send.put("SQL_TEMPLATE_FILENAME", "ra_SelectAdminByOOU");

		String org = this.accountOrg;
		String ou = this.accountOrgUnit;
		// When either org or unit was set, both are sent, even if one is null. When neither was
		// set, the lookup is keyed by the hash.
		if (org != null || ou != null) {
			send.put("ADMIN_ORGANIZATION", org);
			send.put("ADMIN_ORGUNIT", ou);
		} else {
			send.put("ACCOUNT_HASH", this.accountHash);
		}
		send.put("ADMIN_STATUS", "VALID");
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			if (rv == 0L) {
				result.setSuccess(true);
			}
			// The serial is read whatever the return code was, so a reply with a non-zero code
			// that still carries the key yields a serial.
			String cert = re.getProperty("ADMIN_CERT_SERIALNUMBER");
			if (cert == null) {
				result.setReturnCode("A002");
				result.setExtMessage("缺少必要参数:ADMIN_CERT_SERIALNUMBER");
				return null;
			}
			return cert;
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		return null;
	}

	/**
	 * Uses two connections in sequence: first the admin lookup, then an AdminSuspend request.
	 * Without a VALID admin serial, it returns "A002" before the second connection is opened.
	 */
	@Override
	public SuspendResult suspendCert(String certSerialNumber)
			throws RaServiceUnavailable {
		SuspendResult result = new SuspendResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}

		String cert = this.getValidAdminCertSerialNumber();
		if (cert == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ADMIN_CERT_SERIALNUMBER");
			return result;
		}
		Properties send = new Properties();
		Properties re = new Properties();

		send.put("OPERATION", "AdminSuspend");
		// The admin serial and the target serial are both normalised before sending, and the
		// variable is reused for each.
		String serialNumber = CertUtils.getICAValidSerialNumber(cert);
		send.put("ICA_ADMIN_CERT_SERIALNUMBER", serialNumber);
		serialNumber = CertUtils.getICAValidSerialNumber(certSerialNumber);
		send.put("CERT_SERIALNUMBER", serialNumber);
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			// Suspend date and serial are copied from the reply only when the code is 0.
			if (rv == 0L) {
				result.setSuccess(true);
				result.setCertSuspendDate(re
						.getProperty("CERT_SUSPEND_DATE"));
				result.setCertSerialNumber(re
						.getProperty("CERT_SERIALNUMBER"));
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Mirrors suspendCert step by step, but sends the AdminResume operation with the same admin
	 * lookup and serial handling.
	 */
	@Override
	public UnSuspendResult unsuspendCert(String certSerialNumber)
			throws RaServiceUnavailable {
		UnSuspendResult result = new UnSuspendResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}

		String cert = this.getValidAdminCertSerialNumber();
		if (cert == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ADMIN_CERT_SERIALNUMBER");
			return result;
		}
		Properties send = new Properties();
		Properties re = new Properties();

		send.put("OPERATION", "AdminResume");
		String serialNumber = CertUtils.getICAValidSerialNumber(cert);
		send.put("ICA_ADMIN_CERT_SERIALNUMBER", serialNumber);
		serialNumber = CertUtils.getICAValidSerialNumber(certSerialNumber);
		send.put("CERT_SERIALNUMBER", serialNumber);
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			// On code 0, the result is filled from the reply's CERT_SUSPEND_DATE and
			// CERT_SERIALNUMBER keys.
			if (rv == 0L) {
				result.setSuccess(true);
				result.setCertSuspendDate(re
						.getProperty("CERT_SUSPEND_DATE"));
				result.setCertSerialNumber(re
						.getProperty("CERT_SERIALNUMBER"));
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * With a template name, one query is sent and its flat reply is read as one record. With a
	 * null name, it first runs "caCheckCertAccount" to find the USER_ID, then sends a detail query
	 * over the same connection.
	 */
	@Override
	public QueryResult queryCertBySerialNumber(String certSerialNumber, String sqlTemplateFileName)
			throws RaServiceUnavailable {
		QueryResult result = new QueryResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if (certSerialNumber == null || "".equals(certSerialNumber)) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_SERIALNUMBER");
			return result;
		}
		String sn = CertUtils.getICAValidSerialNumber(certSerialNumber);
		Properties send = new Properties();
		Properties re = new Properties();

		send.setProperty("OPERATION", "Query");
		//如果传入null则使用默认的查询模板查询
		ifNotNullThenAdd(send, "SQL_TEMPLATE_FILENAME", sqlTemplateFileName);
		// Only a null or empty template name falls back to this default. The two-step path below
		// is taken only for null, not for an empty string.
		ifNotExistThenAdd(send, "SQL_TEMPLATE_FILENAME", "caCheckCertAccount");
		send.setProperty("CERT_SERIALNUMBER", sn);
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			if (rv == 0L) {
				// SQL metadata from the first reply is stored even if the second query later
				// overwrites it.
				setSqlResultCharacter(re, result);
				if(sqlTemplateFileName == null){
					String userId = re.getProperty("USER_ID");
					if(userId == null){
						result.setExtMessage("没有找到序列号为"+sn+"的数字证书");
						return result;
					}
					// Clears both maps so that no key of the first request is resent and no key of
					// the first reply is mixed into the second reply.
					send.clear();
					send.setProperty("SQL_TEMPLATE_FILENAME", "ra_UserCertDetail");
					send.setProperty("CERT_SERIALNUMBER", sn);
					send.setProperty("USER_ID", userId);
					send.setProperty("OPERATION", "Query");
					send.setProperty("ACCOUNT_HASH", this.accountHash);
					send.setProperty("TIMEOUT", String.valueOf(timeOut));
					re.clear();
					// Second request over the already open connection. Its code replaces the first
					// one in the result.
					rv = ra.request(send, re);
					result.setReturnCode(rv);
					if(rv == 0L){
						setSqlResultCharacter(re, result);
						String recordsCountS = re
								.getProperty("SQL_RECORDS_COUNT");
						// A record is built only when the reply reports a positive count;
						// otherwise the "not found" message is set while the code stays as
						// returned.
						if (recordsCountS != null
								&& Integer.valueOf(recordsCountS) > 0) {
							// The whole flat reply is read as one certificate record, so the total
							// is fixed at 1.
							CertInfo cert = this.getCertInfo(re);
							result.setResult(cert);
							result.setTotal(1);
						} else{
							result.setExtMessage("没有找到序列号为"+sn+"的数字证书");
						}
					}
				} else{
					String recordsCountS = re
							.getProperty("SQL_RECORDS_COUNT");
					if (recordsCountS != null
							&& Integer.valueOf(recordsCountS) > 0) {
						CertInfo cert = this.getCertInfo(re);
						result.setResult(cert);
						result.setTotal(1);
					} else{
						result.setExtMessage("没有找到序列号为"+sn+"的数字证书");
					}
				}
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Paged query: recordsIndex is a 1-based page number and recordsCount is the page size.
	 * Records come back as a Vector of Properties, one per row, together with a total count.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public QueryResult queryCerts(UserInfo queryParam, int recordsIndex,
			int recordsCount, String sqlTemplateFileName, String next,
			String total) throws RaServiceUnavailable {
		QueryResult result = new QueryResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}

		Properties send = new Properties();
		Vector re = new Vector();

		// response tag name
		ifNotNullThenAdd(send, "NEXT_RESULT_TAG", next);
		ifNotExistThenAdd(send, "NEXT_RESULT_TAG", "USER_ID");
		ifNotNullThenAdd(send, "TOTAL_TAG", total);
		ifNotExistThenAdd(send, "TOTAL_TAG", "USER_TOTAL");

		// continue query
		int index = recordsIndex;
		// Page numbers of 0 or below are treated as page 1.
		if(index <= 0){
			index = 1;
		}
		// Turns the page number into a record offset. For example, page 3 with 10 per page gives
		// offset (3 - 1) * 10 = 20, and page 1 gives offset 0.
		index = (index - 1) * recordsCount;
		send.put("SQL_CONTINUE", "YES");
		send.put("SQL_RECORDS_INDEX", String.valueOf(index));
		send.put("SQL_WANTTOGET_RECORDS",
				String.valueOf(recordsCount));
		ifNotNullThenAdd(send, "SQL_TEMPLATE_FILENAME",	sqlTemplateFileName);
		ifNotExistThenAdd(send, "SQL_TEMPLATE_FILENAME", "UserCertQueryAll");
		// query param
		this.addUserInfoToProperties(queryParam, send);
		send.setProperty("OPERATION", "Query");
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			PipeInteger pi = new PipeInteger();
			Properties sqlResult = new Properties();
			// The four-argument request fills re with one Properties per record, pi with the total
			// and sqlResult with the SQL metadata.
			long rv = ra.request(send, re, pi, sqlResult);
			result.setReturnCode(rv);
			// Metadata is copied even when the code is not 0, unlike the record list and total
			// below.
			setSqlResultCharacter(sqlResult, result);
			if (rv == 0L) {
				Vector returnValue = new Vector();
				// Each record map is converted through getCertInfo, which also applies the overdue
				// status rule.
				for (int i = 0; i < re.size(); i++) {
					Properties info = (Properties) re.elementAt(i);
					CertInfo cert = this.getCertInfo(info);
					returnValue.add(cert);
				}
				// The page size echoes the requested count, while the total comes from the server
				// and can exceed the records on this page.
				result.setPageSize(recordsCount);
				result.setTotal(pi.getValue());
				log.debug("满足条件的记录一共有["+pi.getValue() +"]条");
				// 放入结果
				result.setResults(returnValue);
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
			e.printStackTrace();
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Copies the SQL count, index and runtime into the result as the raw strings from the reply,
	 * or null when a key is absent.
	 */
	private void setSqlResultCharacter(Properties sqlResult, SqlResult result) {
		String recordsCountS = sqlResult
				.getProperty("SQL_RECORDS_COUNT");
		result.setSqlRecordsCount(recordsCountS);
		String recordsIndexS = sqlResult
				.getProperty("SQL_RECORDS_INDEX");
		result.setSqlRecordsIndex(recordsIndexS);
		String runtimeS = sqlResult.getProperty("SQL_SCRIPT_RUNTIME");
		result.setSqlScriptRuntime(runtimeS);
	}

	/**
	 * Maps one reply record onto a CertInfo key by key. A key missing from the record sets its
	 * field to null.
	 */
	private CertInfo getCertInfo(Properties info) {
		CertInfo cert = new CertInfo();

		// user
		cert.setUserStrId(info.getProperty("USER_ID"));
		cert.setAccountStrId(info.getProperty("ACCOUNT_ID"));
		cert.setUserIdRandom(info.getProperty("USER_ID_RANDOM"));
		cert.setUserName(info.getProperty("USER_NAME"));
		cert.setUserSurName(info.getProperty("USER_SURNAME"));
		cert.setUserSerialNumber(info
				.getProperty("USER_SERIALNUMBER"));
		cert.setUserEmail(info.getProperty("USER_EMAIL"));
		cert.setUserOrganization(info
				.getProperty("USER_ORGANIZATION"));
		cert.setUserOrgUnit(info.getProperty("USER_ORGUNIT"));
		cert.setUserCountry(info.getProperty("USER_COUNTRY"));
		cert.setUserState(info.getProperty("USER_STATE"));
		cert.setUserLocality(info.getProperty("USER_LOCALITY"));
		cert.setUserStreet(info.getProperty("USER_STREET"));
		cert.setUserDns(info.getProperty("USER_DNS"));
		cert.setUserIp(info.getProperty("USER_IP"));
		cert.setUserTitle(info.getProperty("USER_TITLE"));
		cert.setUserDescription(info
				.getProperty("USER_DESCRIPTION"));
		cert.setUserAdditionalField1(info
				.getProperty("USER_ADDTIONAL_FIELD1"));
		cert.setUserAdditionalField2(info
				.getProperty("USER_ADDTIONAL_FIELD2"));
		cert.setUserAdditionalField3(info
				.getProperty("USER_ADDTIONAL_FIELD3"));
		cert.setUserAdditionalField4(info
				.getProperty("USER_ADDTIONAL_FIELD4"));
		cert.setUserAdditionalField5(info
				.getProperty("USER_ADDTIONAL_FIELD5"));
		cert.setUserAdditionalField6(info
				.getProperty("USER_ADDTIONAL_FIELD6"));
		cert.setUserAdditionalField7(info
				.getProperty("USER_ADDTIONAL_FIELD7"));
		cert.setUserAdditionalField8(info
				.getProperty("USER_ADDTIONAL_FIELD8"));
		cert.setUserAdditionalField9(info
				.getProperty("USER_ADDTIONAL_FIELD9"));
		cert.setUserAdditionalField10(info
				.getProperty("USER_ADDTIONAL_FIELD10"));

		// cert
		cert.setCertStrId(info.getProperty("CERT_ID"));
		cert.setCertIdRandom(info.getProperty("CERT_ID_RANDOM"));
		cert.setCertStatus(info.getProperty("CERT_STATUS"));
		cert.setCertReqDate(info.getProperty("CERT_REQ_DATE"));
		cert.setCertReqTransid(info
				.getProperty("CERT_REQ_TRANSID"));
		cert.setCertReqNonce(info.getProperty("CERT_REQ_NONCE"));
		cert.setCertReqBufType(info
				.getProperty("CERT_REQ_BUF_TYPE"));
		cert.setCertReqChallenge(info
				.getProperty("CERT_REQ_CHALLENGE"));
		cert.setCertReqComment(info
				.getProperty("CERT_REQ_COMMENT"));
		cert.setCertApproveDate(info
				.getProperty("CERT_APPROVE_DATE"));
		cert.setCertRejectDate(info
				.getProperty("CERT_REJECT_DATE"));
		cert.setCertSignDate(info.getProperty("CERT_SIGN_DATE"));
		cert.setCertSignBufP7(info
				.getProperty("CERT_SIGN_BUF_P7"));
		cert.setCertSerialNumber(info
				.getProperty("CERT_SERIALNUMBER"));
		cert.setCertNotBefore(info.getProperty("CERT_NOTBEFORE"));
		cert.setCertNotAfter(info.getProperty("CERT_NOTAFTER"));

		// 不在有效期内的有效证书标记为过期
		Date notBefore = cert.getCertNotBeforeDate();
		Date notAfter = cert.getCertNotAfterDate();
		if (notBefore != null && notAfter != null) {
			Date now = new Date();
			boolean isOvedur = false;
			// A VALID certificate whose validity window does not contain now is reported as
			// OVERDUE. For example, a notAfter of yesterday turns VALID into OVERDUE, while
			// REVOKED stays REVOKED.
			if (now.before(notBefore) || now.after(notAfter)) {
				isOvedur = true;
			}
			if (isOvedur) {
				if ("VALID".equals(cert.getCertStatus())) {
					cert.setCertStatus("OVERDUE");
				}
			}
		}

		cert.setCertIssuerHashMd5(info
				.getProperty("CERT_ISSUER_HASH_MD5"));
		cert.setCertIssuerDN(info.getProperty("CERT_ISSUER_DN"));
		cert.setCertSubjectHashMd5(info
				.getProperty("CERT_SUBJECT_HASH_MD5"));
		cert.setCertSubjectDN(info.getProperty("CERT_SUBJECT_DN"));
		cert.setCertSuspendDate(info
				.getProperty("CERT_SUSPEND_DATE"));
		cert.setCertRevokeDate(info
				.getProperty("CERT_REVOKE_DATE"));
		cert.setCertRevokeReason(info
				.getProperty("CERT_REVOKE_REASON"));
		cert.setCertRenewalDate(info
				.getProperty("CERT_RENEWAL_DATE"));
		cert.setCertRenewalPrevStrId(info
				.getProperty("CERT_RENEWAL_PREV_ID"));
		cert.setCertRenewalNextId(info
				.getProperty("CERT_RENEWAL_NEXT_ID"));
		cert.setCertReqOverrideValidity(info
				.getProperty("CERT_REQ_OVERRIDE_VALIDITY"));
		cert.setCertReqBuffer(info
				.getProperty("CERT_REQ_BUF"));
		cert.setCertSignBuf(info.getProperty("CERT_SIGN_BUF"));
		cert.setCertPin(info.getProperty("CERT_PIN"));
		cert.setCertType(info.getProperty("CERT_TYPE"));
		cert.setCertDeliverMode(info
				.getProperty("CERT_DELIVER_MODE"));
		cert.setCertApproveAdmin1(info
				.getProperty("CERT_APPROVE_ADMIN1"));
		cert.setCertApproveAdmin2(info
				.getProperty("CERT_APPROVE_ADMIN2"));
		cert.setCertRenewEmailDeliver(info
				.getProperty("CERT_RENEWEMAIL_DELIVER"));
		cert.setCertReqPublicKey(info
				.getProperty("CERT_REQ_PUBLICKEY"));
		cert.setCertReqPublicKeyHashMd5(info
				.getProperty("CERT_REQ_PUBLICKEY_HASH_MD5"));

		return cert;
	}

	/**
	 * Needs only the hash. On code 0, the CA certificate data from the reply is copied into the
	 * result; otherwise only the code is set.
	 */
	@Override
	public DownloadCAResult downloadCA() throws RaServiceUnavailable {
		DownloadCAResult result = new DownloadCAResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		Properties send = new Properties();
		Properties re = new Properties();
		send.setProperty("OPERATION", "EEDownloadCA");
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			if (rv == 0L) {
				setDownloadCAResultCharacter(re, result);
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Copies the CA certificate and its names, serial, validity and hashes from the reply. Absent
	 * keys become null.
	 */
	private void setDownloadCAResultCharacter(Properties re,
			DownloadCAResult result) {
		result.setCACertBufP7(re.getProperty("CA_CERT_BUF_P7"));
		result.setCAName(re.getProperty("CA_NAME"));
		result.setCAOrganization(re.getProperty("CA_ORGANIZATION"));
		result.setCAOrgUnit(re.getProperty("CA_ORGUNIT"));
		result.setCASerialNumber(re.getProperty("CA_SERIALNUMBER"));
		result.setCANotBefore(re.getProperty("CA_NOT_BEFORE"));
		result.setCANotAfter(re.getProperty("CA_NOT_AFTER"));
		result.setCAIssuerHashMD5(re.getProperty("CA_ISSUER_HASH_MD5"));
		result.setCAIssuerDN(re.getProperty("CA_ISSUER_DN"));
		result.setCASubjectHashMD5(re
				.getProperty("CA_SUBJECT_HASH_MD5"));
		result.setCASubjectHashSHA1(re
				.getProperty("CA_SUBJECT_HASH_SHA1"));
		result.setCACertBuf(re.getProperty("CA_CERT_BUF"));
	}

	/**
	 * Same flow as downloadCA, with the EEDownloadCRL operation and CRL reply fields.
	 */
	@Override
	public DownloadCRLResult downloadCRL() throws RaServiceUnavailable {
		DownloadCRLResult result = new DownloadCRLResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		Properties send = new Properties();
		Properties re = new Properties();
		send.setProperty("OPERATION", "EEDownloadCRL");
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			if (rv == 0L) {
				setDownloadCRLResultCharacter(re, result);
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

	/**
	 * Copies the CRL buffer, issuing CA, update times, version and the last revoke id from the
	 * reply. Absent keys become null.
	 */
	private void setDownloadCRLResultCharacter(Properties re,
			DownloadCRLResult result) {
		result.setCRLBuf(re.getProperty("CRL_BUF"));
		result.setCAName(re.getProperty("CA_NAME"));
		result.setCASerialNumber(re.getProperty("CA_SERIALNUMBER"));
		result.setCRLLastUpdate(re.getProperty("CRL_LASTUPDATE"));
		result.setCRLNextUpdate(re.getProperty("CRL_NEXTUPDATE"));
		result.setCRLVersion(re.getProperty("CRL_VERSION"));
		result.setRevokeIDEnd(re.getProperty("REVOKE_ID_END"));
	}

	/**
	 * Requires a positive certId and a non-empty template name; unlike the serial query, there is
	 * no default template. The reply is read as one flat record.
	 */
	@Override
	public QueryResult queryCertByCertId(int certId, String sqlTemplateFileName)
			throws RaServiceUnavailable {
		QueryResult result = new QueryResult();
		if (accountHash == null) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ACCOUNT_HASH");
			return result;
		}
		if (certId <= 0) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_ID");
			return result;
		}
		if (sqlTemplateFileName == null || "".equals(sqlTemplateFileName)) {
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:sqlTemplateFileName");
			return result;
		}
		Properties send = new Properties();
		Properties re = new Properties();

		send.setProperty("OPERATION", "Query");
		ifNotNullThenAdd(send, "SQL_TEMPLATE_FILENAME",sqlTemplateFileName);
		// The id is sent as its decimal string, e.g. 42 becomes "42".
		send.setProperty("CERT_ID", String.valueOf(certId));
		send.setProperty("ACCOUNT_HASH", this.accountHash);
		send.setProperty("TIMEOUT", String.valueOf(timeOut));
		RaConnection ra = null;
		try {
			ra = this.getRaConnection(timeOut);
			long rv = ra.request(send, re);
			result.setReturnCode(rv);
			if (rv == 0L) {
				setSqlResultCharacter(re, result);

				String recordsCountS = re
						.getProperty("SQL_RECORDS_COUNT");
				// A positive SQL_RECORDS_COUNT means the flat reply holds the record. Otherwise
				// only a "not found" message is set and the code stays 0.
				if (recordsCountS != null
						&& Integer.valueOf(recordsCountS) > 0) {
					CertInfo cert = this.getCertInfo(re);
					result.setResult(cert);
					result.setTotal(1);
				} else{
					result.setExtMessage("没有找到CERT_ID为"+certId+"的数字证书");
				}
			}
		} catch (IOException e) {
			result.setReturnCode(1L);
		}finally{
			if(ra != null){
				ra.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}

}
