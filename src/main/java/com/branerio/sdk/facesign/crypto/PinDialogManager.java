/*
 * Builds and shows a two-button confirmation AlertDialog from the shared instance. Any empty
 * title, message or button text is replaced by a fixed default. Each button, and the final
 * dismissal, is routed to a PinDialogListener.
 */
package com.branerio.sdk.facesign.crypto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.branerio.sdk.facesign.listener.PinDialogListener;

/**
 * 签名确认框：两个操作按钮，关闭时通知 onClose。Empty texts take the defaults below.
 */
public class PinDialogManager {
    private static final PinDialogManager INSTANCE = new PinDialogManager();

    public static PinDialogManager getInstance() {
        return INSTANCE;
    }

    public AlertDialog show(Context context, String title, String message, String firstAction, String secondAction,
                            final PinDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? "授权登录" : title)
                .setMessage(TextUtils.isEmpty(message) ? "是否确认授权登录？" : message)
                .setPositiveButton(TextUtils.isEmpty(firstAction) ? "个人签名" : firstAction,
                        (d, which) -> listener.onFirstAction())
                .setNegativeButton(TextUtils.isEmpty(secondAction) ? "机构签名" : secondAction,
                        (d, which) -> listener.onSecondAction())
                .create();
        // AlertDialog buttons dismiss the dialog after their click, so onClose follows
        // onFirstAction or onSecondAction. A back-key cancel gives onClose alone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose();
            }
        });
        dialog.show();
        // The dialog is returned so the caller can dismiss it, and that dismissal also reaches
        // onClose.
        return dialog;
    }
}
