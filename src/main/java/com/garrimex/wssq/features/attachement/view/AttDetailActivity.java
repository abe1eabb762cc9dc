/*
 * Hosts the attachment view screen. On creation it reads the DocId extra, checks that it parses as
 * an integer, and adds an AttViewFragment carrying it under the tag ViewFrag, unless the content
 * frame already holds a fragment. A back press goes first to the fragment registered through
 * setSelectedFragment. The normal back action runs only when that fragment does not consume it.
 */
package com.garrimex.wssq.features.attachement.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity;
import com.garrimex.wssq.util.ActivityUtil;

public class AttDetailActivity extends AbstractActivity implements AttViewFragment.AttBackHandlerInterface {

    /**
     * Fragment that gets the first chance at back presses; null until setSelectedFragment is
     * called.
     */
    private AttViewFragment attViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.att_detail_act;
    }

    @Override
    protected void initData() {

        mActionBar_title.setText(R.string.att_upload_title);
        //添加fragment
        AttViewFragment attViewFragment = (AttViewFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);

        // A fragment already in the frame, such as one restored after the activity is recreated,
        // is kept rather than added a second time.
        if(attViewFragment == null) {
            Intent intent = getIntent();
            String docId;
            try {
                String docIdText = intent.getStringExtra("DocId");
                // Parsing and re-formatting normalizes the id, so "007" becomes "7". A missing or
                // non-numeric extra throws and takes the error branch, which adds no fragment.
                int docIdInt = Integer.parseInt(docIdText);
                docId = String.valueOf(docIdInt);

                Bundle bundle = new Bundle();
                bundle.putString("DocId", docId);
                attViewFragment = new AttViewFragment();
                attViewFragment.setArguments(bundle);
                ActivityUtil.addFragmentToActivityWithTag(getSupportFragmentManager(), attViewFragment, R.id.contentFrame, "ViewFrag");
            } catch (Exception e) {
                e.printStackTrace();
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
    public void setSelectedFragment(AttViewFragment backHandledFragment) {
        attViewFragment = backHandledFragment;
    }

    @Override
    public void onBackPressed() {
        if(attViewFragment == null || !attViewFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
