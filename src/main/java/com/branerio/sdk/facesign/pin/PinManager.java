/*
 * Runs three PIN flows, each reporting through its own callback interface. changePin shows a
 * three-field dialog. It checks that the new PIN was typed the same twice and that KeyManager can
 * open the key with the old PIN, then has KeyManager re-save the key and reports 1 or 0.
 * verifySmsCode posts a send request, then posts the typed code and returns the smsCodeValidUuid.
 * resetPin asks CertRequester for a new certificate and maps the outcome to a result code.
 */
package com.branerio.sdk.facesign.pin;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.cert.CertRequester;
import com.branerio.sdk.facesign.crypto.KeyManager;
import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.crypto.RequestSender;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * PIN码管理：修改PIN码（本机密钥以新PIN码重新保护）、短信验证与重置PIN码（重新生成密钥并下载证书）。
 */
public class PinManager {
    private static final PinManager INSTANCE = new PinManager();

    public interface PinModeCallback {
        /** status 1: done, 0: cancelled or failed */
        void onResult(int status);
    }

    public interface PinSmsCallback {
        /** status 1 with the smsCodeValidUuid as data, 0 otherwise */
        void onResult(int status, String data);
    }

    /**
     * resultCode is 1 on success and 10004 on failure. sdkCode is 0 on success, otherwise the
     * creator's error code.
     */
    public interface PinSignCallback {
        void onResult(int resultCode, int sdkCode, String msg);
    }

    public static PinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the old PIN and the new one twice; the key file certUuid.key is opened with the old PIN
     * and saved under the new one.
     */
    public void changePin(final Context context, final String certUuid, final PinModeCallback callback) {
        // Three masked numeric fields built by pinField.
        final EditText oldPin = pinField(context, "原PIN码");
        final EditText newPin = pinField(context, "新PIN码");
        final EditText again = pinField(context, "确认新PIN码");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(oldPin);
        root.addView(newPin);
        root.addView(again);
        // The positive button gets no listener here, because AlertDialog would close on any press.
        // Its real handler is set after show, so a wrong entry can keep the dialog open. The
        // negative button dismisses rather than cancels, so the cancel button and the back key
        // each report 0 once.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("修改PIN码").setView(root)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", (d, w) -> callback.onResult(0))
                .setOnCancelListener(d -> callback.onResult(0))
                .create();
        dialog.show();
        // AlertDialog creates its buttons only during show, so this call must come after it.
        final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.setOnClickListener(v -> {
            String oldText = oldPin.getText().toString();
            String newText = newPin.getText().toString();
            // An empty new PIN or a mismatch marks the confirm field and stops before the key is
            // touched. For example, new 1234 with confirm 1243 is refused.
            if (newText.isEmpty() || !newText.equals(again.getText().toString())) {
                again.setError("两次输入的新PIN码不一致");
                return;
            }
            // onKeyResult closes the dialog. It reports 1 when a public key came back and 0 when
            // it is null. This flow does not use onSignResult.
            KeyManager keyManager = new KeyManager(new KeyManager.KeyCallback() {
                @Override
                public void onKeyResult(String publicKey, String otherData) {
                    dialog.dismiss();
                    callback.onResult(publicKey == null ? 0 : 1);
                }

                @Override
                public void onSignResult(String signResult) {
                }
            });
            // A wrong old PIN sets an error on its field and leaves the dialog open for another
            // try.
            if (!keyManager.isKeyLoadable(context, certUuid, oldText)) {
                oldPin.setError("原PIN码错误");
                return;
            }
            // Disabled so a second press cannot start another import. The dialog then closes from
            // onKeyResult.
            ok.setEnabled(false);
            // Opens the key under oldText and saves it under newText. The outcome arrives in
            // onKeyResult above.
            keyManager.importKey(context, certUuid, oldText, newText);
        });
    }

    /**
     * Sends an SMS code to the voucher's phone and verifies the code the user types.
     */
    public void verifySmsCode(final Context context, final String voucherId, final int type, final PinSmsCallback callback) {
        final EditText code = new EditText(context);
        code.setHint("短信验证码");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The send request has no callback, so the dialog opens at once without waiting to learn
        // whether the code went out.
        post(context, "pin/sendSmsCode", voucherId, type, null, null);
        // The typed code is read only when the button is pressed. It is then posted to the verify
        // endpoint, and its result reaches callback later.
        new AlertDialog.Builder(context).setTitle("短信验证").setView(code)
                .setPositiveButton("确定", (d, w) -> post(context, "pin/verifySmsCode", voucherId, type,
                        code.getText().toString(), callback))
                .setNegativeButton("取消", (d, w) -> callback.onResult(0, null))
                .show();
    }

    /**
     * A forgotten PIN cannot open the key file, so a new key is made under a new PIN and a new
     * certificate is issued for it.
     */
    public void resetPin(Context context, int certType, String keyType, final PinSignCallback callback) {
        // Passes PinMode.HAND_PIN's type as the PIN mode of the new key.
        CertRequester.createCert(context, certType, keyType, PinMode.HAND_PIN.getType(), new GdcaResultListener() {
            @Override
            public void onResultSuccess(String description) {
                // Success reports resultCode 1 and sdkCode 0, with the creator's description as
                // msg.
                callback.onResult(1, 0, description);
            }

            @Override
            public void onResultError(int errorCode, String description) {
                // Any failure becomes resultCode 10004, and the listener's own errorCode is passed
                // on as sdkCode.
                callback.onResult(10004, errorCode, description);
            }
        });
    }

    private static EditText pinField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        // Number keyboard with masked digits.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return field;
    }

    /**
     * Shared by both SMS calls. A null callback sends the request with no RequestCallBack at all.
     */
    private static void post(Context context, String path, String voucherId, int type, String smsCode,
                             final PinSmsCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("voucherId", voucherId);
            params.put("type", type);
            // Only the verify call carries smsCode. The send call passes null, so the key is left
            // out.
            if (smsCode != null) {
                params.put("smsCode", smsCode);
            }
            RequestSender.getInstance().post(context, false, NetworkApi.serviceUrl + path, path, params,
                    callback == null ? null : new RequestCallBack() {
                        @Override
                        public void onSuccess(ResponseContent responseContent) throws JSONException {
                            if (responseContent.isSuccess()) {
                                // On code 0, content is parsed as JSON and its smsCodeValidUuid
                                // passed on. optString gives empty text when the key is missing.
                                // Content that is not JSON throws a JSONException, which onSuccess
                                // declares.
                                callback.onResult(1, new JSONObject(responseContent.getContent()).optString("smsCodeValidUuid"));
                            } else {
                                // A non-zero code reports 0 with the server's message. So data
                                // holds either the uuid or an error text, depending on status.
                                callback.onResult(0, responseContent.getMessage());
                            }
                        }

                        @Override
                        public void onError(int statusCode, Call call, Exception e) {
                            // A failed exchange reports 0, with the exception's message as data.
                            callback.onResult(0, e.getMessage());
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            callback.onResult(0, errorMsg);
                        }

                        @Override
                        public void onTimeout(boolean isTimeout, String message) {
                            // super closes the shared loading dialog before the failure is
                            // reported.
                            super.onTimeout(isTimeout, message);
                            callback.onResult(0, ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                        }
                    });
        } catch (JSONException e) {
            // Building params failed before any request went out. It is reported only when there
            // is a callback to tell.
            if (callback != null) {
                callback.onResult(0, e.getMessage());
            }
        }
    }
}
