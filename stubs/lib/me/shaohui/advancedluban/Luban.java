/*
 * Stand-in for Advanced Luban (me.shaohui.advancedluban, which no registry serves): only the members the app calls.
 * Compresses each picture with android.graphics.Bitmap: scaled down by the gear, then JPEG quality lowered until the
 * file fits the maximum size (KB), written to the app's cache.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Luban {

    private final File cacheDir;
    private final List<File> files;
    private int gear = 3;
    private int maxSize;

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban");
        this.files = files;
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, files);
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** Largest size of a compressed file, in KB (0: no limit). */
    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban clearCache() {
        File[] old = cacheDir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        return this;
    }

    public Observable<List<File>> asListObservable() {
        return Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                List<File> out = new ArrayList<>();
                for (File f : files) {
                    out.add(compressOne(f));
                }
                return out;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private File compressOne(File file) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Gears below 4 decode at full size, and gear 4 or above halves each side. The library's
        // gears work out their own scale from the picture's sides.
        options.inSampleSize = gear >= 4 ? 2 : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + file);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (maxSize > 0 && bytes.size() / 1024 > maxSize && quality > 10);
        cacheDir.mkdirs();
        File out = new File(cacheDir, System.nanoTime() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out;
    }
}
