/*
 * A holder for the data of a certificate renewal request: the new request buffer, challenges,
 * comment, validity override, mode, passcode and the original certificate. The no-argument
 * constructor leaves every field null for callers to fill through setters. The two-string
 * constructor first verifies a signature over its inputs with SVM. It builds an X509Certificate
 * from the result and stores that certificate in Base64 with its serial number, next to the two
 * raw strings.
 */
package com.obrenor.raapi.info;

import com.obrenor.cert.X509Certificate;
import com.obrenor.cryptorole.CryptoException;
import com.obrenor.cryptorole.SignatureVerifyException;
import com.obrenor.svm.SVM;

import java.security.cert.CertificateException;

import org.bouncycastle.util.encoders.Base64;

public class RenewInfo {
	private String certReqBuf;
	private String certReqBufType;
	private String certReqChallenge;
	private String certReqChallengeOld;
	private String certReqComment;
	private String certReqOverrideValidity;
	private String origCert;
	private String origCertSerialNumber;
	/**
	 * This holds the second constructor argument as passed, or whatever a caller sets.
	 */
	private String pkcsInformation;
	private String renewMode;
	private String passcode;
	
	public RenewInfo(){
		
	}
	
	/**
	 * The verification runs before any field is assigned. If SVM.verifySignature or
	 * X509Certificate.getInstance throws, the exception propagates and no object is produced, so a
	 * constructed instance always has origCert and origCertSerialNumber filled.
	 */
	public RenewInfo(String certReqPKCS10Buf, String oldPkcs10)throws SignatureVerifyException, CryptoException, CertificateException{
		
		X509Certificate x509Certificate = X509Certificate.getInstance(SVM.verifySignature(certReqPKCS10Buf, oldPkcs10));
		this.certReqBuf = certReqPKCS10Buf;
		this.pkcsInformation = oldPkcs10;
		// The certificate's encoded bytes are Base64-encoded and turned into a String, so origCert
		// holds text rather than raw bytes.
		this.origCert = new String(Base64.encode(x509Certificate.getEncoded()));
		// The serial number comes from the certificate's getICASerialNumber, not from any caller
		// input.
		this.origCertSerialNumber = x509Certificate.getICASerialNumber();
	}
	
	public String getCertReqBuf() {
		return certReqBuf;
	}
	public void setCertReqBuf(String certReqBuf) {
		this.certReqBuf = certReqBuf;
	}
	public String getCertReqBufType() {
		return certReqBufType;
	}
	public void setCertReqBufType(String certReqBufType) {
		this.certReqBufType = certReqBufType;
	}
	public String getCertReqChallenge() {
		return certReqChallenge;
	}
	public void setCertReqChallenge(String certReqChallenge) {
		this.certReqChallenge = certReqChallenge;
	}
	public String getCertReqChallengeOld() {
		return certReqChallengeOld;
	}
	public void setCertReqChallengeOld(String certReqChallengeOld) {
		this.certReqChallengeOld = certReqChallengeOld;
	}
	public String getCertReqComment() {
		return certReqComment;
	}
	public void setCertReqComment(String certReqComment) {
		this.certReqComment = certReqComment;
	}
	public String getCertReqOverrideValidity() {
		return certReqOverrideValidity;
	}
	public void setCertReqOverrideValidity(String certReqOverrideValidity) {
		this.certReqOverrideValidity = certReqOverrideValidity;
	}
	public String getOrigCert() {
		return origCert;
	}
	public void setOrigCert(String origCert) {
		this.origCert = origCert;
	}
	public String getOrigCertSerialNumber() {
		return origCertSerialNumber;
	}
	public void setOrigCertSerialNumber(String origCertSerialNumber) {
		this.origCertSerialNumber = origCertSerialNumber;
	}
	public String getPkcsInformation() {
		return pkcsInformation;
	}
	public void setPkcsInformation(String pkcsInformation) {
		this.pkcsInformation = pkcsInformation;
	}
	public String getRenewMode() {
		return renewMode;
	}
	public void setRenewMode(String renewMode) {
		this.renewMode = renewMode;
	}
	public String getPasscode() {
		return passcode;
	}
	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}
	
}
