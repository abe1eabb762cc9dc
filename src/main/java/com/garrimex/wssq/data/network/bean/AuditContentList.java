/*
 * Wraps an array of AuditContent entries with an int Code and a LogId string. getAuditInfos
 * returns the stored array itself, or null if it was never set.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditContentList {
    private AuditContent[] AuditInfos;
    private int Code;
    private String LogId;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getLogId() {
        return LogId;
    }

    public void setLogId(String logId) {
        LogId = logId;
    }

    public AuditContent[] getAuditInfos() {
        return AuditInfos;
    }

    public void setAuditInfos(AuditContent[] auditInfos) {
        AuditInfos = auditInfos;
    }

}
