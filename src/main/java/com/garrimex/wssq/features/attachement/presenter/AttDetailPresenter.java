/*
 * Drives the attachment detail screen: it loads one reimbursement record, deletes and uploads
 * attachments, downloads a file to local storage and requests runtime permissions. Requests are
 * built from ordered parameter lists that BasicUtil turns into maps, run through the network
 * helper, passed through RxSchedulerUtil, and reported to the attached view. Rx subscriptions are
 * registered through addSubscribe, while downloadFile uses a plain Retrofit callback. The current
 * user from the local database supplies the person code and name for deletes and uploads. The view
 * must be attached before any method is called, since each method uses mView.
 */
package com.garrimex.wssq.features.attachement.presenter;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.Attachment;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.data.network.response.OperResponse;
import com.garrimex.wssq.data.network.response.TokenOperResponse;
import com.garrimex.wssq.data.network.response.UploadRespData;
import com.garrimex.wssq.data.network.response.UploadResponse;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.wssq.util.AppException;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttDetailPresenter extends RxBasePresenter<AttContract.DetailView>
                            implements AttContract.DetailPresenter {

    /**
     * Source of the logged-in user whose username and name go with delete and upload requests.
     */
    private BaseDbHelper dbHelper;
    private boolean hasPermission = false;

    @Inject
    public AttDetailPresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
    }

    @Override
    public void getAttDetail(String docId) {
        mView.showLoading();
        // The record id, followed by four fixed integers in this order, forms the request; the
        // same four integers follow the file ids in uploadAtt's last request.
        List<Object> reim_paramList =new ArrayList<Object>();
        reim_paramList.add(docId);
        reim_paramList.add(188);
        reim_paramList.add(130);
        reim_paramList.add(2048);
        reim_paramList.add(1536);
        Map<String,Object> reim_paramMap =BasicUtil.getRequestParam(reim_paramList);
        addSubscribe(getNetworkHelper().getReimbursementAttDetail(reim_paramMap).
                compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<ReimbursementContent>handleResult())
                .subscribeWith(new RxSubscriber<ReimbursementContent>(mView){
                    @Override
                    public void onNext(ReimbursementContent reimbursementContent) {
                        // The subscriber receives a ReimbursementContent whose own code field
                        // decides the outcome.
                        int resCode = reimbursementContent.getCode();
                        // Only code 200 shows the record; any other code, for example 500, becomes
                        // the toast "系统错误，返回值为：500".
                        if(resCode == 200)
                            mView.showAttDetail(reimbursementContent);
                        else
                            mView.showToast("系统错误，返回值为：" + String.valueOf(resCode));
                    }
                }));
    }

    @Override
    public void deleteAtts(int id, final String[] fileIds) {
        mView.showLoading();
        // The stored user is read without a null check, so a user must be saved before deleting.
        User u = dbHelper.getCurrentUser();
        List<Object> reim_paramList =new ArrayList<Object>();
        reim_paramList.add(id);
        // The whole fileIds array goes in as a single parameter.
        reim_paramList.add(fileIds);
        reim_paramList.add(u.getUsername());
        reim_paramList.add(u.getName());
        Map<String,Object> reim_paramMap =BasicUtil.getRequestParam(reim_paramList);
        addSubscribe(getNetworkHelper().deleteAtts(reim_paramMap).
                compose(RxSchedulerUtil.rxFlowableHelper()) //操作线程
                .compose(RxSchedulerUtil.<OperResponse>handleResult())    //处理返回结果
                .subscribeWith(new RxSubscriber<OperResponse>(mView){
                    @Override
                    public void onNext(OperResponse operResponse) {
                        int Res = operResponse.getRes();
                        // Success needs both code 200 and res 1; the original fileIds are handed
                        // back so the view can remove exactly those entries.
                        if(operResponse.getCode() == 200 && Res==1)
                            mView.showDeleteResult(fileIds);
                        else
                            mView.showToast("删除有误");
                    }
                }));
    }

    @Override
    public void uploadAtt(int id, final List<File> files) {
        mView.showLoadingMsg("正在上传，请稍后");
        // Final because the token step below reads it inside the anonymous function.
        final User u = dbHelper.getCurrentUser();
        List<Object> reim_paramList =new ArrayList<Object>();
        reim_paramList.add(id);
        Map<String,Object> params =BasicUtil.getRequestParam(reim_paramList);
        // Three requests run in sequence: get an upload token for the record, upload the files
        // with it, then fetch details of the uploaded files. An AppException thrown in any step
        // ends the chain and reaches onError.
        addSubscribe(getNetworkHelper().getToken(params).flatMap(new Function<HttpResponse<TokenOperResponse>, Flowable<UploadResponse>>() {
            @Override
            public Flowable<UploadResponse> apply(@NonNull HttpResponse<TokenOperResponse> tokenOperResponseHttpResponse) throws Exception {
                int res = tokenOperResponseHttpResponse.getResCode();
                // The wrapper's resCode must be 0 and the token payload's code must be 200; either
                // failure throws the same message.
                if (res != 0) {
                    throw new AppException("获取上传Token错误");
                }
                TokenOperResponse tokenResponse = tokenOperResponseHttpResponse.getResult();
                if (tokenResponse.getCode() != 200) {
                    throw new AppException("获取上传Token错误");
                }
                String token = tokenResponse.getToken();

                //上传附件

                Map<String,String> attparams = new HashMap<>();
                // The form fields are strings, so id is converted; the user fields are the same
                // ones deleteAtts sends.
                attparams.put("id",String.valueOf(id));
                attparams.put("personCode",u.getUsername());
                attparams.put("personName",u.getName());
                attparams.put("token",token);
                return getNetworkHelper().uploadAtts(files,attparams);
            }
        }).flatMap(new Function<UploadResponse, Flowable<HttpResponse<Attachment>>>() {
            @Override
            public Flowable<HttpResponse<Attachment>> apply(@NonNull UploadResponse uploadResponse) throws Exception {
                //返回文件ID数组
                UploadRespData data = uploadResponse.getData();
                // A non-200 code or an empty file id array counts as a failed upload.
                if(data.getCode() !=200 || data.getFileIds().length<=0){
                    throw new AppException("上传有误");
                }
                List<Object> reim_paramList =new ArrayList<Object>();
                // The returned ids are looked up with the same four trailing integers that
                // getAttDetail uses.
                reim_paramList.add(data.getFileIds());
                reim_paramList.add(188);
                reim_paramList.add(130);
                reim_paramList.add(2048);
                reim_paramList.add(1536);
                Map<String,Object> reim_paramMap =BasicUtil.getRequestParam(reim_paramList);
                return getNetworkHelper().getAttachments(reim_paramMap);
            }
        }).compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Attachment>handleResult())
                .subscribeWith(new RxSubscriber<Attachment>(mView){
                    @Override
                    public void onNext(Attachment content) {
                        // The scheduling and result steps come after both flatMaps, so they cover
                        // the whole chain and only the final Attachment arrives here. Code 200
                        // hands the attachments to the view; otherwise the files are stored but
                        // their details were not returned, so the view is told to reload.
                        if(content.getCode() == 200){    //上传成功，返回已上传的附件信息，
                            AttachmentDetail[] details = content.getAttachments();
                            mView.showUploadResult(null,details);
                        }else {   //上传成功，未返回已上传附件的信息，因此访问服务器失败
                            mView.showUploadResult("上传成功，请重新加载页面",null);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        // Defers to RxSubscriber's handling, which therefore also receives the
                        // token and upload failures thrown above.
                        super.onError(t);
                    }
                }));
    }

    @Override
    public User getCurrentUser() {
        // Reads from the database on every call.
        return dbHelper.getCurrentUser();
    }

    @Override
    public void downloadFile(final String url, final String filename, final AttachmentType type) {
        // enqueue runs the request asynchronously, and on Android Retrofit delivers onResponse and
        // onFailure on the main thread, which lets the view be used directly.
        getNetworkHelper().downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body is reported as the file having been removed.
                if (response.body() != null) {
                    long CotentLenth = response.body().contentLength();
                    mView.hideDialog();
                    // contentLength is -1 when the length is unknown, so only an exact 0 is
                    // rejected and an unknown length still downloads.
                    if (CotentLenth == 0) {
                        mView.showToast("错误：文件大小为0！");
                    } else {
                        try {
                            File file = new File(AppConstants.PATH_DOWNLOAD);
                            //判断文件目录是否存在
                            if (!file.exists()) {
                                // mkdirs also creates any missing parent directories.
                                file.mkdirs();
                            }
                            // Throws IOException for a name that leads outside the download
                            // directory, and the catch below turns that into the download-error
                            // toast.
                            File destinationFile = resolveDownloadFile(file, filename);
                            //检查是否已存有同名文件，有，删除
                            if (destinationFile.exists()) {
                                // An existing file with the same name is replaced by the new
                                // download.
                                destinationFile.delete();
                            }
                            InputStream is = response.body().byteStream();
                            FileOutputStream fos = new FileOutputStream(destinationFile);
                            // 使用输入流来读取服务器返回的数据流
                            BufferedInputStream bis = new BufferedInputStream(is);
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream; a 2500-byte body takes reads of 1024, 1024 and 452.
                            byte[] buffer = new byte[1024];
                            int len;
                            // 读取的可用数据(byte为单位)保存到buffer缓存区中
                            while ((len = bis.read(buffer)) != -1) {
                                // 写入到文件输出流fos中
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            fos.close();
                            bis.close();
                            is.close();
                            // The path given to the view is rebuilt from the directory and name,
                            // which points at the same file resolveDownloadFile checked.
                            mView.openDownloadedFile(AppConstants.PATH_DOWNLOAD + File.separator + filename, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.showToast("下载过程有误");
                        }
                    }
                } else {
                    mView.showToast("文件已被移除");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                // A timeout gets its own message; every other failure is reported as unknown.
                if (t instanceof SocketTimeoutException) {
                    mView.showToast("系统服务有问题");
                } else {
                    mView.showToast("未知错误");
                }
            }
        });
    }

    /**
     * Builds the destination inside the download directory and checks that it stays there. Both
     * paths are made canonical, which resolves ".." and links. The directory gets a trailing
     * separator so that a sibling such as d2 cannot pass the prefix test for d. For example,
     * "../x.pdf" resolves to the parent directory and is rejected, while "a/b.pdf" passes. The
     * target is built from AppConstants.PATH_DOWNLOAD, which is the same directory downloadFile
     * passes in.
     */
    private static File resolveDownloadFile(File dir, String filename) throws IOException {
        File target = new File(AppConstants.PATH_DOWNLOAD, filename);
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + filename);
        }
        return target;
    }

    @Override
    public void checkDownloadPermission(RxPermissions rxPermissions, final String url, final String filename, final AttachmentType type) {
        // Only a grant passes the file details back to the view through showDownload; a denial
        // just shows a toast.
        addSubscribe(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mView.showDownload(url,filename,type);
                        } else {
                            mView.showToast("请允许写入存储空间");
                        }
                    }
                }));
    }

    /**
     * Asks for camera and storage together, and RxPermissions emits true only when every requested
     * permission is granted. A flag of 0 opens the gallery and 1 opens the camera; any other value
     * does nothing, even when the permissions are granted.
     */
    public void checkPermissions(RxPermissions rxPermissions, final int flag){
        addSubscribe(rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            if(flag == 0) //使用相册
                                mView.clickGallery();
                            else if(flag ==1)  //使用相机
                                mView.clickCamera();
                        } else {
                            mView.showToast("请允许使用照相机及存储空间");
                        }
                    }
                }));
    }
}
