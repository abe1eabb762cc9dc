/*
 * Builds AttDetailPresenter instances for Dagger. Each get() takes a NetworkHelper and a
 * BaseDbHelper from the providers and passes them to the constructor. It then hands the new object
 * to the members injector, so field injection runs after construction. The static create method
 * wires the three dependencies once and returns the factory.
 */
package com.garrimex.wssq.features.attachement.presenter;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AttDetailPresenter_Factory implements Factory<AttDetailPresenter> {
  private final MembersInjector<AttDetailPresenter> attDetailPresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BaseDbHelper> dbHelperProvider;

  public AttDetailPresenter_Factory(
      MembersInjector<AttDetailPresenter> attDetailPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    // Each of these checks runs only when JVM assertions are enabled; without them a null argument
    // is stored as is.
    assert attDetailPresenterMembersInjector != null;
    this.attDetailPresenterMembersInjector = attDetailPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public AttDetailPresenter get() {
    // Construction comes first and member injection second, so no injected field is set while the
    // constructor runs.
    return MembersInjectors.injectMembers(
        attDetailPresenterMembersInjector,
        new AttDetailPresenter(networkHelperProvider.get(), dbHelperProvider.get()));
  }

  public static Factory<AttDetailPresenter> create(
      MembersInjector<AttDetailPresenter> attDetailPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    return new AttDetailPresenter_Factory(
        attDetailPresenterMembersInjector, networkHelperProvider, dbHelperProvider);
  }
}
