package com.garrimex.wssq.data.network.bean;

/**
 * 传输进度: bytes moved so far, the total length (-1 when unknown) and whether it has finished.
 */
public class Progress {
    private final long bytesRead;
    private final long contentLength;
    private final boolean done;

    public Progress(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
