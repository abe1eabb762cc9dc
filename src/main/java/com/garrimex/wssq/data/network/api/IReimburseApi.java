/*
 * Declares the Retrofit calls for intranet reimbursement: listing my forms, reading form and
 * attachment details, fetching a form's hash value and a token, checking whether a form can be
 * revoked, deleting attachments, and listing, recording or deleting electronic invoices. As in the
 * approval API, every method posts a caller-built RequestBody to the relative path Execute and
 * returns a cold Flowable of HttpResponse. Only the payload type differs between declarations, for
 * example InvoiceOperResponse for recording an invoice versus OperResponse for deleting one, so
 * the body alone selects the operation.
 */
package com.garrimex.wssq.data.network.api;

import com.garrimex.wssq.data.network.bean.Attachment;
import com.garrimex.wssq.data.network.bean.AuditReimbursementHash;
import com.garrimex.wssq.data.network.bean.AuditReimbursementInfo;
import com.garrimex.wssq.data.network.bean.InvoiceList;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.data.network.bean.ReimbursementList;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.data.network.response.InvoiceOperResponse;
import com.garrimex.wssq.data.network.response.OperResponse;
import com.garrimex.wssq.data.network.response.TokenOperResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 内网报账 业务接口定义类
 *
 */
public interface IReimburseApi {

    String HOST = "http://127.0.0.1/Json/";

    /**
     * 报账单：获取报账单附件信息
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<Attachment>> AcquireAttachments(@Body RequestBody requestBody);

    /**
     * 电子发票：获取电子发票列表
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<InvoiceList>> AcquireElectronicInvoices(@Body RequestBody requestBody);

    /**
     * 报账单：获取我的报账单列表
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<ReimbursementList>> AcquireMyReimbursements(@Body RequestBody requestBody);

    /**
     * 报账单：获取报账单附件内容详情
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<ReimbursementContent>> AcquireReimbursementAttachmentDetail(@Body RequestBody requestBody);

    /**
     * 报账单：获取报账单内容详情
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<AuditReimbursementInfo>> AcquireReimbursementDetail(@Body RequestBody requestBody);

    /**
     * 报账单：获取内网报账单信息hash
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<AuditReimbursementHash>> AcquireReimbursementHashValue(@Body RequestBody requestBody);

    /**
     * 报账单：获取Token
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<TokenOperResponse>> AcquireToken(@Body RequestBody requestBody);

    /**
     * 报账单：检查是否可以撤销
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<OperResponse>> CheckEnableRevoke(@Body RequestBody requestBody);

    /**
     * 报账单：删除报账单附件
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<OperResponse>> DeleteAttachments(@Body RequestBody requestBody);

    /**
     * 电子发票：手工删除电子发票
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<OperResponse>> DeleteElectronicInvoices(@Body RequestBody requestBody);

    /**
     * 电子发票:手工添加电子发票
     *
     */
    @POST("Execute")
    Flowable<HttpResponse<InvoiceOperResponse>> RecordElectronicInvoice(@Body RequestBody requestBody);
}
