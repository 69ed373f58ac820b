/*
 * A data holder, extending UserInfo, for one certificate record: request, issuance, approval,
 * renewal links, revocation and status, mostly kept as strings. Each of the seven date fields has
 * two views. The plain getter and setter read and write the stored text. A ...RawDate setter
 * formats a java.util.Date through DateUtils.getLongDateString, and a ...DateDate getter parses
 * the text back with DateUtils.parseDateLongFormat. The three integer ids also have two views:
 * string setters that parse quietly, and string getters that return null unless the id is
 * positive.
 */
package com.obrenor.raapi.info;

import com.obrenor.util.DateUtils;

import java.util.Date;

public class CertInfo extends UserInfo {

	private String certApproveAdmin1;
	private String certApproveAdmin2;
	/**
	 * This date field, like the other date fields, holds text in DateUtils' long format. A string
	 * stored through the plain setter must use that same format for the matching ...DateDate
	 * getter to parse it back.
	 */
	private String certApproveDate;
	private String certDeliverMode;
	private String certIdRandom;
	private String certIssuerDN;
	private String certIssuerHashMd5;
	private String certPin;
	private String certRejectDate;
	private String certRenewalDate;
	/**
	 * This starts at -1. Any value of 0 or below makes getCertRenewalNextIdString return null, so
	 * an unset link reads as null there; the same holds for certRenewalPrevId.
	 */
	private int certRenewalNextId = -1;
	private int certRenewalPrevId = -1;
	private String certRenewEmailDeliver;
	private String certReqBufType;
	private String certReqDate;
	private String certReqNonce;
	private String certReqPublicKey;
	private String certReqPublicKeyHashMd5;
	private String certReqTransid;
	private String certRevokeDate;
	private String certRevokeReason;
	private String certSerialNumber;
	private String certSignBuf;
	private String certSignBufP7;
	private String certSignDate;
	private String certSubjectDN;
	private String certSubjectHashMd5;
	private String certSuspendDate;	
	private String certType;
	/**
	 * This is 0 until set, and getCertIdString treats 0 like any non-positive id, returning null.
	 */
	private int certId;
	private String passCodeId;
	private String passcode;
	private String status;
	
	public String getCertApproveAdmin1() {
		return certApproveAdmin1;
	}

	public void setCertApproveAdmin1(String certApproveAdmin1) {
		this.certApproveAdmin1 = certApproveAdmin1;
	}

	public String getCertApproveAdmin2() {
		return certApproveAdmin2;
	}

	public void setCertApproveAdmin2(String certApproveAdmin2) {
		this.certApproveAdmin2 = certApproveAdmin2;
	}

	public String getCertApproveDate() {
		return certApproveDate;
	}
	
	/**
	 * This returns null without calling the parser when no approve date is stored; otherwise it
	 * parses the stored long-format text.
	 */
	public Date getCertApproveDateDate(){
		if (certApproveDate!=null)
			return DateUtils.parseDateLongFormat(certApproveDate);
		return null;
	}
	
	/**
	 * A null date is ignored and the previous string stays. This method therefore cannot clear the
	 * date; setCertApproveDate(null) does that.
	 */
	public void setCertApproveRawDate(Date date){
		if (date!=null)
			certApproveDate = DateUtils.getLongDateString(date);
	}
	
	public void setCertApproveDate(String certApproveDate) {
		this.certApproveDate = certApproveDate;
	}

	public String getCertDeliverMode() {
		return certDeliverMode;
	}

	public void setCertDeliverMode(String certDeliverMode) {
		this.certDeliverMode = certDeliverMode;
	}

	public String getCertIdRandom() {
		return certIdRandom;
	}

	public void setCertIdRandom(String certIdRandom) {
		this.certIdRandom = certIdRandom;
	}

	public String getCertIssuerDN() {
		return certIssuerDN;
	}

	public void setCertIssuerDN(String certIssuerDN) {
		this.certIssuerDN = certIssuerDN;
	}

	public String getCertIssuerHashMd5() {
		return certIssuerHashMd5;
	}

	public void setCertIssuerHashMd5(String certIssuerHashMd5) {
		this.certIssuerHashMd5 = certIssuerHashMd5;
	}

	public String getCertPin() {
		return certPin;
	}

	public void setCertPin(String certPin) {
		this.certPin = certPin;
	}

	public String getCertRejectDate() {
		return certRejectDate;
	}

