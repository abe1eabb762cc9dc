/*
 * Drives the approval screens against a StandIn server with a user logged in. The screens are
 * ApprovalActivity as the handled list (extra already) and as the pending list, a handled task's
 * form in ApprovalPdfActivity, and a pending task's attachments. Row counts come from the adapter
 * through rows(), and visible row texts come from Views.rows. The form helpers open, tap, dialog
 * and pdfBytes come from ApprovalPdfTest. Tests wait with Session.await, because the answers
 * arrive on other threads.
 */
package com.garrimex.wssq.features.approval;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.approval.view.ApprovalActivity;
import com.garrimex.wssq.features.approval.view.ApprovalAttViewActivity;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity;
import com.garrimex.wssq.features.message.Views;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.StandIn;
import uk.co.senab.photoview.PhotoView;

import static com.garrimex.wssq.features.approval.ApprovalPdfTest.dialog;
import static com.garrimex.wssq.features.approval.ApprovalPdfTest.open;
import static com.garrimex.wssq.features.approval.ApprovalPdfTest.pdfBytes;
import static com.garrimex.wssq.features.approval.ApprovalPdfTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The handled list (home tile "已审"), a handled task, and the attachments of a pending one. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListsTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        Session.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        // Idling runs the work the test left posted before the setting is cleared and the server
        // stops.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    private static int rows(RecyclerView rv) {
        // Returns -1 while no adapter is set, so a wait can poll before the first answer arrives.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void handledListPagesAsTheUserScrollsAndOpensAHandledTask() throws Exception {
        JsonArray tasks = server.data.getAsJsonArray("tasks");
        for (int i = 0; i < 33; i++) {
            // 33 copies of task T0901, each with a new bizKey, make the handled list longer than
            // one page.
            JsonObject t = server.ibps.find("tasks", "taskId", "T0901").deepCopy();
            t.addProperty("bizKey", "B5" + i);
            tasks.add(t);
        }
        Activity a = Robolectric.buildActivity(ApprovalActivity.class, new Intent().putExtra("already", true)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(Session.await(() -> rows(rv) == 31)); // a page of 30 and the footer
        assertEquals("已审批列表", ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());
        // Scrolling to the footer at position 30 asks for the next page. Each poll advances the
        // clock 100 ms so the scroll and the load can run, until the count reaches 36.
        rv.smoothScrollToPosition(30);
        assertTrue(Session.await(() -> {
            shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return rows(rv) == 36;
        }));

        Views.rows(rv);
        // Row 1 is task B0902, as the click below shows; its mark is checked by the drawable's
        // resource id.
        ImageView mark = rv.getChildAt(1).findViewById(R.id.isApproved);
        assertEquals(R.drawable.shenhe_wtg, shadowOf(mark.getDrawable()).getCreatedFromResId());
        rv.getChildAt(1).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals("B0902", details.getStringExtra("bizkey"));

        Activity d = Robolectric.buildActivity(ApprovalPdfActivity.class, details).setup().get();
        // The form is ready once the PDF view exists and the bottom bar is INVISIBLE, as a handled
        // task shows it.
        assertTrue(Session.await(() -> d.findViewById(R.id.pdfView) != null && d.findViewById(R.id.layout_bottom).getVisibility() == View.INVISIBLE));
        shadowOf(d.getMainLooper()).idle();
        // The PDF shown must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/form.pdf")), pdfBytes(d.findViewById(R.id.pdfView)));
        assertEquals("已审批详情", ((TextView) d.findViewById(R.id.actionbar_title)).getText().toString());
        assertTrue(Session.await(() -> ((TextView) d.findViewById(R.id.tv_title1)).getText().toString().equals("报修单.png")));
    }

    @Test
    public void handledListShowsAnEmptyRowAndARetryRow() throws Exception {
        String token = AomsApplication.getComponent().getPreferencesHelper().getIbpsToken();
        // An expired token makes the list request fail, which leaves one retry row.
        AomsApplication.getComponent().getPreferencesHelper().setIbpsToken("expired");
        Activity a = Robolectric.buildActivity(ApprovalActivity.class, new Intent().putExtra("already", true)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(Session.await(() -> rows(rv) == 1 && Views.rows(rv).get(0).contains(a.getString(R.string.retry))));
        AomsApplication.getComponent().getPreferencesHelper().setIbpsToken(token);
        // With the real token back, retry reloads the list: three rows, the first a task title.
        rv.getChildAt(0).findViewById(R.id.buttonError).performClick();
        assertTrue(Session.await(() -> rows(rv) == 3 && Views.rows(rv).get(0).startsWith("年度预算调整审批")));

        for (String id : new String[]{"T0901", "T0902"}) {
            // Once the result is removed, these two tasks no longer appear in the handled list.
            server.ibps.find("tasks", "taskId", id).remove("result");
        }
        // SwipeRefreshLayout keeps its listener in a private field; calling it runs the same
        // refresh as a pull.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.srl_approval))).onRefresh();
        // The list then holds the empty row and nothing else.
        assertTrue(Session.await(() -> Views.rows(rv).equals(Arrays.asList(a.getString(R.string.list_empty)))));
    }

    @Test
    public void pendingListShowsAndScrolls() throws Exception {
        Activity a = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // The seed data gives the pending list two rows.
        assertTrue(Session.await(() -> rows(rv) == 2));
        rv.smoothScrollToPosition(1);
        // A second of looper time lets the smooth scroll finish.
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("待审批列表", ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void attachmentsDownloadAndOpenThenBackToTheForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens task T1001 through ApprovalPdfTest.open and waits for the title's count of four.
        Activity a = open("T1001", "0");
        assertTrue(Session.await(() -> ((TextView) a.findViewById(R.id.title_att)).getText().toString().endsWith("（4张）")));
        tap(a, R.id.iv_att_more);
        shadowOf(a.getMainLooper()).idle();
        RecyclerView grid = a.findViewById(R.id.rv_approval_att);
        assertEquals(Arrays.asList("发票.png", "行程单.png", "说明.txt", "审批单.pdf"), Views.rows(grid));

        grid.getChildAt(1).performClick();
        // Tapping an attachment first shows a progress dialog while the file downloads.
        assertTrue(dialog() instanceof ProgressDialog);
        // A one-element array lets the lambda hand back the started intent.
        Intent[] started = new Intent[1];
        assertTrue(Session.await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null));
        Intent view = started[0];
        assertEquals(ApprovalAttViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("Pos", -1));
        // The image is saved in the app's download folder before the viewer opens.
        assertTrue(new File(com.garrimex.wssq.util.AppConstants.PATH_DOWNLOAD, "行程单.png").length() > 0);

        Activity photos = Robolectric.buildActivity(ApprovalAttViewActivity.class, view).setup().get();
        ViewPager pager = photos.findViewById(R.id.vp_att_view);
        assertEquals(1, pager.getCurrentItem());
        PhotoView photo = (PhotoView) pager.getChildAt(0);
        // A tap on the photo closes the viewer.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(photos.isFinishing());

        // Another type goes to QbSdk's file reader once downloaded (without its X5 core here: its chooser).
        File text = new File(com.garrimex.wssq.util.AppConstants.PATH_DOWNLOAD, "说明.txt");
        // Deleting the file forces a fresh download, which the wait proves by the file's length.
        text.delete();
        shadowOf(a.getMainLooper()).idle();
        grid.getChildAt(2).performClick();
        assertTrue(Session.await(() -> text.length() > 0 && dialog().getClass().getName().startsWith("com.tencent.smtt")));
        // The saved file holds the server's text, read as UTF-8.
        assertTrue(new String(Files.readAllBytes(text.toPath()), "UTF-8").startsWith("报销说明"));

        a.findViewById(R.id.actionbar_back).performClick();
        shadowOf(a.getMainLooper()).idle();
        // Back from the attachments shows the PDF again and hides the attachment fragment.
        assertEquals(View.VISIBLE, a.findViewById(R.id.pdfView).getVisibility());
        assertTrue(((ApprovalPdfActivity) a).getSupportFragmentManager().findFragmentByTag("AttFrag").isHidden());
    }

    private static void pull(Activity a) throws Exception {
        SwipeRefreshLayout srl = a.findViewById(R.id.srl_approval);
        // The spinner is switched on first, because calling the listener directly does not switch
        // it on; the test can then see the app turn it off.
        srl.setRefreshing(true);
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    @Test
    public void pendingListRefreshStopsItsSpinner() throws Exception {
        Activity a = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(Session.await(() -> rows(rv) == 2));
        pull(a);
        SwipeRefreshLayout srl = a.findViewById(R.id.srl_approval);
        // The refresh replaces the rows instead of adding to them, so the count is still 2.
        assertTrue(Session.await(() -> !srl.isRefreshing() && rows(rv) == 2));
    }

}
