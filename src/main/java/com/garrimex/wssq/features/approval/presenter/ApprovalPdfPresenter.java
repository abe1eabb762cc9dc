/*
 * Presenter behind an approval document screen that fetches audit data, sign history, attachments
 * and document files from the network and hands results to a PdfView. Reactive calls are composed
 * with scheduler and result transformers and registered through addSubscribe, and each one ends in
 * a view callback; the download methods use plain Retrofit callbacks instead. The detail screen
 * zips two requests into one AuditAllInfo, groups expense lines into per-project totals, then adds
 * attachment details in a second request. Other methods run the signing flow, which checks stored
 * certificate and signature data before asking for a sign serial and reporting status. Stored
 * user, certificate and URL values come from the injected preference and database helpers.
 */
package com.garrimex.wssq.features.approval.presenter;

import android.Manifest;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.Attachment;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentDetails;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.AuditAllInfo;
import com.garrimex.wssq.data.network.bean.AuditContentDetail;
import com.garrimex.wssq.data.network.bean.AuditExpenditureInfo;
import com.garrimex.wssq.data.network.bean.AuditReimExpenditureInfo;
import com.garrimex.wssq.data.network.bean.AuditReimbursementHash;
import com.garrimex.wssq.data.network.bean.AuditReimbursementInfo;
import com.garrimex.wssq.data.network.bean.AuditSignDetail;
import com.garrimex.wssq.data.network.bean.AuditSignInfo;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;
import com.garrimex.wssq.data.network.bean.IbpsTaskDetail;
import com.garrimex.wssq.data.network.bean.ProjectInfo;
import com.garrimex.wssq.data.network.bean.SignSerial;
import com.garrimex.wssq.data.network.bean.TrialBusiness;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.data.network.response.IbpsResponse;
import com.garrimex.wssq.data.network.response.OperResponse;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.wssq.util.AppException;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends RxBasePresenter, which supplies mView, getNetworkHelper and addSubscribe, so every
 * request here goes through the same network helper and subscription bookkeeping.
 */
public class ApprovalPdfPresenter extends RxBasePresenter<ApprovalPdfContract.PdfView> implements ApprovalPdfContract.PdfPresenter {
    /**
     * Source of the current User, read by the certificate check and the signing request.
     */
    BaseDbHelper dbHelper;
    /**
     * Holds the certificate flags, CA app credentials, signature images and base URL that the
     * signing and settings methods read.
     */
    private BasePreferencesHelper preferencesHelper;

    /**
     * A single instance shared by getApprovalDetail's zip step and its attachment step; it is
     * filled in place and emitted to the view, and is not reset between calls, so fields a later
     * call does not set keep their earlier values.
     */
    private AuditAllInfo mauditAllInfo=new AuditAllInfo();


    /**
     * Built by dependency injection; the network helper goes to the base class and the other two
     * helpers are kept for the preference and user lookups below.
     */
    @Inject
    public ApprovalPdfPresenter(NetworkHelper networkHelper, BasePreferencesHelper preferencesHelper, BaseDbHelper dbHelper) {

        super(networkHelper);
        this.dbHelper = dbHelper;
        this.preferencesHelper = preferencesHelper;

    }

