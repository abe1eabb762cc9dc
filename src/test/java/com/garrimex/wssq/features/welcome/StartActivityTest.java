/*
 * Robolectric tests cover StartActivity's routing and its update flow. setUp starts the local
 * server. nextStarted waits until the application has a started activity and then takes it, so
 * successive calls return starts in order. updateDialog sets the server's app versionNum to 1.1,
 * which makes the launcher show an update AlertDialog instead of routing, and returns the dialog
 * once it differs from the one that was latest before. The tests cover routing to login or home,
 * the APK download and install intent, cancel, a failed download's toast and the
 * install-permission trip through system settings.
 */
package com.garrimex.wssq.features.welcome;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.garrimex.wssq.Session;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.login.LoginActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: splash, the update check, then login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    private Intent nextStarted() throws Exception {
        // peek leaves the intent queued, and get then removes it.
        Session.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private AlertDialog updateDialog() throws Exception {
        server.data.getAsJsonObject("app").addProperty("versionNum", "1.1");
        // The previous latest dialog is recorded so the await detects a newly shown one, not a
        // leftover.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(StartActivity.class).setup();
        Session.await(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is up, nothing has been started.
        assertNull(shadowOf(app).peekNextStartedActivity());
        return dialog;
    }

    @Test
    public void routesToLoginWithoutActiveUserAndHomeWithOne() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The server's unchanged version raises no dialog, and with no logged-in user the launcher
        // goes to login and finishes.
        assertNull(ShadowDialog.getLatestDialog());

        Session.login("zhangsan", "123456");
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        AlertDialog dialog = updateDialog();
        // With storage granted and package installs allowed, the positive button downloads
        // straight away.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.garrimex.wssq.fileprovider", install.getData().getAuthority());
        // The served bytes come from stubs/files/wssq.apk; the download saved as fm_wssq.apk under
        // PATH_DOWNLOAD must match them byte for byte.
        byte[] held = Files.readAllBytes(Paths.get("stubs", "files", "wssq.apk"));
        assertArrayEquals(held, Files.readAllBytes(new File(AppConstants.PATH_DOWNLOAD, "fm_wssq.apk").toPath()));
        android.app.ProgressDialog progress = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog counts whole KiB by integer division, so a 5000-byte file gives max
        // 4, and the final progress must reach it.
        assertEquals(held.length / 1024, progress.getMax());
        assertEquals(held.length / 1024, progress.getProgress());
    }

    @Test
    public void cancelGoesOnAndFailedDownloadToasts() throws Exception {
        // Declining the update goes on to routing, here to login.
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        AlertDialog dialog = updateDialog();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With the server stopped the download fails; the toast is awaited, and no install is
        // started.
        server.stop();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Session.await(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installPermissionGrantedInSettingsStartsTheDownloadWhoseErrorAnswerToasts() throws Exception {
        server.data.getAsJsonObject("app").addProperty("versionNum", "1.1");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(Session.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Without install permission, the positive button shows a second dialog whose positive
        // button opens ACTION_MANAGE_UNKNOWN_APP_SOURCES for result.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Session.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != update));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // the settings screen answers RESULT_CANCELED whatever the user chose; the server holds no app now
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The permission is allowed and the app entry removed before the result arrives, so the
        // download begun on return meets the server's error answer.
        server.data.remove("app");
        shadowOf(start).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(Session.await(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast())));
    }
}
