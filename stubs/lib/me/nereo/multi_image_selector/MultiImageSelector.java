/*
 * Stand-in for MultiImageSelector (me.nereo.multi_image_selector, which no registry serves): only the members the app
 * calls. start(fragment, code) opens MultiImageSelectorActivity, which returns the picked paths as "select_result".
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MultiImageSelector {

    static final String EXTRA_COUNT = "max_select_count";
    static final String EXTRA_ORIGIN = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private final Context context;
    private int count = 9;
    private ArrayList<String> origin;

    private MultiImageSelector(Context context) {
        this.context = context;
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    /**
     * The flag is ignored: this picker never offers a camera item, while the library's can.
     */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> origin) {
        this.origin = origin;
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class)
                .putExtra(EXTRA_COUNT, count).putStringArrayListExtra(EXTRA_ORIGIN, origin);
        fragment.startActivityForResult(intent, requestCode);
    }
}
