/*
 * Presenter for the login screen. loginFm sends the credentials through NetworkHelper, applies the
 * RxSchedulerUtil scheduler and IbpsResponse-unwrapping transformers, and on success stores the
 * user in the local database and the token in preferences before sending the view to the main
 * screen. getAllApi fetches the selectable server addresses for the view to choose from.
 * setCustomUrl writes the chosen entry's url, name, school id, school code and CA url into
 * preferences.
 */
package com.garrimex.wssq.features.login;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.CustomUrl;
import com.garrimex.wssq.data.network.bean.UserInfo;
import com.garrimex.wssq.data.network.response.IbpsResponse;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

/**
 * 登录：选择学校（服务器地址）、登录并保存当前用户
 */
public class LoginPresenter extends RxBasePresenter<LoginContract.loginView> implements LoginContract.Presenter {

    private final BaseDbHelper dbHelper;
    private final BasePreferencesHelper preferencesHelper;

    @Inject
    public LoginPresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper, BasePreferencesHelper preferencesHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public void validate(String username, String password) {
        // Passes the credentials to loginFm unchanged, so both entry points share one login path.
        loginFm(username, password);
    }

    @Override
    public void loginFm(final String username, String password) {
        addSubscribe(getNetworkHelper().loginFm(username, password)
                .compose(RxSchedulerUtil.<IbpsResponse<UserInfo>>rxFlowableHelper())
                .compose(RxSchedulerUtil.<UserInfo>handleResultForIbps())
                .subscribeWith(new RxSubscriber<UserInfo>(mView) {
                    @Override
                    public void onNext(UserInfo info) {
                        // The user row and token are written before toMainActivity runs.
                        saveUser(username, info);
                        mView.toMainActivity();
                    }
                }));
    }

    /** 保存登录用户为唯一的当前用户 */
    private void saveUser(String username, UserInfo info) {
        // One timestamp in yyyy-MM-dd HH:mm:ss local time is shared by every write in this call.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        User current = dbHelper.getCurrentUser();
        // Another account that is current is deactivated before this one is marked active; for
        // example, switching from account a to b leaves a inactive and b active, while logging in
        // again as the same account skips this step.
        if (current != null && !username.equals(current.getUsername())) {
            current.setIsActived(false);
            current.setUpdateAt(now);
            dbHelper.updateUser(current);
        }
        // The account is looked up by username, so logging in again as a known user updates its
        // row instead of inserting a second one.
        User user = dbHelper.getUserByAccount(username);
        boolean isNew = user == null;
        if (isNew) {
            user = new User();
            user.setUsername(username);
            // addAt is set only for new rows, while updateAt changes on every login.
            user.setAddAt(now);
        }
        user.setName(info.getName());
        user.setDept_class(info.getDept_class());
        user.setSex(info.getSex());
        user.setPhoneNum(info.getPhoneNum());
        user.setVoucher(info.getVoucher());
        user.setCitizenidType(info.getCitizenidType());
        user.setCitizenId(info.getCitizenId());
        user.setIsActived(true);
        user.setUpdateAt(now);
        if (isNew) {
            dbHelper.insertUser(user);
        } else {
            dbHelper.updateUser(user);
        }
        preferencesHelper.setIbpsToken(info.getToken());
    }

    public void getAllApi() {
        addSubscribe(getNetworkHelper().getConfigAddr()
                .compose(RxSchedulerUtil.<IbpsResponse<CustomUrl[]>>rxFlowableHelper())
                .compose(RxSchedulerUtil.<CustomUrl[]>handleResultForIbps())
                .subscribeWith(new RxSubscriber<CustomUrl[]>(mView) {
                    @Override
                    public void onNext(CustomUrl[] customUrls) {
                        // Arrays.asList is wrapped in an ArrayList so the view receives a
                        // resizable list.
                        mView.showChoose(new ArrayList<>(Arrays.asList(customUrls)));
                    }
                }));
    }

    public String getCustomUrl() {
        return preferencesHelper.getBaseUrl();
    }

    public String getCustomUrlName() {
        return preferencesHelper.getBaseUrlName();
    }

    /** 保存所选学校的服务地址、名称、编号和 CA 地址；“请选择”项清空它们 */
    public void setCustomUrl(CustomUrl customUrl) {
        preferencesHelper.setBaseUrl(customUrl.getUrl());
        // A null url clears the stored name too, so an entry with no url leaves no name behind;
        // the other fields are written as given.
        preferencesHelper.setBaseUrlName(customUrl.getUrl() == null ? null : customUrl.getName());
        preferencesHelper.setSchoolId(customUrl.getSchoolId());
        preferencesHelper.setSchoolCode(customUrl.getSchoolCode());
        preferencesHelper.setLocalCAUrl(customUrl.getCaUrl());
    }

    public boolean isFirstEnterApp() {
        return preferencesHelper.isFirstEnterApp();
    }

    public void setFirstEnterApp(boolean isFirst) {
        preferencesHelper.setFirstEnterApp(isFirst);
    }
}
