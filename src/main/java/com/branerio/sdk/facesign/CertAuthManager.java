/*
 * Runs re-authentication for a forgotten PIN. startAuth calls
 * CertificationManager.startAdvancedAuth, and only when that succeeds asks PinManager.resetPin to
 * reset with the caller's keyType. Errors from either step reach callBack as a code and
 * description, and a null callBack receives nothing from either branch.
 */
package com.branerio.sdk.facesign;

import android.content.Context;

import com.branerio.sdk.facesign.certification.CertificationManager;
import com.branerio.sdk.facesign.model.PersonAuthInfo;
import com.branerio.sdk.facesign.pin.PinManager;

/**
 * 忘记PIN码时的身份重新认证：认证通过后重置PIN码（重新生成密钥并下载证书）。
 */
public class CertAuthManager {
    private static final CertAuthManager INSTANCE = new CertAuthManager();

    public static CertAuthManager getInstance() {
        return INSTANCE;
    }

    public void startAuth(final Context ctx, PersonAuthInfo info, final String keyType, final GdcaResultListener callBack) {
        CertificationManager.getInstance().startAdvancedAuth(ctx, info, new GdcaResultListener() {
            @Override
            public void onResultSuccess(String description) {
                // The certificate type is fixed to RSA here, whatever the caller's key type is.
                PinManager.getInstance().resetPin(ctx, SdkManager.CERT_TYPE_RSA, keyType, new PinManager.PinSignCallback() {
                    @Override
                    public void onResult(int resultCode, int sdkCode, String msg) {
                        if (callBack == null) {
                            return;
                        }
                        // A resultCode of 1 is success and passes msg on; any other value reports
                        // sdkCode, not resultCode, as the error code.
                        if (resultCode == 1) {
                            callBack.onResultSuccess(msg);
                        } else {
                            callBack.onResultError(sdkCode, msg);
                        }
                    }
                });
            }

            @Override
            public void onResultError(int errorCode, String description) {
                if (callBack != null) {
                    callBack.onResultError(errorCode, description);
                }
            }
        });
    }
}
