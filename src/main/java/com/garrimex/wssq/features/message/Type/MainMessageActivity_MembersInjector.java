/*
 * Injects a MainMessageActivity by passing the presenter provider to
 * BaseFragment_MembersInjector.injectMPresenter, which sets the fragment's presenter from it;
 * create and the constructor only keep the provider.
 */
package com.garrimex.wssq.features.message.Type;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainMessageActivity_MembersInjector implements MembersInjector<MainMessageActivity> {
  private final Provider<MainMessagePresenter> mPresenterProvider;

  public MainMessageActivity_MembersInjector(
      Provider<MainMessagePresenter> mPresenterProvider) {
    // This null check by assert runs only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MainMessageActivity> create(
      Provider<MainMessagePresenter> mPresenterProvider) {
    return new MainMessageActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MainMessageActivity instance) {
    // A null target throws NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
