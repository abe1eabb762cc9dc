/*
 * Hosts a two-page message screen as a fragment: a TabLayout with two tabs sits above a ViewPager
 * that holds a MessageFragment and a NoticeMessageFragment. initView builds the tabs first and
 * then the pager adapter. Two listeners keep tabs and pages in step: selecting a tab moves the
 * pager, and selecting a page selects its tab. On each page change, the fragment for that page has
 * onResume called on it so that it reloads. currPage remembers the selected tab so the pager
 * starts there when initialFrag runs again.
 */
package com.garrimex.wssq.features.message.Type;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.network.bean.MessageDetail;
import com.garrimex.wssq.di.component.DaggerMainMessageComponent;
import com.garrimex.wssq.di.module.MainMessageModule;
import com.garrimex.wssq.features.main.MainPagerAdapter;
import com.garrimex.wssq.features.message.MessageFragment;
import com.garrimex.wssq.features.message.notice.NoticeMessageFragment;

public class MainMessageActivity extends BaseFragment<MainMessagePresenter> implements MainMessageContract.ListView{
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_main) ViewPager viewPager;
    MainPagerAdapter adapter;


    /**
     * Index of the last selected tab, 0 at first; only the tab listener writes it and only
     * initialFrag reads it.
     */
    private int currPage = 0;
    private Intent[] intents = new Intent[4];

    @Override
    protected void initInject() {
        DaggerMainMessageComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .mainMessageModule(new MainMessageModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initView() {
        InitialTab();
        initialFrag();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_type_frag;
    }

    void InitialTab(){
        // The empty-count guard stops the tabs and the tab listener from being added twice when
        // initView runs again on a TabLayout that already has them.
        if (tabLayout.getTabCount()==0){
            TabLayout.Tab tab1 = tabLayout.newTab().setText("待审批");
            tabLayout.addTab(tab1);
            // Tab order must match the page order set in initialFrag, because positions are passed
            // unchanged between tabs and pages.
            tabLayout.addTab(tabLayout.newTab().setText("签署状态"));

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    currPage=tab.getPosition();
                    // Selecting a tab that is already selected goes to onTabReselected, which does
                    // nothing, so this call and the page listener's tab selection do not keep
                    // triggering each other.
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }

    private void initialFrag(){
        MessageFragment mainFragment = new MessageFragment();
        NoticeMessageFragment messageFragment = new NoticeMessageFragment();

        adapter = new MainPagerAdapter(getChildFragmentManager());
        adapter.addFragment(mainFragment);
        adapter.addFragment(messageFragment);
        viewPager.setAdapter(adapter);
        // After a rebuild, the pager opens on the last tab chosen rather than always on the first.
        viewPager.setCurrentItem(currPage);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
    }
    private ViewPager.OnPageChangeListener mOnPageChangeListener=new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // getTabAt returns null for a position with no tab, so the adapter must never hold
            // more pages than there are tabs.
            tabLayout.getTabAt(position).select();
            Fragment item = adapter.getItem(position);
            switch (position){
                case 0:
                    MessageFragment messageFragment = (MessageFragment) item;
                    // The refresh runs on whatever getInstance returns, not on item itself.
                    final MessageFragment mainFragment=messageFragment.getInstance();
                    mainFragment.onResume();//刷新界面
                    break;
                case 1:
                    NoticeMessageFragment messageFragment1 = (NoticeMessageFragment) item;
                    // For page 1 the static NoticeMessageFragment.getInstance() is used, which
                    // stays null until that fragment's initView has run, so this depends on the
                    // page having been created before it is selected.
                    final NoticeMessageFragment mainFragment1 = NoticeMessageFragment.getInstance();
                    mainFragment1.onResume();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

/**
 * Moves the pager and the tab together for callers outside the fragment; pos must be 0 or 1.
 */
public void PageSelect(int pos) {
        viewPager.setCurrentItem(pos);
        TabSelect(pos);
}
public void TabSelect(int pos) {
        tabLayout.getTabAt(pos).select();
}


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showMsg(MessageDetail[] msgs) {

    }

    @Override
    public void updateCount(int msgCount) {

    }

}
