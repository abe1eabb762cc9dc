/*
 * Checks MainActivity after Session.login against a StandIn server. The home page shows the user's
 * name, second info line, avatar and the first tile's pending count. Tapping the first tile
 * switches the pager to page 1, and the second tile starts ApprovalActivity with "already" set. A
 * badge broadcast shows or hides tv_badge. setUp creates the activity through a controller, and
 * tearDown takes it through pause, stop and destroy before clearing the server property and
 * stopping the server.
 */
package com.garrimex.wssq.features.main;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.approval.view.ApprovalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main window after login: the home page's user card, its pending badge and tiles, and the badge broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandIn server;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        app = RuntimeEnvironment.getApplication();
        Session.login("zhangsan", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // The activity's lifecycle is completed while the server is still running.
        controller.pause().stop().destroy();
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    @Test
    public void homeShowsTheUserAndPendingCountAndOpensApprovals() throws Exception {
        assertTrue(Session.await(() -> "张三".contentEquals(((TextView) main.findViewById(R.id.name)).getText())));
        assertEquals("财务处", ((TextView) main.findViewById(R.id.name2)).getText().toString());
        // The avatar is checked by the resource id Robolectric recorded for the drawable.
        assertEquals(R.drawable.nan, shadowOf(((ImageView) main.findViewById(R.id.head_img)).getDrawable()).getCreatedFromResId());
        GridView tiles = main.findViewById(R.id.wangqian_grid);
        assertTrue(Session.await(() -> {
            // GridView only has children after layout, and the count can arrive later, so each
            // attempt measures and lays the grid out again.
            tiles.measure(0, 0);
            tiles.layout(0, 0, 720, 400);
            TextView count = tiles.getChildAt(0).findViewById(R.id.txtCount);
            // The badge must be visible and read "2", matching the two pending tasks on the
            // approvals page.
            return count.getVisibility() == View.VISIBLE && "2".contentEquals(count.getText());
        }));

        // The first tile changes the pager page instead of starting an activity.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        assertEquals(1, main.getViewPager().getCurrentItem());
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        Intent already = shadowOf(app).getNextStartedActivity();
        assertEquals(ApprovalActivity.class.getName(), already.getComponent().getClassName());
        assertTrue(already.getBooleanExtra("already", false));
    }

    @Test
    public void badgeBroadcastUpdatesTheBadge() {
        TextView badge = main.findViewById(R.id.tv_badge);
        app.sendBroadcast(new Intent("com.garrimex.wssq.badge").putExtra("UnReadCount", 5));
        // Idling delivers the broadcast, which Robolectric queues on the main looper, before the
        // badge is read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        app.sendBroadcast(new Intent("com.garrimex.wssq.badge").putExtra("UnReadCount", 0));
        shadowOf(main.getMainLooper()).idle();
        // A count of 0 hides the badge with GONE rather than showing "0".
        assertEquals(View.GONE, badge.getVisibility());
    }
}
