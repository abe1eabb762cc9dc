package com.garrimex.wssq.data.network.bean;

/**
 * Wraps an array of AuditSignDetail records with an int Code and a LogId. getSignInfos returns the
 * stored array itself, or null if none was set.
 */
public class AuditSignInfo {
    private AuditSignDetail[] SignInfos;
    private int Code;
    private String LogId;

    public AuditSignDetail[] getSignInfos() {
        return SignInfos;
    }

    public void setSignInfos(AuditSignDetail[] signInfos) {
        SignInfos = signInfos;
    }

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
}
