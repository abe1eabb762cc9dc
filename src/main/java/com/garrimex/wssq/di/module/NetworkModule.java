package com.garrimex.wssq.di.module;

import android.os.Handler;
import android.os.Looper;

import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.api.IAuditApi;
import com.garrimex.wssq.data.network.api.IConfigApi;
import com.garrimex.wssq.data.network.api.IDownloadApi;
import com.garrimex.wssq.data.network.api.IReimburseApi;
import com.garrimex.wssq.data.network.api.IUploadApi;
import com.garrimex.wssq.data.network.api.IUserApi;
import com.garrimex.wssq.data.network.api.IbpsApi;
import com.garrimex.wssq.data.network.download.ProgressHelper;
import com.garrimex.wssq.di.qualifier.AuditApiUrl;
import com.garrimex.wssq.di.qualifier.DownloadApiUrl;
import com.garrimex.wssq.di.qualifier.DownloadClient;
import com.garrimex.wssq.di.qualifier.IConfigApiUrl;
import com.garrimex.wssq.di.qualifier.IbpsApiUrl;
import com.garrimex.wssq.di.qualifier.NormalClient;
import com.garrimex.wssq.di.qualifier.ReimburesApiUrl;
import com.garrimex.wssq.di.qualifier.UploadApiUrl;
import com.garrimex.wssq.di.qualifier.UploadClient;
import com.garrimex.wssq.di.qualifier.UserApiUrl;

import dagger.Provides;

import java.io.IOException;

import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络模块: one client per use (normal, download, upload) and one Retrofit service per API, each on
 * its interface's HOST.
 */
@dagger.Module
public class NetworkModule {

    /**
     * The setting (a system property) that points the app at another server, e.g.
     * http://127.0.0.1:8765: when it is set, every request to a host that the code names goes
     * there instead (scheme, host and port replaced, path kept).
     */
    public static final String SERVER_SETTING = "wssq.server";

    /** Requests carrying this header go to the school chosen at login (prefs base_url). */
    private static final String CUSTOM_URL_HEADER = "customUrl";

    private static final String[] HOSTS = {IAuditApi.HOST, IReimburseApi.HOST, IUserApi.HOST,
            IDownloadApi.HOST, IUploadApi.HOST, IbpsApi.HOST, IConfigApi.HOST};

