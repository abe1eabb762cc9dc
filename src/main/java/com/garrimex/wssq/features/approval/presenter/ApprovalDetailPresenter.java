/*
 * Loads approval documents for a detail screen and acts on them. getApprovalDetail zips a signed
 * audit-detail request with a reimbursement request and groups reimbursement rows per project into
 * one shared AuditAllInfo. It then fetches attachment details when there are attachment ids and
 * hands the result to the view. getApprovalSignInfo chains the sign-off list to an attachment
 * lookup to fill in signature picture URLs. Other methods download a file after a storage
 * permission check, compare a document hash with the server's, mark messages read and check
 * preferences for a certificate, with all results and errors going back through mView.
 */
package com.garrimex.wssq.features.approval.presenter;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.Attachment;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.AuditAllInfo;
import com.garrimex.wssq.data.network.bean.AuditContentDetail;
import com.garrimex.wssq.data.network.bean.AuditExpenditureInfo;
import com.garrimex.wssq.data.network.bean.AuditReimExpenditureInfo;
import com.garrimex.wssq.data.network.bean.AuditReimbursementHash;
import com.garrimex.wssq.data.network.bean.AuditReimbursementInfo;
import com.garrimex.wssq.data.network.bean.AuditSignDetail;
import com.garrimex.wssq.data.network.bean.AuditSignInfo;
import com.garrimex.wssq.data.network.bean.ProjectInfo;
import com.garrimex.wssq.data.network.response.HttpResponse;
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
 * Presenter for the approval detail view; requests go through getNetworkHelper() from the base
 * class, and each Rx subscription is registered with addSubscribe.
 */
