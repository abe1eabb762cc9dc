/*
 * Plain stand-in for the liveness check with the face-verification vendor's camera SDK (not available
 * here): it answers with an error.
 */
package com.branerio.sdk.facesign.deepliving;

import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.GdcaResultListener;

public class DeepLivenessChecker {
    private static final DeepLivenessChecker INSTANCE = new DeepLivenessChecker();

    public static DeepLivenessChecker getInstance() {
        return INSTANCE;
    }

    public void check(Context ctx, String name, String idNo, String bizNo, GdcaResultListener listener) {
        listener.onResultError(ErrorCode.AUTH_ERROR.getErrorCode(), "本机无法进行活体检测");
    }
}
