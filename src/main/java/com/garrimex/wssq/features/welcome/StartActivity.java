/*
 * Startup screen that checks for a newer app version, then either offers an update or goes on to
 * initial data loading, which leads to the login or main screen. Accepting an update hands
 * permission requests to the presenter, shows a progress dialog in KB, obtains the
 * install-unknown-apps grant on Android 8+ through system settings, and installs the APK. The
 * presenter calls back through showUpdate, downloadUpdate, hideDialog, installApk and the two
 * navigation methods.
 */
package com.garrimex.wssq.features.welcome;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.data.network.bean.AppVersion;
import com.garrimex.wssq.data.network.download.DownloadProgressHandler;
import com.garrimex.wssq.data.network.download.ProgressHelper;
import com.garrimex.wssq.di.component.DaggerStartComponent;
import com.garrimex.wssq.di.module.StartModule;
import com.garrimex.wssq.features.login.LoginActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

public class StartActivity extends BaseActivity<StartPresenter> implements StartContract.StartView {

    /**
     * Request code that links startInstallPermissionSettingActivity to the matching check in
     * onActivityResult.
     */
    private static int INSTALL_PERMISS_CODE=100;
    /**
     * This is set in downloadUpdate, and hideDialog and onActivityResult dismiss it, so both rely
     * on downloadUpdate having run first.
     */
    private ProgressDialog dialog;
    private String url;
    private String fielname;

    @Override
    protected void initInject() {
        DaggerStartComponent.builder().applicationComponent(AomsApplication.getComponent())
                .startModule(new StartModule(this)).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start_act;
    }

    @Override
    protected void initData() {
        mPresenter.checkUpdate(BasicUtil.getVersionName(this));
        // Channel pre213 is created at high importance with lights on, on Android 8+ only.
        createNotificationChannel("pre213", "新待办通知", NotificationManager.IMPORTANCE_HIGH);

        initTBS();
    }

    private void initTBS(){
        // X5 setup runs on a plain background thread so startup is not held on the main thread. No
        // callback is passed, so nothing waits for it to finish.
        new Thread(){
            @Override
            public void run() {
                QbSdk.initX5Environment(getApplicationContext(), null);
                HashMap<String,Object> map = new HashMap<>();
                map.put("use_speedy_classloader",true);
                map.put("use_dexloader_service", true);
                QbSdk.initTbsSettings(map);
            }
        }.start();
    }

