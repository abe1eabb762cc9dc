/*
 * Dagger factory for LoginPresenter: each get() pulls the network, database and preferences
 * helpers from their providers, constructs a new presenter with them and then runs the members
 * injector on it before returning it. create is the static entry point that wires the four inputs.
 */
package com.garrimex.wssq.features.login;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> loginPresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<BaseDbHelper> dbHelperProvider;
  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These asserts run only with Java assertions enabled; in normal runs a null input surfaces
    // later, at get().
    assert loginPresenterMembersInjector != null;
    this.loginPresenterMembersInjector = loginPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public LoginPresenter get() {
    // Constructor injection comes first and member injection second, so injected fields are set
    // only after the constructor has run; the instance returned is the one the injector processed.
    return MembersInjectors.injectMembers(
        loginPresenterMembersInjector,
        new LoginPresenter(
            networkHelperProvider.get(), dbHelperProvider.get(), preferencesHelperProvider.get()));
  }

  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new LoginPresenter_Factory(
        loginPresenterMembersInjector,
        networkHelperProvider,
        dbHelperProvider,
        preferencesHelperProvider);
  }
}
