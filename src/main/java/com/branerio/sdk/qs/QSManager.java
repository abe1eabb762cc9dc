/*
 * Plain stand-in for the QR-code scanner screen (camera, not available here): a dialog where the code's
 * text is typed in. Confirm hands the text on, cancel hands on "" (no code scanned).
 */
package com.branerio.sdk.qs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class QSManager {
    private static final QSManager INSTANCE = new QSManager();

    public static QSManager getInstance() {
        return INSTANCE;
    }

    public void requestQrcode(Context ctx, int requestCode, final QrcodeScanListener listener) {
        final EditText text = new EditText(ctx);
        text.setHint("二维码内容");
        new AlertDialog.Builder(ctx).setTitle("扫一扫").setView(text)
                .setPositiveButton("确定", (d, w) -> listener.onFinish(text.getText().toString()))
                .setNegativeButton("取消", (d, w) -> listener.onFinish(""))
                .show();
    }
}
