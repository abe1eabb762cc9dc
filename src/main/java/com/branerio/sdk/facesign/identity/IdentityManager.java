/*
 * Plain stand-in for the SDK's identity services (ID-card photo with the camera, OCR and comparison with
 * the identity register, not available here): each call answers with an error.
 */
package com.branerio.sdk.facesign.identity;

import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;

public class IdentityManager {
    private static final IdentityManager INSTANCE = new IdentityManager();
    private static final String UNAVAILABLE = "本机无法进行证件识别";

    public static IdentityManager getInstance() {
        return INSTANCE;
    }

    public void tackPicture(Context ctx, String voucherId, GdcaIdentityOcrListener listener) {
        listener.onIdentityOcrError(ErrorCode.AUTH_ERROR.getErrorCode(), UNAVAILABLE);
    }

    public static void ocr(Context ctx, int type, String photoBase64, GdcaIdentityOcrListener listener) {
        listener.onIdentityOcrError(ErrorCode.AUTH_ERROR.getErrorCode(), UNAVAILABLE);
    }

    public static void compare(Context ctx, String name, String idNo, String voucherId, GdcaIdentityCompareListener listener) {
        listener.onIdentityCompareError(ErrorCode.AUTH_ERROR.getErrorCode(), UNAVAILABLE);
    }
}
