/*
 * Wires three approval fragments, the PDF view, the confirm step and the oppose step, to their
 * presenters. Builder stores a parent ApplicationComponent, and initialize wraps it in three
 * helper providers, builds one presenter factory per fragment from the same three provider
 * objects, then one members injector per fragment from its factory. Each inject overload routes a
 * fragment to its own injector. The confirm fragment is wired the same way as in the detail
 * component, with network, preferences and database providers, so either component can inject it.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.ApprovalPdfModule;
import com.garrimex.wssq.features.approval.presenter.ApprovalConfirmPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalConfirmPresenter_Factory;
import com.garrimex.wssq.features.approval.presenter.ApprovalOpposePresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalOpposePresenter_Factory;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfPresenter_Factory;
import com.garrimex.wssq.features.approval.view.ApprovalConfirmFragment;
import com.garrimex.wssq.features.approval.view.ApprovalConfirmFragment_MembersInjector;
import com.garrimex.wssq.features.approval.view.ApprovalOpposeFragment;
import com.garrimex.wssq.features.approval.view.ApprovalOpposeFragment_MembersInjector;
import com.garrimex.wssq.features.approval.view.ApprovalPdfFragment;
import com.garrimex.wssq.features.approval.view.ApprovalPdfFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApprovalPdfComponent implements ApprovalPdfComponent {
    // Serves inject(ApprovalConfirmFragment) and draws presenters from
    // approvalConfirmPresenterProvider.
    private MembersInjector<ApprovalConfirmFragment> approvalConfirmFragmentMembersInjector;

    private Provider<ApprovalConfirmPresenter> approvalConfirmPresenterProvider;

    // Serves inject(ApprovalOpposeFragment) and draws presenters from
    // approvalOpposePresenterProvider.
    private MembersInjector<ApprovalOpposeFragment> approvalOpposeFragmentMembersInjector;

    private Provider<ApprovalOpposePresenter> approvalOpposePresenterProvider;

    // Serves inject(ApprovalPdfFragment) and draws presenters from approvalPdfPresenterProvider.
    private MembersInjector<ApprovalPdfFragment> approvalPdfFragmentMembersInjector;

    private Provider<ApprovalPdfPresenter> approvalPdfPresenterProvider;

    // One instance is passed to all three presenter factories, so each presenter reaches the
    // parent's getDbHelper through the same provider object.
    private Provider<BaseDbHelper> getDbHelperProvider;

    private Provider<NetworkHelper> getNetworkHelperProvider;

    private Provider<BasePreferencesHelper> getPreferencesHelperProvider;

    private DaggerApprovalPdfComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // The three helper providers come first because every later factory captures them; each
    // injector is built right after its presenter factory. Example: moving the line that sets
    // getDbHelperProvider below the pdf factory call would pass null as that factory's third
    // argument.
    private void initialize(final Builder builder) {
        this.getNetworkHelperProvider = new NetworkHelperProvider(builder.applicationComponent);

        this.getPreferencesHelperProvider =
                new PreferencesHelperProvider(builder.applicationComponent);

        this.getDbHelperProvider = new DbHelperProvider(builder.applicationComponent);

        // Every presenter here takes the same argument order, network, preferences, database, plus
        // a no-op members injector, so nothing else is injected into the presenters.
        this.approvalPdfPresenterProvider =
                ApprovalPdfPresenter_Factory.create(
                        MembersInjectors.<ApprovalPdfPresenter>noOp(),
                        getNetworkHelperProvider,
                        getPreferencesHelperProvider,
                        getDbHelperProvider);

        this.approvalPdfFragmentMembersInjector =
                ApprovalPdfFragment_MembersInjector.create(approvalPdfPresenterProvider);

        this.approvalConfirmPresenterProvider =
                ApprovalConfirmPresenter_Factory.create(
                        MembersInjectors.<ApprovalConfirmPresenter>noOp(),
                        getNetworkHelperProvider,
                        getPreferencesHelperProvider,
                        getDbHelperProvider);

        // Each injector gets only its own presenter provider; a fragment never receives another
        // fragment's presenter.
        this.approvalConfirmFragmentMembersInjector =
                ApprovalConfirmFragment_MembersInjector.create(approvalConfirmPresenterProvider);

        // The oppose presenter is built from the same three providers as the confirm presenter, so
        // both see whatever helpers the parent returns at injection time.
        this.approvalOpposePresenterProvider =
                ApprovalOpposePresenter_Factory.create(
                        MembersInjectors.<ApprovalOpposePresenter>noOp(),
                        getNetworkHelperProvider,
                        getPreferencesHelperProvider,
                        getDbHelperProvider);

        this.approvalOpposeFragmentMembersInjector =
                ApprovalOpposeFragment_MembersInjector.create(approvalOpposePresenterProvider);
    }

    // Overload resolution on the argument's static type picks which of the three injectors runs.
    @Override
    public void inject(ApprovalPdfFragment pdfFragment) {
        approvalPdfFragmentMembersInjector.injectMembers(pdfFragment);
    }

    @Override
    public void inject(ApprovalConfirmFragment passFragment) {
        approvalConfirmFragmentMembersInjector.injectMembers(passFragment);
    }

    @Override
    public void inject(ApprovalOpposeFragment opposeFragment) {
        approvalOpposeFragmentMembersInjector.injectMembers(opposeFragment);
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when no parent was set, because all nine fields depend on
         * it.
         */
        public ApprovalPdfComponent build() {
            if (applicationComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerApprovalPdfComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This
         *     method is no-op.
         */
        @Deprecated
        public Builder approvalPdfModule(ApprovalPdfModule approvalPdfModule) {
            // Non-null check only; the module instance is dropped.
            Preconditions.checkNotNull(approvalPdfModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // A null parent fails here with a NullPointerException; repeated calls keep the last
            // one.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    // Looks up getDbHelper on the parent on every get and converts a null result into a
    // NullPointerException with the message below.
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

    // Lazy lookup of getPreferencesHelper with the same null rule.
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

    // Lazy lookup of getNetworkHelper with the same null rule.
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