    @Override
    public void getApprovalDetail(int[] ids, String docId, boolean byPaymentType) {
        // Loading is shown before any request; the RxSubscriber built with mView is the only path
        // that reports the outcome.
        mView.showLoading();
        // The signed list is order-sensitive: ids, the "01" literal and a timestamp go in first,
        // and the MD5 value is appended last because it is computed over the items already in the
        // list.
        List<Object> paramList = new ArrayList<>();
        paramList.add(ids);
        paramList.add("01");
        String timestamp = BasicUtil.getLocalTime();
        paramList.add(timestamp);
        // md5加密
        paramList.add(BasicUtil.getMD5(paramList));
        // getRequestParam turns the ordered list into the request map; the reimbursement request
        // below gets the same treatment with only the document id and no timestamp or MD5.
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        //获取报账类型 paymentType
        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        Map<String, Object> reim_paramMap = BasicUtil.getRequestParam(reim_paramList);


        // After handleResult the stream's type is the payload itself (AuditContentDetail), not the
        // HTTP wrapper.
        Flowable<AuditContentDetail> audit = getNetworkHelper().getAuditInfoDetail(paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult());

        Flowable<AuditReimbursementInfo> reim = getNetworkHelper().getAuditReimbursement(reim_paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult());



        // zip waits for one item from each request and pairs them, so the merge below runs only
        // once both responses are in; an error from either request ends the combined stream and
        // the merge never runs.
        Flowable<AuditAllInfo> combine = Flowable.zip(audit, reim,
                new BiFunction<AuditContentDetail, AuditReimbursementInfo, AuditAllInfo>() {
                    @Override
                    public AuditAllInfo apply(@NonNull AuditContentDetail auditContentDetail, @NonNull AuditReimbursementInfo auditReimbursementInfo) throws Exception {
                        // Id, owner name, payment type and document hash are copied for every
                        // response pair, even when the document has no expenditure lines.
                        String docid=auditContentDetail.getDocId();
                        mauditAllInfo.setDocId(docid);
                        mauditAllInfo.setOwnerPersonName(auditContentDetail.getOwnerPersonName());

                        mauditAllInfo.setAuditReimPaymentTypeInfo(auditReimbursementInfo.getPaymentTypeInfo());
                        mauditAllInfo.setDocHash(auditContentDetail.getDocHash());

                        // 单据的明细
                        AuditReimExpenditureInfo[] reinfo = auditReimbursementInfo.getReimbursementExpenditureInfo();
                        AuditExpenditureInfo[] aeinfo = auditContentDetail.getExpenditureInfo();
                        // Project grouping and attachment ids are filled only when the audit
                        // response lists expenditure lines; with a null or empty array the info
                        // goes on without projects or attachment ids, so the next step skips the
                        // attachment request.
                        if (aeinfo != null && aeinfo.length > 0) {//真正有明细的才处理
                            //如果是通过或者退回一类的单据
                            if(auditContentDetail.getAuditState()==1||auditContentDetail.getAuditState()==2){
                                mView.DisAbleReturnButton();
                            }
                            // 提示信息
                            mauditAllInfo.setApproveWarnInfo(auditContentDetail.getApproveWarnInfo());

                            // projectMaps is keyed by "code name", for example code P01 and name
                            // Office give "P01 Office"; listBh records bare project codes so each
                            // code is grouped once.
                            Map<String, ProjectInfo> projectMaps = new HashMap<>();
                            List<String> listBh = new ArrayList<>();

                            // With byPaymentType the reimbursement lines drive the grouping and
                            // the audit lines only supply the top type name; otherwise the audit
                            // lines drive it.
                            if (byPaymentType) {// 查询的报账类型 处理方式
                                for (int i = 0; i < reinfo.length; i++) {
                                    AuditReimExpenditureInfo rein = reinfo[i];
                                    String topTypeName = "";
                                    // No break, so when several audit lines share the project code
                                    // the last match's top type name wins; with no match it stays
                                    // empty.
                                    for (int a = 0; a < aeinfo.length; a++) {
                                        if (aeinfo[a].getProjectCode().equals(rein.getProjectCode())) {
                                            topTypeName = aeinfo[a].getProjectTypeTopName();
                                        }
                                    }
                                    String projectCode = rein.getProjectCode() + " " + rein.getProjectName();
                                    // A project code already in listBh is skipped, so later
                                    // reimbursement lines of the same project are not added again;
                                    // they were already summed by the inner loop when the code was
                                    // first seen.
                                    if (!listBh.contains(rein.getProjectCode())) {
                                        listBh.add(rein.getProjectCode());
                                    } else
                                        continue;

                                    if (projectMaps.containsKey(projectCode)) {
                                        ProjectInfo info = projectMaps.get(projectCode);
                                        BigDecimal tmp = info.getTotalMoney();
                                        // Money arrives as text with thousands separators;
                                        // removing commas and trimming turns " 1,234.50 " into
                                        // 1234.50 for BigDecimal.
                                        tmp = tmp.add(new BigDecimal(rein.getCategoryMoney().replace(",", "").trim()));
                                        info.setTotalMoney(tmp);
                                        projectMaps.put(projectCode, info);
                                    } else {
                                        ProjectInfo info = new ProjectInfo();
                                        info.setTotalMoney(new BigDecimal(rein.getCategoryMoney().replace(",", "").trim()));
                                        info.setExpenditureDetails(new HashMap<String, BigDecimal>());
                                        projectMaps.put(projectCode, info);
                                    }
                                    // The running total set above is replaced by a full recount:
                                    // every reimbursement line with the same project code is
                                    // summed and kept in listDetails. For example lines P01 100,
                                    // P01 50 and P02 30 give P01 a total of 150 with two detail
                                    // lines.
                                    ProjectInfo tmp = projectMaps.get(projectCode);
                                    // The list is cleared first so recounting the same project
                                    // never leaves earlier detail lines in it.
                                    tmp.getListDetails().clear();
                                    Map<String, BigDecimal> details = tmp.getExpenditureDetails();
                                    BigDecimal totalMoney = BigDecimal.ZERO;
                                    for (int j = 0; j < reinfo.length; j++) {
                                        AuditReimExpenditureInfo rei = reinfo[j];
                                        if (rein.getProjectCode().equals(rei.getProjectCode())) {
                                            totalMoney = totalMoney.add(new BigDecimal(rei.getCategoryMoney().replace(",", "").trim()));
                                            tmp.getListDetails().add(rei);
                                        }
                                    }
                                    tmp.setExpenditureDetails(details);
                                    tmp.setTotalMoney(totalMoney);
                                    tmp.setProjectTypeTopName(topTypeName);
                                    projectMaps.put(projectCode, tmp);
                                }
                            } else {//按类型查看 异常流程数据处理方式
                                // Each audit line starts a project group, skipped when its code
                                // was already seen, using the audit line's project money as the
                                // first total.
                                for (int i = 0; i < aeinfo.length; i++) {
                                    AuditExpenditureInfo aei = aeinfo[i];
                                    String projectCode = aei.getProjectCode() + " " + aei.getProjectName();
                                    if (!listBh.contains(aei.getProjectCode())) {
                                        listBh.add(aei.getProjectCode());
                                    } else
                                        continue;

                                    if (projectMaps.containsKey(projectCode)) {
                                        ProjectInfo info = projectMaps.get(projectCode);
                                        BigDecimal tmp = info.getTotalMoney();
                                        tmp = tmp.add(new BigDecimal(aei.getProjectMoney().replace(",", "").trim()));
                                        info.setTotalMoney(tmp);
                                        info.setProjectTypeTopName(aei.getProjectTypeTopName());
                                        projectMaps.put(projectCode, info);
                                    } else {
                                        ProjectInfo info = new ProjectInfo();
                                        info.setTotalMoney(new BigDecimal(aei.getProjectMoney().replace(",", "").trim()));
                                        info.setExpenditureDetails(new HashMap<String, BigDecimal>());
                                        info.setProjectTypeTopName(aei.getProjectTypeTopName());
                                        projectMaps.put(projectCode, info);
                                    }
                                    // As in the other branch, the stored total is replaced by the
                                    // sum of reimbursement lines sharing the project code, which
                                    // also fill listDetails.
                                    ProjectInfo tmp = projectMaps.get(projectCode);
                                    tmp.getListDetails().clear();
                                    Map<String, BigDecimal> details = tmp.getExpenditureDetails();
                                    BigDecimal totalMoney = BigDecimal.ZERO;
                                    for (int j = 0; j < reinfo.length; j++) {
                                        AuditReimExpenditureInfo rei = reinfo[j];
                                        if (aei.getProjectCode().equals(rei.getProjectCode())) {
                                            totalMoney = totalMoney.add(new BigDecimal(rei.getCategoryMoney().replace(",", "").trim()));
                                            tmp.getListDetails().add(rei);
                                        }
                                    }
                                    // For the expense breakdown, the first reimbursement line
                                    // whose project code matches and whose economic category
                                    // equals the audit line's business code names the entry
                                    // "first-second", valued at the audit line's project money.
                                    // For example category 30201 matching business code 30201,
                                    // with names Office and Printing, stores "Office-Printing".
                                    for (int j = 0; j < reinfo.length; j++) {
                                        AuditReimExpenditureInfo rei = reinfo[j];
                                        String aeiProjectCode = aei.getProjectCode();
                                        String reiProjectCode = rei.getProjectCode();
                                        String aeiEcon = aei.getBusinessCode();
                                        String reiEcon = rei.getEconomicCategory();
                                        if (aeiProjectCode.equals(reiProjectCode)) {
                                            if (aeiEcon.equals(reiEcon)) {
                                                String expense = rei.getFirstCategoryName() + "-" + rei.getSecondCategoryName();
                                                details.put(expense, new BigDecimal(aei.getProjectMoney().replace(",", "").trim()));
                                                break;
                                            }
                                        }
                                    }
                                    tmp.setExpenditureDetails(details);
                                    tmp.setTotalMoney(totalMoney);
                                    tmp.setProjectTypeTopName(aei.getProjectTypeTopName());
                                    projectMaps.put(projectCode, tmp);
                                }
                            }

                            // The grouped map and the reimbursement attachment ids are stored only
                            // on this branch; the attachment step reads the ids back from the info
                            // object.
                            mauditAllInfo.setProjectInfos(projectMaps);
                            mauditAllInfo.setAttachementIds(auditReimbursementInfo.getAttachmentIds());
                        }

                        return mauditAllInfo;
                    }
                });
        // flatMap adds a second request when attachment ids exist and otherwise passes the info
        // through unchanged, so the view always receives exactly one AuditAllInfo per successful
        // zip.
        addSubscribe(combine
                .flatMap(new Function<AuditAllInfo, Flowable<AuditAllInfo>>() {
                    @Override
                    public Flowable<AuditAllInfo> apply(@NonNull final AuditAllInfo auditAllInfo) throws Exception {
                        Flowable<AuditAllInfo> flowable;
                        //如果auditAllInfo和附件id都不为null和空长度的时候才能去获取附件数据
                        if (auditAllInfo.getAttachementIds() != null && auditAllInfo.getAttachementIds().length > 0) {
                            List<Object> paramList = new ArrayList<>();
                            paramList.add(auditAllInfo.getAttachementIds());
                            // The integer arguments are sent in this order after the id array;
                            // getApprovalSignInfo sends the same list shape for sign pictures.
                            paramList.add(100 + 88);
                            paramList.add(102 + 28);
                            paramList.add(1024 * 2);
                            //后台返回的大图路径
                            paramList.add(1024 * 3 / 2);
                            Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

                            flowable = getNetworkHelper().getAttachments(paramMap)
                                    .compose(RxSchedulerUtil.<HttpResponse<Attachment>>rxFlowableHelper())
                                    .map(new Function<HttpResponse<Attachment>, AuditAllInfo>() {
                                        @Override
                                        public AuditAllInfo apply(@NonNull HttpResponse<Attachment> attachmentHttpResponse) throws Exception {
                                            mauditAllInfo.getAttachementIds();

                                            // Only result code 0 copies the attachment details;
                                            // any other code still emits the info, without
                                            // attachments, rather than failing the stream.
                                            int code = attachmentHttpResponse.getResCode();
                                            if (code == 0) {
                                                Attachment attachment = attachmentHttpResponse.getResult();
                                                //attachments 附件数据
                                                mauditAllInfo.setAttachmentDetails(attachment.getAttachments());
                                            }
                                            return mauditAllInfo;
                                        }
                                    });

                        } else {//附件id为null的时候
                            flowable = Flowable.just(mauditAllInfo);
                        }
                        return flowable;
                    }
                })
                .subscribeWith(new RxSubscriber<AuditAllInfo>(mView) {
                    @Override
                    public void onNext(AuditAllInfo auditAllInfo) {
                        // The view receives the shared mauditAllInfo instance, filled by both
                        // steps.
                        mView.showApprovalDetail(auditAllInfo);
                    }
                }));


    }

