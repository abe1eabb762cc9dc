/*
 * Receives the error code and description when an identity comparison fails.
 */
package com.branerio.sdk.facesign.identity;

/**
 * 身份信息比对回调
 */
public interface GdcaIdentityCompareListener {
    void onIdentityCompareError(int errorCode, String description);
}
