/*
 * Supplies MyMainFragment with a presenter built from the network, database and preferences
 * helpers of an ApplicationComponent. The Builder collects that component, and build() insists on
 * it before constructing this class, which runs initialize() once. initialize() creates three
 * helper providers that defer to the ApplicationComponent on each get(), a presenter factory over
 * all three, and a fragment members injector over the presenter provider. inject() uses that
 * injector to populate a fragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.MyModule;
import com.garrimex.wssq.features.my.MyMainFragment;
import com.garrimex.wssq.features.my.MyMainFragment_MembersInjector;
import com.garrimex.wssq.features.my.MyMainPresenter;
import com.garrimex.wssq.features.my.MyMainPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMyComponent implements MyComponent {
  private MembersInjector<MyMainFragment> myMainFragmentMembersInjector;

  private Provider<MyMainPresenter> myMainPresenterProvider;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private DaggerMyComponent(Builder builder) {
    // The assert runs only under enabled assertions; build() is the only caller and passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // Taken from the builder during initialize(), when build() has already ensured it is
          // non-null.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // The ApplicationComponent is asked on every call; a null result throws
            // NullPointerException with this message rather than reaching the presenter.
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
            // This uses the same pattern as the network provider: a fresh lookup per call and a
            // null check.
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
            // The preferences helper is obtained the same way, and it appears in this file's
            // presenter but not in every presenter here.
            return Preconditions.checkNotNull(
                applicationComponent.getPreferencesHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // All three helper providers must be assigned first, because the factory keeps the references
    // passed here, and null ones would break the presenter's creation. The no-op injector means
    // the presenter receives no further member injection.
    this.myMainPresenterProvider =
        MyMainPresenter_Factory.create(
            MembersInjectors.<MyMainPresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider,
            getPreferencesHelperProvider);

    // This wraps the presenter provider, so it comes after the presenter provider's assignment.
    this.myMainFragmentMembersInjector =
        MyMainFragment_MembersInjector.create(myMainPresenterProvider);
  }

  @Override
  public void inject(MyMainFragment myMainFragment) {
    myMainFragmentMembersInjector.injectMembers(myMainFragment);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public MyComponent build() {
      // The missing component is reported at build time instead of through a failing get() later.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyComponent(this);
    }

    @Deprecated
    public Builder myModule(MyModule myModule) {
      // The module is null-checked and not stored, so it does not affect the result.
      Preconditions.checkNotNull(myModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null fails immediately; the latest component passed replaces any earlier one.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
