/*
 * Result of a suspension: the OperationResult fields plus the suspend date and serial number, as
 * strings.
 */
package com.obrenor.raapi.result;

public class SuspendResult extends OperationResult {
    private String certSuspendDate;
    private String certSerialNumber;

    public String getCertSuspendDate() {
        return certSuspendDate;
    }

    public void setCertSuspendDate(String certSuspendDate) {
        this.certSuspendDate = certSuspendDate;
    }

    public String getCertSerialNumber() {
        return certSerialNumber;
    }

    public void setCertSerialNumber(String certSerialNumber) {
        this.certSerialNumber = certSerialNumber;
    }
}
