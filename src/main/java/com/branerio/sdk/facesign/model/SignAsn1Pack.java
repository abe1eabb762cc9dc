/*
 * Holds one Base64 ASN.1 package that the server built around a hash for signing.
 */
package com.branerio.sdk.facesign.model;

/**
 * 服务端为hash封装的待签名ASN.1数据包（Base64）
 */
public class SignAsn1Pack {
    private String asn1Pack;

    public String getAsn1Pack() {
        return asn1Pack;
    }
}
