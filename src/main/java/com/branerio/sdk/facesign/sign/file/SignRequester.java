/*
 * Signs every file hash of a sign serial with the local key named by the signing certificate uuid,
 * then posts the Base64 signatures to the service. signWithPin gets a PIN through a PinDialog and
 * hands it to signAuto. signAuto collects the hashes in list order and passes them to signAll.
 * signAll signs them one at a time through a single KeyManager whose callback starts the next
 * signature. When all are signed, signAuto pairs each value with its file id and submit posts the
 * JSON. finish closes the shared loading dialog and the PIN dialog, and SignTaskRequester reuses
 * signAll and finish for its single hash.
 */
package com.branerio.sdk.facesign.sign.file;

import android.app.Dialog;
import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.R;
import com.branerio.sdk.facesign.crypto.KeyManager;
import com.branerio.sdk.facesign.crypto.LoadingDialogManager;
import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.crypto.RequestSender;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;
import com.branerio.sdk.facesign.model.SignSerial;
import com.branerio.sdk.facesign.pin.PinDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文件签名：以本机密钥（签名证书uuid命名的密钥文件）对签名流水中的每个文件hash签名，并提交签名值。
 */
public class SignRequester {
    /**
     * Created eagerly; the class has no instance fields, so the shared instance carries nothing
     * from one call to the next.
     */
    private static final SignRequester INSTANCE = new SignRequester();

    /**
     * resultCode is the coarse outcome; sdkCode and desc come from ErrorCode or from the server
     * response.
     */
    public interface SignCallback {
        /** resultCode 1 on success, 10003 when the user cancelled, 10004 on failure */
        void onResult(int resultCode, int sdkCode, String desc);
    }

    /** Result of {@link #signAll}: the Base64 signatures in the order of the data, or an error. */
    public interface SignValuesCallback {
        /**
         * signValues has one entry per input item, and entry i is the signature of item i.
         */
        void onSigned(List<String> signValues);

        /**
         * Raised after signAll has already closed the loading and PIN dialogs.
         */
        void onError(int sdkCode, String msg);
    }

    public static SignRequester getInstance() {
        return INSTANCE;
    }

    /**
     * multiple and serialStr are only carried through to the uploaded parameters; autoFinish is
     * passed straight to the PinDialog.
     */
    public void signWithPin(final Context context, final boolean multiple, final SignSerial serial, final String serialStr,
                            boolean autoFinish, final SignCallback callback) {
        PinDialog dialog = new PinDialog(context, autoFinish);
        dialog.setListener(new PinDialog.PinDialogListener() {
            @Override
            public void onConfirm(Dialog d, StringBuilder pin) {
                // The loading dialog shown here stays up until finish dismisses it, or until a
                // wrong PIN dismisses it in signAll.
                LoadingDialogManager.getInstance().show(context);
                // The PIN dialog is passed on, so a wrong PIN can be reported on it instead of
                // ending the flow.
                signAuto(context, multiple, serialStr, serial, pin.toString(), d, callback);
            }

            @Override
            public void onCancel(Dialog d) {
                // Only the PIN dialog is open at this point, because no loading dialog has been
                // shown yet.
                d.dismiss();
                callback.onResult(10003, ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg());
            }
        });
        dialog.show();
    }

