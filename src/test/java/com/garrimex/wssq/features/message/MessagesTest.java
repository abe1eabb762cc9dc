/*
 * Tests the approvals page, page 1 of MainActivity's pager, against StandIn task data. task finds
 * a task record by taskId so tests can change its result or signing state. refresh calls the
 * SwipeRefreshLayout's listener as a pull would, and Views.rows reads the list back as text. The
 * tests cover pending rows and the home badge, a retry row after a failed load, and the
 * signing-status tab up to the SDK refusal. tearDown also resets the static
 * MainActivity.globalUnReadCount, which would otherwise carry a count into the next test.
 */
package com.garrimex.wssq.features.message;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.Session;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.features.message.notice.NoticeMessageFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The approvals page of the main window: pending tasks, signing status, its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private StandIn server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Session.server();
        Session.login("zhangsan", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test starts on the approvals page.
        main.getViewPager().setCurrentItem(1);
    }

    @After
    public void tearDown() {
        // Runs what the taps posted (ButterKnife takes the next tap only then, in any test).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MainActivity.globalUnReadCount = 0;
        System.clearProperty(NetworkModule.SERVER_SETTING);
        server.stop();
    }

    static JsonObject task(StandIn server, String taskId) {
        // Tests add properties to the returned record and then refresh, expecting the list to
        // reflect the change.
        return server.ibps.find("tasks", "taskId", taskId);
    }

    static void refresh(View page) throws Exception {
        // The listener is read from SwipeRefreshLayout's private mListener field, so a refresh
        // runs without a swipe gesture. This depends on that field name in the support library.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page.findViewById(R.id.srl_msg))).onRefresh();
    }

    private RecyclerView list(View page) {
        return page.findViewById(R.id.rv_msg);
    }

    private String homeBadge() {
        return ((TextView) main.findViewById(R.id.txtCount)).getText().toString();
    }

    @Test
    public void pendingTasksListTheirStatesAndReachTheHomeBadge() throws Exception {
        View page = MessageFragment.instance.getView();
        assertTrue(Session.await(() -> Views.rows(list(page)).size() == 2));
        // Each row reads title|status. The second task is mid-signing, so its status replaces the
        // prompt to handle it.
        assertEquals(Arrays.asList("差旅费报销审批|点击立即处理", "办公用品采购审批|正在签署中..."), Views.rows(list(page)));
        assertEquals("2", homeBadge());

        list(page).getChildAt(1).performClick();
        // A task that is still signing only toasts its status and starts nothing.
        assertEquals("正在签署中...", ShadowToast.getTextOfLatestToast());
        list(page).getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ApprovalPdfActivity.class.getName(), open.getComponent().getClassName());
        // The first row opens ApprovalPdfActivity with its task id.
        assertEquals("T1001", open.getStringExtra("taskId"));

        // Handled elsewhere: a pull to refresh drops it and the count reaches the home tile.
        task(server, "T1001").addProperty("result", "agree");
        refresh(page);
        assertTrue(Session.await(() -> Views.rows(list(page)).size() == 1));
        // Dropping from two pending tasks to one shows up as "1" on the home tile.
        assertEquals("1", homeBadge());
        task(server, "T1002").addProperty("result", "agree");
        refresh(page);
        // An empty list still has one row, the list_empty text, so its emptiness is checked by
        // that text and not by the row count.
        assertTrue(Session.await(() -> Views.rows(list(page)).get(0).equals(main.getString(R.string.list_empty))));
    }

    @Test
    public void aNetworkErrorGivesARetryRow() throws Exception {
        View page = MessageFragment.instance.getView();
        String token = AomsApplication.getComponent().getPreferencesHelper().getIbpsToken();
        // The real token is kept and replaced with an invalid one so that the refresh fails.
        AomsApplication.getComponent().getPreferencesHelper().setIbpsToken("expired");
        refresh(page);
        // The failure leaves exactly one child, and it must hold the buttonError retry button.
        assertTrue(Session.await(() -> list(page).getChildCount() == 1 && list(page).getChildAt(0).findViewById(R.id.buttonError) != null));
        // The token is restored before the retry, so tapping retry loads both tasks again.
        AomsApplication.getComponent().getPreferencesHelper().setIbpsToken(token);
        list(page).getChildAt(0).findViewById(R.id.buttonError).performClick();
        assertTrue(Session.await(() -> Views.rows(list(page)).size() == 2));
    }

    @Test
    public void signingStatusTabListsAndRestartsAFailedSignatureUpToTheLicenceCheck() throws Exception {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        ViewPager pager = main.findViewById(R.id.vp_main);
        tabs.getTabAt(1).select();
        // Selecting tab 1 also moves vp_main, so the tabs and the pager stay linked.
        assertEquals(1, pager.getCurrentItem());
        View page = NoticeMessageFragment.getInstance().getView();
        assertTrue(Session.await(() -> Views.rows(list(page)).equals(Arrays.asList("办公用品采购审批|签署状态:签署中"))));
        // The badge reads "1" while this tab lists the one task that is signing.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_badge)).getText().toString());

        JsonObject failed = task(server, "T1002");
        // Setting qszt to 5 with a description turns the row into a failed signature that offers a
        // restart.
        failed.addProperty("qszt", "5");
        failed.addProperty("qsztdesc", "签署失败");
        refresh(page);
        assertTrue(Session.await(() -> Views.rows(list(page)).get(0).endsWith("签署失败,点击重新发起")));
        list(page).getChildAt(0).performClick();
        assertTrue(Session.await(() -> "此审签需要证书，请在【我的】->【证书注册及下载】中下载软证书".equals(ShadowToast.getTextOfLatestToast())));

        AomsApplication.getComponent().getPreferencesHelper().setGdcaInfo("app-1", "secret-1");
        // The toast is reset before each tap because every tap answers with the same text, so only
        // a fresh toast proves the new tap answered.
        ShadowToast.reset();
        list(page).getChildAt(0).performClick();
        // App credentials alone still stop at the certificate message.
        assertTrue(Session.await(() -> "此审签需要证书，请在【我的】->【证书注册及下载】中下载软证书".equals(ShadowToast.getTextOfLatestToast())));

        User user = AomsApplication.getComponent().getDbHelper().getCurrentUser();
        user.setVoucher("V-1");
        // Once the user also has a voucher, the restart gets past the certificate check and
        // reaches the SDK. String.valueOf turns a missing toast into "null" so contains cannot
        // throw.
        AomsApplication.getComponent().getDbHelper().updateUser(user);
        ShadowToast.reset();
        list(page).getChildAt(0).performClick();
        assertTrue(Session.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("未开通SDK服务")));

        // Swiping back to the first page keeps both pages alive.
        pager.setCurrentItem(0);
        // Moving the pager back to page 0 selects tab 0 as well.
        assertTrue(tabs.getTabAt(0).isSelected());
    }
}
