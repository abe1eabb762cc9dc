/*
 * Gathers the app's network requests behind one object. Each method passes its arguments to one of
 * seven injected service interfaces and returns the resulting Observable, Flowable or Call without
 * subscribing to or executing it, so the caller decides when a request is sent. Most calls on the
 * user, audit and reimbursement services first turn a parameter map into a RequestBody through
 * BasicUtil.prepareSending, together with a fixed method string. Several IbpsApi calls use
 * BasicUtil.prepareSendingIbps, which takes no method string. The upload methods build multipart
 * bodies here, and the rest pass their arguments straight through.
 */
package com.garrimex.wssq.data.network;

import com.garrimex.wssq.data.network.api.IAuditApi;
import com.garrimex.wssq.data.network.api.IConfigApi;
import com.garrimex.wssq.data.network.api.IDownloadApi;
import com.garrimex.wssq.data.network.api.IReimburseApi;
import com.garrimex.wssq.data.network.api.IUploadApi;
import com.garrimex.wssq.data.network.api.IUserApi;
import com.garrimex.wssq.data.network.api.IbpsApi;
import com.garrimex.wssq.data.network.bean.Attachment;
import com.garrimex.wssq.data.network.bean.AttachmentDetails;
import com.garrimex.wssq.data.network.bean.AuditContentDetail;
import com.garrimex.wssq.data.network.bean.AuditContentList;
import com.garrimex.wssq.data.network.bean.AuditReimbursementHash;
import com.garrimex.wssq.data.network.bean.AuditReimbursementInfo;
import com.garrimex.wssq.data.network.bean.AuditSignInfo;
import com.garrimex.wssq.data.network.bean.CertInfo;
import com.garrimex.wssq.data.network.bean.CustomUrl;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;
import com.garrimex.wssq.data.network.bean.IbpsTaskDetail;
import com.garrimex.wssq.data.network.bean.InnerMessageList;
import com.garrimex.wssq.data.network.bean.InvoiceList;
import com.garrimex.wssq.data.network.bean.Message;
import com.garrimex.wssq.data.network.bean.MyHandledList;
import com.garrimex.wssq.data.network.bean.MyTaskList;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.data.network.bean.ReimbursementList;
import com.garrimex.wssq.data.network.bean.SignSerial;
import com.garrimex.wssq.data.network.bean.UserInfo;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.data.network.response.IbpsResponse;
import com.garrimex.wssq.data.network.response.InvoiceOperResponse;
import com.garrimex.wssq.data.network.response.LoginResponse;
import com.garrimex.wssq.data.network.response.OperResponse;
import com.garrimex.wssq.data.network.response.TokenOperResponse;
import com.garrimex.wssq.data.network.response.UploadResponse;
import com.garrimex.wssq.util.BasicUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 所有需要联网的都需要在这里取数据
 */

public class NetworkHelper {
    /**
     * The service references are assigned only in the constructor and are the only state the class
     * holds; every request method reaches the network through one of them.
     */
    private IUserApi userService;
    private IReimburseApi reimburseService;
    private IAuditApi auditService;
    private IDownloadApi downloadService;
    private IUploadApi uploadService;
    private IbpsApi ibpsApiService;
    private IConfigApi iConfigApi;

    /**
     * No argument is checked for null, so a missing service only fails with a NullPointerException
     * when a method that uses it is first called.
     */
    public NetworkHelper(IUserApi userService, IReimburseApi reimburseService, IAuditApi auditService, IDownloadApi downloadService, IUploadApi uploadService, IbpsApi ibpsApiService, IConfigApi iConfigApi) {
        this.userService = userService;
        this.reimburseService = reimburseService;
        this.auditService = auditService;
        this.downloadService = downloadService;
        this.uploadService = uploadService;
        this.ibpsApiService = ibpsApiService;
        this.iConfigApi = iConfigApi;
    }



    /**
     * Account and password go straight to the user service without prepareSending, unlike the
     * other user-service call; the Observable is returned unsubscribed.
     */
    public Observable<LoginResponse> doLogin(String account, String pwd) {
        return userService.doLoginCall(account, pwd);
    }


