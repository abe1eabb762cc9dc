/*
 * Supplies MessageFragment with a presenter that uses the network and database helpers of an
 * ApplicationComponent. The Builder requires that component, and build() constructs this class,
 * whose initialize() runs once and links the providers. The two helper providers ask the
 * ApplicationComponent on every get(), the presenter factory reads from them, and the fragment
 * members injector reads from the presenter provider. inject() drives that chain for a given
 * fragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.MessageModule;
import com.garrimex.wssq.features.message.MessageFragment;
import com.garrimex.wssq.features.message.MessageFragment_MembersInjector;
import com.garrimex.wssq.features.message.MessagePresenter;
import com.garrimex.wssq.features.message.MessagePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMessageComponent implements MessageComponent {
  private MembersInjector<MessageFragment> messageFragmentMembersInjector;

  private Provider<MessagePresenter> messagePresenterProvider;

  private Provider<NetworkHelper> getNetworkHelperProvider;

  private Provider<BaseDbHelper> getDbHelperProvider;

  private DaggerMessageComponent(Builder builder) {
    // The assert is active only with assertions enabled, and build() is the sole caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getNetworkHelperProvider =
        new Provider<NetworkHelper>() {
          // Read during initialize(), after build() has rejected a null component, so this field
          // is never null.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NetworkHelper get() {
            // The ApplicationComponent is queried per call; if it returns null, this throws
            // NullPointerException with this message.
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

    // Assignment order matters: the factory keeps the two helper provider references given here,
    // so they must be set first. The no-op injector leaves the presenter without extra member
    // injection.
    this.messagePresenterProvider =
        MessagePresenter_Factory.create(
            MembersInjectors.<MessagePresenter>noOp(),
            getNetworkHelperProvider,
            getDbHelperProvider);

    // This depends on messagePresenterProvider, which must already be assigned.
    this.messageFragmentMembersInjector =
        MessageFragment_MembersInjector.create(messagePresenterProvider);
  }

  @Override
  public void inject(MessageFragment messageFragment) {
    messageFragmentMembersInjector.injectMembers(messageFragment);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public MessageComponent build() {
      // The missing component fails here at build time, not later inside a provider's get().
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMessageComponent(this);
    }

    @Deprecated
    public Builder messageModule(MessageModule messageModule) {
      // The module is only null-checked; it is dropped and changes nothing.
      Preconditions.checkNotNull(messageModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument throws at once, and repeated calls overwrite the earlier value.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
