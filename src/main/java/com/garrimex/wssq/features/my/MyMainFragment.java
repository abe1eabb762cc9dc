/*
 * Shows the user's name and avatar and routes taps to logout, certificate management, signature
 * management, the privacy page, update checks and certificate PIN actions. Update and certificate
 * taps go to the presenter first, which reaches back through the MyContract.MyView methods.
 * Certificate taps send the clicked view id to the presenter; checkSDK, given such an id, confirms
 * an SDK login and then switches on it. Registration is a chain of SDK callbacks: get a voucher
 * id, bind the phone number, save it through the presenter, request authorization, create the
 * certificate, then call downloadCerLog.
 */
package com.garrimex.wssq.features.my;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branerio.sdk.facesign.GdcaLoginListener;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.SdkManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.download.DownloadProgressHandler;
import com.garrimex.wssq.data.network.download.ProgressHelper;
import com.garrimex.wssq.di.component.DaggerMyComponent;
import com.garrimex.wssq.di.module.MyModule;
import com.garrimex.wssq.features.cert.CertManageActivity;
import com.garrimex.wssq.features.login.LoginActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.features.my.setting.SettingActivity;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.CommomDialog;
import com.garrimex.wssq.util.CommomInputDialog;
import com.garrimex.wssq.util.ToastUtil;

import java.io.File;

