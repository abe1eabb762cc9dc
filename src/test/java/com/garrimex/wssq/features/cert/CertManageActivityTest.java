/*
 * Robolectric tests cover the certificate screen and its download from a scanned QR code. open
 * grants phone, camera and storage permissions, fixes the device id and starts the screen for a
 * person code. scan taps the scan icon, checks that the scanner was started and returns its Result
 * extra the way the scanner would. A good code leads the screen to fetch a .pfx into
 * AppConstants.CERT_SAVE_PATH and store the certificate name and signature details in the
 * preferences helper. tearDown deletes every file in that folder so one test's certificate cannot
 * show in the next. download is public so other test classes can start with a certificate in
 * place.
 */
package com.garrimex.wssq.features.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.zxinglib.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * Unlike the other screen tests, there is no login here: the person code comes in the intent.
 */
@RunWith(RobolectricTestRunner.class)
public class CertManageActivityTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
    }

    @After
    public void tearDown() {
        server.stop();
        // Runs after the server stops, so a download cannot write its file after the cleanup.
        removeCertificates();
    }

    /** Leaves no certificate file behind for the next test. */
    public static void removeCertificates() {
        File[] files = new File(AppConstants.CERT_SAVE_PATH).listFiles();
        // listFiles returns null when the folder does not exist, which is treated as no files.
        // Only files directly in the folder are deleted.
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
    }

    static CertManageActivity open(String personCode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With READ_PHONE_STATE granted, the screen reads this fixed device id instead of none.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        return Robolectric.buildActivity(CertManageActivity.class,
                new Intent(app, CertManageActivity.class).putExtra("personCode", personCode)).setup().get();
    }

    /** Taps the scan button and hands the scanner's result back as the device does. */
    static void scan(CertManageActivity a, String result) {
        a.findViewById(R.id.iv_shaoma).performClick();
        shadowOf(a.getMainLooper()).idle();
        // Checks that the scanner was started before the scan result is returned to the screen.
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("Result", result));
    }

    /** Downloads zhangsan's certificate by its QR code, as the user does (also used by the approval tests). */
    public static CertManageActivity download() throws Exception {
        CertManageActivity a = open("zhangsan");
        scan(a, "zhangsan=QR20261217=1");
        // A code made of three parts with the user's own code, waited on until the success toast.
        assertTrue(Session.await(() -> "证书下载成功".equals(ShadowToast.getTextOfLatestToast())));
        return a;
    }

    private static BasePreferencesHelper prefs() {
        return AomsApplication.getComponent().getPreferencesHelper();
    }

    @Test
    public void rowShowsOnlyAStoredCertificateWhoseFileIsThere() throws Exception {
        prefs().setCertInfo("zhangsan");
        // A stored certificate name alone does not show the row: its file must also exist.
        assertEquals(View.GONE, open("zhangsan").findViewById(R.id.rl1).getVisibility());

        new File(AppConstants.CERT_SAVE_PATH).mkdirs();
        // Even an empty .pfx file under the name is enough.
        new FileOutputStream(AppConstants.CERT_SAVE_PATH + "zhangsan.pfx").close();
        CertManageActivity a = open("zhangsan");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl1).getVisibility());
        assertEquals("证书名称：zhangsan", ((TextView) a.findViewById(R.id.name)).getText().toString());
        a.findViewById(R.id.iv_shaoma).performClick();
        // Refused at once, without waiting for the server, while a certificate exists.
        assertEquals("已经存在证书，请勿重复下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCodeDownloadsThePfxWithProgressAndStoresItsSignatures() throws Exception {
        CertManageActivity a = open("zhangsan");
        scan(a, "zhangsan=QR20261217=1");
        // Taken right after the scan, while the download is still running.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(Session.await(() -> "证书下载成功".equals(ShadowToast.getTextOfLatestToast())));

        File pfx = new File(AppConstants.CERT_SAVE_PATH + "zhangsan.pfx");
        assertTrue(pfx.length() > 1024);
        // The maximum is the file size in whole kilobytes. For example, 5000 bytes gives 5000 /
        // 1024 = 4, so the size check above keeps it nonzero.
        assertEquals(pfx.length() / 1024, progress.getMax());
        assertFalse(progress.isShowing());
        assertEquals("zhangsan", prefs().getCertInfo());
        // The download stores the signature flag, names, numbers and user code as well as the
        // certificate name.
        assertEquals("1", prefs().getSignatureFlag());
        assertEquals("张三审签章,财务处公章", prefs().getSignatureName());
        assertEquals("SIG001,SIG002", prefs().getSignatureNumber());
        assertEquals("zhangsan", prefs().getSignatureUserCode());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl1).getVisibility());
    }

    @Test
    public void eachRefusalGivesItsMessage() throws Exception {
        CertManageActivity a = open("zhangsan");
        scan(a, "zhangsan=QR20261217");
        // A code with only two parts is refused locally, so no wait is needed.
        assertEquals("二维码格式有误", ShadowToast.getTextOfLatestToast());
        scan(a, "lisi=QR20261218=1");
        // A first part that is not the screen's person code is refused locally as well.
        assertEquals("非本人的证书二维码！", ShadowToast.getTextOfLatestToast());
        scan(a, "zhangsan=QR20250101=1");
        // Only from here on does the server decide, so each toast is awaited.
        assertTrue(Session.await(() -> "证书不存在或证书二维码已过期".equals(ShadowToast.getTextOfLatestToast())));
        scan(a, "zhangsan=QR20261218=1");
        assertTrue(Session.await(() -> "非本人证书！".equals(ShadowToast.getTextOfLatestToast())));
        server.data.getAsJsonObject("audits").getAsJsonArray("signatures").remove(0);
        // Removing both signatures makes the signature request fail with 404.
        server.data.getAsJsonObject("audits").getAsJsonArray("signatures").remove(0);
        scan(a, "zhangsan=QR20261217=1");
        assertTrue(Session.await(() -> "获取签章错误，代码：404".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(AppConstants.CERT_SAVE_PATH + "zhangsan.pfx").exists());
        // After that failure no .pfx remains and the flag reads 0.
        assertEquals("0", prefs().getSignatureFlag());
    }

    @Test
    public void deleteAfterConfirmRemovesPreferencesFileAndRow() throws Exception {
        CertManageActivity a = download();
        a.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion's posted work before the results are checked.
        shadowOf(a.getMainLooper()).idle();

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConstants.CERT_SAVE_PATH + "zhangsan.pfx").exists());
        // Either a cleared or an empty value counts as removed.
        assertTrue(prefs().getCertInfo() == null || prefs().getCertInfo().isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.rl1).getVisibility());
    }

    @Test
    public void aServerErrorClosesTheDialogWithAMessage() throws Exception {
        CertManageActivity a = open("zhangsan");
        // Without a pfx password on the server, the download answers with the empty-code error.
        server.data.getAsJsonObject("audits").remove("pfxPassword");
        scan(a, "zhangsan=QR20261217=1");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(Session.await(() -> "下载出错，返回Code为空".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
        // The dialog closes and no partial file is left behind.
        assertFalse(new File(AppConstants.CERT_SAVE_PATH + "zhangsan.pfx").exists());
    }
}
