/*
 * Presenter behind MainFragment: reads the current user from BaseDbHelper and uses NetworkHelper
 * for the pending task list, the token update and alias binding. Each stream passes through
 * RxSchedulerUtil transformers and is registered with addSubscribe. Results return through mView
 * via updateUserInfo, showUnApprovalCount, showToast and scan. The alias sent with a push token is
 * the citizen id followed by the username.
 */
package com.garrimex.wssq.features.main;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.MyTaskList;
import com.garrimex.wssq.data.network.bean.TaskdataResult;
import com.garrimex.wssq.data.network.response.OperResponse;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MainPresenter extends RxBasePresenter<MainContract.MainView> implements MainContract.Presenter {
    private BaseDbHelper dbHelper;

    @Inject
    public MainPresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
    }

    @Override
    public void setUserInfo() {
        // If the query fails, the view still receives a placeholder User carrying only an error
        // name, so the header shows that text.
        addSubscribe(dbHelper.getCurrentUserRx()
                .compose(RxSchedulerUtil.rxObservableHelper())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception{
                        mView.updateUserInfo(user);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception{
                        User u = new User();
                        u.setName("个人信息获取有误");
                        mView.updateUserInfo(u);
                    }
                }));
    }

    @Override
    public void getUnApprovalCount() {
        addSubscribe(getNetworkHelper().getIbpsAuditInfoList()
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResultForIbps())
                .subscribeWith(new RxSubscriber<MyTaskList>(mView) {

                    @Override
                    public void onNext(MyTaskList myTaskList) {
                        // The badge shows the number of task entries returned, e.g. 5 entries show
                        // 5. A null array leaves the badge unchanged.
                        TaskdataResult[] taskdataResult = myTaskList.getDataResult();
                        if (taskdataResult != null) {
                            mView.showUnApprovalCount(taskdataResult.length);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    /**
     * 更新个推 Token
     */
    @Override
    public void updateGT_Token(){
        // Parameter order is fixed: "01", "01", username, clientid, timestamp, then an MD5 over
        // those five. getRequestParam receives all six entries including the digest.
        User user = dbHelper.getCurrentUser();
        List<Object> paramList = new ArrayList<>();
        paramList.add("01");
        paramList.add("01");
        // getCurrentUser is synchronous and runs on the caller's thread; UpGT_Token calls this
        // from a background thread.
        paramList.add(user.getUsername());
        paramList.add(MainActivity.clientid);
        // The same timestamp goes into both the request and the digest.
        String timestamp = BasicUtil.getLocalTime();
        paramList.add(timestamp);
        paramList.add(BasicUtil.getMD5(paramList));

        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);

        addSubscribe(getNetworkHelper().UpdateGeTuiToken(paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResult())
                .subscribeWith(new RxSubscriber<OperResponse>(mView) {

                    @Override
                    public void onNext(OperResponse message) {
                        if(message.getCode() == 200){
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    public void checkPermissions(RxPermissions rxPermissions) {
        // Only the camera permission is requested: granted leads to mView.scan(), which opens the
        // capture screen, and denied shows a toast.
        addSubscribe(rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            mView.scan();
                        } else {
                            mView.showToast("请允许使用照相机");
                        }
                    }
                }));
    }

    @Override
    public void bindAliasToServer(String token) {
        // The citizen id and username are joined with no separator, matching the alias XmHandler
        // sets for MiPush.
        User user = dbHelper.getCurrentUser();
        String alias = user.getCitizenId() + user.getUsername();
        addSubscribe(getNetworkHelper().bindAliasToServer(alias,token)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.handleResultForIbps())
                .subscribeWith(new RxSubscriber<Boolean>(mView) {

                    @Override
                    public void onNext(Boolean flag) {
                        // A false reply shows the failure toast; true is silent.
                        if(!flag){
                            mView.showToast("绑定华为消息推送token失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));

    }

    /**
     * Synchronous read that MainFragment uses for its static user before the asynchronous header
     * load.
     */
    public User getUserInfo() {
        return dbHelper.getCurrentUser();
    }
}
