/*
 * Enters the foreground with the same notification id, 200, that NotificationService uses. A
 * separate thread then leaves the foreground, removes the notification, cancels id 200 through
 * NotificationManager and stops the service. Below API 18 it does nothing but return START_STICKY.
 */
package com.garrimex.wssq.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.garrimex.wssq.R;

//取消前台服务及其通知
public class NotificationCancelService extends Service {
    private String  Tag = "com.garrimex.wssq.service.NotificationCancelService";
    /**
     * Must equal NotificationService's ForegroudId, because cancel(ForegroudId) targets that id.
     */
    private int ForegroudId = 200;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(Build.VERSION.SDK_INT >= 18){
            Notification.Builder builder = new Notification.Builder(this); 
            builder.setSmallIcon(R.mipmap.app_icon);
            // startForeground has to be called before the thread starts, so that
            // stopForeground(true) has a foreground state to leave.
            startForeground(ForegroudId, builder.build());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager nManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                    nManager.cancel(ForegroudId);
                    stopSelf();

                }
            }).start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, even though the
        // thread calls stopSelf.
        return START_STICKY;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
