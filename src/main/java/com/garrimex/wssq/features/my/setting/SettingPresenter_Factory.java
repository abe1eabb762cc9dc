/*
 * Dagger factory that builds a SettingPresenter from three providers and then runs the members
 * injector on it. Each get call creates a new presenter and pulls a fresh value from every
 * provider.
 */
package com.garrimex.wssq.features.my.setting;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SettingPresenter_Factory  implements Factory<SettingPresenter> {
  private final MembersInjector<SettingPresenter> settingPresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<BaseDbHelper> dbHelperProvider;
  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public SettingPresenter_Factory(
          MembersInjector<SettingPresenter> settingPresenterMembersInjector,
          Provider<NetworkHelper> networkHelperProvider,
          Provider<BaseDbHelper> dbHelperProvider,
          Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null argument is
    // stored as it is.
    assert settingPresenterMembersInjector != null;
    this.settingPresenterMembersInjector = settingPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public SettingPresenter get() {
    // The constructor runs before member injection, so the presenter has already read the current
    // user from the database helper by the time injection starts.
    return MembersInjectors.injectMembers(
        settingPresenterMembersInjector,
            new SettingPresenter(networkHelperProvider.get(), dbHelperProvider.get(),preferencesHelperProvider.get()));
  }

  public static Factory<SettingPresenter> create(
          MembersInjector<SettingPresenter> settingPresenterMembersInjector,
          Provider<NetworkHelper> networkHelperProvider, Provider<BaseDbHelper> dbHelperProvider,
          Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // Returns a new factory over the same four arguments, with the same checks.
    return new SettingPresenter_Factory(settingPresenterMembersInjector, networkHelperProvider, dbHelperProvider,preferencesHelperProvider);
  }
}