    private String createNotificationChannel(String channelID, String channelNAME, int level) {

        // Notification channels exist only from API 26. Below that nothing is created and null is
        // returned instead of the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
            channel.enableLights(true);
            manager.createNotificationChannel(channel);
            return channelID;
        } else {
            return null;
        }
    }

    @Override
    public View.OnClickListener RefreshClick() {
        return null;
    }

    @Override
    public void showUpdate(boolean isUpdated,AppVersion app) {
        // true opens the generic update dialog; false goes straight to initial data loading.
        if(isUpdated){
            showUpdate();

        }else{
            mPresenter.getInitData();
        }
    }

    @Override
    public void downloadUpdate() {
        dialog = new ProgressDialog(StartActivity.this);
        // Progress is shown in kilobytes: for contentLength 5242880 and bytesRead 1048576 the
        // dialog reads 1024 KB/5120 KB.
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setProgressDrawable(getResources().getDrawable(R.drawable.load_msg_progress));
        dialog.show();
        // Every callback resets the max and the progress, and the dialog is dismissed once done is
        // true.
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                dialog.setMax((int)(contentLength/1024));
                dialog.setProgress((int)(bytesRead/1024));
                if(done){
                    dialog.dismiss();
                }
            }
        });
        // From Android 8, installs need the per-app unknown-sources grant. Without it the user is
        // sent to settings, and the download then starts in onActivityResult instead of here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                //跳转至“安装未知应用”权限界面，引导用户开启权限
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("提示");
                String content="升级新版本安装应用需要打开未知来源权限，请去设置中开启权限";
                builder.setCancelable(false);
                builder.setMessage(content);
                builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startInstallPermissionSettingActivity();
                    }
                });
                // This local dialog hides the progress-dialog field inside the block, so the
                // progress dialog stays shown beneath the prompt.
                AlertDialog dialog = builder.create();
                dialog.show();
                Button ok_button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // getButton returns the button only after show(), so the colouring has to come
                // after it.
                ok_button.setTextColor(getResources().getColor(R.color.black));
            }else{
                mPresenter.downloadApk();
            }
        } else {
            // Older systems need no install permission
            mPresenter.downloadApk();
        }

    }

    @Override
    public void hideDialog() {
        dialog.dismiss();
    }

    @Override
    public void installApk(String path) {
        File apkfile = new File(path);
        // From Android 7 a file Uri cannot be handed to another app, so the APK is exposed through
        // FileProvider with a temporary read grant. The authority must match the declared
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容7.0
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = FileProvider.getUriForFile(StartActivity.this,"com.garrimex.wssq.fileprovider",apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data,"application/vnd.android.package-archive");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                // Without the grant the install is dropped and settings are opened. After a grant,
                // onActivityResult downloads the APK again rather than installing this file.
                if(!hasInstallPermission){
                    //请求安装未知应用来源的权限
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
            startActivity(intent);
        } else {
            // Below Android 7 a plain file Uri is used, and nothing happens if the file is
            // missing.
            if (apkfile.exists()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }

    private void startInstallPermissionSettingActivity() {
        // Points at this package's entry in the system install-unknown-apps settings screen.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //此为系统“安装未知来源应用”权限设置界面
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or returning without the grant, dismisses the progress dialog
        // and shows a cancel toast. A grant restarts the download.
        if(requestCode==INSTALL_PERMISS_CODE&&getPackageManager().canRequestPackageInstalls()){
            mPresenter.downloadApk();
        }else{
            hideDialog();
            ToastUtil.showMsg(this,"取消更新");
        }
    }

    @Override
    public void toLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // Calling finish() after starting the next screen removes the start screen from the back
        // stack, and toMainActivity does the same.
        startActivity(intent);
        finish();
    }

    @Override
    public void toMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void showUpdate() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("App有新版本！");
        // isForced is fixed at "0" here, so the cancel button always stays visible, and the
        // message is empty.
        String isForced="0";

        String content="";
        builder.setCancelable(false);

        builder.setMessage(content);
        // Accepting starts the permission request. Cancelling continues startup through
        // getInitData, exactly as when no update exists.
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                checkPermission();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.getInitData();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Button ok_button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok_button.setTextColor(getResources().getColor(R.color.black));
        Button cancle_button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancle_button.setTextColor(getResources().getColor(R.color.black));
        if("1".equals(isForced)){
            cancle_button.setVisibility(View.GONE);
        }
    }

    private void showUpdate(AppVersion app){
        // url and fielname both come from getUpdateUrl.
        url="http://127.0.0.1/app/"+app.getUpdateUrl()+".apk";
        fielname=app.getUpdateUrl();
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("App有新版本！");
        // The regex matches a literal backslash followed by n, so content "Fix A\nFix B" written
        // with a real backslash becomes two trimmed lines, each ending in a newline.
        String[] contents=app.getContent().split("\\\\n");
        String content="";
        for (int i=0;i<contents.length;i++){
            content+=contents[i].trim()+"\n";
        }
        builder.setCancelable(false);
        builder.setMessage(content);
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

               checkPermission();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.getInitData();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Button button=dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // A forced update hides the cancel button, and since the dialog is not cancelable,
        // updating is the only choice left.
        if(app.getIsForced().equals("1"))
        {
            button.setVisibility(View.GONE);
        }
    }

    private void checkPermission(){
        // The RxPermissions instance is bound to this activity and handed to the presenter for the
        // runtime permission request.
        mPresenter.checkPermissions(new RxPermissions(StartActivity.this));
    }

}