public class MyMainFragment extends BaseFragment<MyMainPresenter> implements MyContract.MyView {
    /**
     * Username of the current user, set in updateUserInfo and sent as personCode to logout and the
     * started activities; it stays null until updateUserInfo runs.
     */
    private String personCode;
    /**
     * Download progress dialog created in downloadUpdate and closed by hideDialog or when the
     * progress handler reports done.
     */
    private ProgressDialog dialog;
    /**
     * Request code for the unknown-sources settings screen. onActivityResult starts the download
     * only when this code comes back with the permission granted.
     */
    private static int INSTALL_PERMISS_CODE = 100;
    /**
     * Views bound by ButterKnife from R.layout.my_frag; rl4, rl6 and rl7 carry the ids that
     * checkSDK switches on.
     */
    @BindView(R.id.tv_userinfo)
    TextView tv_userinfo;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.rimage)
    RelativeLayout rimage;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.yszcimage)
    RelativeLayout yszcimage;
    @BindView(R.id.vimage)
    RelativeLayout vimage;
    @BindView(R.id.jcxbb_text)
    TextView jcxbb_text;
    @BindView(R.id.rl4)
    RelativeLayout rl4;
    @BindView(R.id.rl5)
    RelativeLayout rl5;
    @BindView(R.id.rl6)
    RelativeLayout rl6;
    @BindView(R.id.rl7)
    RelativeLayout rl7;

    /**
     * Asks for confirmation first; only a confirmed click dismisses the dialog and asks the
     * presenter to log out personCode, and any other click does nothing here.
     */
    @OnClick(R.id.rl2)
    void AccountOnClick(View v) {
        String content = "是否确认退出?";
        CommomDialog dialog = new CommomDialog(mContext, R.style.dialog, content, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    mPresenter.logout(personCode);
                }
            }
        });
        dialog.setTitle("提示");
        dialog.show();
    }

    /**
     * The Intent's context is the static MainActivity.instanceActivity rather than this fragment's
     * activity.
     */
    @Override
    public void toLoginActivity() {
        //跳转到登录页
        Intent intentLogin = new Intent(MainActivity.instanceActivity,LoginActivity.class);
        // 清空当前任务栈后在新任务中打开登录页
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentLogin);
    }

    /**
     * Opens SettingActivity with the username in the personCode extra.
     */
    private void toLogout() {
        Intent intent = new Intent();
        intent.putExtra("personCode", personCode);
        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(2131755282)
    void CertOnClick(View v) {
        // Opens CertManageActivity with the username in the personCode extra.
        Intent intent = new Intent();
        intent.putExtra("personCode", personCode);
        intent.setClass(getActivity(), CertManageActivity.class);
        startActivity(intent);
    }

    /**
     * GDCA登录、注册、下载证书
     */
    @OnClick(R.id.rl4)
    void GdcaLoginOnClick(View v) {
        // Sends the id of rl4 on through the presenter; in checkSDK that id selects registration
        // and certificate download.
        hasDownloadCAcer(v.getId());
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.rl6)
    void UpdateGdcaPingOnClick(View v) {
        // The id of rl6 selects editPin in checkSDK.
        hasDownloadCAcerPing(v.getId());
    }

    private void hasDownloadCAcerPing(int id) {
        mPresenter.hasDownloadCAcerPing(id);
    }

    /**
     * 跳转签名管理界面
     */
    @OnClick(R.id.rimage)
    void MyImageOnClick(View v) {
        signActivity();
    }

    @OnClick(R.id.yszcimage)
    void MyYSZCOnClick(View v) {
        //在浏览器中打开页面
        Uri uri = Uri.parse("http://privacy.example/yszc.jsp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    @OnClick(R.id.vimage)
    void MyVersionOnClick(View v) {
        // Hands the installed version name to the presenter's update check.
        mPresenter.checkUpdate(BasicUtil.getVersionName(mActivity));
    }

    /**
     * Starts SignatureActivity from mContext with signType 2 in the extras bundle.
     */
    private void signActivity() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(mContext, SignatureActivity.class);
        bundle.putInt("signType", 2);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 重置密码
     */
    @OnClick(R.id.rl7)
    void ResetGdcaPingOnClick(View v) {
        // The id of rl7 selects resetPin in checkSDK.
        hasDownloadCAcerReset(v.getId());
    }

    private void hasDownloadCAcerReset(int id) {
        mPresenter.hasDownloadCAcerReset(id);
    }

    /**
     * Returns true only for trimmed input of exactly 11 characters matching 1, then 3, 5 or 8,
     * then nine digits. Each failure shows a toast, and the empty and wrong-length cases also move
     * focus back to the field. Example: "15000000000" passes, while "12000000000" has the right
     * length but fails the pattern.
     */
    private boolean judPhone(EditText edit_phone) {

        boolean isValid = false;
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            ToastUtil.showMsg(mContext, "请输入您的电话号码");
            edit_phone.requestFocus();
        } else if (edit_phone.getText().toString().trim().length() != 11) {
            ToastUtil.showMsg(mContext, "您的电话号码位数不正确");
            edit_phone.requestFocus();
        } else {

            String phone_number = edit_phone.getText().toString().trim();
            /*
            * 1.判断以13、15、18开头
            * */
            String num = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
            if (phone_number.matches(num)) {
                isValid = true;
            } else {
                ToastUtil.showMsg(mContext, "请输入正确的手机号码");
            }
        }
        return isValid;
    }

    /**
     * 修改密码
     */
    private void editPin() {
        // Needs a stored voucher id; without one only a toast appears. Success and error messages
        // from the SDK are both shown as toasts.
        User currentUserInfo = mPresenter.getCurrentUserInfo();
        if (TextUtils.isEmpty(currentUserInfo.getVoucher())) {
            ToastUtil.showMsg(mContext, "您还没有下载证书,请先下载证书!");
        } else {
            String voucherId = currentUserInfo.getVoucher();
            SdkManager.getInstance().changePin(mContext, voucherId, new GdcaResultListener() {
                @Override
                public void onResultSuccess(String s) {
                    ToastUtil.showMsg(mContext, s);
                }

                @Override
                public void onResultError(int i, String s) {
                    ToastUtil.showMsg(mContext, s);
                }
            });
        }

    }

    /**
     * 忘记密码
     */
    private void resetPin() {
        // Uses the same voucher check as editPin before asking the SDK to reset the PIN.
        User currentUserInfo = mPresenter.getCurrentUserInfo();
        if (TextUtils.isEmpty(currentUserInfo.getVoucher())) {
            ToastUtil.showMsg(mContext, "您还没有下载证书,请先下载证书!");
        } else {
            String voucherId = currentUserInfo.getVoucher();
            SdkManager.getInstance().resetPin(mContext, voucherId, "", new GdcaResultListener() {
                @Override
                public void onResultSuccess(String s) {
                    ToastUtil.showMsg(mContext, s);

                }

                @Override
                public void onResultError(int i, String s) {
                    ToastUtil.showMsg(mContext, s);
                }
            });
        }


    }


    /**
     * The input dialog closes only when a confirmed entry passes judPhone; the number is then used
     * as both bizNo and mobile for createVoucher.
     */
    private void gdcaLoginAndRegister() {
        CommomInputDialog comdialog = new CommomInputDialog(mContext, R.style.dialog, null, new CommomInputDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, EditText editText) {
                if (confirm) {
                    if (editText.getText() != null) {
                        if (judPhone(editText)) {
                            String phoneNum = editText.getText().toString();
                            createVoucher(phoneNum, phoneNum);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        comdialog.setTitle("证书注册及下载");
        comdialog.show();
    }

    /**
     * On error code 10007 it tries again with getVoucherIdWithPhoneNo using only the phone number.
     * Either success path continues to appendMobile, and any other error becomes a toast.
     */
    private void createVoucher(String bizNo, final String mobile) {
        SdkManager.getInstance().getVoucherId(mContext, bizNo, mobile, new GdcaResultListener() {
            @Override
            public void onResultSuccess(final String s) {
                appendMobile(mobile, s);
            }

            @Override
            public void onResultError(int i, String s) {
                if (i == 10007) {
                    SdkManager.getInstance().getVoucherIdWithPhoneNo(mContext, mobile, new GdcaResultListener() {
                        @Override
                        public void onResultSuccess(final String s) {
                            appendMobile(mobile, s);

                        }

                        @Override
                        public void onResultError(int i, String s) {
                            showToast(s);
                        }
                    });
                } else {
                    showToast(s);
                }
            }
        });
    }

    /**
     * Binds the mobile number to the voucher in the SDK. Only after that succeeds are the voucher
     * and mobile saved through the presenter and authorization requested.
     */
    @Override
    public void appendMobile(final String mobile, final String voucherId) {
        SdkManager.getInstance().appendPhoneNo(mContext, voucherId, mobile, new GdcaResultListener() {
            @Override
            public void onResultSuccess(String s) {
                mPresenter.updateUserInfo(voucherId, mobile);
                requestAuth(voucherId);
            }

            @Override
            public void onResultError(int i, String s) {
                ToastUtil.showMsg(mContext, s);
            }
        });
    }

    /**
     * On success the presenter's downloadCerLog runs after the toast. Errors show the message with
     * the numeric code appended, so message "x" with code 5 shows "x5".
     */
    private void creatCert(String voucherId) {
        SdkManager.getInstance().createCert(mContext, voucherId, 0, "", new GdcaResultListener() {
            @Override
            public void onResultSuccess(String s) {
                ToastUtil.showMsg(mContext, s);
                mPresenter.downloadCerLog(mContext);
            }

            @Override
            public void onResultError(int i, String s) {
                ToastUtil.showMsg(mContext, s + i);
            }
        });
    }

    /**
     * A certificate is created only after authorization succeeds; error 10003 is dropped without a
     * toast, and every other error is shown.
     */
    private void requestAuth(final String voucherId) {
        SdkManager.getInstance().requestAuth(mContext, voucherId, new GdcaResultListener() {
            @Override
            public void onResultSuccess(String s) {
                creatCert(voucherId);
            }

            @Override
            public void onResultError(int i, String s) {
                if (i != 10003) {
                    ToastUtil.showMsg(mContext, s);
                }
            }
        });
    }

    private void hasDownloadCAcer(int id) {
        mPresenter.hasDownloadCAcer(id);
    }

    /**
     * Any exception from the presenter is shown as a toast of its message and its stack trace is
     * printed.
     */
    @Override
    public void initGDCA(int id) {
        try {
            mPresenter.initGdcaInfo(id);
        } catch (Exception e) {
            ToastUtil.showMsg(mContext,e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_frag;
    }

    @Override
    protected void initInject() {
        // Builds MyComponent from the application component and a MyModule wrapping this view,
        // then injects this fragment.
        DaggerMyComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .myModule(new MyModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void initView() {
        // Asks the presenter for user info, then labels the update row with the installed version
        // name.
        mPresenter.setUserInfo();
        jcxbb_text.setText("检查新版本  V" + BasicUtil.getVersionName(mActivity));
    }

    @Override
    public void updateUserInfo(User user) {
        // Stored for later intents. The name line changes only when a name is present, and the
        // avatar changes only for sex 1 or 2, so any other value keeps the current image.
        personCode = user.getUsername();
        if (!BasicUtil.checkIsEmpty(user.getName())) {
            tv_userinfo.setText(user.getName() + "  " + user.getDept_class());
        }
        int sex = user.getSex();
        if (sex == 1) {
            iv_head.setImageResource(R.drawable.nan);
        } else if (sex == 2) {
            iv_head.setImageResource(R.drawable.nv);
        }
    }

    @Override
    public void showUpdate(boolean isUpdated) {
        // True opens the update dialog; false only toasts that the app is up to date.
        if (isUpdated) {
            showUpdate();
        } else {
            ToastUtil.showMsg(mContext, "当前已是最新版本");
        }

    }

    @Override
    public void downloadUpdate() {
        // The dialog must exist before the progress handler is set, because the handler writes to
        // it. Sizes are shown in KB: contentLength 2,500,000 gives max 2441, and bytesRead
        // 1,024,000 gives progress 1000.
        dialog = new ProgressDialog(mContext);
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setProgressDrawable(getResources().getDrawable(R.drawable.load_msg_progress));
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
        // From API 26 installing needs the unknown-sources grant. Without it the user is sent to
        // settings and onActivityResult starts the download later, while the progress dialog stays
        // on screen.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean haveInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("提示");
                String content = "升级新版本安装应用需要打开未知来源权限，请去设置中开启权限";
                builder.setCancelable(false);
                builder.setMessage(content);
                builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        startInstallPermissionSettingActivity();
                    }
                });
                // This local AlertDialog shadows the progress-dialog field, so hideDialog still
                // closes the progress dialog.
                AlertDialog dialog = builder.create();
                dialog.show();

                // Buttons are fetched after show(), when AlertDialog has created them.
                Button ok_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok_button.setTextColor(getResources().getColor(R.color.black));
            } else {
                mPresenter.downloadApk();
            }
        } else {
            mPresenter.downloadApk();
        }

    }

    /**
     * Closes the progress dialog made in downloadUpdate, so it must run after that method.
     */
    @Override
    public void hideDialog() {
        dialog.dismiss();
    }

    @Override
    public void installApk(String path) {
        File apkfile = new File(path);
        if (Build.VERSION.SDK_INT >= 24) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = FileProvider.getUriForFile(mActivity, "com.garrimex.wssq.fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= 26) {
                boolean haveInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
            startActivity(intent);
        } else {
            if (apkfile.exists()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }

    }

    /**
     * 开启安装未知来源权限
     */
    private void startInstallPermissionSettingActivity() {
        // Opens this package's unknown-sources settings page for a result, keyed by
        // INSTALL_PERMISS_CODE.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from that settings screen with the permission granted starts the download.
        if (requestCode == INSTALL_PERMISS_CODE && mActivity.getPackageManager().canRequestPackageInstalls()) {
            mPresenter.downloadApk();
        } else {
            // Any other outcome, such as a different request code or a grant that is still off,
            // closes the progress dialog and toasts that the update was cancelled.
            hideDialog();
            ToastUtil.showMsg(mContext, "取消更新");
        }
    }

    /**
     * The dialog cannot be cancelled, its message is empty and the cancel button is hidden after
     * show, so the only visible choice is the update button, which starts the permission check.
     */
    private void showUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("App有新版本！");
        String content = "";
        builder.setCancelable(false);
        builder.setMessage(content);
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                checkPermission();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.showMsg(mContext, "取消更新");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        Button ok_button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok_button.setTextColor(getResources().getColor(R.color.black));

        Button cancle_button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancle_button.setTextColor(getResources().getColor(R.color.black));

        cancle_button.setVisibility(View.GONE);
    }

    private void checkPermission() {
        // Gives the presenter an RxPermissions bound to the host activity.
        mPresenter.checkPermissions(new RxPermissions(mActivity));
    }

    @Override
    public void checkSDK(final int id) {
        // The chosen certificate action runs only after the SDK confirms a login, and ids other
        // than rl4, rl6 and rl7 do nothing. A login error shows its message and makes the
        // presenter remove the stored GDCA info.
        SdkManager.getInstance().checkLogin(getActivity(), new GdcaLoginListener() {
            @Override
            public void onLoginSuccess(int s) {
                switch (id) {
                    case R.id.rl4:
                        gdcaLoginAndRegister();
                        break;
                    case R.id.rl6:
                        editPin();
                        break;
                    case R.id.rl7:
                        resetPin();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoginError(int errorCode, String errorMessage) {
                ToastUtil.showMsg(mContext, errorMessage);
                mPresenter.removeGdcaInfo();
            }
        });
    }
}
