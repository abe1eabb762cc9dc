/*
 * Queued background job that polls the server for new inner messages, posts a notification for
 * each one and then reports their ids back as read. The polling happens only when BasicUtil says
 * MainActivity.instanceActivity is in the background. onCreate injects networkHelper through the
 * Dagger service component and takes a partial wake lock, and onDestroy releases that lock. Work
 * is queued through startService. onHandleWork chains receiveMsg → senMsg for each message →
 * callBackupdateMsg, and markRead runs only after a batch has been received and every notification
 * has been posted.
 */
package com.garrimex.wssq.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.InnerMessage;
import com.garrimex.wssq.data.network.bean.InnerMessageList;
import com.garrimex.wssq.di.component.DaggerServiceComponent;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * Desc:后台服务，用于长时间请求服务器接口已获取最新待阅
 */

public class MsgJobService extends JobIntentService {

    /**
     * Set by MsgJobService_MembersInjector when onCreate calls inject, so it is ready before any
     * onHandleWork call.
     */
    @Inject
    NetworkHelper networkHelper;
    /**
     * Created in onCreate if still null and disposed in onDestroy.
     */
    CompositeDisposable compositeDisposable;

    private Context context;
    /**
     * Partial wake lock that keeps the CPU running while queued work is processed. It is acquired
     * in onCreate and released and set back to null in onDestroy.
     */
    private PowerManager.WakeLock wakeLock = null;
    private int ForegroudId = 205;
    /**
     * JobIntentService expects every enqueueWork call for one service class to use the same job
     * id, so this constant is shared by all callers.
     */
    private static final int JOB_ID = 10002;

    /**
     * Queues the intent so that onHandleWork later receives it on a background thread. The
     * intent's contents are never read.
     */
    public static void startService(Context context,Intent work) {
        enqueueWork(context,MsgJobService.class, JOB_ID, work);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // Injection has to come before any work is handled, because onHandleWork dereferences
        // networkHelper.
        DaggerServiceComponent.builder().applicationComponent(AomsApplication.getComponent()).build().inject(this);
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK,MsgJobService.class.getName());
        wakeLock.acquire();
    }
    @Override
    public void onDestroy() {
        // The null check and the reset keep the lock from being released twice if onDestroy runs
        // again.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
        if(compositeDisposable != null){
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
            try {
                // When the activity is not reported as in the background, this work item ends
                // without any request. Exceptions thrown while the chain is built are caught below
                // and only printed.
                boolean isRunBack = BasicUtil.isRunBackground(MainActivity.instanceActivity);
                if (isRunBack) {
                    // The response passes through both RxSchedulerUtil transformers before it
                    // reaches the subscriber, which handles only onNext and onError.
                    networkHelper.receiveMsg()
                            .compose(RxSchedulerUtil.rxFlowableHelper())
                            .compose(RxSchedulerUtil.handleResultForIbps())
                            .subscribeWith(new RxSubscriber<InnerMessageList>() {
                                @Override
                                public void onNext(InnerMessageList innerMessageList) {
                                    InnerMessage[] dataResult = innerMessageList.getDataResult();
                                    // A null array skips both the notifications and the markRead
                                    // call.
                                    if (dataResult != null) {
                                        // Each message gets its own notification (id 100, tagged
                                        // with the message id).
                                        for (InnerMessage innerMessage :dataResult) {
                                            senMsg(innerMessage);
                                        }
                                            // Called once per batch, after the loop, so markRead
                                            // gets every id in one request.
                                            callBackupdateMsg(dataResult);
                                    }
                                }

                                // Request failures are dropped, so no notification is posted and
                                // markRead is not called for that run.
                                @Override
                                public void onError(Throwable t) {

                                }
                            });
                }
            }catch (Exception e){
                e.printStackTrace();
            }

    }
    /**
     * Joins the message ids, each followed by a comma. For ids "7" and "9" it sends "7,9," and for
     * an empty array it sends "". The markRead result is ignored because onNext does nothing.
     */
    private void callBackupdateMsg(InnerMessage[] dataResult) {
        StringBuffer ids =new StringBuffer();
        for (InnerMessage innerMessage: dataResult   ) {
            ids.append(innerMessage.getId() + ",");
        }
        networkHelper.markRead(ids.toString())
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResultForIbps())
                .subscribeWith(new RxSubscriber<String>() {
                    @Override
                    public void onNext(String s) {

                    }
                });

    }

    @SuppressLint("NewApi")
    private void myBingTimer(){
        int time = 20*1000;
        long triggerAtTime = SystemClock.elapsedRealtime() + time;
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, MsgJobService.class);
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT < 19) {
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), triggerAtTime, pi);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        } else if (Build.VERSION.SDK_INT >= 23) {
            manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        } else{
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        }
    }

    /**
     * 发送消息通知
     */
    private void senMsg(InnerMessage innerMessage) {

        Intent intent = new Intent(this,MainActivity.class);
        // Extra "From" = 1 is passed to MainActivity when the notification is tapped.
        intent.putExtra("From",1);
        // NEW_TASK together with CLEAR_TASK replaces any existing task, so MainActivity opens on a
        // fresh stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A time-based action makes each Intent unequal under Intent.filterEquals. Each
        // notification therefore gets its own PendingIntent instead of sharing the one stored
        // under request code 0. Two messages handled in the same millisecond would still share
        // one.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent  pendingIntent =PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel is registered again for every message. On Android O and later, re-creating
        // an existing channel id leaves the user's settings in place. Below O the id is null, and
        // NotificationCompat ignores it there.
        String channelID = createNotificationChannel("my_channel_ID", "my_channel_NAME", NotificationManager.IMPORTANCE_HIGH);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this,channelID)
        .setContentTitle(innerMessage.getSubject())
                .setContentText(innerMessage.getContent())
                .setTicker(innerMessage.getSubject())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
        .setDefaults(NotificationCompat.DEFAULT_SOUND);
        NotificationManagerCompat  notificationManager = NotificationManagerCompat.from(this);
        // A repeated message id reuses the same tag and id pair, so it replaces that message's
        // earlier notification.
        notificationManager.notify(innerMessage.getId(),100,notification.build());
    }
    /**
     * On API 26 (O) and later, this registers the channel and returns its id. On older versions,
     * where channels do not exist, it returns null.
     */
    private String createNotificationChannel(String channelID, String channelNAME, int level){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
            manager.createNotificationChannel(channel);
            return channelID;
        } else{
            return null;
        }
    }
}
