/*
 * Wraps a single signature serial string in a get/set pair.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * 签名序列号包装类
 */

public class SignSerial {
    private String signSerial;

    public String getSignSerial() {
        return signSerial;
    }

    public void setSignSerial(String signSerial) {
        this.signSerial = signSerial;
    }
}
