/*
 * Supplies the password activity with a presenter that is built from three helpers taken from an
 * ApplicationComponent: network, database and preferences. build checks that the
 * ApplicationComponent was set, and the constructor runs initialize once to link three helper
 * providers into the presenter factory and that factory into the activity's injector. Nothing is
 * fetched while building; each inject call pulls a presenter through the chain, and the chain asks
 * the application component for each helper at that time.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.AutPasswordModule;
import com.garrimex.wssq.features.authority.AutPasswordActivity;
import com.garrimex.wssq.features.authority.AutPasswordActivity_MembersInjector;
import com.garrimex.wssq.features.authority.AutPasswordPresenter;
import com.garrimex.wssq.features.authority.AutPasswordPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAutPasswordComponent implements AutPasswordComponent {
  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private Provider<AutPasswordPresenter> autPasswordPresenterProvider;

  private MembersInjector<AutPasswordActivity> autPasswordActivityMembersInjector;

  private DaggerAutPasswordComponent(Builder builder) {
    // Only checked when assertions are enabled; the private constructor is reached solely through
    // build, which passes a non-null builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // Captured when initialize runs, so this provider keeps the component the builder held
          // at build time.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // No caching here: each get calls the application component, and a null helper turns
            // into NullPointerException carrying this message.
            return Preconditions.checkNotNull(
                applicationComponent.getNetworkHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getDbHelperProvider =
        new Provider<BaseDbHelper>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public BaseDbHelper get() {
            return Preconditions.checkNotNull(
                applicationComponent.getDbHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The preferences helper is routed through a provider like the other two so the presenter
    // factory can receive all three in the same form.
    this.getPreferencesHelperProvider =
        new Provider<BasePreferencesHelper>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public BasePreferencesHelper get() {
            return Preconditions.checkNotNull(
                applicationComponent.getPreferencesHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Arguments are positional and must follow the factory's parameter order of network, database,
    // then preferences; the three providers must already be assigned or the factory receives null.
    this.autPasswordPresenterProvider =
        AutPasswordPresenter_Factory.create(
            MembersInjectors.<AutPasswordPresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider,
            getPreferencesHelperProvider);

    // The activity injector holds the presenter provider, so a presenter is requested through it
    // on each inject call.
    this.autPasswordActivityMembersInjector =
        AutPasswordActivity_MembersInjector.create(autPasswordPresenterProvider);
  }

  @Override
  public void inject(AutPasswordActivity autPasswordActivity) {
    // Fills the given activity's injected members; calling it twice on one activity injects again
    // from the provider.
    autPasswordActivityMembersInjector.injectMembers(autPasswordActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public AutPasswordComponent build() {
      // Fails fast with IllegalStateException, since every helper provider depends on this
      // component.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAutPasswordComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder autPasswordModule(AutPasswordModule autPasswordModule) {
      // Only null-checked; the module instance is dropped and the builder returned as it was.
      Preconditions.checkNotNull(autPasswordModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument throws NullPointerException at once instead of surfacing later in build.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
