/*
 * Sends registration-authority administrator commands to a certificate service: enrolling users,
 * logging in, approving, rejecting, revoking, suspending and resuming certificates, and querying
 * pass codes and certificates. Each public method checks its inputs first and returns code "A002"
 * with a message naming the bad field, without contacting the service. Otherwise it builds a
 * Properties request with an OPERATION key and, for admin actions, the admin certificate's
 * subject, issuer and serial number. The request goes through a connection from getConnection,
 * which is closed in finally. A zero error code means success, and only then are response fields
 * copied into the result; an IOException becomes return code 1.
 */
package com.obrenor.ica.ra;

import com.obrenor.cert.Names;
import com.obrenor.cert.X509Certificate;
import com.obrenor.ica.IcaClientBase;
import com.obrenor.ica.IcaConnection;
import com.obrenor.ica.IcaUnavailable;
import com.obrenor.raapi.info.PipeInteger;
import com.obrenor.raapi.info.CertInfo;
import com.obrenor.raapi.info.UserInfo;
import com.obrenor.raapi.result.QueryResult;
import com.obrenor.raapi.result.SqlResult;
import com.obrenor.util.CertUtils;
import com.obrenor.util.CipherUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Service URLs, connections and the log come from IcaClientBase; this class only builds requests
 * and reads responses.
 */
public class RaAdminManager extends IcaClientBase {
	/**
	 * Passes the URL to the base class's service list, which getConnection later draws on.
	 */
	public void addRaService(String serviceUrl){
		this.addIcaService(serviceUrl);
	}
	/**
	 * Copies a value only when it is neither null nor empty, so optional fields are left out of
	 * the request rather than sent blank; a null value would also make Properties.setProperty
	 * throw a NullPointerException.
	 */
	private void ifNotNullThenAdd(Properties p, String key,String value){
		if(value!=null&&!"".equals(value)){
			p.setProperty(key, value);
		}
	}
	/**
	 * Sets the key only when it has no value yet, so a value already in the request is kept.
	 */
	private void ifNotExistThenAdd(Properties p, String key,String value){
		if(p.getProperty(key)==null){
			p.setProperty(key, value);
		}
	}
	
