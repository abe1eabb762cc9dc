/*
 * Dagger MembersInjector for NotificationService. injectMembers fills networkHelper, dbHelper and
 * preferencesHelper, calling get() on each field's provider every time it runs. The static inject
 * methods set one field each and can be used on their own.
 */
package com.garrimex.wssq.service;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationService_MembersInjector
    implements MembersInjector<NotificationService> {
  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<BaseDbHelper> dbHelperProvider;

  private final Provider<BasePreferencesHelper> preferencesHelperProvider;

  public NotificationService_MembersInjector(
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    // These asserts run only when assertions are enabled. Without them a null provider is stored
    // and fails with a NullPointerException at the first injection.
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<NotificationService> create(
      Provider<NetworkHelper> networkHelperProvider,
      Provider<BaseDbHelper> dbHelperProvider,
      Provider<BasePreferencesHelper> preferencesHelperProvider) {
    return new NotificationService_MembersInjector(
        networkHelperProvider, dbHelperProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(NotificationService instance) {
    // A null service is rejected before any field is written, so a partial injection cannot happen
    // this way.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in declaration order. If a provider's get() throws, the fields after
    // it stay unset.
    instance.networkHelper = networkHelperProvider.get();
    instance.dbHelper = dbHelperProvider.get();
    instance.preferencesHelper = preferencesHelperProvider.get();
  }

  /**
   * Static per-field setter. It does no null check, so a null instance fails on the field write.
   */
  public static void injectNetworkHelper(
      NotificationService instance, Provider<NetworkHelper> networkHelperProvider) {
    instance.networkHelper = networkHelperProvider.get();
  }

  /**
   * Sets only dbHelper and leaves the other two fields as they were.
   */
  public static void injectDbHelper(
      NotificationService instance, Provider<BaseDbHelper> dbHelperProvider) {
    instance.dbHelper = dbHelperProvider.get();
  }

  /**
   * Sets only preferencesHelper, calling get() on the provider once.
   */
  public static void injectPreferencesHelper(
      NotificationService instance, Provider<BasePreferencesHelper> preferencesHelperProvider) {
    instance.preferencesHelper = preferencesHelperProvider.get();
  }
}
