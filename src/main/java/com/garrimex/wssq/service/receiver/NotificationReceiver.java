/*
 * Every broadcast it receives, whatever its action, starts MsgJobService with an empty Intent; the
 * receiver reads neither the intent nor its extras.
 */
package com.garrimex.wssq.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrimex.wssq.service.MsgJobService;

/**
 * 每分钟（TIME_TICK）启动一次站内消息的拉取
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MsgJobService.startService(context, new Intent());
    }
}
