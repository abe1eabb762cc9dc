/*
 * Supplies AttPresenter instances to Dagger. get() builds one from the NetworkHelper provider and
 * then runs the members injector on it, so any injected fields are filled after the constructor
 * returns. create wraps the two dependencies once.
 */
package com.garrimex.wssq.features.attachement.presenter;

import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AttPresenter_Factory implements Factory<AttPresenter> {
  private final MembersInjector<AttPresenter> attPresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  public AttPresenter_Factory(
      MembersInjector<AttPresenter> attPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider) {
    // These checks run only when JVM assertions are enabled.
    assert attPresenterMembersInjector != null;
    this.attPresenterMembersInjector = attPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public AttPresenter get() {
    // A new presenter is built on every call; the factory keeps none.
    return MembersInjectors.injectMembers(
        attPresenterMembersInjector, new AttPresenter(networkHelperProvider.get()));
  }

  public static Factory<AttPresenter> create(
      MembersInjector<AttPresenter> attPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider) {
    return new AttPresenter_Factory(attPresenterMembersInjector, networkHelperProvider);
  }
}
