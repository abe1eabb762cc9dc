/*
 * Drives ApprovalDetailActivity against a StandIn server whose seed data holds the audits. A user
 * is logged in through Session, and an authorization password is added for that user. Each test
 * opens a detail by intent and waits with Session.await until the server's answers reach the
 * views. It then checks the texts, the ways attachments open, signing with a downloaded
 * certificate and revocation, and reads the server's JSON back to see what the app changed.
 * tearDown resets the static unread count, the remembered password time and the stored
 * certificates, so no test sees another's.
 */
package com.garrimex.wssq.features.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.features.approval.view.ApprovalActivity;
import com.garrimex.wssq.features.approval.view.ApprovalAttViewActivity;
import com.garrimex.wssq.features.approval.view.ApprovalDetailActivity;
import com.garrimex.wssq.features.attachement.AttachmentsTest;
import com.garrimex.wssq.features.authority.AutPasswordActivity;
import com.garrimex.wssq.features.cert.CertManageActivityTest;
import com.garrimex.wssq.features.main.MainActivity;
import com.google.gson.JsonObject;


import java.util.List;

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

@RunWith(RobolectricTestRunner.class)
public class ApprovalDetailActivityTest {

    /**
     * The current test's server; its data JSON is read and edited directly.
     */
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        // The authorization password that the signing tests type. Removing it makes the app ask
        // for a first password.
        server.data.getAsJsonObject("autPasswords").addProperty("zhangsan", "246810");
        Session.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
        MainActivity.globalUnReadCount = 0;
        AutPasswordActivity.passwordDate = null;
        CertManageActivityTest.removeCertificates();
    }

    /**
     * Builds the detail for one id with the signing flags set. already fills the Already extra,
     * and that handled view offers cancel.
     */
    private static ApprovalDetailActivity open(int id, String docId, boolean already) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ApprovalDetailActivity.class).putExtra("ids", new int[]{id}).putExtra("docId", docId)
                .putExtra("isSign", true).putExtra("Already", already).putExtra("IsByPaymentTypeAudite", true);
        return Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();
    }

    /** Opens the detail's attachment list (its arrow) and lays the list out. */
    private static RecyclerView attachmentList(ApprovalDetailActivity a) {
        a.findViewById(R.id.iv_att_more).performClick();
        // Idling runs the work the click posted, so the list exists before it is laid out.
        shadowOf(a.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.rv_approval_att);
        // Layout turns the list's rows into children that can take performClick.
        AttachmentsTest.layout(list);
        return list;
    }

    private static String text(ApprovalDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject reimbursement(int i) {
        return server.data.getAsJsonObject("audits").getAsJsonArray("reimbursements").get(i).getAsJsonObject();
    }

    @Test
    public void detailShowsTheAuditFromTheServerAndMarksTheMessageRead() throws Exception {
        // Starting from 3, marking the notice read should lead to a broadcast of 2.
        MainActivity.globalUnReadCount = 3;
        ApprovalDetailActivity a = open(301, "BX20260001", false);
        RecyclerView signs = a.findViewById(R.id.rv_approval_info);
        // Waiting for both the attachment title and the signs adapter keeps the later checks off a
        // half-filled screen.
        assertTrue(Session.await(() -> text(a, R.id.title_att).contains("（2张）") && signs.getAdapter() != null));

        assertTrue(text(a, R.id.approving_basic_info).startsWith("网报单编号：BX20260001\n制单人：李四"));
        assertTrue(text(a, R.id.project_info).contains("P01 科研经费：1200.50元"));
        assertTrue(text(a, R.id.project_info).contains("住宿费：200.50元"));
        assertEquals("公务卡:1000.00元\n转账:200.50元", text(a, R.id.pay_info_detail));
        assertEquals("住宿费超出差旅标准，请核实", text(a, R.id.txt_detail_notice));
        assertEquals("合同.pdf", text(a, R.id.tv_title2));
        assertEquals(1, signs.getAdapter().getItemCount());
        // The server's first notice is now flagged read, and the last broadcast carries the count
        // less one: 3 − 1 = 2.
        assertTrue(server.data.getAsJsonObject("audits").getAsJsonArray("notices").get(0).getAsJsonObject().get("read").getAsBoolean());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("UnReadCount", -1));
        assertTrue(((LinearLayout) a.findViewById(R.id.layout_bottom)).getChildCount() > 0);
    }

    @Test
    public void documentChangedSinceSubmissionLosesItsButtons() throws Exception {
        ApprovalDetailActivity a = open(302, "BX20260002", false);
        // With document 302's seed data the screen ends with an empty bottom bar. The wait gives
        // up after 15 s if buttons remain.
        assertTrue(Session.await(() -> ((LinearLayout) a.findViewById(R.id.layout_bottom)).getChildCount() == 0));
    }

    @Test
    public void attachmentsOpenInTheViewerOrThroughTheFileProvider() throws Exception {
        // Downloads are written to external storage, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApprovalDetailActivity a = open(301, "BX20260001", false);
        assertTrue(Session.await(() -> text(a, R.id.title_att).contains("（2张）")));

        a.findViewById(R.id.cv_thumb1).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ApprovalAttViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Building the viewer from the sent intent checks that its extras are enough to start it.
        Robolectric.buildActivity(ApprovalAttViewActivity.class, viewer).setup();

        a.findViewById(R.id.cv_thumb2).performClick();
        // The PDF is downloaded before anything is started, so the test waits for the start.
        assertTrue(Session.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals("content", pdf.getData().getScheme());
        assertEquals("application/pdf", pdf.getType());
        // The PDF goes out as a content URI from the FileProvider, with read permission granted to
        // whichever app receives it.
        assertTrue((pdf.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With checkActivities on, Robolectric throws when no activity resolves an intent, and the
        // app answers with its no-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.cv_thumb2).performClick();
        assertTrue(Session.await(() -> "没有可打开该文件的应用".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void attachmentListOpensByUrlAndReturnsToTheSameDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApprovalDetailActivity a = open(301, "BX20260001", false);
        assertTrue(Session.await(() -> text(a, R.id.title_att).contains("（2张）")));
        Fragment detail = a.getSupportFragmentManager().findFragmentByTag("DetailFrag");
        // The fragment count before the list opens, used later to show that the list's fragment is
        // added once and kept.
        int fragments = a.getSupportFragmentManager().getFragments().size();
        RecyclerView list = attachmentList(a);

        list.getChildAt(0).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ApprovalAttViewActivity.class.getName(), viewer.getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertTrue(Session.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals("content", pdf.getData().getScheme());
        assertEquals("application/pdf", pdf.getType());

        a.getmActionBar_back().performClick();
        shadowOf(a.getMainLooper()).idle();
        assertTrue(detail.isVisible());
        // After back, the detail fragment shows again while the attachment fragment stays added:
        // one more than before.
        assertEquals(fragments + 1, a.getSupportFragmentManager().getFragments().size());
        assertTrue(text(a, R.id.approving_basic_info).startsWith("网报单编号：BX20260001"));
    }

    /**
     * Types each digit in the given order on the latest popup's number board, clicking every
     * button whose label equals that digit. Every child of a row is cast to Button.
     */
    private static void typePassword(String digits) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup board = pop.getContentView().findViewById(R.id.numberBoard);
        for (char c : digits.toCharArray()) {
            for (int r = 0; r < board.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) board.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    if (((Button) row.getChildAt(k)).getText().toString().equals(String.valueOf(c))) {
                        row.getChildAt(k).performClick();
                    }
                }
            }
        }
    }

    @Test
    public void passSignsTheHashWithTheStoredPfxAndCancelRevokesIt() throws Exception {
        // Signing needs a stored certificate, so one is downloaded before the detail opens.
        CertManageActivityTest.download();
        ApprovalDetailActivity a = open(301, "BX20260001", false);
        assertTrue(Session.await(() -> text(a, R.id.title_att).contains("（2张）")));
        a.findViewById(R.id.btn_pass).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals("同意", text(a, R.id.approving_opinion));
        a.findViewById(R.id.approving_btn).performClick();
        assertTrue(Session.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        // A wrong password ends in the error toast, and the popup can then be opened again.
        typePassword("135790");
        assertTrue(Session.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.approving_btn).performClick();
        assertTrue(Session.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        // The password added in setUp passes. The server then records the approval and stores the
        // opinion as the second sign.
        typePassword("246810");
        assertTrue(Session.await(() -> "审签成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(ApprovalActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("approved", reimbursement(0).get("state").getAsString());
        assertEquals("同意", reimbursement(0).getAsJsonArray("signs").get(1).getAsJsonObject().get("AuditOpinion").getAsString());

        // Reopened as already handled, the same document offers cancel, which puts the server
        // state back to pending.
        ApprovalDetailActivity done = open(301, "BX20260001", true);
        assertTrue(Session.await(() -> text(done, R.id.title_att).contains("（2张）")));
        done.findViewById(R.id.btn_cancel).performClick();
        shadowOf(done.getMainLooper()).idle();
        done.findViewById(R.id.approving_btn).performClick();
        assertTrue(Session.await(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("pending", reimbursement(0).get("state").getAsString());
    }

    @Test
    public void signedAuditNeedsACertificateAndAFirstPasswordIsSetFirst() throws Exception {
        ApprovalDetailActivity a = open(301, "BX20260001", false);
        assertTrue(Session.await(() -> text(a, R.id.title_att).contains("（2张）")));
        a.findViewById(R.id.btn_reject).performClick();
        // Without a certificate the refusal comes at once, so the toast is read without waiting.
        assertEquals("此审签需要证书，请在【我的】->【证书管理】中下载软证书！", ShadowToast.getTextOfLatestToast());

        CertManageActivityTest.download();
        // With no password on the server, signing sends the user to AutPasswordActivity with
        // act_type 0, and the audit stays pending.
        server.data.getAsJsonObject("autPasswords").remove("zhangsan");
        a.findViewById(R.id.btn_reject).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals("退回", text(a, R.id.approving_opinion));
        a.findViewById(R.id.approving_btn).performClick();
        assertTrue(Session.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent set = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AutPasswordActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(0, set.getIntExtra("act_type", -1));
        assertEquals("pending", reimbursement(0).get("state").getAsString());
    }

    @Test
    public void projectTotalsAddTheAmountsExactly() throws Exception {
        // The first detail gets a comma-grouped amount. The project total must parse it and add
        // the other detail exactly: 1,234,567.89 + 200.50 = 1,234,768.39.
        reimbursement(0).getAsJsonArray("details").get(0).getAsJsonObject().addProperty("CategoryMoney", "1,234,567.89");
        ApprovalDetailActivity a = open(301, "BX20260001", false);
        assertTrue(Session.await(() -> text(a, R.id.title_att).contains("（2张）")));
        assertTrue(text(a, R.id.project_info).contains("P01 科研经费：1234768.39元"));
    }

    @Test
    public void aRemovedAttachmentOfTheListClosesItsDownloadWithAToast() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApprovalDetailActivity a = open(301, "BX20260001", false);
        assertTrue(Session.await(() -> text(a, R.id.title_att).contains("（2张）")));
        // Removing the file after the detail has loaded keeps it in the list but makes its
        // download fail.
        server.data.getAsJsonObject("audits").getAsJsonArray("files").remove(1); // 合同.pdf
        RecyclerView list = attachmentList(a);
        list.getChildAt(1).performClick();
        assertTrue(Session.await(() -> "文件已被移除".equals(ShadowToast.getTextOfLatestToast())));
        // The dialog shown for the download is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
