/*
 * Assembles the presenter for the invoice detail fragment from the network, preferences and
 * database helpers of an ApplicationComponent. After the Builder receives that component, build
 * runs initialize once, creating the three helper providers, passing them to the presenter factory
 * and handing that factory to the fragment injector. Helpers are requested only when inject runs
 * and asks the factory for a presenter, so a component built here holds no helper instances
 * itself.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.InvoiceDetailModule;
import com.garrimex.wssq.features.invoice.presenter.InvoiceDetailPresenter;
import com.garrimex.wssq.features.invoice.presenter.InvoiceDetailPresenter_Factory;
import com.garrimex.wssq.features.invoice.view.InvoiceDetailFragment;
import com.garrimex.wssq.features.invoice.view.InvoiceDetailFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerInvoiceDetailComponent implements InvoiceDetailComponent {
  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<InvoiceDetailPresenter> invoiceDetailPresenterProvider;

  private MembersInjector<InvoiceDetailFragment> invoiceDetailFragmentMembersInjector;

  private DaggerInvoiceDetailComponent(Builder builder) {
    // Evaluated only with assertions enabled; build always passes a non-null builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // Copies the builder's component at initialize time so later builder changes have no
          // effect on this provider.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // Each get calls the application component again; null is turned into
            // NullPointerException with this message.
            return Preconditions.checkNotNull(
                applicationComponent.getNetworkHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPreferencesHelperProvider =
        new Provider<BasePreferencesHelper>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public BasePreferencesHelper get() {
            // The preferences helper follows the same fetch-and-check rule as the network helper.
            return Preconditions.checkNotNull(
                applicationComponent.getPreferencesHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getDbHelperProvider =
        new Provider<BaseDbHelper>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public BaseDbHelper get() {
            // The database helper likewise is fetched per call and rejected if null.
            return Preconditions.checkNotNull(
                applicationComponent.getDbHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Providers are passed positionally as network, preferences, database, unlike the password
    // presenter's network, database, preferences order, so each must match its own factory's
    // parameters. All three are assigned above, or the factory would hold null.
    this.invoiceDetailPresenterProvider =
        InvoiceDetailPresenter_Factory.create(
            MembersInjectors.<InvoiceDetailPresenter>noOp(),
            getNetworkHelperProvider,
            getPreferencesHelperProvider,
            getDbHelperProvider);

    // The fragment injector keeps the presenter provider and asks it for a presenter on every
    // inject call.
    this.invoiceDetailFragmentMembersInjector =
        InvoiceDetailFragment_MembersInjector.create(invoiceDetailPresenterProvider);
  }

  @Override
  public void inject(InvoiceDetailFragment invoiceDetailFragment) {
    // Fills the fragment's injected members; injecting the same fragment twice requests a
    // presenter again.
    invoiceDetailFragmentMembersInjector.injectMembers(invoiceDetailFragment);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public InvoiceDetailComponent build() {
      // Build refuses with IllegalStateException when the application component that all three
      // providers depend on is missing.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerInvoiceDetailComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder invoiceDetailModule(InvoiceDetailModule invoiceDetailModule) {
      // Throws NullPointerException for null; otherwise the module is not kept.
      Preconditions.checkNotNull(invoiceDetailModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null fails immediately; the last value set before build is used.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
