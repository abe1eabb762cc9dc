/*
 * Produces the IDownloadApi service by passing the Retrofit from the provider to
 * NetworkModule.provideDownloadService, which runs retrofit.create for that interface. Calls then
 * go through that Retrofit's client and base URL.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.network.api.IDownloadApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDownloadServiceFactory implements Factory<IDownloadApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDownloadServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IDownloadApi get() {
    // No caching happens here: each get() reads the provider and creates the service again, and it
    // throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(
        module.provideDownloadService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDownloadApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDownloadServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideDownloadService(Retrofit)}. */
  public static IDownloadApi proxyProvideDownloadService(NetworkModule instance, Retrofit retrofit) {
    return instance.provideDownloadService(retrofit);
  }
}
