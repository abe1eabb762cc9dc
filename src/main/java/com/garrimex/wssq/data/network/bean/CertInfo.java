/*
 * Wraps an array of CertDetail entries, kept in the Signatures field, with an int Code and a
 * LogId. getSignatures returns the stored array itself rather than a copy.
 */
package com.garrimex.wssq.data.network.bean;

public class CertInfo {
    private CertDetail[] Signatures;
    private int Code;
    private String LogId;

    public CertDetail[] getSignatures() {
        return Signatures;
    }
    public void setSignatures(CertDetail[] signatures) {
        Signatures = signatures;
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
