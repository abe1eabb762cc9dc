/*
 * Stand-in for WeBank's HTTP request (closed vendor SDK, not served): posts the body object's public fields
 * as a multipart form over OkHttp (text fields as values, File fields as file parts) and parses the JSON
 * reply with Gson into the type the caller names.
 */
package com.webank.mbank.wehttp;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WeReq {
    /** Told the parsed reply, or the status and reason when there is none. */
    public interface WeCallback<T> {
        void onSuccess(T result);

        void onFailed(int code, String message);
    }

    private static final Gson GSON = new Gson();
    private final OkHttpClient client;
    private final String url;
    private Object body;

    WeReq(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public WeReq body(Object body) {
        this.body = body;
        return this;
    }

    /** Sends the request in the background; the callback is called on OkHttp's thread. */
    public <T> void execute(final Class<T> type, final WeCallback<T> callback) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            for (Field f : body.getClass().getFields()) {
                Object value = Modifier.isStatic(f.getModifiers()) ? null : f.get(body);
                if (value instanceof File) {
                    File file = (File) value;
                    form.addFormDataPart(f.getName(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    form.addFormDataPart(f.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            callback.onFailed(-1, e.toString());
            return;
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailed(response.code(), response.message());
                        return;
                    }
                    result = GSON.fromJson(response.body().string(), type);
                } catch (IOException | RuntimeException e) {
                    callback.onFailed(-1, e.toString());
                    return;
                } finally {
                    response.close();
                }
                callback.onSuccess(result);
            }
        });
    }
}
