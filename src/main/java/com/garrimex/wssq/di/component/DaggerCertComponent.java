/*
 * Builds the certificate management activity's presenter from the network and preferences helpers
 * of an ApplicationComponent; no database helper is involved. The Builder must receive the
 * ApplicationComponent before build, which runs initialize once to chain two helper providers into
 * the presenter factory and the factory into the activity injector. Helpers are requested lazily,
 * when inject drives the chain for an activity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.CertModule;
import com.garrimex.wssq.features.cert.CertManageActivity;
import com.garrimex.wssq.features.cert.CertManageActivity_MembersInjector;
import com.garrimex.wssq.features.cert.CertManagePresenter;
import com.garrimex.wssq.features.cert.CertManagePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCertComponent implements CertComponent {
  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private Provider<CertManagePresenter> certManagePresenterProvider;

  private MembersInjector<CertManageActivity> certManageActivityMembersInjector;

  private DaggerCertComponent(Builder builder) {
    // Active only with assertions enabled; build always supplies this builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // Snapshot of the builder's component taken during initialize, used by every later get.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // A null network helper from the application component throws NullPointerException
            // with this message.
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
            // Same rule as the network helper: each call fetches again and null is rejected.
            return Preconditions.checkNotNull(
                applicationComponent.getPreferencesHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Order matters in two ways: the factory takes network then preferences providers, and both
    // must be assigned above before they are passed.
    this.certManagePresenterProvider =
        CertManagePresenter_Factory.create(
            MembersInjectors.<CertManagePresenter>noOp(),
            getNetworkHelperProvider,
            getPreferencesHelperProvider);

    this.certManageActivityMembersInjector =
        CertManageActivity_MembersInjector.create(certManagePresenterProvider);
  }

  @Override
  public void inject(CertManageActivity certManageActivity) {
    // Injects the activity's members through the presenter provider each time it is called.
    certManageActivityMembersInjector.injectMembers(certManageActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public CertComponent build() {
      // Rejects building without the application component that both helper providers read from.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCertComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder certModule(CertModule certModule) {
      // Throws NullPointerException on null but otherwise keeps nothing.
      Preconditions.checkNotNull(certModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected at once; a later call overwrites the earlier value.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
