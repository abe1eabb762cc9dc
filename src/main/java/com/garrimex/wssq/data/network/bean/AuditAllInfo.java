/*
 * Carries the full data of one audit document: its id and owner name, a map of ProjectInfo values
 * keyed by string, and an array of AuditReimPaymentTypeInfo entries. It also holds attachment
 * details beside a separate array of attachment ids, and a document hash, warning text and
 * top-level type name. Every getter and setter stores or returns the reference it is given, so the
 * arrays and the map are shared with the caller rather than copied.
 */
package com.garrimex.wssq.data.network.bean;

import java.util.Map;

public class AuditAllInfo {
    private String DocId;
    private String OwnerPersonName;
    private Map<String, ProjectInfo> ProjectInfos;
    private AuditReimPaymentTypeInfo[] paymentTypeInfos;

    /**
     * AttachmentDetails and AttachementIds are set separately, and nothing here keeps their
     * lengths or order in step.
     */
    private AttachmentDetail[] AttachmentDetails;
    private String[] AttachementIds;
    private String DocHash;//哈希值
    private String ApproveWarnInfo;//提示语
    private String ProjectTypeTopName;//类型名

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public String getOwnerPersonName() {
        return OwnerPersonName;
    }

    public void setOwnerPersonName(String ownerPersonName) {
        OwnerPersonName = ownerPersonName;
    }

    public Map<String, ProjectInfo> getProjectInfos() {
        return ProjectInfos;
    }

    public void setProjectInfos(Map<String, ProjectInfo> projectInfos) {
        ProjectInfos = projectInfos;
    }

    public AttachmentDetail[] getAttachmentDetails() {
        return AttachmentDetails;
    }

    public void setAttachmentDetails(AttachmentDetail[] attachmentDetails) {
        AttachmentDetails = attachmentDetails;
    }

    public String[] getAttachementIds() {
        return AttachementIds;
    }

    public void setAttachementIds(String[] attachementIds) {
        AttachementIds = attachementIds;
    }

    public AuditReimPaymentTypeInfo[] getPaymentTypeInfos(){return paymentTypeInfos;}

    /**
     * Writes the array that getPaymentTypeInfos reads back.
     */
    public void setAuditReimPaymentTypeInfo(AuditReimPaymentTypeInfo[] paymentTypeInfos){ this.paymentTypeInfos = paymentTypeInfos;}

    public void setDocHash(String DocHash) {
        this.DocHash = DocHash;
    }
    public String getDocHash() {
        return DocHash;
    }

    public void setApproveWarnInfo(String ApproveWarnInfo) {
        this.ApproveWarnInfo = ApproveWarnInfo;
    }
    public String getApproveWarnInfo() {
        return ApproveWarnInfo;
    }

    public void setProjectTypeTopName(String ProjectTypeTopName) {
        this.ProjectTypeTopName = ProjectTypeTopName;
    }

    public String getProjectTypeTopName() {
        return ProjectTypeTopName;
    }

}
