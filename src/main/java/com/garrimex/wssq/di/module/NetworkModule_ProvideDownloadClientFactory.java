/*
 * Builds the download OkHttp client through NetworkModule.provideDownloadClient. It starts from
 * the same copy of the shared builder as the plain client, with the customUrl and optional server
 * interceptors, and then passes it through ProgressHelper.addProgress before build.
 */
package com.garrimex.wssq.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideDownloadClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public NetworkModule_ProvideDownloadClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is read from the provider on each call. Because the module copies it first, the
    // progress setup goes onto that copy and not onto the shared builder the other clients start
    // from.
    return Preconditions.checkNotNull(
        module.provideDownloadClient(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new NetworkModule_ProvideDownloadClientFactory(module, builderProvider);
  }

  /** Proxies {@link NetworkModule#provideDownloadClient(OkHttpClient.Builder)}. */
  public static OkHttpClient proxyProvideDownloadClient(NetworkModule instance, OkHttpClient.Builder builder) {
    return instance.provideDownloadClient(builder);
  }
}
