/*
 * Read-only pair of Base64 server values S1 and S2 from the second collaborative SM2 step.
 */
package com.branerio.sdk.facesign.model;

/**
 * 协同签名第二步的服务端数据 S1、S2（Base64）
 */
public class Sm2B2Data {
    private String s1;
    private String s2;

    public String getS1() {
        return s1;
    }

    public String getS2() {
        return s2;
    }
}
