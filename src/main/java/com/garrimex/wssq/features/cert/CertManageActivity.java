/*
 * A screen that shows the locally stored certificate and lets the user download one from a QR code
 * or delete it. initData reads personCode and asks the presenter for the local certificate, and
 * showLocalCert reports the result. When no certificate exists, the scan icon asks the presenter
 * to check permissions. onActivityResult validates the scanned text and starts the download behind
 * a progress dialog. The show*Result callbacks update the name row and hasCert, which blocks a
 * second download.
 */
package com.garrimex.wssq.features.cert;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.data.network.download.DownloadProgressHandler;
import com.garrimex.wssq.data.network.download.ProgressHelper;
import com.garrimex.wssq.di.component.DaggerCertComponent;
import com.garrimex.wssq.di.module.CertModule;
import com.garrimex.wssq.util.ActivityUtil;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.DeviceUtil;
import com.garrimex.zxinglib.CaptureActivity;

public class CertManageActivity extends BaseActivity<CertManagePresenter> implements CertContract.ManageView {

    @BindView(R.id.name)
    TextView tv_name;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.iv_shaoma)
    ImageView iv_shaoma;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    /**
     * True exactly while the name row rl1 is shown; each result callback updates it together with
     * that row.
     */
    private boolean hasCert;

    private String personCode;
    private Context context;
    private ProgressDialog dialog;
    private Activity activity;

    @Override
    protected void initInject() {
        DaggerCertComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .certModule(new CertModule(this))
                .build()
                .inject(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.cert_manage_act;
    }

    @Override
    protected void initData() {
        this.context = this;
        this.activity = this;
        // If the extra is missing this is null, and every scanned code then fails the ownership
        // check.
        personCode = getIntent().getStringExtra("personCode");
        mActionBar_title.setText(getString(R.string.my_certification));
        mPresenter.getLocalCert();

        iv_shaoma.setOnClickListener((v) -> {
            if (hasCert) {
                showToast("已经存在证书，请勿重复下载");
            } else {
                mPresenter.checkPermissions(new RxPermissions(activity));
            }
        });
    }


    @Override
    public void hideDialog() {
        // The dialog is created only in ShowCertDownloading, so this relies on a download having
        // started.
        dialog.dismiss();
    }

    @Override
    public void scan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The result is handled in onActivityResult, which checks only the result code and ignores
        // request code 0.
        startActivityForResult(intent, 0);
    }

    @Override
    public View.OnClickListener RefreshClick() {
        // No refresh action is offered for this screen.
        return null;
    }

    @Override
    public void showLocalCert(String name) {
        // An empty name means no certificate: the row is hidden and scanning is allowed again.
        if (BasicUtil.checkIsEmpty(name)) {
            hasCert = false;
            rl1.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            hasCert = true;
            rl1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_name.setText("证书名称：" + name);
        }
    }

    @Override
    public void getSignature() {
        // Passes the device MAC address along with personCode to the presenter.
        mPresenter.getSignatureNumber(personCode, DeviceUtil.getMacAddress(context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or an empty result does nothing.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("Result");
            if (result != null && !result.isEmpty()) {
                // Expected QR content: personCode=serial=...
                String[] res = result.split("=");
                if (res.length != 3) {
                    showToast("二维码格式有误");
                } else {
                    // Codes issued for another personCode are refused with a toast.
                    if (!res[0].equals(personCode)) {
                        showToast("非本人的证书二维码！");
                    } else {
                        ShowCertDownloading(res[1]);
                    }
                }
            }
        }
    }

    /**
     * The progress handler is set before downloadCert starts, so progress from the download can
     * reach this dialog.
     */
    private void ShowCertDownloading(String qrCodeId) {
        dialog = new ProgressDialog(this);
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                // Works in KB: 512000 of 1024000 bytes shows as 500 of 1000. The dialog closes
                // itself when done is true.
                dialog.setMax((int) (contentLength / 1024));
                dialog.setProgress((int) (bytesRead / 1024));
                if (done) {
                    dialog.dismiss();
                }
            }
        });
        mPresenter.downloadCert(personCode, context, qrCodeId);
    }


    @Override
    public void showDeleteResult(boolean result) {
        // The certificate display is cleared on failure as well as on success, and only the toast
        // differs.
        tv_name.setText("");
        rl1.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        hasCert = false;
        if (result) {
            showToast("删除成功");
        } else {
            showToast("删除失败");
        }

    }

    @Override
    public void showDownloadResult(String serialNo) {
        tv_name.setText("证书名称：" + serialNo);
        rl1.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        hasCert = true;
        showToast("证书下载成功");

    }

    @OnClick(R.id.tv_delete)
    void delete(View v) {
        // The presenter deletes only after the user confirms, with hasToast set to true.
        ActivityUtil.showConfirmDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.deleteCert(personCode, true);
            }
        }, "确认", "取消", "确认删除该证书吗？");
    }
}
