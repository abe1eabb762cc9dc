package com.garrimex.wssq.data.network.download;

import android.os.Message;

import com.garrimex.wssq.data.network.bean.Progress;

/**
 * 进度处理: sendMessage is called on the transfer thread, handleMessage on the handler's looper,
 * which passes the progress on to onProgress.
 */
public abstract class ProgressHandler {

    protected abstract void sendMessage(Progress progress);

    protected abstract void handleMessage(Message msg);

    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
