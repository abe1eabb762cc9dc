/*
 * Shows one reimbursement document's attachments in a grid and lets the document's creator add
 * photos from the album or the camera and delete the ones selected. initView passes the DocId
 * argument to the presenter, and its showAttDetail callback fills the header, sets the attachment
 * limit and draws the grid. The upload, delete and download callbacks then edit the shared
 * attachmentDetails list and redraw it. The fragment switches between a view mode and an edit
 * mode, each with its own adapter, button row and action-bar back behaviour. Camera shots go
 * through a crop screen, and large shots and all album images are compressed before upload.
 */
package com.garrimex.wssq.features.attachement.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.data.network.download.DownloadProgressHandler;
import com.garrimex.wssq.data.network.download.ProgressHelper;
import com.garrimex.wssq.di.component.DaggerAttDetailComponent;
import com.garrimex.wssq.di.module.AttDetailModule;
import com.garrimex.wssq.features.attachement.adapter.AttDetailAdapter;
import com.garrimex.wssq.features.attachement.presenter.AttContract;
import com.garrimex.wssq.features.attachement.presenter.AttDetailPresenter;
import com.garrimex.wssq.util.ActivityUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.shaohui.advancedluban.Luban;

/**
 * 附件查看界面，Fragment
 */
public class AttViewFragment extends BaseFragment<AttDetailPresenter> implements AttContract.DetailView {
    /**
     * 多选要求图:最大数量
     */
    private static final int REQUEST_IMAGE = 9;

