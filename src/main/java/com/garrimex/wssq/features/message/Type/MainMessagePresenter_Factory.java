/*
 * Builds a MainMessagePresenter each time get is called. It reads a NetworkHelper and a
 * BaseDbHelper from their providers and passes them to the constructor. It then runs the members
 * injector on the new object and returns it. create and the constructor only store the three
 * collaborators, and each assert checks one for null only when assertions are enabled.
 */
package com.garrimex.wssq.features.message.Type;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainMessagePresenter_Factory implements Factory<MainMessagePresenter> {
  private final MembersInjector<MainMessagePresenter> mainMessagePresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<BaseDbHelper> dbHelperProvider;

  public MainMessagePresenter_Factory(
      MembersInjector<MainMessagePresenter> mainMessagePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    assert mainMessagePresenterMembersInjector != null;
    this.mainMessagePresenterMembersInjector = mainMessagePresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public MainMessagePresenter get() {
    // Nothing is cached here, so each call returns a new presenter.
    return MembersInjectors.injectMembers(
        mainMessagePresenterMembersInjector,
        new MainMessagePresenter(networkHelperProvider.get(), dbHelperProvider.get()));
  }

  public static Factory<MainMessagePresenter> create(
      MembersInjector<MainMessagePresenter> mainMessagePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    return new MainMessagePresenter_Factory(
        mainMessagePresenterMembersInjector, networkHelperProvider, dbHelperProvider);
  }
}
