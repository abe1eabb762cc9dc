/*
 * Presenter for the message-type screen, built by injection: its NetworkHelper goes to
 * RxBasePresenter and its BaseDbHelper is kept in dbHelper.
 */
package com.garrimex.wssq.features.message.Type;

import com.garrimex.wssq.base.RxBasePresenter;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import javax.inject.Inject;

public class MainMessagePresenter extends RxBasePresenter<MainMessageContract.ListView> implements MainMessageContract.Presenter {
    private BaseDbHelper dbHelper;
    @Inject
    public MainMessagePresenter(NetworkHelper mNetworkHelper, BaseDbHelper dbHelper) {
        super(mNetworkHelper);
        this.dbHelper = dbHelper;
    }


    @Override
    public void getMsg() {
    }

    @Override
    public void updateMsg(int[] msgIds, int msgType) {
    }

}
