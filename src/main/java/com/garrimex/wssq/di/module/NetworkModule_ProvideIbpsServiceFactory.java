/*
 * Creates the IbpsApi service through NetworkModule.provideIbpsService, which runs retrofit.create
 * for that interface on the Retrofit this factory's provider returns.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.network.api.IbpsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIbpsServiceFactory implements Factory<IbpsApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideIbpsServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IbpsApi get() {
    // The provider is read and a new service is made on each call, and a null throws
    // NullPointerException. The customUrl interceptor on the module's clients also adds the prefs
    // ibps token as a "token" header to requests that carry customUrl.
    return Preconditions.checkNotNull(
        module.provideIbpsService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IbpsApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideIbpsServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideIbpsService(Retrofit)}. */
  public static IbpsApi proxyProvideIbpsService(NetworkModule instance, Retrofit retrofit) {
    return instance.provideIbpsService(retrofit);
  }
}
