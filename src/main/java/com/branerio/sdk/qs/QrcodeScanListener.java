/*
 * Receives the outcome of a QR-code scan as varargs.
 */
package com.branerio.sdk.qs;

/**
 * 扫码结果回调：result[0] 为二维码内容
 */
public interface QrcodeScanListener {
    void onFinish(Object... result);
}
