/*
 * Fills the three injectable helper fields of an AomsApplication from Provider objects. The
 * constructor, or the static create method that calls it, stores the providers. Asserts reject
 * null providers, but only when assertions are enabled. injectMembers takes one object from each
 * provider on every call and assigns all three fields, and the static inject methods each assign a
 * single field. Whether get returns a fresh or a shared object depends on the provider passed in.
 */
package com.garrimex.wssq.base;

import com.garrimex.wssq.data.local.DbHelper;
import com.garrimex.wssq.data.local.PreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AomsApplication_MembersInjector implements MembersInjector<AomsApplication> {
  private final Provider<DbHelper> dbHelperProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public AomsApplication_MembersInjector(Provider<DbHelper> dbHelperProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // With assertions disabled, a null provider is stored as is and only fails later, when get is
    // called on it.
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<AomsApplication> create(Provider<DbHelper> dbHelperProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new AomsApplication_MembersInjector(
        dbHelperProvider, networkHelperProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(AomsApplication instance) {
    // The explicit check makes injection into null fail at once with a clear message, before any
    // provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dbHelper = dbHelperProvider.get();
    instance.networkHelper = networkHelperProvider.get();
    instance.preferencesHelper = preferencesHelperProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field variants do not check instance for null.
   */
  public static void injectDbHelper(AomsApplication instance, Provider<DbHelper> dbHelperProvider) {
instance.dbHelper = dbHelperProvider.get();
  }

  public static void injectNetworkHelper(AomsApplication instance, Provider<NetworkHelper> networkHelperProvider) {
instance.networkHelper = networkHelperProvider.get();
  }

  public static void injectPreferencesHelper(AomsApplication instance, Provider<PreferencesHelper> preferencesHelperProvider) {
instance.preferencesHelper = preferencesHelperProvider.get();
  }
}
