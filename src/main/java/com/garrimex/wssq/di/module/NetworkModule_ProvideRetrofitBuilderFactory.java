/*
 * Hands out the Retrofit builder from NetworkModule.provideRetrofitBuilder. A new one is made on
 * each call, with the Gson converter, the RxJava2 call adapter and a callback executor that posts
 * to the main looper.
 */
package com.garrimex.wssq.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  public NetworkModule_ProvideRetrofitBuilderFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    // A null builder throws NullPointerException, while the proxy method calls the module
    // unchecked.
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit.Builder> create(NetworkModule module) {
    return new NetworkModule_ProvideRetrofitBuilderFactory(module);
  }

  /** Proxies {@link NetworkModule#provideRetrofitBuilder()}. */
  public static Retrofit.Builder proxyProvideRetrofitBuilder(NetworkModule instance) {
    return instance.provideRetrofitBuilder();
  }
}
