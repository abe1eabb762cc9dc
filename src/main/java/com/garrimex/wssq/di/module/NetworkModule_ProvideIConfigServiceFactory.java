/*
 * Produces the IConfigApi service from the Retrofit given by the provider, through
 * NetworkModule.provideIConfigService, which calls retrofit.create for that interface.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.network.api.IConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIConfigServiceFactory implements Factory<IConfigApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideIConfigServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IConfigApi get() {
    // Each call reads the Retrofit provider and creates a fresh service instance, and a null from
    // the module method becomes a NullPointerException with the fixed message. Requests with the
    // customUrl header are moved to the saved school URL by the interceptor NetworkModule puts on
    // its clients, not here.
    return Preconditions.checkNotNull(
        module.provideIConfigService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IConfigApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideIConfigServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideIConfigService(Retrofit)}. */
  public static IConfigApi proxyProvideIConfigService(NetworkModule instance, Retrofit retrofit) {
    return instance.provideIConfigService(retrofit);
  }
}