    @BindView(R.id.btn_left)
    Button btnAlbum;
    @BindView(R.id.btn_middle)
    Button btnCamera;
    @BindView(R.id.btn_right)
    Button btnEdit;
    @BindView(R.id.btn_one_middle)
    Button btnDelete;
    @BindView(R.id.rv_att)
    RecyclerView rv_att;
    /**
     * Rebuilt on every redraw and on every mode switch. View mode builds it with true and the
     * presenter; edit mode builds it with false, and DeleteClick reads its check states.
     */
    private AttDetailAdapter adapter;
    /**
     * The attachments on screen: showAttDetail and showUploadResult append to this list,
     * showDeleteResult removes from it, and adapter positions index straight into it.
     */
    private List<AttachmentDetail> attachmentDetails = new ArrayList<>();
    /**
     * Set by showAttDetail; its id goes with every upload and delete, so those paths assume the
     * detail has already loaded.
     */
    private ReimbursementContent reimbursementContent;
    @BindView(R.id.rbId)
    TextView rbId;
    @BindView(R.id.proposer)
    TextView proposer;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.totalmoney)
    TextView totalmoney;
    /**
     * Cell width in pixels, computed by drawAttImage and reused by the edit and view adapters.
     */
    private int pWidth = 0;
    private int pHeight = 0;
    private ArrayList<String> mSelectPath;
    /**
     * Where the camera writes its shot; the same URI is later given to the crop screen.
     */
    private Uri imageUri;
    private boolean isView = true;  //是否查看模式
    @BindView(R.id.include_view)
    View include_view;
    @BindView(R.id.include_edit)
    View include_edit;

    /**
     * Stays 0 until showAttDetail sets it, so the album and camera buttons are refused with a
     * toast until the detail has arrived.
     */
    private int limitCount = 0; //当前单子最多附件数

    /**
     * Download progress dialog, also dismissed by showUploadResult and hideDialog.
     */
    private ProgressDialog dialog;

    /**
     * The host activity, cast in initView; onStart registers this fragment with it.
     */
    AttBackHandlerInterface attBackHandlerInterfacee;



    /**
     * The host activity must implement this, because initView casts mActivity to it and any other
     * activity fails there with ClassCastException.
     */
    public interface AttBackHandlerInterface {

        public void setSelectedFragment(AttViewFragment backHandledFragment);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.att_view_frag;
    }

    @Override
    protected void initInject() {
        DaggerAttDetailComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .attDetailModule(new AttDetailModule(this))
                .build().inject(this);

    }

    @Override
    protected void initView() {
        //抽取出来的方法
        drawButton();
        attBackHandlerInterfacee = (AttBackHandlerInterface) mActivity;

        // getArguments must be non-null, so the fragment has to be created with a bundle that
        // carries DocId; the result arrives later through showAttDetail.
        String docId = getArguments().getString("DocId");
        mPresenter.getAttDetail(docId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so after a restart the host again points at this fragment.
        attBackHandlerInterfacee.setSelectedFragment(this);
    }

    /**
     * 显示当前单号信息
     */
    @Override
    public void showAttDetail( ReimbursementContent content) {

        this.reimbursementContent = content;
        // Arrays.asList wraps the array, and addAll copies its elements into the shared list.
        List<AttachmentDetail> tmps = Arrays.asList(reimbursementContent.getAttachments());
        attachmentDetails.addAll(tmps);

        rbId.setText("网报单号：" + content.getDocId());
        proposer.setText("制单人：" + content.getPersonName());
        reason.setText("事由：" + content.getAuditReason());
        totalmoney.setText(content.getMoney() + "元");
        limitCount = content.getAttachmentNumber();

        // Only the document's creator may manage its attachments: the person code is compared with
        // the logged-in username, and on a mismatch the activity is finished and the grid is never
        // drawn.
        if (!content.getPersonCode().equals(mPresenter.getCurrentUser().getUsername())) {
            showToast("当前登录人不是单号创建人");
            ((Activity) getContext()).finish();
        } else {
            drawAttImage();
        }
    }

    /**
     * 显示删除结果
     *
     * @param fileIds
     */
    @Override
    public void showDeleteResult(String[] fileIds) {
        // The ids are copied into a list so that contains can test each attachment's id.
        List<String> filelist = new ArrayList<>();
        for (int i = 0; i < fileIds.length; i++) {
            filelist.add(fileIds[i]);
        }

        // Iterator.remove is used because removing through the ArrayList itself during the loop
        // would throw ConcurrentModificationException.
        Iterator<AttachmentDetail> it = attachmentDetails.iterator();
        while (it.hasNext()) {
            AttachmentDetail detail = it.next();
            if (filelist.contains(detail.getId())) {
                it.remove();
            }
        }
        // Redraws the grid with a view-mode adapter and brings back the view-mode buttons.
        drawAttImage();

        generateViewButton();

        showToast("删除成功");
    }

    /**
     * 显示上传结果
     *
     * @param failedFiles     失败文件名
     * @param uploadedDetails 成功上传的附件
     */
    @Override
    public void showUploadResult(String failedFiles, AttachmentDetail[] uploadedDetails) {
        hideLoading();
        if (dialog != null)
            dialog.dismiss();

        // A non-null failedFiles is shown as it is and nothing is added; only a null value appends
        // the uploaded details and redraws.
        if (failedFiles != null) {
            showToast(failedFiles);
        } else {
            List<AttachmentDetail> tmp = Arrays.asList(uploadedDetails);
            attachmentDetails.addAll(tmp);

            drawAttImage();
        }
    }

    /**
     * 下载文件
     * @param url
     * @param filename
     * @param attachmentType
     */
    @Override
    public void showDownload(String url, String filename, AttachmentType attachmentType) {
        dialog = new ProgressDialog(mActivity);
        // Progress is shown in kilobytes, because the handler divides byte counts by 1024:
        // 2,048,000 of 4,096,000 bytes shows as 2000 KB/4000 KB.
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);//设置进度条是否可以按退回按键取消
        dialog.show();
        // Registered before downloadFile is called, so this dialog receives the download's
        // progress; it closes itself once done is true.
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
        mPresenter.downloadFile(url, filename, attachmentType);
    }

    @Override
    public void openDownloadedFile(String path, AttachmentType attachmentType) {
        // Type code 9 is never opened here; any other type is opened only if a file exists at
        // path.
        if(attachmentType.getType() != 9) {
            File file = new File(path);
            if(file.exists()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The file is shared through the app's FileProvider authority with read permission
                // granted, and the MIME type lets the system pick a viewer. If no viewer exists,
                // the resulting exception is caught below and shown as a toast.
                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.garrimex.wssq.fileprovider", file), attachmentType.getMimeType());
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
        dialog.dismiss();
    }

    /**
     * 载入界面调用，绘制ImageView
     */
    private void drawAttImage() {
        // The column count follows the attachment count, up to 3, and 10 px of the screen width is
        // kept out before dividing.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        if (attachmentDetails.size() >= 3) {
            pWidth = (dm.widthPixels - 10) / 3;
            rv_att.setLayoutManager(new GridLayoutManager(mContext, 3));
        } else if (attachmentDetails.size() == 2) {
            pWidth = (dm.widthPixels - 10) / 2;
            rv_att.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            pWidth = (dm.widthPixels - 10);
            rv_att.setLayoutManager(new GridLayoutManager(mContext, 1));
        }
        // The height keeps a 1.63 width-to-height ratio, rounded. On a 1080 px wide screen with
        // three or more attachments, pWidth is 1070 / 3 = 356 and pHeight is (int)(218.40 + 0.5) =
        // 218.
        pHeight = (int) ((pWidth / 1.63) + 0.5);
        // Uses the same arguments as ViewClick, so every redraw yields the view-mode adapter.
        adapter = new AttDetailAdapter(mContext, attachmentDetails, pWidth, pHeight, true, mPresenter);
        rv_att.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void drawButton() {
        btnAlbum.setText(getString(R.string.att_album));
        btnCamera.setText(getString(R.string.att_camera));
        btnEdit.setText(getString(R.string.edit));
        // setCompoundDrawables draws with whatever bounds each drawable already has, so every icon
        // is given 60 x 60 px bounds before it is attached.
        Drawable album = ResourcesCompat.getDrawable(getResources(), R.drawable.img, null);
        Drawable camera = ResourcesCompat.getDrawable(getResources(), R.drawable.xiangji, null);
        Drawable edit = ResourcesCompat.getDrawable(getResources(), R.drawable.bianji, null);
        album.setBounds(0, 0, 60, 60);//第一0是距左边距离，第二0是距上边距离，60分别是长宽
        camera.setBounds(0, 0, 60, 60);
        edit.setBounds(0, 0, 60, 60);
        btnAlbum.setCompoundDrawables(null, album, null, null);//只放上面
        btnCamera.setCompoundDrawables(null, camera, null, null);
        btnEdit.setCompoundDrawables(null, edit, null, null);

        btnDelete.setText(getString(R.string.delete));
        Drawable delete = ResourcesCompat.getDrawable(getResources(), R.drawable.shanchu, null);
        delete.setBounds(0, 0, 60, 60);
        btnDelete.setCompoundDrawables(null, delete, null, null);
    }

    // 点击编辑
    @OnClick(R.id.btn_right)
    void EditClick(View v) {
        // Edit mode sends the action-bar back button to ViewClick, shows only the delete button,
        // and puts an edit-mode adapter over the same list.
        isView = false;
        //更改返回按钮事件
        mActivity.getmActionBar_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClick();
            }
        });
        generateEditButton();

        adapter = new AttDetailAdapter(mContext, attachmentDetails, pWidth, pHeight, false);
        rv_att.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //点击删除
    @OnClick(R.id.btn_one_middle)
    void DeleteClick(View v) {
        // Check states are keyed by adapter position, which indexes attachmentDetails directly;
        // entries set to false are skipped.
        Map<Integer, Boolean> maps = adapter.getCheckState();
        List<String> selectedIds = new ArrayList<>();

        for (Map.Entry<Integer, Boolean> entry : maps.entrySet()) {
            Boolean state = entry.getValue();
            if (state) {
                selectedIds.add(attachmentDetails.get(entry.getKey()).getId());
            }
        }
        String[] fileIds = selectedIds.toArray(new String[0]);

        // If nothing is checked, only a toast is shown; otherwise deleteAtts runs only after the
        // user presses the confirm button.
        if (fileIds.length > 0) {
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

    //点击相册
    @OnClick(R.id.btn_left)
    void onGalleryClick(View v) {
        // The limit is checked before permissions are requested; 0 is passed for the album and 1
        // for the camera.
        if (attachmentDetails.size() < limitCount) {
            mPresenter.checkPermissions(new RxPermissions(mActivity), 0);
        } else {
            showToast("最大附件数：" + String.valueOf(limitCount));
        }
    }

    @Override
    public void clickGallery() {
        // Opens the multi-image picker without its camera tile, allowing up to REQUEST_IMAGE (9)
        // images. The same constant serves as the request code that onActivityResult matches.
        MultiImageSelector.create(mContext)
                .showCamera(false)
                .count(REQUEST_IMAGE)
                .origin(mSelectPath)
                .start(this, REQUEST_IMAGE);
    }

    //点击相机
    @OnClick(R.id.btn_middle)
    void onCameraClick(View v) {
        if (attachmentDetails.size() < limitCount) {
            mPresenter.checkPermissions(new RxPermissions(mActivity), 1);
        } else {
            showToast("最大附件数：" + String.valueOf(limitCount));
        }
    }

    @Override
    public void clickCamera() {
        // One fixed file in the external cache is reused: an old shot is deleted and an empty file
        // is created. If creation fails, a toast is shown but the capture still starts.
        File f = new File(mActivity.getExternalCacheDir(), "wssq_camera_tmp.jpeg");
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("创建照片文件失败");
        }

        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(
                    mContext,
                    "com.garrimex.wssq.fileprovider",
                    f);
        } else {
            imageUri = Uri.fromFile(f);
        }

        //拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 200 is how onActivityResult recognises the camera result.
        startActivityForResult(intent, 200);
    }


    // 点击查看
    void ViewClick() {
        // Back in view mode, the action-bar back button finishes the activity again, and a
        // view-mode adapter with the presenter replaces the edit one.
        isView = true;
        mActivity.getmActionBar_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        generateViewButton();

        adapter = new AttDetailAdapter(mContext, attachmentDetails, pWidth, pHeight, true, mPresenter);
        rv_att.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three results are handled. The camera (200) starts the crop screen when the result is
        // OK; the crop result uploads the cropped file; album picks (REQUEST_IMAGE) upload the
        // chosen files.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // The crop screen starts with auto zoom, without flipping, and with a crop window
                // of zero padding ratio, and it reports back to this fragment.
                CropImage.activity(this.imageUri)
                        .setAutoZoomEnabled(true)
                        .setAllowFlipping(false)
                        .setInitialCropWindowPaddingRatio(0.0f)
                        .start(mActivity, this);
            }
        }
        //拍照回调
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                File file = new File(result.getUri().getPath());
                List<File> mfiles = new ArrayList<>();
                mfiles.add(file);
                // Files up to 1024 KB are uploaded directly. Larger ones are compressed and their
                // originals deleted: a 1500 KB crop goes to compressAndUploadAtt with deleteOrigin
                // true.
                float sizeKb = file.length()/1024f;

                if(sizeKb <= 1024) {
                    mPresenter.uploadAtt(reimbursementContent.getId(), mfiles);
                } else {
                    compressAndUploadAtt(mfiles, true);
                }
            }
        }
        //相册选图回调
        else if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picked paths arrive under select_result; paths whose files no longer exist are
            // dropped, and the album originals are kept after compression.
            List<String> path = data.getStringArrayListExtra("select_result");
            if (path != null && path.size() > 0) {
                List<File> mfiles = new ArrayList<>();
                for (int i=0;i<path.size();i++) {
                    File f = new File(path.get(i));
                    if(f.exists()) {
                        mfiles.add(f);
                    }
                }

                compressAndUploadAtt(mfiles, false);
            }
        }
    }

    /**
     * 压缩上传附件
     * 删除源文件
     */
    private void compressAndUploadAtt(List<File> mfiles, boolean deleteOrigin) {
        // Only files that fit under limitCount are kept, counting on from the adapter's item
        // count. With 7 items, a limit of 9 and 4 files, indices 0 and 1 pass (7 < 9, 8 < 9) and
        // the other two are dropped.
        final List<File> ufiles = new ArrayList<>();
        for (int i = 0; i < mfiles.size(); i++) {
            if (adapter.getItemCount() + i < limitCount) {
                ufiles.add(mfiles.get(i));
            }
        }

        // The toast tells the user that files were left out whenever the total would go past the
        // limit.
        if (adapter.getItemCount() + mfiles.size() > limitCount) {
            showToast("最大附件数：" + String.valueOf(limitCount));
        }

        if (ufiles.size() > 0) {
            // The compressed files reach the first consumer, which uploads them if there are any.
            // Both success and error delete the inputs when deleteOrigin is set.
            Luban.compress(mContext, ufiles)
                    .putGear(4)
                    .setMaxSize(1024)
                    .clearCache()
                    .asListObservable()
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(@NonNull List<File> files) throws Exception {
                            if (files.size() > 0) {
                                mPresenter.uploadAtt(reimbursementContent.getId(), files);
                            }

                            if (deleteOrigin)
                                fileDelete(ufiles);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (deleteOrigin)
                                fileDelete(ufiles);

                            throwable.printStackTrace();
                        }
                    });
        }
    }


    /**
     * 删除拍照生成的文件
     *
     * @param fileList
     */
    private void fileDelete(List<File> fileList) {
        // A null or empty list does nothing, and files that are already gone are skipped.
        if (fileList != null && fileList.size() > 0) {
            for (File f : fileList) {
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    private void generateEditButton() {
        // Switches the header include and the button row to edit mode, where only the delete
        // button remains.
        include_view.setVisibility(View.GONE);
        include_edit.setVisibility(View.VISIBLE);

        btnAlbum.setVisibility(View.GONE);
        btnCamera.setVisibility(View.GONE);
        btnEdit.setVisibility(View.GONE);
        btnDelete.setVisibility(View.VISIBLE);
    }

    private void generateViewButton() {
        include_view.setVisibility(View.VISIBLE);
        include_edit.setVisibility(View.GONE);

        btnAlbum.setVisibility(View.VISIBLE);
        btnCamera.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);
    }



    /**
     * Returns true when it handled the back press. In edit mode it returns to view mode; in view
     * mode it returns false and leaves the press to the caller.
     */
    public boolean onBackPressed() {
        if (isView) {
            return false;
        } else {
            // handle back button
            ViewClick();
            return true;
        }
    }
}