	/**
	 * Enrolls a user on behalf of the admin in cert. It checks user name, email, challenge and
	 * request buffer in that order and reports only the first one missing. The buffer may be empty
	 * but not null, and it is sent as a PKCS10 request in ENROLL mode.
	 */
	public AdminEnrollResult raAdminEnrollUser(X509Certificate cert,UserInfo info) throws IcaUnavailable{
		AdminEnrollResult result = new AdminEnrollResult();
		if(info.getUserName()==null||"".equals(info.getUserName())){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_NAME（CommonName）");
			return result;
		}
		if(info.getUserEmail()==null||"".equals(info.getUserEmail())){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:USER_EMAIL");
			return result;
		}
		if(info.getCertReqChallenge()==null||"".equals(info.getCertReqChallenge())){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_CHALLENGE");
			return result;
		}
		if(info.getCertReqBuffer()==null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REQ_BUF");
			return result;
		}
		Properties request = new Properties();
		Properties response = new Properties();
		request.setProperty("OPERATION", "AdminEnrollUser");
		// The admin identity is sent as four keys; every admin request in this class repeats the
		// same four lines.
		request.setProperty("ICA_ADMIN_SUBJECT", cert.getICASubjectDNString());
		request.setProperty("ICA_ADMIN_ISSUER", cert.getICAIssuerDNString());
		request.setProperty("ICA_ADMIN_CERT_SERIALNUMBER", cert.getICASerialNumber());
		// The serial number goes out twice, as given and in lower case, e.g. "0A1F" and "0a1f".
		request.setProperty("ICA_ADMIN_CERT_SERIALNUMBER_0", cert.getICASerialNumber().toLowerCase());
		Names names = cert.getSubjectNames();
		// The account is identified by the MD5 of the admin's subject O followed by OU, in upper
		// case; for O "Acme" and OU "RA" the hashed input is "AcmeRA".
		request.setProperty("ACCOUNT_HASH", CipherUtils.md5(names.getItem("O")+names.getItem("OU")).toUpperCase());
		// User fields are added after the admin keys, and none of their key names matches an admin
		// key, so neither set replaces the other.
		addUserInfoToProperties(info, request);
		request.setProperty("CERT_REQ_BUF_TYPE", "PKCS10");
		request.setProperty("KEYMODE", "ENROLL");
		IcaConnection conn = null;
		try {
			conn = this.getConnection();
			long errcode = conn.request(request, response);
			result.setReturnCode(errcode);
			// Issued-certificate fields are read only on success; on failure the result carries
			// just the code.
			if(errcode == 0){
				setPickupResultCharacter(response, result);
			}
			

		}catch(IOException e){
			// An I/O failure during the exchange is reported as code 1 rather than thrown.
			result.setReturnCode(1L);
		} finally {
			// conn stays null if getConnection fails, so close is only called on a connection that
			// was obtained.
			if (conn != null) {
				conn.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}
	/**
	 * Same as raAdminEnrollUser, but when no CERT_KMC_REQ2 is set it first writes a fixed marker
	 * into the caller's UserInfo, which the caller keeps after the call. addUserInfoToProperties
	 * then sends it as CERT_KMC_REQ2.
	 */
	public AdminEnrollResult raAdminEnrollDoubleUser(X509Certificate cert,UserInfo info) throws IcaUnavailable {
		AdminEnrollResult result = new AdminEnrollResult();
		if(info==null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:UserInfo");
			return result;
		}
		if(info.getCertKmcReq2()==null){
			info.setCertKmcReq2("kmcReqVersion=20101209");
		}
		return raAdminEnrollUser(cert,info);
	}
	/**
	 * Logs an RA admin in with the admin certificate alone. On success about two dozen admin,
	 * account and feature fields are copied from the response; any field the response lacks is
	 * left null.
	 */
	public RaAdminLoginResult raAdminLogin(X509Certificate cert) throws IcaUnavailable{
		RaAdminLoginResult result = new RaAdminLoginResult();
		
		if(cert == null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ICA_ADMIN_CERT");
			return result;
		}
		Properties request = new Properties();
		Properties response = new Properties();
		// ADMIN_TYPE tells the service which kind of admin is logging in; here it is always RA.
		request.setProperty("OPERATION", "OnSiteAdminLogin");
		request.setProperty("ADMIN_TYPE", "RA");
		request.setProperty("ICA_ADMIN_SUBJECT", cert.getICASubjectDNString());
		request.setProperty("ICA_ADMIN_ISSUER", cert.getICAIssuerDNString());
		request.setProperty("ICA_ADMIN_CERT_SERIALNUMBER", cert.getICASerialNumber());
		request.setProperty("ICA_ADMIN_CERT_SERIALNUMBER_0", cert.getICASerialNumber().toLowerCase());
		IcaConnection conn = null;
		try {
			conn = this.getConnection();
			long errcode = conn.request(request, response);
			
			result.setReturnCode(errcode);
			if(errcode == 0){
				result.setAdminId(response.getProperty("ADMIN_ID"));
				result.setAdminCertSerialNumber(response.getProperty("ADMIN_CERT_SERIALNUMBER"));
				result.setAdminStatus(response.getProperty("ADMIN_STATUS"));
				result.setAdminSecurity(response.getProperty("ADMIN_SECURITY"));
				result.setAdminCert(response.getProperty("ADMIN_CERT"));
				result.setAdminName(response.getProperty("ADMIN_NAME"));
				result.setAdminEmail(response.getProperty("ADMIN_EMAIL"));
				result.setAdminFieldName(response.getProperty("ADMIN_FIELD_NAME"));
				result.setAdminFieldValue(response.getProperty("ADMIN_FIELD_VALUE"));
				result.setAccountId(response.getProperty("ACCOUNT_ID"));
				result.setAccountHash(response.getProperty("ACCOUNT_HASH"));
				result.setParentHash(response.getProperty("PARENT_HASH"));
				result.setAccountOrganization(response.getProperty("ACCOUNT_ORGANIZATION"));
				result.setAccountOrgUnit(response.getProperty("ACCOUNT_ORGUNIT"));
				result.setAccountMinAdmin(response.getProperty("ACCOUNT_MIN_ADMIN"));
				result.setAccountCertDeliver(response.getProperty("ACCOUNT_CERT_DELIVER"));
				result.setAccountType(response.getProperty("ACCOUNT_TYPE"));
				result.setAccountServiceEndDate(response.getProperty("ACCOUNT_SERVICE_END_DATE"));
				result.setAccountServiceUrl(response.getProperty("ACCOUNT_SERVICE_URL"));
				result.setAccountStatus(response.getProperty("ACCOUNT_STATUS"));
				result.setFeaturePasscode(response.getProperty("FEATURE_PASSCODE"));
				result.setFeatureKMC(response.getProperty("FEATURE_KMC"));
				result.setFeatureAutoAdmin(response.getProperty("FEATURE_AUTO_ADMIN"));
				result.setSqlRecordsIndex(response.getProperty("SQL_RECORDS_INDEX"));
				result.setSqlRecordsCount(response.getProperty("SQL_RECORDS_COUNT"));
			}

		}catch(IOException e){
			result.setReturnCode(1L);
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
		log.debug(result.getMessage());
		return result;
		
	}
	
	/**
	 * Approves a pending request by its positive id. cert_override_validity is sent only when
	 * positive, so 0 or a negative value leaves the key out of the request.
	 */
	public AdminOperationResult raAdminApprove(X509Certificate cert,int cert_id,int cert_override_validity) throws IcaUnavailable{
		if(cert_id<=0){
			AdminOperationResult result = new AdminOperationResult();
			result.setReturnCode("A002");
			result.setExtMessage("参数不正确:CERT_ID");
			return result;
		}
		Properties request = new Properties();
		request.setProperty("CERT_ID",String.valueOf(cert_id));
		if(cert_override_validity>0){
			request.setProperty("CERT_REQ_OVERRIDE_VALIDITY",String.valueOf(cert_override_validity));
		}
		return raAdminOperation(cert,"AdminApprove",request);
	}
	/**
	 * Rejects a pending request by its positive id, through raAdminOperation.
	 */
	public AdminOperationResult raAdminReject(X509Certificate cert,int cert_id) throws IcaUnavailable{
		if(cert_id<=0){
			AdminOperationResult result = new AdminOperationResult();
			result.setReturnCode("A002");
			result.setExtMessage("参数不正确:CERT_ID");
			return result;
		}
		Properties request = new Properties();
		request.setProperty("CERT_ID",String.valueOf(cert_id));
		return raAdminOperation(cert,"AdminReject",request);
	}
	/**
	 * Revokes by serial number with a reason string. Both must be non-null, and both are sent
	 * exactly as given.
	 */
	public AdminOperationResult raAdminRevoke(X509Certificate cert,String serialNumber,String LiteralReson) throws IcaUnavailable{
		if(serialNumber == null){
			AdminOperationResult result = new AdminOperationResult();
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_SERIALNUMBER");
			return result;
		}
		if(LiteralReson == null){
			AdminOperationResult result = new AdminOperationResult();
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_REVOKE_REASON");
			return result;
		}
		Properties request = new Properties();
		request.setProperty("CERT_SERIALNUMBER",serialNumber);
		request.setProperty("CERT_REVOKE_REASON",LiteralReson);
		return raAdminOperation(cert,"AdminRevoke",request);
	}
	/**
	 * Suspends by serial number; unlike revoke and resume, the serial is first passed through
	 * CertUtils.getICAValidSerialNumber.
	 */
	public AdminOperationResult raAdminSuspend(X509Certificate cert,String serialNumber) throws IcaUnavailable{
		if(serialNumber == null){
			AdminOperationResult result = new AdminOperationResult();
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_SERIALNUMBER");
			return result;
		}
		Properties request = new Properties();
		request.setProperty("CERT_SERIALNUMBER",CertUtils.getICAValidSerialNumber(serialNumber));
		return raAdminOperation(cert,"AdminSuspend",request);
	}
	/**
	 * Resumes a suspended certificate; the serial number is sent as given.
	 */
	public AdminOperationResult raAdminResume(X509Certificate cert,String serialNumber) throws IcaUnavailable{
		if(serialNumber == null){
			AdminOperationResult result = new AdminOperationResult();
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:CERT_SERIALNUMBER");
			return result;
		}
		Properties request = new Properties();
		request.setProperty("CERT_SERIALNUMBER",serialNumber);
		return raAdminOperation(cert,"AdminResume",request);
	}
	/**
	 * The shared path for approve, reject, revoke, suspend and resume. It checks cert, operation
	 * and the extra parameters, sends them with the admin identity, and returns only the error
	 * code; no response field is read.
	 */
	public AdminOperationResult raAdminOperation(X509Certificate cert,String operation,Properties operationRequest) throws IcaUnavailable{
		AdminOperationResult result = new AdminOperationResult();
		if(cert==null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:ICA_ADMIN_CERT");
			return result;
		}
		if(operation==null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:OPERATION");
			return result;
		}
		if(operationRequest==null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少参数集合");
			return result;
		}
		Properties request = new Properties();
		Properties response = new Properties();
		request.setProperty("OPERATION", operation);
		request.setProperty("ICA_ADMIN_SUBJECT", cert.getICASubjectDNString());
		request.setProperty("ICA_ADMIN_ISSUER", cert.getICAIssuerDNString());
		request.setProperty("ICA_ADMIN_CERT_SERIALNUMBER", cert.getICASerialNumber());
		request.setProperty("ICA_ADMIN_CERT_SERIALNUMBER_0", cert.getICASerialNumber().toLowerCase());
		// Caller entries are copied after the admin keys, so a caller key named OPERATION or
		// ICA_ADMIN_* replaces the value set above.
		Enumeration e = operationRequest.propertyNames();
		for(int i=0;i<operationRequest.size();i++){
			String name = (String) e.nextElement();
			request.setProperty(name, operationRequest.getProperty(name));
		}
		IcaConnection conn = null;
		try {
			conn = this.getConnection();
			long errcode = conn.request(request, response);
			result.setReturnCode(errcode);
		}catch(IOException ex){
			result.setReturnCode(1L);
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
		log.debug(result.getMessage());
		return result;
		
	}
	/**
	 * Looks up a user's pass code by name and email. The result is a Map whose "result" entry is
	 * "true" or "false", plus PASSCODE, PASSCODE_STATUS and PASSCODE_ID on success. No argument is
	 * checked, and each must be non-null because Properties rejects null values.
	 */
	public Map raQueryPassCode(String userName,String userEmail,String sqlTemplate)  throws IcaUnavailable{
        QueryResult result = new QueryResult();
        Properties request = new Properties();
        Properties response = new Properties();
        request.setProperty("OPERATION","Query");
        request.setProperty("USER_NAME",userName);
        request.setProperty("USER_EMAIL",userEmail);
        request.setProperty("SQL_TEMPLATE_FILENAME",sqlTemplate);
        // Index 0 with SQL_RECORDS_ALL=YES asks for every record from the start in one reply.
        request.setProperty("SQL_RECORDS_INDEX","0");
        request.setProperty("SQL_RECORDS_ALL","YES");
        Map map = new HashMap();
        // "result" starts as "true" and is set to "false" on a non-zero code or an I/O error.
        map.put("result","true");
        IcaConnection conn = null;
		try {
			conn = this.getConnection();
			long errcode = conn.request(request, response);
			result.setReturnCode(errcode);
            if(errcode == 0){
                // result is filled only for the debug log; the caller gets the map.
                setSqlResultCharacter(response, result);
                map.put("PASSCODE",response.getProperty("PASSCODE"));
                map.put("PASSCODE_STATUS",response.getProperty("PASSCODE_STATUS"));
                map.put("PASSCODE_ID",response.getProperty("PASSCODE_ID"));
            }else {
                map.put("result","false");
            }
		} catch(IOException e){
		    map.put("result","false");
		    // Returning from the catch still runs the finally block, so the connection is closed.
		    return map;
		}finally {
			if (conn != null) {
				conn.close();
			}
		}
		log.debug(result.getMessage());
		return map;
	}

	/**
	 * Fetches a single certificate record. All four ids must be positive and the template name
	 * non-null. The reply is read as one flat record, not as a list of rows.
	 */
	public QueryResult raQueryCert(int ACCOUNT_ID,int ADMIN_ID,int USER_ID,int CERT_ID,String SQL_TEMPLATE_FILENAME) throws IcaUnavailable{
		QueryResult result = new QueryResult();
		if(ACCOUNT_ID<=0){
			result.setReturnCode("A002");
			result.setExtMessage("参数不正确:ACCOUNT_ID");
			return result;
		}
		if(ADMIN_ID<=0){
			result.setReturnCode("A002");
			result.setExtMessage("参数不正确:ADMIN_ID");
			return result;
		}
		if(USER_ID<=0){
			result.setReturnCode("A002");
			result.setExtMessage("参数不正确:USER_ID");
			return result;
		}
		if(CERT_ID<=0){
			result.setReturnCode("A002");
			result.setExtMessage("参数不正确:CERT_ID");
			return result;
		}
		if(SQL_TEMPLATE_FILENAME==null){
			result.setReturnCode("A002");
			result.setExtMessage("缺少必要参数:SQL_TEMPLATE_FILENAME");
			return result;
		}
		Properties request = new Properties();
		Properties response = new Properties();
		request.setProperty("OPERATION","Query");
		request.setProperty("ACCOUNT_ID", String.valueOf(ACCOUNT_ID));
		request.setProperty("ADMIN_ID", String.valueOf(ADMIN_ID));
		request.setProperty("USER_ID", String.valueOf(USER_ID));
		request.setProperty("CERT_ID", String.valueOf(CERT_ID));
		request.setProperty("SQL_TEMPLATE_FILENAME",SQL_TEMPLATE_FILENAME);
		request.setProperty("SQL_RECORDS_INDEX","0");
		request.setProperty("SQL_RECORDS_ALL","YES");
		IcaConnection conn = null;
		try {
			conn = this.getConnection();
			long errcode = conn.request(request, response);
			result.setReturnCode(errcode);
			if(errcode == 0){
				setSqlResultCharacter(response,result);
				String total = response.getProperty("SQL_RECORDS_COUNT");
				// A count such as "3" still yields one CertInfo built from the top-level response,
				// and total is set to 1 whatever the count.
				if(total!=null && Integer.valueOf(total)>0){
					result.setResult(getCertInfo(response));
					result.setTotal(1);
				}
			}
		}catch(IOException e){
			result.setReturnCode(1L);
		}finally {
			if (conn != null) {
				conn.close();
			}
		}
		log.debug(result.getMessage());
		return result;
	}
	/**
	 * 查询证书（分页）
	 * */
	public QueryResult raQueryCerts(int ACCOUNT_ID, int ADMIN_ID,UserInfo userInfo,int currentPage,int pageSize,String SQL_TEMPLATE_FILENAME,String NEXT_RESULT_TAG,String USER_TOTAL) throws IcaUnavailable {
		// Pages are numbered from 1. currentPage 0 or below is treated as 1, and the start index
		// is (currentPage-1)*pageSize; page 3 with size 20 starts at 40 and asks for 20 records.
		QueryResult queryResult = new QueryResult();
		if(ACCOUNT_ID<=0){
			queryResult.setReturnCode("A002");
			queryResult.setExtMessage("参数不正确:ACCOUNT_ID");
			return queryResult;
		}
		if(ADMIN_ID<=0){
			queryResult.setReturnCode("A002");
			queryResult.setExtMessage("参数不正确:ADMIN_ID");
			return queryResult;
		}
		if(SQL_TEMPLATE_FILENAME == null){
			queryResult.setReturnCode("A002");
			queryResult.setExtMessage("缺少必要参数:SQL_TEMPLATE_FILENAME");
			return queryResult;
		}
		if(NEXT_RESULT_TAG == null){
			queryResult.setReturnCode("A002");
			queryResult.setExtMessage("缺少必要参数:NEXT_RESULT_TAG");
			return queryResult;
		}
		if(USER_TOTAL == null){
			queryResult.setReturnCode("A002");
			queryResult.setExtMessage("缺少必要参数:USER_TOTAL");
			return queryResult;
		}
		Properties request = new Properties();
		// This variant of request fills the Vector with one Properties per row, the PipeInteger
		// with the total match count and extend_response with the SQL metadata.
		Vector response = new Vector();
		request.setProperty("ACCOUNT_ID", String.valueOf(ACCOUNT_ID));
		request.setProperty("ADMIN_ID", String.valueOf(ADMIN_ID));
		request.setProperty("NEXT_RESULT_TAG",NEXT_RESULT_TAG);
		// The caller's USER_TOTAL is sent under the key TOTAL_TAG.
		request.setProperty("TOTAL_TAG",USER_TOTAL);
		currentPage = currentPage <= 0 ? 1 :currentPage;
		int index = (currentPage-1) * pageSize;
		request.put("SQL_CONTINUE","YES");
		request.put("SQL_RECORDS_INDEX",String.valueOf(index));
		request.put("SQL_WANTTOGET_RECORDS",String.valueOf(pageSize));
		// The template name was checked for null above; an empty name is still left out here.
		ifNotNullThenAdd(request, "SQL_TEMPLATE_FILENAME", SQL_TEMPLATE_FILENAME);
		// User fields go in after ACCOUNT_ID, so a non-empty account id in userInfo replaces the
		// ACCOUNT_ID argument.
		addUserInfoToProperties(userInfo,request);
		// OPERATION is set last so no user field can change it.
		request.setProperty("OPERATION","Query");
		IcaConnection conn = null;
		try {
			conn = this.getConnection();
			PipeInteger integer = new PipeInteger();
			Properties extend_response = new Properties();
			long errcode = conn.request(request, response, integer, extend_response);
			queryResult.setReturnCode(errcode);
			if (errcode == 0) {
				setSqlResultCharacter(extend_response, queryResult);
				Vector results = new Vector();
				// Each row becomes one CertInfo in reply order; results holds only this page,
				// while total is the full match count.
				for(int i=0;i<response.size();i++){
					Properties st = (Properties) response.elementAt(i);
					results.add(getCertInfo(st));
				}
				queryResult.setPageSize(pageSize);
				queryResult.setTotal(integer.getValue());
				log.debug("满足条件的记录一共有[" + integer.getValue()+"]条");
				queryResult.setResults(results);
			}
		} catch (IOException e) {
			queryResult.setReturnCode(1L);
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
		log.debug(queryResult.getMessage());
		return queryResult;
	}
	/**
	 * Maps UserInfo fields to request keys, leaving out any that are null or empty. The key names,
	 * including the USER_ADDTIONAL_FIELD spelling, are the same ones getCertInfo reads back.
	 */
	private void addUserInfoToProperties(UserInfo userInfo, Properties request) {
		ifNotNullThenAdd(request, "USER_ID", userInfo.getUserIdString());
		ifNotNullThenAdd(request, "ACCOUNT_ID", userInfo.getAccountIdString());
		ifNotNullThenAdd(request, "USER_ID_RANDOM", userInfo.getUserIdRandom());
		ifNotNullThenAdd(request, "USER_NAME", userInfo.getUserName());
		ifNotNullThenAdd(request, "USER_SURNAME", userInfo.getUserSurName());
		// The serial is normalized before the empty check, so whatever
		// CertUtils.getICAValidSerialNumber returns is what gets tested and sent.
		ifNotNullThenAdd(request, "CERT_SERIALNUMBER", CertUtils.getICAValidSerialNumber(userInfo.getUserSerialNumber()));
		ifNotNullThenAdd(request, "USER_EMAIL", userInfo.getUserEmail());
		ifNotNullThenAdd(request, "USER_ORGANIZATION", userInfo.getUserOrganization());
		ifNotNullThenAdd(request, "USER_ORGUNIT", userInfo.getUserOrgUnit());
		ifNotNullThenAdd(request, "USER_COUNTRY", userInfo.getUserCountry());
		ifNotNullThenAdd(request, "USER_STATE", userInfo.getUserState());
		ifNotNullThenAdd(request, "USER_LOCALITY", userInfo.getUserLocality());
		ifNotNullThenAdd(request, "USER_STREET", userInfo.getUserStreet());
		ifNotNullThenAdd(request, "USER_DNS", userInfo.getUserDns());
		ifNotNullThenAdd(request, "USER_IP", userInfo.getUserIp());
		ifNotNullThenAdd(request, "USER_TITLE", userInfo.getUserTitle());
		ifNotNullThenAdd(request, "USER_DESCRIPTION", userInfo.getUserDescription());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD1", userInfo.getUserAdditionalField1());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD2", userInfo.getUserAdditionalField2());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD3", userInfo.getUserAdditionalField3());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD4", userInfo.getUserAdditionalField4());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD5", userInfo.getUserAdditionalField5());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD6", userInfo.getUserAdditionalField6());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD7", userInfo.getUserAdditionalField7());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD8", userInfo.getUserAdditionalField8());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD9", userInfo.getUserAdditionalField9());
		ifNotNullThenAdd(request, "USER_ADDTIONAL_FIELD10", userInfo.getUserAdditionalField10());
		ifNotNullThenAdd(request, "CERT_STATUS", userInfo.getCertStatus());
		ifNotNullThenAdd(request, "CERT_NOTBEFORE", userInfo.getCertNotBefore());
		ifNotNullThenAdd(request, "CERT_NOTAFTER", userInfo.getCertNotAfter());
		ifNotNullThenAdd(request, "CERT_KMC_REQ2", userInfo.getCertKmcReq2());
		ifNotNullThenAdd(request, "CERT_REQ_OVERRIDE_VALIDITY", userInfo.getCertReqOverrideValidity());
		ifNotNullThenAdd(request, "CERT_REQ_BUF", userInfo.getCertReqBuffer());
		ifNotNullThenAdd(request, "CERT_REQ_CHALLENGE", userInfo.getCertReqChallenge());
		ifNotNullThenAdd(request, "CERT_REQ_COMMENT", userInfo.getCertReqComment());
	}
	/**
	 * Copies the record count, start index and script run time that the service reports for a
	 * query.
	 */
	private void setSqlResultCharacter(Properties response, SqlResult result) {
		result.setSqlRecordsCount(response.getProperty("SQL_RECORDS_COUNT"));
		result.setSqlRecordsIndex(response.getProperty("SQL_RECORDS_INDEX"));
		result.setSqlScriptRuntime(response.getProperty("SQL_SCRIPT_RUNTIME"));
	}
	/**
	 * Builds a CertInfo from one response record. Absent keys are passed on as null.
	 */
	private CertInfo getCertInfo(Properties st){
		CertInfo certInfo = new CertInfo();
		certInfo.setPasscode(st.getProperty("PASSCODE"));
		certInfo.setPassCodeId(st.getProperty("PASSCODE_ID"));
		certInfo.setStatus(st.getProperty("PASSCODE_STATUS"));
		certInfo.setUserStrId(st.getProperty("USER_ID"));
		certInfo.setAccountStrId(st.getProperty("ACCOUNT_ID"));
		certInfo.setUserIdRandom(st.getProperty("USER_ID_RANDOM"));
        // USER_NAME and NAME go through the same setter, with NAME last; EMAIL and STATUS below
        // follow USER_EMAIL and CERT_STATUS the same way.
        certInfo.setUserName(st.getProperty("USER_NAME"));
		certInfo.setUserName(st.getProperty("NAME"));
        certInfo.setUserSurName(st.getProperty("USER_SURNAME"));
        certInfo.setUserSerialNumber(st.getProperty("USER_SERIALNUMBER"));
        certInfo.setUserEmail(st.getProperty("USER_EMAIL"));
        certInfo.setUserEmail(st.getProperty("EMAIL"));
        certInfo.setUserOrganization(st.getProperty("USER_ORGANIZATION"));
        certInfo.setUserOrgUnit(st.getProperty("USER_ORGUNIT"));
        certInfo.setUserCountry(st.getProperty("USER_COUNTRY"));
        certInfo.setUserState(st.getProperty("USER_STATE"));
        certInfo.setUserLocality(st.getProperty("USER_LOCALITY"));
        certInfo.setUserStreet(st.getProperty("USER_STREET"));
        certInfo.setUserDns(st.getProperty("USER_DNS"));
        certInfo.setUserIp(st.getProperty("USER_IP"));
        certInfo.setUserTitle(st.getProperty("USER_TITLE"));
        certInfo.setUserDescription(st.getProperty("USER_DESCRIPTION"));
        certInfo.setUserAdditionalField1(st.getProperty("USER_ADDTIONAL_FIELD1"));
        certInfo.setUserAdditionalField2(st.getProperty("USER_ADDTIONAL_FIELD2"));
        certInfo.setUserAdditionalField3(st.getProperty("USER_ADDTIONAL_FIELD3"));
        certInfo.setUserAdditionalField4(st.getProperty("USER_ADDTIONAL_FIELD4"));
        certInfo.setUserAdditionalField5(st.getProperty("USER_ADDTIONAL_FIELD5"));
        certInfo.setUserAdditionalField6(st.getProperty("USER_ADDTIONAL_FIELD6"));
        certInfo.setUserAdditionalField7(st.getProperty("USER_ADDTIONAL_FIELD7"));
        certInfo.setUserAdditionalField8(st.getProperty("USER_ADDTIONAL_FIELD8"));
        certInfo.setUserAdditionalField9(st.getProperty("USER_ADDTIONAL_FIELD9"));
        certInfo.setUserAdditionalField10(st.getProperty("USER_ADDTIONAL_FIELD10"));
        certInfo.setCertStrId(st.getProperty("CERT_ID"));
        certInfo.setCertIdRandom(st.getProperty("CERT_ID_RANDOM"));
        certInfo.setCertStatus(st.getProperty("CERT_STATUS"));
		certInfo.setCertStatus(st.getProperty("STATUS"));
        certInfo.setCertReqDate(st.getProperty("CERT_REQ_DATE"));
        certInfo.setCertReqTransid(st.getProperty("CERT_REQ_TRANSID"));
        certInfo.setCertReqNonce(st.getProperty("CERT_REQ_NONCE"));
        certInfo.setCertReqBufType(st.getProperty("CERT_REQ_BUF_TYPE"));
        certInfo.setCertReqChallenge(st.getProperty("CERT_REQ_CHALLENGE"));
        certInfo.setCertReqComment(st.getProperty("CERT_REQ_COMMENT"));
        certInfo.setCertApproveDate(st.getProperty("CERT_APPROVE_DATE"));
        certInfo.setCertRejectDate(st.getProperty("CERT_REJECT_DATE"));
        certInfo.setCertSignDate(st.getProperty("CERT_SIGN_DATE"));
        certInfo.setCertSignBufP7(st.getProperty("CERT_SIGN_BUF_P7"));
        certInfo.setCertSerialNumber(st.getProperty("CERT_SERIALNUMBER"));
        certInfo.setCertNotBefore(st.getProperty("CERT_NOTBEFORE"));
        certInfo.setCertNotAfter(st.getProperty("CERT_NOTAFTER"));
		// The dates come from CertInfo's own parsing of the strings set just above; if either is
		// null, the status is left alone.
		Date notBefore = certInfo.getCertNotBeforeDate();
		Date notAfter = certInfo.getCertNotAfterDate();
		if(notBefore!=null&&notAfter!=null){
			Date now = new Date();
			// A "VALID" certificate outside its validity window is shown as "OVERDUE"; e.g. one
			// whose not-after was yesterday. Any other status, such as a revoked one, is kept as
			// the service sent it.
			if((now.before(notBefore)||now.after(notAfter))&&"VALID".equals(certInfo.getCertStatus())){
				certInfo.setCertStatus("OVERDUE");
			}
		}
        certInfo.setCertIssuerHashMd5(st.getProperty("CERT_ISSUER_HASH_MD5"));
        certInfo.setCertIssuerDN(st.getProperty("CERT_ISSUER_DN"));
        certInfo.setCertSubjectHashMd5(st.getProperty("CERT_SUBJECT_HASH_MD5"));
        certInfo.setCertSubjectDN(st.getProperty("CERT_SUBJECT_DN"));
        certInfo.setCertSuspendDate(st.getProperty("CERT_SUSPEND_DATE"));
        certInfo.setCertRevokeDate(st.getProperty("CERT_REVOKE_DATE"));
        certInfo.setCertRevokeReason(st.getProperty("CERT_REVOKE_REASON"));
        certInfo.setCertRenewalDate(st.getProperty("CERT_RENEWAL_DATE"));
        certInfo.setCertRenewalPrevStrId(st.getProperty("CERT_RENEWAL_PREV_ID"));
        certInfo.setCertRenewalNextId(st.getProperty("CERT_RENEWAL_NEXT_ID"));
        certInfo.setCertReqOverrideValidity(st.getProperty("CERT_REQ_OVERRIDE_VALIDITY"));
        certInfo.setCertReqBuffer(st.getProperty("CERT_REQ_BUF"));
        certInfo.setCertSignBuf(st.getProperty("CERT_SIGN_BUF"));
        certInfo.setCertPin(st.getProperty("CERT_PIN"));
        certInfo.setCertType(st.getProperty("CERT_TYPE"));
        certInfo.setCertDeliverMode(st.getProperty("CERT_DELIVER_MODE"));
        certInfo.setCertApproveAdmin1(st.getProperty("CERT_APPROVE_ADMIN1"));
        certInfo.setCertApproveAdmin2(st.getProperty("CERT_APPROVE_ADMIN2"));
        certInfo.setCertRenewEmailDeliver(st.getProperty("CERT_RENEWEMAIL_DELIVER"));
        certInfo.setCertReqPublicKey(st.getProperty("CERT_REQ_PUBLICKEY"));
        certInfo.setCertReqPublicKeyHashMd5(st.getProperty("CERT_REQ_PUBLICKEY_HASH_MD5"));
		return certInfo;
	}
	/**
	 * Copies the issued certificate, its dates and DNs, and the KMC request and reply fields from
	 * a successful enroll response.
	 */
	private void setPickupResultCharacter(Properties response, AdminEnrollResult result) {
		result.setCertApproveDate(response.getProperty("CERT_APPROVE_DATE"));
		result.setCertIssuerDN(response.getProperty("CERT_ISSUER_DN"));
		result.setCertIssuerHashMD5(response.getProperty("CERT_ISSUER_HASH_MD5"));
		result.setCertSubjectDN(response.getProperty("CERT_SUBJECT_DN"));
		result.setCertSubjectHashMD5(response.getProperty("CERT_SUBJECT_HASH_MD5"));
		result.setCertNotBefore(response.getProperty("CERT_NOTBEFORE"));
		result.setCertNotAfter(response.getProperty("CERT_NOTAFTER"));
		result.setCertReqDate(response.getProperty("CERT_REQ_DATE"));
		result.setCertSerialNumber(response.getProperty("CERT_SERIALNUMBER"));
		result.setCertSignBuf(response.getProperty("CERT_SIGN_BUF"));
		result.setCertSignBufP7(response.getProperty("CERT_SIGN_BUF_P7"));
		result.setCertSignDate(response.getProperty("CERT_SIGN_DATE"));
		result.setCertKmcReq2(response.getProperty("CERT_KMC_REQ2"));
		result.setCertKmcRep1(response.getProperty("CERT_KMC_REP1"));
		result.setCertKmcRep2(response.getProperty("CERT_KMC_REP2"));
		result.setCertKmcRep3(response.getProperty("CERT_KMC_REP3"));
	}
}
