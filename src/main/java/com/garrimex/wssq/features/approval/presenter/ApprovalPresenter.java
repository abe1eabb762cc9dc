/*
 * Loads the approval list in one of two modes and pushes the result to the list view: the handled
 * list through a paged request body, or the pending task list through a request with no arguments.
 * Both requests go through rxFlowableHelper and handleResultForIbps and are registered with
 * addSubscribe. Each onNext hides the loading state that initList shows first. Only the
 * handled-list path sends the view a result on error.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.MyHandled;
import com.garrimex.wssq.data.network.bean.MyHandledList;
import com.garrimex.wssq.data.network.bean.MyTaskList;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ApprovalPresenter extends RxBasePresenter<ApprovalContract.ListView> implements ApprovalContract.ListPrensenter {
    private BaseDbHelper dbHelper;

    /**
     * The parameter order here is database, then network, unlike the PDF presenters;
     * ApprovalPresenter_Factory passes its providers in this order.
     */
    @Inject
    public ApprovalPresenter(BaseDbHelper dbHelper,NetworkHelper networkHelper) {
        super(networkHelper);
        this.dbHelper = dbHelper;
    }

    @Override
    public void initList(boolean already,boolean isRefresh, int pageNo, int limit) {
        mView.showLoading();
        // When already is true, the paged handled list is loaded. When it is false, pending tasks are
        // loaded and pageNo and limit are not used.
        if (already) {
            Map<String, Object> params = getParams(pageNo, limit);
            addSubscribe(getNetworkHelper().myHandledList(params)
                    .compose(RxSchedulerUtil.rxFlowableHelper())
                    .compose(RxSchedulerUtil.<MyHandledList>handleResultForIbps())
                    .subscribeWith(new RxSubscriber<MyHandledList>(mView) {
                        @Override
                        public void onNext(MyHandledList myHandled) {
                            mView.hideLoading();
                            // The second argument is false on success and true on the error path,
                            // so the view can tell a failed load from a page with no items.
                            mView.showIbpsHandledList(myHandled.getDataResult(),false);

                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // An empty array is sent rather than null, so the view always gets an
                            // array to read.
                            mView.showIbpsHandledList(new MyHandled[0],true);
                        }
                    })
            );
        } else{
            addSubscribe(getNetworkHelper().getIbpsAuditInfoList()
                    .compose(RxSchedulerUtil.rxFlowableHelper())
                    .compose(RxSchedulerUtil.<MyTaskList>handleResultForIbps())
                    .subscribeWith(new RxSubscriber<MyTaskList>(mView) {
                        @Override
                        public void onNext(MyTaskList myTaskList) {
                            mView.hideLoading();
                            mView.showIbpsTaskList(myTaskList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Unlike the handled-list path, nothing is pushed to the view here
                            // after the base error handling.
                            super.onError(e);
                        }
                    })
            );
        }
    }
    /**
     * Builds the body as three top-level keys: an empty parameters list, a requestPage map, and an
     * empty sorts list. For example, pageNo 2 and limit 10 give requestPage {limit=10, pageNo=2},
     * with both values boxed as Integer. HashMap gives no fixed key order.
     */
    private Map<String, Object> getParams(int pageNo, int limit) {
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> parameters = new ArrayList<>();
        Map<String, Object> requestPage = new HashMap<>();
        requestPage.put("limit", limit);
        requestPage.put("pageNo", pageNo);
        List<Map<String, Object>> sorts = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        item.put("inst.CREATE_TIME_", "desc");
        params.put("parameters", parameters);
        params.put("requestPage", requestPage);
        params.put("sorts", sorts);
        return params;
    }
}
