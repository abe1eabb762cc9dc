/*
 * Lets Dagger obtain ApprovalAttModule's AttView through the Factory interface. get returns
 * whatever the module was built with and rejects a null with a NullPointerException.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.approval.presenter.ApprovalDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApprovalAttModule_ProvideAttViewFactory
    implements Factory<ApprovalDetailContract.AttView> {
  private final ApprovalAttModule module;

  public ApprovalAttModule_ProvideAttViewFactory(ApprovalAttModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApprovalDetailContract.AttView get() {
    return Preconditions.checkNotNull(
        module.provideAttView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApprovalDetailContract.AttView> create(ApprovalAttModule module) {
    return new ApprovalAttModule_ProvideAttViewFactory(module);
  }

  /** Proxies {@link ApprovalAttModule#provideAttView()}. */
  public static ApprovalDetailContract.AttView proxyProvideAttView(ApprovalAttModule instance) {
    // Calls the module directly, with no null check, for callers that hold a module instance but
    // no factory.
    return instance.provideAttView();
  }
}
