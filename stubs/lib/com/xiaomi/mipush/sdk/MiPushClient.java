/*
 * Stand-in for Xiaomi's MiPush client (a vendor SDK no registry serves). registerPush gives this device a
 * registration id (kept in the app's preferences) and setAlias binds an alias; each result reaches the app's
 * PushMessageReceiver (action com.xiaomi.mipush.RECEIVE_MESSAGE) as the SDK's command results do.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            send(context, COMMAND_REGISTER, 1, null);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        send(context, COMMAND_REGISTER, 0, regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        send(context, COMMAND_SET_ALIAS, 0, alias);
    }

    private static void send(Context context, String command, long resultCode, String argument) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("command", command)
                .putExtra("resultCode", resultCode)
                .putStringArrayListExtra("arguments", argument == null ? new ArrayList<String>()
                        : new ArrayList<>(Arrays.asList(argument)));
        context.sendBroadcast(intent);
    }
}
