/*
 * Checks the shared behaviour of AbstractActivity and CommomDialog on a bare Application.
 * ListScreen supplies a layout and a refresh listener that counts its calls. start() takes that
 * screen through Robolectric's full lifecycle, and the tests then drive the loading layout, the
 * toast, the action bar and the dialog's buttons.
 */
package com.garrimex.wssq.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.util.CommomDialog;
import com.garrimex.wssq.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractActivityTest {

    /** A list screen on the approval list's layout, counting its retries. */
    public static class ListScreen extends AbstractActivity {
        /**
         * Counts the clicks on the retry control that reach RefreshClick.
         */
        int refreshed;

        @Override
        protected int getLayoutId() {
            return R.layout.approval_act;
        }

        /**
         * Nothing is loaded, so the loading layout changes only when a test calls it.
         */
        @Override
        protected void initData() {
        }

        @Override
        public View.OnClickListener RefreshClick() {
            return v -> refreshed++;
        }
    }

    private ListScreen start() {
        ActivityController<ListScreen> controller = Robolectric.buildActivity(ListScreen.class);
        // The theme is set before setup() creates the activity, so its layout inflates with the
        // app's theme.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void loadingLayoutShowsLoadingThenErrorWhoseRetryRunsTheScreensRefresh() {
        ListScreen screen = start();
        LoadingLayout loading = screen.loadingLayout;
        assertEquals(View.GONE, loading.getVisibility());

        screen.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_progress).getVisibility());
        screen.hideLoading();
        assertEquals(View.GONE, loading.getVisibility());

        screen.showNetError("网络中断，请检查您的网络状态");
        assertEquals(View.VISIBLE, loading.getVisibility());
        // An error keeps the layout shown but hides the spinner, and it puts the message into the
        // error text.
        assertEquals(View.GONE, loading.findViewById(R.id.loading_progress).getVisibility());
        assertEquals("网络中断，请检查您的网络状态",
                ((TextView) loading.findViewById(R.id.loading_error_text)).getText().toString());
        // Retry runs the screen's RefreshClick listener exactly once.
        loading.findViewById(R.id.loading_retry).performClick();
        assertEquals(1, screen.refreshed);

        screen.showToast("参数有误");
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        screen.getmActionBar_title().setText("错误");
        // The back control in the action bar finishes the screen.
        screen.getmActionBar_back().performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void commomDialogHandsConfirmToItsListenerAndClosesItselfOnCancel() {
        List<Boolean> answers = new ArrayList<>();
        CommomDialog dialog = new CommomDialog(start(), R.style.dialog, "是否确认退出?",
                (d, confirm) -> answers.add(confirm));
        dialog.setTitle("提示");
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        // Confirm reports true to the listener yet leaves the dialog open; closing is left to the
        // listener.
        dialog.findViewById(R.id.dialog_submit).performClick();
        assertTrue(dialog.isShowing());
        // Cancel reports false and dismisses the dialog by itself.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, answers.size());
        assertTrue(answers.get(0));
        assertFalse(answers.get(1));
    }
}
