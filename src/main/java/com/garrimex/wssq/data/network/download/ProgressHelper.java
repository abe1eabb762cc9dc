/*
 * Reports download progress from OkHttp. addProgress installs a network interceptor that wraps
 * every response body in ProgressResponseBody, whose source counts bytes as they are read and
 * notifies a listener. The listener passes each count as a Progress to whichever ProgressHandler
 * the static field holds at that moment, and drops it when none is set. Reports arrive on the
 * thread that reads the body.
 */
package com.garrimex.wssq.data.network.download;

import com.garrimex.wssq.data.network.bean.Progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载进度: the download client reports every body it reads to the handler set last.
 */
public class ProgressHelper {

    /**
     * Shared by every client built with addProgress: the last handler set receives all reports,
     * and setting null stops them.
     */
    private static ProgressHandler mProgressHandler;

    public static void setProgressHandler(ProgressHandler progressHandler) {
        mProgressHandler = progressHandler;
    }

    /**
     * Adds the interceptor that wraps each response body so that its reads are reported.
     */
    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        final ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Read once into a local, so the null check and the call see the same handler.
                ProgressHandler handler = mProgressHandler;
                if (handler != null) {
                    handler.sendMessage(new Progress(bytesRead, contentLength, done));
                }
            }
        };
        return builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
            }
        });
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and reused, so total keeps accumulating over all reads of the body
            // instead of restarting on each call to source.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // A read of -1 marks the end of the stream and adds nothing. Example: a
                        // 10000-byte body read as 4096, 4096 and 1808 bytes reports 4096, 8192 and
                        // 10000 with done false, then 10000 with done true.
                        total += read != -1 ? read : 0;
                        listener.onProgress(total, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
