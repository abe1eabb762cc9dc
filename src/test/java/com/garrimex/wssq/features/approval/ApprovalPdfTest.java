/*
 * Robolectric tests drive the approval activity of a task against a StandIn server. Each test logs
 * in, opens the screen with a task id and a qszt extra, taps approve or reject, confirms the
 * dialog, and then reads back the task record the server holds. The helpers share one flow. open
 * waits until the bottom button bar exists, tap runs the main looper before each click, and
 * confirm presses submit on the newest dialog. A test that adds a signType to the task record
 * before opening the screen picks the signing path: none, 1, 2 or 3.
 */
package com.garrimex.wssq.features.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The approval screen of a pending task, opened as a tap on the task opens it. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalPdfTest {

    /**
     * Started anew for each test. Its ibps data holds the task records that task() and handled()
     * read and change.
     */
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        // Login comes after the server starts, so every test begins with a logged-in user.
        Session.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        // Runs what the taps posted (ButterKnife takes the next tap only then, in any test).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clears the system property named by NetworkModule.SERVER_SETTING so it does not carry
        // into the next test.
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    private JsonObject task(String taskId) {
        // Returns the server's own task object rather than a copy, as the tests bear out. Adding a
        // property before the screen opens changes what the screen loads, and reading it
        // afterwards shows what a submit stored.
        return server.ibps.find("tasks", "taskId", taskId);
    }

    /** The screen as MessageFragment's tap starts it, once its form has loaded. */
    static Activity open(String taskId, String qszt) throws Exception {
        Intent tap = new Intent().putExtra("taskId", taskId).putExtra("qszt", qszt);
        Activity a = Robolectric.buildActivity(ApprovalPdfActivity.class, tap).setup().get();
        // setup() returns before the form arrives. The bar's presence in the hierarchy is the sign
        // of a loaded form. An INVISIBLE bar still passes this check, which the signing case
        // relies on.
        assertTrue(Session.await(() -> a.findViewById(R.id.layout_bottom) != null));
        return a;
    }

    /** The bytes handed to the PDFView (pdfium cannot render them on this host). */
    static byte[] pdfBytes(PDFView view) throws Exception {
        // The view starts decoding only once it has been laid out.
        assertTrue(Session.await(() -> {
            // Each poll moves the main looper 100 ms ahead so that layout and the posted decode
            // start can run. The wait ends once the PDFView's private decodingAsyncTask is set.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return field(view, "decodingAsyncTask") != null;
        }));
        Object task = field(view, "decodingAsyncTask");
        // Reaches the bytes through two private fields in turn: the task's docSource, then its
        // data.
        return (byte[]) field(field(task, "docSource"), "data");
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class. An inherited or misspelt name
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The dialog the last tap opened. */
    static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are listed in the order shown, so the last is the newest. If no dialog has been
        // shown, this throws on the empty list.
        return shown.get(shown.size() - 1);
    }

    /** A tap as the user makes it (ButterKnife takes one tap a frame: the looper runs first). */
    static void tap(Activity a, int id) {
        // Runs the looper before the click, so the previous tap's posted work is done first. The
        // attachment tests' tap runs it afterwards instead.
        shadowOf(a.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static void confirm() {
        // Presses submit on whichever dialog was shown last, so it must follow a tap that opened a
        // dialog.
        dialog().findViewById(R.id.dialog_submit).performClick();
    }

    private boolean handled(String taskId, String result) {
        // Called on the expected value, so a task without a result field gives false instead of
        // throwing.
        return result.equals(task(taskId).has("result") ? task(taskId).get("result").getAsString() : null);
    }

    private void assertBackOnMainWindow(Activity a, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the intent off the queue, so this can be checked only once
        // per start.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void openingAPendingTaskShowsItsFormAndAttachments() throws Exception {
        Activity a = open("T1001", "0");
        // The attachment header ends with the count in full-width brackets: 4 here, though only
        // three tile titles are checked below.
        assertTrue(Session.await(() -> ((TextView) a.findViewById(R.id.title_att)).getText().toString().endsWith("（4张）")));
        assertEquals("待审批详情", ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());
        // Lets the posted work finish before the PDF view is read.
        shadowOf(a.getMainLooper()).idle();
        // The screen must hand the view exactly the bytes of the form file the server serves.
        assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/files/form.pdf")),
                pdfBytes(a.findViewById(R.id.pdfView)));
        assertEquals(Arrays.asList("发票.png", "行程单.png", "说明.txt"), Arrays.asList(
                ((TextView) a.findViewById(R.id.tv_title1)).getText().toString(),
                ((TextView) a.findViewById(R.id.tv_title2)).getText().toString(),
                ((TextView) a.findViewById(R.id.tv_title3)).getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom).getVisibility());

        // A task being signed shows without its buttons.
        Activity signing = open("T1002", "1");
        // INVISIBLE rather than GONE, and a second screen opened in the same test.
        assertEquals(View.INVISIBLE, signing.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void approveWithoutSignatureCompletesTheTask() throws Exception {
        Activity a = open("T1001", "0");
        // A one-element array lets the anonymous receiver write the flag. It stays false unless a
        // broadcast carrying MsgUpdate true arrives.
        boolean[] update = new boolean[1];
        android.support.v4.content.LocalBroadcastManager.getInstance(a).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        update[0] = intent.getBooleanExtra("MsgUpdate", false);
                    }
                }, new android.content.IntentFilter("com.garrimex.wssq.approvalmsg"));
        tap(a, R.id.btn_pass);
        confirm();
        // The stored result is awaited first, then the finish, because both come back
        // asynchronously.
        assertTrue(Session.await(() -> handled("T1001", "agree")));
        assertTrue(Session.await(a::isFinishing));
        assertBackOnMainWindow(a, "提交成功");
        assertTrue(update[0]);
    }

    @Test
    public void approveWithTheCompanyStampStampsAtTheKeyWord() throws Exception {
        // Set before open, because the screen reads signType when it loads the task.
        task("T1001").addProperty("signType", "2");
        Activity a = open("T1001", "0");
        tap(a, R.id.btn_pass);
        confirm();
        assertTrue(Session.await(a::isFinishing));
        // Checked without waiting: by the time the screen finishes, the agree result must already
        // be stored.
        assertTrue(handled("T1001", "agree"));
        assertBackOnMainWindow(a, "提交成功");
    }

    @Test
    public void approveOnTheSchoolsSigningPageRunsItsStampScript() throws Exception {
        task("T1001").addProperty("signType", "3");
        Activity a = open("T1001", "0");
        WebView web = a.findViewById(R.id.webView);
        // The signing page's URL is the base URL plus the jsp with the form and reimbursement
        // numbers as wjid and wbdh.
        String page = AomsApplication.getComponent().getPreferencesHelper().getBaseUrl() + "jgwq.jsp?wjid=F1001&wbdh=WB1001";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The WebView loads nothing here, so the test fetches the same page itself to check that
        // it defines the script function the screen calls.
        String html = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(page).build()).execute().body().string();
        assertTrue(html.contains("function stampOfXY(page, x, y)"));

        tap(a, R.id.btn_pass);
        confirm();
        // After confirming, the screen calls stampOfXY for page 1 at x 120, y 80.
        assertEquals("javascript:stampOfXY(1,120,80)", shadowOf(web).getLastEvaluatedJavascript());
        // Robolectric runs no JavaScript, so the test answers for the page. evaluateJavascript
        // hands back a JSON-quoted string, hence the inner quotes.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"签章成功\"");
        assertTrue(a.isFinishing());
    }

    @Test
    public void approveWithCaNeedsCredentialsAndStopsAtTheLicenceCheck() throws Exception {
        task("T1001").addProperty("signType", "1");
        Activity a = open("T1001", "0");
        String noCert = "此审签需要证书，请在【我的】->【证书注册及下载】中下载软证书";
        tap(a, R.id.btn_pass);
        confirm();
        // First case: no GDCA app id and secret are stored, and the certificate toast is shown.
        assertEquals(noCert, ShadowToast.getTextOfLatestToast());

        AomsApplication.getComponent().getPreferencesHelper().setGdcaInfo("app-1", "secret-1");
        // After the reset the latest toast is null, so the same text passing again proves a new
        // toast.
        ShadowToast.reset();
        tap(a, R.id.btn_pass);
        confirm();
        // App id and secret alone are not enough: with no voucher on the user, the same toast
        // appears.
        assertEquals(noCert, ShadowToast.getTextOfLatestToast());

        User user = AomsApplication.getComponent().getDbHelper().getCurrentUser();
        user.setVoucher("V-1");
        // The voucher goes through the database helper, where the screen reads the current user.
        AomsApplication.getComponent().getDbHelper().updateUser(user);
        tap(a, R.id.btn_pass);
        confirm();
        // With all three present, the request gets past the local checks and stops at the SDK's
        // own message.
        assertTrue(Session.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("未开通SDK服务")));
        // The failed check must leave the task without an agree result.
        assertFalse(handled("T1001", "agree"));
    }

    @Test
    public void rejectAsksForAReasonAndRecordsIt() throws Exception {
        Activity a = open("T1001", "0");
        tap(a, R.id.btn_reject);
        // Held before confirming, since dialog() only ever returns the newest dialog.
        Dialog d = dialog();
        confirm();
        assertEquals("请输入退回原因", ShadowToast.getTextOfLatestToast());
        // An empty reason gives a toast and leaves the dialog open for input.
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.dialog_input)).setText("金额有误 100%");
        confirm();
        assertTrue(Session.await(a::isFinishing));
        assertTrue(handled("T1001", "oppose"));
        assertEquals("金额有误 100%", task("T1001").get("opinion").getAsString());
        assertBackOnMainWindow(a, "退回成功");
    }

    /** A screen recreated (turned, or brought back after its process ended) shows its form again. */
    @Test
    public void recreatedScreensShowTheirFormAgain() throws Exception {
        Intent tap = new Intent().putExtra("taskId", "T1001").putExtra("qszt", "0");
        ActivityController<ApprovalPdfActivity> c = Robolectric.buildActivity(ApprovalPdfActivity.class, tap).setup();
        assertTrue(Session.await(() -> c.get().findViewById(R.id.layout_bottom) != null));
        // The form's file stays out of the saved state (a large one would not fit in it).
        assertFalse(c.get().getSupportFragmentManager().findFragmentByTag("PdfFrag").getArguments().containsKey("fileBytes"));
        // Destroys and rebuilds the activity. The form is then awaited again just as on first
        // open.
        c.recreate();
        assertTrue(Session.await(() -> c.get().findViewById(R.id.layout_bottom) != null));
        shadowOf(c.get().getMainLooper()).idle();
        assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/files/form.pdf")),
                pdfBytes(c.get().findViewById(R.id.pdfView)));

        // A handled task turned while its attachment list is shown keeps that list.
        Intent handled = new Intent().putExtra("bizkey", "B0902").putExtra("type", true).putExtra("already", true);
        ActivityController<ApprovalPdfActivity> h = Robolectric.buildActivity(ApprovalPdfActivity.class, handled).setup();
        assertTrue(Session.await(() -> ((TextView) h.get().findViewById(R.id.tv_title1)).getText().toString().equals("报修单.png")));
        // Shows the full attachment list, which the screen holds in the fragment tagged AttFrag.
        tap(h.get(), R.id.iv_att_more);
        shadowOf(h.get().getMainLooper()).idle();
        h.recreate();
        shadowOf(h.get().getMainLooper()).idle();
        // After the rebuild, the restored fragment is still the one on screen.
        assertTrue(h.get().getSupportFragmentManager().findFragmentByTag("AttFrag").isVisible());
    }

    @Test
    public void anExpiredSessionEndsAnAttachmentDownloadWithAToast() throws Exception {
        // Storage permission is granted before the screen opens, so the download is not held up by
        // a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = open("T1001", "0");
        assertTrue(Session.await(() -> ((TextView) a.findViewById(R.id.title_att)).getText().toString().endsWith("（4张）")));
        // The token is swapped only after the form has loaded, so only the download that follows
        // uses it.
        AomsApplication.getComponent().getPreferencesHelper().setIbpsToken("expired");
        tap(a, R.id.cv_thumb3);
        assertTrue(Session.await(() -> "下载过程有误".equals(ShadowToast.getTextOfLatestToast())));
        // A failed download must not leave its dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cleared so that the second path's toast must be a new one.
        ShadowToast.reset();
        tap(a, R.id.iv_att_more);
        shadowOf(a.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.rv_approval_att);
        // Without measure and layout the RecyclerView has no child rows to click. Child 2 is the
        // third row, which matches the third thumbnail tapped above.
        com.garrimex.wssq.features.attachement.AttachmentsTest.layout(list);
        list.getChildAt(2).performClick();
        assertTrue(Session.await(() -> "下载过程有误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
