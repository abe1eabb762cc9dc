/*
 * Stand-in for OkGo's request base (see com.lzy.okgo.OkGo): builds an OkHttp request from a JSON body,
 * form params or a multipart body, and reports through a StringCallback on the main thread.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final String method;
    protected Object tag;
    protected String json;
    protected boolean multipart;
    protected final HttpParams params = new HttpParams();
    protected final Map<String, File> files = new LinkedHashMap<>();

    /**
     * Unlike OkGo's own constructor, this copies none of OkGo's common params, retry count or
     * cache mode into the request.
     */
    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R upJson(String json) {
        this.json = json;
        return self();
    }

    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return self();
    }

    public R params(HttpParams params) {
        this.params.putAll(params);
        return self();
    }

    public R params(String key, File file) {
        files.put(key, file);
        return self();
    }

    public String getUrl() {
        return url;
    }

    RequestBody body() {
        // Files or isMultipart win over upJson here, whereas OkGo itself sends the JSON body
        // whenever one was set.
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                b.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                b.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            return b.build();
        }
        if (json != null) {
            return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        }
        FormBody.Builder f = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            f.add(e.getKey(), e.getValue());
        }
        return f.build();
    }

    /** Sends the request; every HTTP answer goes to onSuccess, a failed exchange to onError, then onFinish. */
    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) (Request) this);
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag).method(method, body()).build();
        OkGo.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<String> r = Response.error(e);
                OkGo.runOnMain(() -> {
                    callback.onError(r);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<String> r;
                try {
                    r = Response.of(raw.code(), raw.message(), raw.body() == null ? null : raw.body().string());
                } catch (IOException e) {
                    r = Response.error(e);
                } finally {
                    raw.close();
                }
                final Response<String> result = r;
                OkGo.runOnMain(() -> {
                    if (result.getException() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
