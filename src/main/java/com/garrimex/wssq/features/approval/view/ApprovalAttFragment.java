/*
 * Shows the attachments passed in the "Details" argument as a grid of tiles and, on a tap,
 * downloads and opens the file. A tap goes to mPresenter.checkPermissions, and the presenter
 * reports back through the AttView methods below. Those methods show a progress dialog, start the
 * download and open the result. The dialog field is shared by these methods, so hideDialog needs a
 * download to have been started first. While this fragment is visible, the action-bar back button
 * returns to the detail fragment; while it is hidden, the button finishes the activity.
 */
package com.garrimex.wssq.features.approval.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.network.bean.AttachmentDetails;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.download.DownloadProgressHandler;
import com.garrimex.wssq.data.network.download.ProgressHelper;
import com.garrimex.wssq.di.component.DaggerApprovalAttComponent;
import com.garrimex.wssq.di.module.ApprovalAttModule;
import com.garrimex.wssq.features.approval.adapter.ApprovalAttAdapter;
import com.garrimex.wssq.features.approval.presenter.ApprovalAttPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailContract;

import java.io.File;
import java.util.HashMap;

public class ApprovalAttFragment extends BaseFragment<ApprovalAttPresenter> implements ApprovalDetailContract.AttView {

    @BindView(R.id.rv_approval_att)
    RecyclerView rv_approval_att;

    private Fragment fragment;
    /**
     * Like the other argument fields, kept to rebuild the detail fragment's arguments on back;
     * wbdh also selects the download path in myshowDownload.
     */
    private String taskId;
    private String bizkey;
    private String qszt;
    private boolean type;
    private String wbdh;

    private ApprovalAttAdapter adapter;

    private ProgressDialog dialog;

    private AttachmentDetails[] attachmentDetails;

    private boolean already;

    @Override
    protected int getLayoutId() {
        return R.layout.approval_att_frag;
    }

    @Override
    protected void initInject() {
        DaggerApprovalAttComponent.builder().applicationComponent(AomsApplication.getComponent())
                .approvalAttModule(new ApprovalAttModule(this)).build().inject(this);
    }

    @Override
    protected void initView() {
        fragment = this;
        // getArguments must be non-null, and "Details" must hold an AttachmentDetails array,
        // because drawLayout reads its length.
        Bundle bundle = getArguments();
        wbdh = bundle.getString("wbdh");
        taskId = bundle.getString("taskId");
        qszt = bundle.getString("qszt");
        type = bundle.getBoolean("type");
        bizkey = bundle.getString("bizkey");
        already = bundle.getBoolean("already");
        attachmentDetails = (AttachmentDetails[]) bundle.getParcelableArray("Details");
        mActivity.getmActionBar_title().setText("附件详情");
        // Back first leads to the detail fragment; onHiddenChanged switches this later.
        mActivity.getmActionBar_back().setOnClickListener(onClick);
        drawLayout();
    }

    public void drawLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int pWidth;
        // The column count follows the attachment count, capped at three; one or zero attachments
        // use a single column. The width left after a 10 px margin is split evenly between the
        // columns.
        if (attachmentDetails.length >= 3) {
            pWidth = (dm.widthPixels - 10) / 3;
            rv_approval_att.setLayoutManager(new GridLayoutManager(mContext, 3));
        } else if (attachmentDetails.length == 2) {
            pWidth = (dm.widthPixels - 10) / 2;
            rv_approval_att.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            pWidth = (dm.widthPixels - 10);
            rv_approval_att.setLayoutManager(new GridLayoutManager(mContext, 1));
        }
        // Tiles keep a width-to-height ratio of 1.63, rounded to the nearest pixel. Example: a
        // 1080 px screen with 5 attachments gives pWidth = 1070 / 3 = 356 and pHeight = (int) (356
        // / 1.63 + 0.5) = 218.
        int pHeight = (int) (pWidth / 1.63 + 0.5);

