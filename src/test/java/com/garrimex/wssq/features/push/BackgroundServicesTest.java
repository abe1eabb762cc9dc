/*
 * Robolectric tests check the background services and push registration against a local server.
 * openMain gives MainActivity.clientid a value unless a test already set one, logs in zhangsan and
 * sets up MainActivity. run builds and creates a service and records its controller so tearDown
 * can destroy it. started drains the application's queue of started-service intents into
 * startRequests, keeping the first per class name, so a later lookup still finds intents an
 * earlier call consumed. MainFragment's static sHandler and hwHandler are nulled by reflection
 * before and after each test, and clientid is emptied in tearDown.
 */
package com.garrimex.wssq.features.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.features.main.MainFragment;
import com.garrimex.wssq.service.MsgJobService;
import com.garrimex.wssq.service.NotificationDaemonService;
import com.garrimex.wssq.service.NotificationService;
import com.garrimex.wssq.service.GeTui.GeTuiIntentService;
import com.garrimex.wssq.service.GeTui.GeTuiPushService;
import com.huawei.hms.aaid.HmsInstanceId;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;

import standin.StandIn;

/** The background services and the push binding, from the main window, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private StandIn server;
    private User user;
    /**
     * Every controller made by run, each destroyed in tearDown.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    private ActivityController<MainActivity> main;
    /**
     * getNextStartedService removes each intent it returns, so they are kept here by class name.
     */
    private final Map<String, Intent> startRequests = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        resetPushHandlers();
        server = Session.server();
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<?> s : services) {
            s.destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        // clientid is static and would otherwise carry into the next test's openMain check.
        MainActivity.clientid = "";
        resetPushHandlers();
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    /** MainFragment keeps its push handlers for the process; each test is a new process here. */
    private static void resetPushHandlers() throws Exception {
        // Both fields are set to null; if either is renamed, getDeclaredField throws and setUp
        // fails.
        for (String name : new String[]{"sHandler", "hwHandler"}) {
            Field f = MainFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the main window for zhangsan; unless a test says otherwise, Getui already gave this device an id. */
    private void openMain() {
        // Fills clientid only when it is empty, so the daemon test keeps the id that
        // GeTuiIntentService produced.
        if (MainActivity.clientid.isEmpty()) {
            MainActivity.clientid = "cid-of-this-device";
        }
        user = Session.login("zhangsan", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private <T extends android.app.Service> ServiceController<T> run(Class<T> type, Intent intent) {
        ServiceController<T> s = Robolectric.buildService(type, intent).create();
        services.add(s);
        return s;
    }

    /** The first start of a service of this class that the app asked for, or null. */
    private Intent started(Class<?> type) {
        // Empties the queue; putIfAbsent keeps the earliest intent for each class.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            startRequests.putIfAbsent(i.getComponent().getClassName(), i);
        }
        return startRequests.get(type.getName());
    }

    private int badge() {
        GridView grid = main.get().findViewById(R.id.wangqian_grid);
        // Item 0 of wangqian_grid's adapter is a map whose txtCount holds the pending count; a
        // missing value makes the unboxing on return throw.
        return (Integer) ((Map<?, ?>) grid.getAdapter().getItem(0)).get("txtCount");
    }

    @Test
    public void notificationServiceRunsInForegroundAndBroadcastsPendingCountToHomeBadge() throws Exception {
        openMain();
        // The home badge first shows 2 pending tasks. Marking T1002 agreed on the server should
        // bring it to 1 after the service's next start commands.
        assertTrue(Session.await(() -> badge() == 2));
        Intent start = started(NotificationService.class);
        assertNotNull(start);
        server.ibps.find("tasks", "taskId", "T1002").addProperty("result", "agree");

        // Built from the very intent the app sent, then given start commands with start ids 1 and
        // 2.
        ServiceController<NotificationService> service = run(NotificationService.class, start);
        // Right after create, the service has a foreground notification and has not left the
        // foreground.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertTrue(!shadowOf(service.get()).isForegroundStopped());
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        assertTrue(Session.await(() -> badge() == 1));
    }

    @Test
    public void daemonKeepsServicesRunningAndGetuiClientIdReachesServer() throws Exception {
        // The daemon gets a null intent; its start command must ask for the notification service
        // and both Getui services.
        run(NotificationDaemonService.class, null).startCommand(0, 1);
        assertTrue(Session.await(() -> started(GeTuiIntentService.class) != null));
        assertNotNull(started(NotificationService.class));
        assertNotNull(started(GeTuiPushService.class));
        Intent getui = started(GeTuiIntentService.class);
        // Running the Getui intent service with the app's own intent must fill
        // MainActivity.clientid. openMain then keeps that id, and the server's devices map must
        // hold it under zhangsan.
        run(GeTuiIntentService.class, getui).startCommand(0, 1);
        assertTrue(Session.await(() -> MainActivity.clientid.length() > 0));
        String clientId = MainActivity.clientid;

        openMain();
        assertTrue(Session.await(() -> server.data.has("devices")
                && clientId.equals(server.data.getAsJsonObject("devices").get("zhangsan").getAsString())));
    }

    @Test
    public void tickAfterMainWindowClosedFetchesUnreadMessagesAsNotificationsThenMarksThemRead() throws Exception {
        openMain();
        run(NotificationService.class, null);
        // Back press and destroy close the main window; main is nulled so tearDown skips it.
        main.get().onBackPressed();
        main.pause().stop().destroy();
        main = null;
        // A time-tick broadcast with the window closed must leave job 10002 pending for
        // MsgJobService.
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(10002);
        assertEquals(MsgJobService.class.getName(), job.getService().getClassName());

        // Reports this process as cached to ActivityManager, so the job sees the app in the
        // background, as after the window closed.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        MsgJobService jobService = run(MsgJobService.class, null).get();
        // onHandleWork is called directly through reflection with an empty intent, not through the
        // scheduler.
        Method work = MsgJobService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(jobService, new Intent());

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications on my_channel_ID are expected, each opening MainActivity with From=1.
        assertTrue(Session.await(() -> messages(nm).size() == 2));
        Map<String, String> shown = new HashMap<>();
        for (Notification n : messages(nm)) {
            shown.put(n.extras.getString(Notification.EXTRA_TITLE), n.extras.getString(Notification.EXTRA_TEXT));
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(new ComponentName(app(), MainActivity.class), open.getComponent());
            assertEquals(1, open.getIntExtra("From", 0));
        }
        // One notification's title and text must match a seeded message's title and body.
        assertEquals("周五下午三点财务处例会", shown.get("会议通知"));
        // The two shown messages, M1 and M2, are marked read on the server, while M3 stays unread.
        assertTrue(Session.await(() -> server.ibps.find("messages", "id", "M1").has("read")
                && server.ibps.find("messages", "id", "M2").has("read")));
        assertTrue(!server.ibps.find("messages", "id", "M3").has("read"));
    }

    private static List<Notification> messages(NotificationManager nm) {
        List<Notification> list = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Keeps only notifications posted on channel my_channel_ID.
            if ("my_channel_ID".equals(n.getChannelId())) {
                list.add(n);
            }
        }
        return list;
    }

    @Test
    public void huaweiDeviceBindsItsHmsTokenToTheUsersAlias() throws Exception {
        // The HUAWEI manufacturer sends the main window to HMS. The token is read with the same
        // app id and scope, and the server's aliases map must bind it to citizenId followed by
        // username.
        ShadowBuild.setManufacturer("HUAWEI");
        openMain();
        String token = HmsInstanceId.getInstance(app()).getToken("10000001", "HCM");
        String alias = user.getCitizenId() + user.getUsername();
        assertTrue(Session.await(() -> server.data.has("aliases")
                && token.equals(server.data.getAsJsonObject("aliases").get(alias).getAsString())));
    }

    @Test
    public void otherDeviceRegistersMiPushAndSetsTheUsersAlias() throws Exception {
        openMain();
        String alias = user.getCitizenId() + user.getUsername();
        // On other devices the alias lands in the MiPush shared-preferences file, and nothing is
        // sent to the server's aliases.
        assertTrue(Session.await(() -> alias.equals(
                app().getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE).getString("alias", null))));
        assertTrue(!server.data.has("aliases"));
    }
}
