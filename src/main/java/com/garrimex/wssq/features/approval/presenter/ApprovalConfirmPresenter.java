/*
 * Presenter for the approval confirm screen. It turns a pass, cancel or deny on a document into a
 * chain of network calls, and it gates entry to that screen behind an app password. Each decision
 * first fetches the document's hash. When a signer is chosen, CertUtil produces a value from that
 * hash and the current user's certificate file. A fixed-order parameter list ending in a timestamp
 * and digest is then posted, and cancel first checks that the document may be revoked. Preferences
 * supply the signer list and a signer code cached at construction, the database supplies the
 * current user, and results go back to the ConfirmView.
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

public class ApprovalConfirmPresenter extends RxBasePresenter<ApprovalDetailContract.ConfirmView>
        implements ApprovalDetailContract.ConfirmPresenter {

    private BasePreferencesHelper preferencesHelper;
    private BaseDbHelper dbHelper;
    /**
     * Signer user code, read from preferences once in the constructor. A later change to the
     * stored value is not seen by CheckSingnUser or GetSingnUser until a new presenter is built.
     */
    private String SignPersonCode = "";

    @Inject
    public ApprovalConfirmPresenter(NetworkHelper networkHelper,
                                    BasePreferencesHelper preferencesHelper,
                                    BaseDbHelper dbHelper) {
        super(networkHelper);
        this.preferencesHelper = preferencesHelper;
        this.dbHelper = dbHelper;

        SignPersonCode =  preferencesHelper.getSignatureUserCode();
    }

    /**
     * Builds the selectable signer list from two comma-separated preference strings paired by
     * index, so the i-th name goes with the i-th number. For example, names "A,B" and numbers
     * "7,9" give [(7,A),(9,B)]. The loop length follows the names array. It returns null, not an
     * empty list, when no certificate is stored or the signature flag is "0", so callers must
     * null-check the result.
     */
    @Override
    public List<CodeAndName> getSignature() {
        List<CodeAndName> codeAndNames = null;
        String signatureName = preferencesHelper.getSignatureName();//移动审签人列表
        String signatureNumber = preferencesHelper.getSignatureNumber();//移动审签人列表
        String certInfo = preferencesHelper.getCertInfo();//证书
        String signatureFlag = preferencesHelper.getSignatureFlag();
        if (!BasicUtil.isCertExists(certInfo) || signatureFlag.equals("0")) {
            return codeAndNames;

        } else {

            codeAndNames = new ArrayList<>();
            String[] Names = signatureName.split(",");
            String[] Numbers = signatureNumber.split(",");
            for(int i=0 ; i<Names.length ; i++){
                CodeAndName codeAndName = new CodeAndName();
                codeAndName.setCode(Numbers[i]);
                codeAndName.setName(Names[i]);
                codeAndNames.add(codeAndName);
            }

            return codeAndNames;

        }
    }


    /**
     * Approves a document in two chained requests: the reimbursement hash for docId, then
     * auditPass with the built parameter list. A null codeAndName submits without a signature.
     * Loading is shown at once. The outcome reaches the view through onNext, while a thrown
     * AppException or a network failure ends the stream in the RxSubscriber error path instead.
     */
    @Override
    public void pass(final String docId,
                    final CodeAndName codeAndName,
                    final String mac,
                    final String opinion) {

        mView.showLoading();

        // Requires a current user in the database, because its username picks the certificate file
        // and is sent as the acting person. A null user fails here before any request is made.
        User user = dbHelper.getCurrentUser();
        final String personCode = user.getUsername();
        final String personName = user.getName();

        // The hash request carries only docId, wrapped into the request map shape by
        // BasicUtil.getRequestParam.
        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        final Map<String, Object> reim_paramMap = BasicUtil.getRequestParam(reim_paramList);

        addSubscribe(
                getNetworkHelper().getReimbursementHash(reim_paramMap).flatMap(new Function<HttpResponse<AuditReimbursementHash>, Flowable<HttpResponse<OperResponse>>>() {
                            @Override
                            public Flowable<HttpResponse<OperResponse>> apply(@NonNull HttpResponse<AuditReimbursementHash> response) throws Exception {
                                // Two checks guard the hash: the transport-level resCode must be 0
                                // and the payload code must be 200. Either failure throws, which
                                // aborts the chain so auditPass is never called.
                                int resCode = response.getResCode();
                                if (resCode != 0) throw new AppException("获取Hash值有误");

                                AuditReimbursementHash hash = response.getResult();
                                if (hash.getCode() != 200) throw new AppException("获取Hash值有误");

                                // Parameters are positional, so their order must stay fixed. The
                                // list holds two leading "01" codes (named systemCode and
                                // docTypeCode in deny), docId, user code, user name and opinion.
                                // Then come three signature slots, mac, timestamp and finally the
                                // digest, twelve entries in all.
                                List<Object> paramList = new ArrayList<>();
                                paramList.add("01");
                                paramList.add("01");
                                paramList.add(docId);
                                paramList.add(personCode);
                                paramList.add(personName);
                                paramList.add(opinion);
                                // With a signer, the certificate file at CERT_SAVE_PATH plus the
                                // username and .pfx is opened, and it goes to CertUtil.getPFX
                                // together with the hash bytes in the platform default charset.
                                // The value from getAutograph and the signer's code and name fill
                                // the three slots. A missing file makes FileInputStream throw,
                                // which fails the request.
                                if (codeAndName != null) {
                                    String hashcodeVal = hash.getHashValue();
                                    File file = new File(AppConstants.CERT_SAVE_PATH + personCode + ".pfx");
                                    FileInputStream in = new FileInputStream(file);
                                    //签名值
                                    CertUtil certUtil = new CertUtil();
                                    certUtil.getPFX(in, "111111".toCharArray(), hashcodeVal.getBytes());
                                    String autograph = certUtil.getAutograph();

                                    paramList.add(autograph);
                                    paramList.add(codeAndName.getCode());
                                    paramList.add(codeAndName.getName());
                                } else {
                                    // Empty strings keep the later entries at their positions when
                                    // no signer is chosen.
                                    paramList.add("");
                                    paramList.add("");
                                    paramList.add("");
                                }

                                paramList.add(mac);
                                // getMD5 receives everything added before it, including this
                                // timestamp, so the digest must be appended last. Inserting or
                                // reordering any earlier entry changes what it is computed over.
                                String timestamp = BasicUtil.getLocalTime();
                                paramList.add(timestamp);
                                paramList.add(BasicUtil.getMD5(paramList));
                                Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
                                return getNetworkHelper().auditPass(paramMap);
                            }
                        }).compose(RxSchedulerUtil.rxFlowableHelper())
                        .compose(RxSchedulerUtil.handleResult())
                        .subscribeWith(new RxSubscriber<OperResponse>(mView) {
                            @Override
                            public void onNext(OperResponse operResponse) {
                                // A 200 code passes the server's res value to showResult with no
                                // error reason. Any other code shows the server's failure reason
                                // as a toast.
                                if (operResponse.getCode() == 200) {
                                    int res = operResponse.getRes();
                                    mView.showResult(res, null);
                                } else {
                                    mView.showToast(operResponse.getFailureReason());
                                }
                            }
                        })
        );
    }

    /**
     * Revokes a decision in three chained requests: checkCancelEnable, then the reimbursement
     * hash, then auditCancel. Each step starts only after the previous one's checks pass. The same
     * docId-only map feeds the first two calls, so it is captured by the first callback.
     */
    @Override
    public void cancel(final String docId,
                       final CodeAndName codeAndName,
                       final String mac,
                       final String opinion) {

        mView.showLoading();

        User user = dbHelper.getCurrentUser();
        final String personCode = user.getUsername();
        final String personName = user.getName();

        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        final Map<String, Object> reim_paramMap = BasicUtil.getRequestParam(reim_paramList);


        addSubscribe(
                getNetworkHelper().checkCancelEnable(reim_paramMap).flatMap(new Function<HttpResponse<OperResponse>, Flowable<HttpResponse<AuditReimbursementHash>>>() {
                    @Override
                    public Flowable<HttpResponse<AuditReimbursementHash>> apply(@NonNull HttpResponse<OperResponse> response) throws Exception {
                        // Cancel proceeds only when resCode is 0, the payload code is 200 and res
                        // equals 1. A non-200 code throws with the server's own failure reason,
                        // and a res other than 1 throws a not-revocable message. In either case no
                        // hash is fetched.
                        int code = response.getResCode();
                        if (code != 0) throw new AppException("审批失败");

                        OperResponse resp = response.getResult();
                        int res = resp.getRes();
                        if (resp.getCode() != 200) {
                            throw new AppException(resp.getFailureReason());
                        } else if (res != 1) throw new AppException("该单不可撤销");

                        return getNetworkHelper().getReimbursementHash(reim_paramMap);
                    }
                }).flatMap(new Function<HttpResponse<AuditReimbursementHash>, Flowable<HttpResponse<OperResponse>>>() {
                    @Override
                    public Flowable<HttpResponse<OperResponse>> apply(@NonNull HttpResponse<AuditReimbursementHash> response) throws Exception {
                        // From here the steps match pass: the same hash checks and the same twelve
                        // positional parameters with trailing digest, ending in auditCancel.
                        int resCode = response.getResCode();
                        if (resCode != 0) throw new AppException("获取Hash值有误");

                        AuditReimbursementHash hash = response.getResult();
                        if (hash.getCode() != 200) throw new AppException("获取Hash值有误");

                        List<Object> paramList = new ArrayList<>();
                        paramList.add("01");
                        paramList.add("01");
                        paramList.add(docId);
                        paramList.add(personCode);
                        paramList.add(personName);
                        paramList.add(opinion);
                        if (codeAndName != null) {
                            String hashcodeVal = hash.getHashValue();
                            File file = new File(AppConstants.CERT_SAVE_PATH + personCode + ".pfx");
                            FileInputStream in = new FileInputStream(file);
                            //签名值
                            CertUtil certUtil = new CertUtil();
                            certUtil.getPFX(in, "111111".toCharArray(), hashcodeVal.getBytes());
                            String autograph = certUtil.getAutograph();

                            paramList.add(autograph);
                            paramList.add(codeAndName.getCode());
                            paramList.add(codeAndName.getName());
                        } else {
                            paramList.add("");
                            paramList.add("");
                            paramList.add("");
                        }

                        paramList.add(mac);
                        String timestamp = BasicUtil.getLocalTime();
                        paramList.add(timestamp);
                        paramList.add(BasicUtil.getMD5(paramList));
                        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
                        return getNetworkHelper().auditCancel(paramMap);
                    }
                }).compose(RxSchedulerUtil.rxFlowableHelper())
                        .compose(RxSchedulerUtil.<OperResponse>handleResult())
                        .subscribeWith(new RxSubscriber<OperResponse>(mView) {
                            @Override
                            public void onNext(OperResponse operResponse) {
                                if (operResponse.getCode() == 200) {
                                    int res = operResponse.getRes();
                                    mView.showResult(res, null);
                                } else {
                                    mView.showToast(operResponse.getFailureReason());
                                }
                            }
                        })
        );


    }

    /**
     * Rejects a document with the same hash-then-submit chain as pass, ending in auditDeny. The
     * only difference is the failure toast, which maps the numeric code through
     * BasicUtil.parseErrMsg instead of showing the server's failure reason.
     */
    @Override
    public void deny(final String docId,
                     final CodeAndName codeAndName,
                     final String mac,
                     final String opinion) {
        mView.showLoading();

        User user = dbHelper.getCurrentUser();
        final String personCode = user.getUsername();
        final String personName = user.getName();

        List<Object> reim_paramList = new ArrayList<>();
        reim_paramList.add(docId);
        final Map<String, Object> reim_paramMap = BasicUtil.getRequestParam(reim_paramList);


        addSubscribe(
                getNetworkHelper().getReimbursementHash(reim_paramMap).flatMap(new Function<HttpResponse<AuditReimbursementHash>, Flowable<HttpResponse<OperResponse>>>() {
                    @Override
                    public Flowable<HttpResponse<OperResponse>> apply(@NonNull HttpResponse<AuditReimbursementHash> response) throws Exception {
                        int resCode = response.getResCode();
                        if (resCode != 0) throw new AppException("获取Hash值有误");

                        AuditReimbursementHash hash = response.getResult();
                        if (hash.getCode() != 200) throw new AppException("获取Hash值有误");

                        List<Object> paramList = new ArrayList<>();
                        // These named values are the same two leading codes that pass and cancel
                        // add as literals.
                        String systemCode = "01";
                        String docTypeCode = "01";
                        paramList.add(systemCode);
                        paramList.add(docTypeCode);
                        paramList.add(docId);
                        paramList.add(personCode);
                        paramList.add(personName);
                        paramList.add(opinion);
                        if (codeAndName != null) {
                            String hashcodeVal = hash.getHashValue();
                            File file = new File(AppConstants.CERT_SAVE_PATH + personCode + ".pfx");
                            FileInputStream in = new FileInputStream(file);
                            //签名值
                            CertUtil certUtil = new CertUtil();
                            certUtil.getPFX(in, "111111".toCharArray(), hashcodeVal.getBytes());
                            String autograph = certUtil.getAutograph();

                            paramList.add(autograph);
                            paramList.add(codeAndName.getCode());
                            paramList.add(codeAndName.getName());
                        } else {
                            paramList.add("");
                            paramList.add("");
                            paramList.add("");
                        }

                        paramList.add(mac);
                        String timestamp = BasicUtil.getLocalTime();
                        paramList.add(timestamp);
                        paramList.add(BasicUtil.getMD5(paramList));
                        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
                        return getNetworkHelper().auditDeny(paramMap);
                    }
                }).compose(RxSchedulerUtil.rxFlowableHelper())
                        .compose(RxSchedulerUtil.<OperResponse>handleResult())
                        .subscribeWith(new RxSubscriber<OperResponse>(mView) {
                            @Override
                            public void onNext(OperResponse operResponse) {
                                int code = operResponse.getCode();
                                if (code == 200) {
                                    int res = operResponse.getRes();
                                    mView.showResult(res, null);
                                } else {
                                    mView.showToast("审签出错:" + BasicUtil.parseErrMsg(code));
                                }
                            }
                        })
        );
    }

    /**
     * Decides how the user reaches the approval page. The server is asked whether this user's app
     * password is still empty; if so, the password setup screen opens with act_type 0. Otherwise,
     * a password entered within the last five minutes (by AutPasswordActivity.passwordDate) lets
     * the user straight through, and anything older or absent asks for the password again. A null
     * current user is sent as an empty username.
     */
    @Override
    public void CheckAutPassword() {
        User user = dbHelper.getCurrentUser();
        final String UserName = user == null ? "" : user.getUsername();
        List<Object> paramList;
        Map<String, Object> paramMap;

        paramList = new ArrayList<>();//检查是否是第一次设置密码
        paramList.add(UserName);
        paramMap = BasicUtil.getRequestParam(paramList);
        Flowable<HttpResponse<Boolean>> obs = getNetworkHelper().CheckAppServicePasswordIsEmpty(paramMap);

        mView.showLoading();
        addSubscribe(obs.compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Boolean>handleResult())
                .subscribeWith(new RxSubscriber<Boolean>(mView) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.hideLoading();
                        if (aBoolean) {//if 是第一次
                            //未设置密码
                            Intent intent = new Intent(mView.getContext(), AutPasswordActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("act_type", 0);
                            intent.putExtras(bundle);
                            mView.getContext().startActivity(intent);
                        } else {//if 不是第一次
                            Date now_date = new Date();
                            if (AutPasswordActivity.passwordDate == null) {
                                mView.ShowConfirmPassword();
                            } else {
                                // Elapsed time is truncated to whole minutes. So 5 minutes 59
                                // seconds (359000 ms / 60000 = 5) still passes the <= 5 test,
                                // while exactly 6 minutes does not.
                                long diff = now_date.getTime() - AutPasswordActivity.passwordDate.getTime();
                                int minuteDiff = (int) (diff / (1000 * 60));
                                if (minuteDiff <= 5) {
                                    //进入审批页
                                    mView.toApproval();

                                } else {
                                    mView.ShowConfirmPassword();
                                }
                            }
                        }
                    }

                    // Hides loading before the default error handling so that a failed check does
                    // not leave the indicator showing.
                    @Override
                    public void onError(Throwable throwable) {
                        mView.hideLoading();
                        super.onError(throwable);
                    }
                }));

    }

    /**
     * True only when the current username equals the signer code cached at construction. With no
     * logged-in user the username is empty, so it then matches only an empty stored code.
     */
    @Override
    public boolean CheckSingnUser() {
        User user = dbHelper.getCurrentUser();

        String  username = user==null?"":user.getUsername();

        if(SignPersonCode.equals(username)){
            return true;
        }else {
            return false ;
        }

    }

    /**
     * Returns the cached signer code, not a fresh preferences read.
     */
    @Override
    public String GetSingnUser() {
        return SignPersonCode;
    }

    /**
     * Checks an entered app password with the server. It is not declared in ConfirmPresenter, so
     * callers need this concrete type. On a correct password, AutPasswordActivity.ReFreshDate is
     * called before the approval page opens; on a wrong one, a toast is shown. Either way the
     * password field is cleared, and unlike CheckAutPassword no loading indicator is shown.
     */
    public void VerifyAutPassword(String password) {
        User user = dbHelper.getCurrentUser();

        final String UserName = user==null?"":user.getUsername();

        List<Object> paramList = new ArrayList<>();
        paramList.add(UserName);
        paramList.add(password);

        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
        addSubscribe(getNetworkHelper().VerifyAppServicePassword(paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Boolean>handleResult())
                .subscribeWith(new RxSubscriber<Boolean>(mView) {
                    @Override
                    public void onNext(Boolean aBoolean) {

                        if (aBoolean) {//是正确密码
                            AutPasswordActivity.ReFreshDate();
                            mView.toApproval();
                            mView.ClearPopupWindowPasswordText();
                        } else {//密码错误
                            mView.showToast("密码错误");
                            mView.ClearPopupWindowPasswordText();
                        }
                    }

                }));
    }


}
