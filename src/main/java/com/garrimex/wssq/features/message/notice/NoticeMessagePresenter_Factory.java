/*
 * Supplies NoticeMessagePresenter instances to dagger: each get call builds a new presenter from
 * the current values of three providers, then passes it through the members injector. create is a
 * static shortcut that only calls the constructor.
 */
package com.garrimex.wssq.features.message.notice;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * 这里是presenter 的工厂类
 * 里面的get方法调用presenter 的构造方法创建实例
 */
public final class NoticeMessagePresenter_Factory implements Factory<NoticeMessagePresenter> {
  /**
   * Applies any field or method injection to the presenter after it is constructed.
   */
  private final MembersInjector<NoticeMessagePresenter> noticeMessagePresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BaseDbHelper> dbHelperProvider;

  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public NoticeMessagePresenter_Factory(
      MembersInjector<NoticeMessagePresenter> noticeMessagePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // assert only runs when assertions are enabled in the JVM; otherwise a null argument is stored
    // and fails later, in get.
    assert noticeMessagePresenterMembersInjector != null;
    this.noticeMessagePresenterMembersInjector = noticeMessagePresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public NoticeMessagePresenter get() {
    // Nothing is cached: every call creates a separate presenter and asks each provider again, so
    // provider scoping decides whether dependencies are shared.
    return MembersInjectors.injectMembers(
        noticeMessagePresenterMembersInjector,
        new NoticeMessagePresenter(
            networkHelperProvider.get(), dbHelperProvider.get(), preferencesHelperProvider.get()));
  }

  public static Factory<NoticeMessagePresenter> create(
      MembersInjector<NoticeMessagePresenter> noticeMessagePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new NoticeMessagePresenter_Factory(
        noticeMessagePresenterMembersInjector,
        networkHelperProvider,
        dbHelperProvider,
        preferencesHelperProvider);
  }
}
