/*
 * Hosts the approval detail flow. It adds ApprovalDetailFragment under the tag "DetailFrag" and
 * routes the back key to the confirm fragment once that fragment registers. It also redraws the
 * detail and attachment layouts on configuration changes, which relies on the "DetailFrag" and
 * "AttFrag" tags that the fragments are added under.
 */
package com.garrimex.wssq.features.approval.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity;
import com.garrimex.wssq.util.ActivityUtil;

public class ApprovalDetailActivity extends AbstractActivity implements ApprovalConfirmFragment.BackHandlerInterface{

    /**
     * Null until a confirm fragment registers in its onStart. It is never cleared afterwards.
     */
    private ApprovalConfirmFragment confirmFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.approval_detail_act;
    }

    @Override
    protected void initData() {
        // If contentFrame already holds a fragment, nothing is added, so the detail fragment is
        // not duplicated.
        ApprovalDetailFragment approvingDetailFragment =
                (ApprovalDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (approvingDetailFragment == null) {
            //获取intent
            Intent intent = getIntent();
            // The launching intent must carry extras, since getIntArray is called on the bundle
            // directly.
            Bundle bundle = intent.getExtras();
            int[] ids = bundle.getIntArray("ids");
            // Without a non-empty ids array, no fragment is added and the screen shows an error
            // title and toast instead.
            if(ids != null && ids.length > 0){
                approvingDetailFragment = new ApprovalDetailFragment();
                approvingDetailFragment.setArguments(bundle);
                ActivityUtil.addFragmentToActivityWithTag(getSupportFragmentManager(),
                        approvingDetailFragment, R.id.contentFrame,"DetailFrag");
            } else {
                mActionBar_title.setText("错误");
                showToast("参数有误");
            }

        }
    }

    @Override
    public View.OnClickListener RefreshClick() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FragmentManager fm = getSupportFragmentManager();

        Fragment detailFrag = fm.findFragmentByTag("DetailFrag");
        Fragment attFrag = fm.findFragmentByTag("AttFrag");
        // Only fragments still held by the manager are redrawn. A missing tag is skipped.
        if(detailFrag != null){
            ((ApprovalDetailFragment)detailFrag).drawAttGridLayout();
        }

        if(attFrag != null){
            ((ApprovalAttFragment)attFrag).drawLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // Once a confirm fragment is registered, its onBackPressed always returns true, so super
        // never runs. Back then clicks the action-bar back button, which returns to the detail
        // screen or, if the confirm fragment is hidden, finishes the activity.
        if(confirmFragment == null || !confirmFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(ApprovalConfirmFragment backHandledFragment) {
        this.confirmFragment = backHandledFragment;
    }
}
