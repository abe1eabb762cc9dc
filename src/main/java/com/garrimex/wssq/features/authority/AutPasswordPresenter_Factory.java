/*
 * Builds AutPasswordPresenter objects for the dependency graph. Each get call asks the three
 * providers for a network helper, database helper and preferences helper, constructs a new
 * presenter with them, which reads the current user at that moment, and then runs the members
 * injector on the finished object. The static create method is the entry point that wires in the
 * injector and providers.
 */
package com.garrimex.wssq.features.authority;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AutPasswordPresenter_Factory implements Factory<AutPasswordPresenter> {
  /**
   * Runs after construction, so anything it sets is absent while the constructor executes.
   */
  private final MembersInjector<AutPasswordPresenter> autPasswordPresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BaseDbHelper> dbHelperProvider;

  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public AutPasswordPresenter_Factory(
      MembersInjector<AutPasswordPresenter> autPasswordPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These asserts only fire when assertions are enabled; otherwise a null is stored and fails on
    // the first get.
    assert autPasswordPresenterMembersInjector != null;
    this.autPasswordPresenterMembersInjector = autPasswordPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public AutPasswordPresenter get() {
    // Nothing is cached here: every call yields a separate presenter.
    return MembersInjectors.injectMembers(
        autPasswordPresenterMembersInjector,
        new AutPasswordPresenter(
            networkHelperProvider.get(), dbHelperProvider.get(), preferencesHelperProvider.get()));
  }

  public static Factory<AutPasswordPresenter> create(
      MembersInjector<AutPasswordPresenter> autPasswordPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new AutPasswordPresenter_Factory(
        autPasswordPresenterMembersInjector,
        networkHelperProvider,
        dbHelperProvider,
        preferencesHelperProvider);
  }
}
