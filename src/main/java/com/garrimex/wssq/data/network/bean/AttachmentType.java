/*
 * Groups a numeric type, a file postfix and a MIME type string as three independent fields. The
 * setters store values unchecked, so nothing here keeps the postfix and the MIME type consistent
 * with each other or with the type.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * setType takes an int type code.
 */
public class AttachmentType {
    private int type;//类型
    private String postfix;//文件后缀
    private String MimeType;//文件格式

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public String getMimeType() {
        return MimeType;
    }

    public void setMimeType(String mimeType) {
        MimeType = mimeType;
    }
}
