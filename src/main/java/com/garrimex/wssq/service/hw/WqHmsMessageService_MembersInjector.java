/*
 * Sets the NetworkHelper dependency on a WqHmsMessageService by assigning its field from the held
 * provider, either through an injector made by create or through the static injectNetworkHelper.
 */
package com.garrimex.wssq.service.hw;

import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector. It sets WqHmsMessageService.networkHelper directly, so that field must not be
 * private.
 */
public final class WqHmsMessageService_MembersInjector implements MembersInjector<WqHmsMessageService> {
  private final Provider<NetworkHelper> networkHelperProvider;

  public WqHmsMessageService_MembersInjector(Provider<NetworkHelper> networkHelperProvider) {
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
  }

  public static MembersInjector<WqHmsMessageService> create(
      Provider<NetworkHelper> networkHelperProvider) {
    return new WqHmsMessageService_MembersInjector(networkHelperProvider);
  }

  @Override
  public void injectMembers(WqHmsMessageService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so whether services share one NetworkHelper depends on how the
    // provider is scoped.
    instance.networkHelper = networkHelperProvider.get();
  }

  public static void injectNetworkHelper(
      WqHmsMessageService instance, Provider<NetworkHelper> networkHelperProvider) {
    // Unlike injectMembers, this makes no null check on instance before assigning.
    instance.networkHelper = networkHelperProvider.get();
  }
}