    public Observable<HttpResponse<UserInfo>> getUserInfo(Map<String, Object> params) {
        // The method string and params are handed to BasicUtil.prepareSending, which builds the
        // body. The map-based methods below repeat this pattern, each with its own constant, so
        // pairing a constant with the wrong service method sends the wrong operation to that
        // endpoint.
        final String method = "GetPersonByCode_qWg7DBM9jA";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return userService.getUser(body);
    }


    /**
     * Uses the same prepareSending pattern but goes to the audit service, and returns an
     * OperResponse result.
     */
    public Flowable<HttpResponse<OperResponse>> UpdateGeTuiToken(Map<String, Object> params) {
        final String method = "SaveAppDevice_cWK6IvffNK";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.UpdateGeTuiToken(body);

    }

    /*    远程请求审批记录  */
    public Flowable<HttpResponse<AuditContentList>> getAuditInfoList(Map<String, Object> params) {
        // Paired with getAuditInfoDetail below, which uses the same audit service but a different
        // method string and a detail bean.
        final String method = "AcquireAuditInfoList_4hqB1eoWKX";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AcquireAuditInfoList(body);
    }

    /*    远程请求审批记录详情  */
    public Flowable<HttpResponse<AuditContentDetail>> getAuditInfoDetail(Map<String, Object> params) {
        final String method = "AcquireAuditInfoDetail_u1VuL025Nf";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AcquireAuditInfoDetail(body);
    }

    public Call<ResponseBody> getCert(Map<String, String> params) {
        // Builds a form-encoded body rather than using prepareSending; entries are added in the
        // map's iteration order, and an empty map yields an empty form.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = builder.build();
        // Returns an unexecuted retrofit Call, so nothing is sent until the caller executes or
        // enqueues it and reads the ResponseBody itself.
        return downloadService.DownloadSignSoftCertificate("http://127.0.0.1/wq/AllowEveryone/DownloadSignSoftCertificate", body);
    }


    /**
     * The result is typed as CertInfo, although it is requested through the audit service.
     */
    public Flowable<HttpResponse<CertInfo>> getSignature(Map<String, Object> params) {
        final String method = "AcquireSignature_0gTVKRLcCR";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AcquireSignature(body);

    }

    /**
     * Both getMsg and getNoticeMsg return the same Message bean but use different method strings
     * and audit-service endpoints, so callers can parse them the same way.
     */
    public Flowable<HttpResponse<Message>> getMsg(Map<String, Object> params) {
        final String method = "AcquireAuditInfoNoticeList_h0NMdZzZFh";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AcquireAuditInfoNoticeList(body);
    }

    public Flowable<HttpResponse<Message>> getNoticeMsg(Map<String, Object> params) {
        final String method = "AcquireNoticeToApprovederByDocInvalid_XZnDrTFgui";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AcquireNoticeToApprovederByDocInvalid(body);
    }

    /**
     * Returns a Message-typed response even though it deletes, unlike updageMsgStatus below, which
     * returns an OperResponse.
     */
    public Flowable<HttpResponse<Message>> delNoticeMsg(Map<String, Object> params) {
        final String method = "DeleteNoticeInfo_JyAZZyjoa5";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.DelMessage(body);
    }

    public Flowable<HttpResponse<OperResponse>> updageMsgStatus(Map<String, Object> params) {
        final String method = "UpdateNoticeInfoAlreadyRead_9xqFDrGgQZ";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.UpdateNoticeInfoAlreadyRead(body);
    }


    public Flowable<HttpResponse<AuditSignInfo>> getAuditSignInfo(Map<String, Object> params) {
        final String method = "AcquireSignPicPath_1u9AwiH34d";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AcquireSignPicPath(body);
    }


    //报销审核通过
    public Flowable<HttpResponse<OperResponse>> auditPass(Map<String, Object> params) {
        // auditPass, auditCancel and auditDeny share one shape and differ only in the method
        // string and the audit-service method they call; each returns an OperResponse for the
        // caller to inspect.
        final String method = "AuditApprove_Yw1QD1U3Zq";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AuditApprove(body);
    }

