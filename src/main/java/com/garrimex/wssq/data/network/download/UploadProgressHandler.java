/*
 * Delivers upload progress on the Android main thread. sendMessage wraps a Progress object in a
 * message with the upload code on a main-looper handler. handleMessage unpacks a message with that
 * code into onProgress with bytes read, content length and the done flag.
 */
package com.garrimex.wssq.data.network.download;

import android.os.Looper;
import android.os.Message;

import com.garrimex.wssq.data.network.bean.Progress;

public abstract class UploadProgressHandler extends ProgressHandler {

    protected ResponseHandler mHandler;

    /**
     * Any other code is dropped by the default branch in handleMessage.
     */
    private static final int UPLOAD_PROGRESS = 0;

    public UploadProgressHandler() {
        mHandler = new ResponseHandler(this, Looper.getMainLooper());
    }

    @Override
    protected void sendMessage(Progress progressBean) {
        mHandler.obtainMessage(UPLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case UPLOAD_PROGRESS:
                Progress progressBean = (Progress) msg.obj;
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
            default:
                break;
        }
    }
}
