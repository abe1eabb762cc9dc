/*
 * Wraps the sign, CA task and ASN.1 endpoints. Each method puts its arguments into a JSONObject
 * and posts it via PhoneApi.post to the service base plus a relative path. getSignHash is the
 * exception: it goes through RequestSender.postTransaction to the gateway base, with a client id
 * and a transaction sequence. Responses reach the caller's RequestCallBack asynchronously, and
 * JSONException propagates to the caller.
 */
package com.branerio.sdk.facesign.api;

import android.content.Context;

import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.crypto.RequestSender;
import com.branerio.sdk.facesign.model.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 签名业务接口（签名流水、多文件签名、CA授权任务、ASN.1封装、签章hash）
 */
public class SignApi {

    public static void checkSignSerial(Context context, String signSerial, RequestCallBack callback) throws JSONException {
        PhoneApi.post(context, "sign/checkSignSerial", new JSONObject().put("signSerial", signSerial), callback);
    }

    public static void getSignSerial(Context context, String signSerial, RequestCallBack callback) throws JSONException {
        PhoneApi.post(context, "sign/getSignSerial", new JSONObject().put("signSerial", signSerial), callback);
    }

    public static void getMultiSignData(Context context, int type, String signSerial, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        // type goes into the body as a JSON number, not a string.
        params.put("type", type);
        params.put("signSerial", signSerial);
        PhoneApi.post(context, "sign/getMultiSignData", params, callback);
    }

    public static void getCaTask(Context context, String claimTaskId, RequestCallBack callback) throws JSONException {
        PhoneApi.post(context, "ca/getCaTask", new JSONObject().put("claimTaskId", claimTaskId), callback);
    }

    public static void getAsn1Packs(Context context, List<String> hashes, RequestCallBack callback) throws JSONException {
        // new JSONArray(hashes) sends the list as a JSON array in list order, e.g. ["h1","h2"].
        PhoneApi.post(context, "sign/getAsn1Packs", new JSONObject().put("hashes", new JSONArray(hashes)), callback);
    }

    /**
     * 签章：通过网关提交印章图片与签名证书，返回 {sessionId, signHash}
     */
    public static void getSignHash(Context context, String clientId, String tranSeq, String appId, String pdfId,
                                   String stampImg, String signPosition, String signCert, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("appId", appId);
        params.put("pdfId", pdfId);
        params.put("stampImg", stampImg);
        params.put("signPosition", signPosition);
        params.put("signCert", signCert);
        // The gateway path is appended directly to gatewayUrl. clientId and tranSeq go as separate
        // arguments, not in the JSON body.
        RequestSender.getInstance().postTransaction(context, false, clientId, tranSeq,
                NetworkApi.gatewayUrl + "qs/getSignHash", params, callback);
    }
}