    //报销审核取消
    public Flowable<HttpResponse<OperResponse>> auditCancel(Map<String, Object> params) {
        final String method = "AuditCancel_fXz6GLiq8Q";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AuditCancel(body);
    }

    //报销审核拒绝
    public Flowable<HttpResponse<OperResponse>> auditDeny(Map<String, Object> params) {
        final String method = "AuditDeny_6MGcfRaOqC";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.AuditDeny(body);
    }


    /**
     * From here on the map-based calls go to the reimbursement service, still through
     * prepareSending.
     */
    public Flowable<HttpResponse<AuditReimbursementInfo>> getAuditReimbursement(Map<String, Object> params) {
        final String method = "AcquireReimbursementDetail_XTbUtpbky3";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.AcquireReimbursementDetail(body);
    }

    public Flowable<HttpResponse<Attachment>> getAttachments(Map<String, Object> params) {
        final String method = "AcquireAttachments_PTZde6fsbZ";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.AcquireAttachments(body);
    }


    public Flowable<HttpResponse<ReimbursementList>> getReimbursementList(Map<String, Object> params) {
        final String method = "AcquireMyReimbursements_ZVixUAIhCR";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.AcquireMyReimbursements(body);
    }


    public Flowable<HttpResponse<ReimbursementContent>> getReimbursementAttDetail(Map<String, Object> params) {
        final String method = "AcquireReimbursementAttachmentDetail_8Wr2A2cIpW";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.AcquireReimbursementAttachmentDetail(body);
    }

    /**
     * The result type is TokenOperResponse rather than the plain OperResponse used by the other
     * operations.
     */
    public Flowable<HttpResponse<TokenOperResponse>> getToken(Map<String, Object> params) {
        final String method = "AcquireToken_Deo5ERIhwg";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.AcquireToken(body);
    }


