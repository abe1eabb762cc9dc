/*
 * Holds the common fields of an operation reply: a result value, a failure reason, a code and a
 * log id. Subclasses add fields on top. The getters and setters store and return these without
 * checking or linking them.
 */
package com.garrimex.wssq.data.network.response;

/**
 *
 * 基础操作的响应
 *
 */

public class OperResponse {

    private int    Res;
    private String FailureReason;
    private int Code;
    private String LogId;

    public int getRes() {
        return Res;
    }

    public void setRes(int res) {
        Res = res;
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

    public void setFailureReason(String val) {
        this.FailureReason = val;
    }

    public String getFailureReason() {
        return this.FailureReason;
    }

}
