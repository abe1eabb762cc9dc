/*
 * Supplies NoticeMessageFragment with a presenter that uses the network, database and preferences
 * helpers of an ApplicationComponent. The Builder stores that component, and build() throws if it
 * is absent before constructing this class, which calls initialize() once. initialize() sets up
 * the providers in dependency order: three helper providers that query the ApplicationComponent on
 * each get(), a presenter factory reading from them, and a fragment members injector reading from
 * the presenter provider. inject() runs the injector on a fragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.NoticeMessageModule;
import com.garrimex.wssq.features.message.notice.NoticeMessageFragment;
import com.garrimex.wssq.features.message.notice.NoticeMessageFragment_MembersInjector;
import com.garrimex.wssq.features.message.notice.NoticeMessagePresenter;
import com.garrimex.wssq.features.message.notice.NoticeMessagePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNoticeMessageComponent implements NoticeMessageComponent {
  private MembersInjector<NoticeMessageFragment> noticeMessageFragmentMembersInjector;

  private Provider<NoticeMessagePresenter> noticeMessagePresenterProvider;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

  private DaggerNoticeMessageComponent(Builder builder) {
    // This is checked only with assertions on; build() always supplies the builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // The component is copied from the builder in initialize(), after build() has confirmed
          // it is non-null, so get() can dereference it directly.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // Each call asks the ApplicationComponent again; a null helper throws
            // NullPointerException with this message rather than being passed to the presenter.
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
            // The database helper is fetched anew per call and checked for null in the same way.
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
            // The preferences helper follows the same per-call lookup and null check.
            return Preconditions.checkNotNull(
                applicationComponent.getPreferencesHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // This must run after the three helper assignments, since the factory stores the provider
    // references given now, and any still unassigned would be null. The no-op injector leaves the
    // presenter with no extra member injection.
    this.noticeMessagePresenterProvider =
        NoticeMessagePresenter_Factory.create(
            MembersInjectors.<NoticeMessagePresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider,
            getPreferencesHelperProvider);

    // This depends on noticeMessagePresenterProvider, so it comes last in initialize().
    this.noticeMessageFragmentMembersInjector =
        NoticeMessageFragment_MembersInjector.create(noticeMessagePresenterProvider);
  }

  @Override
  public void inject(NoticeMessageFragment noticeMessageFragment) {
    // The fragment's injected members are filled through the presenter provider.
    noticeMessageFragmentMembersInjector.injectMembers(noticeMessageFragment);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public NoticeMessageComponent build() {
      // Rejecting a missing component here keeps the failure at build time instead of at a
      // provider's first get().
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNoticeMessageComponent(this);
    }

    @Deprecated
    public Builder noticeMessageModule(NoticeMessageModule noticeMessageModule) {
      // The module is null-checked and discarded, so passing it changes nothing.
      Preconditions.checkNotNull(noticeMessageModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument throws right away, and a later call replaces the stored component.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
