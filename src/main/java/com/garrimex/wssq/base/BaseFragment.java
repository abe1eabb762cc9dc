/*
 * Gives each page a presenter tied to its view's lifetime. The presenter is attached in
 * onCreateView and detached in onDestroyView, so a page whose view is rebuilt gets it attached
 * again. Loading and progress calls are forwarded to the hosting AbstractActivity, if it is one;
 * otherwise they do nothing. Toasts use the context saved in onAttach. Network errors always
 * become toasts rather than an error layout.
 */
package com.garrimex.wssq.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.wssq.util.ToastUtil;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page with a presenter: inflates its layout, binds it, injects and attaches the presenter,
 * then runs initView. Loading and errors go to the hosting screen.
 */
public abstract class BaseFragment<T extends RxBasePresenter> extends Fragment implements BaseView {

    /**
     * Filled by initInject during onCreateView; it stays null if the subclass injects nothing.
     */
    @Inject
    protected T mPresenter;
    protected Context mContext;
    /**
     * Null when the host is not an AbstractActivity, and then the loading calls have no effect.
     */
    protected AbstractActivity mActivity;
    protected View mView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initInject();

    protected abstract void initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof AbstractActivity) {
            mActivity = (AbstractActivity) context;
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mView);
        // Injection follows binding and precedes attachView, the same order BaseActivity uses.
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the attach in onCreateView, so the presenter never holds a view that has been
        // destroyed.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    @Override
    public void showLoadingMsg(String msg) {
        if (mActivity != null) {
            mActivity.showLoadingMsg(msg);
        }
    }

    @Override
    public void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    @Override
    public void showToast(String msg) {
        // mContext is set in onAttach; before that, a toast request is dropped.
        if (mContext != null) {
            ToastUtil.showMsg(mContext, msg);
        }
    }

    @Override
    public void showNetError(String msg) {
        // Unlike AbstractActivity, there is no retry layout here, so the message is always a
        // toast.
        showToast(msg);
    }
}
