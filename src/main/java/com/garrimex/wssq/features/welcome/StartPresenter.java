/*
 * Presenter for the start screen: it loads the current user from the database and, after a
 * two-second timer, sends the view to the main or login screen. It also checks for an app update,
 * asks for storage permission, and downloads an APK into PATH_DOWNLOAD before asking the view to
 * install it. Every Rx stream is registered with addSubscribe, and results reach the screen only
 * through mView callbacks. Invoice templates are written to preferences each time getInitData
 * runs, before the user lookup starts. Both downloadApk overloads follow the same flow: hide the
 * dialog, reject a missing body or zero length, replace any old APK file, copy the stream, then
 * hand the path to installApk.
 */
package com.garrimex.wssq.features.welcome;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.InvoiceTemplate;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.AppVersion;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartPresenter extends RxBasePresenter<StartContract.StartView> implements StartContract.Presenter{

    /**
     * Source of the current user that decides, in getInitData, which screen follows the countdown.
     */
    private final BaseDbHelper dbHelper;
    /**
     * Receives the fixed invoice template list on each getInitData call.
     */
    private final BasePreferencesHelper preferencesHelper;

    @Inject
    public StartPresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper, BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
        this.preferencesHelper = preferencesHelper;
    }

    /**
     * Asks the server whether versionName needs an update; the result passes through the two
     * RxSchedulerUtil transformers before the subscriber sees a Boolean.
     */
    @Override
    public void checkUpdate(String versionName) {
        addSubscribe(getNetworkHelper().checkUpdate(versionName)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Boolean>handleResultForIbps())
                .subscribeWith(new RxSubscriber<Boolean>(mView) {
                    @Override
                    public void onNext(Boolean flag) {
                        if(flag) {
                            mView.showUpdate(true, null);
                        } else {
                            mView.showUpdate(false, null);
                        }
                    }
                    // An error still reports no update after super.onError runs, so the view gets
                    // an answer in this case too.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.showUpdate(false, null);
                    }

                }));
    }

    /**
     * The template list is saved before the user query is subscribed, and navigation waits for
     * that query plus the two-second timer.
     */
    @Override
    public void getInitData() {
        // 模板数据，现在为死数据
        List<InvoiceTemplate> list = getInvoiceData();
        preferencesHelper.setInvoiceTemplate(list);

        // 跳页
        final Observable<User> user = dbHelper.getCurrentUserRx();
        addSubscribe(user.compose(RxSchedulerUtil.<User>rxObservableHelper())
                .subscribe(new Consumer<User>() {
                               @Override
                               public void accept(@NonNull User user) throws Exception {
                                   // A stored user leads the countdown to the main screen; no user
                                   // leads to login.
                                   if(user != null) {
                                       startCountDown(true);
                                   } else {
                                       startCountDown(false);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               // A failed lookup is treated like no user, so the start screen
                               // still moves on to login.
                               @Override
                               public void accept(@NonNull Throwable throwable) throws Exception {
                                   startCountDown(false);
                               }
                           }));

    }

    /**
     * Saves the file at url as appName plus .apk in PATH_DOWNLOAD; for example appName app gives
     * PATH_DOWNLOAD/app.apk, the same path later passed to installApk.
     */
    @Override
    public void downloadApk(String url, final String appName) {
        Call<ResponseBody> call = getNetworkHelper().downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.body() == null) {
                    mView.hideDialog();
                    mView.showToast("未知错误");
                    return;
                }
                // OkHttp reports -1 when the length is unknown, so only an explicit zero is
                // rejected and -1 falls through to the download.
                long contentLenth = response.body().contentLength();
                mView.hideDialog();
                if(contentLenth==0) {
                    mView.showToast("错误：文件大小为0！");
                } else {
                    try {
                        File Path = new File(AppConstants.PATH_DOWNLOAD);
                        if(!Path.exists()) {
                            Path.mkdirs();
                        }

                        // 删除已存在的apk
                        File OldFile = new File(AppConstants.PATH_DOWNLOAD,  appName+".apk");
                        // An older file with the same name is removed first, so the new bytes
                        // start in a fresh file.
                        if(OldFile.exists()) {
                            OldFile.delete();
                        }

                        // 开始下载
                        InputStream is = response.body().byteStream();


                        File file = new File(AppConstants.PATH_DOWNLOAD,  appName+".apk");
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(is);
                        byte[] buffer = new byte[1024];
                        int len;
                        // Copies up to 1024 bytes per read until read returns -1 at end of stream;
                        // a 2500-byte body, for example, may arrive as 1024, 1024 and 452 bytes.
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        // The streams are closed here before install, so the file is written out
                        // when the view receives the path.
                        fos.close();
                        bis.close();
                        is.close();

                        // 安装apk
                        mView.installApk(AppConstants.PATH_DOWNLOAD+ File.separator+appName+".apk");
                    } catch(Exception ex) {
                        // Any failure while creating the folder, opening the file or copying is
                        // logged and shown with its message, and the install step is skipped.
                        ex.printStackTrace();
                        mView.showToast("下载过程有误" + ex.getMessage());
                    }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                // A socket timeout gets its own message; every other failure uses the generic one.
                if(t instanceof SocketTimeoutException) {
                    mView.showToast("系统服务有问题");
                } else {
                    mView.showToast("未知错误");
                }
            }
        });

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE; a grant hands control back to the view's downloadUpdate,
     * and a denial shows a toast asking for the permission.
     */
    public void checkPermissions(RxPermissions rxPermissions) {
        addSubscribe(rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mView.downloadUpdate();
                        } else {
                            // Oups permission denied
                            mView.showToast("请允许写入存储空间");
                        }
                    }
        }));
    }


    /**
     * Waits 2000 ms on an Rx timer, then opens the main screen when isLogined is true and the
     * login screen otherwise; the timer's single Long value is ignored.
     */
    private void startCountDown(final boolean isLogined) {
        addSubscribe(Observable.timer(2000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulerUtil.<Long>rxObservableHelper())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (isLogined) {
                            mView.toMainActivity();
                        } else {
                            mView.toLoginActivity();
                        }
                    }
                }));
    }

    /**
     * Builds three fixed templates in this order. The first and third differ only in name: both
     * split on a comma and place code, number, money, date and check at positions 2 to 6. The
     * second splits on a pipe and places check, date, money, code and number at positions 1 to 5.
     */
    private List<InvoiceTemplate> getInvoiceData() {
        // 增值税发票
        InvoiceTemplate invoiceLh = new InvoiceTemplate();
        invoiceLh.setName("增值税发票");
        invoiceLh.setLength(8);
        invoiceLh.setIdentifier(",");
        invoiceLh.setCode_Pos(2);
        invoiceLh.setNum_Pos(3);
        invoiceLh.setMoney_Pos(4);
        invoiceLh.setDate_Pos(5);
        invoiceLh.setCheck_Pos(6);

        // 广东地税发票
        InvoiceTemplate invoiceLh1 = new InvoiceTemplate();
        invoiceLh1.setName("广东地税发票");
        invoiceLh1.setLength(8);
        invoiceLh1.setIdentifier("|");
        invoiceLh1.setCode_Pos(4);
        invoiceLh1.setNum_Pos(5);
        invoiceLh1.setMoney_Pos(3);
        invoiceLh1.setDate_Pos(2);
        invoiceLh1.setCheck_Pos(1);

        // 内蒙古增值税发票
        InvoiceTemplate invoiceLh2 = new InvoiceTemplate();
        invoiceLh2.setName("内蒙古增值税");
        invoiceLh2.setLength(8);
        invoiceLh2.setIdentifier(",");
        invoiceLh2.setCode_Pos(2);
        invoiceLh2.setNum_Pos(3);
        invoiceLh2.setMoney_Pos(4);
        invoiceLh2.setDate_Pos(5);
        invoiceLh2.setCheck_Pos(6);

        List<InvoiceTemplate> lists = new ArrayList<>();
        lists.add(invoiceLh);
        lists.add(invoiceLh1);
        lists.add(invoiceLh2);

        return lists;
    }

    /**
     * Takes the document's first child as the root and maps the root's child nodes by position: 0
     * version number, 1 size, 2 content, 3 update URL, 4 forced flag. Returns null when the
     * document or the root is null.
     */
    private AppVersion parseVersion(Document doc) {
        AppVersion appVersion = null;
        if (doc != null) {
            Node root = doc.getFirstChild();
            if (root != null) {
                NodeList list = root.getChildNodes();
                appVersion = new AppVersion();
                appVersion.setVersionNumber(list.item(0).getTextContent());
                appVersion.setSize(list.item(1).getTextContent());
                appVersion.setContent(list.item(2).getTextContent());
                appVersion.setUpdateUrl(list.item(3).getTextContent());
                appVersion.setIsForced(list.item(4).getTextContent());
            }
        }
        return appVersion;
    }

    /**
     * Variant without arguments: shows loading, fetches from downLoadApp and saves under a fixed
     * name, closing all three streams in finally on success and on error alike.
     */
    public void downloadApk() {
        mView.showLoading();
        Call<ResponseBody> call = getNetworkHelper().downLoadApp();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                InputStream in = null;
                // Hidden before any branch, so every received response closes the loading shown at
                // the start of the method.
                mView.hideDialog();
                if (response.body() == null) {
                    mView.showToast("未知错误");
                } else if (response.body().contentLength() == 0) {
                    mView.showToast("错误：文件大小为0！");
                } else {
                    try {

                        // Fixed base name, so every download of this variant overwrites
                        // PATH_DOWNLOAD/fm_wssq.apk, the same path passed to installApk.
                        String apkVName = "fm_wssq";
                        in = response.body().byteStream();
                        File path = new File(AppConstants.PATH_DOWNLOAD);
                        if (!path.exists()) {// 如果路径不存在，则创建该路径
                            path.mkdirs();
                        }

                        File OldFile = new File(AppConstants.PATH_DOWNLOAD, apkVName + ".apk");
                        if (OldFile.exists()) {// 如果存在，则删掉呗
                            OldFile.delete();
                        }

                        File file = new File(AppConstants.PATH_DOWNLOAD, apkVName + ".apk");// 存放路径
                        fos = new FileOutputStream(file);
                        bis = new BufferedInputStream(in);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        mView.installApk(AppConstants.PATH_DOWNLOAD + File.separator + apkVName + ".apk");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mView.showToast("下载过程有误" + ex.getMessage());
                    } finally {
                        // Each stream is null-checked because an exception may be thrown before it
                        // was opened.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (bis != null) {
                                bis.close();
                            }
                            if (in != null) {
                                in.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                // Same failure mapping as the download with a url: timeout versus anything else.
                if(t instanceof SocketTimeoutException) {
                    mView.showToast("系统服务有问题");
                } else {
                    mView.showToast("未知错误");
                }
            }
        });
    }
}
