/*
 * Holds a date string, the certificate serial number and an SQL template file name alongside the
 * inherited return code and messages.
 */
package com.obrenor.raapi.result;

public class UnSuspendResult extends OperationResult {
    private String certUnSuspendDate;
    private String certSerialNumber;
    private String sqlTemplateFileName;


    /**
     * This getter and its setter read and write certUnSuspendDate, which is kept as an unparsed
     * string.
     */
    public String getCertSuspendDate() {
        return certUnSuspendDate;
    }

    public void setCertSuspendDate(String certUnSuspendDate) {
        this.certUnSuspendDate = certUnSuspendDate;
    }

    public String getCertSerialNumber() {
        return certSerialNumber;
    }

    public void setCertSerialNumber(String certSerialNumber) {
        this.certSerialNumber = certSerialNumber;
    }

    public String getSqlTemplateFileName() {
        return sqlTemplateFileName;
    }

    public void setSqlTemplateFileName(String sqlTemplateFileName) {
        this.sqlTemplateFileName = sqlTemplateFileName;
    }
}
