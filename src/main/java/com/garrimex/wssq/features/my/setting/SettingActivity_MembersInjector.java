/*
 * Dagger member injector for SettingActivity. The constructor or create keeps a presenter
 * provider, and injectMembers passes that provider to
 * BaseActivity_MembersInjector.injectMPresenter. So the only member it sets is the one that base
 * injector handles.
 */
package com.garrimex.wssq.features.my.setting;

import com.garrimex.wssq.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<SettingPresenter> mPresenterProvider;

  public SettingActivity_MembersInjector(Provider<SettingPresenter> mPresenterProvider) {
    // The assert runs only when assertions are enabled, so otherwise a null provider is not caught
    // here.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingActivity> create(Provider<SettingPresenter> mPresenterProvider) {
    return new SettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
