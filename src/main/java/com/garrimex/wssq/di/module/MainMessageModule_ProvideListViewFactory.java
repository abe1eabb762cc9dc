/*
 * Dagger Factory for MainMessageContract.ListView that delegates to a MainMessageModule. get()
 * enforces a non-null result, while proxyProvideListView returns whatever provideListView() gives.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.message.Type.MainMessageContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainMessageModule_ProvideListViewFactory implements Factory<MainMessageContract.ListView> {
  private final MainMessageModule module;

  public MainMessageModule_ProvideListViewFactory(MainMessageModule module) {
    // The assert guards against a null module only when assertions are on.
    assert module != null;
    this.module = module;
  }

  @Override
  public MainMessageContract.ListView get() {
    // A module constructed with a null listView makes this throw a NullPointerException carrying
    // the message below.
    return Preconditions.checkNotNull(
        module.provideListView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainMessageContract.ListView> create(MainMessageModule module) {
    return new MainMessageModule_ProvideListViewFactory(module);
  }

  /** Proxies {@link MainMessageModule#provideListView()}. */
  public static MainMessageContract.ListView proxyProvideListView(MainMessageModule instance) {
    return instance.provideListView();
  }
}
