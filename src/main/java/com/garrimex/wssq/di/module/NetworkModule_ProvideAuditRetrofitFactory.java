/*
 * Supplies the Retrofit for the audit API by handing NetworkModule.provideAuditRetrofit a Retrofit
 * builder and an OkHttp client from its two providers. That method sets the audit HOST as base URL
 * and puts the given client on the shared builder under a lock, then builds.
 */
package com.garrimex.wssq.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuditRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkModule_ProvideAuditRetrofitFactory(NetworkModule module, Provider<Retrofit.Builder> builderProvider,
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
    // Each call asks both providers again and runs the module method anew, since nothing is kept
    // here. A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAuditRetrofit(builderProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvideAuditRetrofitFactory(module, builderProvider, clientProvider);
  }

  /** Proxies {@link NetworkModule#provideAuditRetrofit(Retrofit.Builder, OkHttpClient)}. */
  public static Retrofit proxyProvideAuditRetrofit(NetworkModule instance, Retrofit.Builder builder,
      OkHttpClient client) {
    return instance.provideAuditRetrofit(builder, client);
  }
}
