/*
 * Adds the reply's paging fields to OperationResult without converting them.
 */
package com.obrenor.raapi.result;

/**
 * Result of a query: the paging fields of the reply, kept as the strings received.
 */
public class SqlResult extends OperationResult {
    /**
     * Nothing checks that these are numeric; Integer.parseInt on them throws when the text is not
     * a number.
     */
    private String sqlRecordsCount;
    private String sqlRecordsIndex;
    private String sqlScriptRuntime;

    public String getSqlRecordsCount() {
        return sqlRecordsCount;
    }

    public void setSqlRecordsCount(String sqlRecordsCount) {
        this.sqlRecordsCount = sqlRecordsCount;
    }

    public String getSqlRecordsIndex() {
        return sqlRecordsIndex;
    }

    public void setSqlRecordsIndex(String sqlRecordsIndex) {
        this.sqlRecordsIndex = sqlRecordsIndex;
    }

    public String getSqlScriptRuntime() {
        return sqlScriptRuntime;
    }

    public void setSqlScriptRuntime(String sqlScriptRuntime) {
        this.sqlScriptRuntime = sqlScriptRuntime;
    }
}
