/*
 * Adapts ApprovalModule.provideListView to Dagger's Factory interface. get returns the module's
 * list view and turns a null into a NullPointerException carrying the message below.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.approval.presenter.ApprovalContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApprovalModule_ProvideListViewFactory
    implements Factory<ApprovalContract.ListView> {
  private final ApprovalModule module;

  public ApprovalModule_ProvideListViewFactory(ApprovalModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApprovalContract.ListView get() {
    return Preconditions.checkNotNull(
        module.provideListView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApprovalContract.ListView> create(ApprovalModule module) {
    return new ApprovalModule_ProvideListViewFactory(module);
  }

  /** Proxies {@link ApprovalModule#provideListView()}. */
  public static ApprovalContract.ListView proxyProvideListView(ApprovalModule instance) {
    // Reaches the module directly, without the null check, for callers that already hold an
    // instance.
    return instance.provideListView();
  }
}
