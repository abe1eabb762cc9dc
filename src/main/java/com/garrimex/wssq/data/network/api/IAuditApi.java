/*
 * Declares the Retrofit calls for intranet approval: listing and viewing approval items and
 * reminders, marking items read, fetching approver images and certificates, approving, revoking or
 * denying, deleting messages, checking, verifying and resetting the service password, and
 * registering a push token. Every method posts a caller-built RequestBody to the same relative
 * path Execute and returns a Flowable of HttpResponse. The declarations differ only in method name
 * and payload type, so nothing here tells the operations apart and the body has to carry that.
 * Retrofit's Flowables are cold, so no request is sent until the result is subscribed.
 */
package com.garrimex.wssq.data.network.api;

import com.garrimex.wssq.data.network.bean.AuditContentDetail;
import com.garrimex.wssq.data.network.bean.AuditContentList;
import com.garrimex.wssq.data.network.bean.AuditSignInfo;
import com.garrimex.wssq.data.network.bean.CertInfo;
import com.garrimex.wssq.data.network.bean.Message;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.data.network.response.OperResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations, and each result type is the type
 * argument the converter must fill inside HttpResponse, such as Boolean for the password checks or
 * Object for the reset.
 */
public interface IAuditApi {
    String HOST = "http://127.0.0.1/Json/";

    /**
     * 内网审批：获取内网审批信息列表
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<AuditContentList>> AcquireAuditInfoList(@Body RequestBody requestBody);

    /**
     * 内网审批：获取内网审批信息详情
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<AuditContentDetail>> AcquireAuditInfoDetail(@Body RequestBody requestBody);

    /**
     * 内网审批：更新内网审批信息为已读
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<OperResponse>> UpdateNoticeInfoAlreadyRead(@Body RequestBody requestBody);

    /**
     * 内网审批：获取内网审批提醒列表
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<Message>> AcquireAuditInfoNoticeList(@Body RequestBody requestBody);

    /**
     * 内网审批：获取批准人的图片
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<AuditSignInfo>> AcquireSignPicPath(@Body RequestBody requestBody);

    /**
     * 内网审批：获取证书
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<CertInfo>> AcquireSignature(@Body RequestBody requestBody);

    /**
     * 内网审批：批准审批
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<OperResponse>> AuditApprove(@Body RequestBody requestBody);

    /**
     * 内网审批：批准审批（撤销）
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<OperResponse>> AuditCancel(@Body RequestBody requestBody);

    /**
     * 内网审批：批准审批（拒绝）
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<OperResponse>> AuditDeny(@Body RequestBody requestBody);

    /**
     * 内网审批：删除未读消息
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<Message>> DelMessage(@Body RequestBody requestBody);

    /**
     * 内网审批：判断是否设置过服务密码
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<Boolean>> CheckAppServicePasswordIsEmpty(@Body RequestBody requestBody);

    /**
     * 内网审批：校验服务密码是否正确
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<Boolean>> VerifyAppServicePassword(@Body RequestBody requestBody);

    /**
     * 内网审批：重置服务密码
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<Object>> ResetAppServicePassword(@Body RequestBody requestBody);

    /**
     * 内网审批:更新GeTuiToken
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<OperResponse>> UpdateGeTuiToken(@Body RequestBody requestBody);

    /*
    * ====================================公文档案查看消息提醒======================================
    * */

    /**
     * 获取公文作废时发给审批人的消息提醒
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<Message>> AcquireNoticeToApprovederByDocInvalid(@Body RequestBody requestBody);
}
