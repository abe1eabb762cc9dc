/*
 * Runs the SDK's signing and decrypt flows, from PIN entry to a single result callback.
 * signWithPin and signAuto both lead into signHashes, which takes one of two routes. For signType
 * 0 it signs each hash locally through KeyManager and then sends the results to the server. For
 * signType 1 or 2 it runs a two-party SM2 exchange on one hash: a server calculate request, the
 * native B1 step, a server B2 request, the native B2 step, and then a P7 request. decryptWithPin
 * pairs a server decrypt request with the native decrypt step. Results reach P7SignCallback or
 * DecryptCallback as 1 for success, 10003 for cancel and 10004 for failure.
 */
package com.branerio.sdk.facesign.sign;

import android.app.Dialog;
import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.AuthType;
import com.branerio.sdk.facesign.SdkManager;
import com.branerio.sdk.facesign.crypto.JsonParser;
import com.branerio.sdk.facesign.crypto.KeyManager;
import com.branerio.sdk.facesign.crypto.LoadingDialogManager;
import com.branerio.sdk.facesign.network.ErrorReporter;
import com.branerio.sdk.facesign.network.SignApi;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;
import com.branerio.sdk.facesign.model.SignHashData;
import com.branerio.sdk.facesign.model.SignP7;
import com.branerio.sdk.facesign.model.Sm2B2Data;
import com.branerio.sdk.facesign.model.Sm2CalculateData;
import com.branerio.sdk.facesign.pin.PinDialog;
import com.branerio.sdk.facesign.pin.PinMode;
import com.gdcalib.GDCA_CM_Native;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名相关操作管理类
 */
