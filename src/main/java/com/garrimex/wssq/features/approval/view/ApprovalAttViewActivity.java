/*
 * Shows attachments full screen in a swipeable pager that opens at the position passed in "Pos".
 * The caller supplies the whole "Details" array. Each entry becomes either a URL or a type icon
 * for ApprovalViewAdapter, which also receives the progress bar.
 */
package com.garrimex.wssq.features.approval.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentDetails;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.features.approval.adapter.ApprovalViewAdapter;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.widget.HackyViewPager;

public class ApprovalAttViewActivity extends AppCompatActivity {

    @BindView(R.id.vp_att_view)
    HackyViewPager vp_att_view;

    @BindView(R.id.progress)
    ProgressBar progressBar;


    AttachmentDetail[] attachmentDetails;

    private final Handler handler = new Handler();
    private boolean rotating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_att_view_act);

        // Binding must come after setContentView, which provides the views it looks up.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing "Pos" opens the first page.
        int position = intent.getIntExtra("Pos", 0);
        // "Details" is required; a missing extra fails on details.length.
        Parcelable details[] = intent.getParcelableArrayExtra("Details");
        // Entries stay index-aligned with details so pager positions match the tapped item. Type 2
        // shows its URL; other types show their type icon.
        Object[] urls = new Object[details.length];
        for (int i = 0; i < details.length; i++) {
            // Each element must be an AttachmentDetails; any other Parcelable throws
            // ClassCastException.
            AttachmentDetails detail = (AttachmentDetails) details[i];
            AttachmentType type = BasicUtil.parseAttType(detail.getType());
            if (type.getType() == 2) {
                urls[i] = detail.getUrl();
            } else {
                urls[i] = BasicUtil.getAttIcon(type.getType());
            }
        }
        ApprovalViewAdapter adapter = new ApprovalViewAdapter(urls, this,progressBar);
        vp_att_view.setAdapter(adapter);
        // Must come after setAdapter, since the pager has no pages to select before then.
        vp_att_view.setCurrentItem(position);
    }
}
