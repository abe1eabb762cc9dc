/*
 * Holds the service URLs and builds signed request envelopes for two calls: an app check by
 * package name and an auth-status query by voucher id. Each call Base64-encodes its JSON
 * parameters, wraps them with buildRequestParams and sends the result through
 * RequestSender.sendJsonRequest, which reports to the RequestCallBack. RequestSender also calls
 * isNetworkAvailable to choose its no-network error.
 */
package com.branerio.sdk.facesign.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.branerio.sdk.facesign.ApiConfig;
import com.branerio.sdk.facesign.SdkManager;
import com.branerio.sdk.facesign.model.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkApi {

    /**
     * Copied from ApiConfig when the class loads; since the field is public and mutable,
     * reassigning it redirects both calls below.
     */
    public static String serviceUrl = ApiConfig.serviceUrl;
    public static String gatewayUrl = ApiConfig.gatewayUrl;

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, no active network, or an active network that is not available all give
        // false.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (null != activeNetwork) {
                return activeNetwork.isAvailable();
            }
        }
        return false;
    }


    /**
     * 应用有效性检测
     */
    public static void validateSdk(Context context, RequestCallBack callback) throws JSONException {
        String url = serviceUrl + "sdk/sdkValidate";
        JSONObject params = new JSONObject();
        params.put("packageName", context.getPackageName());
        if (params.toString().length() == 0) {
            return;
        }
        String data = Base64.encodeToString(params.toString().getBytes(), Base64.NO_WRAP);
        // bussNo is the current time in milliseconds followed by the device id.
        JSONObject obj = buildRequestParams(System.currentTimeMillis() + DeviceInfo.getDeviceId(context), data);
        RequestSender.getSharedInstance().sendJsonRequest(context, url, obj.toString(), false, false, callback);
    }


    /**
     * 认证状态查询
     */
    public static void queryPartnerAuthStatus(Context context, String voucherId, RequestCallBack callback) throws JSONException {
        String url = serviceUrl + "cert/fetchPartnerAuthStatus";
        JSONObject params = new JSONObject();
        params.put("voucherId", voucherId);

        String data = Base64.encodeToString(params.toString().getBytes(), Base64.NO_WRAP);
        JSONObject requestParams = buildRequestParams(System.currentTimeMillis() + DeviceInfo.getDeviceId(context), data);
        RequestSender.getSharedInstance().sendJsonRequest(context, url, requestParams.toString(), false, false, callback);
    }


    /**
     * 构建requestBody
     */
    public static JSONObject buildRequestParams(String bussNo, String encData) throws JSONException {

        // signInfo is CryptoUtil.digest over "app_id=A&bussNo=B&data=D&timestamp=T&app_secret=S".
        // The bussNo pair is left out when bussNo is null or empty, and data is always included
        // even when empty. The secret goes into the digest but never into the JSON.
        JSONObject ret = new JSONObject();
        // The time is read once so that the JSON field and the digest input carry the same
        // timestamp.
        String timestamp = String.valueOf(System.currentTimeMillis());
        ret.put("timestamp", timestamp);
        ret.put("bussNo", bussNo);
        ret.put("app_id", SdkManager.appId);
        ret.put("data", encData);

        StringBuilder sub = new StringBuilder();
        sub.append("app_id=").append(SdkManager.appId);
        if (bussNo != null && bussNo.length() > 0) {
            sub.append("&bussNo=").append(bussNo);
        }
        sub.append("&data=").append(encData).append("&timestamp=").append(timestamp).append("&app_secret=").append(SdkManager.appSecret);
        ret.put("signInfo", CryptoUtil.digest(sub.toString().getBytes()));

        return ret;
    }



}
