/*
 * Robolectric tests drive SignatureActivity with synthetic touch strokes and its save button, then
 * check what the local server from Session.server() recorded: the user's signImage, a task's
 * result and stampImage, or a signSerial. setUp starts the server and logs in zhangsan before each
 * test. tearDown drains the main looper, resets MainActivity.globalUnReadCount, clears the
 * server-setting property and stops the server, so nothing carries into the next test. draw and
 * sign are the shared steps. forTask builds the intent for task T1001, with signType 0 for plain
 * stamping and 1 for CA signing; the user's own signature uses 2.
 */
package com.garrimex.wssq.features.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The handwriting screen: my own signature, and signing a task's file with it, without and with CA. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    /**
     * Started fresh in setUp and stopped in tearDown; the tests read its ibps store to see what
     * the app sent.
     */
    private StandIn server;
    /**
     * Kept so the CA test can give the logged-in user a voucher and write it back to the database.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        user = Session.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        // Runs queued main-looper work while the server is still up, before it is stopped below.
        shadowOf(Looper.getMainLooper()).idle();
        // The static counter would otherwise keep its value across tests in the same JVM.
        MainActivity.globalUnReadCount = 0;
        // Cleared so no later test reads this run's server setting.
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    /**
     * Feeds one stroke to the pad, all sharing down time t: down at (20,20), a move to (120,60) 10
     * ms later, and up at (200,40) at 20 ms. The first test shows that such a stroke enables the
     * save button.
     */
    private static void draw(Activity a) {
        View pad = a.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 40, 0));
    }

    /**
     * Builds and fully sets up the activity, draws one stroke and taps save; the activity is
     * returned so callers can await its finish or read toasts.
     */
    private static Activity sign(Intent intent) {
        Activity a = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        draw(a);
        a.findViewById(R.id.save_button).performClick();
        return a;
    }

    /** The screen as ApprovalPdfFragment.signActivity starts it for the seed task T1001. */
    private static Intent forTask(int signType) throws Exception {
        // keyWord is URL-encoded as UTF-8 before it goes into the extra; bizKey B1001 reappears as
        // the SNB1001- prefix of the serial in the CA test.
        return new Intent().putExtra("signType", signType).putExtra("keyWord", URLEncoder.encode("审批人", "UTF-8"))
                .putExtra("signFileId", "F1001").putExtra("bizKey", "B1001").putExtra("already", false);
    }

    @Test
    public void mySignatureIsDrawnSavedUploadedAndShownAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 2 of the main pager holds the rimage view; the looper is idled so that page is laid
        // out before the click.
        main.getViewPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rimage).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(2, started.getIntExtra("signType", -1));

        Activity a = Robolectric.buildActivity(SignatureActivity.class, started).setup().get();
        View save = a.findViewById(R.id.save_button);
        draw(a);
        // A stroke enables save, and clear disables it again, so save follows whether the pad has
        // content.
        assertTrue(save.isEnabled());
        a.findViewById(R.id.clear_button).performClick();
        assertFalse(save.isEnabled());
        draw(a);
        save.performClick();
        // zhangsan's users record on the server; the upload adds signImage to it asynchronously,
        // hence the await.
        JsonObject stored = server.ibps.find("users", "username", "zhangsan");
        assertTrue(Session.await(() -> stored.has("signImage")));
        // The image kept in local preferences must equal the one the server stored.
        String mine = AomsApplication.getComponent().getPreferencesHelper().getMyImage("zhangsan");
        assertEquals(mine, stored.get("signImage").getAsString());
        assertTrue(Session.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // Moving the looper clock two seconds forward lets the delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());

        // No stroke is drawn here. Save starts disabled and is enabled only once
        // onWindowFocusChanged(true) has run, the path that shows the saved signature again.
        Activity again = Robolectric.buildActivity(SignatureActivity.class, started).setup().get();
        assertFalse(again.findViewById(R.id.save_button).isEnabled());
        again.onWindowFocusChanged(true);
        assertTrue(again.findViewById(R.id.save_button).isEnabled());
    }

    @Test
    public void signWithoutCaStampsTheTaskWithTheDrawing() throws Exception {
        List<Intent> updates = new ArrayList<>();
        // Registered before signing so the approvalmsg broadcast sent on success is captured.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("com.garrimex.wssq.approvalmsg"));
        Activity a = sign(forTask(0));
        JsonObject task = server.ibps.find("tasks", "taskId", "T1001");
        // The submit completes asynchronously, so the finish is awaited before the task record is
        // read.
        assertTrue(Session.await(a::isFinishing));
        assertEquals("agree", task.get("result").getAsString());
        assertFalse(task.get("stampImage").getAsString().isEmpty());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Only the latest broadcast is checked, and it must carry MsgUpdate=true.
        assertTrue(updates.get(updates.size() - 1).getBooleanExtra("MsgUpdate", false));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signWithCaGetsASerialThenTheSdkRefusesWithoutItsAccountCheck() throws Exception {
        // Gives the user a voucher and persists it through the db helper before signing with
        // signType 1.
        user.setVoucher("V-1");
        AomsApplication.getComponent().getDbHelper().updateUser(user);
        Activity a = sign(forTask(1));
        JsonObject task = server.ibps.find("tasks", "taskId", "T1001");
        // The awaited toast is the SDK's refusal because checkLogin was never called. The serial
        // is requested first, so signSerial already holds SN plus the bizKey B1001, while result
        // stays unset and the screen stays open.
        assertTrue(Session.await(() -> "SDK账号未校验，请先调用checkLogin".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(task.get("signSerial").getAsString().startsWith("SNB1001-"));
        assertFalse(task.has("result"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void leavingBeforeMySignatureUploadAnswersCallsNoClosedScreen() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Catches errors that RxJava routes to its global handler; the test passes only if none
        // arrive after the screen is destroyed.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ActivityController<SignatureActivity> c = Robolectric.buildActivity(SignatureActivity.class,
                    new Intent().putExtra("signType", 2)).setup();
            draw(c.get());
            c.get().findViewById(R.id.save_button).performClick();
            // The screen is destroyed right after save, before the upload can answer.
            c.pause().stop().destroy();
            // the upload, if not cancelled, reaches the server and answers the closed screen
            Session.await(() -> server.ibps.find("users", "username", "zhangsan").has("signImage"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Restores RxJava's default error handling for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
