/*
 * Builds InvoiceListPresenter for Dagger. get takes a NetworkHelper from the provider, constructs
 * a new presenter, and passes it through the members injector. create wraps the constructor.
 */
package com.garrimex.wssq.features.invoice.presenter;

import com.garrimex.wssq.data.network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InvoiceListPresenter_Factory implements Factory<InvoiceListPresenter> {
  private final MembersInjector<InvoiceListPresenter> invoiceListPresenterMembersInjector;
  private final Provider<NetworkHelper> networkHelperProvider;

  public InvoiceListPresenter_Factory(
      MembersInjector<InvoiceListPresenter> invoiceListPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider) {
    // Checked only when Java assertions are enabled; otherwise a null here fails later, in get.
    assert invoiceListPresenterMembersInjector != null;
    this.invoiceListPresenterMembersInjector = invoiceListPresenterMembersInjector;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public InvoiceListPresenter get() {
    // A new presenter per call, so paging state is never shared between the instances it returns.
    return MembersInjectors.injectMembers(
        invoiceListPresenterMembersInjector, new InvoiceListPresenter(networkHelperProvider.get()));
  }

  public static Factory<InvoiceListPresenter> create(
      MembersInjector<InvoiceListPresenter> invoiceListPresenterMembersInjector,
      Provider<NetworkHelper> networkHelperProvider) {
    return new InvoiceListPresenter_Factory(
        invoiceListPresenterMembersInjector, networkHelperProvider);
  }
}
