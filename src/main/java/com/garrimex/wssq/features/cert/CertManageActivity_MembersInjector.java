/*
 * A Dagger members injector for CertManageActivity. It keeps the presenter provider and delegates
 * injection to BaseActivity_MembersInjector, which sets mPresenter. A null instance throws
 * NullPointerException. The constructor's assert rejects a null provider only when assertions are
 * enabled.
 */
package com.garrimex.wssq.features.cert;

import com.garrimex.wssq.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertManageActivity_MembersInjector
        implements MembersInjector<CertManageActivity> {
    private final Provider<CertManagePresenter> mPresenterProvider;

    public CertManageActivity_MembersInjector(Provider<CertManagePresenter> mPresenterProvider) {
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<CertManageActivity> create(
            Provider<CertManagePresenter> mPresenterProvider) {
        return new CertManageActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(CertManageActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The presenter field is declared on BaseActivity, so the base injector sets it.
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}
