/*
 * Holds certificate data returned with an operation result, on top of the return code and messages
 * from OperationResult: certificate buffers, the certKmcRep1 to certKmcRep3 and certKmcReq2
 * strings, the serial number, five dates, and issuer and subject DN data. Every field is a plain
 * property that stays null until set. Each of the five dates has a Date setter and a String
 * overload that parses through DateUtils.parseDateLongFormat, and both write the same field.
 */
package com.obrenor.raapi.result;

import com.obrenor.util.DateUtils;

import java.util.Date;

public class PickupResult extends OperationResult {
    /**
     * Two certificate buffers kept as independent strings; neither setter reads or converts the
     * other.
     */
    private String certSignBuf;
    private String certSignBufP7;
	/**
	 * Stored exactly as passed to their setters; nothing here parses or relates the three.
	 */
	private String certKmcRep1;
	private String certKmcRep2;
	private String certKmcRep3;
    private String certSerialNumber; //证书序列号
	private String certKmcReq2; //证书密钥请求文件二

	private Date certNotBefore; //证书生效期
	/**
	 * Expiry date. Like the other four dates below, it can be set from a Date or from text.
	 */
	private Date certNotAfter;
    private Date certSignDate; //证书颁发日期
    private Date certReqDate; //证书请求日期
    private Date certApproveDate; //证书批准日期

    private String certIssuerDN; //证书发布者DN
    private String certIssuerHashMD5; //证书发布者DN的MD5值
	private String certSubjectHashMD5; //证书主题DN的MD5值
    private String certSubjectDN; //证书主题DN


    public String getCertKmcRep1() {
        return certKmcRep1;
    }

    public void setCertKmcRep1(String certKmcRep1) {
        this.certKmcRep1 = certKmcRep1;
    }

    public String getCertKmcRep2() {
        return certKmcRep2;
    }

    public void setCertKmcRep2(String certKmcRep2) {
        this.certKmcRep2 = certKmcRep2;
    }

    public String getCertKmcRep3() {
        return certKmcRep3;
    }

    public void setCertKmcRep3(String certKmcRep3) {
        this.certKmcRep3 = certKmcRep3;
    }

    public String getCertKmcReq2() {
        return certKmcReq2;
    }

    public void setCertKmcReq2(String certKmcReq2) {
        this.certKmcReq2 = certKmcReq2;
    }

    public String getCertSignBufP7() {
        return certSignBufP7;
    }

    public void setCertSignBufP7(String certSignBufP7) {
        this.certSignBufP7 = certSignBufP7;
    }
    public String getCertSerialNumber() {
        return certSerialNumber;
    }

    public void setCertSerialNumber(String certSerialNumber) {
        this.certSerialNumber = certSerialNumber;
    }

    public Date getCertApproveDate() {
        return certApproveDate;
    }

    public void setCertApproveDate(Date certApproveDate) {
        this.certApproveDate = certApproveDate;
    }
    /**
     * Text form of the approval-date setter, converted by DateUtils.parseDateLongFormat. Calling
     * this and the Date overload in turn leaves whichever ran last.
     */
    public void setCertApproveDate(String strDateLongFormat) {
	       this.certApproveDate =DateUtils.parseDateLongFormat(strDateLongFormat);
    }

    public String getCertIssuerDN() {
        return certIssuerDN;
    }

    public void setCertIssuerDN(String certIssuerDN) {
        this.certIssuerDN = certIssuerDN;
    }

    public String getCertIssuerHashMD5() {
        return certIssuerHashMD5;
    }

    public void setCertIssuerHashMD5(String certIssuerHashMD5) {
        this.certIssuerHashMD5 = certIssuerHashMD5;
    }

    public Date getCertNotAfter() {
        return certNotAfter;
    }

    public void setCertNotAfter(Date certNotAfter) {
        this.certNotAfter = certNotAfter;
    }
    /**
     * Expiry counterpart of the parsing setter. The validity bounds are set independently, so
     * nothing here keeps certNotBefore ahead of certNotAfter.
     */
    public void setCertNotAfter(String strDateLongFormat) {
	       this.certNotAfter = DateUtils.parseDateLongFormat(strDateLongFormat);
   }

    public Date getCertNotBefore() {
        return certNotBefore;
    }

    public void setCertNotBefore(Date certNotBefore) {
        this.certNotBefore = certNotBefore;
    }
    public void setCertNotBefore(String strDateLongFormat) {
	       this.certNotBefore = DateUtils.parseDateLongFormat(strDateLongFormat);
    }

    public Date getCertReqDate() {
        return certReqDate;
    }

    public void setCertReqDate(Date certReqDate) {
        this.certReqDate = certReqDate;
    }
    /**
     * Sets the request date from text, parsed the same way as the other string setters.
     */
    public void setCertReqDate(String strDateLongFormat) {
	       this.certReqDate = DateUtils.parseDateLongFormat(strDateLongFormat);
    }

    public String getCertSignBuf() {
        return certSignBuf;
    }

    public void setCertSignBuf(String certSignBuf) {
        this.certSignBuf = certSignBuf;
    }


    public Date getCertSignDate() {
        return certSignDate;
    }

    public void setCertSignDate(Date certSignDate) {
        this.certSignDate = certSignDate;
    }
    /**
     * Sets the signing date from text; it is the last of the five string-parsing setters, all of
     * which share DateUtils.parseDateLongFormat.
     */
    public void setCertSignDate(String strDateLongFormat) {
	       this.certSignDate = DateUtils.parseDateLongFormat(strDateLongFormat);
     }

    public String getCertSubjectDN() {
        return certSubjectDN;
    }

    public void setCertSubjectDN(String certSubjectDN) {
        this.certSubjectDN = certSubjectDN;
    }

	/**
	 * The subject digest is stored as given; no code here recomputes it or checks it against
	 * certSubjectDN.
	 */
	public String getCertSubjectHashMD5() {
		return certSubjectHashMD5;
	}

	public void setCertSubjectHashMD5(String certSubjectHashMD5) {
		this.certSubjectHashMD5 = certSubjectHashMD5;
	}


}
