/*
 * Declares the message screen's presenter and view pair: the presenter's getMsg fetches tasks and
 * hands them to the view's showMsgForIbps along with an error flag.
 */
package com.garrimex.wssq.features.message;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.network.bean.TaskdataResult;

public interface MessageContract {

    interface Presenter extends BasePresenter<ListView> {
        void getMsg();
    }

    interface ListView extends BaseView {
        void showMsgForIbps(TaskdataResult[] results,boolean error);
    }
}
