/*
 * Supplies a StartActivity with a StartPresenter built from an ApplicationComponent's network,
 * database and preferences helpers. Once the Builder holds a non-null ApplicationComponent, build
 * calls the constructor, which runs initialize a single time. Initialize chains three Provider
 * adapters into the presenter factory and that factory into the activity's members injector.
 * inject hands the activity to the injector, which obtains a presenter from the factory, and the
 * factory fetches each helper through its adapter.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.StartModule;
import com.garrimex.wssq.features.welcome.StartActivity;
import com.garrimex.wssq.features.welcome.StartActivity_MembersInjector;
import com.garrimex.wssq.features.welcome.StartPresenter;
import com.garrimex.wssq.features.welcome.StartPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerStartComponent implements StartComponent {
  /**
   * Used as is, with no caching wrapper, so each get() consults the factory again.
   */
  private Provider<StartPresenter> startPresenterProvider;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private DaggerStartComponent(Builder builder) {
    // Runs only with assertions enabled, and build has already enforced a set
    // ApplicationComponent.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The adapters must exist before the factory is created, and the factory before the injector,
   * because each create call takes the field values at that moment. Any other order passes nulls.
   */
  private void initialize(final Builder builder) {
    this.getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);
    this.getDbHelperProvider = new DbHelperProvider(builder.applicationComponent);
    this.getPreferencesHelperProvider =
        new PreferencesHelperProvider(builder.applicationComponent);
    // With the noOp injector the presenter receives no further field injection, so everything it
    // needs comes through these providers.
    this.startPresenterProvider =
        StartPresenter_Factory.create(
            MembersInjectors.<StartPresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider,
            getPreferencesHelperProvider);
    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(startPresenterProvider);
  }

  @Override
  public void inject(StartActivity startActivity) {
    startActivityMembersInjector.injectMembers(startActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public StartComponent build() {
      // Throws IllegalStateException naming ApplicationComponent when it was never supplied.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerStartComponent(this);
    }

    /**
     * Only null-checks the module and discards it. The graph is unchanged, so build does not need
     * this call.
     */
    @Deprecated
    public Builder startModule(StartModule startModule) {
      Preconditions.checkNotNull(startModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null throws at once, so the field is never set to null. A second call overwrites the
      // first.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Delegates each get() to ApplicationComponent.getNetworkHelper without keeping an instance.
   */
  private static class NetworkHelperProvider implements Provider<NetworkHelper> {
    private final ApplicationComponent applicationComponent;

    NetworkHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public NetworkHelper get() {
      // A null from the component throws NullPointerException with this message, failing
      // injection.
      return Preconditions.checkNotNull(
          applicationComponent.getNetworkHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same delegation and null rejection, via getDbHelper.
   */
  private static class DbHelperProvider implements Provider<BaseDbHelper> {
    private final ApplicationComponent applicationComponent;

    DbHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public BaseDbHelper get() {
      return Preconditions.checkNotNull(
          applicationComponent.getDbHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same delegation and null rejection, via getPreferencesHelper.
   */
  private static class PreferencesHelperProvider implements Provider<BasePreferencesHelper> {
    private final ApplicationComponent applicationComponent;

    PreferencesHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public BasePreferencesHelper get() {
      return Preconditions.checkNotNull(
          applicationComponent.getPreferencesHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
