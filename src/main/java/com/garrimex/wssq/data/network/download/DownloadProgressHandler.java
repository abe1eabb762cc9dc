/*
 * Delivers download progress on the Android main thread. sendMessage packs a Progress object into
 * a message on a handler built with the main looper. handleMessage turns a message with the
 * download code back into an onProgress call carrying bytes read, content length and the done
 * flag.
 */
package com.garrimex.wssq.data.network.download;

import android.os.Looper;
import android.os.Message;

import com.garrimex.wssq.data.network.bean.Progress;

/**
 * 下载状态监听器
 *
 */

public abstract class DownloadProgressHandler extends ProgressHandler {

    protected ResponseHandler mHandler;

    /**
     * Any code other than this one is ignored in handleMessage.
     */
    private static final int DOWNLOAD_PROGRESS = 1;

    public DownloadProgressHandler() {
        // Binding to the main looper puts progress delivery on the UI thread, whatever thread
        // calls sendMessage.
        mHandler = new ResponseHandler(this, Looper.getMainLooper());
    }

    @Override
    protected void sendMessage(Progress progressBean) {
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                Progress progressBean = (Progress) msg.obj;
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
            default:
                break;
        }
    }
}
