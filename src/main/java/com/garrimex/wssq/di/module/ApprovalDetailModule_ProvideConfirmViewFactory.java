/*
 * Supplies the ConfirmView held by an ApprovalDetailModule to Dagger. get reads it from the module
 * on each call and throws a NullPointerException if the module was built with a null confirm view.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.approval.presenter.ApprovalDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApprovalDetailModule_ProvideConfirmViewFactory
    implements Factory<ApprovalDetailContract.ConfirmView> {
  private final ApprovalDetailModule module;

  public ApprovalDetailModule_ProvideConfirmViewFactory(ApprovalDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApprovalDetailContract.ConfirmView get() {
    return Preconditions.checkNotNull(
        module.provideConfirmView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; both only store the module and do no other work.
   */
  public static Factory<ApprovalDetailContract.ConfirmView> create(ApprovalDetailModule module) {
    return new ApprovalDetailModule_ProvideConfirmViewFactory(module);
  }

  /** Proxies {@link ApprovalDetailModule#provideConfirmView()}. */
  public static ApprovalDetailContract.ConfirmView proxyProvideConfirmView(
      ApprovalDetailModule instance) {
    // Makes the same module call as get, but without the null check.
    return instance.provideConfirmView();
  }
}
