/*
 * Long-lived foreground service that polls for pending approvals. onCreate injects its helpers,
 * holds a partial wake lock and goes foreground with id 200. It also starts the
 * NotificationDaemonService watchdog every 10 s and registers NotificationReceiver for the
 * per-minute time tick. Each onStartCommand arms a one-shot alarm that restarts the service 120 s
 * later, and every start after the first one fetches the approval list and broadcasts its size.
 * onDestroy releases the wake lock, disposes the requests, cancels the timer and unregisters the
 * receiver.
 */
package com.garrimex.wssq.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.MyTaskList;
import com.garrimex.wssq.data.network.bean.TaskdataResult;
import com.garrimex.wssq.di.component.DaggerServiceComponent;
import com.garrimex.wssq.service.receiver.NotificationReceiver;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Desc:常驻服务，用于定时接口获取最新待阅，定时启动后台服务
 */

public class NotificationService extends Service {

    /**
     * Filled by NotificationService_MembersInjector during onCreate.
     */
    @Inject
    NetworkHelper networkHelper;

    @Inject
    BaseDbHelper dbHelper;

    @Inject
    BasePreferencesHelper preferencesHelper;

    /**
     * The polling subscriptions are added here, so dispose in onDestroy cancels any request still
     * in flight.
     */
    CompositeDisposable compositeDisposable;

    /**
     * ACTION_TIME_TICK is delivered only to receivers registered at runtime. This receiver is
     * registered in onCreate and unregistered in onDestroy.
     */
    NotificationReceiver receiver;

    private Context context;
    
    private String  Tag = "com.garrimex.wssq.service.NotificationService";
    
    /**
     * NotificationCancelService uses the same value and cancels this id.
     */
    private int ForegroudId = 200;

    /**
     * The first onStartCommand after creation skips the fetch. For example, the first start only
     * arms the alarm, and the alarm start 120 s later fetches.
     */
    private boolean firstTime = true;
    
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Runs the ProtectThread checks and is cancelled in onDestroy.
     */
    private final Timer timer = new Timer();
    
    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        DaggerServiceComponent.builder().applicationComponent(AomsApplication.getComponent()).build().inject(this);
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK,NotificationService.class.getName());
        wakeLock.acquire();
        // On API 18 and later the notification gets an icon, and NotificationCancelService is
        // started with the same id 200. Below API 18 an empty Notification is used.
        if(Build.VERSION.SDK_INT >= 18){
            Notification.Builder builder = new Notification.Builder(this); 
            builder.setSmallIcon(R.mipmap.app_icon);
            startForeground(ForegroudId, builder.build());
            startService(new Intent(this,NotificationCancelService.class));
        }else{
            startForeground(ForegroudId, new Notification());
        }
        // The thread only schedules the task. The checks themselves run on the timer's thread.
        new Thread(new ProtectThread()).start();

        receiver =new NotificationReceiver();
        this.registerReceiver( receiver, new IntentFilter(Intent.ACTION_TIME_TICK));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

           if(!firstTime){

                new Thread(new UnApprovalMsgThread()).start();//获取最新待审批消息条数
            }else{
               firstTime = false;
           }

        // The one-shot alarm fires 120 000 ms after now on the elapsed-realtime clock and wakes
        // the device. Because the PendingIntent is identical on every call, set replaces any alarm
        // still pending, so only one restart is ever queued. On API 19 and later set is inexact.
        int time = 120*1000;
        long triggerAtTime = SystemClock.elapsedRealtime() + time;
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, NotificationService.class);
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        // The base Service implementation returns START_STICKY.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
        if(compositeDisposable != null){
            compositeDisposable.dispose();
        }
        stopForeground(true);
        timer.cancel();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * Schedules a check every 10 s, starting immediately, that starts NotificationDaemonService
     * when isServiceWorked reports it is not running.
     */
    private class ProtectThread implements Runnable{

        @Override
        public void run() {
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        boolean daemonRunning = BasicUtil.isServiceWorked(NotificationService.this,"com.garrimex.wssq.service.NotificationDaemonService");
                        if(!daemonRunning){
                            Intent service = new Intent(NotificationService.this,NotificationDaemonService.class);
                            startService(service);
                        }
                    }
                };
                timer.schedule(task,0,10*1000);
        }
    }

    private class MainThread implements Runnable{

        @Override
        public void run() {
            compositeDisposable.add(networkHelper.beProcessed()
                    .compose(RxSchedulerUtil.rxFlowableHelper())
                    .compose(RxSchedulerUtil.handleResultForIbps())
                    .subscribeWith(new RxSubscriber<MyTaskList>() {
                        @Override
                        public void onNext(MyTaskList myTaskList) {
                            TaskdataResult[] dataResult = myTaskList.getDataResult();
                            if (dataResult != null) {
                                Intent intent = new Intent();
                                intent.putExtra("UnReadCount", dataResult.length);
                                //发送广播
                            	intent.setAction("com.garrimex.wssq.badge");
                            	sendBroadcast(intent);
                            }
                        }

						@Override
						public void onError(Throwable t) {
						}
                    }));
        }
    }

    /**
     * Fetches the audit list. When the list is not null, it broadcasts
     * "com.garrimex.wssq.approvalmsg" with MsgCount set to the list length (3 items give MsgCount
     * 3) and MsgUpdate set to false. A null list sends nothing, and errors are ignored.
     */
    private class UnApprovalMsgThread implements Runnable{

        @Override
        public void run() {
            compositeDisposable .add(networkHelper.getIbpsAuditInfoList()
                    .compose(RxSchedulerUtil.rxFlowableHelper())
                    .compose(RxSchedulerUtil.handleResultForIbps())
                    .subscribeWith(new RxSubscriber<MyTaskList>() {
                        @Override
                        public void onNext(MyTaskList myTaskList) {
                          TaskdataResult[] taskdataResult = myTaskList.getDataResult();
                          if(taskdataResult!=null){
                              Intent badgeIntent = new Intent();
                              badgeIntent.putExtra("MsgCount",taskdataResult.length);
                              badgeIntent.putExtra("MsgUpdate",false);
                              badgeIntent.setAction("com.garrimex.wssq.approvalmsg");
                              sendBroadcast(badgeIntent);
                          }
                        }

						@Override
						public void onError(Throwable t) {
						}
                    }));
        }
    }
}
