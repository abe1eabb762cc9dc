/*
 * A Robolectric test follows the home page's scan from start to finish. scanner taps item 1 of
 * wangbao_grid and returns the CaptureActivity intent that MainActivity started for result. The
 * test writes a QR frame into CaptureActivity's cache, answers its camera request, hands its
 * result to MainActivity and checks which screen opens. Codes have the form id@x@type.
 * FW_Flower2_AttachMent opens AttDetailActivity with DocId, and FW_Flower2_ElectronicInvoice opens
 * InvoiceDetailActivity with an int rbId. Another type, or an id such as rb2, gives a toast.
 */
package com.garrimex.wssq.features.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.features.attachement.view.AttDetailActivity;
import com.garrimex.wssq.features.invoice.view.InvoiceDetailActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.zxinglib.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The home page's scan: the camera permission, the scanner decoding a frame, then the screen the code names. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        Session.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the home page's scan tile (camera granted) and returns the scanner it starts. */
    private static Intent scanner(MainActivity main) {
        GridView grid = main.findViewById(R.id.wangbao_grid);
        // Clicks position 1 with id 1 and a null view; the camera permission was granted by the
        // caller beforehand.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Started for result because MainActivity expects the decoded text back.
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        return scanner;
    }

    @Test
    public void scannedCodesOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent scanner = scanner(main);

        // the scanner: the camera's frame holds the code, zxing reads it
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
        // CaptureActivity starts the camera for result during setup; that intent is needed to
        // answer it.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        // A 300×300 module matrix for the attachment code with id 1. True modules become opaque
        // black pixels, and the rest become opaque white.
        BitMatrix m = new QRCodeWriter().encode("1@x@FW_Flower2_AttachMent", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                frame.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Stored as PNG at quality 100 under the name scan_frame.jpg in the cache dir, where
        // CaptureActivity reads the frame when the camera result arrives.
        try (FileOutputStream os = new FileOutputStream(new File(capture.getCacheDir(), "scan_frame.jpg"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The result carries no data, since the frame comes from the file.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        Intent result = shadowOf(capture).getResultIntent();

        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, result);
        Intent att = shadowOf(main).getNextStartedActivity();
        assertEquals(AttDetailActivity.class.getName(), att.getComponent().getClassName());
        assertEquals("1", att.getStringExtra("DocId"));

        // The later cases skip decoding and put the code text straight into the Result extra.
        shadowOf(main).receiveResult(scanner(main), Activity.RESULT_OK,
                new Intent().putExtra("Result", "2@x@FW_Flower2_ElectronicInvoice"));
        Intent invoices = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), invoices.getComponent().getClassName());
        // rbId is an int taken from the code's leading 2.
        assertEquals(2, invoices.getIntExtra("rbId", 0));

        shadowOf(main).receiveResult(scanner(main), Activity.RESULT_OK, new Intent().putExtra("Result", "2@x@Other"));
        assertEquals("无法识别二维码内容", ShadowToast.getTextOfLatestToast());

        // Reset so the last assertion cannot pass on the previous case's toast.
        ShadowToast.reset();
        shadowOf(main).receiveResult(scanner(main), Activity.RESULT_OK,
                new Intent().putExtra("Result", "rb2@x@FW_Flower2_ElectronicInvoice"));
        assertEquals("无法识别二维码内容", ShadowToast.getTextOfLatestToast());
    }
}
