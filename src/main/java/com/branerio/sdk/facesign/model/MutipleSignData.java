/*
 * Read-only tree for a multi-file signing job. It holds a protocol status and one signing
 * certificate, given by uuid and id. It also holds a list of file entries, each pairing an id with
 * the hash to sign.
 */
package com.branerio.sdk.facesign.model;

import java.util.List;

/**
 * 多文件签名数据
 */
public class MutipleSignData {
    private int protocolStatus;
    private ManyFileSignInfoBean manyFileSignInfo;

    public int getProtocolStatus() {
        return protocolStatus;
    }

    public ManyFileSignInfoBean getManyFileSignInfo() {
        return manyFileSignInfo;
    }

    public static class ManyFileSignInfoBean {
        private String signCertUuid;
        private String signCertId;
        /**
         * Fields start uninitialised, so this list is null when the data carried none. Callers
         * must check for null before iterating.
         */
        private List<FileDetailTransfersBean> fileDetailTransfers;

        public String getSignCertUuid() {
            return signCertUuid;
        }

        public String getSignCertId() {
            return signCertId;
        }

        public List<FileDetailTransfersBean> getFileDetailTransfers() {
            return fileDetailTransfers;
        }

        public static class FileDetailTransfersBean {
            private String id;
            private String signHash;

            public String getId() {
                return id;
            }

            public String getSignHash() {
                return signHash;
            }
        }
    }
}
