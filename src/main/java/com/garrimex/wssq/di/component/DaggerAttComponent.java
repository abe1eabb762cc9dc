/*
 * Wires AttListActivity to an AttPresenter that needs only a network helper from a parent
 * ApplicationComponent. Builder stores the parent; initialize wraps it in a network provider,
 * feeds that to the presenter factory, and builds the activity's members injector from the
 * factory. Callers set the parent, build once, then call inject per activity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.AttModule;
import com.garrimex.wssq.features.attachement.presenter.AttPresenter;
import com.garrimex.wssq.features.attachement.presenter.AttPresenter_Factory;
import com.garrimex.wssq.features.attachement.view.AttListActivity;
import com.garrimex.wssq.features.attachement.view.AttListActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAttComponent implements AttComponent {
    // Built last in initialize and used by inject; never null after construction.
    private MembersInjector<AttListActivity> attListActivityMembersInjector;

    private Provider<AttPresenter> attPresenterProvider;

    private Provider<NetworkHelper> getNetworkHelperProvider;

    private DaggerAttComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // The network provider must exist before AttPresenter_Factory.create reads it, and the factory
    // before the injector; each step captures the previous field's value.
    private void initialize(final Builder builder) {
        this.getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);

        // The presenter gets a no-op members injector and a single network provider; no caching
        // wrapper is added, so this component keeps no presenter instance.
        this.attPresenterProvider =
                AttPresenter_Factory.create(
                        MembersInjectors.<AttPresenter>noOp(), getNetworkHelperProvider);

        this.attListActivityMembersInjector =
                AttListActivity_MembersInjector.create(attPresenterProvider);
    }

    // Fills the activity's injected fields, obtaining the presenter through attPresenterProvider
    // at this point.
    @Override
    public void inject(AttListActivity attListActivity) {
        attListActivityMembersInjector.injectMembers(attListActivity);
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when applicationComponent(...) was never called, since the
         * network provider relies on the parent.
         */
        public AttComponent build() {
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAttComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This
         *     method is no-op.
         */
        @Deprecated
        public Builder attModule(AttModule attModule) {
            // Validates non-null, then ignores the module.
            Preconditions.checkNotNull(attModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // Rejects null with a NullPointerException; the last parent set is the one used.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    // Each get calls getNetworkHelper on the parent anew; a null result becomes a
    // NullPointerException with the message below.
    private static class NetworkHelperProvider implements Provider<NetworkHelper> {
        private final ApplicationComponent applicationComponent;

        NetworkHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public NetworkHelper get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getNetworkHelper(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
