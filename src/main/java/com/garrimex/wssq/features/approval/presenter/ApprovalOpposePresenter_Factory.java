/*
 * Builds ApprovalOpposePresenter instances for Dagger. Each get() takes a NetworkHelper, a
 * BasePreferencesHelper and a BaseDbHelper from its providers and calls the constructor with them.
 * It then applies the members injector to the new object. The static create method wraps the four
 * arguments into a new factory.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ApprovalOpposePresenter_Factory implements Factory<ApprovalOpposePresenter> {
  private final MembersInjector<ApprovalOpposePresenter> approvalOpposePresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<BasePreferencesHelper> preferencesHelperProvider;
  private final Provider<BaseDbHelper> dbHelperProvider;

  public ApprovalOpposePresenter_Factory(
      MembersInjector<ApprovalOpposePresenter> approvalOpposePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider is stored and fails
    // later, when get() calls it.
    assert approvalOpposePresenterMembersInjector != null;
    this.approvalOpposePresenterMembersInjector = approvalOpposePresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public ApprovalOpposePresenter get() {
    // Providers are read on every call, so each get() yields a separate presenter. The preferences
    // helper passed here is what the presenter constructor reads the signing user code from, so
    // the value stored at this moment stays with that instance for its whole life.
    return MembersInjectors.injectMembers(
        approvalOpposePresenterMembersInjector,
        new ApprovalOpposePresenter(
            networkHelperProvider.get(),
            preferencesHelperProvider.get(),
            dbHelperProvider.get()));
  }

  public static Factory<ApprovalOpposePresenter> create(
      MembersInjector<ApprovalOpposePresenter> approvalOpposePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    return new ApprovalOpposePresenter_Factory(
        approvalOpposePresenterMembersInjector,
        networkHelperProvider,
        preferencesHelperProvider,
        dbHelperProvider);
  }
}
