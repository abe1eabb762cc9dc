/*
 * Shows one reimbursement's details and its attachments in a grid, and lets the user delete
 * checked attachments. initView reads the ReimbursementContent argument, fills the header text and
 * calls drawLayout. drawLayout copies the attachments into the list behind the adapter and sizes
 * the grid. A delete click gathers the checked rows, asks for confirmation and calls the
 * presenter. showDeleteResult drops the deleted entries, rebuilds the adapter and fires the back
 * listener. That listener hides this fragment and shows or creates the ViewFrag view fragment. The
 * remaining view callbacks here have empty bodies.
 */
package com.garrimex.wssq.features.attachement.view;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.di.component.DaggerAttDetailComponent;
import com.garrimex.wssq.di.module.AttDetailModule;
import com.garrimex.wssq.features.attachement.adapter.AttDetailAdapter;
import com.garrimex.wssq.features.attachement.presenter.AttContract;
import com.garrimex.wssq.features.attachement.presenter.AttDetailPresenter;
import com.garrimex.wssq.util.ActivityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AttEditFragment extends BaseFragment<AttDetailPresenter> implements AttContract.DetailView {

    @BindView(R.id.rbId)
    TextView rbId;
    @BindView(R.id.proposer)
    TextView proposer;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.totalmoney)
    TextView totalmoney;
    @BindView(R.id.btn_left)
    Button btnDelete;
    @BindView(R.id.btn_right)
    Button btnSave;
    @BindView(R.id.rv_att)
    RecyclerView rv_att;
    /**
     * Checked rows in the adapter's check map are looked up by position in this list, so the list
     * and the adapter must stay in the same order.
     */
    private List<AttachmentDetail> attachmentDetails = new ArrayList<>();
    private AttDetailAdapter adapter;
    private ReimbursementContent reimbursementContent;
    private Fragment fragment;
    /**
     * Grid cell size in pixels, set by drawLayout and reused when the adapter is rebuilt after a
     * delete.
     */
    private int pWidth = 0;
    private int pHeight = 0;
    private boolean deleted = false;

    @Override
    protected void initInject() {
        // Passes this fragment to AttDetailModule and injects it, which is how mPresenter gets its
        // value.
        DaggerAttDetailComponent
                .builder()
                .applicationComponent(AomsApplication.getComponent())
                .attDetailModule(new AttDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.att_edit_frag;
    }

    @Override
    protected void initView() {
        btnDelete.setText(getString(R.string.delete));
        btnSave.setText(getString(R.string.save));

        Drawable delete = ResourcesCompat.getDrawable(getResources(), R.drawable.shanchu, null);
        Drawable save = ResourcesCompat.getDrawable(getResources(), R.drawable.baochun, null);
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing unless bounds
        // are set first, so both icons are fixed at 60 by 60 pixels.
        delete.setBounds(0, 0, 60, 60);
        save.setBounds(0, 0, 60, 60);

        btnDelete.setCompoundDrawables(null, delete, null, null);
        btnSave.setCompoundDrawables(null, save, null, null);

        // The back arrow is bound to this fragment's listener, so it switches to the view fragment
        // instead of leaving the activity.
        mActivity.getmActionBar_back().setOnClickListener(onClick);

        reimbursementContent = getArguments().getParcelable("Content");

        // With no content, drawLayout is skipped and adapter stays null, which onDeleteClick
        // checks before using it.
        if(reimbursementContent == null) {
            showToast("参数错误");
        } else {
            rbId.setText("网报单号：" + reimbursementContent.getDocId());
            proposer.setText("制单人：" + reimbursementContent.getPersonName());
            reason.setText("事由：" + reimbursementContent.getAuditReason());
            totalmoney.setText(reimbursementContent.getMoney() + "元");
            drawLayout();
        }
        // Kept for the listener below, where 'this' would mean the listener rather than the
        // fragment.
        fragment = this;
    }

    @Override
    public void clickGallery() {

    }

    @Override
    public void clickCamera() {

    }

    @Override
    public void showUploadResult(String name, AttachmentDetail[] detail) {

    }

    @OnClick(R.id.btn_left)
    void onDeleteClick(View view) {
        if(adapter == null) {
            showToast("参数错误");
            return;
        }
        // Keys are positions in attachmentDetails and values are check states, and only true
        // entries give an id. Example: {0=true, 2=false, 3=true} selects the ids at positions 0
        // and 3.
        Map<Integer, Boolean> maps = adapter.getCheckState();
        List<String> selectedIds = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : maps.entrySet()) {
            if(entry.getValue()) {
                selectedIds.add(attachmentDetails.get(entry.getKey()).getId());
            }
        }
        String[] fileIds = selectedIds.toArray(new String[0]);
        if(fileIds.length>0) {
            // The delete request is sent only from the dialog's listener, so no request goes out
            // without the dialog.
            ActivityUtil.showConfirmDialog(mContext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresenter.deleteAtts(reimbursementContent.getId(), fileIds);
                }
            }, "确定", "取消", "确认删除吗？");
        } else {
            showToast("请选择记录");
        }
    }

    @Override
    public void showDeleteResult(String[] fileIds) {
        // Copied into a list so contains can be used in the loop below.
        List<String> filelist = new ArrayList<>();
        for (int i=0;i<fileIds.length;i++){
            filelist.add(fileIds[i]);
        }
        // walk backwards so removals don't shift the entries still to be checked
        for (int y=attachmentDetails.size()-1;y>=0;y--) {
            AttachmentDetail detail = attachmentDetails.get(y);
            if(filelist.contains(detail.getId())) {
                attachmentDetails.remove(y);
            }
        }
        // The new adapter gets the shortened list with the same cell sizes that drawLayout
        // computed.
        adapter = new AttDetailAdapter(mContext, attachmentDetails, pWidth, pHeight, false, mPresenter);
        rv_att.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        showToast("删除成功");
        // Fires the back-arrow listener, which hides this fragment and shows the view fragment.
        mActivity.getmActionBar_back().callOnClick();
    }

    @Override
    public void showAttDetail(ReimbursementContent content) {

    }

    @Override
    public void showDownload(String url, String fileType, AttachmentType attType) {

    }

    @Override
    public void openDownloadedFile(String filePath, AttachmentType attType) {

    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the existing "ViewFrag", the tag AttDetailActivity adds it under. Otherwise it
            // creates one with the current attachment count and DocId. Either way this fragment is
            // hidden, not removed. Without content there is nothing to go back to, so the screen
            // closes.
            if(reimbursementContent == null) {
                mActivity.finish();
                return;
            }
            FragmentTransaction fmt = getFragmentManager().beginTransaction();
            Fragment detailFrag = getFragmentManager().findFragmentByTag("ViewFrag");
            Bundle args = new Bundle();
            // The count is taken from the adapter after any deletes, so a newly created view
            // fragment starts with the current number.
            args.putInt("Count", adapter.getItemCount());
            args.putString("DocId", reimbursementContent.getDocId());
            if(detailFrag == null) {
                detailFrag = new AttViewFragment();
                detailFrag.setArguments(args);
                fmt.add(R.id.contentFrame, detailFrag);
            } else {
                fmt.show(detailFrag);
            }
            fmt.hide(fragment);
            fmt.commit();
        }
    };

    public void drawLayout() {

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Appends to the list rather than replacing it; the reimbursement's attachment array must
        // not be null, or asList throws.
        List<AttachmentDetail> tmps = Arrays.asList(reimbursementContent.getAttachments());
        attachmentDetails.addAll(tmps);

        // The column count follows the number of attachments, up to three, and each cell takes an
        // equal share of the screen width minus 10 pixels. Example: a width of 1080 with 5
        // attachments gives 3 columns and pWidth = (1080 - 10) / 3 = 356.
        if(attachmentDetails.size()>=3) {
            pWidth = (dm.widthPixels - 10) / 3;
            rv_att.setLayoutManager(new GridLayoutManager(mContext, 3));
        } else if(attachmentDetails.size()==2) {
            pWidth = (dm.widthPixels - 10) / 2;
            rv_att.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            pWidth = dm.widthPixels - 10;
            rv_att.setLayoutManager(new GridLayoutManager(mContext, 1));
        }

        // Keeps a 1.63 width-to-height ratio, rounded to the nearest pixel: 356 / 1.63 = 218.4,
        // and adding 0.5 before truncating gives 218.
        pHeight = (int)(pWidth / 1.63 + 0.5);

        adapter = new AttDetailAdapter(mContext, attachmentDetails, pWidth, pHeight, false, mPresenter);
        rv_att.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Another fragment may have taken the back arrow while this one was hidden, so it is bound
        // back here each time this fragment is shown.
        if(!hidden) {
            mActivity.getmActionBar_back().setOnClickListener(onClick);
        }
    }

    @Override
    public void hideDialog() {

    }
}
