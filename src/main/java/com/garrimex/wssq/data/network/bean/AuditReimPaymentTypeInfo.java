/*
 * Holds one payment type with its code, name and amount, each set and read through a plain
 * accessor.
 */
package com.garrimex.wssq.data.network.bean;

public class AuditReimPaymentTypeInfo {
    private String PaymentTypeCode;
    private String PaymentTypeName;
    /**
     * Unlike the String amounts elsewhere in this package, this one is a double; it reads 0.0
     * until setPaymentTypeMoney is called.
     */
    private double PaymentTypeMoney;

    public void setPaymentTypeCode(String PaymentTypeCode){
        this.PaymentTypeCode = PaymentTypeCode;
    }

    public void setPaymentTypeName(String PaymentTypeName){
        this.PaymentTypeName = PaymentTypeName;
    }

    public void setPaymentTypeMoney(double PaymentTypeMoney){
        this.PaymentTypeMoney = PaymentTypeMoney;
    }

    public String getPaymentTypeCode(){return PaymentTypeCode;}

    public String getPaymentTypeName(){return PaymentTypeName;}

    public double getPaymentTypeMoney(){return PaymentTypeMoney;}
}
