/*
 * Exposes ApplicationModule.providePreferencesHelper to Dagger as a Factory of
 * BasePreferencesHelper. On every get it pulls a PreferencesHelper from its provider and returns
 * it under the base type. The static proxy makes the same module call with an instance supplied by
 * the caller.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesHelperFactory
    implements Factory<BasePreferencesHelper> {
  private final ApplicationModule module;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public ApplicationModule_ProvidePreferencesHelperFactory(
      ApplicationModule module, Provider<PreferencesHelper> preferencesHelperProvider) {
    assert module != null;
    this.module = module;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public BasePreferencesHelper get() {
    // The provider is asked inside get rather than in the constructor, so no PreferencesHelper is
    // built until one is requested. A null result becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePreferencesHelper(preferencesHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BasePreferencesHelper> create(
      ApplicationModule module, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ApplicationModule_ProvidePreferencesHelperFactory(
        module, preferencesHelperProvider);
  }

  /** Proxies {@link ApplicationModule#providePreferencesHelper(PreferencesHelper)}. */
  public static BasePreferencesHelper proxyProvidePreferencesHelper(
      ApplicationModule instance, PreferencesHelper preferencesHelper) {
    // This path has no null check.
    return instance.providePreferencesHelper(preferencesHelper);
  }
}
