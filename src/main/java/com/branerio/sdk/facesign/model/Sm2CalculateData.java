/*
 * Read-only server reply of the first collaborative SM2 step. It holds one sign number shared by
 * all hashes. For each hash it holds the signHash with its Base64 R1 and R2 values.
 */
package com.branerio.sdk.facesign.model;

import java.util.List;

/**
 * 协同签名第一步的服务端数据：签名序号及每个hash的 signHash、R1、R2（Base64）
 */
public class Sm2CalculateData {
    private String signNo;
    private List<SignFileHash> signFileHashes;

    public String getSignNo() {
        return signNo;
    }

    public List<SignFileHash> getSignFileHashes() {
        return signFileHashes;
    }

    /**
     * One entry per hash. The sign number lives on the outer object, not here.
     */
    public static class SignFileHash {
        private String signHash;
        private String r1;
        private String r2;

        public String getSignHash() {
            return signHash;
        }

        public String getR1() {
            return r1;
        }

        public String getR2() {
            return r2;
        }
    }
}
