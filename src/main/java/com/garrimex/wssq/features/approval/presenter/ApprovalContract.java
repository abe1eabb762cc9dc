/*
 * Declares the presenter and view pair for the approval list page, where the presenter loads a
 * page of items and the view shows pending tasks or handled items.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.network.bean.MyHandled;
import com.garrimex.wssq.data.network.bean.MyTaskList;

public interface ApprovalContract {

    /**
     * 审批列表页
     */
    interface ListPrensenter extends BasePresenter<ListView> {
        void initList(boolean already, boolean isRefresh,int pageNo, int limit);
    }

    interface ListView extends BaseView {

        void showIbpsTaskList(MyTaskList mytaskList);//显示待办

        void showIbpsHandledList(MyHandled[] myHandledList,boolean isRefresh);//显示已办

    }


}
