/*
 * Sets the presenter of an ApprovalAttFragment from a provider by delegating to the base
 * fragment's injector, so mPresenter is filled when the DI component injects the fragment.
 */
package com.garrimex.wssq.features.approval.view;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;
import com.garrimex.wssq.features.approval.presenter.ApprovalAttPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApprovalAttFragment_MembersInjector implements MembersInjector<ApprovalAttFragment> {
  private final Provider<ApprovalAttPresenter> mPresenterProvider;

  public ApprovalAttFragment_MembersInjector(Provider<ApprovalAttPresenter> mPresenterProvider) {
    // The assert checks the provider only when assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ApprovalAttFragment> create(Provider<ApprovalAttPresenter> mPresenterProvider) {
      return new ApprovalAttFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ApprovalAttFragment instance) {
    // A null fragment fails with NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
