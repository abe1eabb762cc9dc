/*
 * Tests MainActivity's "my" page (tab_my, pager page 2) against a StandIn server. open logs in,
 * builds MainActivity, taps the tab and stores the controller and the MyMainFragment view in
 * fields that tap, next and tearDown read, so each test calls open, directly or through
 * updateDialog, before those helpers. updateDialog raises the server's app version, sets the
 * storage and install permissions and runs the version check to get the update dialog. The tests
 * cover profile text, the version check, a forced download handed to the installer, logout, rows
 * that open other screens, certificate rows with and without permission, and returning from
 * install settings.
 */
package com.garrimex.wssq.features.my;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.branerio.sdk.facesign.SdkManager;
import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.cert.CertManageActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main window's my page, after a login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyMainFragmentTest {

    private StandIn server;
    private ActivityController<MainActivity> main;
    private View page;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
    }

    @After
    public void tearDown() {
        // main stays null if open never built the activity.
        if (main != null) {
            main.pause().stop().destroy();
        }
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    /** Logs in, opens the main window and taps its my tab. */
    private View open(String user, String password) {
        Session.login(user, password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_my).performClick();
        // Idling lets the tab switch and the fragment's view finish before the fragments are
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyMainFragment) {
                // If no MyMainFragment is found, page stays null and the helpers that use it fail.
                page = f.getView();
            }
        }
        assertEquals(2, main.get().getViewPager().getCurrentItem());
        return page;
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        // Idling after the click lets the work it posted run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Robolectric removes the intent it returns, so a second call returns the next started
        // activity or null.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private boolean toast(String text) throws Exception {
        return Session.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private BasePreferencesHelper prefs() {
        return AomsApplication.getComponent().getPreferencesHelper();
    }

    @Test
    public void profileShowsTheUserAndVersion() {
        open("zhangsan", "123456");
        // The user's name and the second info field are joined by two spaces.
        assertEquals("张三  财务处", ((TextView) page.findViewById(R.id.tv_userinfo)).getText().toString());
        assertEquals(R.drawable.nan, shadowOf(((android.widget.ImageView) page.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
        assertEquals("检查新版本  V1.0", ((TextView) page.findViewById(R.id.jcxbb_text)).getText().toString());
    }

    @Test
    public void versionCheckSaysLatestWhenTheServerHoldsNoNewer() throws Exception {
        open("zhangsan", "123456");
        tap(R.id.vimage);
        // With the server's version left as it is, the check answers that the app is up to date.
        assertTrue(toast("当前已是最新版本"));
    }

    @Test
    public void newVersionIsForcedDownloadedAndHandedToTheInstaller() throws Exception {
        AlertDialog update = updateDialog(true);
        // The update is forced: the negative button is hidden, so the dialog cannot be dismissed
        // without updating.
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // A one-slot array lets the lambda keep the intent it takes. next() removes it, so calling
        // next() again after the wait would not return it.
        Intent[] install = new Intent[1];
        assertTrue(Session.await(() -> (install[0] = next()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is passed as a content URI from the app's FileProvider authority.
        assertEquals("com.garrimex.wssq.fileprovider", install[0].getData().getAuthority());
        assertTrue(shadowOf(progress).hasBeenDismissed());
        // The file saved as fm_wssq.apk under PATH_DOWNLOAD must match the server's
        // stubs/files/wssq.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs", "files", "wssq.apk")),
                Files.readAllBytes(new File(AppConstants.PATH_DOWNLOAD, "fm_wssq.apk").toPath()));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLoginInANewTask() {
        open("zhangsan", "123456");
        tap(R.id.rl1);
        // dialog_submit is the logout dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logout keeps the user record but marks it inactive, and it sets the ibps token to "".
        assertFalse(AomsApplication.getComponent().getDbHelper().getUserByAccount("zhangsan").getIsActived());
        assertEquals("", prefs().getIbpsToken());
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must equal exactly CLEAR_TASK | NEW_TASK, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
    }

    @Test
    public void rowsOpenPrivacyPolicyCertificatesAndSignature() {
        open("zhangsan", "123456");
        tap(R.id.yszcimage);
        Intent privacy = next();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://privacy.example/yszc.jsp", privacy.getDataString());
        tap(R.id.rl2);
        Intent cert = next();
        assertEquals(CertManageActivity.class.getName(), cert.getComponent().getClassName());
        assertEquals("zhangsan", cert.getStringExtra("personCode"));
        tap(R.id.rimage);
        Intent sign = next();
        assertEquals(SignatureActivity.class.getName(), sign.getComponent().getClassName());
        // The signature row passes signType 2, and -1 as the default shows when the extra is
        // missing.
        assertEquals(2, sign.getIntExtra("signType", -1));
    }

    @Test
    public void certificateRowsRunUpToTheSdkLicenceRefusal() throws Exception {
        open("zhangsan", "123456");
        // The expected refusal text contains the SDK app id that is checked below.
        String refusal = "应用wssq-android-1001（com.garrimex.wssq）未开通SDK服务";
        for (int row : new int[]{R.id.rl4, R.id.rl6, R.id.rl7}) {
            // The toast is reset for each row because all three rows answer with the same refusal.
            ShadowToast.reset();
            tap(row);
            assertTrue(toast(refusal));
            // the school's credentials were taken for the SDK, then cleared on the refusal
            assertEquals("wssq-android-1001", SdkManager.appId);
            // After the refusal the credentials are "" rather than null, which sets this case
            // apart from the account without permission below.
            assertEquals("", prefs().getGdcaInfo().getAppId());
            assertEquals("", prefs().getGdcaInfo().getAppSecret());
        }
    }

    @Test
    public void certificateRowsWithoutPermissionSayWhy() throws Exception {
        // This second account has no certificate permission, so each row toasts its own reason.
        open("lisi", "abcdef");
        tap(R.id.rl4);
        assertTrue(toast("你没有权限下载CA软证书,请联系管理员。"));
        tap(R.id.rl6);
        assertTrue(toast("你没有权限下载CA软证书,无须修改证书PIN值。"));
        tap(R.id.rl7);
        assertTrue(toast("你没有权限下载CA软证书,无须重置证书PIN值。"));
        // null here, not "", shows that the credentials were never fetched for this account.
        assertEquals(null, prefs().getGdcaInfo().getAppId());
    }

    @Test
    public void installPermissionGrantedInSettingsStartsTheDownloadWhoseErrorAnswerToasts() throws Exception {
        // Without install permission, accepting the update opens a second AlertDialog, and its
        // positive button starts the settings screen for a result.
        updateDialog(false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main.get()).getNextStartedActivityForResult().intent;

        // the settings screen answers RESULT_CANCELED whatever the user chose; the server holds no app now
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        server.data.remove("app");
        shadowOf(main.get()).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(toast("未知错误"));
    }

    /** Raises the server's version, logs in with storage granted and the given install permission, and checks for a new version: the update dialog. */
    private AlertDialog updateDialog(boolean canInstall) throws Exception {
        // Version 1.1 is above the app's V1.0 shown on the page, so the check finds a newer
        // version.
        server.data.getAsJsonObject("app").addProperty("versionNum", "1.1");
        open("zhangsan", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions are set after open and before the tap, so the check sees them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(canInstall);
        tap(R.id.vimage);
        assertTrue(Session.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
