/*
 * Gathers reimbursement data for one project: its code and name, an array of
 * AuditReimExpenditureInfo lines, attachment id strings, an array of AuditReimPaymentTypeInfo
 * entries, and an int Code with a LogId. The arrays are stored and returned by reference, so
 * editing a returned array edits this object's data.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditReimbursementInfo {
    private String ProjectCode;
    private String ProjectName;
    private int Code;
    private String LogId;
    /**
     * No total is computed or checked here between the expenditure lines and the payment type
     * amounts.
     */
    private AuditReimExpenditureInfo[] ReimbursementExpenditureInfo;
    /**
     * Only the attachment ids are kept here; the attachment details themselves are not part of
     * this object.
     */
    private String[] AttachmentIds;
    private AuditReimPaymentTypeInfo[] PaymentTypeInfo;


    public AuditReimExpenditureInfo[] getReimbursementExpenditureInfo() {
        return ReimbursementExpenditureInfo;
    }

    public void setReimbursementExpenditureInfo(AuditReimExpenditureInfo[] reimbursementExpenditureInfo) {
        ReimbursementExpenditureInfo = reimbursementExpenditureInfo;
    }

    public String[] getAttachmentIds() {
        return AttachmentIds;
    }

    public void setAttachmentIds(String[] attachmentIds) {
        AttachmentIds = attachmentIds;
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

    public String getProjectCode() {
        return ProjectCode;
    }

    public void setProjectCode(String ProjectCode){
        this.ProjectCode = ProjectCode;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName){
        this.ProjectName = ProjectName;
    }

    public AuditReimPaymentTypeInfo[] getPaymentTypeInfo() {
        return PaymentTypeInfo;
    }

    public void setPaymentTypeInfo(AuditReimPaymentTypeInfo[] PaymentTypeInfo){
        this.PaymentTypeInfo = PaymentTypeInfo;
    }

}
