/*
 * Builds MyMainPresenter objects: each get() pulls a NetworkHelper, BaseDbHelper and
 * BasePreferencesHelper from the stored providers, passes them to the constructor, then runs the
 * members injector over the new object. Field injection therefore always happens after
 * construction. The providers are only held here and are first resolved inside get(). Whether a
 * dependency is shared or new on each call depends on how its provider is scoped.
 */
package com.garrimex.wssq.features.my;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyMainPresenter_Factory implements Factory<MyMainPresenter> {
  private final MembersInjector<MyMainPresenter> myMainPresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BaseDbHelper> dbHelperProvider;

  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public MyMainPresenter_Factory(
      MembersInjector<MyMainPresenter> myMainPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These checks are Java assertions and run only when assertions are enabled. Otherwise a null
    // provider is stored and fails later, inside get().
    assert myMainPresenterMembersInjector != null;
    this.myMainPresenterMembersInjector = myMainPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public MyMainPresenter get() {
    // Constructor arguments are resolved first, in the order network, database, preferences.
    // injectMembers then fills the new instance's fields and returns that same instance.
    return MembersInjectors.injectMembers(
        myMainPresenterMembersInjector,
        new MyMainPresenter(
            networkHelperProvider.get(), dbHelperProvider.get(), preferencesHelperProvider.get()));
  }

  /**
   * Static entry point that only wraps the constructor, taking the same arguments in the same
   * order.
   */
  public static Factory<MyMainPresenter> create(
      MembersInjector<MyMainPresenter> myMainPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new MyMainPresenter_Factory(
        myMainPresenterMembersInjector,
        networkHelperProvider,
        dbHelperProvider,
        preferencesHelperProvider);
  }
}
