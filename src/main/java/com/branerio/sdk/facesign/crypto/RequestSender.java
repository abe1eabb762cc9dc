/*
 * Sends JSON POST requests through OkGo and turns the server's replies into ResponseContent for a
 * RequestCallBack. post, postJson, postWithPhoto and postWithAttachments Base64-encode the
 * business JSON, wrap it in a signed envelope from buildRequestBody and hand it to
 * sendJsonRequest. postTransaction builds an unsigned envelope and asks for data-style reply
 * parsing. sendJsonRequest maps HTTP status, network state and exception type to onFail, onError
 * or onTimeout, and sends parsed bodies to onSuccess. buildUploadRequest builds the same envelope
 * but returns an unsent OkGo request.
 */
package com.branerio.sdk.facesign.crypto;

import android.content.Context;
import android.util.Base64;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.SdkManager;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender {
    /**
     * Double-checked lazy singleton; the volatile field lets the unsynchronized first check see
     * only a fully built instance.
     */
    public static RequestSender getInstance() {
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender();
                }
            }
        }
        return instance;
    }

    private static volatile RequestSender instance;

    /**
     * Returns the same instance as getInstance.
     */
    public static RequestSender getSharedInstance() {
        return getInstance();
    }

    /**
     * 应用层调用
     * @param url 服务url
     * @param content 业务json
     * @param callBack 回调，可以null,则没回调
     * @throws JSONException
     */
    public void post(Context context, final boolean enc, String url, String serviceName, JSONObject content, final RequestCallBack callBack) throws JSONException {
        // The null photo becomes a one-element array holding null, so no attachment field is
        // added.
        postWithPhoto(context, enc, url, serviceName, content, null, callBack);
    }

    /**
     * 应用层调用
     * @param url 服务url
     * @param content 业务json
     * @param callBack 回调，可以null,则没回调
     * @throws JSONException
     */
    public void postJson(final Context context, String url, String serviceName, JSONObject content, final RequestCallBack callBack) throws JSONException {
        // enc is fixed to true; sendJsonRequest only passes it on to onTimeout.
        postWithPhoto(context, true, url, serviceName, content, null, callBack);
    }

    /**
     * 应用层调用
     * @param url 服务url
     * @param content 业务json
     * @param bussPhoto  photo业务，作为attachment上传
     * @param callBack 回调，可以null,则没回调
     * @throws JSONException
     */
    public void postWithPhoto(final Context context, final boolean enc, String url, String serviceName, JSONObject content, final String bussPhoto, final RequestCallBack callBack) throws JSONException {
        // Null content sends an empty data field, which buildRequestBody then leaves out of the
        // digest.
        String subData = "";
        if (content != null) {
            subData = Base64.encodeToString(content.toString().getBytes(), Base64.NO_WRAP);
        }
        // The single photo string reaches buildRequestBody as a one-element array, so a non-empty
        // photo is sent as attachment {"photo": ...}.
        String body = buildRequestBody(context, serviceName, subData, true, bussPhoto);
        sendJsonRequest(context, url, body, enc, false, callBack);
    }


    /**
     * 应用层调用 图片业务场景
     * @param url 服务url
     * @param content 业务json
     * @param bussPhotos  photo业务，作为attachment上传
     * @param callBack 回调，可以null,则没回调
     * @throws JSONException
     */
    public void postWithAttachments(final Context context, final boolean enc, String url, String serviceName, JSONObject content, String[] bussPhotos, final RequestCallBack callBack) throws JSONException {
        String subData = "";
        if (content != null) {
            subData = Base64.encodeToString(content.toString().getBytes(), Base64.NO_WRAP);
        }
        // An attachment is added only for one non-empty photo, or for exactly two photos that are
        // both non-empty; any other length, an empty entry or a null array sends none.
        String body = buildRequestBody(context, serviceName, subData, true, bussPhotos);
        sendJsonRequest(context, url, body, enc, false, callBack);
    }

    /**
     * 构建交易请求参数并发送
     * @throws JSONException
     */
    public void postTransaction(final Context context, final boolean enc, String clientId, String tranSeq, String url, JSONObject content, final RequestCallBack callBack) throws JSONException {
        JSONObject transaction = new JSONObject();
        transaction.put("clientId", clientId);
        // Fixed fields: clientType 1, empty timestamp and signInfo, and isEnc false; only
        // clientId, tranSeq and data vary.
        transaction.put("clientType", 1);
        transaction.put("timestamp", "");
        transaction.put("tranSeq", tranSeq);
        transaction.put("signInfo", "");
        transaction.put("isEnc", false);

        // content must not be null here, unlike in the other post methods.
        transaction.put("data", Base64.encodeToString(content.toString().getBytes(), Base64.NO_WRAP));

        // splitRequestBody true routes the reply through handleDataResponse, which Base64-decodes
        // the data field.
        sendJsonRequest(context, url, transaction.toString(), enc, true, callBack);
    }



    /**
     * 构建requestBody
     */
    private String buildRequestBody(Context context, String serviceName, String encData, boolean signData, String... bussPhoto) throws JSONException {
        // A random UUID gives each envelope a new business number.
        String bussNo = "" + UUID.randomUUID();
        JSONObject ret = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());
        ret.put("timestamp", timestamp);
        ret.put("bussNo", bussNo);
        ret.put("app_id", SdkManager.appId);
        ret.put("data", encData);
        // bussPhoto is null only when a caller passes a null array, as postWithAttachments can.
        if (bussPhoto != null) {
            if (bussPhoto.length == 1 && bussPhoto[0] != null && bussPhoto[0].length() > 0) {
                JSONObject photoJson = new JSONObject();
                photoJson.put("photo", bussPhoto[0]);
                ret.put("attachment", photoJson.toString());
            }
            if (bussPhoto.length == 2 && bussPhoto[0] != null && bussPhoto[0].length() > 0 && bussPhoto[1] != null && bussPhoto[1].length() > 0) {
                JSONObject photoJson = new JSONObject();
                photoJson.put("p1", bussPhoto[0]);
                photoJson.put("p2", bussPhoto[1]);
                ret.put("attachment", photoJson.toString());
            }
        }
        StringBuilder sub = new StringBuilder();
        sub.append("app_id=").append(SdkManager.appId);
        if (bussNo != null && bussNo.length() > 0) {
            sub.append("&bussNo=").append(bussNo);
        }

        // data is signed only when non-empty and signData is set. With no data the digest input is
        // "app_id=A&bussNo=U&timestamp=T&app_secret=S".
        if (encData != null && encData.length() > 0 && signData) {
            sub.append("&data=").append(encData);
        }
        sub.append("&timestamp=").append(timestamp);
        sub.append("&app_secret=").append(SdkManager.appSecret);
        // The digest goes into signInfo; app_secret is part of the digest input but never a JSON
        // field.
        ret.put("signInfo", CryptoUtil.digest(sub.toString().getBytes()));
        return ret.toString();
    }


    /**
     * 上传文件使用
     * @param url
     * @param serviceName
     * @param content 业务json
     * @param bussPhoto 业务图像
     * @param files 图像，可选
     * @throws JSONException
     */
    public PostRequest<String> buildUploadRequest(final Context context, final boolean enc, String url, String serviceName, JSONObject content, String bussPhoto, List<File> files, boolean cover) throws JSONException {
        String subData = "";
        if (content != null) {
            subData = Base64.encodeToString(content.toString().getBytes(), Base64.NO_WRAP);
        }
        String body = buildRequestBody(context, serviceName, subData, true, bussPhoto);
        // The body is parsed again so that each envelope field can become a string form parameter
        // for the multipart case.
        JSONObject jsonObject = new JSONObject(body);
        Iterator<String> iterator = jsonObject.keys();
        HttpParams params = new HttpParams();
        while (iterator.hasNext()) {
            String key = iterator.next();
            params.put(key, jsonObject.getString(key));
        }
        // Without files the JSON body is sent as-is; with files only the first one is attached,
        // under "file", next to the envelope fields.
        if (files == null || files.size() <= 0) {
            // Tagged with the context so that OkGo can cancel the request by that tag.
            return OkGo.<String>post(url).tag(context).upJson(body);
        } else {
            return OkGo.<String>post(url).tag(context).isMultipart(true).params(params).params("file", files.get(0));
        }
    }



    /**
     * Posts the body as JSON asynchronously. callback may be null, in which case every outcome is
     * dropped; otherwise onBefore and onAfter bracket the request through OkGo's onStart and
     * onFinish.
     */
    public void sendJsonRequest(final Context context, String url, String body, final boolean enc, final boolean splitRequestBody, final RequestCallBack callback) {
        OkGo.<String>post(url).upJson(body).execute(new StringCallback() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onAfter();
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                if (callback != null) {
                    callback.onBefore();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // When isSuccessful() is false, onFail gets the HTTP code, with a message for
                    // 400, 404 or 500 and an empty message for any other code.
                    if (response.isSuccessful()) {
                        String serverStr = response.body();
                        if (splitRequestBody) {
                            handleDataResponse(null, serverStr, callback);
                        } else {
                            handleContentResponse(null, serverStr, callback);
                        }
                    } else if (callback != null) {
                        String msg = "";
                        switch (response.code()) {
                            case 400://服务器不理解请求的语法
                                msg = "请求中有语法问题，或不能满足请求";
                                break;
                            case 404:
                                msg = "服务器找不到给定的资源";
                                break;
                            case 500:
                                msg = "服务器不能完成请求";
                                break;
                        }
                        callback.onFail(response.code(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorCode.OTHER_ERROR.getErrorCode(), null, e);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    // Checked in this order: no network, then SocketException, then
                    // SocketTimeoutException, then anything else. SocketTimeoutException extends
                    // InterruptedIOException, not SocketException, so the earlier check does not
                    // catch timeouts.
                    if (!NetworkApi.isNetworkAvailable(context)) {
                        Exception exception = new Exception("您的手机没有联网");
                        callback.onError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), null, exception);
                    } else if (response.getException() instanceof SocketException) {
                        Exception exception = new Exception("网络异常");
                        callback.onError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), null, exception);
                    } else if (response.getException() instanceof SocketTimeoutException) {
                        // Timeouts go to onTimeout with the enc flag instead of to onError.
                        callback.onTimeout(enc, "服务器超时");
                    } else {
                        String message = "服务器异常";
                        if (!StringUtil.isEmpty(response.getException().getMessage())) {
                        }
                        Exception exception = null;
                        // If response.message() throws, the generic "服务器异常" text is used as the
                        // exception message instead.
                        try {
                            exception = new Exception(response.message());
                        } catch (Exception e) {
                            exception = new Exception(message);
                        }

                        if (response != null) {
                            // Other errors report the response's HTTP code.
                            callback.onError(response.code(), null, exception);
                        } else {
                            callback.onError(ErrorCode.OTHER_ERROR.getErrorCode(), null, exception);
                        }
                    }
                }
            }
        });
    }



    /**
     * 处理回调，Base64解码data
     */
    private void handleDataResponse(Call call, String serverStr, RequestCallBack callback) {
        try {
            JSONObject responseJson = new JSONObject(serverStr);
            ResponseContent responseContent = new ResponseContent();
            // A missing code defaults to 1; a missing or null data leaves content as "".
            responseContent.setCode(responseJson.optInt("code", 1));
            responseContent.setContent("");
            // isNull is true both for a missing key and for a JSON null, so either leaves content
            // empty. For example, {"code":0,"data":"e30="} gives code 0, content "{}" and message
            // "".
            if (!responseJson.isNull("data")) {
                // Malformed Base64 throws IllegalArgumentException, which this catch misses; the
                // try in onSuccess then reports it as OTHER_ERROR.
                responseContent.setContent(new String(Base64.decode(responseJson.opt("data").toString(), Base64.NO_WRAP)));
            }
            // This format reads the text from "msg", while handleContentResponse reads it from
            // "message".
            responseContent.setMessage(responseJson.optString("msg", ""));
            if (callback != null)
                callback.onSuccess(responseContent);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(ErrorCode.OTHER_ERROR.getErrorCode(), call, e);
        }
    }

    /**
     * 处理content/message结构的返回
     */
    private void handleContentResponse(Call call, String serverStr, RequestCallBack callback) {
        try {
            JSONObject responseJson = new JSONObject(serverStr);
            ResponseContent responseContent = new ResponseContent();
            // A missing code defaults to 1, as in handleDataResponse.
            responseContent.setCode(responseJson.optInt("code", 1));
            responseContent.setContent("");
            // opt returns null only for a missing key; a JSON null becomes the text "null".
            // Content is kept as its JSON text and is not decoded.
            if (responseJson.opt("content") != null) {
                responseContent.setContent(responseJson.opt("content").toString());
            }
            responseContent.setMessage(responseJson.optString("message", ""));
            if (callback != null)
                callback.onSuccess(responseContent);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(ErrorCode.OTHER_ERROR.getErrorCode(), call, e);
        }
    }

}
