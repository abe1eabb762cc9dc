/*
 * Dagger factory for ApprovalConfirmPresenter. Each get() call pulls values from the three
 * providers, constructs a new presenter with them, and runs the members injector over it before
 * returning it. The static create method only wraps the constructor.
 */
package com.garrimex.wssq.features.approval.presenter;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ApprovalConfirmPresenter_Factory implements Factory<ApprovalConfirmPresenter> {
  /**
   * Runs on the already-built instance, so member injection happens after the presenter's
   * constructor body has read preferences.
   */
  private final MembersInjector<ApprovalConfirmPresenter>
      approvalConfirmPresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<BasePreferencesHelper> preferencesHelperProvider;
  private final Provider<BaseDbHelper> dbHelperProvider;

  public ApprovalConfirmPresenter_Factory(
      MembersInjector<ApprovalConfirmPresenter> approvalConfirmPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled. Otherwise a
    // null provider surfaces later as a NullPointerException in get().
    assert approvalConfirmPresenterMembersInjector != null;
    this.approvalConfirmPresenterMembersInjector = approvalConfirmPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  /**
   * Nothing is cached, so two calls return two distinct presenters, each with its own signer code
   * read at construction.
   */
  @Override
  public ApprovalConfirmPresenter get() {
    return MembersInjectors.injectMembers(
        approvalConfirmPresenterMembersInjector,
        new ApprovalConfirmPresenter(
            networkHelperProvider.get(), preferencesHelperProvider.get(), dbHelperProvider.get()));
  }

  public static Factory<ApprovalConfirmPresenter> create(
      MembersInjector<ApprovalConfirmPresenter> approvalConfirmPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider) {
    return new ApprovalConfirmPresenter_Factory(
        approvalConfirmPresenterMembersInjector,
        networkHelperProvider,
        preferencesHelperProvider,
        dbHelperProvider);
  }
}
