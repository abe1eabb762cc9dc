/*
 * Dagger factory that builds a new StartPresenter on each get call. It pulls a NetworkHelper,
 * BaseDbHelper and BasePreferencesHelper from their providers and passes them to the @Inject
 * constructor in that order. It then runs the members injector over the new instance. The static
 * create method is shorthand for the constructor.
 */
package com.garrimex.wssq.features.welcome;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartPresenter_Factory implements Factory<StartPresenter> {
  private final MembersInjector<StartPresenter> startPresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<BaseDbHelper> dbHelperProvider;
  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public StartPresenter_Factory(
      MembersInjector<StartPresenter> startPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These null checks run only when assertions are enabled; otherwise a null argument is stored
    // as is.
    assert startPresenterMembersInjector != null;
    this.startPresenterMembersInjector = startPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public StartPresenter get() {
    // Nothing is cached, so two get calls yield two presenters, each built with fresh provider
    // results and then member-injected.
    return MembersInjectors.injectMembers(
        startPresenterMembersInjector,
        new StartPresenter(
            networkHelperProvider.get(), dbHelperProvider.get(), preferencesHelperProvider.get()));
  }

  /**
   * Takes the same four arguments, in the same order, as the constructor and returns the result
   * typed as Factory.
   */
  public static Factory<StartPresenter> create(
      MembersInjector<StartPresenter> startPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new StartPresenter_Factory(
        startPresenterMembersInjector,
        networkHelperProvider,
        dbHelperProvider,
        preferencesHelperProvider);
  }
}
