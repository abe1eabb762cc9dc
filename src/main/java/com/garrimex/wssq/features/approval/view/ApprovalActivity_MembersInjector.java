/*
 * Sets the presenter of an ApprovalActivity from a provider by delegating to the base activity's
 * injector, so mPresenter is filled when the DI component injects the activity.
 */
package com.garrimex.wssq.features.approval.view;

import com.garrimex.wssq.base.BaseActivity_MembersInjector;
import com.garrimex.wssq.features.approval.presenter.ApprovalPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApprovalActivity_MembersInjector implements MembersInjector<ApprovalActivity> {
  private final Provider<ApprovalPresenter> mPresenterProvider;

  public ApprovalActivity_MembersInjector(Provider<ApprovalPresenter> mPresenterProvider) {
    // The assert checks the provider only when assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ApprovalActivity> create(Provider<ApprovalPresenter> mPresenterProvider) {
      return new ApprovalActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ApprovalActivity instance) {
    // A null activity fails with NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
