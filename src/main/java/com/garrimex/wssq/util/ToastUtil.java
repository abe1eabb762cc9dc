/*
 * Shows a short toast through the application context, so the toast does not keep the calling
 * activity referenced.
 */
package com.garrimex.wssq.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
