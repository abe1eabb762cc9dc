/*
 * Holds detailed audit data for one document: id, owner code and name, a document type code, an
 * array of AuditExpenditureInfo rows, a log id and int code, and an int audit state. It also holds
 * a hash, warning text and top-level type name. Getters and setters hand values over unchanged,
 * with no validation.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditContentDetail {
    private String DocId;
    private String OwnerPersonCode;
    private String OwnerPersonName;
    private String DocTypeCode;
    /**
     * Stored as ExpenditureInfos but accessed through the singular getExpenditureInfo and
     * setExpenditureInfo. The array is returned by reference, so a caller's edits to it show up in
     * this object.
     */
    private AuditExpenditureInfo[] ExpenditureInfos;
    private String LogId;
    private int Code;
    /**
     * Holds whatever int the setter receives; no range is checked, and it reads 0 until set.
     */
    private int AuditState;
    private String DocHash;//哈希值
    private String ApproveWarnInfo;//提示语
    private String ProjectTypeTopName;//类型名

    public void setProjectTypeTopName(String ProjectTypeTopName) {
        this.ProjectTypeTopName = ProjectTypeTopName;
    }

    public String getProjectTypeTopName() {
        return ProjectTypeTopName;
    }

    public String getDocTypeCode() {
        return DocTypeCode;
    }

    public void setDocTypeCode(String docTypeCode) {
        DocTypeCode = docTypeCode;
    }

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public String getOwnerPersonCode() {
        return OwnerPersonCode;
    }

    public void setOwnerPersonCode(String ownerPersonCode) {
        OwnerPersonCode = ownerPersonCode;
    }

    public String getOwnerPersonName() {
        return OwnerPersonName;
    }

    public void setOwnerPersonName(String ownerPersonName) {
        OwnerPersonName = ownerPersonName;
    }

    public AuditExpenditureInfo[] getExpenditureInfo() {
        return ExpenditureInfos;
    }

    public void setExpenditureInfo(AuditExpenditureInfo[] expenditureInfo) {
        this.ExpenditureInfos = expenditureInfo;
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

    public int getAuditState() {
        return AuditState;
    }

    public void setAuditState(int AuditState) {
        this.AuditState = AuditState;
    }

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
}