    public Flowable<UploadResponse> uploadAtt(File file, Map<String, String> params)  {
        // Every file is labelled image/jpg whatever its real type; OkHttp reads the file contents
        // when the body is written, not at this line.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The file goes in a form field named "file", with the file's own name as the filename.
        MultipartBody.Part fileparam = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Map<String, RequestBody> requestParams = new HashMap<>();
        // Each text parameter becomes its own multipart part keyed by its map key; an empty map
        // adds no extra parts.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue()));
        }
        return uploadService.uploadAttachment(fileparam, requestParams);
    }



    public Flowable<UploadResponse> uploadAtts(List<File> files, Map<String, String> params){
        // The list is presized to the file count. Every part uses the same field name "file", so
        // the server receives the field repeated once per file, and an empty list sends no file
        // parts.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody.Part fileparam = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(fileparam);
        }
        Map<String, RequestBody> requestParams = new HashMap<>();
        // Text parameters are wrapped exactly as in uploadAtt, so both upload paths send their
        // extra fields in the same form.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue()));
        }
        return uploadService.uploadAttachments( parts, requestParams);

    }


    public Flowable<HttpResponse<InvoiceList>> getInvoiceList(Map<String, Object> params) {
        final String method = "AcquireElectronicInvoices_fAo8TzDOeO";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.AcquireElectronicInvoices(body);
    }


    public Flowable<HttpResponse<InvoiceOperResponse>> addInvoice(Map<String, Object> params) {
        final String method = "RecordElectronicInvoice_yaFXyl5cTb";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.RecordElectronicInvoice(body);
    }


    public Flowable<HttpResponse<OperResponse>> deleteInvoice(Map<String, Object> params) {
        final String method = "DeleteElectronicInvoices_3zDtOZe2j7";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.DeleteElectronicInvoices(body);
    }

    /**
     * Removes attachments through the reimbursement service; compare getAttachments, which uses
     * the same service with a different method string.
     */
    public Flowable<HttpResponse<OperResponse>> deleteAtts(Map<String, Object> params){
        final String method = "DeleteAttachments_LjRwfSomZR";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.DeleteAttachments(body);
    }


    /**
     * Fetches a hash-value bean for a reimbursement.
     */
    public Flowable<HttpResponse<AuditReimbursementHash>> getReimbursementHash(Map<String, Object> params) {
        final String method = "AcquireReimbursementHashValue_ePwXhjTwJs";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.AcquireReimbursementHashValue(body);
    }


    /**
     * The answer comes back as an OperResponse, which the caller must read to decide whether
     * revoking is allowed.
     */
    public Flowable<HttpResponse<OperResponse>> checkCancelEnable(Map<String, Object> params) {
        final String method = "CheckEnableRevoke_QgEfNK7YaW";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return reimburseService.CheckEnableRevoke(body);
    }


    /**
     * Takes a full url and returns an unexecuted Call, so the caller streams and closes the
     * ResponseBody.
     */
    public Call<ResponseBody> downloadFile(String url) {
        return downloadService.DownloadFile(url);
    }


    public Observable<ResponseBody> testUpload(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("pic_up", file.getName(), requestBody);
        Map<String, String> params = new HashMap<>();
        params.put("key", "hahahah");
        params.put("name", "nihao");
        Map<String, RequestBody> requestParams = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue()));
        }
        return uploadService.testUpload("http://172.16.0.211/upload/picUpload", body, requestParams);
    }


    /**
     * CheckAppServicePasswordIsEmpty and VerifyAppServicePassword both return a Boolean wrapped in
     * HttpResponse. ResetAppServicePassword below returns an untyped Object.
     */
    public Flowable<HttpResponse<Boolean>> CheckAppServicePasswordIsEmpty(Map<String, Object> params) {
        final String method = "CheckAppServicePasswordIsEmpty_OncrDNYdbi";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.CheckAppServicePasswordIsEmpty(body);
    }

    public Flowable<HttpResponse<Boolean>> VerifyAppServicePassword(Map<String, Object> params) {
        final String method = "VerifyAppServicePassword_c3W90lh2Z6";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.VerifyAppServicePassword(body);
    }


    public Flowable<HttpResponse<Object>> ResetAppServicePassword(Map<String, Object> params) {
        final String method = "ResetAppServicePassword_67WXjM1IJj";
        final RequestBody body = BasicUtil.prepareSending(method, params);
        return auditService.ResetAppServicePassword(body);
    }


    /**
     * Unlike the other IbpsApi methods this returns a raw Call, so the caller parses the token
     * response body itself.
     */
    public Call<ResponseBody> getIbpsTokenInfo(String validCode, String account) {
        return ibpsApiService.getIbpsToken(validCode, account);
    }


    //    广电证书安全控件信息
    public Flowable<IbpsResponse<GdcaValidaInfo>> getGdcaAppAuthorize() {
        // The fixed platform string "Android" is the only argument and is not configurable by
        // callers.
        return ibpsApiService.getAppAuthorize("Android");
    }


    /**
     * The task list needs no arguments; beProcessed below returns the same MyTaskList type from a
     * different service method.
     */
    public Flowable<IbpsResponse<MyTaskList>> getIbpsAuditInfoList() {
        return ibpsApiService.getIbpsAuditInfoList();
    }


    public Flowable<IbpsResponse<IbpsTaskDetail>> getFormDetails(String taskId) {
        return ibpsApiService.getFormDetails(taskId);
    }


    public Flowable<IbpsResponse<SignSerial>> getSignSerial(Map<String, Object> params) {
        // prepareSendingIbps builds the body from params alone, with no method string, unlike
        // prepareSending above.
        final RequestBody body = BasicUtil.prepareSendingIbps(params);
        return ibpsApiService.getSignSerial(body);
    }


    /**
     * The serial number and business key are passed as separate arguments rather than in a map.
     */
    public Flowable<IbpsResponse<Map<String, Object>>> upQsStatus(String serialNO, String bizKey) {
        return ibpsApiService.upQsStatus(serialNO, bizKey);
    }

    public Flowable<IbpsResponse<Map<String, Object>>> normalStamper(Map<String, Object> params) {
        final RequestBody body = BasicUtil.prepareSendingIbps(params);
        return ibpsApiService.normalStamper(body);
    }

    /**
     * Task id, action name and opinion go to the service unchanged; the result is a String wrapped
     * in IbpsResponse.
     */
    public Flowable<IbpsResponse<String>> complete(String taskId, String actionName, String opinion) {
        return ibpsApiService.complete(taskId, actionName, opinion);
    }

    public Flowable<IbpsResponse<MyTaskList>> beProcessed() {
        return ibpsApiService.beProcessed();
    }


    /**
     * myHandledList sends a prepareSendingIbps body, while myHandledDetails below takes only a
     * business key and returns an untyped map.
     */
    public Flowable<IbpsResponse<MyHandledList>> myHandledList(Map<String, Object> params) {
        final RequestBody body = BasicUtil.prepareSendingIbps(params);
        return ibpsApiService.myHandledList(body);
    }


    public Flowable<IbpsResponse<Map<String, Object>>> myHandledDetails(String bizkey) {
        return ibpsApiService.myHandledDetails(bizkey);
    }

    /**
     * Both identifiers are passed through as given, and the result is an array of attachment
     * details.
     */
    public Flowable<IbpsResponse<AttachmentDetails[]>> getAttachment(String attachmentIds, String wbdh) {
        return ibpsApiService.getAttachments(attachmentIds, wbdh);
    }

    /**
     * Like downloadFile, this returns an unexecuted Call. Here the download service builds the
     * request from the attachment id and the wbdh value instead of a full url.
     */
    public Call<ResponseBody> toDownloadFile(String attachmentId, String wbdh) {
        return downloadService.toDownLoadFile(attachmentId, wbdh);
    }

    /**
     * Logs in through the IbpsApi service and returns a UserInfo in an IbpsResponse, unlike
     * doLogin, which returns a LoginResponse Observable.
     */
    public Flowable<IbpsResponse<UserInfo>> loginFm(String account, String pwd) {
        return ibpsApiService.loginFm(account, pwd);
    }

    /**
     * The account, identity type, identity number and school id go to the config service, which
     * answers with a Boolean.
     */
    public Flowable<IbpsResponse<Boolean>> hasDownloadCAcer(String account, String citizenidType, String citizenId, String schoolId) {
        return iConfigApi.hasDownloadCAcer(account, citizenidType, citizenId, schoolId);
    }


    /**
     * The config service's getCerdata result is exposed as an array of CustomUrl entries.
     */
    public Flowable<IbpsResponse<CustomUrl[]>> getConfigAddr() {
        return iConfigApi.getCerdata();
    }


    /**
     * Passes the account, school, person name and mac value to the config service and returns its
     * String result.
     */
    public Flowable<IbpsResponse<String>> saveDownLoadCer(String account, String schoolId, String personName, String mac) {
        return iConfigApi.saveDownLoadCer(account, schoolId, personName, mac);
    }

    public Flowable<IbpsResponse<InnerMessageList>> receiveMsg() {
        return ibpsApiService.receiveMsg();
    }

    /**
     * The ids argument is a single String passed through unchanged.
     */
    public Flowable<IbpsResponse<String>> markRead(String ids) {
        return ibpsApiService.markRead(ids);
    }

    /**
     * Sends the given version string to the config service and returns its Boolean answer.
     */
    public Flowable<IbpsResponse<Boolean>> checkUpdate(String versionNum) {
        return iConfigApi.checkUpdate(versionNum);
    }

    /**
     * Returns an unexecuted Call with no arguments; the caller executes it and handles the
     * ResponseBody stream.
     */
    public Call<ResponseBody> downLoadApp(){
        return downloadService.downLoadApp();
    }


    /**
     * The upload goes as a prepareSendingIbps body built from the map, not as a multipart request
     * like uploadAtt, so whatever the map carries travels in that single body.
     */
    public Flowable<IbpsResponse<String>> uploadFileStr(Map<String,Object> params){
        RequestBody body = BasicUtil.prepareSendingIbps(params);
        return ibpsApiService.uploadFileStr(body);
    }


    /**
     * Alias and token are passed straight to the IbpsApi service, and the caller receives its
     * Boolean result.
     */
    public Flowable<IbpsResponse<Boolean>> bindAliasToServer(String alias,String token) {
       return ibpsApiService.bindAliasToServer(alias,token);
    }
}
