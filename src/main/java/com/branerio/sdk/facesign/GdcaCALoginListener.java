/*
 * On success receives the sign info of the task; otherwise an error code and message.
 */
package com.branerio.sdk.facesign;

import com.branerio.sdk.facesign.model.CaTaskData;

/**
 * CA授权登录回调
 */
public interface GdcaCALoginListener {
    void onResultSuccess(CaTaskData.SignInfo signInfo);

    void onResultError(int errorCode, String description);
}
