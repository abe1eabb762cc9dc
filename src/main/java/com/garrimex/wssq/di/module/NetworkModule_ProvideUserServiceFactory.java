/*
 * Dagger factory for the user API: get() takes a Retrofit from its provider, hands it to
 * NetworkModule.provideUserService and throws a NullPointerException if the module returns null.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.network.api.IUserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideUserServiceFactory implements Factory<IUserApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideUserServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IUserApi get() {
    return Preconditions.checkNotNull(
        module.provideUserService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The factory only stores the module and the provider; nothing is resolved until get() is
   * called.
   */
  public static Factory<IUserApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideUserServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideUserService(Retrofit)}. */
  public static IUserApi proxyProvideUserService(NetworkModule instance, Retrofit retrofit) {
    // Bypasses the provider and the null check, so a null from the module is returned as is.
    return instance.provideUserService(retrofit);
  }
}
