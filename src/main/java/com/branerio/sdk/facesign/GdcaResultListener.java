/*
 * Two outcomes: a text on success, or a code with a description.
 */
package com.branerio.sdk.facesign;

/**
 * 通用结果回调
 */
public interface GdcaResultListener {
    void onResultSuccess(String description);

    void onResultError(int errorCode, String description);
}
