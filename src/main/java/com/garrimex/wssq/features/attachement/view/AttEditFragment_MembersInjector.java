/*
 * Fills AttEditFragment's injected fields for Dagger. It rejects a null target and then delegates
 * to the BaseFragment injector, which sets mPresenter from the presenter provider. create wraps
 * the provider and returns the injector.
 */
package com.garrimex.wssq.features.attachement.view;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;
import com.garrimex.wssq.features.attachement.presenter.AttDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttEditFragment_MembersInjector implements MembersInjector<AttEditFragment> {
  private final Provider<AttDetailPresenter> mPresenterProvider;

  public AttEditFragment_MembersInjector(Provider<AttDetailPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AttEditFragment> create(
      Provider<AttDetailPresenter> mPresenterProvider) {
    return new AttEditFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AttEditFragment instance) {
    // A null target throws at once, whether or not assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
