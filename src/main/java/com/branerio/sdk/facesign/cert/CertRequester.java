/*
 * Fetches and creates certificates for the current SdkManager.voucherId over RequestSender. fetch
 * posts voucherId, certType and pinProtocol, and turns a successful response into a GdcaCertModel
 * with Gson; a missing uuid is treated as CERT_NOT_EXIST. create obtains a PIN, and generate has
 * KeyManager make the key, posts it, and on success renames the new key to the certificate uuid.
 * finish closes the loading indicator and any PIN dialog before each create callback, so the UI is
 * cleared whichever way the request ends.
 */
package com.branerio.sdk.facesign.cert;

import android.app.Dialog;
import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.SdkManager;
import com.branerio.sdk.facesign.crypto.DeviceInfo;
import com.branerio.sdk.facesign.crypto.KeyManager;
import com.branerio.sdk.facesign.crypto.LoadingDialogManager;
import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.crypto.RequestSender;
import com.branerio.sdk.facesign.crypto.StringUtil;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;
import com.branerio.sdk.facesign.pin.PinDialog;
import com.branerio.sdk.facesign.pin.PinMode;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 证书查询与申请。Certificates belong to the current SdkManager.voucherId. Creating one makes a key on
 * this device under the user's PIN (or the device id in the auto-PIN mode), sends its public part
 * (RSA) or key segment id (SM2) and gives the key file the certificate's uuid as its name.
 */
public class CertRequester {

    public interface CertCallback {
        void onSuccess(GdcaCertModel certModel);

        void onError(int code, String errorMsg);
    }

    public static void getCert(Context ctx, int certType, int pinProtocol, CertCallback callback) {
        // This overload shows the loading indicator by default.
        getCert(ctx, certType, pinProtocol, true, callback);
    }

    public static void getCert(Context ctx, int certType, int pinProtocol, boolean isProgressbar, CertCallback callback) {
        fetch(ctx, "cert/fetchCert", certType, pinProtocol, isProgressbar, callback);
    }

    public static void getOrgCert(Context ctx, int certType, int pinProtocol, CertCallback callback) {
        // The organisation lookup always shows the loading indicator.
        fetch(ctx, "cert/fetchOrgCert", certType, pinProtocol, true, callback);
    }

    public static void createCert(Context ctx, int certType, String keyType, int pinProtocol, GdcaResultListener callback) {
        // The personal and organisation variants differ only in the endpoint path passed to
        // create.
        create(ctx, "cert/createCert", certType, keyType, pinProtocol, callback);
    }

    public static void createOrgCert(Context ctx, int certType, String keyType, int pinProtocol, GdcaResultListener callback) {
        create(ctx, "cert/createOrgCert", certType, keyType, pinProtocol, callback);
    }

