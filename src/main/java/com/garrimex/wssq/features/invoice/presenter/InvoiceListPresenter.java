/*
 * Loads reimbursement records for one person, page by page. getAttList resets paging to page 1
 * with 10 records per page and status 0, then shows the first page. getMoreAtt asks for the next
 * page only while the server's reported total exceeds the number of records received so far. Both
 * methods share the paging fields, so getAttList must run first; before it, both counts are zero
 * and getMoreAtt only shows its no-more-data toast.
 */
package com.garrimex.wssq.features.invoice.presenter;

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

public class InvoiceListPresenter extends RxBasePresenter<InvoiceContract.ListView> implements InvoiceContract.ListPresenter {

    /**
     * The last page number requested, starting from 1.
     */
    private int CurrentPage;
    private int Count;
    /**
     * Records received so far across all pages, compared with RecTotalCount, the total the server
     * last reported.
     */
    private int TotalCount;
    private int RecTotalCount;
    /**
     * Set to 0 by getAttList and sent as the second parameter of every request.
     */
    private int Status;

    @Inject
    public InvoiceListPresenter(NetworkHelper networkHelper) {
        super(networkHelper);
    }

    @Override
    public void getAttList(String personCode) {
        mView.showLoading();

        // A fresh call always restarts paging, whatever pages were loaded before.
        CurrentPage = 1;
        Count = 10;
        Status = 0;

        List<Object> paramList = new ArrayList<>();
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
                        // Only code 200 counts as data; anything else shows an error on the view
                        // instead of a list.
                        if (reimbursementList.getCode() == 200) {
                            ReimbursementContent[] rbcontents=reimbursementList.getReimbursements();
                            // Replaces, rather than adds to, any earlier count, matching the
                            // restart to page 1.
                            TotalCount=rbcontents.length;
                            RecTotalCount = reimbursementList.getTotalCount();
                            List<ReimbursementContent> rbList = new ArrayList<>(Arrays.asList(rbcontents));
                            mView.showList(rbList);
                        }else {
                            mView.showNetError("数据有问题");
                        }
                    }
                }));
    }

    @Override
    public void getMoreAtt(String personCode) {
        // Example: with a reported total of 23, the first page leaves 10 received, so page 2 is
        // requested; that brings 20, so page 3 follows; that brings 23, so the next call only
        // shows the toast.
        if (RecTotalCount > TotalCount) {
            List<Object> paramList = new ArrayList<>();
            paramList.add(personCode);
            paramList.add(Status);
            // The page number is advanced as the request is built, and goes back when the page does
            // not come, so the next try asks for the same page.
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
                                ReimbursementContent[] rbcontents=reimbursementList.getReimbursements();
                                // Adds this page to the running count. The server total is
                                // refreshed from each response, so if the reported total changes,
                                // the stop condition moves with it.
                                TotalCount=TotalCount+rbcontents.length;
                                RecTotalCount = reimbursementList.getTotalCount();

                                List<ReimbursementContent> rbList = new ArrayList<>(Arrays.asList(rbcontents));
                                mView.showMoreList(rbList);
                            } else {
                                // Undoes the increment made while building the request, so the
                                // next attempt asks for the same page again.
                                CurrentPage--;
                                mView.setLoadingMore(false);
                                mView.showToast("数据加载有误");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Overrides the default error handling so that only the page number and
                            // the loading-more state are reset and a toast is shown.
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