public class SignManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a
     * reference to a half-built object.
     */
    private volatile static SignManager instance;
    /**
     * Holds the KeyManager created by the most recent signType 0 call to signHashes. Each such
     * call replaces it, so it is shared state across overlapping calls on the singleton.
     */
    private KeyManager keyManager;

    /**
     * Uses double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists. The second check inside the lock stops two racing threads from each creating one.
     */
    public static SignManager getInstance() {
        if (null == instance) {
            synchronized (SignManager.class) {
                if (null == instance) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shows a PIN dialog and, on confirm, starts signHashes with the typed PIN and that dialog.
     * The dialog must therefore be a PinDialog, because signHashes casts it back to reach attempt
     * counting. needShowPin is passed straight to the PinDialog constructor.
     */
    public void signWithPin(final Context context, final String keyId, final String signNo, final boolean needP7Sign, final List<String> hashes, boolean needShowPin, final int signType, final P7SignCallback callback) {
        PinDialog dg = new PinDialog(context, needShowPin);
        dg.setListener(new PinDialog.PinDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, StringBuilder pin) {
                // The loading indicator shown here is dismissed in this file only when a local
                // signature comes back null. On other outcomes its dismissal is left to other
                // code.
                LoadingDialogManager.getInstance().show(context);
                signHashes(context, keyId, signNo, needP7Sign, hashes, pin.toString(), signType, dialog, callback);
            }

            @Override
            public void onCancel(Dialog dialog) {
                // Cancel reports 10003 with USER_CANCEL_CODE and an empty list. No signing call
                // has started at this point, so closing the dialog is the only cleanup.
                callback.onResult(10003, ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg(), null);
                dialog.dismiss();
            }
        });
        dg.show();
    }

    /**
     * Signs with the given PIN and no PIN dialog; the auto-PIN mode passes the device id as the PIN.
     */
    public void signAuto(Context context, String keyId, String signNo, boolean needP7Sign, List<String> hashes, String pin, int signType, Dialog dialog, P7SignCallback callback) {
        // Here dialog may be null. In that case signHashes reports a failed local signature
        // through the callback instead of asking for the PIN again.
        signHashes(context, keyId, signNo, needP7Sign, hashes, pin, signType, dialog, callback);
    }

    /**
     * Picks the route by signType. For 0 it signs every hash locally, one after another, and then
     * submits them. For 1 or 2 without needP7Sign it runs the server-assisted SM2 exchange on
     * hashes.get(0) only. Any other combination takes neither branch, and no callback is made. On
     * the signType 0 route with an existing key file, hashes must be non-empty, because
     * hashes.get(0) is read before anything is signed.
     */
    public void signHashes(final Context context, final String keyId, final String signNo, final boolean needP7Sign, final List<String> hashes, final String pin, final int signType, final Dialog dialog, final P7SignCallback callback) {
        // Collects one SignHashData per signed hash in signing order. Its size doubles as the
        // index of the next hash to sign. The list is created fresh for each call, so a retry
        // after a wrong PIN starts again from the first hash.
        final ArrayList<SignHashData> data = new ArrayList<>();
        if (signType == 0) {
            keyManager = new KeyManager(new KeyManager.KeyCallback() {
                @Override
                public void onKeyResult(String alias, String prikey) {

                }

                @Override
                public void onSignResult(String signvalue) {
                    // A null signature marks a failed local signature. With a PIN dialog this is
                    // treated as a wrong PIN. Without a dialog it is reported as a failure, chosen
                    // by the protocol status.
                    if (null == signvalue) {
                        LoadingDialogManager.getInstance().dismiss();
                        if (null != dialog) {
                            // Once attempts are exhausted, the flow ends with PIN_MATCH_ERROR.
                            // Otherwise the dialog shows the attempt count and stays open with no
                            // callback, so the next confirm calls signHashes again.
                            if (((PinDialog) dialog).isAttemptsExhausted()) {
                                callback.onResult(10004, ErrorCode.PIN_MATCH_ERROR.getErrorCode(), ErrorCode.PIN_MATCH_ERROR.getMsg(), null);
                            } else {
                                ((PinDialog) dialog).showError(String.format(context.getString(com.branerio.sdk.facesign.R.string.gdca__input_ouver_count), ((PinDialog) dialog).getAttemptCount()));
                            }
                        } else {
                            // In the auto-PIN mode the PIN is not typed by the user. A failed
                            // signature is therefore reported as CERT_NOT_EXIST rather than as a
                            // PIN error.
                            if (SdkManager.getInstance().getProtocolStatus() == PinMode.AUTO_PIN.getType()) {
                                callback.onResult(10004, ErrorCode.CERT_NOT_EXIST.getErrorCode(), ErrorCode.CERT_NOT_EXIST.getMsg(), null);
                            } else {
                                callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), ErrorCode.OTHER_ERROR.getMsg(), null);
                            }
                            // Reported only on the dialog-less path, tagged with the PIN auth type
                            // and the PIN_MATCH_ERROR message, whichever code went to the
                            // callback.
                            ErrorReporter.reportError(context, AuthType.PIN.toString(), ErrorCode.PIN_MATCH_ERROR.getMsg());
                        }
                    } else {
                        // Pairs the signature with the hash it was made from. The id and the hash
                        // index are both taken from data.size() before the add. Example with three
                        // hashes: the first result becomes ("0", sig, hashes[0]), and afterwards
                        // data.size() is 1.
                        data.add(new SignHashData("" + data.size(), signvalue, hashes.get(data.size())));
                        // All hashes are signed once the sizes match. With three hashes this
                        // happens on the third result, after which one network request follows.
                        if (hashes.size() == data.size()) {
                            // Without needP7Sign only data.get(0) is sent through signHash, even
                            // if more hashes were signed. With needP7Sign the whole list goes to
                            // signHashes.
                            if (!needP7Sign) {
                                requestSignHash(context, keyId, data.get(0), dialog, callback);
                            } else {
                                requestSignHashes(context, keyId, data, dialog, callback);
                            }
                        } else {
                            // Hashes are signed one at a time, and each request starts from the
                            // previous result. data.size() now points at the next unsigned hash.
                            // The next request reports to this same callback, not to the keyManager
                            // field, which a later call may have replaced.
                            new KeyManager(this).signWithKey(context, keyId, pin, hashes.get(data.size()), null);
                        }
                    }
                }
            });
            // The key file is checked before signing. A missing file ends the flow with
            // PIN_LOST_ERROR, and no KeyManager signing call is made.
            boolean hasCert = KeyManager.hasKeyFile(context, keyId);
            if (hasCert) {
                data.clear();
                // Signs the first hash. Each later hash is started from onSignResult, so the
                // signatures are strictly sequential.
                keyManager.signWithKey(context, keyId, pin, hashes.get(data.size()), null);
            } else {
                callback.onResult(10004, ErrorCode.PIN_LOST_ERROR.getErrorCode(), ErrorCode.PIN_LOST_ERROR.getMsg(), null);
            }
        } else if ((signType == 1 || signType == 2) && !needP7Sign) {
            // Only the first hash is used on this route, and the caller's signNo travels on to the
            // native steps.
            requestSm2Calculate(context, keyId, signNo, hashes.get(0), pin, dialog, callback);
        }
    }

    /**
     * Asks the server for the values for the first SM2 step. It then runs GDCA_CM_SM2Sign_B1
     * locally and hands its outputs to requestSm2B2Sign. Every failure path calls the callback
     * with 10004 and dismisses the dialog when one exists.
     */
    private void requestSm2Calculate(final Context context, final String keyId, final String signNo, String hash, final String pin, final Dialog dialog, final P7SignCallback callback) {
        try {
            SignApi.sm2Calculate(context, keyId, hash, new RequestCallBack() {
                @Override
                public void onTimeout(boolean isConnectTimeout, String message) {
                    super.onTimeout(isConnectTimeout, message);
                    callback.onResult(10004, ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(),
                            ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(int errorType, Call call, Exception e) {
                    // Passes the transport error type and the exception message straight to the
                    // caller.
                    callback.onResult(10004, errorType, e.getMessage(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    callback.onResult(10004, errorType, message, null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ResponseContent content) throws JSONException {
                    // Only a response that reports success is parsed. Otherwise the server's own
                    // code and message are forwarded unchanged.
                    if (content.isSuccess()) {
                        Sm2CalculateData data = new Gson().fromJson(content.getContent(), Sm2CalculateData.class);
                        // The native calls take the PIN with a "00" prefix: PIN "123456" becomes
                        // "00123456". The same pinText is reused in B2, and the decrypt flow
                        // builds it the same way.
                        String pinText = "00" + pin;
                        // Output buffers and length arrays for the native call. Their sizes are
                        // passed implicitly by array allocation.
                        byte[] signature = new byte[32];
                        long[] outLen = new long[32];
                        byte[] e = new byte[32];
                        long[] eLen = new long[32];
                        byte[] Zdata = new byte[32];
                        long[] ZLen = new long[32];
                        byte[] zHash = new byte[32];
                        long[] zHashLen = new long[32];
                        byte[] r = new byte[64];
                        long[] rLen = new long[64];

                        // Only the first entry of getSignFileHashes is used. Its signHash, R1 and
                        // R2 are Base64 without line breaks. signNo is passed in both identifier
                        // slots, and B2 must receive the same bytes.
                        int res = GDCA_CM_Native.GDCA_CM_SM2Sign_B1(signNo.getBytes(), signNo.getBytes().length, pinText.getBytes(), pinText.getBytes().length, "YOUR_APP_KEY".getBytes(), "YOUR_APP_KEY".getBytes().length
                                , signNo.getBytes(), signNo.getBytes().length, android.util.Base64.decode(data.getSignFileHashes().get(0).getSignHash(), android.util.Base64.NO_WRAP), android.util.Base64.decode(data.getSignFileHashes().get(0).getSignHash(), android.util.Base64.NO_WRAP).length,
                                android.util.Base64.decode(data.getSignFileHashes().get(0).getR1(), android.util.Base64.NO_WRAP), android.util.Base64.decode(data.getSignFileHashes().get(0).getR1(), android.util.Base64.NO_WRAP).length,
                                android.util.Base64.decode(data.getSignFileHashes().get(0).getR2(), android.util.Base64.NO_WRAP), android.util.Base64.decode(data.getSignFileHashes().get(0).getR2(), android.util.Base64.NO_WRAP).length,
                                signature, outLen, e, eLen, Zdata, ZLen, zHash, zHashLen, r, rLen);
                        // A non-zero native result is reported as OTHER_ERROR. The native code is
                        // not passed on.
                        if (res == 0) {
                            // The server's signNo from the calculate response drives the B2 and P7
                            // requests. The caller's signNo remains the
                            // identifier given to the native calls. Zdata travels as raw bytes to
                            // the local B2 step, while zHash and r are Base64 encoded for the
                            // server.
                            requestSm2B2Sign(context, data.getSignNo(), pinText, signature, Zdata, keyId, signNo, android.util.Base64.encodeToString(zHash, android.util.Base64.NO_WRAP),
                                    android.util.Base64.encodeToString(r, android.util.Base64.NO_WRAP), dialog, callback);
                        } else {
                            callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), ErrorCode.OTHER_ERROR.getMsg(), null);
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        callback.onResult(10004, content.getCode(), content.getMessage(), null);
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // If SignApi.sm2Calculate throws JSONException, only the stack trace is printed. The
            // callback is not called and the dialog stays open.
            e.printStackTrace();
        }
    }

    /**
     * Here signNo is the server's number from the calculate response and drives the B2 request.
     * signText is the caller's number used by the native call. s1Hash carries the Base64 r value
     * from B1. On success the native B2 output is sent on to requestP7Sign.
     */
    private void requestSm2B2Sign(final Context context, final String signNo, final String pinText, final byte[] signature, final byte[] zData, final String keyId, final String signText, String zHash, String s1Hash, final Dialog dialog, final P7SignCallback callback) {
        try {
            SignApi.sm2SignB2(context, keyId, signNo, zHash, s1Hash, new RequestCallBack() {
                @Override
                public void onTimeout(boolean isConnectTimeout, String message) {
                    super.onTimeout(isConnectTimeout, message);
                    // Timeout, error and fail all end the flow here with 10004 and dismiss the
                    // dialog, as in the calculate step.
                    callback.onResult(10004, ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(),
                            ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(int errorType, Call call, Exception e) {
                    callback.onResult(10004, errorType, e.getMessage(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    callback.onResult(10004, errorType, message, null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ResponseContent content) throws JSONException {
                    if (content.isSuccess()) {
                        // S1 and S2 from the response are decoded as Base64 without line breaks
                        // before they reach the native step.
                        Sm2B2Data b2Data = new Gson().fromJson(content.getContent(), Sm2B2Data.class);
                        byte[] b2Signature = new byte[64];
                        long[] b2SignLen = new long[64];
                        // The B1 signature buffer is passed at its full allocated length, and
                        // zData is passed as the raw bytes from B1.
                        int res = GDCA_CM_Native.GDCA_CM_SM2Sign_B2(signText.getBytes(), signText.getBytes().length, pinText.getBytes(), pinText.getBytes().length, "YOUR_APP_KEY".getBytes(), "YOUR_APP_KEY".getBytes().length
                                , signText.getBytes(), signText.getBytes().length, signature, signature.length, android.util.Base64.decode(b2Data.getS1(), android.util.Base64.NO_WRAP), android.util.Base64.decode(b2Data.getS1(), android.util.Base64.NO_WRAP).length,
                                android.util.Base64.decode(b2Data.getS2(), android.util.Base64.NO_WRAP), android.util.Base64.decode(b2Data.getS2(), android.util.Base64.NO_WRAP).length
                                , zData, zData.length, b2Signature, b2SignLen);
                        if (res == 0) {
                            // The entire 64-byte output buffer is encoded, and b2SignLen is not
                            // consulted.
                            String signResult = android.util.Base64.encodeToString(b2Signature, android.util.Base64.NO_WRAP);
                            // Uses the server's signNo, so the P7 request matches the B2 request
                            // made above.
                            requestP7Sign(context, keyId, signResult, signNo, dialog, callback);
                        } else {
                            callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), ErrorCode.OTHER_ERROR.getMsg(), null);
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        callback.onResult(10004, content.getCode(), content.getMessage(), null);
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // A JSONException from building the request only prints the trace. No callback is
            // made.
            e.printStackTrace();
        }
    }

    /**
     * Submits the final SM2 signature and turns the reply into a one-element result list. Unlike
     * the SM2 steps before it, it catches any Exception and reports it as OTHER_ERROR.
     */
    private void requestP7Sign(Context context, String keyId, String signResult, String signNo, final Dialog dialog, final P7SignCallback callback) {
        try {
            SignApi.p7Sign(context, keyId, signResult, signNo, new RequestCallBack() {
                @Override
                public void onTimeout(boolean isConnectTimeout, String message) {
                    super.onTimeout(isConnectTimeout, message);
                    callback.onResult(10004, ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(),
                            ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(int errorType, Call call, Exception e) {
                    callback.onResult(10004, errorType, e.getMessage(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    callback.onResult(10004, errorType, message, null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ResponseContent content) {
                    if (content.isSuccess()) {
                        try {
                            // The reply content must be a JSON object. If it does not parse, the
                            // exception is caught and reported as OTHER_ERROR with its message.
                            JSONObject rep = new JSONObject(content.getContent());
                            List<SignP7> list = new ArrayList<>();
                            SignP7 signP7 = new SignP7();
                            // optString yields an empty string when "pkcs7data" is absent, so
                            // success can still be reported with an empty P7.
                            signP7.setP7(rep.optString("pkcs7data"));
                            // The single result always carries sign number "0", regardless of the
                            // server's signNo.
                            signP7.setSignNo("0");
                            list.add(signP7);
                            callback.onResult(1, content.getCode(), content.getMessage(), list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage(), null);
                        }
                    } else {
                        callback.onResult(10004, content.getCode(), content.getMessage(), null);
                    }
                    // The dialog is dismissed after both success and failure responses. The
                    // loading indicator is not touched here.
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage(), null);
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Sends the first locally signed hash when no P7 batch is needed. The result is a single
     * SignP7 taken from "pkcs7data" with sign number "0", built the same way as in requestP7Sign.
     */
    private void requestSignHash(Context context, String keyId, SignHashData signHashData, final Dialog dialog, final P7SignCallback callback) {
        try {
            SignApi.signHash(context, keyId, signHashData, new RequestCallBack() {
                @Override
                public void onTimeout(boolean isConnectTimeout, String message) {
                    super.onTimeout(isConnectTimeout, message);
                    callback.onResult(10004, ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(),
                            ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(int errorType, Call call, Exception e) {
                    callback.onResult(10004, errorType, e.getMessage(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    callback.onResult(10004, errorType, message, null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ResponseContent content) {
                    if (content.isSuccess()) {
                        try {
                            // Parse failures and a missing key follow the same rules as in
                            // requestP7Sign: an exception becomes OTHER_ERROR, and an absent field
                            // gives an empty P7.
                            JSONObject rep = new JSONObject(content.getContent());
                            List<SignP7> list = new ArrayList<>();
                            SignP7 signP7 = new SignP7();
                            signP7.setP7(rep.optString("pkcs7data"));
                            signP7.setSignNo("0");
                            list.add(signP7);
                            callback.onResult(1, content.getCode(), content.getMessage(), list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage(), null);
                        }
                    } else {
                        callback.onResult(10004, content.getCode(), content.getMessage(), null);
                    }
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage(), null);
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Sends all locally signed hashes in one request. The result list comes from the server's
     * reply rather than being built locally.
     */
    private void requestSignHashes(Context context, String keyId, ArrayList<SignHashData> data, final Dialog dialog, final P7SignCallback callback) {
        try {
            SignApi.signHashes(context, keyId, data, new RequestCallBack() {
                @Override
                public void onTimeout(boolean isConnectTimeout, String message) {
                    super.onTimeout(isConnectTimeout, message);
                    callback.onResult(10004, ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(),
                            ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(int errorType, Call call, Exception e) {
                    callback.onResult(10004, errorType, e.getMessage(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    callback.onResult(10004, errorType, message, null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ResponseContent content) {
                    if (content.isSuccess()) {
                        try {
                            // The reply content is parsed as a list of SignP7. The parsed list is
                            // passed on as-is, in the order JsonParser returns it.
                            List<SignP7> signP7List = JsonParser.getInstance().parseList(content.getContent(), SignP7.class);
                            callback.onResult(1, content.getCode(), content.getMessage(), signP7List);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage(), null);
                        }
                    } else {
                        callback.onResult(10004, content.getCode(), content.getMessage(), null);
                    }
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(10004, ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage(), null);
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Follows the same dialog flow as signWithPin, but the typed PIN goes to requestDecrypt.
     * certNo becomes the identifier for the native decrypt step.
     */
    public void decryptWithPin(final Context context, final String keyId, final String certNo, final String encryptData, boolean needShowPin, final DecryptCallback callback) {
        PinDialog dg = new PinDialog(context, needShowPin);
        dg.setListener(new PinDialog.PinDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, StringBuilder pin) {
                LoadingDialogManager.getInstance().show(context);
                requestDecrypt(context, keyId, certNo, encryptData, pin.toString(), dialog, callback);
            }

            @Override
            public void onCancel(Dialog dialog) {
                // Cancel reports 10003 with no data and closes the dialog before any request
                // starts.
                callback.onResult(10003, ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg(), null);
                dialog.dismiss();
            }
        });
        dg.show();
    }

    /**
     * Gets server data for the given ciphertext, then runs GDCA_CM_SM2Decrypt_B1 locally with
     * keyNo, the prefixed PIN and both Base64-decoded inputs. The decrypted bytes are returned as
     * a String.
     */
    private void requestDecrypt(Context context, String keyId, final String keyNo, final String encryptData, final String pin, final Dialog dialog, final DecryptCallback callback) {
        try {
            SignApi.sm2Decrypt(context, keyId, encryptData, new RequestCallBack() {
                @Override
                public void onTimeout(boolean isConnectTimeout, String message) {
                    super.onTimeout(isConnectTimeout, message);
                    callback.onResult(10004, ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(),
                            ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(int errorType, Call call, Exception e) {
                    callback.onResult(10004, errorType, e.getMessage(), null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    callback.onResult(10004, errorType, message, null);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ResponseContent content) throws JSONException {
                    // A response without success passes the server's code and message to the
                    // caller without running the native step.
                    if (content.isSuccess()) {
                        String pinText = "00" + pin;
                        // The output buffer is 1024 bytes, and customerKeyLen[0] starts at that
                        // same size. The native call's input and output sizes follow from these
                        // two values.
                        byte[] customerKey = new byte[1024];
                        long[] customerKeyLen = new long[1024];
                        customerKeyLen[0] = 1024;
                        // Both the server content and the caller's encryptData must be Base64
                        // without line breaks. A malformed string makes decode throw
                        // IllegalArgumentException inside onSuccess.
                        byte[] serverData = android.util.Base64.decode(content.getContent(), android.util.Base64.NO_WRAP);
                        byte[] encryData = android.util.Base64.decode(encryptData, android.util.Base64.NO_WRAP);
                        int res = GDCA_CM_Native.GDCA_CM_SM2Decrypt_B1(keyNo.getBytes(), keyNo.getBytes().length, pinText.getBytes(), pinText.getBytes().length, "YOUR_APP_KEY".getBytes(), "YOUR_APP_KEY".getBytes().length
                                , keyNo.getBytes(), keyNo.getBytes().length, serverData, serverData.length, encryData, encryData.length
                                , customerKey, customerKeyLen);
                        // The copy trusts the length left in customerKeyLen[0] after the native
                        // call, and it runs before res is checked. A length above 1024 would make
                        // arraycopy throw.
                        byte[] returnkey = new byte[(int) customerKeyLen[0]];
                        System.arraycopy(customerKey, 0, returnkey, 0, returnkey.length);
                        if (res == 0) {
                            // The bytes become a String through the platform default charset,
                            // which is UTF-8 on Android.
                            callback.onResult(1, content.getCode(), content.getMessage(),
                                    new String(returnkey));
                        } else {
                            // Any non-zero native result is reported as DECRYPT_FAIL. The native
                            // code itself is not passed on.
                            callback.onResult(10004, ErrorCode.DECRYPT_FAIL.getErrorCode(),
                                    ErrorCode.DECRYPT_FAIL.getMsg(), null);
                        }
                    } else {
                        callback.onResult(10004, content.getCode(), content.getMessage(), null);
                    }
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (JSONException e) {
            // A JSONException from SignApi.sm2Decrypt only prints the trace. The caller gets no
            // result and the dialog stays open.
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of both signing routes. signP7List is non-null only on success.
     */
    public interface P7SignCallback {
        /**
         * @param signResultType 1 on success, 10003 when the user cancelled, 10004 on failure
         * @param errorCode      {@link ErrorCode#getErrorCode()} or the code of the response
         */
        void onResult(int signResultType, int errorCode, String errorMsg, List<SignP7> signP7List);
    }

    /**
     * Receives the outcome of the decrypt flow. decryptData is non-null only when the native step
     * returned 0.
     */
    public interface DecryptCallback {
        /**
         * @param resultType 1 on success, 10003 when the user cancelled, 10004 on failure
         * @param errorCode  {@link ErrorCode#getErrorCode()} or the code of the response
         */
        void onResult(int resultType, int errorCode, String errorMsg, String decryptData);
    }

}
