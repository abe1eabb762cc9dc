/*
 * Starts the camera app as soon as it is created and asks it to write a photo into a cache file
 * through a FileProvider URI. It then decodes that photo with zxing's MultiFormatReader and
 * finishes with the text or with a cancel. It shows nothing of its own except a toast when a photo
 * was taken but held no readable code.
 */
package com.garrimex.zxinglib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

/**
 * 二维码扫描：由相机取一帧画面，用 zxing 解码，结果文本放在 "Result" 中返回
 */
public class CaptureActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private File frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new File(getCacheDir(), "scan_frame.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared by the app that shares the cache
        // directory, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.garrimex.wssq.fileprovider", frame));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Even with RESULT_OK, a missing or unreadable file gives a null bitmap and so null text;
        // the camera's result intent is not read.
        String text = resultCode == RESULT_OK ? decode(BitmapFactory.decodeFile(frame.getPath())) : null;
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("Result", text));
        } else {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** 解码画面中的二维码，没有则返回 null */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // w*h ints hold the whole image in memory: a 4000x3000 photo needs 12,000,000 ints, about
        // 48 MB.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
