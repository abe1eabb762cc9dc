/*
 * Holds one document's invoice data: document id, person code and name, money and audit reason as
 * strings, an array of Invoice entries, and an int Res beside the int Code and the LogId. All
 * accessors pass values through unchanged, and the invoice array is returned by reference, so a
 * caller's changes to it are visible here.
 */
package com.garrimex.wssq.data.network.bean;

public class InvoiceList {
    private String DocId;
    private String PersonCode;
    private String PersonName;
    /**
     * The amount is text and is not parsed or checked against the invoices.
     */
    private String Money;
    private String AuditReason;
    private Invoice[] ElectronicInvoices;
    /**
     * Res and Code are separate ints, both 0 until set, and nothing here relates one to the other.
     */
    private int Res;
    private int Code;
    private String LogId;

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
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

    public String getAuditReason() {
        return AuditReason;
    }

    public void setAuditReason(String auditReason) {
        AuditReason = auditReason;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public Invoice[] getElectronicInvoices() {
        return ElectronicInvoices;
    }

    public void setElectronicInvoices(Invoice[] electronicInvoices) {
        ElectronicInvoices = electronicInvoices;
    }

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



}