    /**
     * Signs with the given PIN; dialog is the PIN dialog it came from, or null.
     */
    public void signAuto(final Context context, final boolean multiple, final String serialStr, final SignSerial serial,
                         String pin, final Dialog dialog, final SignCallback callback) {
        // Kept final so onSigned can pair each signature with the file at the same index.
        final List<SignSerial.FileSignHashTransferListBean> files = serial.getFileSignHashTransferList();
        // A serial with no files fails before the key is touched, since signAll needs at least one
        // item.
        if (files == null || files.isEmpty()) {
            callback.onResult(10004, ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "签名文件" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            return;
        }
        // The hashes keep the order of files, so signValues.get(i) belongs to files.get(i).
        List<String> hashes = new ArrayList<>();
        for (SignSerial.FileSignHashTransferListBean file : files) {
            hashes.add(file.getHash());
        }
        // The key file is looked up by signCertUuid, while the upload below identifies the
        // certificate by signCertId.
        signAll(context, serial.getSignCertUuid(), pin, hashes, dialog, new SignValuesCallback() {
            @Override
            public void onSigned(List<String> signValues) {
                try {
                    JSONArray values = new JSONArray();
                    for (int i = 0; i < files.size(); i++) {
                        // For example, files [A, B] with signatures [s0, s1] give
                        // [{"id":A.id,"signValue":s0},{"id":B.id,"signValue":s1}].
                        values.put(new JSONObject().put("id", files.get(i).getId()).put("signValue", signValues.get(i)));
                    }
                    JSONObject params = new JSONObject();
                    params.put("signSerial", serialStr);
                    params.put("signCertId", serial.getSignCertId());
                    params.put("multiple", multiple);
                    params.put("signValues", values);
                    // submit declares JSONException, so the call stays inside this try.
                    submit(context, NetworkApi.serviceUrl + "sign/uploadSignValue", params, dialog, callback);
                } catch (JSONException e) {
                    // The dialogs are closed before the failure is reported, matching the other
                    // ends of the flow.
                    finish(dialog);
                    callback.onResult(10004, ErrorCode.JSON_ERROR.getErrorCode(), e.getMessage());
                }
            }

            @Override
            public void onError(int sdkCode, String msg) {
                // There is no finish here, because signAll calls finish before every onError it
                // raises.
                callback.onResult(10004, sdkCode, msg);
            }
        });
    }

    /**
     * Signs each Base64 item, one after the other, with SHA256withRSA and the key file keyFile.key. A
     * wrong PIN with a PIN dialog leaves the dialog open with the attempts left, until they run out.
     */
    public static void signAll(final Context context, final String keyFile, final String pin, final List<String> data,
                               final Dialog dialog, final SignValuesCallback callback) {
        // A missing key file ends the flow at once, before any KeyManager is built.
        if (!KeyManager.hasKeyFile(context, keyFile)) {
            finish(dialog);
            callback.onError(ErrorCode.CERT_LOST_ERROT.getErrorCode(), ErrorCode.CERT_LOST_ERROT.getMsg());
            return;
        }
        final List<String> values = new ArrayList<>();
        // A one-element array lets the anonymous callback reach the KeyManager it is being passed
        // to. A local variable could not be referenced there before it is assigned.
        final KeyManager[] keyManager = new KeyManager[1];
        // Only signing results matter here; key results are ignored.
        keyManager[0] = new KeyManager(new KeyManager.KeyCallback() {
            @Override
            public void onKeyResult(String publicKey, String otherData) {
            }

            @Override
            public void onSignResult(String signResult) {
                // A null result means the key could not sign with this PIN, and it is handled as a
                // PIN mismatch.
                if (signResult == null) {
                    LoadingDialogManager.getInstance().dismiss();
                    // If a PinDialog still has attempts left, it stays open and shows the
                    // remaining count. Confirming again calls signAll anew with a fresh list, so
                    // signing restarts at the first item. With no dialog, as in the device-id
                    // path, or with attempts used up, the flow ends with PIN_MATCH_ERROR.
                    if (dialog instanceof PinDialog && !((PinDialog) dialog).isAttemptsExhausted()) {
                        ((PinDialog) dialog).showError(String.format(context.getString(R.string.gdca__input_ouver_count),
                                ((PinDialog) dialog).getAttemptCount()));
                    } else {
                        finish(dialog);
                        callback.onError(ErrorCode.PIN_MATCH_ERROR.getErrorCode(), ErrorCode.PIN_MATCH_ERROR.getMsg());
                    }
                    return;
                }
                // The size of values is the index of the next item to sign. For 3 items, after the
                // first result the size is 1, so data.get(1) is signed next; after the third
                // result the size is 3, so onSigned fires.
                values.add(signResult);
                if (values.size() < data.size()) {
                    keyManager[0].signWithKey(context, keyFile, pin, data.get(values.size()), null);
                } else {
                    // The dialogs stay open here; they close only when the submit request ends.
                    callback.onSigned(values);
                }
            }
        });
        // data must not be empty, or get(0) throws; signAuto checks this, and SignTaskRequester
        // always passes one item.
        keyManager[0].signWithKey(context, keyFile, pin, data.get(0), null);
    }

    /** Posts the signatures; success and failure end the PIN dialog. */
    public static void submit(Context context, String url, JSONObject params, final Dialog dialog, final SignCallback callback)
            throws JSONException {
        RequestSender.getInstance().post(context, false, url, url, params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseContent responseContent) {
                // The PIN dialog and loading dialog close on every network outcome before the
                // caller hears the result.
                finish(dialog);
                // On success the response content is returned with code 1; on a server-side
                // failure the message is returned with 10004.
                if (responseContent.isSuccess()) {
                    callback.onResult(1, responseContent.getCode(), responseContent.getContent());
                } else {
                    callback.onResult(10004, responseContent.getCode(), responseContent.getMessage());
                }
            }

            @Override
            public void onError(int statusCode, Call call, Exception e) {
                finish(dialog);
                callback.onResult(10004, statusCode, e.getMessage());
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                finish(dialog);
                callback.onResult(10004, errorCode, errorMsg);
            }

            @Override
            public void onTimeout(boolean isTimeout, String message) {
                // A timeout reports a fixed NETWORK_TIMEOUT_ERROR code rather than any status from
                // the request.
                super.onTimeout(isTimeout, message);
                finish(dialog);
                callback.onResult(10004, ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
            }
        });
    }

    /**
     * Package-private so SignTaskRequester can share it; the loading dialog is dismissed even when
     * there is no PIN dialog.
     */
    static void finish(Dialog dialog) {
        LoadingDialogManager.getInstance().dismiss();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
