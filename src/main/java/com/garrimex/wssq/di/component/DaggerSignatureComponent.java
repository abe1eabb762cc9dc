/*
 * Supplies a SignatureActivity with a SignaturePresenter whose helpers come from an
 * ApplicationComponent. The Builder must be given a non-null ApplicationComponent before build,
 * and build then runs initialize exactly once. Initialize wraps the component's three helper
 * getters as Providers, passes them to the presenter factory, and passes that factory to the
 * activity's members injector. Calling inject makes the injector request a presenter from the
 * factory, which reads each helper through its adapter.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.SignatureModule;
import com.garrimex.wssq.features.my.SignatureActivity;
import com.garrimex.wssq.features.my.SignatureActivity_MembersInjector;
import com.garrimex.wssq.features.my.SignaturePresenter;
import com.garrimex.wssq.features.my.SignaturePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerSignatureComponent implements SignatureComponent {
  /**
   * Not wrapped in a caching provider here, so each get() returns to the factory.
   */
  private Provider<SignaturePresenter> signaturePresenterProvider;

  private MembersInjector<SignatureActivity> signatureActivityMembersInjector;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private DaggerSignatureComponent(Builder builder) {
    // Evaluated only when assertions are on, and build has already ensured an ApplicationComponent
    // exists.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Steps must run in this order: adapters, then the presenter factory that takes them, then the
   * injector that takes the factory. Each create call reads the fields immediately, so earlier
   * placement would pass null.
   */
  private void initialize(final Builder builder) {
    this.getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);
    this.getDbHelperProvider = new DbHelperProvider(builder.applicationComponent);
    this.getPreferencesHelperProvider =
        new PreferencesHelperProvider(builder.applicationComponent);
    // The noOp members injector leaves the presenter without post-construction field injection, so
    // its helpers come only from these providers.
    this.signaturePresenterProvider =
        SignaturePresenter_Factory.create(
            MembersInjectors.<SignaturePresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider,
            getPreferencesHelperProvider);
    this.signatureActivityMembersInjector =
        SignatureActivity_MembersInjector.create(signaturePresenterProvider);
  }

  @Override
  public void inject(SignatureActivity signatureActivity) {
    signatureActivityMembersInjector.injectMembers(signatureActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public SignatureComponent build() {
      // Throws IllegalStateException with the ApplicationComponent name if no component was set.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignatureComponent(this);
    }

    /**
     * The module argument is only null-checked and then ignored. It contributes nothing, and build
     * works without it.
     */
    @Deprecated
    public Builder signatureModule(SignatureModule signatureModule) {
      Preconditions.checkNotNull(signatureModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // checkNotNull throws on null, keeping the field unset or non-null. Calling again replaces
      // the component.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Calls getNetworkHelper on the ApplicationComponent for every get(), storing nothing itself.
   */
  private static class NetworkHelperProvider implements Provider<NetworkHelper> {
    private final ApplicationComponent applicationComponent;

    NetworkHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public NetworkHelper get() {
      // A null result throws NullPointerException carrying this message, which stops injection.
      return Preconditions.checkNotNull(
          applicationComponent.getNetworkHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Identical pattern, delegating to getDbHelper.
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
   * Identical pattern, delegating to getPreferencesHelper.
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
