/*
 * Keeps one downloaded certificate file per person code, plus the preference entries that describe
 * it, and drives the view through a download-then-register flow. downloadCert sends a checksummed
 * description of the device and person and checks the response headers. It writes the body to a
 * .pfx file under the save path, records the person code, then calls the view's getSignature.
 * getSignatureNumber reads that file, sends its formatted number and stores the returned signature
 * names and numbers; on a bad answer it calls deleteCert. certFile builds the path for every
 * method that touches the file.
 */
package com.garrimex.wssq.features.cert;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.CertDetail;
import com.garrimex.wssq.data.network.bean.CertInfo;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.CertUtil;
import com.garrimex.wssq.util.DeviceUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertManagePresenter extends RxBasePresenter<CertContract.ManageView> implements CertContract.ManagePresenter{
    private NetworkHelper networkHelper;
    private BasePreferencesHelper preferencesHelper;
    private boolean hasPermission=false;

    @Inject
    public CertManagePresenter(NetworkHelper networkHelper, BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.networkHelper=networkHelper;
        this.preferencesHelper=preferencesHelper;
    }

    @Override
    public void getLocalCert() {
        String certInfo=preferencesHelper.getCertInfo();
        if(!BasicUtil.checkIsEmpty(certInfo)){
            if(BasicUtil.isCertExists(certInfo)){
                mView.showLocalCert(certInfo);
            }else {
                mView.showLocalCert(null);
            }
        }else {
            mView.showLocalCert(null);
        }
    }

    @Override
    public void downloadCert(String personCode, Context context,String qrCodeId) {
        // Each value goes into both collections: the ordered list only feeds the MD5 checksum, so
        // reordering the add calls changes the check value, while the map is what is actually
        // sent.
        List<Object> paramList=new ArrayList<>();
        Map<String,String> param=new HashMap<>();
        TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, one of the permissions checkPermissions asks for.
        String deviceId=telephonyManager.getDeviceId();
        String macAddress=DeviceUtil.getMacAddress(context);
        String MobileType="01";
        String Certobtainway="01";

        paramList.add(MobileType);
        param.put("systemCode",MobileType);
        paramList.add(Certobtainway);
        param.put("docTypeCode",Certobtainway);
        paramList.add(qrCodeId);
        param.put("qrCodeId",qrCodeId);
        paramList.add(macAddress);
        param.put("mac",macAddress);
        paramList.add(Build.BRAND);
        param.put("deviceBrand",Build.BRAND);
        paramList.add(DeviceUtil.getModel());
        param.put("deviceModel",DeviceUtil.getModel());
        paramList.add(Build.VERSION.RELEASE);
        param.put("deviceSystemVersion",Build.VERSION.RELEASE);
        paramList.add(deviceId);
        param.put("deviceID",deviceId);
        paramList.add(personCode);
        param.put("personCode",personCode);
        final String timestamp= BasicUtil.getLocalTime();
        paramList.add(timestamp);
        param.put("timestamp",timestamp);
        // The checksum covers the nine values added so far, ending with the timestamp, and is
        // appended last so it is not part of its own input.
        final String check=BasicUtil.getMD5(paramList);
        paramList.add(check);//校验值
        param.put("check",check);

        // enqueue returns at once; the dialog is hidden in both callbacks, so every outcome clears
        // it.
        getNetworkHelper().getCert(param).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody rbody=response.body();
                // A non-2xx answer carries no body: it counts as an empty file.
                long contentLenth=rbody==null?0:rbody.contentLength();
                Headers header=response.headers();
                String code=header.get("code");
                String res=header.get("res");
                String pc=header.get("personCode");
                mView.hideDialog();
                // Success is read from the "code" header rather than the HTTP status: a file is
                // written only when code is "200", res is not "0" and the returned personCode
                // header equals the one requested.
                if (code==null){
                    mView.showToast("下载出错，返回Code为空");
                }else if(!code.equals("200")){
                    mView.showToast("下载出错，错误代码："+code);
                }else {
                    if(res.equals("0"))
                        mView.showToast("证书不存在或证书二维码已过期");
                    else{
                        // Stops a certificate issued for another person from being saved under
                        // this person's code.
                        if(pc.equals(personCode)){
                            //返回结果的人员编码和请求的是一样的
                            if(contentLenth==0){
                                mView.showToast("错误：文件大小为0！");
                            }else {
                                try {
                                    // The directory must exist before FileOutputStream can create
                                    // the file inside it.
                                    File filepath = new File(AppConstants.CERT_SAVE_PATH);
                                    if (!filepath.exists()) {
                                        filepath.mkdirs();
                                    }
                                    File file = certFile(personCode);
                                    // Removes any earlier certificate so the new download replaces
                                    // it instead of mixing with old bytes.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    InputStream in = rbody.byteStream();
                                    FileOutputStream outs = new FileOutputStream(file);
                                    BufferedInputStream bfin = new BufferedInputStream(in);
                                    byte[] bt = new byte[1024];
                                    int i = 0;
                                    // Copies in chunks of up to 1024 bytes until read returns -1;
                                    // a 2500-byte body is typically written as 1024, 1024 and 452
                                    // bytes.
                                    while ((i = bfin.read(bt)) != -1) {
                                        outs.write(bt, 0, i);
                                        outs.flush();
                                    }
                                    outs.close();
                                    bfin.close();
                                    in.close();
                                    // Recorded only after the whole file is written and closed, so
                                    // an IOException during the copy leaves the stored person code
                                    // unchanged.
                                    preferencesHelper.setCertInfo(personCode);
                                    mView.getSignature();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mView.showToast("下载过程有误");
                                }
                            }
                        }else {
                            mView.showToast("非本人证书！");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                // Timeouts get their own message; every other failure falls into the generic one.
                if(t instanceof SocketTimeoutException){
                    mView.showToast("系统服务有问题");
                }else {
                    mView.showToast("未知错误");
                }
            }
        });
    }

    @Override
    public void getSignatureNumber(String userCode,String deviceNumber) {
        mView.showLoading();
        try {
            File file = certFile(userCode);
            FileInputStream fis = new FileInputStream(file);
            CertUtil mpfx = new CertUtil();
            byte[] mac = "11111".getBytes();
            mpfx.getPFX(fis,"111111".toCharArray(), mac);
            String number = mpfx.getNumber().trim();
            // Inserts a space after every two characters, then trims the trailing one: "0A1B2C"
            // becomes "0A 1B 2C", and an odd length such as "ABC" becomes "AB C".
            String regex = "(.{2})";
            number= number.replaceAll(regex, "$1 ").trim();
            // The list order is two fixed codes, device number, user code, formatted number,
            // timestamp, then the check value computed over the six before it; getRequestParam
            // turns the list into the request map.
            List<Object> paramList = new ArrayList<>();
            paramList.add("01");//系统代码
            paramList.add("01");
            paramList.add(deviceNumber);//物理地址
            paramList.add(userCode);//人员编码
            paramList.add(number);//证书序列号
            String timestamp= BasicUtil.getLocalTime();
            paramList.add(timestamp);//时间戳
            String check=BasicUtil.getMD5(paramList);
            paramList.add(check);//校验值
            Map<String, Object> param= BasicUtil.getRequestParam(paramList);
            addSubscribe(networkHelper.getSignature(param)
                    .compose(RxSchedulerUtil.rxFlowableHelper())
                    .compose(RxSchedulerUtil.handleResult())
                    .subscribeWith(new RxSubscriber<CertInfo>(mView) {
                        @Override
                        public void onNext(CertInfo info) {
                            int code=info.getCode();
                            CertDetail[] certDetails=info.getSignatures();
                            // Success needs code 200 and at least one entry. Each name and number
                            // is followed by a comma, and the last comma is cut off. For names A
                            // and B, "A,B," (length 4) becomes substring(0,3) = "A,B". The length
                            // check keeps the substring end from going below zero.
                            if(code==200&&certDetails!=null&&certDetails.length>0){
                                StringBuilder names = new StringBuilder();
                                StringBuilder numbers = new StringBuilder();
                                for (int i = 0; i < certDetails.length; i++) {
                                    names.append(certDetails[i].getName()+",");
                                    numbers.append(certDetails[i].getNumber()+",");
                                }
                                preferencesHelper.setSignatureFlag("1");
                                preferencesHelper.setSignatureName(names.substring(0,names.length()-1));
                                preferencesHelper.setSignatureNumber(numbers.substring(0,numbers.length()-1));
                                preferencesHelper.setSignatureUserCode(userCode);
                                mView.showDownloadResult(userCode);
                            }else{
                                mView.showToast("获取签章错误，代码："+String.valueOf(code));
                                // A failed registration removes the downloaded certificate and its
                                // preferences; hasToast false keeps deleteCert from reporting a
                                // deletion the user did not ask for.
                                deleteCert(userCode,false);
                            }
                            mView.hideDialog();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Hides the dialog before handing the error to the base subscriber's
                            // handling.
                            mView.hideDialog();
                            super.onError(t);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteCert(String name,boolean hasToast) {
        preferencesHelper.removeCert();
        preferencesHelper.setSignatureFlag("0");
        preferencesHelper.setSignatureName("");
        preferencesHelper.setSignatureNumber("");
        preferencesHelper.setSignatureUserCode("");
        // Stays true when no file exists, so deleting an absent certificate is reported as
        // success.
        boolean deleteStatus=true;
        try {
            File file = certFile(name);
            if(file.exists()){
                deleteStatus=file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A rejected name from certFile counts as a failed delete.
            deleteStatus=false;
        }
        if(hasToast){
            if(deleteStatus){
                mView.showDeleteResult(true);
            }else{
                mView.showDeleteResult(false);
            }
        }
    }

    /**
     * Resolves the file and compares canonical paths, so a code such as "../x" that resolves
     * outside the save directory throws IOException. Appending the separator also rejects a
     * sibling like "certs2" whose path merely starts with the base name.
     */
    private static File certFile(String personCode) throws IOException {
        String basePath = new File(AppConstants.CERT_SAVE_PATH).getCanonicalPath();
        File file = new File(AppConstants.CERT_SAVE_PATH, personCode + ".pfx");
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid certificate name: " + personCode);
        }
        return file;
    }

    /**
     * RxPermissions emits a single true only when all three permissions are granted; only then is
     * the view told to scan.
     */
    public void checkPermissions(RxPermissions rxPermissions){
        addSubscribe(rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if(granted) {
                            mView.scan();
                        }else {
                            mView.showToast("请允许使用相机、存储空间");
                        }
                    }
                }));
    }
}
