/*
 * Presenter behind the settings screen. On logout it deactivates the stored user. It asks the
 * server whether the service password is empty before opening the password screen, and it clears
 * the certificate preferences and file. Its helpers arrive by injection, and personCode is read
 * once from the current user at construction.
 */
package com.garrimex.wssq.features.my.setting;

import android.content.Intent;
import android.os.Bundle;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.features.authority.AutPasswordActivity;
import com.garrimex.wssq.util.AppConstants;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.Flowable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SettingPresenter extends RxBasePresenter<SettingContract.SettingView> implements SettingContract.Presenter {

    private BaseDbHelper dbHelper;

    private BasePreferencesHelper preferencesHelper=null;

    /**
     * This stays "" when no current user exists at construction. Only CheckSecurityPassword reads
     * it, because logout and DeleteCert take a parameter with the same name that hides it.
     */
    String personCode="";
    @Inject
    public SettingPresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper, BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.dbHelper=dbHelper;
        this.preferencesHelper=preferencesHelper;

        User u=dbHelper.getCurrentUser();
        if(u!=null)
        {
            personCode=u.getUsername();
        }
    }

    @Override
    public void logout(String personCode) {
        mView.showLoading();

        // If the account exists, it is saved as inactive with the current time in yyyy-MM-dd
        // HH:mm:ss form, and then the view switches to login. Otherwise only an error toast is
        // shown.
        User user = dbHelper.getUserByAccount(personCode);
        if (null != user) {
            user.setIsActived(false);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            user.setUpdateAt(df.format(new Date()));
            dbHelper.updateUser(user);
            mView.toLoginActivity();
        } else {
            mView.showToast("参数错误");
        }
        // The token is removed in both branches, after navigation has already been requested.
        preferencesHelper.removeIbpsToken();
    }

    @Override
    public boolean CheckSecurityPassword() {
        List<Object> paramList = new ArrayList<>();
        paramList.add(personCode);
        // A one-element list holding the person code is turned into the request map.
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
        Flowable<HttpResponse<Boolean>> obs = getNetworkHelper().CheckAppServicePasswordIsEmpty(paramMap);
        mView.showLoading();
        // handleResult unwraps the HttpResponse, so the subscriber receives only the Boolean. The
        // subscription is handed to addSubscribe.
        addSubscribe(obs.compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<Boolean>(mView) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.hideLoading();
                        Intent intent=new Intent(mView.getContext(), AutPasswordActivity.class);
                        Bundle bundle=new Bundle();
                        // true opens AutPasswordActivity with act_type 0, and false opens it with
                        // act_type 1.
                        if(aBoolean){
                            bundle.putInt("act_type",0);
                        }else{
                            bundle.putInt("act_type",1);
                        }
                        intent.putExtras(bundle);
                        mView.getContext().startActivity(intent);
                    }
                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        super.onError(t);
                    }
                }));
        // The check completes asynchronously, so this return value never carries the server's
        // answer.
        return false;
    }

    @Override
    public void DeleteCert(String personCode) {
        preferencesHelper.removeCert();
        preferencesHelper.setSignatureFlag("0");
        preferencesHelper.setSignatureName("");
        preferencesHelper.setSignatureNumber("");
        // For person code u01 the file removed is CERT_SAVE_PATH followed by u01.pfx. Nothing
        // happens when that file does not exist.
        File file = new File(AppConstants.CERT_SAVE_PATH + personCode + ".pfx");
        if(file.exists()){
            file.delete();
        }
    }
}
