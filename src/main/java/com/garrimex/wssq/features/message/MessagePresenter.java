/*
 * Loads task results for MessageFragment through the network helper and reports the outcome to the
 * view. getMsg shows the loading state and runs getIbpsAuditInfoList through the scheduler and
 * result-handling transformers. It registers the subscription through addSubscribe and maps
 * success or failure onto showMsgForIbps.
 */
package com.garrimex.wssq.features.message;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.MyTaskList;
import com.garrimex.wssq.data.network.bean.TaskdataResult;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import javax.inject.Inject;

public class MessagePresenter extends RxBasePresenter<MessageContract.ListView>
        implements MessageContract.Presenter {

    private BaseDbHelper dbHelper;

    @Inject
    public MessagePresenter(NetworkHelper networkHelper, BaseDbHelper dbHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
    }

    @Override
    public void getMsg(){
        mView.showLoading();
        addSubscribe(getNetworkHelper().getIbpsAuditInfoList()
        .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<MyTaskList>handleResultForIbps())
                .subscribeWith(new RxSubscriber<MyTaskList>(mView) {

                    @Override
                    public void onNext(MyTaskList msgs) {

                        mView.hideLoading();
                        // On success, the response's DataResult array is passed with error false,
                        // and the fragment lists it and broadcasts its length.
                        mView.showMsgForIbps(msgs.getDataResult(),false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // After the base error handling runs, an empty array with error true makes
                        // the adapter show its single retry row and makes the broadcast count 0.
                        mView.showMsgForIbps(new TaskdataResult[]{},true);
                    }
                })
        );
    }
}
