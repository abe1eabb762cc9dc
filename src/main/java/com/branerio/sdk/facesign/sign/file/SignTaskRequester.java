/*
 * Signs one seal hash from the gateway with the local key named by certUuid and posts the
 * signature to the gateway's qs/signTask under the given client id and transaction sequence. sign
 * chooses where the PIN comes from. When the SDK's protocol status equals AUTO_PIN's type, the
 * device id serves as the PIN and no dialog is shown; otherwise a PinDialog asks for it. signWith
 * reuses SignRequester.signAll with a one-item list, and SignRequester.finish to close the dialogs
 * when the request ends.
 */
package com.branerio.sdk.facesign.sign.file;

import android.app.Dialog;
import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.SdkManager;
import com.branerio.sdk.facesign.crypto.DeviceInfo;
import com.branerio.sdk.facesign.crypto.LoadingDialogManager;
import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.crypto.RequestSender;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;
import com.branerio.sdk.facesign.pin.PinDialog;
import com.branerio.sdk.facesign.pin.PinMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 签章任务签名：对网关返回的签章hash以本机密钥签名，并通过网关提交。
 */
public class SignTaskRequester {
    /**
     * Created eagerly; the class holds no instance state.
     */
    private static final SignTaskRequester INSTANCE = new SignTaskRequester();

    /**
     * resultCode is 1 on success, 10003 when the user cancels the PIN dialog, and 10004 on any
     * failure.
     */
    public interface Callback {
        void onResult(int resultCode, int errorCode, String errorMsg);
    }

    public static SignTaskRequester getInstance() {
        return INSTANCE;
    }

    public void sign(final Context context, final String clientId, final String tranSeq, final String appId,
                     final String certUuid, final String sessionId, final String signHash, boolean isProgressbar,
                     final boolean showLoading, GdcaResultListener listener, final Callback callback) {
        // Set before either branch, so any loading dialog shown later follows this choice.
        LoadingDialogManager.getInstance().setShowProgress(showLoading);
        // Compares the SDK's stored protocol status with AUTO_PIN's type (1); any other value,
        // including HAND_PIN's 0, leads to the PIN dialog.
        if (SdkManager.getInstance().getProtocolStatus() == PinMode.AUTO_PIN.getType()) {
            // The dialog is null, so a signing failure here ends at once with PIN_MATCH_ERROR;
            // there is nowhere to retry.
            signWith(context, clientId, tranSeq, appId, certUuid, sessionId, signHash, DeviceInfo.getDeviceId(context), null, callback);
            return;
        }
        // autoFinish is false for this dialog.
        PinDialog dialog = new PinDialog(context, false);
        dialog.setListener(new PinDialog.PinDialogListener() {
            @Override
            public void onConfirm(Dialog d, StringBuilder pin) {
                // Loading is shown only after a PIN is confirmed; the device-id branch does not
                // show it here.
                LoadingDialogManager.getInstance().show(context);
                // The dialog d is passed on so a wrong PIN keeps it open with the attempts left.
                signWith(context, clientId, tranSeq, appId, certUuid, sessionId, signHash, pin.toString(), d, callback);
            }

            @Override
            public void onCancel(Dialog d) {
                // Cancelling closes only the PIN dialog, because no loading dialog has been shown
                // yet.
                d.dismiss();
                callback.onResult(10003, ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg());
            }
        });
        dialog.show();
    }

    private void signWith(final Context context, final String clientId, final String tranSeq, final String appId,
                          final String certUuid, final String sessionId, String signHash, String pin,
                          final Dialog dialog, final Callback callback) {
        // A singleton list means onSigned receives exactly one value.
        SignRequester.signAll(context, certUuid, pin, Collections.singletonList(signHash), dialog,
                new SignRequester.SignValuesCallback() {
                    @Override
                    public void onSigned(List<String> signValues) {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("appId", appId);
                            params.put("sessionId", sessionId);
                            params.put("certUuid", certUuid);
                            // The single signature for signHash is the one at index 0.
                            params.put("signValue", signValues.get(0));
                            // Unlike SignRequester.submit, this request goes to the gateway with
                            // the client id and transaction sequence.
                            RequestSender.getInstance().postTransaction(context, false, clientId, tranSeq,
                                    NetworkApi.gatewayUrl + "qs/signTask", params, new RequestCallBack() {
                                        @Override
                                        public void onSuccess(ResponseContent responseContent) {
                                            SignRequester.finish(dialog);
                                            // Both outcomes pass the response message, while
                                            // SignRequester.submit passes the content on success.
                                            callback.onResult(responseContent.isSuccess() ? 1 : 10004,
                                                    responseContent.getCode(), responseContent.getMessage());
                                        }

                                        @Override
                                        public void onError(int statusCode, Call call, Exception e) {
                                            SignRequester.finish(dialog);
                                            callback.onResult(10004, statusCode, e.getMessage());
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorMsg) {
                                            SignRequester.finish(dialog);
                                            callback.onResult(10004, errorCode, errorMsg);
                                        }

                                        @Override
                                        public void onTimeout(boolean isTimeout, String message) {
                                            // As in SignRequester, a timeout is reported with the
                                            // fixed NETWORK_TIMEOUT_ERROR code.
                                            super.onTimeout(isTimeout, message);
                                            SignRequester.finish(dialog);
                                            callback.onResult(10004, ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(),
                                                    ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                                        }
                                    });
                        } catch (JSONException e) {
                            // Closes the dialogs before reporting, since the request was never
                            // sent.
                            SignRequester.finish(dialog);
                            callback.onResult(10004, ErrorCode.JSON_ERROR.getErrorCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onError(int sdkCode, String msg) {
                        // No finish here: signAll has already closed the dialogs before raising
                        // onError.
                        callback.onResult(10004, sdkCode, msg);
                    }
                });
    }
}
