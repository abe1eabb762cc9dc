/*
 * Supplies AttViewFragment with its AttDetailPresenter when Dagger injects it. The provider is
 * kept from the constructor or the static create factory. injectMembers rejects a null fragment
 * with NullPointerException and otherwise hands the work to the base fragment injector, which
 * fills the presenter field.
 */
package com.garrimex.wssq.features.attachement.view;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;
import com.garrimex.wssq.features.attachement.presenter.AttDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttViewFragment_MembersInjector implements MembersInjector<AttViewFragment> {
  private final Provider<AttDetailPresenter> mPresenterProvider;

  public AttViewFragment_MembersInjector(Provider<AttDetailPresenter> mPresenterProvider) {
    // The assert runs only when assertions are enabled, so a null provider can otherwise pass
    // silently until it is used.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AttViewFragment> create(Provider<AttDetailPresenter> mPresenterProvider) {
    return new AttViewFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AttViewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
