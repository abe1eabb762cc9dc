/*
 * Describes one audit entry: document id, person code and name, money and reason as strings, the
 * last auditor's code and name, a function name, an int result and an int array of ids. It also
 * holds a sign flag and a flag for auditing by payment type. Accessors pass values straight
 * through, and the ids array is returned by reference.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditContent {
    private String DocId;
    private String PersonCode;
    private String Money;
    private String Reason;
    private String PersonName;
    private String LastAuditorCode;
    private String LastAuditorName;
    private String FuctionName;
    private int Result;
    private int[] Ids;
    private boolean IsSign;
    /**
     * Set to false explicitly; the other fields keep Java defaults (null, 0, false) until their
     * setters are called.
     */
    private boolean IsByPaymentTypeAudite = false;

    /**
     * The accessors for IsSign drop the Is prefix, as isSign and setSign.
     */
    public boolean isSign() {
        return IsSign;
    }

    public void setSign(boolean sign) {
        IsSign = sign;
    }

    public int[] getIds() {
        return Ids;
    }

    public void setIds(int[] ids) {
        Ids = ids;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    /**
     * Reason and Money are reached through getauditReason/setauditReason and
     * getauditMoney/setauditMoney, so these accessor names differ from the field names.
     */
    public String getauditReason() {
        return Reason;
    }

    public void setauditReason(String auditReason) {
        Reason = auditReason;
    }

    public String getauditMoney() {
        return Money;
    }

    public void setauditMoney(String auditMoney) {
        Money = auditMoney;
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

    public boolean getIsByPaymentTypeAudite() {
        return IsByPaymentTypeAudite;
    }

    public void setIsByPaymentTypeAudite(boolean IsByPaymentTypeAudite) {
        this.IsByPaymentTypeAudite = IsByPaymentTypeAudite;
    }

}