        adapter = new ApprovalAttAdapter(mActivity, attachmentDetails, pWidth, pHeight, iconClickListener);
        try {
            rv_approval_att.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            showToast(ex.toString());
        }
    }

    /**
     * Reuses the fragment that opened this list ("PdfFrag" on the approval screen, "DetailFrag" on
     * the audit detail) if one exists. Otherwise it adds a new ApprovalDetailFragment with the same
     * arguments, minus "Details". This fragment is hidden, not removed.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment detailFragment = getFragmentManager().findFragmentByTag("PdfFrag");
            if (detailFragment == null) {
                detailFragment = getFragmentManager().findFragmentByTag("DetailFrag");
            }
            if (detailFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("wbdh", wbdh);
                bundle.putString("taskId", taskId);
                bundle.putString("qszt", qszt);
                bundle.putBoolean("type", type);
                bundle.putString("bizkey", bizkey);
                bundle.putBoolean("already", already);
                ApprovalDetailFragment newDetailFragment = new ApprovalDetailFragment();
                newDetailFragment.setArguments(bundle);
                // The new fragment is added without a tag, so later lookups by "PdfFrag" or
                // "DetailFrag" will not find it.
                transaction.add(R.id.contentFrame, newDetailFragment);
            } else {
                transaction.show(detailFragment);
            }
            transaction.hide(fragment);
            transaction.commit();
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Once hidden, this fragment makes the back button finish the activity; when shown again,
        // it restores the return to the detail fragment.
        if (hidden) {
            mActivity.getmActionBar_back().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        } else {
            mActivity.getmActionBar_back().setOnClickListener(onClick);
        }
    }

    @Override
    public void showDownload(String url, String filename, AttachmentType type) {
        dialog = new ProgressDialog(mActivity);
        // Progress is shown in KB: both values are byte counts divided by 1024 with integer
        // division, so 2,560,000 bytes gives a maximum of 2500.
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog can't be cancelled, so in this class it closes only when the handler reports
        // done or hideDialog is called.
        dialog.setCancelable(false);
        dialog.show();
        // The handler is registered through the static ProgressHelper before the download starts,
        // so the first progress reports reach this dialog.
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                dialog.setMax((int) (contentLength / 1024));
                dialog.setProgress((int) (bytesRead / 1024));
                if (done) {
                    dialog.dismiss();
                }
            }
        });
        mPresenter.downloadFile(url, filename, type);
    }

    @Override
    public void myshowDownload(String fileId,int pos,String url, String filename, AttachmentType type) {
        // The audit detail's attachments have no wbdh: a picture opens in the viewer by its url, other
        // files are downloaded by their url, as the detail's own thumbnails do.
        if (wbdh == null) {
            if (type.getType() == 2) {
                myopenDownloadedFile(url, type, pos);
            } else {
                showDownload(url, filename, type);
            }
            return;
        }
        // Same dialog setup and progress handler as showDownload.
        dialog = new ProgressDialog(mActivity);
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                dialog.setMax((int) (contentLength / 1024));
                dialog.setProgress((int) (bytesRead / 1024));
                if (done) {
                    dialog.dismiss();
                }
            }
        });
        // With a wbdh, the file is fetched by its id, its wbdh and its grid position instead of by
        // URL.
        mPresenter.downLoadFile(fileId,wbdh,pos,filename, type);
    }


    @Override
    public void openDownloadedFile(String url, AttachmentType type) {
        // Type 9 is never opened here; for other types, a file missing at path url is skipped
        // without notice.
        if (type.getType() != 9) {
            File file = new File(url);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The file is passed as a FileProvider content URI under this authority, and
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it. The MIME type
                // comes from the attachment type.
                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.garrimex.wssq.fileprovider", file), type.getMimeType());
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("没有可打开该文件的应用");
                }
            }
        }
    }

    @Override
    public void hideDialog() {
        // dialog is null until a download has been started.
        dialog.dismiss();
    }

    @Override
    public void myopenDownloadedFile(String url, AttachmentType type,int pos) {
        if (type.getType() == 2){
            // Writing the url into the tapped entry makes the viewer show that url at this
            // position.
            attachmentDetails[pos].setUrl(url);
            Intent intent = new Intent();
            intent.putExtra("Pos", pos);
            // The whole array and the position are passed so the pager can open on the tapped
            // item.
            intent.putExtra("Details", attachmentDetails);
            intent.setClass(mContext, ApprovalAttViewActivity.class);
            mContext.startActivity(intent);
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("style","1");
            params.put("local","true");
            // Other types open in QbSdk's file reader with these parameters and no callback.
            QbSdk.openFileReader(getActivity(), url, params, null);
        }
    }

    ApprovalAttAdapter.IconClickListener iconClickListener = new ApprovalAttAdapter.IconClickListener() {
        @Override
        public void onIconClick(String fileId,int pos,String url, String fileName, AttachmentType type) {
            // Each tap builds a new RxPermissions for the host activity and leaves the permission
            // check and the choice of download path to the presenter.
            mPresenter.checkPermissions(new RxPermissions(mActivity),fileId,pos,url, fileName, type);
        }
    };
}
