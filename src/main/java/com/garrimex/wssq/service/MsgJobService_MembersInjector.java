/*
 * Dagger MembersInjector for MsgJobService. Each time injectMembers runs it calls get() on the
 * provider and stores the result in networkHelper, so the provider's binding decides whether
 * instances are shared.
 */
package com.garrimex.wssq.service;

import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MsgJobService_MembersInjector implements MembersInjector<MsgJobService> {
  private final Provider<NetworkHelper> networkHelperProvider;

  public MsgJobService_MembersInjector(Provider<NetworkHelper> networkHelperProvider) {
    // A Java assert is checked only when assertions are enabled. Otherwise a null provider is
    // accepted here and fails with a NullPointerException at injection time.
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
  }

  public static MembersInjector<MsgJobService> create(
      Provider<NetworkHelper> networkHelperProvider) {
    return new MsgJobService_MembersInjector(networkHelperProvider);
  }

  @Override
  public void injectMembers(MsgJobService instance) {
    // A null service is rejected with an explicit message instead of failing at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkHelper = networkHelperProvider.get();
  }

  /**
   * Static single-field variant. Unlike injectMembers it does no null check on the instance.
   */
  public static void injectNetworkHelper(
      MsgJobService instance, Provider<NetworkHelper> networkHelperProvider) {
    instance.networkHelper = networkHelperProvider.get();
  }
}