    @Override
    public void getApprovalSignInfo(String docId) {
        // Same signed-list pattern as getApprovalDetail: fixed "01" items, the document id and a
        // timestamp, with the MD5 over them appended last.
        List<Object> paramList = new ArrayList<>();
        paramList.add("01");
        paramList.add("01");
        paramList.add(docId);
        String timestamp = BasicUtil.getLocalTime();
        paramList.add(timestamp);
        // md5加密
        paramList.add(BasicUtil.getMD5(paramList));
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        //获取签名信息
        Flowable<HttpResponse<AuditSignInfo>> signInfos = getNetworkHelper().getAuditSignInfo(paramMap);

        //获取到签名信息以后 再去获取签名图片
        Flowable<AuditSignDetail[]> auditSignDetails = signInfos.flatMap(new Function<HttpResponse<AuditSignInfo>, Flowable<HttpResponse<Attachment>>>() {
            @Override
            public Flowable<HttpResponse<Attachment>> apply(@NonNull HttpResponse<AuditSignInfo> auditSignInfoHttpResponse) throws Exception {
                // A non-zero response code or an inner code other than 200 throws AppException,
                // which ends the stream in onError before any attachment request is made.
                int resCode = auditSignInfoHttpResponse.getResCode();
                if (resCode != 0) {
                    throw new AppException("获取审签流程失败");
                }
                AuditSignInfo info = auditSignInfoHttpResponse.getResult();
                if (info.getCode() != 200) {
                    throw new AppException("获取审签流程失败");
                }
                AuditSignDetail[] details = info.getSignInfos();
                //获取附件
                String[] attachmentIds = new String[details.length];
                for (int i = 0; i < details.length; i++) {
                    attachmentIds[i] = details[i].getSignPicId();
                }

                //获取附件标签和附件数据
                List<Object> attachmentParamList = new ArrayList<>();
                attachmentParamList.add(attachmentIds);
                attachmentParamList.add(100 + 88);
                attachmentParamList.add(102 + 28);
                attachmentParamList.add(1024 * 2);
                //后台返回的大图路径
                attachmentParamList.add(1024 * 3 / 2);
                Map<String, Object> attachmentParamMap = BasicUtil.getRequestParam(attachmentParamList);
                return getNetworkHelper().getAttachments(attachmentParamMap);
            }
        }, new BiFunction<HttpResponse<AuditSignInfo>, HttpResponse<Attachment>, AuditSignDetail[]>() {
            @Override
            public AuditSignDetail[] apply(@NonNull HttpResponse<AuditSignInfo> auditSignInfoHttpResponse,
                                           @NonNull HttpResponse<Attachment> attachmentHttpResponse) throws Exception {
                // The codes are checked again here because this function gets the raw sign
                // response, not the checked one.
                int resCode = auditSignInfoHttpResponse.getResCode();
                if (resCode != 0) {
                    throw new AppException("获取审签流程失败");
                }
                AuditSignInfo signinfo = auditSignInfoHttpResponse.getResult();
                Attachment attachment = attachmentHttpResponse.getResult();
                if (signinfo.getCode() != 200) {
                    throw new AppException("获取审签流程失败");
                }

                AuditSignDetail[] details = signinfo.getSignInfos();
                AttachmentDetail[] attdetails = null;
                // A missing attachment result or list leaves attdetails null, and the sign records
                // are then returned without picture URLs.
                if (attachment != null && attachment.getAttachments() != null) {
                    attdetails = attachment.getAttachments();
                }

                // Each sign record is matched by id against the attachments and, on a match, gets
                // the large attachment path as its picture URL; records without a match keep their
                // URL as it was. For example records A and B with only B among the attachments
                // give B a URL and leave A unchanged.
                AuditSignDetail[] result = new AuditSignDetail[details.length];
                if (attdetails != null && attdetails.length > 0) {
                    for (int i = 0; i < details.length; i++) {
                        AuditSignDetail detail = details[i];
                        String signPicId = detail.getSignPicId();
                        for (int j = 0; j < attdetails.length; j++) {
                            String attId = attdetails[j].getId();
                            if (signPicId.equals(attId)) {
                                detail.setSignPicUrl(attdetails[j].getBigAttachmentPath());
                                break;
                            }
                        }
                        // result holds the same record objects as details, changed in place, in
                        // the original order.
                        result[i] = detail;
                    }
                } else {
                    result = details;
                }
                return result;
            }
        });

        // The whole chain is put on the schedulers only here, after both requests are composed.
        addSubscribe(auditSignDetails
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .subscribeWith(new RxSubscriber<AuditSignDetail[]>(mView) {
                    @Override
                    public void onNext(AuditSignDetail[] details) {
                        mView.showApprovalSignInfo(details);
                    }

                    // Any failure, including the AppException thrown above, reaches the view as a
                    // null array instead of the base subscriber's error handling.
                    @Override
                    public void onError(Throwable t) {
                        mView.showApprovalSignInfo(null);
                    }
                }));
    }

