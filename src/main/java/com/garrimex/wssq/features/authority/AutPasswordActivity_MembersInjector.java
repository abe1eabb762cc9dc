/*
 * Sets the presenter field of an AutPasswordActivity by handing the stored provider to the base
 * activity's injector, since that field is declared in BaseActivity. The constructor and create
 * only store the provider.
 */
package com.garrimex.wssq.features.authority;

import com.garrimex.wssq.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutPasswordActivity_MembersInjector implements MembersInjector<AutPasswordActivity> {
  private final Provider<AutPasswordPresenter> mPresenterProvider;

  public AutPasswordActivity_MembersInjector(Provider<AutPasswordPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AutPasswordActivity> create(
      Provider<AutPasswordPresenter> mPresenterProvider) {
    return new AutPasswordActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AutPasswordActivity instance) {
    // A null activity fails at once with a descriptive exception instead of deeper inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
