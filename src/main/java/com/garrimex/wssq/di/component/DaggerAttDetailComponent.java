/*
 * Wires the attachment view and edit fragments to a presenter built from the network and database
 * helpers that an ApplicationComponent exposes. A caller gets a Builder, supplies the
 * ApplicationComponent and calls build, whose constructor runs initialize once to assemble the
 * provider chain. Two helper providers feed the presenter factory, and that one factory feeds both
 * fragment injectors. Each inject call then fills one fragment from the chain, so the helpers are
 * requested from the application component at injection time, not at build time.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.AttDetailModule;
import com.garrimex.wssq.features.attachement.presenter.AttDetailPresenter;
import com.garrimex.wssq.features.attachement.presenter.AttDetailPresenter_Factory;
import com.garrimex.wssq.features.attachement.view.AttEditFragment;
import com.garrimex.wssq.features.attachement.view.AttEditFragment_MembersInjector;
import com.garrimex.wssq.features.attachement.view.AttViewFragment;
import com.garrimex.wssq.features.attachement.view.AttViewFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAttDetailComponent implements AttDetailComponent {
  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<AttDetailPresenter> attDetailPresenterProvider;

  private MembersInjector<AttViewFragment> attViewFragmentMembersInjector;

  private MembersInjector<AttEditFragment> attEditFragmentMembersInjector;

  private DaggerAttDetailComponent(Builder builder) {
    // The assert only fires when the JVM runs with assertions enabled; build is the only caller
    // and always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // The field initializer copies the builder's component when initialize runs, so later
          // calls on the builder do not change what this provider uses.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // Every get asks the application component again; a null result throws
            // NullPointerException with this message instead of reaching the presenter.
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

    // The helper providers must be assigned above first, because the factory receives these field
    // values now and would otherwise get null. The no-op injector means nothing is injected into
    // the presenter after it is constructed.
    this.attDetailPresenterProvider =
        AttDetailPresenter_Factory.create(
            MembersInjectors.<AttDetailPresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider);

    // Both fragment injectors share this one presenter provider; no caching wrapper is applied
    // here, so any sharing of a presenter instance is up to the factory.
    this.attViewFragmentMembersInjector =
        AttViewFragment_MembersInjector.create(attDetailPresenterProvider);

    this.attEditFragmentMembersInjector =
        AttEditFragment_MembersInjector.create(attDetailPresenterProvider);
  }

  @Override
  public void inject(AttViewFragment attViewFragment) {
    attViewFragmentMembersInjector.injectMembers(attViewFragment);
  }

  @Override
  public void inject(AttEditFragment attEditFragment) {
    attEditFragmentMembersInjector.injectMembers(attEditFragment);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public AttDetailComponent build() {
      // Without an application component every helper provider would fail, so build stops early
      // with IllegalStateException naming the required type.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAttDetailComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder attDetailModule(AttDetailModule attDetailModule) {
      // A null module still throws NullPointerException, but a non-null one is not stored and the
      // same builder comes back.
      Preconditions.checkNotNull(attDetailModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Rejects null; calling it again replaces the earlier component, so the last value set
      // before build is the one used.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
