/*
 * Builds the plain OkHttp client through NetworkModule.provideClient. That method copies the
 * shared builder and adds the interceptor that moves customUrl requests to the saved school base
 * URL with the token header. When the wssq.server system property is set, it also adds a second
 * interceptor that redirects the named hosts there.
 */
package com.garrimex.wssq.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public NetworkModule_ProvideClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // Every get() builds a new client from the builder the provider returns, and a null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideClient(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new NetworkModule_ProvideClientFactory(module, builderProvider);
  }

  /** Proxies {@link NetworkModule#provideClient(OkHttpClient.Builder)}. */
  public static OkHttpClient proxyProvideClient(NetworkModule instance, OkHttpClient.Builder builder) {
    return instance.provideClient(builder);
  }
}
