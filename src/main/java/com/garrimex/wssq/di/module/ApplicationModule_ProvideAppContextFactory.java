/*
 * Gives Dagger the application Context by calling the module's provideAppContext on every get. If
 * that returns null, it throws NullPointerException with a fixed message; the static proxy calls
 * the method without that check.
 */
package com.garrimex.wssq.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppContextFactory(ApplicationModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppContextFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideAppContext()}. */
  public static Context proxyProvideAppContext(ApplicationModule instance) {
    return instance.provideAppContext();
  }
}
