/*
 * Turns the Retrofit from its provider into an IAuditApi implementation through
 * NetworkModule.provideAuditService, which calls retrofit.create for that interface. The service's
 * requests start at whatever base URL that Retrofit was built with.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.network.api.IAuditApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuditServiceFactory implements Factory<IAuditApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAuditServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IAuditApi get() {
    // A null from the module method becomes a NullPointerException here, while the proxy method
    // below skips this check.
    return Preconditions.checkNotNull(
        module.provideAuditService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAuditApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAuditServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideAuditService(Retrofit)}. */
  public static IAuditApi proxyProvideAuditService(NetworkModule instance, Retrofit retrofit) {
    return instance.provideAuditService(retrofit);
  }
}
