/*
 * Runs the invoice screens under Robolectric against a StandIn server. setUp starts the server,
 * runs StartActivity until the invoice template preference is set, logs in and grants the camera
 * permission. The detail helper opens InvoiceDetailActivity for one reimbursement id, scan feeds a
 * text back as the scanner's result, and toast matches the latest toast. The tests use these
 * helpers to open a reimbursement from the list, save scanned invoices, reject duplicate or
 * invalid scans, delete ticked invoices, reload a failed page, and keep ticks with their rows when
 * views are recycled.
 */
package com.garrimex.wssq.features.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.features.attachement.AttachmentsTest;
import com.garrimex.wssq.features.invoice.view.InvoiceDetailActivity;
import com.garrimex.wssq.features.invoice.view.InvoiceListActivity;
import com.garrimex.wssq.features.welcome.StartActivity;
import com.garrimex.zxinglib.CaptureActivity;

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

/** Electronic invoices of my reimbursements, from the home page's second grid, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it.
        server = Session.server();
        // the start screen stores the invoice templates
        Robolectric.buildActivity(StartActivity.class).setup();
        // The wait checks the stored preference itself, because setup() returning does not by
        // itself show that the template has arrived.
        Session.await(() -> AomsApplication.getComponent().getPreferencesHelper().getInvoiceTemplate() != null);
        Session.login("zhangsan", "123456");
        // The permission is granted up front so that scan's tap leads straight to a started
        // scanner, which scan asserts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private InvoiceDetailActivity detail(int rbId) throws Exception {
        InvoiceDetailActivity a = Robolectric.buildActivity(InvoiceDetailActivity.class,
                new Intent().putExtra("rbId", rbId)).setup().get();
        // The wait also ends when the activity is finishing, because for another user's
        // reimbursement (id 20 below) the screen closes itself and never fills rbId.
        Session.await(() -> ((TextView) a.findViewById(R.id.rbId)).getText().length() > 0 || a.isFinishing());
        return a;
    }

    /** Taps scan and gives the scanner's result back. */
    private void scan(InvoiceDetailActivity a, String text) throws Exception {
        AttachmentsTest.tap(a, R.id.btn_two_left);
        // Robolectric's getNextStartedActivityForResult removes the request it returns, so each
        // scan consumes only the request its own tap started.
        Intent scanner = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanned text goes back under the "Result" extra with RESULT_OK, the same way a real
        // scanner result would arrive.
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("Result", text));
        // Idling runs whatever the result handling posted to the main looper, so a toast that
        // needs no server reply is already showing when scan returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean toast(String text) throws Exception {
        // Returns Session.await's result for an exact match with the latest toast, for answers
        // that come only after the server replies.
        return Session.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invoiceListOpensTheTappedReimbursement() throws Exception {
        Intent intent = AttachmentsTest.homeTile(0);
        assertEquals(InvoiceListActivity.class.getName(), intent.getComponent().getClassName());
        InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_invoice);
        // The await's result is asserted, so the test fails if the first page never reaches ten
        // rows.
        assertTrue(Session.await(() -> rv.getAdapter().getItemCount() == 10));
        // RecyclerView only has view holders for children it has laid out, so the list is laid out
        // before the holder at position 1 is looked up.
        AttachmentsTest.layout(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Row position 1 opens rbId 2, so in this data each row's id is one more than its
        // position.
        assertEquals(2, opened.getIntExtra("rbId", 0));
    }

    @Test
    public void scannedInvoicesAreSavedOnceAndOnlyForTheCreator() throws Exception {
        InvoiceDetailActivity a = detail(1);
        RecyclerView rv = a.findViewById(R.id.rv_invoice_content);
        // The reimbursement starts with one invoice, so a successful save makes the count 2.
        assertEquals(1, rv.getAdapter().getItemCount());

        String code = "01,10,044001900222,00054321,128.50,20261201,55555666667777788888,";
        scan(a, code);
        assertTrue(toast("发票信息保存成功"));
        assertEquals(2, rv.getAdapter().getItemCount());
        // The same code is scanned a second time, and its duplicate answer is checked without
        // waiting, unlike the first save.
        scan(a, code);
        assertEquals("该发票已经存在", ShadowToast.getTextOfLatestToast());
        scan(a, "https://example.invalid/not-an-invoice");
        assertEquals("不是合法的发票", ShadowToast.getTextOfLatestToast());
        // This text has the same comma layout but malformed values, and its refusal is awaited
        // like a save.
        scan(a, "01,10,04400X,1,1.00,20261201,5,");
        assertTrue(toast("参数有误"));

        // The code saved on reimbursement 1 is refused when scanned on reimbursement 2.
        scan(detail(2), code);
        assertTrue(toast("发票已被使用"));

        InvoiceDetailActivity other = detail(20);
        assertEquals("当前登录人没权限处理他人电子发票", ShadowToast.getTextOfLatestToast());
        // Opening reimbursement 20 shows a refusal toast and finishes the screen, which is why
        // detail also stops waiting on isFinishing.
        assertTrue(other.isFinishing());
    }

    @Test
    public void tickedInvoicesAreDeletedAfterConfirming() throws Exception {
        InvoiceDetailActivity a = detail(1);
        // btn_two_right is tapped before any box is ticked. btn_one_middle then raises an
        // AlertDialog whose positive button confirms the deletion.
        AttachmentsTest.tap(a, R.id.btn_two_right);
        RecyclerView rv = a.findViewById(R.id.rv_invoice_content);
        AttachmentsTest.layout(rv);
        ((CheckBox) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_invoice)).setChecked(true);
        AttachmentsTest.tap(a, R.id.btn_one_middle);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("删除成功"));
        // The server's first reimbursement must end with an empty ElectronicInvoices array, so the
        // deletion has to reach the server and not only the adapter.
        assertTrue(Session.await(() -> server.data.getAsJsonArray("reimbursements").get(0).getAsJsonObject()
                .getAsJsonArray("ElectronicInvoices").size() == 0));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class, AttachmentsTest.homeTile(0)).setup().get();
        // AttachmentsTest's shared check gets the server so that it can make a page fail before
        // the retry.
        AttachmentsTest.failsThenLoadsTheSecondPage(server, list.findViewById(R.id.rv_invoice));
    }

    @Test
    public void anotherInvoiceOfTheBatchIsSavedAndTicksFollowTheirRows() throws Exception {
        InvoiceDetailActivity a = detail(1);
        RecyclerView rv = a.findViewById(R.id.rv_invoice_content);
        // A valid save gives reimbursement 1 a second invoice, so rows 0 and 1 both exist for the
        // recycling check.
        scan(a, "01,10,044001900111,00099999,10.00,20261201,12345678901234567890,");
        assertTrue(toast("发票信息保存成功"));
        // Here the amount field is not a number, and the refusal is already showing when scan
        // returns.
        scan(a, "01,10,044001900333,00011111,免税,20261201,5,");
        assertEquals("不是合法的发票", ShadowToast.getTextOfLatestToast());

        AttachmentsTest.tap(a, R.id.btn_two_right);
        AttachmentsTest.layout(rv);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        CheckBox tick = row.itemView.findViewById(R.id.cb_invoice);
        tick.setChecked(true);
        // Rebinding the checked holder to position 1 and back to 0 shows that the tick follows the
        // data position, not the reused view.
        rv.getAdapter().bindViewHolder(row, 1); // the row's view recycled for the second invoice
        assertFalse(tick.isChecked());
        rv.getAdapter().bindViewHolder(row, 0);
        assertTrue(tick.isChecked());
    }
}
