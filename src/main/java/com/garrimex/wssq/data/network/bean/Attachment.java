/*
 * Holds an array of AttachmentDetail entries together with an int Code and a LogId string. Each
 * field has a plain getter and setter with no checks, and the array is returned by reference
 * rather than copied.
 */
package com.garrimex.wssq.data.network.bean;

public class Attachment {
    private AttachmentDetail[] Attachments;
    private int Code;
    private String LogId;

    public AttachmentDetail[] getAttachments() {
        return Attachments;
    }

    public void setAttachments(AttachmentDetail[] attachments) {
        Attachments = attachments;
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
