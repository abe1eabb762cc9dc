/*
 * Builds SignaturePresenter objects. get() resolves the network, database and preferences
 * providers, constructs the presenter with them, and runs the members injector over it before
 * returning it. Neither the constructor nor create() resolves any provider, so dependencies are
 * only fetched when a presenter is requested.
 */
package com.garrimex.wssq.features.my;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SignaturePresenter_Factory implements Factory<SignaturePresenter> {
  private final MembersInjector<SignaturePresenter> signaturePresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BaseDbHelper> dbHelperProvider;

  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public SignaturePresenter_Factory(
      MembersInjector<SignaturePresenter> signaturePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These null checks are assertions and apply only when assertions are enabled at runtime.
    assert signaturePresenterMembersInjector != null;
    this.signaturePresenterMembersInjector = signaturePresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public SignaturePresenter get() {
    // Each call builds a new presenter. Whether its dependencies are shared depends on the scope
    // of the providers passed in.
    return MembersInjectors.injectMembers(
        signaturePresenterMembersInjector,
        new SignaturePresenter(
            networkHelperProvider.get(), dbHelperProvider.get(), preferencesHelperProvider.get()));
  }

  /**
   * Static entry point that only wraps the constructor, taking the same arguments in the same
   * order.
   */
  public static Factory<SignaturePresenter> create(
      MembersInjector<SignaturePresenter> signaturePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new SignaturePresenter_Factory(
        signaturePresenterMembersInjector,
        networkHelperProvider,
        dbHelperProvider,
        preferencesHelperProvider);
  }
}
