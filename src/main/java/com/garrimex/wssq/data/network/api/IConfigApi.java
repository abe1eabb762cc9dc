/*
 * Declares the configuration calls: fetching an array of CustomUrl entries, checking for an update
 * by version number, asking whether a CA certificate was already downloaded for an account, and
 * recording a certificate download. Every answer arrives wrapped in IbpsResponse through a
 * Flowable. The POST methods put every argument in the query string and send an empty body.
 */
package com.garrimex.wssq.data.network.api;

import com.garrimex.wssq.data.network.bean.CustomUrl;
import com.garrimex.wssq.data.network.response.IbpsResponse;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IConfigApi {

    String HOST = "http://wssq.example/SchoolOnlineAuditDetailsApi/";

    /**
     * 批量获取配置参数
     *
     */
    @GET("api/webapi/fmService/getCerdata")
    Flowable<IbpsResponse<CustomUrl[]>> getCerdata();

    /**
     * 检查更新
     *
     */
    @POST("api/webapi/fmService/checkUpdate")
    Flowable<IbpsResponse<Boolean>> checkUpdate(@Query("versionNum") String version);

    /**
     * 是否已下载CA证书
     */
    @POST("api/webapi/fmService/hasDownloadCAcer")
    Flowable<IbpsResponse<Boolean>> hasDownloadCAcer(@Query("account") String account,
                                                     @Query("citizenidType") String citizenidType,
                                                     @Query("citizenId") String citizenId,
                                                     @Query("schoolId") String schoolId);

    /**
     * 保存下载信息
     */
    @POST("api/webapi/fmService/saveDownLoadCer")
    Flowable<IbpsResponse<String>> saveDownLoadCer(@Query("account") String account,
                                                   @Query("schoolId") String schoolId,
                                                   @Query("personName") String personName,
                                                   @Query("mac") String mac);
}
