/*
 * Read-only holder of a login task's signing data: the record id, the hash to sign and the uuid of
 * the certificate to sign with. It has no setters.
 */
package com.branerio.sdk.facesign.model;

/**
 * CA授权登录任务
 */
public class CaTaskData {
    private SignInfo signInfo;

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public static class SignInfo {
        private String id;
        private String signHash;
        private String signCertUuid;

        public String getId() {
            return id;
        }

        public String getSignHash() {
            return signHash;
        }

        public String getSignCertUuid() {
            return signCertUuid;
        }
    }
}
