/*
 * Holds the upload result under the key Data, and the getter returns it unchanged.
 */
package com.garrimex.wssq.data.network.response;

/**
 * 附件上传的返回值
 */
public class UploadResponse {
    private UploadRespData Data;

    public UploadRespData getData() {
        return Data;
    }
}