public class ApprovalDetailPresenter
        extends RxBasePresenter<ApprovalDetailContract.DetailView>
        implements ApprovalDetailContract.DetailPresenter {

    /**
     * One result object reused by every getApprovalDetail call. The zip combiner and the
     * attachment step both write into it and return it, so fields that a later call does not set
     * keep their values from an earlier one. For example, projectInfos stays as it was when a
     * response has no expenditure rows.
     */
    private AuditAllInfo mauditAllInfo = new AuditAllInfo();
    private BasePreferencesHelper preferencesHelper;

    /**
     * Injected constructor; the network helper goes to the base presenter, and the preferences
     * helper is kept only for checkIsCertExists.
     */
    @Inject
    public ApprovalDetailPresenter(NetworkHelper networkHelper, BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.preferencesHelper=preferencesHelper;
    }


    /**
     * Shows loading, then builds two requests. The audit detail call is keyed by the ids with
     * "01", a local timestamp and an MD5, while the reimbursement call takes only docId.
     * byPaymentType chooses how the combiner builds project groups.
     */
    @Override
    public void getApprovalDetail(int[] ids, String docId,boolean byPaymentType) {
        mView.showLoading();
        List<Object> paramList = new ArrayList<>();
        paramList.add(ids);
        paramList.add("01");
        String time = BasicUtil.getLocalTime();
        paramList.add(time);
        // The MD5 appended on the next line also goes into the request map. The hash covers only
        // the ids, "01" and the timestamp, because it is computed before it is added.
        paramList.add(BasicUtil.getMD5(paramList));
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        Map<String, Object> reim_paramMap = BasicUtil.getRequestParam(reim_paramList);

        // Both requests pass through rxFlowableHelper and handleResult, so each emits the
        // unwrapped result bean rather than the HttpResponse wrapper.
        Flowable<AuditContentDetail> audit = getNetworkHelper().getAuditInfoDetail(paramMap)
                .compose(RxSchedulerUtil.<HttpResponse<AuditContentDetail>>rxFlowableHelper())
                .compose(RxSchedulerUtil.<AuditContentDetail>handleResult());

        Flowable<AuditReimbursementInfo> reim = getNetworkHelper().getAuditReimbursement(reim_paramMap)
                .compose(RxSchedulerUtil.<HttpResponse<AuditReimbursementInfo>>rxFlowableHelper())
                .compose(RxSchedulerUtil.<AuditReimbursementInfo>handleResult());

        // zip waits for one item from each request before combining; if either request errors, the
        // combined stream errors and the combiner never runs.
        Flowable<AuditAllInfo> combine= Flowable.zip(audit, reim, new BiFunction<AuditContentDetail, AuditReimbursementInfo, AuditAllInfo>() {
            @Override
            public AuditAllInfo apply(@NonNull AuditContentDetail auditContentDetail, @NonNull AuditReimbursementInfo auditReimbursementInfo) throws Exception {
                // These four fields are set on every response, even when there are no expenditure
                // rows.
                String docid = auditContentDetail.getDocId();
                mauditAllInfo.setDocId(docid);
                mauditAllInfo.setOwnerPersonName(auditContentDetail.getOwnerPersonName());
                mauditAllInfo.setAuditReimPaymentTypeInfo(auditReimbursementInfo.getPaymentTypeInfo());
                mauditAllInfo.setDocHash(auditContentDetail.getDocHash());
                AuditReimExpenditureInfo[] reinfo = auditReimbursementInfo.getReimbursementExpenditureInfo();
                AuditExpenditureInfo[] aeinfo = auditContentDetail.getExpenditureInfo();
                // Project grouping, the warning info and the attachment ids are filled only when
                // the audit detail has at least one expenditure row; with none, the object goes on
                // without new project data.
                if (aeinfo != null && aeinfo.length > 0) {
                    // Audit states 1 and 2 make the view disable its return button; any other
                    // state leaves the button as it is.
                    if (auditContentDetail.getAuditState() == 1 || auditContentDetail.getAuditState() == 2) {
                        mView.DisAbleReturnButton();
                    }
                    mauditAllInfo.setApproveWarnInfo(auditContentDetail.getApproveWarnInfo());
                    // projectMaps is keyed by "code name", and listBh holds the project codes
                    // already handled. Each code is therefore grouped once, under the name from
                    // the first row that carries it.
                    Map<String, ProjectInfo> projectMaps = new HashMap<>();
                    List<String> listBh = new ArrayList<String>();
                    // Payment-type mode walks the reimbursement rows and leaves each project's
                    // expenditure-details map empty.
                    if(byPaymentType) {//按报销类型审核
                        for (int i = 0; i < reinfo.length; i++) {
                            AuditReimExpenditureInfo rein = reinfo[i];
                            String topTypeName = "";
                            // The loop does not break, so the top type name comes from the last
                            // expenditure row with the same project code, or stays "" if none
                            // matches.
                            for (int a = 0; a < aeinfo.length; a++) {
                                if (aeinfo[a].getProjectCode().equals(rein.getProjectCode())) {
                                    topTypeName = aeinfo[a].getProjectTypeTopName();
                                }
                            }
                            String projectCode = rein.getProjectCode()+" "+rein.getProjectName();//项目号加空格加项目名称
                            if (!listBh.contains(rein.getProjectCode())) {

                                listBh.add(rein.getProjectCode());
                                if (projectMaps.containsKey(projectCode)) {
                                    ProjectInfo info = projectMaps.get(projectCode);
                                    BigDecimal tmp = info.getTotalMoney();
                                    // Amounts are parsed after commas and surrounding spaces are
                                    // removed. Text that is still not a number makes BigDecimal
                                    // throw, which ends the combined stream with an error.
                                    tmp = tmp.add(new BigDecimal(rein.getCategoryMoney().replace(",", "").trim()));
                                    info.setTotalMoney(tmp);
                                    projectMaps.put(projectCode, info);
                                } else {
                                    ProjectInfo info = new ProjectInfo();
                                    info.setTotalMoney(new BigDecimal(rein.getCategoryMoney().replace(",", "").trim()));
                                    info.setExpenditureDetails(new HashMap<String, BigDecimal>());
                                    projectMaps.put(projectCode, info);
                                }
                                ProjectInfo tmp = projectMaps.get(projectCode);
                                // The detail list is cleared before it is refilled, so it holds
                                // exactly the reimbursement rows of this project code.
                                tmp.getListDetails().clear();
                                Map<String, BigDecimal> details =   tmp.getExpenditureDetails();
                                BigDecimal totalMoney = BigDecimal.ZERO;
                                // The total is recomputed from every reimbursement row with the
                                // same project code, and it replaces whatever total was set above.
                                // Thousands separators are stripped first, so "1,200.50" and "300"
                                // add up to 1500.50.
                                for (int j = 0; j < reinfo.length; j++) {
                                    AuditReimExpenditureInfo rei = reinfo[j];
                                    if (rein.getProjectCode() .equals( rei.getProjectCode())) {
                                        totalMoney = totalMoney.add(new BigDecimal(rei.getCategoryMoney().replace(",", "").trim()));
                                        tmp.getListDetails().add(rei);
                                    }
                                }
                                tmp.setExpenditureDetails(details);
                                tmp.setTotalMoney(totalMoney);
                                tmp.setProjectTypeTopName(topTypeName);
                                projectMaps.put(projectCode, tmp);

                            }
                        }
                    }else {
                        // Expenditure mode walks the audit expenditure rows instead, and the top
                        // type name comes from the expenditure row itself.
                        for (int i = 0; i < aeinfo.length; i++) {
                            AuditExpenditureInfo aei = aeinfo[i];
                            String projectCode = aei.getProjectCode()+" "+aei.getProjectName();//项目号加空格加项目名称
                            if (!listBh.contains(aei.getProjectCode())) {

                                listBh.add(aei.getProjectCode());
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
                                ProjectInfo tmp = projectMaps.get(projectCode);
                                tmp.getListDetails().clear();
                                Map<String, BigDecimal> details =   tmp.getExpenditureDetails();
                                BigDecimal totalMoney = BigDecimal.ZERO;
                                // As in payment-type mode, the total is the sum of category money
                                // over the reimbursement rows with this project code. It replaces
                                // the expenditure row's own project money set above, so rows for
                                // P1 of "600" and "400" give 1000 whatever the expenditure row
                                // says.
                                for (int j = 0; j < reinfo.length; j++) {
                                    AuditReimExpenditureInfo rei = reinfo[j];
                                    if (aei.getProjectCode() .equals( rei.getProjectCode())) {
                                        totalMoney = totalMoney.add(new BigDecimal(rei.getCategoryMoney().replace(",", "").trim()));
                                        tmp.getListDetails().add(rei);
                                    }
                                }
                                // Adds the detail entry from the first reimbursement row whose
                                // project code matches and whose economic category equals the
                                // expenditure row's business code. The key is "first-second"
                                // category name and the value is the expenditure row's money, so a
                                // match with categories A and B and money "1,000" yields {"A-B":
                                // 1000}. Each code is handled once, so a project gets at most one
                                // entry.
                                for (int j = 0; j < reinfo.length; j++) {
                                    AuditReimExpenditureInfo rei = reinfo[j];
                                    String aeiProjectCode=aei.getProjectCode();
                                    String reiProjectCode=rei.getProjectCode();
                                    String aeiEcon=aei.getBusinessCode();
                                    String reiEcon=rei.getEconomicCategory();
                                    if (aeiProjectCode .equals( reiProjectCode)&&aeiEcon.equals(reiEcon) ) {
                                        String expense = rei.getFirstCategoryName() + "-" + rei.getSecondCategoryName();
                                        details.put(expense, new BigDecimal(aei.getProjectMoney().replace(",", "").trim()));
                                        break;
                                    }
                                }
                                tmp.setExpenditureDetails(details);
                                tmp.setTotalMoney(totalMoney);
                                tmp.setProjectTypeTopName(aei.getProjectTypeTopName());
                                projectMaps.put(projectCode, tmp);

                            }
                        }

                    }

                    // projectInfos and the attachment ids are replaced only inside this branch.
                    mauditAllInfo.setProjectInfos(projectMaps);
                    mauditAllInfo.setAttachementIds(auditReimbursementInfo.getAttachmentIds());
                }
                return mauditAllInfo;
            }
        });

        // After combining, fetches attachment details when there are attachment ids and otherwise
        // passes the object on unchanged; either way one AuditAllInfo is emitted.
        Flowable<AuditAllInfo> attList = combine
                .flatMap(new Function<AuditAllInfo, Flowable<AuditAllInfo>>() {
                    @Override
                    public Flowable<AuditAllInfo> apply(@NonNull AuditAllInfo auditAllInfo) throws Exception {
                        Flowable<AuditAllInfo> flowable = null;
                        if (auditAllInfo.getAttachementIds() != null && auditAllInfo.getAttachementIds().length > 0) {
                            List<Object> paramList = new ArrayList<>();
                            paramList.add(auditAllInfo.getAttachementIds());
                            // The four integers after the id array are fixed parameters, also sent
                            // by the attachment request in getApprovalSignInfo.
                            paramList.add(188);
                            paramList.add(130);
                            paramList.add(2048);
                            paramList.add(1536);
                            Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
                            // This request skips handleResult. The result code is checked by hand
                            // below, and a non-zero code leaves attachmentDetails as it was
                            // instead of raising an error.
                            flowable = getNetworkHelper().getAttachments(paramMap)
                                    .compose(RxSchedulerUtil.<HttpResponse<Attachment>>rxFlowableHelper())
                                    .map(new Function<HttpResponse<Attachment>, AuditAllInfo>() {
                                        @Override
                                        public AuditAllInfo apply(@NonNull HttpResponse<Attachment> attachmentHttpResponse) throws Exception {
                                            mauditAllInfo.getAttachementIds();
                                            int code = attachmentHttpResponse.getResCode();
                                            if (code == 0) {
                                                Attachment attachment = attachmentHttpResponse.getResult();
                                                mauditAllInfo.setAttachmentDetails(attachment.getAttachments());
                                            }
                                            return mauditAllInfo;
                                        }
                                    });
                        } else {
                            // Without attachment ids, the same shared object is emitted directly.
                            flowable = Flowable.just(mauditAllInfo);
                        }
                        return flowable;
                    }
                });

        // onNext passes the assembled object to the view; errors are left to RxSubscriber.
        addSubscribe(attList.subscribeWith(new RxSubscriber<AuditAllInfo>(mView) {
            @Override
            public void onNext(AuditAllInfo auditAllInfo) {
                mView.showApprovalDetail(auditAllInfo);
            }
        }));

    }

    /**
     * Fetches the sign-off steps for docId, looks up their signature pictures in a second request
     * and gives the view the steps with URLs filled in, or null on any error.
     */
    @Override
    public void getApprovalSignInfo(String docId) {
        List<Object> paramList = new ArrayList<>();
        paramList.add("01");
        paramList.add("01");
        paramList.add(docId);
        String time = BasicUtil.getLocalTime();
        paramList.add(time);
        // As in getApprovalDetail, the map includes the MD5.
        paramList.add(BasicUtil.getMD5(paramList));
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        // The raw HttpResponse is used here without handleResult. Both codes are therefore checked
        // by hand: resCode must be 0 and the bean's own code must be 200.
        final Flowable<HttpResponse<AuditSignInfo>> signInfos = getNetworkHelper().getAuditSignInfo(paramMap);
        // A flatMap with a result selector hands each sign-info response and its attachment
        // response together to the second function.
        Flowable<AuditSignDetail[]> auditSignDetails=  signInfos
                .flatMap(new Function<HttpResponse<AuditSignInfo>, Flowable<HttpResponse<Attachment>>>() {
                    @Override
                    public Flowable<HttpResponse<Attachment>> apply(@NonNull HttpResponse<AuditSignInfo> auditSignInfoHttpResponse) throws Exception {
                        int resCode = auditSignInfoHttpResponse.getResCode();
                        if (resCode != 0) {
                            throw new AppException("获取审签流程失败");
                        }
                        AuditSignInfo info = auditSignInfoHttpResponse.getResult();
                        if (info.getCode() != 200) {
                            throw new AppException("获取审签流程失败");
                        }
                        AuditSignDetail[] details = info.getSignInfos();
                        // The id array has exactly one slot per sign step, in step order.
                        String[] attachmentIds=new String[details.length];
                        for (int i = 0; i < details.length; i++) {
                            attachmentIds[i]=details[i].getSignPicId();
                        }
                        List<Object> attachmentParamList = new ArrayList<>();
                        attachmentParamList.add(attachmentIds);
                        attachmentParamList.add(188);
                        attachmentParamList.add(130);
                        attachmentParamList.add(2048);
                        attachmentParamList.add(1536);
                        Map<String, Object> attachmentParamMap = BasicUtil.getRequestParam(attachmentParamList);

                        return getNetworkHelper().getAttachments(attachmentParamMap);
                    }
                }, new BiFunction<HttpResponse<AuditSignInfo>, HttpResponse<Attachment>, AuditSignDetail[]>() {
                    @Override
                    public AuditSignDetail[] apply(@NonNull HttpResponse<AuditSignInfo> auditSignInfoHttpResponse, @NonNull HttpResponse<Attachment> attachmentHttpResponse) throws Exception {
                        // The same code checks run again on the same response before the merge.
                        int resCode1 = auditSignInfoHttpResponse.getResCode();
                        if (resCode1 != 0) {
                            throw new AppException("获取审签流程失败");
                        }
                        AuditSignInfo signinfo = auditSignInfoHttpResponse.getResult();


                        Attachment attachment = attachmentHttpResponse.getResult();
                        if (signinfo.getCode() != 200) {
                            throw new AppException("获取审签流程失败");
                        }
                        AuditSignDetail[] details = signinfo.getSignInfos();

                        AttachmentDetail[] attdetails=null;

                        // A missing attachment bean or a missing attachment list means no URLs are
                        // filled.
                        if(attachment!=null&&attachment.getAttachments()!=null)
                        {
                            attdetails=attachment.getAttachments();
                        }

                        AuditSignDetail[] result=new AuditSignDetail[details.length];
                        // Each step gets the big-picture path of the attachment whose id equals
                        // its signPicId; steps with no match keep their signPicUrl unchanged. The
                        // steps are updated in place, so result holds the same objects as details.
                        if(attdetails!=null&&attdetails.length>0) {
                            for (int i = 0; i <details.length ; i++) {
                                AuditSignDetail detail=details[i];
                                String signPicId=detail.getSignPicId();
                                for (int j = 0; j < attdetails.length; j++) {
                                    String attId=attdetails[j].getId();
                                    if (signPicId.equals(attId) ) {
                                        detail.setSignPicUrl(attdetails[j].getBigAttachmentPath());
                                        break;
                                    }
                                }
                                result[i]=detail;
                            }
                        }
                        else
                        {
                            // Without attachments, the original array goes to the view as it is.
                            result=details;
                        }
                        return result;
                    }
                });

        // rxFlowableHelper is applied once here, to the whole chain, rather than to each request.
        addSubscribe(auditSignDetails.compose(RxSchedulerUtil.<AuditSignDetail[]>rxFlowableHelper())
                .subscribeWith(new RxSubscriber<AuditSignDetail[]>(mView) {
                    @Override
                    public void onNext(AuditSignDetail[] details) {
                        mView.showApprovalSignInfo(details);
                    }

                    // Any error, including the AppException thrown above, makes the view receive
                    // null; the base onError is not called.
                    @Override
                    public void onError(Throwable t) {

                        mView.showApprovalSignInfo(null);
                    }
                }));
    }


    /**
     * Downloads url asynchronously through a Retrofit callback and writes the body to filename
     * under AppConstants.PATH_DOWNLOAD, then asks the view to open it with the given type. Every
     * outcome hides the dialog and ends in either openDownloadedFile or a toast.
     */
    @Override
    public void downloadFile(final String url, final String filename,final AttachmentType type) {
        Call<ResponseBody> call = getNetworkHelper().downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
                         @Override
                         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                             // A null body is reported to the user as a removed file.
                             if (response.body() != null) {
                                 long contentLenth = response.body().contentLength();
                                 mView.hideDialog();
                                 // Only a length of exactly 0 is rejected. OkHttp reports -1 when
                                 // the length is unknown, and such a body is still written.
                                 if (contentLenth == 0) {
                                     mView.showToast("错误：文件大小为0！");
                                 }
                                 else
                                 {
                                     try {
                                         File dir = new File(AppConstants.PATH_DOWNLOAD);
                                         if (!dir.exists()) {
                                             dir.mkdirs();
                                         }
                                         // The canonical path check rejects a filename that
                                         // resolves outside the download directory, such as
                                         // "../a.pdf". The IOException lands in the catch below
                                         // and shows the generic download error.
                                         File target = new File(AppConstants.PATH_DOWNLOAD, filename);
                                         String basePath = dir.getCanonicalPath() + File.separator;
                                         if (!target.getCanonicalPath().startsWith(basePath)) {
                                             throw new IOException("文件名无效: " + filename);
                                         }
                                         // An existing file with the same name is deleted first,
                                         // so the new content replaces it.
                                         if (target.exists()) {
                                             target.delete();
                                         }
                                         InputStream is = response.body().byteStream();
                                         FileOutputStream fos = new FileOutputStream(target);
                                         BufferedInputStream bis = new BufferedInputStream(is);
                                         // Copies in 1 KB chunks until read returns -1, flushing
                                         // after each chunk.
                                         byte[] buffer = new byte[1024];
                                         int len;
                                         while ((len = bis.read(buffer)) != -1) {
                                             fos.write(buffer, 0, len);
                                             fos.flush();
                                         }
                                         fos.close();
                                         bis.close();
                                         is.close();
                                         // The path given to the view is built from the constant
                                         // and the raw filename, not from the canonical target.
                                         mView.openDownloadedFile(AppConstants.PATH_DOWNLOAD + File.separator + filename,type);
                                     }
                                     catch (Exception e) {
                                         e.printStackTrace();
                                         mView.showToast("下载过程有误");
                                     }
                                 }
                             }
                             else
                             {
                                 mView.hideDialog();
                                 mView.showToast("文件已被移除");
                             }
                         }
                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             mView.hideDialog();
                             // A socket timeout gets its own message; every other failure shows a
                             // generic one.
                             if(t instanceof SocketTimeoutException)
                             {
                                 mView.showToast("系统服务有问题");
                             }
                             else
                             {
                                 mView.showToast("未知错误");
                             }
                         }
                     }
        );

    }

    /**
     * Fetches the current hash of docId's reimbursement and compares it with hashCode. A
     * difference calls mView.invalid(), and a match does nothing.
     */
    @Override
    public  void CheckHashCode(String docId, final String hashCode)
    {


        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        Map<String, Object> paramMap = BasicUtil.getRequestParam(reim_paramList);

        Flowable<HttpResponse<AuditReimbursementHash>> hashObj = getNetworkHelper().getReimbursementHash(paramMap);
        addSubscribe(hashObj.compose(RxSchedulerUtil.<HttpResponse<AuditReimbursementHash>>rxFlowableHelper())
                .compose(RxSchedulerUtil.<AuditReimbursementHash>handleResult())
                .subscribeWith(new RxSubscriber<AuditReimbursementHash>(mView) {
                    @Override
                    public void onNext(AuditReimbursementHash auditReimbursementHash) {
                        String dataHashValue;
                        dataHashValue = auditReimbursementHash.getHashValue();
                        // String.equals makes the comparison exact and case-sensitive, so "ab12"
                        // does not match "AB12".
                        if(!dataHashValue.equals(hashCode)) {
                            mView.invalid();
                        }
                    }
                }));
    }

    /**
     * Marks the messages with the given ids as read. The request carries "01", "01", the ids, a
     * timestamp and an MD5 of those four. When the operation's code is 200 the view refreshes its
     * unread count; other codes are ignored.
     */
    @Override
    public void updateMsg(int[] ids)
    {
        List<Object> paramList = new ArrayList<>();
        paramList.add("01");
        paramList.add("01");
        paramList.add(ids);
        String  timestamp =  BasicUtil.getLocalTime();
        paramList.add(timestamp);
        paramList.add(BasicUtil.getMD5(paramList));
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

         addSubscribe( getNetworkHelper()
                .updageMsgStatus(paramMap)
                .compose(RxSchedulerUtil.<HttpResponse<OperResponse>>rxFlowableHelper())
                 .compose(RxSchedulerUtil.<OperResponse>handleResult())
                .subscribeWith(new RxSubscriber<OperResponse>(mView) {
                    @Override
                    public void onNext(OperResponse message) {
                        if(message.getCode()==200) {
                            mView.UpdateUnReadMessageCount();
                        }

                    }
                }));

    }


    /**
     * Requests the storage write permission through RxPermissions. Only when it is granted does
     * the view get the url, filename and type through showDownload; otherwise a toast asks for the
     * permission.
     */
    public void checkPermissions(RxPermissions rxPermissions, final String url,final String filename,final AttachmentType type) {
        addSubscribe(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mView.showDownload(url,filename,type);
                        } else {
                            mView.showToast("请允许写入存储空间");
                        }
                    }
                }));
    }

    /**
     * True only when a non-empty certificate string is stored and the signature flag is non-null,
     * non-empty and not "0". For example, flag "1" with a certificate gives true, while flag "0",
     * "" or null gives false.
     */
    public boolean checkIsCertExists()
    {
        String certInfo = preferencesHelper.getCertInfo();
        String signatureFlag = preferencesHelper.getSignatureFlag();
        if(certInfo!=null&&!certInfo.isEmpty()&&signatureFlag!=null&&!signatureFlag.equals("0")&&!signatureFlag.isEmpty())
        {
            return  true;
        }
        else
        {
            return  false;
        }
    }


}
