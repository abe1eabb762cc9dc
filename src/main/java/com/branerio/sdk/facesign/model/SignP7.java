/*
 * Mutable pair of a Base64 PKCS#7 signature and its sign number, with plain getters and setters
 * and no checks.
 */
package com.branerio.sdk.facesign.model;

/**
 * 一个hash的PKCS#7签名结果（Base64）及其序号
 */
public class SignP7 {
    private String p7;
    private String signNo;

    public String getP7() {
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