    private static void fetch(final Context ctx, String path, int certType, int pinProtocol,
                              final boolean isProgressbar, final CertCallback callback) {
        try {
            JSONObject params = new JSONObject();
            // voucherId is read from the static field when the request is built, so it must be set
            // before calling.
            params.put("voucherId", SdkManager.voucherId);
            params.put("certType", certType);
            params.put("pinProtocol", pinProtocol);
            RequestSender.getInstance().post(ctx, false, NetworkApi.serviceUrl + path, path, params, new RequestCallBack() {
                @Override
                public void onBefore() {
                    // Only onBefore checks isProgressbar. onAfter dismisses the indicator
                    // unconditionally, even when none was shown here.
                    if (isProgressbar) {
                        LoadingDialogManager.getInstance().show(ctx);
                    }
                }

                @Override
                public void onAfter() {
                    LoadingDialogManager.getInstance().dismiss();
                }

                @Override
                public void onSuccess(ResponseContent responseContent) {
                    // A response that arrived but reports failure passes the server's code and
                    // message through unchanged.
                    if (!responseContent.isSuccess()) {
                        callback.onError(responseContent.getCode(), responseContent.getMessage());
                        return;
                    }
                    GdcaCertModel model = new Gson().fromJson(responseContent.getContent(), GdcaCertModel.class);
                    // Gson returns null for null or empty content. Both a null model and an empty
                    // uuid are therefore reported as CERT_NOT_EXIST, not as success.
                    if (model == null || StringUtil.isEmpty(model.getUuid())) {
                        callback.onError(ErrorCode.CERT_NOT_EXIST.getErrorCode(), ErrorCode.CERT_NOT_EXIST.getMsg());
                    } else {
                        callback.onSuccess(model);
                    }
                }

                @Override
                public void onError(int statusCode, Call call, Exception e) {
                    // Transport errors pass statusCode and the exception's message.
                    callback.onError(statusCode, e.getMessage());
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    callback.onError(errorCode, errorMsg);
                }

                @Override
                public void onTimeout(boolean isTimeout, String message) {
                    // super.onTimeout runs first. The timeout is then reported as
                    // NETWORK_TIMEOUT_ERROR regardless of isTimeout.
                    super.onTimeout(isTimeout, message);
                    callback.onError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the body is reported as JSON_ERROR, and no request is
            // sent.
            callback.onError(ErrorCode.JSON_ERROR.getErrorCode(), e.getMessage());
        }
    }

    private static void create(final Context ctx, final String path, final int certType, final String keyType,
                               int pinProtocol, final GdcaResultListener callback) {
        // In AUTO_PIN mode the device id serves as the PIN and no dialog is shown. dialog is then
        // null, so finish only dismisses the indicator.
        if (pinProtocol == PinMode.AUTO_PIN.getType()) {
            generate(ctx, path, certType, keyType, DeviceInfo.getDeviceId(ctx), null, callback);
            return;
        }
        // Any loading indicator from an earlier step is closed before the PIN dialog is shown.
        LoadingDialogManager.getInstance().dismiss();
        PinDialog dialog = new PinDialog(ctx, false);
        dialog.setTitle("设置证书PIN码");
        dialog.setListener(new PinDialog.PinDialogListener() {
            @Override
            public void onConfirm(Dialog d, StringBuilder pin) {
                // An empty PIN keeps the dialog open with an error message, so a key is only
                // generated for a non-empty PIN.
                if (pin.length() == 0) {
                    ((PinDialog) d).showError("PIN码不能为空");
                    return;
                }
                // The dialog stays open during generation and the request; finish closes it when
                // they complete or fail.
                LoadingDialogManager.getInstance().show(ctx);
                generate(ctx, path, certType, keyType, pin.toString(), d, callback);
            }

            @Override
            public void onCancel(Dialog d) {
                d.dismiss();
                callback.onResultError(ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg());
            }
        });
        dialog.show();
    }

    private static void generate(final Context ctx, final String path, final int certType, final String keyType,
                                 String pin, final Dialog dialog, final GdcaResultListener callback) {
        // KeyManager reports back through onKeyResult. For RSA, publicKey holds the public key;
        // for the other type its value is sent as uuid, with otherData as sm2UserId.
        new KeyManager(new KeyManager.KeyCallback() {
            @Override
            public void onKeyResult(String publicKey, String otherData) {
                // A null publicKey means key generation failed, so nothing is sent to the server.
                if (publicKey == null) {
                    finish(dialog);
                    callback.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), "密钥生成失败");
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("voucherId", SdkManager.voucherId);
                    params.put("certType", certType);
                    params.put("keyType", keyType);
                    // Any certType other than RSA takes the SM2 branch and sends the key segment
                    // id and user id instead of a public key.
                    if (certType == SdkManager.CERT_TYPE_RSA) {
                        params.put("publicKey", publicKey);
                    } else {
                        params.put("uuid", publicKey);
                        params.put("sm2UserId", otherData);
                    }
                    RequestSender.getInstance().post(ctx, false, NetworkApi.serviceUrl + path, path, params, new RequestCallBack() {
                        @Override
                        public void onSuccess(ResponseContent responseContent) {
                            // finish runs before the callback on every path, so the dialog and
                            // indicator are closed whichever way the request ends.
                            finish(dialog);
                            if (!responseContent.isSuccess()) {
                                callback.onResultError(responseContent.getCode(), responseContent.getMessage());
                                return;
                            }
                            GdcaCertModel model = new Gson().fromJson(responseContent.getContent(), GdcaCertModel.class);
                            // Success needs a non-null model, a non-empty uuid and a successful
                            // rename of the local key to that uuid. Short-circuiting skips the
                            // rename when the uuid is missing. A failed rename reports
                            // CERT_LOST_ERROT even though the server reported success.
                            boolean kept = model != null && !StringUtil.isEmpty(model.getUuid())
                                    && (certType == SdkManager.CERT_TYPE_RSA ? KeyManager.renameTempKey(ctx, model.getUuid())
                                    : KeyManager.renameSm2Key(ctx, model.getUuid()));
                            if (kept) {
                                callback.onResultSuccess("证书下载成功");
                            } else {
                                callback.onResultError(ErrorCode.CERT_LOST_ERROT.getErrorCode(), ErrorCode.CERT_LOST_ERROT.getMsg());
                            }
                        }

                        @Override
                        public void onError(int statusCode, Call call, Exception e) {
                            finish(dialog);
                            callback.onResultError(statusCode, e.getMessage());
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            finish(dialog);
                            callback.onResultError(errorCode, errorMsg);
                        }

                        @Override
                        public void onTimeout(boolean isTimeout, String message) {
                            super.onTimeout(isTimeout, message);
                            finish(dialog);
                            callback.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                        }
                    });
                } catch (JSONException e) {
                    finish(dialog);
                    callback.onResultError(ErrorCode.JSON_ERROR.getErrorCode(), e.getMessage());
                }
            }

            // Left empty; create reacts only to onKeyResult.
            @Override
            public void onSignResult(String signResult) {
            }
        }).generateKey(ctx, pin, certType);
    }

    /**
     * Closes the loading indicator and, when one was given, the PIN dialog; the dialog is null in
     * AUTO_PIN mode.
     */
    private static void finish(Dialog dialog) {
        LoadingDialogManager.getInstance().dismiss();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
