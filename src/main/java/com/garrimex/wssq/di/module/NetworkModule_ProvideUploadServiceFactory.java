/*
 * Dagger factory that yields the upload API: each get() pulls a Retrofit from its provider and
 * hands it to NetworkModule.provideUploadService, rejecting a null result. The static proxy calls
 * the same module method directly with a Retrofit the caller already holds.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.network.api.IUploadApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideUploadServiceFactory implements Factory<IUploadApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideUploadServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IUploadApi get() {
    // A null from the module becomes a NullPointerException here rather than a null binding.
    return Preconditions.checkNotNull(
        module.provideUploadService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUploadApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideUploadServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideUploadService(Retrofit)}. */
  public static IUploadApi proxyProvideUploadService(NetworkModule instance, Retrofit retrofit) {
    return instance.provideUploadService(retrofit);
  }
}
