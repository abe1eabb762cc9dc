/*
 * Declares the login, user-profile and update-check calls, and all three return Observables. Login
 * posts the username and password as URL-encoded form fields named la and pd to Json/Login. The
 * profile call posts a caller-built body to Json/Execute, and the update check fetches a raw body
 * from any URL.
 */
package com.garrimex.wssq.data.network.api;

import com.garrimex.wssq.data.network.bean.UserInfo;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.data.network.response.LoginResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The update check's Cache-Control header only asks for a five-second reuse window. Whether a
 * stored reply is actually served depends on how the client's cache is set up.
 */
public interface IUserApi {
    String HOST = "http://127.0.0.1/";

    /**
     * 登录接口
     *
     */
    @FormUrlEncoded
    @POST("Json/Login")
    Observable<LoginResponse> doLoginCall(
            @Field("la") String username,
            @Field("pd") String password
    );

    /**
     * 获取个人信息接口
     *
     */
    @POST("Json/Execute")
    Observable<HttpResponse<UserInfo>> getUser(@Body RequestBody requestBody);

    /**
     * 检查更新
     *
     */
    @Headers("Cache-Control: public, max-age=5")
    @GET
    Observable<ResponseBody> CheckUpdate(@Url String url);
}
