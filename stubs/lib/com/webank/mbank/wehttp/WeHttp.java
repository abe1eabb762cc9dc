/*
 * Stand-in for WeBank's HTTP entry point (closed vendor SDK, not served): hands out POST requests that
 * WeReq sends over OkHttp.
 */
package com.webank.mbank.wehttp;

import okhttp3.OkHttpClient;

public class WeHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A POST to url, sent when its execute is called. */
    public static WeReq post(String url) {
        return new WeReq(CLIENT, url);
    }
}
