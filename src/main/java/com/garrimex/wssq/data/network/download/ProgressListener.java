/*
 * Declares the callback that receives transferred bytes, total length and completion.
 */
package com.garrimex.wssq.data.network.download;

/**
 *
 * Progress的接口回调
 *
 */

public interface ProgressListener {

    void onProgress(long bytesWrite, long contentLength, boolean done);
}
