/*
 * Mutable signing record holding status values, the signing certificate's uuid and id, and a list
 * of file id and hash pairs. result, certType, docVersion and protocolStatus have only setters, so
 * this class writes them but never reads them back. The certificate fields and the list have both
 * getters and setters.
 */
package com.branerio.sdk.facesign.model;

import java.util.List;

/**
 * 文件签名流水：签名证书与待签名的文件hash列表。
 */
public class SignSerial {
    private int result;
    private String certType;
    private int docVersion;
    private String signCertUuid;
    private String signCertId;
    private int protocolStatus;
    /**
     * The setter stores the caller's list itself, not a copy. A later change made through either
     * reference shows in both.
     */
    private List<FileSignHashTransferListBean> fileSignHashTransferList;

    public void setResult(int result) {
        this.result = result;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setDocVersion(int docVersion) {
        this.docVersion = docVersion;
    }

    public String getSignCertUuid() {
        return signCertUuid;
    }

    public void setSignCertUuid(String signCertUuid) {
        this.signCertUuid = signCertUuid;
    }

    public String getSignCertId() {
        return signCertId;
    }

    public void setSignCertId(String signCertId) {
        this.signCertId = signCertId;
    }

    public void setProtocolStatus(int protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    public List<FileSignHashTransferListBean> getFileSignHashTransferList() {
        return fileSignHashTransferList;
    }

    public void setFileSignHashTransferList(List<FileSignHashTransferListBean> fileSignHashTransferList) {
        this.fileSignHashTransferList = fileSignHashTransferList;
    }

    /**
     * One file's id and hash. Unlike the bean in MutipleSignData, this one can be built and filled
     * through setters.
     */
    public static class FileSignHashTransferListBean {
        private String id;
        private String hash;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }
    }
}
