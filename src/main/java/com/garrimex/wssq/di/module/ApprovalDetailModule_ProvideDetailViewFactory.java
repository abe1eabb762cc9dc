/*
 * Supplies the DetailView held by an ApprovalDetailModule to Dagger. Each get reads it from the
 * module and throws a NullPointerException if the module holds null. It sits beside the
 * ConfirmView factory, which reads the other field of the same module.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.approval.presenter.ApprovalDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApprovalDetailModule_ProvideDetailViewFactory
    implements Factory<ApprovalDetailContract.DetailView> {
  private final ApprovalDetailModule module;

  public ApprovalDetailModule_ProvideDetailViewFactory(ApprovalDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApprovalDetailContract.DetailView get() {
    return Preconditions.checkNotNull(
        module.provideDetailView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApprovalDetailContract.DetailView> create(ApprovalDetailModule module) {
    return new ApprovalDetailModule_ProvideDetailViewFactory(module);
  }

  /** Proxies {@link ApprovalDetailModule#provideDetailView()}. */
  public static ApprovalDetailContract.DetailView proxyProvideDetailView(
      ApprovalDetailModule instance) {
    // Skips the null check that get applies.
    return instance.provideDetailView();
  }
}
