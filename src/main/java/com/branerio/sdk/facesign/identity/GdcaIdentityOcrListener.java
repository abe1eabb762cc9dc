/*
 * Receives the error code and description when an ID-card OCR fails.
 */
package com.branerio.sdk.facesign.identity;

/**
 * 身份证OCR回调
 */
public interface GdcaIdentityOcrListener {
    void onIdentityOcrError(int errorCode, String description);
}
