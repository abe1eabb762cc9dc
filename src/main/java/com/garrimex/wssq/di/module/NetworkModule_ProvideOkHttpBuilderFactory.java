/*
 * Hands out the OkHttp builder from NetworkModule.provideOkHttpBuilder, which is a new empty
 * OkHttpClient.Builder on each call. The client methods copy it before adding their interceptors.
 */
package com.garrimex.wssq.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpBuilderFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    // This factory needs only the module and no other provider. A null builder throws
    // NullPointerException, while proxyProvideOkHttpBuilder calls the module without that check.
    return Preconditions.checkNotNull(
        module.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient.Builder> create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpBuilderFactory(module);
  }

  /** Proxies {@link NetworkModule#provideOkHttpBuilder()}. */
  public static OkHttpClient.Builder proxyProvideOkHttpBuilder(NetworkModule instance) {
    return instance.provideOkHttpBuilder();
  }
}