	/**
	 * This uses the same null guard and parse as the other ...DateDate getters, here applied to
	 * the reject date.
	 */
	public Date getCertRejectDateDate(){
		if (certRejectDate!=null)
			return DateUtils.parseDateLongFormat(certRejectDate);
		return null;
	}
	
	/**
	 * A null argument keeps the current reject date, as in every ...RawDate setter.
	 */
	public void setCertRejectRawDate(Date date){
		if (date!=null)
			certRejectDate = DateUtils.getLongDateString(date);
	}
	
	public void setCertRejectDate(String certRejectDate) {
		this.certRejectDate = certRejectDate;
	}

	public String getCertRenewalDate() {
		return certRenewalDate;
	}

	public Date getCertRenewalDateDate(){
		if (certRenewalDate!=null)
			return DateUtils.parseDateLongFormat(certRenewalDate);
		return null;
	}
	
	public void setCertRenewalRawDate(Date date){
		if (date!=null)
			certRenewalDate = DateUtils.getLongDateString(date);
	}
	
	public void setCertRenewalDate(String certRenewalDate) {
		this.certRenewalDate = certRenewalDate;
	}
	
	public int getCertRenewalNextId() {
		return certRenewalNextId;
	}
	
	/**
	 * A positive id becomes its decimal text and anything else gives null; for example 42 gives
	 * "42", while -1 or 0 gives null.
	 */
	public String getCertRenewalNextIdString() {
		if (certRenewalNextId>0)
			return String.valueOf(certRenewalNextId);
		return null;
	}

	public void setCertRenewalIntNextId(int certRenewalNextId) {
		this.certRenewalNextId = certRenewalNextId;
	}

	/**
	 * Integer.parseInt throws on null, empty or non-numeric input, and the empty catch drops that,
	 * so the previous value stays. For example, "abc" leaves the default -1 in place. "0" is
	 * stored, but the string getter then reports it as null.
	 */
	public void setCertRenewalNextId(String nextId) {
		try{
			this.certRenewalNextId = Integer.parseInt(nextId);
		}
		catch (Exception e) {
		}
	}

	public int getCertRenewalPrevId() {
		return certRenewalPrevId;
	}

	/**
	 * This mirrors getCertRenewalNextIdString: 7 gives "7", and the default -1 gives null.
	 */
	public String getCertRenewalPrevIdString() {
		if (certRenewalPrevId>0)
			return String.valueOf(certRenewalPrevId);
		return null;
	}

	public void setCertRenewalPrevId(int certRenewalPrevId) {
		this.certRenewalPrevId = certRenewalPrevId;
	}

	/**
	 * This is the string form of the previous-id setter. Unparseable input, including null, keeps
	 * the current value, the same as setCertRenewalNextId(String).
	 */
	public void setCertRenewalPrevStrId(String prevId) {
		try{
			this.certRenewalPrevId = Integer.parseInt(prevId);
		}
		catch (Exception e) {
		}		
	}

	public String getCertRenewEmailDeliver() {
		return certRenewEmailDeliver;
	}

	public void setCertRenewEmailDeliver(String certRenewEmailDeliver) {
		this.certRenewEmailDeliver = certRenewEmailDeliver;
	}

	public String getCertReqBufType() {
		return certReqBufType;
	}

	public void setCertReqBufType(String certReqBufType) {
		this.certReqBufType = certReqBufType;
	}

	public String getCertReqDate() {
		return certReqDate;
	}

	public Date getCertReqDateDate(){
		if (certReqDate!=null)
			return DateUtils.parseDateLongFormat(certReqDate);
		return null;
	}
	
	/**
	 * This formats the request date; a null argument leaves the stored text untouched.
	 */
	public void setCertReqRawDate(Date date){
		if (date!=null)
			certReqDate = DateUtils.getLongDateString(date);
	}
	
	public void setCertReqDate(String certReqDate) {
		this.certReqDate = certReqDate;
	}

	public String getCertReqNonce() {
		return certReqNonce;
	}

	public void setCertReqNonce(String certReqNonce) {
		this.certReqNonce = certReqNonce;
	}

	public String getCertReqPublicKey() {
		return certReqPublicKey;
	}

	public void setCertReqPublicKey(String certReqPublicKey) {
		this.certReqPublicKey = certReqPublicKey;
	}

