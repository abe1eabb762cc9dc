/*
 * Holds the view reference and the requests started while attached, and gives subclasses the
 * shared NetworkHelper.
 */
package com.garrimex.wssq.base;

import com.garrimex.wssq.data.network.NetworkHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Presenter base: holds the view between attachView and detachView, and the requests started
 * meanwhile, which detachView disposes.
 */
public class RxBasePresenter<V extends BaseView> implements BasePresenter<V> {

    protected V mView;
    private final NetworkHelper networkHelper;
    /**
     * clear() rather than dispose() is used in detachView, so the container still accepts new
     * subscriptions after the view is attached again.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public RxBasePresenter(NetworkHelper networkHelper) {
        this.networkHelper = networkHelper;
    }

    public NetworkHelper getNetworkHelper() {
        return networkHelper;
    }

    protected void addSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // mView is null after this call, so any callback arriving later must check it.
        this.mView = null;
        compositeDisposable.clear();
    }
}
