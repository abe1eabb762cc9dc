/*
 * Loads one person's reimbursement records page by page for the list view. getAttList resets
 * paging to page 1 of 10 records with status 0 and replaces the shown list. getMoreAtt asks for
 * the next page only while the server's total exceeds the number of records received, and appends
 * that page. Both calls build the same positional parameter list and run the request through the
 * shared scheduling and result-handling transformers. The subscription is registered with the base
 * presenter. The page counter and the two totals are shared between the calls, so getMoreAtt only
 * shows a toast until a first load has set them.
 */
package com.garrimex.wssq.features.attachement.presenter;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.data.network.bean.ReimbursementList;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.RxSchedulerUtil;
import com.garrimex.wssq.util.RxSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AttPresenter extends RxBasePresenter<AttContract.ListView> implements AttContract.ListPresenter {

    /**
     * Page size, status filter and page number sent with each request; getAttList sets them and
     * getMoreAtt reuses them.
     */
    private int Count;
    private int Status;
    private int CurrentPage;
    /**
     * Number of records received so far, summed over all loaded pages.
     */
    private int TotalCount;
    /**
     * Total reported by the server in the latest response; more pages exist while it is greater
     * than TotalCount.
     */
    private int RecTotalCount;

    @Inject
    public AttPresenter(NetworkHelper networkHelper) {
        super(networkHelper);
    }

    @Override
    public void getAttList(String personCode) {
        mView.showLoading();
        CurrentPage = 1;
        Count = 10;
        Status = 0;
        // getMoreAtt builds the same four values in the same order (person code, status, page,
        // size), so a change here must be mirrored there.
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(personCode);
        paramList.add(Status);
        paramList.add(CurrentPage);
        paramList.add(Count);
        Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
        addSubscribe(getNetworkHelper().getReimbursementList(paramMap)
                .compose(RxSchedulerUtil.rxFlowableHelper())
                .compose(RxSchedulerUtil.<ReimbursementList>handleResult())
                .subscribeWith(new RxSubscriber<ReimbursementList>(mView) {
                    @Override
                    public void onNext(ReimbursementList reimbursementList) {
                        mView.hideLoading();
                        // Only code 200 counts as success; any other code leaves the counters
                        // untouched.
                        if (reimbursementList.getCode() == 200) {
                            ReimbursementContent[] rbcontents = reimbursementList.getReimbursements();
                            // Example: a first page of 10 records with a server total of 25 sets
                            // TotalCount to 10 and RecTotalCount to 25, so a later scroll may load
                            // more.
                            TotalCount = rbcontents.length;
                            RecTotalCount = reimbursementList.getTotalCount();
                            List<ReimbursementContent> rbList = new ArrayList<>(Arrays.asList(rbcontents));
                            mView.showList(rbList);
                        } else {
                            mView.showNetError("数据有问题");
                        }
                    }
                }));
    }

    @Override
    public void getMoreAtt(String personCode) {
        // Example: after two pages of 10 with a total of 25, 25 > 20 allows a third request; once
        // it adds 5, 25 > 25 fails and the no-more toast is shown instead.
        if(RecTotalCount > TotalCount) {
            List<Object> paramList = new ArrayList<Object>();
            paramList.add(personCode);
            paramList.add(Status);
            // The page number advances before the request is sent, and goes back when the page
            // does not come, so the next try asks for the same page.
            paramList.add(++CurrentPage);
            paramList.add(Count);
            Map<String, Object> paramMap = BasicUtil.getRequestParam(paramList);
            addSubscribe(getNetworkHelper().getReimbursementList(paramMap)
                    .compose(RxSchedulerUtil.rxFlowableHelper())
                    .compose(RxSchedulerUtil.<ReimbursementList>handleResult())
                    .subscribeWith(new RxSubscriber<ReimbursementList>(mView) {
                        @Override
                        public void onNext(ReimbursementList reimbursementList) {
                            mView.hideLoading();
                            if (reimbursementList.getCode() == 200) {
                                ReimbursementContent[] rbcontents = reimbursementList.getReimbursements();
                                // Adds rather than replaces, so TotalCount counts every record
                                // already appended to the view.
                                TotalCount = TotalCount + rbcontents.length;
                                RecTotalCount = reimbursementList.getTotalCount();
                                List<ReimbursementContent> rbList = new ArrayList<>(Arrays.asList(rbcontents));
                                mView.showMoreList(rbList);
                            } else {
                                // Matches the onError path below: besides undoing the page step,
                                // it clears the view's loading flag, which the list's scroll
                                // listener checks before asking for another page.
                                CurrentPage--;
                                mView.setLoadingMore(false);
                                mView.showToast("数据加载有误");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            CurrentPage--;
                            mView.setLoadingMore(false);
                            mView.showToast("数据加载有误");
                        }
                    }));
        } else {
            mView.showToast("没有更多数据");
        }
    }

}
