/*
 * Supplies MainMessageActivity with a presenter that draws on the network and database helpers of
 * an ApplicationComponent. A Builder holds that component, and build() refuses to proceed without
 * it before constructing this class, which runs initialize() once. initialize() assembles
 * providers in dependency order: helper providers that defer to the ApplicationComponent on every
 * get(), a presenter factory over them, and an activity members injector over the presenter
 * provider. inject() hands an activity to that injector.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.MainMessageModule;
import com.garrimex.wssq.features.message.Type.MainMessageActivity;
import com.garrimex.wssq.features.message.Type.MainMessageActivity_MembersInjector;
import com.garrimex.wssq.features.message.Type.MainMessagePresenter;
import com.garrimex.wssq.features.message.Type.MainMessagePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainMessageComponent implements MainMessageComponent {
  private MembersInjector<MainMessageActivity> mainMessageActivityMembersInjector;

  private Provider<MainMessagePresenter> mainMessagePresenterProvider;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private DaggerMainMessageComponent(Builder builder) {
    // This only matters when assertions are enabled; build() always passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // This holds the builder's component as it was during initialize(), which build() has
          // already checked is non-null.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // The helper is fetched anew from the ApplicationComponent on each call, and a null
            // result throws NullPointerException carrying this message.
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
            // Same per-call lookup and null check as the network helper, applied to the database
            // helper.
            return Preconditions.checkNotNull(
                applicationComponent.getDbHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // This must follow both helper assignments, since the factory stores these provider references
    // and would otherwise receive nulls. Because of the no-op injector, the presenter gets no
    // further member injection.
    this.mainMessagePresenterProvider =
        MainMessagePresenter_Factory.create(
            MembersInjectors.<MainMessagePresenter>noOp(), getNetworkHelperProvider, getDbHelperProvider);

    // This wraps the presenter provider assigned above, so it must come after it.
    this.mainMessageActivityMembersInjector =
        MainMessageActivity_MembersInjector.create(mainMessagePresenterProvider);
  }

  @Override
  public void inject(MainMessageActivity activity) {
    // The activity's injected members are filled from the presenter provider.
    mainMessageActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public MainMessageComponent build() {
      // Without this check, the missing component would surface only as a failure inside a helper
      // provider's get().
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainMessageComponent(this);
    }

    @Deprecated
    public Builder mainMessageModule(MainMessageModule mainMessageModule) {
      // The module is null-checked and discarded, so it has no effect.
      Preconditions.checkNotNull(mainMessageModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
