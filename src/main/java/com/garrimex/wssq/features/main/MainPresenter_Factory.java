/*
 * Supplies MainPresenter instances for dependency injection. get builds a presenter from the
 * current NetworkHelper and BaseDbHelper providers, then runs the stored members injector on it
 * before returning. create is the static entry point taking the same three dependencies, and the
 * constructor asserts each is non-null.
 */
package com.garrimex.wssq.features.main;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BaseDbHelper> dbHelperProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter> mainPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    assert mainPresenterMembersInjector != null;
    this.mainPresenterMembersInjector = mainPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public MainPresenter get() {
    // Each call yields a new presenter; nothing is cached here.
    return MembersInjectors.injectMembers(
        mainPresenterMembersInjector,
        new MainPresenter(networkHelperProvider.get(), dbHelperProvider.get()));
  }

  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> mainPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    return new MainPresenter_Factory(
        mainPresenterMembersInjector, networkHelperProvider, dbHelperProvider);
  }
}