    /**
     * Downloads a file whose body is a JSON envelope rather than raw bytes: the data map's
     * base64filestr entry is decoded and written under the download folder, then the view opens it
     * with type and pos.
     */
    public void downLoadFile(String id, String wbdh, int pos, final String filename, final AttachmentType type) {
        mView.showLoading();
        getNetworkHelper().toDownloadFile(id, wbdh).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is hidden as soon as any response arrives; loading is hidden
                // separately on each outcome below.
                mView.hideDialog();
                if (response.body() != null) {
                    //首先判断文件长度是否为0
                    if (response.body().contentLength() != 0) {
                        FileOutputStream fos = null;
                        InputStream is = null;
                        BufferedInputStream bis = null;
                        try {
                            // string() reads the entire body into memory, and the JSON envelope is
                            // parsed from that text.
                            String bodyString = response.body().string();
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            IbpsResponse ibpsResponse = gson.fromJson(bodyString, IbpsResponse.class);
                            // The data part is treated as a map and must hold base64filestr; a
                            // missing entry throws, which lands in the catch and shows the
                            // download error toast.
                            String base64File = ((Map) ibpsResponse.getData()).get("base64filestr").toString();

                            // The folder is created on demand because resolveDownloadFile and
                            // FileOutputStream need the parent directory to exist.
                            File dir = new File(AppConstants.PATH_DOWNLOAD);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // resolveDownloadFile throws IOException when the name resolves
                            // outside the download folder, which ends in the error toast with
                            // nothing written.
                            File target = resolveDownloadFile(filename);
                            // Any earlier file with the same name is removed so the write below
                            // starts from an empty file.
                            if (target.exists()) {
                                target.delete();
                            }

                            byte[] filetoByte = BasicUtil.decoderBase64(base64File);

                            is = new ByteArrayInputStream(filetoByte);
                            fos = new FileOutputStream(target);
                            bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[1024];
                            int len;

                            // Copies in 1 KB chunks until read returns -1 at the end of the
                            // decoded bytes.
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            mView.hideLoading();
                            //打开下载完成的文件
                            mView.myopenDownloadedFile(AppConstants.PATH_DOWNLOAD + File.separator + filename, type, pos);
                        } catch (Exception e) {
                            mView.hideLoading();
                            e.printStackTrace();
                            mView.showToast("下载过程有误");
                        } finally {
                            // Streams are closed in finally so they are released both after a
                            // successful write and after an exception; close errors are only
                            // printed.
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                                if (bis != null) {
                                    bis.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        mView.showToast("错误：文件大小为0！");
                    }
                } else {
                    // A null body is treated as the file having been removed on the server.
                    mView.hideLoading();
                    //如果服务器上文件被移除了
                    mView.showToast("文件已被移除");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                mView.hideLoading();
                t.printStackTrace();
                // A socket timeout gets its own message; every other failure shows the generic
                // one.
                if (t instanceof SocketTimeoutException) {//判断超时异常
                    mView.showToast("系统服务有问题");
                } else {
                    mView.showToast("未知错误");
                }
            }
        });

    }

