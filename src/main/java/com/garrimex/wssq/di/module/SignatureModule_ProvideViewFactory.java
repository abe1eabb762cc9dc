/*
 * Hands the SignView from a SignatureModule to Dagger: create wraps the module, and each get call
 * invokes its provideView and throws if that returns null. proxyProvideView calls provideView
 * directly and skips the null check.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.my.SignatureContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignatureModule_ProvideViewFactory implements Factory<SignatureContract.SignView> {
  private final SignatureModule module;

  public SignatureModule_ProvideViewFactory(SignatureModule module) {
    // With assertions disabled a null module passes here and only fails on the first get call.
    assert module != null;
    this.module = module;
  }

  @Override
  public SignatureContract.SignView get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignatureContract.SignView> create(SignatureModule module) {
    return new SignatureModule_ProvideViewFactory(module);
  }

  /** Proxies {@link SignatureModule#provideView()}. */
  public static SignatureContract.SignView proxyProvideView(SignatureModule instance) {
    return instance.provideView();
  }
}
