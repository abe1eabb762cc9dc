/*
 * Stand-in for the SDK's renamed copy of an HTTP library (com.c.a.*, not served by any registry): the
 * global settings object, with only the members SdkManager.init calls. It keeps the application, the
 * OkHttp client, the cache mode and time, the retry count and the common parameters it is given.
 */
package com.c.a;

import android.app.Application;

import okhttp3.OkHttpClient;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private Application application;
    private OkHttpClient client = new OkHttpClient();
    private com.c.a.b.b cacheMode = com.c.a.b.b.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount = 3;
    private com.c.a.j.a commonParams;

    public static b_2 a() {
        return INSTANCE;
    }

    public b_2 a(Application application) {
        this.application = application;
        return this;
    }

    public b_2 a(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public b_2 a(com.c.a.b.b cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public b_2 a(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public b_2 a(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public b_2 a(com.c.a.j.a commonParams) {
        this.commonParams = commonParams;
        return this;
    }
}