    @Override
    public void downloadFile(String url, final String filename, final AttachmentType type) {

        getNetworkHelper().downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    long contentLenth = response.body().contentLength();
                    mView.hideDialog();
                    //首先判断文件长度是否为0
                    if (contentLenth != 0) {
                        try {
                            File dir = new File(AppConstants.PATH_DOWNLOAD);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // Same name check and overwrite handling as downLoadFile.
                            File target = resolveDownloadFile(filename);
                            if (target.exists()) {
                                target.delete();
                            }

                            InputStream is = response.body().byteStream();
                            FileOutputStream fos = new FileOutputStream(target);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            // The streams are closed only after a complete copy; on an exception
                            // the catch just prints it and shows the error toast.
                            fos.close();
                            bis.close();
                            is.close();
                            //打开下载完成的文件
                            mView.openDownloadedFile(AppConstants.PATH_DOWNLOAD + File.separator + filename, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.showToast("下载过程有误");
                        }
                    } else {
                        mView.showToast("错误：文件大小为0！");
                    }
                } else {
                    mView.hideDialog();
                    //如果服务器上文件被移除了
                    mView.showToast("文件已被移除");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mView.hideDialog();
                if (t instanceof SocketTimeoutException) {//判断超时异常
                    mView.showToast("系统服务有问题");
                } else {
                    mView.showToast("未知错误");
                }
            }
        });

    }

    @Override
    public void CheckHashCode(String docId, final String hashCode) {
        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        Map<String, Object> paramMap = BasicUtil.getRequestParam(reim_paramList);
        Flowable<HttpResponse<AuditReimbursementHash>> hashObj = getNetworkHelper().getReimbursementHash(paramMap);
        addSubscribe(hashObj
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<AuditReimbursementHash>(mView) {
                    @Override
                    public void onNext(AuditReimbursementHash auditReimbursementHash) {
                        if (!auditReimbursementHash.getHashValue().equals(hashCode)) {
                            mView.invalid();
                        }

                    }
                }));


    }

    @Override
    public void updateMsg(int[] ids) {
        List<Object> paramList = new ArrayList<>();
        paramList.add("01");
        paramList.add("01");
        paramList.add(ids);
        String timestamp = BasicUtil.getLocalTime();
        paramList.add(timestamp);
        // md5加密
        paramList.add(BasicUtil.getMD5(paramList));
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        addSubscribe(getNetworkHelper().updageMsgStatus(paramMap)
                .compose(RxSchedulerUtil.<HttpResponse<OperResponse>>rxFlowableHelper())
                .compose(RxSchedulerUtil.<OperResponse>handleResult())
                .subscribeWith(new RxSubscriber<OperResponse>(mView) {
                    @Override
                    public void onNext(OperResponse message) {
                        if (message.getCode() == 200) {
                            mView.UpdateUnReadMessageCount();
                        }
                    }
                }));
    }

    /**
     * Asks for external storage write permission before a download; a grant hands url, filename
     * and type back to the view to start it, and a refusal shows a toast.
     */
    public void checkPermissions(RxPermissions rxPermissions, final String url, final String filename, final AttachmentType type) {
        addSubscribe(rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mView.showDownload(url, filename, type);
                        } else {
                            mView.showToast("请允许写入存储空间");
                        }
                    }
                }));
    }

    /**
     * True only when a certificate record is stored and the signature flag is present and not "0".
     */
    public boolean checkIsCertExists() {
        String certInfo = preferencesHelper.getCertInfo();
        String signatureFlag = preferencesHelper.getSignatureFlag();
        if (certInfo != null && certInfo != "" && signatureFlag != null && !signatureFlag.equals("0") && signatureFlag != "") {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads an already handled document: its base64 file is decoded and previewed at once, and its
     * attachments are requested only when both fjxx and wbdh are non-empty.
     */
    public void getMyHandledPdfDetail(String bizKey) {
        mView.showLoading();
        addSubscribe(getNetworkHelper().myHandledDetails(bizKey).compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Map<String, Object>>handleResultForIbps())
                .subscribeWith(new RxSubscriber<Map<String, Object>>(mView) {
                    @Override
                    public void onNext(Map<String, Object> data) {
                        mView.hideLoading();
                        String base64filestr = data.get("base64filestr").toString();
                        // fjxx and wbdh may be absent from the map, so they become null instead of
                        // throwing; base64filestr has no such guard.
                        String fjxx = data.get("fjxx") == null ? null : data.get("fjxx").toString();
                        String wbdh = data.get("wbdh") == null ? null : data.get("wbdh").toString();
                        byte[] fileBytes = BasicUtil.decoderBase64(base64filestr);
                        // Only the decoded bytes are passed; the first three preview arguments are
                        // null for this path.
                        mView.previePdf(null, null, null, fileBytes);
                        if (!TextUtils.isEmpty(fjxx) && !TextUtils.isEmpty(wbdh)) {
                            previeAttachment(fjxx, wbdh);
                        }

                    }

                    @Override
                    public void onError(Throwable t) {


                        super.onError(t);
                    }
                }));
    }

    /**
     * Loads a pending task's form: the task's boData string is parsed with Gson into
     * TrialBusiness, and its file string is decoded.
     */
    public void getApprovalPdfDetail(String taskId) {
        mView.showLoading();
        addSubscribe(getNetworkHelper().getFormDetails(taskId).compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<IbpsTaskDetail>handleResultForIbps())
                .subscribeWith(new RxSubscriber<IbpsTaskDetail>(mView) {
                    @Override
                    public void onNext(IbpsTaskDetail ibpsTaskDetail) {
                        mView.hideLoading();
                        String boData = ibpsTaskDetail.getBoData();

                        //json转成对象
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        TrialBusiness trialBusiness = gson.fromJson(boData, TrialBusiness.class);

                        String base64fileStr = ibpsTaskDetail.getBase64filestr();
                        String signType = ibpsTaskDetail.getSignType();
                        String keyWord = ibpsTaskDetail.getKeyWord();
                        String fjxx = trialBusiness.getFjxx();
                        String wbdh = trialBusiness.getWbdh();
                        byte[] fileBytes = BasicUtil.decoderBase64(base64fileStr);
                    }

                    @Override
                    public void onError(Throwable t) {


                        super.onError(t);
                    }
                }));
    }


    //获取附件
    @Override
    public void previeAttachment(String fjxx, String wbdh) {
        mView.showLoading();
        addSubscribe(getNetworkHelper().getAttachment(fjxx, wbdh).compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<AttachmentDetails[]>handleResultForIbps())
                .subscribeWith(new RxSubscriber<AttachmentDetails[]>(mView) {
                    @Override
                    public void onNext(AttachmentDetails[] attachmentDetails) {
                        mView.hideLoading();
                        mView.showAttachments(attachmentDetails, wbdh);
                    }


                    @Override
                    public void onError(Throwable t) {

                        super.onError(t);
                    }
                }));

    }

    @Override
    public void removeGdcaInfo() {
        preferencesHelper.removeGdcaInfo();
    }

    /**
     * Signing with a certificate needs stored appId and appSecret and a voucher on the current
     * user; when all three are present the CA component is initialised with the stored local CA
     * URL and the view is asked to check its SDK, and otherwise a toast points the user to
     * certificate download.
     */
    public void checkCACertExists() {
        GdcaValidaInfo gdcaInfo = preferencesHelper.getGdcaInfo();
        if (!TextUtils.isEmpty(gdcaInfo.getAppId()) && !TextUtils.isEmpty(gdcaInfo.getAppSecret())) {
            User currentUser = dbHelper.getCurrentUser();
            if (!TextUtils.isEmpty(currentUser.getVoucher())) {
                AomsApplication.getInstance().initGDCA(preferencesHelper.getLocalCAUrl());
                mView.checkSDK(dbHelper.getCurrentUser());
            } else {
                mView.showToast("此审签需要证书，请在【我的】->【证书注册及下载】中下载软证书");
            }

        } else {
            mView.showToast("此审签需要证书，请在【我的】->【证书注册及下载】中下载软证书");

        }
    }

    /**
     * Wraps flat parameters in the body shape the sign, stamp and similar services take: the list
     * from getIbpsParams under "parameters", plus an empty requestPage map and an empty sorts
     * list.
     */
    private Map<String, Object> getParams(Map<String, Object> params) {
        Map<String, Object> requesBody = new HashMap<>();
        List<Map<String, Object>> parameters = BasicUtil.getIbpsParams(params);
        Map<String, Object> requestPage = new HashMap<>();
        List<Map<String, Object>> sorts = new ArrayList<>();
        requesBody.put("parameters", parameters);
        requesBody.put("requestPage", requestPage);
        requesBody.put("sorts", sorts);
        return requesBody;
    }

    /**
     * Requests a sign serial for signFileId and bizKey using the user's phone number, the stored
     * CA credentials and the user's saved signature image, then hands the serial and voucher to
     * the view to sign the file.
     */
    public void getSignNum(String keyWord, String signFileId, String bizKey) {
        User currentUser = dbHelper.getCurrentUser();
        String phoneNum = currentUser.getPhoneNum();
        String voucherId = currentUser.getVoucher();
        GdcaValidaInfo gdcaInfo = preferencesHelper.getGdcaInfo();
        // The signature image is stored per username; without one the method returns before
        // showing loading or sending anything.
        String base64strPng = preferencesHelper.getMyImage(currentUser.getUsername());
        if (TextUtils.isEmpty(base64strPng)) {
            mView.showToast("此审签需要签名图片，请在【我的】->【我的签名】中设置签名图片！");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("signFileId", signFileId);
        params.put("phoneNum", phoneNum);
        params.put("appId", gdcaInfo.getAppId());
        params.put("appSecret", gdcaInfo.getAppSecret());
        params.put("keyWord", keyWord);
        params.put("bizKey", bizKey);
        params.put("signImage", base64strPng);
        Map<String, Object> resBody = getParams(params);
        mView.showLoading();

        addSubscribe(getNetworkHelper().getSignSerial(resBody).compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<SignSerial>handleResultForIbps())
                .subscribeWith(new RxSubscriber<SignSerial>(mView) {
                    @Override
                    public void onNext(SignSerial signSerial) {
                        mView.hideLoading();
                        // voucherId was read before the request, so the view gets the voucher of
                        // the user current when signing started.
                        mView.signFile(signSerial.getSignSerial(), voucherId);
                    }

                    @Override
                    public void onError(Throwable t) {

                        super.onError(t);
                    }
                }));

    }

    /**
     * Reports a sign serial number against bizKey; on success it only hides loading, and errors go
     * to the base subscriber.
     */
    public void updateIbpsStatus(String serialNO, String bizKey) {
        mView.showLoading();
        addSubscribe(getNetworkHelper().upQsStatus(serialNO, bizKey).compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Map<String, Object>>handleResultForIbps())
                .subscribeWith(new RxSubscriber<Map<String, Object>>(mView) {
                    @Override
                    public void onNext(Map<String, Object> map) {
                        mView.hideLoading();

                    }

                    @Override
                    public void onError(Throwable t) {

                        super.onError(t);
                    }
                }));
    }

    /**
     * Stamps without a certificate: bizKey is sent as "id" with the keyword in the wrapped body,
     * and success is shown to the view with the "NOTCA" marker.
     */
    public void singForNoCA(String bizKey, String keyWord) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bizKey);
        params.put("keyWord", keyWord);
        Map<String, Object> resBody = getParams(params);
        mView.showLoading();
        addSubscribe(getNetworkHelper().normalStamper(resBody).compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Map<String, Object>>handleResultForIbps())
                .subscribeWith(new RxSubscriber<Map<String, Object>>(mView) {
                    @Override
                    public void onNext(Map<String, Object> stringObjectMap) {
                        mView.hideLoading();
                        mView.showResultOnSuccess("NOTCA");

                    }

                    @Override
                    public void onError(Throwable t) {

                        super.onError(t);
                    }
                }));
    }

    /**
     * Completes the task with the given decision and an empty opinion; success is reported to the
     * view with the same "NOTCA" marker as singForNoCA.
     */
    public void complete(String taskId, String agree) {

        mView.showLoading();
        addSubscribe(getNetworkHelper().complete(taskId, agree,"").compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<String>handleResultForIbps())
                .subscribeWith(new RxSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.hideLoading();
                        mView.showResultOnSuccess("NOTCA");
                    }

                    @Override
                    public void onError(Throwable t) {

                        super.onError(t);
                    }
                }));
    }

    /**
     * Completes the task with a decision and opinion; success shows result 1, and failure hides
     * loading and shows the error message instead of the base subscriber's handling.
     */
    public void complete(String taskId, String oppose, String opinion) {
        mView.showLoading();
        addSubscribe(getNetworkHelper().complete(taskId, oppose,opinion).compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<String>handleResultForIbps())
                .subscribeWith(new RxSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.hideLoading();
                        mView.showResult(1, "");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        mView.showToast(t.getMessage());
                    }
                }));

    }

    /**
     * Same permission request as checkPermissions, but a grant hands pos, id, filename and type to
     * the view's ibps download path.
     */
    public void ibpscheckPermissions(RxPermissions rxPermissions, final int pos, final String id, final String filename, final AttachmentType typeFirst) {
        addSubscribe(rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mView.ibpsshowDownload(pos, id, filename, typeFirst);
                        } else {
                            mView.showToast("请允许写入存储空间");
                        }
                    }
                }));
    }

    /**
     * Returns the base URL saved in preferences.
     */
    public String getCustomUrl() {
        return preferencesHelper.getBaseUrl();
    }

    /**
     * Resolves filename inside the download folder and compares canonical paths, so "..", links
     * and absolute names that land elsewhere throw IOException. For example with folder D, "a.pdf"
     * gives D/a.pdf, accepted, while "../a.pdf" resolves beside D and is refused.
     */
    private static File resolveDownloadFile(String filename) throws IOException {
        File base = new File(AppConstants.PATH_DOWNLOAD);
        File target = new File(AppConstants.PATH_DOWNLOAD, filename);
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is appended before the prefix test so a sibling folder such as D2 does not
        // pass as being inside D.
        if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("文件名无效");
        }
        return target;
    }




}
