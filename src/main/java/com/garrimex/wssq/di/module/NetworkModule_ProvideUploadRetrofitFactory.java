/*
 * Supplies the Retrofit for uploads. NetworkModule.provideUploadRetrofit pairs the builder with
 * the client from clientProvider, sets IUploadApi.HOST as base URL while holding the builder's
 * lock, and builds.
 */
package com.garrimex.wssq.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideUploadRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * The module and both providers are kept for later get() calls, and the asserts reject null only
   * when Java assertions are enabled.
   */
  public NetworkModule_ProvideUploadRetrofitFactory(NetworkModule module, Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The builder is shared, so its base URL and client stay at whatever the last build set. Each
    // Retrofit already built keeps its own values, and a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUploadRetrofit(builderProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvideUploadRetrofitFactory(module, builderProvider, clientProvider);
  }

  /** Proxies {@link NetworkModule#provideUploadRetrofit(Retrofit.Builder, OkHttpClient)}. */
  public static Retrofit proxyProvideUploadRetrofit(NetworkModule instance, Retrofit.Builder builder,
      OkHttpClient client) {
    return instance.provideUploadRetrofit(builder, client);
  }
}
