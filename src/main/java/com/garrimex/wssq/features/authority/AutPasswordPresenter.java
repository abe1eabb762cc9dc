/*
 * Sends PIN requests for the signed-in user to the server and reports the outcome on the view. The
 * constructor takes the current user's username as personCode, empty when there is none, and
 * writes it to preferences as the signature user code. Each request builds a positional parameter
 * list with personCode first, converts it with BasicUtil.getRequestParam, runs it through the
 * RxSchedulerUtil transformers and registers the subscription with addSubscribe. SetPassword and
 * UpdatePassword both call ResetAppServicePassword and differ only in the old-password value, and
 * both map the numeric reply to a toast before closing the view.
 */
package com.garrimex.wssq.features.authority;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AutPasswordPresenter extends RxBasePresenter<AutPasswordContract.AutPassword> implements AutPasswordContract.Presenter {

    public static final String Key_AutPassword = "Key_AutPassword";

    private BaseDbHelper dbHelper;
    private final BasePreferencesHelper preferencesHelper;
    /**
     * Stays empty when there is no current user and is then sent as an empty code.
     */
    String personCode = "";

    @Inject
    public AutPasswordPresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper, final BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
        this.preferencesHelper = preferencesHelper;
        User u = dbHelper.getCurrentUser();
        if(u!= null){
            personCode = u.getUsername();
        }
        // Written even when empty, so any earlier value is replaced.
        preferencesHelper.setSignatureUserCode(personCode);
    }

    @Override
    public boolean CheckSecurityPassword() {

        // Parameters are positional, so the order of additions is the order the request carries.
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(personCode);

        //调用网络请求方法
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
        Flowable<HttpResponse<Boolean>> obs = getNetworkHelper().CheckAppServicePasswordIsEmpty(paramMap);

        // Loading is shown before subscribing and hidden in both onNext and onError, so the
        // indicator is cleared on either outcome.
        mView.showLoading();
        addSubscribe(obs.compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<Boolean>(mView) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.hideLoading();

                        if (aBoolean) {
                            //密碼為空
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        super.onError(t);
                    }
                }));
        // The fixed return value says nothing about the reply, which arrives later on the
        // subscriber.
        return false;
    }

    @Override
    public boolean UpdatePassword(String OldPas, String NewPas) {
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(personCode);
        // Order is personCode, old PIN, new PIN.
        paramList.add(OldPas);
        paramList.add(NewPas);

        //调用网络请求方法
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
        Flowable<HttpResponse<Object>> obs = getNetworkHelper().ResetAppServicePassword(paramMap);

        mView.showLoading();
        addSubscribe(obs.compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object result) {
                        mView.hideLoading();
                        // The reply goes through its string form into a Float, so an integer 1 and
                        // a decimal 1.0 both compare equal to 1; any other value shows no toast
                        // but still closes the view.
                        Float result_num = Float.valueOf(String.valueOf(result));
                        if(result_num == -3){
                            mView.showToast("\u4eba\u5458\u4fe1\u606f\u4e0d\u5b58\u5728");
                        }else if(result_num == -2){
                            mView.showToast("\u65e7\u5bc6\u7801\u9519\u8bef");
                        }else if(result_num == -1){
                            mView.showToast("\u53c2\u6570\u6709\u8bef");
                        }else if(result_num == 0){
                            mView.showToast("\u5bc6\u7801\u8bbe\u7f6e\u5931\u8d25");
                        }else if(result_num == 1){
                            mView.showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
                        }
                        // The view closes after every reply, failure codes included; only onError
                        // leaves it open.
                        mView.CloseActivity();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        super.onError(t);
                    }
                }));
        // Returns true as soon as the request is queued, before any reply.
        return true;
    }

    @Override
    public boolean SetPassword(String NewPas) {
        // An empty old password fills the slot UpdatePassword uses, giving both calls the same
        // request shape.
        String OldPas = "";

        // String.valueOf turns a null argument into the text null rather than failing.
        String Pas = String.valueOf(NewPas);

        List<Object> paramList = new ArrayList<Object>();
        paramList.add(personCode);
        paramList.add(OldPas);
        paramList.add(Pas);

        //调用网络请求方法
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
        Flowable<HttpResponse<Object>> obs = getNetworkHelper().ResetAppServicePassword(paramMap);

        mView.showLoading();
        addSubscribe(obs.compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object result) {
                        mView.hideLoading();
                        // Same codes, same toasts and the same close as in UpdatePassword.
                        Float result_num = Float.valueOf(String.valueOf(result));
                        if(result_num == -3){
                            mView.showToast("\u4eba\u5458\u4fe1\u606f\u4e0d\u5b58\u5728");
                        }else if(result_num == -2){
                            mView.showToast("\u65e7\u5bc6\u7801\u9519\u8bef");
                        }else if(result_num == -1){
                            mView.showToast("\u53c2\u6570\u6709\u8bef");
                        }else if(result_num == 0){
                            mView.showToast("\u5bc6\u7801\u8bbe\u7f6e\u5931\u8d25");
                        }else if(result_num == 1){
                            mView.showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
                        }
                        mView.CloseActivity();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        super.onError(t);
                    }
                }));
        return true;
    }
}
