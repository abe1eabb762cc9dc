/*
 * On success receives the certificate model; otherwise an error code and description.
 */
package com.branerio.sdk.facesign;

import com.branerio.sdk.facesign.model.GdcaCertModel;

/**
 * 证书查询回调
 */
public interface GdcaCertResultListener {
    void onResultSuccess(GdcaCertModel certModel);

    void onResultError(int errorCode, String description);
}
