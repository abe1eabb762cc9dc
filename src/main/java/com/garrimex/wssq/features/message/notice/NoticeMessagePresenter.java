/*
 * Drives the notice list screen and a re-sign flow through network calls whose results go back to
 * the ListView. getMsg loads the pending task list and reports failure as an empty array with the
 * error flag set, and deleteMsg sends a delete request carrying a checksum. Re-signing is a chain:
 * reSign fetches the form details, getsignNum stores the sign file id, business key and encoded
 * keyword in fields, and checkCACertExists checks the stored certificate data before handing those
 * values to the view. toSignNum later reads the same fields to request a sign serial, and
 * updateIbpsStatus reports a status change and then tells the view to cancel.
 */
package com.garrimex.wssq.features.message.notice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;
import com.garrimex.wssq.data.network.bean.IbpsTaskDetail;
import com.garrimex.wssq.data.network.bean.Message;
import com.garrimex.wssq.data.network.bean.MyTaskList;
import com.garrimex.wssq.data.network.bean.SignSerial;
import com.garrimex.wssq.data.network.bean.TaskdataResult;
import com.garrimex.wssq.data.network.bean.TrialBusiness;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class NoticeMessagePresenter extends RxBasePresenter<NoticeMessageContract.ListView> implements NoticeMessageContract.Presenter {
    private BaseDbHelper dbHelper;
    private BasePreferencesHelper preferencesHelper;
    /**
     * Set by getsignNum and read by checkCACertExists and toSignNum; they stay null until a reSign
     * call has succeeded.
     */
    private String keyWord,sqwjid,bizKey;

    @Inject
    public NoticeMessagePresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper, BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public void getMsg() {
        mView.showLoading();
        addSubscribe(getNetworkHelper().beProcessed()
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<MyTaskList>handleResultForIbps())
                .subscribeWith(new RxSubscriber<MyTaskList>(mView) {
                    @Override
                    public void onNext(MyTaskList msgs) {
                        mView.hideLoading();
                        // false marks a normal result, so the adapter shows item rows or the empty
                        // row.
                        mView.showMsgIbps(msgs.getDataResult(), false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // An empty array with true makes the list show its error row, whose button
                        // reports back through the screen's click listener.
                        mView.showMsgIbps(new TaskdataResult[]{}, true);
                    }
                }));
    }

    @Override
    public void deleteMsg(String id) {
        mView.showLoading();
        // Requires a current user, because its username goes into the request.
        User user = dbHelper.getCurrentUser();
        List<Object> paramList = new ArrayList<>();
        // Order matters: the MD5 is computed over the list built so far ("01", "01", username, id,
        // timestamp) and appended as the sixth element.
        paramList.add("01");
        paramList.add("01");
        String djId = id;
        String personCode = user.getUsername();
        paramList.add(personCode);
        paramList.add(djId);
        String timestamp = BasicUtil.getLocalTime();
        paramList.add(timestamp);
        paramList.add(BasicUtil.getMD5(paramList));
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        addSubscribe(getNetworkHelper().delNoticeMsg(paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Message>handleResult())
                .subscribeWith(new RxSubscriber<Message>(mView) {
                    @Override
                    public void onNext(Message msg) {
                        // Only code 200 counts as a successful delete, after which the view
                        // refreshes its list.
                        if (msg.getCode() == 200) {
                            mView.NotifyList();
                        }else {
                            mView.showToast("删除失败");
                        }
                    }
                }));


    }

    /**
     * Starts re-signing the item with the given id by loading its form details.
     */
    public void reSign(String id){
        mView.showLoading();
        addSubscribe(getNetworkHelper().getFormDetails(id)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<IbpsTaskDetail>handleResultForIbps())//这里处理了错误码
                .subscribeWith(new RxSubscriber<IbpsTaskDetail>(mView) {
                    @Override
                    public void onNext(IbpsTaskDetail result) {
                        mView.hideLoading();
                        String keyWords = result.getKeyWord();
                        String boData = result.getBoData();
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        // boData is a JSON string; its sqwjid becomes the sign file id and its id
                        // becomes the business key.
                        TrialBusiness trialBusiness = gson.fromJson(boData, TrialBusiness.class);
                        String signFileId = trialBusiness.getSqwjid();
                        String bizKey = trialBusiness.getId();
                        getsignNum(signFileId,keyWords,bizKey);
                    }

                    @Override
                    public void onError(Throwable t) {
                        //请求超时或错误
                        super.onError(t);
                    }
                }));
    }

    /**
     * Needs both the GDCA app id and secret in preferences and a voucher on the current user; if
     * either is missing, a toast directs the user to the certificate download page and nothing
     * further happens.
     */
    public void checkCACertExists() {
        GdcaValidaInfo info = preferencesHelper.getGdcaInfo();
        if (TextUtils.isEmpty(info.getAppId()) || TextUtils.isEmpty(info.getAppSecret())) {
            mView.showToast("此审签需要证书，请在【我的】->【证书注册及下载】中下载软证书");
            return;
        }
        User u = dbHelper.getCurrentUser();
        if (TextUtils.isEmpty(u.getVoucher())) {
            mView.showToast("此审签需要证书，请在【我的】->【证书注册及下载】中下载软证书");
            return;
        }
        // The GDCA SDK is initialised with the locally stored CA URL before the view starts its
        // SDK check with the stored re-sign values.
        AomsApplication.getInstance().initGDCA(preferencesHelper.getLocalCAUrl());
        mView.checkSDK(dbHelper.getCurrentUser(),sqwjid,keyWord,bizKey);
    }

    /**
     * Stores the values for later steps, then moves on to the certificate check.
     */
    private void getsignNum(String signFileId,String keyWords,String bizKeys){

        this.bizKey=bizKeys;
        this.sqwjid=signFileId;
        try {
            // A non-empty keyword is URL-encoded as UTF-8 so it can be sent as a request value;
            // null or empty is stored unchanged. UTF-8 is always supported in Java, so the catch
            // is not reached in practice.
            if (!TextUtils.isEmpty(keyWords)) {
                this.keyWord =  URLEncoder.encode(keyWords,  "UTF-8");
            }else{
                this.keyWord =  keyWords;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        checkCACertExists();
    }

    /**
     * Sends the new status for the given business object ids; on success the view is told to
     * cancel its current action.
     */
    public void updateIbpsStatus(String boId,String boDefId) {
        mView.showLoading();
        addSubscribe(getNetworkHelper().upQsStatus(boId, boDefId)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Map<String, Object>>handleResultForIbps())//这里处理了错误码
                .subscribeWith(new RxSubscriber<Map<String, Object>>(mView) {
                    @Override
                    public void onNext(Map<String, Object> result) {
                        mView.hideLoading();
                        mView.cancelAction();
                    }

                    @Override
                    public void onError(Throwable t) {
                        //请求超时或错误
                        super.onError(t);
                    }
                }));
    }

    /**
     * Wraps the flat parameters in the request body shape: a parameters list from getIbpsParams,
     * an empty requestPage map and an empty sorts list.
     */
    private Map<String, Object> getParams(Map<String, Object> paramsFromActivity) {
        Map<String, Object> requesBody = new HashMap<>();
        List<Map<String, Object>> parameters = BasicUtil.getIbpsParams(paramsFromActivity);
        Map<String, Object> requestPage = new HashMap<>();
        List<Map<String, Object>> sorts = new ArrayList<>();
        requesBody.put("parameters", parameters);
        requesBody.put("requestPage", requestPage);
        requesBody.put("sorts", sorts);
        return requesBody;
    }

    @Override
    public void toSignNum(){
        User u = dbHelper.getCurrentUser();
        String phoneNum=u.getPhoneNum();
        // Final so the subscriber can pass it on to signFile.
        final String voucherId= u.getVoucher();
        GdcaValidaInfo info = preferencesHelper.getGdcaInfo();
        // The signature image is stored per username; without it, no request is sent.
        String personal = preferencesHelper.getMyImage(u.getUsername());
        //base64
        if(TextUtils.isEmpty(personal)){
            mView.showToast("此审签需要签名图片，请在【我的】->【我的签名】中设置签名图片！");
        }else{
            Map<String, Object> params = new HashMap<>();
            // sqwjid, keyWord and bizKey come from the last getsignNum call.
            params.put("signFileId", sqwjid);
            params.put("phoneNum", phoneNum);
            params.put("appId", info.getAppId());
            params.put("appSecret", info.getAppSecret());
            params.put("keyWord", keyWord);
            params.put("bizKey", bizKey);
            params.put("signImage", personal);
            Map<String, Object> resBody = getParams(params);
            mView.showLoading();
            addSubscribe(getNetworkHelper().getSignSerial(resBody)
                    .compose(RxSchedulerUtil.rxFlowableHelper())
                    .compose(RxSchedulerUtil.<SignSerial>handleResultForIbps())//这里处理了错误码
                    .subscribeWith(new RxSubscriber<SignSerial>(mView) {
                        @Override
                        public void onNext(SignSerial result) {
                            mView.hideLoading();
                            // The returned serial and the user's voucher go to the view, which
                            // performs the file signing.
                            mView.signFile(result.getSignSerial(),voucherId);
                        }

                        @Override
                        public void onError(Throwable t) {
                            //请求超时或错误
                            super.onError(t);
                        }
                    }));

        }

    }

    /**
     * Delegates clearing of the stored GDCA info to the preferences helper.
     */
    public void removeGdcaInfo() {
        preferencesHelper.removeGdcaInfo();
    }
}
