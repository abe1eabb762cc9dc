/*
 * Builds InvoiceDetailPresenter for Dagger. Each get call takes a NetworkHelper, a
 * BasePreferencesHelper and a BaseDbHelper from their providers and constructs a new presenter. It
 * then passes that presenter through the members injector before returning it. create is a static
 * shortcut to the constructor.
 */
package com.garrimex.wssq.features.invoice.presenter;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InvoiceDetailPresenter_Factory implements Factory<InvoiceDetailPresenter> {
  /**
   * Applied to each new presenter after construction, in get.
   */
  private final MembersInjector<InvoiceDetailPresenter> invoiceDetailPresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<BasePreferencesHelper> preferencesHelperProvider;
  private final Provider<BaseDbHelper> baseDbHelperProvider;


  public InvoiceDetailPresenter_Factory(
          MembersInjector<InvoiceDetailPresenter> invoiceDetailPresenterMembersInjector,
          Provider<NetworkHelper> networkHelperProvider,
          Provider<BasePreferencesHelper> preferencesHelperProvider,
          Provider<BaseDbHelper> baseDbHelperProvider) {
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // provider fails later, when get calls it.
    assert invoiceDetailPresenterMembersInjector != null;
    this.invoiceDetailPresenterMembersInjector = invoiceDetailPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
    assert baseDbHelperProvider != null;
    this.baseDbHelperProvider=baseDbHelperProvider;
  }

  @Override
  public InvoiceDetailPresenter get() {
    // Nothing is cached: each call builds a separate presenter, which reads its own user from the
    // database. The provider arguments follow the constructor's order of network, preferences,
    // then database.
    return MembersInjectors.injectMembers(
            invoiceDetailPresenterMembersInjector,
        new InvoiceDetailPresenter(networkHelperProvider.get(), preferencesHelperProvider.get(), baseDbHelperProvider.get()));
  }

  /**
   * Same as calling the constructor; it exists so callers can obtain the factory through its
   * Factory interface type.
   */
  public static Factory<InvoiceDetailPresenter> create(
          MembersInjector<InvoiceDetailPresenter> invoiceDetailPresenterMembersInjector,
          Provider<NetworkHelper> networkHelperProvider,
          Provider<BasePreferencesHelper> preferencesHelperProvider,
          Provider<BaseDbHelper> baseDbHelperProvider) {
    return
            new InvoiceDetailPresenter_Factory(invoiceDetailPresenterMembersInjector, networkHelperProvider, preferencesHelperProvider, baseDbHelperProvider);
  }
}
