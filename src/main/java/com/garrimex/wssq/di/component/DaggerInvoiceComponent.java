/*
 * Gives the invoice list activity a presenter that needs only the network helper from an
 * ApplicationComponent. The Builder must be given that component; build runs initialize once,
 * which links the single helper provider into the presenter factory and the factory into the
 * activity injector. Each inject call then produces the presenter through that chain.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.InvoiceModule;
import com.garrimex.wssq.features.invoice.presenter.InvoiceListPresenter;
import com.garrimex.wssq.features.invoice.presenter.InvoiceListPresenter_Factory;
import com.garrimex.wssq.features.invoice.view.InvoiceListActivity;
import com.garrimex.wssq.features.invoice.view.InvoiceListActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerInvoiceComponent implements InvoiceComponent {
  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<InvoiceListPresenter> invoiceListPresenterProvider;

  private MembersInjector<InvoiceListActivity> invoiceListActivityMembersInjector;

  private DaggerInvoiceComponent(Builder builder) {
    // Checked only when assertions are on; build is the sole caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // Taken from the builder during initialize and kept for the provider's lifetime.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // Fetched anew on every get; a null helper throws NullPointerException with this
            // message.
            return Preconditions.checkNotNull(
                applicationComponent.getNetworkHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The helper provider above must exist before this call, since the factory keeps the reference
    // it is given; the no-op injector adds no member injection to the presenter.
    this.invoiceListPresenterProvider =
        InvoiceListPresenter_Factory.create(
            MembersInjectors.<InvoiceListPresenter>noOp(), getNetworkHelperProvider);

    this.invoiceListActivityMembersInjector =
        InvoiceListActivity_MembersInjector.create(invoiceListPresenterProvider);
  }

  @Override
  public void inject(InvoiceListActivity invoiceListActivity) {
    // Populates the activity's injected members from the presenter provider.
    invoiceListActivityMembersInjector.injectMembers(invoiceListActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public InvoiceComponent build() {
      // IllegalStateException here prevents a component whose network provider would fail on first
      // use.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerInvoiceComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder invoiceModule(InvoiceModule invoiceModule) {
      // Null-checked, then ignored; the builder is returned unchanged.
      Preconditions.checkNotNull(invoiceModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Rejects null; a second call replaces the first value.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
