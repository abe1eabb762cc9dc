/*
 * Declares the download calls, each returning a raw Call<ResponseBody> that the caller enqueues or
 * executes and then reads as bytes: the app package, an attachment by file id, a signature image,
 * a soft certificate, and arbitrary URLs. None is marked @Streaming, so Retrofit buffers the whole
 * body in memory before handing it over.
 */
package com.garrimex.wssq.data.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IDownloadApi {
    String HOST = "http://wssq.example/SchoolOnlineAuditDetailsApi/";

    /**
     * app下载
     */
    @POST("api/webapi/fmService/downLoadApp")
    Call<ResponseBody> downLoadApp();

    /**
     * 下载附件
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/downLoadFile")
    Call<ResponseBody> toDownLoadFile(@Query("fileId") String fileId, @Query("wbdh") String wbdh);

    /**
     * 下载矢量图
     */
    @POST
    Call<ResponseBody> DownloadSignatureImage(@Url String url,@Body RequestBody json);
    /**
     * 下载软证书
     */
    @POST
    Call<ResponseBody> DownloadSignSoftCertificate(@Url String url,@Body RequestBody json);

    /**
     * 测试下载任务
     */
    @GET
    Call<ResponseBody> testDownload(@Url String url);

    @GET
    Call<ResponseBody> DownloadFile(@Url String url);
}
