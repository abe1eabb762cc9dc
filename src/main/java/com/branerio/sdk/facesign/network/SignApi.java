/*
 * Wraps each signing endpoint in a static method. Each method puts keyId and that step's values
 * into a JSON object and hands it to post. post sends the object to NetworkApi.serviceUrl plus the
 * path through RequestSender. The signNo that sm2SignB2 and p7Sign take matches the one that
 * Sm2CalculateData carries. Results come back only through the given RequestCallBack.
 */
package com.branerio.sdk.facesign.network;

import android.content.Context;

import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.crypto.RequestSender;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.SignHashData;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 签名服务接口：RSA 签名值封装 PKCS#7，SM2 协同签名（calculate、B2、P7）与协同解密。
 */
public class SignApi {

    public static void signHash(Context context, String keyId, SignHashData data, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("keyId", keyId);
        // Gson writes the SignHashData fields as JSON text, which is parsed back into a
        // JSONObject. That way signData nests as an object rather than as a quoted string.
        params.put("signData", new JSONObject(new Gson().toJson(data)));
        post(context, "sign/signHash", params, callback);
    }

    public static void signHashes(Context context, String keyId, ArrayList<SignHashData> data, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("keyId", keyId);
        // The same round trip for a list, so signData nests as an array. An empty list sends
        // signData as [].
        params.put("signData", new JSONArray(new Gson().toJson(data)));
        post(context, "sign/signHashes", params, callback);
    }

    public static void sm2Calculate(Context context, String keyId, String hash, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("keyId", keyId);
        // The hash is sent as given; it is not digested here.
        params.put("hash", hash);
        post(context, "sign/sm2Calculate", params, callback);
    }

    public static void sm2SignB2(Context context, String keyId, String signNo, String zHash, String s1Hash, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("keyId", keyId);
        params.put("signNo", signNo);
        params.put("zHash", zHash);
        params.put("s1Hash", s1Hash);
        // zHash and s1Hash are sent together with the signNo from the calculate step, so the
        // server can match them to it.
        post(context, "sign/sm2SignB2", params, callback);
    }

    public static void p7Sign(Context context, String keyId, String signResult, String signNo, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("keyId", keyId);
        params.put("signResult", signResult);
        params.put("signNo", signNo);
        post(context, "sign/p7Sign", params, callback);
    }

    public static void sm2Decrypt(Context context, String keyId, String encryptData, RequestCallBack callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("keyId", keyId);
        params.put("encryptData", encryptData);
        post(context, "sign/sm2Decrypt", params, callback);
    }

    static void post(Context context, String path, JSONObject params, RequestCallBack callback) throws JSONException {
        // path goes to RequestSender twice: appended to NetworkApi.serviceUrl as the URL, and
        // alone. callback may be null, as ErrorReporter passes.
        RequestSender.getInstance().post(context, false, NetworkApi.serviceUrl + path, path, params, callback);
    }
}
