/*
 * Injects a NoticeMessageFragment by passing its presenter provider to
 * BaseFragment_MembersInjector.injectMPresenter, which fills in the fragment's presenter. The
 * constructor and create only keep the provider, and its null check by assert runs only with
 * assertions enabled.
 */
package com.garrimex.wssq.features.message.notice;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeMessageFragment_MembersInjector implements MembersInjector<NoticeMessageFragment> {
  private final Provider<NoticeMessagePresenter> mPresenterProvider;

  public NoticeMessageFragment_MembersInjector(
      Provider<NoticeMessagePresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NoticeMessageFragment> create(
      Provider<NoticeMessagePresenter> mPresenterProvider) {
    return new NoticeMessageFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NoticeMessageFragment instance) {
    // A null target is rejected with NullPointerException before injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
