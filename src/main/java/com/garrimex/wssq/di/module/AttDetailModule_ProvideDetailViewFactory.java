/*
 * Adapts AttDetailModule.provideDetailView to Dagger's Factory interface. get hands back the
 * module's view and throws a NullPointerException if it is null.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.attachement.presenter.AttContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AttDetailModule_ProvideDetailViewFactory
    implements Factory<AttContract.DetailView> {
  private final AttDetailModule module;

  public AttDetailModule_ProvideDetailViewFactory(AttDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AttContract.DetailView get() {
    return Preconditions.checkNotNull(
        module.provideDetailView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AttContract.DetailView> create(AttDetailModule module) {
    return new AttDetailModule_ProvideDetailViewFactory(module);
  }

  /** Proxies {@link AttDetailModule#provideDetailView()}. */
  public static AttContract.DetailView proxyProvideDetailView(AttDetailModule instance) {
    // Makes the same call without the null check, for code that already holds the module.
    return instance.provideDetailView();
  }
}
