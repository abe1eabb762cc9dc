/*
 * Immutable id, Base64 signature and signed data. When SignApi serialises it with Gson, the field
 * names id, signValue and hash become the JSON keys.
 */
package com.branerio.sdk.facesign.model;

/**
 * 本机签名值：序号、签名值（Base64）与被签名的数据（Base64）
 */
public class SignHashData {
    private final String id;
    private final String signValue;
    private final String hash;

    public SignHashData(String id, String signValue, String hash) {
        this.id = id;
        this.signValue = signValue;
        this.hash = hash;
    }
}
