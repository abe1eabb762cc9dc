/*
 * Sends signature submissions to the server and reports back to SignatureActivity. Each request
 * wraps its fields through getParams, shows loading, and passes through the same two Rx transforms
 * before addSubscribe registers it. onNext hides loading and calls the matching view callback,
 * while errors go to RxSubscriber's own handling. The CA request reads the current user and the
 * stored CA app settings, and the serial number it returns is passed to the view for signing. The
 * own-signature request also keeps the image in preferences keyed by username, which getMyImage
 * reads back.
 */
package com.garrimex.wssq.features.my;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;
import com.garrimex.wssq.data.network.bean.SignSerial;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SignaturePresenter extends RxBasePresenter<SignatureContract.SignView> implements SignatureContract.SignPrensenter {

    /**
     * Every user-based method here requires getCurrentUser() to return a user.
     */
    private BaseDbHelper dbHelper;
    private BasePreferencesHelper preferencesHelper;


    @Inject
    public SignaturePresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper, BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
        this.preferencesHelper = preferencesHelper;
    }

    /**
     * ibps 需要的参数
     */
    private Map<String, Object> getParams(Map<String, Object> params) {

        // Only parameters carries the caller's fields; requestPage goes out as an empty map and
        // sorts as an empty list.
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
     * 获取签署流水号
     */
    @Override
    public void getSignNum(String keyWord, String signFileId, String base64strPng,String bizKey) {
        User currentUser = dbHelper.getCurrentUser();
        String phoneNum = currentUser.getPhoneNum();
        // Held in a final local so the callback below can pass it to signFile together with the
        // serial number from the server.
        final String voucherId = currentUser.getVoucher();//用户凭证
        // getGdcaInfo() must return a value, because its app id and secret are read directly into
        // the request.
        GdcaValidaInfo gdcaInfo = preferencesHelper.getGdcaInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("signFileId", signFileId);
        params.put("phoneNum", phoneNum);
        params.put("appId", gdcaInfo.getAppId());
        params.put("appSecret", gdcaInfo.getAppSecret());
        params.put("keyWord", keyWord);
        params.put("bizKey", bizKey);
        params.put("signImage", base64strPng);
        final Map<String, Object> resBody = getParams(params);
        mView.showLoading();
        addSubscribe(getNetworkHelper().getSignSerial(resBody)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<SignSerial>handleResultForIbps())
                .subscribeWith(new RxSubscriber<SignSerial>(mView) {
                    @Override
                    public void onNext(SignSerial signSerial) {
                        mView.hideLoading();
                        // Loading is hidden before the view starts SDK signing, because signFile
                        // shows its own loading indicator.
                        mView.signFile(signSerial.getSignSerial(), voucherId);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                })
        );
    }

    /**
     * ca异常返回的状态
     *
     * @param serialNO
     * @param bizKey
     */

    @Override
    public void updateIbpsStatus(String serialNO, String bizKey) {
        // Called from the SDK error path for code 10003. Success only hides loading, with no
        // further view callback.
        mView.showLoading();
        addSubscribe(getNetworkHelper().upQsStatus(serialNO, bizKey)
                .compose(RxSchedulerUtil.rxFlowableHelper())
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
                })
        );
    }

    /**
     * 无CA 的签章
     *
     * @param bizKey
     * @param keyWord
     * @param base64strPng
     */
    @Override
    public void singForNoCA(String bizKey, String keyWord, String base64strPng) {
        Map<String, Object> params = new HashMap<>();
        // bizKey is sent under id here, whereas the CA request sends it as bizKey.
        params.put("id", bizKey);
        params.put("keyWord", keyWord);
        params.put("signImage", base64strPng);
         Map<String, Object> resBody = getParams(params);
        mView.showLoading();
        addSubscribe(getNetworkHelper().normalStamper(resBody)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<Map<String, Object>>handleResultForIbps())
                .subscribeWith(new RxSubscriber<Map<String, Object>>(mView) {
                    @Override
                    public void onNext(Map<String, Object> stringObjectMap) {
                        mView.hideLoading();
                        // "NOTCA" selects the plain success toast in the view.
                        mView.showResultOnSuccess("NOTCA");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }
                })
        );
    }

    public void saveMyImage(String base64strPng) {
        User currentUser = dbHelper.getCurrentUser();
        // The image is stored locally before the upload starts, so it is kept even if the upload
        // fails. onWindowFocusChanged can then show it on the next visit.
        preferencesHelper.saveMyImage(base64strPng, currentUser.getUsername());
        Map<String, Object> params = new HashMap<>();
        params.put("account", currentUser.getUsername());
        params.put("filestr64", base64strPng);
        Map<String, Object> resBody = getParams(params);
        mView.showLoading();
        addSubscribe(getNetworkHelper().uploadFileStr(resBody)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<String>handleResultForIbps())
                .subscribeWith(new RxSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.hideLoading();
                        // Triggers the success toast and the delayed finish in the view.
                        mView.savePNGOnSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }


    public String getMyImage() {
        User currentUser = dbHelper.getCurrentUser();
        // Reads back the image last stored by saveMyImage for the current username.
        return preferencesHelper.getMyImage(currentUser.getUsername());
    }
}
