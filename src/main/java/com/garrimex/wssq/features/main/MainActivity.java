/*
 * Main screen hosting three fragments in a ViewPager: MainFragment, MainMessageActivity and
 * MyMainFragment. A tab row is kept in step with the pager. A broadcast receiver updates the badge
 * count, which is also kept in the static globalUnReadCount so that a recreated activity starts
 * with the last value. initData also starts NotificationService, and an intent with From set to 1
 * opens the second page.
 */
package com.garrimex.wssq.features.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity;
import com.garrimex.wssq.features.message.Type.MainMessageActivity;
import com.garrimex.wssq.features.my.MyMainFragment;
import com.garrimex.wssq.service.NotificationService;

/**
 * 主界面：首页、审批、我的三页，底部标签带待处理角标
 */
public class MainActivity extends AbstractActivity {

    /**
     * Set to each newly created instance in onCreate; onDestroy leaves it as is.
     */
    public static MainActivity instanceActivity;
    /** 个推 clientid，由 GeTuiIntentService 写入 */
    public static String clientid = "";
    /** 审批标签上的角标数 */
    public static int globalUnReadCount = 0;

    private ViewPager viewPager;
    private TextView tvBadge;
    private TextView[] tabs;

    private final BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setBadgeNumber(intent.getIntExtra("UnReadCount", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceActivity = this;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_act;
    }

    @Override
    protected void initData() {
        viewPager = findViewById(R.id.main_pager);
        tvBadge = findViewById(R.id.tv_badge);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_approval), findViewById(R.id.tab_my)};
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MainFragment());
        adapter.addFragment(new MainMessageActivity());
        adapter.addFragment(new MyMainFragment());
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all fragments
        // stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Tab i maps to page i, so the tabs must stay in the same order as the fragments added
        // above.
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The first page is shown without an onPageSelected event, so the tab state is set by
        // hand.
        selectTab(0);
        setBadgeNumber(globalUnReadCount);
        // Badge updates arrive as a broadcast with an UnReadCount extra; a missing extra reads as
        // 0 and hides the badge.
        registerReceiver(badgeReceiver, new IntentFilter("com.garrimex.wssq.badge"));
        // 待审数量的后台刷新（其守护服务同时启动个推）
        startService(new Intent(this, NotificationService.class));
        showPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPage(intent);
    }

    /** 从站内消息通知进入时显示审批页 */
    private void showPage(Intent intent) {
        if (intent.getIntExtra("From", 0) == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Zero or negative counts hide the badge, though the text is still set.
     */
    public void setBadgeNumber(int count) {
        globalUnReadCount = count;
        tvBadge.setText(String.valueOf(count));
        tvBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View.OnClickListener RefreshClick() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initData, so the receiver does not outlive the
        // activity.
        unregisterReceiver(badgeReceiver);
        super.onDestroy();
    }
}
