/*
 * Supplies a SettingActivity with a SettingPresenter built from helpers held by an
 * ApplicationComponent. After the Builder receives a non-null ApplicationComponent, build runs
 * initialize once. Initialize wraps the component's helper getters in three Provider adapters,
 * gives those adapters to a presenter factory, and gives the factory to the activity's members
 * injector. inject delegates to that injector, which asks the factory for a presenter, and the
 * factory in turn asks each adapter for its helper.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.SettingModule;
import com.garrimex.wssq.features.my.setting.SettingActivity;
import com.garrimex.wssq.features.my.setting.SettingActivity_MembersInjector;
import com.garrimex.wssq.features.my.setting.SettingPresenter;
import com.garrimex.wssq.features.my.setting.SettingPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerSettingComponent implements SettingComponent {
  /**
   * Stored without any caching wrapper, so every get() goes back to the factory.
   */
  private Provider<SettingPresenter> settingPresenterProvider;

  private MembersInjector<SettingActivity> settingActivityMembersInjector;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private DaggerSettingComponent(Builder builder) {
    // Active only with JVM assertions enabled, and build already guarantees the
    // ApplicationComponent is set.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order is helper providers, then the presenter factory, then the activity injector. Each
   * create call captures the current field values, so moving a step earlier would hand it null
   * providers.
   */
  private void initialize(final Builder builder) {
    this.getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);
    this.getDbHelperProvider = new DbHelperProvider(builder.applicationComponent);
    this.getPreferencesHelperProvider =
        new PreferencesHelperProvider(builder.applicationComponent);
    // The noOp injector means the presenter gets no field injection after construction. All three
    // helpers arrive through the factory instead.
    this.settingPresenterProvider =
        SettingPresenter_Factory.create(
            MembersInjectors.<SettingPresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider,
            getPreferencesHelperProvider);
    this.settingActivityMembersInjector =
        SettingActivity_MembersInjector.create(settingPresenterProvider);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    settingActivityMembersInjector.injectMembers(settingActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public SettingComponent build() {
      // Fails with IllegalStateException naming ApplicationComponent when applicationComponent was
      // never supplied.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingComponent(this);
    }

    /**
     * Checks only that the module is non-null and then discards it. It has no effect on the graph,
     * so build succeeds without this call.
     */
    @Deprecated
    public Builder settingModule(SettingModule settingModule) {
      Preconditions.checkNotNull(settingModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected here, so a set field is always non-null. A repeated call overwrites the
      // earlier component.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Forwards get() to ApplicationComponent.getNetworkHelper on every call, holding no instance
   * itself.
   */
  private static class NetworkHelperProvider implements Provider<NetworkHelper> {
    private final ApplicationComponent applicationComponent;

    NetworkHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public NetworkHelper get() {
      // If the getter returns null, this throws NullPointerException with the message, so the
      // presenter is never built with a missing helper.
      return Preconditions.checkNotNull(
          applicationComponent.getNetworkHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding and null rejection, for getDbHelper.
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
   * Same forwarding and null rejection, for getPreferencesHelper.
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
