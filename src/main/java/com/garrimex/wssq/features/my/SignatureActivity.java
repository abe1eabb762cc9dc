/*
 * Landscape screen where the user draws a signature on a SignatureView and submits it in one of
 * three ways, chosen by the signType extra. It can stamp without CA, run a CA flow, or save the
 * drawing as the user's own stored signature. In the CA flow the presenter first fetches a serial
 * number and then calls back into signFile, which hands it to SdkManager. Save turns the pad
 * bitmap into a string through compressScale and BasicUtil.bitmapToString, and the presenter
 * answers through showResultOnSuccess, signFile or savePNGOnSuccess. On success it sends a local
 * refresh broadcast, opens MainActivity and finishes both itself and the ApprovalPdfActivity
 * captured at startup.
 */
package com.garrimex.wssq.features.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.SdkManager;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.base.SignatureView;
import com.garrimex.wssq.di.component.DaggerSignatureComponent;
import com.garrimex.wssq.di.module.SignatureModule;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignatureActivity extends BaseActivity<SignaturePresenter> implements SignatureContract.SignView {

    private Button mClearButton;
    private Button mSaveButton;
    private SignatureView mSignaturePad;
    private String keyWord; // 签章相对应的关键字
    private String signFileId;       //pdf文件id
    private String bizKey; //业务id
    /**
     * Any value other than 0, 1 or 2 makes the Save button do nothing.
     */
    private int signType;  //0 无CA签章 1 CA签章 2 手写签名
    /**
     * Passed on unchanged to MainActivity in showResultOnSuccess.
     */
    private boolean already; //是否是已签列表的pdf
    /**
     * Static reference read in initData. It may be null, so it is checked before it is finished.
     */
    private static ApprovalPdfActivity approvalPdfinstance;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SignatureActivity.this.finish();
        }
    };

    @Override
    protected void initInject() {
        // Wires the application component and a module holding this view, then injects mPresenter.
        // This must happen before any button listener calls mPresenter.
        DaggerSignatureComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .signatureModule(new SignatureModule(this))
                .build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signature_act;
    }

    @Override
    protected void initData() {
        mClearButton = findViewById(R.id.clear_button);
        mSaveButton = findViewById(R.id.save_button);
        mSignaturePad = findViewById(R.id.signature_pad);

        // Takes whatever instance ApprovalPdfActivity holds at this moment, so it can be finished
        // after a successful submit.
        approvalPdfinstance =  ApprovalPdfActivity.getApprovalPdfinstance();

        Intent intent = getIntent();
        // getExtras() gives null when the intent carries no extras, so the screen must be started
        // with a bundle. Missing keys give null strings, signType 0, which selects the no-CA path,
        // and false for already.
        Bundle bundle = intent.getExtras();
        keyWord = bundle.getString("keyWord");
        signFileId = bundle.getString("signFileId");
        bizKey = bundle.getString("bizKey");
        signType = bundle.getInt("signType");
        already = bundle.getBoolean("already");
        // The buttons follow the pad: drawing enables Save and Clear, and clearing disables both.
        // onWindowFocusChanged relies on Save being disabled to tell that the pad holds no
        // strokes.
        mSignaturePad.setOnSignedListener(new SignatureView.OnSignedListener() {
            @Override
            public void onSigned() {
                mSaveButton.setEnabled(true);
                mClearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                mSaveButton.setEnabled(false);
                mClearButton.setEnabled(false);
            }
        });
        mClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mSignaturePad.clear();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The drawn strokes become a bitmap, are re-encoded by compressScale and turned
                // into a string. That string goes to whichever presenter call matches signType.
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                Bitmap bitmap = compressScale(signatureBitmap);
                String base64strPng = BasicUtil.bitmapToString(bitmap);
                if (signType == 0) { //无CA
                    mPresenter.singForNoCA(bizKey, keyWord, base64strPng);
                } else if (signType == 1) { //有CA 获取电子签名号
                    mPresenter.getSignNum(keyWord, signFileId, base64strPng, bizKey);
                } else if (signType == 2) {
                    mPresenter.saveMyImage(base64strPng);
                }

            }
        });
        getmActionBar_title().setText("手写签名");
    }


    /**
     * Called by the presenter after the own-signature upload succeeds.
     */
    public void savePNGOnSuccess() {
        ToastUtil.showMsg(this, "保存成功");
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Creates the folder under the external storage root. mkdirs also returns false when the
     * folder already exists, so the log line does not by itself mean failure. The File is returned
     * in either case.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStorageDirectory(), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * Paints white first and draws the bitmap on top, so transparent pixels come out white in the
     * PNG.
     */
    public void saveBitmapToPNG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        stream.close();
    }

    /**
     * Writes the signature as a PNG named from the current time into the draw folder, then asks
     * the media scanner to index it. Returns false only when an IOException is thrown.
     */
    public boolean addSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
            Date curDate = new Date(System.currentTimeMillis());
            String creatTime = formatter.format(curDate);
            File photo = new File(getAlbumStorageDir("draw"), String.format(creatTime + ".png", System.currentTimeMillis()));
            saveBitmapToPNG(signature, photo);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Encodes the bitmap as PNG in memory and decodes it back. When the encoded size exceeds 1024
     * KB it is first re-encoded with quality 50. For example, 1,100,000 bytes / 1024 = 1074, which
     * is over 1024, so it is re-encoded. 1,048,576 bytes / 1024 = 1024 is not greater, so it is
     * kept.
     */
    public static Bitmap compressScale(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. It
        // consumes isBm, so a new stream is built for the real decode.
        BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;
        int outWidth = newOpts.outWidth;
        int outHeight = newOpts.outHeight;
        // The sample size stays 1, so the decode below keeps the original dimensions.
        int be = 1;
        if (be <= 0) {
            be = 1;
        }
        // 设置缩放比例
        newOpts.inSampleSize = be;// 设置采样率
        ByteArrayInputStream isBm1 = new ByteArrayInputStream(baos.toByteArray());


        return BitmapFactory.decodeStream(isBm1, null, newOpts);

    }


    @Override
    public View.OnClickListener RefreshClick() {
        // This screen supplies no refresh listener.
        return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 签名平台签章文件 
     */
    @Override
    public void signFile(String serialNO, String voucherId) {
        // A null or empty serial number or voucher stops here with a toast, before the loading
        // indicator is shown.
        if (serialNO == null || serialNO.length() == 0
                || voucherId == null || voucherId.length() == 0) {
            showToast("凭证号和签署号不能为空");
            return;
        }
        showLoading();
        // The SDK reports through this listener, and both outcomes hide the loading indicator
        // shown above.
        SdkManager.getInstance().signFile(SignatureActivity.this, serialNO, voucherId, new GdcaResultListener() {
            @Override
            public void onResultSuccess(String result) {
                hideLoading();
                showResultOnSuccess("CA");
            }

            @Override
            public void onResultError(int errorCode, String errorResult) {
                hideLoading();
                // Only error code 10003 also pushes a status update through the presenter, using
                // the serial number and the bizKey extra. The error text is shown for every error
                // code.
                if (errorCode == 10003) { //该错误码时同步更新业务状态
                    mPresenter.updateIbpsStatus(serialNO, bizKey);

                }
                showToast(errorResult);
            }
        });
    }


    /**
     * Local broadcast, so only in-process receivers registered for "com.garrimex.wssq.approvalmsg"
     * get the MsgUpdate flag.
     */
    private void sendMsg() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        Intent intent = new Intent("com.garrimex.wssq.approvalmsg");
        intent.putExtra("MsgUpdate", true);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void showResultOnSuccess(String type) {
        sendMsg();
        // Type "CA" picks the wait-for-signing message. Any other type, such as "NOTCA" from the
        // no-CA path, gets the plain success message.
        if ("CA".equals(type)) {
            showToast("提交成功，请等待CA签署文件");
        } else {
            showToast("提交成功");
        }
        Intent intent = new Intent();
        // 向下一个activity 传递是否是已签界面跳转过来的，然后 ：跳转之后的fragment 中 根据是否是已签界面跳转进行不同的数据加载
        intent.putExtra("already", already);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing this screen and the captured approval screen means Back from MainActivity
        // returns to neither of them.
        finish();
        if(approvalPdfinstance!=null){
            approvalPdfinstance.finish();
        }

    }

    @Override
    protected void onResume() {
        // Forces landscape each time the screen resumes, calling setRequestedOrientation only when
        // the current request differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs each time the window gains focus while the pad holds no strokes (save disabled), so
        // the stored signature is shown without overwriting what the user has drawn.
        if (hasFocus && signType == 2 && !mSaveButton.isEnabled()) { //手写签名的时候才去显示上次签名
            String myImage = mPresenter.getMyImage();
            // A null or empty stored image leaves the pad unchanged.
            if (!TextUtils.isEmpty(myImage)) {
                Bitmap mybitmap = BasicUtil.stringToBitmap(myImage);
                mSignaturePad.setSignatureBitmap(mybitmap);
            }
        }
    }
}
