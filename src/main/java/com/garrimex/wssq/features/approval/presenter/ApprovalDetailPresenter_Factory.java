/*
 * Builds ApprovalDetailPresenter instances for Dagger. Each get() pulls a NetworkHelper and a
 * BasePreferencesHelper from the stored providers and passes them to the constructor. It then runs
 * the members injector on the new object before returning it. The static create method is how
 * callers obtain this factory.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ApprovalDetailPresenter_Factory implements Factory<ApprovalDetailPresenter> {
  private final MembersInjector<ApprovalDetailPresenter> approvalDetailPresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public ApprovalDetailPresenter_Factory(
      MembersInjector<ApprovalDetailPresenter> approvalDetailPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // silently and surfaces later as a NullPointerException inside get().
    assert approvalDetailPresenterMembersInjector != null;
    this.approvalDetailPresenterMembersInjector = approvalDetailPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public ApprovalDetailPresenter get() {
    // A new presenter is built on every call: constructor injection happens first, then field and
    // method injection on that same object.
    return MembersInjectors.injectMembers(
        approvalDetailPresenterMembersInjector,
        new ApprovalDetailPresenter(networkHelperProvider.get(), preferencesHelperProvider.get()));
  }

  public static Factory<ApprovalDetailPresenter> create(
      MembersInjector<ApprovalDetailPresenter> approvalDetailPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new ApprovalDetailPresenter_Factory(
        approvalDetailPresenterMembersInjector, networkHelperProvider, preferencesHelperProvider);
  }
}
