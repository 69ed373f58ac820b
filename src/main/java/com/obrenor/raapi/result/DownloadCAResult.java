/*
 * Holds CA certificate details returned with an operation result, alongside the return code and
 * messages inherited from OperationResult: serial number, issuer and subject DN digests, validity
 * window, organisation names and two certificate buffers. Every field is a plain property with no
 * validation or default, so each stays null until its setter runs. The two validity dates can be
 * given either as Date objects or as strings, which DateUtils.parseDateLongFormat parses.
 */
package com.obrenor.raapi.result;

import com.obrenor.util.DateUtils;

import java.util.Date;

public class DownloadCAResult extends OperationResult {
    //CA分级证书序列号
    private String cASerialNumber;
    /*CA证书发布者DN*/
    private String cAIssuerDN;
    /*CA证书发布者DN的MD5值*/
    private String cAIssuerHashMD5;
    /*CA证书生效期*/
    private Date cANotBefore;
    /*CA证书失效期*/
    private Date cANotAfter;
    /*CA证书主题DN的MD5值*/
    private String cASubjectHashMD5;
    /*CA证书主题DN的SHA1值*/
    private String cASubjectHashSHA1;
    /*证书组织名称*/
    private String cAOrganization;
    /*证书项目名称*/
    private String cAOrgUnit;
    /*CA名称*/
    private String cAName;
    /**
     * Both certificate buffers are stored as strings exactly as handed to their setters. The class
     * neither decodes nor checks them, and they are independent, so setting one leaves the other
     * untouched.
     */
    private String cACertBuf;
    private String cACertBufP7;

    public String getCACertBuf() {
        return cACertBuf;
    }

    public void setCACertBuf(String cACertBuf) {
        this.cACertBuf = cACertBuf;
    }

    public String getCACertBufP7() {
        return cACertBufP7;
    }

    public void setCACertBufP7(String cACertBufP7) {
        this.cACertBufP7 = cACertBufP7;
    }

    public String getCAIssuerDN() {
        return cAIssuerDN;
    }

    public void setCAIssuerDN(String cAIssuerDN) {
        this.cAIssuerDN = cAIssuerDN;
    }

    public String getCAIssuerHashMD5() {
        return cAIssuerHashMD5;
    }

    public void setCAIssuerHashMD5(String cAIssuerHashMD5) {
        this.cAIssuerHashMD5 = cAIssuerHashMD5;
    }

    public String getCAName() {
        return cAName;
    }

    public void setCAName(String cAName) {
        this.cAName = cAName;
    }

    public Date getCANotAfter() {
        return cANotAfter;
    }

    public void setCANotAfter(Date cANotAfter) {
        this.cANotAfter = cANotAfter;
    }
    /**
     * String overload of the expiry setter: it parses the text with DateUtils.parseDateLongFormat
     * and stores the resulting Date. Either overload replaces the value the other set, so the last
     * call wins.
     */
    public void setCANotAfter(String strDateLongFormat) {
        this.cANotAfter = DateUtils.parseDateLongFormat(strDateLongFormat);
    }

    public Date getCANotBefore() {
        return cANotBefore;
    }

    public void setCANotBefore(Date cANotBefore) {
        this.cANotBefore = cANotBefore;
    }
    /**
     * Uses the same parsing path as setCANotAfter(String), for the start of validity. The two
     * dates are set independently, so keeping them in order is up to the caller.
     */
    public void setCANotBefore(String strDateLongFormat) {
        this.cANotBefore = DateUtils.parseDateLongFormat(strDateLongFormat);
    }

    public String getCAOrganization() {
        return cAOrganization;
    }

    public void setCAOrganization(String cAOrganization) {
        this.cAOrganization = cAOrganization;
    }

    public String getCAOrgUnit() {
        return cAOrgUnit;
    }

    public void setCAOrgUnit(String cAOrgUnit) {
        this.cAOrgUnit = cAOrgUnit;
    }

    public String getCASerialNumber() {
        return cASerialNumber;
    }

    public void setCASerialNumber(String cASerialNumber) {
        this.cASerialNumber = cASerialNumber;
    }

    public String getCASubjectHashMD5() {
        return cASubjectHashMD5;
    }

    public void setCASubjectHashMD5(String cASubjectHashMD5) {
        this.cASubjectHashMD5 = cASubjectHashMD5;
    }

    public String getCASubjectHashSHA1() {
        return cASubjectHashSHA1;
    }

    public void setCASubjectHashSHA1(String cASubjectHashSHA1) {
        this.cASubjectHashSHA1 = cASubjectHashSHA1;
    }
}
