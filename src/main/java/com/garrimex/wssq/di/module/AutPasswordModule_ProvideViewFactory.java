/*
 * Supplies AutPasswordContract.AutPassword to Dagger by delegating to the AutPasswordModule given
 * at construction. get() rejects a null result, while the static proxy makes the same call with no
 * check.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.authority.AutPasswordContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AutPasswordModule_ProvideViewFactory implements Factory<AutPasswordContract.AutPassword> {
  private final AutPasswordModule module;

  public AutPasswordModule_ProvideViewFactory(AutPasswordModule module) {
    // The assert runs only when the JVM has assertions enabled. Otherwise a null module is stored
    // and fails later, in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AutPasswordContract.AutPassword get() {
    // If provideView() returns null, checkNotNull throws a NullPointerException with this message
    // instead of handing null to the injection target.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutPasswordContract.AutPassword> create(AutPasswordModule module) {
    return new AutPasswordModule_ProvideViewFactory(module);
  }

  /** Proxies {@link AutPasswordModule#provideView()}. */
  public static AutPasswordContract.AutPassword proxyProvideView(AutPasswordModule instance) {
    // There is no null check here, so a null from provideView() reaches the caller unchanged.
    return instance.provideView();
  }
}
