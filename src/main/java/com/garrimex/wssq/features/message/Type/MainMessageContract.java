/*
 * Declares the two sides of the message-type screen: a presenter that loads messages and updates
 * them by id array and type, and a view that receives a MessageDetail array and a message count.
 */
package com.garrimex.wssq.features.message.Type;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.network.bean.MessageDetail;

public interface MainMessageContract {
    interface Presenter extends BasePresenter<MainMessageContract.ListView> {
        void getMsg();
        void updateMsg(int[] msgIds, int msgType);
    }

    interface ListView extends BaseView {
        void showMsg(MessageDetail[] details);
        void updateCount(int msgCount);
    }
}
