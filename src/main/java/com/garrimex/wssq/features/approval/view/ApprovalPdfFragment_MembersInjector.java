/*
 * Supplies an ApprovalPdfFragment with its presenter. The provider is held from construction, and
 * each injectMembers call hands it to the base-fragment injector, which sets the presenter field
 * the fragment inherits.
 */
package com.garrimex.wssq.features.approval.view;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApprovalPdfFragment_MembersInjector implements MembersInjector<ApprovalPdfFragment> {
    private final Provider<ApprovalPdfPresenter> mPresenterProvider;

    public ApprovalPdfFragment_MembersInjector(Provider<ApprovalPdfPresenter> mPresenterProvider) {
        // The assert only runs when the VM has assertions enabled; otherwise a null provider is
        // accepted here.
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ApprovalPdfFragment> create(Provider<ApprovalPdfPresenter> mPresenterProvider) {
        return new ApprovalPdfFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ApprovalPdfFragment instance) {
        // A null fragment is rejected up front with its own message instead of being passed to the
        // delegate.
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        } else {
            BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
        }
    }
}
