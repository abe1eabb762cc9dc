/*
 * Plain stand-in for the SDK's real-name authentication screens (ID-card OCR and face comparison with
 * the camera, not available here): every authentication ends in AUTH_ERROR, so a user stays
 * unauthenticated and nothing passes as authenticated.
 */
package com.branerio.sdk.facesign.certification;

import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.model.PersonAuthInfo;

public class CertificationManager {
    private static final CertificationManager INSTANCE = new CertificationManager();

    public static CertificationManager getInstance() {
        return INSTANCE;
    }

    public void startBasicAuth(Context ctx, PersonAuthInfo info, GdcaResultListener callBack) {
        refuse(callBack);
    }

    public void startAdvancedAuth(Context ctx, PersonAuthInfo info, GdcaResultListener callBack) {
        refuse(callBack);
    }

    private static void refuse(GdcaResultListener callBack) {
        if (callBack != null) {
            callBack.onResultError(ErrorCode.AUTH_ERROR.getErrorCode(), "本机无法进行证件识别与人脸认证");
        }
    }
}
