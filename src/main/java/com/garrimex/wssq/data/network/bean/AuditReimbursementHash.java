/*
 * Holds a hash string together with an int Code and a LogId. The three fields are independent and
 * change only through their setters.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditReimbursementHash {
    private int Code;
    private String LogId;
    private String HashValue;//哈希值

    public String getHashValue() {
        return HashValue;
    }

    public void setHashValue(String hashValue) {
        HashValue = hashValue;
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
