/*
 * Supplies three MessageFragment pages with fixed titles to a ViewPager. All three fragments are
 * created in the constructor and held in mFragmentTab. getItem, getCount and getPageTitle all read
 * by position, so PAGE_COUNT, the list and the title array must keep the same length of three.
 */
package com.garrimex.wssq.features.message.Type;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garrimex.wssq.features.message.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MainMessagePagerAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 3;
    private MessageFragment mSeminarFragment, mInternFragment, mJobFragment;
    private List<Fragment> mFragmentTab;
    private String tableTitle[] = new String[]{"宣讲会", "实习", "工作"};
    private Context mContext;

    public MainMessagePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;

        initFragmentTab();
    }

    /**
     * FragmentPagerAdapter asks getItem only for a page whose fragment is not already in the
     * FragmentManager, and it gets back the instance held in the list rather than a new one.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragmentTab.get(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tableTitle[position];
    }

    private void initFragmentTab() {
        mSeminarFragment = new MessageFragment();
        mInternFragment = new MessageFragment();
        mJobFragment = new MessageFragment();

        mFragmentTab = new ArrayList<>();
        mFragmentTab.add(mSeminarFragment);
        mFragmentTab.add(mInternFragment);
        mFragmentTab.add(mJobFragment);
    }
}
