/*
 * Result of a revocation: the OperationResult fields plus the revoke date, serial number and
 * reason, all strings.
 */
package com.obrenor.raapi.result;

public class RevokeResult extends OperationResult {
    /**
     * The date is kept as received text; unlike UserInfo, there is no Date getter here, so callers
     * parse it themselves.
     */
    private String certRevokeDate;
    private String certSerialNumber;
    private String certRevokeReason;

    public String getCertRevokeDate() {
        return certRevokeDate;
    }

    public void setCertRevokeDate(String certRevokeDate) {
        this.certRevokeDate = certRevokeDate;
    }

    public String getCertSerialNumber() {
        return certSerialNumber;
    }

    public void setCertSerialNumber(String certSerialNumber) {
        this.certSerialNumber = certSerialNumber;
    }

    public String getCertRevokeReason() {
        return certRevokeReason;
    }

    public void setCertRevokeReason(String certRevokeReason) {
        this.certRevokeReason = certRevokeReason;
    }
}
