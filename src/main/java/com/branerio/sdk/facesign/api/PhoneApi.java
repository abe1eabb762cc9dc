/*
 * Builds small JSON bodies for the voucher endpoints and sends each through post. Results reach
 * the caller's RequestCallBack asynchronously, so these methods return nothing. A JSONException
 * from put propagates to the caller before anything is sent.
 */
package com.branerio.sdk.facesign.api;

import android.content.Context;

import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.crypto.RequestSender;
import com.branerio.sdk.facesign.model.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 凭证号接口：content 为 {"voucherId":"..."}
 */
public class PhoneApi {

    public static void getVoucherId(Context context, String bizNo, String phoneNo, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("bizNo", bizNo);
        params.put("phoneNo", phoneNo);
        post(context, "voucher/getVoucherId", params, callback);
    }

    public static void getVoucherIdByPhone(Context context, String phoneNo, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("phoneNo", phoneNo);
        post(context, "voucher/getVoucherIdByPhone", params, callback);
    }

    public static void appendPhoneNo(Context context, String voucherId, String phoneNo, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("voucherId", voucherId);
        params.put("phoneNo", phoneNo);
        post(context, "voucher/appendPhoneNo", params, callback);
    }

    public static void getOrgVoucherId(Context context, String bizNo, String phoneNo, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("bizNo", bizNo);
        params.put("phoneNo", phoneNo);
        post(context, "voucher/getOrgVoucherId", params, callback);
    }

    /**
     * SignApi also posts through here. The path is appended to NetworkApi.serviceUrl with no
     * separator, so the base must end in "/". For example, ".../cloudsign/" plus
     * "voucher/getVoucherId" gives ".../cloudsign/voucher/getVoucherId". The relative path is also
     * passed on by itself as a separate argument.
     */
    static void post(Context context, String path, JSONObject params, RequestCallBack callback) throws JSONException {
        RequestSender.getInstance().post(context, false, NetworkApi.serviceUrl + path, path, params, callback);
    }
}
