/*
 * Produces the IReimburseApi service by running NetworkModule.provideReimburseService, which calls
 * retrofit.create for that interface, on the Retrofit read from the provider.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.network.api.IReimburseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideReimburseServiceFactory implements Factory<IReimburseApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideReimburseServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IReimburseApi get() {
    // No instance is kept, so each get() makes another service, and a null from the module throws
    // NullPointerException with the fixed message. If the wssq.server system property was set when
    // NetworkModule built the client, requests to the named hosts go to that server with the path
    // kept.
    return Preconditions.checkNotNull(
        module.provideReimburseService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IReimburseApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideReimburseServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideReimburseService(Retrofit)}. */
  public static IReimburseApi proxyProvideReimburseService(NetworkModule instance, Retrofit retrofit) {
    return instance.provideReimburseService(retrofit);
  }
}
