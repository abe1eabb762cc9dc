/*
 * Holds one invoice's code, number, pre-tax amount, date and check code, plus a numeric id,
 * through plain getters and setters. Field names start with a capital letter, so each setter
 * assigns its field without this, since the parameter differs in case.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * 电子发票, read from a scanned QR code or from the server.
 */
public class Invoice {
    /**
     * As an int, the id reads 0 until it is set.
     */
    private int Id;
    private String InvoiceCode;//发票代码
    private String InvoiceNumber;//发票号码
    /**
     * The pre-tax amount is stored as a float exactly as passed to setMoney.
     */
    private float Money;//金额（税前）
    private String InvoiceDate;//开票日期
    private String CheckNumber;//校验码

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getInvoiceCode() {
        return InvoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        InvoiceCode = invoiceCode;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        InvoiceDate = invoiceDate;
    }

    public String getCheckNumber() {
        return CheckNumber;
    }

    public void setCheckNumber(String checkNumber) {
        CheckNumber = checkNumber;
    }
}
