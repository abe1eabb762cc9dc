/*
 * Declares multipart uploads to attachment/UploadAttachment, sending either one file part or a
 * list of parts. Each upload also takes a map of extra parts, and a test upload goes to a
 * caller-supplied URL. Retrofit adds parts in parameter order, so the file parts come first and
 * each @PartMap entry follows as its own part named by its map key.
 */
package com.garrimex.wssq.data.network.api;

import com.garrimex.wssq.data.network.response.UploadResponse;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * 文件上传接口
 *
 */
public interface IUploadApi {

    String HOST = "http://127.0.0.1/";

    /**
     * 单文件上传（兼容其他文件管理）
     *
     */
    @Multipart
    @POST("attachment/UploadAttachment")
    Flowable<UploadResponse> uploadAttachment(
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> params
    );

    /**
     * 多文件上传（兼容其他文件管理）
     *
     */
    @Multipart
    @POST("attachment/UploadAttachment")
    Flowable<UploadResponse> uploadAttachments(
            @Part List<MultipartBody.Part> files,
            @PartMap Map<String, RequestBody> params
    );

    @Multipart
    @POST
    Observable<ResponseBody> testUpload(
            @Url String url,
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> params
    );
}
