/*
 * Carries one audit message's data as plain get/set pairs with no logic or validation. A caller
 * fills it through the setters and reads it back through the getters. Every field starts as the
 * Java default: null for the strings and the array, false for both flags.
 */
package com.garrimex.wssq.data.network.bean;

public class MessageDetail {

    private String DocId;//文档ID
    private String Reason;
    private String LastAuditorCode;
    private String LastAuditorName;
    private String FuctionName;
    /**
     * The array is stored and returned by reference, so changes made through the getter's result
     * show in this object.
     */
    private int[] AuditInfoIds;
    private String NoticeTime;

    private boolean IsSign;//是否签名
    private boolean IsByPaymentTypeAudite;//特批审核
    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getLastAuditorCode() {
        return LastAuditorCode;
    }

    public void setLastAuditorCode(String lastAuditorCode) {
        LastAuditorCode = lastAuditorCode;
    }

    public String getLastAuditorName() {
        return LastAuditorName;
    }

    public void setLastAuditorName(String lastAuditorName) {
        LastAuditorName = lastAuditorName;
    }

    public String getFuctionName() {
        return FuctionName;
    }

    public void setFuctionName(String fuctionName) {
        FuctionName = fuctionName;
    }

    public int[] getAuditInfoIds() {
        return AuditInfoIds;
    }

    public void setAuditInfoIds(int[] auditInfoIds) {
        AuditInfoIds = auditInfoIds;
    }

    public String getNoticeTime() {
        return NoticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        NoticeTime = noticeTime;
    }

    /**
     * The boolean getters use a get prefix rather than is, so any code that finds properties by
     * naming pattern sees them as getIsSign and getIsByPaymentTypeAudite.
     */
    public boolean getIsSign() {
        return IsSign;
    }

    public void setIsSign(boolean sign) {
        IsSign = sign;
    }

    public boolean getIsByPaymentTypeAudite() {
        return IsByPaymentTypeAudite;
    }

    public void setIsByPaymentTypeAudite(boolean IsByPaymentTypeAudite) {
        this.IsByPaymentTypeAudite = IsByPaymentTypeAudite;
    }
}
