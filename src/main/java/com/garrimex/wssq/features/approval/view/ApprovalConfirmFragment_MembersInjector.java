/*
 * Injects a presenter into ApprovalConfirmFragment by handing the instance and the presenter
 * provider to BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garrimex.wssq.features.approval.view;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;
import com.garrimex.wssq.features.approval.presenter.ApprovalConfirmPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApprovalConfirmFragment_MembersInjector implements MembersInjector<ApprovalConfirmFragment> {
  private final Provider<ApprovalConfirmPresenter> mPresenterProvider;

  public ApprovalConfirmFragment_MembersInjector(
      Provider<ApprovalConfirmPresenter> mPresenterProvider) {
    // Checked only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ApprovalConfirmFragment> create(
      Provider<ApprovalConfirmPresenter> mPresenterProvider) {
    return new ApprovalConfirmFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ApprovalConfirmFragment instance) {
    // A null instance fails fast with a message instead of failing later inside the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
