/*
 * Holds revocation-list data carried by an operation result, added to the return code and messages
 * from OperationResult: the CA serial number and name, the CRL buffer and version, its last and
 * next update dates, and a revokeIDEnd value. All fields start null and are plain properties.
 */
package com.obrenor.raapi.result;

import com.obrenor.util.DateUtils;

import java.util.Date;

public class DownloadCRLResult extends OperationResult {
    private String cASerialNumber;
    private String cRLBuf;
    private String cRLVersion;
    private Date cRLLastUpdate;
    private Date cRLNextUpdate;
    private String revokeIDEnd;
    private String cAName;
    public String getCASerialNumber() {
        return cASerialNumber;
    }

    public void setCASerialNumber(String cASerialNumber) {
        this.cASerialNumber = cASerialNumber;
    }

    public String getCRLBuf() {
        return cRLBuf;
    }

    public void setCRLBuf(String cRLBuf) {
        this.cRLBuf = cRLBuf;
    }

    public Date getCRLLastUpdate() {
        return cRLLastUpdate;
    }

    public void setCRLLastUpdate(Date cRLLastUpdate) {
        this.cRLLastUpdate = cRLLastUpdate;
    }

    /**
     * Parses the text with DateUtils.parseDateLongFormat into the same field the Date overload
     * sets, so whichever setter runs last decides the stored value.
     */
    public void setCRLLastUpdate(String strDateLongFormat) {
        this.cRLLastUpdate = DateUtils.parseDateLongFormat(strDateLongFormat);
    }

    public Date getCRLNextUpdate() {
        return cRLNextUpdate;
    }

    public void setCRLNextUpdate(Date cRLNextUpdate) {
        this.cRLNextUpdate = cRLNextUpdate;
    }

    /**
     * Next-update counterpart of the string setter above. The two update dates are stored
     * independently, and their order is not enforced here.
     */
    public void setCRLNextUpdate(String strDateLongFormat) {
        this.cRLNextUpdate = DateUtils.parseDateLongFormat(strDateLongFormat);
    }

    public String getCRLVersion() {
        return cRLVersion;
    }

    public void setCRLVersion(String cRLVersion) {
        this.cRLVersion = cRLVersion;
    }
    public String getRevokeIDEnd() {
        return revokeIDEnd;
    }

    public void setRevokeIDEnd(String revokeIDEnd) {
        this.revokeIDEnd = revokeIDEnd;
    }

    public String getCAName() {
        return cAName;
    }

    public void setCAName(String cAName) {
        this.cAName = cAName;
    }
}
