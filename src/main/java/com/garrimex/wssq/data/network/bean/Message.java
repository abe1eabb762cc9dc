/*
 * Bundles two arrays with an int Code and a LogId: MessageDetail entries in AuditNoticeInfo and
 * NoticeMessageDetail entries in NoticeInfos. The two arrays are set independently, so either may
 * be null while the other is filled. Both getters return the stored arrays themselves.
 */
package com.garrimex.wssq.data.network.bean;

public class Message {
    private int Code;
    private String LogId;
    private MessageDetail[] AuditNoticeInfo;
    private NoticeMessageDetail[] NoticeInfos;

    public NoticeMessageDetail[] getNoticeInfos() {
        return NoticeInfos;
    }

    public void setNoticeInfos(NoticeMessageDetail[] noticeInfos) {
        this.NoticeInfos = noticeInfos;
    }

    public MessageDetail[] getAuditNoticeInfo() {
        return AuditNoticeInfo;
    }

    public void setAuditNoticeInfo(MessageDetail[] auditNoticeInfo) {
        AuditNoticeInfo = auditNoticeInfo;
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
