/*
 * Downloads approval attachments, writes them into the download directory and hands the saved path
 * back to the view. checkPermissions requests storage write access first and, when it is granted,
 * passes its arguments on to the view's myshowDownload. downLoadFile expects a JSON reply whose
 * data map carries the file as base64 text, while downloadFile copies a raw byte stream. Both
 * download methods create the directory if needed, delete a file with the same name, copy the
 * bytes in 1024-byte chunks and then call one of the view's open methods. Each target path goes
 * through resolveDownloadFile, which rejects names that would land outside the download directory.
 */
package com.garrimex.wssq.features.approval.presenter;

import android.Manifest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.response.IbpsResponse;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.wssq.util.BasicUtil;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callbacks reach the view through the inherited mView, and the permission request is registered
 * through the inherited addSubscribe.
 */
public class ApprovalAttPresenter extends RxBasePresenter<ApprovalDetailContract.AttView> implements ApprovalDetailContract.AttPresenter {

    /**
     * The injected network helper is read back through getNetworkHelper() by both download
     * methods.
     */
    @Inject
    public ApprovalAttPresenter(NetworkHelper networkHelper) {
        super(networkHelper);
    }


    /**
     * 下载base64格式文件
     */
    public void downLoadFile(final String fileId, final String wbdh, final int pos, final String fileName, final AttachmentType attachmentType) {
        mView.showLoading();
       // The request runs asynchronously, and its outcome arrives in exactly one of the two
       // callbacks below.
       getNetworkHelper().toDownloadFile(fileId,wbdh).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mView.hideDialog();
                if (response.body() != null) {
                    InputStream input = null;
                    FileOutputStream output = null;
                    BufferedInputStream inputBuffer = null;

                    // Only a reported length of 0 stops here; a length of -1, which OkHttp uses
                    // for an unknown size, still goes on to read the body.
                    if (response.body().contentLength() == 0) {
                        mView.showToast("\u9519\u8bef\uff1a\u6587\u4ef6\u5927\u5c0f\u4e3a0\uff01");
                        return;
                    } else {
                        try {
                            //将文件base64字符串转成file
                            String fileString = response.body().string();
                            // The whole body is read into one string and parsed into IbpsResponse,
                            // so the payload is held in memory as text and then again as decoded
                            // bytes.
                            Gson gson =new GsonBuilder().disableHtmlEscaping().create();

                            IbpsResponse ibpsResponse = gson.fromJson(fileString, IbpsResponse.class);

                            // This assumes getData() is a Map holding a base64filestr entry. Any
                            // other shape throws ClassCastException or NullPointerException, which
                            // the catch below turns into the error toast.
                            String value = ((Map) ibpsResponse.getData()).get("base64filestr").toString();

                            //如果文件夹不存在则创建
                            File dir = new File(AppConstants.PATH_DOWNLOAD);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            //删除已存在的同名文件
                            File oldFile = resolveDownloadFile(fileName);
                            // resolveDownloadFile throws IOException for a name that leaves the
                            // directory, so such a name reaches the catch before anything is
                            // deleted or written.
                            if (oldFile.exists()) {
                                oldFile.delete();
                            }
                            // The whole string is decoded at once; the streams that follow only
                            // copy from memory.
                            byte[] base64Bytes = BasicUtil.decoderBase64(value);
                            input = new ByteArrayInputStream(base64Bytes);

                            File file = resolveDownloadFile(fileName);
                            output = new FileOutputStream(file);

                            inputBuffer = new BufferedInputStream(input);

                            // Each pass copies at most 1024 bytes. For example, a 2500-byte file
                            // is read as 1024, 1024 and 452 bytes, and then read returns -1, which
                            // ends the loop.
                            byte[] buffer = new byte[1024];
                            int len;

                            while ((len = inputBuffer.read(buffer)) != -1) {
                                output.write(buffer, 0, len);
                                output.flush();
                            }
                            mView.hideLoading();
                            // pos is handed to the view unchanged, together with the path and the
                            // attachment type.
                            mView.myopenDownloadedFile(AppConstants.PATH_DOWNLOAD+ File.separator +fileName, attachmentType, pos);
                            // The finally block still runs after this return and closes all three
                            // streams.
                            return;
                        } catch (Exception e) {
                            mView.hideLoading();
                            e.printStackTrace();
                            mView.showToast("\u4e0b\u8f7d\u8fc7\u7a0b\u6709\u8bef");
                        } finally {
                            // Streams close in the order file, buffer, then source. If one close
                            // throws, the remaining closes are skipped and the exception is only
                            // logged.
                            try {
                                if (output != null) {
                                    output.close();
                                }
                                if (inputBuffer != null) {
                                    inputBuffer.close();
                                }
                                if (input != null) {
                                    input.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx responses, so an HTTP error status
                    // is also reported with this message.
                    mView.hideLoading();
                    mView.showToast("\u6587\u4ef6\u5df2\u88ab\u79fb\u9664");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                mView.hideLoading();
                t.printStackTrace();
                // Timeouts get their own message; any other failure, such as no connection, gets
                // the generic one.
                if (t instanceof SocketTimeoutException) {
                    mView.showToast("\u7cfb\u7edf\u670d\u52a1\u6709\u95ee\u9898");
                } else {
                    mView.showToast("\u672a\u77e5\u9519\u8bef");
                }
            }
        });
    }


    /**
     * 下载附件
     */
    @Override
    public void downloadFile(String downloadUrl, final String fileName, final AttachmentType attachmentType) {

        // The raw body is copied straight to disk. Unlike downLoadFile, no loading indicator is
        // shown here, and the callbacks only call hideDialog.
        getNetworkHelper().downloadFile(downloadUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    mView.hideDialog();
                    mView.showToast("\u6587\u4ef6\u5df2\u88ab\u79fb\u9664");
                    return;
                }
                // The length is read once so the zero check happens before any file is touched.
                long contentLength = response.body().contentLength();

                mView.hideDialog();
                if (contentLength == 0) {
                    mView.showToast("\u9519\u8bef\uff1a\u6587\u4ef6\u5927\u5c0f\u4e3a0\uff01");
                    return;
                } else {
                    InputStream input = null;
                    FileOutputStream output = null;
                    BufferedInputStream inputBuffer = null;
                    try {

                        //如果文件夹不存在则创建
                        File dir = new File(AppConstants.PATH_DOWNLOAD);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        //删除已存在的同名文件
                        File oldFile = resolveDownloadFile(fileName);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }

                        // byteStream reads from the open connection, so the copy loop below does
                        // network I/O inside this callback.
                        input = response.body().byteStream();

                        File file = resolveDownloadFile(fileName);
                        output = new FileOutputStream(file);

                        inputBuffer = new BufferedInputStream(input);

                        byte[] buffer = new byte[1024];
                        int len;

                        while ((len = inputBuffer.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                            output.flush();
                        }
                        // Closing the output here makes sure the file is fully written before the
                        // view is asked to open it.
                        output.close();
                        inputBuffer.close();
                        input.close();

                        // This open call takes no position, unlike myopenDownloadedFile on the
                        // base64 path.
                        mView.openDownloadedFile(AppConstants.PATH_DOWNLOAD + File.separator + fileName, attachmentType);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.showToast("\u4e0b\u8f7d\u8fc7\u7a0b\u6709\u8bef");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                if (t instanceof SocketTimeoutException) {
                    mView.showToast("\u7cfb\u7edf\u670d\u52a1\u6709\u95ee\u9898");
                } else {
                    mView.showToast("\u672a\u77e5\u9519\u8bef");
                }
            }
        });
    }

    /**
     * 检查是否允许读写存储空间权限，是正常下载文件，否给出提示
     */
    public void checkPermissions(final RxPermissions rxPermissions, final String fileId, final int pos, final String downloadUrl, final String fileName, final AttachmentType attachmentType) {
        // The request is handed to addSubscribe so the base presenter tracks it. RxPermissions
        // emits one Boolean for the single permission requested.
        addSubscribe(rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean granted) {
                        // On a grant, every argument goes to the view's myshowDownload as
                        // received; this method itself does not use fileId, pos or downloadUrl.
                        if (granted) {
                            mView.myshowDownload(fileId, pos, downloadUrl, fileName, attachmentType);

                        } else {
                            mView.showToast("\u8bf7\u5141\u8bb8\u5199\u5165\u5b58\u50a8\u7a7a\u95f4");
                        }
                    }
                }));
    }

    /**
     * 解析下载目录下的文件，文件必须位于下载目录之内
     */
    private static File resolveDownloadFile(String fileName) throws IOException {
        // Both paths are canonicalized, which resolves ".." segments and symbolic links, so the
        // prefix check compares real locations. For example, "../x" under /data/dl becomes /data/x
        // and fails the check.
        File dir = new File(AppConstants.PATH_DOWNLOAD).getCanonicalFile();
        File file = new File(dir, fileName).getCanonicalFile();
        String base = dir.getPath();
        // The trailing separator stops a sibling such as /data/dl2/f from passing a plain
        // startsWith("/data/dl").
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        // Callers use this result both as the delete target and as the output file.
        return file;
    }
}
