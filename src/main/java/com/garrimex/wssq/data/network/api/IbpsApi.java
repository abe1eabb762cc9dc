/*
 * Declares the calls to the workflow service: logging in, listing tasks to sign and tasks awaiting
 * me, reading form details, signing order and attachments, completing tasks, stamping and
 * uploading signed files, updating signer status, handled-task lists and details, inner messages,
 * alias binding, authorization codes and token refresh. Every method carries the static header
 * customUrl: common_base_url_header. All of them decode into IbpsResponse through a Flowable
 * except getIbpsToken, which returns a raw Call<ResponseBody> that the caller runs directly.
 * Arguments travel as query parameters on POST, as a caller-built RequestBody, or as form fields
 * for login.
 */
package com.garrimex.wssq.data.network.api;

import com.garrimex.wssq.data.network.bean.AttachmentDetails;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;
import com.garrimex.wssq.data.network.bean.IbpsTaskDetail;
import com.garrimex.wssq.data.network.bean.InnerMessageList;
import com.garrimex.wssq.data.network.bean.MyHandledList;
import com.garrimex.wssq.data.network.bean.MyTaskList;
import com.garrimex.wssq.data.network.bean.SignSerial;
import com.garrimex.wssq.data.network.bean.UserInfo;
import com.garrimex.wssq.data.network.response.IbpsResponse;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Query names are case-sensitive and sent exactly as written, so myHandledDetails sends bizkey
 * while upQsStatus sends bizKey. markRead passes all ids as one string and getAttachments takes
 * attachmentIds as one string, so any joining happens before the call.
 */
public interface IbpsApi {
    String HOST = "http://127.0.0.1:8080/ycwssqapi/";
    /**
     * 完成待我处理的任务
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/bpmService/complete")
    Flowable<IbpsResponse<String>> complete(@Query("taskId") String taskId,
                                            @Query("actionName") String actionName,
                                            @Query("opinion") String opinion);

    /**
     * 我的待办任务
     *
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/mySigningTasks")
    Flowable<IbpsResponse<MyTaskList>> getIbpsAuditInfoList();

    /**
     * 待我处理列表
     */

    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/beProcessed")
    Flowable<IbpsResponse<MyTaskList>> beProcessed();

    /**
     * 签字顺序
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/getSignNum")
    Flowable<IbpsResponse<SignSerial>> getSignSerial(@Body RequestBody requestBody);

    /**
     * 获取签章得到返回文件流
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/uploadFileStr")
    Flowable<IbpsResponse<String>> uploadFileStr(@Body RequestBody requestBody);

    /**
     * 待签公文详情
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/getFormDetails")
    Flowable<IbpsResponse<IbpsTaskDetail>> getFormDetails(@Query("taskId") String taskId);

    /**
     * 消息接收
     *
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/innerMsgService/receiveMsg")
    Flowable<IbpsResponse<InnerMessageList>> receiveMsg();


    /**
     * Sends the alias and token as query parameters on an otherwise empty POST and expects a
     * Boolean result. A null argument makes Retrofit omit that parameter rather than send an empty
     * value.
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/bindAliasToServer")
    Flowable<IbpsResponse<Boolean>> bindAliasToServer(@Query("alias") String alias,@Query("token") String token);

    /**
     * 清理消息
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/innerMsgService/markRead")
    Flowable<IbpsResponse<String>> markRead(@Query("ids") String ids);
    /*
    * 更新审批人签署状态
    * */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/upQsStatus")
    Flowable<IbpsResponse<Map<String,Object>>>upQsStatus(@Query("signSerial") String signSerial,@Query("bizKey") String bizKey);
    /**
     * 我的已办列表
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/myAllHandled")
    Flowable<IbpsResponse<MyHandledList>> myHandledList(@Body RequestBody requestBody);

    /**
     * 我的已办详情
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/myHandledDetails")
    Flowable<IbpsResponse<Map<String,Object>>> myHandledDetails(@Query("bizkey") String bizkey);

    /**
     * 刷新token
     */
    @Headers({"customUrl:common_base_url_header"})
    @GET("api/tokenService/getFMFormalToken")
    Call<ResponseBody> getIbpsToken(@Query("validCode") String validCode, @Query("account") String account);

    /**
     * 登录接口
     *
     */
    @FormUrlEncoded
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/loginService/Fmlogin")
    Flowable<IbpsResponse<UserInfo>> loginFm(@Field("account") String username,
                                            @Field("pwd") String password);

    /**
     * 获取Ibps的附件
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/getAttachments")
    Flowable<IbpsResponse<AttachmentDetails[]>> getAttachments(@Query("attachmentIds") String attachmentIds,
                                                               @Query("wbdh") String wbdh);

    /**
     * 获取授权码
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/getAppAuthorize")
    Flowable<IbpsResponse<GdcaValidaInfo>> getAppAuthorize(@Query("appType") String appType);

    /**
     * 普通章
     */
    @Headers({"customUrl:common_base_url_header"})
    @POST("api/webapi/gdcaService/normalStamper")
    Flowable<IbpsResponse<Map<String,Object>>> normalStamper(@Body RequestBody json);



}
