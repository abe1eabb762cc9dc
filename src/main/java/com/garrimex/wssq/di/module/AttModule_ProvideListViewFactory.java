/*
 * Supplies AttModule's ListView to Dagger through the Factory interface. Each get asks the module
 * again and throws a NullPointerException on null.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.attachement.presenter.AttContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AttModule_ProvideListViewFactory implements Factory<AttContract.ListView> {
  private final AttModule module;

  public AttModule_ProvideListViewFactory(AttModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AttContract.ListView get() {
    return Preconditions.checkNotNull(
        module.provideListView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AttContract.ListView> create(AttModule module) {
    return new AttModule_ProvideListViewFactory(module);
  }

  /** Proxies {@link AttModule#provideListView()}. */
  public static AttContract.ListView proxyProvideListView(AttModule instance) {
    // Returns the module's list view directly, skipping the null check.
    return instance.provideListView();
  }
}
