/*
 * Plain stand-in for the photo liveness check (camera and face comparison service, not available here):
 * it answers with an error.
 */
package com.branerio.sdk.facesign.easyliving;

import android.content.Context;

import com.branerio.sdk.facesign.ErrorCode;
import com.branerio.sdk.facesign.GdcaResultListener;

public class EasyLivenessChecker {
    private static final EasyLivenessChecker INSTANCE = new EasyLivenessChecker();

    public static EasyLivenessChecker getInstance() {
        return INSTANCE;
    }

    public void check(Context ctx, String voucherId, String imgBase64, String name, String certNo, GdcaResultListener listener) {
        listener.onResultError(ErrorCode.AUTH_ERROR.getErrorCode(), "本机无法进行活体检测");
    }
}
