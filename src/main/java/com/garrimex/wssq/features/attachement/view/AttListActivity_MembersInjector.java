/*
 * Supplies AttListActivity with its AttPresenter when Dagger injects it. The provider is kept from
 * the constructor or the static create factory. injectMembers rejects a null activity and
 * otherwise hands the work to the base activity injector, which fills the presenter field.
 */
package com.garrimex.wssq.features.attachement.view;

import com.garrimex.wssq.base.BaseActivity_MembersInjector;
import com.garrimex.wssq.features.attachement.presenter.AttPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttListActivity_MembersInjector implements MembersInjector<AttListActivity> {
  private final Provider<AttPresenter> mPresenterProvider;

  public AttListActivity_MembersInjector(Provider<AttPresenter> mPresenterProvider) {
    // The assert runs only when assertions are enabled, so without them a null provider gets
    // through here and fails only later, when it is used.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AttListActivity> create(Provider<AttPresenter> mPresenterProvider) {
    return new AttListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AttListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
