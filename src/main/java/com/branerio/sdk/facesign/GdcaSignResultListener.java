/*
 * On failure receives an error code and description instead of the list of signatures.
 */
package com.branerio.sdk.facesign;

import com.branerio.sdk.facesign.model.SignP7;

import java.util.List;

/**
 * hash签名回调，成功时返回每个hash的PKCS#7签名
 */
public interface GdcaSignResultListener {
    void onResultSuccess(List<SignP7> signP7List);

    void onResultError(int errorCode, String description);
}
