/*
 * Runs setup in a fixed order: AbstractActivity sets the layout and binds views, then initInject
 * fills mPresenter, the presenter is attached, and initData runs.
 */
package com.garrimex.wssq.base;

import android.os.Bundle;

import javax.inject.Inject;

/**
 * A screen with a presenter: injects it, attaches this view, then runs initData.
 */
public abstract class BaseActivity<T extends RxBasePresenter> extends AbstractActivity implements BaseView {

    @Inject
    protected T mPresenter;

    protected abstract void initInject();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, so views are bound before the presenter can use them.
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        // Detaching first drops the view and disposes pending requests before the views are
        // unbound.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
