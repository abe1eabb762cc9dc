package com.branerio.sdk.facesign.model;

import com.branerio.sdk.facesign.crypto.LoadingDialogManager;

import org.json.JSONException;

import okhttp3.Call;

/**
 * 网络请求回调。onBefore/onAfter run before and after every request, onSuccess gets the parsed
 * response envelope, onFail a non-2xx HTTP status, onError a failed exchange.
 */
public abstract class RequestCallBack {
    public abstract void onSuccess(ResponseContent responseContent) throws JSONException;

    public abstract void onError(int statusCode, Call call, Exception e);

    public abstract void onFail(int errorCode, String errorMsg);

    public void onTimeout(boolean isTimeout, String message) {
        LoadingDialogManager.getInstance().dismiss();
    }

    public void onBefore() {
    }

    public void onAfter() {
    }
}
