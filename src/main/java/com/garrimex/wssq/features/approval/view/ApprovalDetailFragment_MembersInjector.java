/*
 * Sets the presenter of an ApprovalDetailFragment from a Provider by delegating to the
 * base-fragment injector, which assigns mPresenter.
 */
package com.garrimex.wssq.features.approval.view;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApprovalDetailFragment_MembersInjector implements MembersInjector<ApprovalDetailFragment> {
  private final Provider<ApprovalDetailPresenter> mPresenterProvider;

  public ApprovalDetailFragment_MembersInjector(
      Provider<ApprovalDetailPresenter> mPresenterProvider) {
    // The assert only runs when JVM assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ApprovalDetailFragment> create(
      Provider<ApprovalDetailPresenter> mPresenterProvider) {
    return new ApprovalDetailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ApprovalDetailFragment instance) {
    // A null target fails fast with a NullPointerException before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
