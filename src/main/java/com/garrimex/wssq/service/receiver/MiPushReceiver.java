/*
 * Forwards only results of the register command to the handler that MainFragment.getsHandler
 * returns. Results of other commands, and any result while that handler is null, are dropped.
 */
package com.garrimex.wssq.service.receiver;

import android.content.Context;
import android.os.Message;

import com.garrimex.wssq.features.main.MainFragment;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送注册结果：成功时通知首页设置别名（"1" 成功，"0" 失败）
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        MainFragment.XmHandler handler = MainFragment.getsHandler();
        if (handler != null && MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            Message msg = Message.obtain();
            // Only this string is sent, so the handler learns success or failure but not the
            // actual result code.
            msg.obj = message.getResultCode() == 0 ? "1" : "0";
            handler.sendMessage(msg);
        }
    }
}
