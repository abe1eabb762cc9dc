/*
 * Supplies LoginActivity with a presenter built from the network, database and preferences helpers
 * of an ApplicationComponent. The Builder must receive that component, and build() then constructs
 * this class, which runs initialize() exactly once. initialize() links a chain of providers: three
 * helper providers that ask the ApplicationComponent on each get(), a presenter factory fed by
 * those three, and a members injector fed by the presenter provider. inject() walks that chain to
 * fill an activity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.LoginModule;
import com.garrimex.wssq.features.login.LoginActivity;
import com.garrimex.wssq.features.login.LoginActivity_MembersInjector;
import com.garrimex.wssq.features.login.LoginPresenter;
import com.garrimex.wssq.features.login.LoginPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private DaggerLoginComponent(Builder builder) {
    // The assert runs only when assertions are enabled; this private constructor is reached only
    // through Builder.build(), which passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // The reference is copied when initialize() runs, after build() has already rejected a
          // missing component, so get() never sees a null component here.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // The ApplicationComponent is queried on every call; if it returns null, this throws
            // NullPointerException with the given message instead of passing null to the
            // presenter.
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

    // This must come after the three helper assignments, because the factory keeps the provider
    // references passed now, and an earlier call would hand it nulls. The no-op injector means
    // nothing more is injected into the presenter after it is constructed.
    this.loginPresenterProvider =
        LoginPresenter_Factory.create(
            MembersInjectors.<LoginPresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider,
            getPreferencesHelperProvider);

    // This is built last because it depends on the presenter provider assigned just above.
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(loginPresenterProvider);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public LoginComponent build() {
      // The check fails at build time instead of at the first get(), where a provider would
      // otherwise dereference the missing component.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    @Deprecated
    public Builder loginModule(LoginModule loginModule) {
      Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument fails right here; calling this again replaces the earlier component.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
