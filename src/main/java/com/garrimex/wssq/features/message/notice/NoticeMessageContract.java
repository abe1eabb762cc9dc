/*
 * Declares how the notice list screen and its presenter talk. The presenter loads messages,
 * deletes messages given an id string, and has toSignNum, which the fragment calls once the
 * certificate check succeeds. The view shows loaded tasks, clears its list, runs the login check,
 * signs a file and reports success or cancellation.
 */
package com.garrimex.wssq.features.message.notice;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.bean.TaskdataResult;

public interface NoticeMessageContract {
    interface Presenter extends BasePresenter<NoticeMessageContract.ListView> {
        void getMsg();

        void toSignNum();
        void deleteMsg(String msgIds);
    }

    interface ListView extends BaseView {

        void showMsgIbps(TaskdataResult[] details, boolean isRefresh);

        void NotifyList();

        void checkSDK(User user,String sqwjid,String url,String bizKey);

        void signFile(String signId, String authedId);

        void showResultOnSuccess();

        void cancelAction();
    }
}
