/*
 * Injects an ApprovalPdfActivity for Dagger. create wraps a provider of ApprovalPdfAcPresenter,
 * and injectMembers rejects a null activity before passing the activity and provider to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.garrimex.wssq.features.approval.view;

import com.garrimex.wssq.base.BaseActivity_MembersInjector;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfAcPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApprovalPdfActivity_MembersInjector implements MembersInjector<ApprovalPdfActivity> {
  private final Provider<ApprovalPdfAcPresenter> mPresenterProvider;
  
  public ApprovalPdfActivity_MembersInjector(Provider<ApprovalPdfAcPresenter> mPresenterProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider is stored as
    // given.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ApprovalPdfActivity> create(Provider<ApprovalPdfAcPresenter> mPresenterProvider) {
      return new ApprovalPdfActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ApprovalPdfActivity instance) {
    // A null activity is rejected with an explicit message before the base injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
