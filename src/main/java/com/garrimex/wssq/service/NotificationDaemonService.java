/*
 * Watchdog service. Each onStartCommand starts a thread that schedules a repeating check on the
 * shared timer. The check restarts NotificationService when BasicUtil.isServiceWorked says it is
 * not running. When GeTuiIntentService is not running, the check re-initializes the GeTui push SDK
 * and starts that service. NotificationService in turn restarts this service every 10 s, so the
 * two watch each other.
 */
package com.garrimex.wssq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.garrimex.wssq.service.GeTui.GeTuiIntentService;
import com.garrimex.wssq.service.GeTui.GeTuiPushService;
import com.garrimex.wssq.util.BasicUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc:后台保活服务，用于启动后台主要业务服务
 */

public class NotificationDaemonService extends Service {

    private String  Tag = "com.garrimex.wssq.service.NotificationDaemonService";

    /**
     * Every task runs in turn on this Timer's single thread. Once onDestroy cancels the timer, it
     * cannot accept new tasks.
     */
    private final Timer timer = new Timer();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start adds another check to the timer, which onDestroy cancels.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TimerTask task = new TimerTask() {
                    
                    @Override
                    public void run() {
                        // The service is looked up by its fully qualified class name as a string,
                        // so renaming or moving NotificationService breaks the check without any
                        // error.
                        boolean notificationServiceRunning = BasicUtil.isServiceWorked(NotificationDaemonService.this,"com.garrimex.wssq.service.NotificationService");
                        if(!notificationServiceRunning){
                            Log.i(Tag,"NotificationService被守护进程重启");
                            Intent service = new Intent(NotificationDaemonService.this,NotificationService.class);
                            startService(service);
                        }

                        boolean geTuiServiceRunning= BasicUtil.isServiceWorked(NotificationDaemonService.this,"com.garrimex.wssq.service.GeTui.GeTuiIntentService");
                        if(!geTuiServiceRunning){
                            // The SDK is initialized and the intent service is registered before
                            // GeTuiIntentService is started directly.
                            PushManager.getInstance().initialize(getBaseContext(), GeTuiPushService.class);
                            PushManager.getInstance().registerPushIntentService(getBaseContext(), GeTuiIntentService.class);
                            Intent service = new Intent(NotificationDaemonService.this,GeTuiIntentService.class);
                            startService(service);
                        }

                    }
                };
            // Zero delay and a 1000 ms period, so the first check runs at once and then repeats
            // every second.
            timer.schedule(task,0,1000);
            }
        }).start();
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        // Stops every scheduled check, however many starts added one.
        timer.cancel();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
