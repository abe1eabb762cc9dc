/*
 * Robolectric tests cover the reimbursement list and the attachment detail screens, run against a
 * StandIn server whose data is edited in place. A request can be made to fail that way, and a test
 * can check what a request stored. homeTile opens the home screen and taps a grid tile, giving the
 * list intent. The list shows ten rows, then two more once scrolled to its end. The detail screen
 * for a DocId shows that reimbursement's attachments, downloads one on tap, and uploads album or
 * camera pictures up to a limit. Views are measured and laid out by hand, because a RecyclerView
 * creates no rows until it has a size. ApprovalPdfTest also uses layout.
 */
package com.garrimex.wssq.features.attachement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.features.attachement.view.AttDetailActivity;
import com.garrimex.wssq.features.attachement.view.AttListActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.StandIn;

/** The attachments of my reimbursements, from the home page's second grid, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    /**
     * Started anew for each test and stopped in tearDown. Tests read and change its data directly.
     */
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        Session.login("zhangsan", "123456");
        // Granted before any screen starts, so camera, album and download actions find the
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a tile of the home page's second grid and returns the screen it starts. */
    public static Intent homeTile(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the home screen's posted setup so the grid has its adapter and items.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.wangbao_grid);
        // Builds a fresh item view and passes the position as both position and id. This is how
        // the grid's listener sees a tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent without starting the screen, so a caller can check its extras first.
        return shadowOf(main).getNextStartedActivity();
    }

    public static void layout(View v) {
        // Exact 1080x600 specs give the view a fixed size. A scroll of 20000 pixels then always
        // reaches the end of a short list.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 600);
    }

    /** Taps a button (ButterKnife lets the next tap through once the main looper has run). */
    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the looper after the click, so the click's posted work is done before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AttDetailActivity detail(String docId) throws Exception {
        AttDetailActivity a = Robolectric.buildActivity(AttDetailActivity.class,
                new Intent().putExtra("DocId", docId)).setup().get();
        // Also stops once the screen is finishing, which is what happens when the user did not
        // create the reimbursement. The wait's result is not asserted here.
        Session.await(() -> ((TextView) a.findViewById(R.id.rbId)).getText().length() > 0 || a.isFinishing());
        return a;
    }

    private RecyclerView grid(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_att);
        // The whole window is laid out so the grid inside it gets its size and rows.
        layout(a.getWindow().getDecorView());
        return rv;
    }

    @Test
    public void myReimbursementsListPagesOnScrollAndOpensTheTappedOne() throws Exception {
        Intent intent = homeTile(2);
        assertEquals(AttListActivity.class.getName(), intent.getComponent().getClassName());
        // Tile 2 opens the list for the logged-in user's code.
        assertEquals("zhangsan", intent.getStringExtra("personCode"));
        AttListActivity list = Robolectric.buildActivity(AttListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_att);
        assertTrue(Session.await(() -> rv.getAdapter().getItemCount() == 10));
        layout(rv);
        // Reaching the end asks for the next page: 10 rows become 12, so the second page holds 2.
        rv.scrollBy(0, 20000);
        assertTrue(Session.await(() -> rv.getAdapter().getItemCount() == 12));

        layout(rv);
        rv.scrollToPosition(0);
        // Laid out again after the jump to the top. findViewHolderForAdapterPosition returns null
        // for rows that have not been laid out.
        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AttDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("DocId"));
    }

    @Test
    public void attachmentsShowForTheCreatorAndAFileTapDownloadsAndOpensIt() throws Exception {
        AttDetailActivity a = detail("1");
        assertEquals("网报单号：WB20260001", ((TextView) a.findViewById(R.id.rbId)).getText().toString());
        RecyclerView rv = grid(a);
        // Reimbursement 1 starts with a single attachment, a text file.
        assertEquals(1, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap first downloads the file, so the viewer intent arrives asynchronously.
        assertTrue(Session.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // A content URI rather than a file path. Reading through the content resolver must give
        // back the same bytes the server served.
        assertEquals("content", view.getData().getScheme());
        try (java.io.InputStream in = a.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/att/trip-note.txt")), StandIn.readAll(in));
        }

        AttDetailActivity other = detail("20");
        // Reimbursement 20 belongs to another creator, so the screen refuses it with a toast and
        // finishes.
        assertEquals("当前登录人不是单号创建人", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }

    @Test
    public void albumAndCameraPicturesUploadUpToTheAllowedNumber() throws Exception {
        AttDetailActivity a = detail("1");
        RecyclerView rv = grid(a);
        // A real JPEG, so the screen can load whatever the album returns.
        File picture = picture(new File(a.getCacheDir(), "album.jpg"));

        tap(a, R.id.btn_left);
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), album.getComponent().getClassName());
        // The album is started with 9 as its selection cap.
        assertEquals(9, album.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // One picked picture brings the attachment count from 1 to 2.
        assertTrue(Session.await(() -> rv.getAdapter().getItemCount() == 2));

        tap(a, R.id.btn_middle);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Written before the camera result comes back, at the cache file the screen expects the
        // photo in. The camera result itself carries no data.
        picture(new File(a.getExternalCacheDir(), "wssq_camera_tmp.jpeg"));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The cropper actually runs. Its result code and intent are then handed back as the device
        // would hand them.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        clickText(cropper, "裁剪");
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The cropped photo is the third attachment.
        assertTrue(Session.await(() -> rv.getAdapter().getItemCount() == 3));

        tap(a, R.id.btn_left);
        // At 3 attachments the album is refused with a toast naming the limit, and no selector
        // starts.
        assertEquals("最大附件数：3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickedAttachmentsAreDeletedAfterConfirming() throws Exception {
        AttDetailActivity a = detail("1");
        // btn_right switches the grid to selection before it is laid out. The tap on row 0 then
        // ticks it instead of opening it.
        tap(a, R.id.btn_right);
        RecyclerView rv = grid(a);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(a, R.id.btn_one_middle);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Session.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rv.getAdapter().getItemCount());
        // The deletion must also be gone from the server's first reimbursement, not just from the
        // grid.
        assertEquals(0, server.data.getAsJsonArray("reimbursements").get(0).getAsJsonObject()
                .getAsJsonArray("Attachments").size());
    }

    static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches labels containing the text, ignoring case.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match. If nothing matched, it throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    private static File picture(File f) throws Exception {
        // The parent folder may not exist yet, for example the external cache folder.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // A solid 200x150 image saved as JPEG at quality 90 is enough for the decoders and the
        // cropper.
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        AttListActivity list = Robolectric.buildActivity(AttListActivity.class, homeTile(2)).setup().get();
        failsThenLoadsTheSecondPage(server, list.findViewById(R.id.rv_att));
    }

    /** A list of the reimbursements: its second page fails once (a row without its PersonCode), then loads when scrolled to again. */
    public static void failsThenLoadsTheSecondPage(StandIn server, RecyclerView rv) throws Exception {
        assertTrue(Session.await(() -> rv.getAdapter().getItemCount() == 10));
        // Index 11 is the last of the 12 reimbursements, so it is in the second page.
        JsonObject last = server.data.getAsJsonArray("reimbursements").get(11).getAsJsonObject();
        // remove returns the element, which is put back after the failure.
        JsonElement person = last.remove("PersonCode");
        layout(rv);
        rv.scrollBy(0, 20000);
        // Without the person code the second page fails and a toast is shown.
        assertTrue(Session.await(() -> "数据加载有误".equals(ShadowToast.getTextOfLatestToast())));
        last.add("PersonCode", person);
        // Scrolling back a little and down again is needed to ask for the failed page once more.
        rv.scrollBy(0, -300);
        rv.scrollBy(0, 20000);
        // After the retry the list holds all 12 rows.
        assertTrue(Session.await(() -> rv.getAdapter().getItemCount() == 12));
    }

    @Test
    public void albumBeforeTheDetailArrivesTellsTheLimit() throws Exception {
        synchronized (server) { // the server answers nothing meanwhile
            AttDetailActivity early = Robolectric.buildActivity(AttDetailActivity.class,
                    new Intent().putExtra("DocId", "1")).setup().get();
            tap(early, R.id.btn_left);
            // The detail has not arrived yet, so the allowed number is still 0 and the album tap
            // is refused at once.
            assertEquals("最大附件数：0", ShadowToast.getTextOfLatestToast());
        }
    }
}