	public String getCertReqPublicKeyHashMd5() {
		return certReqPublicKeyHashMd5;
	}

	public void setCertReqPublicKeyHashMd5(String certReqPublicKeyHashMd5) {
		this.certReqPublicKeyHashMd5 = certReqPublicKeyHashMd5;
	}

	public String getCertReqTransid() {
		return certReqTransid;
	}

	public void setCertReqTransid(String certReqTransid) {
		this.certReqTransid = certReqTransid;
	}

	public String getCertRevokeDate() {
		return certRevokeDate;
	}
	
	public Date getCertRevokeDateDate(){
		return DateUtils.parseDateLongFormat(certRevokeDate);
	}

	/**
	 * This formats the revoke date through DateUtils only when a date is given; null keeps the
	 * existing text.
	 */
	public void setCertRevokeRawDate(Date date){
		if (date!=null)
			certRevokeDate = DateUtils.getLongDateString(date);
	}
	
	public void setCertRevokeDate(String certRevokeDate) {
		this.certRevokeDate = certRevokeDate;
	}

	public String getCertRevokeReason() {
		return certRevokeReason;
	}

	public void setCertRevokeReason(String certRevokeReason) {
		this.certRevokeReason = certRevokeReason;
	}

	public String getCertSerialNumber() {
		return certSerialNumber;
	}

	public void setCertSerialNumber(String certSerialNumber) {
		this.certSerialNumber = certSerialNumber;
	}

	public String getCertSignBuf() {
		return certSignBuf;
	}

	public void setCertSignBuf(String certSignBuf) {
		this.certSignBuf = certSignBuf;
	}

	public String getCertSignBufP7() {
		return certSignBufP7;
	}

	public void setCertSignBufP7(String certSignBufP7) {
		this.certSignBufP7 = certSignBufP7;
	}

	public String getCertSignDate() {
		return certSignDate;
	}
	
	/**
	 * This returns null when no sign date text is stored; otherwise it parses it.
	 */
	public Date getCertSignDateDate(){
		if (certSignDate!=null)
			return DateUtils.parseDateLongFormat(certSignDate);
		return null;
	}

	public void setCertSignRawDate(Date date){
		if (date!=null)
			certSignDate = DateUtils.getLongDateString(date);
	}
	
	public void setCertSignDate(String certSignDate) {
		this.certSignDate = certSignDate;
	}

	public String getCertSubjectDN() {
		return certSubjectDN;
	}

	public void setCertSubjectDN(String certSubjectDN) {
		this.certSubjectDN = certSubjectDN;
	}

	public String getCertSubjectHashMd5() {
		return certSubjectHashMd5;
	}

	public void setCertSubjectHashMd5(String certSubjectHashMd5) {
		this.certSubjectHashMd5 = certSubjectHashMd5;
	}

	public String getCertSuspendDate() {
		return certSuspendDate;
	}
	
	public Date getCertSuspendDateDate(){
		if (certSuspendDate!=null)
			return DateUtils.parseDateLongFormat(certSuspendDate);
		return null;
	}
	
	/**
	 * This formats the suspend date; null input is ignored rather than clearing the field.
	 */
	public void setCertSuspendRawDate(Date date){
		if (date!=null)
			certSuspendDate = DateUtils.getLongDateString(date);
	}
	

	public void setCertSuspendDate(String certSuspendDate) {
		this.certSuspendDate = certSuspendDate;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public int getCertId() {
		return certId;
	}

	/**
	 * Unlike the renewal ids, certId defaults to 0, but the same positive check gives null for
	 * both 0 and negative values.
	 */
	public String getCertIdString() {
		if (certId>0)
			return String.valueOf(certId);
		return null;
	}	

	public void setCertId(int certId) {
		this.certId = certId;
	}

	/**
	 * Parsing failures are swallowed, so certId keeps its prior value, 0 if never set. For
	 * example, "15" stores 15, and "x15" changes nothing.
	 */
	public void setCertStrId(String strid) {
		try{
			this.certId = Integer.parseInt(strid);
		}
		catch (Exception e) {
		}
	}

	public String getPassCodeId() {
		return passCodeId;
	}

	public void setPassCodeId(String passCodeId) {
		this.passCodeId = passCodeId;
	}

	/**
	 * This overrides UserInfo's accessor and returns this class's own passcode field.
	 */
	@Override
	public String getPasscode() {
		return passcode;
	}

	@Override
	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	
}
