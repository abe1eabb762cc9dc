/*
 * Injects an ApprovalOpposeFragment for Dagger. The injector keeps a provider of
 * ApprovalOpposePresenter, and injectMembers passes the fragment and that provider to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garrimex.wssq.features.approval.view;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;
import com.garrimex.wssq.features.approval.presenter.ApprovalOpposePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApprovalOpposeFragment_MembersInjector implements MembersInjector<ApprovalOpposeFragment> {
  private final Provider<ApprovalOpposePresenter> mPresenterProvider;
  
  public ApprovalOpposeFragment_MembersInjector(Provider<ApprovalOpposePresenter> mPresenterProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider is accepted
    // here.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ApprovalOpposeFragment> create(Provider<ApprovalOpposePresenter> mPresenterProvider) {
      return new ApprovalOpposeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ApprovalOpposeFragment instance) {
    // A null instance is rejected before anything is passed to the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
