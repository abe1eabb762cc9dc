/*
 * Wires ApprovalPdfActivity to an ApprovalPdfAcPresenter built from network, preferences and
 * database helpers supplied by a parent ApplicationComponent. Builder stores the parent,
 * initialize wraps it in three providers that are queried lazily, passes them to the presenter
 * factory and builds the activity's members injector from that factory. Callers build the
 * component with applicationComponent(...) set, then call inject with each activity instance.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.ApprovalPdfAcModule;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfAcPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfAcPresenter_Factory;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApprovalPdfAcComponent implements ApprovalPdfAcComponent {
    // Held as the factory itself with no caching wrapper; the members injector asks it for a
    // presenter when injecting.
    private Provider<ApprovalPdfAcPresenter> approvalPdfAcPresenterProvider;

    // Built last in initialize; inject delegates to it.
    private MembersInjector<ApprovalPdfActivity> approvalPdfActivityMembersInjector;

    private Provider<BaseDbHelper> getDbHelperProvider;

    private Provider<NetworkHelper> getNetworkHelperProvider;

    private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

    private DaggerApprovalPdfAcComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // All three helper providers are assigned before ApprovalPdfAcPresenter_Factory.create,
    // because it receives their current values; reordering would pass nulls into the factory.
    private void initialize(final Builder builder) {
        this.getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);

        this.getPreferencesHelperProvider =
                new PreferencesHelperProvider(builder.applicationComponent);

        this.getDbHelperProvider = new DbHelperProvider(builder.applicationComponent);

        // Argument order is network, preferences, database; the presenter gets a no-op members
        // injector, so nothing beyond these providers is injected into it here.
        this.approvalPdfAcPresenterProvider =
                ApprovalPdfAcPresenter_Factory.create(
                        MembersInjectors.<ApprovalPdfAcPresenter>noOp(),
                        getNetworkHelperProvider,
                        getPreferencesHelperProvider,
                        getDbHelperProvider);

        this.approvalPdfActivityMembersInjector =
                ApprovalPdfActivity_MembersInjector.create(approvalPdfAcPresenterProvider);
    }

    // Fills the activity's injected fields through the injector built in initialize, which obtains
    // a presenter via approvalPdfAcPresenterProvider.
    @Override
    public void inject(ApprovalPdfActivity pdfActivity) {
        approvalPdfActivityMembersInjector.injectMembers(pdfActivity);
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when applicationComponent(...) was never called; otherwise
         * every provider would hold a null parent.
         */
        public ApprovalPdfAcComponent build() {
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerApprovalPdfAcComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This
         *     method is no-op.
         */
        @Deprecated
        public Builder approvalPdfAcModule(ApprovalPdfAcModule approvalPdfAcModule) {
            // Only validates that the argument is non-null, then discards it.
            Preconditions.checkNotNull(approvalPdfAcModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // Rejects null with a NullPointerException at once; a later call replaces the earlier
            // parent.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    // Calls getDbHelper on the parent on every get rather than caching it; a null result becomes a
    // NullPointerException carrying the message below.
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

    // Same lazy lookup as the database provider, using getPreferencesHelper; a null result fails
    // at injection time.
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

    // Same lazy lookup, using getNetworkHelper; a null result fails at injection time.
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
