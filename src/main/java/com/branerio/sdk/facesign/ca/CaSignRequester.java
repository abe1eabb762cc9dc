/*
 * Completes a CA authorisation task. signWithPin asks for a PIN in a PinDialog, and signAuto signs
 * the single task hash with SignRequester.signAll using that PIN. submit then posts taskId,
 * certType and, when present, the signature to serviceUrl plus ca/signTask. sign skips the hash
 * signature and submits the task alone. Every outcome goes to one CaSignCallback, whose first
 * argument marks the stage: 10003 for a user cancel, 10004 for a signing or JSON failure, and
 * otherwise whatever SignRequester.submit reports.
 */
package com.branerio.sdk.facesign.ca;

import android.app.Dialog;
import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.crypto.LoadingDialogManager;
import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.pin.PinDialog;
import com.branerio.sdk.facesign.sign.file.SignRequester;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * CA授权登录任务签名。On success desc is the task as the server returns it (CaTaskData JSON).
 */
public class CaSignRequester {
    private static final CaSignRequester INSTANCE = new CaSignRequester();

    public interface CaSignCallback {
        void onResult(int result, int errorCode, String desc);
    }

    public static CaSignRequester getInstance() {
        return INSTANCE;
    }

    public void signWithPin(final Context ctx, final int certType, final String taskId, final String signHash,
                            final String signCertUuid, boolean autoFinish, final CaSignCallback callback) {
        PinDialog dialog = new PinDialog(ctx, autoFinish);
        dialog.setListener(new PinDialog.PinDialogListener() {
            @Override
            public void onConfirm(Dialog d, StringBuilder pin) {
                // The loading indicator is shown before signing. The dialog is not dismissed here
                // but handed on to signAll and submit.
                LoadingDialogManager.getInstance().show(ctx);
                signAuto(ctx, certType, taskId, signHash, signCertUuid, pin.toString(), d, callback);
            }

            @Override
            public void onCancel(Dialog d) {
                d.dismiss();
                // Cancel reports 10003 as the result, with USER_CANCEL_CODE's own value, also
                // 10003, as the SDK code.
                callback.onResult(10003, ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg());
            }
        });
        dialog.show();
    }

    /** Signs the task hash with the given PIN; dialog is the PIN dialog it came from, or null. */
    public void signAuto(final Context ctx, final int certType, final String taskId, String signHash,
                         String signCertUuid, String pin, final Dialog dialog, final CaSignCallback callback) {
        // signHash is wrapped in a one-element list, and only the first returned value, get(0), is
        // submitted.
        SignRequester.signAll(ctx, signCertUuid, pin, Collections.singletonList(signHash), dialog,
                new SignRequester.SignValuesCallback() {
                    @Override
                    public void onSigned(List<String> signValues) {
                        submit(ctx, certType, taskId, signValues.get(0), dialog, callback);
                    }

                    @Override
                    public void onError(int sdkCode, String msg) {
                        // Signing errors are reported with result 10004, and submit is then not
                        // called.
                        callback.onResult(10004, sdkCode, msg);
                    }
                });
    }

    /** Confirms the task with no signature of the hash (the organisation's confirmation). */
    public void sign(Context ctx, int certType, String taskId, CaSignCallback callback) {
        // A null signValue leaves the signValue key out of the body, and no dialog is passed on.
        submit(ctx, certType, taskId, null, null, callback);
    }

    private void submit(Context ctx, int certType, String taskId, String signValue, Dialog dialog,
                        final CaSignCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("taskId", taskId);
            params.put("certType", certType);
            if (signValue != null) {
                params.put("signValue", signValue);
            }
            // callback::onResult adapts CaSignCallback to SignRequester's callback, so submit's
            // three values reach the caller as they are.
            SignRequester.submit(ctx, NetworkApi.serviceUrl + "ca/signTask", params, dialog, callback::onResult);
        } catch (JSONException e) {
            // A JSONException from put is reported as result 10004 with JSON_ERROR's code and the
            // exception message.
            callback.onResult(10004, ErrorCode.JSON_ERROR.getErrorCode(), e.getMessage());
        }
    }
}
