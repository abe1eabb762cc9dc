/*
 * Sends an error type and message to the report endpoint through SignApi.post. No callback is
 * given, so the outcome is dropped.
 */
package com.branerio.sdk.facesign.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误上报，不关心结果
 */
public class ErrorReporter {

    public static void reportError(Context context, String type, String message) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("message", message);
            // The catch covers a JSONException from building params or from post. It is only
            // printed, never passed to the caller.
            SignApi.post(context, "sdk/reportError", params, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
