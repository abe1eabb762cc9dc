/*
 * Read-only holder of one certificate's uuid, collaborative key id and Base64 certificate. It has
 * no setters and no constructor arguments.
 */
package com.branerio.sdk.facesign.model;

/**
 * 证书信息：uuid 为证书（及本机密钥文件）标识，keyId 为协同签名的密钥标识，signCert 为证书内容（Base64 DER）。
 */
public class GdcaCertModel {
    private String uuid;
    private String keyId;
    private String signCert;

    public String getUuid() {
        return uuid;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getSignCert() {
        return signCert;
    }
}
