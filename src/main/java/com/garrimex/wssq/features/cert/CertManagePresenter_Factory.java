/*
 * Dagger factory that builds a new CertManagePresenter from the two providers on every get call
 * and then runs the members injector on it. create takes the same three arguments as the
 * constructor and simply wraps them, so no instance is cached here.
 */
package com.garrimex.wssq.features.cert;

import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CertManagePresenter_Factory implements Factory<CertManagePresenter> {
  private final MembersInjector<CertManagePresenter> certManagePresenterMembersInjector;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public CertManagePresenter_Factory(
      MembersInjector<CertManagePresenter> certManagePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These null checks only run when assertions are enabled; otherwise a null argument fails
    // later, in get.
    assert certManagePresenterMembersInjector != null;
    this.certManagePresenterMembersInjector = certManagePresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public CertManagePresenter get() {
    // Constructor injection happens first, then member injection on the finished object, so
    // injected members may rely on the constructor having set both helpers.
    return MembersInjectors.injectMembers(
        certManagePresenterMembersInjector,
        new CertManagePresenter(networkHelperProvider.get(), preferencesHelperProvider.get()));
  }

  public static Factory<CertManagePresenter> create(
      MembersInjector<CertManagePresenter> certManagePresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new CertManagePresenter_Factory(
        certManagePresenterMembersInjector, networkHelperProvider, preferencesHelperProvider);
  }
}
