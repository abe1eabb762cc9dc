/*
 * Builds ApprovalAttPresenter instances for dependency injection. get() takes a NetworkHelper from
 * its provider, constructs the presenter with it and then passes the new object through the
 * members injector before returning it.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ApprovalAttPresenter_Factory implements Factory<ApprovalAttPresenter> {
  private final MembersInjector<ApprovalAttPresenter> approvalAttPresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;

  public ApprovalAttPresenter_Factory(
      MembersInjector<ApprovalAttPresenter> approvalAttPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert approvalAttPresenterMembersInjector != null;
    this.approvalAttPresenterMembersInjector = approvalAttPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public ApprovalAttPresenter get() {
    // Each call creates a new presenter with a freshly provided NetworkHelper, and the members
    // injector then fills any injected fields.
    return MembersInjectors.injectMembers(
        approvalAttPresenterMembersInjector,
        new ApprovalAttPresenter(networkHelperProvider.get()));
  }

  /**
   * Static entry point that does the same as calling the constructor.
   */
  public static Factory<ApprovalAttPresenter> create(
      MembersInjector<ApprovalAttPresenter> approvalAttPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider) {
    return new ApprovalAttPresenter_Factory(approvalAttPresenterMembersInjector, networkHelperProvider);
  }
}
