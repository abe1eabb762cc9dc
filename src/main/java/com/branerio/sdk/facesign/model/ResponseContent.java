/*
 * Mutable envelope for a server reply. isSuccess compares code with SUCCESS. content stays a raw
 * string for the caller to parse further.
 */
package com.branerio.sdk.facesign.model;

/**
 * 服务端返回：{"code":0,"content":...,"message":"..."}，code 0 表示成功。
 */
public class ResponseContent {
    public static final int SUCCESS = 0;

    private int code;
    /**
     * Often itself JSON text; for example, PinManager parses it and reads smsCodeValidUuid.
     */
    private String content;
    private String message;

    /**
     * Only code 0 counts as success. Any other value, including a negative one, is a failure that
     * message describes.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
