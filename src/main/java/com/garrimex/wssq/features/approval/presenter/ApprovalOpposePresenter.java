/*
 * Runs the pass, cancel and deny audit calls for a document, plus a password gate that must be
 * cleared before auditing. Each audit call first fetches the document's hash; cancel first also
 * asks the server whether the document can be cancelled. It then optionally signs that hash with
 * the current user's PFX certificate and posts a fixed-order parameter list that ends in a
 * timestamp and an MD5 over everything before it. The gate asks whether a service password exists,
 * then lets the user through for five minutes after a successful VerifyAutPassword, timed by
 * static state on AutPasswordActivity. Outcomes reach the view through mView.
 */
package com.garrimex.wssq.features.approval.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.AuditReimbursementHash;
import com.garrimex.wssq.data.network.bean.CodeAndName;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.data.network.response.OperResponse;
import com.garrimex.wssq.features.authority.AutPasswordActivity;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.wssq.util.AppException;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.CertUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ApprovalOpposePresenter extends RxBasePresenter<ApprovalPdfContract.OpposeView>
        implements ApprovalPdfContract.OpposePresenter {

    /**
     * Source of the signature name, number, cert info and flag read by getSignature, and of the
     * signing user code read once in the constructor.
     */
    private BasePreferencesHelper preferencesHelper;

    /**
     * Supplies the logged-in User whose username and name go into every audit request.
     */
    private BaseDbHelper dbHelper;

    @Inject
    public ApprovalOpposePresenter(NetworkHelper networkHelper, BasePreferencesHelper
                                   preferencesHelper, BaseDbHelper dbHelper) {
        super(networkHelper);
        this.preferencesHelper = preferencesHelper;
        this.dbHelper = dbHelper;
        // Read once here, so a later change to the stored signing user is not seen by this
        // instance. Field initializers run after super() but before this body, so the ""
        // initializer below does not overwrite this value.
        SignPersonCode = preferencesHelper.getSignatureUserCode();
    }

    private String SignPersonCode="";

    @Override
    public List<CodeAndName> getSignature() {

        String signatureName = preferencesHelper.getSignatureName();
        String signatureNumber = preferencesHelper.getSignatureNumber();
        String certInfo = preferencesHelper.getCertInfo();
        String signatureFlag = preferencesHelper.getSignatureFlag();
        List<CodeAndName> codeAndNames = null;

        if (BasicUtil.isCertExists(certInfo) && !signatureFlag.equals("0")) {
            codeAndNames = new ArrayList<>();
            String[] Names = signatureName.split(",");
            String[] Numbers = signatureNumber.split(",");
            for (int i = 0; i < Names.length; i++) {
                CodeAndName codeAndName = new CodeAndName();
                codeAndName.setCode(Numbers[i]);
                codeAndName.setName(Names[i]);
                codeAndNames.add(codeAndName);
            }
        }

        return codeAndNames;
    }

    /**
     * Runs two requests in sequence: the document hash first, then auditPass with a request built
     * from that hash. Errors thrown inside flatMap end the chain and go to the subscriber's error
     * path instead of onNext.
     */
    @Override
    public void pass(final String docId, final CodeAndName codeAndName, final String mac, final String opinion) {
        // The loading indicator is shown before any request starts. This method hides it only
        // through the subscriber's own handling.
        mView.showLoading();
        // Username and display name are captured here, on the calling thread, and reused inside
        // the flatMap. They become the person code and person name fields and select the
        // certificate file.
        final User user = dbHelper.getCurrentUser();
        final String personCode = user.getUsername();
        final String personName = user.getName();

        // The hash request carries only the document id.
        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        final Map<String, Object> reim_paramMap = BasicUtil.getRequestParam(reim_paramList);

        // The returned Disposable is handed to addSubscribe so the base presenter can track this
        // request.
        addSubscribe(getNetworkHelper().getReimbursementHash(reim_paramMap)
                .flatMap(new Function<HttpResponse<AuditReimbursementHash>, Flowable<HttpResponse<OperResponse>>>() {
                    @Override
                    public Flowable<HttpResponse<OperResponse>> apply(@NonNull HttpResponse<AuditReimbursementHash> auditReimbursementHashHttpResponse) throws Exception {
                        int resCode = auditReimbursementHashHttpResponse.getResCode();
                        // A non-zero transport-level result code aborts before the payload is
                        // inspected.
                        if (resCode != 0) {
                            throw new AppException("获取Hash值有误");
                        }
                        AuditReimbursementHash auditReimbursementHash = auditReimbursementHashHttpResponse.getResult();

                        // The payload carries its own status; anything other than 200 is treated
                        // as a failed hash fetch.
                        if (auditReimbursementHash.getCode() != 200) {
                            throw new AppException("获取Hash值有误");
                        }
                        // The order is fixed: two "01" fields, document id, person code, person
                        // name, opinion, three signature fields, mac, timestamp, then the MD5. The
                        // whole list is turned into the request map, so reordering changes what
                        // the server receives.
                        List<Object> paramList = new ArrayList<>();
                        paramList.add("01");
                        paramList.add("01");
                        paramList.add(docId);
                        paramList.add(personCode);
                        paramList.add(personName);
                        paramList.add(opinion);

                        String autograph = "";

                        // A null codeAndName means an unsigned audit. The three signature slots
                        // are still filled with empty strings so that the mac and timestamp keep
                        // their positions.
                        if (codeAndName != null) {
                            String hashValue = auditReimbursementHash.getHashValue();

                            // The certificate is looked up per user as CERT_SAVE_PATH + username +
                            // ".pfx". A missing file throws here and fails the whole chain.
                            File file = new File(AppConstants.CERT_SAVE_PATH + personCode + ".pfx");
                            FileInputStream input = new FileInputStream(file);
                            CertUtil mCertUtil = new CertUtil();
                            // The server-supplied hash string is converted with the platform
                            // default charset and signed with the key loaded from the PFX.
                            // getAutograph then returns the signature text added below.
                            mCertUtil.getPFX(input, "111111".toCharArray(), hashValue.getBytes());
                            autograph = mCertUtil.getAutograph();

                            paramList.add(autograph);
                            paramList.add(codeAndName.getCode());
                            paramList.add(codeAndName.getName());

                        }else{
                            paramList.add("");
                            paramList.add("");
                            paramList.add("");
                        }

                        paramList.add(mac);

                        // The timestamp is taken at request-build time, after the hash has
                        // arrived, not when pass() was called.
                        final String timestamp = BasicUtil.getLocalTime();
                        paramList.add(timestamp);

                        // Computed over the list as built so far, so it covers every earlier field
                        // including the timestamp. It must stay the last element added.
                        paramList.add(BasicUtil.getMD5(paramList));
                        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
                        return getNetworkHelper().auditPass(paramMap);
                    }
                })
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<OperResponse>(mView){
                    @Override
                    public void onNext(OperResponse operResponse) {
                        // Code 200 hands the server's res value to the view. Any other code shows
                        // the server's failure reason as a toast.
                        if(operResponse.getCode()==200){
                            int res = operResponse.getRes();
                            mView.showResult(res,null);
                        }else{
                            mView.showToast(operResponse.getFailureReason());
                        }
                    }
                })
        );
    }

    /**
     * Same flow as pass, with one extra first step: checkCancelEnable must return result code 0,
     * payload code 200 and res 1 before the hash is fetched. The final call is auditCancel.
     */
    @Override
    public void cancel(final String docId, final CodeAndName codeAndName, final String mac, final String opinion) {

        mView.showLoading();
        final User user = dbHelper.getCurrentUser();
        final String personCode = user.getUsername();
        final String personName = user.getName();

        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        final Map<String, Object> reim_paramMap = BasicUtil.getRequestParam(reim_paramList);

        addSubscribe(getNetworkHelper().checkCancelEnable(reim_paramMap)
                .flatMap(new Function<HttpResponse<OperResponse>, Flowable<HttpResponse<AuditReimbursementHash>>>() {
                    @Override
                    public Flowable<HttpResponse<AuditReimbursementHash>> apply(@NonNull HttpResponse<OperResponse> operResponseHttpResponse) throws Exception {
                        int code = operResponseHttpResponse.getResCode();
                        // Transport failure of the cancel check ends the chain before any hash
                        // request is made.
                        if(code!=0){
                            throw new AppException("审批失败");
                        }
                        OperResponse operResponse = operResponseHttpResponse.getResult();
                        int res =  operResponse.getRes();

                        // The server's own failure reason is used as the error message here,
                        // unlike the fixed message for a bad result code.
                        if(operResponse.getCode()!=200){
                            throw new AppException(operResponse.getFailureReason());
                        }

                        // Only res 1 allows cancelling; any other value stops the chain with an
                        // error.
                        if(res!=1){
                            throw new AppException("该单不可撤销");
                        }

                        // The same single-id map built for the cancel check is reused for the hash
                        // request.
                        return getNetworkHelper().getReimbursementHash(reim_paramMap);
                    }
                })
                .flatMap(new Function<HttpResponse<AuditReimbursementHash>, Flowable<HttpResponse<OperResponse>>>() {
                    @Override
                    public Flowable<HttpResponse<OperResponse>> apply(@NonNull HttpResponse<AuditReimbursementHash> auditReimbursementHashHttpResponse) throws Exception {
                        int resCode = auditReimbursementHashHttpResponse.getResCode();
                        if (resCode != 0) {
                            throw new AppException("获取Hash值有误");
                        }
                        AuditReimbursementHash auditReimbursementHash = auditReimbursementHashHttpResponse.getResult();
                        if (auditReimbursementHash.getCode() != 200) {
                            throw new AppException("获取Hash值有误");
                        }
                        // Must match the field order used by pass and deny, since the same layout
                        // is posted to auditCancel.
                        List<Object> paramList = new ArrayList<>();
                        paramList.add("01");
                        paramList.add("01");
                        paramList.add(docId);
                        paramList.add(personCode);
                        paramList.add(personName);
                        paramList.add(opinion);

                        String autograph = "";

                        if (codeAndName != null) {
                            String hashValue = auditReimbursementHash.getHashValue();

                            File file = new File(AppConstants.CERT_SAVE_PATH + personCode + ".pfx");
                            FileInputStream input = new FileInputStream(file);
                            CertUtil mCertUtil = new CertUtil();
                            mCertUtil.getPFX(input, "111111".toCharArray(), hashValue.getBytes());
                            autograph = mCertUtil.getAutograph();

                            paramList.add(autograph);
                            paramList.add(codeAndName.getCode());
                            paramList.add(codeAndName.getName());

                        }else{
                            paramList.add("");
                            paramList.add("");
                            paramList.add("");
                        }

                        paramList.add(mac);

                        String timestamp = BasicUtil.getLocalTime();
                        paramList.add(timestamp);

                        // Again appended last so the MD5 covers every field before it.
                        paramList.add(BasicUtil.getMD5(paramList));
                        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
                        return getNetworkHelper().auditCancel(paramMap);
                    }
                })
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<OperResponse>(mView){
                    @Override
                    public void onNext(OperResponse operResponse) {
                        if(operResponse.getCode()==200){
                            int res = operResponse.getRes();
                            mView.showResult(res,null);
                        }else{
                            mView.showToast(operResponse.getFailureReason());
                        }
                    }
                })
        );
    }

    /**
     * Same request building as pass, posted to auditDeny.
     */
    @Override
    public void deny(final String docId, final CodeAndName codeAndName, final String mac, final String opinion) {
        mView.showLoading();
        final User user = dbHelper.getCurrentUser();
        final String personCode = user.getUsername();
        final String personName = user.getName();

        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        final Map<String, Object> reim_paramMap = BasicUtil.getRequestParam(reim_paramList);

        addSubscribe(getNetworkHelper().getReimbursementHash(reim_paramMap)
                .flatMap(new Function<HttpResponse<AuditReimbursementHash>, Flowable<HttpResponse<OperResponse>>>() {
                    @Override
                    public Flowable<HttpResponse<OperResponse>> apply(@NonNull HttpResponse<AuditReimbursementHash> auditReimbursementHashHttpResponse) throws Exception {
                        int resCode = auditReimbursementHashHttpResponse.getResCode();
                        if (resCode != 0) {
                            throw new AppException("获取Hash值有误");
                        }
                        AuditReimbursementHash auditReimbursementHash = auditReimbursementHashHttpResponse.getResult();

                        if (auditReimbursementHash.getCode() != 200) {
                            throw new AppException("获取Hash值有误");
                        }
                        List<Object> paramList = new ArrayList<>();
                        paramList.add("01");
                        paramList.add("01");
                        paramList.add(docId);
                        paramList.add(personCode);
                        paramList.add(personName);
                        paramList.add(opinion);

                        String autograph = "";

                        if (codeAndName != null) {
                            String hashValue = auditReimbursementHash.getHashValue();

                            File file = new File(AppConstants.CERT_SAVE_PATH + personCode + ".pfx");
                            FileInputStream input = new FileInputStream(file);
                            CertUtil mCertUtil = new CertUtil();
                            mCertUtil.getPFX(input, "111111".toCharArray(), hashValue.getBytes());
                            autograph = mCertUtil.getAutograph();

                            paramList.add(autograph);
                            paramList.add(codeAndName.getCode());
                            paramList.add(codeAndName.getName());

                        }else{
                            paramList.add("");
                            paramList.add("");
                            paramList.add("");
                        }

                        paramList.add(mac);

                        String timestamp = BasicUtil.getLocalTime();
                        paramList.add(timestamp);

                        // The MD5 covers the ten preceding fields, from the two "01" values
                        // through the timestamp.
                        paramList.add(BasicUtil.getMD5(paramList));
                        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
                        return getNetworkHelper().auditDeny(paramMap);
                    }
                })
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<OperResponse>(mView){
                    @Override
                    public void onNext(OperResponse operResponse) {
                        int code = operResponse.getCode();
                        // Unlike pass and cancel, a non-200 code is turned into a message by
                        // BasicUtil.parseErrMsg, not taken from the failure reason.
                        if(code==200){
                            int res = operResponse.getRes();
                            mView.showResult(res,null);
                        }else{
                            mView.showToast("审签出错:"+BasicUtil.parseErrMsg(code));
                        }
                    }
                })
        );
    }

    @Override
    public void CheckAutPassword(){
        User user = dbHelper.getCurrentUser();
        // With no current user, an empty username is sent instead of failing.
        String userName = user==null ? "":user.getUsername();
        List<Object> paramList = new ArrayList<>();
        paramList.add(userName);
        final Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
        Flowable<HttpResponse<Boolean>> obs = getNetworkHelper().CheckAppServicePasswordIsEmpty(paramMap);
        mView.showLoading();
        addSubscribe(obs
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<Boolean>(mView) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.hideLoading();
                        // True here means the password is empty on the server, so the user is sent
                        // to AutPasswordActivity instead of being prompted.
                        if(aBoolean){
                            Intent intent = new Intent(mView.getContext(), AutPasswordActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("act_type", 0);
                            intent.putExtras(bundle);
                            mView.getContext().startActivity(intent);
                        }else{
                            // A null passwordDate means no verification has been recorded, so the
                            // user is always prompted.
                            if(AutPasswordActivity.passwordDate == null){
                                mView.ShowConfirmPassword();
                            }else{
                                Date now = new Date();//当前时间
                                Date passwordDate = AutPasswordActivity.passwordDate; //之前保存的时间
                                long diff = now.getTime() - passwordDate.getTime();//差值为毫秒
                                // Integer division truncates to whole minutes. For example, 330000
                                // ms gives 5 and passes, while 360000 ms gives 6 and prompts. The
                                // effective window is therefore just under six minutes.
                                int minutes = (int)(diff/(1000 * 60));
                                if(minutes<=5){
                                    mView.toApproval();
                                }else{
                                    mView.ShowConfirmPassword();
                                }
                            }
                        }
                    }

                    // Loading is hidden first so the indicator is cleared even when the base
                    // subscriber reports the error.
                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        super.onError(t);
                    }
                }));
    }

    @Override
    public boolean CheckSingnUser(){
        User user = dbHelper.getCurrentUser();
        String userName = user==null?"":user.getUsername();
        return SignPersonCode.equals(userName);
    }

    @Override
    public String GetSingnUser(){
        return SignPersonCode;
    }

    /**
     * Sends the username and the entered password for server-side checking. On success it calls
     * AutPasswordActivity.ReFreshDate() before toApproval. CheckAutPassword measures its
     * five-minute window from AutPasswordActivity.passwordDate. The popup text is cleared on both
     * outcomes.
     */
    public void VerifyAutPassword(String password){

        User user = dbHelper.getCurrentUser();
        String userName = user==null ? "":user.getUsername();
        List<Object> paramList = new ArrayList<>();
        paramList.add(userName);
        paramList.add(password);
        final Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
        addSubscribe(
                getNetworkHelper().VerifyAppServicePassword(paramMap)
                        .compose(RxSchedulerUtil.rxFlowableHelper())
                        .compose(RxSchedulerUtil.handleResult())
                        .subscribeWith(new RxSubscriber<Boolean>(mView) {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                if(aBoolean){
                                    AutPasswordActivity.ReFreshDate();
                                    mView.toApproval();
                                    mView.ClearPopupWindowPasswordText();
                                }else{
                                    mView.showToast("密码错误");
                                    mView.ClearPopupWindowPasswordText();
                                }
                            }
                        })
        );

    }

    /**
     * Sends taskId, oppose and opinion through NetworkHelper.complete and unwraps the result with
     * handleResultForIbps instead of handleResult.
     */
    public void complete(String taskId,String oppose,String opinion){
        mView.showLoading();

        addSubscribe(getNetworkHelper().complete(taskId, oppose, opinion)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResultForIbps())
                .subscribeWith(new RxSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // The returned string is ignored; any emission counts as success and is
                        // reported as result 1.
                        mView.showResult(1,"");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Every error is reported as result 2 with an empty message after hiding
                        // the loading indicator.
                        mView.hideLoading();
                        mView.showResult(2,"");
                    }
                }));
    }
}
