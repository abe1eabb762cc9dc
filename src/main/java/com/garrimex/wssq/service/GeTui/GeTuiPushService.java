/*
 * Empty Android service: START_STICKY asks the system to recreate it after it is killed, and
 * onBind returns null, so it cannot be bound.
 */
package com.garrimex.wssq.service.GeTui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，由 PushManager.initialize 启动并常驻
 */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
