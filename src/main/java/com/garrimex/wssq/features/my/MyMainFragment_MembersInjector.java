/*
 * Fills a MyMainFragment's presenter through Dagger's MembersInjector: the provider given to the
 * constructor or to create is passed to BaseFragment_MembersInjector.injectMPresenter for each
 * instance.
 */
package com.garrimex.wssq.features.my;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMainFragment_MembersInjector implements MembersInjector<MyMainFragment> {
    private final Provider<MyMainPresenter> mPresenterProvider;

    public MyMainFragment_MembersInjector(Provider<MyMainPresenter> mPresenterProvider) {
        // The assert runs only with assertions enabled; otherwise a null provider is stored as
        // given.
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<MyMainFragment> create(Provider<MyMainPresenter> mPresenterProvider) {
        return new MyMainFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(MyMainFragment instance) {
        // A null fragment throws NullPointerException before any injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
        }
    }
}