    @Provides
    @Singleton
    Retrofit.Builder provideRetrofitBuilder() {
        // The converter and call adapter are added once here: every Retrofit shares this builder.
        // Callbacks of enqueued calls run on the main thread, as Retrofit does on a device.
        return new Retrofit.Builder().callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    @Provides
    @Singleton
    OkHttpClient.Builder provideOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    @Singleton
    @NormalClient
    OkHttpClient provideClient(OkHttpClient.Builder builder) {
        return newClientBuilder(builder).build();
    }

    @Provides
    @Singleton
    @DownloadClient
    OkHttpClient provideDownloadClient(OkHttpClient.Builder builder) {
        return ProgressHelper.addProgress(newClientBuilder(builder)).build();
    }

    @Provides
    @Singleton
    @UploadClient
    OkHttpClient provideUploadClient(OkHttpClient.Builder builder) {
        return newClientBuilder(builder).build();
    }

    @Provides
    @Singleton
    @AuditApiUrl
    Retrofit provideAuditRetrofit(Retrofit.Builder builder, @NormalClient OkHttpClient client) {
        return createRetrofit(builder, client, IAuditApi.HOST);
    }

    @Provides
    @Singleton
    @ReimburesApiUrl
    Retrofit provideReimburseRetrofit(Retrofit.Builder builder, @NormalClient OkHttpClient client) {
        return createRetrofit(builder, client, IReimburseApi.HOST);
    }

    @Provides
    @Singleton
    @UserApiUrl
    Retrofit provideUserRetrofit(Retrofit.Builder builder, @NormalClient OkHttpClient client) {
        return createRetrofit(builder, client, IUserApi.HOST);
    }

    @Provides
    @Singleton
    @DownloadApiUrl
    Retrofit provideDownloadRetrofit(Retrofit.Builder builder, @DownloadClient OkHttpClient client) {
        return createRetrofit(builder, client, IDownloadApi.HOST);
    }

    @Provides
    @Singleton
    @UploadApiUrl
    Retrofit provideUploadRetrofit(Retrofit.Builder builder, @UploadClient OkHttpClient client) {
        return createRetrofit(builder, client, IUploadApi.HOST);
    }

    @Provides
    @Singleton
    @IbpsApiUrl
    Retrofit provideIbpsRetrofit(Retrofit.Builder builder, @NormalClient OkHttpClient client) {
        return createRetrofit(builder, client, IbpsApi.HOST);
    }

    @Provides
    @Singleton
    @IConfigApiUrl
    Retrofit provideIConfigRetrofit(Retrofit.Builder builder, @NormalClient OkHttpClient client) {
        return createRetrofit(builder, client, IConfigApi.HOST);
    }

    @Provides
    @Singleton
    IAuditApi provideAuditService(@AuditApiUrl Retrofit retrofit) {
        return retrofit.create(IAuditApi.class);
    }

    @Provides
    @Singleton
    IReimburseApi provideReimburseService(@ReimburesApiUrl Retrofit retrofit) {
        return retrofit.create(IReimburseApi.class);
    }

    @Provides
    @Singleton
    IUserApi provideUserService(@UserApiUrl Retrofit retrofit) {
        return retrofit.create(IUserApi.class);
    }

    @Provides
    @Singleton
    IDownloadApi provideDownloadService(@DownloadApiUrl Retrofit retrofit) {
        return retrofit.create(IDownloadApi.class);
    }

    @Provides
    @Singleton
    IUploadApi provideUploadService(@UploadApiUrl Retrofit retrofit) {
        return retrofit.create(IUploadApi.class);
    }

    @Provides
    @Singleton
    IbpsApi provideIbpsService(@IbpsApiUrl Retrofit retrofit) {
        return retrofit.create(IbpsApi.class);
    }

    @Provides
    @Singleton
    IConfigApi provideIConfigService(@IConfigApiUrl Retrofit retrofit) {
        return retrofit.create(IConfigApi.class);
    }

    private Retrofit createRetrofit(Retrofit.Builder builder, OkHttpClient client, String host) {
        synchronized (builder) {
            return builder.baseUrl(host).client(client).build();
        }
    }

    /**
     * A fresh builder from the shared one, so that what one client adds stays out of the others.
     */
    private OkHttpClient.Builder newClientBuilder(OkHttpClient.Builder shared) {
        OkHttpClient.Builder builder = shared.build().newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(toCustomUrl(chain.request()));
            }
        });
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && !server.isEmpty()) {
            final HttpUrl serverUrl = HttpUrl.get(server);
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (!isNamedHost(request.url())) {
                        return chain.proceed(request);
                    }
                    HttpUrl url = request.url().newBuilder().scheme(serverUrl.scheme())
                            .host(serverUrl.host()).port(serverUrl.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        return builder;
    }

    /** Whether the url is on the host and port of one of the HOSTs (fixed URLs use the same). */
    private static boolean isNamedHost(HttpUrl url) {
        for (String host : HOSTS) {
            HttpUrl named = HttpUrl.get(host);
            if (named.host().equals(url.host()) && named.port() == url.port()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips the customUrl header and puts the saved school base URL in place of the HOST the
     * request was built on (scheme, host, port and the HOST's path), and carries the login token
     * (prefs ibps_token) as the "token" header. Without a saved base URL the request keeps its
     * address.
     */
    private static Request toCustomUrl(Request request) {
        if (request.header(CUSTOM_URL_HEADER) == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(CUSTOM_URL_HEADER);
        BasePreferencesHelper prefs = AomsApplication.getComponent().getPreferencesHelper();
        String token = prefs.getIbpsToken();
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        String baseUrl = prefs.getBaseUrl();
        String url = request.url().toString();
        for (String host : HOSTS) {
            if (baseUrl != null && !baseUrl.isEmpty() && url.startsWith(host)) {
                builder.url((baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + url.substring(host.length()));
                break;
            }
        }
        return builder.build();
    }
}
