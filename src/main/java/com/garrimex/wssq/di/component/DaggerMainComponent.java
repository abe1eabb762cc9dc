/*
 * Supplies MainFragment with a presenter built from the network and database helpers of an
 * ApplicationComponent. The Builder must be given that component before build(), which constructs
 * this class and runs initialize() once. initialize() chains the providers: two helper providers
 * that query the ApplicationComponent on each get(), a presenter factory over them, and a members
 * injector over the presenter provider. inject() uses the last link.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.MainModule;
import com.garrimex.wssq.features.main.MainFragment;
import com.garrimex.wssq.features.main.MainFragment_MembersInjector;
import com.garrimex.wssq.features.main.MainPresenter;
import com.garrimex.wssq.features.main.MainPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private MembersInjector<MainFragment> mainFragmentMembersInjector;

  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private DaggerMainComponent(Builder builder) {
    // The assert is checked only with assertions on, and build() is the only caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // Captured from the builder during initialize(), after build() has already confirmed it
          // is non-null.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // Each call asks the ApplicationComponent again; a null helper throws
            // NullPointerException with this message.
            return Preconditions.checkNotNull(
                applicationComponent.getNetworkHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getDbHelperProvider =
        new Provider<BaseDbHelper>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public BaseDbHelper get() {
            return Preconditions.checkNotNull(
                applicationComponent.getDbHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Both helper providers must already be assigned, because the factory holds the references
    // passed here. The no-op injector adds no member injection to the presenter.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            MembersInjectors.<MainPresenter>noOp(), getNetworkHelperProvider, getDbHelperProvider);

    // This depends on mainPresenterProvider, so it stays after that assignment.
    this.mainFragmentMembersInjector = MainFragment_MembersInjector.create(mainPresenterProvider);
  }

  @Override
  public void inject(MainFragment mainFragment) {
    mainFragmentMembersInjector.injectMembers(mainFragment);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public MainComponent build() {
      // This catches a missing component up front; without the check, the failure would appear
      // only when a helper is first requested.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    @Deprecated
    public Builder mainModule(MainModule mainModule) {
      // The module is null-checked and ignored, so it contributes nothing.
      Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected immediately, and the last call wins.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
