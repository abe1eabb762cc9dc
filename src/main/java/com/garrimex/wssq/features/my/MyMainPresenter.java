/*
 * Presenter for the "my" screen: it reads and updates the current user through the database
 * helper, keeps settings in the preferences helper, and reports back through mView. Most calls
 * take a network Flowable, apply the shared scheduler and result-unwrapping transformers, and
 * register the subscription with addSubscribe. The GDCA path fetches app credentials from the
 * server only when none are cached, stores them, then initialises the SDK through the application
 * and asks the view to check it for the clicked view id. The APK download uses a plain Retrofit
 * Call and writes the body to a fixed file whose path goes to the view for installing.
 */
package com.garrimex.wssq.features.my;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;
import com.garrimex.wssq.data.network.response.IbpsResponse;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.wssq.util.DeviceUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyMainPresenter extends RxBasePresenter<MyContract.MyView> implements MyContract.MainPresenter {

    BaseDbHelper dbHelper;
    BasePreferencesHelper preferencesHelper;

    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * creates the presenter; messages without a true "value" flag are ignored.
     */
    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            boolean flag = data.getBoolean("value");

            if (flag) {
                initGDCA(data.getInt("view_id"));
            }
        }
    };

    @Inject
    public MyMainPresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper, BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
        this.preferencesHelper = preferencesHelper;
    }

    /**
     * The SDK is initialised with the CA URL stored in preferences before the view is asked to
     * check it for view_id.
     */
    public void initGDCA(int view_id) {
        AomsApplication.getInstance().initGDCA(preferencesHelper.getLocalCAUrl());
        mView.checkSDK(view_id);
    }


    @Override
    public void setUserInfo() {
        // On failure a placeholder User carrying only a fixed name is sent, so the view still
        // refreshes.
        addSubscribe(dbHelper.getCurrentUserRx().compose(RxSchedulerUtil.<User>rxObservableHelper()).subscribe(new Consumer<User>() {
            @Override
            public void accept(@NonNull User user) throws Exception {
                mView.updateUserInfo(user);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                User u = new User();
                u.setName("个人信息获取有误");
                mView.updateUserInfo(u);
            }
        }));
    }


    @Override
    public void updateUserInfo(String voucher,String phoneNum) {
        // Synchronous read-modify-write that expects a current user to exist; only voucher and
        // phone number change.
        User user = dbHelper.getCurrentUser();
        user.setVoucher(voucher);
        user.setPhoneNum(phoneNum);
        dbHelper.updateUser(user);
    }

    @Override
    public User getCurrentUserInfo() {
        return dbHelper.getCurrentUser();
    }


    /**
     * Credentials count as missing if either part is null or empty; for example, an id with an
     * empty secret still triggers the server fetch.
     */
    @Override
    public void initGdcaInfo(final int view_id) throws Exception {

        final GdcaValidaInfo appInfo = preferencesHelper.getGdcaInfo();
        if (TextUtils.isEmpty(appInfo.getAppId()) || TextUtils.isEmpty(appInfo.getAppSecret())) {
            mView.showLoading();
            Flowable<IbpsResponse<GdcaValidaInfo>> obs = getNetworkHelper().getGdcaAppAuthorize();
            addSubscribe(obs.compose(RxSchedulerUtil.<IbpsResponse<GdcaValidaInfo>>rxFlowableHelper()).compose(RxSchedulerUtil.<GdcaValidaInfo>handleResultForIbps()).subscribe(new Consumer<GdcaValidaInfo>() {
                @Override
                public void accept(GdcaValidaInfo gdcaValidaInfo) throws Exception {
                    mView.hideLoading();
                    // Stored before continuing, so later calls skip the fetch and go straight to
                    // initGDCA.
                    preferencesHelper.setGdcaInfo(gdcaValidaInfo.getAppId(), gdcaValidaInfo.getAppSecret());
                    // The result reaches initGDCA through myhandler, with value=true and the view
                    // id in the bundle.
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putBoolean("value", true);
                    data.putInt("view_id",view_id);
                    msg.setData(data);
                    myhandler.sendMessage(msg);

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.hideLoading();
                    // Nothing is cached on failure, so the next call tries the fetch again.
                    mView.showToast(throwable.getMessage());
                }
            }));
        } else {
            initGDCA(view_id);

        }


    }

    public void removeGdcaInfo() {
        preferencesHelper.removeGdcaInfo();
    }

    /**
     * Marks the account inactive and stamps its update time in local "yyyy-MM-dd HH:mm:ss" form
     * before sending the view to login; an unknown account only gets a toast.
     */
    public void logout(String personCode) {
        mView.showLoading();
        User user = dbHelper.getUserByAccount(personCode);
        if (user != null) {
            //退出登录
            user.setIsActived(false);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            user.setUpdateAt(df.format(new Date()));
            dbHelper.updateUser(user);
            //登录界面
            mView.toLoginActivity();
        } else {
            mView.hideLoading();
            mView.showToast("参数错误");
        }
        // Runs in both branches, so the token is removed even when the account was not found.
        preferencesHelper.removeIbpsToken();
    }

    /**
     * Asks the server whether the current user, identified by username, ID type, ID number and the
     * school id as org code, may download the certificate. True passes id to the view's initGDCA;
     * false shows a toast.
     */
    public void hasDownloadCAcer(final int id) {
        mView.showLoading();
        String orgcode = preferencesHelper.getSchoolId();
        User u = dbHelper.getCurrentUser();
        Flowable<IbpsResponse<Boolean>> obs = getNetworkHelper().hasDownloadCAcer(u.getUsername(), u.getCitizenidType(), u.getCitizenId(), orgcode);
        addSubscribe(obs.compose(RxSchedulerUtil.<IbpsResponse<Boolean>>rxFlowableHelper()).compose(RxSchedulerUtil.<Boolean>handleResultForIbps()).subscribeWith(new RxSubscriber<Boolean>(mView) {

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    mView.initGDCA(id);
                } else {
                    mView.showToast("你没有权限下载CA软证书,请联系管理员。");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }));
    }

    /**
     * Reports a certificate download with username, org code, the display name URL-encoded as
     * UTF-8, and the device MAC; a successful result is ignored.
     */
    public void downloadCerLog(Context context) {
        User u = dbHelper.getCurrentUser();
        String orgcode = preferencesHelper.getSchoolId();
        String macAddress = DeviceUtil.getMacAddress(context);
        try {
            Flowable<IbpsResponse<String>> obs = getNetworkHelper().saveDownLoadCer(u.getUsername(), orgcode, URLEncoder.encode(u.getName(), "UTF-8"), macAddress);
            addSubscribe(obs.compose(RxSchedulerUtil.<IbpsResponse<String>>rxFlowableHelper()).compose(RxSchedulerUtil.<String>handleResultForIbps()).subscribeWith(new RxSubscriber<String>(mView) {

                @Override
                public void onNext(String s) {
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
            mView.showToast(e.getMessage());
        }

    }

    /**
     * The server flag is passed straight to showUpdate.
     */
    public void checkUpdate(String versionNum) {
        Flowable<IbpsResponse<Boolean>> obs = getNetworkHelper().checkUpdate(versionNum);
        addSubscribe(obs.compose(RxSchedulerUtil.<IbpsResponse<Boolean>>rxFlowableHelper()).compose(RxSchedulerUtil.<Boolean>handleResultForIbps()).subscribeWith(new RxSubscriber<Boolean>(mView) {

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    mView.showUpdate(true);
                } else {
                    mView.showUpdate(false);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Any error is shown as "no update", after the base subscriber's own handling.
                mView.showUpdate(false);
            }
        }));
    }

    /**
     * Only a granted WRITE_EXTERNAL_STORAGE request leads to the view's download step; a refusal
     * shows a toast.
     */
    public void checkPermissions(RxPermissions rxPermissions) {
        addSubscribe(rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mView.downloadUpdate();
                        } else {
                            mView.showToast("请允许写入存储空间");
                        }
                    }
                }));
    }

    public void downloadApk() {

        mView.showLoading();
        Call<ResponseBody> call = getNetworkHelper().downLoadApp();
        // enqueue runs the request asynchronously; the result arrives in one of the two callbacks
        // below.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mView.hideDialog();
                // A null body and a zero length get separate toasts; an unknown length (-1) still
                // goes on to the copy.
                if (response.body() == null) {
                    mView.showToast("未知错误");
                } else if (response.body().contentLength() == 0) {
                    mView.showToast("错误：文件大小为0！");
                } else {
                    InputStream is = null;
                    BufferedInputStream bis = null;
                    FileOutputStream fos = null;
                    try {
                        // The name is fixed, so each download replaces the same fm_wssq.apk in
                        // PATH_DOWNLOAD.
                        String fileName = "fm_wssq";
                        is = response.body().byteStream();
                        File downloadDir = new File(AppConstants.PATH_DOWNLOAD);
                        // A failed mkdirs is not checked here; it surfaces as an exception from
                        // FileOutputStream, which the catch below reports.
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs();
                        }
                        File oldFile = new File(AppConstants.PATH_DOWNLOAD, fileName + ".apk");
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                        File apkFile = new File(AppConstants.PATH_DOWNLOAD, fileName + ".apk");
                        fos = new FileOutputStream(apkFile);
                        bis = new BufferedInputStream(is);
                        // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte
                        // body is written as 1024, 1024 and 452.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        // The path is built the same way as apkFile, so the view receives the file
                        // that was just written.
                        mView.installApk(AppConstants.PATH_DOWNLOAD + File.separator + fileName + ".apk");
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.showToast("下载过程有误" + e.getMessage());
                    } finally {
                        // Streams are closed separately from the copy, so a failed copy still
                        // releases them.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (bis != null) {
                                bis.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                // Timeouts get their own message; every other failure gets the generic one.
                if (t instanceof SocketTimeoutException) {
                    mView.showToast("系统服务有问题");
                } else {
                    mView.showToast("未知错误");
                }
            }
        });

    }

    /**
     * Same permission check as hasDownloadCAcer; only the refusal message differs.
     */
    public void hasDownloadCAcerPing(final int id) {
        mView.showLoading();
        String orgcode = preferencesHelper.getSchoolId();
        User u = dbHelper.getCurrentUser();
        Flowable<IbpsResponse<Boolean>> obs = getNetworkHelper().hasDownloadCAcer(u.getUsername(), u.getCitizenidType(), u.getCitizenId(), orgcode);
        addSubscribe(obs.compose(RxSchedulerUtil.<IbpsResponse<Boolean>>rxFlowableHelper()).compose(RxSchedulerUtil.<Boolean>handleResultForIbps()).subscribeWith(new RxSubscriber<Boolean>(mView) {

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    mView.initGDCA(id);
                } else {
                    mView.showToast("你没有权限下载CA软证书,无须修改证书PIN值。");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }));
    }

    /**
     * Same permission check again, with a different refusal message.
     */
    public void hasDownloadCAcerReset(final int id) {
        mView.showLoading();
        String orgcode = preferencesHelper.getSchoolId();
        User u = dbHelper.getCurrentUser();
        Flowable<IbpsResponse<Boolean>> obs = getNetworkHelper().hasDownloadCAcer(u.getUsername(), u.getCitizenidType(), u.getCitizenId(), orgcode);
        addSubscribe(obs.compose(RxSchedulerUtil.<IbpsResponse<Boolean>>rxFlowableHelper()).compose(RxSchedulerUtil.<Boolean>handleResultForIbps()).subscribeWith(new RxSubscriber<Boolean>(mView) {

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    mView.initGDCA(id);
                } else {
                    mView.showToast("你没有权限下载CA软证书,无须重置证书PIN值。");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }));
    }
}
