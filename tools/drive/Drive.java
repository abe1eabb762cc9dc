/*
 * The start command's driver (tools/start.sh runs it): starts the stand-in server, points the app at it
 * (wssq.server), then starts the app under Robolectric from its launcher intent and lets a person use it
 * with typed commands. It does the host's part only: activities the app starts are started, finished ones
 * are ended, results are handed back; the device's camera and gallery answer typed commands. Not a test:
 * surefire does not pick it up.
 */
package drive;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Drive {
    private static final String HELP = "commands: show | type ID TEXT | tap ID-or-TEXT | back | wait | shot FILE.png"
            + " | photo FILE | qr TEXT (to the waiting camera) | gallery FILE... | quit";
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Rx tasks scheduled and not yet finished (network calls on io, timers such as the splash's 2 s). */
    private final AtomicInteger rxPending = new AtomicInteger();
    private Application app;
    private int toastsSeen;
    /** The camera's request while it waits for a picture, and the activity that asked. */
    private Intent camera;
    private Activity cameraAsker;

    public static void main(String[] args) throws Exception {
        StandIn server = StandIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("wssq.server", server.url());
        System.out.println("stand-in server at " + server.url());
        org.junit.runner.Result result = new JUnitCore().run(Drive.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setScheduleHandler(task -> {
            rxPending.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    rxPending.decrementAndGet();
                }
            };
        });
        // No system permission dialogs here: the device has allowed what the manifest asks, and installing packages
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked == null ? new String[0] : asked);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The device is a phone with an IMEI, and its gallery (MediaStore's pictures) holds what `gallery` puts there
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("The launcher activity is not built yet (the manifest names none).");
            return;
        }
        start(launch);
        if (stack.isEmpty()) {
            return;
        }
        sync();
        System.out.println(HELP);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit":
                        return;
                    case "show":
                        break;
                    case "type":
                        ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                        break;
                    case "tap":
                        tap(find(line.trim().substring(4).trim()));
                        break;
                    case "back":
                        if (camera != null) {
                            answerCamera(null);
                        } else {
                            back();
                        }
                        break;
                    case "wait":
                        await();
                        break;
                    case "shot":
                        shot(w[1]);
                        break;
                    case "photo":
                        answerCamera(Files.readAllBytes(Paths.get(w[1])));
                        break;
                    case "qr":
                        answerCamera(qr(line.trim().substring(2).trim()));
                        break;
                    case "gallery":
                        addToGallery(line.trim().split("\\s+"));
                        break;
                    default:
                        System.out.println(HELP);
                        continue;
                }
                sync();
                if (!stack.isEmpty()) {
                    show();
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
        System.out.println(stack.isEmpty() ? "The app has closed." : "bye");
    }

    /**
     * Starts the activity an intent names, pausing and then stopping the one below it; with CLEAR_TASK and NEW_TASK
     * the activities below are ended. A camera request waits for `photo`, `qr` or `back`.
     */
    private void start(Intent intent) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && !stack.isEmpty()) {
            camera = intent;
            cameraAsker = stack.get(stack.size() - 1).get();
            return;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = info != null ? info.activityInfo.name : String.valueOf(intent.getComponent());
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println((stack.isEmpty() ? "The launcher activity " : "The activity ") + name + " is not built yet (" + intent + ").");
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        try {
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (RuntimeException e) {
            System.out.println("! " + name + " failed to start:");
            e.printStackTrace(System.out);
        }
        if (below != null) {
            below.stop();
        }
        int clearTask = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        while ((intent.getFlags() & clearTask) == clearTask && stack.size() > 1 && stack.get(stack.size() - 1) != below) {
            stack.remove(0).destroy();
        }
    }

    /** Lets 0.7 s pass (an animation ends) and draws, runs what is due on the main thread, starts the activities asked for and ends the finished ones. */
    private void sync() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(700));
        frame();
        main.idle();
        frame();

        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; main.idle()) {
            start(next);
        }
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity done = c.get();
            if (!done.isFinishing()) {
                continue;
            }
            if (i == stack.size() - 1) {
                c.pause();
                topGone = true;
            }
            c.stop().destroy();
            stack.remove(i);
            if (i > 0) {
                try {
                    shadowOf(stack.get(i - 1).get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was started with startActivity
                }
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        main.idle();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            View v = toasts.get(toastsSeen).getView();
            System.out.println("toast: " + (v instanceof TextView ? ((TextView) v).getText()
                    : ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text")));
        }
    }

    /** Draws the windows as the device's next frame would: views that scroll on drawing (a pager) move on. */
    private void frame() {
        if (stack.isEmpty()) {
            return;
        }
        View base = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888));
        for (View root : windows()) {
            root.draw(canvas);
        }
    }

    /** Idles the main looper (running its delayed tasks) until nothing, on it or in Rx, has been pending for a second. */
    private void await() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000, quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 1000 && System.currentTimeMillis() < end) {
            long next = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (!main.isIdle() || next > 0 && next < 10000 || shadowOf(app).peekNextStartedActivity() != null) {
                main.idleFor(Duration.ofMillis(Math.max(next, 0)));
                sync();
                quiet = System.currentTimeMillis();
            } else {
                if (rxPending.get() > 0) {
                    quiet = System.currentTimeMillis();
                }
                Thread.sleep(50);
            }
        }
    }

    /** The windows on screen, bottom first: the top activity's, then those it opened (dialogs, popups) or added after it. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity activity = stack.get(stack.size() - 1).get();
        View top = activity.getWindow().getDecorView();
        out.add(top);
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        boolean after = false;
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root == top) {
                after = true;
            } else if (root.isShown() && (after || opener(root.getContext()) == activity)) {
                out.add(root);
            }
        }
        return out;
    }

    private static Activity opener(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private void show() {
        Activity top = stack.get(stack.size() - 1).get();
        for (View root : windows()) {
            System.out.println("== " + (root == top.getWindow().getDecorView() ? top.getClass().getSimpleName() : "window over it"));
            show(root, 0);
        }
        if (camera != null) {
            System.out.println("== the camera is waiting: photo FILE | qr TEXT | back");
        }
    }

    private void show(View v, int depth) {
        if (!onScreen(v)) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (id != null || text != null && text.length() > 0) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(v.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
                line.append(" [").append(((TextView) v).getHint()).append(']');
            }
            System.out.println(line);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                show(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }

    /** Visible, and not a page that its ViewPager has scrolled out of sight. */
    private static boolean onScreen(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) v.getParent();
            return v.getRight() > pager.getScrollX() && v.getLeft() < pager.getScrollX() + pager.getWidth();
        }
        return true;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The shown view whose id name or text is key, looked for in the topmost window first. */
    private View find(String key) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), key);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with id or text " + key);
    }

    private static View find(View v, String key) {
        if (!onScreen(v)) {
            return null;
        }
        if (key.equals(idName(v)) || v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest clickable view around it; a list row is clicked as an item. */
    private static void tap(View v) {
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    /** The back key, to the topmost window (a dialog closes, an activity goes back). */
    private void back() {
        List<View> ws = windows();
        View top = ws.get(ws.size() - 1);
        if (top == stack.get(stack.size() - 1).get().getWindow().getDecorView()) {
            stack.get(stack.size() - 1).get().onBackPressed();
        } else {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Draws the windows, each over the ones below it, into a PNG the size of the screen. */
    private void shot(String file) throws Exception {
        View base = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) root.getLayoutParams()).dimAmount), 0, 0, 0));
            }
            int save = canvas.save();
            canvas.translate(Math.max(0, (bitmap.getWidth() - root.getWidth()) / 2), Math.max(0, (bitmap.getHeight() - root.getHeight()) / 2));
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Answers the waiting camera as the camera app does: the picture (null: none, the user went back) where EXTRA_OUTPUT points, then the result. */
    private void answerCamera(byte[] picture) throws Exception {
        if (camera == null) {
            throw new IllegalStateException("the camera is not waiting");
        }
        Intent asked = camera;
        camera = null;
        if (picture != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(picture);
            }
        }
        shadowOf(cameraAsker).receiveResult(asked, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** A PNG of a QR code holding text (zxing's encoder), with its white margin. */
    private static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = m.get(i % 400, i / 400) ? Color.BLACK : Color.WHITE;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Adds the files (the words after the command) to the device's MediaStore, by their absolute paths. */
    private void addToGallery(String[] words) {
        for (int i = 1; i < words.length; i++) {
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.Images.Media.DATA, new File(words[i]).getAbsolutePath());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        }
    }

    /** The device's MediaStore, pictures only: what is inserted, newest first, as the DATA column (the path). */
    private static class Pictures extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = paths.size() - 1; i >= 0; i--) {
                c.addRow(new Object[]{paths.get(i)});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
