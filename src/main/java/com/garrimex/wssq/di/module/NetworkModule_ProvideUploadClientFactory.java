/*
 * Builds the upload OkHttp client through NetworkModule.provideUploadClient, which does the same
 * as the plain client. It copies the builder from the provider, adds the customUrl interceptor,
 * and adds the redirect interceptor if the wssq.server system property is set.
 */
package com.garrimex.wssq.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideUploadClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public NetworkModule_ProvideUploadClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // Every call builds a new client and reads the property at that moment, so setting it later
    // affects only clients built after that. A null throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUploadClient(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new NetworkModule_ProvideUploadClientFactory(module, builderProvider);
  }

  /** Proxies {@link NetworkModule#provideUploadClient(OkHttpClient.Builder)}. */
  public static OkHttpClient proxyProvideUploadClient(NetworkModule instance, OkHttpClient.Builder builder) {
    return instance.provideUploadClient(builder);
  }
}
