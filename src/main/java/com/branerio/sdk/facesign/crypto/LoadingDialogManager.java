package com.branerio.sdk.facesign.crypto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * SDK的加载框。setShowProgress decides whether show() shows anything; show and dismiss may come
 * unbalanced and in any order: a second show keeps the one dialog, a dismiss with none does nothing.
 */
public class LoadingDialogManager {
    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
    private boolean showProgress = true;
    private ProgressDialog dialog;

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void show(Context context) {
        if (!showProgress || (dialog != null && dialog.isShowing())) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍候...");
            dialog.setCancelable(false);
            dialog.show();
        } catch (RuntimeException e) {
            // a context that cannot hold a window (not an activity) shows no loading dialog
            dialog = null;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException ignored) {
                // its window is already gone
            }
            dialog = null;
        }
    }
}
