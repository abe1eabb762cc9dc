package com.garrimex.wssq.data.network.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the progress messages to their ProgressHandler on the given looper.
 */
public class ResponseHandler extends Handler {

    private final ProgressHandler mProgressHandler;

    public ResponseHandler(ProgressHandler progressHandler, Looper looper) {
        super(looper);
        mProgressHandler = progressHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        mProgressHandler.handleMessage(msg);
    }
}
