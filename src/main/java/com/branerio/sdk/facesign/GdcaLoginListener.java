/*
 * Reports the check as a success code, or an error code with text.
 */
package com.branerio.sdk.facesign;

/**
 * SDK账号校验回调
 */
public interface GdcaLoginListener {
    void onLoginSuccess(int code);

    void onLoginError(int errorCode, String errorMsg);
}
