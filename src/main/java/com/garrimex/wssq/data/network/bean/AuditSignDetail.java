/*
 * Records one signer in an audit trail: person code and name, audit time as a string, and person
 * type. It also holds an int priority and a name for the audit function, the opinion text, and a
 * signature picture id and URL. Each field is set separately, with no cross-checks, so SignPicId
 * and SignPicUrl can disagree or be null independently.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditSignDetail {
    private String PersonCode;
    private String PersonName;
    /**
     * The time is a String kept in whatever format it was given; it is not parsed or compared
     * here.
     */
    private String AuditTime;
    private String AuditPersonType;
    /**
     * Reads 0 until set; nothing in this class orders records by this priority.
     */
    private int AuditFuctionPriority;
    private String AuditFuctionName;
    private String AuditOpinion;
    private String SignPicId;
    private String SignPicUrl;

    public String getSignPicId() {
        return SignPicId;
    }

    public void setSignPicId(String signPicId) {
        SignPicId = signPicId;
    }

    public String getPersonCode() {
        return PersonCode;
    }

    public void setPersonCode(String personCode) {
        PersonCode = personCode;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
    }

    public String getAuditPersonType() {
        return AuditPersonType;
    }

    public void setAuditPersonType(String auditPersonType) {
        AuditPersonType = auditPersonType;
    }

    public int getAuditFuctionPriority() {
        return AuditFuctionPriority;
    }

    public void setAuditFuctionPriority(int auditFuctionPriority) {
        AuditFuctionPriority = auditFuctionPriority;
    }

    public String getAuditFuctionName() {
        return AuditFuctionName;
    }

    public void setAuditFuctionName(String auditFuctionName) {
        AuditFuctionName = auditFuctionName;
    }

    public String getAuditOpinion() {
        return AuditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        AuditOpinion = auditOpinion;
    }

    public String getSignPicUrl() {
        return SignPicUrl;
    }

    public void setSignPicUrl(String signPicUrl) {
        SignPicUrl = signPicUrl;
    }

}
